/*
 * Holds one loan category response as a tree of plain mutable beans. The top level carries a
 * message, a status code and a ResultBean. That ResultBean groups an AttributeBean of charge-cycle
 * and period options, a LoanCategoryBean with the category's fees, rates and linked lookup
 * entries, and a list of HoldingAccountOptionBean entries. No class here computes, validates or
 * converts anything: each getter returns its field as stored and each setter overwrites it with
 * the given reference. Callers read the tree downward from getResult(), and any level that was
 * never set reads back as null, so each step of that walk needs a null check.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import java.util.List;

/**
 * Top-level wrapper; message and result start as null and status_code starts as 0 until their
 * setters run.
 */
public class LoanCategroyDetail {

        private String message;
        private ResultBean result;
        /**
         * Primitive int, so a fresh instance reports 0 here, and a caller cannot tell an unset
         * status apart from an explicit 0.
         */
        private int status_code;

        public String getMessage() {
            return message;
        }

        /**
         * Returns the stored reference itself, not a copy, so changes made through the returned
         * ResultBean show up in this object as well.
         */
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
         * Static nested class, so it can be created on its own without an enclosing instance, e.g.
         * new LoanCategroyDetail.ResultBean().
         */
        public static class ResultBean {

            private AttributeBean attribute;
            /**
             * The list is kept exactly as handed to the setter: no copy is made, so adding or
             * removing entries through the caller's reference changes this bean too, and a null
             * argument stays null rather than becoming an empty list.
             */
            private List<HoldingAccountOptionBean> holding_account_option;
            private LoanCategoryBean loan_category;

            public AttributeBean getAttribute() {
                return attribute;
            }

            public List<HoldingAccountOptionBean> getHolding_account_option() {
                return holding_account_option;
            }

            public LoanCategoryBean getLoan_category() {
                return loan_category;
            }

            public void setAttribute(AttributeBean attribute) {
                this.attribute = attribute;
            }

            /**
             * Replaces the whole list reference; there is no method here to add a single option,
             * so callers build the list first and pass it in.
             */
            public void setHolding_account_option(List<HoldingAccountOptionBean> holding_account_option) {
                this.holding_account_option = holding_account_option;
            }

            public void setLoan_category(LoanCategoryBean loan_category) {
                this.loan_category = loan_category;
            }

            /**
             * Groups the two option lists; both start null, and an empty list and an absent list
             * are different states that callers must each handle before iterating.
             */
            public static class AttributeBean {
                private List<LoanChargeCycleBean> loan_charge_cycle;
                private List<LoanPeriodBean> loan_period;

                public List<LoanChargeCycleBean> getLoan_charge_cycle() {
                    return loan_charge_cycle;
                }

                public List<LoanPeriodBean> getLoan_period() {
                    return loan_period;
                }

                public void setLoan_charge_cycle(List<LoanChargeCycleBean> loan_charge_cycle) {
                    this.loan_charge_cycle = loan_charge_cycle;
                }

                public void setLoan_period(List<LoanPeriodBean> loan_period) {
                    this.loan_period = loan_period;
                }

                /**
                 * An id/value pair held as two Strings. LoanPeriodBean below has the same shape
                 * but is a separate type, so one cannot be passed where the other is expected.
                 */
                public static class LoanChargeCycleBean {

                    private String id;
                    private String value;

                    public String getId() {
                        return id;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }

                /**
                 * Same two String fields as LoanChargeCycleBean, kept as its own type so the
                 * period list and the charge-cycle list in AttributeBean stay distinct.
                 */
                public static class LoanPeriodBean {

                    private String id;
                    private String value;

                    public String getId() {
                        return id;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }

            /**
             * Every numeric-looking field here (fees, rate, percentage) is a String, so arithmetic
             * needs the caller to parse it first and to deal with null or non-numeric text; no
             * parsing happens in this class.
             */
            public static class LoanCategoryBean {

                private String admin_fee;
                private String alias;
                private String created_at;
                private String created_by;
                private String created_by_name;
                /**
                 * deleted_at and deleted_by are plain fields with no effect on the other members;
                 * a bean with them set still returns every other value normally.
                 */
                private String deleted_at;
                private String deleted_by;
                private String id;
                private String interest_rate;
                /**
                 * The is_ fields are Strings, not booleans, so the class fixes no set of allowed
                 * values; any true/false decision is a text comparison done by the caller.
                 */
                private String is_late_payment_fee_percent;
                private String is_secured_fee_percent;
                private String late_payment_fee;
                /**
                 * Both the nested lookup object and a separate id field are stored. Nothing keeps
                 * loan_fundraising_period_id equal to loan_fundraising_period.getId(), so setting
                 * one leaves the other unchanged; the same holds for loan_sector and loan_term
                 * below.
                 */
                private LoanFundraisingPeriodBean loan_fundraising_period;
                private String loan_fundraising_period_id;
                private String loan_organizer_id;
                private String loan_repayment_type_id;
                private LoanSectorBean loan_sector;
                private String loan_sector_id;
                private LoanTermBean loan_term;
                private String loan_term_id;
                /**
                 * Percentage held as text; for a stored value such as "80" a caller needs
                 * Double.parseDouble to get 80.0 before any comparison.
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

                /**
                 * Setters in this class assign without checks, so null, empty or repeated values
                 * are stored as given and a later call overwrites the earlier value.
                 */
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
                 * Stores the lookup object only; loan_fundraising_period_id is not updated from
                 * it.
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

                public void setLoan_repayment_type_id(String loan_repayment_type_id) {
                    this.loan_repayment_type_id = loan_repayment_type_id;
                }

                public void setLoan_sector(LoanSectorBean loan_sector) {
                    this.loan_sector = loan_sector;
                }

                public void setLoan_sector_id(String loan_sector_id) {
                    this.loan_sector_id = loan_sector_id;
                }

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
                 * A lookup entry with a country_code besides id and value. LoanSectorBean and
                 * LoanTermBean share this exact three-field shape but are distinct types.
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
                 * Same fields as LoanFundraisingPeriodBean; a sector entry cannot be assigned
                 * where a term or fundraising period is expected.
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
                 * Third entry type with the country_code/id/value shape; reached through
                 * LoanCategoryBean.getLoan_term().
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
            }

            /**
             * One holding-account option; is_supported is a String, so deciding whether an option
             * is usable means comparing its text in the caller.
             */
            public static class HoldingAccountOptionBean {

                private String id;
                private String is_supported;
                private String module_code;

                public String getId() {
                    return id;
                }

                public String getIs_supported() {
                    return is_supported;
                }

                public String getModule_code() {
                    return module_code;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIs_supported(String is_supported) {
                    this.is_supported = is_supported;
                }

                /**
                 * Stores module_code as given, with no check against the other options in the
                 * list, so two entries may carry the same code.
                 */
                public void setModule_code(String module_code) {
                    this.module_code = module_code;
                }
            }
        }
    }
