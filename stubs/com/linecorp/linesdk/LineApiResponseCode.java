// Stand-in for the LINE SDK's response code of a login result.
package com.linecorp.linesdk;

/**
 * Outcome of a LINE login; the app reads the order (SUCCESS first, CANCEL second).
 */
public enum LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR, SERVER_ERROR, NETWORK_ERROR, INTERNAL_ERROR
}
