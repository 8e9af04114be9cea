// Stand-in for the LINE SDK's credential of a login.
package com.linecorp.linesdk;

/**
 * The credential of a LINE login; b = its access token.
 */
public class LineCredential {

    public final LineAccessToken b;

    public LineCredential(LineAccessToken accessToken) {
        this.b = accessToken;
    }
}
