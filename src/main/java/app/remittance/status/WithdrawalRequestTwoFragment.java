/*
 * Shows the last confirmation step of a withdrawal: a list summarising the fee, the amount and the
 * amount after the fee, plus a slide-to-pay control. The host sets the payment set-up, country
 * currency, passcode, mode and navigators through the setters before the view is created, because
 * onViewCreated reads paymentSetUp and countryCurrency right away. Opening the slide pane starts a
 * password check, and a submitted value becomes enteredPasscode and triggers handleStep(101).
 * SubmitRequestTask then opens a status screen and a pending screen in whichever navigator
 * navigationMode selects. Failed responses, a missing user country and a confirmed exit in
 * onRefresh all call handleStep(102) to post a cancel request.
 */
package app.remittance.status;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.res.BaseFragment;
import app.billing.billdetails.PaymentListAdapter;
import app.dialog.TextActionListener;
import app.R;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.PaymentList;
import com.obnomex.slide.userapp.model.PaymentSetUp;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.withdrawalrequest.WithdrawalRequest;
import android.support.v4.widget.SlidingPaneLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * checkPasswordSession, getHostActivity and getApiConfig are not defined here, so they come from
 * PasswordVerifyFragment or its own superclasses.
 */
public class WithdrawalRequestTwoFragment extends PasswordVerifyFragment
{
    /**
     * Values for navigationMode; they are not final. MODE_MAIN routes everything through
     * hostNavigator, and any other value routes through fallbackNavigator.
     */
    public static int MODE_MAIN = 0,
    MODE_ALTERNATE = 1;

    private View rootView;
    private Toolbar toolbar;
    private TextView titleText;
    private LinearLayout rootLayout, dummyFocusLayout;
    private LoadingCompound loadingView;
    private ListView listView;
    private EditText passcodeField;
    private TextInputLayout passcodeLayout;
    private SlidingPaneLayout slidingPane;
    private TextView amountText;
    /**
     * passcode comes from setPasscode and is sent as the "passcode" form field. enteredPasscode is
     * only set in onQuerySubmitted, and until then it is null; it builds the request headers and
     * is handed on as the pending screen's account token.
     */
    private String passcode, enteredPasscode;
    private NewUserLogin userLogin;
    private Result countryCurrency;
    private PaymentSetUp paymentSetUp;
    private PaymentListAdapter paymentAdapter;
    private ArrayList<PaymentList> paymentItems;
    /**
     * Only the navigator that matches navigationMode is ever used, so only that one has to be set.
     */
    private HomeTabFragment hostNavigator;
    private MeTabFragment fallbackNavigator;
    private int navigationMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated without attaching it to the container. It is kept in rootView
        // because initViews finds every child view through it.
        rootView = inflater.inflate(R.layout.withdrawalrequestoarttwofragment_layout, container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // This must run before the task below, since onPreExecute uses loadingView, and closePane
        // and buildPaymentItems need slidingPane and listView.
        initViews();

        AppUtils.trackScreen(getActivity(), "Screen: Withdrawal Request Two");

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Loaded off the main thread. It replaces any value passed through setNewUserLogin.
                userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadingView.hideLoading(true);
                // The returned message is discarded here.
                AppUtils.getErrorMessage(getActivity(), null);

                try
                {
                    // The label is the cash_out text followed by the net amount. For example, an
                    // amount of 100 with a fee of 2 shows 98, formatted with the country's
                    // language, country and currency codes.
                    amountText.setText(getString(R.string.cash_out) + AppUtils.formatCurrency(
                            countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
                            countryCurrency.getCurrencyCode(), paymentSetUp.getAmount() - paymentSetUp.getFee()));

                    // An empty country on the user's host address is handled like a failure. A
                    // null anywhere along this chain throws and reaches the catch, which runs the
                    // same three steps.
                    if (AppHelper.isEmptyString(userLogin
                            .getResult()
                            .getUser()
                            .getHostAddress()
                            .getCountry()
                            .toString()))
                    {
                        // The failure path shows the dialog, posts the cancel request, then leaves
                        // the screen through a back press.
                        showWithdrawalFailed();
                        handleStep(102);
                        getHostActivity().onBackPressed();
                    }
                }
                catch (Exception e)
                {
                    showWithdrawalFailed();
                    handleStep(102);
                    getHostActivity().onBackPressed();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });

        // The screen starts with the pane closed. Sliding it open is the only thing here that
        // starts the submit flow.
        slidingPane.closePane();
        buildPaymentItems();
    }


    // 101 submits the withdrawal request, 102 cancels it on the server
    public void handleStep(int progressStep)
    {
        if (progressStep == 101)
        {
            // collection_info is sent as one JSON string inside a form field. If building it
            // throws, collectionInfo stays null and the request is still sent.
            String collectionInfo = null;

            try
            {
                collectionInfo = new JSONObject()
                        .put("payment_code", paymentSetUp.getPaymentMode().getPaymentCode())
                        .put("country_currency_code", countryCurrency.getCode())
                        .put("amount", 0)
                        .toString();
            }
            catch (Exception e) {}

            // Each call makes a new request object, and its reply is handled in
            // SubmitRequestTask.onResponse.
            ApiRequest request = new SubmitRequestTask();
            request.setUrl(getApiConfig().getEwalletWithdrawalRequestUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.setHeaders(AppUtils.getHeaders(getActivity(), enteredPasscode));
            request.addParam("passcode", passcode);
            request.addParam("country_currency_code", countryCurrency.getCode());
            request.addParam("collection_info", collectionInfo);
            // The gross amount is sent here. The list and the slide label show the fee and the net
            // figure separately.
            request.addParam("amount", paymentSetUp.getAmount());
            request.execute();
        }
        else if (progressStep == 102)
        {
            // CancelRequestTask has empty callbacks, so a cancel shows no loading state and its
            // reply is never read.
            ApiRequest request = new CancelRequestTask();
            request.setUrl(getApiConfig().getWithdrawalCancelUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.setHeaders(AppUtils.getHeaders(getActivity(), enteredPasscode));
            request.execute();
        }
    }

    public void initViews()
    {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                getHostActivity().onBackPressed();
            }
        });

        titleText = (TextView) rootView.findViewById(R.id.tbTitle);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        dummyFocusLayout = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        AppUtils.setupHideKeyboardOnTouch(getActivity(), rootLayout, dummyFocusLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        listView = (ListView) rootView.findViewById(R.id.lv);

        passcodeLayout = (TextInputLayout) rootView.findViewById(R.id.tiPasscode);
        // The counter shows the length of the passcode field against a maximum of 6.
        passcodeLayout.setCounterEnabled(true);
        passcodeLayout.setCounterMaxLength(6);
        passcodeField = (EditText) rootView.findViewById(R.id.etPasscode);

        amountText = (TextView) rootView.findViewById(R.id.tvSLide);
        slidingPane = (SlidingPaneLayout) rootView.findViewById(R.id.splSlide);

        // Only onPanelOpened does anything; sliding and closing the pane are ignored.
        AppUtils.setupSlideToPay(getActivity(), rootView, slidingPane, amountText, new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelOpened(View view) {

                // checkPasswordSession reports back through this listener. A clear shows loading,
                // a cancel resets the pane and hides loading, and a submitted query stores the
                // passcode and submits the request.
                checkPasswordSession(new TextActionListener() {
                    @Override
                    public void onClear() {
                        loadingView.showLoading();
                    }

                    @Override
                    public void onCancelled() {
                        slidingPane.closePane();
                        loadingView.hideLoading(true);
                    }

                    @Override
                    public void onQueryChanged(String query) {

                    }

                    @Override
                    public void onQuerySubmitted(String query) {
                        enteredPasscode = query;
                        // The pane closes before submitting, so another attempt needs a fresh
                        // slide.
                        slidingPane.closePane();
                        handleStep(101);
                    }
                });
            }

            @Override
            public void onPanelSlide(View view, float v) {

            }

            @Override
            public void onPanelClosed(View view) {

            }
        });

        // The amount and title views go through TextTranslator only when the app language is "my",
        // compared without regard to case.
        if (com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0)
            TextTranslator.getInstance(getActivity()).translateViews(amountText, titleText);
    }

    public void setRequestHandler(MeTabFragment fallbackNavigator) {
        this.fallbackNavigator = fallbackNavigator;
    }

    public void setPaymentHandler(HomeTabFragment hostNavigator) {
        this.hostNavigator = hostNavigator;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public void setPaymentSetUp(PaymentSetUp paymentSetUp) {
        this.paymentSetUp = paymentSetUp;
    }

    public void setCountryCurrency(Result countryCurrency) {
        this.countryCurrency = countryCurrency;
    }

    /**
     * Builds six rows in a fixed order: a services header, a cash-out row with the fee, a summary
     * header, then amount, fee and total. The type numbers 0, 2 and 8 are passed to
     * PaymentListAdapter as they are. A new list and adapter replace the old ones on every call.
     */
    public void buildPaymentItems()
    {
        paymentItems = new ArrayList<>();

        PaymentList item3 = new PaymentList();
        item3.setType(0);
        String text = getString(R.string.services);
        // Every label is run through TextTranslator when isUnicode() is false, and is used as it
        // is otherwise.
        item3.setSection(!AppPreferences.getInstance(getActivity()).isUnicode()
                ? TextTranslator.getInstance(getActivity()).translate(text)
                : text);
        paymentItems.add(item3);

        PaymentList item4 = new PaymentList();
        item4.setType(2);
        text = getString(R.string.cash_out);
        String text1 = getString(R.string.remit_other_amount_fee);

        // Both halves of the cash-out row are translated under the same condition.
        if (!AppPreferences.getInstance(getActivity()).isUnicode())
        {
            text = TextTranslator.getInstance(getActivity()).translate(text);
            text1 = TextTranslator.getInstance(getActivity()).translate(text1);
        }

        item4.setDetailLeftSide(text);
        item4.setDetailRightSide(text1 + AppUtils.formatCurrency(
                countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
                countryCurrency.getCurrencyCode(), paymentSetUp.getFee()));
        paymentItems.add(item4);

        PaymentList item5 = new PaymentList();
        item5.setType(0);
        text = getString(R.string.summary);
        item5.setSection(!AppPreferences.getInstance(getActivity()).isUnicode()
                ? TextTranslator.getInstance(getActivity()).translate(text)
                : text);
        paymentItems.add(item5);

        PaymentList item6 = new PaymentList();
        item6.setType(2);
        text = getString(R.string.amount);
        item6.setDetailLeftSide(!AppPreferences.getInstance(getActivity()).isUnicode()
                ? TextTranslator.getInstance(getActivity()).translate(text)
                : text);
        item6.setDetailRightSide(AppUtils.formatCurrency(
                countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
                countryCurrency.getCurrencyCode(), paymentSetUp.getAmount()));
        paymentItems.add(item6);

        PaymentList item7 = new PaymentList();
        item7.setType(2);
        text = getString(R.string.remit_other_amount_fee);
        item7.setDetailLeftSide(!AppPreferences.getInstance(getActivity()).isUnicode()
                ? TextTranslator.getInstance(getActivity()).translate(text)
                : text);
        item7.setDetailRightSide(AppUtils.formatCurrency(
                countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
                countryCurrency.getCurrencyCode(), paymentSetUp.getFee()));
        paymentItems.add(item7);

        PaymentList item8 = new PaymentList();
        item8.setType(8);
        text = getString(R.string.totalamountreceive);
        item8.setDetailLeftSide(!AppPreferences.getInstance(getActivity()).isUnicode()
                ? TextTranslator.getInstance(getActivity()).translate(text)
                : text);
        // The total repeats the slide label's figure, the amount minus the fee. For example, an
        // amount of 50 with a fee of 1.5 shows 48.5.
        item8.setDetailRightSide(AppUtils.formatCurrency(
                countryCurrency.getLanguageCode(), countryCurrency.getCountryCode(),
                countryCurrency.getCurrencyCode(), paymentSetUp.getAmount() - paymentSetUp.getFee()));
        paymentItems.add(item8);

        paymentAdapter = new PaymentListAdapter(getActivity(), paymentItems);
        listView.setAdapter(paymentAdapter);
    }

    public void setNewUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    public void setRequestMode(int navigationMode) {
        this.navigationMode = navigationMode;
    }

    /**
     * This only shows the dialog; each caller pairs it with a cancel request and a back press.
     */
    public void showWithdrawalFailed() {
        AppHelper.showMessageDialog(getActivity(), getString(R.string.withdrawal_failed));
    }

    @Override
    public void onRefresh()
    {
        // onRefresh here asks the user to confirm leaving the transaction, and only the confirm
        // path is handled.
        AppHelper.showConfirmDialogForResource(getActivity(), R.string.exit_transaction, new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm()
            {
                // The cancel request is sent before the navigation stack is reset.
                handleStep(102);

                // navigationMode is 0 (MODE_MAIN) unless setRequestMode was called. The
                // navigator for the chosen mode must have been set, or this throws.
                if (navigationMode == MODE_MAIN)
                    hostNavigator.resetNavigationStack();
                else
                    fallbackNavigator.setupRootFragment();
            }
        });
    }

    private class SubmitRequestTask extends ApiRequest
    {
        @Override
        protected void onRequestStart()
        {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result)
        {
            // Loading is hidden first, so it is cleared on every path below, including early
            // returns and errors.
            loadingView.hideLoading(true);
            // errorStr starts as the message derived from the response. It is replaced by the
            // server's own message when the status is not 5500 and that message is non-empty.
            String errorStr = AppUtils.getErrorMessage(getActivity(), result);

            try
            {
                // When checkResponse returns false, the method returns with no cancel request and
                // no dialog.
                if (!AppUtils.checkResponse(result, getActivity(), WithdrawalRequestTwoFragment.this)) return;
                WithdrawalRequest withdrawalRequest = new GsonBuilder().create()
                        .fromJson(result.body, WithdrawalRequest.class);

                // Any status other than 5500 is turned into an exception so the catch runs. The
                // text of that exception is not shown; errorStr is shown instead.
                if (withdrawalRequest.getStatusCode() != 5500)
                {
                    if (!AppHelper.isEmptyString(withdrawalRequest.getMessage().toString()))
                        errorStr = withdrawalRequest.getMessage().toString();

                    throw new Exception(getResources().getString(R.string.show_error));
                }

                // A missing result throws here and goes to the catch, which cancels the request
                // before any screen is opened.
                String token = withdrawalRequest.getResult().getToken();
                paymentSetUp.setWithdrawalRequest(withdrawalRequest);
                // The status screen is opened first and the pending screen second, both in the
                // same navigator.
                RemitStatusFragment statusFragment = new RemitStatusFragment();

                if (navigationMode == MODE_MAIN)
                {
                    statusFragment.setHost(hostNavigator);
                    hostNavigator.navigateToChild(statusFragment);
                }
                else
                {
                    statusFragment.setRequestHandler(fallbackNavigator);
                    fallbackNavigator.pushFragment(statusFragment);
                }

                // The pending screen receives the same set-up, login and currency, plus
                // enteredPasscode as the account token and the server's token as the request
                // token.
                WithdrawalPendingFragment fragment = new WithdrawalPendingFragment();
                fragment.setPaymentSetUp(paymentSetUp);
                fragment.setNewUserLogin(userLogin);
                fragment.setCountryCurrency(countryCurrency);
                fragment.setAccountToken(enteredPasscode);
                fragment.setRequestToken(token);

                // MODE_MAIN maps to the pending screen's MODE_RETRY; any other mode maps to
                // MODE_CONFIRM.
                if (navigationMode == MODE_MAIN)
                {
                    fragment.setRequestMode(WithdrawalPendingFragment.MODE_RETRY);
                    fragment.setPaymentHandler(hostNavigator);
                    hostNavigator.navigateToChild(fragment);
                }
                else
                {
                    fragment.setRequestMode(WithdrawalPendingFragment.MODE_CONFIRM);
                    fragment.setRequestHandler(fallbackNavigator);
                    fallbackNavigator.pushFragment(fragment);
                }
            }
            catch (Exception e)
            {
                // Every exception in the block above posts a cancel request. A dialog appears only
                // when errorStr is non-empty.
                handleStep(102);
                if (!AppHelper.isEmptyString(errorStr))
                    AppHelper.showMessageDialog(getActivity(), errorStr);
            }
        }
    }

    private class CancelRequestTask extends ApiRequest
    {
        @Override
        protected void onRequestStart() {}

        @Override
        protected void onResponse(ApiResponse result) {}
    }
}
