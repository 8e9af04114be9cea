// Stand-in for the analytics SDK's MobileCore: e = setApplication, b = getCore, f = start. Keeps
// the application and start state; nothing is sent anywhere.
package com.adobe.marketing.mobile;

import android.app.Application;

/**
 * Entry point of the analytics SDK.
 */
public class MobileCore {

    public static Application application;
    public static Core core;

    /** setApplication; creates the core on first use. */
    public static void e(Application app) {
        application = app;
        if (core == null) {
            core = new Core();
        }
    }

    /** getCore; null before e(Application). */
    public static Core b() {
        return core;
    }

    /** start: marks the hub started and calls the callback. */
    public static void f(AdobeCallback<?> callback) {
        core.b.started = true;
        callback.call(null);
    }
}
