package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;
import com.obnomex.slide.userapp.model.remittance.Receipt.HomeCollection;
import com.obnomex.slide.userapp.model.remittance.Receipt.RemittanceCompany;

/**
 * Detail record of one remittance inside Result. Nearly every field is a wrapper type or Object,
 * so any of them can be null when it was never set. Check before use.
 */
public class Remittance {

    /**
     * Stored as a nullable Boolean, but read back only through getApprovalRequired, which returns
     * a primitive boolean.
     */
    @a_2
    @c_2("approval_required")
    private Boolean approvalRequired;
    @a_2
    @c_2("approval_status")
    private String approvalStatus;
    /**
     * Fields typed Object have no type fixed here. Check the runtime type with instanceof before
     * casting any of them.
     */
    @a_2
    @c_2("approve_reject_remark")
    private Object approveRejectRemark;
    @a_2
    @c_2("approved_rejected_at")
    private Object approvedRejectedAt;
    @a_2
    @c_2("approved_rejected_by")
    private Object approvedRejectedBy;
    @a_2
    @c_2("approved_rejected_by_name")
    private Object approvedRejectedByName;
    @a_2
    @c_2("cashout_expiry_at")
    private Object cashoutExpiryAt;
    @a_2
    @c_2("cashout_expiry_period")
    private Integer cashoutExpiryPeriod;
    @a_2
    @c_2("created_at")
    private String createdAt;
    @a_2
    @c_2("display_rate")
    private String displayRate;


    /**
     * Amounts, fees and rate are kept as strings. Parse them before any arithmetic, and handle a
     * blank or null value at that point, since nothing here checks their format.
     */
    @a_2
    @c_2("fees_charged")
    private String feesCharged;
    @a_2
    @c_2("from_amount")
    private String fromAmount;
    @a_2
    @c_2("from_country_currency_code")
    private String fromCountryCurrencyCode;
    /**
     * The nested HomeCollection object is kept apart from the isHomeCollection flag below. They
     * use different accessors, and nothing keeps the two consistent.
     */
    @a_2
    @c_2("home_collection")
    private HomeCollection homeCollectionObj;
    @a_2
    @c_2("id")
    private String id;
    /**
     * inTransactionID and inTransactionId are two independent fields, and so are the two out-side
     * pairs. Setting one leaves the other untouched, and no getter falls back from one to the
     * other.
     */
    @a_2
    @c_2("in_transactionID")
    private String inTransactionID;
    @a_2
    @c_2("in_transaction_id")
    private String inTransactionId;
    @a_2
    @c_2("in_transaction_status")
    private String inTransactionStatus;
    @a_2
    @c_2("is_face_to_face_recipient")
    private Boolean isFaceToFaceRecipient;
    @a_2
    @c_2("is_face_to_face_trans")
    private Boolean isFaceToFaceTrans;
    @a_2
    @c_2("is_home_collection")
    private Boolean isHomeCollection;
    @a_2
    @c_2("is_international")
    private Boolean isInternational;
    @a_2
    @c_2("lat")
    private Object lat;
    @a_2
    @c_2("lon")
    private Object lon;
    @a_2
    @c_2("out_transactionID")
    private String outTransactionID;
    @a_2
    @c_2("out_transaction_id")
    private String outTransactionId;
    @a_2
    @c_2("out_transaction_status")
    private String outTransactionStatus;
    @a_2
    @c_2("partner_system")
    private Object partnerSystem;
    @a_2
    @c_2("pin_number")
    private Object pinNumber;
    @a_2
    @c_2("prelim_check_failed_reason")
    private Object prelimCheckFailedReason;
    @a_2
    @c_2("prelim_check_status")
    private String prelimCheckStatus;
    @a_2
    @c_2("reason")
    private Object reason;




    @a_2
    @c_2("recipient")
    private Recipient recipient;
    @a_2
    @c_2("reference_number")
    private Object referenceNumber;
    @a_2
    @c_2("remittance_company")
    private RemittanceCompany remittanceCompany;
    @a_2
    @c_2("remittanceID")
    private String remittanceID;
    @a_2
    @c_2("sender")
    private Sender sender;


    @a_2
    @c_2("status")
    private String status;

    @a_2
    @c_2("to_amount")
    private String toAmount;
    @a_2
    @c_2("to_country_currency_code")
    private String toCountryCurrencyCode;

    /**
     * Auto-unboxes the Boolean field, so this throws NullPointerException whenever
     * approvalRequired is null. There is no nullable getter for this flag, so an unset value
     * cannot be read safely through it.
     */
    public boolean getApprovalRequired() {
        return approvalRequired;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public Object getApproveRejectRemark() {
        return approveRejectRemark;
    }

    public Object getApprovedRejectedAt() {
        return approvedRejectedAt;
    }

    public Object getApprovedRejectedBy() {
        return approvedRejectedBy;
    }

    public Object getApprovedRejectedByName() {
        return approvedRejectedByName;
    }

    public Object getCashoutExpiryAt() {
        return cashoutExpiryAt;
    }

    public Integer getCashoutExpiryPeriod() {
        return cashoutExpiryPeriod;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDisplayRate() {
        return displayRate;
    }

    /**
     * Unlike getApprovalRequired, this and the other is-flag getters return Boolean. Null passes
     * through, and any unboxing is left to the caller.
     */
    public Boolean getFaceToFaceRecipient() {
        return isFaceToFaceRecipient;
    }

    public Boolean getFaceToFaceTrans() {
        return isFaceToFaceTrans;
    }

    public String getFeesCharged() {
        return feesCharged;
    }

    public String getFromAmount() {
        return fromAmount;
    }

    public String getFromCountryCurrencyCode() {
        return fromCountryCurrencyCode;
    }

    /**
     * Returns the Boolean flag, not the HomeCollection object; that comes from
     * getHomeCollectionObj.
     */
    public Boolean getHomeCollection() {
        return isHomeCollection;
    }

    public HomeCollection getHomeCollectionObj() {
        return homeCollectionObj;
    }

    public String getId() {
        return id;
    }

    public String getInTransactionID() {
        return inTransactionID;
    }

    /**
     * Reads only inTransactionId. A value held only in inTransactionID is not seen here.
     */
    public String getInTransactionId() {
        return inTransactionId;
    }

    public String getInTransactionStatus() {
        return inTransactionStatus;
    }

    public Boolean getInternational() {
        return isInternational;
    }

    public Object getLat() {
        return lat;
    }

    public Object getLon() {
        return lon;
    }

    public String getOutTransactionID() {
        return outTransactionID;
    }

    public String getOutTransactionId() {
        return outTransactionId;
    }

    public String getOutTransactionStatus() {
        return outTransactionStatus;
    }

    public Object getPartnerSystem() {
        return partnerSystem;
    }

    public Object getPinNumber() {
        return pinNumber;
    }

    public Object getPrelimCheckFailedReason() {
        return prelimCheckFailedReason;
    }

    public String getPrelimCheckStatus() {
        return prelimCheckStatus;
    }

    public Object getReason() {
        return reason;
    }

    public Recipient getRecipient() {
        return recipient;
    }

    public Object getReferenceNumber() {
        return referenceNumber;
    }

    public RemittanceCompany getRemittanceCompany() {
        return remittanceCompany;
    }

    public String getRemittanceID() {
        return remittanceID;
    }

    public Sender getSender() {
        return sender;
    }

    public String getStatus() {
        return status;
    }

    public String getToAmount() {
        return toAmount;
    }

    public String getToCountryCurrencyCode() {
        return toCountryCurrencyCode;
    }

    /**
     * Both overloads write the same field. A null literal selects the Boolean overload; this
     * primitive one can never store null.
     */
    public void setApprovalRequired(boolean approvalRequired) {
        this.approvalRequired = approvalRequired;
    }

    public void setApprovalRequired(Boolean approvalRequired) {
        this.approvalRequired = approvalRequired;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setApproveRejectRemark(Object approveRejectRemark) {
        this.approveRejectRemark = approveRejectRemark;
    }

    public void setApprovedRejectedAt(Object approvedRejectedAt) {
        this.approvedRejectedAt = approvedRejectedAt;
    }

    public void setApprovedRejectedBy(Object approvedRejectedBy) {
        this.approvedRejectedBy = approvedRejectedBy;
    }

    public void setApprovedRejectedByName(Object approvedRejectedByName) {
        this.approvedRejectedByName = approvedRejectedByName;
    }

    public void setCashoutExpiryAt(Object cashoutExpiryAt) {
        this.cashoutExpiryAt = cashoutExpiryAt;
    }

    public void setCashoutExpiryPeriod(Integer cashoutExpiryPeriod) {
        this.cashoutExpiryPeriod = cashoutExpiryPeriod;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDisplayRate(String displayRate) {
        this.displayRate = displayRate;
    }

    public void setFaceToFaceRecipient(Boolean faceToFaceRecipient) {
        isFaceToFaceRecipient = faceToFaceRecipient;
    }

    public void setFaceToFaceTrans(Boolean faceToFaceTrans) {
        isFaceToFaceTrans = faceToFaceTrans;
    }

    public void setFeesCharged(String feesCharged) {
        this.feesCharged = feesCharged;
    }

    public void setFromAmount(String fromAmount) {
        this.fromAmount = fromAmount;
    }

    public void setFromCountryCurrencyCode(String fromCountryCurrencyCode) {
        this.fromCountryCurrencyCode = fromCountryCurrencyCode;
    }

    /**
     * Overloaded with the HomeCollection setter below, so a bare null argument does not compile.
     * Cast it to Boolean or HomeCollection to choose which field is cleared.
     */
    public void setHomeCollection(Boolean homeCollection) {
        isHomeCollection = homeCollection;
    }

    /**
     * Despite sharing the flag setter's name, this writes homeCollectionObj and leaves the
     * isHomeCollection flag as it was.
     */
    public void setHomeCollection(HomeCollection homeCollectionObj) {
        this.homeCollectionObj = homeCollectionObj;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInTransactionID(String inTransactionID) {
        this.inTransactionID = inTransactionID;
    }

    public void setInTransactionId(String inTransactionId) {
        this.inTransactionId = inTransactionId;
    }

    public void setInTransactionStatus(String inTransactionStatus) {
        this.inTransactionStatus = inTransactionStatus;
    }

    public void setInternational(Boolean international) {
        isInternational = international;
    }

    public void setLat(Object lat) {
        this.lat = lat;
    }

    public void setLon(Object lon) {
        this.lon = lon;
    }

    public void setOutTransactionID(String outTransactionID) {
        this.outTransactionID = outTransactionID;
    }

    public void setOutTransactionId(String outTransactionId) {
        this.outTransactionId = outTransactionId;
    }

    public void setOutTransactionStatus(String outTransactionStatus) {
        this.outTransactionStatus = outTransactionStatus;
    }

    public void setPartnerSystem(Object partnerSystem) {
        this.partnerSystem = partnerSystem;
    }

    public void setPinNumber(Object pinNumber) {
        this.pinNumber = pinNumber;
    }

    public void setPrelimCheckFailedReason(Object prelimCheckFailedReason) {
        this.prelimCheckFailedReason = prelimCheckFailedReason;
    }

    public void setPrelimCheckStatus(String prelimCheckStatus) {
        this.prelimCheckStatus = prelimCheckStatus;
    }

    public void setReason(Object reason) {
        this.reason = reason;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public void setReferenceNumber(Object referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setRemittanceCompany(RemittanceCompany remittanceCompany) {
        this.remittanceCompany = remittanceCompany;
    }

    public void setRemittanceID(String remittanceID) {
        this.remittanceID = remittanceID;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToAmount(String toAmount) {
        this.toAmount = toAmount;
    }

    public void setToCountryCurrencyCode(String toCountryCurrencyCode) {
        this.toCountryCurrencyCode = toCountryCurrencyCode;
    }
}
