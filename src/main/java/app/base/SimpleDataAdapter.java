/*
 * Backs a list of SimpleData entries, showing each name in a single text cell, with optional left
 * alignment, name filtering and quick-scroll letter indicators. items is the list currently shown,
 * and allItems is the full list kept from the constructor. When filtering is enabled, the filter
 * searches allItems and swaps its result into items, so getCount, getItem and getView follow the
 * last query. With filtering disabled, the filter leaves items unchanged and only notifies the
 * view.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.R;

import com.andraskindler.quickscroll.Scrollable;
import com.obnomex.slide.userapp.model.SimpleData;

import java.util.ArrayList;

public class SimpleDataAdapter extends BaseAdapter implements Filterable, Scrollable {

    public static class ViewHolder {
        TextView title;
    }

    private Activity activity;
    private ArrayList<SimpleData> items;
    /**
     * Filtering always reads from this full list, so a shorter query can widen the result again
     * after items was narrowed.
     */
    private ArrayList<SimpleData> allItems;

    private boolean leftAligned=false;
    private boolean filterEnabled=false;

    public SimpleDataAdapter(Activity activity,ArrayList<SimpleData> items) {
        this.activity=activity;
        this.items=items;

        // Both fields start as the same list object, so until a filter publishes results, items is
        // allItems.
        this.allItems = this.items;
    }

    @Override
    public int getCount() {
        try {
            // If items is null, the size call throws and the count is reported as 0.
            return items.size();
        }catch(Exception e){
            return 0;
        }
    }

    @Override
    public SimpleData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setLeftAligned(boolean leftAligned){
        this.leftAligned = leftAligned;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;

        // Recycled rows reuse the holder stored in their tag, so inflation and findViewById run
        // only for newly created rows.
        if (convertView == null) {

            view = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.slide_cell_simpleadapter, parent, false);

            holder = new ViewHolder();

            holder.title = (TextView) view.findViewById(R.id.tvTitle);

            // Gravity is applied only when a row is inflated. setLeftAligned therefore affects
            // rows created after it is called, while recycled rows keep the alignment they were
            // built with.
            if(leftAligned){
                holder.title.setGravity(Gravity.LEFT);
            }

            view.setTag(holder);

        } else {

            view = convertView;
            holder = (ViewHolder) view.getTag();

        }

        holder.title.setText(items.get(position).getName());

        return (view);
    }

    @Override
    public String getIndicatorForPosition(int item, int section) {
        try {
            // Uses the first character of the name, so "Apple" gives "A". An empty or null name
            // makes this throw and yields an empty indicator.
            return Character.toString(items.get(item).getName().charAt(0));
        }catch(Exception e){
            return("");
        }
    }

    @Override
    public int getScrollPosition(int position, int section) {
        // List positions map one to one onto scroll positions, and section is ignored.
        return position;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {

            return ((SimpleData) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is case-insensitive, substring-based and ignores surrounding spaces. For
            // example, "ban" matches "Banana", and an empty key matches every item.
            String key = constraint.toString().toLowerCase().trim();

            FilterResults objResult = new FilterResults();

            // When filtering is disabled, results without values are returned, and publishResults
            // leaves items as it was.
            if(!filterEnabled)
                return objResult;

            ArrayList<SimpleData> listUnfiltered = allItems;

            int count = listUnfiltered.size();
            ArrayList<SimpleData> listFiltered = new ArrayList<SimpleData>(count);
            SimpleData objItem;

            for(int i=0; i<count; i++) {

                objItem = listUnfiltered.get(i);

                if(objItem.getName().toLowerCase().trim().contains(key)) {
                    listFiltered.add(listUnfiltered.get(i));
                }


             }

            objResult.values = listFiltered;
            objResult.count = listFiltered.size();

            return objResult;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if(filterEnabled) {
                // The shown list becomes the filtered copy, while allItems stays whole for the
                // next query.
                items = (ArrayList<SimpleData>)results.values;
            }
            notifyDataSetChanged();
        }
    };
}
