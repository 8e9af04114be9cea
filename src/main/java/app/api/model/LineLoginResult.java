package app.api.model;

import org.json.JSONObject;

/**
 * The backend's answer to the LINE profile call: the member id (mid) of the LINE user.
 */
public class LineLoginResult {

    public String mid;

    public void fromJson(JSONObject json) {
        mid = ListItem.getJsonString(json, "mid");
    }
}
