/*
 * Keeps at most one request open: each requestLocation cancels the previous one first, and the
 * pending signal or listener field records what stopLocationUpdates must cancel. From Android R
 * onward the request goes through getCurrentLocation with a CancellationSignal; on earlier
 * versions it goes through requestSingleUpdate with a LocationListener.
 */
package app.base.core.common.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Looper;

/**
 * Asks Android's LocationManager for one current position (GPS, else the network provider) and
 * hands it to the listener on the main thread, or null when there is no permission, no enabled
 * provider or no fix. stopLocationUpdates withdraws a request still waiting.
 */
public class LocationPermissionManager {

    public final Context context;
    public final LocationResultListener listener;
    private CancellationSignal pendingSignal;
    private LocationListener pendingListener;

    public LocationPermissionManager(Context context, LocationResultListener listener) {
        // Holding the application context keeps no activity referenced beyond its life.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void requestLocation() {
        stopLocationUpdates();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // Only the fine location permission is checked; without it, provider stays null and the
        // listener hears null at once, within this call.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
        }
        if (provider == null) {
            listener.onLocationResult(null);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The system ends the request with null when no fix comes in time.
            final CancellationSignal signal = new CancellationSignal();
            pendingSignal = signal;
            manager.getCurrentLocation(provider, signal, context.getMainExecutor(), location -> {
                // The identity check drops a result from a request that a later requestLocation or
                // stopLocationUpdates has replaced, so only the current request reports.
                if (pendingSignal == signal) {
                    pendingSignal = null;
                    listener.onLocationResult(location);
                }
            });
        } else {
            pendingListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Clearing the field first means a later stopLocationUpdates won't try to
                    // remove a listener that has already fired.
                    pendingListener = null;
                    listener.onLocationResult(location);
                }
            };
            manager.requestSingleUpdate(provider, pendingListener, Looper.getMainLooper());
        }
    }

    public void stopLocationUpdates() {
        if (pendingSignal != null) {
            // Cancelling the signal ends the platform request; if its callback still arrives, the
            // identity check ignores it because pendingSignal is now null.
            pendingSignal.cancel();
            pendingSignal = null;
        }
        if (pendingListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(pendingListener);
            pendingListener = null;
        }
    }
}
