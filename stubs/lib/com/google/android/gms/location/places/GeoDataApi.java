// Stand-in for the Places API of Google Play services (com.google.android.gms.location.places,
// play-services-places), because the registry does not serve it. Only what the app's code
// calls. There is no Places service here: queries answer with an empty, unsuccessful buffer.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

/** Looks places up by id and suggests places for typed text. */
public interface GeoDataApi {
    PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds);

    PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                           LatLngBounds bounds, AutocompleteFilter filter);
}
