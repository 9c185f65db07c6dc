package com.obnomex.slide.userapp.fragment.chat.greendao;

/**
 * Entity of one friend of the signed-in user (table DBFRIEND, see DBFriendDao). pinyin, sortLetter
 * and starred are not stored: pinyin is the section letter the contact list sorts by, sortLetter the
 * verified_at value of the profile and starred the selection mark of the pick lists.
 */
public class DBFriend implements Comparable<DBFriend> {

    private Long id;
    private String myUserId;
    private String friendUserId;
    private String name;
    private String fullName;
    private String birthday;
    private String gender;
    private String avatar;
    private String dialingCode;
    private String mobileNumber;
    private String email;
    private String address;
    private String postalCode;
    private String city;
    private String province;
    private String region;
    private String pinyin;
    private String sortLetter;
    private boolean starred = false;

    public DBFriend() {
    }

    public DBFriend(Long id, String myUserId, String friendUserId, String name, String fullName, String birthday, String gender, String avatar, String dialingCode, String mobileNumber, String email, String address, String postalCode, String city, String province, String region) {
        this.id = id;
        this.myUserId = myUserId;
        this.friendUserId = friendUserId;
        this.name = name;
        this.fullName = fullName;
        this.birthday = birthday;
        this.gender = gender;
        this.avatar = avatar;
        this.dialingCode = dialingCode;
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.address = address;
        this.postalCode = postalCode;
        this.city = city;
        this.province = province;
        this.region = region;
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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public void setDialingCode(String dialingCode) {
        this.dialingCode = dialingCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public boolean getStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    /**
     * Orders by pinyin (the section letter), so a sorted contact list follows the side bar. Both
     * friends need a non-null pinyin.
     */
    @Override
    public int compareTo(DBFriend other) {
        return pinyin.compareTo(other.getPinyin());
    }
}
