/*
 * Shows a start screen with two cards, one for employer and one for employee, and opens
 * EmployerSetupFragment from either. setupCards hides the pager, footer and back arrow and, on
 * Lollipop and later, saves the window's status bar color before turning it white. Each card
 * restores that color and then hands a new EmployerSetupFragment the user login, navigator and
 * employer list set through the setters, with state 1101 for employer or 1102 for employee.
 * setListener must be called before a card is tapped, because navigation goes through that
 * listener.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployer.MainListEmployer;

public class SalaryTypeFragment extends PasswordVerifyFragment {
    private View rootView;
    /**
     * Reuses the salary pager layout, which setupCards turns into a static card screen.
     */
    private final int layoutRes = R.layout.salary_pager;
    private NewUserLogin userLogin;
    private HomeTabFragment listener;
    private MainListEmployer employer;
    private CardView employerCard;
    private CardView employeeCard;
    /**
     * Status bar color before this screen turned it white; it is only read and written on Lollipop
     * and later.
     */
    private int savedStatusBarColor;
    
    /**
     * Needs rootView, so it may only run after onCreateView; it also assigns the two card fields
     * that onViewCreated attaches listeners to.
     */
    private void setupCards() {
    	LinearLayout llTop = (LinearLayout) rootView.findViewById(R.id.LLGetStart);
    	llTop.setVisibility(View.VISIBLE);
    	
    	LinearLayout llContent = (LinearLayout) rootView.findViewById(R.id.LLContent);
        llContent.setBackgroundColor(Color.WHITE);
        
    	employerCard = (CardView) rootView.findViewById(R.id.btnEmployer);
        employeeCard = (CardView) rootView.findViewById(R.id.btnEmployee);
        
    	ViewPager mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        mViewPager.setVisibility(View.GONE);
        
        LinearLayout llFooter = (LinearLayout) rootView.findViewById(R.id.LLFooter);
        llFooter.setVisibility(View.GONE);
        
        ImageView ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.INVISIBLE);
        
        // The status bar color API exists only from Lollipop, so older devices keep their color
        // and savedStatusBarColor stays unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	this.savedStatusBarColor = getActivity().getWindow().getStatusBarColor();
        	getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.White));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);
        
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        this.setupCards();
        
        this.employerCard.setOnClickListener(new View.OnClickListener() {
        	@Override
        	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View view) {
            	// The saved color is put back before leaving, so the next screen does not inherit
            	// the white bar.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                	getActivity().getWindow().setStatusBarColor(savedStatusBarColor);
                }
            	// Both cards build the same fragment; only the state passed to setState differs,
            	// 1101 here and 1102 for the employee card.
            	EmployerSetupFragment fragment = new EmployerSetupFragment();
            	fragment.setUserLogin(userLogin);
                fragment.setNavigator(listener);
                fragment.setEmployerList(employer);
                fragment.setState(1101);
                fragment.onTimeUpdate(9, 4);
                listener.navigateToChild(fragment);
            }
        });
        
        this.employeeCard.setOnClickListener(new View.OnClickListener() {
        	@Override
        	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	        public void onClick(View view) {
        		// Same flow as the employer card, with state 1102.
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                	getActivity().getWindow().setStatusBarColor(savedStatusBarColor);
                }
        		EmployerSetupFragment fragment = new EmployerSetupFragment();
            	fragment.setUserLogin(userLogin);
                fragment.setNavigator(listener);
                fragment.setEmployerList(employer);
                fragment.setState(1102);
                fragment.onTimeUpdate(9, 4);
                listener.navigateToChild(fragment);
            }
        });
    }

    /**
     * Passed unchanged to the setup fragment when a card is tapped.
     */
    public void setEmployer(MainListEmployer mainListEmployer) {
        this.employer = mainListEmployer;
    }

    /**
     * Required before any card tap, because onClick calls navigateToChild on it.
     */
    public void setListener(HomeTabFragment listener) {
        this.listener = listener;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }
}
