// Stand-in for Google Maps' BitmapDescriptor, used only so the app's code runs here: keeps what it's given, draws nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /** The hue of a default marker, in degrees. */
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
