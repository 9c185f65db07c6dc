/*
 * Shows payment rows as two-column list items, with a left and a right text taken from each
 * PaymentRow. It declares itself filterable, but its filter never narrows the list: filtering
 * returns empty results and publishing only asks the ListView to redraw the same items.
 */
package app.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.PaymentRow;

import java.util.ArrayList;

public class PaymentListAdapter extends BaseAdapter implements android.widget.Filterable {
    private Context context;
    /**
     * Held by reference, so changes to this list show after notifyDataSetChanged, which the
     * filter's publish step calls.
     */
    private ArrayList<PaymentRow> items;
    
    public PaymentListAdapter(Context context, ArrayList<PaymentRow> items) {
        this.context = context;
        this.items = items;
    }
    
    public PaymentRow getItem(int position) {
        return items.get(position);
    }
    
    public int getCount() {
        return items.size();
    }
    
    public long getItemId(int position) {
        return 0;
    }
    
    public android.widget.Filter getFilter() {
        return filter;
    }
    
    // Filtering produces no results; publishing only refreshes the list
    private android.widget.Filter filter = new android.widget.Filter() {
        
        @Override
        public String convertResultToString(Object value) {
            // Turns a Value into its text; any other object, or a failure reading it, becomes an
            // empty string through the caught exception.
            try {
                Value contact = (Value) value;
                return contact.getValue();
            } catch (Exception e) {
                return "";
            }
        }
        
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            
                // The constraint is ignored, so the items stay the same whatever is typed.
                return new FilterResults();
            }
    
        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            notifyDataSetChanged();
        }
    };
    
    private class PaymentViewHolder {
        public TextView leftText;
        public TextView rightText;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentRow rowItem = getItem(position);
        
        PaymentViewHolder holder = null;
        
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated once per recycled row; the two text views are found once and kept in the
            // holder tag.
            convertView = mInflater.inflate(R.layout.payment_adapter_layout, parent, false);
            
            holder = new PaymentViewHolder();
            
            holder.leftText = (TextView) convertView.findViewById(R.id.tvLeftSide);
            holder.rightText = (TextView) convertView.findViewById(R.id.tvRightSide);
            
            convertView.setTag(holder);
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }
        // A left label containing the checked wallet text is replaced by a localized string plus "
        // Wallet"; every other label is shown unchanged.
        if (rowItem.getLeft().contains("SLIDE Wallet")) {
            holder.leftText.setText(context.getString(R.string.slide) + " Wallet");
        } else {
            holder.leftText.setText(rowItem.getLeft());
            
        }
        holder.rightText.setText(rowItem.getRight());
        
        return convertView;
    }
}
