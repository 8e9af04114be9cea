// Stand-in for the cloud SDK's push AppLevelOptOutProvider: tells whether the app has opted out of
// push notifications.
package com.amazonaws.mobileconnectors.pinpoint;

/**
 * App-level push opt-out.
 */
public interface AppLevelOptOutProvider {

    boolean isOptedOut();
}
