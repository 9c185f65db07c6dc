/*
 * Feeds a list of strings to an Android list or dropdown widget, one row per string, and each row
 * is built from the cell_menudropdown layout with its text taken from getItem.
 */
package app.loan.servicing.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DropdownAdapter extends BaseAdapter {
    private List<String> items = new ArrayList<String>();
    private Activity act;


    /**
     * The caller's list is stored as is and replaces the empty default list.
     */
    public DropdownAdapter(Activity act, ArrayList<String> items) {
        this.act = act;
        this.items = items;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }


    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        final int position = pos;
        final String r = getItem(position);

        DropdownHolder drh = new DropdownHolder();
        LayoutInflater inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is overwritten, so a recycled row
        // is never reused.
        convertView = inflater.inflate(R.layout.cell_menudropdown, parent, false);

        drh.text = (TextView) convertView.findViewById(R.id.tv);
        convertView.setTag(drh);

        try {
            drh.text.setText(r);
        } catch (Exception e) {
            AppUtils.handleException(act, e);
        }

        return convertView;
    }


    @Override
    public int getCount() {
        int size = 0;
        // A null list makes size() throw; the exception goes to AppUtils.handleException and the
        // count stays 0.
        try {
            size = items.size();
        } catch (Exception e) {
            AppUtils.handleException(act, e);
        }
        return size;
    }


    public static class DropdownHolder {
        TextView text;

    }
}
