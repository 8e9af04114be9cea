package app.api.request;

import net.velnebex.passport.android.MainActivity;

import org.json.JSONObject;

/**
 * Answer of an add-to-cart request: success ends the main screen's loading state that the sender
 * set; errors and failures go to the error listener, which ends it itself.
 */
public class CartAddResponseHandler implements ApiCallback {

    public final CartAddRequest request;
    public final CartAddRequest.CartAddErrorListener errorListener;

    public CartAddResponseHandler(CartAddRequest request, CartAddRequest.CartAddErrorListener errorListener) {
        this.request = request;
        this.errorListener = errorListener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (request.context instanceof MainActivity) {
            ((MainActivity) request.context).setLoading(false);
        }
    }

    @Override
    public void onError(int code) {
        errorListener.onError(code, null);
    }

    @Override
    public void onFailure(String message) {
        errorListener.onError(0, message);
    }
}
