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
    public boolean accountChange;
    /** Linked sign-in accounts ("" when not linked), the net-store mail and the card's last 4 digits. */
    public String appleId;
    public String googleId;
    public String facebookId;
    public String twitterId;
    public String ecMailAddress;
    public String creditCardNo;
    public String memberId;

    public ApiResponse() {
    }

    public ApiResponse(JSONObject json) {
        name = ListItem.getJsonString(json, "name");
        iconUrl = ListItem.getJsonString(json, "iconUrl");
        stageCode = ListItem.getJsonString(json, "stageCode");
        deviceToken = ListItem.getJsonString(json, "deviceToken");
        adId = ListItem.getJsonString(json, "adId");
        unreadCount = json == null ? 0 : json.optInt("unreadCount", 0);
        accountChange = json != null && json.optBoolean("accountChange", false);
        appleId = ListItem.getJsonString(json, "appleId");
        googleId = ListItem.getJsonString(json, "googleId");
        facebookId = ListItem.getJsonString(json, "facebookId");
        twitterId = ListItem.getJsonString(json, "twitterId");
        ecMailAddress = ListItem.getJsonString(json, "ecMailAddress");
        creditCardNo = ListItem.getJsonString(json, "creditCardNo");
        memberId = ListItem.getJsonString(json, "barcodeNo");
    }

    public boolean isAppleLinked() {
        return !appleId.isEmpty();
    }

    public boolean isGoogleLinked() {
        return !googleId.isEmpty();
    }

    public boolean isTwitterLinked() {
        return !twitterId.isEmpty();
    }

    public String getMemberId() {
        return memberId;
    }

    /** True when the member must change the account on the web before using the settings. */
    public boolean requiresAccountChange() {
        return accountChange;
    }
}
