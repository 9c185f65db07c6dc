/*
 * Pager adapter that turns each WhatsOn item into a full ImageView page, loading its image through
 * Picasso. Page views are reused through RecyclingPagerAdapter, each carrying a holder in its tag.
 * A tap is reported to OnBannerClickListener with the pager position.
 */
package app.promotion.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.config.AppConfig;

import com.obnomex.slide.userapp.model.whatson.WhatsOn;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WhatsOnBannerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<WhatsOn> items;
    private boolean looping;
    /**
     * The item count is taken when the adapter is built, and the wrapped position uses this stored
     * size.
     */
    private int itemCount;
    private OnBannerClickListener listener;

    public interface OnBannerClickListener{
        void onBannerClick(int position);
    }

    public WhatsOnBannerAdapter(Context context, List<WhatsOn> items,
                                OnBannerClickListener listener) {
        this.context = context;
        this.items = items;
        this.itemCount = items.size();
        this.looping = false;
        this.listener = listener;
    }

    private int toRealPosition(int position) {
        // When looping, positions wrap by the item count. For example, with 3 items, position 7
        // maps to item 1.
        return looping ? position % itemCount : position;
    }

    @Override
    public int getCount() {
        return looping ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {

        BannerViewHolder holder;

        if (view == null) {

            holder = new BannerViewHolder();
            view = new ImageView(context);

            holder.image = (ImageView) view;
            view.setTag(holder);

        } else {
            holder = (BannerViewHolder) view.getTag();
        }

        // Variants 1, 6 and 7 stretch the image to fill the page; other variants use FIT_END.
        int appType = AppConfig.appVariant;
        if(appType == 1 ||
                appType == 6 ||
                appType == 7){
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.FIT_END);
        }

        Picasso.with(context)
                .load(items.get(toRealPosition(position)).getImage_url().getUrl().getO())
                .into(holder.image);

        // The listener is set again on every bind, so a reused view reports its new position. That
        // position is the raw pager position, not the wrapped one.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBannerClick(position);
            }
        });

        return view;
    }

    private static class BannerViewHolder {
        ImageView image;
    }
}
