/*
 * Gates a transaction behind re-authentication and bundles chores shared by the app's screens. An
 * auth entry point stores a TextActionListener and then shows a fingerprint prompt or a password
 * dialog. Either path fills password and calls submitVerification, whose TransactionLoginRequest
 * hands the returned token to the listener and stores it with a timestamp; checkFingerprintExpiry
 * later treats that token as good for 15 minutes. A separate OTP flow uses a stored expiry and
 * resend period to drive a CountDownTimer that rewrites the text of an OTP notice dialog once a
 * second. The fragment takes EventBus posts between onStart and onStop and routes ApiResponse
 * objects by tag, and it also offers permission-gated camera and gallery pickers, country flag
 * lists, province and city loading, force-update handling and LeakCanary watching.
 */
package app.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amberfog.countryflagsdemo.CountryDialogListener;
import com.amberfog.countryflagsdemo.CountryFlagFragment;
import com.amberfog.countryflagsdemo.CountryItemListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.CameraActivity;
import com.obnomex.slide.userapp.activity.MainActivity;
import com.obnomex.slide.userapp.activity.SlideMainActivity;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.FingerprintHelper;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.jobs.GetEWalletBalanceJob;
import com.obnomex.slide.userapp.jobs.GetUserProfileJob;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.transactionlogin.TransactionLogin;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.squareup.leakcanary.RefWatcher;

import app.R;
import app.animation.DirectionAnimation;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.dialog.ForceUpdateListener;
import app.dialog.SimpleListener;
import app.dialog.StringFlagListener;
import app.dialog.TextActionListener;
import app.main.MainApplication;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.objects.ApiResponse;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Extends CountryFlagFragment, whose setupCountryView and loadCountries back the country pickers
 * below, and takes force-update callbacks through ForceUpdateListener.
 */
public class PasswordVerifyFragment extends CountryFlagFragment implements ForceUpdateListener {
    public boolean verifyEnabled = false;
    /**
     * Set by a screen that takes the back button itself: the host then calls its onBackPressed
     * instead of going back.
     */
    public boolean handleBackPress = false;
    /**
     * Passes a tap to the host's onBackPressed, so a screen can attach this listener to its own
     * back control.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getHostActivity().onBackPressed();
        }
    };
    /**
     * The screen's Next and Back buttons, where the screen keeps them here; a read-only form
     * field disables them.
     */
    protected View nextButton;
    protected View backButton;
    /**
     * Receives the auth outcome and is set by startAuth, checkAuthSession, checkFingerprintExpiry,
     * checkPasswordSession and createFingerprintAuth. Each call replaces it, so only the latest
     * caller hears onClear, onQuerySubmitted or onCancelled.
     */
    private TextActionListener resultListener;
    /**
     * Holds the password between the dialog or fingerprint callback and submitVerification: the
     * typed text for mode 101, the session's saved password for mode 103.
     */
    private String password;
    /**
     * Text view of the latest OTP dialog. Timer ticks rewrite it, and it stays null until
     * showOtpDialog first runs, which is why onTick checks it.
     */
    private TextView otpTextView;
    private MaterialDialog otpDialog;
    private View otpDialogView;
    /**
     * Resend countdown made by startOtpCountdown. requestOtp checks whether it is null, and
     * cancelOtpTimer stops it but keeps the reference.
     */
    private CountDownTimer resendTimer;
    private CountDownTimer pendingTimer;
    private SimpleListener timeoutCallback;
    private String otpMessage;
    private boolean otpVerified = false;
    /**
     * Countdown minutes and seconds, written on each tick. They hold -1 until the first tick, and
     * showOtpDialog formats whatever they hold at that moment.
     */
    private long minutesLeft = -1, secondsLeft = -1;
    /**
     * expiryMillis is the stored OTP expiry, compared with the current wall-clock time in
     * milliseconds. remainingMillis is the resend period, written in a background step and read in
     * onPostExecute.
     */
    private long expiryMillis, remainingMillis;
    private RefWatcher fragmentWatcher;
    /**
     * Whether an OTP notice is running. startOtpCountdown reads it once when called, and the
     * timer's onFinish clears it.
     */
    private boolean otpSent = false;

    /**
     * Builds and shows the fingerprint flow for showAuthDialog. FingerprintManager exists only
     * from API 23, so older devices pass null to FingerprintHelper.
     */
    private void showFingerprintPrompt() {
        FingerprintManager fingerprintManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
        }
        MaterialDialog fingerprintDialog = new FingerprintHelper(getActivity(), fingerprintManager, new FingerprintHelper.FingerprintCallback() {
            @Override
            public void onSuccess() {
                // Clears the receiver, then submits the session's saved password as mode 103,
                // which sends it without encrypting it here.
                resultListener.onClear();
                password = UserSession.getInstance(getActivity()).getSavedPassword();
                submitVerification(103);
            }

            @Override
            public void onError(CharSequence msg) {
                Log.e("FingerPrint Error: ", msg.toString());
            }

            @Override
            public void onUsePassword() {
                // Lets the user switch from fingerprint to typing the password.
                showPasswordDialog();
            }
        }).showPasswordDialog();
        // When the helper yields no dialog, the password prompt is shown instead, so a prompt
        // still appears.
        if (fingerprintDialog == null) {
            showPasswordDialog();
        } else {
            fingerprintDialog.show();
        }
    }
    /**
     * Picks the direction passed to DirectionAnimation in onCreateAnimation. Any value other than
     * 4 is used for one animation and then reset to 4.
     */
    public int transitionState = 4;

    private void showPasswordDialog() {
        // A one-element array holds the submitted flag because the anonymous callbacks need a
        // variable they can change.
        final boolean[] submitted = {false};
        MaterialDialog.Builder passwordDialogBuilder = new MaterialDialog.Builder(getHostActivity());
        passwordDialogBuilder.customView(R.layout.slide_md_dialog_input, false);
        passwordDialogBuilder.positiveText(R.string.OK);
        passwordDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Clears the receiver and marks the dialog as submitted before it closes. It then
                // reads the typed text and sends it as mode 101.
                resultListener.onClear();
                submitted[0] = true;
                password = passwordInput.getText().toString();
                submitVerification(101);
            }
        });
        MaterialDialog passwordDialog = passwordDialogBuilder.build();
        View customLayout = passwordDialog.getCustomView();
        passwordInput = (ShowHidePasswordEditText) customLayout.findViewById(R.id.etPassword);
        // Dismiss also fires after OK. The flag keeps a submit from reporting onCancelled as well,
        // while a close without OK does report it.
        passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!submitted[0]) {
                    resultListener.onCancelled();
                }
            }
        });
        TextView contentView = (TextView) customLayout.findViewById(R.id.content);
        contentView.setText(getString(R.string.enter_your_password));
        TextTranslator.getInstance(getActivity()).translate(contentView);
        // Stops a tap outside the prompt from closing it and reporting onCancelled.
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.show();
        
    }
    /**
     * Input of the latest password dialog, assigned when that dialog is built and read in its OK
     * callback.
     */
    ShowHidePasswordEditText passwordInput;

    private void showAuthDialog() {
        // Fingerprint needs both the user's opt-in stored in the session and API 23 or later. If
        // either is missing, the password dialog opens instead.
        if (UserSession.getInstance(getActivity()).isFingerprintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showFingerprintPrompt();
        } else {
            showPasswordDialog();
        }
    }

    public void openCameraChooser() {
        // Asks for camera and storage permissions, then opens the camera through EasyImage with
        // request type 0. The camera opens both on a granted flag and on onDone.
        getHostActivity().requestMediaPermissions(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), new StringFlagListener() {
            @Override
            public void onStringFlag(String flag, boolean success) {
                if (success) {
                    EasyImage.openCamera(getActivity(), 0);
                }
            }

            @Override
            public void onDone() {
                EasyImage.openCamera(getActivity(), 0);
            }
        });
    }

    public void openCameraForResult(final int code) {
        // Uses the same permission request, but opens CameraActivity as a custom camera through
        // EasyImage. The result carries the caller's code so it can be told apart.
        getHostActivity().requestMediaPermissions(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), new StringFlagListener() {
            @Override
            public void onStringFlag(String flag, boolean success) {
                if (success) {
                    Intent i = new Intent(getContext(), CameraActivity.class);
                    EasyImage.openCustomCamera(getActivity(), code, i);
                }
            }

            @Override
            public void onDone() {
                Intent i = new Intent(getContext(), CameraActivity.class);
                EasyImage.openCustomCamera(getActivity(), code, i);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the superclass teardown, asks the application's RefWatcher, when there is one, to
        // watch this fragment for a leak.
        RefWatcher watcher = MainApplication.getRefWatcher(getActivity());
        if (watcher != null) {
            watcher.watch(this);
        }
    }

    public void openGalleryChooser() {
        // Uses the same permission flow as openCameraChooser, but opens the gallery with request
        // type 0.
        getHostActivity().requestMediaPermissions(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), new StringFlagListener() {
            @Override
            public void onStringFlag(String flag, boolean success) {
                if (success) {
                    EasyImage.openGallery(getActivity(), 0);
                }
            }

            @Override
            public void onDone() {
                EasyImage.openGallery(getActivity(), 0);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Watches the fragment after its view is torn down, but only when setFragmentWatcher
        // supplied a watcher.
        if (fragmentWatcher != null) {
            fragmentWatcher.watch(this);
        }
    }

    // Private Fragment field "mChildFragmentManager", reset to null in onDetach()
    private static final Field childManagerField;

    static {
        // Looks up the private field once per class load, and setAccessible lets onDetach write
        // it. If the field is absent, the handle stays null and onDetach skips the reset.
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        childManagerField = f;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the child fragment manager after the superclass detach, so a later attach starts
        // without the old one. A failed write is only printed.
        if (childManagerField != null) {
            try {
                childManagerField.set(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFragmentWatcher(RefWatcher watcher) {
        this.fragmentWatcher = watcher;
    }

    public void requestOtp(String type, SimpleListener callback) {
        // Starts or refuses an OTP notice based on the stored expiry. With expiry 0 and no timer
        // yet, it starts the countdown and the dialog. Any other expiry earlier than now calls the
        // callback and marks nothing sent; expiry 0 with a timer already made also lands there,
        // since any current time exceeds 0. Otherwise the countdown and dialog start again.
        this.timeoutCallback = callback;
        try {
            expiryMillis = AppPreferences.getInstance(getActivity()).getOtpExpiryTimestamp();
            AppPreferences.getInstance(getActivity()).getOtpResendPeriod();
            if (expiryMillis == 0 && resendTimer == null) {
                startOtpCountdown(type);
                showOtpDialog(type);
                // otpSent is set after startOtpCountdown, which reads it synchronously first, so
                // the countdown sees the value from before this request.
                otpSent = true;
            } else if (Calendar.getInstance().getTimeInMillis() > expiryMillis) {
                timeoutCallback.onAction();
                otpSent = false;
                resendTimer = pendingTimer;
            } else {
                if (resendTimer == null) {
                    startOtpCountdown(type);
                    showOtpDialog(type);
                } else {
                    startOtpCountdown(type);
                    showOtpDialog(type);
                }
                otpSent = true;
            }
        } catch (Exception ignored) {

        }
    }

    protected FingerprintHelper createFingerprintAuth(TextActionListener listener) {
        // Stores the receiver and returns a FingerprintHelper for the caller to drive, unlike
        // showFingerprintPrompt, which shows the dialog itself.
        this.resultListener = listener;
        FingerprintManager fingerprintManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
        }
        return new FingerprintHelper(getActivity(), fingerprintManager, new FingerprintHelper.FingerprintCallback() {
            @Override
            public void onSuccess() {
                resultListener.onClear();
                password = UserSession.getInstance(getActivity()).getSavedPassword();
                submitVerification(103);
            }

            @Override
            public void onError(CharSequence msg) {
                Log.e("FingerPrint Error: ", msg.toString());
                // A failure whose message is exactly "Fingerprint Authentication Failed", ignoring
                // case, also shows a retry dialog; other errors are only logged.
                if (msg.toString().equalsIgnoreCase("Fingerprint Authentication Failed")) {
                    AppHelper.buildNeutralDialog(getActivity(), "", getString(R.string.invalid_fingerprint_please_try_again), null);
                }
            }

            @Override
            public void onUsePassword() {
                showPasswordDialog();
            }
        });
    }

    public void showMessage(String title, String message) {
        // Reuses the host's teller request dialog to show a title and a message.
        getHostActivity().showTellerRequestDialog(title, message);
    }

    public void showOtpDialog(String type) {
        // The %02d placeholders take minutesLeft and secondsLeft, and Html.fromHtml renders the
        // breaks, bold text and colour.
        otpMessage = "Your " + type + " OTP has been sent.<br>Resend of OTP will be available after <br><b><font color=#E6076F>%02d : %02d</font></b>";
        otpMessage = String.format(otpMessage, minutesLeft, secondsLeft);

        MaterialDialog.Builder otpDialogBuilder = new MaterialDialog.Builder(getActivity());
        otpDialogBuilder.title("");
        otpDialogBuilder.customView(R.layout.slide_custom_cell_text, true);
        otpDialogBuilder.positiveText("OK");
        otpDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        // The dialog and its text view are kept in fields so the timer can update and dismiss
        // them.
        otpDialog = otpDialogBuilder.build();
        otpDialogView = otpDialog.getCustomView();
        otpTextView = (TextView) otpDialogView.findViewById(R.id.tvSection);
        otpTextView.setText(Html.fromHtml(otpMessage));
        otpDialog.show();
    }

    public void checkAuthSession(TextActionListener resultListener) {
        // Stores the receiver and opens the fingerprint or password prompt, whether or not a token
        // stamp is stored. Any exception is printed.
        this.resultListener = resultListener;
        try {
            if (AppHelper.isEmptyString(AppPreferences.getInstance(getActivity()).getInitialTransactionTokenStamp())) {
                showAuthDialog();
            } else {
                showAuthDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void checkFingerprintExpiry(TextActionListener resultListener) {
        // Reuses a stored transaction token while it is under 15 minutes old, and otherwise
        // prompts again.
        this.resultListener = resultListener;
        try {
            if (AppHelper.isEmptyString(AppPreferences.getInstance(getActivity()).getInitialTransactionTokenStamp())) {
                showAuthDialog();
            } else {
                String timeStamp = AppPreferences.getInstance(getActivity()).getInitialTransactionTokenStamp();
                // Uses the same pattern that TransactionLoginRequest writes the stamp with. A
                // stamp that does not parse throws ParseException, which is printed, and nothing
                // is shown.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(timeStamp);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(Calendar.MINUTE, 15);
                Calendar cal2 = Calendar.getInstance();
                long current = cal2.getTimeInMillis();
                long expiry = cal.getTimeInMillis();
                // Example: a stamp of 10:00:00 expires at 10:15:00. At 10:14:59 the stored token
                // goes to onQueryChanged and then onQuerySubmitted; at 10:15:01 a new prompt
                // opens.
                if (current > expiry) {
                    showAuthDialog();
                } else {
                    resultListener.onQueryChanged(AppPreferences.getInstance(getActivity()).getTransactionToken());
                    resultListener.onQuerySubmitted(AppPreferences.getInstance(getActivity()).getTransactionToken());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void checkPasswordSession(TextActionListener resultListener) {
        // Like checkAuthSession, but it never offers fingerprint: the password dialog opens in
        // both branches.
        this.resultListener = resultListener;
        try {
            if (AppHelper.isEmptyString(AppPreferences.getInstance(getActivity()).getInitialTransactionTokenStamp())) {
                showPasswordDialog();
            } else {
                showPasswordDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Each resume restores language and navigation on the host, hides the keyboard and
        // rechecks whether the stored user is verified.
        super.onResume();
        AppUtils.restoreLanguage(getHostActivity());
        AppUtils.restoreNavigation(getHostActivity());
        ImageUtils.hideKeyboard(getActivity());
        checkUserVerification();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Puts an entry into the state before the superclass saves it, so the bundle always holds
        // at least one key.
        savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for posted events while started, and onStop undoes it. onMessage is the
        // subscriber method EventBus needs before it accepts the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Unregistering is wrapped so that a failure here cannot break onStop.
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onUpdateLater() {
        // Requires the host to be a SlideMainActivity, or the cast throws.
        AppUtils.dismissForceUpdate((SlideMainActivity) getActivity());
    }

    @Override
    public void onUpdateNow() {
        AppUtils.forceRestart(getHostActivity());
    }

    @Override
    public void onUpdateAvailable(ForceUpdate update) {
        // Ends the session before showing the update screen. It logs out, clears the active user
        // and deletes new chat friends. Only then does it replace the current screen with a
        // ForceUpdateFragment holding the update.
        UserSession.getInstance(getActivity()).logout(getActivity());
        UserSession.getInstance(getActivity()).setActiveUser(null);
        getHostActivity().createChatManager().deleteAllNewFriends();
        ForceUpdateFragment updateFragment = new ForceUpdateFragment();
        updateFragment.setForceUpdate(update);
        getHostActivity().replaceWithFragment(updateFragment);
    }

    /**
     * Whether this screen takes the back button itself; if so, the host calls onBackPressed
     * instead of going back.
     */
    public boolean handlesBackPress() {
        return handleBackPress;
    }

    /** The back button, for a screen whose handlesBackPress is true. */
    public void onBackPressed() {

    }

    /**
     * Shows a nearby-teller request that arrived while this screen is in front. serviceTag is the
     * request JSON and serviceType the label of the service.
     */
    public void showTellerRequest(String serviceTag, String serviceType) {
        // Skipped when the host is gone or is not a MainActivity, since getHostActivity then
        // returns null.
        if (getHostActivity() != null) {
            getHostActivity().showTellerRequestDialog(serviceTag, serviceType);
        }
    }

    /**
     * Empty hook that CityRequest calls after a successful city response has been stored.
     */
    public void onCityLoaded(City city) {

    }

    /**
     * Empty hook that ProvinceRequest calls after a successful province response has been stored.
     */
    public void onProvinceLoaded(Province province) {

    }

    public void startOtpCountdown(final String otpType) {
        // Reads the resend period off the main thread, then builds the timer in onPostExecute back
        // on the main thread. A timer is made only when no OTP was sent before this call and the
        // period is non-zero, and it ticks every 1000 ms.
        final boolean sentBefore = otpSent;
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                remainingMillis = AppPreferences.getInstance(getActivity()).getOtpResendPeriod();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (!sentBefore && remainingMillis != 0) {
                    resendTimer = new CountDownTimer(remainingMillis, 1000) {
                        public void onTick(long millisUntilFinished) {
                            minutesLeft = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                            // Example: 125000 ms left gives 2 minutes and 125 - 120 = 5 seconds,
                            // shown as 02 : 05.
                            secondsLeft = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                            if (otpTextView != null) {
                                otpTextView.setText(Html.fromHtml(String.format("Your " + otpType + " OTP has been sent.<br>Resend of OTP will be available after <br><b><font color=#E6076F>%02d : %02d</font></b>", minutesLeft, secondsLeft)));
                            }
                        }

                        public void onFinish() {
                            // Closes the notice and clears otpSent only while the dialog is still
                            // up. If the user already closed it, otpSent keeps its value.
                            if (otpDialog != null && otpDialog.isShowing()) {
                                otpDialog.dismiss();
                                otpSent = false;
                            }
                        }
                    }.start();
                }
            }
        });
    }

    // 101: typed password (encrypted), 103: stored password, 102: refresh e-wallet balance
    public void submitVerification(int mode) {
        if (mode == 101) {
            ApiRequest req = new TransactionLoginRequest();
            req.setUrl(getApiConfig().getTransactionLoginUrl(), getHostActivity());
            req.setContext(getActivity());
            req.setMethod("POST");
            req.setHeaders(AppUtils.getHeaders(getActivity()));
            try {
                // Mode 101 sends the session's encrypted form of the typed password.
                req.addParam("password", UserSession.getInstance(getActivity()).encryptPassword(getActivity(), password));
            } catch (Exception e) {
                e.printStackTrace();
            }
            req.execute();
        } else if (mode == 103) {
            ApiRequest req = new TransactionLoginRequest();
            req.setUrl(getApiConfig().getTransactionLoginUrl(), getHostActivity());
            req.setContext(getActivity());
            req.setMethod("POST");
            req.setHeaders(AppUtils.getHeaders(getActivity()));
            try {
                // Mode 103 sends the saved password as it is stored.
                req.addParam("password", password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            req.execute();
        } else if (mode == 102) {
            // Mode 102 sends no request here; it queues a background job on the host's job
            // manager.
            getHostActivity().getJobManager().addJobInBackground(new GetEWalletBalanceJob());
        }
    }

    public void handleApiResult(Object object) {
        // Routes ApiResponse objects by tag, ignoring case, to the AppUtils handlers for user
        // profile and e-wallet results. Any other object or tag is ignored, and the casts need a
        // SlideMainActivity host.
        if (object instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) object;
            if (response.getTag().equalsIgnoreCase("get_user_profile")) {
                AppUtils.handleUserProfile((SlideMainActivity) getActivity(), response);
            } else if (response.getTag().equalsIgnoreCase("get_ewallet_task")) {
                AppUtils.handleEwalletTask((SlideMainActivity) getActivity(), response);
            }
        }
    }

    public void cancelOtpTimer() {
        // Stops the countdown but keeps the reference, so requestOtp still sees a timer
        // afterwards.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    /**
     * POSTING mode runs the handler on whichever thread posted. Every posted object arrives here,
     * and handleApiResult filters it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(Object object) {
        handleApiResult(object);
    }


    public void checkUserVerification() {
        // Reads the stored login off the main thread. Back on the main thread, it queues
        // GetUserProfileJob when the user status is anything but "verified" in any letter case. A
        // missing login, or any null along the chain, is caught and no job is queued.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            private NewUserLogin userLogin;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                } catch (Exception ignored) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    if (userLogin.getResult().getUser().getUserStatus().compareToIgnoreCase("verified") != 0) {
                        getHostActivity().getJobManager().addJobInBackground(new GetUserProfileJob());
                    }
                } catch (Exception e) {

                }
            }
        });


    }

    public void populateCountryFlags(CountryList list, View countryView, CountryItemListener onItemClickListener, CountryDialogListener dialogListener, int mode) {
        // Sets up the picker, then passes the list's country codes, lowercased, with no default.
        // If anything throws, such as a null list or code, the picker loads with a null list
        // instead.
        try {
            setupCountryView(countryView, onItemClickListener, dialogListener, mode);
            ArrayList<String> countries = new ArrayList<>();
            for (com.obnomex.slide.userapp.model.countrylist.Result result : list.getResult()) {
                countries.add(result.getCode().toLowerCase());
            }
            loadCountries(getActivity(), countries, null, AppConfig.DEFAULT_FLAG_STYLE);
        } catch (Exception e) {
            loadCountries(getActivity(), null, null, AppConfig.DEFAULT_FLAG_STYLE);
        }

    }

    public void populateCountryFlagsWithDefault(CountryList list, View countryView, CountryItemListener onItemClickListener, CountryDialogListener dialogListener, int mode, String defaultCode) {
        // Works like populateCountryFlags but with a default code, which becomes "sg" when empty.
        // The fallback load keeps that default.
        if (AppHelper.isEmptyString(defaultCode)) {
            defaultCode = "sg";
        }

        try {
            setupCountryView(countryView, onItemClickListener, dialogListener, mode);
            ArrayList<String> countries = new ArrayList<>();
            for (com.obnomex.slide.userapp.model.countrylist.Result result : list.getResult()) {
                countries.add(result.getCode().toLowerCase());
            }
            loadCountries(getActivity(), countries, defaultCode, AppConfig.DEFAULT_FLAG_STYLE);
        } catch (Exception e) {
            loadCountries(getActivity(), null, defaultCode, AppConfig.DEFAULT_FLAG_STYLE);
        }

    }

    public void pickImageFromSource() {
        // Uses the same permission flow as the camera methods, but offers an EasyImage chooser of
        // gallery or camera, titled from a string resource.
        getHostActivity().requestMediaPermissions(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), new StringFlagListener() {
            @Override
            public void onStringFlag(String flag, boolean success) {
                if (success) {
                    EasyImage.openChooserWithGallery(getActivity(), getString(R.string.browse_gallery_take_picture), 0);
                }
            }

            @Override
            public void onDone() {
                EasyImage.openChooserWithGallery(getActivity(), getString(R.string.browse_gallery_take_picture), 0);
            }
        });
    }

    /**
     * onTimeUpdate and onRefresh are empty here, so calling them does nothing unless a subclass
     * overrides them.
     */
    public void onTimeUpdate(int minutes, int seconds) {

    }

    public void onRefresh() {

    }


    public void startAuth(TextActionListener resultListener) {
        // Stores the receiver and shows the fingerprint or password prompt with no token-age
        // check, unlike checkFingerprintExpiry.
        this.resultListener = resultListener;
        showAuthDialog();
    }

    public ServiceUrls getApiConfig() {
        // Returns the ServiceUrls for this fragment's activity; getApiConfigFor does the same for
        // a given activity.
        return ServiceUrls.getInstance(getActivity());
    }

    public ServiceUrls getApiConfigFor(Activity activity) {
        return ServiceUrls.getInstance(activity);
    }

    public void loadCities(String code) {
        // Sends a GET with the code as a query parameter, and CityRequest handles the answer.
        ApiRequest apiRequest = new CityRequest();
        apiRequest.setContext(getActivity());
        apiRequest.setUrl(getApiConfig().getProvinceCityUrl(), getHostActivity());
        apiRequest.setMethod("get");
        apiRequest.addQueryParam("code", code);
        apiRequest.setHeaders(AppUtils.getHeaders(getActivity()));
        apiRequest.execute();
    }

    private class CityRequest extends ApiRequest {

        protected void onRequestStart() {
            // Turns off the progress indicator for this background list load.
            super.setShowProgress(false);
        }

        protected void onResponse(ApiResponse response) {
            // The generic error text is taken first so it can still be shown if parsing fails.
            // Example: a non-numeric status makes parseInt throw, and that generic text is shown.
            String errorMessage = AppUtils.getErrorMessage(PasswordVerifyFragment.this.getActivity(), response);
            try {
                // When checkResponse rejects the response, nothing more happens here.
                if (!AppUtils.checkResponse(response, PasswordVerifyFragment.this.getActivity(), PasswordVerifyFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                City responseObject = gson.fromJson(response.body, City.class);
                // Only status 1042 counts as success: the list is stored, then onCityLoaded is
                // called. Any other status takes the server's message and throws, so the shared
                // catch shows it.
                if (Integer.parseInt(responseObject.getStatusCode()) == 1042) {
                    AppPreferences.getInstance(getActivity()).addCityList(responseObject);
                    onCityLoaded(responseObject);
                } else {
                    errorMessage = responseObject.getMessage().toString();
                    throw new Exception(PasswordVerifyFragment.this.getResources().getString(R.string.show_error));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!AppHelper.isEmptyString(errorMessage)) {
                    AppHelper.showMessageDialog(PasswordVerifyFragment.this.getActivity(), errorMessage);
                }
            }
        }

        protected void onRequestFailure() {
        }
    }

    public void loadProvinces(String code) {
        // Works like loadCities, but against the province URL, and ProvinceRequest handles the
        // answer.
        ApiRequest apiRequest = new ProvinceRequest();
        apiRequest.setContext(getActivity());
        apiRequest.setUrl(getApiConfig().getProvinceUrl(), getHostActivity());
        apiRequest.setMethod("get");
        apiRequest.addQueryParam("code", code);
        apiRequest.setHeaders(AppUtils.getHeaders(getActivity()));
        apiRequest.execute();
    }

    private class ProvinceRequest extends ApiRequest {

        protected void onRequestStart() {
            super.setShowProgress(false);
        }

        protected void onResponse(ApiResponse response) {
            // Mirrors CityRequest, with 1032 as the only success status and onProvinceLoaded as
            // the hook.
            String errorMessage = AppUtils.getErrorMessage(PasswordVerifyFragment.this.getActivity(), response);
            try {
                if (!AppUtils.checkResponse(response, PasswordVerifyFragment.this.getActivity(), PasswordVerifyFragment.this))
                    return;
                Gson gson = new GsonBuilder().create();
                Province responseObject = gson.fromJson(response.body, Province.class);
                if (Integer.parseInt(responseObject.getStatusCode()) == 1032) {
                    AppPreferences.getInstance(getActivity()).addProvinceList(responseObject);
                    onProvinceLoaded(responseObject);
                } else {
                    errorMessage = responseObject.getMessage().toString();
                    throw new Exception(PasswordVerifyFragment.this.getResources().getString(R.string.show_error));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!AppHelper.isEmptyString(errorMessage)) {
                    AppHelper.showMessageDialog(PasswordVerifyFragment.this.getActivity(), errorMessage);
                }
            }
        }

        protected void onRequestFailure() {
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returns no animation when AppUtils says to skip it. Otherwise state 4 gives direction 3,
        // and any other state gives direction 4 once and resets to 4, so the next animation goes
        // back to direction 3.
        if (AppUtils.shouldSkipAnimation(this, enter))
            return null;
        if (transitionState == 4) {
            return DirectionAnimation.create(3, enter, 250);
        }
        transitionState = 4;
        return DirectionAnimation.create(4, enter, 250);
    }


    /**
     * Handles the transaction login request started by submitVerification in modes 101 and 103.
     */
    private class TransactionLoginRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            // Hides the loading view before anything else, so it goes away whatever the outcome.
            getHostActivity().hideLoadingView();
            if (!AppUtils.checkResponse(response, PasswordVerifyFragment.this.getActivity(), PasswordVerifyFragment.this)) {
                return;
            }
            // Taken after checkResponse passes, as the default message if parsing or the status
            // check fails.
            String errorMessage = AppUtils.getErrorMessage(PasswordVerifyFragment.this.getActivity(), response);

            try {
                Gson gson = new GsonBuilder().create();
                TransactionLogin responseObject = gson.fromJson(response.body, TransactionLogin.class);
                // Only 3019 counts as success. The listener gets the token before the token and
                // the current time are stored for checkFingerprintExpiry.
                if (responseObject.getStatusCode() == 3019) {
                    otpVerified = true;
                    resultListener.onQuerySubmitted((responseObject.getResult().getAccess().getToken()));
                    AppPreferences.getInstance(PasswordVerifyFragment.this.getActivity()).setTransactionToken(responseObject.getResult().getAccess().getToken());
                    Date currentDate = Calendar.getInstance().getTime();
                    // Uses the same pattern that checkFingerprintExpiry parses, in the device's
                    // default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateTime = sdf.format(currentDate);
                    AppPreferences.getInstance(PasswordVerifyFragment.this.getActivity()).setInitialTransactionTokenStamp(currentDateTime);
                } else {
                    // The server message replaces the default only when it is non-empty. The throw
                    // sends control to the shared failure path.
                    if (!AppHelper.isEmptyString(responseObject.getMessage().toString())) {
                        errorMessage = responseObject.getMessage().toString();
                    }
                    throw new Exception(PasswordVerifyFragment.this.getResources().getString(R.string.show_error));
                }
            } catch (Exception ex) {
                // On any failure the flag is cleared, the receiver hears onCancelled and the
                // message is shown if non-empty. The inner catch keeps a failure in these steps
                // from escaping.
                try {
                    otpVerified = false;
                    resultListener.onCancelled();
                    if (!AppHelper.isEmptyString(errorMessage)) {
                        AppHelper.showMessageDialog(PasswordVerifyFragment.this.getActivity(), errorMessage);
                    }
                } catch (Exception ignored) {

                }
            }
        }

        @Override
        protected void onRequestFailure() {
            // A failed request only hides the loading view; the receiver is not told.
            getHostActivity().hideLoadingView();
        }
    }


    public MainActivity getHostActivity() {
        // A null activity casts to null. A host that is not a MainActivity throws a
        // ClassCastException, which becomes null.
        try {
            return (MainActivity) getActivity();
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * The application context, also while the screen is detached (background loaders that
     * outlive the screen read the stored preferences through it).
     */
    public Context getAppContext() {
        if (getActivity() != null) {
            return getActivity().getApplicationContext();
        }
        return MainApplication.getInstance();
    }

    /** Shows the soft keyboard for the given input, which should already have the focus. */
    public void showKeyboard(View input) {
        if (input == null || getActivity() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
            inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
