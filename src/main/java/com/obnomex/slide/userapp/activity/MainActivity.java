package com.obnomex.slide.userapp.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.widget.FrameLayout;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.service.UserMessageService;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.R;
import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.base.MainTabFragment;
import app.base.PasswordVerifyFragment;
import app.base.UserLoginFragment;
import app.config.AppConfig;
import app.config.CurrentSelection;
import app.config.ServiceUrls;
import app.intro.WelcomeFragment;
import app.nav.FragmentHolder;
import app.nav.FragmentProvider;
import app.slide.transactions.TransactionsTabFragment;
import com.obnomex.slide.userapp.fragment.chat.ChatTabFragment;
import com.obnomex.slide.userapp.fragment.chat.ContactTabFragment;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;

/**
 * The launcher. It lays out the screen container, points the endpoint URLs at the configured
 * server, starts the chat service with its heartbeat check and listens for chat and teller
 * events, then shows the first screen: the welcome pages until the intro has been gone
 * through, the main tabs while a login session is kept, else the login.
 * It also holds what the main tabs share: the badge counts, the tab root screens, and the
 * profile details the home screen copies here.
 */
public class MainActivity extends SlideMainActivity {

    /** Unread chat messages shown on the chat tab; reset when the tab is opened. */
    public int chatBadgeCount = 0;
    /** Pending items shown on the Me tab. */
    public int meBadgeCount = 0;
    /** Friends the user added since the app started. */
    public int friendAddedCount = 0;
    public String dialingCode;
    public String mobileNumber;
    /** Reference shown on the bank transfer details. */
    public String referenceNumber;
    /**
     * The phone's contacts, as the JSON list AppUtils.saveContacts reads; read at each resume and
     * permission answer once READ_CONTACTS is allowed.
     */
    public String contactsData;

    private final FragmentProvider fragmentProvider = new FragmentProvider();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The endpoints are built from these from the first request on.
        setServiceUrls();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        contentFrame = (FrameLayout) findViewById(R.id.layoutFragment);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        loadingView = (LoadingCompound) findViewById(R.id.ld);

        createChatManager();
        messageReceiver = new MessageReceiver();
        AppUtils.registerAppReceiver(this, messageReceiver, new IntentFilter("user_cmd_receive"));
        AppUtils.registerAppReceiver(this, tellerRequestReceiver, new IntentFilter("SLIDE_TELLER_NEW_REQUEST"));
        try {
            startService(new Intent(this, UserMessageService.class));
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
        handler.postDelayed(heartbeatRunnable, 25 * 1000);

        if (savedInstanceState == null) {
            showFirstScreen();
        }
    }

    @Override
    protected void onDestroy() {
        heartbeatEnabled = false;
        handler.removeCallbacks(heartbeatRunnable);
        try {
            unregisterReceiver(messageReceiver);
            unregisterReceiver(tellerRequestReceiver);
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        readPhoneContacts();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Read before the screen that asked for the contacts loads them from contactsData.
        readPhoneContacts();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Fills contactsData with the name, dialing code and number of each of the phone's contacts. */
    public void readPhoneContacts() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return;
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor == null) return;
        ArrayList<Recipient> contacts = new ArrayList<>();
        while (cursor.moveToNext()) {
            Recipient contact = new Recipient();
            contact.setAlias(cursor.getString(0));
            contact.setFull_name(cursor.getString(0));
            String phone = cursor.getString(1);
            // A number written with its own +code keeps it ("+65 8123 4567": 65 and "81234567");
            // any other is under the user's own dialing code. The number is kept as its digits.
            String international = phone != null && phone.startsWith("+") ? PhoneNumberUtils.formatNumber(phone, null) : null;
            String[] number = international != null && international.contains(" ")
                    ? international.substring(1).split(" ", 2) : new String[]{dialingCode, phone};
            contact.setDialing_code(number[0]);
            contact.setMobile_number(PhoneNumberUtils.stripSeparators(number[1]));
            contact.setiAlreadyHavePlusInFrontMobileNo(international != null && international.contains(" "));
            contact.setTypeUser(Recipient.TYPE_CONTACT);
            contact.setType(Recipient.TYPE_NEW_RECIPIENT);
            contacts.add(contact);
        }
        cursor.close();
        contactsData = new Gson().toJson(contacts);
    }

    @Override
    public void onBackPressed() {
        // A screen that asks before leaving (such as the sign-up) takes the back button itself.
        Fragment front = getFrontScreen();
        if (front instanceof PasswordVerifyFragment && ((PasswordVerifyFragment) front).handlesBackPress()) {
            ((PasswordVerifyFragment) front).onBackPressed();
            return;
        }
        if (!popFragment()) {
            super.onBackPressed();
        }
    }

    /** The screen the user sees: the top of the current tab while the tabs are open. */
    private Fragment getFrontScreen() {
        Fragment current = getCurrentFragment();
        if (current instanceof MainTabFragment) {
            ArrayList<Fragment> tabStack = getTabStack(((MainTabFragment) current).getCurrentFragment());
            if (tabStack != null && tabStack.size() > 0) {
                return tabStack.get(tabStack.size() - 1);
            }
        }
        return current;
    }

    /**
     * Goes back one screen: first out of the screens opened inside the current tab, then out of
     * the screens opened over the tabs or the login. Returns false on the root screen.
     */
    @Override
    public boolean popFragment() {
        MainTabFragment mainTabFragment = getMainTabFragment();
        if (mainTabFragment != null && getCurrentFragment() == mainTabFragment) {
            ArrayList<Fragment> tabStack = getTabStack(mainTabFragment.getCurrentFragment());
            if (tabStack != null && tabStack.size() > 1) {
                tabStack.remove(tabStack.size() - 1);
                mainTabFragment.refreshCurrentTab();
                return true;
            }
        }
        return super.popFragment();
    }

    /** The main tabs, or null while they are not open. */
    public MainTabFragment getMainTabFragment() {
        Fragment current = getCurrentFragment();
        if (current instanceof MainTabFragment) {
            return (MainTabFragment) current;
        }
        if (FragmentHolder.homeFragments != null) {
            for (Fragment fragment : FragmentHolder.homeFragments) {
                if (fragment instanceof MainTabFragment) {
                    return (MainTabFragment) fragment;
                }
            }
        }
        return null;
    }

    /** The root screens of the main tabs. */
    public FragmentProvider getFragmentProvider() {
        return fragmentProvider;
    }

    /**
     * Runs once the home tab has shown its screens: a group-buy link or a chat notification the
     * app was opened with is followed now.
     */
    public void onHomeTabLoaded(HomeTabFragment homeTabFragment) {
        handleDeepLink(homeTabFragment);
        handleChatIntent();
    }

    /**
     * The welcome pages until the intro has been gone through, then the main tabs while a login
     * session is kept, else the login.
     */
    private void showFirstScreen() {
        if (AppPreferences.getInstance(this).isTutorial()) {
            WelcomeFragment welcomeFragment = new WelcomeFragment();
            welcomeFragment.setSignupData(new HomeTabFragment());
            replaceWithFragment(welcomeFragment);
        } else if (!AppHelper.isEmptyString(UserSession.getInstance(this).getToken())) {
            openHomeFragment();
        } else {
            replaceWithFragment(new UserLoginFragment());
        }
    }

    /**
     * Points the endpoint URLs at the server the app is configured for. The chat, notification
     * (ICS) and Singpass services are reached on the same server; fallbackBaseUrl carries the
     * environment's name, which the login screen shows and the QR signature check reads. The chat
     * socket (CurrentSelection.selectedValue, which UserMessageService connects to) is AppConfig.chatUrl.
     */
    private void setServiceUrls() {
        ServiceUrls.serviceBaseUrl = AppConfig.baseUrl;
        ServiceUrls.icsBaseUrl = AppConfig.baseUrl;
        ServiceUrls.singpassBaseUrl = AppConfig.baseUrl;
        ServiceUrls.fallbackBaseUrl = AppConfig.environmentName;
        CurrentSelection.selectedValue = AppConfig.chatUrl;
    }

    /** The screen stack of the given tab. */
    private ArrayList<Fragment> getTabStack(Fragment tab) {
        if (tab instanceof HomeTabFragment) {
            return FragmentHolder.searchFragments;
        } else if (tab instanceof TransactionsTabFragment) {
            return FragmentHolder.accountFragments;
        } else if (tab instanceof ChatTabFragment) {
            return FragmentHolder.historyFragments;
        } else if (tab instanceof MeTabFragment) {
            return FragmentHolder.settingsFragments;
        } else if (tab instanceof ContactTabFragment) {
            return FragmentHolder.loanFragments;
        }
        return null;
    }
}
