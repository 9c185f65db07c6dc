package pasca.common.lib.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.R;

/**
 * An auto-complete field used as a drop-down list: a spinner arrow at its right end, all items
 * offered even before anything is typed (when "enough to filter" is on), and a clear icon that
 * empties the field once it has text. A touch on the arrow opens the list; a touch on the clear
 * icon empties the field and offers all items again.
 */
public class ClearableAutoCompleteTextViewAsDropDown extends AppCompatAutoCompleteTextView {

    private Drawable spinnerIcon;
    private Drawable clearIcon;
    private boolean clearButtonEnabled = true;
    private boolean alwaysEnoughToFilter = true;
    private int tint = Color.GRAY;

    public ClearableAutoCompleteTextViewAsDropDown(Context context) {
        super(context);
        init(context);
    }

    public ClearableAutoCompleteTextViewAsDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableAutoCompleteTextViewAsDropDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        spinnerIcon = tinted(ContextCompat.getDrawable(context, R.drawable.abc_spinner_mtrl_am_alpha));
        clearIcon = tinted(ContextCompat.getDrawable(context, R.drawable.abc_ic_clear_material));
        updateIcon();
    }

    private Drawable tinted(Drawable d) {
        if (d == null) return null;
        d = d.mutate();
        d.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        return d;
    }

    private void updateIcon() {
        Drawable right = clearButtonEnabled && length() > 0 ? clearIcon : spinnerIcon;
        setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (spinnerIcon != null || clearIcon != null) updateIcon();
    }

    @Override
    public boolean enoughToFilter() {
        return alwaysEnoughToFilter || super.enoughToFilter();
    }

    /** With true, the list is offered whatever was typed (also when nothing was). */
    public void setEnoughToFilter(boolean enough) {
        this.alwaysEnoughToFilter = enough;
    }

    /** The colour of the icons. */
    public void setColor(int color) {
        this.tint = color;
        spinnerIcon = tinted(spinnerIcon);
        clearIcon = tinted(clearIcon);
        updateIcon();
    }

    /** The arrow icon (a drawable resource). */
    public void setImgSpinner(int drawableRes) {
        spinnerIcon = tinted(ContextCompat.getDrawable(getContext(), drawableRes));
        updateIcon();
    }

    /** No clear icon from now on: the arrow always shows. */
    public void hideClearButton() {
        clearButtonEnabled = false;
        updateIcon();
    }

    /** Offers all items again (as for an empty text). */
    public void resetFilter() {
        if (getAdapter() instanceof android.widget.Filterable) {
            ((android.widget.Filterable) getAdapter()).getFilter().filter(null);
        }
    }

    /**
     * Handles a touch on the field: on the clear icon it empties the field and offers all items.
     * The callers open their list or picker themselves.
     */
    public void handleTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return;
        Drawable right = getCompoundDrawables()[2];
        boolean onIcon = right != null && event.getX() > getWidth() - getPaddingRight() - right.getIntrinsicWidth();
        if (onIcon && clearButtonEnabled && length() > 0) {
            setText("");
            resetFilter();
        }
    }
}
