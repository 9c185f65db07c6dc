/*
 * Holds the token from a login response's "access" object. It is Serializable with a fixed
 * serialVersionUID, so Java serialization does not derive a new id from the class's shape.
 */
package com.obnomex.slide.userapp.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Access implements Serializable {
    private final static long serialVersionUID = -9054944393158048297L;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @Expose
    @SerializedName("token")
    private String token;

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getToken() {
        return token;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setToken(String token) {
        this.token = token;
    }

}
