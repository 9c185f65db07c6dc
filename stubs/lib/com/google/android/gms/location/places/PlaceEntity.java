// Stand-in for the Places API of Google Play services (com.google.android.gms.location.places,
// play-services-places), because the registry does not serve it. Only what the app's code
// calls. There is no Places service here: queries answer with an empty, unsuccessful buffer.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** A {@link Place} held in memory. */
public class PlaceEntity implements Place {
    private final String mId;
    private final CharSequence mName;
    private final CharSequence mAddress;
    private final LatLng mLatLng;

    public PlaceEntity(String id, CharSequence name, CharSequence address, LatLng latLng) {
        mId = id;
        mName = name;
        mAddress = address;
        mLatLng = latLng;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public CharSequence getName() {
        return mName;
    }

    @Override
    public CharSequence getAddress() {
        return mAddress;
    }

    @Override
    public LatLng getLatLng() {
        return mLatLng;
    }

    @Override
    public Place freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
