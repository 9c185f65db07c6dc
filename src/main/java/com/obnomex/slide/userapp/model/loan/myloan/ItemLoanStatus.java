/*
 * Holds one loan status entry as Gson reads it from JSON; each field is filled only through its
 * @SerializedName key and read back through a matching getter, with no setters, so values cannot
 * be changed after parsing. Every value, including days_left, is_current and status_code, is kept
 * as a String, so callers must parse or compare text themselves.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one ItemLoanStatus object in the myloan response:
 * keys created_at, days_left, description, expired_date, is_current, status, status_code,
 * status_name.
 */
public class ItemLoanStatus {
    /**
     * A key absent from the JSON leaves its field null, so each getter in this class may return
     * null.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("days_left")
    @Expose
    private String days_left;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("expired_date")
    @Expose
    private String expired_date;
    @SerializedName("is_current")
    @Expose
    private String is_current;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("status_code")
    @Expose
    private String status_code;
    @SerializedName("status_name")
    @Expose
    private String status_name;

    public String getCreated_at() {
        return created_at;
    }

    public String getDays_left() {
        return days_left;
    }

    public String getDescription() {
        return description;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public String getIs_current() {
        return is_current;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_code() {
        return status_code;
    }

    public String getStatus_name() {
        return status_name;
    }
}
