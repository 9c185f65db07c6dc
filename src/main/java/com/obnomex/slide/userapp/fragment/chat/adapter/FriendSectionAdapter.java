/*
 * Binds DBFriend records to list rows grouped by the first letter of each pinyin. For each row,
 * getView takes the letter from getSectionForPosition, uppercases it, and asks
 * getPositionForSection for the first row with that letter; only that row shows the header. Rows
 * also show a name, an optional phone line, an image or text avatar and a starred tick.
 */
package com.obnomex.slide.userapp.fragment.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.helper.AppUtils;

import java.util.ArrayList;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

public class FriendSectionAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DBFriend> friends = null;

	public FriendSectionAdapter(Context context, ArrayList<DBFriend> friends) {
		this.context = context;
		this.friends = friends;
	}

	// Returns the first position whose pinyin starts with the given section letter, or -1
	public int getPositionForSection(int section) {
		// Linear scan from the top, run for every bound row; uppercasing lets pinyin "li" match
		// section 'L'. A null or empty pinyin reached before a match throws, is caught, and gives
		// -1.
		try {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = friends.get(i).getPinyin().toUpperCase();
				char firstChar = sortStr.charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns the first pinyin character without uppercasing, or 0 for null; an empty pinyin
	 * throws here, so getView tests emptiness before calling.
	 */
	public int getSectionForPosition(int position) {
		if(friends.get(position).getPinyin()!=null)
			return friends.get(position).getPinyin().charAt(0);
		else
			return 0;
	}

	@Override
	public int getCount() {
		try {
			return friends.size();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.slide_chat_cell_friend, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.avatarText = (TextView) convertView.findViewById(R.id.tvAvatar);
			viewHolder.mobileNumber = (TextView) convertView.findViewById(R.id.tvMobileNumber);
			viewHolder.avatar = (ImageView)convertView.findViewById(R.id.imgAvatar);
			viewHolder.tick = (ImageView)convertView.findViewById(R.id.imgTick);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try{
			DBFriend f = friends.get(position);

			// An empty pinyin gives section 0, which getPositionForSection does not match for
			// ordinary pinyin, so it returns -1 and the header stays hidden.
			int section = AppHelper.isEmptyString(f.getPinyin()) ? 0 : Character.toUpperCase(getSectionForPosition(position));

			// Only the first item of a section shows the section header
			if (position == getPositionForSection(section)) {
				viewHolder.catalog.setVisibility(View.VISIBLE);
				// The header shows the row's whole pinyin, not just its first letter.
				viewHolder.catalog.setText(f.getPinyin());
			} else {
				viewHolder.catalog.setVisibility(View.GONE);
			}

			viewHolder.title.setText(friends.get(position).getAvatar());
			// The phone line appears only for a non-empty gender value; region "86" and gender
			// "123" give "+86 123".
			if(!AppHelper.isEmptyString(friends.get(position).getGender()))
			{
				viewHolder.mobileNumber.setVisibility(View.VISIBLE);
				viewHolder.mobileNumber.setText("+"+friends.get(position).getRegion()+" "+friends.get(position).getGender());
			}
			else
			{
				viewHolder.mobileNumber.setVisibility(View.GONE);
				viewHolder.mobileNumber.setText("");
			}

			// The literal string "null" counts as no image, so such rows fall back to a text
			// avatar.
			if(!AppHelper.isEmptyString(f.getSign()) && (!f.getSign().equals("null")))
				ImageUtils.loadCircularImageWithPlaceholder(context, f.getSign(), viewHolder.avatar, R.drawable.slide_image_avatar);
			else
				AppUtils.setTextAvatar(context, f.getAvatar(),f.getAvatar(),viewHolder.avatar);

			if(f.getStarred()) {
				viewHolder.tick.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tick.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			// Failures are only logged; the recycled view may keep values bound for an earlier
			// row.
			e.printStackTrace();
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView catalog;
		TextView title;
		TextView mobileNumber;
		TextView avatarText;
		ImageView avatar;
		ImageView tick;
	}
}
