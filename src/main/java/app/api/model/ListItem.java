package app.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One item of a list endpoint. A page holds either objects (fromJson) or arrays (fromJsonArray);
 * toJson gives the object form that fromJson reads back from the cache.
 */
public abstract class ListItem {

    public abstract void parseJson(JSONObject json);

    public abstract void parseArray(JSONArray array);

    public abstract JSONObject getJson();

    public void fromJson(JSONObject json) {
        parseJson(json);
    }

    public void fromJsonArray(JSONArray array) {
        parseArray(array);
    }

    public JSONObject toJson() {
        return getJson();
    }

    /** The string under key, or "" when it is absent or null. */
    public static String getJsonString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? "" : json.optString(key, "");
    }
}
