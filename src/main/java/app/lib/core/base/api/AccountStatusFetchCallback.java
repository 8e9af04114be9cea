/*
 * On success it builds an ApiResponse from the returned JSON and passes it to My Page; both error
 * paths, an error code or a failure message, fall back to the status the AccountFlowManager
 * already holds.
 */
package app.lib.core.base.api;

import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;
import app.core.common.base.model.ApiResponse;
import app.lib.core.base.ui.screen.menu.MyPageAccountStatusCallback;

import org.json.JSONObject;

/**
 * Hands a fetched account status to My Page; when the fetch fails, the cached status, if any.
 */
public class AccountStatusFetchCallback implements ApiCallback {

    public final AccountFlowManager accountApi;
    public final MyPageAccountStatusCallback callback;

    public AccountStatusFetchCallback(AccountFlowManager accountApi, MyPageAccountStatusCallback callback) {
        this.accountApi = accountApi;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        callback.onAccountStatus(new ApiResponse(response));
    }

    @Override
    public void onError(int code) {
        showCached();
    }

    @Override
    public void onFailure(String message) {
        showCached();
    }

    /**
     * When nothing is cached the callback is not called at all, so My Page keeps whatever it
     * showed before.
     */
    private void showCached() {
        ApiResponse cached = accountApi.getAccountStatus();
        if (cached != null) {
            callback.onAccountStatus(cached);
        }
    }
}
