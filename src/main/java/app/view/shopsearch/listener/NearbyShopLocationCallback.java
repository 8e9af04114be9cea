package app.view.shopsearch.listener;

import org.json.JSONObject;

import app.api.request.LocationHelper;
import app.api.request.PagedListRequest;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;

/**
 * Hears the check-in shops (the shops within check-in distance): they are listed and marked on the
 * map; none are listed when the search fails.
 */
public class NearbyShopLocationCallback implements PagedListRequest.PagedListListener {

    public final ShopSearchFragment fragment;
    public final LocationHelper request;

    public NearbyShopLocationCallback(ShopSearchFragment fragment, LocationHelper request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (fragment.isAdded()) {
            fragment.mapShops = request.getShops();
            fragment.showNearbyShops(request.getShops());
        }
    }

    @Override
    public void onError(int errorCode) {
        if (fragment.isAdded()) {
            fragment.showNearbyShops(null);
        }
    }

    @Override
    public void onFailure(PagedListRequest<?> pagedListRequest) {
        if (fragment.isAdded()) {
            fragment.showNearbyShops(null);
        }
    }
}
