/*
 * Shows the salary intro screen inside a home tab and decides where the user goes next. The caller
 * sets the return tag, login, employer and navigator before the view is created, because
 * onViewCreated and the click handlers read them. After inflation, onViewCreated wires the two
 * controls and then, unless a return tag is set, checks saved preferences and pushes a
 * SalaryFragment at once when an employer or employee is stored. The status bar colour is saved
 * during setup and restored when the user skips.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.config.AppConfig;
import app.R;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.obnomex.slide.userapp.helper.Analytics;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployer.MainListEmployer;

import me.grantland.widget.AutofitTextView;

public class SalaryIntroFragment extends PasswordVerifyFragment {

    /**
     * Inflated without attaching to the container, because the fragment manager attaches the
     * returned view.
     */
    private final int layoutId = R.layout.salary_homescreen;

    /**
     * Only its null-ness is checked: non-null turns off the auto-forward and makes skip go back to
     * the caller.
     */
    private String returnTag;
    private NewUserLogin userLogin;
    private MainListEmployer employer;
    private HomeTabFragment navigator;
    /**
     * Written only on Lollipop and later, and read back only under the same check, so it is never
     * used unset.
     */
    private int savedStatusBarColor;

    private View rootView;
    private AutofitTextView skipText;
    private AppCompatButton showMeHowButton;


    private void setupViews() {
        skipText = (AutofitTextView) rootView.findViewById(R.id.tvSkip);

        showMeHowButton = (AppCompatButton) rootView.findViewById(R.id.btnShowMeHow);

        // The how-to video button stays visible only for app variant 1.
        if(AppConfig.appVariant != 1){
            showMeHowButton.setVisibility(View.GONE);
        }

        Analytics.trackScreen(getActivity(), "View Intro Salary");


        // Status bar colour calls need Lollipop; the previous colour is kept so the skip handler
        // can restore it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            savedStatusBarColor =  getActivity().getWindow().getStatusBarColor();
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.slide_primary_color));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.setupViews();

        showMeHowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String DEVELOPER_KEY = getResources().getString(R.string.DEVELOPER_KEY);
                String VIDEO_ID = getResources().getString(R.string.link_youtube);

                YouTubeStandalonePlayer.createVideoIntent(getActivity(), DEVELOPER_KEY, VIDEO_ID, 1000, true, false);

                try {

                    Intent intent = new Intent(getActivity(), SalaryYoutubeFragment.class);
                    startActivity(intent);


                } catch (ActivityNotFoundException e) {
                    // Reached when no activity matches the intent; shows the YouTube
                    // service-missing dialog with request code 2.
                    YouTubeInitializationResult errorReason = YouTubeInitializationResult.SERVICE_MISSING;
                    errorReason.getErrorDialog(getActivity(), 2).show();
                }


            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Restores the colour changed in setupViews before this screen is left by either
                // branch.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(savedStatusBarColor);
                }
                // When opened with a return tag, skipping goes back to the caller instead of
                // opening SalaryTypeFragment.
                if (returnTag != null) {
                    getHostActivity().onBackPressed();
                } else {
                    // Hands the login, navigator and employer set by the caller to the next
                    // screen, so those setters must have run first.
                    SalaryTypeFragment frag = new SalaryTypeFragment();
                    frag.setUserLogin(userLogin);
                    frag.setListener(navigator);
                    frag.setEmployer(employer);

                    frag.onTimeUpdate(9, 4);

                    getHostActivity().refreshContent();
                    navigator.navigateToChild(frag);
                    getHostActivity().refreshContent();
                }

            }
        });

        // With a return tag the user came here on purpose, so the intro is always shown.
        if (this.returnTag == null) {
            // Skip the intro when saved employer or employee data already exists
            String savedEmployer = AppPreferences.getInstance(getActivity()).getSavedEmployer();
            String savedEmployee = AppPreferences.getInstance(getActivity()).getSavedEmployee();
            Boolean haveEmployer = false;
            Boolean haveEmployee = false;
            // Employer data wins. If both are saved, or only the employer, the employer route is
            // taken; if only the employee is saved, the employee route; if neither, nothing is
            // pushed and the intro stays.
            if (savedEmployer != null && savedEmployee != null) {
                haveEmployer = true;
            } else if (savedEmployer != null && savedEmployee == null) {
                haveEmployer = true;
            } else if (savedEmployer == null && savedEmployee != null) {
                haveEmployee = true;
            }

            if (haveEmployer) {


                SalaryFragment salaryFragment = new SalaryFragment();
                salaryFragment.setUserLogin(userLogin);
                salaryFragment.setNavigator(navigator);
                // 1101 marks the employer route; the employee route below uses 1102.
                salaryFragment.setPageType(1101);

                salaryFragment.onTimeUpdate(9, 4);

                navigator.pushFragment(salaryFragment);
            } else if (haveEmployee) {


                SalaryFragment salaryFragment = new SalaryFragment();
                salaryFragment.setUserLogin(userLogin);
                salaryFragment.setNavigator(navigator);
                salaryFragment.setPageType(1102);

                salaryFragment.onTimeUpdate(9, 4);

                navigator.pushFragment(salaryFragment);
            }
        }
    }

    /**
     * Call before the view is created, since onViewCreated reads it once.
     */
    public void setReturnTag(String tag) {
        this.returnTag = tag;
    }

    public void setEmployer(MainListEmployer employer) {
        this.employer = employer;
    }

    /**
     * Used both for child navigation on skip and for pushing SalaryFragment; if it is null when a
     * route is taken, those calls throw.
     */
    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

}
