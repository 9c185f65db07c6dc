package com.obnomex.slide.userapp.model.newuserlogin;

import java.io.Serializable;

/**
 * Gson model of one Access object in the newuserlogin response.
 */
public class Access implements Serializable {
    private static final long serialVersionUID = 1L;
}
