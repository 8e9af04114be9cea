// Stand-in for the cloud SDK's CognitoCachingCredentialsProvider: keeps the pool id and region;
// no credentials are fetched.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

/**
 * Credentials provider for an identity pool.
 */
public class CognitoCachingCredentialsProvider {

    public final Context context;
    public final String identityPoolId;
    public final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.context = context;
        this.identityPoolId = identityPoolId;
        this.region = region;
    }
}
