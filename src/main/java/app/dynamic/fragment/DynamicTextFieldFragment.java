/*
 * Shows a labeled single text field and keeps its content as a TextValue. Configuration set
 * through the setters before view creation is applied once in onViewCreated. A text listener then
 * replaces value on each edit, and getValue returns the latest text. validate enforces
 * non-emptiness only when required. hint is kept for callers through getHint and is not shown on
 * the field.
 */
package app.dynamic.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.PasswordVerifyFragment;
import app.R;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.CustomClearableEditText;

public class DynamicTextFieldFragment extends PasswordVerifyFragment {
    private final int layoutId = R.layout.dynamictextfieldfragment_layout;
    private boolean required = false;
    private CustomClearableEditText editText;
    private String label;
    private String hint;
    private TextValue value;
    private boolean enabled;
    private View rootView;
    private TextView labelView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

    public String getHint() {
        return hint;
    }

    public TextValue getValue() {
        return value;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the label and text steps, because labelView and editText stay null until
        // it runs. It also applies the enabled flag.
        bindViews();

        if (!AppHelper.isEmptyString(label)) {
            // When required, the label is shown with a red asterisk produced from HTML through
            // Html.fromHtml.
            if (required) {
                String fullTitle = label + "<font color='#FF0000'>*</font>";
                labelView.setText(Html.fromHtml(fullTitle));
            } else {
                labelView.setText(label);
            }
        }

        // Every edit builds a fresh TextValue instead of mutating the old one, so earlier results
        // from getValue are not altered.
        editText.setOnTextListener(new ClearableEditText.OnTextListener() {
            @Override
            public void onTextChanged(String s) {
                value = new TextValue();
                value.setText(s);
            }
        });

        // With no initial value, the field is cleared to empty text.
        if (value != null) {
            editText.setText(value.getText());
        } else {
            editText.setText("");
        }

        // A disabled field also drops its clear icon, so the text cannot be cleared.
        if (!enabled) {
            editText.hideClearIcon();
        }
    }

    public void bindViews() {
        editText = rootView.findViewById(R.id.et);
        labelView = rootView.findViewById(R.id.tv);

        // Uses the enabled field as it stands at this moment. Calling setEnabled afterwards does
        // not reach the view.
        editText.setEnabled(enabled);
    }

    public void focus() {
        editText.requestFocus();
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(TextValue value) {
        this.value = value;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Returns the validator library's result for a NotEmptyValidator on editText when required,
     * and true otherwise.
     */
    public boolean validate() {
        if (required) {
            com.throrinstudio.android.common.libs.validator.Validate numberField =
                    new com.throrinstudio.android.common.libs.validator.Validate(editText);
            numberField.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getContext()));

            com.throrinstudio.android.common.libs.validator.Form validator =
                    new com.throrinstudio.android.common.libs.validator.Form();
            validator.addValidates(numberField);

            return validator.validate() ? true : false;
        }

        return true;
    }

    /**
     * Holds the text from the latest edit or from setValue.
     */
    public static class TextValue {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String value) {
            this.text = value;
        }
    }

}
