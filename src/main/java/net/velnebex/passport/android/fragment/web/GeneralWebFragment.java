package net.velnebex.passport.android.fragment.web;

import net.velnebex.passport.android.fragment.common.WebFragment;

/**
 * A web page (argument "url") shown as a screen; with "noTitle" the header shows no title.
 */
public class GeneralWebFragment extends WebFragment {

    @Override
    public String getUrl() {
        return getArguments() == null ? null : getArguments().getString("url");
    }

    @Override
    public void setupHeader() {
        resetHeader();
        if (getArguments() == null || !getArguments().getBoolean("noTitle")) {
            showToolbarTitle();
        }
        showBackButton();
        applyActionBar();
    }
}
