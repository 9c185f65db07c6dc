/*
 * Feeds an expandable list of loan statements. Each statement is a group row showing its converted
 * due date, repayment cycle, amount due and amount repaid, and its statement items are child rows
 * showing a description and an amount. One extra group after the statements is drawn as a pink
 * total row holding the total passed to the constructor. The setters only store values that
 * getGroupView and getChildView read each time a row is drawn, so rows already on screen change
 * only when they are drawn again. Rows are recycled, and each draw takes its views from a holder
 * kept in the row's tag.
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
import app.loan.servicing.RecipientAdapterListener;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail.LoanStatement;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail.LoanStatementItem;

import java.util.List;

import pasca.common.lib.helper.AppHelper;

public class LoanStatementAdapter extends BaseExpandableListAdapter {

	/**
	 * Backs both group and child positions: group n maps to statements.get(n) for every n below
	 * size(), and position size() is the total row.
	 */
	private List<LoanStatement> statements;
	private Context context;
	/**
	 * Raw amount for the total row, formatted with currency only when that row is drawn.
	 */
	private String total;
	/**
	 * getGroupView calls equalsIgnoreCase and contains on this, so it must be set before statement
	 * rows are drawn; otherwise the call throws inside a try, and the steps after it in that block
	 * are skipped.
	 */
	private String status;
	/**
	 * Passed to AppUtils.formatCurrency for every amount shown, including the total.
	 */
	private Result currency;
	private boolean hideStatus = false;
	/**
	 * Hides the repaid column on statement and item rows, and also the status icon on statement
	 * rows; the total row keeps its total visible either way.
	 */
	private boolean hideAmounts = false;
	private boolean editable = true;
	private android.support.v4.app.Fragment fragment;

	/**
	 * Keeps the list reference itself, so changes made to it through getStatements show up the
	 * next time rows are drawn.
	 */
	public LoanStatementAdapter(Context context, List<LoanStatement> statements, String total) {
		this.context = context;
		this.statements = statements;
		this.total = total;
	}

	public List<LoanStatement> getStatements() {
		return statements;
	}

	public void setCurrency(Result currency) {
		this.currency = currency;
	}

	public void setHideStatus(boolean hideStatus) {
		this.hideStatus = hideStatus;
	}

	public void setHideAmounts(boolean hideAmounts) {
		this.hideAmounts = hideAmounts;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setListener(RecipientAdapterListener listener){
	}

	/**
	 * The screen that shows this list. It is only kept.
	 */
	public void setFragment(android.support.v4.app.Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Whether the statements may be edited. It is only kept: this list shows them read-only.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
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
		// Only a newly inflated row gets a holder; a recycled row reuses the holder already in its
		// tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.group_loan_servicing_item, parent, false);

			LoanStatementViewHolder viewHolder = new LoanStatementViewHolder();
			viewHolder.dueDate = (TextView) convertView.findViewById(R.id.tvDueDate);
			viewHolder.amountDue = (TextView) convertView.findViewById(R.id.tvAmountDue);
			viewHolder.amountRepaid = (TextView) convertView.findViewById(R.id.tvAmountRepaid);
			viewHolder.line = (LinearLayout) convertView.findViewById(R.id.LLLine);
			convertView.setTag(viewHolder);
		}

		final LoanStatementViewHolder holder = (LoanStatementViewHolder) convertView.getTag();

		// getChildrenCount reports children only for real statements, so groupPosition here is
		// always below statements.size().
		final LoanStatementItem statementItem = statements.get(groupPosition).getLoanStatementItems().get(childPosition);
		try {
			holder.dueDate.setText(statementItem.getDescription());
			holder.amountDue.setText(AppUtils.formatCurrency(currency, statementItem.getAmount()));
			// The separator line is hidden on every item row.
			holder.line.setVisibility(View.GONE);
		} catch (Exception e) {
			AppUtils.handleException(context, e);
		}
		
		// Applied outside the try, so the column's visibility is set even when formatting the
		// amount failed.
		if(hideAmounts){
			holder.amountRepaid.setVisibility(View.GONE);	
		}else{
			holder.amountRepaid.setVisibility(View.VISIBLE);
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
			// A null statements list or a null item list throws here; the catch turns that into 0
			// children for the group.
			return statements.get(groupPosition).getLoanStatementItems().size();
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
			// A null statements list makes size() throw, so the list shows no groups at all, not
			// even the total row.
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
		LoanStatementViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.loan_servicing_item_2, parent,
					false);

			holder = new LoanStatementViewHolder();
			holder.dueDate = (TextView) convertView.findViewById(R.id.tvDueDate);
			holder.amountDue = (TextView) convertView.findViewById(R.id.tvAmountDue);
			holder.amountRepaid = (TextView) convertView.findViewById(R.id.tvAmountRepaid);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.imgStatus);
			holder.container = (LinearLayout) convertView.findViewById(R.id.containt);
			holder.line = (LinearLayout) convertView.findViewById(R.id.LLLine);
			holder.arrow = (ImageView) convertView.findViewById(R.id.imgArrow);

			convertView.setTag(holder);
		} else {
			holder = (LoanStatementViewHolder) convertView.getTag();
		}

		// Only the last group becomes the total row. Its status icon is
		// GONE rather than INVISIBLE.
		if (groupPosition ==  (getGroupCount()-1)) {
			// The total row puts the total label in the amount-due column and the formatted total
			// in the repaid column.
			holder.container.setBackgroundResource(R.color.pink);
			holder.amountRepaid.setTextColor(context.getResources().getColor(R.color.white));
			holder.amountDue.setTextColor(context.getResources().getColor(R.color.white));
			holder.dueDate.setTextColor(context.getResources().getColor(R.color.white));
			holder.dueDate.setText("");
			holder.amountDue.setText(R.string.total_);
			holder.amountRepaid.setText(AppUtils.formatCurrency(currency, total));
			holder.statusImage.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.INVISIBLE);
			holder.amountRepaid.setVisibility(View.VISIBLE);
		} else {
				
			// Statement rows reset the background and text colours because a recycled view may
			// last have been the pink total row.
			if(hideAmounts){
				holder.amountRepaid.setVisibility(View.GONE);	
			}else{
				holder.amountRepaid.setVisibility(View.VISIBLE);
			}
			
			LoanStatement statement = statements.get(groupPosition);
			holder.container.setBackgroundResource(R.color.white);
			holder.dueDate.setTextColor(context.getResources().getColor(R.color.Gray));
			holder.amountDue.setTextColor(context.getResources().getColor(R.color.Gray));
			holder.amountRepaid.setTextColor(context.getResources().getColor(R.color.Gray));

			try {
				// The due date is read as "yyyy-MM-dd HH:mm:ss", converted to
				// AppConfig.organizerTimezone, parsed again and printed as "dd MMM yyyy", then the
				// repayment cycle is appended in brackets.
				String dueDate = AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(AppUtils.convertTimezone(statement.getDueDate(),"yyyy-MM-dd HH:mm:ss",AppConfig.organizerTimezone),"yyyy-MM-dd HH:mm:ss"),"dd MMM yyyy");
				holder.dueDate.setText(dueDate + " ("+statement.getStatementRepaymentCycle()+")");
				holder.amountDue.setText(AppUtils.formatCurrency(currency, statement.getTotalAmount()));
				holder.amountRepaid.setText(AppUtils.formatCurrency(currency, statement.getTotalPaid()));
			} catch (Exception e) {
				AppUtils.handleException(context, e);
			}

			try{
				// The amount still to pay is compared as a number: "0" or below gives the approved
				// icon, "150.5" gives the warning icon. Text that is not a number throws, and the
				// later icon steps in this try are skipped.
				if(Double.parseDouble(String.valueOf(statement.getTotalAmountToPay())) <= 0.00){
					holder.statusImage.setVisibility(View.VISIBLE);
					holder.statusImage.setBackgroundResource(R.drawable.approved_pink);
				} else if(Double.parseDouble(String.valueOf(statement.getTotalAmountToPay())) > 0.00){
					holder.statusImage.setVisibility(View.VISIBLE);
					holder.statusImage.setBackgroundResource(R.drawable.icn_warning_small);
				}

				if(statement.getIsCurrent().equalsIgnoreCase("1")){

					try {
						AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(AppUtils.convertTimezone(statement.getDueDate(),"yyyy-MM-dd HH:mm:ss",AppConfig.organizerTimezone),"yyyy-MM-dd HH:mm:ss"),"dd MMM yyyy");

					} catch (Exception e) {
						AppUtils.handleException(context, e);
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
				}
				// A statement that is way past current has its icon hidden, whichever icon was
				// picked above.
				if(statement.isWayPastCurrent()){
					holder.statusImage.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				AppUtils.handleException(context,e);
			}

			// The arrow shows whenever the statement has an item list, even an empty one. Its
			// selected state follows isChoose, and a nonzero getImgArrow replaces its background.
			if (statement.getLoanStatementItems() != null) {
				holder.arrow.setVisibility(View.VISIBLE);
				holder.arrow.setSelected(statement.isChoose());
				if (statement.getImgArrow() != 0) {
					holder.arrow.setBackgroundResource(statement.getImgArrow());
				}
			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
			}

			// These two checks run last on statement rows, so either flag overrides every earlier
			// icon visibility.
			if(hideAmounts){
				holder.statusImage.setVisibility(View.INVISIBLE);
			}
			
			if(hideStatus){
				holder.statusImage.setVisibility(View.INVISIBLE);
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
	 * Views of one row, looked up once when it is inflated and kept in its tag; item rows fill
	 * only dueDate, amountDue, amountRepaid and line.
	 */
	class LoanStatementViewHolder {
		TextView dueDate;
		TextView amountDue;
		TextView amountRepaid;
		ImageView statusImage;
		ImageView arrow;
		LinearLayout container;
		LinearLayout line;
	}

}
