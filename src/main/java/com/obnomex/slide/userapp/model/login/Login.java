/*
 * Top-level login response: Gson fills the status code and message from their keys, and result
 * holds the nested Access token and User. Unlike those fields, result and userID carry no @Expose,
 * so a Gson built to require @Expose skips them and they must be set by hand.
 */
package com.obnomex.slide.userapp.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Login implements Serializable {
    private final static long serialVersionUID = 3665469250173821604L;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @Expose
    @SerializedName("status_code")
    private int status_code;
    @Expose
    @SerializedName("message")
    private Object message;
    private Result result;
    private int userID;

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Object getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public int getStatusCode() {
        return status_code;
    }
    
    public int getUserID() {
        return userID;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatusCode(int status_code) {
        this.status_code = status_code;
    }
    
    public void setUserID(int userID) {
        this.userID = userID;
    }

}
