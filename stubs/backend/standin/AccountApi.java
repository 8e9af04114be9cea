package standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account recovery of the backend stand-in (account.json): the member's links (Apple, Google, LINE,
 * Facebook, Twitter ids, the net-store mail, the membership card), restores on a new device (by
 * barcode and PIN, net-store mail and password, card and birthday, linked sign-in id), the
 * hemming history, logout, member check and delete, and the LINE profile call (GET, token in the
 * X-Line-ChannelToken header; it answers the LINE user's id as the mid). A restore gives the member
 * a new auth key; a deleted member's barcode answers 203 afterwards. Result codes: 201 unknown /
 * wrong secret, 202 bad input, 203 deleted or not linked, 204 linked to another member, 205 no
 * linked member, 206 restore with the net-store account instead, 208 member unknown, 209 can't be
 * deleted, 801 net-store login failed.
 */
public class AccountApi implements BackendServer.Area {

    private static final String[] SNS = {"apple", "google", "line", "facebook", "twitter"};
    public static final int HEMMING_PAGE = 20;

    public final Map<String, String> netStore = new HashMap<>();
    public final Map<String, String> cards = new HashMap<>();
    public final Map<String, String> lineTokens = new HashMap<>();
    public final Map<String, JSONArray> hemming = new HashMap<>();
    /** Deleted members by barcode number, with the links they had. */
    public final Map<String, JSONObject> deleted = new HashMap<>();

    @Override
    public void reset(BackendServer server) throws IOException, JSONException {
        JSONObject seed = BackendServer.seed("account.json");
        JSONArray members = seed.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            server.accounts.put(members.getJSONObject(i).getString("barcodeNo"), members.getJSONObject(i));
        }
        netStore.clear();
        cards.clear();
        lineTokens.clear();
        hemming.clear();
        deleted.clear();
        JSONArray list = seed.getJSONArray("netStore");
        for (int i = 0; i < list.length(); i++) {
            netStore.put(list.getJSONObject(i).getString("mail"), list.getJSONObject(i).getString("password"));
        }
        list = seed.getJSONArray("cards");
        for (int i = 0; i < list.length(); i++) {
            cards.put(list.getJSONObject(i).getString("cardId"), list.getJSONObject(i).getString("birthday"));
        }
        list = seed.getJSONArray("lineUsers");
        for (int i = 0; i < list.length(); i++) {
            lineTokens.put(list.getJSONObject(i).getString("token"), list.getJSONObject(i).getString("userId"));
        }
        JSONObject lists = seed.getJSONObject("hemming");
        for (java.util.Iterator<String> keys = lists.keys(); keys.hasNext(); ) {
            String barcodeNo = keys.next();
            hemming.put(barcodeNo, lists.getJSONArray(barcodeNo));
        }
    }

    /** The member whose field holds value, or null. */
    private static JSONObject linkedMember(BackendServer server, String field, String value) {
        for (JSONObject account : server.accounts.values()) {
            if (!value.isEmpty() && value.equals(account.optString(field))) {
                return account;
            }
        }
        return null;
    }

    private static boolean isSns(String sns) {
        for (String name : SNS) {
            if (name.equals(sns)) {
                return true;
            }
        }
        return false;
    }

    /** A new auth key for the restored member (the old device's key stops working); the restore answer. */
    private static JSONObject restored(JSONObject account, String keyName) throws JSONException {
        String key = Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(System.nanoTime());
        account.put("authKey", key);
        return BackendServer.result(0).put("barcodeNo", account.getString("barcodeNo")).put(keyName, key);
    }

    private boolean netStoreLogin(Map<String, String> form) {
        String password = netStore.get(form.getOrDefault("ecMailAddress", ""));
        return password != null && password.equals(form.get("ecPassword"));
    }

    @Override
    public JSONObject answer(BackendServer server, String path, Map<String, String> form, JSONObject member) throws JSONException {
        switch (path) {
            // An unknown token gives resultCode 201 in a 200 answer here, and a known one gives
            // only the mid, unlike LINE's own profile call, which refuses an invalid token with
            // HTTP 401 and also answers the display name and picture.
            case "/api/line_profile": {
                String mid = lineTokens.get(form.getOrDefault("X-Line-ChannelToken", ""));
                return mid == null ? BackendServer.result(201) : BackendServer.result(0).put("mid", mid);
            }
            case "/api/restore":
                return restore(server, form);
            case "/api/restore_id": {
                String barcodeNo = form.getOrDefault("restoreBarcodeNo", "");
                JSONObject account = server.accounts.get(barcodeNo);
                if (deleted.containsKey(barcodeNo)) {
                    return BackendServer.result(203);
                }
                if (account == null) {
                    return BackendServer.result(201);
                }
                if (!account.optString("barcodePin").equals(form.get("barcodePin"))) {
                    return BackendServer.result(202);
                }
                return restored(account, "app_auth_key");
            }
            case "/api/restore_sns": {
                String sns = form.getOrDefault("SNS", "");
                String userId = form.getOrDefault("userId", "");
                if (!isSns(sns) || userId.isEmpty()) {
                    return BackendServer.result(201);
                }
                JSONObject account = linkedMember(server, sns + "Id", userId);
                if (account == null) {
                    for (JSONObject gone : deleted.values()) {
                        if (userId.equals(gone.optString(sns + "Id"))) {
                            return BackendServer.result(203);
                        }
                    }
                    return BackendServer.result(205);
                }
                return restored(account, "app_auth_salt");
            }
            case "/api/logout":
                return BackendServer.result(0);
            case "/api/member_check":
                if (member == null) {
                    return BackendServer.result(208);
                }
                return BackendServer.result(member.optBoolean("deleteBlocked") ? 209 : 0);
            case "/api/member_delete":
                if (member == null) {
                    return BackendServer.result(208);
                }
                server.accounts.remove(member.getString("barcodeNo"));
                deleted.put(member.getString("barcodeNo"), member);
                return BackendServer.result(0);
            default:
                break;
        }
        if (member == null) {
            return null;
        }
        switch (path) {
            case "/api/recovery_settings": {
                JSONObject answer = BackendServer.result(0);
                for (String sns : SNS) {
                    answer.put(sns + "Id", member.optString(sns + "Id"));
                }
                return answer.put("ecMailAddress", member.optString("ecMailAddress"))
                        .put("creditCardNo", member.optString("creditCardNo"));
            }
            case "/api/link_sns": {
                String sns = form.getOrDefault("SNS", "");
                String userId = form.getOrDefault("userId", "");
                if (!isSns(sns) || userId.isEmpty()) {
                    return BackendServer.result(202);
                }
                JSONObject other = linkedMember(server, sns + "Id", userId);
                if (other != null && other != member) {
                    return BackendServer.result(204);
                }
                member.put(sns + "Id", userId);
                return BackendServer.result(0);
            }
            case "/api/unlink_sns": {
                String sns = form.getOrDefault("SNS", "");
                if (!isSns(sns) || member.optString(sns + "Id").isEmpty()) {
                    return BackendServer.result(203);
                }
                member.put(sns + "Id", "");
                return BackendServer.result(0);
            }
            case "/api/link_netstore_confirm":
                return BackendServer.result(netStoreLogin(form) ? 0 : 801);
            case "/api/link_netstore": {
                if (!netStoreLogin(form)) {
                    return BackendServer.result(801);
                }
                JSONObject other = linkedMember(server, "ecMailAddress", form.get("ecMailAddress"));
                if (other != null && other != member) {
                    return BackendServer.result(204);
                }
                member.put("ecMailAddress", form.get("ecMailAddress"));
                return BackendServer.result(0);
            }
            case "/api/link_card": {
                String cardId = form.getOrDefault("creditCardId", "");
                if (cardId.length() != 12) {
                    return BackendServer.result(202);
                }
                if (!form.getOrDefault("creditCardBirthday", "").equals(cards.get(cardId))) {
                    return BackendServer.result(201);
                }
                JSONObject other = linkedMember(server, "creditCardId", cardId);
                if (other != null && other != member) {
                    return BackendServer.result(204);
                }
                member.put("creditCardId", cardId).put("creditCardNo", cardId.substring(8));
                return BackendServer.result(0);
            }
            case "/api/hemming_setting_list": {
                JSONArray all = hemming.getOrDefault(member.getString("barcodeNo"), new JSONArray());
                int start = Math.max(1, Integer.parseInt(form.getOrDefault("start", "1")));
                JSONArray page = new JSONArray();
                for (int i = start - 1; i < all.length() && page.length() < HEMMING_PAGE; i++) {
                    page.put(all.get(i));
                }
                return BackendServer.result(0).put("hemming_setting_list", page).put("count", all.length());
            }
            default:
                return null;
        }
    }

    private JSONObject restore(BackendServer server, Map<String, String> form) throws JSONException {
        String id = form.getOrDefault("id", "");
        String secret = form.getOrDefault("password", "");
        switch (form.getOrDefault("restoreType", "")) {
            case "BARCODE": {
                JSONObject account = server.accounts.get(id);
                if (deleted.containsKey(id)) {
                    return BackendServer.result(203);
                }
                if (account == null) {
                    return BackendServer.result(201);
                }
                if (!account.optString("barcodePin").equals(secret)) {
                    return BackendServer.result(202);
                }
                if (!account.optString("ecMailAddress").isEmpty()) {
                    return BackendServer.result(206);
                }
                return restored(account, "app_auth_salt");
            }
            case "MAIL": {
                if (!secret.equals(netStore.get(id))) {
                    return BackendServer.result(201);
                }
                JSONObject account = linkedMember(server, "ecMailAddress", id);
                return account == null ? BackendServer.result(205) : restored(account, "app_auth_salt");
            }
            case "CARD": {
                if (id.length() != 12) {
                    return BackendServer.result(202);
                }
                if (!secret.equals(cards.get(id))) {
                    return BackendServer.result(201);
                }
                JSONObject account = linkedMember(server, "creditCardId", id);
                if (account == null) {
                    return BackendServer.result(205);
                }
                if (!account.optString("ecMailAddress").isEmpty()) {
                    return BackendServer.result(206);
                }
                return restored(account, "app_auth_salt");
            }
            default:
                return BackendServer.result(202);
        }
    }
}
