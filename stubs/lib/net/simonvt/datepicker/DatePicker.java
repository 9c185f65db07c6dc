// Stand-in for the android-datepicker library (net.simonvt.datepicker), because the registry
// does not serve it. Only what the app's code calls.
package net.simonvt.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A date picker view holding a year, a zero-based month and a day, kept within an optional
 * minimum and maximum date. It shows the platform date picker and follows it.
 */
public class DatePicker extends FrameLayout {
    private final android.widget.DatePicker mDelegate;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelegate = new android.widget.DatePicker(context);
        addView(mDelegate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the shown date (month is zero-based); it is kept within the min and max dates. */
    public void updateDate(int year, int month, int dayOfMonth) {
        mDelegate.updateDate(year, month, dayOfMonth);
    }

    public void setMinDate(long minDate) {
        mDelegate.setMinDate(minDate);
    }

    public void setMaxDate(long maxDate) {
        mDelegate.setMaxDate(maxDate);
    }

    public long getMinDate() {
        return mDelegate.getMinDate();
    }

    public long getMaxDate() {
        return mDelegate.getMaxDate();
    }

    public int getYear() {
        return mDelegate.getYear();
    }

    /** The zero-based month. */
    public int getMonth() {
        return mDelegate.getMonth();
    }

    public int getDayOfMonth() {
        return mDelegate.getDayOfMonth();
    }
}
