/*
 * Each click first runs the base listener's handling, then builds a web fragment for the stored
 * URL with no further arguments and hands it to the owning My Page fragment to show.
 */
package app.lib.core.base.ui.screen.menu;

import android.view.View;

import app.base.core.common.web.util.UrlHelper;
import app.ui.BaseClickListener;
import net.velnebex.passport.android.view.fragment.hamburger.MyPageFragment;

/**
 * Opens a web page above My Page.
 */
public class WebLinkClickListener extends BaseClickListener {

    public final MyPageFragment owner;
    public final String url;

    public WebLinkClickListener(MyPageFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        owner.showFragment(UrlHelper.newWebFragment(owner.getContext(), url, null, null));
    }
}
