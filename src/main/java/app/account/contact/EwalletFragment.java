/*
 * Shows the user's e-wallet balances as a sectioned list, grouping the wallets into a
 * default-currency section and an other-currencies section, built from data cached in
 * AppPreferences and loaded on a background task. An edit button owned by the holder fragment
 * switches to a single-section picker for choosing a new default wallet; on Done the choice is
 * posted to the server, and on success a balance refresh job is queued and a "CHANGED_EWALLET"
 * broadcast follows. The cash-out button runs a verification step, then fetches withdrawal
 * requests and opens either a pending-withdrawal screen or a new-request screen. The holder,
 * content view, hosts, pager and selected type are injected through setters, and the first two
 * must be set before onViewCreated runs.
 */
package app.account.contact;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applidium.headerlistview.HeaderListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.jobs.GetEWalletBalanceJob;
import com.obnomex.slide.userapp.model.MyProfileItem;
import com.obnomex.slide.userapp.model.PaymentSetUp;
import com.obnomex.slide.userapp.model.SimpleJSON;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.menuaccesscontrol.MenuAccessControl;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.withdrawalrequestlist.MyProfileItemList;
import com.obnomex.slide.userapp.model.withdrawalrequestlist.WithdrawalRequestList;
import com.ogaclejapan.smarttablayout.NonSwipeableViewPager;

import app.address.HomeTabFragment;
import app.banktransfer.status.TopUpRequestFragment;
import app.base.PasswordVerifyFragment;
import app.config.AppConfig;
import app.dialog.PlainMarker;
import app.dialog.RangeChangeListener;
import app.dialog.TextActionListener;
import app.dialog.ViewEventListener;
import app.remittance.status.WithdrawalPendingFragment;
import app.remittance.status.WithdrawalRequestFragment;
import app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Wallet balance page; checkFingerprintExpiry, getHostActivity and getApiConfig are inherited, and
 * every screen it opens goes either to topUpHost or withdrawHost depending on selectedTypeId.
 */
public class EwalletFragment extends PasswordVerifyFragment {


    private View rootView;
    private LinearLayout rootLayout;
    private LoadingCompound loadingView;
    private AppCompatButton cashOutButton;

    private HeaderListView listView;
    /**
     * Cached currency list, searched by code to find each wallet's currency for formatting, name
     * and country flag.
     */
    private CountryCurrency countryCurrencies;
    private EwalletBalance ewalletBalance;
    /**
     * Reset for each wallet during a load, so afterwards it holds the currency of the last wallet
     * in the balance list; that value is what WithdrawalPendingFragment receives.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currentCurrency;
    private MenuAccessControl menuAccess;
    /**
     * Both permission flags are only ever set to true, from the "top_up" and "withdraw" menu
     * access codes, so once granted they stay true across reloads of this fragment.
     */
    private boolean canTopUp = false;
    private boolean canWithdraw = false;
    /**
     * Adapter for normal viewing; balanceAdapter is the one used while edit mode is on, and the
     * list swaps between them.
     */
    private MyProfileAdapter headerAdapter;
    /**
     * Holds the same MyProfileItem objects, in the same order, as allEwalletItems, so a default
     * flag changed through one list shows in the other.
     */
    private ArrayList<MyProfileItem> ewalletItems;


    private WalletFragment pageHolder;
    private TextView titleView;
    /**
     * Empty until a row is tapped in edit mode; on Done it is compared with defaultEwalletId to
     * decide whether a server request is needed.
     */
    private String selectedEwalletId = "";
    private SectionedProfileAdapter balanceAdapter;
    private NewUserLogin loginUser;
    private String withdrawToken;
    private PaymentSetUp paymentSetUp;
    private String paymentCode;
    /**
     * Code delivered by the verification listener; sent with the withdrawal list request and
     * passed on to the withdrawal screens as their access or account token.
     */
    private String verificationCode;
    private String transactionId;
    /**
     * Re-read from preferences in onPostExecute, so it reflects any balance saved just before a
     * reload.
     */
    private EwalletBalance balanceResponse;
    private CountryList countryList;

    private View contentView;
    /**
     * Sections shown in normal mode; the adapter's group and child positions index straight into
     * this list.
     */
    private ArrayList<MyProfileItemList> groupedItems;
    /**
     * Also becomes the child list of the single edit-mode group, so edit taps mutate these shared
     * objects.
     */
    private ArrayList<MyProfileItem> allEwalletItems;
    private ArrayList<MyProfileItemList> editGroups;
    private MyProfileItemList currentGroup;
    public static int DEFAULT_TAB = 1;
    private SimpleJSON simpleResponse;

    /**
     * Compared with selectedTypeId to route new screens: equal means topUpHost, anything else
     * means withdrawHost. As an unset static int it starts at 0.
     */
    public static int DEFAULT_SOURCE_TYPE;
    private int selectedTypeId;
    /**
     * Id of the wallet whose isDefault is "1" in the last load; if no wallet is flagged, it keeps
     * its earlier value.
     */
    private String defaultEwalletId = "";


    /**
     * Normal-mode taps on active wallets advance this pager by one page.
     */
    private NonSwipeableViewPager viewPager;

    private MeTabFragment withdrawHost;
    private HomeTabFragment topUpHost;


    /**
     * Two-phase load: the background step reads cached data and computes permissions, then the UI
     * step builds items, sections, adapters and the cash-out button. Background failures are only
     * printed, while any exception in the UI step swaps the list for the error view.
     */
    private void loadWalletData() {

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // All six reads come from the cache; the balance is read twice, as
                    // ewalletBalance and balanceResponse.
                    countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();
                    ewalletBalance = AppPreferences.getInstance(getActivity()).getEwalletBalance();
                    menuAccess = AppPreferences.getInstance(getActivity()).getMenuAccessControl();
                    loginUser = AppPreferences.getInstance(getActivity()).getUserLogin();
                    balanceResponse = AppPreferences.getInstance(getActivity()).getEwalletBalance();
                    countryList = AppPreferences.getInstance(getActivity()).getCountryList();

                    // If menuAccess is null this throws, the catch prints it, and the permission
                    // flags keep whatever values they already had.
                    for (com.obnomex.slide.userapp.model.menuaccesscontrol.Result item : menuAccess.getResult()) {

                        if (item.getCode().compareToIgnoreCase("top_up") == 0) {
                            canTopUp = true;
                        } else if (item.getCode().compareToIgnoreCase("withdraw") == 0) {
                            canWithdraw = true;
                        }


                    }


                } catch (Exception ex) {

                    ex.printStackTrace();

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Loading is hidden before building, so a failure below can replace it with the
                // error view through showError.
                loadingView.hideLoading(true);
                // Computed with a null response, so the error view shows whatever
                // AppUtils.getErrorMessage yields when there is no response.
                String errMsg = AppUtils.getErrorMessage(getActivity(), null);
                try {

                    // Read again here on the UI thread, so a balance saved by handleApiResult
                    // right before this reload is the one that gets displayed.
                    balanceResponse = AppPreferences.getInstance(getActivity()).getEwalletBalance();
                    ewalletItems = new ArrayList<>();
                    allEwalletItems = new ArrayList<>();
                    for (com.obnomex.slide.userapp.model.ewalletbalance.Result item : balanceResponse.getResult()) {

                        // currentCurrency is cleared for each wallet. If no currency code matches,
                        // it stays null, and the lines below then throw into the error view.
                        currentCurrency = null;
                        for (com.obnomex.slide.userapp.model.countrycurrency.Result listItem : countryCurrencies.getResult()) {

                            if (listItem.getCode().compareToIgnoreCase(item.getCountryCurrencyCode()) == 0) {

                                currentCurrency = listItem;
                                break;
                            }
                        }

                        MyProfileItem profileItem = new MyProfileItem();
                        String currencyName = currentCurrency.getCurrencyInfo().getName();
                        // Balance text comes from the matched currency's language, country and
                        // currency codes plus the wallet's raw balance.
                        profileItem.setProfile(AppUtils.formatCurrency(currentCurrency.getLanguageCode(), currentCurrency.getCountryCode(), currentCurrency.getCurrencyCode(), item.getBalance()));
                        // Flags are string values, and only "1" counts as set. The default wallet
                        // always gets the top-up icon, whether or not it is active, and its id is
                        // recorded as defaultEwalletId.
                        if (item.getIsDefault().equalsIgnoreCase("1")) {

                            profileItem.setImgResourceId(R.drawable.slide_topup);
                            profileItem.setDefault(true);
                            defaultEwalletId = item.getId();


                        } else {


                            // A non-default wallet gets the icon only when active; 0 means no
                            // image resource.
                            if (item.getIsActive().equalsIgnoreCase("1")) {

                                profileItem.setImgResourceId(R.drawable.slide_topup);
                            } else {

                                profileItem.setImgResourceId(0);
                            }


                            profileItem.setDefault(false);

                        }


                        if (item.getIsActive().equalsIgnoreCase("1")) {

                            profileItem.setActivated(true);
                        } else {

                            profileItem.setActivated(false);
                        }
                        profileItem.setEwalletid(item.getId());

                        profileItem.setName(currencyName);

                        // The loop has no break, so if several countries match, the last one's
                        // flag URL is used; if none match, no flag image is set.
                        for (com.obnomex.slide.userapp.model.countrylist.Result flag : countryList.getResult()) {

                            if (currentCurrency.getCountryCode().compareToIgnoreCase(flag.getCode()) == 0) {

                                profileItem.setImgProfile(flag.getFlagImageUrl().getUrl().getO());
                            }
                        }


                        // The same object goes into both lists on purpose, which is why edit-mode
                        // default flags show up in both.
                        ewalletItems.add(profileItem);
                        allEwalletItems.add(profileItem);
                    }

                    groupedItems = new ArrayList<>();
                    editGroups = new ArrayList<>();
                    // Gets one label per wallet (default or other), so three wallets with one
                    // default give [default, other, other] before de-duplication.
                    ArrayList<String> nameCategory = new ArrayList<>();
                    for (MyProfileItem item : ewalletItems) {
                        if (item.isDefault()) {
                            nameCategory.add(getString(R.string.slide_default_currency));

                        } else {

                            nameCategory.add(getString(R.string.slide_other_currencies));
                        }
                    }

                    //remove duplicate name
                    HashSet<String> hs = new HashSet<>();
                    // The HashSet removes repeated labels and the sort fixes their order, so
                    // section order follows the string order of the two localized labels rather
                    // than putting the default section first.
                    hs.addAll(nameCategory);
                    nameCategory.clear();
                    nameCategory.addAll(hs);
                    Collections.sort(nameCategory, new Comparator<String>() {
                        public int compare(String st1, String st2) {

                            int i = 0;
                            try {

                                i = st1.compareTo(st2);

                            } catch (Exception ex) {

                                i = st1.compareTo(st2);
                            }

                            return i;
                        }
                    });
                    // For each distinct label, searches the existing groups by name ignoring case;
                    // a match makes the items go into that group, otherwise a new group with this
                    // label is created.
                    for (String namelist : nameCategory) {

                        boolean isAdded = false;
                        int addIndex = 0;
                        if (groupedItems.size() > 0) {

                            for (int i = 0; i < groupedItems.size(); i++) {
                                if (groupedItems.get(i).getName().compareToIgnoreCase(namelist) == 0) {

                                    isAdded = true;
                                    addIndex = i;
                                    break;


                                } else {


                                    // Replaced on every non-matching group it passes, but only its
                                    // name is set, so the result is a fresh group named namelist.
                                    currentGroup = new MyProfileItemList();
                                    currentGroup.setName(namelist);
                                }

                            }
                        } else {

                            currentGroup = new MyProfileItemList();
                            currentGroup.setName(namelist);
                        }


                        ArrayList<MyProfileItem> items = new ArrayList<>();
                        // Children are chosen by working out each item's label again from its
                        // isDefault field and comparing it with the section label.
                        for (MyProfileItem child : ewalletItems) {

                            String currencyCateg = (child.isDefault) ? getString(R.string.slide_default_currency) : getString(R.string.slide_other_currencies);
                            if (currencyCateg.compareToIgnoreCase(namelist) == 0) {

                                items.add(child);

                            }


                        }

                        if (isAdded) {

                            groupedItems.get(addIndex).getMyProfileItems().addAll(items);
                        } else {
                            currentGroup.setMyProfileItems(items);

                            groupedItems.add(currentGroup);

                        }


                    }


                    headerAdapter = new MyProfileAdapter(getActivity(), groupedItems, new ViewEventListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
                            try {

                                // In edit mode, the tap stores the tapped wallet's id and flags as
                                // default only the entry of allEwalletItems whose index equals
                                // childPosition, clearing all the others. Then the edit adapter is
                                // refreshed.
                                if (pageHolder.editMode) {
                                    selectedEwalletId = groupedItems.get(groupPosition).getMyProfileItems().get(childPosition).getEwalletid();
                                    for (MyProfileItem profile : allEwalletItems) {

                                        int index = allEwalletItems.indexOf(profile);
                                        if (index == childPosition) {
                                            profile.setDefault(true);


                                        } else {
                                            profile.setDefault(false);
                                        }


                                    }

                                    balanceAdapter.notifyDataSetChanged();
                                } else {


                                    // Outside edit mode only activated wallets respond: the wallet
                                    // id is handed to TopUpHistoryFragment through its static
                                    // field, and the pager moves one page forward, from 0 to 1 for
                                    // example.
                                    if (groupedItems.get(groupPosition).getMyProfileItems().get(childPosition).isActivated()) {
                                        TopUpHistoryFragment.selectedWalletId = groupedItems.get(groupPosition).getMyProfileItems().get(childPosition).getEwalletid();
                                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                                    }
                                }

                            } catch (Exception ex) {

                                // Any exception here, including a null pageHolder, goes to
                                // AppUtils.handleException instead of crashing.
                                AppUtils.handleException(getActivity(), ex);
                            }


                        }

                        @Override
                        public void onClick() {

                        }

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, int groupPosition, int childPosition, boolean isChecked) {

                        }
                    }, new RangeChangeListener() {
                        // Opens a top-up request for the row, only when canTopUp is set. The
                        // balance entry is found by matching wallet id, with no break, and if no
                        // entry matches, setWalletBalance is never called.
                        @Override
                        public void onRangeChanged(int groupPosition, int childPosition) {

                            if (canTopUp) {

                                TopUpRequestFragment fragment = new TopUpRequestFragment();
                                fragment.setUserLogin(loginUser);
                                for (com.obnomex.slide.userapp.model.ewalletbalance.Result item : balanceResponse.getResult()) {

                                    if (item.getId().equalsIgnoreCase(groupedItems.get(groupPosition).getMyProfileItems().get(childPosition).getEwalletid())) {

                                        fragment.setWalletBalance(item);
                                    }
                                }

                                // With the default source type, the request screen gets
                                // lastRequestCode and goes to the top-up host as a child.
                                // Otherwise it gets pageSize and is pushed onto the withdraw host.
                                if (selectedTypeId == DEFAULT_SOURCE_TYPE) {

                                    fragment.onAmountChanged(TopUpRequestFragment.lastRequestCode);
                                    fragment.setHostNavigator(topUpHost);

                                    topUpHost.navigateToChild(fragment);

                                } else {


                                    fragment.onAmountChanged(TopUpRequestFragment.pageSize);
                                    fragment.setHostFragment(withdrawHost);
                                    withdrawHost.pushFragment(fragment);
                                }
                            }


                        }
                    });

                    // Rows are selectable only when top-up is not permitted.
                    headerAdapter.setSelectable((canTopUp) ? false : true);
                    listView.setAdapter(headerAdapter);

                    // The button is visible only when withdraw is permitted and the app variant is
                    // not in the list below.
                    if (canWithdraw) {

                        // cash out is hidden for these app types
                        if (AppConfig.appVariant == 3 || AppConfig.appVariant == 9 ||

                                AppConfig.appVariant == 13 || AppConfig.appVariant == 14
                                || AppConfig.appVariant == 15 || AppConfig.appVariant == 10
                                || AppConfig.appVariant == 11 || AppConfig.appVariant == 12
                                || AppConfig.appVariant == 8) {
                            cashOutButton.setVisibility(View.GONE);

                        } else {

                            cashOutButton.setVisibility(View.VISIBLE);
                        }
                    } else {

                        cashOutButton.setVisibility(View.GONE);
                    }

                    // Set again on every load, so each reload replaces the previous listener.
                    cashOutButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Verification callbacks: a submitted query is kept as
                            // verificationCode and starts the withdrawal list request (2201);
                            // onClear shows loading and onCancelled hides it.
                            final TextActionListener listener = new TextActionListener() {
                                @Override
                                public void onQuerySubmitted(String query) {

                                    // Hidden here, but WithdrawalListTask.onRequestStart shows
                                    // loading again once the request begins.
                                    loadingView.hideLoading(true);

                                    verificationCode = query;
                                    startRequest(2201);

                                }

                                @Override
                                public void onQueryChanged(String newQuery) {

                                }

                                @Override
                                public void onClear() {

                                    loadingView.showLoading();


                                }

                                @Override
                                public void onCancelled() {
                                    loadingView.hideLoading(true);

                                }


                            };
                            checkFingerprintExpiry(listener);


                        }
                    });


                } catch (Exception ex) {

                    // Any failure while building, such as a wallet whose currency is not found,
                    // leaves the error view in place of the list.
                    loadingView.showError("", errMsg);
                }


            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs before the background step, so loadingView must already be bound by
                // initViews.
                loadingView.showLoading();
            }
        });
    }

    /**
     * Only inflates the layout; views are bound later in onViewCreated through initViews, which
     * reads rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.balancefragment_layout, container, false);

        return rootView;
    }

    /**
     * initViews must run before loadWalletData because the load uses loadingView, listView and
     * cashOutButton. The edit button lives in contentView and is stored on pageHolder, so a
     * missing holder or content view throws, gets printed, and leaves edit mode unwired.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        loadWalletData();

        try {

            pageHolder.editButton = (TextView) contentView.findViewById(R.id.tvEdit);

            pageHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The current state is read from the button text: if it shows the localized
                    // "done" text, the tap ends edit mode; otherwise it starts it.
                    if (pageHolder.editButton.getText().toString().equalsIgnoreCase(getString(R.string.done))) {

                        pageHolder.editMode = false;
                        pageHolder.editButton.setText(getString(R.string.edit));

                        titleView.setVisibility(View.GONE);

                        // A request is sent only when a wallet was picked and it differs from the
                        // current default. In every other case the list is reloaded from cache,
                        // which rebuilds the items and drops the default flags changed by
                        // edit-mode taps.
                        if (!AppHelper.isEmptyString(selectedEwalletId)) {
                            if (!defaultEwalletId.equalsIgnoreCase(selectedEwalletId)) {

                                startRequest(2202);

                            } else {

                                loadWalletData();
                            }


                        } else {

                            loadWalletData();
                        }


                    } else {

                        // Edit mode shows one "select currency" group whose child list is
                        // allEwalletItems itself, not a copy.
                        pageHolder.editMode = true;
                        titleView.setVisibility(View.GONE);
                        pageHolder.editButton.setText(getString(R.string.done));


                        editGroups = new ArrayList<>();
                        MyProfileItemList gr = new MyProfileItemList();
                        gr.setName(getString(R.string.select_currency));
                        gr.setMyProfileItems(allEwalletItems);

                        editGroups.add(gr);

                        listView.invalidate();

                        balanceAdapter = new SectionedProfileAdapter(getActivity(), editGroups, new ViewEventListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {

                                // Same selection rule as the normal adapter's edit branch: only
                                // the entry at index childPosition in allEwalletItems is flagged
                                // default.
                                selectedEwalletId = editGroups.get(groupPosition).getMyProfileItems().get(childPosition).getEwalletid();
                                for (MyProfileItem profile : allEwalletItems) {

                                    int index = allEwalletItems.indexOf(profile);
                                    if (index == childPosition) {
                                        profile.setDefault(true);


                                    } else {
                                        profile.setDefault(false);
                                    }


                                }

                                balanceAdapter.notifyDataSetChanged();


                            }

                            @Override
                            public void onClick() {

                            }

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, int groupPosition, int childPosition, boolean isChecked) {

                            }
                        }, new PlainMarker() {
                        });
                        // Replaces the normal adapter; headerAdapter is set again only when
                        // loadWalletData next runs.
                        listView.setAdapter(balanceAdapter);
                    }


                }
            });
        } catch (Exception ex) {

            ex.printStackTrace();
        }


    }

    /**
     * Handles the withdrawal request list fetched for task 2201 and opens the screen that fits the
     * result.
     */
    private class WithdrawalListTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {


            String errMsg = AppUtils.getErrorMessage(getActivity(), response);

            try {
                // When the shared response check fails, the method returns without changing the
                // views.
                if (!AppUtils.checkResponse(response, getActivity(), EwalletFragment.this)) {
                    return;
                }

                Gson gson = new GsonBuilder().create();
                WithdrawalRequestList withdrawalRequestList = gson.fromJson(response.body, WithdrawalRequestList.class);
                // With status 5500, a non-empty list means the first request is treated as
                // pending: its token, transaction id, payment code and the absolute value of its
                // first item's net amount are passed on, so "-25.00" becomes 25.0.
                if (withdrawalRequestList.getStatusCode() == 5500) {

                    if (withdrawalRequestList.getResult().size() > 0) {
                        paymentSetUp = new PaymentSetUp();
                        withdrawToken = withdrawalRequestList.getResult().get(0).getToken();

                        double pendingAmount = Math.abs(Double.valueOf(withdrawalRequestList.getResult().get(0).getTransactionInfo().getItems().get(0).getNetAmount()));
                        // A missing payment code falls back to "CA1".
                        if (withdrawalRequestList.getResult().get(0).getTransactionInfo().getPaymentCode() == null) {
                            paymentCode = "CA1";
                        } else {
                            paymentCode = withdrawalRequestList.getResult().get(0).getTransactionInfo().getPaymentCode();
                        }


                        paymentSetUp.setAmount(pendingAmount);
                        transactionId = withdrawalRequestList.getResult().get(0).getTransactionInfo().getTransactionID();
                        WithdrawalPendingFragment fragment = new WithdrawalPendingFragment();
                        fragment.setNewUserLogin(loginUser);
                        fragment.setCountryCurrency(currentCurrency);

                        fragment.setAccountToken(verificationCode);

                        fragment.setRequestToken(withdrawToken);
                        fragment.setPaymentSetUp(paymentSetUp);
                        fragment.setTransactionRef(transactionId);
                        fragment.setPaymentCode(paymentCode);
                        // With the default source type, the pending screen opens in retry mode
                        // under topUpHost; otherwise it opens in confirm mode on withdrawHost.
                        if (selectedTypeId == DEFAULT_SOURCE_TYPE) {

                            fragment.setRequestMode(WithdrawalPendingFragment.MODE_RETRY);
                            fragment.setPaymentHandler(topUpHost);
                            topUpHost.navigateToChild(fragment);
                        } else {

                            fragment.setRequestMode(WithdrawalPendingFragment.MODE_CONFIRM);
                            fragment.setRequestHandler(withdrawHost);
                            withdrawHost.pushFragment(fragment);
                        }

                    } else {
                        // An empty list opens a new withdrawal request, routed the same way by
                        // source type.
                        WithdrawalRequestFragment fragment = new WithdrawalRequestFragment();
                        fragment.setUserLogin(loginUser);
                        fragment.setAccessToken(verificationCode);

                        if (selectedTypeId == DEFAULT_SOURCE_TYPE) {

                            fragment.setMode(WithdrawalRequestFragment.MODE_PARENT_VIEW);
                            fragment.setTopUpListener(topUpHost);
                            topUpHost.navigateToChild(fragment);
                        } else {

                            fragment.setMode(WithdrawalRequestFragment.MODE_DEFAULT);
                            fragment.setNavigator(withdrawHost);
                            withdrawHost.pushFragment(fragment);
                        }
                    }


                } else if (withdrawalRequestList.getStatusCode() == 5516) {
                    WithdrawalRequestFragment fragment = new WithdrawalRequestFragment();
                    fragment.setUserLogin(loginUser);
                    fragment.setAccessToken(verificationCode);
                    if (selectedTypeId == DEFAULT_SOURCE_TYPE) {

                        fragment.setMode(WithdrawalRequestFragment.MODE_PARENT_VIEW);
                        fragment.setTopUpListener(topUpHost);
                        topUpHost.navigateToChild(fragment);
                    } else {

                        fragment.setMode(WithdrawalRequestFragment.MODE_DEFAULT);
                        fragment.setNavigator(withdrawHost);
                        withdrawHost.pushFragment(fragment);
                    }
                } else {

                    // For any other status, a non-empty server message replaces errMsg. The thrown
                    // exception only jumps to the catch, which shows errMsg, and a null message
                    // there also lands in the catch with the earlier errMsg.
                    if (!AppHelper.isEmptyString(withdrawalRequestList.getMessage().toString())) {

                        errMsg = withdrawalRequestList.getMessage().toString();
                    }

                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception ex) {


                loadingView.showError("", errMsg);

            }

        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Handles the reply to setting the default wallet (task 2202).
     */
    private class SetDefaultEwalletTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            String errMsg = AppUtils.getErrorMessage(getActivity(), response);
            try {
                if (!AppUtils.checkResponse(response, getActivity(), EwalletFragment.this)) {
                    return;
                }
                Gson gson = new GsonBuilder().create();
                simpleResponse = gson.fromJson(response.body, SimpleJSON.class);


                // Status 5009 starts the balance refresh (2203). Any other status shows a dialog
                // and then reloads from cache, which restores the previous default flags.
                if (simpleResponse.getStatusCode() == 5009) {

                    startRequest(2203);
                } else {

                    if (!AppHelper.isEmptyString(errMsg)) {

                        AppHelper.showMessageDialog(getActivity(), errMsg);
                    } else {


                        AppHelper.showNetworkErrorDialog(getActivity());
                    }

                    loadWalletData();

                    loadingView.hideLoading(true);

                }


            } catch (Exception ex) {

                // On an exception, loading is hidden and a dialog shown, but the list is not
                // reloaded, so edit-mode flags stay as they were.
                ex.printStackTrace();
                loadingView.hideLoading(true);
                if (!AppHelper.isEmptyString(errMsg)) {

                    AppHelper.showMessageDialog(getActivity(), errMsg);
                } else {


                    AppHelper.showNetworkErrorDialog(getActivity());
                }

            }
        }

        @Override
        protected void onRequestStart() {


            loadingView.showLoading();
        }
    }

    /**
     * Dispatches by task code: 2201 fetches withdrawal requests, 2202 sets the default wallet,
     * 2203 refreshes balances. Any other code does nothing.
     */
    public void startRequest(int taskCode) {

        ApiRequest task;
        switch (taskCode) {

            case 2203:
                // Queues the balance refresh job on the host activity's job manager; its result is
                // expected to come back through handleApiResult.
                getHostActivity().getJobManager().addJobInBackground(new GetEWalletBalanceJob());
                try {

                    Handler handler = new Handler();
                    // The application context is captured now so the delayed runnable does not
                    // call getActivity(), which returns null once the fragment is detached.
                    final android.content.Context appContext = getActivity().getApplicationContext();
                    // The "CHANGED_EWALLET" broadcast is sent 1000 ms later, on the looper of the
                    // thread that called startRequest.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent = new Intent("CHANGED_EWALLET");
                            appContext.sendBroadcast(intent);

                        }
                    }, 1000);

                } catch (Exception ex) {

                    ex.printStackTrace();
                }

                break;


            case 2201:

                task = new WithdrawalListTask();
                task.init(getApiConfig().getEwalletWithdrawalRequestListUrl(), getHostActivity());
                task.setContext(getActivity());
                task.setMethod("get");
                // A GET carrying the verification params built from verificationCode, so this must
                // run after verification has set that code.
                task.setParams(AppUtils.getVerificationParams(getActivity(), verificationCode));
                task.execute();
                break;

            case 2202:

                task = new SetDefaultEwalletTask();
                task.init(getApiConfig().getEwalletDefaultSetUrl(), getHostActivity());
                task.setContext(getActivity());
                task.setMethod("POST");
                // A POST with the default params plus ewallet_id set to the wallet chosen in edit
                // mode.
                task.setParams(AppUtils.getDefaultParams(getActivity()));
                task.addParam("ewallet_id", selectedEwalletId);
                task.execute();

                break;


        }
    }

    /**
     * Binds the views from rootView, so it must run after onCreateView. listView is found by the
     * tag "hlv" rather than by id.
     */
    public void initViews() {


        rootLayout = (LinearLayout) rootView.findViewById(R.id.RLRoot);
        AppUtils.setupRootLayout(getActivity(), rootLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        cashOutButton = (AppCompatButton) rootView.findViewById(R.id.btnCashOut);
        listView = (HeaderListView) rootView.findViewWithTag("hlv");
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        String selectedLang = com.akexorcist.localizationactivity.LanguageSetting.getLanguage();
        // The title and cash-out button are translated only when the stored language setting is
        // "my".
        if (selectedLang.compareToIgnoreCase("my") == 0) {


            TextTranslator.getInstance(getActivity()).translate(titleView, cashOutButton);

        }

    }

    /**
     * Must be called before onViewCreated, which reads pageHolder for the edit button and
     * edit-mode state.
     */
    public void setPageHolder(WalletFragment holder) {

        pageHolder = holder;
    }


    /**
     * Handles results tagged "get_ewallet_task": a String result only shows loading, and an
     * ApiResponse is parsed as a wallet balance.
     */
    @Override
    public void handleApiResult(Object result) {

        if (result instanceof String) {

            String tag = (String) result;
            if (!AppHelper.isEmptyString(tag)) {
                if (tag.equalsIgnoreCase("get_ewallet_task")) {

                    loadingView.showLoading();

                }
            }
        }

        if (result instanceof ApiResponse) {

            ApiResponse response = (ApiResponse) result;
            if (response.getTag().equalsIgnoreCase("get_ewallet_task")) {

                String errMsg = AppUtils.getErrorMessage(getActivity(), response);


                try {
                    if (!AppUtils.checkResponse(response, getActivity(), this)) {
                        return;
                    }
                    loadingView.hideLoading(true);
                    Gson gson = new GsonBuilder().create();
                    final EwalletBalance balance = gson.fromJson(response.body, EwalletBalance.class);
                    // Status 5100 saves the balance in the background and reloads in
                    // onPostExecute, so the reload reads the new cache. Any other status shows a
                    // dialog and reloads the old cached data.
                    if (balance.getStatusCode() == 5100) {


                        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {


                                AppPreferences.getInstance(getActivity()).setEwalletBalance(balance);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);

                                loadWalletData();
                            }
                        });


                    } else {

                        if (!AppHelper.isEmptyString(errMsg)) {

                            AppHelper.showMessageDialog(getActivity(), errMsg);
                        } else {


                            AppHelper.showNetworkErrorDialog(getActivity());
                        }

                        loadWalletData();
                    }

                } catch (Exception ex) {

                    // Parse or other failures show a dialog and reload from cache, so the list is
                    // rebuilt from what was stored before.
                    ex.printStackTrace();

                    if (!AppHelper.isEmptyString(errMsg)) {

                        AppHelper.showMessageDialog(getActivity(), errMsg);
                    } else {


                        AppHelper.showNetworkErrorDialog(getActivity());
                    }
                    loadWalletData();
                }


            }
        }

    }

    /**
     * Must be called before onViewCreated; the edit button (tvEdit) is looked up in this view.
     */
    public void setContentView(View view) {

        contentView = view;

    }

    /**
     * Target for screens pushed when selectedTypeId differs from DEFAULT_SOURCE_TYPE.
     */
    public void setWithdrawHost(MeTabFragment fragment) {

        withdrawHost = fragment;
    }

    /**
     * Target for child screens when selectedTypeId equals DEFAULT_SOURCE_TYPE.
     */
    public void setTopUpHost(HomeTabFragment fragment) {

        topUpHost = fragment;
    }

    public void setViewPager(NonSwipeableViewPager fragment) {

        viewPager = fragment;
    }


    /**
     * Chooses which host new screens go to, compared against DEFAULT_SOURCE_TYPE whenever a screen
     * is opened.
     */
    public void setSelectedType(int selectedType) {

        selectedTypeId = selectedType;
    }


}
