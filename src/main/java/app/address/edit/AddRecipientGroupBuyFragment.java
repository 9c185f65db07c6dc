/*
 * A form fragment collects a recipient's alias, mobile number, country dialing code and optional
 * photo, then opens an address screen for that recipient. On view creation it fills the fields
 * from any preset recipient and requests the country list, whose reply fills the inherited country
 * picker with a chosen default. In the background it also loads stored login, country, province
 * and city data. Picking a photo uploads it at once and keeps the returned avatar. Saving copies
 * the form into the recipient and either returns it to an open AddressEditFragment or pushes a new
 * one built from the values the setters stored.
 */
package app.address.edit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.amberfog.countryflagsdemo.CountryItem;
import com.amberfog.countryflagsdemo.CountryDialogListener;
import com.amberfog.countryflagsdemo.CountryItemListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.SimpleJSON;
import com.obnomex.slide.userapp.model.addresslisting.Result;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;

import java.io.File;

import app.R;
import app.dialog.EmptyMarker;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.filter.MultiRemitConfirmFragment;

import xyz.hanks.library.SmallBang;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.mime.TypedFile;

public class AddRecipientGroupBuyFragment extends PasswordVerifyFragment implements CountryDialogListener, CountryItemListener {

    /**
     * Kept from onCreateView so initViews and the country picker setup can look up child views
     * after inflation.
     */
    private View rootView;
    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    private LinearLayout phoneCodeLayout;
    private Spinner countrySpinner;
    private AppCompatButton addButton;
    private CountryList countryList;

    private ClearableEditText aliasField;
    private ClearableEditText mobileField;
    private LoadingCompound loadingView;

    /**
     * Only ever cleared here, when saving finishes.
     */
    public boolean isBusy;
    /**
     * Last parsed reply of a photo upload; onResponse reads its status code and result from here.
     */
    private SimpleJSON response;
    /**
     * Result string of a successful upload, copied into the recipient on save.
     */
    private String avatar;
    private ImageView profileImage;
    private SmallBang imagePicker;
    /**
     * Absolute path of the picked file; the upload compresses and sends this file.
     */
    private String imagePath;
    /**
     * Same path as imagePath, used to show the picked photo and stored on the recipient as its
     * photo URI.
     */
    private String photoUri;

    private HomeTabFragment navigator;
    private ProfileItem profile;
    private GroupBuyPaymentFragment mainSource;
    private MultiRemitConfirmFragment altSource;
    private AddressBookFragment callback;
    /**
     * 1 sends the next screen's result to mainSource, 2 to altSource; any other value keeps caller
     * type 101 and sets neither callback.
     */
    private int mode = 1;
    private AddressEditFragment parentScreen;
    /**
     * When true, loading finishes with an automatic save, and the next screen is built with the
     * profile's host address.
     */
    private boolean useHostAddress = false;

    private boolean preselected = false;
    private boolean useAlternate = false;
    private Recipient recipient;
    private CountryList countries;
    private Province province;
    private City city;
    private Result address;
    private NewUserLogin loginInfo;
    private com.obnomex.slide.userapp.model.deliverymode.Result deliveryMode;

    /**
     * Given to the toolbar as its back action; onRefresh closes this screen.
     */
    View.OnClickListener backClickListener21 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    /**
     * performRequest compresses before the inherited send, onRequestStart shows the loading view
     * and onResponse hides it before showing the outcome.
     */
    private class PhotoUploadTask extends ApiRequest {

        @Override
        protected void performRequest() {
            try {
                // Any failure while compressing, including OutOfMemoryError, still lets
                // super.performRequest send the image as it is.
                ImageUtils.compressImage(imagePath, 720, 720, 1000000, 100);
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.performRequest();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            String msg = AppUtils.getErrorMessage(getActivity(), response);
            Gson gson;

            try {
                // A failed check throws so that the catch block below shows the server message, or
                // the default error when there is none.
                if (AppUtils.checkResponse(response, getActivity(), AddRecipientGroupBuyFragment.this)) {
                    gson = new GsonBuilder().create();
                    AddRecipientGroupBuyFragment.this.response = gson.fromJson(response.body,
                            SimpleJSON.class);

                    // The avatar is kept only when the status code equals 4852; any other code
                    // just shows the message.
                    if (AddRecipientGroupBuyFragment.this.response.getStatusCode().intValue() == 4852) {
                        avatar = AddRecipientGroupBuyFragment.this.response.getResult();
                        if (!AppHelper.isEmpty(avatar)) {
                            // The preview loads from the local photoUri, not from the returned
                            // avatar string.
                            ImageUtils.loadImage(getActivity(), photoUri, profileImage);
                        }
                        AppHelper.showMessage(getActivity(), msg);
                    } else {
                        AppHelper.showMessage(getActivity(), msg);
                    }
                } else {
                    throw new Exception(getString(R.string.show_error));
                }
            } catch (Exception e) {
                if (!AppHelper.isEmpty(msg)) {
                    AppHelper.showMessage(getActivity(), msg);
                } else {
                    AppHelper.showDefaultError(getActivity());
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Fetches quietly with no loading view; a parse failure is swallowed and the country picker is
     * then never filled.
     */
    private class CountryListTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new GsonBuilder().create();
                countryList = gson.fromJson(response.body, CountryList.class);
                // Passes fromCache as false, so handleCountryList does not save this list to
                // preferences.
                handleCountryList(countryList, false);
            } catch (Exception ex) {

            }
        }

        @Override
        protected void onRequestStart() {

        }
    }

    private void uploadPhoto(int requestCode) {
        // Only request code 9889 starts an upload; the one caller passes that code.
        if (requestCode == 9889) {
            ApiRequest request = new PhotoUploadTask();
            // Sent as a multipart POST carrying the file at imagePath, which onImagePicked sets
            // just before this call.
            request.setUrl(getApiConfig().getRecipientPhotoUploadUrl(), getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.setHeaders(AppUtils.getHeaders(getActivity()));
            request.setMultipart(true);
            request.setFile(new TypedFile("multipart/form-data", new File(imagePath)));
            request.execute();
        }
    }

    private void loadCountryList() {
        ApiRequest request = new CountryListTask();
        request.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());
        request.setContext(getActivity());
        request.setMethod("get");
        // Cached for one week
        request.setCache(getActivity(), true, "getCountryList", (86400*7));
        // A single page of at most 100 countries is requested.
        request.addParam("page", 1);
        request.addParam("limit", 100);
        request.setHeaders(AppUtils.getHeaders(getActivity()));
        request.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (rootView = inflater.inflate(R.layout.addrecipientgroupbuyfragment_layout, container, false));
    }

    /**
     * Must run before anything else touches the views; onViewCreated calls it first.
     */
    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener21, this, false);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        phoneCodeLayout = (LinearLayout) rootView.findViewById(R.id.LLPhoneCode);
        countrySpinner = (Spinner) rootView.findViewById(R.id.spinner2);
        addButton = (AppCompatButton) rootView.findViewById(R.id.btnAdd);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        aliasField = (ClearableEditText) rootView.findViewById(R.id.etAlias);
        mobileField = (ClearableEditText) rootView.findViewById(R.id.etMobileNo);
        // Leading zeros are dropped by a round trip through long, e.g. "0812" becomes "812". A
        // value that is not a plain integer or is larger than 9223372036854775807 throws, and the text
        // stays unchanged. "0" and "00" become "0", which saveRecipient still rejects.
        mobileField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!AppHelper.isFieldEmpty(mobileField)) {
                        if(mobileField.getText().toString().startsWith("0")) {
                            long stripDelimitedNumber = Long.parseLong(mobileField.getText().toString());
                            mobileField.setText(String.valueOf(stripDelimitedNumber));
                        }
                    }
                } catch (Exception ex) {

                }

            }
        });

        profileImage = (ImageView) rootView.findViewById(R.id.ivProfile);
        imagePicker = SmallBang.with(getActivity());
    }

    /**
     * Does nothing unless the status code is 1002. The background step only saves the list when
     * fromCache is true, and onPostExecute then fills the picker with code 2 and a default
     * country.
     */
    public void handleCountryList(final CountryList countryList,
                                  final boolean fromCache) {

        if (countryList.getStatusCode() == 1002) {
            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        if (fromCache) {
                            AppPreferences.getInstance(getActivity()).saveCountryList(countryList);
                        }
                    } catch (Exception ex) {

                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    try {
                        // Default country order: the list entry whose dialing code matches the
                        // recipient's ignoring case, else the recipient's residing country code,
                        // else the app's default when there is no recipient.
                        if (recipient != null) {
                            if (!AppHelper.isEmpty(recipient.getDialing_code())) {
                                String countryCode = null;
                                // The first matching entry wins; an entry with a null dialing code
                                // throws and sends control to the catch below.
                                for (com.obnomex.slide.userapp.model.countrylist.Result item : countryList.getResult()) {
                                    if (item.getDialingCode().compareToIgnoreCase(
                                            recipient.getDialing_code()) == 0) {
                                        countryCode = item.getCode();
                                        break;
                                    }
                                }

                                if (!AppHelper.isEmpty(countryCode)) {
                                    populateCountryFlagsWithDefault(countryList, rootView,
                                            AddRecipientGroupBuyFragment.this,
                                            AddRecipientGroupBuyFragment.this, 2,
                                            countryCode);
                                } else {
                                    populateCountryFlagsWithDefault(countryList, rootView,
                                            AddRecipientGroupBuyFragment.this,
                                            AddRecipientGroupBuyFragment.this, 2,
                                            recipient.getResiding_country_code());
                                }
                            } else {
                                populateCountryFlagsWithDefault(countryList, rootView,
                                        AddRecipientGroupBuyFragment.this,
                                        AddRecipientGroupBuyFragment.this, 2,
                                        recipient.getResiding_country_code());
                            }
                        } else {
                            populateCountryFlagsWithDefault(countryList, rootView,
                                    AddRecipientGroupBuyFragment.this, AddRecipientGroupBuyFragment.this,
                                    2, AppUtils.getDefaultCountryCode(getActivity(), new EmptyMarker() {
                                    }));
                        }
                    } catch (Exception ex) {
                        // On any failure the picker is still filled, only without a preselected
                        // country.
                        populateCountryFlags(countryList, rootView, AddRecipientGroupBuyFragment.this,
                                AddRecipientGroupBuyFragment.this, 2);
                    }
                }
            });
        }
    }

    public void setCallback(AddressBookFragment callback) {
        this.callback = callback;
    }

    public void setParentScreen(AddressEditFragment parentScreen) {
        this.parentScreen = parentScreen;
    }

    public void setCity(City city) {
        this.city = city;

    }

    public void setCountries(CountryList countries) {
        this.countries = countries;
    }

    public void setUseAlternate(boolean useAlternate) {
        this.useAlternate = useAlternate;
    }

    public void setUseHostAddress(boolean val) {
        useHostAddress = val;
    }

    /**
     * setRecipient must be called before this runs, or fillRecipientFields finds nothing to show.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Add Recipient Group Buy");
        fillRecipientFields();
        loadCountryList();

        // Values read here replace any login, country, province or city passed in through the
        // setters. success becomes false only when all four reads finish without throwing, and the
        // automatic save needs that.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            boolean success = true;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    loginInfo = AppPreferences.getInstance(getActivity()).getNewUserLogin();
                    countries = AppPreferences.getInstance(getActivity()).getCountryList();
                    province = AppPreferences.getInstance(getActivity()).getProvince();
                    city = AppPreferences.getInstance(getActivity()).getCity();
                    success = false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // This hides the loading view shown in onPreExecute once the reads are done.
                loadingView.hideLoading(true);
                // With the host address the recipient is saved right after loading
                if (!success && useHostAddress) {
                    saveRecipient();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });

        phoneCodeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The inherited picker stays null until the country list has been applied, so taps
                // before then do nothing.
                if (countryPicker != null) {
                    countryPicker.performClick();
                }
            }
        });

        // Either value of useAlternate leads to saveRecipient; the flag reaches the next screen as
        // its edit mode.
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (useAlternate) {
                        saveRecipient();
                    } else {
                        saveRecipient();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imagePicker.start(v);
                // The callback is set on the host before the picker opens, so the chosen file is
                // routed to this fragment's upload.
                getHostActivity().setImagePickerCallback(new DefaultCallback() {

                    @Override
                    public void onImagePicked(File file, EasyImage.ImageSource source,
                                  int requestCode) {
                        imagePath = file.getAbsolutePath();
                        photoUri = imagePath;
                        uploadPhoto(9889);
                    }
                });
                pickImageFromSource();
            }
        });
    }

    public void setPreselected(boolean preselected) {
        this.preselected = preselected;
    }

    public void setMainSource(GroupBuyPaymentFragment mainSource) {
        this.mainSource = mainSource;
    }

    public void setAltSource(MultiRemitConfirmFragment source) {
        this.altSource = source;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setProfile(ProfileItem profile) {
        this.profile = profile;
    }

    public void setProvince(Province province) {
        this.province = province;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public void setAddress(Result address) {
        this.address = address;
    }

    public void setDeliveryMode(com.obnomex.slide.userapp.model.deliverymode.Result deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    /**
     * Only non-empty values overwrite the fields, so layout defaults stay for missing alias or
     * number.
     */
    private void fillRecipientFields() {
        if (recipient != null) {
            if (!AppHelper.isEmpty(recipient.getAlias())) {
                aliasField.setText(recipient.getAlias());
            }

            if (!AppHelper.isEmpty(recipient.getMobile_number())) {
                mobileField.setText(recipient.getMobile_number());
            }
        }
    }

    /**
     * Both picker callbacks store the choice in the inherited dialingCode and countryCode fields.
     * saveRecipient strips dialingCode into the recipient, and countryCode becomes the next
     * screen's preset country.
     */
    @Override
    public void onCountryChanged(CountryItem lineItem) {
        try {
            dialingCode = lineItem.getDialingCode();
            countryCode = lineItem.getCountryCode();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onCountrySelected(CountryItem lineItem) {
        try {
            dialingCode = lineItem.getDialingCode();
            countryCode = lineItem.getCountryCode();
        } catch (Exception ex) {

        }
    }

    public void setLoginInfo(NewUserLogin loginInfo) {
        this.loginInfo = loginInfo;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The check runs before any loading is shown, so a rejected number leaves the screen as it
     * was. An empty field passes and is saved as an empty string.
     */
    private void saveRecipient() {
        if (!AppHelper.isFieldEmpty(mobileField) && mobileField.getText().toString().startsWith("0")) {
            AppHelper.showMessage(getActivity(), "Mobile No. cannot have leading zero");
            return;
        }

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            // Filled in onPreExecute on the main thread, so doInBackground works on copies and
            // never reads the views.
            String alias;
            String mobile;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Removes the first character when a plus is present, e.g. "+65" becomes "65".
                    // A null dialingCode throws here, is ignored, and the dialing
                    // code stays unchanged.
                    if (dialingCode.contains("+")) {
                        recipient.setDialing_code(dialingCode.substring(1));
                    } else {
                        recipient.setDialing_code(dialingCode);
                    }
                } catch (Exception e) {

                }

                // Each setter has its own try, so one failure does not skip the others.
                try {
                    recipient.setMobile_number(mobile);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    recipient.setAlias(alias);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    recipient.setAvatar(avatar);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    recipient.setPhotoUri(photoUri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadingView.hideLoading();
                isBusy = false;

                // A null parentScreen throws here and is caught, so control falls through to
                // building a new address screen. Otherwise two back presses close this screen and
                // the one below it.
                try {
                    // Hand the recipient back to the open address screen and close both screens
                    if (parentScreen.addressUpdated) {
                        parentScreen.setRecipient(recipient);
                        getHostActivity().onBackPressed();
                        getHostActivity().onBackPressed();
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                AddressEditFragment fragment = new AddressEditFragment();
                fragment.setCountryList(countries);
                fragment.setProvinces(province);
                fragment.setCities(city);
                // Overwritten below when mode is 1 or 2.
                fragment.setCallerType(101);
                fragment.setUserLogin(loginInfo);
                fragment.setPresetCountryCode(countryCode);
                fragment.setEditMode(useAlternate);
                fragment.setRecipient(recipient);
                fragment.setDeliveryModeResult(deliveryMode);
                fragment.setCreateNew(useHostAddress);
                fragment.setFinishAll(preselected);
                fragment.setAddressEditListener(AddRecipientGroupBuyFragment.this);
                fragment.setAddressSelectedCallback(callback);

                try {
                    fragment.setSelectedAddress(address);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The back press runs before the profile is read, so a null profile still
                    // closes this screen. The new screen then keeps the earlier selected address.
                    if (useHostAddress) {
                        getHostActivity().onBackPressed();
                        Result result = new Result();
                        result.setAddress(profile.getResult().getHostAddress().getAddress());
                        result.setCountryCode(profile.getResult().getHostAddress().getCountry());
                        result.setProvince(profile.getResult().getHostAddress().getProvince());
                        result.setCity(profile.getResult().getHostAddress().getCity());
                        result.setPostalCode(profile.getResult().getHostAddress().getPostalCode());
                        fragment.setSelectedAddress(result);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (mode == 1) {
                    fragment.setCallerType(1);
                    fragment.setAddressListCallback(mainSource);
                } else if (mode == 2) {
                    fragment.setCallerType(2);
                    fragment.setAddressFormCallback(altSource);
                }

                fragment.setHost(navigator);

                if (profile != null) {
                    fragment.setProfileItem(profile);
                }

                // setNavigator must have been called, since the new screen is both hosted by and
                // pushed through navigator.
                navigator.navigateToChild(fragment);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
                if (recipient == null) {
                    recipient = new Recipient();
                }
                alias = aliasField.getText().toString();
                mobile = mobileField.getText().toString();
            }
        });
    }

    @Override
    public void onRefresh() {
        getHostActivity().onBackPressed();
    }
}
