/*
 * Shows one employee's payslips for one company as a list the user can tap. After the views are
 * bound, loadCurrency reads the stored currency list and the e-wallet balance off the main thread,
 * picks the matching currency, and only then calls requestPayslips. The response is parsed into
 * payslipList. buildItems groups its results by update time, newest first, turns each result with
 * one of four statuses into a SalaryService row, and hands the rows to SalaryAdapter. Tapping a
 * row opens PaySlipDetailFragment for that payslip through the navigator, so the employee id,
 * company id and navigator must be set before the view is created.
 */
package com.obnomex.slide.userapp.fragment.home.salary.employee;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.PaySlipDetailFragment;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.ListPaySlip.ListPaySlip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;

public class PayslipsFragment extends PasswordVerifyFragment {

    private View rootView;
    private LoadingCompound loadingView;
    private LinearLayout noDataLayout;
    private String employeeId, companyId;
    private ListView listView;
    private final int layoutId = R.layout.salary_listemployer_listemployee_layout;
    /**
     * Holds the last parsed response. buildItems reads it and sets it to null when it has no
     * result list.
     */
    private ListPaySlip payslipList;
    private HomeTabFragment navigator;
    /**
     * The currency entry whose code matched the e-wallet balance. It is used only for the code
     * appended to each net pay.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;

    /**
     * Builds a GET to the employee payslip list URL with company_id and employee_id from the
     * setters. The headers from AppUtils.getHeaders carry the stored language code, and the reply
     * arrives in PayslipRequest.onResponse.
     */
    private void requestPayslips() {
        ApiRequest request = new PayslipRequest();

        request.setUrl(getApiConfig().getPayslipEmployeeListUrl(), getHostActivity());
        request.setContext(getContext());
        request.setMethod("get");
        request.addParam("company_id",companyId);
        request.addParam("employee_id",employeeId);
        request.setAuthToken(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));

        request.execute();
    }

    /**
     * These callbacks use loadingView and noDataLayout, so initViews must have run before the
     * request starts.
     */
    private class PayslipRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(pasca.common.lib.objects.ApiResponse response) {
            // The spinner is hidden before parsing so it goes away on success and on every failure
            // path below.
            loadingView.hideLoading();
            try {

                // The error text is read before the check so it can be thrown as the message when
                // the status code is not the expected one.
                String message = AppUtils.getErrorMessage(getContext(), response);
                if (!AppUtils.checkResponse(response, getContext(), PayslipsFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                Gson gson = new GsonBuilder().create();
                payslipList = gson.fromJson(response.body, ListPaySlip.class);

                // Only status code 14050 leads to building rows. Any other code, a null parse
                // result or any other exception lands in the catch, which shows the empty-state
                // layout.
                if (payslipList.getStatusCode() == 14050){
                    buildItems();
                }else {
                    throw new Exception(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns payslipList into list rows. Results are grouped by their update time converted to
     * local time: the distinct timestamps are sorted newest first, and for each one every result
     * whose formatted time matches is collected. For example, R1 at 10:00:00, R2 at 12:00:00 and
     * R3 at 10:00:00 on one day give rows R2, then R1, then R3. Both lists are final because the
     * click listener reads services by position.
     */
    private void buildItems() {

        final ArrayList<SalaryService> services = new ArrayList<>();
        final ArrayList<Date> dates = new ArrayList<Date>();

        // A response without a result list is treated as no data. payslipList becomes null, the
        // block below is skipped and the empty-state layout is shown.
        if (payslipList != null){
            if (payslipList.getResult() == null){
                payslipList = null;
            }
        }

        if (payslipList != null){

            if (payslipList.getResult() != null){

                ArrayList<com.obnomex.slide.userapp.model.salary.employer.ListPaySlip.Result> payslipInMonth;
                // One formatter is used both to parse and to compare, so two times match only when
                // they are equal to the second.
                final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                for (com.obnomex.slide.userapp.model.salary.employer.ListPaySlip.Result x : payslipList.getResult()) {
                    if (x.getUpdatedAt() != null) {

                        Date dateStr;

                        try {

                            // The server time is converted to local time before parsing. A result
                            // whose time fails to parse adds no date.
                            String end = AppUtils.toLocalDateString(String.valueOf(x.getUpdatedAt()).trim(),"yyyy-MM-dd HH:mm:ss");
                            dateStr = formatter.parse(end);
                            dates.add(dateStr);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Equal parsed times give equal Date values, so results that share a timestamp
                // form one group instead of repeating the same rows.
                Set<Date> hashSet = new HashSet(dates); //remove any duplicate
                ArrayList<Date> sortedList = new ArrayList<Date>(hashSet);
                // The newest timestamp comes first, which sets the order of the groups in the
                // list.
                Collections.sort(sortedList, Collections.<Date>reverseOrder());

                Iterator it = sortedList.iterator();
                while (it.hasNext()){
                    Date dv = (Date) it.next();
                    payslipInMonth = new ArrayList<>();

                    for (com.obnomex.slide.userapp.model.salary.employer.ListPaySlip.Result x : payslipList.getResult()) {

                        Date dateStr = null;

                        if (x.getUpdatedAt() != null) {
                            try {

                                String end = AppUtils.toLocalDateString(String.valueOf(x.getUpdatedAt()).trim(),
                                        "yyyy-MM-dd HH:mm:ss");
                                dateStr = formatter.parse(end);


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }else{
                            // A result without an update time is skipped for this date. Later
                            // results in the response are still matched against it.
                            continue;
                        }

                        // The times are compared as formatted strings. Within a group, results
                        // keep the order they had in the response.
                        if (formatter.format(dv).equalsIgnoreCase(formatter.format(dateStr))){
                            payslipInMonth.add(x);
                        }
                    }

                    for (int v = 0; v < payslipInMonth.size(); v++){
                        // Start and end are reformatted from the server pattern to dd MMM yyyy and
                        // then passed through toLocalDateString for the period line.
                        String start = AppHelper.parseJodaDate(payslipInMonth.get(v).getStartDate().trim(),"yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
                        start = AppUtils.toLocalDateString(start,"dd MMM yyyy");
                        String end = AppHelper.parseJodaDate(payslipInMonth.get(v).getEndDate().trim(),"yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
                        end = AppUtils.toLocalDateString(end,"dd MMM yyyy");

                        SalaryService item = new SalaryService();
                        String status = payslipInMonth.get(v).getStatus();

                        // Only these four statuses become rows. Any other status reaches the
                        // continue below, and that result is left out of the list.
                        if (status.equalsIgnoreCase("pending_acknowledgement") || status.equalsIgnoreCase("expired") || status.equalsIgnoreCase("rejected") || status.equalsIgnoreCase("collected")) {

                            // Underscores become spaces before capitalizeWords, so
                            // pending_acknowledgement is passed on as separate words.
                            if (status.contains("_")) {
                                status = AppUtils.capitalizeWords(status.replaceAll("_", " "));
                            }else{
                                status = AppUtils.capitalizeWords(status);
                            }

                            // currency is set by loadCurrency, which always finishes before
                            // requestPayslips is called. It stays null when no entry matched.
                            item.setName(payslipInMonth.get(v).getNetPay() + " " + (currency != null ? currency.getCurrencyCode() : ""));
                            item.setDesc(getString(R.string.period) + " " + start + " - " + end);
                            item.setDesc1(getString(R.string.status) + ": " + status);
                            // The payslip id is stored in descright so the click handler can read
                            // it back by row position.
                            item.setDescright(payslipInMonth.get(v).getId());

                            // Collected payslips show the paid date. The other three statuses show
                            // the expiry date, reformatted the same way as the period.
                            if (payslipInMonth.get(v).getStatus().equalsIgnoreCase("collected")) {

                                start = AppHelper.parseJodaDate(String.valueOf(payslipInMonth.get(v).getPaidAt()).trim(),"yyyy-MM-dd HH:mm:ss","dd MMM yyyy");
                                start = AppUtils.toLocalDateString(start,"dd MMM yyyy");
                                item.setDesc2(getString(R.string.paid_on) + " " + start);
                            } else {
                                end = AppHelper.parseJodaDate(payslipInMonth.get(v).getExpiredAt().trim(),"yyyy-MM-dd HH:mm:ss","dd MMM yyyy");
                                end = AppUtils.toLocalDateString(end,"dd MMM yyyy");
                                item.setDesc2(getString(R.string.expires_in) + " " + end);
                            }
                        }else{
                            continue;
                        }
                        services.add(item);
                    }
                }
            }
        }

        // When there are no rows the empty-state layout is shown, but an empty adapter and the
        // click listener are still attached.
        if (services.size() == 0){
            noDataLayout.setVisibility(View.VISIBLE);
        }

        SalaryAdapter adapter=new SalaryAdapter(getContext(), services, 3);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                PaySlipDetailFragment paySlipDetailFragment = new PaySlipDetailFragment();
                // Row position i indexes services directly, because the adapter was built from
                // this same list in the same order.
                paySlipDetailFragment.setPayslipId(services.get(i).getDescright());
                paySlipDetailFragment.setRole(1);
                navigator.navigateToChild(paySlipDetailFragment);
            }
        });
    }

    /**
     * Reads the stored currency list and the e-wallet balance in doInBackground. It matches them
     * in onPostExecute on the main thread, where currency is set and the request is started.
     */
    private void loadCurrency(){

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            private CountryCurrency countries;
            private com.obnomex.slide.userapp.model.ewalletbalance.Result balance;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                countries = AppPreferences.getInstance(getContext()).getCurrencyList();
                balance = AppUtils.getEwalletBalance(getContext());

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {

                    Iterator iterator = countries.getResult().iterator();

                    while (iterator.hasNext()) {
                        com.obnomex.slide.userapp.model.countrycurrency.Result result = (com.obnomex.slide.userapp.model.countrycurrency.Result) iterator.next();
                        // The currency code is matched without regard to case. The first matching
                        // entry wins and the loop stops.
                        if (result.getCode().compareToIgnoreCase(balance.getCountryCurrencyCode()) == 0) {
                            currency = result;
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The payslip request is sent only after the currency lookup. Any exception in
                // the lookup, such as a missing list, leaves currency unset.
                requestPayslips();
            }
        });

    }

    public void setUserLogin(NewUserLogin userLogin) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return  rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        // initViews runs first because the request callbacks and buildItems use the views it
        // binds.
        loadCurrency();
    }

    public void initViews(){

        final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(),toolbar, this.backClickListener, this,false);

        LinearLayout llRoot = (LinearLayout)rootView.findViewById(R.id.LLRoot);
        // LLRoot is hidden here. The list, loading view and empty-state layout bound below make up
        // the screen.
        llRoot.setVisibility(View.GONE);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        listView = (ListView) rootView.findViewById(R.id.lv);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.LLNoData);

        TextView tvNoData = (TextView) rootView.findViewById(R.id.tvNoData);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);

        tvTitle.setText(R.string.payslips);
        tvNoData.setText(R.string.you_have_not_received_any_payslip);
    }

    /**
     * Sent as employee_id in the request. It must be set before onViewCreated starts the currency
     * load that leads to the request.
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Used to open the detail screen when a row is tapped.
     */
    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }
}
