/*
 * Shows one group's name and members and lets the user rename the group, remove members, invite
 * friends, or delete or leave the group. Each action shows the loading view and sends a command
 * through ChatCommandSender. The replies arrive as "MESSAGE_LISTENER" broadcasts, and
 * groupReceiver, registered in onViewCreated and unregistered in onDestroy, matches them by "cmd"
 * and a numeric "code". groupId must be set before the view is created because onViewCreated
 * requests the group info at once, and whether the current user is the creator, known only after
 * that reply, decides which actions are allowed.
 */
package com.obnomex.slide.userapp.fragment.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.R;
import app.base.PasswordVerifyFragment;
import app.broadcast.ChatCommandSender;

import com.obnomex.slide.userapp.fragment.chat.adapter.FriendListAdapter;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBChat;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.JsonParser;
import com.obnomex.slide.userapp.helper.UserSession;
import com.fenroren.util.log.helper.Helper;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInfoFragment extends PasswordVerifyFragment {
    private Toolbar toolbar;
    private EditText nameEdit;
    private ListView membersList;
    private Button deleteButton;
    private TextView inviteView;
    public LoadingCompound loadingView;
    /**
     * Holds the name sent in the last rename request until edit_group_res confirms it; a second
     * rename before the reply overwrites it.
     */
    private String pendingName = "";

    /* Adapter & Data */
    private List<DBFriend> members = new ArrayList<>();
    private FriendListAdapter membersAdapter;
    private long chatId;
    private String groupId;
    private String groupName;
    /**
     * Null until the first group-info reply, so before then the delete button takes the leave path
     * and tapping the name does nothing.
     */
    private String creatorId;
    private String currentUserId;
    private ChatTabFragment parentListener;
    private ChatFragment chatFragment;
    private View rootView;

    public GroupInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets the soft-input mode on the activity's window: the window pans instead of resizing,
        // and the keyboard starts hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_group_info, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Swallows the IllegalArgumentException thrown when the receiver was never registered
        // because registration in onViewCreated failed.
        try {
            getActivity().unregisterReceiver(groupReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read without a try block, unlike in ChatListFragment, so a failing session lookup here
        // propagates out of onViewCreated.
        currentUserId = UserSession.getInstance(getActivity()).getUserId();
        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: Group Info");

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("MESSAGE_LISTENER");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getActivity().registerReceiver(groupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.getActivity().registerReceiver(groupReceiver, filter);
            }
        } catch (Exception e) {

        }

        // Sent after the receiver is registered so that the get_group_info_res reply can be
        // caught.
        requestGroupInfo();
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setChatFragment(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    public void setParentListener(ChatTabFragment listener) {
        this.parentListener = listener;
    }

    private void requestGroupInfo() {
        // Shown here and hidden by groupReceiver as soon as any "MESSAGE_LISTENER" broadcast
        // arrives.
        loadingView.showLoading();
        ChatCommandSender.sendGetGroupInfo(getActivity(), UserSession.getInstance(getActivity()).getToken(), groupId);
    }

    private void initViews() {
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });

        membersList = (ListView) rootView.findViewById(R.id.lvMember);

        deleteButton = (Button) rootView.findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The creator is asked to delete the group; any other member, or anyone before
                // creatorId is known, is asked to leave it.
                if (currentUserId.equals(creatorId)) {
                    AppHelper.showConfirmDialogWithCancel(
                            getActivity(),
                            getString(R.string.operation),
                            getString(R.string.confirm_delete_group),
                            new AppHelper.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    loadingView.showLoading();
                                    ChatCommandSender.sendDeleteGroup(getActivity(), UserSession.getInstance(getActivity()).getToken(), groupId);
                                }
                            },
                            new AppHelper.CancelCallback() {
                                @Override
                                public void onCancel() {
                                }
                            }
                    );
                } else {
                    AppHelper.showConfirmDialogWithCancel(
                            getActivity(),
                            getString(R.string.operation),
                            getString(R.string.confirm_leave_group),
                            new AppHelper.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    loadingView.showLoading();
                                    ChatCommandSender.sendLeaveGroup(getActivity(), UserSession.getInstance(getActivity()).getToken(), groupId);
                                }
                            },
                            new AppHelper.CancelCallback() {
                                @Override
                                public void onCancel() {
                                }
                            }
                    );
                }
            }
        });

        nameEdit = (EditText) rootView.findViewById(R.id.edtName);
        nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentUserId.equals(creatorId)) {
                    AppHelper.showInputDialog(
                            getActivity(),
                            getString(R.string.update_group_name),
                            getString(android.R.string.yes),
                            getString(android.R.string.no),
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT,
                            new AppHelper.InputCallback() {
                                @Override
                                public void onInput(String input) {
                                    // Empty input is ignored, and pendingName changes only when an
                                    // update is actually sent.
                                    if (!AppHelper.isEmptyString(input)) {
                                        pendingName = input;
                                        loadingView.showLoading();
                                        ChatCommandSender.sendUpdateGroup(getActivity(), UserSession.getInstance(getActivity()).getToken(), groupId, input, "", "");
                                    }
                                }
                            }
                    );
                }
            }
        });
        membersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Members are identified by getName(), compared with the user id, so the creator
                // can remove anyone but themselves. position is read again from members at confirm
                // time, so a refill in between changes which member is named.
                if (!currentUserId.equals(members.get(position).getName()) && creatorId.equals(currentUserId)) {
                    AppHelper.showConfirmDialogWithCancel(
                            getActivity(),
                            getString(R.string.operation),
                            getString(R.string.confirm_remove_group_member),
                            new AppHelper.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    loadingView.showLoading();
                                    ChatCommandSender.sendRemoveGroupUser(getActivity(), UserSession.getInstance(getActivity()).getToken(), groupId, members.get(position).getName());
                                }
                            },
                            new AppHelper.CancelCallback() {
                                @Override
                                public void onCancel() {
                                }
                            }
                    );
                }
            }
        });

        inviteView = (TextView) rootView.findViewById(R.id.tbInvite);
        inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectFriendsFragment friendsFrag = new SelectFriendsFragment();
                friendsFrag.setGroupId(groupId);
                // Passes the same members list, not a copy, to the friend picker.
                friendsFrag.setExistingFriends(members);

                parentListener.pushFragment(friendsFrag);
            }
        });
    }

    private final BroadcastReceiver groupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the loading view for any "MESSAGE_LISTENER" broadcast, including ones meant
            // for other screens, before the command is checked.
            loadingView.hideLoading();
            String cmd = intent.getStringExtra("cmd");
            String data = intent.getStringExtra("data");
            intent.getStringExtra("tag");

            try {
                // A null cmd, or data that is null or not valid JSON, throws into the catch below,
                // which only logs the error.
                JSONObject result = new JSONObject(data);

                if (cmd.equals("get_group_info_res")) {
                    int code = result.getInt("code");

                    // Each command has its own success code; for any other code the info reply
                    // shows a generic toast and the other replies show the server's "msg".
                    if (code == 8042) {
                        members.clear();
                        // created_by, name and members are all read from the "res" object of the
                        // reply.
                        creatorId = result.getJSONObject("res").getString("created_by");
                        groupName = result.getJSONObject("res").getString("name");

                        JSONArray membersArray = result.getJSONObject("res").getJSONArray("members");
                        for (int i = 0; i < membersArray.length(); i++) {
                            DBFriend friend = JsonParser.parseUser(membersArray.getJSONObject(i), currentUserId);

                            members.add(friend);
                        }

                        bindGroupInfo();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.common__unknown_response), Toast.LENGTH_SHORT).show();
                    }
                } else if (cmd.equals("quit_group_res")) {
                    int code = result.getInt("code");

                    if (code == 8048) {
                        // Leaving and deleting both remove the local chat by chatId and reset the
                        // tab's fragment stack, which closes this screen.
                        getHostActivity().getChatDatabase().deleteChatByKey(chatId, "db_chat");
                        parentListener.initFragmentStack();
                    } else {
                        AppHelper.showMessageDialog(getActivity(), result.getString("msg"));
                    }
                } else if (cmd.equals("delete_group_res")) {
                    int code = result.getInt("code");

                    if (code == 8046) {
                        getHostActivity().getChatDatabase().deleteChatByKey(chatId, "db_chat");
                        parentListener.initFragmentStack();
                    } else {
                        AppHelper.showMessageDialog(getActivity(), result.getString("msg"));
                    }
                } else if (cmd.equals("remove_group_user_res")) {
                    int code = result.getInt("code");

                    if (code == 8052) {
                        // A successful removal asks for the group info again, so the member list
                        // is rebuilt from the server.
                        loadingView.showLoading();
                        ChatCommandSender.sendGetGroupInfo(getActivity(), UserSession.getInstance(getActivity()).getToken(), groupId);
                    } else {
                        AppHelper.showMessageDialog(getActivity(), result.getString("msg"));
                    }
                } else if (cmd.equals("edit_group_res")){
                    int code = result.getInt("code");

                    if (code == 8056){
                        // On a successful rename, the new name is stored on the local chat through
                        // setLastTime and is also shown in the name field and the open
                        // ChatFragment's title.
                        DBChat dbChat = getHostActivity().getChatDatabase().getChat(chatId);
                        dbChat.setLastTime(pendingName);
                        getHostActivity().getChatDatabase().updateChat(dbChat);

                        nameEdit.setText(pendingName);
                        chatFragment.setTitle(pendingName);
                    }else{
                        AppHelper.showMessageDialog(getActivity(), result.getString("msg"));
                    }
                } else if (cmd.equals("add_group_user_res")) {
                    int code = result.getInt("code");

                    if (code == 8074){
                        // After a successful add, the group info is requested again, so the member
                        // list is refreshed.
                        requestGroupInfo();
                    }else{
                        AppHelper.showMessageDialog(getActivity(), result.getString("msg"));
                    }
                }
            } catch (Exception e) {
                Helper.logMessage(getActivity(), "Chat", "FragmentGroupInfoeceiver Exception: " + e.getMessage());
            }
        }
    };

    /**
     * Called after each successful info reply; a new adapter is built each time with the current
     * creatorId, and an empty groupName leaves the name field unchanged.
     */
    private void bindGroupInfo() {
        if (!AppHelper.isEmptyString(groupName)) {
            nameEdit.setText(groupName);
        }

        membersAdapter = new FriendListAdapter(getActivity(), members, creatorId);
        membersList.setAdapter(membersAdapter);

        // The button label follows the same creator check as the click handler, so the label
        // matches the confirmation that appears.
        if (currentUserId.equals(creatorId)) {
            deleteButton.setText(getString(R.string.delete_group));
        } else {
            deleteButton.setText(getString(R.string.leave_group));
        }
    }
}
