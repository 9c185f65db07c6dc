package app.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obnomex.slide.userapp.activity.MainActivity;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.account.contact.ChangeEmailFragment2;
import app.account.contact.ChangeNameFragment;
import app.base.EmailVerificationFragment;
import app.address.edit.GroupBuyDetailFragment;
import app.address.edit.GroupBuyListingFragment;
import app.account.contact.MeFragment;
import app.account.contact.MyProfileFragment;
import app.account.contact.ReferralFragment;
import app.config.AppConfig;
import app.home.widget.HomeFragment;
import com.obnomex.slide.userapp.model.Home;
import app.R;
import app.res.IdRes;
import backend.BackendServer;

/**
 * The Me / KYC / group-buy jobs as a user goes through them from the main tabs, against the
 * backend stand-in: my profile with a new name and a verified email, my referral code, the KYC
 * form's required fields, and the flash deals of my country.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class KycAreaJobsTest {

    private static final String MOBILE = "91234567";
    private static final String PASSWORD = "secret123";

    private BackendServer backend;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app.FreshInstall.reset();
        backend = new BackendServer(0).start();
        AppConfig.baseUrl = backend.getBaseUrl();
        AppConfig.analyticsUrl = backend.getAnalyticsUrl();
        signUpAndLogIn("Tan Ah Kow", MOBILE, PASSWORD);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull("the home screen opens", waitFor(() -> find(HomeFragment.class)));
        assertNotNull("the menu of the user's role arrives",
                waitFor(() -> AppPreferences.getInstance(activity).getMenuAccessControl()));
        idle(30);
    }

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    @Test
    public void meTabShowsMyProfileAndTheNameCanBeChanged() throws Exception {
        MyProfileFragment profile = openMyProfile();
        assertNotNull(findText(profile.getView(), "Tan Ah Kow"));

        // The name row: a new name, saved.
        tapItem(findText(profile.getView(), "Tan Ah Kow"));
        ChangeNameFragment change = waitFor(() -> find(ChangeNameFragment.class));
        assertNotNull("the name screen opens", change);
        ((EditText) change.getView().findViewById(IdRes.etName)).setText("Tan Ah Beng");
        change.getView().findViewById(IdRes.btnSubmit).performClick();
        idle(20);
        assertEquals("Tan Ah Beng", backend.getStore().userOfLogin("65" + MOBILE).name);
        assertEquals("Tan Ah Beng",
                AppPreferences.getInstance(activity).getUserLogin().getResult().getUser().getName());
        assertNotNull("back on my profile, the new name is listed",
                waitFor(() -> find(MyProfileFragment.class) != null
                        ? findText(find(MyProfileFragment.class).getView(), "Tan Ah Beng") : null));
        activity.onBackPressed();
        assertNotNull("the Me tab shows the new name",
                waitFor(() -> find(MeFragment.class) != null ? findText(find(MeFragment.class).getView(), "Tan Ah Beng") : null));
    }

    @Test
    public void anEmailAddedInMyProfileIsVerifiedByItsOtp() throws Exception {
        MyProfileFragment profile = openMyProfile();
        View emailRow = findText(profile.getView(), "Email");
        tapItem(emailRow);
        ChangeEmailFragment2 change = waitFor(() -> find(ChangeEmailFragment2.class));
        assertNotNull("the email screen opens", change);
        ((EditText) change.getView().findViewById(IdRes.etOTP)).setText("ahkow@mail.example");
        change.getView().findViewById(IdRes.btnSubmit).performClick();
        EmailVerificationFragment otp = waitFor(() -> find(EmailVerificationFragment.class));
        assertNotNull("the OTP screen opens", otp);
        String code = backend.getLastOtp("ahkow@mail.example");
        assertNotNull("an OTP was sent to the email", code);
        ((EditText) otp.getView().findViewById(IdRes.etOTP)).setText(code);
        otp.getView().findViewById(IdRes.btnSubmit).performClick();
        idle(20);
        assertEquals("ahkow@mail.example", backend.getStore().userOfLogin("65" + MOBILE).email);
        closeDialog();
        // The verification screen stays open after the message (see the report); the user goes back.
        for (int i = 0; i < 3 && find(MyProfileFragment.class) == null; i++) {
            activity.onBackPressed();
            idle(10);
        }
        MyProfileFragment again = waitFor(() -> find(MyProfileFragment.class));
        assertNotNull("back on my profile", again);
        View email = waitFor(() -> findText(again.getView(), "ahkow@mail.example"));
        assertNotNull("the email is listed", email);
        View row = (View) email.getParent();
        assertNotNull("as verified", findText(row, again.getString(app.R.string.request_detail_verified)));
    }

    @Test
    public void myReferralCodeCountsTheFriendsWhoSignedUpWithIt() throws Exception {
        String myCode = backend.getStore().userOfLogin("65" + MOBILE).promoCode;
        signUp("Lim Mei Ling", "92345678", "secret456", myCode);
        ((BottomNavigationBar) visible(IdRes.bnb)).selectTab(3);
        MeFragment me = waitFor(() -> find(MeFragment.class));
        assertNotNull("the Me tab opens", me);
        tapItem(waitFor(() -> findText(me.getView(), "My referral code")));
        ReferralFragment referral = waitFor(() -> find(ReferralFragment.class));
        assertNotNull("my referral code opens", referral);
        TextView code = (TextView) referral.getView().findViewById(IdRes.tvPromoCode);
        assertNotNull("my code is shown", waitFor(() -> myCode.equals(code.getText().toString()) ? code : null));
        assertEquals("1", ((TextView) referral.getView().findViewById(IdRes.tvReferrals)).getText().toString());
    }

    @Test
    public void verifyIdDetailsOpensTheKycFormWhichAsksForTheRequiredFields() throws Exception {
        MyProfileFragment profile = openMyProfile();
        View verify = waitFor(() -> findText(profile.getView(), "Verify id details"));
        assertNotNull("an unverified user is offered to verify", verify);
        verify.performClick();
        ChooseRegMethodFragment method = waitFor(() -> find(ChooseRegMethodFragment.class));
        assertNotNull("the ways to verify are offered", method);
        method.getView().findViewById(IdRes.manual_reg).performClick();
        KycVerificationFragment kyc = waitFor(() -> find(KycVerificationFragment.class));
        assertNotNull("the KYC form opens", kyc);
        EditText fullName = (EditText) kyc.getView().findViewById(IdRes.etFullName);
        assertNotNull("my name from the profile is filled in",
                waitFor(() -> "Tan Ah Kow".equals(fullName.getText().toString()) ? fullName : null));

        // The identity number left out: Submit marks it and sends nothing.
        EditText identity = (EditText) kyc.getView().findViewById(IdRes.etWorkPermit);
        identity.setText("");
        kyc.getView().findViewById(IdRes.btnSubmit).performClick();
        idle(10);
        assertNotNull("the identity number is required", identity.getError());
        assertNotNull("the date of birth is required",
                ((EditText) kyc.getView().findViewById(IdRes.etDOB)).getError());
        assertEquals("unverified", backend.getStore().userOfLogin("65" + MOBILE).userStatus);
    }

    @Test
    public void flashDealsListTheDealsOfMyCountryAndOpenOne() throws Exception {
        openHomeTile(16);
        GroupBuyListingFragment deals = waitFor(() -> find(GroupBuyListingFragment.class));
        assertNotNull("the flash deals open", deals);
        View deal = waitFor(() -> findText(deals.getView(), "Bluetooth Earbuds"));
        assertNotNull("the Singapore deals are listed", deal);
        assertNotNull(findText(deals.getView(), "Durian Feast for Two"));
        assertEquals("only the deals of my country", null, findText(deals.getView(), "Batik Shirt"));

        tapItem(deal);
        GroupBuyDetailFragment detail = waitFor(() -> find(GroupBuyDetailFragment.class));
        assertNotNull("the deal opens", detail);
        assertNotNull("the merchant is shown", waitFor(() -> findText(detail.getView(), "Gadget Hub")));
        assertEquals("Bluetooth Earbuds",
                ((TextView) detail.getView().findViewById(IdRes.tvName)).getText().toString());
        assertTrue(((TextView) detail.getView().findViewById(IdRes.tvQtyleft)).getText().toString().startsWith("60"));
    }

    /* ------------------------------------------------------------------ helpers */

    /** Me tab, the edit icon, the password: my profile. */
    private MyProfileFragment openMyProfile() throws Exception {
        ((BottomNavigationBar) visible(IdRes.bnb)).selectTab(3);
        MeFragment me = waitFor(() -> find(MeFragment.class));
        assertNotNull("the Me tab opens", me);
        me.getView().findViewById(IdRes.ivEdit).performClick();
        enterPassword(PASSWORD);
        MyProfileFragment profile = waitFor(() -> find(MyProfileFragment.class));
        assertNotNull("my profile opens", profile);
        assertNotNull("the profile lists my mobile", waitFor(() -> findText(profile.getView(), "+65 " + MOBILE)));
        return profile;
    }

    /** Signs up through the backend: the form (with a referral code, or "" for none), then the SMS OTP. */
    private String signUp(String name, String mobile, String password, String promoCode) throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String hashed = UserSession.getInstance(context).encryptPassword(context, password);
        JsonObject init = post("/account_service/guest/register/init", "display_name", name, "dialing_code", "65",
                "mobile_number", mobile, "dob", "1990-01-01", "password", hashed, "country_code", "SG",
                "promo_code", promoCode);
        String guestId = init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString();
        post("/account_service/guest/register/otp/verify", "guest_id", guestId, "otp", backend.getLastOtp(mobile));
        return hashed;
    }

    /** Signs up through the backend and stores the session as the login screen does. */
    private void signUpAndLogIn(String name, String mobile, String password) throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String hashed = signUp(name, mobile, password, "");
        JsonObject login = post("/account_service/user/login", "userID", "65" + mobile, "password", hashed);
        NewUserLogin user = new Gson().fromJson(login, NewUserLogin.class);
        UserSession.getInstance(context).saveUserSession(user.getResult().getAccess().getToken(),
                user.getResult().getUser().getId(), user.getResult().getUser().getName(),
                user.getResult().getUser().getPromoCode());
        AppUtils.completeLogin(context, user, "65", "SG", null, mobile, user.getResult().getUser().getAccountID(), false);
        AppPreferences.getInstance(context).setTutorial(false);
    }

    private JsonObject post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
        }
        return new Gson().fromJson(body.toString("UTF-8"), JsonObject.class);
    }

    /** The home grid and the index of the tile of the given home position, or null while it is not shown. */
    private Object[] homeTile(int position) {
        HomeFragment home = find(HomeFragment.class);
        if (home == null) return null;
        for (int id : new int[]{R.id.gvTop, R.id.gv}) {
            AdapterView<?> g = (AdapterView<?>) home.getView().findViewById(id);
            ListAdapter a = g == null ? null : (ListAdapter) g.getAdapter();
            for (int j = 0; a != null && j < a.getCount(); j++) {
                if (a.getItem(j) instanceof Home && ((Home) a.getItem(j)).getPosition() == position) {
                    return new Object[]{g, j};
                }
            }
        }
        return null;
    }

    /** Taps the home tile of the given home position. */
    private void openHomeTile(int position) throws InterruptedException {
        if (waitFor(() -> homeTile(position)) == null) {
            // The Home tab shows the menu that came after it opened once it is shown again.
            ((BottomNavigationBar) visible(IdRes.bnb)).selectTab(1);
            idle(10);
            ((BottomNavigationBar) visible(IdRes.bnb)).selectTab(0);
        }
        Object[] tile = waitFor(() -> homeTile(position));
        assertNotNull("tile " + position, tile);
        AdapterView<?> grid = (AdapterView<?>) tile[0];
        int index = (Integer) tile[1];
        View cell = grid.getChildAt(index - grid.getFirstVisiblePosition());
        if (cell == null) cell = ((ListAdapter) grid.getAdapter()).getView(index, null, grid);
        grid.performItemClick(cell, index, index);
        idle(10);
    }

    /** Closes the message dialog on top, if one shows. */
    private void closeDialog() throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            if (d instanceof MaterialDialog) {
                ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).performClick();
            } else {
                d.dismiss();
            }
        }
        idle(10);
    }

    /** Types the password into the password prompt and confirms it. */
    private void enterPassword(String password) throws InterruptedException {
        MaterialDialog dialog = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing() ? (MaterialDialog) d : null;
        });
        assertNotNull("the password prompt", dialog);
        ((EditText) dialog.getCustomView().findViewById(IdRes.etPassword)).setText(password);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(10);
    }

    private <T extends Fragment> T find(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) continue;
            if (type.isInstance(f) && f.isAdded() && f.getView() != null && f.getView().isShown()) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** Idles the main looper until the supplier gives a value, at most about 10 seconds. */
    private <T> T waitFor(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            T value = what.get();
            if (value != null) return value;
            idle(1);
            Thread.sleep(70);
        }
        return what.get();
    }

    /** The shown view of the id that lies on the screen (the last one found). */
    private View visible(int id) {
        List<View> found = new ArrayList<>();
        collect(root(), v -> v.getId() == id, found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The shown text view whose text starts with the given text (the last one found). */
    private static View findText(View from, String text) {
        List<View> found = new ArrayList<>();
        collect(from, v -> v instanceof TextView && ((TextView) v).getText() != null
                && ((TextView) v).getText().toString().startsWith(text), found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private interface Match {
        boolean test(View v);
    }

    private static void collect(View view, Match match, List<View> found) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (match.test(view)) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), match, found);
        }
    }

    /** Taps the list row that holds the view (or the view itself when it is in no list). */
    private void tapItem(View view) throws InterruptedException {
        assertNotNull(view);
        View child = view;
        View parent = (View) view.getParent();
        while (parent != null && !(parent instanceof AdapterView)) {
            child = parent;
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        if (parent != null) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(child);
            list.performItemClick(child, position, list.getItemIdAtPosition(position));
        } else {
            View clickable = view;
            while (clickable != null && !clickable.isClickable()) {
                clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null;
            }
            assertTrue("a tappable view", clickable != null);
            clickable.performClick();
        }
        idle(10);
    }
}
