/*
 * Displays one salary payslip as a receipt-style list and lets the viewer cancel it, send a
 * reminder, or accept it with a slide gesture. When the view is created, a background task loads
 * the stored currency list and wallet balance and picks the matching currency. Only then does it
 * fetch the payslip detail, because every formatted amount needs that currency. Each server call
 * is an ApiRequest subclass that performRequest builds from a numeric code. The detail response is
 * parsed into PaySlip or Payslip_NoPayComponent, and bindPaySlipList rebuilds every row as a
 * GroupBuyList item for QuickPaymentAdapter. The callbacks share loadingView, currencyResult and
 * both payslip fields.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.PasswordVerifyFragment;

import app.address.edit.QuickPaymentAdapter;
import app.dialog.TextActionListener;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.GroupBuyList;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.Deductible;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.Earning;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeQuota.EmployeeQuota;
import com.obnomex.slide.userapp.model.salary.employer.Notification.NotificationAction;
import com.obnomex.slide.userapp.model.salary.employer.PaySalary.PaySalary;
import com.obnomex.slide.userapp.model.salary.employer.PaySlip.PaySlip;
import com.obnomex.slide.userapp.model.salary.employer.Payslip_NoPayComponent.Payslip_NoPayComponent;
import com.obnomex.slide.userapp.model.salary.employer.ServiceBoolean;
import android.support.v4.widget.SlidingPaneLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * checkFingerprintExpiry, getApiConfig and getHostActivity are called unqualified but not declared
 * here, so they come from PasswordVerifyFragment or its own superclasses. Every request in this
 * class takes its URLs from getApiConfig, and back navigation goes through getHostActivity.
 */
public class PaySlipDetailFragment extends PasswordVerifyFragment {

    private View rootView;

    /**
     * Shared by all four request callbacks: each shows it in onRequestStart and hides it as the
     * first step of onResponse, so the spinner is cleared before any parsing can throw.
     */
    private LoadingCompound loadingView;

    private ListView listView;

    private TextView titleView;

    private SlidingPaneLayout slidingPaneLayout;

    private RelativeLayout cancelLayout,reminderLayout,slideLayout,reminderEmployerLayout;

    private LinearLayout bottomLayout;

    /**
     * Filled from AppPreferences on a background thread in onViewCreated. PaySlipCallback searches
     * it again, so the payslip detail must not be requested before the load has finished.
     */
    private CountryCurrency countryCurrency;
    /**
     * The currency used by every formatCurrency call and for the currency code appended to
     * amounts. It stays null if neither lookup finds a matching code. In that case each
     * row-building block that dereferences it throws, and its catch drops that block's rows.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult;
    /**
     * Used only once, for its country currency code: after the background load, that code chooses
     * the initial currencyResult.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;

    /**
     * notificationRequestId, notificationType and status go out unchanged as body fields of
     * request 104, and payslipId is the id sent by requests 101 to 104. The slide gesture
     * overwrites status and notificationType with fixed values just before sending, so values
     * given through their setters never reach the server.
     */
    private String payslipId,notificationRequestId,status,notificationType;
    /**
     * At most one of these is normally filled by the last detail response. bindPaySlipList and
     * ReminderCallback check paySlip first and read paySlipNoPay only when paySlip is null.
     */
    private PaySlip paySlip;
    private Payslip_NoPayComponent paySlipNoPay;
    /**
     * This and paySalary are read only in the background task's onPostExecute, and only when
     * payslipId is null. They then choose bindQuotaItems or bindPayTransactionList instead of a
     * network request.
     */
    private EmployeeQuota employeeQuota;
    private PaySalary paySalary;
    /**
     * Besides the detail section, role also decides which action appears for a payslip pending
     * acknowledgement: the slide panel for 1, the employer reminder button for any other value.
     */
    private int role=2; //1 shows the employer's details, otherwise the employee's

    private final int layoutResId = R.layout.salary_receipt_layout;

    /**
     * Given to the toolbar in findViews, so the toolbar's back button acts like the system back
     * button of the host activity.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getHostActivity().onBackPressed();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself. rootView is kept because findViews and setupSlideToPay look views up from
        // it.
        rootView = inflater.inflate(layoutResId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Must run before everything below it, since setupSlideAction and the three click
        // listeners dereference the view fields that findViews assigns. Calling them first would
        // throw a NullPointerException.
        findViews();

        // Loads the currency data off the main thread. onPostExecute runs on the main thread
        // afterwards, so it is the earliest point where the list can be bound or the detail
        // requested with a currency ready.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Any failure here is only logged and leaves the field null. The loop in
                    // onPostExecute then throws on it, that catch also logs it, and currencyResult
                    // stays unset.
                    countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                    ewalletBalance = AppUtils.getEwalletBalance(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // Picks the first currency entry whose code equals the wallet's currency code,
                    // ignoring case. For example, a wallet code "myr" matches an entry coded
                    // "MYR". If nothing matches, currencyResult keeps its previous value, which is
                    // null on first load.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result entry : countryCurrency.getResult()) {
                        if (entry.getCode().compareToIgnoreCase(ewalletBalance.getCountryCurrencyCode())==0) {
                            currencyResult = entry;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Chooses the content source in a fixed priority: a payslip id triggers the
                    // detail request, otherwise a quota, otherwise a salary payment is bound
                    // directly. If all three are null, the list stays empty.
                    if(payslipId!=null){
                        performRequest(101);
                    }else if(employeeQuota!=null){
                        bindQuotaItems();
                    }else if(paySalary!=null){
                        bindPayTransactionList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Registers the slide listener once per view creation. Opening the pane is what sends the
        // accept request (code 104).
        setupSlideAction();

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Cancelling needs confirmation and then a fingerprint check. Only onQuerySubmitted
                // sends the cancel request; every other outcome does nothing.
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .create();

                // Pressing OK does not cancel by itself. It only starts the fingerprint check, and
                // request 102 goes out after the check reports a submitted query.
                dialog.setMessage(getString(R.string.are_you_sure_to_cancel_transaction));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE , getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        checkFingerprintExpiry(new TextActionListener() {
                            @Override
                            public void onCancelled() {

                            }

                            @Override
                            public void onClear() {

                            }

                            @Override
                            public void onQuerySubmitted(String text) {
                                performRequest(102);
                            }

                            @Override
                            public void onQueryChanged(String text) {

                            }
                        });
                    }
                });
                // -2 is the value of DialogInterface.BUTTON_NEGATIVE, so this button only
                // dismisses the dialog and sends nothing.
                dialog.setButton(-2, getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Both reminder buttons send the same request 103 for the current payslipId. Which one is
        // visible is decided in bindPaySlipList.
        reminderLayout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                performRequest(103);
            }
        });

        reminderEmployerLayout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                performRequest(103);
            }
        });
    }

    /**
     * Binds the view fields from rootView and sets up the toolbar. It must run after onCreateView
     * has set rootView, or the first lookup throws.
     */
    public void findViews() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // Passes backClickListener and this fragment so that the toolbar's navigation acts like
        // back. The trailing false is forwarded to AppUtils.setupToolbar as is.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this,false);
        loadingView=rootView.findViewById(R.id.ld);
        listView=rootView.findViewById(R.id.lv);
        slidingPaneLayout=rootView.findViewById(R.id.splSlide);
        cancelLayout=rootView.findViewById(R.id.RLCancel);
        reminderLayout=rootView.findViewById(R.id.RLReminder);
        slideLayout=rootView.findViewById(R.id.RLSlide);
        reminderEmployerLayout=rootView.findViewById(R.id.RLReminderEmployer);
        bottomLayout=rootView.findViewById(R.id.RLBottom);
    }

    /**
     * This setter and the next four store values that are only read later: payslipId when the
     * background load finishes, role during binding, and the notification fields when request 104
     * is built. They take effect only if called before those points, normally before the fragment
     * is shown.
     */
    public void setNotificationRequestId(String notificationRequestId) {
        this.notificationRequestId = notificationRequestId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * A non-null id makes the fragment fetch and show a payslip. Without it, the fragment falls
     * back to employeeQuota or paySalary.
     */
    public void setPayslipId(String payslipId) {
        this.payslipId = payslipId;
    }

    /**
     * Read each time bindPaySlipList runs, so changing it after the list is bound has no visible
     * effect until the next reload.
     */
    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Builds and starts one of four requests: 101 fetches the payslip detail with GET, 102
     * cancels, 103 sends a reminder, and 104 posts a notification action. Any other code does
     * nothing. Each request carries the header set from AppUtils.getHeaders with the stored
     * language code, and its response is handled by the matching inner callback class.
     */
    private void performRequest(int requestCode) {
        if (requestCode == 101) {
            PaySlipCallback callback = new PaySlipCallback();
            callback.setContext(getActivity());
            // The host activity is passed along with the URL, which ApiRequest receives for its
            // own use. The detail endpoint comes from the inherited API configuration.
            callback.setUrl(getApiConfig().getPayslipDetailUrl(), getHostActivity());
            callback.setMethod("get");
            callback.setHeaders(AppUtils.getHeaders(
                    getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()
            ));
            // The detail request sends the id as a query parameter. The cancel and reminder
            // requests below send the same id as a POST body field.
            callback.addQueryParam("payslip_id", payslipId);
            callback.execute();
        } else if (requestCode == 102) {
            CancelCallback callback = new CancelCallback();
            callback.setContext(getActivity());
            //set api config
            callback.setUrl(getApiConfig().getPayslipCancelUrl(), getHostActivity());
            callback.setMethod("POST");
            callback.setHeaders(AppUtils.getHeaders(
                    getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()
            ));
            callback.addBodyParam("payslip_id", payslipId);
            callback.execute();
        } else if (requestCode == 103) {
            ReminderCallback callback = new ReminderCallback();
            callback.setContext(getActivity());
            //set api config
            callback.setUrl(getApiConfig().getPayslipReminderSendUrl(), getHostActivity());
            callback.setMethod("POST");
            callback.setHeaders(AppUtils.getHeaders(
                    getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()
            ));
            callback.addBodyParam("payslip_id", payslipId);
            callback.execute();
        } else if (requestCode == 104) {
            NotificationActionCallback callback = new NotificationActionCallback();
            callback.setContext(getActivity());
            //set api config
            callback.setUrl(getApiConfig().getNotificationActionUrl(), getHostActivity());
            callback.setMethod("POST");
            callback.setHeaders(AppUtils.getHeaders(
                    getActivity(),
                    AppPreferences.getInstance(getActivity()).getLanguageCode()
            ));

            // The payslip id travels as reference_id here. status and notificationType hold the
            // values written by the slide listener just before this call.
            callback.addBodyParam("notification_request_id", notificationRequestId);
            callback.addBodyParam("notification_type", notificationType);
            callback.addBodyParam("status", status);
            callback.addBodyParam("reference_id", payslipId);
            callback.execute();
        }
    }

    /**
     * Handles the detail response. It tries the full PaySlip model first and falls back to
     * Payslip_NoPayComponent, and either way binds the list only for status code 14052.
     */
    private class PaySlipCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // Hidden before any check so that none of the exits below, including the thrown
            // exception, leaves the spinner showing.
            loadingView.hideLoading();
            Gson gson = new GsonBuilder().create();
            try {
                if (!AppUtils.checkResponse(response, getActivity(), PaySlipDetailFragment.this)) {
                    // Throwing here sends an invalid response into the catch, so it also goes
                    // through the fallback parse.
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                paySlip = gson.fromJson(response.body, PaySlip.class);
                // For any other status code, the response is parsed but nothing is bound and no
                // message is shown, so the list keeps its previous rows.
                if(paySlip.getStatusCode()==14052){
                    // Re-selects the currency using the payslip's own currency code, replacing the
                    // wallet-based choice. With no match, the earlier currencyResult stays in use.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result entry : countryCurrency.getResult()) {
                        if (entry.getCode().compareToIgnoreCase(paySlip.getResult().getCountryCurrencyCode())==0) {
                            currencyResult = entry;
                            break;
                        }
                    }
                    bindPaySlipList();
                }

            } catch (Exception e) {
                e.printStackTrace();

                try {
                    // a payslip without pay components does not parse as PaySlip
                    paySlipNoPay = gson.fromJson(response.body, Payslip_NoPayComponent.class);
                    // The fallback runs for every exception above, not only parse errors. That
                    // includes the thrown invalid-response exception and failures in the currency
                    // loop. If this second parse also fails, an error message is shown.
                    if(paySlipNoPay.getStatusCode()==14052){
                        // With the fallback model, paySlip is left as it was. A null paySlip is
                        // what makes bindPaySlipList read paySlipNoPay.
                        bindPaySlipList();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.show_error));
                }

            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();

        }
    }

    /**
     * Handles the cancel response. Whatever the outcome, it shows the server's message and then
     * reloads the detail so the status row and buttons reflect the new state.
     */
    private class CancelCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            // On a rejected response it returns early: no message from this class and no reload.
            // Any feedback in this case is left to AppUtils.checkResponse.
            if (!AppUtils.checkResponse(response, getActivity(), PaySlipDetailFragment.this)) return;

            try {
                ServiceBoolean paySalary = new GsonBuilder().create().fromJson(response.body, ServiceBoolean.class);

                // Both branches show the same server message, so the status code 14150 changes
                // nothing visible here.
                if(paySalary.getStatusCode()==14150){
                    AppHelper.showMessageDialog(getActivity(),paySalary.getMessage());
                }else{
                    AppHelper.showMessageDialog(getActivity(),paySalary.getMessage());
                }

                // Reloading through request 101 rebuilds the whole list, including which action
                // layouts are visible.
                PaySlipDetailFragment.this.performRequest(101);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception's message is shown as is; for exceptions without a message that
                // text is null.
                AppHelper.showMessageDialog(getActivity(), e.getMessage());
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the reminder response. On status code 14189 it shows a confirmation naming the
     * payslip and employee and then leaves the screen; otherwise it shows the server's error text.
     */
    private class ReminderCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            if (!AppUtils.checkResponse(response, getActivity(), PaySlipDetailFragment.this)) return;

            // Stays 0 unless the raw JSON has a non-empty status_code. Since 0 never equals 14189,
            // the catch path then shows msgResponse.
            int error_status_code=0;
            String msgResponse=null;
            try {
                // Computed before any parsing so that the else branch and both catch paths can
                // show it. If this call itself throws, msgResponse stays null.
                msgResponse=AppUtils.getErrorMessage(getActivity(),response);
                JSONObject responseObject=response.getJson();
                //error use
                if (!AppHelper.isEmptyString(responseObject.getString("status_code"))) {
                    // Reading the code from the raw JSON first lets the catch below still
                    // recognise 14189 when the Gson parse or message building fails. A non-numeric
                    // value makes parseInt throw before the code is stored.
                    error_status_code = Integer.parseInt(responseObject.getString("status_code"));
                }

                ServiceBoolean paySalary = new GsonBuilder().create().fromJson(response.body, ServiceBoolean.class);

                if(paySalary.getStatusCode()==14189){
                    if(paySlip!=null){
                        // Builds the confirmation from resource strings and model fields. For
                        // payslip id "P-1" and alias "A", the text is the reminder string, " P-1
                        // ", the sent-to string, then " A".
                        AppHelper.showMessageDialog(getActivity(),getResources().getString(R.string.gentle_reminder_to_acknowledge_payslip)
                                +" "+paySlip.getResult().getPayslipID()+" "+getResources().getString(R.string.has_been_sent_to)+" "
                                +paySlip.getResult().getEmployee().getEmployeeAlias());
                    }else if(paySlipNoPay!=null){
                        AppHelper.showMessageDialog(getActivity(),getResources().getString(R.string.gentle_reminder_to_acknowledge_payslip)
                                +" "+paySlipNoPay.getResult().getPayslipID()+" "+getResources().getString(R.string.has_been_sent_to)+" "
                                +paySlipNoPay.getResult().getEmployee().getEmployeeAlias());
                    }

                    // Leaves the screen on success even when neither payslip model is loaded, in
                    // which case no message is shown at all.
                    getHostActivity().onBackPressed();
                }else{
                    AppHelper.showMessageDialog(getActivity(),msgResponse);
                }

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Repeats the success handling using only the code read from raw JSON, so a
                    // reply with status 14189 still behaves as a success after a later step fails.
                    if(error_status_code==14189){
                        if(paySlip!=null){
                            AppHelper.showMessageDialog(getActivity(),getResources().getString(R.string.gentle_reminder_to_acknowledge_payslip)
                                    +" "+paySlip.getResult().getPayslipID()+" "+getResources().getString(R.string.has_been_sent_to)+" "
                                    +paySlip.getResult().getEmployee().getEmployeeAlias());
                        }else if(paySlipNoPay!=null){
                            AppHelper.showMessageDialog(getActivity(),getResources().getString(R.string.gentle_reminder_to_acknowledge_payslip)
                                    +" "+paySlipNoPay.getResult().getPayslipID()+" "+getResources().getString(R.string.has_been_sent_to)+" "
                                    +paySlipNoPay.getResult().getEmployee().getEmployeeAlias());
                        }

                        getHostActivity().onBackPressed();
                    }else{
                        AppHelper.showMessageDialog(getActivity(),msgResponse);
                    }

                } catch (Exception ex) {
                    // A failure while building the fallback message is only logged, so the user
                    // then sees neither a message nor back navigation.
                    ex.printStackTrace();
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the accept action sent by the slide gesture. On status code 14095 or 14097 it shows
     * the server message, hides the slide layout and reloads the detail; any failure shows
     * msgResponse and leaves the screen.
     */
    private class NotificationActionCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            String msgResponse=null;
            try{
                // Taken before checkResponse so that the catch has a message to show for a
                // rejected response.
                msgResponse=AppUtils.getErrorMessage(getActivity(),response);
                if (!AppUtils.checkResponse(response, getActivity(), PaySlipDetailFragment.this)){
                    // Throwing turns a rejected response into the catch path, which also calls
                    // onBackPressed.
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                NotificationAction notificationAction = new GsonBuilder().create().fromJson(response.body, NotificationAction.class);
                if(notificationAction.getStatusCode()==14095 || notificationAction.getStatusCode()==14097){
                    // With a null payslipId, a success code produces no message, no reload and no
                    // layout change; only the pane is closed below.
                    if(payslipId!=null) {
                        AppHelper.showMessageDialog(getActivity(), notificationAction.getMessage());
                        // Hides the slide layout at once so that it cannot be slid again before
                        // the reload. The reload's binding sets visibility again from the new
                        // status.
                        slideLayout.setVisibility(View.GONE);
                        PaySlipDetailFragment.this.performRequest(101);
                    }
                }else{
                    AppHelper.showMessageDialog(getActivity(),msgResponse);
                }
            }catch(Exception e){
                e.printStackTrace();
                AppHelper.showMessageDialog(getActivity(),msgResponse);
                getHostActivity().onBackPressed();
            }

            // Runs after both the success and the failure path, resetting the slider for every
            // response.
            slidingPaneLayout.closePane();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Wires the slide panel. Only callback onPanelOpened sends a request.
     */
    private void setupSlideAction() {
        AppUtils.setupSlideToPay(getActivity(), rootView, slidingPaneLayout, titleView, new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelOpened(View panel) {

                // These fixed values replace anything given through setStatus and
                // setNotificationType, and request 104 reads them straight from the fields.
                status="accepted";
                notificationType="payslip_request_notification";

                performRequest(104);
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        });
    }

    /**
     * Builds a three-part receipt from paySalary: a header row with amount, ids and date, a salary
     * section from the salary item's JSON description, and a charges section with payment mode and
     * total. Each part is in its own try block, so a failure drops only that part's rows.
     */
    private void bindPayTransactionList() {
        ArrayList<GroupBuyList> groupBuyLists = new ArrayList<GroupBuyList>();

        GroupBuyList temp = new GroupBuyList();

        try{
            temp.setType(4);
            // String.valueOf turns a null object into the text "null", so this check only skips a
            // missing total if AppHelper.isEmptyString treats that text as empty.
            if(!AppHelper.isEmptyString(String.valueOf(paySalary.getResult().getTransaction().getTotalAmount()))){
                temp.setAmount(AppUtils.formatCurrency(currencyResult.getLanguageCode(),
                        currencyResult.getCountryCode(),
                        currencyResult.getCurrencyCode(),paySalary.getResult().getTransaction().getTotalAmount()));
            }

            String receiptno=null;
            if(!AppHelper.isEmptyString(String.valueOf(paySalary.getResult().getTransaction().getItems()))){
                for (int i = 0; i < paySalary.getResult().getTransaction().getItems().size(); i++) {
                    // Only items whose name contains "Salary" are read. With several matches, the
                    // last one sets receiptno.
                    if(paySalary.getResult().getTransaction().getItems().get(i).getName().contains("Salary")){
                        String items = paySalary.getResult().getTransaction().getItems().get(i).getDescription();
                        if(!AppHelper.isEmptyString(items)){
                            JSONArray jsonArray = new JSONArray(items);
                            // Takes the receipt number from the second element of the description
                            // array. An array with fewer than two elements throws, and the catch
                            // drops the whole header row, since that row is only added at the end
                            // of this try.
                            JSONObject jsonobject = jsonArray.getJSONObject(1);
                            receiptno=getString(R.string.receipt_no)+" "+jsonobject.getString("value");
                        }
                    }
                }
            }

            if(!AppHelper.isEmptyString(String.valueOf(paySalary.getResult().getTransaction().getTransactionID()))){
                if(receiptno!=null){
                    // Example: with receipt value "R1" and transaction id "T9", the id text is the
                    // receipt label with " R1", a newline, then the payslip-id label with " T9".
                    temp.setTrxid(receiptno+"\n"+getString(R.string.payslip_id)+" "+paySalary.getResult().getTransaction().getTransactionID());
                }else{
                    temp.setTrxid(getString(R.string.payslip_id)+" "+paySalary.getResult().getTransaction().getTransactionID());
                }
            }

            if(!AppHelper.isEmptyString(String.valueOf(paySalary.getResult().getTransaction().getCreatedAt()))){
                String trxDate=String.valueOf(paySalary.getResult().getTransaction().getCreatedAt());
                // The stored timestamp is first passed through AppUtils.toLocalDateString and then
                // reformatted from the "yyyy-MM-dd HH:mm:ss" pattern to "dd MMM yyyy".
                temp.setTrxdate(getString(R.string.issue_date)+": "+AppHelper.parseJodaDate(AppUtils.toLocalDateString(trxDate),
                        "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
            }
            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The section row is added before the item rows, so a failure inside the loop leaves a
        // header with only some detail rows and no subtotal.
        try{
            temp =new GroupBuyList();
            temp.setType(15);
            temp.setSection(getString(R.string.salary));
            groupBuyLists.add(temp);

            if(!AppHelper.isEmptyString(String.valueOf(paySalary.getResult().getTransaction().getItems()))){
                for (int i = 0; i < paySalary.getResult().getTransaction().getItems().size(); i++) {
                    if(paySalary.getResult().getTransaction().getItems().get(i).getName().contains("Salary")){
                        String items = paySalary.getResult().getTransaction().getItems().get(i).getDescription();
                        if(!AppHelper.isEmptyString(items)){
                            JSONArray jsonArray = new JSONArray(items);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // Each element of the description array becomes one row, with its
                                // "title" on the left and its "value" on the right. An element
                                // without either key throws and ends this part.
                                JSONObject jsonobject = jsonArray.getJSONObject(j);
                                temp = new GroupBuyList();

                                temp.setType(1);
                                temp.setDetailLeftSide(jsonobject.getString("title"));
                                temp.setDetailRightSide(jsonobject.getString("value"));
                                groupBuyLists.add(temp);
                            }

                        }

                    }
                }
            }

            temp = new GroupBuyList();

            temp.setType(1);
            temp.setDetailLeftSide(getString(R.string.subtotal));
            // Uses the three-argument formatCurrency with 2 and then appends the currency code.
            // The header above uses the four-argument form instead.
            temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,
                    paySalary.getResult().getTransaction().getTotalAmount(),2)+" "+currencyResult.getCurrencyCode());
            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            temp =new GroupBuyList();
            temp.setType(15);
            temp.setSection(getString(R.string.charges));
            groupBuyLists.add(temp);

            temp = new GroupBuyList();
            temp.setType(1);
            temp.setDetailLeftSide(getString(R.string.payment_mode));
            temp.setDetailRightSide(getString(R.string.slide)+" Wallet");
            groupBuyLists.add(temp);

            temp = new GroupBuyList();
            temp.setType(17);
            temp.setDetailLeftSide(getString(R.string.total_payable));
            // Total payable repeats the transaction's total amount, so it always equals the
            // subtotal shown above.
            temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,
                    paySalary.getResult().getTransaction().getTotalAmount(),2)+" "+currencyResult.getCurrencyCode());
            temp.setNeedChangeBackground(true);
            temp.setColor(R.color.pink);
            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Replaces any previous adapter, so each call rebuilds the list completely rather than
        // appending.
        QuickPaymentAdapter offeredServiceAdapter = new QuickPaymentAdapter(getActivity(), groupBuyLists);
        listView.setAdapter(offeredServiceAdapter);
    }

    /**
     * Builds a receipt for a quota purchase in three independently caught parts: a header row, a
     * salary section with credits and subtotal, and a charges section with payment mode, zero
     * charges and total payable.
     */
    private void bindQuotaItems() {
        ArrayList<GroupBuyList> groupBuyLists = new ArrayList<GroupBuyList>();

        GroupBuyList temp = new GroupBuyList();

        try{
            temp.setType(4);
            // The header amount is the requested quota amount, while the subtotal and total
            // payable below use the transaction's total amount. The two can therefore show
            // different figures.
            temp.setAmount(AppUtils.formatCurrency(currencyResult.getLanguageCode(),
                    currencyResult.getCountryCode(),
                    currencyResult.getCurrencyCode(),employeeQuota.getResult().getEmployeeQuotaRequest().getAmount()));
            temp.setTrxid(getString(R.string.payslip_id)+" "+employeeQuota.getResult().getTransaction().getTransactionID());

            // toString throws on a null created-at value, and the catch then drops the header row,
            // including the amount and id already set on it.
            String trxdate=employeeQuota.getResult().getTransaction().getCreatedAt().toString();
            temp.setTrxdate(getString(R.string.issue_date)+": "+AppHelper.parseJodaDate(AppUtils.toLocalDateString(trxdate),
                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            temp =new GroupBuyList();
            temp.setType(15);
            temp.setSection(getString(R.string.salary));
            groupBuyLists.add(temp);

            temp = new GroupBuyList();
            temp.setType(1);
            temp.setDetailLeftSide(getString(R.string.employee_credits));
            // The credit quantity is shown as the model returns it, without currency formatting.
            temp.setDetailRightSide(employeeQuota.getResult().getEmployeeQuotaRequest().getQty());
            groupBuyLists.add(temp);

            temp = new GroupBuyList();
            temp.setType(1);
            temp.setDetailLeftSide(getString(R.string.subtotal));
            temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult.getLanguageCode(),
                    currencyResult.getCountryCode(),
                    currencyResult.getCurrencyCode(),employeeQuota.getResult().getTransaction().getTotalAmount()));
            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            temp =new GroupBuyList();
            temp.setType(15);
            temp.setSection(getString(R.string.charges));
            groupBuyLists.add(temp);

            temp = new GroupBuyList();
            temp.setType(1);
            temp.setDetailLeftSide(getString(R.string.payment_mode));
            temp.setDetailRightSide("SLIDE Wallet");
            groupBuyLists.add(temp);

            temp = new GroupBuyList();
            temp.setType(1);
            // Total charges is always formatted from 0.0, so total payable equals the subtotal.
            temp.setDetailLeftSide(getString(R.string.total_charges));
            temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult.getLanguageCode(),
                    currencyResult.getCountryCode(),
                    currencyResult.getCurrencyCode(),0.0));
            groupBuyLists.add(temp);

            temp = new GroupBuyList();
            temp.setType(17);
            temp.setDetailLeftSide(getString(R.string.total_payable));
            temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult.getLanguageCode(),
                    currencyResult.getCountryCode(),
                    currencyResult.getCurrencyCode(),employeeQuota.getResult().getTransaction().getTotalAmount()));
            temp.setNeedChangeBackground(true);
            temp.setColor(R.color.pink);
            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        QuickPaymentAdapter quickPaymentAdapter = new QuickPaymentAdapter(getActivity(), groupBuyLists);
        listView.setAdapter(quickPaymentAdapter);
    }

    /**
     * Rebuilds the payslip list from paySlip, or from paySlipNoPay when paySlip is null. Each
     * section sits in its own try, so a failure in one only drops that section's rows. Besides
     * rows, it sets the visibility of the bottom, slide and employer-reminder layouts from the
     * payslip status.
     */
    private void bindPaySlipList() {
        ArrayList<GroupBuyList> groupBuyLists = new ArrayList<GroupBuyList>();

        GroupBuyList temp = new GroupBuyList();

        //payment
        try{
            // The header row carries net pay, payslip id and the employee record's creation date
            // as issue date. Any failure before the add below drops the whole row.
            temp.setType(4);
            if(paySlip!=null){
                if(!AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getNetPay()))){
                    // Net pay arrives as a string and goes through Double.parseDouble. Text that
                    // is not a number throws and removes the header row.
                    temp.setAmount(AppUtils.formatCurrency(currencyResult,Double.parseDouble(paySlip.getResult().getNetPay()),2)+" "+currencyResult.getCurrencyCode());
                }
                if(!AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getPayslipID()))){
                    temp.setTrxid(getString(R.string.payslip_id)+" "+paySlip.getResult().getPayslipID());
                }
                if(!AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getEmployee().getCreatedAt()))){
                    String trxdate=paySlip.getResult().getEmployee().getCreatedAt();
                    temp.setTrxdate(getString(R.string.issue_date)+": "+AppHelper.parseJodaDate(AppUtils.toLocalDateString(trxdate),
                            "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                }
            }else{
                if(!AppHelper.isEmptyString(String.valueOf(paySlipNoPay.getResult().getNetPay()))){
                    temp.setAmount(AppUtils.formatCurrency(currencyResult,Double.parseDouble(paySlipNoPay.getResult().getNetPay()),2)+" "+currencyResult.getCurrencyCode());
                }
                if(!AppHelper.isEmptyString(String.valueOf(paySlipNoPay.getResult().getPayslipID()))){
                    temp.setTrxid(getString(R.string.payslip_id)+" "+paySlipNoPay.getResult().getPayslipID());
                }
                if(!AppHelper.isEmptyString(String.valueOf(paySlipNoPay.getResult().getEmployee().getCreatedAt()))){
                    String trxdate=paySlipNoPay.getResult().getEmployee().getCreatedAt();
                    temp.setTrxdate(getString(R.string.issue_date)+": "+AppHelper.parseJodaDate(AppUtils.toLocalDateString(trxdate),
                            "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                }
            }
            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        //employment
        try{
            temp =new GroupBuyList();
            temp.setType(0);

            String info="";
            // Role 1 shows the company name under the employer heading. Any other role shows the
            // employee's alias, dialing code and mobile number under the employee heading.
            if(role==1){
                temp.setSection(getString(R.string.employer));
                groupBuyLists.add(temp);
                if(paySlip!=null){
                    info=paySlip.getResult().getCompany().getCompanyName();
                }else{
                    info=paySlipNoPay.getResult().getCompany().getCompanyName();
                }
            }else{
                temp.setSection(getString(R.string.employee));
                groupBuyLists.add(temp);
                if(paySlip!=null){
                    // Example: alias "A", dialing code "1" and number "555" give "A", a newline,
                    // then "+1 555".
                    info=paySlip.getResult().getEmployee().getEmployeeAlias()+"\n+"
                            +paySlip.getResult().getEmployee().getEmployeeDialingCode()+" "+
                            paySlip.getResult().getEmployee().getEmployeeMobileNumber();
                }else{
                    info=paySlipNoPay.getResult().getEmployee().getEmployeeAlias()+"\n+"
                            +paySlipNoPay.getResult().getEmployee().getEmployeeDialingCode()+" "+
                            paySlipNoPay.getResult().getEmployee().getEmployeeMobileNumber();
                }
            }
            temp = new GroupBuyList();
            temp.setType(1);
            temp.setDetailLeftSide(info);
            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            temp =new GroupBuyList();
            temp.setType(0);
            temp.setSection(getString(R.string.pay_period));
            groupBuyLists.add(temp);

            String startdate="";
            String enddate="";

            if(paySlip!=null){
                // Pay period dates are reformatted from "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy"
                // first and then passed to toLocalDateString together with that output pattern.
                startdate=AppUtils.toLocalDateString(
                        AppHelper.parseJodaDate(String.valueOf(paySlip.getResult().getStartDate()), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"),
                        "dd MMM yyyy");

                enddate=AppUtils.toLocalDateString(
                        AppHelper.parseJodaDate(String.valueOf(paySlip.getResult().getEndDate()), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"),
                        "dd MMM yyyy");
            }else{
                startdate=AppUtils.toLocalDateString(
                        AppHelper.parseJodaDate(String.valueOf(paySlipNoPay.getResult().getStartDate()), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"),
                        "dd MMM yyyy");

                enddate=AppUtils.toLocalDateString(
                        AppHelper.parseJodaDate(String.valueOf(paySlipNoPay.getResult().getEndDate()), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"),
                        "dd MMM yyyy");
            }

            temp = new GroupBuyList();
            temp.setType(1);
            // Both labels and both dates share one row, each on its own line, so the start and end
            // dates line up with their labels.
            temp.setDetailLeftSide(getString(R.string.start_date)+"\n"+getString(R.string.end_date_));
            temp.setDetailRightSide(startdate+"\n"+enddate);
            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        //basic pay
        try{
            temp =new GroupBuyList();
            temp.setType(0);
            temp.setSection(getString(R.string.basic_pay));
            groupBuyLists.add(temp);

            temp = new GroupBuyList();
            temp.setType(1);
            temp.setDetailLeftSide(getString(R.string.basic_pay));

            if(paySlip!=null){
                // Basic pay is parsed from its string form; a non-numeric value throws and removes
                // the heading's detail row, while the heading itself has already been added.
                temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,Double.parseDouble(paySlip.getResult().getBasicPay()),2)+" "+currencyResult.getCurrencyCode());
            }else{
                temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,Double.parseDouble(paySlipNoPay.getResult().getBasicPay()),2)+" "+currencyResult.getCurrencyCode());
            }

            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        //Earning
        try{
            // This section and the deductible and other sections read paySlip only. When the
            // fallback model is in use, paySlip is null, this line throws, and the catch leaves
            // the section out.
            if(paySlip.getResult().getPayComponent().getEarning()!=null){
                temp =new GroupBuyList();
                temp.setType(0);
                temp.setSection(getString(R.string.earnings));
                groupBuyLists.add(temp);

                for (Earning entry : paySlip.getResult().getPayComponent().getEarning()) {
                    // Only components whose direction text contains "employee" are listed here.
                    // Components containing "employer" appear later under the other heading.
                    if(String.valueOf(entry.getDirection()).contains("employee")){
                        temp = new GroupBuyList();

                        String name=String.valueOf(entry.getDescription());
                        double amount=0.0d;
                        if(entry.getAmount()!=null){
                            // The amount field can hold a boolean. The text "true" or "false"
                            // leaves amount at 0.0, and any other non-numeric text throws and ends
                            // the section.
                            if((!entry.getAmount().toString().equals("false")) && (!entry.getAmount().toString().equals("true"))){
                                amount=Double.parseDouble(String.valueOf(entry.getAmount()));
                            }
                        }
                        String ratePayout="";
                        double duration=0.0d;

                        // A non-empty rate payout and a positive duration show the unit amount
                        // times the duration. Example: amount 12.5, duration 8, payout "hour"
                        // gives a left text ending in "x 8.0 hour" and a right side of "+" plus
                        // the formatted 100.0. Without a payout, only the name and the single
                        // amount are shown.
                        if(entry.getRatePayout()!=null){
                            ratePayout=String.valueOf(entry.getRatePayout());
                            if(ratePayout.length()>0){
                                if(entry.getDuration()!=null){
                                    duration=Double.parseDouble(String.valueOf(entry.getDuration()));
                                    if(duration>0){
                                        temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x "+String.valueOf(duration)+" "+ratePayout);
                                        temp.setDetailRightSide("+"+AppUtils.formatCurrency(currencyResult,amount*duration,2)+" "+currencyResult.getCurrencyCode());
                                    }else if(duration==0){
                                        temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x 1"+ratePayout);
                                        temp.setDetailRightSide("+"+AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                                    }
                                }else{
                                    temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x 1"+ratePayout);
                                    temp.setDetailRightSide("+"+AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                                }
                            }else{
                                temp.setDetailLeftSide(name);
                                temp.setDetailRightSide("+"+AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                            }
                        }else{
                            temp.setDetailLeftSide(name);
                            temp.setDetailRightSide("+"+AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                        }

                        temp.setType(1);
                        groupBuyLists.add(temp);
                    }
                }

                temp = new GroupBuyList();
                temp.setType(1);
                temp.setDetailLeftSide(getString(R.string.gross_earnings));
                // The gross figure is the payslip's own earning total parsed from text, not a sum
                // of the rows above.
                temp.setDetailRightSide("+"+AppUtils.formatCurrency(currencyResult,Double.parseDouble(paySlip.getResult().getEarning()),2)+" "+currencyResult.getCurrencyCode());
                temp.setNeedChangeBackground(true);
                temp.setColor(R.color.pink);
                groupBuyLists.add(temp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //deductible
        try{
            // Mirrors the earnings section, but every row's right side is prefixed with "-"
            // instead of "+".
            if(paySlip.getResult().getPayComponent().getDeductible()!=null){
                temp =new GroupBuyList();
                temp.setType(0);
                temp.setSection(getString(R.string.deductibles));
                groupBuyLists.add(temp);

                for (Deductible entry : paySlip.getResult().getPayComponent().getDeductible()) {
                    if(String.valueOf(entry.getDirection()).contains("employee")){
                        temp = new GroupBuyList();

                        String name=String.valueOf(entry.getDescription());
                        double amount=0.0d;
                        if(entry.getAmount()!=null){
                            if((!entry.getAmount().toString().equals("false")) && (!entry.getAmount().toString().equals("true"))){
                                amount=Double.parseDouble(String.valueOf(entry.getAmount()));
                            }
                        }
                        String ratePayout="";
                        double duration=0.0d;

                        if(entry.getRatePayout()!=null){
                            ratePayout=String.valueOf(entry.getRatePayout());
                            if(ratePayout.length()>0){
                                if(entry.getDuration()!=null){
                                    duration=Double.parseDouble(String.valueOf(entry.getDuration()));
                                    if(duration>0){
                                        temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x "+String.valueOf(duration)+" "+ratePayout);
                                        temp.setDetailRightSide("-"+AppUtils.formatCurrency(currencyResult,amount*duration,2)+" "+currencyResult.getCurrencyCode());
                                    }else if(duration==0){
                                        temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x 1"+ratePayout);
                                        temp.setDetailRightSide("-"+AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                                    }
                                }else{
                                    temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x 1"+ratePayout);
                                    temp.setDetailRightSide("-"+AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                                }
                            }else{
                                temp.setDetailLeftSide(name);
                                temp.setDetailRightSide("-"+AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                            }
                        }else{
                            temp.setDetailLeftSide(name);
                            temp.setDetailRightSide("-"+AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                        }

                        temp.setType(1);
                        groupBuyLists.add(temp);
                    }
                }

                temp = new GroupBuyList();
                temp.setType(1);
                temp.setDetailLeftSide(getString(R.string.gross_deductible));
                // The gross deductible row has no sign prefix, unlike the deductible rows above
                // it.
                temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,Double.parseDouble(paySlip.getResult().getDeductible()),2)+" "+currencyResult.getCurrencyCode());
                temp.setNeedChangeBackground(true);
                temp.setColor(R.color.pink);
                groupBuyLists.add(temp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //other
        try {
            // First checks both lists for any employer-direction component, so the other heading
            // is added only when at least one row will follow it.
            boolean isOther_employer=false;

            if(paySlip.getResult().getPayComponent().getEarning()!=null){
                for (Earning entry : paySlip.getResult().getPayComponent().getEarning()) {
                    if(String.valueOf(entry.getDirection()).contains("employer")){
                        isOther_employer=true;
                    }
                }
            }

            if(paySlip.getResult().getPayComponent().getDeductible()!=null){
                for (Deductible entry : paySlip.getResult().getPayComponent().getDeductible()) {
                    if(String.valueOf(entry.getDirection()).contains("employer")){
                        isOther_employer=true;
                    }
                }
            }

            if(isOther_employer){
                temp =new GroupBuyList();
                temp.setType(0);
                temp.setSection(getString(R.string.other));

                groupBuyLists.add(temp);

                //earning
                if(paySlip.getResult().getPayComponent().getEarning()!=null){
                    for (Earning entry : paySlip.getResult().getPayComponent().getEarning()) {
                        if(String.valueOf(entry.getDirection()).contains("employer")){
                            temp = new GroupBuyList();

                            String name=String.valueOf(entry.getDescription());
                            double amount=0.0d;
                            if(entry.getAmount()!=null){
                                if((!entry.getAmount().toString().equals("false")) && (!entry.getAmount().toString().equals("true"))){
                                    amount=Double.parseDouble(String.valueOf(entry.getAmount()));
                                }
                            }
                            String ratePayout="";
                            double duration=0.0d;

                            if(entry.getRatePayout()!=null){
                                ratePayout=String.valueOf(entry.getRatePayout());
                                if(ratePayout.length()>0){
                                    if(entry.getDuration()!=null){
                                        duration=Double.parseDouble(String.valueOf(entry.getDuration()));
                                        if(duration>0){
                                            temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x "+String.valueOf(duration)+" "+ratePayout);
                                            // Employer-direction rows carry no "+" or "-" prefix;
                                            // apart from that, they use the same amount and
                                            // duration cases as the employee rows.
                                            temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,amount*duration,2)+" "+currencyResult.getCurrencyCode());
                                        }else if(duration==0){
                                            temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x 1"+ratePayout);
                                            temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                                        }
                                    }else{
                                        temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x 1"+ratePayout);
                                        temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                                    }
                                }else{
                                    temp.setDetailLeftSide(name);
                                    temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                                }
                            }else{
                                temp.setDetailLeftSide(name);
                                temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                            }

                            temp.setType(1);
                            groupBuyLists.add(temp);
                        }
                    }
                }

                //deductible
                if(paySlip.getResult().getPayComponent().getDeductible()!=null){
                    for (Deductible entry : paySlip.getResult().getPayComponent().getDeductible()) {
                        if(String.valueOf(entry.getDirection()).contains("employer")){
                            temp = new GroupBuyList();

                            String name=String.valueOf(entry.getDescription());
                            double amount=0.0d;
                            if(entry.getAmount()!=null){
                                if((!entry.getAmount().toString().equals("false")) && (!entry.getAmount().toString().equals("true"))){
                                    amount=Double.parseDouble(String.valueOf(entry.getAmount()));
                                }
                            }
                            String ratePayout="";
                            double duration=0.0d;

                            if(entry.getRatePayout()!=null){
                                ratePayout=String.valueOf(entry.getRatePayout());
                                if(ratePayout.length()>0){
                                    if(entry.getDuration()!=null){
                                        duration=Double.parseDouble(String.valueOf(entry.getDuration()));
                                        if(duration>0){
                                            temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x "+String.valueOf(duration)+" "+ratePayout);
                                            temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,amount*duration,2)+" "+currencyResult.getCurrencyCode());
                                        }else if(duration==0){
                                            temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x 1"+ratePayout);
                                            temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                                        }
                                    }else{
                                        temp.setDetailLeftSide(name+"\n"+AppUtils.formatCurrency(currencyResult,amount,2)+" x 1"+ratePayout);
                                        temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                                    }
                                }else{
                                    temp.setDetailLeftSide(name);
                                    temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                                }
                            }else{
                                temp.setDetailLeftSide(name);
                                temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,amount,2)+" "+currencyResult.getCurrencyCode());
                            }

                            temp.setType(1);
                            groupBuyLists.add(temp);
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        //summary
        try{
            // The summary always lists net income, then the wallet and cash/bank split taken from
            // the collection info.
            temp =new GroupBuyList();
            temp.setType(15);
            temp.setSection(getString(R.string.summary));
            groupBuyLists.add(temp);

            temp = new GroupBuyList();
            temp.setType(17);
            temp.setDetailLeftSide(getString(R.string.net_income));
            if(paySlip!=null){
                temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,Double.parseDouble(paySlip.getResult().getNetPay()),2)+" "+currencyResult.getCurrencyCode());
            }else{
                temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,Double.parseDouble(paySlipNoPay.getResult().getNetPay()),2)+" "+currencyResult.getCurrencyCode());
            }
            temp.setNeedChangeBackground(true);
            temp.setColor(R.color.pink);
            groupBuyLists.add(temp);

            double ewallet_amount=0;
            double bank_amount=0;
            // Entries whose payment mode contains "CA6" set the cash/bank figure and all others
            // set the wallet figure. Each later entry replaces the earlier one in its group rather
            // than adding to it; for example, two wallet entries of 10 and 20 show 20.
            if(paySlip!=null){
                for(int i=0;i<paySlip.getResult().getCollectionInfo().size();i++){
                    if(paySlip.getResult().getCollectionInfo().get(i).getPaymentMode().contains("CA6")){
                        //bank
                        bank_amount=Double.parseDouble(paySlip.getResult().getCollectionInfo().get(i).getAmount());
                    }else{
                        //ewallet
                        ewallet_amount=Double.parseDouble(paySlip.getResult().getCollectionInfo().get(i).getAmount());
                    }
                }
            }else{
                for(int i=0;i<paySlipNoPay.getResult().getCollectionInfo().size();i++){
                    if(paySlipNoPay.getResult().getCollectionInfo().get(i).getPaymentMode().contains("CA6")){
                        //bank
                        bank_amount=Double.parseDouble(paySlipNoPay.getResult().getCollectionInfo().get(i).getAmount());
                    }else{
                        //ewallet
                        ewallet_amount=Double.parseDouble(paySlipNoPay.getResult().getCollectionInfo().get(i).getAmount());
                    }
                }
            }

            temp = new GroupBuyList();
            temp.setType(1);
            // The two split rows show 0 for a group with no entries, since both totals start at
            // zero.
            temp.setDetailLeftSide(getString(R.string.slide)+" Wallet");
            temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,ewallet_amount,2)+" "+currencyResult.getCurrencyCode());

            groupBuyLists.add(temp);

            temp = new GroupBuyList();
            temp.setType(1);
            temp.setDetailLeftSide(getString(R.string.cash_bank));
            temp.setDetailRightSide(AppUtils.formatCurrency(currencyResult,bank_amount,2)+" "+currencyResult.getCurrencyCode());
            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        //text message
        try{
            if(paySlip!=null){
                // A memo that is null becomes the text "null" here, so whether it is skipped
                // depends on AppHelper.isEmptyString. The length check on its own only excludes
                // the empty string.
                if(!AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getMemo())) && String.valueOf(paySlip.getResult().getMemo()).length()!=0){
                    temp =new GroupBuyList();
                    temp.setType(0);
                    temp.setSection(getString(R.string.slide_text_message));
                    groupBuyLists.add(temp);

                    temp = new GroupBuyList();
                    temp.setType(1);
                    temp.setDetailLeftSide(String.valueOf(paySlip.getResult().getMemo()));
                    groupBuyLists.add(temp);
                }
            }else{
                if(!AppHelper.isEmptyString(String.valueOf(paySlipNoPay.getResult().getMemo())) && String.valueOf(paySlipNoPay.getResult().getMemo()).length()!=0){
                    temp =new GroupBuyList();
                    temp.setType(0);
                    temp.setSection(getString(R.string.slide_text_message));
                    groupBuyLists.add(temp);

                    temp = new GroupBuyList();
                    temp.setType(1);
                    temp.setDetailLeftSide(String.valueOf(paySlipNoPay.getResult().getMemo()));
                    groupBuyLists.add(temp);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //remarks
        try{
            if(paySlip!=null){
                // Same rule as the memo block: the note's heading and text row are added together,
                // or neither is.
                if(!AppHelper.isEmptyString(String.valueOf(paySlip.getResult().getNote())) && String.valueOf(paySlip.getResult().getNote()).length()!=0){
                    temp =new GroupBuyList();
                    temp.setType(0);
                    temp.setSection(getString(R.string.remarks));
                    groupBuyLists.add(temp);

                    temp = new GroupBuyList();
                    temp.setType(1);
                    temp.setDetailLeftSide(String.valueOf(paySlip.getResult().getNote()));
                    groupBuyLists.add(temp);
                }
            }else{
                if(!AppHelper.isEmptyString(String.valueOf(paySlipNoPay.getResult().getNote())) && String.valueOf(paySlipNoPay.getResult().getNote()).length()!=0){
                    temp =new GroupBuyList();
                    temp.setType(0);
                    temp.setSection(getString(R.string.remarks));
                    groupBuyLists.add(temp);

                    temp = new GroupBuyList();
                    temp.setType(1);
                    temp.setDetailLeftSide(String.valueOf(paySlipNoPay.getResult().getNote()));
                    groupBuyLists.add(temp);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //status
        try{
            // This local variable shadows the status field, so the display text built here never
            // changes the value sent by request 104.
            String status="";
            if(paySlip!=null){
                status=paySlip.getResult().getStatus();
            }else{
                status=paySlipNoPay.getResult().getStatus();
            }

            // Underscores become spaces before capitalizeWords. For example,
            // "pending_acknowledgement" becomes "pending acknowledgement" and is then passed to
            // AppUtils.capitalizeWords.
            if(status.contains("_")){
                status=status.replaceAll("_"," ");
                status= AppUtils.capitalizeWords(status);
            }else{
                status= AppUtils.capitalizeWords(status);
            }

            // The day the payslip last changed (updated_at, the server's UTC time) on the device's
            // calendar. The rejected, cancelled, deleted and collected lines all show this date.
            String updatedAt=paySlip!=null?paySlip.getResult().getUpdatedAt():paySlipNoPay.getResult().getUpdatedAt();
            String noLabel= updatedAt==null?"":AppHelper.parseJodaDate(AppUtils.toLocalDateString(updatedAt.trim()),
                    "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");

            String statusString=getString(R.string.status)+": "+status;

            // The checks below compare the raw server status, not the display text, and ignore
            // case. Only the two pending statuses change layout visibility, and a status not
            // listed gets just the plain status line.
            if(paySlip!=null){
                if(paySlip.getResult().getStatus().equalsIgnoreCase("pending_payment")){
                    // Layouts are only ever made visible here, never hidden. After a reload that
                    // changes status, a layout shown earlier stays visible unless other code hides
                    // it, as the accept callback does with the slide layout.
                    bottomLayout.setVisibility(View.VISIBLE);
                }else if(paySlip.getResult().getStatus().equalsIgnoreCase("pending_acknowledgement")){
                    // The expiry date is converted with toLocalDateString before it is
                    // reformatted. The fallback-model branch below reformats first and converts
                    // afterwards.
                    String date= AppHelper.parseJodaDate(AppUtils.toLocalDateString(paySlip.getResult().getExpiredAt().trim()),
                            "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
                    statusString+="\n"+getString(R.string.expires_on)+" "+date;

                    // Role 1 gets the slide-to-accept panel; other roles get the employer reminder
                    // button, which sends request 103.
                    if(role==1){
                        slideLayout.setVisibility(View.VISIBLE);
                    }else{
                        reminderEmployerLayout.setVisibility(View.VISIBLE);
                    }

                }else if(paySlip.getResult().getStatus().equalsIgnoreCase("expired")){
                    String date= AppHelper.parseJodaDate(AppUtils.toLocalDateString(paySlip.getResult().getExpiredAt().trim()),
                            "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");

                    statusString+="\n"+getString(R.string.expires_on)+" "+date;
                }else if(paySlip.getResult().getStatus().equalsIgnoreCase("rejected")){
                    statusString+="\n"+getString(R.string.rejected_at)+" "+noLabel;
                }else if(paySlip.getResult().getStatus().equalsIgnoreCase("cancelled")){
                    statusString+="\n"+getString(R.string.cancelled_at)+" "+noLabel;
                }else if(paySlip.getResult().getStatus().equalsIgnoreCase("deleted")){
                    statusString+="\n"+getString(R.string.deleted_at)+" "+noLabel;
                }else if(paySlip.getResult().getStatus().equalsIgnoreCase("collected")){
                    // Collected puts the paid-and-acknowledged line with the updated date first
                    // and the status line second. The other statuses append their date line after
                    // the status.
                    statusString=getString(R.string.paid_and_acknowledge_on)+" "+noLabel+"\n"+statusString;
                }
            }else{
                if(paySlipNoPay.getResult().getStatus().equalsIgnoreCase("pending_payment")){
                    bottomLayout.setVisibility(View.VISIBLE);
                }else if(paySlipNoPay.getResult().getStatus().equalsIgnoreCase("pending_acknowledgement")){
                    String date= AppUtils.toLocalDateString(
                            AppHelper.parseJodaDate(paySlipNoPay.getResult().getExpiredAt().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"),
                            "dd MMM yyyy");
                    statusString+="\n"+getString(R.string.expires_on)+" "+date;

                    if(role==1){
                        slideLayout.setVisibility(View.VISIBLE);
                    }else{
                        reminderEmployerLayout.setVisibility(View.VISIBLE);
                    }
                }else if(paySlipNoPay.getResult().getStatus().equalsIgnoreCase("expired")){
                    String date= AppUtils.toLocalDateString(
                            AppHelper.parseJodaDate(paySlipNoPay.getResult().getExpiredAt().trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"),
                            "dd MMM yyyy");

                    statusString+="\n"+getString(R.string.expires_on)+" "+date;
                }else if(paySlipNoPay.getResult().getStatus().equalsIgnoreCase("rejected")){
                    statusString+="\n"+getString(R.string.rejected_at)+" "+noLabel;
                }else if(paySlipNoPay.getResult().getStatus().equalsIgnoreCase("cancelled")){
                    statusString+="\n"+getString(R.string.cancelled_at)+" "+noLabel;
                }else if(paySlipNoPay.getResult().getStatus().equalsIgnoreCase("deleted")){
                    statusString+="\n"+getString(R.string.deleted_at)+" "+noLabel;
                }else if(paySlipNoPay.getResult().getStatus().equalsIgnoreCase("collected")){
                    statusString=getString(R.string.paid_and_acknowledge_on)+" "+noLabel+"\n"+statusString;
                }
            }


            temp = new GroupBuyList();
            // The status row carries the combined multi-line text, and the footer row carries rich
            // text parsed from an HTML string resource with Html.fromHtml.
            temp.setType(6);
            temp.setDetailLeftSide(statusString);
            groupBuyLists.add(temp);

            temp = new GroupBuyList();
            temp.setType(7);
            temp.setTextdetail(Html.fromHtml(getString(R.string.footer_receipt_salary)));
            groupBuyLists.add(temp);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Set even when every section failed, in which case the list is replaced with whatever
        // rows were collected, possibly none.
        QuickPaymentAdapter quickPaymentAdapter = new QuickPaymentAdapter(getActivity(), groupBuyLists);
        listView.setAdapter(quickPaymentAdapter);
    }

}
