/*
 * Shows the caller's strings one label per row, reusing row views through a holder cached in each
 * view's tag. It exposes a Filter, but that filter returns empty results and only refreshes the
 * view, so searching never changes which items appear.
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

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter implements Filterable {
    private ArrayList<String> items = new ArrayList<>();

    private Activity activity;

    /**
     * Keeps the caller's list itself, so later edits to it appear after the next
     * notifyDataSetChanged.
     */
    public StringListAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows rather than throwing.
        try {
            return items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    private Filter filter = new Filter() {

        @Override
        public String convertResultToString(Object resultValue) {

            return (String) resultValue;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Returns no values. publishResults ignores them and only refreshes, so every item
            // stays listed for any constraint.
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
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
        // A new row inflates the layout and stores its holder as the tag. A recycled row reads the
        // holder back and only has its text reset.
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
