/*
 * Gson data holder that pairs a "name" string with a nested Url object read from key "url". getUrl
 * returns null when that key is missing.
 */
package com.obnomex.slide.userapp.model.groupbuylisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageUrl {

@SerializedName("name")
@Expose
private String name;
@SerializedName("url")
@Expose
private Url url;

public String getName() {
return name;
}

public Url getUrl() {
return url;
}

public void setName(String name) {
this.name = name;
}

public void setUrl(Url url) {
this.url = url;
}

}
