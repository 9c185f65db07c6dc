/*
 * Builds a full-screen dialog that shows how to top up with the payment code that was set. Callers
 * set the code, country currency, login, profile, avatar URL, fee and a host tab through setters
 * before the dialog is created. For "SEV" and "amu" it fetches the profile when none was given,
 * then requests a QR code and shows it with the user's mobile number. For "SGP" it shows the
 * user's name and mobile number without any request. The find-stores button opens a map, a page of
 * offices or a store-locator web view, depending on the tag set in setupClicks.
 */
package app.topup.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.config.ServiceUrls;
import app.base.WebFragment2;
import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.activity.MapsMarkerActivity;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.qrcode.GenerateQrCode;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.objects.ApiResponse;

public class TopUpDialogFragment extends DialogFragment {


    public void onBalanceChanged(double balance) {

    }

    private MaterialDialog dialog;

    private ImageView closeButton;


    private Result countryCurrency;

    private NewUserLogin userLogin;
    private ImageView qrCodeView;
    private TextView maxAmountView;
    private TextView serviceFeeView;
    private TextView noticeView;
    private ProfileItem profile;
    private String avatarUrl;
    private AppCompatButton findStoresButton;
    private HomeTabFragment selectedTarget;
    private MeTabFragment selectedSource;
    private TextView mobileView;
    private ImageView profileImageView;
    /**
     * Matched ignoring case in onCreateDialog, in the label choice and in the 7903 branch. It is
     * matched exactly as "amu" in the visibility check, requestForCode, showStoreView and
     * setupClicks. A mixed-case "AMU" therefore takes the non-"amu" path of those exact checks.
     */
    private String paymentCode = "";
    private final int layoutId = R.layout.fragment_top_up_with_qrcode;
    private TextView appNameView;
    private TextView mobileNumberView;
    private TextView accountNameView;
    private TextView titleView;
    private LinearLayout mobileLayout;
    private LinearLayout userInfoLayout;
    private FrameLayout qrFrame;
    private TextView amountLimitView;
    /**
     * Used, along with profileRequestCode, only to pick a branch inside requestForCode. Neither
     * value is sent with a request.
     */
    private int qrRequestCode = 100;
    private int profileRequestCode = 102;
    private View dialogView;

    /**
     * A value of zero or less makes refreshLabels show the no-fee message.
     */
    private double serviceFee = 0.0;

    public void onVisibilityChanged(boolean visible) {

    }

    public void onLoadFailed(String message) {

    }



    public void onLoadSucceeded(String message) {

    }


    /**
     * Inflates the layout, wraps it in a MaterialDialog and stretches its window to fill the
     * screen from the top. bindViews must run before setupClicks and the code branches, because
     * all of them touch the bound views.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = getActivity().getLayoutInflater().inflate(layoutId, null);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(dialogView, true);
        builder.progressIndeterminateStyle(true);
        builder.backgroundColor(getResources().getColor(R.color.white));

        dialog = builder.build();


        // The decor padding is cleared and the layout params are set to MATCH_PARENT, so the
        // custom view fills the whole window instead of the default dialog size.
        Window window = dialog.getWindow();
        View view = window.getDecorView();
        view.setPadding(0,0,0,0);

        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);


        bindViews();
        setupClicks();
        // The QR view reads the mobile number from the profile, so the profile is fetched first
        // when none was set. ProfileRequest then chains on to the QR request.
        if(paymentCode.equalsIgnoreCase("SEV") || paymentCode.equalsIgnoreCase("amu")){
            if(this.profile == null) this.requestForCode(profileRequestCode);
            else this.requestForCode(qrRequestCode);
            amountLimitView.setVisibility(View.VISIBLE);
            amountLimitView.setText(getString(R.string.you_can_top_up_from_to,"$10","$500"));
        } else if(paymentCode.equalsIgnoreCase("SGP")){
            showPostOfficeView();
            amountLimitView.setVisibility(View.VISIBLE);
            amountLimitView.setText(getString(R.string.you_can_top_up_from_to,"$10","$1,000"));
        }
        // Runs before any response can arrive. The later showStoreView call for "amu" can
        // therefore still hide the fee and limit views shown here.
        refreshLabels();
        return dialog;
    }

    /**
     * Picks the per-transaction limit text by payment code, then formats the service fee with the
     * country currency's language, country and currency codes.
     */
    private void refreshLabels() {

        if(paymentCode.equalsIgnoreCase("SEV")){
            maxAmountView.setText(getString(R.string.top_up_min_50_and_max_500_per_transaction));
        } else if(paymentCode.equalsIgnoreCase("SGP")){
            maxAmountView.setText(getString(R.string.top_up_min_50_and_max_1000_per_transaction));
        } else if(paymentCode.equalsIgnoreCase("amu")){
            maxAmountView.setText(getString(R.string.top_up_min_1_and_max_1000_per_transaction));
        }
        // Only an exact "amu" makes the limit text visible. For "SEV" and "SGP" the text is set
        // but stays hidden.
        if(paymentCode.equals("amu") ) maxAmountView.setVisibility(View.VISIBLE);
        else maxAmountView.setVisibility(View.GONE);



        // If countryCurrency was never set or formatting throws, the exception is printed and the
        // fee view keeps its previous text. The view is still made visible below.
        try {

            String formattedDoubleServiceFee = AppUtils.formatCurrency(countryCurrency.getLanguageCode(),countryCurrency.getCountryCode(),countryCurrency.getCurrencyCode(),serviceFee);

            // A positive fee such as 2.5 fills the fee label with the formatted amount, while 0
            // shows the no-fee text instead.
            if (serviceFee > 0) {
                serviceFeeView.setText(String.format(getString(R.string.service_fee_label), formattedDoubleServiceFee));
            } else {
                serviceFeeView.setText(getString(R.string.hooray_no_service_fee));
            }


        }catch (Exception e){
            e.printStackTrace();
        }

        serviceFeeView.setVisibility(View.VISIBLE);
    }


    /**
     * Sends one of two requests, chosen by the code passed in, and any other value sends nothing.
     * The answers arrive in QrCodeRequest and ProfileRequest.
     */
    private void requestForCode(int request_code) {
        if (request_code == qrRequestCode) {
            ApiRequest qrCodeRequest = new QrCodeRequest();
            qrCodeRequest.setContext(getActivity());
            qrCodeRequest.setMethod("POST");
            // "amu" posts to the QR-generate endpoint with action LOCAL_TRANSFER and a JSON
            // message of {"collection_mode":"EWA"}. Every other code posts action STATIC to the
            // plain QR endpoint.
            if(paymentCode.equals("amu") ){
                qrCodeRequest.addParam("action", "LOCAL_TRANSFER");
                qrCodeRequest.setUrl(ServiceUrls.getInstance(getActivity()).getQrGenerateUrl(), null);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("collection_mode", "EWA");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                qrCodeRequest.addParam("message", jsonObject.toString());
            } else {
                qrCodeRequest.setUrl(ServiceUrls.getInstance(getActivity()).getQrCodeUrl(), null);
                qrCodeRequest.addParam("action", "STATIC");
            }

            qrCodeRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            qrCodeRequest.execute();
        } else if (request_code == profileRequestCode) {
            ApiRequest profileRequest = new ProfileRequest();
            profileRequest.setUrl(ServiceUrls.getInstance(getActivity()).getProfileUrl(), null);
            profileRequest.setMethod("get");
            profileRequest.setContext(getActivity());
            // Passes 24 * 60 * 60 = 86400, the number of seconds in a day, along with a fixed
            // cache key for the profile response.
            profileRequest.setCache(getActivity(), true, "getProfileForSingpost", 24 * 60 * 60);
            profileRequest.setCacheEnabled(true);
            profileRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            profileRequest.execute();
        }
    }

    /**
     * Parses the body as GenerateQrCode and shows the QR only when the status code is 17032. Any
     * other status leaves the dialog as it is.
     */
    class QrCodeRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {

        }

        @Override
        protected void onResponse(ApiResponse response) {
            if (response != null) {
                try {
                    Gson mEnhancedGson = new Gson();
                    GenerateQrCode result = mEnhancedGson.fromJson(response.body, GenerateQrCode.class);
                    if (result.getStatus_code() == 17032) {
                        showStoreView(result.getResult().getQr());
                    }
                } catch (Exception e) {
                    AppUtils.logError(TopUpDialogFragment.this.getActivity(), "ApplicationLoansFragment.refresh.onPostExecute", e);
                    if (TopUpDialogFragment.this.getActivity() == null)
                        return;
                }
            }
        }
    }

    /**
     * Switches to the QR layout: the QR frame and mobile row are shown and the user-info block is
     * hidden. It reads profile for the mobile number, so a profile must be set, either by a caller
     * or by ProfileRequest.
     */
    private void showStoreView(String qr) {
        qrFrame.setVisibility(View.VISIBLE);
        mobileLayout.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.GONE);
        findStoresButton.setText(getString(R.string.find_a_seven_eleven_store));

        String title = getResources().getString(R.string.seven_eleven_top_up_title, "7-Eleven Stores");
        // "amu" replaces the title and button text and hides the fee and limit lines that
        // onCreateDialog and refreshLabels made visible.
        if(paymentCode.equals("amu") ){
            title = getResources().getString(R.string.seven_eleven_top_up_title_amu);
            serviceFeeView.setVisibility(View.GONE);
            amountLimitView.setVisibility(View.GONE);
            findStoresButton.setText(getString(R.string.find_a_amu_store));
        }

        titleView.setText(title);

        // For example, dialing code 65 and number 91234567 give "+65 91234567".
        String mobile = "+" + profile.getResult().getMobileNo().getDialingCode() + " " + profile.getResult().getMobileNo().getMobileNumber();
        mobileView.setText(mobile);

        // A failure while loading the QR image is ignored, so the avatar step below still runs.
        try {
            ImageUtils.loadImage(getActivity(), qr, qrCodeView);
        } catch (Exception ex) {

        }
        // The avatar view is shown only when the URL is not empty, and loading passes a default
        // avatar drawable. Otherwise the view is hidden.
        if (!AppHelper.isEmpty(avatarUrl)) {
            profileImageView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(getActivity(), avatarUrl, profileImageView, R.drawable.slide_image_avatar);
        } else {
            profileImageView.setVisibility(View.GONE);
        }
    }


    /**
     * Text-only layout: the QR frame and mobile row are hidden and the app name, account name and
     * mobile number are shown. Unlike showStoreView, the mobile text has no leading plus sign.
     */
    private void showPostOfficeView(){
        qrFrame.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.VISIBLE);
        findStoresButton.setText(getString(R.string.find_a_signpost_office));
        String title = getResources().getString(R.string.seven_eleven_top_up_title, "SingPost Office");
        titleView.setText(title);
        appNameView.setText(getString(R.string.slide));
        accountNameView.setText(userLogin.getResult().getUser().getName());
        String mobile = profile.getResult().getMobileNo().getDialingCode() + " " + profile.getResult().getMobileNo().getMobileNumber();
        mobileNumberView.setText(mobile);
    }

    /**
     * Opens the map activity and passes the payment code under the key "payment_code".
     */
    private void openMapsMarker() {
        Intent mapsMarker = new Intent(getActivity(), MapsMarkerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payment_code", paymentCode);
        mapsMarker.putExtras(bundle);
        startActivity(mapsMarker);
    }

    /**
     * Opens the offices web page through the target host. If that throws, for example because no
     * target was set, the source host is used instead. Any further failure is swallowed, so the
     * tap may do nothing.
     */
    private void openPostOfficeList() {
        try {
            WebFragment2 webFragment = new WebFragment2();
            webFragment.setTitle(getString(R.string.singpost_offices));
            webFragment.setMode(2);
            webFragment.setUrl("http://www.singpost.com/list-of-post-offices");
            try {
                selectedTarget.navigateToChild(webFragment);
            }catch (Exception e){
                selectedSource.pushFragment(webFragment);
            }
            // Reached only after one of the hosts accepted the page.
            AppUtils.trackEvent(getActivity(), "Users", "View SingPost Offices", "");
        } catch (Exception e) {
        }
    }


    /**
     * Stores the parsed profile in the dialog's field and then sends the QR request, so
     * showStoreView reads the fetched profile.
     */
    public class ProfileRequest extends ApiRequest {
        @Override
        protected void onRequestStart() {

        }

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                Gson gson = new GsonBuilder().create();
                profile = gson.fromJson(response.body, ProfileItem.class);
                requestForCode(qrRequestCode);
            } catch (Exception e) {
                // On failure it asks AppUtils for an error message from the response. An alert is
                // shown only when that message is not empty.
                try {
                    String error_message = AppUtils.getErrorMessage(TopUpDialogFragment.this.getActivity(), response);
                    if (AppHelper.isEmpty(error_message)) ;
                    else AppHelper.showAlert(TopUpDialogFragment.this.getActivity(), error_message);
                } catch (Exception m) {
                    m.printStackTrace();
                }
            }
        }

    }

    /**
     * Every lookup goes through dialogView, so this must run after inflation in onCreateDialog and
     * before setupClicks or either show method.
     */
    private void bindViews() {
        maxAmountView = dialogView.findViewById(R.id.tvMaxAmount);
        serviceFeeView = dialogView.findViewById(R.id.tvServiceFee);
        noticeView = dialogView.findViewById(R.id.tvNotice);
        closeButton = dialogView.findViewById(R.id.ivClose);
        qrCodeView = dialogView.findViewById(R.id.ivQRCode);
        profileImageView = dialogView.findViewById(R.id.ivProfile);
        findStoresButton = dialogView.findViewById(R.id.btnFindStores);
        qrFrame = dialogView.findViewById(R.id.qrFrame);
        userInfoLayout = dialogView.findViewById(R.id.LLUserInfo);
        mobileLayout  = dialogView.findViewById(R.id.LLMobile);
        mobileView  = dialogView.findViewById(R.id.tvMobile);
        appNameView = dialogView.findViewById(R.id.tvappName);
        mobileNumberView = dialogView.findViewById(R.id.tvMobileNumber);
        accountNameView = dialogView.findViewById(R.id.tvAccountName);
        titleView = dialogView.findViewById(R.id.tvTitle);
        amountLimitView = dialogView.findViewById(R.id.tvAmountLimite);
    }

    /**
     * Tags route both buttons through the shared clickListener: 7901 closes the dialog, 7903 opens
     * the map or the office list, and 7904 opens the store-locator web view.
     */
    private void setupClicks() {
        closeButton.setTag(7901);
        closeButton.setOnClickListener(clickListener);
        if(paymentCode.equals("amu") ) {
            findStoresButton.setTag(7904);
        }
        else{
            findStoresButton.setTag(7903);
        }
        findStoresButton.setOnClickListener(clickListener);
    }

    /**
     * Casts the view's tag to int and switches on it, so it serves only the views tagged in
     * setupClicks.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int v_id = (int) v.getTag();

            switch (v_id) {
                case 7901:
                    dialog.dismiss();
                    break;
                case 7903:

                    // A code other than "SEV" or "SGP" reaching 7903 does nothing.
                    if(paymentCode.equalsIgnoreCase("SEV")){
                        openMapsMarker();
                    } else if(paymentCode.equalsIgnoreCase("SGP")){
                        openPostOfficeList();
                    }
                    break;
                case 7904:
                    // Builds a web view that requires login and passes it the current login. The
                    // target host is used when set, otherwise the source host. With neither host
                    // set, the page is built but never shown.
                    WebFragment2 webFragment = new WebFragment2();
                    webFragment.setTitle(getString(R.string.amu_mart));
                    webFragment.setMode(2);
                    webFragment.setUrl(String.format("https://store-locator.example", "ID", "EN-GB"));
                    webFragment.setLoginRequired(true);
                    webFragment.onLoginResult(userLogin);
                    if(selectedTarget != null){
                        webFragment.setFragmentNavigator(selectedTarget);
                        selectedTarget.navigateToChild(webFragment);
                    }else if(selectedSource != null){
                        webFragment.setNavigator(selectedSource);
                        selectedSource.pushFragment(webFragment);
                    }
                    break;

            }

        }
    };

    public void setCountryCurrency(Result countryCurrency) {
        this.countryCurrency = countryCurrency;
    }

    public void setUserLogin(NewUserLogin result) {
        this.userLogin = result;
    }


    public void setSelectedSource(MeTabFragment selectedSource_) {
        selectedSource = selectedSource_;
    }

    public void setSelectedTarget(HomeTabFragment selectedTarget_) {
        selectedTarget = selectedTarget_;
    }

    /**
     * Read during onCreateDialog and in later clicks, so it must be set before the dialog is
     * shown.
     */
    public void setPaymentCode(String paymentCode_) {
        paymentCode = paymentCode_;
    }

    public void setAvatarUrl(String avatarUrl_) {
        avatarUrl = avatarUrl_;
    }

    /**
     * If this is still null when the dialog is created for "SEV" or "amu", ProfileRequest fetches
     * the profile and replaces it.
     */
    public void setProfile(ProfileItem profile) {
        this.profile = profile;
    }

    /**
     * Read only by refreshLabels during onCreateDialog, so a change made after that does not
     * update the label.
     */
    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }
}
