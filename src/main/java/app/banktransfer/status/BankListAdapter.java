/*
 * Backs a ListView of SortKeyItem rows that are grouped under letter headers and can be narrowed
 * by a text query. Each row shows the item's label. A header letter appears only on the first row
 * of each group, found by matching the first character of the row's sort key against the list. The
 * side-bar letter lookup and the header test both go through getPositionForSection. Filtering
 * replaces the list the adapter reads, so after publishResults getCount, getItem and getView all
 * see only the filtered rows.
 */
package app.banktransfer.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.R;

import java.util.ArrayList;

public class BankListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<SortKeyItem> items = null;
    private ArrayList<SortKeyItem> filteredItems;
    private ContactFilter filter;

    public BankListAdapter(Context context, ArrayList<SortKeyItem> items) {
        this.context = context;
        this.items = items;

    }


    /**
     * Scans the rows in order and returns the first one whose upper-cased sort key starts with the
     * character code given as section. Returns -1 when no row matches, or when a null or empty key
     * throws and the catch ends the scan. Example: with keys A, A, B and section 'B', the result
     * is 2.
     */
    public int getPositionForSection(int section) {
        try {
            for (int i = 0; i < getCount(); i++) {

                if (items.get(i).getSortKey().toUpperCase().charAt(0) == section) {
                    return i;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the first character of the row's sort key as an int, or 0 when the key is null.
     */
    public int getSectionForPosition(int position) {
        if (items.get(position).getSortKey() != null) {
            return items.get(position).getSortKey().charAt(0);
        }

        return 0;
    }

    @Override
    public int getCount() {
        // If items is null, which happens after a filter run with a null constraint, size() throws
        // and the catch reports 0 rows.
        try {
            return items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {

        // The filter is created once and then reused, so the snapshot it keeps in filteredItems on
        // its first run lasts across later queries.
        if (filter == null)
            filter  = new ContactFilter();

        return filter;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View viewToUse = null;
        // View holders avoid re-finding the child views and re-inflating the layout on each pass through getView().
        final LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            holder = new ViewHolder();
            viewToUse = inflater.inflate(R.layout.slide_bank_list_cell, null);
            holder.titleView = (TextView) viewToUse.findViewById(R.id.title);
            holder.catalogView = (TextView) viewToUse.findViewById(R.id.catalog);
            viewToUse.setTag(holder);
        } else {
            viewToUse = convertView;
            holder = (ViewHolder) viewToUse.getTag();
        }

        try {
            SortKeyItem item = items.get(position);

            // The header letter shows only on the first row of its group. Example: with keys A, A,
            // B, row 1 maps to section 'A', whose first row is 0, so row 1's header is hidden.
            if (position == getPositionForSection(getSectionForPosition(position))) {
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(item.getSortKey());
            } else {
                holder.catalogView.setVisibility(View.GONE);
            }
            holder.titleView.setText(items.get(position).getLabel());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return viewToUse;


    }

    static final class ViewHolder {
        TextView catalogView;
        TextView titleView;
    }

    private class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();
            ArrayList<SortKeyItem> filterList = new ArrayList<>();

            // On the first run the current full list is kept in filteredItems. Later runs search
            // that kept list, not the already filtered items, so a shorter query brings rows back.
            if (filteredItems == null)
                filteredItems = items;


            // With a null constraint, values stays null, and publishResults then assigns that null
            // to items.
            if (constraint != null) {
                if (filteredItems != null && filteredItems.size() > 0) {
                    for (int i = 0 ; i < filteredItems.size() ; i++) {
                        try {
                            SortKeyItem keyItem = filteredItems.get(i);
                            // Each match is a case-insensitive substring test on the label. A row
                            // whose label is null throws and is skipped by the empty catch.
                            if (keyItem.getLabel().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filterList.add(keyItem);
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
                filterResults.values = filterList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the adapter's list with the result, and notifyDataSetChanged makes the
            // ListView redraw from it.
            items = (ArrayList<SortKeyItem>)results.values;
            notifyDataSetChanged();
        }

    }
}
