/*
 * Holds one gift's five string fields, filled either from a keyed JSON object or from a positional
 * array, and turns them back into an object with getJson. equals and hashCode use the same five
 * fields, so equal gifts fall into the same hash bucket of a set or map.
 */
package app.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * A gift or coupon of the member (gift list API). Two gifts are equal when all their values are,
 * so a list can tell which gifts it had before.
 */
public class Gift extends ListItem {

    /**
     * Fields start as "" and both parsers put "" for absent values, so equals never calls equals
     * on a null field.
     */
    public String giftId = "";
    public String giftName = "";
    public String description = "";
    public String startDate = "";
    public String endDate = "";

    public Gift() {
    }

    @Override
    public void parseJson(JSONObject json) {
        giftId = getJsonString(json, "giftId");
        giftName = getJsonString(json, "giftName");
        description = getJsonString(json, "description");
        startDate = getJsonString(json, "startDate");
        endDate = getJsonString(json, "endDate");
    }

    @Override
    public void parseArray(JSONArray array) {
        // Array form is positional: index 0 to 4 in field order, and a missing index or a null
        // entry gives "".
        giftId = array.optString(0, "");
        giftName = array.optString(1, "");
        description = array.optString(2, "");
        startDate = array.optString(3, "");
        endDate = array.optString(4, "");
    }

    @Override
    public JSONObject getJson() {
        try {
            return new JSONObject().put("giftId", giftId).put("giftName", giftName).put("description", description)
                    .put("startDate", startDate).put("endDate", endDate);
        } catch (JSONException e) {
            // A null return tells the caller that the object could not be built.
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Gift)) {
            return false;
        }
        Gift gift = (Gift) other;
        return giftId.equals(gift.giftId) && giftName.equals(gift.giftName) && description.equals(gift.description)
                && startDate.equals(gift.startDate) && endDate.equals(gift.endDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so two equal gifts always share a hash
        // code.
        return Objects.hash(giftId, giftName, description, startDate, endDate);
    }
}
