package com.obnomex.slide.userapp.helper;



/** (being written) */
public class MyExpandableListView extends android.widget.ExpandableListView {
    public MyExpandableListView(android.content.Context context) {
        super(context);
    }

    public MyExpandableListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
