package app.client.core.base.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.client.core.base.registration.SyncAccountCallback;

/**
 * Looks up the device's advertising id for the account sync through Play services' advertising-id
 * client, off the main thread; the answer comes back on the main thread, null when the device has
 * none.
 */
public class AccountLoader {

    public final Context context;

    public AccountLoader(Context context) {
        this.context = context;
    }

    public void load(final SyncAccountCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdvertisingIdLoaded(id);
                    }
                });
            }
        }).start();
    }
}
