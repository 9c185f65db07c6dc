/*
 * Shows a read-only summary of the identity, income and address details gathered by earlier
 * screens, lets the user open the captured photos, and posts the collected parameters to the
 * profile update endpoint. Callers configure the fragment through its setters before it is shown.
 * kycType picks the layout in onCreateView and decides which views bindViews looks up, while
 * requestTask's parameter map feeds both the displayed fields and the request body. The response
 * arrives in the inner UserVerificationTask, which calls handleVerificationResponse on an accepted
 * status code. That method and showVerificationResult then branch on requestMode and kycType to
 * pick a dialog and a navigation target, through whichever of callbackHost, navigator, formState,
 * parentFragment or salaryFragment the caller supplied for that branch.
 */
package app.address;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.model.ConsolidateAddress;
import com.obnomex.slide.userapp.model.kycverification.KYCVerification;
import com.obnomex.slide.userapp.model.profile.ProfileItem;

import app.base.PasswordVerifyFragment;
import app.base.PhotoViewerFragment;
import app.base.WebFragment2;
import app.config.AppConfig;
import app.dialog.PopupListener;
import app.filter.RecipientSelectFragment;
import app.filter.RemittanceSearchFragment;
import app.invest.fragment.InvestMainFragment;
import app.invest.fragment.InvestPaymentFragment;
import app.account.contact.MeTabFragment;
import app.remit.status.RemitStatusDialog;
import app.R;
import com.obnomex.slide.userapp.fragment.home.salary.EmployerSetupFragment;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.LinkHelper;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Extends PasswordVerifyFragment, from which getHostActivity, getApiConfig and backClickListener
 * are used; all configuration lives in plain fields filled by the public setters.
 */
public class ConfirmKycFragment2 extends PasswordVerifyFragment {

    private View rootView;
    private Toolbar toolbar;
    private LinearLayout rootLayout;
    /**
     * Shown by the request's onRequestStart and hidden first thing in onResponse.
     */
    private LoadingCompound loadingView;
    private AppCompatButton submitButton;

    /**
     * Residing address shown in residingAddressField; written in onViewCreated and again on every
     * onResume through refreshResidingAddress.
     */
    private ConsolidateAddress residingConsolidateAddress;
    private ProfileItem profile;
    /**
     * Starts as an empty string so idTypeField shows nothing rather than null text when setIdType
     * is never called.
     */
    private String idType = "";
    /**
     * Compared with "Salary", ignoring case, in onViewCreated to choose between the occupation row
     * and the nature-of-business row; it must be set before the view is created or the comparison
     * throws a NullPointerException.
     */
    private String sourceType;
    private String sourceOfIncome;
    private String natureBusiness;
    private String occupation;
    private String company;
    /**
     * Filled only by setSourceOfIncomeUrl and displayed in currencyField.
     */
    private String currency;
    private String nationality;
    /**
     * Address shown in idAddressField; only refreshConsolidateAddress writes it, so the field
     * fills on onResume rather than in onViewCreated.
     */
    private ConsolidateAddress consolidateAddress;
    /**
     * Locally captured image URLs; when one is empty, the matching viewer falls back to the URL
     * stored on the profile.
     */
    private String frontImageUrl;
    private String backImageUrl;
    private String faceImageUrl;
    private String addressProofUrl;
    /**
     * Its params map supplies the values shown on screen (dob, full_name, gender, salary and the
     * host_identity entries) and, together with its headers, becomes the body and headers of the
     * verification POST in submitForm.
     */
    private ApiRequest requestTask;

    /**
     * Both are only used by showInvestorSuccessDialog, which passes them to the payment screen it
     * opens.
     */
    private InvestMainFragment investorInfo;
    private com.obnomex.slide.userapp.model.investor.listing.Result listingResult;
    private HomeTabFragment navigator;

    private EditText fullNameField;
    private EditText nationalityField;
    private EditText occupationField;
    private EditText validUntilField;
    private EditText dobField;
    private EditText idAddressField;
    private EditText issueDateField;
    private EditText residingAddressField;
    private EditText validUntilWorkField;
    private EditText currencyField;
    private EditText idTypeField;
    private EditText workPermitField;
    private EditText salaryField;
    private EditText companyField;
    private EditText identityNumberField;
    private EditText sourceOfIncomeField;
    private EditText genderField;
    private EditText natureBusinessField;
    /**
     * Only one of these two rows is visible at a time, chosen by sourceType in onViewCreated.
     */
    private LinearLayout natureBusinessLayout;
    private LinearLayout occupationLayout;

    private EditText bankAccountNameField;
    private EditText bankNameField;
    private EditText bankAccountNoField;
    private EditText bankCountryField;

    private LinearLayout idFrontLayout;
    private LinearLayout idBackLayout;
    private LinearLayout faceLayout;

    private ImageView idFrontView;
    private ImageView idBackView;
    private ImageView faceView;

    /**
     * Containers around the photo previews; the first three are hidden for an investor whose
     * status is not "unverified", and addressProofRipple is shown or hidden by bindViews.
     */
    private MaterialRippleLayout selfieRipple;
    private MaterialRippleLayout frontRipple;
    private MaterialRippleLayout backRipple;
    private MaterialRippleLayout addressProofRipple;

    private AppCompatButton viewIdFrontKycButton;
    private AppCompatButton viewIdBackKycButton;
    private AppCompatButton viewFaceKycButton;
    private AppCompatButton addressProofButton;

    /**
     * When true, bindViews hides the address-proof viewer even if addressProofUrl is set.
     */
    private boolean addressFromSearch;

    /**
     * typeDefault is never assigned here, so it holds 0. A requestMode equal to it routes results
     * to showVerificationResult, and any other value takes the alternate paths in
     * handleVerificationResponse and onRefresh. Both fields are static and non-final, so a change
     * affects every instance.
     */
    public static int typeDefault;
    public static int typeSalary = 1;
    private int requestMode;

    /**
     * Forwarded to salaryFragment.setState when a kycType 3 result is shown.
     */
    private int pendingMode;

    /**
     * Remittance search state read by submitCashOutRequest and by the compare-screen call in
     * handleVerificationResponse; it is required on the kycType 1 paths.
     */
    private RemittanceSearchFragment formState;

    /**
     * Its isActive flag is cleared between the two back presses on the kycType 1 and 3 paths.
     */
    private KycVerificationFragment parentFragment;

    private EmployerSetupFragment salaryFragment;
    /**
     * Preferred navigation host: photo viewers and the contact page are pushed here when it is
     * set. handleVerificationResponse and onRefresh call it without a null check on their
     * non-default paths.
     */
    private MeTabFragment callbackHost;
    /**
     * Must be set before onCreateView, since it picks the layout there and decides which views
     * bindViews looks up; the values 1, 3, 4 and 5 each have their own branches in
     * showVerificationResult.
     */
    private int kycType;

    /**
     * Expiry and issue-date wrappers that onViewCreated hides when the matching parameter is
     * empty.
     */
    private LinearLayout validUntilWorkLayout;
    private TextInputLayout validUntilWorkInput;
    private TextInputLayout issueDateInput;

    /**
     * Bound only for kycType 4 and null otherwise.
     */
    private LinearLayout companyLayout;
    private LinearLayout expiry1Layout;
    private LinearLayout expiry2Layout;

    /**
     * Read only on the kycType 1 path of showVerificationResult: true ends with a dialog, false
     * continues into submitCashOutRequest.
     */
    private boolean identityVerified = false;

    /**
     * Shows the status dialog for "remit_kyc" as a child fragment. Confirming or dismissing it
     * both close it and return home through AppUtils.goToHome, with any failure only printed,
     * while dismiss-cancel does nothing.
     */
    private void showKycDialog(){
        RemitStatusDialog dialog = new RemitStatusDialog();
        dialog.attachBase(this);
        dialog.setStatus("remit_kyc");
        dialog.setListener(new PopupListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                try {
                    AppUtils.goToHome(getHostActivity(), 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDismiss() {
                try {
                    dialog.dismiss();
                    AppUtils.goToHome(getHostActivity(), 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDismissCancel() {

            }
        });

        dialog.show(getChildFragmentManager(), "dialog");
    }

    public void setCallbackHost(MeTabFragment callbackHost) {
        this.callbackHost = callbackHost;
    }

    /**
     * Inflates the investor layout for kycType 4 and the standard layout otherwise. The view is
     * kept in rootView because bindViews searches it, so kycType must already hold its final value
     * here for the layout and the bindings to match.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(kycType==4){
            rootView = inflater.inflate(R.layout.confirmkycverificationfragment_investor_layout,container,false);
        }else{
            rootView = inflater.inflate(R.layout.confirmkycverificationfragment_layout,container,false);
        }

        return rootView;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setProfile(ProfileItem profile) {
        this.profile = profile;
    }

    public void setResidingAddress(ConsolidateAddress residingAddress) {
        this.residingConsolidateAddress = residingAddress;
    }

    public void setPendingMode(int pendingMode) {
        this.pendingMode = pendingMode;
    }

    public void setSourceOfIncome(String sourceOfIncome) {
        this.sourceOfIncome = sourceOfIncome;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setKycType(int kycType) {
        this.kycType = kycType;
    }

    public void setRequestTask(ApiRequest requestTask) {
        this.requestTask = requestTask;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setIdentityVerified(boolean identityVerified) {
        this.identityVerified = identityVerified;
    }

    /**
     * Removes three entries from navigator's stack, then opens the payment screen with the saved
     * listing and with investorInfo as its listener. navigator must be non-null by the time the
     * user taps the button.
     */
    public void showInvestorSuccessDialog(){

        AppHelper.buildNeutralDialog(getActivity(),
                "Registration Successful",
                "Start investing now!",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigator.popFragment();
                        navigator.popFragment();
                        navigator.popFragment();
                        InvestPaymentFragment fragment = new InvestPaymentFragment();
                        fragment.setLoanListing(listingResult);
                        fragment.setNavigator(navigator);
                        fragment.setListener(investorInfo);
                        navigator.navigateToChild(fragment);
                    }
                });
    }

    /**
     * Prepares a single-button dialog from R.layout.alertdialog with the server message plus the
     * pleasefindagent text, then branches on kycType. Type 1 ends with a dialog when
     * identityVerified is true and moves on to cash-out otherwise; 3 returns to the salary setup;
     * 5 shows the same dialog as a verified type 1; 4 shows the investor dialog; any other type
     * shows a success dialog leading to the contact page.
     */
    public void showVerificationResult(final KYCVerification model) {
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.alertdialog, null, false);

        // The layout's first button is hidden so only the OK button remains.
        final Button cancelButton = (Button) dialogView.findViewById(R.id.btn);
        final Button confirmButton = (Button) dialogView.findViewById(R.id.btn2);
        final TextView title = (TextView) dialogView.findViewById(R.id.tvTitle);
        final ListView listView = (ListView) dialogView.findViewById(R.id.lv);

        cancelButton.setVisibility(View.GONE);
        confirmButton.setText(getString(R.string.OK));

        title.setText(model.getMessage()+"\n"+getString(R.string.pleasefindagent));

        title.setTextColor(getResources().getColor(R.color.Black));

        // The window is centred and sized to wrap its content, with a small padding around the
        // decor view.
        final Dialog dialog = new Dialog(getActivity(), R.style.DonateDialog);
        dialog.setContentView(dialogView);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(10, 10, 10, 10);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        // OK dismisses this dialog and opens the home screen.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getHostActivity().openHomeFragment();
            }
        });
        if(kycType==1){
            if(identityVerified) {
                try {
                    // Environment 3 shows a neutral dialog whose button opens an external chat
                    // link and then the home screen; other environments use showKycDialog.
                    // Exceptions from either are printed and swallowed.
                    if(AppConfig.environment == 3) {
                        AppHelper.buildNeutralDialog(getActivity(), "", getActivity().getString(R.string.kyc_succes_new), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LinkHelper.openLink(getActivity(), "https://api.whatsapp.com/send?phone=6500000000");
                                getHostActivity().openHomeFragment();
                            }
                        });
                    }else{
                        showKycDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // An unverified identity skips the dialog and continues into the cash-out flow
                // with the data held by formState. A failure there, such as a missing formState,
                // is printed and the user stays on this screen.
                try{
                    submitCashOutRequest();
                }catch (Exception e){e.printStackTrace();}
            }
        }else
        if(kycType==3) {
            // Two back presses follow, each bracketed by keyboard hiding, with
            // parentFragment.isActive cleared before the second one; afterwards salaryFragment
            // resumes from pendingMode. parentFragment and salaryFragment must both be set for
            // this type.
            AppHelper.showMessageDialog(getActivity(), getString(R.string.success_kyc_salary));
            getHostActivity().hideSoftKeyboard();
            getHostActivity().onBackPressed();
            getHostActivity().hideSoftKeyboard();
            parentFragment.isActive = false;
            getHostActivity().onBackPressed();
            salaryFragment.setState(pendingMode);
            salaryFragment.proceedByState();
        }else{
            if(kycType==5) {
                if(AppConfig.environment == 3) {
                    AppHelper.buildNeutralDialog(getActivity(), "", getActivity().getString(R.string.kyc_succes_new), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LinkHelper.openLink(getActivity(), "https://api.whatsapp.com/send?phone=6500000000");
                            getHostActivity().openHomeFragment();

                        }
                    });
                }else{
                    showKycDialog();
                }
            }else{
                // Types other than 1, 3 and 5 end here: 4 shows the investor dialog, and the rest
                // show a success dialog whose button opens the contact page.
                String msg = getString(R.string.your_information_has_been_submitted_successfully);
                if(kycType==4){
                    showInvestorSuccessDialog();
                }else {
                    AppHelper.buildNeutralDialog(getActivity(), getString(R.string.Success), msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The contact page requires login and closes on back. It goes to
                            // callbackHost when that is set, otherwise to navigator. Any exception
                            // while building or pushing it is silently dropped, leaving the user
                            // on this screen.
                            try {
                                WebFragment2 frag = new WebFragment2();
                                frag.setCloseOnBack(true);
                                frag.setTitle(getString(R.string.contactus));
                                frag.setMode(2);
                                frag.setUrl(String.format("https://company.example/contact", "ID", "EN-GB"));
                                getHostActivity().hideSoftKeyboard();
                                frag.setLoginRequired(true);
                                if (callbackHost != null) {
                                    frag.setNavigator(callbackHost);
                                    callbackHost.pushFragment(frag);
                                } else {
                                    frag.setFragmentNavigator(navigator);
                                    navigator.navigateToChild(frag);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Refreshing both addresses here lets values set through setConsolidateAddress or
     * setResidingAddress while the screen was in the back stack appear when it returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshConsolidateAddress();
        refreshResidingAddress();
    }


    /**
     * Routes an accepted verification response. A requestMode equal to typeDefault defers to
     * showVerificationResult. Otherwise, kycType 1 leaves two screens and asks formState to open
     * its compare screen, kycType 5 shows a dialog whose button opens an external chat link, and
     * other types show a success dialog only when the response carries a non-empty message.
     */
    public void handleVerificationResponse(KYCVerification resultModel) {
        if (requestMode == typeDefault) {
            showVerificationResult(resultModel);
        } else {
            if(kycType==1){
                // Same back-press sequence as the kycType 3 result, but it ends in
                // formState.openCompareScreen, so formState and parentFragment must be set.
                getHostActivity().hideSoftKeyboard();
                getHostActivity().onBackPressed();
                getHostActivity().hideSoftKeyboard();
                parentFragment.isActive = false;
                getHostActivity().onBackPressed();
                formState.openCompareScreen();
            } else{
                if(kycType==5) {
                    AppHelper.buildNeutralDialog(getActivity(), "", getActivity().getString(R.string.kyc_succes_new), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LinkHelper.openLink(getActivity(), "https://api.whatsapp.com/send?phone=6500000000");
                        }
                    });
                }else {
                    // An empty message ends here with no dialog shown. With a message, the button
                    // pushes the contact page onto callbackHost, which must be non-null on this
                    // path.
                    if (!AppHelper.isEmptyString(resultModel.getMessage())) {
                        AppHelper.buildNeutralDialog(getActivity(), getString(R.string.Success), getString(R.string.your_information_has_been_submitted_successfully), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WebFragment2 frag = new WebFragment2();
                                frag.setCloseOnBack(true);
                                frag.setTitle(getString(R.string.contactus));
                                frag.setMode(2);
                                frag.setUrl(String.format("https://company.example/contact", "ID", "EN-GB"));
                                frag.setLoginRequired(true);
                                frag.setNavigator(callbackHost);
                                callbackHost.pushFragment(frag);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Fills every summary field from the setters and from requestTask's params, disabling each one
     * so the screen is read-only, then wires the submit button and the photo viewers. bindViews
     * must run first because every field reference here comes from it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        AppUtils.trackScreen(getActivity(), "Screen: Confirm KYC Verification");

        nationalityField.setText(nationality);
        nationalityField.setEnabled(false);

        occupationField.setText(occupation);
        occupationField.setEnabled(false);

        // dob arrives as yyyy-MM-dd and is shown as dd MMM yyyy: a two-digit day, a short month
        // name and a four-digit year.
        dobField.setText(AppHelper.parseJodaDate((String) requestTask.getParams().get("dob"), "yyyy-MM-dd", "dd MMM yyyy"));
        dobField.setEnabled(false);

        // An empty expiry hides its row, and for kycType 4 the extra expiry container and its
        // input are hidden as well. A value that fails to parse is printed and leaves the row
        // visible but blank.
        if (!AppHelper.isEmptyString((String) requestTask.getParams().get("host_identity_expiry"))) {
            validUntilWorkLayout.setVisibility(View.VISIBLE);
            try{
                org.joda.time.base.AbstractDateTime d = AppHelper.parseJodaDateTime((String) requestTask.getParams().get("host_identity_expiry"), "yyyy-MM-dd");
                validUntilWorkField.setText(d.toString("dd MMM yyyy"));
            }catch (Exception e){e.printStackTrace();}
        }else{
            validUntilWorkLayout.setVisibility(View.GONE);
            if(kycType==4){
                expiry1Layout.setVisibility(View.GONE);
                validUntilWorkInput.setVisibility(View.GONE);
            }
        }
        validUntilWorkField.setEnabled(false);

        // The issue date uses the same yyyy-MM-dd to dd MMM yyyy conversion; without one, only its
        // input wrapper is hidden.
        if(!AppHelper.isEmptyString((String) requestTask.getParams().get("host_identity_issue"))){
            issueDateField.setText(AppHelper.parseJodaDate((String) requestTask.getParams().get("host_identity_issue"), "yyyy-MM-dd", "dd MMM yyyy"));
        }else{
            issueDateInput.setVisibility(View.GONE);
        }
        issueDateField.setEnabled(false);

        fullNameField.setText((CharSequence) requestTask.getParams().get("full_name"));
        fullNameField.setEnabled(false);

        // Without a company only the field itself is hidden, except for kycType 4, whose layout
        // also has a wrapping row that gets hidden.
        if(!AppHelper.isEmptyString(company)) {
            companyField.setText(company);
        }else{
            companyField.setVisibility(View.GONE);
            if(kycType==4){
                companyLayout.setVisibility(View.GONE);
            }
        }
        companyField.setEnabled(false);

        salaryField.setText((CharSequence) requestTask.getParams().get("salary"));
        salaryField.setEnabled(false);

        // host_identity_number is upper-cased for display and must be present, since calling
        // toUpperCase on a missing value throws and aborts the rest of this setup.
        workPermitField.setText(((String) requestTask.getParams().get("host_identity_number")).toUpperCase());

        workPermitField.setEnabled(false);

        // A null residing address is swallowed here; onResume's refreshResidingAddress skips it
        // the same way.
        try {
            residingAddressField.setText(residingConsolidateAddress.getConsolidateAddress());
        } catch (Exception e) {
        }
        residingAddressField.setEnabled(false);

        currencyField.setText(currency);
        currencyField.setEnabled(false);

        // Only "M", in either case, maps to the male label; any other value, such as "F", shows
        // the female label, and a missing gender throws.
        genderField.setText(getString(((String) requestTask.getParams().get("gender")).compareToIgnoreCase("M")==0? R.string.male:R.string.female));
        genderField.setEnabled(false);

        idTypeField.setText(idType);
        idTypeField.setEnabled(false);

        sourceOfIncomeField.setText(sourceOfIncome);
        sourceOfIncomeField.setEnabled(false);

        // Exactly one of the two rows is shown: a source of "salary" in any case keeps the
        // occupation row, and any other source shows nature of business.
        if (sourceType.compareToIgnoreCase("Salary") == 0) {
            natureBusinessLayout.setVisibility(View.GONE);
            occupationLayout.setVisibility(View.VISIBLE);
            occupationField.setText(occupation);
            occupationField.setEnabled(false);
        } else {
            natureBusinessLayout.setVisibility(View.VISIBLE);
            occupationLayout.setVisibility(View.GONE);
            natureBusinessField.setText(natureBusiness);
            natureBusinessField.setEnabled(false);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // kycType 4 uses the image views from its own layout. The three photo containers are
        // hidden unless the profile status is "unverified", so profile must be set for this type.
        if(kycType==4){
            if(!profile.getResult().getUserStatus().equalsIgnoreCase("unverified")){
                selfieRipple.setVisibility(View.GONE);
                frontRipple.setVisibility(View.GONE);
                backRipple.setVisibility(View.GONE);
            }

            // All three previews show the same eye icon as their image; tapping one opens the
            // actual photo.
            faceView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_eyes_white));
            idFrontView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_eyes_white));
            idBackView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_eyes_white));

            // Opens the locally captured front image when its URL is set, otherwise the profile's
            // stored front image with source 102. The viewer goes to callbackHost first, then
            // navigator, then the host activity. Any exception, such as a profile without that
            // image, is dropped and nothing opens.
            idFrontView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        PhotoViewerFragment viewer = new PhotoViewerFragment();
                        if(!AppHelper.isEmptyString(frontImageUrl)) {
                            viewer.setImageUrl(frontImageUrl);
                        }else{
                            viewer.setImageSource(102);
                            viewer.setImageUrl(profile.getResult().getIdFrontImageUrl().getUrl().getO().toString());
                        }

                        if (callbackHost != null) {
                            callbackHost.pushFragment(viewer);
                        } else if(navigator != null) {
                            navigator.navigateToChild(viewer);
                        } else{
                            getHostActivity().pushFragment(viewer);
                        }

                    } catch (Exception e) {

                    }
                }
            });

            // Same as the front preview, using backImageUrl and the profile's back image.
            idBackView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        PhotoViewerFragment viewer = new PhotoViewerFragment();
                        if(!AppHelper.isEmptyString(backImageUrl)) {
                            viewer.setImageUrl(backImageUrl);
                        }else{
                            viewer.setImageSource(102);
                            viewer.setImageUrl(profile.getResult().getIdBackImageUrl().getUrl().getO().toString());
                        }

                        if (callbackHost != null) {
                            callbackHost.pushFragment(viewer);
                        } else if(navigator != null) {
                            navigator.navigateToChild(viewer);
                        } else{
                            getHostActivity().pushFragment(viewer);
                        }

                    } catch (Exception e) {

                    }
                }
            });

            // Same lookup for the face photo, with faceImageUrl falling back to the profile's
            // photo.
            faceView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        PhotoViewerFragment viewer = new PhotoViewerFragment();
                        if(!AppHelper.isEmptyString(faceImageUrl)) {
                            viewer.setImageUrl(faceImageUrl);
                        }else{
                            viewer.setImageSource(102);
                            viewer.setImageUrl(profile.getResult().getPhotoImageUrl().getUrl().getO().toString());
                        }

                        if (callbackHost != null) {
                            callbackHost.pushFragment(viewer);
                        } else if(navigator != null) {
                            navigator.navigateToChild(viewer);
                        } else{
                            getHostActivity().pushFragment(viewer);
                        }

                    } catch (Exception e) {

                    }
                }
            });

        }else{
            // Other types use buttons from the standard layout; these three photo handlers mirror
            // the kycType 4 ones, with the same fallback and the same host order.
            viewIdFrontKycButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        PhotoViewerFragment viewer = new PhotoViewerFragment();
                        if(!AppHelper.isEmptyString(frontImageUrl)) {
                            viewer.setImageUrl(frontImageUrl);
                        }else{
                            viewer.setImageSource(102);
                            viewer.setImageUrl(profile.getResult().getIdFrontImageUrl().getUrl().getO().toString());
                        }

                        if (callbackHost != null) {
                            callbackHost.pushFragment(viewer);
                        } else if(navigator != null) {
                            navigator.navigateToChild(viewer);
                        } else{
                            getHostActivity().pushFragment(viewer);
                        }

                    } catch (Exception e) {

                    }
                }
            });

            viewIdBackKycButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        PhotoViewerFragment viewer = new PhotoViewerFragment();
                        if(!AppHelper.isEmptyString(backImageUrl)) {
                            viewer.setImageUrl(backImageUrl);
                        }else{
                            viewer.setImageSource(102);
                            viewer.setImageUrl(profile.getResult().getIdBackImageUrl().getUrl().getO().toString());
                        }

                        if (callbackHost != null) {
                            callbackHost.pushFragment(viewer);
                        } else if(navigator != null) {
                            navigator.navigateToChild(viewer);
                        } else{
                            getHostActivity().pushFragment(viewer);
                        }

                    } catch (Exception e) {

                    }
                }
            });

            viewFaceKycButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        PhotoViewerFragment viewer = new PhotoViewerFragment();
                        if(!AppHelper.isEmptyString(faceImageUrl)) {
                            viewer.setImageUrl(faceImageUrl);
                        }else{
                            viewer.setImageSource(102);
                            viewer.setImageUrl(profile.getResult().getPhotoImageUrl().getUrl().getO().toString());
                        }

                        if (callbackHost != null) {
                            callbackHost.pushFragment(viewer);
                        } else if(navigator != null) {
                            navigator.navigateToChild(viewer);
                        } else{
                            getHostActivity().pushFragment(viewer);
                        }

                    } catch (Exception e) {

                    }
                }
            });

            // The address proof always loads addressProofUrl with source 102 and has no profile
            // fallback; bindViews has already hidden its container when that URL is empty.
            addressProofButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try{
                        PhotoViewerFragment viewer = new PhotoViewerFragment();
                        viewer.setImageSource(102);
                        viewer.setImageUrl(addressProofUrl);

                        if (callbackHost != null) {
                            callbackHost.pushFragment(viewer);
                        } else if(navigator != null) {
                            navigator.navigateToChild(viewer);
                        } else{
                            getHostActivity().pushFragment(viewer);
                        }
                    }catch (Exception e){

                    }
                }
            });
        }

    }

    /**
     * Sends the verification request as a POST to the profile update URL, built from requestTask's
     * params and headers. For kycType 4 it posts, and logs the completion event, only while the
     * profile status is "unverified"; an investor in any other status goes straight to the success
     * dialog with no request. Every other type posts without the event.
     */
    public void submitForm() {

        if(kycType==4){
            if(profile.getResult().getUserStatus().equalsIgnoreCase("unverified")) {
                ApiRequest task = new UserVerificationTask();
                task.setUrl(getApiConfig().getProfileUpdateUrl(), getHostActivity());
                task.setContext(getActivity());
                task.setMethod("POST");
                task.setServiceProviderId(AppUtils.getServiceProviderId(getActivity()));
                task.setParams(requestTask.getParams());
                task.setHeaders(requestTask.getHeaders());
                task.start();

                AppUtils.trackEvent(getActivity(), "Users", "Completed KYC Verification", "");

            }else{
                showInvestorSuccessDialog();
            }

        }else {
            ApiRequest task = new UserVerificationTask();
            task.setUrl(getApiConfig().getProfileUpdateUrl(), getHostActivity());
            task.setContext(getActivity());
            task.setMethod("POST");
            task.setServiceProviderId(AppUtils.getServiceProviderId(getActivity()));
            task.setParams(requestTask.getParams());
            task.setHeaders(requestTask.getHeaders());
            task.start();
        }
    }

    /**
     * Request subclass whose callbacks drive the loading indicator and route the result; as an
     * inner class it reaches this fragment's views and handlers directly.
     */
    private class UserVerificationTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse result) {
            loadingView.hideLoading(true);

            // Computed up front so the catch block has a message even when the body cannot be
            // parsed.
            String defaultErrorMessage = AppUtils.getErrorMessage(getActivity(), result);

            try {

                // A false result takes the throw below, so the generic error message shown in the
                // catch is the user's only feedback.
                boolean allowVerification = AppUtils.checkResponse(result, getActivity(), ConfirmKycFragment2.this);

                if (allowVerification) {

                    Gson gson = new GsonBuilder().create();

                    KYCVerification resultModel = gson.fromJson(result.body, KYCVerification.class);

                    // only these two status codes are handled as a processed verification
                    if( resultModel.getStatusCode() == 3025 ||
                            resultModel.getStatusCode() == 3080){
                        handleVerificationResponse(resultModel);
                    }else {
                        // Any other status that carries a message replaces the default text and
                        // throws to reach the shared error dialog. Any other status with an empty
                        // message does nothing at all: no dialog and no logging.
                        if (!AppHelper.isEmptyString(resultModel.getMessage())) {
                            defaultErrorMessage = resultModel.getMessage();
                            throw new Exception(getResources().getString(R.string.show_error));
                        }
                    }

                } else {
                    throw new Exception(getResources().getString(R.string.show_error));
                }

            } catch (Exception e) {
                // Any exception in the try ends up here, including one thrown while handling an
                // accepted response. The message is shown if non-empty, then the stack trace and
                // the raw response are logged.
                if (!AppHelper.isEmptyString(defaultErrorMessage)) {
                    AppHelper.showMessageDialog(getActivity(), defaultErrorMessage);
                }
                e.printStackTrace();

                AppUtils.logError("NewConfirmKYCVerificationFragment.UserVerificationTask", this, result);
            }
        }

        @Override
        protected void onRequestStart() {
            // Paired with the hideLoading call at the top of onResponse.
            loadingView.showLoading();
        }

    }

    /**
     * The null checks let this run before the views are bound or before an address is set; a null
     * address leaves the previous text in place.
     */
    public void refreshConsolidateAddress() {
        if (idAddressField != null) {
            if (consolidateAddress != null) {
                idAddressField.setText(consolidateAddress.getConsolidateAddress());
            }
        }
    }

    /**
     * Same guard as refreshConsolidateAddress, applied to the residing address and its field.
     */
    public void refreshResidingAddress() {
        if (residingAddressField != null) {
            if (residingConsolidateAddress != null) {
                residingAddressField.setText(residingConsolidateAddress.getConsolidateAddress());
            }
        }
    }

    /**
     * Hands the cash-out over to the recipient selection screen, copying configuration,
     * currencies, collection options and the selected payment mode from formState. The selected
     * mode is paymentModes.get(selectedModeIndex), so that index must be in range.
     */
    public void submitCashOutRequest(){
        RecipientSelectFragment fragment = new RecipientSelectFragment();
        fragment.setRemittanceConfig(formState.remittanceConfig);
        fragment.setRemittanceCompany(formState.remittanceCompanies);
        fragment.setRouter(navigator);
        fragment.setUserLogin(formState.userLogin);
        fragment.setSendCountry(formState.toCurrency);
        fragment.setReceiveCountry(formState.fromCurrency);
        fragment.setCollectionOptions(formState.collectionOptions);
        fragment.setRemittanceCode(formState.directionCalc);
        fragment.setServiceProviderId(formState.paymentModeAdapter.getPaymentModes().get(formState.selectedModeIndex).getCompanyInfo().getServiceProviderId());
        // With directionCalc "from", sending 100 at a display rate of 3.5 gives amount 100 and a
        // converted value of 350, rounded to two places for toCurrency. Otherwise, a receive
        // amount of 350 at the same rate gives amount 350 / 3.5 = 100 and a converted value of
        // 350.
        if(formState.directionCalc.equalsIgnoreCase("from")) {
            fragment.setAmount(formState.paymentModeAdapter.getFromAmount());
            fragment.setConvertedAmount(AppUtils.roundAmount(formState.toCurrency, formState.paymentModeAdapter.getFromAmount() * formState.paymentModeAdapter.getPaymentModes().get(formState.selectedModeIndex).getParentInfo().getDisplayRate(),2, true));
        }else{
            fragment.setAmount(formState.paymentModeAdapter.getToAmount() / formState.paymentModeAdapter.getPaymentModes().get(formState.selectedModeIndex).getParentInfo().getDisplayRate());
            fragment.setConvertedAmount(formState.paymentModeAdapter.getToAmount());
        }
        fragment.setCashOutPaymentMode(formState.paymentModeAdapter.getPaymentModes().get(formState.selectedModeIndex));
        fragment.setPreviousFragment(formState);
        // For modes with home collection, an existing delivery mode is passed on; without one,
        // formState instead records request type 102 and the mode's parent id.
        if(formState.paymentModeAdapter.getPaymentModes().get(formState.selectedModeIndex).getParentInfo().isHomeCollectionEnabled()){

            if(formState.deliveryMode!=null){
                fragment.setDeliveryMode(formState.deliveryMode);
            }else{
                if(formState.paymentModeAdapter.getPaymentModes().get(formState.selectedModeIndex).getParentInfo().isHomeCollectionEnabled()){
                    formState.requestType = 102;
                    formState.itemId = formState.paymentModeAdapter.getPaymentModes().get(formState.selectedModeIndex).getParentInfo().getId();
                }
            }
        }

        // A failed navigation is printed and tried once more; a second failure propagates to the
        // caller.
        try {
            navigator.navigateToChild(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            navigator.navigateToChild(fragment);
        }
        // formState.dialogShown is set only once navigation has returned without throwing.
        formState.dialogShown = true;
    }

    /**
     * Looks up every view from rootView, so onCreateView must have run first; it also sets up the
     * toolbar with the base class's back listener and configures the root layout.
     */
    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);

        nationalityField = (EditText) rootView.findViewById(R.id.etNationality);
        occupationField = (EditText) rootView.findViewById(R.id.etOccupation);
        validUntilField = (EditText) rootView.findViewById(R.id.etValidUntil);
        dobField = (EditText) rootView.findViewById(R.id.etDOB);
        idAddressField = (EditText) rootView.findViewById(R.id.etIDAddress);
        validUntilWorkField = (EditText) rootView.findViewById(R.id.etValidUntilWorkOrPassport);

        idFrontLayout = (LinearLayout) rootView.findViewById(R.id.LLIDFront);
        idBackLayout = (LinearLayout) rootView.findViewById(R.id.LLIDBack);
        faceLayout = (LinearLayout) rootView.findViewById(R.id.LLIDFace);

        fullNameField = (EditText) rootView.findViewById(R.id.etFullName);
        identityNumberField = (EditText) rootView.findViewById(R.id.etIdentityNumber);
        companyField = (EditText) rootView.findViewById(R.id.etCompany);
        salaryField = (EditText) rootView.findViewById(R.id.etSalary);
        workPermitField = (EditText) rootView.findViewById(R.id.etWorkPermit);
        residingAddressField = (EditText) rootView.findViewById(R.id.etResidingAddress);
        currencyField = (EditText) rootView.findViewById(R.id.etCurrency);
        genderField = (EditText) rootView.findViewById(R.id.etGender);

        selfieRipple = (MaterialRippleLayout) rootView.findViewById(R.id.MRPhotoSelfie);
        frontRipple = (MaterialRippleLayout) rootView.findViewById(R.id.MRPhotoFront);
        backRipple = (MaterialRippleLayout) rootView.findViewById(R.id.MRPhotoBack);
        addressProofRipple = (MaterialRippleLayout) rootView.findViewById(R.id.MRPhotoAddressProof);

        // The two layouts expose different controls. kycType 4 gets image-view previews, bank
        // fields and extra row containers; the other types get viewer buttons and the
        // address-proof button. The set that is not bound stays null, so code for one type must
        // not touch the other type's fields.
        if(kycType==4){
            idFrontView = (ImageView) rootView.findViewById(R.id.btnViewIDFront);
            idBackView = (ImageView) rootView.findViewById(R.id.btnViewIDBack);
            faceView = (ImageView) rootView.findViewById(R.id.btnViewFace);

            bankAccountNameField = (EditText) rootView.findViewById(R.id.etBankAccountName);
            bankNameField = (EditText) rootView.findViewById(R.id.etBankName);
            bankAccountNoField = (EditText) rootView.findViewById(R.id.etBankAccountNo);
            bankCountryField = (EditText) rootView.findViewById(R.id.etBankCountry);

            companyLayout = (LinearLayout) rootView.findViewById(R.id.LLCompany);
            expiry1Layout= (LinearLayout) rootView.findViewById(R.id.LLExpiry1);
            expiry2Layout= (LinearLayout) rootView.findViewById(R.id.LLExpiry2);
        }else {
            viewIdFrontKycButton = (AppCompatButton) rootView.findViewById(R.id.btnViewIDFrontKYC);
            viewIdBackKycButton = (AppCompatButton) rootView.findViewById(R.id.btnViewIDBackKYC);
            viewFaceKycButton = (AppCompatButton) rootView.findViewById(R.id.btnViewFaceKYC);
            addressProofButton = (AppCompatButton) rootView.findViewById(R.id.btnViewAddressProof);
        }

        idTypeField = (EditText) rootView.findViewById(R.id.etIdType);
        issueDateField = (EditText) rootView.findViewById(R.id.etIssueDate);
        sourceOfIncomeField = (EditText) rootView.findViewById(R.id.etSourceOfIncome);
        natureBusinessField = (EditText) rootView.findViewById(R.id.etNatureBusiness);
        natureBusinessLayout = (LinearLayout) rootView.findViewById(R.id.LLNatureBusiness);
        occupationLayout = (LinearLayout) rootView.findViewById(R.id.LLOccupation);
        validUntilWorkLayout = (LinearLayout) rootView.findViewById(R.id.LLValidUntilWorkOrPassport);
        validUntilWorkInput = (TextInputLayout) rootView.findViewById(R.id.tiValidUntilWorkOrPassport);
        issueDateInput = (TextInputLayout) rootView.findViewById(R.id.tiIssueDate);

        // The address-proof viewer is hidden when there is no URL, shown when a URL exists and the
        // address was not chosen from search, and hidden again when it was.
        if (AppHelper.isEmptyString(addressProofUrl)) {
            addressProofRipple.setVisibility(View.GONE);
        } else {
            if (!addressFromSearch) {
                addressProofRipple.setVisibility(View.VISIBLE);
            } else {
                addressProofRipple.setVisibility(View.GONE);
            }
        }
    }

    public void setAddressProofUrl(String addressProofUrl) {
        this.addressProofUrl = addressProofUrl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Stores the value in currency, which onViewCreated shows in currencyField.
     */
    public void setSourceOfIncomeUrl(String sourceOfIncomeUrl) {
        this.currency = sourceOfIncomeUrl;
    }

    public void setFaceImageUrl(String faceImageUrl) {
        this.faceImageUrl = faceImageUrl;
    }

    public void setConsolidateAddress(ConsolidateAddress consolidateAddress) {
        this.consolidateAddress = consolidateAddress;
    }

    public void setAddressFromSearch(boolean addressFromSearch) {
        this.addressFromSearch = addressFromSearch;
    }

    public void setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
    }

    public void setFrontImageUrl(String frontImageUrl) {
        this.frontImageUrl = frontImageUrl;
    }

    /**
     * Asks the user to confirm leaving. On confirm, the default request mode returns home, while
     * any other mode resets callbackHost to its root fragment, so callbackHost must be set for
     * those modes.
     */
    @Override
    public void onRefresh() {
        AppHelper.showConfirmDialogForResource(getActivity(), R.string.exit_transaction, new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (requestMode == typeDefault) {
                    getHostActivity().openHomeFragment();
                } else {
                    callbackHost.setupRootFragment();
                }
            }
        });
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setInvestorInfo(InvestMainFragment investorInfo) {
        this.investorInfo = investorInfo;
    }

    public void setListingResult(com.obnomex.slide.userapp.model.investor.listing.Result listingResult) {
        this.listingResult = listingResult;
    }

    public void setParentFragment(KycVerificationFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setSalaryFragment(EmployerSetupFragment salaryFragment) {
        this.salaryFragment = salaryFragment;
    }

    public void setFormState(RemittanceSearchFragment formState) {
        this.formState = formState;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNatureBusiness(String natureBusiness) {
        this.natureBusiness = natureBusiness;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }
}
