/*
 * Lists the user's notification requests and lets each row be accepted or rejected, sending the
 * choice to the server and then reloading the employer list and the notification list. requestData
 * dispatches on a code: 100 fetches notifications, 101 posts an action built from the fields set
 * by the last tapped row, and 102 fetches employers. The cached notification decides whether
 * onViewCreated fetches, and every action clears it so a later view creation fetches again. The
 * employer list, filled only after an action, decides where the toolbar back button leads through
 * onRefresh.
 */
package com.obnomex.slide.userapp.fragment.home.salary.employee;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.PaySlipDetailFragment;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryAdapter;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.attributes.SalaryService;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployer.MainListEmployer;
import com.obnomex.slide.userapp.model.salary.employer.Notification.Notification;
import com.obnomex.slide.userapp.model.salary.employer.Notification.NotificationAction;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class NotificationsFragment extends PasswordVerifyFragment {

    private View rootView;
    private final int titleRes = R.string.notifications_requests;
    private final int layoutId = R.layout.salary_listemployer_listemployee_layout;

    private LoadingCompound loadingView;
    private ListView listView;

    /**
     * Filled from the tapped row's id, type, reference and chosen status just before
     * requestData(101), which sends them as POST body parameters. They keep the last tapped row's
     * values.
     */
    private String notificationRequestId, notificationType, referenceId, status;

    private NewUserLogin userLogin;
    private HomeTabFragment navigator;
    /**
     * Assigned only by EmployerListRequest, which runs only after an action response, so it stays
     * null until the first action. While it is null, onRefresh goes back.
     */
    private MainListEmployer listEmployer;
    /**
     * Holds the last parsed list response, or data given through setNotification. Null makes
     * onViewCreated fetch, and each action sets it to null before leaving or posting.
     */
    private Notification notification;

    /**
     * Set to true when the action response carries status code 14095; nothing in this class sets
     * it back to false.
     */
    private boolean requestAccepted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // When setNotification supplied data before the view was created, the list is shown
        // without a network call.
        if (notification != null){
            populateNotifications();
        } else {
            requestData(100);
        }

    }

    /**
     * The toolbar back button calls onRefresh, so leaving this screen goes through its employer
     * check instead of a plain back press.
     */
    protected View.OnClickListener backClickListener29 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    public void initViews(){
        Toolbar mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(),mToolbar,backClickListener29,this);
        LinearLayout LLRoot = (LinearLayout)rootView.findViewById(R.id.LLRoot);
        LLRoot.setVisibility(View.GONE);
        loadingView = (LoadingCompound)rootView.findViewById(R.id.ld);
        listView = (ListView) rootView.findViewById(R.id.lv);
        TextView tvTitle = (TextView)rootView.findViewById(R.id.tvTitle);
        tvTitle.setText(titleRes);
    }

    /**
     * Codes other than 100, 101 and 102 do nothing.
     */
    private void requestData(int requestCode){
        if (requestCode == 100){
            ApiRequest request = new NotificationListRequest();
            request.setUrl(getApiConfig().getNotificationRequestListUrl(),getHostActivity());
            request.setContext(getActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.execute();
        } else if (requestCode == 101){
            ApiRequest request = new NotificationActionRequest();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getNotificationActionUrl(), getHostActivity());
            request.setMethod("POST");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            request.addBodyParam("notification_request_id", notificationRequestId);
            request.addBodyParam("notification_type", notificationType);
            request.addBodyParam("status", status);
            request.addBodyParam("reference_id", referenceId);
            request.execute();
        } else if (requestCode == 102){
            ApiRequest request = new EmployerListRequest();
            request.setUrl(getApiConfig().getCompanyListUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("get");
            request.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // Asks the company list endpoint with is_employee set to 1.
            request.addParam("is_employee", 1);
            request.execute();
        }
    }

    /**
     * Handles the accept or reject result, then refreshes both lists whether the action worked or
     * not.
     */
    private class NotificationActionRequest extends ApiRequest{
        @Override
        protected void onResponse(ApiResponse response){
            loadingView.hideLoading();
            String errorMessage = null;
            try {
                // The error message is read before the check so that the catch block can show it.
                // A failed check throws, which sends control to that catch block and its dialog.
                errorMessage = AppUtils.getErrorMessage(getActivity(),response);
                if(!AppUtils.checkResponse(response,getActivity(), NotificationsFragment.this))
                    throw new Exception(getResources().getString(R.string.show_error));
                Gson gson =new GsonBuilder().create();
                NotificationAction notificationAction = gson.fromJson(response.body, NotificationAction.class);
                // Codes 14095 and 14097 pass without a dialog, and 14095 also marks the request as
                // accepted. Any other code shows the server's message.
                if (!(notificationAction.getStatusCode()==14095 || notificationAction.getStatusCode()==14097)){
                    AppHelper.showMessageDialog(getActivity(), notificationAction.getMessage());
                } else {
                    if (notificationAction.getStatusCode()==14095){
                        requestAccepted=true;
                    }
                }
                // The employer list and then the notification list are requested one after the
                // other, without waiting. Each hides the loader on its own response.
                requestData(102);
                requestData(100);
            } catch (Exception e){
                e.printStackTrace();
                AppHelper.showMessageDialog(getActivity(), errorMessage);
                requestData(102);
                requestData(100);
            }
        }
        @Override
        protected void onRequestStart(){
            loadingView.showLoading();}
    }

    private class NotificationListRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response){
            loadingView.hideLoading();
            try {
                if (!AppUtils.checkResponse(response, getActivity(), NotificationsFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                // The cached notification is replaced by any parsed response, but the list is
                // rebuilt only for status code 14087.
                notification = gson.fromJson(response.body, Notification.class);
                if (notification.getStatusCode() == 14087) {
                    populateNotifications();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected void onRequestStart(){
            loadingView.showLoading();}
    }

    private class EmployerListRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response){
            loadingView.hideLoading();
            try {
                if(!AppUtils.checkResponse(response,getActivity(), NotificationsFragment.this))
                    return;
                Gson gson =new GsonBuilder().create();
                listEmployer = gson.fromJson(response.body, MainListEmployer.class);
                // With code 14021 and at least one employer, the "employee" marker is saved. With
                // code 14021 and a total of 0, the preference is left unchanged. Any other code
                // clears it to null.
                if (listEmployer.getStatusCode()==14021){
                    if (listEmployer.getTotal()>0){
                        AppPreferences.getInstance(getActivity()).setSavedEmployee("employee");
                    }
                } else {
                    AppPreferences.getInstance(getActivity()).setSavedEmployee(null);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected void onRequestStart(){
            loadingView.showLoading();}
    }

    /**
     * Builds one row for each result. Besides the shown text, the hidden slots carry the data the
     * action handler reads back: desc2 holds the id, descright the type and date the reference id.
     * A null or empty result gives an empty list.
     */
    private void populateNotifications(){
        try {
            final ArrayList<SalaryService> listItem = new ArrayList<>();
            if (notification != null){
                if (notification.getResult()!=null && notification.getResult().size()>0){
                    for (int i = 0; i< notification.getResult().size(); i++){
                        SalaryService services = new SalaryService();
                        services.setName(String.valueOf(notification.getResult().get(i).getDescription()));
                        services.setDesc(String.valueOf(notification.getResult().get(i).getAdditional()));
                        String statusServices = String.valueOf(notification.getResult().get(i).getStatus());
                        // Payslip-request rows map an "accepted" status to the acknowledged text
                        // and "rejected" to the rejected text. Other types replace underscores
                        // with spaces before capitalizeWords, so "pending_review" becomes "pending
                        // review" first.
                        if (String.valueOf(notification.getResult().get(i).getNotificationType()).equalsIgnoreCase("payslip_request_notification")){
                            if (statusServices.contains("accepted")){
                                services.setDesc1(getString(R.string.acknowledged));
                            } else if (statusServices.contains("rejected")){
                                services.setDesc1(getString(R.string.rejected));
                            } else {
                                services.setDesc1(AppUtils.capitalizeWords(statusServices));
                            }
                        } else if (statusServices.contains("_")){
                            services.setDesc1(AppUtils.capitalizeWords(statusServices.replaceAll("_"," ")));
                        } else {
                            services.setDesc1(AppUtils.capitalizeWords(statusServices));
                        }
                        services.setDesc2(String.valueOf(notification.getResult().get(i).getId()));
                        services.setDescright(String.valueOf(notification.getResult().get(i).getNotificationType()));
                        services.setDate(String.valueOf(notification.getResult().get(i).getReferenceId()));
                        // createdAt is trimmed and converted from the "yyyy-MM-dd HH:mm:ss"
                        // pattern to "dd MMM yyyy, hh:mm:ss aa".
                        services.setDatedesc(AppHelper.parseJodaDate(String.valueOf(notification.getResult().get(i).getCreatedAt()).trim(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, hh:mm:ss aa"));
                        // The image is set only when a company with a photo exists. A row
                        // without a company is shown without an image.
                        if (notification.getResult().get(i).getCompany()!=null && notification.getResult().get(i).getCompany().getPhotoImageUrl()!=null){
                            services.setImgUrl(notification.getResult().get(i).getCompany().getPhotoImageUrl().getUrl().getO());
                        }
                        listItem.add(services);
                    }
                }
            }

            // The listener gets the row position and an action type: 0 accepts, 1 rejects, and any
            // other value only shows the loader.
            SalaryAdapter adapter = new SalaryAdapter(getActivity(), listItem, 11, new SalaryAdapter.OnItemActionListener() {
                @Override
                public void onItemAction(int position, int actionType) {
                    loadingView.showLoading();
                    if (actionType==0){
                        notificationRequestId = listItem.get(position).getDesc2();
                        notificationType = listItem.get(position).getDescright();
                        referenceId = listItem.get(position).getDate();
                        status = "accepted";
                        // Clearing the cache makes onViewCreated fetch a fresh list when this
                        // screen's view is created again after the child screen.
                        notification = null;
                        // A payslip accept does not post from here. It hands the id, payslip
                        // reference, type, role 1 and status to PaySlipDetailFragment. Other types
                        // post straight away.
                        if (listItem.get(position).getDescright().equalsIgnoreCase("payslip_request_notification")){
                            PaySlipDetailFragment fragment = new PaySlipDetailFragment();
                            fragment.setNotificationRequestId(notificationRequestId);
                            fragment.setPayslipId(referenceId);
                            fragment.setNotificationType(notificationType);
                            fragment.setRole(1);
                            fragment.setStatus(status);
                            navigator.navigateToChild(fragment);
                        } else {
                            requestData(101);
                        }
                    } else if (actionType==1){
                        notificationRequestId = listItem.get(position).getDesc2();
                        notificationType = listItem.get(position).getDescright();
                        referenceId = listItem.get(position).getDate();
                        status = "rejected";
                        if (listItem.get(position).getDescright().equalsIgnoreCase("payslip_request_notification")){
                            // A payslip rejection first asks for confirmation. Confirming posts
                            // the action, and cancelling only hides the loader that was shown
                            // above. Other types are rejected without asking.
                            AppHelper.showMessageConfirmWithCancel(getActivity(), getString(R.string.are_you_sure_you_want_to_reject_this_payslip), new AppHelper.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    notification = null;
                                    requestData(101);
                                }
                            }, new AppHelper.CancelCallback() {
                                @Override
                                public void onCancel() {
                                    loadingView.hideLoading();
                                }
                            });
                        } else {
                            notification = null;
                            requestData(101);
                        }
                    }
                }
            });
            // The list view is made visible before the adapter is attached.
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    public void setEmployerList(MainListEmployer employerList) {
    }

    /**
     * Before any employer response, back goes to the host. With one or more employers, a
     * SalaryFragment with page type 1102 is pushed. With an employer list of zero entries nothing
     * happens, and an exception falls back to a back press.
     */
    @Override
    public void onRefresh(){
        super.onRefresh();
        verifyEnabled=false;
        try {
            if (listEmployer!=null){
                if (listEmployer.getTotal()>0){
                    SalaryFragment fragment=new SalaryFragment();
                    fragment.setUserLogin(userLogin);
                    fragment.setNavigator(navigator);
                    fragment.setPageType(1102);
                    fragment.onTimeUpdate(9, 4);
                    navigator.pushFragment(fragment);
                }
            } else {
                getHostActivity().onBackPressed();
            }
        } catch (Exception e){
            e.printStackTrace();
            getHostActivity().onBackPressed();
        }

    }

}
