/*
 * Reports the device's last known location in the background. On creation it posts once to the
 * teller role check URL. Each start command made while the teller flag in AppPreferences is true
 * begins a loop on a main-thread Handler; the loop reads the last known location and posts its
 * latitude and longitude to the teller location URL. The loop first runs after 1000 ms and then
 * every 300000 ms, until onDestroy sets stopped and clears the handler's queue.
 */
package com.obnomex.slide.userapp.service;

import android.Manifest;
import android.support.v4.content.ContextCompat;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;

import app.config.ServiceUrls;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.objects.ApiResponse;

public class UpdateLocationService extends Service{


    /**
     * Created with the service, so its callbacks run on the main thread's looper; the upload loop
     * lives in its queue.
     */
    private Handler handler = new Handler();
    private Location lastLocation;
    private JsonParser gson;
    /**
     * Set in onDestroy; the loop checks it before it reposts itself.
     */
    private boolean stopped = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The parser must exist before any upload response arrives, since LocationUploadTask
        // parses with it.
        gson = new JsonParser();
        uploadUserInfo();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a true teller flag starts the loop; otherwise the command leaves any running loop
        // as it is.
        boolean isLogin = AppPreferences.getInstance(getApplication()).isTellerOrNot();
        if(isLogin && handler != null){
            // Drops any pending run first, so repeated start commands restart one loop instead of
            // stacking several.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastLocation = findLastLocation();
                    // uploadLocation reads the location again itself and returns without a request
                    // when that read is null.
                    if(lastLocation!=null) {
                        uploadLocation();
                    }
                    if(!stopped){
                        // Reposts the same Runnable: 300000 ms is 300 s, so there is one upload
                        // attempt every five minutes.
                        handler.postDelayed(this, 300000);
                    }
                }
            },1000);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    class LocationUploadTask extends ApiRequest{
        @Override
        protected void onResponse(ApiResponse temp) {
            // A null response ends handling; a body that is not a JSON object or lacks status_code
            // throws and is only printed.
            if(temp==null){
                return;
            }
            try {
                JsonObject json = (JsonObject) gson.parse(temp.body);
                int statusCode = json.get("status_code").getAsInt();
                // Only status 13016 is logged as a successful upload; any other code is ignored.
                if(statusCode == 13016){
                    AppUtils.logDebug(UpdateLocationService.this,"upload location is ok ");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }



        }

        @Override
        protected void onRequestFailure() {

        }
    }

    /**
     * Returns the last cached fix without asking for a new one. It returns null when no provider
     * is enabled, no location permission is granted, nothing is cached, or an exception occurs.
     */
    public Location findLastLocation(){
        Location l = null;
        // A screen that makes this service itself to ask for the location gives it no context:
        // the app's own is used then.
        android.content.Context context = getApplication() != null ? getApplication() : app.main.MainApplication.getInstance();
        try {

            LocationManager lm = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, l stays null and is returned.
            if (!isGPSEnabled && !isNetworkEnabled) {
                // no location provider is enabled
            } else {
                if (isGPSEnabled && lm != null) {
                    // check permission
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Without fine or coarse permission, the method gives up before touching
                        // any provider.
                        return null;
                    }

                    // Reading the GPS provider needs fine permission; with only coarse permission,
                    // l stays null and the network provider is tried next.
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }

                }

                // The network provider is used only when GPS gave no fix; a SecurityException from
                // it is caught below and null is returned.
                if (isNetworkEnabled && l == null) {
                    if (lm != null) {

                        l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    }
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return l;
    }

    private void uploadLocation(){

        Location lastLoc = findLastLocation();
        if(lastLoc == null){
            return;
        }

        // Each upload is a new request object; its reply goes to LocationUploadTask.
        ApiRequest postReq = new LocationUploadTask();
        postReq.setUrl(ServiceUrls.getInstance(getApplication()).getTellerUpdateLocationUrl(), null);
        postReq.setMethod("POST");
        postReq.setContext(getApplication());

        // Coordinates are sent as the raw doubles from the fix.
        postReq.addParam("latitude", lastLoc.getLatitude());
        postReq.addParam("longitude", lastLoc.getLongitude());
        postReq.setHeaders(AppUtils.getHeaders(getApplication()));

        postReq.execute();

    }



    private class UserInfoTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse temp) {
            if (temp != null) {
                try {

                    new GsonBuilder().create();

                } catch (Exception ex) {

                }

            }
        }

        @Override
        protected void onRequestFailure() {

        }
    }


    /**
     * Posts to the teller role check URL with only the app's headers and no parameters; onCreate
     * calls it once.
     */
    public void uploadUserInfo(){
        ApiRequest postReq = new UserInfoTask();
        postReq.setUrl(ServiceUrls.getInstance(getApplication()).getTellerRoleCheckUrl(), null);
        postReq.setMethod("POST");
        postReq.setContext(getApplication());

        postReq.setHeaders(AppUtils.getHeaders(getApplication()));

        postReq.execute();
    }





}
