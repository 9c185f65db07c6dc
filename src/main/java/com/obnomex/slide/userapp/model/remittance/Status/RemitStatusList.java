/*
 * Holds one decoded list response as a Gson-mapped bean: a count, a year and a message as text, a
 * numeric status code, and a list of Result records, each bound to its JSON key by
 * @SerializedName. Accessors only read or replace fields.
 */
package com.obnomex.slide.userapp.model.remittance.Status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RemitStatusList implements Serializable
{

    private final static long serialVersionUID = 8647106742065760724L;
    @SerializedName("total")
    @Expose
    private int total;
    /**
     * Starts as an empty list, so a response without "result" still gives a non-null list; an
     * explicit JSON null replaces it with null.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result = new ArrayList<>();
    @SerializedName("status_code")
    @Expose
    private int statusCode;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage()
    {
        return message;
    }

    public ArrayList<Result> getResult()
    {
        // Returns the live list, so any edit the caller makes changes this object too.
        return result;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public int getTotal()
    {
        return total;
    }

    public String getYear()
    {
        return year;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setResult(ArrayList<Result> result)
    {
        this.result = result;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public void setYear(String year)
    {
        this.year = year;
    }
}
