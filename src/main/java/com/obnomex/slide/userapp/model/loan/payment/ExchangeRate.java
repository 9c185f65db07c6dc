/*
 * Wraps an exchange-rate response in the message, status_code and result envelope, where result
 * gives a display rate between a from symbol and a to symbol.
 */
package com.obnomex.slide.userapp.model.loan.payment;

public class ExchangeRate {

    private String message;
    private ResultBean result;
    private int status_code;

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public static class ResultBean {

        /**
         * Stays 0.0 when the key is missing. Code that divides by it must test for 0.0 first,
         * since double division by zero gives Infinity rather than throwing.
         */
        private double display_rate;
        private String from_symbol;
        private String to_symbol;

        public double getDisplay_rate() {
            return display_rate;
        }

        public String getFrom_symbol() {
            return from_symbol;
        }

        public String getTo_symbol() {
            return to_symbol;
        }

        public void setDisplay_rate(double display_rate) {
            this.display_rate = display_rate;
        }

        public void setFrom_symbol(String from_symbol) {
            this.from_symbol = from_symbol;
        }

        public void setTo_symbol(String to_symbol) {
            this.to_symbol = to_symbol;
        }
    }
}
