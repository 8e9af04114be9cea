/*
 * Maps one favourite article between its JSON object and fields. parseJson and getJson use the
 * same seven keys, and parseArray reads the first element of an array as that object.
 */
package net.velnebex.passport.android.model.favorite;

import app.api.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article in the member's favourites: card texts, the date it was added (yyyyMMddHHmmss, never
 * null), its id and the page it links to.
 */
public class FavoriteArticle extends ListItem {

    public String category;
    public String title;
    public String imageUrl;
    public String text;
    public String addedDate;
    public String id;
    public String linkUrl;

    @Override
    public void parseJson(JSONObject json) {
        id = getJsonString(json, "id");
        category = getJsonString(json, "category");
        title = getJsonString(json, "title");
        imageUrl = getJsonString(json, "imageUrl");
        text = getJsonString(json, "text");
        // addedDate is kept as the raw string; no date parsing or check of the format happens
        // here.
        addedDate = getJsonString(json, "addedDate");
        linkUrl = getJsonString(json, "linkUrl");
    }

    @Override
    public void parseArray(JSONArray array) {
        // Any elements after the first are ignored.
        parseJson(array.optJSONObject(0));
    }

    @Override
    public JSONObject getJson() {
        try {
            return new JSONObject().put("id", id).put("category", category).put("title", title)
                    .put("imageUrl", imageUrl).put("text", text).put("addedDate", addedDate).put("linkUrl", linkUrl);
        } catch (JSONException e) {
            // On failure null is returned instead of a partial object.
            return null;
        }
    }
}
