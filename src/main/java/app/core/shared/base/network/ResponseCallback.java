package app.core.shared.base.network;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

import app.api.http.ResponseListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the outcome of an HTTP call to the listener on the handler's thread: the body of a
 * successful answer, else the error (an HTTP status other than 2xx counts as one).
 */
public class ResponseCallback implements Callback {

    public final NetworkRequest request;
    public final Handler handler;
    public final ResponseListener listener;
    public final Context context;

    public ResponseCallback(NetworkRequest request, Handler handler, ResponseListener listener, Context context) {
        this.request = request;
        this.handler = handler;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        handler.post(() -> listener.onError(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            final String body = response.body().string();
            handler.post(() -> listener.onResponse(body));
        } catch (IOException e) {
            handler.post(() -> listener.onError(e));
        } finally {
            response.close();
        }
    }
}
