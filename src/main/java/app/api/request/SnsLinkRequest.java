/*
 * Sends link and unlink calls carrying fresh base parameters plus the "SNS" and "userId" values,
 * through the URLs that LinkRequest.getRequestUrl selects.
 */
package app.api.request;

import android.content.Context;

import app.api.http.RequestParams;
import app.api.request.ParamsBuilder;
import b.y.Utils;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

public class SnsLinkRequest extends LinkRequest {
    public SnsLinkRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkUrl() {
        return Utils.buildApiUrl(this.context.getString(R.string.url_corporate_domain), this.context.getString(R.string.api_link_sns));
    }

    @Override
    public String getUnlinkUrl() {
        return Utils.buildApiUrl(this.context.getString(R.string.url_corporate_domain), this.context.getString(R.string.api_unlink_sns));
    }

    @Override
    public String getConfirmUrl() {
        // No confirm endpoint here; NetstoreRequest returns a URL for this instead.
        return null;
    }

    public JSONObject linkSns(ApiCallback listener, String sns, String userId) {
        // A new params object per call, so values from an earlier link or unlink never carry over;
        // forceRefresh is false and the result of execute is returned as is.
        RequestParams params = new ParamsBuilder(this.context).build();
        params.values.put("SNS", sns);
        params.values.put("userId", userId);
        return execute(getRequestUrl(1), listener, params, false);
    }

    public JSONObject unlinkSns(ApiCallback listener, String sns, String userId) {
        RequestParams params = new ParamsBuilder(this.context).build();
        params.values.put("SNS", sns);
        params.values.put("userId", userId);
        return execute(getRequestUrl(2), listener, params, false);
    }
}
