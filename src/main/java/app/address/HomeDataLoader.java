/*
 * Loads the home screen's lookup data in two stages as a DataLoader callback. doInBackground reads
 * the stored caches for four of the six sources, hands each to its helper and keeps the models in
 * fields. onPostExecute then runs all six helper requests together, zips their string responses
 * through HomeZipFunction into one combined result, and passes that to HomeResultAction. The
 * saving step started from there later stores the responses against these same cache fields.
 */
package app.address;

import com.obnomex.slide.userapp.helper.AppUtils.DataLoader;
import com.obnomex.slide.userapp.helper.AttributesTask;
import com.obnomex.slide.userapp.helper.CountryCurrencyHelper;
import com.obnomex.slide.userapp.helper.CountryListHelper;
import com.obnomex.slide.userapp.helper.MenuAccessTask;
import com.obnomex.slide.userapp.helper.PaymentModeListHelper;
import com.obnomex.slide.userapp.helper.RemittanceAttributesHelper;

import pasca.common.lib.objects.CacheModel;

import rx.Observable;

class HomeDataLoader implements DataLoader.DataLoadCallback {

    /**
     * The screen whose context is used for cache reads and whose fields receive the responses.
     */
    final KycVerificationFragment fragment;
    final CountryListHelper countryListHelper;
    final CountryCurrencyHelper countryCurrencyHelper;
    final AttributesTask attributesTask;
    final PaymentModeListHelper paymentModeListHelper;
    final MenuAccessTask menuAccessTask;
    final RemittanceAttributesHelper remittanceAttributesHelper;
    final HomeFragmentBase homeFragment;

    /**
     * Filled by doInBackground and read later by SaveAndRefreshCallback as the cache to save each
     * response against.
     */
    CacheModel countryCache;
    CacheModel currencyCache;
    /**
     * Holds the attributes task's cache, and remittanceCache holds the payment-mode list's; the
     * menu-access and remittance-attribute sources get no cache here.
     */
    CacheModel paymentCache;
    CacheModel remittanceCache;

    HomeDataLoader(
            KycVerificationFragment fragment,
            CountryListHelper countryListHelper,
            CountryCurrencyHelper countryCurrencyHelper,
            AttributesTask attributesTask,
            PaymentModeListHelper paymentModeListHelper,
            MenuAccessTask menuAccessTask,
            RemittanceAttributesHelper remittanceAttributesHelper,
            HomeFragmentBase homeFragment) {
        this.fragment = fragment;
        this.countryListHelper = countryListHelper;
        this.countryCurrencyHelper = countryCurrencyHelper;
        this.attributesTask = attributesTask;
        this.paymentModeListHelper = paymentModeListHelper;
        this.menuAccessTask = menuAccessTask;
        this.remittanceAttributesHelper = remittanceAttributesHelper;
        this.homeFragment = homeFragment;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute() {
        // Each failed request is replaced by an empty string, so zip still gets a value from every
        // source and the combined result is built even when some calls fail.
        Observable<String> t1 = countryListHelper.getObservable().onErrorResumeNext(Observable.<String>just(""));
        Observable<String> t2 = countryCurrencyHelper.getObservable().onErrorResumeNext(Observable.<String>just(""));
        Observable<String> t3 = attributesTask.getObservable().onErrorResumeNext(Observable.<String>just(""));
        Observable<String> t4 = menuAccessTask.getObservable().onErrorResumeNext(Observable.<String>just(""));
        Observable<String> t5 = paymentModeListHelper.getObservable().onErrorResumeNext(Observable.<String>just(""));
        Observable<String> t6 = remittanceAttributesHelper.getObservable().onErrorResumeNext(Observable.<String>just(""));

        // The sources are zipped in this order because HomeZipFunction maps its six arguments by
        // position to country list, country currency, attributes, menu access, payment mode and
        // remittance attributes.
        Observable.zip(
                t1,
                t2,
                t3,
                t4,
                t5,
                t6,
                new HomeZipFunction(HomeDataLoader.this)
        ).subscribe(new HomeResultAction(HomeDataLoader.this));
    }

    @Override
    public void doInBackground() {
        // Each read has its own try, so one failed cache read leaves that field unset but still
        // lets the others load.
        try {
            countryCache = countryListHelper.readCache(fragment.referenceLoader.getContext(), countryListHelper.getCacheKey());
            countryListHelper.setCacheModel(countryCache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            currencyCache = countryCurrencyHelper.readCache(fragment.referenceLoader.getContext(), countryCurrencyHelper.getCacheKey());
            countryCurrencyHelper.setCacheModel(currencyCache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            paymentCache = attributesTask.readCache(fragment.referenceLoader.getContext(), attributesTask.getCacheKey());
            attributesTask.setCacheModel(paymentCache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            remittanceCache = paymentModeListHelper.readCache(fragment.referenceLoader.getContext(), paymentModeListHelper.getCacheKey());
            paymentModeListHelper.setCacheModel(remittanceCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
