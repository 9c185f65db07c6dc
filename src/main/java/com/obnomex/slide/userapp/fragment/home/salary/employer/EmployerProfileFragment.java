/*
 * Runs an employer profile screen in four modes. Per mode it binds and shapes the form, loads
 * countries and salary attributes, and in modes 33303 and 33304 also loads the saved company; it
 * then validates input and posts it. Every request goes through callApi by tag, and each inner
 * ApiRequest subclass fills fields or chains the next request in its onResponse: a successful KYC
 * post triggers the company save, which triggers the employer list, which may push the salary
 * screen. Address data comes in through the base-class province and city callbacks and the address
 * editor, and is kept in consolidatedAddress for the save. setMode must be called before the view
 * is created, because bindViews and the submit handler branch on mode.
 */
package com.obnomex.slide.userapp.fragment.home.salary.employer;

import android.annotation.TargetApi;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.base.SectionedStringAdapter;
import app.address.AddressFragment;
import app.address.HomeTabFragment;
import app.address.KycVerificationFragment;
import app.dialog.EmptyMarker;
import app.dialog.PrimaryActionListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryFragment;
import com.obnomex.slide.userapp.fragment.home.salary.addemployee.EmployerCreditFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.SaveLogin;
import com.obnomex.slide.userapp.model.attributes.Attributes;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.kycverification.KYCVerification;
import com.obnomex.slide.userapp.model.menuaccesscontrol.MenuAccessControl;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.profile.UserAttribute;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;
import com.obnomex.slide.userapp.model.salary.attributes.None;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployee.MainListEmployee;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployer.MainListEmployer;
import com.obnomex.slide.userapp.model.salary.employer.Profile.MainProfileEmployer;
import com.obnomex.slide.userapp.model.salary.employer.UploadPhoto;
import com.obnomex.slide.userapp.model.uploadimage.UploadImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import xyz.hanks.library.SmallBang;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.mime.TypedFile;

/**
 * Employer profile form for the four modes listed at the mode field. The two implemented
 * interfaces are served by onCountrySelected and onCountryChanged below.
 */
public class EmployerProfileFragment extends PasswordVerifyFragment implements com.amberfog.countryflagsdemo.CountryItemListener, com.amberfog.countryflagsdemo.CountryDialogListener {
    /**
     * Inflated by onCreateView; every view id looked up in bindViews must exist in this layout or
     * the casts and later calls fail.
     */
    private final int layoutId = R.layout.salary_add_newemployer_layout;

    /**
     * Read from the stored login in loadEmployerData and sent as user_profile_id by both photo
     * uploads and by the KYC request.
     */
    private String userId;
    private View rootView;
    /**
     * Used only to start the SmallBang effect on the tapped photo view in photoClickListener.
     */
    private SmallBang imageLoader;
    /**
     * Each request's onRequestStart shows it, and its onResponse hides it or switches it to an
     * error, so overlapping requests share one indicator.
     */
    private LoadingCompound loadingView;

    private LinearLayout submitLayout, profilePicLayout, profileLayout,phoneCodeLayout;
    private ImageView profileImage;
    private ClearableEditText fullNameField, identificationNoField, comRegNoField, emailField, mobileField;
    private EditText addressField;
    private TextView tapPhotoText, totalEmployeesText, floatText;
    private ClearableAutoCompleteTextViewAsDropDown identificationTypeField, reminderField;
    private SeekBar expirySeekBar;
    private Button totalButton;
    private CardView floatLayout;

    /**
     * Focus sink for the address and reminder fields: focus is moved here so those fields never
     * open a text keyboard.
     */
    private LinearLayout dummyFocusView;
    /**
     * Host that pushes the address editor, KYC, credit and salary screens; it must be set before
     * any of those paths run.
     */
    private HomeTabFragment navigator;
    /**
     * photoPath is a locally picked file, photoUrl a server image URL from the company profile,
     * and photoName the server-side name from an upload or profile, which the save sends as
     * photo_image_url.
     */
    private String photoPath, photoUrl, photoName;
    /**
     * Replaced from preferences on every resume by loadEmployerData, so a value given through
     * setNewUserLogin holds only until then.
     */
    private NewUserLogin newUserLogin;
    private MenuAccessControl menuAccess;
    private CountryList countryList;
    private com.obnomex.slide.userapp.model.attributes.Result idType;
    private Attributes attributes;
    /**
     * Cached by the base-class province and city callbacks; the address touch handler opens the
     * editor directly only when both are present.
     */
    private Province provinceList;
    private City cityList;
    /**
     * employerProfile holds the fetched company (request 105); saveResult holds the save response
     * and is later handed to the salary screen.
     */
    private MainProfileEmployer employerProfile, saveResult;
    /**
     * Structured address used by the save and KYC bodies; its consolidate string is the text shown
     * in the address field.
     */
    private ConsolidateAddress consolidatedAddress;
    // 33301 and 33304 are the individual modes, 33302 and 33303 the corporate ones
    private int mode;
    /**
     * Set on the first finger-up on the address field. From then on the chosen reminder and expiry
     * days are kept on reload, and a city load opens the address editor instead of refilling from
     * the profile.
     */
    private Boolean addressTouched = false;
    /**
     * Given by setListEmployee; only its total is read, for the total employees label in
     * CompanyProfileCallback.
     */
    private MainListEmployee listEmployee;
    /**
     * Sent as company_id on save (empty string when null), as a query parameter for the company
     * detail request, and to the credit screen.
     */
    private String companyId;
    /**
     * Set per mode in bindViews and sent as company_type on save; stays null for any mode
     * bindViews does not handle.
     */
    private String companyType;
    /**
     * Working copies of the base class's selectedDialingCode and selectedCountryCode;
     * applyCountryList uses a non-empty dialingCode to make countryCode the picker default.
     */
    private String dialingCode;
    private String countryCode;
    /**
     * Filled from the country list in CompanyProfileCallback and used in the address text built by
     * onCityLoaded.
     */
    String countryName = "";
    /**
     * Counts KYC prompts from ProfileItemCallback: the first unverified result opens the KYC
     * screen, every later one goes back instead.
     */
    private int verifyPromptCount = 0;
    /**
     * Reset to 0 in bindViews and raised to 1 by the first picker callback or by prefillForm in
     * mode 33302; while it is 0 a picker event restores the saved dialing code instead of taking
     * the pick.
     */
    private int dialingCodeChanges;
    /**
     * Filled by AttributesCallback as paired lists, where index k of a label list belongs to index
     * k of its id list; the period pair is sorted by numeric label.
     */
    private ArrayList<String> reminderLabels, reminderIds, periodLabels, periodIds;
    /**
     * Day count shown by the expiry seekbar, equal to progress + 1; the save also uses it as a
     * 1-based index into the period lists when the seekbar never fired.
     */
    private int expiryDays;
    /**
     * Index into reminderLabels and reminderIds for the save; set by the dropdown, by the saved
     * profile, or reset to 0 by AttributesCallback.
     */
    private int reminderIndex;
    /**
     * Stay at the marker "None" until the seekbar listener fires; callApi(104) checks the id for
     * that marker to choose its fallback.
     */
    private String selectedPeriodValue = "None", selectedPeriodId = "None";

    /**
     * The value is handed on to child screens, but loadEmployerData overwrites it on every resume.
     */
    public void setNewUserLogin(NewUserLogin newUserLogin) {
        this.newUserLogin = newUserLogin;
    }

    /**
     * Only inflates; all binding happens in onViewCreated so that views exist before bindViews
     * looks them up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * Later overwritten by the address tap, the picker callbacks, prefillForm, applyCountryList
     * and the saved profile.
     */
    public void setCountryCode(String code) {
        this.countryCode = code;
    }


    /**
     * Last step of the chain loadProvinces, onProvinceLoaded, loadCities. Before an address tap it
     * rebuilds the address field and consolidatedAddress from employerProfile, so it depends on
     * the company profile having been loaded; after a tap it opens the address editor with the
     * now-cached lists.
     */
    @Override
    public void onCityLoaded(City cityList) {
        super.onCityLoaded(cityList);
        this.cityList = cityList;

        // Looks the city name up by province code, then city code, both ignoring case; with no
        // match the name stays empty. The break leaves only the inner loop, so later provinces are
        // still scanned.
        if (!addressTouched) {
            String address = employerProfile.getResult().getAddress();
            String postalCode = employerProfile.getResult().getPostalCode();
            String cityCodeName = "";

            for (com.obnomex.slide.userapp.model.city.Result result : this.cityList.getResult()) {
                if (result.getProvinceCode().compareToIgnoreCase(employerProfile.getResult().getProvinceCode()) == 0) {
                    for (CityList cList : result.getCityList()) {
                        if (cList.getCode().compareToIgnoreCase(employerProfile.getResult().getCityCode()) == 0) {
                            cityCodeName = cList.getName();
                            break;
                        }
                    }
                }
            }

            // Builds address, an empty slot, city name, country name and postal code: address "A",
            // city "C", country "N" and postal "P" give "A, , C, N P".
            String fullAdd = address.trim() + ", " + "" + ", " + cityCodeName + ", " + countryName + " " + postalCode;
            // Sets the country picker default to the saved company's country.
            populateCountryFlagsWithDefault(countryList, rootView, this, this, 2, employerProfile.getResult().getCountryCode());

            addressField.setText(fullAdd);
            // The structured parts come straight from the profile, while the display string is
            // read back from the field set just above, so both always show the same text.
            consolidatedAddress = new ConsolidateAddress();
            consolidatedAddress.setAddress(employerProfile.getResult().getAddress());
            consolidatedAddress.setProvinceCode(employerProfile.getResult().getProvinceCode());
            consolidatedAddress.setCityCode(employerProfile.getResult().getCityCode());
            consolidatedAddress.setCountryCode(employerProfile.getResult().getCountryCode());

            consolidatedAddress.setPostalCode(employerProfile.getResult().getPostalCode());
            consolidatedAddress.setConsolidateAddress(addressField.getText().toString());
            // Stored so that prefillAddress, the save body and the KYC body read the same address.
            setConsolidateAddress(consolidatedAddress);
        } else {
            // Reached after an address tap once provinces and cities have loaded, completing the
            // flow started in the touch handler.
            openAddressEditor();
        }
    }

    /**
     * Chooses the province whose cities to load next. Without a profile it takes the first
     * province of the first result, so an empty list throws. With a profile it matches the saved
     * country and province codes ignoring case, and loads nothing when neither matches.
     */
    @Override
    public void onProvinceLoaded(Province provinceList) {
        super.onProvinceLoaded(provinceList);
        this.provinceList = provinceList;

        if (employerProfile == null) {
            String countryCodeSub = provinceList.getResult().get(0).getProvinceList().get(0).getCode();
            loadCities(this.provinceList.getResult().get(0).getProvinceList().get(0).getCode());
        } else {
            String countryCode = employerProfile.getResult().getCountryCode();

            for (com.obnomex.slide.userapp.model.province.Result result : this.provinceList.getResult()) {
                if (result.getCountryCode().compareToIgnoreCase(countryCode) == 0) {
                    for (ProvinceList cList : result.getProvinceList()) {
                        if (cList.getCode().compareToIgnoreCase(employerProfile.getResult().getProvinceCode()) == 0) {
                            String countryCodeSub = cList.getName();
                            loadCities(cList.getCode());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-reads stored login data on every resume. In modes 33303 and 33304 the address is refilled
     * only after an address tap, because before that onCityLoaded fills it from the fetched
     * company. Every other mode refills from consolidatedAddress, which does nothing while that is
     * null.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadEmployerData();
        if (mode != 33304 && mode != 33303) {
            prefillAddress();
        } else if (addressTouched) {
            prefillAddress();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first: it assigns every view field used below and applies the mode layout.
        bindViews();

        // Countries (100) and salary attributes (102) load asynchronously; AttributesCallback ends
        // by calling prefillForm, which in some modes starts further requests.
        callApi(100);
        callApi(102);

        // View tags route the shared listeners: 12 marks the address field, 13 the reminder, 11
        // the photo views.
        addressField.setTag(12);
        addressField.setOnFocusChangeListener(focusListener);

        // The tap handler is attached only when profileLayout is visible at this point, and
        // bindViews hides it in modes 33301 and 33304.
        if (profileLayout.getVisibility() == View.VISIBLE) {
            addressField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Acts on finger-up only; returning true for every event consumes the touch,
                    // so the field never starts text editing.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        addressTouched = Boolean.TRUE;

                        // Copies the picker's current selection into this fragment's fields so it
                        // is still there when the editor returns.
                        countryCode = selectedCountryCode;
                        dialingCode = selectedDialingCode;

                        // Without the country list nothing opens; a later tap retries once the
                        // list has arrived.
                        if(countryList == null)
                            return true;
                        
                        // If provinces or cities are missing, loadProvinces starts the chain that
                        // ends in onCityLoaded, which opens the editor because addressTouched is
                        // now true.
                        if (provinceList == null || cityList == null)
                            loadProvinces(countryCode);
                        else
                            openAddressEditor();
                    }

                    return true;
                }
            });
        }

        reminderField.setTag(13);
        reminderField.setOnFocusChangeListener(focusListener);
        reminderField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Moves focus away and hides the keyboard before showing the list, so a reminder
                // can only be picked, not typed; handleTouch still gets the event.
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());

                reminderField.showDropDown();
                reminderField.handleTouch(view, motionEvent);

                return true;
            }
        });

        // Taps on the dialing-code area are forwarded to the base-class picker when it exists.
        phoneCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countryPicker != null) {
                    countryPicker.performClick();
                }
            }
        });

        // All three photo views share photoClickListener and carry tag 11, the only tag it reacts
        // to.
        profileImage.setVisibility(View.VISIBLE);
        profileImage.setTag(11);
        profileImage.setOnClickListener(photoClickListener);

        profilePicLayout.setTag(11);
        profilePicLayout.setOnClickListener(photoClickListener);

        tapPhotoText.setTag(11);
        tapPhotoText.setOnClickListener(photoClickListener);

        //Submit button
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // Corporate modes: every field below must be non-empty, and the email format is
                // checked before the company save (104) runs.
                if (mode == 33302 || mode == 33303) {
                    com.throrinstudio.android.common.libs.validator.Validate fullNameValidator = new com.throrinstudio.android.common.libs.validator.Validate(fullNameField);
                    fullNameValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate addressValidator = new com.throrinstudio.android.common.libs.validator.Validate(addressField);
                    addressValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate comRegNoValidator = new com.throrinstudio.android.common.libs.validator.Validate(comRegNoField);
                    comRegNoValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate emailValidator = new com.throrinstudio.android.common.libs.validator.Validate(emailField);
                    emailValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate mobileValidator = new com.throrinstudio.android.common.libs.validator.Validate(mobileField);
                    mobileValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Validate reminderValidator = new com.throrinstudio.android.common.libs.validator.Validate(reminderField);
                    reminderValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                    com.throrinstudio.android.common.libs.validator.Form validation = new com.throrinstudio.android.common.libs.validator.Form();
                    validation.addValidates(fullNameValidator);
                    validation.addValidates(addressValidator);
                    validation.addValidates(comRegNoValidator);
                    validation.addValidates(emailValidator);
                    validation.addValidates(mobileValidator);
                    validation.addValidates(reminderValidator);

                    if (validation.validate()) {
                        // An email that fails isValidEmail only gets an inline error and no
                        // request is sent.
                        if (emailField.getText().length() != 0) {
                            if (!AppUtils.isValidEmail(emailField.getText().toString())) {
                                emailField.setError(getResources().getString(R.string.please_enter_valid_email_address));
                            } else {

                                // The error is cleared after the save starts; the save response
                                // then lists employers.
                                callApi(104);
                                emailField.setError(null);
                            }
                        }
                    } else {
                        // On failure, focus goes to the first field, in this order, whose
                        // validator's isValid() is false.
                        if (!fullNameValidator.isValid()) {
                            fullNameField.requestFocus();
                        } else if (!addressValidator.isValid()) {
                            addressField.requestFocus();
                        } else if (!comRegNoValidator.isValid()) {
                            comRegNoField.requestFocus();
                        } else if (!emailValidator.isValid()) {
                            emailField.requestFocus();
                        } else if (!mobileValidator.isValid()) {
                            mobileField.requestFocus();
                        } else if (!reminderValidator.isValid()) {
                            reminderField.requestFocus();
                        }
                    }

                } else if (mode == 33301 || mode == 33304) {

                    // With profileLayout visible, identity data is posted for KYC (106) and the
                    // company is saved only after KYC succeeds. Otherwise only the reminder is
                    // required and the company is saved directly.
                    if (profileLayout.getVisibility() == View.VISIBLE) {
                        com.throrinstudio.android.common.libs.validator.Validate fullNameValidator = new com.throrinstudio.android.common.libs.validator.Validate(fullNameField);
                        fullNameValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                        com.throrinstudio.android.common.libs.validator.Validate addressValidator = new com.throrinstudio.android.common.libs.validator.Validate(addressField);
                        addressValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                        com.throrinstudio.android.common.libs.validator.Validate identificationTypeValidator = new com.throrinstudio.android.common.libs.validator.Validate(identificationTypeField);
                        identificationTypeValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                        com.throrinstudio.android.common.libs.validator.Validate identificationNoValidator = new com.throrinstudio.android.common.libs.validator.Validate(identificationNoField);

                        com.throrinstudio.android.common.libs.validator.Validate reminderValidator = new com.throrinstudio.android.common.libs.validator.Validate(reminderField);
                        reminderValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                        com.throrinstudio.android.common.libs.validator.Form validation = new com.throrinstudio.android.common.libs.validator.Form();
                        validation.addValidates(fullNameValidator);
                        validation.addValidates(addressValidator);
                        validation.addValidates(identificationTypeValidator);
                        validation.addValidates(identificationNoValidator);
                        validation.addValidates(reminderValidator);

                        if (validation.validate()) {
                            callApi(106);
                        } else {
                            if (!fullNameValidator.isValid()) {
                                fullNameField.requestFocus();
                            } else if (!addressValidator.isValid()) {
                                addressField.requestFocus();
                            } else if (!identificationTypeValidator.isValid()) {
                                identificationTypeField.requestFocus();
                            } else if (!identificationNoValidator.isValid()) {
                                identificationNoField.requestFocus();
                            } else if (!reminderValidator.isValid()) {
                                reminderField.requestFocus();
                            }
                        }
                    } else {
                        com.throrinstudio.android.common.libs.validator.Validate reminderValidator = new com.throrinstudio.android.common.libs.validator.Validate(reminderField);
                        reminderValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                        com.throrinstudio.android.common.libs.validator.Form validation = new com.throrinstudio.android.common.libs.validator.Form();
                        validation.addValidates(reminderValidator);

                        if (validation.validate()) {
                            callApi(104);
                        } else {
                            if (!reminderValidator.isValid()) {
                                reminderField.requestFocus();
                            }
                        }
                    }

                }
            }
        });

        // Opens the credit screen with companyId as given to setCompanyId and with the same
        // navigator.
        totalButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                EmployerCreditFragment employerCreditFragment = new EmployerCreditFragment();
                employerCreditFragment.setUserLogin(newUserLogin);
                employerCreditFragment.setListener(navigator);
                employerCreditFragment.setCompanyId(companyId);
                employerCreditFragment.onTimeUpdate(9, 4);
                navigator.navigateToChild(employerCreditFragment);
            }
        });
    }

    @Override
    public void onCountrySelected(com.amberfog.countryflagsdemo.CountryItem country) {
        // The first picker callback after bindViews resets the counter restores the saved
        // profile's dialing code (the picked country's when no profile has loaded yet). Every
        // later callback takes the country the user picked.
        if (dialingCodeChanges == 0) {
            if (employerProfile != null) {
                dialingCode = selectedDialingCode = employerProfile.getResult().getDialingCode();
            } else {
                // Without a profile only selectedDialingCode changes, so applyCountryList falls
                // back to the saved login's country if dialingCode is still empty.
                selectedDialingCode = country.getDialingCode().substring(1);
            }
            // Scans every country and keeps the last one whose dialing code equals
            // selectedDialingCode, ignoring case; with no match both country codes stay unchanged.
            for (int k = 0; k < countryList.getResult().size(); k++) {
                if (countryList.getResult().get(k).getDialingCode().equalsIgnoreCase(selectedDialingCode)) {
                    countryCode = selectedCountryCode = countryList.getResult().get(k).getCode();
                }
            }
            applyCountryList(countryList, false);
            // From 1 on, picker events are stored as the user's choice.
            dialingCodeChanges++;
        } else {
            // The dialing code stored is getDialingCode() with its first character removed.
            dialingCode = selectedDialingCode = country.getDialingCode().substring(1);
            countryCode = selectedCountryCode = country.getCountryCode();
        }
    }

    /**
     * Same logic as onCountrySelected, for the other picker listener: the first event after
     * bindViews restores the profile dialing code (or the picked one without a profile), and later
     * events store the picked country.
     */
    @Override
    public void onCountryChanged(com.amberfog.countryflagsdemo.CountryItem country) {
        // Unlike onCountrySelected, this falls back to the picked country when no employer profile has loaded yet.
        if (dialingCodeChanges == 0) {
            if (employerProfile != null) {
                dialingCode = selectedDialingCode = employerProfile.getResult().getDialingCode();
            } else {
                selectedDialingCode = country.getDialingCode().substring(1);
            }
            for (int k = 0; k < countryList.getResult().size(); k++) {
                if (countryList.getResult().get(k).getDialingCode().equalsIgnoreCase(selectedDialingCode)) {
                    countryCode = selectedCountryCode = countryList.getResult().get(k).getCode();
                }
            }
            applyCountryList(countryList, false);
            dialingCodeChanges++;
        } else {
            // substring(1) drops the first character, so a picker code such as "+44" is stored as
            // "44".
            dialingCode = selectedDialingCode = country.getDialingCode().substring(1);
            countryCode = selectedCountryCode = country.getCountryCode();
        }
    }

    /**
     * Looks up views and shapes the form by mode. Corporate modes (33302, 33303) relabel the name
     * as a business name, hide the identity fields and show registration number, email and mobile.
     * Individual modes (33301, 33304) do the reverse and also hide profileLayout. Modes 33303 and
     * 33304 relabel submit as save. Any other mode keeps the inflated layout and leaves
     * companyType null.
     */
    private void bindViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        RelativeLayout rlRoot = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        // Touching the root outside an input hides the keyboard and parks focus on the dummy view.
        AppUtils.setupHideKeyboardOnTouch(getActivity(), rlRoot, dummyFocusView);

        floatLayout = (CardView) rootView.findViewById(R.id.llFloatText);
        profilePicLayout = (LinearLayout) rootView.findViewById(R.id.LLProfilePic);
        profileLayout = (LinearLayout) rootView.findViewById(R.id.LLProfile);
        submitLayout = (LinearLayout) rootView.findViewById(R.id.btnSubmit);
        profileImage = (ImageView) rootView.findViewById(R.id.ivProfile);

        expirySeekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        floatText = (TextView) rootView.findViewById(R.id.tvFloat);
        totalEmployeesText = (TextView) rootView.findViewById(R.id.tvTotalEmployees);

        TextView submitText = (TextView) rootView.findViewById(R.id.tvSubmit);
        TextView titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        tapPhotoText = (TextView) rootView.findViewById(R.id.tvTapPhoto);

        identificationTypeField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actIdentificationType);
        reminderField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actReminder);

        fullNameField = (ClearableEditText) rootView.findViewById(R.id.etFullName);
        addressField = (EditText) rootView.findViewById(R.id.etAddress);
        identificationNoField = (ClearableEditText) rootView.findViewById(R.id.etIdentificationNo);
        comRegNoField = (ClearableEditText) rootView.findViewById(R.id.etComRegNo);
        emailField = (ClearableEditText) rootView.findViewById(R.id.etEmail);
        mobileField = (ClearableEditText) rootView.findViewById(R.id.etMobileNo);
        phoneCodeLayout = (LinearLayout) rootView.findViewById(R.id.LLPhoneCode);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        imageLoader = SmallBang.with(getActivity());

        totalButton = (Button) rootView.findViewById(R.id.btnTotal);

        TextInputLayout tiFullName = (TextInputLayout) rootView.findViewById(R.id.tiFullName);
        TextInputLayout tiIdType = (TextInputLayout) rootView.findViewById(R.id.tiIdentificationType);
        TextInputLayout tiIdNo = (TextInputLayout) rootView.findViewById(R.id.tiIdentificationNo);
        TextInputLayout tiIssueDate = (TextInputLayout) rootView.findViewById(R.id.tiIssueDate);
        TextInputLayout tiExpiryDate = (TextInputLayout) rootView.findViewById(R.id.tiExpiryDate);
        TextInputLayout tiComRegNo = (TextInputLayout) rootView.findViewById(R.id.tiComRegNo);
        TextInputLayout tiEmail = (TextInputLayout) rootView.findViewById(R.id.tiEmail);
        TextInputLayout tiReminder = (TextInputLayout) rootView.findViewById(R.id.tiReminder);
        LinearLayout llMobileContainer = (LinearLayout) rootView.findViewById(R.id.llMobileContainer);

        // Reset here so the next picker callback restores the saved dialing code before accepting
        // user picks.
        dialingCodeChanges = 0;

        if (mode == 33302) {
            companyType = "corporate";
            titleText.setText(R.string.profile);
            tiFullName.setHint(getString(R.string.business_name));
            tiIdType.setVisibility(View.GONE);
            tiIdNo.setVisibility(View.GONE);
            tiIssueDate.setVisibility(View.GONE);
            tiExpiryDate.setVisibility(View.GONE);
            tiReminder.setHint(null);

            tiComRegNo.setVisibility(View.VISIBLE);
            tiEmail.setVisibility(View.VISIBLE);
            llMobileContainer.setVisibility(View.VISIBLE);
        } else if (mode == 33301) {
            companyType = "individual";
            titleText.setText(R.string.profile);

            tiIdType.setVisibility(View.VISIBLE);
            tiIdNo.setVisibility(View.VISIBLE);
            tiIssueDate.setVisibility(View.VISIBLE);
            tiExpiryDate.setVisibility(View.VISIBLE);
            tiReminder.setHint(null);

            profileLayout.setVisibility(View.GONE);
            tiComRegNo.setVisibility(View.GONE);
            tiEmail.setVisibility(View.GONE);
            llMobileContainer.setVisibility(View.GONE);
        } else if (mode == 33304) {
            titleText.setText(R.string.profile);
            submitText.setText(R.string.save);
            companyType = "individual";
            tiReminder.setHint(null);

            tiIdType.setVisibility(View.VISIBLE);
            tiIdNo.setVisibility(View.VISIBLE);
            tiIssueDate.setVisibility(View.VISIBLE);
            tiExpiryDate.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
            tiComRegNo.setVisibility(View.GONE);
            tiEmail.setVisibility(View.GONE);
            llMobileContainer.setVisibility(View.GONE);
        } else if (mode == 33303) {
            titleText.setText(R.string.profile);
            submitText.setText(R.string.save);
            tiFullName.setHint(getString(R.string.business_name));
            companyType = "corporate";
            tiReminder.setHint(null);

            tiIdType.setVisibility(View.GONE);
            tiIdNo.setVisibility(View.GONE);
            tiIssueDate.setVisibility(View.GONE);
            tiExpiryDate.setVisibility(View.GONE);

            tiComRegNo.setVisibility(View.VISIBLE);
            tiEmail.setVisibility(View.VISIBLE);
            llMobileContainer.setVisibility(View.VISIBLE);
        }

        // Tints the bar and the thumb with the primary colour; SRC_IN keeps each drawable's shape
        // but replaces its colours.
        expirySeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.slide_primary_color), PorterDuff.Mode.SRC_IN);
        expirySeekBar.getThumb().setColorFilter(getResources().getColor(R.color.slide_primary_color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only tag 11 reacts. The picked-file callback is registered with the host activity before the
     * chooser opens, so the result arrives in onImagePicked here.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            int responseCode = (int) v.getTag();

            if (responseCode == 11) {
                imageLoader.start(v);
                final pl.aprilapps.easyphotopicker.DefaultCallback onPickPhoto = new pl.aprilapps.easyphotopicker.DefaultCallback() {
                    @Override
                    public void onImagePicked(File imageFiles, EasyImage.ImageSource source, int type) {
                        try {
                            photoPath = imageFiles.getAbsolutePath();

                            // Corporate modes upload to the company photo URL (103), individual
                            // modes to the profile photo URL (108); any other mode uploads
                            // nothing.
                            if (mode == 33302 || mode == 33303) {
                                callApi(103);
                            } else if (mode == 33301 || mode == 33304) {
                                callApi(108);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // The dialog's primary action opens the gallery and its cancel action opens the
                // camera; both register the same callback first.
                AppUtils.showImageSourceDialog(getActivity(), new PrimaryActionListener() {
                    @Override
                    public void onPrimaryAction() {
                        getHostActivity().setImagePickerCallback(onPickPhoto);
                        openGalleryChooser();
                    }

                    @Override
                    public void onCancel() {
                        getHostActivity().setImagePickerCallback(onPickPhoto);
                        openCameraChooser();
                    }
                });
            }
        }
    };

    /**
     * When the address (12) or reminder (13) field gains focus, focus moves straight to the dummy
     * view, so neither field keeps focus or a keyboard; the reminder also opens its dropdown. Any
     * other tag only hides the keyboard.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                int responseCode = (int) v.getTag();
                switch (responseCode) {
                    case 12:
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        break;
                    case 13:
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        reminderField.showDropDown();
                        break;
                    default:
                        AppUtils.hideKeyboard(getActivity());
                }

            }
        }
    };

    /**
     * Runs after the attributes response. In 33303 and 33304 it fetches the saved company (105)
     * until the address is tapped; after a tap it keeps what the user entered and restores the
     * photo and country. Mode 33302 does the same restore and sets dialingCodeChanges to 1; mode
     * 33301 does nothing.
     */
    private void prefillForm() {
        if (mode == 33304 || mode == 33303) {
            if (!addressTouched)
            {
                callApi(105);
            } else {
                if (!fullNameField.getText().toString().equalsIgnoreCase(""))
                    fullNameField.setText(fullNameField.getText().toString());

                if (!comRegNoField.getText().toString().equalsIgnoreCase(""))
                    comRegNoField.setText(comRegNoField.getText().toString());

                if (!emailField.getText().toString().equalsIgnoreCase(""))
                    emailField.setText(emailField.getText().toString());

                if (!mobileField.getText().toString().equalsIgnoreCase(""))
                    mobileField.setText(mobileField.getText().toString());

                // A local pick wins over the server image: photoUrl is cleared, so the next block
                // skips it.
                if (photoPath != null) {
                    photoUrl = null;
                    ImageUtils.loadImage(getActivity(), photoPath, profileImage);
                }


                try {
                    if (photoUrl != null)
                        ImageUtils.loadImage(getActivity(), photoUrl, profileImage, R.drawable.salary_avatar);
                }catch (Exception e){
                    AppUtils.logError(getActivity(), e);
                }


                // Needs countryList loaded; the last country whose dialing code matches sets both
                // country codes before the picker refresh.
                dialingCode = selectedDialingCode;
                for(int k=0; k < countryList.getResult().size(); k++){
                    if(countryList.getResult().get(k).getDialingCode().equalsIgnoreCase(selectedDialingCode)){
                        countryCode = selectedCountryCode = countryList.getResult().get(k).getCode();
                    }
                }

                applyCountryList(countryList, false);
            }
        } else if (mode == 33302) {
            // At 1 the next picker event stores the user's pick instead of restoring a profile
            // code.
            dialingCodeChanges = 1;

            if (!fullNameField.getText().toString().equalsIgnoreCase(""))
                fullNameField.setText(fullNameField.getText().toString());

            if (!comRegNoField.getText().toString().equalsIgnoreCase(""))
                comRegNoField.setText(comRegNoField.getText().toString());

            if (!emailField.getText().toString().equalsIgnoreCase(""))
                emailField.setText(emailField.getText().toString());

            if (!mobileField.getText().toString().equalsIgnoreCase(""))
                mobileField.setText(mobileField.getText().toString());

            if (photoPath != null) {
                photoUrl = null;
                ImageUtils.loadImage(getActivity(), photoPath, profileImage);
            }

            if (photoUrl != null)
                ImageUtils.loadImage(getActivity(), photoUrl, profileImage, R.drawable.salary_avatar);

            // Unlike the 33303/33304 branch, the country lookup and picker refresh are skipped
            // while no dialing code has been picked.
            if (selectedDialingCode != null) {
                dialingCode = selectedDialingCode;
                for(int k=0; k < countryList.getResult().size(); k++){
                    if(countryList.getResult().get(k).getDialingCode().equalsIgnoreCase(selectedDialingCode)){
                        countryCode = selectedCountryCode = countryList.getResult().get(k).getCode();
                    }
                }

                applyCountryList(countryList, false);
            }
        }
    }

    /**
     * Shows the consolidated address and sets the picker default to its country; while
     * consolidatedAddress is null nothing changes.
     */
    private void prefillAddress() {
        if (consolidatedAddress != null) {
            addressField.setText(consolidatedAddress.getConsolidateAddress());

            populateCountryFlagsWithDefault(countryList, rootView, this, this, 2, consolidatedAddress.getCountryCode());
        }
    }

    /**
     * Reads the stored login, menu access, countries and attributes off the main thread; the
     * loading view shows in onPreExecute and hides before the check. It then fetches the user
     * profile (101) when a "remittance" menu entry exists, the host country is "SG", the mode is
     * individual and the user status is "unverified".
     */
    private void loadEmployerData() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                menuAccess = AppPreferences.getInstance(getActivity()).getMenuAccessControl();
                newUserLogin = AppPreferences.getInstance(getActivity()).getNewUserLogin();
                userId = newUserLogin.getResult().getUser().getId();
                countryList = AppPreferences.getInstance(getActivity()).getCountryList();
                attributes = AppPreferences.getInstance(getActivity()).getAttributes();
                idType = AppUtils.findAttribute(attributes, "id_type");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadingView.hideLoading();
                if (newUserLogin != null) {
                    // One profile request is made for each menu entry that passes the check.
                    for (com.obnomex.slide.userapp.model.menuaccesscontrol.Result result : menuAccess.getResult()) {
                        if (result.getCode().compareToIgnoreCase("remittance") == 0
                                && newUserLogin.getResult().getUser().getHostAddress().getCountry().compareToIgnoreCase("SG") == 0
                                && (mode == 33301 || mode == 33304)
                                && newUserLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("unverified")) {
                            callApi(101);
                        }
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });
    }


    /**
     * Company photo upload (103). The file at photoPath is compressed in place and previewed
     * before super.performRequest sends it; a compression failure is only logged and the file is
     * sent as it is.
     */
    private class UploadPhotoCallback extends ApiRequest {

        public UploadPhotoCallback() {
        }

        @Override
        protected void performRequest() {
            try {
                ImageUtils.compressImage(photoPath, 720, 720, 1000000, 100);
                ImageUtils.loadImage(EmployerProfileFragment.this.getActivity(), photoPath, profileImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.performRequest();
        }

        /**
         * Only status 14187 counts as success and keeps the returned name for the next save; any
         * other status resets the avatar and shows responseText as a toast.
         */
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading(true);

            String responseText = null;
            try {
                responseText = AppUtils.getErrorMessage(EmployerProfileFragment.this.getActivity(), response);

                if (!AppUtils.checkResponse(response, EmployerProfileFragment.this.getActivity(), EmployerProfileFragment.this))
                    return;

                UploadPhoto uploadPhoto = new GsonBuilder().create().fromJson(response.body, UploadPhoto.class);
                if (uploadPhoto.getStatusCode() == 14187) {
                    photoName = String.valueOf(uploadPhoto.getResult());
                } else {
                    ImageUtils.loadDrawableResource(EmployerProfileFragment.this.getActivity(), R.drawable.salary_avatar, profileImage);
                    throw new Exception(responseText);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showToast(EmployerProfileFragment.this.getActivity(), responseText);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Profile photo upload (108): same compress, preview and send flow as UploadPhotoCallback, but
     * success is status 3025.
     */
    private class UploadImageCallback extends ApiRequest {

        public UploadImageCallback() {
        }

        @Override
        protected void performRequest() {
            try {
                ImageUtils.compressImage(photoPath, 720, 720, 1000000, 100);
                ImageUtils.loadImage(EmployerProfileFragment.this.getActivity(), photoPath, profileImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.performRequest();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading(true);

            String responseText = null;
            try {
                responseText = AppUtils.getErrorMessage(EmployerProfileFragment.this.getActivity(), response);

                if (!AppUtils.checkResponse(response, EmployerProfileFragment.this.getActivity(), EmployerProfileFragment.this))
                    return;

                UploadImage uploadImage = new GsonBuilder().create().fromJson(response.body, UploadImage.class);
                if (uploadImage.getStatusCode() == 3025) {
                    photoName = String.valueOf(uploadImage.getResult());
                } else {
                    ImageUtils.loadDrawableResource(EmployerProfileFragment.this.getActivity(), R.drawable.salary_avatar, profileImage);
                    throw new Exception(responseText);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showToast(EmployerProfileFragment.this.getActivity(), responseText);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the user profile (101). On status 3024 an unverified user is sent to the KYC screen
     * the first time and back on later responses, and the profile photo, if present, is shown with
     * its name kept for the save. Other statuses and parse errors show the error view.
     */
    private class ProfileItemCallback extends ApiRequest {

        public ProfileItemCallback() {
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            if (!AppUtils.checkResponse(response, EmployerProfileFragment.this.getActivity(), EmployerProfileFragment.this))
                return;

            String responseText = null;
            try {
                responseText = AppUtils.getErrorMessage(EmployerProfileFragment.this.getActivity(), response);
                ProfileItem profileItem = new GsonBuilder().create().fromJson(response.body, ProfileItem.class);

                if (profileItem.getStatusCode() == 3024) {
                    if (profileItem.getResult().getUserAttributes().size() > 0) {
                        for (UserAttribute ua : profileItem.getResult().getUserAttributes()) {
                            if (ua.getAttributeCode().equalsIgnoreCase("id_type")) {
                                String idTypeLabelCode = ua.getValue();
                            }
                        }
                    }

                    String identityNumber = null;
                    if (profileItem.getResult().getHostIdentity() != null) {
                        identityNumber = profileItem.getResult().getHostIdentity().getNumber();
                    }

                    // The status test runs on every 3024 response, so each resume that refetches
                    // the profile advances the prompt count.
                    if (profileItem.getResult().getUserStatus().equalsIgnoreCase("unverified")) {//verify account
                        if (verifyPromptCount == 0) {
                            verifyPromptCount++;
                            KycVerificationFragment kyc = new KycVerificationFragment();
                            kyc.setNavigator(navigator);
                            kyc.setUserLogin(newUserLogin);
                            kyc.setOriginScreen(109);
                            navigator.navigateToChild(kyc);
                        } else {
                            getHostActivity().onBackPressed();
                        }
                    }

                    // A null anywhere along the photo URL path throws here and is only logged,
                    // leaving the current image.
                    try {
                        if(profileItem.getResult().getPhotoImageUrl().getUrl().getO() != null ){

                            String imgUrl = profileItem.getResult().getPhotoImageUrl().getUrl().getO();
                            photoName = profileItem.getResult().getPhotoImageUrl().getName();

                            ImageUtils.loadImage(EmployerProfileFragment.this.getActivity(), imgUrl, profileImage, R.drawable.salary_avatar);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    loadingView.showError("", profileItem.getMessage());
                    throw new Exception(responseText);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!AppHelper.isEmptyString(responseText))
                    loadingView.showError("", responseText);
                else
                    loadingView.showError("", "");
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Result of the KYC post (106). Status 3025 continues with the company save (104). A failed
     * check or any other status shows responseText as a toast, since it was read before the check.
     */
    private class KycVerificationCallback extends ApiRequest {

        public KycVerificationCallback() {
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading(true);

            String responseText = null;
            try {
                responseText = AppUtils.getErrorMessage(EmployerProfileFragment.this.getActivity(), response);

                if (!AppUtils.checkResponse(response, EmployerProfileFragment.this.getActivity(), EmployerProfileFragment.this))
                    throw new Exception(EmployerProfileFragment.this.getResources().getString(R.string.show_error));

                KYCVerification kycVerification = new GsonBuilder().create().fromJson(response.body, KYCVerification.class);
                if (kycVerification.getStatusCode() == 3025) {
                    callApi(104);
                } else {
                    throw new Exception(responseText);
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showToast(EmployerProfileFragment.this.getActivity(), responseText);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Replaces countryList with the fetched list and refreshes the picker; parse errors are only
     * logged. This request shows no loading indicator.
     */
    private class CountryListCallback extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new GsonBuilder().create();
                countryList = gson.fromJson(response.body, CountryList.class);

                applyCountryList(countryList, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {}
    }

    /**
     * Does nothing unless the list's status is 1002. In the background it reads the saved login
     * and, when asked, stores the list; every caller here passes false. On the main thread it
     * refreshes the country picker.
     */
    private void applyCountryList(final CountryList countryList, final boolean isSaveToCompany) {
        if (countryList.getStatusCode() == 1002) {
            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                SaveLogin saveLogin;

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        saveLogin = AppPreferences.getInstance(getActivity()).getSaveLogin();
                        if(isSaveToCompany)
                            AppPreferences.getInstance(getActivity()).saveCountryList(countryList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    try {
                        
                        // A non-empty dialingCode means a country is already chosen, so
                        // countryCode becomes the default. Otherwise countryCode is taken from the
                        // saved login, while the picker default comes from the app's default
                        // country code.
                        if (!AppHelper.isEmptyString(dialingCode))
                            populateCountryFlagsWithDefault(countryList, rootView, EmployerProfileFragment.this, EmployerProfileFragment.this, 2, countryCode);
                        else {
                            countryCode = saveLogin.getCountrycode();
                            
                            populateCountryFlagsWithDefault(countryList, rootView, EmployerProfileFragment.this, EmployerProfileFragment.this, 2, AppUtils.getDefaultCountryCode(getActivity(), new EmptyMarker(){}));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Any failure above, for example a missing saved login, falls back to a
                        // picker with no default country.
                        populateCountryFlags(countryList, rootView, EmployerProfileFragment.this, EmployerProfileFragment.this, 2);
                    }
                }
            });
        }
    }

    /**
     * Single dispatcher for all requests, keyed by tag: 100 countries, 101 user profile, 102
     * salary attributes, 103 company photo, 108 profile photo, 104 company save, 105 company
     * detail, 106 KYC, 107 employer list. Other tags do nothing. Each branch builds its inner
     * callback, adds session headers and executes asynchronously.
     */
    public void callApi(int tag) {
        if (tag == 100) {
            CountryListCallback apiRequest = new CountryListCallback();
            apiRequest.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("get");
            // Country list responses are cached under the key "getCountryList".
            apiRequest.setCache(getActivity(), true, "getCountryList", 604800);
            apiRequest.addParam("page", 1);
            apiRequest.addParam("limit", 100);
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getSession()));
            apiRequest.execute();
        } else if (tag == 101) {
            ProfileItemCallback apiRequest = new ProfileItemCallback();
            apiRequest.setContext(getActivity());
            apiRequest.setUrl(getApiConfig().getProfileUrl(), getHostActivity());
            apiRequest.setMethod("get");
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getSession()));
            apiRequest.execute();
        } else if (tag == 102) {
            AttributesCallback apiRequest = new AttributesCallback();
            apiRequest.setContext(getActivity());
            apiRequest.setUrl(getApiConfig().getSalaryAttributeValueAllUrl(), getHostActivity());
            apiRequest.setMethod("get");
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getSession()));
            apiRequest.execute();
        } else if (tag == 103) {
            UploadPhotoCallback apiRequest = new UploadPhotoCallback();
            apiRequest.setUrl(getApiConfig().getCompanyPhotoUploadUrl(), getHostActivity());
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("POST");
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getSession()));
            apiRequest.setMultipart(true);
            // Requires photoPath from the image picker; the file is sent as a multipart part with
            // the user id.
            apiRequest.setFile(new TypedFile("multipart/form-data", new File(photoPath)));
            apiRequest.addBodyParam("user_profile_id", userId);
            apiRequest.execute();
        } else if (tag == 108) {
            UploadImageCallback apiRequest = new UploadImageCallback();
            apiRequest.setUrl(getApiConfig().getProfilePhotoUploadUrl(), getHostActivity());
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("POST");
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getSession()));
            apiRequest.setMultipart(true);
            apiRequest.setFile(new TypedFile("multipart/form-data", new File(photoPath)));
            apiRequest.addBodyParam("user_profile_id", userId);
            apiRequest.execute();
        } else if (tag == 104) {
            SaveEmployerCallback apiRequest = new SaveEmployerCallback();
            apiRequest.setUrl(getApiConfig().getCompanySaveUrl(), getHostActivity());
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("POST");
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getSession()));
            // The save needs reminderIds and reminderLabels, and when the seekbar never fired also
            // periodIds and periodLabels, from the attributes response; corporate modes also need
            // consolidatedAddress.
            if (companyId != null)
                apiRequest.addBodyParam("company_id", companyId);
            else
                apiRequest.addBodyParam("company_id", "");
            apiRequest.addBodyParam("company_type", companyType);

            if (mode == 33302 || mode == 33303) {
                apiRequest.addBodyParam("company_name", fullNameField.getText().toString());
                apiRequest.addBodyParam("address", consolidatedAddress.getAddress());
                apiRequest.addBodyParam("country_code", consolidatedAddress.getCountryCode());
                apiRequest.addBodyParam("city_code", consolidatedAddress.getCityCode());
                apiRequest.addBodyParam("province_code", consolidatedAddress.getProvinceCode());
                apiRequest.addBodyParam("postal_code", consolidatedAddress.getPostalCode());
                apiRequest.addBodyParam("company_registration_no", comRegNoField.getText().toString());
                apiRequest.addBodyParam("email", emailField.getText().toString());
                apiRequest.addBodyParam("contact", mobileField.getText().toString());
                apiRequest.addBodyParam("dialing_code", selectedDialingCode);
            }
            // When the seekbar never fired, the period comes from expiryDays: with expiryDays 7
            // the value is periodIds.get(6) + "," + periodLabels.get(6). Otherwise the id and
            // label stored by the seekbar listener are sent.
            if (selectedPeriodId.equalsIgnoreCase("None"))
                apiRequest.addBodyParam("payslip_expiry_period", periodIds.get(expiryDays - 1) + "," + periodLabels.get(expiryDays - 1));
            else
                apiRequest.addBodyParam("payslip_expiry_period", selectedPeriodId + "," + selectedPeriodValue);

            // Sent as "id,label" for the current reminderIndex.
            apiRequest.addBodyParam("payslip_expiry_reminder", reminderIds.get(reminderIndex) + "," + reminderLabels.get(reminderIndex));

            if (photoName != null)
                apiRequest.addBodyParam("photo_image_url", photoName);
            else
                apiRequest.addBodyParam("photo_image_url", "");
            apiRequest.execute();
        } else if (tag == 105) {
            CompanyProfileCallback apiRequest = new CompanyProfileCallback();
            apiRequest.setContext(getActivity());
            apiRequest.setUrl(getApiConfig().getSalaryCompanyDetailUrl(), getHostActivity());
            apiRequest.setMethod("get");
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getSession()));
            apiRequest.addParam("company_id", companyId);
            apiRequest.execute();
        } else if (tag == 106) {
            // Posts identity data, sending empty strings for fields this form does not collect.
            // Nationality is added once for each country whose code matches the address country
            // ignoring case, and is absent when none matches.
            KycVerificationCallback apiRequest = new KycVerificationCallback();
            apiRequest.setUrl(getApiConfig().getUserVerificationUrl(), getHostActivity());
            apiRequest.setMethod("POST");
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getSession()));
            apiRequest.addBodyParam("user_profile_id", userId);
            apiRequest.addBodyParam("full_name", fullNameField.getText().toString());
            apiRequest.addBodyParam("salutation", "");
            apiRequest.addBodyParam("dob", "");
            apiRequest.addBodyParam("gender", "");
            for (int k = 0; k < countryList.getResult().size(); k++) {
                if (countryList.getResult().get(k).getCode().equalsIgnoreCase(consolidatedAddress.getCountryCode()))
                    apiRequest.addBodyParam("nationality", countryList.getResult().get(k).getName());
            }

            apiRequest.addBodyParam("host_address", consolidatedAddress.getAddress());
            apiRequest.addBodyParam("host_city_code", consolidatedAddress.getCityCode());
            apiRequest.addBodyParam("host_province_code", consolidatedAddress.getProvinceCode());
            apiRequest.addBodyParam("host_country_code", consolidatedAddress.getCountryCode());

            apiRequest.addBodyParam("host_postal_code", consolidatedAddress.getPostalCode());
            apiRequest.addBodyParam("host_identity_number", identificationNoField.getText().toString());
            apiRequest.addBodyParam("host_identity_expiry", "");
            apiRequest.addBodyParam("host_identity_issue", "");
            apiRequest.addBodyParam("salary", "");
            apiRequest.addBodyParam("salary_currency_code", "");
            apiRequest.addBodyParam("income_source", "");
            apiRequest.addBodyParam("occupation", "");
            apiRequest.addBodyParam("id_type", identificationTypeField.getText().toString());
            apiRequest.addBodyParam("company_name", "");
            apiRequest.execute();
        } else if (tag == 107) {
            ListEmployerCallback apiRequest = new ListEmployerCallback();
            apiRequest.setUrl(getApiConfig().getCompanyListUrl(), getHostActivity());
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("get");
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getSession()));
            apiRequest.addParam("is_employee", 0);
            apiRequest.execute();
        }
    }

    /**
     * Opens the address editor with the cached country, province and city lists and the current
     * address, with this fragment as its salary listener.
     */
    public void openAddressEditor() {
        AddressFragment addressFragment = new AddressFragment();
        addressFragment.setCountryList(countryList);
        addressFragment.setProvince(provinceList);
        addressFragment.setCity(cityList);
        addressFragment.setConsolidateAddress(consolidatedAddress);
        addressFragment.setMode(106);
        addressFragment.setSalaryListener(this);
        addressFragment.setUserLogin(newUserLogin);

        navigator.navigateToChild(addressFragment);
    }

    /**
     * Handles salary attributes (102) with status 14000. It fills the reminder and period lists,
     * sets up the reminder dropdown, sorts the periods, positions the expiry seekbar and its
     * floating label, and attaches the seekbar listener. prefillForm runs afterwards on success,
     * on a wrong status and on an exception, but not when checkResponse fails.
     */
    private class AttributesCallback extends ApiRequest {

        public AttributesCallback() {
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            if (!AppUtils.checkResponse(response, EmployerProfileFragment.this.getActivity(), EmployerProfileFragment.this))
                return;

            try {
                Gson gson = new GsonBuilder().create();
                com.obnomex.slide.userapp.model.salary.attributes.Attributes attr = gson.fromJson(response.body, com.obnomex.slide.userapp.model.salary.attributes.Attributes.class);

                if (attr.getStatusCode() == 14000) {
                    reminderLabels = new ArrayList<>();
                    reminderIds = new ArrayList<>();

                    periodLabels = new ArrayList<>();
                    periodIds = new ArrayList<>();

                    // Every result is checked against both attribute codes; values are appended in
                    // response order.
                    if (attr.getResult().size() > 0) {
                        for (com.obnomex.slide.userapp.model.salary.attributes.Result result : attr.getResult()) {
                            if (result.getAttribute().getCode().equalsIgnoreCase("payslip_expiry_reminder")) {
                                for (None none : result.getList().getNone()) {
                                    reminderLabels.add(none.getValue());
                                    reminderIds.add(none.getId());
                                }
                            }

                            if (result.getAttribute().getCode().equalsIgnoreCase("payslip_expiry_period")) {
                                for (None none : result.getList().getNone()) {
                                    periodLabels.add(none.getValue());
                                    periodIds.add(none.getId());
                                }
                            }
                        }
                    }

                    // The dropdown shows reminder labels in response order, so a clicked position
                    // indexes both reminder lists directly.
                    SectionedStringAdapter adapter = new SectionedStringAdapter(EmployerProfileFragment.this.getActivity(), reminderLabels);
                    reminderField.setAdapter(adapter);

                    // In 33303 and 33304 an index set from the saved profile is kept, and without
                    // a profile it resets to 0; other modes reset unless the address was tapped.
                    // An empty reminder list makes get throw and skips the rest of this block.
                    if (mode == 33303 || mode == 33304) {
                        if (employerProfile == null) {
                            reminderIndex = 0;
                        }

                        reminderField.setText(reminderLabels.get(reminderIndex));
                    } else {
                        if (!addressTouched)
                            reminderIndex = 0;
                        
                        reminderField.setText(reminderLabels.get(reminderIndex));
                    }

                    reminderField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            reminderField.setText(reminderLabels.get(i));
                            reminderIndex = i;
                        }
                    });

                    // Labels are sorted numerically and ids are sorted by the label each id was
                    // loaded with, so the two lists stay paired. A label that is not an
                    // integer makes Integer.valueOf throw; the rest of this block is skipped, but
                    // prefillForm still runs.
                    final ArrayList<String> pairedIds = new ArrayList<>(periodIds);
                    final ArrayList<String> pairedLabels = new ArrayList<>(periodLabels);
                    Collections.sort(periodLabels, new Comparator<String>() {
                        @Override
                        public int compare(final String str1, final String str2) {
                            Integer integer1 = Integer.valueOf(str1);
                            Integer integer2 = Integer.valueOf(str2);

                            return integer1.compareTo(integer2);
                        }
                    });

                    // Example: ids [a, b, c] with labels ["14", "7", "30"] sort to labels ["7",
                    // "14", "30"] and ids [b, a, c]. If an id occurs twice, both copies use the
                    // label at its first index.
                    Collections.sort(periodIds, new Comparator<String>() {
                        @Override
                        public int compare(final String str1, final String str2) {
                            return Integer.valueOf(pairedLabels.get(pairedIds.indexOf(str1))).compareTo(Integer.valueOf(pairedLabels.get(pairedIds.indexOf(str2))));
                        }
                    });

                    // Progress p selects period index p and is shown as p + 1 days, so the range
                    // is 0 to size - 1.
                    expirySeekBar.setMax(periodLabels.size() - 1);

                    if (mode == 33303 || mode == 33304) {
                        // Without a saved profile the default is 7 days (progress 6); otherwise
                        // the expiryDays set by CompanyProfileCallback is reused.
                        if (employerProfile == null) {
                            floatText.setText("7 " + EmployerProfileFragment.this.getResources().getString(R.string.days));
                            expiryDays = 7;
                        }else{
                            floatText.setText(expiryDays + " " + EmployerProfileFragment.this.getResources().getString(R.string.days));
                        }

                        floatLayout.setVisibility(View.VISIBLE);
                        expirySeekBar.setProgress(expiryDays - 1);
                    } else {
                        // Outside 33303 and 33304 the default of 7 days applies until the address
                        // is tapped, after which the user's last day count is kept.
                        if(!addressTouched) {
                            floatText.setText("7 " + EmployerProfileFragment.this.getResources().getString(R.string.days));
                            expiryDays = 7;
                        } else{
                            floatText.setText(expiryDays + " " + EmployerProfileFragment.this.getResources().getString(R.string.days));
                        }

                        floatLayout.setVisibility(View.VISIBLE);
                        expirySeekBar.setProgress(expiryDays - 1);
                    }

                    int i = expiryDays;
                    // Estimates the thumb x: left 40, right 1040, progress 6 and max 29 give 1000
                    // * 6 / 29 = 206 (integer division), plus 40, so 246. With a single period the
                    // max is 0, the division throws, and the rest of the block is skipped.
                    int x = ((expirySeekBar.getRight() - expirySeekBar.getLeft()) * expirySeekBar.getProgress()) / expirySeekBar.getMax() + expirySeekBar.getLeft();

                    int clearance = 0;
                    // Clearance grows with the day count: 1 to 2 days subtract 25 px, 3 to 8 days
                    // 30 dp, 9 to 13 days 40 dp, and 14 or more 55 dp, shifting the label left of
                    // the thumb estimate.
                    if (i == 0) {
                        expirySeekBar.setProgress(0);
                        clearance = 0;
                    } else if (i > 0 && i <= 2) {
                        clearance = 25;
                    } else if (i > 2 && i < 9) {
                        clearance = AppUtils.dpToPx(EmployerProfileFragment.this.getActivity(), 30);
                    } else if (i >= 9 && i < 14) {
                        clearance = AppUtils.dpToPx(EmployerProfileFragment.this.getActivity(), 40);
                    } else {
                        clearance = AppUtils.dpToPx(EmployerProfileFragment.this.getActivity(), 55);
                    }

                    //Subtract the clearance from the x co-ordinate of the seekBar thumb for better Estimation
                    floatLayout.setX(x - clearance);

                    // Fires for user drags and for setProgress calls alike, including the one in
                    // CompanyProfileCallback.
                    expirySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                            // i becomes the 1-based day count, so i - 1 is the period index:
                            // progress 6 shows "7 days" and stores periodIds.get(6) and
                            // periodLabels.get(6).
                            i = i + 1;

                            String text = String.valueOf(i) + " " + EmployerProfileFragment.this.getString(R.string.days);

                            selectedPeriodValue = periodLabels.get(i - 1);
                            selectedPeriodId = periodIds.get(i - 1);

                            floatLayout.setVisibility(View.VISIBLE);
                            floatText.setText(text);

                            int x = ((expirySeekBar.getRight() - expirySeekBar.getLeft()) * expirySeekBar.getProgress()) / expirySeekBar.getMax() + expirySeekBar.getLeft();

                            int clearance = 0;
                            if (i == 0) {
                                expirySeekBar.setProgress(0);
                                clearance = 0;
                            } else if (i > 0 && i <= 2) {
                                clearance = 25;
                            } else if (i > 2 && i < 9) {
                                clearance = AppUtils.dpToPx(EmployerProfileFragment.this.getActivity(), 30);
                            } else if (i >= 9 && i < 14) {
                                clearance = AppUtils.dpToPx(EmployerProfileFragment.this.getActivity(), 40);
                            } else {
                                clearance = AppUtils.dpToPx(EmployerProfileFragment.this.getActivity(), 55);
                            }

                            //Subtract the clearance from the x co-ordinate of the seekBar thumb for better Estimation
                            floatLayout.setX(x - clearance);

                            // Kept so that a reload or the save fallback reuses the last chosen
                            // day count.
                            expiryDays = i;
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            prefillForm();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the saved company (105) with status 14023. It fills name, registration number, email
     * and mobile, restores the expiry period and reminder, starts the province and city chain for
     * the address, loads the photo and restores the dialing code. Errors inside the field block
     * are only logged; a wrong status or a later error shows the error view.
     */
    private class CompanyProfileCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            if (!AppUtils.checkResponse(response, EmployerProfileFragment.this.getActivity(), EmployerProfileFragment.this))
                return;

            String responseText = null;
            try {
                responseText = AppUtils.getErrorMessage(EmployerProfileFragment.this.getActivity(), response);
                Gson gson = new GsonBuilder().create();
                employerProfile = gson.fromJson(response.body, MainProfileEmployer.class);
                // A wrong status throws to the outer catch, which shows responseText in the error
                // view.
                if (employerProfile.getStatusCode() != 14023) {
                    throw new Exception(responseText);
                }

                try {
                    // Null server values clear the field instead of leaving earlier text.
                    if (employerProfile.getResult().getCompanyName() == null)
                        fullNameField.setText("");
                    else
                        fullNameField.setText(employerProfile.getResult().getCompanyName());

                    if (employerProfile.getResult().getCompanyRegistrationNo() == null)
                        comRegNoField.setText("");
                    else
                        comRegNoField.setText(employerProfile.getResult().getCompanyRegistrationNo());

                    if (employerProfile.getResult().getEmail() == null)
                        emailField.setText("");
                    else
                        emailField.setText(employerProfile.getResult().getEmail());

                    if (employerProfile.getResult().getContact() == null)
                        mobileField.setText("");
                    else
                        mobileField.setText(employerProfile.getResult().getContact());

                    if (employerProfile.getResult().getPayslipExpiryPeriod() != null) {
                        // Stores the server period: a stored period of "14" gives
                        // expiryDays 14, seekbar progress 13 and the text "14 days". The seekbar
                        // listener is already attached at this point, so if this call changes the
                        // progress it also sets selectedPeriodId, selectedPeriodValue and
                        // expiryDays (progress + 1).
                        expiryDays = Integer.parseInt(employerProfile.getResult().getPayslipExpiryPeriod());
                        floatLayout.setVisibility(View.VISIBLE);
                        floatText.setText(expiryDays + " " + EmployerProfileFragment.this.getResources().getString(R.string.days));
                        expirySeekBar.setProgress(expiryDays - 1);
                    }

                    // Matches the reminder by label text, where the last match wins and no match
                    // keeps the current index; needs reminderLabels from the attributes response.
                    if (employerProfile.getResult().getPayslipExpiryReminder() != null) {
                        for (int k = 0; k < reminderLabels.size(); k++) {
                            if (reminderLabels.get(k).equals(String.valueOf(employerProfile.getResult().getPayslipExpiryReminder()))) {
                                reminderIndex = k;
                            }
                        }
                        reminderField.setText(reminderLabels.get(reminderIndex));
                    }

                    // Finds the company's country by exact code, keeps its name for onCityLoaded
                    // and starts loadProvinces for it.
                    if (employerProfile.getResult().getAddress() != null) {
                        for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult()) {
                            if (employerProfile.getResult().getCountryCode().equals(result.getCode())) {
                                countryName = result.getName();
                                loadProvinces(result.getCode());
                                break;
                            }
                        }
                        populateCountryFlagsWithDefault(countryList, rootView, EmployerProfileFragment.this, EmployerProfileFragment.this, 2, employerProfile.getResult().getCountryCode());
                    }

                    if (employerProfile.getResult().getPhotoImageUrl() != null) {
                        photoUrl = employerProfile.getResult().getPhotoImageUrl().getUrl().getO();
                        photoName = employerProfile.getResult().getPhotoImageUrl().getName();
                    }
                    ImageUtils.loadImage(EmployerProfileFragment.this.getActivity(), photoUrl, profileImage, R.drawable.salary_avatar);

                    // The saved dialing code sets both dialing fields, and the last country with
                    // that dialing code sets both country codes before the picker refresh.
                    if (employerProfile.getResult().getDialingCode() != null) {
                        selectedDialingCode = employerProfile.getResult().getDialingCode();
                        dialingCode = selectedDialingCode;
                        for (int k = 0; k < countryList.getResult().size(); k++) {
                            if (countryList.getResult().get(k).getDialingCode().equalsIgnoreCase(selectedDialingCode)) {
                                selectedCountryCode = countryList.getResult().get(k).getCode();
                                countryCode = selectedCountryCode;
                            }
                        }
                        applyCountryList(countryList, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The address and photo steps run again outside the inner try, so they also run
                // when a field step above threw.
                if (employerProfile != null) {
                    if (employerProfile.getResult().getAddress() != null) {
                        for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult()) {
                            if (employerProfile.getResult().getCountryCode().equals(result.getCode())) {
                                countryName = result.getName();
                                loadProvinces(result.getCode());
                                break;
                            }
                        }
                    }

                    if (employerProfile.getResult().getPhotoImageUrl() != null) {
                        photoUrl = employerProfile.getResult().getPhotoImageUrl().getUrl().getO();
                        photoName = employerProfile.getResult().getPhotoImageUrl().getName();
                    }
                    ImageUtils.loadImage(EmployerProfileFragment.this.getActivity(), photoUrl, profileImage, R.drawable.salary_avatar);
                }

                // Needs listEmployee from setListEmployee; the label is the total_employees
                // string, ": " and the total.
                totalEmployeesText.setText(EmployerProfileFragment.this.getString(R.string.total_employees) + ": " + listEmployee.getTotal());
            } catch (Exception e) {
                e.printStackTrace();
                if (!AppHelper.isEmptyString(responseText))
                    loadingView.showError("", responseText);
                else
                    loadingView.showError("", "");
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Lists the employer companies (107) after a save. On status 14021 it toasts the save message
     * in 33303 and 33304, and when at least one company exists it stores user mode "employer" and
     * pushes the salary screen with saveResult. With a total of 0 it stays on this screen.
     */
    private class ListEmployerCallback extends ApiRequest {

        public ListEmployerCallback() {
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            String responseText = null;
            try {
                responseText = AppUtils.getErrorMessage(EmployerProfileFragment.this.getActivity(), response);

                if (!AppUtils.checkResponse(response, EmployerProfileFragment.this.getActivity(), EmployerProfileFragment.this))
                    return;

                MainListEmployer listEmployer = new GsonBuilder().create().fromJson(response.body, MainListEmployer.class);
                if (listEmployer.getStatusCode() == 14021) {
                    if(mode == 33304 || mode == 33303){
                        AppHelper.showToast(EmployerProfileFragment.this.getActivity(), saveResult.getMessage());
                    }
                    if (listEmployer.getTotal() > 0) {
                        //Save Mode to Share Preference
                        AppPreferences.getInstance(EmployerProfileFragment.this.getActivity()).saveUserMode("employer");

                        SalaryFragment salary = new SalaryFragment();
                        salary.setUserLogin(newUserLogin);
                        salary.setNavigator(navigator);
                        salary.setPageType(1101);
                        salary.setProfile(saveResult);
                        salary.onTimeUpdate(9, 4);
                        navigator.pushFragment(salary);
                    }
                } else {
                    throw new Exception(responseText);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!AppHelper.isEmptyString(responseText))
                    loadingView.showError("", responseText);
                else
                    loadingView.showError("", "");
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the company save (104). Status 14025, 14027 or 14029 continues to the employer list;
     * any other status, or a parse error, shows responseText as a toast.
     */
    private class SaveEmployerCallback extends ApiRequest {

        public SaveEmployerCallback() {
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading(true);

            String responseText = null;
            try {
                responseText = AppUtils.getErrorMessage(EmployerProfileFragment.this.getActivity(), response);

                if (!AppUtils.checkResponse(response, EmployerProfileFragment.this.getActivity(), EmployerProfileFragment.this))
                    return;

                Gson gson = new GsonBuilder().create();
                saveResult = gson.fromJson(response.body, MainProfileEmployer.class);

                if (saveResult.getStatusCode() == 14025) {//get list company
                    callApi(107);
                } else if (saveResult.getStatusCode() == 14027) {//get list company
                    callApi(107);
                } else if (saveResult.getStatusCode() == 14029) {//get list company
                    callApi(107);
                } else {
                    AppHelper.showToast(EmployerProfileFragment.this.getActivity(), responseText);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppHelper.showToast(EmployerProfileFragment.this.getActivity(), responseText);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Used as company_id for the save, the company detail request and the credit screen.
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Must be set before the company detail response arrives, which reads its total.
     */
    public void setListEmployee(MainListEmployee listEmployee) {
        this.listEmployee = listEmployee;
    }

    /**
     * Must be set before any navigation path runs; it is also handed to the KYC, credit and salary
     * screens.
     */
    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    /**
     * Also called by onCityLoaded; the value feeds prefillAddress, the save body and the KYC body.
     */
    public void setConsolidateAddress(ConsolidateAddress consolidatedAddress) {
        this.consolidatedAddress = consolidatedAddress;
    }

    /**
     * Must be called before onViewCreated: bindViews reads it once to shape the layout, and the
     * submit, photo and response handlers read it on each event.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
