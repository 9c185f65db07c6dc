// Stand-in for the DropDownView library (com.anthonyfdev.dropdownview), because the registry does
// not serve it. Only what the app's code calls.
package com.anthonyfdev.dropdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A header view with an expanded view below it: tapping the header shows or hides the expanded
 * view, and the {@link DropDownListener} is told.
 */
public class DropDownView extends LinearLayout {

    /** Told when the drop-down opens or closes. */
    public interface DropDownListener {
        void onExpandDropDown();

        void onCollapseDropDown();
    }

    private final FrameLayout mHeaderContainer;
    private final FrameLayout mExpandedContainer;
    private DropDownListener mListener;
    private boolean mExpanded;

    public DropDownView(Context context) {
        this(context, null);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mExpandedContainer = new FrameLayout(context);
        mExpandedContainer.setVisibility(View.GONE);
        addView(mHeaderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mExpandedContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaderContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExpanded) {
                    collapseDropDown();
                } else {
                    expandDropDown();
                }
            }
        });
    }

    public void setHeaderView(View view) {
        mHeaderContainer.removeAllViews();
        if (view != null) {
            mHeaderContainer.addView(view);
        }
    }

    public void setExpandedView(View view) {
        mExpandedContainer.removeAllViews();
        if (view != null) {
            mExpandedContainer.addView(view);
        }
    }

    public void setDropDownListener(DropDownListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expandDropDown() {
        mExpanded = true;
        mExpandedContainer.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onExpandDropDown();
        }
    }

    public void collapseDropDown() {
        mExpanded = false;
        mExpandedContainer.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onCollapseDropDown();
        }
    }
}
