// Stand-in for the Places API of Google Play services (com.google.android.gms.location.places,
// play-services-places), because the registry does not serve it. Only what the app's code
// calls. There is no Places service here: queries answer with an empty, unsuccessful buffer.
package com.google.android.gms.location.places.ui;

import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceEntity;
import com.google.android.gms.maps.model.LatLng;

/** Reads the place a picker screen put into its result intent. */
public final class PlaceResults {
    public static final String EXTRA_BOUNDS = "latlng_bounds";
    public static final String EXTRA_ID = "place_id";
    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_ADDRESS = "place_address";
    public static final String EXTRA_LATITUDE = "place_latitude";
    public static final String EXTRA_LONGITUDE = "place_longitude";

    private PlaceResults() {
    }

    /** The place in the intent, or null when it holds none. */
    public static Place read(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LATITUDE) || !intent.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        String name = intent.getStringExtra(EXTRA_NAME);
        return new PlaceEntity(intent.getStringExtra(EXTRA_ID), name == null ? "" : name,
                intent.getStringExtra(EXTRA_ADDRESS), latLng);
    }
}
