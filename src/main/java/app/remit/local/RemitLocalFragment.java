/*
 * Runs a local money-transfer screen. The user picks a recipient from a grid of saved recipients
 * or from a sorted list of contacts and friends, enters an amount and a payment mode, reviews the
 * fee and total, and confirms with a password, fingerprint, OTP or slide gesture before a purchase
 * request goes out. Each server call is an ApiRequest subclass whose onResponse starts the next
 * step: the service list leads to the recipient fetch, a saved recipient leads to the payment, and
 * a purchase leads to a confirm call or the success view. Fields such as selectedRecipient,
 * recipientList, cashInModes, currencyCode, remittanceConfigId and authToken carry state between
 * these asynchronous steps. The visibility of the layout sections records the current step, and
 * handleBack reads it to decide where back goes.
 */
package app.remit.local;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.res.BaseFragment;
import app.base.WebFragment2;
import app.address.HomeTabFragment;
import app.remit.status.ReceiptFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.config.ServiceUrls;
import app.dialog.SimpleListener;
import app.dialog.TextActionListener;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.chat.ContactsSideBar;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.FingerprintHelper;
import com.obnomex.slide.userapp.helper.MinLengthValidator;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.Setting;
import com.obnomex.slide.userapp.model.SimpleJSON;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.countrylist.Language;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.recipientlist.AddRecipient;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.model.recipientlist.RecipientList;
import com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.CashInPaymentMode;
import com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittance.CashInCashOutPaymentMode.PaymentMode;
import com.obnomex.slide.userapp.model.remittance.OTP.RemitOTP;
import com.obnomex.slide.userapp.model.remittance.OTPLogin.OtpLogin;
import com.obnomex.slide.userapp.model.remittance_service.RemittanceService;
import com.obnomex.slide.userapp.model.remittancepurchase.RemittancePurchase;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Also acts as a gesture listener with fixed answers: it claims the down event, consumes flings
 * without acting on them, and lets scrolls and single taps pass through.
 */
public class RemitLocalFragment extends PasswordVerifyFragment implements GestureDetector.OnGestureListener {

    /**
     * Request ids read by the switch statements in sendRequest, fetchRecipients, addRecipient and
     * confirmRemittance. They only need to differ from one another, because equal case labels in
     * one switch would not compile, and an id that a switch lacks does nothing there.
     */
    private static final int REQ_REMITTANCE_SERVICE = 104;
    private static final int REQ_RECIENT_RECIPIENT = 103;
    private static final int REQ_ADD_RECIPIENT = 102;
    private static final int REQ_PAYMENT_MODE = 105;
    private static final int REQ_SEND_PAYMENT = 101;
    private static final int REQ_SYNC_CONTACT = 106;
    private static final int REQ_REMOVE_RECIPIENT = 108;

    private static final int REQ_OTP_REQUEST = 99;
    private static final int REQ_OTP_RESEND = 100;

    private static final int REQ_OTP_LOGIN = 98;

    private static final int REQ_CONFIRM_REMITTANCE = 107;
    /**
     * Format template for the terms page. The terms link fills it with the matched country's code
     * first and the language code second.
     */
    private String tncUrlTemplate = "https://app.example/tnc/%s/%s/tnc.html";
    /**
     * One Setting per language of the user's host country. setupListeners' background task
     * recreates the list, and its onPostExecute fills it.
     */
    ArrayList<Setting> settings;
    CountryList countryList;
    private Language language;
    /**
     * Country of the setting whose language code matched the stored one. It stays null when
     * nothing matched, and then the terms link does nothing when tapped.
     */
    private com.obnomex.slide.userapp.model.countrylist.Result countryResult;

    private ImageView successImage;
    private ImageView closeImage;
    private TextView successMessageText;
    private View rootView;
    private Toolbar toolbar;
    private TextView titleText;
    private TextView menuStatusText;
    private ImageView avatarImage;
    private TextView aliasText;
    private TextView bankDetailsText;
    private ImageView countryImage;
    private LinearLayout avatarContainer;
    private TextView recentText;
    private GridView recipientGrid;
    private TextView removeText;
    private View lineDivider;
    private RecipientAdapter recipientAdapter;
    private LinearLayout recipientDetailLayout;
    private LinearLayout recipientContainer;
    /**
     * Set when a contact of the friend type is picked from the contact list.
     */
    private boolean isSlideFriend = false;
    private EditText currencyCodeEdit;
    private ClearableEditText amountEdit;
    private RelativeLayout rootLayout;
    private TextWatcher amountWatcher;
    private LinearLayout amountContainer;

    private Spinner paymentModeSpinner;
    private ArrayAdapter<String> paymentModeAdapter;
    private CheckBox termsCheckBox;
    private ImageView fingerImage;
    private LinearLayout slideContainer;
    private SmartTabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private FragmentPagerItemAdapter pagerAdapter;
    private boolean skipRefresh = false;
    private LinearLayout findRecipientLayout;
    private LinearLayout fingerContainer;
    private ScrollView scrollView;
    private ClearableEditText filterEdit;
    private ContactsSideBar contactsSideBar;
    private TextView dialogText;

    /**
     * Saved recipients shown in the grid. A fetch clears it when it starts and replaces it with
     * the parsed list when it ends. sendPayment scans it to reuse the id of a saved recipient with
     * the same number.
     */
    private ArrayList<Recipient> recipientList = new ArrayList<>();
    /**
     * Cached friends, merged with the cached contacts into recipients by LoadContactsTask. An
     * empty cache leaves it as an empty list, not null.
     */
    private ArrayList<Recipient> friendList = new ArrayList<>();
    private ListView contactsList;
    private LinearLayout titleLayout;
    private TextView title_layout_catalog;
    private LinearLayout enterPhoneLayout;
    private FloatingActionButton addRecipientButton;
    private RecipientAdapter2 contactAdapter;
    private TextView viewText;
    private RelativeLayout recipientListLayout;
    private LinearLayout topUpLayout;
    private TextView payByInfoText;
    /**
     * Set only by the spinner listener, by index into cashInModes. It stays null until the
     * payment-mode response fills the spinner, and the payment request refuses to run without it.
     */
    private CashInPaymentMode selectedPaymentMode;
    private ArrayList<CashInPaymentMode> cashInModes;
    private ArrayList<CashOutPaymentMode> cashOutModes;
    private PaymentMode paymentModeResult;
    private Recipient selectedRecipient;
    private TextView statusText;
    private LinearLayout messageContainer;
    private TextInputLayout messageInputLayout;
    private EditText messageEdit;
    private CoordinatorLayout coordinatorLayout;
    private RemittancePurchase purchaseResult;
    private SmoothProgressBar progressBar;
    private LoadingCompound loadingView;
    private HomeTabFragment navigator;
    private CountryCurrency countryCurrency;
    private String currencyCode;
    private String remittanceConfigId;
    private RemittanceService remittanceService;
    private CountryList countryListAll;
    /**
     * Amount most recently parsed by updateSummary. It goes into payment_info, collection_info and
     * the success message. Text that fails to parse leaves the previous value.
     */
    private double amount = 0.0;
    private TextView balanceText;
    private PaymentModeList paymentModeList;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result walletBalance;
    com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult;
    private LinearLayout summaryContainer;
    private LinearLayout termsContainer;
    private TextView amountText;
    private TextView serviceFeeText;
    private TextView totalText;
    private TextView termsText;
    private TextView howMuchText;
    private double totalAmount;
    private NewUserLogin newUserLogin;
    private MaterialDialog otpDialog;
    private EditText otpEdit;
    private AppCompatButton otpSubmitButton;
    private RemitOTP otpResult;
    private OtpLogin otpLoginResult;
    private String otpCode;

    /**
     * Background task that parses the recipient list. onPause cancels it while unfinished, and
     * onResume fetches again when it finds it cancelled.
     */
    private AsyncTask pendingTask;
    private AppCompatButton receiptButton;
    /**
     * Token from the password prompt, the fingerprint listener or the OTP login. It goes into the
     * auth headers of the purchase and confirm requests.
     */
    private String authToken;
    private TextView slideHintText;
    private SmsReceiver smsReceiver = new SmsReceiver();
    private LinearLayout paybyContainer;
    private LinearLayout successLayout;
    /**
     * Set when the add-recipient child opens. onViewCreated reads it so that a rebuilt view
     * reopens the contact search instead of loading the service list again.
     */
    private boolean fromFindRecipient = false;
    /**
     * Passed to every amount-formatting call in this class. Only its declaration assigns it.
     */
    private boolean groupDigits = false;
    private android.support.v4.widget.SlidingPaneLayout slidingPaneLayout;
    private LoadContactsTask loadContactsTask;

    private FragmentPagerItems pagerItems;
    private FingerprintHelper fingerprintHelper;

    /**
     * Toolbar navigation handler, also run by onRefresh. Both paths end in handleBack.
     */
    View.OnClickListener backClickListener6 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            handleBack();
        }
    };

    /**
     * Reloads the contact list when a match_contact broadcast carries IS_GET_CONTACT_FINISH set to
     * true. It is registered in onViewCreated and unregistered in onDestroy.
     */
    private final BroadcastReceiver contactMatchReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("IS_GET_CONTACT_FINISH") && intent.getBooleanExtra("IS_GET_CONTACT_FINISH", false)) {
                sendRequest(REQ_SYNC_CONTACT);
            }
        }
    };

    /**
     * Handles deactivation of a saved recipient. On status 4298 the list is fetched again with
     * removeOnLoad true, so the remaining entries stay in delete mode. Any other status, or a body
     * that fails to parse, ends delete mode for every saved entry and redraws the grid.
     */
    private class DeleteRecipientCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // When checkResponse returns false, the handler returns here and skips the rest,
            // including hiding the loading view.
            if (!AppUtils.checkResponse(response, getActivity(), RemitLocalFragment.this)) {
                return;
            }

            loadingView.hideLoading();

            String message = AppUtils.getErrorMessage(getActivity(), response);

            try {
                Gson gson = new GsonBuilder().create();
                SimpleJSON jsonObject = gson.fromJson(response.body, SimpleJSON.class);

                if (jsonObject.getStatusCode() == 4298) {

                    fetchRecipients(REQ_RECIENT_RECIPIENT, true);

                } else {
                    // Other statuses are thrown into the catch, so every failure shares the single
                    // path that ends delete mode.
                    throw new Exception(message);
                }
            } catch (Exception e) {

                // Entries flagged as new are never made removable, so both the clearing here and
                // the marking elsewhere skip them.
                for (Recipient r : recipientList) {
                    if (!r.isNewRecipient()) {
                        r.setRemovable(false);
                    }
                }

                recipientAdapter.notifyDataSetChanged();

                e.printStackTrace();

            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();

            // The recipient id was added to the body before execute, so clearing the selection
            // here does not affect the request. It does stop later steps from acting on the
            // deleted recipient.
            selectedRecipient = null;

        }
    }


    /**
     * Starts the saved-recipient list request. Only REQ_RECIENT_RECIPIENT builds a request, and
     * any other id does nothing. removeOnLoad is handed to the callback, which marks the loaded
     * entries removable after parsing so the grid reopens in delete mode.
     */
    public void fetchRecipients(final int requestId, boolean removeOnLoad) {

        RecipientListCallback request;

        switch (requestId) {

            case REQ_RECIENT_RECIPIENT:

                request = new RecipientListCallback();

                request.setUrl(getApiConfig().getRemittanceLocalListUrl(), getHostActivity());

                request.setMethod("POST");

                request.setContext(getActivity());

                request.setRemoveOnLoad(removeOnLoad);

                request.setHeaders(AppUtils.getHeaders(getActivity()));

                request.execute();

                break;

            default:
                break;

        }

    }

    /**
     * Parses the saved-recipient response off the main thread. It attaches flag image URLs from
     * countryListAll by residing country code, drops repeated mobile numbers, and then publishes
     * the result to recipientList and rebuilds the grid on the main thread.
     */
    private class RecipientListCallback extends ApiRequest {

        private boolean removeOnLoad = false;

        public void setRemoveOnLoad(boolean removeOnLoad) {

            this.removeOnLoad = removeOnLoad;

        }

        @Override
        protected void onRequestFinished() {
            super.onRequestFinished();

            loadingView.hideLoading();
        }

        @Override
        protected void onResponse(final ApiResponse response) {

            loadingView.hideLoading();

            try {

                // The parse task is kept in pendingTask so onPause can cancel it and onResume can
                // restart the fetch. A cancelled AsyncTask skips onPostExecute, so recipientList
                // then keeps the empty state onRequestStart left.
                pendingTask = new AsyncTask<Void, Void, Void>() {
                    private boolean failed = false;
                    private ArrayList<Recipient> parsed = new ArrayList<>();

                    @Override
                    protected Void doInBackground(Void... voids) {

                        if (response != null) {

                            try {

                                // A response served from cache is still parsed and shown. The
                                // notice snackbar has to be posted to the UI thread because this
                                // code runs in doInBackground.
                                if (ApiRequest.isCachedResponse(RecipientListCallback.this, response)) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (response != null)
                                                    AppUtils.showSnackbar(coordinatorLayout, "Updating", null, ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.BLACK, -1, null, -1);
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }
                                parsed.clear();


                                Gson gson = new GsonBuilder().create();
                                RecipientList recipientResult = gson.fromJson(response.body, RecipientList.class);

                                // Only status 4302 adds entries. Any other status leaves parsed
                                // empty and failed false, so the grid shows nothing and no error
                                // appears.
                                if (recipientResult.getStatusCode() == 4302) {
                                    ArrayList<Recipient> recipients = recipientResult.getRecipients();
                                    for (int i = 0; i < recipients.size(); i++) {
                                        // Recipients without a residing country code keep the flag
                                        // URL they arrived with.
                                        if (recipients.get(i).getResiding_country_code() != null) {
                                            // The loop does not stop at the first match, so when
                                            // several countries match the code, ignoring case, the
                                            // last one sets the URL.
                                            for (com.obnomex.slide.userapp.model.countrylist.Result r : countryListAll.getResult()) {
                                                if (r.getCode().equalsIgnoreCase(recipients.get(i).getResiding_country_code())) {
                                                    // A flag URL carrying the security-token query is
                                                    // cut at its first '?'. For example,
                                                    // path?x-amz-security-token=t&b=c becomes path.
                                                    if (r.getFlagImageUrl().getUrl().getO().contains("x-amz-security-token=")) {

                                                        String url = r.getFlagImageUrl().getUrl().getO().split("\\?")[0];

                                                        recipients.get(i).setFlag_image_url(url);
                                                    } else {

                                                        recipients.get(i).setFlag_image_url(r.getFlagImageUrl().getUrl().getO());
                                                    }
                                                }
                                            }
                                        }
                                        parsed.add(recipients.get(i));

                                    }
                                }

                                // keep only the first recipient for each mobile number
                                try {
                                    ArrayList<Recipient> filtered = new ArrayList<>();
                                    Recipient recp1;
                                    boolean found;
                                    boolean disAdd;
                                    // The result is one entry per mobile number, compared ignoring
                                    // case, in first-seen order. For example, numbers [A, B, A]
                                    // leave [A, B]. A recipient with a null mobile number throws,
                                    // and the catch below leaves the parsed list unfiltered.
                                    for (int i = 0; i < parsed.size(); i++) {
                                        recp1 = parsed.get(i);
                                        found = false;
                                        // The first match in this scan settles whether recp1's
                                        // number is already in filtered. The second match breaks
                                        // out, because further matches would change nothing.
                                        for (Recipient r2 : parsed) {
                                            if (recp1.getMobile_number().compareToIgnoreCase(r2.getMobile_number()) == 0) {
                                                if (!found) {
                                                    found = true;
                                                    disAdd = false;
                                                    for (Recipient r3 : filtered) {
                                                        if (r3.getMobile_number().compareToIgnoreCase(recp1.getMobile_number()) == 0) {
                                                            disAdd = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!disAdd) {
                                                        filtered.add(parsed.get(i));
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                        }

                                    }

                                    // This replaces the parsed list with the filtered one.
                                    // onPostExecute then moves it into the field on the main
                                    // thread.
                                    parsed = filtered;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                // A failure part-way through keeps the entries added so far in
                                // parsed and sets failed, which makes onPostExecute show the
                                // server's message.
                                failed = true;
                            }

                        } else {
                            failed = true;

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        loadingView.hideLoading(true);

                        loadingView.hideLoading();

                        // The field is replaced rather than appended to, so entries the server no
                        // longer returns disappear from the grid.
                        recipientList = parsed;

                        if (failed) {
                            String message = null;
                            try {
                                message = AppUtils.getErrorMessage(getActivity(), response);

                                // A non-null response shows its error message in a snackbar. A
                                // null response puts the message, or the default error when there
                                // is none, into the loading view.
                                if (response != null) {
                                    AppUtils.showSnackbar(coordinatorLayout, AppUtils.getErrorMessage(getActivity(), response), null, ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.BLACK, -1, null, -1);
                                } else {
                                    if (!AppHelper.isEmpty(message))
                                        loadingView.showError("", message);
                                    else
                                        loadingView.showError();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            // After a deletion, removeOnLoad keeps delete mode on: every entry not
                            // flagged new is marked removable before the grid is rebuilt.
                            if (removeOnLoad) {
                                for (Recipient r : recipientList) {
                                    if (!r.isNewRecipient()) {
                                        r.setRemovable(true);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }

                        setupContactList();

                    }
                }.execute();


            } catch (Exception e) {

                e.printStackTrace();
            }

        }


        @Override
        protected void onRequestStart() {
            // Clearing and redrawing when the request starts empties the grid while the request is
            // in flight.
            loadingView.showLoading();

            try {
                recipientList.clear();
                setupContactList();
            } catch (Exception e) {

            }

        }

    }

    /**
     * Saves the recipient on the server before paying, unless recipientList already holds an entry
     * with the same id, compared ignoring case. In that case the payment request is sent at once.
     * Entries whose id is null throw inside the loop, and its catch skips them.
     */
    private void addRecipient(final int requestId, Recipient r) {

        ApiRequest request;

        switch (requestId) {
            case REQ_ADD_RECIPIENT:
                boolean isExists = false;
                for (Recipient rp : recipientList) {
                    try {
                        if (r.getId().compareToIgnoreCase(rp.getId()) == 0) {
                            isExists = true;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!isExists) {

                    request = new AddRecipientCallback();

                    request.setUrl(getApiConfig().getRemittanceRecipientLocalAddUrl(), getHostActivity());

                    request.setContext(getActivity());

                    request.setMethod("POST");

                    if (r != null && !AppHelper.isEmpty(r.getId())) {
                        request.addBodyParam("id", r.getId());
                    }


                    if (r != null) {
                        // The type is sent as non_kyc or kyc only when it equals that value
                        // exactly. Anything else, including the blank recipient created for a
                        // typed number, is sent as non_member.
                        if (r.getType().equals("non_kyc")) {
                            request.addBodyParam("recipient_type", "non_kyc");
                        } else if (r.getType().equals("kyc")) {
                            request.addBodyParam("recipient_type", "kyc");
                        } else {
                            request.addBodyParam("recipient_type", "non_member");
                        }

                        request.addBodyParam("mobile_number", r.getMobile_number());

                        request.addBodyParam("dialing_code", r.getDialing_code());

                    } else {
                        request.addBodyParam("mobile_number", r.getMobile_number());

                        request.addBodyParam("dialing_code", r.getDialing_code());
                        request.addBodyParam("recipient_type", "non_member");
                    }

                    try {
                        // The photo sent is the avatar string when it is present, otherwise the
                        // profile image name when that is non-empty. Any exception here is
                        // ignored, so a missing photo does not stop the request.
                        if (!AppHelper.isEmpty(r.getAvatar())) {
                            request.addBodyParam("photo_image_url", r.getAvatar());

                        } else {
                            if (r != null && r.getProfileImageUrl() != null) {
                                if (!AppHelper.isEmpty(r.getProfileImageUrl().getName()))
                                    request.addBodyParam("photo_image_url", r.getProfileImageUrl().getName());
                            }

                        }
                    } catch (Exception e) {

                    }


                    request.addBodyParam("alias", r.getAlias());

                    request.setHeaders(AppUtils.getHeaders(getActivity()));

                    request.execute();
                } else {

                    // reuse the id of the already saved recipient
                    selectedRecipient.setId(r.getId());

                    sendRequest(REQ_SEND_PAYMENT);
                }
                break;
        }

    }

    /**
     * Builds and executes one ApiRequest per id, each paired with the callback class whose
     * onResponse takes the next step. REQ_SYNC_CONTACT runs the local contact load instead of a
     * request, and an unknown id does nothing.
     */
    private void sendRequest(final int requestId) {

        ApiRequest request;

        switch (requestId) {

            case REQ_OTP_LOGIN:

                request = new OtpLoginCallback();

                request.setContext(getActivity());

                request.setUrl(getApiConfig().getTransactionOtpLoginUrl(), getHostActivity());

                request.addBodyParam("otp_type", "sms");

                // otpCode is set by the OTP dialog's submit button just before this request is
                // sent.
                request.addBodyParam("otp_code", otpCode);

                request.setHeaders(AppUtils.getHeaders(getActivity()));

                request.execute();

                break;

            case REQ_OTP_REQUEST:

                request = new OtpRequestCallback();

                request.setContext(getActivity());

                // The first OTP request and the resend use the same URL and headers. Only the
                // callback differs: the first opens the OTP dialog on success, and the resend only
                // restarts the countdown.
                request.setUrl(getApiConfig().getOtpSendUrl(), getHostActivity());

                request.setHeaders(AppUtils.getHeaders(getActivity()));

                request.execute();

                break;

            case REQ_OTP_RESEND:

                request = new ResendOtpCallback();

                request.setContext(getActivity());

                request.setUrl(getApiConfig().getOtpSendUrl(), getHostActivity());

                request.setHeaders(AppUtils.getHeaders(getActivity()));

                request.execute();

                break;

            case REQ_REMITTANCE_SERVICE:

                request = new RemittanceServiceCallback();

                request.setUrl(ServiceUrls.getInstance(getActivity()).getRemittanceServiceListUrl(), getHostActivity());

                request.setMethod("get");

                request.setContext(getActivity());

                // The service list is cached under a fixed key with the 1800 lifetime, so repeated
                // openings can be served from cache. RecipientListCallback shows its own notice
                // for such responses.
                request.setCache(getActivity(), true, "getServiceList", 1800);

                request.setCacheEnabled(true);

                request.setHeaders(AppUtils.getHeaders(getActivity()));

                request.execute();

                break;

            case REQ_PAYMENT_MODE:

                request = new PaymentModeCallback();

                request.setUrl(getApiConfig().getPaymentModeUrl(), getHostActivity());

                request.setContext(getActivity());

                request.setMethod("get");

                // The cache key ends with remittanceConfigId, so each config keeps its own cached
                // payment modes. showConfirmation sets that id before it sends this request and
                // skips the request when the id is empty.
                request.setCache(getActivity(), true, "CashInCashOutByRemittanceID" + remittanceConfigId, 1800);

                request.setHeaders(AppUtils.getHeaders(getActivity()));

                request.addQueryParam("id", remittanceConfigId);

                request.setCacheEnabled(true);

                request.execute();

                break;

            case REQ_SEND_PAYMENT:

                request = new PurchaseRemittanceCallback();

                request.setUrl(getApiConfig().getRemittanceRequestUrl(), getHostActivity());

                request.setContext(getActivity());

                request.setMethod("POST");

                try {

                    JSONObject jsonExtInfoPayment = new JSONObject();

                    // Without a payment mode, this return leaves sendRequest after the toast, so
                    // the headers are never set and the request is never executed.
                    if (selectedPaymentMode == null) {
                        AppHelper.showToast(getActivity(), getString(R.string.pleaseselectpaymentmode));
                        return;
                    }

                    jsonExtInfoPayment.put("payment_code", selectedPaymentMode.getPaymentCode());

                    // findCountryCode turns the short currency code back into a country-currency
                    // code. It gives an empty string when no entry matches.
                    jsonExtInfoPayment.put("country_currency_code", findCountryCode(currencyCode));

                    jsonExtInfoPayment.put("amount", amount);

                    // payment_info and collection_info carry the same three fields: payment code,
                    // country-currency code and amount. Each is sent as a serialized JSON string
                    // in a body parameter.
                    request.addBodyParam("payment_info", jsonExtInfoPayment.toString());

                    JSONObject jsonExtInfoCollection = new JSONObject();

                    jsonExtInfoCollection.put("payment_code", selectedPaymentMode.getPaymentCode());

                    jsonExtInfoCollection.put("country_currency_code", findCountryCode(currencyCode));

                    jsonExtInfoCollection.put("amount", amount);

                    request.addBodyParam("collection_info", jsonExtInfoCollection.toString());

                    if (!AppHelper.isEmpty(messageEdit.getText().toString())) {
                        request.addBodyParam("remarks", messageEdit.getText().toString());
                    }

                    // selectedRecipient's id was set just before, either copied from a matching
                    // saved recipient in sendPayment or taken from the AddRecipientCallback
                    // response.
                    request.addBodyParam("recipient_id", selectedRecipient.getId());

                    request.addBodyParam("remittance_config_id", remittanceConfigId);

                } catch (Exception e) {

                    e.printStackTrace();
                }

                // Like the confirm call, this uses auth headers built with authToken. The other
                // requests use the plain headers.
                request.setHeaders(AppUtils.getAuthHeaders(getActivity(), authToken));

                request.execute();

                break;

            case REQ_SYNC_CONTACT:
                loadContacts();
                break;


            case REQ_REMOVE_RECIPIENT:

                request = new DeleteRecipientCallback();

                request.setContext(getActivity());

                request.setUrl(getApiConfig().getRecipientDeactivateUrl(), getHostActivity());

                request.setHeaders(AppUtils.getHeaders(getActivity()));

                request.setMethod("POST");

                // DeleteRecipientCallback clears selectedRecipient once the request starts, after
                // this id has already been copied into the body.
                request.addBodyParam("recipient_id", selectedRecipient.getId());

                request.execute();

                break;

            default:
                break;
        }
    }

    /**
     * Merged and sorted contacts and friends for the contact tab. It is null until
     * LoadContactsTask first runs, and once set, loadContacts shows it again without reloading.
     */
    private ArrayList<Recipient> recipients;

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    /**
     * A recipient set before the view is created makes onViewCreated open directly on the detail
     * step.
     */
    public void setSelectedRecipient(Recipient r) {
        selectedRecipient = r;
    }

    public void setUserLogin(NewUserLogin login) {
        this.newUserLogin = login;
    }

    /**
     * A refresh acts like the toolbar back arrow and goes through handleBack.
     */
    @Override
    public void onRefresh() {
        this.backClickListener6.onClick(null);
    }

    /**
     * Handles the purchase response. On status 4152, a payment code containing CA ends directly at
     * the success view, and any other code needs the confirm call with the new remittance id.
     * Other statuses toast the server message, and a body that fails to parse shows the generic
     * error.
     */
    private class PurchaseRemittanceCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            loadingView.hideLoading();

            // Closing the slide pane resets the gesture whatever the outcome, so the user can
            // slide again after an error.
            slidingPaneLayout.closePane();

            if (response != null) {

                try {
                    Gson gson = new GsonBuilder().create();
                    // The parsed purchase is kept because the receipt buttons later read its
                    // transaction id.
                    purchaseResult = gson.fromJson(response.body, RemittancePurchase.class);

                    if (purchaseResult.getStatusCode() == 4152) {

                        if (selectedPaymentMode.getPaymentCode().contains("CA")) {
                            showSuccess();
                        } else {
                            confirmRemittance(REQ_CONFIRM_REMITTANCE, purchaseResult.getResult().getRemittance().getId());
                        }
                    } else {

                        AppHelper.showToast(getActivity(), (String) purchaseResult.getMessage());
                    }

                } catch (Exception e) {
                    AppHelper.showGenericError(getActivity());
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Builds recipients in two passes. The first uses the cached contacts and friends and is shown
     * at once. Then the host activity's contactsData, when non-empty, is saved to the contact
     * cache, and the second pass rebuilds the list from the refreshed cache. Each pass adds
     * contacts before friends and orders them with sortContacts.
     */
    private class LoadContactsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Friends come from the cache key used by the friends screen. A missing cache
                // becomes an empty list so the size checks below do not throw.
                friendList = AppUtils.getCachedRecipients(getActivity(), "FragmentFriends_getfriend");
                if (friendList == null) friendList = new ArrayList<>();


                ArrayList<Recipient> contacts = null;

                try {
                    contacts = AppUtils.getCachedRecipients(getActivity(), "RemitLocalFragment_getcontact");
                } catch (Exception e) {

                    e.printStackTrace();
                }

                recipients = new ArrayList<>();

                // With neither cached contacts nor friends, recipients stays an empty list and the
                // contact tab shows nothing.
                if (contacts != null) {

                    if (friendList.size() > 0) {

                        recipients.addAll(contacts);

                        recipients.addAll(friendList);

                        sortContacts();
                    } else {
                        recipients.addAll(contacts);
                        sortContacts();
                    }

                } else if (friendList.size() > 0) {

                    recipients.addAll(friendList);

                    sortContacts();
                }

                // The first pass is posted to the main thread so cached contacts appear before the
                // slower save and reload finish. Its adapter holds the list object that exists at
                // that moment. The second pass assigns a new list, which only onPostExecute
                // displays.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupContactList2();
                    }
                });


                // Saving contactsData first means the cache read right after it returns the
                // freshly saved contacts.
                if (!AppHelper.isEmpty(getHostActivity().contactsData)) {
                    AppUtils.saveContacts(getActivity(), getHostActivity().contactsData, true);

                    try {
                        contacts = AppUtils.getCachedRecipients(getActivity(), "RemitLocalFragment_getcontact");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else {
                    try {
                        contacts = AppUtils.getCachedRecipients(getActivity(), "RemitLocalFragment_getcontact");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                recipients = new ArrayList<>();
                if (contacts != null) {

                    if (friendList.size() > 0) {

                        recipients.addAll(contacts);

                        recipients.addAll(friendList);

                        sortContacts();
                    } else {
                        recipients.addAll(contacts);
                        sortContacts();
                    }

                } else if (friendList.size() > 0) {

                    recipients.addAll(friendList);

                    sortContacts();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Hides the progress bar and rebinds the list to the second-pass result.
            progressBar.setVisibility(View.GONE);

            setupContactList2();
        }
    }

    /**
     * Orders recipients by alias and gives each one a sort letter: the upper-cased first character
     * when it is A to Z, and '#' otherwise or when there is no usable name. It then reorders by
     * sort letter and flags the first recipient of each letter as a section for the side bar. For
     * example, aliases Bob, amy and 9x get B, A and #, end ordered 9x, amy, Bob, and each one
     * becomes a section.
     */
    private void sortContacts() {
        Collections.sort(recipients, new Comparator<Recipient>() {
            @Override
            public int compare(Recipient r1, Recipient r2) {
                try {
                    // A null alias on either side makes compare throw, and the catch treats the
                    // pair as equal.
                    return r1.getAlias().compareTo(r2.getAlias());
                } catch (Exception e) {
                    return 0;
                }
            }
        });

        for (int i = 0; i < recipients.size(); i++) {
            try {
                String name;
                try {
                    name = recipients.get(i).getAlias();
                } catch (Exception e) {
                    try {
                        name = recipients.get(i).getFull_name();
                    } catch (Exception e2) {
                        throw new Exception(getString(R.string.show_error));
                    }
                }

                // A null name throws here, and so does an empty one through substring. Both land
                // in the outer catch, which sets '#'.
                String letter = name.substring(0, 1).toUpperCase();
                if (letter.matches("[A-Z]")) {
                    recipients.get(i).setSortLetters(letter.toUpperCase());
                } else {
                    recipients.get(i).setSortLetters("#");
                }
            } catch (Exception e) {
                recipients.get(i).setSortLetters("#");
            }
        }

        try {
            // Every entry got a sort letter in the loop above, so this comparison has no null to
            // meet. The sort is stable, so alias order is kept within each letter.
            Collections.sort(recipients, new Comparator<Recipient>() {
                @Override
                public int compare(Recipient r1, Recipient r2) {
                    return r1.getSortLetters().compareTo(r2.getSortLetters());
                }
            });

            ArrayList<String> letters = new ArrayList<>();
            for (Recipient r : recipients) {
                try {
                    letters.add(r.getSortLetters());
                } catch (Exception e) {
                }
            }

            // The HashSet removes repeated letters. Its order does not matter, because each letter
            // is searched for on its own.
            ArrayList<String> uniqueLetters = new ArrayList<>(new HashSet<>(letters));

            // mark the first recipient of each letter as a section header
            for (int i = 0; i < uniqueLetters.size(); i++) {
                try {
                    String letter = uniqueLetters.get(i);
                    for (int j = 0; j < recipients.size(); j++) {
                        try {
                            // Each sort letter is a single character, so this is a plain equality
                            // test. The break means only the first recipient of each letter, in
                            // sorted order, is flagged.
                            if (letter.compareToIgnoreCase(String.valueOf(recipients.get(j).getSortLetters().toUpperCase().charAt(0))) == 0) {
                                recipients.get(j).setSection(true);
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every PDU in an incoming SMS broadcast and passes each message body to autofillOtp. It
     * is registered in onResume and unregistered in onStop and onDestroy.
     */
    private class SmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdus.length; i++) {
                    String msgBody = SmsMessage.createFromPdu((byte[]) pdus[i]).getMessageBody().toString();

                    autofillOtp(msgBody);
                }
            }
        }
    }

    /**
     * Completes a remittance that needs a second step. Status 4305 shows the success view. Any
     * other status, or a body that fails to parse, toasts the server's error message when there is
     * one.
     */
    private class ConfirmRemittanceCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            loadingView.hideLoading();

            slidingPaneLayout.closePane();

            if (response != null) {

                try {
                    Gson gson = new GsonBuilder().create();
                    purchaseResult = gson.fromJson(response.body, RemittancePurchase.class);

                    if (purchaseResult.getStatusCode() == 4305) {

                        showSuccess();

                    } else {
                        String message = AppUtils.getErrorMessage(getActivity(), response);

                        if (!AppHelper.isEmpty(message))
                            AppHelper.showToast(getActivity(), message);

                        slidingPaneLayout.closePane();
                    }
                } catch (Exception e) {
                    try {
                        String message = AppUtils.getErrorMessage(getActivity(), response);

                        if (!AppHelper.isEmpty(message))
                            AppHelper.showToast(getActivity(), message);

                        slidingPaneLayout.closePane();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Only REQ_CONFIRM_REMITTANCE builds a request. It reuses the authToken of the purchase, so it
     * must run after a successful authentication.
     */
    private void confirmRemittance(final int requestId, String remittanceId) {
        ApiRequest request;

        switch (requestId) {
            case REQ_CONFIRM_REMITTANCE:
                request = new ConfirmRemittanceCallback();
                request.setUrl(getApiConfig().getRemittanceCompleteUrl(), getHostActivity());
                request.setContext(getActivity());
                request.setMethod("POST");
                request.addBodyParam("remittance_id", remittanceId);
                request.setHeaders(AppUtils.getAuthHeaders(getActivity(), authToken));
                request.execute();
                break;
        }
    }

    /**
     * Locks the amount field and shows the success panel with the formatted amount and the alias
     * already shown in the detail view. The toolbar's navigation icon is removed, which leaves the
     * close image, which pops this screen, as the way out.
     */
    private void showSuccess() {
        amountEdit.setEnabled(false);
        amountEdit.hideClearIcon();
        successLayout.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(null);
        titleText.setText(getString(R.string.payment));
        successMessageText.setText(getString(R.string.you_have_successfully_sent,
                AppUtils.formatCurrency(currencyResult, amount), aliasText.getText().toString()));
    }

    /**
     * Handles the response to saving a recipient. On status 4301 or 4296, the id of the first
     * returned recipient becomes selectedRecipient's id and the payment request is sent. Other
     * statuses toast the server message.
     */
    private class AddRecipientCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            String message = null;
            try {

                // The error message is read before parsing so that the catch can still show it
                // when parsing fails.
                message = AppUtils.getErrorMessage(getActivity(), response);

                Gson gson = new GsonBuilder().create();
                AddRecipient returnedResult = gson.fromJson(response.body, AddRecipient.class);

                if (response != null) {

                    if (returnedResult.getStatusCode() == 4301 || returnedResult.getStatusCode() == 4296) {

                        selectedRecipient.setId(returnedResult.getRecipients().get(0).getId());

                        sendRequest(REQ_SEND_PAYMENT);


                    } else {
                        AppHelper.showToast(getActivity(), returnedResult.getMessage().toString());
                    }

                } else {

                    if (!AppHelper.isEmpty(returnedResult.getMessage().toString()))
                        message = returnedResult.getMessage().toString();

                    throw new Exception(getResources().getString(R.string.show_error));

                }
            } catch (Exception e) {
                try {
                    if (!AppHelper.isEmpty(message))
                        AppHelper.showToast(getActivity(), message);
                } catch (Exception e2) {

                }

            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Loads the remittance service list. On status 4201, the first service's id and the whole list
     * are written to preferences on a background task, and then recipient loading starts. Every
     * other outcome shows the server message, or the default error, in the loading view.
     */
    private class RemittanceServiceCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();

            try {
                String message = AppUtils.getErrorMessage(getActivity(), response);

                boolean isExceptionRaised = AppUtils.checkResponse(response, getActivity(), RemitLocalFragment.this);

                // When checkResponse returns false and there is a message, the message is shown
                // and parsing is still attempted. When it returns false and there is no message,
                // the handler stops.
                if (!isExceptionRaised) {

                    if (!AppHelper.isEmpty(message)) {

                        loadingView.showError("", message);
                    } else {
                        return;
                    }
                }

                Gson gson = new GsonBuilder().create();
                remittanceService = gson.fromJson(response.body, RemittanceService.class);
                if (remittanceService.getStatusCode() == 4201) {


                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            AppPreferences.getInstance(getActivity()).setRemittanceServiceId(remittanceService.getResult().get(0).getId());
                            AppPreferences.getInstance(getActivity()).setRemittanceService(remittanceService);
                            return null;
                        }
                    });

                    loadRecipients();
                } else {
                    throw new Exception(getResources().getString(R.string.show_error));
                }


            } catch (Exception e) {
                try {
                    if (!AppHelper.isEmpty(AppUtils.getErrorMessage(getActivity(), response))) {

                        loadingView.showError("", AppUtils.getErrorMessage(getActivity(), response));

                    } else {
                        loadingView.showError();
                    }
                } catch (Exception e2) {
                    loadingView.showError();
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();

            try {
                recipientList.clear();
                setupContactList();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sets currencyCode and currencyResult. Without a default wallet, currencyCode is the target
     * code of the first service whose source code, before its '-', equals the user's host country.
     * With a wallet, it is the wallet's country-currency code. currencyResult is matched on that
     * full code, and only afterwards is currencyCode cut down. For example, XX-ABC matches the
     * XX-ABC entry and then becomes ABC.
     */
    private void loadCurrency() {

        if (walletBalance == null) {

            String defaultCountry = newUserLogin.getResult().getUser().getHostAddress().getCountry();

            // When no service matches, currencyCode keeps whatever value it had before.
            for (com.obnomex.slide.userapp.model.remittance_service.Result r : remittanceService.getResult()) {
                if (r.getFromCountryCurrencyCode().split("[-]")[0].equals(defaultCountry)) {
                    currencyCode = r.getToCountryCurrencyCode();
                    break;
                }
            }

        } else {
            currencyCode = walletBalance.getCountryCurrencyCode();
        }


        try {
            for (
                    com.obnomex.slide.userapp.model.countrycurrency.Result r
                    : countryCurrency.getResult()) {
                if (r.getCode().compareToIgnoreCase(currencyCode) == 0) {
                    currencyResult = r;
                    break;
                }
            }
        } catch (Exception e) {

        }

        // The short code is what selectRemittanceService compares against the second half of each
        // service's codes. A code without '-' becomes an empty string.
        currencyCode = extractCurrency(currencyCode);
        currencyCodeEdit.setText(currencyCode);
        currencyCodeEdit.setHint(currencyCode);
        currencyCodeEdit.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.Black));
        currencyCodeEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.Black));
    }


    /**
     * On status string 9200, stores the cash-in and cash-out modes and fills the spinner with one
     * label per cash-in mode in server order. Spinner positions therefore index cashInModes
     * directly. The EWA mode is labelled with the app string followed by Wallet, and the other
     * modes use their names from the cached paymentModeList.
     */
    public class PaymentModeCallback extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            if (!AppUtils.checkResponse(response, getActivity(), RemitLocalFragment.this)) {
                return;
            }

            loadingView.hideLoading();

            try {
                Gson gson = new GsonBuilder().create();
                paymentModeResult = gson.fromJson(response.body, PaymentMode.class);

                if (paymentModeResult.getStatusCode().equalsIgnoreCase("9200")) {

                    cashInModes = paymentModeResult
                            .getResult().getCashInPaymentMode();

                    cashOutModes = paymentModeResult
                            .getResult().getCashOutPaymentMode();

                    String paymentLabel = null;
                    paymentModeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item);
                    paymentModeAdapter.clear();
                    for (CashInPaymentMode c : cashInModes) {
                        paymentLabel = AppUtils.getPaymentModeName(c.getPaymentCode(), paymentModeList);
                        if (c.getPaymentCode().equalsIgnoreCase("EWA")) {
                            paymentLabel = getActivity().getResources().getString(R.string.slide) + " Wallet";
                        }
                        paymentModeAdapter.add(paymentLabel);
                    }

                    paymentModeAdapter
                            .setDropDownViewResource(
                                    android.R.layout
                                            .simple_spinner_dropdown_item);
                    paymentModeSpinner.setAdapter(paymentModeAdapter);

                    // Selects the first entry, which the spinner listener maps to cashInModes
                    // index 0, the mode the summary and the payment use.
                    paymentModeSpinner.setSelection(0, true);

                }
            } catch (Exception e) {

                if (getActivity() != null) {
                    AppUtils.handleException(getActivity(), e);
                }

            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();

        }
    }

    /**
     * Wires the screen's listeners and must run after bindViews, because every field it touches is
     * filled there. It also starts a background read of the country list that builds the language
     * settings and the terms link.
     */
    private void setupListeners() {

        // Replaces this screen with a receipt for the transaction id in purchaseResult, so a
        // purchase must have completed.
        receiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.popFragment();

                ReceiptFragment receiptFragment = new ReceiptFragment();
                receiptFragment.setReceiptListener(navigator);
                receiptFragment.setLoadingEnabled(false);
                receiptFragment.setTransactionId(purchaseResult.getResult().getTransaction().getTransactionID());


                navigator.pushFragment(receiptFragment);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.popFragment();
            }
        });

        viewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This text view works as a receipt link when its text equals the view_receipt
                // string and as a submit trigger otherwise. showRecipientDetail sets it to the
                // enter_password string when fingerprint is on.
                if (viewText.getText().toString()
                        .equalsIgnoreCase(getString(R.string.view_receipt))) {

                    navigator.popFragment();

                    ReceiptFragment receiptFragment = new ReceiptFragment();
                    receiptFragment.setReceiptListener(navigator);
                    receiptFragment.setLoadingEnabled(false);
                    receiptFragment.setTransactionId(purchaseResult.getResult().getTransaction().getTransactionID());


                    navigator.pushFragment(receiptFragment);
                } else {
                    submitAmount();
                }
            }
        });

        filterEdit.setOnTextListener(new ClearableEditText.OnTextListener() {
            @Override
            public void onTextChanged(String content) {
                if (contactAdapter != null) {
                    contactAdapter.getFilter().filter(content);
                }

            }
        });

        removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dropping the selection and returning to the selection step also reloads the
                // saved recipients.
                selectedRecipient = null;
                showRecipientSelection();

            }
        });

        // Shows the fingerprint or slide control only while the amount field has text. After every
        // edit it also refreshes the fee summary and the amount label.
        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                    fingerContainer.setVisibility(View.GONE);
                    slideContainer.setVisibility(View.GONE);
                    if (fingerprintHelper != null) fingerprintHelper.stopListening();
                } else {
                    updateSlideVisibility();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // Any edit hides a top-up prompt left by an earlier insufficient-balance
                    // check, until the next check shows it again.
                    payByInfoText.setVisibility(View.GONE);
                    topUpLayout.setVisibility(View.GONE);
                    updateSummary();


                    if (AppHelper.isEmpty(s.toString())) {
                        amountText.setText("");
                    } else {
                        // Commas are stripped before parsing, so a grouped value gives the same
                        // label.
                        amountText.setText(AppUtils.formatCurrency(currencyResult, Double.parseDouble(s.toString().replace(",", "")), 2, groupDigits) + " " + currencyCode);
                    }


                } catch (Exception e) {

                }
            }
        };

        amountEdit.addTextChangedListener(amountWatcher);

        // On focus loss and on focus gain alike, a non-empty amount is normalised and rewritten
        // with formatAmount. For IDR the separators are exchanged first. Losing focus also hides
        // the clear icon, and gaining focus refreshes it. Each setText also fires amountWatcher.
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {

                    if (!AppHelper.isEmpty(amountEdit.getText().toString())) {

                        // IDR amounts: swap the '.' and ',' separators before parsing
                        if (currencyResult.getCurrencyCode().equalsIgnoreCase("IDR")) {
                            // With both separators present, the last '.' and the last ',' trade
                            // places. For example, 1.000,5 becomes 1,000.5, and the reformat below
                            // strips the comma and parses 1000.5. With only commas, each comma
                            // becomes '.', so 12,5 becomes 12.5.
                            char[] chars = amountEdit.getText().toString().toCharArray();
                            int dotIndex = -1;
                            int commaIndex = -1;
                            char dotValue = ' ';
                            for (int i = 0; i < chars.length; i++) {
                                if (chars[i] == '.') {
                                    dotValue = chars[i];
                                    dotIndex = i;
                                } else if (chars[i] == ',') {
                                    commaIndex = i;
                                }
                            }
                            if (dotIndex != -1 && commaIndex != -1) {
                                chars[dotIndex] = chars[commaIndex];
                                chars[commaIndex] = dotValue;
                                amountEdit.setText(new String(chars));
                            } else {
                                amountEdit.setText(amountEdit.getText().toString().replaceAll(",", "\\."));
                            }
                        }

                        amountEdit.setText(AppUtils.
                                formatAmount(currencyResult, Double.parseDouble(amountEdit.getText().toString().replace(",", "")), 2, groupDigits));

                    }

                    amountEdit.hideClearIcon();
                } else {

                    if (!AppHelper.isEmpty(amountEdit.getText().toString())) {

                        if (currencyResult.getCurrencyCode().equalsIgnoreCase("IDR")) {
                            char[] chars = amountEdit.getText().toString().toCharArray();
                            int dotIndex = -1;
                            int commaIndex = -1;
                            char dotValue = ' ';
                            for (int i = 0; i < chars.length; i++) {
                                if (chars[i] == '.') {
                                    dotValue = chars[i];
                                    dotIndex = i;
                                } else if (chars[i] == ',') {
                                    commaIndex = i;
                                }
                            }
                            if (dotIndex != -1 && commaIndex != -1) {
                                chars[dotIndex] = chars[commaIndex];
                                chars[commaIndex] = dotValue;
                                amountEdit.setText(new String(chars));
                            } else {
                                amountEdit.setText(amountEdit.getText().toString().replaceAll(",", "\\."));
                            }
                        }

                        amountEdit.setText(AppUtils.
                                formatAmount(currencyResult, Double.parseDouble(amountEdit.getText().toString().replace(",", "")), 2, groupDigits));


                    }

                    amountEdit.updateIcon();


                }

            }
        });




        // The back key on the amount field goes through handleBack. Returning true stops the key
        // from reaching the activity as well.
        amountEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:

                            handleBack();
                            return true;

                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // Maps the spinner position to cashInModes by index and recalculates the summary. The
        // balance line is shown only for EWA with a known wallet. For EWA without a wallet it
        // keeps its previous visibility.
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                selectedPaymentMode = cashInModes.get(position);
                try {
                    updateSummary();
                } catch (Exception e) {
                }

                if (selectedPaymentMode.getPaymentCode().equals("EWA")) {
                    if (walletBalance != null) {
                        balanceText.setVisibility(View.VISIBLE);

                        String pre = getString(R.string.bal);

                        String balance = pre + AppUtils.formatCurrency(currencyResult, walletBalance.getBalance(), 2, groupDigits) + " " + currencyCode;

                        balanceText.setText(balance);
                    }

                } else {
                    balanceText.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Checking the terms box is what reveals the slider, and unchecking hides it again.
        termsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (termsCheckBox.isChecked()) {
                    slideContainer.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after the newly visible slider has been laid
                    // out and fullScroll can reach it.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    slideContainer.setVisibility(View.GONE);

                }
            }
        });

        // Opening the slide pane is the payment gesture. With EWA and an amount above the wallet
        // balance, for example 150 against 100, the slider is replaced by the top-up prompt and
        // the pane closes. Otherwise submitAmount runs. When walletBalance is null, the comparison
        // throws, the catch ignores it, and submitAmount runs.
        AppUtils.setupSlideToPay(getActivity(), rootView, slidingPaneLayout, slideHintText,
                new android.support.v4.widget.SlidingPaneLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {


                    }

                    @Override
                    public void onPanelOpened(View panel) {

                        try {
                            if ("EWA".equals(selectedPaymentMode.getPaymentCode()) && Double.parseDouble(amountEdit.getText().toString().replace(",", "")) > walletBalance.getBalance()) {

                                slideContainer.setVisibility(View.GONE);
                                payByInfoText.setVisibility(View.VISIBLE);
                                topUpLayout.setVisibility(View.VISIBLE);
                                topUpLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The top-up screen replaces this one and is given the
                                        // user, the navigator and its lastRequestCode.
                                        navigator.popFragment();
                                        TopUpRequestFragment topUpRequestFragment = new TopUpRequestFragment();
                                        topUpRequestFragment.setUserLogin(newUserLogin);
                                        topUpRequestFragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                                        topUpRequestFragment.setHostNavigator(navigator);
                                        navigator.pushFragment(topUpRequestFragment);
                                    }
                                });
                                slidingPaneLayout.closePane();
                                return;
                            }
                        } catch (Exception e) {
                        }

                        submitAmount();

                    }

                    @Override
                    public void onPanelClosed(View panel) {


                    }
                });


        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Starting from a new list means the settings never pile up from earlier screen
                // setups.
                settings = new ArrayList<Setting>();
                countryList = AppPreferences.getInstance(getActivity()).getCountryList();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                try {
                    for (com.obnomex.slide.userapp.model.countrylist.Result r : countryList.getResult()) {
                        // Only the first country whose code equals the user's host country,
                        // ignoring case, gives its languages.
                        if (newUserLogin.getResult().getUser().getHostAddress().getCountry().toString().compareToIgnoreCase(r.getCode()) == 0) {

                            for (Language l : r.getLanguages()) {
                                Setting s = new Setting();
                                s.setLang(l);
                                s.setCountry(r);
                                settings.add(s);
                            }

                            break;
                        }
                    }
                    String defCode = AppPreferences.getInstance(getActivity()).getLanguageCode();

                    // The last setting whose language code equals the stored code, ignoring case,
                    // wins. With no match, language and countryResult stay null.
                    if (settings.size() > 0) {
                        for (Setting s : settings) {
                            if (s.getLangcode().compareToIgnoreCase(defCode) == 0) {
                                language = s.getLang();
                                countryResult = s.getCountry();
                            }
                        }
                    }
                    termsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The page opens only when a country matched, with its code and the
                            // language code filled into the template.
                            if (countryResult != null) {
                                WebFragment2 web = new WebFragment2();
                                web.setTitle(getString(R.string.tnc));
                                web.setMode(2);

                                web.setUrl(String.format(tncUrlTemplate, countryResult.getCode(), language.getCode()));
                                navigator.navigateToChild(web);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

    }

    /**
     * Submit path for the slider and the view text. Paying by EWA beyond the wallet balance is
     * blocked with a toast and the top-up prompt. An empty amount only closes the pane. Otherwise
     * startAuth asks for the password, and its submit checks the balance again with commas
     * stripped, stores the text as authToken and calls sendPayment.
     */
    private void submitAmount() {
        try {
            if ("EWA".equals(selectedPaymentMode.getPaymentCode()) && Double.parseDouble(amountEdit.getText().toString()) > walletBalance.getBalance()) {
                AppHelper.showToast(getActivity(), getActivity().getString(R.string.slide_insufficient_balance));
                payByInfoText.setVisibility(View.VISIBLE);
                topUpLayout.setVisibility(View.VISIBLE);
                topUpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopUpRequestFragment topUpRequestFragment = new TopUpRequestFragment();
                        topUpRequestFragment.setUserLogin(newUserLogin);
                        topUpRequestFragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                        topUpRequestFragment.setHostNavigator(navigator);
                        navigator.pushFragment(topUpRequestFragment);
                    }
                });
                slidingPaneLayout.closePane();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        com.throrinstudio.android.common.libs.validator.Validate farea = new com.throrinstudio.android.common.libs.validator.Validate(amountEdit);
        farea.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();

        validator.addValidates(farea);

        boolean valid = validator.validate();

        if (valid) {

            // ask for the password before sending
            startAuth(new TextActionListener() {
                @Override
                public void onCancelled() {

                }

                // Clearing the password prompt closes the pane so the slider is reset. Cancelling
                // leaves it as it is.
                @Override
                public void onClear() {
                    slidingPaneLayout.closePane();
                }

                @Override
                public void onQueryChanged(String s) {

                }

                @Override
                public void onQuerySubmitted(String s) {
                    try {
                        if ("EWA".equals(selectedPaymentMode.getPaymentCode()) && Double.parseDouble(amountEdit.getText().toString().replace(",", "")) > walletBalance.getBalance()) {
                            slideContainer.setVisibility(View.GONE);
                            payByInfoText.setVisibility(View.VISIBLE);
                            topUpLayout.setVisibility(View.VISIBLE);
                            topUpLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    navigator.popFragment();
                                    navigator.pushFragment(new TopUpRequestFragment());
                                }
                            });

                            slidingPaneLayout.closePane();

                            return;
                        } else {
                            payByInfoText.setVisibility(View.GONE);
                            topUpLayout.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The pane is closed before sending so the slider is reset, and the entered
                    // text becomes the token for the purchase headers.
                    slidingPaneLayout.closePane();
                    authToken = s;
                    try {
                        sendPayment();
                        AppUtils.trackEvent(getActivity(), "Remittance-Local", "Send Money", "");
                    } catch (Exception e) {

                    }
                }
            });

        } else {
            slidingPaneLayout.closePane();
        }
    }

    /**
     * Fingerprint counterpart of submitAmount. It repeats the wallet check and the empty-amount
     * check, then calls sendPayment directly with no password prompt, because the fingerprint
     * listener has already set authToken.
     */
    private void submitWithValidation() {
        try {
            if ("EWA".equals(selectedPaymentMode.getPaymentCode()) && Double.parseDouble(amountEdit.getText().toString().replace(",", "")) > walletBalance.getBalance()) {
                AppHelper.showToast(getActivity(), getActivity().getString(R.string.slide_insufficient_balance));
                payByInfoText.setVisibility(View.VISIBLE);
                topUpLayout.setVisibility(View.VISIBLE);
                topUpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopUpRequestFragment topUpRequestFragment = new TopUpRequestFragment();
                        topUpRequestFragment.setUserLogin(newUserLogin);
                        topUpRequestFragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                        topUpRequestFragment.setHostNavigator(navigator);
                        navigator.pushFragment(topUpRequestFragment);
                    }
                });
                slidingPaneLayout.closePane();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        com.throrinstudio.android.common.libs.validator.Validate farea = new com.throrinstudio.android.common.libs.validator.Validate(amountEdit);
        farea.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();

        validator.addValidates(farea);

        boolean valid = validator.validate();

        if (valid) {

            sendPayment();
        } else {

            slidingPaneLayout.closePane();
        }
    }

    /**
     * Resolves the recipient id before paying. When a saved recipient matches selectedRecipient on
     * dialing code and mobile number, both ignoring case, its id is copied and the payment request
     * is sent. Otherwise addRecipient saves the recipient first, and its callback sends the
     * payment. An empty amount ends here without any request.
     */
    private void sendPayment() {
        com.throrinstudio.android.common.libs.validator.Validate farea = new com.throrinstudio.android.common.libs.validator.Validate(amountEdit);
        farea.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

        com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();

        validator.addValidates(farea);

        boolean valid = validator.validate();

        if (valid) {

            for (Recipient r : recipientList) {

                try {
                    boolean matchCC = false;
                    boolean isSameMobile = false;

                    // A saved entry with a null dialing code or number throws, and the catch skips
                    // it.
                    matchCC = r.getDialing_code().compareToIgnoreCase(selectedRecipient.getDialing_code()) == 0 ? true : false;
                    isSameMobile = r.getMobile_number().compareToIgnoreCase(selectedRecipient.getMobile_number()) == 0 ? true : false;

                    if (matchCC && isSameMobile) {

                        selectedRecipient.setId(r.getId());

                        sendRequest(REQ_SEND_PAYMENT);

                        return;

                    }
                } catch (Exception e) {

                }
            }

            // recipient not saved yet: add it first
            if (isSlideFriend) {
                addRecipient(REQ_ADD_RECIPIENT, selectedRecipient);

            } else {

                addRecipient(REQ_ADD_RECIPIENT, selectedRecipient);
            }

        }
    }

    /**
     * Creates two tabs, recent and contact, both backed by RecentTabFragment. The page listener
     * only switches layouts: tab 0 shows the saved-recipient grid, tab 1 shows the contact search,
     * and both are hidden while a recipient is selected.
     */
    private void setupTabs() {
        try {

            pagerItems = new FragmentPagerItems(getActivity());

            pagerItems.add(FragmentPagerItem.of(getString(R.string.recent), RecentTabFragment.class));

            pagerItems.add(FragmentPagerItem.of(getString(R.string.contact), RecentTabFragment.class));

            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        recipientListLayout.setVisibility(View.VISIBLE);
                        fingerContainer.setVisibility(View.GONE);
                        findRecipientLayout.setVisibility(View.GONE);
                    } else {
                        recipientListLayout.setVisibility(View.GONE);
                        findRecipientLayout.setVisibility(View.VISIBLE);
                    }

                    if (selectedRecipient != null) {
                        recipientListLayout.setVisibility(View.GONE);
                        findRecipientLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        // The adapter is built even when tab setup threw. In that case pagerItems may still be
        // null.
        pagerAdapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), pagerItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);


    }

    /**
     * Returns the code of the first entry whose currency code equals the given code, ignoring
     * case, or an empty string when none does.
     */
    private String findCountryCode(String currencyCode) {

        String countryCode = "";
        for (com.obnomex.slide.userapp.model.countrycurrency.Result r : countryCurrency.getResult()) {
            if (r.getCurrencyCode().compareToIgnoreCase(currencyCode) == 0) {
                countryCode = r.getCode();
                break;
            }
        }

        return countryCode;
    }

    /**
     * Picks the first service whose source and target codes both end, after their '-', with
     * exactly currencyCode, and stores its id. For example, ABC matches XX-ABC to YY-ABC but not
     * XX-ABC to YY-DEF. getDisplayRate is called only so that a throw from it clears the id. With
     * no match, the id keeps its previous value.
     */
    private void selectRemittanceService() {

        for (com.obnomex.slide.userapp.model.remittance_service.Result r : remittanceService.getResult()) {
            if (currencyCode.equals(r.getFromCountryCurrencyCode().split("-")[1]) && currencyCode.equals(r.getToCountryCurrencyCode().split("-")[1])) {
                remittanceConfigId = r.getId();
                try {
                    r.getDisplayRate();

                } catch (Exception e) {

                    remittanceConfigId = null;
                }
                break;
            }
        }
    }

    /**
     * Returns the part after the first '-', for example ABC from XX-ABC. Null, empty or dash-free
     * input gives an empty string.
     */
    private String extractCurrency(String currencyCode) {

        String val = "";

        if (!AppHelper.isEmpty(currencyCode)) {
            if (currencyCode.contains("-")) {
                String arr[] = currencyCode.split("[-]");
                val = arr[1];
            }
        }

        return val;
    }

    /**
     * Returns the layout to the recipient-list step and refreshes the edit label's visibility to
     * match.
     */
    private void showRecipientListView() {
        messageContainer.setVisibility(View.GONE);
        recipientListLayout.setVisibility(View.VISIBLE);
        recipientDetailLayout.setVisibility(View.GONE);
        fingerContainer.setVisibility(View.GONE);
        slideContainer.setVisibility(View.GONE);
        topUpLayout.setVisibility(View.VISIBLE);
        payByInfoText.setVisibility(View.VISIBLE);
        lineDivider.setVisibility(View.GONE);
        updateMenuStatus();
    }

    /**
     * Chooses the back step from what is visible. With the contact search showing, it clears the
     * selection and the search and returns to the list. With the list hidden, as on the detail or
     * success step, it clears the selection, returns to selection and reloads contacts. With the
     * list showing, it leaves through the host activity. Clearing the amount first fires
     * amountWatcher, which hides the pay controls.
     */
    public void handleBack() {

        AppUtils.hideKeyboard(getActivity());

        amountEdit.setText("");

        amountEdit.clearFocus();

        fingerContainer.setVisibility(View.GONE);

        slideContainer.setVisibility(View.GONE);

        if (findRecipientLayout.getVisibility() == View.VISIBLE) {

            selectedRecipient = null;

            showRecipientListView();
            showRecipientSelection();
            filterEdit.setText("");
            findRecipientLayout.setVisibility(View.GONE);


        } else if (recipientListLayout.getVisibility() == View.GONE) {
            selectedRecipient = null;

            showRecipientSelection();

            sendRequest(REQ_SYNC_CONTACT);

        } else {

            // verifyEnabled is cleared before the host's back handling runs.
            verifyEnabled = false;

            getHostActivity().onBackPressed();
        }


    }

    /**
     * The edit/done label is hidden while the contact search or the slider is showing.
     */
    public void updateMenuStatus() {
        if (findRecipientLayout.getVisibility() == View.VISIBLE || slideContainer.getVisibility() == View.VISIBLE) {
            menuStatusText.setVisibility(View.GONE);
        } else {
            menuStatusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing the watcher before adding it again keeps exactly one copy attached, however many
     * times the confirmation step is shown.
     */
    private void focusAmountInput() {
        amountEdit.removeTextChangedListener(amountWatcher);

        amountEdit.addTextChangedListener(amountWatcher);

        amountEdit.setEnabled(true);

        amountEdit.updateIcon();

        amountEdit.requestFocus();

        // Puts the cursor after any existing text so typing appends to it.
        amountEdit.setSelection(amountEdit.getText().length());
    }

    /**
     * Shows exactly one pay control: the fingerprint container when the session has fingerprint
     * enabled on API 23 or later, and the slider otherwise.
     */
    private void updateSlideVisibility() {
        if (UserSession.getInstance(getActivity()).isFingerprintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerContainer.setVisibility(View.VISIBLE);
            slideContainer.setVisibility(View.GONE);
        } else {
            slideContainer.setVisibility(View.VISIBLE);
            fingerContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Switches to the detail step for selectedRecipient. It fills in the number, alias and avatar,
     * clears the amount and message, and then hands over to showConfirmation, which may send the
     * user back to selection when no service matches the currency.
     */
    private void showRecipientDetail() {

        messageContainer.setVisibility(View.VISIBLE);
        recipientListLayout.setVisibility(View.GONE);
        recipientDetailLayout.setVisibility(View.VISIBLE);

        // With fingerprint on, the status text and view text change to the fingerprint prompt and
        // the password link, and the slider stays hidden.
        if (UserSession.getInstance(getActivity()).isFingerprintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusText.setText(R.string.pay_with_touch_id);
            viewText.setText(R.string.enter_password);
            slideContainer.setVisibility(View.GONE);
            ImageUtils.loadDrawableResource(getActivity(), R.drawable.finger_blue, fingerImage);
        }

        tabLayout.setVisibility(View.GONE);
        titleText.setText(getString(R.string.confirm_payment));

        if (selectedRecipient != null) {

            if (!AppHelper.isEmpty(selectedRecipient.getMobile_number())) {
                if (!AppHelper.isEmpty(selectedRecipient.getDialing_code())) {
                    // A dialing code is shown with a leading '+', so code 44 and number 7000
                    // display as +44 7000.
                    bankDetailsText.setText("+" + selectedRecipient.getDialing_code() + " " + selectedRecipient.getMobile_number());
                } else {
                    bankDetailsText.setText(selectedRecipient.getMobile_number());
                }
            }

            if (!AppHelper.isEmpty(selectedRecipient.getAlias())) {
                aliasText.setText(selectedRecipient.getAlias());
            }

            // Avatar source order: the recipient profile image's getM URL when that object exists,
            // otherwise the avatar string, otherwise the profile image's getM URL. A local photo
            // URI takes precedence over all of these, and a text avatar from the alias is the
            // fallback.
            String avatarUrl = "";

            if (selectedRecipient.getRecipientProfileImageUrl() != null) {
                try {
                    avatarUrl = selectedRecipient.getRecipientProfileImageUrl().getUrl().getM();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!AppHelper.isEmpty(selectedRecipient.getAvatar())) {
                    try {
                        avatarUrl = selectedRecipient.getAvatar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        avatarUrl = selectedRecipient.getProfileImageUrl().getUrl().getM();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!AppHelper.isEmpty(selectedRecipient.getPhotoUri())) {
                ImageUtils.loadImage(getActivity(), selectedRecipient.getPhotoUri(), avatarImage);
            } else if (!AppHelper.isEmpty(avatarUrl)) {

                ImageUtils.loadImage(getActivity(), avatarUrl, avatarImage, R.drawable.slide_image_avatar);
            } else {

                AppUtils.setTextAvatar(getActivity(), selectedRecipient.getAlias(), selectedRecipient.getAlias(), avatarImage);
            }
        }

        // Clearing the amount fires amountWatcher, which hides the pay controls until a new amount
        // is typed.
        amountEdit.setText("");
        messageEdit.setText("");

        topUpLayout.setVisibility(View.GONE);
        payByInfoText.setVisibility(View.GONE);


        lineDivider.setVisibility(View.VISIBLE);
        showConfirmation();
    }

    /**
     * Resets to the selection step. It shows the first tab, reloads the saved recipients, hides
     * the payment sections and unchecks the terms box.
     */
    private void showRecipientSelection() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(0);
        loadRecipients();
        titleText.setText(getString(R.string.select_a_recipient));
        recipientListLayout.setVisibility(View.VISIBLE);
        recipientDetailLayout.setVisibility(View.GONE);
        fingerContainer.setVisibility(View.GONE);
        messageContainer.setVisibility(View.GONE);
        amountContainer.setVisibility(View.GONE);
        paybyContainer.setVisibility(View.GONE);
        summaryContainer.setVisibility(View.GONE);
        termsContainer.setVisibility(View.GONE);
        slideContainer.setVisibility(View.GONE);
        topUpLayout.setVisibility(View.GONE);
        payByInfoText.setVisibility(View.GONE);

        // Unchecking means the slider appears again only after the terms box is checked again.
        termsCheckBox.setChecked(false);
        updateMenuStatus();
    }

    /**
     * Reads the payment mode names, the default wallet, the country currencies and the country
     * list from preferences off the main thread, and only then fetches the saved recipients. The
     * order matters because the recipient parser reads countryListAll for flag URLs, and
     * loadCurrency reads the wallet and the currencies.
     */
    private void loadRecipients() {

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                paymentModeList = AppPreferences.getInstance(getActivity()).getPaymentModeList();

                walletBalance = AppUtils.getDefaultWallet(getActivity());

                countryCurrency = AppPreferences.getInstance(getActivity()).getCountryCurrency();

                countryListAll = AppPreferences.getInstance(getActivity()).getCountryList();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                loadingView.hideLoading();

                if (recipientList == null || friendList == null) {
                    recipientList = new ArrayList<Recipient>();
                    fetchRecipients(REQ_RECIENT_RECIPIENT, false);
                } else {
                    if (skipRefresh) {
                        fetchRecipients(REQ_RECIENT_RECIPIENT, false);
                        skipRefresh = false;
                    } else {
                        fetchRecipients(REQ_RECIENT_RECIPIENT, false);

                        // The grid is drawn from the list held before the fetch, and the fetch
                        // later replaces that list and redraws.
                        if (recipientList.size() > 0) {
                            recipientGrid.setVisibility(View.VISIBLE);
                            recentText.setVisibility(View.GONE);
                            lineDivider.setVisibility(View.GONE);
                        } else {
                            recipientGrid.setVisibility(View.GONE);
                            recentText.setVisibility(View.GONE);
                            lineDivider.setVisibility(View.GONE);
                        }


                        if (recipientList != null && recipientAdapter != null) {
                            recipientAdapter.setRecipients(recipientList);
                            recipientAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });
    }

    /**
     * Recomputes amount, fee and total from the amount field. The cash-out fee uses the last
     * cash-out mode whose code equals the recipient's payment code, or null when none does. The
     * cash-in fee is computed from the amount, the selected mode and that cash-out fee. For
     * example, amount 100 with fees 2 and 3 shows a fee of 5 and a total of 105. Nothing changes
     * until a payment mode is selected.
     */
    private void updateSummary() {

        try {

            if (selectedPaymentMode != null) {

                if (!AppHelper.isEmpty(amountEdit.getText().toString())) {
                    // Commas are stripped before parsing, so a grouped value such as "1,000"
                    // gives the same amount. Text that still fails leaves the summary and amount
                    // unchanged.
                    double parsedAmount = Double.parseDouble(amountEdit.getText().toString().replace(",", ""));
                    amount = parsedAmount;

                    CashOutPaymentMode cashOutMode = null;

                    for (CashOutPaymentMode mode : cashOutModes) {
                        if (selectedRecipient.getPayment_code().equals(mode.getPaymentCode())) {
                            cashOutMode = mode;
                        }
                    }

                    double serviceFee = AppUtils.getCashOutFee(parsedAmount, cashOutMode);

                    double serviceFee2 = AppUtils.getCashInFee(parsedAmount, selectedPaymentMode, serviceFee);

                    serviceFeeText.setText(AppUtils.formatCurrency(currencyResult, serviceFee + serviceFee2, 2, groupDigits) + " " + currencyCode);

                    totalAmount = parsedAmount + serviceFee + serviceFee2;

                    totalText.setText(AppUtils.formatCurrency(currencyResult, totalAmount, 2, groupDigits) + " " + currencyCode);

                } else {
                    serviceFeeText.setText("");
                    totalText.setText("");
                }

            }


        } catch (Exception e) {

        }
    }

    /**
     * The order matters. loadCurrency sets currencyCode, selectRemittanceService needs it to find
     * remittanceConfigId, and the payment-mode request needs that id for its query and its cache
     * key. With no id, a toast and a return to selection end the step.
     */
    private void showConfirmation() {
        amountContainer.setVisibility(View.VISIBLE);
        paybyContainer.setVisibility(View.VISIBLE);
        loadCurrency();
        selectRemittanceService();

        if (AppHelper.isEmpty(remittanceConfigId)) {
            AppHelper.showToast(getActivity(), getString(R.string.slide_error_currency_not_activated));
            showRecipientSelection();
            slideContainer.setVisibility(View.GONE);
            topUpLayout.setVisibility(View.GONE);
            lineDivider.setVisibility(View.GONE);

            return;
        }
        focusAmountInput();

        sendRequest(REQ_PAYMENT_MODE);
        updateMenuStatus();

    }

    /**
     * With fromContactList false, the passed recipient is ignored and a blank non_member recipient
     * is created. fromFindRecipient is set so that, if this view is rebuilt after the child
     * returns, onViewCreated reopens the contact search.
     */
    public void openAddRecipient(Recipient recipient, boolean fromContactList) {

        if (!fromContactList) {
            recipient = new Recipient();
            recipient.setType("non_member");
        }

        fromFindRecipient = true;
        findRecipientLayout.setVisibility(View.VISIBLE);

        AddRecipientFragment recipientFragment = new AddRecipientFragment();
        recipientFragment.setRecipient(recipient);
        recipientFragment.setRemitLocalFragment(this);
        navigator.navigateToChild(recipientFragment);
    }


    /**
     * Returning true from onDown claims the gesture, so the later events of the same touch reach
     * this listener.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Only inflates the layout and keeps its root. Views are looked up later in onViewCreated
     * through bindViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.remitlocalfragment_layout, container, false);

        rootView = v;

        return v;
    }

    /**
     * Handles the first OTP request. On status 3048 it cancels any running countdown, stores the
     * resend interval and the expiry from the server's resend period in minutes, starts the SMS
     * countdown and opens the dialog. On 3003 an alert shows the message and reopens the dialog
     * when it is not showing. Other statuses show the message.
     */
    public class OtpRequestCallback extends ApiRequest {

        @Override
        protected void onResponse(final ApiResponse response) {
            loadingView.hideLoading();
            String message = null;
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);

                boolean isExceptionRaised = AppUtils.checkResponse(response, getActivity(), RemitLocalFragment.this);

                if (!isExceptionRaised) {
                    throw new Exception(getString(R.string.show_error));
                }

                Gson gson = new GsonBuilder().create();

                otpResult = gson.fromJson(response.body, RemitOTP.class);

                if (otpResult.getStatusCode() == 3048) {

                    cancelOtpTimer();

                    // The period is read as minutes, so a period of 2 gives 2 * 60 * 1000 = 120000
                    // milliseconds, and the expiry below is two minutes from now.
                    long interval = Integer.parseInt(otpResult.getResult().getResendPeriod()) * 60 * 1000;

                    AppPreferences.getInstance(getActivity()).setOtpResendInterval(interval);

                    Calendar c = Calendar.getInstance();

                    c.add(Calendar.MINUTE, Integer.parseInt(otpResult.getResult().getResendPeriod()));

                    long expiry = c.getTimeInMillis();

                    AppPreferences.getInstance(getActivity()).setOtpExpiry(expiry);

                    startOtpCountdown("SMS");

                    showOtpDialog();

                } else if (otpResult.getStatusCode() == 3003) {
                    AppHelper.showAlertDialog(getActivity(), "", message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                            if (!otpDialog.isShowing()) {
                                showOtpDialog();
                            }
                        }
                    });
                } else {
                    AppHelper.showMessageDialog(getActivity(), "", message);
                }


            } catch (final Exception e) {
                try {
                    if (!AppHelper.isEmpty(message))
                        AppHelper.showMessageDialog(getActivity(), "", message);
                } catch (Exception e2) {

                }

            }

        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles a resend from the open dialog. On status 3048 it restarts the timer exactly as the
     * first request does but opens no new dialog. Any other status shows the error message.
     */
    public class ResendOtpCallback extends ApiRequest {

        @Override
        protected void onResponse(final ApiResponse response) {
            loadingView.hideLoading();
            String message = null;
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);
                boolean isExceptionRaised = AppUtils.checkResponse(response, getActivity(), RemitLocalFragment.this);

                if (!isExceptionRaised) {
                    throw new Exception(getString(R.string.show_error));
                }
                Gson gson = new GsonBuilder().create();

                otpResult = gson.fromJson(response.body, RemitOTP.class);

                if (otpResult.getStatusCode() == 3048) {


                    cancelOtpTimer();

                    long interval = Integer.parseInt(otpResult.getResult().getResendPeriod()) * 60 * 1000;

                    AppPreferences.getInstance(getActivity()).setOtpResendInterval(interval);

                    Calendar c = Calendar.getInstance();

                    c.add(Calendar.MINUTE, Integer.parseInt(otpResult.getResult().getResendPeriod()));

                    long expiry = c.getTimeInMillis();

                    AppPreferences.getInstance(getActivity()).setOtpExpiry(expiry);

                    startOtpCountdown("SMS");

                    // show the server's message through the error path below
                    if (!AppHelper.isEmpty(otpResult.getMessage().toString())) {
                        message = otpResult.getMessage().toString();
                    }

                    throw new Exception(getResources().getString(R.string.show_error));
                }

                AppHelper.showMessageDialog(getActivity(), "", message);
            } catch (final Exception e) {
                try {
                    if (!AppHelper.isEmpty(message))
                        AppHelper.showMessageDialog(getActivity(), "", message);
                } catch (Exception e2) {

                }
            }

        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the OTP login. Status 3019 turns the OTP into an access token and sends the payment
     * with it. Any other status shows an alert and reopens the OTP dialog so the user can try
     * again.
     */
    public class OtpLoginCallback extends ApiRequest {

        @Override
        protected void onResponse(final ApiResponse response) {
            loadingView.hideLoading();
            String message = null;
            try {
                message = AppUtils.getErrorMessage(getActivity(), response);

                boolean isExceptionRaised = AppUtils.checkResponse(response, getActivity(), RemitLocalFragment.this);

                if (!isExceptionRaised) {
                    throw new Exception(getString(R.string.show_error));
                }

                Gson gson = new GsonBuilder().create();

                otpLoginResult = gson.fromJson(response.body, OtpLogin.class);

                if (otpLoginResult.getStatusCode() == 3019) {
                    authToken = otpLoginResult.getResult().getAccess().getToken();
                    sendPayment();
                } else {

                    AppHelper.showAlertDialog(getActivity(), "", message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                            if (!otpDialog.isShowing()) {
                                showOtpDialog();
                            }
                        }
                    });
                }

            } catch (final Exception e) {
                try {
                    if (!AppHelper.isEmpty(message))
                        AppHelper.showMessageDialog(getActivity(), "", message);
                } catch (Exception e2) {

                }

            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Splits the SMS body on single spaces. When the first word equals the sender string, the
     * seventh word minus its last character is typed into the OTP field and submitted. For
     * example, a seventh word of 123456. gives 123456. A shorter message, or one that arrives
     * before any dialog exists, throws and is only logged.
     */
    private void autofillOtp(String fragment) {

        try {
            String msgArr[] = fragment.split(" ");

            if (msgArr[0].equalsIgnoreCase(getString(R.string.slide_sms_sender))) {
                String code = msgArr[6].substring(0, msgArr[6].length() - 1);
                otpEdit.setText(code);
                otpSubmitButton.performClick();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on each call and rebinds otpEdit and otpSubmitButton, so autofillOtp
     * fills the most recent dialog.
     */
    private void showOtpDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.slide_one_time_pwd));
        builder.titleColor(getResources().getColor(R.color.slide_primary_color));
        builder.titleGravity(GravityEnum.CENTER);
        builder.customView(R.layout.remit_otp_popup, true);

        otpDialog = builder.build();
        View dialogView = otpDialog.getCustomView();

        otpSubmitButton = (AppCompatButton) dialogView.findViewById(R.id.btnSubmit);
        TextView resendText = (TextView) dialogView.findViewById(R.id.tvResend);

        otpEdit = (EditText) dialogView.findViewById(R.id.etOTP);
        otpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyboard is hidden once six characters are typed, which matches the minimum
                // length checked on submit.
                if (s.length() == 6) {
                    ImageUtils.hideKeyboard(getActivity());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The resend request runs from the action callback that requestOtp is given.
                requestOtp("SMS", new SimpleListener() {
                    @Override
                    public void onAction() {
                        sendRequest(REQ_OTP_RESEND);
                    }
                });
            }
        });

        otpSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.throrinstudio.android.common.libs.validator.Validate otpField = new com.throrinstudio.android.common.libs.validator.Validate(otpEdit);
                otpField.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));
                otpField.addValidator(new MinLengthValidator(getActivity(), getString(R.string.min_length), 6));

                com.throrinstudio.android.common.libs.validator.Form validator = new com.throrinstudio.android.common.libs.validator.Form();
                validator.addValidates(otpField);

                // Requires a non-empty code of at least six characters. The dialog then closes,
                // and the code is kept in otpCode for the login request.
                if (validator.validate()) {
                    otpDialog.dismiss();
                    otpCode = otpEdit.getText().toString();
                    sendRequest(REQ_OTP_LOGIN);
                }
            }
        });

        otpDialog.show();
    }

    /**
     * Restarts the recipient fetch when onPause cancelled its parse task, and registers the SMS
     * receiver for OTP autofill while the screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingTask != null && pendingTask.isCancelled()) {
            pendingTask = null;
            fetchRecipients(REQ_RECIENT_RECIPIENT, false);
        }
        try {
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            getActivity().registerReceiver(smsReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up in this order: the fingerprint helper, the contact-match receiver, then bindViews,
     * setupListeners and setupTabs, because the later steps use the views bindViews fills. It then
     * takes one of three entry paths: a preset recipient opens the detail step, a return from the
     * add-recipient child reopens the contact search, and otherwise the service list loads and the
     * edit/done toggle is wired.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        if (UserSession.getInstance(getActivity()).isFingerprintEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A successful fingerprint stores its token and goes through submitWithValidation,
            // which skips the password prompt.
            fingerprintHelper = createFingerprintAuth(new TextActionListener() {
                @Override
                public void onCancelled() {

                }

                @Override
                public void onClear() {

                }

                @Override
                public void onQueryChanged(String s) {

                }

                @Override
                public void onQuerySubmitted(String s) {
                    authToken = s;
                    submitWithValidation();
                }
            });
        }

        IntentFilter i = new IntentFilter();
        i.addAction("match_contact");
        getActivity().registerReceiver(contactMatchReceiver2, i);

        bindViews();

        setupListeners();

        setupTabs();

        if (selectedRecipient != null) {
            fromFindRecipient = false;
            recipientListLayout.setVisibility(View.GONE);
            findRecipientLayout.setVisibility(View.GONE);

            setupContactList();
            showRecipientListView();
            showRecipientDetail();
        } else {
            sendRequest(REQ_SYNC_CONTACT);

            if (fromFindRecipient) {
                fromFindRecipient = false;
                findRecipientLayout.setVisibility(View.VISIBLE);
                setupContactList();
                showRecipientListView();
            } else {
                sendRequest(REQ_REMITTANCE_SERVICE);
                menuStatusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {

                            // The label switches between the edit and done strings. In edit mode
                            // every saved recipient not flagged new is removable, so tapping it
                            // asks for deletion instead of opening it.
                            if (menuStatusText.getText().toString().equalsIgnoreCase(getString(R.string.edit))) {
                                menuStatusText.setText(getString(R.string.done));
                                for (Recipient r : recipientList) {
                                    if (!r.isNewRecipient()) {
                                        r.setRemovable(true);
                                    }
                                }
                                recipientAdapter.notifyDataSetChanged();
                            } else {
                                menuStatusText.setText(getString(R.string.edit));
                                for (Recipient r : recipientList) {
                                    if (!r.isNewRecipient()) {
                                        r.setRemovable(false);
                                    }
                                }
                                recipientAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            AppUtils.handleException(getActivity(), e);
                        }
                    }
                });

            }
        }

    }

    /**
     * An unfinished parse task is cancelled so onResume can fetch again. A finished one is simply
     * dropped.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            if (pendingTask != null && pendingTask.getStatus() != AsyncTask.Status.FINISHED)
                pendingTask.cancel(true);
            else
                pendingTask = null;
        } catch (Exception e) {

        }
    }

    /**
     * Stops fingerprint listening and the SMS receiver while the screen is not visible. Failures,
     * such as unregistering twice, are only logged.
     */
    @Override
    public void onStop() {
        super.onStop();

        try {

            if (fingerprintHelper != null) fingerprintHelper.stopListening();

            if (smsReceiver != null) {
                getActivity()
                        .unregisterReceiver(smsReceiver);
            }

            if (pendingTask != null)
                pendingTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {

            if (pendingTask != null)
                pendingTask.cancel(true);

            getActivity().unregisterReceiver(contactMatchReceiver2);

            if (smsReceiver != null) {
                getActivity()
                        .unregisterReceiver(smsReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On API 23 or later without the contacts permission, it only requests it, with request code
     * 1990. Otherwise LoadContactsTask builds the list on the first call, and later calls show the
     * existing recipients again through setupContactList2.
     */
    public void loadContacts() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                            1990);

                } else {

                    if (recipients == null) {
                        loadContactsTask = new LoadContactsTask();
                        AppUtils.executeTask(loadContactsTask);
                    } else
                        setupContactList2();


                }
            } else {

                if (recipients == null) {
                    loadContactsTask = new LoadContactsTask();

                    AppUtils.executeTask(loadContactsTask);

                } else
                    setupContactList2();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views from rootView and attaches the listeners that need nothing beyond the
     * views themselves. It must run before setupListeners and setupTabs, which use these fields.
     */
    public void bindViews() {
        receiptButton = (AppCompatButton) rootView.findViewById(R.id.btnReceipt);
        successImage = (ImageView) rootView.findViewById(R.id.ivSuccess);
        closeImage = (ImageView) rootView.findViewById(R.id.ivClose);
        successMessageText = (TextView) rootView.findViewById(R.id.tvSuccMess);
        closeImage.setBackgroundDrawable(AppUtils.getSelectableBackground(getActivity()));
        successLayout = (LinearLayout) rootView.findViewById(R.id.LLSuccess);
        fingerContainer = (LinearLayout) rootView.findViewById(R.id.LLfingerContaint);
        fingerImage = (ImageView) rootView.findViewById(R.id.ivFinger);
        statusText = (TextView) rootView.findViewById(R.id.tvStatus);
        viewText = (TextView) rootView.findViewById(R.id.tvView);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.smarttab);
        viewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewpager);
        addRecipientButton = (FloatingActionButton) rootView.findViewById(R.id.fabAddRecipient);

        enterPhoneLayout = (LinearLayout) rootView.findViewById(R.id.LLEnterPhone);

        // Tapping the enter-phone row opens the add-recipient child with a blank non_member
        // recipient.
        enterPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddRecipient(null, false);
            }
        });

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        progressBar = (SmoothProgressBar) rootView.findViewById(R.id.spbContact);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        titleText = (TextView) rootView.findViewById(R.id.tbTitle);

        // The toolbar's navigation click goes to backClickListener6, and from there to handleBack.
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener6, this);

        menuStatusText = (TextView) rootView.findViewById(R.id.tvMenuStatus);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

        contactsSideBar = (ContactsSideBar) rootView.findViewById(R.id.sbContacts);

        dialogText = (TextView) rootView.findViewById(R.id.tvDialog);

        contactsList = (ListView) rootView.findViewById(R.id.lvContacts);

        topUpLayout = (LinearLayout) rootView.findViewById(R.id.LLTopUp);

        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        title_layout_catalog = (TextView) rootView.findViewById(R.id.title_layout_catalog);

        filterEdit = (ClearableEditText) rootView.findViewById(R.id.actFilter);

        recipientListLayout = (RelativeLayout) rootView.findViewById(R.id.llReciList);
        recipientDetailLayout = (LinearLayout) rootView.findViewById(R.id.llReciDetail);
        avatarContainer = (LinearLayout) rootView.findViewById(R.id.LLimgAvatar);
        recipientGrid = (GridView) rootView.findViewById(R.id.gvReci);
        avatarImage = (ImageView) rootView.findViewById(R.id.imgAvatar);
        countryImage = (ImageView) rootView.findViewById(R.id.imgCountry);

        aliasText = (TextView) rootView.findViewById(R.id.tvAlias);
        bankDetailsText = (TextView) rootView.findViewById(R.id.tvBankDetails);
        recentText = (TextView) rootView.findViewById(R.id.tvRecent);
        removeText = (TextView) rootView.findViewById(R.id.tvRemove);
        removeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        lineDivider = rootView.findViewById(R.id.vLine1);

        recipientContainer = (LinearLayout) rootView.findViewById(R.id.llReciContainer);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.RLRoot);

        payByInfoText = (TextView) rootView.findViewById(R.id.tvPayByInfo);

        howMuchText = (TextView) rootView.findViewById(R.id.tvRemitHowMuch);
        amountContainer = (LinearLayout) rootView.findViewById(R.id.llAmountContainer);

        currencyCodeEdit = (EditText) rootView.findViewById(R.id.etFromCurrencyCode);
        amountEdit = (ClearableEditText) rootView.findViewById(R.id.etFromAmount);
        amountEdit.setClearFocus(true);


        paybyContainer = (LinearLayout) rootView.findViewById(R.id.llPaybyContainer);
        paymentModeSpinner = (Spinner) rootView.findViewById(R.id.spPaymentMode);

        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
        amountText = (TextView) rootView.findViewById(R.id.tvAmount);
        serviceFeeText = (TextView) rootView.findViewById(R.id.tvServiceFee);
        totalText = (TextView) rootView.findViewById(R.id.tvTotal);

        summaryContainer = (LinearLayout) rootView.findViewById(R.id.llSummaryContainer);

        termsContainer = (LinearLayout) rootView.findViewById(R.id.llTermContainer);
        slideContainer = (LinearLayout) rootView.findViewById(R.id.llSlideContainer);

        termsCheckBox = (CheckBox) rootView.findViewById(R.id.cbCheck);
        slidingPaneLayout = (android.support.v4.widget.SlidingPaneLayout) rootView.findViewById(R.id.splSlide);

        termsText = (TextView) rootView.findViewById(R.id.tvTerm);

        messageContainer = (LinearLayout) rootView.findViewById(R.id.LLMessageContainer);

        messageInputLayout = (TextInputLayout) rootView.findViewById(R.id.tiMessage);

        messageEdit = (EditText) rootView.findViewById(R.id.etMessage);

        // Hides the keyboard and moves focus to the root. Returning false lets the editor's
        // default handling run as well.
        messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                AppUtils.hideKeyboard(getActivity(), messageEdit);
                rootLayout.requestFocus();

                return false;
            }
        });

        AppUtils.setupHideKeyboardOnTouch(getActivity(), amountContainer, scrollView);
        AppUtils.setupHideKeyboardOnTouch(getActivity(), recipientDetailLayout, scrollView);
        AppUtils.setupHideKeyboardOnTouch(getActivity(), paybyContainer, scrollView);
        AppUtils.setupHideKeyboardOnTouch(getActivity(), recipientContainer, rootLayout);

        recipientDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
            }
        });

        findRecipientLayout = (LinearLayout) rootView.findViewById(R.id.LLFindRecipient);

        TextTranslator.getInstance(getActivity()).translateViews(howMuchText
                , titleText
                , recentText
                , aliasText
                , amountText
                , balanceText
                , bankDetailsText
                , payByInfoText
                , removeText
                , serviceFeeText
                , termsText
                , totalText
                , otpSubmitButton

        );

        // The hint is translated only when the stored language is not the default one.
        if (!AppPreferences.getInstance(getActivity()).isDefaultLanguage()) {
            String translated = TextTranslator.getInstance(getActivity()).translate(messageInputLayout.getHint().toString());
            messageInputLayout.setHint(translated);
        }


        // Applies the same empty-amount rule as amountWatcher. Fingerprint listening starts only
        // when an amount is present.
        fingerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppUtils.hideKeyboard(getActivity());
                if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                    fingerContainer.setVisibility(View.GONE);
                    slideContainer.setVisibility(View.GONE);
                    if (fingerprintHelper != null) fingerprintHelper.stopListening();
                } else {
                    updateSlideVisibility();
                    if (fingerprintHelper != null) {
                        fingerprintHelper.startListening();
                    }
                }

            }
        });

        // Done or Next hides the keyboard. With an amount, it also reformats the amount, shows the
        // pay control and starts fingerprint listening. Returning true consumes only those two
        // actions.
        amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {

                    AppUtils.hideKeyboard(getActivity());
                    if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                        fingerContainer.setVisibility(View.GONE);
                        slideContainer.setVisibility(View.GONE);
                        if (fingerprintHelper != null) fingerprintHelper.stopListening();
                    } else {
                        amountEdit.setText(AppUtils.
                                formatAmount(currencyResult, Double.parseDouble(amountEdit.getText().toString()), 2, groupDigits));
                        updateSlideVisibility();
                        if (fingerprintHelper != null) {
                            fingerprintHelper.startListening();
                        }
                    }

                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Rebuilds the grid adapter over recipientList and reads each clicked item's position from its
     * view tag. Outside edit mode a click opens the detail step. In edit mode it asks to confirm
     * deletion, and cancelling clears the selection. Returns at once when no activity is attached.
     */
    public void setupContactList() {

        if (getActivity() == null)
            return;

        if (recipientList.size() > 0) {
            recipientGrid.setVisibility(View.VISIBLE);
            recentText.setVisibility(View.GONE);
            lineDivider.setVisibility(View.GONE);
        } else {
            recipientGrid.setVisibility(View.GONE);
            recentText.setVisibility(View.GONE);
            lineDivider.setVisibility(View.GONE);
        }

        recipientAdapter = new RecipientAdapter(getActivity(), recipientList, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The position comes from the view's tag. The try block catches a missing or
                    // non-numeric tag, and the click is then only logged.
                    int position = Integer.parseInt(v.getTag().toString());


                    selectedRecipient = recipientList.get(position);

                    if (!selectedRecipient.isRemovable()) {

                        showRecipientDetail();

                        AppUtils.trackEvent(getActivity(), "Remittance-Local", "Select Existing Recipient", "");

                    } else {
                        AppHelper.showConfirmDialog(getActivity(),
                                "",
                                getString(R.string.are_you_sure_want_delete_recipient),
                                new AppHelper.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        sendRequest(REQ_REMOVE_RECIPIENT);
                                    }
                                },
                                new AppHelper.CancelCallback() {
                                    @Override
                                    public void onCancel() {
                                        selectedRecipient = null;
                                    }
                                });


                    }

                    updateMenuStatus();
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });

        recipientGrid.setAdapter(recipientAdapter);
        recipientAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the merged contacts to the list and the side bar. A picked item of the friend type
     * goes straight to the detail step. A number that already starts with '+' becomes a non_member
     * recipient and also goes to detail. Any other contact opens the add-recipient child first.
     */
    public void setupContactList2() {

        try {
            contactAdapter = new RecipientAdapter2(getActivity(), recipients);

            contactsList.setAdapter(contactAdapter);

            contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    filterEdit.setText("");

                    findRecipientLayout.setVisibility(View.GONE);

                    Recipient selectedItem = contactAdapter.getItem(position);

                    AppUtils.hideKeyboard(getActivity(), filterEdit);

                    ImageUtils.hideKeyboard(getActivity());

                    // friends already registered in the app go straight to the detail view
                    if (selectedItem.getTypeUser().compareToIgnoreCase("SLIDE Friend") == 0) {
                        selectedRecipient = selectedItem;
                        isSlideFriend = true;
                        showRecipientDetail();
                        return;
                    }

                    if (selectedItem.isiAlreadyHavePlusInFrontMobileNo()) {
                        selectedItem.setType("non_member");
                        selectedRecipient = selectedItem;

                        showRecipientDetail();
                    } else {
                        fromFindRecipient = true;
                        findRecipientLayout.setVisibility(View.VISIBLE);
                        openAddRecipient(selectedItem, true);


                    }


                }
            });

            contactsSideBar.setTextView(dialogText);

            contactsSideBar
                    .setOnTouchingLetterChangedListener(new ContactsSideBar.OnLetterChangedListener() {

                        @Override
                        public void onLetterChanged(final String alphaChar) {

                            // Searches off the main thread for the section item whose sort letter
                            // equals the touched letter, ignoring case, and scrolls the list to
                            // it. With no such item the list stays where it is.
                            AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                                int position = -1;


                                @Override
                                protected Void doInBackground(Void... params) {

                                    try {
                                        for (int i = 0; i < contactAdapter.getCount(); i++) {
                                            if (contactAdapter.getItem(i).getSortLetters().compareToIgnoreCase(String.valueOf(alphaChar.charAt(0))) == 0 && contactAdapter.getItem(i).isSection()) {
                                                position = i;
                                            }

                                        }
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);

                                    if (position != -1) {
                                        contactsList.smoothScrollToPositionFromTop(position, 0);
                                    }
                                }
                            });
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setPendingRefresh(boolean pendingRefresh) {
    }
}
