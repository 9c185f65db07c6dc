/*
 * Adapts a list of Setting objects to list rows, using a layout with a switch for settings that
 * have one and a layout with an arrow otherwise. Every switch row reads and writes the same flag
 * in UserSession, so all switch rows show one shared value. getView recycles rows through a view
 * holder stored in the row's tag.
 */
package app.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.Setting;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {

    private Activity context;
    /**
     * The constructor replaces this list with its argument, so a null argument leaves settings
     * null.
     */
    private ArrayList<Setting> settings = new ArrayList<Setting>();

    public SettingsAdapter(Activity context, ArrayList<Setting> settings) {

        this.context = context;
        this.settings = settings;
    }

    @Override
    public Setting getItem(int index) {
        return this.settings.get(index);
    }

    @Override
    public int getCount() {
        // With a null list, size() throws, and the catch reports 0 rows.
        try {
            return this.settings.size();
        }catch(Exception e){
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so positions, not ids, identify rows.
        return 0;
    }

    /** Rows with and without the switch have their own layouts, recycled apart. */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for switch rows and 0 otherwise, so a recycled view always has the layout its row
        // needs.
        return getItem(position).isHaveSwitch() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Setting s = this.getItem(position);
        final SettingViewHolder holder;
        View view = convertView;

        if (view == null) {
            holder = new SettingViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (!s.isHaveSwitch()) {
                view = inflater.inflate(R.layout.slide_cell_settingadapter, parent, false);
            }
            else {
                view = inflater.inflate(R.layout.slide_cell_setting_switch_layout, parent, false);
                // Only switch rows get toggle; for other rows it stays null and is never read.
                holder.toggle = (Switch) view.findViewById(R.id.mSwitch);
            }

            holder.title = (TextView) view.findViewById(R.id.tvTitle);
            holder.arrow = (ImageView) view.findViewById(R.id.ivArrow);
            holder.icon = (ImageView) view.findViewById(R.id.ivIcon);
            view.setTag(holder);
        } else {
            holder = (SettingViewHolder) view.getTag();
        }
        holder.title.setText(s.getName());
        if (s.isHaveSwitch()) {
            holder.arrow.setVisibility(View.GONE);
            // The checked state is read again from UserSession on every bind, so a recycled switch
            // cannot keep a stale state.
            if(UserSession.getInstance(context).isSettingEnabled()) {
                holder.toggle.setChecked(true);
            }else{
                holder.toggle.setChecked(false);
            }
            // A new listener replaces the old one on each bind; both branches store isChecked as
            // the shared flag.
            holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        UserSession.getInstance(context).setSettingEnabled(isChecked);
                    }else{
                        UserSession.getInstance(context).setSettingEnabled(false);
                    }
                }
            });;
        }
        else {
            holder.arrow.setVisibility(View.VISIBLE);
        }
        // The icon is hidden but still loaded, so getImgRes must return a valid drawable id, or
        // getDrawable throws.
        holder.icon.setVisibility(View.GONE);
        holder.icon.setImageDrawable(context.getResources().getDrawable(s.getImgRes()));

        return view;
    }

    /**
     * Holds the looked-up views of one row; toggle is null in rows without a switch.
     */
    static public class SettingViewHolder{
        Switch toggle;
         TextView title;
         ImageView arrow;
         ImageView icon;

    }
}
