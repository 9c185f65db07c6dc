/*
 * Shows a form for choosing a new password after a one-time-code step, checks both entries, and
 * posts the encrypted password to the password-change endpoint. The submit button's listener runs
 * the checks in order: both fields non-empty, each passing AppUtils.isValidPassword, then both
 * equal. Only after all of them pass does it call submitPassword. The request's callbacks drive
 * the loading view and, on status code 3719, replace this screen with the login fragment.
 * setOtpForgotPass supplies the token that goes into the request's auth headers, so it is meant to
 * be called before the user submits.
 */
package app.base;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.R;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.otpforgotpass.OTPForgotPass;
import com.obnomex.slide.userapp.model.resetpassword.ResetPassword;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class ResetPasswordFragment extends PasswordVerifyFragment {

    private View rootView;
    private Toolbar toolbar;
    private TextView titleView;

    private TextInputLayout newPasswordLayout,confirmPasswordLayout;
    private AppCompatButton submitButton;
    private RelativeLayout contentLayout;

    private LoadingCompound loadingView;

    private ShowHidePasswordEditText newPasswordField,confirmPasswordField;

    /**
     * Result of the earlier one-time-code step. Its result token becomes the auth header of the
     * reset request.
     */
    private OTPForgotPass otpForgotPass;

    public ResetPasswordFragment(){}

    @Override
    public View onCreateView(LayoutInflater objInflater, ViewGroup objContainer, Bundle objSavedInstanceState)
    {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        rootView = objInflater.inflate(R.layout.resetpasswordfragment_layout, objContainer, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.trackScreen(getActivity(), "Screen: Reset Password");

        // initViews must come before the listener setup below, since it assigns submitButton and
        // the two password fields that the listener reads.
        initViews();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The validators are rebuilt on each click, so every click checks the fields'
                // current text.
                final com.throrinstudio.android.common.libs.validator.Validate etNP = new com.throrinstudio.android.common.libs.validator.Validate(newPasswordField);
                etNP.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                final com.throrinstudio.android.common.libs.validator.Validate etCNP = new com.throrinstudio.android.common.libs.validator.Validate(confirmPasswordField);
                etCNP.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

                final com.throrinstudio.android.common.libs.validator.Form objValidator = new com.throrinstudio.android.common.libs.validator.Form();
                objValidator.addValidates(etNP);
                objValidator.addValidates(etCNP);

                // The form check stops here when either field is empty. The rules below then run
                // one at a time, and each failure returns early, so only the first bad field gets
                // an error.
                if(objValidator.validate()) {

                    if( !AppUtils.isValidPassword(newPasswordField.getText().toString()) ) {
                        newPasswordField.requestFocus();
                        newPasswordField.setError(AppUtils.getInvalidPasswordMessage(getActivity()));
                        return;
                    } else {
                        // Clearing the error once the field passes removes a message left over
                        // from an earlier click.
                        newPasswordField.setError(null);
                    }

                    if( !AppUtils.isValidPassword(confirmPasswordField.getText().toString()) ) {
                        confirmPasswordField.requestFocus();
                        confirmPasswordField.setError(AppUtils.getInvalidPasswordMessage(getActivity()));
                        return;
                    } else {
                        confirmPasswordField.setError(null);
                    }

                    // The match test runs only after both fields pass the password rules, so the
                    // mismatch dialog never appears while a field error is showing.
                    if( !newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString()) ) {
                        AppHelper.showMessageDialog(getActivity(), getResources().getString(R.string.passwordnotmatch));
                        return;
                    }

                    submitPassword();

                }
            }
        });
    }

    public void submitPassword()
    {
        // Each submit builds a new ResetPasswordRequest, whose callbacks show and hide loadingView
        // and handle the reply.
        final ApiRequest objRequest = new ResetPasswordRequest();
        objRequest.setUrl(getApiConfig().getPasswordChangeUrl(), getHostActivity());
        objRequest.setContext(getActivity());
        objRequest.setMethod("POST");
        // Any exception while building the headers or the encrypted parameter is caught here.
        // execute() below then still runs with whatever had been set before the exception.
        try {
            objRequest.setHeaders(AppUtils.getAuthHeaders(getActivity(),otpForgotPass.getResult().getToken()));
            // The password is encrypted through UserSession before being sent under the parameter
            // name new_password.
            objRequest.addParam("new_password", UserSession.getInstance(getActivity()).encryptPassword(getActivity(), newPasswordField.getText().toString()));
        } catch (Exception e) {
        }
        objRequest.execute();
    }

    public void initViews()
    {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // backClickListener2 makes the toolbar's back action go to the host activity's
        // onBackPressed.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener2, this, true);

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), contentLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);

        titleView = (TextView) rootView.findViewById(R.id.tbTitle);

        newPasswordField = (ShowHidePasswordEditText)rootView.findViewById(R.id.etNewPassword);
        newPasswordLayout = (TextInputLayout)rootView.findViewById(R.id.tiNewPassord);

        confirmPasswordField = (ShowHidePasswordEditText)rootView.findViewById(R.id.etConfirmNewPassword);
        confirmPasswordLayout = (TextInputLayout)rootView.findViewById(R.id.tiConfirmNewPassord);

        // Myanmar texts are converted when the device does not render Unicode
        if(com.akexorcist.localizationactivity.LanguageSetting.getLanguage() .compareToIgnoreCase("my") == 0) {

            // The title and button are translated whenever the language is "my". The field hints
            // are translated only when the preferences also report no Unicode support.
            TextTranslator.getInstance(getActivity()).translateViews(titleView, submitButton);
            if( !(AppPreferences.getInstance(getActivity()).isUnicode()) ) {
                // The hints are held by the TextInputLayout wrappers, not by the edit texts, so
                // they are read from and written back to the layouts.
                String newPassord =  TextTranslator.getInstance(getActivity()).translate(newPasswordLayout.getHint().toString());
                String cnewPassord =  TextTranslator.getInstance(getActivity()).translate(confirmPasswordLayout.getHint().toString());

                newPasswordLayout.setHint(newPassord);
                confirmPasswordLayout.setHint(cnewPassord);

            }
        }
    }

    public void setResetPasswordCallback(HomeTabFragment objFragment)
    {
    }

    View.OnClickListener backClickListener2=new View.OnClickListener()
    {
        public void onClick(View v)
        {
            getHostActivity().onBackPressed();
        }
    };

    /**
     * onRequestStart shows the loading view. onResponse hides it and then either moves to login or
     * shows an error dialog.
     */
    private class ResetPasswordRequest extends ApiRequest
    {
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse data) {

            loadingView.hideLoading(true);

            // The generic error text is worked out first, so there is something to show even when
            // the body cannot be parsed.
            String strErrorMessage = AppUtils.getErrorMessage(getActivity(), data);

            try {

                // A parse failure or a null message throws into the catch below, which shows
                // strErrorMessage.
                final ResetPassword res = (new GsonBuilder()).create().fromJson(data.body, ResetPassword.class);

                // Only status code 3719 counts as success. In that case the server message is
                // shown and UserLoginFragment replaces this one.
                if(res.getStatusCode() == 3719) {

                    AppHelper.showMessageDialog(getActivity(), res.getMessage().toString());
                    getHostActivity().replaceWithFragment(new UserLoginFragment());

                } else {

                    // A non-empty server message replaces the generic error text. The exception
                    // thrown next only routes control into the catch, and its own text is never
                    // shown.
                    if( !AppHelper.isEmptyString(res.getMessage().toString()) ){
                        strErrorMessage = res.getMessage().toString();
                    }

                    throw new Exception(getResources().getString(R.string.show_error));

                }

            } catch(Exception e) {

                // Nothing is shown when neither the server nor AppUtils produced a message.
                if(!AppHelper.isEmptyString(strErrorMessage)) {
                    AppHelper.showMessageDialog(getActivity(), strErrorMessage);
                }

            }

        }
    }

    public void setOtpForgotPass(OTPForgotPass otpForgotPass) {
        this.otpForgotPass = otpForgotPass;
    }

    @Override
    public void onRefresh() {
        // Shows a confirmation dialog. If the user confirms, this fragment is replaced with
        // UserLoginFragment and the reset is abandoned.
        AppHelper.showMessageConfirm(getActivity(), getResources().getString(R.string.exit_process), new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {

                getHostActivity().replaceWithFragment(new UserLoginFragment());
            }
        });
    }
}
