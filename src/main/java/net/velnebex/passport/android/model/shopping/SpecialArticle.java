/*
 * Holds one special-content list entry. parseJson keeps the source JSON object and takes its image
 * and detail URLs from it. The parcel constructor and writeToParcel carry the same three values as
 * strings in one fixed order.
 */
package net.velnebex.passport.android.model.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * スペシャルコンテンツデータモデル
 */
public class SpecialArticle extends ListItem implements Parcelable {

    public String imageUrl;

    public String detailUrl;

    public JSONObject json;

    //必須
    public SpecialArticle(Parcel in) {
        // Reads in the exact order writeToParcel writes: JSON text, image URL, detail URL. Any
        // other order would put values into the wrong fields.
        try {
            json = new JSONObject(in.readString());
        } catch (JSONException e) {
            // If the JSON text fails to parse, json stays null, but both URL strings are still
            // read so the parcel position stays aligned.
            e.getLocalizedMessage();
        }
        imageUrl = in.readString();
        detailUrl = in.readString();
    }

    public static final Creator<SpecialArticle> CREATOR = new Creator<SpecialArticle>() {
        @Override
        public SpecialArticle createFromParcel(Parcel in) {
            return new SpecialArticle(in);
        }

        @Override
        public SpecialArticle[] newArray(int size) {
            return new SpecialArticle[size];
        }
    };

    public SpecialArticle() {
    }

    @Override
    public void parseJson(JSONObject json) {
        this.json = json;
        imageUrl = getJsonString(json, "image_url");
        detailUrl = getJsonString(json, "detail_url");
    }

    @Override
    public void parseArray(JSONArray array) {

    }

    @Override
    public JSONObject getJson() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
        dest.writeString(imageUrl);
        dest.writeString(detailUrl);
    }
}
