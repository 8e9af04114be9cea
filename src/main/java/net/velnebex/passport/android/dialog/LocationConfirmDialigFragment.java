/*
 * Shows a location-use question with OK and Cancel buttons. When the dialog is built, it reads the
 * request code and picks a listener, the target fragment or else the activity. Each button then
 * calls whichever of the two listener interfaces that object implements.
 */
package net.velnebex.passport.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import net.velnebex.passport.android.vn.R;

/**
 * Asks whether the app may use the location, before the system permission request. The answer goes
 * to the target fragment (or else the activity) through whichever listener it implements, with
 * the request code of the arguments ("requestCode", 100 by default).
 */
public class LocationConfirmDialigFragment extends DialogFragment {

    /**
     * Every method has an empty default, so an implementer overrides only the ones it needs.
     */
    public interface LocationConfirmListener {
        default void onLocationConfirm(int which) {
        }

        default void onLocationConfirmDenied(int which) {
        }

        default void onLocationDialogPositive(int requestCode) {
        }

        default void onLocationDialogNegative(int requestCode) {
        }
    }

    /**
     * This listener gets only the request code, not the button.
     */
    public interface OnConfirmListener {
        void onConfirmed(int requestCode);

        void onCancelled(int requestCode);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing arguments bundle or a missing key both give 100.
        final int requestCode = getArguments() == null ? 100 : getArguments().getInt("requestCode", 100);
        // The listener is chosen once, when the dialog is built. A target fragment wins over the
        // activity.
        final Object listener = getTargetFragment() != null ? getTargetFragment() : getActivity();
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.location_confirm_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // An object that implements both interfaces gets both calls,
                    // LocationConfirmListener's first. which is the dialog's button constant. If
                    // it implements neither, the tap only dismisses the dialog.
                    if (listener instanceof LocationConfirmListener) {
                        ((LocationConfirmListener) listener).onLocationConfirm(which);
                        ((LocationConfirmListener) listener).onLocationDialogPositive(requestCode);
                    }
                    if (listener instanceof OnConfirmListener) {
                        ((OnConfirmListener) listener).onConfirmed(requestCode);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    // Cancel mirrors OK with the denied and negative calls, then onCancelled.
                    if (listener instanceof LocationConfirmListener) {
                        ((LocationConfirmListener) listener).onLocationConfirmDenied(which);
                        ((LocationConfirmListener) listener).onLocationDialogNegative(requestCode);
                    }
                    if (listener instanceof OnConfirmListener) {
                        ((OnConfirmListener) listener).onCancelled(requestCode);
                    }
                })
                .create();
    }
}
