/*
 * Maps one followed shop between JSON and fields, with parseArray reading the first array element
 * as that object.
 */
package net.velnebex.passport.android.model;

import app.api.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop the member follows (favourite store): code, name and page URL.
 */
public class FavoriteStore extends ListItem {

    public String storeCode;
    public String name;
    public String url;

    @Override
    public void parseJson(JSONObject json) {
        // The JSON key is shopCode while the field is storeCode. getJson writes the field back
        // under shopCode, so the round trip stays symmetric.
        storeCode = getJsonString(json, "shopCode");
        name = getJsonString(json, "name");
        url = getJsonString(json, "url");
    }

    @Override
    public void parseArray(JSONArray array) {
        parseJson(array.optJSONObject(0));
    }

    @Override
    public JSONObject getJson() {
        try {
            return new JSONObject().put("shopCode", storeCode).put("name", name).put("url", url);
        } catch (JSONException e) {
            return null;
        }
    }
}
