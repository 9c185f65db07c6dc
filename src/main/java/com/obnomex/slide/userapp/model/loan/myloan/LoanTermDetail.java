/*
 * Holds a loan-term response as plain mutable objects: an outer envelope with a message, an int
 * status code and a ResultBean payload. The payload groups option lists, one category record,
 * holding-account options, return-sharing entries and statement overviews. No method computes or
 * validates anything: each getter returns the field as stored and each setter replaces it. Any
 * field never set stays null, or 0 for the int. The nested classes are static, so each can be
 * built and filled without an outer instance. Callers reach the details from getResult() and must
 * null-check at each step down.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import java.util.List;

/**
 * Field names use snake_case. With field-based binding, as Gson does by default, the field name is
 * the key that fills it, so renaming a field changes which key is read.
 */
public class LoanTermDetail {

    /**
     * Stored as received; no default text is put in place when it is absent.
     */
    private String message;
    /**
     * Every path into the loan details goes through this reference, so a response without a result
     * leaves getResult() returning null.
     */
    private ResultBean result;
    /**
     * Primitive int, so a response without this key leaves it at 0 rather than null. Callers
     * cannot tell an absent code from a literal 0.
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

    /**
     * The setters in this class store their argument directly with no check, so null is accepted
     * and later reads return null.
     */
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
     * Payload of the response. Each list field keeps the exact List reference it was given, and
     * its getter hands back that same object. Changes a caller makes to a returned list are seen
     * by every other holder, and an absent list stays null rather than empty.
     */
    public static class ResultBean {

        private AttributeBean attribute;
        /**
         * Raw string with no format check. OverviewLoanStatement carries its own currency field
         * for each statement, and nothing keeps the two in step.
         */
        private String country_currency_code;
        /**
         * Stored under the field name loan_term but exposed as getLoan/setLoan. Field-based
         * binding reads the key loan_term, while a mapper that works through bean properties would
         * look for loan instead.
         */
        private ItemLoanTermInfo loan_term;
        private LoanCategoryBean loan_category;
        /**
         * Each element is a HoldingAccountOptionBean; the list order is whatever the source or
         * caller supplied, and no sorting or de-duplication happens here.
         */
        private List<HoldingAccountOptionBean> holding_account_option;
        /**
         * Kept as given, like the other lists: null when never set, and shared by reference with
         * whoever set it.
         */
        private List<ReturnShare> return_sharing;
        /**
         * These statements are OverviewLoanStatement objects, each holding its own items list, so
         * one response can nest lists two levels deep.
         */
        private List<OverviewLoanStatement> overview_loan_statement;

        public AttributeBean getAttribute() {
            return attribute;
        }

        public String getCountry_currency_code() {
            return country_currency_code;
        }

        public List<HoldingAccountOptionBean> getHolding_account_option() {
            return holding_account_option;
        }

        /**
         * Returns loan_term of type ItemLoanTermInfo. LoanCategoryBean also has a getLoan_term(),
         * which returns an IDCountryCodeValue, so search for getLoan when tracing reads of the
         * term info.
         */
        public ItemLoanTermInfo getLoan() {
            return loan_term;
        }

        public LoanCategoryBean getLoan_category() {
            return loan_category;
        }

        public List<OverviewLoanStatement> getOverview_loan_statement() {
            return overview_loan_statement;
        }

        public List<ReturnShare> getReturn_sharing() {
            return return_sharing;
        }

        public void setAttribute(AttributeBean attribute) {
            this.attribute = attribute;
        }

        public void setCountry_currency_code(String country_currency_code) {
            this.country_currency_code = country_currency_code;
        }

        public void setHolding_account_option(List<HoldingAccountOptionBean> holding_account_option) {
            this.holding_account_option = holding_account_option;
        }

        /**
         * Writes loan_term without copying or checking; passing null clears the term info.
         */
        public void setLoan(ItemLoanTermInfo loan) {
            this.loan_term = loan;
        }

        public void setLoan_category(LoanCategoryBean loan_category) {
            this.loan_category = loan_category;
        }

        public void setOverview_loan_statement(List<OverviewLoanStatement> overview_loan_statement) {
            this.overview_loan_statement = overview_loan_statement;
        }

        public void setReturn_sharing(List<ReturnShare> return_sharing) {
            this.return_sharing = return_sharing;
        }

        /**
         * Groups four lists of IDCountryCodeValue entries side by side. The class does not relate
         * any list to the matching *_id field in LoanCategoryBean, so looking up an entry by id is
         * left to the caller.
         */
        public static class AttributeBean {
            private List<IDCountryCodeValue> fundraising_period_type;
            private List<IDCountryCodeValue> loan_admin_charge_cycle;
            private List<IDCountryCodeValue> loan_charge_cycle;
            private List<IDCountryCodeValue> loan_frequency;

            public List<IDCountryCodeValue> getFundraising_period_type() {
                return fundraising_period_type;
            }

            public List<IDCountryCodeValue> getLoan_admin_charge_cycle() {
                return loan_admin_charge_cycle;
            }

            public List<IDCountryCodeValue> getLoan_charge_cycle() {
                return loan_charge_cycle;
            }

            public List<IDCountryCodeValue> getLoan_frequency() {
                return loan_frequency;
            }

            /**
             * Replaces the whole list reference; there is no append method, so adding one entry
             * means getting the list, changing it and relying on the shared reference.
             */
            public void setFundraising_period_type(List<IDCountryCodeValue> fundraising_period_type) {
                this.fundraising_period_type = fundraising_period_type;
            }

            public void setLoan_admin_charge_cycle(List<IDCountryCodeValue> loan_admin_charge_cycle) {
                this.loan_admin_charge_cycle = loan_admin_charge_cycle;
            }

            public void setLoan_charge_cycle(List<IDCountryCodeValue> loan_charge_cycle) {
                this.loan_charge_cycle = loan_charge_cycle;
            }

            public void setLoan_frequency(List<IDCountryCodeValue> loan_frequency) {
                this.loan_frequency = loan_frequency;
            }

        }

        /**
         * One loan category record. Most values are plain strings, including amounts, rates and
         * flags, so any numeric or boolean use needs parsing by the caller. A null means the key
         * was absent or null at the source.
         */
        public static class LoanCategoryBean {

            private String id;
            private String loan_term_id;
            /**
             * The created_*, updated_* and deleted_* fields are raw strings. No date parsing or
             * ordering happens here, so their format is whatever the source sent.
             */
            private String deleted_by;
            private String created_at;
            private String created_by;
            private String created_by_name;
            private String updated_at;
            private String updated_by;
            private String updated_by_name;
            private String deleted_at;
            private String loan_organizer_id;
            /**
             * Each *_id string here has a sibling IDCountryCodeValue field further down, for
             * example loan_repayment_type_id with loan_repayment_type. Each setter writes only its
             * own side, so changing an id does not update the object, nor the reverse.
             */
            private String loan_repayment_type_id;
            private String loan_frequency_id;
            private String loan_fundraising_period_id;
            private String loan_sector_id;
            private String loan_frozen_deposit_id;
            /**
             * The is_*_percent fields are strings, not booleans, and each sits beside a fee of
             * matching name, such as is_deposit_fee_percent with deposit_fee. The pairing exists
             * only by name: the class never combines them.
             */
            private String is_deposit_fee_percent;
            private String deposit_fee;
            private String loan_frozen_deposit_value;
            private String is_late_payment_fee_percent;
            private String late_payment_fee;
            private String is_secured_fee_percent;
            private String secured_fee;
            /**
             * Held as a string like the rates below. A value "50" needs Double.parseDouble to
             * become 50.0 before any arithmetic. That call throws NumberFormatException on
             * non-numeric text and NullPointerException on null.
             */
            private String min_raised_percentage;
            private String interest_rate;
            private String admin_fee;
            /**
             * Same field name as ResultBean.loan_term but a different type. Each binds within its
             * own object, so the two never collide, yet getLoan_term here yields a different type
             * from getLoan() on ResultBean.
             */
            private IDCountryCodeValue loan_term;
            private IDCountryCodeValue loan_repayment_type;
            private IDCountryCodeValue loan_frequency;
            private IDCountryCodeValue loan_fundraising_period;
            private IDCountryCodeValue loan_frozen_deposit;
            private IDCountryCodeValue loan_sector;
            /**
             * Kept apart from interest_rate, and nothing here derives one from the other. Updating
             * one leaves the other unchanged.
             */
            private String interest_rate_monthly;
            private String alias;

            /**
             * Getters in this class return the stored string untouched, with no trimming,
             * formatting or fallback value.
             */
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

            public String getDeposit_fee() {
                return deposit_fee;
            }

            public String getId() {
                return id;
            }

            public String getInterest_rate() {
                return interest_rate;
            }

            public String getInterest_rate_monthly() {
                return interest_rate_monthly;
            }

            public String getIs_deposit_fee_percent() {
                return is_deposit_fee_percent;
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

            public IDCountryCodeValue getLoan_frequency() {
                return loan_frequency;
            }

            public String getLoan_frequency_id() {
                return loan_frequency_id;
            }

            public IDCountryCodeValue getLoan_frozen_deposit() {
                return loan_frozen_deposit;
            }

            public String getLoan_frozen_deposit_id() {
                return loan_frozen_deposit_id;
            }

            public String getLoan_frozen_deposit_value() {
                return loan_frozen_deposit_value;
            }

            public IDCountryCodeValue getLoan_fundraising_period() {
                return loan_fundraising_period;
            }

            public String getLoan_fundraising_period_id() {
                return loan_fundraising_period_id;
            }

            public String getLoan_organizer_id() {
                return loan_organizer_id;
            }

            public IDCountryCodeValue getLoan_repayment_type() {
                return loan_repayment_type;
            }

            public String getLoan_repayment_type_id() {
                return loan_repayment_type_id;
            }

            public IDCountryCodeValue getLoan_sector() {
                return loan_sector;
            }

            public String getLoan_sector_id() {
                return loan_sector_id;
            }

            public IDCountryCodeValue getLoan_term() {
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

            public void setDeposit_fee(String deposit_fee) {
                this.deposit_fee = deposit_fee;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInterest_rate(String interest_rate) {
                this.interest_rate = interest_rate;
            }

            public void setInterest_rate_monthly(String interest_rate_monthly) {
                this.interest_rate_monthly = interest_rate_monthly;
            }

            public void setIs_deposit_fee_percent(String is_deposit_fee_percent) {
                this.is_deposit_fee_percent = is_deposit_fee_percent;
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

            public void setLoan_frequency(IDCountryCodeValue loan_frequency) {
                this.loan_frequency = loan_frequency;
            }

            public void setLoan_frequency_id(String loan_frequency_id) {
                this.loan_frequency_id = loan_frequency_id;
            }

            public void setLoan_frozen_deposit(IDCountryCodeValue loan_frozen_deposit) {
                this.loan_frozen_deposit = loan_frozen_deposit;
            }

            public void setLoan_frozen_deposit_id(String loan_frozen_deposit_id) {
                this.loan_frozen_deposit_id = loan_frozen_deposit_id;
            }

            public void setLoan_frozen_deposit_value(String loan_frozen_deposit_value) {
                this.loan_frozen_deposit_value = loan_frozen_deposit_value;
            }

            public void setLoan_fundraising_period(IDCountryCodeValue loan_fundraising_period) {
                this.loan_fundraising_period = loan_fundraising_period;
            }

            public void setLoan_fundraising_period_id(String loan_fundraising_period_id) {
                this.loan_fundraising_period_id = loan_fundraising_period_id;
            }

            public void setLoan_organizer_id(String loan_organizer_id) {
                this.loan_organizer_id = loan_organizer_id;
            }

            public void setLoan_repayment_type(IDCountryCodeValue loan_repayment_type) {
                this.loan_repayment_type = loan_repayment_type;
            }

            public void setLoan_repayment_type_id(String loan_repayment_type_id) {
                this.loan_repayment_type_id = loan_repayment_type_id;
            }

            public void setLoan_sector(IDCountryCodeValue loan_sector) {
                this.loan_sector = loan_sector;
            }

            public void setLoan_sector_id(String loan_sector_id) {
                this.loan_sector_id = loan_sector_id;
            }

            public void setLoan_term(IDCountryCodeValue loan_term) {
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
        }

        /**
         * One holding-account option. is_supported is a string, so a support check must compare
         * text, and a missing key leaves it null, which that comparison has to handle.
         */
        public static class HoldingAccountOptionBean {

            private String id;
            private String holding_account_option_type;
            /**
             * Plain string; the class does not restrict it to any fixed set of codes.
             */
            private String module_code;
            private String is_supported;

            public String getHolding_account_option_type() {
                return holding_account_option_type;
            }

            public String getId() {
                return id;
            }

            public String getIs_supported() {
                return is_supported;
            }

            public String getModule_code() {
                return module_code;
            }

            public void setHolding_account_option_type(String holding_account_option_type) {
                this.holding_account_option_type = holding_account_option_type;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_supported(String is_supported) {
                this.is_supported = is_supported;
            }

            public void setModule_code(String module_code) {
                this.module_code = module_code;
            }
        }
    }
}
