package com.obnomex.slide.userapp.model.userlogin;

import java.io.Serializable;

/**
 * Gson model of one HomeIdentity object in the userlogin response.
 */
public class HomeIdentity implements Serializable {
    private static final long serialVersionUID = 1L;
}
