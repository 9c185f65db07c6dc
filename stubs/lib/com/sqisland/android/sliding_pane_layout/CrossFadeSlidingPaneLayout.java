// Stand-in for the sliding-pane-layout library (com.sqisland.android.sliding_pane_layout),
// because the registry does not serve it. Only what the app's code calls.
package com.sqisland.android.sliding_pane_layout;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link SlidingPaneLayout} whose covered (first) pane fades out while the other pane slides
 * over it, and fades back in as it slides back. The app's own slide listener is still told.
 */
public class CrossFadeSlidingPaneLayout extends SlidingPaneLayout {
    private PanelSlideListener mUserListener;

    public CrossFadeSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public CrossFadeSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrossFadeSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                fade(slideOffset);
                if (mUserListener != null) {
                    mUserListener.onPanelSlide(panel, slideOffset);
                }
            }

            @Override
            public void onPanelOpened(View panel) {
                fade(1f);
                if (mUserListener != null) {
                    mUserListener.onPanelOpened(panel);
                }
            }

            @Override
            public void onPanelClosed(View panel) {
                fade(0f);
                if (mUserListener != null) {
                    mUserListener.onPanelClosed(panel);
                }
            }
        });
    }

    @Override
    public void setPanelSlideListener(PanelSlideListener listener) {
        mUserListener = listener;
    }

    private void fade(float slideOffset) {
        if (getChildCount() > 1) {
            getChildAt(0).setAlpha(1f - slideOffset);
        }
    }
}
