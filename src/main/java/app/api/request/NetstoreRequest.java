/*
 * Supplies LinkRequest with link and confirm URLs, each joining the corporate domain resource with
 * an endpoint resource.
 */
package app.api.request;

import android.content.Context;

import b.y.Utils;
import net.velnebex.passport.android.vn.R;

public class NetstoreRequest extends LinkRequest {
    public NetstoreRequest(Context context) {
        super(context);
    }

    @Override
    public String getLinkUrl() {
        return Utils.buildApiUrl(this.context.getString(R.string.url_corporate_domain), this.context.getString(R.string.api_link_netstore));
    }

    /**
     * Has no unlink endpoint and returns an empty string, where SnsLinkRequest returns null for
     * its missing confirm URL.
     */
    @Override
    public String getUnlinkUrl() {
        return "";
    }

    @Override
    public String getConfirmUrl() {
        return Utils.buildApiUrl(this.context.getString(R.string.url_corporate_domain), this.context.getString(R.string.api_link_netstore_confirm));
    }
}
