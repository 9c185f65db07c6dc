/*
 * Shows the signed-in user's profile screen: name, account ID, avatar, a verification row and a
 * grid of three menu entries that open further screens. Each screen opened from here is pushed
 * through the MeTabFragment given to setParentFragment, so that setter must run before any click
 * handler fires. loadProfile runs a DataLoader that reads the stored login and e-wallet balance in
 * doInBackground, then fills the header views and decides whether the verification row shows. It
 * runs once when the view is created, and again on each "GET_EWALLET_TRIGGERED" broadcast received
 * between onResume and onStop. A second loader, built in initViews, only translates header labels
 * when the stored language is "my".
 */
package app.account.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;
import app.base.PhotoViewerFragment;
import app.address.KycVerificationFragment;
import app.setting.SettingFragment;
import app.dialog.TextActionListener;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.BillPayment;
import com.obnomex.slide.userapp.model.ewalletbalance.Result;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;

import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;

public class MeFragment extends PasswordVerifyFragment {

    private LinearLayout llRoot, llAvatar, llVerify;
    private GridView gridView;
    private LoadingCompound loadingView;
    private TextView nameText, idText, editText, titleText, verifyText, sectionText;
    private ImageView avatarImage, editImage, qrImage;
    /**
     * Grid entries. The click handler picks an action from each entry's stored position, not from
     * its index in this list.
     */
    private ArrayList<BillPayment> menuItems;
    /**
     * Written by both loaders and read by the click handlers. It stays null until a loader has
     * read it from AppPreferences, which is why the QR handler checks it first.
     */
    private NewUserLogin userLogin;

    private WalletReceiver walletReceiver;
    private AppUtils.DataLoader profileTask, walletTask;
    /**
     * Set by MeTabFragment through setParentFragment. Every navigation handler here dereferences
     * it.
     */
    private MeTabFragment parentFragment;

    private View rootView;

    public MeFragment() {}

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Kept in a field because initViews looks up views through rootView rather than through
        // the onViewCreated argument.
        rootView = inflater.inflate (R.layout.mefragment_layout, container,false);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileTask != null) profileTask.cancel(true);
        if (walletTask != null) walletTask.cancel(true);
    }

    /**
     * The receiver registered here is unregistered in onStop, so the two calls must stay paired.
     * Unregistering a receiver that was never registered throws IllegalArgumentException, which
     * the catch there absorbs.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {

            // The null check stops a second onResume without an onStop in between from registering
            // a duplicate receiver. onStop sets the field back to null, so the next resume
            // registers again.
            if (walletReceiver == null) {
                walletReceiver = new WalletReceiver();
                getActivity().registerReceiver(walletReceiver, new IntentFilter("GET_EWALLET_TRIGGERED"));
            }

        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }

        submitVerification(102);

    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            getActivity().unregisterReceiver(walletReceiver);
        } catch (Exception e) {
            AppUtils.handleException(getActivity(), e);
        }
        // Clearing the field lets onResume create and register a fresh receiver next time.
        walletReceiver = null;


    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first: it binds gridView and the header views that the rest of this method and
        // loadProfile write to.
        initViews();

        AppUtils.trackScreen(getActivity(), "Me");

        // Starts the first profile and wallet load. Later loads come from WalletReceiver.
        loadProfile();

        menuItems = new ArrayList<BillPayment>();

        BillPayment item = new BillPayment();


        String walletLocalizedText = getString(R.string.slidewallet);
        String referralLocalizedText = getString(R.string.my_referral_code);
        String settingLocalizedText = getString(R.string.action_settings);


        // For language "my", when the preference says the text is not Unicode, the three labels go
        // through TextTranslator. Otherwise the resource strings are used as they are.
        if (com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0 && !AppPreferences.getInstance(getActivity()).isUnicode()) {
            walletLocalizedText = TextTranslator.getInstance(getActivity()).translate(walletLocalizedText);
            referralLocalizedText = TextTranslator.getInstance(getActivity()).translate(referralLocalizedText);
            settingLocalizedText = TextTranslator.getInstance(getActivity()).translate(settingLocalizedText);
        }


        item.setName(walletLocalizedText);
        item.setImgResourceId(R.drawable.icn_me_wallet);
        // Positions are IDs, not order. The list holds wallet (1), referral (3) and settings (2)
        // in that order, so the grid shows them in that sequence and the switch maps each cell
        // back by ID.
        item.setPosition(1);
        menuItems.add(item);


        // myreferral
        BillPayment myReferralCode = new BillPayment();
        myReferralCode.setName(referralLocalizedText);
        myReferralCode.setImgResourceId(R.drawable.icn_my_referral_code);
        myReferralCode.setPosition(3);
        menuItems.add(myReferralCode);


        item = new BillPayment();
        item.setName(settingLocalizedText);
        item.setImgResourceId(R.drawable.icn_me_setting);
        item.setPosition(2);
        menuItems.add(item);


        MenuAdapter adapter = new MenuAdapter(getActivity(), menuItems);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Example: tapping the second cell gives position 1. menuItems.get(1) is the
                // referral entry, whose getPosition() returns 3, so case 3 runs.
                int pos = menuItems.get(position).getPosition();

                switch (pos) {

                    case 1: {

                        // Opening the wallet is gated by checkFingerprintExpiry. Only
                        // onQuerySubmitted goes on to push WalletFragment; the other callbacks
                        // leave the screen as it is.
                        checkFingerprintExpiry(new TextActionListener() {
                            @Override
                            public void onQuerySubmitted(String query) {

                                loadingView.setLoading(true);

                                WalletFragment frag = new WalletFragment();
                                frag.setCallback(parentFragment);

                                parentFragment.pushFragment(frag);
                            }

                            @Override
                            public void onQueryChanged(String query) {

                            }

                            @Override
                            public void onClear() {

                            }

                            @Override
                            public void onCancelled() {

                            }
                        });


                        break;
                    }
                    case 2: {
                        // Settings and referral open directly, without the check used for the
                        // wallet.
                        SettingFragment frag = new SettingFragment();
                        frag.setNavigator(parentFragment);

                        parentFragment.pushFragment(frag);

                        break;
                    }

                    case 3: {
                        ReferralFragment frag = new ReferralFragment();
                        frag.onNavigate(parentFragment);

                        parentFragment.pushFragment(frag);

                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Needs rootView from onCreateView. Besides binding views and click handlers, it starts
     * profileTask, which fills userLogin if it is still null and may translate the header labels.
     */
    public void initViews() {
        llRoot = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        llAvatar = (LinearLayout) rootView.findViewById(R.id.LLAvatar);
        llVerify = (LinearLayout) rootView.findViewById(R.id.LLVerify);
        verifyText = (TextView) rootView.findViewById(R.id.tvVerify);
        sectionText = (TextView) rootView.findViewById(R.id.tvSection);

        AppUtils.setupRootLayout(getActivity(), llRoot);

        gridView = (GridView) rootView.findViewById(R.id.gv);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        nameText = (TextView) rootView.findViewById(R.id.tvName);
        idText = (TextView) rootView.findViewById(R.id.tvIDNumber);

        avatarImage = (ImageView) rootView.findViewById(R.id.ivProfile);
        editText = (TextView) rootView.findViewById(R.id.tvEdit);
        editImage = (ImageView) rootView.findViewById(R.id.ivEdit);
        qrImage = (ImageView) rootView.findViewById(R.id.ivShowQrCode);
        titleText = (TextView) rootView.findViewById(R.id.tbTitle);

        llVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KycVerificationFragment frag = new KycVerificationFragment();
                frag.setFlowNavigator(parentFragment);
                // Passes whatever userLogin holds at tap time, which may still be null if no
                // loader has finished.
                frag.setUserLogin(userLogin);
                parentFragment.pushFragment(frag);
            }
        });

        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Profile editing is gated by checkAuthSession. Only a submitted result tracks the
                // event and pushes MyProfileFragment.
                checkAuthSession(new TextActionListener() {
                    @Override
                    public void onQuerySubmitted(String query) {
                        loadingView.setLoading(true);

                        AppUtils.trackEvent(getActivity(),
                                "Users",
                                "Edit Profile", "");

                        MyProfileFragment frag = new MyProfileFragment();
                        frag.setNavigator(parentFragment);

                        parentFragment.pushFragment(frag);
                    }

                    @Override
                    public void onQueryChanged(String query) {

                    }

                    @Override
                    public void onClear() {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });

            }
        });

        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that come before any loader has filled userLogin are ignored.
                if (userLogin == null) {
                    return;
                }
                QrCodeDialog dialog = new QrCodeDialog();
                dialog.setAccountId(userLogin.getResult().getUser().getAccountID());

                // The avatar URL is optional. Without it the dialog leaves its avatar view as the
                // layout defines it.
                if (userLogin.getResult().getUser().getProfileImageUrl() != null &&
                        userLogin.getResult().getUser().getProfileImageUrl().getUrl() != null) {
                    dialog.setAvatarUrl(userLogin.getResult().getUser().getProfileImageUrl().getUrl().getO());
                }

                dialog.show(getChildFragmentManager(), "dialog");
            }
        });


        profileTask = new AppUtils.DataLoader(getActivity());
        profileTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            // Set in doInBackground and read in onPostExecute, carrying the language check from
            // one callback to the other.
            boolean isBurmese = false;

            @Override
            public void doInBackground() {
                try {


                    // Fills userLogin only if no earlier load has set it.
                    if (userLogin == null) {
                        userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                    }

                    // Unlike the label check in onViewCreated, this reads the language from
                    // AppPreferences and does not consult isUnicode.
                    if (AppPreferences.getInstance(getActivity()).getLanguage().compareToIgnoreCase("my") == 0) {
                        isBurmese = true;
                    }

                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                if (isBurmese) {
                    TextTranslator.getInstance(getActivity()).translateViews(titleText, nameText, idText, verifyText, sectionText);
                }
            }
        });

        AppUtils.executeTask(profileTask);
    }

    /**
     * MeTabFragment calls this right after obtaining the instance, before the fragment is shown.
     */
    public void setParentFragment(MeTabFragment parentFragment) {
        this.parentFragment = parentFragment;
    }


    /**
     * Builds a new walletTask on every call, including each wallet broadcast, and replaces the
     * field. onDestroy can therefore cancel only the most recent one.
     */
    protected void loadProfile() {
        walletTask = new AppUtils.DataLoader(getActivity());
        walletTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {

            Result ewalletBalance;

            @Override
            public void doInBackground() {
                try {

                    AppPreferences.getInstance(getActivity()).getCurrencyList();
                    // A null result is allowed. onPostExecute then falls back to the country of
                    // the user's host address.
                    ewalletBalance = AppUtils.getEwalletBalance(getActivity());

                    // Always re-read, so each broadcast refresh picks up the stored login again.
                    userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();

                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }
            }

            @Override
            public void onPreExecute() {
                // Skips the placeholder text when the fragment is detached, since getResources
                // needs an attached activity.
                if (getActivity() != null) {
                    nameText.setText(getResources().getString(R.string.loading));
                    idText.setText(getResources().getString(R.string.loading));
                }
            }

            @Override
            public void onPostExecute() {
                try {

                    // If userLogin is null, the exception goes to the outer catch and the header
                    // keeps the loading text set in onPreExecute.
                    nameText.setText(userLogin.getResult().getUser().getName());
                    // The ID line is the R.string.id text followed directly by the account ID,
                    // with no separator added here.
                    idText.setText(getString(R.string.id) + userLogin.getResult().getUser().getAccountID());

                    try {
                        // The verification row shows only for "SG" users whose status is not
                        // "verified". With a balance, the currency code decides: "SG-SGD" with
                        // status "pending" shows the row, and any other code hides it. Without a
                        // balance, the host-address country "SG" decides in the same way.
                        if (ewalletBalance != null) {
                            if (ewalletBalance.getCountryCurrencyCode().compareToIgnoreCase("SG-SGD") == 0) {
                                if (userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("verified")) {
                                    llVerify.setVisibility(View.GONE);
                                } else {
                                    llVerify.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llVerify.setVisibility(View.GONE);
                            }
                        } else {
                            if (userLogin.getResult().getUser().getHostAddress().
                                    getCountry().compareToIgnoreCase("SG") == 0) {
                                if (userLogin.getResult().getUser().getUserStatus().equalsIgnoreCase("verified")) {
                                    llVerify.setVisibility(View.GONE);
                                } else {
                                    llVerify.setVisibility(View.VISIBLE);


                                }
                            } else {
                                llVerify.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.handleException(getActivity(), e);
                    }

                    try {
                        // A missing link anywhere in the URL chain throws while the arguments are
                        // evaluated, and the catch then sets the default avatar.
                        ImageUtils.loadImage(getActivity(),
                                userLogin.getResult().getUser().getProfileImageUrl().getUrl().getO(),
                                avatarImage,
                                R.drawable.slide_image_avatar);
                    } catch (Exception e) {
                        avatarImage.setImageResource(R.drawable.slide_image_avatar);
                    }
                    // The listener is attached again on each load. It reads userLogin at click
                    // time, and a missing image URL is passed to handleException.
                    avatarImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                AppUtils.trackEvent(getActivity(),
                                        "Users",
                                        "View Profile Picture", "");

                                PhotoViewerFragment photoFrag = new PhotoViewerFragment();
                                photoFrag.setImageSource(102);
                                photoFrag.setCaption("profile_bitmap");
                                photoFrag.setImageUrl(userLogin.getResult().getUser().getProfileImageUrl().getUrl().getO());
                                parentFragment.pushFragment(photoFrag);
                            } catch (Exception e) {
                                AppUtils.handleException(getActivity(), e);
                            }
                        }
                    });
                } catch (Exception e) {
                    AppUtils.handleException(getActivity(), e);
                }
            }
        });

        AppUtils.executeTask(walletTask);
    }

    private final class WalletReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each broadcast starts a full reload, which also replaces walletTask.
            loadProfile();
        }
    }

}
