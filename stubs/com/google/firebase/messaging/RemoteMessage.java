// Stand-in for the push service's RemoteMessage: b is the raw message bundle, c the data map built
// from it on first use.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

/**
 * A received push message.
 */
public class RemoteMessage {

    public Bundle b;
    public Map<String, String> c;

    public RemoteMessage(Bundle bundle) {
        b = bundle;
    }
}
