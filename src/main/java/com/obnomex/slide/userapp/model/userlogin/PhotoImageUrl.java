package com.obnomex.slide.userapp.model.userlogin;

import java.io.Serializable;

/**
 * Gson model of one PhotoImageUrl object in the userlogin response.
 */
public class PhotoImageUrl implements Serializable {
    private static final long serialVersionUID = 1L;
}
