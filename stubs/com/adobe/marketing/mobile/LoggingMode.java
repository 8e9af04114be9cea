// Stand-in for the analytics SDK's LoggingMode.
package com.adobe.marketing.mobile;

/**
 * SDK log levels.
 */
public enum LoggingMode {
    ERROR,
    WARNING,
    DEBUG,
    VERBOSE
}
