/*
 * Second stage of the home data load: in the background it saves each of the six responses that
 * HomeZipFunction stored on the fragment, and afterwards asks the fragment to reload its lookup
 * data.
 */
package app.address;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader;

import pasca.common.lib.helper.ApiRequest;

class SaveAndRefreshCallback implements DataLoader.DataLoadCallback {

    final HomeResultAction homeResultAction;

    SaveAndRefreshCallback(HomeResultAction homeResultAction) {
        this.homeResultAction = homeResultAction;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute() {
        homeResultAction.loader.fragment.loadLookupData();
    }

    @Override
    public void doInBackground() {
        // Each response is saved with the cache model HomeDataLoader read for it; menu access and
        // remittance attributes had none, so null is passed. All saves share one try, so a throw
        // stops the saves after it and is only logged.
        try {
            ApiRequest.saveResponse(homeResultAction.loader.countryListHelper, homeResultAction.loader.fragment.countryListResponse, homeResultAction.loader.countryCache);
            ApiRequest.saveResponse(homeResultAction.loader.countryCurrencyHelper, homeResultAction.loader.fragment.countryCurrencyResponse, homeResultAction.loader.currencyCache);
            ApiRequest.saveResponse(homeResultAction.loader.attributesTask, homeResultAction.loader.fragment.attributeResponse, homeResultAction.loader.paymentCache);
            ApiRequest.saveResponse(homeResultAction.loader.menuAccessTask, homeResultAction.loader.fragment.menuAccessResponse, null);
            ApiRequest.saveResponse(homeResultAction.loader.paymentModeListHelper, homeResultAction.loader.fragment.paymentModeResponse, homeResultAction.loader.remittanceCache);
            ApiRequest.saveResponse(homeResultAction.loader.remittanceAttributesHelper, homeResultAction.loader.fragment.remittanceAttributeResponse, null);
        } catch (Exception e) {
            AppUtils.logError(homeResultAction.loader.fragment.getActivity(), e);
        }
    }
}
