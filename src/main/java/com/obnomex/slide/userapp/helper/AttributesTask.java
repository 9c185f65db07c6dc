/*
 * Handles the reply to an attributes request. AppUtils.checkResponse first decides whether the
 * body may be used, with a ForceUpdateListener that turns update choices into a logout or a
 * presenter call. An allowed body is parsed by Gson into Attributes, and only status code 3057
 * counts as success. On success a background task stores the attributes in AppPreferences and
 * calls presenter.fetchStaticData(106). Any exception re-runs the request until the fifth failure,
 * and setActivity and setPresenter must be called before a response arrives.
 */
package com.obnomex.slide.userapp.helper;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.model.attributes.Attributes;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;

import app.R;
import app.dialog.ForceUpdateListener;
import app.address.HomeFragmentBase;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.objects.ApiResponse;

public class AttributesTask extends ApiRequest {

    private Activity activity;
    private HomeFragmentBase presenter;
    private Attributes attributes;

    /**
     * Failures counted by this instance across re-executions; onResponse compares it with 5.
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

            attributes = new GsonBuilder().create().fromJson(response.body, Attributes.class);
            // Other codes throw so that the catch below retries, and the error string is not shown
            // here. A null or unreadable body also fails, in fromJson or getStatusCode.
            if (attributes.getStatusCode() != 3057){
                throw new Exception(activity.getString(R.string.show_error));
            } else {
                // Storing and the fetch both run off the main thread; an error there is not caught
                // by the catch below.
                AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        AppPreferences.getInstance(activity).setAttributesList(attributes);
                        presenter.fetchStaticData(106);
                        return null;
                    }
                });
            }

        }catch (Exception e){
            try{
                retryCount++;
                // Failures one to four call execute() again; the fifth leaves retryCount at 5 and
                // reports instead.
                if (retryCount < 5){
                    execute();
                }else {
                    presenter.showLoadingError(AttributesTask.class.getName());
                }
            }catch (Exception ex){

            }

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
