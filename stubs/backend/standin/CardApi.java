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
 * Membership card of the backend stand-in (card.json): each member's miles, stage-up flag and
 * stage status, answered with the account info (they are kept on the member), and the member's
 * gifts and coupons (gift list, filtered by giftType and activeFlag).
 */
public class CardApi implements BackendServer.Area {

    /** Gifts and coupons by barcode number. */
    public final Map<String, List<JSONObject>> gifts = new HashMap<>();

    @Override
    public void reset(BackendServer server) throws IOException, JSONException {
        JSONObject seed = BackendServer.seed("card.json");
        JSONObject cards = seed.getJSONObject("cards");
        for (Iterator<String> it = cards.keys(); it.hasNext(); ) {
            String barcodeNo = it.next();
            JSONObject member = server.accounts.get(barcodeNo);
            JSONObject card = cards.getJSONObject(barcodeNo);
            for (Iterator<String> keys = card.keys(); member != null && keys.hasNext(); ) {
                String key = keys.next();
                member.put(key, card.get(key));
            }
        }
        gifts.clear();
        JSONObject seedGifts = seed.getJSONObject("gifts");
        for (Iterator<String> it = seedGifts.keys(); it.hasNext(); ) {
            String barcodeNo = it.next();
            JSONArray list = seedGifts.getJSONArray(barcodeNo);
            List<JSONObject> own = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                own.add(list.getJSONObject(i));
            }
            gifts.put(barcodeNo, own);
        }
    }

    @Override
    public JSONObject answer(BackendServer server, String path, Map<String, String> form, JSONObject member) throws JSONException {
        if (!path.equals("/api/gift_list")) {
            return null;
        }
        if (member == null) {
            return BackendServer.result(201);
        }
        String type = form.get("giftType");
        String active = form.get("activeFlag");
        JSONArray found = new JSONArray();
        for (JSONObject gift : gifts.getOrDefault(member.getString("barcodeNo"), List.of())) {
            if ((type == null || type.equals(gift.optString("giftType")))
                    && (active == null || active.equals(gift.optString("activeFlag")))) {
                found.put(gift);
            }
        }
        return BackendServer.result(0).put("gifts", found).put("count", found.length());
    }
}
