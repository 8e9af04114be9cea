/*
 * Shows a one-button alert for a failed barcode PIN check and reports its closing to a listener
 * passed in through the fragment arguments. onCreate reads that listener from the
 * "key_dialog_click" entry, and onCreateDialog builds the message and the single button. onDismiss
 * forwards every dismissal, including the button's own dismiss call, to the listener.
 */
package net.velnebex.passport.android.view.fragment.splash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import net.velnebex.passport.android.vn.R;

/**
 * バーコードPINチェックエラーダイアログ
 *
 */
public class CheckBarcodePinErrorDialog extends DialogFragment {

    /**
     * ポジティブボタンのクリックリスナー
     */
    public DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // ポジティブボタンタップ時の処理
            dismiss();
        }
    };

    /**
     * OnDismissListener
     */
    public OnDismissListener dismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold this key before onCreate runs. The listener type extends
        // Parcelable so that it can travel inside the arguments Bundle.
        dismissListener = getArguments().getParcelable("key_dialog_click");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String message = getString(R.string.check_barcode_pin_error_dialog_message);
        builder.setMessage(message);

        String positive = getString(R.string.check_barcode_pin_error_dialog_positive);
        builder.setPositiveButton(positive, positiveClickListener);

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for any dismissal of the dialog, so the listener hears about closes by button, back
        // press or outside tap alike.
        dismissListener.onDismiss();
    }

    /**
     * ダイアログ表示
     *
     * @param fragmentManager {@link FragmentManager}
     */
    public void showDialog(FragmentManager fragmentManager) {
        // Uses a fixed tag, so every instance shown is registered under the same name.
        super.show(fragmentManager, "CheckBarcodePinErrorDialog");
    }

    public interface OnDismissListener extends Parcelable {
        void onDismiss();
    }

}
