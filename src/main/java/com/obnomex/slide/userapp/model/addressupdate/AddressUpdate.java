/*
 * Holds a status-code response envelope that Gson fills from the JSON keys message, result and
 * status_code, with the payload typed as this package's Result.
 */
package com.obnomex.slide.userapp.model.addressupdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressUpdate
{
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private Result result;

    /**
     * This is a primitive int, so a response without status_code reads as 0 rather than null.
     */
    @Expose
    @SerializedName("status_code")
    private int statusCode;

    public String getMessage()
    {
        return message;
    }

    public Result getResult()
    {
        return result;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }
}
