/*
 * Shows the user's QR code for receiving an e-wallet transfer and polls the server until someone
 * scans it and the money arrives. onViewCreated either loads a QR image cached under the account
 * ID or asks the server to generate one. GenerateQrCodeTask displays and caches the image, then
 * starts scan polling. ScanTask re-polls every second, passing the server's cursor, until status
 * 17035 arrives. It then switches to the waiting layout, fetches the scanner's profile and starts
 * remittance polling from the scan time. CollectionRemittanceTask polls until status 9052, then
 * shows the success screen and the wallet balance; while the fragment is paused, a poll is parked
 * in pendingPoll and onResume sends it.
 */
package app.remittance.collection;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.remit.status.ReceiptFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.qrcode.CollectionRemittance;
import com.obnomex.slide.userapp.model.qrcode.GenerateQrCode;
import com.obnomex.slide.userapp.model.qrcode.GetUser;
import com.obnomex.slide.userapp.model.qrcode.Scan;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class CollectionFragment extends PasswordVerifyFragment {
    /**
     * Action codes select a branch in sendRequest; pendingPoll stores one of them and uses -1 for
     * none, so no code may be -1.
     */
    private int ACTION_SUBMIT = 100;
    private int ACTION_POLL_COLLECTION = 101;
    private int ACTION_POLL_REMITTANCE = 102;
    private int ACTION_BALANCE = 103;
    private int ACTION_SCAN = 104;
    private View rootView;
    private Toolbar toolbar;
    private LoadingCompound loading;
    private int layoutId = R.layout.qrcode_fragment_collection;
    private ImageView slideImage;
    private TextView balanceText;
    private TextView amountText;
    private TextView senderName;
    private TextView recipientName;
    private TextView titleText;
    private TextView labelText;
    private TextView slideWalletText;
    private ImageView closeButton;
    private ImageView successIcon;
    private ImageView profileImage;
    private ImageView senderImage;
    private ImageView recipientImage;
    private ImageView qrCodeImage;
    private AppCompatButton receiptButton;
    private AppCompatButton refreshButton;
    private LinearLayout waitingLayout;
    private LinearLayout successLayout;
    private RelativeLayout qrCodeLayout;
    private HomeTabFragment host;
    private NewUserLogin loginUser;
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    private CountryCurrency countryCurrencies;
    private Scan scanResult;
    private CollectionRemittance remittance;
    private GetUser getUserResult;
    /**
     * Set true in onPause and false in onResume, so it is true while the fragment is paused; poll
     * responses read it to decide between rescheduling and deferring.
     */
    private boolean resumed;
    /**
     * Scan time from the scan result; once set, collection polling stops rescheduling, and it
     * becomes datetime_from for the remittance query.
     */
    private String createdAt;
    private SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Cursor returned by the scan endpoint and sent back as the "last" query parameter; -1 means
     * the parameter is omitted.
     */
    private int lastId = -1;
    /**
     * The poll action that was not rescheduled while paused, or -1 if none.
     */
    private int pendingPoll = -1;
    /**
     * Posts the delayed poll runnables; each runnable just re-enters sendRequest with its action.
     */
    private Handler handler = new Handler();
    private Runnable pollCollectionRunnable = new Runnable() {
        @Override
        public void run() {
            sendRequest(ACTION_POLL_COLLECTION);
        }
    };
    private Runnable pollRemittanceRunnable = new Runnable() {
        @Override
        public void run() {
            sendRequest(ACTION_POLL_REMITTANCE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because initViews looks up every child view through it.
        return rootView = inflater.inflate(layoutId, container, false);
    }

    public void setHost(HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = false;
        // Clears pendingPoll before sending, so a response that must defer again can set it
        // afresh; at most one poll is replayed.
        if (pendingPoll != -1) {
            int action = pendingPoll;
            pendingPoll = -1;
            sendRequest(action);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Login and currency list are read before initViews; loginUser supplies the account ID for
        // the cache path and the profile image.
        loginUser = AppPreferences.getInstance(getActivity()).getUserLogin();
        countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();
        initViews();
        setListeners();
        // Any exception here is swallowed, for example a missing login field or a null external
        // cache dir, and then no request is sent at all.
        try {
            // Reuse the QR image cached for this account, otherwise request a new one
            String filePath = getActivity().getExternalCacheDir().toString() + "/" + loginUser.getResult().getUser().getAccountID() + ".jpg";
            File file = new File(filePath);
            if (file.exists()) {
                ImageUtils.loadImage(getActivity(), filePath, qrCodeImage);
                try {
                    ImageUtils.loadCircularImage(getActivity(), loginUser.getResult().getUser().getProfileImageUrl().getUrl().getO(), profileImage);
                } catch (Exception e) {
                }
                // With a cached image, generation is skipped and polling starts directly, with
                // lastId still -1 so no cursor is sent.
                sendRequest(ACTION_POLL_COLLECTION);
            } else {
                sendRequest(ACTION_SUBMIT);
            }
        } catch (Exception e) {

        }

    }

    private void showUserInfo() {
        // Sender is the account that scanned (getUserResult) and recipient is the logged-in user;
        // when an image URL lookup throws, a text avatar built from the name is shown instead.
        senderName.setText(getUserResult.getResult().getName());
        try {
            ImageUtils.loadCircularImage(getActivity(), getUserResult.getResult().getProfileImageUrl().getUrl().getO(), senderImage);
        }catch (Exception e) {
            AppUtils.setTextAvatar(getActivity(), getUserResult.getResult().getName(), getUserResult.getResult().getName(), senderImage);
        }

        recipientName.setText(loginUser.getResult().getUser().getName());
        try {
            ImageUtils.loadCircularImage(getActivity(), loginUser.getResult().getUser().getProfileImageUrl().getUrl().getO(), this.recipientImage);
        } catch (Exception e) {
            AppUtils.setTextAvatar(getActivity(), loginUser.getResult().getUser().getName(), loginUser.getResult().getUser().getName(), this.recipientImage);
        }

    }

    private void saveQrImage(byte[] resource) {
        try {
            // Same path that onViewCreated checks, so writing here makes the next open reuse this
            // image; an existing file is overwritten.
            String filePath = getActivity().getExternalCacheDir().toString() + "/" + loginUser.getResult().getUser().getAccountID() + ".jpg";
            FileOutputStream fos = new FileOutputStream(filePath);
            try {
                fos.write(resource);
            } finally {
                // The finally closes the stream even when write throws; any failure is only
                // printed and leaves no file or a partial one.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });
        receiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first remittance entry's transaction ID, so remittance must already
                // hold a result; the button lives in the success layout shown by showSuccess.
                host.resetNavigationStack();
                ReceiptFragment fr = new ReceiptFragment();
                fr.setReceiptListener(host);
                fr.setLoadingEnabled(false);
                fr.setTransactionId(remittance.getResult().get(0).getTransactionID());
                host.navigateToChild(fr);
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a fresh QR code; when its bytes arrive, saveQrImage overwrites the
                // cached file.
                sendRequest(ACTION_SUBMIT);
            }
        });
    }

    /**
     * Builds one ApiRequest subclass per action and executes it; the subclass's onResponse may
     * call back into this method, which forms the polling loops. An unmatched action sends
     * nothing.
     */
    private void sendRequest(int action) {
        if (action == ACTION_SUBMIT) {
            ApiRequest r = new GenerateQrCodeTask();
            r.setContext(getActivity());
            r.setMethod("POST");
            r.setUrl(getApiConfig().getQrGenerateUrl(), null);
            // Body carries action LOCAL_TRANSFER and a message field holding the JSON string
            // {"collection_mode":"EWA"}.
            r.addBodyParam("action", "LOCAL_TRANSFER");
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("collection_mode", "EWA");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            r.addBodyParam("message", dataObj.toString());
            r.setHeaders(AppUtils.getHeaders(getActivity()));
            r.execute();
        } else if (action == ACTION_POLL_COLLECTION) {
            ApiRequest r = new ScanTask();
            r.setContext(getActivity());
            r.setMethod("get");
            r.setUrl(getApiConfig().getQrScanUrl(), null);
            if (lastId != -1) {
                r.addParam("last", lastId);
            }
            r.setHeaders(AppUtils.getHeaders(getActivity()));
            r.execute();
        } else if (action == ACTION_POLL_REMITTANCE) {
            ApiRequest r = new CollectionRemittanceTask();
            r.setUrl(getApiConfig().getRemittanceHistoryListByDateUrl(), getHostActivity());
            r.setHeaders(AppUtils.getHeaders(getActivity()));
            r.setMethod("get");
            r.setContext(getActivity());
            // Asks only for remittances since the scan time, with limit 1 on page 1, so at most
            // one entry comes back and showSuccess reads index 0.
            r.addParam("datetime_from", createdAt);
            r.addParam("limit", "1");
            r.addParam("page", "1");
            r.addParam("minimum", "1");
            r.execute();
        } else if (action == ACTION_BALANCE) {
            ApiRequest apiRequest = new EwalletBalanceTask();
            apiRequest.setUrl(getApiConfig().getEwalletsGetUrl(), null);
            apiRequest.setContext(getActivity());
            apiRequest.setMethod("get");
            // init() is called only on this request, before its headers are set.
            apiRequest.init();
            apiRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            apiRequest.execute();
        } else if (action == ACTION_SCAN) {
            ApiRequest r = new GetUserTask();
            r.setUrl(getApiConfig().getUserUrl(), getHostActivity());
            r.setContext(getActivity());
            r.setMethod("get");
            // Requires scanResult to be set by ScanTask; the scanned_by account ID selects whose
            // profile to fetch.
            r.addParam("accountID", scanResult.getResult().getQr().getScanned_by());
            r.setHeaders(AppUtils.getHeaders(getActivity()));
            r.execute();
        }
    }

    private void showQrCode(GenerateQrCode generateQrCode) {
        // A null result returns early; any later exception is swallowed, leaving whatever image
        // was shown before.
        if (generateQrCode == null) return;
        try {
            ImageUtils.loadImage(getActivity(), generateQrCode.getResult().getQr(), qrCodeImage);
            try {
                ImageUtils.loadCircularImage(getActivity(), loginUser.getResult().getUser().getProfileImageUrl().getUrl().getO(), profileImage);
            } catch (Exception e) {
            }

            // Download the QR image bytes so they can be cached on disk
            Glide.with(getActivity()).load(generateQrCode.getResult().getQr()).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                @Override
                public void onResourceReady(byte[] b, GlideAnimation<? super byte[]> c) {
                    saveQrImage(b);
                }
            });
        } catch (Exception e) {

        }
    }

    private void showSuccess() {
        try {
            titleText.setText(getString(R.string.collect));
            waitingLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            qrCodeLayout.setVisibility(View.GONE);
            // Picks the currency whose code matches the first remittance; if several match, the
            // last one wins. If none matches on a first success, currency is still null, the
            // amount line throws and the catch leaves the amount text unchanged.
            for (com.obnomex.slide.userapp.model.countrycurrency.Result access : countryCurrencies.getResult()) {
                if (access.getCode().equalsIgnoreCase(remittance.getResult().get(0).getCountry_currency_code())) {
                    currency = access;
                }
            }
            // The amount is parsed from a string and made positive, so a transaction amount of
            // "-50" displays as 50 after the currency code.
            amountText.setText(getString(R.string.you_have_successfully_received, currency.getCurrencyCode() + " " + AppUtils.formatCurrency(currency, Math.abs(Double.valueOf(remittance.getResult().get(0).getTransaction_amount())))));
        } catch (Exception e) {

        }
    }

    private void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        loading = (LoadingCompound) rootView.findViewById(R.id.ld);
        slideImage = (ImageView) rootView.findViewById(R.id.ivSlide);
        amountText = (TextView) rootView.findViewById(R.id.tvAmount);
        balanceText = (TextView) rootView.findViewById(R.id.tvBalance);
        labelText = (TextView) rootView.findViewById(R.id.tvLable);
        titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        slideWalletText = (TextView) rootView.findViewById(R.id.tvslide_wallet);
        recipientName = (TextView) rootView.findViewById(R.id.tvRecipient);
        senderName = (TextView) rootView.findViewById(R.id.tvSender);
        closeButton = (ImageView) rootView.findViewById(R.id.ivClose);
        successIcon = (ImageView) rootView.findViewById(R.id.ivSuccess);
        profileImage = (ImageView) rootView.findViewById(R.id.ivProfile);
        recipientImage = (ImageView) rootView.findViewById(R.id.ivRecipient);
        senderImage = (ImageView) rootView.findViewById(R.id.ivSender);
        qrCodeImage = (ImageView) rootView.findViewById(R.id.ivQRCode);
        receiptButton = (AppCompatButton) rootView.findViewById(R.id.btnReceipt);
        refreshButton = (AppCompatButton) rootView.findViewById(R.id.btnRefresh);
        successLayout = (LinearLayout) rootView.findViewById(R.id.LLSuccess);
        waitingLayout = (LinearLayout) rootView.findViewById(R.id.LLWaitting);
        qrCodeLayout = (RelativeLayout) rootView.findViewById(R.id.RLQRcodeContaint);
        closeButton.setBackgroundDrawable(AppUtils.getSelectableBackground(getActivity()));
        Glide.with(getActivity()).load(R.drawable.qrcode_loading).asGif().into(slideImage);
        // Forces the QR view to a 240 dp square; the cast expects the view's parent to be a
        // FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) qrCodeImage.getLayoutParams();
        lp.width = AppUtils.dpToPx(getActivity(), 240);
        lp.height = AppUtils.dpToPx(getActivity(), 240);
        qrCodeImage.setLayoutParams(lp);
        labelText.setText(String.format(getActivity().getResources().getString(R.string.scan_this_qr_code_using_cashnow_pay), getString(R.string.slide)));
        slideWalletText.setText(getString(R.string.slide) + " Wallet");
    }

    class GetUserTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            // A null response returns before hideLoading, so the loading shown in onRequestStart
            // stays up; the same happens when checkResponse returns false.
            if (response == null) return;
            try {
                if (!AppUtils.checkResponse(response, getActivity(), CollectionFragment.this)) return;
                Gson gson = new Gson();
                getUserResult = gson.fromJson(response.body, GetUser.class);
                // Only status 3024 fills the sender and recipient views; any other status or a
                // parse error just hides the loading.
                if (getUserResult.getStatus_code() == 3024) {
                    showUserInfo();
                }

            } catch (Exception e) {
            }
            loading.hideLoading();
        }

        @Override
        protected void onRequestStart() {

            loading.showLoading();
        }
    }

    public class EwalletBalanceTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            try {
                EwalletBalance ewalletBalance;
                Gson gson = new GsonBuilder().create();
                ewalletBalance = gson.fromJson(response.body, EwalletBalance.class);
                // Status 5100 lists wallets; the first whose currency code matches the remittance
                // is shown, formatted with the currency that showSuccess chose.
                if (ewalletBalance.getStatusCode() == 5100) {
                    for (com.obnomex.slide.userapp.model.ewalletbalance.Result wa : ewalletBalance.getResult()) {
                        if (wa.getCountryCurrencyCode().equalsIgnoreCase(remittance.getResult().get(0).getCountry_currency_code())) {
                            balanceText.setText(currency.getCurrencyCode() + " " + AppUtils.formatCurrency(currency, wa.getBalance()));
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected void onRequestStart() {

        }
    }

    class CollectionRemittanceTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new Gson();
                remittance = gson.fromJson(response.body, CollectionRemittance.class);
                // 9052 ends remittance polling; any other status or body schedules another
                // attempt.
                if (remittance.getStatus_code() == 9052) {
                    showSuccess();
                    // Balance is fetched only after showSuccess, since its handler reads currency
                    // and remittance set along that path.
                    sendRequest(ACTION_BALANCE);
                } else {
                    // Keep polling until the remittance arrives
                    if (!resumed) {
                        // Re-polls one second later; while paused the action is parked instead, so
                        // no request runs in the background.
                        handler.postDelayed(pollRemittanceRunnable, 1000);
                    } else {
                        pendingPoll = ACTION_POLL_REMITTANCE;
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onRequestStart() {

        }
    }

    class ScanTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new Gson();
                scanResult = gson.fromJson(response.body, Scan.class);
                // On 17035 the QR view is swapped for the waiting view and the toolbar back icon
                // is removed, leaving closeButton as the way out.
                if (scanResult.getStatus_code() == 17035) {
                    waitingLayout.setVisibility(View.VISIBLE);
                    qrCodeLayout.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                    toolbar.setNavigationIcon(null);
                    createdAt = scanResult.getResult().getQr().getCreated_at();
                    sendRequest(ACTION_SCAN);
                    // Both requests run in parallel: one loads the scanner's profile, the other
                    // starts remittance polling using createdAt from the line above.
                    sendRequest(ACTION_POLL_REMITTANCE);
                } else {
                    // Keeps the server's cursor for the next poll; a response without a result
                    // resets it, so the next poll omits "last".
                    if (scanResult.getResult() != null) {
                        lastId = scanResult.getResult().getLast();
                    } else {
                        lastId = -1;
                    }
                    // Once createdAt is set, neither branch runs, so collection polling stops for
                    // good; a parse exception in this handler also ends the loop, since the catch
                    // reschedules nothing.
                    if (!resumed && TextUtils.isEmpty(createdAt)) {
                        handler.postDelayed(pollCollectionRunnable, 1000);
                    } else if (resumed && TextUtils.isEmpty(createdAt)) {
                        pendingPoll = ACTION_POLL_COLLECTION;
                    }

                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onRequestStart() {

        }
    }

    class GenerateQrCodeTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            try {

                // A null response skips parsing, but loading is still hidden and no polling
                // starts.
                if (response != null) {
                    if (!AppUtils.checkResponse(response, getActivity(), CollectionFragment.this)) return;
                    Gson gson = new Gson();
                    GenerateQrCode generateQrCode = gson.fromJson(response.body, GenerateQrCode.class);
                    if (generateQrCode.getStatus_code() == 17032) {
                        showQrCode(generateQrCode);
                        // Polling starts only after a 17032 response, with the newly shown image.
                        sendRequest(ACTION_POLL_COLLECTION);
                    }
                }
                // Reached after any non-exception path except a false checkResponse, which returns
                // before this line.
                loading.hideLoading();
            } catch (Exception e) {
                AppUtils.logError(getActivity(), "ApplicationLoansFragment.refresh.onPostExecute", e);
                // After an exception the loading view stays visible with an error message. If getActivity()
                // returns null, nothing is shown.
                if (getActivity() == null) return;
                // Loading stays visible with an error message; if getActivity() returns null, the
                // method returns above and nothing is shown.
                loading.showLoading();
                loading.showError("", AppUtils.getErrorMessage(getActivity(), null));
                AppUtils.handleException(getActivity(), CollectionFragment.this.getClass().toString(), AppUtils.getStackTraceString(e));
            }
        }

        @Override
        protected void onRequestStart() {

            loading.showLoading();
        }
    }
}
