/*
 * Shows a pending cash-out request's customer id, amount, fee and amount left after the fee, and
 * offers a slide-to-confirm control. setRequest must be called before the view is created.
 * onViewCreated binds the views, fills the details and sets up the slider. Opening the slider runs
 * the fingerprint check, and a submitted answer stores the phone and returns to the home screen.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;

import app.R;
import app.dialog.TextActionListener;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.nearbyteller.OutstandingRequestList;
import com.sqisland.android.sliding_pane_layout.CrossFadeSlidingPaneLayout;
import android.support.v4.widget.SlidingPaneLayout;

import pasca.common.lib.helper.LoadingCompound;

public class ConfirmCashOutFragment extends PasswordVerifyFragment {

    private int layoutId = R.layout.nearby_teller_confirm_cash_out_fragment;
    private View rootView;
    private Toolbar toolbar;

    private TextView customerIdText;
    private TextView amountText;
    private TextView paymentModeText;
    private TextView totalChargeText;
    private TextView totalAmountText;

    /**
     * When this is null, fillDetails leaves every field at its layout default.
     */
    private OutstandingRequestList.Request request;
    private SlidingPaneLayout slidingPane;
    private TextView slideTitle;
    private String accountPhone;
    private LoadingCompound loadingView;

    /**
     * All amounts use the symbol of the request's currency. The total is the amount minus the fee,
     * done in BigDecimal on trimmed strings, so "100.00" minus "2.50" shows "97.50".
     */
    private void fillDetails() {
        if (request != null) {
            String currency = AppPreferences.getInstance(this.getActivity()).getCurrencySymbol(request.getRequest_country_currency());
            this.customerIdText.setText(request.getAccountID());
            this.amountText.setText(currency  + " " + request.getRequest_amout());
            this.totalChargeText.setText(currency + " " +  request.getFee());
            this.totalAmountText.setText(currency + " " + new BigDecimal(request.getRequest_amout().trim()).subtract(new BigDecimal(request.getFee().trim())).toPlainString());
        }
    }

    private void setupSlidingPane() {
        // After the slide, slidingPane.closePane() is called before the check and again on cancel or
        // confirm. Dismiss and error leave the pane as it is.
        AppUtils.setupSlideToPay(this.getActivity(), this.rootView, this.slidingPane, this.slideTitle, new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelOpened(View view) {
                ConfirmCashOutFragment.this.slidingPane.closePane();
                // The check reports its outcome through the listener: cancel closes the pane
                // again, and a submission completes the cash-out.
                ConfirmCashOutFragment.this.checkFingerprintExpiry(new TextActionListener() {
                    @Override
                    public void onCancelled() {
                        ConfirmCashOutFragment.this.slidingPane.closePane();
                    }

                    @Override
                    public void onClear() {

                    }

                    @Override
                    public void onQueryChanged(String error) {

                    }

                    @Override
                    public void onQuerySubmitted(String phone) {
                        // The submitted value is kept in accountPhone before the screen is left.
                        ConfirmCashOutFragment.this.accountPhone = phone;
                        ConfirmCashOutFragment.this.finishWithResult(10);
                        ConfirmCashOutFragment.this.slidingPane.closePane();
                    }
                });
            }

            @Override
            public void onPanelSlide(View view, float axis) {

            }

            @Override
            public void onPanelClosed(View view) {

            }

        });
    }

    /**
     * The toolbar's back icon acts like the system back button.
     */
    private void bindViews() {
        this.toolbar = (Toolbar) this.rootView.findViewById(R.id.toolbar);
        this.toolbar.setNavigationIcon(AppUtils.getBackIcon(this.getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmCashOutFragment.this.getHostActivity().onBackPressed();
            }
        });

        this.customerIdText = (TextView) this.rootView.findViewById(R.id.tv_customer_id);
        this.amountText = (TextView) this.rootView.findViewById(R.id.tv_amount);
        this.paymentModeText = (TextView) this.rootView.findViewById(R.id.tv_paymrnt_mode);
        this.totalChargeText = (TextView) this.rootView.findViewById(R.id.tv_total_charge);
        this.totalAmountText = (TextView) this.rootView.findViewById(R.id.tv_total_amount);

        this.slidingPane = (CrossFadeSlidingPaneLayout) this.rootView.findViewById(R.id.splSlide);
        this.loadingView = (LoadingCompound) this.rootView.findViewById(R.id.ld);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(this.layoutId, container, false);
        return this.rootView;
    }

    /**
     * resultCode is ignored; every call simply opens the home fragment.
     */
    public void finishWithResult(int resultCode) {
        this.getHostActivity().openHomeFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views must be bound before fillDetails and setupSlidingPane use them.
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(this.getActivity(), "Screen: Find Agent");
        bindViews();
        fillDetails();
        setupSlidingPane();
    }

    public void setRequest(OutstandingRequestList.Request request) {
        this.request = request;
    }

    public void setCallback(HomeTabFragment callback) {
    }
}
