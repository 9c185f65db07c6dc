/*
 * Shows a list of plain strings as single-text rows with a quick-scroll indicator and an optional
 * substring search. items and allItems start as the same list. Each enabled search builds a new
 * list of matches from allItems and swaps it into items. Rows, counts and indicators therefore
 * follow the latest result, while allItems keeps every entry. Searching does nothing until
 * setFilterEnabled(true) is called.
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

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter implements Filterable, Scrollable
{

    private Activity activity;
    private ArrayList<String> items;
    /**
     * Search source for every query; it is not reassigned.
     */
    private ArrayList<String> allItems;
    private boolean filterEnabled = false;

    public StringListAdapter(Activity activity, ArrayList<String> items)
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
            // The indicator is the first letter of the string at that index. An empty string, a
            // null entry or a bad index gives "".
            return Character.toString(items.get(sectionIndex).charAt(0));
        }
        catch (Exception e)
        {
        }
        return "";
    }

    @Override
    public int getScrollPosition(int sectionIndex, int sectionsNumber)
    {
        // Sections map one-to-one onto positions.
        return sectionIndex;
    }

    @Override
    public int getCount()
    {
        try
        {
            // A null list reports zero rows.
            return items.size();
        }
        catch (Exception e)
        {
        }
        return 0;
    }

    @Override
    public String getItem(int position)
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
        // Constant id, so rows are not told apart by id.
        return 0;
    }

    public void setFilterEnabled(boolean enabled)
    {
        this.filterEnabled = enabled;
    }

    public static class StringListViewHolder
    {
        TextView label;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        StringListViewHolder holder;


        // A fresh row is inflated with attachToRoot false and keeps its holder in the tag. A
        // recycled row only fetches that holder back.
        if (v == null)
        {

            holder = new StringListViewHolder();

            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.slide_cell_bankadapter, parent, false);
            holder.label = (TextView) v.findViewById(R.id.tvText);

            v.setTag(holder);
        }
        else
        {
            holder = (StringListViewHolder) v.getTag();
        }
        try
        {
            // An out-of-range position or a missing list shows N/A instead of throwing.
            holder.label.setText(items.get(position));
        }
        catch (Exception e)
        {
            holder.label.setText("N/A");
        }

        return v;
    }

    private Filter filter = new Filter()
    {
        @Override
        public String convertResultToString(Object resultValue)
        {
            try
            {
                // A null result is returned as null. A result that is not a String fails the cast
                // and yields an empty string.
                return ((String) resultValue);
            }
            catch (Exception e)
            {
            }
            return "";
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // A null query counts as empty, and an empty query keeps every item, since every
            // string contains "". For example, " ap " becomes "ap" and matches "Apple".
            String text = constraint == null ? "" : constraint.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();

            // With filtering off, the results stay empty and items is left as it is.
            if (filterEnabled)
            {
                ArrayList<String> list = allItems;

                int count = list.size();
                final ArrayList<String> nlist = new ArrayList<String>(count);

                for (int i = 0; i < count; i++)
                {
                    if (list.get(i).toLowerCase().trim().contains(text))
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
            // The null check leaves items unchanged when no list was produced; the redraw happens
            // in both cases.
            if (filterEnabled && results.values != null)
                items = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter()
    {
        return filter;
    }


}
