/*
 * Reads QR codes from the camera and turns a scanned value into a group-buy campaign lookup. A
 * child BarcodeCapture fragment reports each barcode through onRetrieved or onRetrievedMultiple.
 * The display value is cut down to its last path segment and sent as campaign_code, and the
 * response either opens the campaign's detail through the navigator or tells the user the deal has
 * ended. isChecking stops a second lookup from starting while one is running. A ticker started in
 * onResume and stopped in onPause asks the camera to focus on each tick. setNavigator and
 * setCurrency supply what a successful lookup passes on to the detail screen.
 */
package app.address.edit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.groupbuydetail.GroupBuyDetail;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;

import java.util.List;

import app.R;
import app.res.BaseFragment;
import app.address.HomeTabFragment;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import com.fenroren.util.log.helper.TickTimer;
import pasca.common.lib.objects.ApiResponse;

public class ScanQrFragment extends BaseFragment implements xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever {
    private View rootView;
    private BarcodeCapture barcodeCapture;
    private LoadingCompound loadingView;
    private LinearLayout contentLayout;
    private Toolbar toolbar;
    private HomeTabFragment navigator;
    private ProfileItem profileItem;
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    private TextView titleText;
    private NewUserLogin newUserLogin;


    TickTimer cameraHelper = new TickTimer(1000);

    /**
     * Holds the raw scanned value until fetchCampaign replaces it with the extracted code.
     */
    String campaignCode;

    /**
     * The greedy match runs to the last slash that is followed by a segment, captures that segment
     * up to any ?, and drops the rest. For example, x/y/ABC?k=1 gives ABC, and x/y/ABC/ also gives
     * ABC because nothing follows the trailing slash. A value with no slash does not match and
     * comes back unchanged, so running the method again on an extracted code changes nothing.
     */
    public static String extractCampaignCode(String url) {
        /**
         * (.*)/: everything until the last slash
         * ([^/?]+): characters that are no slashes or question marks; captured
         */
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.groupbuyscanqrfragment_layout, container, false);
        return rootView;
    }

    /**
     * Stops the ticker started in onResume; failures are only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            cameraHelper.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Stops the ticker before the superclass pause, pairing with the start in onResume.
        try {
            cameraHelper.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set again on every resume before start, so each pause and resume cycle
        // begins a fresh run of focus ticks.
        try {
            // Each tick calls barcodeCapture.autoFocusAt with 1f, 1f. Exceptions inside a tick are
            // logged, not rethrown.
            cameraHelper.setListener(new TickTimer.TickListener() {
                @Override
                public void onTick(long time, String result) {
                    try {
                        barcodeCapture.autoFocusAt(1f, 1f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            cameraHelper.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getActivity(), "Screen: Group Buy");
        bindViews();

        // The scanner is a child fragment declared in this layout and must exist before the calls
        // below. setRetrieval(this) is what routes scans to onRetrieved and onRetrievedMultiple.
        barcodeCapture = (BarcodeCapture) getChildFragmentManager().findFragmentById(R.id.barcode);
        barcodeCapture.setRetrieval(this);
        barcodeCapture.setShowFlash(true);
        barcodeCapture.setSupportMultipleScan(true);
        barcodeCapture.setTouchAsCallback(false);
        barcodeCapture.shouldAutoFocus(true);
        barcodeCapture.setShowDrawRect(false);

        barcodeCapture.refresh();

        // Shows the spinner while the stored login is read off the main thread, and hides the
        // spinner afterwards whatever the outcome.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            boolean success = true;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }

            @Override
            protected Void doInBackground(Void... p) {
                try {

                    newUserLogin = AppPreferences.getInstance(getActivity()).getNewUserLogin();

                    success = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void p) {
                super.onPostExecute(p);
                loadingView.hideLoading(true);
            }


        });
    }

    /**
     * True while a lookup is running, so that repeated scans of the same code start no further
     * requests. Every path in onResponse sets it back to false.
     */
    private boolean isChecking = false;

    public class CampaignRequest2 extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse p) {

            // The title, the spinner and isChecking are all reset before the response is checked,
            // so a rejected or failed response still leaves the scanner ready for the next code.
            try {
                titleText.setText(getString(R.string.scan_qr_code));
                loadingView.hideLoading(true);
                isChecking = false;
                if (!AppUtils.checkResponse(p, getActivity(), ScanQrFragment.this))
                    return;

                Gson gson = new GsonBuilder().create();
                GroupBuyDetail detail = gson.fromJson(p.body, GroupBuyDetail.class);


                // Status code 8026 closes this scanner with a back press and then pushes the
                // campaign's detail, carrying the currency and, when set, the profile.
                if (detail.getStatusCode() == 8026) {
                    isChecking = false;
                    getHostActivity().onBackPressed();
                    GroupBuyDetailFragment frag = new GroupBuyDetailFragment();
                    frag.setNavigator(navigator);
                    frag.setCampaignId(detail.getResult().getCampaign().getId());
                    frag.setSelectedCurrency(currency);
                    if (profileItem != null) {
                        frag.setProfileItem(profileItem);
                    }
                    navigator.navigateToChild(frag);

                } else if (detail.getStatusCode() == 8034) {
                    // Status code 8034 shows the deal-ended message and goes back only once the
                    // user confirms.
                    isChecking = false;

                    AppHelper.showMessageConfirm(getActivity(), getString(R.string.this_deal_ended), new AppHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            getHostActivity().onBackPressed();
                        }
                    });
                } else {
                    // Any other status code is thrown so that the catch shows the response's error
                    // message as a toast.
                    throw new Exception(getString(R.string.show_error));
                }


            } catch (Exception e) {
                isChecking = false;

                try {
                    Toast.makeText(getActivity(), AppUtils.getErrorMessage(getActivity(), p), Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }


        }

        /**
         * Runs as the request starts: it marks a lookup as in progress and shows the checking
         * title until onResponse restores the usual title.
         */
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
            isChecking = true;
            titleText.setText(getString(R.string.checking));
        }
    }


    /**
     * Only action 101 does anything. A scan that arrives while isChecking is true is dropped, not
     * queued. The raw scanned value is reduced to its code and stored back into campaignCode
     * before being sent as campaign_code.
     */
    public void fetchCampaign(int action) {
        switch (action) {
            // 101: look up the scanned campaign
            case 101:
                if (isChecking)
                    return;

                try {
                    CampaignRequest2 req = new CampaignRequest2();
                    req.setUrl(getApiConfig().getCampaignDetailUrl(), getHostActivity());
                    req.setContext(getActivity());

                    req.setMethod("get");
                    campaignCode = extractCampaignCode(campaignCode);
                    req.addParam("campaign_code", campaignCode);
                    req.setHeaders(AppUtils.getHeaders(getActivity()));
                    req.execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getActivity(), contentLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        titleText = (TextView) rootView.findViewById(R.id.tvTitle);

    }


    /**
     * Single and multiple scans take the same path: keep the display value and start a lookup,
     * which is skipped if one is already running.
     */
    @Override
    public void onRetrieved(com.google.android.gms.vision.barcode.Barcode result) {
        campaignCode = result.displayValue;
        fetchCampaign(101);
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setProfile(ProfileItem profileItem) {
        this.profileItem = profileItem;
    }

    public void setCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result currency) {
        this.currency = currency;
    }

    @Override
    public void onRetrievedMultiple(com.google.android.gms.vision.barcode.Barcode result, List<com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic> points) {
        campaignCode = result.displayValue;
        fetchCampaign(101);
    }

    @Override
    public void onRetrievedFailed(String resent) {

    }

}
