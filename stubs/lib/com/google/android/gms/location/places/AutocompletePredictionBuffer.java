// Stand-in for the Places API of Google Play services (com.google.android.gms.location.places,
// play-services-places), because the registry does not serve it. Only what the app's code
// calls. There is no Places service here: queries answer with an empty, unsuccessful buffer.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;
import java.util.List;

/** The AutocompletePredictions a query returned, with the query's status. */
public class AutocompletePredictionBuffer extends AbstractDataBuffer<AutocompletePrediction> implements Result {
    private final Status mStatus;
    private final List<AutocompletePrediction> mItems;

    public AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> items) {
        super(null);
        mStatus = status;
        mItems = items == null ? new ArrayList<AutocompletePrediction>() : new ArrayList<>(items);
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
    public AutocompletePrediction get(int position) {
        return mItems.get(position);
    }

    @Override
    public void release() {
        mItems.clear();
    }
}
