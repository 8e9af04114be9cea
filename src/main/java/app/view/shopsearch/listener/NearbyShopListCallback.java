package app.view.shopsearch.listener;

import org.json.JSONObject;

import app.api.request.PagedListRequest;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Hears the shop list of the shop search: on success the recommended shops are built from it; on
 * an error the loading indicator goes and a message shows.
 */
public class NearbyShopListCallback implements PagedListRequest.PagedListListener {

    public final ShopSearchFragment fragment;

    public NearbyShopListCallback(ShopSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (fragment.isAdded()) {
            ShopSearchFragment.loadNearbyShops(fragment);
        }
    }

    @Override
    public void onError(int errorCode) {
        if (fragment.isAdded()) {
            ShopSearchFragment.setLoading(fragment, false);
            ShopSearchFragment.showApiError(fragment, fragment.getString(R.string.api_error_message_failed_get_data));
        }
    }

    @Override
    public void onFailure(PagedListRequest<?> request) {
        if (fragment.isAdded()) {
            ShopSearchFragment.setLoading(fragment, false);
            ShopSearchFragment.showNetworkError(fragment, fragment.getString(R.string.api_error_message_failed_get_data));
        }
    }
}
