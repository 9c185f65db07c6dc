/*
 * Details returned by a bill inquiry, nested in Result under inquiry_response: the customer's id
 * and name, the bill charge, a sheet count and a screen format, all kept as strings exactly as the
 * JSON supplies them.
 */
package com.obnomex.slide.userapp.model.checkbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InquiryResponse {

    /**
     * Held as a String, so the charge must be parsed before it can be added to other amounts.
     */
    @SerializedName("charge_of_bill")
    @Expose
    private String chargeOfBill;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    /**
     * A count held as a String, so callers must parse it and handle non-numeric or empty values
     * before using it as a number.
     */
    @SerializedName("number_of_sheets")
    @Expose
    private String numberOfSheets;
    @SerializedName("screen_format")
    @Expose
    private String screenFormat;

    public String getChargeOfBill() {
        return chargeOfBill;
    }

    public void setChargeOfBill(String chargeOfBill) {
        this.chargeOfBill = chargeOfBill;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getNumberOfSheets() {
        return numberOfSheets;
    }

    public void setNumberOfSheets(String numberOfSheets) {
        this.numberOfSheets = numberOfSheets;
    }

    public String getScreenFormat() {
        return screenFormat;
    }

    public void setScreenFormat(String screenFormat) {
        this.screenFormat = screenFormat;
    }

}
