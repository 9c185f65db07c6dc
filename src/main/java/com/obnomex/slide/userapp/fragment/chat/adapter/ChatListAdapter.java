package com.obnomex.slide.userapp.fragment.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import com.readystatesoftware.viewbadger.BadgeView;

import com.obnomex.slide.userapp.fragment.chat.ChatDataManager;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBChat;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.helper.AppUtils;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Message List Adapter
 */
public class ChatListAdapter extends BaseAdapter{
	
	/**
	 * Held by reference, so changes to the caller's list show up after notifyDataSetChanged.
	 */
	private List<DBChat> conversations;
	private ChatDataManager chatHelper;
	private Context context;
	
	public ChatListAdapter(Context context, List<DBChat> conversationList){
		this.context = context;
		chatHelper = new ChatDataManager(context);
		conversations = conversationList;
	}
	
	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Binds one conversation row, reusing the holder tagged on a recycled view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatListViewHolder holder;
		if (convertView == null) {
			
			holder = new ChatListViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.slide_chat_cell_chat, null);
			holder.nameText = (TextView)convertView.findViewById(R.id.tvName);
			holder.messageText = (TextView)convertView.findViewById(R.id.tvMessage);
			holder.dateText = (TextView)convertView.findViewById(R.id.tvDate);
			holder.avatarImage = (ImageView)convertView.findViewById(R.id.ivAvatar);
			holder.badgeText = (TextView) convertView.findViewById(R.id.tvBadge);
			// Badge colors are set once here because they are the same for every row.
			holder.badgeView = new BadgeView(context, holder.badgeText);
			holder.badgeView.setBadgeBackgroundColor(context.getResources().getColor(R.color.pink));
			holder.badgeView.setTextColor(Color.WHITE);
			convertView.setTag(holder);
		
		} else {
			holder = (ChatListViewHolder) convertView.getTag();
		}
		// Any exception while binding, such as a remark that is not an integer, skips the rest of
		// this row.
		try {
			DBChat conversation = conversations.get(position);
			//Unread
			if (Integer.parseInt(conversation.getRemark()) > 0) {
				holder.badgeView.setText(conversation.getRemark());
				// A remark above zero shows the badge and turns the date pink. Zero or less hides
				// the badge and greys the date.
				holder.badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
				holder.badgeView.show();
				holder.dateText.setTextColor(context.getResources().getColor(R.color.pink));
				
			} else {
				holder.badgeView.hide();
				holder.dateText.setTextColor(context.getResources().getColor(R.color.transparent_grey));
			}
			holder.nameText.setText(conversation.getLastTime());
			holder.messageText.setText(conversation.getLastSender());
			// Starts empty so that a recycled row with no draft text shows no stale time.
			String timeString = "";
			if (!AppHelper.isEmptyString(conversation.getDraft())) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = null;
				try {
					date = format.parse(conversation.getDraft());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// After a parse failure, date is still null when it is passed on here.
				timeString = AppHelper.getRelativeTime(date);
				holder.dateText.setText(timeString);
			} else {
				holder.dateText.setText(timeString);
			}
			//Avatar
			if (conversation.getTitle().equals("1")) {
				// Title "1" looks up a friend by the last message field. The friend's sign is used
				// if found, otherwise the conversation type field.
				String chatId = conversation.getLastMessage();
				String avatar = "";
				List<DBFriend> friendList = chatHelper.getFriends(chatId);
				if (friendList.size() > 0) {
					DBFriend friend = friendList.get(0);
					avatar = friend.getSign();
				} else {
					avatar = conversation.getType();
				}
				// An empty avatar or the literal text "null" falls back to a letter avatar built
				// from the last time field.
				if (AppHelper.isEmptyString(avatar) || avatar.equals("null")) {
					AppUtils.setTextAvatar(context, conversation.getLastTime(), conversation.getLastTime(), holder.avatarImage);
				} else {
					ImageUtils.loadCircularImageWithPlaceholder(context, avatar, holder.avatarImage, R.drawable.slide_image_avatar);
				}
			}else if (conversation.getTitle().equals("4")) {
				// Titles "4", "6" and "7" share the helpdesk logo, and "5" uses the helpdesk icon.
				ImageUtils.loadResourceCircle(context, R.drawable.icn_helpdesk_logo, holder.avatarImage);
			} else if (conversation.getTitle().equals("6") || conversation.getTitle().equals("7")) {
				ImageUtils.loadResourceCircle(context, R.drawable.icn_helpdesk_logo, holder.avatarImage);
			} else if (conversation.getTitle().equals("5")) {
				ImageUtils.loadResourceCircle(context, R.drawable.icon_helpdesk, holder.avatarImage);
			} else {
				// Any title other than 1, 4, 5, 6 or 7 gets a letter avatar from the fixed text
				// Group.
				AppUtils.setTextAvatar(context, "Group", "Group", holder.avatarImage);
			}
			
		} catch (Exception e) {
			
		}
		
		return convertView;
	}
	
	private class ChatListViewHolder {
		TextView nameText;
		TextView messageText;
		TextView dateText;
		ImageView avatarImage;
		BadgeView badgeView;
		TextView badgeText;
	}

}
