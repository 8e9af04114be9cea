/*
 * Builds an alert with a positive button and a neutral button from values that newInstance stores
 * in the argument Bundle. Each button resolves its NeutralDialogResultListener when clicked, first
 * the target fragment and then the activity. The positive button calls onPositiveClick with the
 * request code and button index; the neutral button calls onNeutralClick with the request code
 * only. With no listener, a click only closes the dialog.
 */
package net.velnebex.passport.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.velnebex.passport.android.vn.R;

/**
 * シンプルなアラートダイアログを表示するカスタムダイアログです。
 * 設定されたリクエストコードと選択された項目を
 * ターゲットフラグメント(なければActivity)で定義された
 * {@link NeutralDialogResultListener#onPositiveClick(int, int)} で通知します。
 */
public class AlertDialogNeutralButtonFragment extends BaseDialogFragment {

    /**
     * AlertDialogNeutralButtonFragmentのボタンがクリックされたときに通知するインターフェイスです。
     */
    public interface NeutralDialogResultListener {

        /**
         * 対象とするリクエストコードを確認し、選択されたインデックスに対応する処理を記述してください。
         *
         * @param requestCode 対象のリクエストコード
         * @param index       選択されたインデックス
         */
        void onPositiveClick(int requestCode, int index);

        /**
         * 対象とするリクエストコードを確認し、ニュートラルボタン押下時の処理を記述してください。
         *
         * @param requestCode 対象のリクエストコード
         */
        void onNeutralClick(int requestCode);
    }

    /**
     * A null titleBtnStr shows OK on the positive button and a null titleStr means no title. The
     * request code is kept in the arguments and also as the target request code.
     */
    public static AlertDialogNeutralButtonFragment newInstance(
            final Fragment target,
            final int requestCode,
            final String titleBtnStr,
            final String titleStr,
            final String msgStr,
            final boolean enableCancelButton) {

        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("positiveButtonTitle", titleBtnStr);
        args.putString("message", msgStr);
        args.putBoolean("isEnableCancelButton", enableCancelButton);
        args.putString("title", titleStr);

        AlertDialogNeutralButtonFragment f =
                new AlertDialogNeutralButtonFragment();
        f.setArguments(args);
        f.setTargetFragment(target, requestCode);
        return f;
    }

    @Override public Dialog onCreateDialog(final Bundle savedInstanceState) {

        super.onCreateDialog(savedInstanceState);  // 親クラスの同メソッド呼び出し
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());  // ダイアログビルダーの初期化

        // メッセージ設定
        builder.setMessage(getArguments().getString("message"));

        // Alert Dialog のタイトル設定
        final String title = getArguments().getString("title");
        if (title != null) {
            builder.setTitle(title);
        }

        // Alert Dialog のボタンテキスト
        final String positiveBtnText = getArguments().getString("positiveButtonTitle");

        // Here which is DialogInterface.BUTTON_POSITIVE, value -1, so onPositiveClick receives -1
        // as the index.
        builder.setPositiveButton(
                positiveBtnText == null ? getString(R.string.ok) : positiveBtnText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final int requestCode = getArguments().getInt("requestCode");

                        NeutralDialogResultListener listener;

                        if (getTargetFragment() != null
                                && getTargetFragment() instanceof NeutralDialogResultListener) {

                            listener = (NeutralDialogResultListener) getTargetFragment();
                        } else if (getActivity() != null
                                && getActivity() instanceof NeutralDialogResultListener) {

                            listener = (NeutralDialogResultListener) getActivity();
                        } else {
                            return;
                        }

                        listener.onPositiveClick(requestCode, which);
                    }
                }
        );

        final String neutralBtnText = getArguments().getString("cancelButtonTitle");
        // The neutral label is the cancel string only when isEnableCancelButton is true and the
        // arguments hold no cancelButtonTitle; otherwise the cancelButtonTitle value is used.
        // Example: enableCancelButton true with no cancelButtonTitle gives the cancel string.
        builder.setNeutralButton(
                getArguments().getBoolean("isEnableCancelButton") && neutralBtnText == null
                        ? getString(R.string.cancel)
                        : neutralBtnText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final int requestCode = getArguments().getInt("requestCode");

                        NeutralDialogResultListener listener;

                        if (getTargetFragment() != null
                                && getTargetFragment() instanceof NeutralDialogResultListener) {

                            listener = (NeutralDialogResultListener) getTargetFragment();
                        } else if (getActivity() != null
                                && getActivity() instanceof NeutralDialogResultListener) {

                            listener = (NeutralDialogResultListener) getActivity();
                        } else {
                            return;
                        }

                        // Unlike the positive path, no button index is passed, only the request
                        // code.
                        listener.onNeutralClick(requestCode);
                    }
                }
        );

        // Both buttons close the dialog after their listeners run, because AlertDialog buttons
        // dismiss by default.
        return builder.create();
    }



}
