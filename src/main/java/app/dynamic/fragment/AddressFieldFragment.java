/*
 * Shows one address as a single line in a form field and, when the field is enabled, opens an
 * AddressFragment picker to change it. The address lives in an AddressHolder that the owner can
 * share. After the view is created, a DataLoader on a single-thread executor reads the stored
 * country list, matches the holder's country code to get a country name and starts loadProvinces.
 * The overridden onProvinceLoaded and onCityLoaded receive province and city data, match the
 * holder's codes to names, and onCityLoaded writes the joined line back into the holder's
 * ConsolidateAddress before refreshing the field. The title text, the required flag, the enabled
 * flag and the holder are read during view creation and the first load, so they should be set
 * before the view is created.
 */
package app.dynamic.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.address.AddressFragment;
import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;

/**
 * loadProvinces, loadCities and getHostActivity are inherited, as are the onProvinceLoaded and
 * onCityLoaded methods overridden here.
 */
public class AddressFieldFragment extends PasswordVerifyFragment {

    private HomeTabFragment pageNavigator;
    /**
     * When a holder is present, the load reads getAddress3().getCountryCode(), so a holder without
     * an address makes the background step fail into AppUtils.handleException.
     */
    private AddressHolder addressHolder;

    private ClearableEditText addressField;
    private TextView titleView;
    private AddressRefreshListener listener;
    private String label, titleText;
    private View rootView;
    /**
     * Applied in bindViews and again in each updateView; when false, no picker listeners are
     * attached and the clear icon is hidden.
     */
    private boolean enabled;

    private final int layoutResId = R.layout.dynamicaddressfragment_layout;

    /**
     * Passed to AppUtils.executeTask with the DataLoader, so the country lookup runs on this
     * single worker rather than in onViewCreated itself.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AddressFieldFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(this.layoutResId, container, false);
        // Kept for bindViews, which runs from onViewCreated after inflation.
        rootView = v;
        return v;
    }

    /**
     * Wraps the ConsolidateAddress that the owner and this fragment share. setConsolidateAddress2
     * changes the address inside the holder, so a holder fetched earlier through
     * getAddressHolder sees the new address.
     */
    public static class AddressHolder {
        private ConsolidateAddress address;

        public AddressHolder() {

        }

        public ConsolidateAddress getAddress3() {
            return this.address;
        }

        public void setAddress(ConsolidateAddress address) {
            this.address = address;
        }
    }

    /**
     * Implemented inline by updateView to receive the address chosen in the picker.
     */
    public interface AddressSelectionListener {
        void onAddressSelected(ConsolidateAddress address);
    }

    /**
     * onReset is called when the load starts and onRefresh at the start of every updateView, so an
     * owner learns when the field is about to be refilled.
     */
    public interface AddressRefreshListener {
        void onRefresh();

        void onReset();
    }

    private AppUtils.DataLoader loadTask;
    private CountryList countryList;
    private Province province;
    private City city;

    /**
     * Each part stays a dash until a lookup or the holder supplies it, so an unmatched code shows
     * as a dash in the joined line; the values stay on the fragment between calls.
     */
    String addressLine = "-";
    String countryName = "-";
    String provinceName = "-";
    String cityName = "-";
    String postalCode = "-";

    /**
     * Matches the holder's province and city codes, ignoring case, to find the city name, then
     * joins all five parts into the consolidated line.
     */
    @Override
    public void onCityLoaded(City result) {
        super.onCityLoaded(result);
        this.city = result;

        for (com.obnomex.slide.userapp.model.city.Result province : result.getResult()) {
            if (province.getProvinceCode().compareToIgnoreCase(addressHolder.getAddress3().getProvinceCode()) == 0) {
                for (CityList pvs : province.getCityList()) {
                    // The break leaves only the city loop, so the scan goes on over the remaining
                    // province entries and a later match for the same codes overwrites cityName.
                    if (pvs.getCode().compareToIgnoreCase(addressHolder.getAddress3().getCityCode()) == 0) {
                        cityName = pvs.getName();
                        break;
                    }
                }
            }
        }

        // The street line and postal code come straight from the holder and replace their dash
        // only when non-empty.
        if (!AppHelper.isEmptyString(addressHolder.getAddress3().getAddress()))
            addressLine = addressHolder.getAddress3().getAddress();

        if (!AppHelper.isEmptyString(addressHolder.getAddress3().getPostalCode()))
            postalCode = addressHolder.getAddress3().getPostalCode();


        // For example "12 Main St", "West", "Springfield", "Atlantis" and "10110" give "12 Main
        // St, West, Springfield, Atlantis 10110"; with nothing found it reads "-, -, -, - -".
        String address = addressLine + ", " + provinceName + ", " + cityName + ", " + countryName + " " + postalCode;
        // Stored on the holder's address object, so every sharer of the holder sees the line, and
        // updateView then copies it into the field.
        addressHolder.getAddress3().setConsolidateAddress(address);

        updateView();
    }

    /**
     * Finds the entry for the holder's country code, then the province with the holder's province
     * code, keeps its name for the line built in onCityLoaded and starts loadCities with that
     * code; if nothing matches, loadCities is not called from here.
     */
    @Override
    public void onProvinceLoaded(Province province) {
        super.onProvinceLoaded(province);
        this.province = province;

        for (com.obnomex.slide.userapp.model.province.Result resProvince : province.getResult()) {
            if (resProvince.getCountryCode().compareToIgnoreCase(addressHolder.getAddress3().getCountryCode()) == 0) {
                for (ProvinceList pvs : resProvince.getProvinceList()) {
                    if (pvs.getCode().compareToIgnoreCase(addressHolder.getAddress3().getProvinceCode()) == 0) {
                        provinceName = pvs.getName();
                        loadCities(pvs.getCode());
                        break;

                    }
                }
            }
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        loadTask = new AppUtils.DataLoader(getActivity());
        loadTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {
                // The field stays disabled while loading; updateView puts the enabled flag back
                // afterwards.
                addressField.setEnabled(false);
                if (listener != null)
                    listener.onReset();
                // A required field gets its title as HTML with a coloured asterisk after it; an
                // empty titleText leaves the layout's title as it is.
                if (!AppHelper.isEmptyString(titleText)) {
                    if (required)
                        titleView.setText(Html.fromHtml(titleText + "<font color='#FF0000'>" + "*" + "</font>"));
                    else
                        titleView.setText(titleText);
                }
            }

            @Override
            public void onPostExecute() {
                updateView();
            }

            @Override
            public void doInBackground() {
                try {

                    countryList = AppPreferences.getInstance(getActivity()).getCountryList();

                    // With no holder nothing is looked up and countryName stays a dash.
                    if (addressHolder != null) {
                        for (com.obnomex.slide.userapp.model.countrylist.Result res : countryList.getResult()) {
                            // Codes compare ignoring case; the first match sets the name and
                            // starts loadProvinces for that country.
                            if (res.getCode().compareToIgnoreCase(addressHolder.getAddress3().getCountryCode()) == 0) {
                                countryName = res.getName();
                                loadProvinces(res.getCode());
                                break;
                            }
                        }
                    }


                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }
            }


        });
        AppUtils.executeTask(loadTask, executor);
    }

    public String getLabel() {
        return label;
    }

    public AddressHolder getAddressHolder() {
        return addressHolder;
    }

    /**
     * Runs after the load and again from onCityLoaded; each call replaces the touch and focus
     * listeners set by the previous one and reloads the text from the holder.
     */
    public void updateView() {
        if (listener != null)
            listener.onRefresh();

        addressField.setEnabled(enabled);
        if (enabled) {
            // Opens the picker when the finger lifts; returning true for every event consumes all
            // touches, so the edit text never handles them itself.
            addressField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        // The picker gets the country list, province and city data loaded so far,
                        // each of which is still null if its load has not finished.
                        AddressFragment fragment = new AddressFragment();
                        fragment.setCountryList(countryList);
                        fragment.setProvince(province);
                        fragment.setCity(city);
                        fragment.setConsolidateListener(new AddressSelectionListener() {
                            @Override
                            public void onAddressSelected(ConsolidateAddress address) {
                                // The selection is stored in the holder, and its consolidated line
                                // is then shown.
                                setConsolidateAddress2(address);
                                addressField.setText(addressHolder.getAddress3().getConsolidateAddress());
                            }
                        });

                        fragment.setMode(107);

                        if (addressHolder != null)
                            fragment.setConsolidateAddress(addressHolder.getAddress3());

                        getHostActivity().hideSoftKeyboard();

                        // Without a page navigator the picker is built but never shown.
                        if (pageNavigator != null)
                            pageNavigator.navigateToChild(fragment);

                        getHostActivity().hideSoftKeyboard();
                    }

                    return true;
                }
            });

            // Gaining focus, for example through requestAddressFocus, opens the same picker as a
            // touch.
            addressField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {

                        AddressFragment fragment = new AddressFragment();
                        fragment.setCountryList(countryList);
                        fragment.setProvince(province);
                        fragment.setCity(city);
                        fragment.setConsolidateListener(new AddressSelectionListener() {
                            @Override
                            public void onAddressSelected(ConsolidateAddress address) {
                                setConsolidateAddress2(address);
                                addressField.setText(addressHolder.getAddress3().getConsolidateAddress());
                            }
                        });

                        fragment.setMode(107);

                        if (addressHolder != null)
                            fragment.setConsolidateAddress(addressHolder.getAddress3());

                        getHostActivity().hideSoftKeyboard();

                        if (pageNavigator != null)
                            pageNavigator.navigateToChild(fragment);

                        getHostActivity().hideSoftKeyboard();
                    }
                }
            });
        }

        // An exception while reading the holder, such as from a null address, is swallowed and the
        // field keeps its current text.
        if (addressHolder != null) {
            try {
                addressField.setText(addressHolder.getAddress3().getConsolidateAddress());
            } catch (Exception e) {

            }
        }

        if (!enabled)
            addressField.hideClearIcon();
    }

    /**
     * Reads rootView, so it only works after onCreateView.
     */
    public void bindViews() {

        addressField = (ClearableEditText) rootView.findViewById(R.id.et);
        titleView = (TextView) rootView.findViewById(R.id.ti);
        addressField.setEnabled(enabled);

    }

    public void requestAddressFocus() {
        addressField.requestFocus();
    }

    /**
     * Creates the holder on first use; otherwise it replaces the address inside the existing
     * holder, so an owner holding that same holder sees the new value.
     */
    public void setConsolidateAddress2(ConsolidateAddress address) {
        if (this.addressHolder == null)
            this.addressHolder = new AddressHolder();
        this.addressHolder.setAddress(address);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setListener(AddressRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored; it takes effect at the next bindViews or updateView.
     */
    public void setFieldEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * Read in the load's onPreExecute, so it must be set before the view is created to show up.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setAddressHolder(AddressHolder holder) {
        this.addressHolder = holder;
    }

    public void setPageNavigator(HomeTabFragment navigator) {
        this.pageNavigator = navigator;
    }

    private boolean required = false;

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * When required, runs a NotEmptyValidator on the address field through a Form and returns its
     * outcome; a field that is not required always passes.
     */
    public boolean validate2() {
        if (required) {
            com.throrinstudio.android.common.libs.validator.Validate rule = new com.throrinstudio.android.common.libs.validator.Validate(addressField);
            rule.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
            com.throrinstudio.android.common.libs.validator.Form couponListValidator = new com.throrinstudio.android.common.libs.validator.Form();
            couponListValidator.addValidates(rule);
            if (couponListValidator.validate()) {

                return true;
            }
            return false;
        }
        return true;
    }
}
