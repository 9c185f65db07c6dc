package com.obnomex.slide.userapp.model.userlogin;

import java.io.Serializable;

/**
 * Gson model of one MobileNo object in the userlogin response.
 */
public class MobileNo implements Serializable {
    private static final long serialVersionUID = 1L;
}
