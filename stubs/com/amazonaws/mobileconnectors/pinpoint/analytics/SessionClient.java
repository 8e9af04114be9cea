// Stand-in for the cloud SDK's SessionClient: a = executeStart, b = executeStop, c = stopSession.
// Only the session state is kept.
package com.amazonaws.mobileconnectors.pinpoint.analytics;

/**
 * Session state of a PinpointManager.
 */
public class SessionClient {

    public boolean active;
    public int startCount;

    /** executeStart */
    public void a() {
        active = true;
        startCount++;
    }

    /** executeStop */
    public void b() {
        active = false;
    }

    /** stopSession */
    public void c() {
        active = false;
    }
}
