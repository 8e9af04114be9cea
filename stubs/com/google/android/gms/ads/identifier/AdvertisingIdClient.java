// Stand-in for Play services' advertising-id client (an ad service that can't be had here): it
// answers the id set on it, and none by default, as a device without an advertising id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

/** The device's advertising-id lookup; it blocks, so callers run it off the main thread. */
public class AdvertisingIdClient {

    /** The device's advertising id; null when it has none. */
    public static volatile String id;

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(id);
    }

    /** One lookup's answer. */
    public static class Info {

        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
