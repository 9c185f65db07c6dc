/*
 * Shows the form for creating or editing a remittance recipient, fills it from the recipient and
 * from locally stored lists, and posts it to the recipient-add endpoint. onResume drives the flow:
 * it requests the country list, fills the fields from the recipient synchronously, then reads
 * stored login, country, currency, attribute and payment-mode data off the main thread. When an
 * address is known, that step picks the remittance service for the sender's and recipient's
 * currencies, which loads the payment modes, which then load the purpose options and, for codes
 * containing "BT", the bank list. Choices live in shared fields such as paymentCode, bankCode,
 * purposeId, nationalityId, relationshipId, dialingCode, countryCode and consolidateAddress; the
 * dropdown callbacks write them and submitRecipient reads them. A picked photo is compressed and
 * uploaded at once, and the value returned by the upload is sent with the recipient.
 */
package app.remit.status;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.SaveLogin;
import com.obnomex.slide.userapp.model.SimpleData;
import com.obnomex.slide.userapp.model.SimpleJSON;
import com.obnomex.slide.userapp.model.bankattribute.BankAttribute;
import com.obnomex.slide.userapp.model.bankattribute.ValidationRoot;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.recipientlist.AddRecipient;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.model.remittance.AdditionalInfo.AdditionalInfo;
import com.obnomex.slide.userapp.model.remittance.AdditionalInfo.InfoList;
import com.obnomex.slide.userapp.model.remittance.AdditionalInfo.None;
import com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.CashInPaymentMode;
import com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.PaymentMode;
import com.obnomex.slide.userapp.model.remittance_service.RemittanceService;
import com.obnomex.slide.userapp.model.remittanceattributes.Attributes;
import com.obnomex.slide.userapp.model.remittanceattributes.Value;

import app.R;
import app.base.PasswordVerifyFragment;
import app.base.SimpleDataAdapter;
import app.address.AddressFragment;
import app.address.BankAttributeAdapter;
import app.address.HomeTabFragment;
import app.dialog.EmptyMarker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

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
 * Screen for adding a recipient or editing an existing one. A null recipient means a new
 * non_member recipient; otherwise the recipient's type (kyc, non_kyc, non_member) decides which
 * fields show and which are sent. onCountrySelected and onCountryChanged below receive the phone country picks.
 */
public class AddRecipientFragment extends PasswordVerifyFragment
        implements com.amberfog.countryflagsdemo.CountryItemListener, com.amberfog.countryflagsdemo.CountryDialogListener {

    /**
     * Compared with currentMode. When they match, the full-name watcher leaves the alias alone and
     * onRefresh confirms with the discard-changes message; any other mode copies the first word of
     * the full name into the alias and uses the cancel-add message. It is a mutable static, so a
     * change applies to every instance.
     */
    public static int newRecipientMode = 1;

    /**
     * Last parsed payment-mode response; PaymentModeTask replaces it on each load and reads its
     * status and cash-out modes from it.
     */
    private PaymentMode paymentModeResponse;
    /**
     * Created in bindViews and started on the tapped avatar just before the gallery chooser opens.
     */
    private xyz.hanks.library.SmallBang imagePicker;

    private Toolbar toolbar;
    private AppCompatButton addButton;
    private RelativeLayout rootLayout;
    private ClearableAutoCompleteTextViewAsDropDown nationalityInput;
    private ClearableAutoCompleteTextViewAsDropDown relationshipInput;
    private ClearableAutoCompleteTextViewAsDropDown paymentModeInput;
    private ClearableAutoCompleteTextViewAsDropDown bankInput;
    private ClearableAutoCompleteTextViewAsDropDown purposeInput;
    private LinearLayout bankInfoLayout;
    private LinearLayout phoneCodeLayout;
    private View rootView;
    /**
     * Focus sink: the dropdown fields move focus here and hide the keyboard, so tapping them opens
     * the option list instead of starting text entry.
     */
    private LinearLayout dummyFocusView;

    private TextInputLayout fullNameLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout nationalityLayout;
    private TextInputLayout paymentModeLayout;
    private TextInputLayout relationshipLayout;
    private TextInputLayout purposeLayout;
    private TextInputLayout identificationTypeLayout;
    private TextInputLayout accountNoLayout;

    private LoadingCompound loadingView;
    private EditText aliasInput;
    private EditText fullNameInput;
    private EditText addressInput;
    /**
     * fromCurrencyCode is the currency of the sender's host-address country and toCurrencyCode
     * that of the recipient address country. loadUserData pairs them to find remittanceServiceId,
     * which loadRemittanceService sends as its id parameter; an empty id means no service matched.
     */
    private String fromCurrencyCode;
    private String toCurrencyCode;
    private String remittanceServiceId;

    /**
     * Recipient address with country, province, city and postal codes. Set by the caller or built
     * from the recipient's residing fields in fillRecipientForm; its country code selects the
     * destination currency and the bank list, and its parts are sent on submit, so those paths
     * need it non-null.
     */
    private ConsolidateAddress consolidateAddress;

    private ArrayList<CashInPaymentMode> cashInPaymentModes;
    private ArrayList<CashOutPaymentMode> cashOutPaymentModes;

    private PaymentModeList paymentModeList;

    /**
     * Name and code of the payment mode picked in this session. When both are set, a later reload
     * of the payment modes keeps this pick instead of the recipient's saved code.
     */
    private String selectedPaymentName;

    private String selectedPaymentId;
    private CountryList countryList;
    private LinearLayout mobileContainer;
    private Spinner countrySpinner;
    private ClearableEditText mobileInput;
    private ClearableEditText accountNoInput;
    private ClearableEditText accountHolderInput;
    /**
     * Id of the chosen nationality, taken from the recipient in fillRecipientForm or from a
     * dropdown pick; submit sends it together with the visible name as "id,name".
     */
    private String nationalityId;

    private Attributes attributes;
    /**
     * Attribute entries found by code in the stored remittance attributes: id_type,
     * relationship_to_sender and nationality. They stay null if the stored data is missing, and
     * the dropdown setup that reads them is then skipped by its catch.
     */
    private com.obnomex.slide.userapp.model.remittanceattributes.Result idTypeResult, relationshipResult, nationalityResult;
    private String relationshipId;
    /**
     * Dialing code without its first character, set by the country callbacks. It is sent as
     * dialing_code for non_member and new recipients and, when non-empty, tells handleCountryList
     * that a country was already chosen.
     */
    private String dialingCode;
    /**
     * Code of the chosen bank, set by applyBankValidation from the picked adapter item or from the
     * recipient's saved bank info, and written into bank_info on submit.
     */
    private String bankCode;
    /**
     * Country code paired with dialingCode; handleCountryList uses it as the picker default, and
     * the address tap copies the picker's current selection into it.
     */
    private String countryCode;
    private City city;
    private Province province;

    /**
     * Code of the current payment mode. A code containing "BT" shows the bank section and requires
     * the bank fields, exactly "CP1" needs neither bank nor ID type, and any other code shows the
     * ID type unless the recipient is kyc.
     */
    private String paymentCode;
    private InfoList incomeSourceInfo;
    private InfoList purposeInfo;
    /**
     * Id of the chosen purpose; set from the recipient in fillRecipientForm or by a pick, and used
     * by AdditionalInfoTask to reselect the purpose once options arrive.
     */
    private String purposeId;

    private SimpleJSON uploadResponse;
    private CountryCurrency countryCurrency;
    private ImageView profileImage;
    /**
     * photoFilePath is the file that is compressed and uploaded; uploadedPhotoUrl is what the
     * upload returned, and on submit it takes priority over the recipient's existing image name.
     */
    private String photoFilePath, uploadedPhotoUrl;
    /**
     * Path of the picked photo, used to show it after a successful upload and again when the form
     * is refilled while ignoreCountryChange is set.
     */
    private String photoLocalPath;

    /**
     * Used by the address field to open the address screen; setNavigator must have been called
     * before the user taps it.
     */
    private HomeTabFragment navigator;
    private Recipient recipient;
    private NewUserLogin userLogin;
    private RemittanceService remittanceService;
    /**
     * Text applied once the view is created: parsed as a mobile number, or used as the alias when
     * it is not a valid int. The address tap fills it from the alias field.
     */
    private String prefillMobile;
    private int currentMode;

    /**
     * When true, fillRecipientForm blanks the purpose text even if the recipient has one.
     */
    private boolean countryPendingFlag = false;
    /**
     * While true, the country callbacks keep the stored dialingCode and countryCode instead of the
     * picked country, handleCountryList skips matching the recipient's dialing code, and
     * fillRecipientForm shows the local photo again. handleCountryList resets it at the end of
     * each pass.
     */
    private boolean ignoreCountryChange = false;

    /**
     * Toolbar back handler; it goes through onRefresh so unsaved input asks for confirmation
     * before leaving.
     */
    View.OnClickListener backClickListener7 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };
    /**
     * Cleared just before each onBackPressed call that onRefresh makes once leaving has been
     * decided.
     */
    public boolean allowBackNavigation = true;

    /**
     * Alias kept across refills: set by the full-name watcher or by a non-numeric prefill. For kyc
     * and non_member recipients it wins over the recipient's saved alias in fillRecipientForm; for
     * non_kyc it is used only when the recipient has none.
     */
    private String alias;
    /**
     * Selects which per-country ID type list populateIdTypes reads.
     */
    private String idCountryCode;

    public AddRecipientFragment() {
        new ArrayList<>();
    }

    /**
     * Only inflates the layout; view lookups and listeners wait for onViewCreated, which calls
     * bindViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.addrecipientfragment_layout, container, false);

        return rootView;
    }

    /**
     * Sets the chosen bank's code and turns the first bank-account length rule into the account
     * field's hint, counter and required lengths. A single length such as 10 gives a hint with 10
     * characters, a counter limit of 10 and the list [10]. A list such as "8, 10" fails the
     * integer parse, is split on commas with optional spaces into [8, 10], and the counter limit
     * comes from the last entry, 10.
     */
    public void applyBankValidation(final BankAttributeAdapter bankAttributeAdapter, int position) {
        bankCode = bankAttributeAdapter.getItem(position).getCode();
        try {
            // Throws when the item has no parsed validation or its rule list is empty; the outer
            // catch then removes all length rules.
            String value = String.valueOf(bankAttributeAdapter.getItem(position).getValidation().getValidation().getBankAccount().get(0).getLength());
            accountNoLayout.setHint(getString(R.string.accno) + " (" + value + " " + getString(R.string.characters) + ")");
            accountNoLayout.setCounterEnabled(true);
            try {
                accountNoLayout.setCounterMaxLength(Integer.parseInt(value));
                ArrayList<String> accChars = new ArrayList<>();
                accChars.add(value);
                accountNoInput.setMandatoryLengthChar(accChars);
            } catch (Exception e) {
                try {
                    List<String> items = Arrays.asList(value.split("\\s*,\\s*"));
                    ArrayList<String> accChars = new ArrayList<>();
                    for (String item : items)
                        accChars.add(item);
                    accountNoLayout.setCounterMaxLength(Integer.parseInt(items.get(items.size() - 1).trim()));
                    accountNoInput.setMandatoryLengthChar(accChars);
                } catch (Exception ex) {
                }
            }
            // Re-sets the same text, which fires any text watchers on the field again now that the
            // length rule has changed.
            accountNoInput.setText(accountNoInput.getText().toString());
        } catch (Exception e) {
            // Fallback for a bank without usable rules: clears the required lengths, restores the
            // plain hint and turns the counter off, so a previous bank's limit does not carry
            // over.
            accountNoInput.clearMandatoryLengthChar();
            accountNoLayout.setHint(getString(R.string.accno));
            accountNoLayout.setCounterEnabled(false);
            accountNoLayout.setCounterMaxLength(0);
        }
    }

    /**
     * Shows or hides payment mode, nationality, relationship and purpose, each as layout and input
     * together; GONE also removes their space. fillRecipientForm shows them once an address
     * exists, and the no-service paths hide them.
     */
    public void setPaymentFieldsVisible(boolean visible) {
        if (visible) {
            paymentModeLayout.setVisibility(View.VISIBLE);
            paymentModeInput.setVisibility(View.VISIBLE);
            nationalityLayout.setVisibility(View.VISIBLE);
            nationalityInput.setVisibility(View.VISIBLE);
            relationshipInput.setVisibility(View.VISIBLE);
            relationshipLayout.setVisibility(View.VISIBLE);
            purposeInput.setVisibility(View.VISIBLE);
            purposeLayout.setVisibility(View.VISIBLE);
        } else {
            paymentModeLayout.setVisibility(View.GONE);
            paymentModeInput.setVisibility(View.GONE);
            nationalityLayout.setVisibility(View.GONE);
            nationalityInput.setVisibility(View.GONE);
            relationshipInput.setVisibility(View.GONE);
            relationshipLayout.setVisibility(View.GONE);
            purposeInput.setVisibility(View.GONE);
            purposeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view and must run before any other method touches them; onViewCreated calls
     * it first.
     */
    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener7, this, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        mobileContainer = (LinearLayout) rootView.findViewById(R.id.llMobileContainer);
        phoneCodeLayout = (LinearLayout) rootView.findViewById(R.id.LLPhoneCode);
        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);

        countrySpinner = (Spinner) rootView.findViewById(R.id.spinner2);
        addButton = (AppCompatButton) rootView.findViewById(R.id.btnAdd);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        aliasInput = (EditText) rootView.findViewById(R.id.etAlias);
        fullNameInput = (EditText) rootView.findViewById(R.id.etFullName);
        addressInput = (EditText) rootView.findViewById(R.id.etResidentialAddress);

        nationalityInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actNationality);
        relationshipInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actRelationship);
        bankInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actBank);
        purposeInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actPurpose);
        bankInfoLayout = (LinearLayout) rootView.findViewById(R.id.LLBankAccountContainer);
        accountNoLayout = (TextInputLayout) rootView.findViewById(R.id.tiAcountNo);
        accountNoInput = (ClearableEditText) rootView.findViewById(R.id.etAccountNo);
        accountHolderInput = (ClearableEditText) rootView.findViewById(R.id.etAccountHolderName);

        paymentModeInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.actPaymentMode);
        // Stays disabled until PaymentModeTask has at least one mode to offer.
        paymentModeInput.setEnabled(false);
        mobileInput = (ClearableEditText) rootView.findViewById(R.id.etMobileNo);
        fullNameLayout = (TextInputLayout) rootView.findViewById(R.id.tiFullName);
        addressLayout = (TextInputLayout) rootView.findViewById(R.id.tiResidentialAddress);
        identificationTypeLayout = (TextInputLayout) rootView.findViewById(R.id.tiIdentificationType);
        nationalityLayout = (TextInputLayout) rootView.findViewById(R.id.tiNationality);
        paymentModeLayout = (TextInputLayout) rootView.findViewById(R.id.tiPaymentMode);
        relationshipLayout = (TextInputLayout) rootView.findViewById(R.id.tiRelationship);
        purposeLayout = (TextInputLayout) rootView.findViewById(R.id.tiPurpose);
        // Payment-related fields start hidden and are shown only after an address is known.
        setPaymentFieldsVisible(false);
        profileImage = (ImageView) rootView.findViewById(R.id.ivProfile);

        imagePicker = xyz.hanks.library.SmallBang.with(getActivity());
    }

    /**
     * Handles the bank list for a bank-transfer payment mode: builds the bank dropdown from the
     * bank_code attribute, attaches each bank's parsed validation and then restores the
     * recipient's saved bank.
     */
    private class BankAttributeTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse rawResponse) {
            loadingView.hideLoading();
            // Read before parsing so the catch below can show the server's message, or the message
            // the else branch stores into it.
            String errMsg = AppUtils.getErrorMessage(getActivity(), rawResponse);
            try {
                if (!AppUtils.checkResponse(rawResponse, getActivity(), AddRecipientFragment.this))
                    throw new Exception(getString(R.string.show_error));
                BankAttribute response = new GsonBuilder().create().fromJson(rawResponse.body, BankAttribute.class);

                // Only status 2107 is handled as a bank list; any other status puts the response
                // message into errMsg and goes to the error dialog.
                if (response.getStatusCode() == 2107) {
                    com.obnomex.slide.userapp.model.bankattribute.Result bankCodeResult = null;
                    // Takes the first result whose attribute is bank_code, compared
                    // case-insensitively; if none exists the loop below throws and the error
                    // dialog is shown.
                    for (com.obnomex.slide.userapp.model.bankattribute.Result list : response.getResult()) {
                        if (list.getAttribute().equalsIgnoreCase("bank_code")) {
                            bankCodeResult = list;
                            break;
                        }
                    }
                    int index = 0;
                    // Each option carries its validation as a raw JSON value; it is parsed into
                    // ValidationRoot and stored on the same item, with index following the loop so
                    // the write hits the item just read. A parse failure is only logged, leaving
                    // that bank without validation.
                    for (com.obnomex.slide.userapp.model.bankattribute.Value option : bankCodeResult.getValue()) {
                        try {
                            String rawString = option.getOption().toString();

                            ValidationRoot validationRoot = new GsonBuilder().create().fromJson(rawString, ValidationRoot.class);
                            bankCodeResult.getValue().get(index).setValidation(validationRoot);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        index++;
                    }
                    // Orders banks by display name ignoring case, e.g. "bank b" after "Bank A".
                    // Sorting happens before the adapter is built, so adapter positions follow
                    // this order.
                    Collections.sort(bankCodeResult.getValue(), new Comparator<com.obnomex.slide.userapp.model.bankattribute.Value>() {
                        @Override
                        public int compare(com.obnomex.slide.userapp.model.bankattribute.Value s1, com.obnomex.slide.userapp.model.bankattribute.Value s2) {
                            return s1.getValue().compareToIgnoreCase(s2.getValue());
                        }
                    });
                    final ArrayList<com.obnomex.slide.userapp.model.bankattribute.Value> optionList = (ArrayList<com.obnomex.slide.userapp.model.bankattribute.Value>) bankCodeResult.getValue();

                    final BankAttributeAdapter bankAttributeAdapter = new BankAttributeAdapter(getActivity(), optionList);
                    bankInput.setAdapter(bankAttributeAdapter);
                    // Consumes every touch and opens the list, so a bank is picked from the
                    // dropdown rather than typed.
                    bankInput.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            bankInput.showDropDown();

                            return true;
                        }
                    });
                    // Selecting a bank applies its code and account-number rule through
                    // applyBankValidation.
                    bankInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            applyBankValidation(bankAttributeAdapter, position);
                        }
                    });
                } else {
                    errMsg = response.getMessage().toString();
                    throw new Exception(getString(R.string.show_error));
                }
            } catch (Exception e) {
                // Prefers the specific message and falls back to the generic network error dialog
                // when it is empty. Returning here skips the saved-bank prefill.
                if (!AppHelper.isEmptyString(errMsg))
                    AppHelper.showMessageDialog(getActivity(), errMsg);
                else
                    AppHelper.showNetworkErrorDialog(getActivity());
                return;
            }

            try {
                // Restores the recipient's saved bank into the new list. Setting the text does not
                // fire the item listener, so the loop finds the adapter position whose code
                // matches bankCode, ignoring case, and applies that bank's rules directly. With a
                // null recipient the call throws and the catch skips the prefill.
                if (recipient.getBankInfo() != null) {
                    accountHolderInput.setText(recipient.getBankInfo().getAccount_holder_name());
                    accountNoInput.setText(recipient.getBankInfo().getAccount_no());
                    bankInput.setText(recipient.getBankInfo().getBank_name());
                    bankCode = recipient.getBankInfo().getBank_code();
                    for (int p = 0; p < bankInput.getAdapter().getCount(); p++) {
                        try {
                            if (((BankAttributeAdapter) bankInput.getAdapter()).getItem(p).getCode().equalsIgnoreCase(bankCode)) {
                                applyBankValidation(((BankAttributeAdapter) bankInput.getAdapter()), p);
                                break;
                            }
                        } catch (Exception e) {
                        }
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
     * Chooses the default country for the phone picker and fills it from the list; only a list
     * with status 1002 is used, anything else is ignored. The flag argument decides whether the
     * list is also saved to preferences; CountryListTask passes false.
     */
    public void handleCountryList(final CountryList cl, final boolean requestCountryList) {
        if (cl.getStatusCode() != 1002)
            return;

        // Preference access runs off the main thread; the picker is filled in onPostExecute on the
        // main thread.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            boolean dialingMatchFound = false;
            SaveLogin mSaveLogin;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The saved login supplies the fallback country code when nothing better is
                    // known. Failures are ignored and leave it null, and the exception that
                    // follows below sends control to the plain populate call.
                    mSaveLogin = AppPreferences.getInstance(getActivity()).getSaveLogin();
                    if (requestCountryList)
                        AppPreferences.getInstance(getActivity()).setCountryList(cl);
                } catch (Exception ignored) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // Existing recipient: unless ignoreCountryChange is set, the recipient's
                    // dialing code is compared with each country's dialing code,
                    // case-insensitively, and the first match's code becomes countryCode. Entries
                    // that throw, such as ones without a dialing code, are skipped.
                    if (recipient != null) {
                        if (!ignoreCountryChange) {
                            for (com.obnomex.slide.userapp.model.countrylist.Result countryList : cl.getResult()) {
                                try {
                                    if (countryList.getDialingCode().compareToIgnoreCase(recipient.getDialing_code()) == 0) {
                                        countryCode = countryList.getCode();
                                        dialingMatchFound = true;
                                        break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        // A non-empty countryCode, from the match or set earlier, becomes the
                        // picker default. Otherwise the login country is stored in countryCode
                        // while the picker defaults to the recipient's residing country.
                        if (!AppHelper.isEmptyString(countryCode)) {
                            populateCountryFlagsWithDefault(cl, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, countryCode);
                        } else {
                            if (!dialingMatchFound)
                                countryCode = mSaveLogin.getCountrycode();
                            populateCountryFlagsWithDefault(cl, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, recipient.getResiding_country_code());
                        }
                    } else {
                        // New recipient: a dialing code already set by an earlier pick keeps the
                        // stored countryCode as the default; otherwise countryCode comes from the
                        // saved login and the picker default from AppUtils.getDefaultCountryCode.
                        if (!AppHelper.isEmptyString(dialingCode)) {
                            populateCountryFlagsWithDefault(cl, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, countryCode);
                        } else {
                            countryCode = mSaveLogin.getCountrycode();
                            populateCountryFlagsWithDefault(cl, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, AppUtils.getDefaultCountryCode(getActivity(), new EmptyMarker() {}));
                        }
                    }
                } catch (Exception ignored) {
                    // Any failure while choosing a default still fills the picker, only without a
                    // preset country.
                    populateCountryFlags(cl, rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2);
                }
                // Reset here so the flag suppresses only one pass; later picks update dialingCode
                // and countryCode again.
                ignoreCountryChange = false;
            }
        });
    }

    /**
     * Set true to keep the stored dialingCode and countryCode through the next country-list pass
     * and picker callbacks; handleCountryList clears it when it finishes.
     */
    public void setIgnoreCountryChange(boolean ignoreCountryChange) {
        this.ignoreCountryChange = ignoreCountryChange;
    }

    /**
     * Parses the fetched list and hands it to handleCountryList without saving it again. Parse
     * errors are dropped silently, and no loading indicator is shown for this request.
     */
    private class CountryListTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse rawResponse) {
            try {
                Gson gs = new GsonBuilder().create();
                // Shared with loadUserData, which also assigns countryList from preferences;
                // whichever finishes later leaves its list here, and the address screen receives
                // that one.
                countryList = gs.fromJson(rawResponse.body, CountryList.class);
                handleCountryList(countryList, false);
            } catch (Exception e) {
            }
        }

        @Override
        protected void onRequestStart() {
        }
    }

    /**
     * Fills the payment-mode dropdown from the cash-out modes of the chosen remittance service,
     * preselects a mode and sets the bank and ID type sections for it; it also starts the
     * purpose-list load.
     */
    public class PaymentModeTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse rawResponse) {
            if (!AppUtils.checkResponse(rawResponse, getActivity(), AddRecipientFragment.this))
                return;
            loadingView.hideLoading();
            try {
                Gson gs = new GsonBuilder().create();
                paymentModeResponse = gs.fromJson(rawResponse.body, PaymentMode.class);

                // Status is compared as a string here, unlike the numeric checks in the other
                // tasks; any value other than 9200 takes the no-service branch at the end.
                if (paymentModeResponse.getStatusCode().equalsIgnoreCase("9200")) {

                    // Purpose options load in parallel; AdditionalInfoTask fills the purpose
                    // dropdown when it returns.
                    loadAdditionalInfo();
                    cashInPaymentModes = paymentModeResponse.getResult().getCashInPaymentMode();
                    cashOutPaymentModes = paymentModeResponse.getResult().getCashOutPaymentMode();
                    final ArrayList<SimpleData> paymentModes = new ArrayList<SimpleData>();

                    // Only cash-out modes become options: the id is the payment code and the name
                    // is looked up for that code in the stored payment-mode list.
                    for (CashOutPaymentMode cpm : cashOutPaymentModes) {
                        SimpleData data = new SimpleData();
                        data.setName(AppUtils.getPaymentModeName(cpm.getPaymentCode(), paymentModeList));
                        data.setId(cpm.getPaymentCode());
                        paymentModes.add(data);
                    }

                    // The field is enabled only when at least one option exists.
                    if (paymentModes.size() > 0) {
                        paymentModeInput.setEnabled(true);
                    }
                    SimpleDataAdapter sda = new SimpleDataAdapter(getActivity(), paymentModes);
                    paymentModeInput.setAdapter(sda);
                    // A tap moves focus to the dummy view and hides the keyboard so the field acts
                    // as a picker, opens the list, and still passes the event to the field's own
                    // handleTouch. Returning true stops the default text-editing touch handling.
                    paymentModeInput.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            paymentModeInput.showDropDown();
                            paymentModeInput.handleTouch(v, event);
                            return true;
                        }
                    });

                    // Covers focus that arrives without a touch, such as from keyboard navigation,
                    // with the same picker behaviour.
                    paymentModeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                paymentModeInput.showDropDown();
                            }
                        }
                    });

                    paymentModeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // Recording the pick lets a later payment-mode reload after
                                // onResume keep it over the recipient's saved code.
                                selectedPaymentName = paymentModes.get(position).getName();
                                selectedPaymentId = paymentModes.get(position).getId();

                                paymentModeInput.setText(paymentModes.get(position).getName());
                                paymentCode = paymentModes.get(position).getId();
                                // Example codes: "BT01" contains BT, so the bank list is fetched
                                // for it and the bank section replaces the ID type; "CP1" matches
                                // exactly and hides both; "CP2" hides the bank section and shows
                                // the ID type except for kyc recipients.
                                if (paymentCode.contains("BT")) {
                                    loadBankAttributes(paymentCode);
                                    bankInfoLayout.setVisibility(View.VISIBLE);
                                    identificationTypeLayout.setVisibility(View.GONE);
                                } else if (paymentCode.equals("CP1")) {
                                    bankInfoLayout.setVisibility(View.GONE);
                                    identificationTypeLayout.setVisibility(View.GONE);
                                } else {
                                    bankInfoLayout.setVisibility(View.GONE);
                                    if (recipient == null || !recipient.getType().equals("kyc"))
                                        identificationTypeLayout.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Shows the recipient's saved mode as soon as the list arrives; the block
                    // below settles the final choice.
                    try {
                        if (recipient != null) {
                            if (!AppHelper.isEmptyString(recipient.getPayment_code())) {
                                paymentModeInput.setText(AppUtils.getPaymentModeName(recipient.getPayment_code(), paymentModeList));
                                paymentCode = recipient.getPayment_code();
                            }
                        }
                    } catch (Exception e) {

                    }

                    // Default choice: the first option for a new recipient or one without a saved
                    // code; otherwise the saved code, replaced by this session's pick when both
                    // its name and id are set. The visibility rules below then follow the chosen
                    // code exactly as for a manual pick.
                    if (paymentModes.size() > 0) {
                        addButton.setVisibility(View.VISIBLE);
                        if (recipient == null || AppHelper.isEmptyString(recipient.getPayment_code())) {

                            paymentModeInput.setText(paymentModes.get(0).getName());
                            paymentCode = paymentModes.get(0).getId();
                        } else {
                            paymentModeInput.setText(AppUtils.getPaymentModeName(recipient.getPayment_code(), paymentModeList));
                            paymentCode = recipient.getPayment_code();

                            if (!AppHelper.isEmptyString(selectedPaymentName))
                                if (!AppHelper.isEmptyString(selectedPaymentId)) {
                                    paymentModeInput.setText(selectedPaymentName);
                                    paymentCode = selectedPaymentId;
                                }
                        }
                        if (paymentCode.contains("BT")) {
                            loadBankAttributes(paymentCode);
                            bankInfoLayout.setVisibility(View.VISIBLE);
                            identificationTypeLayout.setVisibility(View.GONE);
                        } else if (paymentCode.equals("CP1")) {
                            bankInfoLayout.setVisibility(View.GONE);
                            identificationTypeLayout.setVisibility(View.GONE);
                        } else {
                            bankInfoLayout.setVisibility(View.GONE);
                            if (recipient == null || !recipient.getType().equals("kyc"))
                                identificationTypeLayout.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // No payment modes for this service: submit, the payment fields and the bank
                    // section are hidden, and a dialog reports that no remittance service is
                    // available.
                    addButton.setVisibility(View.GONE);
                    setPaymentFieldsVisible(false);
                    AppHelper.buildNeutralDialog(getActivity(), getString(R.string.oops), getString(R.string.no_remittance_service_promption), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    bankInfoLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * GET request for the payment code's attributes in the recipient address country;
     * consolidateAddress must be set before this is called. BankAttributeTask handles the reply.
     */
    private void loadBankAttributes(String paymentCode) {
        ApiRequest mBankAttributeTask = new BankAttributeTask();
        mBankAttributeTask.setUrl(getApiConfig().getPaymentModeAttributeUrl(), getHostActivity());
        mBankAttributeTask.setContext(getActivity());
        mBankAttributeTask.setMethod("get");
        mBankAttributeTask.setHeaders(AppUtils.getHeaders(getActivity()));
        mBankAttributeTask.addParam("payment_code", paymentCode);
        mBankAttributeTask.addParam("country_code", consolidateAddress.getCountryCode());
        mBankAttributeTask.execute();
    }

    /**
     * Requests the first page of up to 100 countries, with caching enabled under the key
     * getCountryList; the reply goes to CountryListTask.
     */
    private void loadCountryList() {
        ApiRequest mCountryListTask = new CountryListTask();
        mCountryListTask.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());
        mCountryListTask.setContext(getActivity());
        mCountryListTask.setMethod("get");
        mCountryListTask.setCache(getActivity(), true, "getCountryList", 604800);
        mCountryListTask.addParam("page", 1);
        mCountryListTask.addParam("limit", 100);
        mCountryListTask.setHeaders(AppUtils.getHeaders(getActivity()));
        mCountryListTask.execute();
    }

    /**
     * Requests the payment modes of remittanceServiceId; loadUserData calls it only when that id
     * is non-empty.
     */
    private void loadRemittanceService() {

        ApiRequest paymentModeTask = new PaymentModeTask();
        paymentModeTask.setUrl(getApiConfig().getPaymentModeUrl(), null);
        paymentModeTask.setContext(getActivity());
        paymentModeTask.setMethod("get");
        paymentModeTask.setHeaders(AppUtils.getHeaders(getActivity()));
        paymentModeTask.addParam("id", remittanceServiceId);
        paymentModeTask.execute();
    }

    /**
     * Maps the id_type attribute's options into SimpleData entries, choosing the list by
     * idCountryCode: SG and ID, ignoring case, select their own lists, any other code uses the SG
     * list, and an exception in that choice, such as a null code, also falls back to the SG list.
     * A failure in the fallback is swallowed by the outer catch.
     */
    public void populateIdTypes() {
        try {
            final List<SimpleData> idTypes = new ArrayList<>();
            try {
                if (idCountryCode.compareToIgnoreCase("SG") == 0) {
                    for (Value relationships : idTypeResult.getList().getSG()) {
                        SimpleData data = new SimpleData();
                        data.setName(relationships.getValue());
                        data.setId(relationships.getId());
                        idTypes.add(data);
                    }
                } else if (idCountryCode.compareToIgnoreCase("ID") == 0) {
                    for (Value relationships : idTypeResult.getList().getID()) {
                        SimpleData data = new SimpleData();
                        data.setName(relationships.getValue());
                        data.setId(relationships.getId());
                        idTypes.add(data);
                    }
                } else {
                    for (Value relationships : idTypeResult.getList().getSG()) {
                        SimpleData data = new SimpleData();
                        data.setName(relationships.getValue());
                        data.setId(relationships.getId());
                        idTypes.add(data);
                    }
                }
            } catch (Exception e) {
                for (Value relationships : idTypeResult.getList().getSG()) {
                    SimpleData data = new SimpleData();
                    data.setName(relationships.getValue());
                    data.setId(relationships.getId());
                    idTypes.add(data);
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Reads the income-source and remittance-purpose options from the remittance attribute values
     * and turns the purpose options into the purpose dropdown, reselecting purposeId when one is
     * already set.
     */
    public class AdditionalInfoTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse rawResponse) {
            // Hidden before the response check, so a rejected response also clears the indicator.
            loadingView.hideLoading();
            if (!AppUtils.checkResponse(rawResponse, getActivity(), AddRecipientFragment.this))
                return;
            try {
                Gson gs = new GsonBuilder().create();
                AdditionalInfo additionalInfoResponse = gs.fromJson(rawResponse.body, AdditionalInfo.class);

                // Only status 3056 carries the option lists; anything else stops here without a
                // message.
                if (additionalInfoResponse.getStatusCode() != 3056)
                    return;

                // Attribute codes are matched ignoring case; if a code appears twice, the later
                // result wins.
                for (com.obnomex.slide.userapp.model.remittance.AdditionalInfo.Result result : additionalInfoResponse.getResult()) {
                    if (result.getAttribute().getCode().equalsIgnoreCase("income_source"))
                        incomeSourceInfo = result.getList();
                    else if (result.getAttribute().getCode().equalsIgnoreCase("remittance_purpose"))
                        purposeInfo = result.getList();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                final ArrayList<SimpleData> incomeSourceList = new ArrayList<SimpleData>();
                final ArrayList<SimpleData> purposeList = new ArrayList<SimpleData>();

                // Both lists must be present: the income loop runs first, so a response without
                // income_source throws here and the purpose dropdown is left unset as well.
                for (None none : incomeSourceInfo.getNone()) {
                    SimpleData data = new SimpleData();
                    data.setName(none.getValue());
                    data.setId(none.getId());
                    incomeSourceList.add(data);
                }

                for (None none : purposeInfo.getNone()) {
                    SimpleData data = new SimpleData();
                    data.setName(none.getValue());
                    data.setId(none.getId());
                    purposeList.add(data);
                }

                new SimpleDataAdapter(getActivity(), incomeSourceList).setLeftAligned(true);

                SimpleDataAdapter purposeAdapter = new SimpleDataAdapter(getActivity(), purposeList);
                purposeAdapter.setLeftAligned(true);
                purposeInput.setAdapter(purposeAdapter);

                // Same picker behaviour as the payment-mode field: focus moves to the dummy view,
                // the keyboard is hidden and the list opens.
                purposeInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        purposeInput.showDropDown();
                        purposeInput.handleTouch(v, event);
                        return true;
                    }
                });

                purposeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            purposeInput.showDropDown();
                        }
                    }
                });

                // A pick stores purposeId, which submit sends together with the visible text as
                // "id,name".
                purposeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        purposeInput.setText(purposeList.get(position).getName());
                        purposeId = purposeList.get(position).getId();
                    }
                });

                // Reselects the saved purpose by id, ignoring case; purposeId was set by
                // fillRecipientForm or an earlier pick before this reply arrived. No match leaves
                // the text as it was.
                if (!AppHelper.isEmptyString(purposeId)) {
                    for (SimpleData purpose : purposeList) {
                        if (purpose.getId().compareToIgnoreCase(purposeId) == 0) {
                            purposeInput.setText(purpose.getName());
                            break;
                        }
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
     * Fetches all remittance attribute values with no parameters; called from PaymentModeTask on
     * status 9200 and from loadUserData when no remittance service matches.
     */
    private void loadAdditionalInfo() {
        ApiRequest additionalInfoTask = new AdditionalInfoTask();
        additionalInfoTask.setUrl(getApiConfig().getRemittanceAttributeValueUrl(), null);
        additionalInfoTask.setContext(getActivity());
        additionalInfoTask.setMethod("get");
        additionalInfoTask.setHeaders(AppUtils.getHeaders(getActivity()));
        additionalInfoTask.execute();
    }

    /**
     * Reads the locally stored lists off the main thread, then on the main thread builds the
     * nationality and relationship dropdowns, resolves the currency pair and starts the
     * payment-mode or fallback loads. Each section has its own catch, so a failure in one does not
     * stop the next.
     */
    private void loadUserData() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Any exception here leaves the remaining values null; the dropdown sections
                    // below then fail inside their own catches.
                    userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                    countryList = AppPreferences.getInstance(getActivity()).getCountryList();
                    attributes = AppPreferences.getInstance(getActivity()).getRemittanceAttributesList();
                    countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                    paymentModeList = AppPreferences.getInstance(getActivity()).getPaymentModeList();
                    idTypeResult = AppUtils.findAttribute(attributes, "id_type");
                    relationshipResult = AppUtils.findAttribute(attributes, "relationship_to_sender");
                    nationalityResult = AppUtils.findAttribute(attributes, "nationality");
                } catch (Exception ignored) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {

                    final ArrayList<SimpleData> nationality = new ArrayList<>();
                    for (Value relationships : nationalityResult.getList().getNone()) {
                        SimpleData data = new SimpleData();
                        data.setName(relationships.getValue());
                        data.setId(relationships.getId());
                        nationality.add(data);
                    }

                    SimpleDataAdapter mSimpleDataAdapter = new SimpleDataAdapter(getActivity(), nationality);
                    mSimpleDataAdapter.setLeftAligned(true);
                    nationalityInput.setAdapter(mSimpleDataAdapter);

                    nationalityInput.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            nationalityInput.showDropDown();
                            nationalityInput.handleTouch(v, event);
                            return true;
                        }
                    });

                    nationalityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                nationalityInput.showDropDown();
                            }
                        }
                    });

                    // Picking a nationality stores its id and also rebuilds the ID types.
                    nationalityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                            nationalityInput.setText(nationality.get(position).getName());
                            nationalityId = nationality.get(position).getId();
                            try {
                                populateIdTypes();
                            } catch (Exception e) {

                            }
                        }
                    });

                    // Reselects by the id that fillRecipientForm took from the recipient,
                    // comparing case-insensitively.
                    if (!AppHelper.isEmptyString(nationalityId)) {
                        for (SimpleData nat : nationality) {
                            if (nat.getId().compareToIgnoreCase(nationalityId) == 0) {
                                nationalityInput.setText(nat.getName());
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Re-check payment mode
                    if (recipient != null) {
                        if (!AppHelper.isEmptyString(recipient.getPayment_code())) {
                            paymentModeInput.setText(AppUtils.getPaymentModeName(recipient.getPayment_code(), paymentModeList));
                            paymentCode = recipient.getPayment_code();
                        }
                    }

                    // The sender currency is the first currency whose country code equals the
                    // logged-in user's host-address country, ignoring case.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result countCurrency : countryCurrency.getResult()) {
                        if (countCurrency.getCountryCode().compareToIgnoreCase(userLogin.getResult().getUser().getHostAddress().getCountry().toString()) == 0) {
                            fromCurrencyCode = countCurrency.getCode();
                            break;
                        }
                    }

                    // Hidden here once local data is handled; the remote loads started below show
                    // their own indicator.
                    loadingView.hideLoading();

                    // Without an address nothing is loaded, since the destination currency and
                    // service come from the address country.
                    if (consolidateAddress != null) {
                        String toCountryCode = consolidateAddress.getCountryCode();
                        // Cleared first so an earlier match cannot survive a failed search.
                        // Example: sender SGD and recipient IDR select the first service whose
                        // from and to currency codes are exactly SGD and IDR; an empty address
                        // country or no such service leaves the id empty.
                        remittanceServiceId = "";
                        if (!AppHelper.isEmptyString(toCountryCode)) {
                            for (com.obnomex.slide.userapp.model.countrycurrency.Result countCurrency : countryCurrency.getResult()) {
                                if (countCurrency.getCountryCode().compareToIgnoreCase(toCountryCode) == 0) {
                                    toCurrencyCode = countCurrency.getCode();
                                    break;
                                }
                            }

                            // remittanceService must have been set through setRemittanceService;
                            // otherwise this search throws and the catch skips the rest of this
                            // step.
                            for (int k = 0; k < remittanceService.getResult().size(); k++) {
                                if (remittanceService.getResult().get(k).getFromCountryCurrencyCode().equals(fromCurrencyCode) && remittanceService.getResult().get(k).getToCountryCurrencyCode().equals(toCurrencyCode)) {
                                    remittanceServiceId = remittanceService.getResult().get(k).getId();
                                    break;
                                }

                            }
                        }

                        // A matched service loads its payment modes; with no match the purpose
                        // list is still loaded, while submit and the payment fields are hidden and
                        // the no-service dialog is shown.
                        if (!AppHelper.isEmptyString(remittanceServiceId)) {
                            loadRemittanceService();
                        } else {
                            loadAdditionalInfo();
                            addButton.setVisibility(View.GONE);
                            setPaymentFieldsVisible(false);
                            AppHelper.buildNeutralDialog(getActivity(), getString(R.string.oops), getString(R.string.no_remittance_service_promption), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            bankInfoLayout.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {

                }

                try {
                    final ArrayList<SimpleData> relationship = new ArrayList<>();

                    // Relationship options come from the attribute's "none" list, built the same
                    // way as nationality.
                    for (Value relationships : relationshipResult.getList().getNone()) {
                        SimpleData data = new SimpleData();
                        data.setName(relationships.getValue());
                        data.setId(relationships.getId());
                        relationship.add(data);
                    }

                    SimpleDataAdapter mSimpleDataAdapter = new SimpleDataAdapter(getActivity(), relationship);
                    mSimpleDataAdapter.setLeftAligned(true);
                    relationshipInput.setAdapter(mSimpleDataAdapter);

                    relationshipInput.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            dummyFocusView.requestFocus();
                            AppUtils.hideKeyboard(getActivity());
                            relationshipInput.showDropDown();
                            relationshipInput.handleTouch(v, event);
                            return true;
                        }
                    });

                    relationshipInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getActivity());
                                relationshipInput.showDropDown();
                            }
                        }
                    });

                    // A pick stores relationshipId, which submit sends together with the visible
                    // text as "id,name".
                    relationshipInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                            relationshipInput.setText(relationship.get(position).getName());
                            relationshipId = relationship.get(position).getId();
                        }
                    });

                    // Reselects the saved relationship by id, ignoring case, once the options
                    // exist.
                    if (!AppHelper.isEmptyString(relationshipId)) {
                        for (SimpleData rel : relationship) {
                            if (rel.getId().compareToIgnoreCase(relationshipId) == 0) {
                                relationshipInput.setText(rel.getName());
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                }

                // Runs outside the try blocks; populateIdTypes catches its own failures.
                populateIdTypes();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });
    }

    /**
     * Copies the recipient into the form and sets which fields show for its type. It runs
     * synchronously in onResume so the saved ids and the address are in place before the
     * asynchronous loads reselect options by them.
     */
    private void fillRecipientForm() {
        // ID type starts hidden; the payment-mode rules show it later for non-kyc recipients.
        identificationTypeLayout.setVisibility(View.GONE);
        if (recipient != null) {
            String recipienType = recipient.getType();
            // non_kyc hides mobile and nationality. The recipient's own alias is preferred here,
            // and the locally kept alias is used only when the recipient has none.
            if (recipienType.equals("non_kyc")) {
                mobileContainer.setVisibility(View.GONE);
                nationalityLayout.setVisibility(View.GONE);
                if (!AppHelper.isEmptyString(recipient.getAlias()))
                    aliasInput.setText(recipient.getAlias());
                else {
                    if (!AppHelper.isEmptyString(alias))
                        aliasInput.setText(alias);
                }

                if (!AppHelper.isEmptyString(recipient.getFull_name()))
                    fullNameInput.setText(recipient.getFull_name());

                // A passed-in address wins over the saved one. Otherwise the saved residing fields
                // become a ConsolidateAddress so bank lookups, currency matching and submit can
                // use them. Payment fields appear only once some address exists.
                if (consolidateAddress != null) {
                    addressInput.setText(consolidateAddress.getConsolidateAddress());
                    setPaymentFieldsVisible(true);
                } else {
                    if (!AppHelper.isEmptyString(recipient.getResiding_address())) {
                        addressInput.setText(recipient.getResiding_address());
                        consolidateAddress = new ConsolidateAddress();
                        consolidateAddress.setCityCode(recipient.getResiding_city_code());
                        consolidateAddress.setConsolidateAddress(recipient.getResiding_address());
                        consolidateAddress.setCountryCode(recipient.getResiding_country_code());
                        consolidateAddress.setProvinceCode(recipient.getResiding_province_code());
                        consolidateAddress.setPostalCode(recipient.getResiding_postal_code());

                        setPaymentFieldsVisible(true);
                    }
                }

                if (!AppHelper.isEmptyString(recipient.getIdentification_type_id())) {
                    recipient.getIdentification_type_id();
                }
                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender()))
                    relationshipInput.setText(recipient.getRelationship_tosender());

                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender_id()))
                    relationshipId = recipient.getRelationship_tosender_id();

                if (!AppHelper.isEmptyString(recipient.getNationality()))
                    nationalityInput.setText(recipient.getNationality());

                if (!AppHelper.isEmptyString(recipient.getNationality_id()))
                    nationalityId = recipient.getNationality_id();

            } else if (recipienType.equals("kyc")) {
                // kyc shows only alias, relationship and the payment fields; the address is still
                // rebuilt from the recipient's residing fields when none was passed in, since
                // currency matching and the bank list need its country code.
                fullNameLayout.setVisibility(View.GONE);
                mobileContainer.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                nationalityLayout.setVisibility(View.GONE);
                identificationTypeLayout.setVisibility(View.GONE);
                if (consolidateAddress == null) {
                    consolidateAddress = new ConsolidateAddress();

                    consolidateAddress.setCityCode(recipient.getResiding_city_code());
                    consolidateAddress.setConsolidateAddress(recipient.getResiding_address());
                    consolidateAddress.setCountryCode(recipient.getResiding_country_code());
                    consolidateAddress.setProvinceCode(recipient.getResiding_province_code());
                    consolidateAddress.setPostalCode(recipient.getResiding_postal_code());

                    setPaymentFieldsVisible(true);
                }
                // For kyc and non_member the locally kept alias wins over the recipient's alias,
                // so an alias set in this session survives the refill.
                if (!AppHelper.isEmptyString(recipient.getAlias())) {
                    if (!AppHelper.isEmptyString(alias))
                        aliasInput.setText(alias);
                    else
                        aliasInput.setText(recipient.getAlias());
                } else {
                    if (!AppHelper.isEmptyString(alias))
                        aliasInput.setText(alias);
                }

                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender()))
                    relationshipInput.setText(recipient.getRelationship_tosender());

                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender_id()))
                    relationshipId = recipient.getRelationship_tosender_id();

                if (!AppHelper.isEmptyString(recipient.getNationality()))
                    nationalityInput.setText(recipient.getNationality());

                if (!AppHelper.isEmptyString(recipient.getNationality_id()))
                    nationalityId = recipient.getNationality_id();

            } else if (recipienType.equals("non_member")) {
                // non_member shows every field and restores name, address, nationality, mobile and
                // relationship.
                if (!AppHelper.isEmptyString(recipient.getAlias())) {
                    if (!AppHelper.isEmptyString(alias))
                        aliasInput.setText(alias);
                    else
                        aliasInput.setText(recipient.getAlias());
                } else {
                    if (!AppHelper.isEmptyString(alias))
                        aliasInput.setText(alias);
                }

                if (!AppHelper.isEmptyString(recipient.getFull_name()))
                    fullNameInput.setText(recipient.getFull_name());

                if (consolidateAddress != null) {
                    addressInput.setText(consolidateAddress.getConsolidateAddress());
                    setPaymentFieldsVisible(true);
                } else {
                    if (!AppHelper.isEmptyString(recipient.getResiding_address())) {
                        addressInput.setText(recipient.getResiding_address());
                        consolidateAddress = new ConsolidateAddress();
                        consolidateAddress.setCityCode(recipient.getResiding_city_code());
                        consolidateAddress.setConsolidateAddress(recipient.getResiding_address());
                        consolidateAddress.setCountryCode(recipient.getResiding_country_code());
                        consolidateAddress.setProvinceCode(recipient.getResiding_province_code());
                        consolidateAddress.setPostalCode(recipient.getResiding_postal_code());

                        setPaymentFieldsVisible(true);
                    }
                }

                if (!AppHelper.isEmptyString(recipient.getNationality()))
                    nationalityInput.setText(recipient.getNationality());

                if (!AppHelper.isEmptyString(recipient.getNationality_id()))
                    nationalityId = recipient.getNationality_id();

                if (!AppHelper.isEmptyString(recipient.getIdentification_type_id())) {
                    recipient.getIdentification_type_id();
                }

                if (!AppHelper.isEmptyString(recipient.getMobile_number()))
                    mobileInput.setText(recipient.getMobile_number());

                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender()))
                    relationshipInput.setText(recipient.getRelationship_tosender());

                if (!AppHelper.isEmptyString(recipient.getRelationship_tosender_id()))
                    relationshipId = recipient.getRelationship_tosender_id();

            } else {
                // Any other type only takes the passed-in address, which also unlocks the payment
                // fields.
                if (consolidateAddress != null) {
                    addressInput.setText(consolidateAddress.getConsolidateAddress());
                    setPaymentFieldsVisible(true);
                }
            }

            // Common Fields
            if (!AppHelper.isEmptyString(recipient.getRemittance_purpose())) {
                // A saved purpose equal to the localized "others" text, ignoring case, is cleared
                // so a specific purpose is chosen again. The id is still kept, so
                // AdditionalInfoTask puts that option's name back if it finds the id.
                if (recipient.getRemittance_purpose().equalsIgnoreCase(getString(R.string.others)))
                    purposeInput.setText("");
                else
                    purposeInput.setText(recipient.getRemittance_purpose());
            } else
                purposeInput.setText("");

            if (!AppHelper.isEmptyString(recipient.getRemittance_purpose_id()))
                purposeId = recipient.getRemittance_purpose_id();
            // countryPendingFlag clears the purpose text after the saved purpose was applied.
            if (countryPendingFlag)
                purposeInput.setText("");

            if (!AppHelper.isEmptyString(recipient.getIncome_source_id())) {
                recipient.getIncome_source_id();
            }

            // Bank fields are filled at once, but the matching length rule is found only if the
            // bank list is already loaded; when the adapter is not yet set the catch skips it, and
            // BankAttributeTask repeats the match after loading.
            if (recipient.getBankInfo() != null) {
                accountHolderInput.setText(recipient.getBankInfo().getAccount_holder_name());
                accountNoInput.setText(recipient.getBankInfo().getAccount_no());
                bankInput.setText(recipient.getBankInfo().getBank_name());
                bankCode = recipient.getBankInfo().getBank_code();
                try {
                    for (int p = 0; p < bankInput.getAdapter().getCount(); p++) {
                        try {
                            if (((BankAttributeAdapter) bankInput.getAdapter()).getItem(p).getCode().equalsIgnoreCase(bankCode)) {
                                applyBankValidation(((BankAttributeAdapter) bankInput.getAdapter()), p);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Shows the recipient's server image when a URL exists, else the default avatar; load
            // errors are ignored.
            try {
                String url = "";
                if (recipient.getProfileImageUrl() != null)
                    url = recipient.getProfileImageUrl().getUrl().getO();
                if (!AppHelper.isEmptyString(url))
                    ImageUtils.loadImage(getActivity(), url, profileImage, R.drawable.slide_image_avatar);
                else
                    ImageUtils.loadDrawableResource(getActivity(), R.drawable.slide_image_avatar, profileImage);
            } catch (Exception e) {

            }
        } else {
            // New recipient: only the passed-in address is shown, and it unlocks the payment
            // fields.
            if (consolidateAddress != null) {
                addressInput.setText(consolidateAddress.getConsolidateAddress());
                setPaymentFieldsVisible(true);
            }
        }

        // Puts the locally picked photo back on the avatar, since the recipient branch above may
        // have loaded the server image or the default over it.
        if (ignoreCountryChange) {
            if (!AppHelper.isEmptyString(photoLocalPath))
                ImageUtils.loadImage(getActivity(), photoLocalPath, profileImage);
        }
    }

    /**
     * Validates the fields that apply to the recipient type and, if they pass, posts the
     * recipient. Every field gets a not-empty validator, but only the ones added to the form are
     * checked.
     */
    private void submitRecipient() {

        com.throrinstudio.android.common.libs.validator.Validate aliasValidation = null, fullNameValidation = null,
                addressValidation = null, mobileValidation = null;
        com.throrinstudio.android.common.libs.validator.Validate nationalityValidation = null, relationshipValidation = null,
                paymentModeValidation = null, bankValidation = null, accountNoValidation = null,
                accountHolderValidation = null, purposeValidation = null;

        aliasValidation = new com.throrinstudio.android.common.libs.validator.Validate(aliasInput);

        aliasValidation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        fullNameValidation = new com.throrinstudio.android.common.libs.validator.Validate(fullNameInput);
        fullNameValidation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        addressValidation = new com.throrinstudio.android.common.libs.validator.Validate(addressInput);
        addressValidation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        mobileValidation = new com.throrinstudio.android.common.libs.validator.Validate(mobileInput);
        mobileValidation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        nationalityValidation = new com.throrinstudio.android.common.libs.validator.Validate(nationalityInput);
        nationalityValidation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        relationshipValidation = new com.throrinstudio.android.common.libs.validator.Validate(relationshipInput);
        relationshipValidation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        paymentModeValidation = new com.throrinstudio.android.common.libs.validator.Validate(paymentModeInput);
        paymentModeValidation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        bankValidation = new com.throrinstudio.android.common.libs.validator.Validate(bankInput);
        bankValidation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        accountNoValidation = new com.throrinstudio.android.common.libs.validator.Validate(accountNoInput);
        accountNoValidation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        accountHolderValidation = new com.throrinstudio.android.common.libs.validator.Validate(accountHolderInput);
        accountHolderValidation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        purposeValidation = new com.throrinstudio.android.common.libs.validator.Validate(purposeInput);
        purposeValidation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();

        // Required fields by type: non_kyc needs name, address and relationship; kyc only
        // relationship; non_member, any other type and a new recipient need name, address, mobile,
        // relationship and nationality. Alias, payment mode and purpose are required in every
        // case.
        if (recipient != null) {

            String recipienType = recipient.getType();
            if (recipienType.equals("non_kyc")) {
                validator.addValidates(fullNameValidation);
                validator.addValidates(addressValidation);
                validator.addValidates(relationshipValidation);
            } else if (recipienType.equals("kyc")) {
                validator.addValidates(relationshipValidation);
            } else {
                validator.addValidates(fullNameValidation);
                validator.addValidates(addressValidation);
                validator.addValidates(mobileValidation);
                validator.addValidates(relationshipValidation);
                validator.addValidates(nationalityValidation);
            }
        } else {
            validator.addValidates(fullNameValidation);
            validator.addValidates(addressValidation);
            validator.addValidates(mobileValidation);
            validator.addValidates(relationshipValidation);
            validator.addValidates(nationalityValidation);
        }

        validator.addValidates(aliasValidation);
        validator.addValidates(paymentModeValidation);
        validator.addValidates(purposeValidation);

        try {
            // Bank modes also require bank, account number and holder. A non-empty account number
            // that breaks the bank's length rule is rejected first, with the required lengths in
            // the error, and the method returns before any validator runs.
            if (paymentCode != null)
                if (paymentCode.contains("BT")) {
                    validator.addValidates(bankValidation);
                    validator.addValidates(accountNoValidation);
                    validator.addValidates(accountHolderValidation);

                    if (!AppHelper.isEmptyText(accountNoInput)) {
                        if (!AppHelper.isEmptyString(accountNoInput.getMandatoryLengthChar()))
                            if (!accountNoInput.isMandatoryLengthValid()) {
                                accountNoInput.requestFocus();
                                accountNoInput.setError(accountNoInput.getMandatoryLengthChar() + " " + getString(R.string.characters_required));
                                return;
                            }
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (validator.validate()) {
            ApiRequest addRecipientTask = new AddRecipientTask();
            addRecipientTask.setUrl(getApiConfig().getRemittanceRecipientAddUrl(), getHostActivity());
            addRecipientTask.setContext(getActivity());
            addRecipientTask.setMethod("POST");

            // Sending the id ties the request to the existing recipient; a new recipient has no
            // id.
            if (recipient != null) {
                if (!AppHelper.isEmptyString(recipient.getId()))
                    addRecipientTask.addBodyParam("id", recipient.getId());
            }

            // Body fields by type: non_kyc sends name, address parts and the recipient's profile
            // id; kyc sends only the profile id and nationality; non_member and new recipients
            // send name, address parts, mobile and dialing code. Nationality goes as "id,name",
            // e.g. id 7 with text Indonesian gives "7,Indonesian".
            if (recipient != null) {
                String recipienType = recipient.getType();
                if (recipienType.equals("non_kyc")) {
                    addRecipientTask.addBodyParam("full_name", fullNameInput.getText().toString().trim());
                    // The address is taken from consolidateAddress, not from the address text, so
                    // it must be non-null here.
                    addRecipientTask.addBodyParam("residing_address", consolidateAddress.getConsolidateAddress());

                    addRecipientTask.addBodyParam("residing_country_code", consolidateAddress.getCountryCode());
                    addRecipientTask.addBodyParam("residing_city_code", consolidateAddress.getCityCode());
                    addRecipientTask.addBodyParam("residing_province_code", consolidateAddress.getProvinceCode());
                    addRecipientTask.addBodyParam("residing_postal_code", consolidateAddress.getPostalCode());
                    addRecipientTask.addBodyParam("recipient_type", "non_kyc");
                    addRecipientTask.addBodyParam("user_profile_id", recipient.getRecipient_user_profile_id());
                    addRecipientTask.addBodyParam("nationality", nationalityId + "," + nationalityInput.getText().toString().trim());
                } else if (recipienType.equals("kyc")) {
                    addRecipientTask.addBodyParam("recipient_type", "kyc");
                    addRecipientTask.addBodyParam("user_profile_id", recipient.getRecipient_user_profile_id());
                    addRecipientTask.addBodyParam("nationality", nationalityId + "," + nationalityInput.getText().toString().trim());
                } else {
                    addRecipientTask.addBodyParam("full_name", fullNameInput.getText().toString().trim());
                    addRecipientTask.addBodyParam("residing_address", consolidateAddress.getConsolidateAddress());

                    addRecipientTask.addBodyParam("residing_country_code", consolidateAddress.getCountryCode());
                    addRecipientTask.addBodyParam("residing_city_code", consolidateAddress.getCityCode());
                    addRecipientTask.addBodyParam("residing_province_code", consolidateAddress.getProvinceCode());
                    addRecipientTask.addBodyParam("residing_postal_code", consolidateAddress.getPostalCode());
                    addRecipientTask.addBodyParam("mobile_number", mobileInput.getText().toString().trim());
                    addRecipientTask.addBodyParam("dialing_code", dialingCode);
                    addRecipientTask.addBodyParam("nationality", nationalityId + "," + nationalityInput.getText().toString().trim());
                    addRecipientTask.addBodyParam("recipient_type", "non_member");
                }
            } else {
                addRecipientTask.addBodyParam("full_name", fullNameInput.getText().toString().trim());
                addRecipientTask.addBodyParam("residing_address", consolidateAddress.getConsolidateAddress());

                addRecipientTask.addBodyParam("residing_country_code", consolidateAddress.getCountryCode());
                addRecipientTask.addBodyParam("residing_city_code", consolidateAddress.getCityCode());
                addRecipientTask.addBodyParam("residing_province_code", consolidateAddress.getProvinceCode());
                addRecipientTask.addBodyParam("residing_postal_code", consolidateAddress.getPostalCode());
                addRecipientTask.addBodyParam("mobile_number", mobileInput.getText().toString().trim());
                addRecipientTask.addBodyParam("dialing_code", dialingCode);
                addRecipientTask.addBodyParam("nationality", nationalityId + "," + nationalityInput.getText().toString().trim());
                addRecipientTask.addBodyParam("recipient_type", "non_member");
            }

            addRecipientTask.addBodyParam("payment_code", paymentCode);

            // A code containing BT sends the typed bank details as a JSON string; CP1 sends the
            // same keys each set to "-"; other codes send no bank_info.
            if (paymentCode.contains("BT")) {
                JSONObject bankInfo = new JSONObject();
                try {
                    bankInfo.put("bank_name", bankInput.getText().toString().trim());
                    bankInfo.put("bank_code", bankCode);
                    bankInfo.put("account_no", accountNoInput.getText().toString().trim());
                    bankInfo.put("account_holder_name", accountHolderInput.getText().toString().trim());
                    addRecipientTask.addBodyParam("bank_info", bankInfo.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (paymentCode.equals("CP1")) {
                JSONObject bankInfo = new JSONObject();
                try {
                    bankInfo.put("bank_name", "-");
                    bankInfo.put("bank_code", "-");
                    bankInfo.put("account_no", "-");
                    bankInfo.put("account_holder_name", "-");
                    addRecipientTask.addBodyParam("bank_info", bankInfo.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A photo uploaded in this session wins; otherwise the recipient's existing image name
            // is sent again so an edit keeps it.
            if (!AppHelper.isEmptyString(uploadedPhotoUrl))
                addRecipientTask.addBodyParam("photo_image_url", uploadedPhotoUrl);
            else {
                if (recipient != null)
                    if (recipient.getProfileImageUrl() != null)
                        if (!AppHelper.isEmptyString(recipient.getProfileImageUrl().getName()))
                            addRecipientTask.addBodyParam("photo_image_url", recipient.getProfileImageUrl().getName());
            }

            // Purpose and relationship use the same "id,name" form as nationality, with the
            // trimmed visible text after the comma.
            addRecipientTask.addBodyParam("remittance_purpose", purposeId + "," + purposeInput.getText().toString().trim());

            addRecipientTask.addBodyParam("alias", aliasInput.getText().toString().trim());
            addRecipientTask.addBodyParam("relationship_to_sender", relationshipId + "," + relationshipInput.getText().toString().trim());

            addRecipientTask.setHeaders(AppUtils.getHeaders(getActivity()));
            addRecipientTask.execute();
        }
    }

    /**
     * Hides the loading indicator on reply; if the body cannot be parsed as AddRecipient, the
     * error message taken from the response is shown.
     */
    private class AddRecipientTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse rawResponse) {
            loadingView.hideLoading();
            String errMsg = AppUtils.getErrorMessage(getActivity(), rawResponse);
            try {
                Gson gs = new GsonBuilder().create();
                AddRecipient response = gs.fromJson(rawResponse.body, AddRecipient.class);
            } catch (Exception ignored) {
                AppHelper.showMessageDialog(getActivity(), errMsg);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Binds the views, applies any prefill and attaches the listeners; data loading waits for
     * onResume.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // prefillMobile is parsed as an int: "0812345" becomes 812345 in the mobile field, losing
        // its leading zero. Text that fails to parse, such as letters or more digits than an int
        // holds like "98765432100", becomes the alias instead.
        if (!AppHelper.isEmptyString(prefillMobile)) {
            try {
                String mobileNumber = String.valueOf(Integer.parseInt(prefillMobile));
                mobileInput.setText(mobileNumber);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                alias = prefillMobile;
                aliasInput.setText(alias);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AppUtils.trackScreen(getActivity(), "Screen: Add Recipient");

        // Outside newRecipientMode the alias follows the full name's first word: "first second"
        // gives "first", and text without a space is copied whole. Each change to the name
        // overwrites the alias.
        fullNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (currentMode != newRecipientMode) {
                        if (fullNameInput.getText().toString().contains(" ")) {
                            String[] fn = fullNameInput.getText().toString().split(" ");
                            alias = fn[0];
                            aliasInput.setText(alias);
                        } else {
                            alias = fullNameInput.getText().toString();
                            aliasInput.setText(alias);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Taps on the whole phone-code row are forwarded to the country picker when it exists.
        phoneCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countryPicker != null)
                    countryPicker.performClick();
            }
        });

        addressInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Keeps the alias text so onViewCreated applies it the next time the view is
                // created, and copies the picker's country into countryCode so the next
                // country-list pass defaults to it.
                if (!AppHelper.isEmptyText(aliasInput))
                    prefillMobile = aliasInput.getText().toString();
                else
                    prefillMobile = "";

                countryCode = selectedCountryCode;

                // The address screen receives the current country list, address and login; the
                // navigator must be set or this tap throws.
                AddressFragment addressFragment = new AddressFragment();
                addressFragment.setCountryList(countryList);
                addressFragment.setProvince(province);
                addressFragment.setCity(city);
                addressFragment.setConsolidateAddress(consolidateAddress);
                addressFragment.setMode(103);
                addressFragment.setUserLogin(userLogin);
                navigator.navigateToChild(addressFragment);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // While the bank section is visible, a field still holding the "-" that
                // submitRecipient sends for CP1 is cleared and focused, one field per tap, and
                // nothing is submitted.
                if (bankInfoLayout.getVisibility() == View.VISIBLE) {
                    if (bankInput.getText().toString().equalsIgnoreCase("-")) {
                        bankInput.setText("");
                        bankInput.requestFocus();
                        return;
                    }
                    if (accountNoInput.getText().toString().equalsIgnoreCase("-")) {
                        accountNoInput.setText("");
                        accountNoInput.requestFocus();
                        return;
                    }
                    if (accountHolderInput.getText().toString().equalsIgnoreCase("-")) {
                        accountHolderInput.setText("");
                        accountHolderInput.requestFocus();
                        return;
                    }
                }

                submitRecipient();

                // Tracked on every tap that gets past the checks above, whether or not validation
                // then succeeds.
                AppUtils.trackEvent(getActivity(), "Remittance-Oversea", "Add New Recipient", "");

            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePicker.start(view);
                // The callback is registered on the host before the chooser opens; a picked file's
                // path is kept both for upload and for display, and the upload starts at once.
                getHostActivity().setImagePickerCallback(new pl.aprilapps.easyphotopicker.DefaultCallback() {
                    @Override
                    public void onImagePicked(File file, EasyImage.ImageSource imageSource, int type) {
                        photoFilePath = file.getAbsolutePath();
                        photoLocalPath = photoFilePath;
                        uploadPhoto(9889);
                    }
                });
                openGalleryChooser();
            }
        });
    }

    /**
     * Sends the picked file as a multipart POST; only request code 9889, the one the picker
     * callback passes, does anything.
     */
    private void uploadPhoto(int reqCode) {
        if (reqCode == 9889) {
            ApiRequest uploadReq = new UploadPhotoTask();
            uploadReq.setUrl(getApiConfig().getRecipientPhotoUploadUrl(), getHostActivity());
            uploadReq.setContext(getActivity());
            uploadReq.setMethod("POST");
            uploadReq.setHeaders(AppUtils.getHeaders(getActivity()));
            uploadReq.setMultipart(true);
            uploadReq.setFile(new TypedFile("multipart/form-data", new File(photoFilePath)));
            uploadReq.execute();
        }
    }

    /**
     * Stores the picked country's dialing code without its first character, e.g. "+65" becomes
     * "65", together with its country code. While ignoreCountryChange is set, the stored codes are
     * copied back into the picker selection instead. Errors such as a null dialing code are
     * ignored.
     */
    @Override
    public void onCountrySelected(com.amberfog.countryflagsdemo.CountryItem country) {
        try {
            if (!ignoreCountryChange) {
                selectedDialingCode = country.getDialingCode();
                selectedDialingCode = selectedDialingCode.substring(1);
                dialingCode = selectedDialingCode;

                selectedCountryCode = country.getCountryCode();
                countryCode = selectedCountryCode;

            } else {
                selectedDialingCode = dialingCode;
                selectedCountryCode = countryCode;
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onCountryChanged(com.amberfog.countryflagsdemo.CountryItem country) {
        try {
            if (!ignoreCountryChange) {
                selectedDialingCode = country.getDialingCode();
                selectedDialingCode = selectedDialingCode.substring(1);
                dialingCode = selectedDialingCode;

                selectedCountryCode = country.getCountryCode();
                // Same handling as onCountrySelected; keep the two callbacks in step.
                countryCode = selectedCountryCode;

            } else {
                selectedDialingCode = dialingCode;
                selectedCountryCode = countryCode;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Address the form uses for currency matching, bank lookups and submit; set it before onResume
     * so the next refill picks it up.
     */
    public void setConsolidateAddress(ConsolidateAddress consolidateAddress) {
        this.consolidateAddress = consolidateAddress;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    /**
     * Services searched for the sender and recipient currency pair in loadUserData; must be set
     * before onResume.
     */
    public void setRemittanceService(RemittanceService remittanceService) {
        this.remittanceService = remittanceService;
    }

    /**
     * Runs the load sequence on every resume: the country list request, then the synchronous form
     * fill, then the stored data that starts the payment-mode chain.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCountryList();
        fillRecipientForm();
        loadUserData();
    }

    /**
     * Leaves the screen, first asking for confirmation when any of the eleven checked fields has
     * text; the message depends on whether currentMode equals newRecipientMode.
     * allowBackNavigation is cleared before onBackPressed on every leaving path.
     */
    @Override
    public void onRefresh() {
        if (aliasInput.getText().length() != 0 || accountNoInput.getText().length() != 0 || fullNameInput.getText().length() != 0 || accountHolderInput.getText().length() != 0 ||
                mobileInput.getText().length() != 0 || addressInput.getText().length() != 0 || bankInput.getText().length() != 0 || nationalityInput.getText().length() != 0 || paymentModeInput.getText().length() != 0 ||
                purposeInput.getText().length() != 0 || relationshipInput.getText().length() != 0) {
            if (currentMode == newRecipientMode) {

                AppHelper.showMessageConfirm(getActivity(), getResources().getString(R.string.discardchange), new AppHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        allowBackNavigation = false;
                        getHostActivity().onBackPressed();
                    }
                });
            } else {
                AppHelper.showMessageConfirm(getActivity(), getResources().getString(R.string.canceladdnewrecipient), new AppHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        allowBackNavigation = false;
                        getHostActivity().onBackPressed();
                    }
                });
            }
        } else {
            allowBackNavigation = false;
            getHostActivity().onBackPressed();
        }
    }

    /**
     * Compresses the picked file before sending it, then keeps the returned value for submit.
     */
    private class UploadPhotoTask extends ApiRequest {
        @Override
        protected void performRequest() {
            // If compression fails, including running out of memory, the error is only logged and
            // super.performRequest is skipped, so no request is sent.
            try {
                ImageUtils.compressImage(photoFilePath, 720, 720, 1000 * 1000, 100); //1MB
                super.performRequest(); // make request;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onResponse(ApiResponse rawResponse) {
            loadingView.hideLoading();
            String errMsg = AppUtils.getErrorMessage(getActivity(), rawResponse);
            try {
                if (!AppUtils.checkResponse(rawResponse, getActivity(), AddRecipientFragment.this))
                    throw new Exception(getString(R.string.show_error));
                Gson gs = new GsonBuilder().create();
                uploadResponse = gs.fromJson(rawResponse.body, SimpleJSON.class);

                // On status 4852 the result is stored as uploadedPhotoUrl, later sent as
                // photo_image_url, and a non-empty result shows the local file on the avatar. The
                // response's message is shown for any status.
                if (uploadResponse.getStatusCode() == 4852) {
                    uploadedPhotoUrl = uploadResponse.getResult();
                    if (!AppHelper.isEmptyString(uploadedPhotoUrl))
                        ImageUtils.loadImage(getActivity(), photoLocalPath, profileImage);
                    AppHelper.showMessageDialog(getActivity(), errMsg);
                } else
                    AppHelper.showMessageDialog(getActivity(), errMsg);
            } catch (Exception e) {

                // Failures show the specific message when there is one, else the generic network
                // error dialog.
                if (!AppHelper.isEmptyString(errMsg))
                    AppHelper.showMessageDialog(getActivity(), errMsg);
                else
                    AppHelper.showNetworkErrorDialog(getActivity());
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

}
