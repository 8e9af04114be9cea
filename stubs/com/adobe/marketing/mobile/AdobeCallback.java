// Stand-in for the analytics SDK's AdobeCallback: the callback type MobileCore.start calls
// once start-up is done.
package com.adobe.marketing.mobile;

/**
 * Receives a single value when an SDK operation completes.
 */
public interface AdobeCallback<T> {

    void call(T value);
}
