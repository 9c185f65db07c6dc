package pasca.common.lib.helper;

import android.content.Context;
import android.util.AttributeSet;

/** A clearable text field (see {@link CustomClearableEditText}) for the second layout style. */
public class CustomClearableEditTextTwo extends CustomClearableEditText {

    public CustomClearableEditTextTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomClearableEditTextTwo(Context context) {
        super(context, null);
    }
}
