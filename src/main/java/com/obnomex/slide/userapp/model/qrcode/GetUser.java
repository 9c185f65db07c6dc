/*
 * Wraps a user lookup response: a message, an integer status code that reads 0 when unset, and the
 * User record as result, which stays null until it is set.
 */
package com.obnomex.slide.userapp.model.qrcode;

import com.obnomex.slide.userapp.model.newuserlogin.User;

public class GetUser {

    private String message;
    private User result;
    private int status_code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public User getResult() {
        return result;
    }

    public void setResult(User result) {
        this.result = result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }


}
