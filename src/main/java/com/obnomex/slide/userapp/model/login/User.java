package com.obnomex.slide.userapp.model.login;

import java.io.Serializable;

/**
 * Gson model of one User object in the login response.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
}
