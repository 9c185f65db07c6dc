// Stand-in for the Places API of Google Play services (com.google.android.gms.location.places,
// play-services-places), because the registry does not serve it. Only what the app's code
// calls. There is no Places service here: queries answer with an empty, unsuccessful buffer.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLngBounds;

/** The place-picking screen: an intent to start it, and the place it returned. */
public class PlacePicker {
    static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";

    /** Builds the intent that opens the picker, optionally at some bounds. */
    public static class IntentBuilder {
        private LatLngBounds mBounds;

        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            mBounds = bounds;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return build((Context) activity);
        }

        public Intent build(Context context)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_PICK_PLACE);
            if (mBounds != null) {
                intent.putExtra(PlaceResults.EXTRA_BOUNDS, mBounds);
            }
            return intent;
        }
    }

    /** The place the picker returned. */
    public static Place getPlace(Intent intent, Context context) {
        return PlaceResults.read(intent);
    }

    public static Place getPlace(Context context, Intent intent) {
        return PlaceResults.read(intent);
    }
}
