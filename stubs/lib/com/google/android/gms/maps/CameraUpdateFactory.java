// Stand-in for the Google Maps Android API (com.google.android.gms.maps, play-services-maps):
// the registry serves only its AndroidX-based versions (17+), which this support-library app
// cannot use. Only what the app's code calls. Nothing is drawn: the map keeps its markers,
// circles and camera, and shows each marker as a tappable view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Makes camera moves. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
