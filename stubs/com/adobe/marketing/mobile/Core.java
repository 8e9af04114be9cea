// Stand-in for the analytics SDK's Core: holds the event hub in field b.
package com.adobe.marketing.mobile;

/**
 * The SDK core; b is its event hub.
 */
public class Core {

    public final EventHub b = new EventHub();
}
