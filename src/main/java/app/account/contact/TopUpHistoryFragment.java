/*
 * Shows one e-wallet's transaction history grouped by day, filtered by a date range and by
 * transaction description. Once the view exists it binds views and wires the date pickers and the
 * filter dropdown. A background task then picks the wallet from saved preferences and seeds the
 * date fields before the first request is sent. TransactionLoader posts the wallet id, page and
 * date bounds, parses the reply and, on a second background task, builds day groups and a sorted
 * list of descriptions for TransactionListAdapter. The WalletFragment held in filterState carries
 * the chosen dates and scroll position between visits, and tapping a row opens a receipt screen in
 * the host that hostMode selects.
 */
package app.account.contact;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applidium.headerlistview.HeaderListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.Transaction;
import com.obnomex.slide.userapp.model.TransactionItem;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.ewallettrxhistlisting.EwalletTransactListing;
import com.obnomex.slide.userapp.model.ewallettrxhistlisting.Result_;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.vcaen.androidautohideheader.AutoHideHeaderLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

import app.R;
import app.address.HomeTabFragment;
import app.address.edit.GroupBuyReceiptFragment;
import app.base.PasswordVerifyFragment;
import app.base.StringListAdapter;
import app.dialog.ForceUpdateListener;
import app.dialog.ViewEventListener;
import app.remit.status.ReceiptFragment;
import app.slide.transactions.TransactionReceiptFragment;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class TopUpHistoryFragment extends PasswordVerifyFragment {

    /**
     * Compared only in the row click handler: MODE_HOST sends receipts to contentHost, and any
     * other value, including the default MODE_EMBEDDED, sends them to detailHost.
     */
    public static int MODE_EMBEDDED = 1;
    public static int MODE_HOST = 0;

    /**
     * Static, so it is shared by every instance. When it is non-empty, loadWalletThenFetch picks
     * the wallet whose id matches it, ignoring case; otherwise it picks the wallet whose active
     * flag is "1".
     */
    public static String selectedWalletId;

    private View rootView;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout rootLayout;
    private LinearLayout dummyFocusView;
    private HeaderListView listView;
    private LoadingCompound loadingView;
    private TransactionListAdapter adapter;
    private ClearableEditText dateFromEdit, dateToEdit;
    private TextView noDataText;
    private LinearLayout noDataLayout;
    private ClearableAutoCompleteTextViewAsDropDown filterView;
    private SmoothProgressBar progressBar;
    private AutoHideHeaderLayout headerLayout;
    private DatePickerDialog dateFromPicker, dateToPicker;
    private ArrayList<String> filterOptions;
    private CountryCurrency countryCurrency;
    /**
     * Wallet whose id is posted and whose currency code selects the formatter for amounts. It is
     * assigned only on the background thread of loadWalletThenFetch and stays null if no wallet
     * matches.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result wallet;
    /**
     * transactionListing holds the parsed reply that the build task reads. cachedListing is reset
     * to null at the start of a first-page request when no reloads are pending.
     */
    private EwalletTransactListing transactionListing, cachedListing;
    /**
     * Shared with the wallet screen. subtitleKey and titleKey hold the from and to dates as
     * yyyy-MM-dd for the request. statementKey and balanceKey hold the same dates as display text.
     * isLoaded marks a return visit, and minTabCount and maxTabCount keep the first visible row
     * and its top offset.
     */
    private WalletFragment filterState;
    /**
     * Captured once when the fragment is constructed; both pickers first open on that day.
     */
    private final Calendar calendar = Calendar.getInstance();
    private HomeTabFragment contentHost;
    private MeTabFragment detailHost;

    /**
     * Set true when the user postpones an update from checkResponse and cleared on an accepted
     * response. While it is true, showEmptyState leaves the no-data text unchanged.
     */
    private boolean offline = false;
    /**
     * Position recorded when a row is tapped and restored when the view is created again with a
     * loaded filterState.
     */
    private int listPosition = 0;
    /**
     * "All Transaction" matches every item. Any other value keeps only items whose description
     * equals it, ignoring case.
     */
    private String selectedFilter = "All Transaction";
    /**
     * page is reset to 1 before every new query. Page 1 rebuilds the groups and filter options;
     * any other page appends groups and only notifies the adapter. pendingReloads is decremented
     * by the build task and then zeroed.
     */
    private int page = 1, pendingReloads = 0;

    /**
     * Day groups bound to the adapter. The field is swapped only on the UI thread in the build
     * task's onPostExecute.
     */
    private ArrayList<Transaction> transactions = new ArrayList<>();

    private NonSwipeableViewPager viewPager;

    private int hostMode = MODE_EMBEDDED;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up later in bindViews from onViewCreated, which needs rootView to be
        // set here first.
        rootView = inflater.inflate(R.layout.topuphistoryfragment_layout, container, false);

        return rootView;

    }

    /**
     * Only id 101 sends a request; any other id does nothing.
     */
    public void loadTransactions(int id) {
        switch (id) {
            case 101:
                ApiRequest ar = new TransactionLoader();
                // Posts to the history-by-date endpoint; the reply arrives in
                // TransactionLoader.onResponse.
                ar.init(getApiConfig().getHistoryListByDateV2Url(), getHostActivity());
                ar.setContext(getActivity());
                ar.setCacheEnabled(true);
                // The cached statement shows at once, "updating" until the server's replaces it.
                ar.setRefreshAfterCache(true);
                ar.setMethod("POST");
                ar.setHeaders(AppUtils.getHeaders(getActivity()));
                // A limit of 1000 per page means one page usually holds the whole range, so later
                // pages are rare.
                ar.addParam("limit", 1000);
                ar.addParam("page", page);
                ar.addParam("ewallet_id", wallet.getId());

                // A bound is sent only when its field shows text. The value sent is the yyyy-MM-dd
                // form kept in filterState, not the field's display text, so both must be updated
                // together, as the picker callbacks and onPreExecute do.
                if (!AppHelper.isEmpty(dateFromEdit.getText().toString())) {
                    ar.addParam("date_from", filterState.subtitleKey);
                }
                if (!AppHelper.isEmpty(dateToEdit.getText().toString())) {
                    ar.addParam("date_to", filterState.titleKey);
                }
                String cacheKey = "getEwalletMovementHistoryByDate" + String.valueOf(page) + String.valueOf(10)
                        + filterState.subtitleKey.toString() + filterState.titleKey.toString() + wallet.getId();
                // Runs onRequestStart, then onResponse and onRequestFinished. With caching on,
                // onResponse can run twice: once for the cached body and once for the server's.
                ar.execute();
                break;
        }
    }

    /**
     * onPreExecute seeds the date fields on the UI thread, doInBackground reads the currency list
     * and wallet from preferences, and onPostExecute resets the query and sends it. This order
     * matters because loadTransactions reads the date fields and the wallet.
     */
    public void loadWalletThenFetch() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // Currency list that the build task later searches to format each amount.
                    countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();


                    // The loop never breaks, so when several wallets match, the last one in the
                    // list wins.
                    for (com.obnomex.slide.userapp.model.ewalletbalance.Result result : AppPreferences.getInstance(getActivity()).getEwalletBalance().getResult()) {

                        // Pick the selected wallet, else the active one

                        if (!AppHelper.isEmpty(selectedWalletId)) {
                            if (result.getId().equalsIgnoreCase(selectedWalletId)) {
                                wallet = result;
                            }
                        } else {
                            if (result.getIsActive().equalsIgnoreCase("1")) {
                                wallet = result;
                            }
                        }

                    }
                } catch (Exception ex) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {

                    // Each fresh wallet load starts from the first page with the full filter.
                    page = 1;
                    selectedFilter = "All Transaction";
                    filterView.setText("All Transaction");

                    // Load transaction list
                    loadTransactions(101);
                } catch (Exception ex) {
                    // Error view with the generic message, since no response exists at this point.
                    loadingView.showError("", AppUtils.getErrorMessage(getActivity(), null));
                    noDataLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The default from date is three months before today. Calendar.add clamps the day
                // when that month is shorter, so the 31st maps to the last day of the earlier
                // month.
                Calendar cal = Calendar.getInstance();
                cal.setTime(new java.util.Date());
                cal.add(Calendar.MONTH, -3);
                // Two formats are used: yyyy-MM-dd is what the server receives, and dd MMM yyyy is
                // what the fields show and what the touch handlers parse back.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy");

                // On a first visit (isLoaded false) the defaults are written into filterState. On
                // a return visit the stored display text is restored if present. In that case
                // subtitleKey is left as it was, so the previously picked request date is kept.
                if (filterState != null) {
                    if (!filterState.isLoaded) {
                        filterState.subtitleKey = simpleDateFormat.format(cal.getTime());
                        dateFromEdit.setText(displayDateFormat.format(cal.getTime()));
                    } else {
                        if (!AppHelper.isEmpty(filterState.statementKey)) {
                            dateFromEdit.setText(filterState.statementKey);
                        } else {
                            filterState.subtitleKey = simpleDateFormat.format(cal.getTime());
                            dateFromEdit.setText(displayDateFormat.format(cal.getTime()));
                        }

                    }
                } else {
                    // With no filterState only the field is filled; no request-form date is stored
                    // here.
                    dateFromEdit.setText(displayDateFormat.format(cal.getTime()));
                }

                // The to date defaults to today and follows the same first-visit and return rules
                // using titleKey and balanceKey.
                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(new java.util.Date());

                if (filterState != null) {
                    if (!filterState.isLoaded) {
                        filterState.titleKey = simpleDateFormat.format(cal1.getTime());
                        dateToEdit.setText(displayDateFormat.format(cal1.getTime()));
                    } else {
                        if (!AppHelper.isEmpty(filterState.balanceKey)) {
                            dateToEdit.setText(filterState.balanceKey);
                        } else {
                            filterState.titleKey = simpleDateFormat.format(cal1.getTime());
                            dateToEdit.setText(displayDateFormat.format(cal1.getTime()));
                        }
                    }
                } else {
                    dateToEdit.setText(displayDateFormat.format(cal1.getTime()));
                }
            }
        });
    }

    /**
     * When the failing response came from the cache, the cached list stays visible and a snackbar
     * shows the error. Otherwise the list is replaced by the empty state.
     */
    public void showLoadError(ApiRequest request, ApiResponse response) {
        /*
            Show a snackbar for cached responses, else the empty state
         */
        if (ApiRequest.isCachedResponse(request, response)) {
            try {
                AppUtils.showSnackbar(coordinatorLayout, AppUtils.getErrorMessage(getActivity(), response), null, Color.BLACK,
                        ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.WHITE, null, 0);
            } catch (Exception ex) {

            }
        } else {
            showEmptyState();
        }
    }

    /**
     * Both branches hide the loader and show the no-data layout. Only when not offline is the
     * message chosen, based on whether a network is available.
     */
    public void showEmptyState() {
        try {
            if (offline) {
                loadingView.hideLoading(true);
                noDataLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                loadingView.hideLoading(true);
                noDataLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                //handle if internet connection lost
                if(!AppHelper.isNetworkAvailable(getActivity()))
                {
                    noDataText.setText(getString(R.string.no_connection));
                }
                else
                {
                    noDataText.setText(getString(R.string.you_have_no_trx_yet));
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Must run before anything that touches the view fields; onViewCreated calls it first.
     */
    public void bindViews() {
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        AppUtils.setupHideKeyboardOnTouch(getActivity(), rootLayout, dummyFocusView);
        // The list is found by its tag "hlv" rather than by id.
        listView = (HeaderListView) rootView.findViewWithTag("hlv");
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        dateFromEdit = (ClearableEditText) rootView.findViewById(R.id.etDateFrom);
        // The clear-button image is replaced by a date icon for both date fields.
        dateFromEdit.setImgClearButton(ResourcesCompat.getDrawable(getResources(), R.drawable.slide_icn_date_p_small, null));
        dateToEdit = (ClearableEditText) rootView.findViewById(R.id.etDateTo);
        dateToEdit.setImgClearButton(ResourcesCompat.getDrawable(getResources(), R.drawable.slide_icn_date_p_small, null));
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.LLNoData);
        noDataText = (TextView) rootView.findViewById(R.id.tvNoData);
        filterView = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actTrxFilter);
        progressBar = (SmoothProgressBar) rootView.findViewById(R.id.spb);
        headerLayout = (AutoHideHeaderLayout) rootView.findViewById(R.id.autoHideHeaderLayout);


        // Each chosen date updates the field and filterState, then reloads from page 1.
        dateFromPicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Note that months are indexed from 0. So, 0 means January, 1 means february, 2 means march etc.

                AbstractDateTime dt = DateTime.now().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);

                dateFromEdit.setText(String.valueOf(year) + "-" + AppUtils.padZero(String.valueOf(monthOfYear + 1)) + "-" + AppUtils.padZero(String.valueOf(dayOfMonth)) + " ");
                // This dd MMM yyyy text is what the touch handlers parse to reopen the picker on
                // the shown day.
                dateFromEdit.setText(dt.toString("dd MMM yyyy"));

                // statementKey keeps the display text that onPreExecute restores on return, and
                // subtitleKey keeps the request form that loadTransactions posts.
                if (filterState != null)
                    filterState.statementKey = dt.toString("dd MMM yyyy");
                filterState.subtitleKey = dt.toString("yyyy-MM-dd");
                // A new range makes the current pages meaningless, so loading restarts at page 1.
                page = 1;
                loadTransactions(101);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


        // Mirrors the from picker, but writes balanceKey and titleKey and fills the to field.
        dateToPicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                AbstractDateTime dt = DateTime.now().withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);

                dateToEdit.setText(String.valueOf(year) + "-" + AppUtils.padZero(String.valueOf(monthOfYear + 1)) + "-" + AppUtils.padZero(String.valueOf(dayOfMonth)) + " ");
                dateToEdit.setText(dt.toString("dd MMM yyyy"));

                if (filterState != null)
                    filterState.balanceKey = dt.toString("dd MMM yyyy");
                filterState.titleKey = dt.toString("yyyy-MM-dd");
                page = 1;
                loadTransactions(101);
                // Note that months are indexed from 0. So, 0 means January, 1 means february, 2 means march etc.


            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


    }

    /**
     * Binds the dropdown to the current filterOptions. It is called once at creation, when only
     * "All Transaction" exists, and again after every first-page build.
     */
    public void setupFilterDropdown() {
        // Build + bind the filter dropdown
        StringListAdapter stringAdapter = new StringListAdapter(getActivity(), filterOptions);
        filterView.setAdapter(stringAdapter);
        // Consumes every touch by returning true. Focus moves to the dummy view, the keyboard is
        // hidden and the list opens, then the touch is passed to the view's own handleTouch.
        filterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                filterView.showDropDown();
                filterView.handleTouch(view, motionEvent);
                return true;
            }
        });
        // Covers reaching the field by focus without a touch; focus is moved away at once so the
        // field never keeps a cursor.
        filterView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    filterView.showDropDown();
                }
            }
        });
        // Filtering is applied while the groups are built, but the query is still sent again from
        // page 1. Detaching the adapter first clears stale rows until the rebuild finishes.
        filterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                filterView.setText(filterOptions.get(i));
                page = 1;
                selectedFilter = filterOptions.get(i);
                listView.setAdapter(null);
                listView.invalidate();
                listView.getListView().invalidateViews();

                loadTransactions(101);
            }
        });
    }

    /**
     * These setters must run before the view is created for the return-visit restore in
     * onViewCreated and onPreExecute to take effect.
     */
    public void setFilterState(WalletFragment walletFragment) {
        filterState = walletFragment;
    }

    public void setDetailHost(MeTabFragment detailPane) {
        detailHost = detailPane;
    }

    public void setContentHost(HomeTabFragment dstab) {
        contentHost = dstab;
    }

    public void setViewPager(NonSwipeableViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setHostMode(int hostMode) {
        this.hostMode = hostMode;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Views are bound, the date and filter listeners are wired, any saved list state is restored,
     * and then a fresh load is always started.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        page = 1;
        // Acts only on finger lift and consumes every touch. The picker is moved to the day shown
        // in the field first; a field that fails to parse, such as an empty one, leaves the picker
        // on its previous day.
        dateFromEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        AbstractDateTime dateTime = AppHelper.parseDateTime(dateFromEdit.getText().toString(), "dd MMM yyyy");
                        // Joda months start at 1 and picker months at 0, so a field showing March
                        // gives getMonthOfYear 3 and picker month 2.
                        dateFromPicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                    } catch (Exception ex) {

                    }
                    dateFromPicker.show();
                }
                return true;
            }
        });
        dateToEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        AbstractDateTime dateTime = AppHelper.parseDateTime(dateToEdit.getText().toString(), "dd MMM yyyy");
                        dateToPicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                    } catch (Exception ex) {

                    }
                    dateToPicker.show();
                }
                return true;
            }
        });

        // Also moves focus to the dummy view before opening the picker, so the from field is left
        // without focus or keyboard.
        dateFromEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    dummyFocusView.requestFocus();
                    try {
                        AbstractDateTime dateTime = AppHelper.parseDateTime(dateFromEdit.getText().toString(), "dd MMM yyyy");
                        dateFromPicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                    } catch (Exception ex) {

                    }
                    dateFromPicker.show();
                }
                return true;
            }
        });
        // The to field reacts to gaining focus. Focus is handed straight to the dummy view, so the
        // next time the field gains focus the picker opens again.
        dateToEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    try {
                        AbstractDateTime dateTime = AppHelper.parseDateTime(dateToEdit.getText().toString(), "dd MMM yyyy");
                        dateToPicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                    } catch (Exception ex) {

                    }
                    dateToPicker.show();
                }
            }
        });

        // Until the first response arrives, the dropdown offers only the catch-all option.
        filterOptions = new ArrayList<>();
        filterOptions.add("All Transaction");
        setupFilterDropdown();

        // On a return visit the previous adapter and selected position are shown at once while the
        // fresh request runs.
        if (filterState != null) {
            if (filterState.isLoaded) {
                noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                listView.setAdapter(adapter);

                listView.getListView().setSelection(listPosition);
            }
        }

        // Always reloads, even when restoring, so the list reflects the server's current data.
        loadWalletThenFetch();
    }

    /**
     * Request bound to this fragment's views and fields, so its callbacks read page, filterState
     * and the other shared state directly.
     */
    private class TransactionLoader extends ApiRequest {

        @Override
        protected void onRequestStart() {
            // Retry in the loading view sends the same request again with the current page and
            // dates.
            loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                @Override
                public void onStartLoading() {
                    loadTransactions(101);
                }
            });
            // The full loading view is shown only for the first page.
            if (page == 1) {
                loadingView.showLoading();
                if (pendingReloads == 0) {
                    cachedListing = null;
                }
            }
        }

        @Override
        protected void onRequestFinished() {
            // Runs after the response; onResponse has already hidden the loader as well.
            loadingView.hideLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // Starts as the message derived from the response.
            String message = AppUtils.getErrorMessage(TopUpHistoryFragment.this.getActivity(), response);
            loadingView.hideLoading();
            try {
                // checkResponse decides whether the body is usable. A postponed forced update
                // marks the fragment offline, and the other choices are passed to this fragment's
                // own update handlers.
                boolean shouldContinue = AppUtils.checkResponse(response, TopUpHistoryFragment.this.getActivity(), new ForceUpdateListener() {
                    @Override
                    public void onUpdateLater() {
                        offline = true;
                    }

                    @Override
                    public void onUpdateNow() {
                        TopUpHistoryFragment.this.onUpdateNow();
                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate update) {
                        TopUpHistoryFragment.this.onUpdateAvailable(update);
                    }
                });
                if (shouldContinue) {
                    offline = false;
                } else {
                    // Throwing sends control to the catch at the end, which calls showLoadError.
                    throw new Exception(TopUpHistoryFragment.this.getResources().getString(R.string.show_error));
                }

                // Handle success
                Gson gson = new GsonBuilder().create();
                transactionListing = gson.fromJson(response.body, EwalletTransactListing.class);
                // Only status code 5520 counts as success; any other code clears the listing and
                // throws.
                if (transactionListing.getStatusCode() == 5520) {
                    // Success

                } else {
                    // Unsuccessful request.

                    // Read the error message
                    if (!AppHelper.isEmpty(transactionListing.getMessage().toString())) {
                        message = transactionListing.getMessage().toString();
                    }
                    transactionListing = null;
                    throw new Exception(TopUpHistoryFragment.this.getResources().getString(R.string.show_error));
                }

                // A cached first page shows an "Updating" snackbar while the server reply is
                // pending.
                boolean isCached = ApiRequest.isCachedResponse(this, response);
                if (isCached && page == 1) {
                    if (response != null) {
                        AppUtils.showSnackbar(coordinatorLayout, "Updating", null,
                                ContextCompat.getColor(TopUpHistoryFragment.this.getActivity(), R.color.slide_primary_color), Color.BLACK, Color.WHITE, null,
                                -1);
                    }
                }

                // Builds the list off the UI thread into local fields and publishes them in
                // onPostExecute. On later pages builtTransactions is the live list itself, so new
                // groups are appended to it.
                AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                    boolean loadFailed = false;
                    boolean pendingDecremented = false;
                    ArrayList<Transaction> builtTransactions = transactions;
                    ArrayList<String> builtFilterOptions = filterOptions;

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Build filter options array
                        try {

                            // pendingDecremented tells onPostExecute to zero the counter once this
                            // build finishes.
                            if (pendingReloads >= 1) {
                                pendingDecremented = true;
                                pendingReloads--;
                            }

                            // The first page rebuilds the filter options from item descriptions:
                            // duplicates are removed, the rest are sorted ignoring case, and the
                            // catch-all is put first. For example, Payment, refund, Payment
                            // becomes All Transaction, Payment, refund.
                            if (page == 1) {

                                builtTransactions = new ArrayList<>();
                                // This local shadows the field; the field changes only in
                                // onPostExecute.
                                ArrayList<String> filterOptions = new ArrayList<>();

                                for (Result_ item : transactionListing.getResult().getResult()) {
                                    try {

                                        if (!AppHelper.isEmpty(item.getDescription()))
                                            filterOptions.add(item.getDescription());

                                    } catch (Exception ex) {

                                    }
                                }

                                //remove repeat in array.
                                HashSet<String> set = new HashSet<>(filterOptions);
                                filterOptions = new ArrayList<>(set);
                                Collections.sort(filterOptions, new Comparator<String>() {
                                    @Override
                                    public int compare(String s, String t1) {
                                        return s.compareToIgnoreCase(t1);
                                    }
                                });


                                try {
                                    filterOptions.add(0, "All Transaction");
                                } catch (Exception ex) {
                                    filterOptions.add("All Transaction");
                                }
                                builtFilterOptions = filterOptions;
                            }

                            // Build list of dates
                            ArrayList<String> dateStrings = new ArrayList<>();
                            // Each createdAt value goes from yyyy-MM-dd HH:mm:ss through
                            // AppUtils.toLocalDateString to a dd MMM yyyy day string. The time is
                            // dropped, so items are grouped by that day string.
                            for (Result_ item : transactionListing.getResult().getResult()) {
                                dateStrings.add(
                                        AppHelper.formatDateTime(AppHelper.parseDateTime(
                                                AppUtils.toLocalDateString(
                                                        AppHelper.convertDateFormat(item.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a"),
                                                        "dd MMM yyyy, h:mm a"
                                                ), "dd MMM yyyy, h:mm a"
                                        ), "dd MMM yyyy")
                                );
                            }

                            // Remove duplicate strings
                            HashSet<String> distinctDateStrings = new HashSet<>(dateStrings);
                            ArrayList<String> allDates = new ArrayList<>(distinctDateStrings);


                            // Days are compared as parsed dates, falling back to string order when
                            // parsing fails; the reverse then puts the newest day first.
                            Collections.sort(allDates, new Comparator<String>() {
                                @Override
                                public int compare(String s1, String s2) {
                                    int i;

                                    // Compare in date
                                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                                    try {
                                        i = formatter.parse(s1).compareTo(formatter.parse(s2));
                                    } catch (Exception ex) {
                                        i = s1.compareTo(s2);
                                    }

                                    return i;


                                }
                            });

                            Collections.reverse(allDates);


                            // Build date-categorized listing
                            for (String date : allDates) {
                                Transaction categorizedListingItem = new Transaction();
                                categorizedListingItem.setName(date);

                                ArrayList<TransactionItem> movementHistories = new ArrayList<>();
                                for (Result_ item : transactionListing.getResult().getResult()) {
                                    String tmpDate = AppHelper.formatDateTime(AppHelper.parseDateTime(
                                            AppUtils.toLocalDateString(
                                                    AppHelper.convertDateFormat(item.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a"),
                                                    "dd MMM yyyy, h:mm a"
                                            ), "dd MMM yyyy, h:mm a"
                                    ), "dd MMM yyyy");
                                    if (tmpDate.compareToIgnoreCase(date) == 0) {

                                        TransactionItem subItem = new TransactionItem();
                                        // Both id and id_ori hold the transaction id; id_ori links
                                        // cancelled rows and selects receipts.
                                        subItem.setId(item.getTransactionID());
                                        subItem.setModule(item.getModuleCode());
                                        subItem.setId_ori(item.getTransactionID());
                                        subItem.setName("balance");
                                        try {
                                            subItem.setDesc(item.getDescription());
                                        } catch (Exception e) {
                                        }
                                        try {
                                            // Uses the currency entry whose code matches the
                                            // wallet's. If none matches, the item keeps no
                                            // currency or formatted value.
                                            for (com.obnomex.slide.userapp.model.countrycurrency.Result list : countryCurrency.getResult()) {
                                                if (list.getCode().compareToIgnoreCase(wallet.getCountryCurrencyCode()) == 0) {
                                                    subItem.setCurrencyCode(list.getCode());
                                                    subItem.setThisCountryCurrency(list);
                                                    subItem.setValue(AppUtils.formatCurrency(list.getLanguageCode(), list.getCountryCode(), list.getCurrencyCode(), item.getAmount()));
                                                    break;
                                                }
                                            }
                                        } catch (Exception ex) {

                                        }

                                        // The description filter is applied here, so a day whose
                                        // items all fail the filter ends up with an empty group.
                                        if (selectedFilter.compareToIgnoreCase("All Transaction") == 0) {
                                            movementHistories.add(subItem);
                                        } else {
                                            try {
                                                if (selectedFilter.compareToIgnoreCase(item.getDescription()) == 0) {
                                                    movementHistories.add(subItem);
                                                }
                                            } catch (Exception ex) {
                                            }
                                        }

                                    }
                                }

                                categorizedListingItem.setCurrencyCode("");
                                categorizedListingItem.setItem(movementHistories);

                                // Empty groups are dropped, so a filter that matches nothing
                                // leaves the list empty and the first page shows the empty state.
                                if (categorizedListingItem.getItem().size() > 0) {
                                    builtTransactions.add(categorizedListingItem);
                                }
                            }

                        } catch (Exception ex) {
                            // Any failure in the build is reported after publishing; onPostExecute
                            // still assigns the partly built list.
                            loadFailed = true;
                        }


                        return null;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The loading view covers the list while the build runs.
                        loadingView.showLoading();
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);


                        // The built lists are published on the UI thread before any other check.
                        transactions = builtTransactions;
                        filterOptions = builtFilterOptions;

                        if (page == 1) {
                            loadingView.hideLoading(true);
                            // The dropdown is rebound so it shows the options built from this
                            // page.
                            setupFilterDropdown();
                        }
                        // The list is made visible first; the empty-state checks below may hide it
                        // again.
                        noDataLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        if (pendingDecremented)
                            pendingReloads = 0;

                        if (loadFailed) {
                            showEmptyState();
                            return;
                        }

                        if (page == 1) {

                            // A first page with no groups shows the empty state instead of the
                            // list.
                            if (transactions.size() < 1) {
                                showEmptyState();
                                return;
                            }

                            // Drop the other entries of cancelled transactions
                            try {
                                int count = transactions.size();
                                for (int g = 0; g < count; g++) {
                                    try {
                                        Transaction item = transactions.get(g);
                                        int itemCount = item.getItem().size();
                                        for (int i = 0; i < itemCount; i++) {
                                            try {
                                                if (item.getItem().get(i).getDesc().compareToIgnoreCase("Cancelled") == 0) {
                                                    String id_ori = item.getItem().get(i).getId_ori();
                                                    // Scanning backwards keeps the indexes of unvisited
                                                    // items unchanged when an item is removed.
                                                    for (int o = item.getItem().size() - 1; o >= 0; o--) {
                                                        try {
                                                            //if the selected item is not cancelled and same id_ori as the cancelled. remove it.
                                                            if (item.getItem().get(o).getId_ori().compareToIgnoreCase(id_ori) == 0
                                                                    && item.getItem().get(o).getDesc().compareToIgnoreCase("Cancelled") != 0) {
                                                                item.getItem().remove(o);
                                                            }
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                    transactions.get(g).setItem(item.getItem());
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                            // The adapter wraps the pruned groups. Only the row click handler has
                            // behaviour; the other callbacks are empty.
                            adapter = new TransactionListAdapter(TopUpHistoryFragment.this.getActivity(), transactions, new ViewEventListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, int groupPosition, int childPosition, boolean isChecked) {

                                }

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int groupPosition, final int childPosition, long id) {
                                    try {

                                        // Scroll state is saved before navigating away so the
                                        // return visit can restore it.
                                        if (filterState != null) {
                                            // Remember the scroll position
                                            filterState.isLoaded = true;

                                            listPosition = listView.getListView().getSelectedItemPosition();
                                            filterState.minTabCount = listView.getListView().getFirstVisiblePosition();

                                            View vItem = listView.getListView().getChildAt(0);
                                            // Offset of the first visible row from the list's top
                                            // padding, later passed with minTabCount to
                                            // setSelectionFromTop.
                                            filterState.maxTabCount = (vItem == null ? 0 : vItem.getTop() - listView.getListView().getPaddingTop());
                                        }

                                        // Cancelled rows open no receipt.
                                        if (transactions.get(groupPosition).getItem().get(childPosition).getDesc().compareToIgnoreCase("Cancelled") == 0) {
                                            // && binds tighter than ||, so a "collection"
                                            // description opens ReceiptFragment whatever its
                                            // module, while "Payment" does so only for module RMT.
                                            return;
                                        } else if (transactions.get(groupPosition).getItem().get(childPosition).getModule().compareToIgnoreCase("RMT") == 0 && transactions.get(groupPosition).getItem().get(childPosition).getDesc().compareToIgnoreCase("Payment") == 0
                                                || transactions.get(groupPosition).getItem().get(childPosition).getDesc().compareToIgnoreCase("collection") == 0) {

                                            ReceiptFragment status = new ReceiptFragment();
                                            status.setTransactionId(transactions.get(groupPosition).getItem().get(childPosition).getId_ori());

                                            if (hostMode == MODE_HOST)
                                                contentHost.navigateToChild(status);
                                            else
                                                detailHost.pushFragment(status);

                                            return;
                                        } else if (transactions.get(groupPosition).getItem().get(childPosition).getModule().compareToIgnoreCase("MRC") == 0) {

                                            // Items from module MRC use their own receipt screen.
                                            GroupBuyReceiptFragment status = new GroupBuyReceiptFragment();
                                            status.setTransactionId(transactions.get(groupPosition).getItem().get(childPosition).getId_ori());

                                            if (hostMode == MODE_HOST)
                                                contentHost.navigateToChild(status);
                                            else
                                                detailHost.pushFragment(status);

                                            return;
                                        }

                                        TransactionReceiptFragment status = new TransactionReceiptFragment();
                                        // Type choice: RMT gives 5 whatever the description, SAL
                                        // with Refund or Payment gives 6, and anything else,
                                        // including SAL with another description, gives 4.
                                        if (transactions.get(groupPosition).getItem().get(childPosition).getModule().compareToIgnoreCase("RMT") == 0 && transactions.get(groupPosition).getItem().get(childPosition).getDesc().compareToIgnoreCase("Refund") == 0) {
                                            status.setTransactionType(5);
                                        } else if (transactions.get(groupPosition).getItem().get(childPosition).getModule().compareToIgnoreCase("SAL") == 0 && transactions.get(groupPosition).getItem().get(childPosition).getDesc().compareToIgnoreCase("Refund") == 0) {
                                            status.setTransactionType(6);
                                        } else if (transactions.get(groupPosition).getItem().get(childPosition).getModule().compareToIgnoreCase("SAL") == 0 && transactions.get(groupPosition).getItem().get(childPosition).getDesc().compareToIgnoreCase("Payment") == 0) {
                                            status.setTransactionType(6);
                                        } else if (transactions.get(groupPosition).getItem().get(childPosition).getModule().compareToIgnoreCase("RMT") == 0) {
                                            status.setTransactionType(5);
                                        } else
                                            status.setTransactionType(4);

                                        status.setTransactionItem(transactions.get(groupPosition).getItem().get(childPosition));
                                        // The receipt type is fixed at 102 for every item opened
                                        // from this screen.
                                        status.setReceiptType(102);

                                        if (hostMode == MODE_HOST)
                                            contentHost.navigateToChild(status);
                                        else
                                            detailHost.pushFragment(status);

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onClick() {

                                }
                            });

                            // On a return visit the header is shown and the saved row and offset
                            // are restored after the new adapter is bound.
                            listView.setAdapter(adapter);
                            if (filterState != null) {
                                if (filterState.isLoaded) {
                                    headerLayout.get_bodyLayout().showHeader();

                                    if (filterState != null)
                                        listView.getListView().setSelectionFromTop(filterState.minTabCount, filterState.maxTabCount);
                                }
                            }
                        } else {
                            // Later pages have already been appended to the live list, so only a
                            // refresh is needed.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });


            } catch (Exception ex) {
                // Reached on a rejected response, a non-success status or a parse failure;
                // showLoadError keeps a cached list when one is shown.
                showLoadError(this, response);
            }
        }
    }
}
