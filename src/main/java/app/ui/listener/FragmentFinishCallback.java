/*
 * API callback that passes every outcome, whether success, API error or transport failure, to the
 * static notifyFinished with the stored fragment and finish listener. The response body, error
 * code and error text are ignored, so notifyFinished cannot tell the outcomes apart.
 */
package app.ui.listener;

import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;

import org.json.JSONObject;

public class FragmentFinishCallback implements ApiCallback {

    private final MujiBaseFragment fragment;
    private final AccountFlowManager.OnFinishListener callback;

    public FragmentFinishCallback(MujiBaseFragment fragment, AccountFlowManager.OnFinishListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        MujiBaseFragment.notifyFinished(fragment, callback);
    }

    @Override
    public void onError(int errCode) {
        MujiBaseFragment.notifyFinished(fragment, callback);
    }

    @Override
    public void onFailure(String error) {
        MujiBaseFragment.notifyFinished(fragment, callback);
    }
}
