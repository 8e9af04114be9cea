/*
 * Starts SplashActivity with different stored preferences and backend states, then checks which
 * screen it opens and what it writes to preferences. agreedMember stores a member who has agreed
 * to terms version 1. start launches the splash and returns the next intent it started. Tests that
 * change the backend's lists or its maintenance flag do so before start, because the splash reads
 * them while it launches. The PIN tests show a stored barcodePin being exchanged for an auth key,
 * and a refused PIN being retried once the error dialog is dismissed.
 */
package net.velnebex.passport.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.model.GeneralList;
import net.velnebex.passport.android.view.activity.MaintenanceActivity;
import net.velnebex.passport.android.vn.R;

/**
 * Start-up from the launcher activity against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest extends AppTestSupport {

    private static final String MEMBER = "2000000000017";
    private static final String MEMBER_KEY = "c0ffee0000000000000000000000017";

    private void agreedMember() {
        // Version 1 matches the backend's unchanged terms, so these members go to main unless a
        // test raises the version.
        prefs().edit().putBoolean("isAgree", true).putString("barcodeNo", MEMBER).putString("app_auth_key", MEMBER_KEY)
                .putString("mujiPassportTermOfUseVersion", "1").putString("mujiPassportTermOfUseApplyDate", "20260101").commit();
    }

    private Intent start(Intent launch) {
        launch(SplashActivity.class, launch);
        return nextStartedActivity();
    }

    @Test
    public void freshInstallOpensTheIntroduction() {
        // With empty preferences the next screen is the introduction. Launching it checks that the
        // intent built by the splash can start it.
        Intent next = start(new Intent());
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
        launch(IntroductionActivity.class, next);
    }

    @Test
    public void agreedMemberOpensMainWithTheDeepLinkExtras() {
        agreedMember();
        // target and scheme_jan_code are forwarded to main, while scheme_room_no is dropped. The
        // splash also stores satageCode 020.
        Intent next = start(new Intent().putExtra("target", "1-2").putExtra("scheme_jan_code", "4900000000001")
                .putExtra("scheme_room_no", "12"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1-2", next.getStringExtra("target"));
        assertEquals("4900000000001", next.getStringExtra("scheme_jan_code"));
        assertFalse(next.hasExtra("scheme_room_no"));
        assertEquals("020", prefs().getString("satageCode", ""));
        // From these extras, main opens a ModalActivity and then a product detail web page whose
        // janCode comes from scheme_jan_code.
        launch(MainActivity.class, next);
        assertEquals(ModalActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/web/product/detail?janCode=4900000000001",
                nextStartedActivity().getStringExtra("WEB_VIEW_URL"));
    }

    @Test
    public void newerTermsForceTheAgreementWithTheTrimmedList() throws Exception {
        agreedMember();
        // Raising value and version of the first terms item to 2 makes the stored version 1 out of
        // date. The agreement then starts with forcedAgreement and a generalList of one item whose
        // value is 2.
        backend.list("terms_of_use").getJSONArray("items").getJSONObject(0).put("value", "2").put("version", "2");
        Intent next = start(new Intent());
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("forcedAgreement", false));
        GeneralList terms = next.getParcelableExtra("generalList");
        assertEquals(1, terms.items.size());
        assertEquals("2", terms.getFirstItem().value);
    }

    @Test
    public void olderInstalledVersionSetsTheVersionUpFlag() throws Exception {
        // A config value of 1.2.0 must set isVersionUpRequired, even though no member is stored.
        backend.list("config").getJSONArray("items").getJSONObject(0).put("value", "1.2.0");
        start(new Intent());
        assertTrue(MujiApplication.instance.isVersionUpRequired);
    }

    @Test
    public void maintenanceShowsTheMaintenanceMessage() {
        agreedMember();
        // Maintenance on the backend sends even an agreed member to the maintenance screen, which
        // shows the message text.
        backend.maintenance = true;
        Intent next = start(new Intent());
        assertEquals(MaintenanceActivity.class.getName(), next.getComponent().getClassName());
        MaintenanceActivity screen = launch(MaintenanceActivity.class, next).get();
        assertEquals("The service is under maintenance until 06:00. Please try again later.",
                ((TextView) screen.findViewById(R.id.maintenance_message)).getText().toString());
    }

    @Test
    public void oldPinIsExchangedForAnAuthKey() {
        // A stored barcodePin with no auth key is exchanged at start for MEMBER_KEY. PIN 4321 is
        // accepted, and 1111 is refused in the next test.
        prefs().edit().putString("barcodeNo", MEMBER).putString("barcodePin", "4321").commit();
        start(new Intent());
        assertEquals(MEMBER_KEY, prefs().getString("app_auth_key", ""));
    }

    @Test
    public void refusedPinShowsTheErrorDialogAndDismissRetries() {
        prefs().edit().putString("barcodeNo", MEMBER).putString("barcodePin", "1111").commit();
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, new Intent());
        FragmentActivity activity = splash.get();
        // After the refusal the PIN is changed to 4321 before the dialog is dismissed, so the
        // retry that follows the dismissal receives the key.
        runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CheckBarcodePinErrorDialog") != null);
        prefs().edit().putString("barcodePin", "4321").commit();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CheckBarcodePinErrorDialog")).dismiss();
        // Idling runs the dismissal so that the retry begins.
        shadowOf(Looper.getMainLooper()).idle();
        runUntil(() -> MEMBER_KEY.equals(prefs().getString("app_auth_key", "")));
    }

    @Test
    public void goneAccountWipesLocalDataAndStartsOver() {
        // The stored barcode is not the member's, and deleteMemberAPExecuting is set. The start
        // clears the agreed flag and the barcode and goes back to the introduction.
        prefs().edit().putBoolean("isAgree", true).putString("barcodeNo", "2999999999999").putString("app_auth_key", "old")
                .putBoolean("deleteMemberAPExecuting", true).commit();
        Intent next = start(new Intent());
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs().getBoolean("isAgree", false));
        assertNull(prefs().getString("barcodeNo", null));
    }
}
