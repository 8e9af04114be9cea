package app.api.request;

import android.content.Context;

import app.api.http.RequestParams;

/**
 * ParamsBuilder under the name the account screens use; the last context it was made with stays in
 * context.
 */
public class ParamsFactory extends ParamsBuilder {

    public static Context context;

    /** How a member restores an account on a new device. */
    public enum RestoreMethod {
        BARCODE, MAIL, CARD
    }

    public ParamsFactory(Context context) {
        super(context);
        ParamsFactory.context = context;
    }

    public RequestParams create() {
        return build();
    }
}
