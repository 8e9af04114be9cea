/*
 * Side menu click listener that runs the base click handling first and then opens the given class
 * as a modal through SideMenuFragment.openModal.
 */
package app.ui.listener;

import android.view.View;

import app.ui.BaseClickListener;

import net.velnebex.passport.android.fragment.common.SideMenuFragment;

public class SideMenuClassClickListener extends BaseClickListener {
    private final SideMenuFragment fragment;
    /**
     * Class passed to openModal on each click.
     */
    private final Class targetClass;

    public SideMenuClassClickListener(SideMenuFragment fragment, Class targetClass) {
        super();
        this.fragment = fragment;
        this.targetClass = targetClass;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        SideMenuFragment.openModal(fragment, targetClass);
    }
}
