// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), because the registry
// does not serve it. Only what the app's code calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.IMarker;

/** The base of the charts: a view with an optional marker. */
public class Chart extends ViewGroup {
    private IMarker mMarker;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
