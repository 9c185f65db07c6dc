/*
 * Drives the confirm step in a fixed order: onViewCreated binds views, computes the fee and
 * summary, and fills the cash-in mode spinner, then loads the wallet balance in the background and
 * re-renders the payment area. Sliding the pay panel asks for the transaction password, which is
 * kept and sent as a header on both API calls. The first call's parsed RemittancePurchase is
 * shared by the completion call, the address-book hand-off and the receipt. Both response handlers
 * end in onRemittancePaid, which picks between the address book and the success panel.
 */
package app.filter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.address.edit.AddressBookFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.base.PasswordVerifyFragment;
import app.dialog.TextActionListener;
import app.remit.status.ReceiptFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.addresslisting.AddressListing;
import com.obnomex.slide.userapp.model.collection_option.CollectionOptions;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.recipientdetails.CollectionInfo;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.model.remittance_config_v2.CashInPaymentMode;
import com.obnomex.slide.userapp.model.remittance_config_v2.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittance_config_v2.RemittanceConfigV2;
import com.obnomex.slide.userapp.model.remittancepurchase.RemittancePurchase;
import com.sqisland.android.sliding_pane_layout.CrossFadeSlidingPaneLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Summary and pay step of a transfer abroad. It shows what the previous steps chose (recipient,
 * payout mode, collection account, send and receive amounts and the fee), lets the user pick how
 * to pay, and after the transaction password sends the remittance request. A request that is not
 * paid in cash is then completed. For a payout mode with home collection the address book opens
 * next so the pick-up can be booked; otherwise the success panel with a receipt link is shown.
 * <p>
 * The caller sets the navigator, user login, remittance config, recipient, both currencies, the
 * cash-out mode and both amounts before the view is created. The collection info, delivery mode
 * and back fragment are optional.
 */
public class MultiRemitConfirmFragment extends PasswordVerifyFragment {

    private View rootView;
    private Toolbar toolbar;
    private TextView titleText;
    private LoadingCompound loadingView;
    private TextView aliasText;
    private TextView summaryText;
    private ClearableEditText amountEdit;
    private ClearableEditText messageEdit;
    private Spinner paymentModeSpinner;
    private TextView balanceText;
    private CrossFadeSlidingPaneLayout slidingPane;
    private TextView slideLabelText;
    private LinearLayout slideContainer;
    private LinearLayout topUpContainer;
    private TextView payByInfoText;
    private LinearLayout successContainer;
    private TextView successMessageText;
    private AppCompatButton receiptButton;

    private HomeTabFragment navigator;
    private NewUserLogin userLogin;
    private RemittanceConfigV2 remittanceConfig;
    private Recipient recipient;
    private com.obnomex.slide.userapp.model.countrycurrency.Result sendCurrency;
    private com.obnomex.slide.userapp.model.countrycurrency.Result recipientCurrency;
    private CashOutPaymentMode cashOutMode;
    private CollectionOptions collectionOptions;
    private CollectionInfo collectionInfo;
    private com.obnomex.slide.userapp.model.deliverymode.Result deliveryMode;
    private RecipientAccountListFragment backFragment;
    /**
     * Sent unchanged as the "direction" parameter of the remittance request.
     */
    private String initialCalcDirection;
    private double sendAmount;
    private double receiveAmount;
    /**
     * Set only by showSummary; updatePaymentModeView adds it to sendAmount to compare against the
     * wallet balance.
     */
    private double fee;

    /**
     * Kept in the same order as the spinner's names, so a spinner position indexes straight into
     * it.
     */
    private ArrayList<CashInPaymentMode> cashInModes = new ArrayList<>();
    private CashInPaymentMode selectedCashInMode;
    /**
     * Null until the background task finishes; until then the wallet check in
     * updatePaymentModeView is skipped.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;
    /**
     * Set from the first request's response; the completion call, the address book and the receipt
     * all read it, so none of them work before that response.
     */
    private RemittancePurchase remittancePurchase;
    /**
     * Stored when the password is submitted and reused for the completion call, which asks for no
     * new password.
     */
    private String passcode;

    private com.obnomex.slide.userapp.model.addresslisting.Result selectedAddress;
    private AddressListing addressListing;
    /**
     * Appended to the summary as given; updateAddress sets it after an address is added.
     */
    private String shippingAddressHtml;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(app.R.layout.multiremitconfirmfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first because showSummary writes into summaryText, and showSummary
        // must run before any payment-mode update because it sets fee.
        bindViews();
        showSummary();
        buildPaymentModes();

        // The wallet balance is read off the main thread; it decides whether "EWA" can pay.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs off the main thread and only stores the result; views are touched in
                // onPostExecute.
                ewalletBalance = AppUtils.getDefaultWallet(getActivity());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread, re-rendering the payment area now that the balance is
                // known.
                updatePaymentModeView();
            }
        });
    }

    private void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        titleText = rootView.findViewById(R.id.tbTitle);
        loadingView = rootView.findViewById(R.id.ld);
        aliasText = rootView.findViewById(R.id.tvAlias);
        summaryText = rootView.findViewById(R.id.tvBankDetails);
        amountEdit = rootView.findViewById(R.id.etFromAmount);
        messageEdit = rootView.findViewById(R.id.etMessage);
        paymentModeSpinner = rootView.findViewById(R.id.spPaymentMode);
        balanceText = rootView.findViewById(R.id.tvBalance);
        slidingPane = rootView.findViewById(R.id.splSlide);
        slideContainer = rootView.findViewById(R.id.llSlideContainer);
        topUpContainer = rootView.findViewById(R.id.LLTopUp);
        payByInfoText = rootView.findViewById(R.id.tvPayByInfo);
        successContainer = rootView.findViewById(R.id.LLSuccess);
        successMessageText = rootView.findViewById(R.id.tvSuccMess);
        receiptButton = rootView.findViewById(R.id.btnReceipt);

        titleText.setText(getString(R.string.summary));
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        // Only the slider is visible at first; the other panels appear after a balance check or a
        // completed payment.
        successContainer.setVisibility(View.GONE);
        topUpContainer.setVisibility(View.GONE);
        payByInfoText.setVisibility(View.GONE);

        // The amount was fixed on the earlier steps, so it is shown but cannot be edited here.
        amountEdit.setText(AppUtils.formatCurrency(sendCurrency, sendAmount));
        amountEdit.setEnabled(false);

        AppUtils.setupSlideToPay(getActivity(), rootView, slidingPane, slideLabelText, new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelOpened(View panel) {
                // The pane is closed again at once so each full slide starts one confirmation and
                // the slider can be used again after a cancel or an error.
                slidingPane.closePane();
                confirmPayment();
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        });

        receiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReceipt();
            }
        });
    }

    /**
     * Fills the recipient line and the summary rows: send amount, fee (the cash-out mode's service
     * and payment-mode fee for the send amount), the amount the recipient gets, and the collection
     * account and delivery address when there are any.
     */
    private void showSummary() {
        try {
            // Any exception here, such as a missing cash-out mode, leaves the fee at 0 instead of
            // stopping the screen.
            fee = AppUtils.calculateFee(sendAmount,
                    cashOutMode.getTotalPaymentModeFee(), cashOutMode.getTotalPaymentModeFeePercentage(),
                    cashOutMode.getTotalServiceFee(), cashOutMode.getTotalServiceFeePercentage());
        } catch (Exception e) {
            fee = 0;
        }

        if (recipient != null) {
            aliasText.setText(recipient.getAlias());
        }

        StringBuilder summary = new StringBuilder();
        summary.append(getString(R.string.amount)).append(": ")
                .append(AppUtils.formatCurrency(sendCurrency, sendAmount)).append("\n");
        summary.append(getString(R.string.service_fee)).append(": ")
                .append(AppUtils.formatCurrency(sendCurrency, fee)).append("\n");
        // The recipient's amount is written in the recipient's currency and has no label.
        summary.append(AppUtils.formatCurrency(recipientCurrency, receiveAmount));
        if (collectionInfo != null && !AppHelper.isEmptyString(collectionInfo.getOption())) {
            // The collection option is kept as a JSON string and is parsed here only to show the
            // bank name and account number.
            com.obnomex.slide.userapp.model.recipientdetails.Options account = new GsonBuilder().create()
                    .fromJson(collectionInfo.getOption(), com.obnomex.slide.userapp.model.recipientdetails.Options.class);
            summary.append("\n").append(getString(R.string.collection_account)).append(": ")
                    .append(account.getBankName()).append(" ").append(account.getAccountNo());
        }
        if (!AppHelper.isEmptyString(shippingAddressHtml)) {
            summary.append("\n").append(getString(R.string.delivery_address)).append(": ")
                    .append(shippingAddressHtml);
        }
        summaryText.setText(summary.toString());
    }

    /**
     * Lists the cash-in modes of the config entry that carries the chosen cash-out mode. The first
     * mode is selected until the user picks another.
     */
    private void buildPaymentModes() {
        // Cleared so that a repeated call does not list modes twice.
        cashInModes.clear();
        try {
            for (com.obnomex.slide.userapp.model.remittance_config_v2.Result config : remittanceConfig.getResult()) {
                // Every config entry whose id equals the cash-out mode's parent id adds its modes,
                // so two matching entries would both contribute.
                if (config.getId().equals(cashOutMode.getParentInfo().getId())) {
                    cashInModes.addAll(config.getCashInPaymentMode());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<String> names = new ArrayList<>();
        for (CashInPaymentMode mode : cashInModes) {
            // The spinner shows the raw payment codes.
            names.add(mode.getPaymentCode());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentModeSpinner.setAdapter(adapter);
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each pick re-runs the balance check for the new mode.
                selectedCashInMode = cashInModes.get(position);
                updatePaymentModeView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedCashInMode = null;
            }
        });
        if (!cashInModes.isEmpty()) {
            // Preselects the first mode so a payment can go out without the user touching the
            // spinner; the view is updated once the balance arrives.
            selectedCashInMode = cashInModes.get(0);
        }
    }

    /**
     * "EWA" shows the wallet balance; when the total is more than the balance the slider is
     * replaced by the top-up link.
     */
    private void updatePaymentModeView() {
        // Each call first resets to the slider-only state, so switching away from the wallet mode
        // restores the slider.
        slideContainer.setVisibility(View.VISIBLE);
        topUpContainer.setVisibility(View.GONE);
        payByInfoText.setVisibility(View.GONE);
        if (selectedCashInMode == null || !"EWA".equalsIgnoreCase(selectedCashInMode.getPaymentCode())) {
            balanceText.setVisibility(View.GONE);
            return;
        }
        // Balance not loaded yet: the slider stays and onPostExecute calls this again later.
        if (ewalletBalance == null) {
            return;
        }
        balanceText.setVisibility(View.VISIBLE);
        balanceText.setText(AppUtils.formatCurrency(sendCurrency, ewalletBalance.getBalance()));
        // With a send amount of 100, a fee of 2.5 and a balance of 101, 102.5 is more than 101, so
        // the slider is hidden and the top-up link shows; with a balance of 102.5 the slider
        // stays.
        if (sendAmount + fee > ewalletBalance.getBalance()) {
            slideContainer.setVisibility(View.GONE);
            payByInfoText.setVisibility(View.VISIBLE);
            topUpContainer.setVisibility(View.VISIBLE);
            // The listener is set again on each call that shows the top-up link; it opens the
            // top-up screen as a child of the same navigator.
            topUpContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopUpRequestFragment topUpRequestFragment = new TopUpRequestFragment();
                    topUpRequestFragment.setUserLogin(userLogin);
                    topUpRequestFragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                    topUpRequestFragment.setHostNavigator(navigator);
                    navigator.navigateToChild(topUpRequestFragment);
                }
            });
        }
    }

    /**
     * A payment mode is required. The transaction password is asked for, and the remittance
     * request goes out with it.
     */
    private void confirmPayment() {
        // Without a mode there would be no payment code to send, so the request is not built.
        if (selectedCashInMode == null) {
            AppHelper.showMessageDialog(getActivity(), getString(R.string.pleaseselectpaymentmode));
            return;
        }
        // The password prompt comes from the base class; only a submitted password leads to a
        // request, and a cancel does nothing.
        checkPasswordSession(new TextActionListener() {
            @Override
            public void onQueryChanged(String query) {
            }

            @Override
            public void onQuerySubmitted(String query) {
                passcode = query;
                submitRequest(101);
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onClear() {
            }
        });
    }

    /**
     * 101 sends the remittance request and 102 completes it with the returned remittance id.
     */
    private void submitRequest(int requestCode) {
        if (requestCode == 101) {
            ApiRequest request = new RemittanceRequest();
            request.setUrl(getApiConfig().getRemittanceRequestUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            try {
                // The paying side goes as a JSON string: the cash-in code, the send currency and
                // the send amount.
                JSONObject paymentInfo = new JSONObject();
                paymentInfo.put("payment_code", selectedCashInMode.getPaymentCode());
                paymentInfo.put("country_currency_code", sendCurrency.getCode());
                paymentInfo.put("amount", sendAmount);
                request.addParam("payment_info", paymentInfo.toString());

                // The receiving side goes as a JSON string too; the collection id and option are
                // added only when a collection account was chosen.
                JSONObject collection = new JSONObject();
                collection.put("payment_code", cashOutMode.getPaymentCode());
                collection.put("country_currency_code", recipientCurrency.getCode());
                collection.put("amount", receiveAmount);
                if (collectionInfo != null) {
                    collection.put("collection_info_id", collectionInfo.getId());
                    if (!AppHelper.isEmptyString(collectionInfo.getOption())) {
                        // The stored option string is embedded as a nested object, not as a quoted
                        // string.
                        collection.put("option", new JSONObject(collectionInfo.getOption()));
                    }
                }
                request.addParam("collection_info", collection.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These parameters are added even when building the JSON parts above threw.
            request.addParam("recipient_id", recipient.getId());
            request.addParam("remittance_config_id", cashOutMode.getParentInfo().getId());
            request.addParam("service_provider_id", cashOutMode.getParentInfo().getServiceProviderId());
            request.addParam("send_amount", sendAmount);
            request.addParam("direction", initialCalcDirection);
            // Remarks are sent only when the user typed some.
            if (!AppHelper.isEmptyString(messageEdit.getText().toString())) {
                request.addParam("remarks", messageEdit.getText().toString());
            }
            request.setHeaders(AppUtils.getHeadersWithPin(getActivity(), passcode));
            request.execute();
        } else if (requestCode == 102) {
            // Completion refers to the remittance by the id returned in the first response.
            ApiRequest request = new CompleteRequest();
            request.setUrl(getApiConfig().getRemittanceCompleteUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.addParam("remittance_id", remittancePurchase.getResult().getRemittance().getId());
            request.setHeaders(AppUtils.getHeadersWithPin(getActivity(), passcode));
            request.execute();
        }
    }

    /**
     * Home collection goes on to the address book, which books the pick-up for this remittance.
     * Every other payout shows the success panel.
     */
    private void onRemittancePaid() {
        // The address book opens only when a delivery mode was set and the payout's parent info
        // allows home collection; it gets the purchase and modes so it can book the pick-up and
        // call back into this fragment.
        if (deliveryMode != null && cashOutMode.getParentInfo().isHomeCollectionEnabled()) {
            AddressBookFragment addressBook = new AddressBookFragment();
            addressBook.setRouter(navigator);
            addressBook.setDeliveryStep(this);
            addressBook.setPurchase(remittancePurchase);
            addressBook.setCashOutMode(cashOutMode);
            addressBook.setCashInMode(selectedCashInMode);
            addressBook.setDeliveryMode(deliveryMode);
            addressBook.setCountryCurrency(sendCurrency);
            addressBook.setAmount(sendAmount);
            addressBook.setAddressType(2);
            addressBook.setSelectMode(true);
            navigator.navigateToChild(addressBook);
            return;
        }
        showPaymentSuccess();
    }

    private void showPaymentSuccess() {
        // Disables the inputs and drops the back arrow, so the paid screen offers only the
        // receipt.
        slideContainer.setVisibility(View.GONE);
        paymentModeSpinner.setEnabled(false);
        messageEdit.setEnabled(false);
        successContainer.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(null);
        titleText.setText(getString(R.string.payment));
        try {
            // Any error while formatting the message is printed and the panel still shows without
            // it.
            successMessageText.setText(getString(R.string.you_have_successfully_sent,
                    AppUtils.formatCurrency(sendCurrency, sendAmount), recipient.getAlias()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openReceipt() {
        ReceiptFragment receiptFragment = new ReceiptFragment();
        receiptFragment.setReceiptListener(navigator);
        receiptFragment.setLoadingEnabled(false);
        // Uses the transaction id from the first response, which is only there after a payment
        // went through.
        receiptFragment.setTransactionId(remittancePurchase.getResult().getTransaction().getTransactionID());
        navigator.navigateToChild(receiptFragment);
    }

    /**
     * Leaves the flow for the home screen once the pick-up is booked.
     */
    public void returnToHome() {
        // Clears the navigator's stack of screens.
        navigator.resetNavigationStack();
    }

    private class RemittanceRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            // A null response, with no body to parse, gets the generic error.
            if (response == null) {
                AppHelper.showMessageDialog(getActivity(), getString(R.string.show_error));
                return;
            }
            try {
                Gson gson = new GsonBuilder().create();
                remittancePurchase = gson.fromJson(response.body, RemittancePurchase.class);
                // 4152 is an accepted request; cash payments are complete at this point.
                if (remittancePurchase.getStatusCode() == 4152) {
                    // A substring match: any payment code that contains "CA" is treated as paid
                    // and skips the completion call; other codes need the second request.
                    if (selectedCashInMode.getPaymentCode().contains("CA")) {
                        onRemittancePaid();
                    } else {
                        submitRequest(102);
                    }
                } else {
                    // Any other status shows the server's message text.
                    AppHelper.showMessageDialog(getActivity(), String.valueOf(remittancePurchase.getMessage()));
                }
            } catch (Exception e) {
                // A body that fails to parse, or a missing field inside it, ends in the generic
                // error.
                AppHelper.showMessageDialog(getActivity(), getString(R.string.show_error));
            }
        }
    }

    private class CompleteRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            if (response == null) {
                AppHelper.showMessageDialog(getActivity(), getString(R.string.show_error));
                return;
            }
            try {
                Gson gson = new GsonBuilder().create();
                RemittancePurchase completed = gson.fromJson(response.body, RemittancePurchase.class);
                // 4305 is a completed remittance.
                if (completed.getStatusCode() == 4305) {
                    onRemittancePaid();
                } else {
                    // A failed completion shows the message that AppUtils reads from the raw
                    // response.
                    AppHelper.showMessageDialog(getActivity(), AppUtils.getErrorMessage(getActivity(), response));
                }
            } catch (Exception e) {
                AppHelper.showMessageDialog(getActivity(), getString(R.string.show_error));
            }
        }
    }

    public void setInitialCalcDirection(String initialCalcDirection) {
        this.initialCalcDirection = initialCalcDirection;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    public void setRemittanceConfig(RemittanceConfigV2 remittanceConfig) {
        this.remittanceConfig = remittanceConfig;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public void setSendCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result sendCurrency) {
        this.sendCurrency = sendCurrency;
    }

    public void setRecipientCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result recipientCurrency) {
        this.recipientCurrency = recipientCurrency;
    }

    public void setCashOutMode(CashOutPaymentMode cashOutMode) {
        this.cashOutMode = cashOutMode;
    }

    public void setCollectionOptions(CollectionOptions collectionOptions) {
        this.collectionOptions = collectionOptions;
    }

    public void setSendAmount(double sendAmount) {
        this.sendAmount = sendAmount;
    }

    public void setReceiveAmount(double receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public void setDeliveryMode(com.obnomex.slide.userapp.model.deliverymode.Result deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public com.obnomex.slide.userapp.model.deliverymode.Result getDeliveryMode() {
        return deliveryMode;
    }

    /**
     * The chosen collection account; a summary already on screen is refreshed.
     */
    public void setCollectionInfo(CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
        // summaryText is set only by bindViews, so before the view exists the value is just stored
        // and shown later by onViewCreated.
        if (summaryText != null) {
            showSummary();
        }
    }

    public void setBackFragment(RecipientAccountListFragment backFragment) {
        this.backFragment = backFragment;
    }

    public void setSelectedAddress(com.obnomex.slide.userapp.model.addresslisting.Result selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public void setAddressListing(AddressListing addressListing) {
        this.addressListing = addressListing;
    }

    public void setShippingAddressHtml(String shippingAddressHtml) {
        this.shippingAddressHtml = shippingAddressHtml;
    }

    /**
     * Keeps the text of a newly added address and shows it in the summary.
     */
    public void updateAddress(String shippingAddressHtml) {
        setShippingAddressHtml(shippingAddressHtml);
        // As with setCollectionInfo, the summary is rebuilt only once the views are bound.
        if (summaryText != null) {
            showSummary();
        }
    }
}
