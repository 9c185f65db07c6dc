/*
 * Holds a repayment statement from the listing JSON, filled by Gson through the keys named in each
 * @SerializedName. The dates, the due repayment and the two cycle values stay as the text the
 * server sends, while the totals and arrears are doubles. Gson sets the fields by reflection and
 * skips the setters, so a setter's parameter type does not limit what deserialization can store.
 */
package com.obnomex.slide.userapp.model.investor.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Statement {

    @Expose
    @SerializedName("due_date")
    private String dueDate;
    /**
     * dueRepayment is a String, unlike the double totals. A numeric JSON value lands here as its
     * literal text, so 150.5 becomes "150.5" and must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("due_repayment")
    private String dueRepayment;
    @Expose
    @SerializedName("next_payment_date")
    private String nextPaymentDate;
    /**
     * This is a primitive double, so a missing or JSON-null key leaves 0.0. A zero here does not
     * prove the statement has no next payment.
     */
    @Expose
    @SerializedName("next_payment_total_amount")
    private double nextPaymentTotalAmount;
    @Expose
    @SerializedName("next_repayment_date")
    private String nextRepaymentDate;
    /**
     * The two cycle fields are separate strings, and nothing in this class checks that the next
     * cycle follows the current one.
     */
    @Expose
    @SerializedName("next_statement_repayment_cycle")
    private String nextStatementRepaymentCycle;
    @Expose
    @SerializedName("statement_repayment_cycle")
    private String statementRepaymentCycle;
    /**
     * totalAmount, totalArrears and totalPaid each come straight from the JSON. No method here
     * derives one from the others, so nothing makes them balance.
     */
    @Expose
    @SerializedName("total_amount")
    private double totalAmount;
    @Expose
    @SerializedName("total_arrears")
    private double totalArrears;
    @Expose
    @SerializedName("total_paid")
    private double totalPaid;

    /**
     *
     * @return
     * The dueDate
     */
    public String getDueDate() {
        return dueDate;
    }

    /**
     *
     * @return
     * The dueRepayment
     */
    public String getDueRepayment() {
        return dueRepayment;
    }

    /**
     *
     * @return
     * The nextPaymentDate
     */
    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    /**
     *
     * @return
     * The nextPaymentTotalAmount
     */
    public double getNextPaymentTotalAmount() {
        return nextPaymentTotalAmount;
    }

    /**
     *
     * @return
     * The nextRepaymentDate
     */
    public String getNextRepaymentDate() {
        return nextRepaymentDate;
    }

    /**
     *
     * @return
     * The nextStatementRepaymentCycle
     */
    public String getNextStatementRepaymentCycle() {
        return nextStatementRepaymentCycle;
    }

    /**
     *
     * @return
     * The statementRepaymentCycle
     */
    public String getStatementRepaymentCycle() {
        return statementRepaymentCycle;
    }

    /**
     *
     * @return
     * The totalAmount
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     *
     * @return
     * The totalArrears
     */
    public double getTotalArrears() {
        return totalArrears;
    }

    /**
     *
     * @return
     * The totalPaid
     */
    public double getTotalPaid() {
        return totalPaid;
    }

    /**
     *
     * @param dueDate
     * The due_date
     */
    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    /**
     *
     * @param dueRepayment
     * The due_repayment
     */
    public void setDueRepayment(String dueRepayment) {
        this.dueRepayment = dueRepayment;
    }

    /**
     *
     * @param nextPaymentDate
     * The next_payment_date
     */
    public void setNextPaymentDate(String nextPaymentDate) {
        this.nextPaymentDate = nextPaymentDate;
    }

    /**
     *
     * @param nextPaymentTotalAmount
     * The next_payment_total_amount
     */
    public void setNextPaymentTotalAmount(int nextPaymentTotalAmount) {
        // Gson writes the double field directly, so a fractional JSON amount still arrives intact.
        // A value passed here is an int widened to double, so 120 is stored as 120.0.
        this.nextPaymentTotalAmount = nextPaymentTotalAmount;
    }

    /**
     *
     * @param nextRepaymentDate
     * The next_repayment_date
     */
    public void setNextRepaymentDate(String nextRepaymentDate) {
        this.nextRepaymentDate = nextRepaymentDate;
    }

    /**
     *
     * @param nextStatementRepaymentCycle
     * The next_statement_repayment_cycle
     */
    public void setNextStatementRepaymentCycle(String nextStatementRepaymentCycle) {
        this.nextStatementRepaymentCycle = nextStatementRepaymentCycle;
    }

    /**
     *
     * @param statementRepaymentCycle
     * The statement_repayment_cycle
     */
    public void setStatementRepaymentCycle(String statementRepaymentCycle) {
        this.statementRepaymentCycle = statementRepaymentCycle;
    }

    /**
     *
     * @param totalAmount
     * The total_amount
     */
    public void setTotalAmount(int totalAmount) {
        // Same int parameter as setTotalPaid, so only whole units can be passed here.
        this.totalAmount = totalAmount;
    }

    /**
     *
     * @param totalArrears
     * The total_arrears
     */
    public void setTotalArrears(double totalArrears) {
        // Unlike the other amount setters, this one takes a double, so a fractional value set in
        // code keeps its fractional part.
        this.totalArrears = totalArrears;
    }

    /**
     *
     * @param totalPaid
     * The total_paid
     */
    public void setTotalPaid(int totalPaid) {
        // Gson also fills totalPaid without calling this setter, so a fractional paid amount from
        // the JSON is kept even though this parameter is an int.
        this.totalPaid = totalPaid;
    }

}
