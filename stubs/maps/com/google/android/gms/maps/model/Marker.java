// Stand-in for Google Maps' Marker, used only so the app's code runs here: keeps what it's given, draws nothing.
package com.google.android.gms.maps.model;

/**
 * Google Maps' setters and remove() are absent here, so a marker never changes after it is made.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    /** Only GoogleMap.addMarker makes markers; the options are copied as they are then. */
    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
