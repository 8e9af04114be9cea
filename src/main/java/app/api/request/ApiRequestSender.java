package app.api.request;

import android.content.Context;

/**
 * A plain request to a URL the caller builds (the review count).
 */
public class ApiRequestSender extends BaseRequest {

    public ApiRequestSender(Context context) {
        super(context);
    }
}
