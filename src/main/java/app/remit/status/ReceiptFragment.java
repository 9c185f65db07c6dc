/*
 * Shows the receipt of one transaction as a list of rows. Once the view exists, it loads stored
 * reference lists (currencies, payment modes, countries, provinces, cities) on a background task,
 * then posts the transaction id to a detail endpoint. ReceiptResponseHandler parses the answer
 * with Gson and, going by status code, mode, presenter, the international flag and the transaction
 * status, hands it to one of four builders: a plain transaction receipt, a pending order, an
 * international remittance or a local remittance. Each builder replaces the items list with
 * RemittanceList rows, sets a new RemittanceAdapter on the list view and fills the text fields
 * that buildShareText joins. The request is only started from the background task's completion
 * callback, so the reference and currency fields the builders loop over are already filled when
 * any builder runs.
 */
package app.remit.status;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.config.AppConfig;
import app.slide.transactions.TransactionsTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.home.remittance.RemittanceAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.RemittanceList;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;
import com.obnomex.slide.userapp.model.remittance.Receipt.CollectionAddress;
import com.obnomex.slide.userapp.model.remittance.Receipt.CollectionInfo;
import com.obnomex.slide.userapp.model.remittance.Receipt.Item;
import com.obnomex.slide.userapp.model.remittance.Receipt.Payment;
import com.obnomex.slide.userapp.model.remittance.Receipt.Remittance;
import com.obnomex.slide.userapp.model.remittance.Receipt.ShippingAddress;
import com.obnomex.slide.userapp.model.remittance.Receipt.Transaction;
import com.obnomex.slide.userapp.model.remittance.Receipt.TransactionHistoryDetail;
import com.obnomex.slide.userapp.model.remittance_local_detail.RemittanceLocalDetail;
import com.obnomex.slide.userapp.model.remittance_local_detail.TransactionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Holds the view references, the reference lists and the last parsed responses as fields that all
 * builders share. Every builder rebuilds items from scratch. The share-text fields, by contrast,
 * keep whatever an earlier build set unless the current build overwrites them. breakdownItems and
 * feeLines are only ever appended to, so their lines build up over every build in the fragment's
 * lifetime. mode starts at 1, and nothing in this class changes it.
 */
public class ReceiptFragment extends PasswordVerifyFragment {
    private Toolbar toolbar;
    private TextView titleView;
    private View rootView;
    private ListView listView;
    private LoadingCompound loadingView;
    /**
     * Rows for the adapter. Each builder assigns a fresh list before adding rows, so rows from an
     * earlier response never mix with the new ones.
     */
    private ArrayList<RemittanceList> items;
    /**
     * Reference lists read from AppPreferences in loadReferenceData. The transaction and pending
     * order builders walk countries, provinces and cities to turn the address codes of a delivery
     * into display names.
     */
    private CountryList countries;
    private Province provinces;
    private City cities;
    /**
     * Currency entries matched by code to pick fromCurrency, toCurrency and currency. Every amount
     * on the receipt is formatted with the language, country and currency codes of the entry held
     * in currency.
     */
    private CountryCurrency currencies;
    private com.obnomex.slide.userapp.model.countrycurrency.Result fromCurrency, toCurrency;
    /**
     * The entry used for all amount formatting. The remittance and pending order builders only
     * assign it for the cashin or cashout type codes, so any other type code keeps the entry
     * chosen by an earlier build, or null on the first build.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    /**
     * Last raw response, stored by onResponse before any builder runs. showLocalReceipt parses its
     * JSON again to reach the collectionInfo option directly.
     */
    private ApiResponse response;
    private TextView toolbarTitle;

    /**
     * Sent as the transactionID parameter and appended to the cache key, so receipts with
     * different ids never share a cached response.
     */
    private String transactionId;
    private NewUserLogin userLogin;
    /**
     * Last parsed history detail. fetchReceipt reads it to decide how to cache, and onResponse
     * sets it. It is cleared only when the status code is not the success code.
     */
    private TransactionHistoryDetail historyDetail;
    /**
     * Local remittance view of the same response. showLocalReceipt reads the remark from this
     * field rather than from its parameter, so the field must be set before that call; onResponse
     * assigns it before calling.
     */
    private RemittanceLocalDetail localDetail;
    /**
     * Formatted total payable of the last build. Each builder writes it from the same sum it shows
     * in the header row.
     */
    private String totalAmount;
    private PaymentModeList paymentModes;
    /**
     * Selects the endpoint in fetchReceipt: 2 picks the history detail URL and any other value the
     * reference id URL. In the declaration section, the values 1 and 5 send the builders down the
     * path that shows the two descriptions as separate rows.
     */
    private int mode =1;

    /**
     * When this is set and mode is 2, a successful response is shown with showTransactionReceipt
     * instead of the remittance builders.
     */
    private TransactionsTabFragment presenter;

    /**
     * Compared with pending_payment, ignoring case, in onViewCreated to choose between the order
     * title and the receipt title.
     */
    public String paymentStatus;

    /**
     * Inflates the receipt layout without attaching it, because the fragment manager adds the
     * returned view itself. The view is kept in rootView because bindViews looks up every child
     * through that field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.receiptfragment_layout, container, false);
        return rootView;
    }

    /**
     * Runs after onCreateView, so rootView is already set when bindViews runs, and titleView is
     * bound before the title is chosen. The request chain starts only when a network is available.
     * Otherwise the loading view shows the no-connection error, and nothing in this class retries.
     */
    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        // paymentStatus may never have been set. The exception that follows is caught and logged,
        // and the title keeps its layout text.
        try {
            if(paymentStatus.equalsIgnoreCase("pending_payment")){
                titleView.setText(getString(R.string.Order));
            }else{
                titleView.setText(getString(R.string.receipt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppHelper.isNetworkAvailable(getContext())) {
            // Reference data is loaded first; the receipt request is started from that task's
            // completion callback.
            loadReferenceData();
        } else {
            loadingView.showError("",getString(R.string.no_connection));
        }
    }

    /**
     * Binds the toolbar, title, loading and list views from rootView, so it may only run after
     * onCreateView has stored the inflated layout.
     */
    public void bindViews(){
        toolbar = rootView.findViewById(R.id.toolbar);
        // backClickListener8 is a field initialised when the fragment is constructed, so it is
        // already set when it is passed here.
        AppUtils.setupToolbar(getContext(),toolbar,backClickListener8,this,false);
        titleView = rootView.findViewById(R.id.tvTitle);
        toolbarTitle = rootView.findViewById(R.id.tbTitle);

        loadingView = rootView.findViewById(R.id.ld);
        listView = rootView.findViewById(R.id.listv);

        // The toolbar title goes through TextTranslator only when the stored language setting
        // equals my, ignoring case.
        if (com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0) {
            TextTranslator.getInstance(getContext()).translateViews(toolbarTitle);
        }
    }

    /**
     * Back arrow handler. It hands the press to the host activity's onBackPressed.
     */
    View.OnClickListener backClickListener8 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getHostActivity().onBackPressed();
        }
    };

    /**
     * Builds and starts the detail request. Only request code 99 does anything; any other value
     * returns without a request. The answer arrives in ReceiptResponseHandler, whose onResponse
     * drives the rest of the screen.
     */
    private void fetchReceipt(int id) {
        // 99 is the request code of the transaction detail call
        if (id == 99) {

            ApiRequest request = new ReceiptResponseHandler();
            // Example: mode 1, and any value other than 2 (including 5), calls the reference id V2
            // detail URL; only mode 2 calls the history detail URL.
            if (mode == 1) {
                request.setUrl(getApiConfig().getRemittanceTransactionDetailRefIdV2Url(), getHostActivity());
            } else if (mode == 2) {
                request.setUrl(getApiConfig().getRemittanceTransactionHistoryDetailUrl(), getHostActivity());
            } else {
                request.setUrl(getApiConfig().getRemittanceTransactionDetailRefIdV2Url(), getHostActivity());
            }
            // POST with the stored auth token and the fragment's context. The cache calls below
            // are given the same context.
            request.setAuthToken(AppUtils.getAuthToken(getContext()));
            request.setMethod("POST");
            request.setContext(getContext());

            // Caching rule: the response is cached under "getTransactionHistoryDetail" plus
            // transactionId on every path but one, namely an international remittance, already
            // loaded into historyDetail, whose status is not "collected". historyDetail is only
            // assigned in onResponse, so the first fetch of a fragment always caches; as the
            // status is not known then, a cached copy there is followed by the server's answer.
            try {
                if (historyDetail != null) {
                    if (historyDetail.getResult().getRemittance().getIsInternational()) {
                        if (historyDetail.getResult().getRemittance().getStatus().compareToIgnoreCase("collected") == 0) {
                            request.setCache(getContext(), true, "getTransactionHistoryDetail" + transactionId, 31536000);
                        }
                    } else {
                        request.setCache(getContext(), true, "getTransactionHistoryDetail" + transactionId, 31536000);
                    }
                } else {
                    request.setCache(getContext(), true, "getTransactionHistoryDetail" + transactionId, 31536000);
                    request.setRefreshAfterCache(true);
                }
            } catch (Exception e) {
                request.setCache(getContext(), true, "getTransactionHistoryDetail" + transactionId, 31536000);
                e.printStackTrace();
            }

            // The only body parameter. The same id also forms part of the cache key above.
            request.addParam("transactionID", transactionId);
            // Asks ApiRequest to show progress as well as the loading view that the handler's
            // start and finish callbacks toggle.
            request.setShowProgress(true);

            // Results come back through the onRequestStart, onResponse and onRequestFinished
            // overrides of ReceiptResponseHandler.
            request.execute();
        }
    }

    // Text pieces collected while building a receipt, joined by buildShareText()
    String shareSummary, paidByHeader, senderDetails, payToHeader, recipientDetails,
            breakdownHeader, lastBreakdownItem, subtotal, chargesHeader, lastFeeLine, totalChargesLine, discountSection, discountDetail, totalDiscount, totalPayableLine = null;
    /**
     * Breakdown lines, each written as title, two spaces, value. The remittance, pending order and
     * local builders append to it, and nothing in this class clears it.
     */
    ArrayList<String> breakdownItems = new ArrayList<>();
    /**
     * Fee lines, each written as label, space, amount, added only for fees above zero. Like
     * breakdownItems, nothing here clears it between builds.
     */
    ArrayList<String> feeLines = new ArrayList<>();

    /**
     * Joins the share-text fields in receipt order: summary, paid-by header and sender, pay-to
     * header and recipient, breakdown, subtotal, charges with their total, discount, then total
     * payable. The summary, sender, recipient, breakdown, fee and discount parts are skipped when
     * empty. The paid-by header, pay-to header, subtotal and total payable line are appended every
     * time. Every builder calls this as its last step.
     */
    private String buildShareText() {
        StringBuilder sb = new StringBuilder();

        if (!AppHelper.isEmptyString(shareSummary)) {
            sb.append(shareSummary).append("\n");
        }

        sb.append("\n").append(paidByHeader).append("\n");
        if (!AppHelper.isEmptyString(senderDetails)) {
            sb.append(senderDetails).append("\n");
        }

        sb.append("\n").append(payToHeader).append("\n");
        if (!AppHelper.isEmptyString(recipientDetails)) {
            sb.append(recipientDetails).append("\n");
        }

        // The breakdown header appears only when there is at least one breakdown line. Because the
        // list is never cleared, lines from an earlier build also count.
        if (!breakdownItems.isEmpty()) {
            sb.append("\n").append(breakdownHeader).append("\n");
            for (String s : breakdownItems) {
                sb.append(s).append("\n");
            }
        }

        sb.append(subtotal).append("\n");

        // Example: with a payment fee line and a service fee line, this writes a blank line, the
        // charges header, both lines in the order they were added, then totalChargesLine.
        if (!feeLines.isEmpty()) {
            sb.append("\n").append(chargesHeader).append("\n");
            for (String s : feeLines) {
                sb.append(s).append("\n");
            }
            sb.append(totalChargesLine).append("\n");
        }
        // Keyed on discountDetail alone. The builders set discountSection, discountDetail and
        // totalDiscount together, so the three lines are always written as one block.
        if (!AppHelper.isEmptyString(discountDetail)) {

            sb.append("\n").append(discountSection).append("\n");
            sb.append(discountDetail).append("\n");
            sb.append(totalDiscount).append("\n");
        }

        // The last line gets no trailing newline.
        sb.append("\n").append(totalPayableLine);

        return sb.toString();
    }

    /**
     * Reads the stored reference data off the main thread and only then starts the request, so the
     * builders never run before the fields they loop over are filled.
     */
    private void loadReferenceData() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            // Runs on a background thread and only reads preferences; it does not touch any view.
            @Override
            protected Void doInBackground(Void... voids) {
                currencies = AppPreferences.getInstance(getContext()).getCurrencyList();
                userLogin = AppPreferences.getInstance(getContext()).getUserLogin();

                paymentModes = AppPreferences.getInstance(getContext()).getPaymentModeList();
                countries = AppPreferences.getInstance(getContext()).getCountryList();
                provinces = AppPreferences.getInstance(getContext()).getProvinceList();
                cities = AppPreferences.getInstance(getContext()).getCityList();
                return null;
            }

            // Runs on the main thread. It hides the spinner shown in onPreExecute and immediately
            // starts fetchReceipt, whose handler shows its own loading state again.
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadingView.hideLoading();

                fetchReceipt(99);
            }

            // Runs on the main thread before the background reads start, so the loading view
            // covers the whole wait.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingView.showLoading();
            }

        });
    }

    /**
     * Builds the receipt of a plain transaction: a header, a delivery section with charges when
     * delivery info exists, the total payable and the declaration rows. It sets none of the
     * sender, recipient, paid-by, pay-to, subtotal or discount share fields, so buildShareText
     * uses whatever values an earlier build left in them.
     */
    private void showTransactionReceipt(TransactionHistoryDetail detail) {
        items = new ArrayList<>();
        ArrayList<Payment> paymentList = detail.getResult().getPayment();
        Transaction trx = detail.getResult().getTransaction();
        detail.getResult().getTransactionItems();

        // Each currency whose code matches the transaction's currency code becomes the from, to
        // and formatting currency. With several matches the last one wins. With none, the three
        // fields keep their earlier values.
        for (com.obnomex.slide.userapp.model.countrycurrency.Result c : currencies.getResult()) {
            if (c.getCode().compareToIgnoreCase(trx.getCountryCurrencyCode()) == 0) {
                fromCurrency = c;
                toCurrency = c;
                currency = c;
                toCurrency = c;
            }
        }

        // Amounts by item type. A later item of the same type overwrites an earlier one instead of
        // adding to it.
        Double paymentFee = 0.0, platformFee = 0.0, handlingFee = 0.0, discountFee = 0.0;
        Double total_amount2 = 0.0;
        String formatted_corporate_fee = null, formatted_payment_fee = null, formatted_total = null;
        // Example: corporate_service 100, payment_fee 2, corporate_service_fee 3, delivery 4 and
        // discount -5 give a total payable of 104 and total charges of 9. The discount is added as
        // it comes, so it lowers the total only when its net amount is negative. A net amount that
        // is not a number makes parseDouble throw, and the build then ends in onResponse's catch.
        for (Item i : trx.getItems()) {
            if (i.getItemType().compareToIgnoreCase("corporate_service") == 0) {
                AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                total_amount2 = Double.parseDouble(i.getNetAmount());
                if (!AppHelper.isEmptyString(i.getDescription())) {
                    i.getDescription();
                }
            } else if (i.getItemType().compareToIgnoreCase("payment_fee") == 0) {
                formatted_payment_fee = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                paymentFee = Double.parseDouble(i.getNetAmount());
            } else if (i.getItemType().compareToIgnoreCase("corporate_service_fee") == 0) {
                formatted_corporate_fee = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                platformFee = Double.parseDouble(i.getNetAmount());
            } else if (i.getItemType().compareToIgnoreCase("discount") == 0) {
                i.getDescription();
                AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                discountFee = Double.parseDouble(i.getNetAmount());
            } else if (i.getItemType().compareToIgnoreCase("delivery") == 0) {
                // formatted_total holds the formatted delivery amount, which becomes the delivery
                // fee row further down.
                formatted_total = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                handlingFee = Double.parseDouble(i.getNetAmount());
            }
        }

        // Total charges leave out the service amount and the discount; only the payment, service
        // and delivery fees are summed.
        String txTotal = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), platformFee + paymentFee + handlingFee);
        // The corporate_service amount seeds total_amount2, so the total payable is the service
        // amount plus every fee plus the discount.
        total_amount2 = total_amount2 + platformFee + paymentFee + discountFee + handlingFee;

        // Add Status
        String formatted_amount = null;
        RemittanceList rmList = new RemittanceList();
        rmList.setType(4);
        formatted_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount2);
        totalAmount = formatted_amount;
        formatted_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount2);
        rmList.setAmount(formatted_amount);

        String mString = getString(R.string.remitId);
        // labels are translated unless Unicode is enabled
        if (!AppPreferences.getInstance(getContext()).isUnicode()) {
            mString =  TextTranslator.getInstance(getContext()).translate(mString);
        }

        // The header's remit id is the delivery transaction ID. A transaction without delivery
        // info therefore throws here, outside any try, and onResponse's catch takes over.
        mString = mString + " " + detail.getResult().getDeliveryInfo().getDelivery().getDeliveryTransactionID();
        rmList.setRemitId(mString);

        mString = getString(R.string.transactionid);
        if (!AppPreferences.getInstance(getContext()).isUnicode()) {
            mString =  TextTranslator.getInstance(getContext()).translate(mString);
        }

        mString = mString + " " + trx.getTransactionID();
        rmList.setTrxid(mString);

        // The created time is parsed as yyyy-MM-dd HH:mm:ss, reformatted to dd MMM yyyy, h:mm a,
        // and then passed with that pattern to toLocalDateString for display.
        rmList.setTrxdate(AppUtils.toLocalDateString(AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(trx.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a"));
        // This summary holds the amount, transaction id and date, without the remit id that the
        // other builders include.
        shareSummary = rmList.getAmount() + "\n" + rmList.getTrxid() + "\n" + rmList.getTrxdate();
        items.add(rmList);

        // Delivery section; a failure outside the guarded rows skips the rest of it
        try {
            if (detail.getResult().getDeliveryInfo() != null) {
                RemittanceList collectionInfoSection = new RemittanceList();
                collectionInfoSection.setType(13);

                // The section header uses the home pickup string, which is also where the delivery
                // rows below start.
                collectionInfoSection.setSection(getString(R.string.home_pickup));
                items.add(collectionInfoSection);

                RemittanceList customerList = new RemittanceList();
                customerList.setType(1);
                customerList.setDetailLeftSide(getString(R.string.customer_name));
                // The customer name comes from the shipping address, not from a sender record.
                customerList.setDetailRightSide(detail.getResult().getDeliveryInfo().getShippingAddress().getName());
                items.add(customerList);

                RemittanceList typeList = new RemittanceList();
                typeList.setType(1);
                typeList.setDetailLeftSide(getString(R.string.transaction_type));
                typeList.setDetailRightSide(trx.getDescription().toString());
                items.add(typeList);

                RemittanceList idList = new RemittanceList();
                idList.setType(1);
                idList.setDetailLeftSide(getString(R.string.transaction_id));
                idList.setDetailRightSide(detail.getResult().getDeliveryInfo().getDelivery().getDeliveryTransactionID());
                items.add(idList);

                // Has its own try, so a missing update time drops only the delivery time row.
                try {
                    String delivery_time = detail.getResult().getDeliveryInfo().getDelivery().getUpdatedAt().toString();
                    delivery_time = AppUtils.toLocalDateString(delivery_time, "yyyy-MM-dd HH:mm:ss");
                    RemittanceList deltimeList = new RemittanceList();
                    deltimeList.setType(1);
                    deltimeList.setDetailLeftSide(getString(R.string.delivery_time));
                    deltimeList.setDetailRightSide(delivery_time);
                    items.add(deltimeList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Has its own try, so a failed name lookup drops only the address row and the
                // charges section still follows.
                try {
                    ShippingAddress sh = detail.getResult().getDeliveryInfo().getShippingAddress();

                    String countryValue = null, countryName = null;
                    // The country is found by code, ignoring case, and the first match ends the
                    // loop.
                    for (com.obnomex.slide.userapp.model.countrylist.Result country : countries.getResult()) {
                        if (country.getCode().equalsIgnoreCase(sh.getCountryCode())) {
                            countryName = country.getName();
                            countryValue = country.getCode();
                            break;
                        }
                    }
                    String newProvinceName = null;
                    // Provinces are searched only under the matched country. If no country
                    // matched, countryValue is null, compareToIgnoreCase throws, and the catch
                    // drops the address row.
                    for (com.obnomex.slide.userapp.model.province.Result prcountry : provinces.getResult()) {
                        if (prcountry.getCountryCode().compareToIgnoreCase(countryValue) == 0) {
                            for (ProvinceList pr : prcountry.getProvinceList()) {
                                if (pr.getCode().compareToIgnoreCase(sh.getProvince()) == 0) {
                                    newProvinceName = pr.getName();
                                    pr.getCode();
                                    break;
                                }
                            }
                        }
                    }

                    String newCityName = null;
                    // Cities are matched by province code only, without checking the country. The
                    // inner break leaves only that province's city list, so the outer loop keeps
                    // scanning the remaining provinces.
                    for (com.obnomex.slide.userapp.model.city.Result newCity : cities.getResult()) {
                        if (newCity.getProvinceCode().compareToIgnoreCase(sh.getProvince()) == 0) {
                            for (CityList city : newCity.getCityList()) {
                                if (city.getCode().compareToIgnoreCase(sh.getCity()) == 0) {
                                    newCityName = city.getName();
                                    break;
                                }
                            }
                        }
                    }

                    // Names that were not found are joined as the text null. Example: address A
                    // with province P, city C, country N and postal code Z gives A, P, C, N Z;
                    // without a postal code the string ends with a space.
                    String address = sh.getAddress() + ", " + newProvinceName + ", " + newCityName + ", " + countryName + " ";
                    if (!AppHelper.isEmptyString(sh.getPostalCode())) {
                        address = address + sh.getPostalCode();
                    }

                    RemittanceList addressDetail = new RemittanceList();
                    addressDetail.setType(1);
                    addressDetail.setDetailLeftSide(getString(R.string.delivery_address));
                    addressDetail.setDetailRightSide(address);

                    items.add(addressDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Section Charges
                RemittanceList charges = new RemittanceList();
                charges.setType(15);
                charges.setSection(getResources().getString(R.string.charges));
                chargesHeader = charges.getSection();
                items.add(charges);

                // An empty payment list or a missing code makes get(0) or equalsIgnoreCase throw.
                // The empty catch then drops only the payment mode row.
                try {
                    RemittanceList paymentList3 = new RemittanceList();
                    paymentList3.setType(1);
                    paymentList3.setDetailLeftSide(getString(R.string.payment_mode));
                    // Payment code EWA, in any case, shows a wallet label built from the slide
                    // string resource instead of the mode name.
                    if (paymentList.get(0).getPaymentCode().equalsIgnoreCase("EWA")) {
                        paymentList3.setDetailRightSide(getString(R.string.slide) + " Wallet");
                    } else {
                        paymentList3.setDetailRightSide(paymentList.get(0).getPaymentModeName());
                    }

                    items.add(paymentList3);
                } catch (Exception e) {
                }

                // A fee row appears only for a formatted amount above zero. Each row's text is
                // also added to feeLines and kept in lastFeeLine for sharing.
                if (!AppHelper.isEmptyString(formatted_payment_fee) && paymentFee > 0) {
                    RemittanceList paymentFeeList = new RemittanceList();
                    paymentFeeList.setType(1);
                    paymentFeeList.setDetailLeftSide(getString(R.string.payment_mode_fee));
                    paymentFeeList.setDetailRightSide(formatted_payment_fee);
                    lastFeeLine = paymentFeeList.getDetailLeftSide() + " " + paymentFeeList.getDetailRightSide();
                    feeLines.add(lastFeeLine);
                    items.add(paymentFeeList);
                }

                if (!AppHelper.isEmptyString(formatted_total) && handlingFee > 0) {
                    RemittanceList handlingFeeList = new RemittanceList();
                    handlingFeeList.setType(1);
                    handlingFeeList.setDetailLeftSide(getString(R.string.delivery_fee));
                    handlingFeeList.setDetailRightSide(formatted_total);
                    lastFeeLine = handlingFeeList.getDetailLeftSide() + " " + handlingFeeList.getDetailRightSide();
                    feeLines.add(lastFeeLine);
                    items.add(handlingFeeList);
                }

                try {
                    if (!AppHelper.isEmptyString(formatted_corporate_fee) && platformFee > 0) {
                        RemittanceList platformFeeList = new RemittanceList();
                        platformFeeList.setType(1);
                        platformFeeList.setDetailLeftSide(getString(R.string.service_mode_fee));
                        platformFeeList.setDetailRightSide(formatted_corporate_fee);
                        lastFeeLine = platformFeeList.getDetailLeftSide() + " " + platformFeeList.getDetailRightSide();
                        feeLines.add(lastFeeLine);
                        items.add(platformFeeList);
                    }
                } catch (Exception e) {
                }

                //total charges section
                RemittanceList totalCharges = new RemittanceList();
                // Total charges show txTotal, the sum of the payment, delivery and service fees.
                totalCharges.setType(2);
                totalCharges.setDetailLeftSide(getString(R.string.total_charges));
                String total = txTotal;
                totalCharges.setDetailRightSide(total);
                totalChargesLine = totalCharges.getDetailLeftSide() + " " + totalCharges.getDetailRightSide();
                items.add(totalCharges);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // White spacer row before the total payable. It is added whether or not the delivery
        // section ran.
        RemittanceList rml1 = new RemittanceList();
        rml1.setType(0);
        rml1.setSection("");
        rml1.setNeedChangeBackground(true);
        rml1.setColor(android.R.color.white);
        items.add(rml1);

        try {
            RemittanceList rmList2 = new RemittanceList();
            formatted_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount2);
            // The total payable row uses type 18 and, unlike the other builders, does not update
            // totalPayableLine.
            rmList2.setType(18);
            rmList2.setDetailLeftSide(getString(R.string.total_payable));
            rmList2.setDetailRightSide(formatted_amount);
            items.add(rmList2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Declaration Section
        try {
            String description1 = "";
            String description2 = null;
            RemittanceList receiptRow2 = null;

            // description1 is a JSON array of title and value objects. Each pass overwrites it, so
            // only the last entry survives. Example: entries Bank X then Account 1 leave Account
            // 1.
            description1 = detail.getResult().getPayment().get(0).getDescription1();
            if (!AppHelper.isEmptyString(description1)) {
                JSONArray array = new JSONArray(description1);
                description1 = "";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    description1 = object.getString("title").toString() + " " + object.getString("value").toString();
                }
            }

            // description2 keeps only the last entry's value. A JSON or index failure here jumps
            // to the outer empty catch, which skips every later row, the footer included.
            description2 = detail.getResult().getPayment().get(0).getDescription2();
            if (!AppHelper.isEmptyString(description2)) {
                JSONArray array = new JSONArray(description2);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    description2 = object.getString("value").toString();
                }
            }
            RemittanceList recList = new RemittanceList();
            recList.setType(0);
            recList.setSection("");
            recList.setNeedChangeBackground(true);
            recList.setColor(android.R.color.white);
            items.add(recList);

            try {
                // Exceptions are used to pick the branch. An empty payment code, mode 5 or mode 1
                // goes to the catch, which shows description1 and description2 as separate rows.
                // With the default mode 1 that catch path is the one taken.
                if (AppHelper.isEmptyString(detail.getResult().getPayment().get(0).getPaymentCode()) || mode == 5 || mode == 1) {
                    throw new Exception(getString(R.string.show_error));
                }

                // Payment codes containing BT, matched case-sensitively, also take the
                // separate-rows path.
                if (detail.getResult().getPayment().get(0).getPaymentCode().contains("BT")) {
                    throw new Exception(getString(R.string.show_error));
                }

                //showing bank information
                receiptRow2 = new RemittanceList();
                receiptRow2.setType(7);
                receiptRow2.setColor(android.R.color.darker_gray);
                // A combined row is used when description2 has text other than []: description1, a
                // newline, then ID : and description2.
                if (!AppHelper.isEmptyString(description2) && !description2.equalsIgnoreCase("[]")) {
                    receiptRow2.setTextdetail(new SpannableString(description1 + "\n" + "ID : " + description2));
                } else {
                    receiptRow2.setTextdetail(new SpannableString(description1));
                }
                items.add(receiptRow2);

                RemittanceList recList3 = new RemittanceList();
                recList3.setType(0);
                recList3.setSection("");
                recList3.setNeedChangeBackground(true);
                recList3.setColor(android.R.color.white);
                items.add(recList3);
            } catch (Exception e) {
                // Fallback layout: two grey description rows, each followed by a white spacer row.
                try {
                    RemittanceList receiptRow_s = new RemittanceList();
                    receiptRow_s.setType(7);
                    receiptRow_s.setColor(android.R.color.darker_gray);
                    receiptRow_s.setTextdetail(new SpannableString(description1));
                    items.add(receiptRow_s);

                    RemittanceList recList3 = new RemittanceList();
                    recList3.setType(0);
                    recList3.setSection("");
                    recList3.setNeedChangeBackground(true);
                    recList3.setColor(android.R.color.white);
                    items.add(recList3);

                    RemittanceList receiptRow_n = new RemittanceList();
                    receiptRow_n.setType(7);
                    receiptRow_n.setColor(android.R.color.darker_gray);
                    receiptRow_n.setTextdetail(new SpannableString(description2));
                    items.add(receiptRow_n);
                    RemittanceList recList_n = new RemittanceList();
                    recList_n.setType(0);
                    recList_n.setSection("");
                    recList_n.setNeedChangeBackground(true);
                    recList_n.setColor(android.R.color.white);
                    items.add(recList_n);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            try {
                // The receipt footer row is added only when the footer text is neither empty nor
                // [], and it is followed by a white spacer.
                String footer = detail.getResult().getReceipt_footer();
                if (!AppHelper.isEmptyString(footer) && !footer.equalsIgnoreCase("[]")) {
                    RemittanceList rmLlistFooter = new RemittanceList();
                    rmLlistFooter.setType(13);
                    rmLlistFooter.setColor(android.R.color.darker_gray);
                    rmLlistFooter.setSection(footer);
                    items.add(rmLlistFooter);

                    recList = new RemittanceList();
                    recList.setType(0);
                    recList.setSection("");
                    recList.setNeedChangeBackground(true);
                    recList.setColor(android.R.color.white);
                    items.add(recList);
                }
            } catch (Exception ee) {
            }
        } catch (Exception e) {
        }

        // The adapter gets the host activity and the finished list, and the new adapter replaces
        // any earlier one on the list view.
        RemittanceAdapter adapter = new RemittanceAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        buildShareText();
    }

    //show receipt
    private void showRemittanceReceipt(TransactionHistoryDetail detail) {
        // Builds the receipt of an international remittance whose transaction is not pending:
        // header, status tracker, collection reference, sender, recipient, breakdown, subtotal,
        // home delivery, charges, discount, total payable and a footer. Any exception thrown
        // outside its inner tries ends the build in onResponse's catch.
        items = new ArrayList<>();
        Remittance rmt = detail.getResult().getRemittance();
        ArrayList<Payment> paymentList = detail.getResult().getPayment();
        Transaction trx = detail.getResult().getTransaction();
        detail.getResult().getTransactionItems();

        // Because of the else, a currency that matches the from code is never taken as toCurrency.
        // When both codes are equal, toCurrency keeps its earlier value.
        for (com.obnomex.slide.userapp.model.countrycurrency.Result c : currencies.getResult()) {
            if (c.getCode().compareToIgnoreCase(rmt.getFromCountryCurrencyCode()) == 0) {
                fromCurrency = c;
            } else if (c.getCode().compareToIgnoreCase(rmt.getToCountryCurrencyCode()) == 0) {
                toCurrency = c;
            }
        }

        // Cash-in amounts are shown in the sending currency and cash-out amounts in the receiving
        // one. Any other type code leaves currency as it was.
        if (trx.getTransactionTypeCode().compareToIgnoreCase("cashin") == 0) {
            currency = fromCurrency;
        } else if (trx.getTransactionTypeCode().compareToIgnoreCase("cashout") == 0) {
            currency = toCurrency;
        }
        String formatted_corporate_service_amount = null, formatted_corporate_fee = null, formatted_payment_fee = null, formatted_dis_amount = null, discount_name = null, platformFeeDescription = null;
        Double total_amount=0.0, paymentFee=0.0, platformFee=0.0, discountFee=0.0;
        // Same item handling as the transaction receipt, but without delivery items. The
        // corporate_service description is kept as the breakdown JSON.
        for (Item i : trx.getItems()) {
            if (i.getItemType().compareToIgnoreCase("corporate_service") == 0) {
                formatted_corporate_service_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                total_amount = Double.parseDouble(i.getNetAmount());
                if (!AppHelper.isEmptyString(i.getDescription())) {
                    platformFeeDescription = i.getDescription();
                }
            } else if (i.getItemType().compareToIgnoreCase("payment_fee") == 0) {
                formatted_payment_fee = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                paymentFee = Double.parseDouble(i.getNetAmount());
            } else if (i.getItemType().compareToIgnoreCase("corporate_service_fee") == 0) {
                formatted_corporate_fee = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                platformFee = Double.parseDouble(i.getNetAmount());
            } else if (i.getItemType().compareToIgnoreCase("discount") == 0) {
                discount_name = i.getDescription();
                formatted_dis_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                discountFee = Double.parseDouble(i.getNetAmount());
            }
        }

        String txTotal=AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), platformFee + paymentFee);
        // Example: service 100, payment_fee 2, corporate_service_fee 3 and discount -5 give a
        // total payable of 100 and total charges of 5.
        total_amount = total_amount + platformFee + paymentFee + discountFee;

        String formatted_amount = null;
        RemittanceList rmList = new RemittanceList();
        rmList.setType(4);
        formatted_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount);
        totalAmount = formatted_amount;
        formatted_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount);
        rmList.setAmount(formatted_amount);
        // The remit id and transaction id labels are used untranslated here, unlike in the
        // transaction and local builders.
        rmList.setRemitId(getString(R.string.remitId) + " " + rmt.getRemittanceID());
        rmList.setTrxid(getString(R.string.transactionid) + " " + trx.getTransactionID());

        rmList.setTrxdate(AppUtils.toLocalDateString(AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(trx.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a"));
        // The summary lines are amount, remit id, transaction id and date.
        shareSummary = rmList.getAmount() + "\n" + rmList.getRemitId() + "\n" + rmList.getTrxid()+"\n"+rmList.getTrxdate();
        items.add(rmList);

        //Section status Layout
        RemittanceList statusLayout = new RemittanceList();
        statusLayout.setType(0);
        statusLayout.setSection(getResources().getString(R.string.status));
        items.add(statusLayout);

        // The tracker row is chosen from the remittance status, not from the transaction status.
        String status = rmt.getStatus();

        RemittanceList rmlstatus = new RemittanceList();
        rmlstatus = buildStatusItem(status);
        items.add(rmlstatus);

        try {
            // A collection reference section appears only when the PIN is present and not empty.
            // The PIN is shown in the amount slot of a type 19 row.
            if (rmt.getPinNumber() != null) {
                if (!AppHelper.isEmptyString(rmt.getPinNumber())) {
                    RemittanceList collectionRef = new RemittanceList();
                    collectionRef.setType(0);
                    collectionRef.setSection(getString(R.string.col_ref_no));

                    items.add(collectionRef);

                    RemittanceList collectionRef2 = new RemittanceList();
                    collectionRef2.setType(19);
                    collectionRef2.setColor(android.R.color.darker_gray);
                    collectionRef2.setAmount(rmt.getPinNumber());
                    items.add(collectionRef2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Add paid by
        RemittanceList paidByList = new RemittanceList();
        paidByList.setType(12);
        paidByList.setSection(getResources().getString(R.string.paid_by));
        paidByHeader = paidByList.getSection();
        items.add(paidByList);

        // Begin Sender Section
        RemittanceList senderList2 = new RemittanceList();
        senderList2.setType(10);
        // All sender values are read before the branch, so a missing sender, host address or
        // mobile number throws and ends the build even when the branch would not show that value.
        String formatted_sender_fullname = rmt.getSender().getName();
        String formatted_host_country = AppUtils.getCountryName(getContext(), rmt.getSender().getHostAddress().getCountry());
        String formatted_mobile_number = "+" + rmt.getSender().getMobileNo().getDialingCode() + " " + rmt.getSender().getMobileNo().getMobileNumber();
        String formatted_account_id = String.format(getString(R.string.slide_account_id), getString(R.string.slide)) + rmt.getSender().getAccountID();
        String formatted_identification_type = getString(R.string.identification_type) + ": " + rmt.getSender().getIdType();
        // The identity card number goes through AppUtils.maskNumber before it is shown or shared.
        String formatted_identification_number =  getString(R.string.identification_number)+ ": "+AppUtils.maskNumber(rmt.getSender().getHostIdentityCard());
        String formatted_nationality = rmt.getSender().getNationality();
        String formatted_address = rmt.getSender().getHostAddress().getAddress();
        String formatted_purpose = getString(R.string.purpose) + ": " + rmt.getRecipient().getRemittancePurpose();

        // Cash-in shows nine lines: name, host country, mobile, account id, ID type, masked ID
        // number, nationality, address and purpose. Cash-out and any other type show only the
        // first three.
        if (trx.getTransactionTypeCode().compareToIgnoreCase("cashin") == 0) {
            senderList2.setDetailLeftSide(formatted_sender_fullname + "\n" +
                    formatted_host_country + "\n" +
                    formatted_mobile_number + "\n" +
                    formatted_account_id + "\n" +
                    formatted_identification_type + "\n" +
                    formatted_identification_number + "\n" +
                    formatted_nationality + "\n" +
                    formatted_address + "\n" +
                    formatted_purpose);
        } else if (trx.getTransactionTypeCode().compareToIgnoreCase("cashout") == 0) {
            senderList2.setDetailLeftSide(formatted_sender_fullname + "\n" +
                    formatted_host_country + "\n" +
                    formatted_mobile_number);
        } else {
            senderList2.setDetailLeftSide(formatted_sender_fullname + "\n" +
                    formatted_host_country + "\n" +
                    formatted_mobile_number);
        }

        senderDetails = senderList2.getDetailLeftSide();
        items.add(senderList2);
        // End Sender Section

        CollectionInfo cInfo = (rmt.getRecipient().getCollectionInfo() != null ? rmt.getRecipient().getCollectionInfo() : null);
        RemittanceList paytoList = new RemittanceList();
        paytoList.setType(13);
        paytoList.setSection(getString(R.string.pay_to));
        payToHeader = paytoList.getSection();
        items.add(paytoList);

        // Begin Recipient Section
        String formatted_full_name = rmt.getRecipient().getFullName();
        String formatted_alias_name = rmt.getRecipient().getRecipientAlias();
        String formatted_recipient_country = AppUtils.getCountryName(getContext(), rmt.getRecipient().getResidentialCountry());
        String formatted_recipient_mobile_number = "+" + rmt.getRecipient().getRecipientDialingCode() + " " + rmt.getRecipient().getRecipientMobileNumber();
        if (rmt.getRecipient().getAccountID() != null) {
            rmt.getRecipient().getAccountID();
        }
        // A null ID number becomes empty, which RecipientDetails2 then leaves out.
        String formatted_recipient_id_number = rmt.getRecipient().getIdNumber() != null ? rmt.getRecipient().getIdNumber() : "";
        String formatted_relationship = rmt.getRecipient().getRelationshipToSender();
        // The collection method is the payment mode name for the collection payment code. cInfo is
        // not checked for null, so a recipient without collection info throws here.
        String formatted_col_method = AppUtils.getPaymentModeName(getContext(), cInfo.getPaymentCode());

        if (paymentList != null) {
            String formatted_payment_mode = getString(R.string.payment_mode) + ": " + paymentList.get(0).getPaymentModeName();
        }

        String bankName = null;
        String bankAccountNumber = null;
        String bankAccountHolder = null;

        // The option is a JSON object string. Keys are read in the order account_no, bank_name,
        // bank_code, account_holder_name, and the first missing key throws, leaving it and every
        // later field null. Example: an option holding only account_no keeps the number, and the
        // holder falls back to empty below.
        if (cInfo.getOption() != null) {
            try {
                if (cInfo.getOption() != null) {
                    JSONObject jsonObject = new JSONObject(cInfo.getOption());
                    bankAccountNumber = jsonObject.getString("account_no");
                    bankName = jsonObject.getString("bank_name");
                    jsonObject.getString("bank_code");
                    bankAccountHolder = jsonObject.getString("account_holder_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        if (bankName == null) {
            bankName = getString(R.string.bankaccount) + ": ";
        }
        // An empty holder is then left out by RecipientDetails2.
        if (bankAccountHolder == null) {
            bankAccountHolder = "";
        }

        RemittanceList recList2 = new RemittanceList();
        recList2.setType(11);
        String formatted_bank_account_no = AppUtils.maskNumber(bankAccountNumber);

        // The account id argument is empty, so the recipient text always shows the account id
        // label followed by a dash.
        recList2.setDetailLeftSide((new RecipientDetails2(formatted_full_name,
                formatted_alias_name,
                formatted_recipient_country,
                formatted_recipient_mobile_number,
                formatted_recipient_id_number,
                "",
                formatted_relationship,
                formatted_col_method,
                formatted_bank_account_no,
                bankAccountHolder)).toString());
        recipientDetails = recList2.getDetailLeftSide();
        items.add(recList2);

        //Breakdown
        RemittanceList breakdown = new RemittanceList();
        breakdown.setType(14);
        breakdown.setSection(getString(R.string.breakdown));
        breakdownHeader = breakdown.getSection();
        items.add(breakdown);

        // The corporate_service description is parsed as a JSON array of title and value pairs,
        // one row each. A parse error keeps the rows already added and drops the rest.
        try {
            if (!AppHelper.isEmptyString(platformFeeDescription)) {

                JSONArray arry = new JSONArray(platformFeeDescription);
                for (int i = 0; i < arry.length(); i++) {
                    JSONObject entry = arry.getJSONObject(i);

                    RemittanceList breakdownList = new RemittanceList();
                    breakdownList.setType(1);
                    breakdownList.setDetailLeftSide(entry.getString("title"));
                    breakdownList.setDetailRightSide(entry.getString("value"));
                    lastBreakdownItem = breakdownList.getDetailLeftSide() + "  " + breakdownList.getDetailRightSide();
                    breakdownItems.add(lastBreakdownItem);
                    items.add(breakdownList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Subtotal
        RemittanceList subtotal = new RemittanceList();
        subtotal.setType(2);
        subtotal.setDetailLeftSide(getString(R.string.subtotal));

        // Without a corporate_service item the right side stays unset.
        if (!AppHelper.isEmptyString(formatted_corporate_service_amount)) {
            subtotal.setDetailRightSide(formatted_corporate_service_amount);
        }
        this.subtotal = subtotal.getDetailLeftSide() + " " + subtotal.getDetailRightSide();
        items.add(subtotal);

        try {
            // The delivery section appears only when home collection data exists. Mode name and
            // delivery id are always shown; the delivery time only when the collection status is
            // completed.
            if (rmt.getHomeCollection() != null) {
                RemittanceList secDelivery = new RemittanceList();
                secDelivery.setType(13);
                secDelivery.setSection(getString(R.string.delivery));
                items.add(secDelivery);

                String formatted_collection_mode = detail.getResult().getRemittance().getHomeCollection().getDeliveryModeName();
                RemittanceList deliveryModeList = new RemittanceList();
                deliveryModeList.setType(1);
                deliveryModeList.setDetailLeftSide(getString(R.string.delivery_mode));
                deliveryModeList.setDetailRightSide(formatted_collection_mode);
                items.add(deliveryModeList);

                String formatted_collection_id = rmt.getHomeCollection().getDeliveryID();
                RemittanceList deliveryIDList = new RemittanceList();
                deliveryIDList.setType(1);
                deliveryIDList.setDetailLeftSide(getString(R.string.delivery_id));
                deliveryIDList.setDetailRightSide(formatted_collection_id);
                items.add(deliveryIDList);

                try {
                    String formatted_collection_time = rmt.getHomeCollection().getUpdatedAt().toString();
                    formatted_collection_time = AppUtils.toLocalDateString(formatted_collection_time, "yyyy-MM-dd HH:mm:ss");
                    // A status other than completed skips the row, and a missing update time or
                    // status throws and is logged.
                    if (rmt.getHomeCollection().getStatus().equalsIgnoreCase("completed")) {
                        RemittanceList deliveryTime = new RemittanceList();
                        deliveryTime.setType(1);
                        deliveryTime.setDetailLeftSide(getString(R.string.delivery_time));
                        deliveryTime.setDetailRightSide(formatted_collection_time);
                        items.add(deliveryTime);
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Section Charges
        RemittanceList charges = new RemittanceList();
        charges.setType(15);
        charges.setSection(getResources().getString(R.string.charges));
        chargesHeader = charges.getSection();
        items.add(charges);

        //Payment Type
        try {
            RemittanceList paymentList3 = new RemittanceList();
            paymentList3.setType(1);
            paymentList3.setDetailLeftSide(getString(R.string.payment_mode));
            if (paymentList.get(0).getPaymentCode().equalsIgnoreCase("EWA")) {
                paymentList3.setDetailRightSide(getString(R.string.slide) + " Wallet");
            } else {
                paymentList3.setDetailRightSide(paymentList.get(0).getPaymentModeName());
            }
            items.add(paymentList3);
        } catch (Exception e) {
        }

        // Unlike the transaction receipt there is no delivery fee row, and txTotal here is the
        // service fee plus the payment fee.
        if (!AppHelper.isEmptyString(formatted_payment_fee) && paymentFee > 0) {
            RemittanceList paymentFeeList = new RemittanceList();
            paymentFeeList.setType(1);
            paymentFeeList.setDetailLeftSide(getString(R.string.payment_mode_fee));
            paymentFeeList.setDetailRightSide(formatted_payment_fee);
            lastFeeLine = paymentFeeList.getDetailLeftSide() + " " + paymentFeeList.getDetailRightSide();
            feeLines.add(lastFeeLine);
            items.add(paymentFeeList);
        }
        try {
            if (!AppHelper.isEmptyString(formatted_corporate_fee) && platformFee>0) {
                RemittanceList platformFeeList = new RemittanceList();
                platformFeeList.setType(1);
                platformFeeList.setDetailLeftSide(getString(R.string.service_mode_fee));
                platformFeeList.setDetailRightSide(formatted_corporate_fee);
                lastFeeLine = platformFeeList.getDetailLeftSide() + " " + platformFeeList.getDetailRightSide();
                feeLines.add(lastFeeLine);
                items.add(platformFeeList);
            }
        } catch (Exception e) {}

        //total charges section
        RemittanceList totalCharges = new RemittanceList();
        totalCharges.setType(2);
        totalCharges.setDetailLeftSide(getString(R.string.total_charges));
        String total = txTotal;
        totalCharges.setDetailRightSide(total);
        totalChargesLine = totalCharges.getDetailLeftSide() + " " + totalCharges.getDetailRightSide();
        items.add(totalCharges);

        //discount section
        if (!AppHelper.isEmptyString(formatted_dis_amount)) {
            // The discount block is shown whenever a discount item exists, even with amount zero,
            // because only the formatted string is checked.
            RemittanceList discountLayout = new RemittanceList();
            discountLayout.setType(16);
            discountLayout.setSection(getResources().getString(R.string.discount));
            items.add(discountLayout);
            discountSection = discountLayout.getSection();

            RemittanceList discountList = new RemittanceList();
            discountList.setType(1);
            discountList.setDetailLeftSide(getString(R.string.discount_name));
            discountList.setDetailRightSide(discount_name);
            discountDetail = discountList.getDetailLeftSide() + " " + discountList.getDetailRightSide();
            items.add(discountList);

            RemittanceList ttlDiscount = new RemittanceList();
            ttlDiscount.setType(2);
            ttlDiscount.setDetailLeftSide(getString(R.string.total_discount));
            ttlDiscount.setDetailRightSide(formatted_dis_amount);
            totalDiscount = ttlDiscount.getDetailLeftSide() + " " + ttlDiscount.getDetailRightSide();
            items.add(ttlDiscount);
        }
        RemittanceList rml1 = new RemittanceList();
        rml1.setType(17);
        rml1.setSection("");
        rml1.setNeedChangeBackground(true);
        rml1.setColor(android.R.color.white);
        items.add(rml1);

        // Type 5 total payable row. It formats the same sum as the header and sets
        // totalPayableLine for sharing.
        RemittanceList rmList2 = new RemittanceList();
        rmList2.setType(5);
        rmList2.setDetailLeftSide(getString(R.string.totalpayable));
        formatted_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount);
        rmList2.setDetailRightSide(formatted_amount);
        totalPayableLine = rmList2.getDetailLeftSide() + " " + rmList2.getDetailRightSide();
        items.add(rmList2);

        // Declaration Section
        String description1 = "";
        String description2 = null;
        RemittanceList receiptRow2 = null;

        // The description parsing matches the transaction receipt. Here it only decides which rows
        // are built, and the footer row at the end is the one that reaches the list. A parse
        // failure skips that footer as well.
        try {

            description1 = detail.getResult().getPayment().get(0).getDescription1();
            if (!AppHelper.isEmptyString(description1)) {
                JSONArray array = new JSONArray(description1);
                description1 = "";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    description1 = object.getString("title").toString() + " " + object.getString("value").toString();
                }
            }
            description2 = detail.getResult().getPayment().get(0).getDescription2();
            if (!AppHelper.isEmptyString(description2)) {
                JSONArray array = new JSONArray(description2);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    description2 = object.getString("value").toString();
                }
            }
            RemittanceList recList = new RemittanceList();
            recList.setType(0);
            recList.setSection("");
            recList.setNeedChangeBackground(true);
            recList.setColor(android.R.color.white);
            items.add(recList);

            // the bank information rows built here are not added to the list
            try {
                if (AppHelper.isEmptyString(detail.getResult().getPayment().get(0).getPaymentCode()) || mode == 5 || mode == 1) {
                    throw new Exception(getString(R.string.show_error));
                }

                if (detail.getResult().getPayment().get(0).getPaymentCode().contains("BT")) {
                    throw new Exception(getString(R.string.show_error));
                }

                receiptRow2 = new RemittanceList();
                receiptRow2.setType(7);
                receiptRow2.setColor(android.R.color.darker_gray);
                if (!AppHelper.isEmptyString(description2) && !description2.equalsIgnoreCase("[]")) {
                    receiptRow2.setTextdetail(new SpannableString(description1 + "\n" + "ID : " + description2));
                } else {
                    receiptRow2.setTextdetail(new SpannableString(description1));
                }

                RemittanceList recList3 = new RemittanceList();
                recList3.setType(0);
                recList3.setSection("");
                recList3.setNeedChangeBackground(true);
                recList3.setColor(android.R.color.white);
            } catch (Exception e) {
                try {
                    RemittanceList receiptRow_s = null;
                    if (AppConfig.appVariant != 3) {
                        receiptRow_s = new RemittanceList();
                        receiptRow_s.setType(7);
                        receiptRow_s.setColor(android.R.color.darker_gray);
                        receiptRow_s.setTextdetail(new SpannableString(description1));
                    }

                    RemittanceList recList3 = new RemittanceList();
                    recList3.setType(0);
                    recList3.setSection("");
                    recList3.setNeedChangeBackground(true);
                    recList3.setColor(android.R.color.white);
                    if (AppConfig.appVariant != 3) {
                        RemittanceList receiptRow_n = new RemittanceList();
                        receiptRow_n.setType(7);
                        receiptRow_n.setColor(android.R.color.darker_gray);
                        receiptRow_n.setTextdetail(new SpannableString(description2));
                    }

                    RemittanceList recList_n = new RemittanceList();
                    recList_n.setType(0);
                    recList_n.setSection("");
                    recList_n.setNeedChangeBackground(true);
                    recList_n.setColor(android.R.color.white);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            // Footer: the remittance company's HTML receipt footer when one is present, or the
            // default declaration string when there is no company. A company with an empty footer
            // still adds a row, with no text set.
            receiptRow2 = new RemittanceList();
            receiptRow2.setType(7);
            if (rmt.getRemittanceCompany() != null) {
                if (!AppHelper.isEmptyString(rmt.getRemittanceCompany().getReceiptFooter())) {
                    receiptRow2.setTextdetail(Html.fromHtml(rmt.getRemittanceCompany().getReceiptFooter()));
                }
            } else {
                receiptRow2.setTextdetail(Html.fromHtml(getString(R.string.receiptdeclaration)));
            }
            items.add(receiptRow2);
        } catch (Exception e) {
        }

        RemittanceAdapter adapter = new RemittanceAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        buildShareText();
    }

    //show local receipt
    private void showLocalReceipt(RemittanceLocalDetail localDetail2) {
        // Builds the receipt of a domestic remittance from the RemittanceLocalDetail model. Every
        // type gets the header, the party section, the remark and the declaration footer.
        // Breakdown, charges, discount, total payable and merchant remarks are added only for
        // local_cashin.
        items = new ArrayList<>();
        com.obnomex.slide.userapp.model.remittance_local_detail.Remittance rmt = localDetail2.getResult().getRemittance();
        List<com.obnomex.slide.userapp.model.remittance_local_detail.Payment> paymentList = localDetail2.getResult().getPayment();
        com.obnomex.slide.userapp.model.remittance_local_detail.Transaction trx = localDetail2.getResult().getTransaction();
        List<TransactionItem> transactionItems = localDetail2.getResult().getTransactionItems();

        for (com.obnomex.slide.userapp.model.countrycurrency.Result c : currencies.getResult()) {
            if (c.getCode().compareToIgnoreCase(rmt.getFromCountryCurrencyCode()) == 0) {
                fromCurrency = c;
            }
        }

        // Both loops compare against the from currency code, so fromCurrency, toCurrency and
        // currency all end up as the same entry.
        for (com.obnomex.slide.userapp.model.countrycurrency.Result c : currencies.getResult()) {
            if (c.getCode().compareToIgnoreCase(rmt.getFromCountryCurrencyCode()) == 0) {
                toCurrency = c;
            }
        }
        currency = fromCurrency;

        String formatted_corporate_service_amount = null, formatted_corporate_fee = null, formatted_payment_fee = null, formatted_discount = null, platformFeeDescription = null, discount_name = null;
        Double total_amount2 = 0.0, paymentFee= 0.0, platformFee= 0.0, discountFee= 0.0;

        for (com.obnomex.slide.userapp.model.remittance_local_detail.Item i : trx.getItems()) {
            if (i.getItemType().compareToIgnoreCase("corporate_service") == 0) {
                formatted_corporate_service_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                total_amount2 = Double.parseDouble(i.getNetAmount());
                if (!AppHelper.isEmptyString(i.getDescription())) {
                    platformFeeDescription = i.getDescription();
                }
            } else if (i.getItemType().compareToIgnoreCase("payment_fee") == 0) {
                formatted_payment_fee = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                paymentFee = Double.parseDouble(i.getNetAmount());
            } else if (i.getItemType().compareToIgnoreCase("corporate_service_fee") == 0) {
                formatted_corporate_fee = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                platformFee = Double.parseDouble(i.getNetAmount());
            } else if (i.getItemType().compareToIgnoreCase("discount") == 0) {
                discount_name = i.getDescription();
                formatted_discount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                discountFee = Double.parseDouble(i.getNetAmount());
            }
        }

        // Total charges are the service fee plus the payment fee, formatted in the from currency.
        String txTotal = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), platformFee + paymentFee);
        total_amount2 = total_amount2 + platformFee + paymentFee + discountFee;

        // Add Status
        String formatted_amount = null;
        RemittanceList rmList = new RemittanceList();
        rmList.setType(4);
        formatted_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount2);
        totalAmount = formatted_amount;
        AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount2);
        rmList.setAmount(formatted_amount);

        String mString = getString(R.string.remitId);
        // labels are translated unless Unicode is enabled
        if (!AppPreferences.getInstance(getContext()).isUnicode()) {
            mString =  TextTranslator.getInstance(getContext()).translate(mString);
        }

        // The label and the id are joined with no space between them.
        mString = mString + rmt.getRemittanceID();
        rmList.setRemitId(mString);

        mString = getString(R.string.transactionid);
        if (!AppPreferences.getInstance(getContext()).isUnicode()) {
            mString =  TextTranslator.getInstance(getContext()).translate(mString);
        }

        mString = mString + trx.getTransactionID();
        rmList.setTrxid(mString);

        rmList.setTrxdate(AppUtils.toLocalDateString(AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(trx.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a"));
        // The summary lines are amount, remit id, transaction id and date.
        shareSummary = rmList.getAmount() + "\n" + rmList.getRemitId() + "\n" + rmList.getTrxid() + "\n" + rmList.getTrxdate();
        items.add(rmList);

        // merchant details from the raw response's collection info option
        String mID="";
        JSONObject collectionInfoJson = null;
        JSONObject optionJson = null;
        String merchant_name = "";
        String stan ="";
        // The raw response is walked through result, remittance, recipient and collectionInfo. Its
        // option field is itself a JSON string and is parsed again. Keys are read as
        // merchant_name, stan, host_tid, and the first missing one stops the rest, so optionJson
        // can be non-null while stan or mID are still empty. Example: an option with merchant_name
        // and stan but no host_tid leaves mID empty.
        try {
            collectionInfoJson = new JSONObject(response.getJson().toString()).getJSONObject("result").getJSONObject("remittance").getJSONObject("recipient").getJSONObject("collectionInfo");
            optionJson = new JSONObject(collectionInfoJson.getString("option"));
            merchant_name = optionJson.getString("merchant_name");
            stan = optionJson.getString("stan");
            mID = optionJson.getString("host_tid");
        }catch (Exception e) {
            e.printStackTrace();
        }

        // the header depends on whether this is a cash-in or a cash-out
        RemittanceList PaidByList = new RemittanceList();
        PaidByList.setType(13);

        // Local cash-in labels the party section with the pay-to string, every other type with
        // paid-by. Either way the text goes to payToHeader, which buildShareText places before
        // recipientDetails.
        if(localDetail2.getResult().getTransaction().getTransactionTypeCode().equalsIgnoreCase("local_cashin")){
            mString = getString(R.string.pay_to);
            String mystring = mString;
            if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                mystring = TextTranslator.getInstance(getContext()).translate(mString);
            }
            PaidByList.setSection(mystring);
        }else{
            mString = getString(R.string.paid_by);
            String mystring = mString;
            if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                mystring = TextTranslator.getInstance(getContext()).translate(mString);
            }
            PaidByList.setSection(mystring);
        }
        payToHeader = PaidByList.getSection();
        items.add(PaidByList);

        String recipientAlias = rmt.getRecipient().getRecipientAlias();
        String recipientMobile = "+" + rmt.getRecipient().getRecipientDialingCode() + " " + rmt.getRecipient().getRecipientMobileNumber();
        String mAccountIdSlide;
        // Without an account id the label ends in a dash.
        if (rmt.getRecipient().getAccountID() != null) {
            mAccountIdSlide = String.format(getString(R.string.slide_account_id_lbl), getString(R.string.slide)) + " " + rmt.getRecipient().getAccountID();
        }else {
            mAccountIdSlide = String.format(getString(R.string.slide_account_id_lbl), getString(R.string.slide)) + " - ";
        }

        String collection_mode_slide_wallet = String.format(getString(R.string.collection_mode_slide_wallet), getString(R.string.slide));

        RemittanceList recientRow = new RemittanceList();
        recientRow.setType(11);
        String transactionStatus = localDetail2.getResult().getTransaction().getStatus();

        if(localDetail2.getResult().getTransaction().getTransactionTypeCode().equalsIgnoreCase("local_cashin")){
            if(!mAccountIdSlide.isEmpty()){
                // Row text for a cash-in: alias, mobile number and the wallet collection mode
                // line, each followed by a newline.
                recientRow.setDetailLeftSide(recipientAlias + "\n" + recipientMobile  + "\n" + collection_mode_slide_wallet + "\n");
            }
            else{
                try {
                    if(!AppHelper.isEmptyString(mAccountIdSlide)){
                        if(optionJson != null){
                            recientRow.setDetailLeftSide(merchant_name + "\nSTAN : "+stan+"\n" +"Status : " + transactionStatus+ "\n");
                        }else {
                            recientRow.setDetailLeftSide(recipientAlias + "\n" + recipientMobile + "\n" + collection_mode_slide_wallet + "\n");
                        }
                    } else if (collectionInfoJson != null && collectionInfoJson.has("option")) {
                        if(optionJson != null){
                            recientRow.setDetailLeftSide(merchant_name +"\nSTAN : "+stan+"\n" +"Status : " + transactionStatus + "\n");
                        }
                        else{
                            recientRow.setDetailLeftSide(recipientAlias + "\n" + recipientMobile  + "\n" + collection_mode_slide_wallet + "\n");
                        }
                    } else if (optionJson != null) {
                        recientRow.setDetailLeftSide(merchant_name +"\nSTAN : "+stan+"\n" +"Status : " + transactionStatus + "\n");
                    } else {
                        recientRow.setDetailLeftSide(recipientAlias + "\n" + collection_mode_slide_wallet + "\n");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else{
            String mSenderPaidBy2 = localDetail2.getResult().getRemittance().getSender().getName();
            String mMobileNoSender2 = "+" + localDetail2.getResult().getRemittance().getSender().getMobileNo().getDialingCode() + " " + localDetail2.getResult().getRemittance().getSender().getMobileNo().getMobileNumber();

            if(!mAccountIdSlide.isEmpty()){
                // Row text for other types: sender name and mobile number.
                recientRow.setDetailLeftSide(mSenderPaidBy2 + "\n" + mMobileNoSender2);
            }
            else{
                try {
                    if (!AppHelper.isEmptyString(mAccountIdSlide)) {
                        if (optionJson != null) {
                            recientRow.setDetailLeftSide(merchant_name +  "\nSTAN : "+stan+"\n" + "Status : " + transactionStatus + "\n");
                        } else {
                            recientRow.setDetailLeftSide(mSenderPaidBy2 + "\n" + mMobileNoSender2);
                        }
                    } else if (collectionInfoJson != null && collectionInfoJson.has("option")) {
                        if (optionJson != null) {
                            recientRow.setDetailLeftSide(merchant_name +  "\nSTAN : "+stan+"\n" + "Status : " + transactionStatus + "\n");
                        } else {
                            recientRow.setDetailLeftSide(mSenderPaidBy2 + "\n" + mMobileNoSender2);
                        }
                    } else if (optionJson != null) {
                        recientRow.setDetailLeftSide(merchant_name +  "\nSTAN : "+stan+"\n" + "Status : " + transactionStatus + "\n");
                    } else {
                        recientRow.setDetailLeftSide(mSenderPaidBy2);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Whatever text the branch set is shared as recipientDetails.
        recipientDetails = recientRow.getDetailLeftSide();
        items.add(recientRow);

        // text message
        try {
            // Reads the remark from the localDetail field. A blank remark adds neither the header
            // nor the text row, and any failure is logged without affecting later rows.
            if (!AppHelper.isEmptyString(localDetail.getResult().getTransaction().getRemark())) {
                mString = getString(R.string.slide_text_message);
                String mystring = mString;
                if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                    mystring = TextTranslator.getInstance(getContext()).translate(mString);
                }

                RemittanceList RemmarksSlide = new RemittanceList();
                RemmarksSlide.setType(13);
                RemmarksSlide.setSection(mystring);
                items.add(RemmarksSlide);

                RemittanceList RemmarksComment = new RemittanceList();
                RemmarksComment.setType(11);
                RemmarksComment.setDetailLeftSide(localDetail.getResult().getTransaction().getRemark());
                items.add(RemmarksComment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The money sections are built only for local_cashin. Other types go straight to the
        // declaration footer and leave the share-text totals from any earlier build.
        if (localDetail2.getResult().getTransaction().getTransactionTypeCode().equalsIgnoreCase("local_cashin")) {

            mString = getString(R.string.breakdown);
            String mystring = mString;
            if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                mystring = TextTranslator.getInstance(getContext()).translate(mString);
            }

            RemittanceList breakdownList = new RemittanceList();
            breakdownList.setType(14);
            breakdownList.setSection(mystring);
            breakdownHeader = breakdownList.getSection();

            items.add(breakdownList);

            try {
                // Breakdown rows come from the corporate_service description, parsed as in the
                // remittance receipt, and are also appended to breakdownItems.
                if(!AppHelper.isEmptyString(platformFeeDescription)) {
                    JSONArray arry = new JSONArray(platformFeeDescription);
                    for (int i = 0; i < arry.length(); i++) {
                        JSONObject entry = arry.getJSONObject(i);

                        RemittanceList breakdownList2 = new RemittanceList();
                        breakdownList2.setType(1);
                        breakdownList2.setDetailLeftSide(entry.getString("title"));
                        breakdownList2.setDetailRightSide(entry.getString("value"));
                        lastBreakdownItem = breakdownList2.getDetailLeftSide() + "  " + breakdownList2.getDetailRightSide();
                        breakdownItems.add(lastBreakdownItem);
                        items.add(breakdownList2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //subtotal
            RemittanceList subtotalList = new RemittanceList();
            subtotalList.setType(2);
            mString = getString(R.string.subtotal);
            mystring = mString;
            if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                mystring = TextTranslator.getInstance(getContext()).translate(mString);
            }
            subtotalList.setDetailLeftSide(mystring);
            if (!AppHelper.isEmptyString(formatted_corporate_service_amount)) {
                subtotalList.setDetailRightSide(formatted_corporate_service_amount);
            }
            subtotal = subtotalList.getDetailLeftSide() + " " + subtotalList.getDetailRightSide();

            items.add(subtotalList);

            //Section Charges
            RemittanceList charges = new RemittanceList();
            charges.setType(15);
            mString = getString(R.string.charges);
            mystring = mString;
            if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                mystring = TextTranslator.getInstance(getContext()).translate(mString);
            }
            charges.setSection(mystring);
            chargesHeader = charges.getSection();
            items.add(charges);

            //Payment Type
            try {
                RemittanceList payment_type = new RemittanceList();
                payment_type.setType(1);

                mString = getString(R.string.payment_mode);
                mystring = mString;
                if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                    mystring = TextTranslator.getInstance(getContext()).translate(mString);
                }
                payment_type.setDetailLeftSide(mystring);

                if (paymentList.get(0).getPaymentCode().equalsIgnoreCase("EWA")) {
                    payment_type.setDetailRightSide(getString(R.string.slide) + " Wallet");
                } else {
                    payment_type.setDetailRightSide(paymentList.get(0).getPaymentModeName());
                }
                items.add(payment_type);

            } catch (Exception e) {
            }

            try {
                // The service fee is the only fee row listed in this builder, and it is shown only
                // when its amount is above zero.
                if (!AppHelper.isEmptyString(formatted_corporate_fee) && platformFee>0) {
                    RemittanceList payment_platformfee = new RemittanceList();
                    payment_platformfee.setType(1);

                    mString = getString(R.string.service_mode_fee);
                    mystring = mString;
                    if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                        mystring = TextTranslator.getInstance(getContext()).translate(mString);
                    }
                    payment_platformfee.setDetailLeftSide(mystring);

                    payment_platformfee.setDetailRightSide(formatted_corporate_fee);

                    lastFeeLine = payment_platformfee.getDetailLeftSide() + " " + payment_platformfee.getDetailRightSide();
                    feeLines.add(lastFeeLine);

                    items.add(payment_platformfee);
                }
            } catch (Exception e) {
            }
            //total charges section
            RemittanceList totalCharges = new RemittanceList();
            totalCharges.setType(2);

            mString = getString(R.string.total_charges);
            mystring = mString;
            if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                mystring = TextTranslator.getInstance(getContext()).translate(mString);
            }
            totalCharges.setDetailLeftSide(mystring);

            String total = txTotal;
            totalCharges.setDetailRightSide(total);
            totalChargesLine = totalCharges.getDetailLeftSide() + " " + totalCharges.getDetailRightSide();
            items.add(totalCharges);

            //discount section
            if (!AppHelper.isEmptyString(formatted_discount)) {
                RemittanceList discountLayout = new RemittanceList();
                discountLayout.setType(16);
                mString = getString(R.string.discount);
                mystring = mString;
                if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                    mystring = TextTranslator.getInstance(getContext()).translate(mString);
                }
                discountLayout.setSection(mystring);
                items.add(discountLayout);
                discountSection = discountLayout.getSection();

                RemittanceList discountList = new RemittanceList();
                discountList.setType(1);

                mString = getString(R.string.discount_name);
                mystring = mString;
                if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                    mystring = TextTranslator.getInstance(getContext()).translate(mString);
                }
                discountList.setDetailLeftSide(mystring);

                discountList.setDetailRightSide(discount_name);
                discountDetail = discountList.getDetailLeftSide() + " " + discountList.getDetailRightSide();
                items.add(discountList);

                RemittanceList ttlDiscount = new RemittanceList();
                ttlDiscount.setType(2);

                mString = getString(R.string.total_discount);
                mystring = mString;
                if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                    mystring = TextTranslator.getInstance(getContext()).translate(mString);
                }
                ttlDiscount.setDetailLeftSide(mystring);

                ttlDiscount.setDetailRightSide(formatted_discount);
                totalDiscount = ttlDiscount.getDetailLeftSide() + " " + ttlDiscount.getDetailRightSide();
                items.add(ttlDiscount);
            }
            RemittanceList rml1 = new RemittanceList();
            rml1.setType(17);
            rml1.setSection("");
            rml1.setNeedChangeBackground(true);
            rml1.setColor(android.R.color.white);
            items.add(rml1);

            RemittanceList rmList2 = new RemittanceList();
            rmList2.setType(5);

            mString = getString(R.string.totalpayable);
            mystring = mString;
            if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                mystring = TextTranslator.getInstance(getContext()).translate(mString);
            }
            rmList2.setDetailLeftSide(mystring);

            formatted_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount2);
            rmList2.setDetailRightSide(formatted_amount);
            totalPayableLine = rmList2.getDetailLeftSide() + " " + rmList2.getDetailRightSide();
            items.add(rmList2);

            //remarks section
            if (optionJson != null) {
                try {
                    // Remarks section showing the merchant ID read from host_tid. It is added only
                    // when the option JSON parsed, and the Merchant ID label is fixed text that is
                    // not translated.
                    RemittanceList remarksSection = new RemittanceList();
                    remarksSection.setType(13);
                    mString = getString(R.string.remarks);
                    mystring = mString;
                    if (!AppPreferences.getInstance(getContext()).isUnicode()) {
                        mystring = TextTranslator.getInstance(getContext()).translate(mString);
                    }
                    remarksSection.setSection(mystring);
                    items.add(remarksSection);

                    RemittanceList remdesc_0 = new RemittanceList();
                    remdesc_0.setType(1);
                    remdesc_0.setDetailLeftSide("Merchant ID");
                    remdesc_0.setDetailRightSide(mID);

                    items.add(remdesc_0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //Declaration Section
        RemittanceList receiptRow;

        // Same footer rule as the remittance receipt: the company's HTML footer when a company
        // exists and has one, the default declaration when there is no company.
        receiptRow = new RemittanceList();
        receiptRow.setType(7);
        if (rmt.getRemittanceCompany() != null) {
            if (!AppHelper.isEmptyString(rmt.getRemittanceCompany().getReceiptFooter())) {
                receiptRow.setTextdetail(Html.fromHtml(rmt.getRemittanceCompany().getReceiptFooter()));
            }
        } else {
            receiptRow.setTextdetail(Html.fromHtml(getString(R.string.receiptdeclaration)));
        }
        items.add(receiptRow);

        RemittanceAdapter adapter = new RemittanceAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        buildShareText();
    }

    /**
     * Holds the recipient's display values and turns them into the multi-line text of the
     * recipient row in showRemittanceReceipt. It is an inner class so that toString can load
     * string resources through the fragment, which needs the fragment attached to a context.
     */
    private class RecipientDetails2 {

        String fullName;
        String recipientAlias;
        String residence;
        String mobileNumber;
        String idNumber;
        String accountId;
        String relationship;
        String collectionMode;
        String bankAccountNumber;
        String bankAccountHolder;

        public RecipientDetails2(String fullName, String recipientAlias, String residence, String mobileNumber, String idNumber, String accountId, String relationship, String collectionMode, String bankAccountNumber, String bankAccountHolder) {
            this.fullName = fullName;
            this.recipientAlias = recipientAlias;
            this.residence = residence;
            this.mobileNumber = mobileNumber;
            this.idNumber = idNumber;
            this.accountId = accountId;
            this.relationship = relationship;
            this.collectionMode = collectionMode;
            this.bankAccountNumber = bankAccountNumber;
            this.bankAccountHolder = bankAccountHolder;
        }

        /**
         * Always writes name, alias, residence, mobile, the account id line and the relationship
         * line. The ID number, collection mode, bank account and holder lines appear only when
         * non-empty, and an empty account id becomes the label plus a space and a dash. Example:
         * empty idNumber and holder with a collection mode and bank account give eight lines, each
         * ending in a newline; a holder, when present, is the last line and has no newline.
         */
        @Override
        public String toString() {
            String all = fullName + "\n";
            all += recipientAlias + "\n";
            all += residence  + "\n";
            all += mobileNumber + "\n";
            if (!AppHelper.isEmptyString(accountId)) {
                all += String.format(getString(R.string.slide_account_id_lbl), getString(R.string.slide)) + accountId + "\n";
            } else {
                all += String.format(getString(R.string.slide_account_id_lbl), getString(R.string.slide)) + " -" + "\n";
            }

            if (!AppHelper.isEmptyString(idNumber)) {
                all += getString(R.string.id_number) + " " + idNumber + "\n";
            }
            all += getString(R.string.relationship_to_sender) + " " + relationship + "\n";

            if (!AppHelper.isEmptyString(collectionMode)) {
                all += getString(R.string.col_mode) + " " + collectionMode + "\n";
            }
            if (!AppHelper.isEmptyString(bankAccountNumber)) {
                all += getString(R.string.bankaccount) + ": " + bankAccountNumber + "\n";
            }

            if (!AppHelper.isEmptyString(bankAccountHolder)) {
                all += bankAccountHolder;
            }

            return all;
        }
    }

    /**
     * Request subclass whose callbacks drive the loading view and turn the server's answer into
     * one of the receipt layouts.
     */
    private class ReceiptResponseHandler extends ApiRequest {

        /**
         * Shows the loading view when the request begins.
         */
        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        /**
         * Hides the loading view when the request ends, after the base class's own finishing work.
         */
        @Override
        protected void onRequestFinished() {
            super.onRequestFinished();
            loadingView.hideLoading();
        }

        /**
         * Stores the raw response first, since showLocalReceipt reads it again, then tries the
         * history detail model. On status 9092, mode 2 with a presenter goes to
         * showTransactionReceipt. An international remittance goes to the pending order or
         * remittance builder depending on transaction status. A domestic one is parsed again as a
         * local detail. Any other status, parse failure or builder exception falls through to a
         * second attempt as a local detail. An error is shown only when that also fails. A null
         * result only hides the loading view.
         */
        @Override
        protected void onResponse(ApiResponse result) {

            response = result;
            loadingView.hideLoading();
            loadingView.hideError();

            if (result != null) {
                try {
                    String msg="";
                    try {
                        // msg is the fallback text for the error view. The literal text null from
                        // getErrorMessage is replaced by the unable-to-find message.
                        msg = AppUtils.getErrorMessage(getContext(), result);
                        if (msg.equalsIgnoreCase("null") || msg == null) {
                            msg=getContext().getString(R.string.slide_err_unable_to_find);
                        }
                        Gson gs = new GsonBuilder().create();

                        try {
                            // historyDetail is assigned before the status check. After a success
                            // it therefore stays set even if a builder then throws, and
                            // fetchReceipt's next cache decision uses it.
                            historyDetail = gs.fromJson(result.body, TransactionHistoryDetail.class);
                            // 9092 marks a successful response
                            if (historyDetail.getStatusCode() == 9092) {
                                if (mode == 2 && presenter != null) {
                                    showTransactionReceipt(historyDetail);
                                } else {

                                    // A transaction status of pending, in any case, shows the
                                    // order view; every other status shows the full remittance
                                    // receipt.
                                    if (historyDetail.getResult().getRemittance().getIsInternational()) {
                                        if (historyDetail.getResult().getTransaction().getStatus().equalsIgnoreCase("pending")) {
                                            showPendingOrderReceipt(historyDetail);
                                        } else {
                                            showRemittanceReceipt(historyDetail);
                                        }
                                    } else {
                                        // A domestic remittance is read again from the same body
                                        // as RemittanceLocalDetail, the model its builder takes.
                                        localDetail = gs.fromJson(result.body, RemittanceLocalDetail.class);
                                        if (localDetail.getStatusCode() == 9092) {
                                            showLocalReceipt(localDetail);
                                        } else {
                                            localDetail = null;
                                            if (!AppHelper.isEmptyString(localDetail.getMessage().toString())) {
                                                msg = localDetail.getMessage().toString();
                                            }
                                            throw new Exception(getResources().getString(R.string.show_error));
                                        }
                                    }
                                }
                            } else {
                                // The server's message replaces msg, and the throw then moves
                                // control to the local-detail attempt below.
                                if (!AppHelper.isEmptyString(historyDetail.getMessage().toString())) {
                                    msg = historyDetail.getMessage().toString();
                                }
                                historyDetail = null;
                                throw new Exception(getResources().getString(R.string.show_error));
                            }
                        } catch (Exception ex) {
                            // Second attempt: the same body read as a local remittance detail.
                            // This runs when the first model failed, reported a non-success
                            // status, or a builder threw.
                            try {
                                localDetail = gs.fromJson(result.body, RemittanceLocalDetail.class);
                                if (localDetail.getStatusCode() == 9092) {
                                    showLocalReceipt(localDetail);
                                } else {
                                    if (!AppHelper.isEmptyString(localDetail.getMessage().toString())) {
                                        msg = localDetail.getMessage().toString();
                                    }
                                    // With localDetail cleared, the next catch shows msg instead
                                    // of building a receipt.
                                    localDetail = null;
                                    throw new Exception(getResources().getString(R.string.show_error));
                                }

                            } catch (Exception e) {

                                // localDetail is non-null here when the second parse succeeded but
                                // a later step threw, or when it still holds an earlier response's
                                // detail. With a success status, the local receipt is then built
                                // again from it.
                                if (localDetail != null) {
                                    if (localDetail.getStatusCode() == 9092) {
                                        showLocalReceipt(localDetail);
                                    } else {
                                        localDetail = null;
                                        if (!AppHelper.isEmptyString(localDetail.getMessage().toString())) {
                                            localDetail.getMessage().toString();
                                        }
                                        throw new Exception(getResources().getString(R.string.show_error));
                                    }

                                } else {
                                    // The error view shows msg, which is either the server's
                                    // message or the text from getErrorMessage.
                                    if (!AppHelper.isEmptyString(msg)) {
                                        loadingView.showError("", msg);
                                    } else {
                                        loadingView.showError("", "");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Last resort: any exception that escapes the handling above, including
                        // the throws inside the innermost catch, shows the message of the default
                        // error response.
                        loadingView.showError("", AppUtils.getErrorMessage(getContext(), AppUtils.getDefaultErrorResponse(getContext())));
                    }

                } catch (Exception e) {

                }
            }
        }
    }

    public void setReceiptListener(HomeTabFragment homeTabFragment) {
    }

    /**
     * Builds the order view of an international remittance whose transaction is still pending. The
     * title switches to the order string, the header shows an order id and is marked as pending
     * payment, and the status, recipient, delivery and charge sections follow the remittance
     * receipt with small differences. The declaration rows are added to the list, but no company
     * footer row is built.
     */
    private void showPendingOrderReceipt(TransactionHistoryDetail detail) {

        titleView.setText(getString(R.string.order));

        items = new ArrayList<>();
        Remittance rmt = detail.getResult().getRemittance();
        ArrayList<Payment> paymentList = detail.getResult().getPayment();
        Transaction trx = detail.getResult().getTransaction();
        detail.getResult().getTransactionItems();

        for (com.obnomex.slide.userapp.model.countrycurrency.Result c : currencies.getResult()) {
            if (c.getCode().compareToIgnoreCase(rmt.getFromCountryCurrencyCode()) == 0) {
                fromCurrency = c;
            } else if (c.getCode().compareToIgnoreCase(rmt.getToCountryCurrencyCode()) == 0) {
                toCurrency = c;
            }
        }

        if (trx.getTransactionTypeCode().compareToIgnoreCase("cashin") == 0) {
            currency = fromCurrency;
        } else if (trx.getTransactionTypeCode().compareToIgnoreCase("cashout") == 0) {
            currency = toCurrency;
        }
        String formatted_corporate_service_amount = null, formatted_corporate_fee = null, formatted_payment_fee = null, formatted_dis_amount = null, discount_name = null, platformFeeDescription = null;
        Double total_amount = 0.0, paymentFee = 0.0, platformFee = 0.0, discountFee = 0.0;
        for (Item i : trx.getItems()) {
            if (i.getItemType().compareToIgnoreCase("corporate_service") == 0) {
                formatted_corporate_service_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                total_amount = Double.parseDouble(i.getNetAmount());
                if (!AppHelper.isEmptyString(i.getDescription())) {
                    platformFeeDescription = i.getDescription();
                }
            } else if (i.getItemType().compareToIgnoreCase("payment_fee") == 0) {
                formatted_payment_fee = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                paymentFee = Double.parseDouble(i.getNetAmount());
            } else if (i.getItemType().compareToIgnoreCase("corporate_service_fee") == 0) {
                formatted_corporate_fee = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                platformFee = Double.parseDouble(i.getNetAmount());
            } else if (i.getItemType().compareToIgnoreCase("discount") == 0) {
                discount_name = i.getDescription();
                formatted_dis_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), Double.parseDouble(i.getNetAmount()));
                discountFee = Double.parseDouble(i.getNetAmount());
            }
        }

        String txTotal = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), platformFee + paymentFee);
        total_amount = total_amount + platformFee + paymentFee + discountFee;

        // Add Status
        String formatted_amount = null;
        RemittanceList rmList = new RemittanceList();
        rmList.setType(4);
        formatted_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount);
        totalAmount = formatted_amount;
        formatted_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount);
        rmList.setAmount(formatted_amount);
        // The header carries only the order id, which is the transaction id, and the date; no
        // separate transaction id line is set.
        rmList.setRemitId(getString(R.string.Order_id) + ": " + trx.getTransactionID());
        rmList.setTrxdate(AppUtils.toLocalDateString(AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(trx.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a"));

        // Flag passed to the header row; how the row changes for it is decided by
        // RemittanceAdapter.
        rmList.setPendingPayment(true);

        // The date is trimmed before it is joined into the summary.
        shareSummary = rmList.getAmount() + "\n" + rmList.getRemitId() + "\n" + rmList.getTrxdate().trim();
        items.add(rmList);

        //Section status Layout
        RemittanceList statusLayout = new RemittanceList();
        statusLayout.setType(0);
        statusLayout.setSection(getResources().getString(R.string.status));
        items.add(statusLayout);

        String status = rmt.getStatus();

        RemittanceList rmlstatus = new RemittanceList();
        rmlstatus = buildStatusItem(status);
        items.add(rmlstatus);

        // Add paid by
        RemittanceList paidByList = new RemittanceList();
        paidByList.setType(12);
        paidByList.setSection(getResources().getString(R.string.paid_by));
        paidByHeader = paidByList.getSection();
        items.add(paidByList);

        // Begin Sender Section
        RemittanceList senderList2 = new RemittanceList();
        senderList2.setType(10);
        String formatted_sender_fullname = rmt.getSender().getName();
        String formatted_host_country = AppUtils.getCountryName(getContext(), rmt.getSender().getHostAddress().getCountry());
        String formatted_mobile_number = "+" + rmt.getSender().getMobileNo().getDialingCode() + " " + rmt.getSender().getMobileNo().getMobileNumber();
        String formatted_account_id = String.format(getString(R.string.slide_account_id), getString(R.string.slide)) + rmt.getSender().getAccountID();
        String formatted_identification_type = getString(R.string.identification_type) + ": " + rmt.getSender().getIdType();
        String formatted_identification_number =  getString(R.string.identification_number)+ ": "+AppUtils.maskNumber(rmt.getSender().getHostIdentityCard());
        String formatted_nationality = rmt.getSender().getNationality();
        String formatted_address = rmt.getSender().getHostAddress().getAddress();
        String formatted_purpose = getString(R.string.purpose) + ": " + rmt.getRecipient().getRemittancePurpose();

        if (trx.getTransactionTypeCode().compareToIgnoreCase("cashin") == 0) {
            senderList2.setDetailLeftSide(formatted_sender_fullname + "\n" +
                    formatted_host_country + "\n" +
                    formatted_mobile_number + "\n" +
                    formatted_account_id + "\n" +
                    formatted_identification_type + "\n" +
                    formatted_identification_number + "\n" +
                    formatted_nationality + "\n" +
                    formatted_address + "\n" +
                    formatted_purpose);
        } else if (trx.getTransactionTypeCode().compareToIgnoreCase("cashout") == 0) {
            senderList2.setDetailLeftSide(formatted_sender_fullname + "\n" +
                    formatted_host_country + "\n" +
                    formatted_mobile_number);
        } else {
            senderList2.setDetailLeftSide(formatted_sender_fullname + "\n" +
                    formatted_host_country + "\n" +
                    formatted_mobile_number);
        }

        senderDetails = senderList2.getDetailLeftSide();
        items.add(senderList2);
        // End Sender Section

        CollectionInfo cInfo = (rmt.getRecipient().getCollectionInfo() != null ? rmt.getRecipient().getCollectionInfo() : null);
        RemittanceList paytoList = new RemittanceList();
        paytoList.setType(13);
        paytoList.setSection(getString(R.string.pay_to));
        payToHeader = paytoList.getSection();
        items.add(paytoList);

        // Begin Recipient Section
        String formatted_full_name = rmt.getRecipient().getFullName();
        String formatted_alias_name = rmt.getRecipient().getRecipientAlias();
        String formatted_recipient_country = AppUtils.getCountryName(getContext(), rmt.getRecipient().getResidentialCountry());
        String formatted_recipient_mobile_number = "+" + rmt.getRecipient().getRecipientDialingCode() + " " + rmt.getRecipient().getRecipientMobileNumber();
        // The account id line always has its label, followed by the id or a dash.
        String formatted_recipient_bank_account_id = rmt.getRecipient().getAccountID() != null
                ? String.format(getString(R.string.slide_account_id_lbl), getString(R.string.slide)) + " " + rmt.getRecipient().getAccountID()
                : String.format(getString(R.string.slide_account_id_lbl), getString(R.string.slide)) + " - ";
        String formatted_recipient_id_number;
        // The ID number line carries its own label here, unlike in RecipientDetails2, where the
        // label is added at output time.
        if (rmt.getRecipient().getIdNumber() != null) {
            formatted_recipient_id_number = getString(R.string.id_number) + " " + rmt.getRecipient().getIdNumber();
        } else {
            formatted_recipient_id_number = "";
        }

        String formatted_relationship =  getString(R.string.relationship_to_sender)+ " " + rmt.getRecipient().getRelationshipToSender();

        // cInfo is used without a null check, so a recipient without collection info throws here
        // and the build ends in onResponse's catch.
        String formatted_col_method = getString(R.string.col_mode) + " " + AppUtils.getPaymentModeName(getContext(), cInfo.getPaymentCode());

        if (paymentList != null) {
            String formatted_payment_mode = getString(R.string.payment_mode) + ": " + paymentList.get(0).getPaymentModeName();
        }

        // optionString is set before parsing, so it is non-empty whenever an option was present,
        // even if one of its keys was missing.
        String optionString = null;
        String bankName = null;
        String bankAccountNumber = null;
        String bankCode = null;
        String bankAccountHolder = null;

        if (cInfo.getOption() != null) {
            try {
                if (cInfo.getOption() != null) {
                    optionString = cInfo.getOption();
                    JSONObject jsonObject = new JSONObject(optionString);
                    bankAccountNumber = jsonObject.getString("account_no");
                    bankName = jsonObject.getString("bank_name");
                    bankCode = jsonObject.getString("bank_code");
                    bankAccountHolder = jsonObject.getString("account_holder_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        // A missing bank_name leaves the default bank account label, so the bank line still starts
        // with a label.
        if (bankName == null) {
            bankName = getString(R.string.bankaccount) + ": ";
        }
        if (bankAccountHolder == null) {
            bankAccountHolder = "";
        }

        RemittanceList recList2 = new RemittanceList();
        recList2.setType(11);

        // With a non-empty option string, the row lists every detail plus the collection mode, the
        // bank line (bank name or default label, then the masked number) and the holder. Otherwise
        // it lists the details without collection mode or bank data.
        if (!formatted_recipient_bank_account_id.isEmpty() && !AppHelper.isEmptyString(optionString)) {
            recList2.setDetailLeftSide(formatted_full_name + "\n" + formatted_alias_name + "\n" + formatted_recipient_country + "\n" + formatted_recipient_mobile_number + "\n" + formatted_recipient_id_number + "\n" + formatted_recipient_bank_account_id + "\n" + formatted_relationship + "\n" + formatted_col_method + "\n" + bankName + " " + AppUtils.maskNumber(bankAccountNumber) + "\n" + bankAccountHolder);
        } else if (!AppHelper.isEmptyString(formatted_recipient_bank_account_id)) {
            recList2.setDetailLeftSide(formatted_full_name + "\n" + formatted_alias_name + "\n" + formatted_recipient_country + "\n" + formatted_recipient_mobile_number + "\n" + formatted_recipient_id_number + "\n" + formatted_recipient_bank_account_id + "\n" + formatted_relationship);
        } else if (cInfo.getOption() != null) {
            if (!AppHelper.isEmptyString(formatted_recipient_bank_account_id)) {
                recList2.setDetailLeftSide(formatted_full_name + "\n" + formatted_alias_name + "\n" + formatted_recipient_country + "\n" + formatted_recipient_mobile_number + "\n" + formatted_relationship + "\n" + formatted_col_method + "\n" + bankName + " " + AppUtils.maskNumber(bankAccountNumber) + "\n" + bankAccountHolder);
            } else {
                recList2.setDetailLeftSide(formatted_full_name + "\n" + formatted_alias_name + "\n" + formatted_recipient_country + "\n" + formatted_recipient_mobile_number + "\n" + formatted_recipient_id_number + "\n" + formatted_recipient_bank_account_id + "\n" + formatted_relationship + "\n" + formatted_col_method + "\n" + bankName + " " + AppUtils.maskNumber(bankAccountNumber) + "\n" + bankAccountHolder);
            }
        } else {
            recList2.setDetailLeftSide(formatted_full_name + "\n" + formatted_alias_name + "\n" + formatted_recipient_country + "\n" + formatted_recipient_mobile_number + "\n" + formatted_relationship);
        }

        recipientDetails = recList2.getDetailLeftSide();
        items.add(recList2);

        //Breakdown
        RemittanceList breakdown = new RemittanceList();
        breakdown.setType(14);
        breakdown.setSection(getString(R.string.breakdown));
        breakdownHeader = breakdown.getSection();
        items.add(breakdown);

        try {
            if (!AppHelper.isEmptyString(platformFeeDescription)) {

                JSONArray arry = new JSONArray(platformFeeDescription);
                for (int i = 0; i < arry.length(); i++) {
                    JSONObject entry = arry.getJSONObject(i);

                    RemittanceList breakdownList = new RemittanceList();
                    breakdownList.setType(1);
                    breakdownList.setDetailLeftSide(entry.getString("title"));
                    breakdownList.setDetailRightSide(entry.getString("value"));
                    lastBreakdownItem = breakdownList.getDetailLeftSide() + "  " + breakdownList.getDetailRightSide();
                    breakdownItems.add(lastBreakdownItem);
                    items.add(breakdownList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Subtotal
        RemittanceList subtotal = new RemittanceList();
        subtotal.setType(2);
        subtotal.setDetailLeftSide(getString(R.string.subtotal));

        if (!AppHelper.isEmptyString(formatted_corporate_service_amount)) {
            subtotal.setDetailRightSide(formatted_corporate_service_amount);
        }
        this.subtotal = subtotal.getDetailLeftSide() + " " + subtotal.getDetailRightSide();
        items.add(subtotal);

        try {
            if (rmt.getHomeCollection() != null) {
                RemittanceList secDelivery = new RemittanceList();
                secDelivery.setType(13);
                secDelivery.setSection(getString(R.string.delivery));
                items.add(secDelivery);

                String formatted_collection_mode = detail.getResult().getRemittance().getHomeCollection().getDeliveryModeName();
                RemittanceList deliveryModeList = new RemittanceList();
                deliveryModeList.setType(1);
                deliveryModeList.setDetailLeftSide(getString(R.string.delivery_mode));
                deliveryModeList.setDetailRightSide(formatted_collection_mode);
                items.add(deliveryModeList);

                String formatted_collection_id = rmt.getHomeCollection().getDeliveryID();
                RemittanceList deliveryIDList = new RemittanceList();
                deliveryIDList.setType(1);
                deliveryIDList.setDetailLeftSide(getString(R.string.delivery_id));
                deliveryIDList.setDetailRightSide(formatted_collection_id);
                items.add(deliveryIDList);

                try {
                    String formatted_collection_time = rmt.getHomeCollection().getUpdatedAt().toString();
                    formatted_collection_time = AppUtils.toLocalDateString(formatted_collection_time, "yyyy-MM-dd HH:mm:ss");
                    if (rmt.getHomeCollection().getStatus().equalsIgnoreCase("completed")) {
                        RemittanceList deliveryTime = new RemittanceList();
                        deliveryTime.setType(1);
                        deliveryTime.setDetailLeftSide("Delivery Time");
                        deliveryTime.setDetailRightSide(formatted_collection_time);
                        items.add(deliveryTime);
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                // The collection address is turned into names the same way as the shipping address
                // in the transaction receipt. A lookup failure drops only the address row.
                try {
                    CollectionAddress ch = rmt.getHomeCollection().getCollectionAddress();

                    String newCountryValue = null, newCountryName = null;
                    for (com.obnomex.slide.userapp.model.countrylist.Result country : countries.getResult()) {
                        if (country.getCode().equalsIgnoreCase(ch.getCountryCode())) {
                            newCountryName = country.getName();
                            newCountryValue = country.getCode();
                            break;
                        }
                    }
                    String newProvinceName = null;
                    for (com.obnomex.slide.userapp.model.province.Result prcountry : provinces.getResult()) {
                        if (prcountry.getCountryCode().compareToIgnoreCase(newCountryValue) == 0) {
                            for (ProvinceList pr : prcountry.getProvinceList()) {
                                if (pr.getCode().compareToIgnoreCase(ch.getProvince()) == 0) {
                                    newProvinceName = pr.getName();
                                    pr.getCode();
                                    break;
                                }
                            }
                        }
                    }

                    String newCityName = null;
                    for (com.obnomex.slide.userapp.model.city.Result newCity : cities.getResult()) {
                        if (newCity.getProvinceCode().compareToIgnoreCase(ch.getProvince()) == 0) {
                            for (CityList city : newCity.getCityList()) {
                                if (city.getCode().compareToIgnoreCase(ch.getCity()) == 0) {
                                    newCityName = city.getName();
                                    break;
                                }
                            }
                        }
                    }

                    String address = ch.getAddress() + ", " + newProvinceName + ", " + newCityName + ", " + newCountryName + " ";
                    if (!AppHelper.isEmptyString(ch.getPostalCode())) {
                        address = address + ch.getPostalCode();
                    }

                    RemittanceList addressDetail = new RemittanceList();
                    addressDetail.setType(1);
                    addressDetail.setDetailLeftSide(getString(R.string.delivery_address));
                    addressDetail.setDetailRightSide(address);

                    items.add(addressDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Section Charges
        RemittanceList charges = new RemittanceList();
        charges.setType(15);
        charges.setSection(getResources().getString(R.string.charges));
        chargesHeader = charges.getSection();
        items.add(charges);

        //Payment Type
        try {
            RemittanceList paymentList3 = new RemittanceList();
            paymentList3.setType(1);
            paymentList3.setDetailLeftSide(getString(R.string.payment_mode));
            if (paymentList.get(0).getPaymentCode().equalsIgnoreCase("EWA")) {
                paymentList3.setDetailRightSide(getString(R.string.slide) + " Wallet");
            } else {
                paymentList3.setDetailRightSide(paymentList.get(0).getPaymentModeName());
            }
            items.add(paymentList3);
        } catch (Exception e) {
        }

        if (!AppHelper.isEmptyString(formatted_payment_fee) && paymentFee > 0) {
            RemittanceList paymentFeeList = new RemittanceList();
            paymentFeeList.setType(1);
            paymentFeeList.setDetailLeftSide(getString(R.string.payment_mode_fee));
            paymentFeeList.setDetailRightSide(formatted_payment_fee);
            lastFeeLine = paymentFeeList.getDetailLeftSide() + " " + paymentFeeList.getDetailRightSide();
            feeLines.add(lastFeeLine);
            items.add(paymentFeeList);
        }
        try {
            if (!AppHelper.isEmptyString(formatted_corporate_fee) && platformFee>0) {
                RemittanceList platformFeeList = new RemittanceList();
                platformFeeList.setType(1);
                platformFeeList.setDetailLeftSide(getString(R.string.service_mode_fee));
                platformFeeList.setDetailRightSide(formatted_corporate_fee);
                lastFeeLine = platformFeeList.getDetailLeftSide() + " " + platformFeeList.getDetailRightSide();
                feeLines.add(lastFeeLine);
                items.add(platformFeeList);
            }
        } catch (Exception e) {
        }

        //total charges section
        RemittanceList totalCharges = new RemittanceList();
        totalCharges.setType(2);
        totalCharges.setDetailLeftSide(getString(R.string.total_charges));
        String total = txTotal;
        totalCharges.setDetailRightSide(total);
        totalChargesLine = totalCharges.getDetailLeftSide() + " " + totalCharges.getDetailRightSide();
        items.add(totalCharges);

        //discount section
        if (!AppHelper.isEmptyString(formatted_dis_amount)) {
            RemittanceList discountLayout = new RemittanceList();
            discountLayout.setType(16);
            discountLayout.setSection(getResources().getString(R.string.discount));
            items.add(discountLayout);
            discountSection = discountLayout.getSection();

            RemittanceList discountList = new RemittanceList();
            discountList.setType(1);
            discountList.setDetailLeftSide(getString(R.string.discount_name));
            discountList.setDetailRightSide(discount_name);
            discountDetail = discountList.getDetailLeftSide() + " " + discountList.getDetailRightSide();
            items.add(discountList);

            RemittanceList ttlDiscount = new RemittanceList();
            ttlDiscount.setType(2);
            ttlDiscount.setDetailLeftSide(getString(R.string.total_discount));
            ttlDiscount.setDetailRightSide(formatted_dis_amount);
            totalDiscount = ttlDiscount.getDetailLeftSide() + " " + ttlDiscount.getDetailRightSide();
            items.add(ttlDiscount);
        }
        RemittanceList rml1 = new RemittanceList();
        rml1.setType(17);
        rml1.setSection("");
        rml1.setNeedChangeBackground(true);
        rml1.setColor(android.R.color.white);
        items.add(rml1);

        RemittanceList rmList2 = new RemittanceList();
        rmList2.setType(5);
        rmList2.setDetailLeftSide(getString(R.string.totalpayable));
        formatted_amount = AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), total_amount);
        rmList2.setDetailRightSide(formatted_amount);
        totalPayableLine = rmList2.getDetailLeftSide() + " " + rmList2.getDetailRightSide();
        items.add(rmList2);

        // Declaration Section
        String description1 = "";
        String description2 = null;
        RemittanceList receiptRow2 = null;

        // Declaration rows are added here under the same rules as the transaction receipt. A JSON
        // failure in either description skips them all.
        try {

            description1 = detail.getResult().getPayment().get(0).getDescription1();
            if (!AppHelper.isEmptyString(description1)) {
                JSONArray array = new JSONArray(description1);
                description1 = "";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    description1 = object.getString("title").toString() + " " + object.getString("value").toString();
                }
            }
            description2 = detail.getResult().getPayment().get(0).getDescription2();
            if (!AppHelper.isEmptyString(description2)) {
                JSONArray array = new JSONArray(description2);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    description2 = object.getString("value").toString();
                }
            }
            RemittanceList recList = new RemittanceList();
            recList.setType(0);
            recList.setSection("");
            recList.setNeedChangeBackground(true);
            recList.setColor(android.R.color.white);
            items.add(recList);

            try {
                if (AppHelper.isEmptyString(detail.getResult().getPayment().get(0).getPaymentCode()) || mode == 5 || mode == 1) {
                    throw new Exception(getString(R.string.show_error));
                }

                if (detail.getResult().getPayment().get(0).getPaymentCode().contains("BT")) {
                    throw new Exception(getString(R.string.show_error));
                }

                //showing bank information
                receiptRow2 = new RemittanceList();
                receiptRow2.setType(7);
                receiptRow2.setColor(android.R.color.darker_gray);
                if (!AppHelper.isEmptyString(description2) && !description2.equalsIgnoreCase("[]")) {
                    receiptRow2.setTextdetail(new SpannableString(description1 + "\n" + "ID : " + description2));
                } else {
                    receiptRow2.setTextdetail(new SpannableString(description1));
                }
                items.add(receiptRow2);

                RemittanceList recList3 = new RemittanceList();
                recList3.setType(0);
                recList3.setSection("");
                recList3.setNeedChangeBackground(true);
                recList3.setColor(android.R.color.white);
                items.add(recList3);
            } catch (Exception e) {
                try {
                    RemittanceList receiptRow_s = new RemittanceList();
                    receiptRow_s.setType(7);
                    receiptRow_s.setColor(android.R.color.darker_gray);
                    receiptRow_s.setTextdetail(new SpannableString(description1));
                    items.add(receiptRow_s);

                    RemittanceList recList3 = new RemittanceList();
                    recList3.setType(0);
                    recList3.setSection("");
                    recList3.setNeedChangeBackground(true);
                    recList3.setColor(android.R.color.white);
                    items.add(recList3);

                    RemittanceList receiptRow_n = new RemittanceList();
                    receiptRow_n.setType(7);
                    receiptRow_n.setColor(android.R.color.darker_gray);
                    receiptRow_n.setTextdetail(new SpannableString(description2));
                    items.add(receiptRow_n);
                    RemittanceList recList_n = new RemittanceList();
                    recList_n.setType(0);
                    recList_n.setSection("");
                    recList_n.setNeedChangeBackground(true);
                    recList_n.setColor(android.R.color.white);
                    items.add(recList_n);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

        } catch (Exception e) {
        }

        RemittanceAdapter adapter = new RemittanceAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        buildShareText();
    }

    /**
     * Maps a remittance status to a type 8 tracker row with four icons and a label. The status is
     * lowercased before the switch, so matching ignores case, and a null status throws. Each known
     * progress case has one pink icon with the rest grey; cancelled, rejected and unknown values
     * are all grey. Labels come from string resources for initial, pending_payment and
     * pending_collection, and from AppUtils.capitalizeWords of the lowercased status otherwise.
     */
    private RemittanceList buildStatusItem(String status) {
        String svalue = status.toLowerCase();
        RemittanceList status_list = new RemittanceList();
        switch (svalue) {
            // Initial shows the processing label, with the pending icon pink in the first slot.
            case "initial":
                status_list.setType(8);
                status_list.setImageButton(R.drawable.pending_pink);
                status_list.setImageButton2(R.drawable.delivering_grey);
                status_list.setImageButton3(R.drawable.store_grey);
                status_list.setImageButton4(R.drawable.approved_grey);
                status_list.setDetailLeftSide(getString(R.string.slide_status_processing));
                status_list.setDetailRightSide("");
                break;

            // The icon order differs by case. Here the store icon leads and the pending icon is
            // pink in the second slot.
            case "processing":
                status_list.setType(8);
                status_list.setImageButton(R.drawable.store_grey);
                status_list.setImageButton2(R.drawable.pending_pink);
                status_list.setImageButton3(R.drawable.delivering_grey);
                status_list.setImageButton4(R.drawable.approved_grey);
                status_list.setDetailLeftSide(AppUtils.capitalizeWords(svalue));
                status_list.setDetailRightSide("");
                break;

            case "pending_payment":
                status_list.setType(8);
                status_list.setImageButton(R.drawable.store_pink);
                status_list.setImageButton2(R.drawable.pending_grey);
                status_list.setImageButton3(R.drawable.delivering_grey);
                status_list.setImageButton4(R.drawable.approved_grey);
                status_list.setDetailLeftSide(getString(R.string.slide_status_pending_pay));
                status_list.setDetailRightSide("");
                break;

            case "delivering":
                status_list.setType(8);
                status_list.setImageButton(R.drawable.store_grey);
                status_list.setImageButton2(R.drawable.pending_grey);
                status_list.setImageButton3(R.drawable.delivering_pink);
                status_list.setImageButton4(R.drawable.approved_grey);
                status_list.setDetailLeftSide(AppUtils.capitalizeWords(svalue));
                status_list.setDetailRightSide("");
                break;

            // Example: PENDING_COLLECTION lowercases to pending_collection and shows the
            // available-for-collection label with the delivering icon pink in the third slot, the
            // same icons as delivering.
            case "pending_collection":
                status_list.setType(8);
                status_list.setImageButton(R.drawable.store_grey);
                status_list.setImageButton2(R.drawable.pending_grey);
                status_list.setImageButton3(R.drawable.delivering_pink);
                status_list.setImageButton4(R.drawable.approved_grey);
                status_list.setDetailLeftSide(getString(R.string.slide_status_available_for_collection));
                status_list.setDetailRightSide("");
                break;

            case "collected":
                status_list.setType(8);
                status_list.setImageButton(R.drawable.pending_grey);
                status_list.setImageButton2(R.drawable.delivering_grey);
                status_list.setImageButton3(R.drawable.store_grey);
                status_list.setImageButton4(R.drawable.approved_pink);
                status_list.setDetailLeftSide(AppUtils.capitalizeWords(svalue));
                status_list.setDetailRightSide("");
                break;

            case "cancelled":
                status_list.setType(8);
                status_list.setImageButton(R.drawable.pending_grey);
                status_list.setImageButton2(R.drawable.delivering_grey);
                status_list.setImageButton3(R.drawable.store_grey);
                status_list.setImageButton4(R.drawable.approved_grey);
                status_list.setDetailLeftSide(AppUtils.capitalizeWords(svalue));
                status_list.setDetailRightSide("");
                break;

            case "rejected":
                status_list.setType(8);
                status_list.setImageButton(R.drawable.pending_grey);
                status_list.setImageButton2(R.drawable.delivering_grey);
                status_list.setImageButton3(R.drawable.store_grey);
                status_list.setImageButton4(R.drawable.approved_grey);
                status_list.setDetailLeftSide(AppUtils.capitalizeWords(svalue));
                status_list.setDetailRightSide("");
                break;

            // Statuses not listed get all grey icons and the capitalised status text, so a status
            // missing from this switch still displays.
            default:
                status_list.setType(8);
                status_list.setImageButton(R.drawable.pending_grey);
                status_list.setImageButton2(R.drawable.delivering_grey);
                status_list.setImageButton3(R.drawable.store_grey);
                status_list.setImageButton4(R.drawable.approved_grey);
                status_list.setDetailLeftSide(AppUtils.capitalizeWords(svalue));
                status_list.setDetailRightSide("");
        }

        return status_list;
    }

    /**
     * Stores the tab fragment that onResponse checks. Together with mode 2, it routes successful
     * responses to showTransactionReceipt.
     */
    public void setPresenter(TransactionsTabFragment presenter) {
        this.presenter = presenter;
    }

    public void setLoadingEnabled(boolean enabled) {

    }

    /**
     * Must be called before the view is created, because the id is read when the request and its
     * cache key are built.
     */
    public void setTransactionId(String trxid) {
        this.transactionId = trxid;
    }

    /**
     * Read once in onViewCreated to choose the title; pending_payment, in any case, gives the
     * order title.
     */
    public void setPaymentStatus(String paymentStatus){this.paymentStatus = paymentStatus;}

}
