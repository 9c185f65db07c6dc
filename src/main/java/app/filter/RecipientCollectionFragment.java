/*
 * Shows a recipient's collection entries in a list and lets the user pick one to continue a
 * remittance. After the view is created, an AsyncTask reads the stored login and country list off
 * the main thread. Only after those reads finish does it request the recipient's details from the
 * server. The response handler parses the JSON with Gson and fills the list through an adapter.
 * Tapping a row passes the fragment's stored state and the chosen entry to a confirm fragment, and
 * the edit label opens an account-list fragment. Both are pushed through the navigator, and the
 * recipient and navigator are used without null checks.
 */
package app.filter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.collection_option.CollectionOptions;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.recipientdetails.RecipientDetails;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.model.remittance_config_v2.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittance_config_v2.RemittanceConfigV2;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class RecipientCollectionFragment extends BaseFragment {

    /**
     * Kept from onCreateView so that bindViews can find child views after inflation.
     */
    private View rootView;

    private Toolbar toolbar;

    private LinearLayout rootLayout;

    private LoadingCompound loadingView;
    private EnhancedListView listView;

    private BankAccountListAdapter collectionAdapter;
    private TextView noDataText;

    private TextView editText;

    private TextView titleText;

    private CountryList countryList;

    private RemittanceConfigV2 remittanceConfig;
    com.obnomex.slide.userapp.model.countrycurrency.Result sendCurrencyResult;
    com.obnomex.slide.userapp.model.countrycurrency.Result receiveCurrencyResult;

    private CashOutPaymentMode cashOutMode;

    private CollectionOptions collectionOptions;

    /**
     * Public. In the code shown it is only ever set to false, when parsing the details response
     * fails.
     */
    public boolean isLoaded;

    private Recipient recipient;
    private String recipientName;

    private String recipientCountryCode;

    private HomeTabFragment navigator;
    private NewUserLogin userLogin;

    /**
     * Passed as-is to the confirm fragment. Nothing here changes them from 0.
     */
    double sendAmount =0;
    double receiveAmount=0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.selectbankaccountfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Ends any pending swipe-undo state on the list before the view goes away. The null check
        // covers a view destroyed before bindViews ran.
        if (listView != null)
            listView.discardUndo();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppUtils.trackScreen(getHostActivity(), "Screen: Group Buy Address Book");

        // Must run before the task and the listeners below, because they use loadingView, listView
        // and editText.
        bindViews();

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            // stays true when loading the stored data failed
            boolean success = true;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loadingView.showLoading();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // If either read throws, success stays true, so onPostExecute shows the error
                // state instead of requesting details.
                try {
                    userLogin = AppPreferences.getInstance(getHostActivity()).getUserLogin();
                    countryList = AppPreferences.getInstance(getHostActivity()).getCountryList();
                    success = false;
                } catch (Exception e){e.printStackTrace();}

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Runs on the main thread. success is false here only after both preference reads
                // completed.
                if (!success)
                    loadRecipientDetails(101);
                else
                    loadingView.showError(true);
            }

        });



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap builds a new confirm fragment from the fields held here plus the
                // adapter item at the tapped position.
                MultiRemitConfirmFragment fragment = new MultiRemitConfirmFragment();
                fragment.setNavigator(navigator);
                fragment.setUserLogin(userLogin);
                fragment.setRemittanceConfig(remittanceConfig);
                fragment.setRecipient(recipient);
                fragment.setSendCurrency(receiveCurrencyResult);
                fragment.setRecipientCurrency(sendCurrencyResult);
                fragment.setCashOutMode(cashOutMode);
                fragment.setCollectionOptions(collectionOptions);
                fragment.setSendAmount(sendAmount);
                fragment.setReceiveAmount(receiveAmount);
                // collectionAdapter exists only after a successful details response. Before that
                // the list has no adapter and so no rows to tap.
                fragment.setCollectionInfo(collectionAdapter.getItem(position));

                navigator.navigateToChild(fragment);
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecipientAccountListFragment recipientAccountListFragment = new RecipientAccountListFragment();
                recipientAccountListFragment.setRecipient(recipient);
                recipientAccountListFragment.setNavigator(navigator);
                recipientAccountListFragment.setUserLogin(userLogin);
                recipientAccountListFragment.setReferenceCode(recipientCountryCode);
                recipientAccountListFragment.setTransferPurpose(recipientName);
                recipientAccountListFragment.setRemarks(recipient.getResiding_country_code());
                navigator.navigateToChild(recipientAccountListFragment);

            }
        });
        }

    /**
     * Only ID 101 sends a request. Any other value returns without doing anything.
     */
    public void loadRecipientDetails(int ID) {
        if (ID == 101) {
            ApiRequest request;
            request = new RecipientDetailsTask();

            request.setUrl(getApiConfig().getRecipientGetV2Url(), getActivity());
            request.setContext(getHostActivity());

            request.setMethod("get");
            // Cached per recipient id. For example, recipient 42 uses the key "GetRecipientV2" +
            // 42 = "GetRecipientV242". The lifetime is TimeUnit.DAYS.toSeconds(365) = 31,536,000
            // seconds, which fits in an int.
            request.setCache(getHostActivity(), true, "GetRecipientV2" + recipient.getId(), (int)TimeUnit.DAYS.toSeconds(365));
            request.addParam("recipient_id", recipient.getId());

            request.setAuthRequired(true);
            request.setHeaders(AppUtils.getHeaders(getHostActivity()));
            request.execute();

        }


    }

    /**
     * AppUtils handles the toolbar and root layout. The views found here are reused by the task,
     * the listeners and the response handler.
     */
    public void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        AppUtils.setupToolbar(getHostActivity(), toolbar, backClickListener, this, false);

        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);

        AppUtils.setupRootLayout(getHostActivity(), rootLayout);

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        listView = (EnhancedListView) rootView.findViewById(R.id.lv);
        noDataText = (TextView) rootView.findViewById(R.id.tvNodata);
        editText = (TextView) rootView.findViewById(R.id.tvEdit);
        titleText = (TextView) rootView.findViewById(R.id.tvTitle);

        }

    /**
     * An inner class, so its callbacks reach this fragment's views and fields directly.
     */
    public class RecipientDetailsTask extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {
            // Hidden before the response check, so the spinner does not stay visible when
            // checkResponse rejects the response and the method returns early.
            loadingView.hideLoading();
            if (!AppUtils.checkResponse(response, getHostActivity(), RecipientCollectionFragment.this))
                return;

            try {
                RecipientDetails recipientDetails = new com.google.gson.GsonBuilder().create().fromJson(response.body, RecipientDetails.class);

                // A status code other than 4296 and an empty collection list are both turned into
                // exceptions, so they reach the same empty-state branch below. A null result or a
                // null list also ends up there, as a NullPointerException.
                if (recipientDetails.getStatusCode() != 4296)
                    throw new Exception(getString(R.string.show_error));

                if (recipientDetails.getResult().getCollectionInfo().size()<=0)
                    throw new Exception(getString(R.string.show_error));

                // The collection list is passed as a raw ArrayList. The adapter is created anew on
                // each response and replaces any earlier one.
                collectionAdapter = new BankAccountListAdapter(getHostActivity(), listView, (ArrayList) recipientDetails.getResult().getCollectionInfo());
                listView.setAdapter(collectionAdapter);
                noDataText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                // On any failure the no-data label replaces the list.
                noDataText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                isLoaded = false;
            }

        }

        @Override
        protected void onRequestStart()
        {
            // Shows the spinner as the request begins. onResponse hides it again.
            loadingView.showLoading();

        }
    }

    }
