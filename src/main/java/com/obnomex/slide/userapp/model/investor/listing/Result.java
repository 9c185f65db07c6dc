/*
 * Models one listing entry from the investor listing JSON. Gson fills it by reflection from the
 * keys named in each @SerializedName, and in the same pass it turns the nested loan, organizer,
 * statement, country, currency and borrower objects into their own classes. Every accessor stores
 * or returns its field unchanged, with no validation and no derived figures. Two fields carry no
 * Gson annotations: a popup flag and a country-currency record typed as a different Result class.
 */
package com.obnomex.slide.userapp.model.investor.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    /**
     * The profit and return figures are primitive doubles. A missing or JSON-null key leaves 0.0,
     * so a zero here cannot be told apart from a value that was never sent.
     */
    @Expose
    @SerializedName("actual_profit")
    private double actualProfit;
    @Expose
    @SerializedName("actual_return")
    private double actualReturn;
    @Expose
    @SerializedName("area")
    private String area;
    @Expose
    @SerializedName("country")
    private Country country;
    @Expose
    @SerializedName("currency")
    private Currency currency;
    /**
     * Gson reads this int field strictly, so a fractional JSON value such as 2.5 makes it throw
     * JsonSyntaxException and fails the parse of the enclosing response.
     */
    @Expose
    @SerializedName("days_left")
    private int daysLeft;
    @Expose
    @SerializedName("expected_profit")
    private double expectedProfit;
    @Expose
    @SerializedName("expected_return")
    private double expectedReturn;
    /**
     * The fundraise and loan-term dates are kept as the text the server sends. No parsing happens
     * here, so their format and ordering are up to the caller.
     */
    @Expose
    @SerializedName("fundraise_end_date")
    private String fundraiseEndDate;
    @Expose
    @SerializedName("fundraise_start_date")
    private String fundraiseStartDate;
    @Expose
    @SerializedName("invested_amount")
    private double investedAmount;

    /**
     * This flag has no Gson annotations and starts false. The initializer runs because Gson builds
     * instances through the implicit no-arg constructor. When Gson is built with
     * excludeFieldsWithoutExposeAnnotation it skips this field in both directions; otherwise Gson
     * maps it under its Java field name.
     */
    private boolean showPopupOneTime = false;
    private com.obnomex.slide.userapp.model.countrycurrency.Result thisCountryCurrency;

    @Expose
    @SerializedName("loan")
    private Loan loan;
    @Expose
    @SerializedName("loan_information")
    private LoanInformation loanInformation;
    @Expose
    @SerializedName("loan_organizer")
    private LoanOrganizer loanOrganizer;
    @Expose
    @SerializedName("loan_term_end_date")
    private String loanTermEndDate;
    @Expose
    @SerializedName("loan_term_start_date")
    private String loantermStartDate;
    /**
     * These percent and return values are Strings. A numeric JSON value lands here as its literal
     * text, so 30 becomes "30" and callers must parse it before doing arithmetic.
     */
    @Expose
    @SerializedName("minimum_fundraise_percent")
    private String minimumFundraisePercent;
    @Expose
    @SerializedName("next_return_date")
    private String nextReturnDate;
    @Expose
    @SerializedName("return_investor")
    private String returnInvestor;
    @Expose
    @SerializedName("return_per_month")
    private String returnPerMonth;
    @Expose
    @SerializedName("statement")
    private Statement statement;
    /**
     * The list stays null, not empty, when loan_borrowers is missing or JSON null. An empty JSON
     * array gives an empty list.
     */
    @Expose
    @SerializedName("loan_borrowers")
    private List<LoanBorrower> loanBorrowers = null;

    /**
     *
     * @return
     * The actualProfit
     */
    public double getActualProfit() {
        return actualProfit;
    }

    /**
     *
     * @return
     * The actualReturn
     */
    public double getActualReturn() {
        return actualReturn;
    }

    /**
     *
     * @return
     * The area
     */
    public String getArea() {
        return area;
    }

    /**
     *
     * @return
     * The country
     */
    public Country getCountry() {
        return country;
    }

    /**
     *
     * @return
     * The currency
     */
    public Currency getCurrency() {
        return currency;
    }

    /**
     *
     * @return
     * The daysLeft
     */
    public int getDaysLeft() {
        return daysLeft;
    }

    /**
     *
     * @return
     * The expectedProfit
     */
    public double getExpectedProfit() {
        return expectedProfit;
    }

    /**
     *
     * @return
     * The expectedReturn
     */
    public double getExpectedReturn() {
        return expectedReturn;
    }

    /**
     *
     * @return
     * The fundraiseEndDate
     */
    public String getFundraiseEndDate() {
        return fundraiseEndDate;
    }

    /**
     *
     * @return
     * The fundraiseStartDate
     */
    public String getFundraiseStartDate() {
        return fundraiseStartDate;
    }

    /**
     *
     * @return
     * The investedAmount
     */
    public double getInvestedAmount() {
        return investedAmount;
    }

    /**
     *
     * @return
     * The loan
     */
    public Loan getLoan() {
        return loan;
    }

    /**
     *
     * @return
     * The loanBorrowers
     */
    public List<LoanBorrower> getLoanBorrowers() {
        // Returns the stored list itself, so changes a caller makes to it also change this entry.
        return loanBorrowers;
    }

    /**
     *
     * @return
     * The loanInformation
     */
    public LoanInformation getLoanInformation() {
        return loanInformation;
    }

    /**
     *
     * @return
     * The loanOrganizer
     */
    public LoanOrganizer getLoanOrganizer() {
        return loanOrganizer;
    }

    /**
     *
     * @return
     * The loanTermEndDate
     */
    public String getLoanTermEndDate() {
        return loanTermEndDate;
    }

    /**
     *
     * @return
     * The loantermStartDate
     */
    public String getLoantermStartDate() {
        return loantermStartDate;
    }

    /**
     *
     * @return
     * The minimumFundraisePercent
     */
    public String getMinimumFundraisePercent() {
        return minimumFundraisePercent;
    }

    /**
     *
     * @return
     * The nextReturnDate
     */
    public String getNextReturnDate() {
        return nextReturnDate;
    }

    /**
     *
     * @return
     * The returnInvestor
     */
    public String getReturnInvestor() {
        return returnInvestor;
    }

    /**
     *
     * @return
     * The returnPerMonth
     */
    public String getReturnPerMonth() {
        return returnPerMonth;
    }

    /**
     *
     * @return
     * The statement
     */
    public Statement getStatement() {
        return statement;
    }

    /**
     *
     * @param actualProfit
     * The actual_profit
     */
    public void setActualProfit(double actualProfit) {
        this.actualProfit = actualProfit;
    }

    /**
     *
     * @param actualReturn
     * The actual_return
     */
    public void setActualReturn(double actualReturn) {
        this.actualReturn = actualReturn;
    }

    /**
     *
     * @param area
     * The area
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     *
     * @param country
     * The country
     */
    public void setCountry(Country country) {
        this.country = country;
    }

    /**
     *
     * @param currency
     * The currency
     */
    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     *
     * @param daysLeft
     * The days_left
     */
    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    /**
     *
     * @param expectedProfit
     * The expected_profit
     */
    public void setExpectedProfit(double expectedProfit) {
        this.expectedProfit = expectedProfit;
    }

    /**
     *
     * @param expectedReturn
     * The expected_return
     */
    public void setExpectedReturn(double expectedReturn) {
        this.expectedReturn = expectedReturn;
    }

    /**
     *
     * @param fundraiseEndDate
     * The fundraise_end_date
     */
    public void setFundraiseEndDate(String fundraiseEndDate) {
        this.fundraiseEndDate = fundraiseEndDate;
    }

    /**
     *
     * @param fundraiseStartDate
     * The fundraise_start_date
     */
    public void setFundraiseStartDate(String fundraiseStartDate) {
        this.fundraiseStartDate = fundraiseStartDate;
    }

    /**
     *
     * @param investedAmount
     * The invested_amount
     */
    public void setInvestedAmount(double investedAmount) {
        this.investedAmount = investedAmount;
    }

    /**
     *
     * @param loan
     * The loan
     */
    public void setLoan(Loan loan) {
        this.loan = loan;
    }

    /**
     *
     * @param loanBorrowers
     * The loan_borrowers
     */
    public void setLoanBorrowers(List<LoanBorrower> loanBorrowers) {
        // Stores the list reference as passed, without copying it.
        this.loanBorrowers = loanBorrowers;
    }

    /**
     *
     * @param loanInformation
     * The loan_information
     */
    public void setLoanInformation(LoanInformation loanInformation) {
        this.loanInformation = loanInformation;
    }

    /**
     *
     * @param loanOrganizer
     * The loan_organizer
     */
    public void setLoanOrganizer(LoanOrganizer loanOrganizer) {
        this.loanOrganizer = loanOrganizer;
    }

    /**
     *
     * @param loanTermEndDate
     * The loan_term_end_date
     */
    public void setLoanTermEndDate(String loanTermEndDate) {
        this.loanTermEndDate = loanTermEndDate;
    }

    /**
     *
     * @param loantermStartDate
     * The loan_term_start_date
     */
    public void setLoantermStartDate(String loantermStartDate) {
        this.loantermStartDate = loantermStartDate;
    }

    /**
     *
     * @param minimumFundraisePercent
     * The minimum_fundraise_percent
     */
    public void setMinimumFundraisePercent(String minimumFundraisePercent) {
        this.minimumFundraisePercent = minimumFundraisePercent;
    }

    /**
     *
     * @param nextReturnDate
     * The next_return_date
     */
    public void setNextReturnDate(String nextReturnDate) {
        this.nextReturnDate = nextReturnDate;
    }

    /**
     *
     * @param returnInvestor
     * The return_investor
     */
    public void setReturnInvestor(String returnInvestor) {
        this.returnInvestor = returnInvestor;
    }

    /**
     *
     * @param returnPerMonth
     * The return_per_month
     */
    public void setReturnPerMonth(String returnPerMonth) {
        this.returnPerMonth = returnPerMonth;
    }

    public boolean isShowPopupOneTime() {
        return showPopupOneTime;
    }

    public void setShowPopupOneTime(boolean showPopupOneTime) {
        this.showPopupOneTime = showPopupOneTime;
    }

    /**
     *
     * @param statement
     * The statement
     */
    public void setStatement(Statement statement) {
        this.statement = statement;
    }

    /**
     * Returns whatever the setter last stored, or null if nothing was stored.
     */
    public com.obnomex.slide.userapp.model.countrycurrency.Result getThisCountryCurrency() {
        return thisCountryCurrency;
    }

    public void setThisCountryCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result thisCountryCurrency) {
        this.thisCountryCurrency = thisCountryCurrency;
    }
}
