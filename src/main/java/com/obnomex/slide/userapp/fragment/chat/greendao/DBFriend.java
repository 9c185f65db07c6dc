/*
 * Holds one friend record and orders friends by their pinyin string. The full constructor sets
 * sixteen fields. pinyin, sortLetter and starred are set only through setters, so code that sorts
 * friends must fill pinyin on each one first.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

/**
 * The natural order comes from pinyin alone, while equals stays Object identity. Two distinct
 * friends with the same pinyin therefore compare as 0 but are not equal, and a TreeSet of friends
 * would keep only one of them.
 */
public class DBFriend implements Comparable<DBFriend>{

    /**
     * Boxed so it can be null until a value is assigned.
     */
    private Long id;
    private String userId;
    private String name;
    private String avatar;
    private String remark;
    private String mobile;
    private String email;
    private String sign;
    private String region;
    private String gender;
    private String source;
    private String alias;
    private String tag;
    private String birthday;
    private String note;
    private String addTime;
    /**
     * Sort key for compareTo; the full constructor leaves it null.
     */
    private String pinyin;
    /**
     * Never derived from pinyin here; a caller sets it independently.
     */
    private String sortLetter;
    /**
     * Explicitly false at creation; the full constructor never changes it.
     */
    private boolean starred = false;

    public DBFriend() {
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    /**
     * Uses String.compareTo, which is case-sensitive and compares UTF-16 code units: "Li" sorts
     * before "li", and "zhang" sorts after "wang". A null pinyin on this friend throws
     * NullPointerException, and so does a null on the other friend, because String.compareTo
     * dereferences its argument.
     */
    @Override
    public int compareTo(DBFriend other) {
        return pinyin.compareTo(other.getPinyin());
    }

    public String getAlias() {
        return alias;
    }

    public String getSign() {
        return sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getRegion() {
        return region;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getEmail() {
        return email;
    }

    public Long getId() {
        return id;
    }

    public boolean getStarred() {
        return starred;
    }

    public String getGender() {
        return gender;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTag() {
        return tag;
    }

    public String getNote() {
        return note;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Takes sixteen values in field declaration order and stops at addTime; pinyin and sortLetter
     * stay null and starred stays false.
     */
    public DBFriend(Long id, String userId, String name, String avatar, String remark, String mobile, String email, String sign, String region, String gender, String source, String alias, String tag, String birthday, String note, String addTime) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
        this.remark = remark;
        this.mobile = mobile;
        this.email = email;
        this.sign = sign;
        this.region = region;
        this.gender = gender;
        this.source = source;
        this.alias = alias;
        this.tag = tag;
        this.birthday = birthday;
        this.note = note;
        this.addTime = addTime;
    }

}
