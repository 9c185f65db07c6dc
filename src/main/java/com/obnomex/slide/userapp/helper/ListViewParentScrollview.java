/*
 * Scroll view that gives up any touch starting inside a registered view's on-screen rectangle, so
 * a nested list can scroll. On ACTION_DOWN it builds that rectangle from the provider's screen
 * location and size. A hit stops interception, and every other touch gets the normal ScrollView
 * handling. With no provider set, it acts as a plain ScrollView.
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Parent ScrollView of Listview
 */

public class ListViewParentScrollview extends ScrollView {

    private ViewBoundsProvider boundsProvider;

    public ListViewParentScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.boundsProvider != null) {
                    int[] listViewCoords = new int[2];

                    this.boundsProvider.getLocationOnScreen(listViewCoords);
                    int left = listViewCoords[0];
                    // The height is added to the top on screen. For example, a list at screen y
                    // 300 with top 0 and bottom 400 spans 300 to 700. The comparisons are strict,
                    // so a touch exactly on an edge counts as outside.
                    int bottom =
                            listViewCoords[1] + this.boundsProvider.getBottom() - this.boundsProvider
                                    .getTop();
                    int top = listViewCoords[1];
                    int right = listViewCoords[0] + this.boundsProvider.getRight() - this.boundsProvider.getLeft();

                    int touchy = (int) ev.getRawY();
                    int touchx = (int) ev
                            .getRawX();
                    if (((touchx > left) && (touchx < right)) && ((touchy > top) && (touchy < bottom))) {
                        // Keeps this view and its ancestors from intercepting the rest of the
                        // gesture, so the list receives it.
                        this.requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }


    public void setGetListViewPos(ViewBoundsProvider boundsProvider) {
        this.boundsProvider = boundsProvider;
    }

    public interface ViewBoundsProvider {
        int getBottom();

        int getTop();

        int getRight();

        int getLeft();

        void getLocationOnScreen(int[] location);
    }

}
