package app.core.common.base.model;

import app.api.model.ListItem;

import org.json.JSONObject;

/**
 * The member's account as the account-info API answers it: stage, push token, advertising id and
 * the display name and icon.
 */
public class ApiResponse {

    public String name;
    public String iconUrl;
    public String stageCode;
    public String deviceToken;
    public String adId;
    public int unreadCount;

    public ApiResponse() {
    }

    public ApiResponse(JSONObject json) {
        name = ListItem.getJsonString(json, "name");
        iconUrl = ListItem.getJsonString(json, "iconUrl");
        stageCode = ListItem.getJsonString(json, "stageCode");
        deviceToken = ListItem.getJsonString(json, "deviceToken");
        adId = ListItem.getJsonString(json, "adId");
        unreadCount = json == null ? 0 : json.optInt("unreadCount", 0);
    }
}
