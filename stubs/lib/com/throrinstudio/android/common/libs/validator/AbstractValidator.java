// Stand-in for the Android-Validator library (com.throrinstudio.android.common.libs.validator),
// because the registry does not serve it. Only what the app's code calls.
package com.throrinstudio.android.common.libs.validator;

import android.content.Context;

/**
 * One rule for a field's text: {@link #isValid(String)} checks the text and
 * {@link #getMessage()} gives the error shown when the check fails.
 */
public abstract class AbstractValidator {
    protected final Context mContext;
    private String mErrorMessage;
    private int mErrorMessageRes;

    public AbstractValidator(Context context) {
        this.mContext = context;
    }

    public AbstractValidator(Context context, int errorMessageRes) {
        this.mContext = context;
        this.mErrorMessageRes = errorMessageRes;
    }

    public AbstractValidator(Context context, String errorMessage) {
        this.mContext = context;
        this.mErrorMessage = errorMessage;
    }

    /** True when the text passes this rule. */
    public abstract boolean isValid(String value);

    /** The error message: the one given as text, else the string resource, else a default. */
    public String getMessage() {
        if (mErrorMessage != null) {
            return mErrorMessage;
        }
        if (mErrorMessageRes != 0 && mContext != null) {
            return mContext.getString(mErrorMessageRes);
        }
        return defaultMessage();
    }

    /** The message used when none was given. */
    protected String defaultMessage() {
        return "Invalid value";
    }
}
