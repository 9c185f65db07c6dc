package app.dynamic.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import app.base.PasswordVerifyFragment;
import pasca.common.lib.helper.AppHelper;

/**
 * Labelled date field. Tapping it (when editable) opens a date picker; the date is shown and kept
 * as "dd MMM yyyy" in a DateValue, read back through getDateValue. description is the code the
 * value is sent under. Fields must be set before the view is created.
 */
public class DynamicDateFieldFragment extends PasswordVerifyFragment {
    /** The form the date is shown and kept in. */
    public static final String DATE_FORMAT = "dd MMM yyyy";

    private boolean required = false;
    private boolean editable;
    private String label;
    private String description;
    private DateValue dateValue;
    private View rootView;
    private TextView labelView;
    private TextView dateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        labelView = new TextView(inflater.getContext());
        layout.addView(labelView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dateView = new TextView(inflater.getContext());
        layout.addView(dateView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        rootView = layout;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Required fields get a red asterisk, as in the other dynamic fields.
        if (!AppHelper.isEmptyString(label)) {
            if (required) {
                labelView.setText(Html.fromHtml(label + "<font color='#FF0000'>*</font>"));
            } else {
                labelView.setText(label);
            }
        }

        dateView.setText(dateValue != null && dateValue.getValue() != null ? dateValue.getValue() : "");
        dateView.setEnabled(editable);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    showDatePicker();
                }
            }
        });
    }

    /** Opens the picker at the field's date, or today when it has none or it does not parse. */
    private void showDatePicker() {
        DateTime start = DateTime.now();
        if (dateValue != null && !AppHelper.isEmptyString(dateValue.getValue())) {
            try {
                start = DateTimeFormat.forPattern(DATE_FORMAT).parseDateTime(dateValue.getValue());
            } catch (Exception e) {
            }
        }
        // DatePicker months are zero-based, Joda months one-based.
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                DateValue picked = new DateValue();
                picked.setValue(new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0)
                        .toString(DATE_FORMAT));
                dateValue = picked;
                dateView.setText(picked.getValue());
                dateView.setError(null);
            }
        }, start.getYear(), start.getMonthOfYear() - 1, start.getDayOfMonth()).show();
    }

    public String getDescription() {
        return description;
    }

    public DateValue getDateValue() {
        return dateValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setDateValue(DateValue dateValue) {
        this.dateValue = dateValue;
    }

    /**
     * Non-required fields always pass. A required one needs a date; otherwise the field shows the
     * error.
     */
    public boolean validate() {
        if (required && (dateValue == null || AppHelper.isEmptyString(dateValue.getValue()))) {
            if (dateView != null) {
                dateView.setError(label);
                dateView.requestFocus();
            }
            return false;
        }
        return true;
    }

    public static class DateValue {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
