// Stand-in for the ShowHidePasswordEditText library (com.scottyab.showhidepasswordedittext),
// because the registry does not serve it. Only what the app's code calls.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

/** A password field whose text can be shown or hidden again. */
public class ShowHidePasswordEditText extends AppCompatEditText {
    private boolean mPasswordVisible;

    public ShowHidePasswordEditText(Context context) {
        this(context, null);
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public boolean isPasswordVisible() {
        return mPasswordVisible;
    }

    /** Shows the text in clear, or masks it again; the cursor stays at the end. */
    public void setPasswordVisible(boolean visible) {
        mPasswordVisible = visible;
        int start = getSelectionStart();
        setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        setSelection(Math.max(0, Math.min(start, length())));
    }

    public void togglePasswordVisibility() {
        setPasswordVisible(!mPasswordVisible);
    }
}
