/*
 * Runs a LINE login and returns the signed-in profile to the activity that started this one.
 * onCreate builds an SDK config from the channel id resource and starts the SDK's login screen
 * under REQUEST_CODE. onActivityResult then branches on the response code and on loginType. In
 * RESTORE mode a successful login first sends a GET carrying the access token, and the reply goes
 * to LineLoginResponseHandler with a LineLoginListener built from this activity and the result
 * data. In the other mode a successful login finishes at once through finishWithProfile, which
 * finishLogin also exposes as a static entry point.
 */
package net.velnebex.passport.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import b.y.Utils;

import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import com.linecorp.linesdk.internal.EncryptorHolder;

import app.core.common.base.BaseActivity;
import app.api.request.LineLoginResponseHandler;
import app.api.request.LoginContext;
import app.api.model.LineLoginResult;
import app.core.shared.base.network.NetworkRequest;
import app.core.shared.base.network.ResponseCallback;

import okhttp3.Headers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import net.velnebex.passport.android.vn.R;

public class LineLoginActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks to pick out the result of the login screen started
     * in onCreate.
     */
    private static final int REQUEST_CODE = 100;

    public enum LoginType {
        RESTORE,
        LINK
    }

    /**
     * Read from the "loginType" extra on every onCreate, including after recreation, so it is set
     * again before onActivityResult runs. A missing extra leaves it null, which takes the same
     * path as LINK.
     */
    public LoginType loginType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginType = (LoginType) getIntent().getSerializableExtra("loginType");

        // After recreation the login screen has already been started, so starting it again would
        // open a second login. The pending result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }

        try {
            // The channel id is stored as an integer resource, but the SDK config takes it as a
            // string.
            final int lineChannelId =
                    getResources().getInteger(R.integer.line_channel_id);

            Context context = getApplicationContext();

            LineAuthenticationConfig config =
                    new LineAuthenticationConfig.Builder(String.valueOf(lineChannelId)).build();

            // No permission scopes are requested, and the list is empty and immutable.
            List<String> permissionScopes = Collections.emptyList();

            // Prepare the SDK's encryptor once on a worker thread
            if (!config.isEncryptorPreparationDisabled() && !EncryptorHolder.s_isInitializationStarted) {
                // The shared static flag is set before the task is submitted, so a later onCreate
                // in the same process skips starting a second initialization.
                EncryptorHolder.s_isInitializationStarted = true;
                Executors.newSingleThreadExecutor()
                        .execute(new EncryptorHolder.EncryptorInitializationTask(context.getApplicationContext()));
            }

            Intent loginIntent = LineAuthenticationActivity.getLoginIntent(
                    context, config, permissionScopes);

            startActivityForResult(loginIntent, REQUEST_CODE);
        }
        catch(Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Puts the userId, picture URL, display name and mid from the result in data into a RESULT_OK
     * intent, then closes the activity. A null data returns without setting a result or finishing.
     * imgUrl is null when the profile has no picture, and mid is null when loginResult is null, as
     * on the LINK path.
     */
    public final void finishWithProfile(final Intent data, final LineLoginResult loginResult) {
        if (data == null) {
            return;
        }

        LineProfile profile = Utils.getLineLoginResult(data).getLineProfile();
        Uri imgUrl = profile.getPictureUrl();
        String imgUrlStr = null;
        if (imgUrl != null)
            imgUrlStr = imgUrl.toString();

        Intent returnIntent = new Intent();
        returnIntent.putExtra("userId", profile.getUserId());
        returnIntent.putExtra("imgUrl", imgUrlStr);
        returnIntent.putExtra("nickname", profile.getDisplayName());
        returnIntent.putExtra("mid", loginResult != null ? loginResult.mid : null);

        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Static form of finishWithProfile that takes the target activity as an argument.
     */
    public static void finishLogin(LineLoginActivity activity, Intent data, LineLoginResult loginResult) {
        activity.finishWithProfile(data, loginResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            int responseOrdinal = Utils.getLineLoginResult(data).getResponseCode().ordinal();
            // Ordinal 0 is the success path handled below. Ordinal 1 ends with RESULT_CANCELED and
            // no data. Any other ordinal ends with result code 1, the value of
            // Activity.RESULT_FIRST_USER, and passes the SDK data through.
            if (responseOrdinal != 0) {
                if (responseOrdinal != 1) {
                    setResult(1, data);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            } else if (loginType == LoginType.RESTORE) {
                LoginContext loginContext = new LoginContext(getApplicationContext());

                LoginContext.LoginListener listener = new LineLoginListener(this, data);

                // The token is taken from the result's credential only when one is present.
                String lineAccessToken = null;
                LineCredential credential = Utils.getLineLoginResult(data).getLineCredential();
                if (credential != null) {
                    lineAccessToken = credential.getAccessToken().getTokenString();
                }
                NetworkRequest networkRequest = new NetworkRequest();
                String url = Utils.appendQuery(loginContext.context.getString(R.string.third_party_api_line_profile), null);

                Headers.Builder builder = new Headers.Builder();
                // The LINE access token is sent to the profile endpoint in the X-Line-ChannelToken
                // header.
                builder.add("X-Line-ChannelToken", lineAccessToken);
                Headers headers = builder.build();

                Context context = loginContext.context;
                LineLoginResponseHandler responseHandler = new LineLoginResponseHandler(loginContext, listener);

                Throwable error;
                // Both failures, no connection and an IllegalArgumentException while building the
                // call, reach responseHandler.onError, so the listener sees a single error path.
                if (!networkRequest.isConnected(context)) {
                    error = new Exception(context.getString(R.string.network_error));
                } else {
                    try {
                        networkRequest.call = Utils.newGetCall(url, 30000, headers);
                        Handler handler = new Handler(Looper.getMainLooper());
                        networkRequest.call.enqueue(new ResponseCallback(networkRequest, handler, responseHandler, context));
                        // Once the call is queued the method returns, so onError below is reached
                        // only on failure. ResponseCallback is given a Handler on the main looper.
                        return;
                    } catch (IllegalArgumentException e) {
                        error = e;
                        error.getLocalizedMessage();
                    }
                }
                responseHandler.onError(error);
            } else {
                // LINK, or a null loginType, finishes at once with the profile and no mid.
                finishWithProfile(data, null);
            }
        }
    }
}
