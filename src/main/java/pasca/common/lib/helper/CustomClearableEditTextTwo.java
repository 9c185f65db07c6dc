package pasca.common.lib.helper;



/** (being written) */
public class CustomClearableEditTextTwo extends android.support.v7.widget.AppCompatEditText {
    public CustomClearableEditTextTwo(android.content.Context context) {
        super(context);
    }

    public CustomClearableEditTextTwo(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
