/*
 * Shows an employer's employee-credit screen: the one-time fee per employee, the total employee
 * limit and the remaining balance, plus an add button that opens AddEmployeeFragment.
 * onViewCreated starts two independent chains. One loads the cached currency list, e-wallet
 * balance and payment modes in the background, picks the currency that matches the wallet, and
 * then requests the fee payslip (tag 102). The other requests the employer profile (tag 100), and
 * on success requests the employee list (tag 101), whose handler writes the limit text. The add
 * button passes whatever these callbacks have filled so far, and the setters must be called before
 * the view is created.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.FontCache;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.FeePayslip.FeePaySlip;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployee.MainListEmployee;
import com.obnomex.slide.userapp.model.salary.employer.Profile.MainProfileEmployer;
import com.obnomex.slide.userapp.fragment.home.salary.employer.addemployee.AddEmployeeFragment;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class EmployerCreditFragment extends PasswordVerifyFragment {

    private final int layoutRes = R.layout.salary_buy_credit_layout;
    private View rootView;
    private LoadingCompound loading;
    private LinearLayout addButton;
    private TextView descText, limitText;
    private PaymentModeList paymentModes;
    /**
     * Fully qualified because two different Result types, e-wallet and country currency, are used
     * in this class.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;

    /**
     * The currency-list entry whose code matches the wallet's currency. Its currency code is
     * appended to the fee text.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency;
    private FeePaySlip feePaySlip;


    private MainProfileEmployer employerProfile;
    private CountryCurrency countryCurrencyList;
    private String countryCode;

    private HomeTabFragment listener;
    private NewUserLogin userLogin;
    /**
     * employeeLimit keeps the last limit read from a profile as a string. The profile handler
     * compares it with a newly loaded limit once the add button has been used.
     */
    private String companyId, employeeLimit;
    private ArrayList<SalaryService> salaryServices;

    /**
     * Counts taps on the add button. It is only ever compared with zero, in the profile handler.
     */
    private int clickCount = 0;


    public EmployerCreditFragment() {
    }

    // 100: employer profile, 101: employee list, 102: employee fee payslip
    private void loadData(int tag) {
        if (tag == 100) {
            ApiRequest apiRequest = new EmployerProfileRequest();
            apiRequest.setContext(EmployerCreditFragment.this.getActivity());
            apiRequest.setUrl(getApiConfig().getSalaryCompanyDetailUrl(), getHostActivity());
            apiRequest.setMethod("get");
            apiRequest.setHeaders(AppUtils.getHeaders(EmployerCreditFragment.this.getActivity(), AppPreferences.getInstance(EmployerCreditFragment.this.getActivity()).getLanguageCode()));
            // companyId comes from setCompanyId. It is the key for both the profile and the
            // employee-list requests.
            apiRequest.addParam("company_id", companyId);
            apiRequest.execute();
        } else if (tag == 101) {
            ApiRequest apiRequest = new EmployeeListRequest();
            apiRequest.setUrl(getApiConfig().getEmployeeListUrl(), getHostActivity());
            apiRequest.setContext(EmployerCreditFragment.this.getActivity());
            apiRequest.setMethod("get");
            apiRequest.addParam("company_id", companyId);
            // Only the first page of up to 100 employees is requested. Only the status code of
            // that reply decides how the limit text is written.
            apiRequest.addParam("limit", 100);
            apiRequest.addParam("page", 1);
            apiRequest.setHeaders(AppUtils.getHeaders(EmployerCreditFragment.this.getActivity(), AppPreferences.getInstance(EmployerCreditFragment.this.getActivity()).getLanguageCode()));
            apiRequest.execute();
        } else if (tag == 102) {
            ApiRequest apiRequest = new FeePayslipRequest();
            apiRequest.setContext(EmployerCreditFragment.this.getActivity());
            apiRequest.setUrl(getApiConfig().getSalaryCorporateServiceFeeListUrl(), getHostActivity());
            apiRequest.setMethod("get");
            apiRequest.setHeaders(AppUtils.getHeaders(EmployerCreditFragment.this.getActivity(), AppPreferences.getInstance(EmployerCreditFragment.this.getActivity()).getLanguageCode()));
            // countryCode is set by loadCountryCurrency's post-execute step, which is the only
            // caller of tag 102, so the code is already chosen when this runs.
            apiRequest.addParam("country_code", countryCode);
            apiRequest.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must run before the two loads, because their callbacks use loading, descText
        // and limitText, which setupViews assigns.
        setupViews();
        loadCountryCurrency();
        // The profile chain (100, then 101) runs independently of the currency chain started just
        // above, so their responses can arrive in either order.
        loadData(100);

        addButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(21)
            @Override
            public void onClick(View v) {

                clickCount++;

                // The fields handed over here are filled by asynchronous callbacks. A tap made
                // before they arrive passes null for the profile, wallet, payment modes or fee
                // payslip.
                AddEmployeeFragment w = new AddEmployeeFragment();
                w.setUserLogin(userLogin);
                w.setNavigator(listener);
                w.setCompanyId(companyId);
                w.setMainProfile(employerProfile);
                w.setEwalletResult(ewalletBalance);
                w.setPaymentModeList(paymentModes);
                w.setEmployees(salaryServices);
                w.setMode(101);
                w.setFeePaySlip(feePaySlip);
                w.onTimeUpdate(9, 4);

                // The new fragment is shown through the HomeTabFragment set by setListener, so
                // that listener must be set before the first tap.
                listener.navigateToChild(w);
            }
        });

    }

    public void setupViews() {
        final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        AppUtils.setupToolbar(getActivity(), toolbar, this.backClickListener, this, false);

        descText = (TextView) rootView.findViewById(R.id.tvDesc);
        TextView descText2 = (TextView) rootView.findViewById(R.id.tvDesc1);
        limitText = (TextView) rootView.findViewById(R.id.tvDesc3);

        addButton = (LinearLayout) rootView.findViewById(R.id.btnAdd);
        loading = (LoadingCompound) rootView.findViewById(R.id.ld);
        FontCache fontCache = new FontCache(getActivity());
        fontCache.applyDefaultFont(descText);

        descText2.setText(R.string.onetimecost_peremployee);

        if (employerProfile != null) {
            // On the first view creation employerProfile is still null, because the profile is
            // requested only after setupViews returns. A later view creation on the same instance
            // takes this branch and records the previous limit.
            employeeLimit = String.valueOf(employerProfile.getResult().getEmployer().getEmployeeLimit());

            // For example, a limit of 50 and a balance of 12 produce "<total label> 50<available
            // label>: 12". There is no space before the second label, so its string resource
            // supplies any spacing.
            limitText.setText(getString(R.string.total_employee_from_all_employers) + " " + employeeLimit + getString(R.string.available_employee_credit) + ": " + employerProfile.getResult().getEmployer().getEmployeeLimitBalance());

        } else {
            // Without a profile, both numbers are shown as 0 until the employee-list handler
            // rewrites the text.
            limitText.setText(getString(R.string.total_employee_from_all_employers) + " 0" + getString(R.string.available_employee_credit) + ": 0");
        }
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setSalaryServices(ArrayList<SalaryService> salaryServices) {
        this.salaryServices = salaryServices;
    }

    public void setListener(HomeTabFragment listener) {
        this.listener = listener;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    protected void loadCountryCurrency() {
      // The preference and wallet reads are done in doInBackground, off the UI thread.
      // onPostExecute then runs on the UI thread, so it can touch views and start the next
      // request.
      AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // These three fields are written on the background thread and read in
                // onPostExecute and by the add button.
                countryCurrencyList = AppPreferences.getInstance(EmployerCreditFragment.this.getActivity()).getCurrencyList();
                ewalletBalance = AppUtils.getEwalletBalance(EmployerCreditFragment.this.getActivity());
                paymentModes = AppPreferences.getInstance(EmployerCreditFragment.this.getActivity()).getPaymentModeList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // Takes the first entry whose code equals the wallet's currency code, ignoring
                    // case, so "usd" matches "USD". If none matches, countryCode keeps its
                    // previous value, which is null the first time, and the fee request is still
                    // sent.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result ccl : countryCurrencyList.getResult()) {
                        if (ccl.getCode().compareToIgnoreCase(ewalletBalance.getCountryCurrencyCode()) == 0) {
                            countryCurrency = ccl;
                            countryCode = ccl.getCountryCode();
                            break;
                        }
                    }

                    // The fee request waits for this step because it sends countryCode, and its
                    // response appends countryCurrency's code. A null list or wallet balance
                    // throws before this line, so no fee is loaded.
                    loadData(102);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private class EmployerProfileRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loading.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loading.hideLoading();
            // A failed check returns without parsing, so the employee-list request is never sent
            // and the limit text stays as setupViews left it.
            if (!AppUtils.checkResponse(response, EmployerCreditFragment.this.getActivity(), EmployerCreditFragment.this))
                return;
            try {
                Gson g = new GsonBuilder().create();
                employerProfile = g.fromJson(response.body, MainProfileEmployer.class);
                // Only status 14023 continues the chain. Any other code ends it with the loading
                // indicator already hidden.
                if (employerProfile.getStatusCode() == 14023) {

                    // If the add button has been tapped, the limit in the new profile is compared
                    // as a string with the stored one. For example, "50" against "51" differs, so
                    // the screen is closed with a back press. An equal limit reloads the employee
                    // list.
                    if (clickCount != 0) {
                        if (!employeeLimit.equalsIgnoreCase(String.valueOf(employerProfile.getResult().getEmployer().getEmployeeLimit()))) {
                            getHostActivity().onBackPressed();
                        } else {
                            loadData(101);
                        }
                    } else {
                        loadData(101);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private class FeePayslipRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loading.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loading.hideLoading();
            try {
                // A failed check is turned into an exception so the catch below handles it,
                // leaving the fee text unchanged.
                if (!AppUtils.checkResponse(response, EmployerCreditFragment.this.getActivity(),EmployerCreditFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                Gson g = new GsonBuilder().create();
                feePaySlip = g.fromJson(response.body, FeePaySlip.class);

                if (feePaySlip.getStatusCode() == 9100) {
                    // Shows the first fee entry's transaction fee followed by the matched currency
                    // code, for example "<fee> <code>". A null countryCurrency or an empty fee
                    // list throws here, and the text is left unchanged.
                    descText.setText(feePaySlip.getResult().getEmployeeQuotaLimit().getFee().get(0).getTransactionFee() + " " + countryCurrency.getCurrencyCode());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private class EmployeeListRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                if (!AppUtils.checkResponse(response, EmployerCreditFragment.this.getActivity(),EmployerCreditFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                Gson g = new GsonBuilder().create();

                MainListEmployee mainListEmployee = g.fromJson(response.body, MainListEmployee.class);

                // Both status codes are accepted. In either case the numbers come from the
                // employer profile, not from the list.
                if (mainListEmployee.getStatusCode() == 14036 || mainListEmployee.getStatusCode() == 14037) {
                    if (employerProfile != null) {
                        if (mainListEmployee != null) {
                            employeeLimit = String.valueOf(employerProfile.getResult().getEmployer().getEmployeeLimit());
                            String availEmpCredit = String.valueOf(employerProfile.getResult().getEmployer().getEmployeeLimitBalance());
                            limitText.setText(getString(R.string.total_employee_from_all_employers) + " " + employeeLimit + getString(R.string.available_employee_credit) + ": " + availEmpCredit);
                        }
                    } else {
                        // The list can arrive with no profile stored, in which case zeros are
                        // shown instead of the limit and balance.
                        limitText.setText(getString(R.string.total_employee_from_all_employers) + " 0" + getString(R.string.available_employee_credit) + ": 0");
                    }
                } else {
                    limitText.setText(getString(R.string.total_employee_from_all_employers) + " 0" + getString(R.string.available_employee_credit) + ": 0");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Runs after the try/catch, so the loading indicator is hidden on every path,
            // including a failed check or a parse error.
            loading.hideLoading(true);
        }

        @Override
        protected void onRequestStart() {
            loading.showLoading();
        }
    }

}
