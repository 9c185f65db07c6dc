/*
 * Supplies a list of currency codes taken from the result list of a CountryCurrency, one row per
 * entry. Each row reuses its inflated view through a CurrencyViewHolder stored as the view's tag.
 * Its Filter never narrows the list: filtering returns empty results, and publishing them only
 * refreshes the adapter.
 */
package app.address;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;

import app.R;

public class CurrencyAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    private CountryCurrency countryCurrency;
    public static class CurrencyViewHolder {
        TextView text;
    }

    // Shows currency codes as the text of chosen results; performs no real filtering
    private Filter filter = new Filter() {

    	@Override
    	public String convertResultToString(Object resultValue) {
    		try {
    			// Any failure, such as a value that is not a Result, gives an empty string.
    			return ((Result) resultValue).getCurrencyCode();
    		}
    		catch (Exception ex) {
    			return "";
    		}
    	}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			return new FilterResults();
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			notifyDataSetChanged();
		}
    	
    };
    
    public CurrencyAdapter(Activity activity, CountryCurrency countryCurrency) {
        this.activity = activity;
    	this.countryCurrency = countryCurrency;
        
    }

    @Override
    public Result getItem(int position) {
    	try {
    		// Returns null instead of throwing when the data or its list is null or the position
    		// is out of range.
    		return countryCurrency.getResult().get(position);
    	}
    	catch (Exception ex) {
    		return null;
    	}
    }

    @Override
    public int getCount() {
        // A null CountryCurrency or result list counts as zero rows.
        try {
        	return countryCurrency.getResult().size();
        } catch (Exception ex) {
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CurrencyViewHolder holder = null;
        // A view is inflated and given a holder only when no recycled view is passed in. A
        // recycled view already carries its holder as its tag.
        if(convertView==null){
        	holder = new CurrencyViewHolder();
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.slide_cell_currencyadapter, parent, false);

            holder.text = (TextView)convertView.findViewById(R.id.tvText);

            convertView.setTag(holder);
        } else {
            holder = (CurrencyViewHolder) convertView.getTag();
        }
        
        // Has no guard like the one in getItem, so it relies on the position staying below
        // getCount.
        holder.text.setText(countryCurrency.getResult().get(position).getCurrencyCode());

        return convertView;
    }
    
}
