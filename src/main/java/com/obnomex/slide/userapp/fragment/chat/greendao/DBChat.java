package com.obnomex.slide.userapp.fragment.chat.greendao;

/**
 * Entity of one conversation (table DBCHAT, see DBChatDao). channel is the chat type: "1" single chat
 * with friendUserId, "2" group chat channelId, "4" to "7" system and help-desk channels. lastMessage
 * and updatedAt hold the newest message and its time ("yyyy-MM-dd HH:mm:ss"); unreadCount is the
 * number of unread messages as text; inChat is false once the user has left a group.
 */
public class DBChat {

    private Long id;
    private String channelId;
    private String channel;
    private String myUserId;
    private String friendUserId;
    private String name;
    private String lastMessage;
    private String updatedAt;
    private String avatar;
    private String unreadCount;
    private boolean inChat;

    public DBChat() {
    }

    public DBChat(Long id, String channelId, String channel, String myUserId, String friendUserId, String name, String lastMessage, String updatedAt, String avatar, String unreadCount, boolean inChat) {
        this.id = id;
        this.channelId = channelId;
        this.channel = channel;
        this.myUserId = myUserId;
        this.friendUserId = friendUserId;
        this.name = name;
        this.lastMessage = lastMessage;
        this.updatedAt = updatedAt;
        this.avatar = avatar;
        this.unreadCount = unreadCount;
        this.inChat = inChat;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean getInChat() {
        return inChat;
    }

    public void setInChat(boolean inChat) {
        this.inChat = inChat;
    }
}
