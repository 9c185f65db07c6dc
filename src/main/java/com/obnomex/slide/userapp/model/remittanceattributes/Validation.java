package com.obnomex.slide.userapp.model.remittanceattributes;

import java.io.Serializable;

/**
 * Gson model of one Validation object in the remittanceattributes response.
 */
public class Validation implements Serializable {
    private static final long serialVersionUID = 1L;
}
