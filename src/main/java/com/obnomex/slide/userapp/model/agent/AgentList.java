/*
 * Wraps a list response: Gson turns the JSON result array into an ArrayList of Agent, with message
 * and status_code beside it.
 */
package com.obnomex.slide.userapp.model.agent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AgentList
{

    /**
     * Starts as an empty list, so a response without result still gives an empty list from
     * getAgents; an explicit JSON null replaces it with null.
     */
    @Expose
    @SerializedName("result")
    private ArrayList<Agent> agents = new ArrayList<>();

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("status_code")
    private int statusCode;

    public ArrayList<Agent> getAgents()
    {
        return agents;
    }

    public String getMessage()
    {
        return message;
    }


    public int getStatusCode()
    {
        return statusCode;
    }

    public void setAgents(ArrayList<Agent> agents)
    {
        this.agents = agents;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }
}
