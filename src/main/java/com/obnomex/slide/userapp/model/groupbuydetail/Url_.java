/*
 * Gson data holder for one JSON object whose keys "o", "l", "m" and "s" each map to a String
 * field. Each field is read and written through the getter and setter named by the same letter.
 */
package com.obnomex.slide.userapp.model.groupbuydetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Url_ {

@SerializedName("o")
@Expose
private String original;
@SerializedName("l")
@Expose
private String large;
@SerializedName("m")
@Expose
private String medium;
@SerializedName("s")
@Expose
private String small;

/**
 * Returns whatever Gson read from key "o". It is null when that key was absent or null in the
 * JSON.
 */
public String getO() {
return original;
}

public String getL() {
return large;
}

public String getM() {
return medium;
}

public String getS() {
return small;
}

public void setO(String original) {
this.original = original;
}

public void setL(String large) {
this.large = large;
}

public void setM(String medium) {
this.medium = medium;
}

public void setS(String small) {
this.small = small;
}

}
