/*
 * Loads the user's remittance history from the server ten entries per page and shows it as a list
 * grouped by year, newest year first. onViewCreated binds the views and asks for page 1.
 * StatusRequest parses each response into statusList. When the status code is 4130 it splits the
 * results by whether the user is the recipient, groups the side chosen by statusType by year, and
 * passes the groups to setGroups and then updateEmptyState. showList builds the adapter on page 1,
 * and the adapter's load-more callback advances page and requests again; on later pages showList
 * removes repeated ids and refreshes the adapter. A row click opens a receipt through either the
 * host tab or the request handler.
 */
package app.remittance.status;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.dialog.ViewEventListener;
import app.remit.status.ReceiptFragment;
import app.remit.status.RemitStatusAdapter;

import com.applidium.headerlistview.HeaderListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.remittance.Status.RemitStatusList;
import com.obnomex.slide.userapp.model.remittance.Status.Result;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * getApiConfig and getHostActivity, used to build the request, come from the superclass chain.
 */
public class RemitStatusFragment extends BaseFragment {

    /**
     * Every view field stays null until bindViews runs from onViewCreated, and the request
     * callbacks assume these views exist.
     */
    private View rootView;
    private LinearLayout focusView;
    private LoadingCompound loadingView;
    private HeaderListView listView;
    private SmoothProgressBar progressBar;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Holds every loaded page: page 1 replaces it and later pages append their results to it. Its
     * total decides whether load-more fires.
     */
    private RemitStatusList statusList;
    /**
     * Created once, when page 1 is shown; later pages reuse it through notifyDataSetChanged.
     */
    private RemitStatusAdapter adapter;

    private String transactionId = "";
    /**
     * One-based page number sent to the server. Load-more increments it, and a rejected later page
     * while online decrements it again.
     */
    private int page = 1;

    /**
     * Rebuilt by splitByDirection from the whole accumulated statusList on every response, not
     * just the newest page.
     */
    private ArrayList<Result> sendResults, remitResults;
    /**
     * Each holds whatever groupByYear returned, which is the same object as groups.
     */
    private ArrayList<RemitStatusList> sendGroups, remitGroups;
    /**
     * Scratch reference used only inside the year loop of groupByYear.
     */
    private RemitStatusList currentGroup;
    /**
     * groups is the list groupByYear builds and reuses for later pages. groupedItems is what
     * setGroups stores and the adapter shows, and after grouping both refer to the same list.
     */
    private ArrayList<RemitStatusList> groups, groupedItems;
    /**
     * Only one of these routes receipt navigation, and host is tried first.
     */
    private HomeTabFragment host;
    private MeTabFragment requestHandler;
    /** The user's own cash-out requests are on the sending side. */
    private String statusType = "status_send";

    /**
     * Only id 21 issues a request; any other id does nothing. The page size of 10 must match the
     * page * 10 check in the load-more callback.
     */
    private void requestStatusList(int id) {

        if (id == 21) {
            ApiRequest impl = new StatusRequest();
            impl.setUrl(getApiConfig().getWithdrawalRequestListAllUrl(), getHostActivity());
            impl.setContext(getActivity());
            impl.setMethod("get");
            impl.addParam("limit", 10);
            impl.addParam("page", page);
            impl.setCache(getActivity(), true, "getWithdrawalStatusList", 7200);
            // The cached page shows at once, "updating" until the server's page replaces it.
            impl.setRefreshAfterCache(true);
            impl.setAuthRequired(true);
            impl.setHeaders(AppUtils.getHeaders(getActivity()));
            impl.execute();
        }
    }

    /**
     * An inner class, so its callbacks read and write the fragment's fields directly.
     */
    public class StatusRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse apiResponse) {

            // Both overlays are cleared first, so each path below decides on its own what to show.
            loadingView.hideLoading();
            loadingView.hideError();

            // Computed before parsing so the catch path can show the server's message.
            String error = AppUtils.getErrorMessage(getActivity(), apiResponse);

            // If the response is invalid while the network is up, handling stops here, with the
            // progress bar hidden and the page given back so that a further page can load again.
            // Without a network, the no-connection text is shown and processing continues.
            if (!AppUtils.checkResponse(apiResponse, getActivity(), RemitStatusFragment.this)) {
                if (AppHelper.isNetworkAvailable(getActivity())) {
                    progressBar.setVisibility(View.GONE);
                    if (page > 1) page--;
                    return;
                }
                listView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataText.setText(getString(R.string.no_connection));
            }
            // The progress bar is hidden on every path that gets this far, which lets load-more
            // fire again.
            progressBar.setVisibility(View.GONE);
            try {
                // For a cached first page, a snackbar says fresh data is coming. statusList is
                // rebuilt from the body just below.
                if (isCachedResponse(this, apiResponse) && page == 1) {

                    if (apiResponse != null) {

                        statusList = null;
                    }
                    AppUtils.showSnackbar(coordinatorLayout, getString(R.string.updating), null, ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.BLACK, Color.WHITE, null, -1);
                }

                // If page 1's body parses to null, the getStatusCode call throws and the catch
                // block handles it. A null later page adds nothing.
                Gson gson = new GsonBuilder().create();
                if (page == 1)
                    statusList = gson.fromJson(apiResponse.body, RemitStatusList.class);
                else {

                    RemitStatusList list = gson.fromJson(apiResponse.body, RemitStatusList.class);
                    if (list != null)
                        statusList.getResult().addAll(list.getResult());
                }

                // Only status code 4130 leads to display; any other code leaves the list as it
                // was.
                if (statusList.getStatusCode() == 4130) {

                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // Splitting runs on the main thread before onPostExecute, which reads
                            // remitResults and sendResults.
                            splitByDirection(statusList.getResult());
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Grouping runs in onPostExecute on the main thread, as it extends the
                            // list the adapter shows.
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // setGroups must come before updateEmptyState, which reads
                            // groupedItems. If statusType matches neither value, no groups are
                            // built and nothing changes.
                            if (statusType.equalsIgnoreCase("status_remit")) {
                                remitGroups = groupByYear(remitResults);
                                setGroups(remitGroups);
                                updateEmptyState();
                            } else if (statusType.equalsIgnoreCase("status_send")) {
                                sendGroups = groupByYear(sendResults);
                                setGroups(sendGroups);
                                updateEmptyState();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Offline, the catch block shows the no-connection text and stops. Online with a
                // fresh response, it returns silently. Online with a cached response, it falls
                // through to an error snackbar.
                try {
                    if (!AppHelper.isNetworkAvailable(getActivity()) ) {
                        loadingView.hideLoading();
                        listView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(getString(R.string.no_connection));
                        return;
                    }
                    if (!isCachedResponse(this, apiResponse))
                        return;
                } catch (Exception e2) {
                    // Reached only if the checks above throw. The error view then shows the
                    // server's message when there is one, and a generic error otherwise.
                    if (!AppHelper.isNetworkAvailable(getActivity())) {
                        loadingView.hideLoading();
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(getString(R.string.no_connection));
                    } else if (!AppHelper.isEmpty(error)) {
                        loadingView.showError("", error);
                    } else {
                        loadingView.showError();
                    }
                    return;
                }

                try {
                    // Any failure while showing this snackbar is swallowed, so the catch block
                    // never throws.
                    AppUtils.showSnackbar(coordinatorLayout, AppUtils.getErrorMessage(getActivity(), apiResponse), null, Color.BLACK, ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.WHITE, null, 0);
                } catch (Exception e1) {
                }
            }
        }

        @Override
        protected void onRequestStart() {

            // Only the first page shows the full loading view and clears statusList. Later pages
            // use the progress bar that load-more makes visible.
            if (page == 1) {

                loadingView.showLoading();
                statusList = null;
            }
        }

        @Override
        protected void onRequestFinished() {
            super.onRequestFinished();

            // Runs after every request, so a loading view left showing by onRequestStart is always
            // hidden.
            loadingView.hideLoading();
        }
    }

    /**
     * Entries where the user is the recipient go to remitResults and all others to sendResults.
     * Both lists are recreated on each call.
     */
    private void splitByDirection(ArrayList<Result> results) {

        remitResults = new ArrayList();
        sendResults = new ArrayList<>();
        for (Result result : results) {

            if (result.getUserAsRecipient())
                remitResults.add(result);
            else sendResults.add(result);
        }
    }

    private void bindViews() {

        focusView = rootView.findViewById(R.id.LLDummyFocusView);
        loadingView = rootView.findViewById(R.id.ld);
        // The list is looked up by its tag "hlv", not by an id.
        listView = (HeaderListView) rootView.findViewWithTag("hlv");
        progressBar = (SmoothProgressBar) rootView.findViewById(R.id.spb);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.LLNoData);
        noDataText = (TextView) rootView.findViewById(R.id.tvNoData);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);

        AppUtils.trackScreen(getActivity(), "Screen: Remit Status");
    }

    /**
     * Picks between showing the list and an empty-state message from groupedItems. Online with
     * statusType "status_send" and no groups, the text reads that nothing was sent.
     */
    private void updateEmptyState() {

        // getString needs the fragment to be attached, so a response that arrives after detaching
        // does nothing here.
        if (!isAdded()) return;

        if (groupedItems != null) {

            // A non-empty list goes to showList, which needs groupedItems already set.
            if (!groupedItems.isEmpty()) {

                noDataLayout.setVisibility(View.GONE);
                showList();
            } else {

                listView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);

                // The no-connection text takes priority over the per-direction messages.
                if (!AppHelper.isNetworkAvailable(getActivity())) {

                    noDataText.setText(getString(R.string.no_connection));
                } else if (statusType.equalsIgnoreCase("status_remit")) {

                    noDataText.setText(getString(R.string.you_have_not_received_remittance));
                } else if (statusType.equalsIgnoreCase("status_send")) {

                    noDataText.setText(getString(R.string.you_have_not_sent_remittance));
                } else {

                    noDataText.setText(getString(R.string.you_have_no_remittance));
                }

            }
        } else {

            // When groupedItems is null, the list is hidden and the text is set, but
            // noDataLayout's visibility is left as it was.
            listView.setVisibility(View.GONE);

            if (!AppHelper.isNetworkAvailable(getActivity())) {

                noDataText.setText(getString(R.string.no_connection));
            } else if (statusType.equalsIgnoreCase("status_remit")) {

                noDataText.setText(getString(R.string.you_have_not_received_remittance));
            } else if (statusType.equalsIgnoreCase("status_send")) {

                noDataText.setText(getString(R.string.you_have_not_sent_remittance));
            } else {

                noDataText.setText(getString(R.string.you_have_no_remittance));
            }
        }
    }

    // Groups the results by year of creation, newest year first; later pages extend the existing groups
    private ArrayList<RemitStatusList> groupByYear(ArrayList<Result> results) {

        try {

            // Later pages keep the existing groups, which is the list the adapter already holds.
            if (page == 1)
                groups = new ArrayList();

            // Each createdAt is parsed with the given pattern and cut down to its four-digit year
            // string.
            ArrayList<String> yearArrayList = new ArrayList<String>();
            for (Result result : results) {

                Date date = AppHelper.parseDate(result.getCreatedAt(), "yyyy-MM-dd HH:mm:ss");
                yearArrayList.add(AppHelper.formatDate(date, "yyyy"));
            }

            // The set removes repeated years, for example three results from two years give two
            // strings. Its order is unspecified, so the list is sorted next.
            Set<String> uniqueValue = new HashSet<String>(yearArrayList);
            ArrayList<String> resultArray = new ArrayList<String>(uniqueValue);


            Collections.sort(resultArray, new Comparator<String>() {

                public int compare(String d1, String d2) {
                    // Both strings are parsed as years and compared as dates. If parsing fails,
                    // plain string order is used instead.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy");

                    try {

                        return df.parse(d1).compareTo(df.parse(d2));
                    } catch (Exception e) {

                        return d1.compareTo(d2);
                    }
                }
            });

            // The sort is ascending, so reversing it puts the newest year first.
            Collections.reverse(resultArray);

            for (String year : resultArray) {

                boolean exists = false;
                if (groups.size() > 0) {

                    if (groups.size() > 0) {

                        // The first group whose year matches, ignoring case, is reused. Otherwise
                        // a new group is made for this year.
                        currentGroup = null;
                        for (RemitStatusList group : groups)
                            if (currentGroup == null && group.getYear().compareToIgnoreCase(year) == 0) currentGroup = group;
                        if (currentGroup != null) {

                            exists = true;
                        } else {

                            currentGroup = new RemitStatusList();
                            currentGroup.setYear(year);
                        }
                    }
                } else {

                    currentGroup = new RemitStatusList();
                    currentGroup.setYear(year);
                }

                // Scans every result once for each year, so the cost grows with years times
                // results.
                ArrayList<Result> subResult = new ArrayList();
                for (Result result : results) {

                    if (AppHelper.formatDate(AppHelper.parseDate(result.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), "yyyy").compareToIgnoreCase(year) == 0) {

                        subResult.add(result);
                    }
                }

                // results includes earlier pages, so on later pages an existing group gets those
                // entries again, and showList removes them by id. A year first seen on a later
                // page is added at the end, after the older groups.
                if (!exists) {

                    currentGroup.setResult(subResult);
                    groups.add(currentGroup);
                } else currentGroup.getResult().addAll(subResult);
            }

            return groups;
        } catch (Exception e) {

            // On any failure, groups is returned as built so far.
            e.printStackTrace();
        }

        return groups;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container. The view fields are bound later, in
        // onViewCreated.
        rootView = inflater.inflate(R.layout.withdrawalstatusfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the request starts, because its callbacks use them.
        bindViews();
        requestStatusList(21);
    }

    private void showList() {

        if (page == 1) {

            // The adapter holds the groupedItems list itself, so later changes to it show up after
            // notifyDataSetChanged.
            adapter = new RemitStatusAdapter(getActivity(), groupedItems, new ViewEventListener() {
                @Override
                public void onClick() {

                    try {

                        // Loads more only when no page is loading and entries remain. With a total
                        // of 25, page 1 (10 < 25) and page 2 (20 < 25) fetch more, but page 3 (30
                        // < 25) stops. A null statusList throws and is only logged.
                        if (progressBar.getVisibility() == View.GONE && page * 10 < statusList.getTotal()) {

                            progressBar.setVisibility(View.VISIBLE);
                            page++;
                            requestStatusList(21);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {

                    // The group and child positions index groupedItems directly, so the adapter's
                    // order must match it.
                    transactionId = groupedItems.get(groupPosition).getResult().get(childPosition).getTransactionID();
                    openReceipt(transactionId);

                    AppUtils.trackEvent(getActivity(), "Remittance-Oversea", "View Receipt", groupedItems.get(groupPosition).getResult().get(childPosition).getTransactionID());

                }

                @Override
                public void onCheckedChanged(CompoundButton buttonView, int groupPosition, int childPosition, boolean isChecked) {

                }

            });
            listView.setAdapter(adapter);
        } else {
            // Drop entries with a repeated id from each group after a further page was loaded
            ArrayList<Result> subResult;
            // Keeps the first entry for each id in a group, ignoring case and keeping order, so
            // ids a, b, a become a, b. A null id throws, which leaves the remaining groups
            // unchanged, but the adapter is still notified.
            try {
                for (int i = 0; i < groupedItems.size(); i++) {

                    subResult = new ArrayList();
                    for (int j = 0; j < groupedItems.get(i).getResult().size(); j++) {

                        boolean duplicate = false;
                        Result result = groupedItems.get(i).getResult().get(j);
                        for (Result result2 : groupedItems.get(i).getResult()) {

                            // The first match marks the entry and adds it unless it is already
                            // kept; a second match ends the scan for that entry.
                            if (result.getId().compareToIgnoreCase(result2.getId()) == 0) {

                                if (!duplicate) {

                                    boolean exists = false;
                                    for (Result result3 : subResult) {

                                        if (result3.getId().compareToIgnoreCase(result.getId()) == 0)
                                            exists = true;
                                    }

                                    if (!exists)
                                        subResult.add(groupedItems.get(i).getResult().get(j));
                                    duplicate = true;
                                } else break;
                            }
                        }
                    }

                    groupedItems.get(i).setResult(subResult);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * setHost, or setRequestHandler when the list is on the Me tab, must have been called before
     * a row is clicked.
     */
    private void openReceipt(String transactionId) {

        ReceiptFragment receipt = new ReceiptFragment();
        // The listener is set to host even on the request-handler path, where host is null.
        receipt.setReceiptListener(host);
        receipt.setTransactionId(transactionId);
        // If neither host nor requestHandler was set, calling requestHandler throws a
        // NullPointerException.
        if (host != null) host.navigateToChild(receipt);
        else requestHandler.pushFragment(receipt);
    }

    public void setHost(HomeTabFragment host) {
        this.host = host;
    }

    public void setRequestHandler(MeTabFragment requestHandler) {
        this.requestHandler = requestHandler;
    }

    /**
     * Stores the reference without copying it. showList and the adapter work on this exact list.
     */
    public void setGroups(ArrayList<RemitStatusList> groups) {

        this.groupedItems = groups;
    }
}
