// Stand-in for the analytics SDK's Analytics extension: c = registerExtension, a no-op.
package com.adobe.marketing.mobile;

/**
 * Analytics extension.
 */
public class Analytics {

    /** registerExtension; nothing to do here. */
    public static void c() {
    }
}
