package app.api.request;

import android.app.Activity;

import java.util.List;

import app.api.http.RequestParams;
import app.api.model.ListItem;
import b.y.Utils;
import net.velnebex.passport.android.model.Shop;
import net.velnebex.passport.android.vn.R;

/**
 * The shops of the chain page by page (the shop search's recommended shops), each marked whether
 * the member follows it.
 */
public class ShopListQuery extends PagedListRequest<Shop> {

    /** Hears each page; the same as listener. */
    public PagedListListener pageListener;

    public ShopListQuery(Activity activity) {
        super(activity);
    }

    @Override
    public void loadNextPage() {
        if (pageListener != null) {
            listener = pageListener;
        }
        super.loadNextPage();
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
        RequestParams params = new ParamsBuilder(context).build();
        params.values.put("count", "20");
        return params;
    }

    @Override
    public String getJsonKey() {
        return "shopList";
    }

    @Override
    public String getUrl() {
        return Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.api_shop_list));
    }
}
