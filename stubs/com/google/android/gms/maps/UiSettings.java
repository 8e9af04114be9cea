// Stand-in for the Google Maps SDK: the map's gesture and control switches (kept, nothing drawn).
package com.google.android.gms.maps;

import java.util.HashMap;
import java.util.Map;

public final class UiSettings {
    /**
     * Each setter here only records its value under a key, and no gesture or control changes,
     * unlike the Maps SDK.
     */
    public final Map<String, Boolean> settings = new HashMap<>();

    public void setMapToolbarEnabled(boolean enabled) { settings.put("mapToolbar", enabled); }
    public void setScrollGesturesEnabled(boolean enabled) { settings.put("scrollGestures", enabled); }
    public void setZoomGesturesEnabled(boolean enabled) { settings.put("zoomGestures", enabled); }
    public void setRotateGesturesEnabled(boolean enabled) { settings.put("rotateGestures", enabled); }
    public void setTiltGesturesEnabled(boolean enabled) { settings.put("tiltGestures", enabled); }
    public void setMyLocationButtonEnabled(boolean enabled) { settings.put("myLocationButton", enabled); }
    public void setCompassEnabled(boolean enabled) { settings.put("compass", enabled); }
    public void setIndoorLevelPickerEnabled(boolean enabled) { settings.put("indoorLevelPicker", enabled); }
    public void setZoomControlsEnabled(boolean enabled) { settings.put("zoomControls", enabled); }
}
