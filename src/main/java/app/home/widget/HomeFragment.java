package app.home.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.address.AccountCreateFragment;
import app.address.FindAgentFragment;
import app.address.HomeFragmentBase;
import app.address.HomeTabFragment;
import app.address.KycVerificationFragment;
import app.address.edit.GroupBuyListingFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.banktransfer.status2.MoneyExchangeFragment;
import app.base.PasswordVerifyFragment;
import app.base.WebFragment2;
import app.billing.billdetails.BillerListFragment;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.dialog.ForceUpdateListener;
import app.dialog.TextActionListener;
import app.filter.RemittanceSearchFragment;
import app.filter.WalkthroughFragment;
import app.invest.fragment.InvestMainFragment;
import app.loan.detail.LoanApplicationDetailFragment;
import app.loan.main.LoanMainFragment;
import app.account.contact.WalletFragment;
import app.promotion.list.PromotionTabFragment;
import app.promotion.list.WhatsOnBannerAdapter;
import app.qrcode.payment.QrPaymentFragment;
import app.remit.local.RemitLocalFragment;
import app.remittance.collection.CollectionFragment;
import app.remittance.status.WithdrawalPendingFragment;
import app.remittance.status.WithdrawalRequestFragment;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daasuu.library.FPSTextureView;
import com.dk.animation.SwitchAnimationUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryFragment;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryIntroFragment;
import com.obnomex.slide.userapp.fragment.home.salary.SalaryYoutubeFragment;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader.DataLoadCallback;
import com.obnomex.slide.userapp.helper.ExpandableGridView;
import com.obnomex.slide.userapp.helper.FontCache;
import com.obnomex.slide.userapp.helper.PaymentModeListHelper;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.jobs.GetUserProfileJob;
import com.obnomex.slide.userapp.model.Home;
import com.obnomex.slide.userapp.model.PaymentSetUp;
import com.obnomex.slide.userapp.model.abyUrl.AbyUrlResult;
import com.obnomex.slide.userapp.model.abyUrl.AccountExistsResult;
import com.obnomex.slide.userapp.model.attributes.Attributes;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.forceupdate.ForceUpdate;
import com.obnomex.slide.userapp.model.menuaccesscontrol.MenuAccessControl;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.remittance_service_v2.RemittanceServiceV2;
import com.obnomex.slide.userapp.model.remittancecompany.RemittanceCompany;
import com.obnomex.slide.userapp.model.salary.employer.ListEmployer.MainListEmployer;
import com.obnomex.slide.userapp.model.whatson.WhatsOnResult;
import com.obnomex.slide.userapp.model.withdrawalrequestlist.WithdrawalRequestList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.lucasr.twowayview.TwoWayView;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import xyz.hanks.library.SmallBang;
import xyz.hanks.library.SmallBangListener;

import app.R;

/**
 * Extends HomeFragmentBase, from which rootView, scrollView, loadingView, checkAuthSession,
 * checkStaticDataExpiry, submitVerification, getApiConfig and getHostActivity come, since this
 * class uses them without declaring them. The fragment itself is passed as the listener to
 * AppUtils.checkResponse by several tasks, and its handleApiResult override receives API results.
 */
public class HomeFragment extends HomeFragmentBase {

    private TextView balanceText;
    private RelativeLayout logoLayout;
    private RelativeLayout arrowsLayout;
    /**
     * Both arrow views tick only between onResume and onStop; bindViews adds one looping fade
     * animation to each once the logo has been laid out.
     */
    private FPSTextureView arrowOne;
    private FPSTextureView arrowTwo;


    private AutoScrollViewPager promoPager;
    private LinearLayout dotContainer;
    /**
     * One dot per banner page, built in setupPromoBanner; the single enabled dot marks the current
     * page. selectDot needs this array to exist before it is called.
     */
    private ImageView[] dots;
    private ImageView logoImage;
    private ImageView avatarImage;
    /**
     * Index of the enabled dot, reset to 0 each time setupPromoBanner rebuilds the dots.
     */
    private int currentDot;
    /** The page of the home screen shown: 102 while the side panel is open. */
    private int pageNumber;

    private TextView verifyTitle;
    private TextView verifyText;
    private TextView jobsTitle;
    private LinearLayout verifyLayout;
    private LinearLayout syariahContainer;
    private LinearLayout menuButton;
    private GridView allItemsGrid;
    private android.support.v4.widget.SlidingPaneLayout slidingPane;

    /**
     * Set by attachHomeTab; every screen opened from this fragment is pushed through it, so tile,
     * banner and button navigation all dereference it.
     */
    private HomeTabFragment navigator;
    /**
     * Adapters are recreated by setupAdapters on each tile load; onPreExecute in loadHomeItems
     * releases five of them, while the views keep whatever adapter they last received.
     */
    private HomeAdapter allAdapter;
    private HomeAdapter shoppingAdapter;
    private HomeAdapter jobsAdapter;
    private HomeAdapter moneyTransferAdapter;
    private HomeAdapter financeAdapter;
    private HomeAdapter syariahAdapter;
    private HomeAdapter topAdapter;

    /**
     * All tiles, shown in the two-column grid. The row lists below are subsets; after
     * setupAdapters each row holds the allHomes object for each name, so the grid and the rows
     * share Home instances.
     */
    private ArrayList<Home> allHomes;
    private ArrayList<Home> promoItems;
    private ArrayList<Home> moneyTransferItems;
    private ArrayList<Home> salaryItems;
    private ArrayList<Home> loanItems;
    private ArrayList<Home> syariahItems;
    private ArrayList<Home> payItems;

    private TwoWayView moneyTransferList;
    private TwoWayView jobsList;
    private TwoWayView shoppingList;
    private TwoWayView syariahList;
    private TwoWayView financeList;
    private TwoWayView topList;

    private TextView financeLabel;
    private View financeDivider;
    private ExpandableGridView topGrid;

    /**
     * Set when the menu access list contains a syariah entry; setupAdapters shows the Syariah row
     * only while it is true.
     */
    private boolean hasSyariah = false;

    /**
     * Last promotion response parsed by WhatsOnTask; the banner click handler indexes its result
     * by the clicked page position.
     */
    private WhatsOnResult whatsOn;

    /**
     * Saved login, read in the background step of onEwalletTriggered and refreshed by the profile
     * save loader; passed to most screens opened from here and used for the host country and
     * status checks.
     */
    private NewUserLogin userLogin;
	/**
	 * Saved menu access list, read in the background step of loadHomeItems; each of its entries
	 * decides whether a tile exists and where it sorts.
	 */
	private MenuAccessControl menuAccess;
    /**
     * Filled from the first entry of the withdrawal list in EwalletWithdrawalListTask and handed
     * to the pending withdrawal screen.
     */
    private PaymentSetUp paymentSetup;
    private String transactionId;
    /**
     * Token submitted through the auth prompt in checkEmployerRole; requestData(2201) sends it as
     * the auth header, and the withdrawal screens receive it.
     */
    private String pendingToken;
    /**
     * Role flags: null means the role is not known. Case 4 of onHomeItemClicked reloads them from
     * preferences, and the employer and employee check tasks set them when the server lists the
     * user.
     */
    private String employerFlag;
    private String employeeFlag;
    private CountryCurrency countryCurrency;
	/**
	 * Default wallet, written by the background steps of onEwalletTriggered, loadHomeItems and
	 * EwalletBalanceTask; null means no default wallet was found, which hides wallet-bound tiles.
	 */
	private com.obnomex.slide.userapp.model.ewalletbalance.Result walletAccount;
    private String withdrawalToken;
    private String paymentCode;
    private ProfileItem profile;


    /**
     * Each loader field holds the latest loader of its kind; the callbacks reach their context
     * through these fields.
     */
    private DataLoader menuLoader;
    private DataLoader profileLoader;
    private DataLoader profileSaveLoader;
    private DataLoader remitCompanyLoader;
    private DataLoader initLoader;
    private DataLoader currencyLoader;


    /**
     * A single thread, so menuLoader, ewalletLoader and remitCompanyLoader, which are handed to
     * executeTask with this executor, run one after another; the other loaders are handed to
     * executeTask without it.
     */
    private ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Entry of the saved currency list whose code matches the wallet's countryCurrencyCode, such
     * as SG-SGD; it supplies the language, country and currency codes for the balance format and
     * is passed to the withdrawal screen.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currencyInfo;
    private DataLoader ewalletLoader;

    /**
     * Static, so the count and the flag are shared by every instance in the process: the opening
     * scale animation runs three times in total, not three times per fragment.
     */
    public static int counter = 1;
    public static boolean animationShown = false;
    /**
     * Recreated in each onStart and unregistered in onStop; it reloads the tiles on broadcast.
     */
    private HomeRefreshReceiver homeRefreshReceiver;


    // Rebuilds a list from allHomes, keeping one entry per distinct name in the list's order.
    private ArrayList<Home> dedupeHomes(ArrayList<Home> items){

        try{

            ArrayList<String> keys = new ArrayList<>();
            ArrayList<Home> hashes = new ArrayList<>();

            for(Home h : items){
                keys.add(h.getName());
            }

            // The LinkedHashSet keeps the names in first-seen order and drops exact repeats, e.g.
            // [Pay, Top up, Pay] gives keys [Pay, Top up]. Matching against allHomes then ignores
            // case, so the result holds allHomes objects rather than those in items. A name with
            // no match in allHomes is dropped, and two keys that differ only in case both pick the
            // same allHomes entry.
            Set<String> allKeys = new LinkedHashSet<>(keys);
            new ArrayList<>(allKeys);
            for(String k : allKeys){

                // setupAdapters calls this on allHomes itself first, so every other list is looked
                // up in the already deduplicated allHomes and gets the first entry with each name.
                for(Home h : allHomes){
                    if(k.equalsIgnoreCase(h.getName())){
                        hashes.add(h);
                        break;
                    }
                }

            }

            return hashes;

        }
        catch (Exception e){
            // Any exception returns the input unchanged, null included, e.g. a null list, or a
            // null name in items once allHomes has entries, because a null key cannot call
            // equalsIgnoreCase.
            return items;
        }

    }


    /**
     * Moves the enabled state from the current dot to idx. An out-of-range index or the already
     * current one does nothing: with 3 dots and currentDot 0, idx 2 enables dots[2] and disables
     * dots[0], while idx 3 is ignored.
     */
    private void selectDot(int idx) {
        if (idx >= 0 && idx <= (dots.length - 1) && currentDot != idx) {


            dots[idx].setEnabled(true);
            dots[currentDot].setEnabled(false);
            currentDot = idx;
        }
    }

    /**
     * Offers fingerprint login; cancelable(false) means the user must press Yes or No. Each answer
     * that records shownFingerprintPopup stops onResume from offering it again.
     */
    private void showFingerprintDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title("Fingerprint Login");
        builder.titleColor(getResources().getColor(R.color.slide_primary_color));
        builder.content("Enable now?");

        builder.positiveText("Yes");
        builder.negativeText("No");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                dialog.dismiss();

                // Enabling needs a fingerprint enrolled on the device. If none is enrolled, only
                // the error shows and the popup flag stays unset, so a later onResume offers the
                // dialog again while its other conditions still hold.
                if (AppPreferences.getInstance(getActivity()).hasFingerprints()) {
                    UserSession.getInstance(getActivity()).setFingerprintEnabled(true);
                    AppPreferences.getInstance(getActivity()).setShownFingerprintPopup(true);
                } else {
                    AppUtils.showError(getActivity(), getString(R.string.no_fingerprint_setup_msg));
                }

            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                // Declining records the popup as answered and leaves fingerprint login off, then
                // tells the user where to turn it on later.
                AppPreferences.getInstance(getActivity()).setShownFingerprintPopup(true);
                UserSession.getInstance(getActivity()).setFingerprintEnabled(false);
                dialog.dismiss();

                AppHelper.showMessageDialog(getActivity(), "To enable Fingerprint Login, go to Me -> Settings -> Enable Fingerprint.");


            }


        });
        builder.cancelable(false);
        builder.build().show();
    }

    // Picks the salary screen from the saved employer/employee state and the saved lists.
    private void checkEmployerRole() {
        // The saved employer and employee lists settle the role when the flags alone do not; a
        // null list means none was saved.
        String list = AppPreferences.getInstance(getActivity()).getSavedListEmployer();
        String list1 = AppPreferences.getInstance(getActivity()).getSavedListEmployee();
        boolean employerLoaded = false;
        boolean employeeLoaded = false;

        // Both flags set, or only employerFlag: the employer path, unless no employer list is
        // saved but an employee list is, which gives the employee path. Only employeeFlag: the
        // employee path. Example: employerFlag "employer", employeeFlag null, no employer list, a
        // saved employee list: employeeLoaded becomes true.
        if (employerFlag != null && employeeFlag != null) {

            if (list != null) {
                employerLoaded = true;

            } else {
                if (list1 != null) {
                    employeeLoaded = true;
                } else {
                    employerLoaded = true;
                }
            }

        } else if (employerFlag != null && employeeFlag == null) {
            if (list != null) {
                employerLoaded = true;

            } else {
                if (list1 != null) {
                    employeeLoaded = true;

                } else {
                    employerLoaded = true;
                }
            }
        } else if (employerFlag == null && employeeFlag != null) {
            employeeLoaded = true;
        } else {

            if (list != null) {
                employerLoaded = false;

            } else {
                if (list1 != null) {
                    employeeLoaded = false;

                } else {
                    employeeLoaded = false;
                }
            }
        }


        // Either salary path opens only after the auth prompt is submitted; the submitted token
        // goes into pendingToken before navigation. Page type 1101 is used on the employer path
        // and 1102 on the employee path; clearing the prompt hides the loading view.
        if (employerLoaded) {
            checkAuthSession(new TextActionListener() {
                @Override
                public void onQueryChanged(String token) {
                }

                @Override
                public void onQuerySubmitted(String token) {
                    loadingView.setLoadingEnabled(true);
                    pendingToken = token;

                    SalaryFragment fragment = new SalaryFragment();
                    fragment.setUserLogin(userLogin);
                    fragment.setNavigator(navigator);
                    fragment.setPageType(1101);
                    fragment.onTimeUpdate(9, 4);
                    navigator.navigateToChild(fragment);
                }

                @Override
                public void onClear() {
                    loadingView.hideLoading();
                }

                @Override
                public void onCancelled() {
                    loadingView.setLoadingEnabled(true);

                }
            });
        } else {
            if (employeeLoaded) {
                checkAuthSession(new TextActionListener() {
                    @Override
                    public void onQueryChanged(String token) {
                    }

                    @Override
                    public void onQuerySubmitted(String token) {
                        loadingView.setLoadingEnabled(true);
                        pendingToken = token;

                        SalaryFragment fragment = new SalaryFragment();
                        fragment.setUserLogin(userLogin);
                        fragment.setNavigator(navigator);
                        fragment.setPageType(1102);
                        fragment.onTimeUpdate(9, 4);
                        navigator.navigateToChild(fragment);
                    }

                    @Override
                    public void onClear() {
                        loadingView.hideLoading();
                    }

                    @Override
                    public void onCancelled() {
                        loadingView.setLoadingEnabled(true);

                    }
                });
            } else {
                // No role is known: the intro screen opens directly, with no auth prompt and a
                // null employer.
                SalaryIntroFragment fragment = new SalaryIntroFragment();
                fragment.setUserLogin(userLogin);
                fragment.setNavigator(navigator);
                fragment.setEmployer(null);
                fragment.onTimeUpdate(9, 4);
                navigator.navigateToChild(fragment);
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.homefragment_layout, container, false);

        // The listener stays attached and fires on every layout pass; the static fields limit the
        // scale animation to three runs. counter 1 and 2 animate and increment; counter 3
        // animates, sets animationShown and becomes 4, after which the check skips, also for any
        // later instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!animationShown) {
                        new SwitchAnimationUtil().startAnimation(rootView, SwitchAnimationUtil.AnimationType.SCALE);
                        if (counter >= 3) animationShown = true;
                        counter++;
                    }
                }
            });
        }
        return rootView;
    }


    @Override
    public void onResume(){
        super.onResume();
        // The same base class check also runs after the banner loads in WhatsOnTask.
        checkStaticDataExpiry();

        // The arrow animations tick from here until onStop stops them.
        arrowOne.tickStart();
        arrowTwo.tickStart();

        // Opening the pane hides the arrows and enables the menu button, the same state
        // onPanelOpened sets. The balance shows the loading text until onEwalletTriggered's loader
        // formats it. A failure here is only printed, and the rest of onResume still runs.
        try{
            slidingPane.openPane();
            arrowsLayout.setVisibility(View.GONE);
            menuButton.setEnabled(true);
            balanceText.setText(getString(R.string.loading));
            onEwalletTriggered();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // 2202 is the only code requestProfileJob acts on; it queues GetUserProfileJob on the host
        // activity's job manager. handleApiResult processes responses tagged get_user_profile.
        requestProfileJob(2202);
        // The wallet may have changed on another screen (a top-up, a payment): its balance is
        // fetched again, and the stored answer tells this screen (GET_EWALLET_TRIGGERED).
        submitVerification(102);

        // Code 103 refreshes the remittance company list, cached under getRemittanceCompanyList
        // with a lifetime of 1440 * 60 = 86400.
        requestData(103);

        if(verifyLayout.getVisibility() == View.VISIBLE){
            verifyLayout.setFocusable(true);
            verifyLayout.requestFocus();
        }

        // The fingerprint offer appears only when the device supports fingerprints, fingerprint
        // login is off, and the popup has not been answered before.
        if(AppUtils.isFingerprintAvailable(getActivity())){

            if(!UserSession.getInstance(getActivity()).isFingerprintEnabled()){

                if(!AppPreferences.getInstance(getActivity()).isShownFingerprintPopup()) {

                    showFingerprintDialog();

                }


            }

        }

        // onViewCreated also calls this, so the first display loads the tiles twice; each call
        // replaces menuLoader and the tile lists.
        loadHomeItems();
    }



    @Override
    public void onStart(){
        super.onStart();

        try {

            // A new receiver each time, so onStop unregisters the one registered last. While the
            // fragment is started, an UPDATE_HOMESCREEN_TRIGGERED broadcast reloads the tiles.
            homeRefreshReceiver = new HomeRefreshReceiver();
            getActivity().registerReceiver(homeRefreshReceiver, new IntentFilter("UPDATE_HOMESCREEN_TRIGGERED"));

        }
        catch (Exception ex){
            AppUtils.logError(getActivity(), ex);
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        try {
            // Undoes the registration made in onStart. If that registration failed, the unregister
            // error is logged here too.
            getActivity().unregisterReceiver(homeRefreshReceiver);
        }
        catch (Exception ex){
            AppUtils.logError(getActivity(), ex);
        }

        // Stops the arrow ticking that onResume started.
        arrowOne.tickStop();
        arrowTwo.tickStop();
    }

   
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getActivity(), "Screen: Home");

        // bindViews must run first: the callbacks of loadHomeItems and setupAdapters write to the
        // views it finds, and it also starts the banner and payment mode requests.
        bindViews();
        loadHomeItems();
    }

    @Override
    public void attachHomeTab(HomeTabFragment tab) {
        // Every navigation from this fragment goes through this navigator, so it must be attached
        // before the user can tap anything.
        this.navigator = tab;
    }

    @Override
    protected void onEwalletTriggered() {
        super.onEwalletTriggered();

        // Rebuilds the balance text from saved data only: the background step reads the saved
        // currency list, default wallet and login, and the post step formats the balance with the
        // matching currency entry.
        currencyLoader = new DataLoader(getActivity());
        currencyLoader.setCallback(new DataLoadCallback() {

            @Override
            public void onPreExecute() {

                balanceText.setText(getString(R.string.loading));

            }

            @Override
            public void onPostExecute() {
                boolean balanceShown = false;
                try {

                    // Example: a wallet coded SG-SGD matched a currency entry, and
                    // AppUtils.formatCurrency joins that entry's language, country and currency
                    // codes with the wallet balance. A null currencyInfo or wallet throws at this
                    // point, before balanceShown is set.
                    balanceText.setText(AppUtils.formatCurrency(currencyInfo.getLanguageCode(), currencyInfo.getCountryCode(), currencyInfo.getCurrencyCode(), walletAccount.getBalance()));
                    balanceShown = true;


                    if (userLogin != null) {
                        try {
                            // The avatar comes from the profile image address in the saved login,
                            // with the default avatar as placeholder; a missing link anywhere in
                            // that chain is logged without touching the balance.
                            ImageUtils.loadCircularImageWithPlaceholder(currencyLoader.getContext(), userLogin.getResult().getUser().getProfileImageUrl().getUrl().getO(), avatarImage, R.drawable.slide_image_avatar);
                        }
                        catch (Exception e){
                            AppUtils.logError(currencyLoader.getContext(), e);
                        }



					// Needs menuAccess, which is filled by loadHomeItems. Before that load
					// finishes this loop throws into the catch below.
					for (com.obnomex.slide.userapp.model.menuaccesscontrol.Result access : menuAccess.getResult()) {
							if (access.getCode().compareToIgnoreCase("remittance") == 0) {

								// Inside the remittance entry, the presence of a wallet, the SG
								// host country or SG-SGD code, and the verified status choose a
								// branch, and each branch sets the verification banner to GONE.
								if (walletAccount == null) {
                                    if (userLogin.getResult().getUser().getHostAddress().getCountry().compareToIgnoreCase("SG") == 0) {
                                        if (userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("verified")) {
                                            verifyLayout.setVisibility(View.GONE);

                                        } else {
                                            verifyLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        verifyLayout.setVisibility(View.GONE);
                                    }

                                } else {

                                    if (walletAccount.getCountryCurrencyCode().compareToIgnoreCase("SG-SGD") == 0) {
                                        if (userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("verified")) {
                                            verifyLayout.setVisibility(View.GONE);

                                        } else {
                                            verifyLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        verifyLayout.setVisibility(View.GONE);
                                    }
								}

							}

						}

                    }


    }
                catch(Exception ex){
       // A failure before the balance was written puts the loading text back; one after it, as in
       // the menu access loop, keeps the balance.
       try{
           if (!balanceShown) balanceText.setText(currencyLoader.getContext().getString(R.string.loading));

       }
           catch (Exception e){
               AppUtils.logError(currencyLoader.getContext(), e);
           }

}
            }

            @Override
            public void doInBackground() {

                // Runs off the main thread and writes shared fields that the post step reads;
                // userLogin read here is also the one later passed to screens.
                countryCurrency = AppPreferences.getInstance(currencyLoader.getContext()).getCurrencyList();
                walletAccount = AppUtils.getDefaultWallet(currencyLoader.getContext());
                userLogin = AppPreferences.getInstance(currencyLoader.getContext()).getUserLogin();

                try{
                    // Looks up the currency entry whose code equals the wallet's
                    // countryCurrencyCode ignoring case, e.g. sg-sgd matches SG-SGD. A null wallet
                    // or currency list throws into the catch, and no match leaves currencyInfo
                    // unchanged; either way it keeps its previous value.
                    for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {

                        if (result.getCode().compareToIgnoreCase(walletAccount.getCountryCurrencyCode()) == 0) {
                            currencyInfo = result;
                            break;
                        }
                    }
                }
                catch (Exception ex){
                    AppUtils.logError(currencyLoader.getContext(), ex);
                }


            }
            
        });
        AppUtils.executeTask(currencyLoader);
    }



    /**
     * Starts one network request per action code; each code matches one block, and a code not
     * listed here does nothing. The response is handled in the onResponse of the matching inner
     * ApiRequest class.
     */
    public void requestData(int actionCode) {

        if (actionCode == 103) {
            // 103: the remittance company list, without a progress indicator and cached under
            // getRemittanceCompanyList for 86400; RemittanceCompanyTask saves it to preferences.
            ApiRequest remittanceCompanyTask = new RemittanceCompanyTask();
            remittanceCompanyTask.setUrl(ServiceUrls.getInstance(getHostActivity()).getRemittanceCompanyListUrl(), this.getHostActivity());
            remittanceCompanyTask.setMethod("get");
            remittanceCompanyTask.setContext(getHostActivity());
            remittanceCompanyTask.setCache(getHostActivity(), true, "getRemittanceCompanyList", 1440 * 60);
            remittanceCompanyTask.setShowProgress(false);
            remittanceCompanyTask.setHeaders(AppUtils.getHeaders(getActivity()));
            remittanceCompanyTask.execute();
        }


        // 2201: the withdrawal request list, sent with auth headers built from pendingToken, so it
        // depends on a token from an earlier auth prompt; EwalletWithdrawalListTask then opens the
        // retry screen or a new request screen.
        if (actionCode == 2201) {
            EwalletWithdrawalListTask ewalletWithdrawalListTask = new EwalletWithdrawalListTask();
            ewalletWithdrawalListTask.setUrl(getApiConfig().getEwalletWithdrawalRequestListUrl(), getHostActivity());
            ewalletWithdrawalListTask.setContext(getActivity());
            ewalletWithdrawalListTask.setMethod("get");
            ewalletWithdrawalListTask.setHeaders(AppUtils.getAuthHeaders(getActivity(), this.pendingToken));
            ewalletWithdrawalListTask.execute();
        }

        if (actionCode == 104) {
            // 104 and 105 query the same company list, with is_employee 0 for the employer check
            // and 1 for the employee check. EmployerCheckTask requests 105 after its answer, and
            // EmployeeCheckTask then calls checkEmployerRole, so 104 starts the whole role check.
            EmployerCheckTask employerCheckTask = new EmployerCheckTask();
            employerCheckTask.setUrl(getApiConfig().getCompanyListUrl(), getHostActivity());
            employerCheckTask.setContext(getActivity());
            employerCheckTask.setMethod("get");
            employerCheckTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            employerCheckTask.addParam("is_employee", 0);
            employerCheckTask.execute();

        }
        if (actionCode == 105) {

            EmployeeCheckTask employeeCheckTask = new EmployeeCheckTask();
            employeeCheckTask.setUrl(getApiConfig().getCompanyListUrl(), getHostActivity());
            employeeCheckTask.setContext(getActivity());
            employeeCheckTask.setMethod("get");
            employeeCheckTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            employeeCheckTask.addParam("is_employee", 1);
            employeeCheckTask.execute();
        }


        if (actionCode == 106) {
            // 106: e-wallet balances; on success EwalletBalanceTask saves them, picks the default
            // wallet and opens the invest screen if one is found.
            EwalletBalanceTask _ewalletBalanceTask = new EwalletBalanceTask();

            _ewalletBalanceTask.setUrl(getApiConfig().getEwalletsGetUrl(), getHostActivity());
            _ewalletBalanceTask.setContext(getActivity());
            _ewalletBalanceTask.setMethod("get");
            _ewalletBalanceTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            _ewalletBalanceTask.execute();
        }

        if (actionCode == 107) {
            // 107: the promotion list, which WhatsOnTask turns into banner pages and dots.
            WhatsOnTask whatsOnTask = new WhatsOnTask();
            whatsOnTask.setUrl(getApiConfig().getAdListUrl(), getHostActivity());
            whatsOnTask.setContext(getActivity());
            whatsOnTask.setMethod("get");
            whatsOnTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            whatsOnTask.execute();
        }

        if (actionCode == 108) {
            // 108: a POST with code ABY that returns the marketplace address; MarketplaceUrlTask
            // opens it in a web screen. AccountExistsTask requests it once an account is found.
            MarketplaceUrlTask marketplaceUrlTask = new MarketplaceUrlTask();
            marketplaceUrlTask.setUrl(getApiConfig().getMarketplaceUrl(), getHostActivity());
            marketplaceUrlTask.setContext(getActivity());
            marketplaceUrlTask.addBodyParam("code", "ABY");
            marketplaceUrlTask.setMethod("POST");
            marketplaceUrlTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            marketplaceUrlTask.execute();
        }

        if (actionCode == 109) {
            // 109: payment modes, handled by PaymentModeListHelper with this fragment as its view,
            // cached under getPaymentModeList for 86400, asking for the first page of up to 100
            // entries.
            PaymentModeListHelper paymentModeListTask = new PaymentModeListHelper();
            paymentModeListTask.setUrl(ServiceUrls.getInstance(getActivity()).getPaymentModeListUrl(), getHostActivity());
            paymentModeListTask.setActivity(getActivity());
            paymentModeListTask.setCache(getActivity(), true, "getPaymentModeList", 1440 * 60);
            paymentModeListTask.setView(this);
            paymentModeListTask.setMethod("get");
            paymentModeListTask.setHeaders(AppUtils.getHeaders(getActivity()));
            paymentModeListTask.addParam("page", 1);
            paymentModeListTask.addParam("limit", 100);
            paymentModeListTask.execute();
        }

        if(actionCode==25){
            // 25: checks for a linked account under code ABY; AccountExistsTask then opens account
            // creation or continues with 108.
            AccountExistsTask accountExistsTask = new AccountExistsTask();
            accountExistsTask.setUrl(getApiConfig().getReferenceAccountUrl(), getHostActivity());
            accountExistsTask.setContext(getActivity());
            accountExistsTask.addParam("code", "ABY");
            accountExistsTask.setMethod("get");
            accountExistsTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            accountExistsTask.execute();
        }
    }

    public void requestProfileJob(int actionCode) {
        if (actionCode == 2202) {
            // Queued in the background, so onResume does not wait for the profile.
            getHostActivity().getJobManager().addJobInBackground(new GetUserProfileJob());
        }
    }


    public void updateVerifyVisibility(){
        // Runs after the profile response is parsed and again after the saved login's status has
        // been updated. A null wallet, login or status throws into the catch, which also sets the
        // banner to GONE, as does each branch of the check.
        try{
            if (walletAccount.getCountryCurrencyCode().compareToIgnoreCase("SG-SGD") == 0) {
                if (userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("verified")) {
                    verifyLayout.setVisibility(View.GONE);

                } else {
                    verifyLayout.setVisibility(View.GONE);
                }
            } else {
                verifyLayout.setVisibility(View.GONE);
            }

        }
        catch (Exception e){
            verifyLayout.setVisibility(View.GONE);
        }




    }





    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Maps a tile's position code, set when loadHomeItems builds the tile, to the screen to open:
     * e.g. 5 bill payment, 9 top-up, 4 salary, 10 send money, 13 business loan, 18 investment, 21
     * pay, 24 shop. A code with no case only stops the banner's auto-scroll.
     */
    public void onHomeItemClicked(Home item){

        promoPager.stopAutoScroll();
        int position;
        // A null item fails here and is logged, and nothing opens.
        try{
            position = item.getPosition();

        }
        catch (Exception ex){
            AppUtils.logError(getActivity(), ex);
            return;
        }

        switch(position){

            // 5, bill payment: opens the biller list with the current login.
            case 5:
                BillerListFragment fragment = new BillerListFragment();
                fragment.setUserLogin(userLogin);
                fragment.setNavigator(navigator);
                fragment.onTimeUpdate(9, 4);
                navigator.navigateToChild(fragment);

                break;

            // 9, top-up: the saved default wallet must be active, marked "1"; otherwise a
            // not-activated message shows. A null default wallet throws and is only printed, so
            // nothing opens.
            case 9:
                try {
                    com.obnomex.slide.userapp.model.ewalletbalance.Result ds = AppUtils.getDefaultWallet(getActivity());
                    if (ds.getIsActive().equalsIgnoreCase("1")) {
                        TopUpRequestFragment f = new TopUpRequestFragment();
                        f.setUserLogin(userLogin);
                        f.onTimeUpdate(9, 4);
                        f.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                        f.setWalletBalance(walletAccount);
                        f.setHostNavigator(navigator);
                        navigator.navigateToChild(f);

                    } else {

                        AppHelper.showMessageDialog(getActivity(), getString(R.string.slide_error_currency_not_activated));

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;

            case 4:



                // 4, salary: reloads both role flags from preferences. If either is saved, the
                // role is settled locally; otherwise requestData(104) asks the server. Example:
                // nothing saved and the server lists the user only as an employee, so
                // EmployeeCheckTask saves "employee" and checkEmployerRole takes the employee
                // path.
                employerFlag = AppPreferences.getInstance(getActivity()).getSavedEmployer();
                employeeFlag = AppPreferences.getInstance(getActivity()).getSavedEmployee();

                if(employerFlag!=null || employeeFlag!=null){

                    checkEmployerRole();

                }
                else{

                    requestData(104);
                }


                break;

            case 10:
                // 10, send money: the saved remittance service and walkthrough flag are read off
                // the main thread while the loading view shows.
                initLoader = new DataLoader(this.getActivity());
                initLoader.setCallback(new DataLoadCallback() {


                    private RemittanceServiceV2 remittanceService;
                    private boolean sendOverseasEnabled = false;


                    @Override
                    public void onPreExecute() {
                        loadingView.showLoading();
                    }

                    @Override
                    public void onPostExecute() {
                        loadingView.hideLoading();
                        promoPager.stopAutoScroll();

                        // With the walkthrough flag set, the walkthrough opens directly; otherwise
                        // a notice about the remittance provider shows first, and the search
                        // screen opens when it is acknowledged. Both get the remittance service
                        // read in the background.
                        if(sendOverseasEnabled){

                            final WalkthroughFragment walkthroughFragment = new WalkthroughFragment();
                            walkthroughFragment.setHost(navigator);
                            walkthroughFragment.setNewUserLogin(userLogin);
                            walkthroughFragment.setRemittanceService(remittanceService);
                            navigator.navigateToChild(walkthroughFragment);

                        }

                        else {

                            AppHelper.buildNeutralDialog(getActivity(), "", "Dear Customer,\nPlease note that the remittance service in this app is provided by Example Remittance Co.",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(android.content.DialogInterface dialog, int which) {
                                            final RemittanceSearchFragment remittanceSearchFragment = new RemittanceSearchFragment();
                                            remittanceSearchFragment.setNavigator(navigator);
                                            remittanceSearchFragment.setRemittanceService(remittanceService);
                                            remittanceSearchFragment.setUserLogin(userLogin);
                                            navigator.navigateToChild(remittanceSearchFragment);
                                        }
                                    });


                        }

                    }



                    @Override
                    public void doInBackground() {
                        remittanceService = AppPreferences.getInstance(initLoader.getContext()).getRemittanceServiceV2();
                        sendOverseasEnabled = AppPreferences.getInstance(initLoader.getContext()).isWalkthroughSendOverseas();


                    }
                });
                AppUtils.executeTask(initLoader);

                break;

            case 11:
                // 11: local transfer.
                RemitLocalFragment sc = new RemitLocalFragment();
                sc.setNavigator(navigator);
                sc.setUserLogin(userLogin);
                sc.onTimeUpdate(9, 4);
                navigator.navigateToChild(sc);
                break;

            case 12:
                FindAgentFragment af = new FindAgentFragment();
                af.setNavigator(navigator);
                af.onTimeUpdate(9, 4);
                af.setPageNumber(FindAgentFragment.defaultTab);
                navigator.navigateToChild(af);

            case 15:
                // 15, promotions: receives the current wallet, which may be null.
                PromotionTabFragment pc = new PromotionTabFragment();
                pc.setListener(navigator);
                pc.onTimeUpdate(9, 4);
                pc.setBalance(walletAccount);
                navigator.navigateToChild(pc);
                break;


            case 13:
                // 13 and 20 open the same loan screen; AppConfig.investMode is written after the
                // navigation call, false for 13 and true for 20. 18 and 19 do the same with the
                // invest screen.
                LoanMainFragment lf = new LoanMainFragment();
                lf.setUserLogin(userLogin);
                lf.setLoanModel(navigator);
                lf.onTimeUpdate(9, 4);
                navigator.navigateToChild(lf);
                AppConfig.investMode = false;

                break;

            case 16:

                // 16, flash deals: opens the group-buy listing through openProfileScreen.
                openProfileScreen();
                break;

            case 17:
                LoanApplicationDetailFragment ld = new LoanApplicationDetailFragment();
                ld.setNavigator(navigator);
                navigator.navigateToChild(ld);
                break;

            case 18:
                // 18 and 19 need a wallet. Without one, requestData(106) fetches balances, and
                // EwalletBalanceTask opens the invest screen itself if a default wallet turns up;
                // AppConfig.investMode is not changed on that path.
                if(walletAccount == null){
                    requestData(106);
                }
                else{
                    InvestMainFragment investMainFragment = new InvestMainFragment();
                    investMainFragment.setFilter(navigator);
                    investMainFragment.onTimeUpdate(9, 4);

                    navigator.navigateToChild(investMainFragment);
                    AppConfig.investMode = false;
                }

                break;

            case 19:

                if(walletAccount == null){
                    requestData(106);
                }
                else{
                    InvestMainFragment lfa = new InvestMainFragment();
                    lfa.setFilter(navigator);
                    lfa.onTimeUpdate(9, 4);

                    navigator.navigateToChild(lfa);
                    AppConfig.investMode = true;
                }

                break;


            case 20:
                LoanMainFragment mainFragment = new LoanMainFragment();
                mainFragment.setUserLogin(userLogin);
                mainFragment.setLoanModel(navigator);
                mainFragment.onTimeUpdate(9, 4);
                navigator.navigateToChild(mainFragment);
                AppConfig.investMode = true;
                break;

            case 21:
                // 21 QR pay, 22 collection and 23 money exchange open with only the navigator,
                // without a user login.
                QrPaymentFragment pay = new QrPaymentFragment();
                pay.setNavigator(navigator);
                navigator.navigateToChild(pay);
                break;

            case 22:

                CollectionFragment collect = new CollectionFragment();
                collect.setHost(navigator);
                navigator.navigateToChild(collect);

                break;

            case 23:

                MoneyExchangeFragment money = new MoneyExchangeFragment();
                money.setExchangeHost(navigator);
                navigator.navigateToChild(money);

                break;

            case 24:
                // 24, shop: app variant 13 first checks for a linked account (25, then 108, then a
                // web screen at the server's address); other variants open a fixed shop address in
                // a web screen without login. The banner's marketplace link makes the same choice
                // on variant 6 instead.
                if(AppConfig.appVariant==13){
                    requestData(25);
                }
                else {
                    WebFragment2 webFragment2 = new WebFragment2();
                    webFragment2.setTitle(getString(R.string.shop));
                    webFragment2.setMode(2);
                    webFragment2.setUrl("https://shop.example");
                    webFragment2.setLoginRequired(false);
                    navigator.navigateToChild(webFragment2);
                }


                break;
        }
    }

    public void openProfileScreen(){

        // Opens GroupBuyListingFragment; the profile from the last get_user_profile response is
        // passed only once one has been parsed.
        GroupBuyListingFragment grpFragment = new GroupBuyListingFragment();
        grpFragment.setNavigator(navigator);
        if(profile!=null){
            grpFragment.setProfile(profile);
        }
        navigator.navigateToChild(grpFragment);
    }

    public void bindViews(){

        // Also assigns the base class fields scrollView and loadingView; every later method relies
        // on the views found here.
        scrollView = (ScrollView)rootView.findViewById(R.id.sv);
        allItemsGrid = (GridView)rootView.findViewById(R.id.gv);
        topGrid = (ExpandableGridView)rootView.findViewById(R.id.gvTop);
        loadingView = (LoadingCompound)rootView.findViewById(R.id.ld);
        moneyTransferList = (TwoWayView)rootView.findViewById(R.id.rvMoneyTransfer);
        financeList = (TwoWayView)rootView.findViewById(R.id.rvFinance);
        shoppingList = (TwoWayView)rootView.findViewById(R.id.rvShopping);
        jobsList = (TwoWayView)rootView.findViewById(R.id.rvJobs);
        syariahList = (TwoWayView)rootView.findViewById(R.id.rvSyariahFinance);
        topList = (TwoWayView)rootView.findViewById(R.id.rvTop);
        financeLabel = (TextView)rootView.findViewById(R.id.tvFinance);
        financeDivider = rootView.findViewById(R.id.vFinance);
        logoLayout = (RelativeLayout)rootView.findViewById(R.id.RLLogoSliding);
        arrowsLayout = (RelativeLayout)rootView.findViewById(R.id.RLArrows);
        slidingPane = (android.support.v4.widget.SlidingPaneLayout)rootView.findViewById(R.id.sliding_pane_layout);
        // A transparent fade color stops the sliding pane from tinting the panel that is not
        // moving.
        slidingPane.setSliderFadeColor(Color.TRANSPARENT);
        verifyLayout = (LinearLayout)rootView.findViewById(R.id.LLVerify);
        syariahContainer = (LinearLayout)rootView.findViewById(R.id.LLSyariahContainer);
        verifyText = (TextView)rootView.findViewById(R.id.tvVerify);
        menuButton = (LinearLayout)rootView.findViewById(R.id.LL1);
        verifyTitle = (TextView)rootView.findViewById(R.id.tv1);
        jobsTitle = (TextView)rootView.findViewById(R.id.txtJobs);
        balanceText = (TextView)rootView.findViewById(R.id.tv2);
        logoImage = (ImageView)rootView.findViewById(R.id.ivLogo);
        avatarImage = (ImageView)rootView.findViewById(R.id.ivAvatar);

        FontCache fontCache = new FontCache(getActivity());
        fontCache.applyDefaultFont(balanceText);

        // The logo block's left margin is half the screen width minus 37 dp, e.g. 1080 px wide
        // with 37 dp at 111 px gives 540 − 111 = 429 px.
        int screenWidth = (AppUtils.getScreenWidth(getActivity())/2);
        int layoutWidth = (AppUtils.dpToPx(getActivity(), 37));

        int margin = screenWidth - layoutWidth;
        AppUtils.setViewMargins(logoLayout, margin, 0,0,0);

        arrowOne = (FPSTextureView)rootView.findViewById(R.id.ftvarrowone);
        arrowTwo = (FPSTextureView)rootView.findViewById(R.id.ftvarrowtwo);

        // Once the logo is laid out, builds two looping arrow animations sized to the logo, in opposite phase.
        logoImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {

                // The listener removes itself on its first call, so the arrows are built once per
                // bindViews; API 16 and up use removeOnGlobalLayoutListener, older versions the
                // deprecated name.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    logoImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    logoImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                try {
                    // The arrow bitmap gets half the logo's displayed width and its full displayed
                    // height, read from the image matrix: a 200×100 drawable at scale 1.5 shows as
                    // 300×150, giving a 150×150 arrow. A null drawable, or a width that halves to
                    // 0, throws, and the arrows stay empty.
                    Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.slide_homescreen_arrow_right);
                    float[] f = new float[9];
                    logoImage.getImageMatrix().getValues(f);
                    final float scaleX = f[Matrix.MSCALE_X];
                    final float scaleY = f[Matrix.MSCALE_Y];
                    final Drawable d = logoImage.getDrawable();
                    final int origW = d.getIntrinsicWidth();
                    final int origH = d.getIntrinsicHeight();
                    final int actW = Math.round(origW * scaleX);
                    final int actH = Math.round(origH * scaleY);

                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, actW/2, actH, false);
                    // Both display objects draw the same bitmap drawer, each on its own texture
                    // view.
                    com.daasuu.library.drawer.BitmapDrawer baseVideo = new com.daasuu.library.drawer.BitmapDrawer(resizedBitmap);
                    com.daasuu.library.DisplayObject filter1 = new com.daasuu.library.DisplayObject();
                    com.daasuu.library.animator.TweenAnimator.Composer watermarkFilter = filter1.with(baseVideo).tween();

                    // First arrow: fade to 0 over 500, pause 50, rise to 0.6 over 500, pause 50,
                    // then loop, so a cycle lasts 1100. The second starts with the pause and the
                    // rise, so one fades in while the other fades out.
                    watermarkFilter.tweenLoop(true);
                    watermarkFilter.alpha(500, 0);
                    watermarkFilter.waitTime(50);
                    watermarkFilter.alpha(500, 0.60f);
                    watermarkFilter.waitTime(50);
                    watermarkFilter.end();

                    com.daasuu.library.DisplayObject filter2 = new com.daasuu.library.DisplayObject();
                    com.daasuu.library.animator.TweenAnimator.Composer watermarkFilter2 = filter2.with(baseVideo).tween();

                    watermarkFilter2.tweenLoop(true);
                    watermarkFilter2.waitTime(50);
                    watermarkFilter2.alpha(500, 0.60f);
                    watermarkFilter2.waitTime(50);
                    watermarkFilter2.alpha(500, 0);
                    watermarkFilter2.end();

                    arrowOne.addChild(filter1);
                    arrowTwo.addChild(filter2);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });



        slidingPane.setPanelSlideListener(new android.support.v4.widget.SlidingPaneLayout.PanelSlideListener() {


            @Override
            public void onPanelSlide(View view, float slideOffset) {


                // Any movement of the panel hides the arrows; only a full close shows them again.
                arrowsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPanelOpened(View view) {
                arrowsLayout.setVisibility(View.GONE);
                setPageNumber(102);
                // The menu button is enabled only while the arrows are hidden. onPanelOpened and onResume hide the
                // arrows and enable it; onPanelClosed shows the arrows and disables it.
                menuButton.setEnabled(true);


            }

            @Override
            public void onPanelClosed(View view) {

                arrowsLayout.setVisibility(View.VISIBLE);
                menuButton.setEnabled(false);

            }


        });
        // Taps are ignored while the loading view is loading. The banner's auto-scroll stops, and
        // the wallet screen opens only after the auth prompt is submitted; clearing or cancelling
        // the prompt changes nothing. promoPager is assigned later in bindViews, before a tap can
        // arrive.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loadingView.isLoading()){
                    return;
                }
                else{





                        promoPager.stopAutoScroll();

                        checkAuthSession(new TextActionListener() {
                            @Override
                            public void onQueryChanged(String token) {

                            }

                            @Override
                            public void onQuerySubmitted(String token) {


                                WalletFragment sc = new WalletFragment();
                                sc.setListener(navigator);
                                sc.setTabMode(2);
                                navigator.navigateToChild(sc);
                            }

                            @Override
                            public void onClear() {

                            }

                            @Override
                            public void onCancelled() {

                            }
                        });



                }
            }
        });


        verifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The verification banner opens the KYC flow with origin code 109 and the current
                // login.
                promoPager.stopAutoScroll();
                KycVerificationFragment kft = new KycVerificationFragment();
                kft.setNavigator(navigator);
                kft.setUserLogin(userLogin);
                kft.setOriginScreen(109);
                navigator.navigateToChild(kft);
            }
        });

        // setupPromoBanner, which runs when the 107 response arrives, and the click handlers above
        // need these two views.
        promoPager = (AutoScrollViewPager)rootView.findViewById(R.id.vpPromo);
        dotContainer = (LinearLayout)rootView.findViewById(R.id.ll);

        // The banner and payment mode requests run once per view creation, not on every resume.
        requestData(107);
        requestData(109);

        TextTranslator.getInstance(getActivity()).translateViews(verifyTitle,verifyText);
    }



    public void setupAdapters(Activity activity){

        // Nothing to bind before loadHomeItems has created the lists.
        if(allHomes == null){
            return;
        }

        // allHomes is deduplicated first because dedupeHomes looks every other list up in
        // allHomes; afterwards each row holds the grid's Home objects, one per name.
        allHomes = dedupeHomes(allHomes);
        moneyTransferItems = dedupeHomes(moneyTransferItems);
        loanItems = dedupeHomes(loanItems);
        promoItems = dedupeHomes(promoItems);
        salaryItems = dedupeHomes(salaryItems);
        syariahItems = dedupeHomes(syariahItems);
        payItems = dedupeHomes(payItems);

        // The Syariah row shows only when the menu access list had a syariah entry; its tiles come
        // from syariahItems.
        if(hasSyariah){
            syariahContainer.setVisibility(View.VISIBLE);
            syariahAdapter = new HomeAdapter(activity, syariahItems);
            syariahList.setAdapter(syariahAdapter);
            syariahList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                    try {

                        // On API 15 and up the tap plays a short burst on the tile, with no dots
                        // and colors at alpha 0x44 (68 of 255), and the screen opens when the
                        // burst ends after 250; older versions open at once. The list field is
                        // read when the burst ends, not at the tap.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){

                            SmallBang smallBang = SmallBang.with(getActivity());
                            smallBang.setColors(new int[]{0x44FFFFFF, 0x44FFFFFF});
                            smallBang.setDotNumber(0);
                            smallBang.start(view, 250, new SmallBangListener() {
                                @Override
                                public void onAnimationEnd() {

                                    onHomeItemClicked(syariahItems.get(position));
                                }

                                @Override
                                public void onAnimationStart() {

                                }
                            });

                        }
                        else{
                            onHomeItemClicked(syariahItems.get(position));
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }
        else{
            syariahContainer.setVisibility(View.GONE);
        }


        // allHomes feeds the grid that loadHomeItems sets to two columns.
        allAdapter = new HomeAdapter(activity, allHomes);
        allItemsGrid.setAdapter(allAdapter);

        moneyTransferAdapter = new HomeAdapter(activity, moneyTransferItems);
        moneyTransferList.setAdapter(moneyTransferAdapter);



        // The finance row, its label and divider show only when there are loan tiles; this runs
        // after loadHomeItems hides the divider, so the divider returns whenever loan tiles exist.
        if(loanItems==null||loanItems.size()==0){
            financeList.setVisibility(View.GONE);
            financeDivider.setVisibility(View.GONE);
            financeLabel.setVisibility(View.GONE);
        }else{
            financeAdapter = new HomeAdapter(activity, loanItems);
            financeList.setVisibility(View.VISIBLE);
            financeDivider.setVisibility(View.VISIBLE);
            financeLabel.setVisibility(View.VISIBLE);
            financeList.setAdapter(financeAdapter);
        }

        shoppingAdapter = new HomeAdapter(activity, promoItems);
        shoppingList.setAdapter(shoppingAdapter);
        jobsAdapter = new HomeAdapter(activity, salaryItems);
        jobsList.setAdapter(jobsAdapter);


        // payItems, the top-up, pay and collect tiles, fill the full-width top grid.
        topAdapter = new HomeAdapter(getActivity(), payItems);
        topAdapter.setFullWidth(true);
        topGrid.setAdapter(topAdapter);
        // Same burst-then-open handling as the Syariah row, indexing payItems.
        topGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                try {

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){

                        SmallBang smallBang = SmallBang.with(getActivity());
                        smallBang.setColors(new int[]{0x44FFFFFF, 0x44FFFFFF});
                        smallBang.setDotNumber(0);
                        smallBang.start(view, 250, new SmallBangListener() {
                            @Override
                            public void onAnimationEnd() {

                                onHomeItemClicked(payItems.get(position));

                            }

                            @Override
                            public void onAnimationStart() {


                            }
                        });

                    }
                    else{
                        onHomeItemClicked(payItems.get(position));

                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });


        // For the grid and the money transfer, finance, shopping and jobs rows, the lookup inside
        // the burst callback has its own try, because that callback runs after the outer try has
        // already returned.
        allItemsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                try {

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){

                        SmallBang smallBang = SmallBang.with(getActivity());
                        smallBang.setColors(new int[]{0x44FFFFFF, 0x44FFFFFF});
                        smallBang.setDotNumber(0);
                        smallBang.start(view, 250, new SmallBangListener() {
                            @Override
                            public void onAnimationEnd() {

                                try {
                                    onHomeItemClicked(allHomes.get(position));
                                }
                                catch (Exception ecx){
                                    AppUtils.logError(activity, ecx);
                                }
                            }

                            @Override
                            public void onAnimationStart() {


                            }
                        });

                    }
                    else{
                        onHomeItemClicked(allHomes.get(position));

                    }
                }
                catch (Exception ex){
                    AppUtils.logError(activity, ex);
                }
            }
        });



        // Money transfer row: indexes moneyTransferItems.
        moneyTransferList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                try {

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){

                        SmallBang smallBang = SmallBang.with(getActivity());
                        smallBang.setColors(new int[]{0x44FFFFFF, 0x44FFFFFF});
                        smallBang.setDotNumber(0);
                        smallBang.start(view, 250, new SmallBangListener() {
                            @Override
                            public void onAnimationEnd() {
                                try {
                                    onHomeItemClicked(moneyTransferItems.get(position));
                                }
                                catch (Exception ecx){
                                    AppUtils.logError(activity, ecx);
                                }

                            }

                            @Override
                            public void onAnimationStart() {


                            }
                        });

                    }
                    else{
                        onHomeItemClicked(moneyTransferItems.get(position));

                    }
                }
                catch (Exception ex){
                    AppUtils.logError(activity, ex);
                }
            }
        });

        // Finance row: indexes loanItems, so a tap opens the loan (13) or investment (18) flow.
        financeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                try {

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){

                        SmallBang smallBang = SmallBang.with(getActivity());
                        smallBang.setColors(new int[]{0x44FFFFFF, 0x44FFFFFF});
                        smallBang.setDotNumber(0);
                        smallBang.start(view, 250, new SmallBangListener() {
                            @Override
                            public void onAnimationEnd() {

                                try {
                                    onHomeItemClicked(loanItems.get(position));

                                }
                                catch (Exception ecx){
                                    AppUtils.logError(activity, ecx);
                                }
                            }

                            @Override
                            public void onAnimationStart() {


                            }
                        });

                    }
                    else{
                        onHomeItemClicked(loanItems.get(position));

                    }
                }
                catch (Exception ex){
                    AppUtils.logError(activity, ex);
                }
            }
        });


        // Shopping row: indexes promoItems, holding the promotions, flash deals and shop tiles.
        shoppingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                try {

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){

                        SmallBang smallBang = SmallBang.with(getActivity());
                        smallBang.setColors(new int[]{0x44FFFFFF, 0x44FFFFFF});
                        smallBang.setDotNumber(0);
                        smallBang.start(view, 250, new SmallBangListener() {
                            @Override
                            public void onAnimationEnd() {
                                try {

                                    onHomeItemClicked(promoItems.get(position));

                                }
                                catch (Exception ecx){
                                    AppUtils.logError(activity, ecx);
                                }
                            }

                            @Override
                            public void onAnimationStart() {


                            }
                        });

                    }
                    else{
                        onHomeItemClicked(promoItems.get(position));

                    }
                }
                catch (Exception ex){
                    AppUtils.logError(activity, ex);
                }
            }
        });

        // Jobs row: indexes salaryItems, holding at most the one salary tile per name after
        // deduplication.
        jobsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                try {

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){

                        SmallBang smallBang = SmallBang.with(getActivity());
                        smallBang.setColors(new int[]{0x44FFFFFF, 0x44FFFFFF});
                        smallBang.setDotNumber(0);
                        smallBang.start(view, 250, new SmallBangListener() {
                            @Override
                            public void onAnimationEnd() {
                                try {
                                    onHomeItemClicked(salaryItems.get(position));
                                }
                                catch (Exception ecx){
                                    AppUtils.logError(activity, ecx);
                                }
                            }

                            @Override
                            public void onAnimationStart() {


                            }
                        });

                    }
                    else{
                        onHomeItemClicked(salaryItems.get(position));

                    }
                }
                catch (Exception ex){
                    AppUtils.logError(activity, ex);
                }

            }
        });

        // topList indexes payItems too, the same tiles as the top grid.
        topList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                try {

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){

                        SmallBang smallBang = SmallBang.with(getActivity());
                        smallBang.setColors(new int[]{0x44FFFFFF, 0x44FFFFFF});
                        smallBang.setDotNumber(0);
                        smallBang.start(view, 250, new SmallBangListener() {
                            @Override
                            public void onAnimationEnd() {

                                onHomeItemClicked(payItems.get(position));

                            }

                            @Override
                            public void onAnimationStart() {


                            }
                        });

                    }
                    else{
                        onHomeItemClicked(payItems.get(position));

                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });






    }

    public void loadHomeItems(){

        // Builds the tile lists from saved data on backgroundExecutor, which also runs the
        // e-wallet and remittance company loaders, one task at a time.
        menuLoader = new DataLoader(getActivity());
        menuLoader.setCallback(new DataLoadCallback() {

            // These live in the callback object and carry state from doInBackground to
            // onPostExecute for this one load only.
            boolean hasEwallet = false;
            boolean loadFailed = false;

            @Override
            public void onPreExecute() {
                // Fresh lists drop the previous tiles, and five adapter fields are released until
                // setupAdapters recreates them. The lists are fields, so a click handler reading
                // them now sees the new, still-empty lists until the load finishes.
                allHomes = new ArrayList<>();
                moneyTransferItems = new ArrayList<>();
                loanItems = new ArrayList<>();
                promoItems = new ArrayList<>();
                salaryItems = new ArrayList<>();
                syariahItems = new ArrayList<>();
                payItems = new ArrayList<>();

                if(moneyTransferAdapter!=null){
                    moneyTransferAdapter = null;
                }

                if(jobsAdapter!=null){
                    jobsAdapter = null;
                }

                if(allAdapter!=null){
                    allAdapter = null;
                }

                if(financeAdapter!=null){
                    financeAdapter = null;

                }

                if(shoppingAdapter!=null){
                    shoppingAdapter = null;
                }


            }

            @Override
            public void onPostExecute() {

                try{

                    // Each menu access entry, matched by code ignoring case, may add one tile (two
                    // for loan); the tile's position code picks the screen in onHomeItemClicked,
                    // and the entry's displayOrder sorts it. A non-numeric displayOrder throws
                    // into the outer catch and fails the load, except in the pay, collect and
                    // money exchange blocks, whose own catch drops only that tile.
                    for(com.obnomex.slide.userapp.model.menuaccesscontrol.Result access : menuAccess.getResult()){

                        if(access.getCode().compareToIgnoreCase("bill_payment")==0){

                            // Bill payment needs a wallet coded SG-SGD or ID-IDR; with no saved
                            // wallet the tile is left out.
                            if(walletAccount!=null && ( walletAccount.getCountryCurrencyCode().compareToIgnoreCase("SG-SGD")==0 || walletAccount.getCountryCurrencyCode().compareToIgnoreCase("ID-IDR")==0) ){
                                Home home = new Home();
                                String homeName = getString(R.string.slide_prepaid_or_bills);
                                // Tile names pass through TextTranslator when the unicode
                                // preference is off; pay, collect, money exchange and investment
                                // keep their resource text.
                                if(!AppPreferences.getInstance(menuLoader.getContext()).isUnicode()){
                                    homeName = TextTranslator.getInstance(menuLoader.getContext()).translate(homeName);
                                }
                                home.setName(homeName);
                                home.setImgResourceId(R.drawable.slide_new_icn_billpayment);
                                home.setPosition(5);
                                home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                                allHomes.add(home);
                                moneyTransferItems.add(home);
                            }




                        }
                        else if(access.getCode().compareToIgnoreCase("view_ewallet")==0) {

                            // view_ewallet adds no tile; it only sets hasEwallet.
                            hasEwallet = true;
                        }

                        else if(access.getCode().compareToIgnoreCase("remittance")==0) {



                            // Send money: without a saved wallet it shows unless the user's host
                            // country is ID; with a wallet it shows only for SG-SGD. A null login
                            // in the first case throws into the outer catch and fails the whole
                            // load.
                            if(walletAccount==null){
                                if(userLogin.getResult().getUser().getHostAddress().getCountry().compareToIgnoreCase("ID")!=0){
                                    Home home = new Home();
                                    String homeName = getString(R.string.Send_money);
                                    if(!AppPreferences.getInstance(menuLoader.getContext()).isUnicode()){
                                        homeName = TextTranslator.getInstance(menuLoader.getContext()).translate(homeName);
                                    }
                                    home.setName(homeName);
                                    home.setImgResourceId(R.drawable.slide_new_icn_remit_international);
                                    home.setPosition(10);
                                    home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                                    allHomes.add(home);
                                    moneyTransferItems.add(home);
                                }




                            }
                            else{
                                if( walletAccount.getCountryCurrencyCode().compareToIgnoreCase("SG-SGD")==0) {
                                    Home home = new Home();
                                    String homeName = getString(R.string.Send_money);
                                    if(!AppPreferences.getInstance(menuLoader.getContext()).isUnicode()){
                                        homeName = TextTranslator.getInstance(menuLoader.getContext()).translate(homeName);
                                    }
                                    home.setName(homeName);
                                    home.setImgResourceId(R.drawable.slide_new_icn_remit_international);
                                    home.setPosition(10);
                                    home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                                    allHomes.add(home);
                                    moneyTransferItems.add(home);
                                }
                            }


                        }



                        else if(access.getCode().compareToIgnoreCase("top_up")==0) {

                            // Top-up has no wallet condition and goes to the pay list shown in the
                            // top grid.
                            Home home = new Home();
                            String homeName = getString(R.string.Top_up);
                            if(!AppPreferences.getInstance(menuLoader.getContext()).isUnicode()){
                                homeName = TextTranslator.getInstance(menuLoader.getContext()).translate(homeName);
                            }
                            home.setName(homeName);
                            home.setImgResourceId(R.drawable.slide_icn_topup);
                            home.setPosition(9);
                            home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                            allHomes.add(home);
                            payItems.add(home);
                        }

                        else if(access.getCode().compareToIgnoreCase("send_local")==0) {

                            // Local transfer joins the money transfer row without wallet
                            // conditions.
                            Home home = new Home();
                            String homeName = getString(R.string.local_transfer);
                            if(!AppPreferences.getInstance(menuLoader.getContext()).isUnicode()){
                                homeName = TextTranslator.getInstance(menuLoader.getContext()).translate(homeName);
                            }
                            home.setName(homeName);
                            home.setImgResourceId(R.drawable.slide_local_transfer);
                            home.setPosition(11);
                            home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                            allHomes.add(home);
                            moneyTransferItems.add(home);
                        }

                        else if(access.getCode().compareToIgnoreCase("promotion")==0) {
                            // Promotions joins the shopping row without wallet conditions.
                            Home home = new Home();
                            String homeName = getString(R.string.promotions);
                            if(!AppPreferences.getInstance(menuLoader.getContext()).isUnicode()){
                                homeName = TextTranslator.getInstance(menuLoader.getContext()).translate(homeName);
                            }
                            home.setName(homeName);
                            home.setImgResourceId(R.drawable.slide_icn_promocode_pink);
                            home.setPosition(15);
                            home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                            allHomes.add(home);
                            promoItems.add(home);

                        }
                        else if(access.getCode().compareToIgnoreCase("withdraw")==0) {



                        }
                        else if(access.getCode().compareToIgnoreCase("ecommerce")==0) {

                            // Flash deals need an app variant other than 6 and a wallet coded
                            // SG-SGD or ID-IDR.
                            if(AppConfig.appVariant!=6 && walletAccount!=null && ( walletAccount.getCountryCurrencyCode().compareToIgnoreCase("SG-SGD")==0 || walletAccount.getCountryCurrencyCode().compareToIgnoreCase("ID-IDR")==0) ){
                                Home home = new Home();
                                String homeName = getString(R.string.flash_deals);
                                if(!AppPreferences.getInstance(menuLoader.getContext()).isUnicode()){
                                    homeName = TextTranslator.getInstance(menuLoader.getContext()).translate(homeName);
                                }
                                home.setName(homeName);
                                home.setImgResourceId(R.drawable.slide_groupbuy_icn);
                                home.setPosition(16);
                                home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                                allHomes.add(home);
                                promoItems.add(home);
                            }

                        }else if(access.getCode().compareToIgnoreCase("aby_marketplace")==0) {


                            // Shop: variant 6 shows it whatever the wallet; other variants need an
                            // SG-SGD or ID-IDR wallet. Both paths add the same tile with position
                            // 24.
                            if(AppConfig.appVariant==6){
                                Home home = new Home();
                                String homeName = getString(R.string.shop);
                                if(!AppPreferences.getInstance(menuLoader.getContext()).isUnicode()){
                                    homeName = TextTranslator.getInstance(menuLoader.getContext()).translate(homeName);
                                }
                                home.setName(homeName);
                                home.setImgResourceId(R.drawable.slide_groupbuy_icn);
                                home.setPosition(24);
                                home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                                allHomes.add(home);
                                promoItems.add(home);
                            }
                            else if( walletAccount!=null && ( walletAccount.getCountryCurrencyCode().compareToIgnoreCase("SG-SGD")==0 || walletAccount.getCountryCurrencyCode().compareToIgnoreCase("ID-IDR")==0) ){
                                Home home = new Home();
                                String homeName = getString(R.string.shop);
                                if(!AppPreferences.getInstance(menuLoader.getContext()).isUnicode()){
                                    homeName = TextTranslator.getInstance(menuLoader.getContext()).translate(homeName);
                                }
                                home.setName(homeName);
                                home.setImgResourceId(R.drawable.slide_groupbuy_icn);
                                home.setPosition(24);
                                home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                                allHomes.add(home);
                                promoItems.add(home);
                            }

                        }
                        else if(access.getCode().compareToIgnoreCase("salary")==0) {

                            // Salary is offered only with an SG-SGD wallet; without it the jobs
                            // row stays empty and its title is hidden below.
                            if(walletAccount!=null && walletAccount.getCountryCurrencyCode().compareToIgnoreCase("SG-SGD")==0){
                                Home home = new Home();
                                String homeName = getString(R.string.salary);
                                if(!AppPreferences.getInstance(menuLoader.getContext()).isUnicode()){
                                    homeName = TextTranslator.getInstance(menuLoader.getContext()).translate(homeName);
                                }
                                home.setName(homeName);
                                home.setImgResourceId(R.drawable.slide_new_icn_salary);
                                home.setPosition(4);
                                home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                                allHomes.add(home);
                                salaryItems.add(home);
                            }



                        }
                        else if(access.getCode().compareToIgnoreCase("loan")==0) {
                            // A loan entry adds two tiles, business loan (13) and investment (18);
                            // neither takes a displayOrder from the entry, so both sort by the
                            // value Home holds by default.
                            try{
                                Home home = new Home();
                                String homeName = getString(R.string.business_loan);
                                if(!AppPreferences.getInstance(menuLoader.getContext()).isUnicode()){
                                    homeName = TextTranslator.getInstance(menuLoader.getContext()).translate(homeName);
                                }
                                home.setName(homeName);
                                home.setImgResourceId(R.drawable.slide_new_icn_loan);
                                home.setPosition(13);
                                allHomes.add(home);
                                loanItems.add(home);
                                // Investing in the loans of others sits beside borrowing (cases 18 and 19).
                                Home invest = new Home();
                                invest.setName(getString(R.string.investment));
                                invest.setImgResourceId(R.drawable.slide_new_icn_loan);
                                invest.setPosition(18);
                                allHomes.add(invest);
                                loanItems.add(invest);

                            }
                            catch(Exception ex){

                                ex.printStackTrace();
                            }


                        }
                        else if(access.getCode().compareToIgnoreCase("syariah")==0) {
                            hasSyariah = true;
                        }
                        else if(access.getCode().compareToIgnoreCase("pay")==0) {
                            try{
                                // Pay and collect go to the pay list; a failure here, such as a
                                // bad displayOrder, drops only this tile and prints it.
                                Home home = new Home();
                                String homeName = getString(R.string.pay);
                                home.setName(homeName);
                                home.setImgResourceId(R.drawable.qrcode_pay);
                                home.setPosition(21);
                                home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                                allHomes.add(home);
                                payItems.add(home);

                            }
                            catch(Exception ex){

                                ex.printStackTrace();
                            }


                        }
                        else if(access.getCode().compareToIgnoreCase("collect")==0) {
                            try{
                                Home home = new Home();
                                String homeName = getString(R.string.collect);
                                home.setName(homeName);
                                home.setImgResourceId(R.drawable.collection);
                                home.setPosition(22);
                                home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                                allHomes.add(home);
                                payItems.add(home);

                            }
                            catch(Exception ex){

                                ex.printStackTrace();
                            }


                        }
                        else if(access.getCode().compareToIgnoreCase("money_exchange_user")==0 && walletAccount!=null && walletAccount.getCountryCurrencyCode().compareToIgnoreCase("SG-SGD")==0) {

                            // Money exchange needs the code and an SG-SGD wallet; a failure drops
                            // the tile without logging.
                            try{
                                Home home = new Home();
                                String homeName = getString(R.string.money_exchange);
                                home.setName(homeName);
                                home.setImgResourceId(R.drawable.slide_new_icn_money_exchange);
                                home.setPosition(23);
                                home.setDisplayOrder(Integer.parseInt(access.getDisplayOrder()));
                                allHomes.add(home);
                                moneyTransferItems.add(home);
                            }
                            catch (Exception ex){

                            }

                        }
                    }

                    // Hides the finance divider; setupAdapters shows it again when there are loan
                    // tiles.
                    rootView.findViewById(R.id.vFinance).setVisibility(View.GONE);

                    // Ascending by displayOrder as a − b, e.g. 2 and 5 give −3, so 2 comes first.
                    // Collections.sort is stable, so equal orders keep the menu access order.
                    Collections.sort(allHomes, new Comparator<Home>() {
                        public int compare(Home a, Home b) {
                            return a.getDisplayOrder() - b.getDisplayOrder();
                        }
                    });

                    Collections.sort(moneyTransferItems, new Comparator<Home>() {
                        public int compare(Home a, Home b) {
                            return a.getDisplayOrder() - b.getDisplayOrder();
                        }
                    });

                    Collections.sort(loanItems, new Comparator<Home>() {
                        public int compare(Home a, Home b) {
                            return a.getDisplayOrder() - b.getDisplayOrder();
                        }
                    });

                    Collections.sort(promoItems, new Comparator<Home>() {
                        public int compare(Home a, Home b) {
                            return a.getDisplayOrder() - b.getDisplayOrder();
                        }
                    });

                    Collections.sort(salaryItems, new Comparator<Home>() {
                        public int compare(Home a, Home b) {
                            return a.getDisplayOrder() - b.getDisplayOrder();
                        }
                    });

                    Collections.sort(syariahItems, new Comparator<Home>() {
                        public int compare(Home a, Home b) {
                            return a.getDisplayOrder() - b.getDisplayOrder();
                        }
                    });

                    Collections.sort(payItems, new Comparator<Home>() {
                        public int compare(Home a, Home b) {
                            return a.getDisplayOrder() - b.getDisplayOrder();
                        }
                    });

                    if(salaryItems.size()==0){
                        jobsTitle.setVisibility(View.GONE);
                    }



                }
                catch (Exception ex){

                    // A failure while building tiles skips the adapter setup below; the views keep
                    // the adapters they had before this load.
                    loadFailed = true;
                    AppUtils.logError(menuLoader.getContext(), ex);

                }

                // Also skipped when doInBackground failed, since it sets the same flag.
                if(!loadFailed) {

                    allItemsGrid.setNumColumns(2);

                    // allHomes is assigned a new list in onPreExecute; failures inside
                    // setupAdapters are logged, and the tiles bound before the failure stay.
                    if(allHomes != null) {

                        try {
                            setupAdapters(menuLoader.getActivity());
                        }
                        catch (Exception ex){
                            AppUtils.logError(menuLoader.getContext(), ex);
                        }
                    }
                    else{
                        if(hasEwallet) {

                            slidingPane.setVisibility(View.VISIBLE);

                        }

                        try {
                            setupAdapters(menuLoader.getActivity());
                        }
                        catch (Exception ex){
                            AppUtils.logError(menuLoader.getContext(), ex);

                        }

                    }

                }



            }

            @Override
            public void doInBackground() {

                try {

                    // Reads the default wallet and the menu access list off the main thread; a
                    // missing menu access list counts as a failed load.
                    walletAccount = AppUtils.getDefaultWallet(menuLoader.getContext());
                    menuAccess = AppPreferences.getInstance(menuLoader.getContext()).getMenuAccessControl();
                    if (menuAccess == null) {
                        throw new Exception(getString(R.string.show_error));
                    }

                }catch (Exception ex){

                    loadFailed = true;
                    AppUtils.logError(menuLoader.getContext(), ex);


                }





            }
        });
        AppUtils.executeTask(menuLoader, backgroundExecutor);



    }

    @Override
	public void handleApiResult(Object result) {

            // Only ApiResponse objects are handled, and of those only the get_user_profile tag.
            if (result instanceof ApiResponse == false) {
                return;
            }

            final ApiResponse response = (ApiResponse) result;

            if (response.getTag().equalsIgnoreCase("get_user_profile")) {

                // checkResponse gets this fragment as its listener; a false result stops here,
                // with no profile parsed.
                if(!AppUtils.checkResponse(response, getActivity(), this))
                    return;

                profileLoader = new DataLoader(getActivity());
                profileLoader.setCallback(new DataLoadCallback() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute() {

                        try {

                            // The profile and its raw JSON are stored before the status check, so
                            // a response with a code other than 3024 still replaces profile and
                            // the saved JSON; the thrown message is only logged.
                            String errMessage = AppUtils.getErrorMessage(profileLoader.getContext(), response);
                            Gson gson = new GsonBuilder().create();
                            profile = gson.fromJson(response.body, ProfileItem.class);

                            getHostActivity().saveProfileJson(response.body, profileLoader.getContext());

                            updateVerifyVisibility();

                            if(profile.getStatusCode() != 3024){
                                throw new Exception(errMessage);
                            }



                                // On 3024 the saved login's user status is updated from the
                                // profile in the background and saved back; the banner check then
                                // runs again with the new status.
                                profileSaveLoader = new DataLoader((Activity) profileLoader.getContext());
                                profileSaveLoader.setCallback(new DataLoadCallback() {
                                    @Override
                                    public void onPreExecute() {

                                    }

                                    @Override
                                    public void onPostExecute() {
                                        updateVerifyVisibility();
                                    }

                                    @Override
                                    public void doInBackground() {

                                        try {

                                           userLogin = AppPreferences.getInstance(profileSaveLoader.getContext()).getUserLogin();
                                           userLogin.getResult().getUser().setUserStatus(profile.getResult().getUserStatus());
                                            AppPreferences.getInstance(profileSaveLoader.getContext()).setUserLogin(userLogin);


                                        }
                                        catch (Exception ex){
                                            AppUtils.logError(getActivity(), ex);
                                        }


                                    }
                                });
                                AppUtils.executeTask(profileSaveLoader);

                                getHostActivity().dialingCode = profile.getResult().getMobileNo().getDialingCode();
                                getHostActivity().mobileNumber = profile.getResult().getMobileNo().getMobileNumber();
                                getHostActivity().referenceNumber = profile.getResult().getAccountID();
                                // Contacts read before the user's dialing code was known are read again under it.
                                getHostActivity().readPhoneContacts();

                                if(profile.getResult().getUserStatus().compareToIgnoreCase("verified")==0){
                                    return;
                                }





                        }
                        catch (Exception ex){

                            AppUtils.logError(getActivity(), ex);


                        }

                    }

                    @Override
                    public void doInBackground() {

                        try{

                            Attributes ds = AppPreferences.getInstance(profileLoader.getContext()).getAttributesList();
                            if (ds != null) {
                                ds.getResult();
                            }

                        }
                        catch (Exception ex){
                        }

                    }
                });
                AppUtils.executeTask(profileLoader);



            }

    }

    public void setupPromoBanner(){

        WhatsOnBannerAdapter.OnBannerClickListener listener = new WhatsOnBannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {

                    promoPager.stopAutoScroll();

                        // website: opens the reference link with a view intent limited to the
                        // browser package named in the intent.
                        if(whatsOn.getResult().get(position).getType().equals("website")){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( whatsOn.getResult().get(position).getReference_link()));
                            intent.setPackage("com.android.chrome");
                            startActivity(intent);
                        }

                        else if(whatsOn.getResult().get(position).getType().equals("youtube")){
                            // youtube: starts SalaryYoutubeFragment as an activity with the extra
                            // "seven" set to true; if no activity is found, the YouTube
                            // service-missing error dialog shows with request code 2.
                            try {
                                Intent intent = new Intent(getActivity(), SalaryYoutubeFragment.class);
                                intent.putExtra("seven", true);
                                startActivity(intent);

                            } catch (ActivityNotFoundException ex) {
                                YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(getActivity(), 2).show();
                            }
                        }

                        else if(whatsOn.getResult().get(position).getType().equals("phone_number")){

                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // phone_number: a link of digits d is dialed as tel:+d; ACTION_DIAL
                            // opens the dialer with the number filled in, and the user places the
                            // call.
                            intent.setData(Uri.parse("tel:+"+ whatsOn.getResult().get(position).getReference_link()));
                            startActivity(intent);
                        }

                        else if(whatsOn.getResult().get(position).getType().equals("in_app")){

                            // slide_wallet: the same active-wallet check and top-up screen as tile
                            // 9.
                            if(whatsOn.getResult().get(position).getReference_link().equals("slide_wallet")){

                                try {
                                    com.obnomex.slide.userapp.model.ewalletbalance.Result ds = AppUtils.getDefaultWallet(getActivity());
                                    if (ds.getIsActive().equalsIgnoreCase("1")) {
                                        TopUpRequestFragment f = new TopUpRequestFragment();
                                        f.setUserLogin(userLogin);
                                        f.setWalletBalance(walletAccount);
                                        f.onTimeUpdate(9, 4);
                                        f.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                                        f.setHostNavigator(navigator);
                                        navigator.navigateToChild(f);
                                    } else {

                                        AppHelper.showMessageDialog(getActivity(), getString(R.string.slide_error_currency_not_activated));

                                    }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }


                            }

                            else if(whatsOn.getResult().get(position).getReference_link().equals("marketplace")){

                                // marketplace: variant 6 goes through the account check (25);
                                // other variants open the fixed shop page.
                                if(AppConfig.appVariant==6){
                                    requestData(25);
                                }
                                else {
                                    WebFragment2 webFragment2 = new WebFragment2();
                                    webFragment2.setTitle(getString(R.string.shop));
                                    webFragment2.setMode(2);
                                    webFragment2.setUrl("https://shop.example");
                                    webFragment2.setLoginRequired(false);
                                    navigator.navigateToChild(webFragment2);
                                }
                            }

                        }

            }
        };

        // The click listener reads the whatsOn field at click time, while the adapter gets the
        // result list as it is now.
        promoPager.setAdapter(new WhatsOnBannerAdapter(getActivity(), whatsOn.getResult(), listener));
        dotContainer.removeAllViews();
        // One 15×15 px dot per page with a 15 px right margin, all disabled at first; the enabled
        // dot marks the current page.
        dots = new ImageView[whatsOn.getResult().size()];
        for (int i = 0; i < whatsOn.getResult().size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.dot);
            imageView.setEnabled(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
            lp.setMargins(0, 0, 15, 0);
            dotContainer.addView(imageView, lp);
            dots[i] = imageView;
        }


        // Starts at the first page and dot; dots[0] exists because WhatsOnTask calls this only
        // with at least one entry.
        currentDot = 0;
        promoPager.setCurrentItem(0);
        dots[0].setEnabled(true);
        // Pages advance every 10000 ms, and the duration factor makes each page change animation
        // three times slower.
        promoPager.setInterval(10000);
        promoPager.setScrollDurationFactor(3);
        promoPager.startAutoScroll();
        promoPager.getParent().requestDisallowInterceptTouchEvent(true);

        promoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing to do
            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected forwards the page index to selectDot.
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing to do
            }

            });


    }



    private final class HomeRefreshReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            // Reloads the tiles from saved data; registered only from onStart to onStop.
            loadHomeItems();

        }
    }

    public class EwalletBalanceTask extends ApiRequest{

        /**
         * Parsed response, also read by the background save step below.
         */
        private EwalletBalance ewalletBalance;
        /**
         * Starts null, so a failure before the message is read shows no dialog.
         */
        String errMessage = null;
        @Override
        protected void onResponse(ApiResponse response) {
            // The loading view shows for the whole response handling; onRequestFinished hides it.
            loadingView.showLoading();
            try{

                // Force update choices: later dismisses the prompt, now opens the app store, and
                // an available update is handed to the current fragment, cast to
                // PasswordVerifyFragment.
                if (!AppUtils.checkResponse(response, getHostActivity(), new ForceUpdateListener() {
                    @Override
                    public void onUpdateLater() {
                        AppUtils.dismissForceUpdate(getHostActivity());
                    }

                    @Override
                    public void onUpdateNow() {
                        AppUtils.openAppStore(getHostActivity());
                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate update) {

                        ((PasswordVerifyFragment)getHostActivity().getCurrentFragment()).onUpdateAvailable(update);
                    }
                }))
                    return;

                errMessage = AppUtils.getErrorMessage(getActivity(), response);
                Gson gson = new GsonBuilder().create();
                ewalletBalance = gson.fromJson(response.body, EwalletBalance.class);

                // 5100 is the accepted code; any other throws, and the catch shows the server's
                // error message when there is one.
                if (ewalletBalance.getStatusCode() == 5100) {
                    ewalletLoader = new DataLoader(getActivity());
                    ewalletLoader.setCallback(new DataLoadCallback() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onPostExecute() {
                            // When the background step found a default wallet, the invest screen
                            // opens; in both cases GET_EWALLET_TRIGGERED is broadcast afterwards.
                            if (walletAccount != null) {
                                InvestMainFragment investMainFragment = new InvestMainFragment();
                                investMainFragment.setFilter(navigator);
                                investMainFragment.onTimeUpdate(9, 4);
                                navigator.navigateToChild(investMainFragment);
                            }

                            try {
                                Intent in = new Intent("GET_EWALLET_TRIGGERED");
                                ewalletLoader.getContext().sendBroadcast(in);
                            } catch (Exception ex) {
                                AppUtils.logError(ewalletLoader.getContext(), ex);
                            }


                        }

                        @Override
                        public void doInBackground() {

                            try {

                                // Saves the balances, then takes the first wallet marked default
                                // ("1"). Entries before it set walletAccount to null, so [not
                                // default, default] ends with the second and a list with no
                                // default ends null. An empty list leaves walletAccount as it was;
                                // an exception clears it.
                                if (ewalletBalance != null) {
                                    AppPreferences.getInstance(ewalletLoader.getContext()).setEwalletBalance(ewalletBalance);

                                    for(com.obnomex.slide.userapp.model.ewalletbalance.Result result : ewalletBalance.getResult()){
                                        if(result.getIsDefault().compareToIgnoreCase("1")==0){
                                            walletAccount = result;
                                            break;
                                        }
                                        else{
                                            walletAccount = null;
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                                walletAccount = null;
                                AppUtils.logError(ewalletLoader.getContext(), ex);

                            }


                        }
                    });

                    // Runs on backgroundExecutor, after any loader queued there before it.
                    AppUtils.executeTask(ewalletLoader, backgroundExecutor);

                } else {
                    throw new Exception(getActivity().getResources().getString(R.string.show_error));
                }
            }

            catch (Exception ex){
                if (!AppHelper.isEmptyString(errMessage)) {
                    AppHelper.showMessageDialog(getActivity(), errMessage);
                }
            }
        }

        @Override
        protected void onRequestFinished() {
            loadingView.hideLoading();
        }
    }

    private class RemittanceCompanyTask extends ApiRequest {
        private RemittanceCompany remittanceCompany;

        @Override
        protected void onResponse(ApiResponse response) {
            try{
                // The force update listener does nothing for any choice.
                if (!AppUtils.checkResponse(response, getActivity(), new ForceUpdateListener() {
                    @Override
                    public void onUpdateLater() {

                    }

                    @Override
                    public void onUpdateNow() {

                    }

                    @Override
                    public void onUpdateAvailable(ForceUpdate update) {

                    }
                }))
                    return;

                Gson gson = new GsonBuilder().create();
                remittanceCompany = gson.fromJson(response.body, RemittanceCompany.class);

                // Only 4313 is accepted; other codes are printed and nothing is saved.
                if (remittanceCompany.getStatusCode() != 4313) {
                    throw new Exception(getActivity().getString(R.string.show_error));
                } else {
                    remitCompanyLoader = new DataLoader(getActivity());
                    remitCompanyLoader.setCallback(new DataLoadCallback() {

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onPostExecute() {

                        }

                        @Override
                        public void doInBackground() {

                            // Every company is marked unverified before the whole list is saved,
                            // e.g. three entries are saved with verified false.
                            for (int i = 0; i < remittanceCompany.getResult().size(); i++) {
                                remittanceCompany.getResult().get(i).setVerified(false);
                            }

                            AppPreferences.getInstance(remitCompanyLoader.getContext()).setRemittanceCompanyList(remittanceCompany);
                        }
                    });
                    AppUtils.executeTask(remitCompanyLoader, backgroundExecutor);
                }




            }
            catch (Exception ex){
                ex.printStackTrace();
            }

        }

        @Override
        protected void onRequestFinished() {

        }
    }

    private class AccountExistsTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.showLoading();
            try{
                if (!AppUtils.checkResponse(response, getActivity(), HomeFragment.this))
                    return;

                Gson gson = new GsonBuilder().create();
                AccountExistsResult accountExistsResult = gson.fromJson(response.body, AccountExistsResult.class);

                // On 4509 the marketplace address is requested (108); any other status opens
                // account creation.
                if(accountExistsResult.getStatus_code() != 4509){
                    AccountCreateFragment accountCreateFragment = new AccountCreateFragment();
                    accountCreateFragment.setNavigator(navigator);
                    navigator.navigateToChild(accountCreateFragment);
                }
                else {
                    requestData(108);
                }

            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected void onRequestFinished() {
            loadingView.hideLoading();
        }
    }

    private class MarketplaceUrlTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.showLoading();
            try{
                if (!AppUtils.checkResponse(response, getActivity(), HomeFragment.this))
                    return;

                Gson gson = new GsonBuilder().create();
                AbyUrlResult abyUrlResult = gson.fromJson(response.body, AbyUrlResult.class);

                // 4514 opens the returned address in a web screen without login; other codes show
                // the server's message.
                if(abyUrlResult.getStatus_code() == 4514){
                    WebFragment2 webFragment2 = new WebFragment2();
                    webFragment2.setTitle(getString(R.string.shop));
                    webFragment2.setMode(2);
                    webFragment2.setUrl(abyUrlResult.getResult().getUrl());
                    webFragment2.setLoginRequired(false);
                    navigator.navigateToChild(webFragment2);
                }
                else{
                    AppHelper.showMessageDialog(getActivity(), abyUrlResult.getMessage());
                }

            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected void onRequestFinished() {
            loadingView.hideLoading();
        }
    }

    private class WhatsOnTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.showLoading();
            try {
                if (!AppUtils.checkResponse(response, getActivity(), HomeFragment.this))
                    return;

                Gson gson = new GsonBuilder().create();
                whatsOn = gson.fromJson(response.body, WhatsOnResult.class);

                // whatsOn is replaced before this check. Pages and dots are built only for 12001
                // with at least one entry, which setupPromoBanner relies on for dots[0].
                if(whatsOn.getStatus_code()==12001 && whatsOn.getResult().size()>0){
                    setupPromoBanner();
                    checkStaticDataExpiry();
                }




            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onRequestFinished() {
            loadingView.hideLoading();
        }
    }

    private class EmployeeCheckTask extends ApiRequest {


        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.showLoading();
            try {
                if (!AppUtils.checkResponse(response, getActivity(), HomeFragment.this))
                    return;

                Gson gson = new GsonBuilder().create();
                MainListEmployer mainListEmployer = gson.fromJson(response.body, MainListEmployer.class);

                // 14021 with a total above 0 records the employee role in preferences and in
                // employeeFlag. checkEmployerRole runs whatever the answer, choosing from the
                // flags as they now stand.
                if (mainListEmployer.getStatusCode() == 14021&&mainListEmployer.getTotal()>0) {
                    AppPreferences.getInstance(getActivity()).setSavedEmployee("employee");
                    employeeFlag = "employee";
                }

                checkEmployerRole();

            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected void onRequestFinished() {
            loadingView.hideLoading();
        }
    }

    private class EmployerCheckTask extends ApiRequest {


        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.showLoading();
            try {
                if (!AppUtils.checkResponse(response, getActivity(), HomeFragment.this))
                    return;

                Gson gson = new GsonBuilder().create();
                MainListEmployer mainListEmployer = gson.fromJson(response.body, MainListEmployer.class);

                // The same test for the employer role. The employee check (105) follows either
                // way, so the role decision waits for both answers; a response that checkResponse
                // rejects ends the chain with no screen opened.
                if (mainListEmployer.getStatusCode() == 14021&&mainListEmployer.getTotal()>0) {
                    AppPreferences.getInstance(getActivity()).setSavedEmployer("employer");
                    employerFlag = "employer";
                }

                requestData(105);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected void onRequestFinished() {
            loadingView.hideLoading();
        }
    }

    private class EwalletWithdrawalListTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.showLoading();
            // The generic error text is computed before parsing, so the catch has a message even
            // when parsing fails.
            String errMessage = AppUtils.getErrorMessage(getActivity(), response);
            try {

                if (!AppUtils.checkResponse(response, getActivity(), HomeFragment.this))
                    return;

                Gson gson = new GsonBuilder().create();
                WithdrawalRequestList withdrawalRequestList = gson.fromJson(response.body, WithdrawalRequestList.class);

                // 5500 with entries reopens the first entry in WithdrawalPendingFragment retry
                // mode; 5500 with no entries and 5516 both open a new withdrawal request screen.
                if (withdrawalRequestList.getStatusCode() == 5500) {

                    if (withdrawalRequestList.getResult().size() > 0) {

                        paymentSetup = new PaymentSetUp();
                        withdrawalToken = withdrawalRequestList.getResult().get(0).getToken();
                        // The first item's net amount is parsed and made positive, e.g. "-25.50"
                        // gives 25.5; a non-numeric amount throws into the catch.
                        double amnt = Double.parseDouble(withdrawalRequestList.getResult().get(0).getTransactionInfo().getItems().get(0).getNetAmount());
                        Double netAmount = Math.abs(amnt);


                        if (withdrawalRequestList.getResult().get(0).getTransactionInfo().getPaymentCode() == null) {
                            // A missing payment code falls back to CA1.
                            paymentCode = "CA1";
                        } else {
                            paymentCode = withdrawalRequestList.getResult().get(0).getTransactionInfo().getPaymentCode();
                        }

                        paymentSetup.setAmount(netAmount);
                        transactionId = withdrawalRequestList.getResult().get(0).getTransactionInfo().getTransactionID();

                        WithdrawalPendingFragment ft = new WithdrawalPendingFragment();
                        ft.setNewUserLogin(userLogin);
                        ft.setCountryCurrency(currencyInfo);
                        ft.setAccountToken(pendingToken);
                        ft.setRequestToken(withdrawalToken);
                        ft.setPaymentSetUp(paymentSetup);
                        ft.setTransactionRef(transactionId);
                        ft.setPaymentCode(paymentCode);
                        ft.setRequestMode(WithdrawalPendingFragment.MODE_RETRY);
                        ft.setPaymentHandler(navigator);
                        navigator.navigateToChild(ft);

                    } else {

                        WithdrawalRequestFragment fragment = new WithdrawalRequestFragment();
                        fragment.setUserLogin(userLogin);
                        fragment.setAccessToken(pendingToken);
                        fragment.setMode(WithdrawalRequestFragment.MODE_PARENT_VIEW);
                        fragment.setTopUpListener(navigator);
                        navigator.navigateToChild(fragment);

                    }

                } else if (withdrawalRequestList.getStatusCode() == 5516) {
                    WithdrawalRequestFragment fragment = new WithdrawalRequestFragment();
                    fragment.setUserLogin(userLogin);
                    fragment.setAccessToken(pendingToken);
                    fragment.setMode(WithdrawalRequestFragment.MODE_PARENT_VIEW);
                    fragment.setTopUpListener(navigator);
                    navigator.navigateToChild(fragment);

                } else {
                    // For other codes, a non-empty server message replaces the error text, which
                    // the loading view then shows; a null message throws into the same catch with
                    // the generic text.
                    if (!AppHelper.isEmptyString(withdrawalRequestList.getMessage().toString()))
                        errMessage = withdrawalRequestList.getMessage().toString();
                    throw new Exception(getResources().getString(R.string.show_error));
                }

            } catch (Exception ex) {
                loadingView.showError("", errMessage);
            }
        }

        @Override
        protected void onRequestFinished() {
            loadingView.hideLoading();
        }
    }

}
