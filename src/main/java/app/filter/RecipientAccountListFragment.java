/*
 * Shows a recipient's collection accounts in a swipe-enabled list. Once the view is created, a
 * background task reads the stored login and country list, and then CollectionInfoRequest fetches
 * the accounts, serving a cached copy first and then the server's answer. The caller must set the
 * recipient, cash-out mode, navigator and transfer data through the setters before the fragment is
 * shown, because the request and the screens it opens read them. Tapping a row either opens the
 * account for editing, hands it to a review screen and goes back, or builds a confirmation screen,
 * depending on editMode and mode. mode returns to MODE_DEFAULT after each navigation, so a later
 * response cannot repeat an automatic action.
 */
package app.filter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.collection_option.CollectionOptions;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.recipientdetails.RecipientDetails;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.model.remittance_config_v2.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittance_config_v2.RemittanceConfigV2;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class RecipientAccountListFragment extends PasswordVerifyFragment {


    private View rootView;
    private Toolbar toolbar;
    private LinearLayout rootLayout;
    private LoadingCompound loadingView;
    private EnhancedListView listView;
    private FloatingActionButton addButton;
    private TextView emptyText;
    private TextView editButton,titleText;
    private BankAccountListAdapter adapter;

    /**
     * In MODE_AUTO_ADD a fresh, non-cached response opens the add screen when the list is empty,
     * and selects the account when there is exactly one. MODE_PICK returns the tapped account to
     * reviewFragment.
     */
    public static int MODE_DEFAULT =2, MODE_PICK =3,MODE_AUTO_ADD = 1;
    private int mode  = MODE_DEFAULT;

    /**
     * Set to false when a response cannot be shown. Nothing in this class sets it to true.
     */
    public boolean loaded;

    private boolean editMode = false;

    private CountryList countryList;
    private NewUserLogin userLogin;

    private HomeTabFragment navigator;
    private RemittanceConfigV2 remittanceConfig;
    private AddRecipientFragment selectionListener;
    private CollectionOptions collectionOptions;

    private String referenceCode;
    

    private String transferPurpose,countryCode,remarks;
    private Recipient recipient;

    /**
     * Passed on to the confirmation screen as its send amount and receive amount.
     */
    double amount  = 0, fee = 0;
    Result sourceCurrency,destinationCurrency;
    private CashOutPaymentMode cashOutMode;

    MultiRemitConfirmFragment reviewFragment;

    private com.obnomex.slide.userapp.model.deliverymode.Result deliveryMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView=inflater.inflate(R.layout.bankaccountlistfragment_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // Drops any pending swipe-to-delete undo before the list view goes away.
        if(listView != null)
            listView.discardUndo();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getContext(), "Screen: Group Buy Address Book");
        bindViews();

        // Reads preferences off the main thread. onPreExecute and onPostExecute run on the main
        // thread, so they can touch loadingView and start the request.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            // stays true when loading the stored data failed
            boolean success = true;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    userLogin = AppPreferences.getInstance(getContext())
                            .getUserLogin();

                    countryList = AppPreferences.getInstance(getContext())
                            .getCountryList();

                    // Reached only when both reads completed without throwing, so false here means
                    // the stored data loaded.
                    success = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {
                    // Any exception thrown while starting the request or showing the error is
                    // dropped, for example when recipient or cashOutMode was never set.
                    if (!success) {
                        requestRecipientDetails(101);
                    } else {
                        loadingView.showError(true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddAccount();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectCollectionOption(i);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMode = !editMode;
                updateEditMode();
            }
        });
        // Applies the initial non-edit state. The adapter is still null at this point, so only the
        // button, title, swipe and add button are set.
        updateEditMode();
    }

    /**
     * Resets mode afterwards, so the refreshed response that follows cannot open the add screen a
     * second time in auto-add mode.
     */
    public void openAddAccount()
    {
        AddBankAccountFragment addAccount = new AddBankAccountFragment();
        addAccount.setRecipient(recipient);
        addAccount.setBankCode(referenceCode);
        addAccount.setPaymentCode(transferPurpose);
        addAccount.setCountryCode(remarks);
        addAccount.setItemCallback(navigator);
        navigator.navigateToChild(addAccount);

        mode = MODE_DEFAULT;
    }

    /**
     * Only id 101 sends a request; any other id does nothing. Needs recipient and cashOutMode set,
     * because their getters are called without null checks.
     */
    public void requestRecipientDetails(int id) {
        if (id == 101) {
            ApiRequest request = new CollectionInfoRequest();
            request.setUrl(getApiConfig().getRecipientGetV2Url(), getHostActivity());
            request.setContext(getContext());
            request.setMethod("get");
            // The cache key includes the recipient id, so each recipient's account list is cached
            // separately.
            request.setCache(getContext(), true, "GetRecipientV2" + recipient.getId(), (86400 * 365));
            // A cached list shows at once and the server's follows (it may hold a new account).
            request.setRefreshAfterCache(true);
            request.addParam("recipient_id", recipient.getId());
            request.addParam("payment_code", cashOutMode.getPaymentCode());

            request.setAuthRequired(true);
            request.setHeaders(AppUtils.getHeaders(getContext()));
            request.execute();
        }
    }

    public void updateEditMode()
    {
        // Both branches push the flag to an existing adapter and redraw it, so row arrows follow
        // the edit state.
        if(!editMode) {
            editButton.setText(getString(R.string.edit));
            titleText.setText(getString(R.string.collection_account));
            listView.disableSwipeToDismiss();
            addButton.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setShowArrow(editMode);
                adapter.notifyDataSetChanged();
            }

        }
        else{
            editButton.setText(getString(R.string.done));
            titleText.setText(getString(R.string.edit_collection_account));
            addButton.setVisibility(View.GONE);
            // The undo style is set before swipe is enabled. Errors from enabling swipe are only
            // printed, leaving the list usable without swiping.
            listView.setUndoStyle(EnhancedListView.UndoStyle.SINGLE_POPUP);
            try {
                listView.enableSwipeToDismiss();
                listView.setSwipeDirection(EnhancedListView.SwipeDirection.BOTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adapter != null) {
                adapter.setShowArrow(editMode);
                adapter.notifyDataSetChanged();
            }

        }
    }

    public void bindViews()
    {
        // Must run before any listener is attached or updateEditMode is called, because both use
        // these fields.
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getContext(), toolbar, backClickListener, this, false);

        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        AppUtils.setupRootLayout(getContext(), rootLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        listView = (EnhancedListView) rootView.findViewById(R.id.lv);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.fabAddBankAccount);
        emptyText = (TextView) rootView.findViewById(R.id.tvNodata);
        editButton = (TextView) rootView.findViewById(R.id.tvEdit);
        titleText = (TextView) rootView.findViewById(R.id.tvTitle);
    }

    public void setSelectionListener(AddRecipientFragment selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public void setCollectionOptions(CollectionOptions collectionOptions) {
        this.collectionOptions = collectionOptions;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDestinationCurrency(Result destinationCurrency) {
        this.destinationCurrency = destinationCurrency;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setReviewFragment(MultiRemitConfirmFragment reviewFragment) {
        this.reviewFragment = reviewFragment;
    }

    public void setNavigator(HomeTabFragment navigator) {
        this.navigator = navigator;
    }

    public void setRemittanceConfig(RemittanceConfigV2 remittanceConfig) {
        this.remittanceConfig = remittanceConfig;
    }

    public void setCashOutMode(CashOutPaymentMode cashOutMode) {
        this.cashOutMode = cashOutMode;
    }

    public void setDeliveryMode(com.obnomex.slide.userapp.model.deliverymode.Result deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setTransferPurpose(String transferPurpose) {
        this.transferPurpose = transferPurpose;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public void selectCollectionOption(int index)
    {
        // Edit mode takes precedence over mode, so a row tapped while editing always opens the
        // editor, even in MODE_PICK.
        if(editMode){
            AddBankAccountFragment addAccount = new AddBankAccountFragment();
            addAccount.setRecipient(recipient);
            addAccount.setBankCode(referenceCode);
            addAccount.setPaymentCode(transferPurpose);
            addAccount.setCountryCode(remarks);
            addAccount.setEditMode(true);
            addAccount.setCollectionInfo(adapter.getItem(index));
            addAccount.setItemCallback(navigator);
            navigator.navigateToChild(addAccount);
            mode = MODE_DEFAULT;
        }
        else if(mode == MODE_PICK)
        {
            // reviewFragment must have been set through setReviewFragment. The back press then
            // returns to that screen.
            reviewFragment.setCollectionInfo(adapter.getItem(index));
            getHostActivity().onBackPressed();
        }


        else
        {
            // Marks the tapped row as selected and informs the listener before leaving, so both
            // hold the choice when the user comes back through setBackFragment.
            adapter.setSelectedPosition(index);
            adapter.notifyDataSetChanged();
            if(selectionListener != null) {
                selectionListener.setCollectionInfo(adapter.getItem(index));

            }

            MultiRemitConfirmFragment confirmFragment = new MultiRemitConfirmFragment();
            // countryCode is passed to the confirmation screen as its initial calculation
            // direction.
            confirmFragment.setInitialCalcDirection(countryCode);
            confirmFragment.setNavigator(navigator);
            confirmFragment.setUserLogin(userLogin);
            confirmFragment.setRemittanceConfig(remittanceConfig);
            confirmFragment.setRecipient(recipient);
            confirmFragment.setSendCurrency(destinationCurrency);
            confirmFragment.setRecipientCurrency(sourceCurrency);
            confirmFragment.setCashOutMode(cashOutMode);
            confirmFragment.setCollectionOptions(collectionOptions);
            confirmFragment.setSendAmount(amount);
            confirmFragment.setReceiveAmount(fee);
            confirmFragment.setBackFragment(this);
            confirmFragment.setCollectionInfo(adapter.getItem(index));

            // The delivery mode is passed only when one was set, so the confirmation screen
            // otherwise keeps its own value.
            if(deliveryMode != null)
            confirmFragment.setDeliveryMode(deliveryMode);

            navigator.navigateToChild(confirmFragment);

            mode = MODE_DEFAULT;
        }
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setSourceCurrency(Result sourceCurrency) {
        this.sourceCurrency = sourceCurrency;
    }

    public void setUserLogin(NewUserLogin userLogin) {
        this.userLogin = userLogin;
    }

    /**
     * An inner class, so its callbacks update this fragment's views and read its mode and
     * editMode.
     */
    public class CollectionInfoRequest extends ApiRequest {


        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse apiResponse) {
            loadingView.hideLoading();

            // When checkResponse rejects the response, the method returns early and leaves the
            // list and the empty text as they were.
            if (!AppUtils.checkResponse(apiResponse, RecipientAccountListFragment.this.getContext(), RecipientAccountListFragment.this)) {
                return;
            }

            try {
                Gson gson;
                GsonBuilder gsonBuilder;
                gsonBuilder = new GsonBuilder();
                gson = gsonBuilder.create();

                RecipientDetails recipientDetails = gson.fromJson(apiResponse.body, RecipientDetails.class);
                if (recipientDetails.getStatusCode() == 4296) {
                    // The add screen opens only for an empty list from the server, never from
                    // cache. The empty list is still bound below.
                    if(recipientDetails.getResult().getCollectionInfo().size() <= 0 && !ApiRequest.isCachedResponse(this,apiResponse))
                    {
                        if(mode == MODE_AUTO_ADD)
                            openAddAccount();
                    }
                    // A new adapter is built for each response, so the server answer that follows
                    // a cached one replaces the list and clears any selected position.
                    adapter = new BankAccountListAdapter(RecipientAccountListFragment.this.getActivity(), listView, (ArrayList) recipientDetails.getResult().getCollectionInfo());
                    adapter.setShowArrow(editMode);
                    listView.setAdapter(adapter);
                    updateEditMode();

                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    try {
                        // a single account in auto-add mode is picked right away
                        if (!ApiRequest.isCachedResponse(apiResponse.getRequest(), apiResponse) && mode == MODE_AUTO_ADD && recipientDetails.getResult().getCollectionInfo().size() == 1) {
                            // The single account is selected 300 ms later through a Handler, after
                            // the adapter has been set. Errors from the selection are only
                            // printed.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        selectCollectionOption(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 300);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else {
                    // Any other status code is thrown here, so it reaches the same catch as parse
                    // failures and the empty text is shown.
                    throw new Exception(RecipientAccountListFragment.this.getString(R.string.show_error));
                }
            } catch (Exception e) {
                // Covers a malformed body, missing result fields and unexpected status codes
                // alike: the list is hidden and the empty text is shown.
                emptyText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                loaded = false;
            }
        }

    }

}
