/*
 * Lets a user add, edit or delete a top-up or cash-out service, with a currency, a percentage fee
 * and a minimum fee. onViewCreated starts the fee-settings request and reads the cached currency
 * list and wallet balance. It then binds the views, builds the drop-down adapters and wires the
 * listeners, and pre-fills the form when a service was handed in. Choosing a service type swaps
 * the currency list, and choosing a currency sets the prefix and calls updateFeeInfo, which
 * matches the loaded settings. Saving checks the inputs against the matched setting and sends one
 * request through sendRequest, whose ApiRequest subclasses hand each answer to onServiceAnswer.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.R;
import app.base.PasswordVerifyFragment;
import app.base.StringListAdapter;
import app.filter.CountryCurrencyAdapter;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter.CurrencyAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.nearbyteller.Service;
import com.obnomex.slide.userapp.service.UpdateLocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class AddServiceFragment extends PasswordVerifyFragment {

    private int layoutId = R.layout.nearbyteller_add_service_fragment;
    private View rootView;
    private TextView deleteText;
    private ClearableAutoCompleteTextViewAsDropDown serviceDropDown;
    private ClearableAutoCompleteTextViewAsDropDown currencyDropDown;
    private EditText percentageFeeInput;
    private EditText minFeeInput;
    private Button saveButton;
    private TextView noteText;
    /**
     * Set to true by setService; it decides whether the delete link shows and whether a teller's
     * save updates or adds.
     */
    private boolean editMode;
    private WebView noteWebView;
    private TextView recommendLabel;
    private TextView minFeeLabel;
    private CountryCurrencyAdapter cashOutAdapter;
    /**
     * Holds a value from serviceCodes ("top_up" or "cash_out"); the currency listener tests it
     * with contains("top") to choose which adapter a picked position indexes.
     */
    private String serviceType = "";
    /**
     * Stays empty until a currency is picked or a service is filled in, and choosing a service
     * type empties it again; saveService refuses to send while it is empty.
     */
    private String currencyCode = "";

    private HomeTabFragment callback;

    /**
     * sendRequest compares its request argument against these codes; a value matching none of them
     * sends nothing.
     */
    public int addServiceAction = 100;
    public int updateServiceAction = 101;
    public int deleteServiceAction = 102;
    public int addCashOutAction = 103;
    public int loadSettingsAction = 104;
    private LoadingCompound loadingView;
    private ArrayList<String> topUpOptions;
    private ArrayList<String> serviceCodes;
    private TextView cancelText;
    private EwalletBalance balance;
    private CurrencyAdapter currencyAdapter;
    private com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency countryCurrency;

    private Service service;
    private AppPreferences currencyHelper;
    /**
     * Always kept at the start of minFeeInput, so saveService strips it by length before it reads
     * the amount.
     */
    private String currencyPrefix = "$ ";
    /**
     * Stays null until ServiceSettingsLoader answers; until then updateFeeInfo returns without
     * touching the labels.
     */
    private List<com.obnomex.slide.userapp.model.nearbyteller.ServiceSettingGet.ServiceSetting> serviceSettings;
    private com.obnomex.slide.userapp.model.nearbyteller.ServiceSettingGet.ServiceSetting currentSetting;

    /**
     * Type 0 picks the top-up note and any other type the cash-out note; the rate gets a percent
     * sign, so "1.5" is formatted in as "1.5%". The asset base URL lets the HTML refer to bundled
     * files.
     */
    private void showNote(int type, String rate) {
        if (type == 0) {
            this.noteWebView.loadDataWithBaseURL("file:///android_asset/", String.format(this.getResources().getString(R.string.note_addservice), new Object[] {"%", rate + "%"}), "text/html", "utf-8", null);
        } else {
            this.noteWebView.loadDataWithBaseURL("file:///android_asset/", String.format(this.getResources().getString(R.string.note_cash_out), new Object[] {"%", rate + "%"}), "text/html", "utf-8", null);
        }
    }

    /**
     * Maps each currency code to its denomination; loadInitialData fills it from the cached
     * currency list.
     */
    private Map<String, String> denominations = new HashMap<>();

    /**
     * The settings request is asynchronous, so its answer may arrive after the form is shown. The
     * cached balance and currencyHelper must be read before setupAdapters and the listeners use
     * them.
     */
    private void loadInitialData() {
        this.sendRequest(this.loadSettingsAction, "", "", "", "", "");

        this.countryCurrency = com.obnomex.slide.userapp.helper.AppPreferences.getInstance(this.getActivity()).getCurrencyList();
        for (com.obnomex.slide.userapp.model.countrycurrency.Result r : this.countryCurrency.getResult()) {
            this.denominations.put(r.getCode(), r.getCurrencyInfo().getDenomination());
        }

        this.balance = com.obnomex.slide.userapp.helper.AppPreferences.getInstance(this.getActivity()).getEwalletBalance();
        currencyHelper = com.obnomex.slide.userapp.helper.AppPreferences.getInstance(this.getActivity());

    }

    /**
     * Builds the service-type list and the top-up currency list, whose entries come from the
     * wallet balance. The form therefore starts as a top-up.
     */
    private void setupAdapters() {
        this.topUpOptions = new ArrayList<>();
        this.serviceCodes = new ArrayList<>();

        // A picked position indexes serviceCodes: position 0 maps to top_up, 1 to cash_out.
        this.topUpOptions.add(this.getString(R.string.Top_up));
        this.topUpOptions.add(this.getString(R.string.Cash_out));

        this.serviceCodes.add("top_up");
        this.serviceCodes.add("cash_out");
        StringListAdapter adapter = new StringListAdapter(this.getActivity(), this.topUpOptions);
        this.serviceDropDown.setAdapter(adapter);
        this.serviceType = "top_up";

        this.currencyAdapter = new CurrencyAdapter(this.getActivity(),this.balance.getResult());
        this.currencyDropDown.setAdapter(this.currencyAdapter);
    }

    private void setupListeners() {
        // keeps the currency prefix in front of the amount
        this.minFeeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When a deletion cuts into the prefix, the whole prefix is written back and the
                // cursor goes to its end. For example, with "$ " deleting down to "$" restores "$
                // ". The setText call runs the watcher again, but the length then equals the
                // prefix, so it stops there.
                if (s.length() < AddServiceFragment.this.currencyPrefix.length()) {
                    AddServiceFragment.this.minFeeInput.setText(AddServiceFragment.this.currencyPrefix);
                    AddServiceFragment.this.minFeeInput.setSelection(AddServiceFragment.this.currencyPrefix.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The event is consumed by returning true, so a tap opens the list instead of the
        // keyboard.
        currencyDropDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                com.obnomex.slide.userapp.helper.AppUtils.hideKeyboard(AddServiceFragment.this.getActivity());

                AddServiceFragment.this.currencyDropDown.showDropDown();
                AddServiceFragment.this.currencyDropDown.handleTouch(AddServiceFragment.this.rootView, event);
                return true;
            }
        });

        currencyDropDown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    com.obnomex.slide.userapp.helper.AppUtils.hideKeyboard(AddServiceFragment.this.getActivity());
                    AddServiceFragment.this.currencyDropDown.showDropDown();
                }
            }
        });

        currencyDropDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a top-up, the position indexes the wallet-balance adapter; otherwise it
                // indexes the cash-out country-currency adapter. Both paths reset the minimum fee
                // to the new symbol followed by "0".
                if (AddServiceFragment.this.serviceType.contains("top")) {
                    AddServiceFragment.this.currencyPrefix = currencyHelper.getCurrencySymbol(AddServiceFragment.this.currencyAdapter.getItem(position).getCountryCurrencyCode()) + " ";
                    AddServiceFragment.this.minFeeInput.setText(AddServiceFragment.this.currencyPrefix + "0");
                    AddServiceFragment.this.currencyCode = AddServiceFragment.this.currencyAdapter.getItem(position).getCountryCurrencyCode();
                } else {
                    AddServiceFragment.this.currencyPrefix = currencyHelper.getCurrencySymbol(AddServiceFragment.this.cashOutAdapter.getItem(position).getCode()) + " ";
                    AddServiceFragment.this.minFeeInput.setText(AddServiceFragment.this.currencyPrefix + "0");
                    AddServiceFragment.this.currencyCode = AddServiceFragment.this.cashOutAdapter.getItem(position).getCode();

                }

                // Refreshes the default-fee labels and the note for the new service and currency
                // pair.
                AddServiceFragment.this.updateFeeInfo();
            }
        });

        this.serviceDropDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                com.obnomex.slide.userapp.helper.AppUtils.hideKeyboard(AddServiceFragment.this.getActivity());

                AddServiceFragment.this.serviceDropDown.showDropDown();
                AddServiceFragment.this.serviceDropDown.handleTouch(AddServiceFragment.this.rootView, event);
                return true;
            }
        });

        this.serviceDropDown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    com.obnomex.slide.userapp.helper.AppUtils.hideKeyboard(AddServiceFragment.this.getActivity());

                    AddServiceFragment.this.serviceDropDown.showDropDown();
                }
            }
        });

        this.serviceDropDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing currencyCode forces a new currency pick before saving, because the old
                // currency may not belong to the new list.
                AddServiceFragment.this.serviceType = AddServiceFragment.this.serviceCodes.get(position);
                AddServiceFragment.this.currencyCode = "";
                AddServiceFragment.this.onServiceTypeChanged(position);
            }
        });

        this.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddServiceFragment.this.getHostActivity().onBackPressed();
            }
        });

        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddServiceFragment.this.saveService();
            }
        });

        this.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No form data is sent; sendRequest returns without a request when no service is
                // being edited.
                AddServiceFragment.this.sendRequest(AddServiceFragment.this.deleteServiceAction, "", "", "", "", "");
            }
        });
    }

    private void bindViews() {
        // setService may already have set editMode before the view exists; it is applied again
        // here.
        setEditMode(this.editMode);

        this.noteWebView = (WebView) this.rootView.findViewById(R.id.webview_note);
        // The first note is loaded unformatted, before any setting is known.
        noteWebView.loadDataWithBaseURL("file:///android_asset/", getString(R.string.note_addservice), "text/html", "utf-8", null);

        this.loadingView = (LoadingCompound) this.rootView.findViewById(R.id.ld);

        this.cancelText = (TextView) this.rootView.findViewById(R.id.text_cancel);
        this.deleteText = (TextView) this.rootView.findViewById(R.id.text_delete);
        this.serviceDropDown = (ClearableAutoCompleteTextViewAsDropDown)this.rootView.findViewById(R.id.choose_service);
        this.currencyDropDown = (ClearableAutoCompleteTextViewAsDropDown)this.rootView.findViewById(R.id.choose_currency);
        this.percentageFeeInput = (EditText) this.rootView.findViewById(R.id.as_fee);
        this.minFeeInput = (EditText) this.rootView.findViewById(R.id.min_fee);
        this.saveButton = (Button) this.rootView.findViewById(R.id.btn_save);
        noteText = (TextView) this.rootView.findViewById(R.id.note);
        this.minFeeLabel = (TextView) this.rootView.findViewById(R.id.text_min_fee);
        this.recommendLabel = (TextView) this.rootView.findViewById(R.id.tv_recommend);
        // The delete link shows only when editing an existing service.
        if (editMode) {
            this.deleteText.setVisibility(View.VISIBLE);
        } else {
            this.deleteText.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the currency, the minimum fee and the percentage fee in that order, showing a
     * toast and stopping at the first failure. Otherwise it builds a Service and sends it.
     */
    private void saveService() {
        String service = this.serviceType;
        String currency = this.currencyCode;
        // Cuts the prefix except its last character, then trims that away. With "$ " (length 2)
        // the cut starts at index 1, so "$ 5.00" becomes " 5.00" and then "5.00".
        String minFee = this.minFeeInput.getText().subSequence(currencyPrefix.length() - 1, this.minFeeInput.getText().toString().length()).toString().trim();
        String percentageFee = this.percentageFeeInput.getText().toString();

        if (TextUtils.isEmpty(currency)) {
            Toast.makeText(this.getActivity(), this.getResources().getString(R.string.slide_error_currency_not_activated), Toast.LENGTH_SHORT).show();
            return;
        }

        // The minimum fee must be at least the matching setting's default minimum, when there is
        // one. currentSetting is null whenever updateFeeInfo finds no match.
        if (TextUtils.isEmpty(minFee) || (this.currentSetting != null && Float.valueOf(this.currentSetting.getDefault_min_fee()) > Float.valueOf(minFee))) {
            Toast.makeText(this.getActivity(), this.getResources().getString(R.string.error_null_minfee), Toast.LENGTH_SHORT).show();
            return;
        }

        // The percentage may not be below the setting's default; for example, "1" is rejected
        // against a default of "2".
        if (TextUtils.isEmpty(percentageFee) || (this.currentSetting != null && Float.valueOf(percentageFee) < Float.valueOf(this.currentSetting.getDefault_percentage_fee()))) {
            Toast.makeText(this.getActivity(), this.getResources().getString(R.string.error_null_percentage_fee), Toast.LENGTH_SHORT).show();
            return;
        }

        Service s = new Service(service, currency, minFee, percentageFee, currencyCode);
        // The id is copied only for an edit, so a new service goes out without one.
        if (this.editMode && this.service != null) {
            s.setId(this.service.getId());
        }
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(s);
        StringBuffer sb = new StringBuffer();
        sb.append(json);

        // Tellers add or update through the service endpoints; other users go through the cash-out
        // action, which also sends their location. An update sends the fields one by one, not as
        // JSON.
        if (AppPreferences.getInstance(this.getActivity()).isTellerOrNot()) {
            if (this.editMode) {
                this.sendRequest(this.updateServiceAction, "", service, currency, percentageFee, minFee);
            } else {
                // sendRequest wraps this single JSON object in brackets to form a one-element
                // array.
                this.sendRequest(this.addServiceAction, sb.toString(), null, null, null, null);
            }
        } else {
            this.sendRequest(this.addCashOutAction, sb.toString(), null, null, null, null);
        }
    }

    /**
     * A service whose name contains "cash" is treated as cash-out and gets the country-currency
     * list; every other service is a top-up. The prefix, the currency, both fees and currencyCode
     * then come from the saved service.
     */
    private void fillForm(Service service) {
        if (service.getService().contains("cash")) {
            this.serviceDropDown.setText(this.getString(R.string.Cash_out));
            this.serviceType = "cash_out";
            // The adapter is given a fresh list copied from the cached currency results.
            this.cashOutAdapter = new CountryCurrencyAdapter(this.getActivity(), new java.util.ArrayList<>(this.countryCurrency.getResult()));
            this.currencyDropDown.setAdapter(this.cashOutAdapter);
        } else {
            this.serviceDropDown.setText(this.getString(R.string.Top_up));
            this.serviceType = "top_up";
            this.currencyDropDown.setAdapter(this.currencyAdapter);
        }

        this.currencyPrefix = currencyHelper.getCurrencySymbol(service.getCountry_currency_code())  + " ";
        this.currencyDropDown.setText(service.getCountry_currency_code());
        this.minFeeInput.setText(this.currencyPrefix + service.getMin_fee());
        this.percentageFeeInput.setText(service.getPercentage_fee());
        this.currencyCode = service.getCountry_currency_code();
        String rate = this.denominations.get(service.getCountry_currency_code());
        // If the settings have not loaded yet, this returns at once, and ServiceSettingsLoader
        // calls it again when they arrive.
        updateFeeInfo();
    }

    /**
     * Finds the setting whose service and currency match the current ones, ignoring case. It shows
     * that setting's default minimum and percentage fees, with "0.00" for empty values, and keeps
     * it as currentSetting. With no match it shows zeros and clears currentSetting. It returns
     * early, leaving currentSetting unchanged, while settings are unloaded or isAdded() is false.
     */
    private void updateFeeInfo() {
        boolean matches = false;
        if(!this.isAdded() || this.serviceSettings == null)
            return;
        for (com.obnomex.slide.userapp.model.nearbyteller.ServiceSettingGet.ServiceSetting s : this.serviceSettings) {
            if (s.getService().compareToIgnoreCase(this.serviceType) == 0 &&
                    s.getCountry_currency_code().compareToIgnoreCase(this.currencyCode) == 0) {
                matches = true;
                // The format takes the default minimum fee, or "0.00" when it is empty, followed
                // by the currency symbol and a space.
                this.minFeeLabel.setText(String.format(this.getResources().getString(R.string.min_fee), TextUtils.isEmpty(s.getDefault_min_fee()) ? "0.00" :
                        s.getDefault_min_fee(), currencyHelper.getCurrencySymbol(this.currencyCode) + " "));
                this.recommendLabel.setText(String.format(this.getResources().getString(R.string.as_fee2), TextUtils.isEmpty(s.getDefault_percentage_fee()) ? "0.00" :
                        (s.getDefault_percentage_fee() + "%")));
                // The note matches the service type and shows this setting's commission rate.
                if ( this.serviceType.compareToIgnoreCase("top_up") == 0) {
                    this.showNote(0, s.getSlide_percentage_commission());
                } else {
                    this.showNote(1, s.getSlide_percentage_commission());
                }
                currentSetting = s;
                break;
            }
        }
        if (!matches) {
            currentSetting = null;
            this.minFeeLabel.setText(String.format(this.getResources().getString(R.string.min_fee), "0.00", currencyHelper.getCurrencySymbol(this.currencyCode) + " "));
            this.recommendLabel.setText(String.format(this.getResources().getString(R.string.as_fee2), "0.00%" ));
        }
    }

    /**
     * Index 0 means top-up and uses the wallet-balance currencies; any other index builds a new
     * cash-out adapter from the cached currency list. Both branches clear the currency text, set
     * the minimum fee to the current prefix plus "1.00", load the note with a fixed "20%" and
     * empty noteText.
     */
    private void onServiceTypeChanged(int index) {
        if (index == 0) {
            this.currencyDropDown.setAdapter(this.currencyAdapter);

            this.noteWebView.loadDataWithBaseURL("file:///android_asset/", String.format(this.getResources().getString(R.string.note_addservice), new Object[] {"%", "20%"}), "text/html", "utf-8", null);

            this.noteText.setText(Html.fromHtml(""));

            this.currencyDropDown.setText("");
            // The prefix is still the one from the last currency chosen, or "$ " if none has been
            // chosen yet.
            this.minFeeInput.setText(this.currencyPrefix + "1.00");
        } else {
            this.cashOutAdapter = new CountryCurrencyAdapter(this.getActivity(), new java.util.ArrayList<>(this.countryCurrency.getResult()));
            this.currencyDropDown.setAdapter(this.cashOutAdapter);
            this.currencyDropDown.setText("");
            this.minFeeInput.setText(this.currencyPrefix + "1.00");

            this.noteWebView.loadDataWithBaseURL("file:///android_asset/", String.format(this.getResources().getString(R.string.note_cash_out), new Object[] {"%", "20%"}), "text/html", "utf-8", null);
            this.noteText.setText(Html.fromHtml(""));
        }
    }

    /**
     * Pops this form and the screen it was opened from (the list of services, or the agents screen
     * on sign-up), then opens a new FindTellerFragment2 with the saved services through the
     * callback. setCallback must have been called before any request finishes.
     */
    private void goBackAfterSuccess() {
        FindTellerFragment2 tellerFragment2 = new FindTellerFragment2();
        // The new fragment gets the same callback before this one leaves.
        tellerFragment2.setCallback(this.callback);

        // Two back presses are needed because one removes only this form.
        this.getHostActivity().onBackPressed();
        this.getHostActivity().onBackPressed();
        this.callback.navigateToChild(tellerFragment2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept because bindViews and the drop-down touch handlers look up and
        // pass rootView.
        this.rootView = inflater.inflate(this.layoutId, container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: bindViews must find the views before setupAdapters and setupListeners use
        // them, and fillForm needs both adapters and the cached currency list.
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(this.getActivity(), "Screen: Find Agent");
        this.loadInitialData();
        this.bindViews();

        this.setupAdapters();
        this.setupListeners();

        if (this.service != null) {
            this.fillForm(this.service);
        }
    }

    /**
     * code is used by add and cash-out, and serviceType, currency, percent and min only by update.
     * Deleting and loading settings read no arguments.
     */
    public void sendRequest(int request, String code, String serviceType, String currency, String percent, String min) {
        if (request == this.addServiceAction) {
            // Turns the one JSON object into an array, so {…} is sent as [{…}].
            code = "[" + code  + "]";
            ApiRequest r = new AddServiceCallback();
            r.init(this.getApiConfig().getTellerServiceAddUrl(), this.getHostActivity());
            r.setMethod("POST");
            r.setContext(this.getActivity());
            r.addParam("services", code);
            r.setHeaders(AppUtils.getHeaders(this.getActivity()));
            r.execute();
        } else if (request == this.updateServiceAction) {
            // Update and delete need the id of the service being edited and do nothing without it.
            if (this.service == null)
                return;

            ApiRequest r = new UpdateServiceCallback();
            r.init(this.getApiConfig().getTellerServiceEditUrl(), this.getHostActivity());
            r.setMethod("POST");
            r.setContext(this.getActivity());
            r.addParam("id", this.service.getId());
            r.addParam("country_currency_code", currency);
            r.addParam("percentage_fee", percent);
            r.addParam("service", serviceType);
            r.addParam("min_fee", min);

            r.setHeaders(AppUtils.getHeaders(this.getActivity()));
            r.execute();
        } else if (request == this.deleteServiceAction) {
            if (this.service == null)
                return;

            ApiRequest r = new DeleteServiceCallback();
            r.init(this.getApiConfig().getTellerServiceDeleteUrl(), this.getHostActivity());
            r.setMethod("POST");
            r.setContext(this.getActivity());
            r.addParam("id", this.service.getId());
            r.setHeaders(AppUtils.getHeaders(this.getActivity()));
            r.execute();
        } else if (request == this.addCashOutAction) {
            // Takes the last known location from a new UpdateLocationService and sends its
            // latitude and longitude with the services.
            UpdateLocationService service = new UpdateLocationService();
            Location l = service.findLastLocation();
            code = "[" + code  + "]";
            ApiRequest r = new AddCashOutServiceCallback();
            r.init(this.getApiConfig().getTellerRegistrationInitUrl(), this.getHostActivity());
            r.setMethod("POST");
            r.setContext(this.getActivity());
            r.addParam("services", code);
            r.addParam("latitude", l.getLatitude());
            r.addParam("longitude", l.getLongitude());
            r.setHeaders(AppUtils.getHeaders(this.getActivity()));
            r.execute();
        } else if (this.loadSettingsAction == request) {
            // Unlike the other requests, this one shows no loading view and sets no context.
            ApiRequest r = new ServiceSettingsLoader();
            r.init(this.getApiConfig().getTellerSettingUrl(), this.getHostActivity());
            r.setMethod("POST");
            r.setHeaders(AppUtils.getHeaders(this.getActivity()));
            r.execute();
        }
    }

    /**
     * Parses the body into ServiceSettingGet, keeps its result list and refreshes the fee labels.
     * A null response leaves serviceSettings as it was.
     */
    private class ServiceSettingsLoader extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            if(response == null)
                return;

            Gson gson = new Gson();
            com.obnomex.slide.userapp.model.nearbyteller.ServiceSettingGet settings = gson.fromJson(response.body, com.obnomex.slide.userapp.model.nearbyteller.ServiceSettingGet.class);
            AddServiceFragment.this.serviceSettings = settings.getResult();
            AddServiceFragment.this.updateFeeInfo();
        }

        @Override
        protected void onRequestStart() {

        }

    }

    /**
     * Goes back when the answer carries successCode; any other code shows the server's message,
     * and an answer that can't be read shows the general error.
     */
    private void onServiceAnswer(ApiResponse response, int successCode) {
        // A body that is not a JSON object, or that has no status_code, throws and falls through
        // to the general error toast.
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = (JsonObject)parser.parse(response.body);
            if (object.get("status_code").getAsInt() == successCode) {
                goBackAfterSuccess();
            } else {
                Toast.makeText(getActivity(), object.get("message").getAsString(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), AppUtils.getErrorMessage(getActivity(), response), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loading is hidden before the null check, so the spinner also stops when no response arrives.
     * Success is code 13010.
     */
    private class DeleteServiceCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            AddServiceFragment.this.loadingView.hideLoading();

            if(response == null)
                return;

            onServiceAnswer(response, 13010);
        }

        @Override
        protected void onRequestStart() {
            AddServiceFragment.this.loadingView.showLoading();

        }

    }

    /**
     * Handles the edit answer the same way as delete, with 13010 as success.
     */
    private class UpdateServiceCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            AddServiceFragment.this.loadingView.hideLoading();

            if(response == null)
                return;

            onServiceAnswer(response, 13010);
        }

        @Override
        protected void onRequestStart() {
            AddServiceFragment.this.loadingView.showLoading();

        }


    }

    /**
     * The cash-out registration answer counts as success only with code 13006.
     */
    private class AddCashOutServiceCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            AddServiceFragment.this.loadingView.hideLoading();

            if(response == null)
                return;

            onServiceAnswer(response, 13006);
        }

        @Override
        protected void onRequestStart() {
            AddServiceFragment.this.loadingView.showLoading();

        }

    }

    /**
     * Adding a teller service succeeds on code 13010.
     */
    private class AddServiceCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            AddServiceFragment.this.loadingView.hideLoading();

            if(response == null)
                return;
            onServiceAnswer(response, 13010);
        }

        @Override
        protected void onRequestStart() {
            AddServiceFragment.this.loadingView.showLoading();

        }
    }

    public void setCallback(HomeTabFragment callback) {
        this.callback = callback;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Also turns on edit mode; it must be called before the view is created so that onViewCreated
     * fills the form.
     */
    public void setService(Service service) {
        this.service = service;
        this.setEditMode(true);
    }

}
