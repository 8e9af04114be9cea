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
import app.client.android.core.api.request.FavoriteArticleRequest;
import app.favorite.card.FavoriteArticleAdapter;

import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * Tab of the member's favourite articles: loads them page by page from the server and shows them as cards,
 * or the empty view when there are none.
 */
public class FavoriteTabArticleFragment extends Fragment {

    public RecyclerView recyclerView;
    public View emptyView;
    public FavoriteArticleRequest request;
    public FavoriteArticleAdapter adapter;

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
        request = new FavoriteArticleRequest(getActivity());
        request.listener = new PagedListRequest.PagedListListener() {
            @Override
            public void onSuccess(JSONObject json) {
                if (adapter == null) {
                    adapter = new FavoriteArticleAdapter(getActivity(), request.items);
                    adapter.callback = new FavoriteTabArticleFragment$AdapterListener(FavoriteTabArticleFragment.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                emptyView.setVisibility(request.items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code) {
                emptyView.setVisibility(request.items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(PagedListRequest<?> failed) {
                emptyView.setVisibility(request.items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        // The next page is asked for when the list is scrolled to its end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                if (!list.canScrollVertically(1) && request.hasMore && !request.isLoading) {
                    request.isLoading = true;
                    request.loadNextPage();
                }
            }
        });
        request.isLoading = true;
        request.loadNextPage();
    }

    @Override
    public void onDestroyView() {
        request.cancelRequest();
        super.onDestroyView();
    }
}
