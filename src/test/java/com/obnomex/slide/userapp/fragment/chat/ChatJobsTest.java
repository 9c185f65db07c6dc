package com.obnomex.slide.userapp.fragment.chat;

import android.view.View;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Chat and contacts (issue 15), from the Notifications tab: the chat list, a chat with another
 * user over the chat socket, the contacts with their friend requests, and groups. The other users
 * act through the backend stand-in's HTTP (/backoffice/chat), as their socket would.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends JobTestBase {

    /**
     * Another user writes; the chat list shows the chat, which opens with the message. The user
     * adds them as a contact and answers (an empty message sends nothing), and the other user
     * reads it. Twenty more messages arrive: opened again, the chat shows the last twenty (two pages
     * of ten), and the older ones when the user scrolls up: the answer is kept, marked read.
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
        assertFalse(chat.getView().findViewById(R.id.llbottom).isShown());
        tap(chat.getView().findViewById(R.id.btnAddContact));
        waitUntil("the input bar", () -> chat.getView().findViewById(R.id.llbottom).isShown());

        int shown = lines(chat).size();
        tap(chat.getView().findViewById(R.id.btnSend));
        assertEquals(shown, lines(chat).size());

        type((EditText) chat.getView().findViewById(R.id.etMessage), "Hi Lim, nice to meet you");
        tap(chat.getView().findViewById(R.id.btnSend));
        assertTrue(lines(chat).contains("Hi Lim, nice to meet you"));
        String missed = chatAs(lim, "cmd", "offline_message").toString();
        assertTrue(missed, missed.contains("Hi Lim, nice to meet you"));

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

    /** The other user (of the token) sends a text to the user of MOBILE. */
    private void say(String token, String text) throws Exception {
        chatAs(token, "cmd", "message", "to", backend.getStore().userOfLogin("65" + MOBILE).id, "channel", "1",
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
        View[] row = new View[1];
        waitUntil("a row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        tap(row[0]);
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
