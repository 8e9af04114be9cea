// Stand-in for the LINE SDK's user profile (obfuscated field names as the app reads them).
package com.linecorp.linesdk;

import android.net.Uri;

/**
 * A LINE user's profile: b = user id, c_4 = display name, d = picture URL (may be null).
 */
public class LineProfile {

    public final String b;
    public final String c_4;
    public final Uri d;

    public LineProfile(String userId, String displayName, Uri pictureUrl) {
        this.b = userId;
        this.c_4 = displayName;
        this.d = pictureUrl;
    }
}
