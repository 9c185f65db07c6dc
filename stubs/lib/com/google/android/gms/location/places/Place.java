// Stand-in for the Places API of Google Play services (com.google.android.gms.location.places,
// play-services-places), because the registry does not serve it. Only what the app's code
// calls. There is no Places service here: queries answer with an empty, unsuccessful buffer.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.Freezable;
import com.google.android.gms.maps.model.LatLng;

/** A place: its id, name, address and position. */
public interface Place extends Freezable<Place> {
    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
