package standin;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop follows of the backend stand-in: following a shop adds its code to the member's "follows"
 * (read back by ShopApi's search). refuseRegistration makes the account registration answer 105
 * (refused), for tests of the registration error.
 */
public class FollowApi implements BackendServer.Area {

    public boolean refuseRegistration;

    @Override
    public void reset(BackendServer server) {
        refuseRegistration = false;
    }

    @Override
    public JSONObject answer(BackendServer server, String path, Map<String, String> form, JSONObject member) throws JSONException {
        if (path.equals("/api/regist_account_app")) {
            return refuseRegistration ? BackendServer.result(105) : null;
        }
        if (!path.equals("/api/add_favorite_store")) {
            return null;
        }
        if (member == null) {
            return BackendServer.result(201);
        }
        String storeCode = form.get("storeCode");
        if (storeCode == null || storeCode.isEmpty()) {
            return BackendServer.result(105);
        }
        if (!ShopApi.follows(member, storeCode)) {
            JSONArray follows = member.optJSONArray("follows");
            member.put("follows", (follows == null ? new JSONArray() : follows).put(storeCode));
        }
        return BackendServer.result(0);
    }
}
