package com.fenroren.util.log.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One logged API call for the in-app log viewer: the request (URL, method, headers, parameters,
 * file and byte parameters, the class that sent it) and the answer (status code and content).
 * It travels in intents to the API test screen, so it is Serializable.
 */
public class BeanLogAPI implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String method;
    private HashMap<String, String> mHeaderParams = new HashMap<>();
    private HashMap<String, String> parameters = new HashMap<>();
    private HashMap<String, String> fileparam = new HashMap<>();
    private HashMap<String, String> byteparam = new HashMap<>();
    private String shortenClassName;
    private int statuscode;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /** The request headers. */
    public HashMap<String, String> getmHeaderParams() {
        return mHeaderParams;
    }

    public Map<String, String> getHeader() {
        return mHeaderParams;
    }

    public void setHeaderParams(Map<String, String> headers) {
        mHeaderParams = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
    }

    /** The request parameters. */
    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public Map<String, String> getParams() {
        return parameters;
    }

    public void setParameters(Map<String, String> params) {
        parameters = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    public HashMap<String, String> getFileparam() {
        return fileparam;
    }

    public HashMap<String, String> getByteparam() {
        return byteparam;
    }

    /** The name of the class that sent the request. */
    public String getShortenClassName() {
        return shortenClassName;
    }

    public void setShortenClassName(String shortenClassName) {
        this.shortenClassName = shortenClassName;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
