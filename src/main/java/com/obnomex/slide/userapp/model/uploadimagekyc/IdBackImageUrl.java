package com.obnomex.slide.userapp.model.uploadimagekyc;

/**
 * Gson model of one IdBackImageUrl object in the uploadimagekyc response.
 */
public class IdBackImageUrl {
}
