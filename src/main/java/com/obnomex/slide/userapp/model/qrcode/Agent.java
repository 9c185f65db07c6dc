package com.obnomex.slide.userapp.model.qrcode;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Holds only the account ID of the agent in a qrcode Result.
 */
public class Agent {

    @c_2("accountID")
    @a_2
    private String accountID;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }
}
