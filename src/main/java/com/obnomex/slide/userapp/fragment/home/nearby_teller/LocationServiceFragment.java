/*
 * Offers two ways forward when the agent finder needs a location: opening the system location
 * settings, or going straight to the agent finder. Both paths end the same way. The screen is left
 * with a back press, and a new FindAgentFragment set to its default tab is handed to the host
 * through navigateToChild. Neither path checks host for null.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.address.FindAgentFragment;
import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;

/**
 * Asks the user to turn on location services or to enter a location by hand.
 */
public class LocationServiceFragment extends PasswordVerifyFragment implements View.OnClickListener {

    private View rootView;
    private Button turnOnLocationButton;
    private Button enterLocationButton;
    private int layoutId = R.layout.activity_location_services;

    /**
     * Needs rootView from onCreateView, so it runs from onViewCreated. This fragment listens to
     * both buttons, and onClick tells them apart by view id.
     */
    private void bindViews() {
        turnOnLocationButton = rootView.findViewById(R.id.btn_turn_on_location_service);
        enterLocationButton = rootView.findViewById(R.id.btn_enter_location);
        turnOnLocationButton.setOnClickListener(this);
        enterLocationButton.setOnClickListener(this);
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
    }

    private HomeTabFragment host;

    @Override
    public void onClick(View v) {
        // Any id other than the turn-on button takes the else branch, and the enter-location
        // button is the only other view this listener is set on.
        if (v.getId() == R.id.btn_turn_on_location_service) {
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 0 is never checked on return, because onActivityResult reacts to every
            // result.
            startActivityForResult(intent, 0);
        } else {
            final FindAgentFragment findAgentFragment = new FindAgentFragment();
            findAgentFragment.setNavigator(host);
            findAgentFragment.setPageNumber(FindAgentFragment.defaultTab);
            getHostActivity().onBackPressed();
            host.navigateToChild(findAgentFragment);
        }
    }

    /**
     * Runs on return from the settings screen whatever the request code or result code, and
     * whether or not location was really turned on. The user always lands in the agent finder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final FindAgentFragment findAgentFragment = new FindAgentFragment();
        findAgentFragment.setNavigator(host);
        findAgentFragment.setPageNumber(FindAgentFragment.defaultTab);
        getHostActivity().onBackPressed();
        host.navigateToChild(findAgentFragment);
    }

    /**
     * Must be called before the enter-location button is tapped or the user returns from location
     * settings, because both open the agent finder through host.
     */
    public void setHost(HomeTabFragment host) {
        this.host = host;
    }
}
