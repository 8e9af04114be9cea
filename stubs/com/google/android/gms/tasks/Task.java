// Stand-in for Google Play services' Task: always created complete, with either a result or an
// exception; listeners are called as soon as they are added.
package com.google.android.gms.tasks;

/**
 * A completed asynchronous result.
 */
public class Task<TResult> {

    public final TResult result;
    public final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public TResult getResult() {
        return result;
    }
}
