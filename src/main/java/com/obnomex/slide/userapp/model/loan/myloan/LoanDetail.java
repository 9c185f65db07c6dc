/*
 * Models a loan detail response as nested mutable beans. A wrapper holds a message, a status code
 * and a LoanDetailResultBean, which ties together the loan itself, its borrowers, loan
 * information, organizer, status entries, term information and a statement. Each LoanBorrower
 * holds one borrower's amounts and a list of LoanStatementsBean, and each statement holds its
 * LoanStatementItemsBean lines, giving the chain result, loan_borrower, loan_statements,
 * loan_statement_items. LoanStatementsBean also carries isChoose and statementID, which change
 * only through their own setters and are not derived from the other fields. All accessors read or
 * replace a field directly, with no validation, copying or computation.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import com.obnomex.slide.userapp.model.loan.myapplication.LoanOriganizer;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;

import java.util.List;

/**
 * Top-level wrapper; result is null and status_code is 0 until set, so callers check both before
 * walking into the result tree.
 */
public class LoanDetail {

        private String message;
        private LoanDetailResultBean result;
        /**
         * Primitive int: an unset status reads as 0 and cannot be told apart from an explicit 0.
         */
        private int status_code;

        public String getMessage() {
            return message;
        }

        public LoanDetailResultBean getResult() {
            return result;
        }

        public int getStatus_code() {
            return status_code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(LoanDetailResultBean result) {
            this.result = result;
        }

        public void setStatus_code(int status_code) {
            this.status_code = status_code;
        }

        /**
         * LoanBean, ItemLoanInformation, ItemLoanStatus and ItemLoanTermInfo are used unqualified
         * and are not imported, so by Java's name rules they resolve to classes in this same
         * package.
         */
        public static class LoanDetailResultBean {

            private LoanBean loan;
            /**
             * Borrower list stored by reference as given; a null argument stays null, and changes
             * made through the caller's list are seen here.
             */
            private List<LoanBorrower> loan_borrower;
            private ItemLoanInformation loan_information;
            private LoanOriganizer loan_organizer;
            /**
             * Status entries kept in whatever order the setter received them; nothing here sorts,
             * filters or de-duplicates them.
             */
            private List<ItemLoanStatus> loan_status;
            private ItemLoanTermInfo loan_term;
            /**
             * Typed as MyApplication.ResultBean.StatementBean, not as
             * LoanBorrower.LoanStatementsBean below, so values cannot be moved between the two
             * without converting field by field.
             */
            private MyApplication.ResultBean.StatementBean statement;

            public LoanBean getLoan() {
                return loan;
            }

            public List<LoanBorrower> getLoan_borrower() {
                return loan_borrower;
            }

            public ItemLoanInformation getLoan_information() {
                return loan_information;
            }

            public LoanOriganizer getLoan_organizer() {
                return loan_organizer;
            }

            public List<ItemLoanStatus> getLoan_status() {
                return loan_status;
            }

            public ItemLoanTermInfo getLoan_term() {
                return loan_term;
            }

            public MyApplication.ResultBean.StatementBean getStatement() {
                return statement;
            }

            public void setLoan(LoanBean loan) {
                this.loan = loan;
            }

            /**
             * Replaces the whole list; there is no single-entry add, so callers assemble the list
             * before passing it in.
             */
            public void setLoan_borrower(List<LoanBorrower> loan_borrower) {
                this.loan_borrower = loan_borrower;
            }

            public void setLoan_information(ItemLoanInformation loan_information) {
                this.loan_information = loan_information;
            }

            public void setLoan_organizer(LoanOriganizer loan_organizer) {
                this.loan_organizer = loan_organizer;
            }

            public void setLoan_status(List<ItemLoanStatus> loan_status) {
                this.loan_status = loan_status;
            }

            public void setLoan_term(ItemLoanTermInfo loan_term) {
                this.loan_term = loan_term;
            }

            public void setStatement(MyApplication.ResultBean.StatementBean statement) {
                this.statement = statement;
            }

            /**
             * One borrower's share of the loan, with amounts, dates and role as Strings and two
             * boolean flags. It links to the borrower object and to that borrower's statements.
             */
            public static class LoanBorrower {

                /**
                 * actual_loan_amount, loan_amount, total_paid and total_repayment_amount are all
                 * Strings; any sum or difference, such as an amount still owed, must be computed
                 * by the caller after parsing.
                 */
                private String actual_loan_amount;
                /**
                 * BorrowerDetail is neither imported nor declared in this class, so it resolves to
                 * a class of the same package; borrower_id is stored separately and is not kept in
                 * step with borrower.
                 */
                private BorrowerDetail.BorrowerBean borrower;
                private String borrower_id;
                private String borrower_revenue;
                private String country_currency_code;
                /**
                 * Primitive booleans: fully_filled and is_empty read false until set, so an absent
                 * value looks the same as an explicit false.
                 */
                private boolean fully_filled;
                private String id;
                private boolean is_empty;
                private String loan_amount;
                private String loan_id;
                /**
                 * Each borrower owns its own statement list; a statement's loan_borrower_id is not
                 * checked against this borrower's id.
                 */
                private List<LoanStatementsBean> loan_statements;
                private String next_reminder;
                private String payment_due;
                private String repaid_at;
                private String role;
                private String total_paid;
                private String total_repayment_amount;

                public String getActual_loan_amount() {
                    return actual_loan_amount;
                }

                public BorrowerDetail.BorrowerBean getBorrower() {
                    return borrower;
                }

                public String getBorrower_id() {
                    return borrower_id;
                }

                public String getBorrower_revenue() {
                    return borrower_revenue;
                }

                public String getCountry_currency_code() {
                    return country_currency_code;
                }

                public String getId() {
                    return id;
                }

                public String getLoan_amount() {
                    return loan_amount;
                }

                public String getLoan_id() {
                    return loan_id;
                }

                public List<LoanStatementsBean> getLoan_statements() {
                    return loan_statements;
                }

                public String getNext_reminder() {
                    return next_reminder;
                }

                public String getPayment_due() {
                    return payment_due;
                }

                public String getRepaid_at() {
                    return repaid_at;
                }

                public String getRole() {
                    return role;
                }

                public String getTotal_paid() {
                    return total_paid;
                }

                public String getTotal_repayment_amount() {
                    return total_repayment_amount;
                }

                /**
                 * Boolean getters use the is prefix in front of the field name, giving
                 * isFully_filled for fully_filled.
                 */
                public boolean isFully_filled() {
                    return fully_filled;
                }

                /**
                 * Returns is_empty; is_empty() below reads the same field, so both accessors
                 * always return the same value.
                 */
                public boolean isIs_empty() {
                    return is_empty;
                }

                /**
                 * Second accessor for the field read by isIs_empty; both report whatever
                 * setIs_empty last stored.
                 */
                public boolean is_empty() {
                    return is_empty;
                }

                public void setActual_loan_amount(String actual_loan_amount) {
                    this.actual_loan_amount = actual_loan_amount;
                }

                public void setBorrower(BorrowerDetail.BorrowerBean borrower) {
                    this.borrower = borrower;
                }

                public void setBorrower_id(String borrower_id) {
                    this.borrower_id = borrower_id;
                }

                public void setBorrower_revenue(String borrower_revenue) {
                    this.borrower_revenue = borrower_revenue;
                }

                public void setCountry_currency_code(String country_currency_code) {
                    this.country_currency_code = country_currency_code;
                }

                public void setFully_filled(boolean fully_filled) {
                    this.fully_filled = fully_filled;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIs_empty(boolean is_empty) {
                    this.is_empty = is_empty;
                }

                public void setLoan_amount(String loan_amount) {
                    this.loan_amount = loan_amount;
                }

                public void setLoan_id(String loan_id) {
                    this.loan_id = loan_id;
                }

                public void setLoan_statements(List<LoanStatementsBean> loan_statements) {
                    this.loan_statements = loan_statements;
                }

                public void setNext_reminder(String next_reminder) {
                    this.next_reminder = next_reminder;
                }

                public void setPayment_due(String payment_due) {
                    this.payment_due = payment_due;
                }

                public void setRepaid_at(String repaid_at) {
                    this.repaid_at = repaid_at;
                }

                public void setRole(String role) {
                    this.role = role;
                }

                public void setTotal_paid(String total_paid) {
                    this.total_paid = total_paid;
                }

                public void setTotal_repayment_amount(String total_repayment_amount) {
                    this.total_repayment_amount = total_repayment_amount;
                }

                /**
                 * One statement of a borrower, with due dates and totals, its item lines, and two
                 * extra fields (isChoose, statementID) that exist only on this side.
                 */
                public static class LoanStatementsBean {

                    /**
                     * A statement keeps its own currency code apart from LoanBorrower's
                     * country_currency_code; nothing keeps the two equal.
                     */
                    private String country_currency_code;

                    private String created_at;
                    private String created_by;
                    private String created_by_name;
                    private String deleted_at;
                    private String deleted_by;
                    /**
                     * Dates are kept as Strings with no parsing, so sorting statements by due_date
                     * means parsing them in the caller; text order matches date order only if
                     * every value uses the same fixed-width format.
                     */
                    private String due_date;
                    private String due_repayment;
                    private String id;
                    /**
                     * is_current and is_repaid are text rather than booleans, so callers compare
                     * their raw values.
                     */
                    private String is_current;
                    private String is_repaid;
                    private String issue_date;
                    private String loan_borrower_id;
                    private String loan_id;
                    /**
                     * Item lines for this statement, stored as given; their loan_statement_id
                     * values are not checked against this statement's id.
                     */
                    private List<LoanStatementItemsBean> loan_statement_items;
                    private String statement_no;
                    private String statement_repayment_cycle;
                    private String total_amount;
                    /**
                     * total_amount_to_pay and total_arrears are primitive doubles, unlike
                     * total_amount and total_paid, which are Strings. Unset doubles read 0.0, and
                     * adding them uses binary floating point, so 0.1 + 0.2 gives
                     * 0.30000000000000004 rather than 0.3.
                     */
                    private double total_amount_to_pay;
                    private double total_arrears;
                    private String total_paid;
                    private String updated_at;
                    private String updated_by;
                    private String updated_by_name;
                    /**
                     * Starts false and changes only through setChoose; no other field or method
                     * reads or sets it.
                     */
                    private boolean isChoose;
                    /**
                     * Separate from id: nothing copies id into statementID or compares the two, so
                     * they hold whatever their own setters last stored.
                     */
                    private String statementID;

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

                    /**
                     * The accessor names drop the is prefix of the field: isChoose() reads it and
                     * setChoose(boolean) writes it.
                     */
                    public boolean isChoose() {
                        return isChoose;
                    }

                    /**
                     * Assigns without this. because the parameter name choose differs from the
                     * field name isChoose.
                     */
                    public void setChoose(boolean choose) {
                        isChoose = choose;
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
                     * Takes a primitive double, so a caller holding a String total must parse it
                     * first; the method itself cannot receive null.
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
                     * One line of a statement. amount, paid and outstanding are separate Strings,
                     * and nothing computes or checks one from the others: with amount "100" and
                     * paid "40", outstanding is whatever was stored, not necessarily "60".
                     */
                    public static class LoanStatementItemsBean {

                        private String amount;
                        private String created_at;
                        private String created_by;
                        private String created_by_name;
                        private String deleted_at;
                        private String deleted_by;
                        private String description;
                        private String id;
                        /**
                         * Points back to a statement by id only; the containing LoanStatementsBean
                         * is not referenced, so a line moved to another list keeps its old value.
                         */
                        private String loan_statement_id;
                        private String outstanding;
                        private String paid;
                        /**
                         * Item type held as free text; any grouping of lines by type is done by
                         * the caller comparing these strings.
                         */
                        private String statement_item_type;
                        private String updated_at;
                        private String updated_by;
                        private String updated_by_name;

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

                        /**
                         * Stores the given outstanding value as is, without relating it to amount
                         * or paid.
                         */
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

            }
        }

}
