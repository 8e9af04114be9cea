package app.api.request;

import android.content.Context;

import java.util.List;

import app.api.http.RequestParams;
import app.api.model.ListItem;
import b.y.Utils;
import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.vn.R;

/**
 * Searches the shops within a distance (km) of a position, nearest first.
 */
public class LocationHelper extends PagedListRequest<Shop> {

    /** Hears the result of execute(); the same as listener. */
    public PagedListListener resultListener;

    public LocationHelper(Context context) {
        super(context);
    }

    /** The position and radius to search; mainShopFlag "1" keeps main shops only. */
    public void setLocation(double latitude, double longitude, float dist, String mainShopFlag) {
        addParam("latitude", String.valueOf(latitude));
        addParam("longitude", String.valueOf(longitude));
        addParam("dist", String.valueOf(dist));
        addParam("mainShopFlag", mainShopFlag);
    }

    public void setSearchParams(double latitude, double longitude, float dist, String mainShopFlag) {
        setLocation(latitude, longitude, dist, mainShopFlag);
    }

    /** Searches with resultListener as the listener. */
    public void execute() {
        if (resultListener != null) {
            listener = resultListener;
        }
        loadNextPage();
    }

    public List<Shop> getShops() {
        return items;
    }

    @Override
    public ListItem createItem() {
        return new Shop();
    }

    @Override
    public RequestParams createParams() {
        return new ParamsBuilder(context).build();
    }

    @Override
    public String getJsonKey() {
        return "shopList";
    }

    @Override
    public String getUrl() {
        return Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.api_search_shop));
    }
}
