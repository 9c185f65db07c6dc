// Stand-in for the Places API of Google Play services (com.google.android.gms.location.places,
// play-services-places), because the registry does not serve it. Only what the app's code
// calls. There is no Places service here: queries answer with an empty, unsuccessful buffer.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;
import java.util.List;

/** The Places a query returned, with the query's status. */
public class PlaceBuffer extends AbstractDataBuffer<Place> implements Result {
    private final Status mStatus;
    private final List<Place> mItems;

    public PlaceBuffer(Status status, List<Place> items) {
        super(null);
        mStatus = status;
        mItems = items == null ? new ArrayList<Place>() : new ArrayList<>(items);
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Place get(int position) {
        return mItems.get(position);
    }

    @Override
    public void release() {
        mItems.clear();
    }
}
