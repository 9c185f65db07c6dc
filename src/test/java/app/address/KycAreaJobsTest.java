package app.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.JobTestBase;
import app.R;
import app.account.contact.MeFragment;

/**
 * Identity verification (KYC) and onboarding, from the start: a new user signs up and logs in
 * through the screens, then goes through the KYC form, the Singpass sign-in, the address and
 * proof-of-address screens, the ID-card confirmation, the referral code and the shop account.
 */
@RunWith(RobolectricTestRunner.class)
public class KycAreaJobsTest extends JobTestBase {

    /**
     * Job 1: the whole KYC form from the Me tab's banner, with the pictures of the app's own
     * camera, to the review and its submission; the profile then lists the identity. On the way,
     * a short postal code and unticked declarations are refused as the code says.
     */
    @Test
    public void verifyIdentity() throws Exception {
        View form = openKycFromMeTab().getView();
        tapText(waitForDialog("the card types").getWindow().getDecorView(), "Passport");
        pickInPopup(form.findViewById(R.id.actNationality), "Singaporean");
        type((EditText) form.findViewById(R.id.etWorkPermit), "E1234567");
        pickDate(form.findViewById(R.id.etIssueDate), 2020, 0, 15);
        pickDate(form.findViewById(R.id.etValidUntilWorkOrPassport), 2031, 5, 30);
        // The ID address on its own screen (a 5-digit postal code is refused), then "same as ID address".
        tap(form.findViewById(R.id.etIDAddress));
        View place = waitFor(AddressFragment.class).getView();
        pickInPopup(place.findViewById(R.id.etIDProvince), "Central Region");
        pickInPopup(place.findViewById(R.id.etIDCity), "Toa Payoh");
        type((EditText) place.findViewById(R.id.etIDAddress), "12 Lorong 1");
        type((EditText) place.findViewById(R.id.etIDPostalcode), "31001");
        tap(place.findViewById(R.id.btnDone));
        assertEquals("Please enter valid postal code", dialogText());
        closeDialog();
        type((EditText) place.findViewById(R.id.etIDPostalcode), "310012");
        tap(place.findViewById(R.id.btnDone));
        form = waitFor(KycVerificationFragment.class).getView();
        assertEquals("12 Lorong 1, Central Region, Toa Payoh, Singapore 310012",
                ((EditText) form.findViewById(R.id.etIDAddress)).getText().toString());
        tap(form.findViewById(R.id.cbResidensialSameLikeIDAddr));
        assertEquals("12 Lorong 1, Central Region, Toa Payoh, Singapore 310012",
                ((EditText) form.findViewById(R.id.etResidingAddress)).getText().toString());
        type((EditText) form.findViewById(R.id.etSalary), "3200");
        pickInPopup(form.findViewById(R.id.actOccupation), "Employee");
        type((EditText) form.findViewById(R.id.etCompany), "Acme Pte Ltd");
        // The ID front, back and face, each taken with the app's own camera, show on the form.
        for (int id : new int[]{R.id.LLIDFront, R.id.LLIDBack, R.id.LLIDFace}) {
            tap(form.findViewById(id));
            answerPicture();
        }
        for (int id : new int[]{R.id.ivIDFront, R.id.ivIDBack, R.id.ivIDFace}) assertTrue(form.findViewById(id).isShown());
        // A passport asks for a proof of address, picked on its own screen.
        tap(form.findViewById(R.id.LLAddressProof));
        tap(waitFor(AddressProofFragment.class).getView().findViewById(R.id.cv_upload));
        answerPicture();
        form = waitFor(KycVerificationFragment.class).getView();
        assertTrue(form.findViewById(R.id.address_proof).isShown());
        tap(form.findViewById(R.id.btnSubmit));
        assertEquals("Please verify that you have agreed to all declaration in step 3.", dialogText());
        closeDialog();
        tap(form.findViewById(R.id.cbVerify1));
        tap(form.findViewById(R.id.cbVerify2));
        tap(form.findViewById(R.id.btnSubmit));
        // The review shows what was typed; its Submit sends it.
        View review = waitFor(ConfirmKycFragment2.class).getView();
        assertEquals("E1234567", ((EditText) review.findViewById(R.id.etWorkPermit)).getText().toString());
        assertEquals("30 Jun 2031", ((EditText) review.findViewById(R.id.etValidUntilWorkOrPassport)).getText().toString());
        tap(review.findViewById(R.id.btnSubmit));
        waitUntil("the submitted message", () -> dialogText() != null);
        assertEquals("Your information has been submitted successfully", dialogText());
        closeDialog();
        // Back on the Me tab, my profile lists the identity I submitted.
        for (int i = 0; i < 5 && (find(MeFragment.class) == null || !find(MeFragment.class).getView().isShown()); i++) {
            activity.onBackPressed();
            frames(20);
        }
        tap(waitFor(MeFragment.class).getView().findViewById(R.id.ivEdit));
        enterPassword(PASSWORD);
        View profile = waitFor(app.account.contact.MyProfileFragment.class).getView();
        android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) profile.findViewById(R.id.lv);
        waitUntil("my ID number", () -> rowTexts(rows).contains("E1234567"));
        assertTrue(rowTexts(rows).contains("Passport"));
    }

    /**
     * The form's dates, checked before anything else: a birth date in the future (given at
     * sign-up) and an ID that expires today are refused as the code says.
     */
    @Test
    public void kycDatesInTheFutureOrPastAreRefused() throws Exception {
        birthYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        View form = openKycFromMeTab().getView();
        tapText(waitForDialog("the card types").getWindow().getDecorView(), "Passport");
        EditText dob = (EditText) form.findViewById(R.id.etDOB);
        waitUntil("my birth date", () -> dob.getText().toString().endsWith(String.valueOf(birthYear)));
        pickDate(form.findViewById(R.id.etIssueDate), 2020, 0, 15);
        pickDate(form.findViewById(R.id.etValidUntilWorkOrPassport), 2031, 5, 30);
        tap(form.findViewById(R.id.btnSubmit));
        assertEquals("Date of birth is invalid. Please try again.", String.valueOf(dob.getError()));

        java.util.Calendar today = java.util.Calendar.getInstance();
        pickDate(dob, 1990, 2, 5);
        pickDate(form.findViewById(R.id.etValidUntilWorkOrPassport), today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH));
        tap(form.findViewById(R.id.btnSubmit));
        assertEquals("Date of expiry is invalid. Please try again.",
                String.valueOf(((EditText) form.findViewById(R.id.etValidUntilWorkOrPassport)).getError()));
    }

    /**
     * Job 2: my profile's "Verify id details" offers the form or Singpass. The form opens empty
     * to type in; Singpass signs me in on its page and its person data fills the form and locks it.
     */
    @Test
    public void registerWithSingpass() throws Exception {
        startApp();
        signUpAndLogIn();
        tapTab(3);
        tap(waitFor(MeFragment.class).getView().findViewById(R.id.ivEdit));
        enterPassword(PASSWORD);
        View profile = waitFor(app.account.contact.MyProfileFragment.class).getView();
        waitUntil("the verify button", () -> profile.findViewById(R.id.btnEdit) != null && profile.findViewById(R.id.btnEdit).isShown());
        tap(profile.findViewById(R.id.btnEdit));
        View methods = waitFor(ChooseRegMethodFragment.class).getView();
        tap(methods.findViewById(R.id.manual_reg));
        View form = waitFor(KycVerificationFragment.class).getView();
        assertTrue("the form is typed in", form.findViewById(R.id.etFullName).isEnabled());
        activity.onBackPressed();
        frames(20);

        tap(waitFor(ChooseRegMethodFragment.class).getView().findViewById(R.id.cv_singpass));
        android.webkit.WebView page = (android.webkit.WebView) waitFor(app.base.WebFragment.class).getView().findViewById(R.id.wv);
        signInOnPage(page, "uinfin", "s1234567d", "sex", "F", "address", "5 Jalan Bahagia", "postal_code", "320005", "city", "SG-01-TP");
        KycVerificationFragment singpass = waitFor(KycVerificationFragment.class);
        View locked = singpass.getView();
        EditText name = (EditText) locked.findViewById(R.id.etFullName);
        waitUntil("the Singpass nationality", () -> "Singaporean".equals(((EditText) locked.findViewById(R.id.actNationality)).getText().toString()));
        assertEquals(NAME, name.getText().toString());
        assertEquals("S1234567D", ((EditText) locked.findViewById(R.id.etWorkPermit)).getText().toString());
        assertEquals("05 Mar 1990", ((EditText) locked.findViewById(R.id.etDOB)).getText().toString());
        assertEquals("NRIC", ((EditText) locked.findViewById(R.id.actIdType)).getText().toString());
        assertEquals("5 Jalan Bahagia, Toa Payoh, 320005, Singapore", ((EditText) locked.findViewById(R.id.etIDAddress)).getText().toString());
        assertTrue(((android.widget.RadioButton) locked.findViewById(R.id.rbFemale)).isChecked());
        for (int id : new int[]{R.id.etFullName, R.id.etWorkPermit, R.id.etDOB, R.id.etIDAddress, R.id.actNationality}) {
            assertTrue("locked: " + id, !locked.findViewById(id).isEnabled());
        }
    }

    /**
     * Job 3: after sign-up, the e-mail step leads to the "one more step" prompt; "Remit now" goes
     * to the registration and the form, where the ID card's front is scanned: the reader finds no
     * text on it, the app says the picture may be blurry and uploads it once the user agrees.
     */
    @Test
    public void oneMoreStepAndIdScan() throws Exception {
        startApp();
        signUp(NAME, MOBILE, PASSWORD);
        tap(view(R.id.LLSkip));
        View email = waitFor(app.account.contact.ChangeEmailFragment2.class).getView();
        type((EditText) email.findViewById(R.id.etOTP), "ahkow@mail.example");
        tap(email.findViewById(R.id.btnSubmit));
        closeDialog();
        View otp = waitFor(app.base.EmailVerificationFragment.class).getView();
        type((EditText) otp.findViewById(R.id.etOTP), backend.getLastOtp("ahkow@mail.example"));
        tap(otp.findViewById(R.id.btnSubmit));
        closeDialog();
        tap(waitFor(OneMoreStepFragment.class).getView().findViewById(R.id.remit_now));
        tap(waitFor(ChooseRegMethodFragment.class).getView().findViewById(R.id.manual_reg));
        View form = waitFor(KycVerificationFragment.class).getView();
        tapText(waitForDialog("the card types").getWindow().getDecorView(), "NRIC");
        tap(form.findViewById(R.id.LLIDFront));
        answerPicture();
        waitUntil("the blurry picture message", () -> String.valueOf(dialogText()).startsWith("Oops, the image could be blurry"));
        tapDialogButton("No");
        waitUntil("the upload question", () -> "Would you like to upload image?".equals(dialogText()));
        tapDialogButton("Yes");
        waitUntil("the uploaded front", () -> form.findViewById(R.id.ivIDFront).isShown());
    }

    /**
     * Job 4 (referral): right after sign-up, a friend's referral code is applied; the e-mail
     * step follows.
     */
    @Test
    public void enterReferralCode() throws Exception {
        startApp();
        String friendsCode = friendsReferralCode();
        signUp(NAME, MOBILE, PASSWORD);
        type(R.id.etPromoCode, friendsCode.toLowerCase(java.util.Locale.US));
        assertEquals(friendsCode, ((EditText) view(R.id.etPromoCode)).getText().toString());
        tap(view(R.id.btnSubmit));
        waitUntil("the applied code", () -> String.valueOf(dialogText()).startsWith("The referral code of Lim Mei Ling"));
        closeDialog();
        waitFor(app.account.contact.ChangeEmailFragment2.class);
    }

    /* ------------------------------------------------------------------ the user's ways in */

    /** A new user's Me tab shows the verify banner; its tap opens the KYC form. */
    private KycVerificationFragment openKycFromMeTab() throws Exception {
        startApp();
        signUpAndLogIn();
        tapTab(3);
        MeFragment me = waitFor(MeFragment.class);
        waitUntil("the verify banner", () -> me.getView().findViewById(R.id.LLVerify).isShown());
        tap(me.getView().findViewById(R.id.LLVerify));
        return waitFor(KycVerificationFragment.class);
    }

    /** The screen draws frames for a while, as a device does (a sliding page moves on each frame). */
    private void frames(int count) throws Exception {
        View window = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            window.draw(canvas);
        }
        settle(1);
    }

    static void sizes(View v, String ind) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("SZ " + ind + v.getClass().getSimpleName() + " " + id + " " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight()
                + (v.getVisibility() == View.VISIBLE ? "" : " [hidden]") + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && !(v instanceof android.widget.AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sizes(((ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }

    /**
     * The web view's engine (which Robolectric lacks): it loads the page that the app opened from
     * the stand-in, sends the page's form with what the user types in, follows the page to where
     * it sends the browser, and tells the app that this page has loaded.
     */
    private void signInOnPage(android.webkit.WebView view, String... fields) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        assertNotNull("the page is opened", url);
        String html;
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            html = in.next();
        }
        StringBuilder form = new StringBuilder();
        java.util.regex.Matcher hidden = java.util.regex.Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) form.append(hidden.group(1)).append('=').append(java.net.URLEncoder.encode(hidden.group(2), "UTF-8")).append('&');
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
        }
        java.util.regex.Matcher action = java.util.regex.Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
        assertTrue("the page's form", action.find());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(new java.net.URL(url), action.group(1)).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        String next = c.getHeaderField("Location");
        assertNotNull("the page sends the browser on", next);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, next, null);
        client.onPageFinished(view, next);
        settle(5);
    }

    /** A friend signs up (a second user, through the stand-in's HTTP) and tells me their referral code. */
    private String friendsReferralCode() throws Exception {
        com.google.gson.JsonObject init = post("/account_service/guest/register/init", "display_name", "Lim Mei Ling",
                "dialing_code", "65", "mobile_number", "92345678", "dob", "1988-07-01", "password", "friend-pass", "country_code", "SG");
        String guestId = init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString();
        post("/account_service/guest/register/otp/verify", "guest_id", guestId, "otp", backend.getLastOtp("92345678"));
        com.google.gson.JsonObject login = post("/account_service/user/login", "userID", "6592345678", "password", "friend-pass");
        return login.getAsJsonObject("result").getAsJsonObject("user").get("promo_code").getAsString();
    }

    /** Taps the button of the dialog on screen that shows the word. */
    private void tapDialogButton(String word) throws Exception {
        View button = findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), word);
        assertNotNull("no " + word, button);
        tap(button);
    }

    /** The texts of every row of a list, as the user sees them scrolling through it. */
    private static java.util.List<String> rowTexts(android.widget.AdapterView<?> list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.widget.Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) out.addAll(texts(a.getView(i, null, list)));
        return out;
    }

    /** Taps the row of a list on screen (a dialog's, a popup's) that shows the text. */
    private void tapText(View root, String text) throws Exception {
        View found = findText(root, text);
        assertNotNull("no " + text, found);
        View row = found;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)
                && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row.getParent() instanceof View ? row : found);
        // A list takes its tap once the finger's press has shown (a list row's click comes then).
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        settle(2);
    }

    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && !(v instanceof EditText) && text.equals(String.valueOf(((android.widget.TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a picker field; in the searchable list that opens, taps the entry. */
    private void pickInPopup(View field, String entry) throws Exception {
        waitUntil("the list of " + entry, () -> {
            tap(field);
            android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && findText(popup.getContentView(), entry) != null;
        });
        View list = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        type((EditText) list.findViewById(R.id.etSearch), entry);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        tapText(list, entry);
    }

    /** Taps a date field and sets the date in the picker that opens. */
    private void pickDate(View field, int year, int month, int day) throws Exception {
        tap(field);
        net.simonvt.datepicker.DatePickerDialog picker = (net.simonvt.datepicker.DatePickerDialog) waitForDialog("the date picker");
        picker.getDatePicker().updateDate(year, month, day);
        tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps a tab of the bottom bar (0 Home ... 3 Me). */
    private void tapTab(int index) throws Exception {
        java.util.List<View> tabs = new java.util.ArrayList<>();
        collectTabs(view(R.id.bnb), tabs);
        tap(tabs.get(index));
        frames(40);
    }

    private static void collectTabs(View v, java.util.List<View> tabs) {
        if (v.getClass().getSimpleName().endsWith("BottomNavigationTab")) {
            tabs.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTabs(((ViewGroup) v).getChildAt(i), tabs);
        }
    }
}
