package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The logged-in user's session, kept in the app's private preferences so it survives restarts:
 * the token the backend gave at login, the user's id, name and avatar, the login time, the saved
 * login credentials (id and encrypted password, for the fingerprint login), a few per-user
 * settings and the cached recipient and contact lists. {@link #init(Context)} (or the first
 * {@link #getInstance(Context)}) opens it; {@link #logout()} clears all but the settings.
 */
public class UserSession {

    private static final String PREFS = "user_session";
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String NAME = "name";
    private static final String PROMO_CODE = "promo_code";
    private static final String AVATAR = "avatar";
    private static final String LOGIN_TIME = "login_time";
    private static final String SAVED_USER_ID = "saved_user_id";
    private static final String SAVED_PASSWORD = "saved_password";
    private static final String FINGERPRINT = "fingerprint_enabled";
    private static final String SETTING = "setting_enabled";
    private static final String HEARTBEAT = "heartbeat_time";
    private static final String FONT = "font";
    private static final String SIGNUP_PENDING = "signup_pending";
    private static final String PROFILE = "profile";
    private static final String RECIPIENTS = "recipients";
    private static final String PHONE_CONTACTS = "phone_contacts";

    private static UserSession instance;
    private final SharedPreferences prefs;
    private final Context context;

    private UserSession(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Opens the session store (once). */
    public static synchronized void init(Context context) {
        if (instance == null && context != null) instance = new UserSession(context);
    }

    public static synchronized UserSession getInstance(Context context) {
        init(context);
        return instance;
    }

    /** The session opened before by {@link #init(Context)}, else opened on the running application. */
    public static synchronized UserSession getInstance() {
        if (instance == null) init(currentApplication());
        return instance;
    }

    /** The running application (the framework's current one), or null. */
    static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /* ---------------------------------------------------------------- login */

    /** Stores the session of a login: token, user id, name and promo code; the login time is now. */
    public void saveUserSession(String token, String userId, String name, String promoCode) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        prefs.edit().putString(TOKEN, token).putString(USER_ID, userId).putString(NAME, name)
                .putString(PROMO_CODE, promoCode).putString(LOGIN_TIME, f.format(new Date())).apply();
    }

    /** The token of the session; null when nobody is logged in. */
    public String getToken() {
        return prefs.getString(TOKEN, null);
    }

    /** The logged-in user's id; null when nobody is logged in. */
    public String getUserId() {
        return prefs.getString(USER_ID, null);
    }

    public String getDisplayName() {
        return prefs.getString(NAME, null);
    }

    public void setName(String name) {
        prefs.edit().putString(NAME, name).apply();
    }

    /** When the user logged in ("yyyy-MM-dd HH:mm:ss"). */
    public String getLoginTime() {
        return prefs.getString(LOGIN_TIME, null);
    }

    /** When the data was last synced: the login time. */
    public String getLastSync() {
        return getLoginTime();
    }

    public String getAvatar() {
        return prefs.getString(AVATAR, null);
    }

    public void setAvatar(String url) {
        prefs.edit().putString(AVATAR, url).apply();
    }

    public void setProfileImageUrl(String url) {
        setAvatar(url);
    }

    /** Stores the user's profile (null removes it). */
    public void setProfile(ProfileItem profile) {
        if (profile == null) prefs.edit().remove(PROFILE).apply();
        else prefs.edit().putString(PROFILE, new Gson().toJson(profile)).apply();
    }

    /** The device's id (the same one the request headers carry). */
    public String getDeviceId() {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** Ends the session: token, user and lists are removed; saved credentials and settings stay. */
    public void logout() {
        prefs.edit().remove(TOKEN).remove(USER_ID).remove(NAME).remove(PROMO_CODE).remove(AVATAR)
                .remove(LOGIN_TIME).remove(PROFILE).remove(RECIPIENTS).remove(PHONE_CONTACTS).apply();
    }

    public void logout(Context context) {
        logout();
    }

    /** Marks another user as the active one (null: none, the session's user is logged out). */
    public void setActiveUser(String userId) {
        if (userId == null) logout();
        else prefs.edit().putString(USER_ID, userId).apply();
    }

    /* ---------------------------------------------------------------- credentials */

    /** Stores the login id and the encrypted password, for logging in again with the fingerprint. */
    public void saveCredentials(String userId, String encryptedPassword) {
        prefs.edit().putString(SAVED_USER_ID, userId).putString(SAVED_PASSWORD, encryptedPassword).apply();
    }

    public String getSavedUserId() {
        return prefs.getString(SAVED_USER_ID, null);
    }

    /** The encrypted password stored with {@link #saveCredentials}. */
    public String getSavedPassword() {
        return prefs.getString(SAVED_PASSWORD, null);
    }

    /**
     * The password as the backend takes it: the SHA-256 of its UTF-8 bytes, in hex. It declares
     * the checked failures of password encryption (encoding and cipher ones), which callers catch.
     */
    public String encryptPassword(Context context, String password)
            throws java.io.IOException, java.security.NoSuchAlgorithmException,
            java.security.spec.InvalidKeySpecException, javax.crypto.NoSuchPaddingException,
            java.security.InvalidKeyException, javax.crypto.IllegalBlockSizeException,
            javax.crypto.BadPaddingException {
        if (password == null) return null;
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] hash = md.digest(password.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) hex.append(String.format(Locale.US, "%02x", b));
        return hex.toString();
    }

    /* ---------------------------------------------------------------- settings */

    public boolean isFingerprintEnabled() {
        return prefs.getBoolean(FINGERPRINT, false);
    }

    public void setFingerprintEnabled(boolean enabled) {
        prefs.edit().putBoolean(FINGERPRINT, enabled).apply();
    }

    /** The user's on/off setting of the settings screen (notifications). */
    public boolean isSettingEnabled() {
        return prefs.getBoolean(SETTING, true);
    }

    public void setSettingEnabled(boolean enabled) {
        prefs.edit().putBoolean(SETTING, enabled).apply();
    }

    /** When the chat connection last answered a heartbeat. */
    public String getHeartbeatTime() {
        return prefs.getString(HEARTBEAT, null);
    }

    public void setHeartbeatTime(String time) {
        prefs.edit().putString(HEARTBEAT, time).apply();
    }

    /** The font the user picked (Zawgyi or Unicode for Burmese). */
    public void setFont(String font) {
        prefs.edit().putString(FONT, font).apply();
    }

    public String getFont() {
        return prefs.getString(FONT, null);
    }

    /** Marks a sign-up that still waits for its last step. */
    public void setSignupPending(boolean pending) {
        prefs.edit().putBoolean(SIGNUP_PENDING, pending).apply();
    }

    public boolean isSignupPending() {
        return prefs.getBoolean(SIGNUP_PENDING, false);
    }

    /* ---------------------------------------------------------------- lists */

    private ArrayList<Recipient> readList(String key) {
        String json = prefs.getString(key, null);
        if (json == null) return new ArrayList<>();
        try {
            ArrayList<Recipient> list = new Gson().fromJson(json, new TypeToken<ArrayList<Recipient>>() {
            }.getType());
            return list == null ? new ArrayList<Recipient>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** The user's saved recipients. */
    public ArrayList<Recipient> getRecipients() {
        return readList(RECIPIENTS);
    }

    public void setRecipients(ArrayList<Recipient> recipients) {
        prefs.edit().putString(RECIPIENTS, new Gson().toJson(recipients)).apply();
    }

    /** The recipients made from the phone's contacts. */
    public ArrayList<Recipient> getPhoneContacts() {
        return readList(PHONE_CONTACTS);
    }

    public void setPhoneContacts(ArrayList<Recipient> contacts) {
        prefs.edit().putString(PHONE_CONTACTS, new Gson().toJson(contacts)).apply();
    }
}
