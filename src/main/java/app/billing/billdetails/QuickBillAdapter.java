/*
 * Binds a list of QuickBills records to ListView rows: each row shows the record's date, a
 * combined transaction-ID and reference-number block, and the amount. Inflated rows are reused
 * through a view holder stored in the row's tag.
 */
package app.billing.billdetails;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.QuickBills;

import java.util.ArrayList;

public class QuickBillAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<QuickBills> bills = new ArrayList<QuickBills>();

    public QuickBillAdapter(Activity a, ArrayList<QuickBills> accts) {

        this.activity = a;
        // The passed list replaces the empty default, so a null argument leaves bills null and
        // getCount then returns 0.
        bills = accts;

    }

    public QuickBills getItem(int position) {
        return bills.get(position);
    }

    public int getCount() {
        int c = 0;

        try {
            c = bills.size();

        } catch (Exception e) {
            // no list yet: report an empty adapter
        }
        return c;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override

    public View getView(int pos, View convertView, ViewGroup parent) {

        QuickBillViewHolder holder = null;
        QuickBills quickBills = getItem(pos);

        // A null convertView means no recycled row is available, so the cell is inflated and its
        // views are looked up once and cached in the holder. Otherwise the holder kept in the tag
        // is reused, so findViewById does not run on every bind.
        if (convertView == null) {

            holder = new QuickBillViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.slide_cell_quickbilladapter, parent, false);
            holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
            holder.transactionIdText = (TextView) convertView.findViewById(R.id.tvTransxID);
            holder.referenceNoText = (TextView) convertView.findViewById(R.id.tvRefNo);
            holder.amountText = (TextView) convertView.findViewById(R.id.tvAmount);
            convertView.setTag(holder);
        } else {
            holder = (QuickBillViewHolder) convertView.getTag();
        }


        holder.dateText.setText(quickBills.getDate());
        // Transaction ID and reference number share one TextView. Each value sits on its own line
        // under its label, with a blank line between the two blocks.
        holder.referenceNoText.setText("Transaction ID : " + "\n" + quickBills.getTranxid() + "\n" + "\n" + "Reference No :" + "\n" + quickBills.getRefno());
        holder.amountText.setText(quickBills.getAmount());

        return convertView;

    }

    /**
     * Holds the cell's text views so recycled rows can be rebound without looking them up again.
     */
    public static class QuickBillViewHolder {
        TextView dateText;
        TextView transactionIdText;
        TextView referenceNoText;
        TextView amountText;
    }
}
