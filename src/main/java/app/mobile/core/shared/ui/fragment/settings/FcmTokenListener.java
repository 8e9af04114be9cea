/*
 * When the token fetch completes it either logs the failure and stops, or passes the token to the
 * notification client of the owner's push manager.
 */
package app.mobile.core.shared.ui.fragment.settings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import b.y.Utils;
import net.velnebex.passport.android.view.fragment.hamburger.AppSettingsFragment;

/**
 * Registers the device's push token with the settings screen's push manager.
 */
public class FcmTokenListener implements OnCompleteListener<String> {

    public final AppSettingsFragment owner;

    public FcmTokenListener(AppSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Utils.log("push token unavailable: " + task.getException());
            return;
        }
        // getResult is read only after the success check, since a failed Task throws from it;
        // owner.pinpointManager must be set by then.
        owner.pinpointManager.getNotificationClient().registerDeviceToken(task.getResult());
    }
}
