package lib.app.core.common.request;

import android.content.Context;

import java.util.List;

import app.api.request.LocationHelper;
import net.velnebex.passport.android.model.Shop;

/**
 * The shops near a position, nearest first: the nearby shop search under the card screen's names.
 */
public class ShopSearchRequest extends LocationHelper {

    public ShopSearchRequest(Context context) {
        super(context);
    }

    /** The position and radius (km) to search; mainShopFlag "1" keeps main shops only. */
    public void setSearchArea(double latitude, double longitude, float dist, String mainShopFlag) {
        setLocation(latitude, longitude, dist, mainShopFlag);
    }

    public void execute() {
        loadNextPage();
    }

    public List<Shop> getShops() {
        return items;
    }
}
