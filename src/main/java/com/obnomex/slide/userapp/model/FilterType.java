package com.obnomex.slide.userapp.model;

/**
 * One choice of the transaction-history filter: the label shown and the module code it
 * keeps (null for all transactions).
 */
public class FilterType {
    private String name;
    private String type;

    public FilterType(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
