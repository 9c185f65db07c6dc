/*
 * Hosts an investor's loans in three tabs (fundraising, servicing and closed) in a ViewPager that
 * cannot be swiped, under a SmartTabLayout. onViewCreated binds the views and then builds the
 * tabs. setupTabs hands each tab's fragment the navigator and parentPager, and it writes each
 * selected index to parentPager.currentTab, which is also the tab it opens on. setParentPager and
 * setNavigator have to run before the view is created, because setupTabs reads both fields.
 */
package app.invest.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.investor.closed.ClosedTabFragment;
import app.investor.closed.FundraiseListingFragment;
import app.investor.closed.ServicingListingFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import pasca.common.lib.helper.LoadingCompound;

public class MyInvestmentsFragment
extends BaseFragment {
    private View rootView;
    public HomeTabFragment navigator;
    private LoadingCompound loadingView;
    private LinearLayout noDataLayout;
    private SmartTabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private FragmentPagerItems tabItems;
    private FragmentPagerItemAdapter tabPagerAdapter;
    /**
     * Stores currentTab, is read when the tabs open, and is passed to the tab fragments as
     * listener or host.
     */
    private InvestMainFragment parentPager;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.invest_my_investments, viewGroup, false);
        return this.rootView;
    }

    private void initViews() {
        this.loadingView = (LoadingCompound)this.rootView.findViewById(R.id.ld);
        this.viewPager = (NonSwipeableViewPager)this.rootView.findViewById(R.id.viewpager);
        this.noDataLayout = (LinearLayout)this.rootView.findViewById(R.id.LLNoData);
        this.tabLayout = (SmartTabLayout)this.rootView.findViewById(R.id.smarttab);
        // Hides the keyboard 1000 ms after the views are bound.
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {
                AppUtils.hideKeyboard(MyInvestmentsFragment.this.getActivity());
            }
        }, 1000L);
    }

    public void setParentPager(InvestMainFragment investMainFragment) {
        this.parentPager = investMainFragment;
    }

    private void setupTabs() {
        try {
            // Tabs are added in the order 0, 1, 2, and the getPage casts below depend on that
            // order.
            this.tabItems = new FragmentPagerItems(this.getActivity());
            this.tabItems.add(FragmentPagerItem.of(this.getString(R.string.fundraising), FundraiseListingFragment.class));
            this.tabItems.add(FragmentPagerItem.of(this.getString(R.string.servcing), ServicingListingFragment.class));
            this.tabItems.add(FragmentPagerItem.of(this.getString(R.string.closed), ClosedTabFragment.class));
            this.tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                @Override
                public void onPageScrolled(int n, float f, int n2) {
                }

                @Override
                public void onPageScrollStateChanged(int n) {
                }

                @Override
                public void onPageSelected(int n) {
                    // The index is saved before recolouring, so it is kept even if the colouring
                    // below throws.
                    MyInvestmentsFragment.this.parentPager.currentTab = n;
                    try {
                        // All three tabs get the inactive grey, then the selected one gets the
                        // active colour; a tab that is not a TextView throws and is left as it is.
                        TextView textView = (TextView)MyInvestmentsFragment.this.tabLayout.getTabAt(0);
                        textView.setTextColor(Color.parseColor("#929292"));
                        TextView textView2 = (TextView)MyInvestmentsFragment.this.tabLayout.getTabAt(1);
                        textView2.setTextColor(Color.parseColor("#929292"));
                        TextView textView3 = (TextView)MyInvestmentsFragment.this.tabLayout.getTabAt(2);
                        textView3.setTextColor(Color.parseColor("#929292"));
                        ((TextView)MyInvestmentsFragment.this.tabLayout.getTabAt(n)).setTextColor(Color.parseColor("#233B56"));
                        return;
                    }
                    catch (Exception exception) {
                        return;
                    }
                }
            });
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // This runs even if the block above threw, in which case tabItems may hold fewer than
        // three items.
        this.tabPagerAdapter = new FragmentPagerItemAdapter(this.getChildFragmentManager(), this.tabItems);
        this.viewPager.setAdapter(this.tabPagerAdapter);
        // A limit of 3 keeps all three tab pages alive when a neighbour is shown.
        this.viewPager.setOffscreenPageLimit(3);
        // After this, each tab's page is fetched by index and given navigator and parentPager
        // under the setter names that tab's class uses.
        this.tabLayout.setViewPager(this.viewPager);
        ((FundraiseListingFragment)this.tabPagerAdapter.getPage(0)).setNavigator(this.navigator);
        ((FundraiseListingFragment)this.tabPagerAdapter.getPage(0)).setListener(this.parentPager);
        ((ServicingListingFragment)this.tabPagerAdapter.getPage(1)).setRouter(this.navigator);
        ((ServicingListingFragment)this.tabPagerAdapter.getPage(1)).setViewPager(this.viewPager);
        ((ServicingListingFragment)this.tabPagerAdapter.getPage(1)).setHost(this.parentPager);
        ((ClosedTabFragment)this.tabPagerAdapter.getPage(2)).setNavigator(this.navigator);
        ((ClosedTabFragment)this.tabPagerAdapter.getPage(2)).setViewPager(this.viewPager);
        ((ClosedTabFragment)this.tabPagerAdapter.getPage(2)).setSearchFilter(this.parentPager);
        ((TextView)this.tabLayout.getTabAt(0)).setTextColor(Color.parseColor("#233B56"));
        // Opens on the tab last stored in parentPager, which is 0 unless another tab has been
        // chosen.
        this.viewPager.setCurrentItem(this.parentPager.currentTab);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // initViews runs before setupTabs, because setupTabs uses the bound tab layout and pager.
        super.onViewCreated(view, bundle);
        this.initViews();
        this.setupTabs();
    }

    public void setNavigator(HomeTabFragment homeTabFragment) {
        this.navigator = homeTabFragment;
    }

}
