package com.obnomex.slide.userapp.model.kycverification;

import java.io.Serializable;

/**
 * Gson model of one HostIdentity object in the kycverification response.
 */
public class HostIdentity implements Serializable {
    private static final long serialVersionUID = 1L;
}
