/*
 * Supplies a sectioned header list. Each MyProfileItemList in sections becomes one section: its
 * header shows the list's name and its rows show its MyProfileItem entries. numberOfSections,
 * numberOfRows, getRowItem and getSection all read the same sections list on each call. Row clicks
 * go first to the SectionAdapter base class and then to the ViewEventListener given to the
 * constructor, which must be non-null for clicks to be handled.
 */
package app.account.contact;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.dialog.PlainMarker;
import app.dialog.ViewEventListener;

import com.applidium.headerlistview.SectionAdapter;
import com.obnomex.slide.userapp.helper.FontCache;
import com.obnomex.slide.userapp.model.MyProfileItem;
import com.obnomex.slide.userapp.model.withdrawalrequestlist.MyProfileItemList;

import java.util.ArrayList;
import java.util.Locale;

import pasca.common.lib.helper.ImageUtils;

public class SectionedProfileAdapter extends SectionAdapter {

    /**
     * Replaced by the list passed to the constructor, which is used directly rather than copied.
     */
    private ArrayList<MyProfileItemList> sections = new ArrayList<>();
    /**
     * Receives each row click after the base class has handled it; stays null only if the
     * constructor is given null.
     */
    private ViewEventListener listener = null;
    private Activity activity;

    public SectionedProfileAdapter(Activity activity, ArrayList<MyProfileItemList> sectionedList, ViewEventListener eventListener, PlainMarker marker) {
        this.activity = activity;
        this.sections = sectionedList;
        this.listener = eventListener;
    }

    @Override
    public MyProfileItem getRowItem(int section, int row) {

        // sections.get throws IndexOutOfBoundsException if section is at or past numberOfSections.
        return sections.get(section).getMyProfileItems().get(row);
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {

        final ProfileViewHolder holder;
        MyProfileItem rowItem = getRowItem(section, row);
        if (convertView == null) {
            holder = new ProfileViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // The row's child views are looked up once here and kept in the holder stored as the
            // view's tag.
            convertView = inflater.inflate(R.layout.slide_cell_ewallet, parent, false);

            holder.leftText = (TextView) convertView.findViewById(R.id.tvLeftSide);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.ivFlag);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);

            convertView.setTag(holder);
        } else {
            holder = (SectionedProfileAdapter.ProfileViewHolder) convertView.getTag();
        }

        // Any exception while binding is logged, so a row can be returned only partly filled.
        try {
            // A new FontCache is created on every bind and applies the default font to the left
            // text.
            FontCache fontCache = new FontCache(activity);

            fontCache.applyDefaultFont(holder.leftText);
            // Sets the left text's locale to English whatever the device setting is.
            holder.leftText.setTextLocale(Locale.ENGLISH);

            holder.leftText.setText(rowItem.getProfile());
            holder.nameText.setText(rowItem.getName());

            // The default entry is highlighted, the others are greyed out
            if (rowItem.isDefault()) {
                holder.leftText.setTextColor(activity.getResources().getColor(R.color.slide_primary_color));
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.Black));
            } else {
                holder.leftText.setTextColor(activity.getResources().getColor(R.color.gray_transparent));
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.gray_transparent));


            }

            // The image is loaded into the flag view on every bind, so a recycled row shows the
            // current item's image.
            ImageUtils.loadImage(activity, rowItem.getImgProfile(), holder.flagImage);


        } catch (Exception e) {
            Log.e("SectionedProfileAdapter", "Failed to bind row " + section + "/" + row, e);
        }

        return convertView;
    }

    @Override
    public Object getSectionHeaderItem(int section) {

        // Defers to the base class; the header view gets its data through getSection instead.
        return super.getSectionHeaderItem(section);
    }

    @Override
    public long getItemId(int position) {

        // All rows share id 0.
        return 0;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        final ProfileViewHolder holder;
        View sectionView = null;

        MyProfileItemList rowItem = getSection(section);
        if (convertView == null) {
            holder = new ProfileViewHolder();
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated with no parent; when a view is reused, that view and its holder are
            // refilled and returned instead.
            sectionView = inflater.inflate(R.layout.slide_cell_transactionadapter_headerview, null);
            holder.headerDate = (TextView) sectionView
                    .findViewById(R.id.tvHeaderDate);
            sectionView.setTag(holder);

        } else {
            holder = (ProfileViewHolder) convertView.getTag();
            sectionView = convertView;
        }

        // Set on every call, so a reused header view shows the right section's name.
        holder.headerDate.setText(rowItem.getName());

        return sectionView;

    }

    @Override
    public boolean hasSectionHeaderView(int section) {

        // Every section gets a header, even one whose item list is empty.
        return true;
    }

    @Override
    public int numberOfRows(int section) {

        return sections.get(section).getMyProfileItems().size();
    }

    @Override
    public int numberOfSections() {
        return sections.size();
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {

        super.onRowItemClick(parent, view, section, row, id);
        // The base handler runs first, then the listener receives the same section and row
        // indexes.
        listener.onItemClick(parent, view, section, row, id);
    }

    /**
     * One holder type serves both kinds of cell: headers fill only headerDate, and rows fill only
     * the other three fields.
     */
    public class ProfileViewHolder {
        TextView headerDate;

        public TextView leftText;
        public ImageView flagImage;
        public TextView nameText;


    }

    public MyProfileItemList getSection(int pos) {
        // Same bounds rule as getRowItem: pos must be below numberOfSections.
        return sections.get(pos);
    }

}
