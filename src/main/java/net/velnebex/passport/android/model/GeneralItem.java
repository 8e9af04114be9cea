/*
 * Holds one master-list entry parsed from JSON, with its nested consent items, and passes it
 * between screens as a Parcelable. The parcel carries only the text from toJson, and
 * createFromParcel rebuilds the item through the same constructor. So a field survives a parcel
 * only if the constructor reads it and toJson writes it. Consent items lose their checked state on
 * this path, because CheckItem.toJson does not write it.
 */
package net.velnebex.passport.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.api.model.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a master list: a config value (name/value, or key "maintenance" with its message) or
 * a terms version (value, applyDate yyyyMMdd, and the consent items under "checkItems").
 */
public class GeneralItem implements Parcelable {

    public String key;
    public String name;
    public String value;
    public String applyDate;
    public String version;
    public String message;
    /**
     * Initialised here so that getCheckItems and toJson never see a null list, even when the JSON
     * has no checkItems.
     */
    public List<CheckItem> checkItems = new ArrayList<>();

    public GeneralItem(JSONObject json) {
        key = ListItem.getJsonString(json, "key");
        name = ListItem.getJsonString(json, "name");
        value = ListItem.getJsonString(json, "value");
        applyDate = ListItem.getJsonString(json, "applyDate");
        version = ListItem.getJsonString(json, "version");
        message = ListItem.getJsonString(json, "message");
        // A null json or a missing array leaves the list empty. Elements that are not objects
        // reach CheckItem as null and still add an entry.
        JSONArray array = json == null ? null : json.optJSONArray("checkItems");
        for (int i = 0; array != null && i < array.length(); i++) {
            checkItems.add(new CheckItem(array.optJSONObject(i)));
        }
    }

    public List<CheckItem> getCheckItems() {
        return checkItems;
    }

    public JSONObject toJson() {
        JSONArray array = new JSONArray();
        for (CheckItem item : checkItems) {
            array.put(item.toJson());
        }
        try {
            return new JSONObject().put("key", key).put("name", name).put("value", value).put("applyDate", applyDate)
                    .put("version", version).put("message", message).put("checkItems", array);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON text is written, so createFromParcel must read exactly one string.
        dest.writeString(toJson().toString());
    }

    public static final Creator<GeneralItem> CREATOR = new Creator<GeneralItem>() {
        @Override
        public GeneralItem createFromParcel(Parcel in) {
            try {
                return new GeneralItem(new JSONObject(in.readString()));
            } catch (JSONException e) {
                return new GeneralItem(null);
            }
        }

        @Override
        public GeneralItem[] newArray(int size) {
            return new GeneralItem[size];
        }
    };
}
