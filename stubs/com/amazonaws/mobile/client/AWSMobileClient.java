// Stand-in for the cloud SDK's AWSMobileClient. Keeps the configuration and always reports a
// signed-out user; nothing is sent anywhere.
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;

/**
 * Process-wide cloud client.
 */
public class AWSMobileClient {

    public static final AWSMobileClient instance = new AWSMobileClient();

    public Context context;
    public AWSConfiguration configuration;

    public static AWSMobileClient getInstance() {
        return instance;
    }

    /** Keeps the configuration and reports a signed-out user. */
    public void initialize(Context context, AWSConfiguration configuration, Callback<UserStateDetails> callback) {
        this.context = context.getApplicationContext();
        this.configuration = configuration;
        callback.onResult(new UserStateDetails(false));
    }
}
