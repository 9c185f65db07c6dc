package com.obnomex.slide.userapp.helper;



/** (being written) */
public class ExpandedRecyclerView extends android.support.v7.widget.RecyclerView {
    public ExpandedRecyclerView(android.content.Context context) {
        super(context);
    }

    public ExpandedRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
