package com.obnomex.slide.userapp.model.userlogin;

import java.io.Serializable;

/**
 * Gson model of one User object in the userlogin response.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
}
