/*
 * Adapts a list of bank attribute Values to single-text rows for a list with quick scrolling and
 * an optional substring search. items and allItems start as the same list. An enabled search
 * builds a fresh list of matches from allItems and installs it as items. Counts, rows, indicators
 * and getItem therefore follow the most recent search, while allItems keeps every entry. Until
 * setFilterEnabled(true) is called, searches leave the rows untouched.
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

public class BankAttributeListAdapter extends BaseAdapter implements Filterable, Scrollable
{
    private Activity activity;
    /**
     * Rows in view, replaced wholesale by each enabled search result.
     */
    private ArrayList<Value> items;
    /**
     * Unfiltered source for every search; it keeps its constructor value.
     */
    private ArrayList<Value> allItems;
    private boolean filterEnabled = false;

    public BankAttributeListAdapter(Activity activity, ArrayList<Value> items)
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
            // The indicator is the first character of the text at that index. An empty text, a
            // null value or a bad index yields "".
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
        // Sections map one-to-one onto list positions.
        return sectionIndex;
    }

    @Override
    public int getCount()
    {
        try
        {
            // Reports zero when items is null instead of throwing.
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
            // Out-of-range positions give null instead of an exception.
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
        // Constant id for every row.
        return 0;
    }

    public void setFilterEnabled(boolean enabled)
    {
        filterEnabled = enabled;
    }

    public static class BankAttributeListViewHolder
    {
        TextView label;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        BankAttributeListViewHolder holder;

        // A new row is inflated with attachToRoot false, and its holder is kept in the tag. A
        // recycled row only reads that holder back.
        if (v == null)
        {
            holder = new BankAttributeListViewHolder();

            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.slide_cell_bankadapter, parent, false);

            holder.label = (TextView) v.findViewById(R.id.tvText);

            v.setTag(holder);
        }
        else
        {
            holder = (BankAttributeListViewHolder) v.getTag();
        }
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
            // Reached when resultValue is not a Value or has no text.
            return "";
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // Lowercasing and trimming both sides makes the match case-insensitive. For example, "
            // bank" becomes "bank" and keeps "Bank Code" but drops "Branch".
            String text = constraint.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();

            // With filtering disabled, the results carry no list and a count of 0.
            if (filterEnabled)
            {
                ArrayList<Value> list = allItems;
                int count = list.size();
                final ArrayList<Value> nlist = new ArrayList<Value>(count);

                for (int i = 0; i < count; i++)
                {
                    // Substring test, so an empty query keeps every entry.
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
            // Swaps in the matches only when filtering is on; the list is redrawn either way.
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
