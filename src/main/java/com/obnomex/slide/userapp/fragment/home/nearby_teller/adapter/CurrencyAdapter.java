/*
 * Adapter that shows each wallet balance Result as its country currency code in a one-line row.
 * The Filter does not narrow the list: performFiltering returns empty results and publishResults
 * only refreshes. convertResultToString gives the currency code as the text for a chosen item,
 * which is the text an AutoCompleteTextView places in its field.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter;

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

import com.obnomex.slide.userapp.model.ewalletbalance.Result;

import java.util.List;

public class CurrencyAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    private List<Result> currencies;
    private Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            try {
                return ((Result) resultValue).getCountryCurrencyCode();
            } catch (Exception e) {
                return "";
            }
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) { return new FilterResults(); }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) { notifyDataSetChanged(); }
    };

    public CurrencyAdapter (Activity a,  List<Result> currencies) {
        this.activity = a;
        this.currencies = currencies;
    }
    @Override
    public int getCount() { try { return currencies.size(); } catch (Exception e) {return 0;} }
    @Override
    public Result getItem(int position) { try { return currencies.get(position); } catch (Exception e) {return null;} }
    @Override
    public long getItemId(int position) { return 0; }
    @Override
    public Filter getFilter() { return filter; }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CurrencyViewHolder viewHolder = null;
        // The layout is inflated only for a new view, and its holder is kept in the view's tag.
        // Recycled views reuse that holder and skip findViewById.
        if (view == null) {
            viewHolder = new CurrencyViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           view = inflater.inflate(R.layout.slide_cell_currencyadapter, parent, false);

            viewHolder.text = (TextView)view.findViewById(R.id.tvText);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CurrencyViewHolder) view.getTag();
        }
        // This reads the list directly, not through getItem, so an out-of-range position throws
        // here.
        viewHolder.text.setText(currencies.get(position).getCountryCurrencyCode());
        return view;
    }

    public static class CurrencyViewHolder {
        TextView text;
    }
}
