package net.velnebex.passport.android.view.viewutil;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.velnebex.passport.android.dialog.BaseBalloonDialogFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Voice UI helpers: the tips balloon.
 */
public class VoiceUIView {

    /**
     * A tip shown in a balloon, in portrait only. A tap on the balloon closes it; its closing is
     * reported to the target fragment (BalloonDismissListener) with the request code.
     */
    public static class VoiceUITipsBalloonFragment extends BaseBalloonDialogFragment {

        public View balloonView;

        public static VoiceUITipsBalloonFragment newInstance(Fragment target, int requestCode, String message) {
            Bundle args = new Bundle();
            args.putInt("requestCode", requestCode);
            args.putString("message", message);
            VoiceUITipsBalloonFragment f = new VoiceUITipsBalloonFragment();
            f.setArguments(args);
            f.setTargetFragment(target, requestCode);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(requireActivity());
            balloonView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_voice_ui_tips_balloon, null);
            ((TextView) balloonView).setText(getArguments().getString("message"));
            balloonView.setOnClickListener(view -> dismiss());
            balloonView.setVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? View.VISIBLE : View.GONE);
            dialog.setContentView(balloonView);
            return dialog;
        }
    }
}
