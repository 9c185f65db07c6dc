/*
 * Shows the user's transfer requests as a paged list, grouped by year, and lets the user cancel
 * one after a password check. Loading runs through requestData type 19, which fetches a page of 10
 * into statusList. StatusCallback merges that page, groupByYear folds it into yearGroups, and
 * refreshViews hands the result to updateList, which builds the adapter on page 1 and deduplicates
 * and notifies on later pages. The shared page counter steers this path: swipe refresh and a
 * confirmed cancel reset it to 1, the adapter's load-more click raises it, and a rejected fetch
 * lowers it again. Cancelling goes from showCancelDialog through the password session to
 * requestData type 20, then CancelCallback, which reloads from page 1 on success.
 */
package app.banktransfer.status2;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.res.BaseFragment;
import app.address.HomeTabFragment;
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
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.moneyexchange.StatusList;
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
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class BankTransferStatusFragment extends PasswordVerifyFragment {

    private View rootView; //To inflated XML
    private StatusListAdapter adapter;
    private CountryCurrency countryCurrency;
    private EwalletBalance ewalletBalance;
    private LinearLayout dummyFocusLayout;
    private Toolbar toolbar;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private HomeTabFragment listener;
    private NewUserLogin userLogin;
    private com.obnomex.slide.userapp.model.countrycurrency.Result matchedCountry;
    private SmoothProgressBar progressBar;
    private HeaderListView headerListView;
    /**
     * One-based number of the page last requested. Since each fetch uses a limit of 10, page * 10
     * is how many items have been asked for so far.
     */
    private int page = 1;
    /**
     * Accumulated server response. A page-1 load replaces it, and each later page appends its
     * items to the existing result list.
     */
    private StatusList statusList;
    /**
     * Year groups the adapter draws from. groupByYear always returns yearGroups, so after page 1
     * this is the same list object the adapter was built with.
     */
    private ArrayList<StatusList> filteredStatusList;
    private ArrayList<StatusList> yearGroups;
    /**
     * Group being filled for the current year inside groupByYear. It is only meaningful while that
     * method runs.
     */
    private StatusList yearGroup;
    private String errorMessage;
    private CoordinatorLayout coordinatorLayout;
    private WaveSwipeRefreshLayout swipeRefreshLayout;
    private String verificationCode;
    /**
     * Id of the request the cancel dialog acts on. requestData(20) sends it as transactionID.
     */
    private String selectedTransactionId;
    private LoadingCompound loadingView;
    private String transactionId;
    private int actionType;

    /**
     * Binds the grouped list to the list view. On page 1 it creates the adapter and wires its
     * callbacks; on later pages it strips duplicate ids from each group and notifies the existing
     * adapter.
     */
    private void updateList() {
        // Page 1 means a fresh list, so a new adapter is bound. Later pages reuse the adapter made
        // here.
        if (page == 1) {
            adapter = new StatusListAdapter(getActivity(), filteredStatusList, new ViewEventListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, int groupPosition, int childPosition, boolean b) {
                    // Selects the row's request before asking whether to cancel it.
                    selectedTransactionId = filteredStatusList.get(groupPosition).getResult().get(childPosition).getTransactionID();
                    showCancelDialog();
                }

                @Override
                public void onClick() {
                    try {
                        // A visible progress bar marks a page load in flight, so repeated clicks
                        // start no second request.
                        if (progressBar.getVisibility() == View.GONE) {
                            // More is loaded only while fewer items were requested than the server
                            // reports in total. With a total of 25, pages 1 and 2 pass (10 and 20
                            // < 25), and page 3 stops (30 is not < 25).
                            if ((page * 10) < statusList.getTotal()) {
                                progressBar.setVisibility(View.VISIBLE);
                                // page is raised before the request so that requestData sends the
                                // next page number. StatusCallback steps it back if the response
                                // is rejected.
                                page++;
                                requestData(19);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
                    try {
                        selectedTransactionId = filteredStatusList.get(groupPosition).getResult().get(childPosition).getTransactionID();
                        // The row's cancel controls are wired on each item click, so they open the
                        // cancel dialog for the request selected just above.
                        ImageView ivCancel = view.findViewById(R.id.ivCancel);
                        LinearLayout llCancel = view.findViewById(R.id.llCancel);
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

                        transactionId = filteredStatusList.get(groupPosition).getResult().get(childPosition).getTransactionID();
                        actionType = 2;
                        // Opens the request's detail screen with cancelling allowed, using the
                        // parent tab's navigation. listener must have been set through
                        // setListener.
                        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                        orderDetailFragment.setListener(listener);
                        orderDetailFragment.setCanCancel(true);
                        orderDetailFragment.setTransactionId(transactionId);
                        listener.navigateToChild(orderDetailFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This runs even when the steps above threw, because the exception is caught
                    // first.
                    AppUtils.trackEvent(getActivity(), "Top Up", "View Top Up Status", "");
                }
            });
            headerListView.setAdapter(adapter);
        } else {

            // Drop duplicate entries (same id) from every year group
            try {
                // On later pages, groupByYear is given the whole accumulated result, so existing
                // groups receive their earlier items again. This pass keeps only the first entry
                // of each id per group, compared without case and in original order. For ids a, b,
                // a, c it leaves a, b, c.
                for (int i = 0; i < filteredStatusList.size(); i++) {
                    ArrayList<StatusList.StatusBean> tmpList = new ArrayList<>();
                    for (int j = 0; j < filteredStatusList.get(i).getResult().size(); j++) {
                        boolean containDialCode = false;
                        StatusList.StatusBean modelj = filteredStatusList.get(i).getResult().get(j);
                        // The inner scan only decides, once for each j, whether item j's id is
                        // already in tmpList. The flag stops the scan after the first matching
                        // entry is handled.
                        for (StatusList.StatusBean dialCodej : filteredStatusList.get(i).getResult()) {
                            if (modelj.getId().compareToIgnoreCase(dialCodej.getId()) == 0) {
                                if (containDialCode) {
                                    break;
                                }
                                containDialCode = false;
                                for (StatusList.StatusBean bean : tmpList) {
                                    if (bean.getId().compareToIgnoreCase(modelj.getId()) == 0) {
                                        containDialCode = true;
                                        break;
                                    }
                                }
                                if (!containDialCode) {
                                    tmpList.add(filteredStatusList.get(i).getResult().get(j));
                                }
                                containDialCode = true;
                            }
                        }
                    }
                    // Replaces the group's items with the deduplicated copy.
                    filteredStatusList.get(i).setResult(tmpList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter already holds this same outer list, so a notify is enough to show the
            // appended items.
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Asks for confirmation and then for the password through checkPasswordSession. Only after
     * both does it send the cancel request for selectedTransactionId. The dialog cannot be
     * dismissed without a choice, and No just closes it.
     */
    private void showCancelDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.slide_cancel_topup_title));
        builder.titleColor(getResources().getColor(R.color.slide_primary_color));
        builder.titleGravity(GravityEnum.CENTER);
        builder.content(getString(R.string.slide_topup_cancel_message));
        builder.cancelable(false);
        builder.positiveText(getString(R.string.common__yes));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                checkPasswordSession(new TextActionListener() {
                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onClear() {

                    }

                    @Override
                    public void onQueryChanged(String response) {

                    }

                    @Override
                    public void onQuerySubmitted(String response) {
                        // This must be stored before requestData(20), which builds the PIN header
                        // from it.
                        verificationCode = response;
                        requestData(20);
                        AppUtils.trackEvent(getActivity(), "Top Up", "Cancel Top Up Request", "");
                    }
                });
            }
        });
        builder.negativeText(R.string.common__no);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                materialDialog.dismiss();
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    // 19 loads the status list, 20 cancels the selected request
    private void requestData(int type) {
        ApiRequest request = null;
        switch (type) {
            case 19:
                request = new StatusCallback();
                request.setUrl(getApiConfig().getMoneyExchangeStatusListUrl(), getHostActivity());
                request.setContext(getActivity());
                request.setHeaders(AppUtils.getHeaders(getActivity()));
                // The page size of 10 matches the page * 10 check in the load-more handler.
                request.addParam("limit", 10);
                request.addParam("page", page);
                request.setMethod("get");
                // With GET, limit and page are sent as query parameters.
                request.setUseQueryParams(true);
                request.execute();
                break;
            case 20:
                request = new CancelCallback();
                request.setContext(getActivity());
                request.setUrl(getApiConfig().getMoneyExchangeCancelUrl(), getHostActivity());
                // Cancelling sends the code typed in the password step as a header.
                request.setHeaders(AppUtils.getHeadersWithPin(getActivity(), verificationCode));
                request.setMethod("POST");
                request.addParam("transactionID", selectedTransactionId);
                request.execute();
                break;
        }


    }

    /**
     * Handles one page of the status list, merges it into statusList and starts grouping and
     * redraw.
     */
    private class StatusCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // On a rejected response the load-more bar is cleared and page is stepped back, so the
            // same page is asked for next time. Page 1 is never lowered.
            if (!AppUtils.checkResponse(response, getActivity(), BankTransferStatusFragment.this)) {
                progressBar.setVisibility(View.GONE);
                if (page > 1) page--;
                return;
            }

            loadingView.hideLoading();
            loadingView.hideError();
            swipeRefreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            try {
                // A cached first page shows an updating snackbar. statusList is cleared, and the
                // page-1 parse below replaces it.
                if (ApiRequest.isCachedResponse(this, response) && page == 1) {
                    if (response != null) {
                        statusList = null;
                    }
                    AppUtils.showSnackbar(coordinatorLayout, getString(R.string.updating), null, ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.BLACK, Color.WHITE, null, -1);
                }
                errorMessage = AppUtils.getErrorMessage(getActivity(), response);
                Gson gson = new GsonBuilder().create();
                // Page 1 replaces the list. Later pages append to the existing result, so
                // statusList must already hold an earlier page.
                if (page == 1) {
                    statusList = gson.fromJson(response.body, StatusList.class);
                } else {
                    StatusList list = gson.fromJson(response.body, StatusList.class);
                    if (list != null) {
                        statusList.getResult().addAll(list.getResult());
                    }
                }


                // The list is grouped and shown only for this status code. Grouping changes the
                // list the adapter draws from, so it runs on the main thread, just before the
                // views are refreshed.
                if (statusList.getStatus_code() == 17612) {
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // groupByYear reads page to decide whether to start yearGroups over,
                            // so page must still be the page just loaded.
                            filteredStatusList = groupByYear(statusList.getResult());
                            refreshViews();
                        }
                    });
                }
            } catch (Exception e) {
                // Exceptions from parsing or the status check end here and report through
                // handleFailure.
                handleFailure(this, response);
            }
        }

        @Override
        protected void onRequestStart() {
            // Only a first-page load shows the full loading view and drops the old list. Later
            // pages rely on the progress bar instead.
            if (page == 1) {
                loadingView.showLoading();
                statusList = null;
            }
        }

        @Override
        protected void onRequestFinished() {
            super.onRequestFinished();
            loadingView.hideLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bank_transfer_status, container, false);
        return rootView;
    }

    /**
     * Parent tab used to open the detail screen. It must be set before a row is clicked.
     */
    public void setListener(HomeTabFragment listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found first because the request below and its callbacks use loadingView,
        // progressBar and the list.
        initViews();
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Stored preferences are read off the main thread. The matching below waits for
                // onPostExecute.
                countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                ewalletBalance = AppPreferences.getInstance(getActivity()).getEwalletBalance();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Picks the currency entry whose country code matches the user's address country,
                // ignoring case. It stays null if none match.
                for (com.obnomex.slide.userapp.model.countrycurrency.Result bean : countryCurrency.getResult()) {
                    if (bean.getCountryCode().compareToIgnoreCase(userLogin.getResult().getUser().getHostAddress().getCountry().toString()) == 0) {
                        matchedCountry = bean;
                        break;
                    }
                }
            }
        });
        // Only the first page is requested here. Without a network, the error view is shown
        // instead.
        if (AppHelper.isNetworkAvailable(getActivity())) {
            requestData(19);
        } else {
            loadingView.showError("", getString(R.string.no_connection));
        }
    }

    private void initViews() {
        swipeRefreshLayout = rootView.findViewById(R.id.waveSwipeRefreshLayout);

        swipeRefreshLayout.setWaveARGBColor(255, 255, 255, 255);
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppHelper.isNetworkAvailable(getActivity())) {
                    // A refresh starts again from the first page, which also rebuilds the adapter
                    // in updateList.
                    page = 1;
                    requestData(19);
                } else {
                    loadingView.showError("", getString(R.string.no_connection));
                }
            }
        });

        dummyFocusLayout = rootView.findViewById(R.id.LLDummyFocusView);
        toolbar = rootView.findViewById(R.id.toolbar);
        loadingView = rootView.findViewById(R.id.ld);
        // The list is found by its tag rather than by an id.
        headerListView = rootView.findViewWithTag("hlv");
        headerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only at the very top: the first row is visible and
                // its top is not above the list edge. An empty list counts as the top.
                int topRowVerticalPosition =
                        (headerListView == null || headerListView.getChildCount() == 0) ?
                                0 : headerListView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(
                        (firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
            }
        });
        progressBar = rootView.findViewById(R.id.spb);
        noDataLayout = rootView.findViewById(R.id.LLNoData);
        noDataText = rootView.findViewById(R.id.tvNoData);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);

        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
    }

    /**
     * This is called from an async callback, so it returns if the fragment is no longer attached.
     * Otherwise it shows the list when there are groups, or the no-data text when the list is
     * empty.
     */
    private void refreshViews() {
        if (!isAdded()) return;
        if (filteredStatusList != null) {
            if (!filteredStatusList.isEmpty()) {
                headerListView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                updateList();
            } else {
                headerListView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(getString(R.string.you_have_no_bank_transfer_request));
            }
        } else {
            // A null list hides the list and sets the text without changing noDataLayout's
            // visibility.
            headerListView.setVisibility(View.GONE);
            noDataText.setText(getString(R.string.you_have_no_bank_transfer_request));
        }
    }

    /**
     * A cached response only gets an error snackbar. Otherwise a dialog is shown that takes the
     * user out of this screen.
     */
    public void handleFailure(ApiRequest request, ApiResponse response) {

        if (ApiRequest.isCachedResponse(request, response)) {
            try {
                AppUtils.showSnackbar(coordinatorLayout, AppUtils.getErrorMessage(getActivity(), response), null, Color.BLACK, ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.WHITE, null, 0);
            } catch (Exception e) {

            }
        } else {
            showMessageDialog();
        }
    }

    /**
     * Shown only when StatusCallback stored an errorMessage. Its button goes back out of this
     * screen.
     */
    public void showMessageDialog() {
        if (errorMessage != null) {
            AppHelper.buildNeutralDialog(getActivity(), "", errorMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getHostActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Splits items by the year of created_at, newest year first, and merges them into yearGroups.
     * yearGroups persists across pages and is rebuilt only on page 1. An exception is printed, and
     * the groups built so far are returned.
     */
    private ArrayList<StatusList> groupByYear(ArrayList<StatusList.StatusBean> result) {
        try {
            //Reset status list data
            if (page == 1) {
                yearGroups = new ArrayList<StatusList>();
            }

            //Save all item years into temp list
            ArrayList<String> yearStringList = new ArrayList<String>();
            for (StatusList.StatusBean bean : result) {
                // The year comes out as a four-digit string, from created_at parsed with the
                // yyyy-MM-dd HH:mm:ss pattern.
                yearStringList.add(AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(bean.getCreated_at(), "yyyy-MM-dd HH:mm:ss"), "yyyy"));
            }

            //Select unique value in temp list
            HashSet<String> uniqueYears = new HashSet<String>(yearStringList);
            ArrayList<String> years = new ArrayList<String>(uniqueYears);

            //Sorts the year list
            Collections.sort(years, new Comparator<String>() {
                @Override
                public int compare(String date1, String date2) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
                    int sortValue = 0;
                    try {
                        sortValue = (dateFormat.parse(date1)).compareTo(dateFormat.parse(date2));
                    } catch (Exception e) {
                        sortValue = date1.compareTo(date2);
                    }
                    return sortValue;
                }
            });

            //Reverse sort the year
            Collections.reverse(years);

            //For each year, either start a new group or append to the existing group for that year
            int storeAtIndex = -1;
            int groupIndex = -1;
            for (String year : years) {
                //Check if year already contained in yearGroups
                if (yearGroups.size() > 0) {

                    if (yearGroups.size() > 0) {
                        groupIndex = -1;
                        for (int k = 0; k < yearGroups.size(); k++) {
                            if (yearGroups.get(k).getYear().compareToIgnoreCase(year) == 0) {
                                groupIndex = k;
                                break;
                            }
                        }
                        if (groupIndex >= 0) {
                            storeAtIndex = 1;
                        } else {
                            yearGroup = new StatusList();
                            yearGroup.setYear(year);
                            storeAtIndex = 0;
                        }
                    } else {
                        storeAtIndex = 0;
                    }
                } else {
                    yearGroup = new StatusList();
                    yearGroup.setYear(year);
                    storeAtIndex = 0;
                }

                //Collect the items created in this year
                ArrayList<StatusList.StatusBean> tempList = new ArrayList<StatusList.StatusBean>();
                // All items are scanned again for each year, so every item lands in the group for
                // its own year.
                for (StatusList.StatusBean item : result) {
                    if (AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(item.getCreated_at(), "yyyy-MM-dd HH:mm:ss"), "yyyy").compareToIgnoreCase(year) == 0) {
                        tempList.add(item);
                    }
                }
                if (storeAtIndex == 0) {
                    yearGroup.setResult(tempList);
                    yearGroups.add(yearGroup);
                } else {
                    for (StatusList.StatusBean bean : tempList) {
                        // groupIndex still points at the match found above for this same year.
                        yearGroups.get(groupIndex).getResult().add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yearGroups;
    }


    /**
     * Handles the cancel response. A success status code shows the server's message and reloads
     * from page 1 once that dialog is closed.
     */
    private class CancelCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            if (!AppUtils.checkResponse(response, getActivity(), BankTransferStatusFragment.this)) return;
            String errorMsg = AppUtils.getErrorMessage(getActivity(), response);
            try {
                JSONObject jsonObject = new JSONObject(response.body);
                // Only this status code is treated as success. Any other code shows the general
                // error message.
                if (jsonObject.getInt("status_code") == 17606) {
                    String message = jsonObject.getString("message");
                    AppHelper.buildNeutralDialog(getActivity(), "", message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list is fetched again from page 1, so the adapter is rebuilt
                            // from fresh data.
                            page = 1;
                            requestData(19);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    loadingView.hideLoading(true);
                    AppHelper.showMessageDialog(getActivity(), errorMsg);
                }
            } catch (JSONException e) {
                // If the body is not valid JSON, the server's error text is shown when there is
                // one, and a network error dialog otherwise.
                loadingView.hideLoading(true);
                if (!AppHelper.isEmptyString(errorMsg)) {
                    AppHelper.showMessageDialog(getActivity(), errorMsg);
                } else {
                    AppHelper.showNetworkErrorDialog(getActivity());
                }
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            // The loading view covers the screen while the cancel request runs.
            loadingView.showLoading();
        }

    }

}
