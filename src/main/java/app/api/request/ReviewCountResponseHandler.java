/*
 * Turns the review count answer into one ReviewCountCallback call. Errors and failures are only
 * logged, so the callback hears nothing in those cases.
 */
package app.api.request;

import app.view.fragment.review.ReviewCountCallback;
import b.y.Utils;

import org.json.JSONObject;

/**
 * Reads the four review counts of the review count answer; a failed request leaves them as shown.
 */
public class ReviewCountResponseHandler implements ApiCallback {

    public final ApiRequestSender sender;
    public final ReviewCountCallback callback;

    public ReviewCountResponseHandler(ApiRequestSender sender, ReviewCountCallback callback) {
        this.sender = sender;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // optInt yields 0 for a missing key or one that isn't a number, so an answer without a
        // count reports 0 rather than throwing.
        callback.onReviewCount(response.optInt("reviewCount"), response.optInt("recommendCount"),
                response.optInt("followerCount"), response.optInt("followCount"));
    }

    @Override
    public void onError(int code) {
        Utils.log("review count error " + code);
    }

    @Override
    public void onFailure(String message) {
        Utils.log("review count failed: " + message);
    }
}
