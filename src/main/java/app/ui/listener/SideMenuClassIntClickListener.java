/*
 * Side menu click listener that runs the base click handling first and then opens the given class
 * as a modal for a result through openModalForResult.
 */
package app.ui.listener;

import android.view.View;

import app.ui.BaseClickListener;

import net.velnebex.passport.android.fragment.common.SideMenuFragment;

public class SideMenuClassIntClickListener extends BaseClickListener {

    private final SideMenuFragment fragment;
    private final Class targetClass;
    /**
     * Code passed with the class to openModalForResult on each click.
     */
    private final int code;

    public SideMenuClassIntClickListener(SideMenuFragment fragment, Class targetClass, int code) {
        super();
        this.fragment = fragment;
        this.targetClass = targetClass;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        SideMenuFragment.openModalForResult(fragment, targetClass, code);
    }
}
