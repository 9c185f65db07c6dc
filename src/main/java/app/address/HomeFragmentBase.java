/*
 * Loads the home screen's reference data and listens for two broadcasts. checkStaticDataExpiry
 * compares a stored stamp with a one-month limit. When the stamp is older or cannot be read, it
 * calls initLoading and fetchStaticData(114). That runs a DataLoader on fetchExecutor: its
 * background step reads four cached responses, and its post step zips six network observables,
 * passes the combined result to AppUtils.handleCombinedResult and queues a cache-write DataLoader
 * on cacheExecutor. The six data fields carry the zipped strings from the zip function to that
 * cache-write step. onDestroy shuts both executors down and onCreate recreates them.
 */
package app.address;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader.DataLoadCallback;
import com.obnomex.slide.userapp.helper.AttributesTask;
import com.obnomex.slide.userapp.helper.CountryCurrencyHelper;
import com.obnomex.slide.userapp.helper.CountryListHelper;
import com.obnomex.slide.userapp.helper.MenuAccessTask;
import com.obnomex.slide.userapp.helper.PaymentModeListHelper;
import com.obnomex.slide.userapp.helper.RemittanceAttributesHelper;
import com.obnomex.slide.userapp.model.CombinedAPIResultForHome;

import app.base.PasswordVerifyFragment;
import app.config.PendingItems;
import app.config.ServiceUrls;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.CacheModel;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func6;

/**
 * Abstract base for the home screen. The two broadcast receivers are registered in onStart and
 * unregistered in onStop, so those two methods must stay paired. Subclasses supply attachHomeTab.
 */
public abstract class HomeFragmentBase extends PasswordVerifyFragment {
    protected View rootView;
    /**
     * The inner callbacks read combinedLoader through this field when they call getContext, so
     * they see whichever loader the most recent fetchStaticData(114) call stored. cacheLoader is
     * replaced on every zipped result.
     */
    private AppUtils.DataLoader cacheLoader, combinedLoader;
    /**
     * Never assigned in this class. initLoading uses it directly on the calling thread, and
     * showLoading and showLoadingError use it on the UI thread, so a subclass must set it before
     * any of them runs.
     */
    protected LoadingCompound loadingView;
    /**
     * Single-threaded, so the cache-read jobs of successive fetchStaticData(114) calls run one at
     * a time in submission order. cacheExecutor does the same for cache writes, keeping writes on
     * a thread of their own.
     */
    private ExecutorService fetchExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService cacheExecutor = Executors.newSingleThreadExecutor();
    /**
     * These six fields hold the last zipped responses. The zip function sets them, and the
     * subscribe action copies them before queueing the cache-write job on cacheExecutor. An
     * empty string means that request failed.
     */
    String countryData;
    String countryCurrencyData;
    String allAttributesData;
    String accessControlData;
    String paymentModeData;
    String remittanceAttributesData;
    /**
     * May stay null; scrollToTop checks for that before scrolling.
     */
    protected ScrollView scrollView;
    /**
     * A new instance is made on every onStart, and onStop unregisters the instance made last.
     */
    private EwalletTriggerReceiver ewalletTriggerReceiver;
    private EwalletChangedReceiver ewalletChangedReceiver;


    /**
     * Fragments need a public no-argument constructor, because the framework re-creates them
     * through it.
     */
    public HomeFragmentBase() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FragmentProvider hands the same instance back after onDestroy shut these down.
        if (fetchExecutor.isShutdown()) {
            // Both are replaced together because onDestroy shuts both down together, so checking
            // one of them is enough.
            fetchExecutor = Executors.newSingleThreadExecutor();
            cacheExecutor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets jobs already queued finish but rejects new ones. That is why the subscribe
        // action checks cacheExecutor.isShutdown before queueing the cache write.
        fetchExecutor.shutdown();
        cacheExecutor.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchStaticData(102);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // New receivers are made on each start, so each onStart and onStop pair registers and
            // unregisters the same two objects.
            ewalletTriggerReceiver = new EwalletTriggerReceiver();
            // The action string must match the one the sender broadcasts. GET_EWALLET_TRIGGERED
            // leads to onEwalletTriggered, which does nothing unless a subclass overrides it.
            getActivity().registerReceiver(ewalletTriggerReceiver, new IntentFilter("GET_EWALLET_TRIGGERED"));

            ewalletChangedReceiver = new EwalletChangedReceiver();
            // CHANGED_EWALLET broadcasts scroll the screen back to the top after a short delay.
            getActivity().registerReceiver(ewalletChangedReceiver, new IntentFilter("CHANGED_EWALLET"));
            AppUtils.refreshScreen(getActivity());
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // If onStart threw before both receivers were registered, these calls throw as well.
            // The exception goes to handleException.
            getActivity().unregisterReceiver(ewalletTriggerReceiver);
            getActivity().unregisterReceiver(ewalletChangedReceiver);
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
    }

    /**
     * Builds six request helpers, then runs combinedLoader on fetchExecutor. Its background step
     * loads cached responses for four helpers, and its post step zips all six requests into one
     * result. Only action code 114 does any work; for any other code the method returns without
     * making a request.
     */
    public void fetchStaticData(final int actionCode) {
        if (actionCode == 114) {
            final CountryListHelper countryListHelper = new CountryListHelper();
            countryListHelper.setUrl(ServiceUrls.getInstance(getActivity()).getCountryListUrl(), getHostActivity());
            countryListHelper.setMethod("get");
            countryListHelper.setActivity(getActivity());
            // setCache takes a key and a final number. The number is 604800 for the country,
            // currency and attribute helpers and 86400 for payment modes.
            countryListHelper.setCache(getActivity(), true, "getCountryList", 604800);
            countryListHelper.setListener(this);
            countryListHelper.setHeaders(AppUtils.getHeaders(getActivity()));
            // Only the first page is requested, with a limit of 100, for both the country list and
            // the payment-mode list.
            countryListHelper.addParam("page", 1);
            countryListHelper.addParam("limit", 100);

            final CountryCurrencyHelper countryCurrencyHelper = new CountryCurrencyHelper();
            countryCurrencyHelper.setUrl(ServiceUrls.getInstance(getActivity()).getCountryCurrencyListUrl(), getHostActivity());
            countryCurrencyHelper.setMethod("get");
            countryCurrencyHelper.setActivity(getActivity());
            countryCurrencyHelper.setCache(getActivity(), true, "getCountryCurrencyList", 604800);
            countryCurrencyHelper.setListener(this);
            countryCurrencyHelper.setHeaders(AppUtils.getHeaders(getActivity()));

            final AttributesTask attributesHelper = new AttributesTask();
            attributesHelper.setUrl(ServiceUrls.getInstance(getActivity()).getAccountAttributeValueAllUrl(), getHostActivity());
            attributesHelper.setActivity(getActivity());
            attributesHelper.setCache(getActivity(), true, "getAttributeAll", 604800);
            attributesHelper.setListener(this);
            attributesHelper.setMethod("get");
            attributesHelper.setHeaders(AppUtils.getHeaders(getActivity()));

            // menuAccessTask and remittanceAttributesHelper get no setCache call, and
            // doInBackground reads no cache for them. Their later saves pass null as the cache
            // model.
            final MenuAccessTask menuAccessTask = new MenuAccessTask();
            menuAccessTask.setUrl(ServiceUrls.getInstance(getActivity()).getRoleMenuListUrl(), getHostActivity());
            menuAccessTask.setActivity(getActivity());
            menuAccessTask.setListener(this);
            menuAccessTask.setMethod("get");
            menuAccessTask.setHeaders(AppUtils.getHeaders(getActivity()));

            final PaymentModeListHelper paymentModeHelper = new PaymentModeListHelper();
            paymentModeHelper.setUrl(ServiceUrls.getInstance(getActivity()).getPaymentModeListUrl(), getHostActivity());
            paymentModeHelper.setActivity(getActivity());
            paymentModeHelper.setCache(getActivity(), true, "getPaymentModeList", 86400);
            paymentModeHelper.setListener(this);
            paymentModeHelper.setMethod("get");
            paymentModeHelper.setHeaders(AppUtils.getHeaders(getActivity()));
            paymentModeHelper.addParam("page", 1);
            paymentModeHelper.addParam("limit", 100);

            final RemittanceAttributesHelper remittanceAttributesHelper = new RemittanceAttributesHelper();
            remittanceAttributesHelper.setUrl(ServiceUrls.getInstance(getActivity()).getRemittanceAttributeValueAllUrl(), getHostActivity());
            remittanceAttributesHelper.setActivity(getActivity());
            remittanceAttributesHelper.setListener(this);
            remittanceAttributesHelper.setMethod("get");
            remittanceAttributesHelper.setHeaders(AppUtils.getHeaders(getActivity()));

            // Cached copies are read first; the fresh responses are then fetched together and stored.
            combinedLoader = new DataLoader(getActivity());
            combinedLoader.setCallback(new DataLoadCallback() {
                // These four fields carry the cache models from doInBackground to the later
                // cache-write job, which passes them to ApiRequest.saveResponse beside the fresh
                // strings.
                CacheModel countryCache, countryCurrencyCache, attributesCache, paymentModeCache;

                @Override
                public void onPreExecute() {
                }

                @Override
                public void doInBackground() {
                    // Each read has its own try, so a missing or unreadable cache for one helper
                    // leaves its field null and does not stop the other three reads.
                    try {
                        countryCache = countryListHelper.readCache(combinedLoader.getContext(), countryListHelper.getCacheKey());
                        // The cached copy is handed to the helper here, before onPostExecute asks
                        // that helper for its observable.
                        countryListHelper.setCacheModel(countryCache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        countryCurrencyCache = countryCurrencyHelper.readCache(combinedLoader.getContext(), countryCurrencyHelper.getCacheKey());
                        countryCurrencyHelper.setCacheModel(countryCurrencyCache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        attributesCache = attributesHelper.readCache(combinedLoader.getContext(), attributesHelper.getCacheKey());
                        attributesHelper.setCacheModel(attributesCache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        paymentModeCache = paymentModeHelper.readCache(combinedLoader.getContext(), paymentModeHelper.getCacheKey());
                        paymentModeHelper.setCacheModel(paymentModeCache);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPostExecute() {
                    // onErrorResumeNext turns a failed request into a single empty string, so one
                    // failure does not end the zip for the other five. If a source completes
                    // without emitting any item, zip emits nothing and the subscribe action never
                    // runs.
                    Observable<String> countryObs = countryListHelper.getObservable().onErrorResumeNext(Observable.just(""));
                    Observable<String> countryCurrencyObs = countryCurrencyHelper.getObservable().onErrorResumeNext(Observable.just(""));
                    Observable<String> attributesObs = attributesHelper.getObservable().onErrorResumeNext(Observable.just(""));
                    Observable<String> menuObs = menuAccessTask.getObservable().onErrorResumeNext(Observable.just(""));
                    Observable<String> paymentModeObs = paymentModeHelper.getObservable().onErrorResumeNext(Observable.just(""));
                    Observable<String> remittanceAttributesObs = remittanceAttributesHelper.getObservable().onErrorResumeNext(Observable.just(""));
                    // zip pairs the items of the six sources in argument order, so the parameters
                    // of call must keep the same order: country, currency, attributes, menu,
                    // payment mode, remittance attributes.
                    Observable<CombinedAPIResultForHome> combined = Observable.zip(countryObs, countryCurrencyObs,
                            attributesObs, menuObs, paymentModeObs, remittanceAttributesObs, new Func6<String, String, String, String, String, String, CombinedAPIResultForHome>() {
                                @Override
                                public CombinedAPIResultForHome call(String country, String countryCurrency, final String allAttributes, String accessControl, String paymentMode, String remittanceAttributes) {
                                    // The fields are written here so the subscribe action can copy
                                    // them for the cache-write job, which runs later on another
                                    // thread.
                                    countryData = country;
                                    countryCurrencyData = countryCurrency;
                                    allAttributesData = allAttributes;
                                    accessControlData = accessControl;
                                    paymentModeData = paymentMode;
                                    remittanceAttributesData = remittanceAttributes;

                                    CombinedAPIResultForHome combinedAPIResult = new CombinedAPIResultForHome();
                                    try {
                                        combinedAPIResult.country = country;
                                    } catch (Exception e) {
                                        AppUtils.handleException(getActivity(), e);
                                    }
                                    try {
                                        combinedAPIResult.countrycurrency = countryCurrency;
                                    } catch (Exception e) {
                                        AppUtils.handleException(getActivity(), e);
                                    }
                                    try {
                                        combinedAPIResult.allattributes = allAttributes;
                                    } catch (Exception e) {
                                        AppUtils.handleException(getActivity(), e);
                                    }
                                    try {
                                        combinedAPIResult.accesscontrol = accessControl;
                                    } catch (Exception e) {
                                        AppUtils.handleException(getActivity(), e);
                                    }
                                    try {
                                        combinedAPIResult.paymentmode = paymentMode;
                                    } catch (Exception e) {
                                        AppUtils.handleException(getActivity(), e);
                                    }
                                    try {
                                        combinedAPIResult.remittanceattributes = remittanceAttributes;
                                    } catch (Exception e) {
                                        AppUtils.handleException(getActivity(), e);
                                    }

                                    try {
                                        // The log marks each response OK or FAIL by whether its
                                        // string is empty. If any field is null, toString throws,
                                        // the catch handles it, and only this log line is lost.
                                        AppUtils.logDebug(combinedLoader.getContext(), "8 Apis", "getAccessControlMenu => " + ((!AppHelper.isEmptyString(combinedAPIResult.accesscontrol.toString())) ? "OK" : "FAIL")
                                                + "\ngetAttributeAll => " + ((!AppHelper.isEmptyString(combinedAPIResult.allattributes.toString())) ? "OK" : "FAIL")
                                                + "\ngetCountryList => " + ((!AppHelper.isEmptyString(combinedAPIResult.country.toString())) ? "OK" : "FAIL")
                                                + "\ngetCountryCurrencyList => " + ((!AppHelper.isEmptyString(combinedAPIResult.countrycurrency.toString())) ? "OK" : "FAIL")
                                                + "\ngetPaymentModeList => " + ((!AppHelper.isEmptyString(combinedAPIResult.paymentmode.toString())) ? "OK" : "FAIL") +
                                                "\ngetRemittanceAttribute => " + ((!AppHelper.isEmptyString(combinedAPIResult.remittanceattributes.toString())) ? "OK" : "FAIL") + "\n");
                                    } catch (Exception e) {
                                        AppUtils.handleException(combinedLoader.getContext(), e);
                                    }

                                    return combinedAPIResult;
                                }
                            });
                    // No scheduler is set here, so the thread this action runs on depends on the
                    // helpers' observables.
                    combined.subscribe(new Action1<CombinedAPIResultForHome>() {
                        @Override
                        public void call(CombinedAPIResultForHome combinedAPIResult) {
                            // The fields are copied into finals before the job is queued. The
                            // write runs later on cacheExecutor, and by then a newer zip may have
                            // overwritten the fields.
                            final String savedCountryData = countryData;
                            final String savedCountryCurrencyData = countryCurrencyData;
                            final String savedAllAttributesData = allAttributesData;
                            final String savedAccessControlData = accessControlData;
                            final String savedPaymentModeData = paymentModeData;
                            final String savedRemittanceAttributesData = remittanceAttributesData;
                            // handleCombinedResult gets the combined object rather than the
                            // fields, and it runs before the cache write is queued.
                            AppUtils.handleCombinedResult(HomeFragmentBase.this, combinedAPIResult, getActivity());
                            // After onDestroy the write is skipped: the fresh data has already
                            // gone to handleCombinedResult but is not stored.
                            if (cacheExecutor.isShutdown()) {
                                return;
                            }
                            cacheLoader = new DataLoader(getActivity());
                            cacheLoader.setCallback(new DataLoadCallback() {
                                @Override
                                public void onPreExecute() {

                                }

                                @Override
                                public void onPostExecute() {
                                }

                                @Override
                                public void doInBackground() {
                                    try {
                                        // Each save gets the helper, the fresh string (empty when
                                        // that request failed) and the cache model read earlier,
                                        // which may be null. All six saves share one try, so an
                                        // exception in one save skips the saves after it.
                                        ApiRequest.saveResponse(countryListHelper, savedCountryData, countryCache);
                                        ApiRequest.saveResponse(countryCurrencyHelper, savedCountryCurrencyData, countryCurrencyCache);
                                        ApiRequest.saveResponse(attributesHelper, savedAllAttributesData, attributesCache);
                                        ApiRequest.saveResponse(menuAccessTask, savedAccessControlData, null);
                                        ApiRequest.saveResponse(paymentModeHelper, savedPaymentModeData, paymentModeCache);
                                        ApiRequest.saveResponse(remittanceAttributesHelper, savedRemittanceAttributesData, null);
                                    } catch (Exception e) {
                                        AppUtils.handleException(getActivity(), e);
                                    }
                                }
                            });
                            // Writes are queued on cacheExecutor, apart from fetchExecutor, so
                            // they run one at a time in the order the results arrived.
                            AppUtils.executeTask(cacheLoader, cacheExecutor);
                        }
                    });
                }
            });
            // Starts the whole chain; this method returns before any request is made.
            AppUtils.executeTask(combinedLoader, fetchExecutor);
        }
    }

    public void showLoading() {
        // When getActivity() is null, nothing is shown. loadingView must already be set by the
        // subclass, or the Runnable throws.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    loadingView.showLoading();
                }
            });
        }

    }

    /**
     * Posts to the UI thread, so a caller on a worker thread can use it. Once the fragment has no
     * activity, nothing is shown. Retry is enabled, and the message goes in showError's second
     * argument.
     */
    public void showLoadingError(final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    loadingView.setLoading(true);
                    loadingView.setRetryEnabled(true);
                    loadingView.showError("", message);
                }
            });
        }

    }

    public void scrollToTop() {
        // new Handler() binds to the calling thread's looper, so callers need a thread with a
        // looper. The receivers qualify, because broadcasts registered this way arrive on the main
        // thread. The scroll runs 300 ms after the call.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (scrollView != null) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        }, 300);

    }

    /**
     * Shows the loading view on the calling thread, then registers the listener. When the view
     * starts loading, the listener processes pending items first and then runs the expiry check.
     */
    public void initLoading() {
        loadingView.showLoading();
        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
            @Override
            public void onStartLoading() {
                AppUtils.processPendingItems(getActivity(), PendingItems.pendingItems);
                checkStaticDataExpiry();
            }
        });
    }

    /**
     * Reads the stored stamp, adds one calendar month, and returns while the current time is not
     * past that point. A stamp five weeks old is past the month, so static data is reloaded; a
     * stamp three weeks old returns early. A null or unparsable stamp throws, is handled in the
     * catch, and falls through to the reload.
     */
    protected void checkStaticDataExpiry() {
        try {
            String dateInString = AppPreferences.getInstance(getActivity()).getInitialDataStamp();
            // The formatter uses the default locale and time zone, so the stamp is read as local
            // time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(dateInString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, 1);
            // Static data is reloaded only once the stored stamp is more than a month old.
            if (Calendar.getInstance().getTimeInMillis() <= calendar.getTimeInMillis()) {
                return;
            }
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
        initLoading();
        fetchStaticData(114);
    }

    /**
     * HomeTabFragment calls this every time it rebuilds its navigation stack, passing itself.
     */
    public abstract void attachHomeTab(HomeTabFragment homeFragment);

    private final class EwalletTriggerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onEwalletTriggered();
        }
    }

    /**
     * Empty hook. Subclasses override it to react to GET_EWALLET_TRIGGERED broadcasts received
     * between onStart and onStop.
     */
    protected void onEwalletTriggered() {
    }

    private final class EwalletChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            scrollToTop();
        }
    }
}
