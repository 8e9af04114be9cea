// Stand-in for the analytics SDK's Log: the current log level.
package com.adobe.marketing.mobile;

/**
 * SDK logging settings.
 */
public class Log {

    public static LoggingMode loggingMode = LoggingMode.ERROR;
}
