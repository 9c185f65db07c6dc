/*
 * Describes one media item of a loan. It mixes fields Gson reads from JSON (id, name, type, the
 * nested MediaUrl and reference id) with client-side fields that a Gson requiring @Expose leaves
 * alone: a link to a MediaListing, a local URI path, a generic file URL, and loading and error
 * flags. Display code can flip those flags as a load starts, ends or fails without touching the
 * parsed server data.
 */
package com.obnomex.slide.userapp.model.medialisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanMedium {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Declared as Object, so its runtime type follows the JSON value (string, number, map or
     * list), and it is null when the key is absent.
     */
    @Expose
    @SerializedName("media_name")
    private Object mediaName;
    @Expose
    @SerializedName("media_type")
    private String mediaType;
    @Expose
    @SerializedName("media_url")
    private MediaUrl mediaUrl;
    @Expose
    @SerializedName("reference_id")
    private String referenceId;
    
    /**
     * Not read from the JSON; it is set only through setMediaListing.
     */
    private MediaListing mediaListing;
    
    private String uriPath;
    
    //Custom
    private String fileGenericUrl;
    /**
     * Both flags start false, so a freshly parsed item reads as neither loading nor failed until
     * code sets them.
     */
    private boolean isLoading=false;
    private boolean isError=false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getMediaName() {
        return mediaName;
    }

    public void setMediaName(Object mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public MediaUrl getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(MediaUrl mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getFileGenericUrl() {
        return fileGenericUrl;
    }

    public void setFileGenericUrl(String fileGenericUrl) {
        this.fileGenericUrl = fileGenericUrl;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        this.isError = error;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getUriPath() {
        return uriPath;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    public MediaListing getMediaListing() {
        return mediaListing;
    }

    public void setMediaListing(MediaListing mediaListing) {
        this.mediaListing = mediaListing;
    }
}
