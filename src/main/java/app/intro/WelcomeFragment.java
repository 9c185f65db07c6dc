/*
 * Hosts the intro pager with a row of dot indicators and two buttons. onViewCreated binds the
 * views, which on Lollipop and later also tints the status bar after saving its previous colour.
 * It then builds the adapter and transformer, adds one dot per page and keeps the dot for the
 * selected page enabled. Both buttons put the saved status bar colour back before leaving: login
 * through AppUtils.logout, get-started by pushing a SignUpFragment. onResume dereferences
 * pagerAdapter, which relies on onViewCreated having built it first.
 */
package app.intro;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.base.SignUpFragment;
import app.R;

import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.helper.AppUtils;

public class WelcomeFragment extends BaseFragment {

    private View rootView;

    private ViewPager viewPager;
    private IntroPagerAdapter pagerAdapter;
    private LinearLayout footerLayout;
    private RelativeLayout rootLayout;
    private ImageView logoImage;

    /**
     * One dot per pager position; the enabled state marks the current page.
     */
    private ImageView[] dotImages;
    /**
     * Index of the dot that is currently enabled, so selectDot knows which one to disable.
     */
    private int selectedDot;
    /**
     * Captured before the tint is applied and written back by both buttons. Reads and writes are
     * gated on the same SDK check, so on older versions it stays unused at 0.
     */
    private int defaultStatusBarColor;

    private TextView loginButton;
    private TextView getStartedButton;
    /**
     * Stored by setSignupData and handed to the sign-up screen as its callback; null if never set.
     */
    private HomeTabFragment signupData;

    private void setupViews() {

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.LLFooter);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);

        loginButton = (TextView) rootView.findViewById(R.id.tvLogin);
        getStartedButton = (TextView) rootView.findViewById(R.id.tvGetStarted);
        logoImage = (ImageView) rootView.findViewById(R.id.ivLogo);
        RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
        try {
            logoImage.setVisibility(View.GONE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

            // Must be read before the next line overwrites the colour, or the buttons would have
            // nothing to restore.
            defaultStatusBarColor = getActivity().getWindow().getStatusBarColor();

            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.slide_bg_color));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_welcome_pager, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the pager ask getCount again each time the fragment resumes.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        setupViews();

        // The child fragment manager makes the intro pages children of this fragment, not of the
        // activity.
        pagerAdapter = new IntroPagerAdapter(getChildFragmentManager());
        viewPager.setPageTransformer(false, new IntroPageTransformer());
        viewPager.setAdapter(pagerAdapter);
        // Sized from the adapter count: five dots for the five-page variants and none for variant
        // 3.
        dotImages = new ImageView[pagerAdapter.getCount()];

        for (int i = 0; i < pagerAdapter.getCount(); i++) {

            ImageView dot = new ImageView(getActivity());
            dot.setImageResource(R.drawable.dot);
            // Every dot starts disabled; only the dot for the current page is enabled.
            dot.setEnabled(false);

            // The LayoutParams values are raw pixels: 15×15 dots with a 10 px gap on the right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(0, 0, 10, 0);

            footerLayout.addView(dot, params);
            dotImages[i] = dot;
        }

        selectedDot = 0;
        // Selects the first dot when there is at least one page.
        if (dotImages.length > 0) dotImages[0].setEnabled(true);

        // Only onPageSelected matters; the scroll callbacks are left empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                selectDot(i);
            }

            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {


                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getActivity().getWindow().setStatusBarColor(defaultStatusBarColor);
                // The cast requires the host activity to be a SlideMainActivity.
                AppUtils.logout((SlideMainActivity) getActivity());
                AppUtils.trackEvent(getActivity(),"Application","Show Login","From Welcome Screen.");


            }
        });

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {


                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getActivity().getWindow().setStatusBarColor(defaultStatusBarColor);
                SignUpFragment signUpFragment = new SignUpFragment();
                // Passes the stored signupData, which is null unless setSignupData ran first.
                signUpFragment.setCallback(signupData);
                getHostActivity().pushFragment(signUpFragment);

                AppUtils.trackEvent(getActivity(),"Application","Show Signup","From Welcome Screen.");

            }
        });

    }

    /**
     * Ignores indexes outside the dot array and repeats of the current index. Otherwise it enables
     * the new dot, then disables the old one: moving from 0 to 2 enables dot 2, disables dot 0 and
     * stores 2. Exceptions are printed and not rethrown.
     */
    private void selectDot(int index) {

        try {

            if(index < 0) return;
            if(index > (dotImages.length - 1)) return;
            if(selectedDot == index) return;

            dotImages[index].setEnabled(true);
            dotImages[selectedDot].setEnabled(false);
            selectedDot = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSignupData(HomeTabFragment s)
    {
        signupData = s;
    }
}
