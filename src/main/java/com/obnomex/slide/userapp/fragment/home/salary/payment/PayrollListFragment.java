/*
 * Lists a company's payroll periods between two dates, fetched from the server page by page, and
 * opens a payment screen for a chosen period. onResume and the search button run loadCurrencyInfo.
 * It fills in default dates on first load, resets paging and sends the first list request, while
 * its background step picks the currency used to format amounts. PayrollListHandler parses each
 * page and asks for the next page while entries remain. buildPayrollItems appends the page to
 * salaryServices and rebuilds the list. Tapping an entry sends request 102 or 103; their handlers
 * open SalaryPaymentFragment in mode 0 or 1, using the companyId, navigator and userLogin given
 * through the setters.
 */
package com.obnomex.slide.userapp.fragment.home.salary.payment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.PayRoll.MainPayRoll;
import com.obnomex.slide.userapp.model.salary.employer.PayRoll.PayRoll;
import com.obnomex.slide.userapp.model.salary.employer.PayrollView.PayrollView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.datepicker.DatePicker;

import org.joda.time.DateTime;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class PayrollListFragment extends PasswordVerifyFragment {

    private View rootView;
    private ClearableEditText dateFromEdit, dateToEdit;
    private ImageView searchButton;
    /**
     * Layout inflated in onCreateView; bindViews looks up every view by id inside it, so those ids
     * must exist in this layout.
     */
    private final int layoutId = R.layout.salary_payslip_layout;
    /**
     * Captured once when the fragment is created; both date pickers start on this day unless the
     * field text can be parsed when they are opened.
     */
    private final Calendar calendar = Calendar.getInstance();
    private NewUserLogin userLogin;
    private net.simonvt.datepicker.DatePickerDialog fromDatePicker, toDatePicker;
    /**
     * Request dates in yyyy-MM-dd form, kept apart from the fields, which show dd MMM yyyy. A date
     * picked in a dialog keeps a trailing space.
     */
    private String startDate, endDate;
    private LoadingCompound loadingView;
    private SmoothProgressBar progressBar;
    private LinearLayout noDataView;
    private ListView listView;
    private LinearLayout dummyFocusView;
    /**
     * Last parsed list page; set to null before each parse so the list handler's catch block can
     * tell a parse failure from a later failure.
     */
    private MainPayRoll mainPayRoll;
    /**
     * Set after the first list response that builds items; once true, loadCurrencyInfo no longer
     * overwrites the dates with the three-month defaults.
     */
    private boolean loaded = false;
    /**
     * 200 by default; 201 hides the search button in onViewCreated. Other values have no effect in
     * this class.
     */
    public int mode = 200;
    private HomeTabFragment navigator;
    private CountryCurrency countryCurrency;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletResult;
    private com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult;
    /**
     * Running list of entries for all pages fetched so far; replaced with an empty list whenever
     * paging restarts at page 1, and read by position in the item listeners.
     */
    private ArrayList<SalaryService> salaryServices;
    /**
     * One-based page number sent with each list request; reset to 1 with salaryServices and raised
     * by the list handler before it asks for the next page.
     */
    private int page = 1;
    /**
     * payrollPeriod holds the period of the entry last tapped and is sent with requests 102 and
     * 103, then passed on to the payment screen.
     */
    private String companyId, payrollPeriod;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume restarts paging from page 1, so returning from the payment
        // screen refreshes the list with the current dates.
        loadCurrencyInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before anything below reads them; the search button and date fields
        // would otherwise still be null.
        bindViews();

        if (mode == 201) {
            searchButton.setVisibility(View.GONE);
        }

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                // The search button does not read the date fields; it reruns the same reload as
                // onResume, using the startDate and endDate already stored.
                loadCurrencyInfo();

            }
        });

        dateFromEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event opens the picker. The shown text is parsed back so the
                // dialog opens on the date already chosen; if parsing fails, for example on an
                // empty field, the exception is logged and the dialog opens on its previous date.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        DateTime dateTime;
                        dateTime = AppHelper.parseJodaDateTime(dateFromEdit.getText().toString(), "dd MMM yyyy");
                        fromDatePicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fromDatePicker.show();
                }
                dateFromEdit.onIconTouch(v, event);
                dateFromEdit.updateIcon();
                // Returning true consumes the touch, so the field's own touch handling does not
                // run; the icon touch is forwarded by hand.
                return true;
            }
        });

        dateFromEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus is handed to a hidden layout at once, so the field never keeps focus
                    // for typing and its text changes through the picker or the default dates.
                    dummyFocusView.requestFocus();
                    dateFromEdit.updateIcon();
                }
            }
        });

        fromDatePicker = new net.simonvt.datepicker.DatePickerDialog(getActivity(), new net.simonvt.datepicker.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so monthOfYear 2 becomes Joda month 3; the
                // time of day comes from DateTime.now() but only the date is shown.
                DateTime newDate = DateTime.now().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
                // The field is briefly set to the yyyy-MM-dd form so that form can be read into
                // startDate, then overwritten with the display form on the next lines.
                dateFromEdit.setText(year + "-" + AppUtils.padZero(String.valueOf(monthOfYear + 1)) + "-" + AppUtils.padZero(String.valueOf(dayOfMonth)) + " ");
                startDate = dateFromEdit.getText().toString();
                dateFromEdit.setText(newDate.toString("dd MMM yyyy"));
                dateFromEdit.updateIcon();
                // A new start date restarts the search: paging goes back to 1 and the list of
                // entries is emptied before page 1 is requested.
                page = 1;
                salaryServices = new ArrayList<>();
                requestPayroll(101);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dateToEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        DateTime dateTime;
                        dateTime = AppHelper.parseJodaDateTime(dateToEdit.getText().toString(), "dd MMM yyyy");
                        toDatePicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    toDatePicker.show();
                }
                dateToEdit.onIconTouch(v, event);
                dateToEdit.updateIcon();
                return true;
            }
        });

        dateToEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    dateToEdit.updateIcon();
                }
            }
        });

        toDatePicker = new net.simonvt.datepicker.DatePickerDialog(getActivity(), new net.simonvt.datepicker.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same conversion as the start picker: zero-based monthOfYear plus one gives the
                // Joda month.
                DateTime newDate = DateTime.now().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);
                dateToEdit.setText(year + "-" + AppUtils.padZero(String.valueOf(monthOfYear + 1)) + "-" + AppUtils.padZero(String.valueOf(dayOfMonth)) + " ");
                // endDate is read while the field still holds the yyyy-MM-dd text, including its
                // trailing space.
                endDate = dateToEdit.getText().toString();
                dateToEdit.setText(newDate.toString("dd MMM yyyy"));
                dateToEdit.updateIcon();
                // Changing the end date also restarts paging and clears the accumulated entries
                // before page 1 is requested.
                page = 1;
                salaryServices = new ArrayList<>();
                requestPayroll(101);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds and sends one POST request chosen by reqCode: 101 fetches a page of the payroll list,
     * 102 fetches payslip detail and 103 fetches the payroll view for payrollPeriod. Any other
     * code sends nothing. The handler classes below receive the replies.
     */
    public void requestPayroll(int reqCode) {
        ApiRequest request;

        if (reqCode == 101) {
            request = new PayrollListHandler();
            request.setUrl(getApiConfig().getPayrollSearchUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.addParam("company_id", companyId);
            request.addParam("start_date", startDate);
            request.addParam("end_date", endDate);
            // For 101, the company, date range and page all come from fields, so callers must set
            // them first; the date pickers and loadCurrencyInfo reset page to 1 before calling.
            request.addParam("page", page);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (reqCode == 102) {
            request = new PayslipDetailHandler();
            request.setUrl(getApiConfig().getPayslipDetailUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.addParam("company_id", companyId);
            request.addParam("payroll_period", payrollPeriod);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (reqCode == 103) {
            request = new PayrollViewHandler();
            request.setUrl(getApiConfig().getPayrollViewUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.addParam("company_id", companyId);
            request.addParam("payroll_period", payrollPeriod);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void loadCurrencyInfo() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Both values are read off the UI thread; onPostExecute then matches them on the
                // UI thread.
                countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                ewalletResult = AppUtils.getEwalletBalance(getActivity());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {
                    // Pick the currency entry matching the wallet's currency code
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {
                        // Codes are compared case-insensitively and the first match wins. If none
                        // matches, currencyResult keeps its earlier value.
                        if (result.getCode().compareToIgnoreCase(ewalletResult.getCountryCurrencyCode()) == 0) {
                            currencyResult = result;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Reached when the currency list, its results or the wallet result is null;
                    // the error replaces the list with the no-data view.
                    loadingView.showError("", AppUtils.getErrorMessage(getActivity(), null));
                    noDataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
                // When both dates already exist, for example from the pickers, they are kept and
                // only paging restarts.
                if (startDate != null && endDate != null) {
                    page = 1;
                    salaryServices = new ArrayList<>();
                    requestPayroll(101);
                } else {
                    if (!loaded) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        // Default range runs from three months before today to three months after,
                        // on the same day of the month; Calendar clamps the day when the target
                        // month is shorter.
                        c.add(Calendar.MONTH, -3);
                        startDate = defaultFormat.format(c.getTime());
                        dateFromEdit.setText(displayFormat.format(c.getTime()));
                    }

                    if (!loaded) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        c.add(Calendar.MONTH, 3);
                        endDate = defaultFormat.format(c.getTime());
                        dateToEdit.setText(displayFormat.format(c.getTime()));
                    }

                    // Both branches end the same way: paging restarts at page 1 with an empty list
                    // before the first page is requested.
                    page = 1;
                    salaryServices = new ArrayList<>();
                    requestPayroll(101);
                }
            }
        });
    }

    /**
     * Turns the entries of the last parsed page into SalaryService rows and appends them to
     * salaryServices, then sets a new adapter over the whole list, so earlier pages stay visible.
     * Any exception stops the loop, keeps the rows already added and shows an error without
     * replacing the adapter.
     */
    private void buildPayrollItems() {
        try {
            if (mainPayRoll.getResult() != null) {
                for (PayRoll payRoll : mainPayRoll.getResult().getPayroll()) {
                    SalaryService service = new SalaryService();

                    String monthTxt = null;
                    // Months arrive as strings "1" to "12"; any other value leaves monthTxt null,
                    // and string concatenation then prints the text null before the year.
                    if (payRoll.getPayrollMonth().equalsIgnoreCase("1")) {
                        monthTxt = getString(R.string.january);
                    } else if (payRoll.getPayrollMonth().equalsIgnoreCase("2")) {
                        monthTxt = getString(R.string.february);
                    } else if (payRoll.getPayrollMonth().equalsIgnoreCase("3")) {
                        monthTxt = getString(R.string.march);
                    } else if (payRoll.getPayrollMonth().equalsIgnoreCase("4")) {
                        monthTxt = getString(R.string.april);
                    } else if (payRoll.getPayrollMonth().equalsIgnoreCase("5")) {
                        monthTxt = getString(R.string.may);
                    } else if (payRoll.getPayrollMonth().equalsIgnoreCase("6")) {
                        monthTxt = getString(R.string.june);
                    } else if (payRoll.getPayrollMonth().equalsIgnoreCase("7")) {
                        monthTxt = getString(R.string.july);
                    } else if (payRoll.getPayrollMonth().equalsIgnoreCase("8")) {
                        monthTxt = getString(R.string.august);
                    } else if (payRoll.getPayrollMonth().equalsIgnoreCase("9")) {
                        monthTxt = getString(R.string.september);
                    } else if (payRoll.getPayrollMonth().equalsIgnoreCase("10")) {
                        monthTxt = getString(R.string.october);
                    } else if (payRoll.getPayrollMonth().equalsIgnoreCase("11")) {
                        monthTxt = getString(R.string.november);
                    } else if (payRoll.getPayrollMonth().equalsIgnoreCase("12")) {
                        monthTxt = getString(R.string.december);
                    }

                    service.setName(monthTxt + " " + payRoll.getPayrollYear());
                    // Pending count is parsed from a string, so a non-numeric value throws and
                    // ends the loop. Any pending payment marks the row with desc1 "1"; the item
                    // click below reads desc1 and does nothing for such rows.
                    if (Integer.parseInt(payRoll.getStatuses().getPendingPayment()) > 0) {
                        service.setDesc(getString(R.string.outstanding) + ": " + payRoll.getStatuses().getPendingPayment());
                        service.setDesc1("1");
                    } else {
                        if (payRoll.getStatuses().getCollected() > 0) {
                            // Shows collected over total payslips, so 3 collected out of 5 reads
                            // as "3/5" after the acknowledged label.
                            service.setDesc(getString(R.string.acknowledged) + ": " +
                                    payRoll.getStatuses().getCollected() + "/" + payRoll.getTotalPayslip());
                        } else {
                            service.setDesc(getString(R.string.acknowledged) + ": 0/" + payRoll.getTotalPayslip());
                        }
                        service.setDesc1("0");
                    }
                    // desc2 carries the payroll period, which both listeners read back to fill
                    // payrollPeriod.
                    service.setDesc2(payRoll.getPayrollPeriod());
                    // Amount is formatted with the locale and currency codes of currencyResult, so
                    // a null currencyResult throws here and the error path runs.
                    service.setDescright(AppUtils.formatCurrency((currencyResult).getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), payRoll.getTotalCreditSalary()));
                    salaryServices.add(service);
                }
            }

            SalaryAdapter salaryAdapter = new SalaryAdapter(getActivity(), salaryServices, 10, new SalaryAdapter.OnItemActionListener() {

                @Override
                public void onItemAction(int position, int tag) {
                    // Loading is shown before the tag is checked; only tag 0 sends the payslip
                    // detail request, whose handler hides the loading view again.
                    loadingView.showLoading();
                    switch (tag) {
                        case 0:
                            payrollPeriod = salaryServices.get(position).getDesc2();
                            requestPayroll(102);
                            break;
                        default:
                            break;
                    }
                }
            });

            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            listView.setAdapter(salaryAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    payrollPeriod = salaryServices.get(position).getDesc2();
                    // Only entries without outstanding payments open the payroll view
                    if (salaryServices.get(position).getDesc1().equalsIgnoreCase("0")) {
                        requestPayroll(103);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            loadingView.showError("", AppUtils.getErrorMessage(getActivity(), null));
        }
    }

    /**
     * Looks up the views from rootView, so it must run after onCreateView has inflated the layout;
     * onViewCreated calls it first.
     */
    public void bindViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        searchButton = (ImageView) rootView.findViewById(R.id.ivSearch);

        progressBar = (SmoothProgressBar) rootView.findViewById(R.id.spb);
        listView = (ListView) rootView.findViewById(R.id.lv);

        dateFromEdit = (ClearableEditText) rootView.findViewById(R.id.etDateFrom);
        // The clear-button slot of each date field is given a date icon drawable.
        dateFromEdit.setImgClearButton(android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.slide_icn_date_p_small, null));
        dateToEdit = (ClearableEditText) rootView.findViewById(R.id.etDateTo);
        dateToEdit.setImgClearButton(android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.slide_icn_date_p_small, null));
        noDataView = (LinearLayout) rootView.findViewById(R.id.LLNoData);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
    }

    /**
     * Handles request 103. On status 14050 it passes the parsed PayrollView to a
     * SalaryPaymentFragment in mode 1; any other outcome hides the list and shows the no-data
     * view.
     */
    private class PayrollViewHandler extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            // When AppUtils.checkResponse rejects the reply, nothing else in this handler runs;
            // the loading view is already hidden above.
            if (!AppUtils.checkResponse(response, getActivity(), PayrollListFragment.this)) {
                return;
            }

            try {
                String mainLogMessage = AppUtils.getErrorMessage(getActivity(), response);
                Gson gson;
                PayrollView payrollView;
                gson = new GsonBuilder().create();
                payrollView = gson.fromJson(response.body, PayrollView.class);

                if (payrollView.getStatusCode() == 14050) {
                    SalaryPaymentFragment paymentFragment = new SalaryPaymentFragment();
                    paymentFragment.setUserLogin(userLogin);
                    paymentFragment.setNavigator(navigator);
                    paymentFragment.setCompanyId(companyId);
                    paymentFragment.setPayrollView(payrollView);
                    paymentFragment.setPayrollPeriod(payrollPeriod);
                    paymentFragment.setMode(1);
                    navigator.navigateToChild(paymentFragment);
                } else {
                    // The non-success reply is turned into an exception so it shares the catch
                    // block below; the message itself is only logged.
                    throw new Exception(mainLogMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles request 102 the same way as the view handler, but opens SalaryPaymentFragment in
     * mode 0 and does not pass on the parsed reply, only the company and period.
     */
    private class PayslipDetailHandler extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            if (!AppUtils.checkResponse(response, getActivity(), PayrollListFragment.this)) {
                return;
            }

            try {
                String mainLogMessage = AppUtils.getErrorMessage(getActivity(), response);

                Gson gson;
                PayrollView payrollView;
                gson = new GsonBuilder().create();
                payrollView = gson.fromJson(response.body, PayrollView.class);

                if (payrollView.getStatusCode() == 14050) {
                    SalaryPaymentFragment paymentFragment = new SalaryPaymentFragment();
                    paymentFragment.setUserLogin(userLogin);
                    paymentFragment.setNavigator(navigator);
                    paymentFragment.setCompanyId(companyId);
                    paymentFragment.setPayrollPeriod(payrollPeriod);
                    paymentFragment.setMode(0);
                    navigator.navigateToChild(paymentFragment);
                } else {
                    throw new Exception(mainLogMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                noDataView.setVisibility(View.VISIBLE);
                // Any failure, including a non-14050 status, hides the list even if rows were
                // already shown.
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles each page of request 101. It hides both loading indicators, checks the reply and
     * parses it into mainPayRoll. On success it may ask for the next page before adding this
     * page's rows.
     */
    private class PayrollListHandler extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            progressBar.setVisibility(View.GONE);

            if (!AppUtils.checkResponse(response, getActivity(), PayrollListFragment.this)) {
                return;
            }

            try {
                String mainLogMessage = AppUtils.getErrorMessage(getActivity(), response);
                Gson gson;
                gson = new GsonBuilder().create();
                mainPayRoll = null;
                mainPayRoll = gson.fromJson(response.body, MainPayRoll.class);

                // 14050 is the only status code treated as success for the list.
                if (mainPayRoll.getStatusCode() == 14050) {
                    // Fewer entries so far than the reported total, and this page not empty: fetch
                    // the next page as well
                    if (!mainPayRoll.getResult().getPayroll().isEmpty() && salaryServices.size() + mainPayRoll.getResult().getPayroll().size() < mainPayRoll.getResult().getTotal()) {
                        // The next request is sent before buildPayrollItems adds this page. With a
                        // total of 25 and pages of 10, page 2 is fetched after 0+10, page 3 after
                        // 10+10, and the check 20+5 < 25 then fails.
                        page++;
                        requestPayroll(101);
                    }
                    buildPayrollItems();
                    // Marks the first successful load, so later reloads keep the dates the user
                    // set instead of the defaults.
                    loaded = true;
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    throw new Exception(mainLogMessage);
                }
            } catch (Exception e) {
                // A parsed 200 reply still rebuilds the list after a failure here, whether from a
                // status other than 14050 or an exception while paging. When parsing threw,
                // mainPayRoll is null and the error is shown over the no-data view.
                if (response.getStatusCode() == 200 && mainPayRoll != null) {
                    buildPayrollItems();
                    loaded = true;
                    noDataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    e.printStackTrace();
                    // The error text is shown only for HTTP 200 replies that failed to parse;
                    // other status codes just show the no-data view.
                    if (response.getStatusCode() == 200) loadingView.showError("", AppUtils.getErrorMessage(getActivity(), response));
                    noDataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
}
