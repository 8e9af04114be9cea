package app.api.http;

/**
 * Outcome of a plain HTTP call: the body of an answer, or the error that stopped it.
 */
public interface ResponseListener {
    void onResponse(String body);

    void onError(Throwable error);
}
