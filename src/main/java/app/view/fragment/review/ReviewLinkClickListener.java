/*
 * On a click, opens the fixed url in WebViewActivity, using the review list fragment to build the
 * intent and start it. super.onClick runs first, as BaseClickListener asks of its subclasses.
 */
package app.view.fragment.review;

import android.view.View;

import app.ui.BaseClickListener;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.fragment.hamburger.ReviewListFragment;

/**
 * Opens one of the review hub's pages in the web screen.
 */
public class ReviewLinkClickListener extends BaseClickListener {

    public final ReviewListFragment owner;
    public final String url;

    public ReviewLinkClickListener(ReviewListFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // owner.getContext() is null once the fragment is detached, and Fragment.startActivity
        // throws when it is not attached.
        owner.startActivity(WebViewActivity.createIntent(owner.getContext(), url, null, null));
    }
}
