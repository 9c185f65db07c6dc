/*
 * Holds the result of the uploadimagekyc response as Gson fills it; the three image entries each
 * nest a Url, and any key absent from the JSON leaves its field null.
 */
package com.obnomex.slide.userapp.model.uploadimagekyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one Result object in the uploadimagekyc response:
 * keys address_proof, id_back_image_url, id_front_image_url, photo_image_url.
 */
public class Result {
    /**
     * Read as a bare string, unlike the three image entries, which are objects.
     */
    @SerializedName("address_proof")
    @Expose
    private String address_proof;
    @SerializedName("id_back_image_url")
    @Expose
    private IdBackImageUrl idBackImageUrl;
    @SerializedName("id_front_image_url")
    @Expose
    private IdFrontImageUrl idFrontImageUrl;
    @SerializedName("photo_image_url")
    @Expose
    private PhotoImageUrl photoImageUrl;

    public String getAddress_proof() {
        return address_proof;
    }

    public IdBackImageUrl getIdBackImageUrl() {
        return idBackImageUrl;
    }

    public IdFrontImageUrl getIdFrontImageUrl() {
        return idFrontImageUrl;
    }

    public PhotoImageUrl getPhotoImageUrl() {
        return photoImageUrl;
    }
}
