/*
 * Fills FavoriteTabListFragment's two hooks for events: a FavoriteEventRequest as the paged
 * request, and a FavoriteEventAdapter over its items with EventTabAdapterListener as its callback.
 */
package net.velnebex.passport.android.view.fragment.favorite;

import androidx.recyclerview.widget.RecyclerView;

import app.client.android.core.api.request.FavoriteEventRequest;
import app.favorite.card.FavoriteEventAdapter;

/**
 * Tab of the member's favourite events.
 */
public class FavoriteTabEventFragment extends FavoriteTabListFragment<FavoriteEventRequest> {

    @Override
    public FavoriteEventRequest createRequest() {
        return new FavoriteEventRequest(getActivity());
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        // Built once, on the first successful page, over request.items, which the base class keeps
        // reusing afterwards.
        FavoriteEventAdapter adapter = new FavoriteEventAdapter(getActivity(), request.items);
        adapter.callback = new EventTabAdapterListener(this);
        return adapter;
    }
}
