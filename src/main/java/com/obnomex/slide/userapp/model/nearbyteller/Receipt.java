/*
 * Holds a receipt response: a message, an integer status code and one ReceiptBean result with the
 * payment figures and timestamps. Values go in through the setters and come out unchanged through
 * the getters. Nothing here is validated, parsed or computed, so every field reads null, or 0 for
 * status_code, until something sets it.
 */
package com.obnomex.slide.userapp.model.nearbyteller;

public class Receipt {

    private String message;
    private ReceiptBean result;
    /**
     * A plain int, so a response that never sets it reads as 0, which cannot be told apart from an
     * explicit 0.
     */
    private int status_code;

    public String getMessage() {
        return message;
    }

    public ReceiptBean getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ReceiptBean result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * Receipt detail carried in result. Every monetary value, including amount, total_fee and
     * total_amount, is kept as text, so any arithmetic or comparison needs the caller to parse it
     * first. Nothing here checks that total_amount equals amount plus total_fee.
     */
    public static class ReceiptBean {

        private String amount;
        /**
         * Timestamps are raw strings, with no parsing or format rule applied here.
         */
        private String created_at;
        private String payment_mode;
        private String symbol;
        private String total_amount;
        private String total_fee;
        private String transactionID;
        private String updated_at;
        private String user_profile_id;

        public String getAmount() {
            return amount;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getPayment_mode() {
            return payment_mode;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getTransactionID() {
            return transactionID;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUser_profile_id() {
            return user_profile_id;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setPayment_mode(String payment_mode) {
            this.payment_mode = payment_mode;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public void setTransactionID(String transactionID) {
            this.transactionID = transactionID;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUser_profile_id(String user_profile_id) {
            this.user_profile_id = user_profile_id;
        }
    }
}
