/*
 * Shows the review menu. Four buttons each open a web page whose URL is built from the corporate
 * domain plus a page-specific path. On every resume, the screen is sent to analytics and a
 * review-count request is sent, with a handler that reports to a ReviewCountCallback holding this
 * fragment. The four count TextViews are public fields assigned in onCreateView, so they exist
 * only once the view has been created.
 */
package net.velnebex.passport.android.view.fragment.hamburger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.api.request.ApiRequestSender;
import app.api.request.ReviewCountResponseHandler;
import app.api.request.ParamsBuilder;
import app.api.http.RequestParams;
import app.model.analytics.AnalyticsEvent;
import app.view.fragment.review.ReviewCountCallback;
import app.view.fragment.review.ReviewLinkClickListener;

import b.y.Utils;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

public class ReviewListFragment extends MujiBaseFragment {

    /**
     * Replaced with a new sender on each onResume, so the field always refers to the most recent
     * count request.
     */
    public ApiRequestSender reviewCountRequester;
    public TextView commentCountView;
    public TextView recommendCountView;
    public TextView followerCountLabel;
    public TextView followCountLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching to it, so the fragment manager adds the
        // view itself.
        View v = inflater.inflate(R.layout.review_list_fragment, container, false);

        //レビュー投稿履歴ボタン
        Button button = v.findViewById(R.id.review_post_history_button);
        String baseUrl = getContext().getString(R.string.url_corporate_domain);
        String localUrl = getContext().getString(R.string.web_url_review_post_history);
        // All four links share baseUrl and differ only in the path resource, and each is built
        // with the flag true. Each listener receives its own finished URL at creation, so later
        // resource changes do not reach existing buttons.
        String url = Utils.buildWebUrl(baseUrl, localUrl, true);
        button.setOnClickListener(new ReviewLinkClickListener(this, url));

        //商品レビュー投稿ボタン
        button = v.findViewById(R.id.post_reviews_on_purchased_items_button);
        localUrl = getContext().getString(R.string.web_url_purchase_history);
        url = Utils.buildWebUrl(baseUrl, localUrl, true);
        button.setOnClickListener(new ReviewLinkClickListener(this, url));

        //フォロー情報ボタン
        button = v.findViewById(R.id.following_users_button);
        localUrl = getContext().getString(R.string.web_url_following_users);
        url = Utils.buildWebUrl(baseUrl, localUrl, true);
        button.setOnClickListener(new ReviewLinkClickListener(this, url));

        //クリップレビューボタン
        button = v.findViewById(R.id.clipped_review_button);
        localUrl = getContext().getString(R.string.web_url_clipped_review);
        url = Utils.buildWebUrl(baseUrl, localUrl, true);
        button.setOnClickListener(new ReviewLinkClickListener(this, url));

        // Kept in public fields so that code holding this fragment can set the counts after the
        // view exists.
        commentCountView = v.findViewById(R.id.review_comment_count);
        recommendCountView = v.findViewById(R.id.recommend_count);
        followerCountLabel = v.findViewById(R.id.follower_count_label);
        followCountLabel = v.findViewById(R.id.follow_count_label);
        return v;
    }

    @Override
    public void onResume() {
        // アナリティクス送信
        AnalyticsTracker tracker = new AnalyticsTracker(getContext());
        AnalyticsEvent event = new AnalyticsEvent();
        tracker.trackScreen(getActivity(), getString(R.string.page_name_review_fragment), event);
        //レビュー件数取得処理
        reviewCountRequester = new ApiRequestSender(getContext());
        ReviewCountCallback reviewCountCallback = new ReviewCountCallback(this);
        RequestParams params = ParamsBuilder.create(reviewCountRequester.context);
        // The country parameter is fixed to JPN for this request.
        params.values.put("country", "JPN");
        String baseUrl = reviewCountRequester.context.getString(R.string.url_corporate_domain);
        String localUrl = reviewCountRequester.context.getString(R.string.api_get_user_review_count);
        String requestUrl = Utils.buildApiUrl(baseUrl, localUrl);
        // The response handler is given both the sender and the callback. super.onResume runs only
        // after the request has been sent.
        reviewCountRequester.sendRequest(requestUrl, new ReviewCountResponseHandler(reviewCountRequester, reviewCountCallback), params, false);
        super.onResume();
    }

    @Override
    public void setupActionBar() {
        initActionBar();
        setActionBarTitle(getString(R.string.review_list_title));
        updateActionBar();
    }
}
