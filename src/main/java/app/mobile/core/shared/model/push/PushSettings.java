package app.mobile.core.shared.model.push;

import org.json.JSONObject;

/**
 * The member's push opt-ins: remindPush and campaignPush, "0" meaning on and "1" off.
 */
public class PushSettings {

    public String remindPush;
    public String campaignPush;

    public PushSettings() {
    }

    /** From the push settings answer; a missing value counts as on. */
    public PushSettings(JSONObject json) {
        remindPush = json.optString("remindPush", "0");
        campaignPush = json.optString("campaignPush", "0");
    }
}
