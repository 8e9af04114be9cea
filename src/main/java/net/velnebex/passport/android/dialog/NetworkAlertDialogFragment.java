/*
 * Shows a fixed network-error alert whose retry is reported back to the fragment that opened it.
 * newInstance stores the URL under "url" and makes the caller the target fragment with RETRY_ID as
 * request code. The positive button hands the target the whole arguments bundle, so the URL comes
 * back to it. The negative button only closes the dialog.
 */
package net.velnebex.passport.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import net.velnebex.passport.android.vn.R;

/**
 * Tells that a request (the URL in the arguments) could not reach the server and offers a retry.
 * The retry goes to the target fragment through whichever listener it implements, with the retry
 * id -100.
 */
public class NetworkAlertDialogFragment extends DialogFragment {

    /**
     * Used as request code, task id and id alike, so receivers can tell this dialog's retry apart.
     */
    public static final int RETRY_ID = -100;

    public interface OnResultListener {
        /**
         * On retry, resultCode is the tapped button's id (DialogInterface.BUTTON_POSITIVE, -1) and
         * nextActivityIdx is always 0.
         */
        void onNetworkAlertResult(int requestCode, int resultCode, int nextActivityIdx, Bundle arguments);
    }

    public interface NetworkRetryListener {
        /**
         * On retry, taskId and id are both -100 and networkTaskId is 0.
         */
        void onNetworkRetry(int taskId, int networkTaskId, int id, Bundle data);
    }

    public static NetworkAlertDialogFragment newInstance(Fragment target, String url) {
        NetworkAlertDialogFragment dialog = new NetworkAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        dialog.setTargetFragment(target, RETRY_ID);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.network_error)
                .setMessage(R.string.network_error_description)
                .setPositiveButton(R.string.reload_string, (dialog, which) -> {
                    // With no target set this is null, both instanceof checks fail and the tap
                    // does nothing.
                    Fragment target = getTargetFragment();
                    if (target instanceof OnResultListener) {
                        ((OnResultListener) target).onNetworkAlertResult(RETRY_ID, which, 0, getArguments());
                    }
                    // Not an else-if: a target implementing both interfaces hears the same retry
                    // twice.
                    if (target instanceof NetworkRetryListener) {
                        ((NetworkRetryListener) target).onNetworkRetry(RETRY_ID, 0, RETRY_ID, getArguments());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
