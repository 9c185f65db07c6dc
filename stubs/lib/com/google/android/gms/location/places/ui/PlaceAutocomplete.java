// Stand-in for the Places API of Google Play services (com.google.android.gms.location.places,
// play-services-places), because the registry does not serve it. Only what the app's code
// calls. There is no Places service here: queries answer with an empty, unsuccessful buffer.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

/** The place-search screen's result. */
public class PlaceAutocomplete {

    /** The place the search screen returned. */
    public static Place getPlace(Context context, Intent intent) {
        return PlaceResults.read(intent);
    }
}
