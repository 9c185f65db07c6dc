/*
 * Runs a chat screen for a single conversation. It shows that conversation's messages from the
 * local chat database, sends typed text, and merges in messages that arrive by broadcast.
 * onViewCreated wires the views, registers messageReceiver for MESSAGE_LISTENER broadcasts and
 * loads the newest page of ten messages. Scrolling to the top starts LoadHistoryTask, which puts
 * the next older page in front. The messages list is shared with MessageAdapter, so changes to it
 * are followed by notifyDataSetChanged. A sent message is stored first to get a row id, and that
 * id is sent as the tag a later message_res reply is matched by.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.broadcast.ChatCommandSender;
import app.R;

import com.obnomex.slide.userapp.fragment.chat.adapter.MessageAdapter;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBChat;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBMessage;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.JsonParser;
import com.obnomex.slide.userapp.helper.UserSession;
import com.fenroren.util.log.helper.Helper;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ChatSalaryFragment extends PasswordVerifyFragment {

	/**
	 * Filled from UserSession in onViewCreated; it is the sender id for outgoing messages and the
	 * owner id when parsing incoming ones.
	 */
	public String currentUserId;
	private String peerId;
	private String peerName;
	/**
	 * Key for paging this conversation's messages and for the summary row written in
	 * updateConversationSummary.
	 */
	private long conversationId;
	private String title = "ChatDesk";
	private MessageAdapter chatAdapter;
	/**
	 * Backing list of MessageAdapter, ordered oldest first; the adapter only redraws after
	 * notifyDataSetChanged.
	 */
	private List<DBMessage> messages = new ArrayList<DBMessage>();
	/**
	 * Holds one page read from the database until it is sorted and merged into messages; each load
	 * replaces it with a new list.
	 */
	private List<DBMessage> olderMessages = new ArrayList<DBMessage>();
	private TextView titleView;
	private LinearLayout bottomLayout;
	private LinearLayout helpdeskLayout;
	private LinearLayout helpdeskChatLayout;
	private LinearLayout helpdeskPhoneLayout;
	private LinearLayout helpdeskEmailLayout;
	private Button addContactButton;
	private ImageView avatarImage;
	private Button sendButton;
	private EditText messageEdit;
	private ListView chatListView;
	private String chatType;
	/**
	 * One-based page of ten rows; the query offset is (page - 1) * 10, so page 3 reads rows 20 to
	 * 29.
	 */
	private int page = 1;
	private TextView loadingView;
	/**
	 * Set once a page comes back with fewer than ten rows, which stops further history loads.
	 */
	private boolean noMoreHistory = false;
	/**
	 * Guards against starting a second LoadHistoryTask while one is running; cleared in
	 * onPostExecute.
	 */
	private boolean loadingHistory = false;
	/**
	 * Local notice shown to a peer who is not yet a friend. It is never inserted into the database
	 * and is kept as the last item.
	 */
	private DBMessage notContactNotice;
	private View rootView;
	private final int layoutRes = R.layout.fragment_chat;

	/**
	 * Adds a pushed message only if it belongs to this peer. For types "1" and "5" the content
	 * must equal peerId, and for type "2" the file name must equal peerName. Anything else is
	 * dropped silently.
	 */
	private void addIncomingMessage(DBMessage msg) {
		boolean show = false;
		if (msg.getMsgType().equals("1") || msg.getMsgType().equals("5")) {
			if (msg.getContent().equals(peerId)) {
				show = true;
			}
		} else if (msg.getMsgType().equals("2")) {
			if (msg.getFileName().equals(peerName)) {
				show = true;
			}
		}

		if (show) {
			messages.add(msg);
			chatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sorts the loaded page by ascending id, so ids 42, 40, 41 become 40, 41, 42. Null or empty
	 * lists are left alone.
	 */
	private void sortOlderMessages() {
		if (olderMessages != null && olderMessages.size() > 0) {
			Comparator<DBMessage> comparator = new Comparator<DBMessage>() {
				@Override
				public int compare(DBMessage lhs, DBMessage rhs) {
					int result = 0;
					if (lhs.getId() != rhs.getId()) {
						result = (int) (lhs.getId() - rhs.getId());
					}
					return result;
				}
			};

			Collections.sort(olderMessages, comparator);
		}
	}

	/**
	 * Leaves peer, type and conversation fields unset and the title at "ChatDesk"; the
	 * five-argument constructor supplies them.
	 */
	public ChatSalaryFragment() {
	}

	public ChatSalaryFragment(long conversationId, String chatType,
			String peerName, String peerId, String title) {
		this.peerName = peerName;
		this.chatType = chatType;
		this.peerId = peerId;
		this.conversationId = conversationId;
		this.title = title;
	}

	/**
	 * Dispatches on the "cmd" extra. The "data" extra is parsed as JSON up front for every
	 * command, so a missing or malformed payload throws and is only printed by the outer catch.
	 */
	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String cmdFilter = intent.getStringExtra("cmd");
				String data = intent.getStringExtra("data");
				String tag = intent.getStringExtra("tag");
				JSONObject resultJson = new JSONObject(data);

				// Broadcasts tagged "1" are ignored for incoming and offline messages.
				if ((cmdFilter.equals("message") || cmdFilter
						.equals("bot_res")) && !tag.equals("1")) {
					try {
						DBMessage msg = JsonParser.parseMessage(data,
								currentUserId, true);
						addIncomingMessage(msg);
					} catch (Exception e) {
						Helper.logMessage(getActivity(), "CHAT",
								"ChatSalaryFragment Exception: "
										+ e.getMessage().toString());
					}
				} else if (cmdFilter.equals("offline_message_res")
						&& !tag.equals("1")) {

					// Offline messages go through the same per-peer filter as live ones, one at a
					// time.
					List<DBMessage> histories = JsonParser.parseMessages(data,
							currentUserId, true);

					for (int i = 0; i < histories.size(); i++) {
						addIncomingMessage(histories.get(i));
					}
				} else if (cmdFilter.equals("message_res")) {
					// tag_id is the row id sent with sendTextMessage. The search runs from the
					// newest end because the acknowledged message is most likely recent.
					String tagId = resultJson.getJSONObject("res").getString(
							"tag_id");
					// check for success sent
					boolean isSuccess = false;
					int statusId = resultJson.getInt("sys_code_id");
					// Only code 8060 counts as sent; any other code stores false in the message's
					// read flag.
					if (statusId == 8060) {
						isSuccess = true;
					}

					for (int i = messages.size() - 1; i >= 0; i--) {
						if (messages.get(i).getId() == Long.parseLong(tagId)) {
							messages.get(i).setRead(isSuccess);
							break;
						}
					}
				} else if (cmdFilter.equals("friend_send_request_res")) {
					int code = resultJson.getInt("code");

					// On code 8014 the input bar replaces the add button and the not-contact
					// notice is removed.
					if (code == 8014) {
						Toast.makeText(getActivity(), getString(R.string.add_friend_successfully),
								Toast.LENGTH_SHORT).show();
						bottomLayout.setVisibility(View.VISIBLE);
						addContactButton.setVisibility(View.GONE);

						messages.remove(notContactNotice);
						notContactNotice = null;
						chatAdapter.notifyDataSetChanged();

						// For chat type "1", a local friend row is created with the title as both
						// names, but only if none exists yet for peerId.
						if (chatType != null && chatType.equals("1")) {
							List<DBFriend> friends = getHostActivity()
									.getChatDatabase().getFriends(peerId);
							if (!AppHelper.isEmptyString(peerId)
									&& (friends == null || friends.size() == 0)) {
								DBFriend contact = new DBFriend(null,
										currentUserId, peerId, title, title,
										"", "", "", "", "", "",
										"", "", "", "", "");

								getHostActivity().getChatDatabase()
										.insertFriend(contact);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// override default option: always resize whenever keyboard appears
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		rootView = inflater.inflate(layoutRes, container, false);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Throws if the receiver was never registered; the catch absorbs that, but it also
			// skips the summary update.
			getActivity().unregisterReceiver(messageReceiver);

			// updateConversationSummary reads the last message, so it must not run on an empty
			// list.
			if (messages.size() > 0) {
				updateConversationSummary();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// override default option: always resize whenever keyboard appears
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		getHostActivity().refreshSession();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		currentUserId = UserSession.getInstance(getActivity()).getUserId();

		// Must run before anything below, since the listeners and visibility changes use the views
		// it looks up.
		initViews();

		AppUtils.trackScreen(getActivity(), "Screen: Chat Conversation");

		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("MESSAGE_LISTENER");
			getActivity().registerReceiver(messageReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!AppHelper.isEmptyString(title)) {
			titleView.setText(title);
		}
		// Type "5" shows the helpdesk panel; every other type hides it.
		if ("5".equals(this.chatType)) {
			helpdeskLayout.setVisibility(View.VISIBLE);
		} else {
			helpdeskLayout.setVisibility(View.GONE);
		}
		addContactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Greyed and disabled so the request is not sent twice. Only a success reply (code
				// 8014) changes the layout further, by hiding the button.
				addContactButton.setBackgroundResource(R.drawable.rounded_corner_grey);
				addContactButton.setEnabled(false);

				ChatCommandSender.sendFriendRequest(getActivity(),
						UserSession.getInstance(getActivity()).getDisplayName(), peerId, "");
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input is ignored. The message is inserted before it is
				// sent so its row id can go out as the tag for the message_res reply.
				if (!AppHelper.isEmptyString(messageEdit.getText().toString()
						.trim())) {
					Date currentDate = new Date();
					SimpleDateFormat timeformat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

					DBMessage msg = new DBMessage(null, currentUserId,
							messageEdit.getText().toString().trim(),
							timeformat.format(currentDate), currentUserId,
							peerId, peerName, chatType, "1", "3", "", false,
							"", conversationId);

					long id = getHostActivity().getChatDatabase().insertMessage(msg);

					messages.add(msg);
					chatAdapter.notifyDataSetChanged();

					ChatCommandSender.sendTextMessage(getActivity(), peerId, chatType,
							peerName, "1", messageEdit.getText().toString(),
							"3", String.valueOf(id));

					messageEdit.setText("");
				}
			}
		});

		// Type "4" has no input bar.
		if (this.chatType != null && this.chatType.equals("4")) {
			this.bottomLayout.setVisibility(View.GONE);
		}

		// BEGIN: Setup header image
		if (chatType != null && chatType.equals("1")) {

			avatarImage.setVisibility(View.VISIBLE);

			List<DBFriend> contacts = getHostActivity().getChatDatabase()
					.getFriends(peerId);

			String profilePic = "";
			String urlProfilePic = "";

			if (contacts.size() > 0) {
				profilePic = contacts.get(0).getSign();
				urlProfilePic = contacts.get(0).getAvatar();
			}

			if (!AppHelper.isEmptyString(profilePic)
					&& !profilePic.equals("null")) {
				ImageUtils.loadCircularImageWithPlaceholder(getContext(),
						profilePic, avatarImage,
						R.drawable.slide_image_avatar);
			} else {
				if (!AppHelper.isEmptyString(urlProfilePic)) {
					AppUtils.setTextAvatar(getContext(),
							urlProfilePic, urlProfilePic, avatarImage);
				} else {
					avatarImage.setVisibility(View.GONE);
				}
			}
		}
		// END: Setup header image

		chatAdapter = new MessageAdapter(getActivity(), messages);

		// A loading header sits above the messages; LoadHistoryTask toggles its visibility.
		View loadingHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.slide_chat_cell_loading, null);
		loadingView = (TextView) loadingHeader.findViewById(R.id.tvLoading);

		// Added before setAdapter, which older ListView versions require for header views.
		chatListView.addHeaderView(loadingHeader);

		chatListView.setAdapter(chatAdapter);

		// The first page (offset 0) is loaded on the main thread; page then becomes 2 for the
		// first scroll load. A short first page does not set noMoreHistory.
		page = 1;

		olderMessages.clear();
		olderMessages = new ArrayList<DBMessage>(getHostActivity()
				.getChatDatabase().queryMessagePage(
						10, (page - 1) * 10, conversationId));

		page++;

		sortOlderMessages();
		messages.clear();
		messages.addAll(olderMessages);
		chatAdapter.notifyDataSetChanged();
		// Selecting past the last item scrolls to the newest message at the bottom.
		chatListView.setSelection(chatAdapter.getCount());

		messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				boolean handled = false;
				// Mirrors the send button for the keyboard's send action; the event counts as
				// handled only when something was sent.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if (!AppHelper.isEmptyString(messageEdit.getText()
							.toString().trim())) {
						Date currentDate = new Date();
						SimpleDateFormat timeformat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");

						DBMessage msg = new DBMessage(null, currentUserId,
								messageEdit.getText().toString().trim(),
								timeformat.format(currentDate), currentUserId,
								peerId, peerName, chatType, "1", "3", "",
								false, "", conversationId);

						long id = getHostActivity().getChatDatabase().insertMessage(msg);

						messages.add(msg);
						chatAdapter.notifyDataSetChanged();

						ChatCommandSender.sendTextMessage(getActivity(), peerId,
								chatType, peerName, "1", messageEdit.getText()
										.toString(), "3", String.valueOf(id));

						messageEdit.setText("");

						handled = true;
					}
				}

				return handled;
			}
		});

		chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires each time the top row is visible while no load is running and history
				// remains.
				if (firstVisibleItem == 0 && !noMoreHistory
						&& !loadingHistory && totalItemCount > 0) {
					loadingHistory = true;
					AppUtils.executeTask(new LoadHistoryTask());
				}
			}
		});
	}

	public void initViews() {
		// Set up toolbar
		final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

		AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

		helpdeskLayout = (LinearLayout) rootView
				.findViewById(R.id.helpdesk_layout);
		helpdeskChatLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_helpdesk_chat);
		helpdeskPhoneLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_helpdesk_phone);
		helpdeskEmailLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_helpdesk_email);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.llbottom);
		addContactButton = (Button) rootView.findViewById(R.id.btnAddContact);
		sendButton = (Button) rootView.findViewById(R.id.btnSend);
		titleView = (TextView) rootView.findViewById(R.id.tbTitle);
		avatarImage = (ImageView) rootView.findViewById(R.id.imgAvatar);
		messageEdit = (EditText) rootView.findViewById(R.id.etMessage);
		chatListView = (ListView) rootView.findViewById(R.id.lvChat);

		// Hide the more button
		ActionMenuView amvMore = (ActionMenuView) rootView
				.findViewById(R.id.amvMore);
		// This screen has no overflow menu, so the more button is hidden.
		amvMore.setVisibility(View.GONE);
	}

	/**
	 * Reads the next page off the main thread. Fewer than ten rows means the end of history; a
	 * full page advances page. For example, 7 rows sets noMoreHistory, while 10 rows moves page
	 * from 2 to 3.
	 */
	private class LoadHistoryTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			try {
				// Get older messages
				olderMessages.clear();
				olderMessages = new ArrayList<DBMessage>(getHostActivity()
						.getChatDatabase()
						.queryMessagePage(10, (page - 1) * 10, conversationId));

				if (olderMessages.size() < 10) {
					noMoreHistory = true;
				} else {
					page++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the loading header while the query runs.
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			loadingView.setVisibility(View.GONE);
			// Cleared first so the next scroll to the top can start another load, even when this
			// one found nothing.
			loadingHistory = false;

			try {
				// An empty page leaves the list as it is. Otherwise the older rows go in front of
				// the current ones, with the notice taken out first so it can be appended again at
				// the end.
				if (olderMessages.size() > 0) {
					sortOlderMessages();
					messages.remove(notContactNotice);
					olderMessages.addAll(messages);
					messages.clear();
					messages.addAll(olderMessages);

					// The notice is appended again only for type "1" when the peer still has no
					// friend row.
					if (chatType != null && chatType.equals("1")) {
						List<DBFriend> friends = getHostActivity()
								.getChatDatabase().getFriends(peerId);
						if (!AppHelper.isEmptyString(peerId)
								&& (friends == null || friends.size() == 0)) {
							DBMessage msg = new DBMessage(null,
									currentUserId, getString(R.string.not_contact_message),
									"", "", currentUserId, peerName, "2",
									"1", "8", "", true, "", conversationId);
							notContactNotice = msg;
							messages.add(msg);
						}
					}
					olderMessages.clear();
					chatAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Writes the last message's sender into lastSender and its receiver id into draft, and sets
	 * remark to "0". The caller must make sure messages is not empty.
	 */
	public void updateConversationSummary() {
		DBChat conversation = getHostActivity().getChatDatabase().getChat(conversationId);
		conversation.setLastSender(messages.get(messages.size() - 1).getSenderId());

		conversation.setDraft(messages.get(messages.size() - 1).getReceiverId());
		conversation.setRemark("0");

		getHostActivity().getChatDatabase().updateChat(conversation);
	}
    
    public void setMessageListener(HomeTabFragment listener) {
    }
}
