/*
 * Sends one request to the app auth key endpoint on the corporate domain and reports the reply to
 * the given callback. The request carries the common parameters from ParamsBuilder plus the
 * barcodePin value from the default shared preferences. If that preference was never set, an empty
 * string is sent.
 */
package com.app.client.common.api.auth;

import android.content.Context;
import android.preference.PreferenceManager;

import app.api.http.RequestParams;
import app.api.request.ApiCallback;
import app.api.request.BaseRequest;
import app.api.request.ParamsBuilder;
import b.y.Utils;
import net.velnebex.passport.android.vn.R;

/**
 * Exchanges the barcode number and 4-digit PIN of an old install for an app auth key.
 */
public class AuthService extends BaseRequest {

    public AuthService(Context context) {
        super(context);
    }

    public void fetchAppAuthInfo(ApiCallback callback) {
        RequestParams params = new ParamsBuilder(context).build();
        params.values.put("barcodePin", PreferenceManager.getDefaultSharedPreferences(context).getString("barcodePin", ""));
        // buildApiUrl joins the corporate domain string and the API path with no separator, so the
        // separator must already be in one of the two strings.
        execute(Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.api_get_app_auth_key)), callback, params, true);
    }
}
