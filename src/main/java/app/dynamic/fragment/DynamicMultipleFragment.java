/*
 * Hosts a growable list of amount-and-lender rows for a form section, backed by
 * DynamicMultipleAdapter. Callers configure it through the setters before its view is created.
 * onViewCreated binds the views, then runs a background task that loads the saved currency list
 * and user login and picks a default currency code. When the task finishes, the title, add button
 * and adapter are set up on the main thread. The adapter reports edits back through the
 * ItemListener methods, and onItemsChanged keeps an ItemHolder pointing at the live row list so
 * rows can be handed in again with setItemHolder.
 */
package app.dynamic.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.BaseFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.dynamic_multiple.DynamicMultiple;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.AppHelper;

public class DynamicMultipleFragment extends BaseFragment implements DynamicMultipleAdapter.ItemListener {

    /**
     * Returns true when the field is not required. Otherwise at least one row needs a non-empty
     * amount value, lender value and currency code. For example, rows with amounts "" and "500",
     * where only the second also has a lender and code, pass on the second row. getItems needs the
     * adapter, which exists only after the background task finishes.
     */
    public boolean validate() {

        if (required) {

            boolean valid = false;

            for (int i = 0; i < getItems().size(); i++) {
                // An exception while reading a row is ignored, so that row simply counts as not
                // filled.
                try {
                    if (!AppHelper.isEmptyString(getItems().get(i).getAmountLabel()) &&
                            !AppHelper.isEmptyString(getItems().get(i).getLenderLabel()) &&
                            !AppHelper.isEmptyString(getItems().get(i).getCurrencyCode())) {
                        valid = true;
                        break;
                    }
                } catch (Exception ignored) {
                }
            }
            if (valid) {
                return true;
            } else {
                // The message dialog appears only when a label exists, but false is returned
                // either way.
                if (!AppHelper.isEmptyString(fieldLabel)) {
                    AppHelper.showMessageDialog(getActivity(), fieldLabel + " " + getString(R.string.is_required));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * One row's data. The getters are crossed: getAmountLabel and getLenderLabel return what
     * setAmount and setLender stored, while getAmount and getLender return the labels from
     * setAmountLabel and setLenderLabel. The adapter and validate both rely on this pairing.
     */
    public static class FieldItem {

        private String amountLabel;
        private String lenderLabel;
        private String currencyCode;
        private String amount;
        private String lender;

        public String getAmountLabel() {
            return amount;
        }

        public String getLenderLabel() {
            return lender;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getAmount() {
            return amountLabel;
        }

        public String getLender() {
            return lenderLabel;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setLender(String lender) {
            this.lender = lender;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setAmountLabel(String amountLabel) {
            this.amountLabel = amountLabel;
        }

        public void setLenderLabel(String lenderLabel) {
            this.lenderLabel = lenderLabel;
        }
    }

    private boolean required = false;
    private TextView titleView;
    private TextView addView;
    private ExpandedListView listView;
    private AppCompatButton addButton;
    private DynamicMultipleAdapter adapter;
    private NewUserLogin userLogin;
    /**
     * Default code given to new rows. Rows read it back by splitting on a dash: the part before is
     * matched against country codes here, and the part after is shown in the row.
     */
    private String currencyCode;
    private String addText;
    private CountryCurrency countryCurrency;
    /**
     * Its label becomes the amount label of each new row; lenderField plays the same part for the
     * lender label.
     */
    DynamicMultiple amountField;
    /**
     * Passed to the adapter as its options; the second entry decides whether rows use option mode.
     */
    private List<DynamicMultiple> dynamicFields;
    DynamicMultiple lenderField;
    private String sectionName;
    /**
     * This must be set before the view is created, because bindViews reads it to hide the add
     * controls.
     */
    private boolean readOnly = false;
    private String titleText;
    /**
     * Rows handed in through setItemHolder. It is also created lazily by onItemsChanged.
     */
    private ItemHolder itemHolder;
    private final int layoutRes = R.layout.dynamicmultiplefieldfragment_layout;
    private View rootView;
    private String fieldLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before the task starts because onPostExecute writes to them.
        bindViews();

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                // With no saved login, currencyCode keeps its current value (null on a fresh
                // fragment), and new rows get that value.
                if (userLogin != null) {
                    try {
                        // Any null along this chain throws and leads to the fallback search below.
                        String hostCountry = userLogin.getResult().getUser().getHostAddress().getCountry().toString();
                        if (itemHolder != null) {
                            // Restored rows take priority: the country is the part of the first
                            // row's code before the dash, so "XX-YYY" gives "XX". An empty
                            // restored list throws and also leads to the fallback.
                            hostCountry = itemHolder.getItems().get(0).getCurrencyCode().split("-")[0];
                        }
                        try {
                            for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {
                                try {
                                    if (result.getCountryCode().equalsIgnoreCase(hostCountry)) {
                                        currencyCode = result.getCode();
                                        break;
                                    }
                                } catch (Exception err) {
                                }
                            }
                            // If no country matched, this throws. The inner catch rethrows too, so
                            // any failure in this block ends in the fallback search.
                            if (TextUtils.isEmpty(currencyCode)) {
                                throw new Exception(getString(R.string.conn_timeout));
                            }
                        } catch (Exception err) {
                            throw new Exception(getString(R.string.conn_timeout));
                        }
                    } catch (Exception err) {
                        // fall back to the SG currency
                        try {
                            for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {
                                try {
                                    if (result.getCountryCode().equalsIgnoreCase("SG")) {
                                        currencyCode = result.getCode();
                                        break;
                                    }
                                } catch (Exception err1) {
                                }
                            }
                        } catch (Exception er2) {
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Uses the add text given through setAddText, or a default string when none was
                // set.
                if (!AppHelper.isEmptyString(addText)) {
                    addView.setText(addText);
                } else {
                    addView.setText(getString(R.string.add));
                }
                // Required titles get a red asterisk through HTML. Without a title, a default
                // title is shown.
                if (!AppHelper.isEmptyString(titleText)) {
                    if (required) {
                        String fieldTitle = titleText + "<font color='#FF0000'>*</font>";
                        titleView.setText(Html.fromHtml(fieldTitle));
                    } else {
                        titleView.setText(titleText);
                    }
                } else {
                    if (required) {
                        titleView.setText(Html.fromHtml("Title" + "<font color='#FF0000'>*</font>"));
                    } else {
                        titleView.setText(getString(R.string.title));
                    }
                }
                // The click is ignored in read-only mode. Otherwise a row with empty values, the
                // current currencyCode and the field labels is appended and the list is redrawn.
                // Unlike the first row, no fallback labels apply here. The adapter is assigned
                // later in this same method, so it exists before any click.
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (readOnly) {
                            return;
                        }

                        FieldItem fieldItem = new FieldItem();
                        fieldItem.setAmount("");
                        fieldItem.setLender("");
                        fieldItem.setCurrencyCode(currencyCode);
                        fieldItem.setAmountLabel(getAmountField().getLabel());
                        fieldItem.setLenderLabel(getLenderField().getLabel());
                        adapter.getItems().add(fieldItem);

                        adapter.notifyDataSetChanged();
                    }
                });

                ArrayList<FieldItem> items = new ArrayList<FieldItem>();

                // A fresh fragment starts with one blank row.
                if (itemHolder == null) {
                    FieldItem fieldItem = new FieldItem();
                    fieldItem.setAmount("");
                    fieldItem.setLender("");
                    fieldItem.setCurrencyCode(currencyCode);
                    try {
                        fieldItem.setAmountLabel(getAmountField().getLabel());
                        fieldItem.setLenderLabel(getLenderField().getLabel());
                    } catch (Exception ex) {
                        fieldItem.setAmountLabel(getString(R.string.amount));
                        fieldItem.setLenderLabel(getString(R.string.lender));
                    }
                    adapter = new DynamicMultipleAdapter(getActivity(), countryCurrency, items, DynamicMultipleFragment.this, readOnly);
                    adapter.setOptions(dynamicFields);
                    adapter.onFragmentAttached(DynamicMultipleFragment.this);
                    listView.setAdapter(adapter);
                    adapter.getItems().add(fieldItem);
                    adapter.notifyDataSetChanged();
                } else {
                    // For restored rows the adapter shares the holder's list, so row edits change
                    // the holder's items in place.
                    items = itemHolder.getItems();
                    adapter = new DynamicMultipleAdapter(getActivity(), countryCurrency, items, DynamicMultipleFragment.this, readOnly);
                    adapter.setOptions(dynamicFields);
                    adapter.onFragmentAttached(DynamicMultipleFragment.this);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public DynamicMultiple getAmountField() {
        return amountField;
    }

    public String getSectionName() {
        return sectionName;
    }

    public DynamicMultiple getLenderField() {
        return lenderField;
    }

    /**
     * Redraws the list and returns the live row list. This throws if called before the adapter
     * exists.
     */
    public ArrayList<FieldItem> getItems() {
        adapter.notifyDataSetChanged();
        return adapter.getItems();
    }

    @Override
    public void onItemRemoved(int position) {
        // The adapter calls onItemsChanged right after this, so the holder sees the shortened
        // list.
        adapter.getItems().remove(position);
        adapter.notifyDataSetChanged();
    }

    public ItemHolder getItemHolder() {
        return itemHolder;
    }

    @Override
    public void onItemsChanged(ArrayList<FieldItem> items) {
        // The holder is created on first change and pointed at the same list instance the adapter
        // edits.
        if (itemHolder == null) {
            itemHolder = new ItemHolder();
        }
        itemHolder.setItems(items);
    }

    /**
     * The readOnly flag must already be set when this runs.
     */
    public void bindViews() {
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        listView = (ExpandedListView) rootView.findViewById(R.id.lv);
        addButton = (AppCompatButton) rootView.findViewById(R.id.btn);
        addView = (TextView) rootView.findViewById(R.id.tvAdd);
        if (readOnly) {
            addButton.setVisibility(View.GONE);
            addView.setVisibility(View.GONE);
        }
    }

    public void focusList() {
        listView.requestFocus();
    }

    /**
     * Carries the row list in and out of the fragment through setItemHolder and getItemHolder.
     */
    public static class ItemHolder {

        private ArrayList<FieldItem> items;

        public ArrayList<FieldItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<FieldItem> items) {
            this.items = items;
        }

        public void onInputB(String b) {
        }

        public void onInputD(String b) {
        }

        public void onInputC(String b) {
        }

        public void onInputE(String b) {
        }
    }

    public void setAmountField(DynamicMultiple amountField) {
        this.amountField = amountField;
    }

    public void setAddText(String addText) {
        this.addText = addText;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setDynamicFields(List<DynamicMultiple> dynamicFields) {
        this.dynamicFields = dynamicFields;
    }

    public void setLenderField(DynamicMultiple lenderField) {
        this.lenderField = lenderField;
    }

    public void setItemHolder(ItemHolder itemHolder) {
        this.itemHolder = itemHolder;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * The title also serves as the label in validate's required-field message.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        this.fieldLabel = titleText;
    }

}
