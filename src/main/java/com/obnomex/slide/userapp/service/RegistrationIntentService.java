package com.obnomex.slide.userapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.f_2;

import app.config.AppConfig;
import app.config.ServiceUrls;

import com.google.gson.m;
import com.google.gson.n;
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
        refreshToken();
        f_2 registrationBroadcastReceiver = f_2.b(this);
        registrationBroadcastReceiver.d(new Intent("REGISTRATION_COMPLETE"));
    }


    private void refreshToken() {
        try {
            synchronized (TAG) {
                String token = com.google.android.gms.iid.InstanceID.getInstance(this).getToken(AppConfig.GCM_SENDER_ID, "GCM",null);

                AppPreferences.getInstance(this).setGcmKey(token);

                sendTokenToServer(token);
            }
        } catch (IOException e) {
            AppUtils.logWithTag(getApplicationContext(), TAG,"Failed to complete token refresh" + e);
        } catch (Exception e) {
            AppUtils.logWithTag(getApplicationContext(), TAG,"Failed to complete token refresh" + e);
        }
    }

    public class SavePushTokenTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse temp) {
            try {
                AppUtils.logResponse(RegistrationIntentService.this, temp);

                if(temp!=null){
                    if(!AppUtils.validateResponse(temp, RegistrationIntentService.this,null)){
                        return;
                    }

                    AppUtils.logDebug(RegistrationIntentService.this,"SavePushTokenAsync" + temp.body );

                    n gson = new n();
                    m json = (m) gson.c(temp.body);

                    json.k("status_code").a();
                }
            }catch (Exception ex){
                AppUtils.logWithTag(getApplicationContext(), TAG,ex.toString());
            }
        }

        @Override
        protected void onFailed() {

        }
    }

    public void sendTokenToServer(String token){
        ApiRequest postReq = new SavePushTokenTask();
        postReq.setContext(this);
        postReq.setUrl(ServiceUrls.getInstance(this).getRegisterDeviceTokenUrl(), null);
        postReq.setMethod("POST");
        String accountId  = UserSession.getInstance(this).getAccountId();
        postReq.addParam("project_id", "3");
        postReq.addParam("platform", "2");
        postReq.addParam("device_token", token);
        postReq.addParam("user_id",accountId);
        postReq.setHeaders(AppUtils.getHeaders(this));

        postReq.execute();

        AppUtils.logWithTag(getApplicationContext(), TAG,token + "account id: "+accountId);

    }
}
