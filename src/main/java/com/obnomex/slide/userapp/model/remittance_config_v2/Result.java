/*
 * Holds one remittance configuration entry from the response: a currency pair, limits, a display
 * rate, provider and face-to-face flags, and the cash-in and cash-out payment mode lists. Gson
 * fills it from the keyed JSON. Each CashOutPaymentMode entry can then be given this object
 * through setParentInfo, and Gson leaves that link out of JSON because the field is transient.
 */
package com.obnomex.slide.userapp.model.remittance_config_v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @Expose
    @SerializedName("home_collection_enabled")
    private boolean homeCollectionEnabled;
    /**
     * Both payment mode lists start null and stay null if their key is absent, while an empty JSON
     * array gives an empty list, so callers need a null check before iterating.
     */
    @Expose
    @SerializedName("cash_in_payment_mode")
    private List<CashInPaymentMode> cashInPaymentMode = null;
    @Expose
    @SerializedName("cash_out_payment_mode")
    private List<CashOutPaymentMode> cashOutPaymentMode = null;
    /**
     * A double, so a missing display_rate reads as 0.0, which looks the same as an actual zero
     * rate.
     */
    @Expose
    @SerializedName("display_rate")
    private double displayRate;
    @Expose
    @SerializedName("from_country_currency_code")
    private String fromCountryCurrencyCode;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Both limits are Strings here, unlike CashOutPaymentMode's double max_limit, so comparing an
     * amount against them requires parsing first and handling null when a key was missing.
     */
    @Expose
    @SerializedName("max_limit")
    private String maxLimit;
    @Expose
    @SerializedName("min_limit")
    private String minLimit;
    /**
     * Primitive booleans, so an absent key reads as false rather than as unknown.
     */
    @Expose
    @SerializedName("require_face_to_face_recipient")
    private boolean requireFaceToFaceRecipient;
    @Expose
    @SerializedName("require_face_to_face_trans")
    private boolean requireFaceToFaceTrans;
    @Expose
    @SerializedName("service_provider_id")
    private String serviceProviderId;
    @Expose
    @SerializedName("to_country_currency_code")
    private String toCountryCurrencyCode;
    /**
     * The getters return the stored list itself, not a copy, so changes a caller makes to it are
     * seen by every other holder of this Result.
     */
    public List<CashInPaymentMode> getCashInPaymentMode() {
        return cashInPaymentMode;
    }

    public List<CashOutPaymentMode> getCashOutPaymentMode() {
        return cashOutPaymentMode;
    }

    public double getDisplayRate() {
        return displayRate;
    }

    public String getFromCountryCurrencyCode() {
        return fromCountryCurrencyCode;
    }

    public String getId() {
        return id;
    }

    public String getMaxLimit() {
        return maxLimit;
    }

    public String getMinLimit() {
        return minLimit;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public String getToCountryCurrencyCode() {
        return toCountryCurrencyCode;
    }

    public boolean isHomeCollectionEnabled() {
        return homeCollectionEnabled;
    }

    public boolean isRequireFaceToFaceRecipient() {
        return requireFaceToFaceRecipient;
    }

    public boolean isRequireFaceToFaceTrans() {
        return requireFaceToFaceTrans;
    }

    public void setCashInPaymentMode(List<CashInPaymentMode> cashInPaymentMode) {
        this.cashInPaymentMode = cashInPaymentMode;
    }

    public void setCashOutPaymentMode(List<CashOutPaymentMode> cashOutPaymentMode) {
        this.cashOutPaymentMode = cashOutPaymentMode;
    }

    public void setDisplayRate(double displayRate) {
        this.displayRate = displayRate;
    }

    public void setFromCountryCurrencyCode(String fromCountryCurrencyCode) {
        this.fromCountryCurrencyCode = fromCountryCurrencyCode;
    }

    public void setHomeCollectionEnabled(boolean homeCollectionEnabled) {
        this.homeCollectionEnabled = homeCollectionEnabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setMinLimit(String minLimit) {
        this.minLimit = minLimit;
    }

    public void setRequireFaceToFaceRecipient(boolean requireFaceToFaceRecipient) {
        this.requireFaceToFaceRecipient = requireFaceToFaceRecipient;
    }

    public void setRequireFaceToFaceTrans(boolean requireFaceToFaceTrans) {
        this.requireFaceToFaceTrans = requireFaceToFaceTrans;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public void setToCountryCurrencyCode(String toCountryCurrencyCode) {
        this.toCountryCurrencyCode = toCountryCurrencyCode;
    }
}
