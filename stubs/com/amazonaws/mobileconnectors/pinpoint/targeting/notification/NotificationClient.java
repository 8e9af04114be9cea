// Stand-in for the cloud SDK's NotificationClient: b = registerDeviceToken, kept in a field.
package com.amazonaws.mobileconnectors.pinpoint.targeting.notification;

/**
 * Push registration of a PinpointManager.
 */
public class NotificationClient {

    public String deviceToken;

    /** registerDeviceToken */
    public void b(String token) {
        deviceToken = token;
    }
}
