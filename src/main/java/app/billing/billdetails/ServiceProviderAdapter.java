/*
 * Shows service providers as single-line rows with each provider's name. The adapter keeps the
 * caller's list itself, reports zero rows for a null list, and reuses row views through a
 * ViewHolder kept in each view's tag. Its filter leaves the data unchanged: performFiltering
 * returns empty results and publishResults only tells observers the data changed.
 * convertResultToString supplies the provider's name as the text for a chosen result.
 */
package app.billing.billdetails;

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

import com.obnomex.slide.userapp.model.ServiceProvider;

import java.util.ArrayList;

public class ServiceProviderAdapter extends BaseAdapter implements Filterable {
    public static class ViewHolder {
        TextView nameText;
    }

    private Activity activity;
    /**
     * No initialiser, so the list is whatever the constructor receives.
     */
    private ArrayList<ServiceProvider> providers;

    public ServiceProviderAdapter(Activity a, ArrayList<ServiceProvider> arr) {
        activity = a;
        providers = arr;
    }

    @Override
    public int getCount() {
        try {
            // A null list throws here, and the catch reports zero rows.
            return providers.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public ServiceProvider getItem(int position) {
        return providers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0.
        return 0;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater;

        // Only a fresh view is inflated; a recycled one already carries its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.slide_cell_billtypeadapter, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //data
        holder.nameText.setText(providers.get(position).getName());

        return convertView;
    }

    private Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // The cast assumes every result object is a ServiceProvider.
            return ((ServiceProvider) (resultValue)).getName();

        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Returns empty results whatever the constraint, so filtering selects nothing.
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only redraws the rows from the unchanged list.
            notifyDataSetChanged();
        }
    };
}
