/*
 * onCreateView wires two buttons, each of which opens a new settings fragment through
 * showFragment: RestoreSettingNetStoreFragment for the net-store button and
 * LinkSettingMujiCardFragment for the card button. setupActionBar initialises the action bar, sets
 * the title and the back button, and calls updateActionBar last, after both are set.
 */
package net.velnebex.passport.android.view.fragment.hamburger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

/**
 * The member's settings, opened from My Page: the recovery methods of the account, a net-store
 * account and the membership card.
 */
public class UserSettingsFragment extends MujiBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_settings_fragment, container, false);
        // A new fragment is created on every tap, so each opening starts without earlier state.
        view.findViewById(R.id.user_settings_net_store_button).setOnClickListener(v -> showFragment(new RestoreSettingNetStoreFragment()));
        view.findViewById(R.id.user_settings_card_button).setOnClickListener(v -> showFragment(new LinkSettingMujiCardFragment()));
        return view;
    }

    @Override
    public void setupActionBar() {
        initActionBar();
        setActionBarTitle(getString(R.string.user_settings_title));
        showBackButton();
        updateActionBar();
    }
}
