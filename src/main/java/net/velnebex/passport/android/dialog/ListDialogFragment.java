/*
 * Dialog that lists the given strings and a cancel button. The title, choices and request code are
 * kept in the arguments, so the list can be rebuilt after recreation. A tap resolves the listener
 * when it happens and passes the index together with the tapped text.
 */
package net.velnebex.passport.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.velnebex.passport.android.vn.R;

/**
 * リストからデータを選択するダイアログです。
 * 設定されたリクエストコードと選択された項目のインデックスを
 * ターゲットフラグメント(なければActivity)で定義された {@link ListItemSelectListener#onItemSelected(int, int, String)} で通知します。
 */
public class ListDialogFragment extends BaseDialogFragment {

    /**
     * リスト選択時に呼び出されるリスナーです。
     */
    public interface ListItemSelectListener {
        void onItemSelected(int requestCode, int index, String strValue);
    }

    public static ListDialogFragment newInstance(
            final Fragment target,
            final int requestCode,
            final String title,
            final String[] choices) {

        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("title", title);
        args.putStringArray("choices", choices);

        ListDialogFragment f = new ListDialogFragment();
        f.setArguments(args);

        // Unlike the other factories here, setTargetFragment is called only when a target is
        // given.
        if (target != null) {
            f.setTargetFragment(target, requestCode);
        }

        return f;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());

        final String title = getArguments().getString("title");
        if (title != null) {
            builder.setTitle(title);
        }

        // The same array feeds the list and the text lookup in the callback, so which is always a
        // valid index into choices.
        final String[] choices = getArguments().getStringArray("choices");

        builder.setItems(choices,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {

                        // The request code is read from the arguments only once a listener has
                        // been found.
                        int requestCode = 0;
                        ListItemSelectListener listener;

                        if (ListDialogFragment.this.getTargetFragment() != null &&
                                ListDialogFragment.this.getTargetFragment() instanceof
                                        ListItemSelectListener) {

                            requestCode =
                                    ListDialogFragment.this.getArguments().getInt("requestCode");

                            listener = (ListItemSelectListener)
                                    ListDialogFragment.this.getTargetFragment();
                            // Example: for choices {"A","B","C"}, tapping the second row sends
                            // index 1 and text B.
                            listener.onItemSelected(requestCode, which, choices[which]);
                        } else if (ListDialogFragment.this.getActivity() != null &&
                                ListDialogFragment.this.getActivity() instanceof
                                        ListItemSelectListener) {

                            requestCode =
                                    ListDialogFragment.this.getArguments().getInt("requestCode");

                            listener = (ListItemSelectListener)
                                    ListDialogFragment.this.getActivity();
                            listener.onItemSelected(requestCode, which, choices[which]);

                        } else {
                            // With no listener, the tap only closes the dialog, because choosing
                            // an item in a setItems list dismisses it.
                            return;
                        }
                    }
                });

        // Cancel has no listener, so nothing is reported.
        builder.setNegativeButton(R.string.cancel, null);

        return builder.create();
    }
}
