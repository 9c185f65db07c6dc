/*
 * List adapter that shows each collection info as one row of bank name and bank account, both
 * parsed from its option JSON. The right icon shows a right arrow on every row while showArrow is
 * set; otherwise it shows a green tick only on the row at selectedPosition. Rows reuse views
 * through a ViewHolder kept in the view's tag.
 */
package app.filter;

import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.model.recipientdetails.CollectionInfo;
import com.obnomex.slide.userapp.model.recipientdetails.Options;


import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;

public class BankAccountListAdapter extends BaseAdapter {

    private ArrayList<CollectionInfo> items;
    private Activity activity;
    /**
     * The value -1 means no row is ticked, since no position equals it.
     */
    private int selectedPosition = -1;
    private boolean showArrow = false;
    private EnhancedListView listView;

    public BankAccountListAdapter(Activity activity, EnhancedListView listView, ArrayList<CollectionInfo> items) {

        this.listView = listView;
        this.items = items;
        this.activity = activity;
        ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_check_black_24dp, null);
    }

    @Override
    public CollectionInfo getItem(int position) {

        return items.get(position);
    }


    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            convertView = activity.getLayoutInflater().inflate(R.layout.slide_cell_bankaccountlistadapter, parent, false);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivImgRight);
            holder.detailsText = (TextView) convertView.findViewById(R.id.tvRecipientNameAndAddressDetails);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // The option is parsed on every bind. If parsing fails or gives null, the row text is
        // cleared so a reused view does not keep old text.
        try {
            Options options = new GsonBuilder()
                    .create()
                    .fromJson(items.get(position).getOption(), Options.class);
            holder.detailsText.setText(options.getBankName() + " " + options.getBankAccount());
        } catch (Exception e) {
            holder.detailsText.setText("");
            e.printStackTrace();
        }
        if (showArrow) {
            holder.iconView.setImageResource(R.drawable.slide_rightarrow);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            if (position == selectedPosition) {
                holder.iconView.setImageResource(R.drawable.slide_icn_tick_green_2);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so text width stays the same across rows.
                holder.iconView.setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }


    private class ViewHolder {
        TextView detailsText;
        ImageView iconView;
    }
}
