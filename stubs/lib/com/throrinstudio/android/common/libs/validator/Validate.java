// Stand-in for the Android-Validator library (com.throrinstudio.android.common.libs.validator),
// because the registry does not serve it. Only what the app's code calls.
package com.throrinstudio.android.common.libs.validator;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of one text field. {@link #isValid()} runs them in order, stops at the first that
 * fails and shows its message as the field's error; when all pass the error is cleared.
 */
public class Validate {
    private final TextView mSource;
    private final List<AbstractValidator> mValidators = new ArrayList<>();

    public Validate(TextView source) {
        this.mSource = source;
    }

    public void addValidator(AbstractValidator validator) {
        mValidators.add(validator);
    }

    public TextView getSource() {
        return mSource;
    }

    public boolean isValid() {
        String value = mSource.getText() == null ? "" : mSource.getText().toString();
        for (AbstractValidator validator : mValidators) {
            if (!validator.isValid(value)) {
                mSource.setError(validator.getMessage());
                return false;
            }
        }
        mSource.setError(null);
        return true;
    }
}
