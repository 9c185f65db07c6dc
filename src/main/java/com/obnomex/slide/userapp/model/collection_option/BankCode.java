package com.obnomex.slide.userapp.model.collection_option;

import java.io.Serializable;

/**
 * Gson model of one BankCode object in the collection_option response.
 */
public class BankCode implements Serializable {
    private static final long serialVersionUID = 1L;
}
