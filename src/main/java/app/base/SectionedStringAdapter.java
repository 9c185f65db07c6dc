/*
 * Backs a list of strings that can be narrowed by a case-insensitive substring search, and
 * supplies a quick-scroll indicator for each row. It keeps a full list and a displayed list, which
 * start as the same list object passed in. Filtering replaces the displayed list with a new one
 * only after setFilterEnabled(true). Rows reuse a cached view holder, so a recycled row only has
 * its label text reset.
 */
package app.base;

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

import com.andraskindler.quickscroll.Scrollable;

import java.util.ArrayList;
import java.util.List;

public class SectionedStringAdapter extends BaseAdapter implements Filterable, Scrollable {
    private ArrayList<String> items = new ArrayList<>();
    private ArrayList<String> filteredItems = new ArrayList<>();

    private Activity activity;

    /**
     * Both fields point at the caller's list, so the caller's own edits show up until a filter
     * publishes a new list.
     */
    public SectionedStringAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        filteredItems = items;
        this.items = items;
    }

    /**
     * Returns the first character of the displayed item, so 'Apple' gives 'A'. An empty item or an
     * out-of-range index yields an empty string.
     */
    @Override
    public String getIndicatorForPosition(int index, int section) {
        try {
            return Character.toString(filteredItems.get(index).charAt(0));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Indicator positions map one-to-one to rows; the section argument is not used.
     */
    @Override
    public int getScrollPosition(int index, int section) {
        return index;
    }

    /**
     * Off by default, in which case filtering leaves the displayed list as it is.
     */
    private boolean filterEnabled = false;
    public void setFilterEnabled(boolean isEnabled) {
        filterEnabled = isEnabled;
    }

    @Override
    public String getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public int getCount() {
        // Guarded so a null list reports zero rows instead of throwing.
        try {
            return filteredItems.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private Filter filter = new Filter() {

        @Override
        public String convertResultToString(Object resultValue) {

            return (String) resultValue;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults oReturn = new FilterResults();

            // Both the search text and each item are lowercased and trimmed before comparing. For
            // example, ' AP' becomes 'ap' and matches 'Apple' and 'Grape'. An empty search matches
            // every item.
            String search = constraint.toString().toLowerCase().trim();

            if (filterEnabled){
                ArrayList<String> result = new ArrayList<>();

                final List<String> list = items;
                int count = list.size();

                for (int i=0; i<count; i++) {
                    final String str = list.get(i);
                    final String normalized = str.toLowerCase().trim();
                    if (normalized.contains(search)) {
                        result.add(str);
                    }
                }

                oReturn.values = result;
                oReturn.count = result.size();
            }

            return oReturn;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The displayed list is replaced only when filtering is enabled, so the empty results
            // of a disabled filter are never assigned. The adapter is refreshed either way.
            if (filterEnabled) filteredItems = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {

        return filter;
    }

    public static class ViewHolder {
        TextView label;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String data = getItem(position);

        ViewHolder holder = null;
        View view;
        // A new row inflates the layout and caches its label in the view's tag. A recycled row
        // reads that holder back, which depends on every row having been made by this branch.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.slide_cell_genericddadapter, parent, false);

            holder.label = (TextView) view.findViewById(R.id.tvLeftSide);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(data);

        return view;
    }

}
