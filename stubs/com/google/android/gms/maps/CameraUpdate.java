// Stand-in for the Google Maps SDK: a camera move, holding the position it moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    public final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
