package app.api.request;

import android.content.Context;

import java.util.List;

import app.api.http.RequestParams;
import app.api.model.ListItem;
import b.y.Utils;
import net.velnebex.passport.android.model.FavoriteStore;
import net.velnebex.passport.android.vn.R;

/**
 * The member's favourite (followed) shops: following a shop by its code, and the list of them.
 * Each loaded list is saved (PagedListRequest's cache file), so the last one can still be shown
 * when a request fails.
 */
public class FavoriteStoreManager extends PagedListRequest<FavoriteStore> {

    public FavoriteStoreManager(Context context) {
        super(context);
    }

    /** Follows the shop with the given code for the stored member. */
    public void addFavoriteStore(String storeCode, ApiCallback callback) {
        RequestParams params = new ParamsBuilder(context).build();
        params.values.put("storeCode", storeCode);
        execute(Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.api_add_favorite_store)), callback, params, true);
    }

    public void followStore(String storeCode, ApiCallback callback) {
        addFavoriteStore(storeCode, callback);
    }

    /** Loads the member's favourite shops; the result goes to listener. */
    public void requestFavoriteStores() {
        loadNextPage();
    }

    public List<FavoriteStore> getFavoriteStores() {
        return items;
    }

    /** The last saved list, or null when none was ever saved. */
    public List<FavoriteStore> getSavedFavoriteStores() {
        return hasCache() ? loadItems() : null;
    }

    @Override
    public ListItem createItem() {
        return new FavoriteStore();
    }

    @Override
    public RequestParams createParams() {
        return new ParamsBuilder(context).build();
    }

    @Override
    public String getJsonKey() {
        return "storeList";
    }

    @Override
    public String getUrl() {
        return Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.api_favorite_store_list));
    }
}
