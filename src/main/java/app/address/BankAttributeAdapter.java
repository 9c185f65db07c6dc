/*
 * Feeds a searchable list with a quick-scroll indicator, showing each bank attribute Value as its
 * text in one row. The constructor makes items and allItems the same list. The filter always
 * searches allItems and, when enabled, swaps in the matching subset as items. Row counts, row
 * views and scroll indicators all read the latest result, while allItems keeps the full set for
 * the next search. Searching has no effect until setFilterEnabled(true) is called.
 */
package app.address;

import android.annotation.SuppressLint;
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
import com.obnomex.slide.userapp.model.bankattribute.Value;

import java.util.ArrayList;

public class BankAttributeAdapter extends BaseAdapter implements Filterable, Scrollable
{
    private Activity activity;
    /**
     * Rows currently shown; each enabled filter result replaces this reference, and the list is
     * never edited in place.
     */
    private ArrayList<Value> items;
    /**
     * The full list that every search runs against; it is not reassigned after construction.
     */
    private ArrayList<Value> allItems;
    private boolean filterEnabled = false;

    public BankAttributeAdapter(Activity activity, ArrayList<Value> items)
    {
        this.activity = activity;
        this.items = items;
        allItems = items;
    }

    @Override
    public String getIndicatorForPosition(int sectionIndex, int sectionsNumber)
    {
        try
        {
            // Uses the first character of the row's text. An empty text or an out-of-range index
            // throws and falls through to an empty indicator.
            return Character.toString(items.get(sectionIndex).getValue().charAt(0));
        }
        catch (Exception e)
        {
        }
        return "";
    }

    @Override
    public int getScrollPosition(int sectionIndex, int sectionsNumber)
    {
        // The section index is used directly as the list position, so section 3 scrolls to row 3.
        return sectionIndex;
    }

    @Override
    public int getCount()
    {
        try
        {
            // A null list counts as zero rows instead of throwing.
            return items.size();
        }
        catch (Exception e)
        {
        }
        return 0;
    }

    @Override
    public Value getItem(int position)
    {
        try
        {
            // An out-of-range position returns null rather than throwing.
            return items.get(position);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void setFilterEnabled(boolean enabled)
    {
        this.filterEnabled = enabled;
    }

    public static class BankAttributeViewHolder
    {
        TextView label;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View v = convertView;

        BankAttributeViewHolder holder;


        // Only a fresh row is inflated. A recycled row reuses the holder stored in its tag, which
        // skips the findViewById lookup.
        if (v == null)
        {

            holder = new BankAttributeViewHolder();

            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list adds the row itself; parent is still passed
            // so the row's layout params are resolved against it.
            v = mInflater.inflate(R.layout.slide_cell_bankadapter, parent, false);
            holder.label = (TextView) v.findViewById(R.id.tvText);

            v.setTag(holder);
        }
        else
            holder = (BankAttributeViewHolder) v.getTag();

        holder.label.setText(items.get(position).getValue());
        return v;
    }

    private Filter filter = new Filter()
    {
        @Override
        public String convertResultToString(Object resultValue)
        {
            try
            {
                return ((Value) resultValue).getValue();
            }
            catch (Exception e)
            {
            }
            return "";
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {

            // Both the query and each item's text are lowercased and trimmed, so " Ban " matches
            // "DBS Bank". An empty query matches every item, since every string contains "".
            String text = constraint.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();

            // When filtering is off, results stay empty (values null, count 0), and publishResults
            // keeps the current items.
            if (filterEnabled)
            {
                ArrayList<Value> list = allItems;

                int count = list.size();
                final ArrayList<Value> nlist = new ArrayList<Value>(count);

                for (int i = 0; i < count; i++)
                {
                    if (list.get(i).getValue().toLowerCase().trim().contains(text))
                        nlist.add(list.get(i));
                }

                results.values = nlist;
                results.count = nlist.size();

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Runs on the UI thread once performFiltering has finished in the background. The list
            // is redrawn even when filtering is off.
            if (filterEnabled)
                items = (ArrayList<Value>) results.values;
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter()
    {
        return filter;
    }
}
