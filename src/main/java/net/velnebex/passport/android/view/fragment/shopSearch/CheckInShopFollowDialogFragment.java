/*
 * Builds a yes/no dialog asking whether to follow a shop, with the shop name formatted into the
 * message, and passes the button pressed to a listener supplied by the caller. newInstance puts
 * the name and the listener into the fragment arguments, and onCreateDialog reads both back from
 * there, so the fragment must be created through newInstance.
 */
package net.velnebex.passport.android.view.fragment.shopSearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import net.velnebex.passport.android.dialog.BaseDialogFragment;
import net.velnebex.passport.android.vn.R;

/**
 * After a check-in: asks whether to follow the shop; the answer goes to the listener.
 */
public class CheckInShopFollowDialogFragment extends BaseDialogFragment {

    /**
     * The listener is Parcelable so it can travel in the arguments Bundle and come back with them
     * when the system recreates the fragment.
     */
    public interface OnClickListener extends Parcelable {
        void onPositiveClick();

        void onNegativeClick();
    }

    public static CheckInShopFollowDialogFragment newInstance(String shopName, OnClickListener listener) {
        CheckInShopFollowDialogFragment dialog = new CheckInShopFollowDialogFragment();
        Bundle args = new Bundle();
        args.putString("shopName", shopName);
        args.putParcelable("listener", listener);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read into a final local so both button callbacks can capture it.
        final OnClickListener listener = requireArguments().getParcelable("listener");
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.check_in_follow_message, requireArguments().getString("shopName")))
                .setPositiveButton(R.string.check_in_follow_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton(R.string.check_in_follow_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeClick();
                    }
                })
                .create();
    }
}
