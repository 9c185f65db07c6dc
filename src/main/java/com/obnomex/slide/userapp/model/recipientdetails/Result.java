/*
 * Body of the recipientdetails response, held by RecipientDetails.result; Gson fills the two lists
 * with this package's Attribute and CollectionInfo, and the photo with PhotoImageUrl, which wraps
 * a Url.
 */
package com.obnomex.slide.userapp.model.recipientdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one Result object in the recipientdetails response:
 * keys attributes, collection_info, photo_image_url, recipient_alias.
 */
public class Result {
    @SerializedName("attributes")
    @Expose
    private List<Attribute> attributes;
    @SerializedName("collection_info")
    @Expose
    private List<CollectionInfo> collectionInfo;
    /**
     * The image string sits two levels down, through getPhotoImageUrl().getUrl().getO(), and
     * either level is null when its key is missing.
     */
    @SerializedName("photo_image_url")
    @Expose
    private PhotoImageUrl photoImageUrl;
    @SerializedName("recipient_alias")
    @Expose
    private String recipientAlias;

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public List<CollectionInfo> getCollectionInfo() {
        return collectionInfo;
    }

    public PhotoImageUrl getPhotoImageUrl() {
        return photoImageUrl;
    }

    public String getRecipientAlias() {
        return recipientAlias;
    }
}
