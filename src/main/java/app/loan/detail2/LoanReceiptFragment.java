/*
 * Fetches one loan or holding transaction by its ID and shows it as a receipt. The host calls the
 * setters first, then onViewCreated loads the cached currency list, binds the views and starts
 * ReceiptRequestTask. onResponse parses the body into loanReceipt and, on success, calls
 * showReceipt. showReceipt builds either a group layout of PaymentList rows or a breakdown of
 * ReceiptItem rows chosen by transaction type. It reads and overwrites the shared currency fields
 * and transactionTypeCode along the way. On investor receipts the toolbar back button goes through
 * onRefresh, which leaves the screen and then notifies the receipt listener.
 */
package app.loan.detail2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.billing.billdetails.PaymentListAdapter;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.invest.fragment.InvestMainFragment;
import app.loan.servicing.adapter.ReceiptAdapter;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.PaymentList;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myloan.LoanBean;
import com.obnomex.slide.userapp.model.loan.myloan.LoanReceipt;
import com.obnomex.slide.userapp.model.loan.myloan.ReceiptItem;
import com.obnomex.slide.userapp.model.loan.myloan.group_receipt.GroupReceipt;
import com.obnomex.slide.userapp.model.loan.myloan.group_receipt.LoanBorrower;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Extends PasswordVerifyFragment, which supplies the backClickListener, verifyEnabled and
 * getHostActivity used below and calls onRefresh through the investor toolbar.
 */
public class LoanReceiptFragment extends PasswordVerifyFragment {

    /**
     * Inflated once in onCreateView; initViews looks up every child view through it, so
     * onCreateView must run first.
     */
    private View rootView;
    /**
     * Written by ReceiptRequestTask.onResponse just before showReceipt runs. showReceipt returns
     * early while it is still null.
     */
    private LoanReceipt loanReceipt;
    /**
     * Both are set by the host before the view exists. initViews uses transactionTypeCode only to
     * pick the toolbar back behaviour. The non-group branch of showReceipt replaces it with the
     * type code returned by the server, so later reads see the server value.
     */
    private String transactionId, transactionTypeCode;
    private ExpandedListView listView;
    /**
     * Shows the loading state while a request runs and hosts the error view with its retry
     * callback.
     */
    private LoadingCompound loadingView;
    private TextView amountText, receiptNoText, transactionIdText, timeText;
    /**
     * Read from preferences in onViewCreated before the request starts. showReceipt scans its
     * result list to turn currency codes into formatting objects.
     */
    private CountryCurrency countryCurrencies;
    /**
     * currency is the first entry whose code matches the transaction's currency code, compared
     * without case. If no entry matches, it keeps whatever value it had before, which is null on a
     * first load. paymentCurrency matches the first payment's currency code, or is the same object
     * as currency when the rate is treated as one.
     */
    private Result currency, paymentCurrency;
    /**
     * Picks the holding-transaction detail URL instead of the loan-transaction one in
     * requestReceipt.
     */
    private boolean isInvestor;
    /**
     * Only used by the delayed runnable in onRefresh, so it has to be set before an investor
     * receipt's back button is pressed.
     */
    private InvestMainFragment receiptListener;
    /**
     * The group branch of showReceipt builds these two afresh each time it runs.
     */
    private PaymentListAdapter paymentListAdapter;
    private ArrayList<PaymentList> paymentItems;
    /**
     * Installed only when the type code set by the host equals "investor", ignoring case. A tap
     * then runs onRefresh instead of the inherited back handling.
     */
    private View.OnClickListener backClickListener24 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };
    /**
     * Changes only the group layout: the section label, the charges rows and the colour and label
     * of the total row.
     */
    private boolean isBorrowerView = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.loan_fragment_receipt, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters here. The currency list must be loaded before showReceipt looks codes
        // up in it. initViews must bind loadingView before requestReceipt, because onRequestStart
        // calls showLoading on it.
        super.onViewCreated(view, savedInstanceState);
        countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();
        initViews();
        requestReceipt();
    }

    /**
     * Binds the header text views, the list and the loading view, and sets up the toolbar
     * according to transactionTypeCode.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // If the host never called setTransactionTypeCode, equalsIgnoreCase throws on null. The
        // catch then installs the regular back listener with the last flag false, the same as the
        // non-investor case.
        try {
            if (transactionTypeCode.equalsIgnoreCase("investor")) {
                AppUtils.setupToolbar(getActivity(), toolbar, backClickListener24, this, true);
            } else {
                AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
            }
        } catch (Exception e) {
            AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        }

        amountText = (TextView) rootView.findViewById(R.id.tvAmount);
        receiptNoText = (TextView) rootView.findViewById(R.id.tvReceiptNO);
        transactionIdText = (TextView) rootView.findViewById(R.id.tvTransactionID);
        timeText = (TextView) rootView.findViewById(R.id.tvTime);
        listView = (ExpandedListView) rootView.findViewById(R.id.lv);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
    }

    /**
     * Builds a GET request that carries the transaction ID as the transactionID parameter, with
     * headers built for the stored language code. The error view's retry callback calls this
     * method again, so each retry sends a fresh task with the same parameters.
     */
    private void requestReceipt() {
        ReceiptRequestTask task = new ReceiptRequestTask();
        task.setContext(getActivity());
        if (isInvestor) {
            task.setUrl(ServiceUrls.getInstance(getActivity()).getHoldingTransactionDetailRefIdUrl(), null);
        } else {
            task.setUrl(ServiceUrls.getInstance(getActivity()).getLoanTransactionDetailRefIdUrl(), null);
        }
        task.setMethod("get");
        task.addParam("transactionID", transactionId);
        task.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
        task.execute();
    }

    /**
     * Stores the listener that onRefresh notifies once the back navigation has been posted.
     */
    public void setReceiptListener(InvestMainFragment receiptListener) {
        this.receiptListener = receiptListener;
    }

    /**
     * An inner class, so its callbacks read and write the fragment's views and loanReceipt
     * directly.
     */
    private class ReceiptRequestTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // msg is worked out before the response check so that it is still in scope for the
            // catch block. Every failure below, including a parse error or an exception thrown
            // inside showReceipt, is reported with this message.
            String msg = null;
            try {
                msg = AppUtils.getErrorMessage(LoanReceiptFragment.this.getActivity(), response);
                // When checkResponse rejects the response, the method returns here without
                // changing loadingView.
                if (!AppUtils.checkResponse(response, LoanReceiptFragment.this.getActivity(), LoanReceiptFragment.this)) {
                    return;
                }
                final Gson gson = new Gson();
                // The whole body is mapped into LoanReceipt. A body that Gson cannot map throws
                // into the catch below.
                loanReceipt = gson.fromJson(response.body, LoanReceipt.class);
                // 9092 is the status code of a successful receipt response
                if (loanReceipt.getStatus_code() == 9092) {
                    // hideLoading runs only after showReceipt returns normally. An exception
                    // inside showReceipt skips it and goes to the catch instead.
                    showReceipt();
                    loadingView.hideLoading();
                } else {
                    throw new Exception(msg);
                }
            } catch (Exception e) {
                // Once the fragment is detached, getActivity is null. The loader is only hidden,
                // and no error view or retry is set up.
                if (LoanReceiptFragment.this.getActivity() == null) {
                    loadingView.hideLoading();
                    return;
                }
                // With a message, the loader switches to an error state whose start-loading
                // callback reruns requestReceipt, which gives the user a retry. With an empty
                // message it is simply hidden, leaving the header fields as they were.
                if (!AppHelper.isEmptyString(msg)) {
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                        @Override
                        public void onStartLoading() {
                            requestReceipt();
                        }
                    });
                    loadingView.showError("", msg);
                } else {
                    loadingView.hideLoading();
                }
            }
        }
    }

    /**
     * The ID is sent as the transactionID query parameter and must be set before onViewCreated
     * triggers the request.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Read only by initViews to choose the toolbar. The non-group branch of showReceipt later
     * overwrites it with the server's code.
     */
    public void setTransactionTypeCode(String transactionTypeCode) {
        this.transactionTypeCode = transactionTypeCode;
    }

    public void setInvestor(boolean investor) {
        isInvestor = investor;
    }

    public void setBorrowerView(boolean borrowerView) {
        isBorrowerView = borrowerView;
    }

    /**
     * Decides whether the payment info describes a group of borrowers and builds the matching
     * list. Exceptions not caught here propagate to onResponse, which shows the error view.
     * Examples are an empty payment list or a missing display rate.
     */
    private void showReceipt() {
        if (loanReceipt == null) return;

        // a receipt whose payment info lists borrowers is shown as a group receipt
        boolean isGroupReceipt = false;
        // The receipt counts as a group only if payment_info parses as a GroupReceipt with at
        // least one borrower. An empty list is thrown on purpose, and a missing loan or request,
        // null JSON or a parse failure also lands in the catch. All of these leave isGroupReceipt
        // false and only log the exception.
        try {
            GroupReceipt groupReceipt = (new GsonBuilder()).create().fromJson(loanReceipt.getResult().getLoan().getRequest().getPayment_info(), GroupReceipt.class);
            if (groupReceipt.getLoanBorrowers().size() == 0) throw new Exception("");

            isGroupReceipt = true;
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

        if (isGroupReceipt) {
            // Each accumulator stays 0.0 when its item type is absent from the transaction items.
            double net_amount = 0.0, payment_fee = 0.0, corporate_service_fee = 0.0, discount = 0.0;

            LoanReceipt.ResultBean.TransactionBean trx = loanReceipt.getResult().getTransaction();
            String currencyCode = trx.getCountry_currency_code();
            // This is a linear scan that keeps the first match, ignoring case. With no match,
            // this.currency keeps its earlier value.
            for (Result currency : countryCurrencies.getResult()) {
                if (currency.getCode().equalsIgnoreCase(currencyCode)) {
                    this.currency = currency;
                    break;
                }
            }

            // Item types are matched without case. Both corporate_service and delivery assign
            // net_amount, so when both are present the later item in the list decides it. Each
            // matched net_amount must be numeric, or parseDouble throws out of showReceipt.
            for (LoanReceipt.ResultBean.TransactionItemsBean item : loanReceipt.getResult().getTransaction_items()) {
                if (item.getItem_type().compareToIgnoreCase("corporate_service")==0) {
                    AppUtils.formatCurrency(this.currency.getLanguageCode(), this.currency.getCountryCode(), this.currency.getCurrencyCode(), Double.parseDouble(item.getNet_amount()));
                    net_amount = Double.parseDouble(item.getNet_amount());
                    if (!AppHelper.isEmptyString(item.getDescription())) {
                        String title = item.getDescription();
                    }
                } else if (item.getItem_type().compareToIgnoreCase("payment_fee")==0) {
                    AppUtils.formatCurrency(this.currency.getLanguageCode(), this.currency.getCountryCode(), this.currency.getCurrencyCode(), Double.parseDouble(item.getNet_amount()));
                    payment_fee = Double.parseDouble(item.getNet_amount());
                } else if (item.getItem_type().compareToIgnoreCase("corporate_service_fee")==0) {
                    corporate_service_fee = Double.parseDouble(item.getNet_amount());
                } else if (item.getItem_type().compareToIgnoreCase("discount")==0) {
                    AppUtils.formatCurrency(this.currency.getLanguageCode(), this.currency.getCountryCode(), this.currency.getCurrencyCode(), Double.parseDouble(item.getNet_amount()));
                    discount = Double.parseDouble(item.getNet_amount());
                } else if (item.getItem_type().compareToIgnoreCase("delivery")==0) {
                    AppUtils.formatCurrency(this.currency.getLanguageCode(), this.currency.getCountryCode(), this.currency.getCurrencyCode(), Double.parseDouble(item.getNet_amount()));
                    net_amount = Double.parseDouble(item.getNet_amount());
                }
            }

            // Errors while walking the payment list, such as a null list or a null payment code,
            // are logged and do not stop the receipt from being built.
            try {
                for (LoanReceipt.ResultBean.PaymentBean item : loanReceipt.getResult().getPayment()) {
                    if (item.getPayment_code().equalsIgnoreCase("BT2") || item.getPayment_code().equalsIgnoreCase("BT1") || item.getPayment_code().equalsIgnoreCase("BT3")) {
                        String title = item.getDescription1();
                        String type = item.getPayment_code();
                    } else {
                        String title = item.getDescription1();
                        String type = item.getPayment_code();
                    }
                }
            } catch (Exception e) {
                AppUtils.logError(getActivity(), e);
            }
            AppUtils.formatCurrency(this.currency.getLanguageCode(), this.currency.getCountryCode(), this.currency.getCurrencyCode(), payment_fee + corporate_service_fee);

            paymentItems = new ArrayList<>();
            PaymentList paymentList = new PaymentList();
            // add total amount here
            paymentList = new PaymentList();
            paymentList.setType(11);
            // The amount is net_amount + payment_fee + corporate_service_fee + discount, with
            // discount added with its own sign. For example, 100 + 2 + 3 + (-5) gives 100.
            paymentList.setAmount(AppUtils.formatCurrency(this.currency.getLanguageCode(), this.currency.getCountryCode(), this.currency.getCurrencyCode(), net_amount + payment_fee + corporate_service_fee + discount));
            String _lblTransctionID = getString(R.string.transactionid);
            String receiptLbl = getString(R.string.receipt_no);

            // When the current language code is "my" and the unicode preference is off, the two
            // labels are passed through TextTranslator. Otherwise they keep their resource text.
            String current = com.akexorcist.localizationactivity.LanguageSetting.getLanguage();
            // get from pref to check if unicode is required or not
            if ((current.compareToIgnoreCase("my") == 0)) {
                if (!AppPreferences.getInstance(getActivity()).isUnicode()) {
                    _lblTransctionID = TextTranslator.getInstance(getActivity()).translate(_lblTransctionID);
                    receiptLbl = TextTranslator.getInstance(getActivity()).translate(receiptLbl);
                }
            }

            // The transaction ID line is set only when the ID is non-empty, so getTrxid stays
            // unset otherwise.
            if (!AppHelper.isEmptyString(loanReceipt.getResult().getTransaction().getTransactionID())) {
                paymentList.setTrxid(_lblTransctionID + " : " + loanReceipt.getResult().getTransaction().getTransactionID());
            }

            // created_at must match "yyyy-MM-dd HH:mm:ss". It is reformatted as "dd MMM yyyy, h:mm
            // a" and then localised with the same pattern.
            String datestr = AppUtils.toLocalDateString(AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(trx.getCreated_at(), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a");
            timeText.setText(datestr);
            String shareTxt = paymentList.getAmount() + "\n" + paymentList.getTrxid() + "\n" + paymentList.getDate();
            // Math.abs means a negative total, as stored for outgoing transactions, is shown
            // without its sign.
            amountText.setText(AppUtils.formatCurrency(currency, Math.abs(trx.getTotal_amount())));
            transactionIdText.setText(String.format(getString(R.string.slide_tranxID), trx.getTransactionID()));

            // A receipt without a loan or receipt number leaves the receipt number view unchanged.
            // The failure is swallowed.
            try {
                receiptNoText.setText(getString(R.string.receipt_no) + ": " + loanReceipt.getResult().getLoan().getReceipt_no());
            } catch (Exception e) {
                //Ignored
            }

            try {

                // This parses payment_info again, and the group check above has already passed.
                // The borrowers section lists one row per borrower followed by a subtotal row. For
                // example, borrowers owing 50 and 70 give a subtotal of 120.
                GroupReceipt groupReceipt = (new GsonBuilder()).create().fromJson(loanReceipt.getResult().getLoan().getRequest().getPayment_info(), GroupReceipt.class);
                if (groupReceipt.getLoanBorrowers().size() == 0) throw new Exception("");

                PaymentList paymentList1 = new PaymentList();//SECTION
                paymentList1.setType(0);
                // Only the section label differs between the borrower view and the group repayment
                // view.
                if (isBorrowerView) {
                    paymentList1.setSection("Borrowers");
                } else {
                    paymentList1.setSection("Group Repayment");
                }
                paymentItems.add(paymentList1);

                double subTotal = 0;

                // subTotal adds the borrowers' amounts with their signs, while each row shows the
                // amount as formatted by formatCurrency.
                for (LoanBorrower borrower : groupReceipt.getLoanBorrowers()) {
                    PaymentList referrals = new PaymentList();
                    referrals.setType(2);
                    referrals.setDetailLeftSide(borrower.getFullName());
                    referrals.setDetailRightSide(AppUtils.formatCurrency(currency, borrower.getAmount()));
                    paymentItems.add(referrals);
                    subTotal += borrower.getAmount();
                }

                paymentList1 = new PaymentList();
                paymentList1.setType(8);
                paymentList1.setDetailLeftSide(getString(R.string.subtotal));
                paymentList1.setDetailRightSide(AppUtils.formatCurrency(currency, subTotal));
                paymentItems.add(paymentList1);

            } catch (Exception e) {
                //Ignored
                AppUtils.logError(getActivity(), e);
            }

            // The charges section header is added first. In the borrower view a fixed
            // collection-mode row follows. Otherwise the first payment's mode name is shown with a
            // total charges row formatted from 0.0. An empty payment list throws after the header
            // is added, so the header stays and the stack trace is printed.
            try {
                PaymentList paymentList1;
                paymentList1 = new PaymentList();//SECTION
                paymentList1.setType(0);
                paymentList1.setSection(getString(R.string.charges));
                paymentItems.add(paymentList1);

                if (isBorrowerView) {
                    PaymentList referrals = new PaymentList();
                    referrals.setType(2);
                    referrals.setDetailLeftSide(getString(R.string.collection_mode));
                    referrals.setDetailRightSide("Project Account");
                    paymentItems.add(referrals);
                } else {
                    PaymentList referrals = new PaymentList();
                    referrals.setType(2);
                    referrals.setDetailLeftSide(getString(R.string.payment_mode));
                    referrals.setDetailRightSide(loanReceipt.getResult().getPayment().get(0).getPayment_mode_name());
                    paymentItems.add(referrals);

                    PaymentList referrals1 = new PaymentList();
                    referrals1.setType(8);
                    referrals1.setDetailLeftSide(getString(R.string.total_charges));
                    referrals1.setDetailRightSide(AppUtils.formatCurrency(currency, 0.0));
                    paymentItems.add(referrals1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The total section is always appended, whichever earlier sections failed.
            PaymentList paymentList1;
            paymentList1 = new PaymentList();//SECTION
            paymentList1.setType(0);
            paymentList1.setSection(getString(R.string.total_));
            paymentItems.add(paymentList1);

            // Both rows show the absolute value of the same four-part sum as the total computed
            // above. Only the label and the text colour differ: receivable in the primary colour
            // for the borrower view, payable in black otherwise.
            if (isBorrowerView) {
                paymentList1 = new PaymentList();
                paymentList1.setType(8);
                paymentList1.setNeedChangeTextColor(true);
                paymentList1.setColor(ContextCompat.getColor(getActivity(), R.color.slide_primary_color));
                paymentList1.setDetailLeftSide("Total Receivable");
                paymentList1.setDetailRightSide(AppUtils.formatCurrency(currency, Math.abs(net_amount + payment_fee + corporate_service_fee + discount)));
                paymentItems.add(paymentList1);
            } else {
                paymentList1 = new PaymentList();
                paymentList1.setType(8);
                paymentList1.setNeedChangeTextColor(true);
                paymentList1.setColor(ContextCompat.getColor(getActivity(), R.color.Black));
                paymentList1.setDetailLeftSide(getString(R.string.total_payable));
                paymentList1.setDetailRightSide(AppUtils.formatCurrency(currency, Math.abs(net_amount + payment_fee + corporate_service_fee + discount)));
                paymentItems.add(paymentList1);
            }

            // A final section entry with an empty label and a white background ends the list.
            paymentList1 = new PaymentList();//SECTION
            paymentList1.setType(0);
            paymentList1.setSection("");
            paymentList1.setNeedChangeBackground(true);
            paymentList1.setColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            paymentItems.add(paymentList1);


            // A new adapter is built on every call, so a repeated showReceipt replaces the
            // previous rows rather than appending to them.
            paymentListAdapter = new PaymentListAdapter(getActivity(), paymentItems);
            listView.setAdapter(paymentListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                }
            });

        } else {

            // From here on, transactionTypeCode holds the server's code. The contains checks below
            // dispatch on it in order, so the first matching branch wins. For example, a code
            // containing both deposit and refund is handled as a deposit.
            transactionTypeCode = loanReceipt.getResult().getTransaction().getTransaction_type_code();
            LoanReceipt.ResultBean.TransactionBean trx = loanReceipt.getResult().getTransaction();
            String currencyCode = trx.getCountry_currency_code();
            boolean isUnitRate;
            String displayExchangeRate;

            // The display rate comes from the loan request. When that path is missing or not
            // numeric, it falls back to the hoa request. If that fails too, the exception leaves
            // showReceipt and the error view is shown.
            try {
                displayExchangeRate = loanReceipt.getResult().getLoan().getRequest().getDisplay_rate();
                // The rate counts as unit only when it parses to exactly 1. For example, "1" and
                // "1.00" are unit, but "0.9999" is not.
                isUnitRate = Double.valueOf(displayExchangeRate).doubleValue() == 1;
            } catch (Exception e) {
                displayExchangeRate = loanReceipt.getResult().getHoa().getRequest().getDisplay_rate();
                isUnitRate = Double.valueOf(displayExchangeRate).doubleValue() == 1;
            }

            // A rate of one is kept only for codes containing withdrawal or equal to
            // borrower_repayment_in, ignoring case. For every other code isUnitRate is forced
            // false, so even a rate of 1 shows the exchange-rate row in the final branch and
            // paymentCurrency is looked up separately.
            if (!transactionTypeCode.contains("withdrawal") && !"borrower_repayment_in".equalsIgnoreCase(transactionTypeCode)) {
                isUnitRate = false;
            }

            for (Result currency : countryCurrencies.getResult()) {
                if (currency.getCode().equalsIgnoreCase(currencyCode)) {
                    this.currency = currency;
                    break;
                }
            }

            // A non-unit rate looks up paymentCurrency from the first payment's currency code, so
            // an empty payment list throws here. A unit rate reuses currency instead.
            if (!isUnitRate)
                for (Result payCurrency : countryCurrencies.getResult()) {
                    if (payCurrency.getCode().equalsIgnoreCase(loanReceipt.getResult().getPayment().get(0).getCountry_currency_code())) {
                        this.paymentCurrency = payCurrency;
                        break;
                    }
                }
            else {
                this.paymentCurrency = this.currency;
            }

            // The header is filled the same way as in the group branch: absolute total, formatted
            // transaction ID and an optional receipt number.
            amountText.setText(AppUtils.formatCurrency(currency, Math.abs(trx.getTotal_amount())));
            transactionIdText.setText(String.format(getString(R.string.slide_tranxID), trx.getTransactionID()));

            try {
                receiptNoText.setText(getString(R.string.receipt_no) + ": " + loanReceipt.getResult().getLoan().getReceipt_no());
            } catch (Exception e) {
                //Ignored
            }

            String datestr = AppUtils.toLocalDateString(AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(trx.getCreated_at(), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a");
            timeText.setText(datestr);
            ArrayList<ReceiptItem> items = new ArrayList<>();
            ReceiptItem item;

            // Every deposit receipt starts with a deposit title row. The specific return-deposit
            // codes then get a defaulted breakdown, and all other deposit codes get a plain
            // deduction summary.
            if (transactionTypeCode.contains("deposit")) {
                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setTitle(getString(R.string.deposit));
                items.add(item);

                // These two codes, compared without case, show the borrower's deposit, the
                // defaulted remainder and the refund. If the loan has no borrower, only the title
                // row is added.
                if ("loan_return_deposit_in".equalsIgnoreCase(transactionTypeCode) || "borrower_receive_deposit_out".equalsIgnoreCase(transactionTypeCode)) {
                    LoanReceipt.ResultBean.LoanBean.LoanBorrower borrower = loanReceipt.getResult().getLoan().getLoan_borrower();
                    LoanBean loanBean = loanReceipt.getResult().getLoan().getLoan();

                    if (borrower != null) {
                        item = new ReceiptItem();
                        item.setLiftText(getString(R.string.amount));
                        item.setRightText(AppUtils.formatCurrency(currency, Math.abs(Double.valueOf(borrower.getDeposit()))));
                        items.add(item);

                        item = new ReceiptItem();
                        item.setIsTitle(true);
                        item.setTitle(getString(R.string.defaulted));
                        items.add(item);

                        // The remainder is repayment_amount - paid_amount and is shown unsigned in
                        // two rows. For example, 1000 - 600 gives 400 for both the amount and the
                        // total defaulted.
                        double repayment_amount = Double.valueOf(loanBean.getRepayment_amount());
                        double paid_amount = Double.valueOf(loanBean.getPaid_amount());
                        double remaining = repayment_amount - paid_amount;

                        item = new ReceiptItem();
                        item.setLiftText(getString(R.string.amount));
                        item.setRightText(AppUtils.formatCurrency(currency, Math.abs(Double.valueOf(remaining))));
                        items.add(item);

                        item = new ReceiptItem();
                        item.setLiftText(getString(R.string.total_defaulted));
                        item.setRightText(AppUtils.formatCurrency(currency, Math.abs(remaining)));
                        item.setBold(true);
                        item.setLiftColor(R.color.Black);
                        item.setRightColor(R.color.Black);
                        items.add(item);

                        item = new ReceiptItem();
                        item.setIsTitle(true);
                        item.setTitle(getString(R.string.summary));
                        items.add(item);

                        // The refund total is the absolute amount of the first payment.
                        item = new ReceiptItem();
                        item.setLiftText(getString(R.string.total_refound));
                        item.setRightText(AppUtils.formatCurrency(currency, Math.abs(Double.valueOf(loanReceipt.getResult().getPayment().get(0).getAmount()))));
                        item.setBold(true);
                        item.setLiftColor(R.color.pink);
                        item.setRightColor(R.color.pink);
                        items.add(item);
                    }
                } else {
                    // Both the amount row and the total deduction row show the absolute amount of
                    // the first payment.
                    item = new ReceiptItem();
                    item.setLiftText(getString(R.string.amount));
                    item.setRightText(AppUtils.formatCurrency(currency, Math.abs(Double.valueOf(loanReceipt.getResult().getPayment().get(0).getAmount()))));
                    items.add(item);

                    item = new ReceiptItem();
                    item.setIsTitle(true);
                    item.setTitle(getString(R.string.summary));
                    items.add(item);

                    item = new ReceiptItem();
                    item.setLiftText(getString(R.string.total_deduction));
                    item.setRightText(AppUtils.formatCurrency(currency, Math.abs(Double.valueOf(loanReceipt.getResult().getPayment().get(0).getAmount()))));
                    item.setBold(true);
                    item.setLiftColor(R.color.pink);
                    item.setRightColor(R.color.pink);
                    items.add(item);
                }

            } else if (transactionTypeCode.contains("investor_investment_in")) {


                // Amounts in this branch are formatted in the loan's own currency, found by its
                // code. If no entry matches, transactionCurrency stays null and is passed as is to
                // formatCurrency.
                Result transactionCurrency = null;
                for (Result currency : countryCurrencies.getResult()) {
                    if (currency.getCode().equalsIgnoreCase(loanReceipt.getResult().getLoan().getLoan().getCountry_currency_code())) {
                        transactionCurrency = currency;
                        break;
                    }
                }

                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setColorTextCenter(ContextCompat.getColor(getActivity(), R.color.investor_more_light_gray));
                item.setTitle(trx.getTransaction_type_desc());
                items.add(item);

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.loan_name));
                item.setRightText(AppUtils.toDisplayText(loanReceipt.getResult().getLoan().getLoan().getLoan_alias()));
                items.add(item);

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.amount));
                // The amount row uses the request's to_amount, made absolute and passed through
                // formatDecimal before formatting.
                item.setRightText(AppUtils.formatCurrency(transactionCurrency, AppUtils.formatDecimal(Math.abs(Double.valueOf(loanReceipt.getResult().getLoan().getRequest().getTo_amount())))));
                items.add(item);

                double _total = Math.abs(Double.valueOf(loanReceipt.getResult().getLoan().getRequest().getTo_amount()));

                double admin = 0, payment_fee = 0;
                // Each item has its own try, so an item with a bad type or amount is skipped
                // without affecting the others. The outer try covers a missing item list, in which
                // case both fees stay 0.
                try {
                    for (LoanReceipt.ResultBean.TransactionItemsBean item1 : loanReceipt.getResult().getTransaction_items()) {
                        try {
                            if (item1.getItem_type().compareToIgnoreCase("corporate_service_fee")==0) {
                                admin = Double.parseDouble(item1.getNet_amount());
                                AppUtils.formatCurrency(currency, AppUtils.formatDecimal(Double.parseDouble(item1.getNet_amount())));
                            } else if (item1.getItem_type().compareToIgnoreCase("payment_fee")==0) {
                                payment_fee = Double.parseDouble(item1.getNet_amount());
                                AppUtils.formatCurrency(currency, AppUtils.formatDecimal(Double.parseDouble(item1.getNet_amount())));

                            }
                        } catch (Exception e) {
                            //Ignored
                        }
                    }
                } catch (Exception e) {
                    //Ignored
                }


                item = new ReceiptItem();
                item.setLiftText("Admin Fee");
                item.setRightText(AppUtils.formatCurrency(transactionCurrency, Math.abs(admin)));
                items.add(item);

                //calculate
                _total = _total + admin;


                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setColorTextCenter(ContextCompat.getColor(getActivity(), R.color.investor_more_light_gray));
                item.setTitle(getString(R.string.payment_mode));
                items.add(item);

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.payment_mode));
                item.setRightText(loanReceipt.getResult().getPayment().get(0).getPayment_mode_name());
                items.add(item);

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.payment_mode_fee));
                item.setRightText(AppUtils.formatCurrency(transactionCurrency, Math.abs(payment_fee)));
                items.add(item);


                //calculate
                _total = _total + payment_fee;

                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setColorTextCenter(ContextCompat.getColor(getActivity(), R.color.investor_more_light_gray));
                item.setTitle(getString(R.string.total_));
                items.add(item);


                item = new ReceiptItem();
                item.setLiftText(getString(R.string.subtotal));
                item.setRightText(AppUtils.formatCurrency(transactionCurrency, AppUtils.formatDecimal(Math.abs(_total))));
                items.add(item);

                // This rereads the loan request's rate, with no fallback to the hoa request. A
                // rate other than 1 adds a row of the form "1" plus the transaction currency code,
                // then ":" and the rate formatted in the loan currency.
                displayExchangeRate = loanReceipt.getResult().getLoan().getRequest().getDisplay_rate();
                isUnitRate = Double.valueOf(displayExchangeRate).doubleValue() == 1;
                if (!isUnitRate) {
                    item = new ReceiptItem();
                    item.setLiftText(getString(R.string.exchange_rates));
                    item.setRightText("1" + this.currency.getCurrencyCode() + ":" + AppUtils.formatCurrency(transactionCurrency, Math.abs(Double.valueOf(displayExchangeRate))));
                    items.add(item);
                }

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.total_payable));
                // The bold total is the transaction's absolute total in the transaction currency,
                // not the loan currency used by the rows above.
                item.setRightText(AppUtils.formatCurrency(currency, Math.abs(trx.getTotal_amount())));
                item.setBold(true);
                item.setLiftColor(R.color.pink);
                item.setRightColor(R.color.pink);
                items.add(item);

            } else if (transactionTypeCode.contains("loan_receive_return_out")) {
                Result transactionCurrency = null;
                for (Result currency : countryCurrencies.getResult()) {
                    if (currency.getCode().equalsIgnoreCase(loanReceipt.getResult().getLoan().getLoan().getCountry_currency_code())) {
                        transactionCurrency = currency;
                        break;
                    }
                }

                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setColorTextCenter(ContextCompat.getColor(getActivity(), R.color.investor_more_light_gray));
                item.setTitle(trx.getTransaction_type_desc());
                items.add(item);

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.loan_name));
                item.setRightText(AppUtils.toDisplayText(loanReceipt.getResult().getLoan().getLoan().getLoan_alias()));
                items.add(item);

                try {
                    // If payment_info is missing or has no "repayment" object, both rows are
                    // skipped and the error is logged. The fee and total rows below are still
                    // built.
                    JSONObject json_detail = new JSONObject(loanReceipt.getResult().getLoan().getRequest().getPayment_info()).getJSONObject("repayment");

                    try {
                        item = new ReceiptItem();
                        // The label depends on AppConfig.revenueSharingEnabled, but the amount
                        // comes from the "Interest" key either way.
                        if (AppConfig.revenueSharingEnabled) {
                            item.setLiftText(getString(R.string.revenue_sharing));
                        } else {
                            item.setLiftText(getString(R.string.interest_return));
                        }
                        String txt = json_detail.getString("Interest");
                        item.setRightText(AppUtils.formatCurrency(transactionCurrency, AppUtils.formatDecimal(Math.abs(Double.valueOf(txt)))));
                        // A row is hidden only when the raw string equals "0" exactly. A value
                        // such as "0.00" still adds a row showing zero.
                        if (!txt.equalsIgnoreCase("0"))
                            items.add(item);
                    } catch (Exception e) {
                        //Ignored
                    }

                    try {
                        item = new ReceiptItem();
                        // The "Princiapl" key is read first, and "Principal" only when that lookup
                        // throws. When both keys exist, the first one wins.
                        item.setLiftText("Principal Return");
                        String txt = "0";
                        // the misspelled key is tried first, then the correct one
                        try {
                            txt = json_detail.getString("Princiapl");

                        } catch (Exception e) {
                            txt = json_detail.getString("Principal");
                        }

                        item.setRightText(AppUtils.formatCurrency(transactionCurrency, AppUtils.formatDecimal(Math.abs(Double.valueOf(txt)))));
                        if (!txt.equalsIgnoreCase("0"))
                            items.add(item);
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }

                } catch (Exception e) {
                    AppUtils.logError(getActivity(), e);
                }


                double admin = 0, payment_fee = 0;
                String payIn = loanReceipt.getResult().getLoan().getRequest().getTo_amount();
                // _total starts from the absolute to_amount. For example, "-300" becomes 300, an
                // admin fee of 4 makes it 304, and the displayed subtotal |304 + 1| with a payment
                // fee of 1 is 305.
                double _total = Math.abs(Double.valueOf(payIn));

                try {
                    for (LoanReceipt.ResultBean.TransactionItemsBean item1 : loanReceipt.getResult().getTransaction_items()) {
                        try {
                            if (item1.getItem_type().compareToIgnoreCase("corporate_service_fee")==0) {
                                admin = Double.parseDouble(item1.getNet_amount());
                                AppUtils.formatCurrency(currency, AppUtils.formatDecimal(Double.parseDouble(item1.getNet_amount())));
                            } else if (item1.getItem_type().compareToIgnoreCase("payment_fee")==0) {
                                payment_fee = Double.parseDouble(item1.getNet_amount());
                                AppUtils.formatCurrency(currency, AppUtils.formatDecimal(Double.parseDouble(item1.getNet_amount())));

                            }
                        } catch (Exception e) {
                            //Ignored
                        }
                    }
                } catch (Exception e) {
                    //Ignored
                }

                _total = _total + admin;

                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setColorTextCenter(ContextCompat.getColor(getActivity(), R.color.investor_more_light_gray));
                item.setTitle(getString(R.string.remittance_collectionmode));
                items.add(item);

                // The collection mode is the first payment's mode name, so this branch needs at
                // least one payment.
                item = new ReceiptItem();

                item.setLiftText(getString(R.string.collection_mode___));
                item.setRightText(loanReceipt.getResult().getPayment().get(0).getPayment_mode_name());
                items.add(item);


                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setColorTextCenter(ContextCompat.getColor(getActivity(), R.color.investor_more_light_gray));
                item.setTitle(getString(R.string.total_));
                items.add(item);


                item = new ReceiptItem();
                item.setLiftText(getString(R.string.subtotal));
                item.setRightText(AppUtils.formatCurrency(transactionCurrency, AppUtils.formatDecimal(Math.abs(_total + payment_fee))));
                items.add(item);

                // The exchange-rate row works the same way as in the investment branch: it appears
                // only when the loan request's rate is not exactly 1.
                displayExchangeRate = loanReceipt.getResult().getLoan().getRequest().getDisplay_rate();
                isUnitRate = Double.valueOf(displayExchangeRate).doubleValue() == 1;
                if (!isUnitRate) {
                    item = new ReceiptItem();
                    item.setLiftText(getString(R.string.exchange_rates));
                    item.setRightText("1" + this.currency.getCurrencyCode() + ":" + AppUtils.formatCurrency(transactionCurrency, Math.abs(Double.valueOf(displayExchangeRate).doubleValue())));
                    items.add(item);
                }

                item = new ReceiptItem();
                // The bold total is again the transaction's absolute total, in the transaction
                // currency.
                item.setLiftText(getString(R.string.total_receviable));
                item.setRightText(AppUtils.formatCurrency(currency, Math.abs(trx.getTotal_amount())));
                item.setBold(true);
                item.setLiftColor(R.color.pink);
                item.setRightColor(R.color.pink);
                items.add(item);


            } else if (transactionTypeCode.contains("refund")) {

                Result transactionCurrency = null;
                for (Result currency : countryCurrencies.getResult()) {
                    if (currency.getCode().equalsIgnoreCase(loanReceipt.getResult().getLoan().getLoan().getCountry_currency_code())) {
                        transactionCurrency = currency;
                        break;
                    }
                }

                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setColorTextCenter(ContextCompat.getColor(getActivity(), R.color.investor_more_light_gray));
                item.setTitle(trx.getTransaction_type_desc());
                items.add(item);

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.loan_name));
                item.setRightText(AppUtils.toDisplayText(loanReceipt.getResult().getLoan().getLoan().getLoan_alias()));
                items.add(item);

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.amount));
                item.setRightText(AppUtils.formatCurrency(transactionCurrency, AppUtils.formatDecimal(Math.abs(Double.valueOf(loanReceipt.getResult().getLoan().getRequest().getTo_amount())))));
                items.add(item);

                // The subtotal arithmetic is the same as the return branch: |to_amount| + admin,
                // then |that + payment_fee| when displayed.
                double _total = Math.abs(Double.valueOf(loanReceipt.getResult().getLoan().getRequest().getTo_amount()));

                double admin = 0, payment_fee = 0;
                try {
                    for (LoanReceipt.ResultBean.TransactionItemsBean item1 : loanReceipt.getResult().getTransaction_items()) {
                        try {
                            if (item1.getItem_type().compareToIgnoreCase("corporate_service_fee")==0) {
                                admin = Double.parseDouble(item1.getNet_amount());
                                AppUtils.formatCurrency(currency, AppUtils.formatDecimal(Double.parseDouble(item1.getNet_amount())));
                            } else if (item1.getItem_type().compareToIgnoreCase("payment_fee")==0) {
                                payment_fee = Double.parseDouble(item1.getNet_amount());
                                AppUtils.formatCurrency(currency, AppUtils.formatDecimal(Double.parseDouble(item1.getNet_amount())));

                            }
                        } catch (Exception e) {
                            //Ignored
                        }
                    }
                } catch (Exception e) {
                    //Ignored
                }

                //calculate
                _total = _total + admin;

                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setColorTextCenter(ContextCompat.getColor(getActivity(), R.color.investor_more_light_gray));
                item.setTitle(getString(R.string.remittance_collectionmode));
                items.add(item);

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.collection_mode___));
                item.setRightText(loanReceipt.getResult().getPayment().get(0).getPayment_mode_name());
                items.add(item);

                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setColorTextCenter(ContextCompat.getColor(getActivity(), R.color.investor_more_light_gray));
                item.setTitle(getString(R.string.total_));
                items.add(item);


                item = new ReceiptItem();
                item.setLiftText(getString(R.string.subtotal));
                item.setRightText(AppUtils.formatCurrency(transactionCurrency, AppUtils.formatDecimal(Math.abs(_total + payment_fee))));
                items.add(item);


                displayExchangeRate = loanReceipt.getResult().getLoan().getRequest().getDisplay_rate();
                isUnitRate = Double.valueOf(displayExchangeRate).doubleValue() == 1;
                if (!isUnitRate) {
                    item = new ReceiptItem();
                    item.setLiftText(getString(R.string.exchange_rates));
                    item.setRightText("1" + this.currency.getCurrencyCode() + ":" + AppUtils.formatCurrency(transactionCurrency, Math.abs(Double.valueOf(displayExchangeRate).doubleValue())));
                    items.add(item);
                }

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.total_payable));
                item.setRightText(AppUtils.formatCurrency(currency, Math.abs(trx.getTotal_amount())));
                item.setBold(true);
                item.setLiftColor(R.color.pink);
                item.setRightColor(R.color.pink);
                items.add(item);

            } else if (transactionTypeCode.contains("disbursement") || transactionTypeCode.contains("investment")) {

                String txtDesc = trx.getTransaction_type_desc();
                // Only descriptions equal to the plain English words, ignoring case, are replaced
                // with localised strings. Other descriptions are shown as sent.
                if (txtDesc.equalsIgnoreCase("disbursement")) {
                    txtDesc = getString(R.string.disbursement);
                } else if (txtDesc.equalsIgnoreCase("investment")) {
                    txtDesc = getString(R.string.investment);
                }

                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setTitle(txtDesc);
                items.add(item);

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.amount));
                item.setRightText(AppUtils.formatCurrency(currency, Math.abs(Double.valueOf(loanReceipt.getResult().getPayment().get(0).getAmount()))));
                items.add(item);

            }  else {

                item = new ReceiptItem();
                item.setIsTitle(true);
                String txtDesc = trx.getTransaction_type_desc();
                // As in the branch above, only the exact word "repayment" is swapped for the
                // localised title.
                if (txtDesc.equalsIgnoreCase("repayment")) {
                    txtDesc = getString(R.string.repayment);
                }
                item.setTitle(txtDesc);
                items.add(item);



                if (transactionTypeCode.contains("repayment") || transactionTypeCode.contains("return_out")) {
                    // This parse sits outside any try, so a missing or non-object payment_info
                    // throws out of showReceipt into the response error handling. A missing
                    // "repayment" key makes tmp null, and the loop below then fails inside its
                    // try.
                    JsonObject paymentInfo = (JsonObject) new JsonParser().parse(loanReceipt.getResult().getLoan().getRequest().getPayment_info());
                    double txtAmount = 0;
                    JsonObject tmp = (JsonObject) paymentInfo.get("repayment");
                    // any failing entry drops the rest of the breakdown and its subtotal
                    try {
                        double _total = 0;
                        // Entries are listed in the order they appear in the JSON. Five known
                        // keys, compared without case, map to localised labels, and any other key
                        // is shown as its raw text.
                        for (Map.Entry<String, JsonElement> object : tmp.entrySet()) {
                            item = new ReceiptItem();
                            if (object.getKey().equalsIgnoreCase("secured loan fee")) {
                                item.setLiftText(getString(R.string.secured_loan_fee));
                            } else if (object.getKey().equalsIgnoreCase("interest repayment")) {
                                if (AppConfig.revenueSharingEnabled) {
                                    item.setLiftText(getString(R.string.revenue_sharing));
                                } else {
                                    item.setLiftText(getString(R.string.interest_repayment));
                                }
                            } else if (object.getKey().equalsIgnoreCase("loan administration fee")) {
                                item.setLiftText(getString(R.string.loan_administration_fee));
                            } else if (object.getKey().equalsIgnoreCase("principal repayment")) {
                                item.setLiftText(getString(R.string.principal_repayment_));
                            } else if (object.getKey().equalsIgnoreCase("Late Payment Fee")) {
                                item.setLiftText(getString(R.string.late_payment_fee));
                            } else {
                                item.setLiftText(object.getKey());
                            }

                            try {
                                // String.valueOf on a JSON string keeps its quotes, so they are
                                // stripped before parsing. For example, "\"12.5\"" becomes 12.5,
                                // and a bare number parses directly.
                                txtAmount = Double.valueOf(String.valueOf(object.getValue()).replaceAll("\"", "")).doubleValue();
                                item.setRightText(AppUtils.formatCurrency(currency, Math.abs(txtAmount)));

                            } catch (Exception e1) {
                                txtAmount = Double.valueOf(String.valueOf(object.getValue())).doubleValue();
                                item.setRightText(AppUtils.formatCurrency(currency, Math.abs(txtAmount)));
                            }

                            // The subtotal adds signed values and shows only the final absolute
                            // value. For example, 100 + 20 + 5 gives 125.
                            _total += txtAmount;
                            items.add(item);
                        }

                        item = new ReceiptItem();
                        item.setLiftText(getString(R.string.subtotal));
                        item.setRightText(AppUtils.formatCurrency(currency, Math.abs(_total)));
                        item.setBold(true);
                        item.setLiftColor(R.color.Black);
                        item.setRightColor(R.color.Black);
                        items.add(item);
                    } catch (Exception e) {
                        //Ignored
                    }

                } else if (transactionTypeCode.contains("salary")) {
                    // For salary codes, each corporate_service item's description must be a JSON
                    // array of objects with "title" and "value". Each object becomes a row shown
                    // verbatim, followed by a subtotal from that item's net amount. Several such
                    // items produce several blocks.
                    for (LoanReceipt.ResultBean.TransactionBean.ItemsBean item1 : loanReceipt.getResult().getTransaction().getItems()) {
                        if ("corporate_service".equalsIgnoreCase(item1.getItem_type())) {

                            JsonArray array = (JsonArray) new JsonParser().parse(item1.getDescription());
                            for (JsonElement element : array) {
                                JsonObject entry = (JsonObject) element;
                                item = new ReceiptItem();
                                item.setLiftText(entry.get("title").getAsString());
                                item.setRightText(entry.get("value").getAsString());
                                items.add(item);
                            }

                            item = new ReceiptItem();
                            item.setLiftText(getString(R.string.subtotal));
                            item.setRightText(AppUtils.formatCurrency(currency, Math.abs(Double.valueOf(item1.getNet_amount()))));
                            item.setBold(true);
                            item.setLiftColor(R.color.Black);
                            item.setRightColor(R.color.Black);
                            items.add(item);
                        }
                    }
                } else if (transactionTypeCode.contains("withdrawal")) {
                    // A withdrawal only adds the absolute transaction total here. Its payment-mode
                    // label and total are handled further down.
                    item = new ReceiptItem();
                    item.setLiftText(getString(R.string.amount));
                    item.setRightText(AppUtils.formatCurrency(currency, Math.abs(trx.getTotal_amount())));
                    items.add(item);
                }


                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setTitle(getString(R.string.changes));
                items.add(item);

                double admin = 0, payment_fee = 0, discount = 0;

                // The first payment is required from here on. An empty payment list throws out of
                // showReceipt.
                LoanReceipt.ResultBean.PaymentBean payment = loanReceipt.getResult().getPayment().get(0);
                item = new ReceiptItem();
                if (transactionTypeCode.contains("withdrawal")) {
                    item.setLiftText(getString(R.string.withdraw_mode));
                } else {
                    item.setLiftText(getString(R.string.payment_mode));
                }
                item.setRightText(payment.getPayment_mode_name());
                items.add(item);

                // Each fee type found adds its own row. If a type appears more than once, every
                // occurrence adds a row, but only the last amount counts toward the total.
                for (LoanReceipt.ResultBean.TransactionBean.ItemsBean container : loanReceipt.getResult().getTransaction().getItems()) {
                    item = new ReceiptItem();
                    if ("corporate_service_fee".equalsIgnoreCase(container.getItem_type())) {
                        item.setLiftText(getString(R.string.service_fee));
                        admin = Double.valueOf(container.getNet_amount());
                        item.setRightText(AppUtils.formatCurrency(currency, Math.abs(admin)));
                        items.add(item);
                    } else if ("payment_fee".equalsIgnoreCase(container.getItem_type())) {
                        item.setLiftText(getString(R.string.payment_fee));
                        payment_fee = Double.valueOf(container.getNet_amount());
                        item.setRightText(AppUtils.formatCurrency(currency, Math.abs(payment_fee)));
                        items.add(item);
                    } else if ("discount".equalsIgnoreCase(container.getItem_type())) {
                        item.setLiftText(getString(R.string.discount));
                        discount = Double.valueOf(container.getNet_amount());
                        item.setRightText(AppUtils.formatCurrency(currency, Math.abs(discount)));
                        items.add(item);
                    }
                }


                item = new ReceiptItem();
                item.setLiftText(getString(R.string.total_charges));
                // The total charges are |admin + payment_fee - discount|, so a positive discount
                // lowers them. For example, 3 + 2 - 1 gives 4, unlike the group branch, which adds
                // the discount with its own sign.
                item.setRightText(AppUtils.formatCurrency(currency, Math.abs(admin + payment_fee - discount)));
                item.setBold(true);
                item.setLiftColor(R.color.Black);
                item.setRightColor(R.color.Black);
                items.add(item);

                // The rate row appears whenever the rate was not kept as unit above, which
                // includes every code other than withdrawal and borrower_repayment_in. The rate is
                // formatted in paymentCurrency.
                if (!isUnitRate) {
                    item = new ReceiptItem();
                    item.setIsTitle(true);
                    item.setTitle(getString(R.string.exchange_rate_2));
                    items.add(item);

                    item = new ReceiptItem();
                    item.setLiftText(getString(R.string.amount));
                    item.setRightText("1" + this.currency.getCurrencyCode() + ":" + AppUtils.formatCurrency(this.paymentCurrency, Math.abs(Double.valueOf(displayExchangeRate))));
                    items.add(item);

                }

                item = new ReceiptItem();
                item.setIsTitle(true);
                item.setTitle(getString(R.string.total_));
                items.add(item);

                item = new ReceiptItem();
                item.setLiftText(getString(R.string.total_payable));
                // For withdrawals, the total shows the first payment's absolute amount in the
                // payment currency. Every other code shows the transaction's absolute total in the
                // transaction currency.
                if (transactionTypeCode.contains("withdrawal")) {
                    item.setRightText(AppUtils.formatCurrency(paymentCurrency, Math.abs(Double.valueOf(loanReceipt.getResult().getPayment().get(0).getAmount()))));
                } else {
                    item.setRightText(AppUtils.formatCurrency(currency, Math.abs(trx.getTotal_amount())));
                }
                item.setBold(true);
                item.setLiftColor(R.color.pink);
                item.setRightColor(R.color.pink);
                items.add(item);
            }


            // A fresh adapter replaces any earlier one, so re-running showReceipt rebuilds the
            // whole list.
            ReceiptAdapter adapter = new ReceiptAdapter(getActivity(), items);
            listView.setAdapter(adapter);

        }
    }

    @Override
    public void onRefresh() {
        // verifyEnabled is cleared before the back press so that password verification is not
        // requested as the screen is left.
        verifyEnabled = false;
        getHostActivity().onBackPressed();
        // The back press is handled at once, and about 1000 ms later showMyInvestments is called
        // on receiptListener from a Handler created on the calling thread. A null listener at that
        // point would throw inside the runnable.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        receiptListener.showMyInvestments();
                    }
                },
                1000);


    }

    public void onReceiptEvent(HomeTabFragment e) {
    }


}
