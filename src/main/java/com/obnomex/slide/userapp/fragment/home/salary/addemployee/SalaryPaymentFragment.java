/*
 * Shows one payslip or salary item with its fee summary and lets the user pay it by sliding a pane
 * and entering a PIN. onViewCreated runs bindViews, which picks the payslip id and pay amount from
 * whichever source the setters supplied. It then runs loadData, which reads the cached currency
 * list, wallet balance and payment modes in the background. After that, three steps run in order:
 * request 102 fetches the service fee, loadSalaryServices builds the single list row, and
 * setupSlidingPane arms the slide. Opening the pane and submitting the PIN sends request 101. On
 * an accepted status, wallet mode ("EWA") sends 103 at once, while card mode ("CC1") first
 * completes a web payment dialog. The fields totalAmount, selectedPaymentMode, pin,
 * paymentResponse and walletBalance carry state between these steps.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.base.WebDialogFragment;
import app.address.HomeTabFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.dialog.StringResultListener;
import app.dialog.TextActionListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryAdapter;
import com.obnomex.slide.userapp.fragment.home.salary.payment.PayslipEditFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.credits_card.OCBCResponse;
import com.obnomex.slide.userapp.model.credits_card.PaymentResponse;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.EmployeeDetail;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete.EmployeeDetail_NoComplete;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail_NoComplete2.EmployeeDetail_NoComplete2;
import com.obnomex.slide.userapp.model.salary.employer.FeePayslip.FeePaySlip;
import com.obnomex.slide.userapp.model.salary.employer.FeePayslip.PaymentMode_;
import com.obnomex.slide.userapp.model.salary.employer.PaySalary.PaySalary;
import com.obnomex.slide.userapp.model.salary.employer.PaySlip.PaySlip;
import com.obnomex.slide.userapp.model.salary.employer.Payslip_NoPayComponent.Payslip_NoPayComponent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Callers must set the payslip source, the sourceType, the company id and the navigator before the
 * view is created, because bindViews and loadSalaryServices read them at that point.
 */
public class SalaryPaymentFragment extends PasswordVerifyFragment {
    private final int layoutId = R.layout.salary_pay_layout;
    private View rootView;

    private TextView toolbarTitleView, titleView, noPaySlipView, amountView, serviceFeeView, totalView, balanceView;
    private LoadingCompound loadingView;
    private RelativeLayout slideLayout;
    private ListView listView;
    /**
     * Holds the rows shown in listView. loadSalaryServices adds at most one row, taken from the
     * first non-null source.
     */
    private ArrayList<SalaryService> salaryServices;
    private android.support.v4.widget.SlidingPaneLayout slidingPane;
    private Spinner paymentModeSpinner;
    private Button topUpButton;
    /**
     * Filled in the background by loadData. It is read by request 102, by loadSalaryServices and
     * by the pane listener, so all three depend on loadData finishing first.
     */
    private CountryCurrency countryCurrencies;
    /**
     * countryCurrency is the entry matching the wallet's currency and formats the fee summary and
     * balance. selectedCurrency is the entry matching the payslip's currency and formats the list
     * row.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result countryCurrency, selectedCurrency;

    private Payslip_NoPayComponent noPayComponentSlip;
    private PaySlip paySlip;

    /**
     * payAmount comes from bindViews. totalAmount is payAmount plus the service fee, set only by a
     * successful fee response. pin comes from the PIN prompt. netPay comes from
     * loadSalaryServices.
     */
    private String payAmount, payslipId, companyId, totalAmount, pin, countryCode, netPay;
    private ImageView paymentLogoView;
    private FeePaySlip feePaySlip;
    /**
     * Stays null until the fee response lists its modes. Request 101 refuses to run while it is
     * null.
     */
    private PaymentMode_ selectedPaymentMode;
    private PaymentModeList paymentModes;

    private com.obnomex.slide.userapp.model.ewalletbalance.Result walletBalance;
    /**
     * Counts successful issue responses. onViewCreated pops this fragment again when its view is
     * recreated after an issue has succeeded.
     */
    private int issuedCount = 0;

    /**
     * A value of 1 takes the id and amount from salaryService. A value of 2 takes them from
     * paySlip, or else from noPayComponentSlip. Any other value leaves payslipId and payAmount
     * null.
     */
    public int sourceType;
    private SalaryService salaryService;
    private HomeTabFragment fragmentNavigator;

    private NewUserLogin userLogin;

    /**
     * Holds the JSON decoded from the card token. For "CC1" it is sent as the "response" body
     * field of request 103.
     */
    private String paymentResponse;
    private EmployeeDetail employeeDetail;
    private EmployeeDetail_NoComplete employeeDetailNoComplete;
    private EmployeeDetail_NoComplete2 employeeDetailNoComplete2;

    private OCBCResponse ocbcResponse;
    private WebDialogFragment paymentDialog;

    /**
     * Hands the pane to AppUtils.setupSlideToPay together with a listener. Only onPanelOpened does
     * work; slide and close events are ignored.
     */
    private void setupSlidingPane() {
        // Runs the currency check and the PIN prompt when the pane calls onPanelOpened(). The first
        // non-null source, in the order paySlip, noPayComponentSlip, salaryService, decides
        // selectedCurrency.
        AppUtils.setupSlideToPay(getActivity(), rootView, slidingPane, titleView, new android.support.v4.widget.SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelOpened(View panel) {
                try {
                    // If none of the three sources is set, or no code matches, selectedCurrency
                    // keeps the value loadSalaryServices gave it.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult : countryCurrencies.getResult()) {
                        if (paySlip != null) {
                            if (currencyResult.getCode().compareToIgnoreCase(paySlip.getResult().getCountryCurrencyCode())
                                    != 0) continue;

                            selectedCurrency = currencyResult;
                            break;
                        } else if (noPayComponentSlip != null) {
                            if (currencyResult.getCode().compareToIgnoreCase(noPayComponentSlip.getResult().getCountryCurrencyCode())
                                    != 0) continue;

                            selectedCurrency = currencyResult;
                            break;
                        } else if (salaryService != null) {
                            if (currencyResult.getCode().compareToIgnoreCase(salaryService.getDate())
                                    != 0) continue;

                            selectedCurrency = currencyResult;
                            break;
                        }
                    }

                    // A net pay containing "-" or with no nonzero digit stops here, before
                    // the PIN prompt. This is the only path that skips the prompt.
                    if (netPay.contains("-") || netPay.replaceAll("[^1-9]", "").isEmpty()) {
                        AppHelper.showMessageDialog(getActivity(), getString(R.string.nett_pay_cannot_be_negative));
                        slidingPane.closePane();
                        return;
                    }

                    // A currency mismatch only shows a message. The pane stays open and the PIN
                    // prompt still follows.
                    if (selectedCurrency != null && !walletBalance.getCountryCurrencyCode().equalsIgnoreCase(selectedCurrency.getCode())) {
                        AppHelper.showMessageDialog(getActivity(), getString(R.string.change_wallet_to) + " " + selectedCurrency.getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Submitting the PIN stores it and starts the pay request. Cancelling closes the
                // pane so the user can slide again.
                checkPasswordSession(new TextActionListener() {
                    @Override
                    public void onQueryChanged(String query) {

                    }

                    @Override
                    public void onQuerySubmitted(String query) {
                        // This pin goes into the headers of request 101 and also of request 103,
                        // which follows it.
                        pin = query;
                        sendRequest(101);
                    }

                    @Override
                    public void onCancelled() {
                        slidingPane.closePane();
                    }

                    @Override
                    public void onClear() {
                    }
                });
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelClosed(View panel) {

            }
        });
    }

    private void loadData() {
        // doInBackground only reads cached values. The requests and view setup run in
        // onPostExecute on the main thread, after those fields are set.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Any exception here leaves the remaining fields null. It is printed, and the
                    // steps in onPostExecute then fail inside their own try.
                    countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();
                    walletBalance = AppUtils.getEwalletBalance(getActivity());
                    paymentModes = AppPreferences.getInstance(getActivity()).getPaymentModeList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // The order matters: 102 needs walletBalance and countryCurrencies, and the
                    // pane listener reads netPay, which loadSalaryServices sets. One try covers
                    // all three calls, so a throw in 102 skips the list and the pane as well.
                    sendRequest(102);
                    loadSalaryServices();
                    setupSlidingPane();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    // 102: fetch the service fee, 101: pay the salary, 103: issue the payslip
    private void sendRequest(int requestId) {
        if (requestId == 102) {
            // Picks the currency entry whose code matches the wallet's code. Its country code
            // becomes the fee query parameter, and the entry itself later formats the summary
            // amounts.
            for (com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult : countryCurrencies.getResult()) {
                if (currencyResult.getCode().compareToIgnoreCase(walletBalance.getCountryCurrencyCode())
                        == 0) {
                    countryCurrency = currencyResult;
                    countryCode = countryCurrency.getCountryCode();
                    break;
                }
            }
            FeePayslipRequest request = new FeePayslipRequest();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getSalaryCorporateServiceFeeListUrl(), getHostActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguage()));
            request.addQueryParam("country_code", countryCode);
            request.execute();
            // Request 102 ends here. An id other than 101, 102 or 103 does nothing.
            return;
        }
        if (requestId == 101) {
            // Both values are set only by a successful fee response, so sliding before the fees
            // load shows an error and resets the pane.
            if (totalAmount == null || selectedPaymentMode == null) {
                AppHelper.showMessageDialog(getActivity(), getString(R.string.show_error));
                slidingPane.closePane();
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // The payment_info amount is the fee-inclusive total. send_amount below is
                // payAmount without the fee. For example, pay "1000" with a fee of 15.5 sends
                // amount 1015.5 and send_amount 1000, each passed through formatDecimal with 2
                // decimals.
                jsonObject.put("amount", AppUtils.formatDecimal(Double.parseDouble(totalAmount), 2));
                jsonObject.put("country_currency_code", walletBalance.getCountryCurrencyCode());
                jsonObject.put("payment_mode", selectedPaymentMode.getPaymentCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PaySalaryRequest request = new PaySalaryRequest();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getPayslipRequestUrl(), getHostActivity());
            request.setMethod("POST");
            // These headers carry the PIN the user just entered, unlike the fee request, whose
            // headers carry only the language.
            request.setHeaders(AppUtils.getHeadersWithPin(getActivity(), pin, AppPreferences.getInstance(getActivity()).getLanguage()));
            // Only one payslip is paid, so it goes in as index 0 of the form-encoded id array.
            request.addBodyParam("payslip_ids[0]", payslipId);
            request.addBodyParam("payment_info", jsonObject.toString());
            request.addBodyParam("company_id", companyId);
            request.addBodyParam("send_amount", AppUtils.formatDecimal(Double.valueOf(payAmount), 2));
            request.execute();
        } else if (requestId == 103) {
            // Builds the same payment_info object as 101, so the issue call repeats the amount,
            // the wallet currency code and the payment mode.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("amount", AppUtils.formatDecimal(Double.parseDouble(totalAmount), 2));
                jsonObject.put("country_currency_code", walletBalance.getCountryCurrencyCode());
                jsonObject.put("payment_mode", selectedPaymentMode.getPaymentCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            IssuePayslipRequest request = new IssuePayslipRequest();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getPayslipCompleteUrl(), getHostActivity());
            request.setMethod("POST");
            request.setHeaders(AppUtils.getHeadersWithPin(getActivity(), pin, AppPreferences.getInstance(getActivity()).getLanguage()));
            request.addBodyParam("payslip_ids[0]", payslipId);
            request.addBodyParam("company_id", companyId);
            request.addBodyParam("payment_info", jsonObject.toString());

            // Only card payments attach the decoded token JSON. Wallet payments send no "response"
            // field.
            if(selectedPaymentMode.getPaymentCode().equalsIgnoreCase("CC1")){
                request.addBodyParam("response", paymentResponse);
            }
            request.execute();
        }
    }

    /**
     * Used as the toolbar's back action. It defers to the host activity's back handling.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getHostActivity().onBackPressed();
        }
    };

    /**
     * Handles the response to request 101. Only status 14060 or 14084 continues the flow; any
     * other status is shown as an error.
     */
    private class PaySalaryRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            // err is computed before any check so that the catch can show the server's message.
            // Every failure below, including the checkResponse one, displays err and not the
            // exception's own text.
            String err = null;
            try {
                err = AppUtils.getErrorMessage(getActivity(), result);

                if (!AppUtils.checkResponse(result, getActivity(), SalaryPaymentFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                PaySalary model = new GsonBuilder().create().fromJson(result.body, PaySalary.class);
                if (model.getStatusCode().intValue() == 14060 || model.getStatusCode().intValue() == 14084) {
                    // Wallet payment goes straight to the issue request. The loading view stays up
                    // until the 103 response hides it.
                    if (selectedPaymentMode.getPaymentCode().equalsIgnoreCase("EWA")) {
                        sendRequest(103);
                    } else if (selectedPaymentMode.getPaymentCode().equalsIgnoreCase("CC1")) {
                        // The result's payment response is a JSON string. It is parsed and then
                        // mapped to PaymentResponse to get the submit URL and the form query
                        // string for the web dialog.
                        JSONObject data = new JSONObject(model.getResult().getPaymentResponse());

                        PaymentResponse response = new GsonBuilder().create().fromJson(data.toString(), PaymentResponse.class);

                        // The dialog reuses the toolbar title and loads the submit URL with the
                        // query string.
                        paymentDialog = WebDialogFragment.newInstance(toolbarTitleView.getText().toString(), response.getOcbcSubmitUrl(), response.getParamQueryString());
                        paymentDialog.setUrlListener(new StringResultListener() {
                            @Override
                            public void onResult(String url) {
                                // Each URL the dialog reports is checked, and only one containing
                                // the configured payment return URL is acted on. Other navigations
                                // inside the dialog are ignored.
                                if (url.contains(getApiConfig().getPaymentReturnUrl())) {
                                    try {
                                        Uri uri = Uri.parse(url);

                                        // The token query value is URL-decoded again with its
                                        // plus signs kept (they are Base64 characters, not
                                        // spaces), then Base64-decoded with no padding, into UTF-8
                                        // JSON. That JSON string is also sent as "response" in 103.
                                        paymentResponse = uri.getQueryParameter("token");
                                        paymentResponse = URLDecoder.decode(paymentResponse.replace("+", "%2B"), "UTF-8");
                                        paymentResponse = new String(android.util.Base64.decode(paymentResponse, Base64.NO_PADDING), "UTF-8");
                                        Gson gson = new GsonBuilder().create();
                                        ocbcResponse = gson.fromJson(paymentResponse, OCBCResponse.class);
                                        // The dialog gets dismiss() before 103 starts. A decoding
                                        // failure shows an error, and 103 is not sent.
                                        paymentDialog.dismiss();
                                        sendRequest(103);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                        onCardTokenFailed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        onCardTokenFailed();
                                    }
                                }
                            }
                        });
                        paymentDialog.show(getFragmentManager(), "dialog");
                    }
                    // Returning here skips the throw below, which is only for statuses other than
                    // the two accepted ones.
                    return;
                }
                throw new Exception(err);
            } catch (Exception e) {
                e.printStackTrace();
                loadingView.hideLoading();
                AppHelper.showMessageDialog(getActivity(), err);
                slidingPane.closePane();
            }
        }
    }


    /**
     * Handles the fee response for request 102. It fills the summary, computes totalAmount and
     * builds the payment mode spinner.
     */
    private class FeePayslipRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            String err = null;
            try {
                err = AppUtils.getErrorMessage(getActivity(), result);

                if (!AppUtils.checkResponse(result, getActivity(), SalaryPaymentFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                Gson gson = new GsonBuilder().create();
                feePaySlip = gson.fromJson(result.body, FeePaySlip.class);

                if (feePaySlip.getStatusCode().intValue() == 9100) {
                    // The count is fixed at "1" because this screen pays a single payslip.
                    noPaySlipView.setText("1");
                    amountView.setText(AppUtils.formatCurrency(countryCurrency, Double.parseDouble(payAmount), 2) + " " + countryCurrency.getCurrencyCode());
                    serviceFeeView.setText(AppUtils.formatCurrency(countryCurrency, feePaySlip.getResult().getSalarySend().getTotalServiceFee(), 2) + " " + countryCurrency.getCurrencyCode());

                    // For example, payAmount "1000.00" with a total service fee of 15.5 gives
                    // total 1015.5, stored as the string "1015.5". This string is parsed again by
                    // requests 101 and 103 and by updatePaymentModeView.
                    double total = Double.valueOf(payAmount) + feePaySlip.getResult().getSalarySend().getTotalServiceFee();
                    totalAmount = String.valueOf(total);
                    totalView.setText(AppUtils.formatCurrency(countryCurrency, total, 2) + " " + countryCurrency.getCurrencyCode());

                    ArrayAdapter<String> paymentModeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
                    paymentModeAdapter.clear();
                    final ArrayList<PaymentMode_> inModes = new ArrayList<PaymentMode_>();
                    // Only modes whose direction contains "IN" are kept. inModes and the adapter
                    // are filled in the same order, so spinner position i maps to inModes.get(i).
                    for (PaymentMode_ paymentMode : feePaySlip.getResult().getSalarySend().getPaymentMode()) {
                        if (paymentMode.getDirection().contains("IN")) {
                            inModes.add(paymentMode);
                            String paymentText = AppUtils.getPaymentModeName(paymentMode.getPaymentCode(), paymentModes);
                            // Replaces the fixed wallet label with the localized app name followed
                            // by " Wallet".
                            if (paymentText.contains("SLIDE Wallet")) {
                                paymentText = getString(R.string.slide) + " Wallet";
                            }
                            paymentModeAdapter.add(paymentText);
                        }
                    }
                    // The first listed mode is the default selection. An empty listed mode
                    // list throws here, and the error is shown.
                    selectedPaymentMode = inModes.get(0);
                    paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    paymentModeSpinner.setAdapter(paymentModeAdapter);
                    // Forces position 0 to show, which matches the default set just above.
                    paymentModeSpinner.setSelection(0, true);
                    paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The spinner position is used as the index into the listed modes.
                            selectedPaymentMode = inModes.get(i);
                            updatePaymentModeView();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    updatePaymentModeView();
                } else {
                    throw new Exception(err);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showMessageDialog(getActivity(), err);
            }
            // Runs after both success and failure because it sits outside the try, so the loading
            // view never stays up after the fee call.
            loadingView.hideLoading();
        }
    }

    /**
     * Card token failure path. It assumes paymentDialog was created, which is true because it is
     * only called from that dialog's URL listener.
     */
    private void onCardTokenFailed() {
        paymentDialog.dismiss();
        loadingView.hideLoading();
        slidingPane.closePane();
        AppHelper.showMessageDialog(getActivity(), getString(R.string.show_error));
    }

    /**
     * Wallet mode shows the wallet logo and balance, and shows the top-up button or the slider
     * depending on whether the balance covers the total. Every other mode shows the card logo and
     * the slider and hides the balance.
     */
    public void updatePaymentModeView() {
        try {
            if (selectedPaymentMode.getPaymentCode().equals("EWA")) {
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.slidelogo_wallet, paymentLogoView);
                if (walletBalance != null) {
                    balanceView.setVisibility(View.VISIBLE);
                    balanceView.setText(getString(R.string.bal) + " " + AppUtils.formatCurrency(countryCurrency, walletBalance.getBalance(), 2) + " " + countryCurrency.getCurrencyCode());
                }

                // For example, a total of 1015.5 against a balance of 1000 shows the top-up button
                // and hides the slider. A balance of 1015.5 or more shows the slider instead. A
                // null totalAmount throws and is caught below, leaving the views unchanged.
                if (Double.parseDouble(totalAmount) > walletBalance.getBalance()) {
                    topUpButton.setVisibility(View.VISIBLE);
                    slideLayout.setVisibility(View.GONE);
                } else if (Double.parseDouble(totalAmount) <= walletBalance.getBalance()) {
                    topUpButton.setVisibility(View.GONE);
                    slideLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.slide_creditscard_payment_mode, paymentLogoView);
                topUpButton.setVisibility(View.GONE);
                slideLayout.setVisibility(View.VISIBLE);
                balanceView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. View lookup and data loading wait for onViewCreated, where
        // rootView is already set.
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * Handles the response to request 103. Only status 14052 counts as success.
     */
    private class IssuePayslipRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            String err = null;
            try {
                err = AppUtils.getErrorMessage(getActivity(), result);

                if (!AppUtils.checkResponse(result, getActivity(), SalaryPaymentFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                Gson gson = new GsonBuilder().create();
                PaySalary model = gson.fromJson(result.body, PaySalary.class);
                if (model.getStatusCode().intValue() == 14052) {
                    // On success the loading view hides, the pane resets, a confirmation is shown
                    // and this screen is popped.
                    loadingView.hideLoading();
                    slidingPane.closePane();
                    AppHelper.showMessageDialog(getActivity(), getString(R.string.payslips_issued));
                    getHostActivity().onBackPressed();
                    // The count is raised after the back navigation is requested. It lets
                    // onViewCreated pop again if this fragment's view is later recreated.
                    issuedCount++;
                } else {
                    throw new Exception(err);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingView.hideLoading();
                slidingPane.closePane();
                AppHelper.showMessageDialog(getActivity(), err);
            }
        }
    }

    /**
     * Looks up every view and sets the title. It then derives payslipId and payAmount, so the
     * setters must have been called before it runs.
     */
    public void bindViews() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        toolbarTitleView = rootView.findViewById(R.id.tbTitle);

        slideLayout = rootView.findViewById(R.id.RLSlide);
        loadingView = rootView.findViewById(R.id.ld);
        listView = rootView.findViewById(R.id.lv);
        slidingPane = rootView.findViewById(R.id.splSlide);
        paymentModeSpinner = rootView.findViewById(R.id.spPaymentMode);
        topUpButton = rootView.findViewById(R.id.btnTopUp);
        noPaySlipView = rootView.findViewById(R.id.tvNoPaySlip);
        amountView = rootView.findViewById(R.id.tvAmount);
        serviceFeeView = rootView.findViewById(R.id.tvServiceFee);
        totalView = rootView.findViewById(R.id.tvTotal);
        balanceView = rootView.findViewById(R.id.tvBalance);
        paymentLogoView = rootView.findViewById(R.id.ivPaymentLogo);

        // Looks up the same view id as toolbarTitleView; it is used here only to set the title
        // text.
        TextView toolbarTextView = rootView.findViewById(R.id.tbTitle);
        toolbarTextView.setText(R.string.credit_salary);

        if (sourceType == 1) {
            // For source type 1, the id comes from getDescright() and the amount from
            // getDatedesc(), the fields loadSalaryServices fills for its own row.
            payslipId = salaryService.getDescright();
            payAmount = salaryService.getDatedesc();
        } else if (sourceType == 2) {
            // paySlip takes precedence. noPayComponentSlip is used only when paySlip is null.
            if (paySlip != null) {
                payslipId = paySlip.getResult().getId();
                payAmount = paySlip.getResult().getCreditPay();
            } else if (noPayComponentSlip != null) {
                payslipId = noPayComponentSlip.getResult().getId();
                payAmount = noPayComponentSlip.getResult().getCreditPay();
            }
        }
    }

    /**
     * Builds a single list row from the first non-null source, in the order paySlip,
     * noPayComponentSlip, salaryService. It also sets selectedCurrency and netPay, then attaches
     * the adapter and the row click handler.
     */
    private void loadSalaryServices() {
        try {
            salaryServices = new ArrayList<>();
            SalaryService info = new SalaryService();
            if (paySlip != null) {
                if (paySlip.getResult() != null) {
                    // Matches the payslip's own currency code and not the wallet's, so the row is
                    // formatted in the payslip currency even when it differs from the wallet.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult : countryCurrencies.getResult()) {
                        if (currencyResult.getCode().compareToIgnoreCase(paySlip.getResult().getCountryCurrencyCode())
                                == 0) {
                            selectedCurrency = currencyResult;
                            break;
                        }
                    }

                    // netPay keeps the raw server string. The "-" and zero checks in
                    // setupSlidingPane test this string.
                    netPay = paySlip.getResult().getNetPay();
                    // The net pay string is parsed to a double and formatted with two decimals
                    // plus the currency code. If no currency matched, selectedCurrency is null
                    // here, and the catch at the end leaves the list without an adapter.
                    info.setName(AppUtils.formatCurrency(selectedCurrency, Double.parseDouble(paySlip.getResult().getNetPay()), 2) + " " + selectedCurrency.getCurrencyCode());
                    info.setDesc(String.valueOf(paySlip.getResult().getEmployee().getEmployeeAlias()));
                    // descright holds the payslip id and date holds the currency code. The row
                    // click handler reads both back to open the edit screen.
                    info.setDescright(payslipId);
                    info.setDate(selectedCurrency.getCode());

                    String status = paySlip.getResult().getStatus();
                    // Underscores become spaces before capitalizing, so "partially_paid" becomes
                    // "partially paid" before AppUtils.capitalizeWords.
                    if (status.contains("_")) {
                        status = status.replaceAll("_", " ");
                        status = AppUtils.capitalizeWords(status);
                    } else {
                        status = AppUtils.capitalizeWords(status);
                    }

                    info.setDesc1(getString(R.string.status) + ": " + status);
                    // The expiry timestamp is trimmed, then reformatted from "yyyy-MM-dd HH:mm:ss"
                    // to "dd MMM yyyy" for display.
                    info.setDesc2(getString(R.string.expires_in) + " " + AppHelper.parseJodaDate(paySlip.getResult().getExpiredAt().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                    // The image comes from the first non-null employee detail object, in the same
                    // precedence order used throughout this method.
                    if (employeeDetail != null) {
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getProfileImageUrl()))) {
                            info.setImgUrl(employeeDetail.getResult().getProfileImageUrl().getUrl().getO());
                        }
                    } else if (employeeDetailNoComplete != null) {
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getProfileImageUrl()))) {
                            info.setImgUrl(employeeDetailNoComplete.getResult().getProfileImageUrl().getUrl().getO());
                        }
                    } else if (employeeDetailNoComplete2 != null) {
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getProfileImageUrl()))) {
                            info.setImgUrl(employeeDetailNoComplete2.getResult().getProfileImageUrl().getUrl().getO());
                        }
                    }
                    salaryServices.add(info);
                }
            } else if (noPayComponentSlip != null) {
                if (noPayComponentSlip.getResult() != null) {
                    // Mirrors the paySlip branch, using the no-pay-component slip's currency, net
                    // pay, status and expiry.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult : countryCurrencies.getResult()) {
                        if (currencyResult.getCode().compareToIgnoreCase(noPayComponentSlip.getResult().getCountryCurrencyCode())
                                == 0) {
                            selectedCurrency = currencyResult;
                            break;
                        }
                    }

                    netPay = noPayComponentSlip.getResult().getNetPay();
                    info.setName(AppUtils.formatCurrency(selectedCurrency, Double.parseDouble(noPayComponentSlip.getResult().getNetPay()), 2) + " " + selectedCurrency.getCurrencyCode());
                    info.setDesc(String.valueOf(noPayComponentSlip.getResult().getEmployee().getEmployeeAlias()));
                    info.setDescright(payslipId);
                    info.setDate(selectedCurrency.getCode());

                    String status = noPayComponentSlip.getResult().getStatus();
                    if (status.contains("_")) {
                        status = status.replaceAll("_", " ");
                        status = AppUtils.capitalizeWords(status);
                    } else {
                        status = AppUtils.capitalizeWords(status);
                    }

                    info.setDesc1(getString(R.string.status) + ": " + status);
                    info.setDesc2(getString(R.string.expires_in) + " " + AppHelper.parseJodaDate(noPayComponentSlip.getResult().getExpiredAt().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));

                    if (employeeDetail != null) {
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getProfileImageUrl()))) {
                            info.setImgUrl(employeeDetail.getResult().getProfileImageUrl().getUrl().getO());
                        }
                    } else if (employeeDetailNoComplete != null) {
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getProfileImageUrl()))) {
                            info.setImgUrl(employeeDetailNoComplete.getResult().getProfileImageUrl().getUrl().getO());
                        }
                    } else if (employeeDetailNoComplete2 != null) {
                        if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getProfileImageUrl()))) {
                            info.setImgUrl(employeeDetailNoComplete2.getResult().getProfileImageUrl().getUrl().getO());
                        }
                    }
                    salaryServices.add(info);
                }
            } else if (salaryService != null) {
                // For a salaryService source, getDate() holds the currency code that is matched
                // here.
                for (com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult : countryCurrencies.getResult()) {
                    if (currencyResult.getCode().compareToIgnoreCase(salaryService.getDate())
                            == 0) {
                        selectedCurrency = currencyResult;
                        break;
                    }
                }

                // Here netPay is the already-displayed name string, and that string is what the
                // pane's "-" and nonzero checks test.
                netPay = salaryService.getName();
                info.setName(salaryService.getName());
                // The alias comes from the first non-null employee detail; with none set, the row
                // description stays empty.
                if (employeeDetail != null) {
                    info.setDesc(String.valueOf(employeeDetail.getResult().getEmployeeAlias()));
                } else if (employeeDetailNoComplete != null) {
                    info.setDesc(String.valueOf(employeeDetailNoComplete.getResult().getEmployeeAlias()));
                } else if (employeeDetailNoComplete2 != null) {
                    info.setDesc(String.valueOf(employeeDetailNoComplete2.getResult().getEmployeeAlias()));
                }

                info.setDescright(payslipId);
                info.setDesc1(salaryService.getDesc1());
                info.setDesc2(salaryService.getDesc2());
                info.setDate(selectedCurrency.getCode());

                if (employeeDetail != null) {
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetail.getResult().getProfileImageUrl()))) {
                        info.setImgUrl(employeeDetail.getResult().getProfileImageUrl().getUrl().getO());
                    }
                } else if (employeeDetailNoComplete != null) {
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete.getResult().getProfileImageUrl()))) {
                        info.setImgUrl(employeeDetailNoComplete.getResult().getProfileImageUrl().getUrl().getO());
                    }
                } else if (employeeDetailNoComplete2 != null) {
                    if (!AppHelper.isEmptyString(String.valueOf(employeeDetailNoComplete2.getResult().getProfileImageUrl()))) {
                        info.setImgUrl(employeeDetailNoComplete2.getResult().getProfileImageUrl().getUrl().getO());
                    }
                }
                salaryServices.add(info);
            }

            listView.setDivider(null);

            SalaryAdapter adapter = new SalaryAdapter(getActivity(), salaryServices, 12);
            listView.setAdapter(adapter);
            // Tapping the row opens the payslip editor with the row's id and currency. This
            // fragment is passed in as its callback target, and fragmentNavigator must be set for
            // the navigation to run.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    PayslipEditFragment fragment = new PayslipEditFragment();
                    fragment.setPayslipId(salaryServices.get(i).getDescright());
                    fragment.setCountryCurrencyCode(salaryServices.get(i).getDate());
                    fragment.setPayslipCallbackFragment(SalaryPaymentFragment.this);
                    fragmentNavigator.navigateToChild(fragment);
                }
            });
        } catch (Exception e) {
            // Any failure while building the row is printed, and the list may be left without an
            // adapter.
            e.printStackTrace();
        }
    }

    /**
     * All setters only store references. They take effect when bindViews and loadSalaryServices
     * read them during onViewCreated.
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setEmployeeDetail(EmployeeDetail employeeDetail) {
        this.employeeDetail = employeeDetail;
    }

    public void setEmployeeDetailNoComplete(EmployeeDetail_NoComplete employeeDetail_noComplete) {
        this.employeeDetailNoComplete = employeeDetail_noComplete;
    }

    public void setEmployeeDetailNoComplete2(EmployeeDetail_NoComplete2 employeeDetail_noComplete2) {
        this.employeeDetailNoComplete2 = employeeDetail_noComplete2;
    }

    public void setNavigator(HomeTabFragment fragmentNavigator) {
        this.fragmentNavigator = fragmentNavigator;
    }

    public void setPaySlip(PaySlip paySlip) {
        this.paySlip = paySlip;
    }

    public void setSalaryService(SalaryService salaryService) {
        this.salaryService = salaryService;
    }

    public void setNoPayComponentSlip(Payslip_NoPayComponent noPayComponentSlip) {
        this.noPayComponentSlip = noPayComponentSlip;
    }

    /**
     * Read only in bindViews, so it must be set before the view is created.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the issuedCount check and before loadData, because both the data
        // steps and the top-up listener use the bound views.
        bindViews();
        // When a payslip was already issued and the view is recreated, this screen is popped.
        // loadData below still runs.
        if (issuedCount > 0) {
            getHostActivity().onBackPressed();
        }
        loadData();
        // Top-up opens the top-up request screen with the stored user login and the same
        // navigator, calling its onTimeUpdate and onAmountChanged hooks with the values shown
        // before navigating.
        topUpButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(21)
            @Override
            public void onClick(View view) {
                TopUpRequestFragment fragment = new TopUpRequestFragment();
                fragment.setUserLogin(userLogin);
                fragment.onTimeUpdate(9, 4);
                fragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                fragment.setHostNavigator(fragmentNavigator);
                fragmentNavigator.navigateToChild(fragment);
            }
        });
    }
}
