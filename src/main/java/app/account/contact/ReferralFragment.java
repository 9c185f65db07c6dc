/*
 * Shows the user's referral code and referral count, loaded from the promo-code endpoint, and
 * shares a referral message containing the code. onViewCreated binds the views, wires all six
 * share rows to this fragment's single click handler, then posts the promo-code request.
 * PromoCodeCallback fills the code and count on its success status and stores referralCode, which
 * the click handler needs before it does anything. Each click builds the message text from the app
 * variant and then sends it through the channel matching the clicked row.
 */
package app.account.contact;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.localizationactivity.LanguageSetting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ShareHelper;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.promotion.PromoCode;

import app.res.BaseFragment;
import app.config.AppConfig;
import app.R;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Acts as the click listener for every share row, so onClick tells them apart by view id.
 */
public class ReferralFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private LoadingCompound loadingView;
    private Toolbar toolbar;
    private TextView promoCodeText;
    /**
     * Null until PromoCodeCallback succeeds. Share clicks are ignored while it is null.
     */
    private String referralCode;
    private TextView referralsText;
    private LinearLayout whatsappButton;
    private LinearLayout facebookButton;
    private LinearLayout twitterButton;
    private LinearLayout messagesButton;
    private LinearLayout emailButton;
    private LinearLayout moreButton;
    private TextView whatsappLabel;
    private TextView facebookLabel;
    private TextView twitterLabel;
    private TextView messageLabel;
    private TextView moreLabel;
    private TextView headerText;
    private TextView emailLabel;
    private TextView referralsLabel;
    private TextView shareText;

    public void onNavigate(MeTabFragment parentFragment) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.freeremitfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        bindShareButtons();
        loadPromoCode();
        AppUtils.trackScreen(getActivity(), "Me");
    }

    /**
     * Sends a POST with the default headers. PromoCodeCallback handles the reply on its own, so
     * the view fields must be bound before this runs.
     */
    private void loadPromoCode() {
        ApiRequest request = new PromoCodeCallback();
        request.setUrl(getApiConfig().getPromocodeMyCodeUrl(), getHostActivity());
        request.setMethod("POST");
        request.setContext(getActivity());
        request.setHeaders(AppUtils.getHeaders(getActivity()));
        request.execute();
    }

    /**
     * Binds every view field from rootView. It must run before bindShareButtons and before the
     * promo-code reply arrives, since both use these fields.
     */
    public void bindViews() {
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });

        promoCodeText = (TextView) rootView.findViewById(R.id.tvPromoCode);
        referralsText = (TextView) rootView.findViewById(R.id.tvReferrals);
        whatsappButton = (LinearLayout) rootView.findViewById(R.id.llWhatsapp);
        facebookButton = (LinearLayout) rootView.findViewById(R.id.llFacebook);
        twitterButton = (LinearLayout) rootView.findViewById(R.id.llTwitter);
        messagesButton = (LinearLayout) rootView.findViewById(R.id.llMessages);
        emailButton = (LinearLayout) rootView.findViewById(R.id.llEmail);
        moreButton = (LinearLayout) rootView.findViewById(R.id.llMore);
        whatsappLabel = (TextView) rootView.findViewById(R.id.tvWhatsapp);
        facebookLabel = (TextView) rootView.findViewById(R.id.tvFacebook);
        messageLabel = (TextView) rootView.findViewById(R.id.tvMessage);
        twitterLabel = (TextView) rootView.findViewById(R.id.tvTwitter);
        moreLabel = (TextView) rootView.findViewById(R.id.tvMOreOptions);
        headerText = (TextView) rootView.findViewById(R.id.tvHeader);
        emailLabel = (TextView) rootView.findViewById(R.id.tvEmail);
        referralsLabel = (TextView) rootView.findViewById(R.id.tvLblReferrels);
        shareText = (TextView) rootView.findViewById(R.id.tvShare);

        // The labels are translated only when getLanguage() equals "my", ignoring case.
        if(LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0) {
            TextTranslator.getInstance(getActivity()).translateViews(headerText, promoCodeText, referralsLabel, referralsText
                    , shareText, whatsappLabel, facebookLabel, twitterLabel, messageLabel, emailLabel, moreLabel);
        }
    }

    /**
     * Registers this fragment for all six rows. It relies on bindViews having run first, because
     * the button fields are unset until then.
     */
    private void bindShareButtons() {
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        messagesButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    /**
     * Builds the referral text and hands it to the channel matching the clicked row.
     */
    @Override
    public void onClick(View view) {
        if (referralCode == null) {
            return;
        }
        String rafText = "";
        // Variants 7, 1 and 3 each get their own text. Variants 13, 14 and 15 share one wording
        // without "Money Changer", and any other variant gets the "Money Changer" wording. For
        // example, variant 14 fails the 7, 1, 3 and 13 checks and takes the plain-app branch.
        int appFlavor = AppConfig.appVariant;
        if (appFlavor != 7) {
            if (appFlavor != 1) {
                if (appFlavor != 3) {
                        if (appFlavor != 13) {
                            if (appFlavor != 14) {
                                if(appFlavor != 15) {
                                    rafText = "Hi! Download "+getString(
                                            R.string.app_name)+" Money Changer app now from Appstore/Playstore and register using my referral code "
                                            + referralCode;}else{
                                    rafText = "Hi! Download "+getString(
                                            R.string.app_name)+" app now from Appstore/Playstore and register using my referral code "
                                            + referralCode;
                                    }
                            }else{
                                rafText = "Hi! Download "+getString(
                                        R.string.app_name)+" app now from Appstore/Playstore and register using my referral code "
                                        + referralCode;
                                 }
                        }else{
                            rafText = "Hi! Download "+getString(
                                    R.string.app_name)+" app now from Appstore/Playstore and register using my referral code "
                                    + referralCode;
                            }
                } else {
                    rafText = "Join me on Orbit Pay"
                            + " and remit, top-up prepaid cards and pay for your food conveniently and anytime. Terms apply. Download the app "
                            + "https://play.google.com/store/apps/details?id=com.example.orbitpay" + " and sign-up using my referral code "
                            + referralCode;
                }
            } else {
                rafText = "Hi, Get FREE Food Deals and Remittance Vouchers with NIMBUS Member! "
                        + "Just register for FREE using this referral code '" + referralCode + "'."
                        + " Download the app now at http://links.example/nimbus.";
            }
        } else {
            rafText = "Hi! Sign up with my referral code " + referralCode
                    + " when you download QuickFunds today to enjoy more benefits. Download now at www.quickfunds.example";
        }
        // Compares the clicked view's id with each row's id in turn, and the first match wins. A
        // click from a view with no matching id builds the text but sends nothing.
        if (view.getId() == whatsappButton.getId()) {
            ShareHelper.shareToWhatsapp(getActivity(), rafText, "");
        } else if (view.getId() == facebookButton.getId()) {
            ShareHelper.shareToFacebook(getActivity(), rafText, "https://nimbus.example/refer-and-earn/");
        } else if (view.getId() == twitterButton.getId()) {
            ShareHelper.shareToTwitter(getActivity(), rafText, "", "", "");
        } else if (view.getId() == messagesButton.getId()) {
            AppHelper.sendSms(getActivity(), rafText);
        } else if (view.getId() == emailButton.getId()) {
            String body = rafText;
            // Opens an email with a single empty recipient, the app name as subject, and the
            // referral text as body.
            AppHelper.sendEmail(getActivity(), new String[] {""}, getString(R.string.app_name),
                    body, null);
        } else if (view.getId() == moreButton.getId()) {
            // The "more" row sends the text as a plain-text ACTION_SEND through the system
            // chooser, titled with share_via.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareBody = rafText;
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(
                    Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));
        }
    }

    /**
     * Parses the promo-code reply and fills the code and count views.
     */
    private class PromoCodeCallback extends ApiRequest {
        @Override protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
            // A null response is ignored, and the loading view has already been hidden.
            if (response != null) {
                try {
                    Gson gson = new GsonBuilder().create();
                    PromoCode promoCode = gson.fromJson(response.body, PromoCode.class);
                    // Only this status code updates the views and referralCode. Any other code, or
                    // a parse exception, leaves referralCode null, so share clicks keep being
                    // ignored.
                    if (promoCode.getStatusCode().intValue() == 3670) {
                        promoCodeText.setText(promoCode.getPromoCodeInfo().getCode());
                        referralCode = promoCode.getPromoCodeInfo().getCode();
                        referralsText.setText(promoCode.getPromoCodeInfo().getReferrals());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
