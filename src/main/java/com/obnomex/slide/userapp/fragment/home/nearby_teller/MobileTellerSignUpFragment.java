/*
 * Gate for becoming a mobile teller. A tap on sign-up reads the stored login's user status. A
 * verified user goes to a new AddServiceFragment in add mode, and anyone else goes to
 * KycVerificationFragment. onViewCreated must load the user and run setupToolbar, which also finds
 * the sign-up button, before setupSignUpClick attaches its listener. Both routes go through host,
 * so setHost has to be called before the button is tapped.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.address.HomeTabFragment;
import app.address.KycVerificationFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

/**
 * Entry screen for signing up as a mobile teller.
 */

public class MobileTellerSignUpFragment extends PasswordVerifyFragment {

    private int layoutId = R.layout.nearbyteller_mobile_teller_fragment;
    private View rootView;
    private Toolbar toolbar;
    private Button signUpButton;
    private HomeTabFragment host;
    private NewUserLogin user;

    /**
     * Reads the saved login once per view creation. The click handler later walks
     * user.getResult().getUser() with no null checks, so the stored login and its nested user must
     * exist by the time of the tap.
     */
    private void loadUser(){
        user = AppPreferences.getInstance(getActivity()).getUserLogin();
    }

    private void setupSignUpClick(){
        signUpButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A verified user (compareToIgnoreCase gives 0 for "verified" in any case) goes on
                // to the service form; every other status verifies the identity first.
                if(user.getResult().getUser().getUserStatus().compareToIgnoreCase("verified") == 0){
                    final AddServiceFragment addService = new AddServiceFragment();
                    addService.setCallback(host);
                    addService.setEditMode(false);
                    // The verified path leaves this screen with a back press before opening the
                    // form. The KYC path below keeps this screen underneath.
                    getHostActivity().onBackPressed();
                    host.navigateToChild(addService);
                }else{
                    final KycVerificationFragment kycFragment = new KycVerificationFragment();
                    host.navigateToChild(kycFragment);
                }
            }
        });
    }

    private void setupToolbar(){
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.slide_backbtn));
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });
        // The sign-up button is found here rather than in setupSignUpClick, which is why
        // setupToolbar has to run first.
        signUpButton = rootView.findViewById(R.id.btn_sige_up);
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
        loadUser();
        setupToolbar();
        setupSignUpClick();
    }

    /**
     * Holds the navigator for both sign-up routes, and AddServiceFragment also receives it as its
     * callback.
     */
    public void setHost(HomeTabFragment host) {
        this.host = host;
    }
}
