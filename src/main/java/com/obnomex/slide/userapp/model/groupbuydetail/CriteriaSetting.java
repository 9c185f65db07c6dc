/*
 * One entry of the criteria_setting list that Gson builds for Result, holding an id, a criteria
 * label and a value, all as Strings.
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CriteriaSetting {

    @SerializedName("criteria")
    @Expose
    private String criteria;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Gson runs the implicit no-arg constructor first, so "0.0" survives when the key is absent,
     * but an explicit JSON null replaces it with null.
     */
    @SerializedName("value")
    @Expose
    private String value="0.0";

    public String getCriteria() {
        return criteria;
    }

    public String getId() {
        return id;
    }

    public String getValue(){
        return value;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value){
        this.value = value;
    }
}
