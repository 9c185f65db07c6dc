/*
 * Shows the salary reminder screen and uses its floating add button to open a screen for a new
 * reminder. The caller passes in the login and the salary host through the setters before the view
 * is built. onViewCreated binds the views and attaches the click handler. That click copies both
 * objects into a fresh NewReminderFragment and asks the host to navigate to it.
 */
package com.obnomex.slide.userapp.fragment.home.salary.reminder;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import pasca.common.lib.helper.LoadingCompound;

/**
 * Fragment listing salary reminders, with a button to add a new one.
 */
public class ReminderFragment extends PasswordVerifyFragment {

    private View rootView;

    private Toolbar toolbar;
    private LoadingCompound loadingView;

    private FloatingActionButton addButton;

    /**
     * Host that the add button uses for navigation. Only setSalaryModel sets it, and the click
     * handler dereferences it, so it must be set before the button is tapped.
     */
    private HomeTabFragment salaryModel;

    private NewUserLogin userLogin;

    public ReminderFragment() {
        // Required empty public constructor
    }

    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        addButton = (FloatingActionButton) rootView.findViewById(R.id.fabAdd);
        // The button is made visible here, whatever visibility the layout gives it.
        addButton.setVisibility(View.VISIBLE);
    }


    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    public void setSalaryModel(HomeTabFragment salaryModel) {
        this.salaryModel = salaryModel;
    }

    public void setReminderKey(String key) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.salary_reminder_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the listener is attached, because addButton is only looked up here from
        // the rootView that onCreateView inflated.
        initViews();

        addButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Each tap builds a separate child fragment. It receives whatever login and host
                // this fragment holds at the moment of the tap.
                NewReminderFragment paymentFragment = new NewReminderFragment();
                paymentFragment.setUserLogin(userLogin);
                paymentFragment.setSalaryModel(salaryModel);
                paymentFragment.onTimeUpdate(9, 4);
                salaryModel.navigateToChild(paymentFragment);
            }
        });
    }
}
