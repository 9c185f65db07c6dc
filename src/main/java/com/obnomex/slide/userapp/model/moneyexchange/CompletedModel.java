/*
 * Models a completed transaction response, which nests a ResultBean, then a TransactionInfoBean,
 * then a list of ItemsBean. There are no annotations, so a binder that maps by field name needs
 * keys spelled exactly like these snake-case fields. None of the classes implements Serializable,
 * and every accessor reads or writes a field directly with no checks.
 */
package com.obnomex.slide.userapp.model.moneyexchange;

import java.util.List;

public class CompletedModel {

    private String message;
    private ResultBean result;
    /**
     * This is a primitive int, so it reads 0 when never set. A caller cannot tell a missing code
     * from a literal 0.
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

    /**
     * A static nested class, so it can be created and filled without a CompletedModel instance.
     * Its only content is the transaction_info reference, which stays null until it is set.
     */
    public static class ResultBean {

        private TransactionInfoBean transaction_info;

        public TransactionInfoBean getTransaction_info() {
            return transaction_info;
        }

        public void setTransaction_info(TransactionInfoBean transaction_info) {
            this.transaction_info = transaction_info;
        }

        /**
         * Holds the transaction header and its line items. Nothing here links total_amount to the
         * items, so any total derived from them must be computed and compared by the caller.
         */
        public static class TransactionInfoBean {

            /**
             * Declared Object, so the value's runtime type depends on whatever populated it. Cast
             * only after checking.
             */
            private Object country_currency_code;
            private String created_at;
            private String id;
            private Object remark;
            private String status;
            /**
             * Unlike the item amounts, which are strings, the total is a double. Binary floating
             * point may not hold decimal money exactly, for example 0.1 + 0.2 gives
             * 0.30000000000000004, so round before display or comparison.
             */
            private double total_amount;
            private String transactionID;
            /**
             * Has no initializer, so this list is null until set. Check for null before iterating.
             */
            private List<ItemsBean> items;

            public Object getCountry_currency_code() {
                return country_currency_code;
            }

            public String getCreated_at() {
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

            public void setCountry_currency_code(Object country_currency_code) {
                this.country_currency_code = country_currency_code;
            }

            public void setCreated_at(String created_at) {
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
             * One line item of the transaction, with every field held as a String.
             */
            public static class ItemsBean {

                private String description;
                private String id;
                private String item_type;
                private String name;
                /**
                 * Amounts and quantity arrive as text, for example "2" and "12.50". They must be
                 * parsed before any arithmetic, and a blank or malformed value will throw when
                 * passed to Integer.parseInt or new BigDecimal.
                 */
                private String net_amount;
                private String quantity;
                private String unit_price;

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

                public String getNet_amount() {
                    return net_amount;
                }

                public String getQuantity() {
                    return quantity;
                }

                public String getUnit_price() {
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

                public void setNet_amount(String net_amount) {
                    this.net_amount = net_amount;
                }

                public void setQuantity(String quantity) {
                    this.quantity = quantity;
                }

                public void setUnit_price(String unit_price) {
                    this.unit_price = unit_price;
                }
            }
        }
    }
}
