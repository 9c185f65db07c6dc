/*
 * Pairs a name string with a Url object of image links, bound by Gson under name and url. The
 * with-methods set one field and return the same instance, so calls can be chained.
 */
package com.obnomex.slide.userapp.model.recipientlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecipientProfileImageUrl implements Serializable{
	/**
	 * Fixed stream version for Java serialization; changing it breaks reading of data written
	 * earlier.
	 */
	private static final long serialVersionUID = 5076051358182558322L;
	@Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("url")
    private Url url;

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @return
     *     The url
     */
    public Url getUrl() {
        return url;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @param url
     *     The url
     */
    public void setUrl(Url url) {
        this.url = url;
    }

    /**
     * Changes this object in place and returns it, without making a copy.
     */
    public RecipientProfileImageUrl withName(String name) {
        this.name = name;
        return this;
    }

    public RecipientProfileImageUrl withUrl(Url url) {
        this.url = url;
        return this;
    }

}
