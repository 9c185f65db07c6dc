/*
 * Renders a titled set of radio buttons in a FlowLayout and tracks which option the user picked.
 * Callers configure it through the setters before the view is created, because onViewCreated reads
 * those fields once to build the buttons and to preselect one. Single choice comes from the shared
 * checkedListener, which unchecks the other buttons and records the checked text in selected.
 * getSelected returns that OptionValue, and isValid reports true unconditionally.
 */
package app.dynamic.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

import app.base.PasswordVerifyFragment;
import app.R;
import pasca.common.lib.helper.AppHelper;

public class DynamicOptionFragment extends PasswordVerifyFragment {
    private final int layoutId = R.layout.dynamicoptionfragment_layout;
    private boolean required = false;
    private ArrayList<String> options;
    private String title;
    private String label;
    private boolean clickable;
    /**
     * Holds the chosen option. setSelected provides it before view creation to preselect a button,
     * and checkedListener replaces it with a new OptionValue whenever a button is checked.
     */
    private OptionValue selected;
    private FlowLayout flowLayout;
    private TextView optNameView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the title and button steps, since optNameView and flowLayout stay null
        // until bindViews looks them up in rootView.
        bindViews();

        if (!AppHelper.isEmptyString(title)) {
            // A required title gets a red asterisk appended as HTML, so "Gender" becomes "Gender*"
            // with the asterisk in red once Html.fromHtml turns the markup into styled text.
            if (required) {
                String fullTitle = title + "<font color='#FF0000'>*</font>";
                optNameView.setText(Html.fromHtml(fullTitle));
            } else {
                optNameView.setText(title);
            }
        }
        // A null or empty options list adds no buttons, so nothing can be selected.
        if (options != null && options.size() > 0) {
            RadioButton radioButton;
            for (String option : options) {
                radioButton = new RadioButton(getContext());
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                radioButton.setLayoutParams(linearParams);
                radioButton.setText(option);
                // When clickable is false the user cannot toggle the buttons, but setChecked from
                // code below still checks them.
                radioButton.setClickable(clickable);
                // Every button shares checkedListener, which is what keeps a single button checked
                // across the layout.
                radioButton.setOnCheckedChangeListener(checkedListener);

                flowLayout.addView(radioButton);
            }
        }

        // Preselection compares text ignoring case, so a selected value "yes" checks a button
        // labeled "Yes". Each match fires checkedListener, which replaces selected with a new
        // OptionValue holding the button's own text.
        if (selected != null) {
            try {
                //check the option that matches the selected value
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    if (flowLayout.getChildAt(i) instanceof RadioButton) {
                        if (selected.getValue().equalsIgnoreCase(((RadioButton) flowLayout.getChildAt(i)).getText().toString())) {
                            ((RadioButton) flowLayout.getChildAt(i)).setChecked(true);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    public String getLabel() {
        return label;
    }

    public OptionValue getSelected() {
        return selected;
    }

    public void bindViews() {
        optNameView = rootView.findViewById(R.id.tvOptName);
        flowLayout = rootView.findViewById(R.id.flowLayout);
    }

    public void focus() {
        optNameView.requestFocus();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setSelected(OptionValue selected) {
        this.selected = selected;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Acts only on check events. It walks every FlowLayout child: buttons whose text differs,
     * ignoring case, are unchecked, and the matching one produces a fresh selected. Unchecking
     * re-enters this listener with isChecked false, which does nothing.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                try {
                    for (int i = 0; i < flowLayout.getChildCount(); i++) {
                        if (flowLayout.getChildAt(i) instanceof RadioButton) {
                            if (!buttonView.getText().toString().equalsIgnoreCase(((RadioButton) flowLayout.getChildAt(i)).getText().toString())) {
                                ((RadioButton) flowLayout.getChildAt(i)).setChecked(false);
                            } else {
                                selected = new OptionValue();
                                selected.setValue(buttonView.getText().toString());
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }
        }
    };

    /**
     * Always reports valid. required only changes how the title is drawn.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Wraps the text of the chosen option.
     */
    public static class OptionValue {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
