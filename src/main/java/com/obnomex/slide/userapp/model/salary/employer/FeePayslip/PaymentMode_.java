package com.obnomex.slide.userapp.model.salary.employer.FeePayslip;

/**
 * The salary-send payment mode as the salary screens name it. The JSON object is read into
 * SalarySendPaymentMode, which extends this type, so each entry of
 * {@code SalarySend.getPaymentMode()} can be used as a PaymentMode_.
 */
public abstract class PaymentMode_ {

    public abstract String getDirection();

    public abstract String getPaymentCode();
}
