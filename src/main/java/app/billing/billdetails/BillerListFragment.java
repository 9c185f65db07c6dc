/*
 * Builds a grid of billers for one beneficiary country and opens a details screen for the tapped
 * biller. When no biller config is held, a background load reads the stored login,
 * country-currency list and default wallet, and maps the wallet currency to a home code in
 * countryCode. The beneficiary country list is then requested with that code, and its result goes
 * to loadCountryCodes, which merges the codes with the stored country list and fills the flag
 * picker. Every later request reads the shared fields countryCode (home) and selectedCountryCode
 * (beneficiary).
 */
package app.billing.billdetails;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.address.AbstractRemitFragment;
import app.address.HomeTabFragment;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.R;

import com.amberfog.countryflagsdemo.CountryItem;
import com.amberfog.countryflagsdemo.CountryItemListener;
import com.amberfog.countryflagsdemo.CountryDialogListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.BillPayment;
import com.obnomex.slide.userapp.model.billerconfig.BeneficiaryCountry;
import com.obnomex.slide.userapp.model.billerconfig.BillerConfig;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Grid of billers for one beneficiary country. On first creation it chains several steps: stored
 * user data, then the beneficiary country list, then country flags. A country pick from
 * onCountrySelected or onCountryChanged then loads the biller config.
 */
public class BillerListFragment extends AbstractRemitFragment implements CountryItemListener, CountryDialogListener {

    /**
     * Set from each parsed biller config response, even one with an error status; while it is
     * null, onViewCreated starts the full load chain instead of redrawing from it.
     */
    private BillerConfig billerConfig;
    private BillPaymentAdapter billerAdapter;
    private CoordinatorLayout coordinatorLayout;
    private GridView gridView;
    private LoadingCompound loadingView;
    private TextView statusView;
    private TextView titleView;
    private HomeTabFragment navigator;
    private Toolbar toolbar;
    private ArrayList<BillPayment> billPayments;
    /**
     * Receives selectedCountryCode each time a biller is opened, when it has been set.
     */
    private MyBillFragment countryListener;
    /**
     * Beneficiary country code. It comes from setCountryCode or onCountryChanged, or from the flag
     * loader when it is empty; loadBillerConfig falls back to countryCode while it is empty.
     */
    private String selectedCountryCode;
    /**
     * Entry from countryList that matches the picked code; it is passed to the details screen only
     * for the Mobile biller.
     */
    private com.obnomex.slide.userapp.model.countrylist.Result selectedCountry;
    private NewUserLogin userLogin;
    private NonSwipeableViewPager viewPager;
    private View rootView;
    /**
     * Merged list shown in the picker; countryListResponse below is the full list read from
     * preferences.
     */
    private CountryList countryList;
    private CountryList countryListResponse;
    /**
     * Beneficiary codes from the server, in server order; left empty unless the response status is
     * 6012.
     */
    private ArrayList<String> countryCodes;
    private AppUtils.DataLoader userLoader;
    private AppUtils.DataLoader countryListLoader;
    private AppUtils.DataLoader countryFlagLoader;
    private BeneficiaryCountry beneficiaryCountry;
    private CountryCurrency countryCurrency;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;
    /**
     * Home country code taken from the default wallet's currency; used as country_code and as the
     * cache key suffix for both requests.
     */
    private String countryCode;

    /**
     * Needs rootView, so it must run after onCreateView. The status link is wired to open
     * BillStatusFragment through navigator, but it is hidden at the end.
     */
    public void initViews() {
        titleView = rootView.findViewById(R.id.tbTitle);
        statusView = rootView.findViewById(R.id.tvStatus);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        gridView = rootView.findViewById(R.id.gv);
        loadingView = rootView.findViewById(R.id.ld);
        titleView.setText(getString(R.string.billpayment));
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillStatusFragment fragment = new BillStatusFragment();
                fragment.setCallback(navigator);
                navigator.navigateToChild(fragment);
            }
        });
        statusView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paybillfragment_layout, container, false);
        return rootView;
    }

    /**
     * Rebuilds billPayments on every call, so a new config replaces the grid instead of adding to
     * it.
     */
    public void showBillers(BillerConfig billerConfig) {
        billPayments = new ArrayList<>();
        for (com.obnomex.slide.userapp.model.billerconfig.Result r : billerConfig.getResult()) {
            BillPayment payment = new BillPayment();
            payment.setName(r.getName());
            payment.setBillData(r);
            payment.setHintID(getResources().getString(R.string.customerid));
            payment.setImageurl(r.getLogoImageName().getUrl().getO());
            // Entries whose getBiller() is null are left out of the grid.
            if (r.getBiller() != null) {
                billPayments.add(payment);
            }
        }
        billerAdapter = new BillPaymentAdapter(getActivity(), billPayments);
        gridView.setAdapter(billerAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    BillDetailsFragment fragment = new BillDetailsFragment();
                    fragment.setHomeTabFragment(navigator);
                    // position indexes billPayments directly; this lines up because the adapter
                    // was built from the same list.
                    fragment.setTitle(billPayments.get(position).getName());
                    fragment.setBillPayment(billPayments.get(position));
                    fragment.setUserLogin(userLogin);
                    fragment.setCountryName(selectedCountryCode);
                    if (countryListener != null) {
                        countryListener.setCountryCode(selectedCountryCode);
                    }
                    // The ID hint is chosen by biller name. Mobile, Phone and Electricity must
                    // match exactly, ignoring case, while Water is a case-sensitive substring
                    // test, so "Water Utility" gets the meter-number hint. Any other name gets the
                    // generic hint, and only Mobile also receives selectedCountry.
                    if (billPayments.get(position).getName().compareToIgnoreCase("Mobile") == 0) {
                        fragment.setPhoneCodeHint(getResources().getString(R.string.custidmobileno));
                        fragment.setCountryResult(selectedCountry);
                    } else if (billPayments.get(position).getName().compareToIgnoreCase("Phone") == 0) {
                        fragment.setPhoneCodeHint(getResources().getString(R.string.custidtelno));
                    } else if (billPayments.get(position).getName().compareToIgnoreCase("Electricity") == 0) {
                        fragment.setPhoneCodeHint(getResources().getString(R.string.custidmeterno));
                    } else if (billPayments.get(position).getName().contains("Water")) {
                        fragment.setPhoneCodeHint(getResources().getString(R.string.custidmeterno));
                    } else {
                        fragment.setPhoneCodeHint(getResources().getString(R.string.customerid));
                    }
                    navigator.navigateToChild(fragment);
                } catch (Exception e) {
                    // Any failure here is only printed, so the tap has no visible effect.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setCountryListener(MyBillFragment countryListener) {
        this.countryListener = countryListener;
    }

    public void setCountryCode(String selectedCountryCode) {
        this.selectedCountryCode = selectedCountryCode;
    }

    public void setSelectedCountry(com.obnomex.slide.userapp.model.countrylist.Result selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    public void setViewPager(NonSwipeableViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Bills");
        // With no config held, the chain starts from stored user data. Otherwise the held config
        // is redrawn and only the country picker is rebuilt.
        if (billerConfig == null) {
            userLoader = new AppUtils.DataLoader(getHostActivity());
            userLoader.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
                @Override
                public void onPostExecute() {
                    try {
                        // The first countryCurrency entry whose code matches the wallet's currency
                        // code, ignoring case, supplies countryCode. If none matches, countryCode
                        // keeps its earlier value and is still used below.
                        for (com.obnomex.slide.userapp.model.countrycurrency.Result r : countryCurrency.getResult()) {
                            if (r.getCode().compareToIgnoreCase(ewalletBalance.getCountryCurrencyCode()) == 0) {
                                countryCode = r.getCountryCode();
                               break;
                            }
                        }
                        // The country list request waits for the lookup above because both its
                        // parameter and its cache key use countryCode.
                        loadCountryList(userLoader.getActivity());
                    } catch (Exception e) {
                        if (userLoader.getActivity() != null)
                            AppUtils.handleException(userLoader.getActivity(), e);
                    }
                }

                @Override
                public void doInBackground() {
                    try {
                        // Preference reads run off the main thread; onPostExecute reads the three
                        // fields set here.
                        userLogin = AppPreferences.getInstance(userLoader.getActivity()).getUserLogin();
                        countryCurrency = AppPreferences.getInstance(userLoader.getActivity()).getCountryCurrency();
                        ewalletBalance=AppUtils.getDefaultWallet(userLoader.getActivity());
                    } catch (Exception c) {
                        if (userLoader.getActivity() != null)
                            AppUtils.handleException(userLoader.getActivity(), c);
                    }
                }

                @Override
                public void onPreExecute() {

                }
            });
            AppUtils.executeTask(userLoader);
        } else {
            // loadCountryCodes reuses the countryCodes already held from the earlier beneficiary
            // country response.
            showBillers(billerConfig);
            loadCountryCodes();
        }
    }

    @Override
    public void onCountrySelected(CountryItem countryItem) {
        // The loop has no break, so when two entries share a code the last one wins; with no
        // match, selectedCountry keeps its prior value. selectedCountryCode is left as it was, so
        // the request below still uses the earlier beneficiary code.
        for (com.obnomex.slide.userapp.model.countrylist.Result r : countryList.getResult()) {
            if (r.getCode().equalsIgnoreCase(countryItem.getCountryCode())) {
                selectedCountry = r;
            }
        }
        loadBillerConfig();
    }

    @Override
    public void onCountryChanged(CountryItem countryItem) {
        // Unlike onCountrySelected, this also changes selectedCountryCode, upper-cased, which
        // decides the beneficiary code and cache key of the next request.
        selectedCountryCode = countryItem.getCountryCode().toUpperCase();
        for (com.obnomex.slide.userapp.model.countrylist.Result r : countryList.getResult()) {
            if (r.getCode().equalsIgnoreCase(countryItem.getCountryCode())) {
                selectedCountry = r;
            }
        }
        loadBillerConfig();
    }

    /**
     * country_code is always the home code. While no beneficiary code is selected, the home code
     * is reused as the beneficiary: countryCode "SG" with an empty selection sends
     * beneficiary_country_code=SG and caches under billertypeconfigSG, while a selection of "ID"
     * sends ID and caches under billertypeconfigID.
     */
    public void loadBillerConfig() {
        ApiRequest billerConfigRequest = new BillerConfigRequest();
        billerConfigRequest.setUrl(getApiConfig().getBillerTypeConfigUrl(), getHostActivity());
        billerConfigRequest.setContext(getActivity());
        billerConfigRequest.setMethod("get");
        billerConfigRequest.setHeaders(AppUtils.getHeaders(getActivity()));
        billerConfigRequest.addParam("country_code", countryCode);
        if(AppHelper.isEmpty(selectedCountryCode))
        {
            billerConfigRequest.addParam("beneficiary_country_code", countryCode);
            billerConfigRequest.setCache(getActivity(), true, "billertypeconfig" + countryCode, 86400);
        }else {
            billerConfigRequest.addParam("beneficiary_country_code", selectedCountryCode);
            billerConfigRequest.setCache(getActivity(), true, "billertypeconfig" + selectedCountryCode, 86400);
        }
        // Refresh after cache is on, which is why onResponse checks isCachedResponse before
        // showing the updating notice.
        billerConfigRequest.setRefreshAfterCache(true);
        billerConfigRequest.execute();
    }

    private class BillerConfigRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // Loading is hidden before any parsing, so it does not stay up after an early return.
            loadingView.hideLoading(true);
            loadingView.hideLoading();

            String message = null;
            try {
                // When checkResponse returns false, handling ends here without calling
                // showRequestError.
                if (!AppUtils.checkResponse(response, getActivity(), BillerListFragment.this)) {
                    return;
                }

                // The message is taken before parsing, so the catch below can still report it if
                // parsing throws.
                message = AppUtils.getErrorMessage(getActivity(), response);
                Gson gson = new GsonBuilder().create();
                billerConfig = gson.fromJson(response.body, BillerConfig.class);
                // Only status 6030 draws the billers. Any other status is thrown as an exception
                // so the catch reports it, preferring the server's own message when it is
                // non-empty.
                if (billerConfig.getStatusCode() == 6030) {
                    // a cached result is shown while fresh data loads
                    if (isCachedResponse(this, response)) {
                        AppUtils.showSnackbar(coordinatorLayout,
                                getString(R.string.updating),
                                null,
                                ContextCompat.getColor(getActivity(), R.color.slide_primary_color),
                                Color.BLACK,
                                -1,
                                null,
                                -1);
                    }

                    showBillers(billerConfig);
                } else {
                    if (!AppHelper.isEmpty(billerConfig.getMessage())) {
                        message = billerConfig.getMessage();
                    }

                    throw new Exception(message);
                }
            } catch (Exception ex) {
                // showRequestError shows a snackbar for cached responses and a plain message
                // otherwise.
                showRequestError(this, message, response);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onRequestFinished() {
            super.onRequestFinished();
            loadingView.hideLoading();
        }
    }

    /**
     * Uses the activity passed in from the loader instead of getActivity(), and sends only the
     * home countryCode.
     */
    public void loadCountryList(Activity activity) {
        ApiRequest request = new BeneficiaryCountryRequest();
        request.setUrl(ServiceUrls.getInstance(activity).getBillerBeneficiaryCountryListUrl(), activity);
        request.setContext(activity);
        request.setMethod("get");
        request.addParam("country_code", countryCode);
        request.setCache(activity, true, "beneficiarycountrylist" + countryCode, 86400);
        request.setHeaders(AppUtils.getHeaders(activity));
        request.execute();
    }


    private class BeneficiaryCountryRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            String message = null;
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);
                if (!AppUtils.checkResponse(response, getActivity(), BillerListFragment.this)) {
                    loadingView.showError("", message);
                    return;
                }
                Gson gson = new GsonBuilder().create();
                beneficiaryCountry = gson.fromJson(response.body, BeneficiaryCountry.class);
                // countryCodes is reset before the status check. Any status other than 6012
                // therefore leaves no codes, and loadCountryCodes is not called, so the picker is
                // not filled.
                countryCodes = new ArrayList<>();
                if (beneficiaryCountry.getStatusCode() == 6012) {
                    countryCodes = beneficiaryCountry.getResult();
                    loadCountryCodes();
                }
            } catch (Exception e) {
                // On a parse or later failure, the server's message is shown when there is one,
                // otherwise the default error view.
                if (!AppHelper.isEmpty(message))
                    loadingView.showError("", message);
                else {
                    loadingView.showError();
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Reads the full stored country list in the background, then keeps the order of countryCodes.
     * For each code it uses the stored entry with that code, ignoring case, or else a new entry
     * that holds only the code. countryCodes must already be set, either by
     * BeneficiaryCountryRequest or by an earlier run.
     */
    public void loadCountryCodes() {
        countryListLoader = new AppUtils.DataLoader(getActivity());
        countryListLoader.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onPostExecute() {
                countryList = new CountryList();
                try {
                    countryList.setResult(new ArrayList<>());
                    // For example, countryCodes [ID, PH] with a stored list holding only ID gives
                    // the stored ID entry plus a bare PH entry. When appVariant is 3, the PH entry
                    // is dropped.
                    for (String s : countryCodes) {
                        boolean isContain = false;
                        for (com.obnomex.slide.userapp.model.countrylist.Result r : countryListResponse.getResult()) {
                            if (r.getCode().compareToIgnoreCase(s) == 0) {
                                isContain = true;
                                // When AppConfig.appVariant is 3, only ID and SG are kept, whether or
                                // not they were found in the stored list.
                                if (AppConfig.appVariant == 3) {
                                    if (r.getCode().equalsIgnoreCase("ID") || r.getCode().equalsIgnoreCase("SG")) {
                                        countryList.getResult().add(r);
                                    }
                                } else {
                                    countryList.getResult().add(r);
                                }
                                break;
                            }
                        }
                        // Codes missing from the stored list still appear, as entries with only
                        // the code set.
                        if (!isContain) {
                            com.obnomex.slide.userapp.model.countrylist.Result r = new com.obnomex.slide.userapp.model.countrylist.Result();
                            r.setCode(s);
                            if (AppConfig.appVariant == 3) {
                                if (s.equalsIgnoreCase("ID") || s.equalsIgnoreCase("SG")) {
                                    countryList.getResult().add(r);
                                }
                            } else {
                                countryList.getResult().add(r);
                            }
                        }
                    }
                    // The flag loader starts only after the merged list is complete, because its
                    // background step searches that list.
                    countryFlagLoader = new AppUtils.DataLoader((Activity) countryListLoader.getContext());
                    countryFlagLoader.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
                        @Override
                        public void onPostExecute() {
                            populateCountryFlagsWithDefault(countryList, rootView, BillerListFragment.this, BillerListFragment.this, 3, selectedCountryCode);
                        }

                        @Override
                        public void doInBackground() {
                            // While no beneficiary code is set, the user's host-address country
                            // becomes the default when it appears in the merged list.
                            if (AppHelper.isEmpty(selectedCountryCode)) {
                                for (com.obnomex.slide.userapp.model.countrylist.Result r : countryList.getResult()) {
                                    if (r.getCode().equalsIgnoreCase(userLogin.getResult().getUser().getHostAddress().getCountry())) {
                                        selectedCountryCode = r.getCode();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPreExecute() {

                        }
                    });
                    AppUtils.executeTask(countryFlagLoader);
                } catch (Exception e) {
                    // If merging fails, the picker gets whatever was merged so far, with no
                    // default country.
                    populateCountryFlagsWithDefault(countryList, rootView, BillerListFragment.this, BillerListFragment.this, 3, null);
                }
                try
                {
                    // An empty code list skips the selection; any failure is reported through the
                    // loader's context.
                    if(countryCodes.size()>0){
                        countryPicker.setSelection(0);
                    }
                }catch (Exception e)
                {
                    if (countryListLoader.getContext() != null)
                        AppUtils.handleException(countryListLoader.getContext(), e);
                }



            }

            @Override
            public void doInBackground() {
                // countryListResponse is replaced from preferences on every run.
                countryListResponse = AppPreferences.getInstance(countryListLoader.getContext()).getCountryList();
            }

            @Override
            public void onPreExecute() {

            }
        });
        AppUtils.executeTask(countryListLoader);
    }

    /**
     * For cached responses, the snackbar shows the response's own error text and ignores message.
     * For network responses, message is shown only when it is non-empty; otherwise nothing is
     * shown.
     */
    public void showRequestError(ApiRequest request, String message, ApiResponse response) {
        if (ApiRequest.isCachedResponse(request, response))
        {
            try {
                AppUtils.showSnackbar(coordinatorLayout,
                        AppUtils.getErrorMessage(getActivity(), response),
                        null,
                        Color.BLACK,
                        ContextCompat.getColor(getActivity(), R.color.slide_primary_color),
                        -1,
                        null,
                        0);
            } catch (Exception e) {
                AppUtils.handleException(getActivity(), e);
            }
        } else {
            if (!AppHelper.isEmpty(message))
                AppHelper.showMessage(getActivity(), message);
        }
    }
}
