/*
 * Shows one titled text input and mirrors its text into a ValueHolder that callers read through
 * getValueHolder. The setters must run before the view is created. bindViews reads editable to
 * enable or disable the input. onViewCreated reads the title, the required flag and any holder
 * given through setValueHolder to fill the field. validate checks only that the input is not
 * empty, and only when the field is required.
 */
package app.dynamic.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.BaseFragment;
import app.R;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;

public class DynamicNumericFragment extends BaseFragment {

    private TextView titleView;
    private ClearableEditText valueInput;
    private boolean editable;
    private ValueHolder valueHolder;
    private String inputLabel;
    private boolean required = false;
    private String titleText;
    private final int layoutRes = R.layout.dynamicnumericfieldfragment_layout;
    private View rootView;

    public static class ValueHolder {

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public String getInputLabel() {
        return inputLabel;
    }

    public ValueHolder getValueHolder() {
        return valueHolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        // A title is set only when one was given; otherwise the layout's own text stays.
        if (!AppHelper.isEmptyString(titleText)) {
            if (required) {
                String titleTextRequired = titleText + "<font color='#FF0000'>*</font>";
                titleView.setText(Html.fromHtml(titleTextRequired));
            } else {
                titleView.setText(titleText);
            }
        }

        valueInput.setOnTextListener(new ClearableEditText.OnTextListener() {
            @Override
            public void onTextChanged(String text) {
                // Each change creates a new holder, so a holder passed in through setValueHolder
                // is not updated. Callers must read getValueHolder again.
                valueHolder = new ValueHolder();
                valueHolder.setValue(text);
            }
        });

        // Shows a value handed in through setValueHolder, or starts empty.
        if (valueHolder != null) {
            valueInput.setText(valueHolder.getValue());
        } else {
            valueInput.setText("");
        }

        // The input was already disabled in bindViews; here only the clear icon is hidden.
        if (!editable) {
            valueInput.hideClearIcon();
        }
    }

    public void bindViews() {
        valueInput = (ClearableEditText) rootView.findViewById(R.id.et);
        titleView = (TextView) rootView.findViewById(R.id.tv);
        valueInput.setEnabled(editable);
    }

    public void focusInput() {
        valueInput.requestFocus();
    }

    public void setInputLabel(String inputLabel) {
        this.inputLabel = inputLabel;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setValueHolder(ValueHolder valueHolder) {
        this.valueHolder = valueHolder;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Needs the bound input view. Returns the form's result from the not-empty check, and true
     * when the field is not required.
     */
    public boolean validate() {
        if (required) {

            com.throrinstudio.android.common.libs.validator.Validate validator1 = new com.throrinstudio.android.common.libs.validator.Validate(valueInput);
            validator1.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

            com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();
            validator.addValidates(validator1);
            if (validator.validate()) {
                return true;
            }
            return false;
        }
        return true;
    }

}
