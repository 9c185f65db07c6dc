package pasca.common.lib.helper;



/** (being written) */
public class AutoResizeTextView extends android.support.v7.widget.AppCompatTextView {
    public AutoResizeTextView(android.content.Context context) {
        super(context);
    }

    public AutoResizeTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
