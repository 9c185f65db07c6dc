/*
 * Represents one entry of an update list response, parsed by Gson from the annotated keys;
 * avatar_url and image_url both reuse ImageUrl from the requestlist package, which, like every
 * type held here, must remain Serializable for this class to serialize.
 */
package com.obnomex.slide.userapp.model.donate.updatelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.donate.requestlist.ImageUrl;

import java.io.Serializable;

public class Update implements Serializable
{
    @SerializedName("avatar_url")
    @Expose
    private ImageUrl avatar_url;
    /**
     * Raw text from the JSON, not parsed into a date.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image_url")
    @Expose
    private ImageUrl image_url;
    /**
     * A String, so a JSON object here would make Gson fail, whereas the Object-typed message of
     * the list wrappers accepts one.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("user_profile_name")
    @Expose
    private String userName;
    /**
     * Changing this value makes previously serialized Update objects unreadable.
     */
    private final static long serialVersionUID = 7852144804066544394L;

    public ImageUrl getAvatar_url() {
        return avatar_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public ImageUrl getImage_url() {
        return image_url;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar_url(ImageUrl avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_url(ImageUrl image_url) {
        this.image_url = image_url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
