/*
 * Bundles a nested Param object with a prebuilt query string, a submit URL and an id, all bound by
 * Gson to snake_case keys and exposed through plain accessors.
 */
package com.obnomex.slide.userapp.model.credits_card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {
    /**
     * If the param key is missing, this field stays null, so callers of getParam must expect null
     * before reading any nested value.
     */
    @Expose
    @SerializedName("param")
    private Param param;
    /**
     * Taken as one ready-made string; nothing here derives it from param or keeps the two in step.
     */
    @Expose
    @SerializedName("param_query_string")
    private String paramQueryString;
    /**
     * A plain String, not parsed as a URL.
     */
    @Expose
    @SerializedName("ocbc_submit_url")
    private String ocbcSubmitUrl;
    @Expose
    @SerializedName("id")
    private String id;

    /**
     * 
     * @return
     *     The param
     */
    public Param getParam() {
        return param;
    }

    /**
     * 
     * @param param
     *     The param
     */
    public void setParam(Param param) {
        this.param = param;
    }

    /**
     * 
     * @return
     *     The paramQueryString
     */
    public String getParamQueryString() {
        return paramQueryString;
    }

    /**
     * 
     * @param paramQueryString
     *     The param_query_string
     */
    public void setParamQueryString(String paramQueryString) {
        this.paramQueryString = paramQueryString;
    }

    /**
     * 
     * @return
     *     The ocbcSubmitUrl
     */
    public String getOcbcSubmitUrl() {
        return ocbcSubmitUrl;
    }

    /**
     * 
     * @param ocbcSubmitUrl
     *     The ocbc_submit_url
     */
    public void setOcbcSubmitUrl(String ocbcSubmitUrl) {
        this.ocbcSubmitUrl = ocbcSubmitUrl;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

}
