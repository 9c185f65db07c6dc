/*
 * Holds a list response of country-and-currency entries, with a message, a status code and a total
 * beside the result list. Each ResultBean pairs a country code and a currency code with nested
 * CountryInfoBean and CurrencyInfoBean objects, so the codes appear both flat and inside the info
 * objects. All values are plain fields with no logic, so any parsing is left to whatever fills
 * them and to the callers that read them.
 */
package com.obnomex.slide.userapp.model.loan;

import java.util.List;

public class LoanCountryCurrenyList {

    private String message;
    private int status_code;
    /**
     * total is stored independently of the result list; nothing checks that it equals
     * result.size(), and because it is an int it reads 0 when absent.
     */
    private int total;
    /**
     * Left null unless set, so callers must null-check before iterating; an empty list and a
     * missing list are different states.
     */
    private List<ResultBean> result;

    public String getMessage() {
        return message;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getTotal() {
        return total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One row of the list. code, country_code and currency_code are separate strings, and nothing
     * here derives code from the other two or checks them against the nested info objects.
     */
    public static class ResultBean {

        private String code;
        private String country_code;
        private CountryInfoBean country_info;
        private String created_at;
        private String currency_code;
        private CurrencyInfoBean currency_info;
        private String id;

        public String getCode() {
            return code;
        }

        public String getCountry_code() {
            return country_code;
        }

        public CountryInfoBean getCountry_info() {
            return country_info;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public CurrencyInfoBean getCurrency_info() {
            return currency_info;
        }

        public String getId() {
            return id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setCountry_info(CountryInfoBean country_info) {
            this.country_info = country_info;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        public void setCurrency_info(CurrencyInfoBean currency_info) {
            this.currency_info = currency_info;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Declares the same four fields as LoanIvestor's CountryBean but is a distinct class, so a
         * value of one type cannot be assigned to the other without copying field by field.
         */
        public static class CountryInfoBean {

            private String code;
            private String effective_at;
            /**
             * The flag image location stored as a string; nothing here loads or validates it.
             */
            private String flag_image_url;
            private String name;

            public String getCode() {
                return code;
            }

            public String getEffective_at() {
                return effective_at;
            }

            public String getFlag_image_url() {
                return flag_image_url;
            }

            public String getName() {
                return name;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setEffective_at(String effective_at) {
                this.effective_at = effective_at;
            }

            public void setFlag_image_url(String flag_image_url) {
                this.flag_image_url = flag_image_url;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * denomination is a String, not a number, so any arithmetic on it needs parsing first.
         */
        public static class CurrencyInfoBean {

            private String code;
            private String denomination;
            /**
             * Like the effective_at in CountryInfoBean, it stays an unparsed string.
             */
            private String effective_at;
            private String name;
            private String symbol;

            public String getCode() {
                return code;
            }

            public String getDenomination() {
                return denomination;
            }

            public String getEffective_at() {
                return effective_at;
            }

            public String getName() {
                return name;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setDenomination(String denomination) {
                this.denomination = denomination;
            }

            public void setEffective_at(String effective_at) {
                this.effective_at = effective_at;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }
        }
    }
}
