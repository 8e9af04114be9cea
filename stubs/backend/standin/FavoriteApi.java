package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Favourites of the backend stand-in (favorites.json), kept per member: favourite products, articles
 * and events (lists paged by "start", events by "page"; "count" is the total), their removal, the
 * event favourite flag, the online-store cart and the delivery list. A delivery list that names a
 * product twice is refused with 105.
 */
public class FavoriteApi implements BackendServer.Area {

    public static final int PAGE_SIZE = 20;

    /** Per member (barcodeNo): products, articles, events, deliveries, cart. */
    public final Map<String, JSONObject> members = new HashMap<>();

    @Override
    public void reset(BackendServer server) throws IOException, JSONException {
        members.clear();
        JSONObject seed = BackendServer.seed("favorites.json").getJSONObject("members");
        for (Iterator<String> keys = seed.keys(); keys.hasNext(); ) {
            String barcodeNo = keys.next();
            members.put(barcodeNo, seed.getJSONObject(barcodeNo));
        }
    }

    /** The member's favourites, made empty on first use. */
    public JSONObject of(String barcodeNo) throws JSONException {
        JSONObject state = members.get(barcodeNo);
        if (state == null) {
            state = new JSONObject();
            for (String key : new String[] {"products", "articles", "events", "deliveries", "cart"}) {
                state.put(key, new JSONArray());
            }
            members.put(barcodeNo, state);
        }
        return state;
    }

    @Override
    public JSONObject answer(BackendServer server, String path, Map<String, String> form, JSONObject member) throws JSONException {
        switch (path) {
            case "/api/favorite_products":
            case "/api/favorite_articles":
            case "/api/favorite_events":
            case "/api/delete_favorite_product_list":
            case "/api/delete_favorite_article":
            case "/api/update_favorite_event":
            case "/api/add_cart":
            case "/api/delivery_list":
            case "/api/save_delivery_list":
                break;
            default:
                return null;
        }
        if (member == null) {
            return BackendServer.result(201);
        }
        JSONObject state = of(member.getString("barcodeNo"));
        switch (path) {
            case "/api/favorite_products":
                return page(state.getJSONArray("products"), form, "start", "productList");
            case "/api/favorite_articles":
                return page(state.getJSONArray("articles"), form, "start", "articleList");
            case "/api/favorite_events": {
                JSONArray events = state.getJSONArray("events");
                JSONArray favourites = new JSONArray();
                for (int i = 0; i < events.length(); i++) {
                    if ("1".equals(events.getJSONObject(i).optString("favorite_flag"))) {
                        favourites.put(events.getJSONObject(i));
                    }
                }
                return page(favourites, form, "page", "eventList");
            }
            case "/api/delivery_list":
                return page(state.getJSONArray("deliveries"), form, "start", "deliveryList");
            case "/api/delete_favorite_product_list": {
                List<String> jans = List.of(form.getOrDefault("item_list", "").split(","));
                return remove(state, "products", "janCode", jans);
            }
            case "/api/delete_favorite_article":
                return remove(state, "articles", "id", List.of(form.getOrDefault("newsid", "")));
            case "/api/update_favorite_event": {
                JSONArray events = state.getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    if (events.getJSONObject(i).optString("id").equals(form.get("event_id"))) {
                        events.getJSONObject(i).put("favorite_flag", form.getOrDefault("favorite_flag", "0"));
                        return BackendServer.result(0);
                    }
                }
                return BackendServer.result(105);
            }
            case "/api/add_cart": {
                String jan = form.getOrDefault("jan", "");
                if (index(state.getJSONArray("products"), "janCode", jan) < 0) {
                    return BackendServer.result(105);
                }
                state.getJSONArray("cart").put(new JSONObject().put("janCode", jan)
                        .put("quantity", Integer.parseInt(form.getOrDefault("qty", "1"))));
                return BackendServer.result(0);
            }
            case "/api/save_delivery_list": {
                JSONArray list = new JSONArray(form.getOrDefault("delivery_list", "[]"));
                List<String> seen = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    String jan = list.getJSONObject(i).optString("janCode");
                    if (seen.contains(jan)) {
                        return BackendServer.result(105);
                    }
                    seen.add(jan);
                }
                state.put("deliveries", list);
                return BackendServer.result(0);
            }
            default:
                return null;
        }
    }

    /** PAGE_SIZE rows from the 1-based start index, or of the 1-based page, with the total count. */
    private static JSONObject page(JSONArray rows, Map<String, String> form, String by, String key) throws JSONException {
        int n = Integer.parseInt(form.getOrDefault(by, "1"));
        int from = by.equals("page") ? (n - 1) * PAGE_SIZE : n - 1;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < rows.length() && page.length() < PAGE_SIZE; i++) {
            page.put(rows.get(i));
        }
        return BackendServer.result(0).put(key, page).put("count", rows.length());
    }

    private static int index(JSONArray rows, String field, String value) {
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.optJSONObject(i).optString(field))) {
                return i;
            }
        }
        return -1;
    }

    /** Removes the rows whose field is one of values; 105 when any of them is not there. */
    private static JSONObject remove(JSONObject state, String list, String field, List<String> values) throws JSONException {
        JSONArray rows = state.getJSONArray(list);
        for (String value : values) {
            if (index(rows, field, value) < 0) {
                return BackendServer.result(105);
            }
        }
        for (String value : values) {
            rows.remove(index(rows, field, value));
        }
        return BackendServer.result(0);
    }
}
