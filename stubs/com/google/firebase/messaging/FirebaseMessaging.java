// Stand-in for the push service's FirebaseMessaging. The token is generated once per process and
// never registered anywhere.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Push messaging entry point holding this process's device token.
 */
public class FirebaseMessaging {

    public static final FirebaseMessaging instance = new FirebaseMessaging();

    public final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** A task already completed with the held token. */
    public Task<String> getToken() {
        return new Task<>(token, null);
    }
}
