/*
 * Feeds a list of DBFriend records into a list widget, one friend cell per row, reusing cells
 * through a holder kept in each view's tag. The list and the id given to the constructor are kept
 * as references. Each getView call reads the friend at its position and picks either a text avatar
 * or a loaded circular image. It shows the admin label only for the friend whose getName value
 * equals that id.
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
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

import java.util.List;

/**
 * Friend List Adapter
 */
public class FriendListAdapter extends BaseAdapter {
	
	/**
	 * The constructor assigns the caller's list reference, and getCount and getView read it live,
	 * so changes to that list need notifyDataSetChanged to reach the screen.
	 */
	private List<DBFriend> friends = null;
	private Context context;
	/**
	 * Compared in getView with each friend's getName value to decide whether the admin label
	 * shows.
	 */
	private String myId;
	
	public FriendListAdapter(Context context, List<DBFriend> friendList, String myId) {
		this.context = context;
		this.friends = friendList;
		this.myId = myId;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the friend.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DBFriend friend = friends.get(position);
		FriendViewHolder holder;
		// Only a new cell is inflated and has its child views looked up; a reused cell returns the
		// holder stored in its tag.
		if (convertView == null) {
			
			holder = new FriendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.slide_chat_cell_friend, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
			holder.adminText = (TextView) convertView.findViewById(R.id.tvAdmin);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.imgAvatar);
			holder.tickImage = (ImageView) convertView.findViewById(R.id.imgTick);
			convertView.setTag(holder);
		
		} else {
			
			holder = (FriendViewHolder) convertView.getTag();
		}
		
		// An empty sign or the literal string "null" falls back to a text avatar built from
		// getAvatar. Any other sign is loaded as a circular image with the default avatar as
		// placeholder.
		if (AppHelper.isEmptyString(friend.getSign()) || friend.getSign().equals("null")) {
			AppUtils.setTextAvatar(context, friend.getAvatar(), friend.getAvatar(), holder.avatarImage);
		} else {
			ImageUtils.loadCircularImageWithPlaceholder(context, friend.getSign(), holder.avatarImage, R.drawable.slide_image_avatar);
		}
		
		holder.catalogText.setVisibility(View.GONE);
		holder.titleText.setText(friends.get(position).getAvatar());
		holder.tickImage.setVisibility(View.GONE);
		
		// Both branches set visibility because a reused cell may still show the label from another
		// friend.
		if (friend.getName().equals(myId)) {
			holder.adminText.setVisibility(View.VISIBLE);
		} else {
			holder.adminText.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	static final class FriendViewHolder {
        TextView titleText, catalogText;
        TextView adminText;
        ImageView tickImage;
        ImageView avatarImage;
    }
}
