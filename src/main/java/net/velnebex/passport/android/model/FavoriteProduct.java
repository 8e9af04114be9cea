/*
 * Maps one favourite product between its JSON object and its fields. parseJson reads each key into
 * the matching field, getJson writes the same keys back, and parseArray treats the first element
 * of an array as that object. The key names must match in both directions, or a round trip will
 * not rebuild the same item.
 */
package net.velnebex.passport.android.model;

import app.api.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product in the member's favourites: card texts, the date it was added (yyyyMMddHHmmss, never
 * null), its handling and stock flags, and its JAN code.
 */
public class FavoriteProduct extends ListItem {

    public String category;
    public String name;
    public String nameSuffix;
    public String imageUrl;
    public String size;
    public String color;
    public String registeredDate;
    public boolean notHandled;
    public boolean notHandledNetStore;
    public boolean outOfStock;
    public boolean addableToCart;
    public String janCode;

    @Override
    public void parseJson(JSONObject json) {
        janCode = getJsonString(json, "janCode");
        category = getJsonString(json, "category");
        name = getJsonString(json, "name");
        nameSuffix = getJsonString(json, "nameSuffix");
        imageUrl = getJsonString(json, "imageUrl");
        size = getJsonString(json, "size");
        color = getJsonString(json, "color");
        registeredDate = getJsonString(json, "registeredDate");
        // optBoolean yields false when a key is missing or is not a boolean, so any flag that is
        // absent from the JSON reads as false.
        notHandled = json.optBoolean("notHandled");
        notHandledNetStore = json.optBoolean("notHandledNetStore");
        outOfStock = json.optBoolean("outOfStock");
        addableToCart = json.optBoolean("addableToCart");
    }

    @Override
    public void parseArray(JSONArray array) {
        // Only element 0 is read; any further elements of the array are ignored.
        parseJson(array.optJSONObject(0));
    }

    @Override
    public JSONObject getJson() {
        try {
            return new JSONObject().put("janCode", janCode).put("category", category).put("name", name)
                    .put("nameSuffix", nameSuffix).put("imageUrl", imageUrl).put("size", size).put("color", color)
                    .put("registeredDate", registeredDate).put("notHandled", notHandled)
                    .put("notHandledNetStore", notHandledNetStore).put("outOfStock", outOfStock)
                    .put("addableToCart", addableToCart);
        } catch (JSONException e) {
            // Null here means the object could not be built, so callers never get partial JSON.
            return null;
        }
    }
}
