/*
 * Shows LoanMedium items, each with a loading spinner, an error panel, a retry button and a delete
 * button. Both buttons hand the item to the LoanMediumListener given at construction: retry calls
 * onLoanReturned and delete calls onLoanSelected. The image comes from the item's generic URL. If
 * that attempt throws, the adapter falls back to the item's URI path, and after a second failure
 * it shows a placeholder.
 */
package app.loan.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.R;
import app.dialog.LoanMediumListener;

import com.obnomex.slide.userapp.model.medialisting.LoanMedium;

import java.util.ArrayList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

public class LoanMediaAdapter extends BaseAdapter {

    private ArrayList<LoanMedium> media;

    private Activity activity;

    private LoanMediumListener listener;

    /**
     * The listener may be null, in which case button clicks do nothing.
     */
    public LoanMediaAdapter(Activity activity, ArrayList<LoanMedium> media, LoanMediumListener listener) {
        this.activity = activity;
        this.media = media;
        this.listener = listener;



    }

    @Override
    public LoanMedium getItem(int i) {
        return media.get(i);
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it alter what the
     * adapter displays.
     */
    public ArrayList<LoanMedium> getMedia() {
        return media;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        // Requires a non-null media list; there is no empty fallback here.
        return media.size();
    }


    /**
     * ViewHolder
     */
    private class MediaViewHolder {

        ProgressBar progressBar;
        AppCompatButton retryButton;
        LinearLayout errorLayout;
        ImageView mediaImage, deleteButton;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LoanMedium loanMedium = getItem(position);

        View view;
        MediaViewHolder holder;

        if (convertView == null) {

            holder = new MediaViewHolder();
            // Inflated with no parent, so the layout root's XML layout params are not applied.
            view = activity.getLayoutInflater().inflate(R.layout.cell_media_adapter, null);

            holder.progressBar = view.findViewById(R.id.pb);
            holder.retryButton = view.findViewById(R.id.btnRetry);
            holder.mediaImage = view.findViewById(R.id.ivImg);
            holder.errorLayout = view.findViewById(R.id.llError);
            holder.deleteButton = view.findViewById(R.id.ivDelete);

            view.setTag(holder);

        } else
        {

            holder = (MediaViewHolder) convertView.getTag();
            view = convertView;

        }

        // The loading and error flags are applied on every bind, both ways, because a recycled row
        // may still show the previous item's state.
        if ( loanMedium.isLoading()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        if ( loanMedium.isError()) {
            holder.errorLayout.setVisibility(View.VISIBLE);
        } else {
            holder.errorLayout.setVisibility(View.GONE);
        }

        // Click listeners are replaced on every bind so that a recycled row acts on the item now
        // shown, not the one it held before.
        holder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onLoanReturned(loanMedium);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onLoanSelected(loanMedium);
                }
            }
        });

        try {

            // A null or empty generic URL goes straight to the placeholder. The URI path is tried
            // only when this block throws.
            if (!AppHelper.isEmptyString(loanMedium.getFileGenericUrl())) {

                ImageUtils.loadImage(activity, loanMedium.getFileGenericUrl(), holder.mediaImage);

            } else {

                holder.mediaImage.setImageResource(R.drawable.slide_icn_user_placeholder);

            }

        } catch (Exception ex) {
      /*
       * The Uri path is used instead.
       */

            try {

                // Second attempt inside the catch: loads from the URI path, or shows the
                // placeholder if that is empty.
                if (!AppHelper.isEmptyString(loanMedium.getUriPath())) {

                    ImageUtils.loadImage(activity, loanMedium.getUriPath(), holder.mediaImage);

                } else {

                    holder.mediaImage.setImageResource(R.drawable.slide_icn_user_placeholder);

                }

            } catch (Exception exportant) {

                // If the URI path load also throws, the placeholder is shown, so the cell always
                // ends up with some image.
                holder.mediaImage.setImageResource(R.drawable.slide_icn_user_placeholder);

            }

        }

        return view;

    }
}
