/*
 * Mirrors one element of a JSON response array as a flat bean that Gson fills by reflection. Each
 * field is bound to its JSON key through @SerializedName and marked @Expose, so it still takes
 * part when Gson is set to skip unannotated fields. No method computes anything: every getter
 * returns its field as stored and every setter overwrites it, so values keep the exact type Gson
 * produced. Fields declared as Object receive whatever shape the JSON holds, and Boolean wrappers
 * stay null when a key is absent. Several keys with similar names map to separate fields, and
 * nothing here reconciles them.
 */
package com.obnomex.slide.userapp.model.remittance.Status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result
{

    /**
     * collection_request_id and payment_request_id are kept as plain strings, and nothing here
     * checks that either is set, so each is null when the response omits it.
     */
    @SerializedName("collection_request_id")
    @Expose
    private String collectionRequestId;
    @SerializedName("payment_request_id")
    @Expose
    private String paymentRequestId;
    @SerializedName("sender_user_name")
    @Expose
    private String senderUserName;
    /**
     * The sender profile id is typed String, while recipient_user_profile_id below is Object.
     * Gson's String adapter also accepts a JSON number or boolean and stores its text form, so a
     * numeric id 42 arrives here as "42".
     */
    @SerializedName("sender_user_profile_id")
    @Expose
    private String senderUserProfileId;
    @SerializedName("recipient_id")
    @Expose
    private String recipientId;
    @SerializedName("recipient_user_name")
    @Expose
    private String recipientUserName;
    /**
     * Typed Object, so Gson picks the Java type from the JSON token: a string stays a String, a
     * number becomes a Double, an object becomes a Map, an array becomes a List, and null stays
     * null. A JSON 7 therefore comes back as 7.0, not "7", and callers must check with instanceof
     * before casting.
     */
    @SerializedName("recipient_user_profile_id")
    @Expose
    private Object recipientUserProfileId;
    /**
     * pending_status, remittance_status and the plain status key further down are three distinct
     * keys held side by side; no method here derives one from another.
     */
    @SerializedName("pending_status")
    @Expose
    private String pendingStatus;
    @SerializedName("remittance_status")
    @Expose
    private String remittanceStatus;
    /**
     * The home-collection and face-to-face flags use Boolean wrappers rather than boolean, so an
     * absent or null key leaves null instead of false. Unboxing such a getter result into a
     * boolean then throws NullPointerException.
     */
    @SerializedName("is_home_collection")
    @Expose
    private Boolean is_home_collection;
    @SerializedName("is_face_to_face_trans")
    @Expose
    private Boolean is_face_to_face_trans;
    @SerializedName("is_face_to_face_recipient")
    @Expose
    private Boolean is_face_to_face_recipient;
    /**
     * is_nff is held as a String, unlike the neighbouring Boolean flags. A JSON true therefore
     * arrives as the text "true", and any test on it has to be a string comparison.
     */
    @SerializedName("is_nff")
    @Expose
    private String is_nff;
    /**
     * in_transaction_id here and in_transactionID further down are different JSON keys bound to
     * different fields, and the out_ pair works the same way. A response that fills only one of a
     * pair leaves the other null.
     */
    @SerializedName("in_transaction_id")
    @Expose
    private String inTransactionId;
    @SerializedName("in_transaction_type")
    @Expose
    private Object inTransactionType;
    @SerializedName("in_transaction_status")
    @Expose
    private String inTransactionStatus;
    /**
     * The expiry is stored as raw text with no parsing, and its accessors use the snake_case name
     * found near the end of the class.
     */
    @SerializedName("in_transaction_expired_at")
    @Expose
    private String in_transaction_expired_at;
    @SerializedName("out_transaction_id")
    @Expose
    private String outTransactionId;
    @SerializedName("out_transaction_type")
    @Expose
    private Object outTransactionType;
    @SerializedName("out_transaction_status")
    @Expose
    private String outTransactionStatus;
    /**
     * remittanceID and transactionID are camel-case in the JSON itself, so each serialized name
     * matches its field name exactly.
     */
    @SerializedName("remittanceID")
    @Expose
    private String remittanceID;
    @SerializedName("transactionID")
    @Expose
    private String transactionID;
    /**
     * transaction_id is a separate key from transactionID above. It lands in transactionId, whose
     * accessors are getTransaction_id and setTransaction_id near the end of the class, not a
     * getTransactionId.
     */
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;
    @SerializedName("out_transactionID")
    @Expose
    private String outTransactionID;
    @SerializedName("in_transactionID")
    @Expose
    private String inTransactionID;
    @SerializedName("collection_mode")
    @Expose
    private String collectionMode;
    /**
     * payment_mode keeps its snake_case field name, so its accessors are getPayment_mode and
     * setPayment_mode, while collection_mode above follows the camel-case pattern.
     */
    @SerializedName("payment_mode")
    @Expose
    private String payment_mode;
    /**
     * approval_required is a String, while approval_status and the other approval fields are
     * Object. Gson fills this String from a number or boolean as text, so a JSON true is stored as
     * "true" and a JSON 1 as "1".
     */
    @SerializedName("approval_required")
    @Expose
    private String approvalRequired;
    @SerializedName("approve_reject_remark")
    @Expose
    private Object approveRejectRemark;
    @SerializedName("approval_status")
    @Expose
    private Object approvalStatus;
    @SerializedName("approved_rejected_at")
    @Expose
    private Object approvedRejectedAt;
    @SerializedName("approved_rejected_by")
    @Expose
    private Object approvedRejectedBy;
    /**
     * bank_info is Object, so a nested JSON object arrives as a Map of key to value rather than as
     * a typed class; reading it means casting and looking up keys by name.
     */
    @SerializedName("bank_info")
    @Expose
    private Object bankInfo;
    /**
     * collection_info, by contrast, is a String. If the response sends a nested object for this
     * key, Gson cannot store it and parsing of the whole response fails with a
     * JsonSyntaxException.
     */
    @SerializedName("collection_info")
    @Expose
    private String collectionInfo;
    /**
     * created_at, paid_at and collected_at are kept as unparsed strings, while updated_at,
     * deleted_at and scheduled_at are Object; this class does no date parsing of its own.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("created_by_name")
    @Expose
    private Object createdByName;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    /**
     * display_rate, from_amount and to_amount are text rather than numbers, so arithmetic needs
     * explicit parsing. A JSON number 100.50 is stored as "100.50", keeping its written digits
     * instead of becoming a rounded double.
     */
    @SerializedName("display_rate")
    @Expose
    private String displayRate;
    /**
     * fees_charged is Object, so a numeric JSON fee becomes a Double while a quoted one stays a
     * String.
     */
    @SerializedName("fees_charged")
    @Expose
    private Object feesCharged;
    @SerializedName("from_amount")
    @Expose
    private String fromAmount;
    /**
     * Country and currency codes are Strings, but the two country names are Object, so each name
     * comes back as whatever JSON type the response used.
     */
    @SerializedName("from_country_code")
    @Expose
    private String fromCountryCode;
    @SerializedName("from_country_name")
    @Expose
    private Object fromCountryName;
    @SerializedName("from_currency_code")
    @Expose
    private String fromCurrencyCode;
    /**
     * The in_ and out_ country currency codes are separate keys from from_currency_code and
     * to_currency_code, and nothing here checks that the pairs agree.
     */
    @SerializedName("in_country_currency_code")
    @Expose
    private String inCountryCurrencyCode;
    @SerializedName("paid_at")
    @Expose
    private String paidAt;
    /**
     * Both exchange-rate ids are stored as opaque strings; this class holds no rate values to
     * match them against.
     */
    @SerializedName("in_exchange_rate_id")
    @Expose
    private String inExchangeRateId;
    @SerializedName("out_country_currency_code")
    @Expose
    private String outCountryCurrencyCode;
    @SerializedName("out_exchange_rate_id")
    @Expose
    private String outExchangeRateId;
    @SerializedName("remittance_configuration_id")
    @Expose
    private String remittanceConfigurationId;
    /**
     * All four scheduled_* fields are Object, so scheduled_by_accountID comes back as a Double if
     * the JSON holds a number, and comparing it with String ids needs a conversion first.
     */
    @SerializedName("scheduled_at")
    @Expose
    private Object scheduledAt;
    @SerializedName("scheduled_by")
    @Expose
    private Object scheduledBy;
    @SerializedName("scheduled_by_accountID")
    @Expose
    private Object scheduledByAccountID;
    @SerializedName("scheduled_by_name")
    @Expose
    private Object scheduledByName;
    @SerializedName("source_of_funds")
    @Expose
    private Object sourceOfFunds;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("to_amount")
    @Expose
    private String toAmount;
    @SerializedName("to_country_code")
    @Expose
    private String toCountryCode;
    @SerializedName("to_country_name")
    @Expose
    private Object toCountryName;
    @SerializedName("to_currency_code")
    @Expose
    private String toCurrencyCode;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("updated_by")
    @Expose
    private Object updatedBy;
    /**
     * reason is a plain String, while relationship_to_sender below is Object.
     */
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("relationship_to_sender")
    @Expose
    private Object relationshipToSender;
    @SerializedName("collected_at")
    @Expose
    private String collectedAt;
    /**
     * user_as_recipient is a Boolean wrapper like the flags above, so it is null when the key is
     * absent.
     */
    @SerializedName("user_as_recipient")
    @Expose
    private Boolean userAsRecipient;
    /**
     * id is declared last, but Gson maps by key name, not by order, so its position in the JSON
     * does not matter.
     */
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * @return The collectionRequestId
     */
    public String getCollectionRequestId()
    {
        // Every getter and setter body in this class returns or assigns its field directly, with
        // no defaulting, trimming or validation, so a null from the JSON passes straight through
        // to callers.
        return collectionRequestId;
    }

    /**
     * @param collectionRequestId The collection_request_id
     */
    public void setCollectionRequestId(String collectionRequestId)
    {
        this.collectionRequestId = collectionRequestId;
    }

    /**
     * @return The paymentRequestId
     */
    public String getPaymentRequestId()
    {
        return paymentRequestId;
    }

    /**
     * @param paymentRequestId The payment_request_id
     */
    public void setPaymentRequestId(String paymentRequestId)
    {
        this.paymentRequestId = paymentRequestId;
    }

    /**
     * @return The senderUserName
     */
    public String getSenderUserName()
    {
        return senderUserName;
    }

    /**
     * @param senderUserName The sender_user_name
     */
    public void setSenderUserName(String senderUserName)
    {
        this.senderUserName = senderUserName;
    }

    /**
     * @return The senderUserProfileId
     */
    public String getSenderUserProfileId()
    {
        return senderUserProfileId;
    }

    /**
     * @param senderUserProfileId The sender_user_profile_id
     */
    public void setSenderUserProfileId(String senderUserProfileId)
    {
        this.senderUserProfileId = senderUserProfileId;
    }

    /**
     * @return The recipientId
     */
    public String getRecipientId()
    {
        return recipientId;
    }

    /**
     * @param recipientId The recipient_id
     */
    public void setRecipientId(String recipientId)
    {
        this.recipientId = recipientId;
    }

    /**
     * @return The recipientUserName
     */
    public String getRecipientUserName()
    {
        return recipientUserName;
    }

    /**
     * @param recipientUserName The recipient_user_name
     */
    public void setRecipientUserName(String recipientUserName)
    {
        this.recipientUserName = recipientUserName;
    }

    /**
     * @return The recipientUserProfileId
     */
    public Object getRecipientUserProfileId()
    {
        // Returns the raw Object that Gson produced. A numeric id shows up as a Double such as
        // 12.0, whose toString is "12.0" and not "12".
        return recipientUserProfileId;
    }

    /**
     * @param recipientUserProfileId The recipient_user_profile_id
     */
    public void setRecipientUserProfileId(Object recipientUserProfileId)
    {
        this.recipientUserProfileId = recipientUserProfileId;
    }

    /**
     * @return The pendingStatus
     */
    public String getPendingStatus()
    {
        return pendingStatus;
    }

    /**
     * @param pendingStatus The pending_status
     */
    public void setPendingStatus(String pendingStatus)
    {
        this.pendingStatus = pendingStatus;
    }

    /**
     * @return The remittanceStatus
     */
    public String getRemittanceStatus()
    {
        return remittanceStatus;
    }

    /**
     * @param remittanceStatus The remittance_status
     */
    public void setRemittanceStatus(String remittanceStatus)
    {
        this.remittanceStatus = remittanceStatus;
    }

    /**
     * @return The inTransactionId
     */
    public String getInTransactionId()
    {
        // Reads only in_transaction_id; getInTransactionID reads the separate in_transactionID
        // key, so the two can differ or one can be null.
        return inTransactionId;
    }

    /**
     * @param inTransactionId The in_transaction_id
     */
    public void setInTransactionId(String inTransactionId)
    {
        this.inTransactionId = inTransactionId;
    }

    /**
     * @return The inTransactionType
     */
    public Object getInTransactionType()
    {
        return inTransactionType;
    }

    /**
     * @param inTransactionType The in_transaction_type
     */
    public void setInTransactionType(Object inTransactionType)
    {
        this.inTransactionType = inTransactionType;
    }

    /**
     * @return The inTransactionStatus
     */
    public String getInTransactionStatus()
    {
        return inTransactionStatus;
    }

    /**
     * @param inTransactionStatus The in_transaction_status
     */
    public void setInTransactionStatus(String inTransactionStatus)
    {
        this.inTransactionStatus = inTransactionStatus;
    }

    /**
     * @return The outTransactionId
     */
    public String getOutTransactionId()
    {
        return outTransactionId;
    }

    /**
     * @param outTransactionId The out_transaction_id
     */
    public void setOutTransactionId(String outTransactionId)
    {
        this.outTransactionId = outTransactionId;
    }

    /**
     * @return The outTransactionType
     */
    public Object getOutTransactionType()
    {
        return outTransactionType;
    }

    /**
     * @param outTransactionType The out_transaction_type
     */
    public void setOutTransactionType(Object outTransactionType)
    {
        this.outTransactionType = outTransactionType;
    }

    /**
     * @return The outTransactionStatus
     */
    public String getOutTransactionStatus()
    {
        return outTransactionStatus;
    }

    /**
     * @param outTransactionStatus The out_transaction_status
     */
    public void setOutTransactionStatus(String outTransactionStatus)
    {
        this.outTransactionStatus = outTransactionStatus;
    }

    /**
     * @return The remittanceID
     */
    public String getRemittanceID()
    {
        return remittanceID;
    }

    /**
     * @param remittanceID The remittanceID
     */
    public void setRemittanceID(String remittanceID)
    {
        this.remittanceID = remittanceID;
    }

    /**
     * @return The transactionID
     */
    public String getTransactionID()
    {
        // Returns the camel-case transactionID key; the snake_case transaction_id value is reached
        // only through getTransaction_id.
        return transactionID;
    }

    /**
     * @param transactionID The transactionID
     */
    public void setTransactionID(String transactionID)
    {
        this.transactionID = transactionID;
    }

    /**
     * @return The outTransactionID
     */
    public String getOutTransactionID()
    {
        // Reads out_transactionID, a different field from the one getOutTransactionId returns;
        // both exist side by side.
        return outTransactionID;
    }

    /**
     * @param outTransactionID The out_transactionID
     */
    public void setOutTransactionID(String outTransactionID)
    {
        this.outTransactionID = outTransactionID;
    }

    /**
     * @return The inTransactionID
     */
    public String getInTransactionID()
    {
        return inTransactionID;
    }

    /**
     * @param inTransactionID The in_transactionID
     */
    public void setInTransactionID(String inTransactionID)
    {
        this.inTransactionID = inTransactionID;
    }

    /**
     * @return The collectionMode
     */
    public String getCollectionMode()
    {
        // Returns collection_mode as received; no enum or check limits its values.
        return collectionMode;
    }

    /**
     * @param collectionMode The collection_mode
     */
    public void setCollectionMode(String collectionMode)
    {
        this.collectionMode = collectionMode;
    }

    /**
     * @return The approvalRequired
     */
    public String getApprovalRequired()
    {
        return approvalRequired;
    }

    /**
     * @param approvalRequired The approval_required
     */
    public void setApprovalRequired(String approvalRequired)
    {
        this.approvalRequired = approvalRequired;
    }

    /**
     * @return The approveRejectRemark
     */
    public Object getApproveRejectRemark()
    {
        return approveRejectRemark;
    }

    /**
     * @param approveRejectRemark The approve_reject_remark
     */
    public void setApproveRejectRemark(Object approveRejectRemark)
    {
        this.approveRejectRemark = approveRejectRemark;
    }

    /**
     * @return The approvalStatus
     */
    public Object getApprovalStatus()
    {
        return approvalStatus;
    }

    /**
     * @param approvalStatus The approval_status
     */
    public void setApprovalStatus(Object approvalStatus)
    {
        this.approvalStatus = approvalStatus;
    }

    /**
     * @return The approvedRejectedAt
     */
    public Object getApprovedRejectedAt()
    {
        return approvedRejectedAt;
    }

    /**
     * @param approvedRejectedAt The approved_rejected_at
     */
    public void setApprovedRejectedAt(Object approvedRejectedAt)
    {
        this.approvedRejectedAt = approvedRejectedAt;
    }

    /**
     * @return The approvedRejectedBy
     */
    public Object getApprovedRejectedBy()
    {
        return approvedRejectedBy;
    }

    /**
     * @param approvedRejectedBy The approved_rejected_by
     */
    public void setApprovedRejectedBy(Object approvedRejectedBy)
    {
        this.approvedRejectedBy = approvedRejectedBy;
    }

    /**
     * @return The bankInfo
     */
    public Object getBankInfo()
    {
        // Returns the same Object held in the field, with no copy, so changes made through a
        // returned Map alter this instance's data.
        return bankInfo;
    }

    /**
     * @param bankInfo The bank_info
     */
    public void setBankInfo(Object bankInfo)
    {
        this.bankInfo = bankInfo;
    }

    /**
     * @return The collectionInfo
     */
    public String getCollectionInfo()
    {
        return collectionInfo;
    }

    /**
     * @param collectionInfo The collection_info
     */
    public void setCollectionInfo(String collectionInfo)
    {
        this.collectionInfo = collectionInfo;
    }

    /**
     * @return The createdAt
     */
    public String getCreatedAt()
    {
        return createdAt;
    }

    /**
     * @param createdAt The created_at
     */
    public void setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
    }

    /**
     * @return The createdBy
     */
    public String getCreatedBy()
    {
        return createdBy;
    }

    /**
     * @param createdBy The created_by
     */
    public void setCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }

    /**
     * @return The createdByName
     */
    public Object getCreatedByName()
    {
        return createdByName;
    }

    /**
     * @param createdByName The created_by_name
     */
    public void setCreatedByName(Object createdByName)
    {
        this.createdByName = createdByName;
    }

    /**
     * @return The deletedAt
     */
    public Object getDeletedAt()
    {
        return deletedAt;
    }

    /**
     * @param deletedAt The deleted_at
     */
    public void setDeletedAt(Object deletedAt)
    {
        this.deletedAt = deletedAt;
    }

    /**
     * @return The deletedBy
     */
    public Object getDeletedBy()
    {
        return deletedBy;
    }

    /**
     * @param deletedBy The deleted_by
     */
    public void setDeletedBy(Object deletedBy)
    {
        this.deletedBy = deletedBy;
    }

    /**
     * @return The displayRate
     */
    public String getDisplayRate()
    {
        return displayRate;
    }

    /**
     * @param displayRate The display_rate
     */
    public void setDisplayRate(String displayRate)
    {
        this.displayRate = displayRate;
    }

    /**
     * @return The feesCharged
     */
    public Object getFeesCharged()
    {
        // A fee sent as 2.5 returns the Double 2.5, and one sent as "2.50" returns that String, so
        // both shapes need handling before display.
        return feesCharged;
    }

    /**
     * @param feesCharged The fees_charged
     */
    public void setFeesCharged(Object feesCharged)
    {
        this.feesCharged = feesCharged;
    }

    /**
     * @return The fromAmount
     */
    public String getFromAmount()
    {
        // Returns the amount exactly as received, so "100.50" keeps its trailing zero; turning it
        // into a number is left to the caller.
        return fromAmount;
    }

    /**
     * @param fromAmount The from_amount
     */
    public void setFromAmount(String fromAmount)
    {
        this.fromAmount = fromAmount;
    }

    /**
     * @return The fromCountryCode
     */
    public String getFromCountryCode()
    {
        return fromCountryCode;
    }

    /**
     * @param fromCountryCode The from_country_code
     */
    public void setFromCountryCode(String fromCountryCode)
    {
        this.fromCountryCode = fromCountryCode;
    }

    /**
     * @return The fromCountryName
     */
    public Object getFromCountryName()
    {
        return fromCountryName;
    }

    /**
     * @param fromCountryName The from_country_name
     */
    public void setFromCountryName(Object fromCountryName)
    {
        this.fromCountryName = fromCountryName;
    }

    /**
     * @return The fromCurrencyCode
     */
    public String getFromCurrencyCode()
    {
        return fromCurrencyCode;
    }

    /**
     * @param fromCurrencyCode The from_currency_code
     */
    public void setFromCurrencyCode(String fromCurrencyCode)
    {
        this.fromCurrencyCode = fromCurrencyCode;
    }

    /**
     * @return The inCountryCurrencyCode
     */
    public String getInCountryCurrencyCode()
    {
        return inCountryCurrencyCode;
    }

    /**
     * @param inCountryCurrencyCode The in_country_currency_code
     */
    public void setInCountryCurrencyCode(String inCountryCurrencyCode)
    {
        this.inCountryCurrencyCode = inCountryCurrencyCode;
    }

    /**
     * @return The paidAt
     */
    public String getPaidAt()
    {
        return paidAt;
    }

    /**
     * @param paidAt The paid_at
     */
    public void setPaidAt(String paidAt)
    {
        this.paidAt = paidAt;
    }

    /**
     * @return The inExchangeRateId
     */
    public String getInExchangeRateId()
    {
        return inExchangeRateId;
    }

    /**
     * @param inExchangeRateId The in_exchange_rate_id
     */
    public void setInExchangeRateId(String inExchangeRateId)
    {
        this.inExchangeRateId = inExchangeRateId;
    }

    /**
     * @return The outCountryCurrencyCode
     */
    public String getOutCountryCurrencyCode()
    {
        return outCountryCurrencyCode;
    }

    /**
     * @param outCountryCurrencyCode The out_country_currency_code
     */
    public void setOutCountryCurrencyCode(String outCountryCurrencyCode)
    {
        this.outCountryCurrencyCode = outCountryCurrencyCode;
    }

    /**
     * @return The outExchangeRateId
     */
    public String getOutExchangeRateId()
    {
        return outExchangeRateId;
    }

    /**
     * @param outExchangeRateId The out_exchange_rate_id
     */
    public void setOutExchangeRateId(String outExchangeRateId)
    {
        this.outExchangeRateId = outExchangeRateId;
    }

    /**
     * @return The remittanceConfigurationId
     */
    public String getRemittanceConfigurationId()
    {
        return remittanceConfigurationId;
    }

    /**
     * @param remittanceConfigurationId The remittance_configuration_id
     */
    public void setRemittanceConfigurationId(String remittanceConfigurationId)
    {
        this.remittanceConfigurationId = remittanceConfigurationId;
    }

    /**
     * @return The scheduledAt
     */
    public Object getScheduledAt()
    {
        return scheduledAt;
    }

    /**
     * @param scheduledAt The scheduled_at
     */
    public void setScheduledAt(Object scheduledAt)
    {
        this.scheduledAt = scheduledAt;
    }

    /**
     * @return The scheduledBy
     */
    public Object getScheduledBy()
    {
        return scheduledBy;
    }

    /**
     * @param scheduledBy The scheduled_by
     */
    public void setScheduledBy(Object scheduledBy)
    {
        this.scheduledBy = scheduledBy;
    }

    /**
     * @return The scheduledByAccountID
     */
    public Object getScheduledByAccountID()
    {
        return scheduledByAccountID;
    }

    /**
     * @param scheduledByAccountID The scheduled_by_accountID
     */
    public void setScheduledByAccountID(Object scheduledByAccountID)
    {
        this.scheduledByAccountID = scheduledByAccountID;
    }

    /**
     * @return The scheduledByName
     */
    public Object getScheduledByName()
    {
        return scheduledByName;
    }

    /**
     * @param scheduledByName The scheduled_by_name
     */
    public void setScheduledByName(Object scheduledByName)
    {
        this.scheduledByName = scheduledByName;
    }

    /**
     * @return The sourceOfFunds
     */
    public Object getSourceOfFunds()
    {
        return sourceOfFunds;
    }

    /**
     * @param sourceOfFunds The source_of_funds
     */
    public void setSourceOfFunds(Object sourceOfFunds)
    {
        this.sourceOfFunds = sourceOfFunds;
    }

    /**
     * @return The status
     */
    public String getStatus()
    {
        // Reads only the status key; the pending and remittance statuses come from their own
        // getters and are not folded in.
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * @return The toAmount
     */
    public String getToAmount()
    {
        return toAmount;
    }

    /**
     * @param toAmount The to_amount
     */
    public void setToAmount(String toAmount)
    {
        this.toAmount = toAmount;
    }

    /**
     * @return The toCountryCode
     */
    public String getToCountryCode()
    {
        return toCountryCode;
    }

    /**
     * @param toCountryCode The to_country_code
     */
    public void setToCountryCode(String toCountryCode)
    {
        this.toCountryCode = toCountryCode;
    }

    /**
     * @return The toCountryName
     */
    public Object getToCountryName()
    {
        return toCountryName;
    }

    /**
     * @param toCountryName The to_country_name
     */
    public void setToCountryName(Object toCountryName)
    {
        this.toCountryName = toCountryName;
    }

    /**
     * @return The toCurrencyCode
     */
    public String getToCurrencyCode()
    {
        return toCurrencyCode;
    }

    /**
     * @param toCurrencyCode The to_currency_code
     */
    public void setToCurrencyCode(String toCurrencyCode)
    {
        this.toCurrencyCode = toCurrencyCode;
    }

    /**
     * @return The updatedAt
     */
    public Object getUpdatedAt()
    {
        // Returns Object, null when the key was absent or null, so a null check is needed before
        // calling toString on it.
        return updatedAt;
    }

    /**
     * @param updatedAt The updated_at
     */
    public void setUpdatedAt(Object updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    /**
     * @return The updatedBy
     */
    public Object getUpdatedBy()
    {
        return updatedBy;
    }

    /**
     * @param updatedBy The updated_by
     */
    public void setUpdatedBy(Object updatedBy)
    {
        this.updatedBy = updatedBy;
    }

    /**
     * @return The reason
     */
    public String getReason()
    {
        return reason;
    }

    /**
     * @param reason The reason
     */
    public void setReason(String reason)
    {
        this.reason = reason;
    }

    /**
     * @return The relationshipToSender
     */
    public Object getRelationshipToSender()
    {
        return relationshipToSender;
    }

    /**
     * @param relationshipToSender The relationship_to_sender
     */
    public void setRelationshipToSender(Object relationshipToSender)
    {
        this.relationshipToSender = relationshipToSender;
    }

    /**
     * @return The collectedAt
     */
    public String getCollectedAt()
    {
        return collectedAt;
    }

    /**
     * @param collectedAt The collected_at
     */
    public void setCollectedAt(String collectedAt)
    {
        this.collectedAt = collectedAt;
    }

    /**
     * @return The userAsRecipient
     */
    public Boolean getUserAsRecipient()
    {
        // May return null when user_as_recipient was absent. An if test on the result then throws
        // on unboxing, whereas Boolean.TRUE.equals(getUserAsRecipient()) treats null as false.
        return userAsRecipient;
    }

    /**
     * @param userAsRecipient The user_as_recipient
     */
    public void setUserAsRecipient(Boolean userAsRecipient)
    {
        this.userAsRecipient = userAsRecipient;
    }

    /**
     * @return The id
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id)
    {
        // Setters accept null and overwrite whatever Gson placed, so a caller can clear a field
        // this way.
        this.id = id;
    }

    /**
     * From here on, accessor names follow the snake_case field names instead of the camel-case
     * pattern above. Renaming these methods would not affect Gson, which reads the fields, not the
     * methods.
     */
    public String getPayment_mode()
    {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode)
    {
        this.payment_mode = payment_mode;
    }

    public Boolean getIs_home_collection()
    {
        return is_home_collection;
    }

    public void setIs_home_collection(Boolean is_home_collection)
    {
        this.is_home_collection = is_home_collection;
    }

    /**
     * Despite its name, this reads transactionId, the field bound to the transaction_id key;
     * getTransactionID, with a capital ID, reads the separate transactionID key.
     */
    public String getTransaction_id()
    {
        return transactionId;
    }

    public void setTransaction_id(String transaction_id)
    {
        this.transactionId = transaction_id;
    }

    /**
     * Returns the expiry text unparsed; no method in this class compares it against the current
     * time.
     */
    public String getIn_transaction_expired_at()
    {
        return in_transaction_expired_at;
    }

    public void setIn_transaction_expired_at(String in_transaction_expired_at)
    {
        this.in_transaction_expired_at = in_transaction_expired_at;
    }

    /**
     * Returns a nullable Boolean, so an absent key gives null, not false.
     */
    public Boolean getIs_face_to_face_trans()
    {
        return is_face_to_face_trans;
    }

    public void setIs_face_to_face_trans(Boolean is_face_to_face_trans)
    {
        this.is_face_to_face_trans = is_face_to_face_trans;
    }

    public Boolean getIs_face_to_face_recipient()
    {
        return is_face_to_face_recipient;
    }

    public void setIs_face_to_face_recipient(Boolean is_face_to_face_recipient)
    {
        this.is_face_to_face_recipient = is_face_to_face_recipient;
    }

    /**
     * Returns text, so a JSON true comes back as "true"; compare it with "true".equals(...) rather
     * than treating it as a flag.
     */
    public String getIs_nff()
    {
        return is_nff;
    }

    /**
     * Stores any text as given; nothing limits it to true or false values.
     */
    public void setIs_nff(String is_nff)
    {
        this.is_nff = is_nff;
    }
}
