/*
 * Feeds an expandable list of repayment statements. Each statement is a group row showing its
 * converted due date, repayment cycle, total and amount paid, and each borrower on it is a child
 * row showing name, total, paid amount and a paid-status icon. One extra group after the last
 * statement becomes a pink total row holding the total given to the constructor. On both kinds of
 * row the status icon is settled in steps: paid against total picks the icon, then being way past
 * current, hideAmounts and the current-statement check can each hide it. currency, status and
 * hideAmounts are read each time a row is drawn, so they should be set before the list is shown.
 */
package app.loan.servicing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview.LoanBorrower;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview.Statement;

import java.util.List;

import pasca.common.lib.helper.AppHelper;

public class RepaymentOverviewAdapter extends BaseExpandableListAdapter {

	/**
	 * Group n maps to statements.get(n) for every n below size(); position size() is the total
	 * row.
	 */
	private List<Statement> statements;
	private Context context;
	/**
	 * Raw amount for the total row, formatted with currency only when that row is drawn.
	 */
	private String total;
	/**
	 * Must be set before rows are drawn: a null value makes each equalsIgnoreCase call throw
	 * inside its try block, and that step is skipped.
	 */
	private String status;
	private Result currency;
	/**
	 * Hides the paid column and the status icon on statement and borrower rows; the total row
	 * keeps its total visible.
	 */
	private boolean hideAmounts = false;


	public RepaymentOverviewAdapter(Context context, List<Statement> statements, String total) {
		this.context = context;
		this.statements = statements;
		this.total = total;
	}

	public List<Statement> getStatements() {
		return statements;
	}

	public void setCurrency(Result currency) {
		this.currency = currency;
	}

	public void setHideAmounts(boolean hideAmounts) {
		this.hideAmounts = hideAmounts;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.group_loan_servicing_item, parent, false);

			RepaymentViewHolder viewHolder = new RepaymentViewHolder();
			viewHolder.dueDate = (TextView) convertView.findViewById(R.id.tvDueDate);
			viewHolder.amountDue = (TextView) convertView.findViewById(R.id.tvAmountDue);
			viewHolder.amountRepaid = (TextView) convertView.findViewById(R.id.tvAmountRepaid);
			viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.imgStatus);
			viewHolder.line = (LinearLayout) convertView.findViewById(R.id.LLLine);
			convertView.setTag(viewHolder);
		}

		final RepaymentViewHolder holder = (RepaymentViewHolder) convertView.getTag();

		// getChildrenCount reports no children for the total row, so groupPosition here always
		// indexes a real statement.
		final LoanBorrower border = statements.get(groupPosition).getLoanBorrowers().get(childPosition);
		try {
			holder.dueDate.setText(border.getFullName());
			holder.amountDue.setText(AppUtils.formatCurrency(currency, border.getTotalAmount()));
			holder.amountRepaid.setText(AppUtils.formatCurrency(currency,border.getTotalPaid()));
			// The separator line is hidden on every borrower row.
			holder.line.setVisibility(View.GONE);
		} catch (Exception e) {
			AppUtils.handleException(context, e);
		}
		
		if(hideAmounts){
			holder.amountRepaid.setVisibility(View.GONE);
		} else{
			holder.amountRepaid.setVisibility(View.VISIBLE);
		}
		
		// Clearing the background first means a recycled row whose borrower matches neither icon
		// branch ends up with no background, which the visibility step below turns INVISIBLE.
		holder.statusImage.setBackgroundResource(0);
		try{

			// Paid equal to total shows the approved icon and paid below total shows the warning
			// icon. Paid above total matches neither branch, so the icon is left without a
			// background. Non-numeric text throws NumberFormatException, which is
			// passed to handleException.
			if(Double.parseDouble(String.valueOf(border.getTotalPaid())) == Double.parseDouble(border.getTotalAmount())){

				holder.statusImage.setVisibility(View.VISIBLE);
				holder.statusImage.setBackgroundResource(R.drawable.approved_pink);
			} else if(Double.parseDouble(border.getTotalPaid()) < Double.parseDouble(border.getTotalAmount())){
				holder.statusImage.setVisibility(View.VISIBLE);
				holder.statusImage.setBackgroundResource(R.drawable.icn_warning_small);
			}

		}catch (Exception e) {
			AppUtils.handleException(context, e);
		}
		// From here on, each step can override the icon visibility set before it, so the last
		// matching step wins. This step shows the icon again when it has a background, unless the
		// statement is way past current.
		if(statements.get(groupPosition).isWayPastCurrent()){
			holder.statusImage.setVisibility(View.INVISIBLE);
		}else{
			holder.statusImage.setVisibility(holder.statusImage.getBackground() != null ? View.VISIBLE : View.INVISIBLE);
		}

		try {
			if(hideAmounts){
				holder.statusImage.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			AppUtils.handleException(context, e);
		}

		try {
			// When the loan is not completed, every borrower row under the current statement hides
			// its icon; this runs last, so it overrides the steps above.
			if(!status.equalsIgnoreCase("completed")){
				if(statements.get(groupPosition).getIsCurrent().equalsIgnoreCase("1")){
					holder.statusImage.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			AppUtils.handleException(context, e);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The last group is the total row and has no children
		if (getGroupCount() == (groupPosition+1)) {
			return 0;
		}
		try {
			// A null statements list or a null borrower list throws here, and the catch turns that
			// into 0 children.
			return statements.get(groupPosition).getLoanBorrowers().size();
		} catch (Exception e) {

		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return  statements.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// One extra group for the total row
		try {
			// A null statements list leaves the list with no groups, not even the total row.
			return statements.size()+1;
		} catch (Exception e) {
		}
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		RepaymentViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.loan_servicing_item_2, parent,
					false);

			holder = new RepaymentViewHolder();
			holder.dueDate = (TextView) convertView.findViewById(R.id.tvDueDate);
			holder.amountDue = (TextView) convertView.findViewById(R.id.tvAmountDue);
			holder.amountRepaid = (TextView) convertView.findViewById(R.id.tvAmountRepaid);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.imgStatus);
			holder.container = (LinearLayout) convertView.findViewById(R.id.containt);
			holder.line = (LinearLayout) convertView.findViewById(R.id.LLLine);
			holder.arrow = (ImageView) convertView.findViewById(R.id.imgArrow);

			convertView.setTag(holder);
		} else {
			holder = (RepaymentViewHolder) convertView.getTag();
		}

		// Only the last group becomes the total row. Both branches reset
		// background, text colours and visibility because convertView may be recycled from the
		// other kind of row.
		if (groupPosition ==  (getGroupCount()-1)) {
			// The total row puts the total label in the amount-due column and the formatted total
			// in the paid column. Its icon is INVISIBLE, so the icon's space is kept.
			holder.container.setBackgroundResource(R.color.pink);
			holder.amountRepaid.setTextColor(context.getResources().getColor(R.color.white));
			holder.amountDue.setTextColor(context.getResources().getColor(R.color.white));
			holder.dueDate.setTextColor(context.getResources().getColor(R.color.white));
			holder.dueDate.setText("");
			holder.amountDue.setText(R.string.total_);
			holder.amountRepaid.setText(AppUtils.formatCurrency(currency, total));
			holder.statusImage.setVisibility(View.INVISIBLE);
			holder.arrow.setVisibility(View.INVISIBLE);
			if(hideAmounts){
				holder.statusImage.setVisibility(View.INVISIBLE);
			}

			holder.amountRepaid.setVisibility(View.VISIBLE);
		} else {
				
			// Statement rows reset the background and text colours below because a recycled view
			// may last have been the pink total row.
			if(hideAmounts){
				holder.amountRepaid.setVisibility(View.GONE);	
			}else{
				holder.amountRepaid.setVisibility(View.VISIBLE);
			}
			
			Statement statement = statements.get(groupPosition);
			holder.container.setBackgroundResource(R.color.white);
			holder.dueDate.setTextColor(context.getResources().getColor(R.color.Gray));
			holder.amountDue.setTextColor(context.getResources().getColor(R.color.Gray));
			holder.amountRepaid.setTextColor(context.getResources().getColor(R.color.Gray));

			try {
				// The due date is converted to AppConfig.organizerTimezone, then shown as "dd MMM yyyy"
				// followed by the repayment cycle in brackets.
				String dueDate = AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(AppUtils.convertTimezone(statement.getDueDate(),"yyyy-MM-dd HH:mm:ss",AppConfig.organizerTimezone),"yyyy-MM-dd HH:mm:ss"),"dd MMM yyyy");
				holder.dueDate.setText(dueDate + " ("+statement.getStatementRepaymentCycle()+")");
				holder.amountDue.setText(AppUtils.formatCurrency(currency, statement.getTotalAmount()));
				holder.amountRepaid.setText(AppUtils.formatCurrency(currency, statement.getTotalPaid()));
			} catch (Exception e) {
				AppUtils.handleException(context, e);
			}

			try{
				// Both amounts are compared as numbers. With a total of 200, a paid amount of 200
				// gives the approved icon and 150 gives the warning icon; a paid amount above the
				// total changes neither.
				if(Double.parseDouble(String.valueOf(statement.getTotalPaid())) == statement.getTotalAmount()){
					holder.statusImage.setVisibility(View.VISIBLE);
					holder.statusImage.setBackgroundResource(R.drawable.approved_pink);
				} else if(statement.getTotalPaid() < statement.getTotalAmount()){
					holder.statusImage.setVisibility(View.VISIBLE);
					holder.statusImage.setBackgroundResource(R.drawable.icn_warning_small);
				}
				// For a loan that is not completed, the current statement's icon is hidden. Its
				// row also gets the slide_whitegrey background unless status contains "default";
				// that check is case-sensitive, unlike the completed check.
				if(!status.equalsIgnoreCase("completed")){
					if(statement.getIsCurrent().equalsIgnoreCase("1")){
						if(!status.contains("default")) {
							holder.container.setBackgroundResource(R.color.slide_whitegrey);
						}
						holder.statusImage.setVisibility(View.INVISIBLE);
					}
				}

				// A statement that is way past current has its icon hidden, whichever icon was
				// picked above.
				if(statement.isWayPastCurrent()){
					holder.statusImage.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				AppUtils.handleException(context,e);
			}
			try {
				// Runs after the status steps, so hideAmounts overrides them on statement rows.
				if(hideAmounts){
					holder.statusImage.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				AppUtils.handleException(context, e);
			}

			// The arrow shows whenever the statement has a borrower list, even an empty one. Its
			// selected state follows isChoose, and a nonzero getImgArrow replaces its background.
			if (statement.getLoanBorrowers() != null) {
				holder.arrow.setVisibility(View.VISIBLE);
				holder.arrow.setSelected(statement.isChoose());
				if (statement.getImgArrow() != 0) {
					holder.arrow.setBackgroundResource(statement.getImgArrow());
				}
			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Views of one row, looked up once when it is inflated and kept in its tag; borrower rows
	 * never fill container or arrow.
	 */
	class RepaymentViewHolder {
		TextView dueDate;
		TextView amountDue;
		TextView amountRepaid;
		ImageView statusImage;
		ImageView arrow;
		LinearLayout container;
		LinearLayout line;
	}

}
