/*
 * Fills FavoriteTabListFragment's two hooks for articles: a FavoriteArticleRequest as the paged
 * request, and a FavoriteArticleAdapter over that request's items with ArticleTabAdapterListener
 * as its callback.
 */
package net.velnebex.passport.android.view.fragment.favorite;

import androidx.recyclerview.widget.RecyclerView;

import app.client.android.core.api.request.FavoriteArticleRequest;
import app.favorite.card.FavoriteArticleAdapter;

/**
 * Tab of the member's favourite articles.
 */
public class FavoriteTabArticleFragment extends FavoriteTabListFragment<FavoriteArticleRequest> {

    @Override
    public FavoriteArticleRequest createRequest() {
        return new FavoriteArticleRequest(getActivity());
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        // The adapter holds request.items itself; for later pages the base class only calls
        // notifyDataSetChanged on this adapter.
        FavoriteArticleAdapter adapter = new FavoriteArticleAdapter(getActivity(), request.items);
        adapter.callback = new ArticleTabAdapterListener(this);
        return adapter;
    }
}
