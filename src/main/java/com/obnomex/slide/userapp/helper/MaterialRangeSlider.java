/*
 * Draws a grey track, a coloured segment between the two selected values and a thumb circle at
 * each end, placing values from min to max across the view's width minus a 12dp inset on each
 * side. A touch maps its x back to a whole value within min and max. ACTION_DOWN chooses which
 * thumb to drag and then falls through to move it at once; each move after that updates only that
 * thumb and tells the listener. The setters change the range or the selection and redraw.
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with two thumbs that pick a range between a minimum and a maximum (e.g. a price
 * range). Dragging a thumb moves the nearer one; the listener hears the new low or high value.
 */
public class MaterialRangeSlider extends View {

    /** Hears the range change while a thumb is dragged. */
    public interface RangeSliderListener {
        void onMinChanged(float value);

        void onMaxChanged(float value);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint range = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min = 0;
    private int max = 100;
    /**
     * The selection is stored as floats, but a touch always sets whole numbers, because valueOf
     * rounds.
     */
    private float selectedMin = 0;
    private float selectedMax = 100;
    private RangeSliderListener listener;
    /**
     * Set on ACTION_DOWN and kept for the MOVE events that follow, so one drag moves only one
     * thumb.
     */
    private boolean draggingMin;

    public MaterialRangeSlider(Context context) {
        super(context);
        init();
    }

    public MaterialRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        track.setColor(Color.LTGRAY);
        track.setStrokeWidth(dp(2));
        range.setColor(0xFF2196F3);
        range.setStrokeWidth(dp(3));
        thumb.setColor(0xFF2196F3);
    }

    private float dp(int v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setRangeSliderListener(RangeSliderListener listener) {
        this.listener = listener;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
        if (selectedMin < min) selectedMin = min;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        if (selectedMax > max) selectedMax = max;
        invalidate();
    }

    public float getSelectedMin() {
        return selectedMin;
    }

    public float getSelectedMax() {
        return selectedMax;
    }

    /** Selects the range (kept within min and max, low not above high). */
    public void setSelectedRange(float low, float high) {
        selectedMin = Math.max(min, Math.min(low, high));
        selectedMax = Math.min(max, Math.max(low, high));
        invalidate();
    }

    private float pad() {
        return dp(12);
    }

    /**
     * For example, with a 224px width, a 12px pad, min 0 and max 100: w is 200, and value 25 lands
     * at 12 + 0.25 * 200 = 62. When max equals min, every value sits at the left pad, which avoids
     * dividing by zero.
     */
    private float xOf(float value) {
        float w = getWidth() - 2 * pad();
        return pad() + (max == min ? 0 : (value - min) / (float) (max - min) * w);
    }

    /**
     * This is the inverse of xOf: x 62 gives 0 + 50 / 200 * 100 = 25. Touches beyond either end
     * are clamped to min or max, and before layout (w <= 0) every touch gives min.
     */
    private float valueOf(float x) {
        float w = getWidth() - 2 * pad();
        float v = w <= 0 ? min : min + (x - pad()) / w * (max - min);
        return Math.max(min, Math.min(max, Math.round(v)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(pad(), y, getWidth() - pad(), y, track);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, range);
        canvas.drawCircle(xOf(selectedMin), y, dp(8), thumb);
        canvas.drawCircle(xOf(selectedMax), y, dp(8), thumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueOf(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Thumbs on the same value are the same distance away, so the choice goes by room.
                // The low thumb is taken when the high one is already at max, or when the touch is
                // left of the thumbs and the low one can still go down; otherwise the high thumb
                // is taken. Apart from that, the nearer thumb wins, and a tie goes to the low
                // thumb.
                draggingMin = selectedMin == selectedMax
                        ? selectedMax >= max || selectedMin > min && event.getX() < xOf(selectedMin)
                        : Math.abs(event.getX() - xOf(selectedMin)) <= Math.abs(event.getX() - xOf(selectedMax));
                // fall through: the touch itself moves the thumb
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    // Clamped so the low value never passes the high one: dragging beyond it stops
                    // the low thumb on top of the high thumb.
                    selectedMin = Math.min(value, selectedMax);
                    if (listener != null) listener.onMinChanged(selectedMin);
                } else {
                    selectedMax = Math.max(value, selectedMin);
                    if (listener != null) listener.onMaxChanged(selectedMax);
                }
                invalidate();
                // Returning true consumes the touch, so the following MOVE events keep coming to
                // this view.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
