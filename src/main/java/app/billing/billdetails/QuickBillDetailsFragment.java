/*
 * Shows the signed-in user's past bill payments as a list and, when one is tapped, prepares a
 * repeat payment for it. After the view is created, two chained background tasks load the stored
 * currency list and the user login, and then a bill-history request fills the list. Tapping a row
 * stores its index and fetches the biller configuration to find the matching biller and product,
 * and then checks the bill. That result, together with the biller and product, is handed to a new
 * BillPaymentFragment. Request codes 101, 103 and 102 select these three calls in that order, and
 * each response hides the loading view that its request showed.
 */
package app.billing.billdetails;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.R;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.BeanContact;
import com.obnomex.slide.userapp.model.BillerData;
import com.obnomex.slide.userapp.model.QuickBills;
import com.obnomex.slide.userapp.model.billerconfig.Biller;
import com.obnomex.slide.userapp.model.billerconfig.BillerConfig;
import com.obnomex.slide.userapp.model.billerconfig.Product;
import com.obnomex.slide.userapp.model.billhistory.BillHistory;
import com.obnomex.slide.userapp.model.checkbill.CheckBill;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class QuickBillDetailsFragment extends PasswordVerifyFragment {

    private Toolbar toolbar;
    private View rootView;
    private ListView listView;
    private LinearLayout rootLayout;
    private LinearLayout noDataLayout;
    private LoadingCompound loadingView;
    private AppCompatButton nextButton;
    private HomeTabFragment container;
    private NewUserLogin userLogin;
    private CountryCurrency countryCurrency;
    private com.obnomex.slide.userapp.model.countrycurrency.Result currentCountryCurrency;
    /**
     * Rows built from the last history response. selectedIndex indexes into this list and is set
     * on a row tap, before the config and check-bill requests read it.
     */
    private ArrayList<QuickBills> quickBills;
    private int selectedIndex;
    /**
     * Biller and product found by the config response for the selected history record. The
     * check-bill response copies them into the BillerData it passes on.
     */
    private Biller biller;
    private Product product;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView because initViews looks up every child view from it, so initViews must
        // run after this.
        rootView = inflater.inflate(R.layout.quickbilldetailsfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Quick Bills");

        // Opens the payment screen without setting any BillerData, unlike a row tap, which fills
        // it from the selected record.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillPaymentFragment fragment = new BillPaymentFragment();
                fragment.setPaymentNavigator(container);
                container.navigateToChild(fragment);
            }
        });

        // The two tasks run one after another: the currency list is read first, then the login.
        // Only after both is the history request sent, because that request needs the user ID from
        // userLogin and its response needs countryCurrency to format amounts.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                AppUtils.executeTask(new AsyncTask<String, Void, ArrayList<BeanContact>>() {
                    @Override
                    protected ArrayList<BeanContact> doInBackground(String... params) {
                        userLogin = AppPreferences.getInstance(getActivity()).getUserLogin();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(ArrayList<BeanContact> c) {
                        super.onPostExecute(c);
                        sendRequest(101);
                    }
                });
            }
        });
    }

    /**
     * Each code builds one request type with its URL, method, headers and parameters, then
     * executes it, and that request class handles the response. A code other than 101, 102 or 103
     * sends nothing.
     */
    public void sendRequest(int requestCode) {
        if (requestCode == 101) {
            ApiRequest mApiRequest = new BillHistoryRequest();
            mApiRequest.setUrl(getApiConfig().getBillHistoryUrl(), getHostActivity());
            mApiRequest.setContext(getActivity());
            mApiRequest.setMethod("get");
            mApiRequest.addQueryParam("user_profile_id", userLogin.getResult().getUser().getId());
            mApiRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            mApiRequest.execute();
        } else if (requestCode == 102) {
            ApiRequest mApiRequest = new CheckBillRequest();
            mApiRequest.setUrl(getApiConfig().getBillCheckUrl(), getHostActivity());
            mApiRequest.setMethod("POST");
            mApiRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            // Reads quickBills at selectedIndex, so this code works only after the history list is
            // loaded and a row was tapped. The customer and product IDs come from the stored
            // history record.
            mApiRequest.addBodyParam("customer_id", quickBills.get(selectedIndex).getHistory().getCustomerId());
            mApiRequest.addBodyParam("product_id", quickBills.get(selectedIndex).getHistory().getProductId());
            mApiRequest.addBodyParam("user_profile_id", userLogin.getResult().getUser().getId());
            mApiRequest.execute();
        } else if (requestCode == 103) {
            ApiRequest mApiRequest = new BillerConfigRequest();
            mApiRequest.setUrl(getApiConfig().getBillerTypeConfigUrl(), getHostActivity());
            mApiRequest.setMethod("get");
            mApiRequest.setHeaders(AppUtils.getHeaders(getActivity()));
            // The configuration is requested for the country of the user's host address.
            mApiRequest.addQueryParam("country_code", userLogin.getResult().getUser().getHostAddress().getCountry().toString());
            mApiRequest.execute();
        }
    }

    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.lv);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.LLRoot);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.LLNoData);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        nextButton = (AppCompatButton) rootView.findViewById(R.id.btnNext);
    }

    private class BillHistoryRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse mResponse) {
            loadingView.hideLoading(true);

            // When checkResponse returns false, this handler returns without parsing the body.
            if (!AppUtils.checkResponse(mResponse, getActivity(), QuickBillDetailsFragment.this)) {
                return;
            }

            try {
                String msg = AppUtils.getErrorMessage(getActivity(), mResponse);
                BillHistory mSender = new GsonBuilder().create().fromJson(mResponse.body, BillHistory.class);

                // Only status code 6042 fills the list. Any other code throws and lands in the
                // catch, which shows the no-data layout.
                if (mSender.getStatusCode() == 6042) {
                    noDataLayout.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);

                    // A new list is built on each response, so a repeated request replaces the
                    // earlier rows instead of adding to them.
                    quickBills = new ArrayList<>();

                    for (com.obnomex.slide.userapp.model.billhistory.Result history : mSender.getResult()) {
                        QuickBills history1 = new QuickBills();

                        // Dates are reformatted from "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy, h:mm
                        // a". A record with an empty update time shows the current time instead.
                        if (!AppHelper.isEmpty(history.getUpdatedAt())) {
                            history1.setDate(AppHelper.convertDate(history.getUpdatedAt(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a"));
                        } else {
                            history1.setDate(AppHelper.convertDate(AppUtils.getCurrentTimestamp(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a"));
                        }

                        history1.setTranxid(history.getTransactionID());
                        history1.setRefno(history.getCustomerId());
                        history1.setHistory(history);

                        // Reset for each row so an earlier row's match is not reused. The search
                        // is case-insensitive, so a record code "usd" would match a currency entry
                        // "USD".
                        currentCountryCurrency = null;
                        for (com.obnomex.slide.userapp.model.countrycurrency.Result result : countryCurrency.getResult()) {
                            if (history.getCountryCurrencyCode().compareToIgnoreCase(result.getCode()) == 0) {
                                currentCountryCurrency = result;
                                break;
                            }
                        }
                        // With a matching currency, the amount is parsed as a double and formatted
                        // with that entry's language, country and currency codes. Without a match,
                        // the raw amount string is shown unchanged.
                        if (currentCountryCurrency != null) {
                            history1.setAmount(AppUtils.formatCurrency(currentCountryCurrency.getLanguageCode(), currentCountryCurrency.getCountryCode(), currentCountryCurrency.getCurrencyCode(), Double.parseDouble(history.getPaymentAmount())));
                        } else {
                            history1.setAmount(history.getPaymentAmount());
                        }
                        quickBills.add(history1);
                    }

                    QuickBillAdapter quickBillAdapter = new QuickBillAdapter(getActivity(), quickBills);
                    listView.setAdapter(quickBillAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectedIndex = position;
                            // The tap only records the index and fetches the biller configuration;
                            // the check-bill request follows from that response.
                            sendRequest(103);
                        }
                    });
                } else {
                    if (!AppHelper.isEmpty(mSender.getMessage().toString())) {
                        msg = mSender.getMessage().toString();
                    }
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception mException) {
                // Any exception while parsing or building rows, such as an amount that
                // Double.parseDouble cannot read, shows the no-data layout in place of the list.
                noDataLayout.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    private class BillerConfigRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse mResponse) {
            loadingView.hideLoading(true);

            if (!AppUtils.checkResponse(mResponse, getActivity(), QuickBillDetailsFragment.this)) {
                return;
            }

            String msg = AppUtils.getErrorMessage(getActivity(), mResponse);
            try {
                BillerConfig mSender = new GsonBuilder().create().fromJson(mResponse.body, BillerConfig.class);

                if (mSender.getStatusCode() == 6030) {
                    // The label lets the innermost loop leave all three loops at the first product
                    // whose ID matches the selected record's product ID, ignoring case, so at most
                    // one check-bill request is sent per response. If no product matches, nothing
                    // further happens and no alert is shown.
                    loop_1:
                    for (com.obnomex.slide.userapp.model.billerconfig.Result result : mSender.getResult()) {
                        try {
                            for (Biller biller : result.getBiller()) {
                                try {
                                    for (Product product : biller.getProduct()) {
                                        try {
                                            if (product.getId().compareToIgnoreCase(quickBills.get(selectedIndex).getHistory().getProductId()) == 0) {
                                                QuickBillDetailsFragment.this.biller = biller;
                                                QuickBillDetailsFragment.this.product = product;
                                                sendRequest(102);
                                                break loop_1;
                                            }
                                        } catch (Exception e) {
                                            // A product whose comparison throws is logged and
                                            // skipped, and the search goes on with the next
                                            // product.
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    // unreadable products: go on with the next biller
                                }
                            }
                        } catch (Exception e) {
                            // unreadable billers: go on with the next result
                        }
                    }
                } else {
                    // The server's own message, when not empty, replaces the text from
                    // getErrorMessage. The thrown exception only routes control to the catch, and
                    // its text is never shown.
                    if (!AppHelper.isEmpty(mSender.getMessage().toString())) {
                        msg = mSender.getMessage().toString();
                    }
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception mException) {
                // The alert shows msg and is skipped when msg is empty.
                if (!AppHelper.isEmpty(msg)) {
                    AppHelper.showAlert(getActivity(), msg);
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    private class CheckBillRequest extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse mResponse) {
            loadingView.hideLoading(true);

            if (!AppUtils.checkResponse(mResponse, getActivity(), QuickBillDetailsFragment.this)) {
                return;
            }

            String msg = AppUtils.getErrorMessage(getActivity(), mResponse);
            try {
                CheckBill mSender = new GsonBuilder().create().fromJson(mResponse.body, CheckBill.class);

                // Status 6035 continues to payment; any other code shows an alert in the same way
                // as the config response.
                if (mSender.getStatusCode() == 6035) {
                    BillerData billerData = new BillerData();
                    billerData.setCheckbill(mSender);
                    // biller and product are the ones stored by the config response, which is why
                    // the config request runs before this one.
                    billerData.setBiller(biller);
                    billerData.setProduct(product);
                    BillPaymentFragment paymentFragment = new BillPaymentFragment();
                    paymentFragment.setPaymentNavigator(container);
                    paymentFragment.setBillerData(billerData);
                    container.navigateToChild(paymentFragment);
                } else {
                    if (!AppHelper.isEmpty(mSender.getMessage().toString())) {
                        msg = mSender.getMessage().toString();
                    }
                    throw new Exception(getResources().getString(R.string.show_error));
                }
            } catch (Exception mException) {
                if (!AppHelper.isEmpty(msg)) {
                    AppHelper.showAlert(getActivity(), msg);
                }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }
}
