// Stand-in for the cloud SDK's PinpointManager: c = session client, d = targeting client,
// e = notification client. Each keeps what it is given; nothing is sent anywhere.
package com.amazonaws.mobileconnectors.pinpoint;

import com.amazonaws.mobileconnectors.pinpoint.analytics.SessionClient;
import com.amazonaws.mobileconnectors.pinpoint.targeting.TargetingClient;
import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationClient;

/**
 * Push/analytics manager built from a PinpointConfiguration.
 */
public class PinpointManager {

    public final PinpointConfiguration configuration;
    public final SessionClient c = new SessionClient();
    public final TargetingClient d = new TargetingClient();
    public final NotificationClient e = new NotificationClient();

    public PinpointManager(PinpointConfiguration configuration) {
        this.configuration = configuration;
    }
}
