/*
 * Lets a user add a delivery address for a recipient, or edit one, by picking a country, province
 * and city from chained dropdowns and typing a street address and postal code. It then posts the
 * address to an add or update endpoint. Callers inject the recipient, the country, province and
 * city lists, the delivery mode and an optional existing address through setters before the view
 * is created. onViewCreated starts a background task that keeps only the countries the delivery
 * mode supports and sorts every list by name. Back on the main thread it either preselects a
 * country or prefills the form from consolidatedAddress. Choosing a country rebuilds the province
 * popup, and choosing a province rebuilds the city popup. The chosen codes land in countryCode,
 * provinceCode and cityCode, which submitAddress sends.
 */
package app.address.edit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.AddressAdapter;
import app.address.HomeTabFragment;
import app.filter.MultiRemitConfirmFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.Address;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.addaddress.AddAddress;
import com.obnomex.slide.userapp.model.addressupdate.AddressUpdate;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.DropdownPopup;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * initViews reads recipient and the background task reads countryList, provinces, cities and
 * deliveryModeResult, so the matching setters have to run before the fragment's view is created.
 */
public class AddressEditFragment extends PasswordVerifyFragment {

    /**
     * Working copy of the chosen country, province and city codes, plus postal code and address.
     * When it is null in onPostExecute, the form preselects a country; otherwise its values
     * prefill the form. setSelectedAddress assigns it.
     */
    private ConsolidateAddress consolidatedAddress;
    /**
     * Built from selectedAddress in setSelectedAddress; it is set to null if copying any field
     * throws.
     */
    private ConsolidateAddress selectedConsolidatedAddress;
    private View rootView;
    /**
     * The address being edited; in edit mode its id is sent as recipient_address_id.
     */
    private com.obnomex.slide.userapp.model.addresslisting.Result selectedAddress;
    private Recipient recipient;
    /**
     * Replaced in the background task by a new list that holds only the supported countries,
     * sorted by name.
     */
    private CountryList countryList;
    private Province provinces;
    private City cities;

    /**
     * Decides what AddAddressTask does after a successful add: build the new address and hand it
     * to a caller, or just pop three screens.
     */
    private boolean createNew = false;
    /**
     * Only read on the createNew success path: true pops one screen, false pops two.
     */
    private boolean finishAll = false;
    /**
     * Selects the title text, the submit flow (102 update versus 101 add) and where
     * recipient_address_id comes from.
     */
    private boolean editMode = false;
    private Toolbar toolbar;
    private LoadingCompound loading;
    private AppCompatButton doneButton, cancelButton;
    private ClearableAutoCompleteTextViewAsDropDown countryInput, cityInput, provinceInput;
    private ClearableEditText addressInput, postalCodeInput;
    private LinearLayout rootLayout, dummyFocusLayout, recipientDetailsLayout, saveLayout;
    private TextView recipientDetailsView, titleView;
    /**
     * Wrapper behind the country adapter and popup; the positions that popup clicks report index
     * into its list.
     */
    private Address countries = new Address();
    /**
     * Holds the provinces of the chosen country; onProvinceSelected and the province popup read
     * positions from it.
     */
    private Address provinceAddress = new Address();
    /**
     * Holds the cities of the chosen province; onCitySelected and the city popup read positions
     * from it.
     */
    private Address cityAddress = new Address();
    /**
     * Country code sent on submit; set by a country popup click or by onCountrySelected.
     */
    private String countryCode;
    DropdownPopup countryPopup,cityPopup,provincePopup;
    /**
     * City code sent on submit; set by a city popup click, by auto-selection of a sole city, or by
     * the prefill.
     */
    private String cityCode;
    /**
     * Province code sent on submit; set by a province popup click, by auto-selection of a sole
     * province, or by the prefill.
     */
    private String provinceCode;
    private String countryName, provinceName, cityName;
    private int callerType = 1; //1 = group buy, 2 = remit
    /**
     * Receives the new address after an add when callerType is 1.
     */
    private GroupBuyPaymentFragment addressListCallback;
    /**
     * Receives the new address after an add when callerType is 2.
     */
    private MultiRemitConfirmFragment addressFormCallback;
    private AddressBookFragment addressSelectedCallback;
    private com.obnomex.slide.userapp.model.deliverymode.Result deliveryModeResult;
    private NewUserLogin userLogin;
    /**
     * Navigation container into which the recipient picker is pushed.
     */
    private HomeTabFragment host;
    /**
     * Used only when consolidatedAddress is null and a stored login exists; it wins over the
     * account's own country.
     */
    private String presetCountryCode;
    /**
     * Set to true whenever the recipient details row is tapped and the recipient picker opens.
     */
    public boolean addressUpdated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only kept here; onViewCreated then calls initViews, which looks up every
        // widget from rootView.
        rootView = inflater.inflate(R.layout.addressgroupbuyfragment_layout, container, false);
        return rootView;
    }

    /**
     * Response handler for submitAddress(102). On success it goes back one screen.
     */
    public class UpdateAddressTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loading.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // The spinner is hidden before the response is checked, so it is gone on both the
            // success and the error paths.
            loading.hideLoading(true);

            // When AppUtils.checkResponse returns false, this handler returns without showing a
            // message of its own.
            if (!AppUtils.checkResponse(response, getActivity(), AddressEditFragment.this))
                return;
            try {
                Gson gson = new GsonBuilder().create();
                AddressUpdate result = gson.fromJson(response.body, AddressUpdate.class);

                // Only status 10144 counts as success. Any other status, or an exception while
                // parsing, lands in the catch. The catch shows the message from
                // AppUtils.getErrorMessage, not the text given to the thrown exception.
                if (result.getStatusCode() == 10144) {
                    getHostActivity().onBackPressed();
                } else {
                    throw new Exception(getString(R.string.show_error));
                }
            } catch (Exception e) {
                AppHelper.showMessage(getActivity(), AppUtils.getErrorMessage(getActivity(), response));
            }
        }
    }

    /**
     * Builds and runs a POST request: 101 adds through AddAddressTask and 102 updates through
     * UpdateAddressTask. Any other value sends nothing. Name, dialing code and mobile number come
     * from recipient. Country, province and city are sent from the code fields, not from the input
     * text, so those fields must have been set by a selection or by the prefill.
     */
    public void submitAddress(int flow) {

        ApiRequest apiRequest;

        if (flow == 101) {
            apiRequest = new AddAddressTask();
            apiRequest.setUrl(getApiConfig().getDeliveryRecipientAddressAddUrl(), getHostActivity());
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("POST");
            // If reading the profile id throws, the stack trace is printed and the request still
            // goes out without that parameter.
            try {
                apiRequest.addParam("recipient_user_profile_id", recipient.getUserID());
            } catch (Exception e) {
                e.printStackTrace();
            }
            apiRequest.addParam("name", recipient.getAlias());
            apiRequest.addParam("dialing_code", recipient.getDialing_code());
            apiRequest.addParam("mobile_number", recipient.getMobile_number());
            apiRequest.addParam("country_code", countryCode);
            apiRequest.addParam("province", provinceCode);
            apiRequest.addParam("city", cityCode);
            apiRequest.addParam("address", addressInput.getText().toString());
            apiRequest.addParam("postal_code", postalCodeInput.getText().toString());
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            apiRequest.execute();
        } else if (flow == 102) {
            apiRequest = new UpdateAddressTask();
            apiRequest.setUrl(getApiConfig().getDeliveryRecipientAddressUpdateUrl(), getHostActivity());
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("POST");
            try {
                apiRequest.addParam("recipient_user_profile_id", recipient.getUserID());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // In edit mode the address is identified by the selected address's id; otherwise the
            // recipient's own id is sent in that field.
            if (editMode) {
                apiRequest.addParam("recipient_address_id", selectedAddress.getId());
            } else {
                apiRequest.addParam("recipient_address_id", recipient.getId());
            }
            apiRequest.addParam("name", recipient.getAlias());
            apiRequest.addParam("dialing_code", recipient.getDialing_code());
            apiRequest.addParam("mobile_number", recipient.getMobile_number());
            apiRequest.addParam("country_code", countryCode);
            apiRequest.addParam("province", provinceCode);
            apiRequest.addParam("city", cityCode);
            apiRequest.addParam("address", addressInput.getText().toString());
            apiRequest.addParam("postal_code", postalCodeInput.getText().toString());
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            apiRequest.execute();
        }
    }


    /**
     * Toolbar back action, passed to AppUtils.setupToolbar in initViews.
     */
    protected View.OnClickListener backClickListener22 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getHostActivity().onBackPressed();
        }
    };

    /**
     * Enables the street address input and stores the code of the city at position in
     * consolidatedAddress. position indexes cityAddress's list, so onProvinceSelected must already
     * have loaded that province's cities.
     */
    public void onCitySelected(int position) {
        addressInput.setEnabled(true);
        String newCityName = cityAddress.getCity().get(position).getName();
        consolidatedAddress.setCityCode(cityAddress.getCity().get(position).getCode());
    }

    /**
     * Resets the province choices and records the chosen country's code. It then loads the first
     * province group whose country code matches, ignoring case, and builds a new province popup
     * for it. position is read from both countryList's results and countries' list, so the two
     * must hold the same countries in the same order. onPostExecute fills countries from
     * countryList for this reason. If no group matches, the province list stays empty.
     */
    public void onCountrySelected(int position) {
        provinceInput.setAdapter(null);
        String newCountryName = countryList.getResult().get(position).getName();
        provinceAddress.setProvince(new ArrayList<ProvinceList>());
        countryCode = countryList.getResult().get(position).getCode();

        try {
            consolidatedAddress.setCountryCode(countryList.getResult().get(position).getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (com.obnomex.slide.userapp.model.province.Result provinceResult : provinces.getResult()) {
            if (provinceResult.getCountryCode().compareToIgnoreCase(countries.getCountry().get(position).getCode()) == 0) {
                provinceAddress.setProvince((ArrayList<ProvinceList>) provinceResult.getProvinceList());
                AddressAdapter provinceAdapter = new AddressAdapter(getActivity(), provinceAddress, 1);
                // A province click copies its name and code into the form and calls
                // onProvinceSelected, which loads that province's cities. The inner position
                // belongs to the popup and hides the outer country position.
                provincePopup = new DropdownPopup(getActivity(), getString(R.string.select_province), provinceInput, provinceAdapter, provinceAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        provinceInput.setText(provinceAddress.getProvince().get(position).getName());
                        provinceCode = provinceAddress.getProvince().get(position).getCode();
                        onProvinceSelected(position);
                        try {

                            consolidatedAddress.setProvinceCode(provinceAddress.getProvince().get(position).getCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                provinceInput.setEnabled(true);
                provinceInput.setText("");

                consolidatedAddress.setCountryCode(countries.getCountry().get(position).getCode());
                break;
            }
        }
        try {
            // A country with exactly one province selects it automatically and loads its cities
            // through onProvinceSelected(0). For any other count the province text is cleared and
            // the city input is disabled until a province is picked. Exceptions here are
            // swallowed.
            if (provinceAddress.getProvince().size() == 1) {
                provinceInput.setEnabled(true);
                provinceInput.setText(provinceAddress.getProvince().get(0).getName());
                provinceCode = provinceAddress.getProvince().get(0).getCode();
                consolidatedAddress.setProvinceCode(provinceAddress.getProvince().get(0).getCode());
                onProvinceSelected(0);

            } else {
                provinceInput.setText("");
                provinceInput.setEnabled(true);
                cityInput.setText("");
                cityInput.setEnabled(false);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Builds the country popup from countries, so countries must be filled first; onPostExecute
     * calls this after setting it. It also makes the three location inputs open popups instead of
     * the keyboard, and makes the keyboard's Done action on the postal code trigger doneButton.
     */
    public void setupCountryInput() {
        final AddressAdapter countryAdapter = new AddressAdapter(getActivity(), countries, 0);
        countryPopup =new DropdownPopup(getActivity(), getString(R.string.select_country), countryInput, countryAdapter, countryAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                countryInput.setText(countries.getCountry().get(position).getName());
                countryCode = countries.getCountry().get(position).getCode();
                onCountrySelected(position);
            }
        });

        // Returning true consumes the touch, so the field never takes a cursor. Focus moves to the
        // dummy layout and the keyboard hides before the popup opens.
        countryInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusLayout.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                try {
                    countryPopup.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Handles focus that reaches the country field without a touch, sending it straight on to
        // the dummy layout and the popup.
        countryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dummyFocusLayout.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    try {
                        countryPopup.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        // provincePopup is only assigned in onCountrySelected. Until then show() throws, and the
        // catch keeps that from leaving this handler.
        provinceInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusLayout.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                try {
                    provincePopup.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        });
        provinceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dummyFocusLayout.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    try {
                        provincePopup.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        // cityPopup is only assigned in onProvinceSelected, so tapping the city field before a
        // province has been chosen only prints a stack trace.
        cityInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dummyFocusLayout.requestFocus();
                AppUtils.hideKeyboard(getActivity());

                try {
                    cityPopup.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        });
        cityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dummyFocusLayout.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    try {
                        cityPopup.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        postalCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false after performClick lets the editor's default Done handling run
                // as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneButton.performClick();
                }
                return false;
            }
        });
    }

    /**
     * Works like onCountrySelected one level lower. It loads the cities of the first city group
     * whose province code matches the province at position in provinceAddress and rebuilds the
     * city popup. A single city is selected automatically through onCitySelected(0), which also
     * enables the street address input. Otherwise the city text is cleared and the input stays
     * enabled.
     */
    public void onProvinceSelected(int position) {

        cityInput.setAdapter(null);
        String newProvinceName = provinceAddress.getProvince().get(position).getName();
        cityAddress.setCity(new ArrayList<CityList>());

        for (com.obnomex.slide.userapp.model.city.Result cityResult : cities.getResult()) {
            if (cityResult.getProvinceCode().compareToIgnoreCase(provinceAddress.getProvince().get(position).getCode()) == 0) {
                cityAddress.setCity((ArrayList<CityList>) cityResult.getCityList());
                final AddressAdapter cityAdapter = new AddressAdapter(getActivity(), cityAddress, 2);
                // A city click stores the name and code and calls onCitySelected. The code written
                // to consolidatedAddress there is written again in the try below.
                cityPopup= new DropdownPopup(getActivity(), getString(R.string.select_city), cityInput, cityAdapter, cityAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        cityInput.setText(cityAddress.getCity().get(position).getName());
                        cityCode = cityAddress.getCity().get(position).getCode();
                        onCitySelected(position);

                        try {
                            consolidatedAddress.setCityCode(cityAddress.getCity().get(position).getCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                cityInput.setEnabled(true);
                cityInput.setText("");
                consolidatedAddress.setProvinceCode(provinceAddress.getProvince().get(position).getCode());
                break;
            }
        }

        try {
            // Worked example: a province whose group lists exactly one city fills cityInput with
            // that city's name, sets cityCode and calls onCitySelected(0). With two or more cities
            // the user has to pick one.
            if (cityAddress.getCity().size() == 1) {
                cityInput.setEnabled(true);
                cityInput.setText(cityAddress.getCity().get(0).getName());
                cityCode = cityAddress.getCity().get(0).getCode();
                consolidatedAddress.setCityCode(cityAddress.getCity().get(0).getCode());
                onCitySelected(0);
            } else {
                cityInput.setText("");
                cityInput.setEnabled(true);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Must run after onCreateView has inflated rootView, because every lookup here reads from it.
     */
    public void initViews() {

        toolbar = rootView.findViewById(R.id.toolbar);
        // The toolbar's back button runs backClickListener22, which goes back one screen.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener22, AddressEditFragment.this, false);
        rootLayout = rootView.findViewById(R.id.LLRoot);
        dummyFocusLayout = rootView.findViewById(R.id.LLDummyFocusView);
        recipientDetailsLayout = rootView.findViewById(R.id.LLRecipientDetails);
        saveLayout = rootView.findViewById(R.id.LLSave);
        // dummyFocusLayout is the same view the location inputs hand focus to, so tapping the root
        // area and tapping a dropdown both end with focus parked there.
        AppUtils.setupHideKeyboardOnTouch(getActivity(), rootLayout, dummyFocusLayout);
        loading = rootView.findViewById(R.id.ld);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        doneButton = rootView.findViewById(R.id.btnDone);
        countryInput = rootView.findViewById(R.id.etIDCountry);
        cityInput = rootView.findViewById(R.id.etIDCity);
        provinceInput = rootView.findViewById(R.id.etIDProvince);
        addressInput = rootView.findViewById(R.id.etIDAddress);
        postalCodeInput = rootView.findViewById(R.id.etIDPostalcode);
        recipientDetailsView = rootView.findViewById(R.id.tvRecipientNameAndAddressDetails);

        // recipient must already be set. Worked example: alias A, dialing code 65 and number
        // 91234567 show as "A" on one line and "+65 91234567" on the next.
        recipientDetailsView.setText(recipient.getAlias() + "\n+" + recipient.getDialing_code() + " " + recipient.getMobile_number());
        titleView = rootView.findViewById(R.id.tvTitle);
        if (editMode) {
            titleView.setText(getString(R.string.edit_address));
        } else {
            titleView.setText(getString(R.string.add_new_address));
        }
    }

    /**
     * Passed on to the recipient picker as its group-buy info.
     */
    public void setAddressSelectedCallback(AddressBookFragment addressSelectedCallback) {
        this.addressSelectedCallback = addressSelectedCallback;
    }

    /**
     * Province-to-city groups; they are sorted in the background task and read by
     * onProvinceSelected and the prefill.
     */
    public void setCities(City cities) {
        this.cities = cities;
    }

    /**
     * Replaced in onViewCreated by the filtered, sorted list, which is also what the recipient
     * picker later receives.
     */
    public void setCountryList(CountryList countryList) {
        this.countryList = countryList;
    }

    /**
     * Must be set before the view is created, because initViews picks the title from it.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Read only in AddAddressTask after a successful add.
     */
    public void setCreateNew(boolean createNew) {
        this.createNew = createNew;
    }

    public void setFinishAll(boolean finishAll) {
        this.finishAll = finishAll;
    }

    public void setAddressListCallback(GroupBuyPaymentFragment addressListCallback) {
        this.addressListCallback = addressListCallback;
    }

    public void setAddressFormCallback(MultiRemitConfirmFragment addressFormCallback) {
        this.addressFormCallback = addressFormCallback;
    }

    public void setHost(HomeTabFragment host) {
        this.host = host;
    }

    public void setProfileItem(ProfileItem profileItem) {
    }

    /**
     * Country-to-province groups; they are sorted in the background task and read by
     * onCountrySelected and the prefill.
     */
    public void setProvinces(Province provinces) {
        this.provinces = provinces;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // initViews must run first, because every listener below and the background task use the
        // views it looks up.
        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Address");

        // Opens the recipient picker with this fragment's lists, delivery mode and selected
        // address, and registers this fragment as its result listener.
        recipientDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    addressUpdated =  true;
                    RecipientSelectFragment recipientSelectFragment = new RecipientSelectFragment();
                    recipientSelectFragment.setNavigator(host);
                    recipientSelectFragment.setGroupBuy(true);
                    recipientSelectFragment.setAddressResult(selectedAddress);
                    recipientSelectFragment.setDeliveryModeResult(deliveryModeResult);
                    recipientSelectFragment.setCountryList(countryList);
                    recipientSelectFragment.setProvince(provinces);
                    recipientSelectFragment.setCity(cities);
                    recipientSelectFragment.setUserLogin(userLogin);
                    recipientSelectFragment.setDeliveryModeResult(deliveryModeResult);
                    recipientSelectFragment.setGroupBuyInfo(addressSelectedCallback);
                    recipientSelectFragment.setResultListener(AddressEditFragment.this);
                    host.navigateToChild(recipientSelectFragment);
                } else {
                    addressUpdated =  true;
                    RecipientSelectFragment recipientSelectFragment = new RecipientSelectFragment();
                    recipientSelectFragment.setNavigator(host);
                    recipientSelectFragment.setGroupBuy(true);
                    recipientSelectFragment.setAddressResult(selectedAddress);
                    recipientSelectFragment.setDeliveryModeResult(deliveryModeResult);
                    recipientSelectFragment.setCountryList(countryList);
                    recipientSelectFragment.setProvince(provinces);
                    recipientSelectFragment.setCity(cities);
                    recipientSelectFragment.setUserLogin(userLogin);
                    recipientSelectFragment.setDeliveryModeResult(deliveryModeResult);
                    recipientSelectFragment.setGroupBuyInfo(addressSelectedCallback);
                    recipientSelectFragment.setResultListener(AddressEditFragment.this);
                    host.navigateToChild(recipientSelectFragment);
                }
            }
        });


        // Filtering and sorting run off the main thread; the form is filled in onPostExecute,
        // after the lists are ready.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            // This login belongs to the task and hides the fragment's field. It is read fresh from
            // AppPreferences, and the preselection below uses it, not the value given to
            // setUserLogin.
            private NewUserLogin userLogin;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading.showLoading();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                CountryList supportedCountryList = new CountryList();
                ArrayList<com.obnomex.slide.userapp.model.countrylist.Result> supportedCountries = new ArrayList<>();
                // Keeps each country whose code equals a supported code, ignoring case. Example:
                // countries A, B and C with supported codes "b" and "c" keep B and C. A supported
                // code listed twice adds its country twice. If reading the supported codes throws,
                // that country is skipped.
                for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult()) {
                    try {
                        for (String supportedCountryCode : deliveryModeResult.getSupportedCountries()) {
                            if (result.getCode().equalsIgnoreCase(supportedCountryCode)) {
                                supportedCountries.add(result);
                            }
                        }
                    } catch (Exception ex) {

                    }
                }

                supportedCountryList.setResult(supportedCountries);
                countryList = supportedCountryList;


                // Case-insensitive sort by name. The dropdown order, and so every position passed
                // to onCountrySelected, follows this order.
                Collections.sort(countryList.getResult(), new Comparator<com.obnomex.slide.userapp.model.countrylist.Result>() {
                    @Override
                    public int compare(com.obnomex.slide.userapp.model.countrylist.Result o1, com.obnomex.slide.userapp.model.countrylist.Result o2) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });
                // Each province group's list is sorted by name in place. A group whose sort throws
                // is left in its original order.
                for (int x = 0; x < provinces.getResult().size(); x++) {
                    try {
                        Collections.sort(provinces.getResult().get(x).getProvinceList(), new Comparator<ProvinceList>() {

                            @Override
                            public int compare(ProvinceList o1, ProvinceList o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                    } catch (Exception ex) {

                    }
                }

                // City lists are sorted by name in place, the same way as the provinces.
                for (int x = 0; x < cities.getResult().size(); x++) {
                    try {
                        Collections.sort(cities.getResult().get(x).getCityList(), new Comparator<CityList>() {

                            @Override
                            public int compare(CityList o1, CityList o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                    } catch (Exception ex) {

                    }
                }

                userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();

                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);

                loading.hideLoading(true);
                // From here on, positions and indexOf results for countries refer to the filtered,
                // sorted list.
                countries.setCountry((ArrayList<com.obnomex.slide.userapp.model.countrylist.Result>) countryList.getResult());


                if (consolidatedAddress == null) {
                    consolidatedAddress = new ConsolidateAddress();

                    //preselect the preset country, otherwise the account's country


                    try {

                        // Nothing is preselected without a stored login, even when a preset code
                        // exists. If no country matches, the country input stays empty.
                        if (userLogin != null) {
                            if (!AppHelper.isEmpty(presetCountryCode)) {

                                for (com.obnomex.slide.userapp.model.countrylist.Result countryResult : countries.getCountry()) {
                                    if (presetCountryCode.equalsIgnoreCase(countryResult.getCode())) {

                                        countryInput.setText(countryResult.getName());
                                        consolidatedAddress.setCountryCode(countryResult.getCode());
                                        // indexOf turns the match into the position
                                        // onCountrySelected expects, which then loads that
                                        // country's provinces.
                                        onCountrySelected(countries.getCountry().indexOf(countryResult));
                                        countryName = countryResult.getName();

                                        provinceInput.setEnabled(true);
                                        break;
                                    }
                                }

                            } else {
                                for (com.obnomex.slide.userapp.model.countrylist.Result countryResult : countries.getCountry()) {
                                    if (userLogin.getResult().getUser().getHostAddress().getCountry().equalsIgnoreCase(countryResult.getCode())) {

                                        countryInput.setText(countryResult.getName());
                                        consolidatedAddress.setCountryCode(countryResult.getCode());
                                        onCountrySelected(countries.getCountry().indexOf(countryResult));
                                        countryName = countryResult.getName();

                                        provinceInput.setEnabled(true);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The country popup is built after the preselection, because onCountrySelected
                    // does not need it.
                    setupCountryInput();

                } else {

                    try {
                        // countries is rebuilt from the filtered list before setupCountryInput, so
                        // the popup and the positions below use the same list.
                        countries = new Address();
                        countries.setCountry((ArrayList<com.obnomex.slide.userapp.model.countrylist.Result>) countryList.getResult());
                        setupCountryInput();

                        for (com.obnomex.slide.userapp.model.countrylist.Result countryResult : countryList.getResult()) {
                            try {
                                // The stored country value is compared with each country's code
                                // first and then with its name, both ignoring case. A stored
                                // country name therefore selects the country just as a code does.
                                if (countryResult.getCode().compareToIgnoreCase(consolidatedAddress.getCountryCode()) == 0) {
                                    countryInput.setText(countryResult.getName());
                                    onCountrySelected(countries.getCountry().indexOf(countryResult));
                                    countryName = countryResult.getName();
                                    break;
                                } else if (countryResult.getName().compareToIgnoreCase(consolidatedAddress.getCountryCode()) == 0) {
                                    countryInput.setText(countryResult.getName());
                                    onCountrySelected(countries.getCountry().indexOf(countryResult));
                                    countryName = countryResult.getName();
                                    break;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }


                        // Restores the province inside the group for the stored country. It
                        // matches by code first and then by name. A name match also rewrites
                        // consolidatedAddress's province code to the real code, so the city lookup
                        // below can match by code. indexOf looks in the province list
                        // onCountrySelected loaded for this group.
                        for (com.obnomex.slide.userapp.model.province.Result provinceResult : provinces.getResult()) {
                            if (provinceResult.getCountryCode().compareToIgnoreCase(consolidatedAddress.getCountryCode()) == 0) {
                                for (ProvinceList provinceList : provinceResult.getProvinceList()) {
                                    try {
                                        if (provinceList.getCode().compareToIgnoreCase(consolidatedAddress.getProvinceCode()) == 0) {

                                            provinceInput.setText(provinceList.getName());
                                            provinceName = provinceList.getName();
                                            onProvinceSelected(provinceAddress.getProvince().indexOf(provinceList));
                                            provinceCode = provinceList.getCode();
                                            break;
                                        } else if (provinceList.getName().compareToIgnoreCase(consolidatedAddress.getProvinceCode()) == 0) {

                                            provinceInput.setText(provinceList.getName());
                                            provinceName = provinceList.getName();
                                            consolidatedAddress.setProvinceCode(provinceList.getCode());
                                            onProvinceSelected(provinceAddress.getProvince().indexOf(provinceList));
                                            provinceCode = provinceList.getCode();
                                            break;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }

                                // After the match, the province input gets a fresh adapter over
                                // the same group, in place of the one onCountrySelected created.
                                provinceAddress = new Address();
                                provinceAddress.setProvince((ArrayList<ProvinceList>) provinceResult.getProvinceList());
                                AddressAdapter provinceAdapter = new AddressAdapter(getActivity(), provinceAddress, 1);
                                provinceInput.setAdapter(provinceAdapter);

                                provinceInput.setEnabled(true);
                            }
                        }

                        // Restores the city inside the group for the stored province code. A code
                        // match only fills the text and cityCode. A name match also rewrites the
                        // stored city code and calls onCitySelected, with the position taken from
                        // the cityAddress list that onProvinceSelected loaded.
                        for (com.obnomex.slide.userapp.model.city.Result cityResult : cities.getResult()) {
                            if (cityResult.getProvinceCode().compareToIgnoreCase(consolidatedAddress.getProvinceCode()) == 0) {
                                for (CityList cityList : cityResult.getCityList()) {
                                    try {
                                        if (cityList.getCode().compareToIgnoreCase(consolidatedAddress.getCityCode()) == 0) {

                                            cityInput.setText(cityList.getName());
                                            cityName = cityList.getName();
                                            cityCode = cityList.getCode();
                                            break;
                                        } else if (cityList.getName().compareToIgnoreCase(consolidatedAddress.getCityCode()) == 0) {

                                            cityInput.setText(cityList.getName());
                                            cityName = cityList.getName();
                                            consolidatedAddress.setCityCode(cityList.getCode());
                                            onCitySelected(cityAddress.getCity().indexOf(cityList));
                                            cityCode = cityList.getCode();
                                            break;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                cityAddress = new Address();
                                cityAddress.setCity((ArrayList<CityList>) cityResult.getCityList());
                                AddressAdapter cityAdapter = new AddressAdapter(getActivity(), cityAddress, 2);
                                cityInput.setAdapter(cityAdapter);

                                cityInput.setEnabled(true);
                            }
                        }


                        // The postal code is filled only when the stored value is not empty.
                        if (!AppHelper.isEmpty(consolidatedAddress.getPostalCode()))
                            postalCodeInput.setText(consolidatedAddress.getPostalCode());
                        
                        try {
                            // the street line is the stored address, else the first part of the consolidated address
                            String[] addressParts = consolidatedAddress.getConsolidateAddress().split(",");
                            // Worked example: with no stored address and the consolidated text "12
                            // Main St, P, C, K 123456", the split gives "12 Main St" as the street
                            // line.
                            String validAddressLine = AppHelper.isEmpty(consolidatedAddress.getAddress()) ? addressParts[0] : consolidatedAddress.getAddress();
                            if (!AppHelper.isEmpty(validAddressLine))
                                addressInput.setText(validAddressLine);

                        } catch (Exception ex) {
                            // Runs when the consolidated text is missing or cannot be split. It
                            // falls back to the stored address alone.
                            try {
                                if (!AppHelper.isEmpty(consolidatedAddress.getAddress()))
                                    addressInput.setText(consolidatedAddress.getAddress());

                            } catch (Exception exex) {
                                exex.printStackTrace();
                            }
                        }

                    } catch (Exception ex) {

                    }
                }


            }
        });


        // Returning false leaves the keyboard's default action on the street address field
        // unchanged.
        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        // Save checks the postal code length first, then requires non-empty postal code, street
        // address, city and province before submitting.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Validate validAddr = new Validate(addressInput);
                validAddr.addValidator(new NotEmptyValidator(getActivity()));

                Validate validCity = new Validate(cityInput);
                validCity.addValidator(new NotEmptyValidator(getActivity()));
                Validate validProvince = new Validate( provinceInput);
                validProvince.addValidator(new NotEmptyValidator(getActivity()));
                Form validatorGroup = new Form();

                Validate validPhone = new Validate(postalCodeInput);
                validPhone.addValidator(new NotEmptyValidator(getActivity()));

                validatorGroup.addValidates(validPhone);

                // Any postal code shorter than six characters stops the save with a message,
                // before the other checks run. Example: "12345" is rejected and "123456" passes on
                // to validation.
                if (postalCodeInput.length() < 6) {
                    AppHelper.showMessage(getActivity(), getString(R.string.please_enter_valid_postal_code));
                    return;
                }

                validatorGroup.addValidates(validAddr);
                validatorGroup.addValidates(validCity);
                validatorGroup.addValidates(validProvince);

                // The address is submitted only when validatorGroup.validate() returns true. Edit
                // mode updates (102) and otherwise adds (101).
                if (validatorGroup.validate()) {
                    // The keyboard is hidden before the request starts and the loading view
                    // appears.
                    AppUtils.hideKeyboard(getActivity());

                    if (editMode) {
                        submitAddress(102);
                    } else {
                        submitAddress(101);
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });
    }

    /**
     * Response handler for submitAddress(101). On success it either hands the new address to the
     * caller or just goes back several screens.
     */
    public class AddAddressTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loading.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loading.hideLoading(true);

            if (!AppUtils.checkResponse(response, getActivity(), AddressEditFragment.this))
                return;
            try {
                Gson gson = new GsonBuilder().create();
                AddAddress result = gson.fromJson(response.body, AddAddress.class);

                // Only status 10140 counts as success. Any other status, or a parsing exception,
                // goes to the catch, which shows the error message.
                if (result.getStatusCode() == 10140) {
                    if (createNew) {
                        // Builds the listing entry from the server's echo of the saved address,
                        // except for the street line, which comes from the input text.
                        com.obnomex.slide.userapp.model.addresslisting.Result newCreatedAddress = new com.obnomex.slide.userapp.model.addresslisting.Result();

                        newCreatedAddress.setAddress(addressInput.getText().toString());
                        newCreatedAddress.setCountryCode(result.getResult().getCountryCode());
                        newCreatedAddress.setProvince(result.getResult().getProvince());
                        newCreatedAddress.setCity(result.getResult().getCity());
                        newCreatedAddress.setPostalCode(result.getResult().getPostalCode());
                        newCreatedAddress.setId(result.getResult().getId());
                        newCreatedAddress.setDialingCode(result.getResult().getDialingCode());
                        newCreatedAddress.setMobileNumber(result.getResult().getMobileNumber());
                        newCreatedAddress.setName(result.getResult().getName());
                        // Order is street, province, city, then country and postal code separated
                        // by a space. Example: "12 Main St", P, C, K and 123456 give "12 Main St,
                        // P, C, K 123456".
                        String newConsolidatedAddress = addressInput.getText().toString() + ", " + provinceInput.getText().toString() + ", " + cityInput.getText().toString() + ", " + countryInput.getText().toString() + " " + postalCodeInput.getText().toString();
                        ConsolidateAddress consolidateAddress = new ConsolidateAddress();
                        consolidateAddress.setConsolidateAddress(newConsolidatedAddress);
                        consolidateAddress.setAddress(addressInput.getText().toString());
                        // The code fields here hold the displayed names, not codes; the
                        // name-matching branches of the prefill accept such values.
                        consolidateAddress.setCityCode(cityInput.getText().toString());
                        consolidateAddress.setCountryCode(countryInput.getText().toString());
                        consolidateAddress.setProvinceCode(provinceInput.getText().toString());

                        consolidateAddress.setPostalCode(postalCodeInput.getText().toString());

                        newCreatedAddress.setConsolidateAddress(consolidateAddress);
                        try {
                            newCreatedAddress.setUserProfileId(result.getResult().getRecipientUserProfileId());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // callerType 1 sends the address to addressListCallback and 2 sends it to
                        // addressFormCallback; any other value notifies neither. The summary has
                        // three lines: name, then "+" with dialing code and mobile number, then
                        // the consolidated text.
                        if (callerType == 1) {
                            addressListCallback.setSelectedAddress(newCreatedAddress);
                            addressListCallback.setShippingAddressHtml(newCreatedAddress.getName() + "\n+" + newCreatedAddress.getDialingCode() + " " + newCreatedAddress.getMobileNumber() + "\n" + newCreatedAddress.getConsolidateAddress().getConsolidateAddress());
                        } else if (callerType == 2) {
                            addressFormCallback.setSelectedAddress(newCreatedAddress);
                            addressFormCallback.updateAddress(newCreatedAddress.getName() + "\n+" + newCreatedAddress.getDialingCode() + " " + newCreatedAddress.getMobileNumber() + "\n" + newCreatedAddress.getConsolidateAddress().getConsolidateAddress());

                        }
                        // The new address's id is stored as the selected address book entry.
                        AppPreferences.getInstance(getActivity()).setSelectedAddressBook(result.getResult().getId());

                        // finishAll pops one screen; otherwise two screens are popped.
                        if (finishAll) {
                            getHostActivity().onBackPressed();
                        } else {
                            getHostActivity().onBackPressed();
                            getHostActivity().onBackPressed();

                        }
                    } else {

                        // Without createNew, a successful add pops three screens.
                        getHostActivity().onBackPressed();
                        getHostActivity().onBackPressed();
                        getHostActivity().onBackPressed();
                    }
                } else {
                    throw new Exception(getString(R.string.show_error));
                }
            } catch (Exception e) {
                // Showing the error is wrapped in its own try, so a failure while showing the
                // message is only printed.
                try {
                    AppHelper.showMessage(getActivity(), AppUtils.getErrorMessage(getActivity(), response));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void setAddressEditListener(AddRecipientGroupBuyFragment addRecipientGroupBuyFragment) {
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    /**
     * Copies the address fields into a new ConsolidateAddress, which becomes consolidatedAddress
     * and drives the prefill. A missing nested consolidated text is skipped on its own. Any other
     * exception, for example from a null address, leaves consolidatedAddress null, so the form
     * preselects a country instead. This must run before the view is created.
     */
    public void setSelectedAddress(com.obnomex.slide.userapp.model.addresslisting.Result selectedAddress) {
        this.selectedAddress = selectedAddress;

        selectedConsolidatedAddress = new ConsolidateAddress();

        try {
            selectedConsolidatedAddress.setAddress(selectedAddress.getAddress());
            selectedConsolidatedAddress.setCityCode(selectedAddress.getCity());
            try {
                selectedConsolidatedAddress.setConsolidateAddress(selectedAddress.getConsolidateAddress().getConsolidateAddress());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            selectedConsolidatedAddress.setCountryCode(selectedAddress.getCountryCode());
            selectedConsolidatedAddress.setPostalCode(selectedAddress.getPostalCode());
            selectedConsolidatedAddress.setProvinceCode(selectedAddress.getProvince());
        } catch (Exception ex) {
            selectedConsolidatedAddress = null;
        }
        consolidatedAddress = selectedConsolidatedAddress;
    }

    /**
     * Read only when consolidatedAddress is null and a stored login exists.
     */
    public void setPresetCountryCode(String presetCountryCode) {
        this.presetCountryCode = presetCountryCode;
    }

    /**
     * Its supported country codes decide which countries the form offers; it is also passed on to
     * the recipient picker.
     */
    public void setDeliveryModeResult(com.obnomex.slide.userapp.model.deliverymode.Result deliveryModeResult) {
        this.deliveryModeResult = deliveryModeResult;
    }

    /**
     * Picks which callback receives the address after an add: 1 or 2, and any other value notifies
     * neither.
     */
    public void setCallerType(int callerType) {
        this.callerType = callerType;
    }

    /**
     * Only passed on to the recipient picker; the country preselection reads its own login from
     * AppPreferences.
     */
    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }
}
