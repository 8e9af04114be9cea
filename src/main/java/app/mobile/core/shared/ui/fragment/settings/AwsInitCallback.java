/*
 * Receives the outcome of the cloud client's set-up and writes a log line for either result;
 * nothing on the screen changes.
 */
package app.mobile.core.shared.ui.fragment.settings;

import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;

import b.y.Utils;
import net.velnebex.passport.android.view.fragment.hamburger.AppSettingsFragment;

/**
 * Outcome of the cloud client's set-up started by the settings screen; only logged.
 */
public class AwsInitCallback implements Callback<UserStateDetails> {

    public final AppSettingsFragment owner;

    public AwsInitCallback(AppSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(UserStateDetails result) {
        // signedIn is whatever the finished set-up reports; it is only logged here.
        Utils.log("cloud client ready, signed in: " + result.signedIn);
    }

    @Override
    public void onError(Exception e) {
        // The exception is not rethrown; it is only turned into text for the log.
        Utils.log("cloud client set-up failed: " + e);
    }
}
