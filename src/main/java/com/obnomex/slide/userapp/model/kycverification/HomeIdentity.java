package com.obnomex.slide.userapp.model.kycverification;

import java.io.Serializable;

/**
 * Gson model of one HomeIdentity object in the kycverification response.
 */
public class HomeIdentity implements Serializable {
    private static final long serialVersionUID = 1L;
}
