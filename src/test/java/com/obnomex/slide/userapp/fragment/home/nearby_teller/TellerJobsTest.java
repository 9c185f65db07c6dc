package com.obnomex.slide.userapp.fragment.home.nearby_teller;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.service.UpdateLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.JobTestBase;
import app.R;
import app.address.FindAgentFragment;
import backend.Endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby tellers, the customer's side (finding tellers on the map, asking one for a top-up,
 * rating them) and the teller's (signing up with services, going online, serving a request).
 * The other user of each job acts through the stand-in's HTTP; the device is at {@link #HERE}.
 */
@RunWith(RobolectricTestRunner.class)
public class TellerJobsTest extends JobTestBase {

    /** Where the device is (a Singapore street). */
    static final double[] HERE = {1.30000, 103.80000};

    /** The request as it reached the teller (its id), once the user asked for one. */
    String offer;

    /**
     * The map shows the online tellers near the device: not the one far away, nor the one offline.
     * The request form's checks: an amount that is not whole shows no Request button; a top-up
     * above the wallet's balance (a new wallet is empty) is refused with the balance message;
     * cash out is offered too.
     * The user, not yet verified, asks to be a teller: the identity check (KYC) comes first.
     */
    @Test
    public void findNearbyTellersAndCheckTheRequest() throws Exception {
        startApp();
        signUpAndLogIn();
        tellerAt("Ah Beng", "92000001", 1.30100, 103.80100, true);
        tellerAt("Siti", "92000002", 1.30200, 103.79900, false);
        tellerAt("Far Away", "92000003", 1.44000, 103.98000, true);
        View form = openFindAgent().getView();
        View map = form.findViewById(R.id.map);
        waitUntil("one teller on the map", () -> markers(map) == 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.request_layout).getVisibility());
        fillRequest(form, "50.5");
        assertEquals(View.GONE, form.findViewById(R.id.btn_request).getVisibility());
        type((EditText) form.findViewById(R.id.amount_name), "50");
        tap(form.findViewById(R.id.btn_request));
        Dialog refused = waitForDialog("the balance message");
        assertTrue(texts(refused.getWindow().getDecorView()).contains(activity.getString(R.string.account_balance_more_trans_amount)));
        assertNull(find(FindTellerFragment.class));
        closeDialog();
        // Cash out is offered beside top-up.
        pick((AutoCompleteTextView) form.findViewById(R.id.choose_service), 1);
        assertEquals(activity.getString(R.string.Cash_out), ((EditText) form.findViewById(R.id.choose_service)).getText().toString());
        beATeller(form);
        waitFor(app.address.KycVerificationFragment.class);
    }

    /**
     * A top-up by a teller: the request reaches the teller near the device, who accepts it; the
     * user picks the teller, sees who comes and what it costs, calls them, chats with them, and
     * cancels (confirmed by the password).
     */
    @Test
    public void requestTellerForTopUp() throws Exception {
        String teller = customerAndTeller();
        View card = pickTeller(openFindAgent().getView(), "Ah Beng", teller).getView();
        assertTrue(texts(card).contains("Ah Beng"));
        assertTrue(texts(card).toString(), texts(card).contains("S$ 52.00"));
        tap(card.findViewById(R.id.btn_call));
        assertEquals("tel:6592000001", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(card.findViewById(R.id.btn_chat));
        View chat = waitFor(com.obnomex.slide.userapp.fragment.chat.ChatFragment.class).getView();
        assertTrue(texts(chat).toString(), texts(chat).contains("Ah Beng"));
        activity.onBackPressed();
        View again = waitFor(FindAgentFragment.class).getView();
        // Once the screen's own status check has answered, so that its answer cannot come after the cancel's.
        waitUntil("the teller coming", () -> again.findViewById(R.id.cancel_requet_layout).isShown()
                && !again.findViewById(R.id.ld).isShown());
        // The password the top-up took still holds (for 15 minutes): the cancel goes with its token.
        tap(again.findViewById(R.id.btn_cancel_request));
        waitUntil("the request form again", () -> again.findViewById(R.id.request_layout).isShown());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.cancel_requet_layout).getVisibility());
    }

    /**
     * The teller completes the top-up: the user's device is told, the agents screen goes back to
     * the request form and the rating of the teller opens; four stars, "on time" and a remark
     * are sent, and it closes.
     */
    @Test
    public void rateTellerOfFinishedRequest() throws Exception {
        String teller = customerAndTeller();
        View card = pickTeller(openFindAgent().getView(), "Ah Beng", teller).getView();
        assertEquals(13098, postAs(teller, "/teller_service/index.php/user/teller/complete/request", "service_recommend_id",
                offer).get("status_code").getAsInt());
        receivePush(MOBILE);
        waitUntil("the request form again", () -> card.findViewById(R.id.request_layout).isShown());
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Teller: Ah Beng"));
        android.content.Intent rate = shadowOf(activity).getNextStartedActivity();
        RateYourTellerFragment rating = org.robolectric.Robolectric.buildActivity(RateYourTellerFragment.class, rate).setup().get();
        tap(((ViewGroup) rating.findViewById(R.id.ratingbar)).getChildAt(3));
        tap(rating.findViewById(R.id.tv_two));
        type((EditText) rating.findViewById(R.id.etRemarks), "Came quickly");
        tap(rating.findViewById(R.id.btn_done));
        waitUntil("the rating taken and closed", rating::isFinishing);
    }

    /**
     * A verified user becomes a teller from the agents screen: the service form (top-up in SGD)
     * refuses a minimum fee below the default (1.00 SGD), then a percentage below 1.0%, and stays
     * open, then takes 2.00; the list of their services, where they add a cash-out service (in
     * ringgit, which tellers do not serve, the stand-in refuses it; then in SGD); their teller
     * profile shows both, offline. Online through the agents screen's prompt, they accept a top-up
     * and a cash-out request that reach their device and reject a third; the two customers pick
     * them. From their profile's requests they confirm the cash-out (slide): Home again; then they
     * top the other customer up (slide), see the receipt and rate the customer: the history shows
     * the top-up.
     */
    @Test
    public void signUpAsTellerAndServeRequests() throws Exception {
        verifiedUser();
        topUp("100");
        relaunch();
        View form = fillService(startTellerSignUp(), 0, "0.50");
        tap(form.findViewById(R.id.btn_save));
        assertEquals(activity.getString(R.string.error_null_minfee), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShown());
        assertNull(find(FindTellerFragment2.class));
        EditText minFee = (EditText) form.findViewById(R.id.min_fee);
        type(minFee, minFee.getText().toString().replace("0.50", "2.00"));
        type((EditText) form.findViewById(R.id.as_fee), "0.5");
        tap(form.findViewById(R.id.btn_save));
        waitUntil("the form's answer", () -> !form.findViewById(R.id.ld).isShown());
        assertEquals(activity.getString(R.string.error_null_percentage_fee), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(find(FindTellerFragment2.class));
        type((EditText) form.findViewById(R.id.as_fee), "1.5");
        tap(savedService(form, "2.00").findViewById(R.id.fabAdd));
        View cashOut = fillService(waitFor(AddServiceFragment.class).getView(), 1, "3.00");
        pick((AutoCompleteTextView) cashOut.findViewById(R.id.choose_currency), 2);
        tap(cashOut.findViewById(R.id.btn_save));
        waitUntil("the refusal", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("MY-MYR"));
        tap(fillService(cashOut, 1, "3.00").findViewById(R.id.btn_save));
        View list = waitFor(FindTellerFragment2.class).getView();
        waitUntil("my two services", () -> texts(list).containsAll(java.util.Arrays.asList("Top up", "Cash out", "2.00", "3.00")));
        tap(list.findViewById(R.id.btn_done));
        View info = waitFor(TellerInfoFragment.class).getView();
        CheckBox online = (CheckBox) info.findViewById(R.id.check);
        waitUntil("my profile", () -> online.isShown() && texts(info).contains(NAME));
        assertTrue(texts(info).toString(), texts(info).containsAll(java.util.Arrays.asList("Top up", "Cash out", "SG-SGD", "2.00", "3.00")));
        assertFalse(online.isChecked());
        TextView status = goOnline();

        String siti = customerAsks("Siti", "92000002", "top_up", "30");
        JsonObject topUpAsked = receivePush(MOBILE);
        Dialog asked = waitForDialog("the request");
        assertTrue(texts(asked.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Siti", "S$ 30.00")));
        tap(asked.findViewById(R.id.btn_accept));
        waitUntil("the request accepted", () -> !asked.isShowing());
        String budi = customerAsks("Budi", "92000003", "cash_out", "20");
        JsonObject cashOutAsked = receivePush(MOBILE);
        Dialog second = waitForDialog("the second request");
        tap(second.findViewById(R.id.btn_accept));
        waitUntil("the second request accepted", () -> !second.isShowing());
        customerAsks("Joko", "92000004", "top_up", "40");
        receivePush(MOBILE);
        tap(waitForDialog("the third request").findViewById(R.id.btn_cancel));
        assertEquals(13032, postAs(siti, "/teller_service/index.php/user/service/request/confirm", "service_recommend_id",
                topUpAsked.get("service_recommend_id").getAsString()).get("status_code").getAsInt());
        assertEquals(13032, postAs(budi, "/teller_service/index.php/user/service/request/confirm", "service_recommend_id",
                cashOutAsked.get("service_recommend_id").getAsString()).get("status_code").getAsInt());

        tap(status);
        confirmRequest("Budi", ConfirmCashOutFragment.class, "20.00", " 3.00", "17.0");
        waitFor(app.home.widget.HomeFragment.class);
        openHomeTile(9);
        nearbyTellers();
        tap(waitFor(FindAgentFragment.class).getView().findViewById(R.id.isline_txt));
        confirmRequest("Siti", NearbyTellerConfirmFragment.class, "30.00", " 2.00", "32.00");
        View receipt = waitFor(ReceiptTopUpFragment.class).getView();
        assertTrue(dialogText(), dialogText().contains("30.00") && dialogText().contains("32.00"));
        closeDialog();
        // Save to the photo library, then Done within the second the save waits: the app goes on.
        ViewGroup share = (ViewGroup) receipt.findViewById(R.id.amvShare);
        waitUntil("the share button", () -> share.isShown() && share.getChildCount() > 0);
        tap(share.getChildAt(0));
        clickItem(waitForItems(waitForDialog("the share choices").getWindow().getDecorView(), R.id.bottom_sheet_gridview), "Menu Save To Photo Library");
        tap(receipt.findViewById(R.id.bt_next));
        View rate = waitFor(RateCustomerFragment.class).getView();
        pass(1000);
        tap(((ViewGroup) rate.findViewById(R.id.ratingbar)).getChildAt(4));
        tap(rate.findViewById(R.id.btn_done));
        View history = waitFor(app.slide.transactions.TransactionsFragment.class).getView();
        waitUntil("the top-up in the history", () -> texts(history).contains("Teller top-up"));
        // The agents screen started the location service each time it opened: one upload every 5 minutes.
        assertEquals(2, locationUploadsIn10Minutes());
    }

    /* ------------------------------------------------------------------ the user's steps */

    /**
     * From the teller's profile back to top-up's nearby tellers: the agents screen asks
     * the offline teller to go online, and they do; the agents screen's status link.
     */
    TextView goOnline() throws Exception {
        activity.onBackPressed();
        settle(2);
        nearbyTellers();
        tap(waitFor(GoOnlineFragment.class).getView().findViewById(R.id.btn_go_online));
        waitUntil("online", () -> find(FindAgentFragment.class) != null && activity.getString(R.string.on_line).equals(
                ((TextView) find(FindAgentFragment.class).getView().findViewById(R.id.isline_txt)).getText().toString()));
        return (TextView) find(FindAgentFragment.class).getView().findViewById(R.id.isline_txt);
    }

    /**
     * On the teller's profile, the request of the customer named: its confirm screen shows the
     * amounts (the amount, the fee, what changes hands), and the teller slides to confirm.
     */
    void confirmRequest(String customer, Class<? extends android.support.v4.app.Fragment> screen, String... amounts) throws Exception {
        ViewGroup requests = (ViewGroup) waitFor(TellerInfoFragment.class).getView().findViewById(R.id.lv_outstanding_requests);
        waitUntil(customer + "'s request", () -> texts(requests).contains(customer));
        int row = 0;
        while (!texts(requests.getChildAt(row)).contains(customer)) row++;
        tap(requests.getChildAt(row));
        View confirm = waitFor(screen).getView();
        String shown = texts(confirm).toString();
        for (String amount : amounts) assertTrue(shown, shown.contains(amount));
        slide((android.support.v4.widget.SlidingPaneLayout) confirm.findViewById(R.id.splSlide));
    }

    /** The user, with 100 SGD in the wallet, and a teller near the device with 200 SGD; the teller's token. */
    String customerAndTeller() throws Exception {
        startApp();
        signUpAndLogIn();
        topUp("100");
        relaunch();
        String teller = tellerAt("Ah Beng", "92000001", 1.30100, 103.80100, true);
        fund(teller, "200");
        return teller;
    }

    /**
     * On the agents screen's form, once it has loaded, the user asks for a top-up of 50 SGD; the teller (their token) accepts it when it reaches
     * them; after the search time the user picks them from the list: the agents screen shows the
     * teller coming.
     */
    FindAgentFragment pickTeller(View form, String name, String teller) throws Exception {
        waitUntil("the agents screen loaded", () -> !form.findViewById(R.id.ld).isShown());
        fillRequest(form, "50");
        tap(view(R.id.btn_request));
        View search = waitFor(FindTellerFragment.class).getView();
        waitUntil("the teller asked", () -> texts(search).contains(name));
        offer = new com.google.gson.JsonParser().parse(push("92000001").get("data").getAsString()).getAsJsonObject()
                .get("service_recommend_id").getAsString();
        assertEquals(13024, postAs(teller, "/teller_service/index.php/user/teller/accept/request", "service_recommend_id", offer)
                .get("status_code").getAsInt());
        // The search's minute passes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        waitUntil("the tellers who accepted", () -> search.findViewById(R.id.complete_layout).isShown());
        clickItem((android.widget.AdapterView<?>) search.findViewById(R.id.mylistview), name);
        waitUntil("the teller coming", () -> find(FindAgentFragment.class) != null
                && find(FindAgentFragment.class).getView().findViewById(R.id.cancel_requet_layout).isShown());
        return find(FindAgentFragment.class);
    }

    /** The request form: top-up, the wallet's currency, the amount. */
    void fillRequest(View form, String amount) throws Exception {
        pick((AutoCompleteTextView) form.findViewById(R.id.choose_service), 0);
        pick((AutoCompleteTextView) form.findViewById(R.id.currency_name), 0);
        type((EditText) form.findViewById(R.id.amount_name), amount);
    }

    /** The device knows where it is (its GPS fix), and the app may read it. */
    void atHere() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(HERE[0]);
        here.setLongitude(HERE[1]);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Home, Top up, the nearby tellers: the map around the device. */
    FindAgentFragment openFindAgent() throws Exception {
        atHere();
        openHomeTile(9);
        nearbyTellers();
        FindAgentFragment agents = waitFor(FindAgentFragment.class);
        settle(3);
        return agents;
    }

    /** On the top-up screen, the nearby tellers. */
    void nearbyTellers() throws Exception {
        app.banktransfer.status.TopUpRequestFragment topUp = waitFor(app.banktransfer.status.TopUpRequestFragment.class);
        clickItem(waitForItems(topUp.getView(), R.id.gv), activity.getString(R.string.nearby_tellers));
    }

    /** A new user signs up; the back office verifies them before they log in. */
    void verifiedUser() throws Exception {
        startApp();
        signUp(NAME, MOBILE, PASSWORD);
        verifyAtBackOffice();
        relaunch();
        waitUntil("the welcome screen", () -> shown(R.id.tvLogin));
        tap(view(R.id.tvLogin));
        logIn(MOBILE, PASSWORD);
    }

    /** On the agents screen, "Be a teller" and its sign-up: the service form. */
    View startTellerSignUp() throws Exception {
        beATeller(openFindAgent().getView());
        return waitFor(AddServiceFragment.class).getView();
    }

    /** On the agents screen shown, the "Be a teller" link and the sign-up's button. */
    void beATeller(View agents) throws Exception {
        TextView status = (TextView) agents.findViewById(R.id.isline_txt);
        waitUntil("the be-a-teller link", () -> activity.getString(R.string.be_a_teller).equals(status.getText().toString()));
        tap(status);
        tap(waitFor(MobileTellerSignUpFragment.class).getView().findViewById(R.id.btn_sige_up));
    }

    /** The filled service form saved: the list of the teller's services shows its minimum fee. */
    View savedService(View form, String minimumFee) throws Exception {
        tap(form.findViewById(R.id.btn_save));
        View list = waitFor(FindTellerFragment2.class).getView();
        waitUntil("my service", () -> texts(list).contains(minimumFee));
        return list;
    }

    /** The service form filled in: the service (0 top-up, 1 cash-out), SGD, the minimum fee given and 1.5%. */
    View fillService(View form, int service, String minimumFee) throws Exception {
        pick((AutoCompleteTextView) form.findViewById(R.id.choose_service), service);
        pick((AutoCompleteTextView) form.findViewById(R.id.choose_currency), 0);
        EditText minFee = (EditText) form.findViewById(R.id.min_fee);
        type(minFee, minFee.getText().toString().replace("0", "") + minimumFee);
        type((EditText) form.findViewById(R.id.as_fee), "1.5");
        return form;
    }

    /**
     * Runs the location service the app started as Android does (one instance, a command for each
     * start); the uploads of the device's location that reach the stand-in in ten minutes.
     */
    int locationUploadsIn10Minutes() throws Exception {
        String path = "/teller_service/index.php/user/teller/update/location";
        Endpoint upload = backend.endpoint(path);
        java.util.concurrent.atomic.AtomicInteger uploads = new java.util.concurrent.atomic.AtomicInteger();
        backend.on(path, r -> { uploads.incrementAndGet(); return upload.handle(r); });
        org.robolectric.android.controller.ServiceController<UpdateLocationService> service = null;
        for (android.content.Intent started : shadowOf(activity.getApplication()).getAllStartedServices()) {
            if (UpdateLocationService.class.getName().equals(started.getComponent().getClassName())) {
                service = (service != null ? service : org.robolectric.Robolectric.buildService(UpdateLocationService.class, started).create()).startCommand(0, 1);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
        settle(10);
        return uploads.get();
    }

    /** The teller markers the map shows. */
    static int markers(View map) {
        ViewGroup layer = (ViewGroup) ((ViewGroup) map).getChildAt(0);
        return layer.getChildCount();
    }

    /* ------------------------------------------------------------------ the other users */

    /** A second user signs up and logs in over the stand-in's HTTP, verified by the back office; their token. */
    String otherUser(String name, String mobile) throws Exception {
        String hash = UserSession.getInstance(RuntimeEnvironment.getApplication()).encryptPassword(null, PASSWORD);
        JsonObject init = post("/account_service/guest/register/init", "display_name", name, "dialing_code", "65",
                "mobile_number", mobile, "dob", "1988-07-14", "password", hash, "country_code", "SG");
        post("/account_service/guest/register/otp/verify", "guest_id",
                init.getAsJsonObject("result").getAsJsonObject("guest").get("id").getAsString(), "otp", backend.getLastOtp(mobile));
        post("/backoffice/user/verify", "mobile_number", mobile);
        return post("/account_service/user/login", "userID", "65" + mobile, "password", hash)
                .getAsJsonObject("result").getAsJsonObject("access").get("token").getAsString();
    }

    /**
     * The device gets the oldest push message the stand-in has for the user of the mobile number,
     * and hands it to the app as its push receiver does: a broadcast with the message's text and
     * data; the data.
     */
    JsonObject receivePush(String mobile) throws Exception {
        JsonObject message = push(mobile);
        activity.sendBroadcast(new android.content.Intent(message.get("action").getAsString())
                .putExtra("SLIDE_TELLER_NEW_REQUEST_MESSAGE", message.get("text").getAsString())
                .putExtra("SLIDE_TELLER_NEW_REQUEST_TAG", message.get("data").getAsString()));
        settle(3);
        return new com.google.gson.JsonParser().parse(message.get("data").getAsString()).getAsJsonObject();
    }

    /** The oldest push message the stand-in has for the device of the user of the mobile number. */
    JsonObject push(String mobile) throws Exception {
        return post("/backoffice/push/next", "mobile_number", mobile).getAsJsonObject("result");
    }

    /** The other user's wallet gets the amount (a bank transfer the back office approves). */
    void fund(String token, String amount) throws Exception {
        String reference = "FUND-" + token.substring(0, 8);
        postAs(token, "/ewallet_service/user/self/ewallet/topup/request", "amount", amount, "country_currency_code", "SG-SGD",
                "payment_info", "{\"payment_code\":\"BT2\",\"option\":{\"transfer_reference_number\":\"" + reference + "\"}}");
        assertEquals(200, post("/backoffice/topup/approve", "transfer_reference_number", reference).get("status_code").getAsInt());
    }

    /** Another user near the device asks for the service (top_up, cash_out) of the amount in SGD; their token. */
    String customerAsks(String name, String mobile, String service, String amount) throws Exception {
        String token = otherUser(name, mobile);
        assertEquals(13022, postAs(token, "/teller_service/index.php/user/service/request", "latitude", "1.30050",
                "longitude", "103.80050", "service_type", service, "country_currency_code", "SG-SGD", "amount", amount)
                .get("status_code").getAsInt());
        return token;
    }

    /** Another user becomes a teller at the place, offering top-ups in SGD, online or not; their token. */
    String tellerAt(String name, String mobile, double latitude, double longitude, boolean online) throws Exception {
        String token = otherUser(name, mobile);
        assertEquals(13006, postAs(token, "/teller_service/index.php/user/teller/registration/init", "latitude", "" + latitude,
                "longitude", "" + longitude, "services", "[{\"service\":\"top_up\",\"country_currency_code\":\"SG-SGD\","
                        + "\"min_fee\":\"2.00\",\"percentage_fee\":\"1.5\"}]").get("status_code").getAsInt());
        postAs(token, "/teller_service/index.php/user/teller/status/update", "is_online", online ? "Y" : "N");
        return token;
    }
}
