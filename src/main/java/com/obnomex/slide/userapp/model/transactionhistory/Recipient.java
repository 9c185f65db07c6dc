/*
 * Holds the recipient block of one transaction-history entry; Gson fills recipientAlias from the
 * JSON key recipient_alias and leaves it null when the key is absent.
 */
package com.obnomex.slide.userapp.model.transactionhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recipient {
    @SerializedName("recipient_alias")
    @Expose
    private String recipientAlias;

    public String getRecipientAlias() {
        return recipientAlias;
    }

    public void setRecipientAlias(String recipientAlias) {
        this.recipientAlias = recipientAlias;
    }

}
