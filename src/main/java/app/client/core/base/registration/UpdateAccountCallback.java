package app.client.core.base.registration;

import net.velnebex.passport.android.service.MujiFcmRegistrationIntentService;

/**
 * Logs the outcome of the advertising id update; nothing else depends on it.
 */
public class UpdateAccountCallback extends AccountCallback {

    public UpdateAccountCallback(MujiFcmRegistrationIntentService service) {
        super(service);
    }
}
