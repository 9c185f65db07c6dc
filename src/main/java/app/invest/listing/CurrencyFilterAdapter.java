/*
 * Lists numeric strings as currency-formatted rows and narrows them with a case-insensitive
 * substring search. The Filter always searches originals, and it replaces the displayed list
 * values only while filtering is on. With filtering off, a filter request leaves the rows
 * unchanged. Each row parses its string as a double, rounds it and formats it in the currency set
 * through setCurrency, so every item must be a parseable number.
 */
package app.invest.listing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;

import java.util.ArrayList;

/**
 * This adapter filters the model data
 *
 */
public class CurrencyFilterAdapter extends BaseAdapter implements Filterable, com.andraskindler.quickscroll.Scrollable {

    /**
     * The full list that the filter searches; values is what getCount, getItem and getView show.
     */
    private ArrayList<String> originals = new ArrayList<String>();
    private ArrayList<String> values = new ArrayList<String>();

    private Activity activity;

    private boolean filtering = false;
    private boolean formatAsCurrency = true;
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;

    /**
     * CurrencyFilterAdapter constructor
     *
     * @param activity     Activity used to get layoutinflater
     * @param modelObjects values shown by the adapter
     */
    public CurrencyFilterAdapter(final Activity activity, ArrayList<String> modelObjects) {
        this.activity = activity;
        this.values = modelObjects;
        // Both fields start as the same list object, so until a filtered result is published the
        // rows shown are the caller's list.
        this.originals = modelObjects;
    }

    @Override
    public String getIndicatorForPosition(int start, int end) {

        try {
            // The quick-scroll indicator is the first character of the item at start. An empty
            // item or an out-of-range position gives an empty string.
            return Character.toString(values.get(start).charAt(0));
        } catch (Exception e) {
            return "";
        }
    }

    /* Structure to hold References to the layout */
    public static class CurrencyViewHolder {
        TextView text;
    }


    @Override
    public String getItem(int i) {
        return this.values.get(i);
    }

    @Override
    public int getCount() {
        // The catch returns 0 when values is null, for example if the constructor got a null list.
        try {
            return this.values.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getScrollPosition(int sectionIndex, int itemPosition) {
        // Sections map one to one onto positions.
        return sectionIndex;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Must be true for the filter to change the rows; the flag is read both when filtering runs
     * and when results are published.
     */
    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    @Override
    public android.widget.Filter getFilter() {
        return filter;
    }


    private Filter filter = new android.widget.Filter() {
        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The query is lower-cased and trimmed, and each item is compared the same way. An
            // empty or blank query therefore matches every item and restores the full list.
            String target = constraint.toString().toLowerCase().trim();
            // When filtering is off, the results carry no values and a count of 0.
            if (filtering) {
                ArrayList sourceTemp = originals;
                int resultsSize = sourceTemp.size();
                ArrayList filteredItems = new ArrayList(resultsSize);
                for (int i = 0; i < resultsSize; i++) {
                    String modelObject = (String) sourceTemp.get(i);
                    if (modelObject.toLowerCase().trim().contains(target)) {
                        filteredItems.add(modelObject);
                    }
                }
                results.values = filteredItems;
                results.count = filteredItems.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With filtering off, the shown list is kept, but the adapter still redraws.
            if (filtering)
                values = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }

        @Override
        public String convertResultToString(Object resultValue) {
            return (String) resultValue;
        }
    };


    /**
     * If a view is not passed from the ListView it will be created here
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CurrencyViewHolder holder;
        String rowItem = getItem(position);
        View rowView = convertView;
        // reuse views
        if (rowView == null) {
            holder = new CurrencyViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.slide_cell_genericddadapter, parent, false);
            holder.text = (TextView) rowView.findViewById(R.id.tvLeftSide);
            rowView.setTag(holder);
        } else {
            holder = (CurrencyViewHolder) rowView.getTag();
        }
        // A non-numeric item makes Double.parseDouble throw a NumberFormatException here.
        holder.text.setText(AppUtils.formatCurrency(currency, AppUtils.roundAmount(Double.parseDouble(rowItem))));
        return rowView;
    }

    public void setCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result currency) {
        this.currency = currency;
    }

    /**
     * Whether rows are shown as amounts in the set currency. It is only kept: getView always
     * formats them so.
     */
    public void setFormatAsCurrency(boolean formatAsCurrency) {
        this.formatAsCurrency = formatAsCurrency;
    }
}
