// Stand-in for the cloud SDK's SessionClient.
// Only the session state is kept.
package com.amazonaws.mobileconnectors.pinpoint.analytics;

/**
 * Session state of a PinpointManager.
 */
public class SessionClient {

    public boolean active;
    public int startCount;

    public void executeStart() {
        active = true;
        startCount++;
    }

    public void executeStop() {
        active = false;
    }

    public void stopSession() {
        active = false;
    }
}
