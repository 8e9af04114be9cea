package app.model;

import android.content.res.Resources;

import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.vn.R;

/**
 * The stamp of a check-in at a shop: the shop's stamp image, and the seed of the random placing,
 * tilt, alpha and colour the stamp animation draws it with.
 */
public class StampShop {

    public final String storeCode;
    public long randomSeed;

    public StampShop(Shop shop) {
        this.storeCode = shop.storeCode;
        this.randomSeed = System.currentTimeMillis();
    }

    /** The URL of the shop's stamp image. */
    public String getImagePath(Resources resources) {
        return b.y.Utils.buildApiUrl(resources.getString(R.string.url_corporate_domain),
                resources.getString(R.string.web_url_stamp_image, storeCode));
    }
}
