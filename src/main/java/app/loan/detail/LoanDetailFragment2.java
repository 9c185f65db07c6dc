/*
 * Shows a lending product's terms for a chosen amount and lets the user apply for it. The host
 * hands in the chosen service, exchange-rate entry, currency info, starting amount and navigation
 * host through the setters before the view is created. onViewCreated finds the views, sends an
 * overview request and wires the listeners. A successful overview response is stored in
 * loanOverview and drawn by bindLoanDetail; pressing Done on the amount field requests the
 * overview again. The apply button posts loanAmount and, on the success status, swaps this screen
 * for a LoanDetailFragment of the new loan.
 */
package app.loan.detail;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.res.BaseFragment;
import app.address.HomeTabFragment;
import app.loan.adapter.LoanServiceAdapter;
import app.loan.adapter.LoanStatementAdapter;
import app.config.AppConfig;
import app.R;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hedgehog.ratingbar.RatingBar;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.ExpandedRecyclerView;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.loan.LoanService;
import com.obnomex.slide.userapp.model.loan.myapplication.LoanCategory;
import com.obnomex.slide.userapp.model.loan.myapplication.LoanOverView;
import com.obnomex.slide.userapp.model.loan.myloan.ExchangeRateListing;
import com.obnomex.slide.userapp.model.loan.myloan.SaveNewLoan;
import com.fenroren.util.log.helper.Helper;

import java.util.ArrayList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Holds the state of one loan detail screen; the setters below must run before onViewCreated,
 * because that method reads the values they store.
 */
public class LoanDetailFragment2 extends BaseFragment {

    private View rootView;
    private LoadingCompound loadingView;
    private ScrollView scrollView;
    private ImageView logoImage, repaymentTypeImage, countryFlagImage;
    private TextView currencyText, organizerNameText, totalRepaymentText, sectionText, viewMoreText;
    private EditText loanAmountInput;
    private LineChart repaymentChart;
    private AppCompatButton applyButton;
    private RatingBar ratingBar;
    private ExpandedRecyclerView statementList;
    private ExpandedListView loanInfoList;

    /**
     * Navigation host used by the view-more link and after a successful application; set only
     * through setFlowHost.
     */
    private HomeTabFragment flowHost;
    /**
     * Last overview that passed the status check; null until the first one arrives, and
     * bindLoanDetail does nothing while it is null.
     */
    private LoanOverView loanOverview;
    private ArrayList<LoanService> serviceList;
    /**
     * Currency entry found in bindLoanDetail by country code; if no entry matches, it keeps its
     * earlier value, which may be null, and the fee and total figures are formatted with that.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrencyResult;

    /**
     * Request selectors for requestLoanAction; a value matching neither one sends nothing.
     */
    private int ACTION_APPLY = 100;
    private int ACTION_LOAD_DETAIL = 101;
    /**
     * Plain amount string sent as loan_amount by both requests; the setter, the Done handler, the
     * overview response and bindLoanDetail all write it.
     */
    private String loanAmount;
    private final int layoutId = R.layout.loan_detail;
    private LoanService loanService;
    private ExchangeRateListing.ResultBean exchangeRateInfo;
    /**
     * Currency info from the host, used only to format the amount field, unlike
     * countryCurrencyResult, which formats fees and totals.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrencyInfo;
    /**
     * Organizer timezone taken from the overview and handed to the statement adapter.
     */
    private String timezone;

    /**
     * Builds one POST request with the saved language headers and sends it; the matching inner
     * class handles the reply. Apply reads the category id from loanOverview, so it expects an
     * overview to be loaded first.
     */
    private void requestLoanAction(int action) {
        if (action == ACTION_APPLY) {
            ApiRequest request = new ApplyLoanCallback();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getLoanSaveUrl(), getHostActivity());
            request.setMethod("POST");
            request.addParam("loan_category", loanOverview.getResult().getLoan_category().getId());
            request.addParam("user_profile_id", UserSession.getInstance(getActivity()).getUserId());
            request.addParam("loan_amount", loanAmount);
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();

            // Logs the raw field text, which may still hold grouping commas, next to the category
            // and user ids.
            AppUtils.logDebug(getActivity(), loanOverview.getResult().getLoan_category().getId() + "\n" +
                    UserSession.getInstance(getActivity()).getUserId() + "\n" + loanAmountInput.getText().toString());
        }
        else if(action == ACTION_LOAD_DETAIL)
        {
            ApiRequest request = new LoadLoanDetailCallback();
            request.setUrl(getApiConfig().getLoanOverviewUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // The category id comes from the host's exchange-rate entry, not from the overview, so
            // this request can run before any overview exists; exchangeRateInfo must therefore be
            // set.
            request.addParam("loan_category_id", exchangeRateInfo.getInfo().getId());
            request.addParam("loan_amount", loanAmount);
            request.execute();
        }
    }

    /**
     * Fills every view from loanOverview and rebuilds both lists, so it can run again after each
     * successful reload.
     */
    private void bindLoanDetail() {
        if (loanOverview == null) {
            return;
        }

        timezone = loanOverview.getResult().getLoan_organizer().getTimezone();
        LoanCategory category = loanOverview.getResult().getLoan_category();
        // Keeps the part after the first hyphen, with a leading space: a code shaped like "AA-BBB"
        // gives " BBB", shown upper-cased. A code without a hyphen throws here.
        String currency = " " + loanOverview.getResult().getCountry_currency_code().split("-")[1];

        String repaymentType = category.getLoan_repayment_type().getValue();
        int repaymentImage;
        // First match wins: "Fixed" is checked before "Only", so a value holding both gets the
        // fixed image, and anything else gets the upfront-principal-last image. The syariah flag
        // only swaps in that image family.
        if(AppConfig.syariahEnabled)
        {
            if(repaymentType.contains("Fixed"))
            {
                repaymentImage = R.drawable.fixed_repayment_syariah;
            }
            else if(repaymentType.contains("Only"))
            {
                repaymentImage = R.drawable.interest_only_syariah;
            }
            else
            {
                repaymentImage = R.drawable.interest_upfront_principal_last_syariah;
            }
        }
        else
        {
            if(repaymentType.contains("Fixed"))
            {
                repaymentImage = R.drawable.fixed_repayment;
            }
            else if(repaymentType.contains("Only"))
            {
                repaymentImage = R.drawable.interest_only;
            }
            else
            {
                repaymentImage = R.drawable.interest_upfront_principal_last;
            }
        }

        currencyText.setText(currency.toUpperCase());

        CountryList countryList = AppPreferences.getInstance(getActivity()).getCountryList();
        CountryCurrency currencyList = AppPreferences.getInstance(getActivity()).getCurrencyList();
        // Finds the country whose code equals the part before the hyphen, then the currency entry
        // with the same country code, then loads its flag; the outer loop stops at the first
        // matching country.
        for(com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult())
        {
            if(result.getCode().equalsIgnoreCase(loanOverview.getResult().getCountry_currency_code().split("-")[0]))
            {
                try
                {
                    for(com.obnomex.slide.userapp.model.countrycurrency.Result result1 : currencyList.getResult())
                    {
                        if(result1.getCountryCode().equalsIgnoreCase(result.getCode()))
                        {
                            countryCurrencyResult = result1;
                            break;
                        }
                    }
                    ImageUtils.loadImage(getActivity(), result.getFlagImageUrl().getUrl().getS(), countryFlagImage);
                }
                catch (Exception e){/* Do Nothing */}
                break;
            }
        }

        // Fits the drawable to the screen width less 80dp of margin.
        repaymentTypeImage.setImageBitmap(AppUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), repaymentImage),
                AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 80)));

        organizerNameText.setText(loanOverview.getResult().getLoan_organizer().getAlias());
        // A missing rating or metrics object is ignored and leaves the bar as it was.
        try{ ratingBar.setStar((float)loanOverview.getResult().getLoan_organizer().getPerformance_metrics().getRating());}catch (Exception e){}
        // Replaces the amount with the principal from the response, so a later apply sends the
        // amount the server priced, not the text last typed.
        loanAmount = loanOverview.getResult().getRepayment_overview().getPrincipalRepayment() + "";
        loanAmountInput.setText(AppUtils.formatDecimal(countryCurrencyInfo, loanOverview.getResult().getRepayment_overview().getPrincipalRepayment()));
        totalRepaymentText.setText(getString(R.string.total_repayment) + ": " + AppUtils.formatCurrency(countryCurrencyResult, loanOverview.getResult().getRepayment_overview().getTotal_repayment()));
        sectionText.setText(category.getAlias());

        // Rebuilt on each bind; the add order is the display order: sector, period, rate, deposit,
        // secured fee, admin fee, late fee, repayment type, frequency and use of funds.
        serviceList = new ArrayList<>();

        // This local shadows the field, so the host-supplied service passed on by the view-more
        // link is left untouched.
        LoanService loanService = new LoanService();
        loanService.setName(getString(R.string.sector));
        loanService.setDetail(category.getLoan_sector().getValue());

        serviceList.add(loanService);

        loanService = new LoanService();
        loanService.setName(getString(R.string.loan_period));
        loanService.setDetail(category.getLoan_term().getValue());

        serviceList.add(loanService);

        loanService = new LoanService();
        if(AppConfig.syariahEnabled)
        {
            loanService.setName(getString(R.string.revenue_sharing_per_month));
        }
        else
        {
            loanService.setName(getString(R.string.interest_rate_per_month));
        }
        loanService.setDetail(AppUtils.formatDecimal(countryCurrencyResult, exchangeRateInfo.getInfo().getInterest_rate_monthly()) + "%");

        serviceList.add(loanService);

        // Only the flag "1" means percent; calling equalsIgnoreCase on the literal makes a null
        // flag count as a fixed currency amount instead of throwing.
        boolean isPercentDeposit = "1".equalsIgnoreCase(category.getIs_deposit_fee_percent());
        loanService = new LoanService();
        loanService.setName(getString(R.string.frozen_saving_deposit));

        if(isPercentDeposit)
            loanService.setDetail(AppUtils.formatDecimal(countryCurrencyResult, category.getLoan_frozen_deposit_value()) + "%");
        else
            loanService.setDetail(AppUtils.formatCurrency(countryCurrencyResult, category.getLoan_frozen_deposit_value()));

        serviceList.add(loanService);

        boolean isPercentSecure = "1".equalsIgnoreCase(category.getIs_secured_fee_percent());
        loanService = new LoanService();
        loanService.setName(getString(R.string.secured_loan_fee));

        if(isPercentSecure)
            loanService.setDetail(AppUtils.formatDecimal(countryCurrencyResult, category.getSecured_fee()) + "%");
        else
            loanService.setDetail(AppUtils.formatCurrency(countryCurrencyResult, category.getSecured_fee()));

        serviceList.add(loanService);

        boolean isPercentAdmin = "1".equalsIgnoreCase(category.getIs_admin_fee_percent());
        loanService = new LoanService();
        loanService.setName(getString(R.string.administration_free));

        if(isPercentAdmin)
            loanService.setDetail(AppUtils.formatDecimal(countryCurrencyResult, category.getAdmin_fee()) + "%");
        else
            loanService.setDetail(AppUtils.formatCurrency(countryCurrencyResult, category.getAdmin_fee()));

        serviceList.add(loanService);

        boolean isPercentLatePayment = "1".equalsIgnoreCase(category.getIs_late_payment_fee_percent());
        loanService = new LoanService();
        loanService.setName(getString(R.string.late_payment_fee));

        // Unlike the other percentage fees, this one is appended raw, without decimal formatting.
        if(isPercentLatePayment)
            loanService.setDetail(category.getLate_payment_fee() + "%");
        else
            loanService.setDetail(AppUtils.formatCurrency(countryCurrencyResult, category.getLate_payment_fee()));

        serviceList.add(loanService);

        loanService = new LoanService();
        loanService.setName(getString(R.string.repayment_type));
        loanService.setDetail(category.getLoan_repayment_type().getValue());

        serviceList.add(loanService);

        loanService = new LoanService();
        loanService.setName(getString(R.string.repayment_frequency));
        loanService.setDetail(category.getLoan_frequency().getValue());

        serviceList.add(loanService);

        // One line per supported holding module: with SAL and BIL supported, the text is the
        // salary line, a newline, the bill line and a newline. Unsupported modules are skipped, an
        // unrecognised code still adds an empty line, and a failure leaves whatever was built so
        // far.
        StringBuffer buffer = new StringBuffer();
        try{
        for(LoanOverView.HoldingAccountOptionBean bean : loanOverview.getResult().getHolding_account_option())
        {
            if(!"1".equalsIgnoreCase(bean.getIs_supported()))
            {
                 continue;
            }
            if (bean.getModule_code().compareToIgnoreCase("SAL") == 0) {
                buffer.append(getString(R.string.salary_payment));
            }
            else if (bean.getModule_code().compareToIgnoreCase("EWL") == 0) {
                buffer.append(getString(R.string.e_wallet_withdrawal));
            }
            else if (bean.getModule_code().compareToIgnoreCase("BIL") == 0) {
                buffer.append(getString(R.string.bill_payment));
            }
            else if (bean.getModule_code().compareToIgnoreCase("SIP") == 0) {
                buffer.append(getString(R.string.supplier_invoice_payment));
            }
            buffer.append("\n");
        }} catch (Exception ignored){}

        loanService = new LoanService();
        loanService.setName(getString(R.string.use_of_funds));
        loanService.setDetail(buffer.toString());

        serviceList.add(loanService);

        LoanServiceAdapter adapter = new LoanServiceAdapter(getActivity(), serviceList, 3);
        loanInfoList.setAdapter(adapter);


        // Statement rows receive the organizer timezone read at the top of this method.
        LoanStatementAdapter statementAdapter = new LoanStatementAdapter(getActivity(), loanOverview.getResult().getOverview_loan_statement(), timezone);
        statementList.setAdapter(statementAdapter);
    }

    /**
     * Looks up every view and sets up the toolbar; it must run before bindLoanDetail or
     * setupListeners touch those fields.
     */
    private void initViews(){
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        loadingView = rootView.findViewById(R.id.ld);
        scrollView = rootView.findViewById(R.id.scroll);
        logoImage = rootView.findViewById(R.id.ivLogo);
        countryFlagImage = rootView.findViewById(R.id.ivCountryFlag);
        currencyText = rootView.findViewById(R.id.tvCurrency);
        organizerNameText = rootView.findViewById(R.id.tvName);
        TextView amountHintText = rootView.findViewById(R.id.tvDesc);
        TextView totalRepaymentHintText = rootView.findViewById(R.id.tvDesc1);
        loanAmountInput = rootView.findViewById(R.id.edtLoanAmount);
        totalRepaymentText = rootView.findViewById(R.id.tvTotalRepayment);
        sectionText = rootView.findViewById(R.id.tvSection);
        viewMoreText = rootView.findViewById(R.id.tvViewMore);
        // Underlines the view-more link through its paint flags, with anti-aliasing.
        viewMoreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewMoreText.getPaint().setAntiAlias(true);
        viewMoreText.setText(getString(R.string.view_more));
        repaymentTypeImage = rootView.findViewById(R.id.ivType);
        Spinner borrowingCurrencyCode = rootView.findViewById(R.id.spBorrowCurrency);
        loanInfoList = rootView.findViewById(R.id.lv);
        applyButton = rootView.findViewById(R.id.btnApply);
        repaymentChart = rootView.findViewById(R.id.chart);
        ratingBar = rootView.findViewById(R.id.ratingbar);
        statementList = rootView.findViewById(R.id.recyclerView);
        // A vertical manager is required before the recycler can show the statement adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        statementList.setLayoutManager(layoutManager);
    }

    /**
     * Wires the input and buttons; it runs after the first overview request is sent, so these
     * handlers exist only after initViews.
     */
    private void setupListeners(){
        loanAmountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; returning false for others lets the default
                // editor handling continue.
                if(actionId == EditorInfo.IME_ACTION_DONE)
                {
                    // An empty field gets an error and the action is consumed without a request.
                    if(AppHelper.isEditTextEmpty(loanAmountInput))
                    {
                        loanAmountInput.setError(getString(R.string.validator_empty));
                        return true;
                    }
                    // Strips grouping commas, so "1,500,000" becomes "1500000" before the overview
                    // is requested again.
                    loanAmount = loanAmountInput.getText().toString().replace(",", "");
                    requestLoanAction(ACTION_LOAD_DETAIL);
                    return true;
                }
                return false;
            }
        });

        loanInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Opens the organiser screen with the current overview, which is still null if none has
        // loaded, and the host-supplied service.
        viewMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanOrganiserFragment fragment = new LoanOrganiserFragment();
                fragment.setNavigationCallback(flowHost);
                fragment.setLoanOverview(loanOverview);
                fragment.setLoanService(loanService);
                flowHost.navigateToChild(fragment);
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoanAction(ACTION_APPLY);
            }
        });
    }
    /**
     * Keeps the inflated root so initViews can search it once the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutId, container, false);
        rootView = v;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        initViews();

        // The host amount is shown only when an exchange-rate entry was given, formatted with the
        // host currency info.
        if(exchangeRateInfo!=null){
        loanAmountInput.setText(AppUtils.formatDecimal(countryCurrencyInfo, loanAmount));}

        if(loanService != null) {
        try {
            ImageUtils.loadImage(getActivity(), loanService.getImgUrl(), logoImage);
        } catch (Exception e) { /* Do Nothing */ }}

        requestLoanAction(ACTION_LOAD_DETAIL);

        setupListeners();
    }

    /**
     * Starting amount; it is shown and sent with the first overview request if set before the view
     * is created.
     */
    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanService(LoanService loanService) {
        this.loanService = loanService;
    }

    public void setFlowHost(HomeTabFragment homeTabFragment) {
        flowHost = homeTabFragment;
    }

    public void setExchangeRateInfo(ExchangeRateListing.ResultBean exchangeRateInfo) {
        this.exchangeRateInfo = exchangeRateInfo;
    }

    public void setCountryCurrencyInfo(com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrencyInfo) {
        this.countryCurrencyInfo = countryCurrencyInfo;
    }

    /**
     * Handles overview replies: success stores and binds the data, and a failure with a message
     * shows an error view whose retry sends the request again.
     */
    private class LoadLoanDetailCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            String errorMessage = null;
            try {
                // Read before the checks so that the catch block can still show it.
                errorMessage = AppUtils.getErrorMessage(LoanDetailFragment2.this.getActivity(), response);

                // When the shared check rejects the response, the handler stops with the loading
                // state unchanged.
                if(! AppUtils.checkResponse(response, LoanDetailFragment2.this.getActivity(), LoanDetailFragment2.this)) return;

                Gson gson = new GsonBuilder().create();
                LoanOverView parsedOverview = gson.fromJson(response.body, LoanOverView.class);

                // 16154 is the status code of a successful overview response
                if(parsedOverview.getStatus_code() != 16154) throw new Exception(errorMessage);
                // Assigned only after the status check, so a failed reload keeps the previous
                // overview.
                loanOverview = parsedOverview;

                // Cleared here, then set at once by bindLoanDetail from the response principal.
                loanAmount = "0";
                bindLoanDetail();
                // Hides the loading view and shows the content before focus moves to the scroll
                // view.
                AppUtils.showContent(scrollView, loadingView);
                scrollView.requestFocus();

            } catch (Exception e) {

                // If the fragment is no longer attached, it only hides the loading view and skips
                // the error UI, which needs an activity.
                if(LoanDetailFragment2.this.getActivity() == null){ loadingView.hideLoading(); return; }

                // Parse errors and wrong status codes both end here; with a message, a retry
                // listener is set that sends the detail request with the current loanAmount,
                // otherwise loading is just hidden.
                if (!AppHelper.isEmpty(errorMessage)) {
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            requestLoanAction(ACTION_LOAD_DETAIL);
                        }
                    });
                    loadingView.showError("", errorMessage);
                } else loadingView.hideLoading();
            }
        }

        @Override
        protected void onRequestStart() {
            // Shows the loading view while the overview request runs.
            loadingView.showLoading();
        }
    }

    /**
     * Handles the apply reply: it always hides the loading view first, then either moves to the
     * new loan or shows a message.
     */
    private class ApplyLoanCallback extends ApiRequest{
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try{
                Helper.logMessage(LoanDetailFragment2.this.getActivity(), "NOTIF", "apply loan " + response.body);
                Gson gson = new GsonBuilder().create();
                SaveNewLoan result = gson.fromJson(response.body, SaveNewLoan.class);

                // 16004 is the status code of a saved loan application
                if(result.getStatus_code() == 16004)
                {
                    flowHost.popFragment();
                    LoanDetailFragment employeeFragment = new LoanDetailFragment();
                    employeeFragment.setNavigator(flowHost);
                    employeeFragment.setLoanId(result.getResult().getId());
                    flowHost.navigateToChild(employeeFragment);
                }
                else
                {
                    // Any other status shows the server's message and leaves the form in place.
                    AppHelper.showMessage(LoanDetailFragment2.this.getActivity(), result.getMessage());
                }
            }
            catch (Exception e)
            {
                // Any exception while parsing or reading the reply shows the connection-timeout
                // message.
                AppHelper.showMessage(LoanDetailFragment2.this.getActivity(), LoanDetailFragment2.this.getString(R.string.connection_timeout_please_try_again));
            }
        }

        @Override
        protected void onRequestStart() {
            // Shows the loading view while the application is sent; onResponse hides it again.
            loadingView.showLoading();
        }
    }
}
