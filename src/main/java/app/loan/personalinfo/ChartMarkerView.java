/*
 * Draws a chart marker that shows the highlighted entry's Y value as a whole-number percentage. It
 * places the marker centred above the point.
 */
package app.loan.personalinfo;

import android.content.Context;
import android.widget.TextView;

import app.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

public class ChartMarkerView extends MarkerView {

    private DecimalFormat valueFormat;
    private TextView contentView;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        valueFormat = new DecimalFormat("##0");
        contentView = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The "##0" pattern drops decimals and rounds, so a Y of 42.6 shows as "43 %". The label
        // is set before super.refreshContent so the marker is measured with the new text.
        contentView.setText(valueFormat.format(e.getY()) + " %");

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // A 100×40 marker gives an offset of (-50, -50): it is centred on the point, and its
        // bottom edge sits 10 pixels above it.
        return new MPPointF(-(getWidth() / 2), -getHeight() - 10);
    }
}
