package app.client.core.base.registration;

import app.api.request.ApiCallback;
import app.core.common.base.model.ApiResponse;
import net.velnebex.passport.android.service.MujiFcmRegistrationIntentService;

import org.json.JSONObject;

/**
 * Takes the fetched account info and compares it with the device token and advertising id; a
 * failed fetch ends the registration.
 */
public class RegisterDeviceCallback implements ApiCallback {

    public final MujiFcmRegistrationIntentService service;
    public final String token;
    public final String aid;

    public RegisterDeviceCallback(MujiFcmRegistrationIntentService service, String token, String aid) {
        this.service = service;
        this.token = token;
        this.aid = aid;
    }

    @Override
    public void onSuccess(JSONObject response) {
        MujiFcmRegistrationIntentService.updateAccount(service, new ApiResponse(response), token, aid);
    }
}
