package net.velnebex.passport.android.view.fragment.hamburger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

/**
 * The member's settings, opened from My Page: the entries of the account's settings screens.
 */
public class UserSettingsFragment extends MujiBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_settings_fragment, container, false);
    }

    @Override
    public void setupActionBar() {
        initActionBar();
        setActionBarTitle(getString(R.string.user_settings_title));
        showBackButton();
        updateActionBar();
    }
}
