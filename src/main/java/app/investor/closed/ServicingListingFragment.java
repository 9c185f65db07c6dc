/*
 * Shows an investor's servicing loans in a paged, searchable list. Once the view exists, a
 * background loader reads the currency and country lists from preferences and then asks for the
 * first plain page. Each response either rebuilds the adapter (page 1) or appends to the shared
 * listing (later pages), and tags every loan with its currency and country name. Later pages are
 * requested through onTick2, which repeats the plain or search query that started page 1. The page
 * field is shared state, read both when a request is built and when its response arrives.
 */
package app.investor.closed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.invest.fragment.InvestDetailFragment;
import app.invest.fragment.InvestMainFragment;
import app.invest.fragment.ReturnScheduleDemoFragment;
import app.invest.fragment.ReturnScheduleFragment;
import app.invest.listing.ListingAdapter;
import app.invest.listing.ServicingListingAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.investor.listing.InvestorListing;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;

import java.util.ArrayList;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The click handlers use router, host and viewPager without null checks, so all three must be
 * injected through the setters before the list is shown.
 */
public class ServicingListingFragment extends PasswordVerifyFragment implements ServicingListingAdapter.PeriodListener {
    private View rootView;
    private RecyclerView listView;
    private LinearLayout emptyTextLayout;
    private TextView emptyTextView;
    private LoadingCompound loadingView;
    /**
     * Filled by the background loader before the first request is sent, then read by every
     * response to tag loans with their currency.
     */
    private CountryCurrency countryCurrencies;
    private ServicingListingAdapter adapter;
    private WaveSwipeRefreshLayout swipeRefresh;
    private NonSwipeableViewPager viewPager;
    public HomeTabFragment router;
    /**
     * Also filled by the background loader, and used to look up a country name for each tagged
     * currency.
     */
    private CountryList countryList;
    private ClearableEditText searchInput;
    private TextView searchResultText;
    private LinearLayout searchLayout;
    private LinearLayout dummyFocusView;
    /**
     * Mirrors the search field on every change, but only a search started at page 1 reads it.
     */
    private String searchKeyword;
    private LinearLayoutManager layoutManager;
    /**
     * Result of the latest successful page-1 response. Later pages append to its result list, and
     * the click handlers index into that list by row position.
     */
    private InvestorListing listing;
    private AppUtils.DataLoader countryLoader;
    private InvestMainFragment host;
    /**
     * The latest plain-list request, kept so a new one or onDestroy can cancel it.
     */
    private ServicingListingRequest pageRequest;
    /**
     * The latest search request. Later search pages also read the keyword stored on it.
     */
    private ServicingListingRequest searchRequest;

    /**
     * One-based number of the page being requested. A request captures it when built, while
     * onRequestStart and restoreScrollPosition read its current value.
     */
    private long page = 1;
    /**
     * Server-reported total, starting at 1 until the first page arrives. onTick2 divides it by the
     * page size of 10.
     */
    private long totalCount = 1;
    /**
     * Code of the request that started page 1 (101 plain, 102 search), so onTick2 keeps paging
     * with the same kind of query.
     */
    private int listRequestCode = 101;


    /**
     * Binds the views from rootView, so it must run after onCreateView. The adapter created here
     * has no list and opens the demo schedule when clicked; a successful page-1 response replaces
     * it.
     */
    private void initViews(){
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        swipeRefresh = (WaveSwipeRefreshLayout) rootView.findViewById(R.id.waveSwipeRefreshLayout);
        swipeRefresh.setWaveARGBColor(255, 255, 255, 255);
        swipeRefresh.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always goes back to page 1 of the plain list, even while a search is
                // active; the text stays in the search field.
                AppUtils.hideKeyboard(getActivity());
                page = 1;
                requestServicing(101);
            }
        });
        emptyTextLayout = (LinearLayout) rootView.findViewById(R.id.LLEmptyText);
        emptyTextView = (TextView) rootView.findViewById(R.id.tvEmptyText);
        listView = (RecyclerView) rootView.findViewById(R.id.erv);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        adapter = new ServicingListingAdapter(getActivity(), ListingAdapter.MODE_NONE, null);
        adapter.setActionListener(new ServicingListingAdapter.ListingActionListener() {
            @Override
            public void onExceptedClick(int position) {
                ReturnScheduleDemoFragment fragment = new ReturnScheduleDemoFragment();
                router.navigateToChild(fragment);
            }
        });
        searchInput = (ClearableEditText) rootView.findViewById(R.id.etSearch);
        // The search bar is made visible every time the view is built.
        searchInput.setClearFocus(true);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.LLSearch);
        searchLayout.setVisibility(View.VISIBLE);
        searchResultText = (TextView) rootView.findViewById(R.id.tvSearchResultFound);
        // A focus target that lets the search field give up focus once a search is sent.
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
    }

    /**
     * Wires the search field: typing only records the keyword, and nothing is sent until the
     * keyboard search action.
     */
    private void setupSearch() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whatever text is here when search is pressed becomes the page-1 search keyword.
                searchKeyword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Page is reset before the call because requestServicing reads it to pick
                // listRequestCode and the keyword source.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    page = 1;
                    requestServicing(102);
                    AppUtils.hideKeyboard(getActivity());
                    AppUtils.hideKeyboard(getActivity(), searchInput);
                    // Moves focus off the field so the cursor and keyboard do not come back.
                    dummyFocusView.requestFocus();
                    return true;
                }
                // Returning false leaves every other editor action to its default handling.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment framework adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.servicing_listing_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the country load and the latest plain and search requests, so none of them
        // outlives this fragment.
        super.onDestroy();
        if(countryLoader != null)
            countryLoader.cancel();

        if(pageRequest != null)
            pageRequest.cancelRequest();

        if(searchRequest != null)
            searchRequest.cancelRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stores the scroll state on the host, where restoreScrollPosition reads it back. The
            // catch swallows failures such as a host that was never set.
            host.savedMainTabState = layoutManager.onSaveInstanceState();
        } catch (Exception e) {}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupSearch();

        // The callback reads both lists from preferences in doInBackground and sends the first
        // request only in onPostExecute. That keeps currency data ready before any response tags
        // loans.
        countryLoader = new AppUtils.DataLoader(getActivity());
        countryLoader.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {
                if(loadingView != null)
                    loadingView.showLoading();
            }

            @Override
            public void onPostExecute() {
                try {
                    loadingView.hideLoading();
                    requestServicing(101);
                } catch (Exception e) {
                    // A failure of the first request is reported through handleException with the
                    // loader's context.
                    AppUtils.handleException(countryLoader.getContext(), e);
                }
            }

            @Override
            public void doInBackground() {
                try {
                    countryCurrencies = AppPreferences.getInstance(countryLoader.getContext()).getCurrencyList();
                    countryList = AppPreferences.getInstance(countryLoader.getContext()).getCountryList();
                } catch (Exception e) {
                    AppUtils.handleException(countryLoader.getContext(), e);
                }
            }
        });
        AppUtils.executeTask(countryLoader);
    }

    @Override
    public void onTick2(long tick) {
        // Pages hold 10 items; load the next one while more remain
        if(tick <= (totalCount / 10)){
            page = tick + 1;
            requestServicing(listRequestCode);
        }
    }

    /**
     * One request for one page of the plain list or a search. requestCode and keyword must be set
     * before execute, since onResponse reads them.
     */
    private class ServicingListingRequest extends ApiRequest {

        private int requestCode = 101;
        private String keyword = null;
        /**
         * The initializer runs when the request is built, which fixes the page it was made for
         * even if the outer page changes before the response comes back.
         */
        private long requestPage = page;

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        protected void onRequestStart() {
            // Chooses between the full loading view and the load-more indicator using the outer
            // page value at the moment the request starts.
            if (page == 1) {
                if (loadingView != null)
                    loadingView.showLoading();
            } else {
                if (loadingView != null)
                    loadingView.showLoadMore();
            }
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // The first page rebuilds the list and adapter from scratch. Later pages append to the
            // existing listing, so a page-1 success must come before any later page. The page this
            // request was sent for decides which.
            if (requestPage == 1) {
                try {


                    // If the response check fails, the indicators are hidden and the refresh
                    // spinner stops, leaving the current list as it was.
                    if (AppUtils.checkResponse(response, getActivity(), ServicingListingFragment.this)) {
                        Gson gson = new GsonBuilder().create();
                        listing = gson.fromJson(response.body, InvestorListing.class);
                    } else {
                        if (loadingView != null)
                            loadingView.hideLoading();
                        swipeRefresh.setRefreshing(false);
                        return;
                    }
                    // A status code of 16000 takes the branch that fills the list. Any other code
                    // is handled by the else branch further down.
                    if (listing.getStatusCode() == 16000) {
                        // For a search, the result line shows for example "7 servicing loans
                        // found", or "0 result for 'abc'" when nothing matches and the keyword is
                        // "abc".
                        if (requestCode == 102) {
                            try {
                                if (listing.getResult().size() == 0) {
                                    if (!AppHelper.isEmptyString(keyword)) {
                                        searchResultText.setText("0 result for '" + keyword + "'");
                                    }
                                } else {
                                    searchResultText.setText(listing.getTotal() + " servicing loans found");
                                }
                            } catch (Exception e) {
                                // If reading the result fails, for instance because it is null,
                                // the line falls back to the zero-result text.
                                if (!AppHelper.isEmptyString(keyword)) {
                                    searchResultText.setText("0 result for '" + keyword + "'");
                                }
                            }
                            searchResultText.setVisibility(View.VISIBLE);
                        } else {
                            searchResultText.setVisibility(View.GONE);
                            if (listing.getResult().size() == 0) {
                                // An empty list outside a search is routed to the catch below,
                                // which shows the no-investment text.
                                throw new Exception(getString(R.string.show_error));
                            }
                        }
                        // Attach currency and country name to each loan
                        for (int i = 0; i < listing.getResult().size(); i++) {
                            // Each loan takes the first currency whose code equals its
                            // countryCurrencyCode, ignoring case, so "idr" matches "IDR". The
                            // break stops at that first match, and a loan with no match gets no
                            // currency.
                            for (Result result : countryCurrencies.getResult()) {
                                if (listing.getResult().get(i).getLoan().getCountryCurrencyCode().equalsIgnoreCase(result.getCode())) {
                                    listing.getResult().get(i).setThisCountryCurrency(result);
                                    try {
                                        // Every country whose code matches the currency's country
                                        // code sets the name, so the last match wins. An entry
                                        // that throws is skipped by the inner catch.
                                        for (com.obnomex.slide.userapp.model.countrylist.Result result1 : countryList.getResult()) {
                                            try {
                                                if (result1.getCode().equalsIgnoreCase(result.getCountryCode())) {
                                                    listing.getResult().get(i).getThisCountryCurrency().setCountryName(result1.getName());
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                    break;
                                }
                            }
                        }
                        // Built in completed mode over the new listing and set on the list, which
                        // drops whatever rows were shown before.
                        adapter = new ServicingListingAdapter(getActivity(),
                                ListingAdapter.MODE_COMPLETED,
                                (ArrayList<com.obnomex.slide.userapp.model.investor.listing.Result>) listing.getResult());
                        listView.setAdapter(adapter);
                        // Registers this fragment as the adapter's PeriodListener; its onTick2
                        // handles paging.
                        adapter.setProgressListener(ServicingListingFragment.this);
                        adapter.setTimestamp(page);
                        // totalCount comes from the page-1 total, and onTick2 later uses it to
                        // limit paging.
                        totalCount = listing.getTotal();
                        adapter.setActionListener(new ServicingListingAdapter.ListingActionListener() {
                            @Override
                            public void onExceptedClick(int position) {
                                // Opens the return schedule for the tapped loan, passing its id
                                // and actual return.
                                ReturnScheduleFragment fragment = new ReturnScheduleFragment();
                                fragment.setLoanId(listing.getResult().get(position).getLoan().getId());
                                fragment.setAmount(listing.getResult().get(position).getActualReturn());
                                router.navigateToChild(fragment);
                            }

                            @Override
                            public void onInvestClick(int position) {
                                // Sends the user to the first tab of the pager.
                                viewPager.setCurrentItem(0);
                            }

                            @Override
                            public void onUserInfoClick(int position) {
                                InvestDetailFragment fragment = new InvestDetailFragment();
                                fragment.setLoanId(listing.getResult().get(position).getLoan().getId());
                                fragment.setResult(adapter.getListings().get(position));
                                fragment.setNavigator(router);
                                // Opens the loan detail at stage 2, with the host as its listener
                                // and the router as its navigator.
                                fragment.setStage(2);
                                fragment.setListener(host);
                                router.navigateToChild(fragment);
                            }
                        });
                    } else {
                        // A failed status during a search shows the zero-result text and clears
                        // the list. Without a keyword, the exception goes to the catch and shows
                        // the empty state.
                        if (!AppHelper.isEmptyString(keyword)) {
                            searchResultText.setText("0 result for '" + keyword + "'");
                            searchResultText.setVisibility(View.VISIBLE);
                            listView.setAdapter(null);
                        } else {
                            throw new Exception(getString(R.string.show_error));
                        }
                    }
                    if (loadingView != null) {
                        loadingView.hideLoading();
                        loadingView.hideLoadMore();
                    }
                    swipeRefresh.setRefreshing(false);

                    // Scroll restore acts only on page 1; the method returns at once for later
                    // pages.
                    restoreScrollPosition();
                } catch (Exception e) {
                    // Returns if the fragment has lost its activity, before getString or any view
                    // is used.
                    if(getActivity() == null)
                        return;
                    // An empty list is no error: it shows the empty state alone.
                    if (!getString(R.string.show_error).equals(e.getMessage())) AppUtils.showError(getActivity(), AppUtils.getErrorMessage(e));
                    swipeRefresh.setRefreshing(false);
                    if (loadingView != null) {
                        loadingView.hideLoadMore();
                        loadingView.showLoading();
                        loadingView.hideLoading();
                        // Any failure on page 1 ends with this empty-state text and a cleared
                        // list.
                        searchResultText.setText("You have no servicing investment at the moment");
                        searchResultText.setVisibility(View.VISIBLE);
                        listView.setAdapter(null);
                    }
                }
            } else {
                // For later pages, a failed response check returns and leaves the listing already
                // shown untouched.
                if (AppUtils.checkResponse(response, getActivity(), ServicingListingFragment.this)) {
                    Gson gson = new GsonBuilder().create();
                    InvestorListing investorListing = gson.fromJson(response.body, InvestorListing.class);
                    // Tags currencies and country names exactly as the page-1 branch does.
                    for (int i = 0; i < investorListing.getResult().size(); i++) {
                        for (Result result : countryCurrencies.getResult()) {
                            if (investorListing.getResult().get(i).getLoan().getCountryCurrencyCode().equalsIgnoreCase(result.getCode())) {
                                investorListing.getResult().get(i).setThisCountryCurrency(result);
                                try {
                                    for (com.obnomex.slide.userapp.model.countrylist.Result result1 : countryList.getResult()) {
                                        try {
                                            if (result1.getCode().equalsIgnoreCase(result.getCountryCode())) {
                                                investorListing.getResult().get(i).getThisCountryCurrency().setCountryName(result1.getName());
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                } catch (Exception e) {

                                }
                                break;
                            }
                        }
                    }
                    // Appends to the page-1 listing, so a page-1 response must have been parsed
                    // before this runs.
                    listing.getResult().addAll(investorListing.getResult());
                    totalCount = listing.getTotal();
                    // Gives the grown list to the adapter and redraws it so the new rows appear.
                    adapter.setListings((ArrayList<com.obnomex.slide.userapp.model.investor.listing.Result>) listing.getResult());
                    adapter.setTimestamp(page);
                    adapter.notifyDataSetChanged();
                    if (loadingView != null) {
                        loadingView.hideLoading();
                        loadingView.hideLoadMore();
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * 101 loads the plain listing and 102 runs a search by loan alias. Any other code does
     * nothing. Each call replaces the stored request, so onDestroy can only cancel the latest one
     * of each kind.
     */
    public void requestServicing(int requestCode) {
        // Only a page-1 call records its kind. For example, a search at page 1 sets 102, and
        // onTick2 then sends 102 for page 2.
        if (page == 1)
            listRequestCode = requestCode;
        if (requestCode == 101) {
            if (pageRequest != null)
                pageRequest.cancelRequest();
            pageRequest = new ServicingListingRequest();
            pageRequest.setContext(getActivity());
            pageRequest.setUrl(ServiceUrls.getInstance(getActivity()).getInvestorInvestmentListUrl(), getHostActivity());
            pageRequest.setMethod("POST");
            pageRequest.addParam("status", "servicing");
            pageRequest.addParam("Limit", 10);
            // Page is sent as an int. With Limit 10, the server's pages line up with the division
            // by 10 in onTick2.
            pageRequest.addParam("page", (int) page);
            pageRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            // When the Syariah flag is on, the loan_type filter is added to the request.
            if(AppConfig.syariahEnabled) {
                pageRequest.addParam("loan_type", "Syariah");
            }
            pageRequest.execute();
        } else if (requestCode == 102) {
            // Later pages reuse the previous search's keyword, so editing the field after a search
            // does not change the rest of the pages. Page 1 takes the current field text.
            String keyword = (page > 1 && searchRequest != null) ? searchRequest.keyword : searchKeyword;
            if (searchRequest != null)
                searchRequest.cancelRequest();
            searchRequest = new ServicingListingRequest();
            searchRequest.setContext(getActivity());
            // Only search requests set code 102; plain requests keep the default of 101.
            searchRequest.setRequestCode(102);
            searchRequest.setUrl(ServiceUrls.getInstance(getActivity()).getInvestorInvestmentListUrl(), getHostActivity());
            searchRequest.setMethod("POST");
            searchRequest.addParam("status", "servicing");
            searchRequest.addParam("loan_alias", keyword);
            searchRequest.setKeyword(keyword);
            searchRequest.addParam("Limit", 10);
            searchRequest.addParam("page", (int) page);
            searchRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            if(AppConfig.syariahEnabled) {
                searchRequest.addParam("loan_type", "Syariah");
            }
            searchRequest.execute();
        }
    }

    /**
     * Returns on later pages so that appending rows does not jump the scroll. On page 1 it shows
     * loading for 1000 ms, then applies the state saved in onPause.
     */
    public void restoreScrollPosition() {
        if (page > 1)
            return;
        try {
            loadingView.showLoading();
            // Give the list time to lay out before scrolling back
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingView != null)
                            loadingView.hideLoading();
                        // A missing host or saved state throws here and is swallowed, which leaves
                        // the list at the top.
                        layoutManager.onRestoreInstanceState(host.savedMainTabState);
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    public void setHost(InvestMainFragment host) {
        // The host holds the saved scroll state and serves as the detail screen's listener.
        this.host = host;
    }

    public void setRouter(HomeTabFragment router) {
        // The router opens every child screen reached from a list row.
        this.router = router;
    }

    public void setViewPager(NonSwipeableViewPager viewPager) {
        // Switched to its first tab when the invest action is clicked.
        this.viewPager = viewPager;
    }
}
