/*
 * Wraps a single-agent response: Gson places the JSON result object into agent, with message and
 * status_code beside it.
 */
package com.obnomex.slide.userapp.model.agent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgentDetail
{
    @SerializedName("result")
    @Expose
    private Agent agent;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A missing status_code reads as 0, and a missing or null result leaves agent null, so check
     * getAgent before use.
     */
    @SerializedName("status_code")
    @Expose
    private int status_code;

    public Agent getAgent()
    {
        return agent;
    }

    public String getMessage()
    {
        return message;
    }

    public int getStatus_code()
    {
        return status_code;
    }

    public void setAgent(Agent agent)
    {
        this.agent = agent;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setStatus_code(int status_code)
    {
        this.status_code = status_code;
    }
}
