package net.velnebex.passport.android.view.fragment.favorite;

import app.favorite.card.FavoriteArticleAdapter;

/**
 * The favourite articles tab as its card adapter sees it: fragment gives the adapter the tab's list and empty
 * view.
 */
public class ArticleTabAdapterListener implements FavoriteArticleAdapter.ArticleAdapterListener {

    public final FavoriteTabArticleFragment fragment;

    public ArticleTabAdapterListener(FavoriteTabArticleFragment fragment) {
        this.fragment = fragment;
    }
}
