/*
 * Backs a list of address results that can be narrowed by a case-insensitive substring filter, and
 * supplies first-letter indicators for a fast-scroll bar. The constructor makes the visible list
 * and the master list the same object. When filtering is enabled through setFilterEnabled, each
 * pass builds a new list from the master list and swaps it in as the visible one. getCount,
 * getItem, getView and the indicator then all read that filtered view.
 */
package app.banktransfer.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.andraskindler.quickscroll.Scrollable;
import com.obnomex.slide.userapp.model.supportedstores.Result;

import java.util.ArrayList;

public class AddressListAdapter extends BaseAdapter implements Filterable, Scrollable {


	private Context context = null;
	private ArrayList<Result> items = null;
	/**
	 * Master list scanned by every filter pass. Only the constructor assigns it, so an empty
	 * filter text brings back every entry.
	 */
	private ArrayList<Result> allItems;
	private boolean filterEnabled = false;

	public AddressListAdapter(Context context, ArrayList<Result> items) {
		super();
		this.context  = context;
		this.items   = items;
		this.allItems=items;
	}

	@Override
	public String getIndicatorForPosition(int count,int page) {
		try{
			// Any failure, such as an out-of-range index or an empty or null address, yields an
			// empty indicator instead of an exception.
			return Character.toString(items.get(count).getAddress().charAt(0));
		}catch (Exception e){
			return "";
		}
	}

	@Override
	public int getScrollPosition(int sectionLength, int total) {
		// The section length is returned unchanged as the position, and total is not used.
		return sectionLength;
	}

	@Override
	public Result getItem(int position) {
		try {
			return items.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setFilterEnabled(boolean enabled){
		filterEnabled = enabled;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public int getCount() {
		try{
		return items.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private Filter addressFilter = new Filter() {

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			try {
				return ((Result)resultValue).getAddress();
			} catch (Exception e) {
					return "";
			}
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Runs on the filter's worker thread. The constraint and each address are both
			// lowercased and trimmed, so "ang" matches "12 Bangsar Road". An empty constraint
			// matches every entry.
			String filterString = constraint.toString().toLowerCase().trim();
			FilterResults results = new FilterResults();
			// With filtering disabled the results stay empty, and publishResults leaves the
			// visible list untouched.
			if(filterEnabled){
				ArrayList<Result> list = allItems;
				int count = list.size();

				final ArrayList<Result> arraylist = new ArrayList<Result>(count);
				String filterableString;

				for (int i = 0; i < count; i++) {


					filterableString = list.get(i).getAddress().toLowerCase().trim();
					if (filterableString.contains(filterString)) {
						arraylist.add(list.get(i));
					}
				}
				results.values = arraylist;
				results.count = arraylist.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			try {
				if(filterEnabled){
				// Runs on the UI thread. The filtered list replaces the visible one, and
				// notifyDataSetChanged redraws the rows in both cases.
				items = (ArrayList<Result>) results.values;
				}
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public Filter getFilter() {
		return addressFilter;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder = null;

		Result addItemResult = getItem(position);
		if(convertView==null){
			holder = new AddressViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);

			holder.addressText =  (TextView) convertView.findViewById(android.R.id.text1);

			convertView.setTag(holder);
		}else{
			holder =  (AddressViewHolder) convertView.getTag();
		}

		holder.addressText.setText(addItemResult.getAddress());
		return convertView;
	}

	private class AddressViewHolder{
		private TextView addressText;
	}



}
