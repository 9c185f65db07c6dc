/*
 * Top-level Gson data holder for a receipt response: an int status code, a loosely typed message
 * and the Result payload. Every field carries @Expose, which matters only if the Gson instance
 * excludes unexposed fields.
 */
package com.obnomex.slide.userapp.model.groupbuyreceipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupBuyReceipt {

/**
 * A primitive int, so a missing or null "status_code" leaves 0 rather than null.
 */
@SerializedName("status_code")
@Expose
private int statusCode;
@SerializedName("message")
@Expose
private Object message;
@SerializedName("result")
@Expose
private Result result;

public int getStatusCode() {
return statusCode;
}

public Object getMessage() {
return message;
}

public Result getResult() {
return result;
}

public void setStatusCode(int statusCode) {
this.statusCode = statusCode;
}

public void setMessage(Object message) {
this.message = message;
}

public void setResult(Result result) {
this.result = result;
}

}
