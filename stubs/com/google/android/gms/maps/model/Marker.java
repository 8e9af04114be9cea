// Stand-in for the Google Maps SDK: a marker on the map; keeps whether its info window is shown.
package com.google.android.gms.maps.model;

public final class Marker {
    public final MarkerOptions options;
    public boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }
}
