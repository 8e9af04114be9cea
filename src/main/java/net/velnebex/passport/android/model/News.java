/*
 * Maps one shop-feed article between its JSON object and fields. parseArray takes the first array
 * element as that object, and getJson writes the same keys back.
 */
package net.velnebex.passport.android.model;

import app.api.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article of the followed shops' feed (My Shop). publishedAt is yyyyMMddHHmmss.
 */
public class News extends ListItem {

    public String articleId;
    public String imageUrl;
    public String subtitle;
    public String title;
    public String publishedAt;
    public int likeCount;
    public String url;

    @Override
    public void parseJson(JSONObject json) {
        articleId = getJsonString(json, "articleId");
        imageUrl = getJsonString(json, "imageUrl");
        subtitle = getJsonString(json, "subtitle");
        title = getJsonString(json, "title");
        publishedAt = getJsonString(json, "publishedAt");
        // A missing likeCount, or one that cannot be converted to a number, reads as 0.
        likeCount = json.optInt("likeCount", 0);
        url = getJsonString(json, "url");
    }

    @Override
    public void parseArray(JSONArray array) {
        // Only element 0 is read; any later elements are ignored.
        parseJson(array.optJSONObject(0));
    }

    @Override
    public JSONObject getJson() {
        try {
            return new JSONObject().put("articleId", articleId).put("imageUrl", imageUrl).put("subtitle", subtitle)
                    .put("title", title).put("publishedAt", publishedAt).put("likeCount", likeCount).put("url", url);
        } catch (JSONException e) {
            // Null signals that the object could not be built.
            return null;
        }
    }
}
