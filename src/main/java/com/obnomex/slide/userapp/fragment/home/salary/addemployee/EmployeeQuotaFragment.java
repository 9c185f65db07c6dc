/*
 * Runs a screen for buying employee credits. It lists the employees to be paid for, prices them at
 * the per-credit fee from the pay slip, and lets the user pick a payment mode and slide to pay.
 * Once the view exists, the saved currency list, wallet balance and payment modes load in the
 * background, and the pay slip then fills in the fee, the payment modes and the employee list.
 * Opening the slide pane checks funds and asks for the password. It then chains three steps: a
 * payment request, a purchase completion (sent at once for the wallet, or after a web dialog
 * returns a card token), and one add-employee request per listed employee. Fields such as
 * totalAmount, serviceList, paymentMode, quotaResponse and currentIndex carry state between these
 * steps. The setters are expected to run before the view is created, because the details only
 * appear if the pay slip is set when loading finishes.
 */
package com.obnomex.slide.userapp.fragment.home.salary.addemployee;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import com.obnomex.slide.userapp.fragment.home.salary.SalaryListAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.credits_card.OCBCResponse;
import com.obnomex.slide.userapp.model.credits_card.PaymentResponse;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeQuota.EmployeeQuota;
import com.obnomex.slide.userapp.model.salary.employer.FeePayslip.FeePaySlip;
import com.obnomex.slide.userapp.model.salary.employer.FeePayslip.PaymentMode_;
import com.obnomex.slide.userapp.model.salary.employer.Profile.MainProfileEmployer;
import com.obnomex.slide.userapp.fragment.home.salary.employer.addemployee.AddEmployeeFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Its inherited checkFingerprintExpiry prompts for the password whose submitted value becomes
 * requestKey, the key used in the auth headers of the payment and completion requests.
 */
public class EmployeeQuotaFragment extends PasswordVerifyFragment {
    private View rootView;
    private Recipient recipient;
    /**
     * employees are passed in from outside and are copied into serviceList. selectedEmployees is
     * handed to AddEmployeeFragment and pruned when a row is deleted here.
     */
    private ArrayList<SalaryService> employees, selectedEmployees;
    private CountryCurrency currencyList;
    private PaymentModeList paymentModeList;
    /**
     * Chosen payment mode. It defaults to the first mode whose direction contains IN, or to the
     * first mode of all when none does.
     */
    private PaymentMode_ paymentMode;
    private FeePaySlip paySlip;
    MainProfileEmployer employer;
    private android.support.v4.widget.SlidingPaneLayout slidingPane;
    private TextView addButton, titleText, balanceText, slideLabel, noPaySlipText, amountText, serviceFeeText, totalText;
    private Spinner paymentSpinner;
    private Button topUpButton;
    private ImageView paymentLogo;
    /**
     * Result of the payment request. Its employee quota request id is what the completion request
     * sends.
     */
    private EmployeeQuota quotaResponse;
    private OCBCResponse ocbcResponse;
    private WebDialogFragment paymentDialog;
    private LoadingCompound loading;
    private ListView employeeList;
    /**
     * paymentToken holds the decoded card result sent with card completions. requestKey is the
     * submitted password value, and companyId is sent with every add-employee request.
     */
    private String paymentToken, requestKey, companyId;
    private RelativeLayout topUpLayout;
    private HomeTabFragment navigator;
    private NewUserLogin userLogin;
    /**
     * Position in serviceList of the employee whose add request is being sent.
     */
    private int currentIndex;
    private final int layoutId = R.layout.salary_pay_layout;
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result wallet;
    /**
     * Rows rebuilt by refreshEmployeeList: the recipient first if set, then copies of employees.
     * Its size is both the credit quantity bought and the number of add requests made.
     */
    private ArrayList<SalaryService> serviceList;
    /**
     * Set while a delete confirmation is open, so that a second tap cannot open another dialog.
     * Both confirm and cancel clear it.
     */
    private boolean busy = false;
    /**
     * Number of listed employees times the per-credit fee. It is compared against the wallet
     * balance to choose between the top-up button and the slide control.
     */
    private double totalAmount;

    public void setNavigator(HomeTabFragment hostFragment) {
        this.navigator = hostFragment;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    public void setEmployees(ArrayList<SalaryService> employees) {
        this.employees = employees;
    }

    public void setSelectedEmployees(ArrayList<SalaryService> sels) {
        this.selectedEmployees = sels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        loadAccountData();
        setupSlidingPane();
        // Opens the add-employee screen with this fragment as its confirm target, passing the
        // current rows and the shared selectedEmployees list so that changes made there reach this
        // screen.
        addButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                AddEmployeeFragment fragment = new AddEmployeeFragment();
                fragment.setUserLogin(userLogin);
                fragment.setNavigator(navigator);
                fragment.setCompanyId(companyId);
                fragment.setMainProfile(employer);
                fragment.setSalaryServices(serviceList);
                fragment.setEmployees(selectedEmployees);
                fragment.setMode(102);
                fragment.setConfirmFragment(EmployeeQuotaFragment.this);
                fragment.onTimeUpdate(9, 4);
                navigator.navigateToChild(fragment);

            }
        });

        // Sends the user to a top-up screen when the wallet cannot cover the total.
        // updatePaymentView only shows this button in that case.
        topUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                TopUpRequestFragment fragment = new TopUpRequestFragment();
                fragment.setUserLogin(userLogin);
                fragment.onTimeUpdate(9, 4);
                fragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                fragment.setHostNavigator(navigator);
                navigator.navigateToChild(fragment);
            }
        });
    }

    /**
     * Must run before any other method that touches a view field. Every later step writes to the
     * views found here.
     */
    public void bindViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(), toolbar, backClickListener, this, false);
        titleText = (TextView) rootView.findViewById(R.id.tbTitle);
        topUpLayout = (RelativeLayout) rootView.findViewById(R.id.RLSlide);
        loading = (LoadingCompound) rootView.findViewById(R.id.ld);
        employeeList = (ListView) rootView.findViewById(R.id.lv);
        slidingPane = (android.support.v4.widget.SlidingPaneLayout) rootView.findViewById(R.id.splSlide);
        paymentSpinner = (Spinner) rootView.findViewById(R.id.spPaymentMode);
        slidingPane = (android.support.v4.widget.SlidingPaneLayout) rootView.findViewById(R.id.splSlide);
        topUpButton = (Button) rootView.findViewById(R.id.btnTopUp);
        titleText = (TextView) rootView.findViewById(R.id.tbTitle);
        noPaySlipText = (TextView) rootView.findViewById(R.id.tvNoPaySlip);
        amountText = (TextView) rootView.findViewById(R.id.tvAmount);
        serviceFeeText = (TextView) rootView.findViewById(R.id.tvServiceFee);
        totalText = (TextView) rootView.findViewById(R.id.tvTotal);
        slideLabel = (TextView) rootView.findViewById(R.id.tvSLide);
        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
        TextView  textNoPayslip = (TextView) rootView.findViewById(R.id.textNoPayslip);
        TextView textAmount = (TextView) rootView.findViewById(R.id.textAmount);
        TextView textServiceFee = (TextView) rootView.findViewById(R.id.textServiceFee);
        // The layout is shared with a salary payment screen. These three labels turn its pay slip
        // fields into current credits, number of credits and price per credit.
        textNoPayslip.setText(R.string.current_employee_credit);
        textAmount.setText(R.string.no_of_employee_credits);
        textServiceFee.setText(R.string.amount_per_credit);
        addButton = (TextView) rootView.findViewById(R.id.tvAdd1);
        addButton.setVisibility(View.VISIBLE);
        paymentLogo = (ImageView) rootView.findViewById(R.id.ivPaymentLogo);
        titleText.setText(R.string.buy_credits);
    }

    public void setWallet(com.obnomex.slide.userapp.model.ewalletbalance.Result wallet) {
        this.wallet = wallet;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Fills the fee, the current employee limit and the payment spinner from the employer profile
     * and the pay slip, then builds the list. Any failure, such as a missing employer or a fee
     * list with no entries, is caught and printed, and the remaining steps are skipped.
     */
    protected void showPaymentDetails() {
        try {
            noPaySlipText.setText(String.valueOf(employer.getResult().getEmployer().getEmployeeLimit()));
            // Shows the first fee entry of the quota limit as the price per credit. A fee of 5 is
            // shown formatted to two places with the currency code appended.
            serviceFeeText.setText(AppUtils.formatCurrency(currency, Double.valueOf(paySlip.getResult().getEmployeeQuotaLimit().getFee().get(0).getTransactionFee()), 2) + " " + currency.getCurrencyCode());
            amountText.setText("0");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
            adapter.clear();
            // inModes and the adapter are filled together, so a spinner position is also an index
            // into inModes. The selection listener depends on that.
            final ArrayList<PaymentMode_> inModes = new ArrayList<PaymentMode_>();
            for (PaymentMode_ p : paySlip.getResult().getSalarySend().getPaymentMode()) {
                // Only modes whose direction text contains IN are offered, since this screen
                // collects money from the user.
                if (p.getDirection().contains("IN")) {
                    inModes.add(p);
                    adapter.add(AppUtils.getPaymentModeName(p.getPaymentCode(), paymentModeList));
                }
            }

            // With no IN modes the spinner stays empty, but paymentMode still gets the first mode
            // of the whole list so that later steps have a code to use.
            paymentMode = inModes.isEmpty()
                    ? paySlip.getResult().getSalarySend().getPaymentMode().get(0)
                    : inModes.get(0);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            paymentSpinner.setAdapter(adapter);
            paymentSpinner.setSelection(0, true);
            paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    paymentMode = inModes.get(position);
                    updatePaymentView();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
            updatePaymentView();

            // Without a recipient or an employee list, no rows are built and totalAmount keeps its
            // previous value.
            if (recipient != null || employees != null) {
                refreshEmployeeList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For the wallet code EWA, shows the wallet logo and balance and chooses between the top-up
     * button and the slide control. Every other code shows the card logo and hides the balance. If
     * wallet is null, the comparison throws, the exception is caught, and visibility is left as it
     * was.
     */
    public void updatePaymentView() {
        try {
            if (paymentMode.getPaymentCode().equals("EWA")) {
                ImageUtils.loadDrawableResource(getContext(), R.drawable.slidelogo_wallet, paymentLogo);
                if (wallet != null) {
                    balanceText.setVisibility(View.VISIBLE);
                    balanceText.setText(getString(R.string.bal) + " " + AppUtils.formatCurrency(currency, wallet.getBalance(), 2) + " " + currency.getCurrencyCode());
                }

                // A total of 30 against a balance of 20 shows the top-up button and hides the
                // slide layout.
                if (totalAmount > wallet.getBalance()) {
                    topUpButton.setVisibility(View.VISIBLE);
                    topUpLayout.setVisibility(View.GONE);
                } else if (totalAmount <= wallet.getBalance()) {
                    topUpButton.setVisibility(View.GONE);
                    topUpLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ImageUtils.loadDrawableResource(getContext(), R.drawable.slide_creditscard_payment_mode, paymentLogo);
                balanceText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEmployer(MainProfileEmployer employer) {
        this.employer = employer;
    }

    public void setPaySlip(FeePaySlip paySlip) {
        this.paySlip = paySlip;
    }

    public void setPaymentModeList(PaymentModeList paymentModeList) {
        this.paymentModeList = paymentModeList;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    /**
     * Reads the stored currency list, wallet balance and payment modes off the main thread, then
     * picks the currency and shows the details on the main thread. The values read here replace
     * any wallet or payment mode list given through the setters.
     */
    protected void loadAccountData() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                currencyList = AppPreferences.getInstance(getContext()).getCurrencyList();
                wallet = AppUtils.getEwalletBalance(getContext());
                paymentModeList = AppPreferences.getInstance(getContext()).getPaymentModeList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // Pick the currency matching the wallet's currency code
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result c : currencyList.getResult()) {
                        // The match ignores case. If no code matches, currency stays null and the
                        // formatting calls that follow depend on it. If the currency list was not
                        // stored, the exception is caught and no details are shown.
                        if ((c.getCode().compareToIgnoreCase(wallet.getCountryCurrencyCode()) == 0)) {
                            currency = c;
                            break;
                        }
                    }

                    // Details need the pay slip for the fee and modes. Without one, the screen
                    // keeps its labels but shows no prices.
                    if (paySlip != null) {
                        showPaymentDetails();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds serviceList, the count, the total and the list adapter. It fills desc1 with the
     * dialing code, desc2 with the mobile number and detail with the user id, and sendRequest
     * later posts these as add-employee parameters.
     */
    private void refreshEmployeeList() {

        serviceList = new ArrayList();
        if (recipient != null) {
            SalaryService salaryService = new SalaryService();
            salaryService.setName(recipient.getAlias());
            // For dialing code 44 and number 7000, the displayed text is +44 7000.
            salaryService.setDesc("+" + recipient.getDialing_code() + " " + recipient.getMobile_number());
            salaryService.setDesc1(recipient.getDialing_code());
            salaryService.setDesc2(recipient.getMobile_number());
            salaryService.setDetail(recipient.getUserID());
            if (recipient.getProfileImageUrl() != null)
                salaryService.setImgUrl(recipient.getProfileImageUrl().getUrl().getO());
            serviceList.add(salaryService);
        }

        if (employees != null) {
            // Each employee is copied into a new SalaryService, so removing rows here leaves the
            // caller's employees list untouched.
            for (int i = 0; i < employees.size(); i++) {
                SalaryService employee = new SalaryService();
                employee.setName(employees.get(i).getName());
                employee.setDesc(employees.get(i).getDesc());
                employee.setDesc1(employees.get(i).getDesc1());
                employee.setDesc2(employees.get(i).getDesc2());
                employee.setDetail(employees.get(i).getDetail());
                if (employees.get(i).getImgUrl() != null)
                    employee.setImgUrl(employees.get(i).getImgUrl());
                serviceList.add(employee);
            }
        }

        amountText.setText(String.valueOf(serviceList.size()));
        // With three rows and a fee of 5, the amount shows 3 and totalAmount becomes 15.
        totalAmount = serviceList.size() * Double.valueOf(paySlip.getResult().getEmployeeQuotaLimit().getFee().get(0).getTransactionFee());
        totalText.setText(AppUtils.formatCurrency(currency, totalAmount, 2) + " " + currency.getCurrencyCode());

        employeeList.setDivider(null);
        // The adapter tags each row with its position as text. The click handler parses that tag
        // back into an index into serviceList.
        final SalaryListAdapter adapter = new SalaryListAdapter(getContext(), serviceList, null, 3);
        adapter.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!busy) {
                        final int position = Integer.parseInt(v.getTag().toString());
                        busy = true;
                        AppHelper.showMessageConfirmWithCancel(getContext(), getString(R.string.areyou_sure_delete) + " " + serviceList.get(position).getName() + "?", new AppHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                try {
                                    busy = false;
                                    // Rows are matched to selectedEmployees by their desc text,
                                    // ignoring case, so the list shared with the add screen loses
                                    // the same person.
                                    for (int x = 0; x < selectedEmployees.size(); x++) {
                                        if (serviceList.get(position).getDesc().equalsIgnoreCase(selectedEmployees.get(x).getDesc())) {
                                            selectedEmployees.remove(x);
                                        }
                                    }
                                    // After a removal, the count and total are recomputed from the
                                    // new size, in the same way as when the list was first built.
                                    serviceList.remove(position);
                                    adapter.notifyDataSetChanged();
                                    amountText.setText(String.valueOf(serviceList.size()));
                                    totalAmount =  serviceList.size() * Double.valueOf(paySlip.getResult().getEmployeeQuotaLimit().getFee().get(0).getTransactionFee());
                                    totalText.setText(AppUtils.formatCurrency(currency, totalAmount, 2) + " " + currency.getCurrencyCode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new AppHelper.CancelCallback() {
                            @Override
                            public void onCancel() {
                                busy = false;
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        employeeList.setAdapter(adapter);
    }

    /**
     * Connects the slide-to-pay control. Opening the pane is the only trigger for payment, and
     * every failure path closes it again so the user can retry.
     */
    private void setupSlidingPane() {
        AppUtils.setupSlideToPay(getContext(), rootView, slidingPane, slideLabel, new android.support.v4.widget.SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelOpened(View panel) {
                try {
                    // Funds are checked before the empty-list case, and against the wallet balance
                    // whatever mode is selected. Either failure shows a message, closes the pane
                    // and stops before the password prompt.
                    if (totalAmount > wallet.getBalance()) {
                        AppHelper.showMessageDialog(getContext(), getString(R.string.oops_insuficient_funds_pls_topup));
                        slidingPane.closePane();
                        return;
                    } else if (serviceList.size() == 0) {
                        AppHelper.showMessageDialog(getContext(), getString(R.string.select_employee));
                        slidingPane.closePane();
                        return;
                    }

                    // When a currency was found, a wallet whose code differs gets a message asking
                    // to change wallet. The pane is closed in both branches, and the password
                    // prompt below still runs.
                    if (currency != null) {
                        if (wallet.getCountryCurrencyCode().equalsIgnoreCase(currency.getCode())) {

                        } else {
                            AppHelper.showMessageDialog(getContext(), getString(R.string.change_wallet_to) + " " + currency.getCode());
                        }
                        slidingPane.closePane();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Submitting the password stores it as requestKey and sends the payment request.
                // Cancelling closes the pane.
                checkFingerprintExpiry(new TextActionListener() {
                    @Override
                    public void onCancelled() {
                        slidingPane.closePane();
                    }

                    @Override
                    public void onQueryChanged(String query) {

                    }

                    @Override
                    public void onQuerySubmitted(String query) {
                        requestKey = query;
                        sendRequest(100);
                    }

                    @Override
                    public void onClear() {

                    }
                });

            }

            @Override
            public void onPanelClosed(View panel) {

            }
        });
    }

    // 100: request payment, 101: buy the quota, 102: add the employee at currentIndex
    private void sendRequest(int method) {
        if (method == 100) {
            JSONObject jsonParent = new JSONObject();
            try {
                // Both the payment request and the completion request carry the same payment info:
                // the total with two decimal places requested, the wallet currency code and the
                // selected payment code.
                jsonParent.put("amount", AppUtils.formatDecimal(totalAmount, 2));
                jsonParent.put("country_currency_code", wallet.getCountryCurrencyCode());
                jsonParent.put("payment_mode", paymentMode.getPaymentCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRequest quotaRequest = new PaymentRequestCallback();
            quotaRequest.setContext(getContext());
            quotaRequest.setUrl(getApiConfig().getEmployeeQuotaRequestUrl(), getHostActivity());
            quotaRequest.setMethod("POST");
            quotaRequest.setHeaders(AppUtils.getAuthHeaders(getContext(), requestKey, AppPreferences.getInstance(getContext()).getLanguageCode()));
            quotaRequest.addParam("payment_info", jsonParent.toString());
            // qty is the number of rows, matching the count used to compute the total.
            quotaRequest.addParam("qty", serviceList.size());
            quotaRequest.execute();
        } else if (method == 101) {
            JSONObject jsonParent = new JSONObject();
            try {
                jsonParent.put("amount", AppUtils.formatDecimal(totalAmount, 2));
                jsonParent.put("country_currency_code", wallet.getCountryCurrencyCode());
                jsonParent.put("payment_mode", paymentMode.getPaymentCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRequest quotaRequest = new QuotaRequestCallback();
            quotaRequest.setContext(getContext());
            quotaRequest.setUrl(getApiConfig().getEmployeeQuotaCompleteUrl(), getHostActivity());
            quotaRequest.setMethod("POST");
            quotaRequest.setHeaders(AppUtils.getAuthHeaders(getContext(), requestKey, AppPreferences.getInstance(getContext()).getLanguageCode()));
            // Relies on quotaResponse from the payment request, so method 101 can only follow a
            // successful method 100.
            quotaRequest.addParam("employee_quota_request_id",  quotaResponse.getResult().getEmployeeQuotaRequest().getId());

            // Only the card mode CC1 sends the decoded card result along with the completion.
            if (paymentMode != null && paymentMode.getPaymentCode().equalsIgnoreCase("CC1")) {
                quotaRequest.addParam("response", paymentToken);
            }
            quotaRequest.execute();
        } else if (method == 102) {
            // Add requests use the plain headers rather than the password-keyed auth headers used
            // for payment.
            ApiRequest addEmployeeRequest = new AddEmployeeCallback();
            addEmployeeRequest.setUrl(getApiConfig().getEmployeeAddUrl(), getHostActivity());
            addEmployeeRequest.setContext(getContext());
            addEmployeeRequest.setMethod("POST");
            addEmployeeRequest.addParam("company_id", companyId);
            // Each add sends the row at currentIndex, mapping name, desc2, desc1 and detail to
            // alias, mobile number, dialing code and user profile id.
            addEmployeeRequest.addParam("alias", serviceList.get(currentIndex).getName());
            addEmployeeRequest.addParam("mobile_number", serviceList.get(currentIndex).getDesc2());
            addEmployeeRequest.addParam("dialing_code", serviceList.get(currentIndex).getDesc1());
            addEmployeeRequest.addParam("user_profile_id", serviceList.get(currentIndex).getDetail());
            addEmployeeRequest.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            addEmployeeRequest.execute();
        }
    }

    /**
     * Handles each add-employee response. It issues the adds for the remaining rows and finishes
     * the screen once the last index is reached.
     */
    private class AddEmployeeCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loading.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                if (!AppUtils.checkResponse(response, getContext(), EmployeeQuotaFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                int index = currentIndex;
                // On the first successful response, this loop advances currentIndex and sends an
                // add for every remaining row straight away. With three rows, it sends the adds
                // for indexes 1 and 2 and leaves currentIndex at 2. Responses that arrive later
                // skip the loop.
                while (currentIndex + 1 < serviceList.size()) {
                    currentIndex++;
                    sendRequest(102);
                }

                // Reaching the last index shows the purchase message and leaves the screen through
                // the host activity's back action.
                if ((currentIndex + 1) == serviceList.size()) {
                    loading.hideLoading();
                    AppHelper.showMessageDialog(getContext(), getString(R.string.quota_purchased));
                    getHostActivity().onBackPressed();
                } else {
                    throw new Exception();
                }
            } catch (Exception e) {
                e.printStackTrace();
                slidingPane.closePane();
                loading.hideLoading();
            }
        }
    }

    /**
     * Handles the completion response. Status 14145 starts the add-employee requests from the
     * first row, and any other status shows the server message and closes the pane.
     */
    private class QuotaRequestCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loading.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String message = null;
            try {
                // The message is read before the response check so that the catch block can show
                // it. It may still be null.
                message = AppUtils.getErrorMessage(getContext(), response);
                if (!AppUtils.checkResponse(response, getContext(), EmployeeQuotaFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                EmployeeQuota employeeQuota = new GsonBuilder().create().fromJson(response.body, EmployeeQuota.class);
                if (employeeQuota.getStatusCode() == 14145) {
                    currentIndex = 0;
                    sendRequest(102);
                } else {
                    throw new Exception(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showMessageDialog(getContext(), message);
                slidingPane.closePane();
                loading.hideLoading();
            }
        }
    }

    /**
     * Handles the payment request response. On status 14139, the wallet mode goes straight to
     * completion, and the card mode first opens a web dialog to collect a card token.
     */
    private class PaymentRequestCallback extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loading.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String message = null;
            try {
                message = AppUtils.getErrorMessage(getContext(), response);
                if (!AppUtils.checkResponse(response, getContext(), EmployeeQuotaFragment.this)) {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                Gson gson = new GsonBuilder().create();
                quotaResponse = gson.fromJson(response.body,  EmployeeQuota.class);
                if (quotaResponse.getStatusCode() == 14139) {
                    if (paymentMode.getPaymentCode().equalsIgnoreCase("EWA")) {
                        sendRequest(101);
                    } else if (paymentMode.getPaymentCode().equalsIgnoreCase("CC1")) {
                        // The result embeds the payment details as a JSON string. It is parsed
                        // into a JSONObject and then mapped by Gson to get the submit URL and the
                        // query string for the dialog.
                        JSONObject res = new JSONObject(quotaResponse.getResult().getPaymentResponse());
                        PaymentResponse paymentResponse = new GsonBuilder().create().fromJson(res.toString(), PaymentResponse.class);
                        paymentDialog = WebDialogFragment.newInstance(
                                titleText.getText().toString(),
                                paymentResponse.getOcbcSubmitUrl(),
                                paymentResponse.getParamQueryString()
                        );
                        // The dialog reports each URL it loads, and only a URL containing the
                        // configured return URL is acted on. Other pages pass through unchanged.
                        paymentDialog.setUrlListener(new StringResultListener() {
                            @Override
                            public void onResult(String url) {

                                // The return URL carries the card payment result as a Base64 "token" parameter
                                if (url.contains(getApiConfig().getPaymentReturnUrl())) {
                                    try {
                                        Uri uri = Uri.parse(url);
                                        paymentToken = uri.getQueryParameter("token");
                                        // URL-decoding comes before Base64 decoding because the
                                        // token arrives encoded inside the query string; its plus
                                        // signs are Base64 characters and are kept. Base64 is
                                        // decoded without padding, and the result is read as UTF-8
                                        // JSON. If the token parameter is absent, decoding throws,
                                        // an error is shown and no purchase is sent.
                                        paymentToken = URLDecoder.decode(paymentToken.replace("+", "%2B"), "UTF-8");
                                        paymentToken = new String(Base64.decode(paymentToken, Base64.NO_PADDING), "UTF-8");
                                        Gson gson = new GsonBuilder().create();
                                        // The parsed object is stored in ocbcResponse, but the
                                        // completion request sends the decoded paymentToken
                                        // string.
                                        ocbcResponse = gson.fromJson(paymentToken, OCBCResponse.class);
                                        paymentDialog.dismiss();
                                        // The dialog is closed before the completion request, so
                                        // its loading indicator takes over.
                                        sendRequest(101);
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

                        // Payment codes other than EWA and CC1 pass the status check but start no
                        // further request.
                        paymentDialog.show(getFragmentManager(), "dialog");
                    }
                } else {
                    // Any other status ends in the catch block, which shows the server message and
                    // closes the pane.
                    throw new Exception();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showMessageDialog(getContext(), message);
                slidingPane.closePane();
                loading.hideLoading();
            }
        }
    }

    /**
     * Shared failure path for a return URL whose token cannot be read: it closes the dialog and
     * the loading indicator, reopens the slide control for a retry and shows a generic error.
     */
    private void onCardTokenFailed() {
        paymentDialog.dismiss();
        loading.hideLoading();
        slidingPane.closePane();
        AppHelper.showMessageDialog(getContext(), getString(R.string.show_error));
    }
}
