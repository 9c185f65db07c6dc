/*
 * Shows a Google map of the stores that accept one payment mode, chosen by the payment_code extra,
 * and lets the user search them or jump to their own location. onCreate builds the location client
 * and request, fetches the store list through StoreLoader and asks for the map asynchronously.
 * Whichever of the map and the store list arrives second ends in an onMapReady call that draws one
 * marker per store. Location comes from two sources, the fused provider through apiClient and the
 * network provider through LocationManager, and both deliver to the same onLocationChanged. The
 * pendingCameraMove flag is shared by the first location fix, the settings fallback and store
 * search, and every camera move takes its zoom from a hidden circle passed to calculateZoom.
 */
package com.obnomex.slide.userapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.AnimIds;
import app.R;
import app.config.ServiceUrls;
import app.ui.popup.AutoCompletePopup;
import app.ui.popup.MarkerInfoWindowAdapter;
import app.banktransfer.status.AddressListAdapter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.map.MyMarker;
import com.obnomex.slide.userapp.model.supportedstores.Result;
import com.obnomex.slide.userapp.model.supportedstores.SupportedStores;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.objects.ApiResponse;

/**
 * Implements both the platform and the Play services LocationListener; their
 * onLocationChanged(Location) signatures match, so one method serves LocationManager and the fused
 * provider alike.
 */
public class MapsMarkerActivity extends SlideMainActivity implements OnMapReadyCallback, LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, com.google.android.gms.location.LocationListener{

    private GoogleMap map;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    private GoogleApiClient apiClient;
    /**
     * Stays true until the first location fix, showInitialCamera or a store picked from search
     * moves the camera. While it is true, onResult offers the settings dialog and
     * onLocationChanged recenters the map.
     */
    private boolean pendingCameraMove = true;
    private Location lastLocation;
    private LocationManager locationManager;
    private MarkerInfoWindowAdapter markerAdapter;
    /**
     * Info-window data for the store markers: rebuilt in onMapReady, appended to when a store is
     * picked from search, and handed to a new MarkerInfoWindowAdapter after each change.
     */
    private ArrayList<MyMarker> markers;
    private FloatingActionButton myLocationButton;
    private AutoCompletePopup searchPopup;
    private AddressListAdapter storeAdapter;
    private SupportedStores supportedStores;
    /**
     * Null until StoreLoader succeeds; showInitialCamera and onMapReady both branch on that null.
     */
    private ArrayList<Result> stores;
    private ClearableEditText searchEditText;
    private ProgressDialog progressDialog;
    private LatLng currentLatLng;
    /**
     * settingsRequested and settingsAccepted only become true when the user accepts the settings
     * dialog. Once both are true, onMapReady sets highlightFirst, and nothing here sets it back to
     * false.
     */
    private boolean highlightFirst = false;
    private boolean settingsRequested = false;
    private boolean settingsAccepted = false;
    private Toolbar toolbar2;
    private TextView titleView;
    /**
     * Read from the launching intent in onCreate, sent as the request parameter and compared with
     * "SEV" to title each marker, so a null value would throw while markers are built.
     */
    private String paymentCode;
    private LinearLayout searchLayout;
    private ImageView clearButton;

    /**
     * Creates the marker list before any callback can use it, so markers is never null.
     */
    public MapsMarkerActivity() {
        markers = new ArrayList<>();
    }

    /**
     * Only 99001, the value onCreate passes, starts a request; any other value does nothing. The
     * GET request carries payment_code and the app's headers, and its reply goes to
     * StoreLoader.onResponse.
     */
    private void fetchStores(int i){
        if (i == 99001){
            StoreLoader loader = new StoreLoader();
            loader.setContext(this);
            loader.setUrl(ServiceUrls.getInstance(this).getPaymentModeLocationSupportedUrl(), this);
            loader.addParam("payment_code", paymentCode);
            loader.setMethod("get");
            loader.setHeaders(AppUtils.getHeaders(this));
            loader.execute();
        }
    }

    /**
     * Acts only while pendingCameraMove is true. It centers on the first loaded store, or on fixed
     * coordinates while stores is null. The 10000 m circle gives zoom 11: 10000 / 500 = 20, log2
     * 20 ≈ 4.32, 16 − 4.32 = 11.68, cut to 11. An empty store list or a null map throws inside the
     * try, so the camera stays put and the flag stays true.
     */
    private void showInitialCamera() {
        try {
            if (pendingCameraMove) {
                LatLng initalLatLng;
                if (stores != null) {
                    initalLatLng = new LatLng(Double.parseDouble(stores.get(0).getLatitude()), Double.parseDouble(stores.get(0).getLongitude()));
                } else {
                    initalLatLng = new LatLng(1.3521, 103.9198);
                }

                // The circle is hidden and only used to measure the zoom. It stays on the map
                // until onMapReady calls map.clear().
                Circle circle = map.addCircle(new CircleOptions()
                        .center(initalLatLng)
                        .radius(10000)
                        .strokeColor(R.color.pink)
                        .strokeWidth(2));
                circle.setVisible(false);
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(initalLatLng, calculateZoom(circle));
                map.animateCamera(cu);
                pendingCameraMove = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Uses currentLatLng, refreshed from the map's own location on each tap.
     */
    private void centerOnMyLocation() {
        ((FloatingActionButton) findViewById(R.id.myLocationButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // getMyLocation is null while the map has no location fix, and then the tap
                    // does nothing. With a fix, the 1000 m radius gives zoom 15.
                    if (map.getMyLocation() != null){
                    currentLatLng = new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude());
                    Circle circle = map.addCircle(new CircleOptions()
                            .center(currentLatLng)
                            .radius(1000)
                            .strokeColor(R.color.pink)
                            .strokeWidth(2));

                    circle.setVisible(false);
                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(currentLatLng, calculateZoom(circle));
                    map.animateCamera(cu);
                }

            }
        });
    }

    /**
     * Needs locationRequest from createLocationRequest, so onCreate calls that first.
     * checkLocationSettings sends the request built here.
     */
    public void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        builder.addLocationRequest(this.locationRequest);
        this.locationSettingsRequest = builder.build();
    }

    /**
     * The answer arrives asynchronously in onResult, because this activity is the callback.
     * onStart calls this on every start.
     */
    public void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(this.apiClient, this.locationSettingsRequest);
        result.setResultCallback(this);
    }

    /**
     * Once onCreate has built the client, this connects it. If the client were still null, it
     * would only be built here, not connected.
     */
    public void connectClient() {
        if (apiClient != null)
            apiClient.connect();
        else
            buildApiClient();
    }

    /**
     * Registers this activity for connection callbacks and failures, and adds the fused location
     * and Places APIs. enableAutoManage ties the client to this activity's lifecycle. The null
     * check makes repeated calls keep the first client.
     */
    public void buildApiClient() {
        if (this.apiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            builder.addApi(LocationServices.API);
            builder.addApi(Places.GEO_DATA_API);
            builder.addApi(Places.PLACE_DETECTION_API);
            builder.enableAutoManage(this, this);
            this.apiClient = builder.build();
        }
    }

    /**
     * Asks for high-accuracy fixes every 10 s and accepts them as often as every 5 s.
     * startLocationUpdates uses this request, and buildSettingsRequest checks the device settings
     * against it.
     */
    public void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away; onConnected then refreshes lastLocation.
        apiClient.connect();
    }

    /**
     * Location updates are removed through apiClient before it is disconnected.
     */
    public void disconnectClient() {
        if (this.apiClient != null && this.apiClient.isConnected()) {
            stopLocationUpdates();
            this.apiClient.disconnect();
        }
    }

    // Zoom level at which the circle's radius fits the view
    public int calculateZoom(Circle circle) {
        // Zoom 16 fits a 500 m radius, and the zoom drops one level each time the radius doubles.
        // 1000 m gives scale 2 and zoom 15, and 250 m gives zoom 17. A null circle returns 0. A
        // radius of 0 makes the log negative infinity, and the int cast then yields
        // Integer.MAX_VALUE.
        int zoom = 0;
        if (circle != null) {
            double radius = circle.getRadius();
            double scale = radius / 500;
            zoom = (int) (16 - Math.log(scale) / Math.log(2));
        }
        return zoom;
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();

        // Any status code other than these three is ignored.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i("MapsMarkerActivity", "All currentLocation settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i("MapsMarkerActivity", "Location settings are not satisfied. Show the user a dialog toupgrade currentLocation settings ");
                try {
                    // Request code 1 sends the user's answer to the first case of
                    // onActivityResult.
                    if (pendingCameraMove)
                        status.startResolutionForResult(this, 1);
                    else
                        showInitialCamera();
                } catch (IntentSender.SendIntentException e) {
                    Log.i("MapsMarkerActivity", "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i("MapsMarkerActivity", "Location settings are inadequate, and cannot be " +
                        "fixed here. Dialog not created.");
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough. getLastLocation can return null when the
        // fused provider has no fix yet.
        if (ContextCompat.checkSelfPermission(MapsMarkerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(MapsMarkerActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }
    }

    public void setStores(ArrayList<Result> stores) {
        this.stores = stores;
    }

    /**
     * Without fine or coarse permission nothing is requested and no error is shown. Fixes arrive
     * in onLocationChanged at the rate set in createLocationRequest, and the result status is
     * ignored. Called from onResult, onActivityResult and onResume.
     */
    protected void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(MapsMarkerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(MapsMarkerActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, this.locationRequest, this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {

                }
            });
        }
    }

    /**
     * Unregisters this activity from the fused provider. disconnectClient calls it only while the
     * client is connected.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                this.apiClient, this).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the location settings dialog started in onResult; 201 carries a
        // PlaceAutocomplete result.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // These two flags let onMapReady open the first store's info window on
                        // this and later redraws.
                        settingsRequested = true;
                        settingsAccepted = true;
                        Log.i("MapsMarkerActivity", "User agreed to make required location settings changes.");
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        settingsAccepted = false;
                        Log.i("MapsMarkerActivity", "User chose not to make required location settings changes.");
                        // pendingCameraMove is still true here, so the camera falls back to the
                        // first store or the fixed default view.
                        showInitialCamera();
                        break;
                }
                break;
            case 201:
                if (resultCode == RESULT_OK) {
                    // The 1000 m hidden circle gives zoom 15 around the chosen place.
                    LatLng latLng = com.google.android.gms.location.places.ui.PlaceAutocomplete.getPlace(this, data).getLatLng();

                    Circle circle = map.addCircle(new CircleOptions()
                            .center(latLng)
                            .radius(1000)
                            .strokeColor(R.color.pink)
                            .strokeWidth(2));

                    circle.setVisible(false);
                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, calculateZoom(circle));
                    map.animateCamera(cu);
                }
                // The search bar fades back in whatever the result code, including a cancelled
                // pick.
                Animation animation = AnimationUtils.loadAnimation(MapsMarkerActivity.this, AnimIds.fadein);
                searchLayout.setVisibility(View.VISIBLE);
                searchLayout.startAnimation(animation);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_marker);

        // getExtras() returns null for an intent with no extras, so the caller must always supply
        // payment_code.
        paymentCode = getIntent().getExtras().getString("payment_code");

        // Order matters: the settings request is built from locationRequest, and
        // checkLocationSettings in onStart needs both the client and the settings request.
        buildApiClient();
        createLocationRequest();
        buildSettingsRequest();
        fetchStores(99001);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs once the map is ready. Whether stores have loaded by then decides which
        // call draws the markers.
        mapFragment.getMapAsync(this);

        searchLayout = (LinearLayout) findViewById(R.id.LLSearch);
        searchEditText = (ClearableEditText) findViewById(R.id.actSearch);
        clearButton = (ImageView) findViewById(R.id.ivClear);
        // Clearing the text reruns onMapReady. Once stores have loaded, that clears the map and
        // redraws every store, which removes the marker of a single searched store.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    searchEditText.setText("");
                    onMapReady(map);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        searchEditText.setHint(getString(R.string.search));
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.places_ic_search, 0, 0, 0);
        toolbar2 = (Toolbar) findViewById(R.id.toolbar);
        myLocationButton = (FloatingActionButton) findViewById(R.id.myLocationButton);
        // Stays disabled until onMapReady has set map, so a tap cannot reach a null map.
        myLocationButton.setEnabled(false);
        centerOnMyLocation();
        AppUtils.setToolbarColor(toolbar2, getResources().getColor(R.color.slide_primary_header_color), this);
        toolbar2.setNavigationIcon(AppUtils.getBackIcon(this));
        toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        titleView = (TextView) findViewById(R.id.tbTitle);
        titleView.setText(getString(R.string.seven_eleve_stores));
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Network-provider updates are requested only on API 23 and up, and only when a location
        // permission is already granted; no permission is requested here. Updates are at least 400
        // ms and 1000 m apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MapsMarkerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(MapsMarkerActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED)
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 400, 1000, this);
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix updates lastLocation. Only the first one handled while pendingCameraMove is
        // true and the map exists moves the camera, sets currentLatLng and rebuilds markers
        // through onMapReady.
        lastLocation = location;
        if (pendingCameraMove && map != null) {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            // The 1000 m hidden circle gives zoom 15 around the fix.
            Circle circle = map.addCircle(new CircleOptions()
                    .center(currentLatLng)
                    .radius(1000)
                    .strokeColor(R.color.pink)
                    .strokeWidth(2));

            circle.setVisible(false);
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(currentLatLng, calculateZoom(circle));
            map.animateCamera(cu);
            pendingCameraMove = false;
            onMapReady(map);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // connectClient runs off the main thread. Updates start in onPostExecute, back on the main
        // thread, and only when the isConnected() check on apiClient passes.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                connectClient();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (apiClient.isConnected())
                    startLocationUpdates();

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Checks the device's location settings each time the activity starts. onResult then
        // either starts updates or offers the settings dialog.
        checkLocationSettings();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops fused updates and disconnects. The LocationManager listener stays registered until
        // onDestroy.
        disconnectClient();
    }

    @Override
    public void onDestroy() {
        // Removes the network-provider listener registered in onCreate.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Runs the store request set up in fetchStores. onRequestStart opens a progress dialog, and
     * onResponse dismisses it and parses the JSON body into SupportedStores.
     */
    private class StoreLoader extends ApiRequest{
        @Override
        protected void onResponse(ApiResponse response) {
            progressDialog.dismiss();

            Gson g = new GsonBuilder().create();

            // Computed before parsing, so it can be shown if parsing or any later step throws, for
            // example on an empty or malformed body.
            String errorMessage = AppUtils.getErrorMessage(MapsMarkerActivity.this, response);
            try {
                supportedStores = g.fromJson(response.body, SupportedStores.class);
                // Only status code 2237 takes the store path. Any other code shows the server's
                // message and leaves stores unchanged.
                if (supportedStores.getStatusCode() == 2237) {
                    setStores(supportedStores.getResult());
                    storeAdapter = new AddressListAdapter(MapsMarkerActivity.this, stores);
                    storeAdapter.setFilterEnabled(true);
                    // The same adapter serves as both the list and the filter source, and the
                    // popup starts with the current search text.
                    searchPopup = new AutoCompletePopup(MapsMarkerActivity.this,
                            "Search 7-Eleven Stores",
                            searchEditText.getText().toString(),
                            11006,
                            searchEditText,
                            storeAdapter,
                            storeAdapter,
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The position is read through the adapter, which can be
                                    // filtered, and matched back to stores by address, ignoring
                                    // case. Only the first match is used, because the handler
                                    // returns after it; with no match nothing happens.
                                    String address = storeAdapter.getItem(position).getAddress();
                                    for (Result result : stores){
                                        if (result.getAddress().equalsIgnoreCase(address)) {
                                            try {
                                                LatLng latLng = new LatLng(Double.parseDouble(result.getLatitude()), Double.parseDouble(result.getLongitude()));

                                                Circle circle = map.addCircle(new CircleOptions()
                                                        .center(latLng)
                                                        .radius(1000)
                                                        .strokeColor(R.color.pink)
                                                        .strokeWidth(2));

                                                circle.setVisible(false);
                                                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, calculateZoom(circle));
                                                map.animateCamera(cu);
                                                // Clearing the flag stops a later first location fix
                                                // from pulling the camera away from the picked
                                                // store.
                                                pendingCameraMove = false;
                                                searchEditText.setText(result.getAddress());
                                                searchEditText.updateIcon();
                                                searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.places_ic_search, 0, 0, 0);
                                                // Adds a marker on top of those already drawn and
                                                // opens its info window at once.
                                                map.addMarker(new MarkerOptions()
                                                        .position(latLng)
                                                        .title(result.getAddress())
                                                        .snippet("Opening hours: " + result.getOperatingHours())).showInfoWindow();

                                                MyMarker marker = new MyMarker();
                                                if (paymentCode.equalsIgnoreCase("SEV")){
                                                    marker.setTitle("7-Eleven");
                                                }
                                                else {
                                                    marker.setTitle("SingPost Office");
                                                }
                                                marker.setAddress(result.getAddress());
                                                marker.setOpeningHour("Opening hours: " + result.getOperatingHours());

                                                // Appends to the shared list instead of rebuilding
                                                // it, then makes a new adapter from the longer list.
                                                markers.add(marker);
                                                markerAdapter = new MarkerInfoWindowAdapter(getLayoutInflater(), markers);
                                                map.setInfoWindowAdapter(markerAdapter);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }

                                            return;
                                        }
                                    }
                                }
                            });
                    // Returning true consumes every touch, so the field's own touch handling is
                    // skipped. onIconTouch handles the clear icon, and the popup is refreshed and
                    // shown on each touch event, down and up alike.
                    searchEditText.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            searchEditText.onIconTouch(v, event);
                            searchPopup.setSearchText(searchEditText.getText().toString());
                            searchPopup.show();
                            return true;
                        }
                    });

                    // Adds the loaded stores to the map. If the map does not exist yet, its own
                    // onMapReady call adds them once it is ready.
                    if (map != null)
                        onMapReady(map);
                }
                else {
                    AppHelper.showMessage(MapsMarkerActivity.this, supportedStores.getMessage());
                }

            }catch (Exception e){
                AppHelper.showMessage(MapsMarkerActivity.this, errorMessage);
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            // A new dialog is created for each request, and onResponse dismisses it.
            progressDialog = new ProgressDialog(MapsMarkerActivity.this);
            progressDialog.show();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Also called directly by the clear button, onLocationChanged and StoreLoader with the
        // stored map, so every step here must work when repeated. Listeners are replaced and
        // markers are redrawn from stores.
        map = googleMap;
        // The my-location layer needs fine or coarse permission. Without it, getMyLocation stays
        // null and the my-location button does nothing.
        if (ContextCompat.checkSelfPermission(MapsMarkerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(MapsMarkerActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED)
            googleMap.setMyLocationEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        myLocationButton.setEnabled(true);
        // Puts the clicked marker's title, which is a store address, into the search field. It
        // then adds another marker for every store without clearing the map, and builds a local
        // list that shadows the markers field, so the field keeps its old entries.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker clickedMarker) {
                try {
                    searchEditText.setText(clickedMarker.getTitle());
                    searchEditText.updateIcon();
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.places_ic_search, 0, 0, 0);
                    ArrayList<MyMarker> markers = new ArrayList<>();
                    if (stores != null) {
                        for (Result result : stores) {
                            LatLng latLng = new LatLng(Double.parseDouble(result.getLatitude()), Double.parseDouble(result.getLongitude()));
                            map.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title(result.getAddress())
                                    .snippet("Opening hours: " + result.getOperatingHours()));

                            MyMarker myMarker = new MyMarker();
                            if (paymentCode.equalsIgnoreCase("SEV")){
                                myMarker.setTitle("7-Eleven");
                            }
                            else {
                                myMarker.setTitle("SingPost Office");
                            }
                            myMarker.setAddress(result.getAddress());
                            myMarker.setOpeningHour("Opening hours: " + result.getOperatingHours());

                            markers.add(myMarker);

                        }
                    }
                } catch (Exception o) {
                    o.printStackTrace();
                }
                // If building the list threw part way, the adapter still gets the entries added
                // before the failure.
                markerAdapter = new MarkerInfoWindowAdapter(getLayoutInflater(), markers);
                map.setInfoWindowAdapter(markerAdapter);
                map.setIndoorEnabled(true);

                if (ContextCompat.checkSelfPermission(MapsMarkerActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(MapsMarkerActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                                PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                }
                clickedMarker.showInfoWindow();
                // Returning true consumes the click, so the map's default handling is skipped and
                // the info window is opened explicitly.
                return true;
            }
        });



        // With no stores loaded, nothing is cleared or drawn; the call only sets up the map and
        // its listeners.
        if (stores != null) {
            markers.clear();
            // map.clear() also removes the hidden zoom circles and any markers added by search or
            // by marker clicks.
            map.clear();
            for (Result result : stores) {
                MyMarker marker = new MyMarker();
                if (paymentCode.equalsIgnoreCase("SEV")){
                    marker.setTitle("7-Eleven");
                }
                else {
                    marker.setTitle("SingPost Office");
                }
                marker.setAddress(result.getAddress());
                marker.setOpeningHour("Opening hours: " + result.getOperatingHours());

                markers.add(marker);

            }
            markerAdapter = new MarkerInfoWindowAdapter(getLayoutInflater(), markers);
            map.setInfoWindowAdapter(markerAdapter);
            map.setIndoorEnabled(true);


            // Once both flags are set, highlightFirst stays true for every later redraw.
            if (settingsRequested && settingsAccepted) {
                highlightFirst = true;
            }

            for (Result result : stores) {

                LatLng latLng = new LatLng(Double.parseDouble(result.getLatitude()), Double.parseDouble(result.getLongitude()));
                // indexOf returns the position of the first element equal to result, so only the
                // first store's marker opens its info window.
                if (highlightFirst && stores.indexOf(result) == 0) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(result.getAddress())
                            .snippet("Opening hours: " + result.getOperatingHours())).showInfoWindow();

                }
                else {
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(result.getAddress())
                            .snippet("Opening hours: " + result.getOperatingHours()));
                }
            }
        }
    }
}
