/*
 * Holds a listing response as plain mutable data: an envelope with a message, a numeric status
 * code, a total and a list of result entries. Each entry pairs a source-side and a target-side
 * amount, each with its own currency code and symbol, along with a rate, two repayment totals, a
 * CorporateInfoBean record and a nested info record. The info record carries loan settings, mostly
 * as text, and links to four small lookup records, each holding a country code, an id and a value.
 * No method computes anything: every getter returns the field as last set, and every field starts
 * at null, 0 or 0.0 until its setter runs. Callers must therefore check each nested reference
 * before walking down the tree.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import com.obnomex.slide.userapp.model.loan.CorporateInfoBean;

import java.util.List;

/**
 * Top-level envelope whose list element type is the nested ResultBean, so moving or renaming
 * ResultBean changes the signatures of getResult and setResult as well.
 */
public class ExchangeRateListing {

    private String message;
    /**
     * status_code is a primitive int, so a value that was never set reads back as 0 and cannot be
     * told apart from a real 0.
     */
    private int status_code;
    /**
     * total is an int kept apart from result, and nothing here ties it to result.size(), so the
     * two can differ, e.g. total 25 while the list holds 10 entries.
     */
    private int total;
    /**
     * Stays null until setResult is called, so an empty list and a missing list are different
     * states for callers.
     */
    private List<ResultBean> result;

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Returns 0 when no status code was ever set.
     */
    public int getStatus_code() {
        return status_code;
    }

    public int getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keeps the caller's list reference as given, with no copy and no null check, so later edits
     * to that list are seen through getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One result entry; as a static nested class it can be created with new
     * ExchangeRateListing.ResultBean() without an outer instance.
     */
    public static class ResultBean {

        /**
         * Null until setCorporate_info is called; its type comes from the parent loan package
         * rather than being nested here.
         */
        private CorporateInfoBean corporate_info;
        /**
         * A double that defaults to 0.0 when never set; the field and its accessors keep this
         * exact spelling, so callers must use getDispaly_rate and setDispaly_rate as written.
         */
        private double dispaly_rate;
        /**
         * Both amounts are held as String while the repayment totals below are double, so any
         * arithmetic on from_amount or to_amount needs a parse first, and a non-numeric string
         * fails at that parse rather than when it is stored here.
         */
        private String from_amount;
        /**
         * Currency code and symbol are stored in separate fields, so display code has to join them
         * itself, e.g. the symbol followed by from_amount.
         */
        private String from_country_currency_code;
        private String from_symbol;
        /**
         * Nested loan settings record, null until setInfo is called, so getInfo().getId() throws
         * NullPointerException on an entry that never received one.
         */
        private InfoBean info;
        private String to_amount;
        private String to_country_currency_code;
        private String to_symbol;
        /**
         * Target-side repayment total as a double defaulting to 0.0; nothing here derives it from
         * total_repayment and dispaly_rate, so it holds only what its setter stored.
         */
        private double to_total_repayment;
        /**
         * Source-side repayment total, also a double defaulting to 0.0 and set independently of
         * to_total_repayment.
         */
        private double total_repayment;

        public CorporateInfoBean getCorporate_info() {
            return corporate_info;
        }

        public double getDispaly_rate() {
            return dispaly_rate;
        }

        public String getFrom_amount() {
            return from_amount;
        }

        public String getFrom_country_currency_code() {
            return from_country_currency_code;
        }

        public String getFrom_symbol() {
            return from_symbol;
        }

        public InfoBean getInfo() {
            return info;
        }

        public String getTo_amount() {
            return to_amount;
        }

        public String getTo_country_currency_code() {
            return to_country_currency_code;
        }

        public String getTo_symbol() {
            return to_symbol;
        }

        public double getTo_total_repayment() {
            return to_total_repayment;
        }

        public double getTotal_repayment() {
            return total_repayment;
        }

        /**
         * Plain assignment with no validation; passing null clears the corporate record.
         */
        public void setCorporate_info(CorporateInfoBean corporate_info) {
            this.corporate_info = corporate_info;
        }

        public void setDispaly_rate(double dispaly_rate) {
            this.dispaly_rate = dispaly_rate;
        }

        public void setFrom_amount(String from_amount) {
            this.from_amount = from_amount;
        }

        public void setFrom_country_currency_code(String from_country_currency_code) {
            this.from_country_currency_code = from_country_currency_code;
        }

        public void setFrom_symbol(String from_symbol) {
            this.from_symbol = from_symbol;
        }

        /**
         * Replaces the whole info record at once; passing null removes every loan setting from
         * this entry.
         */
        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public void setTo_amount(String to_amount) {
            this.to_amount = to_amount;
        }

        public void setTo_country_currency_code(String to_country_currency_code) {
            this.to_country_currency_code = to_country_currency_code;
        }

        public void setTo_symbol(String to_symbol) {
            this.to_symbol = to_symbol;
        }

        public void setTo_total_repayment(double to_total_repayment) {
            this.to_total_repayment = to_total_repayment;
        }

        public void setTotal_repayment(double total_repayment) {
            this.total_repayment = total_repayment;
        }

        /**
         * Loan settings for one result entry. For four lookups it holds both an id string and the
         * full lookup object, e.g. loan_term_id beside loan_term; their setters work
         * independently, so nothing keeps the id equal to the object's own id.
         */
        public static class InfoBean {

            /**
             * Fees, rates and percentages here are text, apart from interest_rate_monthly, so they
             * must be parsed before being compared or added.
             */
            private String admin_fee;
            private String alias;
            /**
             * Audit fields such as created_at and deleted_at are raw strings with no date parsing
             * or format check.
             */
            private String created_at;
            private String created_by;
            private String created_by_name;
            private String deleted_at;
            private String deleted_by;
            private String id;
            private String interest_rate;
            /**
             * The only numeric rate in this record; it defaults to 0.0, so a missing value reads
             * the same as a zero rate.
             */
            private double interest_rate_monthly;
            /**
             * Both is_ fields are Strings, not booleans, so the caller has to interpret whatever
             * text they hold.
             */
            private String is_late_payment_fee_percent;
            private String is_secured_fee_percent;
            private String late_payment_fee;
            /**
             * Lookup object paired with loan_fundraising_period_id below; either may be set
             * without the other.
             */
            private LoanFundraisingPeriodBean loan_fundraising_period;
            private String loan_fundraising_period_id;
            private String loan_organizer_id;
            private LoanRepaymentTypeBean loan_repayment_type;
            private String loan_repayment_type_id;
            private LoanSectorBean loan_sector;
            private String loan_sector_id;
            private LoanTermBean loan_term;
            private String loan_term_id;
            /**
             * Percentage stored as text, like the fees, so a comparison against a raised amount
             * needs a parse first.
             */
            private String min_raised_percentage;
            private String secured_fee;
            private String updated_at;
            private String updated_by;
            private String updated_by_name;

            public String getAdmin_fee() {
                return admin_fee;
            }

            public String getAlias() {
                return alias;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getCreated_by_name() {
                return created_by_name;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public String getDeleted_by() {
                return deleted_by;
            }

            public String getId() {
                return id;
            }

            public String getInterest_rate() {
                return interest_rate;
            }

            public double getInterest_rate_monthly() {
                return interest_rate_monthly;
            }

            public String getIs_late_payment_fee_percent() {
                return is_late_payment_fee_percent;
            }

            public String getIs_secured_fee_percent() {
                return is_secured_fee_percent;
            }

            public String getLate_payment_fee() {
                return late_payment_fee;
            }

            public LoanFundraisingPeriodBean getLoan_fundraising_period() {
                return loan_fundraising_period;
            }

            public String getLoan_fundraising_period_id() {
                return loan_fundraising_period_id;
            }

            public String getLoan_organizer_id() {
                return loan_organizer_id;
            }

            public LoanRepaymentTypeBean getLoan_repayment_type() {
                return loan_repayment_type;
            }

            public String getLoan_repayment_type_id() {
                return loan_repayment_type_id;
            }

            public LoanSectorBean getLoan_sector() {
                return loan_sector;
            }

            public String getLoan_sector_id() {
                return loan_sector_id;
            }

            public LoanTermBean getLoan_term() {
                return loan_term;
            }

            public String getLoan_term_id() {
                return loan_term_id;
            }

            public String getMin_raised_percentage() {
                return min_raised_percentage;
            }

            public String getSecured_fee() {
                return secured_fee;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getUpdated_by_name() {
                return updated_by_name;
            }

            public void setAdmin_fee(String admin_fee) {
                this.admin_fee = admin_fee;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setCreated_by_name(String created_by_name) {
                this.created_by_name = created_by_name;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setDeleted_by(String deleted_by) {
                this.deleted_by = deleted_by;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInterest_rate(String interest_rate) {
                this.interest_rate = interest_rate;
            }

            public void setInterest_rate_monthly(double interest_rate_monthly) {
                this.interest_rate_monthly = interest_rate_monthly;
            }

            public void setIs_late_payment_fee_percent(String is_late_payment_fee_percent) {
                this.is_late_payment_fee_percent = is_late_payment_fee_percent;
            }

            public void setIs_secured_fee_percent(String is_secured_fee_percent) {
                this.is_secured_fee_percent = is_secured_fee_percent;
            }

            public void setLate_payment_fee(String late_payment_fee) {
                this.late_payment_fee = late_payment_fee;
            }

            /**
             * Replaces only the lookup object; loan_fundraising_period_id keeps whatever it held
             * before.
             */
            public void setLoan_fundraising_period(LoanFundraisingPeriodBean loan_fundraising_period) {
                this.loan_fundraising_period = loan_fundraising_period;
            }

            public void setLoan_fundraising_period_id(String loan_fundraising_period_id) {
                this.loan_fundraising_period_id = loan_fundraising_period_id;
            }

            public void setLoan_organizer_id(String loan_organizer_id) {
                this.loan_organizer_id = loan_organizer_id;
            }

            public void setLoan_repayment_type(LoanRepaymentTypeBean loan_repayment_type) {
                this.loan_repayment_type = loan_repayment_type;
            }

            public void setLoan_repayment_type_id(String loan_repayment_type_id) {
                this.loan_repayment_type_id = loan_repayment_type_id;
            }

            public void setLoan_sector(LoanSectorBean loan_sector) {
                this.loan_sector = loan_sector;
            }

            public void setLoan_sector_id(String loan_sector_id) {
                this.loan_sector_id = loan_sector_id;
            }

            /**
             * Replaces only the lookup object; loan_term_id is not updated to match the new
             * object's id.
             */
            public void setLoan_term(LoanTermBean loan_term) {
                this.loan_term = loan_term;
            }

            public void setLoan_term_id(String loan_term_id) {
                this.loan_term_id = loan_term_id;
            }

            public void setMin_raised_percentage(String min_raised_percentage) {
                this.min_raised_percentage = min_raised_percentage;
            }

            public void setSecured_fee(String secured_fee) {
                this.secured_fee = secured_fee;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUpdated_by_name(String updated_by_name) {
                this.updated_by_name = updated_by_name;
            }

            /**
             * Lookup record with a country code, id and value, all text; the three other lookup
             * classes below have the same fields but are separate types, so one cannot be assigned
             * where another is expected.
             */
            public static class LoanFundraisingPeriodBean {

                private String country_code;
                private String id;
                private String value;

                public String getCountry_code() {
                    return country_code;
                }

                public String getId() {
                    return id;
                }

                /**
                 * Returns the value text as stored; it is not converted to a number even when it
                 * holds one.
                 */
                public String getValue() {
                    return value;
                }

                public void setCountry_code(String country_code) {
                    this.country_code = country_code;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Same three text fields as LoanFundraisingPeriodBean, kept as its own type for the
             * loan_sector field.
             */
            public static class LoanSectorBean {

                private String country_code;
                private String id;
                private String value;

                public String getCountry_code() {
                    return country_code;
                }

                public String getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }

                public void setCountry_code(String country_code) {
                    this.country_code = country_code;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Same three text fields again, used only by the loan_term field of InfoBean.
             */
            public static class LoanTermBean {

                private String country_code;
                private String id;
                private String value;

                public String getCountry_code() {
                    return country_code;
                }

                public String getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }

                public void setCountry_code(String country_code) {
                    this.country_code = country_code;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Same three text fields, typed separately for the loan_repayment_type field.
             */
            public static class LoanRepaymentTypeBean {

                private String country_code;
                private String id;
                private String value;

                public String getCountry_code() {
                    return country_code;
                }

                public String getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }

                public void setCountry_code(String country_code) {
                    this.country_code = country_code;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
