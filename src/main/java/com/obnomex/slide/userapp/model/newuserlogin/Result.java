/*
 * Carries the body of a new-user login response, holding the access data and the logged-in User,
 * each read from its JSON key by Gson.
 */
package com.obnomex.slide.userapp.model.newuserlogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result  implements Serializable{
    private static final long serialVersionUID = 7381650338815289078L;
    /**
     * Either field stays null when its key is missing from the JSON.
     */
    @SerializedName("access")
    @Expose
    private Access access;
    @SerializedName("user")
    @Expose
    private User user;

    public Access getAccess() {
        return access;
    }

    public User getUser() {
        return user;
    }

    public void setAccess(Access access) {
        this.access = access;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
