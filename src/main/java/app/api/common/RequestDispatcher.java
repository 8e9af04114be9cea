package app.api.common;

import android.content.Context;

import app.api.request.RegisterAccountRequest;

/**
 * Sends the requests the app builds as objects.
 */
public class RequestDispatcher {

    public final Context context;

    public RequestDispatcher(Context context) {
        this.context = context;
    }

    public void dispatch(RegisterAccountRequest request) {
        request.send();
    }
}
