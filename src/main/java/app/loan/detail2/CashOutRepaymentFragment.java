/*
 * Runs one screen that either withdraws a borrower's held balance (cash out) or repays a loan from
 * the e-wallet, chosen by the isCashOut flag. The host sets the loan, statement, hold account,
 * outstanding amount and listener through setters before the view is created. onViewCreated finds
 * the views and wires the listeners, then loads cached login, payment-mode, currency and e-wallet
 * data on a background thread, binds the screen and fetches the payment-mode list. Sliding the
 * pane checks the amount, asks for a transaction password, then runs a two-request chain
 * (withdrawal token then completion, or repay request then repay completion) that ends by showing
 * a receipt. The amounts, rate, token and selected mode are fields shared between the listeners
 * and the response handlers.
 */
package app.loan.detail2;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.PaymentInfo;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;
import com.obnomex.slide.userapp.model.loan.myloan.BorrowerDetail;
import com.obnomex.slide.userapp.model.loan.myloan.CurrentStatement;
import com.obnomex.slide.userapp.model.loan.myloan.HoldAccount;
import com.obnomex.slide.userapp.model.loan.myloan.LoanBean;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.loan.myloan.PaymentSuccessful;
import com.obnomex.slide.userapp.model.loan.payment.CashOutPayment;
import com.obnomex.slide.userapp.model.loan.payment.ExchangeRate;
import com.obnomex.slide.userapp.model.loan.payment.Repayment;
import com.obnomex.slide.userapp.model.loan.payment.ServerFeeList;
import com.obnomex.slide.userapp.model.loan.payment.WithDrawalChannel;
import com.obnomex.slide.userapp.model.PaymentRow;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.sqisland.android.sliding_pane_layout.CrossFadeSlidingPaneLayout;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.config.ServiceUrls;
import app.dialog.TextActionListener;
import app.R;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * initViews reads isCashOut, and bindData reads loanDetail, holdAccount, statement and
 * outstandingAmount. The matching setters therefore have to run before the view is created.
 */
public class CashOutRepaymentFragment extends BaseFragment {

    /**
     * Receives the receipt fragment through navigateToChild after either chain succeeds, and is
     * passed on to the receipt through onReceiptEvent, so it must be set for the success paths to
     * work.
     */
    private HomeTabFragment listener;
    private View rootView;
    private android.support.v4.widget.SlidingPaneLayout slidingPane;
    private ImageView profileImage;
    private CardView cashOutCardView;
    private Spinner paymentModeSpinner;
    /**
     * Written only by CurrentStatementRequest when its response parses.
     */
    private CurrentStatement currentStatement;
    private LoanDetail.LoanDetailResultBean.LoanBorrower loanBorrower;
    private ServerFeeList serverFeeList;
    private LoanDetail loanDetail;
    private NewUserLogin userLogin;
    private PaymentModeList paymentModeList;
    private CashOutPayment cashOutPayment;
    private WithDrawalChannel withdrawalChannel;
    private Repayment repayment;
    /**
     * Entries from the cached currency list whose code matches the e-wallet code and the loan
     * code, used only for formatting amounts. Either one stays null when no entry matches.
     */
    private Result ewalletCurrency, loanCurrency;
    private CountryCurrency countryCurrencyList;
    private HoldAccount holdAccount;
    private MyApplication.ResultBean.StatementBean statement;
    /**
     * Shown as given in the due-on label; it is never parsed.
     */
    private String dueDate;
    private boolean isCashOut;
    /**
     * amount is what the user pays or withdraws in the loan currency. outstandingAmount is the
     * upper limit for a repayment.
     */
    private double outstandingAmount, amount;
    /**
     * The loan's code, read in bindData. The code splits it on '-', taking index 0 as the country
     * for the fee query and index 1 as the currency label.
     */
    private String countryCurrencyCode;
    /**
     * transactionPassword is stored when the password prompt is submitted and sent in the pin
     * headers of every money-moving request. displayCurrencyCode is the e-wallet currency suffix,
     * set only when the EWA mode is handled.
     */
    private String transactionPassword, currencyCode, displayCurrencyCode;
    /**
     * requestToken links the withdrawal token step to its completion call. displayRate is "1" for
     * same-currency payments, otherwise the rounded rate text, and goes into the serialised
     * payment info.
     */
    private String requestToken, displayRate;
    private LinearLayout paymentModeDropdown, paymentAmountLayout;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;
    /**
     * Inflated in onCreateView; every view lookup in initViews assumes this layout.
     */
    private int layoutResId = R.layout.loan_fragment_payment;
    // request ids dispatched by sendRequest
    private int requestExchangeRate = 100, requestWithdrawal = 101, requestPaymentConfirm = 102,
            requestCountryCode = 103, requestCurrencies = 104, requestRepayment = 105, requestRepaymentConfirm = 106,
            requestBorrowerDetail = 107;
    private TextView titleText, currencyText, exchangeRateText, userNameText, loanNameText, balanceText, payByText,
            amountText, totalText, outstandingLabel, outstandingAmountText, dueOnText, slideLabel, actionText, amountLabel, holdAmountText;
    private ExchangeRate.ResultBean exchangeRate;
    /**
     * amount converted into the e-wallet currency. With the same currency, or before a rate
     * arrives, it equals amount; with a rate of 0.5, an amount of 40 gives 20.
     */
    private double collectionAmount;
    private ArrayAdapter<String> paymentModeAdapter;
    /**
     * Set by the list responses to the last EWA entry they contain; it stays null until one of
     * them succeeds, and the slide handler refuses to proceed while it is null.
     */
    private ServerFeeList.ResultBean.PaymentModeBean selectedPaymentMode;
    /**
     * Reassigned each time the amount dialog is built, so the OK callback always reads the field
     * of the dialog it belongs to.
     */
    private ClearableEditText amountInput;
    private RelativeLayout exchangeRateLayout, currencyLayout, paymentUserLayout;
    private LinearLayout paymentDetailLayout;
    private final int balanceLabelRes = R.string.bal;
    /**
     * Each request shows it when it starts and hides it in its response handler.
     */
    private LoadingCompound loadingView;

    /**
     * Builds and runs the request for one of the ids declared above: it sets the URL, method,
     * parameters and language headers, then executes, and the matching inner class handles the
     * reply. Token, repayment and completion calls use the pin headers carrying
     * transactionPassword. An id that matches no branch does nothing.
     */
    private void sendRequest(int requestId) {
        // Looks up the loan's current statement; on success CurrentStatementRequest goes on to the
        // repayment request.
        if (requestId == requestBorrowerDetail) {
            CashOutRepaymentFragment.CurrentStatementRequest request = new CashOutRepaymentFragment.CurrentStatementRequest();
            request.setContext(getActivity());
            request.setUrl(
                    ServiceUrls.getInstance(getActivity()).getCurrentLoanStatementUrl(),
                    null
            );
            request.setMethod("get");
            // Uses the id of the nested borrower, while the repayment branch sends loanBorrower's
            // own id.
            request.addQueryParam("loan_borrower_id", loanBorrower.getBorrower().getId());
            request.setHeaders(AppUtils.getHeaders(getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestId == requestExchangeRate) {
            ExchangeRateRequest request = new ExchangeRateRequest();
            request.setContext(getActivity());
            request.setUrl(
                    ServiceUrls.getInstance(getActivity()).getExchangeRateUrl(),
                    null
            );
            request.setMethod("POST");
            if (ewalletBalance != null)
                request.addBodyParam("to_country_currency_code", ewalletBalance.getCountryCurrencyCode());
            request.addBodyParam("from_country_currency_code", countryCurrencyCode);
            request.setHeaders(AppUtils.getHeaders(getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestId == requestWithdrawal) {
            PaymentInfo info = new PaymentInfo();
            if (ewalletBalance != null)
                info.setCountry_currency_code(ewalletBalance.getCountryCurrencyCode());
            info.setAmount(amount + "");
            info.setDisplay_rate(displayRate);
            info.setCollection_amount(AppUtils.formatDecimal(collectionAmount));
            info.setPayment_code(selectedPaymentMode.getPayment_code());
            Gson gson = new Gson();
            String payment_info = gson.toJson(info);
            CashOutTokenRequest request = new CashOutTokenRequest();
            request.setContext(getActivity());
            request.setUrl(
                    ServiceUrls.getInstance(getActivity()).getHoldingWithdrawalRequestUrl(),
                    null
            );
            request.setMethod("POST");
            request.addBodyParam("reference_id", loanBorrower.getId());
            request.addBodyParam("collection_info", payment_info);
            request.addBodyParam("amount", amount);
            request.addBodyParam("country_currency_code", countryCurrencyCode);
            request.addBodyParam("holding_account_type", "borrower");
            // The pin header carries the password just entered, so this request is sent only from
            // the prompt's submit callback.
            request.setHeaders(AppUtils.getHeadersWithPin(getActivity(),
                    transactionPassword,
                    AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestId == requestPaymentConfirm) {
            CashOutRequest request = new CashOutRequest();
            request.setContext(getActivity());
            request.setUrl(
                    ServiceUrls.getInstance(getActivity()).getHoldingWithdrawalCompleteUrl(),
                    null
            );
            request.setMethod("POST");
            request.addBodyParam("request_token", requestToken);
            request.setHeaders(AppUtils.getHeadersWithPin(getActivity(),
                    transactionPassword,
                    AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestId == requestCountryCode) {
            ServerFeeRequest request = new ServerFeeRequest();
            request.setContext(getActivity());
            request.setUrl(
                    ServiceUrls.getInstance(getActivity()).getLoanCorporateServiceFeeListUrl(),
                    null
            );
            request.setMethod("get");
            request.addQueryParam("country_code", countryCurrencyCode.split("-")[0]);
            request.setHeaders(AppUtils.getHeaders(getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestId == requestCurrencies) {
            WithdrawalChannelRequest request = new WithdrawalChannelRequest();
            request.setContext(getActivity());
            request.setUrl(
                    ServiceUrls.getInstance(getActivity()).getWithdrawalChannelUrl(),
                    null
            );
            request.setMethod("get");
            request.addQueryParam("country_currency_code", countryCurrencyCode);
            request.setHeaders(AppUtils.getHeaders(getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestId == requestRepayment) {
            PaymentInfo info = new PaymentInfo();
            info.setCountry_currency_code(ewalletBalance.getCountryCurrencyCode());
            info.setAmount(AppUtils.formatDecimal(collectionAmount));
            info.setDisplay_rate(displayRate);
            info.setTo_amount(amount + "");
            info.setPayment_code(selectedPaymentMode.getPayment_code());
            Gson gson = new Gson();
            String payment_info = gson.toJson(info);
            RepaymentRequest request = new RepaymentRequest();
            request.setContext(getActivity());
            request.setUrl(
                    ServiceUrls.getInstance(getActivity()).getRepayRequestUrl(),
                    null
            );
            request.setMethod("POST");
            request.addBodyParam("loan_borrower_id", loanBorrower.getId());
            request.addBodyParam("payment_info", payment_info);
            request.addBodyParam("amount", AppUtils.formatDecimal(collectionAmount));
            request.addBodyParam("to_amount", amount);
            request.addBodyParam("user_profile_id", userLogin.getResult().getUser().getId());
            // Sends the id of the first loan statement whose is_current is "1", ignoring case; if
            // none matches, no statement id is added. If the loop throws, for example on a null
            // statement list, the statement passed through setStatement is used instead.
            try {
                for (LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean loanStatementsBean : loanBorrower.getLoan_statements()) {
                    if ("1".equalsIgnoreCase(loanStatementsBean.getIs_current())) {
                        request.addBodyParam("loan_statement_id", loanStatementsBean.getId());
                        break;
                    }
                }
            } catch (Exception e) {
                request.addBodyParam("loan_statement_id", statement.getId());
            }

            request.setHeaders(AppUtils.getHeadersWithPin(getActivity(),
                    transactionPassword,
                    AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
            // Logs the user id and the payment info JSON through the app's debug helper after the
            // request is started.
            AppUtils.logDebug(getActivity(), userLogin.getResult().getUser().getId() + "\n" + payment_info + "\n");
        } else if (requestId == requestRepaymentConfirm) {
            PaymentSuccessRequest request = new PaymentSuccessRequest();
            request.setContext(getActivity());
            request.setUrl(
                    ServiceUrls.getInstance(getActivity()).getRepayCompleteUrl(),
                    null
            );
            request.setMethod("POST");
            request.addBodyParam("loan_id", repayment.getResult().getRequest_info().getLoan_id());
            request.addBodyParam("transactionID", repayment.getResult().getTransaction_info().getTransactionID());
            request.setHeaders(AppUtils.getHeadersWithPin(getActivity(),
                    transactionPassword,
                    AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        }
    }

    // region Find views, bind data, events
    private void initViews() {
        // Only finds views and sets fixed texts; data is bound later in bindData, after the cached
        // data loads.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        // The layout view is a CrossFadeSlidingPaneLayout, but the field keeps it as the support
        // SlidingPaneLayout, which is all the close calls need.
        slidingPane = (CrossFadeSlidingPaneLayout) rootView.findViewById(R.id.splSlide);
        exchangeRateLayout = (RelativeLayout) rootView.findViewById(R.id.exchange_rate);
        paymentUserLayout = (RelativeLayout) rootView.findViewById(R.id.paymentUserLayout);
        cashOutCardView = (CardView) rootView.findViewById(R.id.cashoutCardView);
        paymentDetailLayout = (LinearLayout) rootView.findViewById(R.id.paymentDetailLayout);
        actionText = (TextView) rootView.findViewById(R.id.tvCashoutOrPayment);
        amountLabel = (TextView) rootView.findViewById(R.id.tvpayType);
        titleText = (TextView) rootView.findViewById(R.id.tbTitle);
        holdAmountText = (TextView) rootView.findViewById(R.id.cashoutHoldAmount);
        userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        profileImage = (ImageView) rootView.findViewById(R.id.img_photo);
        payByText = (TextView) rootView.findViewById(R.id.tvPayby);
        currencyText = (TextView) rootView.findViewById(R.id.tv_currency);
        exchangeRateText = (TextView) rootView.findViewById(R.id.tv_exchange_rate);
        totalText = (TextView) rootView.findViewById(R.id.tv_total);
        loanNameText = (TextView) rootView.findViewById(R.id.tv_loan_name);
        paymentModeSpinner = (Spinner) rootView.findViewById(R.id.spPaymentMode);
        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
        amountText = (TextView) rootView.findViewById(R.id.tvAmount);
        outstandingLabel = (TextView) rootView.findViewById(R.id.tvOutstandingLable);
        outstandingAmountText = (TextView) rootView.findViewById(R.id.tvOutstandingAmount);
        dueOnText = (TextView) rootView.findViewById(R.id.tvDueOn);
        slideLabel = (TextView) rootView.findViewById(R.id.tvSLide);
        paymentModeDropdown = (LinearLayout) rootView.findViewById(R.id.LLPayModeDropdown);
        paymentAmountLayout = (LinearLayout) rootView.findViewById(R.id.LLpaymentAmount);
        currencyLayout = (RelativeLayout) rootView.findViewById(R.id.layoutCurrency);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        // Cash out hides the payer row and payment details and shows the hold-balance card;
        // repayment hides that card. The flag is read only here, which is why setCashOut must come
        // first.
        if (isCashOut) {
            payByText.setText(R.string.withdraw_mode);
            paymentUserLayout.setVisibility(View.GONE);
            paymentDetailLayout.setVisibility(View.GONE);
            actionText.setText(R.string.how_much_would_u_like_to_cash_out);
            titleText.setText(R.string.cash_out);
            loanNameText.setBackgroundResource(R.color.slide_header_color);
            slideLabel.setText(R.string.slide_to_withdrawal);
        } else {
            payByText.setText(R.string.pay_by);
            cashOutCardView.setVisibility(View.GONE);
            actionText.setText(R.string.how_much_would_u_like_to_repay);
            titleText.setText(R.string.payment);
            slideLabel.setText(R.string.slide_to_pay);
        }
    }

    /**
     * Fills the header and amount texts, and seeds amount and collectionAmount with the same
     * starting value, since no exchange rate is known yet.
     */
    private void bindData() {
        // A failure while reading the borrower, statement name or image URL is ignored, so the
        // rest of the binding still runs.
        try {
            BorrowerDetail.BorrowerBean borrowerBean = loanBorrower.getBorrower();
            userNameText.setText(statement.getFull_name());
            ImageUtils.loadImage(getActivity(), borrowerBean.getProfile_image_url().getUrl().getO(), profileImage);
        } catch (Exception e) {
        }
        // Without loanDetail the loan currency, amounts and currency code stay unset.
        if (loanDetail != null) {
            LoanBean loanBean = loanDetail.getResult().getLoan();
            loanNameText.setText(loanBean.getLoan_alias());
            countryCurrencyCode = loanBean.getCountry_currency_code();
            try {
                // Takes the first currency entry whose code equals the loan code, ignoring case. A
                // null list throws and is swallowed, leaving loanCurrency null.
                for (Result result : countryCurrencyList.getResult()) {
                    if (result.getCode().equalsIgnoreCase(countryCurrencyCode)) {
                        loanCurrency = result;
                        break;
                    }
                }
            } catch (Exception e) {

            }
            // The part after '-', so "AA-BBB" gives "BBB". A code without '-' throws here; the
            // catch in onPostExecute then also skips the payment-mode request.
            currencyCode = loanBean.getCountry_currency_code().split("-")[1];
            if (isCashOut) {
                amountLabel.setText(String.format(getResources().getString(R.string.whithdrawal_amount), currencyCode));
                // Cash out starts at the full balance of the first hold account, so holdAccount
                // must hold at least one result. For a balance of 300, both amount and
                // collectionAmount become 300.
                collectionAmount = holdAccount.getResult().get(0).getBalance();
                amount = holdAccount.getResult().get(0).getBalance();
                amountText.setText(AppUtils.formatCurrency(loanCurrency, holdAccount.getResult().get(0).getBalance()));
            } else {
                amountLabel.setText(String.format(getResources().getString(R.string.repayment_amount_), currencyCode));
                outstandingLabel.setText(String.format(getResources().getString(R.string.outstanding_amount), currencyCode));
                // Repayment starts at the full outstanding amount. amount and collectionAmount get
                // the same value until a rate is applied.
                amount = collectionAmount = outstandingAmount;
                amountText.setText(AppUtils.formatCurrency(loanCurrency, outstandingAmount));
            }
            outstandingAmountText.setText(AppUtils.formatCurrency(loanCurrency, outstandingAmount));
            dueOnText.setText(dueDate);
        }
        // The hold balance text is set in both modes whenever a hold account was given, always
        // from its first entry.
        if (holdAccount != null) {
            HoldAccount.ResultBean resultBean = holdAccount.getResult().get(0);
            String[] temp = resultBean.getCountry_currency_code().split("-");
            holdAmountText.setText(AppUtils.formatCurrency(loanCurrency, resultBean.getBalance()));
        }
    }

    private void setupListeners() {
        // Sliding the pane fully open is the confirm gesture. The pane is closed at once so it
        // snaps back whether or not the payment goes ahead.
        AppUtils.setupSlideToPay(getActivity(), rootView, slidingPane, slideLabel, new CrossFadeSlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {

            }

            @Override
            public void onPanelOpened(View view) {
                slidingPane.closePane();
                // The checks run in order and stop at the first failure: empty amount text, zero
                // amount, over the hold balance (cash out) or over the outstanding amount
                // (repayment), then a missing payment mode or rate. For example, outstanding 500
                // with an amount of 600 stops at the fourth check.
                if (TextUtils.isEmpty(amountText.getText().toString())) {
                    AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.please_complete_repayment_ampunt_field));
                    slidingPane.closePane();
                } else if (Double.valueOf(amount) == 0) {
                    AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.please_enter_a_valid_amount));
                    slidingPane.closePane();
                } else if (isCashOut && Double.valueOf(amount) > holdAccount.getResult().get(0).getBalance()) {
                    AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.maximum_withdrawal_amount,
                            AppUtils.formatCurrency(loanCurrency, holdAccount.getResult().get(0).getBalance())));
                    slidingPane.closePane();
                } else if (!isCashOut && Double.valueOf(amount) > outstandingAmount) {
                    AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.repayment_amount_should_no_exceed_the_outstanding_amount));
                    slidingPane.closePane();
                } else if (selectedPaymentMode == null || (ewalletBalance != null && exchangeRate == null
                        && !ewalletBalance.getCountryCurrencyCode().equalsIgnoreCase(countryCurrencyCode))) {
                    AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.connection_timeout_please_try_again));
                    slidingPane.closePane();
                } else {
                    try {
                        // Only repayments compare amount with the e-wallet balance; cash outs skip
                        // this through the isCashOut short-circuit.
                        if (!isCashOut && Double.valueOf(amount) > ewalletBalance.getBalance()) {
                            AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.slide_insufficient_balance));
                            slidingPane.closePane();
                            return;
                        }
                    } catch (Exception e) {
                        // Reached when ewalletBalance is null in a repayment. Any other exception
                        // with a non-null balance falls through to the password prompt.
                        if (ewalletBalance == null) {
                            AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.ewallet_not_found));
                            slidingPane.closePane();
                            return;
                        }
                    }
                    // The prompt's onQuerySubmitted receives the entered text, which is stored as
                    // transactionPassword before either chain starts. Cancelling only resets the
                    // pane.
                    checkFingerprintExpiry(new TextActionListener() {
                        @Override
                        public void onCancelled() {
                            slidingPane.closePane();
                        }

                        @Override
                        public void onQuerySubmitted(String s) {
                            // Stored before the request so that both steps of the chain send the
                            // same password in their pin headers.
                            transactionPassword = s;
                            if (isCashOut)
                                sendRequest(requestWithdrawal);
                            else
                                sendRequest(requestRepayment);
                            slidingPane.closePane();
                        }

                        @Override
                        public void onClear() {

                        }

                        @Override
                        public void onQueryChanged(String s) {

                        }
                    });
                }

            }

            @Override
            public void onPanelClosed(View view) {

            }
        });
        // The handler ignores the clicked position and works from selectedPaymentMode. It reacts
        // only to the EWA code, which is the only kind of entry the list responses add.
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    if (selectedPaymentMode.getPayment_code().equals("EWA")) {
                        if (ewalletBalance != null) {
                            balanceText.setVisibility(View.VISIBLE);
                            // Shows the label, the balance formatted to 2 decimals, then the
                            // e-wallet currency suffix.
                            balanceText.setText(getString(balanceLabelRes) +
                                    AppUtils.formatCurrency(ewalletCurrency,
                                            ewalletBalance.getBalance(),
                                            2, true)
                                    + " " + ewalletBalance.getCountryCurrencyCode().split("-")[1]);
                            displayCurrencyCode = ewalletBalance.getCountryCurrencyCode().split("-")[1];
                            currencyText.setText(displayCurrencyCode);
                            // Same currency: the rate is 1, the rate and currency rows are hidden,
                            // and collectionAmount copies amount, so 250 shows a total of 250. A
                            // different currency fetches the rate, and ExchangeRateRequest then
                            // converts collectionAmount.
                            if (countryCurrencyCode.equalsIgnoreCase(ewalletBalance.getCountryCurrencyCode())) {
                                exchangeRateText.setText("1 " + displayCurrencyCode + " : 1 " + displayCurrencyCode);
                                exchangeRateLayout.setVisibility(View.GONE);
                                currencyLayout.setVisibility(View.GONE);
                                displayRate = "1";
                                collectionAmount = amount;
                                totalText.setText(displayCurrencyCode + " " + AppUtils.formatCurrency(ewalletCurrency, collectionAmount));
                            } else {
                                sendRequest(requestExchangeRate);
                            }
                        } else {
                            balanceText.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions here, such as a null selectedPaymentMode, are only printed, and
                    // the balance and rate rows keep their previous state.
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        paymentModeDropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole dropdown row opens the spinner, as if the spinner itself were
                // tapped.
                if (paymentModeSpinner != null)
                    paymentModeSpinner.performClick();
            }
        });
        paymentAmountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAmountDialog();
            }
        });
    }

    /**
     * Builds a fresh dialog each time, prefilled with the current amount text. OK re-parses the
     * input into amount and collectionAmount and updates the total.
     */
    private void showAmountDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(requireActivity());
        builder.customView(R.layout.slide_dialog_amount_input, false);
        builder.positiveText(R.string.OK);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                try {
                    // Empty input counts as "0", which sets amount to 0, and the slide handler
                    // then rejects the zero amount.
                    amountText.setText(AppUtils.formatDecimal(loanCurrency, amountInput.getText().toString()));
                    if (exchangeRate != null) {
                        // With a rate, collectionAmount is the input times the rounded rate; for
                        // example 80 at a rate of 0.5 gives 40. Without a rate, both fields take
                        // the input as is. A parse failure is caught and only logged, leaving both
                        // fields unchanged.
                        collectionAmount = Double.valueOf(TextUtils.isEmpty(amountInput.getText().toString()) ? "0" : amountInput.getText().toString()) * Double.valueOf(AppUtils.formatDecimal(exchangeRate.getDisplay_rate()));
                        amount = Double.valueOf(TextUtils.isEmpty(amountInput.getText().toString()) ? "0" : amountInput.getText().toString());
                        totalText.setText(displayCurrencyCode + " " + AppUtils.formatCurrency(ewalletCurrency, collectionAmount));
                    } else {
                        collectionAmount = Double.valueOf(TextUtils.isEmpty(amountInput.getText().toString()) ? "0" : amountInput.getText().toString());
                        amount = Double.valueOf(TextUtils.isEmpty(amountInput.getText().toString()) ? "0" : amountInput.getText().toString());
                        totalText.setText(displayCurrencyCode + " " + AppUtils.formatCurrency(ewalletCurrency, Double.valueOf(TextUtils.isEmpty(amountInput.getText().toString()) ? "0" : amountInput.getText().toString())) + "");
                    }
                } catch (Exception e) {
                    AppUtils.logDebug(getActivity(), getString(R.string.ewallet_not_found));
                }
            }
        });
        MaterialDialog dialog = builder.build();
        View v = dialog.getCustomView();
        // Must be assigned before the dialog can be confirmed, because the OK callback reads this
        // field.
        amountInput = (ClearableEditText) v.findViewById(R.id.inputAmout);
        amountInput.setText(amountText.getText().toString());
        TextView tvTtitle = (TextView) v.findViewById(R.id.content);
        tvTtitle.setText(getString(R.string.enter_amount) + "(" + currencyCode + ")");
        TextTranslator.getInstance(getActivity()).translate(tvTtitle);
        // The dialog can only be dismissed through its button or back, not by tapping outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    // endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the single layout for both modes; initViews then adjusts it by isCashOut.
        rootView = inflater.inflate(layoutResId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views and listeners are set up at once, while the cached data loads in the background;
        // bindData waits for that load.
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupListeners();
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new
                AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Reads cached login, payment-mode names, currency list and e-wallet
                        // balance off the main thread. These fields are later used by bindData,
                        // the list handlers and the request builders.
                        userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                        paymentModeList = AppPreferences.getInstance(getActivity()).getPaymentModeList();
                        countryCurrencyList = AppPreferences.getInstance(getActivity()).getCurrencyList();
                        ewalletBalance = AppUtils.getEwalletBalance(getActivity());
                        try {
                            for (Result result : countryCurrencyList.getResult()) {
                                // Unlike the loan lookup, this loop has no break, so the last
                                // matching entry becomes ewalletCurrency.
                                if (result.getCode().equalsIgnoreCase(ewalletBalance.getCountryCurrencyCode())) {
                                    ewalletCurrency = result;
                                }
                            }
                        } catch (Exception e) {
                            // A null currency list or e-wallet balance ends up here: the event is
                            // logged and ewalletCurrency stays null.
                            AppUtils.logDebug(getActivity(), getString(R.string.ewallet_not_found));
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        try {
                            bindData();
                            if (isCashOut)
                                sendRequest(requestCurrencies);
                            else
                                sendRequest(requestCountryCode);
                        } catch (Exception e) {

                        }
                    }
                };
        AppUtils.executeTask(asyncTask);

    }

    /**
     * Provides the borrower ids for the requests and the loan statements used to pick the current
     * statement.
     */
    public void setLoanBorrower(LoanDetail.LoanDetailResultBean.LoanBorrower loanBorrower) {
        this.loanBorrower = loanBorrower;
    }

    /**
     * Provides the display name and the fallback statement id for the repayment request.
     */
    public void setStatement(MyApplication.ResultBean.StatementBean statement) {
        this.statement = statement;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }


    /**
     * Required in cash-out mode, where binding and the slide checks read the first result's
     * balance.
     */
    public void setHoldAccount(HoldAccount holdAccount) {
        this.holdAccount = holdAccount;
    }

    /**
     * Read only in initViews, so it must be set before the view is created.
     */
    public void setCashOut(boolean cashOut) {
        isCashOut = cashOut;
    }

    public void setLoanDetail(LoanDetail loanDetail) {
        this.loanDetail = loanDetail;
    }

    /**
     * Both the starting repayment amount and the limit that the slide handler checks.
     */
    public void setOutstandingAmount(double outstandingAmount) {
        this.outstandingAmount = outstandingAmount;
    }

    public void setListener(HomeTabFragment listener) {
        this.listener = listener;
    }

    // region API request subclasses
    private class CashOutRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        /**
         * Final cash-out step. Status 15028 builds a receipt with the investor flag set to true,
         * pops this screen with onBackPressed, then pushes the receipt through the listener. Other
         * codes show the server message, and parse failures show the timeout message.
         */
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                Gson gson = new Gson();
                cashOutPayment = gson.fromJson(response.body, CashOutPayment.class);
                if (cashOutPayment.getStatus_code() == 15028) {
                    LoanReceiptFragment fragment = new LoanReceiptFragment();
                    fragment.setInvestor(true);
                    fragment.onReceiptEvent(listener);
                    fragment.setTransactionId(cashOutPayment.getResult().getTransaction_info().getTransactionID());
                    requireActivity().onBackPressed();
                    listener.navigateToChild(fragment);
                } else
                    AppHelper.showMessageDialog(getActivity(), cashOutPayment.getMessage());
            } catch (Exception e) {
                AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    /**
     * Status 15024 stores the returned token and immediately sends the completion request, which
     * shows the loading view again. Other codes show the server message and end the chain.
     */
    private class CashOutTokenRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                Gson gson = new Gson();
                cashOutPayment = gson.fromJson(response.body, CashOutPayment.class);
                if (cashOutPayment.getStatus_code() == 15024) {
                    requestToken = cashOutPayment.getResult().getToken();
                    sendRequest(requestPaymentConfirm);
                } else
                    AppHelper.showMessageDialog(getActivity(), cashOutPayment.getMessage());
            } catch (Exception e) {
                AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    /**
     * Sent only from the spinner handler when the e-wallet and loan currencies differ. While it is
     * pending, exchangeRate stays null and the slide handler refuses to proceed.
     */
    private class ExchangeRateRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                Gson gson = new Gson();
                ExchangeRate result = gson.fromJson(response.body, ExchangeRate.class);
                // collectionAmount is multiplied in place, so it must still hold the loan-currency
                // amount when this arrives. For example, 100 at a rate of 1.25 gives 125. The rate
                // is rounded through formatDecimal before use, and displayRate keeps that same
                // rounded text for the payment info. Other status codes and parse errors show a
                // message, leaving the previous rate in place.
                if (result.getStatus_code() == 16420) {
                    exchangeRate = result.getResult();
                    // The label reads as one unit of the loan currency against the rounded rate in
                    // the e-wallet currency, for example "1 BBB : 0.5 CCC".
                    exchangeRateText.setText("1 " + currencyCode + " : " + AppUtils.formatDecimal(exchangeRate.getDisplay_rate()) + " " + displayCurrencyCode);
                    collectionAmount = Double.valueOf(collectionAmount) * Double.valueOf(AppUtils.formatDecimal(exchangeRate.getDisplay_rate()));
                    totalText.setText(displayCurrencyCode + " " + AppUtils.formatCurrency(ewalletCurrency, collectionAmount));
                    displayRate = AppUtils.formatDecimal(exchangeRate.getDisplay_rate());
                } else
                    AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.connection_timeout_please_try_again));
            } catch (Exception e) {
                AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    /**
     * Handles the repayment mode list: status 9100 rebuilds the spinner with only the EWA entries.
     * Any other status leaves the spinner as it was without a message, and selectedPaymentMode
     * stays null unless an earlier list set it.
     */
    private class ServerFeeRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                Gson gson = new Gson();
                serverFeeList = gson.fromJson(response.body, ServerFeeList.class);
                if (serverFeeList.getStatus_code() == 9100) {
                    // set dropdown list
                    paymentModeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
                    paymentModeAdapter.clear();
                    // Each EWA entry adds its display name from the cached payment-mode list, and
                    // selectedPaymentMode ends on the last EWA entry.
                    for (ServerFeeList.ResultBean.PaymentModeBean paymentModeBean : serverFeeList.getResult().getRepayment().getPayment_mode()) {
                        if ("EWA".equalsIgnoreCase(paymentModeBean.getPayment_code())) {
                            PaymentRow model = new PaymentRow();
                            String name = AppUtils.getPaymentModeName(paymentModeBean.getPayment_code(), paymentModeList);
                            model.setLeft(name);
                            paymentModeAdapter.add(name);
                            selectedPaymentMode = paymentModeBean;
                        }
                    }
                    paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    paymentModeSpinner.setAdapter(paymentModeAdapter);
                    // Position 0 is selected so the first added name is shown without the user
                    // opening the list.
                    paymentModeSpinner.setSelection(0, true);
                }
            } catch (Exception e) {
                // The error dialog is shown only while the fragment is attached.
                if (isAdded())
                    AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    /**
     * Handles the cash-out mode list: status 9150 fills the spinner from the result's payment_mode
     * list, keeping only EWA entries, as the repayment list does.
     */
    private class WithdrawalChannelRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                Gson gson = new Gson();
                withdrawalChannel = gson.fromJson(response.body, WithDrawalChannel.class);
                if (withdrawalChannel.getStatus_code() == 9150) {
                    // set dropdown list
                    paymentModeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
                    paymentModeAdapter.clear();
                    for (ServerFeeList.ResultBean.PaymentModeBean paymentModeBean : withdrawalChannel.getResult().getPayment_mode()) {
                        if ("EWA".equalsIgnoreCase(paymentModeBean.getPayment_code())) {
                            PaymentRow model = new PaymentRow();
                            String name = AppUtils.getPaymentModeName(paymentModeBean.getPayment_code(), paymentModeList);
                            model.setLeft(name);
                            paymentModeAdapter.add(name);
                            selectedPaymentMode = paymentModeBean;
                        }
                    }
                    paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    paymentModeSpinner.setAdapter(paymentModeAdapter);
                    paymentModeSpinner.setSelection(0, true);
                }
            } catch (Exception e) {
                AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    /**
     * Status 16107 goes straight to the completion request, which reads the ids stored in
     * repayment. Other codes show the server message.
     */
    private class RepaymentRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                Gson gson = new Gson();
                repayment = gson.fromJson(response.body, Repayment.class);
                if (repayment.getStatus_code() == 16107) {
                    // make payment confirm
                    sendRequest(requestRepaymentConfirm);
                } else
                    AppHelper.showMessageDialog(getActivity(), repayment.getMessage());
            } catch (Exception e) {
                AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    /**
     * Final repayment step. Status 16107 opens a receipt with the investor flag set to false, pops
     * this screen, then pushes the receipt through the listener.
     */
    private class PaymentSuccessRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                Gson gson = new Gson();
                PaymentSuccessful successful = gson.fromJson(response.body, PaymentSuccessful.class);
                if (successful.getStatus_code() == 16107) {
                    LoanReceiptFragment fragment = new LoanReceiptFragment();
                    fragment.setInvestor(false);
                    fragment.onReceiptEvent(listener);
                    fragment.setTransactionId(successful.getResult().getTransactionID());
                    requireActivity().onBackPressed();
                    listener.navigateToChild(fragment);
                } else
                    AppHelper.showMessageDialog(getActivity(), successful.getMessage());
            } catch (Exception e) {
                AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    /**
     * Handles the current-statement lookup. On status 16165 the loading view is left showing,
     * because the repayment request shown next shows it again; every other outcome hides it before
     * showing a message.
     */
    private class CurrentStatementRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new Gson();
                currentStatement = gson.fromJson(response.body, CurrentStatement.class);
                if (currentStatement.getStatus_code() == 16165) {
                    sendRequest(requestRepayment);
                } else {
                    loadingView.hideLoading();
                    AppHelper.showMessageDialog(getActivity(), currentStatement.getMessage());
                }
            } catch (Exception e) {
                loadingView.hideLoading();
                AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }
    // endregion
}
