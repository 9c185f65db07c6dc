/*
 * Shows a list of PaymentList items as rows of a list view, with one row layout for each item
 * type. The caller passes in the activity and the list through the constructor. The list view then
 * calls getCount, getItemViewType and getView for each position. getItemViewType turns the item's
 * type code into a view type from 0 to 13, and getView uses that number both to choose a layout
 * and to choose which holder fields to fill. Each new row keeps a ViewHolder in its tag, so a
 * reused row skips the findViewById lookups.
 */
package app.billing.billdetails;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.FontCache;
import com.obnomex.slide.userapp.model.PaymentList;

import java.util.ArrayList;

public class PaymentListAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with the caller's own list object, not a copy.
	 */
	private ArrayList<PaymentList> items =  new ArrayList<PaymentList>();
	/**
	 * Used to get the layout inflater and to build the FontCache for receipt header rows.
	 */
	private Activity activity;
	
	public PaymentListAdapter(Activity activity, ArrayList<PaymentList> items){
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		// If the list is null, the exception is caught and the adapter reports 0 rows.
		try {
			return items.size();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public PaymentList getItem(int position) {
		// A position out of range, or a null list, gives null instead of throwing.
		try {
			return items.get(position);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Any code outside 0 to 13 falls through to 0 and is drawn as a section row; for example,
		// type 14 gives 0. A null item throws inside the try, and the catch also returns 0.
		try {
			// the item's type is used directly as its view type
			if(getItem(position).getType() == 0)
				return 0;
			
			else if(getItem(position).getType() == 1)
				return 1;
			
			else if(getItem(position).getType() == 2)
				return 2;
			
			else if(getItem(position).getType() == 8)
				return 8;
			
			else if(getItem(position).getType() == 3)
				return 3;
			
			else if(getItem(position).getType() == 4)
				return 4;
			
			else if(getItem(position).getType() == 5)
				return 5;
			
			else if(getItem(position).getType() == 6)
				return 6;
			
			else if(getItem(position).getType() == 7)
				return 7;
			
			else if(getItem(position).getType() == 9)
				return 9;
			
			else if(getItem(position).getType() == 10)
				return 10;
			
			else if(getItem(position).getType() == 11)
				return 11;
			
			else if(getItem(position).getType() == 12)
				return 12;
			
			else if(getItem(position).getType() == 13)
				return 13;
			
			else
				return 0;
			
		} 
		
		catch (Exception e) { 
			e.printStackTrace();
			return 0;
		}
		
	}
	
	/**
	 * The list view keeps one pool of reused rows per view type, so this count must be greater
	 * than 13, the largest value getItemViewType returns.
	 */
	@Override
	public int getViewTypeCount() {
		// view types run from 0 to 13
		return 14;
	}
    
    /**
     * Each view type fills only the fields its layout has, and the rest stay null. A holder is
     * only read back for a row of the same view type, so those null fields are never used.
     */
    public class ViewHolder{
    	public TextView headerText;
    	public TextView dateText;
    	public TextView leftSide;
    	public TextView rightSide;
    	public TextView rowDetail;
    	public TextView sectionText;
    	public TextView centerBoldText;
    	public TextView centerText;
    	public TextView receiptText;
    	public LinearLayout sectionLayout;
    	public TextView trxIdText;
    	public TextView trxDateText;
    	public TextView amountText;
    	/**
    	 * The left text's original colors, saved when a type 2 row is created.
    	 */
    	public ColorStateList leftSideColors;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentList item = getItem(position);
		View v = convertView;
		ViewHolder holder;
		
		// A null convertView means a new row: inflate the layout for this position's view type and
		// look up its views once.
		if(convertView == null){
			holder = new ViewHolder();
			
			try {
			// Any exception while inflating is caught and printed, and setTag is skipped.
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if(getItemViewType(position)==0){
				v = vi.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
				
				holder.sectionText = (TextView) v.findViewById(R.id.tvSection);
				holder.sectionLayout = (LinearLayout) v.findViewById(R.id.LLSection);
			}
			else if(getItemViewType(position)==9){
				v = vi.inflate(R.layout.slide_cell_quickpaymentadapter_text_center_bold, parent, false);
				
				holder.centerBoldText = (TextView) v.findViewById(R.id.tvCenterBold);
			}
			else if(getItemViewType(position)==10){
				v = vi.inflate(R.layout.slide_cell_quickpaymentadapter_text_center, parent, false);
				
				holder.centerText = (TextView) v.findViewById(R.id.tvCenter);
			}
			else if(getItemViewType(position)==13){
				v = vi.inflate(R.layout.slide_cell_quickpaymentadapter_text_center, parent, false);
				
				holder.centerText = (TextView) v.findViewById(R.id.tvCenter);
			}
			else if(getItemViewType(position)==1){
				v = vi.inflate(R.layout.slide_cell_quickpaymentadapter_detail, parent, false);
				
				holder.rowDetail = (TextView) v.findViewById(R.id.tvRowDetail);
			}
			else if(getItemViewType(position)==2){
				v = vi.inflate(R.layout.slide_cell_quickpaymentadapter_transaction, parent, false);
				
				holder.leftSide = (TextView) v.findViewById(R.id.tvLeftSide);
				holder.rightSide = (TextView) v.findViewById(R.id.tvRightSide);
				// Saved here so binding can restore the default color on a reused row whose new
				// item asks for no color change.
				holder.leftSideColors = holder.leftSide.getTextColors();
			}
			else if(getItemViewType(position)==8){
				v = vi.inflate(R.layout.slide_cell_quickpaymentadapter_transaction_totalpayable, parent, false);
				
				holder.leftSide = (TextView) v.findViewById(R.id.tvLeftSide);
				holder.rightSide = (TextView) v.findViewById(R.id.tvRightSide);
			}
			else if(getItemViewType(position)==12){
				v = vi.inflate(R.layout.slide_cell_quickpaymentadapter_transaction_totalpayable_pink, parent, false);
				
				holder.leftSide = (TextView) v.findViewById(R.id.tvLeftSide);
				holder.rightSide = (TextView) v.findViewById(R.id.tvRightSide);
			}
			
			else if(getItemViewType(position)==3){
				v = vi.inflate(R.layout.slide_cell_quickpaymentadapter_transaction_arrow, parent, false);
				
				holder.leftSide = (TextView) v.findViewById(R.id.tvLeftSide);
				holder.rightSide = (TextView) v.findViewById(R.id.tvRightSide);
			}
			else if(getItemViewType(position)==4){
				v = vi.inflate(R.layout.slide_cell_billpaymentadapter_header, parent, false);
				
				holder.headerText = (TextView) v.findViewById(R.id.tvHeader);
				holder.dateText = (TextView) v.findViewById(R.id.tvDate);
			}
			else if(getItemViewType(position)==5){
				// Nothing in this layout is looked up, so the holder stays empty.
				v = vi.inflate(R.layout.slide_cell_billpaymentadapter_myslide_amount, parent, false);
			}
			else if(getItemViewType(position)==6){
				v = vi.inflate(R.layout.slide_cell_quickpaymentadapter_space, parent, false);
				
				//Space
				holder.sectionText = (TextView) v.findViewById(R.id.tvSection);
			}
			else if(getItemViewType(position)==7){
				v = vi.inflate(R.layout.slide_cell_billpaymentadapter_receipt, parent, false);
				
				holder.receiptText = (TextView) v.findViewById(R.id.tvReceipt);
			}
			
			else if(getItemViewType(position)==11){
				v = vi.inflate(R.layout.slide_cell_receipt_header, parent, false);
				
				holder.amountText = (TextView) v.findViewById(R.id.tvAmount);
				// The default font is applied once, when the row is created, and a reused row
				// keeps it.
				FontCache fCache = new FontCache(activity);
				fCache.applyDefaultFont(holder.amountText);
				holder.trxIdText = (TextView) v.findViewById(R.id.tvTrxId);
				holder.trxDateText = (TextView) v.findViewById(R.id.tvTrxDate);
			}
			
			// Stores the holder so a later call with this view as convertView can take it back
			// without lookups.
			v.setTag(holder);
			
			}catch(Exception e){e.printStackTrace();}
			
		}else{
			// The list view only hands back a row created for the same view type, so this holder
			// has the fields the branches below use.
			holder = (ViewHolder) v.getTag();
		}
		
		// Binding runs for both new and reused rows, and any exception is printed rather than
		// passed on.
		try {
			if(getItemViewType(position)==0){
				holder.sectionText.setText(item.getSection());
				
				// The background is set only when the flag is true; otherwise whatever the view
				// already shows is left as it is.
				if(item.isNeedChangeBackground())
					holder.sectionLayout.setBackgroundColor(item.getColor());
			}
			
			else if(getItemViewType(position)==9){
				holder.centerBoldText.setText(item.getSection());
			}
			
			else if(getItemViewType(position)==10){
				holder.centerText.setText(item.getSection());
			}
			
			else if(getItemViewType(position)==13){
				// Type 13 uses the same layout as type 10, but its text is parsed as HTML, so
				// markup in the section string becomes styling.
				holder.centerText.setText(Html.fromHtml(item.getSection()));
			}
			
			else if(getItemViewType(position)==1){
				holder.rowDetail.setText(item.getDetail());
			}
			
			else if(getItemViewType(position)==2){
				holder.leftSide.setText(item.getDetailLeftSide());
				holder.rightSide.setText(item.getDetailRightSide());
				
				// Both branches set a color, so a reused row never keeps the color of its previous
				// item.
				if(item.isNeedChangeColorTextLeft())
					holder.leftSide.setTextColor(item.getColor());
				else
					holder.leftSide.setTextColor(holder.leftSideColors);
			}
			
			else if(getItemViewType(position)==8){
				holder.leftSide.setText(item.getDetailLeftSide());
				holder.rightSide.setText(item.getDetailRightSide());
				
				// Both sides get the item's color only when the flag is true, and nothing is
				// changed when it is false.
				if(item.isNeedChangeTextColor()){
					holder.leftSide.setTextColor(item.getColor());
					holder.rightSide.setTextColor(item.getColor());
				}
			}
			
			else if(getItemViewType(position)==3){
				holder.leftSide.setText(item.getDetailLeftSide());
				holder.rightSide.setText(item.getDetailRightSide());
			}
			
			else if(getItemViewType(position)==4){
				holder.headerText.setText(item.getTitle());
				holder.dateText.setText(item.getDate());
			}
			
			else if(getItemViewType(position)==5){
				//MySlide amount: nothing to bind
			}
			
			
			else if(getItemViewType(position)==6){
				//Space
			}
			
			else if(getItemViewType(position)==7){
				holder.receiptText.setText(item.getReceipt());
			}
			
			else if(getItemViewType(position)==11){
				// The amount, transaction id and date fill the receipt header views found at
				// creation.
				holder.amountText.setText(item.getAmount());
				holder.trxIdText.setText(item.getTrxid());
				holder.trxDateText.setText(item.getDate());
			}
			
			else if(getItemViewType(position)==12){
				holder.leftSide.setText(item.getDetailLeftSide());
				holder.rightSide.setText(item.getDetailRightSide());
			}
		} 
		
		catch (Exception e){ e.printStackTrace();}
		
		// Returns the new or reused row; its content is the item at this position.
		return v;
		
	}

	
}
