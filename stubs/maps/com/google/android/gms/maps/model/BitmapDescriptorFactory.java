// Stand-in for Google Maps' BitmapDescriptorFactory, used only so the app's code runs here: keeps what it's given, draws nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_AZURE = 210.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        // Needs no MapsInitializer call here, whereas Google Maps throws while the factory is not
        // initialized.
        return new BitmapDescriptor(hue);
    }
}
