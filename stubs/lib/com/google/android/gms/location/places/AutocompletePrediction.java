// Stand-in for the Places API of Google Play services (com.google.android.gms.location.places,
// play-services-places), because the registry does not serve it. Only what the app's code
// calls. There is no Places service here: queries answer with an empty, unsuccessful buffer.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

/** One suggestion for typed text. */
public interface AutocompletePrediction extends Freezable<AutocompletePrediction> {
    String getPlaceId();

    CharSequence getFullText(CharacterStyle matchStyle);

    CharSequence getPrimaryText(CharacterStyle matchStyle);

    CharSequence getSecondaryText(CharacterStyle matchStyle);
}
