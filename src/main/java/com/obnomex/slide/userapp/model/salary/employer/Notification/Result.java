package com.obnomex.slide.userapp.model.salary.employer.Notification;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * One notification entry. Every field except company is typed Object, so callers must check the
 * runtime type before casting, since a cast to the wrong type throws ClassCastException.
 */
public class Result {

    @c_2("action_required")
    @a_2
    private Object actionRequired;
    @c_2("additional")
    @a_2
    private Object additional;
    /**
     * company is the only typed nested field. It may be null when never set, so check it before
     * calling its getters.
     */
    @c_2("company")
    @a_2
    private Company company;
    /**
     * created_at, deleted_at, expired_at and updated_at are kept unparsed as Object, so any date
     * handling must happen in the caller.
     */
    @c_2("created_at")
    @a_2
    private Object createdAt;
    @c_2("created_by")
    @a_2
    private Object createdBy;
    @c_2("created_by_name")
    @a_2
    private Object createdByName;
    @c_2("deleted_at")
    @a_2
    private Object deletedAt;
    @c_2("deleted_by")
    @a_2
    private Object deletedBy;
    @c_2("description")
    @a_2
    private Object description;
    @c_2("expired_at")
    @a_2
    private Object expiredAt;
    /**
     * id is Object here, while the PayComponent Result keeps id as a String. equals returns false
     * when the runtime types differ, so a Long id never equals the same digits held as a String.
     */
    @c_2("id")
    @a_2
    private Object id;
    @c_2("notification_type")
    @a_2
    private Object notificationType;
    /**
     * read is Object, not boolean. Test its type before treating it as a flag, and handle null as
     * its own case.
     */
    @c_2("read")
    @a_2
    private Object read;
    @c_2("reference_id")
    @a_2
    private Object referenceId;
    @c_2("sender_company_id")
    @a_2
    private Object senderCompanyId;
    @c_2("status")
    @a_2
    private Object status;
    @c_2("updated_at")
    @a_2
    private Object updatedAt;
    @c_2("updated_by")
    @a_2
    private Object updatedBy;
    @c_2("user_profile_id")
    @a_2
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
