/*
 * Gson model of the remittance object nested in Result. It has one private field per JSON key,
 * named by @SerializedName, and a plain getter and setter for each. getApprovalRequired is the
 * only method that changes a value on the way out: it turns a null flag into false. Every other
 * getter returns the stored value, null included. Recipient, Sender, HomeCollection and
 * RemittanceCompany are separate model types that Gson fills from their own nested JSON objects.
 * Amounts, rate and fee stay as unparsed strings, so any arithmetic on them happens in callers.
 */
package com.obnomex.slide.userapp.model.remittance_local_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.remittance.Receipt.HomeCollection;
import com.obnomex.slide.userapp.model.remittance.Receipt.RemittanceCompany;

/**
 * Gson builds instances through the implicit no-arg constructor and then copies in only the keys
 * present, so any key missing from the JSON leaves its field null.
 */
public class Remittance {

    /**
     * This is a Boolean wrapper, so a missing or null key stays null in the field; the getter
     * below is what turns that null into false.
     */
    @Expose
    @SerializedName("approval_required")
    private Boolean approvalRequired;
    @Expose
    @SerializedName("approval_status")
    private String approvalStatus;
    /**
     * Fields typed Object keep whatever JSON shape the server sends. Under Gson's default mapping
     * an object becomes a map, an array a list, a number a Double, a string a String, and null
     * stays null. Callers must check the runtime type before casting.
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
     * This is Integer rather than int, so an absent period reads back as null, and unboxing it
     * directly throws NullPointerException.
     */
    @Expose
    @SerializedName("cashout_expiry_period")
    private Integer cashoutExpiryPeriod;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("display_rate")
    private String displayRate;


    /**
     * Money values stay as the strings the server sent, with no parsing or currency check here, so
     * a value such as "10.50" reaches callers exactly as that text.
     */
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
     * This field holds the home_collection object, while isHomeCollection holds the separate
     * is_home_collection flag. Neither is derived from the other, so one can be set while the
     * other is null.
     */
    @Expose
    @SerializedName("home_collection")
    private HomeCollection homeCollectionObj;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * in_transactionID and in_transaction_id are two distinct JSON keys mapped to two fields. Gson
     * fills each one only from its own key, and neither getter falls back to the other.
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
    /**
     * Boolean flags like this one come back from their getters possibly null, so an if-test that
     * unboxes one throws NullPointerException when its key was missing.
     */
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
     * lat and lon are typed Object, so under Gson's default mapping a numeric coordinate arrives
     * as a Double but a quoted one arrives as a String.
     */
    @Expose
    @SerializedName("lat")
    private Object lat;
    @Expose
    @SerializedName("lon")
    private Object lon;
    /**
     * These pair up the same way as the inbound IDs: out_transactionID and out_transaction_id are
     * filled independently.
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
    @Expose
    @SerializedName("pin_number")
    private Object pinNumber;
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
     * Recipient and Sender are parsed from nested JSON objects. A missing key leaves the reference
     * null, so calls chained through the getter need a null check first.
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


    /**
     * status, approval_status, prelim_check_status and the in and out transaction statuses are
     * separate strings, and nothing here combines them into one state.
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("to_amount")
    private String toAmount;
    @Expose
    @SerializedName("to_country_currency_code")
    private String toCountryCurrencyCode;

    /**
     * Returns false whenever approvalRequired is null. There is no nullable getter for this
     * flag, so an unset value cannot be told apart from false through it.
     */
    public boolean getApprovalRequired() {
        // The null test has to come first: && stops there, so the unboxing on the right never runs
        // on a null field.
        return approvalRequired != null && approvalRequired;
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
     * The getter name drops the field's "is" prefix, and it returns the raw Boolean, which may be
     * null.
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
     * This returns the is_home_collection flag, not the HomeCollection object; the object comes
     * from getHomeCollectionObj.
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
     * There are two overloads. This one takes a primitive, so it can never store null, while the
     * Boolean overload below can. A literal null argument resolves to the Boolean overload because
     * a primitive cannot hold null.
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
     * setHomeCollection is overloaded on Boolean and HomeCollection, and each overload writes a
     * different field. A bare null argument matches both and does not compile, so cast it to
     * choose which field to clear.
     */
    public void setHomeCollection(Boolean homeCollection) {
        isHomeCollection = homeCollection;
    }

    /**
     * This writes homeCollectionObj, the object read back by getHomeCollectionObj, not the flag
     * read by getHomeCollection.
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
