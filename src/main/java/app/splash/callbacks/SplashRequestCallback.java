/*
 * Every outcome of a splash-screen API request (success, failure or any error code) goes to
 * SplashFragment.checkPendingMemberDeletion for the held fragment, so the response never changes
 * the next step.
 */
package app.splash.callbacks;

import app.api.request.ApiCallback;
import net.velnebex.passport.android.view.fragment.splash.SplashFragment;

import org.json.JSONObject;

public class SplashRequestCallback implements ApiCallback {

    /**
     * Fragment handed unchanged to the static check in each callback.
     */
    public final SplashFragment fragment;

    public SplashRequestCallback(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        SplashFragment.checkPendingMemberDeletion(fragment);
    }

    @Override
    public void onFailure(String failureApiId) {
        SplashFragment.checkPendingMemberDeletion(fragment);
    }

    @Override
    public void onError(int responseCode) {
        SplashFragment.checkPendingMemberDeletion(fragment);
    }
}
