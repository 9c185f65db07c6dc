/*
 * Hosts the app's screens and ties together chat socket events, teller request dialogs, runtime
 * permissions and a Bluetooth printer. Incoming chat commands arrive through MessageReceiver. It
 * stores messages in chatManager through updateChatWithMessage, raises the unread and friend
 * counters, and rebroadcasts the events as MESSAGE_LISTENER intents for screens. Screens are kept
 * as a stack in FragmentHolder.homeFragments: pushFragment, popFragment and replaceWithFragment
 * change the stack, and setupBackgroundTask shows its top once a loader finishes. Permission
 * requests store their list and callback in fields that onRequestPermissionsResult reads by
 * request code 101 or 102. Printing needs initBluetooth to create printerConnection before
 * anything is written.
 */
package com.obnomex.slide.userapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.R;
import app.base.ContactPermissionDialog;
import app.base.LocationPermissionDialog;
import app.base.MainTabFragment;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.address.edit.GroupBuyDetailFragment;
import app.address.edit.GroupBuyListingFragment;
import app.broadcast.ChatCommandSender;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.dialog.IntResultListener;
import app.dialog.ItemProvider;
import app.dialog.StringFlagListener;
import app.main.MainApplication;
import app.nav.FragmentHolder;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnomex.slide.userapp.fragment.chat.ChatDataManager;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBChat;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBFriend;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBMessage;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ChatMessageParser;
import com.obnomex.slide.userapp.helper.UserSession;
import com.obnomex.slide.userapp.model.nearbyteller.UserRequestGCMNotify;
import com.obnomex.slide.userapp.model.profile.ProfileItem;
import com.obnomex.slide.userapp.printer.P25ConnectionException;
import com.obnomex.slide.userapp.printer.PrinterConnection;
import com.fenroren.util.log.helper.Helper;
import com.squareup.okhttp.OkHttpClient;
import com.birbit.android.jobqueue.JobManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.HttpClientProvider;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import pl.aprilapps.easyphotopicker.EasyImage;

public class SlideMainActivity extends com.akexorcist.localizationactivity.LocalizationActivity implements HttpClientProvider {

    /**
     * The list passed to the latest permission request method; onRequestPermissionsResult walks it
     * for code 101, so a new request started before an earlier answer arrives replaces the list
     * that answer is checked against.
     */
    private List<String> permissions;
    /**
     * Callback of the latest permission request; it gets onDone when nothing needed asking, or
     * onStringFlag with the outcome from onRequestPermissionsResult.
     */
    private StringFlagListener permissionCallback;
    /**
     * Set by setImagePickerCallback; onActivityResult forwards EasyImage results only while it is
     * non-null.
     */
    public EasyImage.Callbacks photoPicker;

    private JobManager jobManager;

    /**
     * The loader started by setupBackgroundTask; each call replaces it, and onDestroy cancels only
     * the latest one.
     */
    AppUtils.DataLoader loadTask;
    public MessageReceiver messageReceiver;
    /**
     * MessageReceiver writes through storeIncomingMessage and updateChatWithMessage, which use
     * this without a null check, so createChatManager or getChatDatabase must run before chat
     * messages arrive.
     */
    public ChatDataManager chatManager;

    private ProgressDialog scanDialog;
    private ProgressDialog connectDialog;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Created by initBluetooth, with a new one made on each call; connectSelectedPrinter and
     * sendPrinterData use it without a null check, so they need initBluetooth to have run first.
     */
    private PrinterConnection printerConnection;

    /**
     * Handed to AppUtils.onPrinterConnected when the printer link comes up, or when startPrint
     * finds it already up; set through setCurrentTag.
     */
    public String currentTag;
    /**
     * The device picked in showBluetoothDeviceDialog and read by connectSelectedPrinter; it stays
     * set when the dialog opens again later.
     */
    private BluetoothDevice selectedDevice;

    protected FrameLayout contentFrame;
    protected Toolbar toolbar;
    protected LoadingCompound loadingView;
    /**
     * The uncommitted transaction from the latest showFragment call; setupBackgroundTask commits
     * it once, after building one for each stacked fragment.
     */
    private FragmentTransaction fragmentTransaction;
    private ItemProvider dialogCallback;
    /**
     * Runs on a single worker thread, so loaders queued by setupBackgroundTask run one after
     * another in order; onDestroy shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * These three counters are raised by MessageReceiver for each new message or friend request.
     * The two friend counts are also overwritten by tellerRequestReceiver when its intent carries
     * the count extras.
     */
    public int newFriendCount = 0;
    public int newFriendRequestCount = 0;
    public int unreadMessageCount = 0;
    public String pendingTag = "";
    public String pendingMessage = "";
    public boolean active = false;
    public boolean paused = false;
    /**
     * Permissions the latest request found not granted. Each request method replaces the list, and
     * the dialog callbacks send its contents to the system.
     */
    public ArrayList<String> deniedPermissions = new ArrayList<String>();
    /**
     * When false, heartbeatRunnable neither reconnects nor reschedules itself, which ends its
     * loop, and MessageReceiver ignores reconnect commands.
     */
    public boolean heartbeatEnabled = true;
    /**
     * A count extra replaces the stored value, and its absence leaves the value as is. Either of
     * the two teller request extras opens the request, so the other may be null. The tag is passed
     * as the JSON to parse and the message as the service type. Any exception is dropped.
     */
    public BroadcastReceiver tellerRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent.hasExtra("NEW_FRIEND_COUNT")) {
                    newFriendCount = intent.getIntExtra("NEW_FRIEND_COUNT", newFriendCount);
                }
                if (intent.hasExtra("NEW_FRIEND_REQUEST")) {
                    newFriendRequestCount = intent.getIntExtra("NEW_FRIEND_REQUEST", newFriendRequestCount);
                }
                if (intent.hasExtra("SLIDE_TELLER_NEW_REQUEST_MESSAGE") || intent.hasExtra("SLIDE_TELLER_NEW_REQUEST_TAG")) {
                    AppUtils.logDebug(SlideMainActivity.this, "showTellerAcceptRejectRequestDialog(intent) Keys.SLIDE_TELLER_NEW_REQUEST_MESSAGE");
                    showTellerRequestFromFragment(intent.getStringExtra("SLIDE_TELLER_NEW_REQUEST_TAG"), intent.getStringExtra("SLIDE_TELLER_NEW_REQUEST_MESSAGE"));
                }
            } catch (Exception e) {

            }

        }
    };

    /**
     * Bound to the looper of the thread that creates the activity; heartbeatRunnable reposts
     * itself on it.
     */
    public Handler handler = new Handler();
    /**
     * Checks every 25 seconds how old the last recorded heartbeat is; MessageReceiver stores the
     * time of each heartbeat command in UserSession. If the stored time is more than 25000 ms old,
     * a reconnect is sent and the stored time is reset to now. Example: stored 10:00:00 and now
     * 10:00:30 give a diff of 30000, which is over 25000, so a reconnect goes out. With no stored
     * time nothing is sent, but the check still repeats.
     */
    public Runnable heartbeatRunnable = new Runnable() {

        @Override
        public void run() {

            if (heartbeatEnabled) {
                String reconnectTime = UserSession.getInstance(SlideMainActivity.this).getHeartbeatTime();
                if (!AppHelper.isEmptyString(reconnectTime)) {

                    Date previousTime = AppHelper.parseDate(reconnectTime, "yyyy-MM-dd HH:mm:ss");
                    long lastTime = previousTime.getTime();
                    Date currentTime = new Date();
                    long rightTime = currentTime.getTime();

                    long diff = rightTime - lastTime;
                    if (diff > 25 * 1000)
                    {
                        ChatCommandSender.sendReconnect(SlideMainActivity.this);
                        UserSession.getInstance(SlideMainActivity.this).setHeartbeatTime(AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    }
                }

                // Rescheduling sits inside the heartbeatEnabled check, so once that flag is false
                // the loop stops and has to be posted again to restart.
                handler.postDelayed(this, 25 * 1000);
            }
        }
    };

    /**
     * Sends the accept for a teller recommendation as a POST carrying service_recommend_id. The
     * text the user entered in RecommendCallback goes to AppUtils.getHeadersWithPin for the
     * headers. Unlike rejectTellerRequest, it also sets a timeout of 120. AcceptTellerRequest
     * shows the server's message unless the status code is 13024.
     */
    final void sendRecommendRequest(String serviceId, String text) {
        AppUtils.logDebug(SlideMainActivity.this, serviceId);
        AcceptTellerRequest acceptTellerRequest = new AcceptTellerRequest();
        acceptTellerRequest.setUrl(ServiceUrls.getInstance(SlideMainActivity.this).getTellerAcceptRequestUrl(), null);
        acceptTellerRequest.setMethod("POST");
        acceptTellerRequest.addParam("service_recommend_id", serviceId);
        AppUtils.logDebug(SlideMainActivity.this, serviceId);
        acceptTellerRequest.setTimeout(120);
        acceptTellerRequest.setHeaders(AppUtils.getHeadersWithPin(SlideMainActivity.this, text));
        acceptTellerRequest.execute();
    }

    /**
     * Forwards a chat event to screens as a MESSAGE_LISTENER broadcast with the extras cmd, data
     * and tag; data and tag may be null, as for the connecting and success events.
     */
    private void sendMessageBroadcast(String cmd, String content, String tag) {

        Intent intent = new Intent("MESSAGE_LISTENER");
        intent.putExtra("cmd", cmd);
        intent.putExtra("data", content);
        intent.putExtra("tag", tag);
        sendBroadcast(intent);

    }

    /**
     * Paired devices in the order showBluetoothDeviceDialog lists them, so a list index is also
     * the dialog item index. Starts empty and is replaced by initBluetooth.
     */
    private ArrayList<BluetoothDevice> bondedDevices = new ArrayList<>();

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void showBluetoothNotSupported() {
        showToast(getString(R.string.bluetooth_not_Supported));
    }

    /**
     * Creates or updates the chat an incoming message belongs to, then stores that chat's row id
     * in the message's timestamp field for storeIncomingMessage to insert. The chat is looked up
     * by message type. Type "1" uses the content field through getChatsByFriendId, and "2" the
     * file name through getChatsByGroupId. Type "4" is looked up by type and "5" through
     * getBotChats. Any other type leaves list null and nothing changes.
     */
    private void updateChatWithMessage(DBMessage message) {

        List<DBChat> list = null;

        if (message.getMsgType().equals("1")) {
            list = chatManager.getChatsByFriendId(message.getContent());
        } else if (message.getMsgType().equals("2")) {
            list = chatManager.getChatsByGroupId(message.getFileName());
        } else if (message.getMsgType().equals(("4"))) {
            list = chatManager.getChatsByType(message.getMsgType());
        } else if (message.getMsgType().equals(("5"))) {
            list = chatManager.getBotChats("chatbot");
        }

        if (list != null) {
            // No chat yet, so one is inserted with remark "1", and the id the insert returns goes
            // into the message.
            if (list.size() == 0) {
                if (message.getMsgType().equals("1")) {

                    String name = "";
                    String avatar = "";
                    List<DBFriend> friendList = null;

                    // With media URL "2", the name and avatar come only from the JSON in the
                    // client message id; a parse failure leaves both empty.
                    if (message.getMediaUrl().equals("2")) {

                        try {
                            JSONObject object = new JSONObject(message.getClientMsgId());
                            name = object.getString("name");
                            avatar = object.getString("avatar");
                        } catch (Exception e) {

                        }

                    } else {

                        // Otherwise a stored friend whose id is the content is tried first, and
                        // the client message id JSON is read only when no such friend exists.
                        try {
                            friendList = chatManager.getFriends(message.getContent());
                            if (friendList != null && friendList.size() > 0) {
                                name = friendList.get(0).getAvatar();
                            } else {

                                JSONObject object = new JSONObject(message.getClientMsgId());
                                name = object.getString("name");
                                avatar = object.getString("avatar");
                            }
                        } catch (Exception e) {

                        }

                        // only succeeds when the name came from a stored friend
                        try {
                            avatar = friendList.get(0).getSign();
                        } catch (Exception e) {

                        }

                    }

                    DBChat chat = new DBChat(null, message.getFileName(), message.getMsgType(), UserSession.getInstance(this).getUserId(), message.getContent(), name, message.getSenderId(),
                            message.getReceiverId(), avatar, "1", true);
                    long saved = chatManager.insertChat(chat);
                    message.setTimestamp(saved);

                } else if (message.getMsgType().equals("2")) {

                    String name;
                    String avatar;

                    // Group name and avatar come from group_name and group_avatar in the client
                    // message id JSON; if it fails to parse or lacks them, both are empty.
                    try {
                        JSONObject object = new JSONObject(message.getClientMsgId());
                        name = object.getString("group_name");
                        avatar = object.getString("group_avatar");
                    } catch (Exception e) {
                        name = "";
                        avatar = "";
                    }

                    boolean isInChat = true;
                    if (message.getMediaUrl().equals("10") || (message.getMediaUrl().equals("9") && message.getSender().equals(UserSession.getInstance(this).getUserId()))) {
                        isInChat = false;
                    }
                    DBChat dbChat = new DBChat(null, message.getFileName(), message.getMsgType(), UserSession.getInstance(this).getUserId(), message.getContent(), name, message.getSenderId(),
                            message.getReceiverId(), avatar, "1", isInChat);
                    long saved = chatManager.insertChat(dbChat);
                    message.setTimestamp(saved);

                } else if (message.getMsgType().equals("4")) {

                    // Types "4" and "5" take a fixed title from string resources and an empty
                    // avatar.
                    DBChat dbChat = new DBChat(null, message.getFileName(), message.getMsgType(), UserSession.getInstance(this).getUserId(), message.getContent(), getString(R.string.slide),
                            message.getSenderId(), message.getReceiverId(), "", "1", true);
                    long saved = chatManager.insertChat(dbChat);
                    message.setTimestamp(saved);

                } else if (message.getMsgType().equals("5")) {

                    DBChat dbChat = new DBChat(null, message.getFileName(), message.getMsgType(), UserSession.getInstance(this).getUserId(), message.getContent(), getString(R.string.slide_helpdesk),
                            message.getSenderId(), message.getReceiverId(), "", "1", true);
                    long saved = chatManager.insertChat(dbChat);
                    message.setTimestamp(saved);

                }
                return;
            }


            // An existing chat, so the first match is updated. The remark is kept as a decimal
            // string and raised by one, for example "3" becomes "4". A remark that is not a number
            // throws, and storeIncomingMessage then never inserts the message.
            DBChat dbChat = list.get(0);
            String remark = "" + (Integer.parseInt(dbChat.getRemark()) + 1);
            dbChat.setLastSender(message.getSenderId());
            dbChat.setDraft(message.getReceiverId());
            dbChat.setRemark(remark);

            // For group messages, group_name and group_avatar are parsed again the same way. The
            // muted flag is set false under the same media URL condition used for new group chats,
            // and true otherwise.
            if (message.getMsgType().equals("2")) {

                String name;
                String avatar;

                try {
                    JSONObject object = new JSONObject(message.getClientMsgId());
                    name = object.getString("group_name");
                    avatar = object.getString("group_avatar");
                } catch (Exception e) {
                    name = "";
                    avatar = "";
                }

                if (message.getMediaUrl().equals("10") || (message.getMediaUrl().equals("9") && message.getSender().equals(UserSession.getInstance(this).getUserId()))) {
                    dbChat.setMuted(false);
                } else {
                    dbChat.setMuted(true);
                }
                dbChat.setLastTime(name);
                dbChat.setType(avatar);


            }

            // The updated chat is saved, and its existing id, not a new insert id, goes into the
            // message.
            chatManager.updateChat(dbChat);
            message.setTimestamp(dbChat.getId());

        } else {
            return;
        }

    }

    //------------ Other Function
    private void showPrinterChooser() {
        showBluetoothDeviceDialog();
    }

    /**
     * Adds the permission to deniedPermissions when it is not granted. Returns false only when it
     * is not granted and the system says no rationale should be shown. A granted permission, or
     * one that does need a rationale, returns true. Callers add to their rationales list on false.
     */
    private boolean requestPermissionIfNeeded(List<String> deniedPermissions, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            deniedPermissions.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return false;
            }
        }
        return true;

    }

    /**
     * The result the system returned for the permission, or its current state when the request
     * did not include it.
     */
    private int permissionResult(String[] requested, int[] results, String permission) {
        // Bounded by both arrays, so a results array shorter than the request cannot be overrun;
        // names match ignoring case.
        for (int i = 0; i < requested.length && i < results.length; i++) {
            if (requested[i].equalsIgnoreCase(permission)) {
                return results[i];
            }
        }
        return ContextCompat.checkSelfPermission(this, permission);
    }

    /**
     * Toggles the link to selectedDevice: it connects when there is no link and disconnects when
     * there is one. It returns at once when there are no paired devices. A device in state
     * BOND_NONE is bonded first through createBond, and a failure shows a toast and stops.
     * Progress arrives through the listener set up in initBluetooth, and a P25ConnectionException
     * is only printed.
     */
    private void connectSelectedPrinter() {

        if (bondedDevices == null || bondedDevices.size() == 0) return;

        BluetoothDevice device = selectedDevice;

        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            try {
                createBond(device);
            } catch (Exception e) {
                showToast(getString(R.string.failed_to_pair_device));
                return;
            }
        }

        try {
            if (!printerConnection.isConnected()) {
                printerConnection.connect(device);
            } else {
                printerConnection.disconnect();
                showDisconnected();
            }
        } catch (P25ConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the createBond method of BluetoothDevice through reflection; any exception is printed
     * and then passed to the caller.
     */
    private void createBond(BluetoothDevice device) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        try {
            Class<?> class1 = Class.forName("android.bluetooth.BluetoothDevice");
            Method createBondMethod = class1.getMethod("createBond");
            createBondMethod.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * A null list gives an empty array; otherwise the names keep list order, and a device without
     * a name gives a null entry.
     */
    private String[] getDeviceNames(ArrayList<BluetoothDevice> devices) {
        if (devices == null) {
            return new String[0];
        } else {
            int size = devices.size();
            String[] rtn = new String[size];
            for (int i = 0; i < size; i++) {
                rtn[i] = devices.get(i).getName();
            }
            return rtn;
        }
    }

    /**
     * Sends the reject for a teller recommendation as a POST with service_recommend_id and the
     * plain headers, without a PIN; RejectTellerRequest handles the reply.
     */
    private void rejectTellerRequest(String serviceId) {

        RejectTellerRequest rejectTellerRequest = new RejectTellerRequest();
        rejectTellerRequest.setUrl(ServiceUrls.getInstance(this).getTellerRejectRequestUrl(), null);
        rejectTellerRequest.setMethod("POST");
        rejectTellerRequest.addParam("service_recommend_id", serviceId);
        rejectTellerRequest.setHeaders(AppUtils.getHeaders(SlideMainActivity.this));
        rejectTellerRequest.execute();

    }

    private void showConnected() {
        showToast(getString(R.string.connected));
    }

    private void showDisconnected() {
        showToast(getString(R.string.disconnected));
    }

    public static String extractFileName(String url) {
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }

    /**
     * Order matters: updateChatWithMessage writes the chat id into the message before
     * insertMessage stores it, and an exception there skips the insert.
     */
    private void storeIncomingMessage(DBMessage message) {

        updateChatWithMessage(message);
        chatManager.insertMessage(message);

    }

    /**
     * Handles chat socket events delivered as broadcasts with the extras cmd and content. The
     * local commands reconnect, connect and connecting are matched on the cmd extra. Every other
     * event is matched on the cmd field inside the content JSON. Any exception is dropped and the
     * event is lost, including one caused by content that is not JSON.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                String owner_id = UserSession.getInstance(SlideMainActivity.this).getUserId();
                Bundle bundle = intent.getExtras();
                String content = bundle.getString("content");
                String cmd = bundle.getString("cmd");
                String tag = "";
                JSONObject json = null;
                // The tag is res.tag of the content; it stays empty when the content lacks that
                // field or is not JSON.
                try {
                    json = new JSONObject(content);
                    JSONObject res = json.getJSONObject("res");
                    tag = res.getString("tag");
                } catch (Exception e) {

                }
                if (cmd.equals("reconnect")) {

                    if (heartbeatEnabled) {
                        ChatCommandSender.sendReconnect(SlideMainActivity.this);
                    }

                } else if (cmd.equals("connect")) {

                    // Registration goes out only while the session holds a token.
                    if (UserSession.getInstance(SlideMainActivity.this).getToken() != null)
                        ChatCommandSender.sendRegistration(SlideMainActivity.this, UserSession.getInstance(SlideMainActivity.this).getToken());

                } else if (cmd.equals("connecting")) {

                    sendMessageBroadcast("connecting", null, null);
                } else if (json.getString("cmd").equals("reg_res")) {

                    // Code 8000 sends a success event to screens and requests offline messages. It
                    // also saves the avatar in res to the session on a background task. Any other
                    // code does nothing.
                    if (json.getInt("code") == 8000) {
                        sendMessageBroadcast("success", null, null);
                        ChatCommandSender.sendOfflineMessageRequest(SlideMainActivity.this);

                        final JSONObject response = json;

                        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {

                                try {

                                    JSONObject res = response.getJSONObject("res");
                                    String avatar = res.getString("avatar");
                                    UserSession.getInstance(SlideMainActivity.this).setAvatar(avatar);

                                } catch (Exception e) {

                                }

                                return null;
                            }
                        });

                    }


                } else if (json.getString("cmd").equals("offline_message_res")) {

                    // Code 8070: each parsed message is stored and counted as unread unless its
                    // media URL is "1". Those raise both friend counters instead. The whole
                    // content is then rebroadcast once.
                    if (json.getInt("code") == 8070) {

                        List<DBMessage> offlineMessageList = ChatMessageParser.parseMessageList(content, owner_id, true);
                        for (DBMessage message : offlineMessageList) {
                            if (!message.getMediaUrl().equals("1")) {
                                storeIncomingMessage(message);
                                unreadMessageCount++;
                            } else {
                                newFriendCount++;
                                newFriendRequestCount++;
                            }
                        }

                        sendMessageBroadcast(json.getString("cmd"), content, tag);
                    }

                } else if (json.getString("cmd").equals("message")) {

                    // Same split as for offline messages, applied to a single message.
                    DBMessage message = ChatMessageParser.parseMessage(content, owner_id, true);
                    if (!message.getMediaUrl().equals("1")) {
                        storeIncomingMessage(message);
                        unreadMessageCount++;
                    } else {
                        newFriendCount++;
                        newFriendRequestCount++;
                    }
                    sendMessageBroadcast(json.getString("cmd"), content, tag);

                } else if (json.getString("cmd").equals("message_res")) {

                    // A sys_code_id of 8060 passes true to updateMessageStatus for the message
                    // named by tag_id; any other value passes false.
                    JSONObject res = json.getJSONObject("res");
                    String tag_id = res.getString("tag_id");
                    if (json.getInt("sys_code_id") == 8060) {
                        chatManager.updateMessageStatus(true, tag_id);
                    } else {
                        chatManager.updateMessageStatus(false, tag_id);
                    }

                } else if (json.getString("cmd").equals("bot_res")) {
                    // Messages whose thumbnail is "7", compared ignoring case, are not stored. The
                    // unread count still rises, and the event is broadcast with tag "3" instead of
                    // the parsed tag.
                    DBMessage message = ChatMessageParser.parseMessage(content, owner_id, true);
                    if (message.getThumbnail().compareToIgnoreCase("7") != 0)
                    {
                        storeIncomingMessage(message);
                    }
                    unreadMessageCount++;
                    sendMessageBroadcast(json.getString("cmd"), content, "3");
                } else if (json.getString("cmd").equals("heartbeat")) {

                    // Records the time of this heartbeat in UserSession, in the pattern
                    // heartbeatRunnable parses; that runnable reconnects once the record is more
                    // than 25 seconds old.
                    AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            String rightTime = AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                            UserSession.getInstance(SlideMainActivity.this).setHeartbeatTime(rightTime);
                            return null;
                        }

                    });
                } else {
                    // Other commands are passed on unchanged for screens to handle.
                    AppUtils.logDebug(SlideMainActivity.this, json.getString("cmd") + "data" + content + "tag" + tag);
                    sendMessageBroadcast(json.getString("cmd"), content, tag);
                }
            } catch (Exception e) {

            }

        }

    }

    /**
     * Handles the accept reply, where a null response is only logged. Otherwise the body must be a
     * JSON object with status_code. For any code other than 13024, its message field is shown in a
     * long toast.
     */
    class AcceptTellerRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            if (response == null) {
                AppUtils.logDebug(SlideMainActivity.this, "GetAcceptTellerRequest response == null");
                return;
            }
            AppUtils.logDebug(SlideMainActivity.this, "GetAcceptTellerRequest" + response.body);

            JsonObject json = (JsonObject) new JsonParser().parse(response.body);
            int status_code = json.get("status_code").getAsInt();
            if (status_code != 13024) {
                Toast.makeText(SlideMainActivity.this, json.get("message").getAsString(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onRequestStart() {

        }
    }

    /**
     * Same reply handling as AcceptTellerRequest, for the reject.
     */
    class RejectTellerRequest extends ApiRequest {

        @Override
        protected void onResponse(ApiResponse response) {

            if (response == null) {
                AppUtils.logDebug(SlideMainActivity.this, "GetRejectTellerRequest response == null");
                return;
            }
            AppUtils.logDebug(SlideMainActivity.this, "GetRejectTellerRequest" + response.body);

            JsonObject json = (JsonObject) new JsonParser().parse(response.body);
            int status_code = json.get("status_code").getAsInt();
            if (status_code != 13024) {
                Toast.makeText(SlideMainActivity.this, json.get("message").getAsString(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onRequestStart() {

        }
    }

    //Custom Functions
    public void refreshCurrentFragment() {

        try {
            // Only a MainTabFragment is refreshed. Any other fragment, or an exception from
            // refreshCurrentTab, is ignored.
            if (getCurrentFragment() instanceof MainTabFragment) {
                ((MainTabFragment) getCurrentFragment()).refreshCurrentTab();
            }
        } catch (Exception e) {

        }

    }

    /**
     * A PasswordVerifyFragment on screen shows the request itself; otherwise
     * showTellerRequestDialog opens it here. serviceTag is the request's JSON and serviceType the
     * text shown as its type.
     */
    public void showTellerRequestFromFragment(String serviceTag, String serviceType) {

        if (getCurrentFragment() instanceof PasswordVerifyFragment) {
            PasswordVerifyFragment fragment = (PasswordVerifyFragment) getCurrentFragment();
            fragment.showTellerRequest(serviceTag, serviceType);
            AppUtils.logDebug(this, "getCurrentFragment() instanceof SuperRootFragment");
        } else {
            AppUtils.logDebug(this, "getCurrentFragment() not 88888 instanceof SuperRootFragment");
            showTellerRequestDialog(serviceTag, serviceType);

        }
    }

    /**
     * Makes a new MainTabFragment the only screen on the stack.
     */
    public void openHomeFragment() {
        replaceWithFragment(new MainTabFragment());
    }

    /**
     * Opens a deep link from the current intent when its data contains the expected site text. A
     * group buy listing and then its detail are pushed onto homeTabFragment, so going back from
     * the detail shows the listing. The campaign id is the link's last path segment. The intent
     * data is then cleared so a later call does not open the link again. An intent without data
     * throws, and the error is logged.
     */
    public void handleDeepLink(final HomeTabFragment homeTabFragment) {

        try {
            final Intent intent = getIntent();
            if (intent.getData().toString().contains("slide.sg")) {
                Bundle bundle = intent.getExtras();
                String groupBuyId = extractFileName(intent.getData().toString());

                GroupBuyListingFragment groupBuyListingFragment = new GroupBuyListingFragment();
                groupBuyListingFragment.setNavigator(homeTabFragment);
                homeTabFragment.navigateToChild(groupBuyListingFragment);


                GroupBuyDetailFragment groupBuyDetailFragment = new GroupBuyDetailFragment();
                groupBuyDetailFragment.setNavigator(homeTabFragment);
                groupBuyDetailFragment.setCampaignId(groupBuyId);

                homeTabFragment.navigateToChild(groupBuyDetailFragment);

                intent.setData(null);
                setIntent(intent);
            }

        } catch (Exception e) {

            AppUtils.logError(this, e);
        }

    }


    /**
     * Only fine and coarse location are considered. The list and callback are kept for
     * onRequestPermissionsResult, and deniedPermissions is replaced on each call. With nothing
     * denied, onDone runs at once and no system request is made.
     */
    public void requestLocationPermissions(List<String> geoPermissions, StringFlagListener callback) {

        permissions = geoPermissions;
        permissionCallback = callback;
        List<String> rationales = new ArrayList<>();
        deniedPermissions = new ArrayList<>();

        for (String permission : geoPermissions) {
            if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {

                if (!requestPermissionIfNeeded(deniedPermissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    rationales.add("ACCESS FINE LOCATION");
                }
            } else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (!requestPermissionIfNeeded(deniedPermissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    rationales.add("ACCESS COARSE LOCATION");
                }
            }
        }

        if (deniedPermissions.size() > 0) {

            // The dialog cannot be cancelled, so the user must choose. The No result closes the
            // activity, and any other result asks the system for every denied permission with code
            // 101. Both branches make the same request; a non-empty rationales list only adds the
            // tracking event.
            final Dialog dialog = new LocationPermissionDialog(SlideMainActivity.this, new IntResultListener() {
                @Override
                public void onIndexSelected(int index) {

                    if (index == ContactPermissionDialog.resultNo) {
                        finish();
                    } else {
                        if (rationales.size() > 0) {
                            ActivityCompat.requestPermissions(SlideMainActivity.this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 101);
                            AppUtils.trackEvent(SlideMainActivity.this, "Application", "Agreed Permissions Request", "");
                        } else {
                            ActivityCompat.requestPermissions(SlideMainActivity.this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 101);
                        }
                    }
                }
            });
            dialog.setCancelable(false);
            dialog.show();


        } else {
            callback.onDone();
        }

    }

    /**
     * Works like requestLocationPermissions for camera, contacts, storage and location
     * permissions, using ContactPermissionDialog; names outside these seven are ignored. The list
     * and callback are kept for onRequestPermissionsResult, and with nothing denied onDone runs at
     * once.
     */
    public void requestMediaPermissions(List<String> geoPermissions, StringFlagListener callback) {

        permissions = geoPermissions;
        permissionCallback = callback;
        List<String> rationales = new ArrayList<>();
        deniedPermissions = new ArrayList<>();

        for (String permission : geoPermissions) {

            if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {

                if (!requestPermissionIfNeeded(deniedPermissions, Manifest.permission.CAMERA)) {
                    rationales.add("Camera");
                }

            } else if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS)) {

                if (!requestPermissionIfNeeded(deniedPermissions, Manifest.permission.READ_CONTACTS)) {
                    rationales.add("Read Contacts");
                }

            } else if (permission.equalsIgnoreCase(Manifest.permission.WRITE_CONTACTS)) {

                if (!requestPermissionIfNeeded(deniedPermissions, Manifest.permission.WRITE_CONTACTS)) {
                    rationales.add("Write Contacts");
                }

            } else if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                if (!requestPermissionIfNeeded(deniedPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    rationales.add("Read External Storage");
                }

            } else if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                if (!requestPermissionIfNeeded(deniedPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    rationales.add("Write External Storage");
                }

            } else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {

                if (!requestPermissionIfNeeded(deniedPermissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    rationales.add("ACCESS FINE LOCATION");
                }
            } else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (!requestPermissionIfNeeded(deniedPermissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    rationales.add("ACCESS COARSE LOCATION");
                }
            }
        }

        if (deniedPermissions.size() > 0) {

            // No closes the activity. Any other result sends the denied list with code 101, and
            // onRequestPermissionsResult checks the answer against the stored list.
            final Dialog dialog = new ContactPermissionDialog(SlideMainActivity.this, new IntResultListener() {
                @Override
                public void onIndexSelected(int index) {

                    if (index == ContactPermissionDialog.resultNo) {
                        finish();
                    } else {
                        if (rationales.size() > 0) {
                            ActivityCompat.requestPermissions(SlideMainActivity.this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 101);
                            AppUtils.trackEvent(SlideMainActivity.this, "Application", "Agreed Permissions Request", "");
                        } else {
                            ActivityCompat.requestPermissions(SlideMainActivity.this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 101);
                        }
                    }
                }
            });
            dialog.setCancelable(false);
            dialog.show();


        } else {
            callback.onDone();
        }

    }

    public void showLoadingView() {
        loadingView.showLoading();
    }

    /**
     * The fragment now in the layoutFragment container, or null when it is empty; callers test its
     * type before casting.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
    }

    /**
     * Each call makes a new ChatDataManager and replaces the one MessageReceiver writes to.
     */
    public ChatDataManager createChatManager() {
        chatManager = new ChatDataManager(this);
        return chatManager;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public ItemProvider getRequestCallback() {
        return dialogCallback;
    }

    /**
     * Asks listeners to open the chat list when the current intent has a non-empty tag extra;
     * nothing happens without it.
     */
    public void handleChatIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String tag = intent.getStringExtra("tag");
            if (AppHelper.isEmptyString(tag)) {
                return;
            }

            sendBroadcast(new Intent("GO_TO_CHAT_LIST_TRIGGERED"));
        }
    }

    /**
     * Same as refreshCurrentFragment: only a MainTabFragment is refreshed, and exceptions are
     * ignored.
     */
    public void refreshFragmentUi() {

        try {

            if (getCurrentFragment() instanceof MainTabFragment) {
                ((MainTabFragment) getCurrentFragment()).refreshCurrentTab();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns the assets of the current resources, so assets follow the resources this activity
     * uses.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Without an adapter, only a toast is shown. With Bluetooth off, a toast is shown; with it on,
     * the paired devices are copied into bondedDevices and the chooser opens. In both cases the
     * progress dialogs and a new PrinterConnection are then created. The chooser only connects
     * when OK is tapped, by which time printerConnection exists.
     */
    public void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            showBluetoothNotSupported();
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                showToast(getString(R.string.buetooth_is_not_enabled));
            } else {
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                if (pairedDevices != null) {
                    bondedDevices = new ArrayList<BluetoothDevice>();
                    bondedDevices.addAll(pairedDevices);
                    showPrinterChooser();
                }
            }

            scanDialog = new ProgressDialog(this);
            scanDialog.setMessage(getString(R.string.scanning));
            scanDialog.setCancelable(false);
            // Cancel closes the dialog and stops any running discovery.
            scanDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    bluetoothAdapter.cancelDiscovery();
                }
            });

            connectDialog = new ProgressDialog(this);
            connectDialog.setMessage(getString(R.string.connecting));
            connectDialog.setCancelable(false);

            // The listener drives connectDialog: it is shown while connecting and dismissed on
            // success, failure or cancel. On success, currentTag is handed to
            // AppUtils.onPrinterConnected.
            printerConnection = new PrinterConnection(new PrinterConnection.ConnectionListener() {

                @Override
                public void onConnectionCancelled() {
                    connectDialog.dismiss();
                }

                @Override
                public void onConnectionFailed(final String msg) {
                    connectDialog.dismiss();
                }

                @Override
                public void onDisconnected() {
                    showDisconnected();
                }

                @Override
                public void onConnected() {
                    connectDialog.dismiss();
                    showConnected();
                    AppUtils.onPrinterConnected(SlideMainActivity.this, currentTag);
                }

                @Override
                public void onConnecting() {
                    connectDialog.show();
                }
            });
        }
    }

    /**
     * Reads the login time from the session in the pattern yyyy-MM-dd HH:mm:ss and adds 24 hours.
     * Without a token it skips this, and parse failures are dropped.
     */
    public void checkSessionExpiry(String prompt, Activity activity) {

        try {

            if (!AppHelper.isEmptyString(UserSession.getInstance(this).getToken())) {

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = formatter.parse(UserSession.getInstance(this).getLoginTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.HOUR, 24);
                // the expiry time is computed but not acted upon
                Calendar.getInstance().getTimeInMillis();
                calendar.getTimeInMillis();

            }

        } catch (Exception e) {

        }

    }


    /**
     * Shows the top of the screen stack once a DataLoader finishes on the worker thread.
     * onPostExecute builds a replace transaction for each stacked fragment, tagged
     * "SuperMainActivity" plus its index. It commits only the last one built, since each
     * showFragment call overwrites fragmentTransaction. Example: a stack of three fragments
     * commits the third, tagged "SuperMainActivity2". Errors are logged.
     */
    public void setupBackgroundTask() {

        loadTask = new AppUtils.DataLoader(this);
        loadTask.setCallback(new AppUtils.DataLoader.DataLoadCallback() {

            @Override
            public void onPreExecute() {


            }

            @Override
            public void doInBackground() {

            }

            @Override
            public void onPostExecute() {
                try {
                    // A null stack becomes an empty list here so the loop can run.
                    if (FragmentHolder.homeFragments == null)
                        FragmentHolder.homeFragments = new ArrayList<Fragment>();

                    for (int i = 0; i < FragmentHolder.homeFragments.size(); i++) {
                        showFragment(FragmentHolder.homeFragments.get(i), "SuperMainActivity" + i);
                    }

                    fragmentTransaction.commit();

                } catch (Exception e) {
                    AppUtils.logError(SlideMainActivity.this, e);
                }

            }
        });
        AppUtils.executeTask(loadTask, executor);

    }

    /**
     * Removes the fragments held in each FragmentHolder list, using one transaction per list, and
     * then sets that list to null. Each list has its own try, so a null list is logged and the
     * rest are still cleared; its size() call throws.
     */
    public void clearTellerFragments() {

        // Home Fragment

        try {
            if (FragmentHolder.homeFragments.size() > 0) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : FragmentHolder.homeFragments
                        ) {
                    ft.remove(fragment);
                }
                ft.commit();

            }
            FragmentHolder.homeFragments = null;
        } catch (Exception e) {
            AppUtils.logError(SlideMainActivity.this, e);
        }

        // History Fragment
        try {
            if (FragmentHolder.historyFragments.size() > 0) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : FragmentHolder.historyFragments
                        ) {
                    ft.remove(fragment);
                }
                ft.commit();

            }
            FragmentHolder.historyFragments = null;
        } catch (Exception e) {
            AppUtils.logError(SlideMainActivity.this, e);
        }

        // loan Fragment
        try {
            if (FragmentHolder.loanFragments.size() > 0) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : FragmentHolder.loanFragments
                        ) {
                    ft.remove(fragment);
                }
                ft.commit();

            }
            FragmentHolder.loanFragments = null;
        } catch (Exception e) {
            AppUtils.logError(SlideMainActivity.this, e);
        }

        // Search Fragment
        try {
            if (FragmentHolder.searchFragments.size() > 0) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : FragmentHolder.searchFragments
                        ) {
                    ft.remove(fragment);
                }
                ft.commit();

            }
            FragmentHolder.searchFragments = null;
        } catch (Exception e) {
            AppUtils.logError(SlideMainActivity.this, e);
        }

        // settings Fragment
        try {
            if (FragmentHolder.settingsFragments.size() > 0) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : FragmentHolder.settingsFragments
                        ) {
                    ft.remove(fragment);
                }
                ft.commit();

            }
            FragmentHolder.settingsFragments = null;
        } catch (Exception e) {
            AppUtils.logError(SlideMainActivity.this, e);
        }

        // Account Fragment
        try {
            if (FragmentHolder.accountFragments.size() > 0) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : FragmentHolder.accountFragments
                        ) {
                    ft.remove(fragment);
                }
                ft.commit();

            }
            FragmentHolder.accountFragments = null;
        } catch (Exception e) {
            AppUtils.logError(SlideMainActivity.this, e);
        }


    }

    /**
     * Pops each back stack entry named "SuperMainActivity" plus an index below the stack size
     * whose fragment is still found by that tag, then leaves the stack empty. A null stack throws,
     * is logged, and stays null.
     */
    public void clearMainFragments() {

        try {

            for (int j = 0; j < FragmentHolder.homeFragments.size(); j++) {

                if (getSupportFragmentManager().findFragmentByTag("SuperMainActivity" + j) != null) {
                    getSupportFragmentManager().popBackStack("SuperMainActivity" + j, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

            }
            FragmentHolder.homeFragments = new ArrayList<Fragment>();
        } catch (Exception e) {
            AppUtils.logError(SlideMainActivity.this, e);
        }
    }

    /**
     * Writes raw bytes to the printer, which needs printerConnection from initBluetooth. A
     * connection error is printed, not passed on.
     */
    public void sendPrinterData(byte[] bytes) {
        try {
            printerConnection.write(bytes);
        } catch (P25ConnectionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Registers with EventBus, paired with unregistering in onDestroy, and keeps the app language
     * in step with the device. With language state 1 and an app language that differs from the
     * device's, it switches to the device language and sets state 3. The next onCreate that finds
     * 3 sets it back to 1. Example: state 1, app "en" and device "fr" give setLanguage("fr") and
     * state 3.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failing package lookup leaves AppConfig.versionName as it was.
        try {
            AppConfig.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        jobManager = MainApplication.getInstance().getJobManager();
        EventBus.getDefault().register(this);
        if (AppPreferences.getInstance(this).getLanguageState() == 1) {
            if (!getLanguage().equalsIgnoreCase(Locale.getDefault().getLanguage().toString())) {
                setLanguage(Locale.getDefault().getLanguage());
                AppPreferences.getInstance(this).setLanguageState(3);
            }
        } else if (AppPreferences.getInstance(this).getLanguageState() == 3) {
            AppPreferences.getInstance(this).setLanguageState(1);
        }
    }

    /**
     * Cancels the latest loader and shuts the worker down. Shutdown accepts no new loads but lets
     * queued ones finish. Unregistering is wrapped so a failure there cannot escape.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (loadTask != null) {
            loadTask.cancel();
        }
        executor.shutdown();


        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }

    }


    /**
     * Keeps the newest intent so handleDeepLink and handleChatIntent read it through getIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as not granted. The
        // callback gets the first name the system returned, or null. The return keeps code 102 out
        // of the switch below.
        if (requestCode == 102) {
            // From requestPermissions(List, StringFlagListener): granted only if every one was.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (permissionCallback != null) {
                permissionCallback.onStringFlag(permissions.length > 0 ? permissions[0] : null, allGranted);
            }
            return;
        }
        // Code 101 comes from requestLocationPermissions and requestMediaPermissions. Here the
        // parameter permissions holds the system's names, while this.permissions is the caller's
        // stored list.
        switch (requestCode) {
            case 101: {
                try {

                    // Walks the stored list in order: the first known permission that is not
                    // granted ends the walk with false. Names outside the seven known ones are
                    // skipped, and a list with none of them leaves false. permissionResult uses
                    // the current state for names the system did not report, such as ones granted
                    // before. The callback then gets the system's first name; an empty array
                    // throws and is printed.
                    boolean isGranted = false;
                    for (String permission : this.permissions) {
                        if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            if (permissionResult(permissions, grantResults, permission) == PackageManager.PERMISSION_GRANTED) {
                                isGranted = true;

                            } else {
                                isGranted = false;
                                break;
                            }

                        } else if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS)) {
                            if (permissionResult(permissions, grantResults, permission) == PackageManager.PERMISSION_GRANTED) {
                                isGranted = true;

                            } else {
                                isGranted = false;
                                break;
                            }

                        } else if (permission.equalsIgnoreCase(Manifest.permission.WRITE_CONTACTS)) {
                            if (permissionResult(permissions, grantResults, permission) == PackageManager.PERMISSION_GRANTED) {
                                isGranted = true;

                            } else {
                                isGranted = false;
                                break;
                            }

                        } else if (permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (permissionResult(permissions, grantResults, permission) == PackageManager.PERMISSION_GRANTED) {
                                isGranted = true;

                            } else {
                                isGranted = false;
                                break;
                            }

                        } else if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (permissionResult(permissions, grantResults, permission) == PackageManager.PERMISSION_GRANTED) {
                                isGranted = true;

                            } else {
                                isGranted = false;
                                break;
                            }

                        } else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (permissionResult(permissions, grantResults, permission) == PackageManager.PERMISSION_GRANTED) {
                                isGranted = true;

                            } else {
                                isGranted = false;
                                break;
                            }

                        } else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            if (permissionResult(permissions, grantResults, permission) == PackageManager.PERMISSION_GRANTED) {
                                isGranted = true;

                            } else {
                                isGranted = false;
                                break;
                            }

                        }
                    }

                    if (isGranted) {
                        permissionCallback.onStringFlag(permissions[0], true);
                    } else {
                        permissionCallback.onStringFlag(permissions[0], false);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Prepares a replace of the layoutFragment container under the given tag without committing
     * it; the caller commits fragmentTransaction. First, entries tagged "SuperMainActivity" plus
     * an index below the stack size are popped, as in clearMainFragments. Errors are logged.
     */
    public void showFragment(Fragment fragment, String tag) {

        try {

            for (int j = 0; j < FragmentHolder.homeFragments.size(); j++) {

                if (getSupportFragmentManager().findFragmentByTag("SuperMainActivity" + j) != null) {
                    getSupportFragmentManager().popBackStack("SuperMainActivity" + j, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

            }

            // committed later by the caller
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.layoutFragment, fragment, tag);
            fragmentTransaction = ft;

            AppUtils.onFragmentReplaced(this);

        } catch (Exception e) {

            AppUtils.logError(this, e);
        }

    }

    public void setImagePickerCallback(EasyImage.Callbacks photoPicker) {
        this.photoPicker = photoPicker;
    }


    /**
     * Pushes onto the screen stack, creating it if it is null, and starts setupBackgroundTask,
     * which shows this fragment once the loader finishes.
     */
    public void pushFragment(Fragment fragment) {
        try {

            if (FragmentHolder.homeFragments == null)
                FragmentHolder.homeFragments = new ArrayList<>();
            FragmentHolder.homeFragments.add(fragment);

            setupBackgroundTask();

            Helper.logMessage(this, "PARENT NAVIGATION", fragment.getClass().toString());

        } catch (Exception e) {

            AppUtils.logError(this, e);
        }
    }

    /**
     * clearMainFragments empties the stack first, so afterwards the given fragment is the only
     * entry.
     */
    public void replaceWithFragment(Fragment fragment) {

        try {
            clearMainFragments();
            pushFragment(fragment);
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
    }

    public void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public void setRequestCallback(ItemProvider callback) {
        this.dialogCallback = callback;
    }

    /**
     * Lists paired devices by name with the first item checked. A tap sets selectedDevice from the
     * same index in bondedDevices. OK falls back to the first device when selectedDevice is null,
     * then connects. With no paired devices and no earlier choice, the fallback throws and is
     * printed.
     */
    public void showBluetoothDeviceDialog() {
        String[] names = getDeviceNames(bondedDevices);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.connect_bluetooth_printer))
                .setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedDevice = bondedDevices.get(which);
                    }
                })
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (selectedDevice == null) {
                                selectedDevice = bondedDevices.get(0);
                            }

                            connectSelectedPrinter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create().show();
    }

    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public OkHttpClient getHttpClient() {
        return AppUtils.getHttpClient(this);
    }

    /**
     * serviceTag is parsed as UserRequestGCMNotify JSON. A message_type of
     * "NearbyTellerServiceCompleted", compared ignoring case, marks a finished order. In that case
     * both buttons are hidden, the name gets the role prefix, NEARBYTELLER_REQUEST_COMPLETED is
     * broadcast and the rating of the teller opens. Otherwise the user can accept or reject.
     */
    public void showTellerRequestDialog(String serviceTag, String serviceType) {

        final UserRequestGCMNotify notify = new GsonBuilder().create().fromJson(serviceTag, UserRequestGCMNotify.class);

        boolean isCompletedOrder = notify.getMessage_type().compareToIgnoreCase("NearbyTellerServiceCompleted") == 0;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogView = layoutInflater.inflate(R.layout.dialog_slide_teller_new_request, null);

        dialogBuilder.setView(dialogView);

        TextView tv_service_type = (TextView) dialogView.findViewById(R.id.tv_service_type);
        TextView tv_amount = (TextView) dialogView.findViewById(R.id.tv_amount);
        TextView tv_fee = (TextView) dialogView.findViewById(R.id.tv_fee);
        TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
        TextView tv_address = (TextView) dialogView.findViewById(R.id.tv_address);
        TextView tv_distance = (TextView) dialogView.findViewById(R.id.tv_distance);
        Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button btn_accept = (Button) dialogView.findViewById(R.id.btn_accept);


        String symbol = notify.getSymbol();

        tv_service_type.setText(serviceType);
        tv_amount.setText(symbol + " " + notify.getAmount());
        tv_fee.setText(getResources().getString(R.string.fee) + " : " + symbol + " " + notify.getFee());
        tv_address.setText(notify.getAddress());
        // The distance is shown as the raw value with an "m" suffix, so 350 becomes "350m".
        tv_distance.setText(notify.getDistance() + "m");

        if (isCompletedOrder) {
            btn_accept.setVisibility(View.INVISIBLE);
            btn_cancel.setVisibility(View.INVISIBLE);
            tv_name.setText(notify.getRole() + ": " + notify.getUser_name());
            sendBroadcast(new Intent("NEARBYTELLER_REQUEST_COMPLETED"));
            // The customer rates the teller of the finished request.
            startActivity(new Intent(this, com.obnomex.slide.userapp.fragment.home.nearby_teller.RateYourTellerFragment.class)
                    .putExtra("user_profile_id", notify.getUser_profile_id()));
        } else {
            btn_accept.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.VISIBLE);
            tv_name.setText(notify.getUser_name());

        }

        // The dialog is shown before the button listeners are set, so both can dismiss this same
        // instance; a touch outside does not close it.
        final AlertDialog dialog = dialogBuilder.show();
        dialog.setCanceledOnTouchOutside(false);

        // Accept goes through PasswordVerifyFragment.checkFingerprintExpiry, whose submitted text
        // sends the accept and dismisses the dialog. The current fragment must be a
        // PasswordVerifyFragment when the button is tapped.
        btn_accept.setOnClickListener(new AcceptClickListener(SlideMainActivity.this, notify, dialog));

        // Reject sends at once, without a PIN, and closes the dialog.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rejectTellerRequest(notify.getService_recommend_id());
                dialog.dismiss();

            }
        });

    }

    public void refreshContent() {

    }

    /**
     * Goes back one screen: the top of the activity's own stack is dropped and the one below is
     * shown again. Returns false when only the root screen is left.
     */
    public boolean popFragment() {
        if (FragmentHolder.homeFragments == null || FragmentHolder.homeFragments.size() <= 1) {
            return false;
        }
        FragmentHolder.homeFragments.remove(FragmentHolder.homeFragments.size() - 1);
        setupBackgroundTask();
        return true;
    }

    /**
     * Asks for any of the given permissions not granted yet. With all of them granted, onDone
     * runs at once; otherwise the system prompt opens and onRequestPermissionsResult reports
     * whether every one was granted.
     */
    public void requestPermissions(List<String> requested, StringFlagListener callback) {
        permissions = requested;
        permissionCallback = callback;
        deniedPermissions = new ArrayList<>();
        for (String permission : requested) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.size() > 0) {
            // Code 102 routes the answer to the all-granted check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 102);
        } else {
            callback.onDone();
        }
    }

    /**
     * Applies a language code such as "en" or "my"; the activity is recreated in it.
     */
    public void switchLanguage(String language) {
        setLanguage(language);
    }

    /**
     * Uses the focused view's window token, or the decor view's when nothing has focus, so a token
     * is available even without focus.
     */
    public void hideSoftKeyboard() {
        View focused = getCurrentFocus();
        if (focused == null) {
            focused = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * The chat database (chats, messages, friends and contacts) that the socket receiver writes
     * to. Created on first use.
     */
    public ChatDataManager getChatDatabase() {
        if (chatManager == null) {
            createChatManager();
        }
        return chatManager;
    }

    /**
     * Prints the text set through setCurrentTag: at once when the printer is linked, otherwise
     * after the user picks a paired printer and the link comes up.
     */
    public void startPrint() {
        if (printerConnection != null && printerConnection.isConnected()) {
            AppUtils.onPrinterConnected(this, currentTag);
        } else {
            initBluetooth();
        }
    }

    /**
     * Keeps the profile the server returned, so that screens opened later read it without a
     * new request.
     */
    public void saveProfileJson(String json, Context context) {
        // JSON that fails to parse is logged and leaves the stored profile unchanged.
        try {
            ProfileItem profile = new GsonBuilder().create().fromJson(json, ProfileItem.class);
            UserSession.getInstance(context).setProfile(profile);
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
    }

    /**
     * Called when a chat screen comes back to the front; checks that the login session is still
     * valid.
     */
    public void refreshSession() {
        checkSessionExpiry(null, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pictures taken or picked through EasyImage reach the callback the screen registered.
        if (photoPicker != null) {
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, photoPicker);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(Object object) {

    }
}
