package app.filter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.MaxLengthValidator;
import com.obnomex.slide.userapp.helper.MinLengthValidator;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.SaveLogin;
import com.obnomex.slide.userapp.model.SimpleData;
import com.obnomex.slide.userapp.model.SimpleJSON;
import com.obnomex.slide.userapp.model.addrecipientv2.AddRecipientV2;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.recipientdetails.Attribute;
import com.obnomex.slide.userapp.model.recipientdetails.CollectionInfo;
import com.obnomex.slide.userapp.model.recipientdetails.Options;
import com.obnomex.slide.userapp.model.recipientdetails.RecipientDetails;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.model.remittance.AdditionalInfo.AdditionalInfo;
import com.obnomex.slide.userapp.model.remittance.AdditionalInfo.InfoList;
import com.obnomex.slide.userapp.model.remittance.AdditionalInfo.None;
import com.obnomex.slide.userapp.model.remittance_config_v2.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittance_config_v2.RemittanceConfigV2;
import com.obnomex.slide.userapp.model.remittanceattributes.Attributes;
import com.obnomex.slide.userapp.model.remittanceattributes.Value;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import app.R;
import app.dialog.EmptyMarker;
import app.base.PasswordVerifyFragment;
import app.base.SimpleDataAdapter;
import app.address.AddressFragment;
import app.address.HomeTabFragment;
import app.ui.popup.AutoCompletePopup;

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
 * A form fragment for one recipient. It implements both country-flag listener interfaces, so the
 * country picker it fills through populateCountryFlagsWithDefault reports picks back through
 * onCountrySelected and onCountryChanged, which set the dialing code and load provinces.
 */
public class AddRecipientFragment extends PasswordVerifyFragment implements com.amberfog.countryflagsdemo.CountryItemListener, com.amberfog.countryflagsdemo.CountryDialogListener {
    private static final int LAYOUT_ID = R.layout.addrecipientmultiremcofragment_layout;
    /**
     * Public, static and mutable. onRefresh compares changeState with it to choose between the
     * discard-changes message and the cancel-add message.
     */
    public static int STATE_DEFAULT = 1;
    /**
     * Rebuilt in loadUserData from the cached nationality attribute: sorted by name, then with a
     * fixed set of names moved to the front. The nationality popup's adapter is built from this
     * list.
     */
    ArrayList<SimpleData> nationalityItems;
    /**
     * Only onRefresh's confirm callbacks write this field in this class, and they set it to false
     * just before going back.
     */
    public boolean hasChanges;
    /**
     * Parsed by the recipient-details response handler. Its photo URL and collection info are read
     * later by onResume, populateRecipient and updateBankDetails.
     */
    private RecipientDetails recipientDetails;
    /**
     * Absolute path of the picked image file. PhotoUploader compresses this file and sends it as
     * the multipart body.
     */
    private String photoPath;
    /**
     * Cached from onProvinceLoaded and handed to AddressFragment when the address field is tapped.
     */
    private Province province;
    /**
     * Cached from onCityLoaded and handed to AddressFragment together with the province.
     */
    private City city;
    private View rootView;
    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    private CountryList countryList;
    private Attributes attributes;
    private PaymentModeList paymentModeList;
    /**
     * Set only by AdditionalInfoRequest, with the list for the cash-out country. While it is null,
     * setupIdTypes throws inside its own try and leaves the ID type dropdown untouched.
     */
    private List<Value> idTypeList;
    private String relationshipId;
    private String relationshipName;
    private String nationalityId;
    private String purposeId;
    /**
     * Set from the details attribute, from the recipient or from an ID type tap. It is sent as
     * id_type only when an ID number has also been typed.
     */
    private String identificationTypeId;
    /**
     * The payment code that is sent. It is set from the recipient, from a dropdown pick or from
     * the first available mode in setupPaymentModes.
     */
    private String paymentCode;
    private String paymentModeId;
    /**
     * Set to true just before navigating to a child screen (bank account or address). onResume
     * then takes its returning path and clears the flag 2000 ms later. While it is true,
     * loadRecipientDetails does nothing and onCountryListLoaded keeps the current countryCode.
     */
    private boolean awaitingResult = false;
    /**
     * When true, populateRecipient clears the purpose field after filling it.
     */
    private boolean purposeReset = false;
    /**
     * Set from outside through setEditMode. While it is true, both country callbacks keep the
     * stored dialingCode and countryCode instead of the picked country's values.
     * onCountryListLoaded resets it after the first list is handled.
     */
    private boolean editMode = false;
    /**
     * Three lines joined with newlines: bank name, account holder name and account number, all
     * taken from collectionInfo's option JSON.
     */
    private String bankDetails;
    /**
     * The dialing code sent as dialing_code. The country callbacks set it to the picked country's
     * code without its first character.
     */
    private String dialingCode;
    private String countryCode;
    private LinearLayout mobileContainer;
    private LinearLayout phoneCodeLayout;
    private LinearLayout dummyFocusView;
    private Spinner countrySpinner;
    /**
     * When non-null, its values take precedence: recipient and detail values for relationship, ID,
     * purpose and nationality are skipped, and in edit mode its non-empty fields are written over
     * the form.
     */
    private Recipient prefilledRecipient;
    private EditText aliasEditText;
    private EditText fullNameEditText;
    private EditText lastNameEditText;
    private EditText addressEditText;
    private ClearableAutoCompleteTextViewAsDropDown idTypeView;
    private ClearableAutoCompleteTextViewAsDropDown nationalityView;
    private ClearableAutoCompleteTextViewAsDropDown relationshipView;
    private ClearableAutoCompleteTextViewAsDropDown purposeView;
    private ClearableAutoCompleteTextViewAsDropDown paymentModeView;
    private ClearableEditText identificationNoEditText;
    private ClearableEditText mobileEditText;
    private TextInputLayout fullNameLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout identificationTypeLayout;
    private TextInputLayout nationalityLayout;
    private TextInputLayout paymentModeLayout;
    private TextInputLayout relationshipLayout;
    private TextInputLayout purposeLayout;
    private TextInputLayout identificationNoLayout;
    private TextInputLayout lastNameLayout;
    private LinearLayout bankAccountContainer;
    private TextView bankDetailsView;
    private ImageView profileImage;
    private InfoList incomeSourceList;
    private InfoList purposeList;
    private LoadingCompound loadingView;
    private AppCompatButton addButton;
    private CountryCurrency countryCurrency;
    private AutoCompletePopup purposePicker;
    private AutoCompletePopup nationalityPicker;
    private AutoCompletePopup relationshipPicker;
    /**
     * Receives selectAfterAdd and the add response after a successful save when returnMode is not
     * 2. It must be set in that case.
     */
    private RecipientSelectFragment resultHolder;
    private NewUserLogin userLogin;
    /**
     * The chosen address plus its country, province, city and postal codes. Any code path that has
     * one calls setFormEnabled(true). validateAndSave and the bank account click read it without a
     * null check.
     */
    private ConsolidateAddress consolidateAddress;
    /**
     * The code of the first currency whose country code matches the address country code, ignoring
     * case.
     */
    private String targetCurrencyCode;
    /**
     * Taken from the cash-out mode's parent info. When it is empty, the form is disabled, the add
     * button is hidden and a no-service dialog is shown, instead of payment modes being loaded.
     */
    private String parentInfoId;
    /**
     * The code of the first currency whose country code equals the logged-in user's host address
     * country.
     */
    private String currencyCode;
    private HomeTabFragment navigator;
    private SmallBang imagePicker;
    /**
     * Must be set before the view is created: setFormEnabled, setupPaymentModes, validateAndSave
     * and AdditionalInfoRequest all dereference it.
     */
    private CashOutPaymentMode cashOutPaymentMode;
    private String paymentModeName;
    /**
     * Null when adding a new recipient. With a non-empty id, validateAndSave posts to the edit URL
     * and sends recipient_id.
     */
    private Recipient recipient;
    com.obnomex.slide.userapp.model.countrycurrency.Result selectedCountry;
    com.obnomex.slide.userapp.model.countrycurrency.Result selectedCurrency;
    private com.obnomex.slide.userapp.model.remittanceattributes.Result relationshipResult;
    private com.obnomex.slide.userapp.model.remittanceattributes.Result nationalityResult;
    private CollectionInfo collectionInfo;
    private String sourceType;
    /**
     * The server's result from a successful photo upload. On save it takes precedence over the
     * recipient's existing profile image name.
     */
    private String uploadedPhotoUrl;
    /**
     * Local path of a freshly picked image. When it is non-empty, it is shown instead of any
     * remote photo URL or the default avatar.
     */
    private String photoUrl;
    private SimpleJSON uploadResponse;
    /**
     * Mirrors the alias field through aliasWatcher, so a typed alias wins when populateRecipient
     * or the details handler refill the field.
     */
    private String alias;
    /**
     * The default 999 differs from STATE_DEFAULT (1), so onRefresh shows the cancel-add message
     * unless setChangeState(1) was called.
     */
    private int changeState = 999;
    /**
     * After a successful save, 2 pops one screen. Any other value pops two screens and hands the
     * result to resultHolder.
     */
    public int returnMode = 1;
    /**
     * Wired to the toolbar's back control in bindViews, so toolbar back goes through onRefresh's
     * empty-form check and confirmation.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    TextWatcher aliasWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including programmatic setText calls, so alias always equals the
            // field's current text.
            alias = s.toString();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Views are looked up later in bindViews, which relies on
        // rootView having been set here.
        rootView = inflater.inflate(LAYOUT_ID, container, false);
        return rootView;
    }

    /**
     * Only request code 9889 starts an upload, and the image picker callback passes exactly that.
     * Any other code does nothing.
     */
    private void uploadPhoto(int requestCode) {
        if (requestCode == 9889) {
            PhotoUploader req = new PhotoUploader();
            req.setUrl(getApiConfig().getRecipientPhotoUploadUrl(), getHostActivity());
            req.setContext(getActivity());
            req.setMethod("POST");
            req.setHeaders(AppUtils.getHeaders(getActivity()));
            req.setMultipart(true);
            // photoPath must already hold the picked file's path. The picker callback sets it just
            // before calling this method.
            req.setFile(new TypedFile("multipart/form-data", new File(photoPath)));
            req.execute();
        }
    }

    /**
     * Issues a GET for remittance attribute values. AdditionalInfoRequest then fills the purpose
     * and ID type lists and rebuilds their pickers. setupPaymentModes calls this each time payment
     * modes are rebuilt.
     */
    private void loadCashOutInfo() {
        AdditionalInfoRequest req = new AdditionalInfoRequest();
        req.setUrl(getApiConfig().getRemittanceAttributeValueUrl(), null);
        req.setContext(getActivity());
        req.setMethod("get");
        req.setHeaders(AppUtils.getHeaders(getActivity()));
        req.execute();
    }

    @Override
    public void onCityLoaded(City city) {
        super.onCityLoaded(city);
        this.city = city;
    }

    /**
     * Caches the province result and immediately chains a city load, so the city usually arrives
     * after the province.
     */
    @Override
    public void onProvinceLoaded(Province province) {
        super.onProvinceLoaded(province);
        this.province = province;

        // Cities load for the first province of the first result, when there is one.
        if (!province.getResult().isEmpty() && !province.getResult().get(0).getProvinceList().isEmpty()) {
            // Uses the code of the first province in the first result. If either list is empty, no
            // city load is started.
            loadCities(province.getResult().get(0).getProvinceList().get(0).getCode());
        }
    }

    /**
     * The country list request is cached under the key "getCountryList" with the value 604800
     * passed to setCache. It asks for page 1 with a limit of 100, so at most 100 countries come
     * back in this call.
     */
    private void loadCountries() {
        CountryListRequest req = new CountryListRequest();
        req.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());
        req.setContext(getActivity());
        req.setMethod("get");
        req.setCache(getActivity(), true, "getCountryList", 604800);
        req.addParam("page", 1);
        req.addParam("limit", 100);
        req.setHeaders(AppUtils.getHeaders(getActivity()));
        req.execute();
    }

    /**
     * Takes a snapshot of the current form for AddressFragment. The dialing code comes from
     * phoneCode, and the IDs come from the fields last set by picker taps or loads. No address or
     * ID document data is included.
     */
    private Recipient buildRecipient() {
        Recipient recipient = new Recipient();
        recipient.setFull_name(fullNameEditText.getText().toString());
        recipient.setLast_name(lastNameEditText.getText().toString());
        recipient.setAlias(aliasEditText.getText().toString());
        recipient.setMobile_number(mobileEditText.getText().toString());
        recipient.setDialing_code(phoneCode);
        recipient.setRelationship_tosender(relationshipView.getText().toString());
        recipient.setRelationship_tosender_id(relationshipId);
        recipient.setNationality(nationalityView.getText().toString());
        recipient.setNationality_id(nationalityId);
        recipient.setRemittance_purpose(purposeView.getText().toString());
        recipient.setRemittance_purpose_id(purposeId);

        return recipient;
    }

    /**
     * Chooses between a returning path (awaitingResult) and a first-show path. The choice decides
     * whether populateRecipient runs and can overwrite edited fields with the recipient's stored
     * values.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The user is coming back from the bank account or address screen. populateRecipient is
        // skipped so typed values stay. The address is reapplied because setConsolidateAddress may
        // have replaced it while away.
        if (awaitingResult) {
            loadCountries();
            loadUserData();
            if (consolidateAddress != null) {
                addressEditText.setText(consolidateAddress.getConsolidateAddress());
                setFormEnabled(true);
            }

            // Photo precedence: the locally picked photoUrl field, then the details' or
            // recipient's remote URL, then the default avatar. The local variable shadows the
            // field, hence the qualified this. Any exception, such as details without a photo,
            // leaves the image as it is.
            try {
                String photoUrl = "";
                if (recipientDetails != null) {
                    photoUrl = recipientDetails.getResult().getPhotoImageUrl().getUrl().getO();
                } else {
                    if (recipient.getProfileImageUrl() != null) {
                        photoUrl = recipient.getProfileImageUrl().getUrl().getO();
                    }
                }
                if (!AppHelper.isEmptyString(AddRecipientFragment.this.photoUrl)) {
                    ImageUtils.loadLocalImage(getActivity(), AddRecipientFragment.this.photoUrl, profileImage);
                } else {
                    if (!AppHelper.isEmptyString(photoUrl)) {
                        ImageUtils.loadImage(getActivity(), photoUrl, profileImage, R.drawable.slide_image_avatar);
                    } else {
                        ImageUtils.loadDrawable(getActivity(), R.drawable.slide_image_avatar, profileImage);
                    }
                }
            } catch (Exception ex) {

            }
            // The flag is cleared after 2000 ms rather than at once, so the country list and
            // recipient detail callbacks started above that finish within that window still see
            // true and keep what the user entered.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    awaitingResult = false;
                }
            }, 2000);
        } else {
            // First showing: countries load, the form is filled from the recipient, and then
            // cached lists load. loadUserData's main-thread step relies on the fields that
            // populateRecipient set, such as nationalityId and relationshipId.
            loadCountries();
            populateRecipient();
            loadUserData();

        }
    }

    private void reloadPaymentModes() {
        setupPaymentModes();
    }

    /**
     * Handles the response to the recipient-details GET started by loadRecipientDetails. It parses
     * RecipientDetails and fills the form from named attributes.
     */
    private class PasswordLoader extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse rawResponse) {
            loadingView.hideLoading();
            String message = AppUtils.getErrorMessage(getActivity(), rawResponse);
            try {

                // A failed check is turned into an exception so the catch below shows the server
                // message, or a network error when there is none.
                if (!AppUtils.checkResponse(rawResponse, getActivity(), AddRecipientFragment.this)) {
                    throw new Exception(getString(R.string.show_error));
                }
                Gson gson = new GsonBuilder().create();
                recipientDetails = gson.fromJson(rawResponse.body, RecipientDetails.class);
                // Only status code 4296 fills the form. Any other code shows the message from
                // getErrorMessage.
                if (recipientDetails.getStatusCode() == 4296) {
                    // Attribute lookups run on a background thread. All view writes happen in
                    // onPostExecute on the main thread.
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        Attribute fullNameAttr;
                        Attribute lastNameAttr;
                        Attribute postCodeAttr;
                        Attribute cityAttr;
                        Attribute nationalityAttr;
                        Attribute relationshipAttr;
                        Attribute countryAttr;
                        Attribute addressAttr;
                        Attribute provinceAttr;
                        Attribute purposeAttr;
                        Attribute idTypeAttr;
                        Attribute idNumberAttr;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            loadingView.showLoading();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Each attribute is looked up by its code. The code below checks each
                            // result for null before reading the name, relationship, ID, purpose
                            // and nationality values.
                            purposeAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "remittance_purpose");
                            fullNameAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "full_name");
                            lastNameAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "last_name");
                            postCodeAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "residential_post_code");
                            cityAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "residential_city");
                            nationalityAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "nationality");
                            countryAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "residential_country");
                            addressAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "residential_address");
                            provinceAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "residential_province");
                            relationshipAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "relationship_to_sender");
                            idTypeAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "id_type");
                            idNumberAttr = AppUtils.findAttribute((ArrayList<Attribute>) recipientDetails.getResult().getAttributes(), "id_number");

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            loadingView.hideLoading();

                            if (recipientDetails != null) {
                                // Alias precedence: a non-empty typed alias always wins. The
                                // server alias is used only when nothing has been typed. With
                                // neither present, the field is left as it is.
                                if (!AppHelper.isEmptyString(recipientDetails.getResult().getRecipientAlias())) {
                                    if (!AppHelper.isEmptyString(alias)) {
                                        aliasEditText.setText(alias);
                                    } else {
                                        aliasEditText.setText(recipientDetails.getResult().getRecipientAlias());
                                    }
                                } else {
                                    if (!AppHelper.isEmptyString(alias)) {
                                        aliasEditText.setText(alias);
                                    }
                                }
                                if (fullNameAttr != null) {
                                    fullNameEditText.setText(fullNameAttr.getValue());
                                }
                                if (lastNameAttr != null) {
                                    lastNameEditText.setText(lastNameAttr.getValue());
                                }
                                // An address already chosen, for example on the address screen,
                                // wins over the server's residential address.
                                if (consolidateAddress != null) {
                                    addressEditText.setText(consolidateAddress.getConsolidateAddress());
                                    setFormEnabled(true);
                                } else {
                                    // The server address is used only when it is non-empty.
                                    // consolidateAddress is then rebuilt from the city, country
                                    // and province attributes. The postal code sits in its own
                                    // try, so a failure there still enables the form.
                                    if (addressAttr != null && !AppHelper.isEmptyString(addressAttr.getValue())) {
                                        addressEditText.setText(addressAttr.getValue());
                                        consolidateAddress = new ConsolidateAddress();
                                        consolidateAddress.setCityCode(cityAttr.getValue());
                                        consolidateAddress.setConsolidateAddress(addressAttr.getValue());
                                        consolidateAddress.setCountryCode(countryAttr.getValue());
                                        consolidateAddress.setProvinceCode(provinceAttr.getValue());
                                        try {
                                            consolidateAddress.setPostalCode(postCodeAttr.getValue());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        setFormEnabled(true);
                                    }
                                }
                                try {
                                // Repeats loadUserData's payment mode decision, because by now the
                                // address may exist when it did not before. Any exception is only
                                // logged.
                                if (consolidateAddress != null) {
                                    String code = consolidateAddress.getCountryCode();
                                    parentInfoId = cashOutPaymentMode.getParentInfo().getId();
                                    if (!AppHelper.isEmptyString(code)) {
                                        // Takes the first currency entry whose country code
                                        // matches, ignoring case. For example, an address code
                                        // "ab" matches an entry with country code "AB", and the
                                        // loop then stops.
                                        for (com.obnomex.slide.userapp.model.countrycurrency.Result r : countryCurrency.getResult()) {
                                            if (r.getCountryCode().compareToIgnoreCase(code) == 0) {
                                                targetCurrencyCode = r.getCode();
                                                break;
                                            }
                                        }
                                    }
                                    if (!AppHelper.isEmptyString(parentInfoId)) {
                                        reloadPaymentModes();
                                    } else {
                                        loadCashOutInfo();
                                        addButton.setVisibility(View.GONE);
                                        setFormEnabled(false);
                                        AppHelper.buildNeutralDialog(getActivity(), getString(R.string.oops), getString(R.string.no_remittance_service_promption), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                    }
                                }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // Server values for relationship, ID type, ID number, purpose and
                                // nationality fill the form only when no prefilled recipient was
                                // supplied.
                                if ((relationshipAttr != null) && prefilledRecipient == null) {
                                    if (!AppHelper.isEmptyString(relationshipAttr.getValue())) {
                                        relationshipView.setText(relationshipAttr.getValue());
                                    }
                                    // The ID is stored even when the display value is empty.
                                    // toString requires a non-null attribute value id.
                                    if (!AppHelper.isEmptyString(relationshipAttr.getAttributeValueId().toString())) {
                                        relationshipId = relationshipAttr.getAttributeValueId().toString();
                                    }

                                }
                                if ((idTypeAttr != null) && prefilledRecipient == null) {
                                    if (!AppHelper.isEmptyString(idTypeAttr.getValue())) {
                                        idTypeView.setText(idTypeAttr.getValue());
                                    }
                                    if (!AppHelper.isEmptyString(idTypeAttr.getAttributeValueId().toString())) {
                                        identificationTypeId = idTypeAttr.getAttributeValueId().toString();
                                    }
                                }
                                if ((idNumberAttr != null) && prefilledRecipient == null) {
                                    if (!AppHelper.isEmptyString(idNumberAttr.getValue())) {
                                        identificationNoEditText.setText(idNumberAttr.getValue());
                                    }
                                }

                                if ((purposeAttr != null) && prefilledRecipient == null) {
                                    if (!AppHelper.isEmptyString(purposeAttr.getValue())) {
                                        purposeView.setText(purposeAttr.getValue());
                                    }
                                    if (!AppHelper.isEmptyString(purposeAttr.getAttributeValueId().toString())) {
                                        purposeId = purposeAttr.getAttributeValueId().toString();
                                    }
                                }
                                if ((nationalityAttr != null) && prefilledRecipient == null) {
                                    if (!AppHelper.isEmptyString(nationalityAttr.getValue())) {
                                        nationalityView.setText(nationalityAttr.getValue());
                                    }
                                    if (!AppHelper.isEmptyString(nationalityAttr.getAttributeValueId().toString())) {
                                        nationalityId = nationalityAttr.getAttributeValueId().toString();
                                    }

                                }

                                // Same photo precedence as in onResume, now applied with the
                                // freshly parsed details.
                                try {
                                    String photoUrl = "";
                                    if (recipientDetails != null) {
                                        photoUrl = recipientDetails.getResult().getPhotoImageUrl().getUrl().getO();
                                    } else {
                                        if (recipient.getProfileImageUrl() != null) {
                                            photoUrl = recipient.getProfileImageUrl().getUrl().getO();
                                        }
                                    }
                                    if (!AppHelper.isEmptyString(AddRecipientFragment.this.photoUrl)) {
                                        ImageUtils.loadLocalImage(getActivity(), AddRecipientFragment.this.photoUrl, profileImage);
                                    } else {
                                        if (!AppHelper.isEmptyString(photoUrl)) {
                                            ImageUtils.loadImage(getActivity(), photoUrl, profileImage, R.drawable.slide_image_avatar);
                                        } else {
                                            ImageUtils.loadDrawable(getActivity(), R.drawable.slide_image_avatar, profileImage);
                                        }
                                    }
                                } catch (Exception ex) {

                                }

                            } else {
                                // Details are missing, so only an existing address is applied.
                                if (consolidateAddress != null) {
                                    addressEditText.setText(consolidateAddress.getConsolidateAddress());
                                    setFormEnabled(true);
                                }
                            }
                            // In edit mode, a locally picked photo is reapplied last so it wins
                            // over the remote image loaded above.
                            if (editMode) {
                                if (!AppHelper.isEmptyString(AddRecipientFragment.this.photoUrl)) {
                                    ImageUtils.loadLocalImage(getActivity(), AddRecipientFragment.this.photoUrl, profileImage);
                                }
                            }
                        }
                    });
                } else {
                    // Reached for any status other than 4296. message was computed before parsing,
                    // so it reflects the raw response.
                    AppHelper.showMessageDialog(getActivity(), message);
                }
            } catch (Exception ex) {
                if (!AppHelper.isEmptyString(message)) {
                    AppHelper.showMessageDialog(getActivity(), message);
                } else {
                    AppHelper.showNetworkErrorDialog(getActivity());
                }
            }
        }
    }

    /**
     * Does nothing while awaitingResult is true, so returning from a child screen never refetches
     * and overwrites edited fields.
     */
    private void loadRecipientDetails(String recipientId) {
        if (awaitingResult) {
            return;
        }
        PasswordLoader req = new PasswordLoader();
        req.setUrl(getApiConfig().getRecipientGetV2Url(), getHostActivity());
        req.setContext(getActivity());
        req.setMethod("get");
        req.addParam("recipient_id", recipientId);
        req.setHeaders(AppUtils.getHeaders(getActivity()));
        req.execute();
    }

    /**
     * Reads five cached objects from AppPreferences off the main thread, then on the main thread
     * sets up bank details, the details fetch, the nationality picker, payment modes, the
     * relationship picker and the ID types. Each section has its own try, so a failure in one does
     * not skip the rest.
     */
    private void loadUserData() {

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Any failure here is swallowed. Fields that were not reached keep their previous
                // values, and the sections below fail inside their own catch blocks.
                try {
                    userLogin = AppPreferences.getInstance(AddRecipientFragment.this.getAppContext()).getUserLogin();
                    countryList = AppPreferences.getInstance(AddRecipientFragment.this.getAppContext()).getCountryList();
                    attributes = AppPreferences.getInstance(AddRecipientFragment.this.getAppContext()).getRemittanceAttributesList();
                    countryCurrency = AppPreferences.getInstance(AddRecipientFragment.this.getAppContext()).getCurrencyList();
                    paymentModeList = AppPreferences.getInstance(AddRecipientFragment.this.getAppContext()).getPaymentModeList();
                    // Pulls the relationship and nationality attribute entries out of the cached
                    // remittance attributes for the two pickers below.
                    relationshipResult = AppUtils.findAttribute(attributes, "relationship_to_sender");
                    nationalityResult = AppUtils.findAttribute(attributes, "nationality");

                } catch (Exception ex) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {
                    // collectionInfo's option is a JSON string that Gson parses into Options.
                    // updateBankDetails then decides whether the composed text is kept.
                    if (collectionInfo != null) {
                        Gson gson = new GsonBuilder().create();
                        Options option = gson.fromJson(collectionInfo.getOption(), Options.class);
                        bankDetails = option.getBankName() + "\n" + option.getAccountHolderName() + "\n" + option.getAccountNo();
                        bankDetailsView.setText(bankDetails);
                        updateBankDetails();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Details are fetched only for a recipient with a non-empty id, so a new recipient
                // never triggers the details request.
                if (recipient != null) {
                    if (!AppHelper.isEmptyString(recipient.getId())) {
                        loadRecipientDetails(recipient.getId());
                    }
                }

                try {
                    nationalityItems = new ArrayList<SimpleData>();

                    for (Value item : nationalityResult.getList().getNone()) {
                        SimpleData simpleData = new SimpleData();
                        simpleData.setName(item.getValue());
                        simpleData.setId(item.getId());
                        nationalityItems.add(simpleData);
                    }

                    ArrayList<SimpleData> nationItems = new ArrayList<SimpleData>();
                    // Sorts the list alphabetically by name, ignoring case, before the chosen
                    // names are moved to the front.
                    Collections.sort(nationalityItems, new Comparator<SimpleData>() {
                        @Override
                        public int compare(SimpleData o1, SimpleData o2) {
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });

                    // Move the most common nationalities to the top of the list, in this order.
                    int i = 0;

                    // Each loop moves the first matching item to nationItems and removes it by its
                    // index i. The break must follow the remove, because continuing a for-each
                    // over a list that was just modified would throw
                    // ConcurrentModificationException. For example, from [Bangladeshi, Indian,
                    // Singaporean] the lists end up as [Singaporean, Bangladeshi, Indian].
                    for (SimpleData smip : nationalityItems) {
                        if (smip.getName().equalsIgnoreCase("Singaporean")) {
                            nationItems.add(smip);
                            nationalityItems.remove(i);
                            break;
                        }
                        i++;
                    }

                    i = 0;

                    for (SimpleData smip : nationalityItems) {
                        if (smip.getName().equalsIgnoreCase("Indonesian")) {
                            nationItems.add(smip);
                            nationalityItems.remove(i);
                            break;
                        }
                        i++;
                    }

                    i = 0;

                    for (SimpleData smip : nationalityItems) {
                        // Unlike the equalsIgnoreCase loops, contains matches any name that
                        // includes this text, case-sensitively. The Burmese loop works the same
                        // way.
                        if (smip.getName().contains("Filipino")) {
                            nationItems.add(smip);
                            nationalityItems.remove(i);
                            break;
                        }
                        i++;
                    }

                    i = 0;

                    for (SimpleData smip : nationalityItems) {
                        if (smip.getName().equalsIgnoreCase("Bangladeshi")) {
                            nationItems.add(smip);
                            nationalityItems.remove(i);
                            break;
                        }
                        i++;
                    }

                    i = 0;

                    for (SimpleData smip : nationalityItems) {
                        if (smip.getName().equalsIgnoreCase("Indian")) {
                            nationItems.add(smip);
                            nationalityItems.remove(i);
                            break;
                        }
                        i++;
                    }

                    i = 0;

                    for (SimpleData smip : nationalityItems) {
                        if (smip.getName().equalsIgnoreCase("Malaysian")) {
                            nationItems.add(smip);
                            nationalityItems.remove(i);
                            break;
                        }
                        i++;
                    }

                    i = 0;

                    for (SimpleData smip : nationalityItems) {
                        if (smip.getName().equalsIgnoreCase("Vietnamese")) {
                            nationItems.add(smip);
                            nationalityItems.remove(i);
                            break;
                        }
                        i++;
                    }

                    i = 0;

                    for (SimpleData smip : nationalityItems) {
                        if (smip.getName().contains("Burmese")) {
                            nationItems.add(smip);
                            nationalityItems.remove(i);
                            break;
                        }
                        i++;
                    }

                    // Names that were not moved follow the moved ones, still in alphabetical
                    // order.
                    nationItems.addAll(nationalityItems);
                    nationalityItems = nationItems;

                    final SimpleDataAdapter adapter = new SimpleDataAdapter(getActivity(), nationalityItems);
                    adapter.setLeftAligned(true);
                    adapter.setFilterEnabled(true);
                    // Choosing an item writes the name and id, then rebuilds the ID type dropdown
                    // from idTypeList.
                    nationalityPicker = new AutoCompletePopup(getActivity(), getString(R.string.select_nationality), nationalityView.getText().toString(), 11001, nationalityView, adapter, adapter, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                            nationalityView.setText(adapter.getItem(position).getName());
                            nationalityId = adapter.getItem(position).getId();
                            try {
                                setupIdTypes();
                            } catch (Exception ex) {

                            }
                        }
                    });

                    // On ACTION_UP, focus moves to the dummy view and the keyboard hides, so the
                    // field is never typed into. The popup opens searching the current text.
                    // Returning true consumes every event, which is why handleTouch is called here
                    // explicitly.
                    nationalityView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                nationalityPicker.setSearchText(nationalityView.getText().toString());
                                nationalityPicker.show();
                                nationalityView.handleTouch(v, event);
                            }
                            return true;
                        }
                    });

                    // Covers focus arriving without a touch. Focus is moved away at once, so the
                    // next focus event triggers the popup again.
                    nationalityView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            if (hasFocus) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                nationalityPicker.setSearchText(nationalityView.getText().toString());
                                nationalityPicker.show();
                            }
                        }
                    });

                    // A nationality id set earlier, from the recipient or the prefilled recipient,
                    // is mapped back to its display name from the loaded list.
                    if (!AppHelper.isEmptyString(nationalityId)) {
                        for (SimpleData item : nationalityItems) {
                            if (item.getId().compareToIgnoreCase(nationalityId) == 0) {
                                nationalityView.setText(item.getName());
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {

                    if (recipient != null) {
                        // The recipient's stored payment code is shown by its display name from
                        // the cached payment mode list.
                        if (!AppHelper.isEmptyString(recipient.getPayment_code())) {
                            paymentModeView.setText(AppUtils.getPaymentModeName(recipient.getPayment_code(), paymentModeList));
                            paymentCode = recipient.getPayment_code();
                        }
                    }

                    // Matches the user's host address country against the currency list, ignoring
                    // case, and takes the first hit.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {
                        if (result.getCountryCode().compareToIgnoreCase(userLogin.getResult().getUser().getHostAddress().getCountry().toString()) == 0) {
                            currencyCode = result.getCode();
                            break;
                        }
                    }

                    loadingView.hideLoading();
                    // When an address is already known, payment modes are rebuilt, or the
                    // no-service path runs if the cash-out mode has no parent info id.
                    if (consolidateAddress != null) {
                        String code = consolidateAddress.getCountryCode();
                        parentInfoId = cashOutPaymentMode.getParentInfo().getId();
                        if (!AppHelper.isEmptyString(code)) {
                            for (com.obnomex.slide.userapp.model.countrycurrency.Result r : countryCurrency.getResult()) {
                                if (r.getCountryCode().compareToIgnoreCase(code) == 0) {
                                    targetCurrencyCode = r.getCode();
                                    break;
                                }
                            }
                        }
                        if (!AppHelper.isEmptyString(parentInfoId)) {
                            reloadPaymentModes();
                        } else {
                            loadCashOutInfo();
                            addButton.setVisibility(View.GONE);
                            setFormEnabled(false);
                            AppHelper.buildNeutralDialog(getActivity(), getString(R.string.oops), getString(R.string.no_remittance_service_promption), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                        }
                    }
                } catch (Exception ex) {

                }

                try {
                    final ArrayList<SimpleData> items = new ArrayList<SimpleData>();
                    // Builds relationship items in the order of the cached attribute list. Unlike
                    // nationalities, they are not sorted.
                    for (Value item : relationshipResult.getList().getNone()) {
                        SimpleData simpleData = new SimpleData();
                        simpleData.setName(item.getValue());
                        simpleData.setId(item.getId());
                        items.add(simpleData);
                    }

                    final SimpleDataAdapter adapter = new SimpleDataAdapter(getActivity(), items);

                    adapter.setLeftAligned(true);
                    adapter.setFilterEnabled(true);

                    // A relationship pick stores the name and id together, so the name shown
                    // always belongs to the id that is sent.
                    relationshipPicker = new AutoCompletePopup(getActivity(), getString(R.string.relationship_to_sender), relationshipView.getText().toString(), 11001, relationshipView, adapter, adapter, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                            relationshipName = adapter.getItem(position).getName();
                            relationshipId = adapter.getItem(position).getId();
                            relationshipView.setText(relationshipName);
                        }
                    });

                    relationshipView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                relationshipPicker.setSearchText(relationshipView.getText().toString());
                                relationshipPicker.show();
                                relationshipView.handleTouch(v, event);
                            }
                            return true;
                        }
                    });

                    relationshipView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                relationshipPicker.setSearchText(relationshipView.getText().toString());
                                relationshipPicker.show();
                            }
                        }
                    });

                    // A relationship id set earlier is mapped back to its display name, replacing
                    // any text written from the recipient.
                    if (!AppHelper.isEmptyString(relationshipId)) {
                        for (SimpleData item : items) {
                            if (item.getId().compareToIgnoreCase(relationshipId) == 0) {
                                relationshipView.setText(item.getName());
                                break;
                            }
                        }
                    }

                } catch (Exception ex) {

                }

                // Runs outside the try blocks. setupIdTypes has its own catch, so a null
                // idTypeList is tolerated.
                setupIdTypes();
            }
        });

    }

    /**
     * Fills the form from recipient according to its type: "non_kyc", "kyc", "non_member" or
     * anything else. Purpose, the photo and the edit-mode prefill are then applied in the same
     * order for every type.
     */
    private void populateRecipient() {
        if (recipient != null) {
            String type = recipient.getType();
            // getType must return non-null here, because equals is called on it.
            if (type.equals("non_kyc")) {
                mobileContainer.setVisibility(View.VISIBLE);
                nationalityLayout.setVisibility(View.VISIBLE);

                fillBasicFields();

                // An existing consolidateAddress wins. Otherwise the recipient's residing address
                // fields build a new one, but only when the address text is non-empty.
                if (consolidateAddress != null) {
                    addressEditText.setText(consolidateAddress.getConsolidateAddress());
                    setFormEnabled(true);
                } else {
                    if (!AppHelper.isEmptyString(recipient.getResiding_address())) {
                        addressEditText.setText(recipient.getResiding_address());
                        consolidateAddress = new ConsolidateAddress();
                        consolidateAddress.setCityCode(recipient.getResiding_city_code());
                        consolidateAddress.setConsolidateAddress(recipient.getResiding_address());
                        consolidateAddress.setCountryCode(recipient.getResiding_country_code());
                        consolidateAddress.setProvinceCode(recipient.getResiding_province_code());
                        try {
                            consolidateAddress.setPostalCode(recipient.getResiding_postal_code());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        setFormEnabled(true);
                    } else {
                        if (consolidateAddress != null) {
                            addressEditText.setText(consolidateAddress.getConsolidateAddress());
                            setFormEnabled(true);
                        }
                    }
                }

                if (!AppHelper.isEmptyString(recipient.getIdentification_type_id())) {
                    identificationTypeId = recipient.getIdentification_type_id();
                }
                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender())) {
                    if (prefilledRecipient == null) {
                        relationshipView.setText(recipient.getRelationship_tosender());
                    }
                }
                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender_id())) {
                    relationshipId = recipient.getRelationship_tosender_id();
                }
            } else if (type.equals("kyc")) {
                // The kyc branch shows the full name, mobile, address and nationality sections and
                // hides the ID type section.
                fullNameLayout.setVisibility(View.VISIBLE);
                mobileContainer.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
                nationalityLayout.setVisibility(View.VISIBLE);
                identificationTypeLayout.setVisibility(View.GONE);

                // With no address yet, consolidateAddress is built from the recipient's fields
                // even if they are empty, and the form is enabled. This branch does not write the
                // address field's text.
                if (consolidateAddress == null) {
                    consolidateAddress = new ConsolidateAddress();
                    consolidateAddress.setCityCode(recipient.getResiding_city_code());
                    consolidateAddress.setConsolidateAddress(recipient.getResiding_address());
                    consolidateAddress.setCountryCode(recipient.getResiding_country_code());
                    consolidateAddress.setProvinceCode(recipient.getResiding_province_code());
                    try {
                        consolidateAddress.setPostalCode(recipient.getResiding_postal_code());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    setFormEnabled(true);
                } else {
                    // With an existing address, a non-empty recipient address replaces it.
                    if (!AppHelper.isEmptyString(recipient.getResiding_address())) {
                        addressEditText.setText(recipient.getResiding_address());
                        consolidateAddress = new ConsolidateAddress();
                        consolidateAddress.setCityCode(recipient.getResiding_city_code());
                        consolidateAddress.setConsolidateAddress(recipient.getResiding_address());
                        consolidateAddress.setCountryCode(recipient.getResiding_country_code());
                        consolidateAddress.setProvinceCode(recipient.getResiding_province_code());
                        try {
                            consolidateAddress.setPostalCode(recipient.getResiding_postal_code());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        setFormEnabled(true);
                    } else {
                        if (consolidateAddress != null) {
                            addressEditText.setText(consolidateAddress.getConsolidateAddress());
                            setFormEnabled(true);
                        }
                    }
                }
                fillBasicFields();

                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender())) {
                    if (prefilledRecipient == null) {
                        relationshipView.setText(recipient.getRelationship_tosender());
                    }
                }
                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender_id())) {
                    if (prefilledRecipient == null) {
                        relationshipId = recipient.getRelationship_tosender_id();
                    }
                }
            } else if (type.equals("non_member")) {

                fillBasicFields();
                if (consolidateAddress != null) {
                    addressEditText.setText(consolidateAddress.getConsolidateAddress());
                    setFormEnabled(true);
                } else {
                    if (!AppHelper.isEmptyString(recipient.getResiding_address())) {
                        addressEditText.setText(recipient.getResiding_address());
                        consolidateAddress = new ConsolidateAddress();
                        consolidateAddress.setCityCode(recipient.getResiding_city_code());
                        consolidateAddress.setConsolidateAddress(recipient.getResiding_address());
                        consolidateAddress.setCountryCode(recipient.getResiding_country_code());
                        consolidateAddress.setProvinceCode(recipient.getResiding_province_code());
                        try {
                            consolidateAddress.setPostalCode(recipient.getResiding_postal_code());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        setFormEnabled(true);
                    } else {
                        if (consolidateAddress != null) {
                            addressEditText.setText(consolidateAddress.getConsolidateAddress());
                            setFormEnabled(true);
                        }
                    }
                }
                if (!AppHelper.isEmptyString(recipient.getIdentification_type_id())) {
                    identificationTypeId = recipient.getIdentification_type_id();
                }
                // Only the non_member branch copies the mobile number. It removes spaces, dashes,
                // parentheses, "*" and "#". For example, "(812) 345-678" becomes "812345678".
                if (!AppHelper.isEmptyString(recipient.getMobile_number())) {
                    String mobNo = recipient.getMobile_number();
                    try {
                        mobNo = mobNo.replace(" ", "");
                        mobNo = mobNo.replace("-", "");
                        mobNo = mobNo.replace("(", "");
                        mobNo = mobNo.replace(")", "");
                        mobNo = mobNo.replace("*", "");
                        mobNo = mobNo.replace("#", "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    mobileEditText.setText(mobNo);
                }
                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender())) {
                    if (prefilledRecipient == null) {
                        relationshipView.setText(recipient.getRelationship_tosender());
                    }
                }
                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender_id())) {
                    if (prefilledRecipient == null) {
                        relationshipId = recipient.getRelationship_tosender_id();
                    }
                }

            } else {
                // An unrecognised type still applies any existing address and enables the form.
                if (consolidateAddress != null) {
                    addressEditText.setText(consolidateAddress.getConsolidateAddress());
                    setFormEnabled(true);
                }
            }
            // A stored purpose equal to the "others" string resource is cleared so the user must
            // pick again. An empty purpose clears the field even when a prefilled recipient
            // exists.
            if (!AppHelper.isEmptyString(recipient.getRemittance_purpose())) {
                if (prefilledRecipient == null) {
                    if (recipient.getRemittance_purpose().equalsIgnoreCase(getString(R.string.others))) {
                        purposeView.setText("");
                    } else {
                        purposeView.setText(recipient.getRemittance_purpose());
                    }
                }
            } else {
                purposeView.setText("");
            }
            if (!AppHelper.isEmptyString(recipient.getRemittance_purpose_id())) {
                if (prefilledRecipient == null) {
                    purposeId = recipient.getRemittance_purpose_id();
                }
            }
            // Applied after the purpose fill, so a reset always leaves the purpose text empty.
            // purposeId is not cleared.
            if (purposeReset) {
                purposeView.setText("");
            }

            if (!AppHelper.isEmptyString(recipient.getIncome_source_id())) {
                String incomeSourceId = recipient.getIncome_source_id();
            }

            // Same photo precedence as in onResume: local file, then the remote URL from details
            // or recipient, then the avatar.
            try {
                String photoUrl = "";
                if (recipientDetails != null) {
                    photoUrl = recipientDetails.getResult().getPhotoImageUrl().getUrl().getO();

                } else {
                    if (recipient.getProfileImageUrl() != null) {
                        photoUrl = recipient.getProfileImageUrl().getUrl().getO();
                    }
                }
                if (!AppHelper.isEmptyString(this.photoUrl)) {
                    ImageUtils.loadLocalImage(getActivity(), this.photoUrl, profileImage);
                } else {
                    if (!AppHelper.isEmptyString(photoUrl)) {
                        ImageUtils.loadImage(getActivity(), photoUrl, profileImage, R.drawable.slide_image_avatar);
                    } else {
                        ImageUtils.loadDrawable(getActivity(), R.drawable.slide_image_avatar, profileImage);
                    }
                }
            } catch (Exception ex) {

            }
        } else {
            if (consolidateAddress != null) {
                addressEditText.setText(consolidateAddress.getConsolidateAddress());
                setFormEnabled(true);
            }
        }
        // In edit mode, the prefilled recipient's non-empty values are written last and override
        // everything filled above.
        if (editMode) {
            if (!AppHelper.isEmptyString(this.photoUrl)) {
                ImageUtils.loadLocalImage(getActivity(), this.photoUrl, profileImage);
            }

            if (prefilledRecipient != null) {
                try {
                    if (!AppHelper.isEmptyString(prefilledRecipient.getFull_name())) {
                        fullNameEditText.setText(prefilledRecipient.getFull_name());
                    }
                    if (!AppHelper.isEmptyString(prefilledRecipient.getLast_name())) {
                        lastNameEditText.setText(prefilledRecipient.getLast_name());
                    }
                    if (!AppHelper.isEmptyString(prefilledRecipient.getAlias())) {
                        aliasEditText.setText(prefilledRecipient.getAlias());
                    }
                    if (!AppHelper.isEmptyString(prefilledRecipient.getMobile_number())) {
                        mobileEditText.setText(prefilledRecipient.getMobile_number());
                    }
                    if (!AppHelper.isEmptyString(prefilledRecipient.getRelationship_tosender())) {
                        relationshipView.setText(prefilledRecipient.getRelationship_tosender());
                    }
                    if (!AppHelper.isEmptyString(prefilledRecipient.getRelationship_tosender_id())) {
                        relationshipId = prefilledRecipient.getRelationship_tosender_id();
                    }
                    if (!AppHelper.isEmptyString(prefilledRecipient.getNationality())) {
                        nationalityView.setText(prefilledRecipient.getNationality());
                    }
                    if (!AppHelper.isEmptyString(prefilledRecipient.getNationality_id())) {
                        nationalityId = prefilledRecipient.getNationality_id();
                    }
                    if (!AppHelper.isEmptyString(prefilledRecipient.getRemittance_purpose())) {
                        purposeView.setText(prefilledRecipient.getRemittance_purpose());
                    }
                    if (!AppHelper.isEmptyString(prefilledRecipient.getRemittance_purpose_id())) {
                        purposeId = prefilledRecipient.getRemittance_purpose_id();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Requires recipient to be non-null. The alias follows the same typed-alias-first rule as the
     * details handler, and the names are written only when non-empty.
     */
    private void fillBasicFields() {
        if (!AppHelper.isEmptyString(recipient.getAlias())) {
            if (!AppHelper.isEmptyString(alias)) {
                aliasEditText.setText(alias);
            } else {
                aliasEditText.setText(recipient.getAlias());
            }
        } else {
            if (!AppHelper.isEmptyString(alias)) {
                aliasEditText.setText(alias);
            }
        }
        if (!AppHelper.isEmptyString(recipient.getFull_name())) {
            fullNameEditText.setText(recipient.getFull_name());
        }
        if (!AppHelper.isEmptyString(recipient.getLast_name())) {
            lastNameEditText.setText(recipient.getLast_name());
        }
    }

    /**
     * Also fires loadCashOutInfo, so purpose and ID type lists are refreshed each time. Items come
     * from the parent info's cash-out modes, each shown by its display name, with the payment code
     * as its id.
     */
    public void setupPaymentModes() {
        loadCashOutInfo();
        final ArrayList<SimpleData> items = new ArrayList<SimpleData>();
        for (CashOutPaymentMode item : cashOutPaymentMode.getParentInfo().getCashOutPaymentMode()) {
            SimpleData simpleData = new SimpleData();
            simpleData.setName(AppUtils.getPaymentModeName(item.getPaymentCode(), paymentModeList));
            simpleData.setId(item.getPaymentCode());
            items.add(simpleData);
        }

        // The dropdown stays disabled, as set in bindViews, when the parent info offers no modes.
        if (items.size() > 0) {
            paymentModeView.setEnabled(true);
        }
        paymentModeView.setAdapter(new SimpleDataAdapter(getActivity(), items));
        paymentModeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    paymentModeView.showDropDown();
                    paymentModeView.handleTouch(v, event);
                }
                return true;
            }
        });

        paymentModeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    paymentModeView.showDropDown();
                }
            }
        });

        // A pick sets both the remembered name and id and the paymentCode that is sent, so a later
        // rebuild can restore this pick.
        paymentModeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    paymentModeName = items.get(position).getName();
                    paymentModeId = items.get(position).getId();
                    paymentModeView.setText(items.get(position).getName());
                    paymentCode = items.get(position).getId();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        try {
            if (recipient != null) {
                if (!AppHelper.isEmptyString(recipient.getPayment_code())) {
                    paymentModeView.setText(AppUtils.getPaymentModeName(recipient.getPayment_code(), paymentModeList));
                    paymentCode = recipient.getPayment_code();
                }
            }
        } catch (Exception ex) {

        }

        // Default selection order: a code the user picked earlier, when paymentModeName and
        // paymentModeId are both set; otherwise the recipient's stored code; otherwise the first
        // item. For example, a new recipient with modes [A, B] gets A and paymentCode A's id.
        if (items.size() > 0) {
            addButton.setVisibility(View.VISIBLE);

            if (recipient != null && !AppHelper.isEmptyString(recipient.getPayment_code())) {
                paymentModeView.setText(AppUtils.getPaymentModeName(recipient.getPayment_code(), paymentModeList));
                paymentCode = recipient.getPayment_code();

                if (!AppHelper.isEmptyString(paymentModeName)) {
                    if (!AppHelper.isEmptyString(paymentModeId)) {
                        paymentModeView.setText(paymentModeName);
                        paymentCode = paymentModeId;
                    }
                }
            } else {
                paymentModeView.setText(items.get(0).getName());
                paymentCode = items.get(0).getId();
            }
        }
    }

    /**
     * Checks the form and, only if it passes, posts it to the add or edit URL. Every failed check
     * shows a field error or dialog and sends nothing.
     */
    private void validateAndSave() {
        // A mobile number starting with "0" is refused before the validators run. The mobile focus
        // listener normally strips such zeros already.
        if (!AppHelper.isEmptyText(mobileEditText)) {
            if (mobileEditText.getText().toString().startsWith("0")) {
                AppHelper.showMessageDialog(getActivity(), "Mobile No. cannot have leading zero");
                return;
            }

        }
        // For a new recipient, the payment field's text becomes the cash-out mode's raw payment
        // code, so its not-empty check below passes whenever that code is non-empty.
        try {
            if (recipient == null) {
                paymentModeView.setText(cashOutPaymentMode.getPaymentCode());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        com.throrinstudio.android.common.libs.validator.Validate v = new com.throrinstudio.android.common.libs.validator.Validate(aliasEditText);
        v.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Validate fullNameValidator = new com.throrinstudio.android.common.libs.validator.Validate(fullNameEditText);
        fullNameValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Validate lastNameValidator = new com.throrinstudio.android.common.libs.validator.Validate(lastNameEditText);
        lastNameValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Validate addressValidator = new com.throrinstudio.android.common.libs.validator.Validate(addressEditText);
        addressValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Validate mobileValidator = new com.throrinstudio.android.common.libs.validator.Validate(mobileEditText);
        mobileValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
        // Min and max are both 8, so for dialing code 65 the number must be exactly 8 characters.
        // This matches the LengthFilter set in onCountrySelected and onCountryChanged.
        if (phoneCode.equalsIgnoreCase("65")) {
            mobileValidator.addValidator(new MinLengthValidator(getActivity(), getString(R.string.min_length_mobile_number_msg), 8));
            mobileValidator.addValidator(new MaxLengthValidator(getActivity(), getString(R.string.min_length_mobile_number_msg), 8));
        }

        com.throrinstudio.android.common.libs.validator.Validate nationalityValidator = new com.throrinstudio.android.common.libs.validator.Validate(nationalityView);
        nationalityValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Validate relationshipValidator = new com.throrinstudio.android.common.libs.validator.Validate(relationshipView);
        relationshipValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Validate paymentModeValidator = new com.throrinstudio.android.common.libs.validator.Validate(paymentModeView);
        paymentModeValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Validate purposeValidator = new com.throrinstudio.android.common.libs.validator.Validate(purposeView);
        purposeValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        // Fields are added to the form in this order. The alias check is included even though it
        // is created first under the name v.
        com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();
        validator.addValidates(fullNameValidator);
        validator.addValidates(addressValidator);
        validator.addValidates(mobileValidator);
        validator.addValidates(relationshipValidator);
        validator.addValidates(nationalityValidator);
        validator.addValidates(v);
        validator.addValidates(paymentModeValidator);
        validator.addValidates(purposeValidator);

        // Last name is required only for payment code "MW1", the same case in which setFormEnabled
        // shows the last name field.
        if (cashOutPaymentMode.getPaymentCode().equals("MW1")) {
            validator.addValidates(lastNameValidator);
        }

        // The request is built only when validator.validate() returns true.
        if (validator.validate()) {
            // After the validators pass, a number with dialing code "65" must also start with "8"
            // or "9". Otherwise an error is set on the field and nothing is sent.
            if (phoneCode.equalsIgnoreCase("65")) {
                if (!mobileEditText.getText().toString().startsWith("8") && !mobileEditText.getText().toString().startsWith("9")) {
                    mobileEditText.setError("Invalid mobile no.");
                    return;
                }
            }
            AddRecipientRequest req = new AddRecipientRequest();

            // An existing recipient with an id is edited. A recipient without an id, or no
            // recipient at all, uses the add URL.
            if (recipient != null) {
                if (!AppHelper.isEmptyString(recipient.getId())) {
                    req.setUrl(getApiConfig().getRecipientEditV2Url(), getHostActivity());
                } else {
                    req.setUrl(getApiConfig().getRemittanceRecipientAddV2Url(), getHostActivity());
                }
            } else {
                req.setUrl(getApiConfig().getRemittanceRecipientAddV2Url(), getHostActivity());
            }

            req.setContext(getActivity());
            req.setMethod("POST");

            if (recipient != null) {
                if (!AppHelper.isEmptyString(recipient.getId())) {
                    req.addBodyParam("recipient_id", recipient.getId());
                }
            }
            if (recipient != null) {
                recipient.getType();
                // full_name joins the trimmed first and last names with one space. For example,
                // "Ana" and "Lee" give "Ana Lee", and an empty last name gives "Ana " with a
                // trailing space.
                req.addBodyParam("full_name", fullNameEditText.getText().toString().trim() + " " + lastNameEditText.getText().toString().trim());
                req.addBodyParam("first_name", fullNameEditText.getText().toString().trim());
                req.addBodyParam("last_name", lastNameEditText.getText().toString().trim());
                // consolidateAddress must be non-null here. An address is needed before the form
                // is enabled at all.
                req.addBodyParam("residing_address", consolidateAddress.getConsolidateAddress());
                req.addBodyParam("residing_country_code", consolidateAddress.getCountryCode());
                req.addBodyParam("residing_city_code", consolidateAddress.getCityCode());
                req.addBodyParam("residing_province_code", consolidateAddress.getProvinceCode());
                try {
                    req.addBodyParam("residing_postal_code", consolidateAddress.getPostalCode());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                req.addBodyParam("country_code", consolidateAddress.getCountryCode());

                // ID fields are sent only as a pair: an ID type id and a non-empty ID number.
                if (!AppHelper.isEmptyString(identificationTypeId)) {
                    if (!AppHelper.isEmptyString(identificationNoEditText.getText().toString())) {
                        req.addBodyParam("id_type", identificationTypeId);
                        req.addBodyParam("id_number", identificationNoEditText.getText().toString().trim());
                    }
                }
                req.addBodyParam("mobile_number", mobileEditText.getText().toString().trim());
                // dialingCode, not phoneCode, is sent. In edit mode the country callbacks copy
                // dialingCode into phoneCode rather than the reverse.
                req.addBodyParam("dialing_code", dialingCode);
                req.addBodyParam("nationality", nationalityId);

                req.addBodyParam("recipient_type", "non_member");
            } else {
                // The no-recipient branch sends the same fields as the branch above, also with
                // recipient_type "non_member", but without recipient_id.
                req.addBodyParam("full_name", fullNameEditText.getText().toString().trim() + " " + lastNameEditText.getText().toString().trim());
                req.addBodyParam("first_name", fullNameEditText.getText().toString().trim());
                req.addBodyParam("last_name", lastNameEditText.getText().toString().trim());
                req.addBodyParam("residing_address", consolidateAddress.getConsolidateAddress());
                req.addBodyParam("residing_country_code", consolidateAddress.getCountryCode());
                req.addBodyParam("residing_city_code", consolidateAddress.getCityCode());
                req.addBodyParam("residing_province_code", consolidateAddress.getProvinceCode());
                try {
                    req.addBodyParam("residing_postal_code", consolidateAddress.getPostalCode());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                req.addBodyParam("country_code", consolidateAddress.getCountryCode());

                if (!AppHelper.isEmptyString(identificationTypeId)) {
                    if (!AppHelper.isEmptyString(identificationNoEditText.getText().toString())) {
                        req.addBodyParam("id_type", identificationTypeId);
                        req.addBodyParam("id_number", identificationNoEditText.getText().toString().trim());
                    }
                }
                req.addBodyParam("mobile_number", mobileEditText.getText().toString().trim());
                req.addBodyParam("dialing_code", dialingCode);
                req.addBodyParam("nationality", nationalityId);

                req.addBodyParam("recipient_type", "non_member");
            }

            req.addBodyParam("payment_code", paymentCode);
            try {
                // Bank details go as a JSON string holding five fields from the collection info
                // option. Any failure only omits collection_info.
                if (collectionInfo != null) {
                    Gson gson = new GsonBuilder().create();
                    Options option = gson.fromJson(collectionInfo.getOption(), Options.class);
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("bank_name", option.getBankName());
                        jsonObj.put("bank_code", option.getBankCode());
                        jsonObj.put("account_no", option.getAccountNo());
                        jsonObj.put("account_holder_name", option.getAccountHolderName());
                        jsonObj.put("branch_number", option.getBranch_number());
                        req.addBodyParam("collection_info", jsonObj.toString());
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A newly uploaded photo wins. Otherwise the recipient's existing image name is sent
            // back, and with neither, no photo parameter is sent.
            if (!AppHelper.isEmptyString(uploadedPhotoUrl)) {
                req.addBodyParam("photo_image_url", uploadedPhotoUrl);
            } else {
                if (recipient != null) {
                    if (recipient.getProfileImageUrl() != null) {
                        if (!AppHelper.isEmptyString(recipient.getProfileImageUrl().getName())) {
                            req.addBodyParam("photo_image_url", recipient.getProfileImageUrl().getName());
                        }
                    }
                }
            }
            req.addBodyParam("remittance_purpose", purposeId);
            req.addBodyParam("alias", aliasEditText.getText().toString());
            req.addBodyParam("relationship_to_sender", relationshipId);
            // The service provider id comes from the cash-out mode's company info, so that object
            // must be present at submit time.
            req.addBodyParam("service_provider_id", cashOutPaymentMode.getCompanyInfo().getServiceProviderId());
            req.setHeaders(AppUtils.getHeaders(getActivity()));
            req.execute();

        }
    }

    /**
     * Parses the country list and passes it on with save set to false. Any parse or handling
     * exception is swallowed and the picker is not filled.
     */
    private class CountryListRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
        }

        @Override
        protected void onResponse(ApiResponse rawResponse) {
            try {
                Gson gson = new GsonBuilder().create();
                countryList = gson.fromJson(rawResponse.body, CountryList.class);
                onCountryListLoaded(countryList, false);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Only status code 1002 is handled. It picks the default country for the flag picker and, when
     * save is true, stores the list in AppPreferences.
     */
    public void onCountryListLoaded(CountryList countryList, boolean save) {
        if (countryList.getStatusCode() == 1002) {
            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                SaveLogin saveLogin;

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        saveLogin = AppPreferences.getInstance(getActivity()).getSaveLogin();
                        if (save) {
                            AppPreferences.getInstance(getActivity()).setCountryList(countryList);
                        }
                    } catch (Exception ex) {

                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    try {

                        if (recipient != null) {
                            // While returning from a child screen, the current countryCode is
                            // reused as is.
                            if (awaitingResult) {
                                populateCountryFlagsWithDefault(countryList, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, countryCode);
                                return;
                            } else {

                                boolean update = false;
                                // Outside edit mode, countryCode becomes the code of the first
                                // country whose dialing code matches the recipient's, ignoring
                                // case. Entries that throw during the compare are skipped.
                                if (!editMode) {
                                    for (com.obnomex.slide.userapp.model.countrylist.Result item : countryList.getResult()) {
                                        try {
                                            if (item.getDialingCode().compareToIgnoreCase(recipient.getDialing_code()) == 0) {
                                                countryCode = item.getCode();
                                                update = true;
                                                break;
                                            }
                                        } catch (Exception ex) {

                                        }
                                    }
                                }
                                // Default country precedence for a recipient: selectedCountry,
                                // then countryCode, then the recipient's residing country code. In
                                // that last case countryCode is taken from the saved login when no
                                // dialing code matched.
                                if (selectedCountry != null) {
                                    populateCountryFlagsWithDefault(countryList, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, selectedCountry.getCountryCode());
                                } else {
                                    if (!AppHelper.isEmptyString(countryCode)) {
                                        populateCountryFlagsWithDefault(countryList, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, countryCode);
                                    } else {
                                        if (!update) {
                                            countryCode = saveLogin.getCountrycode();
                                        }
                                        populateCountryFlagsWithDefault(countryList, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, recipient.getResiding_country_code());
                                    }
                                }
                            }
                        } else {
                            // Precedence for a new recipient: selectedCountry, then countryCode
                            // when a dialing code is already set, then the default country code
                            // from AppUtils, with countryCode taken from the saved login.
                            if (selectedCountry != null) {
                                populateCountryFlagsWithDefault(countryList, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, selectedCountry.getCountryCode());
                            } else {
                                if (!AppHelper.isEmptyString(dialingCode)) {
                                    populateCountryFlagsWithDefault(countryList, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, countryCode);
                                } else {
                                    countryCode = saveLogin.getCountrycode();
                                    populateCountryFlagsWithDefault(countryList,
                                            rootView,
                                            AddRecipientFragment.this,
                                            AddRecipientFragment.this,
                                            2,
                                            AppUtils.getDefaultCountryCode(getActivity(), new EmptyMarker() {
                                            }));
                                }
                            }
                        }

                        // A prefilled recipient's residing country is applied last, so it
                        // overrides the choice above. Without one, countryCode is used.
                        if (prefilledRecipient != null) {
                            if (prefilledRecipient.getResiding_country_code() != null) {
                                populateCountryFlagsWithDefault(countryList, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, prefilledRecipient.getResiding_country_code());
                            } else {
                                populateCountryFlagsWithDefault(countryList, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, countryCode);
                            }
                        }
                    } catch (Exception ex) {
                        // On any exception the picker is filled without a default, then the
                        // prefilled recipient's country is applied when there is one.
                        populateCountryFlags(countryList, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2);

                        if (prefilledRecipient != null) {
                            populateCountryFlagsWithDefault(countryList, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, prefilledRecipient.getResiding_country_code());
                        }
                    }
                    // editMode is cleared after the first country list is handled. From then on,
                    // onCountrySelected and onCountryChanged take the dialing code from the picked
                    // country rather than keeping the stored one.
                    editMode = false;
                }
            });
        }
    }

    /**
     * Rebuilds the ID type dropdown from idTypeList in list order. Any exception, such as a list
     * that has not loaded yet, leaves the dropdown as it was.
     */
    public void setupIdTypes() {

        try {
            ArrayList<SimpleData> items = new ArrayList<SimpleData>();

            for (Value value : idTypeList) {
                SimpleData simpleData = new SimpleData();
                simpleData.setName(value.getValue());
                simpleData.setId(value.getId());
                items.add(simpleData);
            }

            idTypeView.setAdapter(new SimpleDataAdapter(getActivity(), items));
            idTypeView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Unlike the other pickers, this reacts to every touch action, not only
                    // ACTION_UP, and always consumes the event.
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    idTypeView.showDropDown();
                    idTypeView.handleTouch(v, event);
                    return true;
                }
            });

            idTypeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        idTypeView.showDropDown();
                    }
                }
            });

            idTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dropdown positions match idTypeList indexes because items were built in the
                    // same order and this adapter has no filter enabled.
                    identificationTypeId = idTypeList.get(position).getId();
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * The setters below only store values. They must be called before the fragment is shown,
     * because onResume and onViewCreated read these fields.
     */
    public void setPrefilledRecipient(Recipient recipient) {
        this.prefilledRecipient = recipient;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSelectedCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result selectedCurrency) {
        this.selectedCurrency = selectedCurrency;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public void onPhotoPathChanged(String path) {

    }

    /**
     * In edit mode, the stored dialingCode and countryCode are kept instead of the picked
     * country's. Either way, provinces then load for selectedCountryCode.
     */
    @Override
    public void onCountrySelected(com.amberfog.countryflagsdemo.CountryItem country) {
        try {
            if (!editMode) {
                phoneCode = country.getDialingCode();
                // The first character of the value from getDialingCode() is dropped. The rest
                // becomes both phoneCode and dialingCode, and dialingCode is later sent as
                // dialing_code.
                phoneCode = phoneCode.substring(1);
                dialingCode = phoneCode;
                selectedCountryCode = country.getCountryCode();
                countryCode = selectedCountryCode;
            } else {
                phoneCode = dialingCode;
                selectedCountryCode = countryCode;
            }
            // For "65" the mobile field accepts at most 8 characters. For every other code the
            // filter array is emptied, so there is no length limit.
            if (phoneCode.equalsIgnoreCase("65")) {
                mobileEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            } else {
                mobileEditText.setFilters(new InputFilter[]{
                });
            }
        } catch (Exception ex) {

        }
        // Runs even if the block above threw, using whatever selectedCountryCode held before.
        loadProvinces(selectedCountryCode);
    }

    /**
     * Same body as onCountrySelected. Both callbacks must be kept in step.
     */
    @Override
    public void onCountryChanged(com.amberfog.countryflagsdemo.CountryItem country) {
        try {
            if (!editMode) {
                phoneCode = country.getDialingCode();
                // Drops the first character. For example, a value of "+44" leaves "44" in both
                // phoneCode and dialingCode.
                phoneCode = phoneCode.substring(1);
                dialingCode = phoneCode;
                selectedCountryCode = country.getCountryCode();
                countryCode = selectedCountryCode;
            } else {
                phoneCode = dialingCode;
                selectedCountryCode = countryCode;
            }
            if (phoneCode.equalsIgnoreCase("65")) {
                mobileEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            } else {
                mobileEditText.setFilters(new InputFilter[]{
                });
            }
        } catch (Exception ex) {

        }
        loadProvinces(selectedCountryCode);
    }

    /**
     * Binds the views, then wires clicks for bank account, phone code, address, add and photo.
     * Bank details are refreshed last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        // A new recipient opens AddBankAccountFragment, and an existing one opens its account
        // list. Both set awaitingResult so onResume takes the returning path.
        bankAccountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recipient == null) {
                    AddBankAccountFragment fragment = new AddBankAccountFragment();
                    fragment.setRecipient(null);
                    fragment.setBankCode(sourceType);
                    fragment.setPaymentCode(paymentCode);
                    fragment.setCountryCode(null);
                    fragment.setEditMode(true);
                    fragment.setCollectionInfo(null);
                    fragment.setItemCallback(navigator);
                    navigator.navigateToChild(fragment);
                    awaitingResult = true;
                } else {

                    RecipientAccountListFragment fragment = new RecipientAccountListFragment();
                    fragment.setRecipient(recipient);
                    fragment.setNavigator(navigator);
                    fragment.setUserLogin(userLogin);
                    fragment.setReferenceCode(sourceType);
                    fragment.setTransferPurpose(paymentCode);
                    // An existing recipient's address country code is passed through setRemarks.
                    // consolidateAddress must be non-null when this is tapped.
                    fragment.setRemarks(consolidateAddress.getCountryCode());
                    fragment.setSelectionListener(AddRecipientFragment.this);
                    navigator.navigateToChild(fragment);
                    awaitingResult = true;
                }
            }
        });

        AppUtils.trackScreen(getActivity(), "Screen: Add Recipient");

        fullNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    int state = changeState;
                    int defaultState = STATE_DEFAULT;
                } catch (Exception ex) {

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Tapping the phone code area forwards the click to the inherited country picker, if one
        // exists.
        phoneCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countryPicker != null) {
                    countryPicker.performClick();
                }
            }
        });

        // countryCode is first synced to the picker's current selection. AddressFragment receives
        // a snapshot of the form plus the cached lists, and reports back through the store
        // callback set to this fragment.
        addressEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryCode = selectedCountryCode;
                AddressFragment fragment = new AddressFragment();
                fragment.setRecipient(buildRecipient());
                fragment.setCountryList(countryList);
                fragment.setCountryCode(countryCode);
                fragment.setProvince(province);
                fragment.setCity(city);
                fragment.setUserLogin(userLogin);
                fragment.setConsolidateAddress(consolidateAddress);
                fragment.setMode(105);
                fragment.onCurrencyLoaded(selectedCurrency);
                fragment.setCurrency(selectedCountry);
                fragment.setStoreCallback(AddRecipientFragment.this);
                navigator.navigateToChild(fragment);
                awaitingResult = true;
            }
        });

        // The tracking event is sent after validateAndSave returns, whether or not validation
        // passed.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSave();
                AppUtils.trackEvent(getActivity(), "Remittance-Oversea", "Add New Recipient", "");
            }
        });

        // The pick callback is registered on the host activity before the chooser opens. A picked
        // file sets photoPath and photoUrl and then starts the upload with code 9889.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.start(v);
                getHostActivity().setImagePickerCallback(new pl.aprilapps.easyphotopicker.DefaultCallback() {
                    @Override
                    public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                        photoPath = imageFile.getAbsolutePath();
                        photoUrl = photoPath;
                        uploadPhoto(9889);
                    }
                });
                openGalleryChooser();
            }
        });

        updateBankDetails();
    }

    /**
     * Needs rootView from onCreateView. It ends with setFormEnabled(false), which hides the
     * pickers until an address is known and reads cashOutPaymentMode.
     */
    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        mobileContainer = (LinearLayout) rootView.findViewById(R.id.llMobileContainer);
        phoneCodeLayout = (LinearLayout) rootView.findViewById(R.id.LLPhoneCode);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        countrySpinner = (Spinner) rootView.findViewById(R.id.spinner2);
        addButton = (AppCompatButton) rootView.findViewById(R.id.btnAdd);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        aliasEditText = (EditText) rootView.findViewById(R.id.etAlias);
        aliasEditText.addTextChangedListener(aliasWatcher);
        fullNameEditText = (EditText) rootView.findViewById(R.id.etFullName);
        lastNameEditText = (EditText) rootView.findViewById(R.id.etLastName);
        addressEditText = (EditText) rootView.findViewById(R.id.etResidentialAddress);
        nationalityView = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actNationality);
        relationshipView = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actRelationship);
        purposeView = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actPurpose);
        paymentModeView = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actPaymentMode);
        idTypeView = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actIdentificationType);
        // Kept disabled until setupPaymentModes finds at least one mode.
        paymentModeView.setEnabled(false);

        identificationNoEditText = (ClearableEditText) rootView.findViewById(R.id.etIdentificationNo);
        mobileEditText = (ClearableEditText) rootView.findViewById(R.id.etMobileNo);
        // On any focus change, a number starting with "0" is reparsed as an int. For example,
        // "00812345" becomes "812345". Values above 2147483647, such as "012345678901", make
        // parseInt throw, and the catch leaves the text unchanged.
        mobileEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (AppHelper.isEmptyText(mobileEditText)) {
                        return;
                    }
                    if (!mobileEditText.getText().toString().startsWith("0")) {
                        return;
                    }
                    // Strips leading zeros by round-tripping through an int.
                    int action = Integer.parseInt(mobileEditText.getText().toString());
                    mobileEditText.setText(String.valueOf(action));
                } catch (Exception ex) {

                }
            }
        });

        fullNameLayout = (TextInputLayout) rootView.findViewById(R.id.tiFullName);
        addressLayout = (TextInputLayout) rootView.findViewById(R.id.tiResidentialAddress);
        identificationTypeLayout = (TextInputLayout) rootView.findViewById(R.id.tiIdentificationType);
        nationalityLayout = (TextInputLayout) rootView.findViewById(R.id.tiNationality);
        paymentModeLayout = (TextInputLayout) rootView.findViewById(R.id.tiPaymentMode);
        relationshipLayout = (TextInputLayout) rootView.findViewById(R.id.tiRelationship);
        purposeLayout = (TextInputLayout) rootView.findViewById(R.id.tiPurpose);
        identificationNoLayout = (TextInputLayout) rootView.findViewById(R.id.tiIdentificationNo);
        lastNameLayout = (TextInputLayout) rootView.findViewById(R.id.tiLastName);
        bankAccountContainer = (LinearLayout) rootView.findViewById(R.id.LLBankAccountContainer);
        bankDetailsView = (TextView) rootView.findViewById(R.id.tvBankDetails);
        profileImage = (ImageView) rootView.findViewById(R.id.ivProfile);
        imagePicker = SmallBang.with(getActivity());

        setFormEnabled(false);
    }

    /**
     * Enabling shows the nationality, relationship, purpose and payment mode layouts, and shows
     * the ID fields only for payment codes "TT4" and "TT6". Disabling hides them. In both cases
     * the payment dropdown view and the bank account container stay hidden.
     */
    public void setFormEnabled(boolean enabled) {
        if (enabled) {
            paymentModeLayout.setVisibility(View.VISIBLE);
            paymentModeView.setVisibility(View.GONE);

            nationalityLayout.setVisibility(View.VISIBLE);
            nationalityView.setVisibility(View.VISIBLE);
            relationshipView.setVisibility(View.VISIBLE);
            relationshipLayout.setVisibility(View.VISIBLE);
            purposeView.setVisibility(View.VISIBLE);
            purposeLayout.setVisibility(View.VISIBLE);
            bankAccountContainer.setVisibility(View.GONE);
            if (cashOutPaymentMode.getPaymentCode().equals("TT4") || cashOutPaymentMode.getPaymentCode().equals("TT6")) {
                identificationTypeLayout.setVisibility(View.VISIBLE);
                identificationNoLayout.setVisibility(View.VISIBLE);
            } else {
                identificationTypeLayout.setVisibility(View.GONE);
                identificationNoLayout.setVisibility(View.GONE);
            }
        } else {
            paymentModeLayout.setVisibility(View.GONE);
            paymentModeView.setVisibility(View.GONE);

            nationalityLayout.setVisibility(View.GONE);
            nationalityView.setVisibility(View.GONE);
            relationshipView.setVisibility(View.GONE);
            relationshipLayout.setVisibility(View.GONE);
            purposeView.setVisibility(View.GONE);
            purposeLayout.setVisibility(View.GONE);
            bankAccountContainer.setVisibility(View.GONE);
        }

        // The name hints are set every time, whatever enabled is. "MW1" uses separate first and
        // last name fields, and every other code uses a single full name field with a two-part
        // hint.
        if (cashOutPaymentMode.getPaymentCode().equals("MW1")) {
            lastNameLayout.setVisibility(View.VISIBLE);
            fullNameLayout.setHint(getString(R.string.first_name));
            fullNameEditText.setHint(getString(R.string.first_name));
        } else {
            int valueLabel = getResources().getDimensionPixelSize(R.dimen.text_size_1);
            int valueext = getResources().getDimensionPixelSize(R.dimen.text_size_2);
            // The span ends must equal the string lengths: "Full Name" has 9 characters and the
            // bracketed text has 40. Changing either text without changing its end index makes
            // setSpan throw.
            SpannableString s1 = new SpannableString("Full Name");
            s1.setSpan(new AbsoluteSizeSpan(valueLabel), 0, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            SpannableString s2 = new SpannableString("(According to ID or Account Holder Name)");
            s2.setSpan(new AbsoluteSizeSpan(valueext), 0, 40, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            CharSequence finalText = TextUtils.concat(s1, " ", s2);

            // The layout's floating hint is turned off so the two-size hint shows inside the field
            // itself.
            fullNameLayout.setHintEnabled(false);
            fullNameEditText.setHint(finalText);
            lastNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies a local photo, then keeps the bank details text only when the details include at
     * least one collection info entry and bankDetails is non-empty.
     */
    public void updateBankDetails() {
        if (!AppHelper.isEmptyString(this.photoUrl)) {
            ImageUtils.loadLocalImage(getActivity(), this.photoUrl, profileImage);
        }

        try {
            if (recipientDetails.getResult().getCollectionInfo().size() > 0) {
                if (!AppHelper.isEmptyString(bankDetails)) {
                    bankDetailsView.setText(bankDetails);
                } else {
                    bankDetails = null;
                    bankDetailsView.setText(getString(R.string.add_bank_account));
                }
            } else {
                bankDetails = null;
                bankDetailsView.setText(getString(R.string.add_bank_account));

            }
        } catch (Exception ex) {
            // Any exception, including recipientDetails still being null, clears bankDetails and
            // shows the add-bank-account prompt.
            bankDetails = null;
            bankDetailsView.setText(getString(R.string.add_bank_account));
        }
    }

    public void setConsolidateAddress(ConsolidateAddress consolidateAddress) {
        this.consolidateAddress = consolidateAddress;
    }

    public void setResultHolder(RecipientSelectFragment resultHolder) {
        this.resultHolder = resultHolder;
    }

    public void setCashOutPaymentMode(CashOutPaymentMode cashOutPaymentMode) {
        this.cashOutPaymentMode = cashOutPaymentMode;
    }

    public void setCollectionInfo(CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public void setSelectedCountry(com.obnomex.slide.userapp.model.countrycurrency.Result selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    /**
     * Handles the attribute-values response. It stores the income source, purpose and ID type
     * lists, then rebuilds the purpose popup and ID type dropdown.
     */
    public class AdditionalInfoRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse rawResponse) {
            loadingView.hideLoading();
            if (!AppUtils.checkResponse(rawResponse, getActivity(), AddRecipientFragment.this)) {
                return;
            }
            try {
                Gson gson = new GsonBuilder().create();
                AdditionalInfo info = gson.fromJson(rawResponse.body, AdditionalInfo.class);
                // Only status code 3056 is used. Any other status returns, and earlier lists stay
                // as they were.
                if (info.getStatusCode() != 3056) {
                    return;
                }

                for (com.obnomex.slide.userapp.model.remittance.AdditionalInfo.Result result : info.getResult()) {
                    if (result.getAttribute().getCode().equalsIgnoreCase("income_source")) {
                        incomeSourceList = result.getList();
                    } else if (result.getAttribute().getCode().equalsIgnoreCase("remittance_purpose")) {
                        purposeList = result.getList();
                    } else if (result.getAttribute().getCode().equalsIgnoreCase("id_type")) {
                        // Identification types depend on the cash-out country.
                        if (cashOutPaymentMode.getToCountryCurrency().getCountryCode().compareToIgnoreCase("MM") == 0) {
                            // A destination country other than MM, CN or ID leaves idTypeList
                            // unchanged.
                            idTypeList = result.getList().getMM();
                        } else if (cashOutPaymentMode.getToCountryCurrency().getCountryCode().compareToIgnoreCase("CN") == 0) {
                            idTypeList = result.getList().getCN();
                        } else if (cashOutPaymentMode.getToCountryCurrency().getCountryCode().compareToIgnoreCase("ID") == 0) {
                            idTypeList = result.getList().getID();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            // Both the income source and purpose lists must be present. A null list throws here,
            // and the catch skips the rest of the picker setup.
            try {
                final ArrayList<SimpleData> incomeSourceItems = new ArrayList<SimpleData>();
                final ArrayList<SimpleData> purposeItems = new ArrayList<SimpleData>();
                for (None item : incomeSourceList.getNone()) {
                    SimpleData simpleData = new SimpleData();
                    simpleData.setName(item.getValue());
                    simpleData.setId(item.getId());
                    incomeSourceItems.add(simpleData);
                }
                for (None item : purposeList.getNone()) {
                    SimpleData simpleData = new SimpleData();
                    simpleData.setName(item.getValue());
                    simpleData.setId(item.getId());
                    purposeItems.add(simpleData);
                }

                setupIdTypes();

                SimpleDataAdapter incomeSourceAdapter = new SimpleDataAdapter(getActivity(), incomeSourceItems);
                incomeSourceAdapter.setLeftAligned(true);

                final SimpleDataAdapter adapter = new SimpleDataAdapter(getActivity(), purposeItems);
                adapter.setLeftAligned(true);
                adapter.setFilterEnabled(true);
                // A purpose pick writes both the name and purposeId, so the text shown and the id
                // sent always match.
                purposePicker = new AutoCompletePopup(getActivity(), getString(R.string.purpose), purposeView.getText().toString(), 11001, purposeView, adapter, adapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        purposeView.setText(adapter.getItem(position).getName());
                        purposeId = adapter.getItem(position).getId();
                    }
                });

                purposeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            purposePicker.setSearchText(purposeView.getText().toString());
                            purposePicker.show();
                            purposeView.handleTouch(v, event);
                        }
                        return true;
                    }
                });

                purposeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            purposePicker.setSearchText(purposeView.getText().toString());
                            purposePicker.show();
                        }
                    }
                });

                // A purpose id set earlier is mapped back to its display name from the newly
                // loaded list.
                if (!AppHelper.isEmptyString(purposeId)) {
                    for (SimpleData item : purposeItems) {
                        if (item.getId().compareToIgnoreCase(purposeId) == 0) {
                            purposeView.setText(item.getName());
                            break;
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    public void setReturnMode(int returnMode) {
        this.returnMode = returnMode;
    }

    /**
     * Handles the add or edit response. On success it pops screens according to returnMode;
     * otherwise it shows the server's message.
     */
    private class AddRecipientRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse rawResponse) {
            loadingView.hideLoading();
            // Computed before parsing, so the catch can show it when parsing or the success path
            // throws.
            String message = AppUtils.getErrorMessage(getActivity(), rawResponse);
            try {
                Gson gson = new GsonBuilder().create();
                AddRecipientV2 response = gson.fromJson(rawResponse.body, AddRecipientV2.class);
                if (rawResponse == null) {
                    if (!AppHelper.isEmptyString(response.getMessage().toString())) {
                        message = response.getMessage().toString();
                    }
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                // Any of these three status codes counts as success. Every other code shows the
                // response's own message.
                if ((response.getStatusCode() == 4301)
                        || (response.getStatusCode() == 4296)
                        || (response.getStatusCode() == 4298)) {
                    // returnMode 2 pops one screen. Otherwise two screens are popped and
                    // resultHolder, which must be set, gets selectAfterAdd and the response.
                    if (returnMode == 2) {
                        getHostActivity().onBackPressed();
                    } else {
                        getHostActivity().onBackPressed();
                        getHostActivity().onBackPressed();

                        resultHolder.selectAfterAdd = true;
                        resultHolder.addRecipientResult = response;
                    }
                } else {
                    AppHelper.showMessageDialog(getActivity(), response.getMessage().toString());
                }
            } catch (Exception ex) {
                AppHelper.showMessageDialog(getActivity(), message);
            }
        }
    }

    public void setChangeState(int changeState) {
        this.changeState = changeState;
    }

    /**
     * Leaves at once when all eight listed fields are empty. Last name and ID number are not part
     * of the check. Otherwise it asks for confirmation, with the wording chosen by changeState.
     */
    @Override
    public void onRefresh() {
        if (aliasEditText.getText().length() == 0 &&
                fullNameEditText.getText().length() == 0
                && mobileEditText.getText().length() == 0
                && addressEditText.getText().length() == 0
                && nationalityView.getText().length() == 0
                && paymentModeView.getText().length() == 0
                && purposeView.getText().length() == 0
                && relationshipView.getText().length() == 0) {
            getHostActivity().onBackPressed();
        } else {
            if (changeState == STATE_DEFAULT) {
                AppHelper.showMessageConfirm(getActivity(), getResources().getString(R.string.discardchange), new AppHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        hasChanges = false;
                        getHostActivity().onBackPressed();
                    }
                });
            } else {
                AppHelper.showMessageConfirm(getActivity(), getResources().getString(R.string.canceladdnewrecipient), new AppHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        hasChanges = false;
                        getHostActivity().onBackPressed();
                    }
                });
            }
        }
    }

    public void onRemittanceConfigLoaded(RemittanceConfigV2 config) {

    }

    /**
     * The file at photoPath is passed to compressImage with the values 720, 720, 1000000 and 100
     * before the request is sent. Any failure, including OutOfMemoryError, is only logged and the
     * upload still goes ahead.
     */
    private class PhotoUploader extends ApiRequest {

        @Override
        protected void performRequest() {
            try {
                ImageUtils.compressImage(photoPath, 720, 720, 1000000, 100);
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.performRequest();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse rawResponse) {
            loadingView.hideLoading();
            String message = AppUtils.getErrorMessage(getActivity(), rawResponse);
            try {
                if (!AppUtils.checkResponse(rawResponse, getActivity(), AddRecipientFragment.this)) {
                    throw new Exception(getString(R.string.show_error));
                }
                Gson gson = new GsonBuilder().create();
                uploadResponse = gson.fromJson(rawResponse.body, SimpleJSON.class);
                // Status code 4852 stores the result as uploadedPhotoUrl, which validateAndSave
                // later sends. When it is non-empty, the local file is shown. The message dialog
                // appears for every status.
                if (uploadResponse.getStatusCode() == 4852) {
                    uploadedPhotoUrl = uploadResponse.getResult();
                    if (!AppHelper.isEmptyString(uploadedPhotoUrl)) {
                        ImageUtils.loadLocalImage(getActivity(), photoUrl, profileImage);
                    }
                    AppHelper.showMessageDialog(getActivity(), message);

                } else {
                    AppHelper.showMessageDialog(getActivity(), message);
                }
            } catch (Exception ex) {
                if (!AppHelper.isEmptyString(message)) {
                    AppHelper.showMessageDialog(getActivity(), message);
                } else {
                    AppHelper.showNetworkErrorDialog(getActivity());
                }
            }
        }
    }
}
