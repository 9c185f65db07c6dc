/*
 * Carries an integer status code and an untyped message through plain getters and setters, with no
 * validation.
 */
package com.obnomex.slide.userapp.model.isTeller;

public class IsTeller {

    private Object message;

    /**
     * Stays 0 until set.
     */
    private int status_code;

    public Object getMessage() {
        return message;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }
}
