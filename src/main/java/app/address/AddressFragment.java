/*
 * Collects a postal address from country, province and city dropdowns plus street and postal-code
 * fields, and passes it back as a ConsolidateAddress to the caller that the mode field selects.
 * Callers inject the mode, data sets, callbacks and any existing address through the setters
 * before the view is created. onViewCreated filters and sorts the lists on a background task. It
 * then either preselects a country for a new address or replays the stored codes of an existing
 * one into the fields. Picking a country or province calls loadSelection, and the loaded callbacks
 * rebuild the next dropdown down. Done validates and fills the working address, while cancel and
 * back hand back the snapshot taken when the address was injected.
 */
package app.address;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.Address;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.fragment.home.salary.employer.EmployerProfileFragment;

import app.base.PasswordVerifyFragment;
import app.dynamic.fragment.AddressFieldFragment;
import app.remit.status.AddRecipientFragment;
import app.R;
import app.ui.popup.AutoCompletePopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;

public class AddressFragment extends PasswordVerifyFragment {
    private View rootView;
    private Toolbar toolbar;
    private LinearLayout rootLayout, dummyFocusView;
    private LoadingCompound loadingView;
    private AppCompatButton doneButton, cancelButton;
    private ClearableAutoCompleteTextViewAsDropDown countryInput, provinceInput, cityInput;
    private ClearableEditText addressInput, postalCodeInput;
    private AutoCompletePopup countryDropdown, provinceDropdown, cityDropdown;
    private String countryName, provinceName, cityName;

    /**
     * Hold the lists each dropdown currently offers. AddressAdapter instances read from them,
     * setupProvinces and setupCities refill provinces and cities, and the restore path in
     * onViewCreated replaces all three with new Address objects.
     */
    private Address countries = new Address(), provinces = new Address(), cities = new Address();

    /**
     * The user's current picks. selectedCountry and selectedProvince choose which province or city
     * group is matched by code, and their indexOf in countries or provinces gives the position
     * passed to the setup methods.
     */
    private com.obnomex.slide.userapp.model.countrylist.Result selectedCountry;
    private com.obnomex.slide.userapp.model.province.ProvinceList selectedProvince;
    private com.obnomex.slide.userapp.model.city.CityList selectedCity;

    /**
     * Full data sets grouped by parent code. The setup methods scan these for the group whose
     * country or province code matches the current selection.
     */
    private CountryList countryList;
    private Province province;
    private City city;

    /**
     * When non-empty, this code picks the preselected country for a new address instead of the
     * logged-in user's host-address country.
     */
    private String countryCode;

    private Recipient recipient;

    /**
     * Selects where done, cancel and back report. 101 and 102 go to addressCallback (saved vs
     * consolidated), 103 to addressListener, 105 to storeCallback, 106 to salaryListener and 107
     * to consolidateListener. Modes 103 and 105 also make the postal code optional, and 105 limits
     * countries to the currency's country. It must be set before the view is bound, because
     * bindViews reads it for the postal hint.
     */
    private int mode = 101;
    /**
     * Working address edited by selections and filled on done. A null value when the background
     * task finishes marks a new address. originalAddress is the snapshot that cancel and back hand
     * back.
     */
    private ConsolidateAddress consolidateAddress;
    private ConsolidateAddress originalAddress;

    private KycVerificationFragment addressCallback;
    private app.filter.AddRecipientFragment storeCallback;
    private EmployerProfileFragment salaryListener;
    private AddressFieldFragment.AddressSelectionListener consolidateListener;
    private AddRecipientFragment addressListener;

    private NewUserLogin userLogin;

    /**
     * Read only when mode is 105, to filter countries by its country code. It must be set before
     * the view is created in that mode, because the filter dereferences it outside any try block.
     */
    com.obnomex.slide.userapp.model.countrycurrency.Result currency;

    /**
     * 1002 requests cities for the selected province and 1001 requests provinces for the selected
     * country; any other value does nothing. The matching selection must be non-null, or getCode
     * throws.
     */
    public void loadSelection(int refType) {
        if (refType == 1002) loadCities(selectedProvince.getCode());
        else if (refType == 1001) loadProvinces(selectedCountry.getCode());
    }

    /**
     * Keeps the loaded city data and rebuilds the city dropdown, using the selected province's
     * position in the current provinces list as the index for the province code.
     */
    @Override
    public void onCityLoaded(City city) {
        super.onCityLoaded(city);

        this.city = city;
        setupCities(provinces.getProvince().indexOf(selectedProvince));
    }

    /**
     * Keeps the loaded province data and rebuilds the province dropdown for the selected country's
     * position in countries.
     */
    @Override
    public void onProvinceLoaded(Province province) {
        super.onProvinceLoaded(province);

        this.province = province;
        // Clearing the previous pick first means a province left over from another country cannot
        // trigger a city load in the check below.
        selectedProvince = null;
        setupProvinces(countries.getCountry().indexOf(selectedCountry));

        // Reads selectedProvince. setupProvinces sets it only when the selected country has
        // exactly one province; otherwise cities wait until a province is picked.
        if (selectedProvince != null) loadSelection(1002);
    }

    /**
     * index points into cities.getCity(). A chosen city unlocks the street field and records the
     * city's display name for the final text and its code on the working address.
     */
    public void selectCity(int index) {
        addressInput.setEnabled(true);

        cityName = cities.getCity().get(index).getName();
        consolidateAddress.setCityCode(cities.getCity().get(index).getCode());
    }

    /**
     * Finds the province group whose country code equals selectedCountry's code, ignoring case. It
     * installs that group as provinces and builds a filtering popup whose clicks set
     * selectedProvince and request cities. If no group matches, provinces keeps its earlier
     * contents. selectedCountry must be set before this is called.
     */
    public void setupProvinces(final int countryPosition) {
        // Drops any adapter attached directly by the restore path in onViewCreated, so choices
        // come only from the popup built below.
        provinceInput.setAdapter(null);
        countryName = selectedCountry.getName();

        for (com.obnomex.slide.userapp.model.province.Result provinceList : province.getResult()) {
            if (provinceList.getCountryCode().compareToIgnoreCase(selectedCountry.getCode()) == 0) {
                provinces.setProvince((ArrayList<ProvinceList>) provinceList.getProvinceList());
                final AddressAdapter adapter = new AddressAdapter(getActivity(), provinces, 1);

                // The adapter shows provinces and filters against this second Address, which holds
                // the same group's list.
                Address filterAddress = new Address();
                filterAddress.setProvince((ArrayList<ProvinceList>) provinceList.getProvinceList());

                adapter.setFilterAddress(filterAddress);
                adapter.setFiltering(true);

                // The popup's title is the province prompt and it starts from the field's current
                // text. Each click writes the name into the field, stores the pick and asks for
                // its cities.
                provinceDropdown = new AutoCompletePopup(getActivity(), getString(R.string.select_province), provinceInput.getText().toString(), 11005, provinceInput, adapter, adapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        provinceInput.setText(((ProvinceList) adapter.getItem(position)).getName());
                        selectedProvince = (ProvinceList) adapter.getItem(position);

                        loadSelection(1002);
                    }
                });

                provinceInput.setEnabled(true);
                provinceInput.setText("");

                // countryPosition indexes countries. For example, if the chosen country is third
                // in the sorted list, position 2 supplies the country code written to the working
                // address.
                consolidateAddress.setCountryCode(countries.getCountry().get(countryPosition).getCode());

                break;
            }
        }

        // Any exception in this block is swallowed, leaving the inputs as the loop set them.
        try {
            // With exactly one province, for example a group [North], the province is filled in
            // and chosen automatically, and cities are built at index 0 from the city data already
            // held, without waiting for a click. Otherwise the city field is cleared and disabled
            // until a province is picked.
            if (provinces.getProvince().size() == 1) {
                provinceInput.setEnabled(true);
                provinceInput.setText(provinces.getProvince().get(0).getName());

                consolidateAddress.setProvinceCode(provinces.getProvince().get(0).getCode());

                selectedProvince = provinces.getProvince().get(0);
                setupCities(0);
            } else {
                provinceInput.setText("");
                provinceInput.setEnabled(true);

                cityInput.setText("");
                cityInput.setEnabled(false);
            }
        } catch (Exception e) {}
    }

    /**
     * Builds the country popup over the sorted countries and wires touch, focus and IME handlers
     * for the inputs. Both branches of the post-load step in onViewCreated call it.
     */
    public void setupCountries() {
        final AddressAdapter adapter = new AddressAdapter(getActivity(), countries, 0);
        adapter.setFiltering(true);

        Address filterAddress = new Address();
        filterAddress.setCountry((ArrayList<com.obnomex.slide.userapp.model.countrylist.Result>) countryList.getResult());

        adapter.setFilterAddress(filterAddress);

        try {
            // Clicking a country fills the field, stores the pick and asks for its provinces
            // through loadSelection(1001).
            countryDropdown = new AutoCompletePopup(getActivity(), getString(R.string.select_country), countryInput.getText().toString(), 11005, countryInput, adapter, adapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    countryInput.setText(((com.obnomex.slide.userapp.model.countrylist.Result) adapter.getItem(position)).getName());
                    selectedCountry = (com.obnomex.slide.userapp.model.countrylist.Result) adapter.getItem(position);

                    loadSelection(1001);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning true consumes the touch, so the field never opens the soft keyboard. Focus
        // moves to the dummy view and the popup is shown instead.
        countryInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());

                try {
                    countryDropdown.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        // Covers focus that reaches the field without a touch. Moving focus to the dummy view at
        // once keeps the field from holding focus and showing a keyboard.
        countryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());

                    try {
                        countryDropdown.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // provinceDropdown is read when the event fires. Before any country is chosen it can still
        // be null, and show() then throws an exception that is only printed.
        provinceInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());

                try {
                    provinceDropdown.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        provinceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());

                    try {
                        provinceDropdown.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same handling for the city field. cityDropdown exists only after setupCities has matched
        // a province group.
        cityInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());

                try {
                    cityDropdown.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        cityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());

                    try {
                        cityDropdown.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The keyboard's Done action on the postal field submits the form through the done button.
        // Returning false lets the default editor action continue as well.
        postalCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneButton.performClick();
                }
                return false;
            }
        });
    }

    /**
     * Mirrors setupProvinces one level down. It matches the city group by selectedProvince's code,
     * installs it as cities, and builds a popup whose clicks call selectCity. provinceIndex
     * indexes provinces to set the province code. selectedProvince and city must be non-null.
     */
    public void setupCities(final int provinceIndex) {
        cityInput.setAdapter(null);
        provinceName = selectedProvince.getName();

        for (com.obnomex.slide.userapp.model.city.Result cityList : city.getResult()) {
            if (cityList.getProvinceCode().compareToIgnoreCase(selectedProvince.getCode()) == 0) {
                cities.setCity((ArrayList<com.obnomex.slide.userapp.model.city.CityList>) cityList.getCityList());
                final AddressAdapter adapter = new AddressAdapter(getActivity(), cities, 2);

                Address filterAddress = new Address();
                filterAddress.setCity((ArrayList<com.obnomex.slide.userapp.model.city.CityList>) cityList.getCityList());

                adapter.setFilterAddress(filterAddress);
                adapter.setFiltering(true);

                cityDropdown = new AutoCompletePopup(getActivity(), getString(R.string.select_city), cityInput.getText().toString(), 11005, cityInput, adapter, adapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        cityInput.setText(((CityList) adapter.getItem(position)).getName());
                        selectedCity = (CityList) adapter.getItem(position);

                        // position is the adapter's position and is passed as an index into
                        // cities.getCity().
                        selectCity(position);
                    }
                });

                cityInput.setEnabled(true);
                cityInput.setText("");

                consolidateAddress.setProvinceCode(provinces.getProvince().get(provinceIndex).getCode());

                break;
            }
        }

        try {
            // A province with a single city selects it straight away through selectCity(0), which
            // also enables the street field. Otherwise the field is cleared and left open for a
            // pick.
            if (cities.getCity().size() == 1) {
                cityInput.setEnabled(true);
                cityInput.setText(cities.getCity().get(0).getName());

                consolidateAddress.setCityCode(cities.getCity().get(0).getCode());

                com.obnomex.slide.userapp.model.city.CityList availableList = cities.getCity().get(0);
                selectCity(0);
            } else {
                cityInput.setText("");
                cityInput.setEnabled(true);
            }
        } catch (Exception e) {}
    }

    /**
     * Looks up every view from rootView, so it must run after onCreateView has inflated the
     * layout.
     */
    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The toolbar's back action uses backClickListener5, so leaving through the toolbar
        // restores the original address just as cancel does.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener5, this, false);

        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        // Touches on the root layout hide the keyboard, with the dummy view available to take
        // focus.
        AppUtils.setupHideKeyboardOnTouch(getActivity(), rootLayout, dummyFocusView);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        cancelButton = (AppCompatButton) rootView.findViewById(R.id.btnCancel);
        doneButton = (AppCompatButton) rootView.findViewById(R.id.btnDone);

        countryInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.etIDCountry);
        cityInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.etIDCity);
        provinceInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.etIDProvince);
        addressInput = (ClearableEditText) rootView.findViewById(R.id.etIDAddress);
        postalCodeInput = (ClearableEditText) rootView.findViewById(R.id.etIDPostalcode);

        // Modes 103 and 105 skip postal validation on done, so the hint marks the field optional.
        if (mode == 103 || mode == 105) {
            postalCodeInput.setHint(getString(R.string.postal_code_optional));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.addressfragment_layout, container, false);
        return rootView;
    }

    /**
     * Ignores the loaded currency.
     */
    public void onCurrencyLoaded(com.obnomex.slide.userapp.model.countrycurrency.Result result) {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        AppUtils.trackScreen(getActivity(), "Screen: Address");

        // Replaces any list passed to setCountryList with the one held in preferences.
        countryList = AppPreferences.getInstance(getActivity()).getCountryList();

        // Filters and sorts the data off the main thread, with the loading view shown around the
        // work. The dropdowns are built only in onPostExecute, after sorting, so their order is
        // alphabetical.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Keeps only countries whose code equals the currency's country code, ignoring
                // case. If exactly one matches, that country is the only choice offered.
                if (mode == 105) {
                    CountryList countryLists = countryList;
                    countryList = new CountryList();

                    ArrayList<com.obnomex.slide.userapp.model.countrylist.Result> results = new ArrayList<>();

                    for (com.obnomex.slide.userapp.model.countrylist.Result list : countryLists.getResult()) {
                        if (list.getCode().equalsIgnoreCase(currency.getCountryCode())) {
                            results.add(list);
                        }
                    }

                    countryList.setResult(results);
                }
                try {
                    // All comparators compare names ignoring case. If sorting countries fails, the
                    // outer catch also skips the province and city sorts. A failure in one
                    // province or city group is caught per group, so the other groups are still
                    // sorted.
                    Collections.sort(countryList.getResult(), new Comparator<com.obnomex.slide.userapp.model.countrylist.Result>() {
                        @Override
                        public int compare(com.obnomex.slide.userapp.model.countrylist.Result lhs, com.obnomex.slide.userapp.model.countrylist.Result rhs) {
                            return lhs.getName().compareToIgnoreCase(rhs.getName());
                        }
                    });

                    if (province != null) {
                        for (int position = 0; position < province.getResult().size(); position++) {
                            try {
                                Collections.sort(province.getResult().get(position).getProvinceList(), new Comparator<com.obnomex.slide.userapp.model.province.ProvinceList>() {
                                    @Override
                                    public int compare(com.obnomex.slide.userapp.model.province.ProvinceList lhs, com.obnomex.slide.userapp.model.province.ProvinceList rhs) {
                                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    if (city != null) {
                        for (int position = 0; position < city.getResult().size(); position++) {
                            try {
                                Collections.sort(city.getResult().get(position).getCityList(), new Comparator<com.obnomex.slide.userapp.model.city.CityList>() {
                                    @Override
                                    public int compare(com.obnomex.slide.userapp.model.city.CityList lhs, com.obnomex.slide.userapp.model.city.CityList rhs) {
                                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loadingView.showLoading();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Runs on the main thread, so the views are filled and the dropdowns built here.
                loadingView.hideLoading(true);

                try {
                    countries.setCountry((ArrayList<com.obnomex.slide.userapp.model.countrylist.Result>) countryList.getResult());

                    // No injected address means a new one. An empty ConsolidateAddress is created,
                    // and a country is preselected only when userLogin is set.
                    if (consolidateAddress == null) {
                        consolidateAddress = new ConsolidateAddress();

                        try {
                            if (userLogin != null) {
                                for (com.obnomex.slide.userapp.model.countrylist.Result list : countries.getCountry()) {
                                    // The injected countryCode wins when non-empty; otherwise the
                                    // host address's country is used. For example, with
                                    // countryCode empty and a host country equal to the fifth list
                                    // entry's code, that entry is filled in.
                                    if (!AppHelper.isEmpty(countryCode)) {
                                        if (countryCode.equalsIgnoreCase(list.getCode())) {
                                            countryInput.setText(list.getName());
                                            consolidateAddress.setCountryCode(list.getCode());
                                            // selectedCountry must be assigned before
                                            // setupProvinces, which reads its name and code.
                                            selectedCountry = list;

                                            setupProvinces(countries.getCountry().indexOf(list));

                                            countryName = list.getName();
                                            provinceInput.setEnabled(true);

                                            break;
                                        }
                                    } else {
                                        if (userLogin.getResult().getUser().getHostAddress().getCountry().equalsIgnoreCase(list.getCode())) {
                                            countryInput.setText(list.getName());
                                            consolidateAddress.setCountryCode(list.getCode());
                                            selectedCountry = list;

                                            setupProvinces(countries.getCountry().indexOf(list));

                                            countryName = list.getName();
                                            provinceInput.setEnabled(true);

                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        setupCountries();
                    } else {
                        // Restore path for an injected address. Each setup call clears its field's
                        // text, so the stored names are written after the matching setup call has
                        // run.
                        try {
                            countries = new Address();
                            countries.setCountry((ArrayList<com.obnomex.slide.userapp.model.countrylist.Result>) countryList.getResult());
                            setupCountries();

                            for (com.obnomex.slide.userapp.model.countrylist.Result list : countryList.getResult()) {
                                if (list.getCode().compareToIgnoreCase(consolidateAddress.getCountryCode()) == 0) {
                                    countryInput.setText(list.getName());
                                    selectedCountry = list;

                                    // setupProvinces clears the province field or fills a single
                                    // province, and the loop below then overwrites the field with
                                    // the stored province.
                                    setupProvinces(countries.getCountry().indexOf(list));
                                    countryName = list.getName();

                                    break;
                                }
                            }


                            // Searches the stored country's group for the stored province code and
                            // fills its name and selection. It then installs the group with a
                            // plain adapter and enables the field.
                            for (com.obnomex.slide.userapp.model.province.Result list : province.getResult()) {
                                if (list.getCountryCode().compareToIgnoreCase(consolidateAddress.getCountryCode()) == 0) {
                                    for (com.obnomex.slide.userapp.model.province.ProvinceList provinceList : list.getProvinceList()) {
                                        if (provinceList.getCode().compareToIgnoreCase(consolidateAddress.getProvinceCode()) == 0) {
                                            provinceInput.setText(provinceList.getName());
                                            provinceName = provinceList.getName();
                                            selectedProvince = provinceList;

                                            break;
                                        }
                                    }

                                    provinces = new Address();
                                    provinces.setProvince((ArrayList<com.obnomex.slide.userapp.model.province.ProvinceList>) list.getProvinceList());

                                    provinceInput.setAdapter(new AddressAdapter(getActivity(), provinces, 1));
                                    provinceInput.setEnabled(true);
                                }
                            }

                            // Builds the city popup for the restored province. It runs before the
                            // city loop because setupCities clears the city text that the loop
                            // then restores.
                            if (selectedProvince != null) setupCities(provinces.getProvince().indexOf(selectedProvince));

                            // Fills the stored city's name from its code and installs the matching
                            // group. selectedCity stays unset here, and only cityName is restored.
                            for (com.obnomex.slide.userapp.model.city.Result list : city.getResult()) {
                                if (list.getProvinceCode().compareToIgnoreCase(consolidateAddress.getProvinceCode()) == 0) {
                                    for (com.obnomex.slide.userapp.model.city.CityList cityList : list.getCityList()) {
                                        if (cityList.getCode().compareToIgnoreCase(consolidateAddress.getCityCode()) == 0) {
                                            cityInput.setText(cityList.getName());
                                            cityName = cityList.getName();

                                            break;
                                        }
                                    }

                                    cities = new Address();
                                    cities.setCity((ArrayList<com.obnomex.slide.userapp.model.city.CityList>) list.getCityList());

                                    cityInput.setAdapter(new AddressAdapter(getActivity(), cities, 2));
                                    cityInput.setEnabled(true);
                                }
                            }

                            // The street part is the stored street text, else the first segment of
                            // the consolidated address
                            String consolidatedAddress = consolidateAddress.getAddress();
                            // For example, with no stored street and "12 Main St, North,
                            // Springfield, Utopia 12345", the field gets "12 Main St".
                            if (AppHelper.isEmpty(consolidatedAddress)) consolidatedAddress = consolidateAddress.getConsolidateAddress().split(",")[0];

                            if (!AppHelper.isEmpty(consolidatedAddress)) {
                                addressInput.setText(consolidatedAddress);
                            }

                            if (!AppHelper.isEmpty(consolidateAddress.getPostalCode())) {
                                postalCodeInput.setText(consolidateAddress.getPostalCode());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to its default handling.
                return false;
            }
        });

        // Street, city and province must be non-empty. The postal code is also required except in
        // modes 103 and 105.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.throrinstudio.android.common.libs.validator.Validate addressValidate = new com.throrinstudio.android.common.libs.validator.Validate(addressInput);
                addressValidate.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                com.throrinstudio.android.common.libs.validator.Validate cityValidate = new com.throrinstudio.android.common.libs.validator.Validate(cityInput);
                cityValidate.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                com.throrinstudio.android.common.libs.validator.Validate provinceValidate = new com.throrinstudio.android.common.libs.validator.Validate(provinceInput);
                provinceValidate.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                com.throrinstudio.android.common.libs.validator.Form validation = new com.throrinstudio.android.common.libs.validator.Form();

                com.throrinstudio.android.common.libs.validator.Validate postalValidate = new com.throrinstudio.android.common.libs.validator.Validate(postalCodeInput);

                if (mode != 103 && mode != 105) {
                    postalValidate.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                    validation.addValidates(postalValidate);

                    // For a country named Singapore, matched ignoring case, a postal code shorter
                    // than six characters shows a message and stops before the other checks. For
                    // example, "12345" has length 5 and is rejected.
                    if (!TextUtils.isEmpty(countryName) && countryName.compareToIgnoreCase("singapore") == 0) {
                        if (postalCodeInput.length() < 6) {
                            AppHelper.showMessage(getActivity(), getString(R.string.please_enter_valid_postal_code));
                            return;
                        }
                    }
                }

                validation.addValidates(addressValidate);
                validation.addValidates(cityValidate);
                validation.addValidates(provinceValidate);

                if (validation.validate()) {
                    // Street trimmed, then province, city, country and the postal code after a
                    // space, for example "12 Main St, North, Springfield, Utopia 12345". The
                    // province comes before the city.
                    String address = addressInput.getText().toString().trim() + ", " + provinceName + ", " + cityName + ", " + countryName + " " + postalCodeInput.getText().toString();
                    // Stores the untrimmed street text, which the restore path prefers over
                    // splitting the consolidated string.
                    consolidateAddress.setAddress(addressInput.getText().toString());
                    consolidateAddress.setPostalCode(postalCodeInput.getText().toString());
                    consolidateAddress.setConsolidateAddress(address);

                    // The codes were already set during selection, so the callbacks receive the
                    // same object that was injected or created, now fully filled.
                    if (mode == 101) {
                        addressCallback.setSavedAddress(consolidateAddress);
                    } else if (mode == 102) {
                        addressCallback.setConsolidatedAddress(consolidateAddress);
                    } else if (mode == 103) {
                        addressListener.setConsolidateAddress(consolidateAddress);
                        addressListener.setIgnoreCountryChange(true);
                    } else if (mode == 105) {
                        storeCallback.setConsolidateAddress(consolidateAddress);
                        storeCallback.setEditMode(true);

                        if (recipient != null) {
                            storeCallback.setPrefilledRecipient(recipient);
                        }
                    } else if (mode == 106) {
                        salaryListener.setConsolidateAddress(consolidateAddress);
                        salaryListener.setCountryCode(consolidateAddress.getCountryCode());
                    } else if (mode == 107) {
                        consolidateListener.onAddressSelected(consolidateAddress);
                    }

                    if (addressListener != null) addressListener.setIgnoreCountryChange(true);
                    // Leaves the screen after the address has been handed over.
                    getHostActivity().onBackPressed();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the working address and hands each mode's callback the snapshot from
                // setConsolidateAddress instead. Mode 107 gets no call here.
                consolidateAddress = null;

                try {
                    if (mode == 101) {
                        addressCallback.setSavedAddress(originalAddress);
                    } else if (mode == 102) {
                        addressCallback.setConsolidatedAddress(originalAddress);
                    } else if (mode == 103) {
                        addressListener.setConsolidateAddress(originalAddress);
                    } else if (mode == 105) {
                        storeCallback.setConsolidateAddress(originalAddress);
                    } else if (mode == 106) {
                        salaryListener.setConsolidateAddress(originalAddress);
                    }

                    if (addressListener != null) addressListener.setIgnoreCountryChange(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getHostActivity().onBackPressed();
            }
        });

    }

    /**
     * Like the other setters, this must be called before the view is created, because
     * onViewCreated and the button handlers read the fields only then.
     */
    public void setStoreCallback(app.filter.AddRecipientFragment storeCallback) {
        this.storeCallback = storeCallback;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setCountryList(CountryList countryList) {
        this.countryList = countryList;
    }
    public void setConsolidateListener(AddressFieldFragment.AddressSelectionListener consolidateListener) {
        this.consolidateListener = consolidateListener;
    }
    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }
    public void setSalaryListener(EmployerProfileFragment salaryListener) {
        this.salaryListener = salaryListener;
    }
    public void setProvince(Province province) {
        this.province = province;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result currency) {
        this.currency = currency;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }
    public void setAddressCallback(KycVerificationFragment addressCallback) {
        this.addressCallback = addressCallback;
    }
    /**
     * Keeps the caller's object as the working address, so selections edit it directly. It also
     * copies six fields into a separate snapshot for cancel and back. A null argument makes the
     * copy throw, which leaves originalAddress null, so cancel would then hand back null.
     */
    public void setConsolidateAddress(ConsolidateAddress consolidateAddress) {
        this.consolidateAddress = consolidateAddress;

        originalAddress = new ConsolidateAddress();

        try {
            originalAddress.setAddress(consolidateAddress.getAddress());
            originalAddress.setCityCode(consolidateAddress.getCityCode());
            originalAddress.setConsolidateAddress(consolidateAddress.getConsolidateAddress());
            originalAddress.setCountryCode(consolidateAddress.getCountryCode());
            originalAddress.setPostalCode(consolidateAddress.getPostalCode());
            originalAddress.setProvinceCode(consolidateAddress.getProvinceCode());
        } catch (Exception e) {
            originalAddress = null;
        }
    }

    /**
     * Toolbar back handler. It matches the cancel button, dropping the working address and handing
     * back the snapshot for the current mode before closing the screen.
     */
    protected View.OnClickListener backClickListener5 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            consolidateAddress = null;

            try {
                if (mode == 101) {
                    addressCallback.setSavedAddress(originalAddress);
                } else if (mode == 102) {
                    addressCallback.setConsolidatedAddress(originalAddress);
                } else if (mode == 103) {
                    addressListener.setConsolidateAddress(originalAddress);
                } else if (mode == 105) {
                    storeCallback.setConsolidateAddress(originalAddress);
                } else if (mode == 106) {
                    salaryListener.setConsolidateAddress(originalAddress);
                } else if (mode == 107) {
                    consolidateListener.onAddressSelected(consolidateAddress);
                }

                if (addressListener != null) addressListener.setIgnoreCountryChange(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            getHostActivity().onBackPressed();
        }
    };
}
