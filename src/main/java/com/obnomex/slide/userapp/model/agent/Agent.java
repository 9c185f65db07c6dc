/*
 * Models one agent record that Gson deserializes, with each field bound to a JSON key by
 * @SerializedName, which is why several Java names (agentID, lat, lon, opening_hour) differ from
 * their keys. The getters and setters only read and write the fields, with no validation or
 * conversion, so values stay exactly as Gson parsed them. Numeric fields are primitives and fall
 * back to zero when their key is absent, while String and object fields stay null.
 */
package com.obnomex.slide.userapp.model.agent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Agent
{
    /**
     * Filled from the account_id key; getAgentID and setAgentID are its only accessors.
     */
    @SerializedName("account_id")
    @Expose
    private String agentID;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * The type is written fully qualified as the newuserlogin ProfileImageUrl, not the
     * ProfileImageUrl class in this agent package, so edits to the agent-package class do not
     * reach this field.
     */
    @SerializedName("avatar")
    @Expose
    private com.obnomex.slide.userapp.model.newuserlogin.ProfileImageUrl profileImageUrl;

    @SerializedName("mobile_no")
    @Expose
    private String mobile_no;

    @SerializedName("dialing_code")
    @Expose
    private String dialing_code;

    @SerializedName("address")
    @Expose
    private String address;

    /**
     * A missing distance key leaves 0.0, which cannot be told apart from a real zero distance.
     */
    @SerializedName("distance")
    @Expose
    private float distance;

    @SerializedName("tag_id")
    @Expose
    private String tag_id;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Kept as a String; Gson's String adapter also accepts a JSON number here and stores its text.
     */
    @SerializedName("served_people")
    @Expose
    private String served_people;

    @SerializedName("user_profile_id")
    @Expose
    private String user_profile_id;

    /**
     * Whole numbers only: a fractional JSON value such as 4.5 makes Gson fail the parse, and a
     * missing key gives 0.
     */
    @SerializedName("rating")
    @Expose
    private int rating;

    /**
     * Read from the latitude key and 0.0 when absent; lon behaves the same with the longitude key.
     */
    @SerializedName("latitude")
    @Expose
    private double lat;

    @SerializedName("longitude")
    @Expose
    private double lon;


    /**
     * Uses the camelCase key agentType, separate from the type key above, so both values are kept.
     */
    @SerializedName("agentType")
    @Expose
    private String agentType;

    @SerializedName("opening_hours")
    @Expose
    private String opening_hour;

    public String getAddress()
    {
        return address;
    }

    public String getAgentID()
    {
        return agentID;
    }

    public String getAgentType()
    {
        return agentType;
    }

    public String getDialing_code()
    {
        return dialing_code;
    }

    public float getDistance()
    {
        return distance;
    }

    public double getLat()
    {
        return lat;
    }

    public double getLon()
    {
        return lon;
    }

    public String getMobile_no()
    {
        return mobile_no;
    }

    public String getName()
    {
        return name;
    }

    public String getOpening_hour()
    {
        return opening_hour;
    }

    public com.obnomex.slide.userapp.model.newuserlogin.ProfileImageUrl getProfileImageUrl()
    {
        return profileImageUrl;
    }

    public int getRating()
    {
        return rating;
    }

    public String getServed_people()
    {
        return served_people;
    }

    public String getTag_id()
    {
        return tag_id;
    }

    public String getType()
    {
        return type;
    }

    public String getUser_profile_id()
    {
        return user_profile_id;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setAgentID(String agent_id)
    {
        this.agentID = agent_id;
    }

    public void setAgentType(String agentType)
    {
        this.agentType = agentType;
    }

    public void setDialing_code(String dialing_code)
    {
        this.dialing_code = dialing_code;
    }

    public void setDistance(float distance)
    {
        this.distance = distance;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public void setLon(double lon)
    {
        this.lon = lon;
    }

    public void setMobile_no(String mobile_no)
    {
        this.mobile_no = mobile_no;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOpening_hour(String opening_hour)
    {
        this.opening_hour = opening_hour;
    }

    public void setProfileImageUrl(com.obnomex.slide.userapp.model.newuserlogin.ProfileImageUrl profileImageUrl)
    {
        this.profileImageUrl = profileImageUrl;
    }

    public void setRating(int rating)
    {
        this.rating = rating;
    }

    public void setServed_people(String served_people)
    {
        this.served_people = served_people;
    }

    public void setTag_id(String tag_id)
    {
        this.tag_id = tag_id;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUser_profile_id(String user_profile_id)
    {
        this.user_profile_id = user_profile_id;
    }
}
