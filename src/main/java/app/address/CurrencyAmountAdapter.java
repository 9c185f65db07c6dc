/*
 * Backs a dropdown of amounts for one country's currency, keeping raw amount strings and, in
 * parallel, their formatted labels. Its filter keeps the raw values that contain the typed text,
 * or the amount from setAmount when none is typed. It formats each kept value with the country's
 * language and currency codes and publishes labels and raw values together. Rows show the labels,
 * while getFilteredValue returns the raw value at the same position, so a selection maps back to a
 * plain number.
 */
package app.address;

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
import com.obnomex.slide.userapp.model.countrycurrency.Result;

import java.util.ArrayList;
import java.util.List;

public class CurrencyAmountAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    /**
     * Unfiltered raw amounts; every filter pass scans this list rather than the previous results.
     */
    private ArrayList<String> sourceItems;
    /**
     * Labels shown in rows; until the first filter pass these are the displays passed in, so they
     * must line up with sourceItems by position.
     */
    private ArrayList<String> displayItems;
    private ArrayList<String> filteredItems;
    private double amount = 0;
    private Result countryInfo;

    public CurrencyAmountAdapter(Activity activity, ArrayList<String> sourceItems, ArrayList<String> displays, Result countryInfo) {
        this.activity = activity;
        this.displayItems = new ArrayList<>();
        this.filteredItems = new ArrayList<>();
        this.sourceItems = sourceItems;
        this.filteredItems = sourceItems;
        this.displayItems = displays;
        this.countryInfo = countryInfo;
    }

    @Override
    public int getCount() {
        try {
            // displayItems is null when the constructor got null displays; the catch then reports
            // an empty list.
            return displayItems.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public String getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public static class ViewHolder {
        TextView text;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The two lists are replaced together so a row's label and its raw value keep the same
            // index.
            Object[] values = (Object[]) results.values;
            displayItems = (ArrayList<String>) values[0];
            filteredItems = (ArrayList<String>) values[1];
            notifyDataSetChanged();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching uses the typed constraint; without one it falls back to the amount from
            // setAmount, written without a decimal point when it is a whole number.
            String filterString;
            if (constraint != null) {
                filterString = constraint.toString().trim();
            } else if (amount == Math.rint(amount)) {
                filterString = String.valueOf((long) amount);
            } else {
                filterString = String.valueOf(amount);
            }

            FilterResults results = new FilterResults();

            final List<String> list = sourceItems;
            final int count = list.size();

            final ArrayList<String> nlist = new ArrayList<String>(count);

            // nfiltered is built in step with nlist and published with it so that
            // getFilteredValue(position) returns the raw value of the row shown.
            final ArrayList<String> nfiltered = new ArrayList<String>(count);
            for (int i = 0; i < count; i++) {

                String val = list.get(i);
                try {
                    // Matching is by substring, and an empty filter keeps every row. A value that
                    // fails Double.parseDouble or formatting throws, and the empty catch drops
                    // that row from both lists.
                    if (val.contains(filterString) || filterString.compareTo("") == 0) {
                        nlist.add(AppUtils.formatCurrency(countryInfo.getLanguageCode(),
                                countryInfo.getCurrencyCode(),
                                countryInfo.getCurrencyCode(),
                                Double.parseDouble(val)));
                        nfiltered.add(val);
                    }
                } catch (Exception ex) {
                }


            }

            results.values = new Object[]{nlist, nfiltered};
            results.count = nlist.size();


            return results;
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Recycled rows keep their ViewHolder in the tag, so the TextView lookup runs only when a
        // row is first inflated.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.slide_cell_minmaxamountadapter, parent, false);

            holder = new ViewHolder();

            holder.text = (TextView) convertView.findViewById(R.id.tvText);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(displayItems.get(position));

        return convertView;

    };

    /**
     * The position refers to the rows currently shown; before any filter pass it indexes
     * sourceItems directly.
     */
    public String getFilteredValue(int position) {
        return filteredItems.get(position);
    }

    /**
     * Used only when the filter runs with a null constraint, so set it before calling
     * filter(null).
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }
}
