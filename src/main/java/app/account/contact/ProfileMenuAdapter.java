/*
 * Feeds a list view of profile menu rows from a list of MyProfileItem. Each row's view is built
 * once, with a ProfileCellHolder stored in the view's tag and refilled whenever the view is
 * reused. The result of getItemViewType decides both which layout is inflated and which fields are
 * bound, so getView checks it twice: once for inflation and once for binding. Only card cells
 * react to taps: their icon opens a TopUpRequestFragment pushed onto host, so the four-argument
 * constructor is needed wherever such icons can be tapped.
 */
package app.account.contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.banktransfer.status.TopUpRequestFragment;

import com.obnomex.slide.userapp.model.MyProfileItem;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;

/**
 * Menu list whose rows use one of four cell layouts, chosen by the item's type 0 to 3. A row of
 * any other type takes its position as view type, and from position 4 on uses the type 3 cell.
 */
public class ProfileMenuAdapter extends BaseAdapter {
	/**
	 * Replaced by the list passed to either constructor, which is used directly without a copy.
	 */
	private ArrayList<MyProfileItem> items = new ArrayList<MyProfileItem>();
	private Activity activity;
	/**
	 * user and host stay null when the two-argument constructor is used; only the card icon click
	 * reads them.
	 */
	private NewUserLogin user;
	private MeTabFragment host;
	
	public ProfileMenuAdapter(Activity activity, ArrayList<MyProfileItem> items)
	{
		this.activity = activity;
		this.items = items;
	}
	public ProfileMenuAdapter(Activity activity, ArrayList<MyProfileItem> items, NewUserLogin user, MeTabFragment host)
	{
		this.activity = activity;
		this.items = items;
		this.user = user;
		this.host = host;
	}
	
	@Override
	public MyProfileItem getItem(int position) {
		
		return items.get(position);
	}
	@Override
	public int getCount() 
	{
		try
		{
			// If items is null, size() throws and the catch returns 0, so an adapter built with a
			// null list shows no rows.
			return items.size();
		}
		catch(Exception e)
		{
			return 0;
		}
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Example: an item of type 7 at position 2 gets view type 2, so it is drawn as a card cell
		// with a clickable icon.
		if(getItem(position).getType() == 0)
			return 0;
		else if(getItem(position).getType() == 1)
			return 1;
		else if(getItem(position).getType() == 2)
			return 2;
		else if(getItem(position).getType() == 3)
			return 3;
		else 
			return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ProfileCellHolder holder;
		MyProfileItem rowItem = getItem(position);
		
		// A view is inflated only when there is none to recycle; a recycled view already carries a
		// holder for its view type.
		if(convertView == null)
		{
			holder = new ProfileCellHolder();
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			try
			{
				if(getItemViewType(position) == 0)
				{
					convertView = inflater.inflate(R.layout.slide_cell_me, parent, false);
					holder.titleText = (TextView)convertView.findViewById(R.id.tvLeftSide);
					holder.detailText = (TextView)convertView.findViewById(R.id.tvRightSide);
					holder.iconImage = (ImageView)convertView.findViewById(R.id.tvimg);
				}
				else if(getItemViewType(position) == 1)
				{
					// Same layout as type 0, but this cell also binds the second right-hand text,
					// which binding then makes visible.
					convertView = inflater.inflate(R.layout.slide_cell_me, parent, false);
					holder.titleText = (TextView)convertView.findViewById(R.id.tvLeftSide);
					holder.detailText = (TextView)convertView.findViewById(R.id.tvRightSide);
					holder.extraText = (TextView)convertView.findViewById(R.id.tvRightSide2);
					holder.iconImage = (ImageView)convertView.findViewById(R.id.tvimg);
				}
				else if(getItemViewType(position) == 2)
				{
					convertView = inflater.inflate(R.layout.slide_cell_card, parent, false);
					holder.titleText = (TextView)convertView.findViewById(R.id.tvLeftSide);
					holder.iconImage = (ImageView)convertView.findViewById(R.id.tvimg);
				}
				else
				{
					convertView = inflater.inflate(R.layout.slide_cell_info, parent, false);
					holder.titleText = (TextView)convertView.findViewById(R.id.tvLeftSide);
					holder.detailText = (TextView)convertView.findViewById(R.id.tvRightSide);
				}
				// The holder is stored on the view so that a recycled view can skip the
				// findViewById lookups.
				convertView.setTag(holder);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
			holder = (ProfileCellHolder)convertView.getTag();
		
		try
		{
			// Binding errors, such as a field missing from the cell's layout, are printed, and the
			// row is returned as far as it was filled.
			if(getItemViewType(position) == 0)
			{
				holder.titleText.setText(rowItem.getProfile());
				holder.detailText.setText(rowItem.getDetailprofile());
				holder.iconImage.setImageResource(rowItem.getImgResourceId());
			}
			else if(getItemViewType(position) == 1)
			{
				holder.titleText.setText(rowItem.getProfile());
				holder.detailText.setText(rowItem.getDetailprofile());
				holder.extraText.setText(rowItem.getDetail());
				holder.extraText.setVisibility(View.VISIBLE);
				holder.iconImage.setImageResource(rowItem.getImgResourceId());
			}
			else if(getItemViewType(position) == 2)
			{
				holder.titleText.setText(rowItem.getProfile());
				holder.iconImage.setImageResource(rowItem.getImgResourceId());
				// tag 7991 marks the card icon for the click listener
				holder.iconImage.setTag(7991);
				// The same listener serves every card row and checks the icon's tag before acting.
				holder.iconImage.setOnClickListener(onClickListener);
			}
			else
			{
				holder.titleText.setText(rowItem.getProfile());
				holder.detailText.setText(rowItem.getDetailprofile());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	/**
	 * Example: with 6 items this returns 6; with 3 items it returns 4.
	 */
	@Override
	public int getViewTypeCount()
	{
		// Returns the item count, at least 4, so that the fixed types 0 to 3 and the
		// position-based view types stay in range.
		if(getCount() > 4)
			return getCount();
		return 4;
	}
	
	public class ProfileCellHolder
	{
		/**
		 * extraText is only found in type 1 cells, and detailText is not set in type 2 cells; both
		 * stay null in cells that lack them.
		 */
		public TextView titleText, detailText, extraText;
		public ImageView iconImage;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// The tag is cast to Integer; only the value 7991 set in getView opens the top-up
			// screen.
			int tagNo = (Integer) v.getTag();
			if(tagNo == 7991)
			{
				TopUpRequestFragment fragment = new TopUpRequestFragment();
				// The new fragment gets the same user and host given to this adapter and is then
				// pushed onto host.
				fragment.setUserLogin(user);
				fragment.setHostFragment(host);
				host.pushFragment(fragment);
			}
		}
	};
}
