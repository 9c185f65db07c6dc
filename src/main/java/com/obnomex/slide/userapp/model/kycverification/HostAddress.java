package com.obnomex.slide.userapp.model.kycverification;

import java.io.Serializable;

/**
 * Gson model of one HostAddress object in the kycverification response.
 */
public class HostAddress implements Serializable {
    private static final long serialVersionUID = 1L;
}
