/*
 * Collects a phone number together with a country picked from a flag list. onViewCreated disables
 * the field while an AsyncTask loads the stored country list. On completion it restores the
 * enabled state, hint, text watcher and initial text. It then builds the flag picker, preselecting
 * a country when value already carries a dialing code. value is the shared result: the text
 * watcher and both country callbacks write into it, and getValue hands it to callers. The setters
 * must run before the view is created.
 */
package app.dynamic.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.countrylist.Result;

import app.base.PasswordVerifyFragment;
import app.R;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;

/**
 * Phone number input with a country picker. The callbacks onCountrySelected and onCountryChanged both copy the picked country and
 * the current text into value.
 */
public class DynamicPhoneFragment extends PasswordVerifyFragment
        implements com.amberfog.countryflagsdemo.CountryItemListener, com.amberfog.countryflagsdemo.CountryDialogListener {
    private final int layoutId = R.layout.dynamicphonefieldfragment_layout;
    private boolean required = false;
    private ClearableEditText phoneEdit;
    private String title;
    private String label;
    /**
     * Code of the last picked country. The text watcher copies it into value on each change, but
     * only when it is non-empty.
     */
    private String countryCode;
    /**
     * Dialing number of the last picked country, converted with String.valueOf, so 44 becomes
     * "44".
     */
    private String dialingCode;
    private boolean enabled;
    /**
     * Stays null until setValue is called or the text first changes; the text watcher creates it
     * lazily.
     */
    private PhoneValue value;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the task so that onPreExecute has phoneEdit to disable.
        bindViews();

        // doInBackground reads the country list off the main thread. onPreExecute and
        // onPostExecute run on the main thread, so all view work stays in them.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            private CountryList countryList;

            @Override
            protected Void doInBackground(Void... voids) {
                countryList = AppPreferences.getInstance(getContext()).getCountryList();
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Blocks typing until the list has loaded and the picker is built.
                phoneEdit.setEnabled(false);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Restores the flag the caller passed to setEnabled.
                phoneEdit.setEnabled(enabled);

                if (!AppHelper.isEmptyString(title)) {
                    if (required) {
                        String fullTitle = title + "<font color='#FF0000'>*</font>";
                        phoneEdit.setHint(Html.fromHtml(fullTitle));
                    } else {
                        phoneEdit.setHint(title);
                    }
                }

                // The watcher is added before setText below, so restoring the initial number also
                // passes through onTextChanged.
                phoneEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        String text = charSequence.toString();
                        // Creates value on the first edit, so getValue is non-null after any
                        // typing.
                        if (value == null) {
                            value = new PhoneValue();
                        }
                        value.setNumber(text);
                        // With no country picked yet, value keeps whatever country code it already
                        // had. The dialing code is never touched here.
                        if (!AppHelper.isEmptyString(countryCode)) {
                            value.setCountryCode(countryCode);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                if (value != null) {
                    phoneEdit.setText(value.getNumber());
                } else {
                    phoneEdit.setText("");
                }

                // When value carries a dialing code, the first country whose dialing code matches
                // it, ignoring case, supplies value's country code. For example, "44" copies that
                // entry's code. The picker then opens on that country. Without a match, value's
                // existing country code is passed as the default.
                if (!AppHelper.isEmptyString(value.getDialingCode())) {
                    for (Result result : countryList.getResult()) {
                        try {
                            if (result.getDialingCode().equalsIgnoreCase(value.getDialingCode())) {
                                value.setCountryCode(result.getCode());
                                break;
                            }
                        } catch (Exception e) {

                        }
                    }
                    populateCountryFlagsWithDefault(countryList, rootView, DynamicPhoneFragment.this, DynamicPhoneFragment.this, 2, value.getCountryCode());
                } else {
                    populateCountryFlags(countryList, rootView, DynamicPhoneFragment.this, DynamicPhoneFragment.this, 2);
                }

                // A disabled field also hides its clear icon, so its text cannot be wiped.
                if (!enabled) {
                    phoneEdit.setEnabled(false);
                    phoneEdit.hideClearIcon();
                }

                // After 1500 ms, a disabled fragment also disables the inherited nextButton and
                // backButton and makes them transparent. Each button sits in its own try, so a
                // failure on one still leaves the other handled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!enabled) {
                            try {
                                nextButton.setEnabled(false);
                                nextButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                            } catch (Exception e) {

                            }
                            try {
                                backButton.setEnabled(false);
                                backButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                            } catch (Exception e) {

                            }
                        }
                    }
                }, 1500);

            }
        });
    }

    public String getLabel() {
        return label;
    }

    public PhoneValue getValue() {
        return value;
    }

    /**
     * Only non-empty pieces overwrite value's fields, so an empty field keeps the number that
     * value already holds.
     */
    @Override
    public void onCountrySelected(com.amberfog.countryflagsdemo.CountryItem country) {
        countryCode = country.getCountryCode();
        dialingCode = String.valueOf(country.getDialingNumber());

        if (!AppHelper.isEmptyText(phoneEdit)) {
            value.setNumber(phoneEdit.getText().toString());
        }
        if (!AppHelper.isEmptyString(countryCode)) {
            value.setCountryCode(countryCode);
        }
        if (!AppHelper.isEmptyString(dialingCode)) {
            value.setDialingCode(dialingCode);
        }
    }

    public void bindViews() {
        phoneEdit = rootView.findViewById(R.id.etMobileNo);
    }

    public void focus() {
        phoneEdit.requestFocus();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(PhoneValue value) {
        this.value = value;
    }

    /**
     * Same as onCountrySelected: copies the picked country and the current text into value.
     */
    @Override
    public void onCountryChanged(com.amberfog.countryflagsdemo.CountryItem country) {
        countryCode = country.getCountryCode();
        dialingCode = String.valueOf(country.getDialingNumber());

        if (!AppHelper.isEmptyText(phoneEdit)) {
            value.setNumber(phoneEdit.getText().toString());
        }
        if (!AppHelper.isEmptyString(countryCode)) {
            value.setCountryCode(countryCode);
        }
        if (!AppHelper.isEmptyString(dialingCode)) {
            value.setDialingCode(dialingCode);
        }
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * When required, builds a Form with a NotEmptyValidator on phoneEdit and returns its result.
     * The picked country is not checked, and a field that is not required always passes.
     */
    public boolean validate() {
        if (required) {
            com.throrinstudio.android.common.libs.validator.Validate numberField =
                    new com.throrinstudio.android.common.libs.validator.Validate(phoneEdit);
            numberField.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getContext()));

            com.throrinstudio.android.common.libs.validator.Form validator =
                    new com.throrinstudio.android.common.libs.validator.Form();
            validator.addValidates(numberField);

            return validator.validate() ? true : false;
        }

        return true;
    }

    /**
     * Filled from three places: the text watcher, the country callbacks, and the dialing-code
     * lookup in onViewCreated.
     */
    public static class PhoneValue {
        private String countryCode;
        private String dialingCode;
        private String number;

        public String getCountryCode() {
            return countryCode;
        }

        public String getDialingCode() {
            return dialingCode;
        }

        public String getNumber() {
            return number;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setDialingCode(String dialingCode) {
            this.dialingCode = dialingCode;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
