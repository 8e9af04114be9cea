package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My Shop of the backend stand-in (myshop.json): the shop list page by page (each shop marked
 * whether the member follows it), the member's favourite (followed) shops, the My Shop feed (the
 * articles and events of the followed shops, newest first) and the read marks of articles (kept in
 * the member's "readArticles"). failFavoriteStores makes the favourite-shops list answer 105.
 */
public class MyShopApi implements BackendServer.Area {

    public final List<JSONObject> articles = new ArrayList<>();
    public final List<JSONObject> events = new ArrayList<>();
    public boolean failFavoriteStores;

    @Override
    public void reset(BackendServer server) throws IOException, JSONException {
        articles.clear();
        events.clear();
        failFavoriteStores = false;
        JSONObject seed = BackendServer.seed("myshop.json");
        for (int i = 0; i < seed.getJSONArray("articles").length(); i++) {
            articles.add(seed.getJSONArray("articles").getJSONObject(i));
        }
        for (int i = 0; i < seed.getJSONArray("events").length(); i++) {
            events.add(seed.getJSONArray("events").getJSONObject(i));
        }
    }

    @Override
    public JSONObject answer(BackendServer server, String path, Map<String, String> form, JSONObject member) throws JSONException {
        List<JSONObject> shops = server.area(ShopApi.class).shops;
        switch (path) {
            case "/api/shop_list": {
                int start = Math.max(1, Integer.parseInt(form.getOrDefault("start", "1")));
                int count = Integer.parseInt(form.getOrDefault("count", "20"));
                JSONArray page = new JSONArray();
                for (int i = start - 1; i < shops.size() && page.length() < count; i++) {
                    page.put(new JSONObject(shops.get(i).toString())
                            .put("followed", ShopApi.follows(member, shops.get(i).getString("shopCode"))));
                }
                return BackendServer.result(0).put("shopList", page).put("count", shops.size());
            }
            case "/api/favorite_store_list": {
                if (member == null) {
                    return BackendServer.result(201);
                }
                if (failFavoriteStores) {
                    return BackendServer.result(105);
                }
                JSONArray stores = new JSONArray();
                for (JSONObject shop : shops) {
                    if (ShopApi.follows(member, shop.getString("shopCode"))) {
                        stores.put(new JSONObject().put("shopCode", shop.getString("shopCode"))
                                .put("name", shop.getString("name")).put("url", shop.optString("url")));
                    }
                }
                return BackendServer.result(0).put("storeList", stores).put("count", stores.length());
            }
            case "/api/myshop_feed": {
                if (member == null) {
                    return BackendServer.result(201);
                }
                JSONArray follows = member.optJSONArray("follows");
                JSONArray feedArticles = new JSONArray();
                List<JSONObject> sorted = new ArrayList<>(articles);
                sorted.sort((a, b) -> b.optString("publishedAt").compareTo(a.optString("publishedAt")));
                for (JSONObject article : sorted) {
                    if (ShopApi.follows(member, article.getString("shopCode"))) {
                        feedArticles.put(article);
                    }
                }
                JSONArray feedEvents = new JSONArray();
                for (JSONObject event : events) {
                    if (ShopApi.follows(member, event.getString("shopCode"))) {
                        feedEvents.put(event);
                    }
                }
                return BackendServer.result(0).put("follows", follows == null ? new JSONArray() : follows)
                        .put("articles", feedArticles).put("events", feedEvents);
            }
            case "/api/article_read": {
                if (member == null) {
                    return BackendServer.result(201);
                }
                JSONArray read = member.optJSONArray("readArticles");
                member.put("readArticles", (read == null ? new JSONArray() : read).put(form.get("articleId")));
                return BackendServer.result(0);
            }
            default:
                return null;
        }
    }
}
