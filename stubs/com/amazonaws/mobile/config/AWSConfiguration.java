// Stand-in for the cloud SDK's AWSConfiguration: keeps the context it was created with.
package com.amazonaws.mobile.config;

import android.content.Context;

/**
 * Cloud client configuration.
 */
public class AWSConfiguration {

    public final Context context;

    public AWSConfiguration(Context context) {
        this.context = context;
    }
}
