package app.view.shopsearch.listener;

import android.view.View;

import app.ui.BaseClickListener;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;

/**
 * Opens a page of the shop search (about check-in, nearby shops, prefectures, followed shops) in
 * the web view.
 */
public class ShopLinkClickListener extends BaseClickListener {

    public final ShopSearchFragment fragment;
    public final String url;

    public ShopLinkClickListener(ShopSearchFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        fragment.startActivity(WebViewActivity.createIntent(fragment.getContext(), url, null, null));
    }
}
