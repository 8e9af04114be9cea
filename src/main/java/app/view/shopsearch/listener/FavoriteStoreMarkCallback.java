/*
 * Handles the reply to the member's favourite stores. On success, the shopCode values in the
 * storeList array set the followed flag of every shop in the fragment's nearbyShops. On an error
 * code or a failure the flags stay as they were. In all three cases the recommended list is then
 * shown and the loading indicator is turned off. If the fragment is no longer added, no view is
 * touched, though a success still writes the flags.
 */
package app.view.shopsearch.listener;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.request.PagedListRequest;
import app.widget.decoration.ShopListDivider;
import app.view.adapter.shop.NearShopAdapter;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;

/**
 * Hears the member's favourite shops for the recommended shops: marks the followed ones and lists
 * them (unmarked when the favourites could not be had), then the loading indicator goes.
 */
public class FavoriteStoreMarkCallback implements PagedListRequest.PagedListListener {

    public final ShopSearchFragment fragment;

    public FavoriteStoreMarkCallback(ShopSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // The codes go into a set so each shop's lookup is a hash check, and duplicate codes
        // collapse. Example: a storeList of A and B marks the shops whose storeCode is A or B and
        // clears the flag on all others, so flags from an earlier pass are overwritten.
        Set<String> codes = new HashSet<>();
        JSONArray stores = json.optJSONArray("storeList");
        // A missing storeList gives null, so the loop never runs and the empty set leaves every
        // shop unfollowed.
        for (int i = 0; stores != null && i < stores.length(); i++) {
            codes.add(stores.optJSONObject(i).optString("shopCode"));
        }
        for (Shop shop : fragment.nearbyShops) {
            shop.followed = codes.contains(shop.storeCode);
        }
        showRecommended();
    }

    @Override
    public void onError(int errorCode) {
        showRecommended();
    }

    @Override
    public void onFailure(PagedListRequest<?> request) {
        showRecommended();
    }

    private void showRecommended() {
        // The reply can arrive after the fragment has left its activity. In that case neither the
        // list nor the loading indicator is touched.
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.nearbyShops == null || fragment.nearbyShops.isEmpty()) {
            fragment.recommendRecycler.setVisibility(View.GONE);
            fragment.recommendNoShopText.setVisibility(View.VISIBLE);
        } else {
            fragment.recommendNoShopText.setVisibility(View.GONE);
            fragment.recommendRecycler.setVisibility(View.VISIBLE);
            fragment.recommendRecycler.setNestedScrollingEnabled(false);
            // The recycler keeps its decorations between passes. Without this check a second pass
            // would add another divider, doubling both the row gap and the line.
            if (fragment.recommendRecycler.getItemDecorationCount() == 0) {
                fragment.recommendRecycler.addItemDecoration(new ShopListDivider(fragment.getResources()));
            }
            // Each pass sets a fresh layout manager and a fresh adapter over the same nearbyShops
            // list, so rows are bound from the flags just written.
            fragment.recommendRecycler.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            fragment.recommendRecycler.setAdapter(new NearShopAdapter(fragment.getContext(), (ModalActivity) fragment.getActivity(),
                    fragment.nearbyShops, fragment.followShopListener, fragment.nearShopListener, fragment.followShopMenuListener));
        }
        ShopSearchFragment.setLoading(fragment, false);
    }
}
