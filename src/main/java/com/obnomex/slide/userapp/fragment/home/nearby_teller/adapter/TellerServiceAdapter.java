/*
 * Adapter for a teller's services with a header row first. Position 0 is the header, and position
 * n shows services[n-1]. The two view types let the ListView recycle header rows and service rows
 * separately. Each service row shows a Top up or Cash out label, the currency, the minimum fee and
 * the percentage fee. The limit text is left blank.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.nearbyteller.TellerInfoDetail;

import java.util.List;

public class TellerServiceAdapter extends BaseAdapter {
    private List<TellerInfoDetail.ResultBean.TellerServiceListBean> services;
    private Context context;
    class ServiceHolder {
        TextView serviceType;
        TextView currency;
        TextView minFee;
        TextView fee;
        TextView limit;
    }
    public TellerServiceAdapter(Context context , List<TellerInfoDetail.ResultBean.TellerServiceListBean> services ) {
        this.context = context;
        this.services = services;
    }
    /**
     * A null or empty list gives 0, so not even the header is shown. Three services give four
     * rows.
     */
    @Override
    public int getCount() {
        // one extra row for the header
        return services == null || services.size() == 0 ? 0 : services.size() + 1;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, header included.
        return i;
    }

    @Override
    public TellerInfoDetail.ResultBean.TellerServiceListBean getItem(int i) {
        // Positions are shifted by one for the header, so position 1 gives services[0]. Position 0
        // would index -1 and throw, so this must never be called for the header.
        return services.get(i - 1);
    }
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 is a service row. This matches the count of 2 returned
        // by getViewTypeCount.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (getItemViewType(position) == 0) {
            // The header is inflated fresh on each call, and any recycled view is ignored.
            v = LayoutInflater.from(context).inflate(R.layout.item_header_monile_teller_info_tellerdetail , null);
        }else if(getItemViewType(position) == 1) {
            ServiceHolder holder;
            // ListView only passes back a recycled view of the same type, so a non-null
            // convertView here always carries a ServiceHolder.
            if (convertView == null) {
                v = LayoutInflater.from(context).inflate(R.layout.item_monile_teller_info_tellerdetail , null);
                holder = new ServiceHolder();
                holder.serviceType = (TextView) v.findViewById(R.id.tv_service_type);
                holder.currency = (TextView) v.findViewById(R.id.tv_currency);
                holder.minFee = (TextView) v.findViewById(R.id.tv_minfee);
                holder.fee = (TextView) v.findViewById(R.id.tv_fee);
                holder.limit = (TextView) v.findViewById(R.id.tv_limit);
                v.setTag(holder);
            }else {
                holder = (ServiceHolder) convertView.getTag();
            }

            TellerInfoDetail.ResultBean.TellerServiceListBean service = getItem(position);
            // Any service text containing "top" is labelled Top up, and every other value is
            // labelled Cash out.
            holder.serviceType.setText(service.getService().contains("top")?
                    context.getResources().getString(R.string.Top_up):context.getResources().getString(R.string.Cash_out));
            holder.currency.setText(service.getCountry_currency_code());
            holder.minFee.setText(service.getMin_fee());
            holder.fee.setText(service.getPercentage_fee());
            // The limit is cleared on each bind, so a recycled row never shows an old value.
            holder.limit.setText("");
        }
        return v;
    }
}
