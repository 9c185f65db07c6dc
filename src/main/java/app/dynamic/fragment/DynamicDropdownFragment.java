/*
 * Builds its views in code rather than from a layout: a vertical LinearLayout holding a label
 * TextView over a Spinner. onViewCreated reads the fields once to fill the label, bind the options
 * through an ArrayAdapter, apply a preset selection and register the pick listener. The pick
 * listener and setSelection both write the shared selection field, which getSelection and validate
 * read. validate may run before the view exists, in which case it only returns false without
 * marking the label.
 */
package app.dynamic.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import app.base.PasswordVerifyFragment;
import pasca.common.lib.helper.AppHelper;

/**
 * Labelled drop-down list of option strings. The option the user picks is kept in a
 * SelectedOption, read back through getSelection; description is the code the value is sent
 * under. Fields must be set before the view is created, because onViewCreated reads them once.
 */
public class DynamicDropdownFragment extends PasswordVerifyFragment {
    private boolean required = false;
    /**
     * Defaults to false, so the spinner stays disabled unless setEditable(true) is called before
     * onViewCreated.
     */
    private boolean editable;
    /**
     * May stay null; onViewCreated then binds an empty list.
     */
    private ArrayList<String> options;
    private String label;
    /**
     * Shown as the spinner's dialog title and used in place of the label as the validation error
     * text.
     */
    private String prompt;
    private String description;
    /**
     * Either preset through setSelection or replaced by a new object on each pick; null until one
     * of the two happens.
     */
    private SelectedOption selection;
    private View rootView;
    private TextView labelView;
    private Spinner spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        labelView = new TextView(inflater.getContext());
        layout.addView(labelView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        spinner = new Spinner(inflater.getContext());
        layout.addView(spinner, new LinearLayout.LayoutParams(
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

        // Final so the anonymous listener can index the same list the adapter shows; a null
        // options list yields an empty spinner whose listener never fires.
        final ArrayList<String> items = options != null ? options : new ArrayList<String>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (prompt != null) {
            spinner.setPrompt(prompt);
        }

        // The preset selection picks the option equal to it, ignoring case.
        if (selection != null && selection.getValue() != null) {
            // The first case-insensitive match wins: a preset "bank" against options ["Cash",
            // "Bank"] selects index 1. With no match the spinner keeps its default position while
            // selection still holds the preset value.
            for (int i = 0; i < items.size(); i++) {
                if (selection.getValue().equalsIgnoreCase(items.get(i))) {
                    spinner.setSelection(i, false);
                    break;
                }
            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A fresh holder is made per pick, so an object passed to setSelection is replaced
                // rather than changed.
                selection = new SelectedOption();
                selection.setValue(items.get(position));
                // Clears the error that validate may have put on the label.
                labelView.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner.setEnabled(editable);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null until the user picks or a preset was given.
     */
    public SelectedOption getSelection() {
        return selection;
    }

    /**
     * The list itself becomes the adapter's data, so it must be set before onViewCreated.
     */
    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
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

    /**
     * After onViewCreated this changes only what getSelection returns, not the spinner on screen.
     */
    public void setSelection(SelectedOption selection) {
        this.selection = selection;
    }

    /**
     * Non-required fields always pass. A required one needs a selected value; otherwise the label
     * shows the error.
     */
    public boolean validate() {
        // A selection whose value is empty counts as missing, the same as no selection.
        if (required && (selection == null || AppHelper.isEmptyString(selection.getValue()))) {
            if (labelView != null) {
                labelView.setError(prompt != null ? prompt : label);
                labelView.requestFocus();
            }
            return false;
        }
        return true;
    }

    public static class SelectedOption {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
