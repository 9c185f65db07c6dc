/*
 * Describes the bill request record nested in a billrequest Result, mapping JSON keys to fields
 * reached through getters and setters. Five fields are typed Object, so Gson keeps whatever JSON
 * value arrives there (null, String, a Double for numbers, a map or a list), and callers must
 * check the type before use. The other four, id, option, response and status, are Strings.
 */
package com.obnomex.slide.userapp.model.billrequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillRequest {

    @SerializedName("country_currency_code")
    @Expose
    private Object countryCurrencyCode;
    @SerializedName("customer_id")
    @Expose
    private Object customerId;
    /**
     * Numeric ids and references under "customer_id", "product_id" and similar keys land in Object
     * fields as Double, so 7 comes back as 7.0.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("option")
    @Expose
    private String option;
    @SerializedName("product_id")
    @Expose
    private Object productId;
    @SerializedName("ref_bill_request_id")
    @Expose
    private Object refBillRequestId;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("user_profile_id")
    @Expose
    private Object userProfileId;

    public Object getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public Object getCustomerId() {
        return customerId;
    }

    public String getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public Object getProductId() {
        return productId;
    }

    public Object getRefBillRequestId() {
        return refBillRequestId;
    }

    public String getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public Object getUserProfileId() {
        return userProfileId;
    }

    public void setCountryCurrencyCode(Object countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setCustomerId(Object customerId) {
        this.customerId = customerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setProductId(Object productId) {
        this.productId = productId;
    }

    public void setRefBillRequestId(Object refBillRequestId) {
        this.refBillRequestId = refBillRequestId;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserProfileId(Object userProfileId) {
        this.userProfileId = userProfileId;
    }

}
