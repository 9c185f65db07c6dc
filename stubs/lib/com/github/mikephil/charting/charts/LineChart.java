// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), because the registry
// does not serve it. Only what the app's code calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/** A chart view (here only what the app uses: the marker). */
public class LineChart extends Chart {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
