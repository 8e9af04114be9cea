/*
 * Turns the login server's response into a call to LineLoginActivity.finishLogin, with a parsed
 * LineLoginResult on success and null on any other outcome. The listener passed in must be a
 * LineLoginListener, whose activity and intent go to finishLogin on every path.
 */
package app.api.request;

import net.velnebex.passport.android.LineLoginActivity;
import net.velnebex.passport.android.LineLoginListener;
import net.velnebex.passport.android.vn.R;

import app.api.http.ResponseListener;
import app.api.model.LineLoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LineLoginResponseHandler implements ResponseListener {
    public final LoginContext.LoginListener listener;
    public final LoginContext loginContext;

    public LineLoginResponseHandler(LoginContext loginContext, LoginContext.LoginListener listener) {
        this.loginContext = loginContext;
        this.listener = listener;
    }

    @Override
    public void onResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            json.toString(4);
            // With neither "resultCode" nor "result" the code stays 0, so such a body is treated
            // as success; "resultCode" is preferred when both exist.
            int resultCode = 0;
            if (json.has("resultCode")) {
                resultCode = json.getInt("resultCode");
            } else if (json.has("result")) {
                resultCode = json.getInt("result");
            }
            if (resultCode == 0) {
                LineLoginResult result = new LineLoginResult();
                result.fromJson(json);
                LineLoginActivity.finishLogin(((LineLoginListener) this.listener).activity, ((LineLoginListener) this.listener).intent, result);
                return;
            }
            json.toString();
            LineLoginActivity.finishLogin(((LineLoginListener) this.listener).activity, ((LineLoginListener) this.listener).intent, null);
        } catch (JSONException e) {
            this.loginContext.context.getString(R.string.network_error);
            LineLoginActivity.finishLogin(((LineLoginListener) this.listener).activity, ((LineLoginListener) this.listener).intent, null);
        }
    }

    @Override
    public void onError(Throwable error) {
        error.getLocalizedMessage();
        this.loginContext.context.getString(R.string.network_error);
        LineLoginActivity.finishLogin(((LineLoginListener) this.listener).activity, ((LineLoginListener) this.listener).intent, null);
    }
}
