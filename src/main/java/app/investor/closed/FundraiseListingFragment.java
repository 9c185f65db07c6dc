/*
 * Shows a paged list of fundraising loans, with pull-to-refresh and keyword search. onViewCreated
 * first runs a background loader that reads the stored currency and country lists, and only when
 * it finishes is the first page requested, because every response is matched against those lists.
 * loadListings builds a ListingRequest in mode 101 (plain list, GET) or mode 102 (search, POST)
 * from the shared page field. A page-1 response rebuilds the adapter, while later pages are
 * appended to the same investorListing. The adapter calls onLastItemBound to advance the page, and
 * item clicks push child fragments through navigator, which, like listener, is supplied by setter
 * and used without null checks.
 */
package app.investor.closed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.invest.fragment.FundraisingReturnsFragment;
import app.invest.fragment.InvestDetailFragment;
import app.invest.fragment.InvestMainFragment;
import app.invest.fragment.InvestPaymentFragment;
import app.invest.listing.FundraisingAdapter;
import app.invest.listing.ListingAdapter;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.investor.listing.InvestorListing;

import java.util.ArrayList;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Registers itself with each new adapter as its LastItemListener, so binding the last row can
 * trigger the next page load.
 */
public class FundraiseListingFragment extends BaseFragment implements FundraisingAdapter.LastItemListener {

    private View rootView;
    private LoadingCompound loadingView;
    private LinearLayout emptyLayout;
    private AppCompatButton applyButton;
    private WaveSwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;

    private AppUtils.DataLoader countryLoadTask;

    /**
     * The page most recently requested, starting at 1. Refresh and search reset it to 1, and
     * ListingRequest reads it both when it is constructed and when it starts.
     */
    private long page = 1;
    /**
     * Starts at 1, so before any response onLastItemBound computes 1 / 10 = 0 and asks for no
     * further page.
     */
    private long totalCount = 1;
    /**
     * Request mode reused for follow-up pages. It is only overwritten when a page-1 load starts.
     */
    private int listRequestCode = 101;
    private LinearLayoutManager layoutManager;
    private ClearableEditText searchEditText;
    private LinearLayout searchLayout;
    private TextView searchResultText;
    private String searchKeyword;
    /**
     * At most one request per mode is in flight: building a new one cancels the previous one of
     * the same mode.
     */
    private ListingRequest listingRequest, searchRequest;
    private LinearLayout dummyFocusLayout;

    public HomeTabFragment navigator;
    /**
     * Holds the page-1 listing. Later pages append into its result list, and the click handlers
     * index into it by position.
     */
    private InvestorListing investorListing;
    private FundraisingAdapter adapter;
    private CountryCurrency countryCurrency;
    private CountryList countryList;
    private InvestMainFragment listener;

    public FundraiseListingFragment() {
    }

    private void initViews() {
        loadingView = rootView.findViewById(R.id.ld);
        emptyLayout = rootView.findViewById(R.id.LLEmpty);
        applyButton = rootView.findViewById(R.id.btnApply);
        recyclerView = rootView.findViewById(R.id.erv);
        layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ImageView emptyImg = rootView.findViewById(R.id.ivEmpty);

        swipeRefresh = rootView.findViewById(R.id.waveSwipeRefreshLayout);
        // Sets the wave colour to opaque white (alpha, red, green and blue all 255).
        swipeRefresh.setWaveARGBColor(255, 255, 255, 255);
        swipeRefresh.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always reloads in plain-list mode from page 1, so it also resets
                // listRequestCode to 101 and ends paging through a search.
                page = 1;
                AppUtils.hideKeyboard(getActivity());
                loadListings(101);
            }
        });

        searchEditText = rootView.findViewById(R.id.etSearch);
        searchEditText.setClearFocus(true);
        searchLayout = rootView.findViewById(R.id.LLSearch);
        searchLayout.setVisibility(View.VISIBLE);
        searchResultText = rootView.findViewById(R.id.tvSearchResultFound);
        dummyFocusLayout = rootView.findViewById(R.id.LLDummyFocusView);
    }

    private void setupListeners() {

        // The empty state stays hidden until a page-1 response fails or comes back empty in
        // plain-list mode.
        emptyLayout.setVisibility(View.GONE);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Apply button hands control back to the parent fragment.
                listener.showListing();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is tracked on every edit but only sent when the keyboard search
                // action fires.
                searchKeyword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search. Other actions return false, so their
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    loadListings(102);
                    AppUtils.hideKeyboard(getActivity());
                    AppUtils.hideKeyboard(getActivity(), searchEditText);
                    // Gives focus to a dummy layout so the search box loses it after submitting.
                    dummyFocusLayout.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fundraise_listing_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each of these may be null if it was never started, so each is checked before it is
        // cancelled.
        if (countryLoadTask != null) {
            countryLoadTask.cancel();
        }
        if (listingRequest != null) {
            listingRequest.cancelRequest();
        }
        if (searchRequest != null) {
            searchRequest.cancelRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // remember the list position so it can be restored after reload
        try {
            // Stored on the parent so the state outlives this view; scheduleScrollRestore reads it
            // back. Any exception, such as a null listener, is swallowed so pausing never fails.
            listener.savedTutorialState = layoutManager.onSaveInstanceState();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupListeners();
        // The first listing request waits for this loader, because response handling loops over
        // countryCurrency and countryList.
        countryLoadTask = new AppUtils.DataLoader(getActivity());

        countryLoadTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {

            @Override
            public void onPreExecute() {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onPostExecute() {

                try {
                    loadingView.hideLoading();
                    // The first page load starts here, with page still at 1.
                    loadListings(101);
                } catch (Exception ex) {
                    AppUtils.handleException(countryLoadTask.getContext(), ex);
                }
            }


            @Override
            public void doInBackground() {


                try {
                    // Runs in doInBackground. If reading fails, handleException is called and the
                    // fields keep their previous values, which may be null.
                    countryCurrency = AppPreferences.getInstance(
                            countryLoadTask.getContext()).getCurrencyList();
                    countryList = AppPreferences.getInstance(
                            countryLoadTask.getContext()).getCountryList();
                } catch (Exception error) {
                    AppUtils.handleException(countryLoadTask.getContext(), error);
                }

            }

        });
        AppUtils.executeTask(countryLoadTask);
    }

    @Override
    public void onLastItemBound(long time) {
        // pages hold 10 items; load the next one while more remain
        long currentPage = (totalCount / 10l);

        // time is the page the adapter was given through setCurrentTime. Example with totalCount
        // 25: currentPage is 25 / 10 = 2 after integer division, so the last bind of page 1
        // requests page 2, page 2 requests page 3, and page 3 requests nothing.
        if (time <= currentPage) {
            // The page field is shared by both requests. The page a request was sent for decides
            // whether its response replaces or extends the list.
            page = time + 1;

            loadListings(listRequestCode);
        }
    }

    public void loadListings(int requestCode) {

        // Only a first-page load fixes the mode, so onLastItemBound keeps paging in whichever mode
        // started the list.
        if (page == 1) {
            listRequestCode = requestCode;
        }
        // A request code other than 101 or 102 sends nothing.
        if (requestCode == 101) {
            if (listingRequest != null) {
                listingRequest.cancelRequest();
            }
            listingRequest = new ListingRequest();
            listingRequest.setContext(getActivity());
            listingRequest.setUrl(ServiceUrls.getInstance(getActivity()).getInvestorInvestmentListSecondUrl(), requireActivity());
            listingRequest.setMethod("get");
            listingRequest.addParam("status", "fundraising");
            // Limit 10 matches the page size that onLastItemBound divides by.
            listingRequest.addParam("Limit", 10);
            listingRequest.addParam("page", (int) page);
            listingRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));

            // When syariahEnabled is set, both modes add the same loan_type filter.
            if (AppConfig.syariahEnabled) {
                listingRequest.addParam("loan_type", "Syariah");
            }

            listingRequest.execute();
        } else if (requestCode == 102) {
            if (searchRequest != null) {
                searchRequest.cancelRequest();
            }
            searchRequest = new ListingRequest();
            searchRequest.setContext(getActivity());
            searchRequest.setRequestCode(102);
            searchRequest.setUrl(ServiceUrls.getInstance(getActivity()).getInvestorInvestmentListSecondUrl(), requireActivity());
            // Search differs from the plain list in three ways: it uses POST, it sends loan_alias,
            // and it sets request code 102 on the request, which onResponse reads.
            searchRequest.setMethod("POST");
            searchRequest.addParam("status", "fundraising");
            searchRequest.addParam("Limit", 10);
            searchRequest.addParam("page", (int) page);
            searchRequest.addParam("loan_alias", searchKeyword);
            // The keyword is copied onto the request, so the result text names the term that was
            // sent even if the box changes while the request runs.
            searchRequest.setKeyword(searchKeyword);
            searchRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));

            if (AppConfig.syariahEnabled) {
                searchRequest.addParam("loan_type", "Syariah");
            }

            searchRequest.execute();
        }
    }

    /**
     * Callbacks use the outer fragment's views, and each request keeps the page it was sent for
     * to decide whether its response replaces or extends the list.
     */
    private class ListingRequest extends ApiRequest {

        private int requestCode = 101;
        private String keyword = null;
        /**
         * Field initialisers run during construction, so this takes the value page had when
         * loadListings built the request.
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

            // This reads the current outer page, not requestPage. Page 1 shows the full loading
            // view, and later pages show the load-more indicator.
            if (page == 1) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }

            } else {
                if (loadingView != null) {
                    loadingView.showLoadMore();
                }
            }
        }

        @Override
        protected void onResponse(ApiResponse response) {


            // The page-1 branch replaces the list and turns any failure into the empty or
            // no-result state. The else branch appends to the list and has no such catch.
            if (requestPage == 1) {
                try {
                    // If checkResponse rejects the response, only the indicators are stopped and
                    // the current list stays.
                    if (!AppUtils.checkResponse(response, getActivity(),
                            FundraiseListingFragment.this)) {
                        if (loadingView != null)
                            loadingView.hideLoading();
                        swipeRefresh.setRefreshing(false);
                        return;
                    }

                    Gson gson = new GsonBuilder().create();
                    investorListing = gson.fromJson(response.body, InvestorListing.class);
                    // 16000 is the only status treated as success here. Any other value goes to
                    // the else branch below.
                    if (investorListing.getStatusCode() == 16000) {

                        if (requestCode == 102) {
                            try {
                                // In search mode, an empty result shows the "0 result" text only
                                // when keyword is non-empty. Any exception while reading the
                                // result falls back to that same text.
                                if (investorListing.getResult().size() == 0) {
                                    if (!AppHelper.isEmptyString(keyword)) {
                                        searchResultText.setText("0 result for '" + keyword + "'");
                                    }
                                } else {
                                    searchResultText.setText(investorListing.getTotal() + " fundraising loans found");
                                }
                            } catch (Exception ex) {
                                if (!AppHelper.isEmptyString(keyword))
                                    searchResultText.setText("0 result for '" + keyword + "'");
                            }
                            searchResultText.setVisibility(View.VISIBLE);
                        } else {
                            searchResultText.setVisibility(View.GONE);
                            if (investorListing.getResult().size() == 0) {
                                // In plain-list mode an empty result is thrown with the show_error
                                // message. The catch below turns it into the empty layout without
                                // an error popup.
                                throw new Exception(getString(R.string.show_error));
                            }
                        }

                        for (int i = 0; i < investorListing.getResult().size(); i++) {
                            // Each loan gets the first currency whose code matches its own,
                            // ignoring case, and break stops at that match. The inner loop then
                            // copies the name of every country whose code equals that currency's
                            // country code, so the last match wins. Failures in the country lookup
                            // are ignored, so the currency still stays attached.
                            for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {

                                if (investorListing.getResult().get(i).getLoan().getCountryCurrencyCode().equalsIgnoreCase(result.getCode())) {
                                    investorListing.getResult().get(i).setThisCountryCurrency(result);
                                    try {
                                        for (com.obnomex.slide.userapp.model.countrylist.Result result1 : countryList.getResult()) {
                                            try {
                                                if (result1.getCode().equalsIgnoreCase(result.getCountryCode())) {
                                                    investorListing.getResult().get(i).getThisCountryCurrency().setCountryName(result1.getName());
                                                }
                                            } catch (Exception xx) {
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                    break;
                                }
                            }
                        }

                        // A new adapter is built for every page-1 response, which drops any
                        // earlier items.
                        adapter = new FundraisingAdapter(getActivity(), ListingAdapter.MODE_COMPLETED,
                                (ArrayList<com.obnomex.slide.userapp.model.investor.listing.Result>) investorListing.getResult());
                        recyclerView.setAdapter(adapter);
                        adapter.setLastItemListener(FundraiseListingFragment.this);
                        // The page number given here is what onLastItemBound later receives as
                        // time.
                        adapter.setCurrentTime(page);
                        // totalCount is set before any further page can be requested from this
                        // adapter.
                        totalCount = investorListing.getTotal();
                        adapter.setItemListener(new FundraisingAdapter.ItemActionListener() {
                            @Override
                            public void onExceptedClick(int position) {
                                FundraisingReturnsFragment fragment = new FundraisingReturnsFragment();
                                // Opens the returns view in mode 2 for this loan. The invested
                                // amount is preselected only when reading it does not throw.
                                fragment.setMode(2);
                                fragment.setLoanId(investorListing.getResult().get(position).getLoan().getId());
                                fragment.setLoanOrganizerId(investorListing.getResult().get(position).getLoanOrganizer().getId());
                                try {
                                    fragment.setPreselectedAmount(investorListing.getResult().get(position).getInvestedAmount());
                                } catch (Exception xx) {
                                }
                                navigator.navigateToChild(fragment);
                            }

                            @Override
                            public void onInvestClick(int position) {
                                InvestPaymentFragment fragment = new InvestPaymentFragment();
                                // Positions index the adapter's current results list.
                                fragment.setLoanListing(adapter.getResults().get(position));
                                fragment.setNavigator(navigator);
                                fragment.setListener(listener);
                                navigator.navigateToChild(fragment);
                            }

                            @Override
                            public void onUserInfoClick(int position) {


                                InvestDetailFragment fragment = new InvestDetailFragment();
                                fragment.setLoanId(investorListing.getResult().get(position).getLoan().getId());
                                fragment.setResult(adapter.getResults().get(position));
                                fragment.setNavigator(navigator);
                                fragment.setListener(listener);
                                navigator.navigateToChild(fragment);
                            }
                        });

                    } else {
                        // On a non-success status, search clears the list and shows the no-result
                        // text, while the plain list takes the error path.
                        if (requestCode == 102) {
                            if (!AppHelper.isEmptyString(keyword))
                                searchResultText.setText("0 result for '" + keyword + "'");
                            searchResultText.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(null);
                        } else {
                            throw new Exception(getString(R.string.show_error));
                        }
                    }

                    if (loadingView != null) {
                        loadingView.hideLoading();
                        loadingView.hideLoadMore();
                    }
                    swipeRefresh.setRefreshing(false);
                    emptyLayout.setVisibility(View.GONE);
                    // Runs only when the current page is 1, which scheduleScrollRestore checks
                    // itself.
                    scheduleScrollRestore();
                } catch (Exception ex) {
                    // A null getActivity() means the fragment is no longer attached, so the error is dropped
                    // without touching any views.
                    if (getActivity() == null) {
                        return;
                    }
                    // An empty list is no error: it shows the empty state alone.
                    if (!getString(R.string.show_error).equals(ex.getMessage())) AppUtils.showError(getActivity(), AppUtils.getErrorMessage(ex));
                    // The refresh spinner is stopped for every failure that reaches this point.
                    swipeRefresh.setRefreshing(false);

                    if (loadingView != null) {
                        loadingView.hideLoadMore();
                        loadingView.showLoading();
                        loadingView.hideLoading();
                        // Search mode reports failure in the text line, and the plain list shows
                        // emptyLayout instead. Both happen only when loadingView is non-null.
                        if (requestCode == 102) {
                            searchResultText.setText("You have no fundraise investment at the moment");
                            searchResultText.setVisibility(View.VISIBLE);
                        } else {
                            searchResultText.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {

                // For a later page, a rejected response returns without touching the list.
                if (!AppUtils.checkResponse(response, getActivity(), FundraiseListingFragment.this)) {
                    return;
                }

                Gson gson = new GsonBuilder().create();
                InvestorListing investorListing2 = gson.fromJson(response.body,
                        InvestorListing.class);
                // Same currency and country matching as on page 1, applied only to the new items.
                for (int i = 0; i < investorListing2.getResult().size(); i++) {
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {

                        if (investorListing2.getResult().get(i).getLoan().getCountryCurrencyCode().equalsIgnoreCase(result.getCode())) {
                            investorListing2.getResult().get(i).setThisCountryCurrency(result);
                            try {
                                for (com.obnomex.slide.userapp.model.countrylist.Result result1 : countryList.getResult()) {
                                    try {
                                        if (result1.getCode().equalsIgnoreCase(result.getCountryCode())) {
                                            investorListing2.getResult().get(i).getThisCountryCurrency().setCountryName(result1.getName());
                                        }
                                    } catch (Exception xx) {
                                    }
                                }
                            } catch (Exception ex) {
                            }

                            break;
                        }
                    }
                }

                // New items are appended to the page-1 listing, so click positions keep matching.
                // totalCount is taken from that page-1 listing's total, not from investorListing2.
                investorListing.getResult().addAll(investorListing2.getResult());
                totalCount = investorListing.getTotal();
                adapter.setResults((ArrayList<com.obnomex.slide.userapp.model.investor.listing.Result>) investorListing.getResult());
                // Passing the new page lets the next last-item bind ask for page + 1.
                adapter.setCurrentTime(page);
                adapter.notifyDataSetChanged();
                if (loadingView != null) {
                    loadingView.hideLoading();
                    loadingView.hideLoadMore();
                }
            }
        }
    }


    public void scheduleScrollRestore() {

        // Scroll state is restored only when the current page is 1.
        if (this.page > 1) {
            return;
        }

        try {

            loadingView.showLoading();

            // After 1000 ms, hides the loading view and applies the state saved in onPause,
            // returning the list to its earlier position. Any exception, such as a null listener
            // or missing state, is swallowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }

                        layoutManager.onRestoreInstanceState(listener.savedTutorialState);
                    } catch (Exception ex) {
                    }
                }
            }, 1000);
        } catch (Exception ex) {
        }
    }

    /**
     * Parent fragment: it holds savedTutorialState, handles showListing, and is passed on to the
     * invest and detail fragments.
     */
    public void setListener(InvestMainFragment listener) {
        this.listener = listener;
    }

    /**
     * navigator pushes child fragments when an item is clicked.
     */
    public void setNavigator(HomeTabFragment mHomeTabFragment) {
        this.navigator = mHomeTabFragment;
    }
}
