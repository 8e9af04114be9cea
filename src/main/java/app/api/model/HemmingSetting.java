/*
 * One hemming record read from a JSON object; the array form only holds that object at index 0.
 * String fields default to "", and the two lengths are doubles that default to 0.
 */
package app.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One hemming (trouser alteration) of the member: material, date (yyyyMMdd...), item name, the
 * right and left lengths and the work done.
 */
public class HemmingSetting extends ListItem {

    public String materialName = "";
    public String date = "";
    public String name = "";
    public double right;
    public double left;
    public String workName = "";

    @Override
    public void parseJson(JSONObject json) {
        materialName = getJsonString(json, "materialName");
        date = getJsonString(json, "date");
        name = getJsonString(json, "name");
        // optDouble gives 0 when the length is absent or not a number, so a missing length reads
        // as 0, not as an error.
        right = json.optDouble("right", 0);
        left = json.optDouble("left", 0);
        workName = getJsonString(json, "workName");
    }

    @Override
    public void parseArray(JSONArray array) {
        parseJson(array.optJSONObject(0));
    }

    @Override
    public JSONObject getJson() {
        try {
            // put with a double throws JSONException for NaN or an infinite length; getJson then
            // returns null.
            return new JSONObject().put("materialName", materialName).put("date", date).put("name", name)
                    .put("right", right).put("left", left).put("workName", workName);
        } catch (JSONException e) {
            return null;
        }
    }
}
