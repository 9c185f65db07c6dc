package com.obnomex.slide.userapp.model.userlogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one UserLogin object in the userlogin response:
 * keys message, result.
 */
public class UserLogin implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("result")
    @Expose
    private Result result;

    public Object getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }
}
