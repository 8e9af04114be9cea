package net.velnebex.passport.android.model;

import app.api.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the member's delivery list: a product's JAN code, how many, and when it was added.
 */
public class Delivery extends ListItem {

    public String janCode;
    public int quantity;
    public String addedDate;

    @Override
    public void parseJson(JSONObject json) {
        janCode = getJsonString(json, "janCode");
        quantity = json.optInt("quantity");
        addedDate = getJsonString(json, "addedDate");
    }

    @Override
    public void parseArray(JSONArray array) {
        parseJson(array.optJSONObject(0));
    }

    @Override
    public JSONObject getJson() {
        try {
            return new JSONObject().put("janCode", janCode).put("quantity", quantity).put("addedDate", addedDate);
        } catch (JSONException e) {
            return null;
        }
    }
}
