/*
 * Shows the user's pending friend requests and lets the user send or answer one. When the view
 * opens, it registers a receiver for "MESSAGE_LISTENER" broadcasts, shows the loading view and
 * calls loadFriends. loadFriends wipes the local new-friend table and the in-memory list, then
 * posts to the new-friends endpoint. FriendListRequest parses a successful reply into DBNewFriend
 * rows, storing each in the chat database and in the friendRequests list the adapter was built
 * with. Taps in the adapter send chat commands, and the receiver hides the loading view when their
 * replies arrive, reloading the list after a sent request succeeds or when a tagged message comes
 * in.
 */
package com.obnomex.slide.userapp.fragment.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import app.R;
import app.base.PasswordVerifyFragment;
import app.broadcast.ChatCommandSender;

import com.obnomex.slide.userapp.fragment.chat.adapter.NewFriendAdapter;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBNewFriend;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.JsonParser;
import com.obnomex.slide.userapp.helper.UserSession;
import com.fenroren.util.log.helper.Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class NewFriendFragment extends PasswordVerifyFragment {

    private View rootView;
    private Toolbar toolbar;
    private ListView friendListView;
    public LoadingCompound loadingView;

    private NewFriendAdapter adapter;

    /**
     * A single list instance shared with the adapter; each load clears and refills it in place
     * rather than replacing it.
     */
    private List<DBNewFriend> friendRequests = new ArrayList<>();
    private int selectedIndex;

    /**
     * Read from UserSession in onViewCreated and passed to JsonParser.parseContact for every
     * parsed entry, so it must be set before the first response arrives.
     */
    private String userId;

    public void setFriendListener(ContactTabFragment fragment){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView because initViews looks up every child view through it.
        return rootView = inflater.inflate(R.layout.fragment_chat_new_friend, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Registration in onViewCreated can fail without notice, and unregisterReceiver throws
            // for a receiver that is not registered, so the call is wrapped and any exception is
            // dropped.
            getActivity().unregisterReceiver(friendReceiver);
        } catch (Exception e){

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userId = UserSession.getInstance(getActivity()).getUserId();
        initViews();
        AppUtils.trackScreen(getActivity(), "Screen: New Friend");
        try{
            IntentFilter filter = new IntentFilter();
            filter.addAction("MESSAGE_LISTENER");
            // Registered against the activity, so broadcasts keep arriving until onDestroyView
            // unregisters it.
            getActivity().registerReceiver(friendReceiver, filter);
        }catch (Exception e){

        }
        // Shown before the request starts; FriendListRequest.onResponse hides it, even when the
        // response is null.
        loadingView.showLoading();
        loadFriends();
        // Clears the host's new-friend counter as soon as the screen opens, without waiting for
        // the list to load.
        getHostActivity().newFriendCount = 0;
    }


    private void loadFriends(){
        // The stored rows and the list are wiped before the request, so a failed reply or one
        // without status 3312 leaves both empty.
        getHostActivity().getChatDatabase().deleteAllNewFriends();
        friendRequests.clear();

        // The reply is handled asynchronously in FriendListRequest.onResponse, and the only
        // parameters sent are the defaults from AppUtils.
        ApiRequest request = new FriendListRequest();
        request.setUrl(getApiConfig().getNewFriendsUrl(), getHostActivity());
        request.setContext(getActivity());
        request.setMethod("POST");
        request.setParams(AppUtils.getDefaultParams(getActivity()));
        request.execute();
    }

    private void initViews(){
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(AppUtils.getBackIcon(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHostActivity().onBackPressed();
            }
        });
        friendListView = (ListView) rootView.findViewById(R.id.lvNewFriend);
        adapter = new NewFriendAdapter(getActivity(), friendRequests, new NewFriendAdapter.FriendActionListener() {
            @Override
            public void onAction(int index, int type, String requestId) {
                selectedIndex = index;
                // The loading view stays up until the receiver gets the matching *_res command
                // back.
                loadingView.showLoading();
                // type 0 sends a friend request, type 1 answers one
                switch (type){
                    case 0:
                        // Sends the current session id, the tapped entry's requestId and an empty
                        // fourth argument.
                        ChatCommandSender.sendFriendRequest(getActivity(), UserSession.getInstance(getActivity()).getUserId(), requestId, "");
                        break;
                    case 1:
                        // Sends the session id, an empty third argument, the entry's requestId and
                        // the string "1".
                        ChatCommandSender.sendFriendResponse(getActivity(), UserSession.getInstance(getActivity()).getUserId(), "", requestId, String.valueOf(1));
                        break;
                }
            }
        });
        friendListView.setAdapter(adapter);
    }

    private class FriendListRequest extends ApiRequest{

        @Override
        protected void onResponse(ApiResponse response) {
            loadingView.hideLoading();
                if (response != null){
                    try{
                        JSONObject object = new JSONObject(response.body);
                        // Only status code 3312 is treated as a list result; any other code leaves
                        // the list as loadFriends left it, empty.
                        if (object.getInt("status_code") == 3312){
                            JSONArray array = object.getJSONArray("result");
                            // Cleared again here because another load may have run in the
                            // meantime; each successful response replaces, rather than adds to,
                            // what is stored.
                            getHostActivity().getChatDatabase().deleteAllNewFriends();
                            friendRequests.clear();
                            for (int i=0;i<array.length();i++){
                                DBNewFriend req = JsonParser.parseContact(array.getJSONObject(i), userId);
                                friendRequests.add(req);
                                getHostActivity().getChatDatabase().insertNewFriend(req);
                            }
                            adapter.setNewFriends(friendRequests);
                            adapter.notifyDataSetChanged();
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                    }catch(Exception e){
                        // A malformed body or a missing key lands here; the failure is logged and
                        // the adapter is refreshed with whatever entries were added before the
                        // exception.
                        Helper.logMessage(getActivity(), "Chat", "FragmentNewFriend list Exception: " + e);
                        adapter.notifyDataSetChanged();
                    }
                }
        }

        @Override
        protected void onRequestStart() {
        }
    }

    private final BroadcastReceiver friendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // tag is read for every command but used only for message commands; a missing cmd or
            // data makes the code below throw, and the outer catch logs it.
            String cmd = intent.getStringExtra("cmd");
            String data = intent.getStringExtra("data");
            String tag = intent.getStringExtra("tag");

            try {
                JSONObject dataJson = new JSONObject(data);
                if (cmd.equals("friend_send_request_res")) {
                    loadingView.hideLoading();
                    // 8014: the request went through, so the list is reloaded
                    if (dataJson.getInt("code") == 8014)
                        loadFriends();
                    else
                        Toast.makeText(getActivity(), getString(R.string.add_friend_failed), Toast.LENGTH_SHORT).show();
                }
                else if (cmd.equals("friend_send_response_res")) {
                    loadingView.hideLoading();
                    // 8016: the response was accepted
                    if (dataJson.getInt("code") != 8016)
                        Toast.makeText(getActivity(), getString(R.string.accept_failed), Toast.LENGTH_SHORT).show();
                }

                else if (cmd.equals("message") || cmd.equals("offline_message")){
                    // Tags "1" and "2" take the same path, resetting the counter and reloading the
                    // list; any other tag is ignored.
                    if (tag.equals("1")){
                        getHostActivity().newFriendCount = 0;
                        loadFriends();
                    }else if (tag.equals("2")){
                        getHostActivity().newFriendCount = 0;
                        loadFriends();
                    }
                }
            } catch (Exception e){
                Helper.logMessage(getActivity(), "Chat", "FragmentNewFriend Exception: " + e.getMessage());
            }
        }
    };
}
