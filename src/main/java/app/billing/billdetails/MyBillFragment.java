/*
 * Hosts the bill payment screen as a pager whose only page is a BillerListFragment, with its tab
 * strip hidden. After the pager is built, the user login, navigator, pager, country code, country
 * listener and selected country are handed to that page through its setters. The login is read
 * from AppPreferences in a background task and passed on again when the task finishes, if the page
 * exists by then. The two country callbacks find the matching Result in countryList, upper-case
 * the code, pass both to the page and ask it to reload its biller config. The static initialPage,
 * when above zero, moves the pager to that page after a one-second delay.
 */
package app.billing.billdetails;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.BaseFragment;
import app.address.HomeTabFragment;
import app.R;

import com.amberfog.countryflagsdemo.CountryItem;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.countrylist.Result;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import pasca.common.lib.helper.LoadingCompound;

public class MyBillFragment extends BaseFragment implements com.amberfog.countryflagsdemo.CountryItemListener, com.amberfog.countryflagsdemo.CountryDialogListener {
    private View rootView;
    private Toolbar toolbar;
    private LoadingCompound loadingView;
    private TextView titleText, statusText;

    private ViewGroup tabContainer;
    private NonSwipeableViewPager viewPager;
    private SmartTabLayout tabLayout;
    private com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter pagerAdapter;

    /**
     * Static, so it is shared by every instance and still holds its value when a new instance is
     * created.
     */
    public static int initialPage = 0;
    private HomeTabFragment callback;
    private NewUserLogin userLogin;
    public MyBillFragment() {
        super();
    }

    /**
     * Handed to the page at creation and replaced by the country callbacks.
     */
    private Result selectedCountry;
    private String countryCode;
    /**
     * Reaches the page only if called before onViewCreated, or through a later country callback.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.myslidebillfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The login is read on a background thread and passed to the page once the read completes.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread, so it must not touch views.
                userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The adapter and page are checked first because the task can finish before the
                // pager has been built.
                if (pagerAdapter != null && pagerAdapter.getPage(0) != null) {
                    ((BillerListFragment) pagerAdapter.getPage(0)).setUserLogin(userLogin);
                }
            }
        });

        // Looks up tabContainer, viewPager, titleText and loadingView, which the setup below uses.
        initViews();
        // Any exception stops the rest of the setup and is only printed, which can leave the page
        // partly configured.
        try {
            // The tab strip layout is added to the tab container before the tab layout is looked
            // up by id from rootView.
            SmartTabLayout viewDistributed = (SmartTabLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.demo_distribute_evenly, tabContainer, false);
            tabContainer.addView(viewDistributed);





            tabLayout = (SmartTabLayout) rootView.findViewById(R.id.smarttab);

            //start setup tabs
            //set tabs
            FragmentPagerItems pages = new FragmentPagerItems(getActivity());
            //mapping fragment
            pages.add(FragmentPagerItem.of(getString(R.string.bills), BillerListFragment.class));

            titleText.setText(getString(R.string.billpayment));

            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {

                }
            });
            // Uses the child fragment manager, so the page fragments belong to this fragment.
            pagerAdapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getChildFragmentManager(), pages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
            tabLayout.setViewPager(viewPager);
            // Hidden because the pager has a single page, and the pager does not swipe.
            tabLayout.setVisibility(View.GONE);

            //send userlogin
            ((BillerListFragment) pagerAdapter.getPage(0)).setUserLogin(userLogin);
            //local changer
            ((BillerListFragment) pagerAdapter.getPage(0)).setNavigator(callback);
            ((BillerListFragment) pagerAdapter.getPage(0)).setViewPager(viewPager);
            ((BillerListFragment) pagerAdapter.getPage(0)).setCountryCode(countryCode);
            ((BillerListFragment) pagerAdapter.getPage(0)).setCountryListener(this);
            ((BillerListFragment) pagerAdapter.getPage(0)).setSelectedCountry(selectedCountry);
            // Does nothing unless initialPage is above zero.
            scrollToInitialPage();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void scrollToInitialPage() {
        // Shows the loading view and waits 1000 ms before moving the pager, hiding the loading
        // view and asking the host to refresh.
        if (initialPage > 0) {
            loadingView.showLoading();
            // Created on the thread running this method and posts back to that thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(initialPage);
                    loadingView.hideLoading(true);
                    getHostActivity().refreshContent();
                }
            }, 1000);
        }
    }

    /**
     * Needs rootView, so it can only run after onCreateView.
     */
    public void initViews() {
        tabContainer = (ViewGroup) rootView.findViewById(R.id.tab);
        viewPager = (com.ogaclejapan.smarttablayout.NonSwipeableViewPager) rootView.findViewById(R.id.viewpager);
        titleText = (TextView) rootView.findViewById(R.id.tbTitle);
        statusText = (TextView) rootView.findViewById(R.id.tvStatus);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        // Would open BillStatusFragment through callback, but the status text is hidden just
        // below, so it cannot be tapped.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillStatusFragment billStatusFragment = new BillStatusFragment();
                billStatusFragment.setCallback(callback);
                callback.navigateToChild(billStatusFragment);
            }
        });
        statusText.setVisibility(View.GONE);

    }

    /**
     * Read by both country callbacks; a null list makes them fail.
     */
    private CountryList countryList;

    @Override
    public void onCountrySelected(CountryItem country) {
        // The last matching Result wins. If none match, selectedCountry keeps its previous value.
        for (Result result : countryList.getResult()) {
            if (result.getCode().equalsIgnoreCase(country.getCountryCode())) {
                selectedCountry = result;
            }
        }
        // Upper-cased before being passed on, so "ab" becomes "AB".
        countryCode = country.getCountryCode().toUpperCase();
        ((BillerListFragment) pagerAdapter.getPage(0)).setSelectedCountry(selectedCountry);
        ((BillerListFragment) pagerAdapter.getPage(0)).setCountryCode(countryCode);
        ((BillerListFragment) pagerAdapter.getPage(0)).loadBillerConfig();
    }

    @Override
    public void onCountryChanged(CountryItem country) {
        // Same effect as onCountrySelected; only the order of setting the code and searching
        // differs.
        countryCode = country.getCountryCode().toUpperCase();
        for (Result result : countryList.getResult()) {
            if (result.getCode().equalsIgnoreCase(country.getCountryCode())) {
                selectedCountry = result;
            }
        }
        ((BillerListFragment) pagerAdapter.getPage(0)).setSelectedCountry(selectedCountry);
        ((BillerListFragment) pagerAdapter.getPage(0)).setCountryCode(countryCode);
        ((BillerListFragment) pagerAdapter.getPage(0)).loadBillerConfig();
    }
}//end of fragment
