/*
 * Base dialog fragment that switches the host activity to portrait when attached. It shows at most
 * one dialog per FragmentManager under getDefaultTag(), whatever tag the caller passes.
 */
package net.velnebex.passport.android.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * DialogFragmentをextendsするアプリ共通のDialogFragmentです。<br/>
 * 画面の向きをportraitに指定するメソッドが含まれます。
 *
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void show(final FragmentManager fm, final String tag) {
        if (null == fm) {
            return;
        }

        // The tag argument is ignored: the dialog is added under getDefaultTag(), so while one
        // dialog with that tag is attached, further show calls are dropped.
        if (null == fm.findFragmentByTag(getDefaultTag())) {
            super.show(fm, getDefaultTag());
        }
    }
    /**
     * Override this to give a subclass its own tag and so its own one-at-a-time slot.
     */
    public String getDefaultTag() {
        return "DialogFragment";
    }

    public void showDialog(FragmentManager fm) {
        show(fm, getDefaultTag());
    }
}
