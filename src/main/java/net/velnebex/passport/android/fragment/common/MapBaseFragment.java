package net.velnebex.passport.android.fragment.common;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesUtil;

import app.base.core.common.location.LocationPermissionManager;

/**
 * Base of the screens with a map and the member's position (the shop search). On resume it asks
 * once for the current position and hands it to onLocationResult; when none can be had the
 * fallback position is handed on with failed = true. needsReload asks again on the next resume.
 */
public class MapBaseFragment extends MujiBaseFragment {

    /** The fallback position when the member's position cannot be had (Tokyo Station). */
    public static final double FALLBACK_LATITUDE = 35.681236;
    public static final double FALLBACK_LONGITUDE = 139.767125;

    /** Play services' availability; 0 = available. Set in onCreate, before onCreateView. */
    public int playServicesStatus;
    public boolean locationUpdatesEnabled;
    public boolean locationRequestEnabled;
    public boolean needsReload;
    public LocationPermissionManager locationManager;
    private boolean locationRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!locationRequested || needsReload) {
            locationRequested = true;
            needsReload = false;
            locationManager = new LocationPermissionManager(getContext(), location -> {
                if (!isAdded()) {
                    return;
                }
                if (location == null) {
                    Location fallback = new Location("fallback");
                    fallback.setLatitude(FALLBACK_LATITUDE);
                    fallback.setLongitude(FALLBACK_LONGITUDE);
                    onLocationResult(fallback, true);
                } else {
                    onLocationResult(location, false);
                }
            });
            locationManager.requestLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationManager != null) {
            locationManager.stopLocationUpdates();
        }
    }

    /** The position for the screen; failed when it is the fallback. */
    public void onLocationResult(Location location, boolean failed) {
    }
}
