/*
 * Shows a payment screen for a loan with one or more borrowers, in one of two modes chosen by the
 * caller: withdrawing a hold-account balance, or repaying the loan, in both cases through the
 * eWallet payment mode. The caller fills the state through the setters before the view exists.
 * onViewCreated then binds views, reads cached login, payment-mode, currency and eWallet data off
 * the main thread, and fills the loan texts. It then loads the payment modes, whose selection
 * computes the amounts, fetching an exchange rate when the eWallet currency differs from the
 * loan's. Sliding to pay asks for a PIN and starts a two-request chain: a withdrawal request
 * followed by a token completion, or a repayment request followed by a completion call. Both
 * chains end by replacing this screen with a receipt, and the inner callbacks pass results forward
 * through shared fields such as collectionAmount, toAmount, displayRate, pin, requestToken and
 * repayment.
 */
package app.loan.detail2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.dialog.TextActionListener;
import app.res.BaseFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.GroupCircleImageView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.loan.PaymentInfo;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;
import com.obnomex.slide.userapp.model.loan.myloan.CurrentStatement;
import com.obnomex.slide.userapp.model.loan.myloan.HoldAccount;
import com.obnomex.slide.userapp.model.loan.myloan.LoanBean;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.loan.myloan.PaymentSuccessful;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.GroupLoanBorrowerDetail;
import com.obnomex.slide.userapp.model.loan.payment.CashOutPayment;
import com.obnomex.slide.userapp.model.loan.payment.ExchangeRate;
import com.obnomex.slide.userapp.model.loan.payment.Repayment;
import com.obnomex.slide.userapp.model.loan.payment.ServerFeeList;
import com.obnomex.slide.userapp.model.loan.payment.WithDrawalChannel;
import com.obnomex.slide.userapp.model.PaymentRow;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.sqisland.android.sliding_pane_layout.CrossFadeSlidingPaneLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The setters must be called before the fragment's view is created. bindViews reads isCashOut, and
 * fillLoanDetails reads loanDetail, holdAccount, outstandingAmount and dueDate as soon as the
 * background load ends.
 */
public class PaymentFragment extends BaseFragment {
    /**
     * Holds the last parsed fee-list response. Its repayment payment modes fill the spinner in
     * repayment mode.
     */
    private ServerFeeList serverFeeList;
    private LoadingCompound loadingView;
    /**
     * Reused by both cash-out steps, so the token response is overwritten by the completion
     * response.
     */
    private CashOutPayment cashOutPayment;
    private WithDrawalChannel withdrawalChannel;
    private NewUserLogin newUserLogin;
    /**
     * Read from AppUtils in the background task. Its country-currency code is split on "-": part 0
     * is sent as a country code and part 1 is shown as the currency code.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;
    /**
     * ewalletCurrency is the currency-list entry whose code matches the eWallet's, and it formats
     * eWallet-side totals. countryCurrencyResult matches the loan's code and formats loan-side
     * amounts. Either stays null when no entry matches.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result ewalletCurrency, countryCurrencyResult;
    /**
     * Set only by setEwalletBalance. In the eWallet flow it becomes toAmount and, multiplied by
     * the exchange rate, collectionAmount.
     */
    private double ewalletAmount = 0;
    private PaymentModeList paymentModeList;
    private ArrayAdapter<String> paymentModeAdapter;
    private CountryCurrency countryCurrencyList;
    private LoanDetail loanDetail;
    /**
     * toAmount is in the loan's currency and collectionAmount is in the eWallet's currency. Once a
     * rate is known, collectionAmount = toAmount × rate, for example 200 × 0.5 = 100. Before that,
     * both hold the same starting value set in fillLoanDetails.
     */
    private double outstandingAmount, collectionAmount, toAmount;
    /**
     * displayRate is the formatted rate string sent in the payment info ("1" when both currencies
     * match). requestToken comes from the first cash-out step. pin comes from the slide-to-pay PIN
     * prompt and goes into the headers of every money-moving request.
     */
    private String dueDate, displayRate, fromCurrencyCode, fromCountryCurrencyCode, toCurrencyCode, requestToken, pin;
    private HoldAccount holdAccount;
    /**
     * Chosen by the caller through setCashOut: true selects the withdrawal chain, false the
     * repayment chain.
     */
    private boolean isCashOut;
    private ExchangeRate exchangeRate;
    private ExchangeRate.ResultBean exchangeRateBean;
    /**
     * These values only select a branch inside sendRequest and are never sent to the server. Each
     * code maps to exactly one callback class.
     */
    private int ewalletRequestCode = 100, repayRequestCode = 101, cashOutTokenRequestCode = 102, countryCodeRequestCode = 103,
            cashOutCurrencyRequestCode = 104, repaymentRequestCode = 105, repaymentStatusRequestCode = 106, statementRequestCode = 107;
    private View rootView;
    private CardView cashOutCardView;
    private LinearLayout paymentDetailLayout, payModeDropdownLayout, paymentAmountLayout;
    private RelativeLayout exchangeRateLayout, paymentUserLayout, currencyLayout;
    private Spinner paymentModeSpinner;
    private TextView titleText, actionLabel, amountLabel, slideText, dueOnText, amountText, currencyText, exchangeRateText,
            totalText, loanNameText, balanceText, holdAmountText, outstandingAmountText, outstandingLabel, memberText,
            payByText;
    private GroupCircleImageView groupImageView;
    private HomeTabFragment navigator;
    private ServerFeeList.ResultBean.PaymentModeBean paymentModeBean;
    private android.support.v4.widget.SlidingPaneLayout slidingPaneLayout;
    /**
     * Decides what tapping the amount row does: open the editable repayment breakdown, or just go
     * back.
     */
    private boolean isRepayAll = false;
    /**
     * Each statement adds one {loan_borrower_id, amount} entry to the repayment_info array sent
     * with the repayment request.
     */
    public ArrayList<MyApplication.ResultBean.StatementBean> statements;
    /**
     * Kept from the repayment response so the completion request can read its loan id and
     * transaction id.
     */
    private Repayment repayment;
    /**
     * Stores the parsed statement response. Only its status code steers the flow.
     */
    private CurrentStatement currentStatement;

    private int layoutResId = R.layout.group_loan_fragment_payment;
    /**
     * Label prefixed to the eWallet balance text when the eWallet mode is selected.
     */
    private final int balanceLabelResId = R.string.bal;

    /**
     * Builds and fires one API call per request code. The matching ApiRequest subclass handles the
     * reply and may call back here to continue a chain. Branches that move money add the PIN
     * headers and assume pin and paymentModeBean are already set. All branches read
     * fromCountryCurrencyCode or loanDetail, so fillLoanDetails must have run first.
     */
    private void sendRequest(int requestCode) {

        // Only the first loan borrower's id is sent, so an empty borrower list throws here. A
        // successful reply leads on to the repayment request.
        if (requestCode == statementRequestCode) {
            ApiRequest request = new StatementCallback();
            request.setContext(getContext());
            request.setUrl(ServiceUrls.getInstance(getContext()).getCurrentLoanStatementUrl(), getHostActivity());
            request.setMethod("get");
            request.addQueryParam("loan_borrower_id", loanDetail.getResult().getLoan_borrower().get(0).getBorrower().getId());request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.execute();

        } else if (requestCode == ewalletRequestCode) {
            // The target code is added only when the eWallet balance was loaded. Otherwise only
            // the loan's code is sent.
            ApiRequest request = new ExchangeRateCallback();
            request.setContext(getContext());
            request.setUrl(ServiceUrls.getInstance(getContext()).getExchangeRateUrl(), getHostActivity());
            request.setMethod("POST");
            if (ewalletBalance != null)
                request.addParam("to_country_currency_code", ewalletBalance.getCountryCurrencyCode());
            request.addParam("from_country_currency_code", fromCountryCurrencyCode);
            request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.execute();
        } else if (requestCode == repayRequestCode) {
            PaymentInfo paymentInfo = new PaymentInfo();
            if (ewalletBalance != null)
                paymentInfo.setCountry_currency_code(ewalletBalance.getCountryCurrencyCode());
            // Concatenation uses Java's default double text, so 150 becomes "150.0", while
            // collection_amount goes through AppUtils.formatDecimal.
            paymentInfo.setAmount(toAmount + "");
            paymentInfo.setDisplay_rate(displayRate);
            paymentInfo.setCollection_amount(AppUtils.formatDecimal(collectionAmount));
            paymentInfo.setPayment_code(paymentModeBean.getPayment_code());
            Gson gson = new Gson();
            String collectionInfo = gson.toJson(paymentInfo);
            ApiRequest request = new CashOutTokenCallback();
            request.setContext(getContext());
            request.setUrl(ServiceUrls.getInstance(getContext()).getHoldingWithdrawalRequestUrl(), getHostActivity());
            request.setMethod("POST");
            // Uses the first loan-borrower record's own id, not the nested borrower id used by the
            // statement request.
            request.addParam("reference_id", loanDetail.getResult().getLoan_borrower().get(0).getId());
            request.addParam("collection_info", collectionInfo);
            request.addParam("amount", toAmount);
            request.addParam("country_currency_code", fromCountryCurrencyCode);
            request.addParam("holding_account_type", "borrower");

            request.setHeaders(AppUtils.getHeadersWithPin(getContext(), pin, AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.execute();
        } else if (requestCode == cashOutTokenRequestCode) {
            ApiRequest request = new CashOutCallback();
            request.setContext(getContext());
            request.setUrl(ServiceUrls.getInstance(getContext()).getHoldingWithdrawalCompleteUrl(), getHostActivity());
            request.setMethod("POST");
            request.addParam("request_token", requestToken);
            request.setHeaders(AppUtils.getHeadersWithPin(getContext(), pin, AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.execute();
        } else if (requestCode == countryCodeRequestCode) {
            ApiRequest request = new ServerFeeCallback();
            request.setContext(getContext());
            request.setUrl(ServiceUrls.getInstance(getContext()).getLoanCorporateServiceFeeListUrl(), getHostActivity());
            request.setMethod("get");
            // Only the part before "-" is sent. For a code "X-Y" the country_code is "X".
            request.addQueryParam("country_code", fromCountryCurrencyCode.split("-")[0]);
            request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.execute();
        } else if (requestCode == cashOutCurrencyRequestCode) {
            ApiRequest request = new WithdrawalChannelCallback();
            request.setContext(getContext());
            request.setUrl(ServiceUrls.getInstance(getContext()).getWithdrawalChannelUrl(), getHostActivity());
            request.setMethod("get");
            request.addQueryParam("country_currency_code", fromCountryCurrencyCode);
            request.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.execute();
        } else if (requestCode == repaymentRequestCode) {
            PaymentInfo paymentInfo = new PaymentInfo();
            // As in the cash-out branch, the currency code is only set when an eWallet balance is
            // known.
            if (ewalletBalance != null)
                paymentInfo.setCountry_currency_code(ewalletBalance.getCountryCurrencyCode());
            // Here amount carries collectionAmount and to_amount carries toAmount, the reverse of
            // how the cash-out payment info fills amount.
            paymentInfo.setAmount(AppUtils.formatDecimal(collectionAmount));
            paymentInfo.setDisplay_rate(displayRate);
            paymentInfo.setTo_amount(toAmount + "");
            paymentInfo.setPayment_code(paymentModeBean.getPayment_code());

            Gson gson = new Gson();
            String collectionInfo = gson.toJson(paymentInfo);
            ApiRequest request = new RepaymentCallback();
            request.setContext(getContext());
            request.setUrl(ServiceUrls.getInstance(getContext()).getRepayGroupRequestUrl(), getHostActivity());
            request.setMethod("POST");
            request.addParam("statement_no", loanDetail.getResult().getStatement().getStatement_no());
            request.addParam("loan_id", loanDetail.getResult().getLoan().getId());
            request.addParam("payment_info", collectionInfo);
            request.addParam("amount", AppUtils.formatDecimal(collectionAmount));
            request.addParam("to_amount", toAmount);
            // If building the array throws (for example, a null statements list), the error is
            // logged and repayment_info is added as null.
            String repaymentInfo = null;
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = null;
                // Each statement contributes its loan borrower id and unformatted paid amount, one
                // JSON object per entry, in list order.
                for (MyApplication.ResultBean.StatementBean item : statements) {
                    jsonObject = new JSONObject();
                    jsonObject.put("loan_borrower_id", item.getLoan_borrower_id());
                    jsonObject.put("amount", item.getNonFormatPaidAmount());
                    jsonArray.put(jsonObject);
                }
                repaymentInfo = jsonArray.toString();
            } catch (Exception e) {
                AppUtils.logError(getContext(), e);
            }
            request.addParam("repayment_info", repaymentInfo);
            request.setHeaders(AppUtils.getHeadersWithPin(getContext(), pin, AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.execute();
        } else if (requestCode == repaymentStatusRequestCode) {
            ApiRequest request = new PaymentSuccessCallback();
            request.setContext(getContext());
            request.setUrl(ServiceUrls.getInstance(getContext()).getRepayGroupCompleteUrl(), getHostActivity());
            request.setMethod("POST");
            request.addParam("loan_id", repayment.getResult().getRequest_info().getLoan_id());
            request.addParam("transactionID", repayment.getResult().getTransaction_info().getTransactionID());
            request.setHeaders(AppUtils.getHeadersWithPin(getContext(), pin, AppPreferences.getInstance(getContext()).getLanguageCode()));
            request.execute();
        }

    }

    /**
     * Wraps text in an HTML font tag with an unquoted color. For example, colorText("Due",
     * "#000000") gives "<font color=#000000>Due</font>".
     */
    private String colorText(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Needs rootView from onCreateView. It looks up every view field and switches labels and
     * visible sections by mode, so isCashOut must be set before the view is created.
     */
    private void bindViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(), toolbar, backClickListener, this, false);
        slidingPaneLayout = (CrossFadeSlidingPaneLayout) rootView.findViewById(R.id.splSlide);
        exchangeRateLayout = (RelativeLayout) rootView.findViewById(R.id.exchange_rate);
        paymentUserLayout = (RelativeLayout) rootView.findViewById(R.id.paymentUserLayout);
        cashOutCardView = (CardView) rootView.findViewById(R.id.cashoutCardView);
        paymentDetailLayout = (LinearLayout) rootView.findViewById(R.id.paymentDetailLayout);
        actionLabel = (TextView) rootView.findViewById(R.id.tvCashoutOrPayment);
        amountLabel = (TextView) rootView.findViewById(R.id.tvpayType);
        titleText = (TextView) rootView.findViewById(R.id.tbTitle);
        holdAmountText = (TextView) rootView.findViewById(R.id.cashoutHoldAmount);
        memberText = (TextView) rootView.findViewById(R.id.tvMember);
        groupImageView = (GroupCircleImageView) rootView.findViewById(R.id.groupImageView);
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
        slideText = (TextView) rootView.findViewById(R.id.tvSLide);
        payModeDropdownLayout = (LinearLayout) rootView.findViewById(R.id.LLPayModeDropdown);
        paymentAmountLayout = (LinearLayout) rootView.findViewById(R.id.LLpaymentAmount);
        currencyLayout = (RelativeLayout) rootView.findViewById(R.id.layoutCurrency);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        // Cash-out hides the payer and detail sections and keeps the hold-account card. Repayment
        // hides that card instead.
        if (isCashOut) {
            payByText.setText(R.string.withdraw_mode);
            paymentUserLayout.setVisibility(View.GONE);
            paymentDetailLayout.setVisibility(View.GONE);
            actionLabel.setText(R.string.how_much_would_u_like_to_cash_out);
            titleText.setText(R.string.cash_out);
            loanNameText.setBackgroundResource(R.color.slide_header_color);
            slideText.setText(R.string.slide_to_withdrawal);
        } else {
            payByText.setText(R.string.pay_by);
            cashOutCardView.setVisibility(View.GONE);
            actionLabel.setText(R.string.how_much_would_u_like_to_repay);
            titleText.setText(R.string.payment);
            slideText.setText(R.string.slide_to_pay);
        }

    }

    /**
     * Fills the borrower images, loan name, amounts and due date from loanDetail. It also sets
     * fromCountryCurrencyCode, fromCurrencyCode, countryCurrencyResult, collectionAmount and
     * toAmount, which later requests and formatting depend on.
     */
    private void fillLoanDetails() {
        if (loanDetail != null) {
            try {
                // All three placeholders are transparent, so slots without an image show nothing.
                groupImageView.setPlaceholderColors(getContext(), android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
                memberText.setText("");
                String image1Url = null;

                // Image 1
                for (LoanDetail.LoanDetailResultBean.LoanBorrower item : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(item) == 0) {
                            image1Url = item.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getContext(), e);
                    }
                }

                // Image 2
                String image2Url = null;

                for (LoanDetail.LoanDetailResultBean.LoanBorrower item : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(item) == 1) {
                            image2Url = item.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getContext(), e);
                    }
                }

                // Image 3
                String image3Url = null;

                for (LoanDetail.LoanDetailResultBean.LoanBorrower item : loanDetail.getResult().getLoan_borrower()) {
                    try {
                        if (AppUtils.getBorrowerPosition(item) == 2) {
                            image3Url = item.getBorrower().getProfile_image_url().getUrl().getO();
                            break;
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getContext(), e);
                    }
                }

                // Picks the image loader by borrower count. The position-1 image is passed first
                // and position 0 last; with two borrowers the call is loadTwoImages(pos1, pos0).
                // An empty list falls through to the default avatar.
                if (loanDetail.getResult().getLoan_borrower().size() == 1) {

                    memberText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " " + "members");
                    groupImageView.loadSingleImage(getContext(), image1Url);


                } else if (loanDetail.getResult().getLoan_borrower().size() == 2) {

                    memberText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " " + "members");
                    groupImageView.loadTwoImages(getContext(), image2Url, image1Url);

                } else if (loanDetail.getResult().getLoan_borrower().size() >= 3) {

                    memberText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) + " " + "members");
                    groupImageView.loadThreeImages(getContext(), image2Url, image3Url, image1Url);

                } else {
                    groupImageView.setDefaultImage(getContext(), R.drawable.slide_image_avatar);
                }
            } catch (Exception e) {
                AppUtils.logError(getContext(), e);
            }

            LoanBean loanBean;
            loanBean = loanDetail.getResult().getLoan();
            loanNameText.setText(loanBean.getLoan_alias());
            // Every request code sendRequest uses depends on this value, which is why
            // onPostExecute calls this method before sending any request.
            fromCountryCurrencyCode = loanBean.getCountry_currency_code();

            // FIND CURRENCY LOCAL CODE
            try {
                // Case-insensitive match on the full code. If the currency list is null, the
                // exception is ignored and countryCurrencyResult keeps its previous value.
                for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencyList.getResult()) {
                    if (result.getCode().equalsIgnoreCase(fromCountryCurrencyCode)) {
                        countryCurrencyResult = result;
                        break;
                    }
                }
            } catch (Exception ignored) {
            }

            // A code without "-" throws here. That exception leaves this method and is swallowed
            // in onPostExecute, so no payment-mode request is sent.
            fromCurrencyCode = loanBean.getCountry_currency_code().split("-")[1];

            // *** SET TEXTS ***
            // TOP AMOUNTS
            if (isCashOut) {
                amountLabel.setText(String.format(getResources().getString(R.string.whithdrawal_amount), fromCurrencyCode));
                // Cash-out needs a non-null holdAccount with at least one result, or this throws.
                collectionAmount = holdAccount.getResult().get(0).getBalance();
                toAmount = holdAccount.getResult().get(0).getBalance();
                amountText.setText(AppUtils.formatCurrency(countryCurrencyResult, toAmount));
            } else {
                amountLabel.setText(String.format(getResources().getString(R.string.repayment_amount_), fromCurrencyCode));
                outstandingLabel.setText(String.format(getResources().getString(R.string.outstanding_amount), fromCurrencyCode));
                collectionAmount = outstandingAmount;
                toAmount = outstandingAmount;
                amountText.setText(AppUtils.formatCurrency(countryCurrencyResult, outstandingAmount));
            }
            outstandingAmountText.setText(AppUtils.formatCurrency(countryCurrencyResult, outstandingAmount));
            dueOnText.setText(dueDate);
        }

        // Runs even when loanDetail is null and always shows only the first hold account.
        if (holdAccount != null) {
            HoldAccount.ResultBean account = holdAccount.getResult().get(0);
            account.getCountry_currency_code().split("-");
            holdAmountText.setText(AppUtils.formatCurrency(countryCurrencyResult, account.getBalance()));
        }

    }


    /**
     * Wires the slide-to-pay control, the payment-mode spinner and the two tappable rows. It must
     * follow bindViews, since every listener uses view fields set there.
     */
    private void bindListeners() {
        AppUtils.setupSlideToPay(getContext(), rootView, slidingPaneLayout, slideText, new android.support.v4.widget.SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {
            }

            @Override
            public void onPanelOpened(View view) {
                // The pane is closed at once so the slider resets whether or not the PIN prompt
                // succeeds.
                slidingPaneLayout.closePane();
                startAuth(new TextActionListener() {
                    @Override
                    public void onCancelled() {
                        slidingPaneLayout.closePane();
                    }

                    @Override
                    public void onQuerySubmitted(String text) {
                        // The PIN is stored before the request, because every later step in the
                        // chain reads it for its headers.
                        pin = text;
                        if (isCashOut)
                            sendRequest(repayRequestCode);
                        else
                            sendRequest(repaymentRequestCode);
                        slidingPaneLayout.closePane();
                    }

                    @Override
                    public void onQueryChanged(String text) {
                    }

                    @Override
                    public void onClear() {

                    }
                });
            }

            @Override
            public void onPanelClosed(View view) {
            }
        });
        // CURRENCY
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Ignores position and works from paymentModeBean, the last eWallet entry kept by the
            // list callbacks. Only the "EWA" code is handled.
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // EWALLET
                    if (paymentModeBean.getPayment_code().equals("EWA")) {
                        if (ewalletBalance != null) {
                            balanceText.setVisibility(View.VISIBLE);
                            // Shows the label, the balance formatted to 2 decimals with
                            // ewalletCurrency, and the currency part of the code. For example, a
                            // balance of 80 in a "X-Y" wallet shows the label, then 80.00 and Y.
                            balanceText.setText(getString(balanceLabelResId) + AppUtils.formatCurrency(ewalletCurrency, ewalletBalance.getBalance(), 2, true) + " " + ewalletBalance.getCountryCurrencyCode().split("-")[1]);
                            toCurrencyCode = ewalletBalance.getCountryCurrencyCode().split("-")[1];
                            currencyText.setText(toCurrencyCode);
                            // Call exchangerate API
                            if (fromCountryCurrencyCode.equalsIgnoreCase(ewalletBalance.getCountryCurrencyCode())) {
                                collectionAmount = ewalletAmount;
                                toAmount = ewalletAmount;
                                exchangeRateText.setText("1" + " " + toCurrencyCode + " : 1" + " " + toCurrencyCode);
                                exchangeRateLayout.setVisibility(View.GONE);
                                currencyLayout.setVisibility(View.GONE);
                                displayRate = "1";
                                // TOTAL
                                collectionAmount = toAmount;
                                totalText.setText(toCurrencyCode + " " + AppUtils.formatCurrency(ewalletCurrency, collectionAmount));
                                amountText.setText(AppUtils.formatCurrency(countryCurrencyResult, toAmount));

                            } else
                                sendRequest(ewalletRequestCode);
                        } else
                            balanceText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Errors here, such as a null paymentModeBean, are only printed, and the
                    // amounts keep their earlier values.
                    e.printStackTrace();
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Lets a tap anywhere on the dropdown row open the spinner.
        payModeDropdownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paymentModeSpinner != null)
                    paymentModeSpinner.performClick();

            }
        });

        // In repay-all mode it opens the editable repayment screen for the current statement.
        // Otherwise it simply leaves this screen.
        paymentAmountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isRepayAll) {
                        String date = null;
                        double amount = 0;
                        Double totalAmount = null;
                        Double tottalPaid = null;
                        try {
                            totalAmount = loanDetail.getResult().getStatement().getTotal_amount();
                            tottalPaid = loanDetail.getResult().getStatement().getTotal_paid();
                            // Remaining amount = total - paid. For example, 500 - 120 = 380. If
                            // the statement or either value is missing, amount stays 0.
                            amount = totalAmount - tottalPaid;
                        } catch (Exception e) {
                            AppUtils.logError(getContext(), e);
                        }
                        String duaDateCycleDay = null;
                        try {
                            // The due date is converted to AppConfig.organizerTimezone and shown as "dd MMM
                            // yy". The note gets the repayment-cycle text. If this fails, both
                            // stay null.
                            duaDateCycleDay = colorText(AppHelper.convertDateFormat(String.valueOf(AppUtils.convertTimezone(loanDetail.getResult().getStatement().getDue_date(), "yyyy-MM-dd HH:mm:ss", AppConfig.organizerTimezone)), "yyyy-MM-dd HH:mm:ss", "dd MMM yy"), "#000000");
                            String duaDateCycleTime = colorText(loanDetail.getResult().getStatement().getStatement_repayment_cycle(), "#B5B4B5");
                            date = duaDateCycleTime;
                        } catch (Exception e) {
                            AppUtils.logError(getContext(), e);
                        }

                        // Passes the current loan, currency, hold account and amounts on.
                        // setTotalDue gets outstandingAmount, setOutstandingAmount gets the
                        // statement's unpaid amount, and setRemark gets the due-date string from
                        // the caller.
                        GroupLoanRepaymentFragment repaymentFragment = new GroupLoanRepaymentFragment();
                        repaymentFragment.setCurrency(countryCurrencyResult);
                        repaymentFragment.setLoanDetail(loanDetail);
                        repaymentFragment.setNavigator(navigator);
                        repaymentFragment.setDueDateNote(date);
                        repaymentFragment.setDueDate(duaDateCycleDay);
                        repaymentFragment.setOutstandingAmount(amount);
                        repaymentFragment.setHoldAccount(holdAccount);
                        repaymentFragment.setTotalDue(outstandingAmount);
                        repaymentFragment.setRemark(dueDate);
                        repaymentFragment.setStatement(loanDetail.getResult().getStatement());
                        repaymentFragment.setAllowEdit(true);
                        navigator.navigateToChild(repaymentFragment);
                    } else {
                        getHostActivity().onBackPressed();
                    }
                } catch (Exception e) {
                    AppUtils.logError(getContext(), e);
                }
            }
        });

    }

    /**
     * Only inflates and stores rootView. All lookups and wiring wait for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(layoutResId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must precede bindListeners, because the listeners attach to the views it
        // assigns.
        bindViews();
        bindListeners();

        // Preference reads and the eWallet lookup run off the main thread. All view work waits for
        // onPostExecute.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                newUserLogin = AppPreferences.getInstance(getContext()).getUserLogin();
                paymentModeList = AppPreferences.getInstance(getContext()).getPaymentModeList();
                countryCurrencyList = AppPreferences.getInstance(getContext()).getCurrencyList();
                ewalletBalance = AppUtils.getEwalletBalance(getContext());

                try {
                    // There is no break, so the last entry matching the eWallet code wins. A null
                    // list or balance takes the error path, which shows the eWallet-not-found
                    // message.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencyList.getResult()) {
                        if (result.getCode().equalsIgnoreCase(ewalletBalance.getCountryCurrencyCode())) {
                            ewalletCurrency = result;
                        }
                    }
                } catch (Exception e) {
                    // SHOW EWALLET NOT FOUND DIALOG
                    AppUtils.showError(getContext(), getString(R.string.ewallet_not_found));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);


                try {
                    fillLoanDetails();
                    if (isCashOut) {
                        sendRequest(cashOutCurrencyRequestCode);
                    } else
                        sendRequest(countryCodeRequestCode);

                } catch (Exception ignored) {
                }
            }
        });
    }

    public void setDueDate(String dueDate) {
        // Shown as the due-date text and passed on as the remark to the repayment screen.
        this.dueDate = dueDate;
    }

    public void setHoldAccount(HoldAccount holdAccount) {
        // Required for cash-out mode; its first result supplies the withdrawal amount and the hold
        // balance.
        this.holdAccount = holdAccount;
    }

    public void setEwalletBalance(double balance) {
        // Sets the amount that the eWallet flow pays and converts, not the wallet balance shown,
        // which is read from AppUtils.
        ewalletAmount = balance;
    }

    public void setStatements(ArrayList<MyApplication.ResultBean.StatementBean> statementBeans) {
        // The list is stored without copying and is read when the repayment request is built.
        this.statements = statementBeans;
    }

    public void setLoanDetail(LoanDetail loanDetail) {
        this.loanDetail = loanDetail;
    }

    public void setRepayAll(boolean repayAll) {
        isRepayAll = repayAll;
    }

    public void setCashOut(boolean cashOut) {
        // Must be set before the view is created, since bindViews and fillLoanDetails read it.
        isCashOut = cashOut;
    }

    public void setOutstandingAmount(double amount) {
        // Starting amount for repayment mode and the total due passed to the repayment screen.
        outstandingAmount = amount;
    }

    public void setNavigator(HomeTabFragment navigator) {
        // Used to push the repayment and receipt screens.
        this.navigator = navigator;
    }

    public void setBorrowerDetail(GroupLoanBorrowerDetail borrowerDetail) {
    }


    /**
     * Loads the repayment payment modes into the spinner in repayment mode. Only "EWA" entries are
     * kept.
     */
    private class ServerFeeCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // Loading is hidden before parsing, so it clears even when parsing throws.
            loadingView.hideLoading();
            try {
                Gson gson = new Gson();
                serverFeeList = gson.fromJson(response.body, ServerFeeList.class);

                // Only status code 9100 fills the spinner. Any other code leaves it as it was,
                // with no message.
                if (serverFeeList.getStatus_code() == 9100) {

                    // A fresh adapter is built for each response, so repeated responses do not
                    // stack entries.
                    paymentModeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item);
                    paymentModeAdapter.clear();

                    for (ServerFeeList.ResultBean.PaymentModeBean item : serverFeeList.getResult().getRepayment().getPayment_mode()) {
                        PaymentRow model;
                        String desc;
                        // EWALLET
                        if ("EWA".equalsIgnoreCase(item.getPayment_code())) {
                            model = new PaymentRow();
                            desc = AppUtils.getPaymentModeName(item.getPayment_code(), paymentModeList);
                            model.setLeft(desc);
                            paymentModeAdapter.add(desc);
                            // Stores the eWallet entry whose payment code every later request
                            // sends. With several matches, the last one is kept.
                            paymentModeBean = item;
                        } else {
                            continue;
                        }

                    }
                    paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    paymentModeSpinner.setAdapter(paymentModeAdapter);
                    // Selects the first row so the item-selected listener computes the amounts.
                    // With no eWallet entry, the adapter stays empty.
                    paymentModeSpinner.setSelection(0, true);
                }
            } catch (Exception e) {
                // The isAdded check avoids reading resources after the fragment is detached.
                if (isAdded())
                    AppHelper.showMessageDialog(getContext(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    /**
     * Applies the fetched rate. With ewalletAmount 200 and a rate of 0.5, toAmount is 200 and
     * collectionAmount is 100, shown in the eWallet currency.
     */
    private class ExchangeRateCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                Gson gson = new Gson();
                exchangeRate = gson.fromJson(response.body, ExchangeRate.class);

                // Only status code 16420 updates the amounts. Otherwise the earlier values remain.
                if (exchangeRate.getStatus_code() == 16420) {
                    exchangeRateBean = exchangeRate.getResult();
                    try {
                        collectionAmount = ewalletAmount * Double.valueOf(exchangeRateBean.getDisplay_rate());
                        toAmount = ewalletAmount;
                        totalText.setText(toCurrencyCode + " " + AppUtils.formatCurrency(ewalletCurrency, collectionAmount));
                    } catch (Exception e) {
                        AppUtils.logError(getContext(), e);
                    }
                    exchangeRateText.setText("1" + " " + fromCurrencyCode + " : " + AppUtils.formatDecimal(exchangeRateBean.getDisplay_rate()) + " " + toCurrencyCode);
                    // Recomputed with the rate as formatted by formatDecimal, so the total and the
                    // request match the displayRate string sent later, not the raw rate.
                    collectionAmount = Double.valueOf(ewalletAmount) * Double.valueOf((AppUtils.formatDecimal(exchangeRateBean.getDisplay_rate())));
                    totalText.setText(toCurrencyCode + " " + AppUtils.formatCurrency(ewalletCurrency, collectionAmount));
                    displayRate = AppUtils.formatDecimal(exchangeRateBean.getDisplay_rate());
                }
            } catch (Exception e) {
                AppUtils.logError(getContext(), e);
            }
        }
    }

    //CASH OUT TOKEN
    private class CashOutTokenCallback extends ApiRequest {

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
                    // The token is stored before the call, because the completion branch reads it
                    // from the field.
                    sendRequest(cashOutTokenRequestCode);
                } else {
                    AppHelper.showMessageDialog(getContext(), cashOutPayment.getMessage());
                }
            } catch (Exception e) {
                AppHelper.showMessageDialog(getContext(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    //CASH OUT
    private class CashOutCallback extends ApiRequest {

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

                if (cashOutPayment.getStatus_code() == 15028) {
                    LoanReceiptFragment loanReceiptFragment = new LoanReceiptFragment();
                    loanReceiptFragment.setInvestor(true);
                    loanReceiptFragment.onReceiptEvent(navigator);
                    loanReceiptFragment.setTransactionId(cashOutPayment.getResult().getTransaction_info().getTransactionID());
                    // This screen is popped first, so the receipt replaces it instead of stacking
                    // on top of it.
                    getHostActivity().onBackPressed();
                    navigator.navigateToChild(loanReceiptFragment);
                } else {
                    AppHelper.showMessageDialog(getContext(), cashOutPayment.getMessage());
                }
            } catch (Exception e) {
                AppHelper.showMessageDialog(getContext(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    //WIDTHDRAWAL_CHANNEL
    private class WithdrawalChannelCallback extends ApiRequest {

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

                    paymentModeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item);
                    paymentModeAdapter.clear();

                    for (ServerFeeList.ResultBean.PaymentModeBean item : withdrawalChannel.getResult().getPayment_mode()) {
                        PaymentRow model;
                        String desc;
                        // EWALLET
                        if ("EWA".equalsIgnoreCase(item.getPayment_code())) {
                            model = new PaymentRow();
                            desc = AppUtils.getPaymentModeName(item.getPayment_code(), paymentModeList);
                            model.setLeft(desc);
                            paymentModeAdapter.add(desc);
                            paymentModeBean = item;
                        } else {
                            continue;
                        }

                    }
                    paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    paymentModeSpinner.setAdapter(paymentModeAdapter);
                    paymentModeSpinner.setSelection(0, true);
                }
            } catch (Exception e) {
                // Unlike the fee-list callback, this one shows the message without checking
                // isAdded.
                AppHelper.showMessageDialog(getContext(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    //REPAYMENT
    private class RepaymentCallback extends ApiRequest {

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
                // On status code 16107 it continues to the completion request. Its onRequestStart
                // shows the loading view that was just hidden.
                if (repayment.getStatus_code() == 16107)
                    sendRequest(repaymentStatusRequestCode);
                else
                    AppHelper.showMessageDialog(getContext(), repayment.getMessage());
            } catch (Exception e) {
                AppHelper.showMessageDialog(getContext(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }

    //REPAYMENT
    private class PaymentSuccessCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                Gson gson = new Gson();
                PaymentSuccessful paymentSuccessful = gson.fromJson(response.body, PaymentSuccessful.class);
                if (paymentSuccessful.getStatus_code() == 16107) {
                    LoanReceiptFragment loanReceiptFragment = new LoanReceiptFragment();
                    loanReceiptFragment.setInvestor(false);
                    loanReceiptFragment.onReceiptEvent(navigator);
                    loanReceiptFragment.setTransactionId(paymentSuccessful.getResult().getTransactionID());
                    getHostActivity().onBackPressed();
                    navigator.navigateToChild(loanReceiptFragment);
                } else
                    AppHelper.showMessageDialog(getContext(), paymentSuccessful.getMessage());
            } catch (Exception e) {
                AppHelper.showMessageDialog(getContext(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }


    /**
     * Checks the current statement before repaying. On status code 16165 it goes straight to the
     * repayment request.
     */
    private class StatementCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // Loading is not hidden on success, because the repayment request that follows keeps
            // the indicator up. Both failure paths hide it before showing a message.
            try {
                Gson gson = new Gson();
                currentStatement = gson.fromJson(response.body, CurrentStatement.class);

                if (currentStatement.getStatus_code() == 16165)
                    sendRequest(repaymentRequestCode);
                else {
                    loadingView.hideLoading();
                    AppHelper.showMessageDialog(getContext(), currentStatement.getMessage());
                }
            } catch (Exception e) {
                loadingView.hideLoading();
                AppHelper.showMessageDialog(getContext(), getResources().getString(R.string.connection_timeout_please_try_again));
            }
        }
    }


}
