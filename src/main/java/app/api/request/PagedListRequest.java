/*
 * Base for list requests that page through a JSON array and mirror every fetched item into a cache
 * file, one JSON object per line. A subclass supplies the URL, the array key, the item factory and
 * the initial params. loadNextPage sends params with the paging value, appends the parsed items,
 * advances pageIndex from the returned count and then calls listener. loadItems serves items from
 * memory or, when memory is empty, rebuilds them from the cache file that getCacheKey names.
 * params, items and the paging fields persist across calls, so one instance covers one list.
 */
package app.api.request;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.http.CacheDirectories;
import app.api.http.RequestParams;
import app.api.model.ListItem;
import net.velnebex.passport.android.vn.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PagedListRequest<Item> extends BaseRequest {
    public Context context;
    /**
     * 1 when the last page's first entry was itself an array (read with fromJsonArray), 2 when it
     * was an object (read with fromJson).
     */
    public int dataFormat;
    public boolean isLoading;
    public boolean isRefreshing;
    /**
     * Called without a null check by loadNextPage, so it must be set before the first load.
     */
    public PagedListListener listener;
    public List<Item> items = new ArrayList();
    /**
     * 1-based; a page number for the favorite events API, a start index for the others.
     */
    public int pageIndex = 1;
    public boolean hasMore = true;
    public int totalCount = 0;
    /**
     * Built once by createParams in the constructor, then changed in place by addParam,
     * removeParam and loadNextPage.
     */
    public RequestParams params;

    public interface PagedListListener {
        void onError(int errorCode);

        void onFailure(PagedListRequest<?> request);

        void onSuccess(JSONObject json);
    }

    public abstract ListItem createItem();

    public abstract RequestParams createParams();

    // The cache key leaves out the auth key, timestamp and paging parameters
    public String getCacheKey() {
        // This keeps the key stable across calls whose auth key and timestamp change each time,
        // and gives every page of the list the same cache file. params must be non-null here.
        RequestParams cacheParams = new RequestParams();
        for (Map.Entry<String, String> entry : this.params.values.entrySet()) {
            if (!entry.getKey().equals("app_auth_key") && !entry.getKey().equals("app_timestamp")
                    && !entry.getKey().equals("start") && !entry.getKey().equals("page")) {
                cacheParams.values.put(entry.getKey(), entry.getValue());
            }
        }
        return buildCacheKey(getUrl(), cacheParams);
    }

    public abstract String getJsonKey();

    public abstract String getUrl();

    public PagedListRequest(Context context) {
        super(context);
        this.context = context;
        // createParams runs here, so subclass overrides see context already set but their own
        // fields not yet initialized.
        this.params = createParams();
    }

    public void finishRequest() {
        super.cancelRequest();
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
    }

    public void addParam(String name, String value) {
        // Also covers a subclass whose createParams returned null.
        if (this.params == null) {
            this.params = new RequestParams();
        }
        this.params.values.put(name, value);
    }

    public void removeParam(String name) {
        if (this.params != null && this.params.values.containsKey(name)) {
            this.params.values.remove(name);
        }
    }

    public void loadNextPage() {
        // When hasMore is false nothing is sent, so calls after the last page are ignored.
        if (this.hasMore) {
            // The favorite events API pages by page number, the others by start index
            if (getUrl().contains(this.context.getString(R.string.api_get_favorite_events))) {
                this.params.values.put("page", String.valueOf(this.pageIndex));
            } else {
                this.params.values.put("start", String.valueOf(this.pageIndex));
            }
            execute(getUrl(), new ApiCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    PagedListRequest.this.isRefreshing = false;
                    // A first-page load starts over: the in-memory list and the cache file are
                    // both dropped before new items are appended, so the file holds only items
                    // from the latest load that began at page 1.
                    if (PagedListRequest.this.pageIndex == 1) {
                        PagedListRequest.this.items.clear();
                        File f = new File(CacheDirectories.getCachePath(PagedListRequest.this.context, PagedListRequest.this.getCacheKey(), CacheDirectories.CacheDirectory.API));
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                    try {
                        // A missing key throws and ends in onFailure; a present key whose value is
                        // not an array gives an empty page.
                        JSONArray array = json.get(PagedListRequest.this.getJsonKey()) instanceof JSONArray ? json.getJSONArray(PagedListRequest.this.getJsonKey()) : new JSONArray();
                        for (int i = 0; i < array.length(); i++) {
                            // The first entry decides the format for the whole page.
                            if (i == 0) {
                                if (array.get(i) instanceof JSONArray) {
                                    PagedListRequest.this.dataFormat = 1;
                                } else {
                                    PagedListRequest.this.dataFormat = 2;
                                }
                            }
                            ListItem item = PagedListRequest.this.createItem();
                            if (PagedListRequest.this.dataFormat == 1) {
                                item.fromJsonArray(array.getJSONArray(i));
                            } else {
                                item.fromJson(array.getJSONObject(i));
                            }
                            PagedListRequest.this.items.add((Item) item);
                            PagedListRequest.this.cacheItem(item);
                        }
                        int count;
                        // A missing or non-int count becomes 0, which ends paging even if items
                        // arrived.
                        if (json.has("count")) {
                            try {
                                count = json.getInt("count");
                            } catch (JSONException e) {
                                count = 0;
                            }
                        } else {
                            count = 0;
                        }
                        PagedListRequest.this.totalCount = count;
                        // Example with count 45 and 20 items per page: after pages 1 and 2 items
                        // holds 40 and pageIndex is 41; page 3 adds 5, reaching 45, so hasMore
                        // turns false. For the favorite events API pageIndex goes 1, 2, 3 instead.
                        if (PagedListRequest.this.totalCount == 0 || PagedListRequest.this.items.size() >= PagedListRequest.this.totalCount) {
                            PagedListRequest.this.hasMore = false;
                            PagedListRequest.this.finishRequest();
                        } else {
                            if (PagedListRequest.this.getUrl().contains(PagedListRequest.this.context.getString(R.string.api_get_favorite_events))) {
                                PagedListRequest.this.pageIndex++;
                            } else {
                                PagedListRequest.this.pageIndex = PagedListRequest.this.items.size() + 1;
                            }
                            PagedListRequest.this.hasMore = true;
                        }
                        PagedListRequest.this.listener.onSuccess(json);
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                        PagedListRequest.this.listener.onFailure(PagedListRequest.this);
                    }
                    PagedListRequest.this.isLoading = false;
                }

                @Override
                public void onFailure(String message) {
                    PagedListRequest.this.listener.onFailure(PagedListRequest.this);
                    PagedListRequest.this.isLoading = false;
                }

                @Override
                public void onError(int errorCode) {
                    PagedListRequest.this.listener.onError(errorCode);
                    PagedListRequest.this.isLoading = false;
                }
            }, this.params, false);
        } else {
        }
    }

    public List<Item> loadItems() {
        // Without a cache file the in-memory list is dropped too; with both present, memory wins
        // and the file is not read.
        if (!hasCache()) {
            this.items.clear();
        }
        if (this.items.isEmpty()) {
            this.items.clear();
            File f = new File(CacheDirectories.getCachePath(this.context, getCacheKey(), CacheDirectories.CacheDirectory.API));
            if (f.exists()) {
                BufferedReader br = null;
                try {
                    try {
                        br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                        while (true) {
                            String line = br.readLine();
                            if (line == null) {
                                break;
                            }
                            // Each line must be one JSON object; a bad line stops reading but
                            // keeps the items read before it. Items first parsed with
                            // fromJsonArray come back through fromJson, so toJson must write what
                            // fromJson reads.
                            JSONObject json = new JSONObject(line);
                            ListItem item = createItem();
                            item.fromJson(json);
                            this.items.add((Item) item);
                        }
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                    }
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e2) {
                            e2.getLocalizedMessage();
                        }
                    }
                }
            }
        }
        return this.items;
    }

    public boolean hasCache() {
        return new File(CacheDirectories.getCachePath(this.context, getCacheKey(), CacheDirectories.CacheDirectory.API)).exists();
    }

    // Appends the item to the cache file as one JSON line
    public final void cacheItem(ListItem item) {
        JSONObject json = item.toJson();
        if (json != null) {
            // The line break lets loadItems read one item per readLine, and both sides use the
            // platform default charset; an item whose toJson is null stays in items but is absent
            // from the file.
            byte[] itemBytes = (json.toString() + "\n").getBytes();
            CacheDirectories.writeCache(this.context, getCacheKey(), CacheDirectories.CacheDirectory.API, itemBytes, true);
        }
    }
}
