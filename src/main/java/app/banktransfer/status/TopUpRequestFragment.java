/*
 * Runs the wallet top-up screen. It first loads the stored currency list, login, payment-mode
 * names and default wallet off the main thread, then fetches the top-up channel for the wallet's
 * currency, and turns the channel's payment modes into a three-column grid of choices. The calls
 * form a chain: onViewCreated starts the profile request and the preference read, onCurrencyLoaded
 * starts the channel request, and a successful channel response sets the amount limits, starts the
 * bank-attribute request and fills the grid. A grid tap routes by payment code to a bank-transfer
 * or ATM flow, a teller finder, a PayNow QR dialog, a web page or a top-up dialog that waits for
 * location permission. Every next screen is pushed onto whichever of the two hosts was set, and
 * the parsed bank lists are also copied into static fields that all instances share.
 */
package app.banktransfer.status;

import android.Manifest;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.FindAgentFragment;
import app.address.CurrencyAmountAdapter;
import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.res.BaseFragment;
import app.base.CollectionAdapter;
import app.base.WebFragment2;
import app.config.AppConfig;
import app.dialog.PopupListener;
import app.dialog.StringFlagListener;
import app.remit.status.PayNowQrDialog;
import app.R;
import app.res.MenuIds;
import app.topup.atm.AtmTransferStepOneFragment;
import app.topup.atm.BankTransferPagerFragment;
import app.topup.dialog.TopUpDialogFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AutoCompleteAmountCurrencyTextView;
import com.obnomex.slide.userapp.helper.ExpandableGridView;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.Collection;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentattributes.ListObj;
import com.obnomex.slide.userapp.model.paymentattributes.newattributes.Attributes;
import com.obnomex.slide.userapp.model.paymentattributes.newattributes.ID;
import com.obnomex.slide.userapp.model.paymentattributes.newattributes.List;
import com.obnomex.slide.userapp.model.paymentattributes.newattributes.SG;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.topupchannel.PaymentMode;
import com.obnomex.slide.userapp.model.topupchannel.TopUpChannel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Extends PasswordVerifyFragment, which supplies the getApiConfig and getHostActivity calls that
 * every request and navigation step below relies on.
 */
public class TopUpRequestFragment extends PasswordVerifyFragment{

    private View rootView;
    public static int lastRequestCode=0;
    private Toolbar toolbar;
    private LinearLayout footerLayout;
    private TextView editText;
    private LoadingCompound loadingView;
    private ExpandableGridView paymentModeGrid;
    private AutoCompleteAmountCurrencyTextView amountInput;
    private TextView infoText,titleText,amountText,maxAmountText,sectionText,contactText,termsText;
    private CollectionAdapter paymentModeAdapter;
    /**
     * minAmount and maxAmount come from the channel info, and denomination becomes the amount
     * input's step. topUpAmount is set to maxAmount once the channel loads, and that is the value
     * the bank flows and the top-up dialog receive.
     */
    private double minAmount, maxAmount, denomination, topUpAmount;
    private TopUpChannel topUpChannel;
    private MeTabFragment hostFragment;
    private HomeTabFragment hostNavigator;
    private NewUserLogin userLogin;
    /**
     * Recomputed on each grid tap from the tapped mode's fee fields and the current raw amount,
     * then handed to the top-up dialog.
     */
    private double serviceFee;
    /**
     * Static, so every instance sees the same lists; they are replaced only after an attribute
     * parse in which both sorts succeed.
     */
    public static ArrayList<Value> sBankValues;
    public static ArrayList<Value> sSlideBankValues = new ArrayList<>();
    private PaymentModeList paymentModeList;
    /**
     * Filled only while building the grid cell for the SGP mode; the top-up dialog receives it
     * only when it is non-empty.
     */
    private String feeText;
    /**
     * Holds the current grid cells in adapter order; the click and link handlers read this field
     * at tap time, so they always see the latest rebuild.
     */
    private ArrayList<Collection> collections;
    private ActionMenuView actionMenuView;
    /**
     * Holds the last tapped grid mode, or the B10 mode picked by the link button; while it is null
     * the top-up dialog is given code "amu".
     */
    private PaymentMode selectedPaymentMode;
    private LinearLayout rootLayout,dummyFocusView;
    /**
     * Filled by ProfileCallback; the top-up dialog gets it only if the profile response arrived
     * before the dialog was built.
     */
    private ProfileItem profileItem;
    private CountryCurrency countryCurrency;
    private ArrayList<String> amountLabels, amountList;
    /**
     * Set in onCurrencyLoaded from the currency-list entry whose code matches the wallet's code.
     * The channel request sends this code, and every amount format reads countryCurrencyResult.
     */
    private String countryCurrencyCode;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result walletBalance;
    private Attributes attributes;
    /**
     * Raw attribute lists from the last attribute response; bankValues and slideBankValues are
     * built from them.
     */
    private List bankCodeList, slideBankCodeList;
    private ArrayList<ListObj> listObjects;
    private TextView footerText;
    private CurrencyAmountAdapter currencyAdapter;
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrencyResult;
    public static int pageSize = 1;
    /**
     * These defaults are replaced in onViewCreated for appVariant 6 and 7. The link texts built in
     * initViews show whichever value is set at that moment.
     */
    private String termsUrl="https://acme.example/terms",contactUrl="https://acme.example/contactus";

    /**
     * Sorted by display value and passed to the ATM and bank-transfer pages. They are null before
     * the first attribute response and are empty lists while a parse is still running.
     */
    private ArrayList<Value> slideBankValues,bankValues;
    /**
     * Marks that a teller mode already has a cell in the current rebuild, so later teller modes
     * are skipped.
     */
    private boolean hasTellerMode;
    /**
     * Records whether the maximum-amount texts were hidden because the maximum was large; it is
     * passed on to the top-up dialog.
     */
    private boolean hideAmounts=false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; initViews later looks every view up from rootView, so it
        // needs this done first.
        rootView = inflater.inflate(R.layout.topuprequestfragment_layout, container, false);

        return rootView;

    }

    /**
     * Starts one of three requests by id. 3331 fetches the top-up channel for countryCurrencyCode,
     * 3332 fetches the payment-mode attributes for code BT2, and 3333 fetches the user profile.
     * Each response is handled by its own ApiRequest subclass below, and any other id does
     * nothing.
     */
    public void requestApi(int requestId) {

        switch (requestId) {

            case 3331: {
                ApiRequest apiRequest = new TopUpChannelCallback();
                apiRequest.setUrl(getApiConfig().getTopupChannelUrl(), getHostActivity());
                apiRequest.setContext(getActivity());
                apiRequest.setMethod("get");
                apiRequest.setAuthToken(AppUtils.getAuthToken(getActivity()));
                // countryCurrencyCode must already be set, which is why onCurrencyLoaded is the
                // only place that sends id 3331.
                apiRequest.addParam("country_currency_code", countryCurrencyCode);
                apiRequest.execute();
                break;

            }
            case 3332: {
                ApiRequest apiRequest = new BankAttributeCallback();
                apiRequest.setUrl(getApiConfig().getPaymentModeAttributeUrl(), getHostActivity());
                apiRequest.setContext(getActivity());
                apiRequest.setMethod("get");
                apiRequest.setAuthToken(AppUtils.getAuthToken(getActivity()));
                apiRequest.addParam("payment_code", "BT2");
                // Cached under its key with a lifetime argument seven times the 86400 given to the
                // profile cache below.
                apiRequest.setCache(getActivity(), true,"getAllBankAttributeList", 604800);
                apiRequest.execute();
                break;
            }
            case 3333: {
                ApiRequest apiRequest = new ProfileCallback();
                apiRequest.setUrl(getApiConfig().getProfileUrl(), getHostActivity());
                apiRequest.setMethod("get");
                apiRequest.setContext(getActivity());
                apiRequest.setCache(getActivity(), true, "getProfileForSingpost", 86400);
                // Only the profile request turns on the request's own progress display; the other
                // two rely on loadingView.
                apiRequest.setShowProgress(true);
                apiRequest.setAuthToken(AppUtils.getAuthToken(getActivity()));
                apiRequest.execute();
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The variant URLs must be set before initViews, because initViews builds the visible link
        // text from termsUrl and contactUrl. If they were set afterwards, the text would show the
        // default address while a tap would open the variant's page.
        if(AppConfig.appVariant == 6){
            this.termsUrl = "https://acme.example/dgterms";
            this.contactUrl = "https://acme.example/dg";
        }else if(AppConfig.appVariant == 7){
            this.termsUrl = "https://acme.example/cashnowterms";
            this.contactUrl = "https://acme.example/cashnow";
        }

        initViews();

        AppUtils.trackScreen(getActivity(), "Screen: Top Up");

        // The profile request runs alongside the preference read; its result is used only when the
        // top-up dialog opens.
        requestApi(3333);


        // The same literal fills both placeholders of the footer string resource.
        footerText.setText(String.format(getActivity().getResources().getString(R.string.cashnow_top_up_page_footer_1), "ACME", "ACME"));


        // Opens the top-up status page with the current wallet, pushed onto hostFragment if it is
        // set, otherwise onto hostNavigator.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BankTransferStatusFragment fragment = new BankTransferStatusFragment();

                if (walletBalance != null) {
                    fragment.setEwalletResult(walletBalance);
                }
                if (hostFragment != null) {
                    fragment.setParentNavigator(hostFragment);
                    hostFragment.pushFragment(fragment);
                } else if (hostNavigator != null) {
                    fragment.setParentFragment(hostNavigator);
                    hostNavigator.navigateToChild(fragment);
                }

                AppUtils.trackEvent(getActivity(), "Top Up", "Check Top Up Status", "");

            }
        });
        // The grid stays empty until populatePaymentModes runs after a successful channel
        // response.
        paymentModeGrid.setNumColumns(3);

        // The preference reads run off the main thread, and the fields they set are first used in
        // onPostExecute on the main thread. An exception leaves any field already read in place
        // and still leads to onCurrencyLoaded, which shows the error view if walletBalance is
        // null.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                    // userLogin is overwritten without a check, so a login given through
                    // setUserLogin is replaced here by the stored one.
                    userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                    paymentModeList = AppPreferences.getInstance(getActivity()).getPaymentModeList();
                    // A wallet passed in through setWalletBalance is kept; only a missing one is
                    // replaced by the default wallet.
                    if (walletBalance == null)
                        walletBalance = AppUtils.getDefaultWallet(getActivity());
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                onCurrencyLoaded();
            }
        }.execute();

        // Runs right after execute, before the background read finishes; populatePaymentModes
        // resets the flag on every rebuild anyway.
        hasTellerMode = false;

    }


    /**
     * Decides whether the channel request can start. It needs a currency entry matching the wallet
     * and a non-empty host country on the login; otherwise the loading view shows an error.
     */
    private void onCurrencyLoaded() {
        String errorTemp;
        // Runs on the main thread after the preference load. walletBalance comes from
        // setWalletBalance or from the background read, and without it the error view is shown.
        // The footer is shown only for SG-SGD wallets.
        if (walletBalance == null) {
            loadingView.showError();
            return;
        }
        if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase("SG-SGD")) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }

        // The default error text is prepared up front so each failure branch below can show it; if
        // building it throws, showError receives null.
        try {
            errorTemp = AppUtils.getErrorMessage(getActivity(), AppUtils.getDefaultErrorResponse(getActivity()));
        } catch (Exception e) {
            errorTemp = null;
        }

        try {
            // Takes the first entry whose code equals the wallet's code ignoring case. For
            // example, an entry "sg-sgd" matches wallet "SG-SGD", and countryCurrencyCode takes
            // the entry's spelling. With no match, both fields keep their earlier values; on a
            // first load they stay null, and the channel handling then throws when it formats an
            // amount and shows its error view.
            for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {
                if (result.getCode().compareToIgnoreCase(walletBalance.getCountryCurrencyCode().toString()) == 0) {
                    countryCurrencyCode = result.getCode();
                    countryCurrencyResult = result;
                    break;
                }
            }
            // A null anywhere along the login chain throws and reaches the catch below, giving the
            // same error view as an empty country.
            if (!AppHelper.isEmptyString(userLogin.getResult().getUser().getHostAddress().getCountry().toString())) {
                requestApi(3331);
            } else {
                loadingView.showError("", errorTemp);
            }
        } catch (Exception e) {
            loadingView.showError("", errorTemp);
        }
    }


    /**
     * Parses the payment-mode attributes into two bank lists: bank_code entries go into bankValues
     * and slide_bank_code entries into slideBankValues. Each uses the ID or SG sub-list that
     * matches the wallet's currency.
     */
    private class BankAttributeCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {

        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {

            // The spinner is hidden before parsing, so any error view shown below replaces it.
            loadingView.hideLoading();

            final String errorTemp = AppUtils.getErrorMessage(getActivity(), apiResponse);


            try {
                // A failed check is turned into an exception so that the catch below chooses
                // between the server's error text and the generic error view.
                if (!AppUtils.checkResponse(apiResponse, getActivity(), TopUpRequestFragment.this)) {
                    throw new Exception(getString(R.string.show_error));
                }
                Gson gson = new GsonBuilder().create();

                attributes = gson.fromJson(apiResponse.body, Attributes.class);

                // Only status 2107 counts as success; any other status shows the response's error
                // text.
                if (attributes.getStatusCode() == 2107) {
                    // Fresh empty lists are put in place before the background parse, so a tap
                    // made while parsing passes empty lists rather than the previous load's
                    // values.
                    listObjects = new ArrayList<>();
                    bankValues = new ArrayList<>();
                    slideBankValues = new ArrayList<>();

                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        // The task fills its own lists, which hide the fragment fields of the same
                        // names, and hands them over only in onPostExecute on the main thread.
                        private final ArrayList<Value> bankValues = new ArrayList<>();
                        private final ArrayList<Value> slideBankValues = new ArrayList<>();

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            String name;
                            // Each attribute result has its own try, so a result with a missing
                            // attribute or list is logged and skipped while the others still
                            // parse.
                            for (com.obnomex.slide.userapp.model.paymentattributes.newattributes.Result attributeResult : attributes.getResult()) {
                                try {
                                    name = attributeResult.getAttribute().getCode();
                                    if (name.equalsIgnoreCase("bank_code")) {
                                        bankCodeList = attributeResult.getList();
                                        // A wallet in any currency other than ID-IDR or SG-SGD
                                        // gets no entries, so both lists stay empty.
                                        if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase("ID-IDR")) {
                                            if (bankCodeList.getID() != null) {
                                                for (ID id : bankCodeList.getID()) {
                                                    Value value = new Value();
                                                    value.setCode(id.getCode());
                                                    value.setValue(id.getValue());
                                                    bankValues.add(value);
                                                }
                                            }
                                        } else if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase("SG-SGD")) {
                                            if (bankCodeList.getSG() != null) {
                                                for (SG id : bankCodeList.getSG()) {
                                                    Value value = new Value();
                                                    value.setCode(id.getCode());
                                                    value.setValue(id.getValue());
                                                    bankValues.add(value);
                                                }
                                            }

                                        }
                                    } else if (attributeResult.getAttribute().getCode().equalsIgnoreCase("slide_bank_code")) {

                                        slideBankCodeList = attributeResult.getList();
                                        if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase("ID-IDR")) {
                                            if (slideBankCodeList.getID() != null) {
                                                for (ID id : slideBankCodeList.getID()) {
                                                    Value value = new Value();
                                                    value.setCode(id.getCode());
                                                    value.setValue(id.getValue());
                                                    slideBankValues.add(value);
                                                }
                                            }
                                        } else if (walletBalance.getCountryCurrencyCode().equalsIgnoreCase("SG-SGD")) {
                                            if (slideBankCodeList.getSG() != null) {
                                                for (SG id : slideBankCodeList.getSG()) {
                                                    Value value = new Value();
                                                    value.setCode(id.getCode());
                                                    value.setValue(id.getValue());
                                                    slideBankValues.add(value);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // The fields take the same list objects that are sorted next, so the
                            // fields end up sorted too.
                            TopUpRequestFragment.this.bankValues = bankValues;
                            TopUpRequestFragment.this.slideBankValues = slideBankValues;
                            try {
                                // Sorts by display value ignoring case; for example "dbs", "Citi",
                                // "UOB" becomes "Citi", "dbs", "UOB". A null value throws, which
                                // skips any sort not yet done and the static assignments.
                                Collections.sort(bankValues, new Comparator<Value>() {
                                    @Override
                                    public int compare(Value o1, Value o2) {
                                        return o1.getValue().compareToIgnoreCase(o2.getValue());
                                    }
                                });
                                Collections.sort(slideBankValues, new Comparator<Value>() {
                                    @Override
                                    public int compare(Value o1, Value o2) {
                                        return o1.getValue().compareToIgnoreCase(o2.getValue());
                                    }
                                });
                                sBankValues = bankValues;
                                sSlideBankValues = slideBankValues;
                            } catch (Exception e) {
                            }
                        }
                    });

                } else {
                    loadingView.showError("", errorTemp);
                }
            } catch (Exception e) {
                // Shows the server's message when there is one; otherwise the error view uses its
                // default.
                if (!AppHelper.isEmptyString(errorTemp)) {
                    loadingView.showError("", errorTemp);
                } else {
                    loadingView.showError();
                }
            }

        }
    }


    /**
     * Maps a payment code to its grid icon. CA1 to CA4 use the cash icon, PN1, B10, SGP and SEV
     * have their own, and any other code, for example BT2, keeps the bank icon set before the
     * switch. The string switch is case-sensitive, so "sgp" gets the bank icon.
     */
    private int getTopUpIcon(String paymentCode) {

        int result = R.drawable.topup_bank;
        switch (paymentCode) {
            case "CA4":
            case "CA3":
            case "CA2":
            case "CA1":
                result = R.drawable.topup_cash;
                break;
            case "BT1":
                result = R.drawable.topup_bank;
                break;
            case "SAM":
                result = R.drawable.topup_bank;
                break;
            case "PN1":
                result = R.drawable.paynow_top_up_logo;
                break;
            case "B10":
                result = R.drawable.topup_link_bank_account;
                break;
            case "SGP":
                result = R.drawable.singpostround;
                break;
            case "SEV":
                result = R.drawable.sev_eleven_new;
                break;
        }
        return result;
    }

    /**
     * Handles the channel response. On success it sets the amount limits, prepares the amount
     * input, starts the attribute request and builds the grid; otherwise it shows the server's
     * message or a blank error.
     */
    private class TopUpChannelCallback extends ApiRequest {
        @Override
        protected void onRequestFinished() {
            loadingView.hideLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            if (!AppUtils.checkResponse(apiResponse, getActivity(), TopUpRequestFragment.this)) {
                return;
            }

            String errorTemp = null;
            try {
                errorTemp = AppUtils.getErrorMessage(getActivity(), apiResponse);
            } catch (Exception e) {

            }

            try {
                Gson gson = new GsonBuilder().create();
                topUpChannel = gson.fromJson(apiResponse.body, TopUpChannel.class);
                // The channel is stored in preferences before its status is checked, so a response
                // that is not a success is stored too.
                AppPreferences.getInstance(getActivity()).setTopUpChannel(topUpChannel);
                // parseInt throws on a non-numeric status, and the catch turns that into the error
                // view.
                if (Integer.parseInt(topUpChannel.getStatusCode()) == 9150) {
                    minAmount = Double.parseDouble(topUpChannel.getResult().getInfo().getMinValue());
                    maxAmount = Double.parseDouble(topUpChannel.getResult().getInfo().getMaxValue());

                    // topUpAmount is assigned only here in this class, so the bank flows and the
                    // top-up dialog get the channel maximum, not the amount in the input.
                    topUpAmount = maxAmount;
                    amountText.setText(AppUtils.formatCurrency(countryCurrencyResult.getLanguageCode(),
                            countryCurrencyResult.getCountryCode(), countryCurrencyResult.getCurrencyCode(), maxAmount));


                    // A large maximum hides both amount texts: above 1000.00 for SG-SGD, or above
                    // 2000000.00 for ID-IDR. For example, an SG-SGD maximum of 1500 hides them and
                    // sets hideAmounts, while exactly 1000 keeps them shown. Other currencies
                    // always show them.
                    if (topUpChannel.getResult().getInfo().getCountryCurrencyCode().equalsIgnoreCase("SG-SGD")) {
                        if (maxAmount > 1000.00) {
                            maxAmountText.setVisibility(View.GONE);
                            amountText.setVisibility(View.GONE);
                            hideAmounts = true;
                        } else {
                            maxAmountText.setVisibility(View.VISIBLE);
                            amountText.setVisibility(View.VISIBLE);
                            hideAmounts = false;
                        }
                    } else if (topUpChannel.getResult().getInfo().getCountryCurrencyCode().equalsIgnoreCase("ID-IDR")) {
                        if (maxAmount > 2000000.00) {
                            maxAmountText.setVisibility(View.GONE);
                            amountText.setVisibility(View.GONE);
                            hideAmounts = true;
                        } else {
                            maxAmountText.setVisibility(View.VISIBLE);
                            amountText.setVisibility(View.VISIBLE);
                            hideAmounts = false;
                        }
                    } else {
                        maxAmountText.setVisibility(View.VISIBLE);
                        amountText.setVisibility(View.VISIBLE);
                        hideAmounts = false;
                    }


                    // A missing or non-numeric denomination throws here and ends in the error view
                    // before the input or grid is set up.
                    denomination = Double.parseDouble(countryCurrencyResult.getCurrencyInfo().getDenomination());

                    amountList = new ArrayList<>();
                    amountLabels = new ArrayList<>();
                    double amount = denomination;

                    // The input acts as a stepper: not editable, no dropdown, starting at
                    // minAmount and bounded by minAmount and maxAmount, moving in steps of the
                    // denomination.
                    amountInput.setNeedToRound(false);
                    amountInput.setNeedShowDropDown(false);
                    amountInput.setIsEditable(false);
                    amountInput.setLangugeCode(countryCurrencyResult.getLanguageCode());
                    amountInput.setCountryCode(countryCurrencyResult.getCountryCode());
                    amountInput.setCurrencyCode(countryCurrencyResult.getCurrencyCode());
                    amountInput.setAmountList(amountList);
                    amountInput.setMinAmount(minAmount);
                    amountInput.setMaxAmount(maxAmount);
                    amountInput.setRawValue(minAmount);
                    amountInput.setStepAmount(amount);
                    // onEditDone() moves focus to the dummy view and hides the keyboard.
                    // onBelowMinimum() and onAboveMaximum() show the minimum or maximum notice,
                    // onWithinRange() hides the notice, and each of those three rebuilds the grid.
                    amountInput.setListener(new com.blackcat.currencyedittext.CurrencyAmountListener() {
                        @Override
                        public void onEditDone() {
                            try {
                            AppUtils.clearFocus(dummyFocusView);
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBelowMinimum() {

                            infoText.setVisibility(View.VISIBLE);

                            String temp = getString(R.string.minamount) + AppUtils.formatCurrency(countryCurrencyResult.getLanguageCode(),
                                    countryCurrencyResult.getCountryCode(), countryCurrencyResult.getCurrencyCode(), minAmount);

                            infoText.setText(temp);

                            populatePaymentModes();
                        }

                        @Override
                        public void onWithinRange() {
                            infoText.setVisibility(View.GONE);
                            populatePaymentModes();
                        }

                        @Override
                        public void onAboveMaximum() {
                            infoText.setVisibility(View.VISIBLE);

                            String temp = getString(R.string.maxamount) + AppUtils.formatCurrency(countryCurrencyResult.getLanguageCode(),
                                    countryCurrencyResult.getCountryCode(), countryCurrencyResult.getCurrencyCode(), maxAmount);

                            infoText.setText(temp);
                            populatePaymentModes();
                        }

                        @Override
                        public void onValueChanged() {

                        }
                    });
                    amountInput.setupListeners(true);
                    currencyAdapter = new CurrencyAmountAdapter(
                            getActivity(),
                            amountList,
                            amountLabels,
                            countryCurrencyResult
                    );

                    amountInput.setAdapter(currencyAdapter);

                    // The attribute request starts only after a successful channel load, and the
                    // grid is built right away without waiting for it.
                    requestApi(3332);
                    populatePaymentModes();
                } else {
                    // The server's message, when present, replaces the default error text, and the
                    // channel is cleared before the shared catch shows it.
                    if (!AppHelper.isEmptyString(topUpChannel.getMessage())) {
                        errorTemp = topUpChannel.getMessage();
                    }
                    topUpChannel = null;

                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception e) {
                if (!AppHelper.isEmptyString(errorTemp)) {
                    loadingView.showError("", errorTemp);
                } else {
                    // With no message at all, the error view gets empty title and body strings.
                    loadingView.showError("", "");
                }
            }
        }
    }

    /**
     * Rebuilds the grid from the channel's payment modes. It runs after the channel loads and
     * again after every range callback of the amount input. It needs topUpChannel to be non-null.
     * Cells keep the server's order, and mode CA1 never gets a cell.
     */
    public void populatePaymentModes() {
        collections = new ArrayList<>();
        hasTellerMode = false;
        Collection collection = new Collection();
        String feeMessage;
        String free = "";

        for (PaymentMode mode : topUpChannel.getResult().getPaymentMode()) {

            // only the first teller payment mode is shown, and only with the Home tab's host,
            // whose stack the teller page opens in
            if (mode.isForTeller() && (hasTellerMode || hostNavigator == null)) {
                continue;
            }

            // The first teller mode that passes the filter above sets the flag, so every later
            // teller mode is skipped.
            if (mode.isForTeller() && !hasTellerMode) {
                hasTellerMode = true;
            }

            // Each mode has its own try, so a mode that throws, for example one with a null
            // payment code, is left out and the rest are still added.
            try {
                collection = new Collection();

                if (mode.isForTeller()) {
                    collection.setName(getString(R.string.nearby_tellers));
                } else {
                    collection.setName(mode.getPaymentCode());
                }
                feeMessage = getString(R.string.remit_other_amount_fee);
                if (!AppPreferences.getInstance(getActivity()).isUnicode()) {
                    feeMessage = TextTranslator.getInstance(getActivity()).translate(feeMessage);
                }

                free = getString(R.string.free);

                if (com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0) {
                    if (!AppPreferences.getInstance(getActivity()).isUnicode()) {
                        free = TextTranslator.getInstance(getActivity()).translate(free);
                    }
                }

                if (mode.getFee() != null && !mode.getFee().isEmpty()) {
                    feeMessage = feeMessage + AppUtils.formatAmount(countryCurrencyResult.getLanguageCode(),
                            countryCurrencyResult.getCountryCode(), countryCurrencyResult.getCurrencyCode(),
                            AppUtils.calculateFee(amountInput.getRawValue(),
                                    mode.getTotalServiceFee(), mode.getTotalServiceFeePercentage(),
                                    mode.getTotalPaymentModeFee(), mode.getTotalPaymentModeFeePercentage()));

                    try {
                        if (AppUtils.calculateFee(amountInput.getRawValue(),
                                mode.getTotalServiceFee(), mode.getTotalServiceFeePercentage(),
                                mode.getTotalPaymentModeFee(), mode.getTotalPaymentModeFeePercentage()) <= 0) {
                            feeMessage = getString(R.string.remit_other_amount_fee) + " " + free;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    feeMessage = feeMessage + " " + free;
                }

                // The display name is chosen again here and replaces the one set at the top.
                // Teller modes get the nearby-tellers label, BT2 and B10 get fixed names, a mode
                // whose looked-up name equals the literal checked below gets the localized string,
                // and any other mode gets its looked-up name.
                if (mode.isForTeller()) {
                    collection.setForTeller(true);
                    collection.setName(getString(R.string.nearby_tellers));
                } else if (mode.getPaymentCode().equalsIgnoreCase("BT2")) {
                    collection.setName("iBanking");
                } else if (mode.getPaymentCode().equalsIgnoreCase("B10")) {
                    collection.setName("ATM");
                } else if (AppUtils.getPaymentModeName(mode.getPaymentCode(), paymentModeList).equalsIgnoreCase("Singapore Post")) {
                    collection.setName(getString(R.string.singapore_post));
                } else {
                    collection.setName(AppUtils.getPaymentModeName(mode.getPaymentCode(), paymentModeList));
                    // feeText is filled only when SGP reaches this final else, that is, when its
                    // looked-up name differs from the literal checked above. The fee uses the raw
                    // amount at rebuild time.
                    if (mode.getPaymentCode().equalsIgnoreCase("SGP"))
                        feeText = AppUtils.formatAmount(countryCurrencyResult.getLanguageCode(),
                                countryCurrencyResult.getCountryCode(), countryCurrencyResult.getCurrencyCode(),
                                AppUtils.calculateFee(amountInput.getRawValue(),
                                        mode.getTotalServiceFee(), mode.getTotalServiceFeePercentage(),
                                        mode.getTotalPaymentModeFee(), mode.getTotalPaymentModeFeePercentage()));

                }

                collection.setImgResourceId(getTopUpIcon(mode.getPaymentCode()));
                collection.setPaymentModeTopUp(mode);
                // CA1 gets a fully prepared cell that is never added, so it never shows in the
                // grid.
                if(!mode.getPaymentCode().equalsIgnoreCase("CA1"))
                collections.add(collection);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A new adapter is built over the list just created, and the click handler reads the same
        // field, so a tapped position always indexes the list the grid shows.
        paymentModeAdapter = new CollectionAdapter(getActivity(), collections);
        paymentModeGrid.setAdapter(paymentModeAdapter);
        paymentModeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                selectedPaymentMode = collections.get(position).getPaymentModeTopUp();

                if (selectedPaymentMode != null) {

                    // The fee uses the raw amount at the moment of the tap, not the amount at the
                    // last rebuild.
                    serviceFee = AppUtils.calculateFee(amountInput.getRawValue(),
                            selectedPaymentMode.getTotalServiceFee(), selectedPaymentMode.getTotalServiceFeePercentage(),
                            selectedPaymentMode.getTotalPaymentModeFee(), selectedPaymentMode.getTotalPaymentModeFeePercentage());
                    AppUtils.trackEvent(getActivity(), "Top Up", "Select Top Up Mode", selectedPaymentMode.getPaymentCode());

                    // BT1, BT2, BT3 and B10 go to openTopUpPage; any other code goes to the teller
                    // page, the PayNow dialog or handlePaymentCode. For example, tapping SEV
                    // reaches handlePaymentCode and then the top-up dialog.
                    if (!selectedPaymentMode.getPaymentCode().equalsIgnoreCase("BT1")
                            && !selectedPaymentMode.getPaymentCode().equalsIgnoreCase("BT2")
                            && !selectedPaymentMode.getPaymentCode().equalsIgnoreCase("BT3")
                            && !selectedPaymentMode.getPaymentCode().equalsIgnoreCase("B10"))
                     {
                             if (selectedPaymentMode.isForTeller()) {
                                 openTellerPage();
                            }else if (selectedPaymentMode.getPaymentCode().equalsIgnoreCase("PN1")) {
                                 final PayNowQrDialog payNowQrDialog = new PayNowQrDialog();
                                 // The dialog's result callback is hostNavigator, which is null
                                 // when the screen was given hostFragment instead.
                                 payNowQrDialog.setResultCallback(hostNavigator);
                                 payNowQrDialog.setPresenter(TopUpRequestFragment.this);
                                 payNowQrDialog.setListener(new PopupListener() {
                                     @Override
                                     public void onDismiss() {
                                         payNowQrDialog.dismiss();
                                     }

                                     @Override
                                     public void onConfirm() {

                                     }

                                     @Override
                                     public void onDismissCancel() {

                                     }
                                 });
                                 payNowQrDialog.show(getFragmentManager(), "dialog");
                             }  else {
                                handlePaymentCode(collections.get(position).getPaymentModeTopUp().getPaymentCode());
                            }
                   }else {
                        openTopUpPage(selectedPaymentMode);
                    }
                } else {
                    // A cell without a payment mode is treated as code "amu", which
                    // handlePaymentCode sends to the top-up dialog.
                    handlePaymentCode("amu");
                }
            }
        });
    }

    /**
     * Opens the ATM flow for B10 and the internet-banking menu for any other code it receives.
     * Before that, it clamps the input, which needs walletBalance to be non-null.
     */
    private void openTopUpPage(PaymentMode paymentMode) {

        // keep the entered amount within the allowed range
        if(amountInput.getRawValue() > maxAmount) {
            // The clamp also respects the wallet balance. With maximum 1000, an input of 1500 and
            // a balance of 300, the input becomes 300; with a balance of 2000 it becomes 1000.
            // With minimum 10 and a balance of 5, a low input becomes 5, which is still under the
            // minimum.
            if(walletBalance.getBalance() < maxAmount){
                amountInput.setRawValue(walletBalance.getBalance());
            }else {
                amountInput.setRawValue(maxAmount);
            }
        }else if(amountInput.getRawValue() < minAmount){
            if(walletBalance.getBalance() < minAmount){
                amountInput.setRawValue(walletBalance.getBalance());
            }else {
                amountInput.setRawValue(minAmount);
            }
        }

        if (paymentMode.getPaymentCode().equalsIgnoreCase("B10")) {
            AtmTransferStepOneFragment targetFragment = new AtmTransferStepOneFragment();
            if (walletBalance != null) {
                targetFragment.setEwalletResult(walletBalance);
            }
            targetFragment.setAmount(topUpAmount);
            // bankValues goes to setSelectedValues and slideBankValues to setBankValues. Either
            // may still be empty if the attribute request has not finished.
            targetFragment.setSelectedValues(bankValues);
            targetFragment.setBankValues(slideBankValues);

            // Only the callback differs between the two hosts. If neither host is set, the page is
            // built but never shown.
            if (hostFragment != null) {
                targetFragment.setParentCallback(hostFragment);
                targetFragment.setCurrencyResult(countryCurrencyResult);
                targetFragment.setTopUpChannel(topUpChannel);
                targetFragment.setPaymentMode(paymentMode);
                hostFragment.pushFragment(targetFragment);
            } else if (hostNavigator != null) {
                targetFragment.setAlternateCallback(hostNavigator);
                targetFragment.setCurrencyResult(countryCurrencyResult);
                targetFragment.setTopUpChannel(topUpChannel);
                targetFragment.setPaymentMode(paymentMode);
                hostNavigator.navigateToChild(targetFragment);
            }
        } else {

            IbankingMenuFragment targetFragment = new IbankingMenuFragment();
            // Called before the host check with hostNavigator, which may be null; the
            // hostNavigator branch sets it again.
            targetFragment.setAltListener(hostNavigator);
            if (walletBalance != null) {
                targetFragment.setWalletBalance(walletBalance);
            }
            targetFragment.setLoginUser(userLogin);
            if (hostFragment != null) {
                targetFragment.setListener(hostFragment);
                hostFragment.pushFragment(targetFragment);
            } else if (hostNavigator != null) {
                targetFragment.setAltListener(hostNavigator);
                hostNavigator.navigateToChild(targetFragment);
            }

        }
    }


    /**
     * Saves the code as the last payment code, then routes it. A code containing "CA" or "CC1"
     * opens the cash top-up web page, and "sgp", "SEV" or "amu" opens the top-up dialog. The
     * contains check is case-sensitive while the others ignore case: "CA2" opens the web page,
     * "ca2" does nothing, and "BT2" only gets saved.
     */
    private void handlePaymentCode(String paymentCode) {
        final String payment_code_topup;
        payment_code_topup = paymentCode;
        AppUtils.saveLastPaymentCode(getActivity(), payment_code_topup);
        WebFragment2 webFragment;

        String cash = getString(R.string.slide_payment_mode_cash);
        String others = getString(R.string.slide_member_care_and_partner_stores);
        String topup = getString(R.string.slide_topup_at) + " ";

        if (!AppPreferences.getInstance(getActivity()).isUnicode()) {
            cash = TextTranslator.getInstance(getActivity()).translate(cash);
            others = TextTranslator.getInstance(getActivity()).translate(others);
            topup = TextTranslator.getInstance(getActivity()).translate(topup);
        }

        if (payment_code_topup.contains("CA") || payment_code_topup.contains("CC1")) {
            String url;
            if (AppConfig.appVariant == 3) {
                url = "https://acme.example/bnitopup/";
            } else {
                url = "https://acme.example/cashtopup";
            }
            webFragment = new WebFragment2();
            webFragment.setTitle(getString(R.string.topup));
            webFragment.setMode(2);
            webFragment.setUrl(String.format(url, "ID", "EN-GB"));
            webFragment.setLoginRequired(true);
            webFragment.onLoginResult(userLogin);
            // Here hostNavigator is tried first, unlike openTopUpPage. Because each host setter
            // clears the other, at most one host is set when both are assigned through those
            // setters.
            if (hostNavigator != null) {
                webFragment.setFragmentNavigator(hostNavigator);
                hostNavigator.navigateToChild(webFragment);
            } else if (hostFragment != null) {
                webFragment.setNavigator(hostFragment);
                hostFragment.pushFragment(webFragment);
            }
        }

        if(payment_code_topup.equalsIgnoreCase("sgp")){
          showLocationDialog();
        }
        else if (payment_code_topup.equalsIgnoreCase("SEV") || payment_code_topup.equalsIgnoreCase("amu")) {
            showLocationDialog();

        }
    }


    /**
     * Builds the top-up dialog and shows it once the location permission is settled. The amount
     * passed to onBalanceChanged is topUpAmount minus the wallet balance, worked out in
     * BigDecimal: 500 and 120.5 give 379.5, and a balance above topUpAmount gives a negative
     * value. From its declaration on, the local topUpAmount hides the field.
     */
    private void showLocationDialog() {
        BigDecimal amount = BigDecimal.valueOf(topUpAmount);
        BigDecimal topUpAmount = amount.subtract(BigDecimal.valueOf(walletBalance.getBalance()));
        final TopUpDialogFragment topUpDialogFragment = new TopUpDialogFragment();
        // Needs userLogin with a full result and user chain; the background read in onViewCreated
        // normally supplies it.
        topUpDialogFragment.onLoadFailed(userLogin.getResult().getUser().getAccountID());
        topUpDialogFragment.onBalanceChanged(topUpAmount.doubleValue());
        topUpDialogFragment.setServiceFee(serviceFee);
        if (selectedPaymentMode != null) {
            topUpDialogFragment.setPaymentCode(selectedPaymentMode.getPaymentCode());
        } else {
            topUpDialogFragment.setPaymentCode("amu");
        }
        topUpDialogFragment.setUserLogin(userLogin);

        topUpDialogFragment.setCountryCurrency(countryCurrencyResult);
        topUpDialogFragment.onVisibilityChanged(hideAmounts);
        if (profileItem != null) {
            topUpDialogFragment.setProfile(profileItem);
        }

        // feeText is non-empty only if the grid had an SGP cell that reached the fee branch.
        if (!AppHelper.isEmptyString(feeText)) {
            topUpDialogFragment.onLoadSucceeded(feeText);
        }


        // The avatar is set only when both the image object and its url are non-null; getO is read
        // as it stands.
        if (userLogin.getResult().getUser().getProfileImageUrl() != null
                && userLogin.getResult().getUser().getProfileImageUrl().getUrl() != null) {
            topUpDialogFragment.setAvatarUrl(userLogin.getResult().getUser().getProfileImageUrl().getUrl().getO());
        }

        // Only one of the two dialog targets is set, matching whichever host this screen has.
        if (hostNavigator != null) {
            topUpDialogFragment.setSelectedTarget(hostNavigator);
        } else if (hostFragment != null) {
            topUpDialogFragment.setSelectedSource(hostFragment);
        }


        // Both coarse and fine location are asked for in one request.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // The dialog shows when the permission is granted and also from onDone(). When permission
        // is denied, nothing is shown, because onDenied is empty.
        getHostActivity().requestPermissions(permissions, new StringFlagListener() {
            @Override
            public void onStringFlag(String permission, boolean granted) {
                if(granted)
                    topUpDialogFragment.show(getFragmentManager(), "dialog");
                else {
                    onDenied();
                }
            }

            @Override
            public void onDone() {
                topUpDialogFragment.show(getFragmentManager(), "dialog");
            }

            public void onDenied(){

            }
        });
    }

    /**
     * Reached only from a teller cell, and populatePaymentModes adds a teller cell only when
     * hostNavigator is set.
     */
    private void openTellerPage() {
        FindAgentFragment findAgentFragment = new FindAgentFragment();
        findAgentFragment.setNavigator(hostNavigator);
        hostNavigator.navigateToChild(findAgentFragment);
    }


    /**
     * Finds every view this fragment uses and wires the toolbar, link button, close button,
     * contact and terms links and the hidden overflow menu. It must run after onCreateView has set
     * rootView and before any request callback touches the views.
     */
    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment through the host activity instead of going through
                // either host.
                getHostActivity().popFragment();
            }
        });

        footerLayout = (LinearLayout) rootView.findViewById(R.id.LLFooter);
        editText = (TextView) rootView.findViewById(R.id.tvEdit);
        footerText = (TextView) rootView.findViewById(R.id.tvDeclaration);

        RelativeLayout closeLayout = (RelativeLayout) rootView.findViewById(R.id.close);
        final RelativeLayout topupLayout = (RelativeLayout) rootView.findViewById(R.id.welcome_page);
        Button link = (Button) rootView.findViewById(R.id.link);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the bank-transfer pager on its first tab with the current bank lists,
                // channel and currency entry.
                BankTransferPagerFragment fragment = new BankTransferPagerFragment();

                if (walletBalance != null) {
                    fragment.setEwalletBalance(walletBalance);
                }
                fragment.setAmount(topUpAmount);

                fragment.setFilteredValues(bankValues);
                fragment.setValues(slideBankValues);

                fragment.setInitialTab(0);

                fragment.setCountryCurrency(countryCurrencyResult);
                fragment.setTopUpChannel(topUpChannel);


                // Scans every cell and keeps the last B10 one as selectedPaymentMode. With no B10
                // cell, no mode is passed and selectedPaymentMode keeps its earlier value. Before
                // the channel loads, collections is null and the loop does nothing.
                for(int i=0;collections != null && i<collections.size();i++) {
                    if (collections.get(i).getPaymentModeTopUp().getPaymentCode().equalsIgnoreCase("B10")) {
                        selectedPaymentMode = collections.get(i).getPaymentModeTopUp();
                        fragment.setPaymentMode(selectedPaymentMode);
                    }
                }

                if (hostFragment != null) {
                    fragment.setEwalletCallback(hostFragment);
                    hostFragment.pushFragment(fragment);
                } else if (hostNavigator != null) {
                    fragment.setBankCallback(hostNavigator);
                    hostNavigator.navigateToChild(fragment);

                }

            }
        });

        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.topup);
        // Closing the welcome overlay shows the toolbar, the scroll content and the footer; the
        // footer becomes visible here even for wallets where onCurrencyLoaded hid it.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar.setVisibility(View.VISIBLE);
                topupLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
            }
        });

        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        AppUtils.setupHideKeyboardOnTouch(getActivity(),rootLayout,dummyFocusView);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        paymentModeGrid = (ExpandableGridView) rootView.findViewById(R.id.gv);
        amountInput = (AutoCompleteAmountCurrencyTextView) rootView.findViewById(R.id.actAmount);
        infoText = (TextView) rootView.findViewById(R.id.tvInfo);
        titleText = (TextView) rootView.findViewById(R.id.tbTitle);
        TextView important = (TextView) rootView.findViewById(R.id.imp_notice);
        titleText.setText(getString(R.string.slide_service_topup_title));
        important.setText(getString(R.string.IMPORTANT_NOTICE));

        maxAmountText = (TextView) rootView.findViewById(R.id.tvMaxAmt);
        sectionText = (TextView) rootView.findViewById(R.id.tvSection);
        amountText = (TextView) rootView.findViewById(R.id.tvAmount);
        actionMenuView = (ActionMenuView) rootView.findViewById(R.id.amvMore);
        actionMenuView.setVisibility(View.GONE);
        contactText = (TextView) rootView.findViewById(R.id.tvContact);

        // The contact string is HTML with the app name filled in. LinkMovementMethod makes both
        // its own links and the span appended below respond to taps.
        String mString = String.format(getString(R.string.for_slide_wallet_related_contact_us), getString(R.string.slide));
        contactText.setText(Html.fromHtml(mString));
        contactText.setMovementMethod(LinkMovementMethod.getInstance());
        // The address text starts on a new line, and the whole appended text is one clickable span
        // shown in blue.
        SpannableString s = new SpannableString("\n" + contactUrl);
        ClickableSpan clickableSpanContact = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                // Without a network connection, a dialog is shown instead of opening the page.
                if(!AppHelper.isNetworkAvailable(getActivity())) {
                    AppHelper.showDialogForResource(getActivity(), R.string.no_connection);
                }else {
                    WebFragment2 webFragment = new WebFragment2();
                    webFragment.setTitle(getString(R.string.contactus));
                    webFragment.setMode(2);
                    webFragment.setUrl(String.format(contactUrl, "ID", "EN-GB"));
                    // Both link spans navigate through whichever host is set. They read contactUrl
                    // and termsUrl when tapped.
                    if (hostFragment != null) {
                        webFragment.setNavigator(hostFragment);
                        hostFragment.pushFragment(webFragment);
                    } else {
                        hostNavigator.navigateToChild(webFragment);
                    }
                    AppUtils.trackEvent(getActivity(), "Users", "Contactu ACME Help Desk", "");
                }
            }
        };
        // The span from 0 to the full length covers every character of the appended text,
        // including the leading newline.
        s.setSpan(clickableSpanContact, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.BLUE),
                0, s.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contactText.append(s);

        termsText = (TextView) rootView.findViewById(R.id.tvTerms);
        String mString1 = getString(R.string.users_are_advised_to_read_terms);
        termsText.setText(Html.fromHtml(mString1));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // Built the same way as the contact link, using termsUrl as it stands when initViews runs.
        SpannableString s1 = new SpannableString("\n" +termsUrl);
        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                if(!AppHelper.isNetworkAvailable(getActivity())) {
                    AppHelper.showDialogForResource(getActivity(), R.string.no_connection);
                }else {
                    WebFragment2 webFragment = new WebFragment2();
                    webFragment.setTitle(getString(R.string.tnc));
                    webFragment.setMode(2);
                    webFragment.setUrl(String.format(termsUrl, "ID", "EN-GB"));
                    if (hostFragment != null) {
                        webFragment.setNavigator(hostFragment);
                        hostFragment.pushFragment(webFragment);
                    } else {
                        hostNavigator.navigateToChild(webFragment);
                    }
                    AppUtils.trackEvent(getActivity(), "Users", "View Terms and Conditions", "");
                }
            }
        };
        s1.setSpan(clickableSpanTerms, 0, s1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s1.setSpan(new ForegroundColorSpan(Color.BLUE),
                0, s1.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        termsText.append(s1);

        // The action menu view is hidden above, but its menu is still inflated and tinted, and any
        // item selected there goes to onOptionsItemSelected.
        MenuBuilder menu = (MenuBuilder) actionMenuView.getMenu();
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder builder, MenuItem item) {
                return TopUpRequestFragment.this.onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder builder) {

            }
        });

        getActivity().getMenuInflater()
                .inflate(MenuIds.menu_chat_info, menu);

        AppUtils.setupHideKeyboardOnTouch(getActivity(),rootLayout,dummyFocusView);
        AppUtils.tintMenuIcons(menu,getActivity());
           // For language "my", the text of these five views is passed through the translator
           // after they have their initial text.
           if (com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0) {
            TextTranslator.getInstance(getActivity()).translateViews(titleText,amountText, maxAmountText,editText,sectionText);
        }

    }

    /**
     * Has an effect only if called before the background read in onViewCreated checks
     * walletBalance; otherwise the default wallet is loaded.
     */
    public void setWalletBalance(com.obnomex.slide.userapp.model.ewalletbalance.Result balance){
        walletBalance = balance;
    }

    public void onAmountChanged(int amount){

    }
    /**
     * Setting one host clears the other, so the navigation code sees at most one of them.
     */
    public void setHostFragment(MeTabFragment hostFragment) {
        this.hostFragment = hostFragment;
        this.hostNavigator = null;
    }

    public void setHostNavigator(HomeTabFragment hostNavigator) {
        this.hostNavigator = hostNavigator;
        this.hostFragment = null;
    }

    /**
     * The stored login read in onViewCreated replaces this value when that read succeeds.
     */
    public void setUserLogin(NewUserLogin userLogin){
        this.userLogin = userLogin;
    }

    /**
     * Stores the profile in profileItem, clears the session's cached profile and saves the raw
     * JSON through the host activity. A parse or save failure shows the server's error message if
     * there is one, and a failed check returns without touching profileItem.
     */
    public class ProfileCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            if (!AppUtils.checkResponse(apiResponse, getActivity(), TopUpRequestFragment.this)) {
                return;
            }

            try {
                Gson gson = new GsonBuilder().create();
                profileItem = gson.fromJson(apiResponse.body, ProfileItem.class);
                // The session profile is cleared before the new JSON is saved, so the session does
                // not keep the previous profile object.
                UserSession.getInstance(getActivity()).setProfile(null);
                getHostActivity().saveProfileJson(apiResponse.body, getActivity());
            } catch (Exception e) {
                try {
                    String errorMsg = AppUtils.getErrorMessage(getActivity(), apiResponse);
                    if (!AppHelper.isEmptyString(errorMsg)) {
                        AppHelper.showMessageDialog(getActivity(), errorMsg);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

    }

}
