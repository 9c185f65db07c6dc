/*
 * Handles the reply to a menu access request in the same way as the attributes request:
 * AppUtils.checkResponse gates the body, Gson parses it into MenuAccessControl, and only status
 * code 3370 counts as success. On success a background task stores the control data and the
 * current time in AppPreferences. Then, on the main thread, the presenter shows loading and two
 * broadcasts are sent. Any exception re-runs the request until the fifth failure, and setActivity
 * and setPresenter must be called first.
 */
package com.obnomex.slide.userapp.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.menuaccesscontrol.MenuAccessControl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.R;
import app.dialog.ForceUpdateListener;
import app.address.HomeFragmentBase;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.objects.ApiResponse;

public class MenuAccessTask extends ApiRequest {
    private Activity activity;
    private HomeFragmentBase presenter;
    private MenuAccessControl menuAccessControl;

    /**
     * Failures counted by this instance; compared with 5 on each failure.
     */
    private int retryCount = 0;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public void setPresenter(HomeFragmentBase presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onRequestStart() {

    }

    @Override
    protected void onResponse(ApiResponse response) {
        try {
            // Update later logs out through the presenter's host activity, and update now logs out
            // through the activity cast to SlideMainActivity, which throws if it is another type.
            // An available update goes to the presenter.
            boolean isAllowed = AppUtils.checkResponse(response, activity, new ForceUpdateListener() {
                @Override
                public void onUpdateLater() {
                    AppUtils.logout(presenter.getHostActivity());
                }
                @Override
                public void onUpdateNow() {
                    AppUtils.logout((SlideMainActivity) activity);
                }
                @Override
                public void onUpdateAvailable(ForceUpdate forceUpdate) {
                    presenter.onUpdateAvailable(forceUpdate);
                }
            });
            if (!isAllowed) {
                return;
            }

            menuAccessControl = new GsonBuilder().create().fromJson(response.body, MenuAccessControl.class);
            // Any other code, or a body Gson cannot read, ends in the catch below and retries.
            if (menuAccessControl.getStatusCode() != 3370) {
                throw new Exception(activity.getString(R.string.show_error));
            } else {
                AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        AppPreferences.getInstance(activity).setMenuAccessControl(menuAccessControl);
                        Calendar cal = Calendar.getInstance();
                        Date date = cal.getTime();
                        DateFormat datetimeFormationFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The stamp uses the device's default time zone, unlike the GMT times
                        // JsonParser reads.
                        String dateInput = datetimeFormationFormat.format(date);
                        AppPreferences.getInstance(activity).setInitialDataStamp(dateInput);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Exceptions here are swallowed. Because this runs after onResponse has
                        // returned, they never reach the retry logic.
                        try {
                            presenter.showLoading();
                            // These are implicit broadcasts by action name, so only receivers
                            // registered for these actions react.
                            Intent homeScreenIntent = new Intent("UPDATE_HOMESCREEN_TRIGGERED");
                            activity.sendBroadcast(homeScreenIntent);
                            Intent walletIntent = new Intent("GET_EWALLET_TRIGGERED");
                            activity.sendBroadcast(walletIntent);
                        } catch (Exception e) {}
                    }
                });
            }
        }catch (Exception e){
            try{
                retryCount++;
                // Failures one to four call execute() again; the fifth reports to the presenter
                // with this class's name.
                if (retryCount < 5){
                    execute();
                } else {
                    presenter.showLoadingError(MenuAccessTask.class.getName());
                }
            }catch (Exception ex){}

        }
    }

    /** The home screen this request reports to (as setPresenter). */
    public void setListener(HomeFragmentBase homeFragment) {
        setPresenter(homeFragment);
    }

    /** The home screen this request reports to (as setPresenter). */
    public void setHomeFragment(HomeFragmentBase homeFragment) {
        setPresenter(homeFragment);
    }
}
