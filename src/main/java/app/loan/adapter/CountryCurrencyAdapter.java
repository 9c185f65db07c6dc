/*
 * Supplies rows for a list of currency entries, inflating row_country_currency once per new row
 * and caching its name and flag views in a holder stored as the view's tag. Each row shows either
 * the upper-cased currency code or, when showCurrencyCode is off, the capitalized country name
 * followed by the upper-cased code. It then loads the country's flag image from its URL into the
 * row.
 */
package app.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.loan.LoanCountryCurrenyList;

import java.util.List;

import pasca.common.lib.helper.ImageUtils;

public class CountryCurrencyAdapter extends BaseAdapter {
    private List<LoanCountryCurrenyList.ResultBean> countries;
    private Context context;
    /**
     * Defaults to true; setShowCurrencyCode only affects rows bound after the change.
     */
    private boolean showCurrencyCode = true;

    private class CountryViewHolder {
        private TextView nameView;
        private ImageView flagView;
    }

    /**
     * Upper-cases only the first character, so "indonesia" becomes "Indonesia". An empty word
     * makes charAt(0) throw, which getView's catch turns into the fallback label.
     */
    private String capitalize(String word) {
        return Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }

    public CountryCurrencyAdapter(Context context,
                                  List<LoanCountryCurrenyList.ResultBean> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public LoanCountryCurrenyList.ResultBean getItem(int position) {
        return countries.get(position);
    }

     @Override
    public long getItemId(int position) {
         return 0;
     }

    public void setShowCurrencyCode(boolean showCurrencyCode) {
        this.showCurrencyCode = showCurrencyCode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        LoanCountryCurrenyList.ResultBean item = getItem(position);
        String imageUrl = null;

        if(item != null) {
            try {
                // A failure while reading the nested country info is printed and leaves imageUrl
                // null for the image load below.
                imageUrl = item.getCountry_info().getFlag_image_url();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Inflation and view lookups happen only for a new row; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_country_currency, parent, false);

            holder = new CountryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.country_name);
            holder.flagView = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        if (showCurrencyCode) {
            holder.nameView.setText(item.getCurrency_code().toUpperCase());
        } else {
            // Example: name "japan" with code "jp" gives "Japan (JP)". If either value is missing,
            // the row falls back to the currency code alone, such as "(JPY)".
            try {
                String detail = capitalize(item.getCountry_info().getName()) +
                        " (" + item.getCode().toUpperCase() + ")";
                holder.nameView.setText(detail);
            } catch (Exception e) {
                holder.nameView.setText("(" + item.getCurrency_code().toUpperCase() + ")");
            }

        }

        // Runs on every bind, whether or not a flag URL was found.
        ImageUtils.loadImage(context, imageUrl, holder.flagView);

        return convertView;
    }
}
