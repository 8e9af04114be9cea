// Stand-in for the cloud SDK's UserStateDetails: the user's sign-in state.
package com.amazonaws.mobile.client;

/**
 * Sign-in state reported by the client.
 */
public class UserStateDetails {

    public final boolean signedIn;

    public UserStateDetails(boolean signedIn) {
        this.signedIn = signedIn;
    }
}
