/*
 * Feeds a sectioned list of statements. Each StatementGroup is a section whose header shows its
 * year, and each statement in it is a row showing its type, signed amount, day, month name and a
 * one-line description list. Header and row views are reused through a holder stored in the view
 * tag. The currency list is read from preferences once, in the constructor, and is searched for
 * each row to format its amount. The callback is told when a row is clicked and whenever the last
 * row of the last section is bound.
 */
package app.loan.servicing.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.DateHelper;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myloan.Statement;
import com.obnomex.slide.userapp.model.loan.myloan.StatementGroup;

import java.util.ArrayList;

import app.dialog.ViewEventListener;
import app.R;
import pasca.common.lib.helper.AppHelper;

public class HeaderStatementAdapter<T> extends com.applidium.headerlistview.SectionAdapter {

    private Activity activity;
    private ArrayList<StatementGroup> statementGroups = new ArrayList<>();
    /**
     * Receives row clicks, and gets onClick each time the final row of the final section is bound.
     */
    private ViewEventListener callback;
    private com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency countryCurrency;
    private Result currentCurrency;

    public HeaderStatementAdapter(Activity activity, ArrayList<StatementGroup> statementGroups, ViewEventListener callback) {
        this.activity = activity;
        this.statementGroups = statementGroups;
        this.callback = callback;
        // Read once here and searched again on every getRowView call.
        countryCurrency = AppPreferences.getInstance(activity).getCurrencyList();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        StatementViewHolder holder;
        StatementGroup secs = getGroup(section);
        // Headers are inflated with no parent, and their holder fills only headerDate.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();

            convertView = inflater.inflate(activity.getResources()
                    .getLayout(R.layout.slide_cell_transactionadapter_headerview), null);

            holder = new StatementViewHolder();

            holder.headerDate = (TextView) convertView.findViewById(R.id.tvHeaderDate);
            //set this holder to the convertview
            convertView.setTag(holder);
        } else {
            //if resusing
            holder = (StatementViewHolder) convertView.getTag();
        }

        holder.headerDate.setText(secs.getYear());

        return convertView;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        // Every section gets a header view.
        return true;
    }

    /**
     * True for the last index of the section's list. For example, with 5 statements it is true for
     * row 4.
     */
    private boolean isLastInGroup(int section, int position) {
        return position == statementGroups.get(section).getStatementArrayList().size() - 1;
    }

    /**
     * True only for the final section. For example, with 3 groups it is true for section 2.
     */
    private boolean isLastGroup(int section) {
        return section == statementGroups.size() - 1;
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        StatementViewHolder holder;
        Statement.StatementResultBean statement = getRowItem(section, row);

        if (convertView == null) {
            LayoutInflater inflater = activity
                    .getLayoutInflater();
            convertView = inflater.inflate(activity.getResources()
                            .getLayout(R.layout.loan_item_statement),
                    null);

            holder = new StatementViewHolder();

            holder.typeText = (TextView) convertView.findViewById(R.id.tvTypeTrnx);
            holder.separatorImage = (ImageView) convertView.findViewById(R.id.imgTrxSeparator);
            holder.currencyText = (TextView) convertView.findViewById(R.id.tvCurrency);
            holder.valueText = (TextView) convertView.findViewById(R.id.tvValue);
            holder.dayText = (TextView) convertView.findViewById(R.id.TvDay);
            holder.monthText = (TextView) convertView.findViewById(R.id.TvMonth);
            holder.descriptionList = (ExpandedListView) convertView.findViewById(R.id.lv);
            convertView.setTag(holder);
        } else {
            holder = (StatementViewHolder) convertView.getTag();
        }

        // The server timestamp in yyyy-MM-dd HH:mm:ss is reformatted to dd MMM yyyy, h:mm a,
        // passed through toLocalDateString, and parsed back into a date-time so that the day and
        // month can be read from it.
        org.joda.time.base.AbstractDateTime created = AppHelper.parseJodaDateTime(AppUtils.toLocalDateString(AppHelper.parseJodaDate(statement
                .getTransaction()
                .getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a"), "dd MMM yyyy, h:mm a");

        String currency = statement.getTransaction().getCountryCurrencyCode().split("-")[1];

        // find correct currency symbol from api
        currentCurrency = null;
        // currentCurrency is reset for each row first, so a row with no matching code formats with
        // null rather than with the previous row's currency. Matching ignores case and stops at
        // the first hit.
        for (Result currnetCurr : countryCurrency.getResult()) {
            if (currnetCurr.getCode().equalsIgnoreCase(statement.getTransaction().getCountryCurrencyCode())) {
                currentCurrency = currnetCurr;
                break;
            }
        }

        holder.typeText.setText(statement.getTransaction().getTransactionType());

        // Negative totals are credits, shown in green with the sign removed. Zero and positive
        // totals are debits, shown in grey with a leading minus. For example, -25.5 shows as 25.5
        // formatted, and 25.5 shows as "-" followed by 25.5 formatted.
        if (statement.getTransaction().getTotalAmount() < 0.0) { // cr
            holder.valueText.setTextColor(activity.getResources().getColor(R.color.green));
            holder.valueText.setText(AppUtils.formatCurrency(currentCurrency,
                    Math.abs(statement.getTransaction().getTotalAmount())));
        } else { // dr
            holder.valueText.setTextColor(activity.getResources().getColor(R.color.Gray));
            holder.valueText.setText("-" +
                    AppUtils.formatCurrency(currentCurrency,

                            statement.getTransaction().getTotalAmount()));
        }

        holder.dayText.setText(String.valueOf(created.getDayOfMonth()));
        // getMonthOfYear counts from 1 (January is 1), and that number is passed to
        // DateHelper.getMonthName.
        holder.monthText.setText(String.valueOf(DateHelper.getMonthName(created.getMonthOfYear())));

        ArrayList<String> des = new ArrayList<>();
        des.add(statement.getTransaction().getDescription());

        // A new single-item adapter is built on every bind, so the description list always holds
        // exactly one line.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                R.layout.item_loan_term_part_amount, R.id.tv_name, des);
        holder.descriptionList.setAdapter(adapter);

        // Fires each time this row is bound, so it can fire again when the last row is rebound,
        // for example after scrolling back to it.
        if (isLastGroup(section) && isLastInGroup(section, row))
            callback.onClick();

        return convertView;

    }


    @Override
    public int numberOfRows(int section) {
        // Any exception, such as an out-of-range section or a null list, counts as zero rows.
        try {
            return statementGroups.get(section).getStatementArrayList().size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int numberOfSections() {
        return statementGroups.size();
    }

    @Override
    public void onRowItemClick(AdapterView<?> adapterView,
                     View view, int section, int position, long id) {
        // The base handling runs first, then the click is forwarded with the section and the
        // position within that section.
        super.onRowItemClick(adapterView, view, section, position, id);
        callback.onItemClick(adapterView, view, section, position, id);
    }

    @Override
    public Statement.StatementResultBean getRowItem(int section, int position) {
        return statementGroups.get(section).getStatementArrayList().get(position);
    }

    @Override
    public long getItemId(int groupPosition) {
        // Returns 0 for every position.
        return 0;
    }

    public StatementGroup getGroup(int position) {
        return statementGroups.get(position);
    }

    /**
     * Shared by header and row views, and only the fields that match the inflated layout are
     * filled.
     */
    public static class StatementViewHolder {
        TextView typeText;
        ImageView separatorImage;
        TextView currencyText;
        TextView valueText;
        TextView monthText;
        TextView dayText;
        TextView headerDate;
        ExpandedListView descriptionList;
    }
}
