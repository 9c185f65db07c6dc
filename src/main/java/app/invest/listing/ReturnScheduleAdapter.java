/*
 * Shows return schedule groups in a RecyclerView, 12 at a time, with a view-more footer row while
 * some groups remain hidden. visibleGroups is a prefix of allGroups. getItemCount, getItemViewType
 * and onBindViewHolder all compare the two sizes to decide whether the footer exists. A footer
 * click grows the prefix by one page and redraws. Each group row lists its items as child views
 * that are rebuilt on every bind.
 */
package app.invest.listing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.model.investor.ReturnsGroup;
import com.obnomex.slide.userapp.model.investor.ReturnsItem;

import java.util.List;

public class ReturnScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ReturnsGroup> allGroups;
    /**
     * Either allGroups itself or a subList view of its first groups. A subList is backed by
     * allGroups, so a structural change to allGroups while a prefix is shown invalidates it.
     */
    private List<ReturnsGroup> visibleGroups;
    private Context context;
    private static final int VISIBLE_THRESHOLD = 12;

    public ReturnScheduleAdapter(Context context, List<ReturnsGroup> returnsGroups) {
        this.context = context;
        // With null input both lists stay null, and getItemCount reports 0 through its catch.
        if (returnsGroups == null) return;
        allGroups = returnsGroups;
        if (allGroups.size() > VISIBLE_THRESHOLD) {
            visibleGroups = allGroups.subList(0, VISIBLE_THRESHOLD);
        } else {
            visibleGroups = allGroups;
        }

    }

    @Override
    public int getItemCount() {
        try {
            // One extra position is added for the footer while some groups are hidden; for
            // example, 20 groups with 12 visible give 13 positions.
            if (visibleGroups.size() < allGroups.size()) {
                return visibleGroups.size() + 1;
            } else return visibleGroups.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer, and only the last position can get it; every other position is a
        // group row.
        if (position == getItemCount() - 1 && visibleGroups.size() < allGroups.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // With every group visible, the item count equals the group total, so the last group
            // row hides its divider line.
            if(position == getItemCount() - 1 && allGroups.size() == getItemCount()){
                ((ItemViewHolder) holder).line.setVisibility(View.GONE);
            }else{
                ((ItemViewHolder) holder).line.setVisibility(View.VISIBLE);
            }
            ReturnsGroup returnsGroup = visibleGroups.get(position);
            try {
                ((ItemViewHolder) holder).tv_time.setText(returnsGroup.getTvLeft());
            } catch (Exception e) {
            }
            ((ItemViewHolder) holder).tv_amount.setText(returnsGroup.getTvMiddle());
            ((ItemViewHolder) holder).line_right.removeAllViews();
            // Recycled holders keep the previous group's child views, so line_right is cleared
            // above before one row per item is inflated and added.
            for (ReturnsItem returnsItem : returnsGroup.getItems()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_loan_term_part_amount, ((ItemViewHolder) holder).line_right, false);
                TextView left = (TextView) view.findViewById(R.id.tv_name);
                TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
                left.setText(returnsItem.getTvLeft() + ": ");
                tvAmount.setText(returnsItem.getTvMiddle());

                ((ItemViewHolder) holder).line_right.addView(view);
            }
        } else {
            // Hides the footer when no group remains hidden.
            if (visibleGroups.size() == allGroups.size()) {
                ((ViewMoreViewHolder) holder).viewMore.setVisibility(View.GONE);
                return;
            }
            ((ViewMoreViewHolder) holder).viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allGroups.size() > visibleGroups.size()) {
                        // show one more page of VISIBLE_THRESHOLD groups
                        int devidResult = visibleGroups.size() / VISIBLE_THRESHOLD;
                        int remainResult = visibleGroups.size() % VISIBLE_THRESHOLD;
                        // The visible count is a multiple of 12 whenever groups remain hidden, so
                        // the next end index is one page further. With 12 visible and 20 in total,
                        // endIndex is 24, which is more than 20, so every group becomes visible;
                        // with 30 in total, the first 24 are shown.
                        if (remainResult == 0) {
                            devidResult += 1;
                            int endIndex = devidResult * VISIBLE_THRESHOLD;
                            if (endIndex > allGroups.size()) {
                                visibleGroups = allGroups;
                            } else {
                                visibleGroups = allGroups.subList(0, endIndex);
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 from getItemViewType gets the centered-text footer; any other type gets a
        // group row.
        if (viewType == 1) {
            return new ViewMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_simle_text_center, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_return_schedule_investment, parent, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;
        TextView tv_amount;
        LinearLayout line_right;
        /**
         * Divider under a group row, hidden on the last row once all groups are shown.
         */
        TextView line;

        public ItemViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            line_right = (LinearLayout) view.findViewById(R.id.line_right);
            line = (TextView) view.findViewById(R.id.line);
        }
    }

    public class ViewMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView viewMore;

        public ViewMoreViewHolder(View view) {
            super(view);
            viewMore = (TextView) view.findViewById(R.id.tvViewMore);
        }
    }
}
