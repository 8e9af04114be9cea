package app.client.core.base.registration;

import b.y.w;

import app.api.request.ApiCallback;
import net.velnebex.passport.android.service.MujiFcmRegistrationIntentService;

import org.json.JSONObject;

/**
 * Logs the outcome of the account update (device token, advertising id); nothing else depends on it.
 */
public class AccountCallback implements ApiCallback {

    public final MujiFcmRegistrationIntentService service;

    public AccountCallback(MujiFcmRegistrationIntentService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(JSONObject response) {
        w.y(getClass().getSimpleName() + " success");
    }

    @Override
    public void onError(int code) {
        w.y(getClass().getSimpleName() + " error:" + code);
    }

    @Override
    public void onFailure(String message) {
        w.y(getClass().getSimpleName() + " failure:" + message);
    }
}
