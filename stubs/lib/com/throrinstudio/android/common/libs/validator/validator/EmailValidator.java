// Stand-in for the Android-Validator library (com.throrinstudio.android.common.libs.validator),
// because the registry does not serve it. Only what the app's code calls.
package com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;

import com.throrinstudio.android.common.libs.validator.AbstractValidator;

import java.util.regex.Pattern;

/** Checks an e-mail address; an empty text passes when {@link #setAllowEmpty(boolean)} is set. */
public class EmailValidator extends AbstractValidator {
    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private boolean mAllowEmpty;

    public EmailValidator(Context context) {
        super(context);
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.mAllowEmpty = allowEmpty;
    }

    @Override
    public boolean isValid(String value) {
        if (value == null || value.trim().length() == 0) {
            return mAllowEmpty;
        }
        return EMAIL.matcher(value.trim()).matches();
    }

    @Override
    protected String defaultMessage() {
        return "Invalid e-mail address";
    }
}
