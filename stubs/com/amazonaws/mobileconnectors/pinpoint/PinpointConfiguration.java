// Stand-in for the cloud SDK's PinpointConfiguration: keeps the context, credentials provider,
// configuration and (field i) the app-level opt-out provider.
package com.amazonaws.mobileconnectors.pinpoint;

import android.content.Context;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;

/**
 * Settings for a PinpointManager.
 */
public class PinpointConfiguration {

    public final Context context;
    public final AWSMobileClient credentialsProvider;
    public final AWSConfiguration awsConfiguration;
    /** App-level opt-out provider. */
    public AppLevelOptOutProvider i;

    public PinpointConfiguration(Context context, AWSMobileClient credentialsProvider,
                                 AWSConfiguration awsConfiguration) {
        this.context = context;
        this.credentialsProvider = credentialsProvider;
        this.awsConfiguration = awsConfiguration;
    }
}
