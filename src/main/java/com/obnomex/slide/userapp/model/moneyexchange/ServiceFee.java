/*
 * Holds a nested response for a money-exchange service fee. ServiceFee carries a status code, a
 * message of any type and a ServiceFeeBean result, and that result wraps one MoneyExchangeBean
 * with two fee totals and two lists, one of FeeBean entries and one of PaymentModeBean entries.
 * Every class is a plain mutable holder with private fields and one getter and setter per field,
 * and none computes, validates or copies anything. The nested classes are static, so each can be
 * created on its own, for example new ServiceFee.ServiceFeeBean.MoneyExchangeBean(), without an
 * outer instance, and each level only points downward by reference to the next.
 */
package com.obnomex.slide.userapp.model.moneyexchange;

import java.util.List;

public class ServiceFee {

    /**
     * message is typed Object, so it can hold a value of any type, and callers must check its
     * runtime type before casting; it is null until set.
     */
    private Object message;
    /**
     * result is null until setResult is called, so chaining getResult().getMoney_exchange() on
     * such an instance throws NullPointerException.
     */
    private ServiceFeeBean result;
    /**
     * An int that is never set reads as 0, so a status code that was never received cannot be told
     * apart from a code of 0.
     */
    private int status_code;

    public Object getMessage() {
        return message;
    }

    public ServiceFeeBean getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(ServiceFeeBean result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * Static nested wrapper whose only field is the money_exchange block; it adds one level of
     * nesting and no logic, and its field is null until set.
     */
    public static class ServiceFeeBean {

        private MoneyExchangeBean money_exchange;

        public MoneyExchangeBean getMoney_exchange() {
            return money_exchange;
        }

        public void setMoney_exchange(MoneyExchangeBean money_exchange) {
            this.money_exchange = money_exchange;
        }

        public static class MoneyExchangeBean {

            /**
             * Both totals are primitive doubles, so an unset total reads as 0.0 rather than null.
             * Because they are binary floating point, sums can drift, for example 0.1 + 0.2 gives
             * 0.30000000000000004, so shown amounts need rounding.
             */
            private double total_service_fee_percentage;
            private double total_service_fee;
            /**
             * Each setter stores the list reference it is given and each getter returns that same
             * list, so adding to the list from getFee changes this object. Both lists stay null
             * until set, so check for null before iterating.
             */
            private List<FeeBean> fee;
            private List<PaymentModeBean> payment_mode;

            public double getTotal_service_fee_percentage() {
                return total_service_fee_percentage;
            }

            public double getTotal_service_fee() {
                return total_service_fee;
            }

            public List<FeeBean> getFee() {
                return fee;
            }

            public List<PaymentModeBean> getPayment_mode() {
                return payment_mode;
            }

            public void setTotal_service_fee_percentage(double total_service_fee_percentage) {
                this.total_service_fee_percentage = total_service_fee_percentage;
            }

            public void setTotal_service_fee(double total_service_fee) {
                this.total_service_fee = total_service_fee;
            }

            public void setFee(List<FeeBean> fee) {
                this.fee = fee;
            }

            public void setPayment_mode(List<PaymentModeBean> payment_mode) {
                this.payment_mode = payment_mode;
            }

            /**
             * A single payment mode entry. Its String fields are null until set, and is_default is
             * a primitive boolean that reads false until set.
             */
            public static class PaymentModeBean {

                private String corporate_service_id;
                private String direction;
                private boolean is_default;
                private String payment_code;
                /**
                 * role_id is typed Object, unlike the String fields beside it, so it may hold a
                 * non-String value and must be type-checked before use.
                 */
                private Object role_id;

                public String getCorporate_service_id() {
                    return corporate_service_id;
                }

                public String getDirection() {
                    return direction;
                }

                public String getPayment_code() {
                    return payment_code;
                }

                public Object getRole_id() {
                    return role_id;
                }

                /**
                 * The accessor puts the bean prefix "is" in front of the field name is_default,
                 * which gives isIs_default; renaming either one changes the property name that
                 * accessor-based tools derive from it.
                 */
                public boolean isIs_default() {
                    return is_default;
                }

                public void setCorporate_service_id(String corporate_service_id) {
                    this.corporate_service_id = corporate_service_id;
                }

                public void setDirection(String direction) {
                    this.direction = direction;
                }

                public void setIs_default(boolean is_default) {
                    this.is_default = is_default;
                }

                public void setPayment_code(String payment_code) {
                    this.payment_code = payment_code;
                }

                public void setRole_id(Object role_id) {
                    this.role_id = role_id;
                }
            }

            /**
             * A single fee entry. The identifiers and transaction_fee are Strings, so a numeric
             * fee has to be parsed by the caller: Double.parseDouble("2.5") gives 2.5, and a
             * non-numeric string throws NumberFormatException. The created_, updated_, deleted_
             * and original_ fields are typed Object and can hold any value.
             */
            public static class FeeBean {

                private String corporate_service_id;
                private Object created_at;
                private Object created_by;
                private Object created_by_name;
                private Object deleted_at;
                private Object deleted_by;
                private String fee_type_id;
                private String id;
                /**
                 * A primitive boolean that defaults to false; nothing in this class ties it to
                 * transaction_fee or to the totals in MoneyExchangeBean.
                 */
                private boolean is_percentage;
                private String name;
                private Object original_country_currency_code;
                private Object original_transaction_fee;
                private String service_provider_id;
                /**
                 * Held as text while total_service_fee in MoneyExchangeBean is a double, so
                 * comparing or summing the two needs a conversion first.
                 */
                private String transaction_fee;
                private Object updated_at;
                private Object updated_by;
                private Object updated_by_name;

                public String getCorporate_service_id() {
                    return corporate_service_id;
                }

                public Object getCreated_at() {
                    return created_at;
                }

                public Object getCreated_by() {
                    return created_by;
                }

                public Object getCreated_by_name() {
                    return created_by_name;
                }

                public Object getDeleted_at() {
                    return deleted_at;
                }

                public Object getDeleted_by() {
                    return deleted_by;
                }

                public String getFee_type_id() {
                    return fee_type_id;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public Object getOriginal_country_currency_code() {
                    return original_country_currency_code;
                }

                public Object getOriginal_transaction_fee() {
                    return original_transaction_fee;
                }

                public String getService_provider_id() {
                    return service_provider_id;
                }

                public String getTransaction_fee() {
                    return transaction_fee;
                }

                public Object getUpdated_at() {
                    return updated_at;
                }

                public Object getUpdated_by() {
                    return updated_by;
                }

                public Object getUpdated_by_name() {
                    return updated_by_name;
                }

                public boolean isIs_percentage() {
                    return is_percentage;
                }

                public void setCorporate_service_id(String corporate_service_id) {
                    this.corporate_service_id = corporate_service_id;
                }

                public void setCreated_at(Object created_at) {
                    this.created_at = created_at;
                }

                public void setCreated_by(Object created_by) {
                    this.created_by = created_by;
                }

                public void setCreated_by_name(Object created_by_name) {
                    this.created_by_name = created_by_name;
                }

                public void setDeleted_at(Object deleted_at) {
                    this.deleted_at = deleted_at;
                }

                public void setDeleted_by(Object deleted_by) {
                    this.deleted_by = deleted_by;
                }

                public void setFee_type_id(String fee_type_id) {
                    this.fee_type_id = fee_type_id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIs_percentage(boolean is_percentage) {
                    this.is_percentage = is_percentage;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setOriginal_country_currency_code(Object original_country_currency_code) {
                    this.original_country_currency_code = original_country_currency_code;
                }

                public void setOriginal_transaction_fee(Object original_transaction_fee) {
                    this.original_transaction_fee = original_transaction_fee;
                }

                public void setService_provider_id(String service_provider_id) {
                    this.service_provider_id = service_provider_id;
                }

                public void setTransaction_fee(String transaction_fee) {
                    this.transaction_fee = transaction_fee;
                }

                public void setUpdated_at(Object updated_at) {
                    this.updated_at = updated_at;
                }

                public void setUpdated_by(Object updated_by) {
                    this.updated_by = updated_by;
                }

                public void setUpdated_by_name(Object updated_by_name) {
                    this.updated_by_name = updated_by_name;
                }
            }
        }
    }
}
