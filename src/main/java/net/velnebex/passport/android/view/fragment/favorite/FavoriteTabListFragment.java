/*
 * Subclasses supply the request and the adapter. onViewCreated creates the request, attaches a
 * listener and loads the first page, and a scroll listener asks for each further page.
 * request.isLoading and request.hasMore gate the loading, and this class sets isLoading before
 * every loadNextPage. The adapter is created on the first success and only notified after that.
 * Every outcome of the listener, whether success, error or failure, refreshes the empty view from
 * request.items.
 */
package net.velnebex.passport.android.view.fragment.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.request.PagedListRequest;

import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * A tab of the member's favourites: loads its list page by page from the server (the next page when
 * the list is scrolled to its end) and shows it as cards, or the empty view when there are none.
 */
public abstract class FavoriteTabListFragment<T extends PagedListRequest<?>> extends Fragment {

    /**
     * Set in onCreateView; onViewCreated, the listener and showEmptyState all assume it exists.
     */
    public RecyclerView recyclerView;
    public View emptyView;
    /**
     * Null until onViewCreated, and onDestroyView cancels it.
     */
    public T request;

    public abstract T createRequest();

    /** The card adapter over request.items, made when the first page has arrived. */
    public abstract RecyclerView.Adapter<?> createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorite_tab_list, container, false);
        recyclerView = view.findViewById(R.id.favorite_recycler);
        emptyView = view.findViewById(R.id.favorite_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is created after the views exist, because its listener uses recyclerView and
        // emptyView.
        request = createRequest();
        request.listener = new PagedListRequest.PagedListListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // Only the first success creates an adapter; later pages reuse it.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(createAdapter());
                } else {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                showEmptyState();
            }

            // On error or failure the list keeps whatever it already shows; the empty view appears
            // only if no items have arrived.
            @Override
            public void onError(int code) {
                showEmptyState();
            }

            @Override
            public void onFailure(PagedListRequest<?> failed) {
                showEmptyState();
            }
        };
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached. hasMore stops
                // requests after the last page, and isLoading stops a second request while one is
                // running.
                if (!list.canScrollVertically(1) && request.hasMore && !request.isLoading) {
                    request.isLoading = true;
                    request.loadNextPage();
                }
            }
        });
        // The first page is requested without waiting for a scroll, since an empty list cannot be
        // scrolled to its end.
        request.isLoading = true;
        request.loadNextPage();
    }

    private void showEmptyState() {
        emptyView.setVisibility(request.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps a late response from reaching views that no longer exist; the next
        // onViewCreated creates a new request.
        request.cancelRequest();
        super.onDestroyView();
    }
}
