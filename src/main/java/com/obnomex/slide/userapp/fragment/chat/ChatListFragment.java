/*
 * Shows the locally stored chats of type "db_chat" in a list and reloads them from the host
 * activity's chat database on a background task when the fragment resumes, when a chat broadcast
 * arrives and after a chat is deleted. onCreateView keeps the root view, and onViewCreated reads
 * the user id, binds the views and registers messageReceiver for "MESSAGE_LISTENER", which
 * onDestroy unregisters. onResume sets the title and calls loadWelcomeMessage, which may write a
 * welcome chat and message for the user before calling loadChats. A row tap opens a ChatFragment
 * through the ChatTabFragment given to setChatListener, and a long press deletes the chat after
 * confirmation.
 */
package com.obnomex.slide.userapp.fragment.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.res.MenuIds;
import app.R;
import app.base.PasswordVerifyFragment;
import app.config.AppConfig;

import com.obnomex.slide.userapp.fragment.chat.adapter.ChatListAdapter;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBChat;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBMessage;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.helper.UserSession;
import com.fenroren.util.log.helper.Helper;
import pasca.common.lib.helper.AppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatListFragment extends PasswordVerifyFragment {
    private ListView listView;
    private TextView titleView;
    private Toolbar toolbar;
    private ActionMenuView moreMenu;
    private ChatListAdapter chatAdapter;
    /**
     * Shared with chatAdapter by reference, since initViews passes this instance in, so loadChats
     * clears and refills it in place; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<DBChat> chatList = new ArrayList<>();
    /**
     * Must be set through setChatListener before a row tap or a menu selection, because both call
     * it without a null check.
     */
    private ChatTabFragment chatListener;
    public String userId;
    private View rootView;

    public ChatListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        // Kept in a field because initViews finds every view through rootView rather than through
        // getView().
        rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException;
        // registration in onViewCreated can fail silently, so the error is swallowed here.
        try {
            getActivity().unregisterReceiver(messageReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every appVariant from 6 to 15 shows the notifications title and every other variant
        // shows the chat title. The same ten-value check is repeated in messageReceiver and
        // initViews, so a change to it must be made in all three places.
        if (AppConfig.appVariant == 7 ||
                AppConfig.appVariant == 8 ||
                AppConfig.appVariant == 10 ||
                AppConfig.appVariant == 6 ||
                AppConfig.appVariant == 11 ||
                AppConfig.appVariant == 12 ||
                AppConfig.appVariant == 13 ||
                AppConfig.appVariant == 14 ||
                AppConfig.appVariant == 15 ||
                AppConfig.appVariant == 9)
            titleView.setText(getString(R.string.notifications)
            );
        else
            titleView.setText(getString(R.string.Chat)
            );

        // Runs on every resume. The welcome chat is written only while the user's preference flag
        // is set, but its onPostExecute reloads the chat list each time.
        loadWelcomeMessage();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // If the session lookup throws, the error is only printed and userId stays null, which
            // is then passed to the preference flag calls in loadWelcomeMessage.
            userId = UserSession.getInstance(getActivity()).getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views are bound before the receiver is registered, so titleView and chatAdapter already
        // exist when a broadcast sets the title or calls loadChats.
        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Chat List");

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("MESSAGE_LISTENER");
            // From API 33 a receiver registered at runtime must state whether it is exported;
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, and older versions use
            // the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getActivity().registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.getActivity().registerReceiver(messageReceiver, filter);
            }
        } catch (Exception e) {

        }
    }

    public void setChatListener(ChatTabFragment listener) {
        this.chatListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "cmd" is ignored. A missing "tag" counts as not "1".
            String cmd = intent.getStringExtra("cmd");
            intent.getStringExtra("data");
            String tag = intent.getStringExtra("tag");
            if (cmd == null) {
                return;
            }

            // Only these three commands reload the list, and only when tag is not "1"; for
            // example, cmd "message" with tag "1" changes nothing.
            if (cmd.equals("message") || cmd.equals("offline_message_res") || cmd.equals("bot_res")){
                if (!"1".equals(tag)){
                    try {
                        loadChats();
                    } catch (Exception e) {
                        Helper.logMessage(getActivity(), "CHAT", "FragmentChatList Exception: " + e.getMessage().toString());
                    }
                }
            } else if (cmd.equals("connecting")) {
                // "connecting" replaces the title until a "success" broadcast restores it with the
                // same appType rule as onResume.
                titleView.setText(getString(R.string.connecting));
            } else if (cmd.equals("success")) {
                if (AppConfig.appVariant == 7 ||
                        AppConfig.appVariant == 8 ||
                        AppConfig.appVariant == 10 ||
                        AppConfig.appVariant == 6 ||
                        AppConfig.appVariant == 11 ||
                        AppConfig.appVariant == 12 ||
                        AppConfig.appVariant == 13 ||
                        AppConfig.appVariant == 14 ||
                        AppConfig.appVariant == 15 ||
                        AppConfig.appVariant == 9)
                    titleView.setText(getString(R.string.notifications)
                    );
                else
                    titleView.setText(getString(R.string.Chat)
                    );

            }
        }
    };

    /* Init views */
    private void initViews() {
        // The adapter is bound to the empty chatList at once, so the list shows no rows until the
        // first loadChats finishes.
        listView = (ListView) rootView.findViewById(R.id.lvChatList);
        chatAdapter = new ChatListAdapter(getActivity(), chatList);
        listView.setAdapter(chatAdapter);

        titleView = (TextView) rootView.findViewById(R.id.tbTitle);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        moreMenu = (ActionMenuView) rootView.findViewById(R.id.amvMore);
        // For variants 6 to 15 the overflow menu is hidden, but it is still inflated and wired
        // below.
        if (AppConfig.appVariant == 7 ||
                AppConfig.appVariant == 8 ||
                AppConfig.appVariant == 10 ||
                AppConfig.appVariant == 6 ||
                AppConfig.appVariant == 11 ||
                AppConfig.appVariant == 12 ||
                AppConfig.appVariant == 13 ||
                AppConfig.appVariant == 14 ||
                AppConfig.appVariant == 15 ||
                AppConfig.appVariant == 9)
            moreMenu.setVisibility(View.GONE);

        /* ListView events */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes chatList directly, which matches the rows shown because the
                // adapter was built on that same list.
                DBChat chat = chatList.get(position);
                // The remark is set to "0" and saved before the chat opens; loadWelcomeMessage
                // sets it to "1" when it refreshes the welcome chat.
                chat.setRemark("0");
                getHostActivity().getChatDatabase().updateChat(chat);

                // The new ChatFragment receives the row's id, title, chat id, last message and
                // last time, plus the whole DBChat through setConversation.
                ChatFragment chatFrag = new ChatFragment(chat.getId(), chat.getTitle(), chat.getChatId(), chat.getLastMessage(), chat.getLastTime());
                chatFrag.setChatSettings(chatListener);
                chatFrag.setConversation(chat);
                // A title of "5" turns notify on and a title of "4" turns loading on; any other
                // title turns both off.
                if(chat.getTitle().equals("5")) {
                    chatFrag.setEnableNotify(true);
                }else{
                    chatFrag.setEnableNotify(false);
                }
                if(chat.getTitle().equals("4")) {
                    chatFrag.setLoading(true);
                }else{
                    chatFrag.setLoading(false);
                }
                // The chat screen is pushed onto the ChatTabFragment's stack rather than replacing
                // this fragment.
                chatListener.pushFragment(chatFrag);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final DBChat selectedChat = chatList.get(position);
                AppHelper.showConfirmDialogWithCancel(getActivity(), getString(R.string.operation), getString(R.string.confirm_delete_chat), new AppHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The chat is captured at long press, so a reload of chatList before
                        // confirm does not change which chat is deleted; the list is then reloaded
                        // (a reload may have replaced the captured row object).
                        getHostActivity().getChatDatabase().deleteChatByKey(selectedChat.getId(), "db_chat");
                        loadChats();
                    }
                }, new AppHelper.CancelCallback() {
                    @Override
                    public void onCancel() {

                    }
                });

                // Returning true consumes the long press, so a normal item click is not also
                // delivered for it.
                return true;
            }
        });

        /* More pattern init & events */
        android.support.v7.view.menu.MenuBuilder menuHpl = (android.support.v7.view.menu.MenuBuilder) moreMenu.getMenu();
        menuHpl.setCallback(new android.support.v7.view.menu.MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(android.support.v7.view.menu.MenuBuilder menu, MenuItem item) {
                // Any selected item fires the create-chat broadcast and resets the tab's fragment
                // stack before the item is passed to onOptionsItemSelected.
                AppUtils.trackEvent(getActivity(), "Users", "Create New Chat", "");

                Intent Intent = new Intent("GO_TO_CONTACT_TRIGGERED");
                chatListener.getActivity().sendBroadcast(Intent);
                chatListener.initFragmentStack();


                return onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(android.support.v7.view.menu.MenuBuilder menu) {

            }
        });
        // Inflated after the callback is set, into the ActionMenuView's own MenuBuilder, so the
        // items that appear are the ones handled above.
        getActivity().getMenuInflater().inflate(MenuIds.menu_chat_list, menuHpl);

    }

    /**
     * The background fill goes to its own list; onPostExecute clears the adapter's list, adds it
     * and notifies the adapter on the UI thread, so reloads don't duplicate rows. A null or empty
     * result leaves the list empty.
     */
    private void loadChats() {
        // Each call gets its own list, written only on the background thread and read only in
        // onPostExecute, so overlapping reloads never fill the same list.
        final List<DBChat> loaded = new ArrayList<>();
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // If the query throws, the error is printed and loaded stays empty, so
                    // onPostExecute then clears the visible list.
                    List<DBChat> chats = getHostActivity().getChatDatabase().queryChatsByType("db_chat");

                    if (chats != null && chats.size() > 0) {
                        loaded.addAll(chats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {
                    chatList.clear();
                    chatList.addAll(loaded);
                    chatAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (chatList == null) {
                    chatList = new ArrayList<DBChat>();
                }
            }
        });
    }

    /**
     * While the preference flag for userId is set, writes or refreshes a welcome chat and adds a
     * welcome message on a background task, then clears the flag; onPostExecute reloads the list
     * whether or not anything was written.
     */
    private void loadWelcomeMessage() {
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The flag is cleared only after every step below succeeds, so an exception
                    // leaves it set and the welcome is tried again on the next resume.
                    if (AppPreferences.getInstance(getActivity()).getFlag(userId)) {
                        String title = getString(R.string.chat_welcome_hi);
                        String message = getString(R.string.chat_welcome);

                        if (!AppPreferences.getInstance(getActivity()).isDefaultLanguage()) {
                            title = TextTranslator.getInstance(getActivity()).translate(title);
                            message = TextTranslator.getInstance(getActivity()).translate(message);
                        }

                        // For example, the title "Hi", the display name "User1" and the message
                        // "Welcome" give "Hi User1! Welcome".
                        message = title + " " + UserSession.getInstance(getActivity()).getDisplayName() + "! " + message;

                        String timeStamp = AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                        // Only the first chat of type "4" is reused; when there is none, a new
                        // chat is inserted whose type and title depend on appVariant.
                        List<DBChat> chatss = getHostActivity().getChatDatabase().getChatsByType("4");

                        DBChat chat = null;
                        if (chatss.size() == 0) {
                            // Variants 1, 2 and 3 differ only in the fixed title string. Variant 7
                            // and the fallback also swap in the chat_welcome_cashnow text, with
                            // the fallback formatting app_name into it, and they store the types
                            // "6" and "7".
                            if (AppConfig.appVariant == 1) {
                                chat = new DBChat(null, "", "4", userId, "", getString(R.string.app_name), message, timeStamp, "", "1", true);
                                getHostActivity().getChatDatabase().insertChat(chat);

                            } else if (AppConfig.appVariant == 2) {
                                chat = new DBChat(null, "", "4", userId, "", "PNB", message, timeStamp, "", "1", true);
                                getHostActivity().getChatDatabase().insertChat(chat);

                            }else if (AppConfig.appVariant == 3) {
                                chat = new DBChat(null, "", "4", userId, "", "BNI", message, timeStamp, "", "1", true);
                                getHostActivity().getChatDatabase().insertChat(chat);

                            }else if (AppConfig.appVariant == 7) {
                                // The greeting is rebuilt from the resource, so the translated
                                // message from above is replaced here while the translated title
                                // is kept.
                                message=getString(R.string.chat_welcome_cashnow);
                                message = title + " " + UserSession.getInstance(getActivity()).getDisplayName() + "! " + message;

                                chat = new DBChat(null, "", "6", userId,
                                        "",
                                        "CashNow",
                                        message, timeStamp, "", "1", true);
                                getHostActivity().getChatDatabase().insertChat(chat);

                            } else {

                                message=String.format(getString(R.string.chat_welcome_cashnow),getString(R.string.app_name));
                                message = title + " " + UserSession.getInstance(getActivity()).getDisplayName() + "! " + message;
                                chat = new DBChat(null, "", "7", userId,
                                        "",
                                        getString(R.string.app_name),
                                        message, timeStamp, "", "1", true);
                                getHostActivity().getChatDatabase().insertChat(chat);

                            }

                        } else {
                            // Refreshes the first matching chat: the message text goes to
                            // setLastSender, the timestamp to setDraft, and the remark becomes
                            // "1", which a row tap resets to "0".
                            chat = chatss.get(0);
                            chat.setLastSender(message);
                            chat.setDraft(timeStamp);
                            chat.setRemark("1");
                            getHostActivity().getChatDatabase().updateChat(chat);
                        }
                        DBMessage chatMsg;
                        // The message type field is "6" for variant 7 and "4" for every other
                        // variant, and chat.getId() links the message to the chat chosen or
                        // inserted above.
                        if (AppConfig.appVariant == 7) {

                            chatMsg = new DBMessage(
                                    null,
                                    userId,
                                    message,
                                    timeStamp,
                                    "",
                                    userId,
                                    "",
                                    "6",
                                    "1",
                                    "3",
                                    "",
                                    true,
                                    "",
                                    chat.getId());
                            getHostActivity().getChatDatabase().insertMessage(chatMsg);
                        } else {

                            chatMsg = new DBMessage(
                                    null,
                                    userId,
                                    message,
                                    timeStamp,
                                    "",
                                    userId,
                                    "",
                                    "4",
                                    "1",
                                    "3",
                                    "",
                                    true,
                                    "",
                                    chat.getId());
                            getHostActivity().getChatDatabase().insertMessage(chatMsg);
                        }
                        // Cleared last, so the welcome is written once for each user id for as
                        // long as the flag stays false.
                        AppPreferences.getInstance(getActivity()).setFlag(userId, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // Reloads after the welcome write, so a newly inserted or refreshed welcome
                    // chat appears in the list.
                    loadChats();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
