package com.obnomex.slide.userapp.fragment.chat.greendao;

/**
 * Entity of one chat message (table DBMESSAGE, see DBMessageDao). friendId is the sender and
 * receiverId the receiver, groupId the channel id of a group message, chatType the channel type
 * ("1" single, "2" group, "4"/"5" system and bot), messageType and contentType the server's
 * message_type and tag, extraData the server's option JSON, and chatId the _id of the DBChat row.
 */
public class DBMessage {

    private Long id;
    private String myUserId;
    private String content;
    private String createdAt;
    private String friendId;
    private String receiverId;
    private String groupId;
    private String chatType;
    private String messageType;
    private String contentType;
    private String targetId;
    private boolean read;
    private String extraData;
    private long chatId;

    public DBMessage() {
    }

    public DBMessage(Long id, String myUserId, String content, String createdAt, String friendId, String receiverId, String groupId, String chatType, String messageType, String contentType, String targetId, boolean read, String extraData, long chatId) {
        this.id = id;
        this.myUserId = myUserId;
        this.content = content;
        this.createdAt = createdAt;
        this.friendId = friendId;
        this.receiverId = receiverId;
        this.groupId = groupId;
        this.chatType = chatType;
        this.messageType = messageType;
        this.contentType = contentType;
        this.targetId = targetId;
        this.read = read;
        this.extraData = extraData;
        this.chatId = chatId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }
}
