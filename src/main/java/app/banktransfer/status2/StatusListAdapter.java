/*
 * Shows orders grouped into sections, with each StatusList as a section whose header shows the
 * year and each StatusBean as a row. The constructor reads the currency and payment-mode lists
 * from AppPreferences once, and getRowView uses them to format the amount and the payment-mode
 * name. Cancel-icon clicks, row clicks and binding the final row are all passed to the one
 * ViewEventListener. Header and row views are recycled through a ViewHolder stored in the view's
 * tag.
 */
package app.banktransfer.status2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.ViewEventListener;
import app.R;

import com.applidium.headerlistview.SectionAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.moneyexchange.StatusList;
import com.obnomex.slide.userapp.model.moneyexchange.StatusList.StatusBean;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;

import pasca.common.lib.helper.AppHelper;

import java.util.ArrayList;

public class StatusListAdapter extends SectionAdapter {

    private Activity context;
    /**
     * Stored as passed, so the caller's list is what sections and rows are read from.
     */
    private ArrayList<StatusList> yearLists;
    private ViewEventListener listeners;
    private CountryCurrency countryCurrency;
    private PaymentModeList paymentModeList;

    public StatusListAdapter(Activity context, ArrayList<StatusList> yearList, ViewEventListener listeners) {
        this.context = context;
        this.yearLists = yearList;
        this.listeners = listeners;

        this.countryCurrency = AppPreferences.getInstance(context).getCurrencyList();
        AppPreferences.getInstance(context).getUserLogin();
        this.paymentModeList = AppPreferences.getInstance(context).getPaymentModeList();
    }


    @Override
    public int numberOfSections() {
        return yearLists.size();
    }

    @Override
    public int numberOfRows(int groupPosition) {
        // A section whose result cannot be read, such as a null list, counts zero rows and shows
        // only its header.
        try {
            return yearLists.get(groupPosition).getResult().size();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getItemId(int paramInt) {
        // Every item reports id 0, so ids give rows no stable identity.
        return 0;
    }

    public StatusList getGroupItem(int paramInt) {
        return yearLists.get(paramInt);
    }

    @Override
    public StatusBean getRowItem(int paramInt1, int paramInt2) {
        return yearLists.get(paramInt1).getResult().get(paramInt2);
    }


    /**
     * One holder type serves both view kinds: headers fill only yearText, and rows fill the other
     * fields.
     */
    private class ViewHolder {
        TextView yearText, initiateDateText, statusText, aliasText, amountText, estArrivalText, collectionModeText, trxIdText;
        ImageView processingIcon, statusIcon, cancelIcon;
    }

    @Override
    public boolean hasSectionHeaderView(int groupPosition) {

        return true;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        final StatusList groupItem = getGroupItem(section);

        ViewHolder holder;

        // Lookups run once per inflated view and are cached in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.slide_cell_transactionadapter_headerview, null);

            holder.yearText = (TextView) convertView.findViewById(R.id.tvHeaderDate);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {

            // A failure here is only logged, and the header keeps whatever text it had before.
            holder.yearText.setText(groupItem.getYear());

        } catch (Exception e) {

            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getRowView(final int groupPosition, final int childPosition, View convertView, ViewGroup parent) {

        StatusBean child = getRowItem(groupPosition, childPosition);

        matchCurrency(this.countryCurrency, groupPosition, childPosition);

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.slide_cell_banktransferstatus_adapter, null);

            holder.processingIcon = (ImageView) convertView.findViewById(R.id.iVProcessing);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.ivStatus);

            holder.statusText = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.initiateDateText = (TextView) convertView.findViewById(R.id.tvInitiateDate);

            holder.cancelIcon = (ImageView) convertView.findViewById(R.id.ivCancel);

            holder.aliasText = (TextView) convertView.findViewById(R.id.tvAlias);
            holder.amountText = (TextView) convertView.findViewById(R.id.tvAmount);

            holder.collectionModeText = (TextView) convertView.findViewById(R.id.tvCollectionMode);
            holder.estArrivalText = (TextView) convertView.findViewById(R.id.tvEstArrival);

            holder.trxIdText = (TextView) convertView.findViewById(R.id.tvTrxID);

            // Set once at inflation: a transparent image with a selectable background makes the
            // icon a visible touch target.
            holder.cancelIcon.setImageResource(R.color.transparent);
            holder.cancelIcon.setBackgroundDrawable(AppUtils.getSelectableBackground(context));

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (child.getStatus() != null) {

            // Only pending rows show the cancel icon; every other status, known or not, hides it.
            if (child.getStatus().equalsIgnoreCase("pending")) {

                holder.processingIcon.setImageResource(R.drawable.pending_pink);
                holder.statusIcon.setImageResource(R.drawable.approved_grey);
                holder.statusText.setText(AppUtils.capitalizeWords(context.getString(R.string.slide_status_pending)));
                holder.cancelIcon.setVisibility(View.VISIBLE);

            } else if (child.getStatus().equalsIgnoreCase("rejected")) {

                holder.processingIcon.setImageResource(R.drawable.pending_grey);
                holder.statusIcon.setImageResource(R.drawable.approved_grey);
                holder.statusText.setText(AppUtils.capitalizeWords(context.getString(R.string.slide_status_rejected)));
                holder.cancelIcon.setVisibility(View.GONE);

            } else if (child.getStatus().equalsIgnoreCase("cancelled")) {

                holder.processingIcon.setImageResource(R.drawable.pending_grey);
                holder.statusIcon.setImageResource(R.drawable.approved_grey);
                holder.statusText.setText(AppUtils.capitalizeWords(context.getString(R.string.cancelled)));
                holder.cancelIcon.setVisibility(View.GONE);

            } else if (child.getStatus().equalsIgnoreCase("success")) {

                holder.processingIcon.setImageResource(R.drawable.pending_grey);
                holder.statusIcon.setImageResource(R.drawable.approved_pink);
                holder.statusText.setText(context.getString(R.string.success));
                holder.cancelIcon.setVisibility(View.GONE);

            } else {

                holder.processingIcon.setImageResource(R.drawable.pending_grey);
                holder.statusIcon.setImageResource(R.drawable.approved_grey);
                holder.statusText.setText(AppUtils.capitalizeWords(child.getStatus()));
                holder.cancelIcon.setVisibility(View.GONE);

            }
        }

        // Here created_at is first converted to local time, then parsed with the same pattern and
        // formatted as "d MMM, h:mm a". The order detail screen formats first and converts
        // afterwards.
        String date = AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(AppUtils.toLocalDateString(child.getCreated_at(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"), "d MMM, h:mm a");
        holder.initiateDateText.setText(date);

        // The amount is shown only when the source currency is in the list. Otherwise aliasText
        // is hidden.
        holder.aliasText.setVisibility(View.GONE);
        for (Result result : this.countryCurrency.getResult()) {

            if (result.getCode().compareToIgnoreCase(child.getFrom_country_currency_code()) == 0) {

                String amount = result.getCurrencyCode() + " " + AppUtils.formatCurrency(result, child.getFrom_amount());
                holder.aliasText.setText(amount);
                holder.aliasText.setVisibility(View.VISIBLE);
                break;
            }
        }

        holder.amountText.setText(child.getCollection_addr());

        // An expiry that cannot be converted or parsed hides the expiry line instead of failing
        // the row.
        try {

            String expiredAt = AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(AppUtils.toLocalDateString(child.getExpired_at(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"), "d MMM, h:mm a");
            holder.trxIdText.setText(context.getString(R.string.orders_expired_on) + " " + expiredAt);
            holder.trxIdText.setVisibility(View.VISIBLE);

        } catch (Exception e) {

            holder.trxIdText.setVisibility(View.GONE);
        }

        // The payment code is resolved through paymentModeList into this text.
        String mode = AppUtils.getPaymentModeName(child.getPayment_code(), paymentModeList);
        holder.collectionModeText.setText(mode);
        // Estimated arrival is hidden on every row.
        holder.estArrivalText.setVisibility(View.GONE);

        // Set on every bind so a recycled icon reports its current positions; a click goes out
        // through onCheckedChanged with a null view and true.
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listeners.onCheckedChanged(null, groupPosition, childPosition, true);
            }
        });

        // Fires each time the final row of the final section is bound, including rebinds while
        // scrolling, not just once.
        if (isLastGroup(groupPosition) && isLastChild(groupPosition, childPosition)) {

            listeners.onClick();
        }


        return convertView;

    }

    private boolean isLastGroup(int groupPosition) {

        // With 3 sections, only groupPosition 2 returns true.
        return (groupPosition == yearLists.size() - 1);
    }

    private boolean isLastChild(int groupPosition, int childPosition) {

        // For an empty section the target index is -1, which no child matches.
        return (childPosition == yearLists.get(groupPosition).getResult().size() - 1);
    }

    // Compares the row's target currency against each known currency; the result is not used.
    private void matchCurrency(CountryCurrency countryCurrency, int groupPosition, int childPosition) {

        StatusBean statusBean = new StatusBean();

        for (Result result : this.countryCurrency.getResult()) {

            statusBean = yearLists.get(groupPosition).getResult().get(childPosition);

            if (statusBean.getTo_country_currency_code().equalsIgnoreCase(result.getCode())) {
            }
        }

    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int groupPosition,
                  int childPosition, long id) {

        super.onRowItemClick(parent, view, groupPosition, childPosition, id);
        // The base class handles the click first, then the same arguments go to the listener.
        listeners.onItemClick(parent, view, groupPosition, childPosition, id);
    }
}
