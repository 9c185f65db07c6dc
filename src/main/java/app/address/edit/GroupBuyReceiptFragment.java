/*
 * Shows the receipt for one group-buy transaction, fetched by transaction id and drawn as a list
 * of rows. onViewCreated binds the views, loads the country, province and city lists from
 * AppPreferences on a background thread, and then, if a network is available, loadData fires a GET
 * through ReceiptLoader. A successful response whose status code is 9092 goes to buildReceiptList.
 * That method turns the parsed GroupBuyReceipt into GroupBuyList rows for a QuickPaymentAdapter
 * and also fills the plain-text fields that buildShareText joins. setTransactionId must be called
 * before the view is created, because the request reads transactionId for its parameter and its
 * cache key.
 */
package app.address.edit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.R;
import app.slide.transactions.TransactionsTabFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.GroupBuyList;
import com.obnomex.slide.userapp.model.campaigncheckout.CampaignCheckout;
import com.obnomex.slide.userapp.model.city.City;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.countrylist.CountryList;
import com.obnomex.slide.userapp.model.groupbuyreceipt.GroupBuyReceipt;
import com.obnomex.slide.userapp.model.groupbuyreceipt.Item;
import com.obnomex.slide.userapp.model.groupbuyreceipt.Item_;
import com.obnomex.slide.userapp.model.groupbuyreceipt.ShippingAddress;
import com.obnomex.slide.userapp.model.groupbuyreceipt.Transaction;
import com.obnomex.slide.userapp.model.groupbuyreceipt.TransactionItem;
import com.obnomex.slide.userapp.model.province.Province;
import com.obnomex.slide.userapp.model.province.ProvinceList;

import java.util.ArrayList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Receipt screen built on PasswordVerifyFragment; its state lives in fields that buildReceiptList
 * fills from one response.
 */
public class GroupBuyReceiptFragment extends PasswordVerifyFragment {

    private View rootView;
    private Toolbar toolbar;
    private LoadingCompound loadingView;
    private ListView listView;
    /**
     * Rows handed to the adapter; buildReceiptList recreates this list on each build.
     */
    private ArrayList<GroupBuyList> receiptItems;
    private CountryCurrency countryCurrency;
    /**
     * The currency entry whose code matches the transaction's currency code; every amount on the
     * receipt is formatted with its language, country and currency codes.
     */
    private Result currencyResult;
    private GroupBuyReceipt receipt;

    /**
     * These three lists are filled by the background task in onViewCreated and are read only when
     * the shipping address is resolved; if any is null, the address section is left out.
     */
    private CountryList countryList;
    private Province provinceList;
    private City cityList;
    /**
     * Plain-text copies of receipt parts, set while rows are built and joined by buildShareText; a
     * section whose field stays empty is skipped there.
     */
    String summaryText;
    String headerText;
    String deliveryText;
    String itemsText;
    String discountText;
    String itemsSectionTitle;
    String chargesText;
    String chargesSectionTitle;
    /**
     * Overwritten by each charge row; every value it takes is also appended to chargeLines.
     */
    String lastChargeLine;
    String totalChargesLine;
    String discountSectionTitle;
    String discountNameLine;
    String totalDiscountLine;
    /**
     * Sent as the transactionID parameter and appended to the cache key, so each transaction is
     * cached on its own.
     */
    private String transactionId;
    String footerText = null;
    /**
     * Appended to during buildReceiptList and not cleared there; buildShareText prints a section
     * only when its list is non-empty.
     */
    ArrayList<String> itemLines = new ArrayList<>();
    ArrayList<String> chargeLines = new ArrayList<>();
    /**
     * Passed to the toolbar setup so that the toolbar's back button does the same as the host
     * activity's back handling.
     */
    View.OnClickListener backClickListener23 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getHostActivity().onBackPressed();
        }
    };


    /**
     * Request callback pair: onRequestStart shows the spinner, and onResponse hides it and then
     * either builds the receipt or shows an error.
     */
    private class ReceiptLoader extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse res) {
            // Hidden before branching, so both outcomes leave the spinner off; a null response
            // leaves the screen with no rows and no error.
            loadingView.hideLoading();
            if (res != null) {
                    try {
                        // The error text is prepared before parsing so every failure below can
                        // show it; when it reads "null" it is replaced by the unable-to-find
                        // string resource.
                        String res_str = AppUtils.getErrorMessage(getActivity(), res);
                        if (res_str.equalsIgnoreCase("null") || res_str == null) {
                            res_str = getActivity().getString(R.string.slide_err_unable_to_find);
                        }
                        final Gson gson = new GsonBuilder().create();

                        try {

                            // A malformed body throws here and lands in the inner catch, the same
                            // as a wrong status.
                            receipt = gson.fromJson(res.body, GroupBuyReceipt.class);
                            // any status other than 9092 is treated as a failed lookup
                            if(receipt.getStatusCode()==9092){
                            }else{
                                // Throwing sends a status mismatch into the inner catch; that
                                // catch shows res_str and not this exception's message.
                                throw new Exception(getResources().getString(R.string.show_error));
                            }

                            // Anything thrown while building, such as no matching currency or a
                            // non-numeric amount, is also caught below and shown as the error.
                            buildReceiptList(receipt);

                        } catch (Exception e) {
                            // An empty res_str still shows the error state, just with no message.
                            if (!AppHelper.isEmptyString(res_str)) {
                                loadingView.showError("", res_str);
                            } else {
                                loadingView.showError("", "");
                            }
                        }
                    } catch (Exception e) {

                        // Used when something throws outside the inner try; it shows the message
                        // taken from the default error response.
                        loadingView.showError("", AppUtils.getErrorMessage(getActivity(), AppUtils.getDefaultErrorResponse(getActivity())));
                    }
            }
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }
    }


    /**
     * Only request code 101 is handled; any other value does nothing.
     */
    private void requestData(int what) {
        if (what == 101) {
            ReceiptLoader loader = new ReceiptLoader();
            loader.setUrl(getApiConfig().getMerchantTransactionDetailRefIdUrl(), getHostActivity());
            loader.setHeaders(AppUtils.getHeaders(getActivity()));
            loader.setMethod("get");
            loader.setContext(getActivity());
            // The key includes the transaction id, and the lifetime is 365 * 24 * 60 * 60 =
            // 31,536,000, the number of seconds in a 365-day year.
            loader.setCache(getActivity(), true, "getGroupBuyTrxDetail" + transactionId, 365 * 24 * 60 * 60);
            // A null id is sent as-is when setTransactionId was never called.
            loader.addParam("transactionID", transactionId);
            loader.execute();
        }
    }

    /**
     * Joins the text fields into one multi-line string in this order: summary, header, delivery,
     * items, discount, item lines, charge text, charge lines with their total, discount section,
     * footer. For example, if chargeLines holds one entry "Delivery 5.00", the charges block is a
     * blank line, the charges title, "Delivery 5.00" and then totalChargesLine.
     */
    private String buildShareText() {
        StringBuilder textBuilder = new StringBuilder();

        if (!AppHelper.isEmptyString(summaryText)) {
            textBuilder.append(summaryText).append("\n");
        }

        // headerText is appended even when null, unlike the guarded fields, and StringBuilder
        // writes a null String as the text "null".
        textBuilder.append("\n").append(headerText).append("\n");

        if (!AppHelper.isEmptyString(deliveryText)) {
            textBuilder.append(deliveryText).append("\n");
        }

        textBuilder.append("\n").append(itemsText).append("\n");

        if (!AppHelper.isEmptyString(discountText)) {
            textBuilder.append(discountText).append("\n");
        }

        if (!itemLines.isEmpty()) {
            textBuilder.append("\n").append(itemsSectionTitle).append("\n");
            for (String item : itemLines) {
                textBuilder.append(item).append("\n");
            }
        }

        textBuilder.append(chargesText).append("\n");

        // The total-charges line is written only inside this block, so it is left out when no
        // charge row was added.
        if (!chargeLines.isEmpty()) {
            textBuilder.append("\n").append(chargesSectionTitle).append("\n");
            for (String charge : chargeLines) {
                textBuilder.append(charge).append("\n");
            }
            textBuilder.append(totalChargesLine).append("\n");
        }

        // discountNameLine is set only when a discount item was found, so it decides whether the
        // whole discount block appears.
        if (!AppHelper.isEmptyString(discountNameLine)) {
            textBuilder.append("\n").append(discountSectionTitle).append("\n");
            textBuilder.append(discountNameLine).append("\n");
            textBuilder.append(totalDiscountLine).append("\n");
        }

        // The footer comes last and has no trailing newline.
        textBuilder.append("\n").append(footerText);

        return textBuilder.toString();
    }

    private void loadData() {
        // The currency list must be in place before the response arrives, because buildReceiptList
        // searches it first.
        countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
        AppPreferences.getInstance(getActivity()).getUserLogin();
        requestData(101);
    }

    /**
     * Builds the rows in a fixed order: summary, item header, campaign items, subtotal, shipping
     * address, message to recipient, note to seller, charges header, charge rows, payment mode,
     * total charges, discount section, total payable, thank-you, and an optional footer. It then
     * installs the adapter. Each row carries a numeric type, and optional sections are skipped,
     * mostly by catching the exception thrown when their data is absent.
     */
    private void buildReceiptList(GroupBuyReceipt receipt) {
        receiptItems = new ArrayList<>();
        Transaction transactions = receipt.getResult().getTransaction();
        // There is no break, so the last case-insensitive match wins. If nothing matches,
        // currencyResult keeps its earlier value, which is null on a first build, so the first
        // formatting call throws and ReceiptLoader shows its error.
        for (Result r : countryCurrency.getResult()) {
            if (r.getCode().compareToIgnoreCase(receipt.getResult().getTransaction().getCountryCurrencyCode()) == 0) {
                currencyResult = r;
            }
        }

        // One slot per fee type: text_ holds the formatted amount, val_ the raw number and desc_
        // the label. A later item of the same type overwrites an earlier one.
        String text_tax_cur = null;
        String text_disc_cur = null;
        String text_del_cur = null;
        String text_corp_cur = null, text_payment_cur = null;
        double val_tax_cur = 0;
        double val_payment_cur = 0;
        double val_disc_cur = 0;
        double val_del_cur = 0;
        double val_corp_cur = 0;
        String discountName=null;

        String desc_del_cur = null, desc_tax_cur = null;
        // Fee items are sorted by case-insensitive itemType, and types not listed here are
        // ignored. This loop has no try, so a non-numeric netAmount aborts the whole build.
        for (Item x : transactions.getItems()) {

            if (x.getItemType().compareToIgnoreCase("corporate_service") == 0) {
                AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), Double.parseDouble(x.getNetAmount()));
                Double.parseDouble(x.getNetAmount());
                if(!AppHelper.isEmptyString(x.getDescription())) {
                    x.getDescription();
                }
            } else if (x.getItemType().compareToIgnoreCase("payment_fee") == 0) {
                text_payment_cur = AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), Double.parseDouble(x.getNetAmount()));
                val_payment_cur = Double.parseDouble(x.getNetAmount());
            }

            else if (x.getItemType().compareToIgnoreCase("corporate_service_fee") == 0) {
                text_corp_cur = AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), Double.parseDouble(x.getNetAmount()));
                val_corp_cur = Double.parseDouble(x.getNetAmount());

            }
            else if (x.getItemType().compareToIgnoreCase("discount") == 0) {
                // The discount's description is kept as the discount name shown in the discount
                // section.
                discountName= x.getDescription();
                text_disc_cur = AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), Double.parseDouble(x.getNetAmount()));
                val_disc_cur = Double.parseDouble(x.getNetAmount());
            }

            else if (x.getItemType().compareToIgnoreCase("delivery") == 0) {
                // The delivery item's description becomes the label of the delivery charge row.
                desc_del_cur = x.getDescription();
                text_del_cur = AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), Double.parseDouble(x.getNetAmount()));
                val_del_cur = Double.parseDouble(x.getNetAmount());
            }
            else if (x.getItemType().compareToIgnoreCase("gst") == 0) {
                // The gst item's description becomes the label of the tax charge row.
                desc_tax_cur = x.getDescription();
                text_tax_cur = AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), Double.parseDouble(x.getNetAmount()));
                val_tax_cur = Double.parseDouble(x.getNetAmount());
            }
        }

        // Total charges add corporate service, payment, delivery and tax, and leave out the
        // discount. For example, delivery 5.00 + gst 0.35 + payment 1.00 = 6.35. Amounts whose
        // rows are hidden because they are not positive are still added.
        String total_text_cur = AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), val_corp_cur + val_payment_cur + val_del_cur + val_tax_cur);
        GroupBuyList item0 = new GroupBuyList();
        item0.setType(4);
        // The transaction's own total is used here and again for the total-payable row; it is not
        // recomputed from the items.
        String totalPayAmt = AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), receipt.getResult().getTransaction().getTotalAmount());
        item0.setAmount(totalPayAmt);
        item0.setTrxid(getString(R.string.transactionid) + " " + transactions.getTransactionID());
        // createdAt is parsed with the pattern "yyyy-MM-dd HH:mm:ss", reformatted as "dd MMM yyyy,
        // h:mm a" and then converted to a local-time string in the same pattern.
        item0.setTrxdate(AppUtils.toLocalDateString(AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(transactions.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a"));
        // Mirrors the summary row as text for sharing.
        summaryText = item0.getAmount() + "\n" + item0.getRemitId() + "\n" + item0.getTrxid() + "\n" + item0.getTrxdate();
        receiptItems.add(item0);

        GroupBuyList item2 = new GroupBuyList();
        item2.setType(0);
        item2.setSection(getString(R.string.item_description));

        receiptItems.add(item2);

        // The subtotal adds the net amounts of campaign items only; for example, nets of 10.00 and
        // 4.50 give 14.50.
        double amount = 0;
        for (TransactionItem item : receipt.getResult().getTransactionItems()) {
            String delivery = "";
            // Only items of type "campaign" get a row, and other transaction items are skipped.
            if (item.getItemType().equalsIgnoreCase("campaign")) {
                try {
                    // Finds the delivery mode name by matching a delivery-info item's refItemId to
                    // this item's id. The first match wins, and with no match delivery stays "". A
                    // failing entry is logged and skipped, while missing delivery info skips the
                    // whole item.
                    for (Item_ itemname : receipt.getResult().getDeliveryInfo().getItem()) {
                        try {
                            if (itemname.getRefItemId().equalsIgnoreCase(item.getId())) {
                                delivery = itemname.getDeliveryModeName();

                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GroupBuyList item3 = new GroupBuyList();
                    item3.setType(18);
                    item3.setTvQuantity(item.getQuantity());
                    item3.setTvItem(item.getName());
                    item3.setTvDesc(item.getDescription() + "\n" + delivery);
                    // The row shows the unit price, whereas the subtotal below adds the net
                    // amount.
                    String tvPriceQty = AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), Double.parseDouble(item.getUnitPrice()));
                    item3.setTvPrice(tvPriceQty);
                    receiptItems.add(item3);
                    // A failure before the add drops the row. A failure while parsing the net
                    // amount here keeps the row but leaves it out of the subtotal.
                    amount = amount + Double.parseDouble(item.getNetAmount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String subToalBalance = AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), amount);
        GroupBuyList itemSubtotal = new GroupBuyList();
        itemSubtotal.setType(2);
        itemSubtotal.setDetailLeftSide(getString(R.string.subtotal));
        itemSubtotal.setDetailRightSide(subToalBalance);
        receiptItems.add(itemSubtotal);

        try {
            // Any exception in this block leaves out the shipping-address section entirely,
            // including null location lists.
            GroupBuyList item123 = new GroupBuyList();
            item123.setType(1);

            ShippingAddress address = receipt.getResult().getDeliveryInfo().getShippingAddress();
            String countryName = null;
            String countryCode = null;
            // Case-insensitive match on the address country code; the first hit wins. With no hit,
            // countryCode stays null, and the province comparison below then throws, which drops
            // the section.
            for (com.obnomex.slide.userapp.model.countrylist.Result cl : countryList.getResult()) {
                if (cl.getCode().equalsIgnoreCase(address.getCountryCode())) {
                    countryName = cl.getName();
                    countryCode = cl.getCode();
                    break;
                }
            }
            String provinceName = null;
            String provinceCode = null;
            // The break leaves only the inner loop, so later country entries are still scanned.
            for (com.obnomex.slide.userapp.model.province.Result provinceList1 : provinceList.getResult()
                    ) {
                if (provinceList1.getCountryCode().compareToIgnoreCase(countryCode) == 0) {
                    for (ProvinceList provinceList2 : provinceList1.getProvinceList()) {
                        if (provinceList2.getCode().compareToIgnoreCase(address.getProvince()) == 0) {
                            provinceName = provinceList2.getName();
                            provinceCode = provinceList2.getCode();
                            break;
                        }
                    }
                }
            }
            String cityName = null;
            // Cities are matched under the address's province code, not the resolved provinceCode,
            // and the break again leaves only the inner loop.
            for (com.obnomex.slide.userapp.model.city.Result provinceList1 : cityList.getResult()) {
                if (provinceList1.getProvinceCode().compareToIgnoreCase(address.getProvince()) == 0) {

                    for (CityList cityList1 : provinceList1.getCityList()) {
                        if (cityList1.getCode().compareToIgnoreCase(address.getCity()) == 0) {
                            cityName = cityList1.getName();
                            break;
                        }

                    }
                }
            }

            // Parts are joined as street, province, city, country and postal code; a name that was
            // not resolved shows as "null" through string concatenation.
            String shipstr = address.getAddress() + ", " + provinceName + ", " + cityName + ", " + countryName + " " + address.getPostalCode();
            // The left side has three lines: recipient name, "+" plus dialing code and mobile
            // number, then the address.
            item123.setDetailLeftSide(address.getName() + "\n" + "+" + address.getDialingCode() + " " + address.getMobileNumber() + "\n" + shipstr);
            item123.setDetailRightSide("");
            try {
                // self-collection ("SC") orders have no shipping address section
                if (!receipt.getResult().getDeliveryInfo().getItem().get(0).getDeliveryModeCode().contains("SC")) {
                    GroupBuyList item10 = new GroupBuyList();
                    item10.setType(0);
                    item10.setSection(getString(R.string.shipping_address));
                    receiptItems.add(item10);
                    receiptItems.add(item123);

                }

            } catch (Exception e) {
                // Reached when the delivery item list is missing or empty. The section is then
                // shown if the assembled address string is not empty.
                try {
                    if (!AppHelper.isEmptyString(shipstr)) {
                        GroupBuyList item10 = new GroupBuyList();
                        item10.setType(0);
                        item10.setSection(getString(R.string.shipping_address));
                        receiptItems.add(item10);
                        receiptItems.add(item123);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // toString on a missing remark throws, which silently leaves out the
            // message-to-recipient section, header included.
            String rt = receipt.getResult().getDeliveryInfo().getDelivery().getRemarks().toString();

            GroupBuyList item4 = new GroupBuyList();
            item4.setType(0);
            item4.setSection(getString(R.string.message_to_recipient));

            receiptItems.add(item4);


            GroupBuyList item5 = new GroupBuyList();
            item5.setType(1);
            item5.setDetailLeftSide(rt);
            item5.setDetailRightSide("");

            receiptItems.add(item5);
        } catch (Exception e) {

        }
        try {
            // Same pattern for the transaction remark: no remark means no note-to-seller section.
            String note = receipt.getResult().getTransaction().getRemark().toString();

            GroupBuyList item4 = new GroupBuyList();
            item4.setType(0);
            item4.setSection(getString(R.string.note_to_seller));

            receiptItems.add(item4);


            GroupBuyList item5 = new GroupBuyList();
            item5.setType(1);
            receipt.getResult().getDeliveryInfo();
            item5.setDetailLeftSide(note);
            item5.setDetailRightSide("");

            receiptItems.add(item5);
        } catch (Exception e) {

        }
        // The charges header is always added, even if no charge row follows, and its title is kept
        // for the share text.
        GroupBuyList chargesHeader = new GroupBuyList();
        chargesHeader.setType(15);
        chargesHeader.setSection(getResources().getString(R.string.charges));
        chargesSectionTitle = chargesHeader.getSection();


        receiptItems.add(chargesHeader);


        try {

            // Shown only when a delivery item was found and its amount is positive; its "label
            // amount" text also goes to chargeLines.
            if (!AppHelper.isEmptyString(text_del_cur) && val_del_cur > 0) {

                GroupBuyList item10 = new GroupBuyList();
                item10.setType(1);
                item10.setDetailLeftSide(desc_del_cur);
                item10.setDetailRightSide(text_del_cur);

                lastChargeLine = item10.getDetailLeftSide() + " " + item10.getDetailRightSide();
                chargeLines.add(lastChargeLine);


                receiptItems.add(item10);
            }

        } catch (Exception e) {

        }
        try {
            // Tax row under the same rule as delivery: the gst item must exist and its amount must
            // be positive.
            if (!AppHelper.isEmptyString(text_tax_cur) && val_tax_cur > 0) {

                GroupBuyList item10 = new GroupBuyList();
                item10.setType(1);
                item10.setDetailLeftSide(desc_tax_cur);
                item10.setDetailRightSide(text_tax_cur);

                lastChargeLine = item10.getDetailLeftSide() + " " + item10.getDetailRightSide();
                chargeLines.add(lastChargeLine);


                receiptItems.add(item10);
            }

        } catch (Exception e) {

        }

        // The row uses the first payment entry, and its right side ends up as that entry's mode
        // name. An empty or missing payment list is logged and the row is omitted.
        try {
            GroupBuyList item234 = new GroupBuyList();
            item234.setType(1);
            item234.setDetailLeftSide(getResources().getString(R.string.payment_mode));


            if (receipt.getResult().getPayment().get(0).getPaymentCode().equalsIgnoreCase("EWA"))
                item234.setDetailRightSide(getString(R.string.app_name) + " Wallet");
            else item234.setDetailRightSide(receipt.getResult().getPayment().get(0).getPaymentModeName());

            item234.setDetailRightSide(receipt.getResult().getPayment().get(0).getPaymentModeName());

            receiptItems.add(item234);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Payment fee row, under the positive-amount rule, placed right after the payment mode
        // row.
        if (!AppHelper.isEmptyString(text_payment_cur) && val_payment_cur > 0) {

            GroupBuyList item11 = new GroupBuyList();
            item11.setType(1);
            item11.setDetailLeftSide(getString(R.string.payment_mode_fee));
            item11.setDetailRightSide(text_payment_cur);

            lastChargeLine = item11.getDetailLeftSide() + " " + item11.getDetailRightSide();
            chargeLines.add(lastChargeLine);
            receiptItems.add(item11);
        }

        try {
            // Corporate service fee row, under the same positive-amount rule.
            if (!AppHelper.isEmptyString(text_corp_cur) && val_corp_cur > 0) {


                GroupBuyList item11 = new GroupBuyList();
                item11.setType(1);
                item11.setDetailLeftSide(getString(R.string.service_mode_fee));
                item11.setDetailRightSide(text_corp_cur);

                lastChargeLine = item11.getDetailLeftSide() + " " + item11.getDetailRightSide();
                chargeLines.add(lastChargeLine);
                receiptItems.add(item11);

            }

        } catch (Exception lastEx) {

        }

        // Always added, and it shows the sum computed before the rows were built.
        GroupBuyList itemTotalCharges = new GroupBuyList();
        itemTotalCharges.setType(2);
        itemTotalCharges.setDetailLeftSide(getString(R.string.total_charges));
        itemTotalCharges.setDetailRightSide(total_text_cur);
        totalChargesLine = itemTotalCharges.getDetailLeftSide() + " " + itemTotalCharges.getDetailRightSide();
        receiptItems.add(itemTotalCharges);

        // The discount section appears only when a discount item was seen; its total is formatted
        // again from the raw value.
        if (!AppHelper.isEmptyString(text_disc_cur)) {

            GroupBuyList itemDiscount = new GroupBuyList();
            itemDiscount.setType(16);
            itemDiscount.setSection(getResources().getString(R.string.discount));

            receiptItems.add(itemDiscount);
            discountSectionTitle = itemDiscount.getSection();

            GroupBuyList item89 = new GroupBuyList();
            item89.setType(1);
            item89.setDetailLeftSide(getString(R.string.discount_name));
            item89.setDetailRightSide(discountName);

            discountNameLine = item89.getDetailLeftSide() + " " + item89.getDetailRightSide();

            receiptItems.add(item89);

            GroupBuyList item8 = new GroupBuyList();
            item8.setType(2);
            item8.setDetailLeftSide(getString(R.string.total_discount));
           String itemDiscountText= AppUtils.formatCurrency(currencyResult.getLanguageCode(), currencyResult.getCountryCode(), currencyResult.getCurrencyCode(), val_disc_cur);
            item8.setDetailRightSide(itemDiscountText);

            totalDiscountLine = item8.getDetailLeftSide() + " " + item8.getDetailRightSide();
            receiptItems.add(item8);
        }

        // Final highlighted row showing the same total as the summary row.
        GroupBuyList itemTotalPayable = new GroupBuyList();
        itemTotalPayable.setType(17);
        itemTotalPayable.setDetailLeftSide(getResources().getString(R.string.total_payable));
        itemTotalPayable.setDetailRightSide(totalPayAmt);
        itemTotalPayable.setNeedChangeBackground(true);
        itemTotalPayable.setColor(R.color.pink);

        receiptItems.add(itemTotalPayable);

        GroupBuyList itemThankYou = new GroupBuyList();
        itemThankYou.setType(7);
        itemThankYou.setTextdetail(Html.fromHtml(getResources().getString(R.string.thank_you)));

        receiptItems.add(itemThankYou);


        // A footer is shown only when it is non-empty and is not the literal text "[]", and it is
        // followed by a blank separator row.
        String receipt_footer = receipt.getResult().getReceipt_footer();
        if (!AppHelper.isEmptyString(receipt_footer) && !receipt_footer.equalsIgnoreCase("[]")) {

            GroupBuyList itemFooter = new GroupBuyList();
            itemFooter.setType(7);
            itemFooter.setColor(android.R.color.darker_gray);
            itemFooter.setTextdetail(new SpannableString(receipt_footer));

            receiptItems.add(itemFooter);

           GroupBuyList separatorItem = new GroupBuyList();
            separatorItem.setType(0);
            separatorItem.setSection("");
            separatorItem.setNeedChangeBackground(true);
            separatorItem.setColor(getResources().getColor(android.R.color.white));

            receiptItems.add(separatorItem);

        }


        // A new adapter over the whole list replaces any earlier one.
        QuickPaymentAdapter adapter = new QuickPaymentAdapter(getActivity(), receiptItems);
        listView.setAdapter(adapter);
         buildShareText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is kept because initViews looks up every child view through it.
        rootView = inflater.inflate(R.layout.receiptgroupbuyfragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the task runs, since onPostExecute and the request both use
        // loadingView.
        initViews();
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The location lists are read off the main thread. A failure is logged and leaves
                // them null, which later removes only the shipping-address section.
                try {
                    countryList = AppPreferences.getInstance(getActivity()).getCountryList();
                    provinceList = AppPreferences.getInstance(getActivity()).getProvinceList();
                    cityList = AppPreferences.getInstance(getActivity()).getCityList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Connectivity is checked after the lists are loaded; when offline, the
                // no-connection error is shown and no request is sent.
                if (AppHelper.isNetworkAvailable(getActivity())) {
                    loadData();
                } else {
                    loadingView.showError("", getString(R.string.no_connection));
                }
            }
        });

    }

    public void onCampaignCheckout(CampaignCheckout checkout) {

    }

    public void onTransactionSelected(HomeTabFragment tabFragment) {

    }

    public void onPaymentSelected(TransactionsTabFragment tabFragment) {

    }

    /**
     * Needs rootView from onCreateView; it binds the toolbar with the back listener, the loading
     * view and the list.
     */
    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener23, this, false);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);

        listView = (ListView) rootView.findViewById(R.id.listv);
    }

    /**
     * Must be called before onViewCreated's task finishes, since loadData reads this value to
     * build the request.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

}
