/*
 * Lets the user change their password. The submit button checks that all three fields are filled,
 * that the new and confirm values pass the password rule, and that they match exactly.
 * submitPasswordChange then sends the old and new passwords, each encrypted through UserSession,
 * to the password change URL. PasswordChangeRequest shows the loader when the request starts and
 * hides it on reply. It closes the screen on status code 3719 and otherwise shows the server
 * message. bindViews, called from onViewCreated, assigns every field that the click handler and
 * callbacks use, so it must run before any click.
 */
package app.account.contact;

import app.base.PasswordVerifyFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.forgotpassword.ForgotPassword;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class ChangePasswordFragment extends PasswordVerifyFragment {

    private View rootView;
    /**
     * Layout inflated by onCreateView; the resulting rootView is then used for the bindViews
     * lookups.
     */
    private final int layoutRes = R.layout.changepasswordfragment_layout;
    private ClearableEditText oldPasswordField, newPasswordField, confirmPasswordField;
    private AppCompatButton submitButton;

    //LOADER STATUS
    private LoadingCompound loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Screen tracking happens before the views are bound; bindViews still runs before the
        // listener is set, which needs submitButton.
        AppUtils.trackScreen(getActivity(), "Screen: Change Password");
        bindViews();


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // region Validation

                Validate oldPassword=new Validate(oldPasswordField);
                // Each of the three fields only needs to be non-empty at this stage; isValid is
                // false when any of them fails.
                oldPassword.addValidator(new NotEmptyValidator(getActivity()));

                Validate newPassword=new Validate(newPasswordField);
                newPassword.addValidator(new NotEmptyValidator(getActivity()));

                Validate confirmPassword=new Validate(confirmPasswordField);
                confirmPassword.addValidator(new NotEmptyValidator(getActivity()));


                Form validator=new Form();
                validator.addValidates(oldPassword);
                validator.addValidates(newPassword);
                validator.addValidates(confirmPassword);

                boolean isValid=validator.validate();

                //endregion

                if(isValid)
                {

                    // The old password is only required to be non-empty; the password rule applies
                    // only to the new and confirm fields.
                    boolean isvalidpassword = AppUtils.isValidPassword(newPasswordField.getText().toString());

                    if(!isvalidpassword)
                    {

                        newPasswordField.setError(AppUtils.getInvalidPasswordMessage(getActivity()));
                        // Returning here leaves the confirm field and the match test unchecked
                        // until the next press.
                        return;
                    }
                    else
                    {
                        newPasswordField.setError(null);
                    }


                    boolean isvalidconpassword = AppUtils.isValidPassword(confirmPasswordField.getText().toString());

                    if(!isvalidconpassword)
                    {
                        confirmPasswordField.setError(AppUtils.getInvalidPasswordMessage(getActivity()));
                        return;
                    }
                    else
                    {
                        confirmPasswordField.setError(null);
                    }

                    String newpassword = newPasswordField.getText().toString();
                    String Conpassword = confirmPasswordField.getText().toString();

                    // compareTo returns 0 only for identical strings, so "Abc1" against "abc1"
                    // counts as a mismatch and shows passwordnotmatch.
                    if (newpassword.compareTo(Conpassword)==0) {
                        //trigerred only if both given strings are equal
                    } else {
                        AppHelper.showMessage(getActivity(), getResources().getString(R.string.passwordnotmatch));
                        return;
                    }
                    // Tracking follows the start of the request, not its success.
                    submitPasswordChange(101);
                    AppUtils.trackEvent(getActivity(), "Users", "Change Password", "");
                }
            }
        });
    }

    /**
     * Only the value 101 sends a request; other values do nothing.
     */
    public void submitPasswordChange(int methodType) {
        if (methodType == 101) {
            PasswordChangeRequest request = new PasswordChangeRequest();
            String url = getApiConfig().getPasswordChangeUrl();
            request.setUrl(url, getHostActivity());
            request.setContext(getActivity());
            request.setMethod("POST");
            request.setHeaders(AppUtils.getHeaders(getActivity()));

            try {
                // Both values are trimmed before encryption, so spaces around either password are
                // not sent. If encryptPassword throws any of the caught exceptions, execute is
                // never reached: the stack trace is printed and no request or message follows.
                request.addParam("old_password", UserSession.getInstance(getActivity()).encryptPassword(getActivity(), oldPasswordField.getText().toString().trim()));
                request.addParam("new_password", UserSession.getInstance(getActivity()).encryptPassword(getActivity(), newPasswordField.getText().toString().trim()));
                request.execute();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }
        }
    }

    private class PasswordChangeRequest extends ApiRequest {
        @Override
        protected void onResponse(final ApiResponse response) {
            // The loader is hidden before the reply is examined, so each branch below starts with
            // the loader dismissed.
            loadingView.hideLoading(true);
            // A false result from checkResponse ends handling here.
            if (!AppUtils.checkResponse(response, ChangePasswordFragment.this.getActivity(), ChangePasswordFragment.this)) {
                return;
            }

            // Fetched before parsing so the catch block can fall back to it.
            final String fallback = AppUtils.getErrorMessage(ChangePasswordFragment.this.getActivity(), response);
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                // Gson reads the reply into a ForgotPassword object, used here only for its status
                // code and message.
                final ForgotPassword forgotPassword = gson.fromJson(response.body, ForgotPassword.class);
                // 3719 marks success: the message is shown and the screen closes through the host
                // activity's back action.
                if (forgotPassword.getStatusCode() == 3719) {

                    AppHelper.showMessage(ChangePasswordFragment.this.getActivity(), forgotPassword.getMessage());
                    getHostActivity().onBackPressed();

                } else {

                    // Any other code keeps the entered passwords on screen so the user can correct
                    // them and submit again.
                    AppHelper.showMessage(ChangePasswordFragment.this.getActivity(), forgotPassword.getMessage());

                }
            } catch (Exception e) {
                // An unparsable body ends up here; with an empty fallback the error state still
                // shows, without text.
                if (!AppHelper.isEmpty(fallback)) {
                    loadingView.showError("", fallback);
                } else {
                    loadingView.showError("", "");
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    public void bindViews() {

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // Back navigation calls the host activity's onBackPressed, the same action taken after a
        // successful change.
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });

        RelativeLayout RLRoot = (RelativeLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), RLRoot);

        //LOADER
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        oldPasswordField = (ClearableEditText) rootView.findViewById(R.id.etOldPassword);
        newPasswordField = (ClearableEditText) rootView.findViewById(R.id.etNewPassword);
        confirmPasswordField = (ClearableEditText) rootView.findViewById(R.id.etConfirmNewPassword);
        submitButton = (AppCompatButton) rootView.findViewById(R.id.btnSubmit);
    }

    public void setHost(MeTabFragment fragmentHost) {
    }
}
