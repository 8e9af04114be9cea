/*
 * Holds one consent item parsed from a JSON object and carries it between components as a
 * Parcelable. The parcel holds the item's JSON text followed by the checked flag as an int, so
 * writeToParcel and createFromParcel must keep that order. The checked flag is never part of the
 * JSON, so a parcel is the only path on which it survives.
 */
package net.velnebex.passport.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.model.ListItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A consent item under the terms: its type (termsofuse, privacypolicy), the anchor (targetId) and
 * frame (frameId) of its section in the terms page, its label and whether the user checked it.
 */
public class CheckItem implements Parcelable {

    public String type;
    public String targetId;
    public String frameId;
    public String label;
    public boolean checked;

    public CheckItem(JSONObject json) {
        type = ListItem.getJsonString(json, "type");
        targetId = ListItem.getJsonString(json, "targetId");
        frameId = ListItem.getJsonString(json, "frameId");
        label = ListItem.getJsonString(json, "label");
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("type", type).put("targetId", targetId).put("frameId", frameId).put("label", label);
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
        dest.writeString(toJson().toString());
        // toJson leaves out checked, so it is written on its own, right after the string that
        // createFromParcel reads first.
        dest.writeInt(checked ? 1 : 0);
    }

    public static final Creator<CheckItem> CREATOR = new Creator<CheckItem>() {
        @Override
        public CheckItem createFromParcel(Parcel in) {
            CheckItem item;
            try {
                item = new CheckItem(new JSONObject(in.readString()));
            } catch (JSONException e) {
                // Text that cannot be parsed falls back to the constructor with a null object. The
                // int is still read below, so the two reads stay in step with the two writes.
                item = new CheckItem(null);
            }
            item.checked = in.readInt() == 1;
            return item;
        }

        @Override
        public CheckItem[] newArray(int size) {
            return new CheckItem[size];
        }
    };
}
