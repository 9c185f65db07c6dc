package com.obnomex.slide.userapp.helper;

import com.obnomex.slide.userapp.fragment.chat.greendao.DBMessage;

import java.util.List;

/**
 * Reads the chat messages the chat connection delivers (its JSON content) into DBMessage rows;
 * the reading itself is {@link JsonParser}'s.
 */
public class ChatMessageParser {

    /** One message of a "message" command. */
    public static DBMessage parseMessage(String content, String ownerId, boolean isMe) {
        return JsonParser.parseMessage(content, ownerId, isMe);
    }

    /** The messages of an offline-messages answer. */
    public static List<DBMessage> parseMessageList(String content, String ownerId, boolean isMe) {
        return JsonParser.parseMessages(content, ownerId, isMe);
    }
}
