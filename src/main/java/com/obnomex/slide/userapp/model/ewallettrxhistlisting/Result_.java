/*
 * Describes one e-wallet transaction history entry, held in the list of the enclosing Result, with
 * its amount, timestamp, description, module code and transaction id as Strings read by Gson.
 */
package com.obnomex.slide.userapp.model.ewallettrxhistlisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result_ object in the ewallettrxhistlisting response:
 * keys amount, created_at, description, module_code, transactionID.
 */
public class Result_ {
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("module_code")
    @Expose
    private String moduleCode;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getTransactionID() {
        return transactionID;
    }
}
