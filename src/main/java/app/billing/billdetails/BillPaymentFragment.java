/*
 * Shows a bill's details, fee summary and payment-mode choice, then pays the bill after a slide
 * gesture and a password check. The host sets the biller data, customer id and navigator first.
 * Once the view exists, initViews wires the slide panel. loadPaymentData then reads cached
 * currencies, wallet balance and payment modes on a background thread, builds the detail and
 * summary rows, and fills the lists and spinner on the main thread. Changing the spinner
 * recomputes the fee and total for that mode, and PayTask opens a receipt on a success status or
 * shows the server's message otherwise.
 */
package app.billing.billdetails;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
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

import app.base.PasswordVerifyFragment;
import app.res.BaseFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.address.HomeTabFragment;
import app.dialog.TextActionListener;
import app.R;
import app.slide.transactions.TransactionReceiptFragment;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.BillerData;
import com.obnomex.slide.userapp.model.PaymentList;
import com.obnomex.slide.userapp.model.TransactionItem;
import com.obnomex.slide.userapp.model.checkbill.PaymentMode;
import com.obnomex.slide.userapp.model.confirmbill.ConfirmBill;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;

import java.util.ArrayList;

import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class BillPaymentFragment extends PasswordVerifyFragment {

    private View rootView;
    private Toolbar toolbar;
    private TextView tbTitle;

    /**
     * Starts as the cash icon; updatePaymentModeView overwrites it only for codes it recognises,
     * so any other code keeps the last icon shown.
     */
    private  int paymentIconRes = R.drawable.slide_icn_cash_p;
    private  LoadingCompound loadingView;
    private android.support.v4.widget.SlidingPaneLayout slidingPane;
    private TextView tvSlide;
    private ExpandedListView detailListView;
    private ExpandedListView summaryListView;
    private PaymentListAdapter detailAdapter;
    private PaymentListAdapter summaryAdapter;
    private RelativeLayout slideLayout;
    private AppCompatButton findAgentButton;
    private LinearLayout topUpLayout;

    private ImageView paymentLogo;
    private Spinner paymentModeSpinner;
    private TextView balanceView;

    private HomeTabFragment paymentNavigator;
    private String customerId;
    private BillerData billerData;
    /**
     * Set by buildDetailItems for the selected mode, sent as the amount in the payment request,
     * and compared with the wallet balance in checkEwalletBalance.
     */
    private double totalPayable;

    private String transactionId;
    private ArrayList<PaymentList> detailItems;
    private ArrayList<PaymentList> summaryItems;

    private CountryCurrency countryCurrencies;

    /**
     * selectedCurrency and billerCurrency are both set to the currency whose code matches the
     * product's currency code, and stay unset if none matches.
     */
    private Result selectedCurrency;

    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;
    private NewUserLogin userLogin;
    private  PaymentModeList paymentModeList;

    private ArrayList<PaymentMode> paymentModes;
    private ArrayList<String> paymentModeNames;
    private PaymentMode selectedPaymentMode;
    private Result billerCurrency;
    /**
     * Password text from the dialog; it must be set before sendPayBillRequest runs because the
     * request URL is built from it.
     */
    private String pin;
    /**
     * One index shared by paymentModes, paymentModeNames, the spinner and the product-fee payment
     * mode list read in buildDetailItems; all come from the same source list in the same order, so
     * one index selects matching entries.
     */
    private int selectedPaymentIndex=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because initViews and the later callbacks find their views through it.
        rootView = inflater.inflate(R.layout.billpaymentfragment_layout, container, false);
        return rootView;
    }

    /**
     * Needs rootView, so it must run after onCreateView; onViewCreated calls it.
     */
    public void initViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        tbTitle = rootView.findViewById(R.id.tbTitle);
        loadingView = rootView.findViewById(R.id.ld);

        detailListView = rootView.findViewById(R.id.lv);
        summaryListView = rootView.findViewById(R.id.lvSummary);
        paymentLogo = rootView.findViewById(R.id.ivPaymentLogo);
        paymentModeSpinner = rootView.findViewById(R.id.spPaymentMode);
        balanceView = rootView.findViewById(R.id.tvBalance);
        tvSlide = rootView.findViewById(R.id.tvSLide);
        slidingPane = rootView.findViewById(R.id.splSlide);
        findAgentButton = rootView.findViewById(R.id.btnFindAgent);
        slideLayout = rootView.findViewById(R.id.RLSlide);
        topUpLayout = rootView.findViewById(R.id.LLTopUp);

        AppUtils.setupSlideToPay(
                getActivity(),
                rootView,
                slidingPane,
                tvSlide,
                new android.support.v4.widget.SlidingPaneLayout.PanelSlideListener() {
                    @Override
                    public void onPanelClosed(View view) {

                    }

                    @Override
                    public void onPanelOpened(View view) {
                        // Payment starts only when the pane is fully opened; sliding and closing
                        // do nothing.
                        checkPasswordSession(new TextActionListener() {
                            @Override
                            public void onQuerySubmitted(String s) {
                                // The pin is stored before the request is sent because the URL is
                                // built from it, and the pane is closed so it can be slid again
                                // after an error.
                                pin = s;
                                slidingPane.closePane();
                                sendPayBillRequest(102);
                                AppUtils.trackEvent(getActivity(), "Paybill","Action - Pay Bill", "");
                            }

                            @Override
                            public void onQueryChanged(String s) {

                            }

                            // onClear shows the loading view, while onCancelled closes the pane
                            // and hides it, so a dismissed dialog leaves the screen ready for
                            // another slide.
                            @Override
                            public void onClear() {
                                loadingView.showLoading();
                            }

                            @Override
                            public void onCancelled() {
                                slidingPane.closePane();
                                loadingView.hideLoading(true);
                            }
                        });
                    }

                    @Override
                    public void onPanelSlide(View view, float v) {

                    }
                });
    }

    // Splits the '|'-separated screen format into lines and adds a detail row for each non-empty part
    public String parseScreenFormat(String ScreenFormat) {

        // Each pass consumes either one leading '|' or one segment. The loop ends only when an
        // exception is thrown, either the deliberate one when no '|' is left or a runtime error
        // such as a null input, which returns what was parsed so far.
        boolean process = true;
        String parsedString = "";

        while (process) {
            try {
                // A leading '|' is the separator left behind by the previous segment, and each one
                // adds a newline, so "||" yields an empty line and no row.
                if (ScreenFormat.indexOf("|") == 0) {
                    ScreenFormat = ScreenFormat.substring(1);
                    parsedString += "\n";
                    continue;
                }
                else if (ScreenFormat.indexOf("|") == -1) {
                    // Text after the last '|' goes into the returned string, but no row is added
                    // for it.
                    parsedString += ScreenFormat;
                    throw new Exception(getString(R.string.show_error));
                } else {
                    // Example: "Name: Foo|Due|" first gives part "Name: Foo" (row Name / Foo). The
                    // remainder "|Due|" loses its '|', then "Due" becomes a left-only row, and the
                    // final "|" leaves "", which ends the loop. The result is "Name:
                    // Foo\n\nDue\n\n".
                    String part = ScreenFormat.substring(0, ScreenFormat.indexOf("|"));
                    try { //Will only try this if it is not an empty string
                        if (!AppHelper.isEmptyString(part)) {
                            if (part.indexOf(":") == -1) {
                                PaymentList detailBillItem = new PaymentList();
                                detailBillItem.setType(2);
                                detailBillItem.setDetailLeftSide(part.trim());
                                detailItems.add(detailBillItem);
                            } else {
                                // Splits at the first colon only, so "Time: 10:30" gives left
                                // "Time" and right "10:30".
                                String newPart = part.substring(0, part.indexOf(":")).trim();
                                String productname = part.substring(part.indexOf(":"), part.length()).substring(1).trim();

                                PaymentList detailBillItem = new PaymentList();
                                detailBillItem.setType(2);
                                detailBillItem.setDetailLeftSide(newPart);
                                detailBillItem.setDetailRightSide(productname);
                                detailItems.add(detailBillItem);
                            }
                        }
                    } catch (Exception e) {

                    }
                    parsedString += part;
                    parsedString += "\n";
                    // Keeps the '|' at the front of the remainder so the next pass strips it and
                    // adds a newline.
                    ScreenFormat = ScreenFormat.substring(ScreenFormat.indexOf("|"), ScreenFormat.length());
                }
            } catch (Exception e) {
                process = false;
            }
        }
        return parsedString;
    }


    /**
     * Requires setBillerData and setCustomerId to have been called, since the background step
     * reads billerData and buildDetailItems reads customerId.
     */
    public void loadPaymentData(final boolean refresh) {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // These reads and the row building run off the main thread; onPostExecute reads
                // the fields they set on the main thread after doInBackground returns.
                countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();
                ewalletBalance = AppUtils.getDefaultWallet(getActivity());
                paymentModeList = AppPreferences.getInstance(getActivity()).getPaymentModeList();

                // Currency codes are matched case-insensitively, and the first match wins.
                for (Result currency : countryCurrencies.getResult()) {

                    if (billerData.getProduct().getCountryCurrencyCode().compareToIgnoreCase(currency.getCode()) == 0) {
                        selectedCurrency = currency;
                        billerCurrency = currency;
                        break;
                    }
                }
                paymentModes = (ArrayList<PaymentMode>)billerData.getCheckbill().getResult().getProductFee().getPaymentMode();
                paymentModeNames = new ArrayList<>();
                // Names are added in the same order as paymentModes, so a spinner position maps
                // back to its mode by index.
                for(PaymentMode p : paymentModes){
                    if(p.getPaymentCode().equalsIgnoreCase("EWA")){
                        paymentModeNames.add(getActivity().getString(R.string.slide) + " Wallet");
                    } else{
                        paymentModeNames.add(AppUtils.getPaymentModeName(p.getPaymentCode(), paymentModeList));
                    }
                }
                // The first wallet ("EWA") mode becomes the default. If none exists, the index
                // keeps its previous value (0 at first) and selectedPaymentMode stays null, so
                // setupPaymentModeSpinner does nothing.
                for(PaymentMode p : paymentModes){
                    if(p.getPaymentCode().equalsIgnoreCase("EWA")){
                        selectedPaymentIndex = paymentModes.indexOf(p);
                        selectedPaymentMode = paymentModes.get(selectedPaymentIndex);
                        break;
                    }
                }

                // Runs after the default index is chosen because the fee lookup reads
                // selectedPaymentIndex.
                buildDetailItems();
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setupPaymentModeSpinner();

                // Any exception from adapter setup, updatePaymentModeView or checkEwalletBalance
                // lands in the catch below and is shown as an error in the loading view.
                try {
                    detailAdapter = new PaymentListAdapter(getActivity(), detailItems);
                    detailListView.setAdapter(detailAdapter);

                    summaryAdapter = new PaymentListAdapter(getActivity(), summaryItems);
                    summaryListView.setAdapter(summaryAdapter);

                    detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            PaymentList item = detailItems.get(position);
                            int action = item.getAction();
                        }
                    });

                    tvSlide.setText(getResources().getString(R.string.slidetopay));
                    updatePaymentModeView();
                    checkEwalletBalance();
                }
                catch (Exception e){
                    loadingView.showError("", AppUtils.getErrorMessage(getActivity(), null));
                }
            }
        });
    }


    /**
     * Sets the icon and balance line from the payment code, then chooses between the slide-to-pay
     * area and the find-agent button. "EWA" and "CC1" are compared exactly, while cash uses a "CA"
     * substring test. Codes matching none of these leave the icon, balance and buttons as they
     * were. The balance is formatted in the biller's currency.
     */
    private void updatePaymentModeView(){
        if(selectedPaymentMode.getPaymentCode().equalsIgnoreCase("EWA")){
            paymentIconRes = R.drawable.slidelogo_wallet;
            balanceView.setVisibility(View.VISIBLE);
            balanceView.setText(getString(R.string.bal) + " " + AppUtils.formatCurrency(billerCurrency,ewalletBalance.getBalance(), 2) + " " + billerCurrency.getCurrencyCode());
        }
        else if(selectedPaymentMode.getPaymentCode().equalsIgnoreCase("CC1")){
            paymentIconRes = R.drawable.slide_creditscard_payment_mode;
            balanceView.setVisibility(View.GONE);
        }
        else if(selectedPaymentMode.getPaymentCode().contains("CA")){
            paymentIconRes = R.drawable.slide_icn_cash_p;
            balanceView.setVisibility(View.GONE);
        }
        ImageUtils.loadDrawableResource(getActivity(), paymentIconRes, paymentLogo);
        // Cash modes hide the slide area, so a payment cannot be started from this screen, and the
        // button only shows a dialog. For "CC1" neither branch runs, and the visibility stays as
        // the previous mode left it.
        if(selectedPaymentMode.getPaymentCode().contains("CA")){

            slideLayout.setVisibility(View.GONE);
            findAgentButton.setVisibility(View.VISIBLE);
            findAgentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppHelper.showTitledDialog(getActivity(), "", getResources().getString(R.string.visit_store_to_payment_using_cash));
                }
            });
        }
        else if(selectedPaymentMode.getPaymentCode().contains("EWA")){
            slideLayout.setVisibility(View.VISIBLE);
            findAgentButton.setVisibility(View.GONE);
        }
    }

    public void setBillerData(BillerData billerData) {
        this.billerData = billerData;
    }

    public void setPaymentNavigator(HomeTabFragment navigator) {
        paymentNavigator = navigator;
    }
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Rebuilds both lists from scratch, so calling it again on a mode change does not duplicate
     * rows. Row type 0 holds a section title, type 2 a left/right pair, and type 8 is used only
     * for the total payable row.
     */
    public void buildDetailItems() {
        detailItems = new ArrayList<>();
        summaryItems = new ArrayList<>();

        PaymentList sectionItemDetails = new PaymentList();
        sectionItemDetails.setType(0);
        // Any transaction type other than "prepaid" (case-insensitive) is labelled postpaid.
        if (billerData.getProduct().getTransactionTypeCode().compareToIgnoreCase("prepaid") == 0) {
            sectionItemDetails.setSection(getResources().getString(R.string.prepaid));
        }
        else{
            sectionItemDetails.setSection(getResources().getString(R.string.postpaid));
        }
        detailItems.add(sectionItemDetails);

        PaymentList serviceProviderDetails = new PaymentList();
        serviceProviderDetails.setType(2);
        serviceProviderDetails.setDetailLeftSide(getResources().getString(R.string.serviceprovider));
        serviceProviderDetails.setDetailRightSide(billerData.getBiller().getName());
        detailItems.add(serviceProviderDetails);

        PaymentList productDetails = new PaymentList();
        productDetails.setType(2);
        productDetails.setDetailLeftSide(getResources().getString(R.string.product));
        productDetails.setDetailRightSide(billerData.getProduct().getName());
        detailItems.add(productDetails);

        PaymentList customerIdDetail = new PaymentList();
        customerIdDetail.setType(2);
        customerIdDetail.setDetailLeftSide(getResources().getString(R.string.customerid));
        customerIdDetail.setDetailRightSide(customerId);
        detailItems.add(customerIdDetail);

        // Bill-detail rows from the inquiry's screen format are added only for inquirable bills.
        // parseScreenFormat appends to detailItems, which is why the list is created first.
        if (billerData.getCheckbill().getResult().isIsInquirable() ) {
            PaymentList billDetails = new PaymentList();
            billDetails.setType(0);
            billDetails.setSection(getResources().getString(R.string.billdetail));
            detailItems.add(billDetails);
            parseScreenFormat(billerData.getCheckbill().getResult().getInquiryResponse().getScreenFormat());
        }

        PaymentList summary = new PaymentList();
        summary.setType(0);
        summary.setSection(getResources().getString(R.string.summary));
        summaryItems.add(summary);


        // If the calculation below throws, fee stays 0.0 and totalPayable keeps its previous
        // value.
        double fee = 0.0;
        try {

            double amount = Double.parseDouble(billerData.getCheckbill().getResult().getAmount());
            // The four values go to the AppUtils calculators in this order: total service fee, its
            // percentage, total payment mode fee, its percentage. All are taken from the mode at
            // selectedPaymentIndex.
            double paymentFixed = billerData.getCheckbill().getResult().getProductFee().getPaymentMode().get(selectedPaymentIndex).getTotalServiceFee();
            double paymentPercentage = billerData.getCheckbill().getResult().getProductFee().getPaymentMode().get(selectedPaymentIndex).getTotalServiceFeePercentage();
            double serviceFixed = billerData.getCheckbill().getResult().getProductFee().getPaymentMode().get(selectedPaymentIndex).getTotalPaymentModeFee();
            double servicePercentage = billerData.getCheckbill().getResult().getProductFee().getPaymentMode().get(selectedPaymentIndex).getTotalPaymentModeFeePercentage();

            totalPayable = AppUtils.calculateTotalPayable(amount,paymentFixed,paymentPercentage, serviceFixed, servicePercentage);
            fee = AppUtils.calculateFee(amount,paymentFixed,paymentPercentage, serviceFixed, servicePercentage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty or "0" selling price means the amount and the fees are shown as separate rows.
        // The amount row uses the inquiry's charge of bill rather than the parsed amount.
        if (AppHelper.isEmptyString(billerData.getCheckbill().getResult().getSellingPrice()) || billerData.getCheckbill().getResult().getSellingPrice().compareToIgnoreCase("0") == 0) {
                PaymentList billAmount = new PaymentList();
                billAmount.setType(2);
                billAmount.setDetailLeftSide(getResources().getString(R.string.amount));
                billAmount.setDetailRightSide(AppUtils.formatCurrency(
                        selectedCurrency.getLanguageCode(),
                        selectedCurrency.getCountryCode(),
                        selectedCurrency.getCurrencyCode(),
                        Double.parseDouble(billerData.getCheckbill().getResult().getInquiryResponse().getChargeOfBill())
                        ));
                summaryItems.add(billAmount);

                PaymentList billfees = new PaymentList();
                billfees.setType(2);
                billfees.setDetailLeftSide(getResources().getString(R.string.fees));
                billfees.setDetailRightSide(AppUtils.formatCurrency(
                        selectedCurrency.getLanguageCode(),
                        selectedCurrency.getCountryCode(),
                        selectedCurrency.getCurrencyCode(),
                        fee
                ));
                summaryItems.add(billfees);


        } else {
     
            // The difference is selling price minus amount. Unlike the block above, these parses
            // are not inside a try, so a non-numeric value throws to the caller.
            double difference = Double.parseDouble(billerData.getCheckbill().getResult().getSellingPrice()) - Double.parseDouble(billerData.getCheckbill().getResult().getAmount());
            double amount = Double.parseDouble(billerData.getCheckbill().getResult().getAmount());
            double paymentFixed = billerData.getCheckbill().getResult().getProductFee().getPaymentMode().get(selectedPaymentIndex).getTotalServiceFee();
            double paymentPercentage = billerData.getCheckbill().getResult().getProductFee().getPaymentMode().get(selectedPaymentIndex).getTotalServiceFeePercentage();
            double serviceFixed = billerData.getCheckbill().getResult().getProductFee().getPaymentMode().get(selectedPaymentIndex).getTotalPaymentModeFee();
            double servicePercentage = billerData.getCheckbill().getResult().getProductFee().getPaymentMode().get(selectedPaymentIndex).getTotalPaymentModeFeePercentage();

            totalPayable = AppUtils.calculateTotalPayableWithSelling(amount,paymentFixed,paymentPercentage, serviceFixed, servicePercentage, difference);
            double feeWithSelling = AppUtils.calculateFeeWithSelling(amount,paymentFixed,paymentPercentage, serviceFixed, servicePercentage, difference);

            // Example: a selling price of 105 and an amount of 100 give a difference of 5, and the
            // fee row shows the absolute value of feeWithSelling plus 5. When the difference is
            // zero or negative, no fee row is added.
            if ( difference > 0 ) {

                PaymentList billfees = new PaymentList();
                billfees.setType(2);
                billfees.setDetailLeftSide(getResources().getString(R.string.fees));
                billfees.setDetailRightSide(AppUtils.formatCurrency(
                        selectedCurrency.getLanguageCode(),
                        selectedCurrency.getCountryCode(),
                        selectedCurrency.getCurrencyCode(),
                        Math.abs(feeWithSelling + difference)
                ));
                summaryItems.add(billfees);


            } else if ( difference == 0 ) {
                if ( feeWithSelling > 0 ) {
                }
                else if ( feeWithSelling == 0 ) {

                } else {

                }
            } else {
                if ( difference > 0 ) {
                } else if ( difference == 0 ) {
                } else {
                }
            }
        }

        // The total row is added on every branch and shows totalPayable as computed above.
        PaymentList totalPayableDetail = new PaymentList();
        totalPayableDetail.setType(8);
        totalPayableDetail.setDetailLeftSide(getResources().getString(R.string.totalpayable));
        totalPayableDetail.setDetailRightSide(AppUtils.formatCurrency(
                selectedCurrency.getLanguageCode(),
                selectedCurrency.getCountryCode(),
                selectedCurrency.getCurrencyCode(),
                totalPayable));
        summaryItems.add(totalPayableDetail);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews must run before loadPaymentData, whose post-execute step uses the views it
        // finds.
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getActivity(), "Screen: Bill Payment");
        initViews();
        loadPaymentData(false);
    }

    /**
     * Acts only for the wallet mode. When the total exceeds the balance, the top-up row is shown,
     * and clicking it opens a top-up screen through paymentNavigator. It is called only from
     * loadPaymentData's post-execute step, and its exceptions are printed and otherwise ignored.
     */
    private void checkEwalletBalance() {
        try {
            if(selectedPaymentMode.getPaymentCode().equalsIgnoreCase("EWA")){
                if (totalPayable > ewalletBalance.getBalance()){
                    topUpLayout.setVisibility(View.VISIBLE);
                    slidingPane.setVisibility(View.VISIBLE);
                    topUpLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TopUpRequestFragment topUpRequestFragment = new TopUpRequestFragment();
                            topUpRequestFragment.setUserLogin(userLogin);
                            topUpRequestFragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                            topUpRequestFragment.setHostNavigator(paymentNavigator);
                            paymentNavigator.navigateToChild(topUpRequestFragment);
                        }
                    });
                }
                else {
                    topUpLayout.setVisibility(View.GONE);
                    slidingPane.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the pay request: onRequestStart shows the loading view, and onResponse hides it
     * before doing anything else.
     */
    private class PayTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading(true);
            // When checkResponse returns false, the method returns here and nothing else on the
            // screen changes.
            if (!AppUtils.checkResponse(response, BillPaymentFragment.this.getActivity(), BillPaymentFragment.this)) return;
            // The generic error message is prepared first, so a parse failure inside the try still
            // has text to show.
            String msg = AppUtils.getErrorMessage(BillPaymentFragment.this.getActivity(), response);
            try {
                ConfirmBill resp = new GsonBuilder().create().fromJson(response.body, ConfirmBill.class);
                // Status 6060 is the only one treated as success.
                if (resp.getStatusCode() == 6060) {

                    transactionId = resp.getResult().getConfirmResponse().getTransactionID();

                    // The receipt item carries only the biller currency and the transaction id;
                    // the full response is passed through setConfirmBill.
                    TransactionItem item  = new TransactionItem();
                    item.setThisCountryCurrency(billerCurrency);
                    item.setId(transactionId);

                    TransactionReceiptFragment receiptFragment = new TransactionReceiptFragment();
                    receiptFragment.setTransactionType(1);
                    receiptFragment.setTransactionItem(item);
                    receiptFragment.setTransactionHost(paymentNavigator);
                    receiptFragment.setConfirmBill(resp);
                    receiptFragment.setBackToTransactions(true);
                    paymentNavigator.navigateToChild(receiptFragment);
                    slidingPane.closePane();

                } else {
                    // A non-empty server message replaces the generic one; the throw sends control
                    // to the catch, which shows it.
                    if (!AppHelper.isEmptyString(resp.getMessage().toString())) {
                        msg = resp.getMessage().toString();
                    }
                    throw new Exception(BillPaymentFragment.this.getResources().getString(R.string.show_error));
                }
            } catch (Exception e) {
                // Shared by server rejections and parse errors: it logs the response, closes the
                // slide pane so the user can retry, and shows the message if there is one.
                AppUtils.logError("BillPaymentFragment.PayTask", this, response);
                slidingPane.closePane();
                if (!AppHelper.isEmptyString(msg))
                    AppHelper.showMessageDialog(BillPaymentFragment.this.getActivity(), msg);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();

        }
    }

    /**
     * Only action 102 is handled; any other value sends nothing.
     */
    public void sendPayBillRequest(int actionType) {
        switch (actionType) {
            case 102:
                String paymentInfo = null;
                try {
                    // Payment info is a JSON string with the selected payment code and
                    // totalPayable. If building it fails, null is sent as payment_info.
                    JSONObject payment = new JSONObject();
                    payment.put("payment_code", selectedPaymentMode.getPaymentCode());
                    payment.put("amount", totalPayable);
                    paymentInfo = payment.toString();
                } catch (Exception e) {
                }
                ApiRequest pay = new PayTask();
                // The URL is built from pin, so this must run after the password dialog has stored
                // it.
                pay.setUrl(AppUtils.getRequestUrl(getActivity(), pin), getHostActivity());
                pay.setContext(getActivity());
                pay.setMethod("POST");
                pay.setTimeout(180);
                pay.addParam("bill_request_id", billerData.getCheckbill().getResult().getBillRequestId());
                pay.addParam("payment_info", paymentInfo);
                pay.execute();
                break;
        }
    }

    /**
     * Does nothing when no default mode was found. The adapter lists names in paymentModes order,
     * and the default position is selected before the listener is attached.
     */
    private void setupPaymentModeSpinner(){
        if(selectedPaymentMode != null){

            ArrayAdapter<String> paymentModeAdapter = new ArrayAdapter<String>(
                    this.getActivity(),
                    android.R.layout.simple_spinner_item
            );
            paymentModeAdapter.addAll(paymentModeNames);
            paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            paymentModeSpinner.setAdapter(paymentModeAdapter);
            paymentModeSpinner.setSelection(selectedPaymentIndex);
            paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                    // A new choice updates the index, rebuilds both row lists with that mode's
                    // fees, replaces both adapters and refreshes the icon and buttons. It does not
                    // call checkEwalletBalance.
                    selectedPaymentMode = paymentModes.get(index);
                    selectedPaymentIndex = index;
                    buildDetailItems();
                    detailAdapter = new PaymentListAdapter(getActivity(), detailItems);
                    detailListView.setAdapter(detailAdapter);
                    summaryAdapter = new PaymentListAdapter(getActivity(), summaryItems);
                    summaryListView.setAdapter(summaryAdapter);
                    updatePaymentModeView();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }
}
