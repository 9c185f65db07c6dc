/*
 * Runs fingerprint authentication on API 23 and later by tying it to a key in the Android key
 * store. initialize creates AES/CBC/PKCS7 keys that require user authentication, initCipher loads
 * one into an encrypting Cipher, and startListening hands that cipher to
 * FingerprintManager.authenticate as a CryptoObject, with this object as the callback.
 * showFingerprintDialog, showPasswordDialog and authenticate each run initialize and then
 * initCipher, and they start a scan only if the cipher is ready. Scan results reach the
 * FingerprintCallback. The dialog and cancellationSignal fields are shared, so success, the dialog
 * buttons and cancelAuthentication can close the current dialog and stop the current scan.
 */
package com.obnomex.slide.userapp.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import app.R;
import pasca.common.lib.helper.AppHelper;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback{
    private Activity activity;
    private CancellationSignal cancellationSignal;
    /**
     * Replaced with a new AES/CBC/PKCS7 instance by every initialize call; the CryptoObject given
     * to the scan wraps this instance.
     */
    public Cipher cipher;
    private final FingerprintManager fingerprintManager;
    /**
     * Both are set by initialize through initKeyStore and initKeyGenerator; createKey and
     * initCipher use them, so they must run after initialize.
     */
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private FingerprintCallback callback;
    /**
     * The dialog built by the last show call, or null; success and cancelAuthentication dismiss
     * it.
     */
    private MaterialDialog dialog;

    /**
     * onSuccess follows a matched finger, onError carries the system error text or a fixed failure
     * text, and onUsePassword follows the dialog's password button.
     */
    public interface FingerprintCallback{
        public void onSuccess();
        public void onError(CharSequence error);
        public void onUsePassword();
    }



    @TargetApi(Build.VERSION_CODES.M)
    public FingerprintHelper(Activity activity, FingerprintManager fingerprintManager, FingerprintCallback callback){
        this.activity = activity;
        this.fingerprintManager = fingerprintManager;
        this.callback = callback;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment){
        try{
            // load(null) prepares the Android key store for use. The spec then allows encrypt and
            // decrypt with CBC and PKCS7 only, and requires user authentication to use the key,
            // which the CryptoObject scan supplies.
            keyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).
                    setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The enrollment setter exists only from API 24, so on API 23 the flag is not applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }
            keyGenerator.init(builder.build());
            // Generating under an existing alias replaces that key, so each initialize leaves a
            // new key. Failures are only printed.
            keyGenerator.generateKey();
        }catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public MaterialDialog showFingerprintDialog(){
        initialize();
        // If the cipher cannot be set up, the dialog field is cleared and null is returned with no
        // scan started, so callers must check for null.
        if(!initCipher(cipher, "COM_OBNOMEX_SLIDE")) {
            dialog = null;
            return dialog;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        // The custom layout supplies the title view. Cancel dismisses the dialog and stops the
        // scan, and touches outside are ignored below.
        builder.customView(R.layout.slide_fingerprint_login_dialog, false)
                .negativeText(activity.getString(R.string.cancel))
                .buttonsGravity(GravityEnum.CENTER)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        cancelAuthentication();
                    }
                });
        dialog = builder.build();
        // The layout must contain R.id.tvTitle, or setText throws.
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText("Fingerprint for " + activity.getResources().getString(R.string.app_name));
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is built but not shown; the caller shows the returned dialog while the scan
        // is already running.
        startListening(new FingerprintManager.CryptoObject(cipher));
        return dialog;
    }
    @TargetApi(Build.VERSION_CODES.M)
    public MaterialDialog showPasswordDialog(){
        initialize();
        if(!initCipher(cipher, "COM_OBNOMEX_SLIDE")) {
            dialog = null;
            return dialog;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(R.layout.slide_fingerprint_login_dialog, false)
                .negativeText(activity.getString(R.string.cancel))
                .buttonsGravity(GravityEnum.CENTER)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        cancelAuthentication();
                    }
                })
                .positiveText("Use Password")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // onUsePassword runs first, then cancelAuthentication, which also
                        // dismisses this dialog through the dialog field.
                        FingerprintHelper.this.callback.onUsePassword();
                        cancelAuthentication();
                    }
                });
        dialog = builder.build();
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText("Fingerprint for " + activity.getResources().getString(R.string.app_name));
        dialog.setCanceledOnTouchOutside(false);
        startListening(new FingerprintManager.CryptoObject(cipher));
        return dialog;
    }

    /**
     * Reloads the key store, fetches the key stored under keyName and initialises the given cipher
     * for encryption with it. Any of the listed exceptions is printed and gives false, and callers
     * then skip the scan.
     */
    public boolean initCipher(Cipher cipher, String keyName){
        try {
            keyStore.load(null);
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(keyName, null));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void initKeyGenerator(){
        try {
            // An AES generator backed by the Android key store, so generated keys stay inside it.
            // On failure keyGenerator keeps its previous value.
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
    }

    public void initKeyStore(){
        try {
            // On failure keyStore keeps its previous value.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    // Prepares the key store, key generator, cipher and the keys
    @TargetApi(Build.VERSION_CODES.M)
    public void initialize(){
        try{
            // The store and generator are created before createKey needs them. The cipher's
            // transformation matches the key's block mode and padding, so initCipher can use it.
            initKeyStore();
            initKeyGenerator();
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"+ KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            activity.getSharedPreferences("Fingerprint_Pref", Context.MODE_PRIVATE);

            KeyguardManager keyguardManager = activity.getSystemService(KeyguardManager.class);
            // Without a secure lock screen a message is shown and no keys are generated, so the
            // cipher can then be set up only if a key from an earlier call still exists.
            if (!keyguardManager.isKeyguardSecure()) {
                AppHelper.showMessageDialog(activity, "Secure lock screen hasn't set up.\nGo to 'Setting -> Fingerprint' to set up a fingerprint.");
                return;
            }


            // From API 24 the first key is invalidated when a new fingerprint is enrolled, and the
            // second one is not.
            createKey("COM_OBNOMEX_SLIDE", true);
            createKey("key_not_invalidated", false);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    public void authenticate(){
        initialize();
        // The same setup as the dialog methods but with no dialog; the scan's result still goes
        // through the callback.
        if(!initCipher(cipher, "COM_OBNOMEX_SLIDE")) return;
        startListening(new FingerprintManager.CryptoObject(cipher));
    }



    @TargetApi(Build.VERSION_CODES.M)
    public void startListening(FingerprintManager.CryptoObject cryptoObject){
        try {
            // The signal is made before the permission check, so cancelAuthentication still clears
            // it when the permission is missing and no scan started.
            cancellationSignal = new CancellationSignal();
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // This object receives the result callbacks, which end in the FingerprintCallback.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        } catch (Exception e) {
            // On failure the dialog field is cleared, so a later success or cancel no longer
            // dismisses it, and the exception goes to AppUtils.handleException.
            dialog = null;
            AppUtils.handleException(activity, e);
        }
    }
    public void cancelAuthentication(){
        // Does nothing without an active signal, so a second call, or a call before any scan, has
        // no effect. Otherwise it dismisses the dialog and cancels the scan.
        if (cancellationSignal != null) {
            if (dialog != null) {
                dialog.dismiss();
            }
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        this.callback.onError(errString);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        // A finger that does not match reaches here. It is reported through onError with fixed
        // text, so the callback sees it the same way as an error.
        this.callback.onError("Fingerprint Authentication Failed");
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // Help messages are not passed on to the callback.
        super.onAuthenticationHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // The dialog is dismissed before onSuccess runs.
        if(dialog != null) dialog.dismiss();
        this.callback.onSuccess();
    }

    /** Starts a scan with a freshly initialised key (as authenticate). */
    @TargetApi(Build.VERSION_CODES.M)
    public void startListening() {
        authenticate();
    }

    /** Stops the scan (as cancelAuthentication). */
    public void stopListening() {
        cancelAuthentication();
    }
}
