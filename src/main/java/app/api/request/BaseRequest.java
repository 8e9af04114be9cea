/*
 * Runs each request in two stages: a pooled background thread posts the URL-encoded form and
 * parses the body, then deliver moves to the main looper to pick the callback. A fresh token in
 * currentCall lets only the latest execute reach its callback, and cancelRequest lets none.
 * Answers with result code 0 are written to the API cache folder under a hashed form of
 * buildCacheKey. execute returns what that file held at the time of the call, so a caller can show
 * the previous answer before the new one arrives.
 */
package app.api.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.http.CacheDirectories;
import app.api.http.RequestParams;
import b.y.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the API requests: posts the form parameters on a background thread and reports on the
 * main thread. A result code of 0, 40001 (maintenance) or none goes to onSuccess, another code to
 * onError, and a request that fails or answers no JSON to onFailure. Each successful answer is
 * cached under buildCacheKey(url, params).
 */
public class BaseRequest {

    /**
     * A cached pool starts threads as needed and reuses idle ones, so concurrent requests do not
     * queue behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Used for both connecting and reading, so a stalled call gives up after 15 seconds at each
     * stage and ends in onFailure.
     */
    private static final int TIMEOUT_MS = 15000;

    public Context context;
    private String baseUrl;
    private RequestParams lastParams;
    /**
     * Written in execute or cancelRequest and read in deliver on the main thread; volatile makes
     * each write visible across threads.
     */
    private volatile Object currentCall;

    public BaseRequest(Context context) {
        this.context = context;
    }

    /** Starts the request and returns the answer cached for it before, or null. */
    public JSONObject execute(final String url, final ApiCallback callback, final RequestParams params, boolean forceRefresh) {
        // A null params becomes an empty map, so buildCacheKey and post can iterate over it
        // without a check.
        final RequestParams sent = params != null ? params : new RequestParams();
        baseUrl = url;
        lastParams = sent;
        final String cacheKey = buildCacheKey(url, sent);
        // A new object per call, compared by identity in deliver; a later execute on the same
        // instance replaces it.
        final Object call = new Object();
        currentCall = call;
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post(url, sent);
                } catch (IOException e) {
                    deliver(handler, call, callback, null, 0, e.toString());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    // resultCode is read first, then result, else 0. Example: {"result":201} gives
                    // 201 and onError(201), and {} gives 0 and onSuccess.
                    int code = json.has("resultCode") ? json.getInt("resultCode") : json.optInt("result", 0);
                    if (code == 0) {
                        // Only code 0 is stored; 40001 is delivered as a success but leaves the
                        // cache as it was.
                        CacheDirectories.write(context, getCachePathForKey(cacheKey), body.getBytes(StandardCharsets.UTF_8));
                    }
                    deliver(handler, call, callback, json, code, null);
                } catch (JSONException e) {
                    deliver(handler, call, callback, null, 0, e.toString());
                }
            }
        });
        // Read on the caller's thread right after the task is submitted, so it reflects the file
        // as it is at that moment.
        return readCache(cacheKey);
    }

    private void deliver(Handler handler, final Object call, final ApiCallback callback, final JSONObject json, final int code, final String failure) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Drops the answer when a later execute or cancelRequest has replaced the token,
                // or when there is no callback.
                if (currentCall != call || callback == null) {
                    return;
                }
                if (failure != null) {
                    callback.onFailure(failure);
                } else if (code == 0 || code == 40001) {
                    callback.onSuccess(json);
                } else {
                    callback.onError(code);
                }
            }
        });
    }

    private static String post(String url, RequestParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.values.entrySet()) {
                // Keys and values go through URLEncoder, so spaces become "+" and a null value is
                // sent empty. Example: a="x y", b=null gives "a=x+y&b=".
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 becomes an IOException such as "HTTP 500", which execute
            // reports through onFailure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            // Runs on success and on every exception path, so the connection is released either
            // way.
            connection.disconnect();
        }
    }

    /** All bytes of the stream (InputStream.readAllBytes needs API 33; minSdk is 26). */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    public JSONObject sendRequest(String url, ApiCallback callback, RequestParams params, boolean forceRefresh) {
        return execute(url, callback, params, forceRefresh);
    }

    public JSONObject request(String url, ApiCallback callback, RequestParams params, boolean forceRefresh) {
        return execute(url, callback, params, forceRefresh);
    }

    /** Drops the answer of the request under way; harmless when none is. */
    public void cancelRequest() {
        currentCall = null;
    }

    public void cancel() {
        cancelRequest();
    }

    /** The URL and its parameters less the auth key and timestamp, which change on every call. */
    public String buildCacheKey(String url, RequestParams params) {
        StringBuilder key = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.values.entrySet()) {
            // Example: url?app_auth_key=k&app_timestamp=t&id=7 gives the key url + "&id=7", the
            // same on every call.
            if (!entry.getKey().equals("app_auth_key") && !entry.getKey().equals("app_timestamp")) {
                key.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return key.toString();
    }

    private String getCachePathForKey(String key) {
        // The "response:" prefix is hashed together with the key, and the file lands in the API
        // folder, which lies under cacheDir.
        return CacheDirectories.getCachePath(context, "response:" + key, CacheDirectories.CacheDirectory.API);
    }

    public String getCacheFilePath(String url, RequestParams params) {
        return getCachePathForKey(buildCacheKey(url, params));
    }

    public JSONObject readCache(String key) {
        return readCachedJson(getCachePathForKey(key));
    }

    /** The JSON stored at path, or null when there is none. */
    public JSONObject readCachedJson(String path) {
        File file = new File(path);
        // A missing file means no earlier code-0 answer; an unreadable or non-JSON file also gives
        // null, through the catch below.
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new JSONObject(readAll(in));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public RequestParams getParams() {
        return lastParams;
    }

    /** url with params as its query string. */
    public String buildUrl(String url, RequestParams params) {
        // A null params returns url unchanged.
        return params == null ? url : Utils.appendQuery(url, params.values);
    }
}
