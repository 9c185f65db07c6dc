/*
 * Mirrors a second response shape: a status code, a String message and one RequestionInfo result.
 * That result pairs a TransactionInfoBean, with its list of ItemsBean lines, and a
 * RequestInfoBean, alongside an untyped response value. As in OrderDetail, getters return fields
 * as stored and setters replace them, with no validation or conversion. Callers read the result
 * and then transaction_info or request_info, null-checking each level, since any absent object key
 * leaves its field null.
 */
package com.obnomex.slide.userapp.model.moneyexchange;

import java.util.List;

public class RequestionModel {

    /**
     * Typed String here but Object in OrderDetail, so code handling messages from both responses
     * cannot share one cast.
     */
    private String message;
    private RequestionInfo result;
    /**
     * Primitive, so it reads 0 when never set and cannot signal a missing value.
     */
    private int status_code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RequestionInfo getResult() {
        return result;
    }

    public void setResult(RequestionInfo result) {
        this.result = result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public static class RequestionInfo {

        private TransactionInfoBean transaction_info;
        private RequestInfoBean request_info;
        /**
         * Untyped, so its runtime type depends entirely on what was stored, and callers must check
         * it before casting.
         */
        private Object response;

        public TransactionInfoBean getTransaction_info() {
            return transaction_info;
        }

        public void setTransaction_info(TransactionInfoBean transaction_info) {
            this.transaction_info = transaction_info;
        }

        public RequestInfoBean getRequest_info() {
            return request_info;
        }

        public void setRequest_info(RequestInfoBean request_info) {
            this.request_info = request_info;
        }

        public Object getResponse() {
            return response;
        }

        public void setResponse(Object response) {
            this.response = response;
        }

        /**
         * Uses a subset of the key names found in OrderDetail's TransactionBean, but created_at
         * and remark are Object here rather than String.
         */
        public static class TransactionInfoBean {

            private String id;
            private String transactionID;
            private Object country_currency_code;
            private String status;
            private Object remark;
            /**
             * Stays 0.0 when never set. As a double it rounds most decimal fractions, so compare
             * money values with a tolerance or after rounding.
             */
            private double total_amount;
            private Object created_at;
            /**
             * Null when absent and empty when the list has no entries; getItems() returns this
             * same list, so edits through it change the bean.
             */
            private List<ItemsBean> items;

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

            public Object getCountry_currency_code() {
                return country_currency_code;
            }

            public void setCountry_currency_code(Object country_currency_code) {
                this.country_currency_code = country_currency_code;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public double getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(double total_amount) {
                this.total_amount = total_amount;
            }

            public Object getCreated_at() {
                return created_at;
            }

            public void setCreated_at(Object created_at) {
                this.created_at = created_at;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * quantity and net_amount are double while unit_price is text. For example, quantity
             * 2.0 and unit_price "3.50" give 7.0 only after Double.parseDouble("3.50"); nothing
             * here checks net_amount against that product.
             */
            public static class ItemsBean {

                private String id;
                private String name;
                private String description;
                private String item_type;
                /**
                 * A whole quantity such as 3 is held as 3.0; converting to int truncates, so
                 * 2.9999 would become 2 rather than 3.
                 */
                private double quantity;
                private String unit_price;
                private double net_amount;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getItem_type() {
                    return item_type;
                }

                public void setItem_type(String item_type) {
                    this.item_type = item_type;
                }

                public double getQuantity() {
                    return quantity;
                }

                public void setQuantity(double quantity) {
                    this.quantity = quantity;
                }

                public String getUnit_price() {
                    return unit_price;
                }

                public void setUnit_price(String unit_price) {
                    this.unit_price = unit_price;
                }

                public double getNet_amount() {
                    return net_amount;
                }

                public void setNet_amount(double net_amount) {
                    this.net_amount = net_amount;
                }
            }
        }

        /**
         * Four text fields whose names also appear in OrderDetail.ResultBean.RequestInfo; the
         * amounts need parsing before arithmetic.
         */
        public static class RequestInfoBean {

            private String id;
            private String payment_code;
            private String from_amount;
            private String to_amount;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPayment_code() {
                return payment_code;
            }

            public void setPayment_code(String payment_code) {
                this.payment_code = payment_code;
            }

            public String getFrom_amount() {
                return from_amount;
            }

            public void setFrom_amount(String from_amount) {
                this.from_amount = from_amount;
            }

            public String getTo_amount() {
                return to_amount;
            }

            public void setTo_amount(String to_amount) {
                this.to_amount = to_amount;
            }
        }
    }
}
