/*
 * Shows a loan's repayment statements as an expandable list. Each statement is a group row with
 * its due date, repayment cycle, amount due and amount repaid, and that statement's line items are
 * its child rows. One extra trailing group shows the total passed to the constructor. Group and
 * child rows inflate the same layout and cache their views in a LoanStatementViewHolder kept as
 * the view's tag, and group rows look up more views than child rows do. A status icon shows on
 * statement groups only up to the last one flagged current, and it is selected while an amount
 * remains to pay.
 */
package app.loan.servicing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;

import java.util.List;

import pasca.common.lib.helper.AppHelper;

public class LoanStatementAdapter3 extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Each element is one group. It is held by reference and read on every call, so getGroupCount,
     * getChildrenCount and the view methods always see its current contents.
     */
    private List<LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean> statements;
    private Result currency;
    /**
     * Used only by the total row, formatted with the same currency as every other amount.
     */
    private String totalAmount;

    /**
     * Index of the last group whose is_current is "1", or -1 when there is none. It is
     * recomputed from the whole list each time a statement group is bound, so bind order does
     * not matter.
     */
    private int currentPosition = -1;

    public LoanStatementAdapter3(Context context, List<LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean> statements, String totalAmount, Result currency) {
        this.context = context;
        this.statements = statements;
        this.totalAmount = totalAmount;
        this.currency = currency;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_servicing_item, parent, false);
            LoanStatementViewHolder viewHolder = new LoanStatementViewHolder();
            viewHolder.dueDateView = (TextView) convertView.findViewById(R.id.tvDueDate);
            viewHolder.amountDueView = (TextView) convertView.findViewById(R.id.tvAmountDue);
            viewHolder.amountRepaidView = (TextView) convertView.findViewById(R.id.tvAmountRepaid);
            convertView.setTag(viewHolder);
        }

        LoanStatementViewHolder holder = (LoanStatementViewHolder) convertView.getTag();
        // The child index selects a line item of the group's statement. The total row has no
        // children, so groupPosition here is always a real statement index.
        LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean.LoanStatementItemsBean item = statements.get(groupPosition).getLoan_statement_items().get(childPosition);
        String desc = item.getDescription();

        // Descriptions are matched case-insensitively against fixed English labels and replaced by
        // localized strings. Any other description is shown exactly as received.
        if (desc.equalsIgnoreCase("secured loan fee")) {
            desc = context.getString(R.string.secured_loan_fee);
        } else if (desc.equalsIgnoreCase("interest repayment")) {
            // The same interest line is labelled as revenue sharing when the AppConfig flag is on.
            if(AppConfig.revenueSharingEnabled) {
                desc = context.getString(R.string.revenue_sharing);
            } else {
                desc = context.getString(R.string.interest_repayment);
            }
        } else if (desc.equalsIgnoreCase("loan administration fee")) {
            desc = context.getString(R.string.loan_administration_fee);
        } else if (desc.equalsIgnoreCase("principal repayment")) {
            desc = context.getString(R.string.principal_repayment_);
        } else if (desc.equalsIgnoreCase("Late Payment Fee")) {
            desc = context.getString(R.string.late_payment_fee);
        }

        // In child rows the date column holds the item description, and the two amount columns
        // show the item amount and the amount paid.
        holder.dueDateView.setText(desc);
        holder.amountDueView.setText(AppUtils.formatCurrency(currency, item.getAmount()));
        holder.amountRepaidView.setText(AppUtils.formatCurrency(currency, item.getPaid()));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // the last group is the total row and has no children
        if (getGroupCount() == (groupPosition + 1)) {
            return 0;
        }

        // Any exception while reading the items, such as a missing item list or an index outside
        // statements, yields zero children instead of failing.
        try {
            return statements.get(groupPosition).getLoan_statement_items().size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just their positions, and hasStableIds reports these ids as stable.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return statements.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // one extra group for the total row
        try {
            // For example, three statements give four groups, and index 3 is the total row. If
            // statements is null, size() throws and the count is 0, so no total row appears
            // either.
            return statements.size() + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LoanStatementViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (LoanStatementViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_servicing_item, parent, false);
            viewHolder = new LoanStatementViewHolder();
            viewHolder.dueDateView = (TextView) convertView.findViewById(R.id.tvDueDate);
            viewHolder.amountDueView = (TextView) convertView.findViewById(R.id.tvAmountDue);
            viewHolder.amountRepaidView = (TextView) convertView.findViewById(R.id.tvAmountRepaid);
            viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.imgStatus);
            viewHolder.dividerView = convertView.findViewById(R.id.viewLine);
            viewHolder.containerLayout = (LinearLayout) convertView.findViewById(R.id.containt);
            viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.imgArrow);

            // The divider is made visible once, when the view is inflated, and is not changed
            // afterwards.
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        }

        // The arrow is shown on both kinds of group row.
        viewHolder.arrowImage.setVisibility(View.VISIBLE);

        // The total row is the last group, also when it is the only one. Background, text colours
        // and status icon are set in both branches because rows are recycled across the two kinds.
        if (groupPosition == getGroupCount() - 1) {
            viewHolder.containerLayout.setBackgroundResource(R.color.pink);
            viewHolder.amountRepaidView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.amountDueView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.dueDateView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.dueDateView.setText("");
            // The total row leaves the date column blank, puts the total label in the amount-due
            // column and puts the formatted total in the repaid column.
            viewHolder.amountDueView.setText(R.string.total_);
            viewHolder.amountRepaidView.setText(AppUtils.formatCurrency(currency, this.totalAmount));
            viewHolder.statusImage.setVisibility(View.GONE);
        } else {
            LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean ls = statements.get(groupPosition);
            viewHolder.containerLayout.setBackgroundResource(R.color.white);
            viewHolder.dueDateView.setTextColor(context.getResources().getColor(R.color.Gray));
            viewHolder.amountDueView.setTextColor(context.getResources().getColor(R.color.Gray));
            viewHolder.amountRepaidView.setTextColor(context.getResources().getColor(R.color.Gray));
            // The due date is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and shown as day,
            // short month and year. The repayment cycle follows in parentheses, or "-" when the
            // cycle is empty.
            String dueDateString = AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(ls.getDue_date(), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy");
            viewHolder.dueDateView.setText(dueDateString + " ("+(TextUtils.isEmpty(ls.getStatement_repayment_cycle())? "-" : ls.getStatement_repayment_cycle())+")");
            viewHolder.amountDueView.setText(AppUtils.formatCurrency(currency, ls.getTotal_amount()));
            // The paid total goes through Double.valueOf to a double before formatting.
            viewHolder.amountRepaidView.setText(AppUtils.formatCurrency(currency, Double.valueOf(ls.getTotal_paid()).doubleValue()));

            // The current statement gets a light grey background, which overrides the white set
            // above.
            if ("1".equalsIgnoreCase(ls.getIs_current())) {
                currentPosition = groupPosition;
                viewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));
            }

            // This recomputes the index from the whole list and overwrites the assignment above.
            // For example, if groups 1 and 3 are flagged current, currentPosition becomes 3
            // whichever group is being bound.
            currentPosition = findCurrentPosition();

            // Groups up to and including the current one show the icon, and later groups hide it
            // but keep its space. With currentPosition 3, groups 0 to 3 show it and group 4
            // onwards do not.
            if (groupPosition == -1 || groupPosition <= currentPosition) {
                viewHolder.statusImage.setVisibility(View.VISIBLE);
                viewHolder.statusImage.setSelected(ls.getTotal_amount_to_pay() != 0.0);
            } else {
                viewHolder.statusImage.setVisibility(View.INVISIBLE);
            }

            // The arrow's selected state mirrors the statement's isChoose flag.
            viewHolder.arrowImage.setSelected(ls.isChoose());
        }

        return convertView;
    }

    /**
     * Scans every statement, and the last one flagged current wins. When none is flagged it
     * returns -1, and then every statement group hides its status icon.
     */
    private int findCurrentPosition() {
        int position = -1;
        for (int i = 0; i < statements.size(); i++) {
            if ("1".equalsIgnoreCase(statements.get(i).getIs_current())) {
                position = i;
            }
        }
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Line items cannot be clicked or selected.
        return false;
    }

    /**
     * Child rows fill only the three text views. Group rows also fill the container, status icon,
     * arrow and divider.
     */
    class LoanStatementViewHolder {
        TextView dueDateView, amountDueView, amountRepaidView;
        LinearLayout containerLayout;
        ImageView statusImage;
        ImageView arrowImage;
        View dividerView;
    }
}
