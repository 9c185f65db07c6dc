/*
 * Shows the investor's closed investments as a paged, searchable list inside a tab. After the
 * views are set up, a background loader reads the cached currency and country lists and then
 * requests page 1 of the closed listing. Each ListingRequest posts status, a limit of 10 and the
 * page number, and a search also sends a loan alias. A page-1 response parses the listing,
 * attaches each loan's currency and country name and installs a fresh adapter; later pages are
 * parsed the same way and appended to the shared investorListing. The fragment registers itself as
 * the adapter's amount listener, and the fields page, totalResults and lastRequestCode carry
 * paging state between calls.
 */
package app.investor.closed;

import android.os.Bundle;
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
import app.invest.listing.InvestListingAdapter;
import app.invest.listing.ListingAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.MainActivity;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.investor.listing.InvestorListing;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class ClosedTabFragment extends PasswordVerifyFragment implements InvestListingAdapter.OnAmountChangedListener {

    /**
     * Inflated layout, kept so initViews can look up every child view after onCreateView.
     */
    private View rootView;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Starts as an empty invested-mode adapter from initViews and is replaced by a completed-mode
     * adapter on every successful first-page response; later pages are appended into the current
     * one.
     */
    private InvestListingAdapter listingAdapter;
    private WaveSwipeRefreshLayout swipeRefreshLayout;
    private LoadingCompound loadingView;
    /**
     * Set from outside through setViewPager; a secondary click on a row switches it to item 0.
     */
    private NonSwipeableViewPager viewPager;
    //FOR SEARCH BAR
    private ClearableEditText searchEditText;
    private LinearLayout searchLayout, dummyFocusLayout;
    private TextView searchResultText;

    /**
     * Listing from the most recent first-page response; later pages append their results to its
     * result list, and row clicks read loans from it by position.
     */
    private InvestorListing investorListing;
    /**
     * Both lists are filled by the background loader before the first request is sent, and are
     * used to attach a currency and a country name to each loan.
     */
    private CountryCurrency countryCurrency;
    private CountryList countryList;

    /**
     * page is the page number the next request sends, reset to 1 by refresh and search;
     * totalResults holds the total reported by the first-page listing and bounds paging in
     * onAmountChanged.
     */
    private long page = 1, totalResults = 1;
    private String searchKeyword;
    /**
     * Kind of the last listing request, so that loading more pages continues either a search or
     * the plain closed list.
     */
    private int lastRequestCode = ListingRequest.REQUEST_CODE_CLOSE;

    /**
     * One request of each kind; starting a new one cancels only the previous request of the same
     * kind, so a search does not cancel a pending closed-list request.
     */
    private ListingRequest listingTask, searchTask;
    private AppUtils.DataLoader loadTask;

    /**
     * Host activity held weakly; its value is the context of every request and is null once the
     * activity has been collected.
     */
    private WeakReference<MainActivity> activityRef;
    /**
     * Set through setNavigator; every row click opens its child fragment through it.
     */
    public HomeTabFragment navigator;
    /**
     * Holds the scroll state saved on pause and is set as listener on detail screens; if it is
     * never set, onPause and the delayed restore fail inside their try blocks and do nothing.
     */
    private InvestMainFragment searchFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.closed_listing_fragment, container, false);
        return rootView;
    }

    /**
     * Cancels whichever of the background loader and the two requests exist; each is null-checked
     * because any of them may never have started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel();
        }
        if (listingTask != null) {
            listingTask.cancelRequest();
        }
        if (searchTask != null) {
            searchTask.cancelRequest();
        }
    }

    /**
     * Stores the list's scroll state in the search filter fragment for restoreScrollPosition; any
     * failure, such as searchFilter not being set, is swallowed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            searchFilter.savedTutorialTabState = layoutManager.onSaveInstanceState();
        } catch (Exception e) {
        }
    }

    /**
     * Views and search must be set up before the loader runs, because its post step calls
     * loadListings and the responses write into the list and result views. The loader reads
     * currencies and countries off the main thread, then starts the first closed-list request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getHostActivity());

        initViews();
        setupSearch();
        loadTask = new AppUtils.DataLoader(getActivity());
        loadTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute(){
                if(loadingView != null){
                    loadingView.showLoading();
                }
            }

            @Override
            public void onPostExecute() {
                // Load data listing
                try{
                    loadingView.hideLoading();
                    loadListings(ListingRequest.REQUEST_CODE_CLOSE, activityRef.get());
                }catch(final Exception e){
                    AppUtils.logError(loadTask.getContext(), e);
                }
            }

            @Override
            public void doInBackground(){
                try{
                    countryCurrency = AppPreferences.getInstance(loadTask.getContext()).getCurrencyList();
                    countryList = AppPreferences.getInstance(loadTask.getContext()).getCountryList();
                }catch(Exception e){
                    AppUtils.logError(loadTask.getContext(), e);
                }
            }
        });
        AppUtils.executeTask(loadTask);
    }

    /**
     * Loads the next page only while totalAmount is at most totalResults / 10 in integer division:
     * with 35 total results the bound is 3, so totalAmount 3 requests page 4 and totalAmount 4
     * requests nothing. The last request kind is reused, so paging a search sends the current
     * keyword text again.
     */
    @Override
    public void onAmountChanged(long totalAmount){
        if(totalAmount <= totalResults / 10){
            page = totalAmount + 1;
            loadListings(lastRequestCode, activityRef.get());
        }
    }

    /**
     * Looks up every view from rootView, so it must run after onCreateView; the adapter made here
     * has no data and opens the return schedule demo on a click until the first response replaces
     * it.
     */
    private void initViews() {
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        swipeRefreshLayout = (WaveSwipeRefreshLayout) rootView.findViewById(R.id.waveSwipeRefreshLayout);
        swipeRefreshLayout.setWaveARGBColor(255, 255, 255, 255);
        // Pull-to-refresh always restarts the plain closed list from page 1, even after a search.
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                AppUtils.hideKeyboard(getActivity());
                page = 1;
                loadListings(ListingRequest.REQUEST_CODE_CLOSE, activityRef.get());
            }
        });

        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.erv);
        this.layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);

        this.listingAdapter = new InvestListingAdapter(getActivity(), ListingAdapter.MODE_INVESTED, null);

        this.listingAdapter.setClickListener(new InvestListingAdapter.ItemActionListener(){
            @Override
            public void onItemClick(int position){
                ReturnScheduleDemoFragment returnScheduleFragment = new ReturnScheduleDemoFragment();
                navigator.navigateToChild(returnScheduleFragment);
            }
        });

        searchEditText = (ClearableEditText) rootView.findViewById(R.id.etSearch);
        searchEditText.setClearFocus(true);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.LLSearch);
        searchLayout.setVisibility(View.VISIBLE);

        searchResultText = (TextView) rootView.findViewById(R.id.tvSearchResultFound);
        dummyFocusLayout = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
    }

    /**
     * Typing only records the keyword; a request goes out only when the keyboard's search action
     * fires.
     */
    private void setupSearch() {
        searchEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                searchKeyword = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void afterTextChanged(Editable s){}
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                boolean handled = false;
                // The search action starts again at page 1, hides the keyboard and moves focus to
                // the dummy layout so the field loses focus; any other action returns false and is
                // left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    loadListings(ListingRequest.REQUEST_CODE_SEARCH, activityRef.get());
                    AppUtils.hideKeyboard(getActivity());
                    AppUtils.hideKeyboard(getActivity(), searchEditText);
                    dummyFocusLayout.requestFocus();
                    return true;
                }
                return handled;
            }
        });
    }

    /**
     * One listing call to the investor investment list URL; it writes its outcome straight into
     * the fragment's views and fields.
     */
    private class ListingRequest extends ApiRequest {
        public static final int REQUEST_CODE_CLOSE = 101, REQUEST_CODE_SEARCH = 102;

        /**
         * Defaults to the closed-list kind; only search requests get the search kind, and
         * onResponse uses it to choose what the result text shows.
         */
        private int requestCode = REQUEST_CODE_CLOSE;
        /**
         * Stays null unless set; on a first page whose status is not 16000, an empty keyword sends
         * the response to the catch block instead of showing a zero-result text.
         */
        private String keyword = null;
        /**
         * Captures the fragment's page when the request object is built, which loadListings does
         * after page is set, so a response keeps its own page even if page changes while it is in
         * flight.
         */
        private long requestPage = page;

        public void setKeyword(String keyword){this.keyword = keyword;}

        public void setRequestCode(int requestCode){this.requestCode = requestCode;}

        /**
         * Reads the fragment's current page rather than requestPage, showing the full loader for
         * page 1 and the load-more indicator otherwise.
         */
        @Override
        protected void onRequestStart(){
            if (page == 1){
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            } else {
                if (loadingView != null) {
                    loadingView.showLoadMore();
                }
            }
        }

        /**
         * Page 1 rebuilds the list and result text and reports errors; any other page is appended
         * to investorListing, which must already hold a first-page result.
         */
        @Override
        protected void onResponse(ApiResponse response) {
            // The page this request was sent for decides whether its response replaces or extends
            // the list.
            if (requestPage == 1) {
                try {
                    // When the response check fails, only the loader and refresh spinner are
                    // cleared, and the current list stays as it was.
                    if (!AppUtils.checkResponse(response, this.getContext(), ClosedTabFragment.this)){
                        if (loadingView != null)
                            loadingView.hideLoading();
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    Gson gson = new GsonBuilder().create();
                    investorListing = gson.fromJson(response.body, InvestorListing.class);

                    // Only status code 16000 is parsed as a listing; any other code goes to the
                    // else branch below.
                    if (investorListing.getStatusCode() == 16000){
                        // For the plain list the result text is hidden, and an empty result throws
                        // the show_error message, which ends in the catch block with the
                        // no-closed-investment text.
                        if (requestCode != REQUEST_CODE_SEARCH){
                            searchResultText.setVisibility(View.GONE);
                            if (investorListing.getResult().size() == 0){
                                throw new Exception(getString(R.string.show_error));
                            }
                        } else {
                            // A search shows either a zero-result text for the keyword or the
                            // total count; if reading the result fails it falls back to the
                            // zero-result text, and the text is made visible in every case.
                            try{
                                if (investorListing.getResult().size() == 0){
                                    if (!AppHelper.isEmptyString(keyword)){
                                        searchResultText.setText("0 result for '" + keyword + "'");
                                    }
                                } else {
                                    searchResultText.setText(investorListing.getTotal() + " closed loans found");
                                }
                            }catch (Exception ex) {
                                if(!AppHelper.isEmptyString(keyword)){
                                    searchResultText.setText("0 result for '" + keyword + "'");
                                }
                            }
                            searchResultText.setVisibility(View.VISIBLE);
                        }
                        // For each loan, the first currency whose code matches the loan's currency
                        // code, ignoring case, is attached; then every country whose code matches
                        // that currency's country code sets the name, so the last match wins. A
                        // loan with no matching currency gets none, and a failure on one country
                        // is logged while the scan goes on.
                        for (int i = 0; i < investorListing.getResult().size(); i++){
                            for (com.obnomex.slide.userapp.model.countrycurrency.Result r : countryCurrency.getResult()){
                                if (investorListing.getResult().get(i).getLoan().getCountryCurrencyCode().equalsIgnoreCase(r.getCode())){
                                    investorListing.getResult().get(i).setThisCountryCurrency(r);
                                    try{
                                        for (com.obnomex.slide.userapp.model.countrylist.Result rr : countryList.getResult()){
                                            try{
                                                if (rr.getCode().equalsIgnoreCase(r.getCountryCode())){
                                                    investorListing.getResult().get(i).getThisCountryCurrency().setCountryName(rr.getName());
                                                }
                                            }catch (Exception ex){
                                                AppUtils.logError(getActivity(), ex);
                                            }
                                        }
                                    }catch (Exception ex){
                                        AppUtils.logError(getActivity(), ex);
                                    }
                                    // only the first matching currency is used
                                    break;
                                }
                            }
                        }
                        // A new completed-mode adapter built from investorListing's results
                        // replaces the old one, so a first-page load discards any pages appended
                        // earlier; the fragment also passes it the current page.
                        listingAdapter = new InvestListingAdapter(getActivity(), ListingAdapter.MODE_COMPLETED, (ArrayList) investorListing.getResult());
                        recyclerView.setAdapter(listingAdapter);
                        listingAdapter.setAmountListener(ClosedTabFragment.this);
                        listingAdapter.setPendingId(page);
                        totalResults = investorListing.getTotal();

                        // A main click opens the return schedule with the loan id and actual
                        // return, a secondary click moves the view pager to its first item, and a
                        // tertiary click opens the loan detail at stage 3. Positions index
                        // investorListing's results at click time, so they also cover appended
                        // pages.
                        listingAdapter.setClickListener(new InvestListingAdapter.ItemActionListener(){
                            @Override
                            public void onItemClick(int positioniya){
                                ReturnScheduleFragment fragment = new ReturnScheduleFragment();
                                fragment.setLoanId(investorListing.getResult().get(positioniya).getLoan().getId());
                                fragment.setAmount(investorListing.getResult().get(positioniya).getActualReturn());
                                navigator.navigateToChild(fragment);
                            }

                            @Override
                            public void onSecondaryClick(int positioniya) {
                                viewPager.setCurrentItem(0);
                            }

                            @Override
                            public void onTertiaryClick(int pos) {
                                InvestDetailFragment detailFragment = new InvestDetailFragment();
                                detailFragment.setLoanId(investorListing.getResult().get(pos).getLoan().getId());
                                detailFragment.setResult(listingAdapter.getLoans().get(pos));
                                detailFragment.setNavigator(navigator);
                                detailFragment.setStage(3);
                                detailFragment.setListener(searchFilter);
                                navigator.navigateToChild(detailFragment);
                            }
                        });
                    } else {
                        // A non-16000 status without a keyword is handled like an empty plain
                        // list; with a keyword it shows a zero-result text and empties the list.
                        if (AppHelper.isEmptyString(keyword)){
                            throw new Exception(getString(R.string.show_error));
                        } else {
                            searchResultText.setText("0 result for '" + keyword + "'");
                            searchResultText.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(null);
                        }
                    }
                    // On success both loader states and the refresh spinner are cleared, then the
                    // saved scroll position is restored.
                    if(loadingView != null){
                        loadingView.hideLoading();
                        loadingView.hideLoadMore();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    restoreScrollPosition();
                } catch (Exception ex) {
                    // A response that arrives after the fragment has left its activity is dropped
                    // here, since getString and the error popup need an attached activity.
                    if (getActivity() == null) return;
                    // An empty list is no error: it shows the empty state alone.
                    if (!getString(R.string.show_error).equals(ex.getMessage())) AppUtils.showError(getActivity(), AppUtils.getErrorMessage(ex));

                    // Failure ends with the refresh spinner stopped and, when the loader view
                    // exists, the no-closed-investment text shown.
                    swipeRefreshLayout.setRefreshing(false);
                    if (loadingView != null) {
                        loadingView.hideLoadMore();
                        loadingView.showLoading();
                        loadingView.hideLoading();

                        searchResultText.setText("You have no closed investment at the moment");
                        searchResultText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Later pages stop silently when the check fails, keeping the pages already loaded
                // and leaving the loader states as they are.
                if (!AppUtils.checkResponse(response, getActivity(), ClosedTabFragment.this)){
                    return;
                }
                Gson gson = new GsonBuilder().create();
                InvestorListing tmpListing = gson.fromJson(response.body, InvestorListing.class);

                // Same currency and country matching as for page 1, but failures are ignored
                // rather than logged.
                for (int i = 0; i < tmpListing.getResult().size(); i++){
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result r : countryCurrency.getResult()){
                        if (tmpListing.getResult().get(i).getLoan().getCountryCurrencyCode().equalsIgnoreCase(r.getCode())){
                            tmpListing.getResult().get(i).setThisCountryCurrency(r);

                            try {
                                for (com.obnomex.slide.userapp.model.countrylist.Result rr : countryList.getResult()){
                                    try{
                                        if (rr.getCode().equalsIgnoreCase(r.getCountryCode())){
                                            tmpListing.getResult().get(i).getThisCountryCurrency().setCountryName(rr.getName());
                                        }
                                    } catch (Exception exx){

                                    }

                                }
                            } catch (Exception exx){

                            }
                            break;
                        }

                    }
                }
                // New loans are appended to the first page's result list, and the adapter is given
                // that list and refreshed; totalResults comes from the first-page listing, not
                // from this response.
                investorListing.getResult().addAll(tmpListing.getResult());
                totalResults = investorListing.getTotal();
                listingAdapter.setLoans((ArrayList) investorListing.getResult());
                listingAdapter.setPendingId(page);
                listingAdapter.notifyDataSetChanged();
                if (loadingView != null) {
                    loadingView.hideLoading();
                    loadingView.hideLoadMore();
                }
            }
        }
    }

    /**
     * Records the request kind for paging, cancels the previous request of that kind and sends a
     * POST with status closed, a limit of 10 and the current page, plus a Syariah loan type when
     * the config flag is on. Any other request code only updates lastRequestCode and sends
     * nothing.
     */
    public void loadListings(int requestCode, MainActivity activity){
        lastRequestCode = requestCode;
        if(requestCode == ListingRequest.REQUEST_CODE_CLOSE){
            if (listingTask != null) {
                listingTask.cancelRequest();
            }
            listingTask = new ListingRequest();
            listingTask.setContext(activity);
            listingTask.setUrl(ServiceUrls.getInstance(activity).getInvestorInvestmentListCopyUrl(), activity);
            listingTask.setMethod("POST");
            listingTask.addParam("status", "closed");
            listingTask.addParam("Limit", 10);
            // page is cast to int for the parameter, so a value beyond int range would wrap.
            listingTask.addParam("page", (int) page);
            listingTask.setHeaders(AppUtils.getHeaders(activity, AppPreferences.getInstance(activity).getLanguageCode()));
            if (AppConfig.syariahEnabled) {
                listingTask.addParam("loan_type", "Syariah");
            }
            listingTask.execute();
        } else if(requestCode == ListingRequest.REQUEST_CODE_SEARCH){
            if (searchTask != null) {
                searchTask.cancelRequest();
            }
            searchTask = new ListingRequest();
            searchTask.setContext(activity);
            searchTask.setRequestCode(ListingRequest.REQUEST_CODE_SEARCH);
            searchTask.setUrl(ServiceUrls.getInstance(activity).getInvestorInvestmentListCopyUrl(), activity);
            searchTask.setMethod("POST");
            searchTask.addParam("loan_alias", searchKeyword);
            searchTask.setKeyword(searchKeyword);
            searchTask.addParam("status", "closed");
            searchTask.addParam("Limit", 10);
            searchTask.addParam("page", (int) page);
            searchTask.setHeaders(AppUtils.getHeaders(activity, AppPreferences.getInstance(activity).getLanguageCode()));
            if (AppConfig.syariahEnabled) {
                searchTask.addParam("loan_type", "Syariah");
            }
            searchTask.execute();
        }
    }

    /**
     * The owner must call this before the pause and restore paths can save or apply scroll state.
     */
    public void setSearchFilter(InvestMainFragment searchFilter) {
        this.searchFilter = searchFilter;
    }

    public void setNavigator(HomeTabFragment target){
        navigator = target;
    }

    public void setViewPager(NonSwipeableViewPager viewPager){
        this.viewPager = viewPager;
    }

    /**
     * Does nothing past page 1. Otherwise it shows the loader, then after 1000 ms hides it and
     * reapplies the scroll state saved in onPause; any failure, such as searchFilter being unset,
     * is swallowed.
     */
    public void restoreScrollPosition(){
        if(page > 1){return;}
        try{
            loadingView.showLoading();
            new android.os.Handler().postDelayed(new Runnable(){
                @Override
                public void run(){
                    try{
                        if(loadingView != null){
                            loadingView.hideLoading();
                        }
                        layoutManager.onRestoreInstanceState(searchFilter.savedTutorialTabState);
                    }catch(Exception x){}
                }
            }, 1000);
        }catch(Exception x){}
    }
}
