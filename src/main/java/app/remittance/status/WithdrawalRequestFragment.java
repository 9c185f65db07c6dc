/*
 * Runs the withdrawal request screen: it reads the cached currency list, user login and
 * payment-mode list in the background, then passes loadCallback to checkFingerprintExpiry, and a
 * token delivered to that callback starts the load. The user's host-address country picks a
 * currency, and request step 101 fetches the withdrawal channel's limits and payment modes. These
 * fill a locked amount field and a grid of payment modes with computed fees. A tap on a mode opens
 * WithdrawPasscodeFragment, and step 104 opens WithdrawalPendingFragment for an existing request.
 * The mode field decides whether topUpListener or navigator receives each child screen.
 */
package app.remittance.status;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.res.BaseFragment;
import app.base.CollectionAdapter;
import app.account.contact.MeTabFragment;
import app.address.CurrencyAmountAdapter;
import app.address.HomeTabFragment;
import app.dialog.TextActionListener;

import com.akexorcist.localizationactivity.LanguageSetting;
import com.blackcat.currencyedittext.CurrencyAmountListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AutoCompleteAmountCurrencyTextView;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.Collection;
import com.obnomex.slide.userapp.model.PaymentSetUp;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.topupchannel.PaymentMode;
import com.obnomex.slide.userapp.model.topupchannel.TopUpChannel;
import com.obnomex.slide.userapp.model.withdrawalrequestlist.WithdrawalRequestList;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Fragment whose ApiRequest subclasses all report back through the shared loadingView and the
 * fields below.
 */
public class WithdrawalRequestFragment extends PasswordVerifyFragment {
    public static int MODE_DEFAULT = 1;
    /**
     * Has no initializer, so it is 0, the same as the default of mode; a fragment whose setMode is
     * never called takes every MODE_PARENT_VIEW branch.
     */
    public static int MODE_PARENT_VIEW;
    /**
     * Used for navigation only when mode is not MODE_PARENT_VIEW; topUpListener serves the
     * MODE_PARENT_VIEW branches.
     */
    private MeTabFragment navigator;
    private int mode;

    private View rootView;
    private Toolbar toolbar;
    private TextView tvSection , titleText;
    private LinearLayout rootLayout, dummyFocusView;
    private LoadingCompound loadingView;
    private GridView gridView;
    private AutoCompleteAmountCurrencyTextView amountInput;

    private CollectionAdapter paymentModeAdapter;
    private CurrencyAmountAdapter amountAdapter;

    private ArrayList<Collection> collections;
    private PaymentModeList paymentModeList;
    private CountryCurrency countryCurrency;
    private com.obnomex.slide.userapp.model.countrycurrency.Result selectedCountry;
    private PaymentSetUp paymentSetUp;

    private String accessToken;
    /**
     * requestToken, transactionId and paymentCode are filled from the first pending withdrawal by
     * WithdrawalListTask and passed on in step 104.
     */
    private String requestToken;
    private String transactionId;
    private String paymentCode;
    private String currencyCode;
    /**
     * minAmount and maxAmount come from the channel info in step 101, and denomination comes from
     * the selected country's currency info.
     */
    private double minAmount, maxAmount, denomination;

    private NewUserLogin userLogin;

    /**
     * Starts false and decides whether WithdrawalSubmitTask shows loading and restarts the
     * fingerprint check.
     */
    private boolean pendingSubmit = false;

    private HomeTabFragment topUpListener;

    private ArrayList<String> amountList, amountLabels;
    private TopUpChannel topUpChannel;
    private TextView infoText,idNumberText;

    public void setNavigator(MeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setTopUpListener(HomeTabFragment pph) {
        this.topUpListener = pph;
    }

    /**
     * The value set here is replaced when loadCallback.onQuerySubmitted delivers a token.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * A login set here is overwritten by the copy read from AppPreferences in onViewCreated's
     * background task.
     */
    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        rootView = inflater.inflate(R.layout.withdrawalrequestfragment_layout, container,
                false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the task below, because its onPreExecute calls
        // loadingView.showLoading().
        initViews();
        AppUtils.trackScreen(getContext(), "Screen: Withdrawal Request");
        // Reads the three cached objects off the main thread, and onPostExecute then continues on
        // the UI thread.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                countryCurrency = AppPreferences.getInstance(getContext()).getCurrencyList();
                userLogin = AppPreferences.getInstance(getContext()).getUserLogin();
                paymentModeList = AppPreferences.getInstance(getContext())
                        .getPaymentModeList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The next step starts only through the callback's methods, not directly from
                // here.
                checkFingerprintExpiry(loadCallback);
            }
        });
    }

    /**
     * Receives the result of checkFingerprintExpiry: cancellation shows a retryable error,
     * clearing shows loading, and a submitted token starts the load.
     */
    private TextActionListener loadCallback = new TextActionListener() {
        @Override
        public void onCancelled() {
            // The error's retry action runs the fingerprint check again with this same callback.
            loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                @Override
                public void onStartLoading() {
                    checkFingerprintExpiry(loadCallback);
                }
            });
            loadingView.showError("", getResources().getString(R.string.loginfail));
        }

        @Override
        public void onClear() {
            loadingView.showLoading();
        }

        @Override
        public void onQueryChanged(String message) {
        }

        @Override
        public void onQuerySubmitted(String token) {
            // The delivered token replaces any access token given through setAccessToken and is
            // used by later request steps.
            accessToken = token;
            checkCountryCurrency();
        }
    };

    /**
     * Matches the user's host-address country against the cached currency list, ignoring case
     * ("ab" matches "AB"), then starts step 101.
     */
    private void checkCountryCurrency() {
        // Built with a null response, so it is the generic error text rather than one taken from a
        // server reply.
        String errorMsg = AppUtils.getErrorMessage(getContext(), null);
        try {
            // The first match wins; with no match, currencyCode and selectedCountry keep their
            // earlier values (null on a first run).
            for (com.obnomex.slide.userapp.model.countrycurrency.Result tempCC : countryCurrency.getResult()) {
                if (tempCC.getCountryCode()
                        .compareToIgnoreCase(userLogin.getResult().getUser().getHostAddress().getCountry().toString()) == 0) {
                    currencyCode = tempCC.getCode();
                    selectedCountry = tempCC;
                    break;
                }
            }
            // Only the user's country is tested here, so a non-empty country that matched nothing
            // still goes on to step 101.
            if (!AppHelper.isEmptyString(userLogin.getResult().getUser().getHostAddress().getCountry().toString()))
                requestStep(101);
            else {
                loadingView.showError("", errorMsg);
                return;
            }
        } catch (Exception e) {
            // Any null along the countryCurrency or userLogin chains ends here as the generic
            // error.
            loadingView.showError("", errorMsg);
        }
    }


    /**
     * Resets the navigation of whichever host this fragment is attached to, chosen by mode.
     */
    @Override
    public void onRefresh() {
        if (mode == MODE_PARENT_VIEW)
            topUpListener.resetNavigationStack();
        else
            navigator.setupRootFragment();
    }

    /**
     * Binds views and wires the back button and keyboard dismissal, and it must run before any
     * loadingView call.
     */
    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getContext()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow behaves like the system back button.
                getHostActivity().onBackPressed();
            }
        });

        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        // Touches on rootLayout move focus to dummyFocusView, which lets the keyboard close.
        AppUtils.setupHideKeyboardOnTouch(getContext(), rootLayout, dummyFocusView);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        gridView = (GridView) rootView.findViewById(R.id.gv);
        amountInput = (AutoCompleteAmountCurrencyTextView) rootView.findViewById(R.id.actAmount);
        infoText = (TextView) rootView.findViewById(R.id.tvInfo);
        titleText = (TextView) rootView.findViewById(R.id.tbTitle);
        tvSection = (TextView) rootView.findViewById(R.id.tvSection);
        idNumberText = (TextView) rootView.findViewById(R.id.tvIDNumber);
        // Only when LanguageSetting.getLanguage() equals "my", ignoring case, are these three views passed through
        // TextTranslator.
        if (LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0) {
            TextTranslator translator = TextTranslator.getInstance(getContext());
            translator.translateViews(titleText,tvSection,idNumberText);
        }
    }


    /**
     * Handles both channel-info steps: requestCode 101 builds the amount field and payment grid,
     * and 104 opens the pending-withdrawal screen.
     */
    private class ChannelInfoTask extends ApiRequest {
        private int requestCode;

        public ChannelInfoTask(int reqCode) {
            this.requestCode = reqCode;
        }

        @Override
        protected void onRequestStart() {
            // A retry from the loading view repeats the step this task holds.
            loadingView.setOnStartLoadingListener(new LoadingCompound.
                    OnStartLoadingListener() {
                @Override
                public void onStartLoading() {
                    requestStep(requestCode);
                }
            });
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // When checkResponse rejects the response, the method returns without changing
            // loadingView.
            if (!AppUtils.checkResponse(response, getContext(), WithdrawalRequestFragment.this))
                return;

            // Falls back to this message unless the server supplies a non-empty one below.
            String defaultErrorMsg = AppUtils.getErrorMessage(getContext(), response);
            try {
                Gson gson = new GsonBuilder().create();
                topUpChannel = gson.fromJson(response.body, TopUpChannel.class);
                // The status arrives as a string; a non-numeric value throws
                // NumberFormatException, which the catch below turns into an error view.
                if (Integer.parseInt(topUpChannel.getStatusCode()) == 9150) {
                    if (requestCode == 101) {
                        // Each limit is parsed from a string, and a bad number falls through to
                        // the error view.
                        minAmount = Double.parseDouble(topUpChannel.getResult().getInfo().getMinValue());
                        maxAmount = Double.parseDouble(topUpChannel.getResult().getInfo().getMaxValue());
                        denomination = Double.parseDouble(selectedCountry.getCurrencyInfo().getDenomination());
                        amountList = new ArrayList<>();
                        amountLabels = new ArrayList<>();
                        // Each step of the amount field equals one denomination, so a denomination
                        // of "500" gives steps of 500.0.
                        double stepAmount = denomination;
                        // The background part does nothing; onPostExecute simply runs the field
                        // setup on the UI thread after the current callback returns.
                        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... voids) {
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                loadingView.hideLoading(true);
                                // Rounding, the dropdown and typing are all off, so the amount
                                // changes only through the field's own step controls.
                                amountInput.setNeedToRound(false);
                                amountInput.setNeedShowDropDown(false);
                                amountInput.setIsEditable(false);
                                amountInput.setLangugeCode(selectedCountry.getLanguageCode());
                                amountInput.setCountryCode(selectedCountry.getCountryCode());
                                amountInput.setCurrencyCode(selectedCountry.getCurrencyCode());
                                // amountList and amountLabels are still empty here, so the field
                                // and its adapter start with no preset amounts.
                                amountInput.setAmountList(amountList);
                                amountInput.setMinAmount(minAmount);
                                amountInput.setMaxAmount(maxAmount);
                                // The field opens at the channel minimum, so the first fee shown
                                // in the grid is for minAmount.
                                amountInput.setRawValue(minAmount);
                                amountInput.setStepAmount(stepAmount);
                                amountInput.setListener(new CurrencyAmountListener() {
                                    @Override
                                    public void onValueChanged() {
                                    }

                                    // Moves focus to the dummy view and hides the keyboard once
                                    // editing ends; any failure is only printed.
                                    @Override
                                    public void onEditDone() {
                                        try {
                                            AppUtils.clearFocus(dummyFocusView);
                                            dummyFocusView.requestFocus();
                                            AppUtils.hideKeyboard(getContext());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The grid is rebuilt even out of range, so the fees follow
                                    // whatever raw value the field holds.
                                    @Override
                                    public void onBelowMinimum() {
                                        infoText.setVisibility(View.VISIBLE);
                                        infoText.setText(
                                                getString(R.string.minamount) +
                                                        AppUtils.formatCurrency(selectedCountry.getLanguageCode(), selectedCountry.getCountryCode(),
                                                                selectedCountry.getCurrencyCode(), minAmount));
                                        buildPaymentModes();
                                    }

                                    @Override
                                    public void onWithinRange() {
                                        infoText.setVisibility(View.GONE);
                                        buildPaymentModes();
                                    }

                                    @Override
                                    public void onAboveMaximum() {
                                        infoText.setVisibility(View.VISIBLE);
                                        infoText.setText(getString(R.string.maxamount) +
                                                AppUtils.formatCurrency(selectedCountry.getLanguageCode(), selectedCountry.getCountryCode(),
                                                        selectedCountry.getCurrencyCode(), maxAmount));
                                        buildPaymentModes();
                                    }
                                });
                                // Called after setListener, so the callbacks above are in place
                                // when the field starts reporting.
                                amountInput.setupListeners(true);
                                amountAdapter = new CurrencyAmountAdapter(getActivity(), amountList, amountLabels, selectedCountry);
                                amountInput.setAdapter(amountAdapter);
                                // Fills the grid once with fees for the starting amount.
                                buildPaymentModes();
                            }
                        });
                    } else if (requestCode == 104) {
                        // Carries the pending request's tokens, transaction reference, payment
                        // code and amount to the next screen.
                        final WithdrawalPendingFragment resendFragment = new WithdrawalPendingFragment();

                        resendFragment.setNewUserLogin(userLogin);
                        resendFragment.setCountryCurrency(selectedCountry);
                        resendFragment.setAccountToken(accessToken);
                        resendFragment.setRequestToken(requestToken);
                        resendFragment.setPaymentSetUp(paymentSetUp);
                        resendFragment.setTransactionRef(transactionId);
                        resendFragment.setPaymentCode(paymentCode);

                        // The parent host gets MODE_RETRY through topUpListener, and any other
                        // host gets MODE_CONFIRM through navigator.
                        if (mode == MODE_PARENT_VIEW) {
                            resendFragment.setRequestMode(WithdrawalPendingFragment.MODE_RETRY);
                            resendFragment.setPaymentHandler(topUpListener);
                            topUpListener.navigateToChild(resendFragment);
                        } else {
                            resendFragment.setRequestMode(WithdrawalPendingFragment.MODE_CONFIRM);
                            resendFragment.setRequestHandler(navigator);
                            navigator.pushFragment(resendFragment);
                        }

                    }

                } else {
                    // A non-empty server message replaces the default error text.
                    if (!AppHelper.isEmptyString(topUpChannel.getMessage()))
                        defaultErrorMsg = topUpChannel.getMessage();
                    // A failed response leaves no stale channel for buildPaymentModes to read.
                    topUpChannel = null;
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception e) {
                // An empty default message still shows the error view, with blank text.
                if (!AppHelper.isEmptyString(defaultErrorMsg))
                    loadingView.showError("", defaultErrorMsg);
                else
                    loadingView.showError("", "");
            }
        }
    }

    /**
     * Loads the user's withdrawal requests; an existing one moves on to step 104, and none moves
     * on to the normal amount flow.
     */
    private class WithdrawalListTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String defaultErrorMsg = AppUtils.getErrorMessage(getContext(), response);
            try {
                // Runs inside the try, so an exception thrown here also ends in the error view.
                if (!AppUtils.checkResponse(response, getContext(), WithdrawalRequestFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                WithdrawalRequestList withdrawalRequestList = gson.
                        fromJson(response.body, WithdrawalRequestList.class);
                // 5500 with a non-empty list means a request is pending, while 5500 with an empty
                // list or 5516 continues as if none existed.
                if (withdrawalRequestList.getStatusCode() == 5500) {
                    if (withdrawalRequestList.getResult().size() > 0) {
                        paymentSetUp = new PaymentSetUp();
                        // Only the first request in the list is used.
                        requestToken = withdrawalRequestList.getResult().get(0).getToken();
                        // The net amount is taken as a magnitude, so "-2500.00" becomes 2500.0.
                        Double AMOUNT = Math.abs(Double.parseDouble(withdrawalRequestList.getResult().get(0).getTransactionInfo().getItems().get(0).getNetAmount()));
                        // A request without a payment code is treated as "CA1".
                        if (withdrawalRequestList.getResult().get(0).getTransactionInfo().getPaymentCode() == null) {
                            paymentCode = "CA1";
                        } else
                            paymentCode = withdrawalRequestList.getResult().get(0).getTransactionInfo().getPaymentCode();
                        paymentSetUp.setAmount(AMOUNT);
                        transactionId = withdrawalRequestList.getResult().get(0).getTransactionInfo().getTransactionID();
                        // Step 104 fetches the channel info before opening the pending screen.
                        requestStep(104);
                    } else {
                        // With no pending request, the normal country and channel load runs.
                        checkCountryCurrency();
                    }
                } else if (withdrawalRequestList.getStatusCode() == 5516) {
                    checkCountryCurrency();
                } else {
                    // A null message throws here and lands in the catch with the default text.
                    if (!AppHelper.isEmptyString(withdrawalRequestList.getMessage().toString()))
                        defaultErrorMsg = withdrawalRequestList.getMessage().toString();
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception e) {
                loadingView.showError("", defaultErrorMsg);
            }
        }
    }

    /**
     * Posts the withdrawal request; its response body is not read, and it only ends loading and
     * may restart the fingerprint check.
     */
    private class WithdrawalSubmitTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            if (pendingSubmit)
                loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // Loading is hidden on every response, even when onRequestStart did not show it.
            loadingView.hideLoading(true);
            if (pendingSubmit) {
                // Starts the load again through loadCallback, and the flag is then reset so a
                // later response does not repeat this.
                checkFingerprintExpiry(loadCallback);
                pendingSubmit = false;
            }
        }
    }

    // 101 and 104 load the top-up channel info, 103 submits the request, 102 loads pending withdrawals
    public void requestStep(int requestcode) {
        // Steps 101 and 104 send the same GET; only the ChannelInfoTask code tells their responses
        // apart.
        if (requestcode == 101 ||
                requestcode == 104) {
            ApiRequest getTopUpChannelInfoTask = new ChannelInfoTask(requestcode);
            getTopUpChannelInfoTask.setUrl(getApiConfig().getEwalletWithdrawalChannelUrl(), getHostActivity());
            getTopUpChannelInfoTask.setContext(getContext());
            getTopUpChannelInfoTask.setMethod("get");
            getTopUpChannelInfoTask.setParams(AppUtils.getDefaultParams(getContext()));
            // currencyCode comes from checkCountryCurrency and may still be null if no country
            // matched.
            getTopUpChannelInfoTask.addParam("country_currency_code", currencyCode);
            getTopUpChannelInfoTask.execute();
        } else if (requestcode == 103) {
            ApiRequest withdrawalSubmit = new WithdrawalSubmitTask();
            withdrawalSubmit.setUrl(getApiConfig().getEwalletWithdrawalRequestUrl(), getHostActivity());
            withdrawalSubmit.setContext(getContext());
            withdrawalSubmit.setMethod("POST");
            // The POST body carries the access token from loadCallback together with the request
            // token from WithdrawalListTask.
            withdrawalSubmit.setParams(AppUtils.buildAccessTokenBody(getContext(), accessToken));
            withdrawalSubmit.addBodyParam("request_token", requestToken);
            withdrawalSubmit.execute();
        } else if (requestcode == 102) {
            ApiRequest mCTListReq = new WithdrawalListTask();
            mCTListReq.setUrl(getApiConfig().getEwalletWithdrawalRequestListUrl(), getHostActivity());
            mCTListReq.setContext(getContext());
            mCTListReq.setMethod("get");
            // The list request needs only the access token.
            mCTListReq.setParams(AppUtils.buildAccessTokenBody(getContext(), accessToken));
            mCTListReq.execute();
        }
    }

    /**
     * Rebuilt from topUpChannel on first setup and on each range callback of the amount field, so
     * topUpChannel must be non-null when it is called.
     */
    public void buildPaymentModes() {
        collections = new ArrayList<>();
        String strFee = getString(R.string.fee);
        // On devices not flagged as Unicode, the fee label is converted through TextTranslator.
        if (!AppPreferences.getInstance(getContext()).isUnicode())
            strFee = TextTranslator.getInstance(getContext()).translate(strFee);

        for (PaymentMode paymentMode : topUpChannel.getResult().getPaymentMode()) {
            try {
                Collection collection = new Collection();
                // This name is overwritten on the next line and has no lasting effect.
                collection.setName(paymentMode.getPaymentCode());
                // Each cell shows the mode name, a newline, then "<fee label>: " and the fee for
                // the current raw amount in the selected country's format.
                collection.setName(AppUtils.getPaymentModeName(paymentMode.getPaymentCode(), paymentModeList) +
                        "\n" + strFee +
                        ": " + AppUtils.formatCurrency(selectedCountry.getLanguageCode(), selectedCountry.getCountryCode(), selectedCountry.getCurrencyCode(),
                        AppUtils.calculateFee(
                                amountInput.getRawValue(),
                                paymentMode.getTotalServiceFee(),
                                paymentMode.getTotalServiceFeePercentage(),
                                paymentMode.getTotalPaymentModeFee(),
                                paymentMode.getTotalPaymentModeFeePercentage()
                        )));
                collection.setImgResourceId(R.drawable.slide_icn_bank_p);
                collection.setPaymentModeTopUp(paymentMode);
                collections.add(collection);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A new adapter replaces the old one on every rebuild, so every cell shows the fee for the
        // current amount.
        paymentModeAdapter = new CollectionAdapter(getActivity(),
                collections);
        gridView.setAdapter(paymentModeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Loading is shown while the keyboard closes and the delayed step below waits.
                loadingView.showLoading();
                try {
                    AppUtils.clearFocus(dummyFocusView);
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Waits 1000 ms before reading the amount and opening the next screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.hideLoading();
                        PaymentSetUp paymentSetUp = new PaymentSetUp();
                        // The amount is read when the runnable runs, not at the moment of the tap.
                        paymentSetUp.setAmount(amountInput.getRawValue());
                        // The clicked cell is looked up through the adapter current at that
                        // moment, by its grid position.
                        PaymentMode channel = ((Collection) gridView.getAdapter().getItem(position)).getPaymentModeTopUp();
                        paymentSetUp.setPaymentMode(channel);
                        // The fee is computed again from the same raw amount, so the next screen
                        // gets the value the cell showed.
                        paymentSetUp.setFee(AppUtils.calculateFee(
                                amountInput.getRawValue(),
                                channel.getTotalServiceFee(),
                                channel.getTotalServiceFeePercentage(),
                                channel.getTotalPaymentModeFee(),
                                channel.getTotalPaymentModeFeePercentage()));
                        paymentSetUp.setChannel(topUpChannel);

                        final WithdrawPasscodeFragment topUpFragment = new WithdrawPasscodeFragment();
                        topUpFragment.setCountryCurrency(selectedCountry);
                        topUpFragment.setPaymentSetUp(paymentSetUp);
                        topUpFragment.setNewUserLogin(userLogin);
                        // The parent host gets MODE_MAIN through topUpListener, and any other host
                        // gets MODE_ALTERNATE through navigator.
                        if (mode == MODE_PARENT_VIEW) {
                            topUpFragment.setRequestMode(WithdrawalRequestTwoFragment.MODE_MAIN);
                            topUpFragment.setPaymentHandler(topUpListener);
                            topUpListener.navigateToChild(topUpFragment);
                        } else {
                            topUpFragment.setRequestMode(WithdrawalRequestTwoFragment.MODE_ALTERNATE);
                            topUpFragment.setRequestHandler(navigator);
                            navigator.pushFragment(topUpFragment);
                        }
                    }
                }, 1000);


            }
        });
    }

}
