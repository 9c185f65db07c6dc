/*
 * Lists one level of a place hierarchy held in a shared Address object: level 0 reads its country
 * list, level 1 its province list and level 2 its city list. The same three-way branch on level
 * chooses the list in counting, item lookup, row binding, quick-scroll letters and filtering.
 * Filtering searches filterAddress and then writes the matches back into address, the object the
 * list displays. The filter only acts after setFiltering(true); otherwise it just refreshes the
 * list.
 */
package app.address;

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
import com.obnomex.slide.userapp.model.Address;
import com.obnomex.slide.userapp.model.city.CityList;
import com.obnomex.slide.userapp.model.countrylist.Result;
import com.obnomex.slide.userapp.model.province.ProvinceList;

import java.util.ArrayList;

/**
 * Scrollable supplies the letter shown by the quick-scroll indicator, and Filterable lets a text
 * field narrow the rows.
 */
public class AddressAdapter extends BaseAdapter implements Filterable, Scrollable
{
    /**
     * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView text;
    }

    private Activity activity;
    /**
     * Fixed at construction, with 0 as country, 1 as province and 2 as city; any other value shows
     * an empty list.
     */
    private int level = 0;
    private Address address;
    /**
     * Searched by the filter; address holds what is displayed. When the two are different objects,
     * a broader query can bring back rows that a narrower query removed.
     */
    private Address filterAddress;
    /**
     * While this is false, performFiltering returns empty results and publishResults leaves the
     * lists unchanged.
     */
    private boolean filtering;

    public AddressAdapter (Activity activity, Address address, int level) {
        this.activity = activity;
        this.address = address;
        this.level = level;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public String getIndicatorForPosition(int position, int groupPosition)
    {
        // Returns the first character of the row's name, for example "S" for "Spain"; a missing
        // list, an empty name or an unknown level gives "".
        try {
            if (level == 0)
                return Character.toString(address.getCountry().get(position).getName().charAt(0));
            else if (level == 1)
                return Character.toString(address.getProvince().get(position).getName().charAt(0));
            else if (level == 2)
                return Character.toString(address.getCity().get(position).getName().charAt(0));
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public int getScrollPosition(int position, int groupPosition) {
        return position;
    }

    public int getLevel() {
        return level;
    }

    /**
     * A missing list or an unknown level gives 0 rows, because exceptions are swallowed and count
     * keeps its initial value.
     */
    @Override
    public int getCount() {
        int count = 0;
        try {
            if (level == 0)
                count = address.getCountry().size();
            else if (level == 1)
                count = address.getProvince().size();
            else if (level == 2)
                count = address.getCity().size();
        } catch (Exception e) {

        }
        return count;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int position) {
        // An unknown level returns null; a position outside the list throws from ArrayList.get.
        if (level == 0)
            return address.getCountry().get(position);
        else if (level == 1)
            return address.getProvince().get(position);
        else if (level == 2)
            return address.getCity().get(position);
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ViewHolder holder;
        // Inflates and tags a new row only when there is no recycled view to reuse.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater section_inflater = (LayoutInflater)
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = section_inflater.inflate(R.layout.slide_cell_addressadapter,
                    parent, false);

            holder.text = view.findViewById(R.id.tvText);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // The row text comes from the list that matches the level; any other level leaves the
        // recycled text unchanged.
        if (level == 0) {
                holder.text.setText(address.getCountry().get(position).getName());
        } else if (level == 1)
            holder.text.setText(address.getProvince().get(position).getName());
        else if (level == 2)
            holder.text.setText(address.getCity().get(position).getName());
        return view;
    }

    private Filter filter = new Filter () {
        @Override
        public String convertResultToString(Object resultValue)  {
            if (level == 0)
                return ((Result) resultValue).getName();
            else if (level == 1)
                return ((ProvinceList) resultValue).getName();
            else if (level == 2)
                return ((CityList) resultValue).getName();
            return "";
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The query is lower-cased and trimmed. For example, " Ja " becomes "ja" and matches
            // "Japan" and "Jamaica".
            String filterSeq = constraint.toString().toLowerCase().trim();
            if (filtering) {
                Address addFiltered = filterAddress;
                if (level == 0) {
                    ArrayList<Result> requestList = addFiltered.getCountry();
                    int count = requestList.size();
                    ArrayList<Result> filterList = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        // Each name is lower-cased and trimmed in the same way, so matching is a
                        // case-insensitive substring test that keeps the original order.
                        if (requestList.get(i).getName().toLowerCase().trim().contains(filterSeq))
                            filterList.add(requestList.get(i));
                    }
                    filterResults.values = filterList;
                    filterResults.count = filterList.size();
                } else if (level == 1) {
                    ArrayList<ProvinceList> requestList = addFiltered.getProvince();
                    int count = requestList.size();
                    ArrayList<ProvinceList> filterList = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        if (requestList.get(i).getName().toLowerCase().trim().contains(filterSeq))
                            filterList.add(requestList.get(i));
                    }
                    filterResults.values = filterList;
                    filterResults.count = filterList.size();
                } else if (level == 2) {
                    ArrayList<CityList> requestList = addFiltered.getCity();
                    int count = requestList.size();
                    ArrayList<CityList> filterList = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        if (requestList.get(i).getName().toLowerCase().trim().contains(filterSeq))
                            filterList.add(requestList.get(i));
                    }
                    filterResults.values = filterList;
                    filterResults.count = filterList.size();
                }
            }
            // With filtering off, values stays null and count stays 0.
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Results are applied only when filtering is on and a list was produced. The matching
            // list in address is replaced by the filtered one.
            if (filtering && results.values != null) {
                if (level == 0)
                    address.setCountry((ArrayList<Result>) results.values);
                else if (level == 1)
                    address.setProvince((ArrayList<ProvinceList>) results.values);
                else if (level == 2)
                    address.setCity((ArrayList<CityList>) results.values);
            }
            // Runs on every publish, so the view refreshes even when no list was replaced.
            notifyDataSetChanged();
        }
    };

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    public void setFilterAddress(Address filterAddress) {
        this.filterAddress = filterAddress;
    }
}
