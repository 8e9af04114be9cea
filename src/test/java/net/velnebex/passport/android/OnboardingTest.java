/*
 * Drives the onboarding screens under Robolectric. It covers the introduction's start and restore
 * buttons and the agreement screen's consents and agree button. It then checks what the app writes
 * to shared preferences and to the test backend. startFromIntroduction clicks the start button and
 * hands the intent it produced to each agreement test, so AgreementActivity runs with extras the
 * app itself built. checkAllConsents must run before any agree click, because the agree button
 * stays disabled until both consent rows are checked. Backend flags such as refuseRegistration or
 * omit are set before launch, so the first request the screen sends already sees them.
 */
package net.velnebex.passport.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.vn.R;
import standin.FollowApi;

/**
 * The onboarding from the introduction through the terms agreement against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends AppTestSupport {

    /**
     * Barcode number and auth key of an existing member. The failed restore test and the
     * updated-terms test seed these into preferences, so the app starts with a signed-in user.
     */
    private static final String MEMBER = "2000000000017";
    private static final String MEMBER_KEY = "c0ffee0000000000000000000000017";

    /** The intent the introduction's start button gives, as the splash screen leads there. */
    private Intent startFromIntroduction() {
        // Each call launches a new introduction screen. The start button must start the agreement
        // screen, and the returned intent keeps whatever extras the introduction put on it.
        IntroductionActivity intro = launch(IntroductionActivity.class, new Intent()).get();
        intro.findViewById(R.id.introduction_start_button).performClick();
        Intent next = nextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the consent items and checks each one; the agree button is enabled only with all. */
    private static void checkAllConsents(AgreementActivity agreement) {
        RecyclerView consents = agreement.findViewById(R.id.consent_recycler);
        // getChildAt only reaches rows that are attached, so both rows and the shown button must
        // be there before clicking. The condition asks for exactly 2 rows, so a consent list of
        // any other size never satisfies it.
        runUntil(() -> consents.getChildCount() == 2 && agreement.agreeButton.isShown());
        assertFalse(agreement.agreeButton.isEnabled());
        // With one of the two consents checked the button stays disabled, so the agree button
        // needs every consent, not just one.
        consents.getChildAt(0).findViewById(R.id.consent_check).performClick();
        assertFalse(agreement.agreeButton.isEnabled());
        consents.getChildAt(1).findViewById(R.id.consent_check).performClick();
        assertTrue(agreement.agreeButton.isEnabled());
    }

    /** Restore, then the given choice of the Apple/Google list. */
    private static void restoreWith(IntroductionActivity intro, int choice) {
        intro.findViewById(R.id.introduction_restore_button).performClick();
        // Idling the main looper lets the click's dialog appear before getLatestDialog reads it.
        // The second idle runs what the item click queued, so the login activity has been started
        // by the time the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // choice is a list position. The restore tests use 0 for the Apple login and 1 for the
        // Google login, each confirmed by the activity it starts.
        choices.performItemClick(null, choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void restoreWithAppleThenResult410GoesOnToTheAgreement() {
        IntroductionActivity intro = launch(IntroductionActivity.class, new Intent()).get();
        restoreWith(intro, 0);
        // The restore login is started for a result, so it is read from the introduction's own
        // shadow rather than through nextStartedActivity.
        ShadowActivity.IntentForResult login = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(AppleLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The restore path puts processing type 2 on the login intent. A missing extra would read
        // as the default 0 and fail this check.
        assertEquals(2, login.intent.getIntExtra("appleProcessingType", 0));
        // When the Apple login returns result code 410, the introduction is expected to go on to
        // the agreement screen.
        shadowOf(intro).receiveResult(login.intent, 410, null);
        assertEquals(AgreementActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedGoogleRestoreForgetsTheStoredMember() {
        // A member is stored first, so the cancelled Google restore has a barcode and a key that
        // it must remove.
        prefs().edit().putString("barcodeNo", MEMBER).putString("app_auth_key", MEMBER_KEY).commit();
        IntroductionActivity intro = launch(IntroductionActivity.class, new Intent()).get();
        restoreWith(intro, 1);
        ShadowActivity.IntentForResult login = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(GoogleLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2, login.intent.getIntExtra("googleProcessingType", 0));
        // A RESULT_CANCELED answer with no data counts as a failed restore. The null defaults
        // below then prove both keys were removed, not just emptied.
        shadowOf(intro).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertNull(prefs().getString("barcodeNo", null));
        assertNull(prefs().getString("app_auth_key", null));
    }

    @Test
    public void newUserAgreesAndGetsAnAccount() {
        // The terms web view is expected to have loaded the English terms page from the local test
        // server.
        AgreementActivity agreement = launch(AgreementActivity.class, startFromIntroduction()).get();
        assertEquals("http://127.0.0.1:18765/web/terms_en.html", shadowOf(agreement.webView).getLastLoadedUrl());
        checkAllConsents(agreement);
        // The agree click registers a new account. The barcode number the app stores must match an
        // account on the backend, and the stored auth key must equal that account's authKey.
        agreement.agreeButton.performClick();
        assertEquals(StoreFollowActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        String barcodeNo = prefs().getString("barcodeNo", "");
        assertNotNull(backend.accounts.get(barcodeNo));
        assertEquals(backend.accounts.get(barcodeNo).optString("authKey"), prefs().getString("app_auth_key", ""));
        // Agreeing also stores the agreed flag and the terms version and apply date from the
        // backend's terms list. The updated-terms test changes those values and checks that they
        // are written again.
        assertTrue(prefs().getBoolean("isAgree", false));
        assertEquals("1", prefs().getString("mujiPassportTermOfUseVersion", ""));
        assertEquals("20260101", prefs().getString("mujiPassportTermOfUseApplyDate", ""));
    }

    @Test
    public void refusedRegistrationShowsTheErrorAndLetsTheUserRetry() {
        // Set before launch, so the registration request sent by the agree click is refused.
        backend.area(FollowApi.class).refuseRegistration = true;
        AgreementActivity agreement = launch(AgreementActivity.class, startFromIntroduction()).get();
        checkAllConsents(agreement);
        agreement.agreeButton.performClick();
        // The button is disabled as soon as the click sends the request. It is enabled again once
        // the error dialog is up, which is what lets the user try again.
        assertFalse(agreement.agreeButton.isEnabled());
        runUntil(() -> agreement.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null);
        assertTrue(agreement.agreeButton.isEnabled());
        // A refusal stores nothing: no barcode and no agreed flag.
        assertEquals("", prefs().getString("barcodeNo", ""));
        assertFalse(prefs().getBoolean("isAgree", false));
    }

    @Test
    public void registrationAnswerWithoutTheKeyShowsTheErrorAndStoresNothing() {
        // The backend leaves app_auth_salt out of its answer. The app then shows the error dialog,
        // enables the button again and stores no barcode, just as with a refusal.
        backend.omit = "app_auth_salt";
        AgreementActivity agreement = launch(AgreementActivity.class, startFromIntroduction()).get();
        checkAllConsents(agreement);
        agreement.agreeButton.performClick();
        runUntil(() -> agreement.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null);
        assertTrue(agreement.agreeButton.isEnabled());
        assertEquals("", prefs().getString("barcodeNo", ""));
    }

    @Test
    public void updatedTermsAreAgreedAndTheDeepLinkIsKept() throws Exception {
        // Seeds an agreed member on terms version 1 with its apply date, as a new user's agreement
        // would have stored them.
        prefs().edit().putBoolean("isAgree", true).putString("barcodeNo", MEMBER).putString("app_auth_key", MEMBER_KEY)
                .putString("mujiPassportTermOfUseVersion", "1").putString("mujiPassportTermOfUseApplyDate", "20260101").commit();
        // Raises the backend's first terms item to value 2 with a later apply date. The stored
        // version 1 then no longer matches, so the splash screen forces the agreement instead of
        // opening main.
        backend.list("terms_of_use").getJSONArray("items").getJSONObject(0).put("value", "2").put("applyDate", "20260301");
        // The scheme_shop_code extra goes in at the splash screen. The test checks it is carried
        // through the forced agreement and reaches the main screen.
        launch(SplashActivity.class, new Intent().putExtra("scheme_shop_code", "0101"));
        Intent forced = nextStartedActivity();
        // The forced intent is launched as it is, so the agreement receives every extra the splash
        // put on it, including the shop code.
        AgreementActivity agreement = launch(AgreementActivity.class, forced).get();
        // A forced agreement first shows a dialog telling the user the terms were updated. Its
        // text is read from the most recent alert dialog.
        runUntil(() -> agreement.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null);
        assertEquals("The terms of use have been updated. Please read and agree to them.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        checkAllConsents(agreement);
        agreement.agreeButton.performClick();
        // After agreeing to updated terms, the app goes to the main screen rather than to store
        // follow as a new user does. The new version and apply date replace the old ones.
        Intent main = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0101", main.getStringExtra("scheme_shop_code"));
        assertEquals("2", prefs().getString("mujiPassportTermOfUseVersion", ""));
        assertEquals("20260301", prefs().getString("mujiPassportTermOfUseApplyDate", ""));
        // Agreed: the next start no longer asks.
        launch(SplashActivity.class, new Intent());
        // A second start now goes straight to main, which shows the stored version matches the
        // backend's.
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cookieLinkAndFileInputOfTheTermsPage() {
        AgreementActivity agreement = launch(AgreementActivity.class, startFromIntroduction()).get();
        agreement.findViewById(R.id.cookie_url_link).performClick();
        Intent cookie = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), cookie.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/web/cookie_policy.html", cookie.getStringExtra("WEB_VIEW_URL"));

        // A one-slot array lets the callback lambda store the chosen URIs, since a local variable
        // captured by a lambda must be effectively final.
        Uri[][] chosen = new Uri[1][];
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        // The client must return true to take the callback. Before any picker it requests the
        // camera permission with request code 1002.
        assertTrue(shadowOf(agreement.webView).getWebChromeClient()
                .onShowFileChooser(agreement.webView, uris -> chosen[0] = uris, params));
        ShadowActivity.PermissionsRequest asked = shadowOf(agreement).getLastRequestedPermission();
        assertEquals(1002, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        // Camera and storage permissions are granted on the application before the result is
        // delivered, so permission checks made while handling it find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the granted result, the activity starts an ACTION_CHOOSER intent for result with
        // request code 1.
        agreement.onRequestPermissionsResult(1002, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult chooser = shadowOf(agreement).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning RESULT_OK with the picked URI as data must hand that single URI to the
        // callback, which stores it in chosen.
        shadowOf(agreement).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen[0][0]);
    }
}
