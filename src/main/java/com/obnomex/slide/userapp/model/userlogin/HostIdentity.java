package com.obnomex.slide.userapp.model.userlogin;

import java.io.Serializable;

/**
 * Gson model of one HostIdentity object in the userlogin response.
 */
public class HostIdentity implements Serializable {
    private static final long serialVersionUID = 1L;
}
