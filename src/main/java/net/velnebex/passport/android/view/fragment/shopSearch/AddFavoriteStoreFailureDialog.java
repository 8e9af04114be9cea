/*
 * An alert with a fixed title and message from string resources and a single OK button whose null
 * listener only dismisses it; nothing is passed in and nothing goes back to the caller.
 */
package net.velnebex.passport.android.view.fragment.shopSearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import net.velnebex.passport.android.dialog.BaseDialogFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Following the checked-in shop failed.
 */
public class AddFavoriteStoreFailureDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built in onCreateDialog, so when the fragment is recreated the same alert is built
        // again.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_favorite_store_failure_title)
                .setMessage(R.string.add_favorite_store_failure_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
