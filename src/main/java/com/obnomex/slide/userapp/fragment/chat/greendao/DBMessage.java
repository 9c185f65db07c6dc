/*
 * Holds one message record as plain mutable state: fourteen fields, each with a getter and a
 * setter, plus an empty constructor and one that fills them all. Nothing is validated or derived,
 * so each getter returns exactly what was last set or passed in.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

/**
 * equals and hashCode aren't overridden, so two instances holding the same values are unequal
 * unless they are the same object.
 */
public class DBMessage {

    /**
     * Boxed Long so it can be null, unlike the primitive read and timestamp.
     */
    private Long id;
    private String chatId;
    private String senderId;
    private String receiverId;
    private String content;
    /**
     * Kept apart from timestamp: setting one never changes the other, so callers that need both in
     * step must set both.
     */
    private String sendTime;
    private String fileName;
    private String msgType;
    private String mediaUrl;
    private String thumbnail;
    /**
     * Stored beside senderId, with no link between the two in this class.
     */
    private String sender;
    private boolean read;
    private String clientMsgId;
    /**
     * Primitive long, so it reads 0 until set and can't represent a missing value.
     */
    private long timestamp;

    /**
     * Leaves every reference field null, read false and timestamp 0.
     */
    public DBMessage() {
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public boolean getRead() {
        return read;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getChatId() {
        return chatId;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSender() {
        return sender;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Parameters follow field declaration order. read and timestamp are primitives, so a caller
     * must pass an explicit false or 0 when the value is unknown.
     */
    public DBMessage(Long id, String chatId, String senderId, String receiverId, String content, String sendTime, String fileName, String msgType, String mediaUrl, String thumbnail, String sender, boolean read, String clientMsgId, long timestamp) {
        this.id = id;
        this.chatId = chatId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.content = content;
        this.sendTime = sendTime;
        this.fileName = fileName;
        this.msgType = msgType;
        this.mediaUrl = mediaUrl;
        this.thumbnail = thumbnail;
        this.sender = sender;
        this.read = read;
        this.clientMsgId = clientMsgId;
        this.timestamp = timestamp;
    }
}
