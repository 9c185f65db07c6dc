/*
 * Models a collection remittance response: a message, an integer status code, a total and a list
 * of ResultBean transactions. It has no serializer annotations, so under name-based mapping each
 * field name, such as status_code, is the key it binds to, and renaming a field changes the key.
 */
package com.obnomex.slide.userapp.model.qrcode;

import java.util.List;

public class CollectionRemittance {

    /**
     * Typed Object because its JSON type is not fixed; check the runtime type before casting.
     */
    private Object message;
    private int status_code;
    private int total;
    /**
     * Not initialised, so getResult returns null until a value is set.
     */
    private List<ResultBean> result;

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One transaction: a currency code, a record id, a transaction ID and an amount.
     */
    public static class ResultBean {

        private String country_currency_code;
        private String id;
        private String transactionID;
        /**
         * The amount is a String, so any arithmetic needs parsing first, and parsing throws
         * NumberFormatException on non-numeric text.
         */
        private String transaction_amount;

        public String getCountry_currency_code() {
            return country_currency_code;
        }

        public void setCountry_currency_code(String country_currency_code) {
            this.country_currency_code = country_currency_code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTransactionID() {
            return transactionID;
        }

        public void setTransactionID(String transactionID) {
            this.transactionID = transactionID;
        }

        public String getTransaction_amount() {
            return transaction_amount;
        }

        public void setTransaction_amount(String transaction_amount) {
            this.transaction_amount = transaction_amount;
        }
    }
}
