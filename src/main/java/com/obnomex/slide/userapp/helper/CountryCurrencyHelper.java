/*
 * Handles the country-currency response for the home screen. Once AppUtils.checkResponse accepts
 * the response, Gson parses the body, and any status code other than 2022 counts as a failure. A
 * background task then sets each entry's language code from the device's available locales and
 * saves the list to AppPreferences. Back on the main thread, the view is asked to fetch more
 * static data and a TRANSACTION_HISTORY_TRIGGERED broadcast is sent. Every exception feeds a retry
 * counter. Call setActivity and a view setter before the response arrives, since onResponse uses
 * both.
 */
package com.obnomex.slide.userapp.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import app.R;
import app.dialog.ForceUpdateListener;
import app.address.HomeFragmentBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.objects.ApiResponse;

import java.util.Locale;

public class CountryCurrencyHelper extends ApiRequest {
	private HomeFragmentBase view;
	private Activity activity;
	/**
	 * This counter only increases and is never reset, so failures from earlier responses to this
	 * same instance count toward the limit.
	 */
	private int retryCount = 0;
	private CountryCurrency countryCurrency;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setView(HomeFragmentBase view) {
		this.view = view;
	}

	@Override
	protected void onResponse(ApiResponse res) {
		try {
			// When the check returns false, the response is not parsed. The listener shows an
			// available update through the view, dismisses it through the view's host activity, or
			// opens the app store; the last needs activity to be a SlideMainActivity.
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
			countryCurrency = gson.fromJson(res.body, CountryCurrency.class);

			if (countryCurrency.getStatusCode() != 2022) {
				throw new Exception(activity.getString(R.string.show_error));
			}

			AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					// Fill in the language of the first locale matching each country code
					for (Result result : countryCurrency.getResult()) {
						try {
							for (Locale locale : Locale.getAvailableLocales()) {
								// Because the comparison ignores case, a code of "fr" matches a
								// locale whose country is "FR", and the break keeps the first
								// matching locale's language. Entries with no match keep their old
								// language code, and an exception skips only that entry.
								if (locale.getCountry().compareToIgnoreCase(result.getCountryCode()) == 0) {
									result.setLanguageCode(locale.getLanguage());
									break;
								}
							}
						} catch (Exception ignored) {
						}
					}
					AppPreferences.getInstance(activity).setCurrencyList(countryCurrency);
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					if (view != null)
						view.fetchStaticData(108);
					try {
						Intent intent = new Intent("TRANSACTION_HISTORY_TRIGGERED");
						activity.sendBroadcast(intent);
					} catch (Exception ignored) {
					}
				}
			});
		} catch (Exception e) {
			// Retry the request up to five times before reporting the error
			try {
				// The counter is checked after it is incremented, so failures one to four call
				// retry() and the fifth shows the loading error.
				retryCount++;
				if (retryCount < 5) retry();
				else
					view.showLoadingError(CountryCurrencyHelper.class.getName());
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
