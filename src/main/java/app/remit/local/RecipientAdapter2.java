/*
 * Shows recipients as list rows, each with an optional section letter, a shortened alias, a phone
 * number, an avatar, a type label and a selection tick, and narrows the list through a Filter. The
 * recipients field is the list currently on screen: getCount, getItem and getView all read it, and
 * publishResults swaps it for each filter result. The first filter pass copies the starting list
 * into filteredRecipients, and every later pass searches that copy, so widening the query brings
 * back entries that an earlier, narrower query dropped.
 */
package app.remit.local;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;

import java.util.ArrayList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

public class RecipientAdapter2 extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * List currently displayed; the adapter holds the caller's list itself, and filtering replaces
     * this reference rather than editing the list.
     */
    private ArrayList<Recipient> recipients = null;
    /**
     * Stays null until the first filter pass, then keeps the full starting list for every later
     * pass.
     */
    private ArrayList<Recipient> filteredRecipients;
    /**
     * Created on first request in getFilter and reused afterwards, so only one filter instance
     * exists per adapter.
     */
    private RecipientFilter recipientFilter;

    public RecipientAdapter2(Context context, ArrayList<Recipient> recipients) {
        this.context = context;
        this.recipients = recipients;
    }

    @Override
    public int getCount() {
        return recipients.size();
    }

    @Override
    public Recipient getItem(int position) {
        return recipients.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so after filtering the same recipient can get a
        // different id.
        return i;
    }

    @Override
    public Filter getFilter() {
        if (recipientFilter == null) {
            recipientFilter = new RecipientFilter();
        }
        return recipientFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Recipient recipient = recipients.get(position);

        ViewHolder holder;
        // A new row is inflated only when no recycled view is given, and its views are cached in a
        // ViewHolder stored as the tag. A recycled row still shows the values of its last
        // recipient, so every block below must set or hide each view again.
        if (convertView == null) {

            View view = LayoutInflater.from(context).inflate(R.layout.slide_cell_friend_n_contact, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.catalogView = (TextView) view.findViewById(R.id.catalog);
            holder.avatarTextView = (TextView) view.findViewById(R.id.tvAvatar);
            holder.avatarView = (ImageView) view.findViewById(R.id.imgAvatar);
            holder.mobileNumberView = (TextView) view.findViewById(R.id.tvMobileNumber);
            holder.tickView = (ImageView) view.findViewById(R.id.imgTick);
            holder.typeView = (TextView) view.findViewById(R.id.tvType);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        try {
            // Section
            if (recipient.isSection()) {
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(recipient.getSortLetters());
            } else {
                holder.catalogView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.catalogView.setVisibility(View.GONE);
        }

        try {
            // Title
            if (recipient.getAlias().length() > 20) {
                String name = recipient.getAlias().substring(0, 17) + "...";
                holder.titleView.setText(name);
            } else {
                holder.titleView.setText(recipient.getAlias());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Mobile Number
            if (!AppHelper.isEmptyString(recipient.getMobile_number())) {
                holder.mobileNumberView.setVisibility(View.VISIBLE);
                holder.mobileNumberView.setText("+" + recipient.getDialing_code() + " " + recipient.getMobile_number());
            } else {
                holder.mobileNumberView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Avatar
            if (!AppHelper.isEmptyString(recipient.getAvatar()) && !recipient.getAvatar().equals("null")) {
                ImageUtils.loadCircularImageWithPlaceholder(context, recipient.getAvatar(), holder.avatarView, R.drawable.slide_image_avatar);
            }else if(!AppHelper.isEmptyString(recipient.getPhotoUri())) {
                ImageUtils.loadCircularImageWithPlaceholder(context,Uri.parse(recipient.getPhotoUri()), holder.avatarView, R.drawable.slide_image_avatar);
            } else if (!AppHelper.isEmptyString(recipient.getFull_name())) {
                AppUtils.setTextAvatar(context, recipient.getFull_name(), recipient.getFull_name(), holder.avatarView);
            } else {
                AppUtils.setTextAvatar(context, recipient.getAlias(), recipient.getAlias(), holder.avatarView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Type
            holder.typeView.setText(recipient.getTypeUser());

            // Tick
            if (recipient.isSelected()) {
                holder.tickView.setVisibility(View.VISIBLE);
            } else {
                holder.tickView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    final static class ViewHolder {
        TextView catalogView;
        ImageView avatarView;
        TextView avatarTextView;
        TextView titleView;
        TextView mobileNumberView;
        ImageView tickView;
        TextView typeView;
    }

    private class RecipientFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Android's Filter runs this method on a worker thread and hands its result to
            // publishResults on the UI thread.
            FilterResults result = new FilterResults();
            ArrayList<Recipient> tempRecipients = new ArrayList<>();
            // Keep the first full list as the source for every later filter pass
            if (filteredRecipients == null) {
                filteredRecipients = recipients;
            }
            // With a null constraint, result.values stays null and publishResults receives that
            // null.
            if (constraint != null) {
                if (filteredRecipients != null && filteredRecipients.size() > 0) {
                    for (int i = 0; i < filteredRecipients.size(); i++) {
                        try {
                            Recipient recipient = filteredRecipients.get(i);
                            // The alias is matched case-insensitively and the mobile number as a
                            // plain substring; for example, "ann" matches alias "Joanne" and
                            // "9123" matches mobile "91234567". An empty constraint matches every
                            // entry whose alias is not null. An entry whose alias is null, or
                            // whose mobile is null when the alias doesn't match, throws and is
                            // skipped.
                            if (recipient.getAlias().toLowerCase().contains(constraint.toString().toLowerCase())
                                    || recipient.getMobile_number().contains(constraint.toString())) {
                                tempRecipients.add(recipient);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                result.values = tempRecipients;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list becomes the filter output, and notifyDataSetChanged makes the list
            // view call getCount and getView again.
            recipients = (ArrayList<Recipient>) results.values;
            notifyDataSetChanged();
        }
    }
}
