/*
 * Runs a timed search for nearby tellers. startSearch posts the last known location with the
 * service details. On success, a first list sorted by distance appears, and the shared handler
 * gets a 60-second timeout and a poll repeated every 20 seconds. A poll response swaps in a
 * clickable list once enough tellers have accepted or the timeout has passed, and a tap sends an
 * accept for that teller. The timedOut and cancelled flags, shared by the handler and the
 * callbacks, stop late messages and responses from restarting work. setServiceDetails and setHost
 * must be called before the view is created.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.FindAgentFragment;
import app.address.HomeTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter.FoundTellerAdapter;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter.FoundTellersAdapter;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.nearbyteller.FindTellerAcceptReques;
import com.obnomex.slide.userapp.service.UpdateLocationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class FindTellerFragment extends PasswordVerifyFragment {

    private int layoutId = R.layout.request_nearby_teller_fragment;
    private View rootView;
    private LoadingCompound loadingView;
    private HomeTabFragment host;

    private ListView listView;
    private LinearLayout loadingLayout, completeLayout;
    private Button cancelButton;

    /**
     * Replaced by each nearby response and by each final poll response; the sort runs in place on
     * this same list object before an adapter is built from it.
     */
    private List<FindTellerAcceptReques.FindTeller> tellers = new ArrayList<>();
    /**
     * Shows the first list while the search is still polling; no item click listener is bound
     * while this is the list's adapter.
     */
    private FoundTellersAdapter filteredAdapter;
    /**
     * Adapter for the final list; item clicks read the tapped teller from it, and after a failed
     * poll past the timeout it is built with a null list.
     */
    private FoundTellerAdapter tellerAdapter;

    private String serviceType, currencyCode, amount;
    /**
     * timedOut is set by the timeout message; it turns poll messages into no-ops and makes the
     * next poll response final. cancelled is set once a cancel response arrives; it turns the
     * timeout message and a late nearby response into no-ops. startSearch resets both to false.
     */
    private boolean timedOut, cancelled;
    private Toolbar toolbar;

    /**
     * Request codes used only by sendRequest; they are separate from the handler's message codes 1
     * and 2.
     */
    private int REQUEST_NEARBY = 100, REQUEST_ACCEPT = 101, REQUEST_POLL = 102, REQUEST_CANCEL = 103;

    /**
     * Created fresh on each successful nearby response and null until the first one.
     */
    private Runnable timeoutTask, pollTask;

    /**
     * Builds and starts one POST request for the given code, with the auth token and a timeout of
     * 120. serviceRecommendId is read only for REQUEST_ACCEPT, and a code matching none of the
     * four sends nothing. Each code has its own ApiRequest subclass, whose onResponse carries the
     * flow on.
     */
    private void sendRequest(int type, String serviceRecommendId) {
        if (type == REQUEST_NEARBY) {

            // The location is read from a new UpdateLocationService instance at the moment the
            // search starts.
            UpdateLocationService loc = new UpdateLocationService();
            Location lastLocation = loc.findLastLocation();

            // Shows the waiting layout before the request goes out; the complete layout stays
            // hidden until a final list or an error appears.
            loadingLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.INVISIBLE);
            ApiRequest apiRequest = new RequestTask();
            apiRequest.init(getApiConfig().getTellerServiceRequestUrl(), getHostActivity());
            apiRequest.setMethod("POST");
            apiRequest.setContext(getActivity());
            apiRequest.addParam("latitude", lastLocation.getLatitude());
            apiRequest.addParam("longitude", lastLocation.getLongitude());
            apiRequest.addParam("service_type", serviceType);
            apiRequest.addParam("country_currency_code", currencyCode);
            apiRequest.addParam("amount", amount);
            apiRequest.setTimeout(120);
            apiRequest.setAuthToken(AppUtils.getAuthToken(getActivity()));
            apiRequest.execute();

        }
        else if (type == REQUEST_ACCEPT) {
            ApiRequest apiRequest = new AcceptTask();
            apiRequest.init(getApiConfig().getTellerServiceRequestConfirmUrl(), getHostActivity());
            apiRequest.setMethod("POST");
            apiRequest.setContext(getActivity());
            apiRequest.addParam("service_recommend_id", serviceRecommendId);
            apiRequest.setAuthToken(AppUtils.getAuthToken(getActivity()));
            apiRequest.setTimeout(120);
            apiRequest.execute();
        }
        else if (type == REQUEST_POLL) {

            // Polls carry only the auth token and no search parameters.
            ApiRequest apiRequest = new NearbyListTask();
            apiRequest.init(getApiConfig().getServiceRequestFindUrl(), getHostActivity());
            apiRequest.setMethod("POST");
            apiRequest.setContext(getActivity());
            apiRequest.setAuthToken(AppUtils.getAuthToken(getActivity()));
            apiRequest.setTimeout(120);
            apiRequest.execute();
        }
        else if (type == REQUEST_CANCEL) {
            // The cancel response sets cancelled and leaves the screen; onRefresh has already
            // stopped the timers before this is sent.
            ApiRequest apiRequest = new CancelRequestTask();
            apiRequest.init(getApiConfig().getTellerServiceRequestCancelUrl(), getHostActivity());
            apiRequest.setMethod("POST");
            apiRequest.setContext(getActivity());
            apiRequest.setAuthToken(AppUtils.getAuthToken(getActivity()));
            apiRequest.setTimeout(120);
            apiRequest.execute();
        }
    }

    /**
     * Removes the pending timeout and poll runnables from the handler. Messages already sent with
     * what 1 or 2 stay queued, which is why the handler still checks cancelled and timedOut.
     */
    private void stopTimers() {
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(pollTask);
    }

    // what == 1: search time is up, what == 2: periodic poll
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Timeout: unless the search was cancelled, it marks the search as timed out and runs
            // one last poll, whose non-null response then ends the search whatever its status.
            // Example: with polls at about 0, 20 and 40 seconds, this fires at 60 seconds and
            // sends the final poll.
            if (msg.what == 1) {
                if (cancelled)
                    return;

                timedOut = true;
                AppUtils.logDebug(getActivity(), "msg.what == 1");
                sendRequest(REQUEST_POLL, "");

            } else if (msg.what == 2) {
                if (timedOut)
                    return;

                AppUtils.logDebug(getActivity(), "msg.what == 2");
                sendRequest(REQUEST_POLL, "");
            }
        }
    };

    /**
     * Resets both flags so a new search is not treated as timed out or cancelled, then posts the
     * nearby request; the timers start only when that request succeeds.
     */
    private void startSearch() {
        timedOut = false;
        cancelled = false;
        sendRequest(REQUEST_NEARBY, "");
    }

    /**
     * Handed to the cancel button and to the toolbar setup, and runs onRefresh.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    private void bindCancel() {
        cancelButton.setOnClickListener(cancelClickListener);
    }

    /**
     * Must run before startSearch, which writes to loadingLayout and completeLayout.
     */
    private void bindViews() {
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        listView = (ListView) rootView.findViewById(R.id.mylistview);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        completeLayout = (LinearLayout) rootView.findViewById(R.id.complete_layout);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.slide_backbtn));
        AppUtils.setupToolbar(getActivity(), toolbar, cancelClickListener, this, true);
    }


    /**
     * Bound only after a final list is shown, so it reads the tapped teller from tellerAdapter and
     * sends an accept with that teller's service_recommend_id.
     */
    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                tellerAdapter.getItem(position);
                sendRequest(REQUEST_ACCEPT, tellerAdapter.getItem(position).getService_recommend_id());
            }
        });
    }



    /**
     * Handles the accept response and shows the loading view while the request runs. On
     * status_code 13032 it pops two fragments from host and navigates to a new FindAgentFragment
     * on its default tab; any other status shows the response message as a toast.
     */
    private class AcceptTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingView.hideLoading();

            // A null response ends the callback after the loading view is hidden, with no message
            // shown.
            if (apiResponse == null)
                return;

            JsonObject statusObject = (JsonObject) new JsonParser().parse(apiResponse.body);
            AppUtils.logDebug(FindTellerFragment.this.getActivity(), "GetConfirmRequest: " + apiResponse.body);
            if (statusObject.get("status_code").getAsInt() == 13032) {

                FindAgentFragment tabFragment = new FindAgentFragment();
                tabFragment.setNavigator(host);
                tabFragment.setPageNumber(FindAgentFragment.defaultTab);

                // Both popFragment calls run before navigateToChild is called with the new
                // fragment.
                host.popFragment();
                host.popFragment();

                host.navigateToChild(tabFragment);

            } else {
                Toast.makeText(FindTellerFragment.this.getActivity(), statusObject.get("message").getAsString(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Handles the cancel response. A null response leaves the screen open with cancelled still
     * false, so a later tap sends another cancel.
     */
    private class CancelRequestTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingView.hideLoading();

            if (apiResponse == null)
                return;

            JsonObject cancelObject = (JsonObject) new JsonParser().parse(apiResponse.body);

            // On any status the timers stop and cancelled is set, so a late nearby response
            // cannot start new timers.
            if (cancelObject.get("status_code").getAsInt() == 13030) {
                stopTimers();
                cancelled = true;
                FindTellerFragment.this.getHostActivity().onBackPressed();
            } else {
                stopTimers();
                cancelled = true;
                FindTellerFragment.this.getHostActivity().onBackPressed();
            }
        }
    }

    /**
     * Handles poll responses and shows no loading view for them.
     */
    private class NearbyListTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {

            // A null poll response changes nothing; the next poll message, if the timers still
            // run, tries again.
            if (apiResponse == null)  {
                AppUtils.logDebug(FindTellerFragment.this.getActivity(), "response == null");
                return;
            }

            Gson gson = new GsonBuilder().create();
            FindTellerAcceptReques findAcceptTellers = gson.fromJson(apiResponse.body, FindTellerAcceptReques.class);

            AppUtils.logDebug(FindTellerFragment.this.getActivity(), "GetFindAcceptTellerTask" + apiResponse.body);
            if (findAcceptTellers.getStatus_code() == 13026) {

                // With a success status the list appears once at least 10 tellers have accepted, or after
                // the timeout. Below 10 before the timeout, nothing changes and the next poll
                // tries again.
                if (findAcceptTellers.getTotal() >= 10 || timedOut == true) {

                    loadingLayout.setVisibility(View.INVISIBLE);
                    completeLayout.setVisibility(View.VISIBLE);

                    stopTimers();

                    tellers = findAcceptTellers.getResult();
                    final List<FindTellerAcceptReques.FindTeller> fullTellerList = tellers;

                    // Sorts in place, ascending by the ordering of each teller's getDistance();
                    // the same list object is stored in tellers and handed to the adapter.
                    Collections.sort(fullTellerList, new Comparator<FindTellerAcceptReques.FindTeller>() {
                        @Override
                        public int compare(FindTellerAcceptReques.FindTeller lhs, FindTellerAcceptReques.FindTeller rhs) {
                            return lhs.getDistance().compareTo(rhs.getDistance());
                        }
                    });

                    tellerAdapter = new FoundTellerAdapter(FindTellerFragment.this.getActivity(), fullTellerList);
                    listView.setAdapter(tellerAdapter);
                    // The click listener is bound only here, so the first list from the nearby
                    // response cannot be tapped.
                    bindItemClick();

                }
            } else {
                // A failed poll before the timeout is ignored; after the timeout, the search ends
                // with an empty list built from a null teller list.
                if (timedOut == true) {
                    stopTimers();
                    loadingLayout.setVisibility(View.INVISIBLE);
                    completeLayout.setVisibility(View.VISIBLE);
                    tellerAdapter = new FoundTellerAdapter(FindTellerFragment.this.getActivity(), null);
                    listView.setAdapter(tellerAdapter);
                }
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated view in rootView, which bindViews searches for its widgets.
        return rootView = inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.trackScreen(getActivity(), "Screen: Find Agent");

        bindViews();

        // Runs right after bindViews so the layouts it toggles exist; a new search starts every
        // time the view is created.
        startSearch();

        bindCancel();
    }

    /**
     * Runs when the cancel button is tapped. It clears verifyEnabled and stops the timers first.
     * If a cancel response has already arrived, two back presses leave the screen; otherwise a
     * cancel request is sent, and its response does one back press.
     */
    @Override
    public void onRefresh() {
        verifyEnabled = false;
        stopTimers();

        if (cancelled) {
            getHostActivity().onBackPressed();
            getHostActivity().onBackPressed();
        } else {
            sendRequest(REQUEST_CANCEL, "");
        }

    }

    /**
     * Must be set before an accept response arrives, since AcceptTask calls popFragment and
     * navigateToChild on it.
     */
    public void setHost(HomeTabFragment host) {
        this.host = host;
    }

    /**
     * Read when startSearch sends the nearby request, so this must be called before the view is
     * created; amount is sent as the given string.
     */
    public void setServiceDetails(String serviceType, String currencyCode, String amount) {
        this.serviceType = serviceType;
        this.currencyCode = currencyCode;
        this.amount = amount;
    }

    /**
     * Handles the first nearby response. The waiting layout is shown again at the start, even for
     * a null or ignored response.
     */
    private class RequestTask extends ApiRequest {
        @Override
        protected void onRequestStart() {}

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.INVISIBLE);

            if (apiResponse == null)
                return;

            // Request has been cancelled, ignore response
            if (cancelled)
                return;

            AppUtils.logDebug(FindTellerFragment.this.getActivity(), "GetRequstTask: " + apiResponse.body);
            Gson gson = new GsonBuilder().create();
            FindTellerAcceptReques findTellerAccepts = gson.fromJson(apiResponse.body, FindTellerAcceptReques.class);

            // Only status_code 13022 starts polling; any other status ends the search with the
            // server message as a toast and no list.
            if (findTellerAccepts.getStatus_code() == 13022) {

                tellers = findTellerAccepts.getResult();
                final List<FindTellerAcceptReques.FindTeller> fullTellerList = tellers;

                Collections.sort(fullTellerList, new Comparator<FindTellerAcceptReques.FindTeller>() {
                    @Override
                    public int compare(FindTellerAcceptReques.FindTeller lhs, FindTellerAcceptReques.FindTeller rhs) {
                        return lhs.getDistance().compareTo(rhs.getDistance());
                    }
                });

                // The first list uses FoundTellersAdapter and gets no click listener; the
                // clickable list comes from a poll.
                filteredAdapter = new FoundTellersAdapter(FindTellerFragment.this.getActivity(), tellers);
                listView.setAdapter(filteredAdapter);

                // Fresh runnables are stored in the fields that stopTimers removes.
                timeoutTask = new TimeoutRunnable();
                pollTask = new PollRunnable();

                // The timeout fires after 1000 * 60 = 60000 ms, and the first poll is posted at
                // once. Example: polls run at about 0, 20 and 40 seconds, and the timeout comes at
                // 60.
                handler.postDelayed(timeoutTask, 1000 * 60);
                handler.post(pollTask);
            } else {
                stopTimers();
                loadingLayout.setVisibility(View.INVISIBLE);
                completeLayout.setVisibility(View.VISIBLE);
                Toast.makeText(FindTellerFragment.this.getActivity(), findTellerAccepts.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends a poll message now and re-posts itself after 20000 ms, so polling repeats every 20
     * seconds until stopTimers removes it; once timedOut is set, the handler drops its messages.
     */
    class PollRunnable implements Runnable {
        public void run() {
            Message m = new Message();
            m.what = 2;
            handler.sendMessage(m);
            handler.postDelayed(this, 20000);
        }
    }

    /**
     * Fires once: it sends the timeout message and does not re-post.
     */
    class TimeoutRunnable implements Runnable {
        public void run() {
            Message m = new Message();
            m.what = 1;
            handler.sendMessage(m);
        }
    }

}
