package lib.app.core.common.request;

import android.content.Context;

/**
 * The card screen's start-up request. It is made when the screen is created; nothing is sent
 * from it.
 */
public class InitialRequest {

    public final Context context;

    public InitialRequest(Context context) {
        this.context = context;
    }
}
