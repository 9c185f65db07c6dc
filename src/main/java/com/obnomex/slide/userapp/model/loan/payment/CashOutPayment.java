/*
 * Models a cash-out response as an envelope of message, status_code and result, where result
 * carries a token and a transaction record whose items list its line entries. The classes nest the
 * way the JSON nests, so reaching a line item means calling getResult, then getTransaction_info,
 * then getItems, and each call can return null when its key was absent. There are no annotations,
 * so a mapper that binds by field name relies on the snake_case field spelling to match the keys,
 * and renaming a field changes which key fills it.
 */
package com.obnomex.slide.userapp.model.loan.payment;

import java.util.List;

public class CashOutPayment {

    private String message;
    private ResultBean result;
    /**
     * A primitive int, so a response without status_code reads as 0 and cannot be told apart from
     * an explicit 0.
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

        private String token;
        private TransactionInfoBean transaction_info;

        public String getToken() {
            return token;
        }

        public TransactionInfoBean getTransaction_info() {
            return transaction_info;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTransaction_info(TransactionInfoBean transaction_info) {
            this.transaction_info = transaction_info;
        }

        public static class TransactionInfoBean {

            private String country_currency_code;
            /**
             * Timestamp kept as the raw string from the response; nothing here parses it, so any
             * date handling falls to the caller.
             */
            private String created_at;
            private String id;
            private String remark;
            private String status;
            /**
             * Stays 0.0 when absent. It is stored as sent and not computed from the items, so it
             * need not equal the sum of their net_amount values.
             */
            private double total_amount;
            /**
             * Spelled in camel case, unlike its siblings, so a name-based mapper fills it only
             * from a key spelled transactionID; it is separate from id.
             */
            private String transactionID;
            private List<ItemsBean> items;

            public String getCountry_currency_code() {
                return country_currency_code;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getId() {
                return id;
            }

            public String getRemark() {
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

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setRemark(String remark) {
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
             * One line of the transaction. The three numeric fields are stored independently, so
             * net_amount is whatever the response sent and is not derived here from quantity times
             * unit_price, e.g. 2 × 3.5 need not appear as 7.0.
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
