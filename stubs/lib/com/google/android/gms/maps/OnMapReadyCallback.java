// Stand-in for the Google Maps Android API (com.google.android.gms.maps, play-services-maps):
// the registry serves only its AndroidX-based versions (17+), which this support-library app
// cannot use. Only what the app's code calls. Nothing is drawn: the map keeps its markers,
// circles and camera, and shows each marker as a tappable view.
package com.google.android.gms.maps;

/** Told when the map of a SupportMapFragment is ready to use. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
