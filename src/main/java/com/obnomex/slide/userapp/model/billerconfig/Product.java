/*
 * Describes one product in the biller configuration, with its currency code, name, description and
 * transaction type code as read by Gson. There are getters only, so each value comes from
 * deserialization and a missing key leaves its field null.
 */
package com.obnomex.slide.userapp.model.billerconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Product object in the billerconfig response:
 * keys country_currency_code, description, id, name, transaction_type_code.
 */
public class Product {
    @SerializedName("country_currency_code")
    @Expose
    private String countryCurrencyCode;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Matched against the JSON key transaction_type_code, not the field name.
     */
    @SerializedName("transaction_type_code")
    @Expose
    private String transactionTypeCode;

    public String getCountryCurrencyCode() {
        return countryCurrencyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTransactionTypeCode() {
        return transactionTypeCode;
    }
}
