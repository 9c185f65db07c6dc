/*
 * Holds the request part of an investment payment reply as six strings, which Gson reads from the
 * JSON keys named in @SerializedName; the class has only getters and setters.
 */
package com.obnomex.slide.userapp.model.investor.request_payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestInfo {

    /**
     * Amounts are kept as strings, and Gson's String adapter also accepts a JSON number, so
     * from_amount: 1500 reads as "1500"; parse the value before doing any arithmetic with it.
     */
    @Expose
    @SerializedName("from_amount")
    private String fromAmount;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("loan_id")
    private String loanId;
    @Expose
    @SerializedName("payment_code")
    private String paymentCode;
    @Expose
    @SerializedName("reference_id")
    private String referenceId;
    /**
     * A key absent from the JSON leaves its field null.
     */
    @Expose
    @SerializedName("to_amount")
    private String toAmount;

    public String getFromAmount() {
        return fromAmount;
    }

    public void setFromAmount(String fromAmount) {
        this.fromAmount = fromAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getToAmount() {
        return toAmount;
    }

    public void setToAmount(String toAmount) {
        this.toAmount = toAmount;
    }

}
