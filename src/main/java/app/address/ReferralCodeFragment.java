/*
 * Collects an optional referral code during sign-up, then moves on to ChangeEmailFragment2.
 * bindViews wires the views and the skip row. Submit checks that the field is not empty; if it has
 * text, it posts the code with the user id taken from otp, and if it is empty, it asks before
 * skipping. Skipping and a successful submit both go through proceedWithoutReferral, so setOtp and
 * setRegistration must be called before either can happen. On success, ReferralSubmitTask also
 * stores an OTP resend period and an expiry time in AppPreferences.
 */
package app.address;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.contact.ChangeEmailFragment2;
import app.account.contact.MeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;
import app.res.MenuIds;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.forgotpassword.ForgotPassword;
import com.obnomex.slide.userapp.model.otp.OTP;
import com.obnomex.slide.userapp.model.registration.Registration;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.util.Calendar;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.helper.PanEditText;
import pasca.common.lib.objects.ApiResponse;

public class ReferralCodeFragment extends PasswordVerifyFragment {
    private View rootView;
    private Toolbar toolbar;
    private LoadingCompound loadingView;
    private RelativeLayout rootLayout;
    private TextView titleView, messageView;
    private PanEditText promoCodeInput;
    private AppCompatButton submitButton;
    private ActionMenuView infoMenuView;
    private ImageView imageView;
    private LinearLayout skipLayout;
    private TextInputLayout otpInputLayout;
    private MeTabFragment verificationCallback;
    /**
     * otp supplies the user profile id sent by submitPromoCode and is handed on to
     * ChangeEmailFragment2. registration supplies the guest email checked in
     * proceedWithoutReferral.
     */
    private OTP otp;
    private Registration registration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.referralpromofragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        AppUtils.trackScreen(this.getActivity(), "Screen: Email Verify");
        promoCodeInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On a touch, the hint moves from the field itself to the TextInputLayout label.
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                promoCodeInput.setHint("");
                otpInputLayout.setHint(getResources().getString(R.string.referral_code));

                return false;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validate promoCodeValidator;
                // A new validator is built on each click, and it checks only that the field is not
                // empty. Any other format rule is left to the server.
                promoCodeValidator = new Validate(promoCodeInput);
                promoCodeValidator.addValidator(new NotEmptyValidator(getActivity()));

                Form validator = new Form();
                validator.addValidates(promoCodeValidator);
                // The code is sent only when validator.validate() returns true. Otherwise the user
                // is asked to confirm skipping, and only onConfirm moves on.
                if (validator.validate()) {
                    submitPromoCode();
                } else {
                    // Only onConfirm is handled, so dismissing the dialog leaves the user on this
                    // screen with the field still empty.
                    AppHelper.showConfirmDialogForResource(getActivity(), R.string.are_you_sure_skip_ref_code, new AppHelper.ConfirmCallback() {

                        @Override
                        public void onConfirm() {
                            proceedWithoutReferral();
                        }


                    });

                }

            }
        });
    }

    private void proceedWithoutReferral() {
        // Both branches push ChangeEmailFragment2 in mode 102 with the same otp and host. The only
        // difference is that a non-null guest email from registration is preset on the new screen.
        // registration and its result and guest must already be set, or this line throws.
        if (registration.getResult().getGuest().getEmail() != null) {
            ChangeEmailFragment2 changeEmailFragment = new ChangeEmailFragment2();
            ChangeEmailFragment2.setMode(102);
            changeEmailFragment.setPresetEmail(registration.getResult().getGuest().getEmail());
            changeEmailFragment.setOtpResult(otp);
            changeEmailFragment.setHost(verificationCallback);
            getHostActivity().pushFragment(changeEmailFragment);
        } else {
            ChangeEmailFragment2 changeEmailFragment = new ChangeEmailFragment2();
            ChangeEmailFragment2.setMode(102);
            changeEmailFragment.setOtpResult(otp);
            changeEmailFragment.setHost(verificationCallback);
            getHostActivity().pushFragment(changeEmailFragment);
        }
    }

    public void submitPromoCode() {
        ApiRequest request = new ReferralSubmitTask();
        // The request posts two params: the field text as promo_code, and the id of otp's user as
        // user_profile_id.
        request.setUrl(getApiConfig().getPromocodeSignupUrl(), getHostActivity());
        request.setContext(getActivity());
        request.setMethod("POST");
        request.setAuthToken(AppUtils.getAuthToken(getActivity()));
        request.addParam("promo_code", promoCodeInput.getText().toString());
        request.addParam("user_profile_id", otp.getResult().getUser().getId());
        request.execute();
    }

    public class ReferralSubmitTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            // This listener calls submitPromoCode again, so whenever LoadingCompound fires its
            // start-loading callback, a fresh ReferralSubmitTask sends the whole request again.
            loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                @Override
                public void onStartLoading() {
                    submitPromoCode();
                }
            });
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            // The spinner is hidden before parsing, so it is gone on every path. In the error
            // path, showError then takes its place.
            loadingView.hideLoading(true);
            String msg = AppUtils.getErrorMessage(getActivity(), response);
            try {
                Gson gson = new GsonBuilder().create();
                // The body is parsed into ForgotPassword, which supplies the status code, the
                // message and the resend period used below.
                ForgotPassword forgotPassword = gson.fromJson(response.body, ForgotPassword.class);

                // Only status 3672 counts as success. Any other status keeps the user here,
                // showing the server message and a red cross.
                if (forgotPassword.getStatusCode() == 3672) {
                    AppHelper.showMessage(getActivity(), forgotPassword.getMessage());
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.slide_icn_tick_green);
                    messageView.setVisibility(View.GONE);
                    // Navigation happens before the cooldown is saved. The preference writes below
                    // still run in this fragment after the new screen is pushed.
                    proceedWithoutReferral();
                    cancelOtpTimer();

                    // The resend period is read in minutes. For example, "2" gives 2 * 60 * 1000 =
                    // 120000 ms as the period, and the expiry is now plus 2 minutes from Calendar.
                    // A non-numeric value throws, which lands in the catch block after navigation
                    // has already happened.
                    long cooldownPeriod = Integer.parseInt(forgotPassword.getResult().getResendPeriod()) * 60 * 1000;
                    AppPreferences.getInstance(getActivity()).setOtpResendPeriod(cooldownPeriod);
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MINUTE, Integer.parseInt(forgotPassword.getResult().getResendPeriod()));
                    long futureTimestamp = calendar.getTimeInMillis();
                    AppPreferences.getInstance(getActivity()).setOtpExpiryTimestamp(futureTimestamp);


                } else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(forgotPassword.getMessage());
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.slide_icn_cross_red);
                }

            } catch (Exception e) {
                // msg comes from getErrorMessage before parsing. If it is empty, the error view is
                // shown with blank text.
                if (!AppHelper.isEmpty(msg)) {
                    loadingView.showError("", msg);
                } else {
                    loadingView.showError("", "");
                }
            }

        }

    }

    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        skipLayout = (LinearLayout) rootView.findViewById(R.id.LLSkip);
        // The skip row calls proceedWithoutReferral directly, without the confirmation the submit
        // button shows for an empty field.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedWithoutReferral();
            }
        });

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);
        otpInputLayout = (TextInputLayout) rootView.findViewById(R.id.tiOTP);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        titleView = (TextView) rootView.findViewById(R.id.tbTitle);
        titleView.setText(getResources().getString(R.string.referral_code_title));
        promoCodeInput = (PanEditText) rootView.findViewById(R.id.etPromoCode);
        // The AllCaps filter uppercases letters as they are typed, so typing abc12 sends "ABC12"
        // as promo_code.
        promoCodeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        promoCodeInput.setHint(getResources().getString(R.string.referral_code));
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
        submitButton.setText(getResources().getString(R.string.next_));
        imageView = (ImageView) rootView.findViewById(R.id.imgRes);
        infoMenuView = (ActionMenuView) rootView.findViewById(R.id.ivInfo);
        // The info icon is a one-item ActionMenuView: menu_share is inflated into it and tinted,
        // then its first item's icon is replaced. getItem(0) needs that menu to have at least one
        // item.
        MenuBuilder infoMenu = (MenuBuilder) infoMenuView.getMenu();
        getActivity().getMenuInflater().inflate(MenuIds.menu_share, infoMenu);
        AppUtils.tintMenuIcons(infoMenu, getActivity());
        infoMenuView.getMenu().getItem(0).setIcon(R.drawable.icn_info);
        messageView = (TextView) rootView.findViewById(R.id.tvMessage);
    }

    public void setOtp(OTP otp) {
        this.otp = otp;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public void setNavigator(HomeTabFragment homeLauncherFragment) {

    }

}
