/*
 * Drives a two-currency remittance screen. The source amount is converted into a target amount
 * using a rate and min/max limits taken from the remittance service list, and the target is
 * clamped to those limits. Data arrives by two paths that share the fragment's fields:
 * loadLocalData reads the stored currency list, login and country list off the main thread, and
 * loadRemoteData fires the country-list and remittance-service requests, whose callbacks parse the
 * JSON, persist it and update the labels. Choosing a country sets currencyCode, which
 * updateRateFromResult matches against the service entries to pick the rate and limits.
 * recalculateTarget runs on every source edit and uses settingSource to ignore the edits it makes
 * itself.
 */
package com.obnomex.slide.userapp.fragment.home.remittance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.config.AppConfig;
import app.config.ServiceUrls;

import com.amberfog.countryflagsdemo.CountryDialogListener;
import com.amberfog.countryflagsdemo.CountryItem;
import com.amberfog.countryflagsdemo.CountryItemListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AutoCompleteAmountCurrencyTextView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.remittance_service.RemittanceService;
import com.obnomex.slide.userapp.model.remittance_service.Result;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class RemitRowTwoFragment extends PasswordVerifyFragment implements CountryItemListener, CountryDialogListener {
    /**
     * Only fromAmountView has a watcher; toAmountView is written by recalculateTarget.
     */
    private AutoCompleteAmountCurrencyTextView fromAmountView, toAmountView;
    private TextView exchangeRateText, fromCodeText, toCodeText;
    private Spinner fromCurrencySpinner, toCurrencySpinner;
    private LoadingCompound loadingView;
    private View rootView;
    private LinearLayout dummyFocusLayout;
    private CountryCurrency countryCurrency;
    private RemittanceService remittanceService;
    private NewUserLogin userLogin;
    private EditText fromPhone, toPhone;
    private CountryList countryList;
    /**
     * Filled from the service entry matching currencyCode. displayRate stays 0 until such a match,
     * and recalculateTarget leaves the target blank while it is 0.
     */
    private double minLimit, maxLimit, displayRate;
    /**
     * True only while recalculateTarget writes the source field itself, so the re-entrant watcher
     * call does nothing.
     */
    private boolean settingSource;

   /**
    * rootView is kept because bindViews and loadWhenViewReady read it later.
    */
   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.remitrowtwofragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        loadWhenViewReady();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // Both requests start here and again after loadLocalData finishes on resume, so each
        // callback can receive more than one response.
        loadRemoteData(2);
        loadRemoteData(1);
        CountryItem item = (CountryItem) fromCurrencySpinner.getSelectedItem();
        CountryItem selectedItem = (CountryItem) toCurrencySpinner.getSelectedItem();

        // Every edit of the source amount recomputes the target. Setting the source text from
        // inside recalculateTarget fires this watcher again, but that nested call returns at once.
        this.fromAmountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                recalculateTarget();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });

        }

    /**
     * Scans the service entries for the first whose source code before the dash equals
     * currencyCode in upper case; for example, currencyCode "ab" matches "AB-XYZ". A match sets
     * the limits and rate and shows the parts after the dash. Each non-matching entry before it
     * blanks the labels, so with no match the labels end empty while the limits and rate keep
     * their old values.
     */
    private void updateRateFromResult() {

        for(int i =0 ;i <remittanceService.getResult().size();i++){
            Result item = remittanceService.getResult().get(i);
           if(currencyCode.toUpperCase().contentEquals(item.getFromCountryCurrencyCode().split("-")[0])){
               minLimit=  Double.parseDouble(item.getMinLimit());
               maxLimit = Double.parseDouble(item.getMaxLimit());
               displayRate = Double.parseDouble(String.valueOf(item.getDisplayRate()));
               fromCodeText.setText(item.getFromCountryCurrencyCode().split("-")[1]);
               toCodeText.setText(item.getToCountryCurrencyCode().split("-")[1]);
               break;
           }else {
               fromCodeText.setText("");
               toCodeText.setText("");
           }

        }
    }

    private void recalculateTarget() {
        if (settingSource) {
            return;
        }
        // Fetched up front so the same message is shown for a missing country and for any failure
        // below.
        String analyzeAPIKey = AppUtils.getErrorMessage(getActivity(), null);
        double goalValue = 0;

        try {
            for (com.obnomex.slide.userapp.model.countrycurrency.Result cardCurrency : this.countryCurrency.getResult()) {
                if (cardCurrency.getCountryCode().compareToIgnoreCase(this.userLogin.getResult().getUser().getHostAddress().getCountry().toString()) == 0) {
                    cardCurrency.getCode();
                    break;
                }
            }
            // An empty country on the stored login shows the error instead of converting.
            if (AppHelper.isEmptyString(this.userLogin.getResult().getUser().getHostAddress().getCountry().toString())) {
                this.loadingView.showError("", analyzeAPIKey);
            } else if (this.displayRate == 0) {
                this.toAmountView.setText("");

            } else {
                // Worked example with rate 2.0 and limits 10 and 1000. A source of 3 gives 6.0, at
                // or below 10, so the target becomes 10.0 and the source 5.0. A source of 600
                // gives 1200.0, clamped to 1000.0 with the source set to 500.0. A source of 100
                // leaves a target of 200.0.
                toAmountView.setText(String.valueOf(Double.parseDouble(fromAmountView.getText().toString()) * displayRate));
                if (Double.parseDouble(toAmountView.getText().toString()) <= minLimit) {
                    toAmountView.setText(String.valueOf(minLimit));

                    goalValue = minLimit / displayRate;
                    // The flag is reset in finally, so an exception from setText cannot leave the
                    // watcher disabled.
                    settingSource = true;
                    try {
                        fromAmountView.setText(String.valueOf(goalValue));
                    } finally {
                        settingSource = false;
                    }
                    return;
                }
                if (Double.parseDouble(toAmountView.getText().toString()) >= maxLimit) {
                    toAmountView.setText(String.valueOf(maxLimit));
                    goalValue = maxLimit / displayRate;
                    settingSource = true;
                    try {
                        fromAmountView.setText(String.valueOf(goalValue));
                    } finally {
                        settingSource = false;
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // An empty or non-numeric source makes parseDouble throw, as does a null login or
            // currency list, and each ends in this same error display.
            loadingView.showError("",analyzeAPIKey);

        }

    }

    @Override
    public void onCountrySelected(CountryItem countryItem) {
        try {

        // Only the country code is kept in currencyCode. If the dialing code is null or empty, a
        // line before it throws and currencyCode is left holding the raw dialing code.
        currencyCode = countryItem.getDialingCode();
        currencyCode = currencyCode.substring(1);
        currencyCode = countryItem.getCountryCode();
        }catch (Exception e){}

    }

    @Override
    public void onCountryChanged(CountryItem countryItem) {
        try{

        currencyCode = countryItem.getDialingCode();
        currencyCode = currencyCode.substring(1);
        currencyCode = countryItem.getCountryCode();
        // Unlike a selection, a change also re-picks the rate and limits for the new code.
        updateRateFromResult();

        }catch (Exception e){}

    }

    /**
     * 1 loads the country list and 2 the remittance service list; any other value does nothing.
     * Each request shows the loading view when it starts and reports to its callback class below.
     */
    public void loadRemoteData(int i) {
        switch (i){
            case 1:
                CountryListCallback countryListCallback=  new CountryListCallback();
               countryListCallback.setUrl( getApiConfig().getCountryListUrl(), this.getHostActivity());
                countryListCallback.setMethod("get");
                countryListCallback.setContext(getActivity());
                // cached for one week (in seconds)
                countryListCallback.setCache(getActivity(),true,"getCountryList",(7*24)*60*60);
                // Only the first page of up to 100 countries is requested.
                countryListCallback.addParam("page", 1);
                countryListCallback.addParam("limit", 100);
                countryListCallback.setHeaders(AppUtils.getHeaders( getActivity()));
                countryListCallback.execute();
                return;
            case 2:
               RemittanceServiceCallback sendPointsCallback = new RemittanceServiceCallback();
                // No cache is set for this request, unlike the country list.
                sendPointsCallback.setUrl(ServiceUrls.getInstance(getActivity()).getRemittanceServiceListUrl() , this.getHostActivity());
                sendPointsCallback.setMethod("get");
                sendPointsCallback.setContext(getActivity());
                sendPointsCallback.setHeaders(AppUtils.getHeaders( getActivity()));
                sendPointsCallback.execute();

                return;
            default:
                return;
        }
    }
    /**
     * Only the countryList argument is read: its codes are lower-cased and passed as the filter to
     * loadCountries. If the list or its result is null, the catch calls loadCountries with a null
     * filter instead.
     */
    public void showCountryPicker(CountryList countryList, View view, CountryItemListener mNameListener, CountryDialogListener mFlagListener, int flag) {
        try{
            ArrayList<String> filteredCountry = new ArrayList<>();
            for ( com.obnomex.slide.userapp.model.countrylist.Result cCountry : countryList.getResult()) {
                filteredCountry.add(cCountry.getCode().toLowerCase());
            }
            loadCountries(getActivity(), filteredCountry, null, AppConfig.DEFAULT_FLAG_STYLE);
        }catch (Exception e){
            loadCountries(getActivity(), null, null, AppConfig.DEFAULT_FLAG_STYLE);
        }

    }

    /**
     * Needs rootView from onCreateView; the request callbacks and recalculateTarget rely on these
     * fields.
     */
    public void bindViews() {
        this.loadingView = (LoadingCompound) this.rootView.findViewById(R.id.ld);
        this.dummyFocusLayout = (LinearLayout) this.rootView.findViewById(R.id.LLDummyFocusView);
        this.fromCurrencySpinner = (Spinner) this.rootView.findViewById(R.id.spinner);
        this.toCurrencySpinner = (Spinner) this.rootView.findViewById(R.id.spinner2);
        this.fromAmountView = (AutoCompleteAmountCurrencyTextView) this.rootView.findViewById(R.id.actAmountFrom);
        this.toAmountView = (AutoCompleteAmountCurrencyTextView) this.rootView.findViewById(R.id.actAmountTo);
        this.exchangeRateText = (TextView) this.rootView.findViewById(R.id.tvExchanged);
        this.fromCodeText = (TextView) this.rootView.findViewById(R.id.tvCode);
        this.toCodeText = (TextView) this.rootView.findViewById(R.id.tvCode2);
        this.fromPhone = (EditText) this.rootView.findViewById(R.id.phone);
        this.toPhone = (EditText) this.rootView.findViewById(R.id.phone2);

    }
    /**
     * doInBackground only fills fields; the UI is touched in onPreExecute and onPostExecute, which
     * run on the main thread. recalculateTarget needs the countryCurrency and userLogin read here.
     */
    public void loadLocalData() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                RemitRowTwoFragment.this.loadingView.showLoading();
            }


            @Override
            public Void doInBackground(Void... params) {

                RemitRowTwoFragment.this.countryCurrency = AppPreferences.getInstance(RemitRowTwoFragment.this.getActivity()).getCurrencyList();
                RemitRowTwoFragment.this.userLogin = AppPreferences.getInstance(RemitRowTwoFragment.this.getActivity()).getUserLogin();
                RemitRowTwoFragment.this.countryList = AppPreferences.getInstance(RemitRowTwoFragment.this.getActivity()).getCountryList();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                RemitRowTwoFragment.this.loadingView.hideLoading();
                // The requests start after the stored data is in place, so their callbacks see the
                // stored country list if their own parse fails.
                RemitRowTwoFragment.this.loadRemoteData(2);

                RemitRowTwoFragment.this.loadRemoteData(1);
            }
        }.execute(new Void[0]);
    }

    // Retries every 250 ms until the view has been inflated.
    public void loadWhenViewReady() {
        // The Handler is bound to the calling thread's looper, which is the main thread when
        // called from onResume, so loadLocalData starts there.
        if (this.rootView == null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (RemitRowTwoFragment.this.rootView != null) {
                        RemitRowTwoFragment.this.loadLocalData();
                    } else {
                        RemitRowTwoFragment.this.loadWhenViewReady();
                    }
                }
            }, 250);
        } else {
            loadLocalData();
        }
    }
    /*
     * GetCountryCallBack
     * */
    private class CountryListCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // The loading view is hidden as soon as any response arrives, before the response is
            // checked.
            RemitRowTwoFragment.this.loadingView.hideLoading(true);
            // checkResponse gates all further handling; when it returns false, nothing else
            // happens here.
            if ( AppUtils.checkResponse(response, RemitRowTwoFragment.this.getActivity(), RemitRowTwoFragment.this)) {
                AppUtils.getErrorMessage(RemitRowTwoFragment.this.getActivity(), response);

                try {
                    RemitRowTwoFragment.this.countryList = new GsonBuilder().create().fromJson(response.body, CountryList.class);
                    // Status 1002 marks a usable list: it is saved in the background and the
                    // picker is built. Any other status throws into the catch, which falls back to
                    // populateCountryFlags with whatever countryList now holds: the parsed one, or
                    // the earlier one if parsing threw.
                    switch (RemitRowTwoFragment.this.countryList.getStatusCode()) {
                        case 1002:
                            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                                @Override
                                public Void doInBackground(Void... params) {
                                    AppPreferences.getInstance(RemitRowTwoFragment.this.getActivity()).setCountryList(RemitRowTwoFragment.this.countryList);
                                    return null;
                                }
                            });
                            RemitRowTwoFragment.this.showCountryPicker(RemitRowTwoFragment.this.countryList, RemitRowTwoFragment.this.rootView, RemitRowTwoFragment.this, RemitRowTwoFragment.this, 1);
                            return;
                        default:
                            throw new Exception(RemitRowTwoFragment.this.getResources().getString(R.string.show_error));
                    }
                } catch (Exception e) {
                    RemitRowTwoFragment.this.populateCountryFlags(RemitRowTwoFragment.this.countryList, RemitRowTwoFragment.this.rootView, RemitRowTwoFragment.this, RemitRowTwoFragment.this, 1);
                }
            }
        }

        @Override
        protected void onRequestStart() {
            RemitRowTwoFragment.this.loadingView.showLoading();
        }
    }
    /*
     * Remittance service callback
     * */
    private class RemittanceServiceCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse apiResponse) {

            if ( AppUtils.checkResponse(apiResponse, RemitRowTwoFragment.this.getActivity(), RemitRowTwoFragment.this)) {

                AppUtils.getErrorMessage(RemitRowTwoFragment.this.getActivity(), apiResponse);
                try {

                    Gson parser =  new GsonBuilder().create();
                    RemitRowTwoFragment.this.remittanceService = parser.fromJson(apiResponse.body, RemittanceService.class);
                    // Status 4201 marks a usable list; any other status throws into the catch and
                    // falls back to populateCountryFlags with flag 2.
                    switch (RemitRowTwoFragment.this.remittanceService.getStatusCode()) {
                        case 4201:
                            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                                @Override
                                public Void doInBackground(Void... params) {
                                    AppPreferences.getInstance(RemitRowTwoFragment.this.getActivity()).setRemittanceService(RemitRowTwoFragment.this.remittanceService);
                                    return null;
                                }
                            });

                            // Each entry overwrites the same labels and limits, so the last
                            // entry's values remain. For codes "AB-XYZ" and "CD-ABC" with display
                            // rate 1.5, the exchange text reads "1.00 XYZ : 1.5 ABC". displayRate
                            // itself is not set here.
                            for (int j = 0; j < RemitRowTwoFragment.this.remittanceService.getResult().size(); j++) {
                                Result item = RemitRowTwoFragment.this.remittanceService.getResult().get(j);
                                exchangeRateText.setText("1.00"+" "+item.getFromCountryCurrencyCode().split("-")[1]+" "+":"+" "+item.getDisplayRate()+" "+item.getToCountryCurrencyCode().split("-")[1]);

                                fromPhone.setText(item.getFromCountryCurrencyCode().split("-")[1]);
                                toPhone.setText(item.getToCountryCurrencyCode().split("-")[1]);
                                minLimit=  Double.parseDouble(item.getMinLimit());
                                maxLimit = Double.parseDouble(item.getMaxLimit());


                                fromCodeText.setText(item.getFromCountryCurrencyCode().split("-")[1]);
                                toCodeText.setText(item.getToCountryCurrencyCode().split("-")[1]);

                                // Recomputes the target against the new limits using the current
                                // displayRate.
                                recalculateTarget();
                            }
                            // In this callback the loading view is hidden only on this success
                            // path.
                            loadingView.hideLoading(true);
                            return;
                        default:
                            throw new Exception(RemitRowTwoFragment.this.getResources().getString(R.string.show_error));
                    }
                } catch (Exception e) {
                    RemitRowTwoFragment.this.populateCountryFlags(RemitRowTwoFragment.this.countryList, RemitRowTwoFragment.this.rootView, RemitRowTwoFragment.this, RemitRowTwoFragment.this, 2);
                }
            }
        }

        @Override
        protected void onRequestStart() {
            RemitRowTwoFragment.this.loadingView.showLoading();
        }
    }
}
