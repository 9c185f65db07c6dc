/*
 * Holds one contact whose identity, for both equals and hashCode, is its mobile value alone; name,
 * alias, email, id and myUserId take no part in comparison.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

public class DBContact {

    private Long id;
    private String name;
    private String alias;
    private String mobile;
    private String email;
    /** The signed-in user the contact belongs to (column MY_USER_ID). */
    private String myUserId;

    public DBContact() {
    }

    public String getAlias() {
        return alias;
    }

    public Long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Two contacts with the same mobile are equal even with different ids, e.g. ids 1 and 2 both
     * with mobile "555". Two null mobiles are also equal, so a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DBContact)) return false;
        String otherMobile = ((DBContact)o).getMobile();
        return mobile == null ? otherMobile == null : mobile.equals(otherMobile);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: it hashes only mobile and uses 0 for null, so equal contacts always
        // share a hash.
        return mobile == null ? 0 : mobile.hashCode();
    }

    /**
     * Leaves myUserId null, so it has to be set separately.
     */
    public DBContact(Long id, String name, String alias, String mobile, String email) {
        this.id = id;
        this.name = name;
        this.alias = alias;
        this.mobile = mobile;
        this.email = email;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }
}
