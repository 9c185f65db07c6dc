package com.obnomex.slide.userapp.fragment.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import app.JobTestBase;
import app.R;
import com.obnomex.slide.userapp.fragment.chat.greendao.DBMessage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Chat and contacts, from the Notifications tab: the chat list, a chat with another
 * user over the chat socket, the contacts with their friend requests, and groups. The other users
 * act through the backend stand-in's HTTP (/backoffice/chat), as their socket would.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends JobTestBase {

    /**
     * The chat list, from the local database: the app's welcome chat, and the chat another user
     * opened by writing. A long press deletes a chat once confirmed, even when another user's
     * chat comes in while the question is open; opened again, the app lists the welcome chat and
     * the other user's chat.
     */
    @Test
    public void chatListWithDelete() throws Exception {
        startApp();
        signUpAndLogIn();
        String lim = otherUser("Lim Mei Ling", "65", "98765432");
        String ali = otherUser("Ali Hassan", "65", "87654321");
        AdapterView<?> list = chatList(openNotifications());
        waitUntil("the welcome chat", () -> texts(list).contains("Hi " + NAME + "! " + activity.getString(R.string.chat_welcome)));
        say(lim, "Lunch today?");
        waitUntil("Lim's chat", () -> texts(list).contains("Lunch today?"));

        longPress(rowOf(list, "Lim Mei Ling"));
        say(ali, "Are you free?");
        waitUntil("Ali's chat", () -> texts(list).contains("Are you free?"));
        confirm();
        waitUntil("the chat deleted", () -> !texts(list).contains("Lim Mei Ling"));
        assertTrue(texts(list).contains("Ali Hassan"));
        relaunch();
        AdapterView<?> again = chatList(openNotifications());
        waitUntil("the welcome chat", () -> texts(again).contains(activity.getString(R.string.app_name)));
        waitUntil("Ali's chat", () -> texts(again).contains("Ali Hassan"));
        assertFalse(texts(again).contains("Lim Mei Ling"));
    }

    /**
     * Another user writes; the chat list shows the chat, which opens with the message, and the next
     * one they write. The user adds them as a contact (their messages stay) and answers (an empty
     * message sends nothing), and the other user reads it. Twenty more messages arrive: opened again, the chat shows the last twenty (two pages
     * of ten), and the older ones when the user scrolls up: the answer is kept, marked read. Once the
     * chat service stops, its socket is closed: Lim's next message waits on the server.
     */
    @Test
    public void chatWithAnotherUser() throws Exception {
        startApp();
        signUpAndLogIn();
        String lim = otherUser("Lim Mei Ling", "65", "98765432");
        say(lim, "Hello from Lim");
        ChatListFragment chats = openNotifications();
        tapRow(chatList(chats), "Lim Mei Ling");
        ChatFragment chat = waitFor(ChatFragment.class);
        waitUntil("the message", () -> lines(chat).contains("Hello from Lim"));
        say(lim, "Are you there?");
        waitUntil("the next message", () -> lines(chat).contains("Are you there?"));
        assertFalse(chat.getView().findViewById(R.id.llbottom).isShown());
        tap(chat.getView().findViewById(R.id.btnAddContact));
        waitUntil("the input bar", () -> chat.getView().findViewById(R.id.llbottom).isShown());
        assertTrue(lines(chat).contains("Are you there?"));
        assertFalse(lines(chat).contains(activity.getString(R.string.not_contact_message)));

        int shown = lines(chat).size();
        tap(chat.getView().findViewById(R.id.btnSend));
        assertEquals(shown, lines(chat).size());

        type((EditText) chat.getView().findViewById(R.id.etMessage), "Hi Lim, nice to meet you");
        tap(chat.getView().findViewById(R.id.btnSend));
        assertTrue(lines(chat).contains("Hi Lim, nice to meet you"));
        StringBuilder missed = new StringBuilder();
        waitUntil("the answer at Lim's", () -> missed.append(chatAs(lim, "cmd", "offline_message")).indexOf("Hi Lim, nice to meet you") >= 0);

        for (int i = 1; i <= 20; i++) say(lim, "Message " + i);
        waitUntil("the twenty messages", () -> lines(chat).contains("Message 20"));
        activity.onBackPressed();
        settle(3);
        tapRow(chatList(waitFor(ChatListFragment.class)), "Lim Mei Ling");
        ChatFragment again = waitFor(ChatFragment.class);
        waitUntil("the last twenty messages", () -> lines(again).contains("Message 1") && lines(again).contains("Message 20"));
        assertFalse(lines(again).contains("Hi Lim, nice to meet you"));
        ((AdapterView<?>) again.getView().findViewById(R.id.lvChat)).setSelection(0);
        waitUntil("the older messages", () -> lines(again).contains("Hi Lim, nice to meet you")
                && lines(again).contains("Hello from Lim"));
        assertTrue("read by Lim", message(again, "Hi Lim, nice to meet you").getRead());

        stopChatService();
        waitUntil("Lim's next message kept for later", () -> say(lim, "Still there?").getAsJsonObject().get("code").getAsInt() == 8062);
    }

    /**
     * Contacts, from the chat list's menu: a friend request that came in is accepted on the new
     * friends screen; a user found by mobile number is asked, and once they accept, both friends
     * are listed, and a tap on one opens the chat with them.
     */
    @Test
    public void contactsAndFriendRequests() throws Exception {
        String lim = signUpWithFriendRequestsOf("Ali Hassan");
        tapAdd(waitFor(ContactsFragment.class));
        tap(textView(waitForDialog("the contact menu").getWindow().getDecorView(), activity.getString(R.string.chat_add_friend)));
        AddFriendFragment search = waitFor(AddFriendFragment.class);
        type((EditText) search.getView().findViewById(R.id.etUserID), "98765432");
        tap(search.getView().findViewById(R.id.btnSearch));
        waitUntil("the user found", () -> texts(search.getView()).contains("Lim Mei Ling"));
        tap(search.getView().findViewById(R.id.btnAdd));
        ContactsFragment list = waitFor(ContactsFragment.class);
        chatAs(lim, "cmd", "friend_send_response", "friend_id", myId(), "response", "1");
        AdapterView<?> friends = (AdapterView<?>) list.getView().findViewById(R.id.lvContacts);
        waitUntil("both friends", () -> texts(friends).contains("Ali Hassan") && texts(friends).contains("Lim Mei Ling"));
        tapRow(friends, "Lim Mei Ling");
        slidePager();
        ChatFragment chat = waitFor(ChatFragment.class);
        assertTrue(texts(chat.getView()).contains("Lim Mei Ling") && chat.getView().findViewById(R.id.llbottom).isShown());
    }

    /**
     * Groups: the user makes one of two friends (not before picking a friend), renames it,
     * removes a member, invites them again and deletes it; a group another user added them to,
     * they leave.
     */
    @Test
    public void groups() throws Exception {
        signUpWithFriendRequestsOf("Lim Mei Ling", "Ali Hassan");
        tapAdd(waitFor(ContactsFragment.class));
        tap(textView(waitForDialog("the contact menu").getWindow().getDecorView(), activity.getString(R.string.create_group)));
        View create = waitForScreen(ContactsFragment.class, R.id.edtName).getView();
        type((EditText) create.findViewById(R.id.edtName), "Hiking");
        tap(textView(create.findViewById(R.id.amvMore), activity.getString(R.string.done)));
        assertEquals(activity.getString(R.string.select_one_friend), ShadowToast.getTextOfLatestToast());
        AdapterView<?> friends = (AdapterView<?>) create.findViewById(R.id.lvContacts);
        tapRow(friends, "Lim Mei Ling");
        tapRow(friends, "Ali Hassan");
        tap(textView(create.findViewById(R.id.amvMore), activity.getString(R.string.done)));
        slidePager();
        ChatFragment group = waitFor(ChatFragment.class);
        assertTrue(texts(group.getView()).contains("Hiking"));

        tap(textView(group.getView().findViewById(R.id.amvMore), activity.getString(R.string.chat_group_info)));
        GroupInfoFragment info = waitFor(GroupInfoFragment.class);
        AdapterView<?> members = (AdapterView<?>) info.getView().findViewById(R.id.lvMember);
        waitUntil("the members", () -> texts(members).containsAll(java.util.Arrays.asList(NAME, "Lim Mei Ling", "Ali Hassan")));
        tap(info.getView().findViewById(R.id.edtName));
        AlertDialog rename = (AlertDialog) waitForDialog("the new name");
        type(editText(rename.getWindow().getDecorView()), "Weekend hike");
        tap(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("the new name", () -> "Weekend hike".equals(((EditText) info.getView().findViewById(R.id.edtName)).getText().toString()));
        tapRow(members, "Lim Mei Ling");
        confirm();
        waitUntil("Lim removed", () -> !texts(members).contains("Lim Mei Ling") && texts(members).contains("Ali Hassan"));
        tap(info.getView().findViewById(R.id.tbInvite));
        View invite = waitFor(SelectFriendsFragment.class).getView();
        tapRow((AdapterView<?>) invite.findViewById(R.id.lvContacts), "Lim Mei Ling");
        assertFalse(texts(invite.findViewById(R.id.lvContacts)).contains("Ali Hassan"));
        tap(textView(invite.findViewById(R.id.amvMore), activity.getString(R.string.done)));
        View back = waitFor(GroupInfoFragment.class).getView();
        waitUntil("Lim invited again", () -> texts(back.findViewById(R.id.lvMember)).contains("Lim Mei Ling"));
        tap(back.findViewById(R.id.btnDelete));
        confirm();
        waitUntil("the chat list", () -> find(GroupInfoFragment.class) == null && find(ChatFragment.class) == null);
        assertFalse(texts(chatList(waitFor(ChatListFragment.class))).contains("Weekend hike"));

        chatAs(others.get("Ali Hassan"), "cmd", "create_group", "name", "Family", "users", myId());
        tapRow(chatList(find(ChatListFragment.class)), "Family");
        tap(textView(waitFor(ChatFragment.class).getView().findViewById(R.id.amvMore), activity.getString(R.string.chat_group_info)));
        View other = waitFor(GroupInfoFragment.class).getView();
        waitUntil("Leave group", () -> texts(other).contains(activity.getString(R.string.leave_group)));
        tap(other.findViewById(R.id.btnDelete));
        confirm();
        waitUntil("the chat list", () -> find(GroupInfoFragment.class) == null && find(ChatFragment.class) == null);
        assertFalse(texts(chatList(waitFor(ChatListFragment.class))).contains("Family"));
    }

    /* ------------------------------------------------------------------ the way there */

    /** The bottom bar's Notifications tab: the chat list. */
    private ChatListFragment openNotifications() throws Exception {
        List<View> tabs = new ArrayList<>();
        collect(view(R.id.bnb), tabs);
        tap(tabs.get(2));
        slidePager();
        return waitFor(ChatListFragment.class);
    }

    private static void collect(View v, List<View> tabs) {
        if (v.getClass().getSimpleName().endsWith("BottomNavigationTab")) tabs.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), tabs);
        }
    }

    /** The main tabs' pager slides to the page it turned to, frame by frame. */
    private void slidePager() throws Exception {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view(R.id.viewpager);
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            pass(16);
            pager.computeScroll();
        }
        settle(1);
    }

    /** The other users, Lim and Ali: their login tokens, by name. */
    private final java.util.Map<String, String> others = new java.util.HashMap<>();

    /**
     * A new user; Lim and Ali sign up, and the ones named send the user friend requests, which the
     * user accepts on the contacts' new friends screen; back on the contacts. Lim's login token.
     */
    private String signUpWithFriendRequestsOf(String... names) throws Exception {
        startApp();
        signUpAndLogIn();
        others.put("Lim Mei Ling", otherUser("Lim Mei Ling", "65", "98765432"));
        others.put("Ali Hassan", otherUser("Ali Hassan", "65", "87654321"));
        for (String name : names) chatAs(others.get(name), "cmd", "friend_send_request", "friend_id", myId());
        tap(openContacts().getView().findViewById(R.id.llNewFriend));
        AdapterView<?> asked = (AdapterView<?>) waitFor(NewFriendFragment.class).getView().findViewById(R.id.lvNewFriend);
        for (String name : names) {
            tap(textView(rowOf(asked, name), activity.getString(R.string.new_friend_accept)));
            waitUntil(name + " added", () -> texts(rowOf(asked, name)).contains(activity.getString(R.string.new_friend_added)));
        }
        activity.onBackPressed();
        settle(3);
        return others.get("Lim Mei Ling");
    }

    /** The chat list's menu item (a new chat): the contacts. */
    private ContactsFragment openContacts() throws Exception {
        ChatListFragment chats = openNotifications();
        tap(textView(chats.getView().findViewById(R.id.amvMore), activity.getString(R.string.chat_new_chat)));
        slidePager();
        return waitFor(ContactsFragment.class);
    }

    private String myId() {
        return backend.getStore().userOfLogin("65" + MOBILE).id;
    }

    /** The screen of the type that shows the view (the one on top of the others of its type). */
    private <T extends android.support.v4.app.Fragment> T waitForScreen(Class<T> type, int shownId) throws Exception {
        waitUntil(type.getSimpleName(), () -> find(type) != null && shown(shownId));
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            T screen = screen(f, type, shownId);
            if (screen != null) return screen;
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static <T extends android.support.v4.app.Fragment> T screen(android.support.v4.app.Fragment f, Class<T> type, int shownId) {
        if (f == null || !f.isAdded()) return null;
        if (type.isInstance(f) && f.getView() != null && f.getView().findViewById(shownId).isShown()) return type.cast(f);
        for (android.support.v4.app.Fragment child : f.getChildFragmentManager().getFragments()) {
            T found = screen(child, type, shownId);
            if (found != null) return found;
        }
        return null;
    }

    /** Answers the question on screen with its positive button. */
    private void confirm() throws Exception {
        tap(((AlertDialog) waitForDialog("the question")).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The contacts' add button, once the note that the list is updating has gone from over it. */
    private void tapAdd(ContactsFragment contacts) throws Exception {
        ViewGroup screen = (ViewGroup) contacts.getView();
        for (int i = 0; i < 20 && screen.getChildAt(screen.getChildCount() - 1) instanceof android.support.design.widget.Snackbar.SnackbarLayout; i++) {
            pass(250);
        }
        tap(screen.findViewById(R.id.fabAdd));
    }

    /** The other user (of the token) sends a text to the user of MOBILE; what their socket gets back. */
    private com.google.gson.JsonElement say(String token, String text) throws Exception {
        return chatAs(token, "cmd", "message", "to", myId(), "channel", "1",
                "message", text, "tag", "3", "tag_id", "1");
    }

    /** A chat command of the user of the token, as their socket sends it; what the socket answers. */
    private com.google.gson.JsonElement chatAs(String token, String... kv) throws Exception {
        return postAs(token, "/backoffice/chat", kv).get("result");
    }

    /* ------------------------------------------------------------------ what the screen shows */

    private static AdapterView<?> chatList(ChatListFragment chats) {
        return (AdapterView<?>) chats.getView().findViewById(R.id.lvChatList);
    }

    /** Taps the row of the list that shows the text, once it shows. */
    private void tapRow(AdapterView<?> list, String text) throws Exception {
        tap(rowOf(list, text));
    }

    /** The row of the list that shows the text, once it shows. */
    private View rowOf(AdapterView<?> list, String text) throws Exception {
        View[] row = new View[1];
        waitUntil("a row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** A finger stays on the view until it counts as a long press. */
    private void longPress(View v) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pass(ViewConfiguration.getLongPressTimeout() + 200);
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle(2);
    }

    /** The text view under the root that shows the text. */
    private static View textView(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = textView(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static EditText editText(View root) {
        if (root instanceof EditText) return (EditText) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The texts the chat's rows show. */
    private static List<String> lines(ChatFragment chat) {
        List<String> out = new ArrayList<>();
        AdapterView<?> list = (AdapterView<?>) chat.getView().findViewById(R.id.lvChat);
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) out.addAll(texts(a.getView(i, null, list)));
        return out;
    }

    /** The chat's message with the text (the row holds its read state). */
    private static DBMessage message(ChatFragment chat, String text) {
        ListAdapter a = (ListAdapter) ((AdapterView<?>) chat.getView().findViewById(R.id.lvChat)).getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof DBMessage && text.equals(((DBMessage) a.getItem(i)).getSenderId())) {
                return (DBMessage) a.getItem(i);
            }
        }
        throw new AssertionError("no message " + text);
    }
}
