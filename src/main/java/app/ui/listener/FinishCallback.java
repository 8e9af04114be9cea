/*
 * Adapts a finish listener to the API callback interface: success, error and failure each call
 * onFinish once. The response, code and message are ignored, so the caller continues the same way
 * whatever the request outcome.
 */
package app.ui.listener;

import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;

import org.json.JSONObject;

public class FinishCallback implements ApiCallback {

    private final AccountFlowManager.OnFinishListener callback;

    public FinishCallback(MujiBaseFragment fragment, AccountFlowManager.OnFinishListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        callback.onFinish();
    }

    @Override
    public void onError(int errCode) {
        callback.onFinish();
    }

    @Override
    public void onFailure(String error) {
        callback.onFinish();
    }
}
