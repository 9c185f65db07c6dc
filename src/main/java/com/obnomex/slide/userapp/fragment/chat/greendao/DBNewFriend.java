/*
 * Holds one row of the DBNEW_FRIEND table, which DBNewFriendDao reads and writes column by column
 * in field declaration order. Every String column there is NOT NULL and is bound with bindString,
 * so all nine String fields must be set before an insert or update.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

public class DBNewFriend {

    /**
     * Null until DBNewFriendDao writes the new row id back after an insert.
     */
    private Long   id;
    private String myUserId;
    private String fromUser;
    private String toUser;
    private String avatar;
    private String name;
    private String contactName;
    private String remark;
    /**
     * Stored as INTEGER 1 or 0 and read back as true for any nonzero value.
     */
    private boolean isContact;
    private String mobileNumber;
    private String status;

    /**
     * Leaves every String null; all of them must be set through the setters before the DAO writes
     * this entity.
     */
    public DBNewFriend() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContactName() {
        return contactName;
    }

    public String getFromUser() {
        return fromUser;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsContact() {
        return isContact;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getToUser() {
        return toUser;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsContact(boolean isContact) {
        this.isContact = isContact;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    /**
     * Argument order matches DAO column ordinals 0 to 10, and readEntity relies on this when it
     * passes cursor columns by position. For example, the ninth argument, isContact, comes from
     * column offset + 8.
     */
    public DBNewFriend(Long id, String myUserId, String fromUser, String toUser, String avatar, String name, String contactName, String remark, boolean isContact, String mobileNumber, String status) {
        this.id = id;
        this.myUserId = myUserId;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.avatar = avatar;
        this.name = name;
        this.contactName = contactName;
        this.remark = remark;
        this.isContact = isContact;
        this.mobileNumber = mobileNumber;
        this.status = status;
    }
}
