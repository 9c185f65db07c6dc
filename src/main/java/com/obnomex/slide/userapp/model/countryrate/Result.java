package com.obnomex.slide.userapp.model.countryrate;

import java.io.Serializable;

/**
 * Gson model of one Result object in the countryrate response.
 */
public class Result implements Serializable {
    private static final long serialVersionUID = 1L;
}
