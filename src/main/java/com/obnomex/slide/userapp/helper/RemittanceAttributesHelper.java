/*
 * Handles the remittance-attributes response for the home screen. Once AppUtils.checkResponse
 * accepts the response, Gson parses the body, and any status code other than 3056 counts as a
 * failure. A background task saves the attributes to AppPreferences. Once that finishes,
 * onPostExecute asks the view to fetch more static data with code 113. Failures drive a retry
 * counter kept for the life of the instance, and both activity and view must be set before the
 * response arrives.
 */
package com.obnomex.slide.userapp.helper;

import android.app.Activity;
import android.os.AsyncTask;

import app.R;
import app.dialog.ForceUpdateListener;
import app.address.HomeFragmentBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.remittanceattributes.Attributes;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.objects.ApiResponse;

public class RemittanceAttributesHelper extends ApiRequest {
	private HomeFragmentBase view;
	private Activity activity;
	private int retryCount = 0;
	private Attributes attributes;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setView(HomeFragmentBase view) {
		this.view = view;
	}

	@Override
	protected void onResponse(ApiResponse res) {
		try {
			// When the check returns false, the response is not parsed. The listener passes update
			// prompts to the view or opens the app store; the app store path needs activity to be
			// a SlideMainActivity.
			if (!AppUtils.checkResponse(res, activity, new ForceUpdateListener() {
				@Override
				public void onUpdateLater() {
					AppUtils.dismissForceUpdate(view.getHostActivity());
				}

				@Override
				public void onUpdateNow() {
					AppUtils.openAppStore((SlideMainActivity) activity);
				}

				@Override
				public void onUpdateAvailable(ForceUpdate forceUpdate) {
					view.onUpdateAvailable(forceUpdate);
				}
			})) {
				return;
			}

			Gson gson = new GsonBuilder().create();
			// An empty body makes Gson return null, so the status check throws and the catch
			// treats it like any other failure.
			attributes = gson.fromJson(res.body, Attributes.class);

			if (attributes.getStatusCode() != 3056) {
				throw new Exception(activity.getString(R.string.show_error));
			}

			AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					AppPreferences.getInstance(activity).setRemittanceAttributesList(attributes);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// This runs on the main thread only after the save in doInBackground has
					// finished.
					view.fetchStaticData(113);
				}
			});
		} catch (Exception e) {
			// Retry the request up to five times before reporting the error
			try {
				retryCount++;
				// The counter is checked after it is incremented, so failures one to four call
				// retry() and the fifth reports the loading error.
				if (retryCount < 5) retry();
				else
					view.showLoadingError(RemittanceAttributesHelper.class.getName());
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	protected void onRequestFailure() {
	}

	/** The home screen this request reports to (as setView). */
	public void setListener(HomeFragmentBase homeFragment) {
		setView(homeFragment);
	}

	/** The home screen this request reports to (as setView). */
	public void setHomeFragment(HomeFragmentBase homeFragment) {
		setView(homeFragment);
	}
}
