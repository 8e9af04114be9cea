/*
 * Shows a two-button confirm dialog with the title, message and button texts passed in, and
 * reports the choice to the target fragment. newInstance keeps every input in the arguments, so
 * they are read again if the dialog is rebuilt. The caller's data bundle is nested under "data"
 * and returned only on the positive tap. The negative tap and a cancel both report only the
 * request code.
 */
package net.velnebex.passport.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A confirm dialog with a positive and a negative button; the choice goes to the target
 * fragment's SelectDialogListener with the request code and the arguments bundle.
 */
public class SelectDialogFragment extends BaseDialogFragment {

    public interface SelectDialogListener {
        /** The positive button was tapped. */
        void onUnlinkConfirmed(int requestCode, int buttonId, Bundle arguments);

        /**
         * None of this dialog's handlers calls this method.
         */
        void onDialogNeutral(int requestCode, int buttonId, Bundle arguments);

        /** The negative button was tapped or the dialog was cancelled. */
        void onDialogCancel(int requestCode);
    }

    /**
     * requestCode is stored both in the arguments and as the target's request code; the handlers
     * read it from the arguments.
     */
    public static SelectDialogFragment newInstance(Fragment target, int requestCode, String ok, String cancel,
                                                   String title, String message, Bundle data) {
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("ok", ok);
        args.putString("cancel", cancel);
        args.putString("title", title);
        args.putString("message", message);
        args.putBundle("data", data);
        SelectDialogFragment dialog = new SelectDialogFragment();
        dialog.setArguments(args);
        dialog.setTargetFragment(target, requestCode);
        return dialog;
    }

    /**
     * Looked up at each event rather than kept in a field; null when there is no target or it
     * lacks the interface.
     */
    private SelectDialogListener listener() {
        return getTargetFragment() instanceof SelectDialogListener ? (SelectDialogListener) getTargetFragment() : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        // Read once here and captured by both button handlers.
        final int requestCode = args.getInt("requestCode");
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("ok"), (dialog, which) -> {
                    if (listener() != null) {
                        // Hands back the nested "data" bundle given to newInstance, not the whole
                        // arguments.
                        listener().onUnlinkConfirmed(requestCode, which, args.getBundle("data"));
                    }
                })
                .setNegativeButton(args.getString("cancel"), (dialog, which) -> {
                    if (listener() != null) {
                        listener().onDialogCancel(requestCode);
                    }
                })
                .create();
    }

    /**
     * Runs for back or a touch outside; a button tap dismisses the dialog instead, so the negative
     * handler and this method don't both fire.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Kept before the report so DialogFragment's own cancel handling runs first.
        super.onCancel(dialog);
        if (listener() != null) {
            listener().onDialogCancel(requireArguments().getInt("requestCode"));
        }
    }
}
