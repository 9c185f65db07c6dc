/*
 * Holds one record tied to a loan as Gson reads it: an alias, a meeting day and time, a meeting
 * point with its full address, a rule, the total loan amount and the list of LoanBorrower entries.
 * Nested JSON objects become Day, MeetingPoint and Rule instances and the borrowers array a List,
 * all filled by Gson through reflection. Getters hand back the stored references and setters
 * replace them, with no copying or checks.
 */
package com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Audit fields differ in type: createdAt, createdBy, updatedAt and updatedBy are Strings, while
 * createdByName, deletedAt, deletedBy and updatedByName are Object, so those need a runtime type
 * check before use.
 */
public class Result {

    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    /**
     * Bound from the "day" value into a Day instance; a JSON null or missing key leaves it null.
     */
    @SerializedName("day")
    @Expose
    private Day day;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Starts null and stays null when the key is missing, so loops over getLoanBorrowers need a
     * null check; an empty JSON array gives an empty list instead.
     */
    @SerializedName("loan_borrowers")
    @Expose
    private List<LoanBorrower> loanBorrowers = null;
    @SerializedName("loan_id")
    @Expose
    private String loanId;
    /**
     * Read from its own key, separately from meetingPointFullAddress; the full address is not
     * built from these parts here, so the two can disagree.
     */
    @SerializedName("meeting_point")
    @Expose
    private MeetingPoint meetingPoint;
    @SerializedName("meeting_point_full_address")
    @Expose
    private String meetingPointFullAddress;
    @SerializedName("rule")
    @Expose
    private Rule rule;
    /**
     * Held as raw text; nothing here parses it or combines it with day.
     */
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * Read as a single double from the JSON; nothing here recomputes it from loanBorrowers, so the
     * two can drift apart, and binary rounding applies to any sums callers make.
     */
    @SerializedName("total_loan_amount")
    @Expose
    private double totalLoanAmount;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;
    @SerializedName("updated_by_name")
    @Expose
    private Object updatedByName;

    public String getAlias() {
        return alias;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Object getCreatedByName() {
        return createdByName;
    }

    public Day getDay() {
        return day;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<LoanBorrower> getLoanBorrowers() {
        return loanBorrowers;
    }

    public String getLoanId() {
        return loanId;
    }

    public MeetingPoint getMeetingPoint() {
        return meetingPoint;
    }

    public String getMeetingPointFullAddress() {
        return meetingPointFullAddress;
    }

    public Rule getRule() {
        return rule;
    }

    public String getTime() {
        return time;
    }

    public double getTotalLoanAmount() {
        return totalLoanAmount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public Object getUpdatedByName() {
        return updatedByName;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    public void setDay(Day day) {
        this.day = day;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setLoanBorrowers(List<LoanBorrower> loanBorrowers) {
        this.loanBorrowers = loanBorrowers;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public void setMeetingPoint(MeetingPoint meetingPoint) {
        this.meetingPoint = meetingPoint;
    }

    public void setMeetingPointFullAddress(String meetingPointFullAddress) {
        this.meetingPointFullAddress = meetingPointFullAddress;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotalLoanAmount(double totalLoanAmount) {
        this.totalLoanAmount = totalLoanAmount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedByName(Object updatedByName) {
        this.updatedByName = updatedByName;
    }
}
