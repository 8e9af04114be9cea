package net.velnebex.passport.android.view.fragment.favorite;

import app.favorite.card.FavoriteArticleAdapter;

/**
 * The favourite articles tab as its card adapter sees it: this$0 gives the adapter the tab's list and empty
 * view.
 */
public class FavoriteTabArticleFragment$AdapterListener implements FavoriteArticleAdapter.ArticleAdapterListener {

    public final FavoriteTabArticleFragment this$0;

    public FavoriteTabArticleFragment$AdapterListener(FavoriteTabArticleFragment fragment) {
        this.this$0 = fragment;
    }
}
