// Stand-in for the cloud SDK's PinpointConfiguration: keeps the context, credentials provider,
// configuration and the app-level opt-out provider.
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
    public AppLevelOptOutProvider appLevelOptOutProvider;

    public PinpointConfiguration(Context context, AWSMobileClient credentialsProvider,
                                 AWSConfiguration awsConfiguration) {
        this.context = context;
        this.credentialsProvider = credentialsProvider;
        this.awsConfiguration = awsConfiguration;
    }

    public PinpointConfiguration withAppLevelOptOutProvider(AppLevelOptOutProvider appLevelOptOutProvider) {
        this.appLevelOptOutProvider = appLevelOptOutProvider;
        return this;
    }
}
