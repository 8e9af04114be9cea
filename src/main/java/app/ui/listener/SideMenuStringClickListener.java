/*
 * Side menu click listener that runs the base click handling first and then opens a web page
 * through openWebPage, passing the menu key stored at construction.
 */
package app.ui.listener;

import android.view.View;

import app.ui.BaseClickListener;

import net.velnebex.passport.android.fragment.common.SideMenuFragment;

public class SideMenuStringClickListener extends BaseClickListener {

    private final SideMenuFragment fragment;
    private final String menuKey;

    public SideMenuStringClickListener(SideMenuFragment fragment, String menuKey) {
        super();
        this.fragment = fragment;
        this.menuKey = menuKey;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        SideMenuFragment.openWebPage(fragment, menuKey);
    }
}
