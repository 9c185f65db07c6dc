// Stand-in for the app's backend, which cannot be had here: a plain local server for tests and
// the start command. It is not the real service and holds only what the app's jobs call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static backend.Endpoint.obj;
import static backend.Endpoint.reply;

/**
 * The chat area: the chat socket, a WebSocket server (Java-WebSocket) on 127.0.0.1 that carries
 * the app's chat commands and delivers the messages, and the friend endpoints over HTTP (the user
 * search, the friend list, the friend requests). A frame is a JSON object with its "cmd"; a
 * command is answered with "cmd_res" and the app's code for it (8000 registered, 8014 request
 * sent, 8016 request answered, 8040 group made, 8042 group info, 8046 group deleted, 8048 group
 * left, 8052 member removed, 8056 group renamed, 8070 offline messages, 8074 members added; a
 * refusal answers the code + 1 with its "msg"). A message reaches a connected recipient at once,
 * and the sender's "message_res" says it is read (sys_code_id 8060); else it waits until the
 * recipient asks for the messages it missed (8062 until then; 8063: no such recipient or group).
 * What the server tells a user comes as a "message" whose tag says what it is: 1 a friend request,
 * 2 a new friend, 3 a text, 9 removed from a group, 10 the group deleted, 11 added to a group, 12
 * the group changed. A socket that does not register within three seconds is closed. A second
 * user, who has no socket here, sends the same commands over HTTP (/backoffice/chat, as the user
 * of the token); what the server would send to their socket comes back in the HTTP answer's
 * "result".
 */
final class ChatEndpoints {

    /** One chat group: its creator and members (user ids, the creator first). */
    static final class Group {
        String id;
        String name;
        String createdBy;
        final Set<String> members = new LinkedHashSet<>();
    }

    private final Store store;
    /** The friends of each user, by user id. */
    private final Map<String, Set<String>> friends = new HashMap<>();
    /** Friend requests not yet answered: the asking user's ids, by the asked user's id. */
    private final Map<String, Set<String>> requests = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** The messages a user missed while not connected, by user id. */
    private final Map<String, List<JsonObject>> missed = new HashMap<>();
    /** Read receipts that wait for the recipient: sender id and tag id, by recipient id. */
    private final Map<String, List<String[]>> unread = new HashMap<>();
    /** The registered sockets, by user id. */
    private final Map<String, WebSocket> online = new HashMap<>();
    private final Timer timer = new Timer("chat-stand-in", true);
    private final int port;
    private Socket socket;

    private ChatEndpoints(Store store, int port) {
        this.store = store;
        this.port = port;
    }

    /** Adds the friend endpoints; the socket listens from {@link #start()} (on the HTTP port + 1, or any free port). */
    static ChatEndpoints register(BackendServer server, int httpPort) {
        ChatEndpoints c = new ChatEndpoints(server.getStore(), httpPort == 0 ? 0 : httpPort + 1);
        server.on("/account_service/friends/searchuser", r -> c.searchUser(r));
        server.on("/account_service/friends/myfriends", r -> reply(3306, "Friends retrieved.", c.friendsOf(r.user())));
        server.on("/account_service/friends/getnewfriends", r -> c.newFriends(AccountEndpoints.namedUser(c.store, r)));
        server.on("/backoffice/chat", r -> reply(200, "Sent.", c.command(r.user().id, r)));
        return c;
    }

    /* ------------------------------------------------------------------ the socket */

    /** The chat socket: each registered connection is the user whose login token it sent. */
    private final class Socket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Socket() {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(final WebSocket connection, ClientHandshake handshake) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (connection.getAttachment() == null) connection.close(1008, "Not registered");
                }
            }, 3000);
        }

        @Override
        public void onMessage(WebSocket connection, String text) {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            synchronized (store) {
                if ("reg".equals(string(frame, "cmd"))) {
                    Store.User u = store.userOfToken(string(frame, "token"));
                    connection.send(answer("reg", u == null ? 8001 : 8000, u == null ? "Please log in." : null,
                            u == null ? null : obj("avatar", "")).toString());
                    if (u == null) {
                        connection.close(1008, "Not registered");
                    } else {
                        connection.setAttachment(u.id);
                        online.put(u.id, connection);
                    }
                } else if (connection.getAttachment() != null) {
                    String userId = connection.getAttachment();
                    connection.send(command(userId, frame).toString());
                }
            }
        }

        @Override
        public void onClose(WebSocket connection, int code, String reason, boolean remote) {
            synchronized (store) {
                String userId = connection.getAttachment();
                if (userId != null && online.get(userId) == connection) online.remove(userId);
            }
        }

        @Override
        public void onError(WebSocket connection, Exception e) {
            // A broken connection is closed; the app connects again.
        }
    }

    void start() {
        socket = new Socket();
        socket.start();
        try {
            if (!socket.started.await(5, TimeUnit.SECONDS)) throw new IllegalStateException("the chat socket did not start");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    void stop() {
        timer.cancel();
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The address the app's chat setting (AppConfig.chatUrl) takes. */
    String url() {
        return "ws://127.0.0.1:" + socket.getPort() + "/chat";
    }

    /* ------------------------------------------------------------------ commands */

    /** A command of the user, from their socket or over HTTP: the answers to the user. */
    private JsonObject command(String userId, Request r) {
        JsonObject frame = new JsonObject();
        for (String key : Arrays.asList("cmd", "to", "channel", "channel_id", "message", "tag", "tag_id", "friend_id",
                "response", "name", "users", "group_id", "user")) {
            if (r.param(key) != null) frame.addProperty(key, r.param(key));
        }
        return command(userId, frame);
    }

    private JsonObject command(String userId, JsonObject in) {
        Store.User me = store.users.get(userId);
        String cmd = string(in, "cmd");
        Group group = groups.get(string(in, "group_id"));
        switch (cmd) {
            case "message":
                return message(me, in);
            case "offline_message":
                return offlineMessages(me);
            case "friend_send_request":
                return friendRequest(me, store.users.get(string(in, "friend_id")));
            case "friend_send_response":
                return friendResponse(me, store.users.get(string(in, "friend_id")), "1".equals(string(in, "response")));
            case "create_group":
                return createGroup(me, string(in, "name"), ids(in));
            default:
                break;
        }
        if (group == null || !group.members.contains(me.id)) return answer(cmd, 8043, "No such group.", null);
        boolean creator = me.id.equals(group.createdBy);
        switch (cmd) {
            case "get_group_info":
                return answer(cmd, 8042, null, groupInfo(group));
            case "add_group_user":
                for (String id : ids(in)) addMember(group, me, id);
                return answer(cmd, 8074, null, groupInfo(group));
            case "edit_group":
                if (!creator || blank(string(in, "name"))) return answer(cmd, 8057, "Only the group's creator can rename it.", null);
                group.name = string(in, "name");
                tellGroup(group, me, "12", me.name + " renamed the group to " + group.name, null);
                return answer(cmd, 8056, null, groupInfo(group));
            case "remove_group_user":
                String removed = string(in, "user");
                if (!creator || removed == null || removed.equals(me.id) || !group.members.remove(removed)) {
                    return answer(cmd, 8053, "Only the group's creator can remove a member.", null);
                }
                tellGroup(group, me, "12", me.name + " removed " + store.users.get(removed).name, null);
                tell(removed, groupMessage(group, me, "9", me.name + " removed you from the group", removed));
                return answer(cmd, 8052, null, groupInfo(group));
            case "quit_group":
                if (creator) return answer(cmd, 8049, "The group's creator deletes the group instead.", null);
                group.members.remove(me.id);
                tellGroup(group, me, "12", me.name + " left the group", null);
                return answer(cmd, 8048, null, null);
            case "delete_group":
                if (!creator) return answer(cmd, 8047, "Only the group's creator can delete it.", null);
                groups.remove(group.id);
                tellGroup(group, me, "10", me.name + " deleted the group", null);
                return answer(cmd, 8046, null, null);
            default:
                return answer(cmd, 8099, "Unknown command.", null);
        }
    }

    /** A text to a user or a group: delivered now or kept, and the read receipt to the sender. */
    private JsonObject message(Store.User me, JsonObject in) {
        boolean toGroup = "2".equals(string(in, "channel"));
        String tagId = string(in, "tag_id");
        List<String> recipients = new ArrayList<>();
        Group group = groups.get(string(in, "channel_id"));
        if (toGroup) {
            if (group == null || !group.members.contains(me.id)) return receipt(8063, tagId);
            for (String id : group.members) if (!id.equals(me.id)) recipients.add(id);
        } else if (store.users.containsKey(string(in, "to"))) {
            recipients.add(string(in, "to"));
        } else {
            return receipt(8063, tagId);
        }
        boolean read = true;
        for (String to : recipients) {
            JsonObject message = toGroup ? groupMessage(group, me, "3", string(in, "message"), null)
                    : textMessage(me, to, "3", string(in, "message"));
            if (!tell(to, message)) {
                read = false;
                unread.computeIfAbsent(to, k -> new ArrayList<>()).add(new String[]{me.id, tagId});
            }
        }
        return receipt(read ? 8060 : 8062, tagId);
    }

    /** The messages the user missed; their senders learn that they are read. */
    private JsonObject offlineMessages(Store.User me) {
        JsonArray messages = new JsonArray();
        List<JsonObject> kept = missed.remove(me.id);
        if (kept != null) for (JsonObject m : kept) messages.add(m.getAsJsonObject("res"));
        List<String[]> receipts = unread.remove(me.id);
        if (receipts != null) for (String[] r : receipts) send(r[0], receipt(8060, r[1]));
        return answer("offline_message", 8070, null, messages);
    }

    private JsonObject friendRequest(Store.User me, Store.User friend) {
        String cmd = "friend_send_request";
        if (friend == null || friend == me) return answer(cmd, 8015, "No such user.", null);
        if (!friendIds(me.id).contains(friend.id) && requests.computeIfAbsent(friend.id, k -> new LinkedHashSet<>()).add(me.id)) {
            tell(friend.id, textMessage(me, friend.id, "1", me.name + " wants to be your friend"));
        }
        return answer(cmd, 8014, null, null);
    }

    private JsonObject friendResponse(Store.User me, Store.User friend, boolean accept) {
        String cmd = "friend_send_response";
        Set<String> asked = requests.get(me.id);
        if (friend == null || asked == null || !asked.remove(friend.id)) return answer(cmd, 8017, "No such friend request.", null);
        if (accept) {
            friendIds(me.id).add(friend.id);
            friendIds(friend.id).add(me.id);
            tell(friend.id, textMessage(me, friend.id, "2", me.name + " accepted your friend request. Say hi!"));
            tell(me.id, textMessage(friend, me.id, "2", "You and " + friend.name + " are friends now. Say hi!"));
        }
        return answer(cmd, 8016, null, null);
    }

    private JsonObject createGroup(Store.User me, String name, List<String> users) {
        String cmd = "create_group";
        if (blank(name) || users.isEmpty()) return answer(cmd, 8041, "A group needs a name and a member.", null);
        Group group = new Group();
        group.id = store.newId();
        group.name = name;
        group.createdBy = me.id;
        group.members.add(me.id);
        groups.put(group.id, group);
        for (String id : users) addMember(group, me, id);
        return answer(cmd, 8040, null, obj("id", group.id, "name", group.name, "avatar", ""));
    }

    private void addMember(Group group, Store.User by, String userId) {
        if (store.users.containsKey(userId) && group.members.add(userId)) {
            tell(userId, groupMessage(group, by, "11", by.name + " added you to the group " + group.name, null));
        }
    }

    private JsonObject groupInfo(Group group) {
        JsonArray members = new JsonArray();
        for (String id : group.members) members.add(person(store.users.get(id)));
        return obj("id", group.id, "name", group.name, "avatar", "", "created_by", group.createdBy, "members", members);
    }

    /* ------------------------------------------------------------------ delivery */

    /** A "message" from a user to a user; the option carries the sender's name for a stranger's chat. */
    private static JsonObject textMessage(Store.User from, String to, String tag, String text) {
        return obj("cmd", "message", "code", 8058, "res", obj("message", text, "from", from.id, "to", to,
                "channel", "1", "channel_id", "", "created_at", now(), "tag", tag, "message_type", tag,
                "option", obj("name", from.name, "avatar", "").toString()));
    }

    /** A "message" in a group, from a member (or about the target member). */
    private static JsonObject groupMessage(Group group, Store.User from, String tag, String text, String target) {
        return obj("cmd", "message", "code", 8058, "res", obj("message", text, "from", from.id, "to", target,
                "channel", "2", "channel_id", group.id, "created_at", now(), "tag", tag, "message_type", tag,
                "option", obj("name", from.name, "avatar", "", "group_name", group.name, "group_avatar", "").toString()));
    }

    /**
     * A notification of the service to the user (channel "4", from no user): the app keeps it in
     * its own chat on the Notifications tab. Sent now, or kept until the user asks for what they missed.
     */
    void notify(String userId, String text) {
        tell(userId, obj("cmd", "message", "code", 8058, "res", obj("message", text, "from", "", "to", userId,
                "channel", "4", "channel_id", "", "created_at", now(), "tag", "3", "message_type", "3", "option", "")));
    }

    /** Tells the group's members but the one who acted what happened. */
    private void tellGroup(Group group, Store.User by, String tag, String text, String target) {
        for (String id : group.members) if (!id.equals(by.id)) tell(id, groupMessage(group, by, tag, text, target));
    }

    /** Sends a message to the user's socket, or keeps it until they ask for it; true when sent. */
    private boolean tell(String userId, JsonObject message) {
        if (send(userId, message)) return true;
        missed.computeIfAbsent(userId, k -> new ArrayList<>()).add(message);
        return false;
    }

    private boolean send(String userId, JsonObject frame) {
        WebSocket connection = online.get(userId);
        if (connection == null || !connection.isOpen()) return false;
        connection.send(frame.toString());
        return true;
    }

    private static JsonObject receipt(int code, String tagId) {
        return obj("cmd", "message_res", "code", code, "sys_code_id", code, "res", obj("tag_id", tagId));
    }

    private static JsonObject answer(String cmd, int code, String msg, JsonElement res) {
        return obj("cmd", cmd + "_res", "code", code, "msg", msg, "res", res);
    }

    /* ------------------------------------------------------------------ friends over HTTP */

    /** The user of a login id (dialing code and mobile number), an email or a user id. */
    private JsonObject searchUser(Request r) {
        Store.User me = r.user();
        String id = r.need("userID");
        Store.User u = store.users.containsKey(id) ? store.users.get(id) : store.userOfLogin(id);
        if (u == null) return reply(3301, "No user has this ID.", null);
        String status = friendIds(me.id).contains(u.id) ? "friends_request_accept"
                : asked(me.id, u.id) || asked(u.id, me.id) ? "friends_request_pending" : "";
        JsonObject result = person(u);
        result.addProperty("friends_relationship_status", status);
        return reply(3300, "User found.", result);
    }

    private JsonArray friendsOf(Store.User me) {
        JsonArray list = new JsonArray();
        for (String id : friendIds(me.id)) list.add(person(store.users.get(id)));
        return list;
    }

    /** The friend requests the user sent or got: pending until answered, then accepted. */
    private JsonObject newFriends(Store.User me) {
        JsonArray list = new JsonArray();
        for (Store.User u : store.users.values()) {
            boolean theyAsked = asked(u.id, me.id);
            boolean iAsked = asked(me.id, u.id);
            if (!theyAsked && !iAsked && !friendIds(me.id).contains(u.id)) continue;
            list.add(obj("from", iAsked ? me.id : u.id, "to", iAsked ? u.id : me.id, "name", u.name, "avatar", "",
                    "contact_name", "", "remark", "", "is_contact", "0", "mobile_number", u.mobileNumber,
                    "status", theyAsked || iAsked ? "friends_request_pending" : "friends_request_accept"));
        }
        return reply(3312, "Friend requests retrieved.", list);
    }

    private boolean asked(String from, String to) {
        Set<String> asking = requests.get(to);
        return asking != null && asking.contains(from);
    }

    private Set<String> friendIds(String userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** A user as the chat screens read one (JsonParser.parseUser). */
    private static JsonObject person(Store.User u) {
        return obj("id", u.id, "name", u.name, "full_name", u.name, "avatar", "", "dob", u.dob,
                "mobile_no", obj("dialing_code", u.dialingCode, "mobile_number", u.mobileNumber), "Email", u.email,
                "host_address", obj("country", u.countryCode),
                "verified_at", "verified".equals(u.userStatus) ? u.updatedAt : null);
    }

    /* ------------------------------------------------------------------ values */

    private static List<String> ids(JsonObject in) {
        List<String> ids = new ArrayList<>();
        for (String id : string(in, "users") == null ? new String[0] : string(in, "users").split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The time of a message as the app reads it (GMT). */
    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
