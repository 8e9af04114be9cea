package net.velnebex.passport.android.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.api.request.AccountFlowManager;
import app.api.request.ParamsFactory;

/**
 * Restores an account without setting up a new one; the host is told when the restore is done.
 */
public class RestoreOnlyDialogFragment extends DialogFragment {

    public interface OnRestoreListener {
        void onRestoreOnlyConfirmed();
    }

    public AccountFlowManager settingsManager;
    public View restoreButton;
    public ParamsFactory.RestoreMethod restoreMethod;
    public boolean processing;

    /** While a restore is under way the dialog can't be cancelled. */
    public static void setProcessing(RestoreOnlyDialogFragment fragment, boolean processing) {
        fragment.processing = processing;
        fragment.setCancelable(!processing);
    }

    /** Ends the restore: the dialog closes and the host goes on. */
    public static void finishRestore(RestoreOnlyDialogFragment fragment) {
        setProcessing(fragment, false);
        if (fragment.getActivity() instanceof OnRestoreListener) {
            ((OnRestoreListener) fragment.getActivity()).onRestoreOnlyConfirmed();
        }
        fragment.dismissAllowingStateLoss();
    }
}
