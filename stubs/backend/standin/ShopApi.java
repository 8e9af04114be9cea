package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shops of the backend stand-in (shops.json): the search by position and radius, nearest first,
 * with the asking member's follows marked. Follows are kept per member ("follows" of the account).
 */
public class ShopApi implements BackendServer.Area {

    public final List<JSONObject> shops = new ArrayList<>();

    @Override
    public void reset(BackendServer server) throws IOException, JSONException {
        shops.clear();
        JSONArray seed = BackendServer.seed("shops.json").getJSONArray("shops");
        for (int i = 0; i < seed.length(); i++) {
            shops.add(seed.getJSONObject(i));
        }
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Whether the member follows the shop. */
    public static boolean follows(JSONObject member, String shopCode) {
        JSONArray follows = member == null ? null : member.optJSONArray("follows");
        for (int i = 0; follows != null && i < follows.length(); i++) {
            if (shopCode.equals(follows.optString(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public JSONObject answer(BackendServer server, String path, Map<String, String> form, JSONObject member) throws JSONException {
        if (!path.equals("/api/shop_search")) {
            return null;
        }
        double lat = Double.parseDouble(form.getOrDefault("latitude", "0"));
        double lng = Double.parseDouble(form.getOrDefault("longitude", "0"));
        double dist = Double.parseDouble(form.getOrDefault("dist", "0"));
        boolean mainOnly = "1".equals(form.get("mainShopFlag"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject shop : shops) {
            double km = distanceKm(lat, lng, shop.getDouble("latitude"), shop.getDouble("longitude"));
            if (km <= dist && (!mainOnly || shop.optBoolean("mainShop"))) {
                JSONObject row = new JSONObject(shop.toString()).put("distance", km)
                        .put("followed", follows(member, shop.getString("shopCode")));
                found.add(row);
            }
        }
        found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        return BackendServer.result(0).put("shopList", new JSONArray(found)).put("count", found.size());
    }
}
