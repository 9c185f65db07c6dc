/*
 * Renders a list of Home entries as rows that each show a title and an image loaded from a
 * resource id. It uses the view-holder pattern: a row is inflated and its child views are looked
 * up once, cached in the row's tag, and then reused whenever the list recycles that view. The
 * fullWidth flag only affects rows inflated after it is set.
 */
package app.home.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnomex.slide.userapp.model.Home;
import app.R;

import java.util.ArrayList;

/**
 * Adapter for a list of Home items
 */

public class HomeAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Home> homes = new ArrayList<>();
    /**
     * Read only when a row is inflated, so changing it later leaves rows that have already been
     * created at their old width.
     */
    private boolean fullWidth;

    public HomeAdapter(Activity activity, ArrayList<Home> homes) {
        this.activity = activity;
        this.homes = homes;
    }

    @Override
    public int getCount() {
        // Returns zero instead of throwing when the backing list is missing.
        try {
            return homes.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Home getItem(int i) {
        return homes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot be used to tell rows apart.
        return 0;
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;
        Home objRow = getItem(position);

        // A new row is inflated and its views are looked up only when there is no recycled view;
        // otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.slide_cell_homeadapter, parent, false);
            viewHolder.logo = (ImageView) rowView.findViewById(R.id.ivLogo);
            viewHolder.title = (TextView) rowView.findViewById(R.id.tvTitle);
            if (fullWidth) {
                ViewGroup.LayoutParams layoutParams = rowView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Overrides the inflated width so the row fills its parent horizontally.
                rowView.setLayoutParams(layoutParams);
            }
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as an unknown drawable resource id, is swallowed, so
        // the row keeps whatever text and image it showed before.
        try {
            viewHolder.title.setText(objRow.getName());
            viewHolder.logo.setImageDrawable(ContextCompat.getDrawable(activity,
                    objRow.getImgResourceId()));
        } catch (Exception e) {
        }

        return rowView;
    }

    public static class ViewHolder {
        ImageView logo;
        TextView title;
    }
}
