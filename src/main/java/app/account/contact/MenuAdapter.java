/*
 * Adapts a list of BillPayment entries to grid cells that show each entry's name and icon
 * drawable. The constructor keeps the caller's list, and rows are recycled through a ViewHolder
 * stored in each row's tag, so findViewById runs only when a new row is inflated.
 */
package app.account.contact;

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

public class MenuAdapter  extends BaseAdapter {

    private Activity activity;
    private ArrayList<BillPayment> items = new ArrayList<BillPayment>();


    public MenuAdapter(Activity act, ArrayList<BillPayment> items) {
        super();
        this.activity = act;
        // Keeps the list by reference, so later changes show only after the adapter is notified.
        this.items = items;
    }

    @Override
    public BillPayment getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0. MeFragment's click handler uses the item's stored position
        // instead.
        return 0;
    }


    @Override
    public int getCount() {
        // A null list gives a count of 0, because the exception is swallowed.
        int size = 0;
        try {
            size = items.size();
        } catch (Exception e) {

        }
        return (size);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        BillPayment data = getItem(position);

        View rowView = convertView;
        // A recycled row already carries its holder in its tag, so only a new row is inflated and
        // bound.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.slide_cell_meadapters, parent, false);

            holder = new ViewHolder();

            holder.icon = (ImageView) rowView.findViewById(R.id.ivLogo);
            holder.title = (TextView) rowView.findViewById(R.id.tvTitle);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.title.setText(data.getName());
        holder.icon.setImageResource(data.getImgResourceId());

        return (rowView);
    }

    public static class ViewHolder {
        TextView title;
        ImageView icon;
    }

}
