/*
 * Binds one remittance record from JSON with Gson. Gson also builds the nested Recipient, Sender,
 * RemittanceCompany and HomeCollection objects from their own keys. Amounts, rates and ids are
 * Strings, flags are Boolean wrappers, the expiry period is an Integer wrapper, and keys whose
 * JSON type is not fixed are plain Object. Every one of these non-primitive fields is null when
 * its key is missing, so none can be unboxed or dereferenced without a check. The getters and
 * setters only read and write the fields.
 */
package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Remittance {

    /**
     * approval_required is a Boolean wrapper, so an absent key gives null. In that case, if
     * (getApprovalRequired()) throws NullPointerException on unboxing, while
     * Boolean.TRUE.equals(getApprovalRequired()) treats null as false.
     */
    @Expose
    @SerializedName("approval_required")
    private Boolean approvalRequired;

    @Expose
    @SerializedName("approval_status")
    private String approvalStatus;

    /**
     * A field typed Object takes whatever Gson's default handling yields: a JSON string becomes a
     * String, a number a Double, an object a Map, an array a List, and null stays null. So
     * approve_reject_remark can be a String in one response and null in another, and callers must
     * check the runtime type before casting.
     */
    @Expose
    @SerializedName("approve_reject_remark")
    private Object approveRejectRemark;

    @Expose
    @SerializedName("approved_rejected_at")
    private Object approvedRejectedAt;

    @Expose
    @SerializedName("approved_rejected_by")
    private Object approvedRejectedBy;

    @Expose
    @SerializedName("approved_rejected_by_name")
    private Object approvedRejectedByName;

    @Expose
    @SerializedName("cashout_expiry_at")
    private Object cashoutExpiryAt;

    /**
     * The expiry period is bound as an Integer, so Gson expects a whole number such as 30. A
     * missing key gives null, and a fractional value like 1.5 makes deserialization fail with an
     * exception.
     */
    @Expose
    @SerializedName("cashout_expiry_period")
    private Integer cashoutExpiryPeriod;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    /**
     * display_rate, fees_charged and both amounts are kept as text, and no calculation ties them
     * together here. A from_amount of "100" and a to_amount of "135.20" are stored exactly as
     * received, with no check against the rate.
     */
    @Expose
    @SerializedName("display_rate")
    private String displayRate;

    @Expose
    @SerializedName("fees_charged")
    private String feesCharged;

    @Expose
    @SerializedName("from_amount")
    private String fromAmount;

    @Expose
    @SerializedName("from_country_currency_code")
    private String fromCountryCurrencyCode;

    /**
     * The home_collection object is built as a HomeCollection by Gson. It is separate from the
     * is_home_collection flag, and nothing here keeps the two consistent.
     */
    @Expose
    @SerializedName("home_collection")
    private HomeCollection homeCollection;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * in_transactionID and in_transaction_id are two distinct keys bound to two fields whose Java
     * names differ only in letter case, and each has its own getter. A payload may fill either,
     * both or neither, so reading through the other getter returns null.
     */
    @Expose
    @SerializedName("in_transactionID")
    private String inTransactionID;

    @Expose
    @SerializedName("in_transaction_id")
    private String inTransactionId;

    @Expose
    @SerializedName("in_transaction_status")
    private String inTransactionStatus;

    @Expose
    @SerializedName("is_face_to_face_recipient")
    private Boolean isFaceToFaceRecipient;

    @Expose
    @SerializedName("is_face_to_face_trans")
    private Boolean isFaceToFaceTrans;

    @Expose
    @SerializedName("is_home_collection")
    private Boolean isHomeCollection;

    @Expose
    @SerializedName("is_international")
    private Boolean isInternational;

    /**
     * lat and lon are Object. A coordinate sent as 1.35 arrives as the Double 1.35, while one sent
     * as "1.35" arrives as a String, so a caller wanting a number must handle both forms and null.
     */
    @Expose
    @SerializedName("lat")
    private Object lat;

    @Expose
    @SerializedName("lon")
    private Object lon;

    /**
     * out_transactionID and out_transaction_id mirror the in pair: two separate fields whose names
     * differ only in case.
     */
    @Expose
    @SerializedName("out_transactionID")
    private String outTransactionID;

    @Expose
    @SerializedName("out_transaction_id")
    private String outTransactionId;

    @Expose
    @SerializedName("out_transaction_status")
    private String outTransactionStatus;

    @Expose
    @SerializedName("partner_system")
    private Object partnerSystem;

    /**
     * Held as a single String, so a JSON string value is stored verbatim and any structure inside
     * it is not parsed. A JSON object under this key makes Gson throw, because a String field
     * cannot take an object.
     */
    @Expose
    @SerializedName("payment_request_response")
    private String paymentRequestResponse;

    @Expose
    @SerializedName("pin_number")
    private String pinNumber;

    @Expose
    @SerializedName("prelim_check_failed_reason")
    private Object prelimCheckFailedReason;

    @Expose
    @SerializedName("prelim_check_status")
    private String prelimCheckStatus;

    @Expose
    @SerializedName("reason")
    private Object reason;

    /**
     * recipient and sender are nested objects bound to Recipient and Sender, and either is null
     * when its key is missing. A chained call such as getRecipient().getFullName() therefore needs
     * a null check.
     */
    @Expose
    @SerializedName("recipient")
    private Recipient recipient;

    @Expose
    @SerializedName("reference_number")
    private Object referenceNumber;

    @Expose
    @SerializedName("remittance_company")
    private RemittanceCompany remittanceCompany;

    @Expose
    @SerializedName("remittanceID")
    private String remittanceID;

    @Expose
    @SerializedName("sender")
    private Sender sender;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("to_amount")
    private String toAmount;

    @Expose
    @SerializedName("to_country_currency_code")
    private String toCountryCurrencyCode;

    public Boolean getApprovalRequired() {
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

    public String getFeesCharged() {
        return feesCharged;
    }

    public String getFromAmount() {
        return fromAmount;
    }

    public String getFromCountryCurrencyCode() {
        return fromCountryCurrencyCode;
    }

    public HomeCollection getHomeCollection() {
        return homeCollection;
    }

    public String getId() {
        return id;
    }

    public String getInTransactionID() {
        return inTransactionID;
    }

    public String getInTransactionId() {
        return inTransactionId;
    }

    public String getInTransactionStatus() {
        return inTransactionStatus;
    }

    /**
     * These getters are named getIsX because the fields themselves start with is, and they return
     * Boolean rather than boolean, so null is a possible result.
     */
    public Boolean getIsFaceToFaceRecipient() {
        return isFaceToFaceRecipient;
    }

    public Boolean getIsFaceToFaceTrans() {
        return isFaceToFaceTrans;
    }

    public Boolean getIsHomeCollection() {
        return isHomeCollection;
    }

    public Boolean getIsInternational() {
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

    public String getPaymentRequestResponse() {
        return paymentRequestResponse;
    }

    public String getPinNumber() {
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
     * Setters assign without checks. An Object field accepts a value of any type, so code that
     * later casts it must agree with whoever set it on the type.
     */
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

    public void setFeesCharged(String feesCharged) {
        this.feesCharged = feesCharged;
    }

    public void setFromAmount(String fromAmount) {
        this.fromAmount = fromAmount;
    }

    public void setFromCountryCurrencyCode(String fromCountryCurrencyCode) {
        this.fromCountryCurrencyCode = fromCountryCurrencyCode;
    }

    public void setHomeCollection(HomeCollection homeCollection) {
        this.homeCollection = homeCollection;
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

    public void setIsFaceToFaceRecipient(Boolean isFaceToFaceRecipient) {
        this.isFaceToFaceRecipient = isFaceToFaceRecipient;
    }

    public void setIsFaceToFaceTrans(Boolean isFaceToFaceTrans) {
        this.isFaceToFaceTrans = isFaceToFaceTrans;
    }

    public void setIsHomeCollection(Boolean isHomeCollection) {
        this.isHomeCollection = isHomeCollection;
    }

    public void setIsInternational(Boolean isInternational) {
        this.isInternational = isInternational;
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

    public void setPaymentRequestResponse(String paymentRequestResponse) {
        this.paymentRequestResponse = paymentRequestResponse;
    }

    public void setPinNumber(String pinNumber) {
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

    /**
     * The nested object is stored by reference, so later changes made to that Recipient through
     * another reference are visible through this Remittance.
     */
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
