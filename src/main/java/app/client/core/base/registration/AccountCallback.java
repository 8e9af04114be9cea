/*
 * Implements ApiCallback for the account update by logging each outcome under the runtime class
 * name, so a subclass such as UpdateAccountCallback logs under its own name.
 */
package app.client.core.base.registration;

import b.y.Utils;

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
        Utils.log(getClass().getSimpleName() + " success");
    }

    @Override
    public void onError(int code) {
        // The error code and failure message go only to the log; the caller gets no retry or
        // notice.
        Utils.log(getClass().getSimpleName() + " error:" + code);
    }

    @Override
    public void onFailure(String message) {
        Utils.log(getClass().getSimpleName() + " failure:" + message);
    }
}
