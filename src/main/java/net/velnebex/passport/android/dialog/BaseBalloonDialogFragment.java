/*
 * Base for balloon dialog fragments. It hides the balloon view in landscape, adds itself with a
 * commit that tolerates saved state, and on dismissal reports the request code from its arguments
 * to a target fragment implementing BalloonDismissListener. The activity is never used as a
 * listener here.
 */
package net.velnebex.passport.android.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.velnebex.passport.android.view.viewutil.VoiceUIView;

/**
 * アプリ固有のbaseballoonDialogクラスです。
 *
 */
public abstract class BaseBalloonDialogFragment extends DialogFragment {

    /**
     * ダイアログが閉じられたことをリクエストコードとともに通知するリスナーです。
     */
    public interface BalloonDismissListener {
        void onBalloonDismissed(final int requestCode);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getDialog() != null) {
            // Acts only while a dialog exists. Portrait shows balloonView; any other orientation
            // hides it.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((VoiceUIView.VoiceUITipsBalloonFragment) this).balloonView.setVisibility(View.VISIBLE);
            } else {
                ((VoiceUIView.VoiceUITipsBalloonFragment) this).balloonView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show(final FragmentManager fm, final String tag) {
        // A null manager makes show do nothing.
        if (null == fm) {
            return;
        }

        if (null == fm.findFragmentByTag("BaseBalloonDialogFragment")) {
            final FragmentTransaction ts = fm.beginTransaction();
            ts.add(this, tag);
            // commitAllowingStateLoss lets the balloon be added even after the activity has saved
            // its state, instead of throwing; the addition can then be lost if that state is
            // restored.
            ts.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getTargetFragment() != null && getTargetFragment() instanceof BaseBalloonDialogFragment.BalloonDismissListener) {
            // A missing requestCode argument yields 0.
            final int requestCode =  getArguments().getInt("requestCode");

            BaseBalloonDialogFragment.BalloonDismissListener listener =
                    (BaseBalloonDialogFragment.BalloonDismissListener) getTargetFragment();
            listener.onBalloonDismissed(requestCode);
        }
    }

}
