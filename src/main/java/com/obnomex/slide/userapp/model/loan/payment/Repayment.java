/*
 * Models the response to a repayment call: the message, status_code and result envelope, where
 * result holds request_info, with the request's details, and transaction_info, with its line
 * items. request_info keeps the loan id, payment code, reference id and both amounts as strings,
 * while transaction_info stores its total as a double, so money appears as text in one branch and
 * as a number in the other. Apart from two Object fields, the transaction branch has the same
 * shape as the one in CashOutPayment, but the nested classes are distinct types and neither can be
 * passed where the other is expected.
 */
package com.obnomex.slide.userapp.model.loan.payment;

import java.util.List;

/**
 * Shares its simple name with the Repayment class in the group_receipt package, so a file that
 * imports one must use the full name for the other.
 */
public class Repayment {

    private String message;
    private ResultBean result;
    /**
     * Stays 0 if the key is missing, as in the other payment envelopes.
     */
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

        private RequestInfoBean request_info;
        private TransactionInfoBean transaction_info;

        public RequestInfoBean getRequest_info() {
            return request_info;
        }

        public TransactionInfoBean getTransaction_info() {
            return transaction_info;
        }

        public void setRequest_info(RequestInfoBean request_info) {
            this.request_info = request_info;
        }

        public void setTransaction_info(TransactionInfoBean transaction_info) {
            this.transaction_info = transaction_info;
        }

        public static class RequestInfoBean {

            /**
             * Both amounts arrive as strings, so arithmetic needs parsing first, e.g.
             * Double.parseDouble("12.50") gives 12.5. A null value makes that call throw
             * NullPointerException, and a non-numeric one NumberFormatException.
             */
            private String from_amount;
            private String id;
            private String loan_id;
            private String payment_code;
            private String reference_id;
            private String to_amount;

            public String getFrom_amount() {
                return from_amount;
            }

            public String getId() {
                return id;
            }

            public String getLoan_id() {
                return loan_id;
            }

            public String getPayment_code() {
                return payment_code;
            }

            public String getReference_id() {
                return reference_id;
            }

            public String getTo_amount() {
                return to_amount;
            }

            public void setFrom_amount(String from_amount) {
                this.from_amount = from_amount;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLoan_id(String loan_id) {
                this.loan_id = loan_id;
            }

            public void setPayment_code(String payment_code) {
                this.payment_code = payment_code;
            }

            public void setReference_id(String reference_id) {
                this.reference_id = reference_id;
            }

            public void setTo_amount(String to_amount) {
                this.to_amount = to_amount;
            }
        }

        public static class TransactionInfoBean {

            private String country_currency_code;
            /**
             * Typed Object, so when parsed with Gson it holds a String, a Double, a map or a list
             * depending on the JSON value, or null. Test it with instanceof before casting, unlike
             * the String field of the same name in CashOutPayment.
             */
            private Object created_at;
            private String id;
            /**
             * Same Object typing as created_at, so a remark reads back as whatever JSON type
             * arrived, or null, and must be checked before use as text.
             */
            private Object remark;
            private String status;
            /**
             * 0.0 when absent, and taken as sent rather than summed from the items.
             */
            private double total_amount;
            private String transactionID;
            private List<ItemsBean> items;

            public String getCountry_currency_code() {
                return country_currency_code;
            }

            public Object getCreated_at() {
                return created_at;
            }

            public String getId() {
                return id;
            }

            public Object getRemark() {
                return remark;
            }

            public String getStatus() {
                return status;
            }

            public double getTotal_amount() {
                return total_amount;
            }

            public String getTransactionID() {
                return transactionID;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setCountry_currency_code(String country_currency_code) {
                this.country_currency_code = country_currency_code;
            }

            public void setCreated_at(Object created_at) {
                this.created_at = created_at;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTotal_amount(double total_amount) {
                this.total_amount = total_amount;
            }

            public void setTransactionID(String transactionID) {
                this.transactionID = transactionID;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * Has the same fields as CashOutPayment's ItemsBean. net_amount is stored, not
             * computed, so it may differ from quantity times unit_price.
             */
            public static class ItemsBean {

                private String description;
                private String id;
                private String item_type;
                private String name;
                private double net_amount;
                private double quantity;
                private double unit_price;

                public String getDescription() {
                    return description;
                }

                public String getId() {
                    return id;
                }

                public String getItem_type() {
                    return item_type;
                }

                public String getName() {
                    return name;
                }

                public double getNet_amount() {
                    return net_amount;
                }

                public double getQuantity() {
                    return quantity;
                }

                public double getUnit_price() {
                    return unit_price;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setItem_type(String item_type) {
                    this.item_type = item_type;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNet_amount(double net_amount) {
                    this.net_amount = net_amount;
                }

                public void setQuantity(double quantity) {
                    this.quantity = quantity;
                }

                public void setUnit_price(double unit_price) {
                    this.unit_price = unit_price;
                }
            }
        }
    }
}
