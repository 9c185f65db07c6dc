// Stand-in for the AndroidAutoHideHeader library (com.vcaen.androidautohideheader), because the
// registry does not serve it. Only what the app's code calls.
package com.vcaen.androidautohideheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A header above a body; the header can hide while the body scrolls and is shown again by
 * {@link BodyLayout#showHeader()}.
 */
public class AutoHideHeaderLayout extends LinearLayout {
    private final BodyLayout mBodyLayout;

    public AutoHideHeaderLayout(Context context) {
        this(context, null);
    }

    public AutoHideHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mBodyLayout = new BodyLayout(context);
    }

    /** The body part, which can bring the header back. */
    public BodyLayout get_bodyLayout() {
        return mBodyLayout;
    }

    /** The body of an {@link AutoHideHeaderLayout}. */
    public class BodyLayout extends FrameLayout {

        BodyLayout(Context context) {
            super(context);
        }

        /** Shows the header again at its full height. */
        public void showHeader() {
            if (getChildCount() > 0) {
                getChildAt(0).setTranslationY(0f);
            }
            AutoHideHeaderLayout.this.setTranslationY(0f);
        }
    }
}
