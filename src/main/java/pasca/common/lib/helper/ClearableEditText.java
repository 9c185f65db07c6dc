package pasca.common.lib.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A text field with a clear ("x") icon at its right end that empties it, and an optional list
 * of accepted lengths: the icon then turns into a green check when the text has one of them and
 * a red cross when not. Listeners hear each text change, the text after editing and taps on the
 * clear icon. (The icon, lengths and capitalisation work as in {@link CustomClearableEditText}.)
 */
public class ClearableEditText extends CustomClearableEditText {

    /** Hears the text after each change. */
    public interface OnTextListener {
        void onTextChanged(String text);
    }

    /** Hears the text after each change, with the field it changed in. */
    public interface OnTextListener2 {
        void onTextChanged(View view, String text);
    }

    /** Hears the text once editing changed it (after capitalisation). */
    public interface AfterTextListener {
        void afterText(String text);
    }

    /** Hears a tap on the clear icon (instead of the default, which empties the field). */
    public interface OnClearListener {
        void onClear();
    }

    private OnTextListener2 onTextListener2;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableEditText(Context context) {
        super(context, null);
    }

    public void setOnTextListener2(OnTextListener2 listener) {
        this.onTextListener2 = listener;
    }

    @Override
    public void onTextUpdated(String s) {
        super.onTextUpdated(s);
        if (onTextListener2 != null) onTextListener2.onTextChanged(this, s);
    }

    /** True when the touch is on the icon at the right end. */
    public boolean isClearIconTouched(View v, MotionEvent event) {
        return getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();
    }

    /** Drops the accepted lengths: the plain clear icon shows again. */
    public void clearMandatoryLengthChar() {
        mandatoryLengthChars.clear();
        hasMandatoryLength = false;
        lengthMatched = false;
        if (length() > 0) updateIcon();
    }

    /** True when no lengths are set or the text has one of them. */
    public boolean isMandatoryLengthValid() {
        if (!hasMandatoryLength) return true;
        updateIcon();
        return lengthMatched;
    }
}
