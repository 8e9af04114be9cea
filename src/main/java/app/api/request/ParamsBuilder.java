package app.api.request;

import android.content.Context;
import android.preference.PreferenceManager;

import app.api.http.RequestParams;

/**
 * Builds the parameters every API request starts from: the stored barcode number and auth key that
 * identify the member, and the time of the call.
 */
public class ParamsBuilder {

    public final Context builderContext;

    public ParamsBuilder(Context context) {
        this.builderContext = context;
    }

    public RequestParams build() {
        return createBase(builderContext);
    }

    public static RequestParams createBase(Context context) {
        RequestParams params = new RequestParams();
        params.values.put("barcodeNo", PreferenceManager.getDefaultSharedPreferences(context).getString("barcodeNo", ""));
        params.values.put("app_auth_key", PreferenceManager.getDefaultSharedPreferences(context).getString("app_auth_key", ""));
        params.values.put("app_timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    public static RequestParams create(Context context) {
        return createBase(context);
    }
}
