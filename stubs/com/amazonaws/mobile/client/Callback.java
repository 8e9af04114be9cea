// Stand-in for the cloud SDK's mobile client Callback: result or error of an async call.
package com.amazonaws.mobile.client;

/**
 * Result of an asynchronous client call.
 */
public interface Callback<R> {

    void onResult(R result);

    void onError(Exception e);
}
