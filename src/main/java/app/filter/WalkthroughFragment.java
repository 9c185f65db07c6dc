/*
 * Runs a paged walkthrough with a row of dot indicators and a button that finishes it.
 * onViewCreated binds the views, tints the status bar and backgrounds, builds the pager adapter
 * with one dot per page, and keeps the dots and the button in step with page changes. Pressing the
 * button restores the saved status bar color and, in a background task, stores in AppPreferences
 * that the walkthrough was seen. It then resets the host's navigation stack and opens a
 * RemittanceSearchFragment. host, remittanceService and newUserLogin come from setters and must be
 * set before the button is pressed.
 */
package app.filter;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.config.AppConfig;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.remittance_service_v2.RemittanceServiceV2;

import pasca.common.lib.helper.LoadingCompound;

public class WalkthroughFragment extends PasswordVerifyFragment
{
    private View	rootView;
    private ViewPager viewPager;
    private WalkthroughPagerAdapter pagerAdapter;
    private ImageView[] dots;
    private int currentPage;
    private LinearLayout footerLayout;

    private AppCompatButton gotItButton;
    private LoadingCompound loadingView;
    private HomeTabFragment host;
    private RemittanceServiceV2 remittanceService;
    private NewUserLogin newUserLogin;
    private RelativeLayout rootLayout;
    private LinearLayout bottomLayout;
    private int savedStatusBarColor;
    private boolean skipToResult;

    public WalkthroughFragment()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_walkthrough_pager, container, false);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // pagerAdapter is created in onViewCreated, which runs before onResume in the fragment
        // lifecycle, so it is already set here. Refreshing it redraws the pages each time the
        // fragment resumes.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first, because it binds the views used below and saves the status
        // bar color before changing it.
        initViews();

        rootLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.slideprimarycolor));
        bottomLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.slideprimarycolor));

        pagerAdapter = new WalkthroughPagerAdapter(getChildFragmentManager());

        viewPager.setPageTransformer(false, new WalkthroughPageTransformer());
        viewPager.setAdapter(pagerAdapter);

        // There is one dot per page. The count comes from the adapter, so adding pages adds dots.
        dots = new ImageView[pagerAdapter.getCount()];

        for (int i = 0; i < pagerAdapter.getCount(); i++)
        {
            ImageView dot = new ImageView(getActivity());
            dot.setImageResource(R.drawable.dot);
            // The enabled flag marks the current page's dot. All dots start disabled, and dot 0 is
            // enabled below.
            dot.setEnabled(false);
            // Size and margin are raw pixels, 15 by 15 with 10 to the right, so the dots look
            // smaller on denser screens.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);

            layoutParams.setMargins(0, 0, 10, 0);

            footerLayout.addView(dot, layoutParams);
            dots[i] = dot;
        }

        currentPage = 0;
        dots[currentPage].setEnabled(true);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // While swiping, the button is shown only when the page at the left edge is index
                // 3 with appVariant 3, or index 4 otherwise.
                if (AppConfig.appVariant == 3)
                {
                    if (position == 3)
                        gotItButton.setVisibility(View.VISIBLE);
                    else
                        gotItButton.setVisibility(View.INVISIBLE);
                }
                else
                {
                    if (position == 4)
                        gotItButton.setVisibility(View.VISIBLE);
                    else
                        gotItButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position)
            {
                // Moves the dot to the chosen page, then applies the same button rule used while
                // scrolling.
                selectDot(position);

                if (AppConfig.appVariant == 3)
                {
                    if (position == 3)
                        gotItButton.setVisibility(View.VISIBLE);
                    else
                        gotItButton.setVisibility(View.INVISIBLE);
                }
                else
                {
                    if (position == 4)
                        gotItButton.setVisibility(View.VISIBLE);
                    else
                        gotItButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        gotItButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v)
            {
                // The status bar color calls exist only from Lollipop on, so older devices skip
                // both saving and restoring the color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    getActivity().getWindow().setStatusBarColor(savedStatusBarColor);
                }

                // The preference write runs off the UI thread. onPreExecute and onPostExecute run
                // on the UI thread, so the loading view is shown before the write and hidden after
                // it.
                AppUtils.executeTask(new AsyncTask<Void, Void, Void>()
                {
                    @Override
                    protected void onPreExecute()
                    {
                        super.onPreExecute();
                        loadingView.showLoading();
                    }

                    @Override
                    protected Void doInBackground(Void... params)
                    {
                        AppPreferences.getInstance(getActivity()).setWalkthroughSendOverseas(true);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid)
                    {
                        super.onPostExecute(aVoid);

                        loadingView.hideLoading();

                        // Both branches reset the host's navigation stack and open the same search
                        // page with the same setup. Only the skipToResult branch also marks the
                        // page as opened from chat.
                        if (skipToResult)
                        {
                            host.resetNavigationStack();

                            RemittanceSearchFragment searchFragment = new RemittanceSearchFragment();
                            searchFragment.setNavigator(host);
                            searchFragment.setUserLogin(newUserLogin);
                            searchFragment.setRemittanceService(remittanceService);
                            searchFragment.onTimeUpdate(9, 4);
                            searchFragment.setOpenedFromChat(true);
                            host.navigateToChild(searchFragment);
                        }
                        else
                        {
                            host.resetNavigationStack();

                            RemittanceSearchFragment searchFragment = new RemittanceSearchFragment();
                            searchFragment.setNavigator(host);
                            searchFragment.setUserLogin(newUserLogin);
                            searchFragment.setRemittanceService(remittanceService);
                            searchFragment.onTimeUpdate(9, 4);
                            host.navigateToChild(searchFragment);
                        }
                    }
                });
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initViews()
    {
        this.viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        this.footerLayout = (LinearLayout) rootView.findViewById(R.id.LLFooter);
        this.gotItButton = (AppCompatButton) rootView.findViewById(R.id.btnGotIt);
        this.loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        this.rootLayout = (RelativeLayout) rootView.findViewById(R.id.rlroot);
        this.bottomLayout = (LinearLayout) rootView.findViewById(R.id.llBottom);

        // First save current status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Saved before tinting, so that the button handler and onRefresh can put the original
            // color back.
            savedStatusBarColor = getActivity().getWindow().getStatusBarColor();

            if (AppConfig.appVariant == 3)
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.transparent_black));
            else
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.slide_primary_color));
        }

        // Sets the verifyEnabled flag inherited from PasswordVerifyFragment.
        verifyEnabled = true;
    }

    private void selectDot(int position)
    {
        try
        {
            // Ignores positions outside the dots array and repeats of the current page. Otherwise
            // the new dot is enabled, the old one disabled, and currentPage moves. Example: going
            // from page 1 to page 2 enables dot 2, disables dot 1 and sets currentPage to 2.
            if ((position >= 0) && (position <= (dots.length - 1)) && (currentPage != position))
            {
                dots[position].setEnabled(true);
                dots[currentPage].setEnabled(false);
                currentPage = position;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * host receives the search page when the walkthrough finishes. It must be set before the
     * button is pressed or onRefresh runs.
     */
    public void setHost(HomeTabFragment host)
    {
        this.host = host;
    }

    public void setRemittanceService(RemittanceServiceV2 remittanceService)
    {
        this.remittanceService = remittanceService;
    }

    public void setNewUserLogin(NewUserLogin newUserLogin)
    {
        this.newUserLogin = newUserLogin;
    }

    @Override
    public void onRefresh()
    {
        // Restores the color saved in initViews. The navigation stack is reset only when
        // skipToResult is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getActivity().getWindow().setStatusBarColor(savedStatusBarColor);
        }

        if (!skipToResult)
            host.resetNavigationStack();
    }
}
