package com.obnomex.slide.userapp.model.transactionhistory;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Holds only the recipient alias. The getter and setter add no checks.
 */
public class Recipient {
    @c_2("recipient_alias")
    @a_2
    private String recipientAlias;

    public String getRecipientAlias() {
        return recipientAlias;
    }

    public void setRecipientAlias(String recipientAlias) {
        this.recipientAlias = recipientAlias;
    }

}
