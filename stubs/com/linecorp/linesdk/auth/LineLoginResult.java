// Stand-in for the LINE SDK's login result, as b.y.Utils.getLineLoginResult(Intent) reads it from
// the login activity.
package com.linecorp.linesdk.auth;

import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

/**
 * Response code, profile and credential (both null unless SUCCESS).
 */
public class LineLoginResult {

    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineCredential lineCredential;

    public LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile, LineCredential lineCredential) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
        this.lineCredential = lineCredential;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineProfile getLineProfile() {
        return lineProfile;
    }

    public LineCredential getLineCredential() {
        return lineCredential;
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
