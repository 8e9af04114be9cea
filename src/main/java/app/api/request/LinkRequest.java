package app.api.request;

import android.content.Context;

/**
 * A link setting with the server (SNS, net-store account): its link, unlink and confirm URLs.
 */
public abstract class LinkRequest extends BaseRequest {

    public LinkRequest(Context context) {
        super(context);
    }

    public abstract String getLinkUrl();

    public abstract String getUnlinkUrl();

    public abstract String getConfirmUrl();

    /** 1 link, 2 unlink, 3 confirm; null for any other. */
    public String getRequestUrl(int type) {
        switch (type) {
            case 1:
                return getLinkUrl();
            case 2:
                return getUnlinkUrl();
            case 3:
                return getConfirmUrl();
            default:
                return null;
        }
    }

    public String getApiUrl(int type) {
        return getRequestUrl(type);
    }
}
