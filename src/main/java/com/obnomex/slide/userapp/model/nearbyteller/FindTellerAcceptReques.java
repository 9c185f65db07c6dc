package com.obnomex.slide.userapp.model.nearbyteller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one FindTellerAcceptReques object in the nearbyteller response:
 * keys message, result, status_code, total.
 */
public class FindTellerAcceptReques implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private List<FindTellerAcceptReques.FindTeller> result;
    @SerializedName("status_code")
    @Expose
    private int status_code;
    @SerializedName("total")
    @Expose
    private int total;

    public String getMessage() {
        return message;
    }

    public List<FindTellerAcceptReques.FindTeller> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getTotal() {
        return total;
    }
}
