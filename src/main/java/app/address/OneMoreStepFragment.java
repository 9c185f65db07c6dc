/*
 * Shows a prompt to register before sending money, with one button to start sign-up now and one to
 * defer it. Starting now reads the saved login and opens the KYC verification screen when
 * AppConfig.appVariant is 3, or the registration-method chooser otherwise. It passes on the skip
 * flag, service type and user type set through the setters. The new screen is pushed through the
 * remit listener if one is set, else through the fallback tab, and through the host activity if
 * that fails. Deferring shows a notice whose confirmation returns to the home screen.
 */
package app.address;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.contact.MeTabFragment;
import app.res.BaseFragment;
import app.config.AppConfig;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;


import pasca.common.lib.helper.AppHelper;

public class OneMoreStepFragment extends BaseFragment {
    private Toolbar toolbar;
    private View rootView;
    private AppCompatButton remitNowButton;
    private AppCompatButton laterButton;

    private HomeTabFragment fallbackListener;
    private MeTabFragment remitListener;
    private boolean remitAllowed;
    private int serviceType;
    private int userType;
    /**
     * Builds a one-button alert; pressing OK dismisses the dialog before calling the callback, so
     * the callback runs with the dialog already closed.
     */
    public static void showAlertDialog(Context context, String title, String message, AppHelper.ConfirmCallback callback) {
        AlertDialog.Builder builder = AppHelper.createAlertBuilder(context, title, message);

        builder.setPositiveButton(context.getResources().getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onConfirm();
                    }
                });
        builder.show();
    }

    private void proceedToSignup() {
        // The login is read from AppPreferences at click time, so the latest saved login is passed
        // on.
        NewUserLogin userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
        if(AppConfig.appVariant == 3){
            // Go to KYC
            KycVerificationFragment fragment = new KycVerificationFragment();
            fragment.setUserLogin(userLogin);
            fragment.setSingpassMode(false);

            try {
                // The message is the sign-up prefix plus a space and either the services_kyc text
                // filled with the remittance word or a fixed services text when appVariant is 1.
                // If any lookup throws, the screen opens without a message.
                final String prefix = getString(R.string.complete_the_following_form_to_signup_for) + " ";
                if (AppConfig.appVariant != 1) {
                    fragment.setRegistrationMessage(prefix + String.format(getString(R.string.services_kyc), getString(R.string.remittance_small)));
                } else {
                    fragment.setRegistrationMessage(prefix + getString(R.string.slidesg_services_));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The setters must have been called before the button is pressed, since the stored
            // remitAllowed, serviceType and userType are passed on here as the skip flag, origin
            // screen and registration mode.
            fragment.setSkipAllowed(remitAllowed);
            fragment.setOriginScreen(serviceType);
            fragment.setRegistrationMode(userType);

            // With neither listener set, fallbackListener is null and throws, so the catch hands
            // the screen to the host activity; a failure in either listener call lands there too.
            try {
                if(remitListener != null) {
                    fragment.setFlowNavigator(remitListener);
                    remitListener.pushFragment(fragment);
                } else {
                    fragment.setNavigator(fallbackListener);
                    fallbackListener.navigateToChild(fragment);
                }
            } catch (Exception e) {
                getHostActivity().pushFragment(fragment);
            }
        } else {
            ChooseRegMethodFragment fragment = new ChooseRegMethodFragment();
            fragment.setUserLogin(userLogin);

            try {
                final String prefix = getString(R.string.complete_the_following_form_to_signup_for) + " ";
                if (AppConfig.appVariant != 1) {
                    fragment.onSignupMessage(prefix + String.format(getString(R.string.services_kyc), getString(R.string.remittance_small)));
                } else {
                    fragment.onSignupMessage(prefix + getString(R.string.slidesg_services_));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The chooser takes the same three values under its own setter names.
            fragment.setOptionFlag(remitAllowed);
            fragment.setServiceType(serviceType);
            fragment.setRegType(userType);

            try {
                if(remitListener != null) {
                    fragment.setParentHost(remitListener);
                    remitListener.pushFragment(fragment);
                } else {
                    fragment.setParentFragment(fallbackListener);
                    fallbackListener.navigateToChild(fragment);
                }
            } catch (Exception e) {
                getHostActivity().pushFragment(fragment);
            }
        }


    }

    private void showLaterDialog() {
        // Confirming the notice sends the user to the home screen; a failure there is only
        // printed.
        showAlertDialog(getActivity(), "", "To register and send money later, press 'Send Overseas' icon in homepage", new AppHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                try {
                    AppUtils.goToHome(getHostActivity(), 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.one_more_step_frag, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        remitNowButton = (AppCompatButton) rootView.findViewById(R.id.remit_now);
        laterButton = (AppCompatButton) rootView.findViewById(R.id.later);

        remitNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedToSignup();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLaterDialog();
            }
        });

        AppUtils.trackScreen(getActivity(), "Screen: One More Step");
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this);
    }

    public void initViews() {

    }

    /**
     * When set, the remit listener takes precedence over the fallback listener for opening the
     * next screen.
     */
    public void setRemitListener(MeTabFragment remitListener) {
        this.remitListener = remitListener;
    }

    public void setFallbackListener(HomeTabFragment fallbackListener) {
        this.fallbackListener = fallbackListener;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setRemitAllowed(boolean remitAllowed) {
        this.remitAllowed = remitAllowed;
    }

    public void onLoginLoaded(NewUserLogin userLogin) {

    }

    public void onPaymentStatus(String status) {

    }
}
