/*
 * Describes one loan category as a flat set of String fields plus six small nested lookup objects,
 * all plain getters and setters with no logic. Amounts, rates and fee-mode flags are kept as text,
 * so any arithmetic or flag test needs parsing by the caller. Each lookup appears twice, once as a
 * raw id String and once as a nested object with its own id, and the two are stored independently.
 * Missing values stay null, because nothing supplies defaults or checks consistency.
 */
package com.obnomex.slide.userapp.model.loan.myapplication;

/**
 * Flat category record; every field is an object reference that starts null, and all accessors
 * read or write a single field directly.
 */
public class LoanCategory {

    private String id;
    private String alias;
    private String loan_sector_id;
    private String loan_repayment_type_id;
    private String loan_frequency_id;
    /**
     * Kept as a String, so a caller must parse it. For example, Double.parseDouble("12.5") gives
     * 12.5, while a null field makes that call throw NullPointerException and "12,5" makes it
     * throw NumberFormatException.
     */
    private String interest_rate;
    private String loan_term_id;
    /**
     * A percentage kept as text; no range such as 0 to 100 is enforced, and no parsing happens
     * here.
     */
    private String min_raised_percentage;
    private String loan_fundraising_period_id;
    /**
     * Each fee is paired with an is_*_percent String; the class never reads the flag, so whether a
     * fee is a percentage or a fixed amount is decided entirely by the caller.
     */
    private String deposit_fee;
    private String is_deposit_fee_percent;
    /**
     * The frozen-deposit id and its value are separate Strings, and neither is updated when
     * loan_frozen_deposit is set.
     */
    private String loan_frozen_deposit_id;
    private String loan_frozen_deposit_value;
    private String admin_fee;
    private String is_admin_fee_percent;
    private String late_payment_fee;
    private String is_late_payment_fee_percent;
    /**
     * Holds an id only; there is no reference to an organiser object in this class.
     */
    private String loan_organizer_id;
    /**
     * The audit fields are raw Strings and are never parsed as dates here.
     */
    private String created_at;
    private String created_by;
    private String updated_at;
    private String updated_by;
    private String deleted_at;
    private String deleted_by;
    private String created_by_name;
    private String updated_by_name;
    /**
     * These six nested objects repeat the *_id Strings above; setting one side never updates the
     * other, so loan_sector_id can differ from loan_sector.getId().
     */
    private LoanSectorBean loan_sector;
    private LoanRepaymentTypeBean loan_repayment_type;
    private LoanFrequencyBean loan_frequency;
    private LoanTermBean loan_term;
    private LoanFundraisingPeriodBean loan_fundraising_period;
    private LoanFrozenDepositBean loan_frozen_deposit;
    /**
     * The secured-fee pair is declared after the nested objects but follows the same
     * amount-plus-flag pattern as the other fees.
     */
    private String secured_fee;
    private String is_secured_fee_percent;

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

    /**
     * Returns the raw text, and null when never set; the getter does not parse or round it.
     */
    public String getInterest_rate() {
        return interest_rate;
    }

    /**
     * The is_*_percent getters return Strings, not booleans, so callers must compare text; a null
     * flag is a separate case from any stored value.
     */
    public String getIs_admin_fee_percent() {
        return is_admin_fee_percent;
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

    public LoanFrequencyBean getLoan_frequency() {
        return loan_frequency;
    }

    public String getLoan_frequency_id() {
        return loan_frequency_id;
    }

    public LoanFrozenDepositBean getLoan_frozen_deposit() {
        return loan_frozen_deposit;
    }

    public String getLoan_frozen_deposit_id() {
        return loan_frozen_deposit_id;
    }

    public String getLoan_frozen_deposit_value() {
        return loan_frozen_deposit_value;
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

    public void setDeposit_fee(String deposit_fee) {
        this.deposit_fee = deposit_fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterest_rate(String interest_rate) {
        this.interest_rate = interest_rate;
    }

    public void setIs_admin_fee_percent(String is_admin_fee_percent) {
        this.is_admin_fee_percent = is_admin_fee_percent;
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

    public void setLoan_frequency(LoanFrequencyBean loan_frequency) {
        this.loan_frequency = loan_frequency;
    }

    public void setLoan_frequency_id(String loan_frequency_id) {
        this.loan_frequency_id = loan_frequency_id;
    }

    public void setLoan_frozen_deposit(LoanFrozenDepositBean loan_frozen_deposit) {
        this.loan_frozen_deposit = loan_frozen_deposit;
    }

    public void setLoan_frozen_deposit_id(String loan_frozen_deposit_id) {
        this.loan_frozen_deposit_id = loan_frozen_deposit_id;
    }

    public void setLoan_frozen_deposit_value(String loan_frozen_deposit_value) {
        this.loan_frozen_deposit_value = loan_frozen_deposit_value;
    }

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

    /**
     * Changes only the id String; the loan_repayment_type object keeps its old contents, so
     * callers must update both to keep them in agreement.
     */
    public void setLoan_repayment_type_id(String loan_repayment_type_id) {
        this.loan_repayment_type_id = loan_repayment_type_id;
    }

    /**
     * Stores the reference given, without copying it; later changes made through that object show
     * up here.
     */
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
     * Lookup entry made of an id, a country code and a text value; the same three-field shape is
     * repeated in the five classes below.
     */
    public static class LoanSectorBean {

        private String id;
        /**
         * country_code is stored as free text; nothing compares it with any other country field.
         */
        private String country_code;
        private String value;

        public String getId() {
            return id;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getValue() {
            return value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A distinct type with the same fields as LoanSectorBean, so the two cannot be assigned to
     * each other even though their contents match.
     */
    public static class LoanRepaymentTypeBean {

        private String id;
        private String country_code;
        private String value;

        public String getId() {
            return id;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getValue() {
            return value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Frequency lookup; value is text, so an interval must be parsed by the caller if it is needed
     * as a number.
     */
    public static class LoanFrequencyBean {

        private String id;
        private String country_code;
        private String value;

        public String getId() {
            return id;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getValue() {
            return value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Term lookup with the shared id, country_code and value shape; the category's loan_term_id is
     * kept apart from this object's id.
     */
    public static class LoanTermBean {

        private String id;
        private String country_code;
        private String value;

        public String getId() {
            return id;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getValue() {
            return value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Fundraising-period lookup; like the others, its fields start null and are never validated.
     */
    public static class LoanFundraisingPeriodBean {

        private String id;
        private String country_code;
        private String value;

        public String getId() {
            return id;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getValue() {
            return value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Frozen-deposit lookup; its value field is separate from the category's
     * loan_frozen_deposit_value, and nothing keeps the two equal.
     */
    public static class LoanFrozenDepositBean {

        private String id;
        private String country_code;
        private String value;

        public String getId() {
            return id;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getValue() {
            return value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
