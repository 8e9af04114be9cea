package standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member settings of the backend stand-in (settings.json): push opt-ins per member
 * (remindPush, campaignPush: "0" on, "1" off; a member without saved ones has both on) and the
 * member's review counts. While failSave is set, saving push settings is refused (error 200).
 */
public class SettingsApi implements BackendServer.Area {

    public final Map<String, JSONObject> pushSettings = new HashMap<>();
    public final Map<String, JSONObject> reviewCounts = new HashMap<>();
    public volatile boolean failSave;

    @Override
    public void reset(BackendServer server) throws IOException, JSONException {
        JSONObject seed = BackendServer.seed("settings.json");
        pushSettings.clear();
        reviewCounts.clear();
        JSONObject push = seed.getJSONObject("pushSettings");
        for (String barcodeNo : push.keySet()) {
            pushSettings.put(barcodeNo, push.getJSONObject(barcodeNo));
        }
        JSONObject counts = seed.getJSONObject("reviewCounts");
        for (String barcodeNo : counts.keySet()) {
            reviewCounts.put(barcodeNo, counts.getJSONObject(barcodeNo));
        }
        failSave = false;
    }

    @Override
    public JSONObject answer(BackendServer server, String path, Map<String, String> form, JSONObject member) throws JSONException {
        if (!path.equals("/api/push_settings") && !path.equals("/api/update_push_settings")
                && !path.equals("/api/user_review_count")) {
            return null;
        }
        if (member == null) {
            return BackendServer.result(201);
        }
        String barcodeNo = member.getString("barcodeNo");
        switch (path) {
            case "/api/push_settings": {
                JSONObject saved = pushSettings.get(barcodeNo);
                return BackendServer.result(0)
                        .put("remindPush", saved == null ? "0" : saved.optString("remindPush", "0"))
                        .put("campaignPush", saved == null ? "0" : saved.optString("campaignPush", "0"));
            }
            case "/api/update_push_settings":
                if (failSave) {
                    return BackendServer.result(200);
                }
                pushSettings.put(barcodeNo, new JSONObject()
                        .put("remindPush", form.getOrDefault("remindPush", "0"))
                        .put("campaignPush", form.getOrDefault("campaignPush", "0")));
                return BackendServer.result(0);
            default: {
                JSONObject counts = reviewCounts.get(barcodeNo);
                JSONObject answer = BackendServer.result(0);
                for (String key : new String[] {"reviewCount", "recommendCount", "followerCount", "followCount"}) {
                    answer.put(key, counts == null ? 0 : counts.optInt(key));
                }
                return answer;
            }
        }
    }
}
