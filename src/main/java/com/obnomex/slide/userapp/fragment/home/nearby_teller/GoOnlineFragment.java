/*
 * Lets a teller go online or stay offline. "Go online" sends a POST to the status-update URL with
 * is_online=Y, plus teller_detail_id when a teller was set. Server status 13014 stores
 * stay-offline as false and closes the screen. Any other status shows the server's message. "Stay
 * offline" stores true and closes the screen without a request.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.nearbyteller.TellerInfoDetail;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class GoOnlineFragment extends PasswordVerifyFragment implements View.OnClickListener{
    private Button onlineButton , offlineButton;
    private View rootView;
    private int layoutId = R.layout.nearby_teller_on_off_line;
    private LoadingCompound loading;
    /**
     * Optional, set through setTeller. When it is null, the request is sent without
     * teller_detail_id.
     */
    private TellerInfoDetail teller;



    private class GoOnlineRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {loading.showLoading();}
        @Override
        protected void onResponse(ApiResponse result) {
            loading.hideLoading();
            if (result == null) return;

            // Anything that throws here lands in the catch: a body that is not a JSON object, a
            // missing status_code, or a missing message on failure. In every such case the user
            // sees the generic error text from AppUtils.
            try {
                JsonParser parser = new JsonParser();
                JsonObject response = (JsonObject) parser.parse(result.body);

                // 13014 is the status code the server returns when the update succeeded
                if (response.get("status_code").getAsInt() == 13014) {
                    // The preference is cleared only after the server confirms, so a failed
                    // request leaves the stored choice unchanged.
                    AppPreferences.getInstance(getActivity()).setStayOffLine(false);
                    closeScreen();
                }else {
                    Toast.makeText(getActivity(), response.get("message").getAsString(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), AppUtils.getErrorMessage(getActivity(), result), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void requestGoOnline () {
        GoOnlineRequest r = new GoOnlineRequest();
        r.init( getApiConfig().getTellerStatusUpdateUrl() , getHostActivity() );
        r.setMethod("POST");
        r.setContext(getActivity());
        r.addParam("is_online" , "Y" );
        if (teller != null)
            r.addParam("teller_detail_id",  teller.getResult().getTeller_detail_id() );
        r.setTimeout( AppUtils.getRequestTimeout(getActivity() ));
        r.execute();
    }

    private void bindViews () {
        onlineButton = rootView.findViewById(R.id.btn_go_online);
        offlineButton = rootView.findViewById(R.id.btn_stay_offline);

        onlineButton.setOnClickListener(this);
        offlineButton.setOnClickListener(this);

        loading = rootView.findViewById(R.id.ld);
    }

    private void closeScreen () {
        // Closing goes through the host activity's back handling, not through a fragment
        // transaction.
        getHostActivity().onBackPressed();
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
        bindViews();
    }
    public void setTeller(TellerInfoDetail mTeller) {
        this.teller = mTeller;
    }
    public void setCallback(HomeTabFragment callback) {
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so any id other than the online button
        // means "stay offline".
        if (v.getId() == R.id.btn_go_online) {
            requestGoOnline();
        }else {
            // Staying offline is only recorded locally. No request is sent to the server.
            AppPreferences.getInstance(getActivity()).setStayOffLine(true);
            getHostActivity().onBackPressed();

        }
    }
}
