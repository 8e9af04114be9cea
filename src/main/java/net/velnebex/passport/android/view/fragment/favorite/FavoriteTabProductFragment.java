package net.velnebex.passport.android.view.fragment.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.request.FavoriteProductListRequest;
import app.api.request.PagedListRequest;
import app.favorite.card.FavoriteProductAdapter;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * Tab of the member's favourite products, shown on the main screen (its cards set the main
 * screen's loading state): loads them page by page from the server and shows them as cards, or
 * the empty view when there are none.
 */
public class FavoriteTabProductFragment extends Fragment {

    public RecyclerView recyclerView;
    public View emptyView;
    public FavoriteProductListRequest request;
    public FavoriteProductAdapter adapter;

    /** The tab as its card adapter sees it: this$0 gives the adapter the list and empty view. */
    public static class ProductTabHost implements FavoriteProductAdapter.FavoriteTabHost {

        public final FavoriteTabProductFragment this$0;

        public ProductTabHost(FavoriteTabProductFragment fragment) {
            this.this$0 = fragment;
        }
    }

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
        request = new FavoriteProductListRequest(getActivity());
        request.listener = new PagedListRequest.PagedListListener() {
            @Override
            public void onSuccess(JSONObject json) {
                if (adapter == null) {
                    adapter = new FavoriteProductAdapter(getActivity(), (MainActivity) getActivity(), request.items);
                    adapter.tabHost = new ProductTabHost(FavoriteTabProductFragment.this);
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
