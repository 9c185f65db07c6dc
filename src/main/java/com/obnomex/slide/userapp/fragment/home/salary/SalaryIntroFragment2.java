/*
 * Shows one page of the salary intro pager, choosing image, text and visible controls from an
 * integer page type. The type comes from setPageType. onSaveInstanceState writes it to the saved
 * state, and onCreateView reads it back before tagging the root view with it. onViewCreated then
 * binds the child views and switches on the type. Types 9001 to 9003 show the matching mock-up
 * image and screen text and hide the logo, back button and get-start block. Type 9004 hides the
 * mock-up and shows the get-start block and back button, and any other value leaves the layout as
 * inflated.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnomex.slide.userapp.helper.AppUtils;

import app.R;
import app.base.PasswordVerifyFragment;

/**
 * One intro page. setPageType must be called before the view is created. pageType is a plain
 * field, not kept in the arguments; a recreated fragment gets it back from its saved state.
 */
public class SalaryIntroFragment2 extends PasswordVerifyFragment {
    private final int introLayoutRes = R.layout.salary_intro_screen;
    private final int screen1TextRes = R.string.salary_screen1;
    private final int screen2TextRes = R.string.salary_screen2;
    private final int screen3TextRes = R.string.salary_screen3;

    private View rootView;
    private int pageType;
    private RelativeLayout getStartLayout;
    private ImageView backButton, logoImage, mockUpImage;
    private TextView introText;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(introLayoutRes, container, false);
        if (savedInstanceState != null) {
            // The current field value is the default, so a bundle without the key keeps whatever
            // setPageType stored. When the key is present, the saved value replaces it.
            pageType = savedInstanceState.getInt("pageType", pageType);
        }
        // The tag is set after the restore above, so it holds the final page type.
        rootView.setTag(pageType);
        return rootView;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateView, or restored pages fall back to the
        // field's value.
        outState.putInt("pageType", pageType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before the switch, since the view fields stay null until bindViews assigns
        // them.
        bindViews();
        switch (pageType) {
            case 9001:
                mockUpImage.setVisibility(View.VISIBLE);
                mockUpImage.setImageResource(R.drawable.salary_1stscreen);
                introText.setText(screen1TextRes);
                logoImage.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                getStartLayout.setVisibility(View.GONE);
                break;
            case 9002:
                mockUpImage.setVisibility(View.VISIBLE);
                mockUpImage.setImageResource(R.drawable.salary_2ndscreen);
                introText.setText(screen2TextRes);
                logoImage.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                getStartLayout.setVisibility(View.GONE);
                break;
            case 9003:
                mockUpImage.setVisibility(View.VISIBLE);
                mockUpImage.setImageResource(R.drawable.salary_3rdscreen);
                introText.setText(screen3TextRes);
                logoImage.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                getStartLayout.setVisibility(View.GONE);
                break;
            case 9004:
                // This case leaves logoImage and introText alone, so both keep the state the
                // layout gives them.
                mockUpImage.setVisibility(View.GONE);
                getStartLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bindViews() {
        getStartLayout = (RelativeLayout) rootView.findViewById(R.id.LLGetStart);
        backButton = (ImageView) rootView.findViewById(R.id.ivBack);
        logoImage = (ImageView) rootView.findViewById(R.id.ivLogo);
        mockUpImage = (ImageView) rootView.findViewById(R.id.ivMockUp);
        introText = (TextView) rootView.findViewById(R.id.tv);
        // This runs on every view creation, so a page logs the event again each time its view is
        // rebuilt.
        AppUtils.trackEvent(getActivity(), "View Intro Salary");
    }
}
