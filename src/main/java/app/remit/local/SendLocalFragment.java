/*
 * Screen with two tabs, recent and contact, held in a pager and switched through a SmartTabLayout
 * strip. onViewCreated first finds the toolbar, pager and tab strip and schedules the home
 * tutorial one second later. It then builds the pager items, attaches the adapter, and passes
 * homeTab and userLogin to the tab fragments. onDestroyView cancels the delayed tutorial if it has
 * not yet run.
 */
package app.remit.local;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

public class SendLocalFragment extends PasswordVerifyFragment {

    private NonSwipeableViewPager viewPager;

    private SmartTabLayout tabLayout;

    private FragmentPagerItems pagerItems;
    private FragmentPagerItemAdapter pagerAdapter;

    private View rootView;

    /**
     * Must be assigned before the view is created, because setupTabs copies it into both tab
     * fragments at that point.
     */
    public HomeTabFragment homeTab;
    private NewUserLogin userLogin;

    /**
     * Posts the home tutorial 1000 ms after setup. The runnable is kept so that onDestroyView can
     * remove it and the tutorial does not open after this view is gone.
     */
    private Handler tutorialHandler;
    private Runnable tutorialRunnable;

    private int layoutId = R.layout.send_local_fragment_main_tab;

    private void setupViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        viewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.smarttab);

        tutorialHandler = new Handler();
        tutorialRunnable = new Runnable() {
            @Override
            public void run() {
                AppUtils.showHomeTutorial(SendLocalFragment.this.getActivity());
            }
        };
        tutorialHandler.postDelayed(tutorialRunnable, 1000);
    }

    /**
     * Tab order is fixed: recent is page 0 and contact is page 1. The casts after setViewPager
     * depend on this order, and adding or reordering items here would break them.
     */
    private void setupTabs() {
        try {
            pagerItems = new FragmentPagerItems(getActivity());
            pagerItems.add(FragmentPagerItem.of(getString(R.string.recent), RecentTabFragment.class));
            pagerItems.add(FragmentPagerItem.of(getString(R.string.contact), ContactTabFragment.class));

            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both tab fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);

        // The page fragments are fetched from the adapter only after the pager and tab strip are
        // wired.
        tabLayout.setViewPager(viewPager);

        ((RecentTabFragment) pagerAdapter.getPage(0)).setHomeTab(homeTab);
        ((RecentTabFragment) pagerAdapter.getPage(0)).setUserLogin(userLogin);
        ((ContactTabFragment) pagerAdapter.getPage(1)).setHomeTab(homeTab);
        ((RecentTabFragment) pagerAdapter.getPage(0)).setUserLogin(userLogin);
    }

    /**
     * Must be called before the view is created to reach the recent tab, since setupTabs passes
     * the value on only once.
     */
    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews assigns viewPager and tabLayout, which setupTabs uses, so it must run first.
        setupViews();
        setupTabs();
    }

    @Override
    public void onDestroyView() {
        // Removing the callback stops the tutorial from running against a destroyed view when the
        // screen closes within the 1000 ms delay.
        if (tutorialHandler != null) {
            tutorialHandler.removeCallbacks(tutorialRunnable);
        }
        super.onDestroyView();
    }
}
