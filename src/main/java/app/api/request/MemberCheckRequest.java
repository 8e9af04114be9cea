/*
 * Posts the member check to the corporate API with the base parameters and passes the server's
 * answer to the given callback.
 */
package app.api.request;

import android.content.Context;

import b.y.Utils;
import net.velnebex.passport.android.vn.R;

/**
 * Asks whether the stored member may be deleted (errors 200, 208, 209).
 */
public class MemberCheckRequest extends BaseRequest {

    public MemberCheckRequest(Context context) {
        super(context);
    }

    public void checkMember(ApiCallback callback) {
        // The parameters are rebuilt on each call, so the stored barcode number and auth key are
        // read fresh every time.
        execute(Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.api_member_check)),
                callback, new ParamsBuilder(context).build(), true);
    }
}
