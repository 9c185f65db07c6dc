/*
 * Shows a header row followed by one row per service. Positions are offset by one for the header:
 * getCount adds it, getItem subtracts it, and getItemViewType gives the header type 0 and every
 * other row type 1. Because getViewTypeCount is 2, the list recycles header views and item views
 * separately.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.nearbyteller.Service;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

    private Context context;
    private List<Service> services;

    public ServiceListAdapter(Context context, List<Service> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getCount() {
        // With a null or empty list nothing is shown, not even the header.
        if (services == null || services.size() == 0) {
            return 0;
        }
        return services.size() + 1;
    }

    @Override
    public Service getItem(int position) {
        // Position 1 returns services.get(0). Position 0 would map to index -1, so this must only
        // be called for item rows.
        return services.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The header is inflated fresh on every call and ignores convertView. An item row gets a
        // recycled view only from type 1 rows, so its tag is always a ViewHolder.
        if (getItemViewType(position) == 0) {
            // Header
            convertView = LayoutInflater.from(context).inflate(R.layout.teller_detail_service_header, null);
        } else if (getItemViewType(position) == 1) {
            // item
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.teller_detail_service_item, null);
                holder = new ViewHolder();

                holder.serviceView = convertView.findViewById(R.id.tv_service);
                holder.currencyView = convertView.findViewById(R.id.tv_currency);
                holder.minFeeView = convertView.findViewById(R.id.tv_minfee);
                holder.feeView = convertView.findViewById(R.id.tv_fee);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Service item = getItem(position);
            // A service string containing "top" (case-sensitive) is labelled Top up, and any other
            // string is labelled Cash out.
            holder.serviceView.setText(
                    item.getService().contains("top") ?
                            context.getResources().getString(R.string.Top_up) :
                            context.getResources().getString(R.string.Cash_out)
            );
            holder.currencyView.setText(item.getCountry_currency_code());
            holder.minFeeView.setText(item.getMin_fee());
            // The percentage fee is shown with a "%" suffix, so 1.5 appears as "1.5%".
            holder.feeView.setText(item.getPercentage_fee() + "%");
        }

        return convertView;
    }

    class ViewHolder {
        TextView serviceView;
        TextView currencyView;
        TextView minFeeView;
        TextView feeView;
    }
}
