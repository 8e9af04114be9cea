/*
 * Base of the account tests: it fixes two member barcodes, resets the sign-in providers before
 * each test, and offers steps to open a screen in ModalActivity, find the fragment it shows, fill
 * text fields, and wait for and dismiss alerts by message. modal and screen go together: modal
 * launches the host activity and screen reads the fragment that host placed.
 */
package net.velnebex.passport.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import net.velnebex.passport.android.vn.R;

import standin.signin.SnsSignIn;

/**
 * Shared steps of the account tests: a stored member, screens opened in the modal host, alerts.
 */
public abstract class AccountTestSupport extends AppTestSupport {

    /**
     * Barcodes of two members in the backend data; tests and storeMember key backend.accounts by
     * them.
     */
    protected static final String M17 = "2000000000017";
    protected static final String M24 = "2000000000024";

    @Before
    public void signedOut() {
        // Provider state is static and would carry over between tests, so it is emptied before
        // each one; a test that needs a signed-in user adds it afterwards.
        SnsSignIn.users.clear();
        LineAuthenticationActivity.user = null;
    }

    /**
     * Signs the app in by writing the barcode and the backend's auth key for it to default
     * preferences; commit writes synchronously, so a screen opened next sees both. A barcode
     * missing from backend.accounts fails here.
     */
    protected void storeMember(String barcodeNo) throws Exception {
        prefs().edit().putString("barcodeNo", barcodeNo)
                .putString("app_auth_key", backend.accounts.get(barcodeNo).getString("authKey")).commit();
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The screen opened the way the side menu opens it: ModalActivity with "fragmentClass". */
    protected static ModalActivity modal(Class<? extends Fragment> screen) {
        return launch(ModalActivity.class, new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class)
                .putExtra("fragmentClass", screen)).get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T screen(ModalActivity activity) {
        // ModalActivity's first fragment is the host, and the visible screen is its child in
        // modal_content; the cast is unchecked, so a wrong type fails only where the caller uses
        // it.
        Fragment host = activity.getSupportFragmentManager().getFragments().get(0);
        return (T) host.getChildFragmentManager().findFragmentById(R.id.modal_content);
    }

    protected static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** Waits for the alert showing message, then returns it. */
    protected static AlertDialog alert(String message) {
        runUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Matches only a showing AlertDialog with exactly this message; contentEquals compares
            // the CharSequence by its text.
            return dialog instanceof AlertDialog && dialog.isShowing()
                    && message.contentEquals(shadowOf((AlertDialog) dialog).getMessage());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button's click posted, such as the next alert.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the activity the host started for a result and hands its result back to the host. */
    protected static void answer(Activity host, Class<? extends Activity> started) {
        // Takes the intent the host started, runs that activity through setup, and hands its
        // result code and intent to the host as if it had returned.
        Intent request = nextStartedActivity();
        Activity child = Robolectric.buildActivity(started, request).setup().get();
        shadowOf(host).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
