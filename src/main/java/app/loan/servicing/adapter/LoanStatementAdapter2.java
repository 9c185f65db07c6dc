/*
 * Renders loan repayment statements as rows showing due date, amount due, amount repaid and a
 * status image, with the data source chosen by the constructor used. The first constructor fills
 * loanStatements and leaves overviewMode false. The others set overviewMode, and then
 * useResultBeans and showLoanStatements choose, in that order, among resultBeans,
 * loanStatementList and the overview's statement list; getCount, getItemViewType and getView all
 * follow the same choice. currentIndex holds the position of the statement marked current and
 * splits rows into two view types. statusFilter changes highlighting and status icons in overview
 * mode.
 */
package app.loan.servicing.adapter;

import android.content.Context;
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
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail.LoanStatement;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview.GroupLoanRepayOverview;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview.Statement;

import pasca.common.lib.helper.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class LoanStatementAdapter2 extends BaseAdapter {

    private Context context;
    private List<LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean> loanStatements;
    private Result result;
    private int currentIndex = -1;
    private boolean overviewMode = false;
    private boolean showLoanStatements = true;
    private GroupLoanRepayOverview overview;
    private List<LoanStatement> loanStatementList;
    private ArrayList<MyApplication.ResultBean.StatementBean> resultBeans;
    private boolean useResultBeans = false;
    private String statusFilter;
    private boolean highlightCurrent = true;


    public LoanStatementAdapter2(Context context,
                                 List<LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean> statements,
                                 String statorFilter,
                                 Result rs) {
        this.context = context;
        this.loanStatements = statements;
        this.result = rs;

        // Each statement is checked, and a later one whose is_current is "1" (case-insensitive)
        // overwrites an earlier match. With no match currentIndex stays -1; indexOf finds the
        // position by equals.
        for (LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean loan : statements) {
            if ("1".equalsIgnoreCase(loan.getIs_current())) {
                currentIndex = statements.indexOf(loan);
            }
        }
    }


    public LoanStatementAdapter2(Context context, List<LoanDetail.LoanDetailResultBean.LoanBorrower> loanBorrowerss,
                                 GroupLoanRepayOverview statements,
                                 String statusFilter,
                                 Result rs,boolean showOverview,boolean showLoanStatements) {
        this.context = context;
        this.overviewMode = showOverview;
        // Overview rows are drawn only when showOverview is true, useResultBeans is false and
        // showLoanStatements is false. currentIndex stays -1 for this source.
        this.overview = statements;

        this.result = rs;

        this.loanStatements = null;

        this.showLoanStatements = showLoanStatements;
    }

    public LoanStatementAdapter2(Context context,
                                 ArrayList<MyApplication.ResultBean.StatementBean> statements,
                                 String statusFilter,
                                 Result rs,boolean showOverview) {
        this.context = context;
        // Rows come from resultBeans only when showOverview is true and setUseResultBeans(true)
        // has been called. Otherwise getCount looks at loanStatementList, which this constructor
        // leaves null, and returns 0.
        this.resultBeans = statements;

        this.result = rs;
        this.overviewMode = showOverview;
    }

    public LoanStatementAdapter2(Context context,
                                 List<LoanStatement> statements,
                                 String statusFilter,
                                 Result rs,boolean flg) {
        this.context = context;

        this.loanStatementList = statements;
        this.result = rs;

        for (LoanStatement bean : loanStatementList) {
            if ("1".equalsIgnoreCase(bean.getIsCurrent())) {
                currentIndex = statements.indexOf(bean);
            }
        }

        // Overview mode is always on here, and with useResultBeans false and showLoanStatements
        // true by default, rows come from loanStatementList.
        this.overviewMode = true;

        this.showLoanStatements = showLoanStatements;

    }


    @Override
    public LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean getItem(int position) {
        // Reads only loanStatements, which only the first constructor fills; in the other modes
        // that list is null, and getView reads its own source instead of calling this.
        return loanStatements.get(position);
    }


    public void setUseResultBeans(boolean value){
        this.useResultBeans = value;

    }

    /**
     * In overview mode with useResultBeans false, true selects loanStatementList and false selects
     * the overview's statements.
     */
    public void setShowLoanStatements(boolean value){
        this.showLoanStatements = value;

    }

    public void setStatusFilter(String filter){

        // This setter is the only place the filter is stored. getView calls contains on it in
        // every overview branch, so it must be set before those rows are drawn.
        this.statusFilter = filter;
    }

    /**
     * Whether the caller wants the current statement marked. It is only kept: the rows take
     * their look from the statement data (see getItemViewType).
     */
    public void setHighlightCurrent(boolean highlightCurrent) {
        this.highlightCurrent = highlightCurrent;
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {

        // Picks the same source as getView. Each branch returns 0 when its list is null or empty,
        // and any exception, such as a null result inside overview, also gives 0.
        if(this.overviewMode){

             if(useResultBeans) {
                 try {
                     if(resultBeans==null||resultBeans.size()==0) return 0;

                     return resultBeans.size();
                 } catch (Exception e) {
                     return 0;
                 }

             }else if(showLoanStatements) {
                try {
                    if(loanStatementList==null||loanStatementList.size()==0) return 0;
                    return loanStatementList.size();
                } catch (Exception e) {
                    return 0;
                }

            }else {
                try {
                    if (overview == null || overview.getResult().getStatements().size() == 0) return 0;
                    return overview.getResult().getStatements().size();
                } catch (Exception e) {
                    return 0;
                }
            }
        }else{
            try {
                if(loanStatements==null||loanStatements.size()==0) return 0;
                return loanStatements.size();
            } catch (Exception e) {
                return 0;
            }

        }


    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 from getItemViewType. A recycled view only goes to a row
        // of the same type, so it keeps the status image visibility set when it was inflated.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.overviewMode) {
            if(this.useResultBeans){
                // All resultBeans rows share type 0.
                return 0;
            }else if(this.showLoanStatements) {
                // Type 1 marks rows after the current one, and the current one itself when it
                // still has an amount to pay; all other rows are type 0. Example with currentIndex
                // 2: positions 0 and 1 give 0, position 2 gives 1 if its amount to pay is non-zero
                // and 0 otherwise, and positions 3 onward give 1. With currentIndex -1 every row
                // is 0.
                if (currentIndex == -1 || position <= currentIndex) {
                    if (position == currentIndex && loanStatementList.get(currentIndex).getTotalAmountToPay() != 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else if (position > currentIndex) {
                    return 1;
                }
            }else{
                if (currentIndex == -1 || position <= currentIndex) {
                    // The overview list has no amount check, so the current row is always type 1.
                    // The constructor for this source leaves currentIndex at -1, which makes every
                    // row type 0.
                    if (position == currentIndex) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else if (position > currentIndex) {
                    return 1;
                }
            }

        }else{
            // Same rule as the loanStatementList branch, applied to the first constructor's list.
            if (currentIndex == -1 || position <= currentIndex) {
                if (position == currentIndex && loanStatements.get(currentIndex).getTotal_amount_to_pay() != 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (position > currentIndex) {
                return 1;
            }
        }

        return super.getItemViewType(position);
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        final int position = pos;
        final LoanStatementAdapter2.LoanStatementHolder lsh;
        LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean loanStatementsBean;

        // A new row is inflated only when none is recycled. Both types use the same layout and
        // differ only in whether the status image starts visible (type 0) or invisible (type 1).
        if (convertView == null) {

            switch (getItemViewType(pos)) {
            case 1:

                lsh = new LoanStatementHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.loan_servicing_item, parent, false);

                lsh.dueDate = (TextView) convertView.findViewById(R.id.tvDueDate);
                lsh.amountDue = (TextView) convertView
                        .findViewById(R.id.tvAmountDue);
                lsh.amountRepaid = (TextView) convertView
                        .findViewById(R.id.tvAmountRepaid);
                lsh.statusImage = (ImageView) convertView
                        .findViewById(R.id.imgStatus);
                lsh.container = (LinearLayout) convertView
                        .findViewById(R.id.containt);
                // The legacy branch below never changes visibility, so type 1 rows there show no
                // icon.
                lsh.statusImage.setVisibility(View.INVISIBLE);
                convertView.setTag(lsh);
                break;

            case 0:
            default:
                lsh = new LoanStatementHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.loan_servicing_item, parent, false);

                lsh.dueDate = (TextView) convertView.findViewById(R.id.tvDueDate);
                lsh.amountDue = (TextView) convertView
                        .findViewById(R.id.tvAmountDue);
                lsh.amountRepaid = (TextView) convertView
                        .findViewById(R.id.tvAmountRepaid);
                lsh.statusImage = (ImageView) convertView
                        .findViewById(R.id.imgStatus);
                lsh.container = (LinearLayout) convertView
                        .findViewById(R.id.containt);
                lsh.statusImage.setVisibility(View.VISIBLE);
                convertView.setTag(lsh);
                break;
            }
        } else {
            // A recycled row brings back the holder tagged to it at inflation.
            lsh = (LoanStatementHolder) convertView.getTag();
        }
        // populate data

        if(overviewMode){
            if(useResultBeans) {
                MyApplication.ResultBean.StatementBean loanStatementsBean1 = resultBeans.get(position);
                // Background and text colours are reset on every bind, because a recycled row may
                // still carry another position's grey highlight.
                lsh.container.setBackgroundResource(R.color.white);
                lsh.dueDate.setTextColor(context.getResources().getColor(R.color.Gray));
                lsh.amountDue.setTextColor(context.getResources().getColor(R.color.Gray));
                lsh.amountRepaid.setTextColor(context.getResources().getColor(R.color.Gray));

                // Only the first row is greyed, and only when the filter mentions neither
                // "complete" nor "default".
                if (position == 0&&(!statusFilter.contains("complete")&&!statusFilter.contains("default"))) {
                    lsh.container.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));
                }

                // In this mode the first text field shows the full name rather than a due date.
                lsh.dueDate.setText(loanStatementsBean1.getFull_name());

                lsh.amountDue.setText(AppUtils.formatCurrency(result, loanStatementsBean1.getTotal_amount()));
                lsh.amountRepaid.setText(AppUtils.formatCurrency(result, loanStatementsBean1.getTotal_paid()));


                // With a "late" or "default" filter every row shows an icon: approved_pink once
                // the amount to pay is exactly 0, otherwise the warning icon. Under any other
                // filter, unpaid rows hide the icon.
                if(statusFilter.contains("late")||statusFilter.contains("default")){

                    if (loanStatementsBean1.getTotal_amount_to_pay() == 0.00) {
                        lsh.statusImage.setVisibility(View.VISIBLE);
                        lsh.statusImage.setBackgroundResource(R.drawable.approved_pink);

                    }else{

                        lsh.statusImage.setVisibility(View.VISIBLE);
                        lsh.statusImage.setBackgroundResource(R.drawable.icn_warning_small);

                    }

                }else {

                    if (loanStatementsBean1.getTotal_amount_to_pay() == 0.00) {
                        lsh.statusImage.setVisibility(View.VISIBLE);
                        lsh.statusImage.setBackgroundResource(R.drawable.approved_pink);

                    } else {
                        lsh.statusImage.setVisibility(View.INVISIBLE);
                    }
                }


            }else if(showLoanStatements) {

                LoanStatement loanStatementsBean1 = loanStatementList.get(position);

                lsh.container.setBackgroundResource(R.color.white);
                lsh.dueDate.setTextColor(context.getResources().getColor(R.color.Gray));
                lsh.amountDue.setTextColor(context.getResources().getColor(R.color.Gray));
                lsh.amountRepaid.setTextColor(context.getResources().getColor(R.color.Gray));

                // Due dates arrive as "yyyy-MM-dd HH:mm:ss" text and are shown as "dd MMM yyyy",
                // followed by the repayment cycle in brackets, or "(-)" when the cycle is empty.
                // For example, a cycle of "3" gives the formatted date followed by " (3)".
                String duedate = AppHelper.formatJodaDate(
                        AppHelper.parseJodaDateTime(loanStatementsBean1.getDueDate(),"yyyy-MM-dd HH:mm:ss"),
                        "dd MMM yyyy");

                lsh.dueDate.setText(duedate + " ("+(TextUtils.isEmpty(loanStatementsBean1.getStatementRepaymentCycle())?"-":loanStatementsBean1.getStatementRepaymentCycle())+")");
                lsh.amountDue.setText(AppUtils.formatCurrency(result, loanStatementsBean1.getTotalAmount()));
                lsh.amountRepaid.setText(AppUtils.formatCurrency(result, loanStatementsBean1.getTotalPaid()));


                if ("1".equalsIgnoreCase(loanStatementsBean1.getIsCurrent())) {
                    // Recording the current row here changes what getItemViewType returns on later
                    // calls.
                    currentIndex = position;
                    if(!statusFilter.contains("complete")&&!statusFilter.contains("default")) {
                        lsh.container.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));
                    }
                }
                // The selected state flags rows with an amount still to pay; whether the icon is
                // visible comes from the view type.
                lsh.statusImage.setSelected(loanStatementsBean1.getTotalAmountToPay() != 0);




            }else{

                // Rows index straight into the result's statements, the same list getCount
                // measures.
                Statement loanStatementsBean1  = overview.getResult().getStatements().get(position);
                lsh.container.setBackgroundResource(R.color.white);
                lsh.dueDate.setTextColor(context.getResources().getColor(R.color.Gray));
                lsh.amountDue.setTextColor(context.getResources().getColor(R.color.Gray));
                lsh.amountRepaid.setTextColor(context.getResources().getColor(R.color.Gray));

                // Same first-row highlight rule as the resultBeans rows.
                if (position == 0&&(!statusFilter.contains("complete")&&!statusFilter.contains("default"))) {
                    lsh.container.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));
                }

                String duedate = AppHelper.formatJodaDate(
                        AppHelper.parseJodaDateTime(loanStatementsBean1.getDueDate(),"yyyy-MM-dd HH:mm:ss"),
                        "dd MMM yyyy");

                lsh.dueDate.setText(duedate + " ("+(TextUtils.isEmpty(loanStatementsBean1.getStatementRepaymentCycle())?"-":loanStatementsBean1.getStatementRepaymentCycle())+")");
                lsh.amountDue.setText(AppUtils.formatCurrency(result, loanStatementsBean1.getTotalAmount()));
                lsh.amountRepaid.setText(AppUtils.formatCurrency(result, loanStatementsBean1.getTotalPaid()));


                if(statusFilter.contains("late")||statusFilter.contains("default")){

                    // Paid status here uses the total outstanding rather than the amount to pay,
                    // with the same icon rules as the resultBeans rows.
                    if(loanStatementsBean1.getTotalOutstanding()==0.00) {
                        lsh.statusImage.setVisibility(View.VISIBLE);
                        lsh.statusImage.setBackgroundResource(R.drawable.approved_pink);

                    }else{

                        lsh.statusImage.setVisibility(View.VISIBLE);
                        lsh.statusImage.setBackgroundResource(R.drawable.icn_warning_small);

                    }

                }else{

                    if(loanStatementsBean1.getTotalOutstanding()==0.00) {
                        lsh.statusImage.setVisibility(View.VISIBLE);
                        lsh.statusImage.setBackgroundResource(R.drawable.approved_pink);

                    }else {
                        lsh.statusImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }else{
            // The first constructor's list; this branch does not read statusFilter.
            loanStatementsBean = loanStatements.get(position);

            lsh.container.setBackgroundResource(R.color.white);
            lsh.dueDate.setTextColor(context.getResources().getColor(R.color.Gray));
            lsh.amountDue.setTextColor(context.getResources().getColor(R.color.Gray));
            lsh.amountRepaid.setTextColor(context.getResources().getColor(R.color.Gray));

            String duedate = AppHelper.formatJodaDate(
                    AppHelper.parseJodaDateTime(loanStatementsBean.getDue_date(),"yyyy-MM-dd HH:mm:ss"),
                    "dd MMM yyyy");

            lsh.dueDate.setText(duedate + " (" + (TextUtils.isEmpty(loanStatementsBean.getStatement_repayment_cycle()) ? "-" : loanStatementsBean.getStatement_repayment_cycle()) + ")");
            lsh.amountDue.setText(AppUtils.formatCurrency(result, loanStatementsBean.getTotal_amount()));
            lsh.amountRepaid.setText(AppUtils.formatCurrency(result, loanStatementsBean.getTotal_paid()));

            if ("1".equalsIgnoreCase(loanStatementsBean.getIs_current())) {
                currentIndex = position;
                // The current row is always greyed in this mode, whatever the filter.
                lsh.container.setBackgroundColor(context.getResources().getColor(R.color.LightGrey));
            }

            // Rows with an amount still to pay get the selected state on their status image.
            lsh.statusImage.setSelected(loanStatementsBean.getTotal_amount_to_pay() != 0);

        }



        return convertView;
    }

    /**
     * Keeps one row's views so that a recycled row skips findViewById.
     */
    class LoanStatementHolder {

        TextView dueDate;
        TextView amountDue;
        TextView amountRepaid;
        ImageView statusImage;
        LinearLayout container;

    }

}
