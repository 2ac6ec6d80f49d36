// Stand-in for Google Maps' UiSettings, used only so the app's code runs here: keeps what it's given, draws nothing.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }
}
