/*
 * Adapts a list of Transaction groups to a sectioned list. Each section header shows the group's
 * name, and each row shows one TransactionItem's description, value and labelled id. Row clicks
 * are forwarded to callback.onItemClick. Whenever the last row of the last section is bound,
 * callback.onClick is called, which tells the caller that the end of the list is on screen.
 */
package app.account.contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.dialog.ViewEventListener;
import app.R;

import com.applidium.headerlistview.SectionAdapter;
import com.obnomex.slide.userapp.model.Transaction;
import com.obnomex.slide.userapp.model.TransactionItem;

import java.util.ArrayList;

public class TransactionListAdapter extends SectionAdapter {
    private Activity activity;
    private ViewEventListener callback;


    /**
     * Replaced by the constructor argument, and read directly for counts, rows and the end-of-list
     * check.
     */
    private ArrayList<Transaction> transactions = new ArrayList<Transaction>();

    public TransactionListAdapter(Activity activity, ArrayList<Transaction> transactions, ViewEventListener callback) {
        this.activity = activity;
        this.transactions = transactions;
        this.callback = callback;
    }



    public static class TransactionHolder {
        TextView headerDate;
        TextView descText;
        TextView valueText;
        TextView trxIdText;




    }

    @Override
    public int numberOfRows(int groupPosition) {
        try{
            // A group whose item list is null, or a position out of range, counts as zero rows
            // instead of throwing.
            return transactions.get(groupPosition).getItem().size();
        }catch (Exception e){
            return 0;
        }

    }

    @Override
    public View getRowView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        TransactionListAdapter.TransactionHolder holder;


        // getRowItem has no such guard, so this relies on numberOfRows having reported the row.
        TransactionItem item = getRowItem(groupPosition, childPosition);
        if (convertView == null) {
            holder = new TransactionListAdapter.TransactionHolder();


            LayoutInflater layoutInflater = activity.getLayoutInflater();


            convertView = layoutInflater.inflate(R.layout.slide_cell_accountstatementadapter_rowview, null);

            holder.descText = (TextView) convertView.findViewById(R.id.TvDesc);
            holder.valueText = (TextView) convertView.findViewById(R.id.tvValue);
            holder.trxIdText = (TextView) convertView.findViewById(R.id.TvTrxId);


            convertView.setTag(holder);
        } else {
            holder = (TransactionListAdapter.TransactionHolder) convertView.getTag();
        }


        holder.descText.setText(item.getDesc());
        holder.valueText.setText(item.getValue());
        // Shows the translated "transaction id" label, a space, then the item's id.
        holder.trxIdText.setText(activity.getString(R.string
                .transaction_id) + " " + item.getId());




        // With 3 sections and 4 items in the last one, this fires when group 2, child 3 is bound.
        // It fires again each time that row is rebound, for example after scrolling back to it, so
        // callback.onClick can run many times.
        if(this.isLastGroup(groupPosition) && this.isLastChildInGroup(groupPosition, childPosition)){
             callback.onClick();
        }

        return convertView;
    }

    @Override
    public boolean hasSectionHeaderView(int groupPosition) {

        return true;
    }

    @Override
    public int numberOfSections() {
        return transactions.size();
    }

    @Override
    public View getSectionHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        TransactionListAdapter.TransactionHolder holder;
        Transaction item = getGroup(groupPosition);
        if (convertView == null) {
            holder = new TransactionListAdapter.TransactionHolder();


            LayoutInflater layoutInflater = activity.getLayoutInflater();


            convertView = layoutInflater.inflate(R.layout.slide_cell_transactionadapter_headerview, null);

            holder.headerDate = (TextView) convertView.findViewById(R.id.tvHeaderDate);


            convertView.setTag(holder);
        } else {
            holder = (TransactionListAdapter.TransactionHolder) convertView.getTag();
        }


        holder.headerDate.setText(item.getName());


        return convertView;
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {

        super.onRowItemClick(parent, view, groupPosition, childPosition, id);
        // As with the row check, callback must be non-null; clicks are passed on after the base
        // class has handled them.
        callback.onItemClick(parent, view, groupPosition, childPosition, id);


    }


    @Override
    public TransactionItem getRowItem(int groupPosition, int childPosition) {
        return transactions.get(groupPosition).getItem().get(childPosition);
    }






    public Transaction getGroup(int groupPosition) {
        return transactions.get(groupPosition);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    private boolean isLastChildInGroup(int groupPosition, int childPosition) {
        // For an empty group, size minus 1 is -1, so no child position can match.
        return childPosition == transactions.get(groupPosition).getItem().size() - 1;
    }

    private boolean isLastGroup(int groupPosition) {
        return groupPosition == transactions.size() - 1;
    }


}
