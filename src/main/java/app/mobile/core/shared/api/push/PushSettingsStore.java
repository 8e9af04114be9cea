package app.mobile.core.shared.api.push;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.http.RequestParams;
import app.api.request.ApiCallback;
import app.api.request.BaseRequest;
import app.api.request.ParamsBuilder;
import app.mobile.core.shared.model.push.PushSettings;
import b.y.Utils;
import net.velnebex.passport.android.vn.R;

/**
 * The member's push opt-ins: fetched from and saved to the server, with a local copy on the device
 * for when the server can't be reached.
 */
public class PushSettingsStore extends BaseRequest {

    private static final String PREFS_NAME = "push_settings";

    public PushSettingsStore(Context context) {
        super(context);
    }

    private String apiUrl(int apiPath) {
        return Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(apiPath));
    }

    /** The local copy, or null when none was saved. */
    public PushSettings loadSavedSettings() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!preferences.contains("remindPush")) {
            return null;
        }
        PushSettings settings = new PushSettings();
        settings.remindPush = preferences.getString("remindPush", "0");
        settings.campaignPush = preferences.getString("campaignPush", "0");
        return settings;
    }

    public void saveSettings(PushSettings settings) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("remindPush", settings.remindPush)
                .putString("campaignPush", settings.campaignPush)
                .commit();
    }

    /** Asks the server for the member's settings. */
    public void fetchSettings(ApiCallback callback) {
        execute(apiUrl(R.string.api_get_push_settings), callback, ParamsBuilder.create(context), true);
    }

    /** Sends both values to the server. */
    public void updateSettings(ApiCallback callback, PushSettings settings) {
        RequestParams params = ParamsBuilder.create(context);
        params.values.put("remindPush", settings.remindPush);
        params.values.put("campaignPush", settings.campaignPush);
        execute(apiUrl(R.string.api_update_push_settings), callback, params, true);
    }
}
