/*
 * Shows the receipt for one transaction. A caller configures it through the setters; onViewCreated
 * then builds the toolbar and share menu, picks one of five detail endpoints from the receipt
 * type, transaction type and module, and starts a TransactionDetailTask. The task's response is
 * parsed with Gson into a TransactionHistoryDetail. showDetail turns that into an ordered list of
 * PaymentList rows for PaymentListAdapter and collects plain-text lines in fields for
 * buildReceiptText. The setters must run before the view is created, because initViews,
 * onViewCreated and showDetail read transactionType, transactionItem, module, receiptType and
 * confirmBill directly. The toolbar's back action goes through onRefresh, which either returns to
 * the transactions host or hands the back press to the host activity.
 */
package app.slide.transactions;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.account.contact.MeTabFragment;
import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.billing.billdetails.PaymentListAdapter;
import app.R;
import app.res.MenuIds;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.PaymentList;
import com.obnomex.slide.userapp.model.TransactionItem;
import com.obnomex.slide.userapp.model.confirmbill.ConfirmBill;
import com.obnomex.slide.userapp.model.transactionhistorydetail.Payment;
import com.obnomex.slide.userapp.model.transactionhistorydetail.TransactionHistoryDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class TransactionReceiptFragment extends BaseFragment {
    private View receiptView;
    private LoadingCompound loadingView;
    /**
     * Selects the dispatch rules in onViewCreated. 101, the default, maps by transactionType
     * alone; 102 looks at the transaction item's module first; any other value starts no request
     * at all.
     */
    private int receiptType = 101;
    private String headerText;
    private TransactionItem transactionItem;
    private ListView listView;
    private ArrayList<PaymentList> paymentLists;
    /**
     * Filled by showDetail with one "title value" line per description row for the item part of
     * buildReceiptText; it is created once per fragment and only appended to.
     */
    private ArrayList<String> shareLines = new ArrayList<>();
    /**
     * Payment-mode, fee and service-fee lines for the charges part of buildReceiptText, appended
     * by showDetail in that order.
     */
    private ArrayList<String> paymentLines = new ArrayList<>();
    /**
     * These summary strings and section titles are written by showDetail and read by
     * buildReceiptText, so they stay null until a response has been shown.
     */
    private String subtotalLine;
    private String lastPaymentLine;
    private String sectionTitle;
    private String lastItemLine;
    private String totalChargesLine;
    private String paymentSectionTitle;
    private String totalPayableLine;
    private PaymentListAdapter adapter;
    /**
     * Drives the endpoint choice, the toolbar title, which rows showDetail adds and the sign of
     * displayed item and charge amounts, which value 5 negates.
     */
    private int transactionType;
    /**
     * Read only in onViewCreated, where "DLV" in any case forces the delivery request ahead of
     * every other rule.
     */
    private String module;
    private ConfirmBill confirmBill;
    /**
     * Dereferenced by onRefresh when backToTransactions is true, so it must be set in that case;
     * both clear methods set it back to null.
     */
    private HomeTabFragment transactionHost;
    private boolean backToTransactions = false;


    /**
     * Header block of the shareable text: optional headerText, then the amount, transaction id and
     * date lines, set in showDetail before buildReceiptText runs.
     */
    private String receiptText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initViews finds every child view through it, so initViews can
        // only run after this inflation.
        receiptView = inflater.inflate(R.layout.transactionreceiptfragment_layout, container, false);
        return receiptView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.trackScreen(getActivity(), "Screen: Transaction Receipt");
        // initViews runs before any request because it assigns loadingView, which the task's
        // onRequestStart and onResponse use.
        initViews();
        if (AppHelper.isNetworkAvailable(getActivity())) {
            // If module was never set, equalsIgnoreCase throws a NullPointerException, which is
            // caught here so dispatch falls through to the receipt-type rules below.
            try {
                if (module.equalsIgnoreCase("DLV")) {
                    loadData(107);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Worked mapping: transactionType 1 loads 101, 5 loads 104, 6 loads 106, 7 loads 107,
            // and an unlisted value such as 4 falls to 103, the same as 3.
            if (receiptType == 101) {
                switch (transactionType) {
                    case 1:
                        loadData(101);
                        break;
                    case 2:
                        loadData(102);
                        break;
                    case 3:
                        loadData(103);
                        break;
                    case 5:
                        loadData(104);
                        break;
                    case 6:
                        loadData(106);
                        break;
                    case 7:
                        loadData(107);
                        break;
                    default:
                        loadData(103);
                }
            } else if (receiptType == 102) {
                // Module BIL (case ignored) loads 101. EWL loads 102 unless the item description
                // is "Cash Out", which loads 103. Any other module uses the switch below, whose
                // default is 102 rather than 103.
                if (transactionItem.getModule().compareToIgnoreCase("BIL") == 0) {
                    loadData(101);
                } else if (transactionItem.getModule().compareToIgnoreCase("EWL") == 0) {
                    if (transactionItem.getDesc().compareToIgnoreCase("Cash Out") != 0) {
                        loadData(102);
                    } else {
                        loadData(103);
                    }
                } else {
                    switch (transactionType) {
                        case 5:
                            loadData(104);
                            break;
                        case 6:
                            loadData(106);
                            break;
                        case 7:
                            loadData(107);
                            break;
                        default:
                            loadData(102);
                    }
                }
            }

        } else {
            // Without a network no task is created, so the loading view goes straight to the
            // no-connection error.
            loadingView.showError("", getString(R.string.no_connection));
        }
    }

    /**
     * Each load id builds a fresh TransactionDetailTask and configures URL, method, context,
     * cache, headers and transaction id before execute. 104 is a POST with a body parameter; the
     * others are GETs with a query parameter. An unknown id starts nothing.
     */
    public void loadData(int load_id) {
        if (load_id == 101) { //Bill Item
            TransactionDetailTask task = new TransactionDetailTask();
            task.setUrl(getApiConfig().getBillTransactionDetailRefIdUrl(), getHostActivity());
            task.setMethod("get");
            task.setContext(getActivity());
            // Loads 101, 102 and 103 use this same key form, so one transaction id gives the same
            // cache key on the bill and e-wallet endpoints.
            task.setCache(getActivity(), true, "getTransactionHistoryByTransactionID" + transactionItem.getId(), 31536000);
            task.setHeaders(AppUtils.getHeaders(getActivity()));
            task.addParam("transactionID", transactionItem.getId());
            task.execute();
        } else if (load_id == 102 || load_id == 103) { // top up & cashout
            TransactionDetailTask task = new TransactionDetailTask();
            task.setContext(getActivity());
            // The null check only skips caching; the addParam call below still reads
            // transactionItem.
            if (transactionItem != null)
                task.setCache(getActivity(), true, "getTransactionHistoryByTransactionID" + transactionItem.getId(), 31536000);
            task.setUrl(getApiConfig().getEwalletTransactionDetailRefIdUrl(), getHostActivity());
            task.setMethod("get");
            task.setHeaders(AppUtils.getHeaders(getActivity()));
            task.addParam("transactionID", transactionItem.getId());
            task.execute();
        } else if (load_id == 104) { // refund
            TransactionDetailTask task = new TransactionDetailTask();
            task.setUrl(getApiConfig().getRemittanceTransactionHistoryDetailUrl(), getHostActivity());
            task.setHeaders(AppUtils.getHeaders(getActivity()));
            task.setMethod("POST");
            task.setContext(getActivity());
            // The refund request is keyed and sent by getId_ori instead of getId, and the id goes
            // in the request body rather than the query.
            task.setCache(getActivity(), true, "getTransactionHistoryDetail" + transactionItem.getId_ori(), 31536000);
            task.addBodyParam("transactionID", transactionItem.getId_ori());
            task.execute();
        } else if (load_id == 106) { // corporate
            TransactionDetailTask task = new TransactionDetailTask();
            task.setUrl(getApiConfig().getSalaryTransactionDetailRefIdUrl(), getHostActivity());
            task.setHeaders(AppUtils.getHeaders(getActivity()));
            task.setMethod("get");
            task.setContext(getActivity());
            // Loads 104, 106 and 107 share the "getTransactionHistoryDetail" key form; 106 and 107
            // append getId while 104 appends getId_ori.
            task.setCache(getActivity(), true, "getTransactionHistoryDetail" + transactionItem.getId(), 31536000);
            task.addParam("transactionID", transactionItem.getId());
            task.execute();
        } else if (load_id == 107) { // delivery
            TransactionDetailTask task = new TransactionDetailTask();
            task.setUrl(getApiConfig().getDeliveryTransactionDetailRefIdUrl(), getHostActivity());
            task.setHeaders(AppUtils.getHeaders(getActivity()));
            task.setMethod("get");
            task.setContext(getActivity());
            task.setCache(getActivity(), true, "getTransactionHistoryDetail" + transactionItem.getId(), 31536000);
            task.addParam("transactionID", transactionItem.getId());
            task.execute();
        }
    }

    public void initViews() {
        // The toolbar's back click is routed to backClickListener, and so to onRefresh.
        Toolbar toolbar = (Toolbar) receiptView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, TransactionReceiptFragment.this);
        TextView receiptBodyTv = (TextView) receiptView.findViewById(R.id.tvReceipt);
        TextView tvTitle = (TextView) receiptView.findViewById(R.id.tvTitle);
        loadingView = (LoadingCompound) receiptView.findViewById(R.id.ld);
        ActionMenuView shareActionMenu = (ActionMenuView) receiptView.findViewById(R.id.amvShare);
        // Hidden by default; only transactionType 1 with a confirmBill already set makes the share
        // action visible.
        shareActionMenu.setVisibility(View.GONE);
        listView = (ListView) receiptView.findViewById(R.id.lv);
        if (transactionType == 1) {
            tvTitle.setText(getString(R.string.slidebill_receipt));
            if(confirmBill != null) {
                shareActionMenu.setVisibility(View.VISIBLE);
            }
            // The callback is set on the same MenuBuilder that the share menu is inflated into
            // below, so selecting its item opens the bottom sheet.
            MenuBuilder shareMenu = (MenuBuilder) shareActionMenu.getMenu();
            shareMenu.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                    BottomSheet.Builder sheet = new BottomSheet.Builder(getActivity());
                    sheet.title(getResources().getString(R.string.sharevia));
                    sheet.sheet(MenuIds.menu_share_sms);
                    sheet.listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (which == R.id.menuSMS) {
                                    // Both share options send confirmBill's SMS message text; if
                                    // confirmBill or its result is missing, the exception is
                                    // caught below and only printed.
                                    AppHelper.sendSms(getActivity(), confirmBill.getResult().getSmsMessage());
                                } else {
                                    if (which == R.id.menuOther) {
                                        // The "other" option opens a system chooser for a
                                        // plain-text ACTION_SEND, with the app name as subject.
                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        i.setType("text/plain");
                                        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                        i.putExtra(Intent.EXTRA_TEXT, confirmBill.getResult().getSmsMessage());
                                        startActivity(Intent.createChooser(i, getResources().getString(R.string.share_via)));
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    sheet.show();
                    AppUtils.trackEvent(getActivity(), "Users", "Share Receipt", "");
                    // The value of onOptionsItemSelected(item) is returned as the menu's handled
                    // flag.
                    return TransactionReceiptFragment.this.onOptionsItemSelected(item);
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {

                }
            });
            // Inflation happens after the callback is attached. The first item's icon is then
            // replaced with AppUtils.getShareIcon after the menu icons have been tinted.
            getActivity().getMenuInflater().inflate(MenuIds.menu_share, shareMenu);
            AppUtils.tintMenuIcons(shareMenu, getActivity());

            shareActionMenu.getMenu().getItem(0).setIcon(AppUtils.getShareIcon(getActivity()));

        } else if (transactionType == 2) {
            tvTitle.setText(getString(R.string.topup_receipt));
        } else if (transactionType == 3) {
            tvTitle.setText(getString(R.string.cashout_receipt));
        } else if (transactionType == 5) {
            // Type 5 and every unlisted type get the same generic receipt title.
            tvTitle.setText(getString(R.string.receipt));
        } else {
            tvTitle.setText(getString(R.string.receipt));
        }
    }

    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefresh();
        }
    };

    /**
     * Besides supplying the share text, this decides in initViews whether the share action is
     * visible, so it must be set before the view is created.
     */
    public void setConfirmBill(ConfirmBill confirmBill) {
        this.confirmBill = confirmBill;
    }

    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }

    public void setBackToTransactions(boolean backToTransactions) {
        this.backToTransactions = backToTransactions;
    }

    public void setTransactionHost(HomeTabFragment host) {
        this.transactionHost = host;
    }

    /**
     * Ignores the listener passed in and only drops the host reference, exactly like
     * clearReceiptListener.
     */
    public void clearListener(MeTabFragment listener) {
        transactionHost = null;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void clearReceiptListener(TransactionsTabFragment listener) {
        transactionHost = null;
    }

    public void setTransactionItem(TransactionItem transactionItem) {
        this.transactionItem = transactionItem;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Runs one detail request; the fragment's loadingView shows progress on start, and the
     * response either becomes the row list or an error message.
     */
    private class TransactionDetailTask extends ApiRequest {
        @Override
        protected void onResponse(ApiResponse response) {
            // Loading is hidden first, so every outcome below, including the early return, leaves
            // no spinner showing.
            loadingView.hideLoading(true);
            // When checkResponse rejects the response this method stops here, leaving any feedback
            // to checkResponse.
            if (!AppUtils.checkResponse(response, getActivity(), TransactionReceiptFragment.this))
                return;
            // Default error text taken from the raw response; it is replaced below by the parsed
            // message when one exists.
            String msg = AppUtils.getErrorMessage(getActivity(), response);
            try {
                TransactionHistoryDetail thd = new GsonBuilder().create().fromJson(response.body, TransactionHistoryDetail.class);
                //check error
                if (thd.getStatusCode().intValue() == 9092) {
                    msg = AppUtils.getErrorMessage(getActivity(), null);
                } else {
                    if (!AppHelper.isEmptyString(thd.getMessage().toString()))
                        msg = thd.getMessage().toString();
                    throw new Exception(getResources().getString(R.string.show_error));
                }
                // showDetail runs inside this try, so any exception it does not catch itself ends
                // in the error view. Examples are a non-numeric amount, an empty payment list or
                // missing delivery info.
                showDetail(thd);
            } catch (Exception e) {
                // An empty message still calls showError, just with empty text.
                if (!AppHelper.isEmptyString(msg))
                    loadingView.showError("", msg);
                else
                    loadingView.showError("", "");
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }

    /**
     * Builds the rows in a fixed order: item classification, payment source, header row, optional
     * bank-transfer section, item section, subtotal or delivery rows, charges section, discount
     * section, total, then notes, footer and voucher pin. The list shows rows in the order they
     * are added.
     */
    public void showDetail(TransactionHistoryDetail transactionHistoryDetail) {
        String feeDesc = null;
        String serviceFee = null;

        String description = null;
        double fee = 0.00;
        double serviceFeeValue = 0.00;
        com.obnomex.slide.userapp.model.transactionhistorydetail.TransactionItem havePurchaseItem = null;
        com.obnomex.slide.userapp.model.transactionhistorydetail.TransactionItem discountItem = null;
        String discount = null;
        // Items are classified by itemType, ignoring case; a later item of the same type
        // overwrites values kept from an earlier one.
        for (com.obnomex.slide.userapp.model.transactionhistorydetail.TransactionItem item : transactionHistoryDetail.getResult().getTransactionItems()) {

            if (item.getItemType().compareToIgnoreCase("corporate_service") == 0) {
                if (transactionType == 5) {
                    AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(item.getNetAmount()) * -1);
                } else {
                    AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(item.getNetAmount()));
                }

                Double.parseDouble(item.getNetAmount());
                // The last corporate_service item with a non-empty description supplies
                // description, which later code parses as a JSON array of title/value objects.
                if (!AppHelper.isEmptyString(item.getDescription()))
                    description = item.getDescription();
                havePurchaseItem = item;

            } else if (item.getItemType().compareToIgnoreCase("payment_fee") == 0) {
                // For type 5 only the displayed text is negated, while the numeric fee keeps the
                // server sign. For example, netAmount "1.50" shows -1.50 as feeDesc but leaves fee
                // at 1.50.
                if (transactionType == 5) {
                    feeDesc = AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(item.getNetAmount()) * -1);
                } else {
                    feeDesc = AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(item.getNetAmount()));
                }

                fee = Double.parseDouble(item.getNetAmount());
            } else if (item.getItemType().compareToIgnoreCase("corporate_service_fee") == 0) {
                if (transactionType == 5) {
                    serviceFee = AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(item.getNetAmount()) * -1);
                } else {
                    // For "Receive Salary" the service fee text stays null, so no service-fee row
                    // or share line appears. serviceFeeValue is still set, so subtotal and total
                    // charges still use it.
                    if (transactionHistoryDetail.getResult().getTransaction().getTransactionType().equalsIgnoreCase("Receive Salary")) {
                        serviceFee = null;
                    } else {
                        serviceFee = AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(item.getNetAmount()));
                    }
                }


                serviceFeeValue = Double.parseDouble(item.getNetAmount());
            } else if (item.getItemType().compareToIgnoreCase("discount") == 0) {

                if (transactionType == 5) {
                    discount = AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(item.getNetAmount()) * -1);
                } else {
                    discount = AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(item.getNetAmount()));
                }

                Double.parseDouble(item.getNetAmount());
                // The discount item is kept so the discount section can show its name.
                discountItem = item;
            } else if (item.getItemType().compareToIgnoreCase("delivery") == 0) {

                if (transactionType == 5) {
                    AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(item.getNetAmount()) * -1);
                } else {
                    AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(item.getNetAmount()));
                }

                Double.parseDouble(item.getNetAmount());
            }
        }

        String paymentCode = null;
        String paymentSourceDescription = null;
        try {
            // Both branches assign the same fields, so after the loop paymentCode and
            // paymentSourceDescription come from the last payment. If the loop fails they keep the
            // values they had, possibly null.
            for (Payment payment : transactionHistoryDetail.getResult().getPayment()) {
                if (payment.getPaymentCode().equalsIgnoreCase("BT2") || payment.getPaymentCode().equalsIgnoreCase("BT1")
                        || payment.getPaymentCode().equalsIgnoreCase("BT3")) {
                    paymentSourceDescription = payment.getDescription1();
                    paymentCode = payment.getPaymentCode();
                } else {
                    paymentSourceDescription = payment.getDescription1();
                    paymentCode = payment.getPaymentCode();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //total charges
        String totalCharges = null;
        // Total charges combine the payment fee and corporate service fee. For example, fee 1.50
        // and serviceFeeValue 0.50 give 2.00, shown as -2.00 for type 5.
        if (transactionType == 5) {
            totalCharges = AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), (fee + serviceFeeValue) * -1);
        } else {
            totalCharges = AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), fee + serviceFeeValue);
        }
        paymentLists = new ArrayList<>();
        PaymentList payment = new PaymentList();
        payment = new PaymentList();
        // The first row, type 11, holds amount, transaction id and date. Its amount is the first
        // payment's amount as formatted, with no sign change for any type.
        payment.setType(11);


        if (transactionType == 5) {
            payment.setAmount(AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(),
                    transactionItem.getThisCountryCurrency().getCountryCode(),
                    transactionItem.getThisCountryCurrency().getCurrencyCode(),
                    Double.parseDouble(transactionHistoryDetail.getResult().getPayment().get(0).getAmount())));
        } else {
            payment.setAmount(AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(),
                    transactionItem.getThisCountryCurrency().getCountryCode(),
                    transactionItem.getThisCountryCurrency().getCurrencyCode(),
                    Double.parseDouble(transactionHistoryDetail.getResult().getPayment().get(0).getAmount())));
        }

        String transactionTxt = getString(R.string.transactionid);
        String receiptTxt = getString(R.string.receipt_no);
        // The two labels are passed through TextTranslator only when getLanguage() equals "my"
        // ignoring case and conversion is not disabled in AppPreferences.
        if (com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0) {
            if (!AppPreferences.getInstance(getActivity()).isConversionDisabled()) {
                transactionTxt = TextTranslator.getInstance(getActivity()).translate(transactionTxt);
                receiptTxt = TextTranslator.getInstance(getActivity()).translate(receiptTxt);
            }
        }
        // For type 6 the id line prefers a "PaySlip ID" entry in description. For example,
        // [{"title":"PaySlip ID","value":"P1"}] with transaction id T9 gives the receipt-number
        // label plus " P1", then a new line with the transaction-id label directly followed by T9.
        if (transactionType == 6) {
            try {
                if (!AppHelper.isEmptyString(description)) {
                    JSONArray object = new JSONArray(description);
                    String payslipId = null;
                    for (int i = 0; i < object.length(); i++) {
                        JSONObject json = object.getJSONObject(i);
                        if (json.getString("title").equalsIgnoreCase("PaySlip ID")) {
                            payslipId = json.getString("value");
                        }
                    }
                    // When description is empty for type 6, no id line is set at all, even if the
                    // transaction has an id.
                    if (!AppHelper.isEmptyString(payslipId)) {
                        payment.setTrxid(receiptTxt + " " + payslipId);
                        if (!AppHelper.isEmptyString(transactionHistoryDetail.getResult().getTransaction().getTransactionID())) {
                            payment.setTrxid(payment.getTrxid() + "\n" + transactionTxt + transactionHistoryDetail.getResult().getTransaction().getTransactionID());
                        }
                    } else if (!AppHelper.isEmptyString(transactionHistoryDetail.getResult().getTransaction().getTransactionID())) {
                        payment.setTrxid(transactionTxt + transactionHistoryDetail.getResult().getTransaction().getTransactionID());
                    }
                }
            } catch (JSONException e) {
                // Unparseable description JSON falls back to the plain transaction-id line.
                e.printStackTrace();
                if (!AppHelper.isEmptyString(transactionHistoryDetail.getResult().getTransaction().getTransactionID())) {
                    payment.setTrxid(transactionTxt + transactionHistoryDetail.getResult().getTransaction().getTransactionID());
                }
            }
        } else if (!AppHelper.isEmptyString(transactionHistoryDetail.getResult().getTransaction().getTransactionID())) {
            payment.setTrxid(transactionTxt + transactionHistoryDetail.getResult().getTransaction().getTransactionID());
        }
        // Delivery receipts date the header by the delivery completion time; all other types use
        // the transaction creation time. Both are converted from "yyyy-MM-dd HH:mm:ss" to "dd MMM
        // yyyy, h:mm a".
        if (transactionType == 7) {
            if (!AppHelper.isEmptyString(transactionHistoryDetail.getResult().getDeliveryInfo().getDelivery().getCompletedAt())) {
                payment.setDate(AppUtils.toLocalDateString(AppHelper.parseJodaDate(transactionHistoryDetail.getResult().getDeliveryInfo().getDelivery().getCompletedAt(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a"));
            }
        } else {
            if (!AppHelper.isEmptyString(transactionHistoryDetail.getResult().getTransaction().getCreatedAt())) {
                payment.setDate(AppUtils.toLocalDateString(AppHelper.parseJodaDate(transactionHistoryDetail.getResult().getTransaction().getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a"));
            }
        }
        // receiptText is the header block of the shareable text, built from the row values above,
        // with headerText on top only when it is non-empty.
        if (!AppHelper.isEmptyString(headerText))
            receiptText = headerText + "\n" + payment.getAmount() + "\n" + payment.getTrxid() + "\n" + payment.getDate();
        else {
            receiptText = payment.getAmount() + "\n" + payment.getTrxid() + "\n" + payment.getDate();
        }
        paymentLists.add(payment);

        try {
            // A null paymentCode throws here and is caught by the outer catch, so the
            // bank-transfer section is simply skipped.
            if ((paymentCode.equalsIgnoreCase("BT1") || paymentCode.equalsIgnoreCase("BT2")
                    || paymentCode.equalsIgnoreCase("BT3")) && !AppHelper.isEmptyString(paymentSourceDescription)) {
                payment = new PaymentList();
                // Rows of type 0 carry a section title on a background colour; this one heads the
                // bank-transfer details, which follow as type 2 title/value rows.
                payment.setType(0);
                payment.setNeedChangeBackground(true);
                payment.setColor(getResources().getColor(R.color.slide_whitegrey));
                payment.setSection(getString(R.string.slide_title_bank_transfer_details));
                paymentLists.add(payment);

                try {
                    if (!AppHelper.isEmptyString(paymentSourceDescription)) {
                        JSONArray paymentSourceDescriptionjson = new JSONArray(paymentSourceDescription);
                        for (int i = 0; i < paymentSourceDescriptionjson.length(); i++) {
                            JSONObject json = paymentSourceDescriptionjson.getJSONObject(i);
                            payment = new PaymentList();
                            payment.setType(2);
                            payment.setDetailLeftSide(json.getString("title").toString());
                            payment.setDetailRightSide(json.getString("value").toString());
                            paymentLists.add(payment);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Heading of the item section, chosen by transaction type; its text is also kept in
        // sectionTitle for the share text.
        payment = new PaymentList();
        payment.setType(0);
        if (transactionType == 5) {
            payment.setSection(getString(R.string.slide_refund_description));
        } else if (transactionType == 6) {
            payment.setSection(getString(R.string.salary));
        } else if (transactionType == 7) {
            payment.setSection(getString(R.string.home_pickup));
        } else {
            payment.setSection(getString(R.string.item_description));
        }
        payment.setColor(getResources().getColor(R.color.slide_whitegrey));
        sectionTitle = payment.getSection();
        paymentLists.add(payment);
        //parse description
        try {
            // Type 6 reads every corporate_service item's description, not just the one kept in
            // description by the first loop.
            if (transactionType == 6) {
                for (com.obnomex.slide.userapp.model.transactionhistorydetail.TransactionItem item : transactionHistoryDetail.getResult().getTransactionItems()) {
                    if (item.getItemType().compareToIgnoreCase("corporate_service") == 0) {
                        if (!AppHelper.isEmptyString(item.getDescription())) {
                            JSONArray object = new JSONArray(item.getDescription());
                            for (int i = 0; i < object.length(); i++) {
                                JSONObject json = object.getJSONObject(i);
                                payment = new PaymentList();
                                payment.setType(2);
                                payment.setDetailLeftSide(json.getString("title").toString());
                                payment.setDetailRightSide(json.getString("value").toString());


                                lastItemLine = payment.getDetailLeftSide() + " " + payment.getDetailRightSide();
                                shareLines.add(lastItemLine);
                                paymentLists.add(payment);
                            }
                        }
                    }
                }
            } else {
                if (!AppHelper.isEmptyString(description)) {
                    JSONArray object = new JSONArray(description);
                    for (int i = 0; i < object.length(); i++) {
                        JSONObject json = object.getJSONObject(i);
                        payment = new PaymentList();
                        payment.setType(2);
                        payment.setDetailLeftSide(json.getString("title").toString());
                        // Any value containing "SLIDE Bills" is shown as the localized brand
                        // string plus " Bills - Prepaid" instead of the raw value.
                        if (json.getString("value").toString().contains("SLIDE Bills")) {
                            payment.setDetailRightSide(getString(R.string.slide) + " Bills - Prepaid");
                        } else {
                            payment.setDetailRightSide(json.getString("value").toString());
                        }

                        lastItemLine = payment.getDetailLeftSide() + " " + payment.getDetailRightSide();
                        // Each item row is also recorded as a "title value" line for the share
                        // text, and lastItemLine ends up holding the final one.
                        shareLines.add(lastItemLine);
                        paymentLists.add(payment);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Employee Credit transactions add a quantity row from the kept corporate_service
            // item; a null item or transaction type throws and is caught below, so the row is
            // skipped.
            if (transactionHistoryDetail.getResult().getTransaction().getTransactionType().equalsIgnoreCase("Employee Credit")) {
                if (!AppHelper.isEmptyString(havePurchaseItem.getQuantity())) {
                    payment = new PaymentList();
                    payment.setType(2);
                    payment.setDetailLeftSide(getString(R.string.employee_credits));
                    payment.setDetailRightSide(havePurchaseItem.getQuantity());
                    paymentLists.add(payment);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //subtotal
        if (transactionType != 7) {
            payment = new PaymentList();
            payment.setType(8);
            payment.setDetailLeftSide(getString(R.string.subtotal));

            subtotalLine = payment.getDetailLeftSide();
            payment.setDetailRightSide(AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(transactionHistoryDetail.getResult().getPayment().get(0).getAmount()) - serviceFeeValue));
            paymentLists.add(payment);
        } else {
            // These delivery lookups sit outside any local try, so a receipt of type 7 without
            // delivery info or shipping address throws back to onResponse and shows the error
            // view.
            String delivery_time = transactionHistoryDetail.getResult().getDeliveryInfo().getDelivery().getCompletedAt();
            String delivery_address = transactionHistoryDetail.getResult().getDeliveryInfo().getShippingAddress().getAddress() + ","
                    + AppUtils.getCountryName(getActivity(), transactionHistoryDetail.getResult().getDeliveryInfo().getShippingAddress().getCountryCode()) + "," + transactionHistoryDetail.getResult().getDeliveryInfo().getShippingAddress().getPostalCode();
            SimpleDateFormat sourceSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                // The parse only checks the source format; on a ParseException or a null
                // completion time the delivery-time row shows a null value.
                sourceSdf.parse(delivery_time);
                delivery_time = AppUtils.toLocalDateString(AppHelper.parseJodaDate(AppUtils.toLocalDateString(delivery_time), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyy h:mm a"), "dd-MM-yyy h:mm a");
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
                delivery_time = null;
            }


            //transaction type
            payment = new PaymentList();
            payment.setType(2);
            payment.setDetailLeftSide(getString(R.string.transaction_type));
            // Same "SLIDE Bills" substitution as the item rows, applied to the transaction
            // description.
            if (transactionHistoryDetail.getResult().getTransaction().getDescription().contains("SLIDE Bills")) {
                payment.setDetailRightSide(getString(R.string.slide) + " Bills - Prepaid");
            } else {
                payment.setDetailRightSide(transactionHistoryDetail.getResult().getTransaction().getDescription());
            }
            paymentLists.add(payment);

            //transaction id
            payment = new PaymentList();
            payment.setType(2);
            payment.setDetailLeftSide(getString(R.string.transaction_id));
            payment.setDetailRightSide(transactionHistoryDetail.getResult().getTransaction().getTransactionID());
            paymentLists.add(payment);

            //delivery time
            payment = new PaymentList();
            payment.setType(2);
            payment.setDetailLeftSide(getString(R.string.delivery_time));
            payment.setDetailRightSide(delivery_time);
            paymentLists.add(payment);
            //delivery address
            payment = new PaymentList();
            payment.setType(2);
            payment.setDetailLeftSide(getString(R.string.delivery_address));
            payment.setDetailRightSide(delivery_address);
            paymentLists.add(payment);
            //amount
            payment = new PaymentList();
            payment.setType(2);
            payment.setDetailLeftSide(getString(R.string.amount));
            // Amount and subtotal rows on delivery receipts both show the first payment's amount
            // minus serviceFeeValue.
            payment.setAmount(AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(transactionHistoryDetail.getResult().getPayment().get(0).getAmount()) - serviceFeeValue));
            payment.setDetailRightSide(payment.getAmount());
            paymentLists.add(payment);
            //subtotal
            payment = new PaymentList();
            payment.setType(8);
            payment.setDetailLeftSide(getString(R.string.subtotal));
            if (transactionType == 5) {
                payment.setAmount(AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(transactionHistoryDetail.getResult().getPayment().get(0).getAmount()) - serviceFeeValue));
            } else {
                payment.setAmount(AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(transactionHistoryDetail.getResult().getPayment().get(0).getAmount()) - serviceFeeValue));
            }
            payment.setDetailRightSide(payment.getAmount());
            paymentLists.add(payment);


        }

        //Payment Method
        payment = new PaymentList();
        payment.setType(0);
        if (transactionType == 5) {
            payment.setSection(getString(R.string.slide_mode_refund));
        } else {
            if (transactionHistoryDetail.getResult().getTransaction().getTransactionType().equalsIgnoreCase("Receive Salary")) {
                payment.setSection(getString(R.string.collection));
            } else {
                payment.setSection(getString(R.string.charges));
            }

        }

        paymentSectionTitle = payment.getSection();
        paymentLists.add(payment);

        //payment method
        try {
            // The payment-mode row is skipped when the first payment's mode name is empty or "NIL"
            // in any case; code EWA is shown as the brand wallet name instead of the mode name.
            if (!AppHelper.isEmptyString(transactionHistoryDetail.getResult().getPayment().get(0).getPaymentModeName()) &&
                    transactionHistoryDetail.getResult().getPayment().get(0).getPaymentModeName().compareToIgnoreCase("NIL") != 0) {
                payment = new PaymentList();
                payment.setType(2);
                if (transactionType == 5) {
                    payment.setDetailLeftSide(getString(R.string.slide_mode_refund));
                } else {
                    if (transactionHistoryDetail.getResult().getTransaction().getTransactionType().equalsIgnoreCase("Receive Salary")) {
                        payment.setDetailLeftSide(getString(R.string.remittance_collectionmode));
                    } else {
                        payment.setDetailLeftSide(getString(R.string.payment_mode));
                    }
                }
                if (transactionHistoryDetail.getResult().getPayment().get(0).getPaymentCode().equalsIgnoreCase("EWA")) {
                    payment.setDetailRightSide(getString(R.string.slide) + " Wallet");
                } else {
                    payment.setDetailRightSide(transactionHistoryDetail.getResult().getPayment().get(0).getPaymentModeName());
                }


                lastPaymentLine = payment.getDetailLeftSide() + " " + payment.getDetailRightSide();
                paymentLines.add(lastPaymentLine);
                paymentLists.add(payment);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A fee row appears only when a payment_fee item was present, since feeDesc stays null
        // otherwise.
        if (!AppHelper.isEmptyString(feeDesc)) {
            payment = new PaymentList();
            payment.setType(2);
            payment.setDetailLeftSide(getString(R.string.payment_mode_fee));
            payment.setDetailRightSide(feeDesc);

            lastPaymentLine = payment.getDetailLeftSide() + " " + payment.getDetailRightSide();
            paymentLines.add(lastPaymentLine);
            paymentLists.add(payment);
        }
        if (!AppHelper.isEmptyString(serviceFee)) {
            payment = new PaymentList();
            payment.setType(2);
            payment.setDetailLeftSide(getString(R.string.service_mode_fee));
            payment.setDetailRightSide(serviceFee);

            lastPaymentLine = payment.getDetailLeftSide() + " " + payment.getDetailRightSide();
            paymentLines.add(lastPaymentLine);

            // For type 5 the service-fee line still goes into the share text, but no row is added
            // to the list.
            if (transactionType != 5) {
                paymentLists.add(payment);
            }

        }
        // Delivery and "Receive Salary" receipts get no total-charges row or line. For type 5 the
        // line is recorded for sharing but the row is not added.
        if (transactionType != 7 && !transactionHistoryDetail.getResult().getTransaction().getTransactionType().equalsIgnoreCase("Receive Salary")) {
            try {
                //total charges
                payment = new PaymentList();
                payment.setType(8);
                payment.setDetailLeftSide(getString(R.string.total_charges));
                payment.setDetailRightSide(totalCharges);
                totalChargesLine = payment.getDetailLeftSide() + " " + payment.getDetailRightSide();
                if (transactionType != 5) {
                    paymentLists.add(payment);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The discount section needs a discount item and is never shown for types 5 and 1;
        // discountItem is always set whenever discount is non-empty.
        if (transactionType != 5 && transactionType != 1) {
            if (!AppHelper.isEmptyString(discount)) {
                payment = new PaymentList();
                payment.setType(0);
                payment.setSection(getString(R.string.discount));
                paymentLists.add(payment);

                payment = new PaymentList();
                payment.setType(2);
                payment.setDetailLeftSide(getString(R.string.discount_name));
                payment.setDetailRightSide(discountItem.getName());
                paymentLists.add(payment);

                payment = new PaymentList();
                payment.setType(8);
                payment.setDetailLeftSide(getString(R.string.total_discount));
                payment.setDetailRightSide(discount);
                paymentLists.add(payment);
            }
        }


        // Empty type 0 rows with a white background act as spacers between blocks below.
        payment = new PaymentList();
        payment.setType(0);
        payment.setSection("");
        payment.setNeedChangeBackground(true);
        payment.setColor(getResources().getColor(android.R.color.white));
        paymentLists.add(payment);

        // The total row, type 12, shows the first payment's amount. Its label is "Total Amount"
        // for type 5 and for type 6 refunds, and the total-payable string otherwise.
        payment = new PaymentList();
        payment.setType(12);

        if (transactionType == 5) {
            payment.setDetailLeftSide("Total Amount");
        } else if (transactionType == 6) {
            if (transactionHistoryDetail.getResult().getTransaction().getTransactionType().equalsIgnoreCase("Refund")) {
                payment.setDetailLeftSide("Total Amount");
            } else {
                payment.setDetailLeftSide(getString(R.string.total_payable));
            }

        } else {
            payment.setDetailLeftSide(getString(R.string.total_payable));
        }
        if (transactionType == 5) {

            payment.setDetailRightSide(AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(transactionHistoryDetail.getResult().getPayment().get(0).getAmount())));
        } else {

            payment.setDetailRightSide(AppUtils.formatCurrency(transactionItem.getThisCountryCurrency().getLanguageCode(), transactionItem.getThisCountryCurrency().getCountryCode(), transactionItem.getThisCountryCurrency().getCurrencyCode(), Double.parseDouble(transactionHistoryDetail.getResult().getPayment().get(0).getAmount())));
        }

        totalPayableLine = payment.getDetailLeftSide() + " " + payment.getDetailRightSide();
        paymentLists.add(payment);
        try {
            String bankdetail = "";
            String refundId = "";
            JSONArray bankdetailJson = null;
            // Only the last title/value pair of description1 survives the loop, because each
            // iteration overwrites bankdetail.
            bankdetail = transactionHistoryDetail.getResult().getPayment().get(0).getDescription1();
            if (!AppHelper.isEmptyString(bankdetail)) {
                bankdetailJson = new JSONArray(bankdetail);
                bankdetail = "";
                for (int i = 0; i < bankdetailJson.length(); i++) {
                    JSONObject json = bankdetailJson.getJSONObject(i);
                    bankdetail = json.getString("title").toString() + " " + json.getString("value").toString();
                }
            }
            // description2 keeps the last "value" in its array. For example, [{"value":"R7"}]
            // gives "R7", while "[]" parses to an empty array, leaves refundId as "[]", and the
            // check below then omits the ID line.
            refundId = transactionHistoryDetail.getResult().getPayment().get(0).getDescription2();
            if (!AppHelper.isEmptyString(refundId)) {
                bankdetailJson = new JSONArray(refundId);
                for (int i = 0; i < bankdetailJson.length(); i++) {
                    JSONObject json = bankdetailJson.getJSONObject(i);
                    refundId = json.getString("value").toString();
                }
            }

            payment = new PaymentList();
            payment.setType(0);
            payment.setSection("");
            payment.setNeedChangeBackground(true);
            payment.setColor(getResources().getColor(android.R.color.white));
            paymentLists.add(payment);
            // The bank-detail note row only appears for types other than 5, 6, 1 and 7, with a
            // non-empty payment code that does not contain "BT".
            if (!AppHelper.isEmptyString(paymentCode) && transactionType != 5 &&
                    transactionType != 6 &&
                    transactionType != 1 &&
                    transactionType != 7 &&
                    !paymentCode.contains("BT")) {
                payment = new PaymentList();
                payment.setType(10);
                if (!AppHelper.isEmptyString(refundId) && !refundId.equalsIgnoreCase("[]")) {
                    payment.setSection(bankdetail + "\nID : " + refundId);

                } else {
                    payment.setSection(bankdetail);
                }
                paymentLists.add(payment);
                payment = new PaymentList();
                payment.setType(0);
                payment.setSection("");
                payment.setNeedChangeBackground(true);
                payment.setColor(getResources().getColor(android.R.color.white));
                paymentLists.add(payment);
            }
            // Refund receipts end with a fixed refund note followed by a spacer.
            if (transactionType == 5) {
                payment = new PaymentList();
                payment.setType(10);
                payment.setSection(getString(R.string.refund_note_));
                paymentLists.add(payment);

                payment = new PaymentList();
                payment.setType(0);
                payment.setSection("");
                payment.setNeedChangeBackground(true);
                payment.setColor(getResources().getColor(android.R.color.white));
                paymentLists.add(payment);
            }
            String footer = transactionHistoryDetail.getResult().getReceipt_footer();
            // The receipt footer, type 13, is added when the server sends a non-empty value other
            // than "[]".
            if (!AppHelper.isEmptyString(footer) && !footer.equalsIgnoreCase("[]")) {
                payment = new PaymentList();
                payment.setType(13);
                payment.setSection(footer);
                paymentLists.add(payment);

                payment = new PaymentList();
                payment.setType(0);
                payment.setSection("");
                payment.setNeedChangeBackground(true);
                payment.setColor(getResources().getColor(android.R.color.white));
                paymentLists.add(payment);
            }

            // For type 1 the provider response is parsed as JSON of the form
            // {"voucher":{"pin":...}}. A non-JSON response throws, is caught below, and only ends
            // this block; the list is still shown.
            if (transactionType == 1) {
                String response = transactionHistoryDetail.getResult().getProviderResponse().getResponse();
                JSONObject responseJson = new JSONObject(response);
                String pin = null;
                if (responseJson.has("voucher")) {
                    JSONObject voucherJson = responseJson.getJSONObject("voucher");
                    if (voucherJson.has("pin"))
                        pin = voucherJson.getString("pin");
                }
                if (!AppHelper.isEmptyString(pin)) {
                    payment = new PaymentList();
                    payment.setType(10);
                    payment.setSection(getString(R.string.to_active_topup_amount) + " " + pin);
                    paymentLists.add(payment);

                    payment = new PaymentList();
                    payment.setType(0);
                    payment.setSection("");
                    payment.setNeedChangeBackground(true);
                    payment.setColor(getResources().getColor(android.R.color.white));
                    paymentLists.add(payment);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The adapter is created only after every row is in paymentLists; the click listener
        // attached below does nothing.
        adapter = new PaymentListAdapter(getActivity(), paymentLists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Runs last because it reads every summary field set above.
        buildReceiptText();
    }

    /**
     * Layout: receiptText, a blank line, sectionTitle and item lines (if any), the subtotal label,
     * then paymentSectionTitle, payment lines and the total-charges line (if any payment lines
     * exist), and finally a blank line and the total line.
     */
    private String buildReceiptText() {
        String text = AppHelper.isEmptyString(receiptText) ? "" : receiptText + "\n";
        if (!shareLines.isEmpty()) {
            text += "\n" + sectionTitle + "\n";
            for (String line : shareLines) {
                text += line + "\n";
            }
        }
        // Only the subtotal label is stored in subtotalLine, so the shared text carries the word
        // without its amount.
        text += subtotalLine + "\n";
        if (!paymentLines.isEmpty()) {
            text += "\n" + paymentSectionTitle + "\n";
            for (String line : paymentLines) {
                text += line + "\n";
            }
            text += totalChargesLine + "\n";
        }
        text += "\n" + totalPayableLine;
        return text;
    }

    @Override
    public void onRefresh() {
        // The base refresh runs first; then backToTransactions decides between jumping to the
        // transactions tab and an ordinary back press.
        super.onRefresh();
        if (backToTransactions) {
            // The host's navigation stack is reset before the "GO_TO_TRANSACTIONS_TRIGGERED"
            // broadcast is sent through the host's activity.
            transactionHost.resetNavigationStack();
            Intent intent = new Intent("GO_TO_TRANSACTIONS_TRIGGERED");
            transactionHost.getActivity().sendBroadcast(intent);
        } else {
            // The inherited handleBackPress flag is cleared before the back press is delegated to
            // the host activity.
            handleBackPress = false;
            getHostActivity().onBackPressed();
        }
    }
}
