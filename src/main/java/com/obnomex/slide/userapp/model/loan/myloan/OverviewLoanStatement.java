/*
 * Carries one repayment statement of a loan and its line items as plain mutable fields, with no
 * logic beyond get and set. The statement keeps its totals, dates, flags and currency, plus a list
 * of LoanStatementItemsBean entries that each point back through loan_statement_id. Nothing checks
 * that link or that the items add up to the totals. Absent strings stay null and absent doubles
 * stay 0.0.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import java.util.List;

/**
 * Used in LoanTermDetail as the element type of ResultBean.overview_loan_statement, so a list of
 * these sits inside one loan-term response.
 */
public class OverviewLoanStatement {

    private String id;
    /**
     * id and statementID are two distinct fields with independent setters. Setting one does not
     * fill the other, so code must read the one its source populates.
     */
    private String statementID;
    private String loan_id;
    private String loan_borrower_id;
    private String statement_no;
    private String statement_repayment_cycle;
    /**
     * due_date and issue_date are raw strings; comparing them as dates needs parsing, and
     * comparing them as text orders them only if the source uses a sortable format.
     */
    private String due_date;
    private String total_paid;
    /**
     * total_arrears and total_amount_to_pay are doubles, while total_paid and total_amount beside
     * them are strings. The doubles default to 0.0 when never set, so a zero cannot be told from
     * an absent value. Arithmetic across them needs the strings parsed first: total_paid "120.50"
     * becomes 120.5, and subtracting it from total_amount_to_pay 200.0 gives 79.5.
     */
    private double total_arrears;
    private double total_amount_to_pay;
    private String total_amount;
    private String due_repayment;
    /**
     * is_repaid and is_current are text flags, not booleans. Tests must compare strings, and a
     * null means the flag was never set.
     */
    private String is_repaid;
    private String is_current;
    private String issue_date;
    private String deleted_by;
    private String created_at;
    private String created_by;
    private String created_by_name;
    private String updated_at;
    private String updated_by;
    private String updated_by_name;
    private String deleted_at;
    /**
     * Per-statement currency, independent of ResultBean's country_currency_code in LoanTermDetail.
     */
    private String country_currency_code;
    /**
     * Stored as given. getLoan_statement_items returns that same list, so sorting or filtering it
     * in place changes the statement for every holder.
     */
    private List<LoanStatementItemsBean> loan_statement_items;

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

    public String getDue_date() {
        return due_date;
    }

    public String getDue_repayment() {
        return due_repayment;
    }

    public String getId() {
        return id;
    }

    public String getIs_current() {
        return is_current;
    }

    public String getIs_repaid() {
        return is_repaid;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getLoan_borrower_id() {
        return loan_borrower_id;
    }

    public String getLoan_id() {
        return loan_id;
    }

    public List<LoanStatementItemsBean> getLoan_statement_items() {
        return loan_statement_items;
    }

    public String getStatementID() {
        return statementID;
    }

    public String getStatement_no() {
        return statement_no;
    }

    public String getStatement_repayment_cycle() {
        return statement_repayment_cycle;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public double getTotal_amount_to_pay() {
        return total_amount_to_pay;
    }

    public double getTotal_arrears() {
        return total_arrears;
    }

    public String getTotal_paid() {
        return total_paid;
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

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public void setDue_repayment(String due_repayment) {
        this.due_repayment = due_repayment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_current(String is_current) {
        this.is_current = is_current;
    }

    public void setIs_repaid(String is_repaid) {
        this.is_repaid = is_repaid;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public void setLoan_borrower_id(String loan_borrower_id) {
        this.loan_borrower_id = loan_borrower_id;
    }

    public void setLoan_id(String loan_id) {
        this.loan_id = loan_id;
    }

    public void setLoan_statement_items(List<LoanStatementItemsBean> loan_statement_items) {
        this.loan_statement_items = loan_statement_items;
    }

    public void setStatementID(String statementID) {
        this.statementID = statementID;
    }

    public void setStatement_no(String statement_no) {
        this.statement_no = statement_no;
    }

    public void setStatement_repayment_cycle(String statement_repayment_cycle) {
        this.statement_repayment_cycle = statement_repayment_cycle;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * Takes a primitive, so a caller cannot clear this total to "unknown"; the closest it can
     * store is 0.0.
     */
    public void setTotal_amount_to_pay(double total_amount_to_pay) {
        this.total_amount_to_pay = total_amount_to_pay;
    }

    public void setTotal_arrears(double total_arrears) {
        this.total_arrears = total_arrears;
    }

    public void setTotal_paid(String total_paid) {
        this.total_paid = total_paid;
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
     * One line of a statement. amount, paid and outstanding are all strings, and the class does
     * not check that outstanding equals amount minus paid. For example, amount "100", paid "40"
     * and outstanding "70" would be held without complaint.
     */
    public static class LoanStatementItemsBean {

        private String id;
        private String deleted_by;
        private String created_at;
        private String created_by;
        private String created_by_name;
        private String updated_at;
        private String updated_by;
        private String updated_by_name;
        private String deleted_at;
        /**
         * Points back at the owning statement by id. Nothing here verifies that it matches the
         * enclosing OverviewLoanStatement's id or statementID.
         */
        private String loan_statement_id;
        /**
         * Free text; no enum or check limits which item types can be stored.
         */
        private String statement_item_type;
        private String description;
        private String amount;
        private String paid;
        private String outstanding;

        public String getAmount() {
            return amount;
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

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getLoan_statement_id() {
            return loan_statement_id;
        }

        public String getOutstanding() {
            return outstanding;
        }

        public String getPaid() {
            return paid;
        }

        public String getStatement_item_type() {
            return statement_item_type;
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

        public void setAmount(String amount) {
            this.amount = amount;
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

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLoan_statement_id(String loan_statement_id) {
            this.loan_statement_id = loan_statement_id;
        }

        public void setOutstanding(String outstanding) {
            this.outstanding = outstanding;
        }

        public void setPaid(String paid) {
            this.paid = paid;
        }

        public void setStatement_item_type(String statement_item_type) {
            this.statement_item_type = statement_item_type;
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
}
