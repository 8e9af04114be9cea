// Stand-in for the analytics SDK's Analytics extension: registering it is a no-op.
package com.adobe.marketing.mobile;

/**
 * Analytics extension.
 */
public class Analytics {

    /** Nothing to do here. */
    public static void registerExtension() {
    }
}
