/*
 * Shows a searchable, letter-indexed list of remittance recipients and opens the add-recipient
 * screen for a new or chosen one. After the view is created, a background task reads cached
 * preferences and session data. loadContacts then starts ContactsLoadTask, either directly or once
 * READ_CONTACTS is granted. That task merges cached contacts with cached friends into
 * allRecipients, sorts them with sortRecipientsByLetter and shows them through setupAdapter. It
 * then syncs the host's contacts and rebuilds the list a second time. Row taps and the add button
 * both go through openAddRecipient, which forwards the values given to the setters and navigates
 * through the callback.
 */
package app.filter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.remit.local.RecipientAdapter2;
import app.R;

import com.obnomex.slide.userapp.fragment.chat.ContactsSideBar;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.model.remittance_config_v2.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittance_config_v2.RemittanceConfigV2;
import com.obnomex.slide.userapp.model.remittancecompany.RemittanceCompany;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;

public class RecipientPickerFragment extends BaseFragment {
    private View rootView;
    private LoadingCompound loadingView;
    private CoordinatorLayout coordinatorLayout;

    private SmoothProgressBar progressBar;
    private Toolbar toolbar;
    private ContactsSideBar sideBar;
    private TextView dialogText;
    private ClearableEditText filterEdit;
    private FloatingActionButton addButton;

    private ListView listView;

    com.obnomex.slide.userapp.model.countrycurrency.Result  sendCurrency;
    com.obnomex.slide.userapp.model.countrycurrency.Result receiveCurrency;
    private String remark;
    private PaymentModeList paymentModes;
    private EwalletBalance ewalletBalance ;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletResult;
    private CountryCurrency countryCurrency;
    private CountryList countryList;
    private ArrayList<Recipient> savedRecipients;
    private ArrayList<Recipient> favoriteRecipients;
    private RemittanceConfigV2 remittanceConfig;
    private RecipientSelectFragment paymentSelection;
    private RecipientAdapter2 recipientAdapter;
    private ArrayList<Recipient> allRecipients;
    private ArrayList<Recipient> friends = new ArrayList<>();

    private boolean isSlideFriend;
    private boolean needsInvite;//jika bukan slide friend
    private HomeTabFragment callback;
    private Recipient selectedRecipient;

    private CashOutPaymentMode cashOutMode;

    /**
     * Each setter only stores a value that openAddRecipient forwards to the add-recipient screen.
     * setCallback must be called before any row or the add button is tapped, because
     * openAddRecipient calls navigateToChild on it and a null callback throws there.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReceiveCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result receiveCurrency) {
        this.receiveCurrency = receiveCurrency;
    }

    public void setCallback(HomeTabFragment callback) {
        this.callback = callback;
    }

    public void setRemittanceConfig(RemittanceConfigV2 remittanceConfig) {
        this.remittanceConfig = remittanceConfig;
    }

    public void setRemittanceCompany(RemittanceCompany remittanceCompany) {
    }

    public void setPaymentSelection(RecipientSelectFragment paymentSelection) {
        this.paymentSelection = paymentSelection;
    }

    public void setCashOutMode(CashOutPaymentMode cashOutMode) {
        this.cashOutMode = cashOutMode;
    }

    public void setSendCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result sendCurrency) {
        this.sendCurrency = sendCurrency;
    }

    public RecipientPickerFragment () {
        new ArrayList<Recipient>();
        new ArrayList<Recipient>();
    }

    /**
     * Sorts allRecipients in place in three passes: first by alias, then every recipient gets a
     * sort letter, then a second sort by that letter. Finally the first recipient of each letter
     * is flagged as a section. Callers must fill allRecipients first; an empty list passes through
     * unchanged.
     */
    private void sortRecipientsByLetter() {//sort by section
        Collections.sort(allRecipients, new Comparator<Recipient>() {
            @Override
            public int compare(Recipient lhs, Recipient rhs) {
                // A null alias sorts first. Any other comparison that throws counts as equal
                // instead of ending the sort.
                int flag = 0;
                try {
                    String alias0 = lhs.getAlias();
                    String alias1 = rhs.getAlias();
                    if (alias0 == null || alias1 == null) {
                        flag = (alias0 == null ? 0 : 1) - (alias1 == null ? 0 : 1);
                    } else {
                        // String.compareTo is case-sensitive, so "Zed" sorts before "adam"; the
                        // later sort by upper-cased letter puts them back into their letter
                        // groups.
                        flag = alias0.compareTo(alias1);
                    }
                } catch (Exception e) {
                    flag = 0;
                }
                return flag;
            }
        });
        for (int i = 0; i < allRecipients.size(); i++) {
            try {
                String pinyin = "";

                try {
                    // A null alias does not throw here, so the full-name fallback runs only when
                    // getAlias itself throws. A null or empty alias fails at substring below, and
                    // the outer catch gives it "#".
                    pinyin = allRecipients.get(i).getAlias();
                } catch (Exception e) {
                    try {
                        pinyin = allRecipients.get(i).getFull_name();
                    } catch (Exception e1) {

                        throw new Exception(getString(R.string.show_error));
                    }
                }


                String sortString = pinyin.substring(0, 1).toUpperCase();


                // Only a first character in A to Z after upper-casing gets its own letter: "budi"
                // gives "B", while "1st" and "élan" (É is outside the range) both give "#".
                if (sortString.matches("[A-Z]")) {
                    allRecipients.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    allRecipients.get(i).setSortLetters("#");
                }
            } catch (Exception e) {
                allRecipients.get(i).setSortLetters("#");
            }

        }

        try {
            // Collections.sort is stable, so recipients with the same letter keep the alias order
            // from the first sort. The "#" group lands before "A" because '#' has a lower code
            // point.
            Collections.sort(allRecipients, new Comparator<Recipient>() {

                @Override
                public int compare(Recipient o1, Recipient o2) {
                    // Every recipient received a sort letter in the loop above, so getSortLetters
                    // is not null here.
                    return o1.getSortLetters().compareTo(o2.getSortLetters());
                }

            });
            // mark the first recipient of each letter as a section header
            ArrayList<String> lista = new ArrayList<String>();
            for (Recipient fr : allRecipients) {
                try {
                    lista.add(fr.getSortLetters());
                } catch (Exception ex) {
                }
            }
            // The HashSet drops repeated letters; its order is unspecified, which does no harm
            // because each letter is looked up on its own.
            HashSet<String> hashSet = new HashSet<String>(lista);
            ArrayList<String> listWithoutDuplicates = new ArrayList<String>(hashSet);

            for (int i = 0; i < listWithoutDuplicates.size(); i++) {
                try {
                    String v = listWithoutDuplicates.get(i);
                    // The list is now grouped by letter, so the first match is the head of that
                    // letter's group, and break leaves only that one flagged. Example: sorted
                    // letters A, A, B mark indices 0 and 2.
                    for (int i2 = 0; i2 < allRecipients.size(); i2++) {
                        try {
                            if (v.compareToIgnoreCase(String.valueOf(allRecipients.get(i2).getSortLetters().toUpperCase().charAt(0))) == 0) {
                                allRecipients.get(i2).setSection(true);
                                break;
                            }
                        } catch (Exception ex) {
                        }
                    }
                } catch (Exception exa) {
                    exa.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the fields every other method uses. It reads rootView, so it can only run after
     * onCreateView has inflated the layout.
     */
    private void initViews() {

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        progressBar = (SmoothProgressBar) rootView.findViewById(R.id.spbContact);

        sideBar = (ContactsSideBar) rootView.findViewById(R.id.sbContacts);
        dialogText = (TextView) rootView.findViewById(R.id.tvDialog);
        listView = (ListView) rootView.findViewById(R.id.lvContacts);
        filterEdit = (ClearableEditText) rootView.findViewById(R.id.actFilter);


        addButton = (FloatingActionButton) rootView.findViewById(R.id.fabAddRecipient);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate (R.layout.selectcontactmultiremcofragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

            addButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    openAddRecipient(true);
                }
            });
        // Cached payment modes, wallet data, currencies, recipients and countries are read off the
        // UI thread. The loading view is shown in onPreExecute and hidden in onPostExecute, which
        // then starts the contact load.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {

                paymentModes = AppPreferences.getInstance(getActivity()).getPaymentModes();
                ewalletBalance = AppPreferences.getInstance(getActivity()).getEwalletBalance();
                ewalletResult = AppUtils.getDefaultWallet(getActivity());
                countryCurrency = AppPreferences.getInstance(getActivity()).getCountryCurrency();
                savedRecipients = UserSession.getInstance(getActivity()).getRecipients();
                favoriteRecipients = UserSession.getInstance(getActivity()).getRecipients();
                countryList = AppPreferences.getInstance(getActivity()).getCountryList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadingView.hideLoading();
                // The lists start empty here and ContactsLoadTask replaces them, so the screen
                // holds no recipients until that task has produced them.
                allRecipients = new ArrayList<>();
                friends = new ArrayList<>();
                loadContacts();
                filterEdit.setOnTextListener(new ClearableEditText.OnTextListener() {
                    @Override
                    public void onTextChanged(final String text) {
                        // The adapter only exists once ContactsLoadTask has called setupAdapter,
                        // so text typed before that is ignored; setupAdapter does not re-apply it.
                        if(recipientAdapter != null)
                            recipientAdapter.getFilter().filter(text);
                    }
                });

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });

    }

    /**
     * From Android 6.0 (API 23) contacts access is a runtime permission. Without it, the
     * permission is requested and loading waits for onRequestPermissionsResult; on older versions,
     * or once granted, the task starts at once. Any exception, such as from a detached fragment
     * with no activity, is printed and nothing loads.
     */
    public void loadContacts() {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                String[]
                        permissionList ={ Manifest.permission.READ_CONTACTS };
                // 1990 is only the request code; onRequestPermissionsResult checks for the same
                // value, so both must change together.
                requestPermissions(permissionList, 1990);
            } else {
                AppUtils.executeTask(new ContactsLoadTask());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission was requested. A denial, or
        // an empty result from a cancelled request, leaves the list without an adapter.
        if (requestCode == 1990 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AppUtils.executeTask(new ContactsLoadTask());
        }
    }

    /**
     * Builds the list twice: once from the cache so something shows quickly, and again after the
     * host's contacts are synced into the cache. The first result reaches the UI thread from
     * inside doInBackground; the second reaches setupAdapter through onPostExecute.
     */
    private class ContactsLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // No friends are cached until the chat contacts have listed one.
                friends = AppUtils.getCachedRecipients(getActivity(),"FragmentFriends_getfriend");
                // A missing friends cache becomes an empty list so the size checks below need no
                // null test.
                if (friends == null) friends = new ArrayList<>();
                ArrayList<Recipient> recipients = null;
                try {
                    recipients = AppUtils.getCachedRecipients(getActivity(),"RemitLocalFragment_getcontact");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                allRecipients = new ArrayList<>();

                // Contacts come before friends. With no cached contacts and no friends,
                // allRecipients stays empty and no sort runs.
                if(recipients != null) {
                    if(friends.size() > 0) {
                        allRecipients.addAll(recipients);
                        allRecipients.addAll(friends);
                        sortRecipientsByLetter();
                    } else {
                        allRecipients.addAll(recipients);
                        sortRecipientsByLetter();
                    }
                } else {
                    if(friends.size() > 0) {
                        allRecipients.addAll(friends);
                        sortRecipientsByLetter();
                    }
                }

                // The latch lets this background thread wait until the UI-thread setupAdapter has
                // run on the first list.
                final CountDownLatch firstShown = new CountDownLatch(1);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setupAdapter();
                        } finally {
                            // Counting down in finally means the await below cannot block forever
                            // even if setupAdapter throws.
                            firstShown.countDown();
                        }
                    }
                });



                // When the host activity holds contact data, it is synced into the cache before
                // the re-read; otherwise the cache is re-read as it is.
                if (!AppHelper.isEmpty(getHostActivity().contactsData)) {
                    AppUtils.syncContacts(getActivity(),getHostActivity().contactsData, true);
                    try {
                        recipients = AppUtils.getCachedRecipients(getActivity(),"RemitLocalFragment_getcontact");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        recipients = AppUtils.getCachedRecipients(getActivity(),"RemitLocalFragment_getcontact");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Waiting here keeps the rebuild below from replacing allRecipients while the
                // first setupAdapter may still be reading it, so the first display is built from a
                // complete, sorted list.
                firstShown.await();
                // The rebuild repeats the merge above with the re-read contacts; friends are not
                // reloaded.
                allRecipients = new ArrayList<>();
                if(recipients != null) {
                    if(friends.size() > 0) {
                        allRecipients.addAll(recipients);
                        allRecipients.addAll(friends);
                        sortRecipientsByLetter();
                    } else {
                        allRecipients.addAll(recipients);
                        sortRecipientsByLetter();
                    }
                } else {
                    if(friends.size() > 0) {
                        allRecipients.addAll(friends);
                        sortRecipientsByLetter();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread with the rebuilt list, replacing the first adapter with a new
            // one.
            progressBar.setVisibility(View.GONE);
            setupAdapter();
        }
    }

    /**
     * The new screen receives selectedRecipient unless isNew is true. It also gets the stored
     * remark, remittance config, cash-out mode, the receive currency as selected currency, the
     * send currency as selected country, and paymentSelection as result holder, then opens as a
     * child of callback.
     */
    public void openAddRecipient(boolean isNew) {
        AddRecipientFragment addRecipientFragment = new AddRecipientFragment();
        if (isNew)
            addRecipientFragment.setRecipient(null);
        else
            addRecipientFragment.setRecipient(selectedRecipient);
        addRecipientFragment.setNavigator(callback);

        addRecipientFragment.onPhotoPathChanged(remark);
        addRecipientFragment.onRemittanceConfigLoaded(remittanceConfig);
        addRecipientFragment.setCashOutPaymentMode(cashOutMode);
        addRecipientFragment.setSelectedCurrency(receiveCurrency);
        addRecipientFragment.setSelectedCountry(sendCurrency);
        addRecipientFragment.setResultHolder(paymentSelection);
        callback.navigateToChild(addRecipientFragment);
    }

    /**
     * Creates a new adapter over the current allRecipients on every call. It must run on the UI
     * thread because it touches the ListView; any exception is printed and not rethrown.
     */
    public void setupAdapter() {
        try {
            recipientAdapter = new RecipientAdapter2(getActivity(),allRecipients);
            listView.setAdapter(recipientAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The filter text is cleared before the tapped row is read, and the keyboard
                    // is hidden through both helpers.
                    filterEdit.setText("");
                    Recipient recipient = recipientAdapter.getItem(position);
                    AppUtils.hideKeyboard(getActivity(), filterEdit);
                    ImageUtils.hideKeyboard(getActivity());
                    // Three cases, each of which opens the form for the tapped recipient. A
                    // recipient of the friend user type sets isSlideFriend. One for which
                    // isiAlreadyHavePlusInFrontMobileNo is true is retyped "non_member". Any other
                    // sets needsInvite. A null getTypeUser makes the click throw.
                    if (recipient.getTypeUser().compareToIgnoreCase("SLIDE Friend") == 0) {
                        selectedRecipient = recipient;
                        isSlideFriend = true;
                        openAddRecipient(false);
                    } else {
                        if(recipient.isiAlreadyHavePlusInFrontMobileNo()){
                            recipient.setType("non_member");
                            selectedRecipient = recipient;
                            openAddRecipient(false);
                        } else {
                            needsInvite = true;
                            selectedRecipient = recipient;
                            openAddRecipient(false);
                        }
                    }
                }
            });

            sideBar.setTextView(dialogText);

            sideBar.setOnTouchingLetterChangedListener(new ContactsSideBar.OnLetterChangedListener() {
                @Override
                public void onLetterChanged(final String s) {

                    // Each letter touch scans the adapter in a background task and scrolls on the
                    // UI thread in onPostExecute. position stays -1 when no section has that
                    // letter, and then nothing scrolls.
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                        int position = -1;

                        @Override
                        protected Void doInBackground(Void... params) {

                            try {
                                int i = 0;
                                // The loop does not break, so the last matching section wins; with
                                // one section flag per letter, that is the group head. Example:
                                // touching "M" when the M head is at index 12 scrolls index 12 to
                                // the top.
                                for (; i < recipientAdapter.getCount(); i++) {

                                    if (recipientAdapter.getItem(i).getSortLetters().compareToIgnoreCase(String.valueOf(s.charAt(0))) == 0 &&
                                            recipientAdapter.getItem(i).isSection() == true) {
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
                                listView.smoothScrollToPositionFromTop(position, 0);

                            }
                        }
                    });
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
