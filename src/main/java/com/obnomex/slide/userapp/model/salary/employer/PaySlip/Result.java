/*
 * Holds a single payslip as Gson reads it from the result key of PaySlip. The amount-like keys
 * (basic_pay, credit_pay, earning, deductible, other, net_pay) and most dates are Strings. The
 * company and employee keys become Company and Employee objects, collection_info a list of
 * CollectionInfo, and pay_component is parsed with PayComponent from the EmployeeDetail models.
 * Several timestamp and reference keys are untyped Objects. Nothing here checks that amounts add
 * up or dates are ordered.
 */
package com.obnomex.slide.userapp.model.salary.employer.PaySlip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail.PayComponent;

import java.util.List;

public class Result {

    /**
     * Untyped, so it holds null or whatever plain value the JSON gives; a timestamp string stays a
     * String under Gson's default handling.
     */
    @Expose
    @SerializedName(value = "acknowledged_at")
    private Object acknowledgedAt;
    @Expose
    @SerializedName(value = "basic_pay")
    private String basicPay;
    /**
     * Starts as null and stays null when collection_info is missing or null, so an empty list and
     * an absent key differ; each element is built as CollectionInfo from the declared generic
     * type.
     */
    @Expose
    @SerializedName(value = "collection_info")
    private List<CollectionInfo> collectionInfo = null;
    @Expose
    @SerializedName(value = "company")
    private Company company;
    /**
     * Held beside the nested company object; nothing here checks that the two agree.
     */
    @Expose
    @SerializedName(value = "company_id")
    private String companyId;
    @Expose
    @SerializedName(value = "country_currency_code")
    private String countryCurrencyCode;
    /**
     * These amount keys are all text: a JSON number such as 1500.00 is read as "1500.00", so exact
     * digits survive, but any sum of two amounts needs each string parsed first.
     */
    @Expose
    @SerializedName(value = "credit_pay")
    private String creditPay;
    @Expose
    @SerializedName(value = "deductible")
    private String deductible;
    @Expose
    @SerializedName(value = "earning")
    private String earning;
    @Expose
    @SerializedName(value = "employee")
    private Employee employee;
    @Expose
    @SerializedName(value = "employee_id")
    private String employeeId;
    @Expose
    @SerializedName(value = "end_date")
    private String endDate;
    /**
     * Text as received; comparing it with the current time needs parsing first, and a missing key
     * gives null.
     */
    @Expose
    @SerializedName(value = "expired_at")
    private String expiredAt;
    @Expose
    @SerializedName(value = "id")
    private String id;
    /**
     * Untyped reference; under Gson's default Object handling a numeric id arrives as a Double, so
     * 12345 becomes 12345.0.
     */
    @Expose
    @SerializedName(value = "in_transaction_id")
    private Object inTransactionId;
    @Expose
    @SerializedName(value = "memo")
    private Object memo;
    @Expose
    @SerializedName(value = "net_pay")
    private String netPay;
    @Expose
    @SerializedName(value = "note")
    private Object note;
    @Expose
    @SerializedName(value = "other")
    private String other;
    @Expose
    @SerializedName(value = "paid_at")
    private Object paidAt;
    /**
     * Parsed with PayComponent from the EmployeeDetail models, so that class's fields decide how
     * pay_component is read here.
     */
    @Expose
    @SerializedName(value = "pay_component")
    private PayComponent payComponent;
    @Expose
    @SerializedName(value = "payment_request_id")
    private Object paymentRequestId;
    /**
     * Mapped from the camel-case key payslipID and kept separate from the id key above.
     */
    @Expose
    @SerializedName(value = "payslipID")
    private String payslipID;
    @Expose
    @SerializedName(value = "reminder_at")
    private String reminderAt;
    @Expose
    @SerializedName(value = "start_date")
    private String startDate;
    @Expose
    @SerializedName(value = "status")
    private String status;
    /**
     * Only Gson's reflection writes this field: it has a getter below but, unlike the others, no
     * setter.
     */
    @Expose
    @SerializedName(value = "updated_at")
    private String updatedAt;

    public Object getAcknowledgedAt() {
        return acknowledgedAt;
    }

    public String getBasicPay() {
        return basicPay;
    }

    public List<CollectionInfo> getCollectionInfo() {
        return collectionInfo;
    }

    public Company getCompany() {
        return company;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getCreditPay() {
        return creditPay;
    }

    public String getDeductible() {
        return deductible;
    }

    public String getEarning() {
        return earning;
    }

    public Employee getEmployee() {
        return employee;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getId() {
        return id;
    }

    public Object getInTransactionId() {
        return inTransactionId;
    }

    public Object getMemo() {
        return memo;
    }

    public String getNetPay() {
        return netPay;
    }

    public Object getNote() {
        return note;
    }

    public String getOther() {
        return other;
    }

    public Object getPaidAt() {
        return paidAt;
    }

    public PayComponent getPayComponent() {
        return payComponent;
    }

    public Object getPaymentRequestId() {
        return paymentRequestId;
    }

    public String getPayslipID() {
        return payslipID;
    }

    public String getReminderAt() {
        return reminderAt;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAcknowledgedAt(Object acknowledgedAt) {
        this.acknowledgedAt = acknowledgedAt;
    }

    public void setBasicPay(String basicPay) {
        this.basicPay = basicPay;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getCollectionInfo.
     */
    public void setCollectionInfo(List<CollectionInfo> collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCountryCurrencyCode(String countryCurrencyCode) {
        this.countryCurrencyCode = countryCurrencyCode;
    }

    public void setCreditPay(String creditPay) {
        this.creditPay = creditPay;
    }

    public void setDeductible(String deductible) {
        this.deductible = deductible;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInTransactionId(Object inTransactionId) {
        this.inTransactionId = inTransactionId;
    }

    public void setMemo(Object memo) {
        this.memo = memo;
    }

    public void setNetPay(String netPay) {
        this.netPay = netPay;
    }

    public void setNote(Object note) {
        this.note = note;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setPaidAt(Object paidAt) {
        this.paidAt = paidAt;
    }

    public void setPayComponent(PayComponent payComponent) {
        this.payComponent = payComponent;
    }

    public void setPaymentRequestId(Object paymentRequestId) {
        this.paymentRequestId = paymentRequestId;
    }

    public void setPayslipID(String payslipID) {
        this.payslipID = payslipID;
    }

    public void setReminderAt(String reminderAt) {
        this.reminderAt = reminderAt;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Like every setter here, stores the value as given with no validation, so any status text is
     * accepted.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
