/*
 * Builds an alert dialog from values kept in the fragment's argument Bundle, so onCreateDialog can
 * rebuild the same dialog after the fragment is recreated. Every factory passes through
 * createInstance, which stores the request code, texts and cancel flag and sets the target
 * fragment. The positive button resolves its listener when clicked, not when the dialog is
 * created. A shown hook then lets the title wrap over many lines.
 */
package net.velnebex.passport.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.velnebex.passport.android.vn.R;

/**
 * シンプルなアラートダイアログを表示するカスタムダイアログです。
 * 設定されたリクエストコードと選択された項目を
 * ターゲットフラグメント(なければActivity)で定義された
 * {@link AlertResultListener#onAlertButtonClick(int, int)} で通知します。
 */
public class AlertDialogFragment extends BaseDialogFragment {

    /**
     * AlertDialogFragmentのボタンがクリックされたときに通知するインターフェイスです。
     */
    public interface AlertResultListener {

        /**
         * 対象とするリクエストコードを確認し、選択されたインデックスに対応する処理を記述してください。
         *
         * @param requestCode 対象のリクエストコード
         * @param index       選択されたインデックス
         */
        void onAlertButtonClick(int requestCode, int index);
    }

    /**
     * With no button title and no cancel button, the dialog shows only the OK button.
     */
    public static AlertDialogFragment newInstance(
            final Fragment target, final int requestCode,
            final String msgStr) {
        return createInstance(target, requestCode, null, null, msgStr, false);
    }

    public static AlertDialogFragment newInstanceWithTitle(
            final Fragment target,
            final int requestCode, final String title,
            final String msgStr) {
        return createInstance(target, requestCode, null, title, msgStr, false);
    }

    /**
     * A null titleBtnStr means the OK string is used and a null titleStr means no title. The
     * request code is stored both in the arguments and as the target request code. A null target
     * leaves the activity as the only possible listener.
     */
    public static AlertDialogFragment createInstance(
            final Fragment target, final int requestCode, final String titleBtnStr,
            final String titleStr, final String msgStr,
            final boolean enableCancelButton) {
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("positiveButtonTitle", titleBtnStr);
        args.putString("message", msgStr);
        args.putBoolean("isEnableCancelButton", enableCancelButton);
        args.putString("title", titleStr);

        AlertDialogFragment f = new AlertDialogFragment();
        f.setArguments(args);
        f.setTargetFragment(target, requestCode);
        return f;
    }

    /**
     * メッセージのみのAlert Dialogを作成する。
     *
     * @param messageStr ダイアログに記述するメッセージ
     * @return 作成したAlertDialogFragment
     */
    public static AlertDialogFragment newInstanceWithMessage(
            final String messageStr) {
        // Request code -1 and no target, so the click reaches the activity only if the activity
        // implements AlertResultListener.
        return newInstance(null, -1, messageStr);
    }

    /**
     * メッセージとタイトルのみのAlert Dialogを作成する。
     *
     * @param titleStr ダイアログに記述するタイトル
     * @param msgStr   ダイアログに記述するメッセージ
     * @return 作成したAlertDialogFragment
     */
    public static AlertDialogFragment newInstanceWithTitleAndMessage(
            final String titleStr, final String msgStr) {
        return createInstance(null, -1, null, titleStr, msgStr, false);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());

        // Every value is read from the arguments each time the dialog is created, so a dialog
        // recreated after rotation shows the same texts.
        builder.setMessage(getArguments().getString("message"));

        // Alert Dialog のタイトル設定
        final String title = getArguments().getString("title");
        if (title != null) {
            builder.setTitle(title);
        }

        // Alert Dialog のボタンテキスト
        final String positiveBtnText = getArguments()
                .getString("positiveButtonTitle");

        // For this button, which is DialogInterface.BUTTON_POSITIVE, whose value is -1, so
        // listeners receive index -1, not 0.
        builder.setPositiveButton(
                positiveBtnText == null
                        ? getString(R.string.ok)
                        : positiveBtnText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final int requestCode =
                                getArguments().getInt("requestCode");

                        AlertResultListener listener;
                        // If neither the target fragment nor the activity implements the
                        // interface, nothing is reported, but the dialog still closes, because an
                        // AlertDialog button dismisses it.
                        if (getTargetFragment() != null
                                && getTargetFragment() instanceof AlertResultListener) {
                            listener = (AlertResultListener) getTargetFragment();
                        } else if (getActivity() != null
                                && getActivity() instanceof AlertResultListener) {
                            listener = (AlertResultListener) getActivity();
                        } else {
                            return;
                        }

                        listener.onAlertButtonClick(requestCode, which);
                    }
                }
        );

        if (getArguments().getBoolean("isEnableCancelButton")) {
            // The cancel button has no listener, so pressing it only closes the dialog and reports
            // nothing.
            builder.setNegativeButton(R.string.cancel, null);
        }

        final Dialog dialog = builder.create();

        // The title view exists only once the dialog is shown, so the lookup is done in the show
        // listener rather than right after create.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface dialogInterface) {
                // Looks up the platform's alertTitle view id by name at run time. A result of 0
                // means no such id exists, and the title is left as it is.
                final int alertTitleId =
                        getResources().getIdentifier(
                                "alertTitle", "id", "android");

                if (alertTitleId > 0) {
                    final TextView alertTitle =
                            (TextView) dialog.findViewById(alertTitleId);

                    if (alertTitle != null) {
                        // Allows a long title to wrap over up to 100 lines.
                        alertTitle.setMaxLines(100);
                    }
                }
            }
        });

        return dialog;
    }
}
