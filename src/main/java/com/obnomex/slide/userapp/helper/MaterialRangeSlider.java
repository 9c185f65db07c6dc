package com.obnomex.slide.userapp.helper;



/** (being written) */
public class MaterialRangeSlider extends android.view.View {
    public MaterialRangeSlider(android.content.Context context) {
        super(context);
    }

    public MaterialRangeSlider(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
