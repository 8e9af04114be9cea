// Stand-in for the cloud SDK's PinpointManager: its session, targeting and notification clients.
// Each keeps what it is given; nothing is sent anywhere.
package com.amazonaws.mobileconnectors.pinpoint;

import com.amazonaws.mobileconnectors.pinpoint.analytics.SessionClient;
import com.amazonaws.mobileconnectors.pinpoint.targeting.TargetingClient;
import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationClient;

/**
 * Push/analytics manager built from a PinpointConfiguration.
 */
public class PinpointManager {

    public final PinpointConfiguration configuration;
    private final SessionClient sessionClient = new SessionClient();
    private final TargetingClient targetingClient = new TargetingClient();
    private final NotificationClient notificationClient = new NotificationClient();

    public PinpointManager(PinpointConfiguration configuration) {
        this.configuration = configuration;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public TargetingClient getTargetingClient() {
        return targetingClient;
    }

    public NotificationClient getNotificationClient() {
        return notificationClient;
    }
}
