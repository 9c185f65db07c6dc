/*
 * Shows one group-buy campaign: its price, discount, stock, time left, merchant contacts and two
 * web pages, plus buttons to buy, share, call or email the merchant. After the view is created, a
 * background task reads the currency list, login and e-wallet balance from preferences and picks a
 * currency if none was given; only if those reads succeed is the campaign detail request sent. Its
 * response is parsed into groupBuyDetail, which fills every view and which the countdown ticks,
 * the share button and the buy button later read. The countdown timer starts in onResume and stops
 * in onDestroy. The scroll listener is removed in onDestroyView.
 */
package app.address.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.R;
import app.res.BaseFragment;
import app.base.PhotoViewerFragment;
import app.address.HomeTabFragment;

import com.github.aakira.expandablelayout.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.groupbuydetail.GroupBuyDetail;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import com.fenroren.util.log.helper.TickTimer;
import pasca.common.lib.objects.ApiResponse;

/**
 * Callers set the campaign id, navigator and optionally the currency and profile before the view
 * is created; the id is sent with the request, and the navigator must be set before buy or the
 * product image is tapped.
 */
public class GroupBuyDetailFragment extends BaseFragment {

    private Toolbar toolbar;
    private View rootView;
    private LinearLayout llRoot;
    private LinearLayout llTncDetail, llTncSection, llProductDetail, llProductSection, llDiscount;
    private LoadingCompound loadingView;

    private ImageView ivProduct, ivShare, ivMerchant;
    private TextView tvDiscount, tvTimeLeft, tvBought, tvQtyLeft, tvName, tvShortDesc, tvUsualPrice, tvSellingPrice, tvMerchantName, tvTitle;
    private StackedHorizontalProgressBar quantityBar;
    private AppCompatButton btnBuy;
    private ImageView btnCallMerchant, btnEmailMerchant, ivUp;
    private ScrollView scrollView;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * Read in the background task; only its country currency code is used, to choose
     * selectedCurrency when none was supplied.
     */
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletBalance;

    /**
     * Stays null until the detail response is parsed, so ticks, shares and taps before then fall
     * into their catch blocks.
     */
    private GroupBuyDetail groupBuyDetail;

    /**
     * Sent as the campaign_id parameter of the detail request; it must be set before onViewCreated
     * starts loading.
     */
    private String campaignId;

    /**
     * Either supplied through setSelectedCurrency or matched by code in the background task; the
     * price formatting in onResponse needs it to be non-null.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result selectedCurrency;

    /**
     * Receives pushed fragments for the purchase screen and the photo viewer, and is passed on as
     * the order callback.
     */
    private HomeTabFragment navigator;

    private WebView wvProduct, wvTnc;

    /**
     * Loaded off the main thread and searched for an entry whose code matches the e-wallet
     * currency.
     */
    private CountryCurrency countryCurrencyList;

    /**
     * Optional; handed to the purchase screen only when non-null.
     */
    private ProfileItem profileItem;

    private NewUserLogin userLogin;

    /**
     * The field named request is this countdown timer, built with 1000, and is separate from the
     * local ApiRequest of the same name in loadGoupBuyDetail; its listener is attached in
     * onResume.
     */
    TickTimer request = new TickTimer(1000);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only inflated here; views are looked up later in initViews, called from
        // onViewCreated.
        rootView = inflater.inflate(R.layout.groupbuydetailsfragment_layout,container,false);
        return rootView;
    }

    public void setCampaignId(String id) {
        this.campaignId = id;
    }

    /**
     * Only request code 101 sends the request; any other value does nothing. Failures while
     * building or starting the request are swallowed, so the loading view stays as it was.
     */
    public void loadGroupBuyDetail(int reqCode) {
        if (reqCode == 101) {
            try {
                // A GroupBuyDetailRequest is used so that its onResponse fills this fragment's
                // views and its onRequestStart shows the loading view.
                ApiRequest request = new GroupBuyDetailRequest();
                request.setUrl(getApiConfig().getCampaignDetailUrl(), getHostActivity());
                request.setActivity(getActivity());
                request.setMethod("get");
                request.addParam("campaign_id", campaignId);
                // Headers come from the shared helper so the request carries the same headers as
                // other API calls.
                request.setHeaders(AppUtils.getHeaders(getActivity()));
                request.execute();
            }
            catch (Exception ex) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Stopping the timer here ends the countdown ticks that would otherwise keep writing
            // to tvTimeLeft after the fragment is gone.
            request.stop();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Both references are set only by initViews, so the checks skip removal if the view was
        // torn down before initViews ran.
        if (scrollView != null && scrollChangedListener != null) {
            ViewTreeObserver observer = scrollView.getViewTreeObserver();
            // A dead observer throws on removal, so the listener is only removed from a live one.
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(scrollChangedListener);
            }
        }
        super.onDestroyView();
    }

    /**
     * Must run after onCreateView has set rootView, because every lookup goes through it; the
     * fields it fills are used by onResponse and the listeners.
     */
    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        llRoot = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        llProductSection = (LinearLayout) rootView.findViewById(R.id.LLProductSection);
        llProductDetail = (LinearLayout) rootView.findViewById(R.id.LLProductDetail);
        llTncSection = (LinearLayout) rootView.findViewById(R.id.LLTNCSection);
        llTncDetail = (LinearLayout) rootView.findViewById(R.id.LLTNCDetail);
        llDiscount = (LinearLayout) rootView.findViewById(R.id.llDiscount);

        AppUtils.setupRootLayout(getActivity(),llRoot);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        btnBuy = (AppCompatButton) rootView.findViewById(R.id.btnBuyItem);

        ivProduct = (ImageView) rootView.findViewById(R.id.ivProduct);

        ivShare = (ImageView) rootView.findViewById(R.id.ivShare);

        int color = ContextCompat.getColor(getActivity(), R.color.pink);
        // The icon is tinted in place: tintDrawable sets a colour filter on this same instance, so
        // its return value is not needed.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icn_share, null);

        tintDrawable(color, drawable);

        ivShare.setImageDrawable(drawable);

        tvDiscount = (TextView) rootView.findViewById(R.id.tvDiscount);

        tvTimeLeft = (TextView) rootView.findViewById(R.id.tvTimeLeft);
        tvBought = (TextView) rootView.findViewById(R.id.tvBought);
        tvQtyLeft = (TextView) rootView.findViewById(R.id.tvQtyleft);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvShortDesc = (TextView) rootView.findViewById(R.id.tvShortDesc);
        tvUsualPrice = (TextView) rootView.findViewById(R.id.tvUsualPrice);
        tvSellingPrice = (TextView) rootView.findViewById(R.id.tvSellingPrice);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);

        quantityBar = (StackedHorizontalProgressBar) rootView.findViewById(R.id.shpQuantity);

        ivMerchant = (ImageView) rootView.findViewById(R.id.ivMerchant);
        tvMerchantName = (TextView) rootView.findViewById(R.id.tvMerchantName);

        wvProduct = (WebView) rootView.findViewById(R.id.wvTheProduct);
        wvTnc = (WebView) rootView.findViewById(R.id.wvTNC);

        btnCallMerchant = (ImageView) rootView.findViewById(R.id.btnCallMerchant);
        btnEmailMerchant = (ImageView) rootView.findViewById(R.id.btnEmailMerchant);

        ivUp = (ImageView) rootView.findViewById(R.id.ivUp);
        ivUp.setVisibility(View.GONE);

        scrollView = (ScrollView) rootView.findViewById(R.id.sv);

        // Shows the back-to-top arrow only once the scroll offset passes 30 pixels; for example
        // scrollY 31 shows it and scrollY 30 hides it again.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                // scrollX is read alongside scrollY, but the visibility decision uses only the
                // vertical offset.
                int scrollX = scrollView.getScrollX();
                if (scrollY > 30) {
                    ivUp.setVisibility(View.VISIBLE);
                } else {
                    ivUp.setVisibility(View.GONE);
                }
            }
        };
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FOCUS_UP scrolls all the way to the top of the scroll view's content.
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });

        // Myanmar texts are converted when the device does not use Unicode
        if (AppPreferences.getInstance(getActivity()).getLanguage().compareToIgnoreCase("my") == 0 && AppPreferences.getInstance(getActivity()).isUnicode() == false) {
            // This runs after all lookups because it needs the view references; only the listed
            // views are passed, so the web views and buttons without text are left as they are.
            TextTranslator.getInstance(getActivity()).translateViews(btnBuy, tvBought, tvDiscount, tvMerchantName, tvName, tvQtyLeft, tvSellingPrice, tvShortDesc, tvTimeLeft, tvTitle, tvUsualPrice);
        }
    }

    /**
     * Opens the purchase screen with the currency, parsed detail and optional profile; it is
     * attached only when stock is above zero, so groupBuyDetail is already set when it runs.
     */
    View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PurchaseOptionsFragment purchaseOptions = new PurchaseOptionsFragment();
            purchaseOptions.setOrderCallback(navigator);
            purchaseOptions.setCountryCurrency(selectedCurrency);
            purchaseOptions.setGroupBuyDetail(groupBuyDetail);
            if (profileItem != null)
                purchaseOptions.setProfileItem(profileItem);
            navigator.pushFragment(purchaseOptions);
        }
    };

    /**
     * SRC_ATOP keeps the icon's shape and paints its opaque pixels in the given colour; the
     * drawable passed in is changed and the same instance is returned.
     */
    public Drawable tintDrawable(int color, Drawable drawable) {
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setProfileItem(ProfileItem profileItem) {
        this.profileItem = profileItem;
    }

    public void setSelectedCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result selectedCurrency) {
        this.selectedCurrency = selectedCurrency;
    }

    @Override
    public void onResume() {
        // The listener is attached again on every resume, so each tick recomputes time left from
        // the campaign's validFrom and validTo.
        super.onResume();

        try {
            request.setListener(new TickTimer.TickListener() {
                @Override
                public void onTick(long l, String s) {
                    try {
                        // Before the response arrives groupBuyDetail is null; the exception is
                        // caught and the label keeps its layout text until the first tick after
                        // parsing.
                        tvTimeLeft.setText(AppUtils.getTimeLeft(getActivity(), groupBuyDetail.getResult().getCampaign().getValidFrom(), groupBuyDetail.getResult().getCampaign().getValidTo()));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            request.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before the background task so that loadingView exists when onPreExecute
        // shows it.
        AppUtils.trackScreen(getActivity(), "Screen: Group Buy");

        initViews();

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            // failed starts true and is cleared right after the three reads succeed, so an
            // exception in the currency search that follows still lets the request proceed.
            boolean failed = true;
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    countryCurrencyList = AppPreferences.getInstance(getActivity()).getCurrencyList();
                    userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                    ewalletBalance = AppUtils.getEwalletBalance(getActivity());
                    failed = false;
                    if (selectedCurrency == null) {
                        // The first entry whose code equals the e-wallet currency code, ignoring
                        // case, wins; with no match selectedCurrency stays null.
                        for (com.obnomex.slide.userapp.model.countrycurrency.Result c : countryCurrencyList.getResult()) {
                            if (c.getCode().compareToIgnoreCase(ewalletBalance.getCountryCurrencyCode()) == 0) {
                                selectedCurrency = c;
                                break;
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The request is sent from the main thread after the preferences are loaded, so
                // selectedCurrency is final by the time onResponse formats prices.
                if (!failed) {
                    loadGroupBuyDetail(101);
                }
                else {
                    // On failure the loading view is hidden without an error, and no request is
                    // sent.
                    loadingView.hideLoading(true);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String validTo = "";

                    try {
                        // The campaign end is converted from yyyy-MM-dd HH:mm:ss to day and short
                        // month; if the detail is missing or the date does not parse, the text
                        // just ends with an empty date.
                        validTo = AppHelper.parseJodaDate(groupBuyDetail.getResult().getCampaign().getValidTo(), "yyyy-MM-dd HH:mm:ss", "dd MMM");
                    }
                    catch (Exception ex) {

                    }

                    String shareUrl = "";

                    try {
                        shareUrl = groupBuyDetail.getResult().getCampaign().getShareUrl();
                    }
                    catch (Exception ex) {

                    }

                    // The message is built from the labels as displayed, so it carries the already
                    // formatted discount and selling price rather than the raw numbers.
                    String text = getString(R.string.slide_group_buy_special) + " " + tvDiscount.getText().toString() + " " + tvName.getText().toString() + " " +
                            getString(R.string.now_at_only) + " " + tvSellingPrice.getText().toString() + ". " + getString(R.string.valid_till) + " " + validTo  + ". " + shareUrl;

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                    // A chooser is shown so the user picks the app that sends the plain-text
                    // message; any failure here shows the unknown error dialog.
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_via)));
                }
                catch (Exception ex) {
                    AppHelper.showMessageDialog(getActivity(), getString(R.string.unknown_error));
                }
            }
        });
    }

    /**
     * Inner class so its callbacks can reach the fragment's views and fields; the same instance is
     * also registered as the MyApp script interface for both web views.
     */
    public class GroupBuyDetailRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse result) {


            // Loading is hidden first so it is off both on the early return and when the error
            // view is shown below.
            loadingView.hideLoading(true);

            if (!AppUtils.checkResponse(result, getActivity(), GroupBuyDetailFragment.this)) {
                return;
            }

            // The server's error message is read before parsing so the catch block can show it if
            // any step of filling the views fails.
            String error = AppUtils.getErrorMessage(getActivity(), result);

            try {
                String offText = getString(R.string.off);
                String boughtText = " " + getString(R.string.bought);
                String leftText = " " + getString(R.string.left);

                Gson gson = new GsonBuilder().create();
                groupBuyDetail = gson.fromJson(result.body, GroupBuyDetail.class);

                // Max and secondary progress are both the original quantity and progress is the
                // quantity sold; for example 50 original and 20 sold fills 20 of 50 as progress
                // with the secondary track full.
                quantityBar.setMax(Integer.parseInt(groupBuyDetail.getResult().getCampaign().getOriginalQty()));
                quantityBar.setProgress(Integer.parseInt(groupBuyDetail.getResult().getCampaign().getQtySold()));
                quantityBar.setSecondaryProgress(Integer.parseInt(groupBuyDetail.getResult().getCampaign().getOriginalQty()));

                tvBought.setText(groupBuyDetail.getResult().getCampaign().getQtySold() + boughtText);

                tvQtyLeft.setText(groupBuyDetail.getResult().getCampaign().getQtyLeft() + leftText);

                double originalPrice = Double.parseDouble(groupBuyDetail.getResult().getProduct().getOriginalPrice());
                double discountedPrice = Double.parseDouble(groupBuyDetail.getResult().getCampaign().getDiscountedPrice());

                // The percentage is truncated toward zero; original 200 and discounted 150 give
                // 100 - 75 = 25, shown as "25%" then the off text on a new line, while 300 and 299
                // give about 0.33, truncated to 0.
                int discount = (int) (100 - ((discountedPrice / originalPrice) * 100));

                // A zero discount hides both the discount badge and the struck-through usual
                // price, leaving only the selling price.
                if (discount == 0) {
                    llDiscount.setVisibility(View.GONE);
                    tvUsualPrice.setVisibility(View.GONE);
                }
                else {
                    tvUsualPrice.setVisibility(View.VISIBLE);
                    llDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText(discount + "%\n" + offText);
                }

                tvName.setText(groupBuyDetail.getResult().getProduct().getName());
                // Both prices are formatted with the selected currency's language, country and
                // currency codes; a null selectedCurrency throws here and the outer catch shows
                // the error view.
                tvSellingPrice.setText(AppUtils.formatCurrency(selectedCurrency.getLanguageCode(), selectedCurrency.getCountryCode(), selectedCurrency.getCurrencyCode(), discountedPrice));
                tvShortDesc.setText(groupBuyDetail.getResult().getProduct().getShortDescription());

                tvUsualPrice.setText(AppUtils.formatCurrency(selectedCurrency.getLanguageCode(), selectedCurrency.getCountryCode(), selectedCurrency.getCurrencyCode(), originalPrice));
                // The strike-through flag is OR-ed into the existing paint flags so the other
                // flags on the label are kept.
                tvUsualPrice.setPaintFlags(tvUsualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Collects a title and URL entry for each web section found; the terms entry is
                // added only when the product has a terms URL.
                List<TransitionSpec> arrTransitionItem = new ArrayList<>();

                try {
                    TransitionSpec transitionSpec = new TransitionSpec(getString(R.string.product_details), groupBuyDetail.getResult().getProduct().getDescriptionDetailUrl().getUrl(), R.color.white, R.color.white, Utils.createInterpolator(0));
                    arrTransitionItem.add(transitionSpec);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    if (groupBuyDetail.getResult().getProduct().getTermsAndConditionUrl() != null) {
                        TransitionSpec transitionSpec = new TransitionSpec(getString(R.string.terms_and_conditions), groupBuyDetail.getResult().getProduct().getTermsAndConditionUrl().getUrl(), R.color.white, R.color.white, Utils.createInterpolator(0));
                        arrTransitionItem.add(transitionSpec);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    tvMerchantName.setText(groupBuyDetail.getResult().getMerchant().getName());
                }
                catch (Exception ex) {

                }
                try {
                    try {
                        // The call button is shown only when the merchant's mobile number is
                        // non-empty; a missing merchant or number object throws and hides it too.
                        if (!AppHelper.isEmptyString(groupBuyDetail.getResult().getMerchant().getMobileNo().getMobileNumber())) {
                            btnCallMerchant.setVisibility(View.VISIBLE);
                            btnCallMerchant.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // The number dialled is "+", then the dialing code, then
                                        // the mobile number, so code "44" and number "123" dial
                                        // "+44123".
                                        AppUtils.callPhone(getActivity(), "+" + groupBuyDetail.getResult().getMerchant().getMobileNo().getDialingCode() + groupBuyDetail.getResult().getMerchant().getMobileNo().getMobileNumber());
                                    }
                                    catch (Exception ex) {
                                        AppHelper.showMessageDialog(getActivity(), getString(R.string.unknown_error));
                                    }
                                }
                            });
                        }
                        else {
                            btnCallMerchant.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception ex) {
                        btnCallMerchant.setVisibility(View.GONE);
                    }
                    try {
                        // The email button follows the same rule as the call button: shown only
                        // for a non-empty address, hidden if any getter throws.
                        if (!AppHelper.isEmptyString(groupBuyDetail.getResult().getMerchant().getEmail())) {
                            btnEmailMerchant.setVisibility(View.VISIBLE);
                            btnEmailMerchant.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Opens a message to the merchant's single address with an
                                        // empty subject and body.
                                        AppHelper.sendEmail(getActivity(), new String[]{groupBuyDetail.getResult().getMerchant().getEmail()}, "", "", null);
                                    } catch (Exception ex) {
                                        AppHelper.showMessageDialog(getActivity(), getString(R.string.unknown_error));
                                    }
                                }
                            });
                        }
                        else {
                            btnEmailMerchant.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception ex) {
                        btnEmailMerchant.setVisibility(View.GONE);
                    }

                    // These image loads share the outer try, so a missing product image URL also
                    // skips the image tap listener and the merchant image.
                    ImageUtils.loadImage(getActivity(), groupBuyDetail.getResult().getProduct().getImageUrl().getUrl().getO(), ivProduct);

                    ivProduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                PhotoViewerFragment fragment = new PhotoViewerFragment();
                                // The image source code and caption are passed as they stand; the
                                // viewer loads the same product image URL as the thumbnail.
                                fragment.setImageSource(102);
                                fragment.setCaption("product_bitmap");
                                fragment.setImageUrl(groupBuyDetail.getResult().getProduct().getImageUrl().getUrl().getO());
                                navigator.pushFragment(fragment);
                            }
                            catch (Exception ex) {

                            }
                        }
                    });

                    ImageUtils.loadImage(getActivity(), groupBuyDetail.getResult().getMerchant().getProfileImageUrl().getUrl().getO(), ivMerchant);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // A quantity left of zero or less turns the button into a disabled
                    // out-of-stock label by clearing its listener; if the quantity does not parse
                    // the button keeps its layout state.
                    if (Integer.parseInt(groupBuyDetail.getResult().getCampaign().getQtyLeft()) <= 0) {
                        btnBuy.setText(R.string.out_of_stock);
                        btnBuy.setOnClickListener(null);
                    }
                    else {
                        btnBuy.setText(getString(R.string.buy_now));
                        btnBuy.setOnClickListener(buyClickListener);
                    }
                }
                catch (Exception ex) {

                }

                wvProduct.setFocusable(true);
                wvProduct.setFocusableInTouchMode(true);
                // Script must be enabled both for the page itself and for the height callback
                // injected when the page finishes.
                wvProduct.getSettings().setJavaScriptEnabled(true);
                wvProduct.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                wvProduct.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
                wvProduct.getSettings().setDomStorageEnabled(true);
                wvProduct.getSettings().setDatabaseEnabled(true);

                WebSettings settings = wvProduct.getSettings();
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
                wvProduct.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                wvProduct.setScrollbarFadingEnabled(false);
                // With wide viewport off and overview mode on, the page is laid out to the view's
                // own width, which the resize callback later sets to the screen width.
                wvProduct.getSettings().setUseWideViewPort(false);
                wvProduct.getSettings().setLoadWithOverviewMode(true);
                wvProduct.setBackgroundColor(Color.TRANSPARENT);

                try {

                    wvProduct.loadUrl(groupBuyDetail.getResult().getProduct().getDescriptionDetailUrl().getUrl()); //disini terimanya url dari server

                    // Both product views become visible only if every getter in the URL chain
                    // succeeded; a missing URL object throws and hides them.
                    llProductSection.setVisibility(View.VISIBLE);
                    llProductDetail.setVisibility(View.VISIBLE);
                }
                catch (Exception ex) {
                    llProductSection.setVisibility(View.GONE);
                    llProductDetail.setVisibility(View.GONE);
                }

                wvProduct.setWebViewClient(new WebViewClient() {


                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // After load, the page's body height is sent to resizeTheProduct so the
                        // view can grow to fit; each later page load in this view sends it again.
                        wvProduct.loadUrl("javascript:MyApp.resizeTheProduct(document.body.getBoundingClientRect().height)");
                        super.onPageFinished(view, url);
                    }

                });

                // The request object itself is exposed as MyApp; only its methods marked with
                // JavascriptInterface can be called from the page.
                wvProduct.addJavascriptInterface(this, "MyApp");


                wvTnc.setFocusable(true);
                wvTnc.setFocusableInTouchMode(true);
                wvTnc.getSettings().setJavaScriptEnabled(true);
                wvTnc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                wvTnc.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
                wvTnc.getSettings().setDomStorageEnabled(true);
                wvTnc.getSettings().setDatabaseEnabled(true);

                WebSettings settings1 = wvTnc.getSettings();
                settings1.setBuiltInZoomControls(true);
                settings1.setDisplayZoomControls(false);
                wvTnc.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                wvTnc.setScrollbarFadingEnabled(false);
                wvTnc.getSettings().setUseWideViewPort(false);
                wvTnc.getSettings().setLoadWithOverviewMode(true);
                wvTnc.setBackgroundColor(Color.TRANSPARENT);

                try {
                    // A product without a terms URL throws here, so the terms section and its
                    // detail are hidden.
                    wvTnc.loadUrl(groupBuyDetail.getResult().getProduct().getTermsAndConditionUrl().getUrl()); //disini terimanya url dari server

                    llTncSection.setVisibility(View.VISIBLE);
                    llTncDetail.setVisibility(View.VISIBLE);
                }
                catch (Exception ex) {
                    llTncSection.setVisibility(View.GONE);
                    llTncDetail.setVisibility(View.GONE);
                }

                wvTnc.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Same height callback as the product page, but routed to resizeTNC so
                        // only the terms view is resized.
                        wvTnc.loadUrl("javascript:MyApp.resizeTNC(document.body.getBoundingClientRect().height)");
                        super.onPageFinished(view, url);
                    }

                });

                // The same object is registered under the same name in both views, so each page
                // can reach both resize methods.
                wvTnc.addJavascriptInterface(this, "MyApp");

            }
            catch (Exception ex) {
                ex.printStackTrace();
                // The server message is shown if there was one; otherwise the loading view's
                // default error is shown.
                if (!AppHelper.isEmptyString(error)) {
                    loadingView.showError("",error);
                }
                else {
                    loadingView.showError();
                }
            }
        }

        @Override
        protected void onRequestStart() {
            // Shows the spinner when the request starts, which onResponse hides again.
            loadingView.showLoading();
        }

        // Called from the page script with the content height, so the WebView fits the page
        @JavascriptInterface
        public void resizeTNC(final float height) {
            // Script callbacks arrive off the main thread and possibly after the fragment has
            // detached, so a null activity ends the call and layout work is posted to the UI
            // thread.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The height is in CSS pixels and is scaled by screen density, plus 40
                        // pixels; a height of 500 at density 2.0 gives 1040 pixels, with the width
                        // set to the full screen width.
                        wvTnc.setLayoutParams(new LinearLayout.LayoutParams(
                                getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density) + 40));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        // Called from the page script with the content height, so the WebView fits the page
        @JavascriptInterface
        public void resizeTheProduct(final float height) {
            // Same guard as resizeTNC: with no activity there is nothing to post to.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Uses the same formula as resizeTNC, applied to the product view, so the
                        // surrounding scroll view scrolls the whole page instead of the web view
                        // scrolling itself.
                        wvProduct.setLayoutParams(new LinearLayout.LayoutParams(
                                getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density) + 40));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
}
