/*
 * Renders a mixed list of GroupBuyList rows: section headers, left/right detail lines, a button, a
 * receipt header, text lines, a row of four status images and item details. The layout for each
 * row is chosen from the item's type code. getItemViewType passes each known type code through as
 * the view type. getView inflates the matching layout only when no recycled view is given, and
 * caches its child views in a holder. It then binds the item's fields for that type. ListView only
 * hands back recycled views of the same view type, so a recycled holder always has the fields its
 * type needs.
 */
package app.address.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.FontCache;
import com.obnomex.slide.userapp.model.GroupBuyList;

import java.util.ArrayList;

import pasca.common.lib.helper.ImageUtils;

public class QuickPaymentAdapter extends BaseAdapter
{

	/**
	 * The constructor replaces this empty list with the caller's own list instance.
	 */
	private ArrayList<GroupBuyList> items = new ArrayList<>();
	private Activity                activity;

	public QuickPaymentAdapter(Activity activity, ArrayList<GroupBuyList> items)
	{
		this.activity = activity;
		this.items = items;
	}

    @Override
    public GroupBuyList getItem(int position)
    {
        return items.get(position);
    }

	@Override
	public int getCount()
	{
		// A null list makes size() throw, and the catch turns that into a count of 0.
		try
		{
			return items.size();
		} catch (Exception e)
		{
		}
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
        // ListView needs every value from getItemViewType to be below this count; the codes used
        // run from 0 to 18, so 20 leaves room.
        return 20;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Each listed code 0 to 18 is returned unchanged; any other code, such as 19 or a negative
		// number, falls through to 0 and is drawn as a type-0 section header.
		if (getItem(position).getType() == 0)
		{
            return 0;
		}

		else if (getItem(position).getType() == 1)
		{
			return 1;
		} else if (getItem(position).getType() == 2)
		{
			return 2;
		} else if (getItem(position).getType() == 5)
		{
			return 5;
		} else if (getItem(position).getType() == 3)
		{
			return 3;
		} else if (getItem(position).getType() == 4)
		{
			return 4;
		} else if (getItem(position).getType() == 6)
		{
			return 6;
		} else if (getItem(position).getType() == 7)
		{
			return 7;
		} else if (getItem(position).getType() == 8)
		{
			return 8;
		} else if (getItem(position).getType() == 9)
		{
			return 9;
		} else if (getItem(position).getType() == 10)
		{
			return 10;
		} else if (getItem(position).getType() == 12)
		{
			return 12;
		} else if (getItem(position).getType() == 11)
		{
			return 11;
		} else if (getItem(position).getType() == 13)
		{
			return 13;
		} else if (getItem(position).getType() == 14)
		{
			return 14;
		} else if (getItem(position).getType() == 15)
		{
			return 15;
		} else if (getItem(position).getType() == 16)
		{
			return 16;
		}else if (getItem(position).getType() == 17)
		{
			return 17;
		}else if (getItem(position).getType() == 18)
		{
			return 18;
		}
		return 0;
	}

	@SuppressLint("NewApi")
    @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		QuickPaymentViewHolder holder;
		View view = null;
		// For a position past the end, the recycled view is returned as given, which may be null.
		if (position > items.size() - 1)
			return convertView;

		final GroupBuyList item = getItem(position);

		if (convertView == null)
		{
			holder = new QuickPaymentViewHolder();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (getItemViewType(position) == 0)
			{
				view = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
				holder.sectionText = (TextView) view.findViewById(R.id.tvSection);
				holder.sectionLayout = (LinearLayout) view.findViewById(R.id.LLSection);
				// Only type 0 saves the inflated background, so binding can restore it on a
				// recycled row that no longer needs a custom colour.
				holder.sectionBackground = holder.sectionLayout.getBackground();
			}
			else if (getItemViewType(position) == 13)
			{
				// Types 12 to 16 use the same section layout as type 0 but never change or save
				// its background.
				view = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
				holder.sectionText = (TextView) view.findViewById(R.id.tvSection);
				holder.sectionLayout = (LinearLayout) view.findViewById(R.id.LLSection);
			}
			else if (getItemViewType(position) == 12)
			{
				view = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
				holder.sectionText = (TextView) view.findViewById(R.id.tvSection);
				holder.sectionLayout = (LinearLayout) view.findViewById(R.id.LLSection);
			}
			else if (getItemViewType(position) == 14)
			{
				view = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
				holder.sectionText = (TextView) view.findViewById(R.id.tvSection);
				holder.sectionLayout = (LinearLayout) view.findViewById(R.id.LLSection);
			}
			else if (getItemViewType(position) == 15)
			{
				view = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
				holder.sectionText = (TextView) view.findViewById(R.id.tvSection);
				holder.sectionLayout = (LinearLayout) view.findViewById(R.id.LLSection);
			}
			else if (getItemViewType(position) == 16)
			{
				view = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_section, parent, false);
				holder.sectionText = (TextView) view.findViewById(R.id.tvSection);
				holder.sectionLayout = (LinearLayout) view.findViewById(R.id.LLSection);
			}
			else if (getItemViewType(position) == 17)
			{
				// Types 17, 1, 2, 5 and 9 all bind a left and a right text and differ mainly in
				// the layout inflated.
				view = inflater.inflate(R.layout.slide_cell_groupbuyadapter_totalpayable_pink, parent, false);
				holder.leftSideText = (TextView) view.findViewById(R.id.tvLeftSide);
				holder.rightSideText = (TextView) view.findViewById(R.id.tvRightSide);
			}
			else if (getItemViewType(position) == 1)
			{
				view = inflater.inflate(R.layout.slide_cell_detail, parent, false);
				holder.leftSideText = (TextView) view.findViewById(R.id.tvLeftSide);
				holder.rightSideText = (TextView) view.findViewById(R.id.tvRightSide);
			}
			else if (getItemViewType(position) == 2)
			{
				view = inflater.inflate(R.layout.slide_cell_detail_bold, parent, false);
				holder.leftSideText = (TextView) view.findViewById(R.id.tvLeftSide);
				holder.rightSideText = (TextView) view.findViewById(R.id.tvRightSide);
			}
			else if (getItemViewType(position) == 5)
			{
				view = inflater.inflate(R.layout.slide_cell_quickpaymentadapter_transaction_totalpayable_pink, parent, false);
				holder.leftSideText = (TextView) view.findViewById(R.id.tvLeftSide);
				holder.rightSideText = (TextView) view.findViewById(R.id.tvRightSide);
			}
			else if (getItemViewType(position) == 3)
			{
				view = inflater.inflate(R.layout.slide_cell_button, parent, false);
				holder.submitButton = (Button) view.findViewById(R.id.btnSubmit);
			}
			else if (getItemViewType(position) == 4)
			{
				view = inflater.inflate(R.layout.slide_cell_receipt_header_groupbuy, parent, false);
				holder.amountText = (TextView) view.findViewById(R.id.tvAmount);
				// The default font is applied once at inflation, so recycled receipt headers keep
				// it.
				new FontCache(activity).applyDefaultFont(holder.amountText);

				holder.trxIdText = (TextView) view.findViewById(R.id.tvTrxId);
				holder.trxDateText = (TextView) view.findViewById(R.id.tvTrxDate);
			}
			else if (getItemViewType(position) == 6)
			{
				// Types 6, 10 and 11 share this text layout and are bound the same way.
				view = inflater.inflate(R.layout.slide_cell_text, parent, false);
				holder.sectionText = (TextView) view.findViewById(R.id.tvSection);
			}
			else if (getItemViewType(position) == 11)
			{
				view = inflater.inflate(R.layout.slide_cell_text, parent, false);
				holder.sectionText = (TextView) view.findViewById(R.id.tvSection);
			}
			else if (getItemViewType(position) == 10)
			{
				view = inflater.inflate(R.layout.slide_cell_text, parent, false);
				holder.sectionText = (TextView) view.findViewById(R.id.tvSection);
			}
			else if (getItemViewType(position) == 7)
			{
				view = inflater.inflate(R.layout.slide_cell_text_center, parent, false);
				// The centred text view is stored in leftSideText even though its id is tvSection.
				holder.leftSideText = (TextView) view.findViewById(R.id.tvSection);
			}
			else if (getItemViewType(position) == 8)
			{
				// Type 8 shows four status images above a left and a right text.
				view = inflater.inflate(R.layout.remitrow_receiptimage, parent, false);

				holder.remitStatus1 = (ImageView) view.findViewById(R.id.remitstatus1);
				holder.remitStatus2 = (ImageView) view.findViewById(R.id.remitstatus2);
				holder.remitStatus3 = (ImageView) view.findViewById(R.id.remitstatus3);
				holder.remitStatus4 = (ImageView) view.findViewById(R.id.remitstatus4);
				holder.leftSideText = (TextView) view.findViewById(R.id.tvLeftSide);
				holder.rightSideText = (TextView) view.findViewById(R.id.tvRightSide);
			}
			else if (getItemViewType(position) == 9)
			{
				view = inflater.inflate(R.layout.slide_cell_remit_rate, parent, false);
				holder.leftSideText = (TextView) view.findViewById(R.id.tvLeftSide);
				holder.rightSideText = (TextView) view.findViewById(R.id.tvRightSide);
			}
			else if (getItemViewType(position) == 18)
			{
				view = inflater.inflate(R.layout.slide_cell_receipt_item_detail, parent, false);
				holder.quantityText = (TextView) view.findViewById(R.id.tvQuantity);
				holder.itemText = (TextView) view.findViewById(R.id.tvItem);
				holder.descText = (TextView) view.findViewById(R.id.tvDesc);
				holder.priceText = (TextView) view.findViewById(R.id.tvPrice);
			}
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (QuickPaymentViewHolder) view.getTag();
		}

		// Any exception while binding is printed and the row is still returned, partly bound.
		try
		{
			if (getItemViewType(position) == 0)
			{
				holder.sectionText.setText(item.getSection());
				// The background is changed only when the item asks for it; otherwise the layout
				// gets back the background it was inflated with.
				if (item.isNeedChangeBackground())
				{
					// Here getColor is used directly as a colour value, while types 1, 5, 6, 10
					// and 11 pass it to getResources().getColor as a colour resource id.
					holder.sectionLayout.setBackgroundColor(item.getColor());
				}
				else
				{
					holder.sectionLayout.setBackground(holder.sectionBackground);
				}
			}
			else if (getItemViewType(position) == 13)
			{
				holder.sectionText.setText(item.getSection());
			}
			else if (getItemViewType(position) == 12)
			{
				holder.sectionText.setText(item.getSection());
			}
			else if (getItemViewType(position) == 14)
			{
				holder.sectionText.setText(item.getSection());
			}
			else if (getItemViewType(position) == 15)
			{
				holder.sectionText.setText(item.getSection());
			}
			else if (getItemViewType(position) == 16)
			{
				holder.sectionText.setText(item.getSection());
			}
			else if (getItemViewType(position) == 17)
			{
				holder.leftSideText.setText(item.getDetailLeftSide());
				holder.rightSideText.setText(item.getDetailRightSide());
			}
			else if (getItemViewType(position) == 1)
			{
				holder.leftSideText.setText(item.getDetailLeftSide());
				holder.rightSideText.setText(item.getDetailRightSide());
				// Both texts of a type-1 row share the item's colour resource.
				holder.leftSideText.setTextColor(activity.getResources().getColor(item.getColor()));
				holder.rightSideText.setTextColor(activity.getResources().getColor(item.getColor()));
			}
			else if (getItemViewType(position) == 2)
			{
				holder.leftSideText.setText(item.getDetailLeftSide());
				holder.rightSideText.setText(item.getDetailRightSide());
			}
			else if (getItemViewType(position) == 5)
			{
				holder.leftSideText.setText(item.getDetailLeftSide());
				holder.rightSideText.setText(item.getDetailRightSide());
				holder.leftSideText.setTextColor(activity.getResources().getColor(item.getColor()));
				// setTextSize takes scaled pixels (14 sp), while setPadding takes plain pixels (20
				// px on the right).
				holder.rightSideText.setTextSize(14);
				holder.rightSideText.setPadding(0, 0, 20, 0);
			}
			else if (getItemViewType(position) == 3)
			{
				// The value from getImageButton is used here as a background colour, while type 8
				// uses the same getter as a drawable resource id.
				holder.submitButton.setBackgroundColor(item.getImageButton());
				holder.submitButton.setText(item.getTvButton());
			}
			else if (getItemViewType(position) == 4)
			{
				holder.amountText.setText(item.getAmount());
				holder.trxIdText.setText(item.getTrxid());
				holder.trxDateText.setText(item.getTrxdate());
			}
			else if (getItemViewType(position) == 6)
			{
				holder.sectionText.setText(item.getDetailLeftSide());
				holder.sectionText.setTextColor(activity.getResources().getColor(item.getColor()));
				// Text size 13 sp is set on each bind because the same text layout serves types 6,
				// 10 and 11.
				holder.sectionText.setTextSize(13);
			}
			else if (getItemViewType(position) == 11)
			{
				holder.sectionText.setText(item.getDetailLeftSide());
				holder.sectionText.setTextColor(activity.getResources().getColor(item.getColor()));
				holder.sectionText.setTextSize(13);
			}
			else if (getItemViewType(position) == 10)
			{
				holder.sectionText.setText(item.getDetailLeftSide());
				holder.sectionText.setTextColor(activity.getResources().getColor(item.getColor()));
				holder.sectionText.setTextSize(13);

			}
			else if (getItemViewType(position) == 7)
			{
				// The text detail is turned into a string and parsed as HTML; its colour comes
				// from getColors, not getColor.
				holder.leftSideText.setText(Html.fromHtml(item.getTextdetail().toString()));
				holder.leftSideText.setTextColor(activity.getResources().getColor(item.getColors()));
			}
			else if (getItemViewType(position) == 8)
			{
				// Each of the four status images is loaded from its own drawable resource id on
				// the item.
				ImageUtils.loadDrawableResource(activity, item.getImageButton(), holder.remitStatus1);
				ImageUtils.loadDrawableResource(activity, item.getImageButton2(), holder.remitStatus2);
				ImageUtils.loadDrawableResource(activity, item.getImageButton3(), holder.remitStatus3);
				ImageUtils.loadDrawableResource(activity, item.getImageButton4(), holder.remitStatus4);

				holder.leftSideText.setText(item.getDetailLeftSide());
				holder.rightSideText.setText(item.getDetailRightSide());
			}
			else if (getItemViewType(position) == 9)
			{
				holder.leftSideText.setText(item.getDetailLeftSide());
				holder.rightSideText.setText(item.getDetailRightSide());
			}
			else if (getItemViewType(position) == 18)
			{
				// Type 18 fills the four receipt item columns: item, quantity, description and
				// price.
				holder.itemText.setText(item.getTvItem());
				holder.quantityText.setText(item.getTvQuantity());
				holder.descText.setText(item.getTvDesc());
				holder.priceText.setText(item.getTvPrice());
			}
		} catch (final Exception e)
		{
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	/**
	 * One holder class serves every view type; only the fields the inflated layout needs are set,
	 * and the rest stay null.
	 */
	public class QuickPaymentViewHolder
	{
		public Button    submitButton;
		public TextView  sectionText;
		public TextView  leftSideText;
		public TextView  rightSideText;
		public TextView  amountText;
		public TextView  trxIdText;
		public TextView  trxDateText;
		public ImageView remitStatus1, remitStatus2, remitStatus3, remitStatus4;
		public LinearLayout sectionLayout;
		public Drawable sectionBackground;
		public TextView quantityText;
		public TextView itemText;
		public TextView descText;
		public TextView priceText;

	}
}
