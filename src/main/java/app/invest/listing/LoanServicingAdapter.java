/*
 * Feeds an expandable Android list with repayment rows: one header row per ReturnsGroup, its
 * ReturnsItem entries as child rows, and one extra total row appended after all groups.
 * getGroupCount and getChildrenCount both treat the last position as the total row, which shows a
 * formatted currency amount instead of group data and never has children. Group and child rows
 * inflate the same item layout and cache their views in a ViewHolder stored as the view's tag, so
 * recycled rows must have every colour, text and visibility reset on each bind.
 */
package app.invest.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.investor.ReturnsGroup;
import com.obnomex.slide.userapp.model.investor.ReturnsItem;

import java.util.List;

public class LoanServicingAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Used only by the total row, formatted together with currencyCode through
     * AppUtils.formatCurrency.
     */
    private Result countryCurrency;
    private List<ReturnsGroup> groups;
    /**
     * Starts at -1 and is overwritten with the position of each regular group as it is bound.
     */
    private int selectedGroup = -1;
    private String currencyCode;

    /**
     * Keeps the given list reference itself, so the adapter reads whatever the list holds at bind
     * time.
     */
    public LoanServicingAdapter(Context context, List<ReturnsGroup> groups, String currencyCode, Result currency) {
        this.context = context;
        this.currencyCode = currencyCode;
        this.groups = groups;
        this.countryCurrency = currency;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.loan_servicing_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.dueDate = (TextView) convertView
                    .findViewById(R.id.tvDueDate);
            viewHolder.amountDue = (TextView) convertView
                    .findViewById(R.id.tvAmountDue);
            viewHolder.amountRepaid = (TextView) convertView
                    .findViewById(R.id.tvAmountRepaid);
            convertView.setTag(viewHolder);
        }
        // Read from the tag on both paths, so fresh and recycled views are handled alike.
        viewHolder = (ViewHolder) convertView.getTag();
        ReturnsItem x = this.groups.get(groupPosition).getItems().get(childPosition);
        viewHolder.dueDate.setText(x.getTvLeft());
        viewHolder.amountDue.setText(x.getTvMiddle());
        // Child rows leave the repaid column blank; setting it explicitly clears text left over
        // from a recycled row.
        viewHolder.amountRepaid.setText("");

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // The total row has no children, so it cannot expand. With 3 groups the count is 4 and
        // position 3 returns 0 here.
        if (getGroupCount()==groupPosition+1){
            return 0;
        }
        try {
            return this.groups.get(groupPosition).getItems().size();
        } catch (Exception e) {
            return 0;
        }
    }

    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public int getGroupCount() {
        try {
            // one extra group for the total row
            return this.groups.size()+1;
        } catch (Exception e) {
            return 0;
        }
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            // Relies on the tag holding a ViewHolder whose group-only fields (status, container,
            // arrow, divider) were filled when the view was inflated here.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.loan_servicing_item, parent, false);
            viewHolder = new ViewHolder();


            viewHolder.dueDate = (TextView) convertView
                    .findViewById(R.id.tvDueDate);
            viewHolder.amountDue = (TextView) convertView
                    .findViewById(R.id.tvAmountDue);
            viewHolder.amountRepaid = (TextView) convertView
                    .findViewById(R.id.tvAmountRepaid);
            viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.imgStatus);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.containt);
            viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.imgArrow);
            viewHolder.divider = convertView.findViewById(R.id.viewLine);
            viewHolder.divider.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        }
        // Every row, the total included, shows the arrow; only regular rows change its selected
        // state below.
        viewHolder.arrowImage.setVisibility(View.VISIBLE);
        // The last position is the total row; with an empty groups list it is the single row at
        // position 0.
        if (groupPosition==getGroupCount()-1){
            viewHolder.container.setBackgroundResource(R.color.pink);
            viewHolder.amountRepaid.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.amountDue.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.dueDate.setTextColor(context.getResources().getColor(R.color.white));
            // Due date is cleared and the label moves to the middle column so the total reads as
            // "Total" followed by the amount.
            viewHolder.dueDate.setText("");
            viewHolder.amountDue.setText(R.string.total_);
            viewHolder.amountRepaid.setText(AppUtils.formatCurrency(countryCurrency, currencyCode));
            // The total row never shows a status icon.
            viewHolder.statusImage.setVisibility(View.GONE);
        }
        else {
            ReturnsGroup x = groups.get(groupPosition);
            // Background and text colours are set on every bind because a recycled view may still
            // carry the total row's pink and white styling.
            viewHolder.container.setBackgroundResource(R.color.white);
            viewHolder.dueDate.setTextColor(context.getResources().getColor(R.color.Gray));
            viewHolder.amountDue.setTextColor(context.getResources().getColor(R.color.Gray));
            viewHolder.amountRepaid.setTextColor(context.getResources().getColor(R.color.Gray));
            viewHolder.dueDate.setText(x.getTvLeft());
            viewHolder.amountDue.setText(x.getTvMiddle());
            viewHolder.amountRepaid.setText(x.getTvRight());

            selectedGroup = groupPosition;


            // Current groups replace the white background with light grey.
            if (x.isCurrent()) {
                viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));
            }
            if (groupPosition != -1 && groupPosition > selectedGroup) {
                viewHolder.statusImage.setVisibility(View.INVISIBLE);
            } else {
                // The status icon appears only for groups whose date is today or later; earlier
                // groups hide it.
                if (x.isDateIsAfterOrEqualNow()) {
                    viewHolder.statusImage.setVisibility(View.VISIBLE);
                    // Selected when the displayed due and repaid texts differ, compared as strings
                    // ignoring case, e.g. "100.00" against "80.00" selects it, while equal texts
                    // leave it unselected.
                    viewHolder.statusImage.setSelected(!viewHolder.amountDue.getText().toString().equalsIgnoreCase(viewHolder.amountRepaid.getText().toString()));
                } else {
                    viewHolder.statusImage.setVisibility(View.INVISIBLE);
                }
            }

            // The arrow's selected state mirrors the group's isChoose flag.
            viewHolder.arrowImage.setSelected(x.isChoose());
        }
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Child rows only display amounts and cannot be selected.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Child rows fill only the three text views; group rows also fill the status and arrow images,
     * the divider and the container.
     */
    class ViewHolder {
        ImageView statusImage;
        TextView dueDate;
        TextView amountDue;
        TextView amountRepaid;
        View divider;
        LinearLayout container;
        ImageView arrowImage;
    }
}
