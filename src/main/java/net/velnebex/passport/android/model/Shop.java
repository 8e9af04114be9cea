package net.velnebex.passport.android.model;

import app.api.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop as the shop search answers it: code (storeCode and shopCode hold the same value), name,
 * position, page URL and whether the member follows it.
 */
public class Shop extends ListItem {

    public String storeCode;
    public String shopCode;
    public String name;
    public double latitude;
    public double longitude;
    public String url;
    public boolean followed;

    @Override
    public void parseJson(JSONObject json) {
        shopCode = getJsonString(json, "shopCode");
        storeCode = shopCode;
        name = getJsonString(json, "name");
        latitude = json.optDouble("latitude", 0);
        longitude = json.optDouble("longitude", 0);
        url = getJsonString(json, "url");
        followed = json.optBoolean("followed", false);
    }

    @Override
    public void parseArray(JSONArray array) {
        parseJson(array.optJSONObject(0));
    }

    @Override
    public JSONObject getJson() {
        try {
            return new JSONObject().put("shopCode", shopCode).put("name", name).put("latitude", latitude)
                    .put("longitude", longitude).put("url", url).put("followed", followed);
        } catch (JSONException e) {
            return null;
        }
    }
}
