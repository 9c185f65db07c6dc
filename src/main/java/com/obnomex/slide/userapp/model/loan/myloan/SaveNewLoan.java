/*
 * Holds the result of saving a loan as plain mutable state. An outer message and int status code
 * wrap one ResultBean carrying the loan record. The ResultBean also holds references to an
 * ItemLoanInformation, an ItemLoanTermInfo and a list of ItemLoanBorrower. Every setter stores its
 * argument and every getter returns it, so nothing is derived or validated; the only defaults are
 * the zeros of the int fields and the nulls of the reference fields.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import java.util.List;

public class SaveNewLoan {

    private String message;
    /**
     * Null until setResult is called; callers must check it before reading loan fields.
     */
    private ResultBean result;
    /**
     * An int, so an unset status code reads as 0.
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
     * Static nested, so it is built independently of SaveNewLoan and attached through setResult.
     */
    public static class ResultBean {

        private String id;
        private String loanID;
        private String loan_alias;
        private String country_currency_code;
        private String loan_repayment_type;
        private String loan_organizer_id;
        /**
         * Every amount here (loan_amount, fundraised_amount, repayment_amount,
         * group_repayment_amount, paid_amount, group_loan_amount) is a string, and none is derived
         * from another. For example, fundraised_amount is never compared with loan_amount, so
         * whoever sets them must keep them consistent.
         */
        private String loan_amount;
        /**
         * loan_term and fundraising_period are also plain text; no parsing or range check happens
         * here.
         */
        private String loan_term;
        private String fundraising_period;
        private String fundraised_amount;
        private String repayment_amount;
        private String group_repayment_amount;
        private String payment_due;
        private String statement_due;
        private String paid_amount;
        private String disbursed_at;
        private String repaid_at;
        private String group_loan_amount;
        /**
         * Defaults to 0 when never set, so a group loan read back before setGroup_members reports
         * 0 members.
         */
        private int group_members;
        private String loan_sector;
        /**
         * A flag held as an int, while is_applied_by_borrower is a String, so callers must test
         * each in its own type rather than treating them alike.
         */
        private int is_group_loan;
        private String is_applied_by_borrower;
        private String status;
        private String created_at;
        private String created_by;
        private String updated_at;
        private String updated_by;
        private String deleted_at;
        private String deleted_by;
        /**
         * These nested references are stored exactly as given, so they stay null until their
         * setters run.
         */
        private ItemLoanInformation loan_information;
        private ItemLoanTermInfo loan_term_info;
        /**
         * Element order and duplicates are kept exactly as in the list that was set.
         */
        private List<ItemLoanBorrower> loan_borrower;

        public String getCountry_currency_code() {
            return country_currency_code;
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

        public String getDisbursed_at() {
            return disbursed_at;
        }

        public String getFundraised_amount() {
            return fundraised_amount;
        }

        public String getFundraising_period() {
            return fundraising_period;
        }

        public String getGroup_loan_amount() {
            return group_loan_amount;
        }

        public int getGroup_members() {
            return group_members;
        }

        public String getGroup_repayment_amount() {
            return group_repayment_amount;
        }

        public String getId() {
            return id;
        }

        public String getIs_applied_by_borrower() {
            return is_applied_by_borrower;
        }

        public int getIs_group_loan() {
            return is_group_loan;
        }

        public String getLoanID() {
            return loanID;
        }

        public String getLoan_alias() {
            return loan_alias;
        }

        public String getLoan_amount() {
            return loan_amount;
        }

        public List<ItemLoanBorrower> getLoan_borrower() {
            return loan_borrower;
        }

        public ItemLoanInformation getLoan_information() {
            return loan_information;
        }

        public String getLoan_organizer_id() {
            return loan_organizer_id;
        }

        public String getLoan_repayment_type() {
            return loan_repayment_type;
        }

        public String getLoan_sector() {
            return loan_sector;
        }

        public String getLoan_term() {
            return loan_term;
        }

        public ItemLoanTermInfo getLoan_term_info() {
            return loan_term_info;
        }

        public String getPaid_amount() {
            return paid_amount;
        }

        public String getPayment_due() {
            return payment_due;
        }

        public String getRepaid_at() {
            return repaid_at;
        }

        public String getRepayment_amount() {
            return repayment_amount;
        }

        public String getStatement_due() {
            return statement_due;
        }

        public String getStatus() {
            return status;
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

        public void setCountry_currency_code(String country_currency_code) {
            this.country_currency_code = country_currency_code;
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

        public void setDisbursed_at(String disbursed_at) {
            this.disbursed_at = disbursed_at;
        }

        public void setFundraised_amount(String fundraised_amount) {
            this.fundraised_amount = fundraised_amount;
        }

        public void setFundraising_period(String fundraising_period) {
            this.fundraising_period = fundraising_period;
        }

        public void setGroup_loan_amount(String group_loan_amount) {
            this.group_loan_amount = group_loan_amount;
        }

        /**
         * Nothing ties group_members to the size of loan_borrower, so the two can differ.
         */
        public void setGroup_members(int group_members) {
            this.group_members = group_members;
        }

        /**
         * Stored as given; it is not computed from repayment_amount and group_members.
         */
        public void setGroup_repayment_amount(String group_repayment_amount) {
            this.group_repayment_amount = group_repayment_amount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_applied_by_borrower(String is_applied_by_borrower) {
            this.is_applied_by_borrower = is_applied_by_borrower;
        }

        /**
         * Accepts any int without a range check; getIs_group_loan returns that same value.
         */
        public void setIs_group_loan(int is_group_loan) {
            this.is_group_loan = is_group_loan;
        }

        public void setLoanID(String loanID) {
            this.loanID = loanID;
        }

        public void setLoan_alias(String loan_alias) {
            this.loan_alias = loan_alias;
        }

        public void setLoan_amount(String loan_amount) {
            this.loan_amount = loan_amount;
        }

        /**
         * No copy is taken: the same list object is kept and returned by getLoan_borrower, so
         * adding to or clearing the returned list changes this ResultBean, and a null list stays
         * null.
         */
        public void setLoan_borrower(List<ItemLoanBorrower> loan_borrower) {
            this.loan_borrower = loan_borrower;
        }

        public void setLoan_information(ItemLoanInformation loan_information) {
            this.loan_information = loan_information;
        }

        public void setLoan_organizer_id(String loan_organizer_id) {
            this.loan_organizer_id = loan_organizer_id;
        }

        public void setLoan_repayment_type(String loan_repayment_type) {
            this.loan_repayment_type = loan_repayment_type;
        }

        public void setLoan_sector(String loan_sector) {
            this.loan_sector = loan_sector;
        }

        public void setLoan_term(String loan_term) {
            this.loan_term = loan_term;
        }

        public void setLoan_term_info(ItemLoanTermInfo loan_term_info) {
            this.loan_term_info = loan_term_info;
        }

        public void setPaid_amount(String paid_amount) {
            this.paid_amount = paid_amount;
        }

        public void setPayment_due(String payment_due) {
            this.payment_due = payment_due;
        }

        public void setRepaid_at(String repaid_at) {
            this.repaid_at = repaid_at;
        }

        public void setRepayment_amount(String repayment_amount) {
            this.repayment_amount = repayment_amount;
        }

        public void setStatement_due(String statement_due) {
            this.statement_due = statement_due;
        }

        public void setStatus(String status) {
            this.status = status;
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
         * Declared after the methods but still ordinary instance fields; Java lets
         * getCreated_by_name, getUpdated_by_name and their setters use them, so moving these lines
         * changes nothing.
         */
        private String created_by_name;
        private String updated_by_name;
    }

}
