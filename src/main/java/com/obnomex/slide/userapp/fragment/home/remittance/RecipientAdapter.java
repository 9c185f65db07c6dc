/*
 * Supplies recipient rows to an AdapterView. Each getView call fills a recycled or newly inflated
 * recipient_item row from the Recipient at that position, with the row's child views cached in a
 * ViewHolder stored as the row's tag. Row state is set in a fixed order: remove button and gray
 * overlay, alias text with an optional inactive label, avatar image, then country flag. Every view
 * whose visibility depends on the recipient is set on both branches, because a recycled row keeps
 * whatever the previous recipient left. The click listener passed in is attached to each avatar,
 * which carries its row position as a string tag.
 */
package com.obnomex.slide.userapp.fragment.home.remittance;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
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
    /**
     * Shared by every row's avatar image; the listener can read the clicked row's position from
     * the view's string tag set in getView.
     */
    private View.OnClickListener clickListener;
    private Activity context;
    /**
     * Replaced wholesale by the constructor and setRecipients; the list passed in is held
     * directly, not copied.
     */
    private List<Recipient> items = new ArrayList();

    /**
     * Caches one row's child views so findViewById runs only when that row is first inflated.
     */
    public static class ViewHolder {
        ImageView avatarImage;
        ImageView countryFlag;
        TextView nameText;
        LinearLayout overlayLayout;
        ImageView removeButton;
        LinearLayout rootLayout;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public RecipientAdapter(Activity context, List<Recipient> records, View.OnClickListener clickListener) {
        this.context = context;
        this.items = records;
        this.clickListener = clickListener;
    }

    public Recipient getItem(int index) {
        return this.items.get(index);
    }

    /**
     * Only swaps the list; callers need to call notifyDataSetChanged for the list view to redraw
     * with it.
     */
    public void setRecipients(List<Recipient> records) {
        this.items = records;
    }

    /**
     * A null list throws here and is reported as zero rows.
     */
    public int getCount() {
        try {
            return this.items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Recipient profile = null;
        ViewHolder holder;
        String flagUrl = "";
        try {
            profile = getItem(position);
        } catch (Exception e) {
        }
        // A null convertView means there is no row to recycle, so one is inflated and its children
        // are cached; otherwise the holder stored as its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.recipient_item, parent, false);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.countryFlag = (ImageView) convertView.findViewById(R.id.imgCountry);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.LLRoot);
            holder.overlayLayout = (LinearLayout) convertView.findViewById(R.id.LLGrayTransparentOverlay);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.ivRemove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Removable rows show the delete button and never the overlay. Other rows hide the button
        // and gray out only recipients whose country differs from the current one.
        if (profile.isRemovable()) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.overlayLayout.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.GONE);
            if (profile.isSameCurrentCountry()) {
                holder.overlayLayout.setVisibility(View.GONE);
            } else {
                holder.overlayLayout.setVisibility(View.VISIBLE);
            }
        }
        try {
            // The position is stored as a String, so the click listener must parse it back to an
            // int.
            holder.avatarImage.setTag(String.valueOf(position));
            holder.avatarImage.setOnClickListener(this.clickListener);
        } catch (Exception e) {
        }
        try {
            if (!AppHelper.isEmptyString(profile.getAlias())) {
                // Aliases over 11 characters are cut to their first 10 plus an ellipsis: a
                // 12-character alias shows as 10 characters and "...", while one of exactly 11
                // shows whole.
                if (profile.getAlias().length() > 11) {
                    holder.nameText.setText(profile.getAlias().substring(0, 10) + "...");
                } else {
                    holder.nameText.setText(profile.getAlias());
                }
            } else {
                // An empty or null alias is still set, so a recycled row loses the previous
                // recipient's name.
                holder.nameText.setText(profile.getAlias());
            }
            if (!profile.isNewRecipient() && profile.isShowInactive()) {
                // Existing recipients marked inactive get a red label on a second line. The alias
                // is escaped so it shows as plain text.
                holder.nameText.setText(Html.fromHtml(TextUtils.htmlEncode(holder.nameText.getText().toString()) + ("<font color='#EE0000'><br>" + this.context.getString(R.string.inactive) + "</font>")));
            }
        } catch (Exception e) {
        }
        String photoUri = "";
        String photoHash = "";
        // The sized image URL and its name are read together; a null anywhere along the chain
        // leaves both empty and falls through to the photo URI.
        try {
            if (profile.getProfileImageUrl() != null) {
                photoUri = profile.getProfileImageUrl().getUrl().getM();
                photoHash = profile.getProfileImageUrl().getName();
            }
        } catch (Exception e) {
        }
        try {
            if (!AppHelper.isEmptyString(profile.getFlag_image_url())) {
                flagUrl = profile.getFlag_image_url();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Avatar precedence: a profile image URL wins and is drawn as a text avatar when it has no
        // name. Otherwise the plain photo URI is loaded. With neither, a new recipient gets a plus
        // icon and an existing one a text avatar from its alias.
        try {
            if (!AppHelper.isEmptyString(photoUri)) {
                if (AppHelper.isEmptyString(photoHash)) {
                    AppUtils.setTextAvatar(this.context, profile.getAlias(), profile.getAlias(), holder.avatarImage);
                } else {
                    ImageUtils.loadCircularImageWithPlaceholder(this.context, photoUri, holder.avatarImage, R.drawable.slide_image_avatar);
                }
            } else if (AppHelper.isEmptyString(profile.getPhotoUri())) {
                if (profile.isNewRecipient()) {
                    ImageUtils.loadResourceCircle(this.context, R.drawable.slide_icn_plus, holder.avatarImage);
                } else {
                    AppUtils.setTextAvatar(this.context, profile.getAlias(), profile.getAlias(), holder.avatarImage);
                }
            } else {
                try {
                    ImageUtils.loadCircularImageWithPlaceholder(this.context, profile.getPhotoUri(), holder.avatarImage, R.drawable.slide_image_avatar);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }
        try {
            // The flag view is hidden when there is no URL, so a recycled row does not keep
            // another recipient's flag.
            if (!AppHelper.isEmptyString(flagUrl)) {
                holder.countryFlag.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(this.context, flagUrl, holder.countryFlag);
            } else {
                holder.countryFlag.setVisibility(View.GONE);
            }
        } catch (Exception ex4) {
            ex4.printStackTrace();
        }
        return convertView;
    }
}
