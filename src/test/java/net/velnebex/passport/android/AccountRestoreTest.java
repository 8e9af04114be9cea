/*
 * Robolectric tests of account restore and deletion against the backend's account store. Each
 * screen is opened in ModalActivity with a member already stored, or none. Credentials are typed
 * and submitted, and each failing case must show its own alert and leave the stored barcode
 * unchanged. A success ends in assertRestored. Flows that start another activity, such as LINE
 * login and account deletion, have that activity run by hand, and its result is passed back to the
 * host with receiveResult.
 */
package net.velnebex.passport.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.velnebex.passport.android.fragment.other.LoginFragment;
import net.velnebex.passport.android.fragment.other.RestoreIDFragment;
import net.velnebex.passport.android.fragment.other.RestoreMailFragment;
import net.velnebex.passport.android.view.fragment.hamburger.AccountDeleteFragment;
import net.velnebex.passport.android.vn.R;

import standin.AccountApi;

/**
 * Restoring an account on this device and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRestoreTest extends AccountTestSupport {

    /**
     * Confirms the success alert. The restore screen must then finish with result code 410 and
     * leave preferences holding the restored barcode and the auth key the backend has for that
     * member.
     */
    private void assertRestored(ModalActivity activity, String barcodeNo) throws Exception {
        press(alert(text(R.string.restore_success)));
        assertTrue(activity.isFinishing());
        assertEquals(410, shadowOf(activity).getResultCode());
        assertEquals(barcodeNo, prefs().getString("barcodeNo", ""));
        assertEquals(backend.accounts.get(barcodeNo).getString("authKey"), prefs().getString("app_auth_key", ""));
    }

    /** A wrong password and a mail with no linked member show their messages; the right one restores. */
    @Test
    public void restoreByMailAndPassword() throws Exception {
        // A member is already stored, so each failed attempt can be checked to leave it in place.
        storeMember(M17);
        ModalActivity activity = modal(RestoreMailFragment.class);
        RestoreMailFragment screen = screen(activity);
        type(screen.rootView, R.id.settingsRestoreMailInput, "member24@example.com");
        type(screen.rootView, R.id.settingsRestorePasswordInput, "wrong");
        screen.restoreButton.performClick();
        press(alert(text(R.string.restore_failed_mail_error_description)));
        // The stored member's own mail and password fail with the relation message, and the device
        // keeps M17.
        type(screen.rootView, R.id.settingsRestoreMailInput, "member17@example.com");
        type(screen.rootView, R.id.settingsRestorePasswordInput, "secret17");
        screen.restoreButton.performClick();
        press(alert(text(R.string.restore_relation_mail_error)));
        assertEquals(M17, prefs().getString("barcodeNo", ""));

        type(screen.rootView, R.id.settingsRestoreMailInput, "member24@example.com");
        type(screen.rootView, R.id.settingsRestorePasswordInput, "secret24");
        // With the backend leaving app_auth_salt out of its answer, the right credentials still
        // end in the generic restore error and change nothing. Clearing omit lets the same click
        // succeed.
        backend.omit = "app_auth_salt";
        screen.restoreButton.performClick();
        press(alert(text(R.string.restore_error_description)));
        assertEquals(M17, prefs().getString("barcodeNo", ""));
        backend.omit = null;
        screen.restoreButton.performClick();
        assertRestored(activity, M24);
    }

    /** Restore by passport ID and PIN; an unknown ID and a wrong PIN show the ID's messages. */
    @Test
    public void restoreById() throws Exception {
        storeMember(M17);
        ModalActivity activity = modal(RestoreIDFragment.class);
        RestoreIDFragment screen = screen(activity);
        // An unknown passport ID gets the failed-ID message. A known ID with the wrong PIN gets
        // the invalid-ID message, and the stored member stays.
        type(screen.rootView, R.id.restore_id_input, "2000000000000");
        type(screen.rootView, R.id.restore_id_pin_input, "1234");
        screen.rootView.findViewById(R.id.restore_id_button).performClick();
        press(alert(text(R.string.restore_failed_id_error_description)));
        type(screen.rootView, R.id.restore_id_input, M24);
        type(screen.rootView, R.id.restore_id_pin_input, "0000");
        screen.rootView.findViewById(R.id.restore_id_button).performClick();
        press(alert(text(R.string.restore_invalid_id_error_description)));
        assertEquals(M17, prefs().getString("barcodeNo", ""));
        type(screen.rootView, R.id.restore_id_pin_input, "1234");
        screen.rootView.findViewById(R.id.restore_id_button).performClick();
        assertRestored(activity, M24);
    }

    /** The LINE login the screen in host started, run and answered back to the host. */
    private static void lineLogin(ModalActivity host) {
        // The host only recorded the intent it started. The login activity is launched from it,
        // the authentication step is answered, and its result is delivered back to the host by
        // hand.
        Intent line = nextStartedActivity();
        LineLoginActivity login = launch(LineLoginActivity.class, line).get();
        answer(login, LineAuthenticationActivity.class);
        runUntil(login::isFinishing);
        shadowOf(host).receiveResult(line, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** A LINE account linked to a member restores that member on another device. */
    @Test
    public void lineLinkThenLineRestore() throws Exception {
        // Clearing M24's LINE id leaves only the link made below pointing at U24.
        backend.accounts.get(M24).put("lineId", "");
        // The LINE user the authentication activity will report for this test.
        LineAuthenticationActivity.user = new String[] {"U24", "Line User", null, "line-token-24"};
        storeMember(M17);
        lineLogin(modal(LoginFragment.class));
        // Login from M17's device links U24 to M17 on the server. The wait ends once the link is
        // stored.
        runUntil(() -> "U24".equals(backend.accounts.get(M17).optString("lineId")));

        // The device now holds M24, so restoring by LINE switching it to M17 shows the LINE link
        // decided the result.
        storeMember(M24);
        ModalActivity activity = modal(RestoreIDFragment.class);
        RestoreIDFragment screen = screen(activity);
        screen.rootView.findViewById(R.id.restore_line_button).performClick();
        lineLogin(activity);
        assertRestored(activity, M17);
    }

    /** A LINE account whose member was deleted falls back to the passport ID entered. */
    @Test
    public void lineRestoreFallsBackToTheId() throws Exception {
        backend.accounts.get(M24).put("lineId", "");
        // U24's only link is on a deleted member, so the LINE lookup finds no live member and the
        // ID and PIN typed before the tap are used instead.
        backend.area(AccountApi.class).deleted.put("2000000000099", new org.json.JSONObject().put("lineId", "U24"));
        LineAuthenticationActivity.user = new String[] {"U24", "Line User", null, "line-token-24"};
        ModalActivity activity = modal(RestoreIDFragment.class);
        RestoreIDFragment screen = screen(activity);
        type(screen.rootView, R.id.restore_id_input, M24);
        type(screen.rootView, R.id.restore_id_pin_input, "1234");
        screen.rootView.findViewById(R.id.restore_line_button).performClick();
        lineLogin(activity);
        assertRestored(activity, M24);
    }

    /** The restore-only choice: a card of an account with a net-store account is refused, a card restores. */
    @Test
    public void restoreOnlyChoiceByCard() throws Exception {
        ModalActivity activity = modal(RestoreIDFragment.class);
        RestoreIDFragment screen = screen(activity);
        screen.rootView.findViewById(R.id.restore_other_button).performClick();
        // The main looper is idled so the restore-only dialog fragment is committed and has a view
        // to type into.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) screen.getParentFragmentManager().findFragmentByTag("RestoreOnlyDialogFragment")).getView();
        // In the default mode, M24's ID and PIN are refused with the message recommending the
        // net-store account.
        type(dialog, R.id.restore_only_id, M24);
        type(dialog, R.id.restore_only_password, "1234");
        dialog.findViewById(R.id.restore_only_button).performClick();
        press(alert(text(R.string.restore_failed_recommend_net_store_account)));

        // Card mode: a card number and password restore member 2000000000031 and also store the
        // userGCM flag.
        dialog.findViewById(R.id.restore_only_card).performClick();
        type(dialog, R.id.restore_only_id, "987654321098");
        type(dialog, R.id.restore_only_password, "19850312");
        dialog.findViewById(R.id.restore_only_button).performClick();
        assertRestored(activity, "2000000000031");
        assertTrue(prefs().getBoolean("userGCM", false));
    }

    /**
     * Waits for the account to load, ticks the agreement, presses delete, and confirms. It then
     * runs the deletion activity the screen started and hands its result back to the modal.
     */
    private AccountDeleteFragment deleteScreen(ModalActivity activity) {
        AccountDeleteFragment screen = screen(activity);
        runUntil(() -> screen.accountResponse != null);
        screen.agreeCheckBox.performClick();
        screen.deleteButton.performClick();
        press(alert(text(R.string.account_delete_dialog_message)));
        Intent request = nextStartedActivity();
        AccountDeleteActivity deletion = launch(AccountDeleteActivity.class, request).get();
        runUntil(deletion::isFinishing);
        shadowOf(activity).receiveResult(request, shadowOf(deletion).getResultCode(), shadowOf(deletion).getResultIntent());
        return screen;
    }

    /** Agree, confirm, unlink the linked accounts, delete, wipe; the next start is a first run. */
    @Test
    public void accountDeletion() throws Exception {
        storeMember(M24);
        // A second linked account id gives the deletion a linked account to unlink.
        backend.accounts.get(M24).put("twitterId", "tw-24");
        prefs().edit().putBoolean("isAgree", true).commit();
        ModalActivity activity = modal(AccountDeleteFragment.class);
        deleteScreen(activity);
        assertTrue(activity.isFinishing());
        assertEquals(AccountDeleteFragment.RESULT_ACCOUNT_DELETED, shadowOf(activity).getResultCode());
        assertFalse(backend.accounts.containsKey(M24));
        // The backend moves the member from the live accounts to the deleted ones.
        assertTrue(backend.area(AccountApi.class).deleted.containsKey(M24));
        assertFalse(prefs().contains("barcodeNo"));
        // Neither the barcode nor the deletion-in-progress flag is left in preferences.
        assertFalse(prefs().contains("deleteMemberAPExecuting"));

        launch(SplashActivity.class, new Intent());
        // With the stored account gone, the splash screen sends the next start to the
        // introduction.
        assertEquals(IntroductionActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /** A member check refused (209) shows its message and deletes nothing. */
    @Test
    public void refusedMemberCheckShowsItsMessage() throws Exception {
        storeMember(M17);
        // This flag makes the backend refuse the member check with 209.
        backend.accounts.get(M17).put("deleteBlocked", true);
        ModalActivity activity = modal(AccountDeleteFragment.class);
        deleteScreen(activity);
        alert(text(R.string.account_delete_error_deleteMemberCheckMS1_209));
        // After the refusal the member still exists on the server and stays stored on the device.
        assertTrue(backend.accounts.containsKey(M17));
        assertEquals(M17, prefs().getString("barcodeNo", ""));
    }
}
