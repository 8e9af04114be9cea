/*
 * Checks that each dialog fragment, shown over a screen inside ModalActivity, calls the screen's
 * listener with its request code for the buttons that report and stays silent for the others.
 * openScreen launches ModalActivity with ListeningScreen and keeps that instance. Each dialog gets
 * the instance in newInstance and is shown through the screen's parent fragment manager. The
 * helpers idle the main looper after showing and after clicking, because the commits and button
 * callbacks run there. ListeningScreen turns each callback into a short string, so one list
 * equality checks which callbacks came, their arguments and their order.
 */
package net.velnebex.passport.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.velnebex.passport.android.AppTestSupport;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.view.viewutil.VoiceUIView;

/**
 * Each dialog shows above a screen and reports its button to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends AppTestSupport {

    /** A screen listening to every dialog; it writes down what it heard. */
    public static class ListeningScreen extends MujiBaseFragment implements
            AlertDialogNeutralButtonFragment.NeutralDialogResultListener,
            FavoriteDeleteConfirmDialogFragment.DeleteConfirmListener,
            FavoriteEditCompleteDialogFragment.EditCompleteListener,
            BaseBalloonDialogFragment.BalloonDismissListener {

        /**
         * Filled in call order and compared whole, so any extra, missing or reordered callback
         * fails the test.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void onPositiveClick(int requestCode, int index) {
            // Recorded as "positive <requestCode> <index>"; the neutral-button test expects index
            // -1 here.
            heard.add("positive " + requestCode + " " + index);
        }

        @Override
        public void onNeutralClick(int requestCode) {
            heard.add("neutral " + requestCode);
        }

        @Override
        public void onDeleteConfirmed(int requestCode) {
            heard.add("delete " + requestCode);
        }

        @Override
        public void onEditCompleted(int requestCode) {
            heard.add("edited " + requestCode);
        }

        @Override
        public void onBalloonDismissed(int requestCode) {
            heard.add("balloon " + requestCode);
        }
    }

    private ListeningScreen screen;

    @Before
    public void openScreen() {
        ModalActivity activity = launch(ModalActivity.class, new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class)
                .putExtra("fragmentClass", ListeningScreen.class)).get();
        Fragment host = activity.getSupportFragmentManager().findFragmentByTag("ModalActivity");
        // The screen is taken as the first child fragment of the fragment that ModalActivity tags
        // "ModalActivity".
        screen = (ListeningScreen) host.getChildFragmentManager().getFragments().get(0);
    }

    private FragmentManager fm() {
        // The dialogs are added to the manager that holds the screen, so they sit beside it.
        return screen.getParentFragmentManager();
    }

    /**
     * Clicks one AlertDialog button, given as a BUTTON_* constant, then idles so that whatever the
     * click posted has run before the asserts.
     */
    private static void click(BaseDialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(BaseDialogFragment dialog) {
        // showDialog commits the fragment; idling runs the commit so getDialog returns a showing
        // dialog before any click.
        dialog.showDialog(fm());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void alertWithNeutralButtonReportsEachButton() {
        AlertDialogNeutralButtonFragment first = AlertDialogNeutralButtonFragment.newInstance(screen, 7, "Open", "Title", "Message", true);
        show(first);
        click(first, AlertDialog.BUTTON_POSITIVE);
        // With null button text and title, the neutral button falls back to "Cancel".
        AlertDialogNeutralButtonFragment second = AlertDialogNeutralButtonFragment.newInstance(screen, 8, null, null, "Message", true);
        show(second);
        assertEquals("Cancel", ((AlertDialog) second.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        click(second, AlertDialog.BUTTON_NEUTRAL);
        // The positive click reports its code 7 with index -1; the neutral click reports only code
        // 8.
        assertEquals(List.of("positive 7 -1", "neutral 8"), screen.heard);
    }

    @Test
    public void favoriteDeleteConfirmReportsTheDeleteOnly() {
        FavoriteDeleteConfirmDialogFragment dialog = FavoriteDeleteConfirmDialogFragment.newInstance(screen, 3, "Delete?", "Delete");
        show(dialog);
        // The negative button of the first dialog (code 3) reports nothing, so only the confirmed
        // delete with code 4 is heard.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        FavoriteDeleteConfirmDialogFragment confirm = FavoriteDeleteConfirmDialogFragment.newInstance(screen, 4, "Delete?", "Delete");
        show(confirm);
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("delete 4"), screen.heard);
    }

    @Test
    public void favoriteEditCompleteReportsOnOk() {
        FavoriteEditCompleteDialogFragment dialog = FavoriteEditCompleteDialogFragment.newInstance(screen, 5, "Saved");
        show(dialog);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("edited 5"), screen.heard);
        // Once OK has been handled, no fragment tagged "DialogFragment" remains in the manager.
        assertNull(fm().findFragmentByTag("DialogFragment"));
    }

    @Test
    public void balloonClosesOnTapAndReportsIt() {
        VoiceUIView.VoiceUITipsBalloonFragment balloon = VoiceUIView.VoiceUITipsBalloonFragment.newInstance(screen, 6, "Say a shop name");
        // Shown with DialogFragment.show and its own tag instead of the show helper, then idled so
        // the dialog exists before the tap.
        balloon.show(fm(), "BaseBalloonDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(balloon.getDialog().isShowing());
        // A tap on the balloon's view closes the balloon and reports the dismissal with its code
        // 6.
        balloon.balloonView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("balloon 6"), screen.heard);
    }
}
