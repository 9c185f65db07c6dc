/*
 * Shows a two-tab investment screen, with a listing page and a my-investments page, plus a
 * four-page tutorial overlay with dot indicators. onViewCreated finds the views, builds the main
 * pager and then builds the tutorial pager, in that order. Opening the second main tab shows the
 * tutorial overlay if the stored preference says it has not been shown yet. The tutorial button
 * does the same on demand. Child pages get a reference back to this fragment, and the main pages
 * also get the current filter.
 */
package app.invest.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.config.AppConfig;
import app.invest.tutorial.TutorialFinishFragment;
import app.invest.tutorial.TutorialFirstFragment;
import app.invest.tutorial.TutorialSecondFragment;
import app.invest.tutorial.TutorialThirdFragment;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import pasca.common.lib.helper.LoadingCompound;

/**
 * Keeps references to its views and pagers in fields, so every setup method depends on
 * onCreateView having set rootView first.
 */
public class InvestMainFragment extends PasswordVerifyFragment {
    private View rootView;
    private LinearLayout noDataLayout;

    private LoadingCompound loadingView;

    private NonSwipeableViewPager mainPager;
    private SmartTabLayout mainTabs;
    private FragmentPagerItems mainPages;
    private FragmentPagerItemAdapter mainAdapter;

    private LinearLayout tutorialLayout,tutorialIndicator;
    private SmartTabLayout tutorialTabs;

    private RelativeLayout tutorialRoot;
    private NonSwipeableViewPager tutorialPager;
    private FragmentPagerItems tutorialPages;
    private FragmentPagerItemAdapter tutorialAdapter;

    /**
     * Holds one indicator per tutorial page, filled in setupTutorialPages. Exactly one dot is
     * enabled at a time to mark the current page.
     */
    private ImageView[] dots;
    /**
     * Index of the dot that is currently enabled; setActiveDot disables it when the page changes.
     */
    private int currentDot;
    private ImageView tutorialButton;
    public Parcelable savedMainState,savedTutorialState;

    public Parcelable savedMainTabState,savedTutorialTabState;

    public int currentTab = 0;

    /**
     * Looks up the toolbar, loading view and both pagers, and wires the tutorial button. It must
     * run before either setup method, because those use the fields it assigns.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        mainPager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewpager);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.LLNoData);
        mainTabs = (SmartTabLayout) rootView.findViewById(R.id.smarttab);

        tutorialButton = (ImageView) rootView.findViewById(R.id.ivTutorial);
        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the my-investments page before opening the overlay, so the tutorial
                // appears over that page.
                mainPager.setCurrentItem(1);
                setTutorialVisible(true);
            }
        });

        tutorialLayout = (LinearLayout) rootView.findViewById(R.id.LLTutorial);
        tutorialIndicator = (LinearLayout) rootView.findViewById(R.id.LLIndicatorTutorial);
        tutorialTabs = (SmartTabLayout) rootView.findViewById(R.id.smartTabTutorial);
        tutorialRoot = (RelativeLayout) rootView.findViewById(R.id.RLRootTutorial);
        tutorialPager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewpagerTutorial);
        // Lets the user swipe through the tutorial pages.
        tutorialPager.setEnableSwipe(true);
        // One second after setup, refreshes the screen and the host content. Any exception is
        // swallowed, for example if the fragment has been detached by then.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    AppUtils.refreshScreen(getActivity());
                    getHostActivity().refreshContent();
                }catch (Exception e){}
            }
        },1000);
    }

    /**
     * Ignores positions outside 0..dots.length-1 and repeats of the current position. With four
     * dots, moving from 0 to 2 enables dot 2, disables dot 0 and sets currentDot to 2. Exceptions
     * are swallowed.
     */
    private void setActiveDot(int position){
        try{
            if(position>-1&&position<=dots.length-1){
                if(currentDot!=position){
                    dots[position].setEnabled(true);
                    dots[currentDot].setEnabled(false);
                    currentDot = position;
                }
            }
        }catch (Exception e){}
    }

    /**
     * Builds the four tutorial pages, attaches the adapter and tab strip, gives each page this
     * fragment as its host, and creates the dot indicators.
     */
    private void setupTutorialPages(){
        try {
            tutorialPages =  new FragmentPagerItems(getActivity());
            tutorialPages.add(FragmentPagerItem.of(getString(R.string.listing), TutorialFirstFragment.class));
            tutorialPages.add(FragmentPagerItem.of(getString(R.string.listing), TutorialSecondFragment.class));
            tutorialPages.add(FragmentPagerItem.of(getString(R.string.listing), TutorialThirdFragment.class));
            tutorialPages.add(FragmentPagerItem.of(getString(R.string.listing), TutorialFinishFragment.class));

            tutorialTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the dot indicator in step with the tutorial page the user lands on.
                    setActiveDot(position);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
        tutorialAdapter =  new FragmentPagerItemAdapter(getChildFragmentManager(),tutorialPages);
        tutorialPager.setAdapter(tutorialAdapter);
        // A limit of 4 covers all four tutorial pages, so none of them is destroyed while paging.
        tutorialPager.setOffscreenPageLimit(4);
        tutorialTabs.setViewPager(tutorialPager);

        //set host on tutorial fragments
        ((TutorialFirstFragment) tutorialAdapter.getPage(0)).setHost(this);
        ((TutorialSecondFragment) tutorialAdapter.getPage(1)).setHost(this);
        ((TutorialThirdFragment) tutorialAdapter.getPage(2)).setHost(this);
        ((TutorialFinishFragment) tutorialAdapter.getPage(3)).setHost(this);

        //set the dots
        dots = new ImageView[tutorialAdapter.getCount()];
        // Dot views are created only when AppConfig.appVariant is 1 or 3. For any other variant,
        // no indicator view is added.
        for(int i = 0; i <tutorialAdapter.getCount();i++){
            if(AppConfig.appVariant==1||AppConfig.appVariant==3){
                ImageView dot = new ImageView(getActivity());
                dot.setImageResource(R.drawable.dot);
                // Only the first dot starts enabled, which matches currentDot being reset to 0
                // below.
                dot.setEnabled(i == 0);
                // Each dot is 25 by 23 pixels, with a 10 pixel right margin between dots.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25,23);
                params.setMargins(0,0,10,0);
                tutorialIndicator.addView(dot,params);
                dots[i] = dot;
            }
        }
        currentDot = 0;
    }


    /**
     * Builds the listing and my-investments pages, attaches the adapter and tab strip, passes the
     * filter and this fragment to both pages, and colors the first tab as active.
     */
    private void setupMainPages(){
        try {
            mainPages =  new FragmentPagerItems(getActivity());
            mainPages.add(FragmentPagerItem.of(getString(R.string.listing), InvestorListingFragment.class));
            mainPages.add(FragmentPagerItem.of(getString(R.string.my_investments), MyInvestmentsFragment.class));

            mainTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Selecting the second tab opens the tutorial only while the preference
                    // reports that it has not been shown.
                    if (position == 1) {
                        if (!AppPreferences.getInstance(getActivity()).isTutorialShown()) {
                            setTutorialVisible(true);
                        }
                    }

                    // Resets both tab labels to the inactive color, then gives the selected tab
                    // the active color. Any failure, such as a tab view that is not a TextView, is
                    // ignored.
                    try {
                        ((TextView) mainTabs.getTabAt(0)).
                                setTextColor(Color.parseColor("#929292"));
                        ((TextView) mainTabs.getTabAt(1)).
                                setTextColor(Color.parseColor("#929292"));

                        ((TextView) mainTabs.getTabAt(position)).
                                setTextColor(Color.parseColor("#233B56"));
                    }catch (Exception e){}
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
        mainAdapter =  new FragmentPagerItemAdapter(getChildFragmentManager(),mainPages);
        mainPager.setAdapter(mainAdapter);
        // Keeps both main pages alive while switching tabs.
        mainPager.setOffscreenPageLimit(2);
        mainTabs.setViewPager(mainPager);

        //set filter
        ((InvestorListingFragment) mainAdapter.getPage(0)).setNavigator(filter);
        ((InvestorListingFragment) mainAdapter.getPage(0)).setParentPager(this);
        ((MyInvestmentsFragment) mainAdapter.getPage(1)).setNavigator(filter);
        ((MyInvestmentsFragment) mainAdapter.getPage(1)).setParentPager(this);

        ((TextView)mainTabs.getTabAt(0)).
                setTextColor(Color.parseColor("#233B56"));
    }
    /**
     * Stores the inflated layout in rootView, which initViews reads from.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.invest_main_fragment,container,false);
    }

    /**
     * Returns null until onViewCreated has run.
     */
    public NonSwipeableViewPager getMainPager(){
        return mainPager;
    }

    /**
     * Runs the three setup steps in order. setupMainPages and setupTutorialPages rely on the views
     * that initViews finds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupMainPages();
        setupTutorialPages();
    }

    /**
     * Lets other code move the tutorial pager; it is null before onViewCreated.
     */
    public NonSwipeableViewPager getTutorialPager(){
        return tutorialPager;
    }


    /**
     * Selecting page 1 fires the tab listener, which can open the tutorial on first use.
     */
    public void showMyInvestments(){
        mainPager.setCurrentItem(1);
    }

    /**
     * Selects the listing page.
     */
    public void showListing(){
        mainPager.setCurrentItem(0);
    }

    /**
     * Passed to the main pages during setupMainPages, so it should be set before the view is
     * created. Changing it later does not update pages that were already given the old value.
     */
    public HomeTabFragment filter;
    public void setFilter(HomeTabFragment filter){
        this.filter = filter;
    }

    /**
     * Showing the overlay always restarts it at the first tutorial page. Hiding it only changes
     * visibility and leaves the pager position as it was.
     */
    public void setTutorialVisible(boolean isVisible){
        if(isVisible) {
            tutorialPager.setCurrentItem(0);
            tutorialLayout.setVisibility(View.VISIBLE);
        }else {
            tutorialLayout.setVisibility(View.GONE);
        }
    }

}
