/*
 * Backs a list of delivery options with one row per mode from the given DeliveryModeList, showing
 * the mode's name, a fee or a free label, its average delivery time and a tick on the selected
 * row. Callers set the cart total, the free-delivery threshold and the selected position through
 * the setters. The setters only assign fields, so the screen changes only when the list next binds
 * its rows, because getView reads these fields on every call.
 */
package app.address.edit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.deliverymode.DeliveryModeList;
import com.obnomex.slide.userapp.model.deliverymode.Result;

import java.util.ArrayList;

import app.R;

public class DeliveryModeAdapter extends BaseAdapter {


    private ArrayList<Result> deliveryModes;

    /**
     * Compared with minFreeAmount in getView. With both at their 0.0 defaults the cart never
     * counts as above the threshold, so each row's own fee decides what it shows.
     */
    Double cartTotal = 0.0;
    Double minFreeAmount = 0.0;

    /**
     * -1 means no row is selected and every tick stays hidden. Any other value ticks only the row
     * at that position.
     */
    private int selectedPosition = -1;

    public Double getMinFreeAmount() {
        return minFreeAmount;
    }

    @Override
    public Result getItem(int p) {
        return deliveryModes.get(p);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setMinFreeAmount(Double minFreeAmount) {
        this.minFreeAmount = minFreeAmount;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCartTotal(Double cartTotal) {
        this.cartTotal = cartTotal;
    }

    @Override
    public int getCount() {
        return deliveryModes.size();
    }

    private Activity activity;

    public DeliveryModeAdapter(Activity activity, DeliveryModeList deliveryModes, com.obnomex.slide.userapp.model.countrycurrency.Result currency) {
        this.activity = activity;
        // The cast keeps the list object returned by getResult, and getCount and getItem read that
        // list directly.
        this.deliveryModes = (ArrayList<Result>) deliveryModes.getResult();
        this.currency = currency;
    }

    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        ViewHolder holder = null;
        Result item = getItem(position);

        // A null convertView means there is no recycled row, so a new row is inflated and its four
        // child views are looked up once and stored in a ViewHolder as the row's tag. Recycled
        // rows take the holder back from the tag instead.
        if (row == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.slide_cell_purchaseoptionsadapter, parent, false);

            holder.nameView = (TextView) row.findViewById(R.id.tvDeliveryOption);
            holder.feeView = (TextView) row.findViewById(R.id.tvDeliveryFee);
            holder.infoView = (TextView) row.findViewById(R.id.tvInfo);
            holder.tickView = (ImageView) row.findViewById(R.id.ivTick);

            row.setTag(holder);


        } else {
            holder = (ViewHolder) row.getTag();
        }


        // Any exception here is logged, and the row's fee text is cleared so no stale value shows.
        try {

            holder.nameView.setText(item.getName());

            // INVISIBLE rather than GONE keeps the tick's space in the row's layout.
            if (selectedPosition != -1) {
                if (position == selectedPosition)
                    holder.tickView.setVisibility(View.VISIBLE);
                else
                    holder.tickView.setVisibility(View.INVISIBLE);
            } else {
                holder.tickView.setVisibility(View.INVISIBLE);
            }

            // The test is strictly greater. With cartTotal 50 and minFreeAmount 40 every row shows
            // FREE, but at exactly 40 each row falls through to its own fee.
            if (cartTotal > minFreeAmount) {
                holder.feeView.setText(R.string.FREE_);
                holder.infoView.setText(item.getAvgDeliveryTime());
            } else {

                // The fee is a string parsed on every bind. A value such as "0" or "-1" shows
                // FREE, while "2.5" shows "(+", then 2.5 formatted with the currency's language,
                // country and currency codes, then ")". A string that cannot be parsed lands in
                // the catch below.
                if (Double.parseDouble(item.getFeePerItem()) <= 0) {
                    holder.feeView.setText(R.string.FREE_);
                    holder.infoView.setText(item.getAvgDeliveryTime());
                } else {
                    holder.feeView.setText("(+" + AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(),
                            currency.getCurrencyCode(), Double.parseDouble(item.getFeePerItem())) + ")");
                    holder.infoView.setText(item.getAvgDeliveryTime());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            holder.feeView.setText("");
            holder.infoView.setText(item.getAvgDeliveryTime());
        }

        return row;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById. getView stores it as the
     * row's tag.
     */
    public static class ViewHolder {
        TextView nameView;
        TextView feeView;
        TextView infoView;
        ImageView tickView;

    }
}
