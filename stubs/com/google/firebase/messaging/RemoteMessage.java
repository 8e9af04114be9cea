// Stand-in for the push service's RemoteMessage: the raw message bundle and the data map built
// from it on first use.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

/**
 * A received push message.
 */
public class RemoteMessage {

    public Bundle bundle;
    public Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
