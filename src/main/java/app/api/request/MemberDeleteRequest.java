/*
 * Posts the member deletion to the corporate API with the base parameters and passes the server's
 * answer to the given callback.
 */
package app.api.request;

import android.content.Context;

import b.y.Utils;
import net.velnebex.passport.android.vn.R;

/**
 * Deletes the stored member on the server (errors 200, 201, 203, 208).
 */
public class MemberDeleteRequest extends BaseRequest {

    public MemberDeleteRequest(Context context) {
        super(context);
    }

    public void deleteMember(ApiCallback callback) {
        // The parameters are rebuilt on each call, so the stored barcode number and auth key are
        // read fresh every time.
        execute(Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.api_member_delete)),
                callback, new ParamsBuilder(context).build(), true);
    }
}
