/*
 * Shows country currency entries as list rows, each with a flag image and a label. The label is
 * either the upper-cased currency code alone or the capitalized country name followed by the code
 * in parentheses. The list given to the constructor is the data source that getCount, getItem and
 * getView read directly. Its Filter keeps the items as they are and only asks the list to redraw.
 * The text it gives for a chosen item is the upper-cased currency code, which is what
 * auto-complete text views put in the field.
 */
package app.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.countrycurrency.Result;

import java.util.ArrayList;

import pasca.common.lib.helper.ImageUtils;

public class CountryCurrencyAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged is called.
     */
    private ArrayList<Result> items;

    /**
     * Defaults to true. When false, getView shows the country name with the code in parentheses.
     */
    private boolean showCodeOnly = true;
    private Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            try {
                return ((Result) resultValue).getCurrencyCode().toUpperCase();
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Returns empty results, and publishResults ignores them, so filtering never changes
            // the item list.
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            notifyDataSetChanged();
        }
    };

    public CountryCurrencyAdapter(Context context, ArrayList<Result> items ) {
        this.context = context;
        this.items = items;
    }




    /**
     * Upper-cases only the first character, so "india" becomes "India". An empty string makes
     * charAt throw, and getView catches that.
     */
    private String capitalize(final String line) {
        return Character.toUpperCase(line.charAt(0)) + line.substring(1);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Result getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }


    public void setShowCodeOnly(boolean showCodeOnly) {
        this.showCodeOnly = showCodeOnly;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        final Result currency = getItem(position);

        String url = null;
        if(currency != null) {
            // url stays null if any link in the flag-image chain throws, and that null is still
            // passed to loadImage.
            try {
                url = currency.getFlagImageUrl().getUrl().getO();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ViewHolder viewHolder;
        // A recycled row carries its ViewHolder as its tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_country_currency, parent, false);
            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) rowView.findViewById(R.id.country_name);
            viewHolder.flagView = (ImageView) rowView.findViewById(R.id.image);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }


        // With country "india" and code "inr", the name mode shows "India (INR)". If the name is
        // null or empty, the catch shows just "(INR)".
        try {
            if(showCodeOnly) {
                viewHolder.nameView.setText(currency.getCurrencyCode().toUpperCase());
            } else {
                viewHolder.nameView.setText(capitalize(currency.getCountryName())+" (" +currency.getCurrencyCode().toUpperCase() + ")");
            }
        } catch (Exception e) {
            viewHolder.nameView.setText("(" +currency.getCurrencyCode().toUpperCase() + ")");
        }

        ImageUtils.loadImage(context, url, viewHolder.flagView);

        return rowView;
    }


    private class ViewHolder {
        public TextView nameView;
        public ImageView flagView;
    }

}
