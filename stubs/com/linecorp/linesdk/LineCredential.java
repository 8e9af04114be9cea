// Stand-in for the LINE SDK's credential of a login.
package com.linecorp.linesdk;

/**
 * The credential of a LINE login.
 */
public class LineCredential {

    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
