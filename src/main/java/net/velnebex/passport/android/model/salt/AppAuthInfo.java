package net.velnebex.passport.android.model.salt;

import app.api.model.ListItem;

import org.json.JSONObject;

/**
 * The auth key the server issues for a barcode number ("app_auth_salt").
 */
public class AppAuthInfo {

    public String authKey;

    public AppAuthInfo(JSONObject json) {
        authKey = ListItem.getJsonString(json, "app_auth_salt");
    }
}
