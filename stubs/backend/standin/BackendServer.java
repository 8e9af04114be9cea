package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
 * machine (127.0.0.1, the port of the url_* string resources) serving the API paths the app calls,
 * with real state seeded from seed.json beside this file. Requests are form posts; answers are JSON
 * with a resultCode (0 ok, 40001 maintenance, 201 account unknown, 105 refused). Web pages (/web/)
 * are plain HTML naming their path; stamp images are one placeholder PNG. Tests and the start
 * command change the state through the public members.
 */
public class BackendServer {

    public static final int PORT = 18765;
    private static BackendServer running;

    /**
     * A group of API paths with its own state, kept in a file of its own beside this one and
     * listed in AREAS.
     */
    public interface Area {
        /** Back to the seed state. */
        void reset(BackendServer server) throws IOException, JSONException;

        /** The answer to path, or null when the path is not this area's; member is null when unknown. */
        JSONObject answer(BackendServer server, String path, Map<String, String> form, JSONObject member) throws JSONException;
    }

    private static final List<Area> AREAS = List.of(new FavoriteApi(), new ShopApi(), new FollowApi(), new SettingsApi(), new CardApi(), new AccountApi(), new MyShopApi());

    public final Map<String, JSONObject> accounts = new HashMap<>();
    public JSONArray masterList;
    public boolean maintenance;
    /** A field every API answer leaves out, for tests of an incomplete answer; none when null. */
    public String omit;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Starts the server once per process and gives it the seed state. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer();
            running.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            running.server.createContext("/", running::handle);
            running.server.start();
        }
        running.reset();
        return running;
    }

    /** Back to the seed: its master list and members, no maintenance. */
    public synchronized void reset() {
        try {
            JSONObject seed = seed("seed.json");
            masterList = seed.getJSONArray("masterList");
            accounts.clear();
            JSONArray members = seed.getJSONArray("accounts");
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                accounts.put(member.getString("barcodeNo"), member);
            }
            maintenance = false;
            omit = null;
            for (Area area : AREAS) {
                area.reset(this);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
    }

    /** The running area of the given class, for tests to read or change its state. */
    public <T extends Area> T area(Class<T> type) {
        for (Area area : AREAS) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** The first master-list entry of the given type ("config", "terms_of_use"). */
    public synchronized JSONObject list(String type) {
        for (int i = 0; i < masterList.length(); i++) {
            JSONObject list = masterList.optJSONObject(i);
            if (list != null && type.equals(list.optString("type"))) {
                return list;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String lineToken = exchange.getRequestHeaders().getFirst("X-Line-ChannelToken");
        if (lineToken != null) {
            form.put("X-Line-ChannelToken", lineToken);
        }
        String body;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        try {
            if (path.startsWith("/web/stamp/")) {
                // every shop's stamp: one plain placeholder image (stamp.png beside this file)
                type = "image/png";
                body = null;
            } else if (path.startsWith("/web/")) {
                type = "text/html; charset=UTF-8";
                body = "<html><body><h1>" + path.substring(5) + "</h1></body></html>";
            } else {
                JSONObject answer = answer(path, form);
                if (answer == null) {
                    status = 404;
                    body = "{}";
                } else {
                    answer.remove(omit == null ? "" : omit);
                    body = answer.toString();
                }
            }
        } catch (JSONException e) {
            status = 500;
            body = "{}";
        }
        byte[] bytes;
        if (body != null) {
            bytes = body.getBytes(StandardCharsets.UTF_8);
        } else {
            try (InputStream in = BackendServer.class.getResourceAsStream("stamp.png")) {
                bytes = in.readAllBytes();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON of a seed file beside this class. */
    public static JSONObject seed(String name) throws IOException, JSONException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        JSONObject member = member(form);
        for (Area area : AREAS) {
            JSONObject answer = area.answer(this, path, form, member);
            if (answer != null) {
                return answer;
            }
        }
        switch (path) {
            case "/api/general_list":
                return new JSONObject().put("resultCode", maintenance ? 40001 : 0)
                        .put("masterList", new JSONArray(masterList.toString())).put("count", masterList.length());
            case "/api/app_auth_key": {
                JSONObject pinOwner = accounts.get(form.get("barcodeNo"));
                if (pinOwner == null || !pinOwner.optString("barcodePin").equals(form.get("barcodePin"))) {
                    return result(105);
                }
                return result(0).put("app_auth_salt", pinOwner.getString("authKey"));
            }
            case "/api/regist_account_app": {
                String barcodeNo;
                do {
                    barcodeNo = String.format("2%012d", Math.abs(random.nextLong()) % 1_000_000_000_000L);
                } while (accounts.containsKey(barcodeNo));
                JSONObject created = new JSONObject().put("barcodeNo", barcodeNo).put("authKey", newKey())
                        .put("name", "").put("stageCode", "1").put("deviceToken", form.getOrDefault("deviceToken", ""))
                        .put("adId", "").put("unreadCount", 0);
                accounts.put(barcodeNo, created);
                return result(0).put("barcodeNo", barcodeNo).put("app_auth_salt", created.getString("authKey"));
            }
            default:
                break;
        }
        if (member == null) {
            return path.startsWith("/api/") ? result(201) : null;
        }
        switch (path) {
            case "/api/authenticate":
                return result(0);
            case "/api/account_info": {
                JSONObject answer = result(0);
                for (Iterator<String> keys = member.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!key.equals("authKey") && !key.equals("barcodePin")) {
                        answer.put(key, member.get(key));
                    }
                }
                return answer;
            }
            case "/api/update_account":
                for (String key : new String[] {"deviceToken", "appType"}) {
                    if (form.containsKey(key)) {
                        member.put(key, form.get(key));
                    }
                }
                if (form.containsKey("adID")) {
                    member.put("adId", form.get("adID"));
                }
                return result(0);
            default:
                return null;
        }
    }

    /** The member named by barcodeNo whose auth key matches app_auth_key, or null. */
    private JSONObject member(Map<String, String> form) {
        JSONObject member = accounts.get(form.get("barcodeNo"));
        return member != null && member.optString("authKey").equals(form.get("app_auth_key")) ? member : null;
    }

    private String newKey() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    public static JSONObject result(int code) throws JSONException {
        return new JSONObject().put("resultCode", code);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
