/*
 * Groups the Access token and the User returned by a login, and sits inside Login as its result.
 * Because it is Serializable, serializing it also serializes its Access and User, which must then
 * be Serializable too.
 */
package com.obnomex.slide.userapp.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Result implements Serializable {
    private final static long serialVersionUID = -145308065436564384L;
    /**
     * Extra name-value pairs set only through setAdditionalProperty; a repeated name overwrites
     * the earlier value.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @Expose
    @SerializedName("access")
    private Access access;
    @Expose
    @SerializedName("user")
    private User user;

    public Access getAccess() {
        return access;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public User getUser() {
        return user;
    }

    public void setAccess(Access access) {
        this.access = access;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setUser(User user) {
        this.user = user;
    }

}
