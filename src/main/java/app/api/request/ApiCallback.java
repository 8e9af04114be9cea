package app.api.request;

import org.json.JSONObject;

/**
 * Result of one API request, delivered on the main thread. Requests call only onSuccess, onError(int)
 * and onFailure(String); the other methods are the names that callers override instead, reached
 * through the default chains onError -> onFailure(int) -> onResponseError and
 * onFailure(String) -> onException -> onConnectionError -> onServerError.
 */
public interface ApiCallback {

    default void onSuccess(JSONObject response) {
    }

    /** The server answered with a result code other than 0 or 40001. */
    default void onError(int code) {
        onFailure(code);
    }

    default void onFailure(int code) {
        onResponseError(code);
    }

    default void onResponseError(int code) {
    }

    /** The request did not reach the server, or its answer could not be read. */
    default void onFailure(String message) {
        onException(message);
    }

    default void onException(String message) {
        onConnectionError(message);
    }

    default void onConnectionError(String message) {
        onServerError(message);
    }

    default void onServerError(String message) {
    }
}
