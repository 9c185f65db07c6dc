package com.obnomex.slide.userapp.model.collection_option;

import java.io.Serializable;

/**
 * Gson model of one Value_ object in the collection_option response.
 */
public class Value_ implements Serializable {
    private static final long serialVersionUID = 1L;
}
