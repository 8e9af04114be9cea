package net.velnebex.passport.android.view.fragment.favorite;

import androidx.recyclerview.widget.RecyclerView;

import app.api.request.FavoriteProductListRequest;
import app.favorite.card.FavoriteProductAdapter;

import net.velnebex.passport.android.MainActivity;

/**
 * Tab of the member's favourite products, shown on the main screen (its cards set the main
 * screen's loading state).
 */
public class FavoriteTabProductFragment extends FavoriteTabListFragment<FavoriteProductListRequest> {

    /** The tab as its card adapter sees it: fragment gives the adapter the list and empty view. */
    public static class ProductTabHost implements FavoriteProductAdapter.FavoriteTabHost {

        public final FavoriteTabProductFragment fragment;

        public ProductTabHost(FavoriteTabProductFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public FavoriteProductListRequest createRequest() {
        return new FavoriteProductListRequest(getActivity());
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        FavoriteProductAdapter adapter = new FavoriteProductAdapter(getActivity(), (MainActivity) getActivity(), request.items);
        adapter.tabHost = new ProductTabHost(this);
        return adapter;
    }
}
