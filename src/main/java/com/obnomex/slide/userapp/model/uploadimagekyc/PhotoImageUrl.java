package com.obnomex.slide.userapp.model.uploadimagekyc;

/**
 * Gson model of one PhotoImageUrl object in the uploadimagekyc response.
 */
public class PhotoImageUrl {
}
