/*
 * Receives the AWSMobileClient initialisation result and writes it to the log: the signed-in flag
 * on success, the exception on error.
 */
package app.client.core.base.registration;

import b.y.Utils;

import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;

import net.velnebex.passport.android.service.MujiFcmRegistrationIntentService;

/**
 * Logs the result of the cloud client's initialisation; the push manager is built regardless.
 */
public class AwsClientCallback implements Callback<UserStateDetails> {

    public final MujiFcmRegistrationIntentService service;

    public AwsClientCallback(MujiFcmRegistrationIntentService service) {
        this.service = service;
    }

    @Override
    public void onResult(UserStateDetails result) {
        Utils.log("AWSMobileClient initialized. signedIn:" + result.signedIn);
    }

    @Override
    public void onError(Exception e) {
        // The exception is not rethrown, so an initialisation error has no effect beyond this log
        // line.
        Utils.log("AWSMobileClient initialization error: " + e);
    }
}
