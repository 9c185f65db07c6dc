// Stand-in for the Places API of Google Play services (com.google.android.gms.location.places,
// play-services-places), because the registry does not serve it. Only what the app's code
// calls. There is no Places service here: queries answer with an empty, unsuccessful buffer.
package com.google.android.gms.location.places;

/** Limits suggestions to a kind of place. */
public class AutocompleteFilter {
    public static final int TYPE_FILTER_NONE = 0;
    private final int mTypeFilter;

    public AutocompleteFilter(int typeFilter) {
        mTypeFilter = typeFilter;
    }

    public int getTypeFilter() {
        return mTypeFilter;
    }
}
