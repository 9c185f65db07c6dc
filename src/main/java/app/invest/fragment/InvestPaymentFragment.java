/*
 * Shows the payment page for investing in one loan listing and runs the whole investment payment,
 * from choosing an amount to showing the receipt. After the view is created, a background load
 * reads the saved currency list, wallet balance, user and payment modes. Only then does doRequest
 * start a fixed chain of API calls: 101 fetches the investment limits, 102 the expected return,
 * 103 the exchange rate, and 106 and 107 the service fees, with 107 finally rendering the page and
 * the payment-mode spinner. Sliding the pay bar asks for a PIN, 108 checks whether the investor
 * must go through KYC, and otherwise 104 requests and 105 completes the payment. The request
 * classes share the fragment's fields, so each step reads what the step before it stored.
 */
package app.invest.fragment;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.address.KycVerificationFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.res.BaseFragment;
import app.config.ServiceUrls;
import app.dialog.ForceUpdateListener;
import app.dialog.TextActionListener;
import app.invest.listing.CurrencyFilterAdapter;
import app.loan.detail2.LoanReceiptFragment;
import app.R;
import app.ui.popup.AutoCompletePopup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader.DataLoadCallback;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.investor.check_investor.CheckInvestor;
import com.obnomex.slide.userapp.model.investor.complete_payment.CompleteInvestPayment;
import com.obnomex.slide.userapp.model.investor.corporate_fee.CorporateFee;
import com.obnomex.slide.userapp.model.investor.corporate_fee.PaymentMode;
import com.obnomex.slide.userapp.model.investor.minmax.MinMaxInvestor;
import com.obnomex.slide.userapp.model.investor.request_payment.RequestInvestPayment;
import com.obnomex.slide.userapp.model.investor.return_amount.ReturnAmount;
import com.obnomex.slide.userapp.model.loan.payment.ExchangeRate;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.sqisland.android.sliding_pane_layout.CrossFadeSlidingPaneLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The host must call setLoanListing before the view is created, because the load callback and
 * request 101 read it, and setNavigator before any page is pushed. setListener and setPopBackTwice
 * only affect the KYC and receipt pages. Money is held as doubles in two currencies: toCurrency is
 * the one the loan is raised in and fromCurrency is the wallet's, and displayRate links the two.
 */
public class InvestPaymentFragment extends BaseFragment {

    /**
     * Saved currency list; fromCurrency and toCurrency are both picked from its entries by a
     * case-insensitive code match.
     */
    private CountryCurrency countryCurrency;

    /**
     * Wallet currency: the entry whose code matches the wallet balance's currency code, found in
     * the background load. It stays null if no entry matches.
     */
    private Result fromCurrency;

    /**
     * Loan currency: the entry matching the currency in the limits response of request 101. It is
     * used for the amount input, the expected return and the subtotal lines.
     */
    private Result toCurrency;

    /**
     * Result of request 102; its principal repayment is the base of payAmount in both fee steps.
     */
    private ReturnAmount returnAmount;

    /**
     * Rate response from request 103, or null when that call failed or returned another status. A
     * null rate hides the rate section, keeps the top-up button from being shown, and blocks
     * submitPayment when the wallet currency differs from the loan's.
     */
    private ExchangeRate exchangeRate;

    /**
     * Principal to pay. Request 106 first sets it to the principal repayment in the loan currency,
     * then request 107 overwrites it with that value divided by displayRate, so after the chain it
     * is in the wallet currency. Example: a principal of 1000 with displayRate 4 gives 250.
     */
    private double payAmount;

    /**
     * Wallet balance read in the background load. Its currency code picks fromCurrency, and its
     * balance decides between the top-up button and slide-to-pay.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;

    /**
     * Fee list from request 106, then replaced by the list from request 107 for the wallet's
     * country; the payment-mode spinner is built from the later one.
     */
    private CorporateFee corporateFee;

    private CheckInvestor checkInvestor;

    /**
     * Response of request 104; request 105 reads the transaction ID from it.
     */
    private RequestInvestPayment requestPayment;

    private CompleteInvestPayment completePayment;

    /**
     * Saved payment-mode list, used only to turn payment codes into display names for the spinner.
     */
    private PaymentModeList paymentModeList;

    /**
     * Mode picked in the spinner. Its code goes to request 104 and decides how the balance and
     * top-up are displayed.
     */
    private PaymentMode paymentMode;

    /**
     * Response of request 101: the minimum amount, the step size and the loan currency.
     */
    private MinMaxInvestor minMaxInvestor;

    private AutoCompletePopup amountDropDown;

    private CurrencyFilterAdapter amountAdapter;

    private LinearLayout totalPayableSection;

    private View rootView;

    /**
     * Amount choices for the drop-down. They are rebuilt after each request 101 and handed to a
     * new adapter in renderLoanDetails.
     */
    private ArrayList<String> amountOptions;

    private TextView balanceText;

    /**
     * Text from the PIN prompt. It is held while request 108 runs and passed to submitPayment if
     * no KYC is needed.
     */
    private String pendingPin;

    private TextView slideText;

    private NewUserLogin user;

    /**
     * Preference load started in onViewCreated, kept so onDestroy can cancel it.
     */
    private DataLoader loadTask;

    private TextView loanNameText;

    private TextView organizerNameText;

    private TextView fundedText;

    private TextView toGoText;

    private TextView returnAmountText;

    private TextView perMonthText;

    private TextView subTotalText;

    private TextView adminFeeText;

    private TextView totalPayAmountText;

    private TextView exchangeRateText;

    private TextView totalPayableText;

    private TextView selectText;

    private TextView exchangeRateLabel;

    private RelativeLayout slideLayout;

    private Button topUpButton;

    private ImageView pointImage;

    private ImageView logoImage;

    private ClearableAutoCompleteTextViewAsDropDown investAmountInput;

    private LinearLayout viewScheduleLayout;

    private LinearLayout exchangeRateLayout;

    private LinearLayout payModeLayout;

    /**
     * Empty view that takes focus away from the amount input. Moving focus here also fires the
     * input's focus listener, which reformats the amount.
     */
    private LinearLayout dummyFocusView;

    private LinearLayout exchangeRateSection;

    private RelativeLayout rootLayout;

    private LoadingCompound loadingView;

    private android.support.v4.widget.SlidingPaneLayout slidingPane;

    private Spinner paymentModeSpinner;

    /**
     * PIN copied from pendingPin by submitPayment and sent in the headers of requests 104 and 105.
     */
    private String transactionPin;

    /**
     * Amount to invest, in the loan currency. Request 101 sets it to the minimum unless
     * paymentCompleted is set, and a pick from the drop-down also sets it. Requests 102 and 108
     * send it.
     */
    private double investAmount = 0.0;

    /**
     * Units of loan currency per one unit of wallet currency, as the rate line shows it. When
     * request 103 fails it keeps its last value, which is 1.0 at first.
     */
    private double displayRate = 1.0;

    /**
     * Cleared at the end of request 107's response.
     */
    private boolean firstLoad = true;

    /**
     * Set once the return schedule page is opened or a payment completes. While it is set, request
     * 101 keeps investAmount instead of resetting it to the minimum.
     */
    private boolean paymentCompleted = false;

    /**
     * When set, a completed payment presses back twice instead of once before the receipt is
     * pushed.
     */
    private boolean popBackTwice = false;

    /**
     * Tab navigator that the next pages (top-up, return schedule, receipt, KYC) are pushed onto.
     */
    public HomeTabFragment navigator;

    /**
     * Passed on to the KYC page and the receipt page.
     */
    private InvestMainFragment listener;

    /**
     * Loan listing being invested in; it must be set before the view is created.
     */
    private com.obnomex.slide.userapp.model.investor.listing.Result loanListing;

    /**
     * Cancels the preference load started in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadTask is only created in onViewCreated, so it is null if the view was never made.
        if (loadTask != null)
            loadTask.cancel();
    }

    /**
     * Looks up every view in rootView, so it must run after onCreateView. Apart from the toolbar,
     * the top-up click and keyboard hiding, it only stores references; renderLoanDetails and the
     * fee steps fill in the content later.
     */
    private void bindViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        loanNameText = (TextView) rootView.findViewById(R.id.tvloaName);
        organizerNameText = (TextView) rootView.findViewById(R.id.tv_logo_name);
        fundedText = (TextView) rootView.findViewById(R.id.tvFunded);
        toGoText = (TextView) rootView.findViewById(R.id.tvToGo);
        returnAmountText = (TextView) rootView.findViewById(R.id.tvReturnAmount);
        perMonthText = (TextView) rootView.findViewById(R.id.tvPerMonth);
        subTotalText = (TextView) rootView.findViewById(R.id.tvSubTotal);
        adminFeeText = (TextView) rootView.findViewById(R.id.tvAdminFee);
        totalPayAmountText = (TextView) rootView.findViewById(R.id.tvTotalPayAmount);
        exchangeRateText = (TextView) rootView.findViewById(R.id.tvExchangeRate);
        totalPayableText = (TextView) rootView.findViewById(R.id.tvTotalPayable);
        slideText = (TextView) rootView.findViewById(R.id.tvSLide);
        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
        selectText = (TextView) rootView.findViewById(R.id.tvSelect);
        exchangeRateLabel = (TextView) rootView.findViewById(R.id.tvExchangeRateSection);

        exchangeRateSection = (LinearLayout) rootView.findViewById(R.id.LLExchangeRateSection);
        totalPayableSection = (LinearLayout) rootView.findViewById(R.id.LLTotalPayableSection);

        slideLayout = (RelativeLayout) rootView.findViewById(R.id.RLSlide);
        topUpButton = (Button) rootView.findViewById(R.id.btnTopUp);
        // Top-up opens a new TopUpRequestFragment on the tab navigator and passes it the user read
        // in the background load.
        topUpButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                TopUpRequestFragment topUpRequest = new TopUpRequestFragment();
                topUpRequest.setUserLogin(user);
                topUpRequest.onTimeUpdate(9, 4);
                topUpRequest.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                topUpRequest.setHostNavigator(navigator);
                navigator.pushFragment(topUpRequest);
            }
        });

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        // Touches on the root layout hide the keyboard and move focus to dummyFocusView.
        AppUtils.setupHideKeyboardOnTouch(getActivity(), rootLayout, dummyFocusView);

        logoImage = (ImageView) rootView.findViewById(R.id.image_logo);
        pointImage = (ImageView) rootView.findViewById(R.id.ivPoint);

        investAmountInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.edInvestAmount);
        investAmountInput.setCompoundDrawablePadding(17);

        viewScheduleLayout = (LinearLayout) rootView.findViewById(R.id.LLViewReturnSchedule);
        exchangeRateLayout = (LinearLayout) rootView.findViewById(R.id.LLExchangeRate);
        payModeLayout = (LinearLayout) rootView.findViewById(R.id.LLPayModeDropdown);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        // The view is cast to CrossFadeSlidingPaneLayout but stored as its SlidingPaneLayout base
        // type; only closePane and the slide listener are used on it.
        slidingPane = (CrossFadeSlidingPaneLayout) rootView.findViewById(R.id.splSlide);
        paymentModeSpinner = (Spinner) rootView.findViewById(R.id.spPaymentMode);

    }

    /**
     * Fills the spinner with the modes whose direction contains IN, taken from the fee list of
     * request 107, and sets paymentMode to the first of them. Spinner position n maps to inModes
     * entry n because both lists are filled in the same loop. Example: modes A (OUT), B (IN) and C
     * (IN/OUT) give the items B and C, and picking position 1 selects C. Any exception is logged
     * and stops the setup at that point.
     */
    private void setupPaymentModeSpinner() {

        try {
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
            spinnerAdapter.clear();

            final ArrayList<PaymentMode> inModes = new ArrayList<PaymentMode>();
            for (PaymentMode mode : corporateFee.getResult().getInvestment().getPaymentMode()) {
                if (mode.getDirection().contains("IN")) {
                    inModes.add(mode);
                    spinnerAdapter.add(AppUtils.getPaymentModeName(mode.getPaymentCode(), paymentModeList));
                }

            }
            // Falls back to the first mode of the whole list, so paymentMode is set even when the
            // spinner has no items. An empty full list makes get(0) throw, and the exception is
            // logged.
            paymentMode = inModes.isEmpty()
                    ? corporateFee.getResult().getInvestment().getPaymentMode().get(0)
                    : inModes.get(0);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            paymentModeSpinner.setAdapter(spinnerAdapter);
            // updatePaymentState is also called directly at the end, so the display matches the
            // default mode whether or not the spinner reports this first selection.
            paymentModeSpinner.setSelection(0, true);
            paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes inModes, which has the same order as the adapter items.
                    paymentMode = inModes.get(position);

                    updatePaymentState();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            updatePaymentState();

        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }
    }

    /**
     * Fills the loan header, the funding bar, and the return and rate lines from loanListing,
     * returnAmount and the two currencies, then wires the amount input. It runs at the end of
     * every request 107, so each amount change rebuilds the adapter, the popup and the input
     * listeners. The display blocks sit in separate try blocks, so a missing field only leaves its
     * own text unset and is logged.
     */
    private void renderLoanDetails() {
        try {
            loanNameText.setText(AppUtils.toDisplayText(loanListing.getLoan().getLoanAlias()));
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

        try {
            organizerNameText.setText(AppUtils.toDisplayText(loanListing.getLoanOrganizer().getAlias()));
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

        try {
            ImageUtils.loadImage(getActivity(), loanListing.getLoanOrganizer().getCorporateInfo().getProfileImageUrl().getUrl().getO(),
                    logoImage);
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

        // Amounts default to 0 when the listing leaves them null or empty.
        double fundraised = 0.0;
        double loanAmount = 0.0;
        double remainingAmount = 0.0;
        double fundraisedPercent = 0.0;
        double minimumPercent = 0.0;

        try {

            if (loanListing.getLoan().getFundraisedAmount() != null)
                fundraised = Double.parseDouble(loanListing.getLoan().getFundraisedAmount().toString());
            if (!AppHelper.isEmpty(loanListing.getLoan().getLoanAmount()))
                loanAmount = Double.parseDouble(loanListing.getLoan().getLoanAmount());
            remainingAmount = loanAmount - fundraised;

            // The funded amount is cut to a whole number before dividing. Example: 2500.75 funded
            // of 10000 gives 2500 / 10000 * 100 = 25.0 percent.
            fundraisedPercent = (double) (int) fundraised / loanAmount * 100.0;
            // The marker for the minimum fundraise percent is capped at 98% so it stays on screen
            RelativeLayout.LayoutParams ivPointParams = (RelativeLayout.LayoutParams) pointImage.getLayoutParams();
            // The cap is written back into loanListing, so the tooltip and the colour check below
            // read the capped value.
            if (Double.parseDouble(loanListing.getMinimumFundraisePercent()) > 98) {
                loanListing.setMinimumFundraisePercent(String.valueOf(98));
            }
            minimumPercent = Double.parseDouble(loanListing.getMinimumFundraisePercent());
            // Bar width is taken as the screen width less 20dp.
            int screenWidth = AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 20);
            // The marker is pulled back 12dp from the minimum-percent position. Example: a 1000px
            // bar with a 60 percent minimum gives 600px less 12dp.
            ivPointParams.leftMargin = (int) (minimumPercent * (double) screenWidth / 100.0)
                    - (AppUtils.dpToPx(getActivity(), 12));
            pointImage.setLayoutParams(ivPointParams);

            // Progress bar width follows the funded percentage
            RelativeLayout.LayoutParams tvSelectParams = (RelativeLayout.LayoutParams) selectText.getLayoutParams();
            screenWidth = AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 20);
            // Example: a 1000px bar at 25 percent funded gives a 250px fill.
            tvSelectParams.width = (int) ((((double) screenWidth) * fundraisedPercent) / 100);
            selectText.setLayoutParams(tvSelectParams);

            pointImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        com.obnomex.slide.userapp.model.investor.listing.Result loanListing = InvestPaymentFragment.this.loanListing;
                        AppUtils.showTooltip(getActivity(), v, "Fundraising will be successful at " + ((int) Double.parseDouble(loanListing.getMinimumFundraisePercent()) + "%"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The fill switches to the green-blue shape once the funded percent reaches the capped
            // minimum; otherwise it stays blue.
            if (Double.parseDouble(loanListing.getMinimumFundraisePercent()) <= fundraisedPercent) {
                selectText.setBackgroundResource(R.drawable.shap_round_grey_green_blue);
            } else {
                selectText.setBackgroundResource(R.drawable.shap_round_blue);
            }

            selectText.setSelected(true);
            selectText.setEnabled(true);

            try {
                // Funded and remaining amounts are formatted in the listing's own currency, not in
                // toCurrency.
                fundedText.setText(getActivity().getResources().getString(R.string.funded_of,
                        AppUtils.formatCurrency(loanListing.getThisCountryCurrency(), fundraised),
                        AppUtils.formatCurrency(loanListing.getThisCountryCurrency(), loanAmount)));

                toGoText.setText(getActivity().getResources().getString(R.string._to_go,
                        AppUtils.formatCurrency(loanListing.getThisCountryCurrency(), remainingAmount)));

            } catch (Exception e) {
                AppUtils.logError(getActivity(), e);
            }

            // A new adapter is built each time over the current amountOptions, which come from the
            // last request 101.
            amountAdapter = new CurrencyFilterAdapter(getActivity(), amountOptions);
            amountAdapter.setCurrency(loanListing.getThisCountryCurrency());
            amountAdapter.setFormatAsCurrency(true);
            investAmountInput.setAdapter(amountAdapter);

        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

        try {
            // The expected return uses toCurrency; the monthly rate is shown with two decimals and
            // a percent sign.
            returnAmountText.setText(AppUtils.formatCurrency(toCurrency, returnAmount.getResult().getInterestRepayment()));
            perMonthText.setText(getString(R.string._per_month, AppUtils.formatDecimal(returnAmount.getResult().getInvestorInterest(), 2) + "%"));
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

        try {
            // Reads as one unit of wallet currency against displayRate units of loan currency;
            // with displayRate 4 it shows 1 [wallet code] : 4 [loan code].
            exchangeRateText.setText("1 " + fromCurrency.getCurrencyCode() + " : " + AppUtils.formatDecimal(displayRate) + " " + toCurrency.getCurrencyCode().toUpperCase());
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

        // Leaving the field shows the amount formatted for toCurrency. Entering it shows a bare
        // number for editing: empty for 0, whole numbers without decimals (250.0 shows as 250) and
        // other values with their decimals.
        investAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    investAmountInput.setText(AppUtils.formatDecimal(toCurrency,
                            investAmount));
                } else {
                    if (investAmount == 0) {
                        investAmountInput.setText("");
                    } else {
                        if (AppUtils.countDecimalPlaces(investAmount) > 0) {
                            investAmountInput.setText(AppUtils.formatDecimal(
                                    investAmount));
                        } else {
                            investAmountInput.setText(AppUtils.formatDecimal(
                                    (int) investAmount));
                        }
                    }
                }
            }
        });

        // Popup that lists the amount choices from amountAdapter over the amount input.
        amountDropDown = new AutoCompletePopup(getActivity(), "Select Amount",
                investAmountInput.getText().toString(), 11008, investAmountInput,
                amountAdapter, amountAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // A picked item is parsed back to a double, shown formatted, and used to re-run
                // the chain from request 102. That chain ends by rebuilding this page through
                // request 107.
                investAmount = Double.parseDouble(amountAdapter.getItem(pos));
                investAmountInput.setText(AppUtils.formatCurrency(toCurrency, investAmount));
                doRequest(102);

                AppUtils.hideKeyboard(getActivity());
                AppUtils.hideKeyboard(getActivity(), investAmountInput);

                // Moving focus away fires the focus listener, which reformats the amount with its
                // currency.
                dummyFocusView.requestFocus();
            }
        });

        // Consumes every touch on the field. On finger-up it moves focus away, hides the keyboard
        // and shows the amount popup, and it also passes the event on to handleTouch.
        investAmountInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    amountDropDown.show();
                    investAmountInput.handleTouch(v, event);
                }
                return true;
            }
        });

        investAmountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard re-runs the chain from request 102 with the current
                // investAmount; returning false leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doRequest(102);

                    AppUtils.hideKeyboard(getActivity());
                    AppUtils.hideKeyboard(getActivity(), investAmountInput);

                    dummyFocusView.requestFocus();

                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        // rootView is kept because bindViews and setupSlideToPay look up views in it after this
        // returns.
        return rootView = inflater.inflate(R.layout.invest_payment_fragment, container, false);

    }

    /**
     * Order matters here. Views and listeners are set up first, then the background load fills in
     * the currencies, wallet and user, and only its onPostExecute starts request 101, because that
     * chain reads countryCurrency and fromCurrency.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        bindViews();
        setupListeners();

        loadTask = new DataLoader(getActivity());
        loadTask.setCallback(new DataLoadCallback() {

            @Override
            public void onPostExecute() {

                loanListing.setShowPopupOneTime(true);

                loadingView.hideLoading();
                doRequest(101);
            }

            @Override
            public void doInBackground() {
                // Reads only saved data and the wallet balance and touches no views; the chain
                // that follows needs countryCurrency and fromCurrency set here.
                countryCurrency = AppPreferences.getInstance(getActivity())
                        .getCountryCurrency();
                ewalletBalance = AppUtils.getEwalletBalance(getActivity());

                // The first case-insensitive code match wins; if none matches, fromCurrency keeps
                // its earlier value.
                for (Result result : countryCurrency.getResult()) {
                    if (ewalletBalance.getCountryCurrencyCode().equalsIgnoreCase(result.getCode())) {
                        fromCurrency = result;
                        break;
                    }
                }

                user = AppPreferences.getInstance(getActivity()).getUserLogin();
                paymentModeList = AppPreferences.getInstance(getActivity()).getPaymentModeList();
            }

            @Override
            public void onPreExecute() {
                loadingView.showLoading();
            }
        });
        loadTask.load();
    }

    /**
     * Builds and starts one API call chosen by taskCode; codes outside 101 to 108 do nothing. Each
     * branch sets the context, method, URL and parameters, plus headers from the saved access
     * token, and 104 and 105 also carry transactionPin. Each response class stores its result in a
     * field and usually starts the next code, in the order 101, 102, 103, 106, 107 for loading and
     * 108, 104, 105 for paying.
     */
    public void doRequest(int taskCode) {

        ApiRequest apiRequest;
        // 101: investment limits for the loan's organizer; the response sets toCurrency and the
        // amount list.
        if (taskCode == 101) {
            apiRequest =
                    new MinMaxTask();
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("get");
            apiRequest.setUrl(
                    ServiceUrls.getInstance(getActivity()).getFundraiseLoanOrganizerUrl(),
                    requireActivity());
            apiRequest.addQueryParam("loan_organizer_id",
                    loanListing.getLoanOrganizer().getId());
            apiRequest.setHeaders(
                    AppUtils.getHeaders(getActivity(),
                            AppPreferences.getInstance(getActivity())
                                    .getAccessToken()));
            apiRequest.execute();
        } else if (taskCode == 102) {
            apiRequest =
                    new ReturnAmountTask();
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("POST");
            apiRequest.setUrl(
                    ServiceUrls.getInstance(getActivity()).getInvestmentReturnCalculateUrl(),
                    requireActivity());
            apiRequest.addParam("loan_id",
                    loanListing.getLoan().getId());
            apiRequest.addParam("amount", investAmount);
            apiRequest.setHeaders(
                    AppUtils.getHeaders(getActivity(),
                            AppPreferences.getInstance(getActivity())
                                    .getAccessToken()));
            apiRequest.execute();
        } else if (taskCode == 103) {
            apiRequest =
                    new ExchangeRateTask();
            apiRequest.setContext(getActivity());
            apiRequest.setUrl(
                    ServiceUrls.getInstance(getActivity()).getExchangeRateUrl(),
                    null);
            apiRequest.setMethod("POST");
            apiRequest.addParam("to_country_currency_code",
                    toCurrency.getCode());
            apiRequest.addParam("from_country_currency_code",
                    fromCurrency.getCode());
            apiRequest.setHeaders(
                    AppUtils.getHeaders(getActivity(),
                            AppPreferences.getInstance(getActivity())
                                    .getAccessToken()));

            apiRequest.execute();
        } else if (taskCode == 104) {
            apiRequest =
                    new RequestPaymentTask();
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("POST");
            apiRequest.setUrl(
                    ServiceUrls.getInstance(getActivity()).getInvestmentPaymentRequestUrl(),
                    requireActivity());
            apiRequest.addParam("loan_id",
                    loanListing.getLoan().getId());
            // The wallet amount and the loan-currency amount are each rounded to two places for
            // their currency. Example: payAmount 250 at displayRate 4 sends amount 250 and
            // to_amount 1000.
            apiRequest.addParam("amount", AppUtils.roundAmount(fromCurrency, payAmount,
                    2, true));

            apiRequest.addParam("country_currency_code",
                    fromCurrency.getCode());
            apiRequest.addParam("payment_code",
                    paymentMode.getPaymentCode());
            apiRequest.addParam("display_rate", displayRate);
            apiRequest.addParam("to_amount", AppUtils.formatDecimal(
                    AppUtils.roundAmount(toCurrency, payAmount * displayRate, 2, true)));

            apiRequest.setHeaders(
                    AppUtils.getHeadersWithPin(getActivity(), transactionPin,
                            AppPreferences.getInstance(getActivity())
                                    .getAccessToken()));
            apiRequest.execute();
        } else if (taskCode == 105) {
            apiRequest =
                    new CompletePaymentTask();
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("POST");
            apiRequest.setUrl(
                    ServiceUrls.getInstance(getActivity()).getInvestmentPaymentCompleteUrl(),
                    requireActivity());
            apiRequest.addParam("transactionID",
                    requestPayment.getResult().getTransactionInfo().getTransactionID());
            apiRequest.setHeaders(
                    AppUtils.getHeadersWithPin(getActivity(), transactionPin,
                            AppPreferences.getInstance(getActivity())
                                    .getAccessToken()));
            apiRequest.execute();
        } else if (taskCode == 106) {
            apiRequest =
                    new CorporateFeeRefreshTask();
            apiRequest.setContext(getActivity());
            apiRequest.setUrl(
                    getApiConfig().getLoanCorporateServiceFeeListUrl(),
                    requireActivity());
            apiRequest.setMethod("get");

            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getAccessToken()));
            apiRequest.addQueryParam("country_code", toCurrency.getCountryCode());
            apiRequest.execute();
        } else if (taskCode == 107) {
            apiRequest =
                    new CorporateFeeTask();
            apiRequest.setContext(getActivity());
            apiRequest.setUrl(
                    getApiConfig().getLoanCorporateServiceFeeListUrl(),
                    requireActivity());
            apiRequest.setMethod("get");

            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getAccessToken()));
            apiRequest.addQueryParam("country_code", fromCurrency.getCountryCode());
            apiRequest.execute();
        } else if (taskCode == 108) {
            apiRequest =
                    new CheckInvestorTask();
            apiRequest.setUrl(
                    getApiConfig().getInvestorUserProfileIdUrl(),
                    requireActivity());
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("POST");

            apiRequest.addParam("country_currency_code", toCurrency.getCode());
            apiRequest.addParam("investment", investAmount);

            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getAccessToken()));
            apiRequest.execute();
        }

    }

    /**
     * Called after the investor check passes. If the wallet currency differs from the loan
     * currency and no rate was loaded, it shows an alert naming the loan currency and closes the
     * pane without paying. Otherwise it stores the PIN and starts request 104. When the two
     * currencies match, a missing rate does not block the payment.
     */
    public void submitPayment(String pin) {

        if (!ewalletBalance.getCountryCurrencyCode().equalsIgnoreCase(
                toCurrency.getCode())) {
            if (exchangeRate == null) {
                AppHelper.showAlert(getActivity(), "This loan only accepts payment in "
                                + toCurrency.getCurrencyCode() + ". You may update your active wallet to "
                                + toCurrency.getCurrencyCode() + " if you wish to proceed.");
                slidingPane.closePane();
                return;
            }
        }

        transactionPin = pin;

        doRequest(104);
        slidingPane.closePane();
    }

    /**
     * Chooses between the top-up button and the slide-to-pay bar for the selected mode. For the
     * EWA code it shows the wallet balance and compares it with payAmount: an amount above the
     * balance shows top-up (only if a rate was loaded), and one at or below shows the slider.
     * Example: payAmount 250 with a balance of 200 shows top-up, and with 300 shows the slider.
     * Other modes hide the balance and top-up and show the slider.
     */
    private void updatePaymentState() {
        try {
            if (paymentMode.getPaymentCode().equals("EWA")) {
                if (ewalletBalance != null) {
                    balanceText.setVisibility(View.VISIBLE);
                    balanceText.setText(getString(R.string.bal)
                            + " "
                            + AppUtils.formatCurrency(fromCurrency,
                            ewalletBalance.getBalance(), 2) + " "
                            + fromCurrency.getCurrencyCode());
                }

                if (payAmount > ewalletBalance.getBalance()) {
                    // Without a rate, the visibilities are left as they were.
                    if (exchangeRate != null) {
                        topUpButton.setVisibility(View.VISIBLE);
                        slideLayout.setVisibility(View.GONE);
                    }
                } else if (payAmount <= ewalletBalance.getBalance()) {
                    topUpButton.setVisibility(View.GONE);
                    slideLayout.setVisibility(View.VISIBLE);
                }
            } else {
                balanceText.setVisibility(View.GONE);
                topUpButton.setVisibility(View.GONE);
                slideLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }
    }

    public void setPopBackTwice(boolean popBackTwice) {
        this.popBackTwice = popBackTwice;
    }

    public void setListener(InvestMainFragment listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the view is created, since the load callback and request 101 read the
     * listing.
     */
    public void setLoanListing(
            com.obnomex.slide.userapp.model.investor.listing.Result loanListing) {
        this.loanListing = loanListing;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    /**
     * Wires slide-to-pay, the pay-mode row and the return-schedule link. setupSlideToPay receives
     * the pane and its label, and of its callbacks only onPanelOpened does any work.
     */
    private void setupListeners() {
        AppUtils.setupSlideToPay(getActivity(), rootView, slidingPane, slideText,
                new android.support.v4.widget.SlidingPaneLayout.PanelSlideListener() {

                    @Override
                    public void onPanelClosed(View panel) {
                    }

                    // Callback onPanelOpened resets the pane and asks for the PIN. Entered or
                    // submitted text both go to the investor check before any payment request.
                    @Override
                    public void onPanelOpened(View panel) {
                        slidingPane.closePane();

                        startAuth(new TextActionListener() {

                            @Override
                            public void onQueryChanged(String text) {
                                pendingPin = text;
                                doRequest(108);
                            }

                            @Override
                            public void onCancelled() {
                                slidingPane.closePane();
                            }

                            @Override
                            public void onClear() {
                            }

                            @Override
                            public void onQuerySubmitted(String text) {
                                pendingPin = text;
                                doRequest(108);
                            }
                        });
                    }

                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }
                });

        // Tapping anywhere on the row opens the spinner's drop-down.
        payModeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (paymentModeSpinner != null)
                    paymentModeSpinner.performClick();
            }
        });

        viewScheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remaining amount is the loan amount less the funded amount, or the full loan
                // amount when no funded amount is recorded. Example: a loan of 10000 with 7500
                // funded gives 2500.
                double maxAmount = Double.parseDouble(loanListing.getLoan()
                        .getLoanAmount())
                        - (loanListing.getLoan().getFundraisedAmount() != null
                        ? Double.parseDouble(loanListing.getLoan().getFundraisedAmount().toString()) : 0);

                FundraisingReturnsFragment returnPage = new FundraisingReturnsFragment();
                returnPage.setMode(2);
                returnPage.setLoanId(loanListing.getLoan().getId());
                returnPage.setLoanOrganizerId(loanListing.getLoanOrganizer().getId());

                try {
                    returnPage.setPreselectedAmount(investAmount);
                } catch (Exception e) {
                }

                returnPage.setMaxAmount(maxAmount);
                navigator.pushFragment(returnPage);
                // Marks the page so that, if request 101 runs again, it keeps the amount the user
                // chose.
                paymentCompleted = true;
            }
        });

    }

    /**
     * Handles request 101. It stores the limits, picks toCurrency from the saved currency list,
     * sets the amount, and builds the amount list in the background before starting request 102.
     * If checkResponse rejects the response, the chain simply stops here.
     */
    private class MinMaxTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            String error = null;
            try {
                if (!AppUtils
                        .checkResponse(response, getActivity(),
                                InvestPaymentFragment.this)) {
                    return;
                }

                error = AppUtils.getErrorMessage(getActivity(), response);

                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();

                minMaxInvestor = gson.fromJson(response.body,
                        MinMaxInvestor.class);

                // Any status code other than the expected one is thrown and handled as a failure
                // in the catch block.
                if (minMaxInvestor.getStatusCode() != 16365) {
                    throw new Exception(getString(R.string.show_error));
                }

                // If no saved currency matches, toCurrency keeps its earlier value.
                for (Result currency : countryCurrency.getResult()) {
                    if (minMaxInvestor.getResult().getCountryCurrency()
                            .getCode().equalsIgnoreCase(currency.getCode())) {
                        toCurrency = currency;
                        break;
                    }
                }

                if (!paymentCompleted) {
                    investAmount = Double.parseDouble(minMaxInvestor.getResult()
                            .getMinimumAmount());
                }

                investAmountInput.setText(AppUtils.formatCurrency(toCurrency, investAmount));

                AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Selectable amounts run from the minimum in fixed steps up to the remaining loan amount
                        amountOptions = new ArrayList<String>();

                        double min = Double.parseDouble((minMaxInvestor.getResult()
                                .getMinimumAmount()));
                        double step = Double
                                .parseDouble(minMaxInvestor.getResult()
                                        .getIncrementalAmount());
                        // The upper bound is what the loan still needs, computed the same way as
                        // the schedule link does.
                        double max = Double.parseDouble(loanListing.getLoan()
                                .getLoanAmount())
                                - (loanListing.getLoan().getFundraisedAmount() != null
                                ? Double.parseDouble(loanListing.getLoan().getFundraisedAmount().toString()) : 0);

                        // Example: a minimum of 100, a step of 50 and 275 remaining give 100, 150,
                        // 200, 250 and 275. With 300 remaining the loop stops before 300, and 300
                        // is added once. A minimum at or above the remaining amount leaves only
                        // that amount.
                        double tmpMin = min;
                        while (tmpMin < max) {
                            amountOptions.add(AppUtils.formatDecimal(tmpMin));
                            tmpMin += step;
                        }
                        amountOptions.add(AppUtils.formatDecimal(max));

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);

                        loadingView.hideLoading();
                        // The amount list is ready before request 102 starts, so the
                        // renderLoanDetails at the end of the chain finds it.
                        doRequest(102);
                    }

                });
            } catch (Exception e) {
                // Nothing is logged or shown when getActivity() returns null.
                if (getActivity() == null) {
                    return;
                }

                AppUtils.logError(getActivity(), AppUtils.getStackTraceString(e));
                if (loadingView != null) {
                    loadingView.hideLoading();
                    loadingView.showLoading();
                    loadingView.hideLoading();
                    loadingView.showLoading();

                    // Retry is offered only when the server gave an error message, and it restarts
                    // the whole chain from request 101.
                    if (!AppHelper.isEmpty(error)) {
                        loadingView.setRetryEnabled(true);
                        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {

                            @Override
                            public void onStartLoading() {
                                doRequest(101);
                            }
                        });
                        loadingView.showError("", error);
                    }
                }
            }
        }

        /**
         * Shows the loading view as the request starts.
         */
        @Override
        protected void onRequestStart() {
            if (firstLoad) {
                loadingView.showLoading();
            } else {
                loadingView.showLoading();
            }
        }
    }

    /**
     * Handles request 102: stores the expected return and starts request 103. On a rejected
     * response the chain stops. On a parse or status failure the error is logged, and no error
     * view or retry is offered.
     */
    private class ReturnAmountTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                if (!AppUtils
                        .checkResponse(response, getActivity(),
                                InvestPaymentFragment.this)) {
                    return;
                }

                AppUtils.getErrorMessage(getActivity(), response);

                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();

                returnAmount = gson.fromJson(response.body,
                        ReturnAmount.class);

                if (returnAmount.getStatusCode() != 16163) {
                    throw new Exception(getString(R.string.show_error));
                }

                loadingView.hideLoading();
                doRequest(103);
            } catch (Exception e) {
                if (getActivity() == null) {
                    return;
                }

                AppUtils.logError(getActivity(), AppUtils.getStackTraceString(e));
                if (loadingView != null) {
                    loadingView.hideLoading();
                    loadingView.showLoading();
                    loadingView.hideLoading();
                }
            }

        }

        @Override
        protected void onRequestStart() {
            if (firstLoad) {
                loadingView.showLoading();
            } else {
                loadingView.showLoading();
            }
        }
    }

    /**
     * Handles request 103 without calling checkResponse. On success it sets displayRate; on any
     * failure it clears exchangeRate and keeps the old displayRate. In both cases it goes on to
     * request 106.
     */
    private class ExchangeRateTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            try {

                AppUtils.getErrorMessage(getActivity(), response);

                Gson gson = new Gson();

                exchangeRate = gson.fromJson(response.body,
                        ExchangeRate.class);

                if (exchangeRate.getStatus_code() != 16420) {
                    throw new Exception(getString(R.string.show_error));
                }

                displayRate = exchangeRate.getResult().getDisplay_rate();
            } catch (Exception e) {
                exchangeRate = null;
            }

            loadingView.hideLoading();
            doRequest(106);
        }

        @Override
        protected void onRequestStart() {
            if (firstLoad) {
                loadingView.showLoading();
            } else {
                loadingView.showLoading();
            }
        }
    }

    /**
     * Handles request 106. On the expected fee status it sets payAmount to the principal in the
     * loan currency, fills the subtotal, fee and total lines, and starts request 107. Any other
     * status shows the server message, and the chain stops.
     */
    private class CorporateFeeRefreshTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            String apiError = null;
            try {
                apiError = AppUtils.getErrorMessage(getActivity(), response);
                if (!AppUtils
                        .checkResponse(response, getActivity(),
                                InvestPaymentFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();

                corporateFee = gson.fromJson(response.body,
                        CorporateFee.class);

                if (corporateFee.getStatusCode().equalsIgnoreCase("9100")) {

                    try {
                        payAmount = Double.valueOf(returnAmount.getResult()
                                .getPrincipalRepayment());

                        double serviceFee = 0.0;
                        // If the fee is missing or not a number, the fee stays 0 and the total
                        // equals payAmount. Example: a principal of 1000 and a fee of 15 show
                        // 1000, 15 and 1015.
                        double totalAmount = payAmount + 0;
                        try {
                            serviceFee = Double.parseDouble(corporateFee
                                    .getResult().getInvestment()
                                    .getTotalServiceFee().toString());
                            totalAmount = payAmount
                                    + Double.parseDouble(corporateFee.getResult()
                                    .getInvestment()
                                    .getTotalServiceFee().toString());
                        } catch (Exception e) {
                        }

                        subTotalText.setText(AppUtils.formatCurrency(toCurrency,
                                AppUtils.formatDecimal(payAmount)));
                        adminFeeText.setText(AppUtils.formatCurrency(toCurrency,
                                AppUtils.formatDecimal(serviceFee)));
                        totalPayAmountText.setText(AppUtils.formatCurrency(toCurrency,
                                AppUtils.formatDecimal(totalAmount)));
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }

                    loadingView.hideLoading();
                    doRequest(107);

                } else {
                    loadingView.hideLoading();
                    AppHelper.showAlert(getActivity(), apiError);
                }
            } catch (Exception e) {
                if (getActivity() == null) {
                    return;
                }

                AppUtils.logError(getActivity(), AppUtils.getStackTraceString(e));
                if (loadingView != null) {
                    loadingView.hideLoading();
                    loadingView.showLoading();
                    loadingView.hideLoading();
                    loadingView.showLoading();

                    // Retry restarts from request 101, not from this step.
                    if (!AppHelper.isEmpty(apiError)) {
                        loadingView.setRetryEnabled(true);
                        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {

                            @Override
                            public void onStartLoading() {
                                doRequest(101);
                            }
                        });
                        loadingView.showError("", apiError);
                    }
                }
            }
        }

        @Override
        protected void onRequestStart() {
            if (firstLoad) {
                loadingView.showLoading();
            } else {
                loadingView.showLoading();
            }
        }
    }

    /**
     * Handles request 107, the last loading step. It shows or hides the rate and total-payable
     * sections, renders the loan details, and converts payAmount to the wallet currency. It then
     * shows the total payable and builds the payment-mode spinner, which also sets the top-up or
     * slider state.
     */
    private class CorporateFeeTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            String apiError = null;
            try {
                apiError = AppUtils.getErrorMessage(getActivity(), response);
                if (!AppUtils
                        .checkResponse(response, getActivity(),
                                InvestPaymentFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();

                corporateFee = gson.fromJson(response.body,
                        CorporateFee.class);

                if (corporateFee.getStatusCode().equalsIgnoreCase("9100")) {

                    // The rate sections are hidden when both currencies are the same or no rate
                    // was loaded.
                    if (fromCurrency.getCode().equalsIgnoreCase(
                            toCurrency.getCode())
                            || exchangeRate == null) {
                        exchangeRateSection.setVisibility(View.GONE);
                        exchangeRateLabel.setVisibility(View.GONE);
                        totalPayableSection.setVisibility(View.GONE);
                    } else {
                        exchangeRateSection.setVisibility(View.VISIBLE);
                        exchangeRateLabel.setVisibility(View.VISIBLE);
                        totalPayableSection.setVisibility(View.VISIBLE);
                    }

                    renderLoanDetails();

                    try {
                        // Example: a principal of 1000 at displayRate 4 gives payAmount 250, and a
                        // fee of 5 from the wallet country's list shows a total payable of 255.
                        // This value of payAmount is the one request 104 sends.
                        payAmount = Double.valueOf(returnAmount.getResult()
                                .getPrincipalRepayment()) / displayRate;

                        double serviceFee = 0.0;
                        double totalAmount = payAmount + 0;
                        try {
                            serviceFee = Double.parseDouble(corporateFee
                                    .getResult().getInvestment()
                                    .getTotalServiceFee().toString());
                            totalAmount = payAmount
                                    + serviceFee;
                        } catch (Exception e) {
                        }
                        totalPayableText.setText(AppUtils.formatCurrency(fromCurrency,
                                AppUtils.formatDecimal(totalAmount)));
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }

                    setupPaymentModeSpinner();

                } else {
                    AppHelper.showAlert(getActivity(), apiError);
                }

                loadingView.hideLoading();
            } catch (Exception e) {
                if (getActivity() == null) {
                    return;
                }

                AppUtils.logError(getActivity(), AppUtils.getStackTraceString(e));
                if (loadingView != null) {
                    loadingView.hideLoading();
                    loadingView.showLoading();
                    loadingView.hideLoading();
                    loadingView.showLoading();

                    if (!AppHelper.isEmpty(apiError)) {
                        loadingView.setRetryEnabled(true);
                        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {

                            @Override
                            public void onStartLoading() {
                                doRequest(101);
                            }
                        });
                        loadingView.showError("", apiError);
                    }
                }
            }

            // Cleared whether the step succeeded or failed, but not when the error path returned
            // early because getActivity() was null.
            firstLoad = false;
        }

        @Override
        protected void onRequestStart() {

            if (firstLoad) {
                loadingView.showLoading();
            } else {
                loadingView.showLoading();
            }
        }
    }

    /**
     * Handles request 104. Either of two accepted status codes starts request 105; any other
     * status, or a failure, shows the server message.
     */
    private class RequestPaymentTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            String apiError = null;
            try {
                apiError = AppUtils.getErrorMessage(getActivity(), response);
                if (!AppUtils
                        .checkResponse(response, getActivity(),
                                InvestPaymentFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();

                requestPayment = gson.fromJson(
                        response.body, RequestInvestPayment.class);

                if (requestPayment.getStatusCode() == 16049 || requestPayment.getStatusCode() == 16047) {
                    doRequest(105);
                } else {
                    AppHelper.showAlert(getActivity(), apiError);
                }

                loadingView.hideLoading();
            } catch (Exception e) {
                if (getActivity() == null) {
                    return;
                }

                // Logs the request and the raw response under a fixed tag before the stack trace.
                AppUtils.logError("InvestPaymentFragment.PostRequestPaymentTask",
                        this, response);
                AppUtils.logError(getActivity(), AppUtils.getStackTraceString(e));
                if (loadingView != null) {
                    loadingView.hideLoading();
                    loadingView.showLoading();
                    loadingView.hideLoading();

                    AppHelper.showAlert(getActivity(), apiError);
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles request 105. On success it builds the investor-side receipt page and leaves this
     * page with one back press, or two when popBackTwice is set. It then pushes the receipt and
     * sets paymentCompleted.
     */
    private class CompletePaymentTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            String apiError = null;
            try {
                apiError = AppUtils.getErrorMessage(getActivity(), response);
                if (!AppUtils
                        .checkResponse(response, getActivity(),
                                InvestPaymentFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();

                completePayment = gson.fromJson(
                        response.body, CompleteInvestPayment.class);

                if (completePayment.getStatusCode() == 16107) {
                    LoanReceiptFragment receiptPage = new LoanReceiptFragment();
                    receiptPage.setBorrowerView(false);
                    receiptPage.setTransactionTypeCode("investor");
                    receiptPage.onReceiptEvent(navigator);
                    receiptPage.setTransactionId(completePayment.getResult()
                            .getTransactionID());
                    receiptPage.setReceiptListener(listener);
                    // The back presses come before the push, so the receipt is pushed after this
                    // page has been left.
                    requireActivity().onBackPressed();
                    if (popBackTwice) {
                        requireActivity().onBackPressed();
                    }
                    navigator.pushFragment(receiptPage);
                    paymentCompleted = true;
                } else {
                    // Any other status shows the server message and leaves this page open.
                    AppHelper.showAlert(getActivity(), apiError);
                }

                loadingView.hideLoading();
            } catch (Exception e) {
                if (getActivity() == null) {
                    return;
                }

                AppUtils.logError("InvestPaymentFragment.PostCompletePaymentTask",
                        this, response);
                AppUtils.logError(getActivity(), AppUtils.getStackTraceString(e));
                if (loadingView != null) {
                    loadingView.hideLoading();
                    loadingView.showLoading();
                    loadingView.hideLoading();

                    AppHelper.showAlert(getActivity(), apiError);
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles request 108. It hides the loading view first, checks the response with a listener
     * that ignores update prompts, and reads the status from the raw JSON. If KYC is required, it
     * opens the KYC page with this loan and listener; otherwise it goes on to submitPayment with
     * the held PIN. Failures are logged, and the server message is shown when there is one.
     */
    private class CheckInvestorTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            String apiError = null;
            try {
                loadingView.hideLoading();
                if (!AppUtils
                        .checkResponse(response,
                                getActivity(),
                                new ForceUpdateListener() {

                                    @Override
                                    public void onUpdateAvailable(ForceUpdate forceUpdate) {

                                    }

                                    @Override
                                    public void onUpdateNow() {
                                    }

                                    @Override
                                    public void onUpdateLater() {

                                    }
                                })) {
                    return;
                }

                apiError = AppUtils.getErrorMessage(getActivity(), response);
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                checkInvestor = gson.fromJson(response.body,
                        CheckInvestor.class);

                JSONObject object = new JSONObject(response.body);
                // The status code is read from the raw JSON body rather than from the parsed
                // CheckInvestor object.
                if (object.getInt("status_code") != 16374) {
                    throw new Exception(getString(R.string.show_error));
                }

                if (checkInvestor.getResult().isRequireKyc()) {
                    KycVerificationFragment kyc = new KycVerificationFragment();
                    kyc.setNavigator(navigator);
                    kyc.setRegistrationMode(4);
                    kyc.setUserLogin(user);
                    kyc.setOriginScreen(109);
                    kyc.setInvestmentFilter(listener);
                    kyc.setInvestmentListing(loanListing);

                    // Appended to the tab's stack: the review pops it, the form and this page, back to the listing.
                    navigator.navigateToChild(kyc);
                } else {
                    submitPayment(pendingPin);
                }
            } catch (Exception e) {
                AppUtils.logError(getActivity(), e);

                if (!AppHelper.isEmpty(apiError))
                    AppHelper.showAlert(getActivity(), apiError);
            }

        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

}
