package net.velnebex.passport.android.view.fragment.favorite;

import app.favorite.card.FavoriteEventAdapter;

/**
 * The favourite events tab as its card adapter sees it: this$0 gives the adapter the tab's list and empty
 * view.
 */
public class FavoriteTabEventFragment$AdapterListener implements FavoriteEventAdapter.EventAdapterListener {

    public final FavoriteTabEventFragment this$0;

    public FavoriteTabEventFragment$AdapterListener(FavoriteTabEventFragment fragment) {
        this.this$0 = fragment;
    }
}
