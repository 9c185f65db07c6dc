/*
 * An Android text field that shows a right-hand icon while it has text and can rewrite its text
 * with capitalized words or sentence starts. A text watcher, a touch listener and a focus listener
 * are attached once in the constructor, and they share the flags and listeners held in the fields.
 * Each edit recomputes the icon: a plain clear icon by default, or a check or close icon when
 * allowed lengths are set. Capitalization is only passed to listeners while typing; it is written
 * into the field when focus is lost or text is set through the String setter.
 */
package pasca.common.lib.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;

import app.R;

public class CustomClearableEditText extends AppCompatEditText {

    /**
     * True while no right drawable is shown; onIconTouch ignores taps while it is set.
     */
    boolean iconHidden = true;

    /**
     * Tint for the plain clear icon; no setter for it is shown, so it stays gray.
     */
    private int tintColor = Color.GRAY;
    private boolean capitalizeFirstLetter;
    private boolean capitalizeSentences;
    // determines whether focus should be removed when BACK key is hit
    boolean clearFocusOnBack = false;
    private boolean multiLineAndNext;

    private ClearableEditText.OnTextListener onTextListener;
    protected ClearableEditText.AfterTextListener afterTextListener;

    /**
     * Set by updateIcon when the text length equals an allowed length; a tap on the check icon
     * then does nothing.
     */
    boolean lengthMatched = false;

    /**
     * Turned on only by setMandatoryLengthChar and never turned off, so updateIcon switches to the
     * check and close icons for good.
     */
    boolean hasMandatoryLength = false;

    /**
     * Allowed text lengths, held as strings and parsed on each use; entries that are not numbers
     * are skipped by updateIcon.
     */
    ArrayList<String> mandatoryLengthChars = new ArrayList<>();

    private ClearableEditText.OnClearListener defaultClearListener = new ClearableEditText.OnClearListener() {
        @Override
        public void onClear() {
            CustomClearableEditText.this.setText("");
        }
    };
    /**
     * Starts as the listener that empties the field; setOnClearListener replaces it.
     */
    private ClearableEditText.OnClearListener clearListener = defaultClearListener;

    public Drawable clearIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.abc_ic_clear_material, null);

    public Drawable closeIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close_black_24dp, null);

    public Drawable checkIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_black_24dp, null);

    /**
     * While true, the text watcher neither capitalizes nor notifies listeners.
     */
    public boolean programmaticChange = false;

    public CustomClearableEditText(Context c, AttributeSet attrs) {
        super(c, attrs);
        // The TypedArray must be recycled before the constructor returns, and setupListeners must
        // run after the flags are read, since the listeners test those flags.
        TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.CustomClearableEditText);
        capitalizeFirstLetter = ta.getBoolean(R.styleable.CustomClearableEditText_capitalizeFirstLetter, false);

        capitalizeSentences = ta.getBoolean(R.styleable.CustomClearableEditText_capitalizeSentencer, false);

        multiLineAndNext = ta.getBoolean(R.styleable.CustomClearableEditText_multiLineAndNext, false);

        ta.recycle();

        setupListeners();
    }

    public String capitalizeWords(String src) {
        try {
            // split drops trailing empty strings, so "ab " becomes "Ab". A leading or doubled
            // space yields an empty word, which is kept as is, so "ab  cd" becomes "Ab  Cd".
            // A null src comes back as null.
            String words[] = src.split(" ");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < words.length; i++) {
                if (words[i].length() > 0) {
                    sb.append(Character.toUpperCase(words[i].charAt(0)));
                    sb.append(words[i].substring(1));
                }
                if (i < words.length - 1) {
                    sb.append(' ');
                }
            }

            src = sb.toString();
        }
        catch (Exception e) {

        }
        return src;
    }

    /**
     * Capitalizes the first non-space character after each period and at the start, so "hi. there"
     * becomes "Hi. There" and "a.b" becomes "A.B". A null s makes the StringBuilder throw; the
     * exception is swallowed and null is returned.
     */
    public String capitalizeSentenceStarts(String s) {
        try {
            StringBuilder ptrsb = new StringBuilder(s);
            boolean isCap = true;
            for (int ptr = 0; ptr < ptrsb.length(); ptr++) {
                if (ptrsb.charAt(ptr) == '.') {
                    isCap = true;
                } else if (isCap && !Character.isWhitespace(ptrsb.charAt(ptr))) {
                    ptrsb.setCharAt(ptr, Character.toUpperCase(ptrsb.charAt(ptr)));
                    isCap = false;
                }
            }
            s = ptrsb.toString();
        } catch (Exception ex) {

        }

        return s;
    }

    public void onIconTouch(View v, MotionEvent event) {
        // Index 2 is the right drawable, so taps are ignored when no icon is shown.
        if (this.getCompoundDrawables()[2] == null) {
            return;
        }

        if (event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }

        // The hit area is measured with the clear icon's width even when the check or close icon
        // is shown. On a 300 px wide view with 10 px right padding and a 24 px icon, taps with x
        // above 266 count.
        if (event.getX() > this.getWidth()
                - this.getPaddingRight() - clearIcon.getIntrinsicWidth()) {

            // Clears while the clear or close icon is shown, but not while the check icon is
            // shown.
            if (!iconHidden && !lengthMatched)
                clearListener.onClear();

        }
    }

    public void onTextUpdated(String s) {
        try {
            // The icon is always hidden first, so an empty text leaves no icon and a non-empty
            // text gets the icon updateIcon picks.
            if (s.length() > 0) {
                hideClearIcon();
                updateIcon();
            } else {
                hideClearIcon();
            }
            if (onTextListener != null) {
                onTextListener.onTextChanged(s.toString());
            }
        }
        catch (Exception ex) {
        }
    }

    public void hideClearIcon() {
        iconHidden = true;
        this.setCompoundDrawables(null, null, null, null);
    }

    public String getMandatoryLengthChar() {
        // Joins the entries with commas, so ["8", "10"] gives "8,10".
        return TextUtils.join(",", mandatoryLengthChars);
    }

    void setupListeners() {
        this.hideClearIcon();

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onIconTouch(v, event);
                // Returning false lets EditText still handle the touch, for example to place the
                // cursor.
                return false;
            }
        });

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The capitalized copy is passed only to onTextUpdated and onTextListener; the
                // field keeps the text as typed.
                if (!programmaticChange) {
                    CharSequence cs;
                    if (capitalizeFirstLetter)
                        cs = capitalizeWords(s.toString());
                    else if (capitalizeSentences)
                        cs = capitalizeSentenceStarts(s.toString());
                    else
                        cs = s;

                    onTextUpdated(cs.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!programmaticChange) {
                    if (afterTextListener != null) {
                        String cs = s.toString();
                        if (capitalizeFirstLetter)
                            cs = capitalizeWords(cs);
                        else if (capitalizeSentences)
                            cs = capitalizeSentenceStarts(cs);
                        // afterTextListener also gets a capitalized copy, while the Editable stays
                        // unchanged.
                        afterTextListener.afterText(cs.toString());
                    }
                }
            }
        });

        this.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        // When focus is lost, the capitalized text is written back through the
                        // String setText, which capitalizes it again and fires the text watcher.
                        CharSequence cs = CustomClearableEditText.this.getText().toString();
                        if (capitalizeFirstLetter)
                            cs = capitalizeWords(cs.toString());
                        else if (capitalizeSentences)
                            cs = capitalizeSentenceStarts(cs.toString());
                        CustomClearableEditText.this.setText(cs.toString());
                    } catch (Exception ex) {
                    }
                }
            }

        });

    }

    public Drawable tintDrawable(int tintColor, Drawable drawable) {
        // The color filter is set on the passed drawable itself, and that same object is returned.
        drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public void updateIcon() {
        iconHidden = false;
        // With allowed lengths, the icon reports whether the current length is one of them;
        // otherwise the plain clear icon is shown.
        if (hasMandatoryLength) {
            try {
                boolean match = false;

                for (String aa : mandatoryLengthChars) {
                    try {
                        // Entries are trimmed before parsing, so " 8" matches a length of 8.
                        if (CustomClearableEditText.this.length() == Integer.parseInt(aa.trim())) {
                            match = true;
                        }
                    }
                    catch (Exception ex) {
                        //nothing to do
                    }
                }

                // Lengths ["8", "10"] with 10 characters select the check icon tinted with the
                // fixed color; 9 characters select the close icon tinted red.
                if (match) {
                    lengthMatched = true;
                    int colorValue = Color.parseColor("#7ED321");
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, this.tintDrawable(colorValue, this.checkIcon), null);
                } else {
                    lengthMatched = false;
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, this.tintDrawable(Color.RED, this.closeIcon), null);
                }
            }
            catch (Exception ex) {

            }
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, this.tintDrawable(tintColor, this.clearIcon), null);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection != null && multiLineAndNext) {
            // A multi-line field usually sets this flag so Enter inserts a newline; clearing it
            // lets the keyboard show the editor action, such as Next, in place of Enter.
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return inputConnection;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // capture BACK key release to optionally drop focus
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Dropping focus here also fires the focus listener, which rewrites the text. The key
            // is still passed to super, so the keyboard closes as usual.
            if (clearFocusOnBack) {
                clearFocus();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    // ***** Setters
    public void setAfterTextListener(ClearableEditText.AfterTextListener afterTextListener) {
        this.afterTextListener = afterTextListener;
    }

    public void setCapitalizeFirstLetter(boolean capitalizeFirstLetter) {
        this.capitalizeFirstLetter = capitalizeFirstLetter;
    }

    public void setCapitalizeSentencer(boolean capitalizeSentencer) {
        this.capitalizeSentences = capitalizeSentencer;
    }

    public void setClearFocus(boolean clearFocus) {
        this.clearFocusOnBack = clearFocus;
    }

    public void setImgClearButton(Drawable clearIcon) {
        this.clearIcon = clearIcon;
    }

    public void setMandatoryLengthChar(ArrayList<String> mandatoryLengthChars) {
        // The flag is set before parsing, so it stays on even when building the filter fails.
        this.hasMandatoryLength = true;
        this.mandatoryLengthChars = mandatoryLengthChars;
        try {
            // The last entry becomes the maximum length, so ["8", "10"] allows at most 10
            // characters. This replaces any filters already set. An empty list or a last entry
            // that is not a number throws here; the exception is swallowed and no filter is set.
            this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(this.mandatoryLengthChars.get(this.mandatoryLengthChars.size() - 1))) });
        }
        catch (Exception ex) {

        }
    }

    public void setMultiLineAndNext(boolean multiLineAndNext) {
        this.multiLineAndNext = multiLineAndNext;
    }

    public void setOnClearListener(ClearableEditText.OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setOnTextListener(ClearableEditText.OnTextListener onTextListener) {
        this.onTextListener = onTextListener;
    }

    /**
     * This overloads setText for String arguments, so a caller passing a CharSequence goes to
     * TextView's method and gets no capitalization.
     */
    public void setText(String text) {
        CharSequence cs = text;
        // Null and empty text are both set as "", so the capitalizers never get null from here.
        if (TextUtils.isEmpty(text)) {
            cs = "";
        }
        else {
            if (capitalizeFirstLetter)
                cs = capitalizeWords(cs.toString());
            else if (capitalizeSentences)
                cs = capitalizeSentenceStarts(cs.toString());
        }
        super.setText(cs.toString());
    }

    /** Hides the clear icon (as hideClearIcon). */
    public void hideClearButton() {
        hideClearIcon();
    }
}
