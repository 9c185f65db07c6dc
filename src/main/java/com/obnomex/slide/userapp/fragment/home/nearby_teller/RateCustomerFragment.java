/*
 * Lets the user rate the customer from the receipt, then return to transactions. Done posts the
 * user_profile_id from the receipt, the chosen rating and the remark text. Any non-null response
 * resets the host's navigation stack and broadcasts two transaction intents. Confirming the exit
 * dialog from onRefresh takes the same route without rating. setHost and setReceipt must be called
 * before Done is tapped.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.hedgehog.ratingbar.RatingBar;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.nearbyteller.Receipt;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class RateCustomerFragment extends PasswordVerifyFragment {

    private int layoutId = R.layout.nearbyteller_fragment_rate_your_customer;
    private View rootView;
    private LoadingCompound loadingView;
    private HomeTabFragment parentScreen;

    private Button doneButton;
    private RatingBar ratingBar;
    /**
     * Last value from the rating listener; it stays 0, and 0 is sent, if the bar is never touched.
     */
    private int rating;
    private ClearableEditText remarksInput;
    private Receipt receipt;

    private void bindListeners(){
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int rating) {
                RateCustomerFragment.this.rating = rating;
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRating();
            }
        });
    }

    /**
     * Reads the rating and the remark at tap time, so the last value set on the bar and the
     * current text are what get sent.
     */
    private void submitRating() {
        ApiRequest apiRequest = new RateRequestTask();
        apiRequest.init(getApiConfig().getRateUrl(), getHostActivity());
        apiRequest.setMethod("POST");
        apiRequest.addParam("user_profile_id", receipt.getResult().getUser_profile_id());
        apiRequest.addParam("rate", rating);
        apiRequest.addParam("remark", remarksInput.getText().toString());
        apiRequest.setContext(getActivity());
        apiRequest.setAuthToken(AppUtils.getAuthToken(getActivity()));
        apiRequest.setTimeout(120);
        apiRequest.execute();
    }

    /**
     * The toolbar back button leaves with a plain back press, without the confirm dialog that
     * onRefresh shows.
     */
    private void bindViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });

        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingbar);
        doneButton = (Button) rootView.findViewById(R.id.btn_done);
        remarksInput = (ClearableEditText) rootView.findViewById(R.id.etRemarks);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.trackScreen(getActivity(), "Screen: Find Agent");

        bindViews();
        bindListeners();
    }



    /**
     * Shows the loading view while the rating is sent. A null response hides it and keeps the
     * screen open, so Done can be tapped again.
     */
    private class RateRequestTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingView.hideLoading();

            if (apiResponse == null)
                return;

            // Any non-null response leads on, whatever its body says.
            returnToTransactions();
        }
    }

    /**
     * Resets the host's navigation stack first, then sends the two broadcasts. Any exception while
     * sending, such as when the fragment has no activity, is printed and not thrown.
     */
    public void returnToTransactions() {
        parentScreen.resetNavigationStack();

        try {
            Intent intent = new Intent("GO_TO_TRANSACTIONS_TRIGGERED");
            getActivity().sendBroadcast(intent);

            Intent historyIntent = new Intent("TRANSACTION_HISTORY_TRIGGERED");
            getActivity().sendBroadcast(historyIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** The screen that goes to transactions afterwards. */
    public void setHost(HomeTabFragment parentScreen) {
        this.parentScreen = parentScreen;
    }

    /** The receipt of the served request: its user profile is the customer rated. */
    public void setReceipt(Receipt receipt) {
        this.receipt = receipt;
    }

    @Override
    public void onRefresh() {
        // Asks for confirmation first; on confirm, the rating is skipped and the user is sent to
        // transactions.
        AppHelper.showConfirmDialogForResource(getActivity(), R.string.exit_process, new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                returnToTransactions();
            }
        });
    }
}
