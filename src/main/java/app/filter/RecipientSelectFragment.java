/*
 * Shows the user's saved remittance recipients in a grid, with an "add new" placeholder at
 * position 0, and routes a tap to the add-recipient picker, a delete confirmation, a
 * store-locations page, an account list or the confirm screen. onViewCreated first fills the grid
 * from cached preferences and session data, then starts the recipient list (101) and recipient
 * setting (104) requests. Each list response is parsed off the main thread and swapped into the
 * adapter, then the friend list (102) is requested, and its response in turn loads phone contacts,
 * all appended to the shared phoneContacts list. A confirmed delete (103) that succeeds reloads
 * the list in refreshing mode. The setters must run before the view is created, because parsing
 * and navigation read router, sendCountry, countryList and cashOutPaymentMode without null checks.
 */
package app.filter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBContact;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.fragment.home.remittance.RecipientAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.JsonParser;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.SimpleJSON;
import com.obnomex.slide.userapp.model.addrecipientv2.AddRecipientV2;
import com.obnomex.slide.userapp.model.collection_option.CollectionOptions;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.ewalletbalance.EwalletBalance;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;
import com.obnomex.slide.userapp.model.recipientlist.RecipientList;
import com.obnomex.slide.userapp.model.remittance_config_v2.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittance_config_v2.RemittanceConfigV2;
import com.obnomex.slide.userapp.model.remittancecompany.RemittanceCompany;
import com.obnomex.slide.userapp.model.user_recipient_setting.UserRecipientSetting;

import app.R;
import app.res.BaseFragment;
import app.base.WebFragment2;
import app.address.HomeTabFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import tools.crash.report.CrashReporter;

public class RecipientSelectFragment extends BaseFragment
{
    private View rootView;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private LoadingCompound loadingView;
    private GridView recipientGrid;
    private RecipientAdapter recipientAdapter;
    /**
     * Holds the popup most recently built by showInfoPopup, so its button listeners can dismiss
     * it; each call replaces it.
     */
    private MaterialDialog dialog;

    // data
    private HomeTabFragment router;
    private NewUserLogin userLogin;
    private PaymentModeList paymentModes;
    private EwalletBalance ewalletBalance;
    private com.obnomex.slide.userapp.model.ewalletbalance.Result ewalletResult;
    private CountryCurrency countryCurrency;
    /**
     * When serviceProviderId is non-empty it is sent as a query parameter on the list request.
     * remittanceCode is passed on as the picker's remark, the confirm screen's initial calc
     * direction and the account list's country code.
     */
    private String serviceProviderId, remittanceCode;

    /**
     * Shows "(count/max)", where count leaves out the placeholder; hidden when the maximum is 0.
     */
    private TextView recipientCountLabel ;
    private TextView editButton;
    /**
     * Stays null until RecipientSettingTask answers. The click handler checks for null and skips
     * the limit, and the count label update relies on its catch.
     */
    private UserRecipientSetting recipientSetting;

    /**
     * Set from outside this class; when selectAfterAdd is true, the next list response auto-taps
     * the recipient whose id matches this result's id.
     */
    public AddRecipientV2 addRecipientResult;

    /**
     * After a list parse, index 0 is always the add-new placeholder, so adapter positions index
     * straight into this list. Before that it holds whatever UserSession had cached.
     */
    private ArrayList<Recipient> recipients = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.selectrecipientmultiremcofragment_layout, container, false);
        return rootView;
    }

    private CollectionOptions collectionOptions;
    /**
     * Must be set before any list response or tap, since parsing and onRecipientClicked call
     * getParentInfo on it directly.
     */
    private CashOutPaymentMode cashOutPaymentMode;

    public void setCollectionOptions(CollectionOptions options)
    {
        this.collectionOptions = options;
    }

    private com.obnomex.slide.userapp.model.deliverymode.Result deliveryModeResult;

    /**
     * Passed to the confirm screen as send and receive amounts, and to the account list as amount
     * and fee.
     */
    double amount = 0;
    double convertedAmount = 0;

    /**
     * sendCountry's country code decides which recipients are selectable and which are listed
     * first.
     */
    com.obnomex.slide.userapp.model.countrycurrency.Result sendCountry, receiveCountry;

    private RemittanceCompany remittanceCompany;
    private RemittanceConfigV2 remittanceConfig;

    public void setRemittanceCode(String code)
    {
        this.remittanceCode = code;
    }
    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    public void setConvertedAmount(double convertedAmount)
    {
        this.convertedAmount = convertedAmount;
    }

    private RemittanceSearchFragment previousFragment;

    public void setReceiveCountry(com.obnomex.slide.userapp.model.countrycurrency.Result result)
    {
        this.receiveCountry = result;
    }

    public void setSendCountry(com.obnomex.slide.userapp.model.countrycurrency.Result result)
    {
        this.sendCountry = result;
    }

    public void setPreviousFragment(RemittanceSearchFragment previousFragment)
    {
        this.previousFragment = previousFragment;
    }
    public void setRouter(HomeTabFragment router)
    {
        this.router = router;
    }

    public void setRemittanceCompany(RemittanceCompany company)
    {
        this.remittanceCompany = company;
    }
    public void setRemittanceConfig(RemittanceConfigV2 config)
    {
        this.remittanceConfig = config;
    }

    public void setCashOutPaymentMode(CashOutPaymentMode paymentMode)
    {
        this.cashOutPaymentMode = paymentMode;
    }

    public void setDeliveryMode(com.obnomex.slide.userapp.model.deliverymode.Result deliveryMode)
    {
        this.deliveryModeResult = deliveryMode;
    }

    public void setServiceProviderId(String serviceProviderId)
    {
        this.serviceProviderId = serviceProviderId;
    }

    public void setUserLogin(NewUserLogin userLogin)
    {
        this.userLogin = userLogin;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

        // Marks the search screen as having a dialog shown while this screen is open.
        if (previousFragment != null)
            previousFragment.dialogShown = true;

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // All of these reads happen on the worker thread and only assign fields; views are
                // touched in onPostExecute.
                paymentModes = AppPreferences.getInstance(getActivity()).getPaymentModeList();
                ewalletBalance = AppPreferences.getInstance(getActivity()).getEwalletBalance();
                ewalletResult = AppUtils.getDefaultWallet(getActivity());
                countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                recipients = UserSession.getInstance(getActivity()).getRecipients();
                phoneContacts = UserSession.getInstance(getActivity()).getPhoneContacts();
                countryList = AppPreferences.getInstance(getActivity()).getCountryList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                loadingView.hideLoading();
                recipientAdapter = new RecipientAdapter(getActivity(), recipients, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each item view carries its position as text in its tag; it is parsed
                        // back to index recipients.
                        int position = Integer.parseInt(view.getTag().toString());
                        onRecipientClicked(position);
                    }
                });

                recipientGrid.setAdapter(recipientAdapter);
                // The list (101, not refreshing) and the recipient setting (104) are requested
                // together. If the setting has not arrived when the list is parsed, the count
                // label update is skipped by its catch.
                fetchRecipientList(101, false);
                sendRequest(104);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }
        });
    }

    private void initViews()
    {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, toolbarBackListener, RecipientSelectFragment.this, false);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        recipientGrid = (GridView) rootView.findViewById(R.id.gvReci);
        recipientCountLabel = (TextView) rootView.findViewById(R.id.tvRecent);
        editButton = (TextView) rootView.findViewById(R.id.tvEdit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own text is the edit-mode state: showing "edit" means edit mode is
                // off. The placeholder is never toggled, so it can't be deleted.
                if (editButton.getText().toString().equalsIgnoreCase(getString(R.string.edit)))
                {
                    editButton.setText(getString(R.string.done));
                    for (Recipient recipient : recipients)
                    {
                        if (!recipient.isNewRecipient())
                            recipient.setRemovable(true);
                    }

                    // Redraws so the items show or hide their removable state.
                    recipientAdapter.notifyDataSetChanged();
                }
                else {
                    editButton.setText(getString(R.string.edit));
                    for (Recipient recipient : recipients)
                    {
                        if (!recipient.isNewRecipient())
                            recipient.setRemovable(false);
                    }
                    recipientAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Back does not pop the stack: it clears the router's navigation stack and opens a fresh
     * search screen carrying the same login.
     */
    private View.OnClickListener toolbarBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HomeTabFragment router = RecipientSelectFragment.this.router;
            router.resetNavigationStack();
            RemittanceSearchFragment searchFragment = new RemittanceSearchFragment();
            searchFragment.setNavigator(router);
            searchFragment.setUserLogin(userLogin);
            router.navigateToChild(searchFragment);
        }
    };

    /**
     * Only request code 101 does anything; any other code is ignored. isRefreshing is passed to
     * the task and decides, once parsed, whether entries come back removable.
     */
    public void fetchRecipientList(int requestCode, boolean isRefreshing)
    {
        if (requestCode == 101)
        {
            RecipientListTask task = new RecipientListTask();
            task.setUrl(getApiConfig().getRemittanceRecipientListV2Url(), getHostActivity());
            task.setMethod("get");
            task.setRefreshing(isRefreshing);
            task.setContext(getActivity());
            task.setHeaders(AppUtils.getHeaders(getActivity()));
            if (!AppHelper.isEmptyString(serviceProviderId))
                task.addQueryParam("service_provider_id", serviceProviderId);
            task.execute();
        }
    }

    /**
     * Hands the picker the current config, currencies and cash-out mode, the router as callback,
     * and this fragment as its payment selection.
     */
    public void openAddRecipient()
    {
        RecipientPickerFragment pickerFragment = new RecipientPickerFragment();
        pickerFragment.setRemittanceConfig(remittanceConfig);
        pickerFragment.setRemark(remittanceCode);
        pickerFragment.setRemittanceCompany(remittanceCompany);
        pickerFragment.setCallback(router);
        pickerFragment.setCashOutMode(cashOutPaymentMode);
        pickerFragment.setReceiveCurrency(receiveCountry);
        pickerFragment.setSendCurrency(sendCountry);
        pickerFragment.setPaymentSelection(RecipientSelectFragment.this);
        router.navigateToChild(pickerFragment);
    }

    /**
     * When true, the next list response auto-taps the recipient added via addRecipientResult, and
     * onRecipientClicked skips the verified-status check. proceedToPayment clears it, and so does
     * a match found in a cached response.
     */
    public boolean selectAfterAdd = false;

    /**
     * Set by tapping a real recipient and read by the delete request (103), the confirm screen and
     * the account list; cleared before adding a new one under the limit.
     */
    private Recipient selectedRecipient;

    /**
     * The view is inflated from a custom layout. With a null listener the button only dismisses; a
     * non-null listener replaces that and must dismiss the dialog itself, as the Locations
     * listeners do.
     */
    private void showInfoPopup(final String title, final String desc, String btnText, final View.OnClickListener doneListener)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(getActivity().getLayoutInflater().inflate(R.layout.slide_general_info_popup_view, null), false);
        dialog = builder.build();
        View dialogView = dialog.getCustomView();

        AppCompatButton btnDone = (AppCompatButton) dialogView.findViewById(R.id.btnDone);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tvContent);

        btnDone.setText(btnText);
        if (doneListener != null)
            btnDone.setOnClickListener(doneListener);
        else
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        tvTitle.setText(title);
        tvContent.setText(desc);
        dialog.show();
    }

    /**
     * Takes the login from its caller, which loaded it off the main thread, and copies this
     * screen's selection, currencies and amounts into a new confirm screen.
     */
    public void openSummary(NewUserLogin userLogin)
    {
        MultiRemitConfirmFragment confirmFragment = new MultiRemitConfirmFragment();
        confirmFragment.setInitialCalcDirection(remittanceCode);
        confirmFragment.setNavigator(router);
        confirmFragment.setUserLogin(userLogin);
        confirmFragment.setRemittanceConfig(remittanceConfig);
        confirmFragment.setRecipient(selectedRecipient);

        confirmFragment.setSendCurrency(receiveCountry);
        confirmFragment.setRecipientCurrency(sendCountry);
        confirmFragment.setCashOutMode(cashOutPaymentMode);
        confirmFragment.setCollectionOptions(collectionOptions);
        confirmFragment.setSendAmount(amount);
        confirmFragment.setReceiveAmount(convertedAmount);
        confirmFragment.setDeliveryMode(deliveryModeResult);

        router.navigateToChild(confirmFragment);
    }
    /**
     * Loads the stored login in the background, then picks the next screen from the payment mode
     * whose code matches the cash-out mode. Any exception in that step is reported to
     * CrashReporter and no navigation happens.
     */
    private void proceedToPayment()
    {


        // Recipients flagged during parsing as living outside the sending country do nothing.
        if (!selectedRecipient.isSameCurrentCountry())
            return;


        // Cleared here so a later list reload does not auto-select again.
        selectAfterAdd = false;

        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

            NewUserLogin login;

            @Override
            protected Void doInBackground(Void... voids) {
                login = AppPreferences.getInstance(getActivity()).getUserLogin();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try
                {
                    // Retried from preferences in case the cached read in onViewCreated found
                    // nothing.
                    if (paymentModes == null)
                        paymentModes = AppPreferences.getInstance(getActivity()).getPaymentModeList();

                    if (paymentModes == null)
                    {
                        AppUtils.handleMissingPaymentModes(getHostActivity());
                    }

                    // The returned mode's attribute list decides the route: null or empty goes to
                    // the summary; for example, two attributes open the account list in auto-add
                    // mode.
                    com.obnomex.slide.userapp.model.paymentmode.Result paymentMode = AppUtils.findPaymentMode(cashOutPaymentMode.getPaymentCode(), paymentModes);
                    if (paymentMode.getAttribute() == null)
                        openSummary(login);
                    else {
                        if (paymentMode.getAttribute().size() > 0) {
                            RecipientAccountListFragment f = new RecipientAccountListFragment();
                            f.setCountryCode(remittanceCode);
                            f.setNavigator(router);
                            f.setRecipient(selectedRecipient);
                            f.setUserLogin(login);
                            f.setTransferPurpose(cashOutPaymentMode.getPaymentCode());
                            f.setRemarks(sendCountry.getCountryCode());
                            f.setRemittanceConfig(remittanceConfig);
                            f.setDestinationCurrency(receiveCountry);
                            f.setSourceCurrency(sendCountry);
                            f.setCashOutMode(cashOutPaymentMode);
                            f.setCollectionOptions(collectionOptions);
                            f.setAmount(amount);
                            f.setFee(convertedAmount);
                            f.setMode(RecipientAccountListFragment.MODE_AUTO_ADD);
                            f.setDeliveryMode(deliveryModeResult);

                            router.navigateToChild(f);
                        } else {
                            // just open summary
                            openSummary(login);
                        }
                    }
                }
                catch (Exception e)
                {
                    CrashReporter.logException(e);
                }
            }
        });
    }

    /**
     * Hides the keyboard and then branches on placeholder, edit mode, country and face-to-face
     * rules. The whole body is in a try, so failures such as a bad position only print a stack
     * trace.
     */
    public void onRecipientClicked(int position) {
        try
        {
            ImageUtils.hideKeyboard(getActivity());

            if (recipients.get(position).isNewRecipient()) {

                if (recipientSetting != null) {
                    // The number of real recipients is size minus one. Example: maximum "5" and
                    // six entries (placeholder plus five) gives 5 >= 5, so the limit popup shows.
                    // A maximum of "0" fails the second test and always opens the picker.
                    if ((recipients.size() - 1) >= Integer.parseInt(recipientSetting.getResult().getMaxRecipient()) && Integer.parseInt(recipientSetting.getResult().getMaxRecipient()) != 0) {

                        if (Integer.parseInt(recipientSetting.getResult().getMaxRecipient()) == 0) {
                            openAddRecipient();
                        } else
                            showInfoPopup(
                                    "Oops!",
                                    "You have reached your maximum recipient limit.",
                                    "OK",
                                    null);
                    } else {
                        selectedRecipient = null;
                        openAddRecipient();
                    }

                } else {
                    // With no setting loaded yet, no limit is applied.
                    openAddRecipient();
                }


            } else {
                selectedRecipient = recipients.get(position);

                // In edit mode a tap asks to delete; confirming sends request 103, which reads
                // selectedRecipient's id.
                if (selectedRecipient.isRemovable()) {

                    AppHelper.showConfirmDialog(getActivity(), "", getString(R.string.are_you_sure_want_delete_recipient),
                            new AppHelper.ConfirmCallback() {

                                @Override
                                public void onConfirm() {
                                    sendRequest(103);
                                }
                            });
                    return;
                }

                // Taps on recipients in another country are ignored.
                if (!selectedRecipient.isSameCurrentCountry())
                    return;
                
                // When the cash-out mode needs a face-to-face recipient, the recipient must have a
                // remittance profile whose status equals "verified", ignoring case. Otherwise a
                // popup offers store locations. Right after an add, the check is skipped.
                if (cashOutPaymentMode.getParentInfo().isRequireFaceToFaceRecipient())
                {
                    if (!selectAfterAdd)
                    {
                        if (selectedRecipient.getRemittanceProfile() != null)
                        {
                            if (selectedRecipient.getRemittanceProfile().getRecipientStatus().equalsIgnoreCase("verified"))
                            {
                                proceedToPayment();

                            }
                            else {
                                showInfoPopup(getString(R.string.your_recipient_is_not_activated_yet),
                                        getString(R.string.visit_our_stores_to_activate_your_recipient),
                                        getString(R.string.get_locationss),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                // The company code is appended to the base address.
                                                // String.format then fills any %s specifiers in that
                                                // text with "ID" and "EN-GB"; text without
                                                // specifiers passes through unchanged.
                                                String link = "https://remit-app.example/" + cashOutPaymentMode.getCompanyInfo().getCompanyCode();
                                                WebFragment2 webFragment = new WebFragment2();
                                                webFragment.setTitle("Locations");
                                                webFragment.setMode(2);
                                                link = String.format(link, "ID", "EN-GB");
                                                webFragment.setUrl(link);
                                                router.navigateToChild(webFragment);
                                            }
                                        });

                            }
                        }
                        else {

                            // Same popup and Locations action as above, for a recipient with no
                            // remittance profile at all.
                            showInfoPopup(getString(R.string.your_recipient_is_not_activated_yet),
                                    getString(R.string.visit_our_stores_to_activate_your_recipient),
                                    "Get Locations",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            String link = "https://remit-app.example/" + cashOutPaymentMode.getCompanyInfo().getCompanyCode();
                                            WebFragment2 webFragment = new WebFragment2();
                                            webFragment.setTitle("Locations");
                                            webFragment.setMode(2);
                                            link = String.format(link, "ID", "EN-GB");
                                            webFragment.setUrl(link);
                                            router.navigateToChild(webFragment);
                                        }
                                    });
                        }
                    }
                    else
                      proceedToPayment();
                }
                else {
                    proceedToPayment();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Read in onViewCreated's background step, which finishes before the list request starts. It
     * is used to look up flag images by country code; if it is null, parsing any recipient with a
     * country code falls into the error path.
     */
    private CountryList countryList;

    /**
     * An API request whose response is parsed on a worker thread. The result replaces the field
     * and adapter on the main thread, then the friend list request (102) follows. refreshing keeps
     * entries removable after a delete.
     */
    private class RecipientListTask extends ApiRequest
    {
        private boolean refreshing = false;

        public void setRefreshing(boolean refreshing)
        {
            this.refreshing = refreshing;
        }

        @Override
        protected void onResponse(final ApiResponse response) {
            loadingView.hideLoading();
            new AsyncTask<Void, Void, Void>() {

                boolean hasError = false;
                ArrayList<Recipient> parsed = null;

                @Override
                protected Void doInBackground(Void... voids) {
                    try
                    {
                        if (response != null) {
                            // For a cached response, an "updating" snackbar is posted to the UI
                            // thread, since views can't be touched from doInBackground.
                            if (ApiRequest.isCachedResponse(RecipientListTask.this, response)) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (response != null) {
                                                AppUtils.showSnackbar(coordinatorLayout, getString(R.string.updating), null, ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.BLACK, Color.WHITE, null, -1);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                            }
                            try {
                                // The list is built in a local copy that shadows the field, because
                                // this runs off the main thread. The field and the adapter keep the
                                // old list until onPostExecute.
                                ArrayList<Recipient> recipients = new ArrayList<>();
                                // parsed points at the local list from the start, so if parsing
                                // fails partway the field still gets what was built, at least the
                                // placeholder.
                                parsed = recipients;
                                // phoneContacts is replaced here from the worker thread; the
                                // friend and contact tasks later append to this new list.
                                phoneContacts = new ArrayList<>();

                                recipients.clear();
                                phoneContacts.clear();

                                Gson gson = new GsonBuilder().create();

                                // The placeholder has no country or flag, and its new-recipient
                                // flag is what every later loop uses to skip it.
                                Recipient defaultRecipient = new Recipient();
                                defaultRecipient.setNewRecipient(true);

                                defaultRecipient.setAlias(getString(R.string.add_new));
                                defaultRecipient.setResiding_country_code(null);
                                defaultRecipient.setFlag_image_url(null);
                                recipients.add(defaultRecipient);

                                RecipientList recipientListRes = gson.fromJson(response.body, RecipientList.class);
                                // Only this status code fills the list and updates the session
                                // cache; any other code leaves just the placeholder.
                                if (recipientListRes.getStatusCode() == 4302) {

                                    ArrayList<Recipient> recipientList = recipientListRes.getRecipients();

                                    // phoneContacts becomes the same list object as recipientList,
                                    // so friends appended later land in the server's recipient
                                    // list too.
                                    phoneContacts = recipientListRes.getRecipients();

                                    ArrayList<Recipient> recipientList1 = new ArrayList<>();
                                    for (int i = 0; i < recipientList.size(); i++) {
                                        // A recipient whose country code differs from the sending
                                        // country, ignoring case, is made unselectable. One with
                                        // no code keeps the model's default.
                                        if (recipientList.get(i).getResiding_country_code() != null) {
                                            if (!recipientList.get(i).getResiding_country_code().equalsIgnoreCase(sendCountry.getCountryCode())) {
                                                recipientList.get(i).setSameCurrentCountry(false);
                                            }
                                        }
                                        if (recipientList.get(i).getResiding_country_code() != null) {
                                            for (com.obnomex.slide.userapp.model.countrylist.Result result : countryList.getResult()) {
                                                if (result.getCode().equalsIgnoreCase(recipientList.get(i).getResiding_country_code())) {
                                                    if (result.getFlagImageUrl() != null && result.getFlagImageUrl().getUrl() != null) {

                                                        // signed flag URLs are stored without their query string
                                                        if (result.getFlagImageUrl().getUrl().getO().contains("x-amz-security-token=")) {
                                                            String cut = result.getFlagImageUrl().getUrl().getO().split("\\?")[0];
                                                            recipientList.get(i).setFlag_image_url(cut);
                                                        }else {
                                                            recipientList.get(i).setFlag_image_url(result.getFlagImageUrl().getUrl().getO());
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // recipientList1 holds the same elements in the same
                                        // order, which is why the next loops can test
                                        // recipientList.get(i) and add recipientList1.get(i).
                                        recipientList1.add(recipientList.get(i));
                                    }

                                    // recipients in the sending country come first, then the others
                                    ArrayList<Recipient> recipientList2 = new ArrayList<>();
                                    // Example with sending country X: server order [B(Y), A(X),
                                    // C(no code)] becomes [A, B, C]. Both passes keep server order
                                    // within each group.
                                    for (int i = 0; i < recipientList1.size(); i++) {
                                        if (recipientList.get(i).getResiding_country_code() != null)
                                            if (recipientList.get(i).getResiding_country_code().equalsIgnoreCase(sendCountry.getCountryCode())) {
                                                recipientList2.add(recipientList1.get(i));
                                            }
                                    }

                                    for (int i = 0; i < recipientList1.size(); i++) {
                                        if (recipientList.get(i).getResiding_country_code() == null || !recipientList.get(i).getResiding_country_code().equalsIgnoreCase(sendCountry.getCountryCode())) {
                                                recipientList2.add(recipientList1.get(i));
                                            }
                                    }

                                    // The sorted recipients go after the placeholder, keeping it
                                    // at index 0.
                                    for (int i = 0; i < recipientList2.size(); i++) {
                                        recipients.add(recipientList2.get(i));
                                    }

                                    // With face-to-face required, a recipient is shown inactive
                                    // unless it has a profile with status "verified"; otherwise
                                    // none is shown inactive.
                                    for (Recipient recipient : recipients)
                                    {
                                        if (!recipient.isNewRecipient())
                                        {
                                            if (cashOutPaymentMode.getParentInfo().isRequireFaceToFaceRecipient()) {
                                                if (recipient.getRemittanceProfile() != null) {
                                                    if (recipient.getRemittanceProfile().getRecipientStatus().equalsIgnoreCase("verified"))
                                                        recipient.setShowInactive(false);
                                                    else
                                                        recipient.setShowInactive(true);
                                                } else
                                                    recipient.setShowInactive(true);
                                            }
                                            else {
                                                recipient.setShowInactive(false);
                                            }
                                        }
                                    }


                                    // Cached for the next onViewCreated, which shows this list
                                    // before the network answers.
                                    UserSession.getInstance(getActivity()).setRecipients(recipients);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hasError = true;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        hasError = true;
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The field is swapped only here, on the main thread, so the adapter and click
                    // handlers never see a half-built list.
                    if (parsed != null)
                        recipients = parsed;
                    if (recipients == null)
                        hasError = true;
                    // Any parse failure shows the server's error message in a snackbar.
                    if (hasError) {
                        try {
                            if (response != null)
                            {
                                AppUtils.showSnackbar(coordinatorLayout,
                                        AppUtils.getErrorMessage(getActivity(), response), null,
                                        ContextCompat.getColor(getActivity(), R.color.slide_primary_color),
                                        Color.BLACK, Color.WHITE, null, -1);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                    // Refreshing is true only on the reload after a successful delete. Then, or
                    // while edit mode is on, the rebuilt entries stay in edit mode. The placeholder
                    // is never made removable.
                    if (refreshing || !editButton.getText().toString().equalsIgnoreCase(getString(R.string.edit)))
                        for (Recipient recipient : recipients)
                        {
                            if (!recipient.isNewRecipient())
                            recipient.setRemovable(true);
                        }

                    // The adapter gets the new list object; notifying alone would keep drawing the
                    // old one.
                    recipientAdapter.setRecipients(recipients);
                    recipientAdapter.notifyDataSetChanged();

                    try {
                        // Example: maximum "10" and four entries gives the label text followed by
                        // " (3/10)". A missing setting or a non-numeric maximum skips the update.
                        if (Integer.parseInt(recipientSetting.getResult().getMaxRecipient()) == 0)
                            recipientCountLabel.setVisibility(View.GONE);
                        else
                            recipientCountLabel.setVisibility(View.VISIBLE);
                        recipientCountLabel.setText(getString(R.string.slide_recipient_count_lbl) + " ("
                                + (recipients.size() - 1) + "/" + recipientSetting.getResult().getMaxRecipient() + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Finds the added recipient by id and taps it at the same index, which counts
                    // the placeholder. The per-item catch skips entries whose id comparison
                    // throws, such as the placeholder. Only the cached branch clears the flag
                    // here.
                    if (selectAfterAdd) {
                        if (ApiRequest.isCachedResponse(RecipientListTask.this, response)) {
                            int index = 0;
                            for (Recipient rec : recipients) {
                                try {
                                    if (rec.getId().equalsIgnoreCase(addRecipientResult.getResult().getId())) {
                                        onRecipientClicked(index);
                                        break;
                                    }
                                } catch (Exception e) {

                                }

                                index++;
                            }
                            selectAfterAdd = false;
                        } else {
                            int index = 0;
                            for (Recipient rec : recipients) {
                                try {
                                    if (rec.getId().equalsIgnoreCase(addRecipientResult.getResult().getId())) {
                                        onRecipientClicked(index);
                                        break;
                                    }
                                } catch (Exception e) {

                                }
                                index++;
                            }

                        }
                    }

                    // Requested after every list response, whether or not parsing failed.
                    sendRequest(102);
                }
            }.execute();
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

    /**
     * Shows the loading view's error state when the list request fails.
     */
    @Override
    protected void onRequestFailure() {
        super.onRequestFailure();
        loadingView.showError();
    }
}

    /**
     * From API 23 on, contacts load only if READ_CONTACTS is already granted; otherwise a
     * permission request is made and nothing loads in this call. Older versions grant the
     * permission at install time and load directly.
     */
    public void requestContacts()
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                {
                    String[] perm = {Manifest.permission.READ_CONTACTS};
                    requestPermissions(perm, 1990);
                }
                else {
                    AppUtils.executeTask(new PhoneContactsTask());
                }
            } else {
                AppUtils.executeTask(new PhoneContactsTask());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the list parse, which replaces it, and by the friend and contact tasks, which
     * append to it. It is saved to UserSession after the contacts load.
     */
    private ArrayList<Recipient> phoneContacts = new ArrayList<>();

    /**
     * Appends phone contacts to phoneContacts, preferring the cached recipients stored under
     * "RemitFragment_getcontact" and otherwise building them from the chat database's contacts.
     */
    private class PhoneContactsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ArrayList<Recipient> fixRecipients = null;

                try {
                    fixRecipients = AppUtils.getCachedRecipients(getActivity(), "RemitFragment_getcontact");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (fixRecipients != null) {
                    phoneContacts.addAll(fixRecipients);
                } else {
                    // Each database contact becomes a recipient with its name as both alias and
                    // full name, and type "non_member".
                    final List<DBContact> contacts = getHostActivity().getChatDatabase().getContacts();

                    for (int i = 0; i < contacts.size(); i++) {
                        final Recipient recipient = new Recipient();
                        recipient.setAlias(contacts.get(i).getName());
                        recipient.setFull_name(contacts.get(i).getName());
                        recipient.setMobile_number(contacts.get(i).getMobile());
                        recipient.setTypeUser("Phone Contact");
                        recipient.setType("non_member");
                        phoneContacts.add(recipient);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                // Ends the list with a blank Recipient unless the last entry's type already equals
                // the recipient_new string. An empty list gets exactly one blank entry.
                if (phoneContacts.size() > 0) {
                    if (!phoneContacts.get(phoneContacts.size() - 1).getType().equals(getResources().getString(R.string.recipient_new))) {
                        Recipient recipient = new Recipient();
                        phoneContacts.add(recipient);
                    }
                } else {
                    Recipient recipient = new Recipient();
                    phoneContacts.add(recipient);
                }

                UserSession.getInstance(getActivity()).setPhoneContacts(phoneContacts);
            } catch (Exception e) {
                e.printStackTrace();
                loadingView.hideLoading();
            }

            loadingView.hideLoading();

        }

        @Override
        protected void onPreExecute() {
                super.onPreExecute();
            }
    }

    /**
     * Routes request codes: 102 posts for the friend list with caching, 103 deactivates
     * selectedRecipient, 104 gets the recipient setting. Other codes, including 101, do nothing
     * here.
     */
    public void sendRequest(int requestCode)
    {
        if (requestCode == 102)
        {
            SavedRecipientsTask t = new SavedRecipientsTask();
            t.setUrl(getApiConfig().getMyFriendsUrl(), getHostActivity());

            t.setContext(getActivity());
            t.setMethod("POST");

            t.setHeaders(AppUtils.getHeaders(getActivity()));

            // Cached under "getFriendList" with a lifetime of 365*24*60*60 = 31,536,000, the
            // number of seconds in 365 days.
            t.setCache(getActivity(), true, "getFriendList", 365 * 24 * 60 * 60);
            t.setCacheEnabled(true);
            t.execute();
        }
        else if (requestCode == 103)
        {
            // Read on the main thread; this branch needs a stored login and a non-null
            // selectedRecipient.
            NewUserLogin login = AppPreferences.getInstance(getActivity()).getUserLogin();

            ApiRequest request1 = new DeleteRecipientTask();
            request1.setContext(getActivity());
            request1.setUrl(getApiConfig().getRecipientDeactivateUrl(), getHostActivity());
            request1.setHeaders(AppUtils.getHeaders(getActivity()));
            request1.setMethod("POST");
            request1.addParam("user_profile_id", login.getResult().getUser().getId());
            request1.addParam("recipient_id", selectedRecipient.getId());
            request1.execute();
        }
        else if (requestCode == 104)
        {
            ApiRequest request = new RecipientSettingTask();
            request.setContext(getActivity());
            request.setUrl(getApiConfig().getRecipientSettingGetUrl(), getHostActivity());
            request.setHeaders(AppUtils.getHeaders(getActivity()));
            request.setMethod("get");
            request.execute();

        }

    }

    /**
     * On the success status code the list is reloaded in refreshing mode, so the rebuilt entries
     * stay removable. Any other status or a parse failure lands in the catch, which clears
     * removable on every real recipient. If checkResponse rejects the response, the method returns
     * before hiding the loading view.
     */
    private class DeleteRecipientTask extends ApiRequest
    {
        @Override
        protected void onResponse(ApiResponse response) {
            if (!AppUtils.checkResponse(response, getActivity(), RecipientSelectFragment.this))
                return;

            loadingView.hideLoading();
            // Computed before parsing so it can become the exception message on a non-success
            // status.
            String message = AppUtils.getErrorMessage(getActivity(), response);
            try
            {
                Gson gson = new GsonBuilder().create();
                SimpleJSON res = gson.fromJson(response.body, SimpleJSON.class);
                if (res.getStatusCode() == 4298)
                {
                    fetchRecipientList(101, true);
                }
                else throw new Exception(message);
            }
            catch (Exception e)
            {
                for (Recipient recipient : recipients)
                {
                    if (!recipient.isNewRecipient())
                        recipient.setRemovable(false);
                }
                recipientAdapter.notifyDataSetChanged();

                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Stores the parsed setting in recipientSetting whatever its status code, but saves it to
     * preferences only on 4165.
     */
    private class RecipientSettingTask extends ApiRequest
    {
        @Override
        protected void onResponse(ApiResponse response) {
            try
            {
                if (!AppUtils.checkResponse(response, getActivity(), RecipientSelectFragment.this))
                    return;

                loadingView.hideLoading();
                AppUtils.getErrorMessage(getActivity(), response);

                Gson gson = new GsonBuilder().create();
                recipientSetting = gson.fromJson(response.body, UserRecipientSetting.class);
                if (recipientSetting.getStatusCode() == 4165) {
                    AppPreferences.getInstance(getActivity()).setUserRecipientSetting(recipientSetting);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Turns each friend returned by the friend list into a Recipient appended to phoneContacts,
     * then always requests contacts, even when the response is null or fails to parse.
     */
    private class SavedRecipientsTask extends ApiRequest
    {

        @Override
        protected void onResponse(ApiResponse response) {
            if (response != null) {
                JSONObject data = null;
                try {
                    data = new JSONObject(response.body);
                    // Friends are appended only on this status code. A parse failure aborts the
                    // rest of the loop silently, but an alias that is not JSON with a "country"
                    // key only leaves that friend's country unset.
                    if (data.getInt("status_code") == 3306) {
                        JSONArray arr = data.getJSONArray("result");
                        for (int i = 0; i < arr.length(); i++) {
                            // Parsed with the current user's id.
                            DBFriend user = JsonParser.parseUser(arr.getJSONObject(i), UserSession.getInstance(getActivity()).getUserId());
                            Recipient recipient_ = new Recipient();
                            // The fields are copied in these pairs: name to user id, avatar to
                            // alias, sign to avatar, region to dialing code, gender to mobile
                            // number, alias JSON "country" to country code, add time to
                            // nationality, remark to full name.
                            recipient_.setUserID(user.getName());
                            recipient_.setAlias(user.getAvatar());
                            recipient_.setAvatar(user.getSign());
                            recipient_.setDialing_code(user.getRegion());
                            recipient_.setMobile_number(user.getGender());
                            try {
                                recipient_.setResiding_country_code(new JSONObject(user.getAlias()).getString("country"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            recipient_.setNationality(user.getAddTime());
                            recipient_.setFull_name(user.getRemark());
                            // An empty sort letter marks the friend "non_kyc"; any other value
                            // marks it "kyc".
                            if (AppHelper.isEmptyString(user.getSortLetter()))
                                recipient_.setType("non_kyc");
                            else
                                recipient_.setType("kyc");
                            phoneContacts.add(recipient_);
                        }
                    }
                }
                catch (Exception e) {
                }
            }

            // Runs after every response, so contacts load once the friend list has been handled.
            requestContacts();
        }

        /**
         * Left empty, so the friend list loads without showing the loading view.
         */
        @Override
        protected void onRequestStart() {

        }
    }


}
