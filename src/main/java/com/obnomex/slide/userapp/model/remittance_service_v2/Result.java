/*
 * Holds the v2 entry list together with a total count sent by the server.
 */
package com.obnomex.slide.userapp.model.remittance_service_v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable {

    private static final long serialVersionUID = 2971693662215835445L;
    @SerializedName("result")
    @Expose
    private java.util.List<Result_> result = null;
    @SerializedName("total")
    @Expose
    private int total;

    public java.util.List<Result_> getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    public void setResult(java.util.List<Result_> result) {
        this.result = result;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
