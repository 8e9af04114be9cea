/*
 * Fetches the active gift list and reports how many gifts are new compared with the last cached
 * response. loadGifts parses the cached response first, then runs the request. A success is
 * compared against that snapshot; a failure or error falls back to the snapshot when one existed.
 * createBaseParams builds the parameters and parseGifts turns JSON into gifts for both the cached
 * and the fresh response.
 */
package app.api.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.api.http.RequestParams;
import app.api.model.Gift;
import app.api.request.ParamsBuilder;
import b.y.Utils;
import net.velnebex.passport.android.vn.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftListRequest extends BaseRequest {
    public Context context;
    public GiftListListener listener;

    public interface GiftListListener {
        void onError(int errorCode);

        void onFailure(String message);

        void onGiftsLoaded(List<Gift> gifts, int newCount);
    }

    public void loadGifts(boolean forceRefresh) {
        RequestParams params = createBaseParams();
        // The cache is read before execute, so the snapshot holds the previous response even if
        // execute replaces it.
        JSONObject cachedJson = readCache(buildCacheKey(getUrl(), params));
        final List<Gift> cached = cachedJson == null ? null : parseGifts(cachedJson);
        execute(getUrl(), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // listener is read when the response arrives, so it may be set after loadGifts is
                // called; with none, the response is dropped.
                if (GiftListRequest.this.listener == null) {
                    return;
                }
                List<Gift> gifts = GiftListRequest.this.parseGifts(json);
                // Count gifts that were not in the cached list
                int newCount = 0;
                Iterator<Gift> it = gifts.iterator();
                while (it.hasNext()) {
                    Gift gift = it.next();
                    // Membership uses Gift.equals; with no cache every gift counts. Example:
                    // cached [A, B] and fresh [A, B, C] give newCount 1.
                    if (cached == null || !cached.contains(gift)) {
                        newCount++;
                    }
                }
                GiftListRequest.this.listener.onGiftsLoaded(gifts, newCount);
            }

            @Override
            public void onFailure(String message) {
                if (GiftListRequest.this.listener != null) {
                    // With a cached response, failures hand back the cached list, possibly empty,
                    // with a count of 0; with none, the failure is reported.
                    if (cached != null) {
                        GiftListRequest.this.listener.onGiftsLoaded(cached, 0);
                    } else {
                        GiftListRequest.this.listener.onFailure(message);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (GiftListRequest.this.listener != null) {
                    if (cached != null) {
                        GiftListRequest.this.listener.onGiftsLoaded(cached, 0);
                    } else {
                        GiftListRequest.this.listener.onError(errorCode);
                    }
                }
            }
        }, params, forceRefresh);
    }

    /**
     * Fixed filter values sent on every call; they also feed the cache key built in loadGifts.
     */
    public final RequestParams createBaseParams() {
        RequestParams params = ParamsBuilder.createBase(this.context);
        params.values.put("giftType", "2");
        params.values.put("activeFlag", "1");
        return params;
    }

    public final List<Gift> parseGifts(JSONObject json) {
        List<Gift> list = new ArrayList<>();
        // A missing or null "gifts" key gives an empty list, not null, so a cached response
        // without gifts still counts as a snapshot in loadGifts.
        if (json == null || !json.has("gifts") || json.isNull("gifts")) {
            return list;
        }
        try {
            JSONArray array = json.getJSONArray("gifts");
            for (int i = 0; i < array.length(); i++) {
                JSONObject giftJson = array.getJSONObject(i);
                Gift gift = new Gift();
                gift.fromJson(giftJson);
                list.add(gift);
            }
        } catch (JSONException e) {
            e.getLocalizedMessage();
            // One malformed entry discards the whole list, so callers get all gifts or none.
            list.clear();
        }
        return list;
    }

    public final String getUrl() {
        return Utils.buildApiUrl(this.context.getString(R.string.url_corporate_domain), this.context.getString(R.string.api_get_gift_list));
    }

    public GiftListRequest(Context context) {
        super(context);
        this.context = context;
    }
}
