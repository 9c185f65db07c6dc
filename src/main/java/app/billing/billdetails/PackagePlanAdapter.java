/*
 * Shows package plans as two-column rows built from each plan's left and right fields. The adapter
 * keeps the caller's list itself, reports zero rows for a null list, and reuses row views through
 * a ViewHolder kept in each view's tag. Its filter never narrows the data: performFiltering
 * returns empty results and publishResults only tells observers the data changed.
 * convertResultToString supplies the plan's left field as the text for a chosen result.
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

import com.obnomex.slide.userapp.model.PackagePlan;

import java.util.ArrayList;

public class PackagePlanAdapter extends BaseAdapter implements Filterable {
    public static class ViewHolder {
        TextView leftText, rightText;
    }

    private Activity activity;
    /**
     * The empty list assigned here is always replaced by the constructor's argument, which may be
     * null.
     */
    private ArrayList<PackagePlan> packagePlans = new ArrayList<>();

    public PackagePlanAdapter(Activity a, ArrayList<PackagePlan> arr) {
        activity = a;
        packagePlans = arr;
    }

    @Override
    public int getCount() {
        try {
            // A null list throws here, and the catch reports zero rows.
            return packagePlans.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public PackagePlan getItem(int position) {
        return packagePlans.get(position);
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
        PackagePlan pack = getItem(position);
        ViewHolder holder;
        LayoutInflater inflater;

        // Only a fresh view is inflated; a recycled one already carries its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.slide_cell_packageplanadapter, parent, false);
            holder.leftText = (TextView) convertView.findViewById(R.id.tvLeftSide);
            holder.rightText = (TextView) convertView.findViewById(R.id.tvRightSide);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //data
        holder.leftText.setText(pack.getColumnFieldLeft());
        holder.rightText.setText(pack.getColumnFieldRight());

        return convertView;
    }

    private Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // The cast assumes every result object is a PackagePlan.
            return ((PackagePlan) (resultValue)).getColumnFieldLeft();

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
