/*
 * Models a loan overview response: an outer envelope with message, status code and one result
 * object. The result gathers a currency code, category, organizer profile, repayment figures and
 * several lists, including an attribute group whose lists mix LoanAttribute and IDCountryCodeValue
 * entries. The repayment figures mix keys taken from field names with keys fixed by Gson's
 * @SerializedName, some of which contain spaces. All types here are data holders whose getters and
 * setters only read or write a field; nothing is computed.
 */
package com.obnomex.slide.userapp.model.loan.myapplication;

import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.loan.LoanAttribute;
import com.obnomex.slide.userapp.model.loan.myloan.IDCountryCodeValue;
import com.obnomex.slide.userapp.model.loan.myloan.OverviewLoanStatement;
import com.obnomex.slide.userapp.model.loan.myloan.ReturnShare;

import java.util.List;

/**
 * The envelope's result is a single object here, unlike MyApplication where result is a list.
 */
public class LoanOverView {
    private String message;
    private ResultBean result;
    /**
     * An int field, so a missing status code reads as 0 rather than null.
     */
    private int status_code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * Static nested, so it can be created without a LoanOverView instance, which a field-based
     * mapper needs.
     */
    public static class ResultBean {

        /**
         * Holds the option lists used to describe the loan's terms; null when absent.
         */
        private AttributeBean attribute;
        private String country_currency_code;
        private LoanCategory loan_category;
        /**
         * The same LoanOriganizer type used by MyApplication, so both responses share one
         * organizer shape.
         */
        private LoanOriganizer loan_organizer;
        private RepaymentOvewView repayment_overview;
        /**
         * The element type is the top-level nested HoldingAccountOptionBean, declared outside
         * ResultBean but used only from here in this file.
         */
        private List<HoldingAccountOptionBean> holding_account_option;
        private List<OverviewLoanStatement> overview_loan_statement;
        private List<ReturnShare> return_sharing;

        public AttributeBean getAttribute() {
            return attribute;
        }

        public void setAttribute(AttributeBean attribute) {
            this.attribute = attribute;
        }

        public String getCountry_currency_code() {
            return country_currency_code;
        }

        public void setCountry_currency_code(String country_currency_code) {
            this.country_currency_code = country_currency_code;
        }

        public LoanCategory getLoan_category() {
            return loan_category;
        }

        public void setLoan_category(LoanCategory loan_category) {
            this.loan_category = loan_category;
        }

        public LoanOriganizer getLoan_organizer() {
            return loan_organizer;
        }

        public void setLoan_organizer(LoanOriganizer loan_organizer) {
            this.loan_organizer = loan_organizer;
        }

        public RepaymentOvewView getRepayment_overview() {
            return repayment_overview;
        }

        public void setRepayment_overview(RepaymentOvewView repayment_overview) {
            this.repayment_overview = repayment_overview;
        }

        public List<HoldingAccountOptionBean> getHolding_account_option() {
            return holding_account_option;
        }

        public void setHolding_account_option(List<HoldingAccountOptionBean> holding_account_option) {
            this.holding_account_option = holding_account_option;
        }

        public List<OverviewLoanStatement> getOverview_loan_statement() {
            return overview_loan_statement;
        }

        public void setOverview_loan_statement(List<OverviewLoanStatement> overview_loan_statement) {
            this.overview_loan_statement = overview_loan_statement;
        }

        public List<ReturnShare> getReturn_sharing() {
            return return_sharing;
        }

        public void setReturn_sharing(List<ReturnShare> return_sharing) {
            this.return_sharing = return_sharing;
        }

        /**
         * Each field is a list of choices for one loan term; the three cycle and period-type lists
         * use IDCountryCodeValue while the others use LoanAttribute, so code reading them must use
         * the matching element type.
         */
        public static class AttributeBean {
            /**
             * Null rather than empty when the key is missing, as with every list in this class.
             */
            private List<LoanAttribute> fundraising_period;
            private List<IDCountryCodeValue> fundraising_period_type;
            private List<IDCountryCodeValue> loan_admin_charge_cycle;
            private List<IDCountryCodeValue> loan_charge_cycle;
            private List<LoanAttribute> loan_frequency;
            private List<LoanAttribute> loan_frozen_deposit;
            private List<LoanAttribute> loan_organizer_default_fee;
            private List<LoanAttribute> loan_period;
            private List<LoanAttribute> loan_repayment_type;
            private List<LoanAttribute> loan_sector;

            public List<LoanAttribute> getFundraising_period() {
                return fundraising_period;
            }

            public void setFundraising_period(List<LoanAttribute> fundraising_period) {
                this.fundraising_period = fundraising_period;
            }

            public List<IDCountryCodeValue> getFundraising_period_type() {
                return fundraising_period_type;
            }

            public void setFundraising_period_type(List<IDCountryCodeValue> fundraising_period_type) {
                this.fundraising_period_type = fundraising_period_type;
            }

            public List<IDCountryCodeValue> getLoan_admin_charge_cycle() {
                return loan_admin_charge_cycle;
            }

            public void setLoan_admin_charge_cycle(List<IDCountryCodeValue> loan_admin_charge_cycle) {
                this.loan_admin_charge_cycle = loan_admin_charge_cycle;
            }

            public List<IDCountryCodeValue> getLoan_charge_cycle() {
                return loan_charge_cycle;
            }

            public void setLoan_charge_cycle(List<IDCountryCodeValue> loan_charge_cycle) {
                this.loan_charge_cycle = loan_charge_cycle;
            }

            public List<LoanAttribute> getLoan_frequency() {
                return loan_frequency;
            }

            public void setLoan_frequency(List<LoanAttribute> loan_frequency) {
                this.loan_frequency = loan_frequency;
            }

            public List<LoanAttribute> getLoan_frozen_deposit() {
                return loan_frozen_deposit;
            }

            public void setLoan_frozen_deposit(List<LoanAttribute> loan_frozen_deposit) {
                this.loan_frozen_deposit = loan_frozen_deposit;
            }

            public List<LoanAttribute> getLoan_organizer_default_fee() {
                return loan_organizer_default_fee;
            }

            public void setLoan_organizer_default_fee(List<LoanAttribute> loan_organizer_default_fee) {
                this.loan_organizer_default_fee = loan_organizer_default_fee;
            }

            public List<LoanAttribute> getLoan_period() {
                return loan_period;
            }

            public void setLoan_period(List<LoanAttribute> loan_period) {
                this.loan_period = loan_period;
            }

            public List<LoanAttribute> getLoan_repayment_type() {
                return loan_repayment_type;
            }

            public void setLoan_repayment_type(List<LoanAttribute> loan_repayment_type) {
                this.loan_repayment_type = loan_repayment_type;
            }

            public List<LoanAttribute> getLoan_sector() {
                return loan_sector;
            }

            public void setLoan_sector(List<LoanAttribute> loan_sector) {
                this.loan_sector = loan_sector;
            }
        }
    }

    /**
     * One entry of ResultBean's holding_account_option list, with all three fields kept as
     * strings.
     */
    public static class HoldingAccountOptionBean {

        private String id;
        /**
         * A String, not a boolean, so callers compare its text rather than testing true or false.
         */
        private String is_supported;
        private String module_code;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_supported() {
            return is_supported;
        }

        public void setIs_supported(String is_supported) {
            this.is_supported = is_supported;
        }

        public String getModule_code() {
            return module_code;
        }

        public void setModule_code(String module_code) {
            this.module_code = module_code;
        }
    }

    /**
     * Repayment breakdown whose amounts are all doubles, so missing numbers read as 0.0 rather
     * than null.
     */
    public static class RepaymentOvewView {

        /**
         * Gson reads this value from a key containing spaces, which cannot be a Java identifier;
         * renaming the field leaves the key unchanged, while editing the annotation string changes
         * which key is read.
         */
        @SerializedName("Frozen Savings Deposit")
        private double _frozenSavingsDeposit;
        /**
         * Has no annotation, so its key is the field name itself.
         */
        private double amount_disbursed;
        @SerializedName("Loan Administration Fee")
        private double loanAdministrationFee;
        @SerializedName("Secured Loan Fee")
        private double securedLoanFee;
        /**
         * Like the fee fields above, the key comes from the annotation, so its accessors'
         * camelCase names do not affect mapping.
         */
        @SerializedName("Interest Repayment")
        private double interestRepayment;
        @SerializedName("Principal Repayment")
        private double principalRepayment;

        /**
         * The two totals are unannotated and keyed by their snake_case names;
         * total_repayment_cycle is a double, so a whole-number count arrives as, for example,
         * 12.0.
         */
        private double total_repayment;
        private double total_repayment_cycle;


        /**
         * Accessor names follow the camelCase field names, while the snake_case fields below keep
         * underscore accessors.
         */
        public double getInterestRepayment() {
            return interestRepayment;
        }

        public void setInterestRepayment(double interestRepayment) {
            this.interestRepayment = interestRepayment;
        }

        public double getPrincipalRepayment() {
            return principalRepayment;
        }

        public void setPrincipalRepayment(double principalRepayment) {
            this.principalRepayment = principalRepayment;
        }

        /**
         * Keeps the leading underscore of the field name in its accessor names.
         */
        public double get_frozenSavingsDeposit() {
            return _frozenSavingsDeposit;
        }

        public void set_frozenSavingsDeposit(double _frozenSavingsDeposit) {
            this._frozenSavingsDeposit = _frozenSavingsDeposit;
        }

        public double getAmount_disbursed() {
            return amount_disbursed;
        }

        public void setAmount_disbursed(double amount_disbursed) {
            this.amount_disbursed = amount_disbursed;
        }

        public double getTotal_repayment() {
            return total_repayment;
        }

        public void setTotal_repayment(double total_repayment) {
            this.total_repayment = total_repayment;
        }

        public double getTotal_repayment_cycle() {
            return total_repayment_cycle;
        }

        public void setTotal_repayment_cycle(double total_repayment_cycle) {
            this.total_repayment_cycle = total_repayment_cycle;
        }

        public double getLoanAdministrationFee() {
            return loanAdministrationFee;
        }

        public void setLoanAdministrationFee(double loanAdministrationFee) {
            this.loanAdministrationFee = loanAdministrationFee;
        }

        public double getSecuredLoanFee() {
            return securedLoanFee;
        }

        public void setSecuredLoanFee(double securedLoanFee) {
            this.securedLoanFee = securedLoanFee;
        }


    }
}
