package com.obnomex.slide.userapp.model.recipientdetails;

/**
 * Gson model of one PhotoImageUrl object in the recipientdetails response.
 */
public class PhotoImageUrl {
}
