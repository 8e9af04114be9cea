package app.base.core.common.location;

import android.location.Location;

/**
 * Hears the result of a one-shot location request.
 */
public interface LocationResultListener {

    /** The current position, or null when none could be had (no permission, no provider, no fix). */
    void onLocationResult(Location location);
}
