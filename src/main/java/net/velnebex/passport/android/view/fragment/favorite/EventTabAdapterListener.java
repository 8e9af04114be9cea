package net.velnebex.passport.android.view.fragment.favorite;

import app.favorite.card.FavoriteEventAdapter;

/**
 * The favourite events tab as its card adapter sees it: fragment gives the adapter the tab's list and empty
 * view.
 */
public class EventTabAdapterListener implements FavoriteEventAdapter.EventAdapterListener {

    public final FavoriteTabEventFragment fragment;

    public EventTabAdapterListener(FavoriteTabEventFragment fragment) {
        this.fragment = fragment;
    }
}
