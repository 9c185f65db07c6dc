/*
 * Hosts the salary intro pager with page dots, a back button, and two cards that open employer or
 * employee setup. setNavigationHost, setUser and setEmployerList feed values that onViewCreated
 * and the card clicks pass on, so they need to be set before those run. When the view is created,
 * it binds views, tints the status bar, builds the adapter and dots, and registers a page
 * listener. When AppPreferences holds a saved employer or employee, it at once pushes a
 * SalaryFragment with page type 1101 or 1102. On the last page, page changes hide the dots and
 * show the get-start block on white. On other pages, the dots show again on the primary colour.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.config.AppConfig;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployer.MainListEmployer;

public class SalaryPagerFragment extends PasswordVerifyFragment {
    private final int pagerLayoutRes = R.layout.salary_pager;

    private View rootView;
    private ViewPager viewPager;
    private LinearLayout footerLayout, contentLayout, getStartLayout;
    private CardView employerCard, employeeCard;
    private ImageView backButton;
    private SalaryPagerAdapter pagerAdapter;
    private ImageView[] dotViews;
    private int currentPage, originalStatusBarColor;
    /**
     * Receives every fragment this screen opens, by pushFragment for a saved login and
     * navigateToChild for a card tap.
     */
    private HomeTabFragment navigationHost;
    private NewUserLogin user;
    private MainListEmployer employerList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(pagerLayoutRes, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // pagerAdapter is built in onViewCreated, which runs before onResume for a fragment with a
        // view, so it is set here.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        pagerAdapter = new SalaryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // One slot per page, but the slots are filled only for variant 1. For other variants they
        // stay null, and every dot access below checks the same variant.
        dotViews = new ImageView[pagerAdapter.getCount()];
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (AppConfig.appVariant == 1) {
                ImageView img = new ImageView(getActivity());
                img.setImageResource(R.drawable.dot);
                img.setEnabled(false);
                // LinearLayout.LayoutParams take pixels, so each dot is 15 by 15 px with a 10 px
                // right margin, whatever the screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                params.setMargins(0, 0, 10, 0);
                footerLayout.addView(img, params);
                dotViews[i] = img;
            }
        }

        currentPage = 0;
        // The first dot starts enabled to match currentPage 0; updateIndicator later moves the
        // enabled state.
        if (AppConfig.appVariant == 1) {
            dotViews[0].setEnabled(true);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        Boolean addEmployerLogin = false;
        Boolean addEmployeeLogin = false;
        String emp = AppPreferences.getInstance(getActivity()).getSavedEmployer();
        String emmp = AppPreferences.getInstance(getActivity()).getSavedEmployee();

        // A saved employer wins whenever one exists: both saved, or employer only, opens 1101.
        // Employee only opens 1102. With neither, both flags stay false and the intro stays on
        // screen.
        if ((emp != null) && (emmp != null)) {
            addEmployerLogin = true;
            addEmployeeLogin = false;
        } else if ((emp != null) && (emmp == null)) {
            addEmployerLogin = true;
            addEmployeeLogin = false;
        } else if ((emp == null) && (emmp != null)) {
            addEmployerLogin = false;
            addEmployeeLogin = true;
        }
        if (addEmployerLogin) {
            SalaryFragment salaryFragment = new SalaryFragment();
            salaryFragment.setUserLogin(user);
            salaryFragment.setNavigator(navigationHost);
            salaryFragment.setPageType(1101);
            salaryFragment.onTimeUpdate(9, 4);
            navigationHost.pushFragment(salaryFragment);
        } else if (addEmployeeLogin) {
            SalaryFragment salaryFragment = new SalaryFragment();
            salaryFragment.setUserLogin(user);
            salaryFragment.setNavigator(navigationHost);
            salaryFragment.setPageType(1102);
            salaryFragment.onTimeUpdate(9, 4);
            navigationHost.pushFragment(salaryFragment);
        }

        backButton.setOnClickListener(new OnClickListener() {

            @TargetApi(21)
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        employerCard.setOnClickListener(new OnClickListener() {

            @TargetApi(21)
            @Override
            public void onClick(View v) {
                // The colour saved in bindViews is put back before leaving for setup, undoing the
                // tint this screen applied.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(originalStatusBarColor);
                }
                EmployerSetupFragment fragment = new EmployerSetupFragment();
                fragment.setUserLogin(user);
                fragment.setNavigator(navigationHost);
                fragment.setEmployerList(employerList);
                // The employer card uses 1101 and the employee card 1102, the same codes the
                // saved-login push uses.
                fragment.setState(1101);
                fragment.onTimeUpdate(9, 4);
                navigationHost.navigateToChild(fragment);
            }
        });

        employeeCard.setOnClickListener(new OnClickListener() {

            @TargetApi(21)
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(originalStatusBarColor);
                }

                EmployerSetupFragment fragment = new EmployerSetupFragment();
                fragment.setUserLogin(user);
                fragment.setNavigator(navigationHost);
                fragment.setEmployerList(employerList);
                fragment.setState(1102);
                fragment.onTimeUpdate(9, 4);
                navigationHost.navigateToChild(fragment);
            }
        });
    }

    @TargetApi(21)
    private void bindViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.LLFooter);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.LLContent);
        getStartLayout = (LinearLayout) rootView.findViewById(R.id.LLGetStart);
        employerCard = (CardView) rootView.findViewById(R.id.btnEmployer);
        employeeCard = (CardView) rootView.findViewById(R.id.btnEmployee);
        backButton = (ImageView) rootView.findViewById(R.id.ivBack);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The current colour is saved before tinting so the card clicks can restore it. Below
            // API 21, neither step runs, and the restore is gated the same way.
            originalStatusBarColor = getActivity().getWindow().getStatusBarColor();
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.slide_primary_color));
        }
    }

    private void updateIndicator(int position) {
        try {
            // Out-of-range positions and the page already current are ignored. With one page,
            // position 0 equals currentPage 0, so nothing changes.
            if (position < 0 || position > dotViews.length - 1
                    || currentPage == position)
                return;
            // Example: with four pages, selecting position 3 hides all dots and shows the
            // get-start block. Indexes 0 to 3 are fixed, so this needs exactly four dots; with
            // fewer, the exception is caught and printed.
            if ((position) == dotViews.length - 1) {
                if (AppConfig.appVariant == 1) {
                    dotViews[0].setVisibility(View.GONE);
                    dotViews[1].setVisibility(View.GONE);
                    dotViews[2].setVisibility(View.GONE);
                    dotViews[3].setVisibility(View.GONE);
                }
                contentLayout.setBackgroundColor(Color.WHITE);
                getStartLayout.setVisibility(View.VISIBLE);
            } else {
                if (AppConfig.appVariant == 1) {
                    dotViews[0].setVisibility(View.VISIBLE);
                    dotViews[1].setVisibility(View.VISIBLE);
                    dotViews[2].setVisibility(View.VISIBLE);
                    dotViews[3].setVisibility(View.VISIBLE);
                }
                getStartLayout.setVisibility(View.GONE);
                contentLayout.setBackgroundResource(R.color.slide_primary_color);
            }
            if (AppConfig.appVariant == 1) {
                // currentPage still holds the previous page here, so the new dot is enabled and
                // the old one disabled before the field moves on.
                dotViews[position].setEnabled(true);
                dotViews[currentPage].setEnabled(false);
            }
            currentPage = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to EmployerSetupFragment on either card tap.
     */
    public void setEmployerList(MainListEmployer employerList) {
        this.employerList = employerList;
    }

    public void setNavigationHost(HomeTabFragment fragment) {
        this.navigationHost = fragment;
    }

    public void setUser(NewUserLogin user) {
        this.user = user;
    }
}
