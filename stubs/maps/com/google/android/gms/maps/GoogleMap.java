// Stand-in for Google Maps' GoogleMap, used only so the app's code runs here: keeps what it's given, draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private int mapType = MAP_TYPE_NORMAL;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The camera is where it is asked to go at once; nothing is animated. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Google Maps' GoogleMap has no such method; this returns a copy.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * This is null until animateCamera is first called, whereas Google Maps always returns the
     * current camera position.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
