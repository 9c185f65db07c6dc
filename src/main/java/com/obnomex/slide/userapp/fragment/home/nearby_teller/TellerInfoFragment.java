/*
 * Teller dashboard that loads the teller's own details and outstanding requests, shows services,
 * rating and photo, and lets the teller switch between online and offline. runTask maps four local
 * request codes to ApiRequest subclasses, and setupAdapters fires the details and outstanding-list
 * calls together once views are bound. The details reply is kept in tellerDetail, which later
 * supplies teller_detail_id to the status calls. The online check box becomes visible only after a
 * details reply with status 13002. parentHost goes to OutstandingRequestAdapter and serves the
 * edit link, so setHost must be called before either is used.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hedgehog.ratingbar.RatingBar;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter.OutstandingRequestAdapter;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter.TellerServiceAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.nearbyteller.OutstandingRequestList;
import com.obnomex.slide.userapp.model.nearbyteller.TellerInfoDetail;
import com.obnomex.slide.userapp.model.newuserlogin.ProfileImageUrl;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Shows the teller's profile, services, online status and outstanding requests.
 */

public class TellerInfoFragment extends PasswordVerifyFragment {

    private int layoutId = R.layout.mobile_teller_info_fragment;
    private View rootView;
    private Toolbar toolbar;
    private ImageView userPhoto;
    private TextView tellerNameText, accountIdText, serviceNumText, editText, emptyText;
    private RatingBar ratingBar;
    private TellerServiceAdapter serviceAdapter;
    private OutstandingRequestAdapter outstandingAdapter;
    private List<TellerInfoDetail.ResultBean.TellerServiceListBean> serviceList;
    private ExpandedListView detailsListView, outstandingListView;
    private WebView noteWebView;
    private CheckBox onlineCheckBox;
    private HomeTabFragment parentHost;
    private TellerInfoDetail tellerDetail;
    private LoadingCompound loadingView;
    private List<OutstandingRequestList.Request> outstandingRequests;

    /**
     * These four codes only select a branch in runTask and are never sent to the server. Any other
     * value makes runTask do nothing.
     */
    private int REQUEST_TELLER_INFO = 100;
    private int REQUEST_SET_ONLINE = 101;
    private int REQUEST_SET_OFFLINE = 102;
    private int REQUEST_OUTSTANDING = 103;

    private void runTask(final int requestType){
        if(requestType == REQUEST_TELLER_INFO){
            // The details call sends no body parameters, only the auth headers.
            final ApiRequest getTellerInfoTask = new TellerDetailTask();
            getTellerInfoTask.setUrl(getApiConfig().getTellerInfoUrl(), getHostActivity());
            getTellerInfoTask.setMethod("POST");
            getTellerInfoTask.setContext(getActivity());
            getTellerInfoTask.setTimeout(120);
            getTellerInfoTask.setHeaders(AppUtils.getAuthHeaders(getActivity()));
            getTellerInfoTask.execute();
        }else if(requestType == REQUEST_SET_ONLINE){
            final ApiRequest setOnline = new SetOnlineTask();
            setOnline.setUrl(getApiConfig().getTellerStatusUpdateUrl(), getHostActivity());
            setOnline.setMethod("POST");
            setOnline.setContext(getActivity());
            setOnline.addParam("is_online", "Y");
            // The check box that leads here shows only after a details reply with status 13002, so
            // tellerDetail is normally set by then. If it is null, the call goes out without
            // teller_detail_id.
            if(tellerDetail != null)
                setOnline.addParam("teller_detail_id", tellerDetail.getResult().getTeller_detail_id());
            setOnline.setHeaders(AppUtils.getAuthHeaders(getActivity()));
            setOnline.execute();
        }else if(requestType == REQUEST_SET_OFFLINE){
            final ApiRequest setOffline = new SetOfflineTask();
            setOffline.setUrl(getApiConfig().getTellerStatusUpdateUrl(), getHostActivity());
            setOffline.setMethod("POST");
            setOffline.setContext(getActivity());
            // Same endpoint as going online. Only is_online differs: "N" here and "Y" above.
            setOffline.addParam("is_online", "N");
            if(tellerDetail != null)
                setOffline.addParam("teller_detail_id", tellerDetail.getResult().getTeller_detail_id());
            setOffline.setHeaders(AppUtils.getAuthHeaders(getActivity()));
            setOffline.execute();
        }else if(requestType == REQUEST_OUTSTANDING){
            final ApiRequest getOutstanding = new OutstandingListTask();
            getOutstanding.setUrl(getApiConfig().getTellerOutstandingListUrl(), getHostActivity());
            getOutstanding.setMethod("POST");
            getOutstanding.setContext(getActivity());
            getOutstanding.setTimeout(120);
            getOutstanding.setHeaders(AppUtils.getAuthHeaders(getActivity()));
            getOutstanding.execute();
        }
    }

    private void setupAdapters(){
        // A fresh list is made each time the view is created, so services from an earlier view
        // never pile up. The adapter keeps this same list object, which is why showTellerDetail
        // adds into it rather than replacing it.
        serviceList = new ArrayList<>();
        serviceAdapter = new TellerServiceAdapter(getActivity(), serviceList);
        detailsListView.setAdapter(serviceAdapter);
        // Both requests start at once and share loadingView, and neither waits for the other.
        runTask(REQUEST_TELLER_INFO);
        runTask(REQUEST_OUTSTANDING);
    }

    private void setupListeners(){
        editText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FindTellerFragment2 findTeller = new FindTellerFragment2();
                findTeller.setCallback(parentHost);
                // This screen is left with a back press first. Then the host opens the teller
                // search with parentHost as its callback.
                getHostActivity().onBackPressed();
                parentHost.navigateToChild(findTeller);
            }
        });

        onlineCheckBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox flips its own state before the click listener runs, so this flip puts
                // the old state back. The box changes only once the server accepts, in
                // SetOnlineTask or SetOfflineTask. The restored state, where true means currently
                // online, is what confirmToggleOnline receives.
                onlineCheckBox.setChecked(!onlineCheckBox.isChecked());
                confirmToggleOnline(onlineCheckBox.isChecked());
            }
        });
    }

    private void bindViews(){
        userPhoto = rootView.findViewById(R.id.user_photo);
        noteWebView = rootView.findViewById(R.id.webview_note);
        // Static HTML from a string resource, with a base URL that lets it refer to files under
        // the app's assets folder.
        noteWebView.loadDataWithBaseURL("file:///android_asset/", getString(R.string.note_mobile_teller), "text/html", "utf-8", null);
        emptyText = rootView.findViewById(R.id.tv_empty);
        loadingView = rootView.findViewById(R.id.ld);
        tellerNameText = rootView.findViewById(R.id.teller_name);
        accountIdText = rootView.findViewById(R.id.teller_id);
        serviceNumText = rootView.findViewById(R.id.service_num);
        editText = rootView.findViewById(R.id.tv_edit);
        ratingBar = rootView.findViewById(R.id.ratingbar);
        // The rating starts at zero until a details reply sets it.
        ratingBar.setStar(0f);
        detailsListView = rootView.findViewById(R.id.lv_teller_details);
        outstandingListView = rootView.findViewById(R.id.lv_outstanding_requests);
        // emptyText shows while the outstanding list has no adapter or no rows.
        outstandingListView.setEmptyView(emptyText);
        onlineCheckBox = rootView.findViewById(R.id.check);
        // Hidden until showTellerDetail has a teller, so the status cannot be toggled before a
        // details reply.
        onlineCheckBox.setVisibility(View.GONE);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.slide_backbtn));
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });
    }

    private void showTellerDetail(final TellerInfoDetail tellerResult){
        if(tellerResult != null) {
            final TellerInfoDetail.ResultBean teller = tellerResult.getResult();
            tellerNameText.setText(teller.getName());
            accountIdText.setText(teller.getAccountID());
            serviceNumText.setText(teller.getNumber_of_service());
            // The rate goes through Integer.valueOf and becomes a whole number of stars.
            ratingBar.setStar(Integer.valueOf(teller.getRate()));
            final ProfileImageUrl profileImageUrl = teller.getProfile_image_url();
            // Any exception from the nested URL lookup or the image load is swallowed. A missing
            // profile image therefore does not stop the services and status below from showing.
            try{
                ImageUtils.loadCircularImageWithPlaceholder(getActivity(), profileImageUrl.getUrl().getO(), userPhoto, R.drawable.slide_image_avatar);
            }catch(Exception err){

            }
            if(teller.getTeller_service_list() != null) {
                // Appends to the list the adapter already holds, then tells the adapter to redraw.
                serviceList.addAll(teller.getTeller_service_list());
                serviceAdapter.notifyDataSetChanged();
            }
            onlineCheckBox.setVisibility(View.VISIBLE);
            // Checked only when the value is "Y" in any case. Any other value, including null,
            // leaves the box unchecked.
            onlineCheckBox.setChecked("Y".equalsIgnoreCase(tellerResult.getResult().getIs_online()));
        }
    }

    private void confirmToggleOnline(final boolean online){
        // Skipped when the fragment has no activity, since the dialog needs one.
        if(getActivity() != null){
            // The question asks about the opposite of the current state. When online is true the
            // user is asked about going offline, and the reverse.
            final String msg = getResources().getString(online ? R.string.be_offline : R.string.be_online);
            AppHelper.showMessageConfirm(getActivity(), msg, new AppHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // Only the confirm callback starts a request, and it sends the status opposite
                    // to the current one.
                    if(online){
                        runTask(REQUEST_SET_OFFLINE);
                    }else{
                        runTask(REQUEST_SET_ONLINE);
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getActivity(), "Screen: Find Agent");
        bindViews();
        setupAdapters();
        setupListeners();
    }

    public void setHost(HomeTabFragment parentHost) {
        this.parentHost = parentHost;
    }

    private class TellerDetailTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(final ApiResponse response){
            loadingView.hideLoading();
            if(response == null)
                return;
            final Gson gson = new GsonBuilder().create();
            AppUtils.logDebug(getActivity(), "GetTellerInfoTask : "+response.body);
            // tellerDetail is kept even when the status code is not 13002, but the view is filled
            // only on 13002.
            tellerDetail = gson.fromJson(response.body, TellerInfoDetail.class);
            if(tellerDetail.getStatus_code() == 13002) {
                showTellerDetail(tellerDetail);
            }
        }
    }

    private class OutstandingListTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            if(response == null)
                return;
            AppUtils.logDebug(getActivity(), "GetOutstandingListTask: "+response.body);
            final Gson gson = new GsonBuilder().create();
            final OutstandingRequestList outstandingList = gson.fromJson(response.body, OutstandingRequestList.class);
            // Only status 13034 replaces the list. Any other reply leaves the previous adapter, or
            // the empty text, in place.
            if(outstandingList.getStatus_code() == 13034){
                outstandingRequests = outstandingList.getResult();
                // A new adapter is built for each reply and gets parentHost along with the
                // requests.
                outstandingAdapter = new OutstandingRequestAdapter(getActivity(), outstandingRequests, parentHost);
                outstandingListView.setAdapter(outstandingAdapter);
            }
        }
    }

    private class SetOnlineTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            if(response == null)
                return;
            // The body is read straight into a JSON object with no model class, and both
            // status_code and message are read from it.
            final JsonObject jsonObject = (JsonObject) new JsonParser().parse(response.body);
            // Status 13014 is the accepted code in both status tasks. Any other code shows the
            // server's message, and the box stays as it was.
            if(jsonObject.get("status_code").getAsInt() == 13014){
                // The stored stay-offline flag follows the new status: false here, and true in
                // SetOfflineTask.
                AppPreferences.getInstance(getActivity()).setStayOffLine(false);
                // Flips the box to the new state, because the click handler had put back the old
                // one.
                onlineCheckBox.setChecked(!onlineCheckBox.isChecked());
            }else{
                Toast.makeText(getActivity(), jsonObject.get("message").getAsString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Mirror of SetOnlineTask for going offline, setting the stored stay-offline flag to true on
     * success.
     */
    private class SetOfflineTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            if(response == null)
                return;
            final JsonObject jsonObject = (JsonObject) new JsonParser().parse(response.body);
            if(jsonObject.get("status_code").getAsInt() == 13014){
                AppPreferences.getInstance(getActivity()).setStayOffLine(true);
                onlineCheckBox.setChecked(!onlineCheckBox.isChecked());
            }else{
                Toast.makeText(getActivity(), jsonObject.get("message").getAsString(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
