/*
 * Collects a borrower's identity-document details: the document type, number, issue and expiry
 * dates, and photos of the front and back of the document. After the view is created, a DataLoader
 * on a single-thread executor reads the saved login and attribute list in the background. Only
 * then are the type list filled and the date and photo listeners attached. A photo goes from the
 * camera to a local path chosen by pickedSlot, is compressed on a worker thread, and is posted
 * back through a Handler to uploadImage, which sends it as a multipart POST. The server's file
 * name from the response is what the form later submits through validateInputs and
 * fillUploadParams.
 */
package app.loan.borrower.finance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.res.BaseFragment;
import app.base.SimpleDataAdapter;
import app.address.HomeTabFragment;
import app.dialog.ForceUpdateListener;
import app.ui.popup.AutoCompletePopup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.SimpleData;
import com.obnomex.slide.userapp.model.attributes.Attributes;
import com.obnomex.slide.userapp.model.attributes.Result;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.loan.header.BorrowerPersonalInformationAttribute;
import com.obnomex.slide.userapp.model.loan.header.Header;
import com.obnomex.slide.userapp.model.loan.header.Identity;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.uploadnew.UploadNew;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

import org.joda.time.DateTime;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.AutoResizeTextView;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.mime.TypedFile;

/**
 * header and readOnly take effect only if they are set before onViewCreated, because bindViews and
 * onViewCreated each read them once. A holder given to setPersonalInfo before then is kept;
 * otherwise a new one is created.
 */
public class IdentityInfoFragment extends BaseFragment {
    
    /**
     * Progress overlay shown during the attribute load, the compression and the upload.
     */
    private LoadingCompound loadingView;
    private ClearableAutoCompleteTextViewAsDropDown identityTypeInput;
    private ClearableEditText issueDateInput;
    private ClearableEditText validUntilInput;
    private ClearableEditText identityNumberInput;
    private LinearLayout idFrontLayout;
    private LinearLayout idBackLayout;
    private LinearLayout dummyFocusView;
    private ImageView idFrontImage;
    private ImageView idBackImage;
    private AutoResizeTextView idFrontText;
    private AutoResizeTextView idBackText;
    private ImageView idBackCameraButton;
    private ImageView idFrontCameraButton;
    /**
     * Absolute path of the latest captured front photo; compressImage and the upload both use this
     * path, and a successful upload shows this file in the image view.
     */
    private String idFrontPath;
    private String idBackPath;
    /**
     * Server-side name of the front image, taken from the header's image URL or from a successful
     * upload response; validateInputs requires it and fillUploadParams sends it.
     */
    private String idFrontImageName;
    private String idBackImageName;
    /**
     * Popup for choosing the identity type, built in loadIdentityTypes once the type list exists.
     */
    private AutoCompletePopup autoCompleteHelper;
    /**
     * One dialog serves both date fields; the tag set on its DatePicker by each touch listener
     * decides which field onDateSet writes.
     */
    private DatePickerDialog datePicker;
    private Header header;
    private boolean readOnly;
    private boolean skipValidation;
    /**
     * Shared with the parent through getPersonalInfo; the date picker writes its date texts here
     * and the background load fills its login and attribute fields.
     */
    private PersonalInfoHolder personalInfo;
    private View rootView;
    /**
     * Which image the current pick, compression and upload belong to. The upload task keeps the
     * value it was created with, so its response always goes to that slot.
     */
    private int pickedSlot;
    /**
     * The two values pickedSlot takes; compressSelectedImage, uploadImage and IdUploadTask compare
     * against them.
     */
    private int frontSlot = 1;
    private int backSlot = 2;

    private TextView label_id_type, label_id_number, labal_issue_date, label_valid_until;

    /**
     * Background load of stored preferences, started in onViewCreated and cancelled in onDestroy.
     */
    private AppUtils.DataLoader loadTask;
    /**
     * Runs loadTask on one background thread; shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    // Starts the upload once the picked image has been compressed
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A Handler built with no looper argument is bound to the looper of the thread that
            // creates the fragment, so the message sent from the compression thread runs
            // uploadImage on that thread, where the views can be touched.
            uploadImage();
        }
    };

    /**
     * Captured when the fragment is created; its year, month and day become the date picker's
     * initial date. Calendar.MONTH is zero-based, as the picker expects.
     */
    final Calendar calendar = Calendar.getInstance();

    /**
     * Wires the date and photo fields. It is called only from the loader's onPostExecute, so until
     * the attributes finish loading these fields have no touch or click handlers.
     */
    private void setupListeners() {

        issueDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // A touch on the clear icon empties the field and is consumed without opening the
                // picker.
                if (issueDateInput.isClearIconTouched(v, event)) {
                    issueDateInput.setText("");
                    return true;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Preloads the picker with the field's current date; Joda months run 1 to
                        // 12 and the picker's 0 to 11, hence the minus one. An empty or unparsable
                        // field throws, the exception is ignored, and the picker keeps whatever
                        // date it showed last.
                        try {
                            DateTime dateTime = AppHelper.parseJodaDateTime(issueDateInput.getText().toString(), "dd MMM yyyy");
                            datePicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                        } catch (Exception e) {
                        }
                        datePicker.show();
                        // onDateSet runs only when the user confirms, after show has returned, so
                        // a tag set here still routes the result to the issue date field.
                        datePicker.getDatePicker().setTag("datepicker_issuedate");
                    }
                }
                // Passes the event to the field's own icon handling; returning true keeps the
                // EditText from handling the touch itself, so the field cannot be typed into.
                issueDateInput.onIconTouch(v, event);
                return true;
            }
        });

        issueDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus is moved away at once and the keyboard hidden, so a date is entered only
                // through the picker.
                if (b) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getContext());
                }
            }
        });

        validUntilInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same flow as the issue date field; the tag set below sends the picked date to
                // validUntilInput.
                if (validUntilInput.isClearIconTouched(v, event)) {
                    validUntilInput.setText("");
                    return true;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            DateTime dateTime = AppHelper.parseJodaDateTime(validUntilInput.getText().toString(), "dd MMM yyyy");
                            datePicker.getDatePicker().updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                        } catch (Exception e) {
                        }
                        datePicker.show();
                        datePicker.getDatePicker().setTag("datepicker_validtill");
                    }
                }
                validUntilInput.onIconTouch(v, event);
                return true;
            }
        });

        validUntilInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getContext());
                }
            }
        });

        // Front photo: pickedSlot is set before the camera opens because onActivityResult chooses
        // between the front and back path from pickedSlot alone.
        idFrontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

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
                            // The slot must be set before compressSelectedImage, since its thread
                            // and uploadImage read pickedSlot to pick the path and URL.
                            pickedSlot = frontSlot;
                            idFrontPath = imageFile.getAbsolutePath();
                            compressSelectedImage();
                        } catch (Exception e) {
                        }
                    }
                });
                pickedSlot = frontSlot;
                // The second argument is EasyImage's type value, handed back to the callbacks as
                // type; none of the callbacks here read it.
                EasyImage.openCamera(IdentityInfoFragment.this, 0);
            }
        });

        // Id back
        idBackLayout.setOnClickListener(new View.OnClickListener() {
            // Back photo: the same flow as the front, using backSlot and idBackPath.
            @Override
            public void onClick(final View v) {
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
                            pickedSlot = backSlot;
                            idBackPath = imageFile.getAbsolutePath();
                            compressSelectedImage();
                        } catch (Exception e) {
                        }
                    }
                });

                // Set before the camera opens for the same reason as the front: onActivityResult
                // relies on it.
                pickedSlot = backSlot;
                EasyImage.openCamera(IdentityInfoFragment.this, 0);
            }
        });
    }

    /**
     * Builds an upload for the slot in pickedSlot: the front or back URL from the API config and
     * the compressed file as multipart form data, sent as an authenticated POST. The overlay is
     * hidden first; IdUploadTask.onRequestStart shows it again when ApiRequest calls it. An
     * exception while building or starting the request is swallowed and the slot keeps its
     * previous image.
     */
    private void uploadImage() {

        loadingView.hideLoading();

        try {

            ApiRequest uploadTask = new IdUploadTask();


            if (pickedSlot == frontSlot) {
                uploadTask.setUrl(getApiConfig().getBorrowerIdFrontUploadUrl(), getHostActivity());
                File file = new File(idFrontPath);
                TypedFile typedFile = new TypedFile("multipart/form-data", file);
                uploadTask.setFile(typedFile);
            } else if (pickedSlot == backSlot) {
                uploadTask.setUrl(getApiConfig().getBorrowerIdBackUploadUrl(), getHostActivity());
                File file = new File(idBackPath);
                TypedFile typedFile = new TypedFile("multipart/form-data", file);
                uploadTask.setFile(typedFile);
            }


            uploadTask.setContext(getContext());
            uploadTask.setMethod("POST");
            // The auth headers are built from the token stored in AppPreferences.
            uploadTask.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getToken()));
            uploadTask.setMultipart(true);
            uploadTask.setTimeout(120);
            uploadTask.execute();
        } catch (Exception e) {
        }

    }

    /**
     * Shows the overlay, then compresses the current slot's file on a new thread so the UI thread
     * is not blocked; when that finishes, an empty message on handler triggers uploadImage. The
     * message is sent even when compression failed, because compressImage swallows its errors, so
     * the file is then uploaded as it was.
     */
    private void compressSelectedImage() {

        loadingView.showLoading();

        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();


                    if (pickedSlot == frontSlot) {
                        compressImage(idFrontPath);
                    } else if (pickedSlot == backSlot) {
                        compressImage(idBackPath);
                    }

                    handler.sendEmptyMessage(0);

                }
            };
            thread.start();
        } catch (Exception e) {
            loadingView.hideLoading();
        }
    }

    /**
     * Looks up the views, marks the required labels, prefills from header and builds the shared
     * date picker. It needs rootView, which onCreateView sets.
     */
    private void bindViews() {

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        identityTypeInput = (ClearableAutoCompleteTextViewAsDropDown) rootView.findViewById(R.id.atIdentificationType);
        issueDateInput = (ClearableEditText) rootView.findViewById(R.id.atIssueDate);
        validUntilInput = (ClearableEditText) rootView.findViewById(R.id.atValidUntil);
        identityNumberInput = (ClearableEditText) rootView.findViewById(R.id.etIdentificationNo);

        idFrontLayout = (LinearLayout) rootView.findViewById(R.id.LLIDFront);
        idBackLayout = (LinearLayout) rootView.findViewById(R.id.LLIDBack);

        dummyFocusView = (LinearLayout) rootView.findViewById(R.id.LLDummyFocusView);
        dummyFocusView.requestFocus();

        idBackImage = (ImageView) rootView.findViewById(R.id.ivIDBackPhoto);
        idFrontImage = (ImageView) rootView.findViewById(R.id.ivIDFront);

        idFrontCameraButton = (ImageView) rootView.findViewById(R.id.ivIDFrontCamera);
        idBackCameraButton = (ImageView) rootView.findViewById(R.id.ivIDBackCamera);

        label_id_type = (TextView) rootView.findViewById(R.id.tvIDtype);
        label_id_number = (TextView) rootView.findViewById(R.id.tvIDNo);
        labal_issue_date = (TextView) rootView.findViewById(R.id.tvIssueDate);
        label_valid_until = (TextView) rootView.findViewById(R.id.tvValidUntil);

        idFrontText = (AutoResizeTextView) rootView.findViewById(R.id.atvLLIDFront);
        idBackText = (AutoResizeTextView) rootView.findViewById(R.id.atvIDBack);

        // Appends a red asterisk through HTML to each required label. The valid-until label gets
        // none, matching validateInputs, which does not check that field, and fillUploadParams,
        // which sends the expiry only when it is filled.
        String label = label_id_type.getText() + "<font color='#FF0000'>*</font>";
        label_id_type.setText(Html.fromHtml(label));

        label = label_id_number.getText() + "<font color='#FF0000'>*</font>";
        label_id_number.setText(Html.fromHtml(label));

        label = labal_issue_date.getText() + "<font color='#FF0000'>*</font>";
        labal_issue_date.setText(Html.fromHtml(label));

        label = idFrontText.getText() + "<font color='#FF0000'>*</font>";
        idFrontText.setText(Html.fromHtml(label));

        label = idBackText.getText() + "<font color='#FF0000'>*</font>";
        idBackText.setText(Html.fromHtml(label));

        // With no header every field starts empty and both image names stay null, so
        // validateInputs fails until both photos have been uploaded.
        if (header != null) {
            List<BorrowerPersonalInformationAttribute> borrowerPersonalInformationAttributes = header.getResult().getBorrowerPersonalInformationAttributes();
            if (borrowerPersonalInformationAttributes != null && borrowerPersonalInformationAttributes.size() > 0) {
                // Only the first attribute whose code equals id_type, ignoring case, fills the
                // type field.
                for (BorrowerPersonalInformationAttribute attr : borrowerPersonalInformationAttributes) {
                    if ("id_type".equalsIgnoreCase(attr.getAttributeCode())) {
                        identityTypeInput.setText(attr.getValue());
                        break;
                    }
                }
            }

            // The server sends dates as "yyyy-MM-dd HH:mm:ss" and the fields show "dd MMM yyyy".
            // Number, issue date and expiry share one try, so a failure at one step leaves the
            // later fields empty.
            try {
                Identity identity = header.getResult().getIdentity();
                identityNumberInput.setText(identity.getNumber());

                DateTime time = AppHelper.parseJodaDateTime(identity.getIssueDate(), "yyyy-MM-dd HH:mm:ss");
                String newDate = AppHelper.formatJodaDate(time, "dd MMM yyyy");
                issueDateInput.setText(newDate);

                time = AppHelper.parseJodaDateTime(identity.getExpiryDate(), "yyyy-MM-dd HH:mm:ss");
                newDate = AppHelper.formatJodaDate(time, "dd MMM yyyy");
                validUntilInput.setText(newDate);
            } catch (Exception e) {
            }

            try {
                // The image counts as present only when its M URL is non-empty; any null along the
                // chain throws and is ignored, leaving the slot empty. URLUtil.guessFileName
                // derives the name from the O URL, and that name is what validateInputs requires.
                if (!TextUtils.isEmpty(header.getResult().getIdBackImageUrl().getUrl().getM())) {
                    idBackCameraButton.setImageDrawable(AppUtils.getPlaceholderDrawable(getContext()));
                    idBackImage.setVisibility(View.VISIBLE);

                    idBackImageName = URLUtil.guessFileName(header.getResult().getIdBackImageUrl().getUrl().getO(), null, null);
                    ImageUtils.loadImage(getContext(), header.getResult().getIdBackImageUrl().getUrl().getM(), idBackImage);
                }
            } catch (Exception e) {
            }

            try {
                // Same as the back image, except that the O URL is both the source of the name and
                // the image loaded into the view.
                if (!TextUtils.isEmpty(header.getResult().getIdFrontImageUrl().getUrl().getM())) {
                    idFrontCameraButton.setImageDrawable(AppUtils.getPlaceholderDrawable(getContext()));
                    idFrontImage.setVisibility(View.VISIBLE);
                    idFrontImageName = URLUtil.guessFileName(header.getResult().getIdFrontImageUrl().getUrl().getO(), null, null);
                    ImageUtils.loadImage(getContext(), header.getResult().getIdFrontImageUrl().getUrl().getO(), idFrontImage);
                }
            } catch (Exception e) {
            }
        }

        datePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                DateTime now = DateTime.now();
                // Builds the chosen day on top of the current time. The month is set before the
                // day, and any day Joda clamps along the way (day 31 moved into month 2 becomes
                // day 28 or 29) is then replaced by withDayOfMonth.
                DateTime dateTime = now.withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);

                String tag = (String) view.getTag();
                // The tag set by the touch listener that opened the dialog picks the target field.
                switch (tag) {
                    case "datepicker_issuedate":

                        // The field first gets "yyyy-MM-dd " (the picker's month index plus one,
                        // passed through AppUtils.padZero, and a trailing space) so that text can
                        // be copied into personalInfo.issueDateText. It is then replaced by the
                        // "dd MMM yyyy" form that the user sees and fillUploadParams parses. For
                        // example, month index 0 is written as month 1.
                        issueDateInput.setText(year + "-" + AppUtils.padZero(monthOfYear + 1 + "") + "-" + AppUtils.padZero(dayOfMonth + "") + " ");
                        personalInfo.issueDateText = issueDateInput.getText().toString();
                        issueDateInput.setText(dateTime.toString("dd MMM yyyy"));

                        break;
                    case "datepicker_validtill":

                        // Same two-step write for the valid-until date, stored in
                        // personalInfo.validUntilText.
                        validUntilInput.setText(year + "-" + AppUtils.padZero((monthOfYear + 1) + "") + "-" + AppUtils.padZero(dayOfMonth + "") + " ");
                        personalInfo.validUntilText = validUntilInput.getText().toString();
                        validUntilInput.setText(dateTime.toString("dd MMM yyyy"));
                        break;

                }


            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        if (!readOnly) {
            identityTypeInput.hideClearButton();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up later by bindViews from onViewCreated.
        rootView = inflater.inflate(R.layout.loan_fragment_personal_info_id, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the background load and shuts down the executor, which accepts no new tasks
        // afterwards.
        if (loadTask != null)
            loadTask.cancel();
        executor.shutdown();
    }

    /**
     * The parent's validation flag for this page. It is only kept: validateInputs always checks
     * the fields.
     */
    public void setSkipValidation(boolean skipValidation) {
        this.skipValidation = skipValidation;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setPersonalInfo(PersonalInfoHolder personalInfo) {
        this.personalInfo = personalInfo;
    }

    public void setFormListener(HomeTabFragment activity) {
    }

    public void setLoading(boolean flag) {
    }


    /**
     * Type, issue date and number must each be non-empty, and the form validator reports its own
     * errors. Only when all three pass are the image names checked, front before back, so at most
     * one image dialog appears per call. The valid-until date is optional.
     */
    public boolean validateInputs() {

        com.throrinstudio.android.common.libs.validator.Validate identityTypeValidator = new com.throrinstudio.android.common.libs.validator.Validate(identityTypeInput);
        identityTypeValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getContext()));

        com.throrinstudio.android.common.libs.validator.Validate issueDateValidator = new com.throrinstudio.android.common.libs.validator.Validate(issueDateInput);
        issueDateValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getContext()));

        com.throrinstudio.android.common.libs.validator.Validate identityNumberValidator = new com.throrinstudio.android.common.libs.validator.Validate(identityNumberInput);
        identityNumberValidator.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getContext()));

        com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();
        validator.addValidates(identityTypeValidator);
        validator.addValidates(issueDateValidator);
        validator.addValidates(identityNumberValidator);

        if (validator.validate()) {

            if (TextUtils.isEmpty(idFrontImageName)) {
                AppHelper.showDialogForResource(getContext(), R.string.id_front_required);
                return false;
            }

            if (TextUtils.isEmpty(idBackImageName)) {
                AppHelper.showDialogForResource(getContext(), R.string.id_back_required);
                return false;
            }

            return true;
        }

        return false;

    }

    /**
     * Returns the shared holder, including the date texts the picker wrote in "yyyy-MM-dd " form.
     */
    public PersonalInfoHolder getPersonalInfo() {
        return personalInfo;
    }

    /**
     * Fills the identity type choices from the id_type attribute that doInBackground loaded,
     * picking the list for the user's country code. It is called from onPostExecute. A failure
     * that reaches the outer catch is swallowed, and the type field then gets no adapter, popup or
     * touch handler.
     */
    public void loadIdentityTypes() {
        try {
            personalInfo.identityTypes = new ArrayList<SimpleData>();

            try {
                // A country of SG, ID or MM, in any case, selects its own list. Any other country,
                // or an exception while reading it, falls back to the SG list.
                String country = personalInfo.userLogin.getResult().getUser().getHostAddress().getCountry().toString();
                if (country.compareToIgnoreCase("SG") == 0) {
                    for (String id_type : personalInfo.identityAttributeResult.getList().getSG()) {
                        SimpleData simpleData = new SimpleData();
                        simpleData.setName(id_type);
                        personalInfo.identityTypes.add(simpleData);
                    }
                } else if (country.compareToIgnoreCase("ID") == 0) {
                    for (String id_type : personalInfo.identityAttributeResult.getList().getID()) {
                        SimpleData simpleData = new SimpleData();
                        simpleData.setName(id_type);
                        personalInfo.identityTypes.add(simpleData);
                    }
                } else if (country.compareToIgnoreCase("MM") == 0) {
                    for (String id_type : personalInfo.identityAttributeResult.getList().getMM()) {
                        SimpleData simpleData = new SimpleData();
                        simpleData.setName(id_type);
                        personalInfo.identityTypes.add(simpleData);
                    }
                } else {
                    for (String id_type : personalInfo.identityAttributeResult.getList().getSG()) {
                        SimpleData simpleData = new SimpleData();
                        simpleData.setName(id_type);
                        personalInfo.identityTypes.add(simpleData);
                    }
                }
            } catch (Exception e) {
                // If the SG list itself cannot be read here, the exception escapes to the outer
                // catch and no list is set.
                for (String id_type : personalInfo.identityAttributeResult.getList().getSG()) {
                    SimpleData simpleData = new SimpleData();
                    simpleData.setName(id_type);
                    personalInfo.identityTypes.add(simpleData);
                }
            }

            ArrayList<SimpleData> tmp = new ArrayList<>();

            // Sorted by name ignoring case, then the three named types are moved to the front in
            // the order Work Permit, Employment Pass, NRIC, and the rest follow alphabetically.
            // Example: sorted [Employment Pass, NRIC, Passport, Work Permit] becomes [Work Permit,
            // Employment Pass, NRIC, Passport].
            Collections.sort(personalInfo.identityTypes, (lhs, rhs) -> lhs.getName().compareToIgnoreCase(rhs.getName()));

            int _index = 0;
            for (SimpleData simpleData : personalInfo.identityTypes) {
                // The loop breaks right after removing, before the iterator advances again;
                // continuing would throw ConcurrentModificationException. Only the first match is
                // moved.
                if (simpleData.getName().equalsIgnoreCase("Work Permit")) {
                    tmp.add(simpleData);
                    personalInfo.identityTypes.remove(_index);
                    break;
                }
                _index++;
            }

            int _index2 = 0;
            for (SimpleData simpleData : personalInfo.identityTypes) {
                if (simpleData.getName().equalsIgnoreCase("Employment Pass")) {
                    tmp.add(simpleData);
                    personalInfo.identityTypes.remove(_index2);
                    break;
                }
                _index2++;
            }

            int _index1 = 0;
            for (SimpleData simpleData : personalInfo.identityTypes) {
                if (simpleData.getName().equalsIgnoreCase("NRIC")) {
                    tmp.add(simpleData);
                    personalInfo.identityTypes.remove(_index1);
                    break;
                }
                _index1++;
            }

            // A name that is missing from the list adds nothing to tmp, and the remaining types
            // keep their sorted order.
            tmp.addAll(personalInfo.identityTypes);

            personalInfo.identityTypes = tmp;

            final SimpleDataAdapter adapter = new SimpleDataAdapter(getActivity(), personalInfo.identityTypes);
            adapter.setFilterEnabled(true);

            identityTypeInput.setAdapter(adapter);


            // The popup opens with the field's current text as its search text; choosing an item
            // writes that item's name into the field.
            autoCompleteHelper = new AutoCompletePopup(getContext(), getString(R.string.identity_type), identityTypeInput.getText().toString(), 11001, identityTypeInput, adapter, adapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        identityTypeInput.setText(adapter.getItem(position).getName());
                    } catch (Exception e) {
                    }
                }
            });

            // Consumes every touch so the field is never typed into. On release it moves focus
            // away, hides the keyboard and opens the popup searched by the current text.
            identityTypeInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getContext());

                        autoCompleteHelper.setSearchText(identityTypeInput.getText().toString());
                        autoCompleteHelper.show();
                        identityTypeInput.handleTouch(v, event);
                    }
                    return true;
                }
            });

        } catch (Exception e) {
        }
    }

    public void setIdentityNumber(String icNumber) {
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Binds the views, ensures a holder exists, then starts the background load. Types and
     * listeners are set up in onPostExecute, so both wait until the attributes have been read.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        // A holder given by the parent is kept; otherwise an empty one is created here, and
        // doInBackground fills its login and attribute fields.
        if (personalInfo == null)
            personalInfo = new PersonalInfoHolder();

        loadTask = new AppUtils.DataLoader(getContext());
        loadTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {
                loadingView.showLoading();
            }

            @Override
            public void onPostExecute() {
                try {
                    loadingView.hideLoading();
                    loadIdentityTypes();
                    setupListeners();

                } catch (Exception e) {
                    AppUtils.showError(getContext(), e);
                }
            }

            @Override
            public void doInBackground() {
                // Runs off the main thread. identityAttributeResult is the attribute entry with
                // code id_type, which loadIdentityTypes reads its country lists from.
                personalInfo.userLogin = AppPreferences.getInstance(getContext()).getUserLogin();
                personalInfo.attributes = AppPreferences.getInstance(getContext()).getAttributesList();

                Result identityAttributeResult = AppUtils.findAttribute(personalInfo.attributes, "id_type");
                personalInfo.identityAttributeResult = identityAttributeResult;
            }
        });
        AppUtils.executeTask(loadTask, executor);

        if (!readOnly) {
            identityTypeInput.setEnabled(false);
            issueDateInput.setEnabled(false);
            validUntilInput.setEnabled(false);
            identityNumberInput.setEnabled(false);
            idFrontLayout.setEnabled(false);
            idBackLayout.setEnabled(false);
            dummyFocusView.setEnabled(false);

            issueDateInput.hideClearIcon();
            validUntilInput.hideClearIcon();
            identityNumberInput.hideClearIcon();
            idFrontCameraButton.setVisibility(View.GONE);
            idBackCameraButton.setVisibility(View.GONE);

        }

        dummyFocusView.requestFocus();

    }

    /**
     * Hands camera results to EasyImage. The picked file goes to the front or back path according
     * to pickedSlot, which was set when the camera opened, and is then compressed and uploaded.
     * Picker errors are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, getHostActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                try {

                    if (pickedSlot == frontSlot) {
                        idFrontPath = imageFile.getAbsolutePath();
                    } else if (pickedSlot == backSlot) {
                        idBackPath = imageFile.getAbsolutePath();
                    }

                    compressSelectedImage();

                } catch (Exception e) {
                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }
        });
    }

    /**
     * Runs on the compression thread and rewrites the image at imagePath through ImageUtils with
     * the arguments below. It returns nothing, so callers cannot tell whether it worked.
     */
    public void compressImage(String imagePath) {
        try {

            // The format follows the path text, and any path containing ".jpg" or ".jpeg", in any
            // case, is recompressed as JPEG. Everything else, including other photo types, is
            // written as PNG. Failures are ignored and the file is left as it was.
            if (imagePath.toLowerCase().contains(".jpg") || imagePath.toLowerCase().contains(".jpeg")) {
                ImageUtils.compressImage(imagePath, 720, 720, 1000000, 60, Bitmap.CompressFormat.JPEG);
            } else {
                ImageUtils.compressImage(imagePath, 720, 720, 1000000, 60, Bitmap.CompressFormat.PNG);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Adds the identity fields to a request built by the caller and returns that same request. The
     * issue date is parsed with no emptiness check, and validateInputs is what ensures it is
     * filled. Dates go out as yyyy-MM-dd, the expiry only when it is filled, and the image fields
     * carry the server image names, not local paths.
     */
    public ApiRequest fillUploadParams(ApiRequest request) {
        request.addParam("id_type", identityTypeInput.getText().toString()); // also upload id back & front image url
        request.addParam("identity_number", identityNumberInput.getText().toString());

        DateTime date = AppHelper.parseJodaDateTime(issueDateInput.getText().toString(), "dd MMM yyyy");
        request.addParam("identity_issue", date.toString("yyyy-MM-dd"));

        if (!TextUtils.isEmpty(validUntilInput.getText().toString())) {
            date = AppHelper.parseJodaDateTime(validUntilInput.getText().toString(), "dd MMM yyyy");
            request.addParam("identity_expiry", date.toString("yyyy-MM-dd"));
        }

        request.addParam("id_front_image_url", idFrontImageName);
        request.addParam("id_back_image_url", idBackImageName);

        return request;
    }

    /**
     * Holder passed between this page and its parent: the two public date texts in "yyyy-MM-dd "
     * form, plus the login, the attributes, the id_type attribute and the type list. Those four
     * are private members of an inner class, so only this fragment can reach them.
     */
    public class PersonalInfoHolder {

        public String issueDateText;
        public String validUntilText;
        private Attributes attributes;
        private NewUserLogin userLogin;
        private Result identityAttributeResult;
        private ArrayList<SimpleData> identityTypes;
    }

    /**
     * Shows the overlay while the request runs. On a successful response it records the server's
     * file name for its slot and shows the local file for that slot in the image view.
     */
    class IdUploadTask extends ApiRequest {

        private final int slot = pickedSlot;

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            // Fetched before parsing as the fallback message. It is what the dialog shows for any
            // failure except a non-matching status code, where the server's message replaces it;
            // the exception texts are never shown.
            String error_msg = AppUtils.getErrorMessage(getContext(), response);

            try {
                AppUtils.logDebug(getContext(), response.body);

                // A failed response check throws straight to the catch; the update callbacks here
                // do nothing.
                if (!AppUtils.checkResponse(response, getContext(), new ForceUpdateListener() {
                    @Override
                    public void onUpdateAvailable(ForceUpdate result) {
                    }

                    @Override
                    public void onUpdateLater() {
                    }

                    @Override
                    public void onUpdateNow() {
                    }
                }))
                    throw new Exception(getResources().getString(R.string.show_error));

                Gson gson = new GsonBuilder().create();
                UploadNew uploadNew = gson.fromJson(response.body, UploadNew.class);

                // Any status code other than this one counts as a failure.
                if (uploadNew.getStatusCode() != 16798) {
                    error_msg = uploadNew.getMessage();
                    throw new Exception(getResources().getString(R.string.show_error));
                }

                // With an empty O URL nothing changes and no error is shown, so the slot stays
                // without a name.
                if (!AppHelper.isEmptyString(uploadNew.getResult().getUrl().getO())) {

                    // Any slot other than backSlot, including frontSlot, updates the front image.
                    if (slot == backSlot) {
                        idBackCameraButton.setImageDrawable(AppUtils.getPlaceholderDrawable(getContext()));
                        idBackImage.setVisibility(View.VISIBLE);
                        idBackImageName = uploadNew.getResult().getName();
                        ImageUtils.loadImage(getContext(), idBackPath, idBackImage);
                    } else {
                        idFrontCameraButton.setImageDrawable(AppUtils.getPlaceholderDrawable(getContext()));
                        idFrontImage.setVisibility(View.VISIBLE);
                        idFrontImageName = uploadNew.getResult().getName();
                        ImageUtils.loadImage(getContext(), idFrontPath, idFrontImage);
                    }

                }

            } catch (Exception e) {
                loadingView.hideLoading();
                try {
                    // Showing the dialog is itself guarded, so a failure to show it is ignored.
                    AppHelper.showMessageDialog(getContext(), error_msg);
                } catch (Exception ex) {
                }
            }
        }

    }
}
