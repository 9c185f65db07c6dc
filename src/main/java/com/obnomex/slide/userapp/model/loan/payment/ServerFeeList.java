/*
 * Models a fee-list response: the message, status_code and result envelope, where result groups
 * fee settings under the capitalised keys ReceiveWithdrawal, Repayment and Withdrawal. Each group
 * carries a fee, a total service fee and its percentage, all as strings, plus a list of
 * PaymentModeBean entries. PaymentModeBean is also the element type in WithDrawalChannel, so a
 * change to its fields affects both responses. The three group classes have identical fields but
 * are separate types, so code that treats them alike must handle each one or copy between them.
 */
package com.obnomex.slide.userapp.model.loan.payment;

import java.util.List;

public class ServerFeeList {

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
         * Field names are capitalised to match the capitalised JSON keys when bound by name;
         * lowercasing them would leave all three groups null under such a mapper.
         */
        private ReceiveWithdrawalBean ReceiveWithdrawal;
        /**
         * Its type is the nested RepaymentBean, distinct from the Repayment classes in this
         * package and in group_receipt despite the field name.
         */
        private RepaymentBean Repayment;
        private WithdrawalBean Withdrawal;

        public ReceiveWithdrawalBean getReceiveWithdrawal() {
            return ReceiveWithdrawal;
        }

        public RepaymentBean getRepayment() {
            return Repayment;
        }

        public WithdrawalBean getWithdrawal() {
            return Withdrawal;
        }

        public void setReceiveWithdrawal(ReceiveWithdrawalBean ReceiveWithdrawal) {
            this.ReceiveWithdrawal = ReceiveWithdrawal;
        }

        public void setRepayment(RepaymentBean Repayment) {
            this.Repayment = Repayment;
        }

        public void setWithdrawal(WithdrawalBean Withdrawal) {
            this.Withdrawal = Withdrawal;
        }

        // Payment mode entry shared by all fee groups
        public static class PaymentModeBean {

            /**
             * Identifiers are kept as strings and never parsed here, so they compare with equals
             * and not by numeric value, e.g. "07" and "7" differ.
             */
            private String corporate_service_id;
            private String direction;
            /**
             * A primitive boolean, so an entry whose JSON omits is_default reads as false. If none
             * is flagged true, no entry in the list counts as default.
             */
            private boolean is_default;
            private String payment_code;
            private String role_id;

            public String getCorporate_service_id() {
                return corporate_service_id;
            }

            public String getDirection() {
                return direction;
            }

            public boolean isIs_default() {
                return is_default;
            }

            public String getPayment_code() {
                return payment_code;
            }

            public String getRole_id() {
                return role_id;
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

            public void setRole_id(String role_id) {
                this.role_id = role_id;
            }
        }

        public static class ReceiveWithdrawalBean {

            /**
             * Fee values are strings and must be parsed before use, e.g. new BigDecimal("1.50")
             * gives 1.50. A null or non-numeric value makes the parse throw.
             */
            private String fee;
            private String total_service_fee;
            /**
             * Kept as text like the other fee fields, so its scale is whatever the response sends;
             * nothing here turns it into a fraction.
             */
            private String total_service_fee_percentage;
            /**
             * Null when the key is absent and possibly empty when present; iterate only after a
             * null check.
             */
            private List<PaymentModeBean> payment_mode;

            public String getFee() {
                return fee;
            }

            public String getTotal_service_fee() {
                return total_service_fee;
            }

            public String getTotal_service_fee_percentage() {
                return total_service_fee_percentage;
            }

            public List<PaymentModeBean> getPayment_mode() {
                return payment_mode;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public void setTotal_service_fee(String total_service_fee) {
                this.total_service_fee = total_service_fee;
            }

            public void setTotal_service_fee_percentage(String total_service_fee_percentage) {
                this.total_service_fee_percentage = total_service_fee_percentage;
            }

            public void setPayment_mode(List<PaymentModeBean> payment_mode) {
                this.payment_mode = payment_mode;
            }
        }

        /**
         * Has the same four fields as ReceiveWithdrawalBean and WithdrawalBean, but as a separate
         * class none of them can be assigned to another's type.
         */
        public static class RepaymentBean {

            private String fee;
            private String total_service_fee;
            private String total_service_fee_percentage;
            private List<PaymentModeBean> payment_mode;

            public String getFee() {
                return fee;
            }

            public String getTotal_service_fee() {
                return total_service_fee;
            }

            public String getTotal_service_fee_percentage() {
                return total_service_fee_percentage;
            }

            public List<PaymentModeBean> getPayment_mode() {
                return payment_mode;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public void setTotal_service_fee(String total_service_fee) {
                this.total_service_fee = total_service_fee;
            }

            public void setTotal_service_fee_percentage(String total_service_fee_percentage) {
                this.total_service_fee_percentage = total_service_fee_percentage;
            }

            public void setPayment_mode(List<PaymentModeBean> payment_mode) {
                this.payment_mode = payment_mode;
            }
        }

        /**
         * The third class with this group shape; a field added to one group class does not appear
         * in the others.
         */
        public static class WithdrawalBean {

            private String fee;
            private String total_service_fee;
            private String total_service_fee_percentage;
            private List<PaymentModeBean> payment_mode;

            public String getFee() {
                return fee;
            }

            public String getTotal_service_fee() {
                return total_service_fee;
            }

            public String getTotal_service_fee_percentage() {
                return total_service_fee_percentage;
            }

            public List<PaymentModeBean> getPayment_mode() {
                return payment_mode;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public void setTotal_service_fee(String total_service_fee) {
                this.total_service_fee = total_service_fee;
            }

            public void setTotal_service_fee_percentage(String total_service_fee_percentage) {
                this.total_service_fee_percentage = total_service_fee_percentage;
            }

            public void setPayment_mode(List<PaymentModeBean> payment_mode) {
                this.payment_mode = payment_mode;
            }
        }
    }
}
