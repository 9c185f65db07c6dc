/*
 * Top-level Gson mapping of an employee quota reply: a message, a numeric status code and a
 * result, which resolves to the Result class in this same package.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeQuota;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeQuota {

@SerializedName("message")
@Expose
private String message;
@SerializedName("result")
@Expose
private Result result;
/**
 * Boxed Integer, so a reply without status_code leaves null; unboxing it into an int then throws.
 */
@SerializedName("status_code")
@Expose
private Integer statusCode;

public String getMessage() {
return message;
}

public Result getResult() {
return result;
}

public Integer getStatusCode() {
return statusCode;
}

public void setMessage(String message) {
this.message = message;
}

public void setResult(Result result) {
this.result = result;
}

public void setStatusCode(Integer statusCode) {
this.statusCode = statusCode;
}

}
