/*
 * Shows loan statements in a RecyclerView, adding a trailing "view more" row while some statements
 * are still hidden. visibleStatements is a prefix of statements. It starts with at most 6 entries
 * and each view-more click grows it by 6 until it covers the whole list, followed by
 * notifyDataSetChanged. Each statement row shows its due date converted to the given time zone,
 * its total, and one line per statement item. Item descriptions are mapped to string resources.
 * Amounts are formatted with the currency entry from preferences whose code matches the first
 * statement's currency code, or with a result supplied later through setCurrencyResult.
 */
package app.loan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.config.AppConfig;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.DateHelper;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myloan.OverviewLoanStatement;

import java.util.List;

import pasca.common.lib.helper.AppHelper;

public class LoanStatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<OverviewLoanStatement> statements;

    /**
     * Either the same list as statements or a subList view over its first entries, so both refer
     * to the same elements.
     */
    private List<OverviewLoanStatement> visibleStatements;

    private CountryCurrency countryCurrency;

    /**
     * Stays null when no currency code matches, the statements list is empty or null, or
     * preferences hold no currency list.
     */
    private Result currencyResult;

    private String timeZone;

    public LoanStatementAdapter(Context context, List<OverviewLoanStatement> statements, String timeZone) {
        this.context = context;
        this.countryCurrency = AppPreferences.getInstance(context).getCurrencyList();
        this.timeZone= timeZone;
        // Runs before the null check below. A null or empty statements list makes get(0) throw,
        // and the empty catch then leaves currencyResult null.
        try {
            for (Result result : countryCurrency.getResult()) {
                if (result.getCode().equalsIgnoreCase(statements.get(0).getCountry_currency_code())) {
                    currencyResult = result;
                    break;
                }
            }

        } catch (Exception ex) {

        }

        // With a null list, both lists stay null and getItemCount falls back to 0 through its
        // catch.
        if (statements == null) {
            return;
        }
        this.statements = statements;

        // only the first 6 statements are shown until "view more" is clicked
        if (statements.size() > 6) {
            // For 14 statements the first 6 are visible and the view-more row is added.
            this.visibleStatements = statements.subList(0, 6);
        } else {
            this.visibleStatements = statements;
        }
    }



    /**
     * Does not trigger a refresh, so rows already bound keep their old formatting until they are
     * rebound.
     */
    public void setCurrencyResult(Result result) {
        currencyResult = result;
    }

    @Override
    public int getItemCount() {
        try {
            // For 14 statements with 6 visible this returns 7, the extra row being "view more";
            // once all are visible there is no extra row.
            if (visibleStatements.size() < statements.size())
                return visibleStatements.size() + 1;
            else
                return visibleStatements.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1, the view-more row, is only ever the final position, and only while some
        // statements are still hidden.
        if (position == getItemCount()-1 && visibleStatements.size()<statements.size())
            return 1;
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {

            if (holder instanceof StatementHolder) {

                // Hides the divider only on the last row when every statement is shown; when a
                // view-more row follows, the last statement keeps its divider.
                if (position == getItemCount()-1 && statements.size() == getItemCount())
                    ((StatementHolder) holder).divider.setVisibility(View.GONE);
                else
                    ((StatementHolder) holder).divider.setVisibility(View.VISIBLE);

                // Statement positions index visibleStatements directly, because the view-more row
                // always comes after all of them.
                OverviewLoanStatement model = visibleStatements.get(position);

                try {

                    // The due date is converted to the time zone, reformatted, then parsed again
                    // to read its day, month and year. Any failure along the way leaves the date
                    // text empty.
                    String strDate = AppUtils.convertTimezone(model.getDue_date(),"yyyy-MM-dd HH:mm:ss", this.timeZone);
                    strDate = AppHelper.parseJodaDate(strDate, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a");
                    org.joda.time.base.AbstractDateTime dateTime = AppHelper.parseJodaDateTime(strDate, "dd MMM yyyy, h:mm a");
                    ((StatementHolder) holder).timeText.setText(dateTime.getDayOfMonth() + " " + DateHelper.capitalize(dateTime.getMonthOfYear()) + "\n" +
                            dateTime.getYear());
                } catch (Exception ex) {
                    ((StatementHolder) holder).timeText.setText("");
                }

                ((StatementHolder) holder).amountText.setText(AppUtils.formatCurrency(currencyResult, model.getTotal_amount()));
                ((StatementHolder) holder).linesContainer.removeAllViews();

                for (OverviewLoanStatement.LoanStatementItemsBean item : model.getLoan_statement_items()) {

                    View view = LayoutInflater.from(context).inflate(R.layout.item_loan_term_part_amount, ((StatementHolder) holder).linesContainer, false);

                    TextView nameText = view.findViewById(R.id.tv_name);
                    TextView amountText = view.findViewById(R.id.tv_amount);

                    // Known descriptions are matched without regard to case and swapped for string
                    // resources. "interest repayment" and "Revenue Sharing" both map to the same
                    // pair of resources, chosen by AppConfig.revenueSharingEnabled. Any other text
                    // is shown as received.
                    String description = item.getDescription();

                    if (description.equalsIgnoreCase("secured loan fee")) {
                        description = context.getString(R.string.secured_loan_fee);
                    } else if (description.equalsIgnoreCase("interest repayment")) {
                        if (AppConfig.revenueSharingEnabled) {
                            description = context.getString(R.string.revenue_sharing);
                        } else {
                            description = context.getString(R.string.interest_repayment);
                        }
                    } else if (description.equalsIgnoreCase("Revenue Sharing")) {
                        if (AppConfig.revenueSharingEnabled) {
                            description = context.getString(R.string.revenue_sharing);
                        } else {
                            description = context.getString(R.string.interest_repayment);
                        }
                    } else if (description.equalsIgnoreCase("loan administration fee")) {
                        description = context.getString(R.string.loan_administration_fee);
                    } else if (description.equalsIgnoreCase("principal repayment")) {
                        description = context.getString(R.string.principal_repayment_);
                    } else if (description.equalsIgnoreCase("Late Payment Fee")) {
                        description = context.getString(R.string.late_payment_fee);
                    }

                    nameText.setText(description + ": ");
                    amountText.setText(AppUtils.formatCurrency(currencyResult, item.getAmount()));
                    ((StatementHolder) holder).linesContainer.addView(view);

                }

            } else {

                // Hides the view-more text when nothing is left to reveal, and skips attaching the
                // click handler.
                if (visibleStatements.size() == statements.size()) {
                    ((ViewMoreHolder) holder).viewMore.setVisibility(View.GONE);
                    return;
                }

                ((ViewMoreHolder) holder).viewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With 14 statements and 6 visible, click becomes 2 and the total becomes
                        // 12, so 12 are shown. On the next click, click becomes 3 and the total 18
                        // exceeds 14, so the whole list is shown.
                        int freeItemPerClick = 6;

                        if (statements.size() > visibleStatements.size()) {
                            int click =  visibleStatements.size()/freeItemPerClick;
                            if(visibleStatements.size()%freeItemPerClick==0){
                                click = click+1;
                                int totoalItems = click*freeItemPerClick;
                                if(totoalItems>statements.size())
                                    visibleStatements = statements;
                                else
                                    visibleStatements = statements.subList(0, (totoalItems));
                            }
                            // Rebinding everything updates the item count, the view-more row and
                            // the last divider together.
                            notifyDataSetChanged();
                        }

                    }

                });

            }
        } catch (Exception ex) {
            // Any failure while binding is passed to AppUtils.handleException, which can leave the
            // row partly filled.
            AppUtils.handleException(context, ex);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // View type 1 gets the single-text view-more layout; every other type gets the statement
        // layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_simle_text_center, parent, false);
            return new ViewMoreHolder(view);
        }
        else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_loan_term, parent, false);
            return new StatementHolder(view);
        }
    }


    /**
     * divider is a TextView used as the separator line; linesContainer receives one inflated view
     * per statement item on each bind.
     */
    public class StatementHolder extends RecyclerView.ViewHolder {

        TextView timeText, amountText, divider;
        LinearLayout linesContainer;

        public StatementHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            amountText = itemView.findViewById(R.id.tv_amount);
            linesContainer = itemView.findViewById(R.id.line_right);
            divider = itemView.findViewById(R.id.line);
        }


    }

    /**
     * Holds only the view-more text, whose click handler is set in onBindViewHolder.
     */
    public class ViewMoreHolder extends RecyclerView.ViewHolder{

        private TextView viewMore;

        public ViewMoreHolder(View view){
            super(view);
            viewMore = (TextView)view.findViewById(R.id.tvViewMore);
        }


    }

}
