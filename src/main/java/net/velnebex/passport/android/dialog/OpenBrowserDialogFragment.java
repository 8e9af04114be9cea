package net.velnebex.passport.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.velnebex.passport.android.vn.R;

/**
 * Asks before leaving the app for a web page; the positive button opens the URL in the browser.
 * A null title shows none, a null button text shows the ok string.
 */
public class OpenBrowserDialogFragment extends BaseDialogFragment {

    public static OpenBrowserDialogFragment newInstance(int requestCode, String url, String title, String positive) {
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("url", url);
        args.putString("title", title);
        args.putString("positive", positive);
        OpenBrowserDialogFragment dialog = new OpenBrowserDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        String positive = args.getString("positive");
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(R.string.open_browser_message)
                .setPositiveButton(positive == null ? getString(R.string.ok) : positive, (dialog, which) -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("url"))));
                    } catch (ActivityNotFoundException e) {
                        // no browser: nothing opens
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
