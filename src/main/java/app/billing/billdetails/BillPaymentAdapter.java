/*
 * Shows a list of BillPayment items as rows, each with the item's name and a logo loaded from its
 * image url. The adapter keeps the caller's list itself rather than a copy, so later changes to
 * that list appear once the view asks for rows again. Each row view stores a ViewHolder in its
 * tag, so a recycled view skips the inflate and lookup work.
 */
package app.billing.billdetails;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.BillPayment;

import java.util.ArrayList;

public class BillPaymentAdapter extends BaseAdapter {
    public static class ViewHolder {
        TextView titleText;
        ImageView logoView;
    }

    /**
     * Needed only to reach the layout inflater service and as the context for image loading.
     */
    private Activity activity;
    private ArrayList<BillPayment> billPayments = new ArrayList<>();

    public BillPaymentAdapter(Activity a, ArrayList<BillPayment> arr) {
        activity = a;
        billPayments = arr;
    }

    @Override
    public int getCount() {
        try {
            // A null list throws here, and the catch reports zero rows instead of crashing the
            // list.
            return billPayments.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public BillPayment getItem(int position) {
        return billPayments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillPayment billData = getItem(position);
        ViewHolder holder;
        LayoutInflater inflater;

        // Only a fresh view is inflated and given a holder; a recycled one already carries its
        // holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.slide_cell_paybilladapter, parent, false);
            holder.logoView = (ImageView) convertView.findViewById(R.id.ivLogo);
            holder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleText.setText(billData.getName());

        // A failed image load is ignored so the row still shows its title.
        try {
            pasca.common.lib.helper.ImageUtils.loadImage(activity, billData.getImageurl(), holder.logoView);
        } catch (Exception ex) {
            //do nothing
        }

        return convertView;
    }
}
