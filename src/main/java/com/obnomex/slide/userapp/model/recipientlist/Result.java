/*
 * Binds three strings from a JSON object: id, recipient_accountID and recipient_alias. There are
 * plain getters and setters with no checks, and any field is null when its key is missing.
 */
package com.obnomex.slide.userapp.model.recipientlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Gson matches keys exactly, including case, so the mixed-case recipient_accountID must appear
     * in the JSON spelled the same way to fill this field.
     */
    @Expose
    @SerializedName("recipient_accountID")
    private String recipientAccountID;
    /**
     * Has the same JSON key, recipient_alias, as Recipient's alias field, though the two classes
     * are bound separately.
     */
    @Expose
    @SerializedName("recipient_alias")
    private String recipientAlias;

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The recipientAccountID
     */
    public String getRecipientAccountID() {
        return recipientAccountID;
    }

    /**
     * 
     * @return
     *     The recipientAlias
     */
    public String getRecipientAlias() {
        return recipientAlias;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @param recipientAccountID
     *     The recipient_accountID
     */
    public void setRecipientAccountID(String recipientAccountID) {
        this.recipientAccountID = recipientAccountID;
    }

    /**
     * 
     * @param recipientAlias
     *     The recipient_alias
     */
    public void setRecipientAlias(String recipientAlias) {
        this.recipientAlias = recipientAlias;
    }

}
