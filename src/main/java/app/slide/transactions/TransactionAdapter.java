/*
 * Feeds a sectioned list in which each Transaction is a section and each of its TransactionItems
 * is a row. Section headers show the transaction's name, and rows show the item's name,
 * description, coloured amount, currency, day and month. Both kinds of view are recycled through a
 * ViewHolder kept in the view tag. The listener gets row clicks forwarded with section and row
 * indexes, and gets onClick whenever the final row of the final section is bound.
 */
package app.slide.transactions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.ViewEventListener;
import app.R;

import com.applidium.headerlistview.SectionAdapter;
import com.obnomex.slide.userapp.model.Transaction;
import com.obnomex.slide.userapp.model.TransactionItem;

import java.util.ArrayList;

public class TransactionAdapter extends SectionAdapter {

    private Activity activity;
    /**
     * The constructor replaces this empty list with its argument, so a null argument leaves this
     * field null and numberOfSections would throw.
     */
    private ArrayList<Transaction> transactions = new ArrayList<>();
    private ViewEventListener listener;


    public TransactionAdapter(Activity activity, ArrayList<Transaction> transactions, ViewEventListener listener) {
        this.activity = activity;
        this.transactions = transactions;
        this.listener = listener;
    }


    /**
     * Only swaps the reference; nothing here tells the list to redraw.
     */
    public void setTransactions(ArrayList<Transaction> transactions) {
        this.transactions = transactions;
    }

    @Override
    public int numberOfSections() {
        return transactions.size();
    }

    @Override
    public int numberOfRows(int section) {

        int count;
        try {
            // A section whose item list is null or missing counts as zero rows instead of
            // throwing.
            count = transactions.get(section).getItem().size();
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    public Transaction getTransaction(int position) {
        return transactions.get(position);
    }


    @Override
    public TransactionItem getRowItem(int section, int row) {
        // Unlike numberOfRows there is no guard here, so the section and row must be valid and the
        // item list non-null.
        return transactions.get(section).getItem().get(row);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getRowView(final int section, final int row, View view, ViewGroup viewGroup) {

        TransactionItem item = getRowItem(section, row);
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.slide_cell_transactionadapter_rowview, null);
            holder.typeText = (TextView) view.findViewById(R.id.tvTypeTrnx);
            holder.separatorImage = (ImageView) view.findViewById(R.id.imgTrxSeparator);
            holder.customerIdText = (TextView) view.findViewById(R.id.TvCustID);
            holder.currencyText = (TextView) view.findViewById(R.id.tvCurrency);
            holder.valueText = (TextView) view.findViewById(R.id.tvValue);
            holder.dayText = (TextView) view.findViewById(R.id.TvDay);
            holder.monthText = (TextView) view.findViewById(R.id.TvMonth);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.typeText.setText(item.getName());
        holder.customerIdText.setText(item.getDesc());

        // item.getColor() is treated as a colour resource id; the currency and the value share
        // that colour.
        holder.currencyText.setTextColor(activity.getResources().getColor(item.getColor()));
        holder.valueText.setText(item.getValue());
        holder.valueText.setTextColor(activity.getResources().getColor(item.getColor()));
        holder.currencyText.setText(item.getCurrency());
        // String.valueOf makes sure setText receives text rather than a number it could take for a
        // resource id.
        holder.dayText.setText(String.valueOf(item.getDay()));
        holder.monthText.setText(String.valueOf(item.getMonth()));

        // the very last row of the list has been shown
        if (isLastSection(section) && isLastChildInSection(section, row))
            listener.onClick();


        return view;
    }


    /**
     * A row is last when it equals size - 1, so with three items that is row 2. getRowView checks
     * this on every bind, so the listener fires again whenever that row is rebuilt, for example
     * after scrolling back to it.
     */
    private boolean isLastChildInSection(int section, int row) {
        return row == (transactions.get(section).getItem().size() - 1);
    }

    /**
     * True only for index size - 1; with an empty list no section qualifies.
     */
    private boolean isLastSection(int section) {
        return section == transactions.size() - 1;
    }

    @Override
    public boolean hasSectionHeaderView(int i) {
        // Every section gets a header, including one with zero rows.
        return true;
    }


    @Override
    public View getSectionHeaderView(int i, View view, ViewGroup viewGroup) {

        final Transaction transaction = getTransaction(i);
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.slide_cell_transactionadapter_headerview, null);
            holder.headerDateText = (TextView) view.findViewById(R.id.tvHeaderDate);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        // Only the header field of the shared ViewHolder class is filled for header views.
        holder.headerDateText.setText(transaction.getName());

        return view;
    }

    @Override
    public void onRowItemClick(AdapterView<?> adapterView, View view, int section, int row, long id) {

        super.onRowItemClick(adapterView, view, section, row, id);
        // The base handling runs first; the listener then receives section and row in place of a
        // flat position.
        listener.onItemClick(adapterView, view, section, row, id);
    }

    public static class ViewHolder {
        TextView headerDateText;
        TextView typeText;
        TextView customerIdText;
        TextView currencyText;
        TextView valueText;
        ImageView separatorImage;
        TextView dayText;
        TextView monthText;
    }
}
