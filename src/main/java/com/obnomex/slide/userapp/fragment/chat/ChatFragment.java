/*
 * Shows one conversation as a scrolling message list with an input bar, loading stored messages
 * from the host activity's chat database ten at a time and adding live ones from a broadcast
 * receiver. The chat type, partner, contact, conversation id and title are set through the
 * constructor or setters before the view is built, because initViews reads them to choose which
 * panels, menu and avatar to show. onViewCreated runs initViews and then registers the receiver
 * for "MESSAGE_LISTENER"; onDestroy unregisters it and writes the last message onto the chat
 * record. The messages list is shared by the adapter, the receiver, the send handlers and
 * LoadHistoryTask, which prepends older pages when the list is scrolled to the top.
 */
package com.obnomex.slide.userapp.fragment.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import app.R;
import app.res.MenuIds;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.broadcast.ChatCommandSender;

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

public class ChatFragment extends PasswordVerifyFragment {

    /**
     * Chat type code read all through the fragment: "5" shows the helpdesk panel, "4" hides the
     * input bar, "2" adds the group-info menu and send check, and "1" adds the avatar and the
     * not-a-contact handling.
     */
    private String chatType;
    private String partnerId;
    private long conversationId;
    private String contactId;
    private MessageAdapter chatAdapter;
    /**
     * Backing list of the MessageAdapter; every change to it must be followed by
     * notifyDataSetChanged on the main thread for the list to redraw.
     */
    private List<DBMessage> messages = new ArrayList<>();
    private ListView chatListView;
    private EditText messageInput;
    private Toolbar toolbar;
    private ActionMenuView moreMenuView;
    private TextView titleView;
    private ImageView avatarView;
    /**
     * Default toolbar text, kept only when nothing else is passed in; it is also used as both
     * names of the friend row inserted after a friend request succeeds.
     */
    private String title = "obnoMex";
    public String ownerId;
    /**
     * Holds one freshly queried page before it is merged into messages; it is reassigned on the
     * background thread and read in onPostExecute.
     */
    private List<DBMessage> historyMessages = new ArrayList<>();
    private TextView loadingView;
    /**
     * Next page to query, counted from 1. Page n is read at offset (n - 1) * 10, so page 1 covers
     * rows 0 to 9 and page 3 covers rows 20 to 29.
     */
    private int pageNumber = 1;
    /**
     * Set once a history page comes back with fewer than 10 rows, which stops further
     * scroll-triggered loads.
     */
    private boolean allHistoryLoaded = false;
    /**
     * Guards against starting a second LoadHistoryTask while one is still running; onPostExecute
     * clears it.
     */
    private boolean loadingHistory = false;
    /**
     * Placeholder row that tells the user the partner is not a contact. The same object is kept
     * here so it can later be removed from messages by reference.
     */
    private DBMessage notContactMessage;

    private DBChat conversation;
    private ChatTabFragment chatSettings;
    private Button sendButton;
    private Button addContactButton;
    private LinearLayout bottomLayout;
    private LinearLayout helpdeskLayout;
    private LinearLayout helpdeskEmailLayout;
    private LinearLayout helpdeskChatLayout;
    private LinearLayout helpdeskPhoneLayout;

    /**
     * Appends an incoming message only if it belongs to this conversation. Types "4", "1" and "5"
     * must have content equal to contactId, and type "2" must have a file name equal to partnerId;
     * anything else is dropped.
     */
    private void addMessage(DBMessage message) {
        if ((message.getMsgType().equals("4") || message.getMsgType().equals("1") || message.getMsgType().equals("5"))
                && message.getContent().equals(contactId)) {
            messages.add(message);
            chatAdapter.notifyDataSetChanged();
        } else if (message.getMsgType().equals("2")
                && message.getFileName().equals(partnerId)) {
            messages.add(message);
            chatAdapter.notifyDataSetChanged();
        }
        // Runs whether or not the message was shown. It resets the chat's remark to "0" and saves
        // it; a null conversation or a database error is swallowed.
        try {
            conversation.setRemark("0");
            getHostActivity().getChatDatabase().updateChat(conversation);
        } catch (Exception ignored) {
        }

    }

    /**
     * Builds the whole screen from the configuration fields, so those fields must be set before
     * onViewCreated calls this.
     */
    private void initViews() {
        helpdeskLayout = (LinearLayout) rootView.findViewById(R.id.helpdesk_layout);

        helpdeskChatLayout = (LinearLayout) rootView.findViewById(R.id.layout_helpdesk_chat);
        helpdeskPhoneLayout = (LinearLayout) rootView.findViewById(R.id.layout_helpdesk_phone);
        helpdeskEmailLayout = (LinearLayout) rootView.findViewById(R.id.layout_helpdesk_email);
        if ("5".equals(chatType)) {//5 is helpdesk type
            helpdeskLayout.setVisibility(View.VISIBLE);
        } else {
            helpdeskLayout.setVisibility(View.GONE);
        }
        addContactButton = (Button) rootView.findViewById(R.id.btnAddContact);
        // The button greys itself and disables itself so one tap sends a single friend request.
        // The reply arrives later as "friend_send_request_res" in messageReceiver.
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addContactButton.setBackgroundResource(R.drawable.rounded_corner_grey);
                addContactButton.setEnabled(false);
                ChatCommandSender.sendFriendRequest(getActivity(), UserSession.getInstance(getActivity()).getUserId(), contactId, "");
            }
        });
        sendButton = (Button) rootView.findViewById(R.id.btnSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For group chats the stored chat record is read again on every send, and sending
                // is refused while its muted flag is false.
                if (chatType != null && chatType.equals("2")) {
                    DBChat conversation = getHostActivity().getChatDatabase().getChat(conversationId);
                    if (conversation != null && !conversation.getMuted()) {
                        Toast.makeText(getActivity(), getString(R.string.unenable_send_message), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                String content = messageInput.getText().toString().trim();
                if (AppHelper.isEmptyString(content))
                    return;
                Date noteTS = new Date();
                SimpleDateFormat lastUpdateTime1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The message is saved before it is sent so that the database row id from
                // insertMessage can travel with it as the last argument of sendTextMessage. The
                // message_res branch of messageReceiver matches incoming tag_id values against
                // message ids.
                DBMessage message = new DBMessage(null, ownerId, messageInput.getText().toString().trim(), lastUpdateTime1.format(noteTS), ownerId, contactId, partnerId, chatType, "1", "3", "", false, "", conversationId);
                long msgId = getHostActivity().getChatDatabase().insertMessage(message);
                messages.add(message);
                chatAdapter.notifyDataSetChanged();

                ChatCommandSender.sendTextMessage(getActivity(), contactId, chatType, partnerId, "1", messageInput.getText().toString(), "3", String.valueOf(msgId));
                messageInput.setText("");
            }
        });
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.llbottom);
        // The app's own welcome chat ("4") takes no replies; the others have the input bar.
        if (chatType != null && chatType.equals("4")) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        titleView = (TextView) rootView.findViewById(R.id.tbTitle);
        if (!AppHelper.isEmptyString(title)) {
            titleView.setText(title);
        }
        moreMenuView = (ActionMenuView) rootView.findViewById(R.id.amvMore);
        avatarView = (ImageView) rootView.findViewById(R.id.imgAvatar);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().onBackPressed();
            }
        });
        // Only type "2" gets the overflow menu. Choosing an item pushes a GroupInfoFragment onto
        // chatSettings, with partnerId as the group id and this fragment attached, and then passes
        // the item on to onOptionsItemSelected.
        if (chatType != null && chatType.equals("2")) {
            MenuBuilder menu = (MenuBuilder) moreMenuView.getMenu();
            menu.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
                    GroupInfoFragment fragment = new GroupInfoFragment();
                    fragment.setGroupId(partnerId);
                    fragment.setParentListener(chatSettings);
                    fragment.setChatFragment(ChatFragment.this);
                    fragment.setChatId(conversationId);
                    chatSettings.pushFragment(fragment);
                    return onOptionsItemSelected(menuItem);
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {

                }
            });
            getActivity().getMenuInflater().inflate(MenuIds.menu_chat_info, menu);
        } else if (chatType != null && chatType.equals("1")) {
            avatarView.setVisibility(View.VISIBLE);
            List<DBFriend> friends = getHostActivity().getChatDatabase().getFriends(contactId);
            String signPicUrl = "";
            String avatarUrl = "";
            if (friends.size() > 0) {
                DBFriend dbFriend = friends.get(0);
                signPicUrl = dbFriend.getSign();
                avatarUrl = dbFriend.getAvatar();
            }
            if (AppHelper.isEmptyString(signPicUrl) || signPicUrl.equals("null")) {
                if (!AppHelper.isEmptyString(avatarUrl)) {
                    AppUtils.setTextAvatar(getContext(),avatarUrl,avatarUrl,avatarView);
                } else {
                    avatarView.setVisibility(View.GONE);
                }
            } else {
                ImageUtils.loadCircularImageWithPlaceholder(getContext(),signPicUrl,avatarView, R.drawable.slide_image_avatar);
            }
        }

        messageInput = (EditText) rootView.findViewById(R.id.etMessage);
        chatListView = (ListView) rootView.findViewById(R.id.lvChat);

        chatAdapter = new MessageAdapter(getActivity(), messages);
        // The loading header is added before setAdapter because older ListView versions reject
        // headers added after an adapter is set. It is the row whose visibility at position 0
        // triggers history loading.
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.slide_chat_cell_loading, null);
        loadingView = (TextView) customView.findViewById(R.id.tvLoading);
        chatListView.addHeaderView(customView);
        chatListView.setAdapter(chatAdapter);
        pageNumber = 1;
        historyMessages.clear();
        // First page, offset 0, loaded synchronously. pageNumber then moves to 2 even when fewer
        // than 10 rows came back; in that case the first scroll load reads an empty page and sets
        // allHistoryLoaded.
        historyMessages = new ArrayList<DBMessage>(getHostActivity().getChatDatabase().queryMessagePage(10, (pageNumber - 1) * 10, conversationId));
        pageNumber++;
        sortHistoryMessages();
        messages.clear();
        messages.addAll(historyMessages);
        // For a one-to-one chat with no stored friend row, the input bar is swapped for the
        // add-contact button and the placeholder message is appended after the history.
        if (chatType != null && chatType.equals("1")) {
            List<DBFriend> friends = getHostActivity().getChatDatabase().getFriends(contactId);
            if (!AppHelper.isEmptyString(contactId) && (friends == null || friends.size() == 0)) {
                bottomLayout.setVisibility(View.GONE);
                addContactButton.setVisibility(View.VISIBLE);
                notContactMessage = new DBMessage(null, ownerId, getString(R.string.not_contact_message), "", "", ownerId, partnerId, "2", "1", "8", "", true, "", conversationId);
                messages.add(notContactMessage);
            }
        }
        chatAdapter.notifyDataSetChanged();
        // The adapter count excludes the header while ListView positions include it, so this
        // position is the last message and the list opens scrolled to the bottom.
        chatListView.setSelection(chatAdapter.getCount());


        // Follows the same steps as the send button when the keyboard's send action fires. It
        // returns false when sending is refused or the text is blank, so the keyboard keeps its
        // default handling.
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (chatType != null && chatType.equals("2")) {
                        DBChat conversation = getHostActivity().getChatDatabase().getChat(conversationId);
                        if (conversation != null && !conversation.getMuted()) {
                            Toast.makeText(getActivity(), getString(R.string.unenable_send_message), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                    String content = messageInput.getText().toString().trim();
                    if (AppHelper.isEmptyString(content))
                        return false;
                    Date noteTS = new Date();
                    SimpleDateFormat lastUpdateTime1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    DBMessage message = new DBMessage(null, ownerId, messageInput.getText().toString().trim(), lastUpdateTime1.format(noteTS), ownerId, contactId, partnerId, chatType, "1", "3", "", false, "", conversationId);
                    long messageId = getHostActivity().getChatDatabase().insertMessage(message);
                    messages.add(message);
                    chatAdapter.notifyDataSetChanged();

                    ChatCommandSender.sendTextMessage(getActivity(), contactId, chatType, partnerId, "1", messageInput.getText().toString(), "3", String.valueOf(messageId));
                    messageInput.setText("");
                    handled = true;
                }
                return handled;
            }
        });
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header sits at position 0, so reaching the top of the list starts one
                // background load, and only while more history may exist.
                if (firstVisibleItem == 0 && !allHistoryLoaded && !loadingHistory && totalItemCount > 0) {
                    loadingHistory = true;
                    LoadHistoryTask loadHistoryTask = new LoadHistoryTask();
                    AppUtils.executeTask(loadHistoryTask);
                }
            }
        });
    }

    /**
     * Orders messages by ascending database id, which is also the order they were inserted. The id
     * difference is narrowed to int before it is returned.
     */
    private void sortHistoryMessages() {
        if (historyMessages != null && historyMessages.size() > 0) {
            Comparator<DBMessage> dateComparator = new Comparator<DBMessage>() {
                @Override
                public int compare(DBMessage o1, DBMessage o2) {
                    if (o1.getId() != (o2.getId())) {
                        return (int) (o1.getId() - o2.getId());
                    }
                    return 0;
                }
            };
            Collections.sort(historyMessages, dateComparator);
        }
    }

    /**
     * Loads the next older page off the main thread and merges it in front of the current messages
     * on the main thread.
     */
    public class LoadHistoryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {
            try {
                historyMessages.clear();
                historyMessages = new ArrayList<DBMessage>(getHostActivity().getChatDatabase().queryMessagePage(10, (pageNumber - 1) * 10, conversationId));
                // A short page means the end has been reached, and pageNumber stays put. With 25
                // stored rows, pages 1 and 2 return 10 each, and page 3 returns 5 and sets
                // allHistoryLoaded.
                if (historyMessages.size() < 10) {
                    allHistoryLoaded = true;
                } else {
                    pageNumber++;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingHistory = false;
            loadingView.setVisibility(View.GONE);
            try {
                if (historyMessages.size() > 0) {
                    sortHistoryMessages();
                    // Prepends by appending the current list to the older page and then copying
                    // the result back, so the adapter keeps the same list object.
                    historyMessages.addAll(messages);
                    messages.clear();
                    messages.addAll(historyMessages);
                    // The placeholder is taken out and a new one appended so it stays the last row
                    // after the older messages are inserted ahead of it.
                    if (chatType != null && chatType.equals("1")) {
                        List<DBFriend> friends = getHostActivity().getChatDatabase().getFriends(contactId);
                        if (!AppHelper.isEmptyString(contactId) && (friends == null || friends.size() == 0)) {
                            messages.remove(notContactMessage);
                            notContactMessage = new DBMessage(null, ownerId, getString(R.string.not_contact_message), "", "", ownerId, partnerId, "2", "1", "8", "", true, "", conversationId);
                            messages.add(notContactMessage);
                        }
                    }
                    historyMessages.clear();
                    chatAdapter.notifyDataSetChanged();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode keeps the input bar above the keyboard, and the hidden state stops the
        // keyboard from opening by itself. onResume sets both flags again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        return rootView;
    }

    public void setLoading(boolean isLoading) {

    }

    public void handleEvent(HomeTabFragment event) {

    }

    public void setEnableNotify(boolean isEnableNotify) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The receiver is registered in onViewCreated. Any failure here, including a missing
            // chat record in saveLastMessage, is only printed.
            getActivity().unregisterReceiver(messageReceiver);
            if (messages.size() > 0) {
                saveLastMessage();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getHostActivity().refreshSession();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ownerId = UserSession.getInstance(getActivity()).getUserId();
        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Chat Conversation");
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("MESSAGE_LISTENER");
            getActivity().registerReceiver(messageReceiver, filter);
        } catch (Exception e) {

        }
    }

    /**
     * Handles every "MESSAGE_LISTENER" broadcast. The extras cmd, data and tag choose the action,
     * and data must parse as JSON or the whole broadcast is ignored.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String cmd = intent.getStringExtra("cmd");
                String data = intent.getStringExtra("data");
                String tag = intent.getStringExtra("tag");
                JSONObject deltaJs = new JSONObject(data);
                AppUtils.logDebug(getActivity(), "message: " + data);
                // Live and bot messages are added one at a time, skipping any whose tag is "1".
                // Offline batches below are filtered the same way.
                if (cmd.equals("message") || cmd.equals("bot_res")) {
                    if (!tag.equals("1")) {
                        try {
                            DBMessage message = JsonParser.parseMessage(data, ownerId, true);
                            addMessage(message);
                        } catch (Exception e1) {
                            Helper.logMessage(getActivity(), "CHAT", "FragmentChat Exception: " + e1.getMessage().toString());
                        }
                    }
                } else if (cmd.equals("offline_message_res") && !tag.equals("1")) {
                    List<DBMessage> messages = JsonParser.parseMessages(data, ownerId, true);
                    for (int i = 0; i < messages.size(); i++) {
                        addMessage(messages.get(i));
                    }
                } else if (cmd.equals("message_res")) {
                    // 将消息已阅状态改变
                    JSONObject res = deltaJs.getJSONObject("res");
                    String tagId = res.getString("tag_id");
                    int sysCode = deltaJs.getInt("sys_code_id");
                    final boolean isHasRead = sysCode == 8060;
                    // Searches from the newest message backwards for the id given in tag_id. A
                    // sys_code_id of 8060 marks it read and any other code marks it unread.
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        if (messages.get(i).getId() == Long.parseLong(tagId)) {
                            messages.get(i).setRead(isHasRead);
                            break;
                        }
                    }
                } else if (cmd.equals("friend_send_request_res")) {
                    // Only code 8014 counts as accepted. The input bar comes back, the button and
                    // placeholder go away, and a friend row is stored if none exists, so later
                    // loads see the contact.
                    if (deltaJs.getInt("code") == 8014) {
                        Toast.makeText(getActivity(), getString(R.string.add_friend_successfully), Toast.LENGTH_SHORT).show();
                        bottomLayout.setVisibility(View.VISIBLE);
                        addContactButton.setVisibility(View.GONE);
                        messages.remove(notContactMessage);
                        chatAdapter.notifyDataSetChanged();
                        if (chatType != null && chatType.equals("1")) {
                            List<DBFriend> friends = getHostActivity().getChatDatabase().getFriends(contactId);
                            if (!AppHelper.isEmptyString(contactId) && (friends == null || friends.size() == 0)) {
                                DBFriend dbFriend = new DBFriend(null, ownerId, contactId, title, title, "", "", "", "", "", "", "", "", "", "", "");
                                getHostActivity().getChatDatabase().insertFriend(dbFriend);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setConversation(DBChat conversation) {
        this.conversation = conversation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setChatSettings(ChatTabFragment chatSettings) {
        this.chatSettings = chatSettings;
    }

    /**
     * Copies the last message's sender into the chat's last-sender field and its receiver id into
     * the draft field, and resets the remark to "0". The caller must make sure messages is not
     * empty.
     */
    public void saveLastMessage() {
        DBChat chat = getHostActivity().getChatDatabase().getChat(conversationId);
        chat.setLastSender(messages.get(messages.size() - 1).getSenderId());
        chat.setDraft(messages.get(messages.size() - 1).getReceiverId());
        chat.setRemark("0");
        getHostActivity().getChatDatabase().updateChat(chat);
    }

    /**
     * Fills the same fields as the setters, so a fragment built here needs only the conversation
     * record and chatSettings set afterwards.
     */
    public ChatFragment(long conversationId, String chatType, String partnerId, String contactId, String title) {
        this.partnerId = partnerId;
        this.chatType = chatType;
        this.contactId = contactId;
        this.conversationId = conversationId;
        this.title = title;
    }
    public ChatFragment() {
    }

    private View rootView;
}
