// Stand-in for the analytics SDK's Core: holds the event hub.
package com.adobe.marketing.mobile;

/**
 * The SDK core.
 */
public class Core {

    public final EventHub eventHub = new EventHub();
}
