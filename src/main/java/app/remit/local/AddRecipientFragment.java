/*
 * Lets the user add a local recipient by alias and mobile number, with a country dialing code and
 * an optional photo, and hands the result to a RemitLocalFragment. onViewCreated binds the views,
 * prefills them from any recipient given through setRecipient, and requests the country list. That
 * response flows through CountryListRequest into handleCountryList, which fills the country picker
 * and preselects a country. The picker callbacks set dialingCode and countryCode, which decide the
 * length and first-digit rules in submitRecipient. Picking a photo stores its path, then
 * compresses and uploads it through ImageUploadRequest, keeping the returned avatar URL.
 * submitRecipient validates the fields, fills the recipient on a background task, passes it to
 * remitLocalFragment and navigates back.
 */
package app.remit.local;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import app.R;
import app.dialog.EmptyMarker;
import app.base.PasswordVerifyFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.MaxLengthValidator;
import com.obnomex.slide.userapp.helper.MinLengthValidator;
import com.obnomex.slide.userapp.model.SimpleJSON;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.countrylist.Result;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;

import java.io.File;

import xyz.hanks.library.SmallBang;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.mime.TypedFile;

/**
 * Implements both country picker listener interfaces, and handleCountryList passes this fragment
 * as both listeners when it fills the picker.
 */
public class AddRecipientFragment extends PasswordVerifyFragment implements com.amberfog.countryflagsdemo.CountryItemListener, com.amberfog.countryflagsdemo.CountryDialogListener {

    private View rootView;

    private LinearLayout phoneCodeLayout;

    private Spinner phoneCodeSpinner;

    private AppCompatButton addButton;

    private LoadingCompound loadingView;

    private ClearableEditText aliasInput;

    private ClearableEditText mobileInput;

    private ImageView profileImage;

    /**
     * Mode value for adding a recipient. The field mode starts at this value and no method here
     * changes it, so submitRecipient takes the hand-off branch unless MODE_ADD itself is
     * reassigned, since it is not final.
     */
    public static int MODE_ADD = 2;

    private CountryList countryList;

    /**
     * Absolute path of the picked image file, set in the pick callback. uploadPhoto and the
     * compression step in ImageUploadRequest both read it, so the compressed file is the one that
     * gets sent.
     */
    private String photoPath;

    /**
     * Holds the same value as photoPath. It is shown as the preview after a successful upload and
     * is stored on the recipient at submit.
     */
    private String photoUri;

    /**
     * Parsed body of the last photo upload. avatarUrl takes its result only on status 4852, and
     * stays null if no upload succeeded; in that case the recipient is saved with a null avatar.
     */
    private SimpleJSON jsonResponse;
    private String avatarUrl;

    /**
     * Plays an animation on the tapped profile image view. It is created in initViews.
     */
    private SmallBang imagePicker;

    private int mode = MODE_ADD;
    /**
     * Receives the finished recipient in submitRecipient. It must be set through
     * setRemitLocalFragment before the user submits, or the background task dereferences null.
     */
    private RemitLocalFragment remitLocalFragment;

    private Recipient recipient;
    /**
     * Guards against double submission. It is set true before the save task starts and back to
     * false in that task's onPostExecute, so taps in between return early.
     */
    public boolean saving;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root so that initViews can look up views after onCreateView returns.
        rootView = inflater.inflate(R.layout.addrecipientlocalfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: initViews assigns every view field that populateFields and the listeners
        // below use, so it must run first. loadCountryList returns at once, and the picker is
        // filled later when the response arrives.
        super.onViewCreated(view, savedInstanceState);
        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Add Recipient");

        populateFields();

        loadCountryList();

        phoneCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole phone code row forwards taps to the country picker, and ignores them
                // while countryPicker is null.
                if (countryPicker != null) {
                    countryPicker.performClick();
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecipient();
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.start(v);

                // A new callback is built on each tap and registered on the host activity before
                // the chooser opens, so the picked file reaches this fragment.
                final pl.aprilapps.easyphotopicker.DefaultCallback imagePickCallback = new pl.aprilapps.easyphotopicker.DefaultCallback() {
                    @Override
                    public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                        AddRecipientFragment.this.photoPath = imageFile.getAbsolutePath();
                        AddRecipientFragment.this.photoUri = AddRecipientFragment.this.photoPath;
                        // 9889 is the only request code that uploadPhoto acts on; any other value
                        // makes it do nothing.
                        uploadPhoto(9889);
                    }
                };

                getHostActivity().setImagePickerCallback(imagePickCallback);
                openGalleryChooser();
            }
        });

    }

    @Override
    public void onCountrySelected(com.amberfog.countryflagsdemo.CountryItem country) {
        // A failure in getDialingCode or replace, such as a null dialing code, is only printed and
        // leaves dialingCode, countryCode and the filters as they were.
        try {
            // The picker gives "+65"; the checks below compare the bare code, as the overseas form does.
            dialingCode = country.getDialingCode().replace("+", "");
            countryCode = country.getCountryCode();
            // Example: "+65" becomes "65", so the field is capped at 8 characters. "+60" becomes
            // "60", and the empty filter array removes any earlier cap.
            if (dialingCode.equalsIgnoreCase("65")) {
                mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            } else {
                mobileInput.setFilters(new InputFilter[]{});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same handling as onCountrySelected(), for the other picker callback.
     */
    @Override
    public void onCountryChanged(com.amberfog.countryflagsdemo.CountryItem country) {
        try {
            // The picker gives "+65"; the checks below compare the bare code, as the overseas form does.
            dialingCode = country.getDialingCode().replace("+", "");
            countryCode = country.getCountryCode();
            if (dialingCode.equalsIgnoreCase("65")) {
                mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            } else {
                mobileInput.setFilters(new InputFilter[]{});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * backListener also routes here, so the toolbar back button and any refresh both leave this
     * screen.
     */
    @Override
    public void onRefresh() {
        getHostActivity().onBackPressed();
    }

    /**
     * Built as a field initializer, so it already exists when initViews passes it to setupToolbar.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    /**
     * Looks up every view field this class uses, so it must run after onCreateView has set
     * rootView.
     */
    public void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backListener, this, false);

        RelativeLayout background = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), background);

        phoneCodeLayout = (LinearLayout) rootView.findViewById(R.id.LLPhoneCode);

        phoneCodeSpinner = (Spinner) rootView.findViewById(R.id.spinner2);

        addButton = (AppCompatButton) rootView.findViewById(R.id.btnAdd);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        aliasInput = (ClearableEditText) rootView.findViewById(R.id.etAlias);

        mobileInput = (ClearableEditText) rootView.findViewById(R.id.etMobileNo);

        // Drops leading zeros from the mobile number by parsing it as an integer
        mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                try {
                    // Runs on both gaining and losing focus. "0081234567" becomes "81234567".
                    // Values beyond long range, such as 20 or more digits, or any non-digit, make
                    // parseInt throw, and the text is left unchanged.
                    if (!AppHelper.isEmptyText(mobileInput)) {
                        // Only text that starts with "0" is parsed. Example: "000" parses to 0 and
                        // becomes "0", which still starts with "0" and is then rejected by
                        // submitRecipient.
                        if (mobileInput.getText().toString().startsWith("0")) {
                            long trimValue = Long.parseLong(mobileInput.getText().toString());
                            mobileInput.setText(String.valueOf(trimValue));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        profileImage = (ImageView) rootView.findViewById(R.id.ivProfile);

        imagePicker = SmallBang.with(getActivity());
    }

    /**
     * Acts only when the list's status code is 1002; any other status leaves the picker unfilled.
     * When save is true, the list is written to AppPreferences on the background thread, but the
     * only call here passes false. onPostExecute then fills the picker on the UI thread. Its
     * default country comes from the recipient being edited, or from the app default when there is
     * no recipient.
     */
    public void handleCountryList(final CountryList countryList, final boolean save) {
        if (countryList.getStatusCode() == 1002) {
            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        if (save) {
                            AppPreferences.getInstance(getActivity()).setCountryList(countryList);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    try {
                        if (AddRecipientFragment.this.recipient != null) {
                            if (!AppHelper.isEmptyString(AddRecipientFragment.this.recipient.getDialing_code())) {
                                // Preselect the country whose dialing code matches the recipient's
                                String countryCode = null;
                                for (Result res : countryList.getResult()) {
                                    // The first match wins. Matching is exact apart from case, so
                                    // codes that differ only by a leading "+" do not match, and
                                    // the recipient's residing country is used instead.
                                    if (res.getDialingCode().compareToIgnoreCase(AddRecipientFragment.this.recipient.getDialing_code()) == 0) {
                                        countryCode = res.getCode();
                                        break;
                                    }
                                }

                                if (!AppHelper.isEmptyString(countryCode)) {
                                    populateCountryFlagsWithDefault(countryList, AddRecipientFragment.this.rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, countryCode);
                                } else {
                                    populateCountryFlagsWithDefault(countryList, AddRecipientFragment.this.rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, AddRecipientFragment.this.recipient.getResiding_country_code());
                                }
                            } else {
                                populateCountryFlagsWithDefault(countryList, AddRecipientFragment.this.rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, AddRecipientFragment.this.recipient.getResiding_country_code());
                            }
                        } else {
                            populateCountryFlagsWithDefault(countryList, AddRecipientFragment.this.rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2, AppUtils.getDefaultCountryCode(getActivity(), new EmptyMarker() {
                            }));
                        }
                    } catch (Exception ex) {
                        // Any failure while choosing the default, such as a null result list or a
                        // null dialing code, still fills the picker, only without a preselected
                        // country.
                        populateCountryFlags(countryList, AddRecipientFragment.this.rootView, AddRecipientFragment.this, AddRecipientFragment.this, 2);
                    }
                }
            });
        }
    }

    /**
     * Requests the first page with up to 100 countries, cached under "getCountryList" with a
     * lifetime argument of 60*60*24*7 = 604800. CountryListRequest handles the response.
     */
    private void loadCountryList() {
        ApiRequest secureApiRequest = new CountryListRequest();
        secureApiRequest.setUrl(getApiConfig().getCountryListUrl(), getHostActivity());
        secureApiRequest.setContext(getActivity());
        secureApiRequest.setMethod("get");
        secureApiRequest.setCache(getActivity(), true, "getCountryList", 60 * 60 * 24 * 7);
        secureApiRequest.addParam("page", 1);
        secureApiRequest.addParam("limit", 100);
        secureApiRequest.setAuthToken(AppUtils.getAuthToken(getActivity()));
        secureApiRequest.execute();
    }

    /**
     * Prefills only from a recipient given through setRecipient before the view was created. An
     * empty alias or number leaves that field as laid out.
     */
    private void populateFields() {
        if (recipient != null) {
            if (!AppHelper.isEmptyString(recipient.getAlias())) {
                aliasInput.setText(recipient.getAlias());
            }

            if (!AppHelper.isEmptyString(recipient.getMobile_number())) {
                mobileInput.setText(recipient.getMobile_number());
            }
        }
    }

    /**
     * Sends the file at photoPath as a multipart POST with the auth token. photoPath must already
     * be set by the pick callback.
     */
    private void uploadPhoto(int requestCode) {
        switch (requestCode) {
            case 9889:

                ApiRequest req = new ImageUploadRequest();
                req.setUrl(getApiConfig().getRecipientPhotoUploadUrl(), getHostActivity());
                req.setContext(getActivity());
                req.setMethod("POST");
                req.setAuthToken(AppUtils.getAuthToken(getActivity()));
                req.setMultipart(true);

                TypedFile f = new TypedFile("multipart/form-data", new File(photoPath));
                req.setFile(f);

                req.execute();
                break;
        }
    }

    /**
     * Drives one photo upload. It shows the loading view at start and compresses the image before
     * sending. On the response it hides the loading view, stores the returned avatar URL and shows
     * the server message.
     */
    private class ImageUploadRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void performRequest() {
            try {
                // Compresses the file at photoPath, which is the same path the upload reads. Any
                // exception or OutOfMemoryError here skips super.performRequest().
                ImageUtils.compressImage(photoPath, 720, 720, 1000000, 100);
                super.performRequest();
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // The loading view is hidden first, whatever the outcome. msg is computed before the
            // try so the catch block can still show it. An invalid response is turned into an
            // exception so it reaches that same catch.
            loadingView.hideLoading();

            String msg = AppUtils.getErrorMessage(AddRecipientFragment.this.getActivity(), response);

            try {
                boolean isValid = AppUtils.checkResponse(response, AddRecipientFragment.this.getActivity(), AddRecipientFragment.this);
                if (!isValid) {
                    throw new Exception(AddRecipientFragment.this.getString(R.string.show_error));
                }

                Gson mapper = new GsonBuilder().create();
                // A null body gives a null jsonResponse, and the status check below then throws
                // into the catch block.
                AddRecipientFragment.this.jsonResponse = mapper.fromJson(response.body, SimpleJSON.class);

                // Status 4852 stores the result as avatarUrl. The preview shows the local
                // photoUri, not the returned URL, and only when that URL is non-empty. Both
                // branches show msg.
                if (jsonResponse.getStatusCode() == 4852) {
                    AddRecipientFragment.this.avatarUrl = jsonResponse.getResult();
                    if (!AppHelper.isEmptyString(avatarUrl)) {
                        ImageUtils.loadCircularImage(AddRecipientFragment.this.getActivity(), photoUri, profileImage);
                    }

                    AppHelper.showMessageDialog(AddRecipientFragment.this.getActivity(), msg);
                } else {
                    AppHelper.showMessageDialog(AddRecipientFragment.this.getActivity(), msg);
                }

            } catch (Exception e) {
                if (!AppHelper.isEmptyString(msg)) {
                    AppHelper.showMessageDialog(AddRecipientFragment.this.getActivity(), msg);
                } else {
                    AppHelper.showNetworkErrorDialog(AddRecipientFragment.this.getActivity());
                }
            }
        }

    }

    /**
     * Parses the country list and passes it to handleCountryList with save set to false. A parse
     * failure is only printed and leaves the picker unfilled. No loading indicator is shown for
     * this request.
     */
    private class CountryListRequest extends ApiRequest {

        @Override
        protected void onRequestStart() {

        }

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson mapper = new GsonBuilder().create();
                AddRecipientFragment.this.countryList = mapper.fromJson(response.body, CountryList.class);
                AddRecipientFragment.this.handleCountryList(countryList, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The checks run in a fixed order and the first failure returns: a leading zero, then (for
     * code 65) a first digit other than 8 or 9, then the validators, then the saving guard.
     * dialingCode must already be set by a country callback, since it is read without a null
     * check. Example with code 65: "71234567" has 8 digits but fails the first-digit check, and
     * "812345" passes that check but fails the length validators.
     */
    private void submitRecipient() {
        if (!AppHelper.isEmptyText(mobileInput)) {
            if (mobileInput.getText().toString().startsWith("0")) {
                AppHelper.showMessageDialog(getActivity(), getString(R.string.mobileno_cannot_have_leading_zero));
                return;
            }
        }

        com.throrinstudio.android.common.libs.validator.Validate aliasValidator = new com.throrinstudio.android.common.libs.validator.Validate(aliasInput);
        aliasValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Validate mobileValidator = new com.throrinstudio.android.common.libs.validator.Validate(mobileInput);
        mobileValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
        if (dialingCode.equalsIgnoreCase("65")) {
            // Min and max are both 8, so for code 65 only numbers of exactly 8 characters pass.
            mobileValidator.addValidator(new MinLengthValidator(getActivity(), getString(R.string.min_length_mobile_number_msg), 8));
            mobileValidator.addValidator(new MaxLengthValidator(getActivity(), getString(R.string.min_length_mobile_number_msg), 8));
        }

        com.throrinstudio.android.common.libs.validator.Form validatorGroup = new com.throrinstudio.android.common.libs.validator.Form();
        validatorGroup.addValidates(mobileValidator);
        validatorGroup.addValidates(aliasValidator);

        if (dialingCode.equalsIgnoreCase("65")) {
            // This runs before the validators, so an empty number with code 65 gets this error
            // instead of the empty-field one.
            if (!mobileInput.getText().toString().startsWith("8") && !mobileInput.getText().toString().startsWith("9")) {
                mobileInput.setError("Invalid mobile no.");
                return;
            }
        }


        if (!validatorGroup.validate()) {
            return;
        }
        if (saving) {
            return;
        }
        saving = true;

        // onPreExecute reads the text fields on the UI thread into alias and mobileNumber.
        // doInBackground only copies values into the recipient and hands it over. onPostExecute
        // clears the loading and saving state and navigates back.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            String alias;
            String mobileNumber;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loadingView.showLoading();

                alias = aliasInput.getText().toString();

                mobileNumber = mobileInput.getText().toString();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // When editing, the recipient given through setRecipient is updated in place; when
                // there is none, a new one is created.
                if (recipient == null) {
                    recipient = new Recipient();
                }

                try {
                    // Removes only the first character when a "+" appears anywhere, so "+65"
                    // becomes "65". The country callbacks already strip "+", so after them the
                    // else branch runs.
                    if (AddRecipientFragment.this.dialingCode.contains("+")) {
                        AddRecipientFragment.this.recipient.setDialing_code(dialingCode.substring(1));
                    } else {
                        AddRecipientFragment.this.recipient.setDialing_code(dialingCode);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    AddRecipientFragment.this.recipient.setMobile_number(mobileNumber);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    AddRecipientFragment.this.recipient.setAlias(alias);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    AddRecipientFragment.this.recipient.setAvatar(AddRecipientFragment.this.avatarUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    AddRecipientFragment.this.recipient.setPhotoUri(AddRecipientFragment.this.photoUri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The hand-off happens on the background thread. RemitLocalFragment receives this
                // same recipient object and is flagged to refresh.
                if (mode == MODE_ADD) {
                    AddRecipientFragment.this.remitLocalFragment.setSelectedRecipient(recipient);
                    AddRecipientFragment.this.remitLocalFragment.setPendingRefresh(true);
                    return null;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                AddRecipientFragment.this.loadingView.hideLoading();
                AddRecipientFragment.this.saving = false;
                getHostActivity().onBackPressed();
            }
        });

    }

    /**
     * Must be called before the view is created, so that populateFields and the country
     * preselection can use it. The object is changed in place when the user saves.
     */
    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public void setRemitLocalFragment(RemitLocalFragment remitLocalFragment) {
        this.remitLocalFragment = remitLocalFragment;
    }
}
