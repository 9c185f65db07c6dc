/*
 * Adapter for the list of tellers found nearby, using a view holder kept in each row's tag. Each
 * row shows a read-only star rating, the teller's name, a fee label, the distance converted to
 * metres and the profile photo. The default avatar is used when the photo cannot be loaded.
 */
package com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.hedgehog.ratingbar.RatingBar;
import com.obnomex.slide.userapp.model.nearbyteller.FindTellerAcceptReques;
import com.obnomex.slide.userapp.model.newuserlogin.ProfileImageUrl;

import java.text.DecimalFormat;
import java.util.List;

import pasca.common.lib.helper.ImageUtils;

public class FoundTellerAdapter extends BaseAdapter {


    private List<FindTellerAcceptReques.FindTeller> tellers;
    private Context context;

    class FoundTellerHolder {
        RatingBar rating;
        TextView name;
        TextView rightName;
        TextView meter;
        TextView time;
        ImageView photo;
    }


    public FoundTellerAdapter(Context context, List<FindTellerAcceptReques.FindTeller> tellers) {
        this.context = context;
        this.tellers = tellers;
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0 rows.
        return tellers == null || tellers.size() == 0 ? 0 : tellers.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public FindTellerAcceptReques.FindTeller getItem(int position) {
        // There is no bounds or null check, so callers must pass a position below getCount().
        return tellers.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoundTellerHolder holder;
        View view;
        if (convertView == null) {
            holder = new FoundTellerHolder();

            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_found_tellers, null);
            holder.rating = (RatingBar) convertView.findViewById(R.id.ratingbar);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.rightName = (TextView) convertView.findViewById(R.id.txt_name_right);
            holder.meter = (TextView) convertView.findViewById(R.id.txt_meter);
            holder.time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.photo = (ImageView) convertView.findViewById(R.id.user_photo);

            convertView.setTag(holder);
            view = convertView;
        } else {
            holder = (FoundTellerHolder) convertView.getTag();
            view = convertView;
        }
        FindTellerAcceptReques.FindTeller teller = getItem(position);
        holder.rating.setStar(Integer.valueOf(teller.getRate()));
        // Set on every bind, so users cannot change the stars.
        holder.rating.setmClickable(false);
        holder.name.setText(teller.getName());
        // The fee is put after "Fee: $" exactly as the model returns it, with no number
        // formatting.
        holder.rightName.setText("Fee: $" + teller.getFee());

        // distance is given in kilometres, shown in metres
        DecimalFormat df = new DecimalFormat("#0.00");
        // The pattern always gives two decimals and at least one integer digit. For example, 0.5
        // becomes 500.0 and is shown as "500.00m", and 0.0001 becomes 0.1 and is shown as "0.10m".
        double value = Double.valueOf(teller.getDistance()) * 1000;
        String distance = df.format(value);

        holder.meter.setText(distance + "m");
        ProfileImageUrl url = teller.getProfile_image_url();
        // Any failure, such as a null image URL object, falls back to the avatar, so a recycled
        // row never keeps another teller's photo.
        try {
            ImageUtils.loadImage(context, url.getUrl().getO(), holder.photo, R.drawable.slide_image_avatar);
        } catch (Exception ex) {
            holder.photo.setImageResource(R.drawable.slide_image_avatar);
        }
        return view;
    }
}
