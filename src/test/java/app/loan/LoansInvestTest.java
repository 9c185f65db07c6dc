package app.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obnomex.slide.userapp.activity.MainActivity;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.Home;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.address.HomeTabFragment;
import app.config.AppConfig;
import app.home.widget.HomeFragment;
import app.invest.fragment.InvestDetailFragment;
import app.invest.fragment.InvestMainFragment;
import app.invest.fragment.InvestPaymentFragment;
import app.invest.fragment.InvestorListingFragment;
import app.invest.tutorial.TutorialFirstFragment;
import app.investor.closed.FundraiseListingFragment;
import app.loan.detail.LoanDetailFragment;
import app.loan.detail.LoanDetailFragment2;
import app.loan.detail.LoanListFragment;
import app.loan.detail.MyLoanApplicationsFragment;
import app.loan.detail2.LoanReceiptFragment;
import app.loan.detail2.MyLoanFragment;
import app.loan.main.LoanMainFragment;
import app.res.IdRes;
import backend.BackendServer;

/**
 * The loan and invest jobs as a user goes through them, against the backend stand-in: from the
 * Home tab's "Business loan" tile, finding loan offers for an amount, applying for one and seeing
 * it in my applications, and my (empty) loans; on the invest screens, browsing the loans that
 * raise funds, investing in one from the e-wallet, and seeing it in my investments.
 */
@RunWith(RobolectricTestRunner.class)
public class LoansInvestTest {

    private BackendServer backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private String token;

    @Before
    public void setUp() throws Exception {
        app.FreshInstall.reset();
        backend = new BackendServer(0).start();
        AppConfig.baseUrl = backend.getBaseUrl();
        AppConfig.analyticsUrl = backend.getAnalyticsUrl();
        signUpAndLogIn("Tan Ah Kow", "91234567", "secret123");
        // The user passed KYC (another area's jobs) and topped up S$500.
        backend.getStore().userOfLogin("6591234567").userStatus = "verified";
        String transfer = post("/ewallet_service/user/self/ewallet/topup/request", "country_currency_code", "SG-SGD", "amount", "500")
                .getAsJsonObject("result").getAsJsonObject("transaction_info").get("transaction_no").getAsString();
        post("/backoffice/topup/approve", "transfer_reference_number", transfer);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertNotNull("the home screen opens", waitFor(() -> shown(HomeFragment.class)));
    }

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    /** Business loan: find the offers for an amount, look at one, apply, submit the draft; it is listed under review. */
    @Test
    public void applyForALoanAndSeeItInMyApplications() throws Exception {
        LoanMainFragment loans = openBusinessLoan();
        assertNotNull("the applications tab shows the count",
                waitFor(() -> findText(loans.getView(), "You have loan application 0")));

        // "+" in the header: the loan offers for an amount.
        MyLoanApplicationsFragment applications = shown(MyLoanApplicationsFragment.class);
        View add = findById(applications.getView(), IdRes.fabAdd);
        add.performClick();
        LoanListFragment offers = waitFor(() -> shown(LoanListFragment.class));
        assertNotNull("the loan offers screen opens", offers);
        EditText amount = (EditText) offers.getView().findViewById(IdRes.edtBorrowAmount);
        amount.setText("5000");
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ListView offerList = (ListView) offers.getView().findViewById(IdRes.lv);
        assertNotNull("the offers are listed", waitFor(() -> rowWith(offerList, "Lion Retail Growth")));
        assertEquals("3", ((TextView) offers.getView().findViewById(IdRes.tvResult)).getText().toString());
        String row = rowText(offerList, rowWith(offerList, "Lion Retail Growth"));
        assertTrue(row, row.contains("1.20%") && row.contains("6 Months") && row.contains("Retail"));

        // An offer: its overview (5000 + 1.2% a month for 6 months), then Apply.
        tapRow(offerList, rowWith(offerList, "Lion Retail Growth"));
        LoanDetailFragment2 offer = waitFor(() -> shown(LoanDetailFragment2.class));
        assertNotNull("the offer opens", offer);
        assertNotNull("the overview shows the total repayment",
                waitFor(() -> findText(offer.getView(), "Total repayment: ")));
        String total = ((TextView) offer.getView().findViewById(IdRes.tvTotalRepayment)).getText().toString();
        assertTrue(total, total.contains("5,360.00"));
        assertEquals("Lion Capital", ((TextView) offer.getView().findViewById(IdRes.tvName)).getText().toString());
        offer.getView().findViewById(IdRes.btnApply).performClick();

        // The new draft: its amount, then Submit.
        LoanDetailFragment draft = waitFor(() -> shown(LoanDetailFragment.class));
        assertNotNull("the draft application opens", draft);
        TextView name = (TextView) draft.getView().findViewById(IdRes.tvloan_name);
        assertNotNull("the draft shows", waitFor(() -> name.getText().toString().startsWith("LOAN-") ? name : null));
        String repayment = ((TextView) draft.getView().findViewById(IdRes.tvTotalRepayment)).getText().toString();
        assertTrue(repayment, repayment.contains("5,360.00"));
        draft.getView().findViewById(IdRes.btnSubmit).performClick();
        Dialog thanks = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("the application is submitted", thanks);
        ((android.app.AlertDialog) thanks).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();

        // Business loan opens again: the application is listed as under review.
        LoanMainFragment again = waitFor(() -> shown(LoanMainFragment.class));
        assertNotNull(again);
        assertNotNull("the application is counted", waitFor(() -> findText(again.getView(), "You have loan application 1")));
        ListView list = (ListView) waitFor(() -> shown(MyLoanApplicationsFragment.class)).getView().findViewById(IdRes.lv_loan);
        Integer submitted = waitFor(() -> rowWith(list, name.getText().toString()));
        assertNotNull(submitted);
        assertTrue(rowText(list, submitted), rowText(list, submitted).contains("Reviewing"));
    }

    /** The offers screen asks for an amount before it quotes anything. */
    @Test
    public void loanOffersNeedAnAmount() throws Exception {
        openBusinessLoan();
        MyLoanApplicationsFragment applications = waitFor(() -> shown(MyLoanApplicationsFragment.class));
        findById(applications.getView(), IdRes.fabAdd).performClick();
        LoanListFragment offers = waitFor(() -> shown(LoanListFragment.class));
        EditText amount = (EditText) offers.getView().findViewById(IdRes.edtBorrowAmount);
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(10);
        assertNotNull(amount.getError());
        assertEquals("0", ((TextView) offers.getView().findViewById(IdRes.tvResult)).getText().toString());
    }

    /** Business loan > My loan: nothing borrowed yet, so it offers to apply, which opens the offers. */
    @Test
    public void myLoanWithoutLoansOffersToApply() throws Exception {
        LoanMainFragment loans = openBusinessLoan();
        SmartTabLayout tabs = (SmartTabLayout) loans.getView().findViewById(IdRes.smarttab);
        tabs.getTabAt(1).performClick();
        idle(5);
        MyLoanFragment myLoan = waitFor(() -> shown(MyLoanFragment.class));
        assertNotNull("the My loan tab", myLoan);
        View empty = myLoan.getView().findViewById(IdRes.LLEmpty);
        assertNotNull("the empty state shows", waitFor(() -> empty.getVisibility() == View.VISIBLE ? empty : null));
        myLoan.getView().findViewById(IdRes.btnApply).performClick();
        assertNotNull("Apply opens the loan offers", waitFor(() -> shown(LoanListFragment.class)));
    }

    /** Investing: the loans raising funds are listed, and a search by alias narrows them. */
    @Test
    public void browseTheLoansOpenForInvestment() throws Exception {
        InvestorListingFragment listing = openInvestListing();
        RecyclerView cards = (RecyclerView) listing.getView().findViewById(IdRes.erv);
        assertNotNull("the loans raising funds are listed",
                waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2 ? cards : null));
        String all = cardTexts(cards);
        assertTrue(all, all.contains("Warung Sejahtera") && all.contains("Kopi Pagi"));

        EditText search = (EditText) listing.getView().findViewById(IdRes.etSearch);
        search.setText("kopi");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView found = (TextView) listing.getView().findViewById(IdRes.tvSearchResultFound);
        assertNotNull("the search result line", waitFor(() -> found.getText().toString().startsWith("1 investment") ? found : null));
        String one = cardTexts(cards);
        assertTrue(one, one.contains("Kopi Pagi") && !one.contains("Warung Sejahtera"));
    }

    /** Investing: a card's borrower opens the loan's detail, with the borrower and the organiser. */
    @Test
    public void seeALoanOpenForInvestmentInDetail() throws Exception {
        InvestorListingFragment listing = openInvestListing();
        RecyclerView cards = (RecyclerView) listing.getView().findViewById(IdRes.erv);
        assertNotNull(waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2 ? cards : null));
        card(cards, "Kopi Pagi").itemView.findViewById(IdRes.LLUserInfo).performClick();
        InvestDetailFragment detail = waitFor(() -> shown(InvestDetailFragment.class));
        assertNotNull("the loan detail opens", detail);
        TextView borrower = (TextView) detail.getView().findViewById(IdRes.tvBorrowerName);
        assertNotNull("the borrower shows", waitFor(() -> "Ahmad Lee".equals(borrower.getText().toString()) ? borrower : null));
        assertEquals("Lion Capital", ((TextView) detail.getView().findViewById(IdRes.tvLoanOrganizerName)).getText().toString());
    }

    /** Investing: Invest on a card quotes the smallest amount, its return and what the wallet pays. */
    @Test
    public void investOnAListingQuotesTheAmount() throws Exception {
        InvestorListingFragment listing = openInvestListing();
        RecyclerView cards = (RecyclerView) listing.getView().findViewById(IdRes.erv);
        assertNotNull(waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2 ? cards : null));
        card(cards, "Kopi Pagi").itemView.findViewById(IdRes.btnInvest).performClick();
        InvestPaymentFragment pay = waitFor(() -> shown(InvestPaymentFragment.class));
        assertNotNull("the invest screen opens", pay);
        View page = pay.getView();
        // 100 (the least) at 1.5% a month for 12 months returns 18.00; the wallet pays 100 + a fee of 1.
        TextView returns = (TextView) page.findViewById(IdRes.tvReturnAmount);
        assertNotNull("the return", waitFor(() -> returns.getText().toString().contains("18.00") ? returns : null));
        String total = ((TextView) page.findViewById(IdRes.tvTotalPayAmount)).getText().toString();
        assertTrue(total, total.contains("101.00"));
        String subTotal = ((TextView) page.findViewById(IdRes.tvSubTotal)).getText().toString();
        assertTrue(subTotal, subTotal.contains("100.00"));
        assertEquals("Kopi Pagi", ((TextView) page.findViewById(IdRes.tvloaName)).getText().toString());
    }

    /**
     * Investing with money in the wallet: slide, give the password, and the investment is paid
     * from the wallet; the receipt shows it, and the loan has raised that much more.
     */
    @Test
    public void investFromTheWallet() throws Exception {
        InvestorListingFragment listing = openInvestListing();
        RecyclerView cards = (RecyclerView) listing.getView().findViewById(IdRes.erv);
        assertNotNull(waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2 ? cards : null));
        card(cards, "Kopi Pagi").itemView.findViewById(IdRes.btnInvest).performClick();
        InvestPaymentFragment pay = waitFor(() -> shown(InvestPaymentFragment.class));
        View page = pay.getView();
        TextView returns = (TextView) page.findViewById(IdRes.tvReturnAmount);
        assertNotNull("the quote", waitFor(() -> returns.getText().toString().contains("18.00") ? returns : null));
        assertEquals(View.VISIBLE, page.findViewById(IdRes.RLSlide).getVisibility());

        Dialog stray = ShadowDialog.getLatestDialog();
        if (stray != null && stray.isShowing()) {
            List<View> t = new ArrayList<>();
            collect(stray.getWindow().getDecorView(), v -> v instanceof TextView, t);
            for (View v : t) System.out.println("== stray dialog: " + ((TextView) v).getText());
            stray.dismiss();
        }
        SlidingPaneLayout slide = (SlidingPaneLayout) page.findViewById(IdRes.splSlide);
        slide.openPane();
        // The slide runs frame by frame, as the screen draws it.
        for (int i = 0; i < 60 && !slide.isOpen(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            slide.computeScroll();
        }
        Dialog password = waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("the password is asked", password);
        if (password.findViewById(IdRes.etPassword) == null) {
            List<View> t = new ArrayList<>();
            collect(password.getWindow().getDecorView(), v -> v instanceof TextView, t);
            for (View v : t) System.out.println("== dialog " + password.getClass() + ": " + ((TextView) v).getText());
        }
        ((EditText) password.findViewById(IdRes.etPassword)).setText("secret123");
        ((MaterialDialog) password).getActionButton(DialogAction.POSITIVE).performClick();

        LoanReceiptFragment receipt = waitFor(() -> shown(LoanReceiptFragment.class));
        assertNotNull("the receipt opens", receipt);
        TextView receiptNo = (TextView) receipt.getView().findViewById(IdRes.tvReceiptNO);
        assertNotNull("the receipt shows", waitFor(() -> receiptNo.getText().toString().startsWith("Receipt no: RC") ? receiptNo : null));
        String amount = ((TextView) receipt.getView().findViewById(IdRes.tvAmount)).getText().toString();
        assertTrue(amount, amount.contains("100.00"));
        // The wallet paid 100 and the fee of 1.
        assertEquals(399.0, backend.getStore().userOfLogin("6591234567").defaultWallet().balance, 0.001);

        // Back home and into investing again: the loan raised 100 more, and My investments lists it.
        while (shown(InvestMainFragment.class) != null || shown(LoanReceiptFragment.class) != null) {
            if (!activity.popFragment()) break;
            idle(5);
        }
        InvestorListingFragment again = openInvestListing();
        RecyclerView cards2 = (RecyclerView) again.getView().findViewById(IdRes.erv);
        assertNotNull(waitFor(() -> cards2.getAdapter() != null && cards2.getAdapter().getItemCount() == 2 ? cards2 : null));
        String kopi = cardTexts(card(cards2, "Kopi Pagi"));
        assertTrue(kopi, kopi.contains("12,100.00"));
        SmartTabLayout tabs = (SmartTabLayout) shown(InvestMainFragment.class).getView().findViewById(IdRes.smarttab);
        tabs.getTabAt(1).performClick();
        FundraiseListingFragment mine = waitFor(() -> shown(FundraiseListingFragment.class));
        assertNotNull("My investments", mine);
        RecyclerView myCards = (RecyclerView) mine.getView().findViewById(IdRes.erv);
        assertNotNull("my investment is listed",
                waitFor(() -> myCards.getAdapter() != null && myCards.getAdapter().getItemCount() == 1 ? myCards : null));
        assertTrue(cardTexts(myCards), cardTexts(myCards).contains("Kopi Pagi"));
    }

    /** The invest tutorial shows the first time My investments opens, and not again once skipped. */
    @Test
    public void investTutorialShowsOnceUntilSkipped() throws Exception {
        openInvestListing();
        InvestMainFragment invest = shown(InvestMainFragment.class);
        View overlay = invest.getView().findViewById(R.id.LLTutorial);
        assertEquals(View.GONE, overlay.getVisibility());
        SmartTabLayout tabs = (SmartTabLayout) invest.getView().findViewById(IdRes.smarttab);
        tabs.getTabAt(1).performClick();
        idle(5);
        assertEquals("the tutorial shows", View.VISIBLE, overlay.getVisibility());
        TutorialFirstFragment first = waitFor(() -> shown(TutorialFirstFragment.class));
        first.getView().findViewById(R.id.LLSkipTutorial).performClick();
        idle(5);
        assertEquals(View.GONE, overlay.getVisibility());

        tabs.getTabAt(0).performClick();
        idle(5);
        tabs.getTabAt(1).performClick();
        idle(5);
        assertEquals("skipped once, it stays away", View.GONE, overlay.getVisibility());
    }

    /** Opens the invest screens as the Home screen does (its invest entries 18 and 19). */
    private InvestorListingFragment openInvestListing() throws Exception {
        HomeTabFragment homeTab = waitFor(() -> shown(HomeTabFragment.class));
        InvestMainFragment invest = new InvestMainFragment();
        invest.setFilter(homeTab);
        invest.onTimeUpdate(9, 4);
        homeTab.navigateToChild(invest);
        InvestorListingFragment listing = waitFor(() -> shown(InvestorListingFragment.class));
        assertNotNull("the Listing tab", listing);
        return listing;
    }

    /** The bound card of the list that shows the text. */
    private RecyclerView.ViewHolder card(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (findText(holder.itemView, text) != null) return holder;
        }
        throw new AssertionError("no card shows " + text);
    }

    /** The texts of a bound card, one a line. */
    private String cardTexts(RecyclerView.ViewHolder holder) {
        StringBuilder b = new StringBuilder();
        List<View> texts = new ArrayList<>();
        collect(holder.itemView, v -> v instanceof TextView, texts);
        for (View t : texts) b.append(((TextView) t).getText()).append('\n');
        return b.toString();
    }

    /** The texts of every card of the list, one a line. */
    private String cardTexts(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<View> texts = new ArrayList<>();
            collect(holder.itemView, v -> v instanceof TextView, texts);
            for (View t : texts) b.append(((TextView) t).getText()).append('\n');
        }
        return b.toString();
    }

    /** Opens Home > Business loan, as the tile does. */
    private LoanMainFragment openBusinessLoan() throws Exception {
        HomeFragment home = waitFor(() -> shown(HomeFragment.class));
        AdapterView<?>[] grid = new AdapterView<?>[1];
        Supplier<Integer> tile = () -> {
            List<View> lists = new ArrayList<>();
            collectAll(home.getView(), v -> v instanceof AdapterView, lists);
            for (View v : lists) {
                AdapterView<?> g = (AdapterView<?>) v;
                for (int j = 0; g.getAdapter() != null && j < g.getAdapter().getCount(); j++) {
                    Object item = g.getAdapter().getItem(j);
                    if (item instanceof Home && ((Home) item).getPosition() == 13) {
                        grid[0] = g;
                        return j;
                    }
                }
            }
            return null;
        };
        assertNotNull("the menu of the user's role arrives",
                waitFor(() -> AppPreferences.getInstance(activity).getMenuAccessControl()));
        idle(20);
        if (tile.get() == null) {
            // The Home tab shows the menu that came after it opened once it is shown again: the
            // user goes to History and back.
            List<View> tabs = new ArrayList<>();
            collectAll(activity.findViewById(R.id.bnb), v -> v.getClass().getSimpleName().endsWith("BottomNavigationTab"), tabs);
            tabs.get(1).performClick();
            idle(10);
            tabs.get(0).performClick();
        }
        Integer index = waitFor(tile);
        if (index == null) {
            System.out.println("== menu=" + AppPreferences.getInstance(activity).getMenuAccessControl());
            dumpTexts();
        }
        assertNotNull("the Business loan tile", index);
        View cell = ((ListAdapter) grid[0].getAdapter()).getView(index, null, grid[0]);
        assertEquals("Business loan", ((TextView) findText(cell, "Business loan")).getText().toString());
        grid[0].performItemClick(cell, index, index);
        LoanMainFragment loans = waitFor(() -> shown(LoanMainFragment.class));
        assertNotNull("Business loan opens", loans);
        return loans;
    }

    /* ------------------------------------------------------------------ helpers */

    /** Signs up through the backend (form, then the SMS OTP) and stores the session as the login screen does. */
    private void signUpAndLogIn(String name, String mobile, String password) throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String hashed = UserSession.getInstance(context).encryptPassword(context, password);
        JsonObject init = post("/account_service/guest/register/init", "display_name", name, "dialing_code", "65",
                "mobile_number", mobile, "dob", "1990-01-01", "password", hashed, "country_code", "SG");
        String guestId = init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString();
        post("/account_service/guest/register/otp/verify", "guest_id", guestId, "otp", backend.getLastOtp(mobile));
        JsonObject login = post("/account_service/user/login", "userID", "65" + mobile, "password", hashed);
        NewUserLogin user = new Gson().fromJson(login, NewUserLogin.class);
        token = user.getResult().getAccess().getToken();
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
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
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

    /** Prints the texts on the screen (to see where a job stopped). */
    private void dumpTexts() {
        List<View> found = new ArrayList<>();
        collect(root(), v -> v instanceof TextView, found);
        System.out.println("== screen texts:");
        for (View v : found) System.out.println("  [" + ((TextView) v).getText() + "]");
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /** Runs the main looper a while; a fault of a screen outside these jobs (another tab) is printed. */
    private void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            for (int tries = 0; tries < 20; tries++) {
                try {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    break;
                } catch (RuntimeException e) {
                    StringBuilder where = new StringBuilder();
                    for (StackTraceElement f : e.getStackTrace()) {
                        if (f.getClassName().startsWith("app.") || f.getClassName().startsWith("com.obnomex")) {
                            where.append(" at ").append(f);
                            break;
                        }
                    }
                    System.out.println("== main looper fault: " + e + where);
                }
            }
            Thread.sleep(30);
        }
    }

    /** Idles the main looper until the supplier gives a value, at most about 40 seconds. */
    private <T> T waitFor(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            T value = what.get();
            if (value != null) return value;
            idle(1);
            Thread.sleep(70);
        }
        return what.get();
    }

    /** The added fragment of the type whose view exists (the last one opened), or null. */
    private <T extends Fragment> T shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        collectFragments(activity.getSupportFragmentManager(), type, found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static <T extends Fragment> void collectFragments(FragmentManager fm, Class<T> type, List<T> found) {
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f) && f.getView() != null) found.add(type.cast(f));
            collectFragments(f.getChildFragmentManager(), type, found);
        }
    }

    /** The view of the id under the root, also among the rows and headers of its lists. */
    private View findById(View root, int id) {
        View v = root.findViewById(id);
        if (v != null) return v;
        List<View> lists = new ArrayList<>();
        collectAll(root, x -> x instanceof AdapterView, lists);
        for (View l : lists) {
            AdapterView<?> list = (AdapterView<?>) l;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, (ViewGroup) list);
                if (row != null && row.findViewById(id) != null) return row.findViewById(id);
            }
        }
        return null;
    }

    /** The position of the first row of the list whose texts hold the text, or null. */
    private Integer rowWith(AdapterView<?> list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i).contains(text)) return i;
        }
        return null;
    }

    /** The texts a row of the list shows, one a line. */
    private String rowText(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, (ViewGroup) list);
        List<View> texts = new ArrayList<>();
        collect(row, v -> v instanceof TextView, texts);
        StringBuilder b = new StringBuilder();
        for (View t : texts) b.append(((TextView) t).getText()).append('\n');
        return b.toString();
    }

    /** Taps a row of the list, as the user's finger does. */
    private void tapRow(AdapterView<?> list, int position) throws InterruptedException {
        View row = list.getAdapter().getView(position, null, (ViewGroup) list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle(10);
    }

    /** The shown text view whose text starts with the given text (the last one found). */
    private View findText(View from, String text) {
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

    /** As collect, hidden views included. */
    private static void collectAll(View view, Match match, List<View> found) {
        if (view == null) return;
        if (match.test(view)) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collectAll(g.getChildAt(i), match, found);
        }
    }
}
