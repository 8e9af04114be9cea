/*
 * Maps one My Shop event between its JSON object and fields. parseArray reads the first array
 * element as that object, and getJson writes back the same six keys.
 */
package net.velnebex.passport.android.model.myshop;

import app.api.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event of the followed shops (My Shop). startDate and endDate are yyyyMMdd.
 */
public class Events extends ListItem {

    public String imageUrl;
    public String subtitle;
    public String title;
    public String startDate;
    public String endDate;
    public String url;

    @Override
    public void parseJson(JSONObject json) {
        imageUrl = getJsonString(json, "imageUrl");
        subtitle = getJsonString(json, "subtitle");
        title = getJsonString(json, "title");
        // The dates stay as strings with no parsing or range check, so an end date before the
        // start date is kept as given.
        startDate = getJsonString(json, "startDate");
        endDate = getJsonString(json, "endDate");
        url = getJsonString(json, "url");
    }

    @Override
    public void parseArray(JSONArray array) {
        parseJson(array.optJSONObject(0));
    }

    @Override
    public JSONObject getJson() {
        try {
            return new JSONObject().put("imageUrl", imageUrl).put("subtitle", subtitle).put("title", title)
                    .put("startDate", startDate).put("endDate", endDate).put("url", url);
        } catch (JSONException e) {
            // Null marks a failed build.
            return null;
        }
    }
}
