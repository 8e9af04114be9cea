// Stand-in for the cloud SDK's NotificationClient: the registered device token is kept in a field.
package com.amazonaws.mobileconnectors.pinpoint.targeting.notification;

/**
 * Push registration of a PinpointManager.
 */
public class NotificationClient {

    public String deviceToken;

    public void registerDeviceToken(String token) {
        deviceToken = token;
    }
}
