package app.client.core.base.registration;

import net.velnebex.passport.android.service.MujiFcmRegistrationIntentService;

/**
 * Receives the advertising id looked up by AccountLoader and goes on to register the device token
 * with it (aid may be null).
 */
public class SyncAccountCallback {

    public final MujiFcmRegistrationIntentService service;
    public final String token;

    public SyncAccountCallback(MujiFcmRegistrationIntentService service, String token) {
        this.service = service;
        this.token = token;
    }

    public void onAdvertisingIdLoaded(String aid) {
        MujiFcmRegistrationIntentService.registerDevice(service, token, aid);
    }
}
