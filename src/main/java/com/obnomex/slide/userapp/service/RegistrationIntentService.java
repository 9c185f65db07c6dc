/*
 * Fetches a GCM token for the configured sender ID, stores it in AppPreferences, and posts it with
 * the current user ID to the register-device-token URL. It then broadcasts REGISTRATION_COMPLETE
 * within the process through LocalBroadcastManager. onHandleIntent runs on the IntentService
 * worker thread, so the blocking getToken call stays off the main thread. SavePushTokenTask
 * receives the server's reply, checks it and logs it.
 */
package com.obnomex.slide.userapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import app.config.AppConfig;
import app.config.ServiceUrls;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;

import java.io.IOException;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.objects.ApiResponse;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // refreshToken catches every exception itself, so the completion broadcast below is sent
        // even after a failed token fetch.
        refreshToken();
        LocalBroadcastManager registrationBroadcastReceiver = LocalBroadcastManager.getInstance(this);
        registrationBroadcastReceiver.sendBroadcast(new Intent("REGISTRATION_COMPLETE"));
    }


    private void refreshToken() {
        try {
            // Locks on the static tag string, so two refreshes in this process fetch, store and
            // send one after another rather than interleaving.
            synchronized (TAG) {
                String token = com.google.android.gms.iid.InstanceID.getInstance(this).getToken(AppConfig.GCM_SENDER_ID, "GCM",null);

                // The token is stored before the upload, so the local key is kept even if the
                // request fails.
                AppPreferences.getInstance(this).setGcmKey(token);

                sendTokenToServer(token);
            }
        } catch (IOException e) {
            AppUtils.logDebug(getApplicationContext(), TAG,"Failed to complete token refresh" + e);
        } catch (Exception e) {
            AppUtils.logDebug(getApplicationContext(), TAG,"Failed to complete token refresh" + e);
        }
    }

    public class SavePushTokenTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse temp) {
            try {
                AppUtils.logDebug(RegistrationIntentService.this, temp);

                if(temp!=null){
                    // A response that AppUtils.checkResponse rejects ends the handling here; a
                    // null response skips all handling.
                    if(!AppUtils.checkResponse(temp, RegistrationIntentService.this,null)){
                        return;
                    }

                    AppUtils.logDebug(RegistrationIntentService.this,"SavePushTokenAsync" + temp.body );

                    JsonParser gson = new JsonParser();
                    // A body that is not a JSON object throws here, and the exception is only
                    // logged below.
                    JsonObject json = (JsonObject) gson.parse(temp.body);

                    json.get("status_code").getAsInt();
                }
            }catch (Exception ex){
                AppUtils.logDebug(getApplicationContext(), TAG,ex.toString());
            }
        }

        @Override
        protected void onRequestFailure() {

        }
    }

    public void sendTokenToServer(String token){
        // Each call builds a new request; the server's reply arrives in
        // SavePushTokenTask.onResponse.
        ApiRequest postReq = new SavePushTokenTask();
        postReq.setContext(this);
        postReq.setUrl(ServiceUrls.getInstance(this).getRegisterDeviceTokenUrl(), null);
        postReq.setMethod("POST");
        String accountId  = UserSession.getInstance(this).getUserId();
        postReq.addParam("project_id", "3");
        postReq.addParam("platform", "2");
        postReq.addParam("device_token", token);
        postReq.addParam("user_id",accountId);
        postReq.setHeaders(AppUtils.getHeaders(this));

        postReq.execute();

        AppUtils.logDebug(getApplicationContext(), TAG,token + "account id: "+accountId);

    }
}
