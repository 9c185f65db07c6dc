/*
 * Builds and shows a personal-information form inside a fragment: a selfie picker, full name,
 * nationality dropdown, date of birth, gender and an address field, all filled from a Header.
 * Cached country, login and attribute data are loaded on a single-thread executor, and refreshForm
 * then builds the fields. For a non-borrower, a view request runs first and must answer before the
 * form is built. The address field is held back while the country, province and city codes are
 * matched through loadProvinces, onProvinceLoaded, loadCities and onCityLoaded; after that all
 * fields are added to rootLayout in order. Separate requests upload a selfie, save the section and
 * fetch its filled status.
 */
package app.loan.borrower.finance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.dynamic.fragment.AddressFieldFragment;
import app.dynamic.fragment.DynamicDateFieldFragment;
import app.dynamic.fragment.DynamicDropdownFragment;
import app.dynamic.fragment.DynamicImagePickerFragment;
import app.dynamic.fragment.DynamicOptionFragment;
import app.dynamic.fragment.DynamicTextFieldFragment;
import app.loan.personalinfo.LoanPersonalInfoFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.attributes.Attributes;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.loan.header.BorrowerPersonalInformationAttribute;
import com.obnomex.slide.userapp.model.loan.header.Header;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.newuserlogin.ProfileImageUrl;
import com.obnomex.slide.userapp.model.newuserlogin.Url;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;
import com.obnomex.slide.userapp.model.uploadimage.UploadImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import retrofit.mime.TypedFile;

/**
 * The host must call the setters before the view is created: setHeader or setFormData,
 * setBorrower, setEditable, setReferenceId, setAddressListener, and setParentListener for a
 * non-borrower.
 */
public class MePersonalInformationFragment extends BaseFragment {
    private View rootView;

    /**
     * Runs only dataLoadTask here; onDestroy shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private int layoutId;
    private AppUtils.DataLoader dataLoadTask;
    private PersonalInformationForm formData;
    private UploadProfileImageTask uploadTask;
    private SaveBorrowerInformationTask saveTask;
    private ViewBorrowerInformationTask viewTask;
    private String imagePath;
    private String imageDisplayPath;
    /**
     * False during the first build. refreshForm sets it before a rebuild so that showFragments
     * writes the collected values back into the new fields.
     */
    private boolean loaded;
    private LoadingCompound loadingView;
    private LinearLayout rootLayout;
    private ImageView profileImageView;
    private NewUserLogin loginUser;
    /**
     * Read by buildFormFields for every field. setBorrower(true) forces it to true.
     */
    private boolean editable;
    private String referenceId;
    private boolean isBorrower;
    /**
     * Set once the view request (type 105) has answered. Until then, refreshForm for a
     * non-borrower only starts that request.
     */
    private boolean viewLoaded;
    private String nationalityReference;
    private String personalInformationType;
    /**
     * Copied into formData.header only when onViewCreated creates a new form. A form passed
     * through setFormData keeps its own header.
     */
    private Header header;
    private HomeTabFragment addressListener;
    private AddressFieldFragment addressFragment;
    private CountryList countryList;
    /**
     * Receives the fully_filled flag from the view request.
     */
    private LoanPersonalInfoFragment parentListener;
    private Province provinceResponse;
    private City cityResponse;

    /**
     * The Calendar instance is not used. The constructor only fixes the layout and marks the form
     * as not yet loaded.
     */
    public MePersonalInformationFragment() {
        final Calendar c = Calendar.getInstance();
        loaded=false;
        layoutId=R.layout.myloanpersonalinformationfragment_layout;
    }
/**
 * Needs rootView from onCreateView, so it is called from onViewCreated.
 */
private void bindViews(){
    loadingView=(LoadingCompound) rootView.findViewById(R.id.ld);
    rootLayout=(LinearLayout) rootView.findViewById(R.id.LLRoot);

}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the framework; the view is kept so that
        // bindViews can find the loading view and the root layout.
        rootView=inflater.inflate(layoutId,container,false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataLoadTask != null) {
            dataLoadTask.cancel();
        }
        if (uploadTask != null) {
            uploadTask.cancelRequest();
        }
        if (saveTask != null) {
            saveTask.cancelRequest();
        }
        if (viewTask != null) {
            viewTask.cancelRequest();
        }
        executor.shutdown();

    }
    /**
     * Address state built up across the lookup chain: buildFormFields sets the country,
     * onProvinceLoaded the province and onCityLoaded the city, street and postal code. Each
     * display part starts as "-", so a part that is never resolved shows a dash in the joined
     * string.
     */
    AddressFieldFragment.AddressHolder addressData = new AddressFieldFragment.AddressHolder();
    ConsolidateAddress consolidateAddress = new ConsolidateAddress();
    String streetAddress = "-", countryName = "-", provinceName = "-", cityName = "-", postalCode = "-";

    /**
     * Becomes true as soon as a country, province or city code has matched. When it stays false,
     * the consolidated address is set to null instead of a string of dashes.
     */
    boolean addressResolved = false;
    @Override
    public void onCityLoaded(City data) {
        super.onCityLoaded(data);

        cityResponse = data;

        for (com.obnomex.slide.userapp.model.city.Result result : data.getResult()
        ) {
            // An exception in one entry, such as a null code or a header without an address, is
            // swallowed so that the other entries are still checked. The break leaves only the
            // inner loop, so later province entries are still scanned.
            try {
                if (result.getProvinceCode().compareToIgnoreCase(
                        formData.header.getResult().getAddress().getProvince()
                ) == 0) {
                    for (CityList item : result.getCityList()
                    ) {
                        if (item.getCode().compareToIgnoreCase(
                                formData.header.getResult().getAddress().getCity()
                        ) == 0) {
                            cityName = item.getName();

                            consolidateAddress.setCityCode(item.getCode());
                            if (!addressResolved) {
                                addressResolved = true;
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }


        // Street and postal code come straight from the header and only replace the "-" default
        // when they are not empty.
        try {
            if (!AppHelper.isEmptyString(
                    formData.header.getResult().getAddress().getAddress())) {
                streetAddress = formData.header.getResult().getAddress().getAddress();
                consolidateAddress.setAddress(streetAddress);
            }
        } catch (Exception e) {

        }

        try {
            if (!AppHelper.isEmptyString(
                    formData.header.getResult().getAddress().getPostalCode())) {
                postalCode = formData.header.getResult().getAddress().getPostalCode();

                consolidateAddress.setPostalCode(postalCode);
            }
        } catch (Exception e) {
        }

        // Format is street, province, city, country, then a space and the postal code. Example:
        // street S, province P matched, city not matched, country C, postal Z gives "S, P, -, C
        // Z".
        String addressString = streetAddress + ", " + provinceName + ", " +
                cityName + ", " + countryName + " " + postalCode;

        if(!addressResolved){
            addressString = null;
        }

        consolidateAddress.setConsolidateAddress(addressString);


        // The holder carries the codes and the joined string into the address field before that
        // field is attached.
        addressData.setAddress(consolidateAddress);
        addressFragment.setAddressHolder(addressData);
        // Once the country, province and city lookups have chained through to here, this appends
        // the address field and calls showFragments. When a lookup cannot start, the form is
        // shown without waiting for it.
        formData.fragments.add(addressFragment);
        formData.visibleFragments.add(addressFragment);

        showFragments();
    }

    @Override
    public void onProvinceLoaded(Province data) {
        super.onProvinceLoaded(data);
        provinceResponse = data;
        boolean citiesRequested = false;
        for (com.obnomex.slide.userapp.model.province.Result result : data.getResult()
        ) {
            try {
                if (result.getCountryCode().compareToIgnoreCase(
                        formData.header.getResult().getAddress().getCountry().toString()
                ) == 0) {
                    for (ProvinceList item : result.getProvinceList()
                    ) {

                        if (item.getCode().compareToIgnoreCase(
                                formData.header.getResult().getAddress().getProvince()
                        )==0) {
                            provinceName = item.getName();
                            consolidateAddress.setProvinceCode(item.getCode());
                            loadCities(item.getCode());
                            citiesRequested = true;
                            if (!addressResolved) {
                                addressResolved = true;
                            }

                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // Without this fallback, a province that does not match would leave the form unshown,
        // because only onCityLoaded adds the address field otherwise.
        if (!citiesRequested) {
            showWithoutAddressLookup();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        if (formData == null) {
            formData = new PersonalInformationForm();
            formData.header = header;
        }

        dataLoadTask = new AppUtils.DataLoader(getActivity());
        // doInBackground runs on the executor and the other two callbacks surround it. An
        // exception from refreshForm in onPostExecute is logged rather than thrown.
        dataLoadTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {
                loadingView.showLoading();
            }

            @Override
            public void onPostExecute() {
                try{
                    refreshForm();
                }catch (Exception e){
                    AppUtils.logError(getActivity(),e);
                }
            }

            @Override
            public void doInBackground() {

                // A null country list here is tolerated later: buildFormFields catches the
                // failure, and the form is shown without the address lookup.
                countryList = AppPreferences.getInstance(getActivity()).getCountryList();

                // Stored both in the form and in the fragment field; the upload task reads the
                // fragment copy.
                formData.loginUser = loginUser = AppPreferences.getInstance(getActivity()).getUserLogin();

                formData.attributes = AppPreferences.getInstance(getActivity()).getAttributesList();
                // The options of the "nationality" attribute become the choices of the nationality
                // dropdown.
                formData.attributeResult = AppUtils.findAttribute(formData.attributes, "nationality");
                formData.countryCodes = AppUtils.getAttributeOptions(formData.attributeResult);
            }
        });

        AppUtils.executeTask(dataLoadTask, executor);
    }

    /**
     * 103 uploads the selfie, 104 saves the section and 105 fetches the section's view data. Any
     * other value does nothing. Each branch replaces the stored task of its kind before it runs.
     */
    public void startTask(int type) {
        if (type == 103) {
            uploadTask = new UploadProfileImageTask();
            uploadTask.setUrl(getApiConfig().getBorrowerSelfieUploadUrl(), getHostActivity());
            uploadTask.setContext(getActivity());

            uploadTask.setMethod("POST");
            uploadTask.setUploadType(103);
            uploadTask.setHeaders(
                    AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            uploadTask.setMultipart(true);
            // The image file goes as the multipart body, and the account id is sent as
            // user_profile_id.
            uploadTask.setFile(new TypedFile("multipart/form-data", new File(imagePath)));
            uploadTask.addParam("user_profile_id", loginUser.getResult().getUser().getAccountID());
            uploadTask.execute();
        } else if(type==104){
            saveTask=new SaveBorrowerInformationTask();
            saveTask.setContext(getActivity());
            saveTask.setUrl(getApiConfig().getBorrowerPersonalInformationSaveUrl(),getHostActivity());
            saveTask.setMethod("POST");
            // Only the reference and the type are added here. Field values can be appended to a
            // request with attachToVisibleList or attachToDynamicList.
            saveTask.addParam("reference_id",referenceId);
            saveTask.addParam("personal_information_type",personalInformationType);
            saveTask.setHeaders(
                    AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            saveTask.execute();
        } else if(type==105){
            viewTask=new ViewBorrowerInformationTask();
            viewTask.setContext(getActivity());
            viewTask.setUrl(getApiConfig().getBorrowerInformationViewUrl(),getHostActivity());
            viewTask.setMethod("POST");
            // The same reference id is sent as loan_borrower_id, and the page code selects this
            // section.
            viewTask.addParam("page_code","personal_information_me");
            viewTask.addParam("loan_borrower_id",referenceId);
            viewTask.setHeaders(
                    AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            viewTask.execute();
        }
    }
    /**
     * Resets visibleFragments but only appends to fragments, so callers empty or create fragments
     * first. The fields are added in a fixed order (image, name, nationality, date, gender), and
     * the address field always comes last, once the lookup chain ends or is skipped.
     */
    public void buildFormFields(){
        formData.visibleFragments = new ArrayList<>();

        DynamicImagePickerFragment imageField = new DynamicImagePickerFragment();
        imageField.setPhotoType(1);
        imageField.setListener(new DynamicImagePickerFragment.PhotoListener() {
            @Override
            public void onShowLoading() {
                loadingView.showLoading();
            }

            @Override
            public void onHideLoading() {
                loadingView.hideLoading();
            }

            @Override
            public void onPhotoUploaded(Object photoObject) {

            }
        });
        imageField.setRequired(true);
        imageField.setPhotoKey("selfie_image_url");
        imageField.setPhotoEnabled(editable);
        // Each value read from the header is in its own try block; a missing part leaves that
        // field empty and does not stop the build.
        try {
            DynamicImagePickerFragment.PhotoInfo photo = new DynamicImagePickerFragment.PhotoInfo();
            photo.setUrl(formData.header.getResult().getSelfieImageUrl().getUrl().getO());
            photo.setName(URLUtil.guessFileName(formData.header.getResult().getSelfieImageUrl().getUrl().getO(), null, null));
            imageField.setPhoto(photo);
        } catch (Exception e) {

        }

        formData.fragments.add(imageField);
        formData.visibleFragments.add(imageField);

        DynamicTextFieldFragment textField = new DynamicTextFieldFragment();
        textField.setLabel(getString(R.string.full_name));
        textField.setHint("full_name");
        textField.setRequired(true);
        textField.setEnabled(editable);
        try {
            DynamicTextFieldFragment.TextValue textValue = new DynamicTextFieldFragment.TextValue();
            textValue.setText(formData.header.getResult().getFullName());

            textField.setValue(textValue);
        } catch (Exception e) {

        }
        formData.fragments.add(textField);
        formData.visibleFragments.add(textField);
        String nationality = "";
        // This loop has no guard, so the header must carry a result and an attribute list. The
        // first attribute whose code matches "nationality" in any case wins; with none, the
        // dropdown gets an empty selection.
        searchNationality:
        for (BorrowerPersonalInformationAttribute attr :
                formData.header.getResult().getBorrowerPersonalInformationAttributes()
        ) {
            if ("nationality".equalsIgnoreCase(attr.getAttributeCode())) {
                nationality = attr.getValue();
                break searchNationality;
            }
        }

        DynamicDropdownFragment dropdownField = new DynamicDropdownFragment();
        dropdownField.setOptions(formData.countryCodes);
        dropdownField.setLabel(getString(R.string.select_nationality));
        dropdownField.setPrompt(getString(R.string.select_nationality));
        dropdownField.setDescription("nationality");
        dropdownField.setRequired(true);
        dropdownField.setEditable(editable);

        DynamicDropdownFragment.SelectedOption selectedOption = new DynamicDropdownFragment.SelectedOption();
        selectedOption.setValue(nationality);

        dropdownField.setSelection(selectedOption);

        formData.fragments.add(dropdownField);
        formData.visibleFragments.add(dropdownField);

        DynamicDateFieldFragment dateField = new DynamicDateFieldFragment();
        dateField.setLabel(getString(R.string.date_of_birth));
        dateField.setDescription("dob");
        dateField.setRequired(true);
        dateField.setEditable(editable);
        try {
            DynamicDateFieldFragment.DateValue dobValue = new DynamicDateFieldFragment.DateValue();
            // Parses "yyyy-MM-dd HH:mm:ss" and shows "dd MMM yyyy", so "1990-04-02 00:00:00"
            // becomes "02 Apr 1990" (the month name follows the default locale). A null date or
            // another format leaves the field empty.
            dobValue.setValue(
                    AppHelper.parseJodaDateTime(
                            formData.header.getResult().getDob().toString(),
                            "yyyy-MM-dd HH:mm:ss").toString("dd MMM yyyy")
            );
            dateField.setDateValue(dobValue);
        } catch (Exception e) {
        }

        formData.fragments.add(dateField);
        formData.visibleFragments.add(dateField);

        DynamicOptionFragment optionField = new DynamicOptionFragment();
        optionField.setTitle(getString(R.string.gender));
        ArrayList<String> optionCodes = new ArrayList<>();
        optionCodes.add(getString(R.string.malee));
        optionCodes.add(getString(R.string.femalee));
        optionField.setLabel("gender");
        optionField.setOptions(optionCodes);
        optionField.setRequired(true);
        optionField.setClickable(editable);


        try {
            DynamicOptionFragment.OptionValue optionValue = new DynamicOptionFragment.OptionValue();
            // Only "M" in either case selects the male option; any other gender value, including
            // null, selects the female one.
            optionValue.setValue(
                    getString(("M".equalsIgnoreCase(formData.header.getResult().getGender()) ?
                            R.string.malee : R.string.femalee))
            );
            optionField.setSelected(optionValue);
        } catch (Exception e) {
        }

        formData.fragments.add(optionField);
        formData.visibleFragments.add(optionField);

        // A new address field is made on every build; it is added to the lists only at the end of
        // the lookup chain or by showWithoutAddressLookup.
        addressFragment = new AddressFieldFragment();
        addressFragment.setTitleText(getString(R.string.residing_address));
        addressFragment.setPageNavigator(addressListener);
        addressFragment.setLabel("static_address");

        addressFragment.setRequired(true);
        addressFragment.setListener(new AddressFieldFragment.AddressRefreshListener() {
            @Override
            public void onRefresh() {
                loadingView.hideLoading();
            }

            @Override
            public void onReset() {
                loadingView.showLoading();
            }
        });
        addressFragment.setFieldEnabled(editable);

        boolean provincesRequested = false;
        // First step of the lookup: the first country whose code matches the header's country
        // starts the province request. A null header or address, no match, or a failed country
        // list all leave provincesRequested false.
        try {
            if (formData.header != null &&
                    formData.header.getResult().getAddress() != null) {
                searchCountry:
                for (com.obnomex.slide.userapp.model.countrylist.Result result :
                        countryList.getResult()
                ) {
                    try {
                        if (result.getCode().compareToIgnoreCase(
                                formData.header.getResult().getAddress().getCountry().toString()
                        ) == 0) {
                            countryName = result.getName();

                            consolidateAddress.setCountryCode(result.getCode());
                            loadProvinces(result.getCode());
                            provincesRequested = true;
                            if (!addressResolved) {
                                addressResolved = true;
                            }

                            break searchCountry;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }
        // Without this, a form whose country cannot be matched would never be shown.
        if (!provincesRequested) {
            showWithoutAddressLookup();
        }
    }
    /**
     * Appends the address field as the last field and attaches all fields without waiting for
     * further lookups.
     */
    private void showWithoutAddressLookup() {
        formData.fragments.add(addressFragment);
        formData.visibleFragments.add(addressFragment);
        showFragments();
    }
    /**
     * Adds the values of dynamicFragments to the request. That list is null until refreshForm has
     * run once.
     */
    public ApiRequest attachToDynamicList(ApiRequest task){
        AppUtils.addFieldParams(
                getActivity(), task, formData.dynamicFragments);
        return task;
    }
    /**
     * Adds the values of the fields from the latest build. The list is null before buildFormFields
     * has run.
     */
    public ApiRequest attachToVisibleList(ApiRequest task){
        AppUtils.addFieldParams(
                getActivity(), task, formData.visibleFragments);
        return task;
    }
    public PersonalInformationForm getFormData() {
        return formData;
    }
    public void refreshForm(){
        // A non-borrower form is built only once the view request has answered. Until then the
        // view request runs instead, and its response calls refreshForm.
        if (!isBorrower && !viewLoaded){
            loadingView.hideLoading();
            startTask(105);
        } else{
            // A fixed id is given to the root layout before any field is added, because
            // showFragments attaches the fields by this id.
            rootLayout.setId(R.id.dynamicIdMe);
        // A null list means a first build: loaded stays false, and the fields are attached without
        // restoring values.
        if (formData.fragments == null) {
            formData.fragments = new ArrayList<>();
            formData.dynamicFragments = new ArrayList<>();

            buildFormFields();
        } else {
            // Values are collected before the old fields are removed and the list is cleared.
            // showFragments writes them back into the rebuilt fields because loaded is set first.
            // buildFormFields always adds fields in the same order.
            formData.summaryValues = AppUtils.collectFieldValues(formData.fragments);

            // All old fields are removed in one transaction, so the rebuilt fields do not stack
            // under them.
            if (formData.fragments.size() > 0) {
                FragmentTransaction ft = getHostActivity().getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : formData.fragments
                ) {
                    ft.remove(fragment);
                }
                formData.fragments.clear();
                ft.commit();
            }

            loaded = true;

            buildFormFields();

        }
        }
    }
    /**
     * Commits one transaction per field, tagged "ME" plus its position, so six fields get ME0 to
     * ME5 in list order. On a rebuild, the values collected by refreshForm are first written into
     * the new fields.
     */
    public void showFragments(){
        if(!loaded){
            int i=0;
            for (Fragment fragment:formData.fragments
            ) {
                FragmentTransaction ft=getHostActivity().getSupportFragmentManager().beginTransaction();
                ft.add(rootLayout.getId(),fragment,"ME"+i);
                ft.commit();
                i++;
            }
        } else{
            ArrayList<Fragment> fragments=formData.fragments;
            AppUtils.restoreFieldValues(fragments,formData.summaryValues);
            formData.fragments=fragments;
            int i=0;
            for (Fragment fragment:formData.fragments
            ) {
                FragmentTransaction ft=getHostActivity().getSupportFragmentManager().beginTransaction();
                ft.add(rootLayout.getId(),fragment,"ME"+i);
                ft.commit();
                i++;
            }
        }
    }
    /**
     * Must be called before the form is built. If it is called after setBorrower(true), it
     * overrides the forced true value.
     */
    public void setEditable(boolean isEditable) {
        this.editable = isEditable;
    }
    /**
     * The type chosen here is sent as personal_information_type on save. A borrower form is always
     * editable and skips the view request; a non-borrower keeps the editable value it was given.
     */
    public void setBorrower(boolean isBorrower) {
        this.isBorrower = isBorrower;
        if(this.isBorrower){
            personalInformationType="borrower";
            editable=true;
        } else{
            personalInformationType="loan";
        }
    }
    /**
     * The loan id or loan type the parent page passes for the nationality field. It is only kept.
     */
    public void setOnNationalityChangedListener(String nationalityReference) {
        this.nationalityReference = nationalityReference;
    }

    /**
     * Sent as reference_id on save and as loan_borrower_id on the view request.
     */
    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
    public void setAddressListener(HomeTabFragment addressListener) {
        this.addressListener = addressListener;
    }
    /**
     * Only used when onViewCreated has to create a new form.
     */
    public void setHeader(Header header) {
        this.header = header;
    }
    public void setParentListener(LoanPersonalInfoFragment listener) {
        this.parentListener = listener;
    }
    /**
     * A form with a non-null fields list makes the next refreshForm take the rebuild path and
     * restore its values.
     */
    public void setFormData(PersonalInformationForm formData) {
        this.formData = formData;
    }

    public void onNationalityChanged(String countryCode){

    }
    /**
     * Delegates the checks to AppUtils with the loading view. Any exception, including a null
     * formData, is logged and counts as invalid.
     */
    public boolean validateForm() {

        try {
            return AppUtils.validateFields(formData.fragments, loadingView);
        } catch (Exception e) {
            AppUtils.logError(getActivity(), "E.MePersonalInformationFragment.validateThis",
                    AppUtils.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Inner class holding the form state that survives a view rebuild. fragments holds the fields
     * attached in the current build; summaryValues holds the values collected before a rebuild, in
     * field order.
     */
    public class PersonalInformationForm {
        private NewUserLogin loginUser;
        private Attributes attributes;
        private com.obnomex.slide.userapp.model.attributes.Result attributeResult;
        private ArrayList<Fragment> fragments,visibleFragments,dynamicFragments;
        private ArrayList<String> countryCodes;
        private ArrayList<Object> summaryValues;
        private Header header;
    }
    /**
     * Reads imagePath, imageDisplayPath and profileImageView from the enclosing fragment.
     */
    private class UploadProfileImageTask extends ApiRequest {

        private int uploadType;

        public void setUploadType(int uploadType) {
            this.uploadType = uploadType;
        }

        /**
         * The image is compressed before the request is sent. Any failure is only printed, and
         * super.performRequest still runs.
         */
        @Override
        protected void performRequest() {
            try {
                if (uploadType == 103) {

                    ImageUtils.compressImage(imagePath, 720, 720, 1000000, 100);
                    ImageUtils.loadImage(MePersonalInformationFragment.this.getActivity(), imageDisplayPath,profileImageView);
                    ImageUtils.loadImage(MePersonalInformationFragment.this.getActivity(), imageDisplayPath,profileImageView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.performRequest();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String defaultMessage = AppUtils.getErrorMessage(MePersonalInformationFragment.this.getActivity(), response);

            try {
                final UploadImage imageResponse = new GsonBuilder().create().fromJson(
                        response.body, UploadImage.class);

                if (imageResponse.getStatusCode() == 3025) {

                    if (uploadType == 103) {
                        AppUtils.executeTask(
                                new AsyncTask<Void, Void, Void>() {
                                    // Copies the new image URL into the stored login. A
                                    // ProfileImageUrl is created when none exists; otherwise only
                                    // its O value is replaced. The session takes the M value, and
                                    // the updated login is saved to preferences.
                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        if (imageResponse.getResult().getProfileImageUrl() != null) {
                                            if (loginUser.getResult().getUser().getProfileImageUrl() == null) {
                                                ProfileImageUrl profileImageUrl =
                                                        new ProfileImageUrl();
                                                profileImageUrl.setName(
                                                        imageResponse.getResult().getProfileImageUrl().getName());

                                                Url staticUrl = new Url();
                                                staticUrl.setO(
                                                        imageResponse.getResult().getProfileImageUrl().getUrl().getO());
                                                profileImageUrl.setUrl(staticUrl);
                                                loginUser.getResult().getUser().setProfileImageUrl(profileImageUrl);
                                            } else {
                                                loginUser.getResult()
                                                        .getUser()
                                                        .getProfileImageUrl()
                                                        .getUrl()
                                                        .setO(
                                                                imageResponse
                                                                        .getResult()
                                                                        .getProfileImageUrl()
                                                                        .getUrl()
                                                                        .getO());
                                            }
                                            UserSession.getInstance(MePersonalInformationFragment.this.getActivity())
                                                    .setProfileImageUrl(imageResponse
                                                            .getResult()
                                                            .getProfileImageUrl()
                                                            .getUrl()
                                                            .getM());


                                            AppPreferences.getInstance(MePersonalInformationFragment.this.getActivity())
                                                    .setUserLogin(loginUser);
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);

                                        // The loading view is hidden even when the response
                                        // carried no image URL.
                                        loadingView.hideLoading(true);
                                    }

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();

                                    }
                                });
                    }
                } else {
                    defaultMessage = imageResponse.getMessage();
                    throw new Exception(MePersonalInformationFragment.this.getResources().getString(R.string.show_error));
                }
            } catch (Exception e) {
                // Guarded because the fragment may be detached by the time the response arrives.
                try {
                    loadingView.hideLoading(true);
                    AppHelper.showMessageDialog(MePersonalInformationFragment.this.getActivity(), defaultMessage);
                } catch (Exception e2) {

                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
    /**
     * Sends the section save; a successful answer carries the new header.
     */
    private class SaveBorrowerInformationTask extends ApiRequest{
        @Override
        protected void onResponse(ApiResponse response){
            String defaultMessage = null;
            try{
                defaultMessage = AppUtils.getErrorMessage(MePersonalInformationFragment.this.getActivity(), response);
                if (AppUtils.checkResponse(response, MePersonalInformationFragment.this.getActivity(), MePersonalInformationFragment.this)) {
                    Gson gson= new GsonBuilder().create();
                    // The header is replaced before its status is checked. Status 16274 then
                    // rebuilds the form from it, and the entered values are kept through the
                    // collect and restore step.
                    formData.header = gson.fromJson(response.body, Header.class);
                    if(formData.header.getStatusCode()==16274L){
                        refreshForm();
                        loadingView.hideLoading();
                    } else{
                        throw new Exception(defaultMessage);
                    }
                }
            } catch (Exception e) {
                // When getActivity() returns null the error is not shown; the loading view is just hidden.
                if(MePersonalInformationFragment.this.getActivity()==null){
                    loadingView.hideLoading();
                    return;
                }
                // With a message, an error is shown and startTask(104) is set as the start-loading
                // listener, so loading again sends the save again. Without a message, the loading
                // view is just hidden.
                if (!AppHelper.isEmptyString(defaultMessage)) {
                    loadingView.showLoading();

                    loadingView.setOnStartLoadingListener(
                            new LoadingCompound.OnStartLoadingListener() {
                                @Override
                                public void onStartLoading() {
                                    startTask(104);
                                }
                            });

                    loadingView.showError("", defaultMessage);
                } else{
                    loadingView.hideLoading();
                }
            }
        }
        @Override
        protected void onRequestStart(){
            loadingView.showLoading();
        }
    }
    /**
     * Fetches the section's view data. Its answer unlocks the form for a non-borrower and reports
     * whether the section is fully filled.
     */
    private class ViewBorrowerInformationTask extends ApiRequest{
        @Override
        protected void onResponse(ApiResponse response){
            String defaultMessage = null;
            try{
                defaultMessage = AppUtils.getErrorMessage(MePersonalInformationFragment.this.getActivity(), response);
                if (AppUtils.checkResponse(response, MePersonalInformationFragment.this.getActivity(), MePersonalInformationFragment.this)) {

                    // A missing or malformed fully_filled value is only logged; the form is still
                    // built.
                    try{
                        JSONObject object = new JSONObject(response.body).getJSONObject("result");

                        parentListener.meFilled=object.getBoolean("fully_filled");
                        parentListener.refreshSectionStatus();
                    } catch (JSONException j){
                        AppUtils.logError(MePersonalInformationFragment.this.getActivity(),j);
                    }

                    // Must be set before refreshForm. Otherwise refreshForm would start this
                    // request again instead of building the form, and keep doing so.
                    viewLoaded = true;
                    refreshForm();

                    loadingView.hideLoading();
                }
            } catch (Exception e) {
                // A detached fragment drops the error. Otherwise it is logged, and a non-empty
                // message offers a retry of the view request; with an empty message the loading
                // view is left as it is.
                if(MePersonalInformationFragment.this.getActivity()==null){
                    return;
                }
                AppUtils.logError(MePersonalInformationFragment.this.getActivity(),"E.PostViewBorrowerInformationTask",AppUtils.getStackTraceString(e));
                if (!AppHelper.isEmptyString(defaultMessage)) {
                    loadingView.showLoading();

                    loadingView.setOnStartLoadingListener(
                            new LoadingCompound.OnStartLoadingListener() {
                                @Override
                                public void onStartLoading() {
                                    startTask(105);
                                }
                            });

                    loadingView.showError("", defaultMessage);
                }
            }

        }

        @Override
        protected void onRequestStart(){
            loadingView.showLoading();
        }
    }

}
