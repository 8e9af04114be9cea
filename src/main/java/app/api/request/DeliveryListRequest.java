/*
 * Fits the delivery list into PagedListRequest's paging through four overrides. createItem makes a
 * Delivery for each entry, getJsonKey names the array in the answer, and getUrl and createParams
 * build the page request. saveDeliveries is a separate single post through BaseRequest.execute.
 */
package app.api.request;

import android.content.Context;

import java.util.List;

import app.api.http.RequestParams;
import app.api.model.ListItem;
import b.y.Utils;
import net.velnebex.passport.android.model.Delivery;
import net.velnebex.passport.android.vn.R;

import org.json.JSONArray;

/**
 * The member's delivery list, kept on the server: loaded page by page, saved back whole.
 */
public class DeliveryListRequest extends PagedListRequest<Delivery> {

    public DeliveryListRequest(Context context) {
        super(context);
    }

    /** Replaces the list on the server with deliveries (delivery_list: a JSON array). */
    public void saveDeliveries(List<Delivery> deliveries, ApiCallback callback) {
        // Each delivery's toJson becomes one element in list order; an empty list sends "[]".
        JSONArray array = new JSONArray();
        for (Delivery delivery : deliveries) {
            array.put(delivery.toJson());
        }
        RequestParams saveParams = ParamsFactory.create(context);
        saveParams.values.put("delivery_list", array.toString());
        // The save goes through execute, so its code-0 answer is also cached under its own key,
        // and it replaces any page request of this instance as the one whose answer is delivered.
        execute(Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.api_save_delivery_list)),
                callback, saveParams, false);
    }

    @Override
    public ListItem createItem() {
        // Each entry of the deliveryList array is parsed into a new Delivery.
        return new Delivery();
    }

    @Override
    public RequestParams createParams() {
        return ParamsFactory.create(context);
    }

    @Override
    public String getJsonKey() {
        return "deliveryList";
    }

    @Override
    public String getUrl() {
        return Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.api_get_delivery_list));
    }
}
