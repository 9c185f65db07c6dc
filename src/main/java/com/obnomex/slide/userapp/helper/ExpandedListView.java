package com.obnomex.slide.userapp.helper;



/** (being written) */
public class ExpandedListView extends android.widget.ListView {
    public ExpandedListView(android.content.Context context) {
        super(context);
    }

    public ExpandedListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
