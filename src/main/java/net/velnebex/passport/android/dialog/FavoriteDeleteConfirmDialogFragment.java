/*
 * Confirmation dialog with a caller-supplied positive label and a cancel button. Confirming calls
 * onDeleteConfirmed on the target fragment with the request code. Unlike most dialogs here, the
 * activity is never used as a fallback listener, so without a target fragment implementing
 * DeleteConfirmListener, confirming only closes the dialog.
 */
package net.velnebex.passport.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.velnebex.passport.android.vn.R;

/**
 * お気に入り削除の確認ダイアログです。
 */
public class FavoriteDeleteConfirmDialogFragment extends BaseDialogFragment {

    /**
     * 削除が確定されたときにターゲットフラグメントへ通知するリスナーです。
     */
    public interface DeleteConfirmListener {
        void onDeleteConfirmed(int requestCode);
    }

    /**
     * Copied from the arguments each time onCreateDialog runs, so it is set again after
     * recreation; the click handler reads this field, not the Bundle.
     */
    public int requestCode;

    public static FavoriteDeleteConfirmDialogFragment newInstance(
            final Fragment target,
            final int requestCode,
            final String message,
            final String positiveButtonText) {

        final Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("message", message);
        args.putString("positive_button_text", positiveButtonText);

        final FavoriteDeleteConfirmDialogFragment f =
                new FavoriteDeleteConfirmDialogFragment();
        f.setArguments(args);
        f.setTargetFragment(target, requestCode);
        return f;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // リクエストコードを取得
        requestCode = getArguments().getInt("requestCode");

        // ダイアログビルダーを取得
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());

        builder.setMessage(getArguments().getString("message"));
        final String positiveButtonText =
                getArguments().getString("positive_button_text");

        // No default text is substituted, so the positive label is exactly what the caller passed.
        builder.setPositiveButton(positiveButtonText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        if (null != getTargetFragment() &&
                                getTargetFragment() instanceof
                                        DeleteConfirmListener) {
                            ((DeleteConfirmListener) getTargetFragment())
                                    .onDeleteConfirmed(requestCode);
                        }
                    }
                });

        // Cancel has no listener and only closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);

        return builder.create();
    }
}
