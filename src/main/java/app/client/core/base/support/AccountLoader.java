package app.client.core.base.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.client.core.base.registration.SyncAccountCallback;

/**
 * Looks up the device's advertising id for the account sync. No advertising-id provider exists on
 * this device, so the id is always reported as null; the answer still comes later, on the main
 * thread, as an asynchronous lookup would.
 */
public class AccountLoader {

    public final Context context;

    public AccountLoader(Context context) {
        this.context = context;
    }

    public void load(final SyncAccountCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAccountLoaded(null);
            }
        });
    }
}
