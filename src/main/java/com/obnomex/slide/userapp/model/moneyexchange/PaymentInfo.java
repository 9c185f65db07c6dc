/*
 * Holds two amounts, their two currency codes and a payment code, all as text, with plain getters
 * and setters that convert nothing.
 */
package com.obnomex.slide.userapp.model.moneyexchange;

public class PaymentInfo {

    /**
     * Shares these five field names with OrderDetail.ResultBean.RequestInfo; amounts stay text and
     * need parsing before any arithmetic.
     */
    private String from_amount;
    private String from_country_currency_code;
    private String payment_code;
    private String to_amount;
    private String to_country_currency_code;

    public String getFrom_amount() {
        return from_amount;
    }

    public void setFrom_amount(String from_amount) {
        this.from_amount = from_amount;
    }

    public String getFrom_country_currency_code() {
        return from_country_currency_code;
    }

    public void setFrom_country_currency_code(String from_country_currency_code) {
        this.from_country_currency_code = from_country_currency_code;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getTo_amount() {
        return to_amount;
    }

    public void setTo_amount(String to_amount) {
        this.to_amount = to_amount;
    }

    public String getTo_country_currency_code() {
        return to_country_currency_code;
    }

    public void setTo_country_currency_code(String to_country_currency_code) {
        this.to_country_currency_code = to_country_currency_code;
    }
}
