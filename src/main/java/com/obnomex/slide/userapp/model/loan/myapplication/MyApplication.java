/*
 * Models a response listing loan applications: an envelope with message, status code, a total
 * count and a list of result entries. Each entry combines loan, loan term and organizer data with
 * a statement and two lists, one of borrowers and one of status items. The statement type contains
 * a list of its own type, so statement data can nest to any depth. Like the other models here,
 * every method only reads or writes a field.
 */
package com.obnomex.slide.userapp.model.loan.myapplication;

import com.obnomex.slide.userapp.model.loan.myloan.ItemLoanStatus;
import com.obnomex.slide.userapp.model.loan.myloan.LoanBean;
import com.obnomex.slide.userapp.model.loan.myloan.LoanBean2;
import com.obnomex.slide.userapp.model.loan.myloan.LoanTermSimple;
import com.obnomex.slide.userapp.model.profile.ProfileImageUrl;

import java.util.List;

/**
 * Unlike LoanOverView, result here is a list of entries.
 */
public class MyApplication {

    private String message;
    private int status_code;
    /**
     * Kept as its own field; nothing here ties it to the size of result.
     */
    private int total;
    private List<ResultBean> result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested so it can be created without an enclosing MyApplication instance.
     */
    public static class ResultBean {

        private LoanBean loan;
        /**
         * The accessors for this field are named getLoanTerm and setLoanTerm, not getLoan_term; a
         * field-based mapper still keys it as loan_term, but bean-style code looking up a property
         * by name must use loanTerm.
         */
        private LoanTermSimple loan_term;
        private LoanOriganizer loan_organizer;
        private StatementBean statement;
        private List<LoanBorrowerBean> loan_borrowers;
        /**
         * A list of status items; null rather than empty when absent.
         */
        private List<ItemLoanStatus> loan_status;

        public LoanBean getLoan() {
            return loan;
        }

        public void setLoan(LoanBean loan) {
            this.loan = loan;
        }

        public LoanTermSimple getLoanTerm() {
            return loan_term;
        }

        public void setLoanTerm(LoanTermSimple loan_term) {
            this.loan_term = loan_term;
        }

        public LoanOriganizer getLoan_organizer() {
            return loan_organizer;
        }

        public void setLoan_organizer(LoanOriganizer loan_organizer) {
            this.loan_organizer = loan_organizer;
        }

        public StatementBean getStatement() {
            return statement;
        }

        public void setStatement(StatementBean statement) {
            this.statement = statement;
        }

        public List<LoanBorrowerBean> getLoan_borrowers() {
            return loan_borrowers;
        }

        public void setLoan_borrowers(List<LoanBorrowerBean> loan_borrowers) {
            this.loan_borrowers = loan_borrowers;
        }

        public List<ItemLoanStatus> getLoan_status() {
            return loan_status;
        }

        public void setLoan_status(List<ItemLoanStatus> loan_status) {
            this.loan_status = loan_status;
        }

        /**
         * Carries repayment figures as doubles and dates as plain strings; no parsing or
         * formatting happens here.
         */
        public static class StatementBean {

            private String due_date;
            private String full_name;
            private String id;
            /**
             * Uses LoanBean2, a different type from the LoanBean held by ResultBean.loan.
             */
            private LoanBean2 loan;
            private String loan_borrower_id;
            /**
             * Its elements are StatementBean itself, so each borrower entry can carry its own
             * figures and its own nested list; code walking it must stop on null or empty lists.
             */
            private List<StatementBean> loan_borrowers;
            private String next_payment_date;
            private double next_payment_total_amount;
            private String next_statement_repayment_cycle;
            // Borrower image type from the group detail package, not the profile one imported above
            private com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.ProfileImageUrl profileImageUrl;
            /**
             * A double, so a statement number such as 3 is stored as 3.0 and should be converted
             * before being shown as a whole number.
             */
            private double statement_no;
            private String statement_repayment_cycle;
            private double total_amount;
            private double total_amount_to_pay;
            private double total_arrears;
            private double total_outstanding;
            private double total_paid;
            /**
             * The explicit 0.0 equals the default a double field gets; it stays 0.0 unless
             * setNonFormatPaidAmount is called or input carries a key named exactly
             * nonFormatPaidAmount, since this field is camelCase unlike its neighbours.
             */
            private double nonFormatPaidAmount = 0.0;

            public String getDue_date() {
                return due_date;
            }

            public void setDue_date(String due_date) {
                this.due_date = due_date;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public LoanBean2 getLoan() {
                return loan;
            }

            public void setLoan(LoanBean2 loan) {
                this.loan = loan;
            }

            public String getLoan_borrower_id() {
                return loan_borrower_id;
            }

            public void setLoan_borrower_id(String loan_borrower_id) {
                this.loan_borrower_id = loan_borrower_id;
            }

            public List<StatementBean> getLoan_borrowers() {
                return loan_borrowers;
            }

            public void setLoan_borrowers(List<StatementBean> loan_borrowers) {
                this.loan_borrowers = loan_borrowers;
            }

            public String getNext_payment_date() {
                return next_payment_date;
            }

            public void setNext_payment_date(String next_payment_date) {
                this.next_payment_date = next_payment_date;
            }

            public double getNext_payment_total_amount() {
                return next_payment_total_amount;
            }

            public void setNext_payment_total_amount(double next_payment_total_amount) {
                this.next_payment_total_amount = next_payment_total_amount;
            }

            public String getNext_statement_repayment_cycle() {
                return next_statement_repayment_cycle;
            }

            public void setNext_statement_repayment_cycle(String next_statement_repayment_cycle) {
                this.next_statement_repayment_cycle = next_statement_repayment_cycle;
            }

            public double getNonFormatPaidAmount() {
                return nonFormatPaidAmount;
            }

            public void setNonFormatPaidAmount(double nonFormatPaidAmount) {
                this.nonFormatPaidAmount = nonFormatPaidAmount;
            }

            /**
             * Returns the group-detail borrower ProfileImageUrl type, not the profile one
             * LoanBorrowerBean uses, so the two image objects are not interchangeable.
             */
            public com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.ProfileImageUrl getProfileImageUrl() {
                return profileImageUrl;
            }

            public void setProfileImageUrl(com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.ProfileImageUrl profileImageUrl) {
                this.profileImageUrl = profileImageUrl;
            }

            public double getStatement_no() {
                return statement_no;
            }

            public void setStatement_no(double statement_no) {
                this.statement_no = statement_no;
            }

            public String getStatement_repayment_cycle() {
                return statement_repayment_cycle;
            }

            public void setStatement_repayment_cycle(String statement_repayment_cycle) {
                this.statement_repayment_cycle = statement_repayment_cycle;
            }

            public double getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(double total_amount) {
                this.total_amount = total_amount;
            }

            public double getTotal_amount_to_pay() {
                return total_amount_to_pay;
            }

            public void setTotal_amount_to_pay(double total_amount_to_pay) {
                this.total_amount_to_pay = total_amount_to_pay;
            }

            public double getTotal_arrears() {
                return total_arrears;
            }

            public void setTotal_arrears(double total_arrears) {
                this.total_arrears = total_arrears;
            }

            public double getTotal_outstanding() {
                return total_outstanding;
            }

            public void setTotal_outstanding(double total_outstanding) {
                this.total_outstanding = total_outstanding;
            }

            public double getTotal_paid() {
                return total_paid;
            }

            public void setTotal_paid(double total_paid) {
                this.total_paid = total_paid;
            }
        }

        /**
         * Describes one member of ResultBean's loan_borrowers list.
         */
        public static class LoanBorrowerBean {

            private String borrower_user_profile_id;
            private String full_name;
            private String id;
            /**
             * This ProfileImageUrl is the imported profile type, unlike StatementBean's field.
             */
            private ProfileImageUrl profile_image_url;
            /**
             * A float, so a missing rating reads as 0.0.
             */
            private float rating;
            private String role;

            public String getBorrower_user_profile_id() {
                return borrower_user_profile_id;
            }

            public void setBorrower_user_profile_id(String borrower_user_profile_id) {
                this.borrower_user_profile_id = borrower_user_profile_id;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public ProfileImageUrl getProfile_image_url() {
                return profile_image_url;
            }

            public void setProfile_image_url(ProfileImageUrl profile_image_url) {
                this.profile_image_url = profile_image_url;
            }

            public float getRating() {
                return rating;
            }

            public void setRating(float rating) {
                this.rating = rating;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }
        }
    }


}
