/*
 * Non-cancelable message dialog with one OK button. Whatever closes it, onDismiss reports the
 * request code to the target fragment, or else to the activity, if it implements
 * EditCompleteListener.
 */
package net.velnebex.passport.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.velnebex.passport.android.vn.R;

/**
 * お気に入り編集の完了ダイアログです。
 */
public class FavoriteEditCompleteDialogFragment extends BaseDialogFragment {

    /**
    * ダイアログが閉じられたときに通知するリスナーです。
    */
    public interface EditCompleteListener {
        void onEditCompleted(int requestCode);
    }

    public static FavoriteEditCompleteDialogFragment newInstance(
            final Fragment target,
            final int requestCode,
            final String message) {

        final Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("message", message);

        final FavoriteEditCompleteDialogFragment f =
                new FavoriteEditCompleteDialogFragment();
        f.setArguments(args);
        f.setTargetFragment(target, requestCode);
        // Back presses and outside touches cannot close the dialog, so OK is the user's way out.
        f.setCancelable(false);
        return f;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setMessage(getArguments().getString("message"));

        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Leads to onDismiss below, which reports to the listener; OK itself
                        // reports nothing.
                        FavoriteEditCompleteDialogFragment.this.dismiss();
                    }
                });

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The request code comes from the arguments; a missing key yields 0.
        final int requestCode = getArguments().getInt("requestCode");

        EditCompleteListener listener;
        if (getTargetFragment() != null
                && getTargetFragment() instanceof EditCompleteListener) {

            listener = (EditCompleteListener) getTargetFragment();
        } else if (getActivity() != null
                && getActivity() instanceof EditCompleteListener) {

            listener = (EditCompleteListener) getActivity();
        } else {
            return;
        }

        listener.onEditCompleted(requestCode);
    }
}
