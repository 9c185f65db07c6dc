package com.obnomex.slide.userapp.model.login;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the login token. Because the class is Serializable, every value put in
 * additionalProperties must be Serializable too, or writing the object fails.
 */
public class Access implements Serializable {
    private final static long serialVersionUID = -9054944393158048297L;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @a_2
    @c_2("token")
    private String token;

    /**
     * Returns the live map, so changes made through it change this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getToken() {
        return token;
    }

    /**
     * Reusing a name replaces the earlier value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setToken(String token) {
        this.token = token;
    }

}
