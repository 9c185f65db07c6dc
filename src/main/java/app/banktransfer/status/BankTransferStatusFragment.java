/*
 * Shows the user's bank transfer top-up requests as a pageable list grouped by year, ten requests
 * per page. onViewCreated reads the cached currency, login and wallet data in a background task
 * and sends the first page request. StatusListRequest parses each reply and adds later pages to
 * statusResponse. groupByYear and updateEmptyState then rebuild statusGroups and bind or refresh
 * the adapter. A row click opens a receipt, an i-banking instruction dialog or a cancel dialog,
 * and a confirmed cancel posts the stored requestToken through CancelRequest. pageNumber is the
 * shared state that decides whether a reply replaces the list or extends it.
 */
package app.banktransfer.status;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.slide.transactions.TransactionReceiptFragment;
import app.dialog.TextActionListener;
import app.dialog.ViewEventListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.applidium.headerlistview.HeaderListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.TransactionItem;
import com.obnomex.slide.userapp.model.banktransferstatus.BankTransferStatus;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Bank transfer status page.
 * </br>
 * Lists the user's bank transfer top-up requests grouped by year. Approved requests open their receipt,
 * pending ones show the i-banking instructions or can be cancelled.
 * Use {@link BankTransferStatusFragment#setParentNavigator(MeTabFragment)} or
 * {@link BankTransferStatusFragment#setParentFragment(HomeTabFragment)} to set the parent of the fragment and
 * {@link BankTransferStatusFragment#setCloseMode(boolean)} to set the toolbar mode.
 */
public class BankTransferStatusFragment extends PasswordVerifyFragment {
    /**
     * Set in onCreateView; initViews and every findViewById call below depend on it, so views can
     * only be looked up after inflation.
     */
    private View rootView;
    private SmoothProgressBar progressBar;
    private Toolbar toolbar;
    private WaveSwipeRefreshLayout refreshLayout;
    private LoadingCompound loadingView;
    private HeaderListView listView;
    private LinearLayout emptyLayout;
    private LinearLayout dummyFocusLayout;
    private CoordinatorLayout snackbarParent;
    private TextView emptyText;
    private MeTabFragment parentNavigator;
    private HomeTabFragment parentFragment;
    /**
     * One-based page sent as the "page" query parameter. Page 1 makes a reply replace all data and
     * rebuild the adapter, and any higher page makes it append. The load-more callback raises it,
     * a failed response check lowers it again, and pull-to-refresh or closing the cancel result
     * dialog resets it to 1.
     */
    private int pageNumber = 1;
    /**
     * Holds every request loaded so far: page 1 replaces it, and later pages add their results to
     * its result list, so its result list grows across pages.
     */
    private BankTransferStatus statusResponse;
    private TransferStatusAdapter statusAdapter;
    /**
     * The year groups the adapter shows; once assigned it is the same list object as
     * groupedStatuses, so in-place changes reach the adapter without a new setAdapter call.
     */
    private ArrayList<BankTransferStatus> statusGroups;
    /**
     * Text returned by the verification callback in showCancelDialog, passed into the cancel
     * request parameters.
     */
    private String cancelReason;
    /**
     * Read from the option JSON of the most recently clicked row, so a cancel always targets
     * whichever row was clicked last.
     */
    private String requestToken;
    /**
     * Overwritten on every list reply that passes AppUtils.checkResponse; showErrorAndExit only
     * shows a dialog when this is non-null.
     */
    private String errorMessage;
    private CountryCurrency countryCurrencies;
    private NewUserLogin userLogin;
    private EwalletBalance ewalletBalance;
    /**
     * First currency whose country code equals the user's host address country, ignoring case;
     * stays null until the background preference read finishes, or when no currency matches.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result selectedCurrency;
    /**
     * Wallet balance handed to the top-up screen; a caller may set it, and onRefresh may replace
     * it with the entry matching the first listed request.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletResult;
    /**
     * Both are written just before a receipt is opened; the value 2 is what the receipt fragment
     * receives as its transaction type.
     */
    private String transactionId;
    private int  transactionType ;
    /**
     * Read only once, in initViews, to pick the toolbar listener, and again in onRefresh, which
     * does nothing unless it is true.
     */
    private boolean closeMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bank_transfer_status, container, false);
        return rootView;
    }

    public void setEwalletResult(com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletResult) {
        this.ewalletResult = ewalletResult;
    }

    /**
     * Must be called before the view is created, because initViews reads the flag only once when
     * wiring the toolbar.
     */
    public void setCloseMode(boolean closeMode) {
        this.closeMode = closeMode;

    }

    /**
     * Clears parentFragment so that at most one parent is set; the navigation code checks
     * parentFragment first and falls back to this one.
     */
    public void setParentNavigator(MeTabFragment parentNavigator) {
        this.parentNavigator = parentNavigator;
        this.parentFragment = null;
    }

    /**
     * Clears parentNavigator so that only this parent is used by the receipt and top-up
     * navigation.
     */
    public void setParentFragment(HomeTabFragment parentFragment) {
        this.parentFragment = parentFragment;
        this.parentNavigator = null;
    }




    /**
     * Wires the views first, then starts the preference read and the first list request side by
     * side, so the list may arrive before selectedCurrency is known.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before sendRequest, because the request callbacks use loadingView, progressBar,
        // refreshLayout and snackbarParent.
        initViews();

        // The preference reads run off the main thread, and the currency match in onPostExecute
        // runs back on the main thread, where selectedCurrency is read by the click handlers.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();
                userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                ewalletBalance = AppPreferences.getInstance(getActivity()).getEwalletBalance();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // pick the currency of the user's country
                for (com.obnomex.slide.userapp.model.countrycurrency.Result currency : countryCurrencies.getResult()) {
                    // Compares against the user's country converted to a string; the break keeps
                    // the first match, and with no match selectedCurrency stays null, so the
                    // receipt item gets null and the i-banking dialog shows the raw amount.
                    if (currency.getCountryCode().compareToIgnoreCase(userLogin.getResult()
                            .getUser()
                            .getHostAddress()
                            .getCountry()
                            .toString()) == 0) {
                        selectedCurrency = currency;
                        break;
                    }
                }

            }
        });


        // Without a network only the no-connection error is shown and nothing is requested until
        // the user pulls to refresh.
        if (AppHelper.isNetworkAvailable(getActivity())) {
            sendRequest(19);
        } else {
            loadingView.showError("", getString(R.string.no_connection));
        }
    }

    private void initViews() {
        refreshLayout = (WaveSwipeRefreshLayout) rootView.findViewById(R.id.waveSwipeRefreshLayout);
        refreshLayout.setWaveARGBColor(255, 255, 255, 255);

        // A pull resets to page 1 so the reply replaces the data and a fresh adapter is built,
        // rather than appending a duplicate page.
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppHelper.isNetworkAvailable(getActivity())) {
                    pageNumber = 1;
                    sendRequest(19);
                } else {
                    loadingView.showError("", getString(R.string.no_connection));
                }
            }
        });

        dummyFocusLayout = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        // The list is looked up by its view tag rather than by an id.
        listView = (HeaderListView) rootView.findViewWithTag("hlv");
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Zero when the list has no children; otherwise the top of the first visible
                // child, which goes negative as that row scrolls up. For example, firstVisibleItem
                // 0 with a child top of -12 disables the refresh layout, so a swipe only refreshes
                // when the list sits fully at the top.
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ?
                                0 : listView.getChildAt(0).getTop();
                refreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });
        progressBar = (SmoothProgressBar) rootView.findViewById(R.id.spb);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.LLNoData);
        emptyText = (TextView) rootView.findViewById(R.id.tvNoData);
        snackbarParent = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);

        // In close mode the navigation button uses backClickListener13, which leads to onRefresh
        // and the top-up screen; otherwise backClickListener is used with an extra false argument.
        if (closeMode) {
            AppUtils.setupToolbar(getActivity(), toolbar, backClickListener13, this);
        } else {
            AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        }

    }

    /**
     * Called after grouping; decides between the list and the empty message, and triggers binding
     * only when there is at least one year group.
     */
    private void updateEmptyState() {
        // Replies can arrive after the fragment is detached, and getString would throw an
        // IllegalStateException then, so the method stops early.
        if (!isAdded())
            return;

        if (statusGroups != null) {
            if (!statusGroups.isEmpty()) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                bindStatusList();
            } else {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getString(R.string.you_have_no_bank_transfer_request));
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyText.setText(getString(R.string.you_have_no_bank_transfer_request));
        }
    }


    /**
     * Kept across pages: it is recreated only when pageNumber is 1, so later pages add to the year
     * groups already built; yearGroup is the working group reused by each loop pass.
     */
    private ArrayList<BankTransferStatus> groupedStatuses;
    private BankTransferStatus yearGroup;
    /**
     * Groups requests into one entry per year of createdAt ("yyyy-MM-dd HH:mm:ss"), newest year
     * first. On any exception the groups built so far are returned as they are. Runs on the
     * main thread.
     */
    private ArrayList<BankTransferStatus> groupByYear(ArrayList<com.obnomex.slide.userapp.model.banktransferstatus.Result> results) {
        try {
            if (pageNumber == 1)
                groupedStatuses = new ArrayList<>();

            // One year string per result, in arrival order and with repeats; a createdAt value
            // that does not parse throws and ends grouping early through the catch below.
            ArrayList<String> years = new ArrayList<>();
            for (com.obnomex.slide.userapp.model.banktransferstatus.Result result : results) {
                years.add(AppHelper.formatJodaDate(
                        AppHelper.parseJodaDateTime(result.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), "yyyy")
                );
            }
            // The set drops repeated years but loses order, which is why the list is sorted next.
            HashSet<String> set = new HashSet<>(years);
            ArrayList<String> list = new ArrayList<>(set);
            // Sorts ascending by parsing each value as a year, falling back to plain string order
            // if parsing fails. The reverse then puts the newest first: years A < B < C arrive as
            // C, A, B, sort to A, B, C and end as C, B, A.
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
                    int result;
                    try {
                        result = dateFormat.parse(s1).compareTo(dateFormat.parse(s2));
                    } catch (Exception e) {
                        result = s1.compareTo(s2);
                    }
                    return result;
                }
            });
            Collections.reverse(list);
            for (String y : list) {
                boolean isFoundYear = false;

                // Looks for a group with the same year from an earlier page, comparing
                // case-insensitively; yearGroup then points at that existing group.
                if (groupedStatuses.size() > 0) {

                    for (BankTransferStatus group : groupedStatuses) {
                        if (group.getYear().compareToIgnoreCase(y) == 0) {
                            isFoundYear = true;
                            yearGroup = group;
                            break;
                        }
                    }
                }

                if (!isFoundYear) {
                    yearGroup = new BankTransferStatus();
                    yearGroup.setYear(y);
                }
                // Collects every result whose year equals y, keeping their arrival order; it is
                // scanned once per distinct year.
                ArrayList<com.obnomex.slide.userapp.model.banktransferstatus.Result> monthResult = new ArrayList<>();

                for (com.obnomex.slide.userapp.model.banktransferstatus.Result result : results) {
                    if (AppHelper.formatJodaDate(
                            AppHelper.parseJodaDateTime(result.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), "yyyy")
                            .compareToIgnoreCase(y) == 0) {
                        monthResult.add(result);
                    }
                }

                // A new year gets the collected list and is appended after the existing groups; an
                // existing year gets the results added to the end of its own list, so they follow
                // the entries already shown.
                if (!isFoundYear) {
                    yearGroup.setResult(monthResult);

                    groupedStatuses.add(yearGroup);
                } else {
                    for (com.obnomex.slide.userapp.model.banktransferstatus.Result res : monthResult) {
                        yearGroup.getResult().add(res);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Returns the shared field itself, not a copy.
        return groupedStatuses;
    }

    /**
     * Page 1 builds a new adapter over statusGroups; later pages only tidy the groups in place and
     * notify the adapter, which shares the same list.
     */
    private void bindStatusList() {

        if (pageNumber == 1) {
            statusAdapter = new TransferStatusAdapter(getActivity(), statusGroups, new ViewEventListener() {
                @Override
                public void onClick() {

                    try {
                        // Loads the next page only when no page is in flight, judged by the
                        // progress bar being hidden, and when pages so far times the limit of 10
                        // are below the total. With a total of 25, page 2 gives 20 < 25 and loads
                        // page 3, while at page 3, 30 < 25 stops. A null total throws and is
                        // caught.
                        if (progressBar.getVisibility() == View.GONE && (pageNumber * 10) < statusResponse.getTotal().intValue()) {
                            progressBar.setVisibility(View.VISIBLE);
                            pageNumber++;
                            sendRequest(19);
                        }
                    } catch (Exception e){
                                e.printStackTrace();
                    }
                }

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, int groupPos, int childPos, boolean isChecked) {

                }

                @Override
                public void onItemClick(
                        final AdapterView<?> parent, final View view, final int groupPos, final int childPos, long id) {
                    /**
                     * Click Listener Item
                     */

                    try {
                        // The row's option string must be JSON holding "ewallet_request_token";
                        // otherwise the JSONException is caught below and the click only records
                        // the tracking event.
                        String options = statusGroups.get(groupPos).getResult().get(childPos).getOption();
                        JSONObject jsonObject = new JSONObject(options);
                        requestToken = jsonObject.getString("ewallet_request_token");

                        // The cancel controls of a row get their listeners here, so they respond
                        // only after that row has been clicked once.
                        final ImageView ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
                        LinearLayout llCancel =     (LinearLayout) view.findViewById(R.id.llCancel);

                        llCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCancelDialog();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCancelDialog();
                            }
                        });


                        // The status is compared, ignoring case, with the text of a string
                        // resource, so the match depends on that resource's text.
                        if (statusGroups.get(groupPos).getResult().get(childPos).getStatus().equalsIgnoreCase(getString(R.string.slide_common_success))) {

                            // Either of two resource strings counts as approved; any other
                            // first-check value returns at once, which also skips the tracking
                            // event below.
                            if (statusGroups.get(groupPos).getResult().get(childPos).getFirstCheckStatus().equalsIgnoreCase(getString(R.string.slide_status_approve)) ||
                                    statusGroups.get(groupPos).getResult().get(childPos).getFirstCheckStatus().equalsIgnoreCase(getString(R.string.slide_status_approved))) {


                                transactionId = statusGroups.get(groupPos).getResult().get(childPos).getTransactionID();
                                transactionType = 2;

                                // The receipt item carries only the user's currency and the
                                // transaction id.
                                TransactionItem transactionItem = new TransactionItem();
                                transactionItem.setThisCountryCurrency(selectedCurrency);
                                transactionItem.setId(transactionId);

                                TransactionReceiptFragment fragment = new TransactionReceiptFragment();
                                fragment.setTransactionType(transactionType);
                                fragment.setHeaderText(getString(R.string.slide_title_banktransfer_topup_receipt));
                                fragment.setTransactionItem(transactionItem);

                                // parentFragment wins when both could apply; with neither set, the
                                // receipt fragment is built but never shown.
                                if (parentFragment != null) {
                                    fragment.setTransactionHost(parentFragment);
                                    parentFragment.navigateToChild(fragment);
                                } else if (parentNavigator != null) {
                                    fragment.clearListener(parentNavigator);
                                    parentNavigator.pushFragment(fragment);
                                }

                            } else {
                                return;
                            }

                        } else if (statusGroups.get(groupPos).getResult().get(childPos).getStatus().equalsIgnoreCase("pending")) {
                            // A pending request with payment mode "ibanking" gets the instruction
                            // dialog, and any other pending mode goes straight to the cancel
                            // dialog. Statuses other than success and pending only record the
                            // tracking event.
                            if (statusGroups.get(groupPos).getResult().get(childPos).getPaymentModeTypeCode().equalsIgnoreCase("ibanking")) {
                                showIbankingDialog(groupPos, childPos, jsonObject);
                            } else {
                                showCancelDialog();
                            }
                        }
                    } catch (Exception iException) {
                        iException.printStackTrace();
                    }
                    // Runs after the try block, so it is recorded even when parsing failed, unless
                    // the approval check returned early.
                    AppUtils.trackEvent(getActivity(), "Top Up", "View Top Up Status", "");

                }

            });

            listView.setAdapter(statusAdapter);
        } else {
            try {
                // Later pages reach groupByYear with the whole of statusResponse's results, which
                // include the earlier pages, so each existing year group receives those entries
                // again. This pass keeps only the first entry of each id, comparing ids
                // case-insensitively and keeping order: ids a, b, a, b become a, b.
                for (int i = 0; i < statusGroups.size(); i++) {

                    ArrayList<com.obnomex.slide.userapp.model.banktransferstatus.Result> results = new ArrayList<>();

                    for (int x = 0; x < statusGroups.get(i).getResult().size(); x++) {

                        // keep only the first entry of each id
                        com.obnomex.slide.userapp.model.banktransferstatus.Result srcCompare = statusGroups.get(i).getResult().get(x);
                        boolean isFounded = false;
                        for (com.obnomex.slide.userapp.model.banktransferstatus.Result res : statusGroups.get(i).getResult()) {

                            if (srcCompare.getId().compareToIgnoreCase(res.getId()) == 0) {

                                if (isFounded) {
                                    break;
                                }

                                isFounded = true;
                                boolean isFound = false;

                                for (com.obnomex.slide.userapp.model.banktransferstatus.Result fnd : results) {
                                    if (fnd.getId().compareToIgnoreCase(srcCompare.getId()) == 0) {
                                        isFound = true;
                                        break;
                                    }
                                }
                                if (!isFound) {
                                    results.add(statusGroups.get(i).getResult().get(x));
                                }
                            }
                        }
                    }
                    // Replaces the group's list with the filtered copy; the adapter sees it
                    // because it holds the same statusGroups object.
                    statusGroups.get(i).setResult(results);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            statusAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used as the toolbar navigation listener in close mode; it leaves this screen by opening a
     * fresh top-up screen through onRefresh.
     */
    View.OnClickListener backClickListener13 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();

        }
    };

    /**
     * Does nothing unless closeMode is true. It picks the wallet entry whose currency code matches
     * the first request of the first group, then opens a new TopUpRequestFragment on whichever
     * parent is set.
     */
    @Override
    public void onRefresh() {

        if (closeMode) {

            try {
                // With no groups or an empty first group, get(0) throws and the catch leaves
                // ewalletResult unchanged, so any value set through setEwalletResult is still
                // passed on.
                if (ewalletBalance != null) {

                    for (com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletRes : ewalletBalance.getResult()) {
                        if (statusGroups.get(0).getResult().get(0).getCountryCurrencyCode().equalsIgnoreCase(ewalletRes.getCountryCurrencyCode())) {
                            ewalletResult = ewalletRes;
                            break;
                        }
                    }
                }
            } catch (Exception iException) {
                iException.printStackTrace();
            }


            if (parentFragment != null) {
                // The parent's navigation stack is reset before the push, so the top-up screen
                // replaces this screen instead of stacking on top of it.
                parentFragment.resetNavigationStack();
                TopUpRequestFragment fragment = new TopUpRequestFragment();

                if (ewalletResult != null)
                    fragment.setWalletBalance(ewalletResult);

                fragment.setHostNavigator(parentFragment);
                // This branch passes the new fragment's own lastRequestCode field to
                // onAmountChanged, while the navigator branch passes its pageSize field.
                fragment.onAmountChanged(fragment.lastRequestCode);

                parentFragment.navigateToChild(fragment);
            } else if (parentNavigator != null) {

                // The navigator is reset to its root fragment before the new top-up screen is
                // pushed.
                parentNavigator.setupRootFragment();
                TopUpRequestFragment fragment = new TopUpRequestFragment();

                if (ewalletResult != null)
                    fragment.setWalletBalance(ewalletResult);

                fragment.setHostFragment(parentNavigator);
                fragment.onAmountChanged(fragment.pageSize);
                parentNavigator.pushFragment(fragment);
            }
        }

    }

    /**
     * Throws JSONException if the options lack "to_bank_name" or "bank_name". A non-numeric amount
     * throws NumberFormatException once the currency is known. The row click handler catches both,
     * and no dialog is shown.
     */
    private void showIbankingDialog(int groupPos, int childPos, JSONObject jsonObject) throws JSONException {
        // The currency code picks the instruction set: "SG-SGD" shows a screenshot with a numbered
        // step list, and any other code shows text steps plus filled detail rows.
        final String countryCurrencyCode = statusGroups.get(groupPos).getResult().get(childPos).getCountryCurrencyCode();
        String amount = statusGroups.get(groupPos).getResult().get(childPos).getAmount();
        // Formatted with the user's country currency, not the request's countryCurrencyCode.
        // While that currency is unknown the amount is shown as received.
        String convertedAmount = selectedCurrency == null ? amount : AppUtils.formatCurrency(selectedCurrency.getLanguageCode()
                , selectedCurrency.getCountryCode()
                , selectedCurrency.getCurrencyCode(), Double.parseDouble(amount));
        // Both bank names are required here; bankTo appears in the steps, and bankFrom either
        // picks the screenshot variant or fills the bank account row.
        String bankTo = jsonObject.getString("to_bank_name");
        String bankFrom = jsonObject.getString("bank_name");
        String trxReference = statusGroups.get(groupPos).getResult().get(childPos).getTransactionNo();

        final ArrayList<String> listInstruction = new ArrayList<>();
        ArrayList<String> titlesList = new ArrayList<>();

        // The dialog is built first because its custom view only exists after build(); views are
        // filled afterwards, and show() comes last, once the list adapter is set.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(R.layout.ibanking_info_popup, false);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        builder.buttonsGravity(GravityEnum.CENTER);
        builder.neutralText(getString(R.string.CLOSE));
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        final MaterialDialog dialog = builder.build();

        // This local variable hides the fragment's rootView field, so every lookup below searches
        // the dialog's custom view.
        View rootView = dialog.getCustomView();

        LinearLayout LLRoot = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        NestedScrollView nestedSV = (NestedScrollView) rootView.findViewById(R.id.nestedSV);
        LinearLayout llStepContainer = (LinearLayout) rootView.findViewById(R.id.llStepContainer);
        // The step container, the inner toolbar and the submit button are all hidden, so the
        // neutral close button is the only visible action.
        llStepContainer.setVisibility(View.GONE);
        LinearLayout llContentContainer = (LinearLayout) rootView.findViewById(R.id.llContentContainer);
        LinearLayout LLFooter = (LinearLayout) rootView.findViewById(R.id.LLFooter);

        LinearLayout llbankInstruction = (LinearLayout) rootView.findViewById(R.id.llbankInstruction);
        ImageView imgScreen = (ImageView) rootView.findViewById(R.id.imgScreen);
        ListView lv = (ExpandedListView) rootView.findViewById(R.id.lv);
        TextView tvTrxRefNo = (TextView) rootView.findViewById(R.id.tvTrxRefNo);
        AppCompatButton btnSubmit = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setText(R.string.request_detail_close_request_close);
        btnSubmit.setVisibility(View.GONE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        LinearLayout llBankAccount = (LinearLayout) rootView.findViewById(R.id.llBankAccount);
        LinearLayout llPayee = (LinearLayout) rootView.findViewById(R.id.llPayee);
        LinearLayout llTrxAmount = (LinearLayout) rootView.findViewById(R.id.llTrxAmount);
        LinearLayout llComment = (LinearLayout) rootView.findViewById(R.id.llComment);
        LinearLayout llDate = (LinearLayout) rootView.findViewById(R.id.llDate);

        TextView tvBankAccount = (TextView) rootView.findViewById(R.id.tvBankAccount);
        TextView tvPayee = (TextView) rootView.findViewById(R.id.tvPayee);
        TextView tvTrxAmount = (TextView) rootView.findViewById(R.id.tvTrxAmount);
        TextView tvComment = (TextView) rootView.findViewById(R.id.tvComment);
        TextView tvDate = (TextView) rootView.findViewById(R.id.tvDate);

        tvTrxRefNo.setText(trxReference.toString());
        // The code is compared ignoring case, so a lowercase code takes the same branch.
        if (countryCurrencyCode.equalsIgnoreCase("SG-SGD")) {

            // The lowercased sending bank name is checked for either of two substrings; a match
            // shows the first screenshot with nine steps, and anything else shows the second
            // screenshot with ten steps.
            if (bankFrom.toLowerCase().contains("dbs") || bankFrom.toLowerCase().contains("posb")) {

                imgScreen.setVisibility(View.VISIBLE);
                llbankInstruction.setVisibility(View.GONE);
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.dbs_screenshot, imgScreen);

                String step_1 = getString(R.string.login_to_your_dbs_posb_online_banking_portal);
                // Value steps embed a font tag whose colour is Integer.toHexString of the primary
                // colour, which includes the alpha byte, so an opaque colour 0xFF123456 becomes
                // "ff123456".
                String step_2 = getString(R.string.add_payee) + ": \n<br><b><font color=\""
                        + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color)) + "\">" + "Harbor Pay Company" + "</font></b>";
                String step_3 = getString(R.string.add_bank_account_below) + ": \n<br><b><font color=\""
                        + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color)) + "\">" + bankTo + "</font></b>";
                String step_4 = getString(R.string.transfer_to_other_bank);
                String step_5 = getString(R.string.select_fast_transfer);
                String step_6 = getString(R.string.enter_your_slide_transfer_number_in_comment_to_payee);
                // convertedAmount comes from the user's country currency when known, otherwise it
                // is the amount string as received.
                String step_7 = getString(R.string.enter_topup_amount) + ": \n<br><b><font color=\""
                        + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color)) + "\">" + convertedAmount + "</font></b>";
                String step_8 = getString(R.string.tap_next_to_complete_transfer);
                String step_9 = getString(R.string.for_example) + ":";

                listInstruction.add(step_1);
                listInstruction.add(step_2);
                listInstruction.add(step_3);
                listInstruction.add(step_4);
                listInstruction.add(step_5);
                listInstruction.add(step_6);
                listInstruction.add(step_7);
                listInstruction.add(step_8);
                listInstruction.add(step_9);

            } else {

                imgScreen.setVisibility(View.VISIBLE);
                llbankInstruction.setVisibility(View.GONE);
                ImageUtils.loadDrawableResource(getActivity(), R.drawable.ocbc_screenshot, imgScreen);

                String step_1 = getString(R.string.login_to_your_bank_online_banking_portal);
                String step_2 = getString(R.string.add_payee) + ":\n<br><b><font color=\""
                        + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color)) + "\">" + "Harbor Pay Company" + "</font></b>";
                String step_3 = getString(R.string.add_bank_account_below) + ":\n<br><b><font color=\""
                        + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color)) + "\">" + bankTo + "</font></b>";
                String step_4 = getString(R.string.go_to_transfer_funds);
                String step_5 = getString(R.string.select_payee);
                String step_6 = getString(R.string.select_fast_transfer);
                String step_7 = getString(R.string.enter_your_slide_transfer_number_in_payment_description);
                String step_8 = getString(R.string.enter_topup_amount) + ":\n<br><b><font color=\""
                        + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color)) + "\">" + convertedAmount + "</font></b>";
                String step_9 = getString(R.string.slide_or_go_next_to_complete_transfer);
                String step_10 = getString(R.string.for_example) + ":";

                listInstruction.add(step_1);
                listInstruction.add(step_2);
                listInstruction.add(step_3);
                listInstruction.add(step_4);
                listInstruction.add(step_5);
                listInstruction.add(step_6);
                listInstruction.add(step_7);
                listInstruction.add(step_8);
                listInstruction.add(step_9);
                listInstruction.add(step_10);
            }
        } else {
            // Outside the first currency code, the detail rows are filled instead of a screenshot;
            // the date row is hidden, and the reference number goes into the comment row as well
            // as the header.
            imgScreen.setVisibility(View.GONE);
            llbankInstruction.setVisibility(View.VISIBLE);

            String step_1 = getString(R.string.login_to_your_bank_online_banking_mobile_app_website);
            String step_2 = getString(R.string.add_payee) + ":\n<br><b><font color=\""
                    + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color)) + "\">" + "Lagoon Remit Company" + "</font></b>";
            String step_3 = getString(R.string.add_bank_account_selected_before) + ":\n<br><b><font color=\""
                    + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.slide_primary_color)) + "\">" + bankTo + "</font></b>";
            String step_4 = getString(R.string.select_above_payee_to_transfer_to);
            String step_5 = getString(R.string.enter_the_following_details_below_for_your_transfer) + ":";

            listInstruction.add(step_1);
            listInstruction.add(step_2);
            listInstruction.add(step_3);
            listInstruction.add(step_4);
            listInstruction.add(step_5);

            llDate.setVisibility(View.GONE);
            tvBankAccount.setText(bankFrom);
            tvPayee.setText("Lagoon Remit Company");
            tvTrxAmount.setText(convertedAmount);
            tvComment.setText(trxReference);
        }

        // One numbered title per step, "1." through "9.", "10." or "5." depending on the branch
        // taken, kept in the same order as the steps.
        for (int i = 0; i < listInstruction.size(); i++) {
            titlesList.add(String.valueOf(i + 1) + ".");
        }

        InfoListAdapter adapterInfo = new InfoListAdapter(listInstruction, getActivity());
        // The adapter gets view type 2 and the step titles before being attached, so the list is
        // complete when the dialog opens.
        adapterInfo.setViewType(2);
        adapterInfo.setTitles(titlesList);

        lv.setAdapter(adapterInfo);
        dialog.show();
    }

    /**
     * Asks for confirmation; yes hands off to the inherited checkFingerprintExpiry with a
     * listener, and only its onQuerySubmitted callback acts.
     */
    private void showCancelDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.slide_cancel_topup_title));
        builder.titleColor(getResources().getColor(R.color.slide_primary_color));
        builder.titleGravity(GravityEnum.CENTER);

        builder.content(getString(R.string.slide_topup_cancel_message));
        // The dialog cannot be dismissed by back or an outside touch, so the user must answer yes
        // or no.
        builder.cancelable(false);
        builder.positiveText(getString(R.string.common__yes));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                checkFingerprintExpiry(new TextActionListener() {
                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onClear() {
                    }

                    @Override
                    public void onQueryChanged(String text) {
                    }

                    @Override
                    public void onQuerySubmitted(String input) {
                        // The submitted input becomes the cancel reason, and the cancel request
                        // uses the requestToken of the row clicked last.
                        cancelReason = input;
                        sendRequest(20);
                        AppUtils.trackEvent(getActivity(), "Top Up", "Cancel Top Up Request", "");

                    }
                });

            }
        });

        builder.negativeText(R.string.common__no);

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        builder.build().show();
    }

    /**
     * Operation 19 sends the list request for the current pageNumber, and operation 20 posts the
     * cancel for requestToken; any other value sends nothing.
     */
    private void sendRequest(int op_code) {
        switch (op_code) {
            case 19: {
                ApiRequest statusListRequest = new StatusListRequest();
                statusListRequest.setUrl(getApiConfig().getPaymentRequestListUrl(), getHostActivity());
                statusListRequest.setContext(getActivity());
                statusListRequest.setParams(AppUtils.getDefaultParams(getActivity()));

                // The limit of 10 must stay in step with the pageNumber * 10 test in the load-more
                // callback, or paging would stop too early or request past the end.
                statusListRequest.addQueryParam("limit", 10);
                // pageNumber is read when the request is built, so callers must change it before
                // calling sendRequest.
                statusListRequest.addQueryParam("page", pageNumber);
                statusListRequest.setMethod("get");
                statusListRequest.setShowProgress(true);
                statusListRequest.execute();
                break;
            }

            case 20: {
                CancelRequest cancelRequest = new CancelRequest();
                cancelRequest.setContext(getActivity());
                cancelRequest.setUrl(getApiConfig().getEwalletTopupCancelUrl(), getHostActivity());
                // The cancel reason goes into the default cancel parameters, and the token is
                // added as "request_token" on top.
                cancelRequest.setParams(AppUtils.getCancelParams(getActivity(), cancelReason));
                cancelRequest.setMethod("POST");
                cancelRequest.addParam("request_token", requestToken);
                cancelRequest.execute();
                break;
            }
        }
    }

    /**
     * Reached from StatusListRequest when parsing throws. A reply judged unsuccessful leads to
     * showErrorAndExit, and any other reply shows its error message in a long snackbar, with
     * failures while showing it ignored.
     */
    public void handleResponse(ApiRequest request, ApiResponse response) {
        if (!ApiRequest.isSuccessful(request, response)) {
            showErrorAndExit();
            return;
        }

        try {
            AppUtils.showSnackbar(snackbarParent, AppUtils.getErrorMessage(getActivity(), response),
                    null, Color.BLACK,
                    ContextCompat.getColor(getActivity(),
                            R.color.slide_primary_color),
                    Color.WHITE,
                    null,
                    Snackbar.LENGTH_LONG);
        } catch (Exception e) {
            // ignored
        }
    }

    public void showErrorAndExit() {
        // Shows nothing if errorMessage was never set, for example when the first response failed
        // before StatusListRequest.onResponse set it.
        if (errorMessage != null) {
            AppHelper.buildNeutralDialog(getActivity(), "",
                    errorMessage,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Closing the dialog sends a back press to the host activity, which
                            // leaves this screen.
                            getHostActivity().onBackPressed();
                        }
                    });
        }
    }

    /**
     * Fetches one page of requests, and on a successful reply parses it, merges it into
     * statusResponse and regroups the list.
     */
    private class StatusListRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {
            // Only the first page shows the full loading view and clears statusResponse; later
            // pages use the thin progress bar shown by the load-more callback instead.
            if (pageNumber == 1) {
                loadingView.showLoading();
                statusResponse = null;
            }
        }

        @Override
        protected void onRequestFinished() {
            super.onRequestFinished();
            loadingView.hideLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            if(!AppUtils.checkResponse(response, BankTransferStatusFragment.this.getActivity(), BankTransferStatusFragment.this)){
                // A rejected reply hides the bar and rolls pageNumber back, so the next load-more
                // asks for the same page: a failed page 3 sets it to 2, and the next scroll
                // requests page 3 again.
                progressBar.setVisibility(View.GONE);
                if (pageNumber > 1) pageNumber--;
                return;
            }

            // Clears the loading and error views and stops the pull-to-refresh animation before
            // the reply is parsed.
            loadingView.hideLoading();
            loadingView.hideError();
            refreshLayout.setRefreshing(false);

            progressBar.setVisibility(View.GONE);
            try {


                // A successful first page also shows a short "updating" snackbar.
                if (ApiRequest.isSuccessful(this, response) && pageNumber == 1) {
                    if (response != null) {
                        statusResponse = null;
                    }
                    AppUtils.showSnackbar(snackbarParent,
                            BankTransferStatusFragment.this.getString(R.string.updating),
                            null, ContextCompat.getColor(BankTransferStatusFragment.this.getActivity(), R.color.slide_primary_color), Color.BLACK, Color.WHITE, null, Snackbar.LENGTH_SHORT);
                }

                // Recorded before parsing, so showErrorAndExit has text even if parsing below
                // fails.
                errorMessage = AppUtils.getErrorMessage(BankTransferStatusFragment.this.getActivity(), response);
                Gson gson = new GsonBuilder().create();

                if (pageNumber == 1) {
                    // A first page replaces everything, while a later page appends its results to
                    // the existing list, which is why that list keeps growing.
                    statusResponse = gson.fromJson(response.body, BankTransferStatus.class);
                } else {
                    BankTransferStatus nextData = gson.fromJson(response.body, BankTransferStatus.class);
                    if (nextData != null) {
                        statusResponse.getResult().addAll(nextData.getResult());
                    }
                }

                //group status
                if (statusResponse.getStatusCode() == 2060) {
                    // The background step does nothing; the task only delays the grouping until
                    // onPostExecute runs on the main thread, and no regrouping happens unless the
                    // status code is 2060.
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);

                            // Grouped on the main thread, since later pages change the adapter's
                            // list in place. Returns groupedStatuses itself, so statusGroups and
                            // the adapter's list become the same object.
                            statusGroups = groupByYear(statusResponse.getResult());
                            // Decides visibility and binds the adapter, or notifies it on later
                            // pages, from the new groups.
                            updateEmptyState();
                        }
                    });
                }
            } catch (Exception iException) {
                // Any exception while parsing or merging, for example a null statusResponse, is
                // handed to handleResponse, which chooses between the exit dialog and a snackbar.
                handleResponse(this, response);
            }
        }
    }

    /**
     * Posts the cancel for the stored token and reacts to the status code in the JSON reply.
     */
    private class CancelRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {

            // The full loading view is shown for each cancel request, whatever the current page.
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // A reply that fails AppUtils.checkResponse is dropped here without any further
            // dialog.
            if(!AppUtils.checkResponse(response, BankTransferStatusFragment.this.getActivity(), BankTransferStatusFragment.this)){return;}

            // Computed before parsing because both the non-matching status branch and the JSON
            // failure branch show it.
            String error = AppUtils.getErrorMessage(BankTransferStatusFragment.this.getActivity(), response);
            try {
                JSONObject jsonResponse = new JSONObject(response.body);
                // A body without an integer "status_code" throws JSONException and goes to the
                // catch below.
                int statusCode = jsonResponse.getInt("status_code");

                // On this code the server's message is shown, and closing it reloads the list from
                // the first page. Any other code shows the retry view and the error text.
                if (statusCode == 5501) {
                    String message = jsonResponse.getString("message");
                    AppHelper.buildNeutralDialog(BankTransferStatusFragment.this.getActivity(), "", message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Resetting to page 1 before sending makes the fresh list replace the
                            // old data rather than append to it.
                            pageNumber = 1;
                            sendRequest(19);
                            statusAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // Shows the loading view's retry state together with the response's error
                    // text.
                    loadingView.showError(true);
                    AppHelper.showMessageDialog(BankTransferStatusFragment.this.getActivity(), error);
                }

            } catch (JSONException iException) {
                loadingView.showError(true);

                // An empty error message falls back to the generic network error dialog.
                if (!AppHelper.isEmptyString(error))
                    AppHelper.showMessageDialog(BankTransferStatusFragment.this.getActivity(), error);
                else
                    AppHelper.showNetworkErrorDialog(BankTransferStatusFragment.this.getActivity());

                iException.printStackTrace();
            }
        }
    }
}
