package net.velnebex.passport.android.fragment.common;

import android.view.View;

import androidx.fragment.app.Fragment;

import net.velnebex.passport.android.vn.R;

/**
 * Base of the app's screens. Each time a screen shows, the base calls its header hook; the header
 * helpers act on the host activity's title, back and right buttons where the host has them.
 */
public class MujiBaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    /** Header hook, called each time the screen shows. */
    public void setupToolbar() {
    }

    private View headerView(int id) {
        return getActivity() == null ? null : getActivity().findViewById(id);
    }

    private void setHeaderVisible(int id, boolean visible) {
        View view = headerView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Hides the header's title and buttons. */
    public void resetToolbar() {
        setHeaderVisible(R.id.actionbar_main_title, false);
        setHeaderVisible(R.id.buttonBack, false);
        setHeaderVisible(R.id.actionbar_right_button, false);
    }

    public void showToolbarTitle() {
        setHeaderVisible(R.id.actionbar_main_title, true);
    }

    /** Shows the back button, which acts as the system back. */
    public void showBackButton() {
        View back = headerView(R.id.buttonBack);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(view -> requireActivity().onBackPressed());
        }
    }
}
