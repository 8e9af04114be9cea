package app.api.request;

import android.content.Context;

import app.api.http.RequestParams;
import app.core.common.base.model.ApiResponse;
import b.y.w;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * The member's session with the server: authentication with the stored barcode number and auth
 * key, the account info (cached for offline use; error 201 means the account is gone) and its
 * updates.
 */
public class AccountFlowManager extends BaseRequest {

    public interface OnFinishListener {
        void onFinish();
    }

    public AccountFlowManager(Context context) {
        super(context);
    }

    private String apiUrl(int apiPath) {
        return w.r(context.getString(R.string.url_corporate_domain), context.getString(apiPath));
    }

    /** Checks the stored barcode number and auth key with the server. */
    public void authenticate(ApiCallback callback, boolean forceRefresh) {
        execute(apiUrl(R.string.api_authenticate), callback, new ParamsBuilder(context).build(), forceRefresh);
    }

    /**
     * Logs the stored member in: authentication, then the account info fetch, whose outcome the
     * callback gets; an authentication error or failure ends there.
     */
    public void login(final boolean forceRefresh, final ApiCallback callback) {
        authenticate(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                fetchAccount(callback, forceRefresh);
            }

            @Override
            public void onError(int code) {
                callback.onError(code);
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        }, forceRefresh);
    }

    /** Fetches the account info; the answer is cached for getAccount. */
    public void fetchAccount(ApiCallback callback, boolean forceRefresh) {
        execute(apiUrl(R.string.api_get_account_info), callback, new ParamsBuilder(context).build(), forceRefresh);
    }

    /** The account info cached by the last fetch, or null. */
    public ApiResponse getAccount() {
        JSONObject json = readCachedJson(getCacheFilePath(apiUrl(R.string.api_get_account_info), new ParamsBuilder(context).build()));
        return json == null ? null : new ApiResponse(json);
    }

    /** Sends changed account fields (device token, advertising id, app type). */
    public void requestUpdate(RequestParams params, ApiCallback callback) {
        execute(apiUrl(R.string.api_update_account), callback, params, true);
    }

    public void updateAdId(String adId, ApiCallback callback) {
        RequestParams params = new ParamsBuilder(context).build();
        params.values.put("adID", adId);
        requestUpdate(params, callback);
    }
}
