package com.obnomex.slide.userapp.model;

/**
 * A label and value pair shown as one row of the loan payment summary.
 */
public class PaymentRow {
    private String left;
    private String right;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }
}
