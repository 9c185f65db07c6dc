/*
 * Models a withdrawal-channel response in the message, status_code and result envelope, where
 * result names one channel through info and lists its payment modes. The list reuses
 * ServerFeeList.ResultBean.PaymentModeBean, so both responses share that element type and any
 * field change there alters how this response is read.
 */
package com.obnomex.slide.userapp.model.loan.payment;

import java.util.List;

public class WithDrawalChannel {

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

        private InfoBean info;
        /**
         * Typed with ServerFeeList's nested class, so this file depends on ServerFeeList. It is
         * null when the key is absent.
         */
        private List<ServerFeeList.ResultBean.PaymentModeBean> payment_mode;

        public InfoBean getInfo() {
            return info;
        }

        public List<ServerFeeList.ResultBean.PaymentModeBean> getPayment_mode() {
            return payment_mode;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public void setPayment_mode(List<ServerFeeList.ResultBean.PaymentModeBean> payment_mode) {
            this.payment_mode = payment_mode;
        }

        /**
         * Identifies the channel by id, name and currency code, all kept as strings and null when
         * their keys are absent.
         */
        public static class InfoBean {

            private String country_currency_code;
            private String id;
            private String name;

            public String getCountry_currency_code() {
                return country_currency_code;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setCountry_currency_code(String country_currency_code) {
                this.country_currency_code = country_currency_code;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
