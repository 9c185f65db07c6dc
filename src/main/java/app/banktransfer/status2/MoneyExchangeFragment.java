/*
 * Runs a currency exchange form inside a home tab: the user picks an exchange channel, enters an
 * amount in either currency, and gets the matching amount in the other currency, rounded down to
 * each side's denominator at the channel's selling price. The fee and total payable are also
 * shown, and after a store pick and password check the request is posted. onViewCreated binds
 * views and listeners, then reads cached login, payment modes, country currencies and wallet data
 * in the background. Its onPostExecute restores any kept state, loads the channel list when
 * nothing is selected yet, and asks for the wallet balance. A default-wallet balance in turn
 * triggers the service-fee request that fills the payment-mode spinner. The inner tasks and
 * listeners all share the fragment fields (selected channel, amounts, fee, country currencies,
 * payment mode), so the order of these responses decides what the form can show and submit.
 */
package app.banktransfer.status2;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.R;
import app.dialog.ForceUpdateListener;
import app.dialog.TextActionListener;
import app.ui.popup.CurrencyPopup;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.moneyexchange.CurrencyList;
import com.obnomex.slide.userapp.model.moneyexchange.PaymentInfo;
import com.obnomex.slide.userapp.model.moneyexchange.RequestionModel;
import com.obnomex.slide.userapp.model.moneyexchange.ServiceFee;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;

import java.math.BigDecimal;
import java.util.List;

import org.joda.time.DateTime;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Uses PasswordVerifyFragment for the password prompt and acts as the selection listener for
 * CurrencyPopup and StoreDetailFragment, so those call back into showCurrency and
 * setCollectionAddress.
 */
public class MoneyExchangeFragment extends PasswordVerifyFragment {
    /**
     * Navigator used to push child fragments; setExchangeHost must have run before the store,
     * status or success screens are opened.
     */
    private HomeTabFragment exchangeHost;
    private View rootView;
    private Toolbar toolbar;
    private LoadingCompound loadingView;
    private TextView fromCurrencyText, toCurrencyText, fromCurrencyText2, toCurrencyText2, exchangeRateText, lastUpdateText, subTotalText, feeText, totalPayableText, titleText, selfCollectText, addressText, statusText;
    private EditText fromAmountInput, toAmountInput;
    private EditText remarksInput;
    private LinearLayout topCurrencyLayout, payDetailLayout, selfCollectLayout;
    private RelativeLayout selfCollectContainer;
    private Button processButton;
    private ImageView statusImage;
    private Spinner paymentModeSpinner;
    private  TextView balanceText;

    /**
     * Request codes that sendRequest switches on; each maps to one inner ApiRequest subclass.
     */
    private int REQUEST_CURRENCY_LIST = 100;
    private int REQUEST_SERVICE_FEE = 101;
    private int REQUEST_SUBMIT = 102;
    private int REQUEST_EWALLET_BALANCE = 104;
    private NewUserLogin userLogin;

    private CurrencyPopup currencyPicker;
    /**
     * Channels from the last successful CurrencyListTask; topCurrencyLayout builds the picker from
     * this list.
     */
    private List<CurrencyList.CurrencyListBean> currencyList;
    /**
     * Channel in use; supplies selling price, denominators, min and max amounts and the channel id
     * sent on submit.
     */
    private CurrencyList.CurrencyListBean selectedCurrency;
    private CountryCurrency countryCurrencies;
    /**
     * Resolved from countryCurrencies by code in showCurrency, or for the from side also by wallet
     * country code in onViewCreated; used for formatting and the request currency codes.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result fromCountryCurrency, toCountryCurrency;
    private PaymentModeList paymentModeList;
    /**
     * Wallet entry whose isDefault is "1", or null when none is found; the EWA balance check on
     * submit reads it.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;
    private ArrayAdapter<String> paymentModeAdapter;
    private ServiceFee serviceFee;
    /**
     * Updated by the spinner listener; cleared when the fee list cannot be loaded, which makes the
     * process button do nothing.
     */
    private ServiceFee.ServiceFeeBean.MoneyExchangeBean.PaymentModeBean selectedPaymentMode;
    /**
     * fromAmount and toAmount are set only when an amount field's Done action runs, and zeroed by
     * showCurrency; feeAmount is set by recalculateFee.
     */
    private double fromAmount, toAmount, feeAmount;
    /**
     * verificationCode comes from the password prompt and is sent in the request headers;
     * collectionAddress and collectionStoreName come from setCollectionAddress.
     */
    private String verificationCode, collectionAddress, collectionStoreName;
    private RequestionModel requestionModel;
    private int layoutId = R.layout.money_exchange_fragment;
    /**
     * Holds the latest channel timestamp found by CurrencyListTask, then rewritten as a local
     * display string.
     */
    String lastUpdateTime="";
    private AppUtils.DataLoader dataLoader;
    /**
     * True while the user is away picking a store, so on return showCurrency keeps the typed
     * amounts and restoreState shows the process button.
     */
    private boolean addressSelected;

    /**
     * Loads the user's wallets, caches them in preferences, and picks the default one; only after
     * a default is found does it go on to request the service fees.
     */
    public class EwalletBalanceTask extends ApiRequest {
        String errorMessage = null;
        private EwalletBalance balance;

        @Override
        protected void onResponse(ApiResponse resp) {
            loadingView.hideLoading();

            try {
                // The body is parsed only when AppUtils.checkResponse accepts the response; the
                // listener lets it route update prompts to the host's current fragment.
                if (AppUtils.checkResponse(resp,getHostActivity(),new ForceUpdateListener() {
                    @Override
                    public void onUpdateLater() {
                        AppUtils.dismissForceUpdate(getHostActivity());
                    }

                    @Override
                    public void onUpdateNow() {
                        AppUtils.openAppStore(getHostActivity());
                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate model) {
                    ((PasswordVerifyFragment) getHostActivity().getCurrentFragment()).onUpdateAvailable(model);
                    }
                })) {
                    errorMessage = AppUtils.getErrorMessage(getActivity(),resp);
                    Gson gson = new GsonBuilder().create();
                    balance = gson.fromJson(resp.body, EwalletBalance.class);

                    // Only status code 5100 leads on to caching the wallets and choosing a
                    // default.
                    if (balance.getStatusCode() == 5100) {
                        try {
                            if (balance != null) {
                                // The whole wallet list is saved; onViewCreated later reads the
                                // first cached entry to resolve the from-currency.
                                AppPreferences.getInstance(getActivity()).setEwalletBalance(balance);
                                for (com.obnomex.slide.userapp.model.ewalletbalance.Result result : balance.getResult()) {
                                    // Each non-default entry resets ewalletBalance to null, and
                                    // the loop stops at the first default; with no default the
                                    // field ends null and no fee request is sent.
                                    if (result.getIsDefault().compareToIgnoreCase("1") == 0) {
                                        ewalletBalance = result;
                                        sendRequest(REQUEST_SERVICE_FEE);
                                        break;
                                    } else
                                        ewalletBalance = null;
                                }
                            }
                        } catch (Exception e) {
                            ewalletBalance = null;
                            e.printStackTrace();
                        }
                    }
                }
            }catch (Exception e){
                if(!AppHelper.isEmptyString(errorMessage))
                    AppHelper.showMessageDialog(getActivity(),errorMessage);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Posts the exchange request and opens ExchangeSuccessFragment with the parsed result on
     * status 17600; any other code shows the server message in a dialog.
     */
    class ExchangeSubmitTask extends ApiRequest{
        @Override
        protected void onResponse(ApiResponse resp) {
            if (resp != null) {
                try {
                    String message= AppUtils.getErrorMessage(getActivity(),resp);
                    // If the response is rejected and has no message, the handler hides the
                    // loading view and returns.
                    if(!AppUtils.checkResponse(resp, getActivity(),MoneyExchangeFragment.this))
                    {
                        // With a message, the error view is shown and the code below still tries
                        // to parse the body.
                        if(AppHelper.isEmptyString(message)) {
                            loadingView.hideLoading();
                            return;
                        }
                        else
                            loadingView.showError("",message);
                    }

                    Gson gson=new GsonBuilder().create();

                    requestionModel = gson.fromJson(resp.body, RequestionModel.class);
                    // Only status 17600 moves on to the success screen, which gets the same host
                    // so it can navigate further.
                    if(requestionModel.getStatus_code() == 17600){
                        ExchangeSuccessFragment fragment=new ExchangeSuccessFragment();
                        fragment.setNavigator(exchangeHost);
                        fragment.setRequestion(requestionModel);
                        exchangeHost.navigateToChild(fragment);
                    }
                    else
                        AppHelper.buildNeutralDialog(getActivity(),"",requestionModel.getMessage(),null);
                } catch (Exception e) {
                    // A body that fails to parse shows the response's error text, or the empty
                    // view when there is none or reading it fails too.
                    try {
                        if(!AppHelper.isEmptyString(AppUtils.getErrorMessage(getActivity(),resp)))
                            loadingView.showError("",AppUtils.getErrorMessage(getActivity(),resp));
                        else
                            loadingView.showEmpty();
                    } catch (Exception e1) {
                        loadingView.showEmpty();

                    }
                }
            }
            // Reached on every path except the early return above, so the loading view is closed
            // after a failure as well.
            loadingView.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Loads the fee and payment-mode list for the from-country and fills the spinner, keeping the
     * earlier choice when its payment code is still offered.
     */
    class ServiceFeeTask extends ApiRequest{
        @Override
        protected void onResponse(ApiResponse resp) {
            if (resp != null) {
                try {
                    if(!AppUtils.checkResponse(resp, getActivity(),MoneyExchangeFragment.this))
                        return;

                    Gson gson=new GsonBuilder().create();

                    serviceFee = gson.fromJson(resp.body, ServiceFee.class);
                    if(serviceFee.getStatus_code() == 9100){
                        // A new adapter is built each time, so the spinner only ever shows the
                        // latest list.
                        paymentModeAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item);
                        paymentModeAdapter.clear();
                        // Stays 0, the first mode, unless the previous payment code is found; with
                        // codes A, B, C and a previous B, pos becomes 1.
                        int pos=0;
                        for (ServiceFee.ServiceFeeBean.MoneyExchangeBean.PaymentModeBean result:serviceFee.getResult().getMoney_exchange().getPayment_mode() ) {

                            String paymentName = AppUtils.getPaymentModeName(result.getPayment_code(), paymentModeList);
                            if (selectedPaymentMode != null) {
                                String paymentCode = selectedPaymentMode.getPayment_code();
                                if (paymentCode.equalsIgnoreCase(result.getPayment_code()))
                                    pos = serviceFee.getResult().getMoney_exchange().getPayment_mode().indexOf(result);
                            }
                            // The wallet mode gets an app-specific label; all others use the name
                            // looked up in the cached payment-mode list.
                            if(result.getPayment_code().equalsIgnoreCase("EWA"))
                            {
                                paymentModeAdapter.add(getString(R.string.slide)+" Wallet");
                            }else
                                paymentModeAdapter.add(paymentName);

                        }
                        paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        paymentModeSpinner.setAdapter(paymentModeAdapter);
                        // Spinner positions match the server list order, which the spinner
                        // listener relies on when it indexes the payment modes.
                        paymentModeSpinner.setSelection(pos,true);

                    }else {
                        // Any other status, or the exception path, clears the spinner, hides the
                        // balance and drops the chosen mode.
                        paymentModeSpinner.setAdapter(null);
                        balanceText.setVisibility(View.GONE);
                        selectedPaymentMode=null;
                    }

                } catch (Exception e) {
                    paymentModeSpinner.setAdapter(null);
                    balanceText.setVisibility(View.GONE);
                    selectedPaymentMode=null;
                }
            }
            loadingView.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Loads the exchange channels, works out the newest update time among them, and selects the
     * saved recent channel or else the first one.
     */
    class CurrencyListTask extends ApiRequest{

        @Override
        protected void onResponse(ApiResponse resp) {
            if (resp != null) {
                try {
                    if(!AppUtils.checkResponse(resp, getActivity(),MoneyExchangeFragment.this))
                        return;

                    Gson gson=new GsonBuilder().create();

                    CurrencyList currency = gson.fromJson(resp.body, CurrencyList.class);
                    // Only status 17503 builds the picker and chooses a channel; other codes leave
                    // the form as it was.
                    if(currency.getStatus_code() == 17503){
                        currencyList=currency.getResult();
                        currencyPicker=new CurrencyPopup(getActivity(),toCurrencyText,currencyList,lastUpdateTime,fromCountryCurrency);
                        currencyPicker.setSelectionListener(MoneyExchangeFragment.this);
                        try {

                        // The timestamps are fixed-width, most significant field first, so plain
                        // string comparison orders them by time; updated_at wins when non-empty
                        // and later, otherwise created_at is tried.
                        for (CurrencyList.CurrencyListBean datum: currencyList) {
                            if(!TextUtils.isEmpty(datum.getUpdated_at()) && lastUpdateTime.compareToIgnoreCase(datum.getUpdated_at())<0)
                            {
                                lastUpdateTime=datum.getUpdated_at();
                                continue;
                            }
                            if(lastUpdateTime.compareToIgnoreCase(datum.getCreated_at())<0)
                                lastUpdateTime=datum.getCreated_at();
                        }
                        // Parses and reformats to local display time; a failure here is swallowed
                        // and leaves lastUpdateTime as it was at that point.
                        DateTime dateTime= AppHelper.parseJodaDateTime(lastUpdateTime,"yyyy-MM-dd HH:mm:ss");
                        lastUpdateTime=AppHelper.formatJodaDate(dateTime,"dd MMM yyyy, h:mm a");
                        lastUpdateTime=AppUtils.toLocalDateString(lastUpdateTime,"dd MMM yyyy, h:mm a");}
                        catch (Exception e){}

                        // The saved channel is matched by id and replaced with the fresh object,
                        // so its rates come from this response, and it is saved again.
                        selectedCurrency=AppPreferences.getInstance(getActivity()).getRecentCurrency();

                            boolean changed=false;
                        if(selectedCurrency !=null) {
                            for (CurrencyList.CurrencyListBean data  : currencyList) {
                                if(data.getId().equalsIgnoreCase(selectedCurrency.getId()))
                                {
                                    selectedCurrency=data;
                                    AppPreferences.getInstance(getActivity()).setRecentCurrency(selectedCurrency);
                                    changed=true;
                                    // An empty query keeps showCurrency from sending the
                                    // service-fee request.
                                    showCurrency("", selectedCurrency);
                                    break;
                                }
                            }

                        }
                        // With no saved match, the first channel is used and the keyboard opens on
                        // the from amount.
                        if(!changed && currencyList!=null && currencyList.size()>0){
                            selectedCurrency=currencyList.get(0);
                            showCurrency("",selectedCurrency);
                            fromAmountInput.requestFocus();
                            showKeyboard(fromAmountInput);
                        }

                    }
                } catch (Exception e) {

                }
            }
            loadingView.hideLoading();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }


    }



    /**
     * Builds and starts one ApiRequest per request code; the tasks report back through their own
     * onResponse.
     */
    private void sendRequest(int requestType){
        if(requestType ==  REQUEST_CURRENCY_LIST){
            CurrencyListTask  requestTask= new CurrencyListTask();
            requestTask.setContext(getActivity());
            requestTask.setMethod("POST");
            requestTask.setUrl(getApiConfig().getMoneyExchangeChannelListUrl(),null);
            requestTask.setHeaders(AppUtils.getHeaders(getActivity()));
            requestTask.execute();
        }
        else if(requestType == REQUEST_SERVICE_FEE){
            ServiceFeeTask requestTask= new ServiceFeeTask();
            requestTask.setContext(getActivity());
            requestTask.setMethod("get");
            requestTask.setUrl(getApiConfig().getMoneyExchangeCorporateServiceFeeListUrl(),null);
            // Needs fromCountryCurrency to be resolved already, since its country code picks the
            // fee list.
            requestTask.addQueryParam("country_code",fromCountryCurrency.getCountryCode());
            requestTask.setHeaders(AppUtils.getHeaders(getActivity()));
            requestTask.execute();
        }
        else if(requestType == REQUEST_SUBMIT){
            // Needs selectedCurrency, selectedPaymentMode and both country currencies; the process
            // button checks the first two before it gets here.
            ExchangeSubmitTask requestTask= new ExchangeSubmitTask();
            requestTask.setContext(getActivity());
            requestTask.setMethod("POST");
            requestTask.setUrl(getApiConfig().getMoneyExchangeRequestUrl(),null);
            requestTask.addParam("collection_addr",collectionAddress);
            requestTask.addParam("collection_store_name",collectionStoreName);
            requestTask.addParam("channel_id",selectedCurrency.getId());
            requestTask.addParam("from_amount", AppUtils.formatRequestAmount(fromAmount));
            requestTask.addParam("to_amount", AppUtils.formatRequestAmount(toAmount));
            requestTask.addParam("from_country_currency_code", fromCountryCurrency.getCode());
            requestTask.addParam("to_country_currency_code", toCountryCurrency.getCode());

            PaymentInfo paymentInfo= new PaymentInfo();
            paymentInfo.setFrom_country_currency_code(fromCountryCurrency.getCode());
            paymentInfo.setTo_country_currency_code(fromCountryCurrency.getCode());
            paymentInfo.setPayment_code(selectedPaymentMode.getPayment_code());
            // The payment amount sent is the total payable, from amount plus fee, matching the
            // total shown by recalculateFee.
            paymentInfo.setFrom_amount(AppUtils.formatRequestAmount(feeAmount+fromAmount));
            paymentInfo.setTo_amount(AppUtils.formatRequestAmount(feeAmount+fromAmount));
            requestTask.addParam("payment_info",new Gson().toJson(paymentInfo));
            requestTask.addParam("remark",remarksInput.getText().toString());

            // The code entered in the password prompt goes in the headers for this request only.
            requestTask.setHeaders(AppUtils.getHeadersWithPin(getActivity(),verificationCode));
            requestTask.execute();
        }
        else if (requestType == REQUEST_EWALLET_BALANCE) {
            EwalletBalanceTask ewalletBalanceTask = new EwalletBalanceTask();
            // This task's URL is set with the host activity as the second argument, unlike the
            // others, which pass null.
            ewalletBalanceTask.setUrl(getApiConfig().getEwalletsGetUrl(), getHostActivity());
            ewalletBalanceTask.setContext(getActivity());
            ewalletBalanceTask.setMethod("get");
            ewalletBalanceTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getDefaultPrefsLanguage()));
            ewalletBalanceTask.execute();
        }

    }

    // Rounds the amount down to a multiple of the denominator, to two decimals
    private double roundAmount(String input, String denominator) {
        // Both strings must parse as numbers and the denominator must not be zero, or parsing or
        // remainder throws.
        BigDecimal a = BigDecimal.valueOf(Double.valueOf(input));
        BigDecimal b = BigDecimal.valueOf(Double.valueOf(denominator));
        if ( a.remainder(b).doubleValue() == 0){
            return AppUtils.roundToDecimals(Double.valueOf(input), 2);
        }

        // Example: input 1234.5 and denominator 50 give 1234.5 / 50 = 24.69, cut to 24, times 50 =
        // 1200.0; an exact multiple such as 1200 comes back as is.
        return AppUtils.roundToDecimals(b.multiply(BigDecimal.valueOf(a.divide(b, 8, BigDecimal.ROUND_DOWN).intValue())).doubleValue(), 2);
    }

    /**
     * Looks up every view, sets up the toolbar, and marks self collection as the active collection
     * mode.
     */
    private void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        loadingView= rootView.findViewById(R.id.ld);
        fromCurrencyText= (TextView) rootView.findViewById(R.id.tvFromCurrency);
        toCurrencyText= (TextView) rootView.findViewById(R.id.tvToCurrency);
        fromCurrencyText2= (TextView) rootView.findViewById(R.id.tvFrom2);
        toCurrencyText2= (TextView) rootView.findViewById(R.id.tvTo2);
        exchangeRateText= (TextView) rootView.findViewById(R.id.tvFTAmount);
        lastUpdateText=(TextView)rootView.findViewById(R.id.tvTime);
        subTotalText=(TextView)rootView.findViewById(R.id.tvSubTotal);
        feeText=(TextView)rootView.findViewById(R.id.tvFee);
        titleText=(TextView) rootView.findViewById(R.id.tvTitle);
        selfCollectText= (TextView)rootView.findViewById(R.id.tvSelfCollect);
        totalPayableText=(TextView)rootView.findViewById(R.id.tvTotalPayable);
        statusText=(TextView)rootView.findViewById(R.id.tvStatus);
        fromAmountInput=(EditText)rootView.findViewById(R.id.edFrom);
        toAmountInput=(EditText)rootView.findViewById(R.id.edTO);
        addressText=(TextView)rootView.findViewById(R.id.etAddress);
        remarksInput=(EditText) rootView.findViewById(R.id.etRemarks);
        topCurrencyLayout=(LinearLayout)rootView.findViewById(R.id.LLTopCurrency);
        payDetailLayout=(LinearLayout) rootView.findViewById(R.id.LLPayDetail);
        selfCollectLayout=(LinearLayout) rootView.findViewById(R.id.LLSelfCollect);
        processButton=(Button) rootView.findViewById(R.id.btnProcess);
        selfCollectContainer=(RelativeLayout) rootView.findViewById(R.id.RLSelfCollect);
        statusImage=(ImageView)rootView.findViewById(R.id.ivImg2);
        try {
            // Reapplies any store already chosen, so the address shows again after the view is
            // rebuilt.
            addressText.setText(collectionAddress);
        }catch (Exception e){}
        paymentModeSpinner=(Spinner)rootView.findViewById(R.id.spPaymentMode);
        balanceText=(TextView)rootView.findViewById(R.id.tvBalance);

        selfCollectContainer.setSelected(true);
        selfCollectLayout.setVisibility(View.VISIBLE);
        statusImage.setBackgroundResource(R.drawable.shop_white_outline);
        selfCollectText.setTextColor(getResources().getColor(R.color.white));
        // When amounts already exist, focus is moved to the currency label so it does not land on
        // an amount field, whose focus listeners clear both fields.
        if( fromAmount !=0 || toAmount !=0){
            fromCurrencyText.setFocusable(true);
            fromCurrencyText.setFocusableInTouchMode(true);
            fromCurrencyText.requestFocus();
        }
    }

    /**
     * Runs after the cached data loads; when coming back from the store picker it shows the
     * process button again and refreshes the fee lines for the kept amounts.
     */
    private void restoreState(){
        if(selectedCurrency!=null)
        showCurrency("",selectedCurrency);
        if(addressSelected){
            processButton.setVisibility(View.VISIBLE);
            selfCollectContainer.setSelected(true);
            selfCollectLayout.setVisibility(View.VISIBLE);
            statusImage.setBackgroundResource(R.drawable.shop_white_outline);
            selfCollectText.setTextColor(getResources().getColor(R.color.white));
            recalculateFee();
        }

    }
    /**
     * Wires the spinner, both amount fields, the channel picker, store picker, status link and
     * submit button to the shared fields.
     */
    private void bindListeners() {
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the server list directly, relying on the adapter having been filled in
                // the same order.
                selectedPaymentMode=serviceFee.getResult().getMoney_exchange().getPayment_mode().get(position);
                if(selectedPaymentMode.getPayment_code().equals("EWA"))
                {
                    if(ewalletBalance !=null) {
                        balanceText.setVisibility(View.VISIBLE);
                        // The balance line appears only for the wallet mode and only when a
                        // default wallet was found.
                        balanceText.setText(getString(R.string.bal) + AppUtils.formatCurrency(fromCountryCurrency, ewalletBalance.getBalance(), 2, false) + " " + fromCountryCurrency.getCurrencyCode());
                    }
                }
                else
                    balanceText.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        fromAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Details and the button show only when the to field has text and a computed
                // toAmount is non-zero, so typing alone does not show them before Done is pressed.
                if(TextUtils.isEmpty(toAmountInput.getText().toString()) || toAmount==0){
                    payDetailLayout.setVisibility(View.GONE);
                    processButton.setVisibility(View.GONE);
                }
                else{
                    payDetailLayout.setVisibility(View.VISIBLE);
                    processButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fromAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus wipes both fields, so each entry starts fresh; the stored amounts
                // stay until Done recomputes them.
                if(hasFocus) {
                    fromAmountInput.setText("");
                    toAmountInput.setText("");
                }
            }
        });
        fromAmountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done the typed from amount is converted to the to side, rounded down, then
                // converted back so both sides match whole denominators.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(getActivity());
                    if(TextUtils.isEmpty(fromAmountInput.getText().toString()))
                        return false;
                    fromCurrencyText.setFocusable(true);
                    fromCurrencyText.setFocusableInTouchMode(true);
                    fromCurrencyText.requestFocus();

                    BigDecimal b = BigDecimal.valueOf(Double.valueOf(selectedCurrency.getSelling_price()));
                    BigDecimal a = BigDecimal.valueOf(Double.valueOf(fromAmountInput.getText().toString()));
                    // Amounts below one from denominator are refused with a minimum-amount dialog.
                    if(Double.valueOf(fromAmountInput.getText().toString())< Double.valueOf(selectedCurrency.getFrom_currency_denominator())){
                        AppHelper.showMessageDialog(getActivity(), getString(R.string.the_minimum_currency_allowed_to_change, fromCountryCurrency.getCurrencyCode() + " " + AppUtils.formatCurrency(fromCountryCurrency,Double.valueOf(fromAmountInput.getText().toString())),fromCountryCurrency.getCurrencyCode(),selectedCurrency.getFrom_currency_denominator()));
                        return false;
                    }
                    // Example: price 3.0, to denominator 50, from denominator 10, input 105; 105
                    // times 3 gives 315, which rounds down to 300.
                    toAmount = b.multiply(a).doubleValue();
                    toAmount = roundAmount(toAmount+"",selectedCurrency.getTo_currency_denominator());
                    try {   // toAmount ==  getselling price * From amount
                        // A product below one to denominator rounds to 0, such as an input of 10
                        // at price 3 giving 30 against 50, and is refused.
                        if (toAmount == 0) {
                            AppHelper.showMessageDialog(getActivity(), getString(R.string.the_minimum_currency_allowed_to_change, toCountryCurrency.getCurrencyCode() + " " + AppUtils.formatCurrency(toCountryCurrency,b.multiply(a).doubleValue()),toCountryCurrency.getCurrencyCode(),selectedCurrency.getTo_currency_denominator()));
                            return false;
                        }
                        toAmountInput.setText(AppUtils.formatDecimal(toCountryCurrency, toAmount));
                        BigDecimal rate = BigDecimal.valueOf(Double.valueOf(selectedCurrency.getSelling_price()));
                        BigDecimal converted = BigDecimal.valueOf(toAmount);
                        // Continuing the example, 300 / 3 gives 100, which is already a multiple
                        // of 10, so the fields show 100.00 and 300.00.
                        fromAmount = converted.divide(rate, 8, BigDecimal.ROUND_DOWN).doubleValue();
                        fromAmount = roundAmount(fromAmount+"",selectedCurrency.getFrom_currency_denominator());


                            fromAmountInput.setText(AppUtils.formatDecimal(fromCountryCurrency, fromAmount));
                            // If the back-converted amount rounds to 0 both fields are cleared and
                            // the minimum for the from side is shown.
                            if (fromAmount == 0) {
                                toAmountInput.setText("");
                                fromAmountInput.setText("");

                                AppHelper.showMessageDialog(getActivity(), getString(R.string.the_minimum_currency_allowed_to_change, fromCountryCurrency.getCurrencyCode() + " " + AppUtils.formatCurrency(fromCountryCurrency,converted.divide(rate, 4, BigDecimal.ROUND_DOWN).doubleValue()),fromCountryCurrency.getCurrencyCode(),selectedCurrency.getFrom_currency_denominator()));
                            } else if (toAmount == 0) {
                                toAmountInput.setText("");
                                fromAmountInput.setText("");
                                AppHelper.showMessageDialog(getActivity(), getString(R.string.the_minimum_currency_allowed_to_change, toCountryCurrency.getCurrencyCode() + " " + b.multiply(a).doubleValue(),toCountryCurrency.getCurrencyCode(),selectedCurrency.getTo_currency_denominator()));
                            }

                    } catch (Exception e) {
                    }

                    // Refreshes the fee lines with the new fromAmount; returning true marks the
                    // Done action as handled.
                    recalculateFee();

                    return true;
                }
                return false;
            }
        });
        // Same visibility rule as the from field, so either field can hide or show the details.
        toAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(toAmountInput.getText().toString()) || toAmount ==0){
                    payDetailLayout.setVisibility(View.GONE);
                    processButton.setVisibility(View.GONE);
                }
                else{
                    payDetailLayout.setVisibility(View.VISIBLE);
                    processButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        toAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    toAmountInput.setText("");
                    fromAmountInput.setText("");
                }
            }
        });
        // On Done the typed to amount is rounded down first and the from amount worked out from
        // it.
        toAmountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE ) {
                    AppUtils.hideKeyboard(getActivity());
                    if(TextUtils.isEmpty(toAmountInput.getText().toString()))
                        return false;
                    fromCurrencyText.setFocusable(true);
                    fromCurrencyText.setFocusableInTouchMode(true);
                    fromCurrencyText.requestFocus();
                    // Example: with to denominator 50, an input of 320 becomes 300, and at price 3
                    // with from denominator 10 the from amount is 100.
                    toAmount = roundAmount(toAmountInput.getText().toString(),selectedCurrency.getTo_currency_denominator());
                    if(toAmount == 0){
                        AppHelper.showMessageDialog(getActivity(), getString(R.string.the_minimum_currency_allowed_to_change, toCountryCurrency.getCurrencyCode() + " " + AppUtils.formatCurrency(toCountryCurrency,Double.valueOf(toAmountInput.getText().toString())),toCountryCurrency.getCurrencyCode(),selectedCurrency.getTo_currency_denominator()));
                        return false;
                    }

                    toAmountInput.setText(AppUtils.formatDecimal(toCountryCurrency, toAmount));
                    BigDecimal b = BigDecimal.valueOf(Double.valueOf(selectedCurrency.getSelling_price()));
                    // A zero selling price skips the back-conversion and avoids dividing by zero.
                    if(b.doubleValue()!=0) {
                        BigDecimal a = BigDecimal.valueOf(toAmount);
                        fromAmount = a.divide(b, 8, BigDecimal.ROUND_DOWN).doubleValue();
                        fromAmount = roundAmount(fromAmount+"",selectedCurrency.getFrom_currency_denominator());
                            fromAmountInput.setText(AppUtils.formatDecimal(fromCountryCurrency, fromAmount));
                            if (fromAmount == 0) {
                                toAmountInput.setText("");
                                fromAmountInput.setText("");

                                AppHelper.showMessageDialog(getActivity(), getString(R.string.the_minimum_currency_allowed_to_change, fromCountryCurrency.getCurrencyCode() + " " + AppUtils.formatCurrency(fromCountryCurrency,a.divide(b, 4, BigDecimal.ROUND_DOWN).doubleValue()),fromCountryCurrency.getCurrencyCode(),selectedCurrency.getFrom_currency_denominator()));
                            } else if (toAmount == 0) {
                                toAmountInput.setText("");
                                fromAmountInput.setText("");
                                AppHelper.showMessageDialog(getActivity(), getString(R.string.the_minimum_currency_allowed_to_change, toCountryCurrency.getCurrencyCode() + " " + toAmount,toCountryCurrency.getCurrencyCode(),selectedCurrency.getTo_currency_denominator()));
                            }

                    }
                    recalculateFee();
                    return true;
                }
                return false;
            }
        });
        topCurrencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null picker means the channel list has not loaded yet, so the tap is ignored.
                if(currencyPicker==null)
                    return;

                // Clearing the flag lets the next showCurrency reset amounts, store and remarks
                // for the new channel.
                addressSelected=false;
                // A new popup is built each time and is given an empty last-update string.
                currencyPicker=new CurrencyPopup(getActivity(),toCurrencyText,currencyList,"",fromCountryCurrency);
                currencyPicker.setSelectionListener(MoneyExchangeFragment.this);
                currencyPicker.showPopup();
            }
        });
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving so that, on return, restoreState and showCurrency keep the
                // typed amounts.
                addressSelected=true;
                StoreDetailFragment fragment=new StoreDetailFragment();
                fragment.setNavigator(exchangeHost);
                fragment.setListener(MoneyExchangeFragment.this);
                exchangeHost.navigateToChild(fragment);
            }
        });

        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressSelected=false;
                BankTransferStatusFragment fragment= new BankTransferStatusFragment();
                fragment.setListener(exchangeHost);
                exchangeHost.navigateToChild(fragment);
            }
        });
        // Checks run in order: channel, store, min and max on the from amount without fee, payment
        // mode, then wallet funds for amount plus fee; the first failure stops the submit.
        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the checks, so after a submit and return the form is reset rather
                // than restored.
                addressSelected=false;

                if(selectedCurrency==null)
                    return;

                if(TextUtils.isEmpty(collectionAddress)){
                    AppHelper.buildNeutralDialog(getActivity(),"",getString(R.string.please_select_a_store_for_collection),null);
                    return;
                }
                if(fromAmount < Double.valueOf(selectedCurrency.getMin_amount())){
                    AppHelper.buildNeutralDialog(getActivity(),"",getString(R.string.minimum_amount)+selectedCurrency.getMin_amount(),null);
                    return;
                }

                else if(fromAmount > Double.valueOf(selectedCurrency.getMax_amount())){
                    AppHelper.buildNeutralDialog(getActivity(),"",getString(R.string.maximum_amount)+ selectedCurrency.getMax_amount(),null);
                    return;
                }

                if (selectedPaymentMode == null)
                    return;
                // For the wallet mode, a missing default wallet or a balance below from amount
                // plus fee is refused.
                if (selectedPaymentMode.getPayment_code().equalsIgnoreCase("EWA") && (ewalletBalance == null || fromAmount+feeAmount>ewalletBalance.getBalance()))
                {
                    AppHelper.showMessageDialog(getActivity(),getResources().getString(R.string.slide_insufficient_balance));
                    return;
                }
                TextActionListener listener= new TextActionListener() {
                    @Override
                    public void onQuerySubmitted(String query) {
                        // Keeps the entered code for the headers built in sendRequest, then posts
                        // the request.
                        verificationCode=query;
                        sendRequest(REQUEST_SUBMIT);
                    }

                    @Override
                    public void onClear() {
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onQueryChanged(String query) {
                    }

                };

                startAuth(listener);

            }
        });

    }

    // Fee is the sum of the transaction fee percentages applied to the from amount
    private void recalculateFee(){
        // Example: fee entries of 1.5 and 0.5 add up to 2.0 percent, so a from amount of 100 gives
        // a fee of 2.0 and a total of 102.0.
        try {
            // Reset first, so if the fee list is missing the fee stays 0 and the exception leaves
            // the displayed lines unchanged.
            feeAmount = 0;
            for (ServiceFee.ServiceFeeBean.MoneyExchangeBean.FeeBean fee : serviceFee.getResult().getMoney_exchange().getFee())
                feeAmount += Double.valueOf(fee.getTransaction_fee());
            feeAmount = feeAmount * fromAmount / 100;
            subTotalText.setText(AppUtils.formatCurrency(fromCountryCurrency.getLanguageCode(), fromCountryCurrency.getCountryCode(), fromCountryCurrency.getCurrencyCode(), fromAmount));
            feeText.setText(AppUtils.formatCurrency(fromCountryCurrency.getLanguageCode(), fromCountryCurrency.getCountryCode(), fromCountryCurrency.getCurrencyCode(), feeAmount));
            totalPayableText.setText(AppUtils.formatCurrency(fromCountryCurrency.getLanguageCode(), fromCountryCurrency.getCountryCode(), fromCountryCurrency.getCurrencyCode(), fromAmount + feeAmount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the background cache load started in onViewCreated when the view goes away.
        if(dataLoader!=null)
            dataLoader.cancel(true);

    }

    /**
     * Stores the chosen store and shows its address; addressText is null before bindViews, which
     * reapplies the stored address itself.
     */
    public void setCollectionAddress(String address,String storeName){
        collectionAddress=address;
        collectionStoreName=storeName;
        try {
            addressText.setText(address);
        }catch (Exception e){}

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before listeners are attached, and both before the loader's callback
        // touches them.
        bindViews();
        bindListeners();

        dataLoader = new AppUtils.DataLoader(getActivity());
        dataLoader.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void doInBackground() {
                userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                paymentModeList=AppPreferences.getInstance(getActivity()).getPaymentModeList();
                countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();
                try {
                    // Uses the first cached wallet entry; with no cache the field stays null.
                    ewalletBalance = AppPreferences.getInstance(getActivity()).getEwalletBalance().getResult().get(0);
                }catch (Exception e){}
                // The part before the first hyphen of the wallet's currency code is matched
                // against country codes; a code such as "AB-CD" gives "AB".
                String ewalletCurrencyCode = ewalletBalance == null ? "" : ewalletBalance.getCountryCurrencyCode().split("-")[0];
                try {
                    // The last matching country wins; a null cache throws, which shows the
                    // wallet-not-activated toast.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencies.getResult()) {
                        if (result.getCountryCode().compareToIgnoreCase(ewalletCurrencyCode) == 0)
                            fromCountryCurrency = result;
                    }
                }catch (Exception e){
                    AppUtils.showToast(getActivity(),getString(R.string.ewallet_not_activated_yet));
                }
            }

            @Override
            public void onPostExecute() {
                // restoreState needs countryCurrencies, which is loaded above before this runs.
                restoreState();
                // The channel list is skipped when a channel is already chosen or when returning
                // from the store picker; the balance request always runs and leads on to the fee
                // request.
                if (selectedCurrency == null && !addressSelected)
                    sendRequest(REQUEST_CURRENCY_LIST);
                sendRequest(REQUEST_EWALLET_BALANCE);
            }

            @Override
            public void onPreExecute() {
            }
        });
        AppUtils.executeTask(dataLoader);
    }

    /**
     * Shows a channel's rate and update time and resolves both country currencies by code; unless
     * the user is returning from the store picker, it also resets the form.
     */
    public void showCurrency(String query,CurrencyList.CurrencyListBean selectedCurrency){
        this.selectedCurrency =selectedCurrency;
        // Uses updated_at when it is non-empty, otherwise created_at, as the time shown.
        String date = selectedCurrency.getCreated_at();
        if (!TextUtils.isEmpty(this.selectedCurrency.getUpdated_at()))
            date = this.selectedCurrency.getUpdated_at();

        DateTime dateTime= AppHelper.parseJodaDateTime(date,"yyyy-MM-dd HH:mm:ss");
        date=AppHelper.formatJodaDate(dateTime,"dd MMM yyyy, h:mm a");
        date=AppUtils.toLocalDateString(date,"dd MMM yyyy, h:mm a");
        lastUpdateText.setText(getString(R.string.last_update_on_,date));
        toCurrencyText.setText(selectedCurrency.getTo_currency_code());
        toCurrencyText2.setText(selectedCurrency.getTo_currency_code());
        // countryCurrencies must be loaded before this runs; the last match on each side wins.
        for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencies.getResult()) {
            if(result.getCode().compareToIgnoreCase(selectedCurrency.getTo_country_currency_code())==0)
                toCountryCurrency = result;
            if(result.getCode().compareToIgnoreCase(selectedCurrency.getFrom_country_currency_code())==0)
                fromCountryCurrency=result;
        }
        fromCurrencyText.setText(selectedCurrency.getFrom_currency_code());
        fromCurrencyText2.setText(selectedCurrency.getFrom_currency_code());

        BigDecimal b = BigDecimal.valueOf(Double.valueOf(selectedCurrency.getSelling_price()));

        exchangeRateText.setText(selectedCurrency.getFrom_currency_code()
                + " \u2192 "
                + selectedCurrency.getTo_currency_code() + " "
                + AppUtils.formatCurrency(toCountryCurrency, b.doubleValue()));

        // Outside a store-pick return, amounts, store and remarks are cleared so they do not carry
        // over to a different channel.
        if(!addressSelected){


        toAmount=0;
        fromAmount=0;
        fromAmountInput.setText("0.00");
        toAmountInput.setText("0.00");
        collectionAddress="";
        addressText.setText("");
        remarksInput.setText("");
        // Only a non-empty query fetches the fees; the internal callers pass an empty one.
        if(!TextUtils.isEmpty(query))
            sendRequest(REQUEST_SERVICE_FEE);

    }
        // With no complete amount pair, focus goes to the from field, and its focus listener also
        // clears both fields.
        if( fromAmount ==0 || toAmount ==0){
            fromAmountInput.requestFocus();
            showKeyboard(fromAmountInput);
        }

    }

    /**
     * Must be called before any navigation, since the address, status and submit paths all push
     * children through this host.
     */
    public void setExchangeHost(HomeTabFragment host){
        exchangeHost=host;
    }

}
