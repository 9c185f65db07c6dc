/*
 * Runs a multi-step identity verification form. It loads cached lookup data and the user's
 * profile, then fills the fields from that profile, from personData in singpassMode, or from OCR
 * of photographed ID cards. It validates the entries and hands a prepared update request to
 * ConfirmKycFragment2. Network work is chained through dispatchRequest codes: the profile fetch
 * (104) leads to the document list (111), province loading (1001) and city loading, and each reply
 * refills the shared address and dropdown state. The setters (registration mode, singpassMode,
 * skip flag, login, person data) must be called before the view is created, because onCreateView
 * and bindViews read them.
 */
package app.address;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.EmployerSetupFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AttributesTask;
import com.obnomex.slide.userapp.helper.CountryCurrencyHelper;
import com.obnomex.slide.userapp.helper.CountryListHelper;
import com.obnomex.slide.userapp.helper.MenuAccessTask;
import com.obnomex.slide.userapp.helper.OcrResultParser;
import com.obnomex.slide.userapp.helper.PaymentModeListHelper;
import com.obnomex.slide.userapp.helper.RemittanceAttributesHelper;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.SimpleData;
import com.obnomex.slide.userapp.model.SimpleJSON;
import com.obnomex.slide.userapp.model.SimpleResult;
import com.obnomex.slide.userapp.model.attributes.Attributes;
import com.obnomex.slide.userapp.model.bankattribute.BankAccount;
import com.obnomex.slide.userapp.model.bankattribute.BankAttribute;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.ocr.OCRResult;
import com.obnomex.slide.userapp.model.personData.Address;
import com.obnomex.slide.userapp.model.personData.PersonData;
import com.obnomex.slide.userapp.model.profile.IdBackImageURL;
import com.obnomex.slide.userapp.model.profile.IdFrontImageUrl;
import com.obnomex.slide.userapp.model.profile.PhotoImageUrl;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.profile.Url;
import com.obnomex.slide.userapp.model.profile.Url_;
import com.obnomex.slide.userapp.model.profile.Url__;
import com.obnomex.slide.userapp.model.profile.UserAttribute;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;
import com.obnomex.slide.userapp.model.uploadimagekyc.UploadImage;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import app.R;
import app.config.ServiceUrls;
import app.base.PasswordVerifyFragment;
import app.base.SectionedStringAdapter;
import app.base.SimpleDataAdapter;
import app.base.WebFragment2;
import app.account.contact.MeTabFragment;
import app.filter.RemittanceSearchFragment;
import app.invest.fragment.InvestMainFragment;
import app.nav.FragmentProvider;
import app.ui.popup.AutoCompletePopup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.base.BaseDateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.mime.TypedFile;

/**
 * Subclass of PasswordVerifyFragment. It overrides onProvinceLoaded and onCityLoaded to receive
 * the results of loadProvinces and loadCities. It overrides onRefresh so the back action asks for
 * confirmation first.
 */
public class KycVerificationFragment extends PasswordVerifyFragment {
    /**
     * Holds an untouched copy of the parsed bank attribute results. setupBankPickers rebuilds the
     * full bank_code list from it on every call, because the list of the same name inside
     * bankAttribute is narrowed to one country each time. Being static, it outlives this fragment
     * instance and is shared by every instance.
     */
    private static ArrayList<com.obnomex.slide.userapp.model.bankattribute.Result> bankAttributeResults;

    private View rootView;
    private Toolbar toolbar;
    private LinearLayout rootLayout;
    private LinearLayout idFrontLayout;
    private LinearLayout idBackLayout;
    private LinearLayout faceLayout;
    private LinearLayout natureBusinessLayout;
    private LinearLayout occupationLayout;
    private LinearLayout dummyFocusView;
    private LinearLayout addressProofLayout;
    private AppCompatButton submitButton;
    private LoadingCompound loadingView;
    private CoordinatorLayout coordinatorLayout;
    private Button skipButton;

    private ClearableEditText validUntilField;
    private ClearableEditText workPassExpiryField;
    private ClearableEditText idAddressField;
    private ClearableEditText residingAddressField;
    private ClearableEditText dobField;
    private ClearableEditText identityCardField;
    private ClearableEditText companyField;
    private ClearableEditText salaryField;
    private ClearableEditText identityNumberField;
    private ClearableEditText issueDateField;
    private ClearableEditText fullNameField;
    private ClearableEditText accountHolderField;
    private ClearableEditText accountNumberField;
    private ClearableAutoCompleteTextViewAsDropDown currencyField;
    private ClearableAutoCompleteTextViewAsDropDown nationalityField;
    private ClearableAutoCompleteTextViewAsDropDown natureBusinessField;
    private ClearableAutoCompleteTextViewAsDropDown occupationField;
    private ClearableAutoCompleteTextViewAsDropDown idTypeField;
    private ClearableAutoCompleteTextViewAsDropDown incomeSourceField;
    private ClearableAutoCompleteTextViewAsDropDown bankNameField;
    private ClearableAutoCompleteTextViewAsDropDown bankCountryField;

    private ImageView idFrontImage;
    private ImageView idBackImage;
    private ImageView faceImage;
    private ImageView ivCameraIDFront;
    private ImageView ivCameraIDBack;
    private ImageView cameraImage;
    private ImageView addressProofImage;
    private ImageView addressProofIcon;

    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private CheckBox sameAddressCheckBox;
    private CheckBox declarationCheckBox1;
    private CheckBox declarationCheckBox2;
    private CheckBox declarationCheckBox3;
    private TextInputLayout workPermitLayout;
    private TextInputLayout accountNoLayout;
    private TextInputLayout issueDateLayout;
    private TextInputLayout expiryLayout;
    private TextView registrationText;
    private TextView verifyTermsLink;
    private TextView idFrontLabel;
    private TextView idBackLabel;
    private TextView idFaceLabel;
    private MaterialRippleLayout frontPhotoRipple;
    private MaterialRippleLayout backPhotoRipple;
    private MaterialRippleLayout selfiePhotoRipple;

    private DatePickerDialog issueDatePicker;
    private DatePickerDialog dobPicker;
    private DatePickerDialog validUntilPicker;
    private DatePickerDialog workPassExpiryPicker;

    private AutoCompletePopup bankNameDropDown;
    private AutoCompletePopup bankDropDown;
    private AutoCompletePopup nationalityPopup;
    private AutoCompletePopup natureBusinessPopup;
    private AutoCompletePopup occupationPopup;
    private AutoCompletePopup idTypeDropDown;
    private SectionedStringAdapter nationalityAdapter;

    /**
     * Country code that selects the supported-document set and the OCR address handling.
     * refreshDropDowns sets it from the current address. selectDocumentType fills it from the
     * login when it is still null, and uses "SG" if that lookup throws.
     */
    private String hostCountryCode;
    /**
     * Country list read from preferences. It resolves country names for addresses and bank values,
     * and AddressFragment receives it.
     */
    private CountryList countryList;
    /**
     * Last province response from onProvinceLoaded. applyAddress resolves province names from it,
     * and the address editors receive it.
     */
    private Province selectedProvince;
    /**
     * Person record given through setPersonData. In singpassMode it is the source of identity data
     * and of the address sent on submit.
     */
    private PersonData personData;
    /**
     * Last city response from onCityLoaded, whatever its type name. applyAddress and onCityLoaded
     * resolve city names from it.
     */
    private City cityList;
    /**
     * Country entry that matches the current address. dispatchRequest(1001) loads provinces for
     * its code.
     */
    private com.obnomex.slide.userapp.model.countrylist.Result selectedCountry;
    private CountryCurrency countryCurrencies;
    /**
     * Address taken from personData in singpassMode. onCityLoaded uses its city code to find the
     * city name.
     */
    private Address personAddress;
    /**
     * Cached attribute set read in loadLookupData. The five attribute fields below are looked up
     * in it by code.
     */
    private Attributes attributes;
    /**
     * The single province item that applyAddress matched. onProvinceLoaded and
     * dispatchRequest(1002) load cities for its code.
     */
    private ProvinceList provinceList;
    /**
     * Document set for hostCountryCode, chosen by selectDocumentType. The OCR request reads the
     * front and back type names from it.
     */
    private CountryDocuments selectedCountryDocuments;
    /**
     * Service code of the chosen ID type when the host country's document set contains it,
     * otherwise null. A null value makes the front and back photo tiles upload directly instead of
     * going through OCR.
     */
    private String documentType;
    /**
     * Profile from ProfileTask. It supplies saved values and photo URLs, and ImageUploadTask
     * writes each newly uploaded photo URL back into it.
     */
    private ProfileItem profile;
    /**
     * Address printed on the ID, set through setSavedAddress. It is passed to AddressFragment in
     * mode 101 and copied into consolidatedAddress by the same-address checkbox.
     */
    private ConsolidateAddress personConsolidated;
    /**
     * Nationality names in picker order. applyOcrResult searches this list to match the
     * nationality text read from a card.
     */
    private ArrayList<String> nationalities;
    /**
     * Residing address that submitKyc sends outside singpassMode. applyAddress and
     * fillFromPersonData rebuild it and the checkbox replaces it. Its country code drives currency
     * and ID type choices in refreshDropDowns.
     */
    private ConsolidateAddress consolidatedAddress;
    /**
     * Login data from setUserLogin. Its user status decides the photo rules and the card-type
     * dialog, and it supplies the profile id and the host country.
     */
    private NewUserLogin userLogin;
    /**
     * Any non-empty value makes onViewCreated show the registration banner.
     */
    private String registrationMessage;

    /**
     * Attribute definitions looked up by code in loadLookupData. Their getNone lists feed the
     * occupation, nature-of-business and nationality pickers and the ID type options.
     */
    private com.obnomex.slide.userapp.model.attributes.Result occupationAttribute;
    private com.obnomex.slide.userapp.model.attributes.Result idTypeAttribute;
    private com.obnomex.slide.userapp.model.attributes.Result natureBusinessAttribute;
    private com.obnomex.slide.userapp.model.attributes.Result incomeSourceAttribute;
    private com.obnomex.slide.userapp.model.attributes.Result nationalityAttribute;

    /**
     * Saved profile attributes found by ProfileTask. A non-null idTypeUserAttribute also stops
     * selectDefaultIdType from choosing a default type.
     */
    private UserAttribute salaryUserAttribute;
    private UserAttribute salaryCurrencyUserAttribute;
    private UserAttribute occupationUserAttribute;
    private UserAttribute idTypeUserAttribute;
    private UserAttribute natureBusinessUserAttribute;
    private UserAttribute nationalityUserAttribute;
    private UserAttribute incomeSourceUserAttribute;
    private UserAttribute companyUserAttribute;

    /**
     * Caller form handed to ConfirmKycFragment2 through setFormState.
     */
    private RemittanceSearchFragment pageCallback;
    private EmployerSetupFragment salaryFragment;
    /**
     * Navigation hosts for child screens. originScreen decides whether navigator or flowNavigator
     * is tried first, and the host activity is the last resort.
     */
    private HomeTabFragment navigator;
    private MeTabFragment flowNavigator;
    private HomeTabFragment secondaryNavigator;
    /**
     * Passed to ConfirmKycFragment2.setPendingMode on submit.
     */
    private int flowType;
    /**
     * Investor data that is forwarded to the confirmation screen only in registration mode 4.
     */
    private com.obnomex.slide.userapp.model.investor.listing.Result investmentListing;
    private InvestMainFragment investmentFilter;

    /**
     * Receives documentType whenever this screen pushes a child screen.
     */
    public String selectedIdType;
    public String incomeSourceName;
    /**
     * Holds "Salary" or "Nature of Business". Submit validation and submitKyc compare it with
     * "salary", ignoring case, to decide which of occupation and nature of business is required
     * and sent.
     */
    public String incomeSourceType;

    /**
     * Path of the most recent capture. dispatchRequest(112) replaces it with the enhanced copy,
     * and the upload branches send whatever it holds when their onPostExecute runs.
     */
    private String capturedImagePath;
    /**
     * Local paths of the captured face, front and back photos. submitKyc accepts either these or
     * the profile's stored URLs as evidence that each photo exists, and passes them to the
     * confirmation screen.
     */
    private String faceImagePath;
    private String frontImagePath;
    private String backImagePath;
    /**
     * Output of applyFaceMask, kept here and also returned to the caller.
     */
    private Bitmap processedBitmap;
    private String salaryCurrencyCode;
    /**
     * Filled by detectFaces with room for 10 faces. faceCount tells applyFaceMask how many leading
     * entries are valid.
     */
    private FaceDetector.Face[] detectedFaces;
    /**
     * Symbol of the chosen salary currency, set by ProfileTask.
     */
    private String currencySymbol;
    private int faceCount;
    private String userProfileId;
    /**
     * yyyy-MM-dd copies of the dates that the fields show as dd MMM yyyy. The picker callbacks
     * store them with a trailing space, and submitKyc trims the ones it sends.
     */
    private String validUntilIso;
    private String dobIso;
    private String issueDateIso;
    private String passExpiryIso;

    String countryListResponse;
    String countryCurrencyResponse;
    String attributeResponse;
    String paymentModeResponse;
    String menuAccessResponse;
    String remittanceAttributeResponse;

    /**
     * Wallet balance. The first two characters of its currency code choose the default bank
     * country in setupBankPickers.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result walletBalance;
    /**
     * Bank attribute reply whose bank_code list setupBankPickers narrows to the selected country.
     * bankValues and countryBankValues are views of that list before and after the narrowing.
     */
    private BankAttribute bankAttribute;
    private ArrayList<Value> bankValues;
    private ArrayList<Value> countryBankValues;
    /**
     * The value 109 makes child screens prefer navigator and makes the confirmation use
     * ConfirmKycFragment2.typeDefault. Any other value prefers flowNavigator and uses typeSalary.
     */
    private int originScreen;
    /**
     * Loader built by loadReferenceData and run on networkExecutor.
     */
    AppUtils.DataLoader referenceLoader;
    AppUtils.DataLoader secondaryLoader;
    /**
     * Built by CountryDocumentsTask with one entry per country key. It stays null until that reply
     * arrives.
     */
    private ArrayList<CountryDocuments> countryDocumentList;
    /**
     * ID type choices for the current country, built by refreshDropDowns. They are also the item
     * list of the card-type dialog in CountryDocumentsTask.
     */
    private ArrayList<SimpleData> idTypeOptions;

    /**
     * Single-thread executor for every AsyncTask here. The background steps of successive tasks
     * never overlap and run in submission order, so an image save finishes before the next queued
     * capture is processed.
     */
    private ExecutorService asyncExecutor = Executors.newSingleThreadExecutor();
    /**
     * Layout resources picked by onCreateView: the investor layout for registration mode 4, the
     * normal one for every other mode.
     */
    private int layoutRes = R.layout.kycverificationfragment_layout;
    private int investorLayoutRes = R.layout.kycverificationfragment_for_investor_layout;
    String addressText = "";
    /**
     * City name found by onCityLoaded in singpassMode and inserted into both address texts.
     */
    String cityName = "";
    /**
     * Hint shown on the ID number field outside mode 4.
     */
    private final int identityHintRes = R.string.identification_card_number;
    /**
     * Set whenever a child screen is pushed. While it is true, refreshDropDowns keeps the current
     * ID type, ProfileTask keeps the chosen gender, and CountryDocumentsTask skips the card-type
     * dialog. CountryDocumentsTask then sets it back to false.
     */
    private boolean navigatedAway = false;
    public boolean isActive = true;
    /**
     * Side being captured on the OCR path, either "en_front" or "en_back". dispatchRequest(112),
     * OcrTask and the blurry-image dialog read it to pick the document side and the upload target.
     */
    private String captureSide = "en_front";
    /**
     * Captured when the fragment is built. The four date pickers open on this day until a date is
     * parsed from their field.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Executor used by loadReferenceData for the reference data loader.
     */
    private ExecutorService networkExecutor = Executors.newSingleThreadExecutor();
    ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    /**
     * When set, the skip button stays visible and onCreateView loads the full reference data
     * instead of the cached lookups.
     */
    private boolean skipAllowed = false;
    /**
     * When set, identity fields come from personData and are locked. Photo tiles show a
     * placeholder, and the address sent on submit comes from personData.
     */
    private boolean singpassMode = false;
    /**
     * Country name found by fillFromPersonData. It ends both address texts in singpassMode.
     */
    private String countryName = "";
    /**
     * Defaults to 2. Mode 4 selects the investor layout with bank fields and a third declaration.
     * Mode 3 changes the exit prompt in onRefresh.
     */
    private int registrationMode = 2;
    /**
     * Local or stored path of the address proof image. Empty means none has been given yet.
     */
    String addressProofPath = "";

    /**
     * Toolbar back goes through onRefresh, so the user must confirm before leaving.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onRefresh();
        }
    };

    /**
     * A tap on the clear icon empties the pass expiry field. Otherwise, lifting the finger opens
     * the picker preset to the date already shown. Every touch is consumed, so the view's own
     * touch handling never runs.
     */
    private View.OnTouchListener workPassTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (workPassExpiryField.isClearIconTouched(view, event)) {
                workPassExpiryField.setText("");
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The shown text uses dd MMM yyyy. If it does not parse, for example when the
                // field is empty, the picker keeps its previous date.
                try {
                    AbstractDateTime currentFormat = AppHelper.parseDateTime(workPassExpiryField.getText().toString(),
                            "dd MMM yyyy");
                    // Joda months run from 1 to 12, while the picker expects 0 to 11, hence the
                    // minus one. For example, March (3) is passed as 2.
                    workPassExpiryPicker.getDatePicker().updateDate(currentFormat.getYear(),
                            (currentFormat.getMonthOfYear() - 1),
                            currentFormat.getDayOfMonth());
                } catch (Exception ign) {
                }
                workPassExpiryPicker.show();
            }

            workPassExpiryField.onIconTouch(view, event);

            return true;
        }
    };

    /**
     * Same behaviour as the pass expiry handler, applied to the valid-until field and its picker.
     */
    private View.OnTouchListener validUntilTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (validUntilField.isClearIconTouched(view, event)) {
                validUntilField.setText("");
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                try {
                    AbstractDateTime currentFormat = AppHelper.parseDateTime(validUntilField.getText().toString(),
                            "dd MMM yyyy");
                    validUntilPicker.getDatePicker().updateDate(currentFormat.getYear(),
                            (currentFormat.getMonthOfYear() - 1),
                            currentFormat.getDayOfMonth());
                } catch (Exception ign) {
                }
                validUntilPicker.show();
            }

            validUntilField.onIconTouch(view, event);

            return true;
        }
    };

    /**
     * Focus on the nationality field moves straight to the hidden view and the searchable popup
     * opens seeded with the current text, so the field never keeps focus or shows the keyboard.
     */
    private View.OnFocusChangeListener nationalityFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                nationalityPopup.setSearchText(nationalityField.getText().toString());
                nationalityPopup.show();
            }
        }
    };

    /**
     * Same focus handoff for nature of business, opening its popup with the current text as
     * search.
     */
    private View.OnFocusChangeListener natureBusinessFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                natureBusinessPopup.setSearchText(natureBusinessField.getText().toString());
                natureBusinessPopup.show();
            }
        }
    };

    /**
     * Same focus handoff for the income source, which opens the field's own dropdown instead of a
     * popup.
     */
    private View.OnFocusChangeListener incomeSourceFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                incomeSourceField.showDropDown();
            }
        }
    };

    /**
     * Same focus handoff for occupation, opening its popup with the current text as search.
     */
    private View.OnFocusChangeListener occupationFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                dummyFocusView.requestFocus();
                AppUtils.hideKeyboard(getActivity());
                occupationPopup.setSearchText(occupationField.getText().toString());
                occupationPopup.show();
            }
        }
    };

    /**
     * Routes taps on the three photo tiles. For the front and back tiles, a null documentType
     * means the country has no OCR mapping for the type, so the capture uploads directly (107
     * front, 108 back). Otherwise it goes through uploadPhotoSide and OCR. The face tile always
     * uploads directly (106). Each picker callback hides the tile's preview when the picker is
     * cancelled or fails.
     */
    private View.OnClickListener idPhotoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.LLIDFront) {
                salaryField.clearFocus();
                if (documentType == null) {
                    getHostActivity().setImagePickerCallback(new DefaultCallback() {
                        @Override
                        public void onCanceled(EasyImage.ImageSource source, int type) {
                            super.onCanceled(source, type);
                            idFrontImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                            super.onImagePickerError(e, source, type);
                            idFrontImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                            // Both fields are written: capturedImagePath is what the upload branch
                            // sends, and frontImagePath tells submitKyc that a front photo exists.
                            capturedImagePath = imageFile.getAbsolutePath();
                            frontImagePath = capturedImagePath;
                            dispatchRequest(107);
                        }
                    });
                    // The picker callback is registered on the host activity before the camera
                    // opens with this tile's request code. Codes 111, 112 and 113 are used for
                    // front, back and face.
                    openCameraForResult(111);
                } else {
                    captureSide = "en_front";
                    uploadPhotoSide(captureSide);
                }
            } else if (view.getId() == R.id.LLIDBack) {
                if (documentType == null) {
                    getHostActivity().setImagePickerCallback(new DefaultCallback() {
                        @Override
                        public void onCanceled(EasyImage.ImageSource source, int type) {
                            super.onCanceled(source, type);
                            idBackImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                            super.onImagePickerError(e, source, type);
                            idBackImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                            try {
                                capturedImagePath = imageFile.getAbsolutePath();
                                // backImagePath lets submitKyc accept the back photo.
                                // capturedImagePath is what the upload branch sends.
                                backImagePath = capturedImagePath;
                                dispatchRequest(108);
                            } catch (Exception e) {
                            }
                        }
                    });
                    openCameraForResult(112);
                } else {
                    captureSide = "en_back";
                    uploadPhotoSide(captureSide);
                }
            } else if (view.getId() == R.id.LLIDFace) {
                getHostActivity().setImagePickerCallback(new DefaultCallback() {
                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                        super.onCanceled(source, type);
                        faceImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                        super.onImagePickerError(e, source, type);
                        faceImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                        try {
                            capturedImagePath = imageFile.getAbsolutePath();
                            // faceImagePath lets submitKyc accept the selfie. capturedImagePath is
                            // what the upload branch sends.
                            faceImagePath = capturedImagePath;
                            dispatchRequest(106);
                        } catch (Exception e) {
                        }
                    }
                });
                openCameraForResult(113);
            }
        }
    };

    /**
     * Returns a new bitmap of the same size and config. Each colour channel is scaled by contrast
     * and then shifted by brightness, and alpha is left untouched. With contrast 1.3 and
     * brightness 1.8, a channel value of 100 becomes 131.8, and 200 becomes 261.8, which the
     * colour filter clamps to 255. The source bitmap is neither changed nor recycled.
     */
    public static Bitmap adjustContrast(Bitmap src, float contrast, float brightness) {
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        contrast, 0, 0, 0, brightness,
                        0, contrast, 0, 0, brightness,
                        0, 0, contrast, 0, brightness,
                        0, 0, 0, 1, 0
                });

        // Keeping the source config matters here. dispatchRequest(112) decodes as RGB_565, and
        // this output is what FaceDetector scans next.
        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, 0, 0, paint);

        return ret;
    }

    /**
     * Base64-decodes the capturedImagePath string into bytes, decodes those as a bitmap and saves
     * it through ImageUtils.saveBitmap under the same string. Any failure is only printed, so the
     * upload built afterwards still runs with capturedImagePath unchanged.
     */
    private void saveDecodedImage(int requestCode) {
        try {
            byte[] imageAsBytes = Base64.decode(capturedImagePath, Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            ImageUtils.saveBitmap(capturedImagePath, getActivity(), bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the platform face detector over the whole bitmap. It stores up to 10 faces in
     * detectedFaces and their count in faceCount, for applyFaceMask to use. The bitmap is returned
     * untouched. findFaces needs an RGB_565 bitmap, which dispatchRequest(112) guarantees by
     * decoding in that config.
     */
    private Bitmap detectFaces(Bitmap bitmap) {
        FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 10);
        detectedFaces = new FaceDetector.Face[10];
        faceCount = faceDetector.findFaces(bitmap, detectedFaces);
        return bitmap;
    }

    /**
     * Copies the bitmap into a new RGB_565 processedBitmap and recycles the input. It then draws
     * the mask drawable over each detected face as a square centred on the face midpoint, with
     * half-side 1.5 times the eye distance. Eyes 40 px apart at midpoint (200, 150) give half-side
     * 60 and the square (140, 90) to (260, 210). Callers must not use the input bitmap afterwards.
     */
    private Bitmap applyFaceMask(Bitmap bitmap) {
        PointF pointF = new PointF();
        Paint paint = new Paint();
        Canvas canvas = new Canvas();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // These decode options apply only to the mask drawable, which is decoded as RGB_565 like
        // the target canvas.
        options.inTempStorage = new byte[16 * 1024];
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        processedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);

        Bitmap mustache = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.slide_mask, options);
        canvas.setBitmap(processedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The input is recycled as soon as it is copied, which is why detectFaces has to run on it
        // first.
        bitmap.recycle();

        // Cover every detected face with the mask image
        for (int i = 0; i < faceCount; i++) {
            FaceDetector.Face face = detectedFaces[i];
            face.getMidPoint(pointF);
            float eyeDistance = face.eyesDistance();

            // The int cast truncates. An eye distance of 41.5 px gives 62.25, which becomes 62.
            int iWidth = (int) (eyeDistance * 1.5);

            float x1 = pointF.x;
            float y1 = pointF.y;

            Rect rect = new Rect((int) x1 - iWidth, (int) y1 - iWidth, (int) x1 + iWidth, (int) y1 + iWidth);
            canvas.drawBitmap(mustache, null, rect, paint);
        }

        // The mask bitmap is decoded again on every call and freed here, once all faces are drawn.
        mustache.recycle();

        return processedBitmap;
    }

    /**
     * Picks a default ID type only when the profile has no saved id_type attribute. When flag is
     * true (host country code "SG"), an entry named work permit, in any case, is preferred,
     * otherwise the first entry is used. When flag is false, the first entry is always used. The
     * choice is then resolved by selectDocumentType. An empty list makes list.get(0) throw, which
     * refreshDropDowns catches and prints.
     */
    private void selectDefaultIdType(boolean flag, ArrayList<SimpleData> list) {
        if (flag) {
            if (idTypeUserAttribute == null) {
                boolean workPermitFound = false;
                for (SimpleData data : list) {
                    // The loop does not stop at a match. If several entries match, the last one is
                    // what remains selected.
                    if (data.getName().equalsIgnoreCase("work permit")) {
                        selectedIdType = data.getName();
                        idTypeField.setText(selectedIdType);
                        workPermitFound = true;
                    }
                }
                if (!workPermitFound) {
                    selectedIdType = list.get(0).getName();
                    idTypeField.setText(selectedIdType);
                    selectDocumentType(selectedIdType);
                } else {
                    selectDocumentType(selectedIdType);
                }
            }
        } else {
            if (idTypeUserAttribute == null) {
                selectedIdType = list.get(0).getName();
                idTypeField.setText(selectedIdType);
                selectDocumentType(selectedIdType);
            }
        }
    }

    /**
     * Maps a position in the income-source dropdown to a section. Position 0 shows nature of
     * business and hides occupation, and position 1 does the reverse. incomeSourceType gets the
     * fixed English strings that submitKyc sends, while the field shows the localized label. Any
     * other position leaves incomeSourceType unchanged, and list.get then throws, which is
     * printed.
     */
    private void applyIncomeSource(int position) {
        try {
            // The list is rebuilt in the same order as the incomeSourceField adapter in
            // loadLookupData, so positions map to the same labels.
            ArrayList<SimpleData> list = new ArrayList<>();
            SimpleData data = new SimpleData();
            data.setName(getString(R.string.nature_business));
            list.add(data);
            data = new SimpleData();
            data.setName(getString(R.string.salary));
            list.add(data);
            if (position == 0) {
                incomeSourceType = "Nature of Business";
                natureBusinessLayout.setVisibility(View.VISIBLE);
                occupationLayout.setVisibility(View.GONE);
            } else if (position == 1) {
                incomeSourceType = "Salary";
                natureBusinessLayout.setVisibility(View.GONE);
                occupationLayout.setVisibility(View.VISIBLE);
            }

            try {
                incomeSourceName = list.get(position).getName();
                incomeSourceField.setText(incomeSourceName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Locks a field against focus, editing and clicks. It is used for person-data values in
     * singpassMode and for an occupation supplied by personData.
     */
    private void makeReadOnly(EditText widget) {
        widget.setFocusable(false);
        widget.setEnabled(false);
        widget.setClickable(false);
    }

    /**
     * detectFaces must run before applyFaceMask, because the masking step recycles the bitmap it
     * is given.
     */
    private Bitmap detectAndMaskFaces(Bitmap bitmap) {
        detectFaces(bitmap);
        return applyFaceMask(bitmap);
    }

    /**
     * Reads the cached wallet balance, country list, currencies and attributes on asyncExecutor.
     * Back on the main thread, it wires the currency, occupation, nature-of-business,
     * income-source and nationality pickers, then starts the profile or document request. Each
     * picker block has its own try, so a missing attribute only leaves that picker unwired.
     */
    final void loadLookupData() {
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Any of these reads may fail. The empty catch leaves the remaining fields
                        // null, and the picker blocks below then fail inside their own try blocks.
                        walletBalance = AppUtils.getEwalletBalance(getActivity());
                        countryList = AppPreferences.getInstance(getActivity()).getCountryList();
                        countryCurrencies = AppPreferences.getInstance(getActivity()).getCountryCurrency();
                        attributes = AppPreferences.getInstance(getActivity()).getAttributes();
                        occupationAttribute = AppUtils.findAttribute(attributes, "occupation");
                        idTypeAttribute = AppUtils.findAttribute(attributes, "id_type");
                        natureBusinessAttribute = AppUtils.findAttribute(attributes, "nature_business");
                        incomeSourceAttribute = AppUtils.findAttribute(attributes, "income_source");
                        nationalityAttribute = AppUtils.findAttribute(attributes, "nationality");
                    } catch (Exception e) {
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void param) {
                    super.onPostExecute(param);
                    loadingView.hideLoading();

                    // The currency field consumes every touch and gives up focus. It only shows
                    // the code chosen from the host country and cannot be edited here.
                    currencyField.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                            }
                            return true;
                        }
                    });

                    currencyField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                            }
                        }
                    });

                    try {
                        ArrayList<String> occupations = new ArrayList<>();
                        // Occupation names come from the attribute's getNone list and are sorted
                        // ignoring case, so "banana" sorts before "Cherry".
                        for (String name : occupationAttribute.getList().getNone()) {
                            occupations.add(name);
                        }
                        Collections.sort(occupations, new Comparator<String>() {
                            @Override
                            public int compare(String lhs, String rhs) {
                                return lhs.compareToIgnoreCase(rhs);
                            }
                        });
                        final SectionedStringAdapter adapter = new SectionedStringAdapter(getActivity(), occupations);
                        adapter.setFilterEnabled(true);

                        occupationPopup = new AutoCompletePopup(getActivity(),
                                getString(R.string.occupation), occupationField.getText().toString(),
                                11002, occupationField,
                                adapter, adapter, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                occupationField.setText(adapter.getItem(position));
                            }
                        });

                        // Lifting the finger reopens the popup with suppression turned off and the
                        // current text as search, then passes the event to the field's own
                        // handler.
                        occupationField.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    dummyFocusView.requestFocus();
                                    AppUtils.hideKeyboard(getActivity());
                                    occupationPopup.setSuppressShow(false);
                                    occupationPopup.setSearchText(occupationField.getText().toString());
                                    occupationPopup.show();
                                    occupationField.handleTouch(v, event);
                                }
                                return true;
                            }
                        });

                        occupationPopup.setSuppressShow(false);

                        occupationField.setOnFocusChangeListener(occupationFocusListener);
                    } catch (Exception e) {
                    }

                    try {
                        ArrayList<String> memberList = new ArrayList<>();
                        // Nature-of-business names keep the order the attribute list gives them;
                        // they are not sorted.
                        for (String name : natureBusinessAttribute.getList().getNone()) {
                            memberList.add(name);
                        }
                        final SectionedStringAdapter adapter = new SectionedStringAdapter(getActivity(), memberList);
                        adapter.setFilterEnabled(true);

                        natureBusinessPopup = new AutoCompletePopup(getActivity(),
                                getString(R.string.nature_business),
                                natureBusinessField.getText().toString(),
                                11002,
                                natureBusinessField,
                                adapter,
                                adapter,
                                new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        natureBusinessField.setText(adapter.getItem(position));
                                    }
                                });

                        natureBusinessField.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    dummyFocusView.requestFocus();
                                    AppUtils.hideKeyboard(getActivity());
                                    natureBusinessPopup.setSearchText(natureBusinessField.getText().toString());
                                    natureBusinessPopup.show();
                                    natureBusinessField.handleTouch(v, event);
                                }
                                return true;
                            }
                        });

                        natureBusinessField.setOnFocusChangeListener(natureBusinessFocusListener);
                    } catch (Exception e) {
                    }

                    try {
                        // Labels are added in a fixed order that applyIncomeSource relies on: 0 is
                        // nature of business and 1 is salary.
                        ArrayList<SimpleData> dataArrayList = new ArrayList<>();
                        SimpleData simpleData = new SimpleData();
                        simpleData.setName(getString(R.string.nature_business));
                        dataArrayList.add(simpleData);
                        SimpleData salaryData = new SimpleData();
                        salaryData.setName(getString(R.string.salary));
                        dataArrayList.add(salaryData);

                        incomeSourceField.setAdapter(new SimpleDataAdapter(getActivity(), dataArrayList));

                        incomeSourceField.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    dummyFocusView.requestFocus();
                                    AppUtils.hideKeyboard(getActivity());
                                    incomeSourceField.showDropDown();
                                    incomeSourceField.handleTouch(v, event);
                                }
                                return true;
                            }
                        });

                        incomeSourceField.setOnFocusChangeListener(incomeSourceFocusListener);

                        // Picking an entry goes through applyIncomeSource, which also switches the
                        // visible section.
                        incomeSourceField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                applyIncomeSource(position);
                            }
                        });

                        // A saved income source name matching the nature-of-business label shows
                        // that section, and any other name shows occupation. With no name, Salary
                        // (position 1) is applied after a 100 ms delay on the main thread.
                        if (!AppHelper.isEmpty(incomeSourceName)) {
                            if (incomeSourceName.compareToIgnoreCase(getString(R.string.nature_business)) == 0) {
                                natureBusinessLayout.setVisibility(View.VISIBLE);
                                occupationLayout.setVisibility(View.GONE);
                            } else {
                                natureBusinessLayout.setVisibility(View.GONE);
                                occupationLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    applyIncomeSource(1);
                                    occupationLayout.setVisibility(View.VISIBLE);
                                }
                            }, 100L);
                        }
                    } catch (Exception e) {
                    }

                    refreshDropDowns();

                    try {
                        // The nationality list is built in three steps: collect, sort ignoring
                        // case, then move chosen names to the front.
                        nationalities = new ArrayList<>();
                        ArrayList<String> prioritized = new ArrayList<>();
                        for (String name : nationalityAttribute.getList().getNone()) {
                            nationalities.add(name);
                        }

                        Collections.sort(nationalities, new Comparator<String>() {
                            @Override
                            public int compare(String lhs, String rhs) {
                                return lhs.compareToIgnoreCase(rhs);
                            }
                        });

                        // Move the most common nationalities to the top of the list
                        for (String nationality : nationalities) {
                            // Each loop removes at most one entry and breaks right after the
                            // removal. Continuing the for-each after removing would throw
                            // ConcurrentModificationException.
                            if (nationality.equalsIgnoreCase("Singaporean")) {
                                prioritized.add(nationality);
                                nationalities.remove(nationalities.indexOf(nationality));
                                break;
                            }
                        }
                        for (String nationality : nationalities) {
                            if (nationality.equalsIgnoreCase("Indonesian")) {
                                prioritized.add(nationality);
                                nationalities.remove(nationalities.indexOf(nationality));
                                break;
                            }
                        }
                        for (String nationality : nationalities) {
                            // Filipino and Burmese use a case-sensitive contains test. The other
                            // names need an exact match, ignoring case.
                            if (nationality.contains("Filipino")) {
                                prioritized.add(nationality);
                                nationalities.remove(nationalities.indexOf(nationality));
                                break;
                            }
                        }
                        for (String nationality : nationalities) {
                            if (nationality.equalsIgnoreCase("Bangladeshi")) {
                                prioritized.add(nationality);
                                nationalities.remove(nationalities.indexOf(nationality));
                                break;
                            }
                        }
                        for (String nationality : nationalities) {
                            if (nationality.equalsIgnoreCase("Indian")) {
                                prioritized.add(nationality);
                                nationalities.remove(nationalities.indexOf(nationality));
                                break;
                            }
                        }
                        for (String nationality : nationalities) {
                            if (nationality.equalsIgnoreCase("Malaysian")) {
                                prioritized.add(nationality);
                                nationalities.remove(nationalities.indexOf(nationality));
                                break;
                            }
                        }
                        for (String nationality : nationalities) {
                            if (nationality.equalsIgnoreCase("Vietnamese")) {
                                prioritized.add(nationality);
                                nationalities.remove(nationalities.indexOf(nationality));
                                break;
                            }
                        }
                        for (String nationality : nationalities) {
                            if (nationality.contains("Burmese")) {
                                prioritized.add(nationality);
                                nationalities.remove(nationalities.indexOf(nationality));
                                break;
                            }
                        }

                        // The names found come first, in the fixed order Singaporean, Indonesian,
                        // Filipino, Bangladeshi, Indian, Malaysian, Vietnamese, Burmese, followed
                        // by the rest alphabetically. For example, sorted [Afghan, Indian,
                        // Singaporean] becomes [Singaporean, Indian, Afghan].
                        prioritized.addAll(nationalities);

                        nationalities = prioritized;

                        nationalityAdapter = new SectionedStringAdapter(getActivity(), nationalities);
                        nationalityAdapter.setFilterEnabled(true);

                        nationalityPopup = new AutoCompletePopup(getActivity(),
                                getString(R.string.select_nationality),
                                nationalityField.getText().toString(),
                                11002,
                                nationalityField,
                                nationalityAdapter,
                                nationalityAdapter,
                                new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // In singpassMode the nationality comes from the server
                                        // lookup, so a pick in the popup does not change the
                                        // field.
                                        if (!singpassMode) {
                                            nationalityField.setText(nationalityAdapter.getItem(position));
                                        }
                                    }
                                });

                        // In singpassMode no touch or focus handlers are attached, so the popup
                        // cannot be opened from the field.
                        if (!singpassMode) {
                            nationalityField.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        dummyFocusView.requestFocus();
                                        AppUtils.hideKeyboard(getActivity());
                                        nationalityPopup.show();
                                    }
                                    return true;
                                }
                            });

                            nationalityField.setOnFocusChangeListener(nationalityFocusListener);
                        }
                    } catch (Exception e) {
                    }

                    // Without a profile, request 104 fetches it and ProfileTask continues the
                    // chain. With a profile already loaded, the supported-document list (111) is
                    // requested directly.
                    if (profile == null) {
                        dispatchRequest(104);
                    } else {
                        // In investor mode (4), a user whose status is anything but unverified
                        // does not see the photo tiles.
                        if (!profile.getResult().getUserStatus().toString().equalsIgnoreCase("unverified")
                                && registrationMode == 4) {
                            frontPhotoRipple.setVisibility(View.GONE);
                            backPhotoRipple.setVisibility(View.GONE);
                            selfiePhotoRipple.setVisibility(View.GONE);
                        }
                        if (occupationPopup != null) {
                            occupationPopup.setSuppressShow(true);
                        }
                        dispatchRequest(111);
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loadingView.showLoading();
                }
            }.executeOnExecutor(asyncExecutor);
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
        // This runs as soon as the background task is queued, before its results exist. The call
        // in onPostExecute repeats it once the attributes are loaded.
        refreshDropDowns();
    }

    // True when the OCR service recognised none of the fields
    private boolean isOcrEmpty(OCRResult ocrResult) {
        // ID number and gender are not among the fields checked, so a result that carries only
        // those still counts as empty. A null getResult() throws, and OcrTask's catch turns that
        // into a plain upload.
        return AppHelper.isEmpty(ocrResult.getResult().getName())
                && AppHelper.isEmpty(ocrResult.getResult().getAddress())
                && AppHelper.isEmpty(ocrResult.getResult().getDateExpire())
                && AppHelper.isEmpty(ocrResult.getResult().getDateIssue())
                && AppHelper.isEmpty(ocrResult.getResult().getDob())
                && AppHelper.isEmpty(ocrResult.getResult().getEmployerName())
                && AppHelper.isEmpty(ocrResult.getResult().getNationality())
                && AppHelper.isEmpty(ocrResult.getResult().getOccupation())
                && AppHelper.isEmpty(ocrResult.getResult().getPostal());
    }

    /**
     * For employment pass and work permit, the back-side result is reparsed with
     * OcrResultParser.parseIdCard. Any other document type is returned as it is. documentType is
     * non-null on this path, because the photo click handler only starts OCR when it is set.
     */
    private OCRResult processBackOcr(OCRResult ocrResult) {
        if (documentType.equalsIgnoreCase("employment pass")) {
            ocrResult = OcrResultParser.parseIdCard(ocrResult);
        } else if (documentType.equalsIgnoreCase("work permit")) {
            ocrResult = OcrResultParser.parseIdCard(ocrResult);
        }
        return ocrResult;
    }

    /**
     * Front-side counterpart: employment pass and work permit get their own parser, and every
     * other type passes through unchanged.
     */
    private OCRResult processFrontOcr(OCRResult ocrResult) {
        if (documentType.equalsIgnoreCase("employment pass")) {
            ocrResult = OcrResultParser.parseEmploymentPass(ocrResult);
        } else if (documentType.equalsIgnoreCase("work permit")) {
            ocrResult = OcrResultParser.parseWorkPermit(ocrResult);
        }
        return ocrResult;
    }

    /**
     * Fills the form from personData in singpassMode: name, birth date, ID number, gender,
     * address, occupation and pass data. It also starts the nationality (127) and pass type (128)
     * name lookups. It runs from onCreateView before the lookup data is loaded, so it reads the
     * country list and currencies from preferences itself.
     */
    private void fillFromPersonData() {
        if (personData != null) {
            dispatchRequest(127);
            fullNameField.setText(personData.getResults().getName());
            try {
                // personData dates use yyyy-MM-dd. dobIso keeps that form while the field shows dd
                // MMM yyyy, and a parse failure leaves both unchanged.
                AbstractDateTime currentFormat = AppHelper.parseDateTime(personData.getResults().getDob(),
                        "yyyy-MM-dd");
                dobIso = currentFormat.toString("yyyy-MM-dd");
                dobField.setText(currentFormat.toString("dd MMM yyyy"));
            } catch (Exception ex) {
                ex.toString();
            }

            identityNumberField.setText(personData.getResults().getUinfin());
            // "F" gives female, and every other value gives male.
            if (personData.getResults().getGender().equals("F")) {
                maleRadio.setChecked(false);
                femaleRadio.setChecked(true);
            } else {
                maleRadio.setChecked(true);
                femaleRadio.setChecked(false);
            }

            try {
                personAddress = personData.getResults().getAddress();
                countryList = AppPreferences.getInstance(getActivity()).getCountryList();
                countryCurrencies = AppPreferences.getInstance(getActivity()).getCountryCurrency();
                // The country matching the person's address sets countryName and selectedCountry
                // and starts province loading. That leads on through onProvinceLoaded and
                // onCityLoaded, which rebuild the text with the city inserted.
                for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult()) {
                    if (personAddress.getCountry_code().equalsIgnoreCase(result.getCode())) {
                        countryName = result.getName();
                        selectedCountry = result;
                        loadProvinces(result.getCode());
                        break;
                    }
                }

                // Text is appended to whatever the fields already hold, as address, postal code,
                // country. onCityLoaded later clears both fields and rebuilds them with the city
                // name.
                idAddressField.append(personAddress.getAddress());
                residingAddressField.append(personAddress.getAddress());
                idAddressField.append(", " + personAddress.getPostal_code());
                residingAddressField.append(", " + personAddress.getPostal_code());
                idAddressField.append(", " + countryName);
                residingAddressField.append(", " + countryName);
                consolidatedAddress = new ConsolidateAddress();
                consolidatedAddress.setAddress(addressText);
                consolidatedAddress.setProvinceCode(personAddress.getProvince_code());
                consolidatedAddress.setCityCode(personAddress.getCity_code());
                consolidatedAddress.setCountryCode(personAddress.getCountry_code());
                consolidatedAddress.setPostalCode(personAddress.getPostal_code());
                consolidatedAddress.setConsolidateAddress(residingAddressField.getText().toString());
                setConsolidatedAddress(consolidatedAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An occupation from personData is locked. Without one, the field is emptied and stays
            // editable.
            if (!AppHelper.isEmpty(personData.getResults().getOccupation())) {
                occupationField.setText(personData.getResults().getOccupation());
                makeReadOnly(occupationField);
            } else {
                occupationField.setText("");
            }

            if (personData.getResults().getGender().equals("F")) {
                maleRadio.setChecked(false);
                femaleRadio.setChecked(true);
            } else {
                maleRadio.setChecked(true);
                femaleRadio.setChecked(false);
            }

            // No pass type means the ID is treated as NRIC and the expiry row is hidden. Otherwise
            // request 128 resolves the pass type name and the pass expiry date is shown.
            if (AppHelper.isEmpty(personData.getResults().getPass_type())) {
                expiryLayout.setVisibility(View.GONE);
                idTypeField.setText("NRIC");
            } else {
                expiryLayout.setVisibility(View.VISIBLE);
                dispatchRequest(128);
                try {
                    AbstractDateTime currentFormat = AppHelper.parseDateTime(personData.getResults().getPass_expiry(),
                            "yyyy-MM-dd");
                    workPassExpiryField.setText(currentFormat.toString("dd MMM yyyy"));
                    passExpiryIso = currentFormat.toString("yyyy-MM-dd");
                } catch (Exception ex) {
                    ex.toString();
                }
            }
        }
    }

    /**
     * Works out the country from consolidatedAddress or, when that is null, from the login's host
     * address. It sets the salary currency for that country and rebuilds the ID type popup from
     * AppUtils.getIdTypeOptions. countryCode is assigned before the currency loop, so an exception
     * inside the loop, such as a null profile, still leaves it set for the ID type lookup.
     */
    public void refreshDropDowns() {
        boolean isSingapore = false;
        try {
            idTypeOptions = new ArrayList<>();
            String countryCode = "";
            try {
                if (consolidatedAddress == null) {
                    countryCode = userLogin.getResult().getUser().getHostAddress().getCountry().toString();
                    hostCountryCode = countryCode;
                    // When consolidatedAddress is null, the currency is matched against the
                    // profile's host country, not the login's.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencies.getResult()) {
                        if (result.getCountryCode().compareToIgnoreCase(
                                profile.getResult().getHostAddress().getCountry()) == 0) {
                            currencyField.setText(result.getCurrencyInfo().getCode().toUpperCase());
                            result.getCurrencyInfo().getSymbol();
                            salaryCurrencyCode = result.getCurrencyInfo().getCode();
                        }
                    }
                } else {
                    countryCode = consolidatedAddress.getCountryCode();
                    hostCountryCode = countryCode;
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrencies.getResult()) {
                        if (result.getCountryCode().compareToIgnoreCase(consolidatedAddress.getCountryCode()) == 0) {
                            currencyField.setText(result.getCurrencyInfo().getCode().toUpperCase());
                            result.getCurrencyInfo().getSymbol();
                            salaryCurrencyCode = result.getCurrencyInfo().getCode();
                        }
                    }
                }
            } catch (Exception e) {
            }

            idTypeOptions = AppUtils.getIdTypeOptions(idTypeAttribute, countryCode);

            // Only the code "SG", ignoring case, turns on the work permit preference in
            // selectDefaultIdType.
            if (countryCode.compareToIgnoreCase("SG") == 0) {
                isSingapore = true;
            }

            // In singpassMode no ID type popup is built, because the type comes from the server
            // lookup and the field is locked.
            if (!singpassMode) {
                final SimpleDataAdapter idTypeAdapter = new SimpleDataAdapter(getActivity(), idTypeOptions);
                idTypeAdapter.setFilterEnabled(true);

                idTypeDropDown = new AutoCompletePopup(getActivity(),
                        getString(R.string.identification_type), idTypeField.getText().toString(),
                        11001, idTypeField,
                        idTypeAdapter, idTypeAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        idTypeField.setText(idTypeAdapter.getItem(position).getName());
                        // NRIC hides the expiry and address proof rows, and every other type shows
                        // both. The same rule is repeated in onResume, ProfileTask and the
                        // card-type dialog.
                        if (idTypeAdapter.getItem(position).getName().equalsIgnoreCase("NRIC")) {
                            addressProofLayout.setVisibility(View.GONE);
                            expiryLayout.setVisibility(View.GONE);
                        } else {
                            expiryLayout.setVisibility(View.VISIBLE);
                            addressProofLayout.setVisibility(View.VISIBLE);
                        }

                        selectDocumentType(idTypeAdapter.getItem(position).getName());
                    }
                });

                idTypeField.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            idTypeDropDown.setSearchText(idTypeField.getText().toString());
                            // The document type is resolved again from the current text before the
                            // popup opens.
                            selectDocumentType(idTypeField.getText().toString());
                            idTypeDropDown.show();
                            idTypeField.handleTouch(v, event);
                        }
                        return true;
                    }
                });

                idTypeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            idTypeDropDown.setSearchText(idTypeField.getText().toString());
                            idTypeDropDown.show();
                        }
                    }
                });

                // After a return from a child screen, or in investor mode, the current ID type is
                // kept instead of being reset to a default.
                if (!navigatedAway && registrationMode != 4) {
                    selectDefaultIdType(isSingapore, idTypeOptions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 109 switches child-screen navigation to prefer navigator and the confirmation to
     * typeDefault.
     */
    public void setOriginScreen(int value) {
        originScreen = value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // registrationMode picks the layout, so setRegistrationMode must be called before the view
        // is created.
        if (registrationMode == 4) {
            rootView = inflater.inflate(investorLayoutRes, container, false);
        } else {
            rootView = inflater.inflate(layoutRes, container, false);
        }
        // Views are bound first, because the singpass fill and both loading paths write to them.
        bindViews();
        if (singpassMode) {
            fillFromPersonData();
            lockSingpassFields();
        }
        // skipAllowed chooses a full reference-data load over the cached lookups in
        // loadLookupData.
        if (skipAllowed) {
            loadReferenceData(114);
        } else {
            loadLookupData();
        }
        return rootView;
    }

    public void setSkipAllowed(boolean value) {
        skipAllowed = value;
    }

    /**
     * Shown when OCR found nothing on either the raw or the processed result. Yes retakes the same
     * side through the OCR path. No asks whether to upload the capture anyway, and that upload
     * follows captureSide as it is when tapped, not the side argument.
     */
    public void showBlurryImageDialog(final String side) {
        MaterialDialog.Builder builder3 = new MaterialDialog.Builder(getActivity());
        builder3.content("Oops, the image could be blurry or not positioned well. Please scan your card again");
        builder3.positiveText("Yes");
        builder3.negativeText("No");
        builder3.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                captureSide = side;
                uploadPhotoSide(captureSide);
            }
        });
        builder3.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                MaterialDialog.Builder uploadBuilder = new MaterialDialog.Builder(getActivity());
                uploadBuilder.content("Would you like to upload image?");
                uploadBuilder.positiveText("Yes");
                uploadBuilder.negativeText("No");
                uploadBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (captureSide.equalsIgnoreCase("en_front")) {
                            uploadFrontIdPhoto();
                        } else if (captureSide.equalsIgnoreCase("en_back")) {
                            uploadBackIdPhoto();
                        }
                    }
                });
                uploadBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                });
                uploadBuilder.show();
            }
        });
        builder3.show();
    }

    @Override
    public void onCityLoaded(City city) {
        super.onCityLoaded(city);
        cityList = city;
        if (!singpassMode) {
            refreshResidingAddress();
            syncResidingAddressView();
        } else {
            for (com.obnomex.slide.userapp.model.city.Result result : city.getResult()) {
                for (CityList cityItem : result.getCityList()) {
                    if (personAddress.getCity_code().equalsIgnoreCase(cityItem.getCode())) {
                        cityName = cityItem.getName();
                        // This break only leaves the inner loop. The outer loop goes on, so a
                        // later result with the same code would overwrite cityName.
                        break;
                    }
                }
            }
            // Both fields are cleared first, replacing the city-less text that fillFromPersonData
            // appended.
            idAddressField.getText().clear();
            residingAddressField.getText().clear();
            idAddressField.append(personAddress.getAddress());
            residingAddressField.append(personAddress.getAddress());
            idAddressField.append(", " + cityName);
            residingAddressField.append(", " + cityName);
            idAddressField.append(", " + personAddress.getPostal_code());
            residingAddressField.append(", " + personAddress.getPostal_code());
            idAddressField.append(", " + countryName);
            residingAddressField.append(", " + countryName);
        }
    }

    /**
     * Registers a picker callback that stores the file path and starts the enhance, mask and OCR
     * step (112). It then opens the camera with request 111 for "en_front" and 112 for any other
     * side.
     */
    public void uploadPhotoSide(String side) {
        getHostActivity().setImagePickerCallback(new DefaultCallback() {
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                super.onCanceled(source, type);
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                super.onImagePickerError(e, source, type);
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                try {
                    capturedImagePath = imageFile.getAbsolutePath();
                    dispatchRequest(112);
                } catch (Exception e) {
                }
            }
        });
        if (side == "en_front") {
            openCameraForResult(111);
        } else {
            openCameraForResult(112);
        }
    }

    @Override
    public void onProvinceLoaded(Province province) {
        super.onProvinceLoaded(province);
        selectedProvince = province;
        if (!singpassMode) {
            refreshResidingAddress();
            syncResidingAddressView();
            if (provinceList == null) {
                loadCities("SG-SG");
            } else {
                loadCities(provinceList.getCode());
            }
        } else {
            loadCities(province.getResult().get(0).getProvinceList().get(0).getCode());
        }
    }

    /**
     * Sends the current capture as the back image (115) and records its path in backImagePath, so
     * submitKyc accepts the back photo. A snackbar tells the user the scan is being uploaded.
     */
    public void uploadBackIdPhoto() {
        try {
            backImagePath = capturedImagePath;
            dispatchRequest(115);
            AppUtils.showSnackbar(coordinatorLayout,
                    "Uploading the scan photo as back ID Card...",
                    null,
                    ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.BLACK, Color.WHITE, null, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current capture as the front image (114) and records its path in frontImagePath,
     * so submitKyc accepts the front photo.
     */
    public void uploadFrontIdPhoto() {
        try {
            frontImagePath = capturedImagePath;
            dispatchRequest(114);
            AppUtils.showSnackbar(coordinatorLayout,
                    "Uploading the scan photo as front ID Card...",
                    null,
                    ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.BLACK, Color.WHITE, null, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the chosen bank and applies its account number rules. A single length such as "10"
     * sets the counter and one mandatory length. A list such as "8, 10" is split on commas and
     * surrounding spaces: every entry becomes a mandatory length and the counter takes the last
     * one, 10. If the validation data is absent, every rule is cleared and the counter is turned
     * off.
     */
    public void onBankItemSelected(BankAttributeAdapter adapter, int position) {
        adapter.getItem(position).getCode();
        adapter.getItem(position).getCountryCode();
        bankNameField.setText(adapter.getItem(position).getValue());
        try {
            // Only the first bank account rule is read. A missing validation chain throws and goes
            // to the outer catch, which clears the rules.
            String accLength = String.valueOf(adapter.getItem(position).getValidation()
                    .getValidation().getBankAccount().get(0).getLength());
            accountNoLayout.setHint(getString(R.string.accno) + " (" + accLength
                    + " " + getString(R.string.characters) + ")");
            accountNoLayout.setCounterEnabled(true);
            try {
                // parseInt fails on a list, and that failure is what routes the value to the split
                // path below.
                accountNoLayout.setCounterMaxLength(Integer.parseInt(accLength));
                ArrayList<String> accCharMaps2 = new ArrayList<>();
                accCharMaps2.add(accLength);
                accountNumberField.setMandatoryLengthChar(accCharMaps2);
            } catch (Exception e) {
                // The length may be a comma separated list of allowed lengths
                try {
                    List<String> accCharacterList = Arrays.asList(accLength.split("\\s*,\\s*"));
                    ArrayList<String> accCharMaps = new ArrayList<>();
                    for (String ch : accCharacterList) {
                        accCharMaps.add(ch);
                    }
                    accountNoLayout.setCounterMaxLength(
                            Integer.parseInt(accCharacterList.get(accCharacterList.size() - 1).trim()));
                    accountNumberField.setMandatoryLengthChar(accCharMaps);
                } catch (Exception ex) {
                }
            }

            accountNumberField.setText(accountNumberField.getText().toString());
        } catch (Exception e) {
            accountNumberField.clearMandatoryLengthChar();
            accountNoLayout.setHint(getString(R.string.accno));
            accountNoLayout.setCounterEnabled(false);
            accountNoLayout.setCounterMaxLength(0);
        }
    }

    /**
     * Single entry point for requests and background jobs, chosen by code. Unknown codes do
     * nothing. Each branch builds and starts its own task.
     */
    public void dispatchRequest(int requestCode) {
        // Loads the profile. ProfileTask fills the form and then requests the document list.
        if (requestCode == 104) {
            ApiRequest profileRequest = new ProfileTask();
            profileRequest.setContext(getActivity());
            profileRequest.setUrl(getApiConfig().getProfileUrl(), getHostActivity());
            profileRequest.setMethod("get");
            profileRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            profileRequest.execute();
        } else if (requestCode == 126) {
            ApiRequest updateProfileTask = new UpdateProfileTask();
            updateProfileTask.setContext(getActivity());
            updateProfileTask.setUrl(getApiConfig().getValidateIdNumberUrl(), getHostActivity());
            updateProfileTask.setMethod("POST");
            updateProfileTask.addParam("host_identity_number", identityNumberField.getText().toString());
            updateProfileTask.setHeaders(AppUtils.getHeaders(getActivity()));
            updateProfileTask.execute();
        } else if (requestCode == 127) {
            ApiRequest nationalityReq = new NationalityTask();
            nationalityReq.setContext(getActivity());
            nationalityReq.setUrl(getApiConfig().getNationalityUrl(), getHostActivity());
            nationalityReq.setMethod("get");
            nationalityReq.addQueryParam("code", personData.getResults().getNationality());
            nationalityReq.setHeaders(AppUtils.getHeaders(getActivity()));
            nationalityReq.execute();
        } else if (requestCode == 128) {
            ApiRequest idTypeReq = new IdTypeTask();
            idTypeReq.setContext(getActivity());
            idTypeReq.setUrl(getApiConfig().getIdTypeUrl(), getHostActivity());
            idTypeReq.setMethod("get");
            idTypeReq.addQueryParam("code", personData.getResults().getPass_type());
            idTypeReq.setHeaders(AppUtils.getHeaders(getActivity()));
            idTypeReq.execute();
        } else if (requestCode == 111) {
            ApiRequest docTask = new CountryDocumentsTask();
            docTask.setContext(getActivity());
            docTask.setUrl(getApiConfig().getSupportedIdCardUrl(), getHostActivity());
            docTask.setMethod("get");
            // Cached under its own key, so later visits may reuse the stored list.
            docTask.setCache(getActivity(), true, "getSupportedCountryTask", 86400);
            docTask.setHeaders(AppUtils.getHeaders(getActivity()));
            docTask.execute();
        } else if (requestCode == 1002) {
            // Requires provinceList, which applyAddress sets when a province matches. Code 1001
            // likewise requires selectedCountry.
            loadCities(provinceList.getCode());
        } else if (requestCode == 1001) {
            loadProvinces(selectedCountry.getCode());
        } else if (requestCode == 112) {
            // Enhance the scanned card, mask faces and send it for OCR
            try {
                new AsyncTask<Void, Void, Void>() {
                    private String compressImagePath = null;
                    private boolean success = true;

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // The capture file is passed through ImageUtils.compressImage before
                            // it is decoded.
                            ImageUtils.compressImage(capturedImagePath, 720, 720, 1000000, 100);

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inTempStorage = new byte[16 * 1024];
                            options.inPurgeable = true;
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            // Decoding as RGB_565 is required: adjustContrast keeps that config,
                            // and FaceDetector only scans RGB_565 bitmaps.
                            Bitmap maskedFace = adjustContrast(BitmapFactory.decodeFile(capturedImagePath, options), 1.3f, 1.8f);
                            // capturedImagePath now points at the enhanced but unmasked copy. A
                            // later front or back upload sends that copy, while only the masked
                            // copy made next goes to OCR.
                            capturedImagePath = pl.aprilapps.easyphotopicker.EasyImageFiles.saveBitmap(getActivity(), maskedFace).getAbsolutePath();
                            // detectAndMaskFaces recycles the bitmap passed in, so nothing after
                            // this line uses it.
                            Bitmap masked = detectAndMaskFaces(maskedFace);
                            compressImagePath = pl.aprilapps.easyphotopicker.EasyImageFiles.saveBitmap(getActivity(), masked).getAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                            success = false;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        if (success) {
                            ApiRequest task = new OcrTask();
                            task.setUrl(getApiConfig().getIdCardScanUrl(), getHostActivity());
                            task.setContext(getActivity());
                            task.setMethod("POST");
                            task.setHeaders(AppUtils.getHeaders(getActivity()));
                            task.setMultipart(true);
                            task.setFile(new TypedFile("multipart/form-data", new File(compressImagePath)));
                            // The OCR type parameter is the front or back type of the document
                            // entry whose code matches documentType. With no match, the request
                            // goes out without a type.
                            if (captureSide == "en_front") {
                                for (DocumentType documents : selectedCountryDocuments.getDocumentTypes()) {
                                    if (documents.getCode2().equalsIgnoreCase(documentType)) {
                                        task.addParam("type", documents.getFrontType());
                                        break;
                                    }
                                }
                            } else if (captureSide == "en_back") {
                                for (DocumentType documents : selectedCountryDocuments.getDocumentTypes()) {
                                    if (documents.getCode2().equalsIgnoreCase(documentType)) {
                                        task.addParam("type", documents.getBackType());
                                        break;
                                    }
                                }
                            }
                            task.execute();
                        } else {
                            // On any failure in the background step, the spinner is hidden and
                            // nothing is sent.
                            loadingView.hideLoading();
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        loadingView.showLoading();
                    }
                }.executeOnExecutor(asyncExecutor);
            } catch (Exception ab) {
                AppUtils.handleException(getActivity(), ab);
            }
        } else if (requestCode == 106) {
            try {
                new AsyncTask<Void, Void, Void>() {
                    private int taskCode = 106;

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Runs on asyncExecutor before the upload is built in onPostExecute, so
                        // the save finishes before the file is read.
                        saveDecodedImage(taskCode);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // Uploads capturedImagePath as the profile photo together with
                        // user_profile_id. The code given to setRequestCode tells ImageUploadTask
                        // which tile and profile URL to update.
                        ImageUploadTask task = new ImageUploadTask();
                        task.setUrl(getApiConfig().getProfilePhotoUploadUrl(), getHostActivity());
                        task.setContext(getActivity());
                        task.setMethod("POST");
                        task.setRequestCode(106);
                        task.setHeaders(AppUtils.getHeaders(getActivity()));
                        task.setMultipart(true);
                        task.setFile(new TypedFile("multipart/form-data", new File(capturedImagePath)));
                        task.addParam("user_profile_id", userProfileId);
                        task.execute();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        loadingView.showLoading();
                    }
                }.executeOnExecutor(asyncExecutor);
            } catch (Exception ab) {
                AppUtils.handleException(getActivity(), ab);
            }
        } else if (requestCode == 107) {
            try {
                new AsyncTask<Void, Void, Void>() {
                    private int taskCode = 107;

                    @Override
                    protected Void doInBackground(Void... params) {
                        saveDecodedImage(taskCode);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // Direct front upload (no OCR) to the front ID endpoint.
                        ImageUploadTask task = new ImageUploadTask();
                        task.setUrl(getApiConfig().getIdFrontUploadUrl(), getHostActivity());
                        task.setContext(getActivity());
                        task.setMethod("POST");
                        task.setRequestCode(107);
                        task.setHeaders(AppUtils.getHeaders(getActivity()));
                        task.setMultipart(true);
                        task.setFile(new TypedFile("multipart/form-data", new File(capturedImagePath)));
                        task.addParam("user_profile_id", userProfileId);
                        task.execute();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        loadingView.showLoading();
                    }
                }.executeOnExecutor(asyncExecutor);
            } catch (Exception ab) {
                AppUtils.handleException(getActivity(), ab);
            }
        } else if (requestCode == 114) {
            try {
                new AsyncTask<Void, Void, Void>() {
                    private int taskCode = 114;

                    @Override
                    protected Void doInBackground(Void... params) {
                        saveDecodedImage(taskCode);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // Same front endpoint as 107. 114 is the code used after OCR, and
                        // ImageUploadTask handles both codes alike.
                        ImageUploadTask task = new ImageUploadTask();
                        task.setUrl(getApiConfig().getIdFrontUploadUrl(), getHostActivity());
                        task.setContext(getActivity());
                        task.setMethod("POST");
                        task.setRequestCode(114);
                        task.setHeaders(AppUtils.getHeaders(getActivity()));
                        task.setMultipart(true);
                        task.setFile(new TypedFile("multipart/form-data", new File(capturedImagePath)));
                        task.addParam("user_profile_id", userProfileId);
                        task.execute();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        loadingView.showLoading();
                    }
                }.executeOnExecutor(asyncExecutor);
            } catch (Exception ab) {
                AppUtils.handleException(getActivity(), ab);
            }
        } else if (requestCode == 108) {
            try {
                new AsyncTask<Void, Void, Void>() {
                    private int taskCode = 108;

                    @Override
                    protected Void doInBackground(Void... params) {
                        saveDecodedImage(taskCode);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // Direct back upload (no OCR) to the back ID endpoint.
                        ImageUploadTask task = new ImageUploadTask();
                        task.setUrl(getApiConfig().getIdBackUploadUrl(), getHostActivity());
                        task.setContext(getActivity());
                        task.setMethod("POST");
                        task.setRequestCode(108);
                        task.setHeaders(AppUtils.getHeaders(getActivity()));
                        task.setMultipart(true);
                        task.setFile(new TypedFile("multipart/form-data", new File(capturedImagePath)));
                        task.addParam("user_profile_id", userProfileId);
                        task.execute();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        loadingView.showLoading();
                    }
                }.executeOnExecutor(asyncExecutor);
            } catch (Exception ab) {
                AppUtils.handleException(getActivity(), ab);
            }
        } else if (requestCode == 115) {
            try {
                new AsyncTask<Void, Void, Void>() {
                    private int taskCode = 115;

                    @Override
                    protected Void doInBackground(Void... params) {
                        saveDecodedImage(taskCode);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // Same back endpoint as 108. 115 is the code used after OCR, and
                        // ImageUploadTask handles both codes alike.
                        ImageUploadTask task = new ImageUploadTask();
                        task.setUrl(getApiConfig().getIdBackUploadUrl(), getHostActivity());
                        task.setContext(getActivity());
                        task.setMethod("POST");
                        task.setRequestCode(115);
                        task.setHeaders(AppUtils.getHeaders(getActivity()));
                        task.setMultipart(true);
                        task.setFile(new TypedFile("multipart/form-data", new File(capturedImagePath)));
                        task.addParam("user_profile_id", userProfileId);
                        task.execute();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        loadingView.showLoading();
                    }
                }.executeOnExecutor(asyncExecutor);
            } catch (Exception ab) {
                AppUtils.handleException(getActivity(), ab);
            }
        } else if (requestCode == 116) {
            // Loads bank attributes for the CO1 payment code only. BankAttributeTask then builds
            // the bank pickers.
            ApiRequest bankAttributeTask = new BankAttributeTask();
            bankAttributeTask.setUrl(getApiConfig().getPaymentModeAttributeUrl(), getHostActivity());
            bankAttributeTask.setContext(getActivity());
            bankAttributeTask.setMethod("get");
            bankAttributeTask.setHeaders(AppUtils.getHeaders(getActivity()));
            bankAttributeTask.addQueryParam("payment_code", "CO1");
            bankAttributeTask.execute();
        }
    }

    /**
     * Builds six reference requests (countries, currencies, account attributes, menu access,
     * payment modes, remittance attributes), each attached to the home fragment. They run together
     * through HomeDataLoader on networkExecutor. The country and payment mode lists ask for page 1
     * with a limit of 100.
     */
    public void loadReferenceData(int mode) {
        HomeFragmentBase homeFragmentBase = (HomeFragmentBase) getHostActivity().getFragmentProvider().getFragment(FragmentProvider.HOME);
        loadingView.showLoading();
        CountryListHelper countryListRequest = new CountryListHelper();
        countryListRequest.setUrl(ServiceUrls.getInstance(getActivity()).getCountryListUrl(), getHostActivity());
        countryListRequest.setMethod("get");
        countryListRequest.setContext(getActivity());
        countryListRequest.setCache(getActivity(), true, "getCountryList", 604800);
        countryListRequest.setHomeFragment(homeFragmentBase);
        countryListRequest.setHeaders(AppUtils.getHeaders(getActivity()));
        countryListRequest.addParam("page", 1);
        countryListRequest.addParam("limit", 100);

        CountryCurrencyHelper currencyHelper = new CountryCurrencyHelper();
        currencyHelper.setUrl(ServiceUrls.getInstance(getActivity()).getCountryCurrencyListUrl(), getHostActivity());
        currencyHelper.setMethod("get");
        currencyHelper.setContext(getActivity());
        currencyHelper.setCache(getActivity(), true, "getCountryCurrencyList", 604800);
        currencyHelper.setHomeFragment(homeFragmentBase);
        currencyHelper.setHeaders(AppUtils.getHeaders(getActivity()));

        AttributesTask attributeTask = new AttributesTask();
        attributeTask.setUrl(ServiceUrls.getInstance(getActivity()).getAccountAttributeValueAllUrl(), getHostActivity());
        attributeTask.setContext(getActivity());
        attributeTask.setCache(getActivity(), true, "getAttributeAll", 604800);
        attributeTask.setHomeFragment(homeFragmentBase);
        attributeTask.setMethod("get");
        attributeTask.setHeaders(AppUtils.getHeaders(getActivity()));

        MenuAccessTask preferenceRequest = new MenuAccessTask();
        preferenceRequest.setUrl(ServiceUrls.getInstance(getActivity()).getRoleMenuListUrl(), getHostActivity());
        preferenceRequest.setContext(getActivity());
        preferenceRequest.setHomeFragment(homeFragmentBase);
        preferenceRequest.setMethod("get");
        preferenceRequest.setHeaders(AppUtils.getHeaders(getActivity()));

        PaymentModeListHelper paymentModeRequest = new PaymentModeListHelper();
        paymentModeRequest.setUrl(ServiceUrls.getInstance(getActivity()).getPaymentModeListUrl(), getHostActivity());
        paymentModeRequest.setContext(getActivity());
        paymentModeRequest.setCache(getActivity(), true, "getPaymentModeList", 86400);
        paymentModeRequest.setHomeFragment(homeFragmentBase);
        paymentModeRequest.setMethod("get");
        paymentModeRequest.setHeaders(AppUtils.getHeaders(getActivity()));
        paymentModeRequest.addParam("page", 1);
        paymentModeRequest.addParam("limit", 100);

        RemittanceAttributesHelper remittanceAttributesHelper = new RemittanceAttributesHelper();
        remittanceAttributesHelper.setUrl(ServiceUrls.getInstance(getActivity()).getRemittanceAttributeValueAllUrl(), getHostActivity());
        remittanceAttributesHelper.setContext(getActivity());
        remittanceAttributesHelper.setHomeFragment(homeFragmentBase);
        remittanceAttributesHelper.setMethod("get");
        remittanceAttributesHelper.setHeaders(AppUtils.getHeaders(getActivity()));

        (referenceLoader = new AppUtils.DataLoader(getActivity())).setCallback(new HomeDataLoader(this, countryListRequest,
                currencyHelper, attributeTask, paymentModeRequest, preferenceRequest, remittanceAttributesHelper,
                homeFragmentBase));
        AppUtils.executeTask(referenceLoader, networkExecutor);
    }

    /**
     * When personConsolidated is known, its consolidated text goes into the ID address field.
     * Otherwise, or if that throws, the residing address is rebuilt through applyAddress(null).
     */
    public void refreshResidingAddress() {
        try {
            if (idAddressField != null && personConsolidated != null) {
                idAddressField.setText(personConsolidated.getConsolidateAddress());
            } else {
                applyAddress(null);
            }
        } catch (Exception e) {
            applyAddress(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Address text is refreshed first, then the residing field is resynced from
        // consolidatedAddress.
        if (personConsolidated != null) refreshResidingAddress();
        syncResidingAddressView();

        refreshPhotos();

        try {
            if (idTypeField.getText().toString().equalsIgnoreCase("NRIC")) {
                addressProofLayout.setVisibility(View.GONE);
                expiryLayout.setVisibility(View.GONE);
            } else {
                expiryLayout.setVisibility(View.VISIBLE);
                addressProofLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the address_proof user attribute from the profile, or an empty string when the
     * profile, its attribute list or a matching attribute is absent. A null attribute code also
     * ends in the empty string through the catch.
     */
    public String getAddressProofValue() {
        try {
            for (UserAttribute attribute : profile.getResult().getUserAttributes()) {
                if (attribute.getAttributeCode().equals("address_proof")) {
                    return attribute.getValue();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Writes consolidatedAddress's text into the residing field. Nothing changes when either the
     * field or the address is null.
     */
    public void syncResidingAddressView() {
        EditText field = residingAddressField;
        if (field != null) {
            ConsolidateAddress address = consolidatedAddress;
            if (address != null) {
                field.setText(address.getConsolidateAddress());
            }
        }
    }

    public void refreshPhotos() {
        loadPhotoImages();
    }

    /**
     * In singpassMode all three tiles show a placeholder with a done icon. Otherwise each tile
     * shows the profile's stored URL when it is non-empty, and each has its own try, so one absent
     * URL does not block the others.
     */
    public void loadPhotoImages() {
        if (singpassMode) {
            cameraImage.setImageDrawable(AppUtils.getDoneIcon(getActivity()));
            faceImage.setVisibility(View.VISIBLE);
            faceImage.setImageResource(R.drawable.singpass_background);
            ivCameraIDFront.setImageDrawable(AppUtils.getDoneIcon(getActivity()));
            idFrontImage.setVisibility(View.VISIBLE);
            idFrontImage.setImageResource(R.drawable.singpass_background);
            ivCameraIDBack.setImageDrawable(AppUtils.getDoneIcon(getActivity()));
            idBackImage.setVisibility(View.VISIBLE);
            idBackImage.setImageResource(R.drawable.singpass_background);
        } else {
            try {
                if (!AppHelper.isEmpty(profile.getResult().getPhotoImageUrl().getUrl().getO())) {
                    cameraImage.setImageDrawable(AppUtils.getDoneIcon(getActivity()));
                    faceImage.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(getActivity(), profile.getResult().getPhotoImageUrl().getUrl().getO(), faceImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!AppHelper.isEmpty(profile.getResult().getIdFrontImageUrl().getUrl().getO())) {
                    ivCameraIDFront.setImageDrawable(AppUtils.getDoneIcon(getActivity()));
                    idFrontImage.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(getActivity(), profile.getResult().getIdFrontImageUrl().getUrl().getO(), idFrontImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!AppHelper.isEmpty(profile.getResult().getIdBackImageUrl().getUrl().getO())) {
                    ivCameraIDBack.setImageDrawable(AppUtils.getDoneIcon(getActivity()));
                    idBackImage.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(getActivity(), profile.getResult().getIdBackImageUrl().getUrl().getO(), idBackImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // A local address proof path wins. Failing that, the profile value is copied into
            // addressProofPath, so submitKyc treats the proof as present.
            if (!AppHelper.isEmpty(addressProofPath)) {
                addressProofIcon.setImageDrawable(AppUtils.getDoneIcon(getActivity()));
                addressProofImage.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(getActivity(), addressProofPath, addressProofImage);
            } else if (!AppHelper.isEmpty(getAddressProofValue())) {
                addressProofPath = getAddressProofValue();
                addressProofIcon.setImageDrawable(AppUtils.getDoneIcon(getActivity()));
                addressProofImage.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(getActivity(), getAddressProofValue(), addressProofImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.trackScreen(getActivity(), "Screen: KYC Verification");

        // The banner shows when a registration message was given, and always in investor mode.
        if (!AppHelper.isEmpty(registrationMessage)) {
            registrationText.setText(getString(R.string.complete_the_following_form_to_Kyc));
            registrationText.setVisibility(View.VISIBLE);
        } else {
            registrationText.setVisibility(View.GONE);
        }

        if (registrationMode == 4) {
            registrationText.setVisibility(View.VISIBLE);
        }
        new SimpleDateFormat("yyyy-MM-dd");
        new SimpleDateFormat("dd-MM-yyyy");
        new SimpleDateFormat("yyyy-MM-dd");
        // Investor mode uses a fixed hint for the ID number. Other modes use identityHintRes.
        if (registrationMode == 4) {
            workPermitLayout.setHint("Identification Card No.");
        } else {
            workPermitLayout.setHint(getString(identityHintRes));
        }
        try {
            // The login from setUserLogin is tried first. If that fails, the saved login is read
            // on asyncExecutor, so userProfileId stays null until that task finishes.
            userProfileId = userLogin.getResult().getUser().getId();
        } catch (Exception ex) {
            try {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            NewUserLogin login = AppPreferences.getInstance(getActivity()).getUserLogin();
                            userProfileId = login.getResult().getUser().getId();
                        } catch (Exception e) {
                        }
                        return null;
                    }
                }.executeOnExecutor(asyncExecutor);
            } catch (Exception e) {
                AppUtils.handleException(getActivity(), ex);
            }
        }

        // Opens AddressFragment in mode 101 for the ID address, seeded with personConsolidated,
        // with this fragment as its address callback. navigatedAway and selectedIdType are set so
        // that returning does not reset the ID type or gender.
        idAddressField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AddressFragment addressFragment = new AddressFragment();
                    addressFragment.setCountryList(countryList);
                    addressFragment.setProvince(selectedProvince);
                    addressFragment.setCity(cityList);
                    addressFragment.setConsolidateAddress(personConsolidated);
                    addressFragment.setMode(101);
                    addressFragment.setAddressCallback(KycVerificationFragment.this);
                    addressFragment.setUserLogin(userLogin);
                    // Origin 109 tries navigator before flowNavigator, and other origins try
                    // flowNavigator first. The host activity is the last resort in both cases.
                    if (originScreen == 109) {
                        getHostActivity().hideSoftKeyboard();
                        if (navigator != null) {
                            navigator.navigateToChild(addressFragment);
                        } else if (flowNavigator != null) {
                            flowNavigator.pushFragment(addressFragment);
                        } else {
                            getHostActivity().pushFragment(addressFragment);
                        }
                        getHostActivity().hideSoftKeyboard();
                        navigatedAway = true;
                        selectedIdType = documentType;
                    } else {
                        getHostActivity().hideSoftKeyboard();
                        if (flowNavigator != null) {
                            flowNavigator.pushFragment(addressFragment);
                        } else if (navigator != null) {
                            navigator.navigateToChild(addressFragment);
                        } else {
                            getHostActivity().pushFragment(addressFragment);
                        }
                        getHostActivity().hideSoftKeyboard();
                        navigatedAway = true;
                        selectedIdType = documentType;
                    }
                }
                return true;
            }
        });
        // Same flow for the residing address in mode 102, seeded with consolidatedAddress.
        residingAddressField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AddressFragment addressFragment = new AddressFragment();
                    addressFragment.setCountryList(countryList);
                    addressFragment.setProvince(selectedProvince);
                    addressFragment.setCity(cityList);
                    addressFragment.setConsolidateAddress(consolidatedAddress);
                    addressFragment.setMode(102);
                    addressFragment.setAddressCallback(KycVerificationFragment.this);
                    addressFragment.setUserLogin(userLogin);
                    if (originScreen == 109) {
                        getHostActivity().hideSoftKeyboard();
                        if (navigator != null) {
                            navigator.navigateToChild(addressFragment);
                        } else if (flowNavigator != null) {
                            flowNavigator.pushFragment(addressFragment);
                        } else {
                            getHostActivity().pushFragment(addressFragment);
                        }
                        getHostActivity().hideSoftKeyboard();
                        navigatedAway = true;
                        selectedIdType = documentType;
                    } else {
                        getHostActivity().hideSoftKeyboard();
                        if (flowNavigator != null) {
                            flowNavigator.pushFragment(addressFragment);
                        } else if (navigator != null) {
                            navigator.navigateToChild(addressFragment);
                        } else {
                            getHostActivity().pushFragment(addressFragment);
                        }
                        getHostActivity().hideSoftKeyboard();
                        navigatedAway = true;
                        selectedIdType = documentType;
                    }
                }
                return true;
            }
        });
        // Issue date field: a tap on the clear icon empties it, and otherwise lifting the finger
        // opens the picker at the shown date.
        issueDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (issueDateField.isClearIconTouched(view, event)) {
                    issueDateField.setText("");
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        AbstractDateTime currentFormat = AppHelper.parseDateTime(issueDateField.getText().toString(),
                                "dd MMM yyyy");
                        issueDatePicker.getDatePicker().updateDate(currentFormat.getYear(),
                                (currentFormat.getMonthOfYear() - 1),
                                currentFormat.getDayOfMonth());
                    } catch (Exception ign) {
                    }
                    issueDatePicker.show();
                }

                issueDateField.onIconTouch(view, event);

                return true;
            }
        });
        // Focus is pushed to the hidden view and the root, so the keyboard never stays up for this
        // field.
        issueDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    rootLayout.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                }
            }
        });
        validUntilField.setOnClearListener(new ClearableEditText.OnClearListener() {
            @Override
            public void onClear() {
                // The touch listener is detached while the text is cleared and attached again
                // afterwards.
                validUntilField.setOnTouchListener(null);
                validUntilField.setText("");
                validUntilField.setOnTouchListener(validUntilTouchListener);
            }
        });
        validUntilField.setOnTouchListener(validUntilTouchListener);
        validUntilField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                    try {
                        AbstractDateTime currentFormat = AppHelper.parseDateTime(validUntilField.getText().toString(),
                                "dd MMM yyyy");
                        validUntilPicker.getDatePicker().updateDate(currentFormat.getYear(),
                                (currentFormat.getMonthOfYear() - 1),
                                currentFormat.getDayOfMonth());
                    } catch (Exception ign) {
                    }
                    validUntilPicker.show();
                }
            }
        });
        // Birth date field: same clear icon and picker behaviour as the issue date.
        dobField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (dobField.isClearIconTouched(view, event)) {
                    dobField.setText("");
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        AbstractDateTime currentFormat = AppHelper.parseDateTime(dobField.getText().toString(),
                                "dd MMM yyyy");
                        dobPicker.getDatePicker().updateDate(currentFormat.getYear(),
                                (currentFormat.getMonthOfYear() - 1),
                                currentFormat.getDayOfMonth());
                    } catch (Exception ign) {
                    }
                    dobPicker.show();
                }

                dobField.onIconTouch(view, event);

                return true;
            }
        });
        // Focus is only handed to the hidden view here. The picker opens from the touch listener
        // alone.
        dobField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dummyFocusView.requestFocus();
                }
            }
        });
        // In singpassMode the expiry field and the photo tiles get no handlers, because their data
        // comes from person data.
        if (!singpassMode) {
            workPassExpiryField.setOnClearListener(new ClearableEditText.OnClearListener() {
                @Override
                public void onClear() {
                    workPassExpiryField.setOnTouchListener(null);
                    workPassExpiryField.setText("");
                    workPassExpiryField.setOnTouchListener(workPassTouchListener);
                }
            });
            workPassExpiryField.setOnTouchListener(workPassTouchListener);
            // Gaining focus only presets the expiry picker to the shown date. Opening it is left
            // to the touch listener.
            workPassExpiryField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        dummyFocusView.requestFocus();
                        try {
                            AbstractDateTime currentFormat = AppHelper.parseDateTime(workPassExpiryField.getText().toString(),
                                    "dd MMM yyyy");
                            workPassExpiryPicker.getDatePicker().updateDate(currentFormat.getYear(),
                                    (currentFormat.getMonthOfYear() - 1),
                                    currentFormat.getDayOfMonth());
                        } catch (Exception ign) {
                        }
                    }
                }
            });

            idBackLayout.setOnClickListener(idPhotoClickListener);
            idFrontLayout.setOnClickListener(idPhotoClickListener);
            faceLayout.setOnClickListener(idPhotoClickListener);
        }

        // Checked: the residing address becomes the ID address object itself, and the residing
        // text copies the ID text. Unchecked: the residing address becomes null and its text is
        // cleared.
        sameAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        consolidatedAddress = personConsolidated;
                        residingAddressField.setText(idAddressField.getText().toString());
                    } catch (Exception ign) {
                    }
                } else {
                    consolidatedAddress = null;
                    residingAddressField.setText("");
                }
            }
        });
        // Submit runs date sanity checks, then field validation, then the declaration checks. Only
        // then does it ask the server to validate the ID number (126), and UpdateProfileTask
        // continues with submitKyc.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each check returns at its first failure: a birth or issue date after now, or
                    // an expiry before now. A birth date of tomorrow stops here with the birth
                    // date error. Any parse failure, such as an empty issue date, jumps to the
                    // empty catch and skips the remaining checks, leaving emptiness to the
                    // validators below.
                    Date currentDate = Calendar.getInstance().getTime();
                    String dobDateText = dobField.getText().toString();
                    AppHelper.parseDateTime(dobDateText, "dd MMM yyyy");
                    Date dobLegacyDate = AppHelper.parseDate(dobDateText, "dd MMM yyyy");
                    String issueDateText = issueDateField.getText().toString();
                    BaseDateTime issueDate = AppHelper.parseDateTime(issueDateText, "dd MMM yyyy");
                    Date issueLegacyDate = AppHelper.parseDate(issueDateText, "dd MMM yyyy");
                    String expiryDateText = workPassExpiryField.getText().toString();
                    BaseDateTime expiryDate = AppHelper.parseDateTime(expiryDateText, "dd MMM yyyy");
                    Date expiryLegacyDate = AppHelper.parseDate(expiryDateText, "dd MMM yyyy");

                    if (dobLegacyDate.after(currentDate)) {
                        dobField.setError("Date of birth is invalid. Please try again.");
                        return;
                    }
                    if (issueLegacyDate.after(currentDate)) {
                        issueDateField.setError("Date of issue is invalid. Please try again.");
                        return;
                    }
                    if (expiryLegacyDate.before(currentDate)) {
                        workPassExpiryField.setError("Date of expiry is invalid. Please try again.");
                        return;
                    }
                    // Compared in milliseconds. An expiry one day before the issue date flags the
                    // issue date, not the expiry.
                    if (expiryDate.getMillis() < issueDate.getMillis()) {
                        issueDateField.setError("Date of issue is invalid. Please try again.");
                        return;
                    }
                } catch (Exception ex) {
                }

                Validate nameValidator = new Validate(fullNameField);
                nameValidator.addValidator(new NotEmptyValidator(getActivity()));
                Validate nationalityValidator = new Validate(nationalityField);
                nationalityValidator.addValidator(new NotEmptyValidator(getActivity()));
                Validate dobValidator = new Validate(dobField);
                dobValidator.addValidator(new NotEmptyValidator(getActivity()));
                Validate idTypeValidator = new Validate(idTypeField);
                idTypeValidator.addValidator(new NotEmptyValidator(getActivity()));
                Validate identityNumberValidator = new Validate(identityNumberField);
                identityNumberValidator.addValidator(new NotEmptyValidator(getActivity()));
                Validate issueDateValidator = new Validate(issueDateField);
                issueDateValidator.addValidator(new NotEmptyValidator(getActivity()));
                // Created without a rule. It gets the not-empty rule only when the ID type is not
                // NRIC and the expiry row is visible.
                Validate expirydateValidator = new Validate(workPassExpiryField);

                try {
                    if (!idTypeField.getText().toString().equals("NRIC") && expiryLayout.getVisibility() == View.VISIBLE) {
                        expirydateValidator.addValidator(new NotEmptyValidator(getActivity()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Validate residingAddressValidator = new Validate(residingAddressField);
                residingAddressValidator.addValidator(new NotEmptyValidator(getActivity()));
                Validate salaryValidator = new Validate(salaryField);
                salaryValidator.addValidator(new NotEmptyValidator(getActivity()));
                Validate incomeValidator = new Validate(incomeSourceField);
                incomeValidator.addValidator(new NotEmptyValidator(getActivity()));
                Validate occupationValidator = new Validate(occupationField);
                Validate natureBusinessValidator = new Validate(natureBusinessField);

                Form validatorContainer = new Form();
                validatorContainer.addValidates(nameValidator);
                validatorContainer.addValidates(nationalityValidator);
                validatorContainer.addValidates(dobValidator);
                validatorContainer.addValidates(idTypeValidator);
                validatorContainer.addValidates(identityNumberValidator);
                // The issue date is hidden in singpassMode, so it is validated only in the normal
                // mode.
                if (!singpassMode) {
                    validatorContainer.addValidates(issueDateValidator);
                }
                validatorContainer.addValidates(residingAddressValidator);
                validatorContainer.addValidates(salaryValidator);
                validatorContainer.addValidates(incomeValidator);
                if (expiryLayout.getVisibility() == View.VISIBLE) {
                    validatorContainer.addValidates(expirydateValidator);
                }

                // incomeSourceType decides which of occupation and nature of business is required.
                // The other one gets no rule and is not checked.
                if (incomeSourceType.equalsIgnoreCase("salary")) {
                    occupationValidator.addValidator(new NotEmptyValidator(getActivity()));
                    validatorContainer.addValidates(occupationValidator);
                } else {
                    natureBusinessValidator.addValidator(new NotEmptyValidator(getActivity()));
                    validatorContainer.addValidates(natureBusinessValidator);
                }

                if (validatorContainer.validate()) {
                    // All declarations share one message. The third one is required only in
                    // investor mode.
                    if (!declarationCheckBox1.isChecked()) {
                        AppHelper.showMessage(getActivity(), "Please verify that you have agreed to all declaration in step 3.");
                        return;
                    }

                    if (!declarationCheckBox2.isChecked()) {
                        AppHelper.showMessage(getActivity(), "Please verify that you have agreed to all declaration in step 3.");
                        return;
                    }

                    if (registrationMode == 4 && !declarationCheckBox3.isChecked()) {
                        AppHelper.showMessage(getActivity(), "Please verify that you have agreed to all declaration in step 3.");
                        return;
                    }

                    // The ID number is checked on the server first. submitKyc runs only from the
                    // success reply.
                    dispatchRequest(126);
                } else {
                    // Focus is requested for every invalid field in turn, and the last request
                    // wins. Focus therefore lands on the earliest invalid field among full name,
                    // nationality, date of birth, expiry, residing address, ID type, ID number,
                    // issue date, salary, income source, then occupation or nature of business.
                    if (incomeSourceType.equalsIgnoreCase("salary")) {
                        if (!occupationValidator.isValid()) {
                            // The focus listener is removed around requestFocus so that focusing
                            // does not open the popup, then it is restored.
                            occupationField.setOnFocusChangeListener(null);
                            occupationField.requestFocus();
                            occupationField.setOnFocusChangeListener(occupationFocusListener);
                        }
                    } else if (!natureBusinessValidator.isValid()) {
                        natureBusinessField.setOnFocusChangeListener(null);
                        natureBusinessField.requestFocus();
                        natureBusinessField.setOnFocusChangeListener(natureBusinessFocusListener);
                    }
                    if (!incomeValidator.isValid()) {
                        incomeSourceField.setOnFocusChangeListener(null);
                        incomeSourceField.requestFocus();
                        incomeSourceField.setOnFocusChangeListener(incomeSourceFocusListener);
                    }
                    if (!salaryValidator.isValid()) {
                        salaryField.requestFocus();
                    }
                    if (!issueDateValidator.isValid()) {
                        issueDateField.requestFocus();
                    }
                    if (!identityNumberValidator.isValid()) {
                        identityNumberField.requestFocus();
                    }
                    if (!idTypeValidator.isValid()) {
                        idTypeField.requestFocus();
                    }
                    if (!residingAddressValidator.isValid()) {
                        residingAddressField.requestFocus();
                    }
                    if (!expirydateValidator.isValid()) {
                        workPassExpiryField.requestFocus();
                    }
                    if (!dobValidator.isValid()) {
                        dobField.requestFocus();
                    }
                    if (!nationalityValidator.isValid()) {
                        nationalityField.setOnFocusChangeListener(null);
                        nationalityField.requestFocus();
                        nationalityField.setOnFocusChangeListener(nationalityFocusListener);
                    }
                    if (!nameValidator.isValid()) {
                        fullNameField.requestFocus();
                    }
                }
            }
        });

        if (!singpassMode) {
            // Each radio unchecks the other when it is checked, keeping exactly one gender
            // selected.
            maleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        femaleRadio.setChecked(false);
                    }
                }
            });
            femaleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        maleRadio.setChecked(false);
                    }
                }
            });
        }
    }

    /**
     * Makes the person-data fields read-only, hides the issue date, freezes the gender radios, and
     * greys their labels and the photo tile labels. setButtonTintList exists only from Lollipop,
     * hence the version check.
     */
    public void lockSingpassFields() {
        makeReadOnly(fullNameField);
        makeReadOnly(residingAddressField);
        makeReadOnly(idAddressField);
        makeReadOnly(dobField);
        makeReadOnly(identityNumberField);
        makeReadOnly(nationalityField);
        makeReadOnly(idTypeField);
        makeReadOnly(workPassExpiryField);
        issueDateField.setVisibility(View.GONE);
        issueDateLayout.setVisibility(View.GONE);
        maleRadio.setOnCheckedChangeListener(null);
        maleRadio.setClickable(false);
        femaleRadio.setClickable(false);
        femaleRadio.setOnCheckedChangeListener(null);
        femaleRadio.setTextColor(getActivity().getResources().getColor(R.color.txtcolor));
        maleRadio.setTextColor(getActivity().getResources().getColor(R.color.txtcolor));

        idFrontLabel.setTextColor(getActivity().getResources().getColor(R.color.txtcolor));
        idBackLabel.setTextColor(getActivity().getResources().getColor(R.color.txtcolor));
        idFaceLabel.setTextColor(getActivity().getResources().getColor(R.color.txtcolor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maleRadio.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.Gray)));
            femaleRadio.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.Gray)));
        }
    }

    /**
     * Builds the final profile update but does not send it. The request is handed to
     * ConfirmKycFragment2 together with the display values, and that screen is pushed. Before
     * pushing, ID types other than NRIC and Work Permit need an address proof. Unverified users
     * outside singpassMode also need a front, back and face photo, each captured here or already
     * on the profile. A missing item shows a message and stops.
     */
    public void submitKyc() {
        ApiRequest updateRequest = new UserVerificationTask();
        updateRequest.setUrl(getApiConfig().getProfileUpdateUrl(), getHostActivity());
        updateRequest.setMethod("POST");
        updateRequest.setHeaders(AppUtils.getHeaders(getActivity()));
        updateRequest.addParam("user_profile_id", userProfileId);
        updateRequest.addParam("full_name", fullNameField.getText().toString());
        updateRequest.addParam("salutation", "");
        // Trimmed because the picker callbacks store dobIso with a trailing space. A null dobIso
        // throws here.
        updateRequest.addParam("dob", dobIso.trim());
        if (maleRadio.isChecked()) {
            updateRequest.addParam("gender", "M");
        } else {
            updateRequest.addParam("gender", "F");
        }
        updateRequest.addParam("nationality", nationalityField.getText().toString());
        // Outside singpassMode the address parts come from consolidatedAddress, which must be set.
        // In singpassMode they come straight from personData.
        if (!singpassMode) {
            updateRequest.addParam("host_address", consolidatedAddress.getAddress());
            updateRequest.addParam("host_city_code", consolidatedAddress.getCityCode());
            updateRequest.addParam("host_province_code", consolidatedAddress.getProvinceCode());
            updateRequest.addParam("host_country_code", consolidatedAddress.getCountryCode());
            updateRequest.addParam("host_postal_code", consolidatedAddress.getPostalCode());
        } else {
            updateRequest.addParam("host_address",
                    personData.getResults().getAddress().getAddress());
            updateRequest.addParam("host_city_code",
                    personData.getResults().getAddress().getCity_code());
            updateRequest.addParam("host_province_code",
                    personData.getResults().getAddress().getProvince_code());
            updateRequest.addParam("host_country_code",
                    personData.getResults().getAddress().getCountry_code());
            updateRequest.addParam("host_postal_code",
                    personData.getResults().getAddress().getPostal_code());
        }
        updateRequest.addParam("host_identity_number", identityNumberField.getText().toString());
        // The expiry is sent only when the field shows a date. Otherwise an empty value is sent.
        if (!AppHelper.isEmpty(workPassExpiryField.getText().toString())) {
            updateRequest.addParam("host_identity_expiry", passExpiryIso.trim());
        } else {
            updateRequest.addParam("host_identity_expiry", "");
        }

        // The issue date is left out entirely when it is unknown, as it is in singpassMode.
        if (!AppHelper.isEmpty(issueDateIso)) {
            updateRequest.addParam("host_identity_issue", issueDateIso.trim());
        }

        updateRequest.addParam("salary", salaryField.getText().toString());
        updateRequest.addParam("salary_currency_code", salaryCurrencyCode);
        updateRequest.addParam("income_source", incomeSourceType);
        if (incomeSourceType.equalsIgnoreCase("salary")) {
            updateRequest.addParam("occupation", occupationField.getText().toString());
        } else {
            updateRequest.addParam("nature_business", natureBusinessField.getText().toString());
        }

        updateRequest.addParam("id_type", idTypeField.getText().toString());
        if (!AppHelper.isEmpty(companyField.getText().toString())) {
            updateRequest.addParam("company_name", companyField.getText().toString());
        }

        if (singpassMode) {
            updateRequest.addParam("kyc_mode", "Singpass");
        } else {
            updateRequest.addParam("kyc_mode", "");
        }

        // The confirmation screen gets the state it needs to finish the flow: caller form, salary
        // screen, pending mode, singpassMode and skipAllowed.
        ConfirmKycFragment2 confirmFragment = new ConfirmKycFragment2();
        confirmFragment.setFormState(pageCallback);
        confirmFragment.setSalaryFragment(salaryFragment);
        confirmFragment.setPendingMode(flowType);
        confirmFragment.setAddressFromSearch(singpassMode);
        confirmFragment.setIdentityVerified(skipAllowed);
        if (registrationMode == 4) {
            confirmFragment.setListingResult(investmentListing);
            confirmFragment.setInvestorInfo(investmentFilter);
        }

        confirmFragment.setParentFragment(this);
        confirmFragment.setKycType(registrationMode);

        // The address proof requirement applies outside singpassMode, to types other than NRIC and
        // Work Permit, compared ignoring case.
        if (!singpassMode && !idTypeField.getText().toString().equalsIgnoreCase("NRIC")
                && !idTypeField.getText().toString().equalsIgnoreCase("Work Permit")) {
            try {
                // Either a local path or a stored profile value is enough. With no profile,
                // getAddressProofValue returns empty, so only a local path passes.
                if (AppHelper.isEmpty(addressProofPath) && AppHelper.isEmpty(getAddressProofValue())) {
                    AppHelper.showMessage(getActivity(), getString(R.string.msg_required_photos_upload_images));
                    return;
                }
            } catch (Exception e) {
                AppHelper.showMessage(getActivity(), getString(R.string.msg_required_photos_upload_images));
                return;
            }
        }

        if (!AppHelper.isEmpty(addressProofPath) && !idTypeField.getText().toString().equalsIgnoreCase("NRIC")) {
            confirmFragment.setAddressProofUrl(addressProofPath);
        }

        // The photo checks apply only to users whose login status is unverified. userLogin must be
        // set, or this line throws.
        if (userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("unverified")) {
            if (!singpassMode) {
                try {
                    // With a fresh capture, the profile is not consulted. Without one, the
                    // profile's stored URL is checked, and a null profile ends in the catch with
                    // the same message.
                    if (AppHelper.isEmpty(frontImagePath)
                            && AppHelper.isEmpty(profile.getResult().getIdFrontImageUrl().toString())) {
                        AppHelper.showMessage(getActivity(), getString(R.string.msg_required_photos));
                        return;
                    }

                    if (!AppHelper.isEmpty(frontImagePath)) {
                        confirmFragment.setFrontImageUrl(frontImagePath);
                    }
                } catch (Exception e) {
                    AppHelper.showMessage(getActivity(), getString(R.string.msg_required_photos));
                    return;
                }
                try {
                    if (AppHelper.isEmpty(backImagePath)
                            && AppHelper.isEmpty(profile.getResult().getIdBackImageUrl().toString())) {
                        AppHelper.showMessage(getActivity(), getString(R.string.msg_required_photos));
                        return;
                    }

                    if (!AppHelper.isEmpty(backImagePath)) {
                        confirmFragment.setBackImageUrl(backImagePath);
                    }
                } catch (Exception e) {
                    AppHelper.showMessage(getActivity(), getString(R.string.msg_required_photos));
                    return;
                }
            }

            if (!singpassMode) {
                try {
                    if (AppHelper.isEmpty(faceImagePath)
                            && AppHelper.isEmpty(profile.getResult().getPhotoImageUrl().toString())) {
                        AppHelper.showMessage(getActivity(), getString(R.string.msg_required_photos));
                        return;
                    }
                    if (!AppHelper.isEmpty(faceImagePath)) {
                        confirmFragment.setFaceImageUrl(faceImagePath);
                    }
                } catch (Exception e) {
                    AppHelper.showMessage(getActivity(), getString(R.string.msg_required_photos));
                    return;
                }
            }
        }

        // The prepared request, profile, both addresses and display values go to the confirmation
        // screen. The salary currency code travels through setSourceOfIncomeUrl.
        confirmFragment.setRequestTask(updateRequest);
        confirmFragment.setProfile(profile);
        confirmFragment.setSourceOfIncomeUrl(salaryCurrencyCode);
        confirmFragment.setConsolidateAddress(personConsolidated);
        confirmFragment.setResidingAddress(consolidatedAddress);
        confirmFragment.setNationality(nationalityField.getText().toString());
        try {
            confirmFragment.setOccupation(occupationField.getText().toString());
        } catch (Exception e) {
        }
        try {
            confirmFragment.setNatureBusiness(natureBusinessField.getText().toString());
        } catch (Exception e) {
        }
        confirmFragment.setSourceOfIncome(incomeSourceField.getText().toString());
        confirmFragment.setSourceType(incomeSourceType);
        if (!AppHelper.isEmpty(companyField.getText().toString())) {
            confirmFragment.setCompany(companyField.getText().toString());
        }

        confirmFragment.setIdType(idTypeField.getText().toString());
        // Origin 109 uses the default request mode and tries navigator, secondaryNavigator,
        // flowNavigator, then the host activity.
        if (originScreen == 109) {
            confirmFragment.setRequestMode(ConfirmKycFragment2.typeDefault);
            getHostActivity().hideSoftKeyboard();
            if (navigator != null) {
                confirmFragment.setNavigator(navigator);
                navigator.navigateToChild(confirmFragment);
            } else if (secondaryNavigator != null) {
                confirmFragment.setNavigator(secondaryNavigator);
                secondaryNavigator.navigateToChild(confirmFragment);
            } else if (flowNavigator != null) {
                confirmFragment.setCallbackHost(flowNavigator);
                flowNavigator.pushFragment(confirmFragment);
            } else {
                getHostActivity().pushFragment(confirmFragment);
            }
            getHostActivity().hideSoftKeyboard();
            navigatedAway = true;
            selectedIdType = documentType;
        } else {
            // Other origins always use the salary request mode and set flowNavigator as callback
            // host, even when it is null.
            confirmFragment.setRequestMode(ConfirmKycFragment2.typeSalary);
            confirmFragment.setCallbackHost(flowNavigator);
            getHostActivity().hideSoftKeyboard();
            if (flowNavigator != null) {
                flowNavigator.pushFragment(confirmFragment);
            } else {
                getHostActivity().pushFragment(confirmFragment);
            }
            getHostActivity().hideSoftKeyboard();
            navigatedAway = true;
            selectedIdType = documentType;
        }
    }

    /**
     * Finds every view and installs the handlers that do not depend on loaded data. These cover
     * uppercase ID, the skip button, the four date pickers, the investor-only bank and terms
     * controls, address proof, and the ID number keyboard action. In investor mode it reads
     * userLogin, so setUserLogin must precede view creation.
     */
    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backListener, this, false);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        addressProofLayout = (LinearLayout) rootView.findViewById(R.id.LLAddressProof);
        AppUtils.setupHideKeyboardOnTouch(getActivity(), rootLayout, dummyFocusView);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        nationalityField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actNationality);
        occupationField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actOccupation);
        natureBusinessField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actNatureBusiness);
        currencyField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.atCurrency);
        idTypeField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actIdType);
        incomeSourceField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actSourceOfIncome);
        bankCountryField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actBankCountry);
        validUntilField = (ClearableEditText) rootView.findViewById(R.id.etValidUntil);
        dobField = (ClearableEditText) rootView.findViewById(R.id.etDOB);
        idAddressField = (ClearableEditText) rootView.findViewById(R.id.etIDAddress);
        fullNameField = (ClearableEditText) rootView.findViewById(R.id.etFullName);
        (identityCardField = (ClearableEditText) rootView.findViewById(R.id.etIdentityNumber))
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        try {
                            identityCardField.setText(identityCardField.getText().toString().toUpperCase());
                        } catch (Exception e) {
                        }
                    }
                });
        frontPhotoRipple = (MaterialRippleLayout) rootView.findViewById(R.id.MRLFrontPhoto);
        backPhotoRipple = (MaterialRippleLayout) rootView.findViewById(R.id.MRLBackPhoto);
        selfiePhotoRipple = (MaterialRippleLayout) rootView.findViewById(R.id.MRLSelfiePhoto);
        companyField = (ClearableEditText) rootView.findViewById(R.id.etCompany);
        salaryField = (ClearableEditText) rootView.findViewById(R.id.etSalary);
        identityNumberField = (ClearableEditText) rootView.findViewById(R.id.etWorkPermit);
        workPermitLayout = (TextInputLayout) rootView.findViewById(R.id.tiWorkPermit);
        residingAddressField = (ClearableEditText) rootView.findViewById(R.id.etResidingAddress);
        issueDateField = (ClearableEditText) rootView.findViewById(R.id.etIssueDate);
        workPassExpiryField = (ClearableEditText) rootView.findViewById(R.id.etValidUntilWorkOrPassport);
        idFrontLayout = (LinearLayout) rootView.findViewById(R.id.LLIDFront);
        idBackLayout = (LinearLayout) rootView.findViewById(R.id.LLIDBack);
        faceLayout = (LinearLayout) rootView.findViewById(R.id.LLIDFace);
        natureBusinessLayout = (LinearLayout) rootView.findViewById(R.id.LLNatureBusiness);
        occupationLayout = (LinearLayout) rootView.findViewById(R.id.LLOccupation);
        idFrontImage = (ImageView) rootView.findViewById(R.id.ivIDFront);
        idBackImage = (ImageView) rootView.findViewById(R.id.ivIDBack);
        addressProofImage = (ImageView) rootView.findViewById(R.id.address_proof);
        registrationText = (TextView) rootView.findViewById(R.id.tvRegistration);
        idFrontLabel = (TextView) rootView.findViewById(R.id.tv_idfront);
        idBackLabel = (TextView) rootView.findViewById(R.id.tv_idback);
        idFaceLabel = (TextView) rootView.findViewById(R.id.tv_selfie);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        faceImage = (ImageView) rootView.findViewById(R.id.ivIDFace);
        ivCameraIDFront = (ImageView) rootView.findViewById(R.id.ivCameraIDFront);
        ivCameraIDBack = (ImageView) rootView.findViewById(R.id.ivCameraIDBack);
        addressProofIcon = (ImageView) rootView.findViewById(R.id.icn_address_proof);
        cameraImage = (ImageView) rootView.findViewById(R.id.ivCameraFace);
        maleRadio = (RadioButton) rootView.findViewById(R.id.rbMale);
        femaleRadio = (RadioButton) rootView.findViewById(R.id.rbFemale);
        declarationCheckBox1 = (CheckBox) rootView.findViewById(R.id.cbVerify1);
        declarationCheckBox2 = (CheckBox) rootView.findViewById(R.id.cbVerify2);
        issueDateLayout = (TextInputLayout) rootView.findViewById(R.id.tiIssueDate);
        expiryLayout = (TextInputLayout) rootView.findViewById(R.id.tiValidUntilWorkOrPassport);
        // The skip button is hidden unless skipAllowed. Tapping it goes to the home screen with
        // code 100.
        Button button = skipButton = (Button) rootView.findViewById(R.id.skip);
        if (!skipAllowed) {
            button.setVisibility(View.GONE);
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppUtils.goToHome(getHostActivity(), 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sameAddressCheckBox = (CheckBox) rootView.findViewById(R.id.cbResidensialSameLikeIDAddr);
        // Taken once at bind time. Issue and birth dates may not be after this moment, and
        // valid-until and pass expiry may not be before it.
        Calendar instance = Calendar.getInstance();
        (issueDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                DateTime time = DateTime.now().withYear(year);
                // The picker month is zero-based, so 0 becomes January (1). The field first
                // receives year-MM-dd text plus a space, which is saved as the ISO value, and is
                // then overwritten with the dd MMM yyyy display form.
                int month = monthOfYear + 1;
                AbstractDateTime date = time.withMonthOfYear(month).withDayOfMonth(dayOfMonth);
                issueDateField.setText(new StringBuilder().append(year).append("-")
                        .append(AppUtils.padZero(String.valueOf(month))).append("-")
                        .append(AppUtils.padZero(String.valueOf(dayOfMonth))).append(" "));
                issueDateIso = issueDateField.getText().toString();
                issueDateField.setText(date.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)))
                .getDatePicker().setMaxDate(instance.getTimeInMillis());
        (dobPicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                DateTime time = DateTime.now().withYear(year);
                // Same two-step write as the issue date, storing dobIso.
                int month = monthOfYear + 1;
                AbstractDateTime date = time.withMonthOfYear(month).withDayOfMonth(dayOfMonth);
                dobField.setText(new StringBuilder().append(year).append("-")
                        .append(AppUtils.padZero(String.valueOf(month))).append("-")
                        .append(AppUtils.padZero(String.valueOf(dayOfMonth))).append(" "));
                dobIso = dobField.getText().toString();
                dobField.setText(date.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)))
                .getDatePicker().setMaxDate(instance.getTimeInMillis());
        (validUntilPicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                DateTime time = DateTime.now().withYear(year);
                // Same two-step write, storing validUntilIso. This picker only allows today or
                // later.
                int month = monthOfYear + 1;
                AbstractDateTime date = time.withMonthOfYear(month).withDayOfMonth(dayOfMonth);
                validUntilField.setText(new StringBuilder().append(year).append("-")
                        .append(AppUtils.padZero(String.valueOf(month))).append("-")
                        .append(AppUtils.padZero(String.valueOf(dayOfMonth))).append(" "));
                validUntilIso = validUntilField.getText().toString();
                validUntilField.setText(date.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)))
                .getDatePicker().setMinDate(instance.getTimeInMillis());
        (workPassExpiryPicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                DateTime time = DateTime.now().withYear(year);
                // Same two-step write, storing passExpiryIso. This picker only allows today or
                // later.
                int month = monthOfYear + 1;
                AbstractDateTime date = time.withMonthOfYear(month).withDayOfMonth(dayOfMonth);
                workPassExpiryField.setText(new StringBuilder().append(year).append("-")
                        .append(AppUtils.padZero(String.valueOf(month))).append("-")
                        .append(AppUtils.padZero(String.valueOf(dayOfMonth))).append(" "));
                passExpiryIso = workPassExpiryField.getText().toString();
                workPassExpiryField.setText(date.toString("dd MMM yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)))
                .getDatePicker().setMinDate(instance.getTimeInMillis());
        // Investor mode relabels submit, binds the bank and account fields and the third
        // declaration, and wires the terms link.
        if (registrationMode == 4) {
            submitButton.setText(getString(R.string.done));
            bankNameField = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actBankName);
            AppUtils.applyInputFilter(accountHolderField = (ClearableEditText) rootView.findViewById(R.id.etNameBankAccount));
            accountNumberField = (ClearableEditText) rootView.findViewById(R.id.etAccountNo);
            accountNoLayout = (TextInputLayout) rootView.findViewById(R.id.tiAcountNo);
            declarationCheckBox3 = (CheckBox) rootView.findViewById(R.id.cbVerify3);
            (verifyTermsLink = (TextView) rootView.findViewById(R.id.tvVerify3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebFragment2 webFragment = new WebFragment2();
                    webFragment.setTitle(getString(R.string.tnc));
                    webFragment.setMode(2);
                    // ServiceUrls.fallbackBaseUrl equal to "live", ignoring case, chooses one of
                    // the two terms pages. Any other value chooses the other.
                    if (ServiceUrls.fallbackBaseUrl.compareToIgnoreCase("live") == 0) {
                        webFragment.setUrl("https://terms.example/loan/invest/terms_and_conditions.html");
                    } else {
                        webFragment.setUrl("https://terms-dev.example/loan/invest/terms_and_conditions.html");
                    }
                    if (navigator != null) {
                        navigator.navigateToChild(webFragment);
                    } else {
                        getHostActivity().pushFragment(webFragment);
                    }
                }
            });
            registrationText.setGravity(Gravity.CENTER);
            userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("unverified");
        }
        // Opens AddressProofFragment with this fragment as listener. The proof path comes back
        // through setAddressProofPath for loadPhotoImages and submitKyc to use.
        addressProofLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressProofFragment proofFragment = new AddressProofFragment();
                proofFragment.setListener(KycVerificationFragment.this);
                if (originScreen == 109) {
                    getHostActivity().hideSoftKeyboard();
                    if (navigator != null) {
                        navigator.navigateToChild(proofFragment);
                    } else if (flowNavigator != null) {
                        flowNavigator.pushFragment(proofFragment);
                    } else {
                        getHostActivity().pushFragment(proofFragment);
                    }
                    getHostActivity().hideSoftKeyboard();
                    navigatedAway = true;
                } else {
                    getHostActivity().hideSoftKeyboard();
                    if (navigator != null) {
                        navigator.navigateToChild(proofFragment);
                    } else if (flowNavigator != null) {
                        flowNavigator.pushFragment(proofFragment);
                    } else {
                        getHostActivity().pushFragment(proofFragment);
                    }
                    getHostActivity().hideSoftKeyboard();
                    navigatedAway = true;
                }
            }
        });
        identityNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The Next action is consumed and does nothing, so focus does not move on from the
                // ID number field.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppHelper.isEmpty(view.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Copies every non-empty OCR field into the form, converting dd-MM-yyyy dates into both the
     * ISO field and the display text. In singpassMode the name, birth date, nationality, ID number
     * and gender are left untouched. Everything sits in one try, so the first exception stops the
     * remaining fields from being filled. Examples are an unparsable date, or a null
     * hostCountryCode when an address is present.
     */
    public void applyOcrResult(OCRResult result) {
        try {
            if (!AppHelper.isEmpty(result.getResult().getName()) && !singpassMode) {
                fullNameField.setText(result.getResult().getName());
            }

            // dd-MM-yyyy text becomes yyyy-MM-dd in issueDateIso and dd MMM yyyy in the field.
            if (!AppHelper.isEmpty(result.getResult().getDateIssue())) {
                AbstractDateTime currentFormat = AppHelper.parseDateTime(result.getResult().getDateIssue(),
                        "dd-MM-yyyy");
                issueDateIso = currentFormat.toString("yyyy-MM-dd");
                issueDateField.setText(currentFormat.toString("dd MMM yyyy"));
            }

            if (!singpassMode && !AppHelper.isEmpty(result.getResult().getDob())) {
                AbstractDateTime currentFormat = AppHelper.parseDateTime(result.getResult().getDob(),
                        "dd-MM-yyyy");
                dobIso = currentFormat.toString("yyyy-MM-dd");
                dobField.setText(currentFormat.toString("dd MMM yyyy"));
            }
            // An expiry fills both the valid-until and the pass expiry fields, but only
            // passExpiryIso is stored.
            if (!AppHelper.isEmpty(result.getResult().getDateExpire())) {
                AbstractDateTime currentFormat = AppHelper.parseDateTime(result.getResult().getDateExpire(),
                        "dd-MM-yyyy");
                currentFormat.toString("yyyy-MM-dd");
                validUntilField.setText(currentFormat.toString("dd MMM yyyy"));
                passExpiryIso = currentFormat.toString("yyyy-MM-dd");
                workPassExpiryField.setText(currentFormat.toString("dd MMM yyyy"));
            }
            if (!AppHelper.isEmpty(result.getResult().getAddress())) {
                AddressDraft addressDraft = new AddressDraft();
                // For an "sg" host, country, province and city are fixed to the Singapore codes.
                // With a postal code as well, the draft is marked valid and applyAddress uses it
                // whole. Other hosts give an invalid draft, and applyAddress rebuilds from stored
                // address data.
                if (hostCountryCode.equalsIgnoreCase("sg")) {
                    addressDraft.setAddress2(result.getResult().getAddress());
                    addressDraft.setCountryName("Singapore");
                    addressDraft.setCountryCode("SG");
                    addressDraft.setProvinceName("Singapore");
                    addressDraft.setProvinceCode("SG-SG");
                    addressDraft.setCityName("Singapore");
                    addressDraft.setCityCode("SG");
                } else {
                    addressDraft.setAddress2(result.getResult().getAddress());
                }

                if (!AppHelper.isEmpty(result.getResult().getPostal())) {
                    addressDraft.setPostalCode(result.getResult().getPostal());
                    if (hostCountryCode.equalsIgnoreCase("sg")) {
                        addressDraft.setValid(true);
                    }
                }

                applyAddress(addressDraft);
            }

            if (!AppHelper.isEmpty(result.getResult().getNationality())) {
                // The first nationality whose lowercase form contains the OCR value wins. For
                // example, "indonesia" selects "Indonesian".
                for (String nationality : nationalities) {
                    if (nationality.toLowerCase().contains(result.getResult().getNationality().toLowerCase())) {
                        if (!singpassMode) {
                            nationalityField.setText(nationality);
                        }
                        break;
                    }
                }
            }

            if (!singpassMode && !AppHelper.isEmpty(result.getResult().getIdNo())) {
                identityNumberField.setText(result.getResult().getIdNo());
            }

            if (!AppHelper.isEmpty(result.getResult().getEmployerName())) {
                companyField.setText(result.getResult().getEmployerName());
            }

            if (!singpassMode && !AppHelper.isEmpty(result.getResult().getGender())) {
                // Only "m", in any case, means male. Every other value means female.
                if (result.getResult().getGender().equalsIgnoreCase("m")) {
                    maleRadio.setChecked(true);
                } else {
                    femaleRadio.setChecked(true);
                }
            }

            // Any occupation switches the income source to Salary. The field is filled only when
            // the OCR value equals a listed occupation, ignoring case.
            if (!AppHelper.isEmpty(result.getResult().getOccupation())) {
                String oc = result.getResult().getOccupation();
                applyIncomeSource(1);
                new ArrayList<String>();
                for (String name : occupationAttribute.getList().getNone()) {
                    if (name.equalsIgnoreCase(oc)) {
                        occupationField.setText(oc);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the residing address text and consolidatedAddress. A valid draft is used as it is.
     * Otherwise street and postal code come from consolidatedAddress, else personConsolidated,
     * else the profile's host address. Province, country and city names are then looked up by code
     * in the loaded responses. If any of the five parts ends up empty, the codes stored are the
     * profile's host address codes instead.
     */
    public void applyAddress(AddressDraft addressDraft) {
        // The province name defaults to SINGAPORE when no province code matches.
        String provinceAddress = "SINGAPORE";
        String addressLine = "";
        String postalCode = "";
        String cityAddress = "";
        String provinceCode = "";
        String countryAddress = "";
        String countryCode = "";
        Exception error;
        try {
            if (addressDraft != null && addressDraft.isValid()) {
                String draftAddress = addressDraft.getAddress2();
                String draftProvinceName = addressDraft.getProvinceName();
                String draftCityName = addressDraft.getCityName();
                String draftCountryName = addressDraft.getCountryName();
                String draftPostalCode = addressDraft.getPostalCode2();
                String draftProvinceCode = addressDraft.getProvinceCode();
                String draftCityCode = addressDraft.getCityCode();
                String draftCountryCode = addressDraft.getCountryCode2();
                // The format is street, province, city, country, then postal code after a space.
                // Street L, province P, city C, country N and postal Z give "L, P, C, N Z".
                String address = draftAddress + ", " + draftProvinceName + ", " + draftCityName + ", "
                        + draftCountryName + " " + draftPostalCode;
                residingAddressField.setText(address);
                consolidatedAddress = new ConsolidateAddress();
                consolidatedAddress.setAddress(draftAddress);
                consolidatedAddress.setProvinceCode(draftProvinceCode);
                consolidatedAddress.setCityCode(draftCityCode);
                consolidatedAddress.setCountryCode(draftCountryCode);
                consolidatedAddress.setPostalCode(draftPostalCode);
                consolidatedAddress.setConsolidateAddress(residingAddressField.getText().toString());
                setConsolidatedAddress(consolidatedAddress);
                return;
            }
            // A draft's postal code is used only when consolidatedAddress is null and a draft was
            // passed in.
            if (consolidatedAddress != null) {
                addressLine = consolidatedAddress.getAddress();
                postalCode = consolidatedAddress.getPostalCode();
            } else if (personConsolidated != null) {
                addressLine = personConsolidated.getAddress();
                if (addressDraft != null) {
                    postalCode = addressDraft.getPostalCode2();
                } else {
                    postalCode = personConsolidated.getPostalCode();
                }
            } else {
                addressLine = profile.getResult().getHostAddress().getAddress();
                if (addressDraft != null) {
                    postalCode = addressDraft.getPostalCode2();
                } else {
                    postalCode = profile.getResult().getHostAddress().getPostalCode();
                }
            }

            // selectedProvince must be loaded, or the catch prints and returns before the field is
            // touched. The break only leaves the inner loop, so a later result that matches again
            // overwrites the values.
            for (com.obnomex.slide.userapp.model.province.Result result : selectedProvince.getResult()) {
                for (ProvinceList provinceItem : result.getProvinceList()) {
                    // The same precedence (residing, then ID, then profile) decides which code
                    // each province item is compared with.
                    if (consolidatedAddress != null) {
                        if (consolidatedAddress.getProvinceCode().equalsIgnoreCase(provinceItem.getCode())) {
                            provinceAddress = provinceItem.getName();
                            provinceCode = provinceItem.getCode();
                            provinceList = provinceItem;
                            break;
                        }
                        continue;
                    }
                    if (personConsolidated != null) {
                        if (personConsolidated.getProvinceCode().equalsIgnoreCase(provinceItem.getCode())) {
                            provinceAddress = provinceItem.getName();
                            provinceCode = provinceItem.getCode();
                            provinceList = provinceItem;
                            break;
                        }
                        continue;
                    }
                    if (profile.getResult().getHostAddress().getProvince().equals(provinceItem.getCode())) {
                        provinceAddress = provinceItem.getName();
                        provinceCode = provinceItem.getCode();
                        provinceList = provinceItem;
                        break;
                    }
                }
            }

            // Country resolution follows the same precedence. The outer break stops at the first
            // matching country and also sets selectedCountry.
            for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult()) {
                if (consolidatedAddress != null) {
                    if (consolidatedAddress.getCountryCode().equalsIgnoreCase(result.getCode())) {
                        countryAddress = result.getName();
                        countryCode = result.getCode();
                        selectedCountry = result;
                        break;
                    }
                } else if (personConsolidated != null) {
                    if (personConsolidated.getCountryCode().equalsIgnoreCase(result.getCode())) {
                        countryAddress = result.getName();
                        countryCode = result.getCode();
                        selectedCountry = result;
                        break;
                    }
                } else if (profile.getResult().getHostAddress().getCountry().equals(result.getCode())) {
                    countryAddress = result.getName();
                    selectedCountry = result;
                    countryCode = result.getCode();
                    break;
                }
            }
        } catch (Exception e) {
            error = e;
            error.printStackTrace();
            return;
        }

        String cityCode = "";
        try {
            try {
                // City lookups fail while cities are not loaded. The empty catch leaves the city
                // blank, which makes the completeness test below fall back to the profile codes.
                for (com.obnomex.slide.userapp.model.city.Result result : cityList.getResult()) {
                    for (CityList cityItem : result.getCityList()) {
                        if (consolidatedAddress != null) {
                            if (consolidatedAddress.getCityCode().equalsIgnoreCase(cityItem.getCode())) {
                                cityAddress = cityItem.getName();
                                cityCode = cityItem.getCode();
                                break;
                            }
                            continue;
                        }
                        if (personConsolidated != null) {
                            if (personConsolidated.getCityCode().equalsIgnoreCase(cityItem.getCode())) {
                                cityAddress = cityItem.getName();
                                cityCode = cityItem.getCode();
                                break;
                            }
                            continue;
                        }
                        if (profile.getResult().getHostAddress().getCity().equals(cityItem.getCode())) {
                            cityAddress = cityItem.getName();
                            cityCode = cityItem.getCode();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }

            String address = addressLine + ", " + provinceAddress + ", "
                    + cityAddress + ", " + countryAddress + " "
                    + postalCode;
            residingAddressField.setText(address);
            consolidatedAddress = new ConsolidateAddress();
            // Every part must be non-empty for the resolved codes to be kept.
            if (!AppHelper.isEmpty(addressLine)
                    && !AppHelper.isEmpty(provinceAddress)
                    && !AppHelper.isEmpty(cityAddress)
                    && !AppHelper.isEmpty(countryAddress)
                    && !AppHelper.isEmpty(postalCode)) {
                consolidatedAddress.setAddress(addressLine);
                consolidatedAddress.setProvinceCode(provinceCode);
                consolidatedAddress.setCityCode(cityCode);
                consolidatedAddress.setCountryCode(countryCode);
                consolidatedAddress.setPostalCode(postalCode);
            } else {
                // profile must be present here. If it is not, the exception is caught and printed
                // after the text field has already been updated.
                consolidatedAddress.setAddress(profile.getResult().getHostAddress().getAddress().toString());
                consolidatedAddress.setProvinceCode(profile.getResult().getHostAddress().getProvince().toString());
                consolidatedAddress.setCityCode(profile.getResult().getHostAddress().getCity().toString());
                consolidatedAddress.setCountryCode(profile.getResult().getHostAddress().getCountry().toString());
                consolidatedAddress.setPostalCode(profile.getResult().getHostAddress().getPostalCode().toString());
            }
            consolidatedAddress.setConsolidateAddress(residingAddressField.getText().toString());
            setConsolidatedAddress(consolidatedAddress);
            return;
        } catch (Exception e) {
            error = e;
        }
        error.printStackTrace();
    }

    /**
     * Rebuilds both bank pickers for one country. The full bank_code list is copied from
     * bankAttributeResults into bankAttribute, and country names are attached to each bank. A null
     * country means the wallet currency code prefix, so "IDR" gives "ID", and a name is mapped to
     * its code. That country's banks, sorted by name, feed the bank popup, and the distinct
     * country names, sorted, feed the country popup.
     */
    public void setupBankPickers(String country) {
        com.obnomex.slide.userapp.model.bankattribute.Result bankCodeSource = null;
        for (com.obnomex.slide.userapp.model.bankattribute.Result result : bankAttributeResults) {
            if (result.getAttribute().equalsIgnoreCase("bank_code")) {
                bankCodeSource = result;
                break;
            }
        }
        ArrayList<Value> destination = new ArrayList<>();
        // bankAttributeResults must already hold a bank_code entry. BankAttributeTask fills it
        // before the first call.
        for (Value value : bankCodeSource.getValue()) {
            destination.add(value);
        }
        com.obnomex.slide.userapp.model.bankattribute.Result bankCodeTarget = null;
        for (com.obnomex.slide.userapp.model.bankattribute.Result result : bankAttribute.getResult()) {
            if (result.getAttribute().equalsIgnoreCase("bank_code")) {
                bankCodeTarget = result;
                break;
            }
        }
        bankCodeTarget.setValue(destination);
        for (Value value : bankCodeTarget.getValue()) {
            for (com.obnomex.slide.userapp.model.countrylist.Result countryResult : countryList.getResult()) {
                if (value.getCountryCode().equalsIgnoreCase(countryResult.getCode())) {
                    value.setCountryName(countryResult.getName());
                    break;
                }
            }
        }
        try {
            if (country == null) {
                // With no walletBalance the substring call throws, and the catch defaults to
                // Singapore and SG.
                country = walletBalance.getCountryCurrencyCode().substring(0, 2);
                for (Value bankCountry : bankCodeTarget.getValue()) {
                    try {
                        if (bankCountry.getCountryCode().equalsIgnoreCase(country)) {
                            bankCountryField.setText(bankCountry.getCountryName());
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // A name with no match leaves country holding the name itself, and the code filter
                // below then finds no banks.
                for (Value bankCountry : bankCodeTarget.getValue()) {
                    try {
                        if (bankCountry.getCountryName().equalsIgnoreCase(country)) {
                            country = bankCountry.getCountryCode();
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            bankCountryField.setText("Singapore");
            country = "SG";
        }

        ArrayList<Value> countryBanks = new ArrayList<>();
        for (Value value : bankCodeTarget.getValue()) {
            try {
                if (value.getCountryCode().equalsIgnoreCase(country)) {
                    countryBanks.add(value);
                }
            } catch (Exception e) {
            }
        }
        // Taken before the narrowing setValue below, so it still holds the banks of every country
        // for the country list.
        countryBankValues = (ArrayList<Value>) bankCodeTarget.getValue();
        ArrayList<String> countryTempValues = new ArrayList<>();
        for (Value value : countryBankValues) {
            countryTempValues.add(value.getCountryName());
        }
        // HashSet drops repeated country names, and the sort below restores a stable order.
        HashSet<String> set = new HashSet<>(countryTempValues);
        ArrayList<String> countryValues = new ArrayList<>(set);
        bankCodeTarget.setValue(countryBanks);
        Collections.sort(bankCodeTarget.getValue(), new Comparator<Value>() {
            @Override
            public int compare(Value lhs, Value rhs) {
                return lhs.getValue().compareToIgnoreCase(rhs.getValue());
            }
        });
        bankValues = (ArrayList<Value>) bankCodeTarget.getValue();

        Collections.sort(countryValues, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });
        final StringListAdapter bankCountryAdapter = new StringListAdapter(getActivity(), countryValues);
        bankCountryAdapter.setFilterEnabled(true);

        bankDropDown = new AutoCompletePopup(getActivity(),
                getString(R.string.bank), bankCountryField.getText().toString(),
                11007, bankCountryField,
                bankCountryAdapter, bankCountryAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bankCountryField.setText(bankCountryAdapter.getItem(position));
                // Choosing a country rebuilds both pickers for it and clears the previously chosen
                // bank.
                setupBankPickers(bankCountryAdapter.getItem(position));
                bankNameField.setText("");
            }
        });

        bankCountryField.setOnTouchListener(new View.OnTouchListener() {
            // The bank pickers open on any touch event, including the initial press.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bankDropDown.setSearchText(bankCountryField.getText().toString());
                bankDropDown.show();
                return true;
            }
        });

        final BankAttributeAdapter bankAdapter = new BankAttributeAdapter(getActivity(), bankValues);
        bankAdapter.setFilterEnabled(true);

        bankNameDropDown = new AutoCompletePopup(getActivity(),
                getString(R.string.bank), bankNameField.getText().toString(),
                11004, bankNameField,
                bankAdapter, bankAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onBankItemSelected(bankAdapter, position);
            }
        });

        bankNameField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bankNameDropDown.setSearchText(bankNameField.getText().toString());
                bankNameDropDown.show();
                return true;
            }
        });
    }

    /**
     * Finds the supported-document set for hostCountryCode. documentType becomes the matching type
     * code from that set, compared ignoring case, or null when the country or the type is absent.
     * Before CountryDocumentsTask has run, countryDocumentList is null, and the exception is
     * printed with documentType left unchanged.
     */
    public void selectDocumentType(String documentTypeName) {
        try {
            if (hostCountryCode == null) {
                hostCountryCode = userLogin.getResult().getUser().getHostAddress().getCountry().toString();
            }
        } catch (Exception e) {
            hostCountryCode = "SG";
        }
        try {
            boolean selectionFound = false;
            for (CountryDocuments documents : countryDocumentList) {
                try {
                    // The first country whose code equals the host's ends the search. Entries
                    // whose code lookup throws are skipped.
                    if (!documents.getCountryCode3().equalsIgnoreCase(hostCountryCode)) {
                        continue;
                    }
                    selectedCountryDocuments = documents;
                    selectionFound = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                break;
            }
            if (selectionFound) {
                boolean typeFound = false;
                for (DocumentType type : selectedCountryDocuments.getDocumentTypes()) {
                    if (documentTypeName.equalsIgnoreCase(type.getCode2())) {
                        // The stored value uses the service's spelling. For example, "Work Permit"
                        // typed in the field stores "work permit" if that is the service code.
                        documentType = type.getCode2();
                        typeFound = true;
                    }
                }
                if (!typeFound) {
                    documentType = null;
                }
                return;
            }
            documentType = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAddressProofPath(String path) {
        addressProofPath = path;
    }

    /**
     * Sets the ID address (personConsolidated), not the residing one.
     */
    public void setSavedAddress(ConsolidateAddress addressSource) {
        personConsolidated = addressSource;
    }

    public void setInvestmentFilter(InvestMainFragment filter) {
        investmentFilter = filter;
    }

    public void setInvestmentListing(com.obnomex.slide.userapp.model.investor.listing.Result result) {
        investmentListing = result;
    }

    public void setSingpassMode(boolean value) {
        singpassMode = value;
    }

    public void setSalaryFragment(EmployerSetupFragment fragment) {
        salaryFragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Does nothing once the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }
        if (registrationMode == 3) {
            AppHelper.showConfirm(getActivity(), getResources().getString(R.string.are_you_sure_you_want_to_exit_salary),
                    new AppHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            isActive = false;
                            getHostActivity().onBackPressed();
                        }
                    });
        } else {
            AppHelper.showConfirm(getActivity(), getResources().getString(R.string.yourremitnotcompleted),
                    new AppHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            isActive = false;
                            getHostActivity().onBackPressed();
                        }
                    });
        }
    }

    public void setFormFragment(RemittanceSearchFragment formFragment) {
        pageCallback = formFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setFlowNavigator(MeTabFragment navigatorFragment) {
        flowNavigator = navigatorFragment;
    }

    public void setNavigator(HomeTabFragment navigatorFragment) {
        navigator = navigatorFragment;
    }

    public void setPersonData(PersonData data) {
        personData = data;
    }

    /**
     * Sets the residing address that submitKyc sends and refreshDropDowns reads.
     */
    public void setConsolidatedAddress(ConsolidateAddress consolidateAddress) {
        consolidatedAddress = consolidateAddress;
    }

    public void setFlowType(int value) {
        flowType = value;
    }

    public void setRegistrationMessage(String message) {
        registrationMessage = message;
    }

    public void setRegistrationMode(int mode) {
        registrationMode = mode;
    }

    public void setUserLogin(NewUserLogin model) {
        userLogin = model;
    }

    /**
     * Address assembled from OCR for applyAddress. Only a draft marked valid is used whole;
     * otherwise at most its postal code is taken. valid starts out false.
     */
    public class AddressDraft {
        private String postalCode;
        private String address;
        private String provinceName;
        private String cityName;
        private String countryName;
        private String provinceCode;
        private String cityCode;
        private String countryCode;
        private boolean valid = false;

        public String getAddress2() {
            return address;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getCountryCode2() {
            return countryCode;
        }

        public String getPostalCode2() {
            return postalCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public boolean isValid() {
            return valid;
        }

        public void setAddress2(String value) {
            address = value;
        }

        public void setCityName(String value) {
            cityName = value;
        }

        public void setCityCode(String value) {
            cityCode = value;
        }

        public void setValid(boolean value) {
            valid = value;
        }

        public void setCountryName(String value) {
            countryName = value;
        }

        public void setCountryCode(String value) {
            countryCode = value;
        }

        public void setPostalCode(String value) {
            postalCode = value;
        }

        public void setProvinceName(String value) {
            provinceName = value;
        }

        public void setProvinceCode(String value) {
            provinceCode = value;
        }
    }

    /**
     * One supported ID type of a country: its code, and the OCR type names for its front and back,
     * taken from a two-element JSON array.
     */
    public class DocumentType {
        private String code;
        private String frontType;
        private String backType;

        public String getBackType() {
            return backType;
        }

        public String getCode2() {
            return code;
        }

        public String getFrontType() {
            return frontType;
        }

        public void setBackType(String value) {
            backType = value;
        }

        public void setCode(String value) {
            code = value;
        }

        public void setFrontType(String value) {
            frontType = value;
        }
    }

    /**
     * One country key from the supported-document reply and the ID types listed under it.
     */
    public class CountryDocuments {
        private String countryCode;
        private List<DocumentType> documentTypes = null;

        public String getCountryCode3() {
            return countryCode;
        }

        public List<DocumentType> getDocumentTypes() {
            return documentTypes;
        }

        public void setCountryCode(String value) {
            countryCode = value;
        }

        public void setDocumentTypes(List<DocumentType> value) {
            documentTypes = value;
        }
    }

    /**
     * Parses the bank attributes twice into separate objects: bankAttribute is later narrowed by
     * setupBankPickers, while bankAttributeResults keeps the untouched results. Status 2107 is
     * success. Any other status shows the server message, and a failed check or parse shows the
     * response's error text or a generic error.
     */
    private class BankAttributeTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            String msg = AppUtils.getErrorMessage(getActivity(), response);
            try {
                if (!AppUtils.checkResponse(response, getActivity(), KycVerificationFragment.this)) {
                    throw new Exception(getString(R.string.show_error));
                }
                Gson gson = new GsonBuilder().create();
                BankAttribute attribute = gson.fromJson(response.body, BankAttribute.class);
                bankAttribute = gson.fromJson(response.body, BankAttribute.class);
                bankAttributeResults = new ArrayList<>(attribute.getResult());
                if (bankAttribute.getStatusCode() != 2107) {
                    msg = bankAttribute.getMessage().toString();
                    throw new Exception(getString(R.string.show_error));
                }
                setupBankPickers(null);
            } catch (Exception e) {
                if (!AppHelper.isEmpty(msg)) {
                    AppHelper.showMessage(getActivity(), msg);
                } else {
                    AppHelper.showGenericError(getActivity());
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the profile reply. On status 3024 the saved attributes are looked up off the main
     * thread, and the form, photos, dropdowns and address chain are filled on the main thread. The
     * supported-document request (111) is dispatched at the end, unless the response check fails
     * first.
     */
    public class ProfileTask extends ApiRequest {
        @Override
        protected void onResponse(final ApiResponse response) {
            // A failed response check returns before request 111, so the document list is not
            // loaded in that case.
            if (!AppUtils.checkResponse(response, getActivity(), KycVerificationFragment.this)) {
                return;
            }

            try {
                AppUtils.getErrorMessage(getActivity(), response);
                Gson gson = new GsonBuilder().create();
                profile = gson.fromJson(response.body, ProfileItem.class);
                // 3024 is the only status accepted. Any other status goes to the catch that shows
                // the error text.
                if (profile.getStatusCode().intValue() != 3024) {
                    if (!AppHelper.isEmpty(profile.getMessage().toString())) {
                        profile.getMessage().toString();
                    }
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                try {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            salaryUserAttribute = AppUtils.findUserAttribute(profile, "salary");
                            salaryCurrencyUserAttribute = AppUtils.findUserAttribute(profile, "salary_currency_code");
                            idTypeUserAttribute = AppUtils.findUserAttribute(profile, "id_type");
                            incomeSourceUserAttribute = AppUtils.findUserAttribute(profile, "income_source");
                            nationalityUserAttribute = AppUtils.findUserAttribute(profile, "nationality");
                            occupationUserAttribute = AppUtils.findUserAttribute(profile, "occupation");
                            companyUserAttribute = AppUtils.findUserAttribute(profile, "company_name");
                            natureBusinessUserAttribute = AppUtils.findUserAttribute(profile, "nature_business");
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void param) {
                            super.onPostExecute(param);
                            loadingView.hideLoading();
                            try {
                                // In investor mode, a user whose profile status is anything but
                                // unverified does not see the photo tiles.
                                if (!profile.getResult().getUserStatus().toString().equalsIgnoreCase("unverified")
                                        && registrationMode == 4) {
                                    frontPhotoRipple.setVisibility(View.GONE);
                                    backPhotoRipple.setVisibility(View.GONE);
                                    selfiePhotoRipple.setVisibility(View.GONE);
                                }

                                userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("unverified");

                                try {
                                    // A missing saved id_type makes getValue throw, and both rows
                                    // then keep their visibility.
                                    if (idTypeUserAttribute.getValue().toString().equalsIgnoreCase("NRIC")) {
                                        addressProofLayout.setVisibility(View.GONE);
                                        expiryLayout.setVisibility(View.GONE);
                                    } else {
                                        expiryLayout.setVisibility(View.VISIBLE);
                                        addressProofLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (!singpassMode) {
                                    if (profile.getResult().getFullName() == null) {
                                        fullNameField.setText("");
                                    } else {
                                        fullNameField.setText(profile.getResult().getFullName().toString());
                                    }
                                }

                                // The saved nationality is shown only when it appears in the
                                // attribute list, ignoring case. refreshDropDowns runs on each
                                // match.
                                if (nationalityUserAttribute != null) {
                                    for (String name : nationalityAttribute.getList().getNone()) {
                                        if (name.compareToIgnoreCase(nationalityUserAttribute.getValue()) == 0) {
                                            if (!singpassMode) {
                                                nationalityField.setText(nationalityUserAttribute.getValue());
                                            }
                                            refreshDropDowns();
                                        }
                                    }
                                }

                                if (!singpassMode) {
                                    // A saved ID type is shown as it is. Without one,
                                    // refreshDropDowns chooses a default.
                                    if (idTypeUserAttribute != null) {
                                        idTypeField.setText(idTypeUserAttribute.getValue());
                                    } else {
                                        refreshDropDowns();
                                    }
                                }
                                // The saved salary currency is applied first. The host-country
                                // loop after it always runs, so when the host country has a
                                // currency entry, that one is what remains.
                                if (salaryCurrencyUserAttribute != null) {
                                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result
                                            : countryCurrencies.getResult()) {
                                        if (result.getCode().compareToIgnoreCase(salaryCurrencyUserAttribute.getValue()) == 0) {
                                            currencyField.setText(result.getCurrencyInfo().getCode().toUpperCase());
                                            currencySymbol = result.getCurrencyInfo().getSymbol();
                                            salaryCurrencyCode = result.getCurrencyInfo().getCode();
                                        }
                                    }
                                }
                                if (companyUserAttribute != null) {
                                    companyField.setText(companyUserAttribute.getValue());
                                }

                                for (com.obnomex.slide.userapp.model.countrycurrency.Result result
                                        : countryCurrencies.getResult()) {
                                    if (result.getCountryCode().compareToIgnoreCase(
                                            profile.getResult().getHostAddress().getCountry()) == 0) {
                                        currencyField.setText(result.getCurrencyInfo().getCode().toUpperCase());
                                        currencySymbol = result.getCurrencyInfo().getSymbol();
                                        salaryCurrencyCode = result.getCurrencyInfo().getCode();
                                    }
                                }

                                if (salaryUserAttribute != null) {
                                    salaryField.setText(salaryUserAttribute.getValue());
                                }

                                // Nature of business, then occupation, then income source each set
                                // the visible section. The income source runs last and decides
                                // when it is present.
                                if (natureBusinessUserAttribute != null) {
                                    natureBusinessField.setText(natureBusinessUserAttribute.getValue());
                                    natureBusinessField.setOnFocusChangeListener(null);
                                    natureBusinessLayout.setVisibility(View.VISIBLE);
                                    natureBusinessField.setOnFocusChangeListener(natureBusinessFocusListener);
                                    occupationLayout.setVisibility(View.GONE);
                                }

                                if (occupationUserAttribute != null) {
                                    occupationField.setText(occupationUserAttribute.getValue());
                                    natureBusinessLayout.setVisibility(View.GONE);
                                    occupationField.setOnFocusChangeListener(null);
                                    occupationLayout.setVisibility(View.VISIBLE);
                                    occupationField.setOnFocusChangeListener(occupationFocusListener);
                                }

                                if (incomeSourceUserAttribute != null) {
                                    // Values containing "nature" or "Nature" count as Nature of
                                    // Business, and anything else counts as Salary.
                                    if (!incomeSourceUserAttribute.getValue().contains("nature")
                                            && !incomeSourceUserAttribute.getValue().contains("Nature")) {
                                        incomeSourceType = "Salary";
                                        natureBusinessLayout.setVisibility(View.GONE);
                                        occupationLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        incomeSourceType = "Nature of Business";
                                        natureBusinessLayout.setVisibility(View.VISIBLE);
                                        occupationLayout.setVisibility(View.GONE);
                                    }
                                    incomeSourceField.setText(incomeSourceUserAttribute.getValue());
                                } else {
                                    // With no saved income source, Salary is applied and the
                                    // occupation section shown.
                                    applyIncomeSource(1);
                                    occupationLayout.setVisibility(View.VISIBLE);
                                }

                                if (!singpassMode) {
                                    if (profile.getResult().getHostIdentity().getNumber() == null) {
                                        identityNumberField.setText("");
                                    } else {
                                        identityNumberField.setText(profile.getResult().getHostIdentity().getNumber().toString());
                                    }
                                }

                                // Profile dates arrive as yyyy-MM-dd HH:mm:ss and are split into a
                                // display form and an ISO form.
                                if (profile.getResult().getHostIdentity().getIssueDate() == null) {
                                    issueDateField.setText("");
                                } else {
                                    issueDateField.setText(AppHelper.formatDate(profile.getResult().getHostIdentity()
                                                    .getIssueDate().toString(), "yyyy-MM-dd HH:mm:ss",
                                            "dd MMM yyyy"));
                                    issueDateIso = AppHelper.formatDate(profile.getResult().getHostIdentity()
                                                    .getIssueDate().toString(), "yyyy-MM-dd HH:mm:ss",
                                            "yyyy-MM-dd");
                                }

                                if (!singpassMode) {
                                    if (profile.getResult().getHostIdentity().getExpiryDate() == null) {
                                        workPassExpiryField.setText("");
                                    } else {
                                        workPassExpiryField.setText(AppHelper.formatDate(profile.getResult()
                                                        .getHostIdentity().getExpiryDate().toString(),
                                                "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                        passExpiryIso = AppHelper.formatDate(profile.getResult()
                                                        .getHostIdentity().getExpiryDate().toString(),
                                                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                    }

                                    try {
                                        if (!AppHelper.isEmpty(profile.getResult().getDob().toString())) {
                                            dobField.setText(AppHelper.formatDate(profile.getResult().getDob()
                                                    .toString(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                            dobIso = AppHelper.formatDate(profile.getResult().getDob()
                                                    .toString(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                        }
                                    } catch (Exception ni) {
                                    }
                                }
                                // Gender is set only on a first load, not after returning from a
                                // child screen. A null gender means male.
                                if (!singpassMode && !navigatedAway) {
                                    if (profile.getResult().getGender() == null) {
                                        maleRadio.setChecked(true);
                                    } else if (profile.getResult().getGender().equals("M")) {
                                        femaleRadio.setChecked(false);
                                        maleRadio.setChecked(true);
                                    } else {
                                        maleRadio.setChecked(false);
                                        femaleRadio.setChecked(true);
                                    }
                                }

                                // selectedCountry follows the same address precedence as
                                // applyAddress: residing, then ID, then profile host.
                                for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult()) {
                                    if (consolidatedAddress != null) {
                                        if (consolidatedAddress.getCountryCode().equalsIgnoreCase(result.getCode())) {
                                            selectedCountry = result;
                                            break;
                                        }
                                    } else if (personConsolidated != null) {
                                        if (personConsolidated.getCountryCode().equalsIgnoreCase(result.getCode())) {
                                            selectedCountry = result;
                                            break;
                                        }
                                    } else if (profile.getResult().getHostAddress().getCountry()
                                            .equals(result.getCode())) {
                                        selectedCountry = result;
                                        break;
                                    }
                                }

                                // If any part of the host address is absent, the residing field
                                // only takes consolidatedAddress's text, if that is set.
                                if (profile.getResult().getHostAddress().getAddress() == null
                                        || profile.getResult().getHostAddress().getProvince() == null
                                        || profile.getResult().getHostAddress().getCity() == null
                                        || profile.getResult().getHostAddress().getCountry() == null
                                        || profile.getResult().getHostAddress().getPostalCode() == null) {
                                    syncResidingAddressView();
                                }

                                AppHelper.isFieldEmpty(identityNumberField);

                                loadPhotoImages();

                                refreshDropDowns();

                                // Starts province loading for selectedCountry. This leads through
                                // onProvinceLoaded to city loading and the rebuilt address.
                                dispatchRequest(1001);
                            } catch (Exception e) {
                                if (!AppHelper.isEmpty(AppUtils.getErrorMessage(getActivity(), response))) {
                                    loadingView.showError("", AppUtils.getErrorMessage(getActivity(), response));
                                } else {
                                    loadingView.showError("", "");
                                }
                            }
                        }
                    }.executeOnExecutor(asyncExecutor);
                } catch (Exception ae) {
                    AppUtils.handleException(getActivity(), ae);
                }
            } catch (Exception e) {
                try {
                    String msg = AppUtils.getErrorMessage(getActivity(), response);
                    if (!AppHelper.isEmpty(msg)) {
                        loadingView.showError("", msg);
                    }
                } catch (Exception e3) {
                    AppUtils.logDebug(getActivity(), e3.getMessage().toString());
                }
            }

            // Runs right after the background task is queued, so the document list may arrive
            // before the form above is filled.
            if (occupationPopup != null) {
                occupationPopup.setSuppressShow(true);
            }
            dispatchRequest(111);
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Turns the person data's nationality code into a display name. Status 3057 is success, and
     * the result text goes into the nationality field. Failures show the response's error text
     * when there is any.
     */
    public class NationalityTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            if (!AppUtils.checkResponse(response, getActivity(), KycVerificationFragment.this)) {
                return;
            }
            try {
                AppUtils.getErrorMessage(getActivity(), response);
                SimpleJSON data = new GsonBuilder().create().fromJson(response.body, SimpleJSON.class);
                if (data.getStatusCode().intValue() != 3057) {
                    if (!AppHelper.isEmpty(personData.getMessage().toString())) {
                        personData.getMessage().toString();
                    }
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                nationalityField.setText(data.getResult());
            } catch (Exception ex) {
                try {
                    String msg = AppUtils.getErrorMessage(getActivity(), response);
                    if (!AppHelper.isEmpty(msg)) {
                        loadingView.showError("", msg);
                    }
                } catch (Exception e) {
                    AppUtils.logDebug(getActivity(), e.getMessage().toString());
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Turns the person data's pass type code into an ID type name. Status 3057 is success, and the
     * result text goes into the ID type field.
     */
    public class IdTypeTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            if (!AppUtils.checkResponse(response, getActivity(), KycVerificationFragment.this)) {
                return;
            }
            try {
                AppUtils.getErrorMessage(getActivity(), response);
                SimpleJSON data = new GsonBuilder().create().fromJson(response.body, SimpleJSON.class);
                if (data.getStatusCode().intValue() != 3057) {
                    if (!AppHelper.isEmpty(personData.getMessage().toString())) {
                        personData.getMessage().toString();
                    }
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                idTypeField.setText(data.getResult());
            } catch (Exception ex) {
                try {
                    String msg = AppUtils.getErrorMessage(getActivity(), response);
                    if (!AppHelper.isEmpty(msg)) {
                        loadingView.showError("", msg);
                    }
                } catch (Exception e) {
                    AppUtils.logDebug(getActivity(), e.getMessage().toString());
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Uploads one photo. On status 3025 it marks the tile done and stores the returned URL in the
     * profile, so loadPhotoImages and submitKyc see it. requestCode 106 is the face, 107 and 114
     * the front, 108 and 115 the back.
     */
    private class ImageUploadTask extends ApiRequest {
        private int requestCode;
        private boolean chainNext = true;

        public void setChainNext(boolean value) {
            chainNext = value;
        }

        public void setRequestCode(int value) {
            requestCode = value;
        }

        /**
         * Progress display is forced off for this task, whatever the caller asks.
         */
        @Override
        public void setShowProgress(boolean showProgress) {
            super.setShowProgress(false);
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String msg = AppUtils.getErrorMessage(getActivity(), response);
            try {
                if (!AppUtils.checkResponse(response, getActivity(), KycVerificationFragment.this)) {
                    return;
                }
                UploadImage data = new GsonBuilder().create().fromJson(response.body, UploadImage.class);
                if (data.getStatusCode() != 3025) {
                    msg = data.getMessage();
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                if (requestCode == 106) {
                    cameraImage.setImageDrawable(AppUtils.getDoneIcon(getActivity()));
                    try {
                        PhotoImageUrl imageUrl = new PhotoImageUrl();
                        Url url = new Url();
                        url.setO(data.getResult().getPhotoImageUrl().getUrl().getO());
                        imageUrl.setUrl(url);
                        profile.getResult().setPhotoImageUrl(imageUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode != 107 && requestCode != 114) {
                    if (requestCode == 108 || requestCode == 115) {
                        ivCameraIDBack.setImageDrawable(AppUtils.getDoneIcon(getActivity()));
                        try {
                            IdBackImageURL imageUrl = new IdBackImageURL();
                            Url__ url = new Url__();
                            url.setO(data.getResult().getIdBackImageUrl().getUrl().getO());
                            imageUrl.setUrl(url);
                            profile.getResult().setIdBackImageUrl(imageUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ivCameraIDFront.setImageDrawable(AppUtils.getDoneIcon(getActivity()));
                    try {
                        IdFrontImageUrl imageUrl = new IdFrontImageUrl();
                        Url_ url = new Url_();
                        url.setO(data.getResult().getIdFrontImageUrl().getUrl().getO());
                        imageUrl.setUrl(url);
                        profile.getResult().setIdFrontImageUrl(imageUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The upload is sent a second time before the photos are refreshed
                if (chainNext) {
                    // chainNext is cleared before the repeat, so the second reply ends the cycle
                    // by hiding the spinner and reloading the previews.
                    setChainNext(false);
                    execute();
                } else {
                    loadingView.hideLoading();
                    loadPhotoImages();
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    loadingView.hideLoading();
                    AppHelper.showMessage(getActivity(), msg);
                } catch (Exception ni) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onRequestStart() {
            // Shows the preview view of the tile being uploaded as the request begins.
            int code = requestCode;
            if (code == 106) {
                faceImage.setVisibility(View.VISIBLE);
            } else if (code != 107 && code != 114) {
                if (code == 108 || code == 115) {
                    idBackImage.setVisibility(View.VISIBLE);
                }
            } else {
                idFrontImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Request type for the final profile update prepared by submitKyc. Its reply is only logged,
     * and nothing is shown when it starts.
     */
    private class UserVerificationTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            AppUtils.logDebug(getActivity(), "UserVerificationTask : " + response.body);
        }

        @Override
        protected void onRequestStart() {
        }
    }

    /**
     * Handles the OCR reply for the side in captureSide. On status 12902, the result is
     * post-processed for the document type. If both the raw and the processed results are empty,
     * the blurry-image dialog appears; otherwise the fields are filled and the capture uploaded.
     * Any other status or a parse error uploads the capture without filling anything.
     */
    private class OcrTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            try {
                loadingView.hideLoading();
                if (captureSide.equalsIgnoreCase("en_front")) {
                    try {
                        OCRResult ocrResult = new GsonBuilder().create().fromJson(response.body, OCRResult.class);
                        if (ocrResult.getStatusCode() == 12902) {
                            if (isOcrEmpty(ocrResult)) {
                                OCRResult processed = processFrontOcr(ocrResult);
                                if (isOcrEmpty(processed)) {
                                    showBlurryImageDialog("en_front");
                                } else {
                                    applyOcrResult(processed);
                                    uploadFrontIdPhoto();
                                }
                            } else {
                                // A non-empty raw result is still post-processed before its fields
                                // are applied.
                                OCRResult processed = processFrontOcr(ocrResult);
                                applyOcrResult(processed);
                                uploadFrontIdPhoto();
                            }
                        } else {
                            uploadFrontIdPhoto();
                        }
                    } catch (Exception e) {
                        uploadFrontIdPhoto();
                    }
                } else if (captureSide.equalsIgnoreCase("en_back")) {
                    try {
                        OCRResult ocrResult = new GsonBuilder().create().fromJson(response.body, OCRResult.class);
                        if (ocrResult.getStatusCode() == 12902) {
                            if (isOcrEmpty(ocrResult)) {
                                OCRResult processed = processBackOcr(ocrResult);
                                if (isOcrEmpty(processed)) {
                                    showBlurryImageDialog("en_back");
                                } else {
                                    applyOcrResult(processed);
                                    uploadBackIdPhoto();
                                }
                            } else {
                                OCRResult processed = processBackOcr(ocrResult);
                                applyOcrResult(processed);
                                uploadBackIdPhoto();
                            }
                        } else {
                            uploadBackIdPhoto();
                        }
                    } catch (Exception e) {
                        uploadBackIdPhoto();
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Parses the supported documents into countryDocumentList. It then offers unverified users a
     * card-type dialog on first entry and reapplies the current document type. In investor mode it
     * goes on to the bank attributes (116), even when parsing failed.
     */
    private class CountryDocumentsTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            try {
                JSONObject responseJson = new JSONObject(response.body);
                // getString works whether result is a nested object or a string holding JSON, and
                // the text is reparsed either way.
                JSONObject countryResult = new JSONObject(responseJson.getString("result"));
                countryDocumentList = new ArrayList<>();

                // Each country maps document type codes to [front type, back type]
                Iterator<String> it = countryResult.keys();
                while (it.hasNext()) {
                    try {
                        String key = it.next();
                        // Non-object values are skipped. {"XX": {"T": ["f", "b"]}} gives one
                        // entry: country XX with type T, front f and back b. A one-element array
                        // leaves the back type null.
                        if (countryResult.get(key) instanceof JSONObject) {
                            CountryDocuments documents = new CountryDocuments();
                            ArrayList<DocumentType> types = new ArrayList<>();
                            documents.setCountryCode(key);
                            JSONObject documentTypes = (JSONObject) countryResult.get(key);
                            Iterator<String> docTypes = documentTypes.keys();
                            while (docTypes.hasNext()) {
                                try {
                                    DocumentType type = new DocumentType();
                                    String typeValue = docTypes.next();
                                    if (documentTypes.get(typeValue) instanceof JSONArray) {
                                        type.setCode(typeValue);
                                        JSONArray documentTypeSource = new JSONArray(documentTypes.getString(typeValue));
                                        try {
                                            type.setFrontType(documentTypeSource.getString(0));
                                            type.setBackType(documentTypeSource.getString(1));
                                        } catch (Exception e) {
                                        }
                                        types.add(type);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            documents.setDocumentTypes(types);
                            countryDocumentList.add(documents);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!singpassMode) {
                    // The dialog appears only for unverified users outside investor mode, and not
                    // after returning from a child screen.
                    if (userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("unverified")
                            && !navigatedAway && registrationMode != 4) {
                        try {
                            ArrayList<String> typeNames = new ArrayList<>();
                            for (int i = 0; i < idTypeOptions.size(); i++) {
                                typeNames.add(idTypeOptions.get(i).getName());
                            }
                            // The dialog lists the names in idTypeOptions, which refreshDropDowns
                            // filled for the current country.
                            CharSequence[] optionNamesSource = typeNames.toArray(new CharSequence[typeNames.size()]);
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                            builder.title("Select Card Type");
                            builder.items(optionNamesSource);
                            builder.titleColor(ContextCompat.getColor(getActivity(), R.color.slide_primary_color));
                            builder.positiveText(getString(R.string.cancel));
                            builder.positiveColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray));
                            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                }
                            });
                            builder.itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // The chosen label is stored as documentType, then
                                    // selectDocumentType replaces it with the service code or
                                    // null.
                                    documentType = (String) text;
                                    idTypeField.setText(documentType);
                                    selectDocumentType(documentType);
                                    try {
                                        if (text.equals("NRIC")) {
                                            expiryLayout.setVisibility(View.GONE);
                                            addressProofLayout.setVisibility(View.GONE);
                                        } else {
                                            expiryLayout.setVisibility(View.VISIBLE);
                                            addressProofLayout.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.show();
                        } catch (Exception e) {
                        }
                    }

                    // Reapplies the known document type, or resolves the one shown in the field,
                    // now that the list exists.
                    if (registrationMode != 4) {
                        if (!AppHelper.isEmpty(documentType)) {
                            idTypeField.setText(documentType);
                            selectDocumentType(documentType);
                        } else if (!AppHelper.isFieldEmpty(idTypeField)) {
                            selectDocumentType(idTypeField.getText().toString());
                        }
                    }
                }

                // Reset here, so the next load behaves like a first visit again.
                navigatedAway = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (registrationMode == 4) {
                dispatchRequest(116);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Reply to the ID number check started on submit. Status 4516 lets submitKyc run. Any other
     * status shows the server message and stops. Progress display is forced off.
     */
    private class UpdateProfileTask extends ApiRequest {
        @Override
        public void setShowProgress(boolean showProgress) {
            super.setShowProgress(false);
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String msg = AppUtils.getErrorMessage(getActivity(), response);
            try {
                if (!AppUtils.checkResponse(response, getActivity(), KycVerificationFragment.this)) {
                    return;
                }
                SimpleResult result = new GsonBuilder().create().fromJson(response.body, SimpleResult.class);
                // The spinner is hidden only after the response check passes.
                loadingView.hideLoading();
                if (result.getStatusCode().intValue() != 4516) {
                    msg = result.getMessage();
                    AppHelper.showMessage(getActivity(), msg);
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                submitKyc();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    loadingView.hideLoading();
                    AppHelper.showMessage(getActivity(), msg);
                } catch (Exception ni) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onRequestStart() {
        }
    }
}
