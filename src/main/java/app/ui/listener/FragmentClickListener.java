/*
 * Click listener that forwards every click to the fragment's onButtonClick, ignoring which view
 * was clicked.
 */
package app.ui.listener;

import android.view.View;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;

public class FragmentClickListener implements View.OnClickListener {

    private final MujiBaseFragment fragment;

    public FragmentClickListener(MujiBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onButtonClick();
    }
}
