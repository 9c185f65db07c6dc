package com.obnomex.slide.userapp.model.userlogin;

import java.io.Serializable;

/**
 * Gson model of one HostAddress object in the userlogin response.
 */
public class HostAddress implements Serializable {
    private static final long serialVersionUID = 1L;
}
