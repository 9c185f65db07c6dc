/*
 * Shows a paged list of fundraising loans for an investor, with a search box that sends the same
 * POST endpoint a loan_alias filter. onViewCreated first reads the currency and country lists from
 * AppPreferences in a background task, and only its post-execute step starts the first page load.
 * Each load builds a ListingRequest asking for 10 items; a first-page response builds a new
 * adapter, and a later-page response appends to the shared investorListing. The adapter calls
 * onLoadMore to ask for further pages until total is used up. scheduleRefresh then puts back the
 * scroll state that onPause stored in parentPager.savedMainState.
 */
package app.invest.fragment;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.invest.listing.ListingAdapter;
import app.R;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.jobs.GetEWalletBalanceJob;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.investor.listing.InvestorListing;
import com.obnomex.slide.userapp.model.investor.listing.Result;

import java.util.ArrayList;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Implements the adapter's LoadMoreListener, so the adapter reports the last loaded page back here
 * to ask for the next one.
 */
public class InvestorListingFragment
extends BaseFragment
implements ListingAdapter.LoadMoreListener {
    private View rootView;
    /**
     * Public; each screen opened from a list item is given this navigator and is pushed through
     * it.
     */
    public HomeTabFragment navigator;
    /**
     * Stores savedMainState, is asked which main tab is showing, and is passed as listener to the
     * screens opened from items.
     */
    private InvestMainFragment parentPager;
    private LinearLayout noFundraisingLayout;
    private RecyclerView recyclerView;
    private LoadingCompound loadingView;
    private LinearLayoutManager layoutManager;
    /**
     * 1-based page of the next request. Refresh and search reset it to 1, and each ListingRequest
     * copies it when constructed, so it must be set before the request is created.
     */
    private long page = 1L;
    private ListingAdapter listingAdapter;
    /**
     * Result of the last first-page response; later pages are appended to its result list, and the
     * adapter is given that list.
     */
    private InvestorListing investorListing;
    private ClearableEditText searchEditText;
    private LinearLayout searchLayout;
    /**
     * Item count reported by the server. It starts at 1, so 1 / 10 is 0 and onLoadMore requests
     * nothing until a response sets it.
     */
    private long total = 1L;
    /**
     * Plain and search requests are held apart so a new one cancels only an earlier request of its
     * own kind; onDestroy cancels both.
     */
    private ListingRequest listingRequest;
    private ListingRequest searchRequest;
    // Request type of the latest first-page load, reused for further pages.
    private int listingMode = 101;
    private WaveSwipeRefreshLayout refreshLayout;
    /**
     * Filled in the background by dataLoadTask and read in onResponse to attach a currency and a
     * country name to each loan.
     */
    private CountryCurrency countryCurrency;
    private CountryList countryList;
    private AppUtils.DataLoader dataLoadTask;
    private FrameLayout rootFrame;
    /**
     * Takes focus so the search box gives it up after a search or a touch outside.
     */
    private LinearLayout dummyFocusView;
    /**
     * Kept in step with the search box by the text watcher and sent as loan_alias; it is null
     * until the user types.
     */
    private String searchText;
    private TextView searchResultText;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.invest_listing_fragment, viewGroup, false);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.dataLoadTask != null) {
            this.dataLoadTask.cancel();
        }
        if (this.listingRequest != null) {
            this.listingRequest.cancelRequest();
        }
        if (this.searchRequest != null) {
            this.searchRequest.cancelRequest();
        }
    }

    /**
     * Binds every view field; it runs before setupSearchListeners and before any load, because
     * both use these fields.
     */
    private void initViews() {
        WaveSwipeRefreshLayout waveSwipeRefreshLayout;
        this.refreshLayout = waveSwipeRefreshLayout = (WaveSwipeRefreshLayout)this.rootView.findViewById(R.id.waveSwipeRefreshLayout);
        // All four ARGB values are 255, which gives an opaque white wave.
        waveSwipeRefreshLayout.setWaveARGBColor(255, 255, 255, 255);
        this.refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // A pull always starts over at page 1 in plain mode (101), so it also drops a
                // shown search result; the wave spinner stops at once and loadingView shows
                // progress instead.
                InvestorListingFragment.this.page = 1L;
                InvestorListingFragment.this.loadInvestments(101);
                InvestorListingFragment.this.refreshLayout.setRefreshing(false);
                AppUtils.hideKeyboard(InvestorListingFragment.this.getActivity());
            }
        });
        this.loadingView = (LoadingCompound)this.rootView.findViewById(R.id.ld);
        this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.erv);
        // Orientation 1 is vertical, and the list is not reversed.
        this.layoutManager = new LinearLayoutManager(this.getActivity(), 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.dummyFocusView = (LinearLayout)this.rootView.findViewById(R.id.LLDummyFocusView);
        this.rootFrame = (FrameLayout)this.rootView.findViewById(R.id.FLRoot);
        // Touches on the root frame hide the keyboard and move focus to the dummy view.
        AppUtils.setupHideKeyboardOnTouch(this.getActivity(), this.rootFrame, this.dummyFocusView);
        this.searchEditText = (ClearableEditText)this.rootView.findViewById(R.id.etSearch);
        this.searchEditText.setClearFocus(true);
        this.searchLayout = (LinearLayout)this.rootView.findViewById(R.id.LLSearch);
        this.searchLayout.setVisibility(View.VISIBLE);
        this.noFundraisingLayout = (LinearLayout)this.rootView.findViewById(R.id.llNoFundraising);
        this.searchResultText = (TextView)this.rootView.findViewById(R.id.tvSearchResultFound);
    }

    private void setupSearchListeners() {
        this.searchEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
                // Stores the text on each change, so the search action reads the latest text
                // without querying the view.
                InvestorListingFragment.this.searchText = charSequence.toString();
            }
        });
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
                // 3 is the keyboard's search action
                if (n == 3) {
                    // A search starts over at page 1 with type 102; because page is 1, listingMode
                    // becomes 102 and later pages keep filtering by the same alias.
                    InvestorListingFragment.this.page = 1L;
                    InvestorListingFragment.this.loadInvestments(102);
                    AppUtils.hideKeyboard(InvestorListingFragment.this.getActivity());
                    AppUtils.hideKeyboard(InvestorListingFragment.this.getActivity(), InvestorListingFragment.this.searchEditText);
                    // Moves focus off the search box so it no longer holds the cursor.
                    InvestorListingFragment.this.dummyFocusView.requestFocus();
                    // Returning true consumes the search action; any other action is left to the
                    // system.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The saved value goes back to layoutManager.onRestoreInstanceState in scheduleRefresh
            // after the next first-page load. The catch covers a parentPager or layoutManager that
            // was never set.
            this.parentPager.savedMainState = this.layoutManager.onSaveInstanceState();
        }
        catch (Exception exception) {
            AppUtils.handleException(this.getActivity(), exception);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.initViews();
        this.setupSearchListeners();
        // Queues a wallet balance job on the host's job manager; nothing in this class reads its
        // result.
        this.getHostActivity().getJobManager().addJobInBackground(new GetEWalletBalanceJob());
        this.dataLoadTask = new AppUtils.DataLoader(this.getActivity());
        this.dataLoadTask.setCallback(new AppUtils.DataLoader.DataLoadCallback(){

            @Override
            public void onPreExecute() {
                if (InvestorListingFragment.this.loadingView != null) {
                    InvestorListingFragment.this.loadingView.showLoading();
                }
            }

            @Override
            public void onPostExecute() {
            	try {
                InvestorListingFragment.this.loadingView.hideLoading();
                InvestorListingFragment.this.loadInvestments(101);
            	} catch (Exception e) {
                    AppUtils.handleException(InvestorListingFragment.this.dataLoadTask.getContext(), e);
                } 
            }

            @Override
            public void doInBackground() {
                try {
                // Runs off the main thread, and any failure is passed to AppUtils.handleException
                // rather than thrown.
                InvestorListingFragment.this.countryCurrency = AppPreferences.getInstance(InvestorListingFragment.this.dataLoadTask.getContext()).getCurrencyList();
                InvestorListingFragment.this.countryList = AppPreferences.getInstance(InvestorListingFragment.this.dataLoadTask.getContext()).getCountryList();
                } catch (Exception e) {
                    AppUtils.handleException(InvestorListingFragment.this.dataLoadTask.getContext(), e);
                }
            }
        });
        AppUtils.executeTask(this.dataLoadTask);
    }

    @Override
    public void onLoadMore(long l) {
        if (l <= this.total / 10L) {
            this.page = l + 1L;
            // Further pages use the same request type as the first page.
            this.loadInvestments(this.listingMode);
        }
    }

    // 101 loads the plain listing, 102 searches by loan alias
    public void loadInvestments(int n) {
        // Only a first-page call resets listingMode, so a load-more call cannot switch the mode in
        // the middle of a list.
        if (this.page == 1L) {
            this.listingMode = n;
        }
        // Any type other than 101 or 102 sends nothing.
        if (n == 101) {
            // Cancels only the earlier plain request; a search request still running is left
            // alone, and the reverse holds in the search branch.
            if (this.listingRequest != null) {
                this.listingRequest.cancelRequest();
            }
            // The new request copies the current page at construction time, so page must be set
            // before this line.
            this.listingRequest = new ListingRequest();
            this.listingRequest.setContext(this.getActivity());
            this.listingRequest.setUrl(ServiceUrls.getInstance(this.getActivity()).getInvestorLoanListUrl(), this.getHostActivity());
            this.listingRequest.setMethod("POST");
            this.listingRequest.setRequestType(101);
            // The limit of 10 matches the divisor used in onLoadMore.
            this.listingRequest.addParam("Limit", 10);
            this.listingRequest.addParam("page", (int)this.page);
            this.listingRequest.setHeaders(AppUtils.getHeaders(this.getActivity(), AppPreferences.getInstance(this.getActivity()).getLanguageCode()));
            // When syariahEnabled is set, both request kinds add the same loan_type filter.
            if (AppConfig.syariahEnabled) {
                this.listingRequest.addParam("loan_type", "Syariah");
            }
            this.listingRequest.execute();
            return;
        }
        if (n == 102) {
            if (this.searchRequest != null) {
                this.searchRequest.cancelRequest();
            }
            this.searchRequest = new ListingRequest();
            this.searchRequest.setContext(this.getActivity());
            this.searchRequest.setRequestType(102);
            this.searchRequest.setUrl(ServiceUrls.getInstance(this.getActivity()).getInvestorLoanListUrl(), this.getHostActivity());
            this.searchRequest.setMethod("POST");
            // searchText is null when nothing has been typed since the view was created.
            this.searchRequest.addParam("loan_alias", this.searchText);
            // The keyword is kept on the request, so the result text quotes what was sent even if
            // the box has changed since.
            this.searchRequest.setSearchKeyword(this.searchText);
            this.searchRequest.addParam("Limit", 10);
            this.searchRequest.addParam("page", (int)this.page);
            this.searchRequest.setHeaders(AppUtils.getHeaders(this.getActivity(), AppPreferences.getInstance(this.getActivity()).getLanguageCode()));
            if (AppConfig.syariahEnabled) {
                this.searchRequest.addParam("loan_type", "Syariah");
            }
            this.searchRequest.execute();
        }
    }

    /**
     * Does nothing for pages after the first. It shows loading and, after 1000 ms, hides it and
     * restores the saved scroll state. For a plain listing it waits 250 ms more, and if the main
     * pager is on item 0 it marks the first loan to show its popup once. Failures inside the
     * delayed steps are swallowed; for example, an empty list makes get(0) throw and nothing is
     * shown.
     */
    public void scheduleRefresh(final int n) {
        if (this.page > 1L) {
            return;
        }
        try {
            this.loadingView.showLoading();
            // After 1000 ms this stops loadingView and restores the value saved by onPause; any
            // failure in that step is ignored.
            new Handler().postDelayed(new Runnable(){

                @Override
                public void run() {
                    try {
                        if (InvestorListingFragment.this.loadingView != null) {
                            InvestorListingFragment.this.loadingView.hideLoading();
                        }
                        InvestorListingFragment.this.layoutManager.onRestoreInstanceState(InvestorListingFragment.this.parentPager.savedMainState);
                    }
                    catch (Exception exception) {
                    }
                    if (n == 101) {
                        new Handler().postDelayed(new Runnable(){

                            @Override
                            public void run() {
                                try {
                                    if (InvestorListingFragment.this.parentPager.getMainPager().getCurrentItem() == 0) {
                                        InvestorListingFragment.this.listingAdapter.getItems().get(0).setShowPopupOneTime(true);
                                        InvestorListingFragment.this.listingAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception exception) {
                                }
                            }
                        }, 250L);
                    }
                }
            }, 1000L);
        }
        catch (Exception exception) {
            AppUtils.handleException(this.getActivity(), exception);
        }
    }

    /**
     * Needed before onPause and before any item click, since both use parentPager.
     */
    public void setParentPager(InvestMainFragment investMainFragment) {
        this.parentPager = investMainFragment;
    }

    public void setNavigator(HomeTabFragment homeTabFragment) {
        this.navigator = homeTabFragment;
    }

    /**
     * One instance is made per load. requestType tells onResponse how to present a first page, and
     * requestPage tells it whether to replace the list or add to it.
     */
    private class ListingRequest
    extends ApiRequest {
        private int requestType = 101;
        private String searchKeyword = null;
        /**
         * Captured when the request is built, so a late response still belongs to the page it
         * asked for even if the fragment's page has changed since.
         */
        private long requestPage = InvestorListingFragment.this.page;

        public void setSearchKeyword(String string) {
            this.searchKeyword = string;
        }

        public void setRequestType(int n) {
            this.requestType = n;
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            // The page this request was sent for decides whether its response replaces or extends
            // the list.
            if (this.requestPage == 1L) {
                try {
                    // If the response fails the check, loading is hidden and nothing else runs, so
                    // scheduleRefresh is skipped.
                    if (!AppUtils.checkResponse(apiResponse, InvestorListingFragment.this.getActivity(), InvestorListingFragment.this)) {
                        if (InvestorListingFragment.this.loadingView != null) {
                            InvestorListingFragment.this.loadingView.hideLoading();
                        }
                        return;
                    }
                    // Replaces the shared listing, so every page appended before is dropped.
                    InvestorListingFragment.this.investorListing = new GsonBuilder().create().fromJson(apiResponse.body, InvestorListing.class);
                    // stays false unless the listing was put on screen
                    boolean listingShown = false;
                    // Only status code 16000 builds the list; any other code goes to the else
                    // branch, which clears the adapter and shows the result text.
                    if (InvestorListingFragment.this.investorListing.getStatusCode() == 16000) {
                        if (this.requestType == 102) {
                            try {
                                // An empty search with a keyword shows the zero-result text; with
                                // no keyword the text keeps its old value.
                                if (InvestorListingFragment.this.investorListing.getResult().size() == 0) {
                                    if (!AppHelper.isEmptyString(this.searchKeyword)) {
                                        InvestorListingFragment.this.searchResultText.setText("0 result for '" + this.searchKeyword + "'");
                                    }
                                } else {
                                    // For example, a total of 12 shows "12 investment found".
                                    InvestorListingFragment.this.searchResultText.setText(InvestorListingFragment.this.investorListing.getTotal() + " investment found");
                                }
                            }
                            catch (Exception exception) {
                                if (!AppHelper.isEmptyString(this.searchKeyword)) {
                                    InvestorListingFragment.this.searchResultText.setText("0 result for '" + this.searchKeyword + "'");
                                }
                            }
                            InvestorListingFragment.this.searchResultText.setVisibility(View.VISIBLE);
                        } else {
                            // A plain listing with no items throws with the show_error string, and
                            // the outer catch shows that message with the empty-state text.
                            InvestorListingFragment.this.searchResultText.setVisibility(View.GONE);
                            if (InvestorListingFragment.this.investorListing.getResult().size() == 0) {
                                throw new Exception(InvestorListingFragment.this.getString(R.string.show_error));
                            }
                        }
                        // For each loan, the first currency whose code matches (ignoring case) is
                        // attached. Every country whose code matches that currency's country code
                        // then sets the name, so the last match wins. A loan with no matching
                        // currency keeps none.
                        for (int i = 0; i < InvestorListingFragment.this.investorListing.getResult().size(); ++i) {
                            for (com.obnomex.slide.userapp.model.countrycurrency.Result result : InvestorListingFragment.this.countryCurrency.getResult()) {
                                if (!InvestorListingFragment.this.investorListing.getResult().get(i).getLoan().getCountryCurrencyCode().equalsIgnoreCase(result.getCode())) continue;
                                InvestorListingFragment.this.investorListing.getResult().get(i).setThisCountryCurrency(result);
                                try {
                                    for (com.obnomex.slide.userapp.model.countrylist.Result result2 : InvestorListingFragment.this.countryList.getResult()) {
                                        try {
                                            if (!result2.getCode().equalsIgnoreCase(result.getCountryCode())) continue;
                                            InvestorListingFragment.this.investorListing.getResult().get(i).getThisCountryCurrency().setCountryName(result2.getName());
                                        }
                                        catch (Exception exception) {
                                        }
                                    }
                                }
                                catch (Exception exception) {
                                }
                                break;
                            }
                        }
                        // A new adapter is made for every first page, which resets the scroll
                        // position until scheduleRefresh restores the saved one.
                        InvestorListingFragment.this.listingAdapter = new ListingAdapter(InvestorListingFragment.this.getActivity(), ListingAdapter.MODE_FUNDRAISING, (ArrayList)InvestorListingFragment.this.investorListing.getResult());
                        // The header follows only the first loan's fundraise success mode; an
                        // empty search result shows an empty list.
                        if (!InvestorListingFragment.this.investorListing.getResult().isEmpty() && InvestorListingFragment.this.investorListing.getResult().get(0).getLoan().getIsFundraiseSuccessMode() == 1) {
                            InvestorListingFragment.this.listingAdapter.setHeaderEnabled(true);
                        } else {
                            InvestorListingFragment.this.listingAdapter.setHeaderEnabled(false);
                        }
                        InvestorListingFragment.this.recyclerView.setAdapter(InvestorListingFragment.this.listingAdapter);
                        InvestorListingFragment.this.listingAdapter.setLoadMoreListener(InvestorListingFragment.this);
                        // setLastId gives the adapter the current page, and it passes that number
                        // back later as onLoadMore's argument.
                        InvestorListingFragment.this.listingAdapter.setLastId(InvestorListingFragment.this.page);
                        InvestorListingFragment.this.total = InvestorListingFragment.this.investorListing.getTotal();
                        InvestorListingFragment.this.listingAdapter.setItemListener(new ListingAdapter.ItemActionListener(){

                            @Override
                            public void onInvestClick(int n) {
                                // The payment screen gets the clicked loan from the adapter's list
                                // by position.
                                InvestPaymentFragment investPaymentFragment = new InvestPaymentFragment();
                                investPaymentFragment.setLoanListing(InvestorListingFragment.this.listingAdapter.getItems().get(n));
                                investPaymentFragment.setNavigator(InvestorListingFragment.this.navigator);
                                investPaymentFragment.setListener(InvestorListingFragment.this.parentPager);
                                InvestorListingFragment.this.navigator.navigateToChild(investPaymentFragment);
                            }

                            @Override
                            public void onScheduleClick(int n) {
                                try {
                                    // The organizer's timezone is written to the global AppConfig
                                    // before the screen opens; a loan without an organizer leaves
                                    // the old value in place.
                                    AppConfig.organizerTimezone = InvestorListingFragment.this.listingAdapter.getItem(n).getLoanOrganizer().getTimezone();
                                }
                                catch (Exception exception) {
                                }
                                // Both amounts are parsed as doubles, and the difference is the
                                // amount still open; a loan of 10000 with 2500 raised gives a
                                // maximum of 7500.
                                double unfundedAmount = Double.parseDouble(InvestorListingFragment.this.listingAdapter.getItem(n).getLoan().getLoanAmount()) - Double.parseDouble(InvestorListingFragment.this.listingAdapter.getItem(n).getLoan().getFundraisedAmount().toString());
                                FundraisingReturnsFragment fundraisingReturnsFragment = new FundraisingReturnsFragment();
                                fundraisingReturnsFragment.setLoanId(InvestorListingFragment.this.listingAdapter.getItem(n).getLoan().getId());
                                fundraisingReturnsFragment.setLoanOrganizerId(InvestorListingFragment.this.listingAdapter.getItem(n).getLoanOrganizer().getId());
                                fundraisingReturnsFragment.setMaxAmount(unfundedAmount);
                                fundraisingReturnsFragment.setMode(3);
                                // The preselected amount comes from the actual loan amount, not
                                // from the open amount computed above.
                                fundraisingReturnsFragment.setPreselectedAmount(Double.parseDouble(InvestorListingFragment.this.listingAdapter.getItem(n).getLoan().getActualLoanAmount()));
                                fundraisingReturnsFragment.setListingResult(InvestorListingFragment.this.listingAdapter.getItem(n));
                                InvestorListingFragment.this.navigator.navigateToChild(fundraisingReturnsFragment);
                            }

                            @Override
                            public void onUserInfoClick(int n) {
                                InvestDetailFragment investDetailFragment = new InvestDetailFragment();
                                investDetailFragment.setLoanId(InvestorListingFragment.this.listingAdapter.getItem(n).getLoan().getId());
                                investDetailFragment.setResult(InvestorListingFragment.this.listingAdapter.getItem(n));
                                investDetailFragment.setNavigator(InvestorListingFragment.this.navigator);
                                investDetailFragment.setListener(InvestorListingFragment.this.parentPager);
                                InvestorListingFragment.this.navigator.navigateToChild(investDetailFragment);
                            }
                        });
                        // Marks that the list is on screen, so the empty-state block below is
                        // skipped.
                        listingShown = true;
                    } else {
                        if (!AppHelper.isEmptyString(this.searchKeyword)) {
                            InvestorListingFragment.this.searchResultText.setText("0 result for '" + this.searchKeyword + "'");
                        }
                        InvestorListingFragment.this.searchResultText.setVisibility(View.VISIBLE);
                        // A null adapter empties the list on screen.
                        InvestorListingFragment.this.recyclerView.setAdapter(null);
                    }
                    if (InvestorListingFragment.this.loadingView != null) {
                        InvestorListingFragment.this.loadingView.hideLoading();
                        InvestorListingFragment.this.loadingView.hideLoadMore();
                    }
                    // When nothing was shown and loadingView exists, this replaces any result text
                    // set above with the empty-state message.
                    if (!listingShown) {
                        // Once the fragment is detached, handling stops here and scheduleRefresh
                        // is skipped.
                        if (InvestorListingFragment.this.getActivity() == null) {
                            return;
                        }
                        if (InvestorListingFragment.this.loadingView != null) {
                            InvestorListingFragment.this.loadingView.hideLoadMore();
                            InvestorListingFragment.this.loadingView.showLoading();
                            InvestorListingFragment.this.loadingView.hideLoading();
                            InvestorListingFragment.this.searchResultText.setText("You have no investment at the moment");
                            InvestorListingFragment.this.searchResultText.setVisibility(View.VISIBLE);
                        }
                    }
                    // Every first-page path that gets this far ends here, and requestType decides
                    // whether the popup step runs.
                    InvestorListingFragment.this.scheduleRefresh(this.requestType);
                    return;
                }
                catch (Exception exception) {
                    // The catch covers parse failures, null lists (for instance when the
                    // preference read failed) and the empty plain listing thrown above.
                    if (InvestorListingFragment.this.getActivity() == null) {
                        return;
                    }
                    AppUtils.showError(InvestorListingFragment.this.getActivity(), AppUtils.getErrorMessage(exception));
                    if (InvestorListingFragment.this.loadingView != null) {
                        InvestorListingFragment.this.loadingView.hideLoadMore();
                        InvestorListingFragment.this.loadingView.showLoading();
                        InvestorListingFragment.this.loadingView.hideLoading();
                        InvestorListingFragment.this.searchResultText.setText("You have no investment at the moment");
                        InvestorListingFragment.this.searchResultText.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            {
                // Later pages that fail the check return with no further change to the views.
                if (!AppUtils.checkResponse(apiResponse, InvestorListingFragment.this.getActivity(), InvestorListingFragment.this)) {
                    return;
                }
                // The page is parsed into a local object and given currencies the same way as the
                // first page, then only its items are appended.
                InvestorListing investorListing = new GsonBuilder().create().fromJson(apiResponse.body, InvestorListing.class);
                for (int i = 0; i < investorListing.getResult().size(); ++i) {
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : InvestorListingFragment.this.countryCurrency.getResult()) {
                        if (!investorListing.getResult().get(i).getLoan().getCountryCurrencyCode().equalsIgnoreCase(result.getCode())) continue;
                        investorListing.getResult().get(i).setThisCountryCurrency(result);
                        try {
                            for (com.obnomex.slide.userapp.model.countrylist.Result result3 : InvestorListingFragment.this.countryList.getResult()) {
                                try {
                                    if (!result3.getCode().equalsIgnoreCase(result.getCountryCode())) continue;
                                    investorListing.getResult().get(i).getThisCountryCurrency().setCountryName(result3.getName());
                                }
                                catch (Exception exception) {
                                }
                            }
                        }
                        catch (Exception exception) {
                        }
                        break;
                    }
                }
                InvestorListingFragment.this.investorListing.getResult().addAll(investorListing.getResult());
                // total is read again from the first-page object, whose count the appended items
                // do not change.
                InvestorListingFragment.this.total = InvestorListingFragment.this.investorListing.getTotal();
                // The adapter is given the whole accumulated list, not just the new page.
                InvestorListingFragment.this.listingAdapter.setItems((ArrayList)InvestorListingFragment.this.investorListing.getResult());
                InvestorListingFragment.this.listingAdapter.setLastId(InvestorListingFragment.this.page);
                InvestorListingFragment.this.listingAdapter.notifyDataSetChanged();
                if (InvestorListingFragment.this.loadingView != null) {
                    InvestorListingFragment.this.loadingView.hideLoading();
                    InvestorListingFragment.this.loadingView.hideLoadMore();
                }
            }
        }

        @Override
        protected void onRequestStart() {
            if (InvestorListingFragment.this.page == 1L) {
                if (InvestorListingFragment.this.loadingView != null) {
                    InvestorListingFragment.this.loadingView.showLoading();
                }
            } else if (InvestorListingFragment.this.loadingView != null) {
                InvestorListingFragment.this.loadingView.showLoadMore();
            }
        }

    }

}
