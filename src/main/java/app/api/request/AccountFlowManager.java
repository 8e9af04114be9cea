package app.api.request;

import android.content.Context;

import app.api.http.CacheDirectories;
import app.api.http.RequestParams;
import app.core.common.base.model.ApiResponse;
import b.y.Utils;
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
        return Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(apiPath));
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

    public void fetch(ApiCallback callback, boolean forceRefresh) {
        fetchAccount(callback, forceRefresh);
    }

    public void fetchAccountStatus(ApiCallback callback, boolean forceRefresh) {
        fetchAccount(callback, forceRefresh);
    }

    public ApiResponse loadCached() {
        return getAccount();
    }

    public ApiResponse getAccountStatus() {
        return getAccount();
    }

    /** The cached account (getAccount) under the name the side menu uses. */
    public ApiResponse getUserInfo() {
        return getAccount();
    }

    /** Sends changed account fields (device token, advertising id, app type). */
    public void requestUpdate(RequestParams params, ApiCallback callback) {
        execute(apiUrl(R.string.api_update_account), callback, params, true);
    }

    /** The cached account (getAccount) under the name account deletion uses. */
    public ApiResponse getLoginInfo() {
        return getAccount();
    }

    /** Logs the stored member in again with the stored keys; the outcome is not reported. */
    public void login() {
        login(true, new ApiCallback() {
        });
    }

    /** Ends the member's session on the server. */
    public void logout(ApiCallback callback, boolean forceRefresh) {
        execute(apiUrl(R.string.api_logout), callback, new ParamsBuilder(context).build(), true);
    }

    /**
     * Restores an account on this device by the method's id and secret (barcode + PIN, mail +
     * password, card number + birthday yyyyMMdd); the answer has barcodeNo and app_auth_salt.
     */
    public void restore(ParamsFactory.RestoreMethod method, String id, String password, ApiCallback callback) {
        RequestParams params = new ParamsBuilder(context).build();
        params.values.put("restoreType", method.name());
        params.values.put("id", id);
        params.values.put("password", password);
        execute(apiUrl(R.string.api_restore), callback, params, true);
    }

    /** Restores the account linked to the SNS user id (sns: "line", "google", "apple"). */
    public void restoreSns(String sns, String userId, ApiCallback callback) {
        RequestParams params = new ParamsBuilder(context).build();
        params.values.put("SNS", sns);
        params.values.put("userId", userId);
        execute(apiUrl(R.string.api_restore_sns), callback, params, true);
    }

    /** Restores the account of the passport id (barcode) with its PIN; the answer has app_auth_key. */
    public void restoreById(String barcodeNo, String pin, ApiCallback callback) {
        RequestParams params = new ParamsBuilder(context).build();
        params.values.put("restoreBarcodeNo", barcodeNo);
        params.values.put("barcodePin", pin);
        execute(apiUrl(R.string.api_restore_id), callback, params, true);
    }

    /** The stored member changed: drops the answer under way and the cached answers. */
    public void refresh() {
        cancelRequest();
        CacheDirectories.clear(context, false);
    }

    /** The account's recovery methods (linked SNS, net-store account, card). */
    public void getRecoverySettings(ApiCallback callback, boolean forceRefresh) {
        execute(apiUrl(R.string.api_recovery_settings), callback, new ParamsBuilder(context).build(), forceRefresh);
    }

    public void updateAdId(String adId, ApiCallback callback) {
        RequestParams params = new ParamsBuilder(context).build();
        params.values.put("adID", adId);
        requestUpdate(params, callback);
    }
}
