package com.obnomex.slide.userapp.model.userlogin;

import java.io.Serializable;

/**
 * Gson model of one IdFrontImageUrl object in the userlogin response.
 */
public class IdFrontImageUrl implements Serializable {
    private static final long serialVersionUID = 1L;
}
