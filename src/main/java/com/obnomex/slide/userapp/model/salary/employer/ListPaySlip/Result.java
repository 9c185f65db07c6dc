package com.obnomex.slide.userapp.model.salary.employer.ListPaySlip;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Money values (basicPay, earning, deductible, creditPay, netPay, other) are Strings. Parse them
 * before doing arithmetic: new BigDecimal("1500.50") gives 1500.50, a null value throws
 * NullPointerException, and non-numeric text throws NumberFormatException.
 */
public class Result {

    @c_2("id")
    @a_2
    private String id;
    @c_2("company_id")
    @a_2
    private String companyId;
    @c_2("employee_id")
    @a_2
    private String employeeId;
    /**
     * Dates and timestamps are kept as unparsed Strings or Objects, and no format is checked here.
     * Any parsing must handle null and unexpected text.
     */
    @c_2("start_date")
    @a_2
    private String startDate;
    @c_2("end_date")
    @a_2
    private String endDate;
    @c_2("expired_at")
    @a_2
    private String expiredAt;
    /**
     * Fields typed Object, such as paymentRequestId, inTransactionId, paidAt, deletedAt,
     * acknowledgedAt, updatedAt, createdByName and updatedBy, may hold any runtime type or null.
     * Check the type before casting.
     */
    @c_2("payment_request_id")
    @a_2
    private Object paymentRequestId;
    @c_2("earning")
    @a_2
    private String earning;
    @c_2("in_transaction_id")
    @a_2
    private Object inTransactionId;
    @c_2("other")
    @a_2
    private String other;
    @c_2("basic_pay")
    @a_2
    private String basicPay;
    @c_2("reminder_at")
    @a_2
    private String reminderAt;
    @c_2("net_pay")
    @a_2
    private String netPay;
    @c_2("paid_at")
    @a_2
    private Object paidAt;
    @c_2("deleted_at")
    @a_2
    private Object deletedAt;
    @c_2("deleted_by")
    @a_2
    private Object deletedBy;
    @c_2("note")
    @a_2
    private String note;
    @c_2("deductible")
    @a_2
    private String deductible;
    @c_2("country_currency_code")
    @a_2
    private String countryCurrencyCode;
    @c_2("status")
    @a_2
    private String status;
    @c_2("memo")
    @a_2
    private String memo;
    @c_2("acknowledged_at")
    @a_2
    private Object acknowledgedAt;
    @c_2("created_at")
    @a_2
    private String createdAt;
    @c_2("updated_at")
    @a_2
    private Object updatedAt;
    @c_2("created_by")
    @a_2
    private String createdBy;
    @c_2("created_by_name")
    @a_2
    private Object createdByName;
    @c_2("updated_by")
    @a_2
    private Object updatedBy;
    @c_2("credit_pay")
    @a_2
    private String creditPay;
    /**
     * payslipID is a separate field from id, and nothing here links the two or keeps them equal.
     */
    @c_2("payslipID")
    @a_2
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

    /**
     * The getter and setter names follow the mixed-case field name exactly, so renaming the field
     * also renames the methods callers use.
     */
    public String getPayslipID() {
        return payslipID;
    }

    public void setPayslipID(String payslipID) {
        this.payslipID = payslipID;
    }

}
