/*
 * loadFeed sends the feed request, and showFeed parses the response into a new MyShopData and
 * gives it to a new MyShopAdapter, but only while the fragment is still added. onResume loads the
 * feed on first show and again after articleOpened was set, and onActivityResult reloads it after
 * the shop search. data also acts as a flag that a feed has been shown. feedRequest holds the
 * latest request so that onDestroy can cancel it.
 */
package net.velnebex.passport.android.view.fragment.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.http.RequestParams;
import app.api.request.ApiCallback;
import app.api.request.BaseRequest;
import app.api.request.ParamsBuilder;
import app.client.mobile.core.model.myshop.MyShopData;
import app.myshop.adapter.MyShopAdapter;
import app.myshop.adapter.MyShopViewType;
import b.y.Utils;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.model.News;
import net.velnebex.passport.android.model.myshop.Events;
import net.velnebex.passport.android.vn.R;

/**
 * The My Shop tab: the articles and events of the shops the member follows, with a shop search
 * when none is followed. The first UPPER_ARTICLE_COUNT articles come above the events, the rest
 * below. The feed is loaded again after an article was opened and after the shop search.
 */
public class MyShopFragment extends MujiBaseFragment {

    /**
     * With 6 articles, indexes 0 to 3 go to upperArticles and 4 to 5 go to lowerArticles.
     */
    public static final int UPPER_ARTICLE_COUNT = 4;

    /** An article was opened; the feed is reloaded on return. */
    public boolean articleOpened;
    /**
     * Null until a feed has been shown, so a failed load is retried on the next onResume.
     */
    public MyShopData data;
    public RecyclerView recyclerView;
    /**
     * Replaced on each loadFeed, so only the latest request is cancelled in onDestroy.
     */
    public BaseRequest feedRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_shop, container, false);
        recyclerView = view.findViewById(R.id.my_shop_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void setupToolbar() {
        // The tab shows no header.
        resetToolbar();
        hideToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so each article opening causes only one reload.
        if (data == null || articleOpened) {
            articleOpened = false;
            loadFeed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is not checked: any return from the shop search reloads the feed.
        if (requestCode == MainActivity.REQUEST_CODE_SHOP_SEARCH) {
            loadFeed();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled in onDestroy rather than onDestroyView; the callbacks still check isAdded
        // before touching the fragment.
        if (feedRequest != null) {
            feedRequest.cancelRequest();
        }
        super.onDestroy();
    }

    /** Loads the followed shops' feed and shows it. */
    public void loadFeed() {
        RequestParams params = new ParamsBuilder(getContext()).build();
        feedRequest = new BaseRequest(getContext());
        feedRequest.execute(Utils.buildApiUrl(getString(R.string.url_corporate_domain), getString(R.string.api_myshop_feed)), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // isAdded guards getString and the views against a response that arrives after the
                // fragment is detached.
                if (isAdded()) {
                    showFeed(json);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (isAdded()) {
                    showMessage(getString(R.string.api_error_message_failed_get_data));
                }
            }

            @Override
            public void onFailure(String message) {
                if (isAdded()) {
                    showMessage(getString(R.string.api_error_message_failed_get_data));
                }
            }
        }, params, true);
    }

    public void showFeed(JSONObject json) {
        MyShopData data = new MyShopData();
        JSONArray follows = json.optJSONArray("follows");
        // A missing follows, articles or events array counts as empty, because each loop checks
        // for null.
        for (int i = 0; follows != null && i < follows.length(); i++) {
            data.followShopCodes.add(follows.optString(i));
        }
        JSONArray articles = json.optJSONArray("articles");
        // Articles are split by position into the two lists at UPPER_ARTICLE_COUNT.
        for (int i = 0; articles != null && i < articles.length(); i++) {
            News news = new News();
            news.fromJson(articles.optJSONObject(i));
            (i < UPPER_ARTICLE_COUNT ? data.upperArticles : data.lowerArticles).add(news);
        }
        JSONArray events = json.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            Events event = new Events();
            event.fromJson(events.optJSONObject(i));
            data.events.add(event);
        }
        // Every MyShopViewType is added once, in declaration order, even when the lists behind it
        // are empty.
        for (MyShopViewType type : MyShopViewType.values()) {
            data.items.add(type);
        }
        // Each handler keeps a reference to this fragment.
        data.shopSearchNavigator = new MyShopSearchHandler(this);
        data.articleActionListener = new MyShopArticleHandler(this);
        data.infoListListener = new MyShopEventListHandler(this);
        // The field is set only once the object is complete, so onResume never sees a partly built
        // feed.
        this.data = data;
        // Each load gets a new adapter instead of updating the earlier one.
        recyclerView.setAdapter(new MyShopAdapter(getContext(), getActivity(), data));
    }
}
