package com.obnomex.slide.userapp.model;

/**
 * One choice of an option list: the code sent to the server as id, and the text shown.
 */
public class SimpleData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
