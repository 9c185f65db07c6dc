/*
 * Collects an internet-banking top-up request (a source bank, a receiving bank and an amount),
 * checks the form, asks the user to verify, and then posts the request and routes on the status
 * code that comes back. The host calls the setters before the view is created, because
 * onViewCreated and bindViews read countryCurrency, topUpChannel, maxAmount, the bank lists and
 * the wallet straight away. The bank pickers' item listeners write the bank code and name fields,
 * and submitTopUp later copies them into the JSON payload. Control runs from the submit click
 * through a one-second delay, validation and checkFingerprintExpiry, then to submitTopUp and
 * TopUpRequestTask.onResponse, which opens the next screen through whichever navigator was set
 * last.
 */
package app.topup.atm;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.account.contact.MeTabFragment;
import app.address.BankAttributeAdapter;
import app.address.CurrencyAmountAdapter;
import app.address.HomeTabFragment;
import app.banktransfer.status.BankTransferStatusFragment;
import app.dialog.TextActionListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AutoCompleteAmountCurrencyTextView;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.banktransfer_topup_request.TopUpRequest;
import com.obnomex.slide.userapp.model.topupchannel.PaymentMode;
import com.obnomex.slide.userapp.model.topupchannel.TopUpChannel;
import com.throrinstudio.android.common.libs.validator.AbstractValidator;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.KeyboardHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Screen for one internet-banking top-up; every input it needs is injected through the public
 * setters, and it holds the chosen banks and the server reply as fields between steps.
 */
public class IbankingTransferFragment extends PasswordVerifyFragment {
    private View rootView;
    private LinearLayout rootLayout,stepContainer,contentContainer,footerLayout,transferToLayout;
    private TextInputLayout topUpAmountLayout;
    private ClearableAutoCompleteTextViewAsDropDown bankInput,transferToInput;
    private AutoCompleteAmountCurrencyTextView amountInput;
    private TextView infoText;
    private AppCompatButton submitButton;
    private LoadingCompound loadingView;
    private LinearLayout dummyFocusView;
    /**
     * paymentPayload is rebuilt on each submit and kept so that a 5500 reply can hand the same
     * payload to the step-two screen.
     */
    private JSONObject paymentPayload = null,paymentOption = null;
    private ArrayList<String> amountList,amountLabels;
    /**
     * Both are set from the currency denomination in bindViews; stepAmount becomes the amount
     * field's step size.
     */
    private double stepAmount,minAmount;
    /**
     * The four bank fields are filled by the picker item listeners and read by submitTopUp;
     * authToken holds the string returned by the verification callback and goes into the request
     * headers.
     */
    private String bankCode,toBankCode,bankName,toBankName,authToken;
    private TopUpChannel topUpChannel;
    private TopUpRequest topUpResponse;
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;
    private CurrencyAmountAdapter amountAdapter;
    private ArrayList<Value> bankList,transferToList;
    /**
     * At most one navigator is non-null, because each of the two setters clears the other.
     */
    private MeTabFragment pageNavigator;
    private HomeTabFragment fallbackNavigator;
    /**
     * When false, touching the receiving-bank field no longer opens its dropdown, so the value set
     * by the source-bank rule cannot be changed.
     */
    private boolean transferToEnabled;
    /**
     * Must be set before onViewCreated, which unboxes it in a comparison.
     */
    private Double maxAmount;
    public void setMaxAmount(Double max){
        maxAmount = max;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because bindViews looks up every child view from it.
        rootView = inflater.inflate(R.layout.fragment_ibanking_transfer, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the amount setup below, because it fills amountList and the denomination
        // values that the later calls pass on.
        bindViews();
        amountInput.setNeedToRound(false);
        amountInput.setNeedShowDropDown(false);
        amountInput.setIsEditable(true);
        amountInput.setLangugeCode(countryCurrency.getLanguageCode());
        amountInput.setCountryCode(countryCurrency.getCountryCode());
        amountInput.setCurrencyCode(countryCurrency.getCurrencyCode());
        amountInput.setAmountList(amountList);
        // The channel's minimum arrives as a string and is parsed here; a non-numeric value throws
        // NumberFormatException and the screen fails to set up.
        amountInput.setMinAmount(Double.parseDouble(topUpChannel.getResult().getInfo().getMinValue()));

        // With maxAmount 500.0 the field is capped at 500 and the hint shows that maximum; with
        // 2500.0 the hint is plain and the field is told it has no maximum.
        if(maxAmount <= 1000.0){
            amountInput.setMaxAmount(maxAmount);
            topUpAmountLayout.setHint(getActivity().getString(R.string.slide_top_up_amount)+" ("+getString(R.string.max)+AppUtils.formatCurrency(countryCurrency.getLanguageCode(),countryCurrency.getCountryCode(),countryCurrency.getCurrencyCode(),maxAmount)+" )");
        }else{
            topUpAmountLayout.setHint(getActivity().getString(R.string.slide_top_up_amount));
            amountInput.setHasMaxValue(false);
        }
        // This runs after the branch above, so for Singapore the 1000 cap and its hint always
        // replace what that branch set, whatever maxAmount was.
        if(countryCurrency.getCountryCode().equalsIgnoreCase("sg")){
            amountInput.setMaxAmount(1000.0);
            topUpAmountLayout.setHint(getActivity().getString(R.string.slide_top_up_amount)+" ("+getString(R.string.max)+AppUtils.formatCurrency(countryCurrency.getLanguageCode(),countryCurrency.getCountryCode(),countryCurrency.getCurrencyCode(),1000.0)+" )");
        }

        amountInput.setStepAmount(stepAmount);
        amountInput.setSkipable(true);
        // The range callbacks drive infoText: it is shown with the formatted minimum or maximum
        // when the amount is out of range, and hidden again once the amount is back within range.
        amountInput.setListener(new com.blackcat.currencyedittext.CurrencyAmountListener() {
            @Override
            public void onEditDone() {
                try{
                    // Focus moves to the hidden dummy view so that the amount field leaves edit
                    // mode, and the keyboard is closed for both the view and the activity; any
                    // failure is only logged.
                    AppUtils.hideKeyboard(dummyFocusView);
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onBelowMinimum() {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(getActivity().getString(R.string.minamount)+AppUtils.formatCurrency(countryCurrency.getLanguageCode(),countryCurrency.getCountryCode(),countryCurrency.getCurrencyCode(),amountInput.getMinAmount()));
            }

            @Override
            public void onWithinRange() {
                infoText.setVisibility(View.GONE);
            }

            @Override
            public void onAboveMaximum() {
                infoText.setVisibility(View.VISIBLE);
                infoText.setText(getActivity().getString(R.string.maxamount)+AppUtils.formatCurrency(countryCurrency.getLanguageCode(),countryCurrency.getCountryCode(),countryCurrency.getCurrencyCode(),amountInput.getMaxAmount()));
            }

            @Override
            public void onValueChanged() {

            }
        });
        amountInput.setupListeners(true);
        // The same amountList and amountLabels built in bindViews back the dropdown, though the
        // dropdown display was turned off above.
        amountAdapter = new CurrencyAmountAdapter(getActivity(),amountList,amountLabels,countryCurrency);
        amountInput.setAdapter(amountAdapter);
        // For SG-SGD the receiving bank is left empty until a source bank is picked. Otherwise the
        // first transfer-to entry is preselected, so transferToList must hold at least one entry
        // in that case.
        if(ewalletBalance.getCountryCurrencyCode().equalsIgnoreCase("SG-SGD")){
            transferToEnabled = false;
            transferToInput.setClickable(false);
        }else{
            transferToEnabled = true;
            transferToInput.setClickable(true);
            transferToInput.setText(transferToList.get(0).getValue());
            toBankCode = transferToList.get(0).getCode();
            toBankName = transferToList.get(0).getValue();
        }
        final BankAttributeAdapter bankAdapter = new BankAttributeAdapter(getActivity(),bankList);
        bankInput.setAdapter(bankAdapter);
        // The touch is consumed (true), so the field never takes typed input. Focus is moved to
        // the root and the bank list opens as a dropdown.
        bankInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rootLayout.requestFocus();
                KeyboardHelper.hide(getActivity());
                bankInput.showDropDown();
                return true;
            }
        });
        bankInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // If the field still gains focus, for example through keyboard navigation, the
                // keyboard is closed and focus is handed back to the root layout.
                if(hasFocus) {
                    KeyboardHelper.hide(getActivity());
                    rootLayout.requestFocus();
                }
            }
        });
        bankInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The code and the display value are both taken from the adapter item at the
                // clicked position.
                bankCode = bankAdapter.getItem(position).getCode();
                bankName = bankAdapter.getItem(position).getValue();
                // The receiving-bank row becomes visible only after a source bank has been chosen.
                transferToLayout.setVisibility(View.VISIBLE);
                // For SG-SGD the receiving bank is picked from the selected source bank
                if(ewalletBalance.getCountryCurrencyCode().equalsIgnoreCase("SG-SGD")){
                    // Substring match: "POSB Savings" picks the transfer-to entry whose value
                    // contains "OCBC", and any other bank picks the one containing "DBS". If
                    // several entries match, the last one wins; if none matches, the earlier
                    // receiving-bank values stay as they were.
                    if(bankName.contains("DBS") || bankName.contains("POSB")){
                        for(Value ocbcVal : transferToList){
                            if(ocbcVal.getValue().contains("OCBC")){
                                transferToInput.setText(ocbcVal.getValue());
                                toBankCode = ocbcVal.getCode();
                                toBankName = ocbcVal.getValue();
                            }
                        }
                    }else{
                        for(Value dbsVal : transferToList){
                            if(dbsVal.getValue().contains("DBS")){
                                transferToInput.setText(dbsVal.getValue());
                                toBankCode = dbsVal.getCode();
                                toBankName = dbsVal.getValue();
                            }
                        }
                    }
                }
            }
        });
        final BankAttributeAdapter transferAdapter = new BankAttributeAdapter(getActivity(),transferToList);
        transferToInput.setAdapter(transferAdapter);
        // The touch is always consumed, but the dropdown opens only when transferToEnabled is
        // true.
        transferToInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rootLayout.requestFocus();
                KeyboardHelper.hide(getActivity());
                if(transferToEnabled) {
                    transferToInput.showDropDown();
                }
                return true;
            }
        });
        transferToInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This runs on both gaining and losing focus, so the field never keeps focus or
                // the keyboard.
                rootLayout.requestFocus();
                KeyboardHelper.hide(getActivity());
            }
        });
        transferToInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A manual pick overrides both the default and the SG-SGD rule until the source
                // bank is changed again.
                toBankCode = transferAdapter.getItem(position).getCode();
                toBankName = transferAdapter.getItem(position).getValue();
            }
        });
        // The tag marks this click for submitClickListener, which ignores views with any other
        // tag.
        submitButton.setTag(9901);
        submitButton.setOnClickListener(this.submitClickListener);
    }

    private void bindViews(){
        rootLayout = (LinearLayout)rootView.findViewById(R.id.LLRoot);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        // Touches on the root layout close the keyboard, with dummyFocusView passed in for that
        // helper to use.
        AppUtils.setupHideKeyboardOnTouch(getActivity(), rootLayout,dummyFocusView);
        stepContainer = (LinearLayout)rootView.findViewById(R.id.llStepContainer);
        contentContainer = (LinearLayout)rootView.findViewById(R.id.llContentContainer);
        footerLayout = (LinearLayout)rootView.findViewById(R.id.LLFooter);
        transferToLayout = (LinearLayout)rootView.findViewById(R.id.l5);
        bankInput = (ClearableAutoCompleteTextViewAsDropDown)rootView.findViewById(R.id.etBank);
        transferToInput = (ClearableAutoCompleteTextViewAsDropDown)rootView.findViewById(R.id.etTransferTo);
        amountInput = (AutoCompleteAmountCurrencyTextView)rootView.findViewById(R.id.etAmount);
        topUpAmountLayout = (TextInputLayout)rootView.findViewById(R.id.tiTopUpAmount);
        loadingView = (LoadingCompound)rootView.findViewById(R.id.ld);
        submitButton = (AppCompatButton)rootView.findViewById(R.id.btnSubmit);
        infoText = (TextView)rootView.findViewById(R.id.tvInfo);
        AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
        appPreferences.getUserLogin();
        // The denomination string is parsed once and shared, so "5" gives a step of 5.0 and a
        // minAmount of 5.0.
        stepAmount = minAmount = Double.parseDouble(countryCurrency.getCurrencyInfo().getDenomination());
        amountList = new ArrayList<>();
        amountLabels = new ArrayList<>();

        // Falls back to the default wallet when none was injected; this must happen here because
        // onViewCreated reads ewalletBalance right after bindViews.
        if(ewalletBalance==null){
            ewalletBalance = AppUtils.getDefaultWallet(getActivity());
        }
    }

    // Event Listeners >>>>>>>
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the view tag, so it expects an Integer tag like the one set on the submit
            // button.
            int requestId = (Integer) v.getTag();
            if(requestId == 9901) {
                // The loader stays up for the full delay and is hidden before validation runs, so
                // a failed check leaves the form usable.
                loadingView.showLoading();
                try{
                    AppUtils.hideKeyboard(dummyFocusView);
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The Handler is created on the main thread here, so the runnable runs there after
                // 1000 ms. The loader covers that pause while the keyboard closes and is hidden
                // before validation; a form left in that second is not checked.
                Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached within the delay; stopping here avoids
                        // calling getActivity-based helpers with no activity.
                        if (getActivity() == null) return;
                        loadingView.hideLoading();
                        Form validator = new Form();
                        Validate banckInput = new Validate(bankInput);
                        banckInput.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                        Validate amountInputValidator = new Validate(amountInput);
                        amountInputValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                        // The amount is read from amountInput when the validator is built, not
                        // from the string later handed to isValid(). Both amount validators
                        // therefore judge the raw value as it stands after the one-second delay.
                        amountInputValidator.addValidator(new MinAmountValidator(getActivity(),getString(R.string.slide_err_msg_min_amount), amountInput.getRawValue()));
                        // Only Singapore gets the upper-bound check, which matches the 1000 cap
                        // set on the field in onViewCreated.
                        if(countryCurrency.getCountryCode().equalsIgnoreCase("sg")){
                            amountInputValidator.addValidator(new MaxAmountValidator(getActivity(),getString(R.string.slide_err_msg_max_amount),amountInput.getRawValue()));
                        }
                        Validate transferToValidator = new Validate(transferToInput);
                        transferToValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                        validator.addValidates(banckInput);
                        validator.addValidates(amountInputValidator);
                        validator.addValidates(transferToValidator);

                        // Validation errors are handled by the Form library; only when all three
                        // fields pass does verification start, and its submitted string becomes
                        // the auth token for the request.
                        if (validator.validate()) {
                            checkFingerprintExpiry(new TextActionListener() {
                                @Override
                                public void onQuerySubmitted(String tpin) {
                                    authToken = tpin;
                                    submitTopUp(44001);
                                }

                                @Override
                                public void onQueryChanged(String action) {

                                }

                                @Override
                                public void onCancelled() {

                                }

                                @Override
                                public void onClear() {

                                }
                            });
                            // Runs as soon as validation passes, whether or not the user later
                            // completes verification.
                            AppUtils.trackEvent(getActivity(), "Top Up", "Request iBanking Top Up", "");
                        }
                    }
                };
                handler.postDelayed(runnable, 1000);
            }
        }
    };
    /**
     * Compares the amount captured at construction with the channel minimum and ignores the string
     * passed to isValid. With a minimum of 10, an amount of 9.5 fails with the message "label
     * 10.0".
     */
    public class MinAmountValidator extends AbstractValidator {
        private String label;
        /**
         * The minimum is parsed from topUpChannel when each validator is created, so the channel
         * must already be set.
         */
        double minValue = Double.parseDouble(topUpChannel.getResult().getInfo().getMinValue()),amount;

        public MinAmountValidator(Context context, String label,double amount) {
            super(context, label);
            this.label = label;
            this.amount = amount;
        }

        @Override
        public String getMessage() {
            return label+" "+ minValue;
        }

        @Override
        public boolean isValid(String s) {
            try {
                // Written as "not below", so an amount equal to the minimum passes.
                return !(amount < minValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Fixed 1000 upper bound checked against the captured amount: 1000 passes and 1000.01 fails,
     * with the message "label 1000.0".
     */
    public class MaxAmountValidator extends AbstractValidator {
        private String label;
        double limit = 1000, amount;

        public MaxAmountValidator(Context context, String label,double amount) {
            super(context, label);
            this.label = label;
            this.amount = amount;
        }

        @Override
        public String getMessage() {
            return label+" "+ limit;
        }

        @Override
        public boolean isValid(String s) {
            try {
                return !(amount > limit);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    // End of Event Listeners <<<<<<<<<
    private void submitTopUp(int reqId){
        if(reqId == 44001){
            // The raw amount goes through AppUtils.roundAmount before it is turned into a string,
            // so the value sent can differ from the typed one.
            String amount = String.valueOf(AppUtils.roundAmount(amountInput.getRawValue()));
            // Joined country and currency codes, for example "SG" and "SGD" become "SG-SGD".
            String currencyCode = countryCurrency.getCountryCode()+"-"+countryCurrency.getCurrencyCode();
            try {
                paymentOption = new JSONObject();
                // With org.json, putting a null value removes the key, so a bank that was never
                // chosen is left out of the option object instead of being sent as null.
                paymentOption.put("bank_code", bankCode);
                paymentOption.put("bank_name", bankName);
                paymentOption.put("to_bank_code", toBankCode);
                paymentOption.put("to_bank_name", toBankName);
                paymentOption.put("payment_mode_request_type", "ibanking");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The option object is nested inside this payload, which is later sent as a JSON
                // string and also handed to the step-two screen.
                paymentPayload = new JSONObject();
                paymentPayload.put("payment_code", "BT2");
                paymentPayload.put("country_currency_code", currencyCode);
                paymentPayload.put("amount", amount);
                paymentPayload.put("option", paymentOption);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            TopUpRequestTask topUpRequestTask = new TopUpRequestTask();
            topUpRequestTask.setUrl(getApiConfig().getSelfEwalletTopupRequestUrl(), getHostActivity());
            topUpRequestTask.setContext(getActivity());
            topUpRequestTask.setMethod("POST");

            // The headers are built with the token returned by verification, so this call is valid
            // only after onQuerySubmitted has stored it.
            topUpRequestTask.setHeaders(AppUtils.getHeaders(getActivity(), authToken));

            // Currency and amount go both as separate parameters and inside payment_info.
            topUpRequestTask.addParam("country_currency_code", currencyCode);
            topUpRequestTask.addParam("amount", amount);
            topUpRequestTask.addParam("payment_info", paymentPayload.toString());
            topUpRequestTask.execute();
        }
    }

    private class TopUpRequestTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            loadingView.hideLoading();
            // The error text is extracted before the response check so that the catch block can
            // show it when the check fails or the body cannot be parsed.
            String error_caused = AppUtils.getErrorMessage(getActivity(),result);
            try {
                // A failed check is turned into an exception so that it shares the catch path with
                // parse failures.
                if (AppUtils.checkResponse(result, getActivity(), IbankingTransferFragment.this)) {
                    Gson gson = new GsonBuilder().create();
                    topUpResponse = gson.fromJson(result.body, TopUpRequest.class);
                    // Status 5500 leads to the step-two screen and 5517 to the transfer status
                    // screen, each after the user dismisses the alert; any other status only shows
                    // the message.
                    if(topUpResponse.getStatusCode() == 5500){
                        AppHelper.showAlertWithAction(getActivity(),"", topUpResponse.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BankTransferStepTwoFragment bankTransferStepTwoFragment = new BankTransferStepTwoFragment();
                                bankTransferStepTwoFragment.setTopUpRequest(topUpResponse);
                                bankTransferStepTwoFragment.setOptionJson(paymentPayload);
                                bankTransferStepTwoFragment.setCountryCurrencyResult(countryCurrency);
                                // pageNavigator takes precedence; if neither navigator was set,
                                // the alert closes and nothing is opened.
                                if(pageNavigator != null) {
                                    bankTransferStepTwoFragment.setNavigator(pageNavigator);
                                    pageNavigator.pushFragment(bankTransferStepTwoFragment);
                                }else if(fallbackNavigator != null){
                                    bankTransferStepTwoFragment.setParentNavigator(fallbackNavigator);
                                    fallbackNavigator.navigateToChild(bankTransferStepTwoFragment);
                                }
                            }
                        });
                    }else if(topUpResponse.getStatusCode() == 5517){
                        AppHelper.showAlertWithAction(getActivity(),"", topUpResponse.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BankTransferStatusFragment statusFragment = new BankTransferStatusFragment();
                                if(pageNavigator!= null) {
                                    statusFragment.setParentNavigator(pageNavigator);
                                    pageNavigator.pushFragment(statusFragment);
                                }else if(fallbackNavigator != null){
                                    statusFragment.setParentFragment(fallbackNavigator);
                                    fallbackNavigator.navigateToChild(statusFragment);
                                }
                            }
                        });
                    }
                    else{
                        AppHelper.showAlert(getActivity(),"", topUpResponse.getMessage());
                    }
                } else {
                    throw new Exception(getString(R.string.show_error));
                }
            } catch (Exception e) {
                // The server's error message is preferred; the generic error appears only when
                // that message is empty.
                if(!AppHelper.isEmpty(error_caused)) {
                    AppHelper.showAlert(getActivity(),"", error_caused);
                }else{
                    AppHelper.showGenericError(getActivity());
                }
            }
        }
    }

    public void setTopUpChannel(TopUpChannel results){
        topUpChannel = results;
    }

    public void setEwalletBalance(com.obnomex.slide.userapp.model.ewalletbalance.Result result){
        ewalletBalance = result;
    }

    public void setPaymentMode(PaymentMode mode){

    }

    public void setBankList(ArrayList<Value> list){
        bankList = list;
    }

    /**
     * Setting this navigator clears the fallback one, so the last setter called decides where the
     * next screens are pushed.
     */
    public void setPageNavigator (MeTabFragment page){
        pageNavigator = page;
        fallbackNavigator = null;
    }

    /**
     * Mirror of setPageNavigator: it clears pageNavigator so that onResponse routes through the
     * home tab.
     */
    public void setFallbackNavigator(HomeTabFragment tab){
        fallbackNavigator = tab;
        pageNavigator = null;
    }

    public void setCountryCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result result){
        countryCurrency = result;
    }
    /**
     * In non-SG-SGD wallets the first entry becomes the default receiving bank, so this list must
     * be set before the view is created.
     */
    public void setTransferToList (ArrayList<Value> list){
        transferToList =list;
    }

}
