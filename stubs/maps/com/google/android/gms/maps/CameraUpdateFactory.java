// Stand-in for Google Maps' CameraUpdateFactory, used only so the app's code runs here: keeps what it's given, draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        // Needs no MapsInitializer call here, unlike Google Maps, which throws while the factory
        // is not initialized.
        return new CameraUpdate(position);
    }
}
