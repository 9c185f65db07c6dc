/*
 * Wraps a single BorrowerDetail result with a message and status code as plain mutable data;
 * result stays null and status_code stays 0 until their setters run.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

public class ItemLoanBorrower {

    private String message;
    private BorrowerDetail result;
    private int status_code;

    public String getMessage() {
        return message;
    }

    public BorrowerDetail getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(BorrowerDetail result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

}
