package com.obnomex.slide.userapp.model.remittance.Receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Remittance object in the Receipt response:
 * keys from_country_currency_code, home_collection, is_international, payment_request_response,
 * pin_number, recipient, remittance_company, remittance_id ....
 */
public class Remittance {
    @SerializedName("from_country_currency_code")
    @Expose
    private String fromCountryCurrencyCode;
    @SerializedName("home_collection")
    @Expose
    private HomeCollection homeCollection;
    @SerializedName("is_international")
    @Expose
    private boolean isInternational;
    @SerializedName("payment_request_response")
    @Expose
    private String paymentRequestResponse;
    @SerializedName("pin_number")
    @Expose
    private String pinNumber;
    @SerializedName("recipient")
    @Expose
    private Recipient recipient;
    @SerializedName("remittance_company")
    @Expose
    private RemittanceCompany remittanceCompany;
    @SerializedName("remittance_id")
    @Expose
    private String remittanceID;
    @SerializedName("sender")
    @Expose
    private Sender sender;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("to_country_currency_code")
    @Expose
    private String toCountryCurrencyCode;

    public String getFromCountryCurrencyCode() {
        return fromCountryCurrencyCode;
    }

    public HomeCollection getHomeCollection() {
        return homeCollection;
    }

    public boolean getIsInternational() {
        return isInternational;
    }

    public String getPaymentRequestResponse() {
        return paymentRequestResponse;
    }

    public String getPinNumber() {
        return pinNumber;
    }

    public Recipient getRecipient() {
        return recipient;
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

    public String getToCountryCurrencyCode() {
        return toCountryCurrencyCode;
    }
}
