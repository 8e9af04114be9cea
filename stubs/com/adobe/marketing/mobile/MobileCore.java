// Stand-in for the analytics SDK's MobileCore. Keeps the application and start state; nothing is
// sent anywhere.
package com.adobe.marketing.mobile;

import android.app.Application;

/**
 * Entry point of the analytics SDK.
 */
public class MobileCore {

    public static Application application;
    public static Core core;

    /** Creates the core on first use. */
    public static void setApplication(Application app) {
        application = app;
        if (core == null) {
            core = new Core();
        }
    }

    /** Null before setApplication(Application). */
    public static Core getCore() {
        return core;
    }

    /** Marks the hub started and calls the callback. */
    public static void start(AdobeCallback<?> callback) {
        core.eventHub.started = true;
        callback.call(null);
    }
}
