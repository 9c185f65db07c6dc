/*
 * Models one pay slip from the result array. Gson binds each field to the JSON key in its
 * annotation, including the camel-case payslipID among the snake_case others. Amounts and dates
 * are kept as the server's text and nothing here parses or checks them. Fields typed Object take
 * whatever JSON shape arrives. Getters and setters only read and write the stored reference.
 */
package com.obnomex.slide.userapp.model.salary.employer.ListPaySlip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("company_id")
    @Expose
    private String companyId;
    @SerializedName("employee_id")
    @Expose
    private String employeeId;
    /**
     * start_date and end_date are kept as raw strings, so any date arithmetic needs parsing by the
     * caller.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("expired_at")
    @Expose
    private String expiredAt;
    /**
     * Typed Object: with default Gson settings a number arrives as a Double, so 42 becomes 42.0,
     * and a string stays a String. Calling toString on it may therefore not match the server's
     * text.
     */
    @SerializedName("payment_request_id")
    @Expose
    private Object paymentRequestId;
    /**
     * Amounts such as earning, basic_pay, net_pay, deductible and credit_pay are strings. A JSON
     * number 1200.50 is stored as the text "1200.50", and any sum must parse the values first.
     */
    @SerializedName("earning")
    @Expose
    private String earning;
    @SerializedName("in_transaction_id")
    @Expose
    private Object inTransactionId;
    @SerializedName("other")
    @Expose
    private String other;
    @SerializedName("basic_pay")
    @Expose
    private String basicPay;
    @SerializedName("reminder_at")
    @Expose
    private String reminderAt;
    /**
     * This class never computes net_pay from the other amounts; it holds whatever value the
     * response carries.
     */
    @SerializedName("net_pay")
    @Expose
    private String netPay;
    /**
     * Null when the key is absent or holds JSON null, and otherwise any JSON type, so a null check
     * alone does not tell its format.
     */
    @SerializedName("paid_at")
    @Expose
    private Object paidAt;
    /**
     * deleted_at and deleted_by are plain fields; this class does not filter out slips that carry
     * them.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("deductible")
    @Expose
    private String deductible;
    /**
     * In the employee entry this key is typed Object, but here it must be a string, number or
     * boolean, or parsing the slip fails.
     */
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    /**
     * Kept as raw text; no set of allowed values is checked here.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("memo")
    @Expose
    private String memo;
    /**
     * Like paid_at, this is typed Object and may be null, a String or another JSON shape.
     */
    @SerializedName("acknowledged_at")
    @Expose
    private Object acknowledgedAt;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("credit_pay")
    @Expose
    private String creditPay;
    /**
     * The only key not in snake_case. Gson matches it case-sensitively, so the annotation must
     * spell it exactly as the server does, or this field stays null.
     */
    @SerializedName("payslipID")
    @Expose
    private String payslipID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public Object getPaymentRequestId() {
        return paymentRequestId;
    }

    public void setPaymentRequestId(Object paymentRequestId) {
        this.paymentRequestId = paymentRequestId;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public Object getInTransactionId() {
        return inTransactionId;
    }

    public void setInTransactionId(Object inTransactionId) {
        this.inTransactionId = inTransactionId;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getBasicPay() {
        return basicPay;
    }

    public void setBasicPay(String basicPay) {
        this.basicPay = basicPay;
    }

    public String getReminderAt() {
        return reminderAt;
    }

    public void setReminderAt(String reminderAt) {
        this.reminderAt = reminderAt;
    }

    public String getNetPay() {
        return netPay;
    }

    public void setNetPay(String netPay) {
        this.netPay = netPay;
    }

    public Object getPaidAt() {
        return paidAt;
    }

    public void setPaidAt(Object paidAt) {
        this.paidAt = paidAt;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDeductible() {
        return deductible;
    }

    public void setDeductible(String deductible) {
        this.deductible = deductible;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Object getAcknowledgedAt() {
        return acknowledgedAt;
    }

    public void setAcknowledgedAt(Object acknowledgedAt) {
        this.acknowledgedAt = acknowledgedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Object getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getCreditPay() {
        return creditPay;
    }

    public void setCreditPay(String creditPay) {
        this.creditPay = creditPay;
    }

    public String getPayslipID() {
        return payslipID;
    }

    public void setPayslipID(String payslipID) {
        this.payslipID = payslipID;
    }

}
