/*
 * Models the remittance part of a remittance-purchase Result, with three numeric values and four
 * string identifiers and statuses mapped by Gson. The amounts and the rate are primitive doubles,
 * so a missing or null key leaves 0.0 rather than null, and a caller cannot tell absence from a
 * real zero.
 */
package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Remittance {

    @Expose
    @SerializedName("display_rate")
    private double displayRate;
    @Expose
    @SerializedName("from_amount")
    private double fromAmount;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * pendingStatus and status come from separate keys, and nothing here ties one to the other.
     */
    @Expose
    @SerializedName("pending_status")
    private String pendingStatus;
    /**
     * The key is exactly the mixed-case "remittanceID" and Gson matches keys by exact name, so
     * this value and id are read as separate fields.
     */
    @Expose
    @SerializedName("remittanceID")
    private String remittanceID;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("to_amount")
    private double toAmount;

    public double getDisplayRate() {
        return displayRate;
    }

    public double getFromAmount() {
        return fromAmount;
    }

    public String getId() {
        return id;
    }

    public String getPendingStatus() {
        return pendingStatus;
    }

    public String getRemittanceID() {
        return remittanceID;
    }

    public String getStatus() {
        return status;
    }

    public double getToAmount() {
        return toAmount;
    }

    public void setDisplayRate(double displayRate) {
        this.displayRate = displayRate;
    }

    public void setFromAmount(double fromAmount) {
        this.fromAmount = fromAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPendingStatus(String pendingStatus) {
        this.pendingStatus = pendingStatus;
    }

    public void setRemittanceID(String remittanceID) {
        this.remittanceID = remittanceID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToAmount(double toAmount) {
        this.toAmount = toAmount;
    }

}
