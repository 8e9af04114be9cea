/*
 * Supplies the favourite-product settings to PagedListRequest: a new FavoriteProduct for each
 * entry of the answer's productList array. Each page is posted to the favourite-products API with
 * the parameters from ParamsFactory.create.
 */
package app.api.request;

import android.content.Context;

import app.api.http.RequestParams;
import app.api.model.ListItem;
import b.y.Utils;
import net.velnebex.passport.android.model.FavoriteProduct;
import net.velnebex.passport.android.vn.R;

/**
 * The member's favourite products, page by page.
 */
public class FavoriteProductListRequest extends PagedListRequest<FavoriteProduct> {

    public FavoriteProductListRequest(Context context) {
        super(context);
    }

    @Override
    public ListItem createItem() {
        return new FavoriteProduct();
    }

    @Override
    public RequestParams createParams() {
        return ParamsFactory.create(context);
    }

    @Override
    public String getJsonKey() {
        // Names the array in each page's answer that holds the products.
        return "productList";
    }

    @Override
    public String getUrl() {
        return Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.api_get_favorite_products));
    }
}
