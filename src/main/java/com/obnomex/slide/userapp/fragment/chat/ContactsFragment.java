/*
 * Shows the user's friends as a sectioned, alphabetised list. Tapping a friend either opens a
 * one-to-one chat or, in create-group mode, stars the friend so a group-creation command can be
 * sent. requestData(102) starts FriendListRequest, and a 3306 status starts a DataLoader on the
 * single-thread executor. That loader fills contacts, rewrites the friend table in the chat
 * database, caches a recipient list and then calls refreshSortedContacts to assign section keys
 * and sort. Two broadcast receivers, registered in onViewCreated and unregistered in
 * onDestroyView, update the new-friend badge, reload the list or open a newly created group.
 * Opening any chat goes through openChat on the host, so setHost must be called before clicks, and
 * setCreateGroupMode must be set before the view is created.
 */
package com.obnomex.slide.userapp.fragment.chat;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.R;
import app.res.BaseFragment;
import app.broadcast.ChatCommandSender;
import app.dialog.StringFlagListener;

import com.readystatesoftware.viewbadger.BadgeView;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.fragment.chat.adapter.FriendSectionAdapter;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBChat;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.AppUtils.DataLoader;
import com.obnomex.slide.userapp.helper.JsonParser;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.friend.Friend;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.model.recipientlist.Recipient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class ContactsFragment extends BaseFragment {

    private LinearLayout newFriendLayout, helpDeskLayout, titleLayout;
    private ListView contactList;
    private EditText groupNameEdit;
    /**
     * dialogText is handed to the side bar to show the letter being touched; newFriendCount is
     * both a visible row element and the target the badge is drawn on.
     */
    private TextView promptText, dialogText, friendHeader, titleText, titleCatalog, newFriendCount, syncText;
    private ImageView helpDeskImage;
    private ContactsSideBar sideBar;
    private FloatingActionButton addButton;
    private BadgeView newFriendBadge;
    private CoordinatorLayout coordinatorLayout;

    private Toolbar toolbar;
    private ActionMenuView actionMenuView;

    private ArrayList<DBFriend> contacts;
    private FriendSectionAdapter contactAdapter;

    /**
     * Shown when the friend-list request starts and hidden when its response arrives; the chat
     * receiver also shows it briefly while parsing.
     */
    public LoadingCompound loadingView;

    private View rootView;

    private ContactTabFragment host;
    private DataLoader friendListTask, profileTask;
    /**
     * Read from UserSession in onViewCreated; it is stamped on chat rows this screen inserts, and
     * group creation refuses a selection equal to it.
     */
    public String currentUserId;
    /**
     * Comma-joined getName values of the starred contacts, rebuilt from null on each press of the
     * create-group menu item, for example "a,b" when two friends are starred.
     */
    public String selectedFriendIds;

    /**
     * A single thread, so friend-list loads queue and run one at a time; onDestroy shuts it down
     * and onCreate builds a new one when the fragment is reused.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Read once by initViews, so it picks between normal mode (tap opens a chat, add button, sync
     * text) and group mode (tap toggles a star, group menu, name field).
     */
    private boolean isCreateGroupMode = false;

    /**
     * Gives every contact a section key and sorts the list by DBFriend's own ordering, then
     * refreshes the adapter. The work is posted to the main thread because the adapter reads the
     * same list there.
     */
    private void refreshSortedContacts() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < contacts.size(); i++) {
                        // The key is the upper-cased first character of getAvatar: "kite" gives
                        // "K", while "42abc" or an initial such as "é" (which becomes "É") fails
                        // [A-Z] and gets "#". An empty value throws here; the catch logs it and
                        // the sort and refresh are skipped.
                        String pingying = contacts.get(i).getAvatar().substring(0, 1).toUpperCase();
                        String pattern = "[A-Z]";
                        if (pingying.matches(pattern)) {
                            contacts.get(i).setPinyin(pingying.toUpperCase());
                        } else {
                            contacts.get(i).setPinyin("#");
                        }
                    }
                    Collections.sort(contacts);
                    if (contactAdapter != null) contactAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    AppUtils.logError(getActivity(), e);
                }
            }
        });
    }

    /**
     * Binds every view from rootView and wires all listeners. It needs rootView from onCreateView,
     * and onViewCreated calls it only after currentUserId is read; isCreateGroupMode must already
     * be final for this instance.
     */
    private void initViews() {

        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        promptText = (TextView) rootView.findViewById(R.id.tvPrompt);
        friendHeader = (TextView) rootView.findViewById(R.id.tvFriendHeader);
        groupNameEdit = (EditText) rootView.findViewById(R.id.edtName);
        newFriendLayout = (LinearLayout) rootView.findViewById(R.id.llNewFriend);
        helpDeskLayout = (LinearLayout) rootView.findViewById(R.id.llHelpDesk);
        newFriendCount = (TextView) rootView.findViewById(R.id.tvNewFriendCount);
        helpDeskImage = (ImageView) rootView.findViewById(R.id.imgHelpDesk);
        sideBar = (ContactsSideBar) rootView.findViewById(R.id.sbContacts);
        dialogText = (TextView) rootView.findViewById(R.id.tvDialog);
        contactList = (ListView) rootView.findViewById(R.id.lvContacts);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        titleCatalog = (TextView) rootView.findViewById(R.id.title_layout_catalog);
        titleText = (TextView) rootView.findViewById(R.id.tbTitle);
        syncText = (TextView) rootView.findViewById(R.id.tbSync);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.fabAdd);

        // Asks the host activity for READ_CONTACTS before building the last-sync message.
        syncText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHostActivity().requestPermissions(Arrays.asList(Manifest.permission.READ_CONTACTS), new StringFlagListener() {
                    @Override
                    public void onStringFlag(String flag, boolean val) {
                        if (val) {
                            String lastSync, msg, dateformat = null;
                            try {
                                // The stored last-sync time must be in yyyy-MM-dd HH:mm:ss form. A
                                // missing or unparsable value lands in the empty catch and leaves
                                // dateformat null, which selects the plain sync_msg text instead
                                // of sync_msg_custom.
                                lastSync = UserSession.getInstance(getActivity()).getLastSync();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date dt = sdf.parse(lastSync);

                                dateformat = AppUtils.formatDate(dt, "EEE, dd MMM yyyy '@' HH:mm aa");
                            } catch (Exception e) {
                            }
                            if (dateformat != null) {
                                msg = String.format(getString(R.string.sync_msg_custom), dateformat);
                            } else {
                                msg = getString(R.string.sync_msg);
                            }
                        }
                    }

                    @Override
                    public void onDone() {
                        // Completion is handled as a grant, so the same message path runs.
                        onStringFlag(null, true);
                    }
                });
            }
        });

        // The badge draws over the newFriendCount view and is coloured red with white text before
        // its visibility is decided below.
        newFriendBadge = new BadgeView(getActivity(), newFriendCount);
        newFriendBadge.setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.Red));
        newFriendBadge.setTextColor(Color.WHITE);

        // The count comes from the host activity; zero hides both the row element and the badge,
        // otherwise the number is shown centred.
        if (this.getHostActivity().newFriendCount == 0) {
            newFriendCount.setVisibility(View.GONE);
            newFriendBadge.hide();
        } else {
            newFriendCount.setVisibility(View.VISIBLE);

            newFriendBadge.setText(this.getHostActivity().newFriendCount + "");
            newFriendBadge.setBadgePosition(BadgeView.POSITION_CENTER);
            newFriendBadge.show();
        }

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        actionMenuView = (ActionMenuView) rootView.findViewById(R.id.amvMore);

        // Hides the count locally before pushing the new-friend screen, whose friend events go to
        // the host.
        newFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFriendCount.setVisibility(View.GONE);
                NewFriendFragment fragment = new NewFriendFragment();
                fragment.setFriendListener(host);
                host.pushFragment(fragment);
            }
        });

        // Help-desk chats are stored with type "5". The first stored one is reused; otherwise a
        // row with an empty channel id, no friend id and the help-desk name is inserted, and its
        // new database id is what openChat receives.
        helpDeskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DBChat> chatList = getHostActivity().getChatDatabase().getChatsByType("5");

                long dbChannelId = 0;
                String type = "5", channelId = "", friendId = "", chatName = getString(R.string.slide_helpdesk);

                if (chatList.size() == 0) {
                    DBChat chat = new DBChat(null, channelId, type, currentUserId, "",
                            chatName, "", "", "", "0", true);
                    dbChannelId = getHostActivity().getChatDatabase().insertChat(chat);
                } else {
                    dbChannelId = chatList.get(0).getId();
                }

                openChat(dbChannelId, type, channelId, friendId, chatName);
            }
        });

        // Item presses in group mode reach the MenuBuilder callback set below rather than the
        // fragment's options menu.
        final MenuBuilder menu = (MenuBuilder) actionMenuView.getMenu();

        // Normal mode shows the floating button and sync text and hides the group menu; the button
        // opens a bottom sheet with two actions.
        if (!isCreateGroupMode) {
            addButton.setVisibility(View.VISIBLE);
            syncText.setVisibility(View.VISIBLE);
            actionMenuView.setVisibility(View.GONE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomSheet.Builder builder = new BottomSheet.Builder(getActivity());
                    builder.sheet(R.menu.menu_contact_more_list);
                    builder.listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // menu_add pushes AddFriendFragment with the host as its listener.
                            // menu_create_group pushes a new instance of this fragment in group
                            // mode, given the host before it is pushed so that its own openChat
                            // can reach the stack.
                            if (i == R.id.menu_add) {
                                AddFriendFragment fragment = new AddFriendFragment();
                                fragment.onCountryClick(host);
                                host.pushFragment(fragment);
                            } else if (i == R.id.menu_create_group) {
                                ContactsFragment fragment = new ContactsFragment();
                                fragment.setCreateGroupMode(true);
                                fragment.setHost(host);
                                host.pushFragment(fragment);
                            }
                        }
                    });
                    builder.show();
                }
            });
        } else {
            // Group mode swaps the floating button and sync text for the action menu whose
            // callback creates the group.
            syncText.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            actionMenuView.setVisibility(View.VISIBLE);
            menu.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                    // A blank trimmed name stops here with a toast and returns false, leaving the
                    // stars untouched.
                    String selectedName = groupNameEdit.getText().toString().trim();

                    if(AppHelper.isEmptyString(selectedName)) {
                        Toast.makeText(getActivity(), getString(R.string.please_input_group_name), Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // Called from the menu callback on the main thread, runOnUiThread runs this at
                    // once, so selectedFriendIds is complete before the check below. Starred
                    // contacts are joined by getName and their stars cleared, so the stars are
                    // gone even if the check then rejects the selection.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectedFriendIds = null;
                            for (int i = 0; i < contacts.size(); i++) {
                                if (contacts.get(i).getStarred()) {
                                    if (AppHelper.isEmptyString(selectedFriendIds)) {
                                        selectedFriendIds = contacts.get(i).getName();
                                    } else {
                                        selectedFriendIds = selectedFriendIds + "," + contacts.get(i).getName();
                                    }
                                    contacts.get(i).setStarred(false);
                                }
                            }
                            if (contactAdapter != null) contactAdapter.notifyDataSetChanged();
                        }
                    });

                    // The command goes out only when something is selected and the joined value is
                    // not the current user's own id. The server's create_group_res reply is
                    // handled by chatMessageReceiver, which stores the group and opens it.
                    if (!TextUtils.isEmpty(selectedFriendIds) && !selectedFriendIds.equals(currentUserId)) {

                        ChatCommandSender.sendCreateGroup(getActivity(), selectedName, "", "", selectedFriendIds);

                        // After sending, the item is passed on to the fragment's
                        // onOptionsItemSelected and its result is returned to the menu.
                        return ContactsFragment.this.onOptionsItemSelected(item);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.select_one_friend), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {

                }
            });
            // The menu is inflated only after the callback is in place, then its icons are tinted
            // through AppUtils.
            getActivity().getMenuInflater().inflate(R.menu.menu_create_group, menu);
            AppUtils.tintMenuIcons(menu, getActivity());
        }

        // Group mode retitles the screen, hides the help-desk and new-friend rows, shows the
        // group-name field and makes the navigation icon go back through the host activity.
        if (isCreateGroupMode) {
            titleText.setText(getString(R.string.create_group));
            helpDeskLayout.setVisibility(View.GONE);
            newFriendLayout.setVisibility(View.GONE);
            groupNameEdit.setVisibility(View.VISIBLE);
            friendHeader.setText(getString(R.string.add_group_members));
            toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHostActivity().onBackPressed();
                }
            });
        } else {
            titleText.setText(getString(R.string.contact));
            setCreateGroupMode(false);
            groupNameEdit.setVisibility(View.GONE);
            friendHeader.setText(getString(R.string.slide_friends));
            newFriendLayout.setVisibility(View.VISIBLE);
            helpDeskLayout.setVisibility(View.VISIBLE);
        }

        // Touching a letter scrolls the list to that section's first position; -1 from the adapter
        // means no contact has that key. Before the first load contactAdapter is null, and the
        // resulting exception is caught and logged.
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new ContactsSideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                try {
                    int sectionPosition = contactAdapter.getPositionForSection(s.charAt(0));
                    if (sectionPosition != -1) {
                        contactList.smoothScrollToPositionFromTop(sectionPosition, 0);
                    }
                } catch (Exception e) {
                    AppUtils.logError(getActivity(), e);
                }
            }

        });

        // position is used directly as an index into contacts, with no header offset.
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!isCreateGroupMode) {
                    // Normal mode opens a one-to-one chat of type "1", keyed by the friend's
                    // getName. It inserts a chat row when the database has none for that friend
                    // and otherwise reuses the first match's id.
                    DBFriend friend = contacts.get(position);
                    long dbChannelId = 0;
                    List<DBChat> chatList = getHostActivity().getChatDatabase().getChatsByFriendId(friend.getName());

                    if (chatList.size() == 0) {
                        DBChat chat = new DBChat(null, "", "1", currentUserId, friend.getName(),
                                friend.getAvatar(), "", "", friend.getSign(), "0", true);
                        dbChannelId = getHostActivity().getChatDatabase().insertChat(chat);
                    } else {
                        dbChannelId = chatList.get(0).getId();
                    }

                    openChat(dbChannelId, "1", "", friend.getName(), friend.getAvatar());
                } else {
                    try {
                        // Group mode only flips the star; the starred flags are what the
                        // create-group menu reads later.
                        if (contacts.get(position).getStarred()) {
                            contacts.get(position).setStarred(false);
                        } else {
                            contacts.get(position).setStarred(true);
                        }
                        if (contactAdapter != null) {
                            contactAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }

            }
        });
    }

    /**
     * Keeps the keyboard hidden on entry and pans instead of resizing when it opens; all view
     * wiring waits for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rootView = inflater.inflate(R.layout.fragment_chat_contacts, container, false);
        return rootView;
    }

    /**
     * Cancels any loader still held and unregisters both receivers from onViewCreated. If the
     * first unregister throws, for example because registration had failed, the second is skipped
     * and the error is logged.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (profileTask != null) profileTask.cancel();
        if (friendListTask != null) friendListTask.cancel();

        try {
            getActivity().unregisterReceiver(chatMessageReceiver);
            getActivity().unregisterReceiver(matchContactReceiver);
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contacts root is kept by the FragmentProvider and added again after onDestroy.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * shutdownNow interrupts a running friend-list task and drops queued ones; a later onCreate on
     * the same instance replaces the executor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * The user id is read before initViews because chat rows created by the listeners carry it; a
     * failure only prints the trace and leaves it null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            currentUserId = UserSession.getInstance(getActivity()).getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();

        AppUtils.trackScreen(getActivity(), "Screen: Friends");

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("MESSAGE_LISTENER");
            getActivity().registerReceiver(chatMessageReceiver, filter);

            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("match_contact");
            getActivity().registerReceiver(matchContactReceiver, filter2);
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

        // The friend list is requested every time the view is created, after the receivers are
        // registered, so replies and match broadcasts are not missed.
        requestData(102);

        refresh();
    }

    /**
     * Reads cmd, data (JSON text) and tag extras. A null cmd, or a null tag on a message command,
     * throws into the outer catch. Data that fails to parse leaves data null, and create_group_res
     * then also throws there; the outer catch hides loading and logs.
     */
    private final BroadcastReceiver chatMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strCMD = intent.getStringExtra("cmd");
            String strData = intent.getStringExtra("data");
            String type = intent.getStringExtra("tag");

            loadingView.showLoading();
            try {
                JSONObject data = null;

                Log.i(getResources().getString(R.string.onreceivefri), strCMD);

                try {
                    data = new JSONObject(strData);
                } catch (Exception e) {

                    AppUtils.logError(getActivity(), e);
                }
                loadingView.hideLoading();

                if (strCMD.equals("create_group_res")) {
                    // Only code 8040 stores the group. The stored chat row has type "2", the
                    // server's id, name and avatar, and the current time formatted as yyyy-MM-dd
                    // HH:mm:ss, and the group is then opened.
                    if (data.getInt("code") == 8040) {

                        JSONObject result = data.getJSONObject("res");
                        long dbChannelId = 0;
                        String channelId = result.getString("id");
                        String chatName = result.getString("name");
                        String avatar = result.getString("avatar");
                        String friendId = "", channelType = "2";

                        DBChat chat = new DBChat(null, channelId, channelType, currentUserId, friendId,
                                chatName, "", AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), avatar, "0", true);
                        dbChannelId = getHostActivity().getChatDatabase().insertChat(chat);

                        openChat(dbChannelId, channelType, channelId, friendId, chatName);
                    }
                } else if (strCMD.equals("message") || strCMD.equals("offline_message_res")) {
                    // Tag "1" re-shows the badge with the host's current count when it is
                    // positive, and leaves it as is otherwise; tag "2" reloads the friend list
                    // from the server.
                    if (type.equals("1")) {
                        if (getHostActivity().newFriendCount > 0) {
                            newFriendCount.setVisibility(View.VISIBLE);
                            newFriendBadge.setText(getHostActivity().newFriendCount + "");
                            newFriendBadge.setBadgePosition(BadgeView.POSITION_CENTER);
                            newFriendBadge.show();
                        }
                    } else if (type.equals("2")) {
                        // refresh friend list
                        requestData(102);
                    }
                }
            } catch (Exception e) {
                loadingView.hideLoading();
                AppUtils.logError(getActivity(), e);
            }

        }
    };

    /**
     * Acts only on intents carrying is_finish: true hides the prompt and reloads friends, and
     * false shows the prompt. ProfileRequest's failure broadcast carries is_failed without
     * is_finish, so it is ignored here.
     */
    private final BroadcastReceiver matchContactReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("is_finish")) {
                Boolean isFinish = intent.getBooleanExtra("is_finish", false);

                if (isFinish) {
                    promptText.setVisibility(View.GONE);
                    requestData(102);
                } else {
                    promptText.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Code 102 loads the friend list and code 101 loads the profile; any other code does nothing.
     * Each call builds and runs a new request with the session's auth headers.
     */
    public void requestData(int requestCode) {
        if (requestCode == 102) {
            ApiRequest request = new FriendListRequest();
            request.init(getApiConfig().getMyFriendsUrl(), null);
            request.setContext(getActivity());
            // The friend list is cached under "getFriendList" with lifetime 31536000, the same
            // value used later for the recipient cache.
            request.setCache(getActivity(), true, "getFriendList", 31536000);
            // The kept list shows at once; the server's list (new friends) follows.
            request.setRefreshAfterCache(true);
            request.setShowProgress(true);
            request.setMethod("POST");
            request.setHeaders(AppUtils.getAuthHeaders(getActivity()));
            request.execute();
        } else if (requestCode == 101) {

            // The profile request passes the host activity to init, uses GET and caches under
            // "getProfile" with lifetime 15.
            ApiRequest request = new ProfileRequest();
            request.init(getApiConfig().getProfileUrl(), getHostActivity());
            request.setMethod("get");
            request.setContext(getActivity());
            request.setCache(getActivity(), true, "getProfile", 15);
            request.setHeaders(AppUtils.getAuthHeaders(getActivity()));
            request.execute();
        }
    }

    /**
     * Stores the profile once AppUtils.checkResponse accepts the response; a rejected response
     * returns before anything is saved.
     */
    public class ProfileRequest extends ApiRequest {


        @Override
        protected void onResponse(ApiResponse response) {
            if (!AppUtils.checkResponse(response, getActivity(), ContactsFragment.this))
                return;

            try {
                Gson gson = new GsonBuilder().create();
                // parsed only to make sure the response is a valid profile
                ProfileItem profile = gson.fromJson(response.body, ProfileItem.class);
                // Clears the session's profile and then hands the raw body to the host activity's
                // saveProfileJson.
                UserSession.getInstance(getActivity()).setProfile(null);
                ContactsFragment.this.getHostActivity().saveProfileJson(response.body, getActivity());
            } catch (Exception e) {
                // Any parse or save failure is reported as a match_contact broadcast with
                // is_failed set to true.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_failed", true);
                intent.putExtras(bundle);
                intent.setAction("match_contact");
                getActivity().sendBroadcast(intent);
            }
        }

        @Override
        protected void onRequestStart() {

        }
    }


    /**
     * Turns the friend-list response into the on-screen list, the database friend table and the
     * recipient cache. Every path ends with an adapter attached to contactList.
     */
    private class FriendListRequest extends ApiRequest {

        /**
         * Typed form of the response, filled in the background and read only to build recipients.
         */
        private Friend friend;

        @Override
        protected void onResponse(ApiResponse response) {

            // Loading begun in onRequestStart ends here on every outcome, including a null
            // response.
            loadingView.hideLoading();

            if (response != null) {

                try {

                    if (isSuccessful(FriendListRequest.this, response)) {

                        AppUtils.showSnackbar(coordinatorLayout,
                                "Updating",
                                null,
                                ContextCompat.getColor(getActivity(), R.color.slide_primary_color),
                                Color.BLACK,
                                Color.WHITE,
                                null, -1);
                    }

                    // status_code 3306 is the only value that rebuilds the list. Any other value,
                    // a JSON error or a null response just attaches an adapter over the current
                    // contacts, which is null before any successful load.
                    final JSONObject json = new JSONObject(response.body);

                    if (json.getInt("status_code") == 3306) {
                        // Kept in the field so onDestroyView can cancel it.
                        friendListTask = new DataLoader(getActivity());

                        friendListTask.setCallback(new DataLoader.DataLoadCallback() {
                            @Override
                            public void onPreExecute() {
                                try {
                                    // Starts from an empty list; the adapter that reads it is
                                    // created in onPostExecute.
                                    contacts = new ArrayList<>();
                                    if (contactAdapter != null) contactAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    AppUtils.logError(getActivity(), e);
                                }
                            }

                            @Override
                            public void onPostExecute() {
                                try {
                                    titleLayout.setVisibility(View.GONE);

                                    // A new adapter is built instead of a notify, because contacts
                                    // now refers to a different list than any earlier adapter was
                                    // given.
                                    contactAdapter = new FriendSectionAdapter(getActivity(), contacts);
                                    contactList.setAdapter(contactAdapter);
                                } catch (Exception e) {
                                    AppUtils.logError(getActivity(), e);
                                }
                            }

                            @Override
                            public void doInBackground() {
                                try {

                                    // Each entry is parsed twice. One copy is posted to contacts
                                    // on the main thread and the other fills the array for the
                                    // database, so the UI list and the database get separately
                                    // parsed objects.
                                    JSONArray array = json.getJSONArray("result");

                                    DBFriend[] friendsJson = new DBFriend[array.length()];

                                    for (int i = 0; i < array.length(); i++) {
                                        final JSONObject contact = array.getJSONObject(i);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                contacts.add(JsonParser.parseUser(contact, currentUserId));
                                            }
                                        });

                                        friendsJson[i] = JsonParser.parseUser(contact, currentUserId);
                                    }

                                    // Delete-then-insert makes the friend table match exactly this
                                    // response. Any failure from the parse through the insert
                                    // returns here, skipping both the recipient cache and the
                                    // sort.
                                    getHostActivity().getChatDatabase().deleteAllFriends();
                                    getHostActivity().getChatDatabase().insertFriends(friendsJson);
                                } catch (Exception e) {
                                    AppUtils.logError(getActivity(), e);
                                    return;
                                }

                                try {

                                    // Parses the same body again into typed models to build
                                    // Recipient entries. Each field has its own try, so a missing
                                    // nested object such as the mobile number or host address
                                    // leaves only that field unset.
                                    Gson gson = new GsonBuilder().create();
                                    friend = gson.fromJson(response.body, Friend.class);
                                    if (friend.getStatusCode() == 3306) {
                                        ArrayList<Recipient> recipients = new ArrayList<>();
                                        for (com.obnomex.slide.userapp.model.friend.Result rc : friend.getResult()) {
                                            Recipient rcc = new Recipient();
                                            try {
                                                rcc.setUserID(rc.getId());
                                            } catch (Exception e) {
                                            }
                                            try {
                                                rcc.setAlias(rc.getName());
                                            } catch (Exception e) {
                                            }
                                            try {
                                                rcc.setAvatar(rc.getAvatar());
                                            } catch (Exception e) {
                                            }
                                            try {
                                                rcc.setDialing_code(rc.getMobileNo().getDialingCode());
                                            } catch (Exception e) {
                                            }
                                            try {
                                                rcc.setMobile_number(rc.getMobileNo().getMobileNumber());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                rcc.setResiding_country_code(rc.getHostAddress().getCountry());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                rcc.setNationality(rc.getHostAddress().getCountry());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                rcc.setFull_name(rc.getFullName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                            try {

                                                // A null verifiedAt throws and falls to the catch,
                                                // so a null or an empty value both give "non_kyc";
                                                // any other text gives "kyc".
                                                String verified_at = rc.getVerifiedAt().toString();

                                                if (AppHelper.isEmptyString(verified_at)) {
                                                    rcc.setType("non_kyc");
                                                }
                                                else {
                                                    rcc.setType("kyc");
                                                }
                                            } catch (Exception e) {
                                                rcc.setType("non_kyc");
                                            }

                                            recipients.add(rcc);

                                        }

                                        // An empty result leaves any earlier recipient cache in
                                        // place.
                                        if (recipients.size() > 0) {
                                            AppUtils.saveCache(getActivity(), "FragmentFriends_getfriend", 31536000L, recipients);
                                        }
                                    } else {
                                        throw new Exception(getResources().getString(R.string.show_error));
                                    }
                                } catch (Exception e) {
                                    // a failure here only skips the recipient cache; the list is still sorted below
                                }

                                try {
                                    // Posted to the main thread after all the per-contact adds, so
                                    // it runs after them and sorts the complete list.
                                    refreshSortedContacts();
                                } catch (Exception e) {
                                    AppUtils.logError(getActivity(), e);
                                }
                            }
                        });

                        // Runs on this fragment's single-thread executor, so a second load waits
                        // for the first to finish.
                        AppUtils.executeTask(friendListTask, executor);
                    } else {
                        try {
                            titleLayout.setVisibility(View.GONE);
                            contactAdapter = new FriendSectionAdapter(getActivity(), contacts);
                            contactList.setAdapter(contactAdapter);
                        } catch (Exception e) {
                            AppUtils.logError(getActivity(), e);
                        }
                    }

                } catch (Exception e) {
                    // Reached when the body is not valid JSON or a step before the loader throws;
                    // the list falls back to whatever contacts holds.
                    try {
                        contactAdapter = new FriendSectionAdapter(getActivity(), contacts);
                        contactList.setAdapter(contactAdapter);
                    } catch (Exception e2) {
                        AppUtils.logError(getActivity(), e);
                    }
                }
            } else {
                try {
                    contactAdapter = new FriendSectionAdapter(getActivity(), contacts);
                    contactList.setAdapter(contactAdapter);
                } catch (Exception e) {
                    AppUtils.logError(getActivity(), e);
                }
            }
        }

        /**
         * Shows loading after the base class's setup; onResponse hides it.
         */
        @Override
        protected void onRequestStart() {
            super.onRequestStart();
            loadingView.showLoading();
        }

        @Override
        protected void onRequestFinished() {

        }
    }

    /**
     * Broadcasts GO_TO_CHAT_TRIGGERED with the chat's database id, channel type, server channel
     * id, friend id and name, then calls initFragmentStack on the host. In the calls above,
     * channel is "1" for a friend, "2" for a group and "5" for help desk.
     */
    public void openChat(long dbChannelId, String channel, String channelId, String friendId, String chatName) {
        Intent intent = new Intent("GO_TO_CHAT_TRIGGERED");
        intent.putExtra("dbChannelId", dbChannelId);
        intent.putExtra("channel", channel);
        intent.putExtra("channelId", channelId);
        intent.putExtra("friendId", friendId);
        intent.putExtra("chatName", chatName);

        host.getActivity().sendBroadcast(intent);
        host.initFragmentStack();
    }

    /**
     * Must be called before any click is handled, since openChat and the add actions dereference
     * host.
     */
    public void setHost(ContactTabFragment host) {
        this.host = host;
    }

    /**
     * Has effect only if called before onViewCreated, because initViews reads the flag once.
     */
    public void setCreateGroupMode(boolean createGroupMode) {
        isCreateGroupMode = createGroupMode;
    }

    public void refresh() {
    }

}
