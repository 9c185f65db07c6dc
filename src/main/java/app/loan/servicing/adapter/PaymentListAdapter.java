/*
 * Binds a list of payment detail rows, each showing a left text and a right text from a
 * PaymentList item, with an optional text colour. getView inflates one layout for each new row and
 * caches its two text views in a PaymentViewHolder stored as the tag, and recycled rows reuse
 * them. getItem, getCount and getItemViewType fall back to null or 0 when reading the list throws.
 * Binding errors in getView are printed and the row is returned anyway.
 */
package app.loan.servicing.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.PaymentList;

import java.util.ArrayList;

public class PaymentListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null. In that
     * case getCount returns 0.
     */
    private ArrayList<PaymentList> paymentItems = new ArrayList<PaymentList>();

    public PaymentListAdapter(Activity activity, ArrayList<PaymentList> items) {
        this.activity = activity;
        this.paymentItems = items;
    }

    @Override
    public PaymentList getItem(int position) {
        try {
            // A null list or an out-of-range position returns null instead of throwing.
            return paymentItems.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        try {
            return paymentItems.size();
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // 0 when the item has no color, 1 otherwise
        int viewType = 0;
        try {
            // Coloured and uncoloured items get different view types. getView never resets the
            // text colour, so without this split a recycled coloured row could show an uncoloured
            // item in the wrong colour.
            if (paymentItems.get(position).getColor() == 0) {
                viewType = 0;
            } else {
                viewType = 1;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return 0;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // The framework requires this count to exceed every type getItemViewType returns, and that
        // method only returns 0 or 1.
        return 13;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getting list data for the row
        final PaymentList item = getItem(position);
        PaymentViewHolder holder;

        if (convertView == null) {

            holder = new PaymentViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            try {
                // If inflation throws, the stack trace is printed and the holder's text views stay
                // null.
                convertView = layoutInflater.inflate(
                        R.layout.slide_cell_quickpaymentadapter_transaction, parent, false);
                holder.leftSideView = (TextView) convertView
                        .findViewById(R.id.tvLeftSide);
                holder.rightSideView = (TextView) convertView
                        .findViewById(R.id.tvRightSide);
                convertView.setTag(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }

        try {
            holder.leftSideView.setText(item.getDetailLeftSide());
            holder.rightSideView.setText(item.getDetailRightSide());
            // A colour of 0 keeps the layout's default text colour. Only a non-zero colour is
            // applied to both sides.
            if (item.getColor() != 0) {
                holder.leftSideView.setTextColor(item.getColor());
                holder.rightSideView.setTextColor(item.getColor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public class PaymentViewHolder {
        public TextView leftSideView;
        public TextView rightSideView;


    }
}
