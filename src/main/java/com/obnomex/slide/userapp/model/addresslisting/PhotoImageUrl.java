package com.obnomex.slide.userapp.model.addresslisting;

/**
 * Gson model of one PhotoImageUrl object in the addresslisting response.
 */
public class PhotoImageUrl {
}
