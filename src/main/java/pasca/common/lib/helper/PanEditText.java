package pasca.common.lib.helper;



/** (being written) */
public class PanEditText extends android.support.v7.widget.AppCompatEditText {
    public PanEditText(android.content.Context context) {
        super(context);
    }

    public PanEditText(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
