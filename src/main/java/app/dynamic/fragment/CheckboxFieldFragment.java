/*
 * Renders a labelled group of checkboxes, one per option string, in a FlowLayout, and reports
 * which of them are ticked. The label, options, clickable flag, required flag and an optional
 * selection holder are set before the view exists. onViewCreated builds the boxes from them and
 * ticks those whose text matches a stored selection, ignoring case. getCheckedOptions and validate
 * read the live boxes, so their results only mean something once the view is built.
 */
package app.dynamic.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

import app.base.PasswordVerifyFragment;
import app.R;

import pasca.common.lib.helper.AppHelper;

public class CheckboxFieldFragment extends PasswordVerifyFragment {

    private FlowLayout checkboxContainer;
    private String label;
    private ArrayList<String> options;
    private View rootView;
    private boolean clickable;
    private TextView labelView;
    /**
     * Supplies preselected options; this class only reads it, once, when the view is created, so
     * later ticks are not written back to it.
     */
    private CheckboxSelectionHolder selectionHolder;
    /**
     * Stored and returned as given; nothing else in this class reads it.
     */
    private String selectedValue;


    private final int layoutResId = R.layout.dynamiccheckboxfragment_layout;

    public CheckboxFieldFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(this.layoutResId, container, false);
        rootView = v;
        return v;
    }

    public static class CheckboxSelectionHolder {
        private ArrayList<String> selectedOptions;

        public ArrayList<String> getSelectedOptions() {
            return selectedOptions;
        }


        public void setSelectedOptions(ArrayList<String> selectedOptions) {
            this.selectedOptions = selectedOptions;
        }
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public CheckboxSelectionHolder getSelectionHolder() {
        return selectionHolder;
    }

    /**
     * Collects the text of each ticked box in layout order, e.g. options A, B, C with B and C
     * ticked give [B, C]; any exception, such as a call before the view is bound, returns null
     * instead of a list.
     */
    public ArrayList<String> getCheckedOptions() {
        ArrayList<String> result = new ArrayList<>();
        try {
            for (int i = 0; i < checkboxContainer.getChildCount(); i++) {
                if (((CheckBox) checkboxContainer.getChildAt(i)).isChecked()) {
                    result.add(((CheckBox) checkboxContainer.getChildAt(i)).getText().toString());
                }
            }
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    public void bindViews() {


        checkboxContainer = (FlowLayout) rootView.findViewById(R.id.flowLayout);
        labelView = (TextView) rootView.findViewById(R.id.tv);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        // A required label is set as HTML text with a coloured asterisk, while an optional one
        // goes into the hint instead.
        if (!AppHelper.isEmptyString(label)) {
            if (required) {
                String htmlWord = label + "<font color='#FF0000'>" + "*" + "</font>";
                labelView.setText(Html.fromHtml(htmlWord));
            } else
                labelView.setHint(label);
        }

        // Null or empty options leave the container with no boxes.
        if (options != null && options.size() > 0) {
            for (String opt : options) {
                CheckBox cb = new CheckBox(getActivity());
                cb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                cb.setText(opt);
                // With clickable false, the boxes show their state but taps do not toggle them.
                cb.setClickable(clickable);

                checkboxContainer.addView(cb);
            }
        }

        // All boxes are cleared before matching, so only stored options end up ticked; duplicate
        // option texts are all ticked, and a null stored list throws inside the try, leaving every
        // box clear.
        if (selectionHolder != null) {
            try {
                for (int i = 0; i < checkboxContainer.getChildCount(); i++) {
                    ((CheckBox) checkboxContainer.getChildAt(i)).setChecked(false);
                }
                for (String optSel : selectionHolder.getSelectedOptions()) {
                    for (int i = 0; i < checkboxContainer.getChildCount(); i++) {
                        if (optSel.equalsIgnoreCase(((CheckBox) checkboxContainer.getChildAt(i)).getText().toString()))
                            ((CheckBox) checkboxContainer.getChildAt(i)).setChecked(true);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    public void requestLabelFocus() {
        labelView.requestFocus();
    }

    public void setSelectedValue(String val) {
        this.selectedValue = val;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelectionHolder(CheckboxSelectionHolder holder) {
        this.selectionHolder = holder;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    private boolean required = false;

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * A required group passes once at least one box is ticked and fails on any exception; a group
     * that is not required always passes.
     */
    public boolean validate() {
        if (required) {
            try {
                for (int i = 0; i < checkboxContainer.getChildCount(); i++) {
                    if (((CheckBox) checkboxContainer.getChildAt(i)).isChecked())
                        return true;
                }
            } catch (Exception e) {
                return false;
            }

            return false;
        }
        return true;
    }


}
