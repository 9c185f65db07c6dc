/*
 * Holds one notification entry as Gson maps it from JSON. Apart from the nested company, every
 * field is typed Object, so with default settings Gson picks the Java type from the JSON value
 * itself. A string stays a String, a number becomes a Double, true or false becomes a Boolean, an
 * object becomes a map and an array becomes a list. A null value or a missing key leaves null.
 * Callers must check the runtime type before casting any getter result.
 */
package com.obnomex.slide.userapp.model.salary.employer.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Holds whatever JSON value the key carries, so test it with instanceof before treating it as
     * a flag or a count.
     */
    @SerializedName("action_required")
    @Expose
    private Object actionRequired;
    @SerializedName("additional")
    @Expose
    private Object additional;
    /**
     * The only typed nested field, parsed through the Company class's own key mapping into strings
     * and an image object.
     */
    @SerializedName("company")
    @Expose
    private Company company;
    /**
     * Timestamps arrive as whatever JSON type the server sends. A string stays unparsed text,
     * because no date conversion happens in this class.
     */
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("created_by")
    @Expose
    private Object createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("expired_at")
    @Expose
    private Object expiredAt;
    /**
     * A numeric id comes back as a Double, so 42 becomes 42.0 and String.valueOf gives "42.0", not
     * "42". Convert it through Number before using it as a key or in a URL path.
     */
    @SerializedName("id")
    @Expose
    private Object id;
    @SerializedName("notification_type")
    @Expose
    private Object notificationType;
    /**
     * Reading this gives a Boolean for JSON true or false but a Double for 1 or 0. For example,
     * Boolean.TRUE.equals(getRead()) is false when the server sent 1.
     */
    @SerializedName("read")
    @Expose
    private Object read;
    @SerializedName("reference_id")
    @Expose
    private Object referenceId;
    @SerializedName("sender_company_id")
    @Expose
    private Object senderCompanyId;
    @SerializedName("status")
    @Expose
    private Object status;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    @SerializedName("user_profile_id")
    @Expose
    private Object userProfileId;

    public Object getActionRequired() {
        return actionRequired;
    }

    public Object getAdditional() {
        return additional;
    }

    public Company getCompany() {
        return company;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public Object getCreatedBy() {
        return createdBy;
    }

    public Object getCreatedByName() {
        return createdByName;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public Object getDeletedBy() {
        return deletedBy;
    }

    public Object getDescription() {
        return description;
    }

    public Object getExpiredAt() {
        return expiredAt;
    }

    public Object getId() {
        return id;
    }

    public Object getNotificationType() {
        return notificationType;
    }

    public Object getRead() {
        return read;
    }

    public Object getReferenceId() {
        return referenceId;
    }

    public Object getSenderCompanyId() {
        return senderCompanyId;
    }

    public Object getStatus() {
        return status;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public Object getUpdatedBy() {
        return updatedBy;
    }

    public Object getUserProfileId() {
        return userProfileId;
    }

    /**
     * Setters store the value as given with no type check, and Gson later serializes whatever
     * object was stored in that object's own JSON form.
     */
    public void setActionRequired(Object actionRequired) {
        this.actionRequired = actionRequired;
    }

    public void setAdditional(Object additional) {
        this.additional = additional;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(Object createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByName(Object createdByName) {
        this.createdByName = createdByName;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setDeletedBy(Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setExpiredAt(Object expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setNotificationType(Object notificationType) {
        this.notificationType = notificationType;
    }

    public void setRead(Object read) {
        this.read = read;
    }

    public void setReferenceId(Object referenceId) {
        this.referenceId = referenceId;
    }

    public void setSenderCompanyId(Object senderCompanyId) {
        this.senderCompanyId = senderCompanyId;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(Object updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUserProfileId(Object userProfileId) {
        this.userProfileId = userProfileId;
    }

}
