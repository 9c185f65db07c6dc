package app.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.account.contact.MeFragment;

/**
 * Identity verification (KYC) and onboarding, from the start: a new user signs up and logs in
 * through the screens, then goes through the KYC form, the Singpass sign-in, the address and
 * proof-of-address screens, the ID-card confirmation, the referral code and the shop account.
 */
@RunWith(RobolectricTestRunner.class)
public class KycAreaJobsTest extends AreaJobActions {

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
        tap(backToMe().getView().findViewById(R.id.ivEdit));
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
        // On a device east of Singapore (Tokyo) the form shows the birth date as given, not a day early.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
        View form = openKycFromMeTab().getView();
        tapText(waitForDialog("the card types").getWindow().getDecorView(), "Passport");
        EditText dob = (EditText) form.findViewById(R.id.etDOB);
        waitUntil("my birth date", () -> dob.getText().toString().endsWith(String.valueOf(birthYear)));
        java.util.TimeZone.setDefault(zone);
        assertEquals("05 Mar " + birthYear, dob.getText().toString());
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
        tap(openRegistrationMethods().getView().findViewById(R.id.manual_reg));
        View form = waitFor(KycVerificationFragment.class).getView();
        assertTrue("the form is typed in", form.findViewById(R.id.etFullName).isEnabled());
        activity.onBackPressed();
        pass(320);

        signInWithSingpass("s1234567d", "F");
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
     * to the registration and the form, where the NRIC's front is scanned: the app reads no field
     * from an NRIC's text, says the picture may be blurry and uploads it once the user agrees.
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
     * Job 3 (the ID scan): I signed in with Singpass once, then fill the form myself from the Me
     * tab's banner; the back of my work permit, taken with the app's camera, is read, and the
     * card's details fill the form.
     */
    @Test
    public void scannedCardFillsTheForm() throws Exception {
        openRegistrationMethods();
        signInWithSingpass("g7654321n", "F");
        waitFor(KycVerificationFragment.class);
        MeFragment me = backToMe();
        waitUntil("the verify banner", () -> me.getView().findViewById(R.id.LLVerify).isShown());
        tap(me.getView().findViewById(R.id.LLVerify));
        View form = waitFor(KycVerificationFragment.class).getView();
        tapText(waitForDialog("the card types").getWindow().getDecorView(), "Work permit");
        assertEquals("", ((EditText) form.findViewById(R.id.etWorkPermit)).getText().toString());
        tap(form.findViewById(R.id.LLIDBack));
        answerPicture();
        waitUntil("the card's number", () -> "G7654321N".equals(((EditText) form.findViewById(R.id.etWorkPermit)).getText().toString()));
        assertEquals("Singaporean", ((EditText) form.findViewById(R.id.actNationality)).getText().toString());
        assertTrue(((android.widget.RadioButton) form.findViewById(R.id.rbFemale)).isChecked());
        waitUntil("the uploaded back", () -> form.findViewById(R.id.ivIDBack).isShown());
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

    /**
     * Job 4 (shop account), in the build variant whose Home has the marketplace "Shop": with no
     * account yet, the account is created from my names and the shop's page opens in the web view.
     */
    @Test
    public void createShopAccount() throws Exception {
        app.config.AppConfig.appVariant = 13;
        try {
            startApp();
            signUpAndLogIn();
            // The Home tab shows the tiles of the wallet that arrived after it opened once the
            // user comes back to it.
            tapTab(1);
            tapTab(0);
            openHomeTile(24);
            View create = waitFor(AccountCreateFragment.class).getView();
            type((EditText) create.findViewById(R.id.etFirstName), "Ah Kow");
            type((EditText) create.findViewById(R.id.etlastName), "Tan");
            tap(create.findViewById(R.id.create_account));
            android.webkit.WebView page = (android.webkit.WebView) waitFor(app.base.WebFragment2.class).getView().findViewById(R.id.wv);
            assertTrue(read(open(shadowOf(page).getLastLoadedUrl(), null)).contains("Welcome, Ah Kow Tan."));
        } finally {
            app.config.AppConfig.appVariant = 1;
        }
    }

    /* ------------------------------------------------------------------ the user's ways in */

    /** Goes back through the screens to the Me tab. */
    private MeFragment backToMe() throws Exception {
        backUntil(() -> find(MeFragment.class) != null && find(MeFragment.class).getView().isShown());
        return waitFor(MeFragment.class);
    }

    /** A new user's profile (behind the password) offers "Verify id details": the registration methods. */
    private ChooseRegMethodFragment openRegistrationMethods() throws Exception {
        startApp();
        signUpAndLogIn();
        tapTab(3);
        tap(waitFor(MeFragment.class).getView().findViewById(R.id.ivEdit));
        enterPassword(PASSWORD);
        View profile = waitFor(app.account.contact.MyProfileFragment.class).getView();
        waitUntil("the verify button", () -> profile.findViewById(R.id.btnEdit) != null && profile.findViewById(R.id.btnEdit).isShown());
        tap(profile.findViewById(R.id.btnEdit));
        return waitFor(ChooseRegMethodFragment.class);
    }

    /** On the registration methods, signs in on the Singpass page as the person of the NRIC/FIN and sex. */
    private void signInWithSingpass(String uinfin, String sex) throws Exception {
        tap(waitFor(ChooseRegMethodFragment.class).getView().findViewById(R.id.cv_singpass));
        android.webkit.WebView page = (android.webkit.WebView) waitFor(app.base.WebFragment.class).getView().findViewById(R.id.wv);
        sendPage(page, shadowOf(page).getLastLoadedUrl(), null, "uinfin", uinfin, "sex", sex, "address", "5 Jalan Bahagia", "postal_code", "320005", "city", "SG-01-TP");
    }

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

    /** A friend signs up (a second user, through the stand-in's HTTP) and tells me their referral code. */
    private String friendsReferralCode() throws Exception {
        com.google.gson.JsonObject init = post("/account_service/guest/register/init", "display_name", "Lim Mei Ling",
                "dialing_code", "65", "mobile_number", "92345678", "dob", "1988-07-01", "password", "friend-pass", "country_code", "SG");
        String guestId = init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString();
        post("/account_service/guest/register/otp/verify", "guest_id", guestId, "otp", backend.getLastOtp("92345678"));
        com.google.gson.JsonObject login = post("/account_service/user/login", "userID", "6592345678", "password", "friend-pass");
        return login.getAsJsonObject("result").getAsJsonObject("user").get("promo_code").getAsString();
    }
}
