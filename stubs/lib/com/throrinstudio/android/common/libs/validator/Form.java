// Stand-in for the Android-Validator library (com.throrinstudio.android.common.libs.validator),
// because the registry does not serve it. Only what the app's code calls.
package com.throrinstudio.android.common.libs.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of field checks. {@link #validate()} checks every field (so each shows its own error)
 * and is true only when all of them pass.
 */
public class Form {
    private final List<Validate> mValidates = new ArrayList<>();

    public void addValidates(Validate validate) {
        mValidates.add(validate);
    }

    public boolean validate() {
        boolean result = true;
        for (Validate validate : mValidates) {
            result &= validate.isValid();
        }
        return result;
    }
}
