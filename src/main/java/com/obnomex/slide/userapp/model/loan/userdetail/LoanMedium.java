/*
 * One media item from the loan_media array: a string id, name, type and reference_id, plus a
 * media_url object. Gson reads that object into a MediaUrl, which holds the Url set of l, m, o and
 * s strings.
 */
package com.obnomex.slide.userapp.model.loan.userdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanMedium {

    /**
     * The id and reference_id are kept as strings, so a numeric id in the JSON is read as its
     * text.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("media_name")
    @Expose
    private String mediaName;
    /**
     * Free text; nothing here limits media_type to a fixed set of values.
     */
    @SerializedName("media_type")
    @Expose
    private String mediaType;
    @SerializedName("media_url")
    @Expose
    private MediaUrl mediaUrl;
    @SerializedName("reference_id")
    @Expose
    private String referenceId;

    public String getId() {
        return id;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public MediaUrl getMediaUrl() {
        return mediaUrl;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(MediaUrl mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
}
