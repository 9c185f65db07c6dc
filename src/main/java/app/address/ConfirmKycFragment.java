/*
 * Shows a read-only summary of the KYC details gathered on earlier screens so the user can check
 * them, then posts them to the profile update endpoint. Most values come from the parameter map of
 * the request passed to setKycRequest. The rest come from the address, source of income and other
 * values held in this fragment. onViewCreated fills and disables each field once. The submit
 * button hands that same map to a KycSubmitTask, whose callbacks drive the loading view, parse the
 * reply and either return the navigator to its root or show an error. The view buttons push a
 * photo viewer onto the navigator.
 */
package app.address;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.kycverification.KYCVerification;

import app.R;
import app.base.PasswordVerifyFragment;
import app.base.PhotoViewerFragment;
import app.base.WebFragment2;
import app.account.contact.MeTabFragment;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class ConfirmKycFragment extends PasswordVerifyFragment {
    /**
     * Holds the parameters collected earlier. It is read here for display and reused unchanged as
     * the body of the submission, so it must be set before the view is created.
     */
    private ApiRequest kycRequest;
    /**
     * Source of the residing address text. It is read again on every resume, so a changed address
     * shows without rebuilding the view.
     */
    private ConsolidateAddress consolidateAddress;
    private View rootView;

    private AppCompatButton viewIdFrontButton;
    private AppCompatButton viewIdBackButton;
    private AppCompatButton viewFaceButton;
    private AppCompatButton submitButton;
    private LinearLayout rootLayout;

    private EditText issueDateField;
    private EditText nationalityField;
    private EditText occupationField;
    private EditText validUntilField;
    private EditText dobField;
    private EditText idAddressField;
    private EditText validUntilWorkOrPassportField;
    private EditText fullNameField;
    private EditText identityNumberField;
    private EditText companyField;
    private EditText salaryField;
    private EditText workPermitField;
    private EditText residingAddressField;
    private EditText currencyField;
    private EditText genderField;
    private EditText idTypeField;
    private EditText sourceOfIncomeField;
    private EditText natureOfBusinessField;

    private ImageView frontImage;
    private ImageView backImage;
    private ImageView faceImage;

    /**
     * Stack used to push photo viewers and the contact page and to return to the root. It must be
     * set before any button or dialog here is used.
     */
    private MeTabFragment navigator;
    private String currency;
    private Toolbar toolbar;
    private LoadingCompound loadingView;

    private LinearLayout idFrontLayout;
    private LinearLayout idBackLayout;
    private LinearLayout idFaceLayout;
    private LinearLayout natureBusinessLayout;
    private LinearLayout occupationLayout;

    /**
     * A null address hides the matching image view instead of loading into it.
     */
    private String faceImageUrl;
    private String idFrontUrl;
    private String idBackUrl;
    private String idType;
    private String sourceOfIncome;
    private String natureOfBusiness;
    private String nationality;
    private String occupation;
    private String company;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because bindViews looks up every control from it later.
        rootView = inflater.inflate(R.layout.confirmkycverificationfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated when the screen first shows, and again on every return to it,
        // so the address field follows the latest ConsolidateAddress.
        refreshAddress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before every setText below, since the fields stay null until they are looked
        // up.
        bindViews();
        AppUtils.trackScreen(getActivity(), "Screen: Confirm KYC Verification");

        nationalityField.setText(nationality);
        nationalityField.setEnabled(false);

        occupationField.setText(occupation);
        occupationField.setEnabled(false);

        // Values from the request map are cast to String. A missing key shows as empty text,
        // because setText treats null as empty.
        dobField.setText((String) kycRequest.getParams().get("dob"));
        dobField.setEnabled(false);

        validUntilWorkOrPassportField.setText((String) kycRequest.getParams().get("host_identity_expiry"));
        validUntilWorkOrPassportField.setEnabled(false);

        issueDateField.setText((String) kycRequest.getParams().get("host_identity_issue"));
        issueDateField.setEnabled(false);

        fullNameField.setText((String) kycRequest.getParams().get("full_name"));
        fullNameField.setEnabled(false);

        companyField.setText(company);
        companyField.setEnabled(false);

        salaryField.setText((String) kycRequest.getParams().get("salary"));
        salaryField.setEnabled(false);

        workPermitField.setText((String) kycRequest.getParams().get("host_identity_number"));
        workPermitField.setEnabled(false);

        residingAddressField.setText(consolidateAddress.getConsolidateAddress());
        residingAddressField.setEnabled(false);

        currencyField.setText(currency);
        currencyField.setEnabled(false);

        // Only "M", in any case, maps to Male, so "m" also gives Male. Every other code, such as
        // "F", shows as Female.
        String gender = (String) kycRequest.getParams().get("gender");
        if (gender.compareToIgnoreCase("M") == 0){
            gender = "Male";
        }else{
            gender = "Female";
        }

        genderField.setText(gender);
        genderField.setEnabled(false);

        idTypeField.setText(idType);
        idTypeField.setEnabled(false);

        sourceOfIncomeField.setText(sourceOfIncome);
        sourceOfIncomeField.setEnabled(false);

        // A source of income equal to "Salary", ignoring case, shows the occupation row and hides
        // nature of business. Any other value does the reverse, so exactly one of the two rows is
        // visible.
        if(sourceOfIncome.compareToIgnoreCase("Salary") == 0){
            natureBusinessLayout.setVisibility(View.GONE);
            occupationLayout.setVisibility(View.VISIBLE);
            occupationField.setText(occupation);
            occupationField.setEnabled(false);

        }else{
            natureBusinessLayout.setVisibility(View.VISIBLE);
            occupationLayout.setVisibility(View.GONE);
            natureOfBusinessField.setText(natureOfBusiness);
            natureOfBusinessField.setEnabled(false);
        }

        if (faceImageUrl == null) {
            faceImage.setVisibility(View.GONE);
        } else {
            ImageUtils.loadImage(getActivity(), faceImageUrl, faceImage);
        }

        if (idFrontUrl == null) {
            frontImage.setVisibility(View.GONE);
        } else {
            ImageUtils.loadImage(getActivity(), idFrontUrl, frontImage);
        }

        if (idBackUrl == null) {
            backImage.setVisibility(View.GONE);
        } else {
            ImageUtils.loadImage(getActivity(), idBackUrl, backImage);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitKyc();
            }
        });

        viewIdFrontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new viewer for that single image and pushes it onto the
                // navigator's stack above this screen.
                PhotoViewerFragment fragment = new PhotoViewerFragment();
                fragment.setImageUrl(idFrontUrl);
                navigator.pushFragment(fragment);
            }
        });

        viewIdBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewerFragment fragment = new PhotoViewerFragment();
                fragment.setImageUrl(idBackUrl);
                navigator.pushFragment(fragment);
            }
        });

        viewFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewerFragment fragment = new PhotoViewerFragment();
                fragment.setImageUrl(faceImageUrl);
                navigator.pushFragment(fragment);
            }
        });
    }

    /**
     * Builds a fresh KycSubmitTask on each call, so kycRequest serves only as the source of the
     * parameters. The task posts to the profile update URL with the app's standard headers. The
     * loading view is shown in onRequestStart, and the reply is handled in onResponse.
     */
    public void submitKyc() {
        ApiRequest submitRequest = new KycSubmitTask();
        submitRequest.init(getApiConfig().getProfileUpdateUrl(), getHostActivity());
        submitRequest.setMethod("POST");
        submitRequest.setHeaders(AppUtils.getHeaders(getActivity()));
        submitRequest.setParams(kycRequest.getParams());
        submitRequest.execute();
    }

    public void refreshAddress() {
        // Guarded because onResume can run before bindViews has found the field or before an
        // address has been set.
        if (residingAddressField != null && consolidateAddress != null) {
            residingAddressField.setText(consolidateAddress.getConsolidateAddress());
        }
    }

    /**
     * rootView must already be set by onCreateView, so this may only run from onViewCreated or
     * later. The toolbar gets the inherited backClickListener.
     */
    public void bindViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        rootLayout = rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        viewIdFrontButton = rootView.findViewById(R.id.btnViewIDFront);
        viewIdBackButton = rootView.findViewById(R.id.btnViewIDBack);
        viewFaceButton = rootView.findViewById(R.id.btnViewFace);
        loadingView = rootView.findViewById(R.id.ld);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        nationalityField = rootView.findViewById(R.id.etNationality);
        occupationField = rootView.findViewById(R.id.etOccupation);
        validUntilField = rootView.findViewById(R.id.etValidUntil);
        dobField = rootView.findViewById(R.id.etDOB);
        idAddressField = rootView.findViewById(R.id.etIDAddress);
        validUntilWorkOrPassportField = rootView.findViewById(R.id.etValidUntilWorkOrPassport);
        idFrontLayout = rootView.findViewById(R.id.LLIDFront);
        idBackLayout = rootView.findViewById(R.id.LLIDBack);
        idFaceLayout = rootView.findViewById(R.id.LLIDFace);
        faceImage = rootView.findViewById(R.id.ivIDFace);
        frontImage = rootView.findViewById(R.id.ivIDFront);
        backImage = rootView.findViewById(R.id.ivIDBack);

        fullNameField = rootView.findViewById(R.id.etFullName);
        identityNumberField = rootView.findViewById(R.id.etIdentityNumber);
        companyField = rootView.findViewById(R.id.etCompany);
        salaryField = rootView.findViewById(R.id.etSalary);
        workPermitField = rootView.findViewById(R.id.etWorkPermit);
        residingAddressField = rootView.findViewById(R.id.etResidingAddress);
        currencyField = rootView.findViewById(R.id.etCurrency);
        genderField = rootView.findViewById(R.id.etGender);
        idTypeField = rootView.findViewById(R.id.etIdType);
        issueDateField = rootView.findViewById(R.id.etIssueDate);
        sourceOfIncomeField = rootView.findViewById(R.id.etSourceOfIncome);
        natureOfBusinessField = rootView.findViewById(R.id.etNatureBusiness);
        natureBusinessLayout = rootView.findViewById(R.id.LLNatureBusiness);
        occupationLayout = rootView.findViewById(R.id.LLOccupation);
    }

    public void setKycRequest(ApiRequest kycRequest) {
        this.kycRequest = kycRequest;
    }

    public void setConsolidateAddress(ConsolidateAddress consolidateAddress) {
        this.consolidateAddress = consolidateAddress;
    }

    /**
     * Chooses which of occupation or nature of business is shown. It is compared directly in
     * onViewCreated, so it must be non-null by then.
     */
    public void setSourceOfIncome(String sourceOfIncome) {
        this.sourceOfIncome = sourceOfIncome;
    }

    public void setNavigator(MeTabFragment navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onRefresh() {
        // Asks the user to confirm leaving. Only on confirm does the navigator drop back to its
        // root, which leaves the details unsent.
        AppHelper.showConfirmDialogForResource(getActivity(), R.string.exit_transaction, new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                navigator.setupRootFragment();
            }
        });
    }

    /**
     * Non-static inner class, so its callbacks can reach the fragment's loading view and
     * navigator.
     */
    private class KycSubmitTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            // Hidden first so the spinner clears on every outcome, including the early return
            // below.
            loadingView.hideLoading(true);
            // When checkResponse returns false, nothing else happens in this method.
            boolean ok = AppUtils.checkResponse(response, ConfirmKycFragment.this.getActivity(), ConfirmKycFragment.this);
            if (!ok) {
                return;
            }
            Log.e(ConfirmKycFragment.this.getString(R.string.onpostexecuteresponse), response.getJson().toString());
            String error = null;
            // Default error text. It is shown if parsing fails, or if the status is not the
            // success code and the server sends no message of its own.
            error = AppUtils.getErrorMessage(ConfirmKycFragment.this.getActivity(), response);
            try {
                // Parses the raw body with a default Gson. A malformed body throws and falls
                // through to the catch, which shows the default error.
                KYCVerification kycVerification = new GsonBuilder().create().fromJson(response.body, KYCVerification.class);

                Log.e(ConfirmKycFragment.this.getString(R.string.onpostexecuteresponse), kycVerification.toString());
                // 3025 is the status code of a successful submission
                if (kycVerification.getStatusCode() != 3025) {

                    if (!AppHelper.isEmptyString(kycVerification.getMessage())) {
                        error = kycVerification.getMessage();

                    }
                    // Throwing only jumps to the catch. The exception's own text is never shown;
                    // what is shown is error, which holds the server message when one was sent.
                    throw new Exception(ConfirmKycFragment.this.getResources().getString(R.string.show_error));

                }
                // Returns to the root before any dialog, so the success dialog appears over the
                // root screen.
                navigator.setupRootFragment();
                // The success dialog appears only when the server sent a message, yet its text is
                // fixed and that message itself is not displayed.
                if (!AppHelper.isEmptyString(kycVerification.getMessage())) {
                    AppHelper.buildNeutralDialog(ConfirmKycFragment.this.getActivity(), "", "Your information has been submitted successfully. To complete your registration, please proceed to any of our ACME stores.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog button opens the contact page in a web fragment that
                            // requires login. The page is pushed only while a navigator is set.
                            WebFragment2 f = new WebFragment2();
                            f.setTitle(ConfirmKycFragment.this.getString(R.string.contactus));
                            f.setMode(2);
                            f.setUrl(String.format("https://wallet.example/contact", "ID", "EN-GB"));
                            f.setLoginRequired(true);
                            if (navigator != null) {
                                f.setNavigator(navigator);
                                navigator.pushFragment(f);
                            }
                        }
                    });

                }


            } catch (Exception e) {
                // When error is empty, the failure passes without any dialog.
                if (!AppHelper.isEmptyString(error)) {
                    AppHelper.showMessageDialog(ConfirmKycFragment.this.getActivity(), error);

                }
            }

        }

        @Override
        protected void onRequestStart() {
            // Shown when the request starts and hidden at the top of onResponse.
            loadingView.showLoading();
        }
    }
}
