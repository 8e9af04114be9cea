// Stand-in for the LINE SDK's login screen. No LINE app or server is reached: it answers at once
// with the user set in `user` (only tests set it), or cancels when none is set.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.auth.LineAuthenticationConfig;

import java.util.List;

/**
 * Login screen: finishes with the signed-in user's profile and token, or with CANCEL.
 */
public class LineAuthenticationActivity extends Activity {

    /** The LINE user that signs in: {userId, displayName, pictureUrl or null, accessToken}; null = cancel. */
    public static String[] user;

    public static Intent getLoginIntent(Context context, LineAuthenticationConfig config, List<String> scopes) {
        return new Intent(context, LineAuthenticationActivity.class).putExtra("channelId", config.getChannelId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (user == null) {
            result.putExtra("lineResponseCode", "CANCEL");
            setResult(RESULT_CANCELED, result);
        } else {
            result.putExtra("lineResponseCode", "SUCCESS").putExtra("lineUserId", user[0])
                    .putExtra("lineDisplayName", user[1]).putExtra("linePictureUrl", user[2])
                    .putExtra("lineAccessToken", user[3]);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
