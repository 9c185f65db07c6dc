package app.promotion.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.promotion.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds promotion results into cells inflated from the layout passed in. The list is held by
 * reference, so the caller changes it and calls notifyDataSetChanged.
 */
public class PromotionAdapter extends BaseAdapter {

	private Activity activity;
	private List<Result> promotions= new ArrayList<Result>();
	private int layoutRes;

	/**
	 * Constructor
	 *
	 * @param activity - the activity that the Adapter works for
	 * @param promotions   - our data set
	 */
	public PromotionAdapter(Activity activity, List<Result> promotions, int layoutRes) {
		this.activity = activity;
		this.promotions = promotions;
		this.layoutRes = layoutRes;
	}

	// Implement the necessary methods
	@Override
	public int getCount() {
		return promotions.size();
	}

	@Override
	public Result getItem(int position) {
		return promotions.get(position);
	}

	// Return the view for each cell in the grid
	@Override
	public View getView(int position, View cell, ViewGroup parent) {
		Result listData = getItem(position);
		PromotionViewHolder holder = null;
		Typeface typeface ;

		// Check if we need to create a new cell view or we can reuse
		// an existing one
		if (cell == null) {
			// Create a holder for faster access to the view fields
			holder = new PromotionViewHolder();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cell = inflater.inflate(layoutRes, parent, false);
			holder.discountText = (TextView) cell.findViewById(R.id.tvDiscount);
			holder.expiryText = (TextView) cell.findViewById(R.id.tvExpire);
			holder.promoCodeText = (TextView) cell.findViewById(R.id.tvPromoCode);

			// Only promotion_item has description and country views. For any other layout those
			// holder fields stay null and are never touched.
			if(layoutRes == R.layout.promotion_item){
				holder.descriptionText = (TextView) cell.findViewById(R.id.tvDes);
				holder.countryText = (TextView) cell.findViewById(R.id.tvCountry);
			}

			cell.setTag(holder);
		} else {
			// Get the holder for this cell
			holder = (PromotionViewHolder) cell.getTag();
		}

		// The typeface is loaded from assets on every bind, including for reused cells.
		typeface = Typeface.createFromAsset(activity.getAssets(), "BebasNeue.otf");
		holder.promoCodeText.setTypeface(typeface);

		// Bind the data to the cell views
		if(layoutRes == R.layout.promotion_item) {
			// A merchant transaction type, compared ignoring case, gets the group-buy wording; any
			// other type gets the remittance wording.
			if(listData.getPromoRewardInfo().getTransactionType().equalsIgnoreCase("merchant")){
				holder.descriptionText.setText(activity.getString(R.string.enjoy_upto) + " " + listData.getCurrencyInfo().getSymbol() + listData.getPromoRewardInfo().getAmount() + " " + activity.getString(R.string.off_your_group_buy_deals));
			}else {
				holder.descriptionText.setText(activity.getString(R.string.enjoy_upto) + " " +listData.getCurrencyInfo().getSymbol() + listData.getPromoRewardInfo().getAmount() +" "+activity.getString(R.string.off_your_remittance));
			}

			// With no country the text is cleared, so a reused cell does not keep the text it
			// showed before.
			if(listData.getCountry()!=null) {
				holder.countryText.setText(listData.getCountry().getName());
			} else {
				holder.countryText.setText("");
			}
		}

		holder.discountText.setText(listData.getCurrencyInfo().getSymbol()+listData.getPromoRewardInfo().getAmount()+" " +activity.getString(R.string.off));
		holder.promoCodeText.setText(listData.getPromoCodeInfo().getCode());

		// The expiry is parsed as yyyy-MM-dd and shown day first with a short month name. Any
		// parse or format failure is logged, and the expiry text is cleared.
		try {
			holder.expiryText.setText(activity.getString(R.string.expires_on) + " " + AppUtils.formatDate(AppUtils.parseDate(listData.getExpiry_at(), "yyyy-MM-dd"), "dd MMM yyyy"));
		} catch (Exception ex) {
			ex.printStackTrace();
			holder.expiryText.setText("");

		}

		return cell;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ViewHolder for faster access to the cell views
	 */
	public static class PromotionViewHolder
	{
		TextView discountText;
		TextView descriptionText;
		TextView countryText;
		TextView expiryText;
		TextView promoCodeText;
	}

}
