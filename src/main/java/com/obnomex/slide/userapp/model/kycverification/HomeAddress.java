package com.obnomex.slide.userapp.model.kycverification;

import java.io.Serializable;

/**
 * Gson model of one HomeAddress object in the kycverification response.
 */
public class HomeAddress implements Serializable {
    private static final long serialVersionUID = 1L;
}
