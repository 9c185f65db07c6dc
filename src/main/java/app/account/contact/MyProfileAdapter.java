/*
 * Adapts a list of MyProfileItemList groups to a sectioned list. Each section header shows the
 * group's name, and each row shows one MyProfileItem. getRowView chooses colours, visibility and
 * click targets from two flags on the item, isDefault and isActivated, and loads a flag image. A
 * whole-row click goes to groupCallback. A click on the top-up area, or on the icon of a default
 * active item, goes to itemCallback with the row's group and child positions. Counts and items are
 * read live from the groups list passed in.
 */
package app.account.contact;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.RangeChangeListener;
import app.dialog.ViewEventListener;
import app.R;

import com.applidium.headerlistview.SectionAdapter;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.FontCache;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.MyProfileItem;
import com.obnomex.slide.userapp.model.withdrawalrequestlist.MyProfileItemList;

import java.util.ArrayList;

import pasca.common.lib.helper.ImageUtils;

public class MyProfileAdapter extends SectionAdapter {
    /**
     * Replaced by the list given to the constructor. The adapter holds that list directly, so
     * counts and rows follow later changes to it once the view is refreshed.
     */
    private ArrayList<MyProfileItemList> groups = new ArrayList<MyProfileItemList>();
    /**
     * May be null; every click handler that uses it checks for null first.
     */
    private RangeChangeListener itemCallback = null;
    /**
     * onRowItemClick calls this without a null check, so it must be non-null before any row is
     * clicked.
     */
    private ViewEventListener groupCallback = null;
    private Activity activity;

    public MyProfileAdapter(Activity activity, ArrayList<MyProfileItemList> countries, ViewEventListener groupCallback, RangeChangeListener itemCallback) {
        super();
        this.activity = activity;
        this.groups = countries;
        this.groupCallback = groupCallback;
        this.itemCallback = itemCallback;
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
        super.onRowItemClick(parent, view, groupPosition, childPosition, id);
        // The base class handles the click first, then the same group, child and id are forwarded
        // to groupCallback.
        groupCallback.onItemClick(parent, view, groupPosition, childPosition, id);

    }

    @Override
    public Object getSectionHeaderItem(int i) {

        return super.getSectionHeaderItem(i);

    }

    @Override
    public View getRowView(final int groupPosition, final int childPosition, View convertView, ViewGroup parent) {
        final ProfileViewHolder holder;


        // The item is looked up outside the try, so a bad group or child position throws here
        // rather than being swallowed.
        final MyProfileItem item = getRowItem(groupPosition, childPosition);
        // Holder pattern: a view is inflated only when none is recycled. The holder stored as its
        // tag lets reused views skip the findViewById calls.
        if (convertView == null) {
            holder = new ProfileViewHolder();


            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            convertView = inflater.inflate(R.layout.slide_cell_balance_with_topup, parent, false);
            holder.profileText = (TextView) convertView.findViewById(R.id.tvLeftSide);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.tvimg);
            holder.topUpLayout = (LinearLayout) convertView.findViewById(R.id.LLTopUp);
            holder.balanceText = (TextView) convertView.findViewById(R.id.tv);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.ivFlag);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);


            // The tag must be set here, because the else branch below reads it back for every
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ProfileViewHolder) convertView.getTag();
        }


        try {
            // Only when getLanguage() equals "my" ignoring case and isUnicode() is false is
            // balanceText passed through TextTranslator. It translates whatever text the view
            // already holds, since this adapter never sets balanceText's text itself.
            if(com.akexorcist.localizationactivity.LanguageSetting.getLanguage().compareToIgnoreCase("my") == 0) {

                if(!AppPreferences.getInstance(activity).isUnicode()){
                    TextTranslator textTranslator = TextTranslator.getInstance(activity);

                    String t = textTranslator.translate(holder.balanceText.getText().toString());
                    holder.balanceText.setText(t);
                }



            }
            FontCache fontCache = new FontCache(this.activity);
            fontCache.applyDefaultFont(holder.profileText);
            holder.profileText.setText(item.getProfile());

            // Row views are recycled, so each branch sets visibility, text colour and name text
            // itself. Anything a branch leaves untouched, such as click listeners, keeps what an
            // earlier row set.
            if (item.isDefault()) {

                if (item.isActivated()) {
                    holder.profileText.setTextColor(this.activity.getResources().getColor(R.color.slide_primary_color));
                    holder.iconImage.setVisibility(View.VISIBLE);
                    holder.iconImage.setImageResource(item.getImgResourceId());
                    holder.balanceText.setVisibility(View.VISIBLE);
                    holder.topUpLayout.setVisibility(View.VISIBLE);

                    // For a default active item, both the icon and the top-up area report the same
                    // group and child positions to itemCallback.
                    holder.iconImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemCallback != null) {
                                itemCallback.onRangeChanged(groupPosition, childPosition);
                            }
                        }
                    });
                    holder.topUpLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (itemCallback != null) {
                                itemCallback.onRangeChanged(groupPosition, childPosition);
                            }
                        }
                    });
                    holder.nameText.setText(item.getName());

                } else  {
                    // An inactive default item shows its name with " (Not Activated)" appended. It
                    // greys the profile text and hides the icon, balance and top-up area.
                    holder.nameText.setText(item.getName() + " (Not Activated)");
                    holder.profileText.setTextColor(this.activity.getResources().getColor(R.color.gray_transparent));
                    holder.topUpLayout.setVisibility(View.GONE);
                    holder.iconImage.setVisibility(View.GONE);
                    holder.balanceText.setVisibility(View.GONE);

                }
            } else {

                // Non-default and inactive: the icon and balance are hidden and the profile text
                // is greyed. The top-up area is hidden too.
                if (!item.isActivated()) {
                    holder.topUpLayout.setVisibility(View.GONE);

                    holder.iconImage.setVisibility(View.GONE);

                    holder.balanceText.setVisibility(View.GONE);
                    holder.profileText.setTextColor(this.activity.getResources().getColor(R.color.gray_transparent));
                    holder.nameText.setText(item.getName() + " (Not Activated)");
                } else {
                    // Non-default and active: every part is shown, but only the top-up area gets a
                    // click listener here; the icon's is cleared.
                    holder.iconImage.setOnClickListener(null);
                    holder.iconImage.setClickable(false);
                    holder.profileText.setTextColor(this.activity.getResources().getColor(R.color.Black));
                    holder.nameText.setText(item.getName());
                    holder.topUpLayout.setVisibility(View.VISIBLE);
                    holder.iconImage.setVisibility(View.VISIBLE);
                    holder.iconImage.setImageResource(item.getImgResourceId());
                    holder.balanceText.setVisibility(View.VISIBLE);

                    holder.topUpLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (itemCallback != null) {
                                itemCallback.onRangeChanged(groupPosition, childPosition);
                            }
                        }
                    });

                }

            }

            // Whatever a branch did, the name text is reset to black for every row that gets this
            // far.
            holder.nameText.setTextColor(this.activity.getResources().getColor(R.color.Black));

            // The flag image comes from item.getImgProfile, not from the icon resource used above.
            ImageUtils.loadImage(this.activity, item.getImgProfile(),  holder.flagImage);
        } catch (Exception e) {

        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public boolean hasSectionHeaderView(int groupPosition) {

        // Every section gets a header view, including empty ones.
        return true;
    }

    @Override

    public MyProfileItem getRowItem(int groupPosition, int childPosition) {
        // The group position picks the MyProfileItemList, then the child position picks the item
        // within it; both must be in range.
        return groups.get(groupPosition).getMyProfileItems().get(childPosition);
    }



    @Override
    public int numberOfRows(int groupPosition) {
        return groups.get(groupPosition).getMyProfileItems().size();
    }


    public MyProfileItemList getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int numberOfSections() {
        return groups.size();
    }

    @Override
    public View getSectionHeaderView(int groupPosition, View convertView, ViewGroup parent) {
        ProfileViewHolder holder;
        MyProfileItemList item = getGroup(groupPosition);
        if (convertView == null) {
            holder = new ProfileViewHolder();


            // Headers reuse the transaction header layout and fill only headerDate from the
            // group's name.
            LayoutInflater layoutInflater = activity.getLayoutInflater();


            convertView = layoutInflater.inflate(R.layout.slide_cell_transactionadapter_headerview, null);

            holder.headerDate = (TextView) convertView.findViewById(R.id.tvHeaderDate);


            convertView.setTag(holder);
        } else {
            holder = (ProfileViewHolder) convertView.getTag();
        }


        holder.headerDate.setText(item.getName());



        return convertView;
    }

    public void setSelectable(boolean selectable) {
    }

    /**
     * Shared by headers and rows. A header holder fills only headerDate, while a row holder fills
     * every field except headerDate.
     */
    public class ProfileViewHolder {
        TextView headerDate;
        public TextView profileText;
        public ImageView iconImage;
        public TextView balanceText;
        public LinearLayout topUpLayout;
        public ImageView flagImage;
        public TextView nameText;

    }
}
