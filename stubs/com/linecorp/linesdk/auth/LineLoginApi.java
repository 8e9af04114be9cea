// Stand-in for the LINE SDK's login API: reads the login result the login activity put in its
// result intent.
package com.linecorp.linesdk.auth;

import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

/**
 * The LINE login's entry points used by the app.
 */
public class LineLoginApi {

    /** The result the login activity put in data; INTERNAL_ERROR when there is none. */
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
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
