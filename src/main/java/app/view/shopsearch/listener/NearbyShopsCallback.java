/*
 * Passes the shops held by the LocationHelper to the fragment's showNearShops when the request
 * succeeds, and passes null when it returns an error code or fails. The JSON reply itself is never
 * read, because the shops come from the request object. Nothing happens once the fragment is no
 * longer added.
 */
package app.view.shopsearch.listener;

import org.json.JSONObject;

import app.api.request.LocationHelper;
import app.api.request.PagedListRequest;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;

/**
 * Hears the nearby shops (within 3 km): they are listed; none are listed when the search fails.
 */
public class NearbyShopsCallback implements PagedListRequest.PagedListListener {

    public final ShopSearchFragment fragment;
    public final LocationHelper request;

    public NearbyShopsCallback(ShopSearchFragment fragment, LocationHelper request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // A late reply must not reach a fragment that has left its activity.
        if (fragment.isAdded()) {
            fragment.showNearShops(request.getShops());
        }
    }

    @Override
    public void onError(int errorCode) {
        if (fragment.isAdded()) {
            fragment.showNearShops(null);
        }
    }

    @Override
    public void onFailure(PagedListRequest<?> pagedListRequest) {
        if (fragment.isAdded()) {
            fragment.showNearShops(null);
        }
    }
}
