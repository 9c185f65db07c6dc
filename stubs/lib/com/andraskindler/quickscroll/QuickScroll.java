// Stand-in for the QuickScroll library (com.andraskindler.quickscroll), because the registry
// serves only an empty jar of it. Only what the app's code calls.
package com.andraskindler.quickscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A fast-scroll strip beside a list: dragging along it jumps the list to the item under the
 * finger and shows that item's indicator text.
 */
public class QuickScroll extends FrameLayout {
    public static final int TYPE_POPUP = 0;
    public static final int TYPE_INDICATOR = 1;
    public static final int TYPE_POPUP_WITH_HANDLE = 2;
    public static final int TYPE_INDICATOR_WITH_HANDLE = 3;
    public static final int STYLE_NONE = 0;
    public static final int STYLE_HOLO = 1;

    private ListView mList;
    private Scrollable mScrollable;
    private int mType;
    private final TextView mIndicator;

    public QuickScroll(Context context) {
        this(context, null);
    }

    public QuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndicator = new TextView(context);
        mIndicator.setGravity(Gravity.CENTER);
        mIndicator.setVisibility(View.GONE);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Attaches the scroller to the list and its adapter. */
    public void init(int type, ListView list, Scrollable scrollable, int style) {
        mType = type;
        mList = list;
        mScrollable = scrollable;
    }

    public void setFixedSize(int edge) {
    }

    public void setTextSize(int unit, float size) {
        mIndicator.setTextSize(unit == 0 ? TypedValue.COMPLEX_UNIT_PX : unit, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mList == null || mList.getAdapter() == null || mScrollable == null) {
            return false;
        }
        int count = mList.getAdapter().getCount();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (count > 0 && getHeight() > 0) {
                    int item = (int) (event.getY() / getHeight() * count);
                    item = Math.max(0, Math.min(count - 1, item));
                    mList.setSelection(mScrollable.getScrollPosition(item, 0));
                    mIndicator.setText(mScrollable.getIndicatorForPosition(item, 0));
                    mIndicator.setVisibility(View.VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIndicator.setVisibility(View.GONE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
