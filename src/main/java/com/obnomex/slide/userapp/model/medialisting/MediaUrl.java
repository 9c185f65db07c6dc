package com.obnomex.slide.userapp.model.medialisting;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * Pairs a name with a nested Url. Either may be null.
 */
public class MediaUrl {

    @a_2
    @c_2("name")
    private String name;
    @a_2
    @c_2("url")
    private Url url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Url getUrl() {
        return url;
    }

    public void setUrl(Url url) {
        this.url = url;
    }

}
