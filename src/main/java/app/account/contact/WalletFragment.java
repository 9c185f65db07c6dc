/*
 * Hosts a two-page pager with a balance page (EwalletFragment) and a statement page
 * (TopUpHistoryFragment), keeping the tab strip hidden and switching the title and edit link with
 * the page. initViews builds the pager, creates both pages at once and wires them to hosts chosen
 * by tabMode, so setTabMode, setListener and setCallback must be called before the view is
 * created. The static stateT carries a page index across instances, and restorestateT jumps to it
 * after a delay. Toolbar back goes through onRefresh, which returns to the balance page, leaves
 * edit mode, or else closes the screen.
 */
package app.account.contact;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import pasca.common.lib.helper.LoadingCompound;

public class WalletFragment extends BaseFragment {

    private View rootView;
    private SmartTabLayout smartTabLayout;
    private FragmentPagerItemAdapter pagerAdapter;
    private NonSwipeableViewPager viewPager;
    private RelativeLayout rootLayout;
    private LoadingCompound Ld;

    private Toolbar toolbar;
    private ViewGroup contentContainerView;

    private HomeTabFragment accountListener;
    private MeTabFragment callback;
    private TextView titleView, editView;
    /**
     * Index of the shown page, updated by the page listener and read by onRefresh to choose what
     * back does.
     */
    private int currentT = 0;
    /**
     * When editMode is true on page 0, back clicks editButton instead of leaving, so editButton
     * must be set whenever editMode can be true.
     */
    public boolean isLoaded = false,editMode = false;
    /**
     * A value of 2 wires the pages to accountListener for top-up use; any other value, including
     * the default 3, wires them to callback.
     */
    private int tabMode = 3;


    /**
     * Static, so it is shared by every instance and survives this fragment; only a value above 0
     * makes restorestateT move the pager.
     */
    public static int stateT = 0;
    public  int minTabCount;
    public  int maxTabCount;

    public String titleKey;
    public String subtitleKey;
    public String balanceKey;
    public String statementKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.myslideaccountpagerfragment_layout,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Page 0 is the pager's starting page, so only a stored index above 0 needs restoring. The
     * Handler binds to the calling thread's looper, which here is the main thread, since initViews
     * runs from onViewCreated. After 1000 ms it selects the page, hides the loading overlay and
     * asks the host activity to refresh.
     */
    public void restorestateT() {
        if(stateT > 0) {
            Ld.showLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(stateT);
                    Ld.hideLoading(true);
                    getHostActivity().refreshContent();
                }
            },1000);

        }
    }

    public void initViews() {
        contentContainerView = (ViewGroup) rootView.findViewById(R.id.tab);
        viewPager = (NonSwipeableViewPager)rootView.findViewById(R.id.viewpager);
        titleView = (TextView)rootView.findViewById(R.id.tbTitle);
        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(),toolbar,backClickListener25,this);
          editView = (TextView)rootView.findViewById(R.id.tvEdit);
        rootLayout = (RelativeLayout)rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(),rootLayout);
        Ld = (LoadingCompound)rootView.findViewById(R.id.ld);

        // Any exception in this block is caught and ignored, so the steps after the failing one,
        // including restorestateT, do not run.
        try {

            SmartTabLayout tab = (SmartTabLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.demo_distribute_evenly, contentContainerView, false);
            contentContainerView.addView(tab);
            // The strip is found by id only after its layout has been added under rootView.
            smartTabLayout = (SmartTabLayout)rootView.findViewById(R.id.smarttab);
            FragmentPagerItems contentFragment = new FragmentPagerItems(getActivity());
            contentFragment.add(FragmentPagerItem.of(getString(R.string.Balance), EwalletFragment.class));
            contentFragment.add(FragmentPagerItem.of(getString(R.string.account_statement), TopUpHistoryFragment.class));

            titleView.setText(R.string.obnomex_slide_wallet);
            // Each time the statement page is selected, its wallet data is loaded and fetched
            // again, and the edit link is hidden until page 0 comes back.
            smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentT = position;
                    if(position ==0){
                        titleView.setText(R.string.obnomex_slide_wallet);
                        editView.setVisibility(View.VISIBLE);
                    }else{
                        titleView.setText(R.string.account_statement);
                        editView.setVisibility(View.GONE);
                        ((TopUpHistoryFragment)pagerAdapter.getPage(1)).loadWalletThenFetch();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), contentFragment);

            viewPager.setAdapter(pagerAdapter);
            // With two pages, a limit of 2 keeps both pages alive, so the getPage references used
            // below and in the listener stay valid.
            viewPager.setOffscreenPageLimit(2);
            smartTabLayout.setViewPager(viewPager);
            // With the strip hidden, page changes come only from setCurrentItem calls, such as
            // those in restorestateT and onRefresh, or from pages that are given the pager below.
            smartTabLayout.setVisibility(View.GONE);
            // The pages are made now, so that they get their hosts below before they show.
            pagerAdapter.startUpdate(viewPager);
            pagerAdapter.instantiateItem(viewPager, 0);
            pagerAdapter.instantiateItem(viewPager, 1);
            pagerAdapter.finishUpdate(viewPager);

            // Top-up mode gives the balance page a top-up host and the statement page a content
            // host. The other branch gives the balance page a withdraw host and the statement page
            // a detail host, both taken from callback.
            if (tabMode == 2) {
                ((EwalletFragment)pagerAdapter.getPage(0)).setSelectedType(EwalletFragment.DEFAULT_SOURCE_TYPE);
                ((EwalletFragment)pagerAdapter.getPage(0)).setTopUpHost(accountListener);
                ((TopUpHistoryFragment)pagerAdapter.getPage(1)).setHostMode(TopUpHistoryFragment.MODE_HOST);
                ((TopUpHistoryFragment)pagerAdapter.getPage(1)).setContentHost(accountListener);
                ((TopUpHistoryFragment)pagerAdapter.getPage(1)).setFilterState(this);
            } else {
                ((EwalletFragment)pagerAdapter.getPage(0)).setSelectedType(EwalletFragment.DEFAULT_TAB);
                ((EwalletFragment)pagerAdapter.getPage(0)).setWithdrawHost(callback);
                ((TopUpHistoryFragment)pagerAdapter.getPage(1)).setHostMode(TopUpHistoryFragment.MODE_EMBEDDED);
                ((TopUpHistoryFragment)pagerAdapter.getPage(1)).setFilterState(this);
                ((TopUpHistoryFragment)pagerAdapter.getPage(1)).setDetailHost(callback);
            }
            ((EwalletFragment)pagerAdapter.getPage(0)).setViewPager(viewPager);
            ((EwalletFragment)pagerAdapter.getPage(0)).setContentView(rootView);
            ((EwalletFragment)pagerAdapter.getPage(0)).setPageHolder(this);
            ((TopUpHistoryFragment)pagerAdapter.getPage(1)).setViewPager(viewPager);
            // Runs last, so both pages are wired before the pager may jump to the stored page.
            restorestateT();
        }catch(Exception e){}

    }

    public void setCallback(MeTabFragment callback) {
        this.callback = callback;
    }

    public void setListener(HomeTabFragment listener) {
        this.accountListener = listener;
    }

    public void setTabMode(int mode) {
        this.tabMode = mode;
    }

    /**
     * Toolbar back is routed to onRefresh instead of closing the screen directly.
     */
    View.OnClickListener backClickListener25 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onRefresh();
        }
    };

  /**
   * Public and never assigned here; it has to be set from outside before editMode is turned on.
   */
  public TextView editButton;

    /**
     * Example: on the statement page (currentT 1), back selects page 0. On page 0 with editMode
     * true, it clicks editButton. Otherwise it clears verifyEnabled and passes back to the host
     * activity. Exceptions are swallowed.
     */
    @Override
    public void onRefresh() {
        try {
            if(currentT == 0){
                if(editMode){
                    editButton.performClick();
                }else {
                    verifyEnabled = false;
                    getHostActivity().onBackPressed();
                }
            }else{
                viewPager.setCurrentItem(0);
            }
        }catch(Exception e){}
    }
}
