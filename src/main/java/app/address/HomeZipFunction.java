/*
 * Combines the six home-screen responses once each source has emitted. It first stores every raw
 * string on the fragment, where SaveAndRefreshCallback later reads them for saving. It then copies
 * them into a CombinedAPIResultForHome and logs an OK or FAIL summary for each request before
 * returning the combined result to the subscriber.
 */
package app.address;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.CombinedAPIResultForHome;

import pasca.common.lib.helper.AppHelper;

import rx.functions.Func6;

class HomeZipFunction implements Func6<String, String, String, String, String, String, CombinedAPIResultForHome> {

    final HomeDataLoader loader;

    HomeZipFunction(HomeDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public CombinedAPIResultForHome call(String s1, String s2, String s3, String s4, String s5, String s6) {
        // These fields must be set here, before the result is returned, because the saving step
        // started from HomeResultAction reads them from the fragment.
        loader.fragment.countryListResponse = s1;
        loader.fragment.countryCurrencyResponse = s2;
        loader.fragment.attributeResponse = s3;
        loader.fragment.menuAccessResponse = s4;
        loader.fragment.paymentModeResponse = s5;
        loader.fragment.remittanceAttributeResponse = s6;

        CombinedAPIResultForHome combinedAPIResultForHome = new CombinedAPIResultForHome();
        try {
            combinedAPIResultForHome.country = s1;
        } catch (Exception e) {
            AppUtils.logError(loader.fragment.getActivity(), e);
        }
        try {
            combinedAPIResultForHome.countrycurrency = s2;
        } catch (Exception e) {
            AppUtils.logError(loader.fragment.getActivity(), e);
        }
        try {
            combinedAPIResultForHome.allattributes = s3;
        } catch (Exception e) {
            AppUtils.logError(loader.fragment.getActivity(), e);
        }
        try {
            combinedAPIResultForHome.accesscontrol = s4;
        } catch (Exception e) {
            AppUtils.logError(loader.fragment.getActivity(), e);
        }
        try {
            combinedAPIResultForHome.paymentmode = s5;
        } catch (Exception e) {
            AppUtils.logError(loader.fragment.getActivity(), e);
        }
        try {
            combinedAPIResultForHome.remittanceattributes = s6;
        } catch (Exception e) {
            AppUtils.logError(loader.fragment.getActivity(), e);
        }
        try {
            // Each line is FAIL when AppHelper.isEmptyString rejects that response, which covers
            // requests that errored, since HomeDataLoader turns their errors into empty strings. A
            // null response makes toString throw, and the catch logs that error in place of the
            // summary.
            AppUtils.logDebug(loader.fragment.referenceLoader.getContext(), "8 Apis", "getAccessControlMenu => "
                    + (AppHelper.isEmptyString(combinedAPIResultForHome.accesscontrol.toString()) ? "FAIL" : "OK")
                    + "\n" + "getAttributeAll => "
                    + (AppHelper.isEmptyString(combinedAPIResultForHome.allattributes.toString()) ? "FAIL" : "OK")
                    + "\n" + "getCountryList => "
                    + (AppHelper.isEmptyString(combinedAPIResultForHome.country.toString()) ? "FAIL" : "OK")
                    + "\n" + "getCountryCurrencyList => "
                    + (AppHelper.isEmptyString(combinedAPIResultForHome.countrycurrency.toString()) ? "FAIL" : "OK")
                    + "\n" + "getPaymentModeList => "
                    + (AppHelper.isEmptyString(combinedAPIResultForHome.paymentmode.toString()) ? "FAIL" : "OK")
                    + "\n" + "getRemittanceAttribute => "
                    + (AppHelper.isEmptyString(combinedAPIResultForHome.remittanceattributes.toString()) ? "FAIL" : "OK")
                    + "\n");
        } catch (Exception e) {
            AppUtils.logError(loader.fragment.referenceLoader.getContext(), e);
        }
        // The result is returned even when the summary logging failed.
        return combinedAPIResultForHome;
    }
}
