/*
 * Feeds a sectioned list of bank transfer requests. Each section is one BankTransferStatus with a
 * year header, and each row is one of its Result entries. For each row, getRowView first picks the
 * matching country currency into selectedResult. It then fills a recycled row with status icons
 * and text, the local creation time, a reference line, the formatted amount, the bank name and the
 * request id. matchCurrency and getRowView share selectedResult, so the match must run before the
 * amount is formatted. Row clicks, and each drawing of the very last row, are reported to the
 * ViewEventListener passed in.
 */
package app.banktransfer.status;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.dialog.ViewEventListener;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.model.banktransferstatus.BankTransferStatus;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;

import java.util.ArrayList;

import org.joda.time.DateTime;

import pasca.common.lib.helper.AppHelper;

public class TransferStatusAdapter extends
        com.applidium.headerlistview.SectionAdapter {
    private ArrayList<BankTransferStatus> statuses;
    private Activity activity;
    private double amount;
    private ViewEventListener listener;
    private CountryCurrency countryCurrency;
    private Result selectedResult;


    public TransferStatusAdapter(Activity mainActivity, ArrayList<BankTransferStatus> statuses, ViewEventListener listener) {
        this.activity = mainActivity;
        this.statuses = statuses;
        this.listener = listener;
        // The currency list is read from AppPreferences once, here. Rows whose currency code
        // appears in it get locale-aware amounts.
        countryCurrency = AppPreferences.getInstance(mainActivity).getCurrencyList();
        AppPreferences.getInstance(mainActivity).getUserLogin();



    }


    private void matchCurrency(CountryCurrency countryCurrency , int groupPosition, int childPosition) {

        Result resultCountryCurrency = new Result();
        // Every currency is scanned. The last entry whose code matches the row's country currency
        // code, ignoring case, wins. With no match, selectedResult is null.
        selectedResult = null;
        for (int i  = 0; i < this.countryCurrency.getResult().size(); i++) {
            if (statuses.get(groupPosition).getResult().get(childPosition).getCountryCurrencyCode().equalsIgnoreCase(this.countryCurrency.getResult().get(i).getCode())) {
                selectedResult = this.countryCurrency.getResult().get(i);
            }
        }
    }
    public BankTransferStatus getStatusForSection(int section) {

        return statuses.get(section);

    }

    /**
     * One holder class serves both kinds of view, each tagged on its own inflated layout. Header
     * views use only headerDate, and row views use the other fields.
     */
    private class RowHolder {
        ImageView processingIcon;
        ImageView statusIcon;
        ImageView cancelIcon;
        TextView statusText;
        TextView initiateDate;
        TextView aliasText;
        TextView amountText;
        TextView modeText;
        TextView arrivalText;
        TextView trxIdText;
        TextView headerDate;
    }

    @Override
    public int numberOfSections() {
        return statuses.size();
    }

    @Override
    public int numberOfRows(int section) {
        try {
            // A section whose result list is null makes size() throw, and the catch reports that
            // section as empty.
            return statuses.get(section).getResult().size();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public com.obnomex.slide.userapp.model.banktransferstatus.Result getRowItem(int section, int position) {

        return statuses.get(section).getResult().get(position);
    }

    @Override
    public long getItemId(int section) {

        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {

        // Every section gets a header.
        return true;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        BankTransferStatus status = getStatusForSection(section);
        View viewToUse = null;
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder();
            viewToUse = activity.getLayoutInflater().inflate(R.layout.slide_cell_transactionadapter_headerview, null);

            holder.headerDate = (TextView) viewToUse
                    .findViewById(R.id.tvHeaderDate);
            viewToUse.setTag(holder);
        } else {
            viewToUse = convertView;
            holder = (RowHolder) viewToUse.getTag();
        }

        try {

            // The header shows the section's year text. Any failure while setting it is printed,
            // and the header view is still returned.
            holder.headerDate.setText(status.getYear());

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return viewToUse;
    }

    private boolean isLastGroup(int groupPosition) {
        if (groupPosition == statuses.size() - 1) {
            return true;
        }
        return false;
    }

    private boolean isLastChild(int groupPosition, int childPosititon) {
        if (childPosititon == statuses.get(groupPosition).getResult().size() - 1) {
            return true;
        }
        return false;
    }

    @Override
    public View getRowView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        com.obnomex.slide.userapp.model.banktransferstatus.Result result = getRowItem(groupPosition, childPosition);
        View viewToUse = null;


        RowHolder holder;
        // Runs before the view is filled, so that selectedResult matches this row when the amount
        // is formatted below.
        matchCurrency(countryCurrency, groupPosition, childPosition);
        if (convertView == null) {
            holder = new RowHolder();
            viewToUse = activity.getLayoutInflater().inflate(R.layout.slide_cell_banktransferstatus_adapter, null);

            holder.processingIcon = (ImageView) viewToUse
                    .findViewById(R.id.iVProcessing);
            holder.statusIcon = (ImageView) viewToUse
                    .findViewById(R.id.ivStatus);
            holder.statusText = (TextView) viewToUse
                    .findViewById(R.id.tvStatus);
            holder.initiateDate = (TextView) viewToUse
                    .findViewById(R.id.tvInitiateDate);
            holder.cancelIcon = (ImageView) viewToUse
                    .findViewById(R.id.ivCancel);

            holder.aliasText = (TextView) viewToUse
                    .findViewById(R.id.tvAlias);

            holder.amountText = (TextView) viewToUse
                    .findViewById(R.id.tvAmount);

            holder.modeText = (TextView) viewToUse
                    .findViewById(R.id.tvCollectionMode);

            holder.arrivalText = (TextView) viewToUse
                    .findViewById(R.id.tvEstArrival);

            holder.trxIdText = (TextView) viewToUse
                    .findViewById(R.id.tvTrxID);


            viewToUse.setTag(holder);
        } else {
            viewToUse = convertView;
            holder = (RowHolder) viewToUse.getTag();
        }


        /***********************************************************************************************************
         * Logic on checking transaction status
         ***************************************************
         */


        if(result.getFirstCheckStatus() == null){
            // With no first-check status, the row is driven by status. "pending" gets the pink
            // pending icon and is the only case that shows the cancel icon. "rejected" and
            // "cancelled" use localized labels, and any other value is shown capitalized as
            // received.
            if (result.getStatus() != null) {
                if("pending".equalsIgnoreCase(result.getStatus())){
                    holder.processingIcon.setImageResource(R.drawable.pending_pink);
                    holder.statusIcon.setImageResource(R.drawable.approved_grey);
                    holder.statusText.setText(AppUtils.capitalizeWords(activity.getString(R.string.slide_status_pending)));
                    holder.cancelIcon.setVisibility(View.VISIBLE);


                }else if("rejected".equalsIgnoreCase(result.getStatus())){
                    holder.processingIcon.setImageResource(R.drawable.pending_grey);
                    holder.statusIcon.setImageResource(R.drawable.approved_grey);
                    holder.statusText.setText(AppUtils.capitalizeWords(activity.getString(R.string.slide_status_rejected)));
                    holder.cancelIcon.setVisibility(View.GONE);


                }else if("cancelled".equalsIgnoreCase(result.getStatus())) {
                    holder.processingIcon.setImageResource(R.drawable.pending_grey);
                    holder.statusIcon.setImageResource(R.drawable.approved_grey);
                    holder.statusText.setText(AppUtils.capitalizeWords(activity.getString(R.string.cancelled)));
                    holder.cancelIcon.setVisibility(View.GONE);

                }else{
                    holder.processingIcon.setImageResource(R.drawable.pending_grey);
                    holder.statusIcon.setImageResource(R.drawable.approved_grey);
                    holder.statusText.setText(AppUtils.capitalizeWords(result.getStatus()));
                    holder.cancelIcon.setVisibility(View.GONE);
                }
            }

        }else if ("approved".equalsIgnoreCase(result.getFirstCheckStatus()) ||
                "approved".equalsIgnoreCase(result.getFirstCheckStatus())) {

            // An approved first check turns the approved icon pink and greys the pending icon.
            holder.processingIcon.setImageResource(R.drawable.pending_grey);
            holder.statusIcon.setImageResource(R.drawable.approved_pink);
            holder.statusText.setText(R.string.slide_status_approved);
            holder.cancelIcon.setVisibility(View.GONE);

        } else if ("reject".equalsIgnoreCase(result.getFirstCheckStatus()) ||
                "rejected".equalsIgnoreCase(result.getFirstCheckStatus())) {

            // Accepts either "reject" or "rejected", in any case.
            holder.processingIcon.setImageResource(R.drawable.pending_grey);
            holder.statusIcon.setImageResource(R.drawable.approved_grey);
            holder.statusText.setText(R.string.slide_status_rejected);
            holder.cancelIcon.setVisibility(View.GONE);

        } else {
            // Any other non-null first-check value is shown as pending, without the cancel icon.
            holder.processingIcon.setImageResource(R.drawable.pending_grey);
            holder.statusIcon.setImageResource(R.drawable.approved_grey);
            holder.statusText.setText(R.string.slide_status_pending);
            holder.cancelIcon.setVisibility(View.GONE);
        }

        // createdAt is turned into a local time string, parsed back into a Joda DateTime, and then
        // formatted with the pattern "d MMM, h:mm a": day of month, short month name, and 12-hour
        // time with AM/PM.
        String updatedDate = AppUtils.toLocalDateString(result.getCreatedAt(), "yyyy-MM-dd HH:mm:ss");
        DateTime dateTime = AppHelper.parseJodaDateTime(updatedDate, "yyyy-MM-dd HH:mm:ss");
        String createdDate = AppHelper.formatJodaDate(dateTime, "d MMM, h:mm a");
        holder.initiateDate.setText(createdDate);

        // A transfer reference number takes priority over a transaction number. The reference
        // number is shown after a ": " separator, while the transaction number is appended
        // directly after its label. With neither, the line is hidden.
        if(!AppHelper.isEmptyString(result.getTransferReferenceNo())){
            String alias = activity.getString(R.string.slide_transaction_ref_no) + ": " + result.getTransferReferenceNo();
            holder.aliasText.setVisibility(View.VISIBLE);
            holder.aliasText.setText(alias);
        }else if(!AppHelper.isEmptyString(result.getTransactionNo())){
            String alias = activity.getString(R.string.slide_transfer_no) + result.getTransactionNo();
            holder.aliasText.setVisibility(View.VISIBLE);
            holder.aliasText.setText(alias);
        }else{
            holder.aliasText.setVisibility(View.GONE);
        }



        // A null or non-numeric amount makes parseDouble throw out of getRowView, since nothing
        // here catches it.
        amount =  Double.parseDouble(result.getAmount());

        // With a matched currency, the amount is formatted from that currency's language, country
        // and currency codes. Otherwise the raw amount string is shown as received.
        String amountString = selectedResult != null
                ? AppUtils.formatCurrency(selectedResult.getLanguageCode(),selectedResult.getCountryCode(), selectedResult.getCurrencyCode(),amount)
                : result.getAmount();

        holder.amountText.setText(amountString);


        String bankName = result.getBankName();

        holder.modeText.setText(bankName);

        String transactionID = activity.getString(R.string.slide_request_id) + " " + result.getTransactionID();
        holder.trxIdText.setText(transactionID);

        // The estimated arrival line is hidden on every row.
        holder.arrivalText.setVisibility(View.GONE);

        // The listener's onClick fires whenever the final row of the final section is drawn. This
        // can happen again each time that row is rebound while scrolling. Example: with one
        // section of three rows, it fires for section 0, row 2.
        if(isLastGroup(groupPosition) && isLastChild(groupPosition,childPosition)){
            listener.onClick();
        }

        return viewToUse;
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
        // The library's own handling runs first, then the same section and row positions are
        // passed to the listener.
        super.onRowItemClick(parent, view, section, position, id);
        listener.onItemClick(parent, view, section, position, id);
    }

}
