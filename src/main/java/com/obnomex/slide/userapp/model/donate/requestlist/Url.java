/*
 * Holds the size variants of one image, mapping the single-letter JSON keys l, m, o and s onto the
 * fields large, medium, original and small.
 */
package com.obnomex.slide.userapp.model.donate.requestlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Url implements Serializable
{
    /**
     * The accessor names follow the JSON keys rather than the field names: getL and setL read and
     * write large, and likewise M with medium, O with original and S with small.
     */
    @SerializedName("l")
    @Expose
    private String large;
    @SerializedName("m")
    @Expose
    private String medium;
    @SerializedName("o")
    @Expose
    private String original;
    @SerializedName("s")
    @Expose
    private String small;
    private final static long serialVersionUID = 4361517856478640339L;

    public String getL() {
        return large;
    }

    public String getM() {
        return medium;
    }

    public String getO() {
        return original;
    }

    public String getS() {
        return small;
    }

    public void setL(String large) {
        this.large = large;
    }

    public void setM(String medium) {
        this.medium = medium;
    }

    public void setO(String original) {
        this.original = original;
    }

    public void setS(String small) {
        this.small = small;
    }

}
