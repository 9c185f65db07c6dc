package com.obnomex.slide.userapp.model.uploadimagekyc;

/**
 * Gson model of one IdFrontImageUrl object in the uploadimagekyc response.
 */
public class IdFrontImageUrl {
}
