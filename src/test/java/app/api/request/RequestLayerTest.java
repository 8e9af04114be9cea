/*
 * Robolectric tests of the API request classes against the backend held by the base class. They
 * cover which callback an answer reaches, how the account and paged lists are cached locally and
 * read back by a fresh request, how version strings compare, and when a terms-of-use update is
 * flagged. Requests answer asynchronously, so each test starts one and then drives the loop with
 * runUntil until a callback has recorded something. Several tests first sign in by writing the
 * barcode and auth key into preferences.
 */
package app.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.util.DateFormatUtils;
import app.client.android.core.api.request.FavoriteArticleRequest;
import net.velnebex.passport.android.AppTestSupport;
import net.velnebex.passport.android.common.MujiApplication;

import standin.FavoriteApi;

/**
 * The request layer and the master-list rules the start-up rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest extends AppTestSupport {

    /**
     * Robolectric's application context, shared by every request built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records which callback a request reached. */
    private static class Outcome implements ApiCallback {
        /**
         * Callbacks are recorded in the order they arrive, so comparing toString with "[success]"
         * also proves that exactly one callback fired.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(JSONObject response) {
            calls.add("success");
        }

        @Override
        public void onResponseError(int code) {
            // The result code is kept so a test can tell a refusal such as 201 apart from other
            // errors.
            calls.add("error " + code);
        }

        @Override
        public void onServerError(String message) {
            calls.add("failure");
        }
    }

    /**
     * A new request for the master list, loaded once. Loading it also stores the list in the cache
     * that later requests read.
     */
    private GeneralListRequest loadedMasterList() {
        return loadedPage(new GeneralListRequest(context));
    }

    /** Loads the request's next page and waits for its answer. */
    private <T extends PagedListRequest<?>> T loadedPage(T request) {
        // A one-element array because the anonymous listener can only capture effectively final
        // locals. Any of the three outcomes ends the wait, so an error still returns the request
        // and the caller's assertions must catch it.
        boolean[] done = new boolean[1];
        request.listener = new PagedListRequest.PagedListListener() {
            @Override
            public void onError(int errorCode) {
                done[0] = true;
            }

            @Override
            public void onFailure(PagedListRequest<?> pagedListRequest) {
                done[0] = true;
            }

            @Override
            public void onSuccess(JSONObject json) {
                done[0] = true;
            }
        };
        // loadNextPage only starts the call. runUntil then drives the looper until a callback has
        // set the flag.
        request.loadNextPage();
        runUntil(() -> done[0]);
        // Returns the same request so loads can be nested, as two pages are loaded at 311.
        return request;
    }

    @Test
    public void answersReachTheCallbackByResultCodeAndTheAccountIsCached() {
        prefs().edit().putString("barcodeNo", "2000000000017").putString("app_auth_key", "c0ffee0000000000000000000000017").commit();
        Outcome known = new Outcome();
        new AccountFlowManager(context).fetchAccount(known, false);
        runUntil(() -> !known.calls.isEmpty());
        assertEquals("[success]", known.calls.toString());
        // A second manager that has made no call of its own still returns the account with its
        // stage code, so fetchAccount must have cached it.
        assertEquals("020", new AccountFlowManager(context).getAccount().stageCode);

        // Same barcode with a bad key: the server answers with result code 201, which goes to
        // onResponseError rather than onSuccess.
        prefs().edit().putString("app_auth_key", "wrong").commit();
        Outcome refused = new Outcome();
        new AccountFlowManager(context).fetchAccount(refused, false);
        runUntil(() -> !refused.calls.isEmpty());
        assertEquals("[error 201]", refused.calls.toString());

        Outcome unreachable = new Outcome();
        // Nothing is expected to listen on port 1 of the loopback address, so the connection fails
        // and the request reports through onServerError.
        new BaseRequest(context).execute("http://127.0.0.1:1/api/none", unreachable, null, false);
        runUntil(() -> !unreachable.calls.isEmpty());
        assertEquals("[failure]", unreachable.calls.toString());
    }

    @Test
    public void masterListIsReadBackFromTheCacheByANewRequest() {
        loadedMasterList();
        // This request loads nothing. Its required version and terms come only from the cache
        // filled by the load above.
        GeneralListRequest offline = new GeneralListRequest(context);
        assertEquals("1.0.0", offline.getRequiredVersion());
        assertEquals(2, offline.getTermsOfUseList().getFirstItem().getCheckItems().size());
    }

    @Test
    public void versionComparisonIsNumericPerPart() {
        GeneralListRequest request = new GeneralListRequest(context);
        // Parts compare as numbers: 9 < 10 makes 1.9.0 older, though "9" sorts after "10" as text.
        // Equal versions are not older.
        assertTrue(request.isVersionOlder("1.9.0".split("\\."), "1.10.0".split("\\.")));
        assertFalse(request.isVersionOlder("2.0.0".split("\\."), "1.10.0".split("\\.")));
        assertFalse(request.isVersionOlder("1.2.3".split("\\."), "1.2.3".split("\\.")));
        assertTrue(DateFormatUtils.isNewerVersion("1.10", "1.9"));
        // Against "1.0", "1" is not newer: a shorter version that matches on the parts it has does
        // not count as newer.
        assertFalse(DateFormatUtils.isNewerVersion("1", "1.0"));
    }

    @Test
    public void versionCheckWithATwoPartRequiredVersionIsUpToDateAndReadsTheConfig() throws Exception {
        // The first config item's value becomes "1.0", a two-part required version, to check the
        // comparison when the part counts differ.
        JSONArray config = backend.list("config").getJSONArray("items");
        config.getJSONObject(0).put("value", "1.0");
        // An "open" entry with value "1" is what sets the application's not-yet-open flag, checked
        // at 301.
        config.put(new JSONObject().put("key", "open").put("name", "store is not open yet").put("value", "1"));
        List<String> calls = new ArrayList<>();
        // With a VersionCheckListener the load runs the version check and answers with up to date
        // or update required.
        new GeneralListRequest(context, new GeneralListRequest.VersionCheckListener() {
            @Override
            public void onUpToDate() {
                calls.add("up to date");
            }

            @Override
            public void onUpdateRequired() {
                calls.add("update");
            }
        }).loadNextPage();
        runUntil(() -> !calls.isEmpty());
        assertEquals("[up to date]", calls.toString());
        assertTrue(MujiApplication.instance.isStoreNotOpenYet);
    }

    @Test
    public void everyPageOfAListIsReadBackFromOneCacheFile() throws Exception {
        prefs().edit().putString("barcodeNo", "2000000000017").putString("app_auth_key", "c0ffee0000000000000000000000017").commit();
        JSONArray articles = backend.area(FavoriteApi.class).of("2000000000017").getJSONArray("articles");
        // Copies the first article under new ids N(200+i) until there are PAGE_SIZE + 5. If
        // PAGE_SIZE were 20, that gives 25 articles: a full first page of 20 and a second of 5.
        for (int i = articles.length(); i < FavoriteApi.PAGE_SIZE + 5; i++) {
            articles.put(new JSONObject(articles.getJSONObject(0).toString()).put("id", "N" + (200 + i)));
        }
        FavoriteArticleRequest request = loadedPage(loadedPage(new FavoriteArticleRequest(context)));
        // Emptying the in-memory items makes loadItems read the cache. Getting all articles back
        // shows both pages were stored together, and a fresh request at 314 reads the same store.
        request.items.clear();
        assertEquals(FavoriteApi.PAGE_SIZE + 5, request.loadItems().size());
        assertEquals(FavoriteApi.PAGE_SIZE + 5, new FavoriteArticleRequest(context).loadItems().size());
    }

    @Test
    public void termsUpdateRuleStoresTheFirstVersionAndFlagsNewerOnes() throws Exception {
        GeneralListRequest request = loadedMasterList();
        // On the first load no version is stored yet, so no update is flagged and the current
        // version "1" is saved.
        assertFalse(request.isTermsUpdateRequired());
        assertEquals("1", prefs().getString("mujiPassportTermOfUseVersion", ""));

        // A stored apply date alone is enough to flag an update for the same request.
        prefs().edit().putString("mujiPassportTermOfUseApplyDate", "20251201").commit();
        assertTrue(request.isTermsUpdateRequired());

        // With preferences wiped and the server's terms at version 2, an update is flagged, one
        // item is built for the consent list, and no version is written yet.
        prefs().edit().clear().commit();
        backend.list("terms_of_use").getJSONArray("items").getJSONObject(0).put("value", "2");
        request = loadedMasterList();
        assertTrue(request.isTermsUpdateRequired());
        assertEquals(1, request.buildItemList().items.size());
        assertNull(prefs().getString("mujiPassportTermOfUseVersion", null));
    }
}
