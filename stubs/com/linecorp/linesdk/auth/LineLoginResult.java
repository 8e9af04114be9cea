// Stand-in for the LINE SDK's login result, as b.y.Utils.getLineLoginResult(Intent) reads it from the login activity.
package com.linecorp.linesdk.auth;

import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

/**
 * b = response code, c_4 = profile, d = credential (both null unless SUCCESS).
 */
public class LineLoginResult {

    public final LineApiResponseCode b;
    public final LineProfile c_4;
    public final LineCredential d;

    public LineLoginResult(LineApiResponseCode code, LineProfile profile, LineCredential credential) {
        this.b = code;
        this.c_4 = profile;
        this.d = credential;
    }

    /** The result the login activity put in data; INTERNAL_ERROR when there is none. */
    public static LineLoginResult fromIntent(Intent data) {
        if (data == null || !data.hasExtra("lineResponseCode")) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null);
        }
        LineApiResponseCode code = LineApiResponseCode.valueOf(data.getStringExtra("lineResponseCode"));
        if (code != LineApiResponseCode.SUCCESS) {
            return new LineLoginResult(code, null, null);
        }
        String picture = data.getStringExtra("linePictureUrl");
        return new LineLoginResult(code,
                new LineProfile(data.getStringExtra("lineUserId"), data.getStringExtra("lineDisplayName"),
                        picture == null ? null : Uri.parse(picture)),
                new LineCredential(new LineAccessToken(data.getStringExtra("lineAccessToken"))));
    }
}
