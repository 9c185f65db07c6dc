/*
 * Runs a map screen where the user looks for nearby tellers, asks for a top-up or cash-out, and
 * follows or cancels a request already in progress. It also shows the user's own teller status as
 * a prompt to become a teller, online or offline. onCreateView asks for the map asynchronously.
 * onViewCreated builds the Places client, binds views, starts the request-status and is-teller API
 * calls, wires the listeners and registers a broadcast receiver. Each API call is an ApiRequest
 * subclass whose start and response raise and lower the shared pendingCount that drives the
 * loading view. Once the map is ready, the device location is drawn and reverse-geocoded into the
 * search box. A search pick or a cancelled request reloads the teller markers around
 * currentLatLng.
 */
package app.address;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hedgehog.ratingbar.RatingBar;
import com.obnomex.slide.userapp.model.agent.Agent;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.ewalletbalance.Result;
import com.obnomex.slide.userapp.model.isTeller.IsTeller;
import com.obnomex.slide.userapp.model.nearbyteller.GoogleMapsGeocoding;
import com.obnomex.slide.userapp.model.nearbyteller.NearbyTelletModel;
import com.obnomex.slide.userapp.model.nearbyteller.RequestGet;
import com.obnomex.slide.userapp.model.nearbyteller.TellerInfoDetail;
import com.obnomex.slide.userapp.service.UpdateLocationService;
import com.obnomex.slide.userapp.fragment.chat.ChatFragment;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBChat;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.MobileTellerSignUpFragment;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.TellerInfoFragment;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.FindTellerFragment;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.GoOnlineFragment;
import com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter.AutocompleteAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import app.R;
import app.base.PasswordVerifyFragment;
import app.base.StringListAdapter;
import app.config.LayoutSizes;
import app.config.ServiceUrls;
import app.dialog.TextActionListener;
import xyz.hanks.library.SmallBang;
import xyz.hanks.library.SmallBangListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Calls unqualified helpers such as checkFingerprintExpiry, getHostActivity and getApiConfig,
 * which are not declared here and so come from PasswordVerifyFragment. Implementing
 * OnMapReadyCallback is what lets getMapAsync in onCreateView hand the map to onMapReady.
 */
public class FindAgentFragment extends PasswordVerifyFragment implements OnMapReadyCallback {

    /**
     * Compared with each agent's type in updateAgentInfo: agents of this type show their agent ID
     * as subtitle, and all others show address and opening hours instead.
     */
    public static String poiAgentType = "poi_mobile_agent";

    public static int defaultTab = 1;
    /**
     * The two values viewMode toggles between; the action-menu callback flips from one to the
     * other on each tap.
     */
    private static int mapMode = 1;
    private static int listMode = 2;
    /**
     * A dispatch code for requestTask, not an HTTP status. It shares one if-chain with the four
     * codes 100 to 103 below, so its value must stay different from all of them.
     */
    private static int nearbyTellersCode = 2;

    /**
     * Starts in map mode; initViews applies it once the menu exists, and the menu callback keeps
     * it in step with the visible layout.
     */
    private int viewMode = mapMode;
    private int pageNumber;
    private int layoutResId = R.layout.findagentfragment_layout;
    /**
     * serviceType stays null until a service is picked, and setRequestButtonVisible shows the
     * request button only once it is non-empty. currencyCode comes from the currency drop-down and
     * resets to "" on each service change. verificationToken is the text submitted in the
     * verification dialog and is sent with the cancel request.
     */
    private String serviceType, currencyCode, verificationToken;
    /**
     * Set to true when the request-status response carries status 13026 and to false for any other
     * code.
     */
    private boolean hasActiveRequest;
    /**
     * Dispatch codes for requestTask: is-teller check, teller detail, cancel request and request
     * status, in that order.
     */
    private int isTellerCode = 100;
    private int tellerDetailCode = 101;
    private int cancelRequestCode = 102;
    private int requestStatusCode = 103;

    private HomeTabFragment navigator;
    /**
     * The point that nearby-teller searches and reverse geocoding use. It is set from the device's
     * last known fix in refreshMyLocation, or from a place chosen in the search box, and stays
     * null when neither has happened.
     */
    private LatLng currentLatLng;
    /**
     * Coordinates of a store teller from an active request, parsed when the chat button is pressed
     * and passed to openNavigation.
     */
    private LatLng agentLatLng;
    /**
     * Last teller profile parsed by TellerDetailTask; handed to GoOnlineFragment when the offline
     * prompt opens.
     */
    private TellerInfoDetail tellerDetail;

    /**
     * Replaced wholesale by each nearby-teller response with status 13018, which can also leave it
     * null.
     */
    private List<NearbyTelletModel.TellerFind> tellerList = new ArrayList<>();
    /**
     * Each marker placed by addTellerMarkers is appended here.
     */
    private List<Marker> markers = new ArrayList<>();

    private MaterialRippleLayout rippleLayout;
    private ImageView currentLocationButton;
    private LinearLayout requestLayout, cancelRequestLayout;
    private TextView introText, tellerNameText, tellerAddressText, serviceText, amountText, feeText, totalPayableText, receivePayLabel;
    private ImageView userPhoto, callButton, chatButton;
    private Button cancelRequestButton, requestButton;
    private RatingBar ratingBar;
    private AutoCompleteTextView placesSearch;
    private AutocompleteAdapter placesAdapter;
    private ClearableAutoCompleteTextViewAsDropDown serviceDropDown, currencyDropDown;
    private EditText amountInput;

    /**
     * Two adapters share the currency drop-down. currencyAdapter lists country currencies for
     * cash-out, and ewalletAdapter lists wallet balances for top-up. The service listener swaps
     * which one is attached.
     */
    private CurrencyAdapter currencyAdapter;
    private com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter.CurrencyAdapter ewalletAdapter;
    /**
     * ewalletBalance and countryCurrency are read once from AppPreferences in loadEwalletData.
     * ewalletResult is the wallet entry picked for a top-up, and its balance is checked against
     * the amount before requesting.
     */
    private EwalletBalance ewalletBalance;
    private Result ewalletResult;
    private CountryCurrency countryCurrency;
    private ArrayList<String> serviceNames, serviceCodes;

    /**
     * Decoded and scaled once in initViews: the three map icons to 52 by 72 pixels, the three
     * status icons to 50 by 91.
     */
    private Bitmap agentIcon;
    private Bitmap storeIcon;
    private Bitmap myLocationIcon;
    private Bitmap beTellerIcon;
    private Bitmap offlineIcon;
    private Bitmap onlineIcon;

    /**
     * Values accepted by updateOnlineStatus; any other value leaves the status row as it is.
     */
    private int beTellerState = 0;
    private int onlineState = 1;
    private int offlineState = 2;

    private ImageView onlineStatusImage;
    private TextView onlineStatusText;
    private ActionMenuView actionMenuView;
    private View rootView;

    /**
     * Number of API or geocode calls in flight that asked for the loading view. initGeocoder sets
     * it to 0; showLoading and hideLoading move it by one.
     */
    private Integer pendingCount;
    private LoadingCompound loadingView;
    /**
     * Created in initViews during onViewCreated, so it is bound to the main looper, and runnables
     * posted from GeocodeThread or API callbacks run on the UI thread.
     */
    private Handler handler;

    private Toolbar toolbar;

    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private RelativeLayout mapContainer;

    /**
     * The two circles drawn at the user's position; refreshMyLocation removes both before drawing
     * new ones so repeated calls do not stack them.
     */
    private Circle myLocationCircle, locationHalo;

    /**
     * Reads the full list of installed packages and tests whether the name is among them. A null
     * list from the package manager gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }


    /**
     * Looked up on each marker tap to choose selectedAgent. A marker with no entry yields null,
     * and updateAgentInfo then returns without touching the card.
     */
    private HashMap<Marker, Agent> agentByMarker = new HashMap<>();
    private Agent selectedAgent;
    /**
     * Built in buildGoogleApiClient, connected in onStart and disconnected in onStop; it backs
     * both the autocomplete adapter and the place-details lookup.
     */
    private GoogleApiClient placesClient;

    /**
     * While true, an offline teller response may open the go-online prompt; the stay-offline
     * preference can still suppress it.
     */
    private boolean autoShowPrompt = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout from layoutResId; initViews later finds every view under rootView.
        rootView = inflater.inflate(layoutResId, container, false);

        // The map fragment is nested in this layout, so it is looked up through the child fragment
        // manager. getMapAsync calls onMapReady later, which is why googleMap can still be null
        // during the first API responses.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Pairs with the registration at the end of onViewCreated, so the receiver lives as long
        // as the view does.
        getActivity().unregisterReceiver(requestReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the request form and hides the active-request panel. Any exception is caught and
     * ignored, so a call before initViews has bound the views does nothing.
     */
    public void resetRequestLayout() {
        try {
            AppUtils.logDebug(getActivity(), "showRequestNotCancelRequestLayout");
            cancelRequestLayout.setVisibility(View.INVISIBLE);
            requestLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Any broadcast with the action from createReceiverFilter resets the panels; the intent's
     * extras are not read.
     */
    private BroadcastReceiver requestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            resetRequestLayout();
        }
    };

    /**
     * Does nothing unless the Maps app is installed. It builds a navigation URI of the form
     * "lat,lng": for example a target at 1.3, 103.8 gives google.navigation:q=1.3,103.8. Pinning
     * the intent to the Maps package opens it directly without a chooser.
     */
    public void openNavigation(LatLng target) {
        boolean installed = isAppInstalled(getContext(), "com.google.android.apps.maps");
        if (installed) {
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + target.latitude + "," + target.longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onViewCreated runs before onStart, so placesClient has already been built here.
        placesClient.connect();
    }

    @Override
    public void onStop() {
        // Disconnected before super.onStop, mirroring the connect in onStart.
        placesClient.disconnect();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getActivity(), "Screen: Find Agent");
        // Must come before initViews, which passes placesClient into the AutocompleteAdapter.
        buildGoogleApiClient();
        initViews();
        // Sets pendingCount to 0. It must run before the first requestTask, whose showLoading
        // locks on and increments pendingCount; that Integer is still null before this call.
        initGeocoder();
        // The status and is-teller requests start back to back, and each raises pendingCount
        // separately. The loading view stays up until both have answered.
        requestTask(requestStatusCode);
        requestTask(isTellerCode);
        setListeners();
        // Fills serviceNames and serviceCodes, which the service drop-down listener set in
        // setListeners indexes into.
        initServiceSpinner();
        loadEwalletData();
        // Listens for completed requests so the form can be reset; it is unregistered in
        // onDestroyView.
        getActivity().registerReceiver(requestReceiver, createReceiverFilter());
    }

    /**
     * Sends the verification token to cancel the active request and, on success, returns the
     * screen to the request form.
     */
    private class CancelRequestTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            hideLoading();
            // hideLoading has already run, so a null response only leaves the panels as they were.
            if (response == null) return;
            try {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = (JsonObject) parser.parse(response.body);
                AppUtils.logDebug(getActivity(), "GetCancelRequestTask: " + response.body);
                // Status 13030 swaps back to the request form, restores the intro text and reloads
                // tellers around currentLatLng when it is known. Any other code shows the server's
                // message field. A body that fails to parse, or lacks those fields, falls to the
                // catch and a generic error toast.
                if (jsonObject.get("status_code").getAsInt() == 13030) {
                    cancelRequestLayout.setVisibility(View.INVISIBLE);
                    requestLayout.setVisibility(View.VISIBLE);
                    introText.setText(getResources().getString(R.string.choose_service_enter_amount));
                    if (currentLatLng != null)
                        requestNearbyTellers(currentLatLng.latitude, currentLatLng.longitude);
                } else {
                    Toast.makeText(getActivity(), jsonObject.get("message").getAsString(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), AppUtils.getErrorMessage(getActivity(), response), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * List mode only hides or shows the map container. The first menu icon always shows the mode a
     * tap will switch to: the list icon while in map mode, and the map icon while in list mode.
     */
    private void showMapMode() {
        mapContainer.setVisibility(View.VISIBLE);
        actionMenuView.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.slide_ic_menu_findagent_list));
    }

    private void showListMode() {
        mapContainer.setVisibility(View.GONE);
        actionMenuView.getMenu().getItem(0).setIcon(getResources().getDrawable(R.drawable.slide_ic_menu_findagent_map));
    }

    /**
     * Each request's onRequestStart calls this once, and its onResponse calls hideLoading once.
     * For example, with the status and is-teller calls both pending the count is 2: the first
     * answer drops it to 1 and the view stays, and the second drops it to 0 and hides it.
     */
    private void showLoading() {
        synchronized (pendingCount) {
            pendingCount++;
            loadingView.showLoading();
        }
    }

    /**
     * The view hides only when the count reaches 0 or below, so one finished call cannot hide it
     * while another is still pending.
     */
    private void hideLoading() {
        synchronized (pendingCount) {
            pendingCount--;
            if (pendingCount <= 0) loadingView.hideLoading();
        }
    }


    /**
     * Shows the active-request panel in place of the form. Returns when detached, since
     * getResources and the views need an attached fragment. With a null bean only the panels and
     * the intro text change.
     */
    private void showRequestDetail(final RequestGet.ResultBean resultBean) {
        if (!isAdded()) return;
        cancelRequestLayout.setVisibility(View.VISIBLE);
        requestLayout.setVisibility(View.INVISIBLE);
        introText.setText(getResources().getString(R.string.teller_at_your_service));
        if (resultBean != null) {
            try {
                // The avatar URL is reached through a chain of getters; any exception there is
                // ignored, so the rest of the panel still fills.
                ImageUtils.loadImage(getActivity(), resultBean.getProfile_image_url().getUrl().getO(), userPhoto, R.drawable.slide_image_avatar);
            } catch (Exception e) {
            }
            // A store_agent role marks the chat button as selected and turns its click into
            // navigation to the store instead of a chat.
            final boolean istore = resultBean.getRole().equalsIgnoreCase("store_agent");
            chatButton.setSelected(istore);
            introText.setText(getResources().getString(istore ? R.string.store_teller_is_ready : R.string.teller_at_your_service));
            tellerNameText.setText(resultBean.getName());
            tellerAddressText.setText(resultBean.getAddress());
            // Any service string containing "top" is treated as a top-up with a payable total.
            // Every other string is labelled cash-out with a receivable total.
            boolean isTopup = resultBean.getService().contains("top");
            receivePayLabel.setText(getResources().getString(isTopup ? R.string.total_payable : R.string.total_receviable));
            serviceText.setText(getResources().getString(isTopup ? R.string.Top_up : R.string.Cash_out));
            amountText.setText(resultBean.getSymbol() + " " + resultBean.getAmount());
            feeText.setText(resultBean.getSymbol() + " " + resultBean.getFee());
            totalPayableText.setText(resultBean.getSymbol() + " " + resultBean.getTotal_pay());
            // The rate must be a whole-number string; Integer.valueOf throws on anything else, for
            // example "4.5".
            ratingBar.setStar(Integer.valueOf(resultBean.getRate()));
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.callPhone(getActivity(), resultBean.getMobile_number().getMobileNumber());
                }
            });
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (istore) {
                        // The teller's latitude and longitude arrive as strings and are parsed
                        // only when the button is pressed.
                        agentLatLng = new LatLng(Double.valueOf(resultBean.getLatitude()), Double.valueOf(resultBean.getLongitude()));
                        openNavigation(agentLatLng);
                    } else {
                        // Reuses the first stored chat with this teller's profile id. Otherwise it
                        // inserts a new row holding the current user's id and the teller's id and
                        // name. The row id from either path opens the ChatFragment.
                        List<DBChat> chats = getHostActivity().getChatDatabase().getChatsByFriendId(resultBean.getUser_profile_id());
                        long dbChatId;
                        if (chats.size() == 0) {
                            DBChat dbChat = new DBChat(null, "", "1", UserSession.getInstance(getActivity()).getUserId(), resultBean.getUser_profile_id(), resultBean.getName(), "", "", "", "0", true);
                            dbChatId = getHostActivity().getChatDatabase().insertChat(dbChat);
                        } else {
                            dbChatId = chats.get(0).getId();
                        }

                        ChatFragment chatFragment = new ChatFragment(dbChatId, "1", "", resultBean.getUser_profile_id(), resultBean.getName());
                        chatFragment.handleEvent(navigator);
                        navigator.navigateToChild(chatFragment);
                    }
                }
            });
        }
    }

    /**
     * Resets the in-flight counter to 0. Called again after requests are pending, it would reset
     * the count while their responses still lower it.
     */
    private void initGeocoder() {
        pendingCount = 0;
        Geocoder geocoder = new Geocoder(getActivity());
    }

    /**
     * Reverse-geocodes one point on a background thread and posts all UI work through handler.
     * Both the null-point path and the fetch path post one hideLoading, balancing the showLoading
     * in reverseGeocode.
     */
    private class GeocodeThread extends Thread {
        private LatLng latLng;

        public GeocodeThread(LatLng latLng) {
            this.latLng = latLng;
        }

        @Override
        public void run() {
            super.run();

            if (latLng == null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                return;
            }

            String url = null;
            try {
                // Builds a Geocoding API request with the point as "lat,lng" and the key read from
                // string resources.
                String text = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latLng.latitude + "," + latLng.longitude + "&key=" + getResources().getString(R.string.app_key);
                url = fetchUrl(text);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final String jsonResponse = url;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
            // Only a non-empty body is parsed. When the status contains "OK", the first result's
            // formatted address is written into the search box.
            if (!TextUtils.isEmpty(jsonResponse)) {
                final GoogleMapsGeocoding geocoding = new GsonBuilder().create().fromJson(jsonResponse, GoogleMapsGeocoding.class);
                if (geocoding.getStatus().contains("OK")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // AutoCompleteTextView.setText normally runs the adapter's filter, so
                            // the filter is switched off for this programmatic text and switched
                            // back on after.
                            placesAdapter.setFilterEnabled(false);
                            placesSearch.setText(geocoding.getResults().get(0).getFormatted_address());
                            placesAdapter.setFilterEnabled(true);
                        }
                    });
                }
            }
        }
    }

    /**
     * Matches only the one action that requestReceiver reacts to.
     */
    private IntentFilter createReceiverFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NEARBYTELLER_REQUEST_COMPLETED");
        return intentFilter;
    }

    private void initViews() {
        rippleLayout = rootView.findViewById(R.id.material);
        // The ripple is turned off for adapter-style use; its click listener in setListeners is
        // empty.
        rippleLayout.setRippleInAdapter(false);

        handler = new Handler();

        // Each icon is decoded from resources and then replaced by its scaled copy, so the fields
        // keep only the resized bitmaps.
        agentIcon = BitmapFactory.decodeResource(getResources(), R.drawable.slide_icn_map_agent);
        agentIcon = scaleBitmap(agentIcon, 52, 72);

        storeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.slide_icn_map_store);
        storeIcon = scaleBitmap(storeIcon, 52, 72);

        myLocationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.slide_ic_mylocation);
        myLocationIcon = scaleBitmap(myLocationIcon, 52, 72);

        beTellerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_beteller);
        beTellerIcon = scaleBitmap(beTellerIcon, 50, 91);
        offlineIcon = BitmapFactory.decodeResource(getResources(), R.drawable.teller_iconoffline);
        offlineIcon = scaleBitmap(offlineIcon, 50, 91);
        onlineIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_telleronline);
        onlineIcon = scaleBitmap(onlineIcon, 50, 91);

        mapContainer = rootView.findViewById(R.id.rlMapContainer);
        onlineStatusImage = rootView.findViewById(R.id.isline_imag);
        onlineStatusText = rootView.findViewById(R.id.isline_txt);

        toolbar = rootView.findViewById(R.id.toolbar);

        currentLocationButton = rootView.findViewById(R.id.btn_current_location);
        // The button's image is scaled to 100 by 100 pixels once here, not in the layout.
        currentLocationButton.setImageBitmap(scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.button_mylocation), 100, 100));

        requestButton = rootView.findViewById(R.id.btn_request);
        amountInput = rootView.findViewById(R.id.amount_name);
        placesSearch = rootView.findViewById(R.id.autocomplete_places);
        requestLayout = rootView.findViewById(R.id.request_layout);
        cancelRequestLayout = rootView.findViewById(R.id.cancel_requet_layout);
        introText = rootView.findViewById(R.id.introduce);
        userPhoto = rootView.findViewById(R.id.user_photo);
        callButton = rootView.findViewById(R.id.btn_call);
        chatButton = rootView.findViewById(R.id.btn_chat);
        tellerNameText = rootView.findViewById(R.id.teller_name);
        tellerAddressText = rootView.findViewById(R.id.teller_time);
        serviceText = rootView.findViewById(R.id.tv_service);
        amountText = rootView.findViewById(R.id.tv_account);
        feeText = rootView.findViewById(R.id.tv_fee);
        totalPayableText = rootView.findViewById(R.id.tv_total_payable);
        ratingBar = rootView.findViewById(R.id.ratingbar);
        cancelRequestButton = rootView.findViewById(R.id.btn_cancel_request);
        receivePayLabel = rootView.findViewById(R.id.tv_receive_pay);

        // Needs the already-built placesClient; the two null arguments are passed to the adapter
        // as they stand.
        placesAdapter = new AutocompleteAdapter(getActivity(), placesClient, null, null);
        placesSearch.setAdapter(placesAdapter);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.slide_backbtn));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });

        loadingView = rootView.findViewById(R.id.ld);
        serviceDropDown = rootView.findViewById(R.id.choose_service);
        currencyDropDown = rootView.findViewById(R.id.currency_name);

        actionMenuView = rootView.findViewById(R.id.amv);
        // The cast to MenuBuilder is what allows setCallback. Any selected item toggles between
        // map and list mode and is then passed on to onOptionsItemSelected.
        MenuBuilder menu = (MenuBuilder) actionMenuView.getMenu();
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
                if (viewMode == mapMode) {
                    showListMode();
                    viewMode = listMode;
                } else {
                    showMapMode();
                    viewMode = mapMode;
                }
                return onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menuBuilder) {
            }
        });
        // The menu is inflated into the ActionMenuView's own menu, not into the activity's options
        // menu.
        getActivity().getMenuInflater().inflate(R.menu.menu_find_agents, menu);

        AppUtils.tintMenuIcons(menu, getActivity());

        // Applied only after inflation, because both show methods change the icon of item 0, which
        // exists only once the menu is filled.
        if (viewMode == mapMode) {
            showMapMode();
        } else {
            showListMode();
        }
    }

    /**
     * Sets the click target, icon, text and colour of the status row as a set. Not-a-teller opens
     * sign-up; offline and online both open teller info. Returns when detached, since getString
     * and getResources need an attached fragment.
     */
    private void updateOnlineStatus(int state) {
        if (!isAdded()) return;
        if (state == beTellerState) {
            onlineStatusText.setOnClickListener(becomeTellerClick);
            onlineStatusImage.setImageBitmap(beTellerIcon);
            onlineStatusText.setText(getString(R.string.be_a_teller));
            onlineStatusText.setTextColor(getResources().getColor(R.color.pink));
        } else if (state == offlineState) {
            onlineStatusText.setOnClickListener(goOnlineClick);
            onlineStatusImage.setImageBitmap(offlineIcon);
            onlineStatusText.setText(getString(R.string.off_line));
            onlineStatusText.setTextColor(getResources().getColor(R.color.LightGrey));
        } else if (state == onlineState) {
            onlineStatusText.setOnClickListener(goOnlineClick);
            onlineStatusImage.setImageBitmap(onlineIcon);
            onlineStatusText.setText(getString(R.string.on_line));
            onlineStatusText.setTextColor(getResources().getColor(R.color.LightGreen));
        }
    }

    /**
     * Both handlers push a child screen through navigator, so setNavigator must have been called
     * before a click.
     */
    View.OnClickListener becomeTellerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobileTellerSignUpFragment signUpFragment = new MobileTellerSignUpFragment();
            signUpFragment.setHost(navigator);
            navigator.navigateToChild(signUpFragment);
        }
    };
    View.OnClickListener goOnlineClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TellerInfoFragment tellerInfoFragment = new TellerInfoFragment();
            tellerInfoFragment.setHost(navigator);
            navigator.navigateToChild(tellerInfoFragment);

        }
    };

    /**
     * Builds and runs one POST request for the given code; unknown codes do nothing. The is-teller
     * and teller-detail calls set a 120 timeout, while the others keep ApiRequest's default.
     */
    private void requestTask(int type) {
        if (type == isTellerCode) {
            ApiRequest isTellerTask = new IsTellerTask();
            isTellerTask.setUrl(getApiConfig().getTellerRoleCheckUrl(), getHostActivity());
            isTellerTask.setMethod("POST");
            isTellerTask.setContext(getActivity());
            isTellerTask.setTimeout(120);
            isTellerTask.setParams(AppUtils.getDefaultParams(getActivity()));
            isTellerTask.execute();
        } else if (type == tellerDetailCode) {
            ApiRequest tellerDetailTask = new TellerDetailTask();
            tellerDetailTask.setUrl(getApiConfig().getTellerInfoUrl(), getHostActivity());
            tellerDetailTask.setMethod("POST");
            tellerDetailTask.setContext(getActivity());
            tellerDetailTask.setTimeout(120);
            tellerDetailTask.setParams(AppUtils.getDefaultParams(getActivity()));
            tellerDetailTask.execute();
        } else if (type == cancelRequestCode) {
            ApiRequest cancelRequestTask = new CancelRequestTask();
            cancelRequestTask.setUrl(getApiConfig().getTellerServiceRequestCancelUrl(), getHostActivity());
            cancelRequestTask.setMethod("POST");
            cancelRequestTask.setContext(getActivity());
            // Unlike the other requests, this one sends verification parameters built from the
            // token entered in the dialog.
            cancelRequestTask.setParams(AppUtils.getVerificationParams(getActivity(), verificationToken));
            cancelRequestTask.execute();
        } else if (type == requestStatusCode) {
            ApiRequest requestStatusTask = new RequestStatusTask();
            requestStatusTask.setUrl(getApiConfig().getServiceRequestGetUrl(), getHostActivity());
            requestStatusTask.setMethod("POST");
            requestStatusTask.setContext(getActivity());
            requestStatusTask.setParams(AppUtils.getDefaultParams(getActivity()));
            requestStatusTask.execute();
        } else if (type == nearbyTellersCode) {
            // The nearby search dereferences currentLatLng, so callers must only reach it with a
            // known position.
            AppUtils.hideKeyboard(getActivity());
            ApiRequest tellerTask = new NearbyTellerTask();
            tellerTask.setMethod("POST");
            tellerTask.setUrl(ServiceUrls.getInstance(getActivity()).getTellerFindByLocationUrl(), getHostActivity());
            tellerTask.addParam("latitude", currentLatLng.latitude);
            tellerTask.addParam("longitude", currentLatLng.longitude);
            tellerTask.addParam("service_type", "");
            tellerTask.addParam("country_currency_code", "");
            tellerTask.setParams(AppUtils.getDefaultParams(getActivity()));
            tellerTask.execute();
        }
    }

    /**
     * Status 13001 shows the become-a-teller row. Status 13000 stores the teller flag, starts
     * UpdateLocationService and then asks for teller details. Any other code shows a short error
     * toast, and exceptions from parsing are ignored.
     */
    private class IsTellerTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            hideLoading();
            if (response != null) {
                try {
                    Gson gson = new GsonBuilder().create();
                    IsTeller tellerOrNot = gson.fromJson(response.body, IsTeller.class);
                    AppUtils.logDebug(getActivity(), "GetISTellerTask : " + response.body);
                    if (tellerOrNot.getStatus_code() == 13001) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateOnlineStatus(beTellerState);
                            }
                        });

                    } else if (tellerOrNot.getStatus_code() == 13000) {
                        AppPreferences.getInstance(getActivity()).setTellerOrNot(true);
                        Intent intent = new Intent(FindAgentFragment.this.getContext(), UpdateLocationService.class);
                        FindAgentFragment.this.getContext().startService(intent);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The detail request is posted to the handler, so it starts from
                                // the main thread rather than from inside this callback.
                                requestTask(tellerDetailCode);
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "get message error", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * No loading indicator is shown for this request, so onResponse must not call hideLoading or
     * the in-flight count would go below the real number. An answer that comes after the screen
     * was left changes nothing (it opens no go-online prompt over another screen).
     */
    private class TellerDetailTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
        }

        @Override
        protected void onResponse(ApiResponse response) {
            if (!isAdded()) return;
            if (response != null) {
                Gson gson = new GsonBuilder().create();
                AppUtils.logDebug(getActivity(), "GetTellerDetialTask: " + response.body);
                tellerDetail = gson.fromJson(response.body, TellerInfoDetail.class);

                // Only status 13002 changes anything. is_online is matched case-insensitively
                // against Y and N, and any other value leaves the status row unchanged. For N, the
                // prompt opens first unless autoShowPrompt is false or the stay-offline preference
                // is set; the row is then marked offline.
                if (tellerDetail.getStatus_code() == 13002) {
                    if ("Y".compareToIgnoreCase(tellerDetail.getResult().getIs_online()) == 0) {
                        updateOnlineStatus(onlineState);
                    } else if ("N".compareToIgnoreCase(tellerDetail.getResult().getIs_online()) == 0) {
                        if (autoShowPrompt) {
                            if (!AppPreferences.getInstance(getActivity()).isStayOffLine()) {
                                GoOnlineFragment goOnlineFragment = new GoOnlineFragment();
                                goOnlineFragment.setCallback(navigator);
                                goOnlineFragment.setTeller(tellerDetail);
                                navigator.navigateToChild(goOnlineFragment);
                            }
                        }
                        updateOnlineStatus(offlineState);
                    }
                }
            }
        }
    }

    /**
     * Loads the user's current request. Status 13026 shows it as an active request with its teller
     * marker. Any other status shows the empty form and, when a position is known, the tellers
     * nearby.
     */
    private class RequestStatusTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            hideLoading();

            // With no response at all, the form is shown so the user can still start a request.
            if (response == null) {
                cancelRequestLayout.setVisibility(View.INVISIBLE);
                requestLayout.setVisibility(View.VISIBLE);
                return;
            }

            // When AppUtils.checkResponse returns false, nothing on the screen changes.
            if (AppUtils.checkResponse(response, getActivity(), FindAgentFragment.this) == false)
                return;

            RequestGet request = new GsonBuilder().create().fromJson(response.body, RequestGet.class);
            if (request.getStatus_code() == 13026) {
                hasActiveRequest = true;
                RequestGet.ResultBean resultBean = request.getResult();
                // This request starts in onViewCreated and can finish before onMapReady, so the
                // marker is skipped while googleMap is null; the detail panel is still shown.
                if (googleMap != null)
                    addTellerMarkers(null, Double.valueOf(resultBean.getLatitude()), Double.valueOf(resultBean.getLongitude()), resultBean.getRole());
                showRequestDetail(request.getResult());
            } else {
                hasActiveRequest = false;
                cancelRequestLayout.setVisibility(View.INVISIBLE);
                requestLayout.setVisibility(View.VISIBLE);
                if (currentLatLng != null)
                    requestNearbyTellers(currentLatLng.latitude, currentLatLng.longitude);
            }
        }
    }


    /**
     * requestTask takes the search point from currentLatLng, so that field must already hold the
     * wanted point, non-null, before this is called.
     */
    private void requestNearbyTellers(final double lat, final double lng) {
        requestTask(nearbyTellersCode);

    }

    /**
     * Only status 13018 updates the list. Markers are redrawn only when the list is non-empty, so
     * an empty answer leaves the previous markers on the map.
     */
    private class NearbyTellerTask extends ApiRequest {
        @Override
        protected void onRequestStart() {
            showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            hideLoading();
            if (response != null) {
                Gson gson = new GsonBuilder().create();
                NearbyTelletModel tellerModel = gson.fromJson(response.body, NearbyTelletModel.class);

                if (tellerModel.getStatus_code() == 13018) {
                    tellerList = tellerModel.getResult();
                    if (tellerList != null && tellerList.size() > 0) {
                        // Both coordinates are passed as 0.0 so that addTellerMarkers takes its
                        // list branch instead of the single-marker branch.
                        addTellerMarkers(tellerList, 0.0, 0.0, "");
                    }
                }
            }
        }
    }

    /**
     * Reads the cached wallet balances and country currencies. The drop-down starts with country
     * currencies until a service choice swaps the adapter.
     */
    private void loadEwalletData() {
        ewalletBalance = AppPreferences.getInstance(getActivity()).getEwalletBalance();
        countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
        currencyAdapter = new CurrencyAdapter(getActivity(), countryCurrency);
        currencyDropDown.setAdapter(currencyAdapter);
    }

    /**
     * Returns before showLoading when detached, so no raise is left without the matching
     * hideLoading from GeocodeThread.
     */
    private void reverseGeocode(final LatLng latLng) {
        if (!isAdded()) return;
        showLoading();
        GeocodeThread geocodeThread = new GeocodeThread(latLng);
        geocodeThread.start();
    }

    /**
     * The two lists are parallel: the drop-down position picks the display name and serviceCodes
     * at the same index. A new service must be added to both at the same position.
     */
    private void initServiceSpinner() {
        serviceNames = new ArrayList<>();
        serviceCodes = new ArrayList<>();


        serviceNames.add(getString(R.string.Top_up));
        serviceNames.add(getString(R.string.Cash_out));

        serviceCodes.add("top_up");
        serviceCodes.add("cash_out");

        StringListAdapter stringListAdapter = new StringListAdapter(getActivity(), serviceNames);
        serviceDropDown.setAdapter(stringListAdapter);
    }

    /**
     * Requests the Places geo-data and place-detection APIs; connection callbacks and failures are
     * ignored, and the connection itself starts in onStart.
     */
    private void buildGoogleApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity());
        builder.addApi(Places.GEO_DATA_API);
        builder.addApi(Places.PLACE_DETECTION_API);
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {

            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {

            }
        });
        placesClient = builder.build();
    }

    /**
     * Removes the old circles before reading the fix. With no known location the circles are gone
     * and currentLatLng and the camera stay unchanged. Otherwise a wider halo and an inner circle
     * are drawn at the new point, and the camera jumps there without animation. It needs googleMap
     * to be set.
     */
    private void refreshMyLocation() {
        if (!isAdded()) return;

        if (myLocationCircle != null)
            myLocationCircle.remove();

        if (locationHalo != null)
            locationHalo.remove();

        Location loc = getCurrentLocation();

        if (loc == null)
            return;
        else {
            currentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            CircleOptions circleOptions2 = new CircleOptions();
            circleOptions2.center(currentLatLng);
            // Both circles use sizes from LayoutSizes, with the halo given its own radius and a
            // translucent fill.
            circleOptions2.radius(LayoutSizes.myLocationHaloRadius);
            circleOptions2.strokeWidth(LayoutSizes.myLocationStrokeWidth);
            circleOptions2.fillColor(getResources().getColor(R.color.translate_LightGray));
            locationHalo = googleMap.addCircle(circleOptions2);

            CircleOptions circleOptions1 = new CircleOptions();
            circleOptions1.center(currentLatLng);
            circleOptions1.radius(LayoutSizes.myLocationRadius);
            circleOptions1.strokeWidth(LayoutSizes.myLocationStrokeWidth);
            circleOptions1.fillColor(getResources().getColor(R.color.Gray));
            myLocationCircle = googleMap.addCircle(circleOptions1);

            CameraPosition cameraPosition = new CameraPosition.Builder().target(currentLatLng).zoom(LayoutSizes.myLocationZoom).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    private void setListeners() {

        placesSearch.setOnItemClickListener(placeSelectedListener);


        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A top-up needs a chosen wallet whose balance covers the amount; cash-out skips
                // the check. For example, with a balance of 50, an amount of "80" opens the
                // warning dialog, while "30" goes on to the teller search. The amount always
                // parses, since the button is only visible for integer text.
                if (serviceType.contains("top") &&
                        (ewalletResult == null || ewalletResult.getBalance() < Double.parseDouble(amountInput.getText().toString()))) {

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getHostActivity());
                    builder.title(getResources().getText(R.string.account_balance_more_trans_amount));
                    builder.positiveText(R.string.OK);
                    builder.build().show();
                } else {
                    FindTellerFragment findTellerFragment = new FindTellerFragment();
                    findTellerFragment.setHost(navigator);
                    navigator.onTimeUpdate(9, 2);
                    // Passes the service code, the currency code (empty if none was picked) and
                    // the raw amount text to the next screen.
                    findTellerFragment.setServiceDetails(serviceType, currencyCode, amountInput.getText().toString());
                    navigator.navigateToChild(findTellerFragment);
                }

            }
        });

        // The currency field is a picker: touching it hides the keyboard, opens the list and
        // passes the event to handleTouch. Returning true consumes the touch, so the field itself
        // never receives it.
        currencyDropDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                AppUtils.hideKeyboard(getActivity());
                currencyDropDown.showDropDown();
                currencyDropDown.handleTouch(rootView, event);
                return true;
            }
        });
        currencyDropDown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    AppUtils.hideKeyboard(getActivity());
                    currencyDropDown.showDropDown();
                }
            }
        });
        serviceDropDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                AppUtils.hideKeyboard(getActivity());
                serviceDropDown.showDropDown();
                serviceDropDown.handleTouch(rootView, event);
                return true;
            }
        });
        serviceDropDown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    AppUtils.hideKeyboard(getActivity());
                    serviceDropDown.showDropDown();
                }
            }
        });
        // Picking a service clears the currency text, the currency code and any chosen wallet,
        // because the list of choices changes. Top-up lists wallet balances and needs
        // ewalletBalance to be loaded; cash-out lists country currencies.
        serviceDropDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                serviceType = serviceCodes.get(position);
                currencyCode = "";
                ewalletResult = null;
                currencyDropDown.setText("");

                if (serviceType.contains("top")) {
                    ewalletAdapter = new com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter.CurrencyAdapter(getActivity(), ewalletBalance.getResult());
                    currencyDropDown.setAdapter(ewalletAdapter);
                } else {
                    currencyAdapter = new CurrencyAdapter(getActivity(), countryCurrency);
                    currencyDropDown.setAdapter(currencyAdapter);
                }
                // Visibility is re-evaluated with the current amount, so picking a service after
                // typing an integer shows the button at once.
                setRequestButtonVisible(!TextUtils.isEmpty(serviceType), isNumeric(amountInput.getText().toString()));
            }
        });
        currencyDropDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a top-up, the wallet entry is kept for the balance check and its currency
                // code is used. Otherwise the code comes from the country currency at that
                // position.
                if (serviceType != null && serviceType.contains("top")) {
                    ewalletResult = ewalletAdapter.getItem(position);
                    currencyCode = ewalletAdapter.getItem(position).getCountryCurrencyCode();
                } else {
                    currencyCode = currencyAdapter.getItem(position).getCode();
                }
            }
        });

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every keystroke; clearing the service or typing a non-integer
                // hides the button again.
                setRequestButtonVisible(!TextUtils.isEmpty(serviceType), isNumeric(s.toString()) && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });

        currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API level 15 and later, a burst animation plays on the button and the
                // location refresh waits for its end. Older versions refresh at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                    SmallBang burstAnimator = SmallBang.with(getActivity());
                    burstAnimator.setColors(new int[]{1157627903, 1157627903});
                    burstAnimator.setDotNumber(0);
                    burstAnimator.start(v, 100.0F, new SmallBangListener() {
                        @Override
                        public void onAnimationEnd() {
                            refreshMyLocation();
                        }

                        @Override
                        public void onAnimationStart() {
                        }
                    });
                } else {
                    refreshMyLocation();
                }
            }
        });
        cancelRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first goes through verification. Only a submitted query stores the
                // token and sends the cancel request; dismissing the dialog leaves the request
                // active.
                checkFingerprintExpiry(new TextActionListener() {
                    @Override
                    public void onQuerySubmitted(String query) {
                        verificationToken = query;
                        requestTask(cancelRequestCode);
                    }

                    @Override
                    public void onQueryChanged(String query) {
                    }

                    @Override
                    public void onClear() {
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
            }
        });
    }

    /**
     * Turns the tapped prediction into a place id and asks the Places API for that place's
     * details, which arrive in placeDetailsCallback.
     */
    private AdapterView.OnItemClickListener placeSelectedListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            final AutocompletePrediction item = placesAdapter.getItem(i);
            final String placeId = item.getPlaceId();
            item.getPrimaryText(null);

            PendingResult<PlaceBuffer> placeBufferPendingResult = Places.GeoDataApi.getPlaceById(placesClient, placeId);
            placeBufferPendingResult.setResultCallback(placeDetailsCallback);
        }
    };


    private ResultCallback<PlaceBuffer> placeDetailsCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                // Request did not complete successfully
                places.release();
                return;
            }
            // Get the Place object from the buffer.
            final Place place = places.get(0);
            // The chosen place replaces the device position as the search centre. Its LatLng is
            // read before release, since data from a released buffer cannot be used.
            currentLatLng = place.getLatLng();
            places.release();

            requestNearbyTellers(currentLatLng.latitude, currentLatLng.longitude);
        }
    };

    /**
     * Accepts only text that Integer.valueOf parses: "250" gives true, while "12.5", "" and
     * "3000000000" (above the int range) give false.
     */
    private boolean isNumeric(String data) {
        try {
            Integer.valueOf(data);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * The button is shown only when both a service and a valid amount are present; otherwise it is
     * GONE, so it takes no space in the layout.
     */
    private void setRequestButtonVisible(boolean isService, boolean isAmount) {

        if (isService && isAmount)
            requestButton.setVisibility(View.VISIBLE);
        else
            requestButton.setVisibility(View.GONE);
    }

    /**
     * Fills the agent card for selectedAgent, looking its views up on each call. Empty names, IDs,
     * addresses or hours hide their rows. A negative distance hides the distance row; zero or more
     * is shown through formatDistanceKm.
     */
    private void updateAgentInfo() {

        if (selectedAgent == null) return;

        ImageView imgAvatar = (ImageView) rootView.findViewById(R.id.imgAvatar);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        TextView tvSubTitle = (TextView) rootView.findViewById(R.id.tvSubTitle);
        TextView tvOpeningHour = (TextView) rootView.findViewById(R.id.tvOpeningHour);
        TextView tvDistance = (TextView) rootView.findViewById(R.id.tvDistance);

        if (!AppHelper.isEmptyString(selectedAgent.getName())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(selectedAgent.getName());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (selectedAgent.getProfileImageUrl() != null && selectedAgent.getProfileImageUrl().getUrl() != null) {
            String agentImageUrl = selectedAgent.getProfileImageUrl().getUrl().getM();
            ImageUtils.loadImage(getContext(), agentImageUrl, imgAvatar, R.drawable.slide_image_avatar);
        }

        if (selectedAgent.getAgentType().equals(poiAgentType)) {
            if (!AppHelper.isEmptyString(selectedAgent.getAgentID())) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(selectedAgent.getAgentID());
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
        } else {
            if (!AppHelper.isEmptyString(selectedAgent.getAddress())) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(selectedAgent.getAddress());
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }

            if (!AppHelper.isEmptyString(selectedAgent.getOpening_hour())) {
                tvOpeningHour.setVisibility(View.VISIBLE);
                tvOpeningHour.setText(getString(R.string.opening_hour) + " " + selectedAgent.getOpening_hour());
            } else {
                tvOpeningHour.setVisibility(View.GONE);
            }
        }

        if (selectedAgent.getDistance() >= 0) {
            tvDistance.setVisibility(View.VISIBLE);
            tvDistance.setText(AppHelper.formatDistanceKm(selectedAgent.getDistance()));
        } else {
            tvDistance.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the last GPS fix, which is read only with fine-location permission, and falls back
     * to the network provider when GPS is off or has no fix. Returns null when both providers are
     * off, when neither location permission is granted with GPS on, when no cached fix exists, or
     * when an exception is caught.
     */
    public Location getCurrentLocation() {
        Location location = null;
        try {
            Activity activity = getActivity();
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGPSEnabled || isNetworkEnabled) {
                if (isGPSEnabled && locationManager != null) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return null;
                    }
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                }

                if (isNetworkEnabled && location == null && locationManager != null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return location;
    }

    /**
     * Clears the navigation stack first, then broadcasts the transactions action through the
     * navigator's activity, and only while that activity is attached.
     */
    public void goToTransactions() {
        navigator.resetNavigationStack();
        Intent intent = new Intent("GO_TO_TRANSACTIONS_TRIGGERED");
        if (navigator.getActivity() != null) {
            navigator.getActivity().sendBroadcast(intent);
        }

    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;

    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }


    /**
     * Leaving this flow needs confirmation; only onConfirm moves to transactions.
     */
    @Override
    public void onRefresh() {
        AppHelper.showConfirmDialogForResource(getActivity(), R.string.exit_process, new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                goToTransactions();
            }
        });
    }

    /**
     * Performs a plain GET and joins the response lines without newlines, which suits a JSON body.
     * Any failure inside the try is caught, and the method returns "" because data is assigned
     * only after the whole body is read. Only closing the stream can throw IOException to the
     * caller.
     */
    private String fetchUrl(String urlString) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            java.net.URL url = new java.net.URL(urlString);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();


        } catch (Exception e) {

        } finally {
            if (iStream != null) iStream.close();

            if (urlConnection != null) urlConnection.disconnect();
        }
        return data;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setMapToolbarEnabled(true);
        // Returning false keeps the map's default marker behaviour of centring on the marker and
        // opening its info window, in addition to filling the card.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                selectedAgent = agentByMarker.get(marker);
                updateAgentInfo();
                return false;
            }
        });
        // The device's location is taken at once, so the nearby tellers that the request status
        // asks for are those around it; the reverse geocode waits 2000 ms. With no known
        // location, currentLatLng may still be null, and the geocode thread then only hides the
        // loading view.
        refreshMyLocation();
        // The delayed task is scheduled only while attached; refreshMyLocation and reverseGeocode
        // each check isAdded again when it runs.
        if (isAdded()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMyLocation();
                    reverseGeocode(currentLatLng);
                }
            }, 2000);
        }

    }

    /**
     * Scales width and height by separate factors, so the aspect ratio is not kept. For example, a
     * 104 by 144 source scaled to 52 by 72 uses 0.5 on both axes, while a 100 by 100 source scaled
     * to 50 by 91 uses 0.5 and 0.91. The final true asks for filtered scaling.
     */
    public static Bitmap scaleBitmap(Bitmap orgBmp, int width, int height) {
        int bmpWidth = orgBmp.getWidth();
        int bmpHeight = orgBmp.getHeight();

        int newWidth = width;
        int newHeight = height;

        float scaleWidth, scaleHeight;
        scaleWidth = (float) newWidth / bmpWidth;
        scaleHeight = (float) newHeight / bmpHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(orgBmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
    }

    /**
     * Clears every marker and circle from the map, then draws either one marker for the active
     * request or one marker per listed teller. The store icon is used for the store_agent role,
     * and the agent icon otherwise. The single marker is drawn only when both coordinates are
     * non-zero; otherwise tellerList must be non-null.
     */
    private void addTellerMarkers(final List<NearbyTelletModel.TellerFind> tellerList, Double catch_lat, Double catch_lng, String role) {
        googleMap.clear();

        if (catch_lat != 0 && catch_lng != 0) {
            markers.add(googleMap.addMarker(new MarkerOptions().position(new LatLng(catch_lat, catch_lng)).icon(BitmapDescriptorFactory.fromBitmap("store_agent".equalsIgnoreCase(role) ? storeIcon : agentIcon))));
        } else {
            for (NearbyTelletModel.TellerFind teller : tellerList) {
                markers.add(googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(teller.getLatitude()), Double.valueOf(teller.getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap("store_agent".equalsIgnoreCase(teller.getRole()) ? storeIcon : agentIcon))));
            }
        }
        // googleMap.clear also removed the location circles, so they are redrawn here, and the
        // camera moves back to the user's position.
        refreshMyLocation();

    }
}
