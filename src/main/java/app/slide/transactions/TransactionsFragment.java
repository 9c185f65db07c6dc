/*
 * Shows the user's transaction history for a date range and an optional module filter, and starts
 * each load. loadCurrencyAndReset sets the default three-month range, reads the currency list,
 * returns to page 1 and calls loadTransactions, which queues a background job; its reply reaches
 * handleApiResult, which starts TransactionLoadTask, which in turn starts ProcessTransactionsTask
 * to build the year groups and the adapter. Those tasks and TransactionListListener share this
 * fragment's package-private fields as their common state: page, transactionHistory, transactions,
 * countryCurrency, adapter and the saved scroll position. onResume, any menu item and a refresh
 * broadcast each restart from page 1.
 */
package app.slide.transactions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.res.MenuIds;
import app.res.BaseFragment;
import app.base.StringListAdapter;

import com.applidium.headerlistview.HeaderListView;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.jobs.GetUserTransactionsListJob;
import com.obnomex.slide.userapp.model.FilterType;
import com.obnomex.slide.userapp.model.Transaction;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.transactionhistory.TransactionHistory;
import com.vcaen.androidautohideheader.AutoHideHeaderLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.datepicker.DatePicker;

import org.joda.time.DateTime;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class TransactionsFragment extends BaseFragment {
    private View rootView;
    private ClearableEditText dateFromInput, dateToInput;
    private ClearableAutoCompleteTextViewAsDropDown filterInput;
    private LinearLayout dummyFocusView;
    private LinearLayout rootLayout;
    private Toolbar toolbar;
    private ActionMenuView moreMenuView;

    private final Calendar calendar = Calendar.getInstance();

    private net.simonvt.datepicker.DatePickerDialog fromDatePicker;
    private net.simonvt.datepicker.DatePickerDialog toDatePicker;

    /**
     * Both dates are kept as "yyyy-MM-dd" text for the job, while the inputs show them as "dd MMM
     * yyyy".
     */
    String dateFrom;
    String dateTo;

    private ArrayList<FilterType> filterTypes;

    CoordinatorLayout coordinatorLayout;
    SmoothProgressBar progressBar;
    HeaderListView transactionListView;
    /**
     * Created by ProcessTransactionsTask on page 1, then reused for later pages and bound again
     * when the view is recreated after visiting a receipt.
     */
    TransactionAdapter adapter;

    TransactionsTabFragment navigator;

    private RefreshReceiver refreshReceiver;

    //holder for display money
    CountryCurrency countryCurrency;
    /**
     * Holds the parsed reply; after later pages it holds the results of every page since page 1.
     * Set to null by handleApiResult and TransactionLoadTask before a new page-1 body is parsed.
     */
    TransactionHistory transactionHistory;

    private TextView noDataText;
    LinearLayout noDataLayout;
    ArrayList<Transaction> transactions = new ArrayList<>();
    /**
     * Scratch group that ProcessTransactionsTask fills while it builds a new year.
     */
    Transaction currentTransaction;
    /**
     * Page number sent to the job, starting at 1; page 1 rebuilds the groups, a higher page merges
     * into them.
     */
    int page=1;
    private String filterName;

    /**
     * null means no module filter, so every transaction type is requested.
     */
    String moduleCode;

    LoadingCompound loadingCompound;
    private boolean loadingInProgress = false;

    AutoHideHeaderLayout autoHideLayout;

    /**
     * Set with the two saved values by TransactionListListener.onItemClick and cleared by
     * ProcessTransactionsTask once the scroll is restored.
     */
    boolean restoreScrollPending = false;
    int savedScrollPosition = 0;
    int savedScrollOffset = 0;

    public TransactionsFragment() {
        super();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.transactionsfragment_layout, container, false);
        return rootView;
    }

    /**
     * Request 101 is the only one handled; any other ID is ignored. dateFrom and dateTo must be
     * set first, which loadCurrencyAndReset does in onPreExecute; a null date throws at toString.
     * The job reports back through handleApiResult.
     */
    public void loadTransactions(int requestID) {
        switch(requestID) {
            // 101: user transactions list request
            case 101:
                if (page == 1) {
                    // Page 1 empties the groups at once; later pages keep them for
                    // ProcessTransactionsTask to merge into.
                    transactions = new ArrayList<>();
                }
                GetUserTransactionsListJob job = new GetUserTransactionsListJob();
                job.setDatefr(dateFrom.toString());
                job.setDateto(dateTo.toString());
                job.setModuleCode(moduleCode);
                job.setPage(String.valueOf(page));
                getHostActivity().getJobManager().addJobInBackground(job);
                break;
        }
    }
    /**
     * The date range is set on the UI thread, the currency list is read in the background, and the
     * page-1 load starts only after both, so the dates exist and countryCurrency is ready before
     * processing.
     */
    public void loadCurrencyAndReset() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The default range runs from three months back to today; Calendar clamps the day,
                // so a day-31 start becomes the last day of a shorter target month.
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                c.add(Calendar.MONTH, -3);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat _dateFormat = new SimpleDateFormat("dd MMM yyyy");
                // Returning from a receipt keeps the range the user had chosen.
                if(!restoreScrollPending){
                    dateFrom = sdf.format(c.getTime());
                    dateFromInput.setText(_dateFormat.format(c.getTime()));
                }
                Calendar today = Calendar.getInstance();
                today.setTime(new Date());
                if(!restoreScrollPending) {
                    dateTo = sdf.format(today.getTime());
                    dateToInput.setText(_dateFormat.format(today.getTime()));
                }
            }
            @Override
            protected Void doInBackground(Void... params) {
                // ProcessTransactionsTask reads this list to format amounts and currency codes.
                countryCurrency = AppPreferences.getInstance(getHostActivity()).getCurrencyList();
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                try{
                    // Always returns to page 1 with no module filter, so the reload replaces the
                    // list; any exception shows the error state and the no-data layout instead.
                    page = 1;
                    moduleCode = null;
                    filterName = "All Transaction";
                    filterInput.setText("All Transaction");
                    loadTransactions(101);
                } catch (Exception e) {
                    try {
                        //set error message
                        loadingCompound.showError("",AppUtils.getErrorMessage(getHostActivity(), null));
                        noDataLayout.setVisibility(View.VISIBLE);
                        transactionListView.setVisibility(View.GONE);
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
            }
        });
    }
    public void handleLoadError(ApiRequest apiRequest, final ApiResponse response) {
        // A failed later page with no history leaves the screen as it is.
        if (page > 1 && transactionHistory == null) {
            return;
        }
        // A request that ApiRequest.isSuccessful rejects shows the empty state; an accepted one
        // shows any non-empty error message as a long snackbar.
        if (!ApiRequest.isSuccessful(apiRequest, response)) {
            showEmptyState();
        } else {
            try {
                if (!AppHelper.isEmptyString(AppUtils.getErrorMessage(getHostActivity(), response))){
                    AppUtils.showSnackbar(coordinatorLayout,
                            AppUtils.getErrorMessage(getHostActivity(), response),
                            null, Color.BLACK,
                            ContextCompat.getColor(getHostActivity(), R.color.slide_primary_color),
                            Color.WHITE, null, Snackbar.LENGTH_LONG);
                }
            }catch (Exception ex){}
        }
    }

    /**
     * Every branch shows the no-data layout and hides the list; the message is chosen only when
     * loadingInProgress is false and a history exists, based on whether the network is available.
     */
    public void showEmptyState() {
        try {
            if(loadingInProgress) {
                loadingCompound.setLoading(true);
                noDataLayout.setVisibility(View.VISIBLE);
                transactionListView.setVisibility(View.GONE);
            } else {
                if (transactionHistory == null) {
                    loadingCompound.setLoading(true);
                    noDataLayout.setVisibility(View.VISIBLE);
                    transactionListView.setVisibility(View.GONE);
                } else {
                    loadingCompound.setLoading(true);
                    noDataLayout.setVisibility(View.VISIBLE);
                    transactionListView.setVisibility(View.GONE);
                    if (!AppHelper.isNetworkAvailable(getHostActivity())){
                        noDataText.setText(getString(R.string.no_connection));
                    }else {
                        noDataText.setText(getString(R.string.you_have_no_trx_yet));
                    }
                }
            }
        }catch (Exception e){}

    }

    /**
     * Must run before the listeners in onViewCreated, which use the views found here.
     */
    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        AppUtils.setupHideKeyboardOnTouch(getHostActivity(), rootLayout, dummyFocusView);

        // The list is found by its tag rather than by an id.
        transactionListView = (HeaderListView) rootView.findViewWithTag("hlv");
        loadingCompound = (LoadingCompound) rootView.findViewById(R.id.ld);

        dateFromInput = (ClearableEditText) rootView.findViewById(R.id.etDateFrom);
        dateFromInput.setImgClearButton(ResourcesCompat.getDrawable(getResources(), R.drawable.slide_icn_date_p_small, null));

        dateToInput = (ClearableEditText) rootView.findViewById(R.id.etDateTo);
        dateToInput.setImgClearButton(ResourcesCompat.getDrawable(getResources(), R.drawable.slide_icn_date_p_small, null));

        filterInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actTrxFilter);

        progressBar = (SmoothProgressBar) rootView.findViewById(R.id.spb);

        noDataText = (TextView) rootView.findViewById(R.id.tvNoData);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.LLNoData);

        coordinatorLayout=(CoordinatorLayout)rootView.findViewById(R.id.coordinatorLayout);

        autoHideLayout = (AutoHideHeaderLayout) rootView.findViewById(R.id.autoHideHeaderLayout);

        moreMenuView = (ActionMenuView) rootView.findViewById(R.id.amvMore);
        MenuBuilder m = (MenuBuilder) moreMenuView.getMenu();
        // Choosing any menu item restarts the load from page 1 with default dates and filter, then
        // passes the item on to onOptionsItemSelected.
        m.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                loadCurrencyAndReset();
                return TransactionsFragment.this.onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });
        TextView tbTitle = (TextView) rootView.findViewById(R.id.tbTitle);
        TextView tvFrom = (TextView) rootView.findViewById(R.id.tvFrom);
        TextView tvTo = (TextView) rootView.findViewById(R.id.tvTo);
        getHostActivity().getMenuInflater().inflate(MenuIds.menu_refresh, m);
        AppUtils.tintMenuIcons(m, getHostActivity());
        String userLang = AppPreferences.getInstance(getHostActivity()).getLanguage();
        // Only the "my" language setting gets the title, range labels and no-data text translated.
        if (userLang.compareToIgnoreCase("my") == 0) {
            TextTranslator.getInstance(getHostActivity()).translateViews(tbTitle, tvFrom, tvTo, noDataText);
        }
        // DatePicker months run 0 to 11, so the chosen month is shifted by one for Joda. Picking a
        // date stores it as "yyyy-MM-dd", shows it as "dd MMM yyyy" and reloads from page 1 with
        // the current filter; the dialog starts at the date calendar held when the fragment was
        // created.
        fromDatePicker = new net.simonvt.datepicker.DatePickerDialog(getHostActivity(), new net.simonvt.datepicker.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int month, int day) {
                org.joda.time.base.AbstractDateTime selectedDate = DateTime.now()
                        .withYear(selectedYear)
                        .withMonthOfYear(month + 1)
                        .withDayOfMonth(day);
                dateFromInput.setText(selectedYear + "-" + AppUtils.padZero(String.valueOf(month + 1)) + "-" + AppUtils.padZero(String.valueOf(day)) + " ");
                dateFromInput.setText(selectedDate.toString("dd MMM yyyy"));
                dateFrom = selectedDate.toString("yyyy-MM-dd");
                page = 1;
                loadTransactions(101);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Same flow as the from-date picker, writing dateTo instead.
        toDatePicker = new net.simonvt.datepicker.DatePickerDialog(getHostActivity(), new net.simonvt.datepicker.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int month, int day) {
                org.joda.time.base.AbstractDateTime selectedDate = DateTime.now()
                        .withYear(selectedYear)
                        .withMonthOfYear(month + 1)
                        .withDayOfMonth(day);
                dateToInput.setText(selectedYear + "-" + AppUtils.padZero(String.valueOf(month + 1)) + "-" + AppUtils.padZero(String.valueOf(day)) + " ");
                dateToInput.setText(selectedDate.toString("dd MMM yyyy"));
                dateTo = selectedDate.toString("yyyy-MM-dd");
                page = 1;
                loadTransactions(101);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Position i in the drop-down equals index i in filterTypes because both lists are built in
     * the same order. Called on view creation and after each successful load while no module
     * filter is chosen.
     */
    public void setupFilter() {
        filterTypes = new ArrayList<>();
        filterTypes.add(new FilterType("SLIDE Bills", "BIL"));
        filterTypes.add(new FilterType("SLIDE Salary", "SAL"));
        filterTypes.add(new FilterType("Top Up/Cash Out", "EWL"));
        filterTypes.add(new FilterType("Send Overseas/Local", "RMT"));
        filterTypes.add(new FilterType("Flash Deals", "MRC"));
        filterTypes.add(new FilterType("Delivery", "DLV"));
        filterTypes.add(new FilterType("Loan/Invest", "LOA"));
        filterTypes.add(new FilterType("Money Exchange", "MEX"));
        try{
            // Put first so it tops the drop-down and position 0 means no filter.
            filterTypes.add(0,new FilterType("All Transaction",null));
        }catch(Exception e){
            filterTypes.add(new FilterType("All Transaction",null));
        }

        ArrayList<String> transactionTypes = new ArrayList<>();
        for (FilterType filterType : filterTypes) {
            transactionTypes.add(filterType.getName());
        }
        StringListAdapter feeAdapter = new StringListAdapter(getHostActivity(), transactionTypes);

        filterInput.setAdapter(feeAdapter);
        // The field acts as a picker: a touch moves focus to the dummy view, hides the keyboard
        // and opens the drop-down; returning true keeps the text field from handling the touch
        // itself.
        filterInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getHostActivity());
                filterInput.showDropDown();
                filterInput.handleTouch(view, motionEvent);
                return true;
            }
        });
        filterInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getHostActivity());
                    filterInput.showDropDown();
                }
            }
        });
        filterInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 clears the module filter.
                if (i == 0) {
                    moduleCode = null;
                } else {
                    moduleCode = filterTypes.get(i).getType();
                }
                filterInput.setText(filterTypes.get(i).getName());
                page = 1;
                filterName = filterTypes.get(i).getName();
                // The adapter is removed so the old groups vanish while page 1 of the new filter
                // loads; ProcessTransactionsTask sets a new one.
                transactionListView.setAdapter(null);
                transactionListView.invalidate();
                transactionListView.getListView().invalidateViews();
                loadTransactions(101);
            }
        });
    }

    public void setNavigator(TransactionsTabFragment navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onPause(){
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which the empty catch absorbs.
            getHostActivity().unregisterReceiver(refreshReceiver);
        }catch(Exception e){}
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1; after a receipt, restoreScrollPending keeps the dates
        // and lets that reload restore the scroll.
        loadCurrencyAndReset();
        try {
            // A new receiver each time, paired with the unregister in onPause; its broadcast
            // reloads just like a resume.
            refreshReceiver = new RefreshReceiver();
            getHostActivity().registerReceiver(refreshReceiver, new IntentFilter("TRANSACTION_HISTORY_TRIGGERED"));
        }catch(Exception e){}
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getHostActivity(),"Screen: Transactions");
        // bindViews runs first because every listener below uses the views it finds.
        bindViews();
        page=1;

        dateFromInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only finger-up opens the picker, so one tap shows it once.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        // Seeds the picker with the date shown in the field, month back to
                        // 0-based; unparseable text leaves the picker at its previous date.
                        org.joda.time.base.AbstractDateTime dateTime = AppHelper.parseJodaDateTime(dateFromInput.getText().toString(), "dd MMM yyyy");
                        fromDatePicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                    } catch (Exception e) {
                    }
                    fromDatePicker.show();
                }
                // Consuming every event means the EditText's own touch handling never runs.
                return true; // return is important...
            }
        });

        dateToInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        org.joda.time.base.AbstractDateTime dateTime = AppHelper.parseJodaDateTime(dateToInput.getText().toString(), "dd MMM yyyy");
                        toDatePicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                    } catch (Exception e) {
                    }
                    toDatePicker.show();
                }
                return true; // return is important...
            }
        });
        // On finger-up, focus moves to the dummy view before the picker opens, so the field does
        // not keep focus.
        dateFromInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dummyFocusView.requestFocus();

                    org.joda.time.base.AbstractDateTime dateTime = null;
                    try {
                        dateTime = AppHelper.parseJodaDateTime(dateFromInput.getText().toString(), "dd MMM yyyy");
                        fromDatePicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                    }catch(Exception e){}
                    fromDatePicker.show();
                }
                return true; // return is important...
            }
        });

        // Whenever focus reaches the to-date field it is moved away and the picker opens at the
        // shown date.
        dateToInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    dummyFocusView.requestFocus();

                    org.joda.time.base.AbstractDateTime dateTime = null;

                    try {
                        dateTime = AppHelper.parseJodaDateTime(dateToInput.getText().toString(), "dd MMM yyyy");
                        toDatePicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                    } catch (Exception e) { }
                    toDatePicker.show();
                }
            }
        });

        filterTypes = new ArrayList<>();
        filterTypes.add(new FilterType("All Transaction",null));

        setupFilter();

        // returning from a detail screen: show the existing list again
        if (restoreScrollPending) {
            // Returning from a receipt shows the kept adapter at once, before the reload started
            // by onResume replaces it.
            noDataLayout.setVisibility(View.GONE);
            transactionListView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            transactionListView.setAdapter(adapter);
        }
    }

    @Override
    public void handleApiResult(Object result) {

        // A String result carries a state name, while an ApiResponse carries the reply itself.
        if (result instanceof String) {
            String stateResult = (String) result;

            if(!AppHelper.isEmptyString(stateResult)) {
                if (stateResult.equalsIgnoreCase("get_user_transactions_list")) {

                    // Only a page-1 state clears the history; a later page's state keeps it, since
                    // TransactionLoadTask appends that page to it.
                    if (page == 1) {
                        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                transactionHistory = null;
                                return null;
                            }
                        });
                    }
                } else if ((stateResult.equalsIgnoreCase("get_user_transactions_listbottom_bar_loading"))) {
                    // Shows the loading view and clears the history whatever the page; a later
                    // page handled after this finds no history to append to, and handleLoadError
                    // then returns without change.
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            loadingCompound.showLoading();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            transactionHistory = null;
                            return null;
                        }
                    });
                }
            }
        }
        if (result instanceof ApiResponse) {
            //handle Api result
            ApiResponse response = (ApiResponse) result;

            // Only the transactions-list tag is handled, and its reply is applied by
            // TransactionLoadTask.
            if (response.getTag().equalsIgnoreCase("get_user_transactions_list")) {
                AppUtils.executeTask(new TransactionLoadTask(this, response));
            }
        }
    }

    private final class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCurrencyAndReset();
        }
    }

    /**
     * Returns the text between the first and second '-': "X-Y" and "X-Y-Z" both give "Y", while
     * empty input or no '-' gives "". A string whose only '-' is last, such as "X-", splits to one
     * element and throws ArrayIndexOutOfBoundsException.
     */
    final String extractSecondSegment(String str) {
        return (AppHelper.isEmptyString(str) || !str.contains("-")) ? "" : str.split("[-]")[1];
    }

}
