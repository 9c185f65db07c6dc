/*
 * Shows chat messages, choosing one of three cell layouts per row from each message's getMediaUrl
 * value: ordinary chat bubbles, a rate prompt with two buttons, and a list of exchange rates
 * parsed from JSON. getItemViewType and getViewTypeCount let the list reuse a cell only for rows
 * of the same type, so the holder in a reused view's tag matches the type being bound. Normal rows
 * decide date headers by comparing with the previous row and look up sender details through
 * ChatDataManager. Taps on the bot cells' buttons are sent as broadcasts using action strings from
 * ChatBotActions.
 */
package com.obnomex.slide.userapp.fragment.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.ChatBotActions;
import app.R;

import com.obnomex.slide.userapp.fragment.chat.ChatDataManager;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBMessage;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.chatBot.ExchangeList;
import com.fenroren.util.log.helper.Helper;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Define Adapter For Message Chat View
 */
public class MessageAdapter extends ArrayAdapter<DBMessage> {

	/**
	 * Must equal the number of distinct values getItemViewType returns (0, 1 and 2), since the
	 * list expects every view type to fall below this count.
	 */
	private int viewTypeCount = 3;
	private ChatDataManager chatHelper;

    public MessageAdapter(Context context, List<DBMessage> list) {
        super(context, R.layout.slide_chat_cell_message, list);
        // Created once per adapter and reused for every friend lookup that getView makes.
        chatHelper = new ChatDataManager(getContext());
    }
  
    /**
	 * Set View Type
	 * 0: Normal message, 1: Rate message, 2: Rate list message
	 */
    @Override
    public int getItemViewType(int position) {
    	// The comparison ignores case. For example, a mediaUrl of "5" gives type 1, "6" gives type
    	// 2, and any other string gives 0. mediaUrl must be non-null.
    	if (getItem(position).getMediaUrl().compareToIgnoreCase("5") == 0) {
    		return 1;
    	} else if (getItem(position).getMediaUrl().compareToIgnoreCase("6") == 0) {
    		return 2;
    	} else {
    		return 0;
    	}
    }
  
    @Override
    public int getViewTypeCount() {
    	return viewTypeCount;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
    	// The type is computed once, before the null check, so the same value drives both
    	// inflation and binding.
    	int type = getItemViewType(position);
    	
    	//Message Cell
    	if (view == null) {
    		
    		// Each type inflates its own layout and stores a matching holder class in the tag, and
    		// the binding code below casts the tag back by that same type.
    		if (type == 0) {
	    		MessageViewHolder holder = new MessageViewHolder();
	    		view = LayoutInflater.from(getContext()).inflate(R.layout.slide_chat_cell_message, null);
	    		//Layout
	    		holder.receivedLayout = (LinearLayout) view.findViewById(R.id.llReceivedMsg);
				holder.sentLayout = (LinearLayout) view.findViewById(R.id.llSentMsg);
				holder.systemLayout = (LinearLayout) view.findViewById(R.id.llSystemMsg);
				holder.promptLayout = (LinearLayout) view.findViewById(R.id.llPromptMsg);
				holder.dateLayout = (LinearLayout) view.findViewById(R.id.llDate);
				//Received
				holder.receivedText = (TextView)view.findViewById(R.id.tvReceivedMsg);
				holder.receivedName = (TextView)view.findViewById(R.id.tvReceivedMsgName);
				holder.receivedDate = (TextView)view.findViewById(R.id.tvReceivedMsgDate);
				//System
				holder.systemText = (TextView)view.findViewById(R.id.tvSystemMsg);
				//Sent
				holder.sentText = (TextView)view.findViewById(R.id.tvSentMsg);
				holder.sentDate = (TextView)view.findViewById(R.id.tvSentMsgDate);
				//Prompt
				holder.promptText = (TextView)view.findViewById(R.id.tvPromptMsg);
				//Date
				holder.dateText = (TextView)view.findViewById(R.id.tvDate);
				//User Avatar
				holder.friendAvatar = (ImageView)view.findViewById(R.id.ivFriendAvatar);
				holder.myAvatar = (ImageView)view.findViewById(R.id.ivMyAvatar);
				view.setTag(holder);
				
    		} else if (type == 1) {
    			
    			RateViewHolder holder = new RateViewHolder();
    			view = LayoutInflater.from(getContext()).inflate(R.layout.slide_chat_cell_message_rate, null);
    			
    			holder.avatarImage = (ImageView)view.findViewById(R.id.ivFriendAvatar);
				holder.msgText = (TextView)view.findViewById(R.id.tvReceivedMsg);
				holder.nameText = (TextView)view.findViewById(R.id.tvReceivedMsgName);
				holder.dateText = (TextView)view.findViewById(R.id.tvReceivedMsgDate);
				holder.exchangeRateButton = (Button)view.findViewById(R.id.btn_exhange_rate);
				holder.sendOverseasButton = (Button)view.findViewById(R.id.btn_send_overseas);
				
				view.setTag(holder);
				
    		} else if (type == 2) {
    			
    			RateListViewHolder holder = new RateListViewHolder();
    			view = LayoutInflater.from(getContext()).inflate(R.layout.slide_chat_cell_message_rate_list, null);
    			
    			holder.avatarImage = (ImageView)view.findViewById(R.id.ivFriendAvatar);
				holder.msgText = (TextView)view.findViewById(R.id.tvReceivedMsg);
				holder.nameText = (TextView)view.findViewById(R.id.tvReceivedMsgName);
				holder.dateText = (TextView)view.findViewById(R.id.tvReceivedMsgDate);
				holder.viewDetailButton = (Button)view.findViewById(R.id.btn_view_detail);
				holder.helpButton = (Button)view.findViewById(R.id.btn_help);
				holder.contentLayout = (LinearLayout)view.findViewById(R.id.content);
				
				view.setTag(holder);
    		}
    	}
		//Prepare Data
    	DBMessage message = getItem(position);
    	if (type == 0) { //Normal Message
    		MessageViewHolder holder = (MessageViewHolder)view.getTag();
    		// getReceiverId holds the timestamp. A value in yyyy-MM-dd HH:mm:ss form becomes h:mm
    		// a, and if parsing fails the raw string is shown unchanged.
    		String timeString = message.getReceiverId();
        	
        	try {
				timeString = AppUtils.formatDate(AppUtils.parseDate(timeString, "yyyy-MM-dd HH:mm:ss"), "h:mm a");
	        	
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        	try {
    			// Only the day part is parsed and compared with the previous row's day as
    			// dd-MM-yyyy strings. The header shows for the first row and whenever the day
    			// changes, and any parse failure hides it.
    			String dateString = AppUtils.formatDate(AppUtils.parseDate(message.getReceiverId(), "yyyy-MM-dd"), "dd-MM-yyyy");
    			if (position == 0) {
    				holder.dateLayout.setVisibility(View.VISIBLE);
    				// The dd-MM-yyyy string is parsed again to produce the dd MMM yyyy label.
    				holder.dateText.setText(AppUtils.formatDate(AppUtils.parseDate(dateString, "dd-MM-yyyy"), "dd MMM yyyy"));
    			} else {
    				// This branch runs only for position 1 and above, so the previous row always
    				// exists.
    				DBMessage lastMessage = getItem(position-1);
    				String lastDateString = AppUtils.formatDate(AppUtils.parseDate(lastMessage.getReceiverId(), "yyyy-MM-dd"), "dd-MM-yyyy");
        			if (!dateString.equals(lastDateString)) {
        				holder.dateLayout.setVisibility(View.VISIBLE);
        				holder.dateText.setText(AppUtils.formatDate(AppUtils.parseDate(dateString, "dd-MM-yyyy"), "dd MMM yyyy"));
        			} else {
        				holder.dateLayout.setVisibility(View.GONE);
        			}
    			}
			} catch (Exception e) {
				holder.dateLayout.setVisibility(View.GONE);
				
			}
        	
        	// Each branch makes exactly one of the four layouts visible and hides the rest, so a
        	// reused cell shows nothing left over from another row. msgType "4" gives a system
        	// line, msgType "2" with a thumbnail of "8" through "12" gives a prompt line, and
        	// everything else is a chat bubble.
        	if (message.getMsgType().equals("4")) {
				holder.sentLayout.setVisibility(View.GONE);
				holder.receivedLayout.setVisibility(View.GONE);
				holder.systemLayout.setVisibility(View.VISIBLE);
				holder.systemText.setText(message.getSenderId());
				holder.promptLayout.setVisibility(View.GONE);
				
			} else if (message.getMsgType().equals("2") &&
					(message.getThumbnail().equals("8") || 
					 message.getThumbnail().equals("10") || 
					 message.getThumbnail().equals("9") ||
					 message.getThumbnail().equals("11") || 
					 message.getThumbnail().equals("12"))) {
				
				holder.systemLayout.setVisibility(View.GONE);
				holder.receivedLayout.setVisibility(View.GONE);
				holder.sentLayout.setVisibility(View.GONE);
				holder.promptLayout.setVisibility(View.VISIBLE);
				holder.promptText.setText(message.getSenderId());
				
			} else {
			
				// A message whose getContent equals the session user id is drawn as sent. It uses
				// the session avatar, or a text avatar from the display name when that avatar is
				// empty or "null".
				if (message.getContent().equals(UserSession.getInstance(getContext()).getUserId())) {
			        
					holder.systemLayout.setVisibility(View.GONE);
			        holder.receivedLayout.setVisibility(View.GONE);
			        holder.sentLayout.setVisibility(View.VISIBLE);
			        holder.promptLayout.setVisibility(View.GONE);
			        //Message
					holder.sentText.setText(message.getSenderId());
					holder.sentDate.setText(timeString);
					//Avatar
					if (AppHelper.isEmptyString(UserSession.getInstance(getContext()).getAvatar()) || 
							UserSession.getInstance(getContext()).getAvatar().equals("null")) {
						String name = UserSession.getInstance(getContext()).getDisplayName();
						AppUtils.setTextAvatar(getContext(), name, name, holder.myAvatar);
					} else {
						ImageUtils.loadCircularImageWithPlaceholder(getContext(), UserSession.getInstance(getContext()).getAvatar(), holder.myAvatar, R.drawable.slide_image_avatar);
					}
			        
				} else {
					// msgType "5" uses the helpdesk icon and hides the name, with no friend
					// lookup.
					if (message.getMsgType().equals("5")) {
						holder.receivedName.setVisibility(View.GONE);
						ImageUtils.loadResourceCircle(getContext(), R.drawable.icon_helpdesk, holder.friendAvatar);
					} else {
						String chatId = message.getContent();
						String avatar = "";
						String name = "";
						// A stored friend for the chat id supplies the name and avatar. Otherwise
						// they come from the JSON in getClientMsgId, and if parsing fails both
						// stay empty strings, so the text-avatar branch is taken.
						List<DBFriend> friendList = chatHelper.getFriends(chatId);
						if (friendList.size() > 0) {
							DBFriend friend = friendList.get(0);
							avatar = friend.getSign();
							name = friend.getAvatar();
						} else {
							
							try {
								String detail = message.getClientMsgId();
								JSONObject json = new JSONObject(detail);
								name = json.getString("name");
								avatar = json.getString("avatar");
							} catch (Exception e) {
								
							}
						}
						
						if (AppHelper.isEmptyString(avatar) || avatar.equals("null")) {
							AppUtils.setTextAvatar(getContext(), name, name, holder.friendAvatar);
						} else {
							ImageUtils.loadCircularImageWithPlaceholder(getContext(), avatar, holder.friendAvatar, R.drawable.slide_image_avatar);
						}
						//Sender name
						if (message.getMsgType().equals("2")) {
							holder.receivedName.setVisibility(View.VISIBLE);
							holder.receivedName.setText(name);
						} else {
							holder.receivedName.setVisibility(View.GONE);
						}
					}
					//Message
					holder.systemLayout.setVisibility(View.GONE);
			        holder.sentLayout.setVisibility(View.GONE);
			        holder.receivedLayout.setVisibility(View.VISIBLE);
			        holder.promptLayout.setVisibility(View.GONE);
			        // The bubble text is getSenderId, and the time is the formatted or raw
			        // timestamp from above.
			        holder.receivedText.setText(message.getSenderId());
			        holder.receivedDate.setText(timeString);
				}
			}
    	} else if (type == 1) { //Rate Message
    		RateViewHolder holder = (RateViewHolder)view.getTag();
    		// Rate cells show getSenderId as their text next to the helpdesk icon, with the name
    		// hidden and the time formatted as for normal rows.
    		holder.msgText.setText(message.getSenderId());
    		String timeString = message.getReceiverId();
    		try {
				timeString = AppUtils.formatDate(AppUtils.parseDate(timeString, "yyyy-MM-dd HH:mm:ss"), "h:mm a");
			} catch (Exception e) {
				e.printStackTrace();
			}
    		holder.nameText.setVisibility(View.GONE);
    		holder.dateText.setText(timeString);
    		// Listeners are replaced on every bind, dropping any left from the reused cell's
    		// previous row. A tap only broadcasts an action; handling is left to whatever receives
    		// it.
    		holder.exchangeRateButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChatBotActions.exchangeRatesAction);
					getContext().sendBroadcast(intent);
				}
			});
    		holder.sendOverseasButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChatBotActions.sendOverseasAction);
					getContext().sendBroadcast(intent);
				}
			});
    		ImageUtils.loadResourceCircle(getContext(), R.drawable.icon_helpdesk, holder.avatarImage);
    	} else if (type == 2) { //Rate list message
    		
    		String timeString = "";
    		String fromCurrency = "";
    		String toCurrency = "";
    		List<ExchangeList.AvailableRate> available_rate = null;
    		
    		try {
    			
    			// getSenderId holds the rate list JSON. The currency codes are the second piece of
    			// getFrom and getTo when split on '-'. Any failure in this block, including a
    			// value with no '-', skips the rest of the binding and reaches the toast below.
    			ExchangeList list = new com.google.gson.GsonBuilder().create().fromJson(message.getSenderId(), ExchangeList.class);
    			fromCurrency = list.getFrom().split("-")[1];
    			toCurrency = list.getTo().split("-")[1];
    			available_rate = list.getAvailable_rate();
    			
    			RateListViewHolder holder = (RateListViewHolder)view.getTag();
    			timeString = message.getReceiverId();
    			
	    		try {
					timeString = AppUtils.formatDate(AppUtils.parseDate(timeString, "yyyy-MM-dd HH:mm:ss"), "h:mm a");
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		
	    		// Old rate rows are cleared first because the reused cell may still hold rows from
	    		// another message.
	    		holder.contentLayout.removeAllViews();
	    		try {
	    			// The loop bound reads the parsed list again, and items come from
	    			// available_rate, which is the same list. An exception in one row stops the
	    			// rows after it but keeps the rows already added.
	    			for (int i=0; i<list.getAvailable_rate().size(); i++) {
	        			ExchangeList.AvailableRate rate = available_rate.get(i);
	        			RelativeLayout layout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.slide_chat_cell_message_rate_list_item, null);
	        			ImageView logo = (ImageView)layout.findViewById(R.id.company_photo);
	        			TextView company = (TextView)layout.findViewById(R.id.company_name);
	        			TextView amount = (TextView)layout.findViewById(R.id.rate);
	        			// The display rate is parsed as a double and shown to four decimals. For
	        			// example, a rate of 1.5 gives "1 " + fromCurrency + " : 1.5000 " +
	        			// toCurrency.
	        			amount.setText("1 " + fromCurrency + " : " + new DecimalFormat("#0.0000").format(Double.valueOf(rate.getDisplay_rate())) + " " + toCurrency);
	        			if (TextUtils.isEmpty(rate.getCompany_name())) {
	        				company.setText("");
	        			} else {
	        				company.setText(rate.getCompany_name());
	        			}
	        			try {
	        				// Logo errors are caught inside the row, so a missing logo still lets
	        				// the row be added.
	        				ImageUtils.loadImageGlide(getContext(), rate.getLogo().getUrl().getO(), logo);
	        			} catch (Exception e) {
	        				
	        			}
	        			holder.contentLayout.addView(layout);
	        		}
	    		} catch (Exception e) {
	    			
	    		}
	    		
	    		holder.nameText.setVisibility(View.GONE);
	    		holder.dateText.setText(timeString);
	    		holder.viewDetailButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ChatBotActions.viewDetailAction);
						getContext().sendBroadcast(intent);
					}
				});
	    		holder.helpButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ChatBotActions.helpAction);
						getContext().sendBroadcast(intent);
					}
				});
	    		ImageUtils.loadResourceCircle(getContext(), R.drawable.icon_helpdesk, holder.avatarImage);
    		} catch (Exception e) {
    			// On failure the raw JSON is logged and a long toast is shown, and the view is
    			// still returned.
    			Helper.logMessage(getContext(), "jdoe ********** CHAT", message.getSenderId());
    			Toast.makeText(getContext(), "have error", Toast.LENGTH_LONG).show();
    		}
    	}
    	
        return view;
    }
    
    //Normal Message Holder
    private class MessageViewHolder {
    	/**
    	 * Holds the child views of the normal message layout so that binding avoids repeated
    	 * findViewById calls.
    	 */
    	LinearLayout receivedLayout;
		LinearLayout sentLayout;
		LinearLayout systemLayout;
		LinearLayout promptLayout;
		LinearLayout dateLayout;
		TextView receivedText;
		TextView receivedName;
		TextView receivedDate;
		TextView sentText;
		TextView sentDate;
		TextView systemText;
		TextView promptText;
		TextView dateText;
		ImageView friendAvatar;
		ImageView myAvatar;
    }

    //Rate Message Holder
    private class RateViewHolder {
    	/**
    	 * nameText is always hidden on bind, and msgText takes the message text.
    	 */
    	TextView msgText, nameText, dateText;
    	ImageView avatarImage;
    	Button exchangeRateButton, sendOverseasButton;
    }
    
    //Rate List Message Holder
    private class RateListViewHolder {
    	/**
    	 * contentLayout is emptied and refilled with one inflated item per available rate on every
    	 * bind.
    	 */
    	TextView msgText, nameText, dateText;
    	ImageView avatarImage;
    	Button viewDetailButton, helpButton;
    	LinearLayout contentLayout;
    }
    
}
