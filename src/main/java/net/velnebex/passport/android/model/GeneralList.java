/*
 * Holds one named list of master-list entries and passes it between components as a Parcelable.
 * The list fills from either an object with type and items or a two-element array of type and
 * items. Both parse paths funnel into parseItems, which replaces the contents rather than
 * appending. The parcel carries the object form from getJson, and createFromParcel reads it back
 * with parseJson.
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
 * One list of the master list, such as "terms_of_use" or "config": {"type": ..., "items": [...]},
 * or the array form [type, [items]].
 */
public class GeneralList extends ListItem implements Parcelable {

    /**
     * Starts as an empty string, so a list that was never parsed still has a non-null type.
     */
    public String type = "";
    public List<GeneralItem> items = new ArrayList<>();

    public GeneralList() {
    }

    @Override
    public void parseJson(JSONObject json) {
        type = getJsonString(json, "type");
        parseItems(json.optJSONArray("items"));
    }

    @Override
    public void parseArray(JSONArray array) {
        // Example: ["config", [{...}, {...}]] gives type "config" and two items; a missing first
        // element gives type "".
        type = array.optString(0, "");
        parseItems(array.optJSONArray(1));
    }

    private void parseItems(JSONArray array) {
        // Clearing first makes a repeated parse replace the previous items instead of adding to
        // them.
        items.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new GeneralItem(array.optJSONObject(i)));
        }
    }

    @Override
    public JSONObject getJson() {
        JSONArray array = new JSONArray();
        for (GeneralItem item : items) {
            array.put(item.toJson());
        }
        try {
            return new JSONObject().put("type", type).put("items", array);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The first item, or null when the list is empty. */
    public GeneralItem getFirstItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    public GeneralItem getItem() {
        return getFirstItem();
    }

    public GeneralItem getTermsItem() {
        return getFirstItem();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getJson().toString());
    }

    public static final Creator<GeneralList> CREATOR = new Creator<GeneralList>() {
        @Override
        public GeneralList createFromParcel(Parcel in) {
            GeneralList list = new GeneralList();
            try {
                list.parseJson(new JSONObject(in.readString()));
            } catch (JSONException e) {
                e.getLocalizedMessage();
            }
            // When the text cannot be parsed, parseJson is never reached, and the list comes back
            // empty with type "".
            return list;
        }

        @Override
        public GeneralList[] newArray(int size) {
            return new GeneralList[size];
        }
    };
}
