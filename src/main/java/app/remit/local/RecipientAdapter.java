/*
 * Binds a list of Recipient objects to rows that show a shortened alias, an avatar, and a remove
 * icon that only removable recipients display. getView reuses recycled rows through a ViewHolder
 * stored as the row tag. It tags the avatar area and the remove icon with the row position as a
 * string, so the single click listener given to the constructor can tell which row was tapped. The
 * list is held by reference and replaced by setRecipients, never copied.
 */
package app.remit.local;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

public class RecipientAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Replaced by the constructor's list. setRecipients does not call notifyDataSetChanged, so the
     * caller must trigger the refresh.
     */
    private List<Recipient> recipients = new ArrayList<>();
    private View.OnClickListener clickListener;

    public RecipientAdapter(Activity activity, List<Recipient> recipients, View.OnClickListener clickListener) {
        this.activity = activity;
        this.recipients = recipients;
        this.clickListener = clickListener;
    }

    @Override
    public Recipient getItem(int pos) {
        return recipients.get(pos);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every row, so row identity comes only from the position tags.
        return 0;
    }

    public static class ViewHolder {
        TextView aliasText;
        ImageView avatar;
        LinearLayout rootLayout;
        LinearLayout avatarLayout;
        ImageView removeIcon;
    }

    public void setRecipients(List<Recipient> recipients) {
        this.recipients = recipients;
    }

    /**
     * A null list reports 0 rows instead of throwing.
     */
    @Override
    public int getCount() {
        try {
            return recipients.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // If getItem fails, recipient stays null and each guarded section below throws and is
        // skipped, so a recycled row keeps its previous content.
        Recipient recipient = null;

        try {
            recipient = getItem(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Listeners are attached only when a row is first inflated; the position tags are
        // refreshed on every bind below, so recycled rows report their current position.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            vi = inflater.inflate(R.layout.recipientlocaladapter_layout, parent, false);

            holder.avatar = (ImageView) vi.findViewById(R.id.imgAvatar);
            holder.aliasText = (TextView) vi.findViewById(R.id.tvName);
            holder.rootLayout = (LinearLayout) vi.findViewById(R.id.LLRoot);

            holder.avatarLayout = (LinearLayout) vi.findViewById(R.id.llAvatar);

            holder.removeIcon = (ImageView) vi.findViewById(R.id.ivRemove);

            holder.avatarLayout.setOnClickListener(clickListener);
            holder.removeIcon.setOnClickListener(clickListener);

            vi.setTag(holder);
        }

        //Icon Click
        ViewHolder hld = (ViewHolder) vi.getTag();

        try {
            // The listener receives the position as a String, such as "3", and must parse it back.
            hld.avatarLayout.setTag(String.valueOf(position));
            hld.removeIcon.setTag(String.valueOf(position));

            if (recipient.isRemovable()) {
                hld.removeIcon.setVisibility(View.VISIBLE);
            } else {
                hld.removeIcon.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Name
        try {
            if (!AppHelper.isEmptyString(recipient.getAlias())) {
                // Aliases longer than 11 characters show their first 10 plus "...": "ABCDEFGHIJKL"
                // (12 characters) shows as "ABCDEFGHIJ...", while an 11-character alias is shown
                // whole.
                if (recipient.getAlias().length() > 11) {
                    hld.aliasText.setText(recipient.getAlias().substring(0, 10) + "...");
                } else {
                    hld.aliasText.setText(recipient.getAlias());
                }
            } else {
                // An empty or null alias is set as it is.
                hld.aliasText.setText(recipient.getAlias());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Profile Pic
        String profilePic = "";
        try {
            // Prefers the recipient-specific image URL and falls back to the profile image URL. If
            // either lookup fails, profilePic stays "".
            if (recipient.getRecipientProfileImageUrl() != null) {
                profilePic = recipient.getRecipientProfileImageUrl().getUrl().getO();
            } else {
                try {
                    profilePic = recipient.getProfileImageUrl().getUrl().getO();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (!AppHelper.isEmptyString(recipient.getFlag_image_url())) {
                recipient.getFlag_image_url();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Avatar choice: a loaded image with a placeholder when a URL exists, otherwise a plus
            // icon for a new-recipient entry, otherwise a text avatar built from the alias.
            if (!AppHelper.isEmptyString(profilePic)) {
                ImageUtils.loadCircularImageWithPlaceholder(activity, profilePic, hld.avatar, R.drawable.slide_image_avatar);
            } else {
                if (recipient.isNewRecipient()) {
                    ImageUtils.loadResourceCircle(activity, R.drawable.slide_icn_plus, hld.avatar);
                } else {
                    AppUtils.setTextAvatar(activity, recipient.getAlias(), recipient.getAlias(), hld.avatar);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return vi;

    }
}
