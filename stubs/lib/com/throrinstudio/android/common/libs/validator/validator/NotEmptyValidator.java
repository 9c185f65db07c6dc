// Stand-in for the Android-Validator library (com.throrinstudio.android.common.libs.validator),
// because the registry does not serve it. Only what the app's code calls.
package com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;

import com.throrinstudio.android.common.libs.validator.AbstractValidator;

/** Fails on an empty or blank text. */
public class NotEmptyValidator extends AbstractValidator {

    public NotEmptyValidator(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(String value) {
        return value != null && value.trim().length() > 0;
    }

    @Override
    protected String defaultMessage() {
        return "This field is required";
    }
}
