// Stand-in for the LINE SDK's access token.
package com.linecorp.linesdk;

/**
 * A LINE access token; b = the token string.
 */
public class LineAccessToken {

    public final String b;

    public LineAccessToken(String token) {
        this.b = token;
    }
}
