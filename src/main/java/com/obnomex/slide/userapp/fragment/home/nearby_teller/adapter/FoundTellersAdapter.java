/*
 * Binds a list of found tellers to list rows, each showing a read-only star rating, a name, a
 * distance in meters and a circular avatar. The constructor's list feeds getCount, getItem and
 * getView. getView inflates item_found_tellers only when no row is recycled, keeps that row's
 * views in a ViewHolder stored as the row's tag, and fills them again on every call. The meter and
 * right-name views are hidden once when the row is built and nothing here shows them again.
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

public class FoundTellersAdapter extends BaseAdapter {

    private Context context;
    private List<FindTellerAcceptReques.FindTeller> tellers;

    public FoundTellersAdapter(Context context, List<FindTellerAcceptReques.FindTeller> tellers) {
        this.context = context;
        this.tellers = tellers;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so getItem and getView are never
        // asked for a position in a null list.
        if (tellers == null || tellers.size() == 0) {
            return 0;
        }
        return tellers.size();
    }

    @Override
    public FindTellerAcceptReques.FindTeller getItem(int position) {
        return tellers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_found_tellers, null);
            holder.ratingBar = convertView.findViewById(R.id.ratingbar);
            holder.nameView = convertView.findViewById(R.id.txt_name);
            holder.rightNameView = convertView.findViewById(R.id.txt_name_right);
            holder.meterView = convertView.findViewById(R.id.txt_meter);
            holder.timeView = convertView.findViewById(R.id.txt_time);
            holder.photoView = convertView.findViewById(R.id.user_photo);

            // Recycled rows keep this visibility, so both views stay hidden for every row this
            // adapter shows.
            holder.meterView.setVisibility(View.GONE);
            holder.rightNameView.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FindTellerAcceptReques.FindTeller item = getItem(position);

        // Rating
        holder.ratingBar.setStar(Integer.valueOf(item.getRate()));
        // The rating must be an integer string, because Integer.valueOf above throws
        // NumberFormatException on a value like "4.5" and that ends getView. The bar is made
        // display-only so taps don't change it.
        holder.ratingBar.setmClickable(false);

        // Name
        holder.nameView.setText(item.getName());

        // Distance in meters
        DecimalFormat formatter = new DecimalFormat("#0.00");
        // The distance is read as kilometers and scaled to meters. For example, "0.1234" becomes
        // 123.4, "#0.00" formats it as "123.40", and the text is "123.40m". It goes into timeView,
        // because meterView is hidden.
        String formatted_distance = formatter.format(Double.valueOf(item.getDistance()) * 1000);
        holder.timeView.setText(formatted_distance + "m");

        // Avatar
        ProfileImageUrl profile_image_url = item.getProfile_image_url();
        // Any exception, including a null image URL object, skips loading. The photo view then
        // shows the placeholder avatar.
        try {
            String url = profile_image_url.getUrl().getO();
            ImageUtils.loadCircularImageWithPlaceholder(
                    context,
                    url,
                    holder.photoView,
                    R.drawable.slide_image_avatar
            );
        } catch (Exception e) {
            // Show the placeholder when the profile image url is missing
            ImageUtils.loadResourceCircle(context, R.drawable.slide_image_avatar, holder.photoView);
        }

        return convertView;
    }

    /**
     * Built only when a row is first inflated, so findViewById does not run again for recycled
     * rows. rightNameView and meterView are kept only so they can be hidden.
     */
    class ViewHolder {
        TextView nameView;
        TextView rightNameView;
        TextView meterView;
        TextView timeView;
        ImageView photoView;
        RatingBar ratingBar;
    }
}
