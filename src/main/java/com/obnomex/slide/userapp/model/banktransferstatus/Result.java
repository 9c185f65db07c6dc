/*
 * Describes one bank transfer record in the status listing: amount, bank, currency, timestamps,
 * check status and several reference numbers. Every field is a String filled by Gson from its
 * @SerializedName key and exposed only through getters, so a record is read-only once parsed.
 */
package com.obnomex.slide.userapp.model.banktransferstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the banktransferstatus response:
 * keys amount, bank_name, country_currency_code, created_at, first_check_status, id, option,
 * payment_mode_type_code ....
 */
public class Result {
    /**
     * Kept as a String, so any arithmetic or formatting needs an explicit parse by the caller.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("first_check_status")
    @Expose
    private String firstCheckStatus;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("option")
    @Expose
    private String option;
    @SerializedName("payment_mode_type_code")
    @Expose
    private String paymentModeTypeCode;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    /**
     * transaction_no is a separate key from transactionID, and the two fields are filled
     * independently.
     */
    @SerializedName("transaction_no")
    @Expose
    private String transactionNo;
    @SerializedName("transfer_reference_no")
    @Expose
    private String transferReferenceNo;

    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFirstCheckStatus() {
        return firstCheckStatus;
    }

    public String getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public String getPaymentModeTypeCode() {
        return paymentModeTypeCode;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public String getTransferReferenceNo() {
        return transferReferenceNo;
    }
}
