/*
 * Gson mapping of the quota request nested in Result: its id, quotaID, status, amount, quantity
 * and currency code, each read from the JSON key named in its annotation.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeQuota;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeQuotaRequest {

/**
 * Primitive double: a missing amount key leaves 0.0, which cannot be told apart from a real zero.
 */
@SerializedName("amount")
@Expose
private double amount;
@SerializedName("country_currency_code")
@Expose
private String countryCurrencyCode;
@SerializedName("id")
@Expose
private String id;
/**
 * Kept as a String; Gson also accepts a JSON number here, so 3 arrives as "3" and callers parse it
 * themselves.
 */
@SerializedName("qty")
@Expose
private String qty;
@SerializedName("quotaID")
@Expose
private String quotaID;
@SerializedName("status")
@Expose
private String status;

public double getAmount() {
return amount;
}

public String getCountryCurrencyCode() {
return countryCurrencyCode;
}

public String getId() {
return id;
}

public String getQty() {
return qty;
}

public String getQuotaID() {
return quotaID;
}

public String getStatus() {
return status;
}

public void setAmount(double amount) {
this.amount = amount;
}

public void setCountryCurrencyCode(String countryCurrencyCode) {
this.countryCurrencyCode = countryCurrencyCode;
}

public void setId(String id) {
this.id = id;
}

public void setQty(String qty) {
this.qty = qty;
}

public void setQuotaID(String quotaID) {
this.quotaID = quotaID;
}

public void setStatus(String status) {
this.status = status;
}

}
