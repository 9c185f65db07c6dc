/*
 * Lists the services a teller offers, lets the user add or edit one, and leads on to the teller
 * info screen. onViewCreated runs three steps in order. initViews creates the lists and binds the
 * adapter to `services`. resetList clears the lists and sends a POST for the service list.
 * bindListeners wires the add button, row taps and the done button. The response handler fills
 * `services` in place and refreshes the adapter. Every click handler goes through `callback`, so
 * setCallback has to be called before the user can tap anything.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter.ServiceListAdapter;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.nearbyteller.Service;
import com.obnomex.slide.userapp.model.nearbyteller.ServiceList;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class FindTellerFragment2 extends PasswordVerifyFragment {
    private View rootView;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private int layoutId = R.layout.nearbyteller_tellerdetail_fragment;
    private HomeTabFragment callback;
    private ListView listView;
    private ServiceListAdapter adapter;
    private List<Service> allServices;
    /**
     * The list shown by the adapter. It is created in initViews, passed to ServiceListAdapter, and
     * filled by TellerListRequest.
     */
    private List<Service> services;
    private LoadingCompound loading;
    private Button doneButton;

    /**
     * Shows the loader when the request starts and hides it when a response arrives. The body is
     * parsed with Gson into a ServiceList. Rows are added only for status 13008. Any other status
     * leaves the list unchanged and shows nothing to the user.
     */
    private class TellerListRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {loading.showLoading();}
        @Override
        protected void onResponse(ApiResponse result) {
            loading.hideLoading();
            // The loader is hidden before this early return, so a null result does not leave the
            // spinner showing.
            if (result == null) return;

            ServiceList res = new GsonBuilder().create().fromJson(result.body, ServiceList.class);

            // 13008 is the status code the server returns with the service list
            if (res.getStatus_code() == 13008) {
                // The results are appended, not swapped in. resetList clears the list before each
                // request, so rows are not doubled.
                services.addAll(res.getResult());
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Sends a POST to the service-list URL with no parameters and the app's configured timeout. It
     * needs `loading` and `services` to exist already, so it may only run after initViews.
     */
    private void requestTellers () {
        TellerListRequest r = new TellerListRequest();
        r.init( getApiConfig().getTellerServiceListUrl() , getHostActivity() );
        r.setMethod("POST");
        r.setContext(getActivity());
        r.setTimeout(AppUtils.getRequestTimeout(getActivity()));
        r.execute();
    }
    /**
     * Clears both lists before the new request. The response only appends, so a reload would
     * otherwise show the old rows twice.
     */
    private void resetList () {
        allServices.clear();
        services.clear();
        requestTellers();
    }
    private void bindListeners () {
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // With edit mode off and no service set, AddServiceFragment opens to add a new
                // service.
                AddServiceFragment f = new AddServiceFragment();
                f.setEditMode(false);
                f.setCallback(callback);
                callback.navigateToChild(f);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View view, int position, long id) {
                // position 0 is the header row
                if (position == 0) return;
                AddServiceFragment f = new AddServiceFragment();
                f.setCallback(callback);
                f.setEditMode(true);
                // The raw list position, header row included, is passed unchanged to
                // adapter.getItem.
                f.setService(adapter.getItem(position));
                callback.navigateToChild(f);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TellerInfoFragment f = new TellerInfoFragment();
                f.setHost(callback);
                // The back action runs first, so this screen is dismissed before
                // TellerInfoFragment is pushed through the callback.
                getHostActivity().onBackPressed();
                callback.navigateToChild(f);

            }
        });
    }

    private void initViews () {

        // Both lists have to exist before the adapter is built below and before resetList clears
        // them.
        allServices = new ArrayList<Service>();
        services = new ArrayList<Service> ();


        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.slide_backbtn));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });

        fab = rootView.findViewById(R.id.fabAdd);
        listView = (ListView) rootView.findViewById(R.id.listview);
        loading = rootView.findViewById(R.id.ld);
        doneButton = rootView.findViewById(R.id.btn_done);

        adapter = new ServiceListAdapter(getActivity() , services);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getActivity() , "Screen: Find Agent");
        initViews();
        // This order matters. initViews creates the views and lists that resetList and
        // bindListeners use, and calling either one earlier would dereference null fields.
        resetList();
        bindListeners();
    }
    public void setCallback(HomeTabFragment callback) {
        this.callback = callback;
    }
}
