/*
 * Binds a list of FieldItem rows to a row layout and writes every edit back into that same list.
 * Each row shows either an option picker or a currency amount field. getView inflates a row only
 * once and caches its views in a ViewHolder stored as the row's tag. On every bind it stamps the
 * row position as a string tag on each input, so listeners can find the right item when they fire.
 * The second entry of the list given through setOptions decides which layout mode is used, and
 * removals and edits are reported to the ItemListener supplied at construction.
 */
package app.dynamic.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.SectionedStringAdapter;
import app.R;
import app.ui.popup.AutoCompletePopup;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.dynamic_multiple.DynamicMultiple;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;

public class DynamicMultipleAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The adapter edits this list in place and returns it from getItems. The fragment passes
     * either a new list or its ItemHolder's list, so both sides share one instance.
     */
    private ArrayList<DynamicMultipleFragment.FieldItem> items;
    /**
     * This is set after construction through setOptions. While it is null or has fewer than two
     * entries, getView throws inside its try and every row falls back to the currency layout.
     */
    private List<DynamicMultiple> options;
    /**
     * This is assigned only in the constructor, so it stays fixed for the adapter's lifetime.
     */
    private boolean readOnly = false;
    ItemListener listener;

    /**
     * Per-row cache of looked-up views. It also holds the row's option adapter and popup, which
     * are rebuilt on each bind in option mode.
     */
    public static class ViewHolder {
        ClearableEditText amountInput;
        ClearableEditText lenderInput;
        EditText currencyInput;
        LinearLayout dropDownLayout;
        LinearLayout optionsLayout;
        LinearLayout dummyFocusLayout;
        LinearLayout currencyLayout1;
        LinearLayout currencyLayout2;
        LinearLayout currencyContainer;
        LinearLayout stringLayout;
        TextView currencyLabel;
        TextView salaryLabel;
        TextView nameLabel;
        TextView dropDownText;
        TextView optionLeftLabel;
        ImageView removeIcon;
        ClearableEditText optionLeftEdit;
        ClearableAutoCompleteTextViewAsDropDown autoCompleteInput;
        AutoCompletePopup dropDownHelper;
        SectionedStringAdapter optionsAdapter;
    }

    /**
     * Holds the most recently picked option across all rows, not one value per row.
     */
    private String selectedOption;

    public DynamicMultipleAdapter(Activity activity, CountryCurrency countryCurrency, ArrayList<DynamicMultipleFragment.FieldItem> items, ItemListener listener, boolean readOnly) {
        this.activity = activity;
        this.items = items;
        this.readOnly = readOnly;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // If items is null, size() throws, the exception is caught, and the list shows zero rows.
        try {
           return items.size();
        } catch (Exception err) {
            return 0;
        }
    }

    @Override
    public DynamicMultipleFragment.FieldItem getItem(int position) {
        return items.get(position);
    }

    public ArrayList<DynamicMultipleFragment.FieldItem> getItems() {
        return items;
    }

    public void setOptions(List<DynamicMultiple> options) {
        this.options = options;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DynamicMultipleFragment.FieldItem item = getItem(position);
        final ViewHolder viewHolder;

        // New views are inflated and their views looked up once. A recycled convertView reuses the
        // holder stored in its tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cell_multiple_dynamic_layout, parent, false);

            viewHolder.currencyInput = (EditText) convertView.findViewById(R.id.atCurrency);
            viewHolder.amountInput = (ClearableEditText) convertView.findViewById(R.id.et1);
            viewHolder.lenderInput = (ClearableEditText) convertView.findViewById(R.id.et2);
            viewHolder.optionLeftEdit = (ClearableEditText) convertView.findViewById(R.id.tvOptionLeft);
            viewHolder.dummyFocusLayout = (LinearLayout) convertView.findViewById(R.id.LLDummyFocusView);
            viewHolder.currencyLayout1 = (LinearLayout) convertView.findViewById(R.id.LLCurrency1);
            viewHolder.currencyLayout2 = (LinearLayout) convertView.findViewById(R.id.LLCurrency2);
            viewHolder.stringLayout = (LinearLayout) convertView.findViewById(R.id.LLString);
            viewHolder.dropDownLayout = (LinearLayout) convertView.findViewById(R.id.LLDropDown);
            viewHolder.optionsLayout = (LinearLayout) convertView.findViewById(R.id.LLOptions);
            viewHolder.currencyContainer = (LinearLayout) convertView.findViewById(R.id.LLCurrencyContain);
            viewHolder.currencyLabel = (TextView) convertView.findViewById(R.id.tvLabelCurr);
            viewHolder.salaryLabel = (TextView) convertView.findViewById(R.id.tvLabelSalary);
            viewHolder.nameLabel = (TextView) convertView.findViewById(R.id.tvLabelName);
            viewHolder.dropDownText = (TextView) convertView.findViewById(R.id.tvDropDown);
            viewHolder.optionLeftLabel = (TextView) convertView.findViewById(R.id.tvOptionLeftLable);

            // The currency field is never user-editable; only code sets its text.
            viewHolder.currencyInput.setEnabled(false);
            viewHolder.removeIcon = (ImageView) convertView.findViewById(R.id.ivRemove);
            viewHolder.autoCompleteInput = (ClearableAutoCompleteTextViewAsDropDown) convertView.findViewById(R.id.act);
            // The cursor is hidden because this field works as a dropdown, not as a text entry.
            viewHolder.autoCompleteInput.setCursorVisible(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Tags are refreshed on every bind because a recycled view may last have shown another
        // position. Listeners parse the tag when the event fires. For example, a view moved from
        // row 3 to row 1 now carries "1", so its edits go to items.get(1).
        viewHolder.removeIcon.setTag(String.valueOf(position));
        viewHolder.amountInput.setTag(String.valueOf(position));
        viewHolder.lenderInput.setTag(String.valueOf(position));
        viewHolder.autoCompleteInput.setTag(String.valueOf(position));
        viewHolder.optionLeftEdit.setTag(String.valueOf(position));
        viewHolder.currencyInput.setTag(String.valueOf(position));

        viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    try {
                        // The listener removes the row and is then handed the updated list. A tag
                        // that fails to parse, or any other exception, is swallowed and the click
                        // does nothing.
                        int pos = Integer.parseInt(v.getTag().toString());
                        listener.onItemRemoved(pos);
                        listener.onItemsChanged(items);
                    } catch (Exception err) {
                    }
                }
            }
        });

        // The first row never shows a remove icon. In read-only mode, later rows keep whatever
        // visibility the layout or a previous bind left.
        if (position == 0) {
            viewHolder.removeIcon.setVisibility(View.GONE);
        } else {
            if (!readOnly) {
                viewHolder.removeIcon.setVisibility(View.VISIBLE);
            }
        }

        // Option mode applies only when options has a second entry with a non-null option list. A
        // null options list or one with fewer than two entries throws and lands in the catch. A
        // null option list on that entry changes neither layout's visibility.
        try {
            if (options.get(1).getOptions() != null) {
                viewHolder.optionsLayout.setVisibility(View.VISIBLE);
                viewHolder.currencyContainer.setVisibility(View.GONE);
                // FieldItem getters are crossed: getAmount returns the label and getAmountLabel
                // returns the entered value. So the hint gets the label and the edit field gets
                // the value; the lender calls below work the same way.
                viewHolder.optionLeftLabel.setHint(item.getAmount());
                viewHolder.optionLeftEdit.setText(item.getAmountLabel());
                viewHolder.autoCompleteInput.setText(item.getLenderLabel());
                viewHolder.dropDownText.setHint(item.getLender());
                // A new option adapter and popup are built on every bind, replacing those of the
                // row this view showed before.
                viewHolder.optionsAdapter = new SectionedStringAdapter(activity, options.get(1).getOptions());
                viewHolder.optionsAdapter.setFilterEnabled(true);
                viewHolder.dropDownHelper = new AutoCompletePopup(activity, "", viewHolder.autoCompleteInput.getText().toString(), 11002, viewHolder.autoCompleteInput, viewHolder.optionsAdapter, viewHolder.optionsAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> listView, View viewInput, int position, long listRowId) {
                        selectedOption = viewHolder.optionsAdapter.getItem(position);
                        viewHolder.autoCompleteInput.setText(selectedOption);
                        viewHolder.autoCompleteInput.setError(null);
                        // The callback's position parameter is the index in the popup list and
                        // hides the row position. The row is therefore read from the field's tag,
                        // and the chosen text is stored as that item's lender.
                        int pos = Integer.parseInt(viewHolder.autoCompleteInput.getTag().toString());
                        items.get(pos).setLender(selectedOption);
                    }
                });

                viewHolder.autoCompleteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The popup opens on focus only while no error is shown on the field, and
                        // the keyboard is hidden first.
                        if (hasFocus) {
                            if (TextUtils.isEmpty(viewHolder.autoCompleteInput.getError())) {
                                AppUtils.hideKeyboard(activity);
                                viewHolder.dropDownHelper.show();
                            }
                        }
                    }
                });
                viewHolder.autoCompleteInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            viewHolder.dropDownHelper.show();
                        }
                        // Returning true consumes every touch, so the field never handles taps
                        // itself; the popup opens when the finger lifts.
                        return true;
                    }
                });
            }
        } catch (Exception err) {
            // Currency mode: the option dropdown is hidden and the amount, lender and currency
            // inputs are shown.
            viewHolder.dropDownLayout.setVisibility(View.GONE);
            viewHolder.currencyContainer.setVisibility(View.VISIBLE);
        }

        // This input and optionLeftEdit both write through setAmount, one in each layout mode.
        // Parse or index errors are swallowed and the edit is not stored.
        viewHolder.amountInput.setOnTextListener2(new ClearableEditText.OnTextListener2() {
            @Override
            public void onTextChanged(View v, String text) {
                try {
                    int pos = Integer.parseInt(v.getTag().toString());
                    items.get(pos).setAmount(text);
                    if (listener != null) {
                        listener.onItemsChanged(items);
                    }
                } catch (Exception ex) {
                }
            }
        });

        viewHolder.optionLeftEdit.setOnTextListener2(new ClearableEditText.OnTextListener2() {
            @Override
            public void onTextChanged(View v, String text) {
                try {
                    int pos = Integer.parseInt(v.getTag().toString());
                    items.get(pos).setAmount(text);
                    if (listener != null) {
                        listener.onItemsChanged(items);
                    }
                } catch (Exception err) {
                }
            }
        });

        // Typed lender text is stored on each change and the listener is notified with the whole
        // list.
        viewHolder.lenderInput.setOnTextListener2(new ClearableEditText.OnTextListener2() {
            @Override
            public void onTextChanged(View v, String text) {
                try {
                    int pos = Integer.parseInt(v.getTag().toString());
                    items.get(pos).setLender(text);
                    if (listener != null) {
                        listener.onItemsChanged(items);
                    }
                } catch (Exception err) {
                }
            }
        });

        viewHolder.lenderInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves, the lender text is saved again without notifying the
                // listener.
                if (!hasFocus) {
                    try {
                        int pos = Integer.parseInt(v.getTag().toString());
                        items.get(pos).setLender(viewHolder.lenderInput.getText().toString());
                    } catch (Exception err) {
                    }
                }
            }
        });

        // All five bindings share one try. A null currency code, or one without a dash, stops here
        // and leaves the currency text unset. The currency shows the second
        // dash-separated part: "XX-YYY" shows "YYY".
        try {
            viewHolder.currencyLabel.setHint(item.getAmount());
            viewHolder.nameLabel.setHint(item.getLender());
            viewHolder.amountInput.setText(item.getAmountLabel());
            viewHolder.lenderInput.setText(AppUtils.toDisplayText(item.getLenderLabel()));
            viewHolder.currencyInput.setText(item.getCurrencyCode().split("-")[1]);
        } catch (Exception ec) {
        }

        // Every input is disabled and its clear control hidden. Because readOnly never changes, no
        // branch is needed to re-enable them on a recycled view.
        if (readOnly) {
            viewHolder.currencyInput.setEnabled(false);
            viewHolder.autoCompleteInput.setEnabled(false);
            viewHolder.amountInput.setEnabled(false);
            viewHolder.lenderInput.setEnabled(false);
            viewHolder.optionLeftEdit.setEnabled(false);
            viewHolder.amountInput.hideClearIcon();
            viewHolder.lenderInput.hideClearIcon();
            viewHolder.optionLeftEdit.hideClearIcon();
            viewHolder.autoCompleteInput.hideClearButton();
        }

        return convertView;
    }

    public void onFragmentAttached(DynamicMultipleFragment fragment) {
    }

    /**
     * A remove tap calls onItemRemoved with the row index and then onItemsChanged with the list.
     * Text edits and lender typing call only onItemsChanged.
     */
    public interface ItemListener {
        void onItemRemoved(int pos);
        void onItemsChanged(ArrayList<DynamicMultipleFragment.FieldItem> items);
    }

}
