/*
 * Lists currency pairs as "FROM → TO price", with the selling price formatted through the matching
 * entry of the cached country-currency list. The adapter implements Filterable. Its filter
 * searches the full list kept from the constructor by from-code, then by to-code, and puts the
 * matches in items. The count, the rows and getItem all read items. Each filter pass starts from
 * the full list, so a new query replaces the previous one rather than narrowing it.
 */
package app.exchange.currency.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.moneyexchange.CurrencyList;

import java.util.ArrayList;
import java.util.List;

public class CurrencyListAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private CurrencyFilter filter;

    private CountryCurrency currencyInfo;

    class ViewHolder {
        TextView nameText;

    }

    /**
     * items is the list currently shown, and publishResults replaces it. filteredItems keeps the
     * full constructor list and is the source every filter pass searches.
     */
    private List<CurrencyList.CurrencyListBean> items;
    private List<CurrencyList.CurrencyListBean> filteredItems;

    public CurrencyListAdapter(Context context, List<CurrencyList.CurrencyListBean> items) {
        this.context = context;
        this.items = items;
        this.filteredItems = items;

        // The currency list is read once, when the adapter is created; later changes in
        // preferences are not picked up.
        currencyInfo = AppPreferences.getInstance(context).getCurrencyList();
    }

    @Override
    public int getCount() {
        // Returns 0 while items is null.
        try {
            return items.size();
        } catch (Exception e) {
            return 0;

        }


    }

    @Override
    public CurrencyList.CurrencyListBean getItem(int position) {


        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View row = convertView;


        if (row == null) {


            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.money_exchange_item_currency, parent, false);

            holder = new ViewHolder();
            // The layout's root view is itself the TextView, so the whole row is cast and stored
            // as nameText.
            holder.nameText = (TextView) row;

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();

        }

        CurrencyList.CurrencyListBean item = getItem(position);

        Result countryCurrency = null;
        // Scans the whole list without stopping, so the last case-insensitive match wins.
        // countryCurrency stays null when no entry matches the bean's to-country code.
        for(Result result : currencyInfo.getResult()){
            if(result.getCode().compareToIgnoreCase(item.getTo_country_currency_code()) == 0){
                countryCurrency = result;
            }

        }


        // A non-numeric selling price or a formatting failure is swallowed, and the row shows
        // the currency pair without a price.
        try {
            holder.nameText.setText(item.getFrom_currency_code() + " → " + item.getTo_currency_code() + " " + AppUtils.formatCurrency(countryCurrency, Double.valueOf(item.getSelling_price())));
        } catch (Exception e) {
            holder.nameText.setText(item.getFrom_currency_code() + " → " + item.getTo_currency_code());
        }

        return row;
    }

    @Override
    public Filter getFilter() {
        // Created lazily, and one instance is reused for every query.
        if (filter == null) {
            filter = new CurrencyFilter();
        }
        return filter;
    }

    // Filter Class
    class CurrencyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            List<CurrencyList.CurrencyListBean> itemsList;
            // An empty or null query returns the full list, which restores every row.
            if (TextUtils.isEmpty(constraint)) {
                itemsList = filteredItems;
            } else {
                itemsList = new ArrayList<>();
                for (CurrencyList.CurrencyListBean bean : filteredItems) {
                    // The query is upper-cased and contains() is case-sensitive, so "us" matches
                    // "USD" only when the stored code is upper-case. From-code matches are added
                    // before to-code matches, and a bean matching both is added once.
                    if (bean.getFrom_currency_code().contains(constraint.toString().toUpperCase())) {

                        itemsList.add(bean);
                    }

                }
                // Second pass: adds to-code matches, leaving out beans the first pass already
                // added. For "EU", a bean from USD to EUR lands here and comes after every bean
                // whose from-code contains "EU".
                for (CurrencyList.CurrencyListBean bean : filteredItems) {
                    if (bean.getTo_currency_code().contains(constraint.toString().toUpperCase())
                            && !bean.getFrom_currency_code().contains(constraint.toString().toUpperCase())) {

                        itemsList.add(bean);
                    }

                }
            }
            // Android's Filter runs performFiltering on a worker thread, then passes this result
            // to publishResults on the main thread.
            results.values = itemsList;
            results.count = itemsList.size();


            // Assign the data to the FilterResults
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is swapped. With no matches, notifyDataSetInvalidated is used instead
            // of notifyDataSetChanged.
            items = (List<CurrencyList.CurrencyListBean>) results.values;

            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
