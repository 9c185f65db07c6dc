package com.obnomex.slide.userapp.fragment.chat.greendao;

/**
 * Entity of one phone-book contact of the signed-in user (table DBCONTACT, see DBContactDao). Two
 * contacts are equal when they have the same phone number.
 */
public class DBContact {

    private Long id;
    private String myUserId;
    private String name;
    private String alias;
    private String phoneNumber;
    private String email;

    public DBContact() {
    }

    public DBContact(Long id, String myUserId, String name, String alias, String phoneNumber, String email) {
        this.id = id;
        this.myUserId = myUserId;
        this.name = name;
        this.alias = alias;
        this.phoneNumber = phoneNumber;
        this.email = email;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DBContact)) return false;
        String other = ((DBContact) o).getPhoneNumber();
        return phoneNumber == null ? other == null : phoneNumber.equals(other);
    }

    @Override
    public int hashCode() {
        return phoneNumber == null ? 0 : phoneNumber.hashCode();
    }
}
