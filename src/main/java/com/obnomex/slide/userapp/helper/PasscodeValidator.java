/*
 * Checks a passcode by its length and hands the passcode_error string resource to the base
 * validator.
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;

import app.R;
import com.throrinstudio.android.common.libs.validator.AbstractValidator;

public class PasscodeValidator extends AbstractValidator {

    public PasscodeValidator(Context mainActivity) {
        super(mainActivity, R.string.passcode_error);

    }

    // A passcode must have exactly six characters
    @Override
    public boolean isValid(String s) {
        return s.length() == 6;
    }
}
