/*
 * Robolectric tests that drive the account screens against the backend started by the shared
 * set-up, checking both the UI and the account records in backend.accounts. Each test stores a
 * member in the default preferences, opens a settings screen in ModalActivity or launches a
 * sign-in activity, acts on its views, then waits with runUntil while the app does its
 * asynchronous work. Sign-in providers answer from SnsSignIn.users and
 * LineAuthenticationActivity.user, which the inherited @Before empties, so a test must fill them
 * before the click that signs in. Alerts are found by their message text and dismissed with their
 * positive button.
 */
package net.velnebex.passport.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.request.AccountFlowManager;
import net.velnebex.passport.android.fragment.other.HemmingSettingListFragment;
import net.velnebex.passport.android.fragment.other.SignUpSettingsFragment;
import net.velnebex.passport.android.view.fragment.hamburger.LinkSettingMujiCardFragment;
import net.velnebex.passport.android.view.fragment.hamburger.RestoreSettingNetStoreFragment;
import net.velnebex.passport.android.view.fragment.hamburger.UserSettingsFragment;
import net.velnebex.passport.android.vn.R;

import standin.signin.SnsSignIn;

/**
 * Sign-in links and recovery methods of the member's account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AccountTestSupport {

    /** Link settings show the id and the links; Google is linked through its sign-in, Apple unlinked. */
    @Test
    public void linkSettingsLinkGoogleAndUnlinkApple() throws Exception {
        // Signs M17 in before the screen opens; the stored auth key is read from the backend
        // record, so the barcode must exist there.
        storeMember(M17);
        // An Apple id on M17's record makes the screen show the Apple button as linked, which the
        // wait below relies on.
        backend.accounts.get(M17).put("appleId", "apple-17");
        ModalActivity activity = modal(SignUpSettingsFragment.class);
        SignUpSettingsFragment screen = screen(activity);
        assertEquals("Passport ID: " + M17, ((TextView) screen.rootView.findViewById(R.id.mujiPassportId)).getText().toString());
        Button apple = screen.rootView.findViewById(R.id.apple_login_button);
        Button google = screen.rootView.findViewById(R.id.google_login_button);
        // The link state arrives asynchronously, so the test waits for the Apple label instead of
        // reading it at once; Google, with no id, keeps the settings label.
        runUntil(() -> apple.getText().toString().equals(text(R.string.unlink_button)));
        assertEquals(text(R.string.settings_button), google.getText().toString());

        // The Google sign-in answers with this user id once the login activity's button is
        // clicked; without an entry the login would not finish.
        SnsSignIn.users.put("google", "google-17");
        google.performClick();
        // The click starts GoogleLoginActivity instead of linking in place; the settings screen
        // passes processing type 1, while the restore test below launches with 2.
        Intent started = nextStartedActivity();
        assertEquals(1, started.getIntExtra("googleProcessingType", 0));
        // Robolectric does not run a started intent by itself, so the test launches the activity
        // with that same intent and presses its sign-in button.
        GoogleLoginActivity login = launch(GoogleLoginActivity.class, started).get();
        login.findViewById(R.id.sns_sign_in_button).performClick();
        runUntil(login::isFinishing);
        // Linking writes the provider's user id into the member's backend record.
        assertEquals("google-17", backend.accounts.get(M17).getString("googleId"));

        // Unlinking Apple first shows a confirmation dialog, whose positive button is pressed,
        // then a success alert.
        apple.performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        press((android.app.AlertDialog) ShadowDialog.getLatestDialog());
        press(alert(text(R.string.recovery_settings_unlink_success)));
        // The unlink leaves an empty Apple id in the record instead of removing the key; getString
        // would throw on a missing key.
        assertEquals("", backend.accounts.get(M17).getString("appleId"));
        assertEquals(text(R.string.settings_button), apple.getText().toString());
        // The Google label changes only after the screen reloads the links once the Google
        // activity has returned, so this wait comes last.
        runUntil(() -> google.getText().toString().equals(text(R.string.unlink_button)));
    }

    /**
     * Launches LineLoginActivity with the login type, runs the authentication activity it starts
     * and returns that result to it through answer, then waits for the login activity to finish so
     * the caller can read its result code and intent.
     */
    private Activity lineLogin(LineLoginActivity.LoginType type) {
        LineLoginActivity activity = launch(LineLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LineLoginActivity.class).putExtra("loginType", type)).get();
        answer(activity, LineAuthenticationActivity.class);
        runUntil(activity::isFinishing);
        return activity;
    }

    /** A LINE restore asks the backend for the member id; a link returns the profile only; cancel. */
    @Test
    public void lineLoginRestoreLinkAndCancel() {
        // The user the authentication activity reports; the first three entries come back below as
        // the ids, the nickname and the image URL.
        LineAuthenticationActivity.user = new String[] {"U24", "Line User", "http://127.0.0.1:18765/web/u24.png", "line-token-24"};
        // A restore returns the user in the result intent, with the same id in both mid and
        // userId.
        Intent restored = shadowOf(lineLogin(LineLoginActivity.LoginType.RESTORE)).getResultIntent();
        assertEquals("U24", restored.getStringExtra("mid"));
        assertEquals("U24", restored.getStringExtra("userId"));
        assertEquals("Line User", restored.getStringExtra("nickname"));
        assertEquals("http://127.0.0.1:18765/web/u24.png", restored.getStringExtra("imgUrl"));

        // A link uses the same user but its result carries no mid, only the OK code.
        Activity linked = lineLogin(LineLoginActivity.LoginType.LINK);
        assertEquals(Activity.RESULT_OK, shadowOf(linked).getResultCode());
        assertNull(shadowOf(linked).getResultIntent().getStringExtra("mid"));

        // With no user the authentication activity reports a cancellation, which the login
        // activity passes on as RESULT_CANCELED.
        LineAuthenticationActivity.user = null;
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lineLogin(LineLoginActivity.LoginType.RESTORE)).getResultCode());
    }

    /** A Google restore stores the linked account's keys and ends with 410. */
    @Test
    public void googleRestoreStoresTheKeysAndEndsWith410() throws Exception {
        // The asserts expect M24's barcode and key, so this Google user must be linked to M24 in
        // the backend's seed data.
        SnsSignIn.users.put("google", "google-user-24");
        // Launched directly with type 2 and no member stored, as a restore runs on a device that
        // is signed out.
        GoogleLoginActivity activity = launch(GoogleLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoogleLoginActivity.class).putExtra("googleProcessingType", 2)).get();
        activity.findViewById(R.id.sns_sign_in_button).performClick();
        runUntil(activity::isFinishing);
        assertEquals(410, shadowOf(activity).getResultCode());
        // The restore signs the device in as the linked member through the same two preference
        // keys that storeMember writes.
        assertEquals(M24, prefs().getString("barcodeNo", ""));
        assertEquals(backend.accounts.get(M24).getString("authKey"), prefs().getString("app_auth_key", ""));
    }

    /** Taps the Apple sign-in button the way a finger does: through the window, down then up. */
    private static void tap(AppleLoginActivity activity) {
        // The centre is computed in window coordinates because the events go to the decor view: a
        // 200 by 50 button at (10, 100) is pressed at (110, 125).
        View button = activity.findViewById(R.id.sns_sign_in_button);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        // Both events share one time, so the press lasts zero milliseconds and cannot count as a
        // long press.
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Launches AppleLoginActivity with the processing type: the test uses 1 to link and 2 to
     * restore.
     */
    private static AppleLoginActivity appleLogin(int processingType) {
        return launch(AppleLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppleLoginActivity.class)
                .putExtra("appleProcessingType", processingType)).get();
    }

    /** Apple's button restores the linked account (410, keys stored) and links; no signed-in user leaves it. */
    @Test
    public void appleRestoreAndLinkThroughTheSignInButton() throws Exception {
        SnsSignIn.users.put("apple", "apple-user-24");
        // The restore mirrors the Google one: apple-user-24 must be linked to M24 in the seed
        // data.
        AppleLoginActivity restore = appleLogin(2);
        tap(restore);
        runUntil(restore::isFinishing);
        assertEquals(410, shadowOf(restore).getResultCode());
        assertEquals(M24, prefs().getString("barcodeNo", ""));
        assertEquals(backend.accounts.get(M24).getString("authKey"), prefs().getString("app_auth_key", ""));

        // The link half signs M17 in and then empties the provider users, so the first tap finds
        // no Apple user.
        storeMember(M17);
        SnsSignIn.users.clear();
        AppleLoginActivity link = appleLogin(1);
        tap(link);
        // settle runs the app for half a second, long enough to show that a sign-in with no user
        // leaves the activity open instead of finishing it.
        settle();
        assertFalse(link.isFinishing());
        // Once a user exists, the same activity takes a second tap and links apple-17 to M17.
        SnsSignIn.users.put("apple", "apple-17");
        tap(link);
        runUntil(link::isFinishing);
        assertEquals("apple-17", backend.accounts.get(M17).getString("appleId"));
    }

    /**
     * From the member's settings, a net-store account is confirmed and linked; a wrong password
     * is the auth error 801.
     */
    @Test
    public void netStoreAccountAsRecoveryMethod() throws Exception {
        storeMember(M17);
        ModalActivity activity = modal(UserSettingsFragment.class);
        // The net-store screen is reached through the user settings button, not opened directly,
        // so the test lets the switch run before reading the fragment now in modal_content.
        activity.findViewById(R.id.user_settings_net_store_button).performClick();
        settle();
        RestoreSettingNetStoreFragment screen = screen(activity);
        type(screen.rootView, R.id.settings_login_mail_input, "member17@example.com");
        // The password does not match the net-store account.
        type(screen.rootView, R.id.settings_login_password_input, "wrong");
        screen.loginButton.performClick();
        // The login button is disabled as soon as it is clicked, before the backend answers.
        assertFalse(screen.loginButton.isEnabled());
        press(alert(text(R.string.restore_setting_login_error)));
        // optString yields an empty string for a missing key, so this holds whether the failed
        // login left the mail address absent or empty.
        assertEquals("", backend.accounts.get(M17).optString("ecMailAddress"));

        // Only the password is typed again; the mail field keeps its value.
        type(screen.rootView, R.id.settings_login_password_input, "secret17");
        screen.loginButton.performClick();
        press(alert(text(R.string.recovery_settings_success)));
        assertEquals("member17@example.com", backend.accounts.get(M17).getString("ecMailAddress"));
        // After the success alert is dismissed the screen is removed from the modal host.
        assertFalse(screen.isAdded());
    }

    /** A membership card is linked with its birthday; the cached account shows its last four digits. */
    @Test
    public void membershipCardAsRecoveryMethod() throws Exception {
        storeMember(M17);
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        boolean[] fetched = new boolean[1];
        // Fetching the account first fills the cache that the last assertion reads back through
        // getAccount.
        new AccountFlowManager(RuntimeEnvironment.getApplication()).fetchAccount(new app.api.request.ApiCallback() {
            @Override
            public void onSuccess(org.json.JSONObject response) {
                fetched[0] = true;
            }
        }, true);
        runUntil(() -> fetched[0]);
        ModalActivity activity = modal(LinkSettingMujiCardFragment.class);
        LinkSettingMujiCardFragment screen = screen(activity);
        // A twelve-digit card number; only its last four digits, 9012, end up stored.
        type(screen.rootView, R.id.link_setting_muji_card_id_edit, "123456789012");
        // Clicking the birthday field creates the picker the fragment keeps in birthDatePicker.
        screen.birthdayView.performClick();
        DatePickerDialog picker = screen.birthDatePicker;
        // DatePicker months count from zero, so 4 is May: the birthday is 7 May 1990.
        picker.updateDate(1990, 4, 7);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Submit is enabled only once both the card number and the birthday are filled.
        assertTrue(screen.submitButton.isEnabled());
        screen.submitButton.performClick();
        press(alert(text(R.string.recovery_settings_success)));
        assertEquals("9012", backend.accounts.get(M17).getString("creditCardNo"));
        // A fresh AccountFlowManager reads the same cached account, which shows the card was
        // written to the cache as well as to the backend.
        assertEquals("9012", new AccountFlowManager(RuntimeEnvironment.getApplication()).getAccount().creditCardNo);
    }

    /** A hemming history that can't be fetched offers a retry, which loads the list. */
    @Test
    public void hemmingHistoryRetriesAfterANetworkFailure() throws Exception {
        storeMember(M17);
        HemmingSettingListFragment screen;
        // Closing NetworkDown restores the proxy selector, so only the first load fails and the
        // retry reaches the backend.
        try (NetworkDown down = new NetworkDown()) {
            screen = screen(modal(HemmingSettingListFragment.class));
            // Waiting for the error alert inside the block keeps the failed request within the
            // time the network is down.
            runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry loads M17's two alterations into the list.
        ListView list = screen.rootView.findViewById(R.id.hemming_setting_list_list_view);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    /** Leaving the hemming history before its list arrives closes it quietly. */
    @Test
    public void hemmingHistoryLeftBeforeItsListArrives() throws Exception {
        storeMember(M17);
        // Pause, stop and destroy all run while the test holds the backend object's monitor.
        synchronized (backend) {
            launch(ModalActivity.class, new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class)
                    .putExtra("fragmentClass", HemmingSettingListFragment.class)).pause().stop().destroy();
        }
        // Once the monitor is released, settle lets any late answer reach the destroyed screen;
        // the test passes as long as nothing throws.
        settle();
    }

    /** The hemming history lists the member's alterations; a member without any sees the empty message. */
    @Test
    public void hemmingHistoryListAndEmpty() throws Exception {
        storeMember(M17);
        HemmingSettingListFragment screen = screen(modal(HemmingSettingListFragment.class));
        ListView list = screen.rootView.findViewById(R.id.hemming_setting_list_list_view);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A null convert view makes the adapter inflate a fresh row for the first entry.
        View row = list.getAdapter().getView(0, null, list);
        // The date reads year/month/day, and a measurement keeps a decimal only when it has one:
        // 72.5 stays, while 72 prints without .0.
        assertEquals("2026/01/05", ((TextView) row.findViewById(R.id.hemming_setting_list_item_date)).getText().toString());
        assertEquals("Left 72.5 cm", ((TextView) row.findViewById(R.id.hemming_setting_list_item_measurement_left)).getText().toString());
        assertEquals("Right 72 cm", ((TextView) row.findViewById(R.id.hemming_setting_list_item_measurement_right)).getText().toString());

        // M24 has no alterations, so a second screen opened for it gets an empty list.
        storeMember(M24);
        HemmingSettingListFragment empty = screen(modal(HemmingSettingListFragment.class));
        View message = empty.rootView.findViewById(R.id.hemming_setting_list_no_item_message);
        // The empty message appears only after the empty result arrives, so the test waits for it.
        runUntil(() -> message.getVisibility() == View.VISIBLE);
    }
}
