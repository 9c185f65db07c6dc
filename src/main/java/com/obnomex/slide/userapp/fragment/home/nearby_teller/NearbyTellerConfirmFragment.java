/*
 * Confirms the completion of an outstanding top-up request. The caller passes the request through
 * setRequest and the navigator through setResultListener. onViewCreated binds views, fills amounts
 * and fees with the currency symbol for the request's country currency, and wires the slide-to-pay
 * pane. Opening the pane starts the PIN step, and a submitted PIN triggers sendRecommendation, a
 * POST of the request's service_recommend_id with PIN headers. RecommendTask parses the reply as a
 * Receipt and either swaps this screen for ReceiptTopUpFragment or shows the server's message.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.dialog.TextActionListener;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.nearbyteller.OutstandingRequestList;
import com.obnomex.slide.userapp.model.nearbyteller.Receipt;
import com.sqisland.android.sliding_pane_layout.CrossFadeSlidingPaneLayout;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Shows an outstanding top-up request and completes it after slide and PIN confirmation.
 */

public class NearbyTellerConfirmFragment extends PasswordVerifyFragment {

    private int layoutId = R.layout.nearby_teller_confirm_top_up_fragment;

    private View rootView;
    private Toolbar toolbar;
    private TextView customerIdText, amountText,
            paymentModeText, totalChargeText, totalAmountText
            ,serviceFeeText, tellerCommissionText, titleText;
    private android.support.v4.widget.SlidingPaneLayout slidingPane;
    /**
     * Set through setRequest before display. bindRequestDetails tolerates null here, but
     * sendRecommendation reads the request without a check, so it must be set before the user
     * slides.
     */
    private OutstandingRequestList.Request request;
    /**
     * Navigator that receives the receipt screen. It must be set before a reply with status 13098
     * arrives.
     */
    private HomeTabFragment resultListener3;
    /**
     * Holds the last submitted PIN, which is read only when sendRecommendation builds its headers.
     */
    private String pin;
    private LoadingCompound loadingView;

    private void bindRequestDetails(){
        if(request != null){
            // Every figure reads as symbol, space, value. For example, a symbol of "$" and a fee
            // of 10 shows as "$ 10".
            final String currencySymbol = AppPreferences.getInstance(getActivity()).getCurrencySymbol(request.getRequest_country_currency());
            serviceFeeText.setText(currencySymbol + " "+request.getPlatform());
            tellerCommissionText.setText(currencySymbol + " "+request.getTeller_fee());
            customerIdText.setText(request.getAccountID());
            amountText.setText( currencySymbol + " " +request.getRequest_amout());
            totalChargeText.setText(currencySymbol +" "+request.getFee());
            totalAmountText.setText(currencySymbol +" "+request.getTotal_pay());
        }
    }

    private void setupSlidingPane() {
        AppUtils.setupSlideToPay(getActivity(), rootView, slidingPane, titleText, new android.support.v4.widget.SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelClosed(View panel) {

            }

            @Override
            public void onPanelOpened(View panel) {
                // The pane is snapped shut at once, so the payment goes ahead only through the PIN
                // listener below and never by sliding alone.
                slidingPane.closePane();
                // checkFingerprintExpiry comes from the base class. Only the cancel and submit
                // callbacks act here, and the other two are left empty.
                checkFingerprintExpiry(new TextActionListener() {
                    @Override
                    public void onCancelled() {
                        slidingPane.closePane();
                    }

                    @Override
                    public void onQuerySubmitted(String s) {
                        // The PIN has to be stored before sendRecommendation runs, because it is
                        // read into the request headers there.
                        pin = s;
                        sendRecommendation();
                        slidingPane.closePane();
                    }

                    @Override
                    public void onClear() {

                    }

                    @Override
                    public void onQueryChanged(String s) {

                    }
                });
            }
        });
    }

    private void bindViews(){
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });
        customerIdText =  rootView.findViewById(R.id.tv_customer_id);
        amountText = rootView.findViewById(R.id.tv_amount);
        paymentModeText = rootView.findViewById(R.id.tv_paymrnt_mode);
        totalChargeText = rootView.findViewById(R.id.tv_total_charge);
        totalAmountText = rootView.findViewById(R.id.tv_total_amount);
        serviceFeeText = rootView.findViewById(R.id.tv_service_fee);
        tellerCommissionText = rootView.findViewById(R.id.tv_teller_commission);
        // Cast to the cross-fade subclass, but kept in a field of the support SlidingPaneLayout
        // type that the slide listener works with.
        slidingPane = (CrossFadeSlidingPaneLayout) rootView.findViewById(R.id.splSlide);
        loadingView = rootView.findViewById(R.id.ld);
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
        // Needs the text views from bindViews, so it runs after it and before the pane is wired.
        bindRequestDetails();
        setupSlidingPane();
    }

    public void sendRecommendation(){
        final ApiRequest apiRequest = new RecommendTask();
        apiRequest.setUrl(getApiConfig().getTellerCompleteRequestUrl(), getHostActivity());
        apiRequest.setMethod("POST");
        apiRequest.setContext(getActivity());
        AppUtils.logDebug(getActivity(), "service_recommend_id: "+request.getService_recommend_id());
        // The only body parameter is the request's service_recommend_id, which is also logged just
        // above.
        apiRequest.addParam("service_recommend_id", request.getService_recommend_id());
        apiRequest.setHeaders(AppUtils.getHeadersWithPin(getActivity(), pin));
        apiRequest.setTimeout(120);
        apiRequest.execute();
    }

    public class RecommendTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            // A null response only ends the spinner and shows no message.
            if(response == null)
                return;
            AppUtils.logDebug(getActivity(), "PostCompleteRequest\uff1a "+response.body);
            final Gson gson = new GsonBuilder().create();
            Receipt receipt = gson.fromJson(response.body, Receipt.class);
            // Only status code 13098 opens the receipt. Any other code shows the server's message
            // in a dialog and leaves the user on this screen.
            if(receipt.getStatus_code() == 13098) {
                final ReceiptTopUpFragment receiptFragment = new ReceiptTopUpFragment();
                receiptFragment.setHost(resultListener3);
                receiptFragment.setReceipt(receipt);
                // This screen is left with a back press before the host opens the receipt, the
                // same order the other nearby-teller screens use.
                getHostActivity().onBackPressed();
                resultListener3.navigateToChild(receiptFragment);
            }else{
                AppHelper.showMessageDialog(getActivity(), receipt.getMessage());
            }
        }
    }

    public void setResultListener(HomeTabFragment homeTabFragment) {
        this.resultListener3 = homeTabFragment;
    }

    public void setRequest(OutstandingRequestList.Request request) {
        this.request = request;
    }
}
