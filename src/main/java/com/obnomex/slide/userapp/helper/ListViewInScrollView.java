package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Listview inside Scrollview
 */
public class ListViewInScrollView extends ListView
        implements ListViewParentScrollview.ViewBoundsProvider {

    private ScrollView parentScrollView;

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Lets the parent scroll view intercept touches or not.
     *
     * @param i_able whether the parent may intercept touches
     */
    private void setParentScrollAble(boolean i_able) {
        // setParentView must be called before any touch reaches this list, since parentScrollView
        // is used without a null check.
        parentScrollView.requestDisallowInterceptTouchEvent(!i_able);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // From ACTION_DOWN the parent may not intercept, so the list keeps the drag until the
            // gesture ends.
            case MotionEvent.ACTION_DOWN:
                //Ask Parent to not intercept Touch
                setParentScrollAble(false);

                break;
            case MotionEvent.ACTION_CANCEL:
                setParentScrollAble(true);
                break;
        }

        // Interception itself is always left to ListView.
        return super.onInterceptTouchEvent(ev);
    }

    public void setParentView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

}
